package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import java.util.Calendar;

/**
 * Activity that builds month grids as text tables and shows the options menu; it is also the click
 * listener for its views.
 */
public class MyYearCalendar extends Activity implements View.OnClickListener {
	
	/**
	 * Days per month, indexed [leap][month] with month 1-based and column 0 as padding, so
	 * daysInMonth[1][2] is 29 and daysInMonth[0][2] is 28.
	 */
	public static final int[][] daysInMonth = {{0,31,28,31,30,31,30,31,31,30,31,30,31},{0,31,29,31,30,31,30,31,31,30,31,30,31}};
	/**
	 * Selects the single-month layout; with singleMonthExtraDays it enables padding days from the
	 * neighbouring months.
	 */
	public static boolean oneMonthView;
	/**
	 * Base added to the highlight code of event days: event days get highlightCode + 1, and today
	 * as an event day gets highlightCode + 3.
	 */
	public static int highlightCode;
	
	/**
	 * Dereferenced without a null check in monthArray, so it must be set before any grid is built.
	 */
	private CalendarSettings mSettings;

	/**
	 * Returns an 8-row grid [row][col][text, shade code, highlight code]: row 0 is the title, row
	 * 1 the weekday header, rows 2-7 up to six weeks. A month of 0 means the current month. Every
	 * later index uses mSettings.weekCol as the offset of the first day column, so weekCol must be
	 * 1 exactly when showWeekNumber is true. Otherwise weekCol + 6 runs past the 7-wide array.
	 */
	public String[][][] monthArray(int year, int month) {
		String[][][] month_text;
		// Seven-column layout. Shade codes "1" and "7" mark the first and last day columns, and
		// "-1" marks the title row.
		if (!mSettings.showWeekNumber) {
			month_text = new String[][][]{
					{{"", "-1", "0"}, {"", "-1", "0"}, {"", "-1", "0"}, {"", "-1", "0"}, {"", "-1", "0"}, {"", "-1", "0"}, {"", "-1", "0"}},
					{{"SU", "0", "0"}, {"MO", "0", "0"}, {"TU", "0", "0"}, {"WE", "0", "0"}, {"TH", "0", "0"}, {"FR", "0", "0"}, {"SA", "0", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}},
					{{"   ", "1", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "2", "0"}, {"   ", "7", "0"}}
			};

			// Header labels are English unless language matches one of these names exactly and
			// case-sensitively. A null language throws here.
			if(mSettings.language.equals("Afrikaans")){
                month_text[1][0][0]="SO";
		        month_text[1][1][0]="MA";
		        month_text[1][2][0]="DI";
		        month_text[1][3][0]="WO";
    		    month_text[1][4][0]="DO";
		        month_text[1][5][0]="VR";
		        month_text[1][6][0]="SA";
			}

            if(mSettings.language.equals("Belarusian")){
                month_text[1][0][0]="НД";
		        month_text[1][1][0]="ПН";
		        month_text[1][2][0]="АТ";
		        month_text[1][3][0]="СР";
		        month_text[1][4][0]="ЧЦ";
		        month_text[1][5][0]="ПТ";
		        month_text[1][6][0]="СБ";
            }

            if(mSettings.language.equals("Chinese")){
                month_text[1][0][0]="日";
		        month_text[1][1][0]="一";
		        month_text[1][2][0]="二";
		        month_text[1][3][0]="三";
		        month_text[1][4][0]="四";
		        month_text[1][5][0]="五";
		        month_text[1][6][0]="六";
            }

	        if(mSettings.language.equals("Czech")){
                month_text[1][0][0]="NE";
                month_text[1][1][0]="PO";
                month_text[1][2][0]="ÚT";
                month_text[1][3][0]="ST";
                month_text[1][4][0]="ČT";
                month_text[1][5][0]="PÁ";
                month_text[1][6][0]="SO";
	        }

	        if(mSettings.language.equals("French")){
                month_text[1][0][0]="DI";
                month_text[1][1][0]="LU";
                month_text[1][2][0]="MA";
                month_text[1][3][0]="ME";
                month_text[1][4][0]="JE";
                month_text[1][5][0]="VE";
                month_text[1][6][0]="SA";
	        }

	        if(mSettings.language.equals("German")){
                month_text[1][0][0]="SO";
                month_text[1][1][0]="MO";
                month_text[1][2][0]="DI";
                month_text[1][3][0]="MI";
                month_text[1][4][0]="DO";
                month_text[1][5][0]="FR";
                month_text[1][6][0]="SA";
	        }

	        if(mSettings.language.equals("Hungarian")){
                month_text[1][0][0]="VA";
                month_text[1][1][0]="HÉ";
                month_text[1][2][0]="KE";
                month_text[1][3][0]="SZ";
                month_text[1][4][0]="CS";
                month_text[1][5][0]="PÉ";
                month_text[1][6][0]="SZ";
	        }

	        if(mSettings.language.equals("Indonesian")){
                month_text[1][0][0]="Mn";
                month_text[1][1][0]="Sn";
                month_text[1][2][0]="Sl";
                month_text[1][3][0]="Rb";
                month_text[1][4][0]="Km";
                month_text[1][5][0]="Jm";
                month_text[1][6][0]="Sb";
	        }

	        if(mSettings.language.equals("Italian")){
                month_text[1][0][0]="DO";
                month_text[1][1][0]="LU";
                month_text[1][2][0]="MA";
                month_text[1][3][0]="ME";
                month_text[1][4][0]="GI";
                month_text[1][5][0]="VE";
                month_text[1][6][0]="SA";
	        }

	        if(mSettings.language.equals("Norwegian")){
                month_text[1][0][0]="SØ";
                month_text[1][1][0]="MA";
                month_text[1][2][0]="TI";
                month_text[1][3][0]="ON";
                month_text[1][4][0]="TO";
                month_text[1][5][0]="FR";
                month_text[1][6][0]="LØ";
	        }

	        if(mSettings.language.equals("Portuguese")){
                month_text[1][0][0]="DO";
                month_text[1][1][0]="SE";
                month_text[1][2][0]="TE";
                month_text[1][3][0]="QU";
                month_text[1][4][0]="QU";
                month_text[1][5][0]="SE";
                month_text[1][6][0]="SÁ";
	        }

	        if(mSettings.language.equals("Romanian")){
                month_text[1][0][0]="DU";
                month_text[1][1][0]="LU";
                month_text[1][2][0]="MA";
                month_text[1][3][0]="MI";
                month_text[1][4][0]="JO";
                month_text[1][5][0]="VI";
                month_text[1][6][0]="SA";
	        }

	        if(mSettings.language.equals("Russian")){
                month_text[1][0][0]="ВС";
		        month_text[1][1][0]="ПН";
		        month_text[1][2][0]="ВТ";
		        month_text[1][3][0]="СР";
		        month_text[1][4][0]="ЧТ";
		        month_text[1][5][0]="ПТ";
		        month_text[1][6][0]="СБ";
	        }

            if(mSettings.language.equals("Serbian")){
                month_text[1][0][0]="НЕ";
		        month_text[1][1][0]="ПО";
		        month_text[1][2][0]="УТ";
		        month_text[1][3][0]="СР";
		        month_text[1][4][0]="ЧЕ";
		        month_text[1][5][0]="ПЕ";
		        month_text[1][6][0]="СУ";
            }

	        if(mSettings.language.equals("Spanish")){
                month_text[1][0][0]="DO";
                month_text[1][1][0]="LU";
                month_text[1][2][0]="MA";
                month_text[1][3][0]="MI";
                month_text[1][4][0]="JU";
                month_text[1][5][0]="VI";
                month_text[1][6][0]="SÁ";
	        }

	        if(mSettings.language.equals("Thai")){
                month_text[1][0][0]="อา";
                month_text[1][1][0]="จ";
                month_text[1][2][0]="อ";
                month_text[1][3][0]="พ";
                month_text[1][4][0]="พฤ";
                month_text[1][5][0]="ศ";
                month_text[1][6][0]="ส";
	        }

	        if(mSettings.language.equals("Turkish")){
                month_text[1][0][0]="Pz";
                month_text[1][1][0]="Pt";
                month_text[1][2][0]="Sa";
                month_text[1][3][0]="Ça";
                month_text[1][4][0]="Pe";
                month_text[1][5][0]="Cu";
                month_text[1][6][0]="Ct";
	        }

            if(mSettings.language.equals("Ukrainian")){
                month_text[1][0][0]="нд";
		        month_text[1][1][0]="пн";
		        month_text[1][2][0]="вт";
		        month_text[1][3][0]="Ср";
		        month_text[1][4][0]="чт";
		        month_text[1][5][0]="Пт";
		        month_text[1][6][0]="Сб";
            }

            if(mSettings.language.equals("Urdu")){
                month_text[1][0][0]="اتوار";
                month_text[1][1][0]="پیر";
                month_text[1][2][0]="منگل";
                month_text[1][3][0]="بدھ";
                month_text[1][4][0]="جمعرات";
                month_text[1][5][0]="جمعہ";
                month_text[1][6][0]="ہفتہ";
            }

		} else {
			// Eight-column layout: column 0 holds the week number, with shade code "9" and a " # "
			// header, so every day column sits one to the right.
			month_text = new String[][][]{
					{{"","-1","0"},{"","-1","0"},{"","-1","0"},{"","-1","0"},{"","-1","0"},{"","-1","0"},{"","-1","0"},{"","-1","0"}},
					{{" # ","0","0"},{"SU","0","0"},{"MO","0","0"},{"TU","0","0"},{"WE","0","0"},{"TH","0","0"},{"FR","0","0"},{"SA","0","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}},
					{{"   ","9","0"},{"   ","1","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","2","0"},{"   ","7","0"}}
			};
			
			if(mSettings.language.equals("Afrikaans")){
                month_text[1][1][0]="SO";
		        month_text[1][2][0]="MA";
		        month_text[1][3][0]="DI";
		        month_text[1][4][0]="WO";
		        month_text[1][5][0]="DO";
		        month_text[1][6][0]="VR";
		        month_text[1][7][0]="SA";
			}

			if(mSettings.language.equals("Belarusian")){
                month_text[1][1][0]="НД";
		        month_text[1][2][0]="ПН";
		        month_text[1][3][0]="АТ";
		        month_text[1][4][0]="СР";
		        month_text[1][5][0]="ЧЦ";
		        month_text[1][6][0]="ПТ";
		        month_text[1][7][0]="СБ";
			}

			if(mSettings.language.equals("Chinese")){
                month_text[1][1][0]="日";
		        month_text[1][2][0]="一";
		        month_text[1][3][0]="二";
		        month_text[1][4][0]="三";
		        month_text[1][5][0]="四";
		        month_text[1][6][0]="五";
		        month_text[1][7][0]="六";
			}

			if(mSettings.language.equals("Czech")){
                month_text[1][1][0]="NE";
                month_text[1][2][0]="PO";
                month_text[1][3][0]="ÚT";
                month_text[1][4][0]="ST";
                month_text[1][5][0]="ČT";
                month_text[1][6][0]="PÁ";
                month_text[1][7][0]="SO";
			}

			if(mSettings.language.equals("French")){
				month_text[1][1][0]="DI";
				month_text[1][2][0]="LU";
				month_text[1][3][0]="MA";
				month_text[1][4][0]="ME";
				month_text[1][5][0]="JE";
				month_text[1][6][0]="VE";
				month_text[1][7][0]="SA";
			}

			if(mSettings.language.equals("German")){
                month_text[1][1][0]="SO";
                month_text[1][2][0]="MO";
                month_text[1][3][0]="DI";
                month_text[1][4][0]="MI";
                month_text[1][5][0]="DO";
                month_text[1][6][0]="FR";
                month_text[1][7][0]="SA";
			}

			if(mSettings.language.equals("Hungarian")){
                month_text[1][1][0]="VA";
                month_text[1][2][0]="HÉ";
                month_text[1][3][0]="KE";
                month_text[1][4][0]="SZ";
                month_text[1][5][0]="CS";
                month_text[1][6][0]="PÉ";
                month_text[1][7][0]="SZ";
			}

			if(mSettings.language.equals("Indonesian")){
                month_text[1][1][0]="Mn";
                month_text[1][2][0]="Sn";
                month_text[1][3][0]="Sl";
                month_text[1][4][0]="Rb";
                month_text[1][5][0]="Km";
                month_text[1][6][0]="Jm";
                month_text[1][7][0]="Sb";
			}

			if(mSettings.language.equals("Italian")){
                month_text[1][1][0]="DO";
                month_text[1][2][0]="LU";
                month_text[1][3][0]="MA";
                month_text[1][4][0]="ME";
                month_text[1][5][0]="GI";
                month_text[1][6][0]="VE";
                month_text[1][7][0]="SA";
			}

			if(mSettings.language.equals("Norwegian")){
                month_text[1][1][0]="SØ";
                month_text[1][2][0]="MA";
                month_text[1][3][0]="TI";
                month_text[1][4][0]="ON";
                month_text[1][5][0]="TO";
                month_text[1][6][0]="FR";
                month_text[1][7][0]="LØ";
			}

			if(mSettings.language.equals("Portuguese")){
                month_text[1][1][0]="DO";
                month_text[1][2][0]="SE";
                month_text[1][3][0]="TE";
                month_text[1][4][0]="QU";
                month_text[1][5][0]="QU";
                month_text[1][6][0]="SE";
                month_text[1][7][0]="SÁ";
			}

			if(mSettings.language.equals("Romanian")){
                month_text[1][1][0]="DU";
                month_text[1][2][0]="LU";
                month_text[1][3][0]="MA";
                month_text[1][4][0]="MI";
                month_text[1][5][0]="JO";
                month_text[1][6][0]="VI";
                month_text[1][7][0]="SA";
			}

			if(mSettings.language.equals("Russian")){
                month_text[1][1][0]="ВС";
                month_text[1][2][0]="ПН";
                month_text[1][3][0]="ВТ";
                month_text[1][4][0]="СР";
                month_text[1][5][0]="ЧТ";
                month_text[1][6][0]="ПТ";
                month_text[1][7][0]="СБ";
			}

            if(mSettings.language.equals("Serbian")){
                month_text[1][1][0]="НЕ";
                month_text[1][2][0]="ПО";
                month_text[1][3][0]="УТ";
                month_text[1][4][0]="СР";
                month_text[1][5][0]="ЧЕ";
                month_text[1][6][0]="ПЕ";
                month_text[1][7][0]="СУ";
            }

			if(mSettings.language.equals("Spanish")){
                month_text[1][1][0]="DO";
                month_text[1][2][0]="LU";
                month_text[1][3][0]="MA";
                month_text[1][4][0]="MI";
                month_text[1][5][0]="JU";
                month_text[1][6][0]="VI";
                month_text[1][7][0]="SÁ";
			}

			if(mSettings.language.equals("Thai")){
                month_text[1][1][0]="อา";
                month_text[1][2][0]="จ";
                month_text[1][3][0]="อ";
                month_text[1][4][0]="พ";
                month_text[1][5][0]="พฤ";
                month_text[1][6][0]="ศ";
                month_text[1][7][0]="ส";
			}

			if(mSettings.language.equals("Turkish")){
                month_text[1][1][0]="Pz";
                month_text[1][2][0]="Pt";
                month_text[1][3][0]="Sa";
                month_text[1][4][0]="Ça";
                month_text[1][5][0]="Pe";
                month_text[1][6][0]="Cu";
                month_text[1][7][0]="Ct";
			}

            if(mSettings.language.equals("Ukrainian")){
                month_text[1][1][0]="нд";
		        month_text[1][2][0]="пн";
		        month_text[1][3][0]="вт";
		        month_text[1][4][0]="Ср";
		        month_text[1][5][0]="чт";
		        month_text[1][6][0]="Пт";
		        month_text[1][7][0]="Сб";
            }

            if(mSettings.language.equals("Urdu")){
                month_text[1][1][0]="اتوار";
                month_text[1][2][0]="پیر";
                month_text[1][3][0]="منگل";
                month_text[1][4][0]="بدھ";
                month_text[1][5][0]="جمعرات";
                month_text[1][6][0]="جمعہ";
                month_text[1][7][0]="ہفتہ";
            }

		}

		// Used as the first index of daysInMonth, so it must be 0 or 1.
		int leap_year = CalendarUtilities.isLeapYear(year); // 0 if not leap year   

		int isCurrentMonth = 0;
		int day;
		Calendar rightNow = Calendar.getInstance();
		int currentYear = rightNow.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based; adding 1 matches the 1-based month argument.
		int currentMonth = rightNow.get(Calendar.MONTH) + 1;
		int currentDay = rightNow.get(Calendar.DAY_OF_MONTH);
		// Must come after currentMonth is read, because month 0 is replaced by it.
		if(month == 0){month = currentMonth;}
		if (currentYear == year && (currentMonth == month)) { //is this today's month?
			isCurrentMonth = 1;
		}

		int lastRow = 9;
		int lastCol = 8;
		// Yields 0..6 with 0 for Sunday; this is the column offset of day 1 from weekCol. A month
		// starting on Wednesday gives 3, so day 1 goes into column weekCol + 3.
		int month_first_weekday = (int)((CalendarUtilities.julianDay(year,month,1) + 1L) % 7L); //0 if month begins on a Sunday
		String mName = mSettings.getMonthNameWithNumeric(month);
        int weekNum = 1;
		int mDays = 0;
		// The title text is built in cell 3 of row 0; for Urdu it is written to cell 4 and cell 3
		// keeps its empty text.
		if (mSettings.weekCol == 1) { // if showing week numbers
			if(mSettings.language.equals("Urdu")){
			    month_text[0][4][0] = month_text[0][3][0] + ".      " + mName;
			} else {
				month_text[0][3][0] = month_text[0][3][0] + ".      " + mName;
			}
		} else {
			month_text[0][3][0] = month_text[0][3][0] + mName;
		}
		/*****  THIS SECTION BEGINS TO PLACE DAYS OF MONTH INTO PROPER DAY-OF-WEEK COLUMNS *****/

		boolean leap_day = false;
		boolean lastDayInFirstCol = false;
		boolean nextRowFilled = false;
		int nextDay = 0;

		int preMonthDay = 0;
		int movePreDays = 0;
		
		int row;
		// Fills the columns before day 1 backwards with the last days of the previous month. For
		// example, with offset 3, weekCol 0 and a 31-day previous month, columns 2, 1 and 0 get
		// 31, 30 and 29. January wraps to 12, which has 31 days in both rows.
		if (oneMonthView && mSettings.singleMonthExtraDays) {  //if single-month view and option to view days of previous and next months is enabled
			row = 2;
			int preMonthNum = month-1;
		    if (preMonthNum == 0) preMonthNum = 12;
			preMonthDay =  CalendarUtilities.daysInMonth[leap_year][preMonthNum];
			for (int col = month_first_weekday + mSettings.weekCol - 1; col >= mSettings.weekCol; col--) { 	 
				month_text[row][col][0] = preMonthDay + ""; // day of the previous month
				month_text[row][col][1] = "10"; // shade marking a day of another month
				preMonthDay--;
			}
			// When the month starts on Sunday, the loop above fills nothing, so preMonthDay is
			// still the previous month's last day. The Monday-first shift then needs a whole row
			// of six previous-month days.
			if (mSettings.mondayFirst && month_first_weekday == 0) { // month begins on a Sunday
				movePreDays = 1;
			}
		}

		day = 1;
		row = 2; 
		// Labelled so the break after the last day leaves both loops at once, keeping row and col
		// of that day.
		searchCal:
			while (row < 8) { //rows
				for (int col = month_first_weekday + mSettings.weekCol; col < mSettings.weekCol + 7; col++) { 
					if (mSettings.showWeekNumber) {
						// ISO weeks start on Monday (column 2 in this layout) and other weeks on
						// Sunday (column 1), so the number is recomputed there or on day 1. It is
						// written on every day, and the last write of the row wins.
						if(mSettings.iso8601 && (col == 2 || day == 1)){
                             weekNum = CalendarUtilities.weekNumber(year, month, day, true, mSettings.firstDayOne);
						}
						if(!mSettings.iso8601 && (col == 1 || day == 1)){
                             weekNum = CalendarUtilities.weekNumber(year, month, day, false, mSettings.firstDayOne);
						}
						// Padded to three characters like the day cells: 5 becomes " 5 " and 12
						// becomes "12 ".
						if (weekNum < 10) {
							month_text[row][0][0] = " "+ weekNum +" ";
						} else {
							month_text[row][0][0] = weekNum + " ";
						}

					}

					month_text[row][col][0] = " " + day + " ";
					if (isHoliday(month, day)) {
						month_text[row][col][1] = "8";
					} 
					if (isEvent(month,day,year)) {
						month_text[row][col][2] = Integer.toString(highlightCode + 1);
					}
					// Runs after the event check so today's code overrides it: highlightCode + 3
					// for an event day, otherwise "2".
					if (isCurrentMonth == 1 && (day == currentDay)) { //if this day is today
						if (isEvent(month,day,year)) {
							month_text[row][col][2] = Integer.toString(highlightCode + 3);
						} else {
							month_text[row][col][2] = "2";
						}
					}								
					day++; // move to next day of month
					// day is already incremented, so this is true right after the last day was
					// written. In a 30-day month, writing 30 makes day 31.
					if (day > daysInMonth[leap_year][month]) { 	
						if (col == mSettings.weekCol && mSettings.weekCol == 1 ) { //if this is first day-of-week for cal and day exceeds number of days in month
							// day 29 here means only 28 days were written, i.e. a non-leap
							// February.
							if (month == 2 && day == 29) { // February of a non-leap year
								lastRow = row;
								lastCol = col;
								leap_day = true;
							} else {
								lastRow = row;
								lastCol = col;
							}
							lastDayInFirstCol = true;
						} else { // this is last day of month
							lastRow = row;
							lastCol = col;
						}
						break searchCal;
					}
				}
				row++; 
				month_first_weekday = 0; // rows after the first are filled starting from the first day column
			}
		//catch remaining month_text days of next month		
        if (oneMonthView && mSettings.singleMonthExtraDays) { // if want to fill in days of next month	
			nextDay = 1;
			// Next-month padding starts one cell after the last day and runs to the end of that
			// row.
			lastCol++; // start after the last day of the month
			for (int col = lastCol; col < mSettings.weekCol + 7; col++) { 
				month_text[lastRow][col][0] = nextDay + ""; 
				month_text[lastRow][col][1] = "10"; // shade marking a day of another month
				nextDay++;
			}
			// A last day in row 6 leaves row 7 empty, so row 7 is filled entirely with next-month
			// days.
			if (lastRow == 6) {
				for (int col = mSettings.weekCol; col < mSettings.weekCol + 7; col++) { 
					month_text[7][col][0] = nextDay + ""; 
					month_text[7][col][1] = "10"; // shade marking a day of another month
					nextDay++;
				}
				if (mSettings.mondayFirst) {
					nextRowFilled = true;
				}
				lastRow = 7;
			}
		}
		// The grid is built Sunday-first and then rotated one column left, so Sunday becomes the
		// last column. The copy is needed because the shift overwrites cells it still has to read.
		if (mSettings.mondayFirst) { // if week begins on Monday	
			String[][][] grid_array = new String[8][mSettings.weekCol+7][3];
			for (int row_index = 0; row_index < 8; row_index++) {
				for (int col_index = 0; col_index < mSettings.weekCol+7; col_index++) {
					for (int color_code_index = 0; color_code_index < 3; color_code_index++) {						
						grid_array[row_index][col_index][color_code_index] = month_text[row_index][col_index][color_code_index];
					}
				}
			}

			for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+6; col_index++){ // shift the weekday header one column left
				month_text[1][col_index] = month_text[1][col_index+1];
			}
			// Taken from the copy, because month_text[1][weekCol] has already been overwritten.
			month_text[1][mSettings.weekCol + 6] = grid_array [1][mSettings.weekCol];

			// Padding days are written without surrounding spaces, so " 1 " only matches the
			// month's own first day. In that case the Sunday 1st belongs at the end of the first
			// row, and every week moves down one row.
			if (month_text[2][mSettings.weekCol][0].equals(" 1 ")) { // if first of month occurs in first row
				for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+7; col_index++){
					month_text[2][col_index] = new String[]{"   ","0","0"};
				} 
				month_text[2][mSettings.weekCol + 6] = grid_array [2][mSettings.weekCol];
				
				// The six cells before the 1st count down from preMonthDay, the previous month's
				// last day.
				if (movePreDays == 1) {
					for (int col = mSettings.weekCol + 5; col >= mSettings.weekCol; col--) {
		    			month_text[2][col][0] = preMonthDay + ""; // day of the previous month
						month_text[2][col][1] = "10"; // shade marking a day of another month
						preMonthDay--;
					}
				}

				if (mSettings.showWeekNumber) {
					weekNum = CalendarUtilities.weekNumber(year, month, 1, mSettings.iso8601, mSettings.firstDayOne);
					if (weekNum < 10) {
						month_text[2][0][0] = " "+ weekNum +" ";
					} else {
						month_text[2][0][0] = weekNum + " ";
					}
				}

				// Each row takes the previous row's Monday to Saturday plus its own Sunday. The
				// week-number cell moves along with its week, and the old row 7's Monday to
				// Saturday are dropped.
				for (int row_index = 3; row_index < 8; row_index++) {
					month_text[row_index][0] = grid_array[row_index-1][0];
					for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+6; col_index++){
						month_text[row_index][col_index] = grid_array[row_index-1][col_index+1];
					}
					month_text[row_index][mSettings.weekCol + 6] = grid_array [row_index][mSettings.weekCol]; // put next row first item here
				}
			} else { // if first of month occurs later in the first row
				// Each row moves left by one and takes the following row's Sunday as its last
				// cell. Row 7 has no following row, so its last cell is blanked.
				for (int row_index =2; row_index < 8; row_index++) {
					for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+6; col_index++){
						month_text[row_index][col_index] = grid_array[row_index][col_index+1];
					}
					if (row_index <7){
						month_text[row_index][mSettings.weekCol + 6] = grid_array [row_index+1][mSettings.weekCol]; // put next row first item here					
					}
					if (row_index == 7) { // blank the last cell of the last row
						month_text[7][mSettings.weekCol+6] = new String[]{"   ","0","0"};
					}
				}	
			}					
			// Puts back the next-month day in row 7's last cell, which the shift blanked. mDays is
			// weekCol + 6, the last column.
			if (nextRowFilled && movePreDays == 0) { // last row was filled with next-month days and the first row was not shifted
				if (mSettings.showWeekNumber) {
					mDays = 7;
				} else {
					mDays = 6;			
				}
				month_text[7][mDays][0] = nextDay + "";
				month_text[7][mDays][1] = "10"; 	// shade marking a day of another month
			}
			if (mSettings.singleMonthExtraDays && oneMonthView) { // if want to display days of next month 
				if (mSettings.showWeekNumber) {
					mDays = 7;
				} else {
					mDays = 6;			
				}
				// Only a blank "   " cell is filled, so a cell that already holds a day keeps it.
				if (month_text[7][mDays][0].equals("   ")) {
					month_text[7][mDays][0] = nextDay + "";
					month_text[7][mDays][1] = "10"; // shade marking a day of another month
				}
				if (leap_day == true) {
					month_text[lastRow-1][0][0] = "  ";
				}
			}
			// The row that held only the last day, in its Sunday column, keeps no month day after
			// a left shift, so its week number is cleared.
			if (lastDayInFirstCol == true) { // last day of the month was alone in its row
				month_text[lastRow][0][0] = "  ";
			}	                
		} 
		
		return month_text;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the menu inflated from R.menu.menu.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

}
