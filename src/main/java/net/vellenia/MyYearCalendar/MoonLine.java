/*
 * Computes the dates and local times of new and full moons near a given calendar day, and formats
 * the ones that fall in that day's month as display strings. Julian-day conversions in both
 * directions feed calcNewMoonPhase and calcFullMoonPhase. These evaluate a periodic-term series
 * for a lunation index and leave their results in the static prevN, nextN, prevF and nextF fields.
 * The two public string builders first set the static zoneCorrection from the device time zone.
 * They then call both calculators for the visible month and the month after, and read the static
 * fields straight afterwards, so those fields carry state between calls.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;

public class MoonLine {
    
    /**
     * Results of the latest calcNewMoonPhase or calcFullMoonPhase call: prev* holds a phase found
     * before the input date, next* one on or after it. A slot that a call does not write keeps its
     * value from an earlier call.
     */
    public static MoonCalendar prevN = new MoonCalendar();
    public static MoonCalendar nextN = new MoonCalendar();
    public static MoonCalendar prevF = new MoonCalendar();
    public static MoonCalendar nextF = new MoonCalendar();
    /**
     * Fraction of a day added to every computed phase time; the string builders set it before
     * calling the calculators, e.g. a +2 h zone gives 2/24 ≈ 0.0833.
     */
    public static double zoneCorrection;	//Correction within one day
    
    // Converts a Julian day into calendar date and time
    public static MoonCalendar JDtoMoonCalendar(double jda)
    {
    	int b, c, x1, x2;
    	double d, f;
    	MoonCalendar mc;
  
    	mc = new MoonCalendar();

    	// Moves the day start from noon to midnight so the integer part c is the civil day and f
    	// the time of day. Example: 2451545.0 becomes 2451545.5, so c = 2451545 and f = 0.5.
    	jda = jda + 0.5;

    	c = (int)jda;
    	f = jda - c;

    	// Only day numbers from 2299161 on get the century correction b - b/4. In the example b =
    	// (int)(584328.75 / 36524.25) = 15, so c becomes 2451545 + 1 + 15 - 3 = 2451558.
    	if (c >= 2299161)
    	{
    		b = (int)((c - 1867216.25D)/36524.25D);
    		c = c + 1 + b - b/4;
    	}
    	
    	// Continuing the example: c = 2453082, b = 6715, d = 2452653, x2 = 429 days into that
    	// count, x1 = (int)(429 / 30.6001) = 14.
    	c = c + 1524;
    	b = (int)((c - 122.1D)/365.25D);
    	d = (int)(365.25D * b);
    	x2 = (int)(c - d);
    	x1 = (int)(x2/30.6001D);
    	d = (int)(30.6001D * x1);
    	
    	// x1 counts months starting with March as 4, so 14 and 15 map to January and February,
    	// which belong to the following year. In the example mm = 1 and yy = 6715 - 4715 = 2000.
    	if (x1 < 14)
    		mc.mm = x1 - 1;
    	else
    		mc.mm = x1 - 13;
    	
    	if ((mc.mm <= 2) && (mc.mm > 0))
    		mc.yy = b - 4715;
    	else
    		mc.yy = b - 4716;
    	
    	// Day of month plus fraction; the fraction is split into hours, minutes and seconds by
    	// repeated scaling and truncation. Example: 429 - 428 + 0.5 = 1.5 gives dd = 1, hr = 12,
    	// min = 0, sec = 0, i.e. 2000-01-01 12:00.
    	d = x2 - d + f;
    	mc.dd = (int)d;
    	d = (d-mc.dd)*24.0D;
    	mc.hr = (int)d;
    	d = (d-mc.hr)*60.0D;
    	mc.min = (int)d;
    	d = (d-mc.min)*60.0D;
    	mc.sec = (int)d;
  
    	return mc;
    }

    // Converts a calendar date into a Julian day (hours are added as whole days only)
    public static double moonCalendarToJD(MoonCalendar mc)
    {
    	double d2;
    	int a, b, x;

    	int 	yy;
    	int		mm;
    	int		dd;

    	yy = mc.yy;
    	mm = mc.mm;
    	dd = mc.dd;
    	// Minutes and seconds of mc never enter the result.
    	d2 = dd + mc.hr/24;
    	
    	// January and February count as months 13 and 14 of the previous year, so any leap day
    	// falls at the end of the counted year.
    	if (mc.mm <= 2)
    	{
    		mm = mm + 12;
    		yy--;
    	}
    	
    	a = yy/100;
    	// Century correction; for yy = 2024, a = 20 and b = 2 - 20 + 5 = -13.
    	b = 2 - a + (a / 4);
    	x =  yy + 4716;
    	// The calculators pass both the input date and each found phase through this same formula
    	// before comparing them.
    	d2 = 365.25D * x + 30.6001D * (mm+1) + d2 + b - 1524.5D;
    	
    	return d2;
    }

    /**
     * Evaluates the new moon for a lunation index k counted from 2000 and files it in prevN if it
     * lies before mc, or in nextN otherwise. It then steps k toward mc and repeats once.
     * zoneCorrection must be set beforehand because it is added to each result.
     */
    public static void calcNewMoonPhase(MoonCalendar mc)
    {
    	MoonCalendar mNM;
    	double d, k, jd, dr, sunAnomaly, moonAnomaly, nodeDistance, jde, ka, kb, lunarTFactor;
    	double zpb, rad;

    	rad = 3.14159D/180;	// degrees to radians

    	// Dates up to the 6th start from the beginning of the month, later dates from its end.
    	// Example: 10 March 2024 gives (24 + 3/12) * 12.3685 = 299.94, floored to 299, while 5
    	// March 2024 gives (24 + 2/12) * 12.3685 = 298.9, floored to 298.
    	if (mc.dd <= 6) 
    		k = Math.floor((mc.yy + ((mc.mm-1)/12.0D) - (2000)) * 12.3685D);     
    	else
    		k = Math.floor((mc.yy + ((mc.mm)/12.0D) - (2000)) * 12.3685D);

    	// After a "before" result k + 1 is tried, and after an "on or after" result k - 1. The
    	// second pass may overwrite the slot the first pass filled.
    	for(int i=0;i<2;i++)
    	{
    		// k / 1236.85 equals k / (12.3685 * 100), i.e. the lunation count scaled to centuries
    		// at the rate of 12.3685 lunations per year used above.
    		lunarTFactor = (k/1236.85D);
    	
    		// Mean phase time: a base Julian day plus 29.530588853 days per lunation, followed by
    		// small lunarTFactor² to lunarTFactor⁴ terms.
    		jd = 2451550.09765D + 29.530588853D*k;
    		jd = jd + 0.0001337D * Math.pow(lunarTFactor,2) - 0.00000015D * Math.pow(lunarTFactor,3) + 7.3e-10D * Math.pow(lunarTFactor,4);
    	
    		sunAnomaly = Math.IEEEremainder((2.5534D + 29.10535669D * k - 0.0000218D * Math.pow(lunarTFactor,2) - 0.00000011D * Math.pow(lunarTFactor,3)),360);
    		// IEEEremainder returns a value in [-180, 180]; adding or subtracting 360 only shifts
    		// it by a full turn, so the sines below are unchanged.
    		if (sunAnomaly < 0)
    			sunAnomaly = 360 + sunAnomaly;
    		else
    			sunAnomaly = sunAnomaly - 360;

    		moonAnomaly = Math.IEEEremainder((201.5643D + 385.81693528D * k + 0.0107438D * Math.pow(lunarTFactor,2) + 0.00001239D * Math.pow(lunarTFactor,3) - 0.000000058D * Math.pow(lunarTFactor,4)),360);
    		if (moonAnomaly < 0)
    			moonAnomaly = 360 + moonAnomaly;
    		else
    			moonAnomaly = moonAnomaly - 360;

    		nodeDistance = Math.IEEEremainder((160.7108D + 390.67050274D * k - 0.0016341D * Math.pow(lunarTFactor,2) - 0.00000227D * Math.pow(lunarTFactor,3) + 0.000000011D * Math.pow(lunarTFactor,4)),360);
    		if (nodeDistance < 0)
    			nodeDistance = 360 + nodeDistance;
    		else
    			nodeDistance = nodeDistance - 360;

    		ka = Math.IEEEremainder((124.7746D - 1.5637558D * k + 0.0020691D * Math.pow(lunarTFactor,2) + 0.00000215D * Math.pow(lunarTFactor,3)),360);
    		if (ka < 0)
    			ka = 360 + ka;
    		else
    			if (ka > 360)
    				ka = ka - 360;

    		// rad approximates pi/180.
    		dr = rad *sunAnomaly; kb = rad *moonAnomaly; zpb = rad *nodeDistance; ka = rad *ka;
    		// Periodic corrections in days, each a coefficient times the sine of a combination of
    		// dr, kb, zpb or ka. The repeated factor (1 - 0.002516*lunarTFactor -
    		// 0.0000074*lunarTFactor²) scales most terms that contain dr, and is squared for the
    		// sin(2*dr) term.
    		jde = jd - (0.4072D*Math.sin(kb)) + (0.17241D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2))) * Math.sin(dr) + (0.01608D * Math.sin(2*kb)) + (0.01039D * Math.sin(2*zpb)) + (0.00739D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(kb-dr));
    		jde = jde - (0.00514D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(kb+dr)) + (0.00208D * Math.pow((1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)),2) * Math.sin(2*dr)) - (0.00111D * Math.sin(kb-2*zpb)) - (0.00057D * Math.sin(kb+2*zpb)) + (0.00056D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(2*kb+dr));
    		jde = jde - (0.00042D * Math.sin(3*kb)) + (0.00042D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(dr+2*zpb)) + (0.00038D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(dr-2*zpb)) - (0.00024D * (1 - 0.002516D* lunarTFactor - 0.0000074D*Math.pow(lunarTFactor,2)) * Math.sin(2*kb-dr)) - (0.00017D * Math.sin(ka)) - (0.00007D * Math.sin(2*dr+kb));
    		jde = jde + (0.00004D * Math.sin(2*kb-2*zpb)) + (0.00004D * Math.sin(3*dr)) + (0.00003D * Math.sin(dr+kb-2*zpb)) + (0.00003D * Math.sin(2*kb+2*zpb)) - (0.00003D * Math.sin(dr+kb+2*zpb)) + (0.00003D * Math.sin(kb-dr+2*zpb)) - (0.00002D * Math.sin(kb-dr-2*zpb)) - (0.00002D * Math.sin(3*kb+dr)) + (0.00002D * Math.sin(4*kb));
    		jde = jde + zoneCorrection;

    		d = moonCalendarToJD(mc);
    		mNM = JDtoMoonCalendar(jde);

    		// A phase on the input day itself gives a difference of zero, because hours below 24
    		// add nothing in moonCalendarToJD, and so it goes to nextN.
    		if ((d-moonCalendarToJD(mNM)) > 0)
    		{
    			k = k + 1;
    			prevN = mNM;
    		}
    		else
    		{
    			k = k - 1;
    			nextN = mNM;
    		}
    	}
    	return ;
    }

    /**
     * Same scheme as calcNewMoonPhase for full moons, writing prevF and nextF, with its own
     * coefficients in the correction series.
     */
    public static void calcFullMoonPhase(MoonCalendar mc)
    {
    	MoonCalendar mFM;
    	double d, k, jd, dr, sunAnomaly, moonAnomaly, nodeDistance, jde, ka, kb, lunarTFactor;
    	double zpb, rad;

    	rad = 3.14159D/180;	// degrees to radians

    	// Floored as for new moons, also for dates before 2000. Mid-March 2024 gives 299 + 0.5 =
    	// 299.5.
    	if (mc.dd <= 21)
    		k = Math.floor((mc.yy + ((mc.mm-1)/12.0D) - (2000)) * 12.3685D);
    	else
    		k = Math.floor((mc.yy + ((mc.mm)/12.0D) - (2000)) * 12.3685D);
    	// Full moons sit half a lunation after the new moon of the same index. Dates up to the
    	// 21st start from the previous month, e.g. 15 March 2024 gives floor((24 + 2/12) *
    	// 12.3685) = 298, then 298.5.
    	k = k + 0.5D;

    	// Same two-pass bracketing as the new moon search.
    	for(int i=0;i<2;i++)
    	{
    		lunarTFactor = (k/1236.85D);

    	    jd = 2451550.09765D + 29.530588853D*k;
    	    jd = jd + 0.0001337D * Math.pow(lunarTFactor,2) - 0.00000015D * Math.pow(lunarTFactor,3) + 7.3e-10D * Math.pow(lunarTFactor,4);

    		sunAnomaly = Math.IEEEremainder((2.5534D + 29.10535669D * k - 0.0000218D * Math.pow(lunarTFactor,2) - 0.00000011D * Math.pow(lunarTFactor,3)),360);
    		if (sunAnomaly < 0)
    			sunAnomaly = 360 + sunAnomaly;
    		else
    			sunAnomaly = sunAnomaly - 360;

    		moonAnomaly = Math.IEEEremainder((201.5643D + 385.81693528D * k + 0.0107438D * Math.pow(lunarTFactor,2) + 0.00001239D * Math.pow(lunarTFactor,3) - 0.000000058D * Math.pow(lunarTFactor,4)),360);
    		if (moonAnomaly < 0)
    			moonAnomaly = 360 + moonAnomaly;
    		else
    			moonAnomaly = moonAnomaly - 360;

    		nodeDistance = Math.IEEEremainder((160.7108D + 390.67050274D * k - 0.0016341D * Math.pow(lunarTFactor,2) - 0.00000227D * Math.pow(lunarTFactor,3) + 0.000000011D * Math.pow(lunarTFactor,4)),360);
    		if (nodeDistance < 0)
    			nodeDistance = 360 + nodeDistance;
    		else
    			nodeDistance = nodeDistance - 360;

    		ka = Math.IEEEremainder((124.7746D - 1.5637558D * k + 0.0020691D * Math.pow(lunarTFactor,2) + 0.00000215D * Math.pow(lunarTFactor,3)),360);
    		if (ka < 0)
    			ka = 360 + ka;
    		else
    			if (ka > 360)
    				ka = ka - 360;

    		dr = rad *sunAnomaly; kb = rad *moonAnomaly; zpb = rad *nodeDistance; ka = rad *ka;
    		// Same series shape as for new moons, with slightly different leading coefficients,
    		// e.g. 0.40614 instead of 0.4072 for sin(kb).
    		jde = jd - (0.40614D*Math.sin(kb)) + (0.17302D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2))) * Math.sin(dr) + (0.01614D * Math.sin(2*kb)) + (0.01043D * Math.sin(2*zpb)) + (0.00734D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(kb-dr));
    		jde = jde - (0.00514D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(kb+dr)) + (0.00209D * Math.pow((1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)),2) * Math.sin(2*dr)) - (0.00111D * Math.sin(kb-2*zpb)) - (0.00057D * Math.sin(kb+2*zpb)) + (0.00056D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(2*kb+dr));
    		jde = jde - (0.00042D * Math.sin(3*kb)) + (0.00042D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(dr+2*zpb)) + (0.00038D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(dr-2*zpb)) - (0.00024D * (1 - 0.002516D * lunarTFactor - 0.0000074D *Math.pow(lunarTFactor,2)) * Math.sin(2*kb-dr)) - (0.00017D * Math.sin(ka)) - (0.00007D * Math.sin(2*dr+kb));
    		jde = jde + (0.00004D * Math.sin(2*kb-2*zpb)) + (0.00004D * Math.sin(3*dr)) + (0.00003D * Math.sin(dr+kb-2*zpb)) + (0.00003D * Math.sin(2*kb+2*zpb)) - (0.00003D * Math.sin(dr+kb+2*zpb)) + (0.00003D * Math.sin(kb-dr+2*zpb)) - (0.00002D * Math.sin(kb-dr-2*zpb)) - (0.00002D * Math.sin(3*kb+dr)) + (0.00002D * Math.sin(4*kb));
    		jde = jde + zoneCorrection;

    		d = moonCalendarToJD(mc);
    		mFM = JDtoMoonCalendar(jde);

    		// As for new moons, a full moon on the input day itself is filed as nextF.
    		if ((d-moonCalendarToJD(mFM)) > 0)
    		{
    			k = k + 1;
    			prevF = mFM;
    		}
    		else
    		{
    			k = k - 1;
    			nextF = mFM;
    		}
     	}
     	return ;
    }

    /**
     * Builds a one-line summary such as "<Moon label>:  10-N  25-F" of the new (N) and full (F)
     * moon days in the given month, with visibleMon counted from 1.
     */
    static public String getThisMoonPhase(int visibleDay, int visibleMon, int visibleYear)
    {
    	Calendar cal = Calendar.getInstance();
    	int offset;
    	String[] s = new String[8];
    	MoonCalendar mc = new MoonCalendar();
    	Context context = MyApplication.getAppContext();
    	String result;
    	String helpS;
    	int breakcount;
   	    
    	mc.dd = visibleDay;
    	mc.mm = visibleMon;
    	mc.yy = visibleYear;
    	mc.hr = 0;
    	mc.min = 0;
    	mc.sec = 0;
    	        
    	// Calendar months are 0-based, hence visibleMon - 1. The offset for that date includes
    	// daylight saving, and integer division truncates it to whole hours, so +5:30 yields 5 and
    	// zoneCorrection 5/24.
    	cal.set(visibleYear, visibleMon - 1, visibleDay, 0, 0, 0);
    	offset = cal.getTimeZone().getOffset(cal.getTimeInMillis())/1000/60/60;
    	zoneCorrection = offset/(double)24;
    	        
    	breakcount = 0;
    	        
    	// Empty strings mark unused slots; they sort first and are skipped in the output.
    	for (int u=0; u<8; u++)
    		s[u] = "";

    	// Pass 0 searches from the visible month and pass 1 from the month after it, since mc.mm
    	// grows by 1 only on the second pass. Each pass adds at most four entries, which fits the
    	// eight slots.
    	for(int i=0;i<2;i++)
    	{
    	    mc.mm = mc.mm+i;

    	    calcNewMoonPhase(mc);
    	    calcFullMoonPhase(mc);

    	    // Only phases whose month equals the visible month are kept.
    	    if(prevN.mm==visibleMon)
    	    {
    	    	// A two-digit day keeps the string sort in day order, e.g. "05-N" before "12-F".
    	    	if(prevN.dd<10)
    	    		helpS = "0";
    	    	else helpS = "";
    	    	helpS += prevN.dd;
    	    	helpS += "-N";
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(nextN.mm==visibleMon)
    	    {
    	    	if(nextN.dd<10)
    	    		helpS = "0";
    	    	else helpS = "";
    	    	helpS += nextN.dd;
    	    	helpS += "-N";
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(prevF.mm==visibleMon)
    	    {
    	    	if(prevF.dd<10)
    	    		helpS = "0";
    	    	else helpS = "";
    	    	helpS += prevF.dd;
    	    	helpS += "-F";
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(nextF.mm==visibleMon)
    	    {
    	    	if(nextF.dd<10)
    	    		helpS = "0";
    	    	else helpS = "";
    	    	helpS += nextF.dd;
    	    	helpS += "-F";
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }
    	}
    	        
    	// Sorting brings equal entries found by both passes next to each other, so the loop can
    	// blank the second of each adjacent pair.
    	Arrays.sort(s);
    	for (int u=0; u<7; u++)
    	{
    		if (s[u].equals(s[u+1]))
    			s[u+1] = "";
    	}
    	        
    	result = context.getString(R.string.Moon) + ":";
    	for (int u=0; u<8; u++)
    	{
    		if(s[u].length()>0)
    			result = result + "  " + s[u];
    	}
    	    		
    	return result;
    }
    
    /**
     * Builds a multi-line table of the month's phases with local date and time, one line per
     * phase, under a header from resources and followed by a note.
     */
    static public String getThisMoonPhaseTimes(int visibleDay, int visibleMon, int visibleYear)
    {
    	Calendar cal = Calendar.getInstance();
    	int offset;
    	String[] s = new String[8];
    	MoonCalendar mc = new MoonCalendar();
    	Context context = MyApplication.getAppContext();
    	String result;
    	int breakcount;
   	    
    	mc.dd = visibleDay;
    	mc.mm = visibleMon;
    	mc.yy = visibleYear;
    	mc.hr = 0;
    	mc.min = 0;
    	mc.sec = 0;
    	        
    	// Same whole-hour zone offset as in getThisMoonPhase.
    	cal.set(visibleYear, visibleMon - 1, visibleDay, 0, 0, 0);
    	offset = cal.getTimeZone().getOffset(cal.getTimeInMillis())/1000/60/60;
    	zoneCorrection = offset/(double)24;
    	        
    	breakcount = 0;
    	for (int u=0; u<8; u++)
    		s[u] = "";

    	for(int i=0;i<2;i++)
    	{
    	    mc.mm = mc.mm+i;

    	    calcNewMoonPhase(mc);
    	    calcFullMoonPhase(mc);

    	    // Each line reads like "2024/03/10  09:05  <new moon label>" with zero-padded fields,
    	    // so the string sort below orders lines by date and time.
    	    if(prevN.mm==visibleMon)
    	    {
    	    	String helpS = "";
    	    	helpS += prevN.yy;	//year
    	    	helpS += "/";
    	    	if(prevN.mm<10)		//month
    	    		helpS += "0";
    	    	helpS += prevN.mm;
    	    	helpS += "/";
    	    	if(prevN.dd<10)		//day
    	    		helpS += "0";
    	    	helpS += prevN.dd;
    	    	helpS += "  ";
    	    	if(prevN.hr<10)		//hr
    	    		helpS += "0";
    	    	helpS += prevN.hr;
    	    	helpS += ":";
    	    	if(prevN.min<10)		//min
    	    		helpS += "0";
    	    	helpS += prevN.min;
    	    	helpS += "  " + context.getString(R.string.NewMoon) + "\n";
    	        
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(nextN.mm==visibleMon)
    	    {
    	    	String helpS = "";
    	    	helpS += nextN.yy;	//year
    	    	helpS += "/";
    	    	if(nextN.mm<10)		//month
    	    		helpS += "0";
    	    	helpS += nextN.mm;
    	    	helpS += "/";
    	    	if(nextN.dd<10)		//day
    	    		helpS += "0";
    	    	helpS += nextN.dd;
    	    	helpS += "  ";
    	    	if(nextN.hr<10)		//hr
    	    		helpS += "0";
    	    	helpS += nextN.hr;
    	    	helpS += ":";
    	    	if(nextN.min<10)		//min
    	    		helpS += "0";
    	    	helpS += nextN.min;
    	    	helpS += "  " + context.getString(R.string.NewMoon) + "\n";
    	        
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(prevF.mm==visibleMon)
    	    {
    	    	String helpS = "";
    	    	helpS += prevF.yy;	//year
    	    	helpS += "/";
    	    	if(prevF.mm<10)		//month
    	    		helpS += "0";
    	    	helpS += prevF.mm;
    	    	helpS += "/";
    	    	if(prevF.dd<10)		//day
    	    		helpS += "0";
    	    	helpS += prevF.dd;
    	    	helpS += "  ";
    	    	if(prevF.hr<10)		//hr
    	    		helpS += "0";
    	    	helpS += prevF.hr;
    	    	helpS += ":";
    	    	if(prevF.min<10)		//min
    	    		helpS += "0";
    	    	helpS += prevF.min;
    	    	helpS += "  " + context.getString(R.string.FullMoon) + "\n";
    	        
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }

    	    if(nextF.mm==visibleMon)
    	    {
    	    	String helpS = "";
    	    	helpS += nextF.yy;	//year
    	    	helpS += "/";
    	    	if(nextF.mm<10)		//month
    	    		helpS += "0";
    	    	helpS += nextF.mm;
    	    	helpS += "/";
    	    	if(nextF.dd<10)		//day
    	    		helpS += "0";
    	    	helpS += nextF.dd;
    	    	helpS += "  ";
    	    	if(nextF.hr<10)		//hr
    	    		helpS += "0";
    	    	helpS += nextF.hr;
    	    	helpS += ":";
    	    	if(nextF.min<10)		//min
    	    		helpS += "0";
    	    	helpS += nextF.min;
    	    	helpS += "  " + context.getString(R.string.FullMoon) + "\n";
    	        
    	    	s[breakcount] = helpS;
    	    	breakcount = breakcount + 1;
    	    }
    	}
    	        
    	// Blanks repeated lines the same way as in getThisMoonPhase.
    	Arrays.sort(s);
    	for (int u=0; u<7; u++)
    	{
    		if (s[u].equals(s[u+1]))
    			s[u+1] = "";
    	}
    	
    	result = context.getString(R.string.LocalTime) +":\n  " + context.getString(R.string.yyyymmdd) + "  " + context.getString(R.string.hhmm) + "\n\n";
    	
    	for (int u=0; u<8; u++)
    	{
    		if(s[u].length()>0)
    			result = result + "  " + s[u];
    	}
    	result = result + "\n\n(" + context.getString(R.string.approximatetime) + ")";
    	return result;
    }
}
