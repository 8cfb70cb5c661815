package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import java.util.Calendar;

/**
 * Activity showing one year as a full view or as six-, three- or one-month views. View state and
 * cell sizes live in static fields, so every instance shares them and they outlast a single
 * activity instance.
 */
public class MyYearCalendar extends Activity implements View.OnClickListener {

	public static boolean closingDown = false;
	public static int year = MyYearCalendar.c.get(Calendar.YEAR);
	public static int month = MyYearCalendar.c.get(Calendar.MONTH)+1;
	private static String[] profiles;
	private static String[][] profileArray;
	private static int profileIndex;
	public static boolean fullView = true;
	public static boolean threeMonthView;
	public static boolean oneMonthView;
	public static boolean sixMonthView;
	public static boolean startUp = true;
	public static float fullViewWidth, fullViewHeight, threeMonthViewWidth, threeMonthViewHeight,
		oneMonthViewWidth, oneMonthViewHeight, strokeWidth, threeByFourHeight, threeByFourWidth, sixMonthViewWidth, sixMonthViewHeight;
	public static boolean portrait;
	public int moonPhaseRow;
	public static int canvasHeight;
	public static int canvasWidth;
	/**
	 * Display height minus canvas height, set in onSizeChanged. Tap y values are shifted by it to
	 * line up with canvas rows.
	 */
	public static int noticeArea;
	private CalendarSettings mSettings;
	private final Handler handler = new Handler();
	private GestureDetector myGestureDetector;

	/**
	 * Each new CalendarView sets its cell sizes from the current canvas size and the settings.
	 */
	public class CalendarView extends View
	{
	private float width;
	private float height;

		public CalendarView(Context context)
		{
			super(context);
			// Every new view replaces the activity's gesture detector.
			myGestureDetector = new GestureDetector(MyYearCalendar.this, new myGestureListener());
		}

		@Override
		protected void onSizeChanged(int w, int h, int old_w, int old_h)
		{

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// On these three API levels the reported size can exceed the display. The clamp uses
			// the noticeArea from the previous layout, which is 0 before the first one, and only
			// then is noticeArea recomputed.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
				if(w < h && h > dm.heightPixels) h=dm.heightPixels - noticeArea;
				if(w > h) {
					if(h > dm.heightPixels) h=dm.heightPixels - noticeArea;
					if(w > dm.widthPixels) w=dm.widthPixels;
				}
			}
			canvasWidth = w;
			canvasHeight = h;
			noticeArea = dm.heightPixels - canvasHeight;

			moonPhaseRow = 0;
			if (mSettings.showMoonPhase) moonPhaseRow = 1;

			// Each month spans weekCol + 8 width units, so N months across divide w by N *
			// (weekCol + 8). For example, w = 1080 and weekCol = 1 gives 1080 / 18 = 60 px per
			// unit in the portrait full view. Moon phases add height units: 53 becomes 59 here, 28
			// becomes 31 in landscape.
			if (w < h) {
				portrait = true;
				fullViewWidth = w / (float) (mSettings.weekCol * 2 + 16);
				if (mSettings.showMoonPhase)
					fullViewHeight = h / 59.0f;
				else
					fullViewHeight = h / 53.0f;

				threeByFourWidth = w / (float) (mSettings.weekCol * 3 + 24);
				if (mSettings.showMoonPhase)
					threeByFourHeight = h / 40.0f;
				else
					threeByFourHeight = h / 36.0f;

				threeMonthViewWidth = w / (float) (mSettings.weekCol + 8);
				if (mSettings.showMoonPhase)
					threeMonthViewHeight = h / 33.0f;
				else
					threeMonthViewHeight = h / 30.0f;

				oneMonthViewWidth = w / (float) (mSettings.weekCol + 8);
				if (mSettings.showMoonPhase)
					oneMonthViewHeight = h / 11.0f;
				else
					oneMonthViewHeight = h / 10.0f;

				sixMonthViewWidth = w / (float) (mSettings.weekCol * 2 + 16);
				if (mSettings.showMoonPhase)
					sixMonthViewHeight = h / 31.0f;
				else
					sixMonthViewHeight = h / 28.0f;

				// Lines scale with the longer side: 0.002 * 1920 = 3.84 px.
				strokeWidth = 0.002f * canvasHeight;
			} else {
				portrait = false;
				fullViewWidth = w / (float) (mSettings.weekCol * 4 + 32);
				if (mSettings.showMoonPhase)
					fullViewHeight = h / 31.0f;
				else
					fullViewHeight = h / 28.0f;

				threeMonthViewWidth = w/ (float) (mSettings.weekCol * 3 + 24);
				if (mSettings.showMoonPhase)
					threeMonthViewHeight = h / 13.0f;
				else
					threeMonthViewHeight = h / 12.0f;

				oneMonthViewWidth = w / (float) (mSettings.weekCol + 8);
				if (mSettings.showMoonPhase)
					oneMonthViewHeight = h / 11.0f;
				else
					oneMonthViewHeight = h / 10.0f;

				sixMonthViewWidth = w / (float) (mSettings.weekCol * 3 + 24);
				if (mSettings.showMoonPhase)
					sixMonthViewHeight = h / 22.0f;
				else
					sixMonthViewHeight = h / 20.0f;

				strokeWidth = 0.002f * canvasWidth;
			}
			super.onSizeChanged(w,h,old_w,old_h);
		}
	}

	public void singleTapAction(float x, float y) {
		Intent intent = new Intent(this, YearEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Year", year);
		intent.putExtras(bundle);
		// Height of the top hit row as a fraction of canvas height. It depends on the view and on
		// orientation.
		float rowScanHeight = 0.1f;
		if (portrait){
			if (oneMonthView) rowScanHeight = 0.2f;
			if (threeMonthView) rowScanHeight = 0.125f;
			if ( sixMonthView) rowScanHeight = 0.125f;
		} else {
			if (oneMonthView) rowScanHeight = 0.2f;
			else rowScanHeight = 0.125f;
			if (threeMonthView) rowScanHeight = 0.225f;
			if ( sixMonthView) rowScanHeight = 0.15f;
		}

		if (mSettings.useProfiles) {
			getProfileArray();
			int profileArrayIndex = 0;
			// Picks the last row whose second column matches profileIndex and falls back to 0 if
			// none match. It expects profileArray to have at least profiles.length rows.
			for (int i = 0; i < profiles.length; i++) {
				if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
					profileArrayIndex = i;
				}
			}
			// A tap in the top right third opens the profile picker and a tap in the top left
			// third opens the menu. Both return before any other check.
			if ((x >= canvasWidth * 0.67f) && (y <= canvasHeight * rowScanHeight)) {
				Intent profileSelect = new Intent(this, PickProfileActivity.class);
				Bundle profileSelectBundle = new Bundle();
				profileSelectBundle.putStringArray("Profiles", profiles);
				profileSelectBundle.putInt("Profile", profileIndex);
				profileSelectBundle.putInt("Index", profileArrayIndex);
				profileSelect.putExtras(profileSelectBundle);
				startActivityForResult(profileSelect, 1000);
				return;
			}
		}

		if ((x <= canvasWidth * 0.33f) && (y <= canvasHeight * rowScanHeight)) {
			openOptionsMenu();
			return;
		}

		if (mSettings.todayButton) {
			double canvasRatio = (float)canvasHeight / (float)canvasWidth;
			// Bottom button strips are 4.5% of height when the canvas is taller than wide and 5.5%
			// when it is wider. A square canvas matches neither. For example, canvasHeight 1800
			// and noticeArea 120 give y >= 1800 - 81 + 120 = 1839.
			if (((canvasRatio > 1.0) && (x >= canvasWidth * 0.8f) && (y >= canvasHeight - canvasHeight * 0.045f + noticeArea))
			|| ((canvasRatio < 1.0) && (x >= canvasWidth * 0.875f) && (y >= canvasHeight - canvasHeight * 0.055f + noticeArea))) {
				Calendar today = Calendar.getInstance();
				year = today.get(Calendar.YEAR);
				month = today.get(Calendar.MONTH) + 1;
				// A special full view starts at specialViewStartMonth, so earlier months belong to
				// the view that started the year before.
				if (mSettings.specialView && fullView){
					if (month < mSettings.specialViewStartMonth) year--;
				}
				setContentView(new CalendarView(MyYearCalendar.this));
				if (mSettings.autoDateRoll) handler.post(runableCode);
				return;
			}
		}

		if (mSettings.lowerMenuButton) {
			double canvasRatio = (float)canvasHeight / (float)canvasWidth;
			if (((canvasRatio > 1.0) && (x >= canvasWidth * 0.5f - canvasWidth * 0.1f) && (x <= (canvasWidth * 0.5f) + canvasWidth * 0.1f) && (y >= canvasHeight - canvasHeight * 0.045f + noticeArea))
			|| ((canvasRatio < 1.0) && (x >= canvasWidth * 0.5f - canvasWidth * 0.0625f) && (x <= (canvasWidth * 0.5f) + canvasWidth * 0.0625f) && (y >= canvasHeight - canvasHeight * 0.055f + noticeArea))) {
				openOptionsMenu();
				return;
			}
		}

		if (mSettings.gotoButton) {
			double canvasRatio = (float)canvasHeight / (float)canvasWidth;
			if (((canvasRatio > 1.0) && (x <= canvasWidth * 0.2f) && (y >= canvasHeight - canvasHeight * 0.045f + noticeArea))
			|| ((canvasRatio < 1.0) && (x <= canvasWidth * 0.125f) && (y >= canvasHeight - canvasHeight * 0.055f + noticeArea))) {
				Intent gotoYear = new Intent(this, GotoEntry.class);
				Bundle gotoBundle = new Bundle();
				gotoYear.putExtras(gotoBundle);
				startActivityForResult(gotoYear, 2);
				return;
			}
		}

		if (fullView){
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			// A tap in the top centre band (middle 30% in portrait, 20% in landscape) opens year
			// entry. Any other tap zooms the pressed month into the first enabled view, in the
			// order six, three, one.
			float height = displayMetrics.heightPixels - canvasHeight;

			if (portrait) {
				if ((x >= displayMetrics.widthPixels * .35f) && (x <= displayMetrics.widthPixels - displayMetrics.widthPixels * .35f) && (y <= displayMetrics.heightPixels * 0.075f+height)) {
					startActivityForResult(intent, 1);
				} else if (mSettings.sixMonthViewEnabled || mSettings.threeMonthViewEnabled || mSettings.oneMonthViewEnabled) {
					monthPressed(x,y,true);
					fullView = false;
					if (mSettings.sixMonthViewEnabled) {
						sixMonthView = true;
						threeMonthView = false;
						oneMonthView = false;
					}
					else if (mSettings.threeMonthViewEnabled) {
						threeMonthView = true;
						sixMonthView = false;
						oneMonthView = false;
					} else {
						oneMonthView = true;
						threeMonthView = false;
						sixMonthView = false;
					}
					setContentView(new CalendarView(MyYearCalendar.this));
					if (mSettings.autoDateRoll) handler.post(runableCode);
				}
			}
			if (!portrait) {
				if ((x >= displayMetrics.widthPixels * .40f) && (x <= displayMetrics.widthPixels - displayMetrics.widthPixels * .40f) && (y <= displayMetrics.heightPixels * 0.2f+height)) {
					startActivityForResult(intent, 1);
				} else if (mSettings.sixMonthViewEnabled || mSettings.threeMonthViewEnabled || mSettings.oneMonthViewEnabled) {
					monthPressed(x,y,true);
					fullView = false;
					if (mSettings.sixMonthViewEnabled) {
						sixMonthView = true;
						threeMonthView = false;
						oneMonthView = false;
					}
					else if (mSettings.threeMonthViewEnabled) {
						threeMonthView = true;
						oneMonthView = false;
					} else {
						oneMonthView = true;
						threeMonthView = false;
					}
					setContentView(new CalendarView(MyYearCalendar.this));
					if (mSettings.autoDateRoll) handler.post(runableCode);
				}
			}
		} else {
			if (portrait) {
				float oneMonthViewHeightTemp = MyYearCalendar.oneMonthViewHeight;
				float yActual = y-noticeArea;
				// The moon phase strip starts 9.35 one-month rows down. With a row of 100 px,
				// yActual >= 935 opens moon times.
				if (oneMonthView && mSettings.showMoonPhase && (yActual >= oneMonthViewHeightTemp*10.2f-oneMonthViewHeightTemp*0.85f)) {
					Intent moonTimeView = new Intent(this, About.class);
					Bundle moonViewBundle = new Bundle();
					moonViewBundle.putString("Name", "moonTimes");
					moonViewBundle.putString("Title", getString(R.string.MoonPhaseTimes));
					moonViewBundle.putInt("year", year);
					moonViewBundle.putInt("month", month );
					moonTimeView.putExtras(moonViewBundle);
					startActivity(moonTimeView);
				} else if (oneMonthView && ((!mSettings.entryFromOneDisabled) || (mSettings.showDayInfoEnabled))) {
					// dayPressed encoding: 32 means no day. A negative value is a day of the
					// previous month, so -70 gives day 30. A value over 100 is a day of the next
					// month, so 103 gives day 3. Day is set first and then overwritten by these
					// cases.
					int my_day = dayPressed(x,y);
					getProfileArray();
					int profileArrayIndex = 0;
					for (int i = 0; i < profiles.length; i++) {
						if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
							profileArrayIndex = i;
						}
					}
					Intent intent1 = new Intent(this, EventEntryActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("Year", "" + year);
					if (my_day == 32) {
						bundle1.putString("Day", "");
					} else {
						bundle1.putString("Day", "" + my_day);
					}
					bundle1.putString("Month", "" + month);
					if (my_day < 0){
						bundle1.putString("Day", "" + (my_day + 100));
						// Month 1 wraps to month 12 of the year before, and month 12 wraps to
						// month 1 of the next year.
						if ((month - 1) == 0){
							bundle1.putString("Month", "12");
							bundle1.putString("Year", "" + (year - 1));
						} else {
							bundle1.putString("Month", "" + (month - 1));
						}
					}
					if (my_day > 100){
						bundle1.putString("Day", "" + (my_day - 100));
						if ((month + 1) == 13){
							bundle1.putString("Month", "1");
							bundle1.putString("Year", "" + (year + 1));
						} else {
							bundle1.putString("Month", "" + (month + 1));
						}
					}
					if (!mSettings.entryFromOneDisabled) {
						bundle1.putInt("ProfileIndex", profileIndex);
						bundle1.putInt("Index", profileArrayIndex);
						intent1.putExtras(bundle1);
						startActivity(intent1);
					} else	if (mSettings.showDayInfoEnabled) {
						// With 32, Day is "", which Integer.parseInt would reject, so no info
						// screen is opened.
						if (my_day != 32) {
							Intent showInfo = new Intent(this, ShowDayInfoActivity.class);
							Bundle theBundle = new Bundle();
							theBundle.putInt("Year", Integer.parseInt(bundle1.getString("Year")));
							theBundle.putInt("Month", Integer.parseInt(bundle1.getString("Month")));
							theBundle.putInt("Day", Integer.parseInt(bundle1.getString("Day")));
							theBundle.putInt("ProfileIndex", profileIndex);
							theBundle.putBoolean("MenuCall", false);
							showInfo.putExtras(theBundle);
							startActivity(showInfo);
						}
					}
				}
				// Zooms in one step: six goes to three or one, and three goes to one. The
				// one-month view stays and is redrawn even after a day or moon tap.
				if (sixMonthView && (mSettings.threeMonthViewEnabled || mSettings.oneMonthViewEnabled)) {
					monthPressed(x,y,true);
					if (mSettings.threeMonthViewEnabled) {
						threeMonthView = true;
						sixMonthView=false;
					} else if (mSettings.oneMonthViewEnabled) {
						oneMonthView = true;
						sixMonthView = false;
					}
				} else if ((threeMonthView) && mSettings.oneMonthViewEnabled) {
					monthPressed(x,y,true);
					threeMonthView = false;
					oneMonthView = true;
				}
				setContentView(new CalendarView(MyYearCalendar.this));
				if (mSettings.autoDateRoll) handler.post(runableCode);

			} else { // if not portrait orientation
				float oneMonthViewHeightTemp = MyYearCalendar.oneMonthViewHeight;
				float yActual = y-noticeArea;
				if (oneMonthView && mSettings.showMoonPhase && (yActual >= oneMonthViewHeightTemp*10.2f-oneMonthViewHeightTemp*0.85f)) {

					Intent moonTimeView = new Intent(this, About.class);
					Bundle moonViewBundle = new Bundle();
					moonViewBundle.putString("Name", "moonTimes");
					moonViewBundle.putString("Title", getString(R.string.MoonPhaseTimes));
					moonViewBundle.putInt("year", year);
					moonViewBundle.putInt("month", month);
					moonTimeView.putExtras(moonViewBundle);
					startActivity(moonTimeView);
				} else if (oneMonthView && ((!mSettings.entryFromOneDisabled) || (mSettings.showDayInfoEnabled))) {
					getProfileArray();
					int profileArrayIndex = 0;
					for (int i = 0; i < profiles.length; i++) {
						if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
							profileArrayIndex = i;
						}
					}
					Intent intent1 = new Intent(this, EventEntryActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("Year", "" + year);
					// The same day decoding as in portrait applies here.
					int my_day = dayPressed(x,y);
					bundle1.putString("Month", "" + month);
					if (my_day == 32) {
						bundle1.putString("Day", "");
					} else {
						bundle1.putString("Day", "" + my_day);
					}
					if (my_day < 0){
						bundle1.putString("Day", "" + (my_day + 100));
						if ((month - 1) == 0){
							bundle1.putString("Month", "12");
							bundle1.putString("Year", "" + (year - 1));
						} else {
							bundle1.putString("Month", "" + (month - 1));
						}
					}

					if (my_day > 100){
						bundle1.putString("Day", "" + (my_day - 100));
						if ((month + 1) == 13){
							bundle1.putString("Month", "1");
							bundle1.putString("Year", "" + (year + 1));
						} else {
							bundle1.putString("Month", "" + (month + 1));
						}
					}
					if (!mSettings.entryFromOneDisabled) {
						bundle1.putInt("ProfileIndex", profileIndex);
						bundle1.putInt("Index", profileArrayIndex);
						intent1.putExtras(bundle1);
						startActivity(intent1);
					} else if (mSettings.showDayInfoEnabled) {
						if (my_day != 32) {
							Intent showInfo = new Intent(this, ShowDayInfoActivity.class);
							Bundle theBundle = new Bundle();
							theBundle.putInt("Year", Integer.parseInt(bundle1.getString("Year")));
							theBundle.putInt("Month", Integer.parseInt(bundle1.getString("Month")));
							theBundle.putInt("Day", Integer.parseInt(bundle1.getString("Day")));
							theBundle.putInt("ProfileIndex", profileIndex);
							showInfo.putExtras(theBundle);
							startActivity(showInfo);
						}
					}
				}

				if (sixMonthView && (mSettings.threeMonthViewEnabled || mSettings.oneMonthViewEnabled)) {
					monthPressed(x,y,true);
					if (mSettings.threeMonthViewEnabled) {
						threeMonthView = true;
						sixMonthView=false;
					} else if (mSettings.oneMonthViewEnabled) {
						oneMonthView = true;
						sixMonthView = false;
					}
				} else if ((threeMonthView) && mSettings.oneMonthViewEnabled) {
					monthPressed(x,y,true);
					threeMonthView = false;
					oneMonthView = true;
				}
				setContentView(new CalendarView(MyYearCalendar.this));
				if (mSettings.autoDateRoll) handler.post(runableCode);
			}
		}
	}

	/**
	 * Statics outlive the activity, so year, month and startUp are reset here for the next launch
	 * to open at today.
	 */
	private void exitApplication() {
		Calendar todayInRun = Calendar.getInstance();
		year = todayInRun.get(Calendar.YEAR);
		month = todayInRun.get(Calendar.MONTH) + 1;
		startUp = true;
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
		finish();
	}

	private void doubleTapAction() {
		// exitConfirm decides whether a Yes/No dialog stands between a double tap and exit.
		if (!mSettings.exitConfirm()){
			exitApplication();
			return;
		}
		DialogInterface.OnClickListener quitYesNo = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    exitApplication();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };
		AlertDialog quitDialog = new AlertDialog.Builder(MyYearCalendar.this).create();
		quitDialog.setMessage(getString(R.string.ExitMyYearCalendar));
		quitDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.Yes),quitYesNo);
		quitDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.No),quitYesNo);
		quitDialog.show();
	}

	public void longPressAction(float x, float y) {
		// A set closingDown flag swallows exactly one long press and is cleared.
		if (closingDown) {
			closingDown = false;
			return;
		}
		int getIndex;
		String mymonth;
		String myyear;
			mymonth = "" + month;
			myyear = "" + year;
			getIndex = month;
		Intent intent = new Intent(this, EventListActivity.class);
		Bundle bundle = new Bundle();
		if (fullView){
			monthPressed(x,y,false);
			mymonth = "" + month;
			getIndex = month;
			myyear = ""+ year;
			// The year is decremented only after myyear has captured it.
			if (mSettings.specialView && (month < mSettings.specialViewStartMonth)) year--;
		}
		// In the one-month view the current month is listed without reading the press position.
		if (!fullView && (threeMonthView || sixMonthView)){
			monthPressed(x,y,false);
			mymonth = "" + month;
			getIndex = month;
			myyear = ""+year;
		}
		bundle.putString("Year", myyear);
		bundle.putString("Month", mymonth);
		bundle.putInt("Index", getIndex);
		bundle.putBoolean("Single", true);
		bundle.putInt("ProfileIndex", profileIndex);
		bundle.putBoolean("MenuCall", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Nothing is redrawn while startUp is set.
	 */
	public void updateView(){
		if (!startUp)setContentView(new CalendarView(MyYearCalendar.this));
	}
}
