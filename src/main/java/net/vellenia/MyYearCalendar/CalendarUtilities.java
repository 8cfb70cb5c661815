/*
 * Gregorian date arithmetic built on Julian Day Numbers: julianDay turns a date into a day count,
 * calDay turns it back, and (JDN+1)%7 gives the weekday with 0 meaning Sunday. Week numbers and
 * display names reuse these, and isLeapYear returns 0 or 1 to pick a row of the month tables.
 * Localised names come from string resources through the application context.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;

public class CalendarUtilities {

	/**
	 * Rows are picked by isLeapYear and columns by month 1 to 12; column 0 is padding.
	 */
	public static final int[][] daysInMonth = {
		{0,31,28,31,30,31,30,31,31,30,31,30,31},			// not leap year
		{0,31,29,31,30,31,30,31,31,30,31,30,31}};			// leap year
	/**
	 * Days before the first of each month, so ordinal day = ordinalDays[leap][month] + day.
	 */
	public static final int[][] ordinalDays = {
		{0,0,31,59,90,120,151,181,212,243,273,304,334},		// not leap year
		{0,0,31,60,91,121,152,182,213,244,274,305,335}};	// leap year

	public static String dayName(int dayOfWeek) {
		Context ctx = MyApplication.getAppContext();
		String[] days = {	ctx.getString(R.string.Sunday), 
				ctx.getString(R.string.Monday), ctx.getString(R.string.Tuesday), ctx.getString(R.string.Wednesday),
				ctx.getString(R.string.Thursday), ctx.getString(R.string.Friday), ctx.getString(R.string.Saturday)};
		return days[dayOfWeek];
	}
	public static String monthName(int month) {
		Context ctx = MyApplication.getAppContext();
		String[] mn = {" ",
				ctx.getString(R.string.January), ctx.getString(R.string.February), ctx.getString(R.string.March), ctx.getString(R.string.April),
				ctx.getString(R.string.May), ctx.getString(R.string.June), ctx.getString(R.string.July), ctx.getString(R.string.August),
				ctx.getString(R.string.September), ctx.getString(R.string.October), ctx.getString(R.string.November), ctx.getString(R.string.December)};
		return mn[month];
	}
	public static String dayDisplayName(int year,int month,int day) {
		Context ctx = MyApplication.getAppContext();
		String[] mn = {" ",
				ctx.getString(R.string.January), ctx.getString(R.string.February), ctx.getString(R.string.March), ctx.getString(R.string.April),
				ctx.getString(R.string.May), ctx.getString(R.string.June), ctx.getString(R.string.July), ctx.getString(R.string.August),
				ctx.getString(R.string.September), ctx.getString(R.string.October), ctx.getString(R.string.November), ctx.getString(R.string.December)};
		String[] days = {	ctx.getString(R.string.Sunday), 
				ctx.getString(R.string.Monday), ctx.getString(R.string.Tuesday), ctx.getString(R.string.Wednesday),
				ctx.getString(R.string.Thursday), ctx.getString(R.string.Friday), ctx.getString(R.string.Saturday)};
		return days[(int) ((julianDay(year,month,day)+1)%7)]+", "+mn[month]+" "+day;
	}
	public static long julianDay(int year,int month,int day){
		// Negative years are moved up by one so 1 BC becomes year 0 of the formula, as there is no
		// year zero.
		if (year < 0 ){++year;}
		int a=(month-14)/12;
		// Integer-only formula; Java division truncates, so a is -1 for January and February and 0
		// otherwise. Example 2000-01-01: 2483334 + 336 - 51 + 1 - 32075 = 2451545, and
		// (2451545+1)%7 = 6, Saturday.
		long juliandate=(year+4800+a)*1461L/4+(month-2-a*12)*367/12-(year+4900+a)/100*3/4+day-32075;
		return juliandate;
	}
	public static int isLeapYear(int year){
		int isLeapYear=0;
		if (((year % 4) == 0) && ((year % 100) != 0)){isLeapYear=1;}
		if ((year % 400) == 0){isLeapYear=1;}
		return isLeapYear;
	}
	/**
	 * Inverse of julianDay, returning {year, month, day}; 2451545 gives {2000, 1, 1}.
	 */
	public static int[] calDay(long juliandate){
		int day;
		long d=68569+juliandate;
		long n=4*d/146097;
		d=d-((146097*n)+3)/4;
		long i=4000*(d+1)/1461001;
		d=d-((1461*i)/4)+31;
		long j=(80*d)/2447;
		day=(int) (d-(2447*j)/80);
		d=j/11;
		long m=j+2-(12*d);
		long y=(100*(n-49))+i+d;
		
		int[] calDay={(int)y,(int)m,day};
		return calDay;
	}
	public static int weekNumber(int year,int month,int day,boolean isoFormat,boolean US) {
		/** 
		 * Returns the week number of the given date.
		 * isoFormat takes precedence over US.
		 */
		int wn=0;
		// Sunday is 0 here; the ISO branch remaps it to 7 so weeks run Monday to Sunday.
		int dow=(int) ( (julianDay(year,month,day)+1 ) % 7);
		if (isoFormat) {
			if (dow==0) dow=7; 
			wn=(ordinalDays[isLeapYear(year)][month]+day-dow+10)/7;
			// A week 53 in a year ending Sunday to Wednesday (0 to 3 in the raw index) becomes
			// week 1 of the next year.
			if ((wn==53)&&((int)((julianDay(year,12,31)+1)%7)<4)){wn=1;}
			// Week 0 means an early-January day in the previous year's last week, told by that
			// year's 31 December: Thursday gives 53, Saturday 52, Friday is computed from it.
			if (wn==0) {
				dow=(int) ((julianDay(year-1,12,31)+1) % 7);
				if (dow==4) wn=53;
				if (dow==5) wn=(ordinalDays[isLeapYear(year-1)][12]+31-dow+10)/7;
				if (dow==6) wn=52;}
			}
		if (!isoFormat && US) {
			// Weeks start on Sunday with 1 January in week 1: Saturday 2000-01-01 gives (1-6+12)/7
			// = 1, Sunday 2 January gives 14/7 = 2.
			wn=(ordinalDays[isLeapYear(year)][month]+day-dow+12)/7;
			// Late-December days whose week (from its Sunday, day-dow) holds 1 January are week 1.
			if ((month==12)&&(day-dow>25)&&((int)((julianDay(year,12,31)+1)%7)<6)){wn=1;}
		}
		if (!isoFormat && !US) {
			// Week 1 starts on the year's first Sunday; earlier days give 0 and take the previous
			// year's 31 December week, which is always at least 1, so recursion stops after one
			// step.
			wn=(ordinalDays[isLeapYear(year)][month]+day-dow+6)/7;
			if (wn==0){wn=weekNumber(year-1, 12, 31, isoFormat, US);}
		}
	return wn;
	}
}
