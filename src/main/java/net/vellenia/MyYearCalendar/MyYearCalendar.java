/*
 * Main calendar activity. It reads the settings, may ask the user to pick a profile, and then
 * starts a settings helper activity. That helper's result (request 4000) applies the start-up view
 * and installs a CalendarView. On every draw, CalendarView reloads events, highlight definitions
 * and recurring events from the database into static arrays. monthArray turns each month into an
 * eight-row text grid whose cells carry text, a colour class and a mark code worked out through
 * isHoliday and isEvent, and the grids are painted in the full, six-, three- or one-month layout.
 * Gestures and menu items change the static year, month and view flags, start other activities and
 * redraw, and onActivityResult reacts to their request codes. Cell sizes set in onSizeChanged are
 * kept in static fields and reused by the touch mapping in monthPressed and dayPressed.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * MyYearCalendar Application
 * Main activity. Profile, date and view state are static, so they are shared by every instance of
 * this class and survive recreate() while the process lives.
 * Activity showing one year as a full view or as six-, three- or one-month views. View state and
 * cell sizes live in static fields, so every instance shares them and they outlast a single
 * activity instance.
 * Year, month, view mode and profile state are static, so they persist across instances of this
 * activity within the same process.
 * Activity that builds month grids as text tables and shows the options menu; it is also the click
 * listener for its views.
 */
public class MyYearCalendar extends Activity implements View.OnClickListener{
	/**
	 * Database helper shared by every instance. The builder methods open readable databases
	 * through it and close it again when they finish, so no connection is held between draws.
	 */
	private static EventsData events;	
	/**
	 * The column order is relied on. Cursor reads use these positions, for example 2 type, 3
	 * month, 4 day, 5 qualifier, 6 year, 8 highlight_label, 10 last_recurrence.
	 * Cursor column order used by index below: 2 type, 3 month, 4 day, 5 qualifier, 6 year, 7
	 * descrip, 10 last_recurrence.
	 */
	private static final String[] FROM = new String[] {
		"_id","source","type",
		"month","day","qualifier","year",
		"descrip","highlight_label",
		"profile_index","last_recurrence"};
	/**
	 * Highlight table columns, read by position 0 to 3 in buildHighlightArray: id, label, shape
	 * name and colour, in that order.
	 */
	private static final String[] FROM2 = new String[] {"_id",
		"label","shape","color"};
	/**
	 * Profile table columns. getProfileArray reads position 1 as the name and position 2 as the
	 * stored profile index.
	 */
	private static final String[] FROM3 = new String[] {"_id",
		"profilename","profileindex"};
	/**
	 * Event rows come back sorted by month, then day, then year. flashEvents sorts its output
	 * lines again as text after it has expanded recurring events.
	 */
	private static final String ORDER_BY = "month,day,year";
	private static final String ORDER_BY2 = "label";
	private static final String ORDER_BY3 = "profilename";
	/**
	 * buildEventArray sizes this so that a multi-day event gets one row for each day it covers.
	 * Its length can therefore exceed the number of database rows, and eventCount holds the number
	 * of rows in use.
	 */
	public static int[][] eventArray;  // per event: [0] month, [1] day, [2] year, [3] type
	// Private static variables
	private static String profile;
	/**
	 * Rows of [name, stored index as text] in profile-name order. A row's position differs from
	 * the stored index, so every lookup compares column 1 rather than using the position.
	 */
	private static String [][] profileArray;
	/**
	 * Stored index of the active profile. It is used in the event queries and passed to every
	 * helper activity that works per profile.
	 */
	private static int profileIndex;
	/**
	 * Profile names alone, parallel to profileArray, handed to the profile picker. A position
	 * returned by the picker indexes both arrays.
	 */
	private static String [] profiles;
	/**
	 * Number of rows in eventArray that isEvent scans, including the extra days added for
	 * multi-day events.
	 */
	private static int eventCount;
    /**
     * Label of the most recently matched event, written by isEvent while it scans and used to find
     * the highlight index.
     */
    public static String highlightLabel;
	/**
	 * Set once a profile has been chosen or loaded. Until then the header shows placeholder text
	 * when profiles are on.
	 */
	private static boolean haveProfile;
	// User preferences
	private CalendarSettings mSettings;
	/**
	 * Profile switch as read at creation and just before the preferences screen opens.
	 */
	private boolean profilesOn;
	/**
	 * Copy of the profile switch taken before the preferences screen opens, so that the request
	 * 3000 result can tell whether the user changed it.
	 */
	private boolean profilesOnState;
	/**
	 * Replaced by each new CalendarView. The activity's onTouchEvent forwards all touches that
	 * reach it to this detector.
	 */
	private GestureDetector myGestureDetector;
	/**
	 * Colour set used while drawing. onDraw and setNotCurrentBackground swap it for the past-,
	 * future- or current-month sets, so its value depends on the block being drawn.
	 */
	public ColorSet colorSet;
	/**
	 * Previous colour set, kept while the current-month set temporarily replaces it for one month
	 * block.
	 */
	public ColorSet colorSetHold;
	/**
	 * Rows of [id, label, shape, colour as text]. After buildHighlightArray the FACTORY DEFAULT
	 * row is at index 0, and a highlight code is an index into this array.
	 */
	public static String[][] highlightArray;
	/**
	 * Number of rows in highlightArray. Label lookups scan only this many rows.
	 */
	public static int highlightCount;
	/**
	 * Scratch result shared by isEvent, monthArray and doADay: the highlight index times ten, plus
	 * 1000 when several events share a day. For example, index 3 with two events gives 1030.
	 */
	public static int highlightCode;
	/**
	 * Highlight label for each eventArray row, at the same positions.
	 */
	public static String[] eventArrayHighlightLabel;
	/**
	 * Holiday count from the last isHoliday call.
	 */
	public static int numberHolidays;
    /**
     * One row per recurring event: [0] Julian day of the first date, [1] period (a day count, or
     * 100, 200, 300 or 400 for the monthly rules), [2] highlight index, [3] Julian day of the last
     * recurrence, where 0 means no end.
     */
    public static long [][] recurrenceEventArray;
    /**
     * Description for each recurring event, at the same positions as recurrenceEventArray.
     */
    public static String [] recurrenceEventStringArray;
    /**
     * Number of recurring events loaded. When it is 0, isEvent skips the recurrence checks and
     * does not touch the arrays.
     */
    public static int recurrenceEventCounter;
    // Public variables
    public String countryLabel;
    /**
     * 1 when the moon phase line is shown, otherwise 0. It adds one cell height to every month
     * block in the layout and grid arithmetic.
     */
    public int moonPhaseRow;
    /**
     * Last moon phase text drawn.
     */
    public String moonString = "";
	/**
	 * Language code applied through updateResources.
	 */
	public String locale;		
	/**
	 * Locale before the preferences screen opened. If it differs when request 3000 returns, the
	 * activity is recreated.
	 */
	public String localeState;
	// Public statics
	/**
	 * Row 0 holds common years and row 1 leap years, selected by isLeapYear. Index 0 is padding,
	 * so months are 1-based.
	 * Days per month, indexed [leap][month] with month 1-based and column 0 as padding, so
	 * daysInMonth[1][2] is 29 and daysInMonth[0][2] is 28.
	 */
	//  In the following 2-d array: [0][x] is a non-leap year; [1][x] is a leap year
	public static final int[][] daysInMonth = {
		{0,31,28,31,30,31,30,31,31,30,31,30,31},{0,31,29,31,30,31,30,31,31,30,31,30,31} 	
	};
    /**
     * Created once, when the class loads. The menu's Current and Exit items read it, so they get
     * the date from that moment rather than from the time of the call.
     */
    public static final Calendar c = Calendar.getInstance();
	// value for current year
	public static int year = c.get(Calendar.YEAR);
    /**
     * Value for current month.
     * Months here run from 1 to 12, unlike Calendar.MONTH.
     * Calendar.MONTH is zero based, so one is added to keep month in the range 1 to 12, with
     * January stored as 1.
     * month is 1-based: Calendar.MONTH gives 0 for January, so 0 + 1 = 1.
     * +1 makes month run 1 to 12; Calendar.MONTH counts from 0. cMonth in onDraw follows the same
     * rule.
     * Calendar.MONTH is zero-based, and month is kept as 1 to 12.
     */
    public static int month = c.get(Calendar.MONTH)+1;
    /**
     * Rows of [month, day] holding the holidays of the year being built. onDraw rebuilds it, and
     * the three-month view rebuilds it again for each block's own year.
     */
    public static int[][] holidayArray = null;
    /**
     * Cell sizes for each layout, in pixels, computed together in onSizeChanged. Touch handling
     * reads the same values to map positions back to cells.
     */
    public static float oneMonthViewHeight,oneMonthViewWidth,threeMonthViewHeight,threeMonthViewWidth;
    public static float sixMonthViewHeight,sixMonthViewWidth,threeByFourHeight, threeByFourWidth;
    public static float fullViewHeight,fullViewWidth;
    /**
     * canvasWidth and canvasHeight come from onSizeChanged. noticeArea is the display height minus
     * the canvas height; touch code adds it because touch y is measured from the top of the
     * display.
     */
    public static int canvasWidth,canvasHeight,noticeArea;
    /**
     * Grid line width: 0.2 per cent of the longer canvas side, which is the height in portrait and
     * the width in landscape.
     */
    public static float strokeWidth;   
    /**
     * True when the canvas is taller than it is wide. Both drawing and touch mapping branch on it.
     */
    public static boolean portrait;
    /**
     * True until the first request 4000 result applies the start-up view. The exit paths set it
     * again, so the next launch picks its view from the settings.
     */
    public static boolean startUp = true;
    /**
     * Selects the single-month layout; with singleMonthExtraDays it enables padding days from the
     * neighbouring months.
     * The full-year view is the one shown until another view flag is set.
     */
    public static boolean oneMonthView,threeMonthView,sixMonthView,fullView = true;
	/**
	 * When set, longPressAction ignores one long press and clears the flag.
	 */
	public static boolean closingDown;
	
    /**
     * Sets the theme and locale before super.onCreate, then chooses a path. A first run opens the
     * first-run settings flow. At start-up, the view comes from the settings and the profile is
     * either picked through buttons or loaded at once; the calendar itself appears when request
     * 4000 returns. A later creation, such as after recreate, just refreshes the settings and
     * draws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// (re) get settings prefs on start up ALWAYS!
		mSettings = CalendarSettings.getInstance(this);
    	// A theme only applies to the activity when it is set before super.onCreate.
    	super.setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
    	locale = mSettings.locale;
    	// Applied before super.onCreate so that resources and strings load in the chosen language.
    	updateResources(this, locale);	
    	super.onCreate(savedInstanceState);
    	// First run: the settings helper runs with the FirstRun name and profile 0. Its result
    	// arrives as request 4000, which sets the start-up view and draws.
    	if(mSettings.firstRun) {
    		Intent i = new Intent(this,PrefUtilities.class);
            Bundle b = new Bundle();
            b.putString("Name", "FirstRun");
            b.putInt("ProfileIndex",0);
            i.putExtras(b);                
		    startActivityForResult(i,4000);		    
    	}
    	profilesOn = mSettings.useProfiles;

    	// A new helper for each instance replaces the static one, so later queries use this
    	// activity as the context.
    	events = new EventsData(this);    	
		// The header text is set in three steps. Profiles off gives an empty text; profiles on
		// with nothing loaded gives a placeholder; a hidden label gives "* ", which overrides
		// both.
		if(!mSettings.useProfiles) {
			haveProfile = false;
    		profile = "";
    	}
    	if(mSettings.useProfiles && !haveProfile) {
    		profile = "No Profile Set " ;
    	}
    	if(!mSettings.showProfileIdLabel) {
    		profile = "* ";
    	}    	
		if(startUp) {
			// All four flags are cleared before the start-up setting is matched, so exactly one is
			// set when the setting names a known view and none is set otherwise.
			oneMonthView = threeMonthView = sixMonthView = fullView = false;
			if(mSettings.startUpView.equals("Twelve Month View")) fullView = true;
			if(mSettings.startUpView.equals("Six Month View")) sixMonthView = true;
			if(mSettings.startUpView.equals("Three Month View")) threeMonthView = true;
			if(mSettings.startUpView.equals("One Month View")) oneMonthView = true;
			// Resets the date to today, because the static values may still hold a date browsed in
			// an earlier instance in the same process.
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH)+1;
			// A new start-up requires a fresh profile choice, even if a profile was loaded before.
			haveProfile = false;
			if(mSettings.selectProfileAtStart == true) {
				// Loads the profile list, which the button list or the single-profile path below
				// needs.
				getProfileArray();
				int tempint = profileArray.length;
				// With more than one profile, a button list is shown. With exactly one, that
				// profile is taken without asking.
				if(tempint > 1) {
					setContentView(R.layout.pickprofile);
					LinearLayout ll = (LinearLayout) findViewById(R.id.pickProfileLinearLayout);
					for(int i = 0; i < tempint; i++) {
						// Each button's id is its row in profileArray, and onClick reads the row
						// back from that id.
						Button b = new Button(this);
						b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						b.setTypeface(null,Typeface.BOLD);
						b.setText(profileArray[i][0]);
						b.setId(i);
						b.setOnClickListener(this);
						ll.addView(b);
					}
				}
				else {
					// Single profile: the calendar is shown at once, and the profile's base
					// settings are then reloaded. The request 4000 result sets the start-up view
					// and draws again.
					Toast.makeText(this,getString(R.string.OnlyProfileAvailableis)+ profiles[0], Toast.LENGTH_SHORT).show();
					setContentView(new CalendarView(this)); 
					if(mSettings.autoDateRoll) handler.post(runableCode);
					profile = profileArray[0][0];
					profileIndex = 0;
					haveProfile = true;
		    		Intent i = new Intent(this,PrefUtilities.class);
		            Bundle b = new Bundle();
		            b.putString("Name", "LoadBase");
		            b.putInt("ProfileIndex",profileIndex);
		            i.putExtras(b);
				    startActivityForResult(i,4000);
				}
			}
			else {
				// Without a start-up picker, the default profile from the settings is loaded. On a
				// first run this is skipped, because the FirstRun flow above has already started
				// the helper.
				if(mSettings.firstRun == false) {				
					profileIndex = mSettings.defaultProfile;
					getProfileArray();
					// The profile name is found by matching the stored index in column 1; a row's
					// position in the array is not the index.
					for(int j = 0; j < profileArray.length; j++) {
						if(profileIndex == Integer.parseInt(profileArray[j][1])) {
							profile = profileArray[j][0];
						}
					}
					haveProfile = true;
		    		Intent i = new Intent(this,PrefUtilities.class);
		            Bundle b = new Bundle();
		            b.putString("Name", "LoadBase");
		            b.putInt("ProfileIndex",profileIndex);
		            i.putExtras(b);                
				    startActivityForResult(i,4000);
				}
			}
		}
		else {
			// Not a start-up, for example after recreate() on a locale change: the static view and
			// date are kept, and the view is only refreshed and redrawn.
			mSettings.Refresh();
			setContentView(new CalendarView(this));
			if(mSettings.autoDateRoll) handler.post(runableCode);
		}
    }    
	/**
	 * Sets the default locale and the resource configuration to the given language code. The
	 * return value is true in every case and is ignored by the callers.
	 */
	private static boolean updateResources(Context context, String language) {
	    Locale locale = new Locale(language);
	    Locale.setDefault(locale);
	    Resources resources = context.getResources();
	    Configuration configuration = resources.getConfiguration();
	    configuration.locale = locale;
	    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	    return true;
	}	
	/**
	 * Applies the app's chosen locale again after any configuration change, so the resources keep
	 * the selected language instead of the incoming system configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    locale = mSettings.locale;
	    updateResources(this, locale);
	} 
	/**
	 * On screens whose size class is above LARGE, the configuration temporarily reports LARGE
	 * during the super call and is restored right after. Smaller screens call super unchanged.
	 */
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    if((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >
	         Configuration.SCREENLAYOUT_SIZE_LARGE ) {
	        int originalScreenLayout = config.screenLayout;
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}		    
    /**
     * Click handler for the profile buttons built in onCreate. The view id is the profileArray
     * row. It records the chosen profile and loads that profile's base settings; drawing follows
     * when request 4000 returns.
     */
    public void onClick(View arg0) {
		profile = profileArray[arg0.getId()][0];
		profileIndex = Integer.parseInt(profileArray[arg0.getId()][1]);
		haveProfile = true;
		Intent i = new Intent(this,PrefUtilities.class);
        Bundle b = new Bundle();
        b.putString("Name", "LoadBase");
        b.putInt("ProfileIndex",profileIndex);
        i.putExtras(b);                
	    startActivityForResult(i,4000);
    }	
    /**
     * Shows text as a long toast. It is used for countdown date errors.
     */
    public void debugmess(String mytext) {
    	Toast.makeText(this,mytext, Toast.LENGTH_LONG).show();
    } 
    /**
     * Back steps outward through the enabled views: to twelve months if that view is enabled,
     * otherwise to six, then three. From the outermost enabled view, Back closes the activity only
     * when backKeyExitEnable is set. With backKeyReset also set, the date, the view and startUp
     * are reset before finishing, so the next launch starts fresh. Keys other than Back go to the
     * framework.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// useBackKey off, or already in full view: control falls through to the exit handling
        	// at the end.
        	if(mSettings.useBackKey && !fullView)	{
            	if(mSettings.twelveMonthViewEnabled)		{
    				fullView = true;
    				sixMonthView = false;
    				threeMonthView = false;
    				oneMonthView = false;
    	       		// In the special view, a period begins at specialViewStartMonth, so a month
    	       		// before that belongs to the period labelled with the previous year.
    	       		if(mSettings.specialView && (month < mSettings.specialViewStartMonth)) {
						--year;
					}
    	   			setContentView(new CalendarView(this));
    	   			if(mSettings.autoDateRoll) handler.post(runableCode);
    				return true;
    			}
            	else {
            		// The six-month view is enabled and not showing, so Back steps out to it.
            		if(mSettings.sixMonthViewEnabled && !sixMonthView) {
        				sixMonthView = true;
        				threeMonthView = false;
        				oneMonthView = false;
    	   				setContentView(new CalendarView(this));
        	   			if(mSettings.autoDateRoll) handler.post(runableCode);
        				return true;
            		}
            		else {
            			// Already in the six-month view with no wider view enabled, so this is the
            			// outermost view and Back is handled as an exit.
            			if(sixMonthView) {
            				if(mSettings.backKeyReset && mSettings.backKeyExitEnable) {
     						   fullView = true;
     						   sixMonthView = false;
     						   threeMonthView = false;
     						   oneMonthView = false;
     						   Calendar c = Calendar.getInstance();
     						   year = c.get(Calendar.YEAR);
     						   month = c.get(Calendar.MONTH)+1; 
     						   startUp = true;
     						   finish();
     						   return true;
            				}
            				else {
            					return !mSettings.backKeyExitEnable || super.onKeyDown(keyCode, event); // consumed while exit is disabled
            				}
            			}
                		// The three-month view is enabled and not showing, so Back steps out to it
                		// from the one-month view.
                		if(mSettings.threeMonthViewEnabled && !threeMonthView) {
            				threeMonthView = true;
            				oneMonthView = false;
        	   				setContentView(new CalendarView(this)); 
        	   	   			if(mSettings.autoDateRoll) handler.post(runableCode);
            				return true;
                		}
            			else {
            				// Already in the three-month view with nothing wider enabled, so Back
            				// is handled as an exit.
            				if(threeMonthView) {
            					if(mSettings.backKeyReset && mSettings.backKeyExitEnable) {
         						   fullView = true;
         						   sixMonthView = false;
         						   threeMonthView = false;
         						   oneMonthView = false;
         						   Calendar c = Calendar.getInstance();
         						   year = c.get(Calendar.YEAR);
         						   month = c.get(Calendar.MONTH)+1; 
         						   startUp = true;
         						   finish();
         						   return true;
            					}
                				else {
                					return !mSettings.backKeyExitEnable || super.onKeyDown(keyCode, event); // consumed while exit is disabled
                				}
            				}
                			// In the one-month view with no wider view enabled, so Back is handled
                			// as an exit.
                			if(oneMonthView) {
            					if(mSettings.backKeyReset && mSettings.backKeyExitEnable) {
         						   fullView = true;
         						   sixMonthView = false;
         						   threeMonthView = false;
         						   oneMonthView = false;
         						   Calendar c = Calendar.getInstance();
         						   year = c.get(Calendar.YEAR);
         						   month = c.get(Calendar.MONTH)+1; 
         						   startUp = true;
         						   finish();
         						   return true;
            					}
                				else {
                					return !mSettings.backKeyExitEnable || super.onKeyDown(keyCode, event); // consumed while exit is disabled
                				}
            				}
            			}	
            		}
        	    }
            }	     		
        	// Reached when Back is not used for view changes, or when the full view is showing.
        	if(mSettings.backKeyReset && mSettings.backKeyExitEnable) {
			   fullView = true;
			   sixMonthView = false;
			   threeMonthView = false;
			   oneMonthView = false;
			   Calendar c = Calendar.getInstance();
			   year = c.get(Calendar.YEAR);
			   month = c.get(Calendar.MONTH)+1; 
			   startUp = true;
			   finish();
			   return true;
        	}
            else {
            	if(mSettings.backKeyExitEnable) {
            		return super.onKeyDown(keyCode, event);
            	}
            	else {
            		// With exit disabled, Back is consumed and nothing happens.
            		return true;
            	}
            }
        }
    	else {
    		return super.onKeyDown(keyCode, event);
    	}
    }	
    /**
     * Once start-up is over, returning to the activity refreshes the settings and rebuilds the
     * view, since another activity may have changed them. During start-up, drawing waits for the
     * request 4000 result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!startUp) {
       		mSettings.Refresh(); 
	    	setContentView(new CalendarView(this));
	    	if(mSettings.autoDateRoll) handler.post(runableCode);
        }
       	// The locale is applied again on every resume, whether or not the view was rebuilt.
       	locale = mSettings.locale;
       	updateResources(this, locale);	
	}   
	/**
	 * Stops the midnight refresh while the activity is not in front. Rebuilding the view on resume
	 * posts it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
	}	
	@Override
	public void onStop() {
        super.onStop();
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
	}
    /**
     * Created with the activity on the main thread. It runs the midnight refresh.
     */
    private final Handler handler = new Handler();
    // refreshes the view and reschedules itself for shortly after the next midnight
    public final Runnable runableCode = new Runnable() {
    	public void run() {
    		updateView();
    		Calendar calendar = Calendar.getInstance();
    		int hour = calendar.get(Calendar.HOUR_OF_DAY);
    		// Seconds left in the day, counted from the whole hour and minute (the current second
    		// is ignored), plus 30 seconds of margin. At 22:15 this gives 3600*2 - 60*15 = 6300 s,
    		// so the next run is 6,330,000 ms later, between 30 and 89 seconds after midnight.
    		int seconds  = 60*60 * (24 - hour);
    		int minute = calendar.get(Calendar.MINUTE);
    		seconds = seconds - 60 * minute;
    		long nextCheckIn = seconds * 1000 + 30000;
    		// Pending copies are removed before reposting. post() is called on every rebuild, and
    		// without this removal several refresh chains could run side by side.
    		handler.removeCallbacks(runableCode);
    		handler.postDelayed(runableCode, nextCheckIn);
    	}
    };
    /**
     * Reads the type-3 events and stores, for each one, its first date as a Julian day, the repeat
     * period, the highlight index and the Julian day of its last recurrence. isEvent tests these
     * for every drawn day. The arrays are replaced only when rows exist; with no rows, the counter
     * is 0 and isEvent ignores the arrays.
     */
    public void buildRecurrenceArray() {
    	try {
        	Cursor recurrenceCursor = getRecurrenceEvents();
        	recurrenceEventCounter = recurrenceCursor.getCount();
        	if(recurrenceEventCounter > 0) {
        		long [][] temp = new long [recurrenceEventCounter][4];
            	String [] tempstr = new String [recurrenceEventCounter];
            	recurrenceEventArray = temp;
            	recurrenceEventStringArray = tempstr;
            	int counter = 0;
            	int period = 0;
            	recurrenceCursor.moveToPosition(-1);
            	while(recurrenceCursor.moveToNext()) {
            		// Cursor positions follow FROM: 3 month, 4 day, 6 year, 5 qualifier (the
            		// repeat code), 8 highlight label, 10 last recurrence.
            		int month = recurrenceCursor.getInt(3);
            		int date = recurrenceCursor.getInt(4);
            		int year = recurrenceCursor.getInt(6);
            		int recurrencePeriod = recurrenceCursor.getInt(5);
            		String highlightLabel = recurrenceCursor.getString(8);
            		// The first occurrence as a Julian day. isEvent subtracts it from each drawn
            		// day's Julian day.
            		long jDate = CalendarUtilities.julianDay(year,month,date);
            		long jStart = recurrenceCursor.getLong(10);
            		// Codes 1 to 4 are 7, 14, 21 and 28 days, and codes 9 and 10 are 56 and 84
            		// days. Codes 5 to 8 store 100, 200, 300 and 400, which isEvent treats as
            		// monthly rules tested on date parts instead of by division.
            		switch(recurrencePeriod) {
            		case 1:
    					period = 7;
            			break;
                		case 2:
        					period = 14;
                			break;
                		case 3:
        					period = 21;
                			break;
                		case 4:
        					period = 28;
                			break;
                		case 5:
    						period = 100;
                			break;
                		case 6:
    						period = 200;
                			break;
                		case 7:
    						period = 300;
                			break;
                		case 8:
    						period = 400;
                			break;
                		case 9:
        					period = 56;
                			break;
                		case 10:
        					period = 84;
                			break;
            		}
            		temp[counter][0] = jDate;
            		temp[counter][1] = period;
            		temp[counter][2] = 0 ;
            		temp[counter][3] = jStart;
            		// Finds the highlight index by label; 0 (FACTORY DEFAULT after
            		// buildHighlightArray) is used when no label matches. onDraw runs
            		// buildHighlightArray first so that this lookup sees the current table.
            		for(int ii = 0; ii < highlightCount; ii++) {
            			if(highlightArray[ii][1].equals(highlightLabel)) {
            				temp[counter][2] = ii;
            				break;
                		}
            		}
            		// Column 7 holds the description.
            		tempstr[counter] = recurrenceCursor.getString(7);
            		++counter;
            	}
        	}
        	recurrenceCursor.close();
        	events.close(); 
       	
    	}
    	catch(Exception e) {
    		Toast.makeText(this,getString(R.string.Failedtogetrecurringevents), Toast.LENGTH_LONG).show();
    	}
		events.close(); 
    }
    /**
     * Makes two passes over one cursor. The first sizes the array, adding qualifier - 1 extra rows
     * for each type-5 event. The second fills it, writing one row per covered day of a type-5
     * event. For example, a 3-day event adds 2 rows.
     */
    public void buildEventArray() {
    	try {
        	Cursor eventCursor = getEvents(); 
        	int eventSize = eventCursor.getCount(); 
        	// Starts as the row count and grows by the extra days counted below.
        	eventCount = eventSize;
        	if(eventSize > 0) {
            	while(eventCursor.moveToNext()) {
            		int eventType = eventCursor.getInt(2);
            		if(eventType == 5) {  // multi-day range event
            			eventSize = eventSize + eventCursor.getInt(5) - 1;
            		}
            	}
            	// Replaced only when rows exist. With an empty table eventCount becomes 0, so
            	// isEvent scans nothing even though the old array remains.
            	eventArray = new int [eventSize][4];
            	eventCount = eventSize;
            	eventArrayHighlightLabel = new String[eventCount];
        	}
        	// Rewinds so that the fill pass sees every row again.
        	eventCursor.moveToPosition(-1);
        	int eventIndex = 0;
        	while(eventCursor.moveToNext()) {
        		eventArray[eventIndex][0] = eventCursor.getInt(3); //month
        		eventArray[eventIndex][1] = eventCursor.getInt(4); //date
        		eventArray[eventIndex][2] = eventCursor.getInt(6); //year        		
        		int eventType = eventCursor.getInt(2);
        		eventArray[eventIndex][3] = eventType;
        		int qualifier = eventCursor.getInt(5);
        		eventArrayHighlightLabel[eventIndex] = eventCursor.getString(8);
        		// Type 9 gets year 9999, which isEvent accepts for any year, so the event appears
        		// every year.
        		if(eventType == 9) eventArray[eventIndex][2] = 9999;  
        		if(eventType == 5) { // multi-day range event; qualifier is the number of days
        			if(qualifier > 1) {
        				int mm = eventArray[eventIndex][0];
        				int dd = eventArray[eventIndex][1];
        				int yy = eventArray[eventIndex][2];
        				String hlString = eventArrayHighlightLabel[eventIndex];
        				// A yearly range (year 9999) keeps the same year across the December wrap.
        				// Outside the special view, the displayed year is used for the leap test
        				// and stored, so the extra days match the year on screen.
        				Boolean endOfYear = false;
        				if(yy == 9999) {
        					endOfYear = true;
        					if(!mSettings.specialView) {
        						yy = year;
        					}
        				}
        				// Walks forward one day at a time, wrapping the day into the next month
        				// and the month into January. Example: a 3-day event from 30 December
        				// gives 31 December, then 1 January of the following year, or the same
        				// stored year for a yearly event.
        				for(int ii = 1; ii < qualifier; ii++) {
        					eventIndex++;
        					++dd;
            				// Leap-aware month length for the year being walked, so 28 February
            				// steps to 29 February only in leap years.
            				if(dd > daysInMonth[CalendarUtilities.isLeapYear(yy)][mm]) {
                				dd = 1;
                				++mm;
                				if(mm > 12) {
                					mm = 1;
                					if(!endOfYear) yy++;
                				}
            				}
        					eventArray[eventIndex][0] = mm;
                    		eventArray[eventIndex][1] = dd;
                    		eventArray[eventIndex][2] = yy;        		
                    		eventArrayHighlightLabel[eventIndex] = hlString;
        				}
        			}
        		}
        		// Steps past the base row; the inner loop has already stepped past the extra rows.
        		eventIndex++;
        	}
        	eventCursor.close();
        	events.close();
    	}
    	catch(Exception e) {
    		Toast.makeText(this,getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();
    	}
    	events.close();
    }
	/**
	 * Loads all profiles, sorted by name, into profileArray and profiles. If the table is empty,
	 * both arrays keep whatever they held before.
	 */
	public void getProfileArray() {
		SQLiteDatabase myFDDB = events.getReadableDatabase();
		Cursor fCursor = myFDDB.query("profile",FROM3, null, null, 
				null, null, ORDER_BY3);
		int tableSize = fCursor.getCount();
		if(tableSize > 0) {
			profileArray = new String[tableSize][2];
			profiles = new String[tableSize];
			int rowIndex = 0;
			fCursor.moveToPosition(-1);
			while (fCursor.moveToNext()) {
				profileArray[rowIndex][0] = fCursor.getString(1); //profile name
				profileArray[rowIndex][1] = Integer.toString(fCursor.getInt(2)); //profile_index
				profiles[rowIndex] = profileArray[rowIndex][0];
				rowIndex++;
			}
		}
		fCursor.close();   
		events.close();
	}  		
	/**
	 * Highlight rows sorted by label. The caller closes the cursor.
	 */
	public Cursor getHighlightDescriptions() {
		return events.getReadableDatabase().query("highlight", FROM2, null, null, null, null, ORDER_BY2);
	}
	/**
	 * Fills highlightArray from the highlight table in label order, then moves the FACTORY DEFAULT
	 * row to index 0 so that highlight code 0 means the default highlight. Failures show a toast.
	 */
	public void buildHighlightArray() {
    	try {
    		Cursor hC = getHighlightDescriptions();
    		highlightCount = hC.getCount();
    		if(highlightCount > 0) {
    			highlightArray = new String[highlightCount][4];
    		}
    		hC.moveToPosition(-1);
    		int hi = 0;
    		while(hC.moveToNext()) {
    			highlightArray[hi][0] = Integer.toString(hC.getInt(0));
    			highlightArray[hi][1] = hC.getString(1);
    			highlightArray[hi][2] = hC.getString(2);
    			highlightArray[hi][3] = Integer.toString(hC.getInt(3));
    			hi++;
    		}
    		// move the "FACTORY DEFAULT" entry to the first position
    		String[][] highlightDefArray = new String[2][4];
    		// Example: rows [A, B, FACTORY DEFAULT] become [FACTORY DEFAULT, B, A]. The old first
    		// row takes the default's place. If the default is already first, the same row is
    		// written back in both places.
    		highlightDefArray[1] = highlightArray[0];
    		for(int ii = 0; ii < hi; ii++) {
    			if(highlightArray[ii][1].equals("FACTORY DEFAULT")) {
    				highlightDefArray[0] = highlightArray[ii];
    				highlightArray[ii] = highlightDefArray[1];
    				highlightArray[0] = highlightDefArray[0];
    				break;
    			}
    		}
        	hC.close();
        	events.close();
   	
    	}
    	catch(Exception e) {
    		Toast.makeText(this,getString(R.string.Failedtogeteventhighlights), Toast.LENGTH_LONG).show();
    	}
		events.close();
	}        

    // Shows a toast listing the events of the given month, sorted by day
    private void flashEvents (int month, int year) {

        // Queries the month's events directly instead of using eventArray, expands recurring (type
        // 3) events into the days they fall on, and shows the sorted lines in a toast. The month
        // and year here are the parameters, which hide the static fields of the same names.
        try {

            SQLiteDatabase mReadableEvents = events.getReadableDatabase();

            Cursor eventCursor;

            // With recurrence on, type-3 rows of any month are fetched too, because their dates in
            // this month are worked out below. AND binds tighter than OR, so the TYPE = 3 term
            // matches whatever the stored month is.
            if (mSettings.recurrenceEnabled) {

                if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile) {
                    // The profile filter applies unless showAllEventsProfile overrides it. Rows
                    // with YEAR 9999 or TYPE 9 repeat every year.
                    eventCursor = mReadableEvents.query("events", FROM,
                            "PROFILE_INDEX=" + profileIndex + " and (MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3))",
                            null, null, null, ORDER_BY);
                } else {
                    eventCursor = mReadableEvents.query("events", FROM,
                            "MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3)",
                            null, null, null, ORDER_BY);
                }
            } else {

                if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile) {
                    eventCursor = mReadableEvents.query("events", FROM,
                            "PROFILE_INDEX=" + profileIndex + " and (MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9))",
                            null, null, null, ORDER_BY);
                } else {
                    eventCursor = mReadableEvents.query("events", FROM,
                            "MONTH=" + month
                                    + " and (YEAR=" + year + " or YEAR=9999 or TYPE=9)",
                            null, null, null, ORDER_BY);
                }
            }

            int eventCount = eventCursor.getCount();
            int eCount = 0;

            // Lines are sorted as text. A day below 10 is padded to two characters, so "[ 5]"
            // sorts before "[12]" because a space sorts before a digit.
            List<String> chronProcess = new ArrayList<>();

            if (eventCount > 0) {

                int eventDay = 0;
                int periodicity = 0;

                eventCursor.moveToPosition(-1);

                // Header line built from the localised prefix and the month name.
                String eventsIn = getString(R.string.Eventsin) + " " + mSettings.getMonthName(month) + "\n";

                while (eventCursor.moveToNext()) {

                    // Recurring events need their days in this month worked out. Every other row
                    // has a fixed day in column 4.
                    if (mSettings.recurrenceEnabled && eventCursor.getInt(2) == 3) {

                        long lastRecurrence = eventCursor.getLong(10);

                        // Same code table as buildRecurrenceArray: 1 to 4 give 7 to 28 days, 9 and
                        // 10 give 56 and 84, and 5 to 8 give the monthly rules 100 to 400.
                        switch (eventCursor.getInt(5)) {
                            case 1:
                                periodicity = 7;
                                break;
                            case 2:
                                periodicity = 14;
                                break;
                            case 3:
                                periodicity = 21;
                                break;
                            case 4:
                                periodicity = 28;
                                break;
                            case 5:
                                periodicity = 100;
                                break;
                            case 6:
                                periodicity = 200;
                                break;
                            case 7:
                                periodicity = 300;
                                break;
                            case 8:
                                periodicity = 400;
                                break;
                            case 9:
                                periodicity = 56;
                                break;
                            case 10:
                                periodicity = 84;
                                break;
                        }

                        // Julian day of the first occurrence, built from column 6 (year), column 3
                        // (month) and column 4 (day).
                        long julianStart = CalendarUtilities.julianDay(eventCursor.getInt(6), eventCursor.getInt(3), eventCursor.getInt(4));

                        // Fixed-interval rules are tested on every day of the month. A day is
                        // listed when it is on or after the first occurrence, not past the last
                        // recurrence (0 means no end), and a whole number of periods later. With
                        // period 14 from day J, days J, J+14, J+28 and so on match.
                        if (periodicity < 100) {

                            for (int day = 1; day <= daysInMonth[CalendarUtilities.isLeapYear(year)][month]; day++) {

                                if (!(CalendarUtilities.julianDay(year, month, day) > lastRecurrence) || lastRecurrence == 0) {

                                    long dayJulian = CalendarUtilities.julianDay(year, month, day);

                                    long result = dayJulian - julianStart;

                                    if (result < 0) continue;

                                    if (result % periodicity == 0) {
                                        ++eCount;
                                        if (day < 10){
                                            chronProcess.add("  [ " + day + "] " + eventCursor.getString(7) + "\n");
                                        } else {
                                            chronProcess.add("  [" + day + "] " + eventCursor.getString(7) + "\n");
                                        }
                                    }
                                }
                            }
                        }
                        // End of BiWeekly, Weekly, Monthly processing & start of Monthly Month Day Processing
                        if (periodicity == 100 && (julianStart <= CalendarUtilities.julianDay(year, month, 1) ||
                                julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {
                            // Same day of the month as the first occurrence, reduced to the
                            // month's length: a series started on the 31st shows on 30 April and
                            // on 28 or 29 February.
                            eventDay = Integer.parseInt(eventCursor.getString(4));
                            ++eCount;
                            while (eventDay > daysInMonth[CalendarUtilities.isLeapYear(year)][month]){
                                --eventDay;
                            }
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + eventCursor.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + eventCursor.getString(7) + "\n");
                                }
                            }
                        }
                        // End Monthly Month Day Processing (periodicity == 100) and Start Monthly Week Day of Month
                        if (periodicity == 200 && (julianStart <= CalendarUtilities.julianDay(year, month,
                                daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {

                                    // Nth-weekday rule: the occurrence falls on the first
                                    // occurrence's weekday, in week n = (first day + 6) / 7 of the
                                    // month. A series started on the 15th gives n = 3.
                                    ++eCount;

                                    // (Julian day + 1) % 7 is 0 for Sunday, the same rule
                                    // monthArray uses for the first weekday of a month.
                                    int eDay = (int) ((julianStart + 1) % 7);
                                    int eWeek = (eventCursor.getInt(4) + 6) / 7;
                                    int mDay = (int) ((CalendarUtilities.julianDay(year, month, 1) + 1) % 7);

                                    int i = 0;

                                    // i is the date of the first such weekday in this month. If
                                    // the month starts on Tuesday (2) and the event is on Friday
                                    // (5), i = 5 - 2 + 1 = 4. If the month starts on Saturday (6)
                                    // and the event is on Monday (1), i = 8 + 1 - 6 = 3.
                                    if (mDay < eDay) i = eDay - mDay + 1;
                                    if (mDay == eDay) i = 1;
                                    if (mDay > eDay) i = 8 + eDay - mDay;

                                    // Whole weeks are added to reach the nth one. A fifth
                                    // occurrence that falls past the month's end is dropped by the
                                    // length check below.
                                    switch(eWeek){
                                        case 1:
                                            eventDay = i;
                                            break;
                                        case 2:
                                            eventDay = i + 7;
                                            break;
                                        case 3:
                                            eventDay = i + 14;
                                            break;
                                        case 4:
                                            eventDay = i + 21;
                                            break;
                                        case 5:
                                            eventDay = i + 28;
                                            break;
                                    }
                                    if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence
                                            || lastRecurrence == 0) {
                                        if (eventDay <= daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                            if (eventDay < 10){
                                                chronProcess.add("  [ " + eventDay + "] " + eventCursor.getString(7) + "\n");
                                            } else {
                                                chronProcess.add("  [" + eventDay + "] " + eventCursor.getString(7) + "\n");
                                            }
                                        }
                                    }
                        }
                        // End of Monthly WeekDay
                        if (periodicity == 300 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) ++eCount;

                        // Last-weekday rule: the first matching weekday plus four weeks, stepped
                        // back a week when that passes the month's end. For a first Friday on the
                        // 4th of a 30-day month, 4 + 28 = 32 is too late, so the 25th is used.
                        if (periodicity == 300 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {

                            int eDay = (int) ((julianStart + 1) % 7);
                            int mDay = (int) ((CalendarUtilities.julianDay(year, month, 1) + 1) % 7);

                            int i = 0;
                            if (mDay < eDay) i = eDay - mDay + 1;
                            if (mDay == eDay) i = 1;
                            if (mDay > eDay) i = 8 + eDay - mDay;

                            i = i + 28;
                            if (i > daysInMonth[CalendarUtilities.isLeapYear(year)][month]){
                                i = i - 7;
                            }
                            eventDay = i;
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + eventCursor.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + eventCursor.getString(7) + "\n");
                                }
                            }
                        }
                        // End of Monthly Last WeekDay
                        if (periodicity == 400 && (julianStart <= CalendarUtilities.julianDay(year, month, daysInMonth[CalendarUtilities.isLeapYear(year)][month]))) {
                            // Last-day rule: the month's last day, taken from the leap-aware
                            // table.
                            ++eCount;
                            eventDay = daysInMonth[CalendarUtilities.isLeapYear(year)][month];
                            if (CalendarUtilities.julianDay(year, month, eventDay) <= lastRecurrence || lastRecurrence == 0){
                                if (eventDay < 10){
                                    chronProcess.add("  [ " + eventDay + "] " + eventCursor.getString(7) + "\n");
                                } else {
                                    chronProcess.add("  [" + eventDay + "] " + eventCursor.getString(7) + "\n");
                                }
                            }
                        }

                    } else {

                        // A non-recurring event: column 4 holds its day of the month.
                        eCount++;
                        eventDay = Integer.parseInt(eventCursor.getString(4));
                        if (eventDay < 10) {
                            chronProcess.add("  [ " + eventCursor.getString(4) + "] " + eventCursor.getString(7) + "\n");
                        } else {
                            chronProcess.add("  [" + eventCursor.getString(4) + "] " + eventCursor.getString(7) + "\n");
                        }
                    }

                }

                // Sorting the padded lines puts them in day order across fixed and recurring
                // events.
                Collections.sort(chronProcess);

                for (String s : chronProcess) {
                    eventsIn += s;
                }
                // The toast only appears when at least one line was counted.
                if (eCount > 0) {
                    // Above SDK level R, a fixed notice is shown instead of the event list.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        Toast.makeText(this, "Event flash not usable with this version of OS!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (mSettings.flashEventsNoticeLong) {
                            Toast.makeText(this, eventsIn, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, eventsIn, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            eventCursor.close();
            mReadableEvents.close();

        } catch (Exception e){
            // Any failure during the query or the formatting is reported with one toast.
            Toast.makeText(this,getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Scans eventArray for the month and day with the given year or 9999, counting matches and
     * setting highlightCode to ten times the matched label's highlight index; later matches
     * overwrite earlier ones. With recurrence on, type-3 rows are not counted here, because the
     * recurrence pass decides them. Returns true on any match, and with useMultiEventIcon adds
     * 1000 to highlightCode when more than one matched.
     */
    private boolean isEvent(int month, int day, int year) {

        // Reset, so a day without events leaves highlightCode at 0.
        highlightCode = 0;
        int eventFound = 0;

        for (int eventIndex = 0; eventIndex < eventCount; eventIndex++) {

            if (eventArray[eventIndex][0] == month && eventArray[eventIndex][1] == day) {

                if (eventArray[eventIndex][2] == year || eventArray[eventIndex][2] == 9999) {

                    highlightLabel = eventArrayHighlightLabel[eventIndex];
                    eventFound++;

                    // With recurrence on, a type-3 row found by its stored date is subtracted
                    // again. Its own date is counted in the recurrence pass below, when its rule
                    // matches.
                    if (mSettings.recurrenceEnabled && eventArray[eventIndex][3] == 3) {
                        eventFound--;
                    }

                    for (int i = 0; i < highlightCount; i++) {
                        if (highlightArray[i][1].equals(highlightLabel)) {
                            highlightCode = i*10;
                            break;
                        }
                    }
                }
            }
        }

        // Recurring events are tested with this day's Julian day, computed once, against each
        // stored rule.
        if (mSettings.recurrenceEnabled && recurrenceEventCounter > 0) {
            long julianDate = CalendarUtilities.julianDay(year, month, day);
            for (int k = 0; k < recurrenceEventArray.length; k++) {

                long lastRecurrence = recurrenceEventArray[k][3];
                // A rule applies only up to its last recurrence; a stored 0 means no end.
                if (julianDate <= lastRecurrence || lastRecurrence == 0) {

                    long periodicity = recurrenceEventArray[k][1];
                    // Fixed intervals of 7 to 28 days. The 56- and 84-day rules below use the same
                    // test: on or after the first occurrence and a whole number of periods later.
                    if (periodicity <= 28) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    if (periodicity == 56) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    if (periodicity == 84) {
                        long seed = recurrenceEventArray[k][0];
                        long result = julianDate - seed;
                        if (result >= 0) {
                            if (result % periodicity == 0) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    // End of BiWeekly, Weekly, Monthly processing & start of Monthly Month Day Processing
                    if (periodicity == 100) {

                        long eventDate = recurrenceEventArray[k][0];
                        // Monthly on the first occurrence's day of the month, reduced to the
                        // month's length. A series started on the 31st matches the 30th in April.
                        if (julianDate >= eventDate) {
                            int day1 = CalendarUtilities.calDay(eventDate)[2];
                            while (day1 > daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                day1 = day1 - 1;
                            }
                            if (day1 == day) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                    // End Monthly Month Day Processing (periodicity == 100) and Start Monthly Week Day of Month
                    if (recurrenceEventArray[k][1] == 200) {
                        // Matches the first occurrence's weekday in the same week-of-month number,
                        // where week n covers days 7n-6 to 7n. A series started on Tuesday the
                        // 10th (week 2) matches every Tuesday that falls from the 8th to the 14th.
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int[] eventDay = CalendarUtilities.calDay(eventDate);
                            int yWeekDay = (int) ((recurrenceEventArray[k][0] + 1) % 7);
                            int wOfMonth = (eventDay[2] + 6) / 7;
                            int eWeekDay = (int) ((julianDate + 1) % 7);
                            int qWeekOfMonth = ((CalendarUtilities.calDay(julianDate)[2]) + 6) / 7;
                            if (yWeekDay == eWeekDay) {
                                if (wOfMonth == qWeekOfMonth) {
                                    eventFound++;
                                    highlightCode = (int) recurrenceEventArray[k][2]*10;
                                }

                            }
                        }
                    }
                    // End of Monthly WeekDay
                    if (recurrenceEventArray[k][1] == 300) { // Monthly Last Week Day
                        // Last-weekday rule: the same weekday as the first occurrence, in week 4
                        // or later, and fewer than seven days before the month's end. In a 31-day
                        // month only days 25 to 31 qualify.
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int yWeekDay = (int) ((eventDate + 1) % 7);
                            int qWeekOfMonth = ((CalendarUtilities.calDay(julianDate)[2]) + 6) / 7;
                            int eWeekDay = (int) ((julianDate + 1) % 7);
                            if (yWeekDay == eWeekDay && qWeekOfMonth >= 4) {
                                if ((daysInMonth[CalendarUtilities.isLeapYear(year)][month] - day) < 7) {
                                    eventFound++;
                                    highlightCode = (int) recurrenceEventArray[k][2]*10;
                                }
                            }
                        }
                    }
                    // End of Monthly Last WeekDay
                    if (recurrenceEventArray[k][1] == 400) { // Monthly Last Day of Month
                        // Matches only when the drawn day is the month's last day.
                        long eventDate = recurrenceEventArray[k][0];
                        if (julianDate >= eventDate) {
                            int lastDay = CalendarUtilities.calDay(julianDate)[2];
                            if (lastDay == daysInMonth[CalendarUtilities.isLeapYear(year)][month]) {
                                eventFound++;
                                highlightCode = (int) recurrenceEventArray[k][2]*10;
                            }
                        }
                    }
                }
            }
        }

        // The multi-event marker is added only when more than one event matched and the setting
        // asks for it.
        if (eventFound > 0) {
            if (eventFound > 1 && mSettings.useMultiEventIcon) {
                highlightCode = highlightCode + 1000;
            }
            return true;
        } else {
            return false;
        }
    }



    /**
     * All events, or only the active profile's when the profile filter is on and
     * showAllEventsProfile is off. The caller closes the cursor.
     */
    private Cursor getEvents() {

        SQLiteDatabase mReadableEvents = events.getReadableDatabase();

        if (!mSettings.showOnlyProfileEvents || mSettings.showAllEventsProfile) {

            return mReadableEvents.query("events", FROM, null, null, null, null, ORDER_BY);

        } else {

            return mReadableEvents.query("events", FROM, "profile_index=" + profileIndex, null, null, null, ORDER_BY);

        }

    }

    /**
     * Same filter as getEvents, limited to type 3 (recurring) rows.
     */
    private Cursor getRecurrenceEvents() {

        SQLiteDatabase mReadableEvents = events.getReadableDatabase();

        if (!mSettings.showOnlyProfileEvents || mSettings.showAllEventsProfile) {

            return mReadableEvents.query("events", FROM, "TYPE = 3", null, null, null, ORDER_BY);

        } else {

            return mReadableEvents.query("events", FROM,
                    "profile_index=" + profileIndex + " AND TYPE = 3",
                    null, null, null, ORDER_BY);
        }

    }

    /**
     * Builds holidayArray for a special-view period that starts at specialViewStartMonth of the
     * given year: holidays from that month on in this year, then holidays before that month in the
     * next year. Only [month, day] is stored, so the twelve months cannot repeat a month. For year
     * 1970 or 2150 it returns early and holidayArray keeps its previous contents.
     */
    private void specialBuildHolidayArray(int year){

        if (year == 1970 || year+1 == 2151){
            return;
        }

        int[][] tempHolidays;
        int[][] tempHolidaysNextYear;

        tempHolidays = HolidayUtilities.getHolidayDateArray(mSettings.country, year);
        tempHolidaysNextYear = HolidayUtilities.getHolidayDateArray(mSettings.country, year + 1);

        // Room for all of this year's holidays plus four more. The next year's holidays before the
        // start month have to fit into the slots not used by this year's holidays from the start
        // month on.
        int[][] tempArray = new int[tempHolidays.length + 4][2];

        int holidayCount = 0;

        for (int[] tempHoliday : tempHolidays) {
            if (tempHoliday[0] >= mSettings.specialViewStartMonth) {
                tempArray[holidayCount][0] = tempHoliday[0];
                tempArray[holidayCount][1] = tempHoliday[1];
                holidayCount++;
            }
        }

        for (int[] nextYearHoliday : tempHolidaysNextYear) {
            if (nextYearHoliday[0] < mSettings.specialViewStartMonth) {
                tempArray[holidayCount][0] = nextYearHoliday[0];
                tempArray[holidayCount][1] = nextYearHoliday[1];
                holidayCount++;
            }
        }

        // Trimmed to the number of holidays actually collected, so isHoliday scans only real
        // entries.
        holidayArray = new int[holidayCount][2];

        for (int i = 0; i < holidayArray.length; i++) {
            holidayArray[i][0] = tempArray[i][0];
            holidayArray[i][1] = tempArray[i][1];
        }

    }

    /**
     * Linear search of holidayArray for the month and day. The range test uses the static year,
     * not the year of the grid being built, and holidayArray has to be built for the right year
     * before monthArray calls this.
     */
    public boolean isHoliday(int month, int day) {
        if (!mSettings.showHolidays) return false;
        // No holidays are reported for years up to 1970 or from 2151 on.
        if (year <= 1970 | year >= 2151) {
            return false;
        }

        numberHolidays = holidayArray.length;
        for (int i = 0; i < numberHolidays; i++) {
            if (holidayArray[i][0] == month && holidayArray[i][1] == day) {
                return true;
            }
        }

        return false;
    }

	/**
	 * Builds a month as a grid of [row][column][3] strings: [0] text; [1] colour class for doADay
	 * (-1 month label, 0 weekday header, 1 Sunday, 2 weekday, 7 Saturday, 8 holiday, 9 week
	 * number, 10 other-month day); [2] mark code (0 none, 2 today, highlightCode + 1 event,
	 * highlightCode + 3 event today). Row 0 holds the month name, row 1 the weekday initials, rows
	 * 2 to 7 the weeks. Days are placed Sunday first and shifted afterwards when mondayFirst is
	 * set.
	 */
	public String[][][] monthArray(int year, int month) {
		String[][][] month_text;
		if (!mSettings.showWeekNumber) {
			// Seven columns, Sunday first; in each week row column 0 has the Sunday class and
			// column 6 the Saturday class.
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

			// Weekday headers are replaced for each supported language; any other language keeps
			// the English initials set above.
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
			// Eight columns: column 0 holds the week number with class 9, and the days follow one
			// column to the right.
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
			
			// The same language headers as the branch above, one column to the right to leave room
			// for the week number.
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

		// Row selector (0 or 1) for the daysInMonth tables.
		int leap_year = CalendarUtilities.isLeapYear(year); // 0 if not leap year   

		int isCurrentMonth = 0;
		int day;
		Calendar rightNow = Calendar.getInstance();
		int currentYear = rightNow.get(Calendar.YEAR);
		int currentMonth = rightNow.get(Calendar.MONTH) + 1;
		int currentDay = rightNow.get(Calendar.DAY_OF_MONTH);
		// A month of 0 means the current month.
		if(month == 0){month = currentMonth;}
		if (currentYear == year && (currentMonth == month)) { //is this today's month?
			isCurrentMonth = 1;
		}

		// After placement, lastRow and lastCol give the cell of the month's last day. The starting
		// values lie past the grid.
		int lastRow = 9;
		int lastCol = 8;
		// Example: a month starting on a Wednesday gives 3, so day 1 goes in column 3 + weekCol.
		int month_first_weekday = (int)((CalendarUtilities.julianDay(year,month,1) + 1L) % 7L); //0 if month begins on a Sunday
		// Month name with its number, as the settings format it.
		String mName = mSettings.getMonthNameWithNumeric(month);
        int weekNum = 1;
		int mDays = 0;
		// weekCol is 1 when week numbers are shown and 0 otherwise; every column range below is
		// offset by it.
		if (mSettings.weekCol == 1) { // if showing week numbers
			// The month name is appended to a label cell that is empty in the template. For Urdu
			// it goes one column further along, still built from column 3's text.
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
		if (oneMonthView && mSettings.singleMonthExtraDays) {  //if single-month view and option to view days of previous and next months is enabled
			row = 2;
			// The month before January is December. leap_year belongs to the displayed year, which
			// does not affect December's length.
			int preMonthNum = month-1;
		    if (preMonthNum == 0) preMonthNum = 12;
			preMonthDay =  CalendarUtilities.daysInMonth[leap_year][preMonthNum];
			// Fills the first row's empty cells right to left, counting down from the previous
			// month's length. Example: a Wednesday start (3) with weekCol 0 fills columns 2, 1 and
			// 0 with 31, 30 and 29 when the previous month has 31 days.
			for (int col = month_first_weekday + mSettings.weekCol - 1; col >= mSettings.weekCol; col--) { 	 
				month_text[row][col][0] = preMonthDay + ""; // day of the previous month
				month_text[row][col][1] = "10"; // shade marking a day of another month
				preMonthDay--;
			}
			// With Monday first, a Sunday start moves day 1 to the end of the first row, so a full
			// row of previous-month days is needed there later.
			if (mSettings.mondayFirst && month_first_weekday == 0) { // month begins on a Sunday
				movePreDays = 1;
			}
		}

		day = 1;
		row = 2; 
		// The label lets the column loop stop both loops as soon as the last day is placed.
		searchCal:
			while (row < 8) { //rows
				// The first row starts at the first weekday's column. Later rows start at weekCol,
				// because month_first_weekday is set to 0 after each row.
				for (int col = month_first_weekday + mSettings.weekCol; col < mSettings.weekCol + 7; col++) { 
					if (mSettings.showWeekNumber) {
						// ISO week numbers are recomputed at each Monday (column 2) and non-ISO
						// ones at each Sunday (column 1), as well as on day 1.
						if(mSettings.iso8601 && (col == 2 || day == 1)){
                             weekNum = CalendarUtilities.weekNumber(year, month, day, true, mSettings.firstDayOne);
						}
						if(!mSettings.iso8601 && (col == 1 || day == 1)){
                             weekNum = CalendarUtilities.weekNumber(year, month, day, false, mSettings.firstDayOne);
						}
						// One-digit week numbers are padded so that every label is three
						// characters wide.
						if (weekNum < 10) {
							month_text[row][0][0] = " "+ weekNum +" ";
						} else {
							month_text[row][0][0] = weekNum + " ";
						}

					}

					// Day text is padded with spaces, for example " 1 ". The Monday-first shift
					// below tests for that exact text.
					month_text[row][col][0] = " " + day + " ";
					// Class 8 makes doADay draw the day in the holiday colour and slanted.
					if (isHoliday(month, day)) {
						month_text[row][col][1] = "8";
					} 
					// isEvent sets highlightCode as a side effect, and the +1 marks an event for
					// doADay.
					if (isEvent(month,day,year)) {
						month_text[row][col][2] = Integer.toString(highlightCode + 1);
					}
					// Today gets highlightCode + 3 when it also has an event, otherwise just 2.
					if (isCurrentMonth == 1 && (day == currentDay)) { //if this day is today
						if (isEvent(month,day,year)) {
							month_text[row][col][2] = Integer.toString(highlightCode + 3);
						} else {
							month_text[row][col][2] = "2";
						}
					}								
					day++; // move to next day of month
					// Past the month's last day: the last cell's position is recorded and
					// placement stops.
					if (day > daysInMonth[leap_year][month]) { 	
						// The last day landed in the first day column. With week numbers on, the
						// Monday-first shift moves that day to the end of the row above.
						if (col == mSettings.weekCol && mSettings.weekCol == 1 ) { //if this is first day-of-week for cal and day exceeds number of days in month
							// With day 29 reached in February, the 28th was the last day, so the
							// year is not a leap year; leap_day records this case for the clean-up
							// below.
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
			lastCol++; // start after the last day of the month
			// Fills the rest of the last week row with 1, 2 and so on of the next month.
			for (int col = lastCol; col < mSettings.weekCol + 7; col++) { 
				month_text[lastRow][col][0] = nextDay + ""; 
				month_text[lastRow][col][1] = "10"; // shade marking a day of another month
				nextDay++;
			}
			// A last day in row 6 leaves row 7 empty, so row 7 is filled entirely with next-month
			// days. A four-week month from Sunday ends in row 5, and the Monday-first shift moves
			// its weeks down one row, so there row 6 is filled.
			if (lastRow == 6 || (lastRow == 5 && movePreDays == 1)) {
				// Continues the next-month numbering through the whole following row.
				for (int col = mSettings.weekCol; col < mSettings.weekCol + 7; col++) { 
					month_text[lastRow + 1][col][0] = nextDay + ""; 
					month_text[lastRow + 1][col][1] = "10"; // shade marking a day of another month
					nextDay++;
				}
				// Recorded so that the Monday-first branch knows row 7 was filled before the
				// shift.
				if (mSettings.mondayFirst) {
					nextRowFilled = true;
				}
				// Row 7 is now the last row in use.
				lastRow = 7;
			}
		}
		// Monday first: the grid is copied, the weekday header is rotated one column left, and
		// every day moves one column left. Each row's Sunday cell goes to the last column of the
		// row above it.
		if (mSettings.mondayFirst) { // if week begins on Monday	
			// Snapshot of the Sunday-first grid. Cells in month_text are replaced from it during
			// the shift, so it has to be taken before any cell moves.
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
			// The Sunday header wraps around to the last column.
			month_text[1][mSettings.weekCol + 6] = grid_array [1][mSettings.weekCol];

			// Day 1 in the first day column means the month starts on a Sunday. With Monday first,
			// that Sunday ends a week, so the whole month moves down one row.
			if (month_text[2][mSettings.weekCol][0].equals(" 1 ")) { // if first of month occurs in first row
				for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+7; col_index++){
					// The first row is blanked, and day 1 is then put in its last cell.
					month_text[2][col_index] = new String[]{"   ","0","0"};
				} 
				month_text[2][mSettings.weekCol + 6] = grid_array [2][mSettings.weekCol];
				
				// Extra-days mode fills the six cells before day 1 with the previous month's last
				// days, continuing the countdown from preMonthDay.
				if (movePreDays == 1) {
					for (int col = mSettings.weekCol + 5; col >= mSettings.weekCol; col--) {
		    			month_text[2][col][0] = preMonthDay + ""; // day of the previous month
						month_text[2][col][1] = "10"; // shade marking a day of another month
						preMonthDay--;
					}
				}

				// Week number for the row that now holds day 1.
				if (mSettings.showWeekNumber) {
					weekNum = CalendarUtilities.weekNumber(year, month, 1, mSettings.iso8601, mSettings.firstDayOne);
					if (weekNum < 10) {
						month_text[2][0][0] = " "+ weekNum +" ";
					} else {
						month_text[2][0][0] = weekNum + " ";
					}
				}

				// Each later row takes the previous Sunday-first row shifted left, with that row's
				// Sunday at the end. Example: old row 2 Monday to Saturday (days 2 to 7) becomes
				// row 3, columns weekCol to weekCol+5, and the old row 3 Sunday (8) fills its last
				// cell.
				for (int row_index = 3; row_index < 8; row_index++) {
					month_text[row_index][0] = grid_array[row_index-1][0];
					for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+6; col_index++){
						month_text[row_index][col_index] = grid_array[row_index-1][col_index+1];
					}
					month_text[row_index][mSettings.weekCol + 6] = grid_array [row_index][mSettings.weekCol]; // put next row first item here
				}
			} else { // if first of month occurs later in the first row
				// The month starts on Monday or later, so each row is shifted left in place and
				// takes the following row's Sunday as its last cell.
				for (int row_index =2; row_index < 8; row_index++) {
					for (int col_index = mSettings.weekCol; col_index < mSettings.weekCol+6; col_index++){
						month_text[row_index][col_index] = grid_array[row_index][col_index+1];
					}
					if (row_index <7){
						month_text[row_index][mSettings.weekCol + 6] = grid_array [row_index+1][mSettings.weekCol]; // put next row first item here					
					}
					// Row 7 has no following row to take a Sunday from, so its last cell is
					// blanked.
					if (row_index == 7) { // blank the last cell of the last row
						month_text[7][mSettings.weekCol+6] = new String[]{"   ","0","0"};
					}
				}	
			}					
			// Row 7 was filled with next-month days before the in-place shift blanked its last
			// cell, so the next number goes there.
			if (nextRowFilled && movePreDays == 0) { // last row was filled with next-month days and the first row was not shifted
				if (mSettings.showWeekNumber) {
					// Index of the last day column: 7 with week numbers, 6 without.
					mDays = 7;
				} else {
					mDays = 6;			
				}
				month_text[7][mDays][0] = nextDay + "";
				month_text[7][mDays][1] = "10"; 	// shade marking a day of another month
			}
			// If row 7's last cell is still blank, the next-month numbering continues into it.
			if (mSettings.singleMonthExtraDays && oneMonthView) { // if want to display days of next month 
				if (mSettings.showWeekNumber) {
					mDays = 7;
				} else {
					mDays = 6;			
				}
				if (month_text[7][mDays][0].equals("   ")) {
					month_text[7][mDays][0] = nextDay + "";
					month_text[7][mDays][1] = "10"; // shade marking a day of another month
				}
				if (leap_day == true) {
					month_text[lastRow-1][0][0] = "  ";
				}
			}
			if (lastDayInFirstCol == true) { // last day of the month was alone in its row
				month_text[lastRow][0][0] = "  ";
			}	                
		} 
		
		return month_text;
	}
	
	
	/**
	 * Inflates the menu resource; the items are handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

    /** Handle selections of options from the menu. */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each menu item starts another activity and passes its parameters in a Bundle. Items
        // started with startActivityForResult report back through onActivityResult by request
        // code. Destructive items ask for a Yes/No confirmation first, and their intent is only
        // filled and started inside the Yes handler.
        String string;

        Intent about;
        Bundle aboutBundle;

        // A default About intent; each help item below builds its own.
        about = new Intent(MyYearCalendar.this, About.class);
        aboutBundle = new Bundle();

          switch (item.getItemId()) {
            case R.id.entry:
                // Start Year Entry Activity to display a full year
                Intent yearEntry = new Intent(this, YearEntryActivity.class);
                Bundle yearEntryBundle = new Bundle();
                yearEntryBundle.putInt("Year", year);
                yearEntry.putExtras(yearEntryBundle);
                // Request 1 returns the chosen year in the Year extra.
                startActivityForResult(yearEntry, 1);
                return true;
            case R.id.listEvents:
                Intent eventList = new Intent(this, EventListActivity.class);
                Bundle eventBundle = new Bundle();
                eventBundle.putBoolean("Single",false);
                eventBundle.putInt("ProfileIndex", profileIndex);
                eventBundle.putString("Year", Integer.toString(year));
                eventBundle.putBoolean("MenuCall", true);
                eventBundle.putBoolean("FullView", fullView); // tells Eventlist from view
                eventList.putExtras(eventBundle);
                startActivity(eventList);
                return true;
            case R.id.enterEvent:
                Intent eventEntry = new Intent(this, EventEntryActivity.class);
                Bundle eventEntryBundle = new Bundle();
                eventEntryBundle.putInt("ProfileIndex", profileIndex);
                eventEntryBundle.putString("YearString", Integer.toString(year));
                eventEntryBundle.putBoolean("MenuCall", true);
                eventEntry.putExtras(eventEntryBundle);
                startActivity(eventEntry);
                return true;
            case R.id.searchEvents:
                // Start the Event Search Activity
                Intent searchEvent = new Intent(MyYearCalendar.this, EventSearchActivity.class);
                Bundle searchBundle = new Bundle();
                searchEvent.putExtras(searchBundle);
                startActivity(searchEvent);
                return true;
            case R.id.current:
                // Set the year to the current year and display a full year
                year = c.get(Calendar.YEAR);
                // If the current year is one past specialViewYear, the view steps back one year,
                // so the period labelled specialViewYear is shown.
                if (mSettings.specialView && (year - mSettings.specialViewYear == 1)) {
                    --year;
                }
                setContentView(new CalendarView(this));
                if (mSettings.autoDateRoll) {
                    handler.post(runableCode);
                }
                return true;
            case R.id.exit:
                // Set the year to the current year
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH) + 1;
                // Flag the application as being in a start condition
                startUp = true;
                // Flag the application as viewing in the full view, not a selected month view
                fullView = true;
                // Stop the runable code for auto date roll
                if (mSettings.autoDateRoll) {
                    handler.removeCallbacks(runableCode);
                }
                finish();
                return true;
            case R.id.resetPrefs:
                Intent prefUtility = new Intent(this, PrefUtilities.class);
                Bundle utilbundle = new Bundle();

                // The reset runs only on Yes. The Bundle and Intent are captured by the lambda and
                // filled at that moment.
                AlertDialog.Builder profileDel = new AlertDialog.Builder(this);
                AlertDialog profileWarn = profileDel.create();
                profileWarn.setMessage(getString(R.string.ResetPreferencesToDefaults));
                profileWarn.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    utilbundle.putString("Name","resetAll");
                    utilbundle.putInt("ProfileIndex", profileIndex);
                    prefUtility.putExtras(utilbundle);
                    // Request 102 has no branch of its own in onActivityResult; only the common
                    // redraw at its end runs.
                    startActivityForResult(prefUtility, 102);
                });
                profileWarn.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileWarn.show();
                return true;
            case R.id.restorePrefs:
                Intent restoreUtility = new Intent(this, PrefUtilities.class);
                Bundle restoreBundle = new Bundle();

                profileDel = new AlertDialog.Builder(this);
                profileWarn = profileDel.create();
                profileWarn.setMessage(getString(R.string.RestorePreferencesToSavedValues));
                profileWarn.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    restoreBundle.putString("Name", "restoreAll");
                    restoreBundle.putInt("ProfileIndex", profileIndex);
                    restoreUtility.putExtras(restoreBundle);
                    startActivityForResult(restoreUtility, 102);
                });
                profileWarn.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileWarn.show();
                return true;
            case R.id.storePrefs:
                Intent backupUtility = new Intent(this, PrefUtilities.class);
                Bundle backupBundle = new Bundle();
                backupBundle.putString("Name","backupAll");
                backupBundle.putInt("ProfileIndex", profileIndex);
                backupUtility.putExtras(backupBundle);
                startActivity(backupUtility);
                return true;
            case R.id.legacyToExpanded:
                Intent legacyUp = new Intent(this, PrefUtilities.class);
                Bundle uBundle = new Bundle();

                AlertDialog.Builder profileLeg = new AlertDialog.Builder(this);
                AlertDialog profileUpdate = profileLeg.create();
                profileUpdate.setMessage(getString(R.string.PopulateExpandedColorswithLegacyColorValues));
                profileUpdate.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    uBundle.putString("Name","LegacyToExpanded");
                    uBundle.putInt("ProfileIndex", profileIndex);
                    legacyUp.putExtras(uBundle);
                    startActivityForResult(legacyUp, 102);
                });
                profileUpdate.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                profileUpdate.show();
                return true;
            case R.id.legend:
                startActivity(new Intent(this, HighlightLegendActivity.class));
                return true;
            case R.id.listHolidays:
                Intent holidayList = new Intent(this, HolidayListActivity.class);
                Bundle holidayBundle = new Bundle();
                holidayBundle.putInt("Year", year);
                holidayList.putExtras(holidayBundle);
                startActivity(holidayList);
                return true;
            case R.id.allHolidayList:
                if (!mSettings.detailedAllHolidayList) {
                    Toast.makeText(this, getString(R.string.PreparingHolidayListScreen), Toast.LENGTH_SHORT).show();
                    Intent holidayList2 = new Intent(MyYearCalendar.this, About.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("Name", "allHolidayList");
                    bundle2.putString("Title", getString(R.string.AllHolidaysList));
                    holidayList2.putExtras(bundle2);
                    startActivity(holidayList2);
                } else {
                    Intent holidaylstall = new Intent(this, HolidayListAllActivity.class);
                    Bundle holidaylallBundle = new Bundle();
                    holidaylallBundle.putInt("Year", year);
                    holidaylstall.putExtras(holidaylallBundle);
                    startActivity(holidaylstall);
                }
                return true;
            case R.id.holidayEntry0:
                // Build custom holiday
                Intent customHoliday;
                Bundle holidayEntryBundle;

                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 0);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry1:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 1);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry2:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 2);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry3:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 3);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.holidayEntry5:
                // Build custom holiday
                customHoliday = new Intent(this, CustomHolidayEntryActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putInt("typeEntry", 5);
                customHoliday.putExtras(holidayEntryBundle);

                startActivityForResult(customHoliday, 5010);
                return true;
            case R.id.deleteCustomHoliday:
                customHoliday = new Intent(this, CustomHolidayListActivity.class);
                holidayEntryBundle = new Bundle();
                holidayEntryBundle.putString("Country", mSettings.country);
                customHoliday.putExtras(holidayEntryBundle);

                startActivity(customHoliday);
                // Unlike the other items, this one leaves the switch with break and ends at the
                // return false below.
                break;
            case R.id.eventExport:
                Intent eventExport = new Intent(this, ExportImportUtilities.class);
                Bundle bundle = new Bundle();

                AlertDialog eventE = new AlertDialog.Builder(this).create();
                // The export file name is part of the warning shown before the existing file is
                // replaced.
                eventE.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.EventExportReplacesexportfile) + " 'MyYearCalendar.ics'!\n" + getString(R.string.Continuewithexport));
                eventE.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    bundle.putString("Action", "EventExport");
                    bundle.putInt("Index", profileIndex);
                    eventExport.putExtras(bundle);
                    startActivity(eventExport);
                });
                eventE.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                eventE.show();
                return true;
            case R.id.eventImport:
                Intent eventImport = new Intent(this, ExportImportUtilities.class);
                Bundle ibundle = new Bundle();

                AlertDialog eventI = new AlertDialog.Builder(this).create();
                eventI.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.EventImportImportsfile) + " 'EventsImport.ics'!\n" + getString(R.string.Continuewithimport));
                eventI.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    ibundle.putString("Action", "EventImport");
                    ibundle.putInt("Index", profileIndex);
                    eventImport.putExtras(ibundle);
                    startActivity(eventImport);
                });
                eventI.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                eventI.show();
                return true;
            case R.id.exportData:
                Intent exportDataIntent = new Intent(this, ExportImportUtilities.class);
                Bundle dexportbundle = new Bundle();

                AlertDialog exportDataDialog = new AlertDialog.Builder(this).create();
                exportDataDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ExportDataReplacesexportfile) + " 'MyYearCalendar.txt'!\n" + getString(R.string.Continuewithexport));
                exportDataDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    dexportbundle.putString("Action", "Export");
                    exportDataIntent.putExtras(dexportbundle);
                    startActivity(exportDataIntent);
                });
                exportDataDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                exportDataDialog.show();
                return true;
            case R.id.exportPreferences:
                Intent exportPrefsIntent = new Intent(this, ExportImportUtilities.class);
                Bundle pexportbundle = new Bundle();

                AlertDialog exportPrefsDialog = new AlertDialog.Builder(this).create();
                exportPrefsDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.Replaceexportfile) + " 'PreferencesExport.txt'!\n" + getString(R.string.Continuewithexport));
                exportPrefsDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    pexportbundle.putString("Action", "ExportPreferences");
                    // Index -1 is passed when profiles are off; otherwise the active profile's
                    // index is passed.
                    if (!mSettings.useProfiles) {
                        pexportbundle.putInt("Index", -1);
                    } else {
                        pexportbundle.putInt("Index", profileIndex);
                    }
                    exportPrefsIntent.putExtras(pexportbundle);
                    startActivity(exportPrefsIntent);
                });
                exportPrefsDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                exportPrefsDialog.show();
                return true;
            case R.id.importData:
                Intent importDataIntent = new Intent(this, ExportImportUtilities.class);
                Bundle dimportbundle = new Bundle();

                AlertDialog importDialog = new AlertDialog.Builder(this).create();
                importDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ImportDataReplacesAllEventsandSettings) + "\n" + getString(R.string.Continuewithimport));
                importDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    dimportbundle.putString("Action", "Import");
                    importDataIntent.putExtras(dimportbundle);
                    // Request 101: on success, profiles are turned off and the base settings are
                    // reloaded.
                    startActivityForResult(importDataIntent, 101);
                });
                importDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                importDialog.show();
                return true;
            case R.id.importPreferences:
                Intent importPrefsIntent = new Intent(this, ExportImportUtilities.class);
                Bundle pimportbundle = new Bundle();

                AlertDialog importPrefsDialog = new AlertDialog.Builder(this).create();
                importPrefsDialog.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ReplacesPreferenceSettings) + "\n" + getString(R.string.Continuewithimport));
                importPrefsDialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    pimportbundle.putString("Action", "ImportPreferences");
                    if (!mSettings.useProfiles) {
                        pimportbundle.putInt("Index", -1);
                    } else {
                        pimportbundle.putInt("Index", profileIndex);
                    }
                    importPrefsIntent.putExtras(pimportbundle);
                    startActivityForResult(importPrefsIntent, 103);
                });
                importPrefsDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                importPrefsDialog.show();
                return true;
            case R.id.clearAllData:
                Intent destroy = new Intent(this, ExportImportUtilities.class);
                Bundle clearBundle = new Bundle();
                AlertDialog destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ClearsAllEventDataHighlightDefinitionsandProfileLabels) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    clearBundle.putString("Action","ClearAll");
                    destroy.putExtras(clearBundle);
                    // Request 100: on success, profiles are turned off, the default profile is
                    // reset to 0 and the base settings are reloaded.
                    startActivityForResult(destroy, 100);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                destruction.show();
                return true;
            case R.id.clearEventData:
                Intent clearIntent = new Intent(this, ExportImportUtilities.class);
                Bundle eventsClearBundle = new Bundle();
                destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.Continue) + "\n" + getString(R.string.ClearsAllEventData) + "\n" + getString(R.string.HighlightDefinitionsandProfileLabelsareunchanged) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    eventsClearBundle.putString("Action","ClearEvents");
                    clearIntent.putExtras(eventsClearBundle);
                    // Request 99 has no branch of its own; the common redraw at the end of
                    // onActivityResult runs.
                    startActivityForResult(clearIntent, 99);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                destruction.show();
                return true;
            case R.id.clearProfileEvents:
                Intent profileClearIntent = new Intent(this, ExportImportUtilities.class);
                Bundle profileClearBundle = new Bundle();
                destruction = new AlertDialog.Builder(this).create();
                destruction.setMessage(getString(R.string.CAUTION) + "\n" + getString(R.string.ClearsProfileEvents) + "\n" + getString(R.string.Continue));
                destruction.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.Yes), (dialog, which) -> {
                    profileClearBundle.putString("Action","ClearProfileEvents");
                    if (!mSettings.useProfiles) {
                        profileClearBundle.putInt("Index", -1);
                    } else {
                        profileClearBundle.putInt("Index", profileIndex);
                    }
                    profileClearIntent.putExtras(profileClearBundle);
                    startActivityForResult(profileClearIntent, 99);
                });
                destruction.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.No), (dialog, which) -> {
                });
                destruction.show();
                return true;
            case R.id.exportCustomHolidays:
                Intent expCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle export = new Bundle();
                export.putString("Action", "ExportCustomHolidays");
                expCustHolidays.putExtras(export);
                startActivity(expCustHolidays);
                return true;
            case R.id.importAddCustomHolidays:
                Intent addImportCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle addImport = new Bundle();
                addImport.putString("Action", "ImportAddCustomHolidays");
                addImportCustHolidays.putExtras(addImport);
                startActivity(addImportCustHolidays);
                return true;
            case R.id.importCustomHolidays:
                Intent importCustHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle importBundle = new Bundle();
                importBundle.putString("Action", "ImportCustomHolidays");
                importCustHolidays.putExtras(importBundle);
                startActivity(importCustHolidays);
                return true;
            case R.id.importReplaceCustomHolidays:
                Intent importReplaceCustomHolidays = new Intent(this, ExportImportUtilities.class);
                Bundle replaceImport = new Bundle();
                replaceImport.putString("Action", "ImportReplaceCustomHolidays");
                importReplaceCustomHolidays.putExtras(replaceImport);
                startActivity(importReplaceCustomHolidays);
                return true;
            case R.id.about0: // See the About/Help Page for the current version of the application
                string = getString(R.string.aboutVersion);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutAbout");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about1:
                string = getString(R.string.aboutGeneralHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutGeneralHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about2:
                string = getString(R.string.aboutTwelveMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutTwelveMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about3:
                string = getString(R.string.aboutSixMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutSixMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about4:
                string = getString(R.string.aboutThreeMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutThreeMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about5:
                string = getString(R.string.aboutOneMonthViewHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutOneMonthViewHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about6:
                string = getString(R.string.aboutMenuHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutMenuHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about7:
                string = getString(R.string.aboutPreferencesHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutPreferencesHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about7a:
                string = getString(R.string.aboutPreferencesHelp2);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutPreferencesHelp2");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about8:
                string = getString(R.string.aboutEventEntryandEditHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutEventEntryandEditHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about9:
                string = getString(R.string.aboutProfileHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutProfileHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about10:
                string = getString(R.string.aboutExportImportHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutExportImportHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.about11:
                string = getString(R.string.aboutCustomHolidayHelp);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutCustomHolidayHelp");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.aboutRecentChanges:
                string = getString(R.string.aboutRecentChanges);

                about = new Intent(MyYearCalendar.this,About.class);
                aboutBundle = new Bundle();
                aboutBundle.putString("Name","aboutRecentChanges");
                aboutBundle.putString("Title", string);
                about.putExtras(aboutBundle);

                startActivity(about);
                return true;
            case R.id.preferences: // Preferences menu option
                /* Record the current preference values for those that need to cause action when
                   changed.
                 */
                profilesOn = mSettings.useProfiles;
                // The profile switch and the locale are remembered, so the 3000 result can detect
                // whether either one changed.
                profilesOnState = profilesOn;
                localeState = mSettings.locale;
                // Move to the Preferences Screen
                Intent settings = new Intent(this, CalendarPreferences.class);
                startActivityForResult(settings, 3000);
                return true;
            // Toggles profiles. The new preference is committed before the settings refresh, so
            // mSettings reads the new value.
            case R.id.profilesOnOff:
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor prefEdit = pref.edit();

                if (!mSettings.useProfiles) {
                    // Profiles off - turn on

                    prefEdit.putBoolean("useProfiles", true);
                    // commit writes synchronously, so the Refresh that follows sees the new value.
                    prefEdit.commit();
                    mSettings.Refresh();
                    // Fill the profile array
                    getProfileArray();
                    // check start up preference
                    if (!pref.getBoolean("selectProfileAtStart", true)) {
                        // Get defaultProfile from preferences
                        profileIndex = pref.getInt("defaultProfile", 0);
                        // The profile name is found by its stored index, not by position.
                        for (int i=0; i<profiles.length; ++i){
                            if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
                                profile = profileArray[i][0];
                            }
                          }
                        // Enter the profile
                        haveProfile = true;

                        Intent prefUtils = new Intent(this, PrefUtilities.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Name", "LoadBase"); // load base settings
                        bundle1.putInt("ProfileIndex", profileIndex);
                        prefUtils.putExtras(bundle1);
                        startActivityForResult(prefUtils, 4000);
                    } else {

                    // The picker highlights the default profile's row; the choice comes back as
                    // request 1000.
                    Intent profileSelect = new Intent(this, PickProfileActivity.class);
                    Bundle pickerBundle = new Bundle();

                    int defaultIndex = 0;
                    for (int i = 0; i < profiles.length; ++i) {
                        if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                            defaultIndex = i;
                        }
                    }
                    pickerBundle.putStringArray("Profiles", profiles);
                    pickerBundle.putInt("Profile", mSettings.defaultProfile);
                    pickerBundle.putInt("Index", defaultIndex);
                   profileSelect.putExtras(pickerBundle);
                    startActivityForResult(profileSelect, 1000);
                }
                } else {
                    // Profiles on - turn off
                    /* Set useProfiles to false and load the Base settings */
                    Intent prefUtils = new Intent(this, PrefUtilities.class);
                    Bundle bundle1 = new Bundle();
                    prefEdit.putBoolean("useProfiles", false);
                    prefEdit.commit();
                    mSettings.Refresh();
                    profileIndex = mSettings.defaultProfile;

                    bundle1.putString("Name", "LoadBase"); // load base settings
                    bundle1.putInt("ProfileIndex", 0);
                    prefUtils.putExtras(bundle1);
                    startActivityForResult(prefUtils, 4000);
                }

                return true;
            case R.id.profilesSetDefault:
                // The picker's result 1010 makes the chosen profile the new default.
                Intent profileSelect = new Intent(this, PickProfileActivity.class);
                Bundle pickerBundle = new Bundle();

                getProfileArray();
                int defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1010);

                return true;
            case R.id.profilesEdit:
                // The picker's result 1020 opens the chosen profile for editing.
                profileSelect = new Intent(this, PickProfileActivity.class);
                pickerBundle = new Bundle();

                getProfileArray();
                defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1020);

                return true;
            case R.id.profilesDelete:
                // The picker's result 1030 opens the chosen profile for deletion.
                profileSelect = new Intent(this, PickProfileActivity.class);
                pickerBundle = new Bundle();

                getProfileArray();
                defaultIndex = 0;
                for (int i = 0; i < profiles.length; ++i) {
                    if (profileArray[i][1].equals(Integer.toString(mSettings.defaultProfile))) {
                        defaultIndex = i;
                    }
                }
                pickerBundle.putStringArray("Profiles", profiles);
                pickerBundle.putInt("Profile", mSettings.defaultProfile);
                pickerBundle.putInt("Index", defaultIndex);
                profileSelect.putExtras(pickerBundle);
                startActivityForResult(profileSelect, 1030);

                return true;
            case R.id.profilesCreate:
                // Profile creation comes back as request 2000, which reloads the profile list.
                Intent profileIdIntent = new Intent(this, ProfileIdActivity.class);
                Bundle idBundle = new Bundle();
                idBundle.putString("Name", "Create");
                profileIdIntent.putExtras(idBundle);
                startActivityForResult(profileIdIntent, 2000);
                return true;

            default:

        }

        // Reached for unknown items and for deleteCustomHoliday, which leaves the switch with
        // break.
        return false;
    }

    /**
     * Dispatches on the request code. Several codes start another helper, whose own result arrives
     * later under a new code. After every result, matched or not and whatever its result code, the
     * settings are refreshed and the calendar is drawn again.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request 1 (year entry) sets the year directly.
      if (resultCode == RESULT_OK && requestCode == 1) {
        Bundle b = data.getExtras();
        year = b.getInt("Year");
      }
      // Request 2 (go to date): a year of 0 leaves the year unchanged, and a month outside 1 to 12
      // leaves the month unchanged.
      if (resultCode == RESULT_OK && requestCode == 2) {
        Bundle b = data.getExtras();
        int tempYear = b.getInt("Year");
        int tempMonth = b.getInt("Month");
        if (tempYear != 0) {
          year = tempYear;
        }
        if ((tempMonth >= 1) && (tempMonth <= 12)) {
          month = tempMonth;
        }
      }

      // After all data is cleared, profiles are turned off, the default profile becomes 0, and the
      // base settings are reloaded under index 0 with request 4000.
      if (resultCode == RESULT_OK && requestCode == 100) {
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle b = new Bundle();
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();
        edit.putBoolean("useProfiles", false);
        edit.putInt("defaultProfile", 0);
        edit.commit();

        mSettings.Refresh();
        profileIndex = mSettings.defaultProfile;

        getProfileArray();

        b.putString("Name", "LoadBase");
        b.putInt("ProfileIndex", 0);
        i.putExtras(b);
        startActivityForResult(i, 4000);
      }

      // After a data import, profiles are turned off and the base settings are reloaded under
      // index 0.
      if (resultCode == RESULT_OK && requestCode == 101) {
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle b = new Bundle();
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();
        edit.putBoolean("useProfiles", false);
        edit.commit();

        mSettings.Refresh();

        b.putString("Name", "LoadBase");
        b.putInt("ProfileIndex", 0);
        i.putExtras(b);
        startActivityForResult(i, 4000);
      }

      // Preferences were imported, so the base settings are reloaded for the current profile. This
      // helper is not started for a result.
      if (resultCode == RESULT_OK && requestCode == 103) {
        mSettings.Refresh();
        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "LoadBase1");
        c.putInt("ProfileIndex", profileIndex);
        i.putExtras(c);
        startActivity(i);
      }


      // The picker returns a position in profiles; column 1 of profileArray at that position gives
      // the stored index.
      if (resultCode == RESULT_OK && requestCode == 1000) {
        Bundle extras;
        extras = data.getExtras();
        int selectedProfile = extras.getInt("Profile");
        profile = profiles[selectedProfile];
        profileIndex = Integer
            .parseInt(profileArray[extras.getInt("Profile")][1]);

        haveProfile = true;

        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "LoadBase");
        c.putInt("ProfileIndex", profileIndex);

        i.putExtras(c);
        startActivityForResult(i, 4000);
      }

      // The new default is saved, then the base settings are updated. Request 4010 only refreshes
      // and redraws.
      if (resultCode == RESULT_OK && requestCode == 1010) {
        String selectedProfile;
        SharedPreferences.Editor edit = PreferenceManager
            .getDefaultSharedPreferences(this).edit();

        Bundle b = data.getExtras();
        selectedProfile = profileArray[b.getInt("Profile")][1];
        edit.putInt("defaultProfile", Integer.parseInt(selectedProfile));
        edit.commit();

        Intent i = new Intent(this, PrefUtilities.class);
        Bundle c = new Bundle();
        c.putString("Name", "UpdateBase");
        c.putInt("ProfileIndex", profileIndex);
        i.putExtras(c);
        startActivityForResult(i, 4010);
      }

      // The position from the picker becomes a stored index before the edit screen opens.
      if (resultCode == RESULT_OK && requestCode == 1020) {
        int selectedProfile;
        Bundle b = data.getExtras();
        selectedProfile = Integer
            .parseInt(profileArray[b.getInt("Profile")][1]);

        Intent i = new Intent(this, ProfileIdActivity.class);
        Bundle c = new Bundle();
        c.putString("Name", "Edit");
        c.putInt("ProfileIndex", selectedProfile);
        i.putExtras(c);
        startActivityForResult(i, 2000);
      }

      // Deletion also receives the current profile and the profile switch.
      if (resultCode == RESULT_OK && requestCode == 1030) {
        int selectedProfile;
        Bundle b = data.getExtras();
        selectedProfile = Integer
            .parseInt(profileArray[b.getInt("Profile")][1]);

        Intent i = new Intent(this, ProfileIdActivity.class);
        Bundle c = new Bundle();
        c.putString("Name", "Delete");
        c.putInt("ProfileIndex", selectedProfile);
        c.putInt("CurrentProfile", profileIndex);
        c.putBoolean("UseProfiles", mSettings.useProfiles);
        i.putExtras(c);
        startActivityForResult(i, 2000);
      }

      if (resultCode == RESULT_OK && requestCode == 2000) { // return from ProfileIdActivity
        // Profiles may have been renamed or removed, so the list and the current profile's name
        // are reloaded.
        getProfileArray();

        // Look up the name of the current profile again
        for (int i = 0; i < profileArray.length; ++i) {
          if (profileIndex == Integer.parseInt(profileArray[i][1])) {
            profile = profileArray[i][0];
          }
        }
      }

      // Preferences closed. If the profile switch is unchanged, the base settings are updated. If
      // profiles were turned on, the picker opens at row 0. If they were turned off, the base
      // settings are loaded. A changed locale then recreates the activity, which keeps the static
      // state and skips the start-up path.
      if (resultCode == RESULT_OK && requestCode == 3000) {
        mSettings.Refresh();
        if (profilesOnState == mSettings.useProfiles) {
          Intent i = new Intent(this, PrefUtilities.class);
          Bundle c = new Bundle();
          c.putString("Name", "UpdateBase");
          c.putInt("ProfileIndex", profileIndex);
          i.putExtras(c);
          startActivityForResult(i, 4010);
        } else {
          if (mSettings.useProfiles) {
            getProfileArray();

            Intent i = new Intent(this, PickProfileActivity.class);
            Bundle b = new Bundle();
            b.putStringArray("Profiles", profiles);
            b.putInt("Profile", 0);
            b.putInt("Index", 0);
            i.putExtras(b);
            startActivityForResult(i, 1000);
          } else {
            Intent i = new Intent(this, PrefUtilities.class);
            Bundle b = new Bundle();

            b.putString("Name", "LoadBase");
            b.putInt("ProfileIndex", profileIndex);

            i.putExtras(b);
            startActivityForResult(i, 4000);
          }
        }

        if (!localeState.equals(mSettings.locale)) {
          recreate();
        } 
      }

      // Request 4000 marks a finished profile or base-settings load. The first one after launch
      // applies the start-up view and clears startUp.
      if (resultCode == RESULT_OK && requestCode == 4000) {
        mSettings.Refresh();

        // On first start, select the view chosen in the settings
        if (startUp == true) {
            oneMonthView = false;
            sixMonthView = false;
            threeMonthView = false;
            fullView = false;
            if (mSettings.startUpView.equals("Twelve Month View")) {
                fullView = true;
            }
            if (mSettings.startUpView.equals("Six Month View")) {
                sixMonthView = true;
            }
            if (mSettings.startUpView.equals("Three Month View")) {
                threeMonthView = true;
            }
            if (mSettings.startUpView.equals("One Month View")) {
                oneMonthView = true;
            }
            // The special view opens on its configured period start year.
            if (mSettings.specialView) {
                year = mSettings.specialViewYear;
            }
            startUp = false;
        }

        setContentView(new CalendarView(this));

        // Restarts the midnight refresh for the new view.
        if(mSettings.autoDateRoll)
            handler.post(runableCode);
        // Events are flashed at start-up only below SDK level S. This braceless if covers the
        // following if.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
        if (mSettings.flashEventsAtStartup) {
          Calendar c = Calendar.getInstance();
            flashEvents(c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        }
      }

      // Request 4010 only refreshes the settings and redraws.
      if (resultCode == RESULT_OK && requestCode == 4010) { 
        mSettings.Refresh();
        setContentView(new CalendarView(this));
        
        if(mSettings.autoDateRoll)
            handler.post(runableCode);
      }

      // Always redraw the calendar with the current settings
      mSettings.Refresh();
      
      // Runs for every request and result code, including cancelled activities, so even an
      // activity that returned nothing leads to a refresh and a redraw.
      setContentView(new CalendarView(this));
      
      if(mSettings.autoDateRoll)
          handler.post(runableCode);
  }

    /**
     * Touches the view does not consume reach the activity and are passed to the detector of the
     * most recent CalendarView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
    return myGestureDetector.onTouchEvent(me);
  }

	/**
	 * Maps a touch at x, y to the month drawn there and stores it in the static month, and in year
	 * when the special view wraps, without changing the view flags. Full view splits the canvas
	 * into equal bands below the notice area. The three- and six-month views add the touched
	 * block's position to the displayed period. With notice set, events are flashed below SDK
	 * level S.
	 */
	public void monthPressed(float x, float y, boolean notice) {

		// Which half of the year is shown: 0 for January to June, 1 for July to December. The
		// six-month branch recomputes it.
		int view = month < 7 ? 0 : 1;

		//Get display dimensions

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayHeight = metrics.heightPixels;
		// A local value that hides the static noticeArea, worked out again from the current
		// display metrics.
		int noticeArea = displayHeight-canvasHeight;

		//Full View

		if (fullView) {
			if (portrait && !mSettings.threeByFour) {
				// Portrait two-column layout: six bands, each a sixth of the canvas height, split
				// into a left and a right half.
				float square = canvasHeight / 6;
				if (x < metrics.widthPixels / 2) {
					// counter runs one behind i, so with portraitRow the left column gives i + i -
					// 1 = 1, 3, 5, and so on. Without it, the left column is months 1 to 6.
					int counter = -1;
					for (int i = 1; i < 7; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								month = i + counter;
							} else {
								month = i;
							}
							// The special view starts its twelve months at specialViewStartMonth,
							// and months past 12 wrap into the next year. With start 9, band
							// position 5 gives 13, which becomes January of year + 1.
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
				if (x > metrics.widthPixels / 2) {
					// counter keeps pace with i, so with portraitRow the right column gives 2, 4,
					// 6, and so on. Without it, the right column is months 7 to 12.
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
				// Three-by-four layout: four bands high and three columns a third of the display
				// wide each.
				float square = canvasHeight / 4;
				if (x < metrics.widthPixels / 3 ) {
					int counter = -1;
					for (int i = 1; i < 5; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.portraitRow) {
								// Row-wise, band r in column c is month 3(r-1)+c; column-wise it
								// is 4(c-1)+r. Example: band 2 in the middle column is month 5
								// row-wise and 6 column-wise.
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
				// Landscape: three bands and four quarter-width columns. Row-wise the month is
				// 4(r-1)+c; column-wise it is 3(c-1)+r.
				float square = canvasHeight / 3;
				if (x < metrics.widthPixels / 4 && x >= 0) {
					int counter = -1;
					for (int i = 1; i < 4; i++) {
						counter++;
						if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.landscapeRow) {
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
				// The portrait three-month view stacks months vertically, and the touched block's
				// offset is added to the displayed month. With firstPositionThreeMonth the
				// displayed month is the first block (offsets 0 to 2); otherwise it is in the
				// middle (offsets -1 to +1).
				if (portrait) {
					float square = canvasHeight/3;
					for (int i = 1; i < 4; i++) {
						if (y > (square * (i - 1)) + noticeArea && y <= square * i + noticeArea) {
							if (mSettings.firstPositionThreeMonth) {
								month = month + (i - 1);
							} else {
								month = month + (i - 2);
							}
						}
					}
				}
				else {
					// In landscape the three months sit side by side in thirds of the canvas
					// width.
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
				// Wraps the result back into 1 to 12 and moves the year with it.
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
				// specialM shifts positions so they start at specialViewStartMonth. view chooses
				// which half of the period is on screen, and prevYear with specialY marks that
				// this half began in the previous calendar year.
				int specialM = 0;
				int specialY = 0;
				boolean prevYear = false;
				if (mSettings.specialView){
					specialM = mSettings.specialViewStartMonth-1;
					// Start month 1 to 6: months from the start through start + 5 form the first
					// half, in one calendar year. Later months form the second half. Months before
					// the start are the second half of last year's period. With start 4, months 4
					// to 9 give half 0, 10 to 12 give half 1, and 1 to 3 give half 1 with the year
					// one lower.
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
					// Start month 7 to 12: months from the start on are the first half. Months six
					// or fewer before the start are the second half of last year's period, and
					// earlier months are the first half of last year's period. With start 9, month
					// 5 gives view 1 and month 1 gives view 0, both counted from the previous
					// year.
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
									// The touched position, plus six for the second half, then
									// shifted to the period start.
									month = i + counter + (6 * view);
								} else {
									month = i + 0 + (6 * view);
								}
								month = month+specialM;
								if (month > 12){
									month = month - 12;
									year ++;
								}
								// The previous-year shift is applied after the wrap into the next
								// year.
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
					// Landscape six-month view: two bands of three quarter... columns each a third
					// of the display wide.
					float square = canvasHeight / 2;
					if (x < metrics.widthPixels / 3 && x >= 0) {
						int counter = -1;
						for (int i = 1; i < 3; i++) {
							counter++;
							if (y > square * (i - 1) + noticeArea && y <= square * i + noticeArea) {
								if (mSettings.landscapeRow) {
									// Row-wise 3(r-1)+c; column-wise i + 0, 2 or 4, which matches
									// onDraw's (c-1)*2 + r for two rows.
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
		// Events are flashed only for taps that asked for it, and only below SDK level S.
		if (mSettings.flashEventsNotice && notice == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			flashEvents(month, year);
		}
	}

	/**
	 * Converts a touch in the one-month view to the day number in that cell of monthArray(year,
	 * month). Returns 32 when the touch misses the day rows or lands on a blank cell. With
	 * singleMonthExtraDays, a previous-month day in the first week row comes back minus 100, and a
	 * next-month day in the last two rows plus 100, so callers can tell them apart.
	 */
	public int dayPressed(float x,float y){
		String[][][] monthArray = monthArray(year, month);

		float width = oneMonthViewWidth;
		float height = oneMonthViewHeight;

		int c1 = 0;
		int c2 = 0;
		float c3;

		// The vertical offset is a fixed fraction of the canvas in portrait when the notice area
		// is tiny, and the notice area otherwise.
		if (portrait && noticeArea < 6) {
			c3=canvasHeight*0.0363f;
		}
		else {
			c3=noticeArea;
		}

		y = y-c3;
		boolean found = false;

		// onDraw puts row i's baseline at (i+2) cell heights. The band runs from three quarters of
		// a cell above it to a quarter below (0.85 and 0.15 in landscape).
		for (int i = 0; !found && i < 9; i++) {
			if (portrait) {
				if (y >= (i + 2) * height - (height * 0.75) && y <= (i + 2) * height + (height * 0.25)) {
					c1 = i;
					// Setting i past the bound, together with found, ends the loop at the first
					// matching band.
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
		// Column j is drawn at (j+1) cell widths. The band reaches half a cell on each side, and
		// c2 converts the loop index back to the grid column.
		for (int i = 0; !found&&i < mSettings.weekCol+9; i++) {
			if (x >= (i+mSettings.weekCol) * width - (width *.5f) && x <= (i+mSettings.weekCol) * width + (width *.5f)) {
				c2 = i - 1+mSettings.weekCol;
				i = mSettings.weekCol+9;
				found = true;
			}
		}

		// Rows 0 and 1 are the label rows. They become 0, and row 0 is never read for a date, so
		// the result stays 32.
		if (c1 < 2) {
			c1 = 0;
		}
		if (c1 > 7) {
			c1 = 7;
		}
		// Columns are limited to the seven day columns, so the week-number column is never read.
		if (c2 < mSettings.weekCol) {
			c2 = mSettings.weekCol;
		}
		if (c2 > mSettings.weekCol+6) {
			c2 = mSettings.weekCol+6;
		}

		int date = 32;

		// A non-blank cell in a week row is parsed as the day, with the padding trimmed.
		if(c1!=0 && !monthArray[c1][c2][0].equals("   ")) {
			date = Integer.parseInt(monthArray[c1][c2][0].trim());
		}


		// Extra-days cells: a number above 7 in the first week row must be from the previous
		// month, and a number below 14 in rows 6 or 7 must be from the next month. For example,
		// "30" in row 2 returns -70.
		if (mSettings.singleMonthExtraDays){
			if (date > 7){
				if (c1 == 2 && date != 32){
					// date != 32 keeps the "no day" result unchanged.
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

	/**
	 * Routes a single tap by screen region, in this order: the profile label at the top right
	 * (profiles on), the menu area at the top left, then the Today, lower menu and Go To buttons
	 * at the bottom, then the calendar. In full view, the year title opens year entry and any
	 * other spot opens the touched month. In the other views, taps open moon times, event entry or
	 * day info, or zoom in one step.
	 */
	public void singleTapAction(float x, float y) {
		Intent intent = new Intent(this, YearEntryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("Year", year);
		intent.putExtras(bundle);
		// Height fraction treated as the top label row for the corner taps. It varies with the
		// view and the orientation because the header is a different share of the canvas.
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
			for (int i = 0; i < profiles.length; i++) {
				if (profileArray[i][1].equals(Integer.toString(profileIndex))) {
					profileArrayIndex = i;
				}
			}
			// The top-right third of the label row opens the profile picker at the active
			// profile's row.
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

		// The top-left third of the label row opens the options menu.
		if ((x <= canvasWidth * 0.33f) && (y <= canvasHeight * rowScanHeight)) {
			openOptionsMenu();
			return;
		}

		if (mSettings.todayButton) {
			// These rectangles match those drawn by showTodayButton and the other button helpers.
			// A ratio above 1 selects the portrait sizes, and noticeArea is added because touch y
			// is measured in display coordinates.
			double canvasRatio = (float)canvasHeight / (float)canvasWidth;
			if (((canvasRatio > 1.0) && (x >= canvasWidth * 0.8f) && (y >= canvasHeight - canvasHeight * 0.045f + noticeArea))
			|| ((canvasRatio < 1.0) && (x >= canvasWidth * 0.875f) && (y >= canvasHeight - canvasHeight * 0.055f + noticeArea))) {
				Calendar today = Calendar.getInstance();
				year = today.get(Calendar.YEAR);
				month = today.get(Calendar.MONTH) + 1;
				// In the special full view the year labels the period start, so a month before the
				// start month belongs to last year's period.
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

			// Height above the canvas, used to move the title test into display coordinates.
			float height = displayMetrics.heightPixels - canvasHeight;

			if (portrait) {
				// The middle 30 per cent across and the top 7.5 per cent of the display form the
				// year title, which opens year entry (request 1).
				if ((x >= displayMetrics.widthPixels * .35f) && (x <= displayMetrics.widthPixels - displayMetrics.widthPixels * .35f) && (y <= displayMetrics.heightPixels * 0.075f+height)) {
					startActivityForResult(intent, 1);
				} else if (mSettings.sixMonthViewEnabled || mSettings.threeMonthViewEnabled || mSettings.oneMonthViewEnabled) {
					// monthPressed runs before the view flags change, because it reads fullView to
					// choose the full-view mapping.
					monthPressed(x,y,true);
					fullView = false;
					// Opens the first enabled of the six-, three- and one-month views.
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
				// yActual is the touch in canvas coordinates. The moon line sits near the bottom
				// of the one-month grid, so taps from about 9.35 cell heights down open moon
				// times.
				float oneMonthViewHeightTemp = MyYearCalendar.oneMonthViewHeight;
				float yActual = y-noticeArea;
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
					// dayPressed uses the same cell geometry that onDraw used for the one-month
					// grid.
					int my_day = dayPressed(x,y);
					// The profile list is reloaded to find the active profile's row for event
					// entry.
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
					// 32 means no day was hit, so event entry receives an empty day.
					if (my_day == 32) {
						bundle1.putString("Day", "");
					} else {
						bundle1.putString("Day", "" + my_day);
					}
					bundle1.putString("Month", "" + month);
					// A negative value is a previous-month day: -70 gives day 30 of the month
					// before, and in January also the year before.
					if (my_day < 0){
						bundle1.putString("Day", "" + (my_day + 100));
						if ((month - 1) == 0){
							bundle1.putString("Month", "12");
							bundle1.putString("Year", "" + (year - 1));
						} else {
							bundle1.putString("Month", "" + (month - 1));
						}
					}
					// A value above 100 is a next-month day: 103 gives day 3 of the month after,
					// and in December also the year after.
					if (my_day > 100){
						bundle1.putString("Day", "" + (my_day - 100));
						if ((month + 1) == 13){
							bundle1.putString("Month", "1");
							bundle1.putString("Year", "" + (year + 1));
						} else {
							bundle1.putString("Month", "" + (month + 1));
						}
					}
					// Event entry takes priority over day info. Day info opens only when an actual
					// day was hit.
					if (!mSettings.entryFromOneDisabled) {
						bundle1.putInt("ProfileIndex", profileIndex);
						bundle1.putInt("Index", profileArrayIndex);
						intent1.putExtras(bundle1);
						startActivity(intent1);
					} else	if (mSettings.showDayInfoEnabled) {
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
				// Zooms in one step from the six- or three-month view; monthPressed picks the
				// target month first.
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
				// The view is rebuilt after every tap outside the full view, including taps that
				// only started another activity.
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
					// The landscape path calls dayPressed after starting the bundle; the day
					// handling that follows matches the portrait path.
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
	 * Resets the static date to today and sets startUp, so the next launch goes through start-up
	 * again. It then stops the midnight refresh and finishes.
	 */
	private void exitApplication() {
		Calendar todayInRun = Calendar.getInstance();
		year = todayInRun.get(Calendar.YEAR);
		month = todayInRun.get(Calendar.MONTH) + 1;
		startUp = true;
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
		finish();
	}

	/**
	 * Exits at once unless exit confirmation is on; otherwise a Yes/No dialog decides.
	 */
	private void doubleTapAction() {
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

	/**
	 * Opens the event list for a single month. In the full, three- and six-month views,
	 * monthPressed first picks the month under the finger without flashing events; in the
	 * one-month view the displayed month is used.
	 */
	public void longPressAction(float x, float y) {
		if (closingDown) {
			closingDown = false;
			return;
		}
		int monthIndex;
		String mymonth;
		String myyear;
			mymonth = "" + month;
			myyear = "" + year;
			monthIndex = month;
		Intent intent = new Intent(this, EventListActivity.class);
		Bundle bundle = new Bundle();
		if (fullView){
			monthPressed(x,y,false);
			mymonth = "" + month;
			monthIndex = month;
			myyear = ""+ year;
			// The special view's year is stepped back after the month is read, so the full-view
			// label stays on the period start while myyear keeps the month's own year. With start
			// 9 and label 2023, a tap on January sets year 2024; the list gets 2024, and year
			// returns to 2023.
			if (mSettings.specialView && (month < mSettings.specialViewStartMonth)) year--;
		}
		// The three- and six-month views also take the month from the touch position.
		if (!fullView && (threeMonthView || sixMonthView)){
			monthPressed(x,y,false);
			mymonth = "" + month;
			monthIndex = month;
			myyear = ""+year;
		}
		bundle.putString("Year", myyear);
		bundle.putString("Month", mymonth);
		bundle.putInt("Index", monthIndex);
		bundle.putBoolean("Single", true);
		bundle.putInt("ProfileIndex", profileIndex);
		bundle.putBoolean("MenuCall", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Rebuilds the view only after start-up, so the midnight refresh cannot draw before a profile
	 * is loaded.
	 */
	public void updateView(){
		if (!startUp)setContentView(new CalendarView(MyYearCalendar.this));
	}

	/**
	 * Each new CalendarView sets its cell sizes from the current canvas size and the settings.
	 * View into which the calendar, its buttons, the countdown line and
	 * the event highlights are drawn.
	 * Draws the whole calendar. width and height hold the cell size of the layout being drawn and
	 * are reassigned in each view.
	 */
	public class CalendarView extends View
	{
	/**
	 * Cell width of the layout currently being drawn. onDraw sets width and height for each view,
	 * and the draw helpers read them.
	 */
	private float width;
	private float height;

		/**
		 * Each view creates its own gesture detector, and the activity forwards touches to the
		 * newest one.
		 */
		public CalendarView(Context context)
		{
			super(context);
			myGestureDetector = new GestureDetector(MyYearCalendar.this, new myGestureListener());
		}

		/**
		 * Works out the cell size for every layout from the new canvas size, so switching views
		 * needs no new measurement. Heights divide the canvas into month blocks of 8 rows, or 9
		 * with the moon line, plus header and button space. The portrait full view, for example,
		 * uses 6 x 8 + 5 = 53 rows, or 6 x 9 + 5 = 59.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int old_w, int old_h)
		{

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			// On SDK levels 21 to 23, a size larger than the display is reduced to the display
			// size, minus the notice area left from the previous layout for the height.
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
			// Space above the canvas in display pixels. Touch code adds it to canvas-based y
			// limits.
			noticeArea = dm.heightPixels - canvasHeight;

			moonPhaseRow = 0;
			if (mSettings.showMoonPhase) moonPhaseRow = 1;

			if (w < h) {
				portrait = true;
				// Each month column is weekCol + 8 cells wide. With week numbers and two columns
				// this is 2 + 16 = 18 cells, so a 1080-pixel width gives 60-pixel cells.
				fullViewWidth = w / (float) (mSettings.weekCol * 2 + 16);
				if (mSettings.showMoonPhase)
					fullViewHeight = h / 59.0f;
				else
					fullViewHeight = h / 53.0f;

				// Three-by-four: three month columns, and 4 x 8 + 4 = 36 rows, or 40 with the moon
				// line.
				threeByFourWidth = w / (float) (mSettings.weekCol * 3 + 24);
				if (mSettings.showMoonPhase)
					threeByFourHeight = h / 40.0f;
				else
					threeByFourHeight = h / 36.0f;

				// Three-month portrait: one column, and blocks of 9 rows stacked three high,
				// giving 30 rows, or 33 with the moon line.
				threeMonthViewWidth = w / (float) (mSettings.weekCol + 8);
				if (mSettings.showMoonPhase)
					threeMonthViewHeight = h / 33.0f;
				else
					threeMonthViewHeight = h / 30.0f;

				// One-month: one column, and ten rows for header, labels and weeks, or 11 with the
				// moon line.
				oneMonthViewWidth = w / (float) (mSettings.weekCol + 8);
				if (mSettings.showMoonPhase)
					oneMonthViewHeight = h / 11.0f;
				else
					oneMonthViewHeight = h / 10.0f;

				// Six-month portrait: two columns, and 3 x 8 + 4 = 28 rows, or 31 with the moon
				// line.
				sixMonthViewWidth = w / (float) (mSettings.weekCol * 2 + 16);
				if (mSettings.showMoonPhase)
					sixMonthViewHeight = h / 31.0f;
				else
					sixMonthViewHeight = h / 28.0f;

				strokeWidth = 0.002f * canvasHeight;
			} else {
				portrait = false;
				// Landscape full view: four month columns, and 3 x 8 + 4 = 28 rows, or 31 with the
				// moon line.
				fullViewWidth = w / (float) (mSettings.weekCol * 4 + 32);
				if (mSettings.showMoonPhase)
					fullViewHeight = h / 31.0f;
				else
					fullViewHeight = h / 28.0f;

				// Three-month landscape: three columns side by side, and one block of 8 + 4 = 12
				// rows, or 13.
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

				// Six-month landscape: three columns, and 2 x 8 + 4 = 20 rows, or 22 with the moon
				// line.
				sixMonthViewWidth = w / (float) (mSettings.weekCol * 3 + 24);
				if (mSettings.showMoonPhase)
					sixMonthViewHeight = h / 22.0f;
				else
					sixMonthViewHeight = h / 20.0f;

				strokeWidth = 0.002f * canvasWidth;
			}
			super.onSizeChanged(w,h,old_w,old_h);
		}

        /**
         * Method: showMenuButton: Draws the menu button centered on x.
         * The button size is the smaller of width and buttonHeight.
         *
         * @param canvas
         * @param x
         * @param y
         * @param width
         * @param buttonHeight
         */
        protected void showMenuButton(
            Canvas canvas,
            float x,
            float y,
            float width,
            float buttonHeight
        )
        {
            int menuButtonSourceId = R.drawable.icmenubutton;

            if (width > buttonHeight)
            {
                width = buttonHeight;
            }

            // The bitmap is as wide as the reduced width, centred on x, and reaches from three
            // quarters of that width above y to a quarter below, so it sits on a text baseline.
            float w = width * .5f;

            canvas.drawBitmap(
                BitmapFactory.decodeResource(getResources(), menuButtonSourceId),
                null,
                new RectF(x - w, y - width * .75f, x + w, y + width * .25f),
                null);
        }

        /**
         * Method. lowerMenuButton: Draws the menu button (or a blank button
         * while the countdown is on) in the center of the bottom of the
         * canvas, flush with the canvas height.
         */

        protected void lowerMenuButton(
            Canvas canvas
        )
        {
            // The rectangle matches the area singleTapAction tests for a lower menu tap, once
            // noticeArea is removed.
            if ( mSettings.lowerMenuButton )
            {
                int id;
                // A ratio above 1 means portrait: the button is 20 per cent of the width and 4.5
                // per cent of the height. In landscape it is 12.5 and 5.5 per cent.
                float ratio = ( float ) canvasHeight / canvasWidth ;
                if ( mSettings.countDownOn )
                {
                    id = R.drawable.blankbutton;
                }
                else
                {
                    id = R.drawable.menubutton;
                }

                canvas.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), id),
                    null,
                    (ratio > 1)
                    ? new RectF (
                        canvasWidth * .50f - canvasWidth * .1f,
                        canvasHeight - canvasHeight * .045f,
                        canvasWidth * .50f + canvasWidth * .1f,
                        canvasHeight)

                    : new RectF (
                        canvasWidth * .50f - canvasWidth * .0625f,
                        canvasHeight - canvasHeight * .055f,
                        canvasWidth * .50f + canvasWidth * .0625f,
                        canvasHeight),
                    null
                );
            }
        }

        /**
         * Method: showCountdown: Draws the countdown line, the number of
         * days until or since the countdown date, with its optional label.
         *
         * @param canvas
         * @param paint
         * @param stringSize
         * @param todayYear
         * @param todayMonth
         * @param todayDay
         */

        protected void showCountDown (
            Canvas canvas,
            Paint paint,
            float stringSize,
            int todayYear,
            int todayMonth,
            int todayDay
        )
        {
            String label = "";
            // badCountDownDateFormat is non-empty when the settings rejected the entered date.
            // That text is reported, and parsing is still tried on countDownDate.
            if (!mSettings.badCountDownDateFormat.equals( ""))
            {
                debugmess(getString(R.string.Impropercountdowndateentry)
                    + "\n          [ " + mSettings.badCountDownDateFormat
                    + " ]\n" + getString(R.string.mustbeyyymmddoryyyymmdd));
            }

            try
            {
                // The date parts come from countDownDate around its first "/": the year before it,
                // two month characters after it, and the day from the fourth character after it.
                // "2025/03/07" gives 2025, 03 and 07. A one-digit month such as "2025/3/07" reads
                // "3/", which fails to parse, and the catch reports it.
                int counterYear = Integer.parseInt( mSettings.countDownDate
                        .substring(0, mSettings.countDownDate.indexOf("/")));
                int counterMonth = Integer
                    .parseInt( mSettings.countDownDate.substring( mSettings.countDownDate
                        .indexOf("/") + 1, mSettings.countDownDate.indexOf("/") + 3));
                int counterDay = Integer.parseInt( mSettings.countDownDate
                        .substring( mSettings.countDownDate.indexOf("/") + 4));
                if (mSettings.displayCountdownLabel)
                {
                    if (mSettings.addDateToCountdownLabel)
                    {
                        label = mSettings.countDownDescription + " ["
                                + mSettings.countDownDate + "]";
                    }
                    else
                    {
                        label = mSettings.countDownDescription;
                    }
                }

                // Difference in Julian days: a positive value counts days until the date, a
                // negative one days since, and 0 is shown as days until.
                int dateDiff = ( int )
                    ( CalendarUtilities.julianDay(counterYear, counterMonth, counterDay)
                    - CalendarUtilities.julianDay( todayYear, todayMonth, todayDay));

                // Left-aligned near the bottom edge, at 98.5 per cent of the canvas height,
                // starting half a cell in.
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(stringSize);
                paint.setColor(colorSet.countDown);

                if (dateDiff >= 0)
                {
                    if (dateDiff == 1)
                    {
                        canvas.drawText(dateDiff + " " + getString(R.string.dayuntil) + " -- " + label,
                            width * .5f, canvasHeight * .985f, paint);
                    }
                    else
                    {
                        canvas.drawText( dateDiff + " " + getString(R.string.daysuntil) + " -- " + label,
                            width * .5f, canvasHeight * .985f, paint);
                    }
                }
                else
                if (dateDiff == -1)
                {
                    canvas.drawText( Math.abs(dateDiff) + " " +getString(R.string.daysince) + " -- " + label,
                        width * .5f, canvasHeight * .985f, paint);
                }
                else
                {
                    canvas.drawText( Math.abs(dateDiff) + " " + getString(R.string.dayssince) + " -- " + label,
                        width * .5f, canvasHeight * .985f, paint);
                }
            }
            catch (Exception theSkip)
            {
                // The same message as above, showing the date that failed to parse.
                debugmess(getString(R.string.Impropercountdowndateentry) + "\n          [ "
                    + mSettings.countDownDate + " ]\n"
                    + getString(R.string.mustbeyyymmddoryyyymmdd));
            }

            // The paint is left in the foreground colour for the caller.
            paint.setColor( colorSet.foreground);
        }

        /**
         * showTodayButton: This method shows the Today button.
         *
         * @param canvas
         */
        protected void showTodayButton(
            Canvas canvas
        )
        {
            if (!mSettings.todayButton) return;

            int id;
            float ratio = ( float ) canvasHeight / canvasWidth;

            id = R.drawable.todaybutton;

            // Portrait puts the button in the right 20 per cent of the width and the bottom 4.5
            // per cent; landscape uses the right 12.5 per cent and the bottom 5.5 per cent.
            // singleTapAction tests the same areas.
            canvas.drawBitmap(
                BitmapFactory.decodeResource(getResources(), id),
                null,
                (ratio > 1)
                ? new RectF(
                    canvasWidth * .80f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth, canvasHeight)

                : new RectF( canvasWidth * .875f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth, canvasHeight),
                    null
            );
        }

        /**
         * showGotoButton: This method shows the Go To button.
         *
         * @param canvas
         */
        protected void showGotoButton(
            Canvas canvas
        )
        {
            if (!mSettings.gotoButton) return;

            int id;
            float ratio = ( float ) canvasHeight / canvasWidth ;
             // While a countdown is shown, the blank bitmap is drawn in place of the Go To bitmap.
             if ( mSettings.countDownOn)
             {
                 id = R.drawable.blankbutton;
             }
             else
             {
                 id = R.drawable.gotobutton;
             }

            // The left edge of the bottom strip, 20 or 12.5 per cent wide depending on
            // orientation.
            canvas.drawBitmap(
                BitmapFactory.decodeResource( getResources(), id),
                null,
                (ratio > 1)
                ? new RectF ( 0f, canvasHeight - canvasHeight * .045f,
                    canvasWidth * .2f, canvasHeight)

                : new RectF ( 0f, canvasHeight - canvasHeight * .055f,
                    canvasWidth * .125f, canvasHeight),
                    null
            );
        }

        /**
         * showSwipeButtons: This method shows the paging buttons.
         *
         * @param canvas
         */
        protected void showSwipeButtons(
            Canvas canvas
        )
        {
            if (!mSettings.leftRightButtons) return;

            float ratio = (float) canvasHeight / canvasWidth;

            Bitmap left;
            // The left arrow is replaced by the blank bitmap while a countdown is shown; the right
            // arrow stays.
            if ( mSettings.countDownOn)
            {
                left = BitmapFactory.decodeResource( getResources(), R.drawable.blankbutton);
            }
            else
            {
                left = BitmapFactory.decodeResource( getResources(), R.drawable.leftarrow);
            }
            Bitmap right = BitmapFactory.decodeResource( getResources(), R.drawable.rightarrow);

            // Portrait centres the arrows at 30 and 70 per cent across, with buttons 15 per cent
            // wide; landscape centres them at 27.5 and 72.5 per cent, with buttons 12.5 per cent
            // wide.
            if (ratio > 1)
            {
                canvas.drawBitmap( left, null, new RectF(
                    canvasWidth * .30f - canvasWidth * .075f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth * .30f + canvasWidth * .075f,
                    canvasHeight), null);

                canvas.drawBitmap( right, null, new RectF(
                    canvasWidth * .70f - canvasWidth * .075f,
                    canvasHeight - canvasHeight * .045f,
                    canvasWidth * .70f + canvasWidth * .075f,
                    canvasHeight), null);
            }
            else
            {
                canvas.drawBitmap(left, null, new RectF(
                    canvasWidth * .275f - canvasWidth * .0625f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth * .275f + canvasWidth * .0625f,
                    canvasHeight), null);

                canvas.drawBitmap( right, null, new RectF(
                    canvasWidth * .725f - canvasWidth * .0625f,
                    canvasHeight - canvasHeight * .055f,
                    canvasWidth * .725f + canvasWidth * .0625f,
                    canvasHeight), null);
            }
        }

        /**
         * Method: eventHighlighting: This method shows the event highlighting.
         *
         * @param c
         * @param x
         * @param y - the y at the baseline of the date text
         * @param width
         * @param height
         * @param highlightCode
         */
        protected void eventHighlight(
            Canvas c,
            float x,
            float y,
            float width,
            float height,
            int highlightCode
         )
        {
            // doADay has already divided highlightCode by ten. A value of 100 or more means
            // isEvent added 1000 for several events, so the multi-event icon replaces the shape.
            // For index 2 with several events: 20 + 1000 + 1 = 1021, and 1021 / 10 = 102.
            Paint p = new Paint();

            if ( highlightCode >= 100)
            {
                float wid = width * .5f;
                c.drawBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.iclauncher),
                    null,
                    new RectF(x - wid, y - height * .75f, x + wid, y + height * .25f),
                    null);

                return;
            }

            // The shape name and colour come from the highlight row the code indexes.
            String type = highlightArray [ highlightCode][2];
            int color = Integer.parseInt(highlightArray [ highlightCode][3]) - 16777216;

            if (highlightArray[highlightCode][1].equals( "FACTORY DEFAULT") )
            {
                /**
                 * If the event color is set to the factory-default color,
                 * then revert to the standard setting.
                 */

                p.setColor( colorSet.event);
            }
            else
            {
                p.setColor(color);
            }

            // Shape outlines are 0.3 per cent of the longer canvas side.
            if ( canvasHeight > canvasWidth)
            {
                p.setStrokeWidth( canvasHeight * .003f);
            }
            else
            {
                p.setStrokeWidth( canvasWidth * .003f);
            }

            p.setStyle( Style.FILL);

            // The shape is chosen from the highlight row's shape string, and the OPEN variants
            // stroke the same outline. An unknown name falls through to a filled rectangle in the
            // event colour.
            if (type.equals("CIRCLE (FILLED)") ||
                type.equals("CIRCLE (OPEN)") )
            {
                if (type.equals("CIRCLE (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                // Radius is 0.45 of the smaller cell side, centred a quarter cell above the
                // baseline.
                if ( height > width)
                {
                    c.drawCircle(x, y - height * .25f, width * .45f, p);
                }
                else
                {
                    c.drawCircle(x, y - height * .25f, height * .45f, p);
                }
            }
            else
            if (type.equals("RECTANGLE (FILLED)") ||
                type.equals("RECTANGLE (OPEN)") )
            {
                if (type.equals("RECTANGLE (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                // The box spans 95 per cent of the cell width, from 0.725 cells above the baseline
                // to 0.225 below.
                c.drawRect(
                    x - width * .475f,
                    y - height * .725f,
                    x + width * .475f,
                    y + height * .225f, p);
            }
            else
            if (type.equals("STAR (FILLED)") ||
                type.equals("STAR (OPEN)") )
            {
                if (type.equals("STAR (OPEN)")) {
                    p.setStyle(Style.STROKE);
                }

                // The star is sized by the smaller of width and height
                float size = height < width ? height : width;

                // Eight-point outline around the point a quarter size above the baseline, closed
                // back at its start.
                Path path = new Path();
                path.moveTo(x - size * .475f, y - size * .25f);
                path.lineTo(x - size * .15f, y - size * .4f);
                path.lineTo(x, y - size * .725f);
                path.lineTo(x + size * .15f, y - size * .4f);
                path.lineTo(x + size * .475f, y - size * .25f);
                path.lineTo(x + size * .15f, y - size * .1f);
                path.lineTo(x, y + size * .225f);
                path.lineTo(x - size * .15f, y - size * .1f);
                path.lineTo(x - size * .475f, y - size * .25f);
                c.drawPath(path, p);
            }
            else
            if (type.equals("HEXAGRAM (FILLED)") ||
                type.equals("HEXAGRAM (OPEN)") )
            {
                if (type.equals("HEXAGRAM (OPEN)") )
                {
                    p.setStyle(Style.STROKE);
                }

                // The hexagram is sized by the smaller of width and height
                float size = height < width ? height : width;

                // Two overlapping triangles, one pointing down and one pointing up, drawn as
                // separate paths.
                Path path = new Path();

                path.moveTo(x - size * .475f, y - size * .5f);
                path.lineTo(x + size * .475f, y - size * .5f);
                path.lineTo(x, y + size * .225f);
                path.lineTo(x - size * .475f, y - size * .5f);

                c.drawPath(path, p);

                path.reset();

                path.moveTo(x - size * .475f, y);
                path.lineTo(x + size * .475f, y);
                path.lineTo(x, y - size * .725f);
                path.lineTo(x - size * .475f, y);

                c.drawPath(path, p);
            }
            else
            if (type.equals("STRIKE THRU") )
            {
                // A thick line through the middle of the digits, 7.5 per cent of the cell height.
                p.setStrokeWidth(height * .075f);
                c.drawLine( x - width * .475f, y - height * .25f, x + width * .475f, y - height * .25f, p);
            }
            else
            if (type.equals("UNDERLINE") )
            {
                c.drawLine( x - width * .475f, y + height * .15f, x + width * .475f, y + height * .15f, p);
            }
            else
            if (type.equals("X OUT") )
            {
                // Two diagonals across the same box that the rectangle shape uses.
                c.drawLine( x - width * .475f, y - height * .725f, x + width * .475f, y + height * .225f, p);
                c.drawLine( x - width * .475f, y + height * .225f, x + width * .475f, y - height * .725f, p);
            }
            else
            {
                p.setColor(colorSet.event);
                c.drawRect(
                    x - width * .475f,
                    y - height * .725f,
                    x + width * .475f,
                    y + height * .225f, p);
            }
        }

        /**
         * Method: setNotCurrentBackground
         *
         * Select and load future year color-set background.
         * Select and load past year color-set background.
         *
         */
        protected void setNotCurrentBackground(
             Paint p,
             int calendarYear,
             int currentYear
        )
        {
            // Equal years leave both colorSet and the paint unchanged, so the caller's
            // current-year colours stay.
            if ( calendarYear > currentYear)
            {
                colorSet = mSettings.customFutureYearColorSet;
                p.setColor(colorSet.background);
            }
            if ( calendarYear < currentYear)
            {
                colorSet = mSettings.customPastYearColorSet;
                p.setColor(colorSet.background);
            }
        }

        /**
         * Draws one day entry. The last digit of markCode selects event
         * and today marking, the remaining digits are the highlight code.
         */
        protected void  doADay(
            Canvas canvas,
            float x,
            float y,
            Paint textPaint,
            Paint p,
            int markCode,
            String dayOfWeek,
            String printDay
        )
        {
            // The last digit of markCode picks the marking: 1 draws only the event highlight, 2 only
            // the today shade, 3 both. For example, markCode 53 gives highlight code 5 with both
            // markings.
            int marking = markCode % 10;
            // isToday is set only for the inverted today style. The cell is then filled with the
            // day's text colour, and the text is drawn in the background colour.
            boolean isToday = false;

            if ( marking > 0)
            {
                if (marking != 2)
                {
                    // Event days may be slanted. The skew stays on the shared paint until the
                    // caller resets it for the next cell.
                    if (mSettings.useEventFontSkew) textPaint.setTextSkewX( -0.25f );
                    // Writes the static highlightCode, the same field isEvent uses as scratch.
                    highlightCode = markCode / 10;
                    eventHighlight(canvas, x, y, width, height, highlightCode);
                }
                if (marking != 1)
                {
                    p.setColor(colorSet.todayShade);

                    if (mSettings.invertedTodayHighlight)
                    {
                        switch (dayOfWeek)
                        {
                            case "1":
                                p.setColor( colorSet.sunday);
                                break;
                            case "2":
                                p.setColor( colorSet.weekday);
                                break;
                            case "7":
                                p.setColor( colorSet.saturday);
                                break;
                            case "8":
                                p.setColor( colorSet.holiday);
                                break;
                            default:
                                break;
                        }
                        isToday = true;
                    }

                    // Alpha 153 of 255 is 60 per cent, so an event highlight under today's shade
                    // stays visible.
                    if (marking == 3) p.setAlpha(153);
                    // boxToday outlines the cell with the text paint instead of filling it, then
                    // restores the fill style for the text.
                    if (mSettings.boxToday) {
                        textPaint.setStyle(Style.STROKE);
                        textPaint.setStrokeWidth(1.5f);
                        canvas.drawRect
                        (
                            x - 0.4f * width,
                            y - 0.7f * height,
                            x + 0.4f * width,
                            y + 0.2f * height,
                            textPaint
                        );

                        textPaint.setStyle(Style.FILL);
                    }
                    else
                    {
                        canvas.drawRect
                        (
                            x - 0.4f * width,
                            y - 0.7f * height,
                            x + 0.4f * width,
                            y + 0.2f * height,
                            p
                        );
                    }
                }
            }

            // Text colour by the cell's class. The checks do not overlap, so only one colour
            // applies before the today override.
            if ( dayOfWeek.equals("-1"))
            {
                textPaint.setColor(colorSet.monthLabel);
            }

            if ( dayOfWeek.equals("0"))
            {
                textPaint.setColor( colorSet.dayLabel);
            }

            if ( dayOfWeek.equals("2"))
            {
                textPaint.setColor( colorSet.weekday);
            }

            if ( dayOfWeek.equals("1"))
            {
                textPaint.setColor( colorSet.sunday);
            }

            if ( dayOfWeek.equals("7"))
            {
                textPaint.setColor( colorSet.saturday);
            }

            // Holidays are slanted as well as coloured.
            if ( dayOfWeek.equals("8"))
            {
                textPaint.setTextSkewX(-0.25f);
                textPaint.setColor( colorSet.holiday);
            }

            if ( dayOfWeek.equals("9"))
            {
                textPaint.setColor( colorSet.weekNumber);
            }

            if ( dayOfWeek.equals("10"))
            {
                // Adding 0x40000000 raises the alpha byte by 0x40. For a colour with alpha 0xFF it
                // wraps to 0x3F, which leaves other-month days faint.
                textPaint.setColor(colorSet.weekday + 0x40000000);
            }

            // Inverted today marking draws the digits in the background colour over the filled
            // cell.
            if (isToday)
            {
                textPaint.setColor( colorSet.background);
            }

            canvas.drawText(printDay, x, y, textPaint);
        }

        /**
         * Draws the moon phase text for a month under its block. x is the block's centre, worked
         * out from the column; y is the block index times the block height plus yPos cells.
         */
        protected void  doMoonPhase(
            Canvas canvas,
            Paint paint,
            int calendarNumber,
            int column,
            float yPos,
            int monthMoon,
            int yearMoon

        )
        {
            paint.setColor(colorSet.moonPhase);
            // The text for the month and year comes from MoonLine and is drawn as returned.
            moonString = MoonLine.getThisMoonPhase(1, monthMoon, yearMoon);

            // Each month column is weekCol + 8 cell widths wide. With weekCol 1 and column 3, x is
            // 4.5 + 18 = 22.5 cell widths. Each calendar block is moonPhaseRow + 8 cell heights
            // tall.
            canvas.drawText(
                moonString,
                width * (mSettings.weekCol * 0.5f + 4.0f)
                    + (mSettings.weekCol + 8) * width * (column - 1),
                (calendarNumber * (moonPhaseRow + 8)) * height + yPos * height, paint);
        }

   /**
    * Redraws everything on each call. It refreshes the settings, picks the colour set for the
    * displayed year, rebuilds holidays, events, highlights and recurrences from the database,
    * draws the shared buttons, then draws the active view. Each view loops over month blocks,
    * calls monthArray for each and passes every cell to doADay. The special full view may raise
    * the year while drawing months of the next calendar year and lowers it again afterwards.
    */
   @Override
   protected void onDraw (Canvas canvas) {

	   // There is no year 0, and -4713 is the lowest year kept; horizonalSwipe uses the same
	   // limits.
	   if (year == 0) year = 1;
	   if (year < -4713) year = -4713;

	   if (mSettings.keepScreenOn) {
		   MyYearCalendar.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   }
	   else
	   {
		   MyYearCalendar.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	   }

	   // The settings are read again on every draw, so preference changes appear at the next
	   // invalidate.
	   mSettings.Refresh();
	   // Drawing starts from the current-year colours; later blocks may swap in past, future or
	   // current-month sets.
	   colorSet = mSettings.customCurrentYearColorSet;
	   String profileLabel;

	   if (mSettings.showProfileIdLabel) {
		   profileLabel = profile + " ";
	   }
	   else
		   profileLabel = "* ";

	   if (mSettings.useCustomCountryLabel)
		   countryLabel = mSettings.customCountryLabel;
	   else
		   countryLabel = mSettings.country;

	   Paint background = new Paint();
	   Paint myPaint = new Paint (Paint.ANTI_ALIAS_FLAG);

	   myPaint.setFakeBoldText (true);
	   myPaint.setColor(colorSet.foreground());
	   myPaint.setStyle(Paint.Style.FILL);
	   myPaint.setTypeface (null);
	   // width still holds the previous layout's size at this point; each view sets its own size
	   // before drawing text.
	   myPaint.setTextSize (width*0.6f);
	   myPaint.setTextAlign (Paint.Align.CENTER);

	   final Calendar now = Calendar.getInstance();
	   int cYear = now.get(Calendar.YEAR);
	   int cMonth = now.get(Calendar.MONTH) + 1;
	   int cDay = now.get(Calendar.DAY_OF_MONTH);

	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////////   Special View  /////////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (mSettings.specialView) {
		   // In the special view, the period year is compared with specialViewYear instead of
		   // today's year.
		   if (year != mSettings.specialViewYear) {
			   setNotCurrentBackground (background, year, mSettings.specialViewYear);
		   }
	   }
	   else {
		   if (year != cYear)
			   setNotCurrentBackground (background, year, cYear);
	   }

	   background.setColor (colorSet.background);
	   // Fills the whole view with the chosen background before anything else is drawn.
	   canvas.drawRect (0, 0, getWidth(), getHeight(), background);

	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////////  Full View Calendar   ////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (mSettings.specialView && fullView) {
		   // The special full view needs holidays from two calendar years in one array.
		   specialBuildHolidayArray (year);
	   }
	   else {
		   holidayArray = HolidayUtilities.getHolidayDateArray(mSettings.country, year);
	   }
	   buildEventArray();
	   // buildHighlightArray runs before buildRecurrenceArray because the recurrence rows look up
	   // their highlight labels in it.
	   buildHighlightArray();
	   if (mSettings.recurrenceEnabled) buildRecurrenceArray();

	   // The buttons are drawn before the views. Views that repaint their own background draw them
	   // again on top.
	   showTodayButton(canvas);
	   showGotoButton(canvas);
	   lowerMenuButton(canvas);
	   showSwipeButtons(canvas);

	   // 1 while the current-month colour set replaces the regular one and still has to be restored
	   int highlightHold = 0;

	   // The full view draws twelve month blocks in one of three layouts: portrait two-by-six,
	   // portrait three-by-four, or landscape four-by-three.
	   if (fullView) {
		   width = fullViewWidth;
		   height = fullViewHeight;
		   float textSize;
		   // Text is sized from the smaller cell side so it fits both dimensions.
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   String yearHold;
		   // A special period spans two calendar years, so the title shows both, for example
		   // "2024-2025".
		   if (mSettings.specialView)
			   yearHold = year + "-" + (year+1);
		   else
			   yearHold = "" + year;
		   myPaint.setTextAlign (Paint.Align.LEFT);
		   myPaint.setTextSize (textSize);
		   myPaint.setColor(colorSet.foreground);

		   //////////////////////////////////////////////////////////////////////////////////////////////
		   ////////////////////////////////////////////  menu button  ///////////////////////////////
		   ///////////////////////////////////////////////////////////////////////////////////////////
		   if (mSettings.needMenuButton) {
			   // A menu icon at the top left moves the country label one cell to the right.
			   showMenuButton (canvas, 0.5f*width, 1.5f*height, 1.5f*width, 1.5f*height);
			   if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*1.0f, height*1.5f, myPaint);
		   }
		   else if (!mSettings.hideCountryLabel)
			   canvas.drawText (countryLabel, width*0.2f, height*1.5f, myPaint);

		   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize, cYear, cMonth, cDay);

		   if (mSettings.useProfiles) {
			   myPaint.setTextAlign (Paint.Align.RIGHT);
			   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*1.5f, myPaint);
		   }

		   myPaint.setTextAlign (Paint.Align.CENTER);
		   myPaint.setTextSize (2.0f*textSize);
		   // The year title is centred across the canvas at twice the cell height, at double text
		   // size.
		   canvas.drawText(yearHold, 0.5f*canvasWidth, 2.0f*height, myPaint);
		   myPaint.setTextSize (textSize);

		   if (portrait) {
			   int loopReverse;

			   // loopReverse 0 fills months row by row; 1 fills them column by column.
			   if (mSettings.portraitRow)
				   loopReverse = 0;
			   else
				   loopReverse = 1;

			   if (!mSettings.threeByFour) {
				   height = fullViewHeight;
				   width  = fullViewWidth;
				   float cellSize;
				   if (width < height)
					   cellSize = width;
				   else
					   cellSize = height;

				   // Margin of a fifth of a cell outside the outer grid lines.
				   float zeroOffsetWidth = width*0.2f;
				   float holdHeight = 0;
				   // 1 once the special view has wrapped into the following calendar year
				   int drawHold = 0;
				   // 1 while the current-month colour set is active for the block being drawn.
				   int highlight = 0;

				   // Six rows of two month blocks.
				   for (int row=1; row<7; row++) {
					   for (int col=1; col<3; col++) {
						   int rowMonth;

						   // Row-wise, row r and column c show month 2(r-1)+c; column-wise,
						   // 6(c-1)+r. Row 3, column 2 is month 6 row-wise and month 9
						   // column-wise.
						   if (loopReverse == 0)
							   rowMonth = (row-1)*2 + col;
						   else {
							   rowMonth = (col-1)*6 + row;
							   // Column-wise, neighbouring cells jump back and forth across the
							   // year end, so any earlier increase of year is undone before each
							   // month is placed.
							   if (drawHold == 1) {
								   year--;
								   drawHold = 0;
							   }
						   }

						   // Months are shifted to the period start. The first month past December
						   // raises the year once, until it is undone.
						   if (mSettings.specialView) {
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }

						   // Each block's grid is built for its own month and the year as adjusted
						   // above.
						   String calendar[][][] = monthArray (year, rowMonth);
						   // Top of the block: blocks are moonPhaseRow + 8 cells tall, below a
						   // two-cell header.
						   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

						   for (int i=0; i<8; i++) {
							   for (int j=0; j<mSettings.weekCol+7; j++) {
								   // Cell j of block column c sits j + 1 cells in, plus weekCol +
								   // 8 cells for each earlier block column.
								   float x = (j+1)*width + ((mSettings.weekCol+8)*(col-1))*width;
								   float y = y0 + (i+1)*height;
								   myPaint.setUnderlineText (false);
								   myPaint.setTextSkewX (0);
								   myPaint.setColor(colorSet.foreground);

								   // For each block, the label shade and the current-month
								   // background are drawn once, at the first cell, before any
								   // text.
								   if (i == 0 && j == 0) {
									   if (mSettings.shadeMonthLabel) {
										   background.setColor (colorSet.monthLabelShade);

										   if (col == 1) {
											   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.8f, width*(8+mSettings.weekCol), y+height*0.2f, background);
										   }
										   else if (col == 2) {
											   canvas.drawRect(width*(8+mSettings.weekCol), y-height*0.8f, width*(mSettings.weekCol*col+15.5f)+zeroOffsetWidth, y+height*0.2f, background);
										   }
									   }

									   // Today's month keeps the previous colour set in
									   // colorSetHold and switches sets until the block is
									   // finished.
									   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
										   float p = height*0.25f;
										   float m = (col==1) ? width*0.2f : 0.0f;
										   float n = (col==2) ? width*0.2f : 0.0f;
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   background.setColor (colorSet.background);
										   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, row*(moonPhaseRow+8)*height + 2.0f*height + p, background);
										   highlight = 1;
									   }
								   }

								   // With the grid on, the two label rows use smaller text so they
								   // fit between the lines.
								   if (mSettings.drawGrid && (i == 0 || i == 1))
									   myPaint.setTextSize (cellSize*0.8f);
								   else
									   myPaint.setTextSize (cellSize*0.95f);
								   if (mSettings.language.equals("Urdu") && i == 1)
									   myPaint.setTextSize (cellSize*0.75f);

								   // The mark code's last digit tells doADay which markings to
								   // draw; the rest is the highlight index.
								   int markCode = Integer.parseInt(calendar[i][j][2]);
								   String dayBack = calendar[i][j][1];
								   String dayInfo = calendar[i][j][0];

								   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
							   }
						   }

						   if (mSettings.showMoonPhase) {
							   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
						   }
						   // Restored after the block, so the next month uses the year colours
						   // again.
						   if (highlight == 1) {
							   colorSet = colorSetHold;
							   highlight = 0;
						   }
						   // y0 of the last block drawn in this row, used to place the grid lines.
						   holdHeight = y0;
					   }

					   // Three lines per block row: above the month names, below them, and below
					   // the weekday header.
					   if (mSettings.drawGrid) {
						   myPaint.setStyle (Paint.Style.STROKE);
						   myPaint.setStrokeWidth (strokeWidth);
						   myPaint.setColor (colorSet.grid);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 1.2f*height, myPaint);
						   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 2.2f*height, myPaint);
						   myPaint.setColor(colorSet.foreground);
						   myPaint.setStyle (Paint.Style.FILL);
					   }
				   }

				   // Outer frame and the divider between the two block columns, drawn once after
				   // all rows.
				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine (width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }

				   // Leaves year at the period start for later code and for taps.
				   if (drawHold == 1) {
					   year--;
				   }
				   // Hands the current-month state to the next layout branch.
				   highlightHold = highlight;
			   }
			   if (mSettings.threeByFour) {
				   height = threeByFourHeight;
				   width  = threeByFourWidth;
				   float cellSize;
				   if (width < height)
					   cellSize = width;
				   else
					   cellSize = height;

				   // A wider margin, two thirds of a cell, for this layout's outer lines.
				   float zeroOffsetWidth = width*0.67f;
				   int highlight = highlightHold;
				   float holdHeight = 0;
				   int drawHold = 0;

				   for (int row=1; row<5; row++) {
					   for (int col=1; col<4; col++) {
						   int rowMonth;

						   if (loopReverse == 0) {
							   // Row-wise, month 3(r-1)+c; column-wise, 4(c-1)+r. The special view
							   // wraps and adjusts year as in the two-column layout.
							   rowMonth = (row-1)*3 + col;
							   if (mSettings.specialView) {
								   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
								   if (rowMonth > 12) {
									   rowMonth = rowMonth - 12;
									   if (drawHold == 0) {
										   drawHold = 1;
										   year++;
									   }
								   }
							   }
						   }
						   else {
							   rowMonth = (col-1)*4 + row;
							   if (mSettings.specialView) {
								   if (drawHold == 1) {
									   year--;
									   drawHold = 0;
								   }
								   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
								   if (rowMonth > 12) {
									   rowMonth = rowMonth - 12;
									   if (drawHold == 0) {
										   drawHold = 1;
										   year++;
									   }
								   }
							   }
						   }

						   String calendar[][][] = monthArray (year, rowMonth);
						   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

						   for (int i=0; i<8; i++) {
							   for (int j=0; j<mSettings.weekCol+7; j++) {
								   float x = ((mSettings.weekCol+8)*(col-1))*width + (j+1)*width;
								   float y = y0 + (i+1)*height;

								   myPaint.setUnderlineText (false);
								   myPaint.setTextSkewX (0);
								   myPaint.setColor(colorSet.foreground);

								   // Day text at 72.5 per cent of the cell; the weekday header row
								   // uses smaller text.
								   myPaint.setTextSize (cellSize*0.725f);
								   if (i == 1) {
									   if (mSettings.language.equals("Urdu"))
										   myPaint.setTextSize (cellSize*0.425f);
									   else
										   myPaint.setTextSize (cellSize*0.6f);
								   }

								   if (i == 0 && j == 0) {
									   if (mSettings.shadeMonthLabel) {
										   background.setColor (colorSet.monthLabelShade);

										   if (col == 1) {
											   canvas.drawRect (x - zeroOffsetWidth, y-height*0.8f, width*(8+mSettings.weekCol), y+height*0.25f, background);
										   }
										   else if (col == 2) {
											   canvas.drawRect (width*(8+mSettings.weekCol), y-height*0.8f, width*(16+mSettings.weekCol*2), y+height*0.25f, background);
										   }
										   else if (col == 3) {
											   canvas.drawRect (width*(16+mSettings.weekCol*2), y-height*0.8f, (23+mSettings.weekCol*3)*width + zeroOffsetWidth, y+height*0.25f, background);
										   }
									   }

									   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
										   float p = height*0.25f;
										   float m = (col==1) ? width*0.2f : 0.0f;
										   float n = (col==3) ? width*0.2f : 0.0f;
										   // colorSetHold is only overwritten when the
										   // current-month set is not already active, so the year
										   // set is never lost.
										   if (!colorSet.name.equals("CustomCurrentMonth")) {
											   colorSetHold = colorSet;
											   colorSet = mSettings.customCurrentMonthColorSet;
											   highlight = 1;
										   }
										   background.setColor (colorSet.background);
										   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, (moonPhaseRow+8)*row*height + 2.0f*height + p, background);
									   }
								   }

								   int markCode = Integer.parseInt(calendar[i][j][2]);
								   String dayBack = calendar[i][j][1];
								   String dayInfo = calendar[i][j][0];

								   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
							   }
						   }

						   if (mSettings.showMoonPhase) {
							   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
						   }
						   if (highlight == 1) {
							   colorSet = colorSetHold;
							   highlight = 0;
						   }
						   holdHeight = y0;
					   }

					   if (mSettings.drawGrid) {
						   myPaint.setStyle (Paint.Style.STROKE);
						   myPaint.setStrokeWidth (strokeWidth);
						   myPaint.setColor (colorSet.grid);
						   canvas.drawLine (0.33f*width, holdHeight + 0.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 0.2f*height, myPaint);
						   canvas.drawLine (0.33f*width, holdHeight + 1.25f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 1.25f*height, myPaint);
						   canvas.drawLine (0.33f*width, holdHeight + 2.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + 2.2f*height, myPaint);
						   myPaint.setColor(colorSet.foreground);
						   myPaint.setStyle (Paint.Style.FILL);
					   }
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine (0.33f*width, holdHeight + height*(moonPhaseRow+8.25f), (23.67f+mSettings.weekCol*3)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine (0.33f*width, 2.2f*height, 0.33f*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   canvas.drawLine ((23.67f+mSettings.weekCol*3)*width, 2.2f*height, (23.67f+mSettings.weekCol*3)*width, holdHeight + height*(moonPhaseRow+8.25f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }

				   if (drawHold == 1) {
					   year--;
				   }
				   highlightHold = highlight;
			   }
		   }
		   else {
			   // Landscape full view: three rows of four month blocks.
			   height = fullViewHeight;
			   width  = fullViewWidth;
			   float cellSize;
			   if (width < height)
				   cellSize = width;
			   else
				   cellSize = height;

			   // landscapeRow selects row-by-row order, as portraitRow does in portrait.
			   int loopReverse = mSettings.landscapeRow ? 0 : 1;
			   float zeroOffsetWidth = width*0.2f;
			   float holdHeight = 0;
			   int highlight = 0;
			   int drawHold = 0;

			   for (int row=1; row<4; row++) {
				   for (int col=1; col<5; col++) {
					   int rowMonth;

					   if (loopReverse == 0) {
						   // Row-wise, month 4(r-1)+c; column-wise, 3(c-1)+r.
						   rowMonth = (row-1)*4 + col;
						   if (mSettings.specialView) {
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }
					   }
					   else {
						   rowMonth = (col-1)*3 + row;
						   if (mSettings.specialView) {
							   if (drawHold == 1) {
								   year--;
								   drawHold = 0;
							   }
							   rowMonth = rowMonth + mSettings.specialViewStartMonth - 1;
							   if (rowMonth > 12) {
								   rowMonth = rowMonth - 12;
								   if (drawHold == 0) {
									   drawHold = 1;
									   year++;
								   }
							   }
						   }
					   }

					   String calendar[][][] = monthArray (year, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   // Each block column is weekCol + 8 cells wide, and cell j sits j +
							   // 1 cells into it.
							   float x = (col-1)*((mSettings.weekCol+8)*width) + (j+1)*width;
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setTextSize (cellSize*0.8f);
							   myPaint.setColor(colorSet.foreground);

							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (cellSize*0.55f);
								   else
									   myPaint.setTextSize (cellSize*0.75f);
							   }

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.85f, (mSettings.weekCol+8)*width, y+height*0.25f, background);
									   }
									   else if (col == 2) {
										   canvas.drawRect((mSettings.weekCol+8)*width, y-height*0.85f, (mSettings.weekCol*2+16)*width, y+height*0.25f, background);
									   }
									   else if (col == 3) {
										   canvas.drawRect((mSettings.weekCol*2+16)*width, y-height*0.85f, (mSettings.weekCol*3+24)*width, y+height*0.25f, background);
									   }
									   else if (col == 4) {
										   canvas.drawRect(width*(mSettings.weekCol*3+24), y-height*0.85f, width*(mSettings.weekCol*4+31.5f) + zeroOffsetWidth, y+height*0.25f, background);
									   }
								   }

								   // Same current-month swap as in the portrait layouts, guarded
								   // against overwriting the held set.
								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && year == cYear) {
									   float p = height*0.25f;
									   float m = (col==1) ? width*0.2f : 0.0f;
									   float n = (col==4) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col-1)*width + m, (moonPhaseRow+8)*(row-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col*width - n, (moonPhaseRow+8)*row*height + 2.0f*height + p, background);
								   }
							   }

							   int markCode = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row, col, 2.0f, rowMonth, year);
					   }
					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor (colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.15f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 1.15f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.15f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + 2.15f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor (colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*3+24)*width, 2.2f*height, (mSettings.weekCol*3+24)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, 2.2f*height, width*(31.5f+mSettings.weekCol*4) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }

			   if (drawHold == 1) {
				   year--;
			   }
			   highlightHold = highlight;
		   }
	   }

	   /////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////  Six Month View ///////////////////////////////////
	   //////////////////////////////////////////////////////////////////////////////////////////////////
	   if (sixMonthView) {
		   // The six-month view shows one half of the year or of a special period, chosen from the
		   // static month.
		   width = sixMonthViewWidth;
		   height = sixMonthViewHeight;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   // Year shown in the title and used as the base for each block's year.
		   int sixYear = year;
		   int startOffset;
		   if (mSettings.specialView)
			   startOffset = mSettings.specialViewStartMonth - 1;
		   else
			   startOffset = 0;

		   // spanYears: label covers two years, half: second half of the period is shown
		   int spanYears;
		   // half is 0 for the period's first six months and 1 for the last six.
		   int half;
		   // Added to sixYear for each block. It is -1 when the shown half began in the previous
		   // calendar year but sixYear was not lowered.
		   int yearOffset;

		   if (mSettings.specialView) {
			   spanYears = 0;
			   half = 0;

			   // Start month 1 to 6: months from start to start + 5 are the first half; all others
			   // are the second half, and months before the start belong to last year's period.
			   // With start 4 and month 2, sixYear drops by one and half 1 shows October to March.
			   if (mSettings.specialViewStartMonth <= 6) {
				   if (month >= mSettings.specialViewStartMonth && month < mSettings.specialViewStartMonth + 6) {
					   half = 0;
				   }
				   else {
					   if (month < mSettings.specialViewStartMonth) sixYear--;
					   half = 1;
				   }

				   // A second half crosses New Year unless the period starts in January.
				   if (mSettings.specialViewStartMonth > 1 && half == 1) spanYears = 1;
			   }

			   yearOffset = 0;
			   // Start month 7 to 12, start 9 for example: month 5 gives half 1 and yearOffset -1,
			   // showing March to August of the same year, since the wrap's +1 cancels it. Month 1
			   // gives half 0 with sixYear one lower, showing September of last year to February.
			   if (mSettings.specialViewStartMonth > 6) {
				   if (month < mSettings.specialViewStartMonth) {
					   if (month >= mSettings.specialViewStartMonth - 6) {
						   half = 1;
						   yearOffset = -1;
					   }
					   else {
						   sixYear--;
						   half = 0;
					   }
				   }
				   else {
					   half = 0;
				   }
				   // The first half crosses New Year when the start is August or later; a July
				   // start ends in December.
				   if (mSettings.specialViewStartMonth > 7 && half == 0) spanYears = 1;
			   }

			   // A span across New Year loads the period from sixYear; otherwise the year plus the
			   // offset is used.
			   if (spanYears == 1) {
				   specialBuildHolidayArray (sixYear - yearOffset);
			   }
			   else {
				   specialBuildHolidayArray (year + yearOffset);
			   }
		   }
		   else {
			   spanYears = 0;
			   if (month < 7)
				   half = 0;
			   else
				   half = 1;
			   yearOffset = 0;
		   }

		   ///////////////////////////////////////////////////////////////////////////////////
		   //////////////////////////   Background for six-month view //////////////////////////
		   if (mSettings.specialView) {
			   // The period's bounds as Julian days, compared with the first day of the shown
			   // month to choose the colour set.
			   long calMonthInDays = CalendarUtilities.julianDay (mSettings.specialViewYear, mSettings.specialViewStartMonth, 1);
			   long endMonthInDays = CalendarUtilities.julianDay (mSettings.specialViewYear, mSettings.specialViewStartMonth + 11, 1);
			   long shownMonthInDays = CalendarUtilities.julianDay (year, month, 1);

			   if (shownMonthInDays >= calMonthInDays && shownMonthInDays <= endMonthInDays) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);
			   }
			   else {
				   if (shownMonthInDays < calMonthInDays)
					   setNotCurrentBackground (background, year, year+1);
				   else
					   setNotCurrentBackground (background, year, year-1);
			   }
		   }
		   else {
			   if (year == cYear) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);
			   }
			   else {
				   setNotCurrentBackground (background, year, cYear);
			   }
		   }

		   // The six-month view repaints the whole background over the earlier setup, so the
		   // buttons are drawn again below.
		   canvas.drawRect (0, 0, getWidth(), getHeight(), background);

		   String yearHold;
		   // A half that crosses New Year is titled with both years.
		   if (spanYears == 1)
			   yearHold = sixYear + " - " + (sixYear+1);
		   else
			   yearHold = "" + sixYear;

		   myPaint.setTextAlign (Paint.Align.LEFT);
		   if (portrait)
			   myPaint.setTextSize (textSize*0.6f);
		   else
			   myPaint.setTextSize (textSize*0.7f);

		   myPaint.setColor(colorSet.foreground);

		   //////////////////////////////////////////////////////////////////////////////////////////////
		   ////////////////////////////////////////////  menu button  ///////////////////////////////
		   ///////////////////////////////////////////////////////////////////////////////////////////
		   if (mSettings.needMenuButton) {
			   showMenuButton (canvas, width*0.5f, height*1.0f, width, height);
			   if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*1.2f, height*1.0f, myPaint);
		   }
		   else if (!mSettings.hideCountryLabel)
			   canvas.drawText (countryLabel, width*0.2f, height*1.0f, myPaint);

		   if (mSettings.useProfiles) {
			   myPaint.setTextAlign (Paint.Align.RIGHT);
			   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*1.0f, myPaint);
		   }

		   showTodayButton(canvas);
		   showGotoButton(canvas);
		   lowerMenuButton(canvas);
		   showSwipeButtons(canvas);

		   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.65f, cYear, cMonth, cDay);

		   myPaint.setTextAlign (Paint.Align.CENTER);
		   myPaint.setTextSize (textSize*1.25f);
		   canvas.drawText(yearHold, 0.5f*canvasWidth, 2.0f*height, myPaint);
		   float daySize = textSize*0.8f;
		   myPaint.setTextSize (daySize);

		   if (portrait) {
			   // Portrait places three rows of two blocks; row-wise month 2(r-1)+c, column-wise
			   // 3(c-1)+r.
			   int row6Loop = mSettings.portraitRow ? 0 : 1;
			   float zeroOffsetWidth = width*0.2f;
			   int highlight = highlightHold;
			   float holdHeight = 0;

			   for (int row6=1; row6<4; row6++) {
				   for (int col6=1; col6<3; col6++) {
					   int rowMonth;

					   if (row6Loop == 0)
						   rowMonth = (row6-1)*2 + col6;
					   else
						   rowMonth = (col6-1)*3 + row6;
					   // Shifted by the period start and by six for the second half; values past
					   // 12 wrap into the next year.
					   rowMonth = rowMonth + startOffset + half*6;

					   int addOn2 = 0;
					   if (rowMonth > 12) {
						   rowMonth = rowMonth - 12;
						   addOn2 = 1;
					   }
					   // Example: start 9, half 0, sixYear 2023. Position 5 gives 13, which
					   // becomes January with monthYear 2024.
					   int monthYear = addOn2 + sixYear + yearOffset;
					   String calendar[][][] = monthArray (monthYear, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row6-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   float x = ((mSettings.weekCol+8)*(col6-1))*width + (j+1)*width;
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setColor(colorSet.foreground);

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col6 == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.8f, (mSettings.weekCol+8)*width, y+height*0.2f, background);
									   }
									   else if (col6 == 2) {
										   canvas.drawRect ((mSettings.weekCol+8)*width, y-height*0.8f, width*(mSettings.weekCol*2+15.5f) + zeroOffsetWidth, y+height*0.2f, background);
									   }
								   }

								   // The current month is compared using the block's own year,
								   // which can differ from the title year.
								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && monthYear == cYear) {
									   float p = height*0.25f;
									   float m = (col6==1) ? width*0.2f : 0.0f;
									   float n = (col6==2) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col6-1)*width + m, (moonPhaseRow+8)*(row6-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col6*width - n, row6*(moonPhaseRow+8)*height + 2.0f*height + p, background);
								   }
							   }

							   // Day text at 75 per cent of the cell; the header row uses 65 per
							   // cent, or 40 for Urdu.
							   myPaint.setTextSize (textSize*0.75f);
							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (textSize*0.4f);
								   else
									   myPaint.setTextSize (textSize*0.65f);
							   }

							   int markCode = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row6, col6, 2.0f, rowMonth, monthYear);
					   }

					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   myPaint.setColor (colorSet.grid);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 1.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + 2.2f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   myPaint.setColor (colorSet.grid);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, 2.2f*height, width*(15.5f+mSettings.weekCol*2) + zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
			   highlightHold = highlight;
		   }
		   else {
			   int loopReverse;

			   if (mSettings.landscapeRow)
				   loopReverse = 0;
			   else
				   loopReverse = 1;

			   float zeroOffsetWidth = width*0.2f;
			   float holdHeight = 0;
			   int highlight = highlightHold;

			   for (int row6=1; row6<3; row6++) {
				   for (int col6=1; col6<4; col6++) {
					   int rowMonth;

					   // Landscape places two rows of three: row-wise 3(r-1)+c, column-wise
					   // 2(c-1)+r, both shifted by the start and by the half.
					   if (loopReverse == 0)
						   rowMonth = (row6-1)*3 + col6 + startOffset + half*6;
					   else
						   rowMonth = half*6 + ((col6-1)*2 + row6 + startOffset);

					   int addOn3 = 0;
					   if (rowMonth > 12) {
						   rowMonth = rowMonth - 12;
						   addOn3 = 1;
					   }

					   // The block's year, including the wrap and the offset.
					   int monthYear = sixYear + addOn3 + yearOffset;
					   String calendar[][][] = monthArray (monthYear, rowMonth);
					   float y0 = (moonPhaseRow+8)*(row6-1)*height + 2.0f*height;

					   for (int i=0; i<8; i++) {
						   for (int j=0; j<mSettings.weekCol+7; j++) {
							   float x = (j+1)*width + (col6-1)*((mSettings.weekCol+8)*width);
							   float y = y0 + (i+1)*height;
							   myPaint.setUnderlineText (false);
							   myPaint.setTextSkewX (0);
							   myPaint.setColor(colorSet.foreground);
							   myPaint.setTextSize (daySize);

							   if (i == 1) {
								   if (mSettings.language.equals("Urdu"))
									   myPaint.setTextSize (textSize*0.525f);
								   else
									   myPaint.setTextSize (textSize*0.65f);
							   }

							   if (i == 0 && j == 0) {
								   if (mSettings.shadeMonthLabel) {
									   background.setColor (colorSet.monthLabelShade);

									   if (col6 == 1) {
										   canvas.drawRect(width*0.5f - zeroOffsetWidth, y-height*0.85f, (mSettings.weekCol+8)*width, y+height*0.25f, background);
									   }
									   else if (col6 == 2) {
										   canvas.drawRect((mSettings.weekCol+8)*width, y-height*0.85f, (mSettings.weekCol*2+16)*width, y+height*0.25f, background);
									   }
									   else if (col6 == 3) {
										   canvas.drawRect((mSettings.weekCol*2+16)*width, y-height*0.85f, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, y+height*0.25f, background);
									   }
								   }

								   if (mSettings.useCurrentMonthBackground && rowMonth == cMonth && monthYear == cYear) {
									   float p = height*0.25f;
									   float m = (col6==1) ? width*0.2f : 0.0f;
									   float n = (col6==3) ? width*0.2f : 0.0f;
									   if (!colorSet.name.equals("CustomCurrentMonth")) {
										   colorSetHold = colorSet;
										   colorSet = mSettings.customCurrentMonthColorSet;
										   highlight = 1;
									   }
									   background.setColor (colorSet.background);
									   canvas.drawRect((mSettings.weekCol+8)*(col6-1)*width + m, (moonPhaseRow+8)*(row6-1)*height + 2.0f*height + p, (mSettings.weekCol+8)*col6*width - n, (moonPhaseRow+8)*row6*height + 2.0f*height + p, background);
								   }
							   }

							   int markCode = Integer.parseInt(calendar[i][j][2]);
							   String dayBack = calendar[i][j][1];
							   String dayInfo = calendar[i][j][0];

							   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
						   }
					   }

					   if (mSettings.showMoonPhase) {
						   doMoonPhase (canvas, myPaint, row6, col6, 2.0f, rowMonth, monthYear);
					   }

					   if (highlight == 1) {
						   colorSet = colorSetHold;
						   highlight = 0;
					   }
					   holdHeight = y0;
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor (colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 0.2f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f - zeroOffsetWidth, holdHeight + 1.15f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + 1.15f*height, myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor (colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*0.5f - zeroOffsetWidth, 2.2f*height, width*0.5f - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine ((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   canvas.drawLine (width*(mSettings.weekCol*3+24) - zeroOffsetWidth, 2.2f*height, width*(mSettings.weekCol*3+24) - zeroOffsetWidth, holdHeight + height*(moonPhaseRow+8.2f), myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
			   highlightHold = highlight;
		   }
	   }

	   /////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////////  3-Month View ///////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////
	   if (threeMonthView) {
		   // Three consecutive months, each drawn with its own year, holidays and colour set.
		   width  = threeMonthViewWidth;
		   height = threeMonthViewHeight;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   int highlight = highlightHold;

		   for (int row3 = 0; row3 < 3; row3++) {
			   int rowMonth3;
			   // The first block is either the displayed month or the month before it, depending
			   // on firstPositionThreeMonth.
			   if (mSettings.firstPositionThreeMonth)
				   rowMonth3 = month;
			   else
				   rowMonth3 = month - 1;
			   rowMonth3 = rowMonth3 + row3;

			   // Year of this block. Wrapping skips year 0 in both directions.
			   int yearExt = year;
			   if (rowMonth3 < 1) {
				   yearExt = year - 1;
				   if (yearExt == 0) yearExt = -1;
				   rowMonth3 = rowMonth3 + 12;
			   }

			   if (rowMonth3 > 12) {
				   yearExt = year + 1;
				   if (yearExt == 0) yearExt = 1;
				   rowMonth3 = rowMonth3 - 12;
			   }

			   String yearHold = "" + yearExt;

			   // Holidays are reloaded for each block, because isHoliday reads holidayArray while
			   // monthArray builds this block's grid.
			   holidayArray = HolidayUtilities.getHolidayDateArray(mSettings.country, yearExt);
			   String calendar[][][] = monthArray (yearExt, rowMonth3);

			   // Special view: outside the period, the past or future colours follow from whether
			   // year is at most specialViewYear. Inside it, the current-year colours apply,
			   // switching to the current-month set for today's month.
			   if (mSettings.specialView) {
				   if (year <= mSettings.specialViewYear)
					   setNotCurrentBackground (background, mSettings.specialViewYear-1, mSettings.specialViewYear);
				   else
					   setNotCurrentBackground (background, mSettings.specialViewYear+1, mSettings.specialViewYear);

				   if (yearExt == mSettings.specialViewYear || yearExt == mSettings.specialViewYear + 1) {
					   if ((yearExt == mSettings.specialViewYear && rowMonth3 >= mSettings.specialViewStartMonth) ||
						   (yearExt == mSettings.specialViewYear + 1 && rowMonth3 < mSettings.specialViewStartMonth)) {

						   colorSet = mSettings.customCurrentYearColorSet;
						   background.setColor (colorSet.background);

						   if (mSettings.useCurrentMonthBackground && rowMonth3 == cMonth && yearExt == cYear) {
							   if (!colorSet.name.equals("CustomCurrentMonth")) {
								   colorSetHold = colorSet;
								   colorSet = mSettings.customCurrentMonthColorSet;
								   highlight = 1;
							   }
							   background.setColor (colorSet.background);
						   }
					   }
				   }
			   }
			   else {
				   // Outside the special view, current-year colours apply, switched to the
				   // current-month set for today's month.
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);

				   if (mSettings.useCurrentMonthBackground && rowMonth3 == cMonth && yearExt == cYear) {
					   if (!colorSet.name.equals("CustomCurrentMonth")) {
						   colorSetHold = colorSet;
						   colorSet = mSettings.customCurrentMonthColorSet;
						   highlight = 1;
					   }
					   background.setColor (colorSet.background);
				   }
				   // A block from another year then overrides the colours set above with the past
				   // or future set.
				   if (yearExt != cYear)
					   setNotCurrentBackground (background, yearExt, cYear);
			   }

			   if (portrait) {
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setTextAlign (Paint.Align.LEFT);
				   myPaint.setTextSize (textSize*0.8f);

				   if (mSettings.needMenuButton) {
					   // Width and height are passed in swapped order; showMenuButton uses the
					   // smaller of the two either way.
					   showMenuButton (canvas, width*0.25f, height*0.9f, height, width);
					   if (!mSettings.hideCountryLabel)
						   canvas.drawText (countryLabel, width*0.75f, height*1.0f, myPaint);
				   }
				   else if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width/5.0f, height, myPaint);

				   if (mSettings.useProfiles) {
					   myPaint.setTextAlign (Paint.Align.RIGHT);
					   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height, myPaint);
				   }

				   myPaint.setTextAlign (Paint.Align.CENTER);

				   // Each block gets its own background band, nine cells plus moonPhaseRow tall;
				   // the last band runs to the bottom edge.
				   if (row3 == 0) {
					   canvas.drawRect(0, 0, getWidth(), moonPhaseRow*height*(row3+1) + 10.2f*height, background);
				   }
				   else if (row3 == 1) {
					   canvas.drawRect(0, moonPhaseRow*height*row3 + 10.2f*height, getWidth(), moonPhaseRow*height*(row3+1) + 19.2f*height, background);
				   }
				   else if (row3 == 2) {
					   canvas.drawRect(0, moonPhaseRow*height*row3 + 19.2f*height, getWidth(), getHeight(), background);
				   }

				   float labelSize = textSize*1.0f;
				   myPaint.setTextSize (labelSize);
				   // Block top: blocks are moonPhaseRow + 9 cells apart below a two-cell header.
				   float h = (moonPhaseRow+9)*row3*height + 2.0f*height;
				   float shadeSize = textSize*0.9f;
				   myPaint.setTextSize (shadeSize);
				   // The block's year is drawn centred above it, and drawn again after the month
				   // label shade covers it.
				   canvas.drawText(yearHold, width*(mSettings.weekCol + 8.0f)/2.0f, h, myPaint);
				   myPaint.setTextSize (labelSize);

				   for (int i=0; i<8; i++) {
					   for (int j=0; j<mSettings.weekCol+7; j++) {
						   float x = (j+1)*width;
						   float y = h + (i+1)*height;
						   myPaint.setUnderlineText (false);
						   myPaint.setTextSkewX (0);
						   myPaint.setTextSize (labelSize);
						   myPaint.setColor(colorSet.foreground);

						   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
							   background.setColor (colorSet.monthLabelShade);
							   myPaint.setTextSize (shadeSize);
							   canvas.drawRect (width*0.5f, y-height*0.8f, width*(mSettings.weekCol+7.5f), y+height*0.2f, background);
							   canvas.drawText (yearHold, width*(mSettings.weekCol*0.5f + 4.0f), h, myPaint);
							   myPaint.setTextSize (labelSize);
						   }

						   if (i == 0 || i == 1) {
							   if (mSettings.language.equals("Urdu") && i == 1)
								   myPaint.setTextSize (textSize*0.725f);
							   else
								   myPaint.setTextSize (textSize*0.825f);
						   }

						   int markCode = Integer.parseInt(calendar[i][j][2]);
						   String dayBack = calendar[i][j][1];
						   String dayInfo = calendar[i][j][0];

						   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
					   }
				   }

				   // With the moon row on, the text lands one cell below the block's last week: at
				   // 11 cells for block 0 and 21 for block 1.
				   if (mSettings.showMoonPhase) {
					   doMoonPhase (canvas, myPaint, row3+1, 1, row3+2.0f, rowMonth3, yearExt);
				   }

				   if (mSettings.drawGrid) {
					   myPaint.setColor(colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);

					   canvas.drawLine(width*0.5f, h + 0.2f*height, (mSettings.weekCol+7.5f)*width, h + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + 1.15f*height, (mSettings.weekCol+7.5f)*width, h + 1.15f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + 2.15f*height, (mSettings.weekCol+7.5f)*width, h + 2.15f*height, myPaint);
					   canvas.drawLine(width*0.5f, h + height*(moonPhaseRow+8.2f), (mSettings.weekCol+7.5f)*width, h + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine(width*0.5f, h + 0.2f*height, width*0.5f, h + height*(moonPhaseRow+8.2f), myPaint);
					   canvas.drawLine((mSettings.weekCol+7.5f)*width, h + 0.2f*height, (mSettings.weekCol+7.5f)*width, h + height*(moonPhaseRow+8.2f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
				   // The buttons are redrawn for each block, after that block's band has been
				   // painted.
				   showTodayButton (canvas);
				   showGotoButton (canvas);
				   lowerMenuButton (canvas);
				   showSwipeButtons (canvas);
				   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.6f, cYear, cMonth, cDay);

			   }  else {  //Landscape
				   // Landscape: each block's background is one vertical third of the canvas.
				   canvas.drawRect (width*(mSettings.weekCol+8)*row3, 0, getWidth() - width*(mSettings.weekCol+8)*(2-row3), getHeight(), background);

				   myPaint.setColor(colorSet.foreground);
				   myPaint.setTextAlign (Paint.Align.LEFT);
				   float smallSize = textSize*0.75f;
				   myPaint.setTextSize (smallSize);

				   if (mSettings.needMenuButton) {
					   showMenuButton (canvas, width*0.5f, height*0.9f, width, height);
					   if (!mSettings.hideCountryLabel)
						   canvas.drawText (countryLabel, width*1.2f, height*1.0f, myPaint);
				   }
				   else if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width/5.0f, height, myPaint);

				   if (mSettings.useProfiles) {
					   myPaint.setTextAlign (Paint.Align.RIGHT);
					   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height, myPaint);
				   }

				   showTodayButton (canvas);
				   showGotoButton (canvas);
				   lowerMenuButton (canvas);
				   showSwipeButtons (canvas);
				   if (mSettings.countDownOn) showCountDown (canvas, myPaint, textSize*0.6f, cYear, cMonth, cDay);

				   myPaint.setTextAlign (Paint.Align.CENTER);
				   myPaint.setTextSize (textSize*0.8f);
				   float h = 2.0f*height;
				   // The year is centred above each third of the canvas width.
				   canvas.drawText(yearHold, width*(mSettings.weekCol*3+24)/6.0f + width*(mSettings.weekCol*3+24)/3.0f*row3, h, myPaint);

				   for (int i=0; i<8; i++) {
					   for (int j=0; j<mSettings.weekCol+7; j++) {
						   float x = row3*(mSettings.weekCol+8)*width + (j+1)*width;
						   float y = h + (i+1)*height;
						   myPaint.setUnderlineText (false);
						   myPaint.setTextSkewX (0);
						   myPaint.setColor(colorSet.foreground);

						   // Without week numbers, the day text is smaller.
						   if (mSettings.weekCol == 1)
							   myPaint.setTextSize (smallSize);
						   else
							   myPaint.setTextSize (textSize*0.65f);

						   if (i == 1) {
							   if (mSettings.language.equals("Urdu"))
								   myPaint.setTextSize (textSize*0.4f);
							   else
								   myPaint.setTextSize (textSize*0.6f);
						   }

						   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
							   background.setColor (colorSet.monthLabelShade);

							   if (row3 == 0)
								   canvas.drawRect(x-width*0.75f, y-height*0.85f, x+width*(mSettings.weekCol+7), y+height*0.2f, background);
							   else if (row3 == 1)
								   canvas.drawRect(x-width*(mSettings.weekCol+1), y-height*0.85f, x+width*(mSettings.weekCol+7), y+height*0.2f, background);
							   else if (row3 == 2)
								   canvas.drawRect(x-width*(mSettings.weekCol*2+1), y-height*0.85f, x+width*(mSettings.weekCol+6.75f), y+height*0.2f, background);
						   }

						   int markCode = Integer.parseInt(calendar[i][j][2]);
						   String dayBack = calendar[i][j][1];
						   String dayInfo = calendar[i][j][0];

						   doADay(canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
					   }
				   }

				   if (mSettings.showMoonPhase) {
					   doMoonPhase (canvas, myPaint, 1, row3+1, 2.0f, rowMonth3, yearExt);
				   }

				   // The grid is drawn once, after the last block, across all three columns.
				   if (row3 == 2 && mSettings.drawGrid) {
					   myPaint.setColor(colorSet.grid);
					   myPaint.setStyle (Paint.Style.STROKE);
					   myPaint.setStrokeWidth (strokeWidth);

					   canvas.drawLine(width*0.25f, h + 0.2f*height, (mSettings.weekCol*3+23.75f)*width, h + 0.2f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + 1.2f*height, (mSettings.weekCol*3+23.75f)*width, h + 1.2f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + 2.15f*height, (mSettings.weekCol*3+23.75f)*width, h + 2.15f*height, myPaint);
					   canvas.drawLine(width*0.25f, h + height*(moonPhaseRow+8.3f), (mSettings.weekCol*3+23.75f)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine(width*0.25f, 2.2f*height, width*0.25f, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol+8)*width, 2.2f*height, (mSettings.weekCol+8)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol*2+16)*width, 2.2f*height, (mSettings.weekCol*2+16)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   canvas.drawLine((mSettings.weekCol*3+23.75f)*width, 2.2f*height, (mSettings.weekCol*3+23.75f)*width, h + height*(moonPhaseRow+8.3f), myPaint);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setStyle (Paint.Style.FILL);
				   }
			   }
			   // Restored after each block so the next month starts from the year colours.
			   if (highlight == 1) {
				   colorSet = colorSetHold;
				   highlight = 0;
			   }
		   }
	   }

	   ////////////////////////////////////////////////////////////////////////////////////////////////////
	   /////////////////////////////////////////// One Month View  ///////////////////////////////////////
	   ////////////////////////////////////////////////////////////////////////////////////////////////////
	   if (oneMonthView) {
		   // The one-month view draws the static month on a single large grid.
		   height = oneMonthViewHeight;
		   width  = oneMonthViewWidth;
		   float textSize;
		   if (width < height)
			   textSize = width;
		   else
			   textSize = height;

		   String yearHold = "" + year;
		   // The same grid that dayPressed reads to map a tap to a day.
		   String calendar[][][] = monthArray (year, month);

		   background.setColor (colorSet.background);

		   // The current-month colours are set first; the special-view checks below may replace
		   // them.
		   if (mSettings.useCurrentMonthBackground) {
			   if (month == cMonth && year == cYear) {
				   if (!colorSet.name.equals("CustomCurrentMonth")) {
					   colorSetHold = colorSet;
					   colorSet = mSettings.customCurrentMonthColorSet;
				   }
				   background.setColor (colorSet.background);
			   }
		   }

		   // Special view: years outside the period's two calendar years get the past or future
		   // colours. Months inside the period get the current-year colours, or the current-month
		   // set for today's month. Months of those two years outside the period count as the
		   // previous or the next period.
		   if (mSettings.specialView) {
			   if (year != mSettings.specialViewYear && year != mSettings.specialViewYear + 1) {
				   setNotCurrentBackground (background, year, mSettings.specialViewYear);
			   }
			   else if (year == mSettings.specialViewYear && month >= mSettings.specialViewStartMonth ||
					   year == mSettings.specialViewYear + 1 && month < mSettings.specialViewStartMonth) {
				   colorSet = mSettings.customCurrentYearColorSet;
				   background.setColor (colorSet.background);

				   if (mSettings.useCurrentMonthBackground && month == cMonth && year == cYear) {
					   if (!colorSet.name.equals("CustomCurrentMonth")) {
						   colorSetHold = colorSet;
						   colorSet = mSettings.customCurrentMonthColorSet;
					   }
					   background.setColor (colorSet.background);
				   }
			   }
			   else {
				   // The period year minus or plus one is compared, so a month before the start in
				   // specialViewYear counts as past and a month from the start in the following
				   // year counts as future.
				   if (year == mSettings.specialViewYear && month < mSettings.specialViewStartMonth) {
					   setNotCurrentBackground (background, year-1, mSettings.specialViewYear);
				   }
				   if (year == mSettings.specialViewYear + 1 && month >= mSettings.specialViewStartMonth) {
					   setNotCurrentBackground (background, year+1, mSettings.specialViewYear);
				   }
			   }
		   }
		   else if (year != cYear) {
			   setNotCurrentBackground (background, year, cYear);
		   }

		   if (portrait) {
			   canvas.drawRect(0, 0, getWidth(), getHeight(), background);

			   myPaint.setColor(colorSet.foreground);
			   myPaint.setTextAlign (Paint.Align.LEFT);
			   // Header text is small, 30 per cent of the cell side.
			   float smallSize = textSize*0.3f;
			   myPaint.setTextSize (smallSize);

			   if (mSettings.needMenuButton) {
				   showMenuButton (canvas, width*0.5f, height*0.5f, width*0.75f, height*0.75f);
				   if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width*1.0f, height*0.5f, myPaint);
			   }
			   else if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*0.2f, height*0.5f, myPaint);

			   if (mSettings.useProfiles) {
				   myPaint.setTextAlign (Paint.Align.RIGHT);
				   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*0.5f, myPaint);
			   }

			   showTodayButton (canvas);
			   showGotoButton (canvas);
			   lowerMenuButton (canvas);
			   showSwipeButtons (canvas);
			   if (mSettings.countDownOn)
				   showCountDown (canvas, myPaint, smallSize, cYear, cMonth, cDay);

			   myPaint.setTextAlign (Paint.Align.CENTER);
			   myPaint.setTextSize (textSize*0.85f);
			   // The year title is centred at 1.25 cell heights.
			   canvas.drawText (yearHold, canvasWidth/2.0f, height*1.25f, myPaint);
			   myPaint.setTextSize (textSize*0.8f);
			   // Grid row i has its baseline at (i + 2) cell heights, the same positions
			   // dayPressed tests.
			   float top = height;

			   for (int i=0; i<8; i++) {
				   for (int j=0; j<mSettings.weekCol+7; j++) {
					   float x = (j+1)*width;
					   float y = top + (i+1)*height;
					   myPaint.setUnderlineText (false);
					   myPaint.setTextSkewX (0);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setTextSize (textSize*0.65f);

					   if (i == 1) {
						   if (mSettings.language.equals("Urdu")) myPaint.setTextSize (textSize*0.375f);
						   else myPaint.setTextSize (textSize*0.55f);
					   }

					   // The label shade covers the month-name row across all the columns.
					   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
						   background.setColor (colorSet.monthLabelShade);
						   canvas.drawRect (width*0.5f, height*1.4f, (mSettings.weekCol+7.5f)*width, height*2.2f, background);
					   }

					   int markCode = Integer.parseInt(calendar[i][j][2]);
					   String dayBack = calendar[i][j][1];
					   String dayInfo = calendar[i][j][0];

					   doADay (canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
				   }
			   }

			   if (mSettings.showMoonPhase) {
				   // The moon text is smaller than the day text in portrait.
				   myPaint.setTextSize (textSize*0.55f);
				   doMoonPhase (canvas, myPaint, 1, 1, 1.0f, month, year);
			   }

			   // Lines above and below the label rows and under each week row.
			   if (mSettings.drawGrid) {
				   myPaint.setColor(colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f, 1.4f*height, (7.5f+mSettings.weekCol)*width, 1.4f*height, myPaint);
				   canvas.drawLine (width*0.5f, 2.2f*height, (7.5f+mSettings.weekCol)*width, 2.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 3.25f*height, (7.5f+mSettings.weekCol)*width, 3.25f*height, myPaint);

				   // Week lines at 4.25 to 8.25 cell heights, a quarter cell below each row's
				   // baseline.
				   for (int i = 4; i < 9; i++) {
					   canvas.drawLine(width*0.5f, height*(i+0.25f), (7.5f+mSettings.weekCol)*width, height*(i+0.25f), myPaint);
				   }

				   canvas.drawLine(width*0.5f, (8.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (8.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, (9.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (9.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, 1.4f*height, width*0.5f, (9.25f + moonPhaseRow)*height, myPaint);

				   // Interior column lines at 1.5, 2.5 and so on cell widths, down to the last
				   // week row.
				   for (int i = 1; i < (7+mSettings.weekCol); i++) {
					   canvas.drawLine(width*(i+0.5f), 2.2f*height, width*(i+0.5f), 9.25f*height, myPaint);
				   }
				   canvas.drawLine((7.5f+mSettings.weekCol)*width, 1.4f*height, (7.5f+mSettings.weekCol)*width, (9.25f + moonPhaseRow)*height, myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
		   }  else {
			   // Landscape draws the same grid with larger text and a taller label shade.
			   canvas.drawRect(0, 0, getWidth(), getHeight(), background);

			   myPaint.setColor(colorSet.foreground);
			   myPaint.setTextAlign (Paint.Align.LEFT);
			   float smallSize = textSize*0.4f;
			   myPaint.setTextSize (smallSize);

			   if (mSettings.needMenuButton) {
				   showMenuButton (canvas, width*0.25f, height*0.5f, width*0.75f, height*0.75f);
				   if (!mSettings.hideCountryLabel)
					   canvas.drawText (countryLabel, width*0.6f, height*0.5f, myPaint);
			   }
			   else if (!mSettings.hideCountryLabel)
				   canvas.drawText (countryLabel, width*0.2f, height*0.5f, myPaint);

			   if (mSettings.useProfiles) {
				   myPaint.setTextAlign (Paint.Align.RIGHT);
				   canvas.drawText (profileLabel, canvasWidth-width*0.2f, height*0.5f, myPaint);
			   }

			   showTodayButton (canvas);
			   showGotoButton (canvas);
			   lowerMenuButton (canvas);
			   showSwipeButtons (canvas);

			   if (mSettings.countDownOn)
				   showCountDown (canvas, myPaint, smallSize, cYear, cMonth, cDay);

			   myPaint.setTextAlign (Paint.Align.CENTER);
			   float daySize = textSize*0.8f;
			   myPaint.setTextSize (daySize);
			   // The year title is centred at three quarters of a cell height.
			   canvas.drawText (yearHold, canvasWidth/2.0f, height*0.75f, myPaint);
			   myPaint.setTextSize (daySize);
			   float top = height;

			   for (int i=0; i<8; i++) {
				   for (int j=0; j<mSettings.weekCol+7; j++) {
					   float x = (j+1)*width;
					   float y = top + (i+1)*height;
					   myPaint.setUnderlineText (false);
					   myPaint.setTextSkewX (0);
					   myPaint.setColor(colorSet.foreground);
					   myPaint.setTextSize (daySize);

					   if (mSettings.shadeMonthLabel && i == 0 && j == 0) {
						   background.setColor (colorSet.monthLabelShade);
						   canvas.drawRect (width*0.5f, height*1.2f, (mSettings.weekCol+7.5f)*width, height*2.2f, background);
					   }

					   if (mSettings.language.equals("Urdu") && i == 1) {
						   myPaint.setTextSize (textSize*0.7f);
					   }

					   int markCode = Integer.parseInt(calendar[i][j][2]);
					   String dayBack = calendar[i][j][1];
					   String dayInfo = calendar[i][j][0];

					   doADay (canvas, x, y, myPaint, background, markCode, dayBack, dayInfo);
				   }
			   }

			   if (mSettings.showMoonPhase) {
				   doMoonPhase (canvas, myPaint, 1, 1, 1.0f, month, year);
			   }

			   if (mSettings.drawGrid) {
				   myPaint.setColor(colorSet.grid);
				   myPaint.setStyle (Paint.Style.STROKE);
				   myPaint.setStrokeWidth (strokeWidth);
				   canvas.drawLine (width*0.5f, 1.2f*height, (7.5f+mSettings.weekCol)*width, 1.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 2.2f*height, (7.5f+mSettings.weekCol)*width, 2.2f*height, myPaint);
				   canvas.drawLine (width*0.5f, 3.25f*height, (7.5f+mSettings.weekCol)*width, 3.25f*height, myPaint);

				   for (int i = 4; i < 9; i++) {
					   canvas.drawLine(width*0.5f, height*(i+0.25f), (7.5f+mSettings.weekCol)*width, height*(i+0.25f), myPaint);
				   }

				   canvas.drawLine(width*0.5f, (8.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (8.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, (9.25f+moonPhaseRow)*height, (7.5f+mSettings.weekCol)*width, (9.25f+moonPhaseRow)*height, myPaint);
				   canvas.drawLine(width*0.5f, 1.2f*height, width*0.5f, (9.25f + moonPhaseRow)*height, myPaint);

				   // The same interior column lines as the portrait loop, at 1.5, 2.5 and so on
				   // cell widths, whatever weekCol is.
				   for (int i = 1-mSettings.weekCol; i < 7; i++) {
					   canvas.drawLine((mSettings.weekCol+i+0.5f)*width, 2.2f*height, width*(i+0.5f+mSettings.weekCol), 9.25f*height, myPaint);
				   }
				   canvas.drawLine((7.5f+mSettings.weekCol)*width, 1.2f*height, (7.5f+mSettings.weekCol)*width, (9.25f + moonPhaseRow)*height, myPaint);
				   myPaint.setColor(colorSet.foreground);
				   myPaint.setStyle (Paint.Style.FILL);
			   }
		   }
	   }
   }
        
        /**
         * Turns detector callbacks into view changes. A double tap zooms out or asks to exit. A
         * fling pages by period or changes the view. A single tap is routed by screen region. A
         * long press opens an event list.
         */
        private class myGestureListener extends GestureDetector.SimpleOnGestureListener {

        	public myGestureListener() {}

        	/**
        	 * Outside the full view, a double tap goes to twelve months when that view is enabled,
        	 * and invalidate redraws this view. In the full view, or in the widest enabled view,
        	 * it asks to exit.
        	 */
        	@Override
        	public boolean onDoubleTap(MotionEvent e) {
            	if (fullView) {
            		doubleTapAction();
            		return true;
            	} else if (!fullView && mSettings.twelveMonthViewEnabled){
            		// Change to full view
            		fullView = true;
					// Moving to the full view in the special view labels the period by its start
					// year.
					if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	        		sixMonthView = false;
	        		threeMonthView = false;
	        		oneMonthView = false;
	        		// This view's cell size is set here, and onDraw sets it again in any case.
	        		width = fullViewWidth; // Restore
					height = fullViewHeight;  // objects original size
					invalidate();
            		return true;
            	} else if (mSettings.twelveMonthViewEnabled){
            		return false;
            	} else if (mSettings.sixMonthViewEnabled && !sixMonthView){
            		sixMonthView = true;
            		threeMonthView = false;
            		oneMonthView = false;
            		invalidate();
            		return true;
            	} else if (sixMonthView) {
            		doubleTapAction();
            		return true;
            	} else if (mSettings.threeMonthViewEnabled && !threeMonthView){
            		threeMonthView = true;
            		oneMonthView = false;
            		invalidate();
            		return true;
            	} else if (threeMonthView) {
            		doubleTapAction();
            		return true;
            	} else if (oneMonthView) {
            		doubleTapAction();
            		return true;
            	} else {
            		return false;
            	}
            }
            
            /**
             * A horizontal fling longer than a fifth of the display width pages forward (right to
             * left) or back. Otherwise, with changeViewOnSwipe, a downward fling longer than a
             * fifth of the height zooms out one step, and an upward one zooms in.
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {	
                  DisplayMetrics dm = new DisplayMetrics();
                  getWindowManager().getDefaultDisplay().getMetrics(dm);
                  int horizontal_min_distance = dm.widthPixels / 5;
                  int vertical_min_distance = dm.heightPixels / 5;

                  try {
                    if (e1.getX() - e2.getX() > horizontal_min_distance) { // right to left
                      horizonalSwipe(1);
                      return true;
                    } else if (e2.getX() - e1.getX() > horizontal_min_distance) { // left to right
                      horizonalSwipe(-1);
                      return true;
                    } 
                    
                    if (mSettings.changeViewOnSwipe) {
                  
	                    // Downward: one step outward, to the first enabled wider view.
	                    if (e2.getY() - e1.getY() > vertical_min_distance) {
	                      if (oneMonthView) {
	                    	  if (mSettings.threeMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.sixMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.twelveMonthViewEnabled){
	                    		  oneMonthView = false;
	                    		  fullView = true;
	                    		  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                    	  }
	                      } else if (threeMonthView) {
	                    	  if (mSettings.sixMonthViewEnabled){
	                    		  threeMonthView = false;
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.twelveMonthViewEnabled){
	                    		  threeMonthView = false;
	                    		  fullView = true;
	                    		  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                    	  }
	                      } else if (sixMonthView && mSettings.twelveMonthViewEnabled) {
	                    	  sixMonthView = false;
	                    	  fullView = true;
	                    	  if (mSettings.specialView && month < mSettings.specialViewStartMonth) year--;
	                      }
	                      invalidate();
	                      return true;
	                    } else if (e1.getY() - e2.getY() > vertical_min_distance) {
	                      if (threeMonthView && mSettings.oneMonthViewEnabled) {
	                    	  threeMonthView = false;
	                    	  oneMonthView = true;
	                      } if (sixMonthView) {
	                    	  if (mSettings.threeMonthViewEnabled){
	                    		  sixMonthView = false;
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.oneMonthViewEnabled){
	                    		  sixMonthView = false;
	                    		  oneMonthView = true;
	                    	  }
	                      }
	                      if (fullView && (mSettings.sixMonthViewEnabled 
	                    		  || mSettings.threeMonthViewEnabled
	                    		  || mSettings.oneMonthViewEnabled)) {
	                    	  fullView = false;
	                    	  if (mSettings.sixMonthViewEnabled){
	                    		  sixMonthView = true;
	                    	  } else if (mSettings.threeMonthViewEnabled){
	                    		  threeMonthView = true;
	                    	  } else if (mSettings.oneMonthViewEnabled){
	                    		  oneMonthView = true;
	                    	  }
	                      }
	                      invalidate();
	                      return true;
	                    } 
                    }
                  } catch (NullPointerException ex) {
                	  // A NullPointerException while reading the events ends the gesture as
                	  // handled.
                	  return true;
                	} 
                  return false;
            }
            
        	/**
        	 * The full view pages by year. The one-month view, and the three-month view unless
        	 * changeThreeMonths is set, page by month; otherwise the three-month view pages by
        	 * three months and the six-month view by six. Year 0 is skipped. Example: month 11 in
        	 * the six-month view paging forward gives 17, which becomes May of the next year.
        	 */
        	public void horizonalSwipe(int direction) {
            	if (fullView) {
                	if (direction > 0) {
                		year++;
                		if (year == 0) year = 1;
                		invalidate();
                	} else if (direction < 0){
                		year--;
                		if (year == 0) year = -1;
                		// The same lower bound that onDraw enforces.
                		if (year < -4713) year = -4713;
                		invalidate();
                	}
            	}
            	if (!fullView) {
            		if ((!mSettings.changeThreeMonths && threeMonthView) || oneMonthView) {
                    	if (direction > 0) {
                    		month++;
                    		if (month > 12) {
                    			month = 1;
                    			year++;
                    			if (year == 0) year = 1;
                    		}
                    		invalidate();
                    	} else if (direction < 0){
                    		month--;
                    		if (month < 1) {
                    			month = 12;
                    			year--;
                    			if (year == 0) year = -1;
                    		}
                    		invalidate();
                    	}
            		} else {
            			if (direction > 0) {
                    		if (!sixMonthView) month = month + 3;
                    		else month = month + 6;
                    		if (month > 12) {
                    			month = month - 12;
                    			year++;
                    			if (year == 0) year = 1;
                    		}
                    		invalidate();
                    	} else if (direction < 0){
                    		if (!sixMonthView) month = month - 3;
                    		else month = month - 6;
                    		if (month < 1) {
                    			month = month + 12;
                    			year--;
                    			if (year == 0) year = -1;
                    		}
                    		invalidate();
                    	}
            		}
            	}
        	}
            
            /**
             * The detector confirms a single tap only after the double-tap window has passed, so a
             * double tap does not also act as a single tap. The arrow-button areas are tested
             * first.
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
            	float x = event.getX();
        		float y = event.getY();
        		if (mSettings.leftRightButtons){
	        		// workaround to scale buttons with screen
	        		double screenRatio = (float) canvasHeight / canvasWidth;
	        		if (screenRatio > 1 
	        			&& x >= canvasWidth * 0.3f - canvasWidth * 0.075f 
	        			&& x <= canvasWidth * 0.3f + canvasWidth * 0.075f
						&& y >= canvasHeight - canvasHeight*0.045f + noticeArea
						|| screenRatio < 1 
						&& x >= canvasWidth * 0.3f - canvasWidth * 0.0625f 
						&& x <= canvasWidth * 0.3f + canvasWidth * 0.0625f
						&& y >= canvasHeight - canvasHeight*0.055f + noticeArea) 
	        			{
	        			//back
	        			horizonalSwipe(-1);
	        			return true;
	        		} else if (screenRatio > 1 
	        			&& x >= canvasWidth * 0.7f - canvasWidth * 0.075f 
	        			&& x <= canvasWidth * 0.7f + canvasWidth * 0.075f
						&& y >= canvasHeight - canvasHeight*0.045f + noticeArea
						|| screenRatio < 1 
						&& x >= canvasWidth * 0.7f - canvasWidth * 0.0625f 
						&& x <= canvasWidth * 0.7f + canvasWidth * 0.0625f
						&& y >= canvasHeight - canvasHeight*0.055f + noticeArea) 
	        			{
	        			//forward
	                	horizonalSwipe(1);
	                	return true;
	        		}
	        	}
        		// Taps outside the arrows go to the region routing in singleTapAction.
        		singleTapAction(x, y);
        		return true;
        	}
            
            /**
             * In the three-month view, the period is restored after the event list opens, because
             * the monthPressed call inside longPressAction moves month and year to the touched
             * block.
             */
            @Override
            public void onLongPress(MotionEvent e) {
            	int tempMonth = month;
            	int tempYear = year;
        		longPressAction(e.getX(), e.getY());
        		if (threeMonthView) {
        			month = tempMonth; // force to stay in current period if three
        			year = tempYear;   // month view
        		}
            }
        }
    }// end CalendarView ( Class )

}
