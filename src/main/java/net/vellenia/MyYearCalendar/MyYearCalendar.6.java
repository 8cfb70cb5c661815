package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

public class MyYearCalendar extends Activity implements View.OnClickListener
{

	public static int year = c.get(Calendar.YEAR);
	public static int month = c.get(Calendar.MONTH) + 1;

	public static float oneMonthViewWidth;
	public static float oneMonthViewHeight;
	public static int canvasHeight;
	public static int canvasWidth;
	public static int noticeArea;

	public static boolean fullView = true;
	public static boolean portrait;
	public static boolean threeMonthView;
	public static boolean sixMonthView;

	private CalendarSettings mSettings;


	/**
	 * Maps a touch at (x, y) to a month and stores it in the static month and year, so every later
	 * read of those fields sees the tapped month. The grid layout depends on fullView, portrait,
	 * threeMonthView, sixMonthView and the row settings. Touches outside every cell leave month
	 * and year unchanged.
	 */
	public void monthPressed(float x, float y, boolean notice) {

		int view = month < 7 ? 0 : 1;

		//Get display dimensions

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayHeight = metrics.heightPixels;
		// This local hides the static noticeArea. It is the space above the canvas; for example, a
		// 2000 px display with an 1800 px canvas gives 200, which every y band is offset by.
		int noticeArea = displayHeight-canvasHeight;

		//Full View

		if (fullView) {
			if (portrait && !mSettings.threeByFour) {
				// Integer division happens before the float conversion, so the cell height is
				// truncated. For example, 1801 / 6 gives 300.
				float square = canvasHeight / 6;
				if (x < metrics.widthPixels / 2) {
					int counter = -1;
					for (int i = 1; i < 7; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							// Row order for the left column: counter starts at -1, so i + counter
							// gives 1, 3, 5, 7, 9, 11.
							if (mSettings.portraitRow) {
								month = i + counter;
							} else {
								month = i;
							}
							if (mSettings.specialView) {
								// The grid starts at specialViewStartMonth, so the position is
								// shifted and wrapped into the next year. For example, start 9 and
								// position 5 gives 13, which becomes month 1 of year + 1.
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x > metrics.widthPixels / 2) {
					// Here counter starts at 0, so with portraitRow, i + counter gives 2, 4, 6, 8,
					// 10, 12 for the right column.
					int counter = 0;
					for (int i = 1; i < 7; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								month = i + counter;
							} else {
								month = i + 6;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
			}
			if (portrait && mSettings.threeByFour){
				float square = canvasHeight / 4;
				if (x < metrics.widthPixels / 3 ) {
					int counter = -1;
					for (int i = 1; i < 5; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								// Row order: each row holds three consecutive months, and this
								// column is the first of each row (1, 4, 7, 10).
								month = 3 * counter + 1;
							} else {
								month = i;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x > metrics.widthPixels / 3 && x < metrics.widthPixels / 3*2) {
					int counter = -1;
					for (int i = 1; i < 5; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								month = 3 * counter + 2;
							} else {
								month = i + 4;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x > metrics.widthPixels / 3*2 && x < metrics.widthPixels) {
					int counter = -1;
					for (int i = 1; i < 5; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								month = 3 * counter + 3;
							} else {
								month = i + 8;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
			}
			if (!portrait) {
				float square = canvasHeight / 3;
				if (x < metrics.widthPixels / 4 && x >= 0) {
					int counter = -1;
					for (int i = 1; i < 4; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.landscapeRow) {
								// Landscape row order: each row holds four consecutive months (1,
								// 5, 9 for this column).
								month = 4 * counter + 1;
							} else {
								month = i;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x < metrics.widthPixels / 2 && x >= metrics.widthPixels / 4) {
					int counter = -1;
					for (int i = 1; i < 4; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.landscapeRow) {
								month = 4 * counter + 2;
							} else {
								month = i + 3;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x < metrics.widthPixels / 4 * 3 && x >= metrics.widthPixels / 2) {
					int counter = -1;
					for (int i = 1; i < 4; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.landscapeRow) {
								month = 4 * counter + 3;
							} else {
								month = i + 6;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
				if (x < metrics.widthPixels && x >= metrics.widthPixels / 4 * 3) {
					int counter = -1;
					for (int i = 1; i < 4; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.landscapeRow) {
								month = 4 * counter + 4;
							} else {
								month = i + 9;
							}
							if (mSettings.specialView) {
								month = month + mSettings.specialViewStartMonth - 1;
								if (month > 12) {
									month = month - 12;
									year++;
								}
							}
						}
					}
				}
			}
		}
		else {

			//Three Month View

			if (threeMonthView){
				if (portrait) {
					float square = canvasHeight/3;
					for (int i = 1; i < 4; i++) {
						if (y > (square * (i - 1)) + noticeArea && y <= square * i + noticeArea) {
							// The tap is relative to the month already shown. If
							// firstPositionThreeMonth is set, the current month is in the first
							// slot and the others follow it. Otherwise it sits in the middle, so
							// the first slot is month - 1.
							if (mSettings.firstPositionThreeMonth) {
								month = month + (i - 1);
							} else {
								month = month + (i - 2);
							}
						}
					}
				}
				else {
					float square = canvasWidth/3;
					for (int i = 1; i < 4; i++) {
						if (x > (square * (i-1)) && x <= square * i) {
							if (mSettings.firstPositionThreeMonth) {
								month = month + (i - 1);
							} else {
								month = month + (i - 2);
							}
						}

					}
				}
				// Relative steps of at most ±2 can leave 1..12, so a single wrap with a year
				// change is enough.
				if (month < 1){
					month = month + 12;
					--year;
				}
				if (month > 12){
					month = month - 12;
					year++;
				}
			}

			//Six Month View

			if (sixMonthView) {
				int specialM = 0;
				int specialY = 0;
				// The halves follow specialViewStartMonth. prevYear marks a current month that
				// falls before the start month, so the shown span began in the previous year.
				// specialY then takes back one year after the wrap below has added one.
				boolean prevYear = false;
				if (mSettings.specialView){
					// view picks the half: 0 covers the first six months from the start month, 1
					// the next six. For example, start 9 and month 3 give view 1 with prevYear
					// set; tapping the first cell gives 1 + 6 + 8 = 15, which wraps to 3, and the
					// year stays the same.
					specialM = mSettings.specialViewStartMonth-1;
					if (mSettings.specialViewStartMonth <= 6){
						if (month >= mSettings.specialViewStartMonth && month < (mSettings.specialViewStartMonth + 6)){
							view = 0;
						}
						else if (month < mSettings.specialViewStartMonth) {
							view = 1;
							prevYear = true;
							specialY = -1;
						}
						else {
							view = 1;
						}
					}
					if (mSettings.specialViewStartMonth > 6){
						if (month >= (mSettings.specialViewStartMonth)) {
							view = 0;
						}
						else {
							if (month >= (mSettings.specialViewStartMonth - 6)) {
								view = 1;
							}
							else {
								view = 0;
							}
							prevYear = true;
							specialY = -1;
						}
					}
				}
				else {
					view = month < 7 ? 0 : 1;
				}

				if (portrait) {
					float square = canvasHeight / 3;
					if (x < metrics.widthPixels / 2) {
						int counter = -1;
						for (int i = 1; i < 4; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.portraitRow) {
									month = i + counter + (6 * view);
								} else {
									month = i + 0 + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								if (prevYear == true){
									year = year + specialY;
								}
							}
						}
					}
					if (x > metrics.widthPixels / 2) {
						int counter = 0;
						for (int i = 1; i < 4; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.portraitRow) {
									month = i + counter + (6 * view);
								} else {
									month = i + 3 + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								if (prevYear == true){
									year = year + specialY;
								}
							}
						}
					}
				} else {
					float square = canvasHeight / 2;
					if (x < metrics.widthPixels / 3 && x >= 0) {
						int counter = -1;
						for (int i = 1; i < 3; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.landscapeRow) {
									month = 3 * counter + 1 + (6 * view);
								} else {
									month = i + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								if (prevYear == true){
									year = year + specialY;
								}
							}
						}
					}
					if (x < metrics.widthPixels / 3 * 2 && x >= metrics.widthPixels / 3) {
						int counter = -1;
						for (int i = 1; i < 4; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.landscapeRow) {
									month = 3 * counter + 2 + (6 * view);
								} else {
									month = i + 2 + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								if (prevYear == true){
									year = year + specialY;
								}
							}
						}
					}
					if (x < metrics.widthPixels / 3 * 3 && x >= metrics.widthPixels / 3 * 2) {
						int counter = -1;
						for (int i = 1; i < 4; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.landscapeRow) {
									month = 3 * counter + 3 + (6 * view);
								} else {
									month = i + 4 + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								if (prevYear == true){
									year = year + specialY;
								}
							}
						}
					}
				}
			}
		}
		// Events are flashed only when a notice is requested and the API level is below S.
		if (mSettings.flashEventsNotice && notice == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			flashEvents(month, year);
		}
	}

	/**
	 * Returns the tapped day of the shown month, or 32 when no day cell was hit. With
	 * singleMonthExtraDays, days of the previous month come back minus 100 and days of the next
	 * month plus 100.
	 */
	public int dayPressed(float x,float y){
		String[][][] monthArray = monthArray(year, month);

		float width = oneMonthViewWidth;
		float height = oneMonthViewHeight;

		int c1 = 0;
		int c2 = 0;
		float c3;

		// A portrait layout with almost no notice area uses 3.63 % of the canvas height as the top
		// offset instead.
		if (portrait && noticeArea < 6) {
			c3=canvasHeight*0.0363f;
		}
		else {
			c3=noticeArea;
		}

		y = y-c3;
		boolean found = false;

		for (int i = 0; !found && i < 9; i++) {
			if (portrait) {
				// Row bands are asymmetric around (i + 2) * height. For example, with height 100
				// in portrait, row 0 spans 125..225.
				if (y >= (i + 2) * height - (height * 0.75) && y <= (i + 2) * height + (height * 0.25)) {
					c1 = i;
					// Setting i to the limit and setting found both stop the loop at the first
					// match.
					i = 9;
					found = true;
				}
			} else {
				if (y >= (i + 2) * height - (height * 0.85) && y <= (i + 2) * height + (height * 0.15)) {
					c1 = i;
					i = 9;
					found = true;
				}
			}
		}
		found = false;
		for (int i = 0; !found&&i < mSettings.weekCol+9; i++) {
			if (x >= (i+mSettings.weekCol) * width - (width *.5f) && x <= (i+mSettings.weekCol) * width + (width *.5f)) {
				c2 = i - 1+mSettings.weekCol;
				i = mSettings.weekCol+9;
				found = true;
			}
		}

		// Rows below 2 hold no dates and collapse to 0, which yields 32. Rows past 7 are clamped
		// to the last week.
		if (c1 < 2) {
			c1 = 0;
		}
		if (c1 > 7) {
			c1 = 7;
		}
		if (c2 < mSettings.weekCol) {
			c2 = mSettings.weekCol;
		}
		if (c2 > mSettings.weekCol+6) {
			c2 = mSettings.weekCol+6;
		}

		int date = 32;

		// A cell of three spaces is empty padding; other cells hold a space-padded day number.
		if(c1!=0 && !monthArray[c1][c2][0].equals("   ")) {
			date = Integer.parseInt(monthArray[c1][c2][0].trim());
		}


		if (mSettings.singleMonthExtraDays){
			// A day above 7 in the first week row must belong to the previous month. A day below
			// 14 in the last two rows must belong to the next month.
			if (date > 7){
				if (c1 == 2 && date != 32){
					date = date - 100;
				}
			}
			if(date < 14) {
				if (c1 == 6 || c1 == 7) {
					date = date + 100;
				}
			}
		}
		return date;
	}


}
