package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class MyYearCalendar extends Activity implements View.OnClickListener{
	private static EventsData events;	
	/**
	 * The column order is relied on. Cursor reads use these positions, for example 2 type, 3
	 * month, 4 day, 5 qualifier, 6 year, 8 highlight_label, 10 last_recurrence.
	 */
	private static final String[] FROM = new String[] {
		"_id","source","type",
		"month","day","qualifier","year",
		"descrip","highlight_label",
		"profile_index","last_recurrence"};
	private static final String[] FROM2 = new String[] {"_id",
		"label","shape","color"};
	private static final String[] FROM3 = new String[] {"_id",
		"profilename","profileindex"};
	private static final String ORDER_BY = "month,day,year";
	private static final String ORDER_BY2 = "label";
	private static final String ORDER_BY3 = "profilename";
	public static int[][] eventArray;  // per event: [0] month, [1] day, [2] year, [3] type
	private static String profile;
	private static String [][] profileArray;
	private static int profileIndex;
	private static String [] profiles;
	private static int eventCount;
    public static String highlightLabel;
	private static boolean haveProfile;
	private CalendarSettings mSettings;
	private boolean profilesOn;
	private boolean profilesOnState;
	private GestureDetector myGestureDetector;
	public ColorSet colorSet;
	public ColorSet colorSetHold;
	public static String[][] highlightArray;
	public static int highlightCount;
	public static int highlightCode;
	public static String[] eventArrayHighlightLabel;
	public static int numberHolidays;
    public static long [][] recurrenceEventArray;
    public static String [] recurrenceEventStringArray;
    public static int recurrenceEventCounter;
    public String countryLabel;
    public int moonPhaseRow;
    public String moonString = "";
	public String locale;		
	public String localeState;
	//  In the following 2-d array: [0][x] is a non-leap year; [1][x] is a leap year
	public static final int[][] daysInMonth = {
		{0,31,28,31,30,31,30,31,31,30,31,30,31},{0,31,29,31,30,31,30,31,31,30,31,30,31} 	
	};
    public static final Calendar c = Calendar.getInstance();
	public static int year = c.get(Calendar.YEAR);
    /**
     * Months here run from 1 to 12, unlike Calendar.MONTH.
     */
    public static int month = c.get(Calendar.MONTH)+1;
    public static int[][] holidayArray = null;
    public static float oneMonthViewHeight,oneMonthViewWidth,threeMonthViewHeight,threeMonthViewWidth;
    public static float sixMonthViewHeight,sixMonthViewWidth,threeByFourHeight, threeByFourWidth;
    public static float fullViewHeight,fullViewWidth;
    public static int canvasWidth,canvasHeight,noticeArea;
    public static float strokeWidth;   
    public static boolean portrait;
    public static boolean startUp = true;
    public static boolean oneMonthView,threeMonthView,sixMonthView,fullView = true;
	public static boolean closingDown;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// (re) get settings prefs on start up ALWAYS!
		mSettings = CalendarSettings.getInstance(this);
    	// The theme and locale are set before super.onCreate so the views this activity builds
    	// pick them up.
    	super.setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
    	locale = mSettings.locale;
    	updateResources(this, locale);	
    	super.onCreate(savedInstanceState);
    	if(mSettings.firstRun) {
    		Intent i = new Intent(this,PrefUtilities.class);
            Bundle b = new Bundle();
            b.putString("Name", "FirstRun");
            b.putInt("ProfileIndex",0);
            i.putExtras(b);                
		    startActivityForResult(i,4000);		    
    	}
    	profilesOn = mSettings.useProfiles;

    	events = new EventsData(this);    	
		if(!mSettings.useProfiles) {
			haveProfile = false;
    		profile = "";
    	}
    	if(mSettings.useProfiles && !haveProfile) {
    		profile = "No Profile Set " ;
    	}
    	// This runs after the two checks above, so when the label is off, "* " replaces whatever
    	// they set.
    	if(!mSettings.showProfileIdLabel) {
    		profile = "* ";
    	}    	
		// startUp is static and outlives this activity instance. The back-key reset sets it true
		// again before finish(), so the next launch repeats the startup view and profile
		// selection.
		if(startUp) {
			oneMonthView = threeMonthView = sixMonthView = fullView = false;
			if(mSettings.startUpView.equals("Twelve Month View")) fullView = true;
			if(mSettings.startUpView.equals("Six Month View")) sixMonthView = true;
			if(mSettings.startUpView.equals("Three Month View")) threeMonthView = true;
			if(mSettings.startUpView.equals("One Month View")) oneMonthView = true;
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH)+1;
			haveProfile = false;
			if(mSettings.selectProfileAtStart == true) {
				getProfileArray();
				int tempint = profileArray.length;
				// The picker is shown only when there is more than one profile. Otherwise the
				// first row is loaded directly.
				if(tempint > 1) {
					setContentView(R.layout.pickprofile);
					LinearLayout ll = (LinearLayout) findViewById(R.id.pickProfileLinearLayout);
					for(int i = 0; i < tempint; i++) {
						Button b = new Button(this);
						b.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						b.setTypeface(null,Typeface.BOLD);
						b.setText(profileArray[i][0]);
						// The button id is the row position in profileArray, and onClick reads it
						// back that way.
						b.setId(i);
						b.setOnClickListener(this);
						ll.addView(b);
					}
				}
				else {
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
				if(mSettings.firstRun == false) {				
					profileIndex = mSettings.defaultProfile;
					getProfileArray();
					// If no row has the default index, profile keeps its earlier label.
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
			mSettings.Refresh();
			setContentView(new CalendarView(this));
			if(mSettings.autoDateRoll) handler.post(runableCode);
		}
    }    
	private static boolean updateResources(Context context, String language) {
	    Locale locale = new Locale(language);
	    // This changes the JVM default locale as well as this activity's resources.
	    Locale.setDefault(locale);
	    Resources resources = context.getResources();
	    Configuration configuration = resources.getConfiguration();
	    configuration.locale = locale;
	    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	    return true;
	}	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // The settings locale is applied again, since the new configuration carries the system
	    // locale.
	    locale = mSettings.locale;
	    updateResources(this, locale);
	} 
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    // On screens above LARGE the menu is opened with the size reported as LARGE. The real
	    // value is put back right after.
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
    public void onClick(View arg0) {
		// getId() is a row position, not a profile index. The real index comes from column 1.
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
    public void debugmess(String mytext) {
    	Toast.makeText(this,mytext, Toast.LENGTH_LONG).show();
    } 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	// Back steps up to a wider view: straight to twelve months if enabled, otherwise to
        	// six, then to three. From the widest view it can reach, back exits or is swallowed,
        	// depending on the settings.
        	if(mSettings.useBackKey && !fullView)	{
            	if(mSettings.twelveMonthViewEnabled)		{
    				fullView = true;
    				sixMonthView = false;
    				threeMonthView = false;
    				oneMonthView = false;
    	       		// With the special view, a month before the start month steps the year back
    	       		// one. Month 3 with start month 7 in 2024 gives 2023.
    	       		if(mSettings.specialView && (month < mSettings.specialViewStartMonth)) {
						--year;
					}
    	   			setContentView(new CalendarView(this));
    	   			if(mSettings.autoDateRoll) handler.post(runableCode);
    				return true;
    			}
            	else {
            		if(mSettings.sixMonthViewEnabled && !sixMonthView) {
        				sixMonthView = true;
        				threeMonthView = false;
        				oneMonthView = false;
    	   				setContentView(new CalendarView(this));
        	   			if(mSettings.autoDateRoll) handler.post(runableCode);
        				return true;
            		}
            		else {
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
            					return super.onKeyDown(keyCode, event);
            				}
            			}
                		if(mSettings.threeMonthViewEnabled && !threeMonthView) {
            				threeMonthView = true;
            				oneMonthView = false;
        	   				setContentView(new CalendarView(this)); 
        	   	   			if(mSettings.autoDateRoll) handler.post(runableCode);
            				return true;
                		}
            			else {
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
                					return super.onKeyDown(keyCode, event);
                				}
            				}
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
                					return super.onKeyDown(keyCode, event);
                				}
            				}
            			}	
            		}
        	    }
            }	     		
        	// A reset exit puts back the full view and today's year and month before finishing.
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
            		// With exit disabled, back is consumed and does nothing.
            		return true;
            	}
            }
        }
    	else {
    		return super.onKeyDown(keyCode, event);
    	}
    }	
    @Override
    public void onResume() {
        super.onResume();
        // On first start, onCreate has already chosen what to show, so only later resumes rebuild
        // the view.
        if(!startUp) {
       		mSettings.Refresh(); 
	    	setContentView(new CalendarView(this));
	    	if(mSettings.autoDateRoll) handler.post(runableCode);
        }
       	locale = mSettings.locale;
       	updateResources(this, locale);	
	}   
	@Override
	public void onPause() {
		super.onPause();
		// This stops the midnight refresh while the activity is not visible. onResume posts it
		// again.
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
	}	
	@Override
	public void onStop() {
        super.onStop();
		if(mSettings.autoDateRoll) handler.removeCallbacks(runableCode);
	}
    private final Handler handler = new Handler();
    // refreshes the view and reschedules itself for shortly after the next midnight
    public final Runnable runableCode = new Runnable() {
    	public void run() {
    		updateView();
    		Calendar calendar = Calendar.getInstance();
    		int hour = calendar.get(Calendar.HOUR_OF_DAY);
    		int seconds  = 60*60 * (24 - hour);
    		int minute = calendar.get(Calendar.MINUTE);
    		seconds = seconds - 60 * minute;
    		// The delay runs to 30 seconds past the next midnight, counted from the start of the
    		// current minute. At 22:15 that is 3600*2 - 60*15 = 6300 s, plus 30 s, so 6,330,000
    		// ms. The seconds already gone in this minute are ignored, so the run lands 30 to 90
    		// seconds after midnight and never before it.
    		long nextCheckIn = seconds * 1000 + 30000;
    		// Several places post this runnable, so any pending copy is dropped first to keep one
    		// scheduled run at a time.
    		handler.removeCallbacks(runableCode);
    		handler.postDelayed(runableCode, nextCheckIn);
    	}
    };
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
            	long tempRecur = 0;
            	int period = 0;
            	recurrenceCursor.moveToPosition(-1);
            	while(recurrenceCursor.moveToNext()) {
            		int month = recurrenceCursor.getInt(3);
            		int date = recurrenceCursor.getInt(4);
            		int year = recurrenceCursor.getInt(6);
            		int recurrencePeriod = recurrenceCursor.getInt(5);
            		String highlightLabel = recurrenceCursor.getString(8);
            		long jDate = CalendarUtilities.julianDay(year,month,date);
            		long jStart = recurrenceCursor.getLong(10);
            		// The qualifier column holds a recurrence code that maps to a period in days.
            		// Codes 1-4 give 7 to 28 and codes 9 and 10 give 56 and 84. A code not listed
            		// keeps the period of the previous row, or 0 on the first row.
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
            		tempRecur = jDate;
            		// Per row: [0] Julian day of the start date, [1] period in days, [2] highlight
            		// index, [3] last_recurrence.
            		temp[counter][0] = tempRecur;
            		temp[counter][1] = period;
            		temp[counter][2] = 0 ;
            		temp[counter][3] = jStart;
            		// The index into highlightArray stays 0 when no label matches. After
            		// buildHighlightArray that slot is FACTORY DEFAULT, so this must run after it.
            		for(int ii = 0; ii < highlightCount; ii++) {
            			if(highlightArray[ii][1].equals(highlightLabel)) {
            				temp[counter][2] = ii;
            				break;
                		}
            		}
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
    public void buildEventArray() {
    	try {
        	Cursor eventCursor = getEvents(); 
        	int eventSize = eventCursor.getCount(); 
        	eventCount = eventSize;
        	if(eventSize > 0) {
            	while(eventCursor.moveToNext()) {
            		int eventType = eventCursor.getInt(2);
            		// The first pass only sizes the array: each type-5 row needs qualifier - 1
            		// extra slots. Three rows with one type-5 of qualifier 4 give 3 + 3 = 6 slots.
            		if(eventType == 5) {  // multi-day range event
            			eventSize = eventSize + eventCursor.getInt(5) - 1;
            		}
            	}
            	int [][] temp = new int [eventSize][4];
            	eventArray = temp;
            	eventCount = eventSize;
            	eventArrayHighlightLabel = new String[eventCount];
        	}
        	// The sizing pass used up the cursor, so it is rewound before the fill pass.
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
        		// Type 9 rows are forced to year 9999 whatever year is stored.
        		if(eventType == 9) eventArray[eventIndex][2] = 9999;  
        		if(eventType == 5) { // multi-day range event; qualifier is the number of days
        			if(qualifier > 1) {
        				int mm = eventArray[eventIndex][0];
        				int dd = eventArray[eventIndex][1];
        				int yy = eventArray[eventIndex][2];
        				String hlString = eventArrayHighlightLabel[eventIndex];
        				Boolean endOfYear = false;
        				// A year of 9999 marks a yearless event. The year is not advanced on wrap,
        				// and without the special view the current year is used to pick the
        				// leap-year row.
        				if(yy == 9999) {
        					endOfYear = true;
        					if(!mSettings.specialView) {
        						yy = year;
        					}
        				}
        				// Each extra day goes into the next slot, so a range's days sit together
        				// right after its first day. Only the first slot gets the type; the added
        				// slots keep 0 in [3]. Dec 30 with qualifier 4 gives Dec 30, Dec 31, Jan
        				// 1, Jan 2.
        				for(int ii = 1; ii < qualifier; ii++) {
        					eventIndex++;
        					++dd;
            				// isLeapYear's result picks the row of daysInMonth, and mm indexes it
            				// from 1 to 12.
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
	public void getProfileArray() {
		SQLiteDatabase myFDDB = events.getReadableDatabase();
		Cursor fCursor = myFDDB.query("profile",FROM3, null, null, 
				null, null, ORDER_BY3);
		int tableSize = fCursor.getCount();
		if(tableSize > 0) {
			// Rows are ordered by name, so a row's position differs from its profile index. [i][0]
			// is the name and [i][1] is the index as text.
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
	public Cursor getHighlightDescriptions() {
		return events.getReadableDatabase().query("highlight", FROM2, null, null, null, null, ORDER_BY2);
	}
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
    			// Each row is stored as strings: [0] id, [1] label, [2] shape, [3] color.
    			highlightArray[hi][0] = Integer.toString(hC.getInt(0));
    			highlightArray[hi][1] = hC.getString(1);
    			highlightArray[hi][2] = hC.getString(2);
    			highlightArray[hi][3] = Integer.toString(hC.getInt(3));
    			hi++;
    		}
    		// move the "FACTORY DEFAULT" entry to the first position
    		String[][] highlightDefArray = new String[2][4];
    		// The original first row is kept so it can take the place that FACTORY DEFAULT leaves
    		// when the two swap.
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
        
}
