/*
 * Builds and shows a tappable list of calendar events read from the events SQLite table, for a
 * whole year, for all years, for a twelve-month span starting at a set month, or for one month.
 * Each refresh runs updateScreen, which calls buildEventArray. buildEventArray picks one of the
 * query methods from the view flags, turns each row (and, in month view, each recurrence falling
 * in that month) into a "MM/DD/YYYY   text" line, sorts the lines and reformats the dates. The
 * result fills the parallel eventArray and eventIdArray. Tapping a row offers edit or delete. The
 * buttons, the returns from child activities and horizontal swipes change the year, month or
 * profile fields and then call updateScreen again. When a refresh finds nothing to show, a toast
 * explains why and the activity finishes.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Handles its own clicks: list rows go to onItemClick and the year, profile and done buttons go to
 * onClick, which tells them apart by view id.
 */
public class EventListActivity extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Shared settings object read throughout. Its flags decide theme, date format, sort order,
     * profile filtering, recurrence expansion and the special twelve-month span.
     */
    private CalendarSettings mSettings;
    private EventsData events;
    /**
     * Column order matters, because buildEventArray reads by position: 0 id, 2 type, 3 month, 4
     * day, 5 qualifier (block length in days, or recurrence rule), 6 year, 7 description, 10 last
     * recurrence as a julian day.
     */
    private static final String[] FROM = { "_id", "source", "type", "month", "day", "qualifier", "year", "descrip", "highlight_label", "profile_index", "last_recurrence" };
    /**
     * Static, so it is shared by every instance and keeps its last contents between calls of
     * getProfileArray. Row i holds name, stored profile index and row id, in the same order as
     * profiles.
     */
    private static String[][] profileArray;  // Array of profiles with profile name and index
    private static String[] profiles;  // Array of profiles with profile name in alphabetical order
    /**
     * Orders the cursors only; the list order the user sees comes from the string sort at the end
     * of buildEventArray, or from insertion order when no known sort order is set.
     */
    private static final String ORDER_BY = "month,day,year";
    /**
     * Set twice by buildEventArray: first to the raw row count, then to the number of built lines.
     * updateScreen uses it to detect an empty result.
     */
    private static int eventCount;
    /**
     * Display lines handed to the list adapter; index i always pairs with eventIdArray[i], so a
     * tapped position maps to a database row id.
     */
    private String eventArray[];
    /**
     * Either "Month Day Year" or "Year Month Day" selects a sort in buildEventArray; any other
     * value leaves the records in the order they were collected.
     */
    private String eventSortOrder;
    private long eventIdArray[];
    private String eventDateFormat;
    private boolean eventYearCast;
    private boolean singleMonth;
    /**
     * False means a single year (yearString) is listed and the year button offers "all years";
     * true means all years are listed and the button opens the year picker.
     */
    private boolean setYearText;
    /**
     * True when the list was opened from a menu; it enables the year headers and the fallback to
     * all years when a chosen year is empty.
     */
    private boolean menuCall;
    /**
     * With specialView on, enables the twelve-month span that starts at specialViewStartMonth of
     * yearString and runs into the next year.
     */
    private boolean fullView;
    /**
     * Set by buildEventArray when an annual 9999 date was replaced by a real year, so updateScreen
     * adds the annual-event note to the info text.
     */
    private boolean taggedEvent;
    private boolean useListFormatDDMM = false;
    private boolean useListFormatYYYYMM = false;
    /**
     * Last year shown before the year picker returned. It is passed back to the picker as its
     * starting value and is 0 until the first pick.
     */
    private int setYearValue;
    /**
     * Month number 1–12 used for month names and block matching, kept in step with monthString by
     * onCreate's extras and the swipe handler.
     */
    private int monthIndex;
    private int profileIndex;
    private String monthString;
    private String yearString;
    private TextView taggedInfo;
    private Button yearButton;
    private GestureDetector myGestureDetector;
    private boolean showAllEventProfile = false;
    
    /**
     * Rebuilt on every buildEventArray call; collects one record per displayed line, and
     * eventArray and eventIdArray are copied from it.
     */
    ArrayList<EventRecord> testArray;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// Get instance of CalendarSettings
    	
        mSettings = CalendarSettings.getInstance(this);

        // Set theme based on dark/light

        if (mSettings.darkTheme) {
        	// The theme is set before super.onCreate and setContentView, so the views are inflated
        	// with it.
        	super.setTheme(android.R.style.Theme_DeviceDefault);
        }

        else super.setTheme(android.R.style.Theme_DeviceDefault_Light);        	       	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        
        taggedInfo = (TextView)findViewById(R.id.infoText1);
        eventSortOrder = mSettings.eventSortOrder;
        eventDateFormat = mSettings.eventDateFormat;
               
        // Only two of the date formats are recognised here; any other value keeps the default
        // month/day/year display.
        if(eventDateFormat.equals("DD/MM/YYYY")) {
            useListFormatDDMM = true;
        }
        if(eventDateFormat.equals("YYYY/MM/DD")) {
            useListFormatYYYYMM = true;
        }
        
        eventYearCast = mSettings.eventYearCast;           
        events = new EventsData(EventListActivity.this);
        // Every extra is optional; when the bundle is null the view starts as a full list with no
        // month, profile index 0 and menu and full view off.
        Bundle inBundle = getIntent().getExtras();
        singleMonth = false;
        menuCall = false;
        setYearText = true;
        if (null != inBundle) {
            monthString = inBundle.getString("Month");
            monthIndex = inBundle.getInt("Index");
            singleMonth = inBundle.getBoolean("Single");
            yearString = inBundle.getString("Year");
            profileIndex = inBundle.getInt("ProfileIndex");
            menuCall = inBundle.getBoolean("MenuCall");
            fullView = inBundle.getBoolean("FullView");
        }
        // yearString is null when no extras were passed. The current year is supplied before
        // buildEventArray parses it for annual rows and the sort keys substitute it for 9999.
        if(this.yearString == null) {
        	
        	Calendar calendar = Calendar.getInstance();
        	
        	this.yearString = Integer.toString(calendar.get(Calendar.YEAR));
        	
        }
        // Pads a one-digit month to two characters, for example "3" becomes "03", because the sort
        // and the reformatting cut the line at fixed positions, and monthString is also put into
        // the SQL text and into the built date lines.
        if(monthString != null) if(Integer.parseInt(monthString) < 10) monthString = "0"+monthString;

        showAllEventProfile = mSettings.showAllEventsProfile;
        
        Button profileButton = (Button)findViewById(R.id.profileButton);
        profileButton.setOnClickListener(this);
        if (mSettings.useProfiles != true) {
        	profileButton.setVisibility(View.GONE);
        }
        yearButton = (Button)findViewById(R.id.yearButton);
        yearButton.setOnClickListener(this);
        // The year toggle exists only for full-list views or menu-opened ones; a plain
        // single-month view hides it.
        if(!singleMonth || menuCall) {
        	if(mSettings.eventListUseCurrentYear) {      		
        		yearButton.setText(R.string.ALLYEARS);
        		setYearText = false;  // Showing one year
        	} else {
        		yearButton.setText(R.string.ONEYEAR); 
        		setYearText = true; // Showing all years
        	}         	
        } else {  // Single month view has no year selection
        	yearButton.setVisibility(View.GONE);
        }
        Button doneButton = (Button)findViewById(R.id.doneButton);
        doneButton.setOnClickListener(this);
        // Builds and shows the list before the gesture detector exists, so a list that turns out
        // empty can finish before any touch arrives.
        updateScreen();
        myGestureDetector = new GestureDetector(this, new myGestureListener());             
    }
    
    /**
     * Long toast used for all user messages in this activity, including the empty-list notices.
     */
    public void debugmess (String mess) {
    	Toast.makeText(this, mess, Toast.LENGTH_LONG).show();
    } 
    public void debugmessshort (String mess) {
    	Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
    } 
    
    /**
     * Asks for confirmation before removing the row whose database id is given. index selects the
     * visible line to quote in the message, so it must be a current position in eventArray.
     */
    private void deleteEvent(final String id, final int index) {
    	
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                // The positive button runs the delete and closes both the database and the helper,
                // then rebuilds the list, which may finish the activity if nothing remains.
                case DialogInterface.BUTTON1:
                    SQLiteDatabase db = events.getWritableDatabase();
                    db.execSQL("DELETE FROM events WHERE _ID=" + id);
                    db.close();
                    events.close();
                    // Refresh List
                    updateScreen();
                    break;
                case DialogInterface.BUTTON2:
                    break;
                }
            }
        };
        
        AlertDialog dialog = new AlertDialog.Builder(this).create();                
        dialog.setMessage(getString(R.string.DeleteEntry)+" --\n"+eventArray[index]);
        dialog.setButton(DialogInterface.BUTTON1,getString(R.string.Yes), dialogClickListener);
        dialog.setButton(DialogInterface.BUTTON2,getString(R.string.No), dialogClickListener);
        dialog.show();  
        return;
    	
    }
    
    /**
     * Rebuilds the arrays, then either ends the activity with an explanatory toast when nothing is
     * left or sets the header text and a new adapter. Called after every change of year, month,
     * profile or data.
     */
    private void updateScreen() {
        buildEventArray();
        String headerString = "";
        if (taggedEvent) {
           	taggedInfo.setText(getString(R.string.AnnualEvent)+"\n"+getString(R.string.ToEditorDeleteSelectEvent));
        }
        else {
        	taggedInfo.setText(getString(R.string.ToEditorDeleteSelectEvent));
        }
        // A menu-opened list that starts in current-year mode and finds nothing switches itself to
        // all years, relabels the button and rebuilds once. Only an empty result after that retry
        // ends the activity below.
        if((eventCount == 0)&&menuCall && mSettings.eventListUseCurrentYear) {
        	// Current Year Set - so request all years set
        	setYearText = true;
        	yearButton.setText(R.string.ONEYEAR);
        	if (!mSettings.specialView) {
        		debugmess(getString(R.string.NoEventsfor)+" "+yearString+" "+getString(R.string.showingallyears));
        	}
        	else {
        		if (fullView) {
        			// Span message example: yearString "2024" gives "2024 -2025".
        			debugmess(getString(R.string.NoEventsfor)+" "+yearString+" -"+((Integer.parseInt(yearString))+1)+"\n"+getString(R.string.showingallyears));
        		}
        		else {
        			debugmess(getString(R.string.NoEventsfor)+" "+yearString+" "+getString(R.string.showingallyears));        			
        		}
        	}
        	buildEventArray();
        }
       
        if(eventCount == 0) {
            // if using profile check if current profile has no events left following a delete
            if (mSettings.useProfiles == true) {
            	String profileName = "";
                // Loads the profile table so the current profileIndex can be shown by name. If no
                // stored index matches, profileName stays empty.
                getProfileArray();
            	for(int i = 0; i < profiles.length; i++) {
            		if(profileArray[i][1].equals(Integer.toString(profileIndex))) {
            			profileName = profiles[i];
            		}
            	}
                if(!singleMonth) {
                	if((mSettings.eventListUseCurrentYear)&&(!setYearText)) {
                		debugmess(getString(R.string.NoEventstoDisplayfor)+" "+yearString+" ("+profileName+")");
                	} else debugmess(getString(R.string.NoEventstoDisplay)+" ("+profileName+")");
                }
                else { 
                	String mypickMonth = CalendarSettings.getInstance(this).getMonthName(monthIndex);
                	debugmess(getString(R.string.NoEventsinmonthof)+" "+mypickMonth+" ("+profileName+")");
                }
               	// The activity always closes when the list is empty, so callers never see a blank
               	// list.
               	finish();
            } else {
            	
                if(!singleMonth) {
                	//Otherwise for year - no events for year
                	if((mSettings.eventListUseCurrentYear)&&(!setYearText)) {
                		debugmess(getString(R.string.NoEventstoDisplayfor)+" "+yearString);
                	} else debugmess(getString(R.string.NoEventstoDisplay));
                }
                else {
                	// For single month just no events for the month
                	String mypickMonth = CalendarSettings.getInstance(this).getMonthName(monthIndex);
                	debugmess(getString(R.string.NoEventsinmonthof)+" "+mypickMonth);
                }
           		finish();
            }
        }

        else
        {
    		TextView spacer = (TextView)findViewById(R.id.spacer);
        	// With headers on, the column heading follows the date format chosen in onCreate, with
        	// DD/MM and YYYY/MM overriding the MM/DD default.
        	if(mSettings.useListHeader) {
        		spacer.setGravity(Gravity.LEFT);
        		headerString = getString(R.string.MMDDYYYYEVENT);
        		if(useListFormatDDMM) headerString = getString(R.string.DDMMYYYYEVENT);
        		if(useListFormatYYYYMM) headerString = getString(R.string.YYYYMMDDEVENT);
        		headerString = headerString+"   ";        		      		        		
        	}
        	else spacer.setGravity(Gravity.CENTER);
         	// Header suffix examples: a one-year span from 2024 adds "(2024 - 2025)", a single
         	// menu year adds "(2024)", and all years adds the all-years label. A single-month view
         	// then appends "(month name year)".
         	if((mSettings.specialView)&&(fullView)&&menuCall&&(!setYearText)) {
           		headerString = headerString+("(" + yearString+" - "+((Integer.parseInt(yearString))+1)+")");
           	}
           	else
           	{
    		if ((menuCall) && (!setYearText)) {
    			headerString = headerString+("(" + yearString+")");
        		}
        	if((menuCall) && (setYearText)) {
        			headerString = headerString+("(" + getString(R.string.ALLYEARS)+")");
        		}
           	}
        	if(singleMonth) {
        		// The name is taken from monthString here, while the empty-list message uses
        		// monthIndex; both are updated together by the swipe handler.
        		String mypickMonth = mSettings.getMonthName(Integer.parseInt(monthString));
        		headerString = headerString+("(" + mypickMonth+" "+ yearString+")");   
        	}
        	spacer.setText(headerString);
        	// A new adapter is made on each refresh, because eventArray is replaced rather than
        	// modified.
        	if(mSettings.useAAFormat()) setListAdapter(new ArrayAdapter<String>(this, R.layout.mylist,eventArray));
        	else setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, eventArray));
            ListView lv = getListView();
            lv.setOnItemClickListener(this);
        }    
    }
    
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    	// The row id is read now, so the dialog acts on the row tapped even if the arrays are
    	// rebuilt before a button is pressed.
    	final String rowId = String.valueOf(eventIdArray[position]);
    	    	
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // BUTTON1 opens the editor and BUTTON2 asks for delete confirmation. BUTTON3 is
                // labelled Cancel and calls copyEvent.
                switch (which) {
                case DialogInterface.BUTTON1:
                	editEvent(rowId);
                    break;
                case DialogInterface.BUTTON2:
                	deleteEvent(rowId,position);                    
                    break;
                case DialogInterface.BUTTON3:                    	
                	copyEvent(rowId,position);                	
                	break;
                }
            }

        };                              
                
        AlertDialog dialog = new AlertDialog.Builder(this).create();                
        dialog.setMessage(getString(R.string.EditorDeleteEntry));
        dialog.setButton(DialogInterface.BUTTON1,getString(R.string.Edit), dialogClickListener);
        dialog.setButton(DialogInterface.BUTTON3,getString(R.string.Cancel), dialogClickListener);
        dialog.setButton(DialogInterface.BUTTON2,getString(R.string.Delete), dialogClickListener);
        dialog.show();        
        return;
        
    }
    private void copyEvent(String id, int i) {
		
	}
    /**
     * Opens the editor for one row id with request code 1; onActivityResult rebuilds the list when
     * it returns OK.
     */
    private void editEvent(String id) {
       	Intent in = new Intent(this, EditEvent.class);
       	Bundle outBundle = new Bundle();
       	outBundle.putString("Id",id);  // Send record id       	
       	in.putExtras(outBundle);
       	startActivityForResult(in, 1);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	int i;
    	super.onActivityResult(requestCode, resultCode, data);
       	if((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
       		updateScreen();
       	}
       	if((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {
       		Bundle inBundle = data.getExtras();           	
       		// The picker returns a position in the alphabetical profiles list. It is turned into
       		// the stored profile index through profileArray, which the profile button filled just
       		// before launching the picker.
       		i = inBundle.getInt("Profile");
       		profileIndex = Integer.parseInt(profileArray[i][1]);
       		
       		// Before refreshing, the chosen profile's show-all-events state is fetched through a
       		// second activity; the list is only rebuilt when that result (code 500) comes back.
       		Intent intent2 = new Intent(this,PrefUtilities.class);
	       	Bundle outBundle = new Bundle();
	        outBundle.putInt("ProfileIndex",profileIndex);
	        outBundle.putString("Name","CheckAllEventState");
	        intent2.putExtras(outBundle);       	
	       	startActivityForResult(intent2, 500);
 
       	}
       	if((resultCode == Activity.RESULT_OK) && (requestCode == 500)) {
       		// Overrides the global profile filter for this list: when true, the queries ignore
       		// profileIndex even if showOnlyProfileEvents is on.
       		showAllEventProfile = data.getExtras().getBoolean("ShowAllEvents");
            updateScreen();
       	}
     	if((resultCode == Activity.RESULT_OK) && (requestCode == 600)) {
       		Bundle inBundle = data.getExtras();
       		// Remembers the year shown before the change so the next picker opens on it.
       		setYearValue = Integer.parseInt(yearString);    		
       		yearString = Integer.toString(inBundle.getInt("Year"));       		
			yearButton = (Button)findViewById(R.id.yearButton);
       		// After a year is picked the button offers all years again, and setYearText false
       		// switches the queries to the single year.
       		yearButton.setText((R.string.ALLYEARS));
    		setYearText = false;  // Showing the chosen year
       		updateScreen();                            	
       	}			   		
    }
       
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.yearButton:
    		Button button = (Button)findViewById(R.id.yearButton);
    		// In all-years mode the button asks for a year (result 600); in one-year mode it
    		// switches straight to all years and rebuilds.
    		if(setYearText) {
    			Intent in = new Intent(EventListActivity.this, YearEntryActivity.class);                                                        	
    			Bundle outBundle = new Bundle();
    			outBundle.putInt("Year",setYearValue);       	
    			in.putExtras(outBundle);
    			startActivityForResult(in, 600);  			
    		}
    		else {
    			button.setText(R.string.ONEYEAR);
    			setYearText = true;		
    			updateScreen();
    		}
    		break;
    	case R.id.profileButton:
    		Intent intent = new Intent(EventListActivity.this,PickProfileActivity.class);
        	int i = 0;
        	Bundle outBundle = new Bundle();
        	int profileIndex2 = 0;

            // Get Profiles from Profile table

        	getProfileArray();

        	// Finds the list position of the current profile for the picker's initial selection;
        	// it stays 0 when no profile matches.
        	for(i = 0; i < profiles.length; i++){
        		if(profileArray[i][1].equals(Integer.toString(profileIndex))) profileIndex2 = i;
        	}

        	// Create bundle to send profiles

        	outBundle.putStringArray("Profiles",profiles);
        	outBundle.putInt("Profile", profileIndex);
        	outBundle.putInt("Index", profileIndex2);

        	// Choose profile

        	intent.putExtras(outBundle);
        	startActivityForResult(intent, 100);
    		break;
    	case R.id.doneButton:
    		finish();
    		break;
    	}
    		
    }
    
    /**
     * Single-month helper: returns every block event (type 5) that starts in a month other than
     * the shown one, of any year, optionally limited to the current profile. buildEventArray then
     * checks which of them run into the shown month; blocks starting in the month itself come from
     * getEvents.
     */
    private Cursor getBlockEvents() {
    	SQLiteDatabase db = events.getReadableDatabase();	
    	Cursor dateCursor;
 
       	if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile)) {
       		dateCursor = db.query("events", FROM, "((TYPE LIKE 5 AND MONTH NOT LIKE "+monthString+")AND (PROFILE_INDEX = "+profileIndex+"))", null, null, null, ORDER_BY);
    	}
    	else
   			dateCursor = db.query("events", FROM, "TYPE LIKE 5 AND MONTH NOT LIKE "+monthString, null, null, null, ORDER_BY);
    	return dateCursor;    	
    }
   
    /**
     * Query for the twelve-month span of the special full view. In the SQL, AND binds tighter than
     * OR, so in the profile variants the profile test applies to each half separately.
     */
    private Cursor getEventsSpecialView() {
    	SQLiteDatabase db = events.getReadableDatabase();	
    	Cursor dateCursor;
    	    	    	
    	String startYear = yearString;
    	// With a threshold of 9 and year 2024, the
    	// span is September–December 2024 plus January–August 2025. Rows with year 9999, type 9,
    	// or (with recurrence on) type 3 match in either half.
    	String endYear = "" + ((Integer.parseInt(startYear))+1);
    	String threshold = ""+mSettings.specialViewStartMonth;

    	// Enhanced query to build event array
    	    		    	
    	if (mSettings.recurrenceEnabled){
    		// Recurring rows (type 3) are included in both halves whatever their dates;
    		// buildEventArray decides whether each one falls in the span.
    		if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile))
    			   	  	dateCursor = db.query("events",FROM, "(PROFILE_INDEX = " + profileIndex + ")AND ((((YEAR LIKE " + startYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)) OR (TYPE LIKE 3)) AND ((MONTH >= "+ threshold + ")))" + "OR (PROFILE_INDEX = " + profileIndex + ")AND ((((YEAR LIKE " + endYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)) OR (TYPE LIKE 3)) AND ((MONTH < "+ threshold + ")))", null, null, null, ORDER_BY); 
    		else
    			dateCursor = db.query("events",FROM, "((((YEAR LIKE " + startYear +") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)) OR (TYPE LIKE 3)) AND ((MONTH >= "+ threshold + ")))" + "OR ((((YEAR LIKE " + endYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)) OR (TYPE LIKE 3)) AND ((MONTH < "+ threshold + ")))", null, null, null, ORDER_BY);    		
    	} 		
    	else {
    		//Annual events only    	
    		if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile))
       		 	dateCursor = db.query("events",FROM, "(PROFILE_INDEX = " + profileIndex + ")AND ((((YEAR LIKE " + startYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9))) AND ((MONTH >= "+ threshold + ")))" + "OR (PROFILE_INDEX = " + profileIndex + ")AND ((((YEAR LIKE " + endYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9))) AND ((MONTH < "+ threshold + ")))", null, null, null, ORDER_BY);
       		else
       		 	dateCursor = db.query("events",FROM, "((((YEAR LIKE " + startYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9))) AND ((MONTH >= "+ threshold + ")))" + "OR ((((YEAR LIKE " + endYear + ") OR (YEAR LIKE 9999) OR (TYPE LIKE 9))) AND ((MONTH < "+ threshold + ")))", null, null, null, ORDER_BY);
       		
    	}      	
    	return dateCursor;    	
   	    	
    }
    
    /**
     * Chooses one of eight queries from three flags: recurrence enabled, single month, and profile
     * filtering. In full-list mode setYearText then picks between the shown year (plus annual 9999
     * and type 9 rows) and every row.
     */
    private Cursor getEvents() {
    	SQLiteDatabase db = events.getReadableDatabase();	
    	Cursor dateCursor;
    	// With recurrence on, type 3 rows are fetched regardless of month or year so their repeats
    	// can be placed later; with it off they appear only through their own year and month.
    	if(mSettings.recurrenceEnabled) {
    		if(!singleMonth) {
    			//Recurring events - Full year
    			if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile)) {
    				// One-year mode with profile filtering: the profile's rows in yearString,
    				// annual rows and, because recurrence is on, every recurring row of that
    				// profile.
    				if(!setYearText) {
    					dateCursor = db.query("events", FROM, "(PROFILE_INDEX = "+profileIndex+")" + "AND (((YEAR LIKE "+yearString+") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)) OR (TYPE LIKE 3))", null, null, null, ORDER_BY);    			
    				}
    				else
    					dateCursor = db.query("events", FROM, "(PROFILE_INDEX = "+profileIndex+")" + " OR ((TYPE LIKE 3) AND "+"(PROFILE_INDEX="+profileIndex+"))", null, null, null, ORDER_BY);
    			}
    			else {
    				if(!setYearText) {
    					dateCursor = db.query("events", FROM, "((YEAR LIKE "+yearString+") OR (YEAR LIKE 9999) OR (TYPE LIKE 9) OR (TYPE LIKE 3))", null, null, null, ORDER_BY);
    				}
    				else
    					dateCursor = db.query("events", FROM, null, null, null, null, ORDER_BY);
    			}
    		}
    		else
    			if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile)) {
    				//Recurring events single month
    				dateCursor = db.query("events", FROM, "(((MONTH LIKE "+monthString+" AND YEAR LIKE "+yearString+") OR (" + "MONTH LIKE "+monthString+" AND (YEAR LIKE 9999 OR TYPE LIKE 9))) " + " AND (PROFILE_INDEX = "+profileIndex+")" + ") OR ((TYPE LIKE 3) AND "+"(PROFILE_INDEX = "+profileIndex+"))", null, null, null, ORDER_BY);
    			}
    			else
    				dateCursor = db.query("events", FROM, "(MONTH LIKE "+monthString+" AND YEAR LIKE "+yearString+") OR (" + "MONTH LIKE "+monthString+" AND (YEAR LIKE 9999 OR TYPE LIKE 9)"+" OR TYPE LIKE 3)", null, null, null, ORDER_BY);  
    	} 		
    	else {
    		//Annual events only
    		if(!singleMonth) {
    			// Annual-only variants: the same selections as above without the extra recurring
    			// (type 3) clause.
    			if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile)) {
    				if(!setYearText) {
    					dateCursor = db.query("events", FROM, "((PROFILE_INDEX = "+profileIndex+")AND ((YEAR LIKE "+yearString+") OR (YEAR LIKE 9999) OR (TYPE LIKE 9)))", null, null, null, ORDER_BY);
    				}
    				else
    					dateCursor = db.query("events", FROM, "(PROFILE_INDEX = "+profileIndex+")", null, null, null, ORDER_BY);
    			}
    			else 
    				if(!setYearText) {
    					dateCursor = db.query("events", FROM, "((YEAR LIKE "+yearString+") OR (YEAR LIKE 9999) OR (TYPE LIKE 9))", null, null, null, ORDER_BY);
    				}
    				else
    					dateCursor = db.query("events", FROM, null, null, null, null, ORDER_BY);
    		}
    		else
    			if((mSettings.showOnlyProfileEvents)&&(!showAllEventProfile)) {
    				//getevents - annual single month
    				dateCursor = db.query("events", FROM, "(((MONTH LIKE "+monthString+" AND YEAR LIKE "+yearString+") OR (" + "MONTH LIKE "+monthString+" AND (YEAR LIKE 9999 OR TYPE LIKE 9))) AND (PROFILE_INDEX = "+profileIndex+"))", null, null, null, ORDER_BY);
    			}
    			else 
    				dateCursor = db.query("events", FROM, "(MONTH LIKE "+monthString+" AND YEAR LIKE "+yearString+") OR (" + "MONTH LIKE "+monthString+" AND (YEAR LIKE 9999 OR TYPE LIKE 9))", null, null, null, ORDER_BY);    		
    	}
    	return dateCursor;
    }    

    /**
     * Builds eventArray and eventIdArray for the current view fields. In order: block events
     * spilling into the shown month, then the main query, whose rows become records and
     * recurrences. Then come the sort, the replacement of annual years and the date-format flip.
     * Every display line starts "MM/DD/YYYY" until the final flip, and the sorts and substitutions
     * cut it at fixed offsets 0–2, 3–5, 6–10 and 12.
     */
    public void buildEventArray() {
    	int i = 0;
    	int j;
    	int k;
    	int c = 0;
    	
    	int blockMonth;
    	int blockDay;
    	int blockYear;
    	int maxBlockDays;
    	int blockDaysInMonth;
    	
    	int[] blockTempDurationArray = null;
    	long[] blockTempEventIdArray = null;
    	int[] tempDurationArray = null;
    	long[] tempEventIdArray = null;
       	long recurrenceInfo = 0;
    	
    	int recurrenceCommand;
    	
    	String[] blockTempEventArray = null;
    	String[] tempEventArray = null;
    	String s;    
    	
    	// Each display line is added here as an EventRecord together with its row id; the final
    	// arrays come only from this list.
    	testArray = new ArrayList<EventRecord>();
    	k=0;
    	int yearIdentifier = 0;

    	// Event Block Array
  	
       	if (singleMonth)
       	{
       		// Block lookup is done only for a single month, because in full-list views a block is
       		// listed once by its own start row.
       		try {
       			Cursor c2 = getBlockEvents();
       			int rowCount2;
       			rowCount2 = c2.getCount();
       			if (rowCount2 > 0) {
       				c = 0;
       				blockTempEventArray = new String[rowCount2];
       				blockTempEventIdArray = new long[rowCount2];
       				blockTempDurationArray = new int[rowCount2];
       				while (c2.moveToNext()) {
       					// Extract date from cursor
       					blockMonth = c2.getInt(3);
       					blockDay = c2.getInt(4);
       					maxBlockDays = c2.getInt(5);
       					blockYear = c2.getInt(6);
       					k = 0;
       					// Walks the days after the start day, up to qualifier − 1 of them, rolling
       					// over month and year ends, and marks the block when any day lands in the
       					// shown month and year. Example: start 28 January 2024, 7 days, visits
       					// 29–31 January and 1–3 February, so a February 2024 view keeps it. A 9999
       					// year never rolls over and matches every year.
       					for(i = 1; i < maxBlockDays; i++){
       						// Run through all days in block, find month identifier
       						blockDay++;
       						// daysInMonth is indexed by the leap-year result and the month number
       						// 1–12, so leap Februaries roll over on the 29th.
       						blockDaysInMonth = CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(blockYear)][blockMonth];
       						if(blockDay > blockDaysInMonth){
       							blockDay = 1;
       							blockMonth++;
       							if(blockMonth > 12){
       								blockMonth = 1;
                                    if(blockYear != 9999) blockYear++;
                                 	}
        		 			}       		
        		 				if((blockMonth == monthIndex) && ((blockYear == (Integer.parseInt(yearString))) || (blockYear == 9999)))
        		 					k = 1;
       					}
       					if(k == 1) {
       						// Build month segment of date
       						blockMonth = c2.getInt(3);
       						if (blockMonth < 10)
       							blockTempEventArray[c] = "0"+blockMonth+"/";
       						else blockTempEventArray[c] = blockMonth+"/";
       						blockDay = c2.getInt(4);
       						// Build day segment of date
       						if (blockDay < 10) blockTempEventArray[c] = blockTempEventArray[c]+"0"+blockDay+"/";
       						else blockTempEventArray[c] = blockTempEventArray[c]+blockDay+"/";
       						// Build year segment of date
       						int temp = c2.getInt(6);
       						blockTempEventArray[c] = blockTempEventArray[c]+temp;
       						// Pads the year to four characters, for example 95 becomes "95" plus
       						// two spaces, so the text after the date starts at the same column as
       						// for four-digit years.
       						if (temp < 10) blockTempEventArray[c] = blockTempEventArray[c] +"   ";
       						if (temp < 100 && temp > 9) blockTempEventArray[c] = blockTempEventArray[c] +"  ";
       						if (temp < 1000 && temp > 99) blockTempEventArray[c] = blockTempEventArray[c] +" ";
       						// Build event duration in days from event record     
       						blockTempDurationArray[c] = c2.getInt(5);     			 
       						s = "("+blockTempDurationArray[c]+" days) ";
       						String description = c2.getString(7);
       						blockTempEventArray[c] = blockTempEventArray[c]+"   "+s+description;                			
       						blockTempEventIdArray[c] = c2.getLong(0);             			
       						// The record keeps the block's own start date and description with its
       						// length, for example "(7 days) Holiday", even though it appears in a
       						// later month's list.
       						testArray.add(new EventRecord(CalendarUtilities.julianDay(temp,blockMonth,blockDay),c2.getLong(0),blockTempEventArray[c]));         			
       						c++;
       					}
       				}
       			}
       			else {
       				blockTempEventArray = null;
       				blockTempEventIdArray = null;
       				blockTempDurationArray = null;  
       			}	 
       			// c now counts the blocks kept; they fill the first c slots of the temporary
       			// arrays and the main loop continues at index c.
       			c2.close();
       		}
       		catch (Exception e) {
       			Toast.makeText(this, "(1)"+getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();
       		}
       		events.close();
       	}    	
       /*************************************************/
       // Main calling procedure - to retrieve event list
       	try {    		
       		// The span query is used only for the special full view showing one year; all other
       		// combinations use getEvents.
       		Cursor c0;
       		if(!mSettings.specialView){
       			c0 = getEvents();
       		}
       		else {
       			if (fullView) {
       				if(!this.setYearText)  // Year span only when a single year is shown
       					c0 = getEventsSpecialView();
       				else
       					c0 = getEvents();
       			}
       			else {
       				c0 = getEvents();
       			}
       		}
       		int rowCount;
       		// Provisional count: query rows plus kept blocks. It is replaced by the record count
       		// once all records exist.
       		rowCount = c0.getCount() + c;
       		eventCount = rowCount;
       		
       		if (rowCount > 0) {          // Build Temporary Arrays       			
       			tempEventArray = new String[rowCount];   // full list of events
       			tempEventIdArray = new long[rowCount];   // Ids for full list of events
       			tempDurationArray = new int[rowCount];   // Duration for full list of events    			       			
       			for(i = 0; i < c; i++){                  // Load block events into arrays
       				tempEventArray[i] = blockTempEventArray[i];
       				tempEventIdArray[i] = blockTempEventIdArray[i];
       				tempDurationArray[i] = blockTempDurationArray[i];
       			}
       		}
 
       		while (c0.moveToNext()) {
       			// Extract date from cursor     			
       			blockMonth = c0.getInt(3);
      			blockDay = c0.getInt(4);
       			blockYear = c0.getInt(6);
      			int eventType = c0.getInt(2);
       			// For type 9 rows the year is replaced by 9999 below, so annual events show and
       			// sort under that placeholder year whatever year is stored.
       			yearIdentifier = blockYear;
       			// Build month segment of date
       			if (blockMonth < 10)
       				tempEventArray[i] = "0"+blockMonth+"/";
       			else tempEventArray[i] = blockMonth+"/";
       			// Build day segment of date
       			if (blockDay < 10)
       				tempEventArray[i] = tempEventArray[i]+"0"+blockDay+"/";
       			else tempEventArray[i] = tempEventArray[i]+blockDay+"/";
       			// Build year segment of date - annual events (type 9) are shown with year 9999
       			if(eventType == 9) {
       				yearIdentifier = 9999;
       			}
       			
       			tempEventArray[i] = tempEventArray[i]+yearIdentifier;
       			if (yearIdentifier < 10) tempEventArray[i] = tempEventArray[i] +"   ";
       			if (yearIdentifier < 100 && yearIdentifier > 9) tempEventArray[i] = tempEventArray[i] +"  ";
       			if (yearIdentifier < 1000 && yearIdentifier > 99) tempEventArray[i] = tempEventArray[i] +" ";
       			// Build event duration in days from event record
       			if (eventType == 5){  // OK event block
       				// Only block events (type 5) show a length, taken from the qualifier column;
       				// every other type counts as one day and gets no length text.
       				tempDurationArray[i] = c0.getInt(5);
       				s = "("+tempDurationArray[i]+" days) ";
       			}
       			else {
       				tempDurationArray[i] = 1;
       				s = "";
       			}
       			// Get description from event record
       			String description = c0.getString(7);
       			// Recurring rows are expanded only when recurrence is enabled. Otherwise they fall
       			// to the else branch and are listed once at their start date.
       			if((eventType==3)&&(mSettings.recurrenceEnabled)) { // recurring event
       				// Last recurrence as a julian day; 0 means no end, which is why every date
       				// check below also accepts recurrenceInfo == 0.
       				recurrenceInfo = c0.getLong(10);
       				// In a single month each recurring row becomes one record per occurrence
       				// inside that month, built from monthString and yearString rather than the
       				// row's own date.
       				if(singleMonth) {
       					// Only events starting on or before the end of the scanned month
       					if((CalendarUtilities.julianDay(c0.getInt(6), c0.getInt(3), c0.getInt(4))) <= (CalendarUtilities.julianDay(Integer.parseInt(yearString),Integer.parseInt(monthString),CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))){        					 

       					    // Qualifier values 1–10 select the rule; the text for the rule is
       					    // appended to the description so every listed occurrence names its
       					    // pattern.
       					    switch(c0.getInt(5)) {
       					    case 1:
       					    	description = description+" "+getString(R.string.RecurringEvery1Week);
       					    	break;
       					    case 2:
       					    	description = description+" "+getString(R.string.RecurringEvery2Weeks);
       					    	break;
       					    case 3:
       					    	description = description+" "+getString(R.string.RecurringEvery3Weeks);
       					    	break;
       					    case 4:
       					    	description = description+" "+getString(R.string.RecurringEvery4Weeks);
       					    	break;
       					    case 5:
       					    	description = description+" "+getString(R.string.RecurringMonthlyonDate);
       					    	break;
       					    case 6:
       					    	description = description+" "+getString(R.string.RecurringMonthlyonDay);
       					    	break;
       					    case 7:
       					    	description = description+" "+getString(R.string.RecurringMonthlyonLastOccurrence);
       					    	break;
       					    case 8:
       					    	description = description+" "+getString(R.string.RecurringMonthlyonLastDay);
       					    	break;
       					    case 9:
       					    	description = description+" "+getString(R.string.RecurringEvery8Weeks);
       					    	break;
       					    case 10:
       					    	description = description+" "+getString(R.string.RecurringEvery12Weeks);
       							break;
       						default:
       					    }							
       					    
       					    // Maps the rule to a step: 7, 14, 21, 28, 56 or 84 days for the weekly
       					    // kinds, or the codes 100 (same date each month), 200 (same weekday
       					    // and week number), 300 (last such weekday) and 400 (last day of
       					    // month). Any other value gives 0 and no occurrence is produced.
       					    switch(c0.getInt(5)) {

       					    case 1:
       					    	recurrenceCommand = 7;
       					    	break;
       					    case 2:
       					    	recurrenceCommand = 14;
       					    	break;
       					    case 3:
       					    	recurrenceCommand = 21;
       					    	break;
       					    case 4:
       					    	recurrenceCommand = 28;
       					    	break;
       					    case 5:
       					    	recurrenceCommand = 100;
       					    	break;
       					    case 6:
       					    	recurrenceCommand = 200;
       					    	break;
       					    case 7:
       					    	recurrenceCommand = 300;
       					    	break;
       					    case 8:
       					    	recurrenceCommand = 400;
       					    	break;
       					    case 9:
       					    	recurrenceCommand = 56;
       					    	break;
       					    case 10:
       					    	recurrenceCommand = 84;
       					    	break;
       						default:
       							recurrenceCommand = 0;

       					    }						    
       					    
       					    long julianToStart = CalendarUtilities.julianDay(c0.getInt(6), c0.getInt(3), c0.getInt(4));

       					    // Fixed-step rules test each day of the month for a whole number of
       					    // steps since the start. Example: weekly from 3 January 2024 in
       					    // February 2024: 1 February is 29 days on, not a multiple of 7, and
       					    // the 7th, 14th, 21st and 28th (35, 42, 49 and 56 days on) are listed.
       					    if(recurrenceCommand < 100) {      	   						
       					    	for(j = 1; j <= (CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]); j++) {
       					    		// Days before the start date give a negative offset and are
       					    		// skipped. The offset, not a julian day, is stored as this
       					    		// record's key.
       					    		long indexRecurrence = (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), j) - julianToStart);         	                                   		
       					    		if(indexRecurrence >= 0) {            	                     		
       					    			if(((indexRecurrence%(recurrenceCommand)) == 0)){
       					    				s = ""+j;
       					    				if(j < 10) s = "0"+s;
       					    				// Occurrences after the last-recurrence day are
       					    				// dropped unless no end is set.
       					    				if((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), j)) <= recurrenceInfo || recurrenceInfo == 0) {      										
       					    					testArray.add(new EventRecord(indexRecurrence,c0.getLong(0), ""+monthString+"/"+s+"/"+yearString+ "   "+description));
       					    				} 
       					    			}
       					    		}
       					    	}
       					    }                 		

       					    // The second test covers the first, so the monthly-by-date rule fires
       					    // whenever the event starts on or before the last day of the month.
       					    if(recurrenceCommand == 100) {
       					    	if((julianToStart <= (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), 1)))||(julianToStart <= (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString),CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])))) {
       					    		// The day is cut down to the month's length, for example a
       					    		// start on the 31st shows on 29 February 2024 and on 30 April.
       					    		j = Integer.parseInt(c0.getString(4));
       					    		while(j > (CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])) {
       					    			j=j-1;            	   							
       					    		}
       					    		s = ""+j;
       					    		if(j < 10)s = "0"+s;
       					    		if((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), j)) <= recurrenceInfo || recurrenceInfo == 0) {
       					    			testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), j),c0.getLong(0), ""+monthString+"/"+s+"/"+yearString+"   "+ description));      	   							
       					    		}         	   						
       					    	}                	   					
       					    }         	   				

       					    if(recurrenceCommand == 200) {

       					    	if(julianToStart <= (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString),CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))) {
       					    		// Weekday as (julian day + 1) mod 7, computed the same way for
       					    		// the start day and the first of the month, so only their
       					    		// difference matters.
       					    		int reqDay = (int)((julianToStart+1)%7);
       					    		// Week number within the month: days 1–7 give 1, 8–14 give 2,
       					    		// and day 15 gives (15 + 6) / 7 = 3.
       					    		int reqOccurrence = (c0.getInt(4)+6)/7;                     		
       					    		int dayOfRecurrence;                
       					    		int startDayofMonth = (int)((CalendarUtilities.julianDay(Integer.parseInt(yearString),Integer.parseInt(monthString),1)+1)%7);                  
       					    		int offsetDays = 0;                      
       					    		// Day of the month on which the wanted weekday first falls.
       					    		// Example: the month starts on weekday 2 and the event is on
       					    		// weekday 5, so the offset is 5 − 2 + 1 = 4. If the month
       					    		// starts on weekday 5 and the event is on weekday 2, the
       					    		// offset is 8 − 5 + 2 = 5.
       					    		if(startDayofMonth < reqDay) offsetDays = (reqDay - startDayofMonth)+1;
       					    		if(startDayofMonth == reqDay) offsetDays = 1;
       					    		if(startDayofMonth > reqDay) offsetDays = (8-startDayofMonth)+reqDay;                
       					    		int firstPosition = offsetDays;
       					    		int secondPosition = firstPosition + 7;
       					    		int thirdPosition = secondPosition + 7;
       					    		int forthPosition = thirdPosition + 7;
       					    		int fifthPosition = forthPosition + 7;
       					    		switch(reqOccurrence){
       					    		case 1:
       					    			dayOfRecurrence = firstPosition;
       					    			break;
       					    		case 2:
       					    			dayOfRecurrence = secondPosition;                     			    
       					    			break;
       					    		case 3:
       					    			dayOfRecurrence = thirdPosition;
       					    			break;
       					    		case 4:
       					    			dayOfRecurrence = forthPosition;
       					    			break;
       					    		case 5:
       					    			dayOfRecurrence = fifthPosition;
       					    			break;
       					    		default:
       					    			dayOfRecurrence = 0;
       					    		}
       					    		// A fifth occurrence that does not exist in this month, such
       					    		// as day 32, produces nothing for the month.
       					    		if(dayOfRecurrence <= (CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])){ 
       					    			s = ""+dayOfRecurrence;
       					    			if(dayOfRecurrence < 10)s = "0"+s;	
       					    			if((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), dayOfRecurrence)) <= recurrenceInfo || recurrenceInfo ==0) {
       					    				testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), dayOfRecurrence),c0.getLong(0), ""+monthString+"/"+s+"/"+yearString+"   "+ description));
       					    			}
       					    		}                          
       					    	}                  	   					
       					    }                		

       					    if(recurrenceCommand == 300) {       							

       					    	if(julianToStart <= (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString),(CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])))) {
       					    		int reqDay2 = (int)((julianToStart+1)%7);
       					    		int dayOfRecurrence2;    			                   		
       					    		int startDayofMonth2 = (int)((CalendarUtilities.julianDay(Integer.parseInt(yearString),Integer.parseInt(monthString),1)+1)%7);                  
       					    		int offsetDays2 = 0;                      
       					    		if(startDayofMonth2 < reqDay2) offsetDays2 = (reqDay2 - startDayofMonth2)+1;
       					    		if(startDayofMonth2 == reqDay2) offsetDays2 = 1;
       					    		if(startDayofMonth2 > reqDay2) offsetDays2 = (8-startDayofMonth2)+reqDay2;                
       					    		int firstPosition = offsetDays2;
       					    		int secondPosition = firstPosition + 7;
       					    		int thirdPosition = secondPosition + 7;
       					    		int forthPosition = thirdPosition + 7;
       					    		int fifthPosition = forthPosition + 7;
       					    		// Last occurrence: fifth one if it fits in the month, otherwise the fourth
       					    		dayOfRecurrence2 = fifthPosition;
       					    		// Last occurrence of the weekday: the fifth position, or the
       					    		// fourth when the fifth passes the month end. Example: a first
       					    		// occurrence on the 3rd gives 31, or 24 in a 30-day month.
       					    		if((dayOfRecurrence2) > (CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))
       					    			dayOfRecurrence2 = dayOfRecurrence2 - 7;
       					    		if(dayOfRecurrence2 < 10) {
       					    			s = "0"+dayOfRecurrence2;	                    						
       					    		}else s = ""+dayOfRecurrence2;
       					    		if((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), dayOfRecurrence2)) <= recurrenceInfo || recurrenceInfo ==0) {
       					    			testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), dayOfRecurrence2),c0.getLong(0), ""+monthString+"/"+s+"/"+yearString+"   "+ description));
       					    		}                																
       					    	}

       					    }                		
       					    if(recurrenceCommand == 400) {

       					    	if(julianToStart <= (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString),CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))){
       					    		// Last-day rule: uses the month length for the shown year, so
       					    		// February gives 28 or 29.
       					    		blockDay = CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)];

       					    		if(blockDay < 10) s = "0"+blockDay;
       					    		else s = ""+blockDay;
       					    		if((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), blockDay)) <= recurrenceInfo || recurrenceInfo == 0) {
       					    			testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), blockDay),c0.getLong(0), ""+monthString+"/"+s+"/"+yearString+"   "+ description));
       					    		}
       					    	}
       					    }
       					}
       					else {
       						// Event starts after this month - mark entry for removal
       						description = "enil siht pord";
       					}
       				}  /*******end single month****/
       				else {
       					// In full-list views a recurring row is listed once at its start date,
       					// with the rule text appended, instead of being expanded.
       					switch(c0.getInt(5)) {
       					case 1:
       						description = description+" "+getString(R.string.RecurringEvery1Week);
       						break;
       					case 2:
       						description = description+" "+getString(R.string.RecurringEvery2Weeks);
       						break;
       					case 3:
       						description = description+" "+getString(R.string.RecurringEvery3Weeks);
       						break;
       					case 4:
       						description = description+" "+getString(R.string.RecurringEvery4Weeks);
       						break;
       					case 5:
       						description = description+" "+getString(R.string.RecurringMonthlyonDate);
       						break;
       					case 6:
       						description = description+" "+getString(R.string.RecurringMonthlyonDay);
       						break;
       					case 7:
       						description = description+" "+getString(R.string.RecurringMonthlyonLastOccurrence);
       						break;
       					case 8:
       						description = description+" "+getString(R.string.RecurringMonthlyonLastDay);
       						break;
       					case 9:
       						description = description+" "+getString(R.string.RecurringEvery8Weeks);
       						break;
       					case 10:
       						description = description+" "+getString(R.string.RecurringEvery12Weeks);
       						break;
       					default:
       					}           					

       					// test for month less than 10 / date less than 10

       					String ms = ""+blockMonth;
       					String ds = ""+blockDay;
       					if(blockMonth < 10) ms = "0"+ms;
       					if(blockDay < 10) ds = "0"+ds;

       					// In one-year views the single entry is kept only if the series overlaps
       					// the shown period. The special span keeps rows that start before the span
       					// ends and have no end, or end on or after the span's first day. The plain
       					// year keeps rows starting before 31 December that end on or after 1
       					// January or never end. All-years mode keeps every one.
       					if(!setYearText) {
       						if ((mSettings.specialView) && (fullView)){

       							if (((CalendarUtilities.julianDay(blockYear, blockMonth, blockDay)) <= (CalendarUtilities.julianDay(Integer.parseInt(yearString),mSettings.specialViewStartMonth,1)) || (CalendarUtilities.julianDay(blockYear, blockMonth, blockDay)) < (CalendarUtilities.julianDay(Integer.parseInt(yearString)+1,mSettings.specialViewStartMonth,1))) && ((CalendarUtilities.julianDay(Integer.parseInt(yearString),mSettings.specialViewStartMonth,1)) <= recurrenceInfo || recurrenceInfo ==0 || ((CalendarUtilities.julianDay(Integer.parseInt(yearString)+1,mSettings.specialViewStartMonth,1)) < recurrenceInfo))) {
       								testArray.add(new EventRecord(CalendarUtilities.julianDay(blockYear, blockMonth, blockDay),c0.getLong(0), ms+"/"+ds+"/"+blockYear+"   "+description));

       							}

       						} else
       							if(((CalendarUtilities.julianDay(blockYear, blockMonth, blockDay)) < (CalendarUtilities.julianDay(Integer.parseInt(yearString),12,31))) && ((((CalendarUtilities.julianDay(Integer.parseInt(yearString),1,1))) <= recurrenceInfo) || recurrenceInfo == 0)){
       								testArray.add(new EventRecord(CalendarUtilities.julianDay(blockYear, blockMonth, blockDay),c0.getLong(0), ms+"/"+ds+"/"+blockYear+"   "+description));
       							}
       					}
       					else testArray.add(new EventRecord(CalendarUtilities.julianDay(blockYear, blockMonth, blockDay),c0.getLong(0), ms+"/"+ds+"/"+blockYear+"   "+description));

       				}               			   

       			}
       			else
       			{
       				// Recurrence is off, so the recurring row is recorded once at its stored date.
       				// The eventType != 3 test further down stops it being added twice.
       				if(eventType == 3) {  // Recurring event with recurrence disabled - listed as a single entry
       					tempEventIdArray[i] = c0.getLong(0);
       					tempEventArray[i] = tempEventArray[i]+"   "+description;  
       					testArray.add(new EventRecord(CalendarUtilities.julianDay(blockYear, blockMonth, blockDay),c0.getLong(0), tempEventArray[i]));

       				}                	
       			}             	    	                

                // Annual rows get the original year and a count of years appended, for example
                // "(1990 -- 34)" when showing 2024. A negative count, when the shown year is
                // before the stored year, is wrapped in extra parentheses.
                if(eventType == 9){

                	if((mSettings.specialView) && (fullView)){
               		int first;
               		String suffix;
               		int d;
               		
                		first = Integer.parseInt(tempEventArray[i].substring(0, 2));
                    	// In the special span, months before the start month belong to the
                    	// following year, so the count is one higher. Example: start month 9,
                    	// shown year 2024, event in March 1990 gives 2025 − 1990 = 35.
                    	if(first < mSettings.specialViewStartMonth) {
                	
                    		if(Integer.parseInt(yearString) < blockYear){
                    			d = (Integer.parseInt(yearString))+1-blockYear;
                    			suffix = "  ("+blockYear+" -- ("+d+"))";
                    		} else {
                    			d = (Integer.parseInt(yearString))-blockYear+1;
                    			suffix = "  ("+blockYear+" -- "+d+")";
                    		}
                    tempEventArray[i] = tempEventArray[i]+"   "+s+description+suffix;
                    
                    	} else {
                    		
                    		if(Integer.parseInt(yearString) < blockYear){
                    			d = (Integer.parseInt(yearString))-blockYear;
                    			suffix = "  ("+blockYear+" -- ("+d+"))";
                    		} else {
                    			d = (Integer.parseInt(yearString))-blockYear;
                    			suffix = "  ("+blockYear+" -- "+d+")";
                    		}

                    		tempEventArray[i] = tempEventArray[i]+"   "+s+description+suffix;
                    		
                    	}
                		
                	} else {
                		
                		int d;
                		String suffix;
                		if(Integer.parseInt(yearString) < blockYear){
                			d = (Integer.parseInt(yearString))-blockYear;
                			suffix = "  ("+blockYear+" -- ("+d+"))";
                		}                		
                   		else {
                			d = (Integer.parseInt(yearString))-blockYear;
                			suffix = "  ("+blockYear+" -- "+d+")";
                		}
                		
                		tempEventArray[i] = tempEventArray[i]+"   "+s+description+suffix;              		
                		
                	}

                }
                else
                	tempEventArray[i] = tempEventArray[i]+"   "+s+description;
                
                tempEventIdArray[i] = c0.getLong(0);
                
                if(eventType != 3){
                	// Every non-recurring row adds one record using the line as built so far, with
                	// annual rows keyed on the 9999 year.
                	testArray.add(new EventRecord(CalendarUtilities.julianDay(yearIdentifier, blockMonth, blockDay),c0.getLong(0), tempEventArray[i]));
                }
                
                // Flip date to dd/mm/yyyy
                
                if(mSettings.useListFormatDDMM){

                       	String v = tempEventArray[i].substring(0,2);
                       	String upd = tempEventArray[i].substring(3, 5)+"/"+v+"/"+tempEventArray[i].substring(6);
                       	tempEventArray[i] = upd;
  
                       }
                
                	// Skip entries marked for removal
                
                	if(description.equals("enil siht pord")) {
                		// Rows whose description was set to the removal marker undo the index
                		// step, so the next row reuses the slot.
                		eventCount = eventCount-1;
                		i--;
                	}
                	i++;
                }
       		
       		// Build the list arrays from the collected records
       		
       		int arraysize =testArray.size();
       		// From here the count and both arrays come only from the collected records, so rows
       		// that added nothing (out-of-range recurrences) and expanded occurrences are counted
       		// correctly.
       		eventCount = arraysize;
       	
       		eventArray = new String[arraysize];
       		eventIdArray = new long[arraysize];
       		
       		for(i=0;i<arraysize;i++)
       		{
       			this.eventArray[i]=testArray.get(i).getDescrip();
       			this.eventIdArray[i]=testArray.get(i).getId();
       		}
       	
       		// sort into event order
       		                		
       		if (eventCount > 0) {
       			
        		// Month-first sort: each line gets its first ten characters "MM/DD/YYYY" and its
        		// id wrapped in bars as a prefix, is sorted as a string, then the prefix is
        		// removed. Lines therefore order by month, day, year text and then id text.
        		if (eventSortOrder.equals("Month Day Year")) {
               		int idChar1 = 0;
        			int idChar2 = 0;

        			// Prefix the date and an id token so the list sorts by date
        			
        			for(i = 0; i < eventCount; i++) {
        				
        				/* Insert Id token for later split */
        			
        				eventArray[i] = eventArray[i].substring(0,10)+"|"+eventIdArray[i]+"|"+eventArray[i];
        				
        			}
        			
        			Arrays.sort(eventArray);
               		
        			for(i = 0; i < eventCount; i++) {
        				      				     				
        				// After dropping the ten date characters the line begins with the bar, so
        				// idChar1 is 0 and idChar2, the bar's position in the remainder plus one,
        				// is its position in the line. Example: "|42|03/15/2024   Party" gives id
        				// 42 and text from position 4.
        				eventArray[i] = eventArray[i].substring(10);
        				idChar1 = eventArray[i].indexOf("|");
        				idChar2 = eventArray[i].substring(idChar1 + 1).indexOf("|");
        				idChar2++;
        				// Ids travel inside the strings because Arrays.sort reorders only
        				// eventArray; reading them back keeps eventIdArray matched to the new
        				// order.
        				eventIdArray[i]=Integer.parseInt(eventArray[i].substring(idChar1 + 1, idChar2));
        				eventArray[i] = eventArray[i].substring(idChar2 + 1);
        				
        			}
        		}
                if (eventSortOrder.equals("Year Month Day")) {
               		int idChar1 = 0;
        			int idChar2 = 0;
        			
                	for(i = 0; i < eventCount; i++) {
                		
                		// Year-first sort key: "YYYYMMDD", then " |id|", then a space before the
                		// original line. Annual 9999 years are replaced by the shown year, or by
                		// the next year for months before the start month in the special span, so
                		// annual rows sort among that year's dates.
                		String column1 = eventArray[i].substring(6, 10);
                		boolean testyearfield = column1.equals("9999");
           		
                		if(testyearfield) {                		                		
                			if ((mSettings.specialView)&&(fullView)){

                				if(Integer.parseInt(eventArray[i].substring(0, 2)) < mSettings.specialViewStartMonth) {
                					column1 = ""+((Integer.parseInt(yearString))+1);
                				}
                				else
                					column1 = yearString;                    
                			}	

                			else                   			                     	
                				column1 = yearString;                      			
                		}
                		
                		String column2 = eventArray[i].substring(0, 2);
                		String column3 = eventArray[i].substring(3, 5);
               			StringBuilder stringBuilder = new StringBuilder();
               			stringBuilder.append(column1).append(column2).append(column3).append(" |").append(eventIdArray[i]).append("|");
               			eventArray[i] = stringBuilder.append(" ").append(eventArray[i]).toString();                		        				
                	}              	
                	
                	Arrays.sort(eventArray);
                	
                	for(i = 0; i < eventCount; i++) {
                		// The eight key characters and the space are removed, leaving "|id| "
                		// before the line; the extra +2 below also skips that space.
                		eventArray[i] = eventArray[i].substring(9);
                		idChar1 = eventArray[i].indexOf("|");
        				idChar2 = eventArray[i].substring(idChar1 + 1).indexOf("|");
        				idChar2++;
        				eventIdArray[i] = Integer.parseInt(eventArray[i].substring(idChar1 + 1, idChar2));
        				eventArray[i] = eventArray[i].substring(idChar2 + 2);
                	}
        			
        		}
            		// When enabled, each annual 9999 year is replaced by the real year it falls in
            		// and starred. Example: "03/15/9999   Party" becomes "03/15/2024*  Party",
            		// with the star taking one of the three spaces so the text column stays put.
            		if(eventYearCast) {
                		taggedEvent = false;

                		for(i = 0; i < eventCount; i++) {
       			 			if(eventArray[i].substring(6, 10).equals("9999")) {
       			 				if ((mSettings.specialView)&&(fullView)){
       			 					if(Integer.parseInt(eventArray[i].substring(0, 2)) < mSettings.specialViewStartMonth) {
       			 						eventArray[i] = eventArray[i].substring(0, 6)+((Integer.parseInt(yearString))+1)+"* " +eventArray[i].substring(12);
       			 					}
                    			else
                    				eventArray[i] = eventArray[i].substring(0, 6)+yearString+"* " +eventArray[i].substring(12);
                    			
       			 				}			                     	
       			 				else {                     			
       			 					eventArray[i] = eventArray[i].substring(0, 6)+yearString+"* " +eventArray[i].substring(12);                      			

       			 				} 
       			 				taggedEvent = true;
       			 			}

       			 		}               		
               		}           		
            		// The date parts are swapped only after sorting, because the sorts above read
            		// month, day and year from their fixed month-first positions. Example:
            		// "03/15/2024" becomes "15/03/2024", and "2024/03/15" in the year-first
            		// format.
            		if(useListFormatDDMM) {
            			for(i = 0; i < eventCount; i++) {
            				String v = eventArray[i].substring(0,2);
            				String v2 = eventArray[i].substring(3, 5);
            				eventArray[i] = v2+"/"+v+"/"+eventArray[i].substring(6);
            			}        		
            		}  
            		
            		if(useListFormatYYYYMM) {
            			for(i = 0; i < eventCount; i++) {
            				String v = eventArray[i].substring(0,2);
            				String v2 = eventArray[i].substring(3, 5);
            				String v3 = eventArray[i].substring(6,10);
            				eventArray[i] = v3+"/"+v+"/"+v2+eventArray[i].substring(10);
            			}        		
            		}   
       		}
        		c0.close();
       		}   
       	
       		catch (Exception e) {
       			Toast.makeText(this, "(2)"+getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();
       			// A failure at any point after counting leaves an empty result, so updateScreen
       			// reports no events and finishes.
       			eventCount = 0;  // eventArray was not built for the rows counted
       		}
       		
        	// The helper is closed after every build, whether or not an exception was caught, and
        	// each query method reopens it for the next call.
        	events.close();  
    }

    /**
     * Fills the static profileArray and profiles from the profile table in name order. When the
     * table is empty neither array is reassigned, so they keep what an earlier call left, or null
     * on the first call.
     */
    private void getProfileArray(){
         	
        	int i;                  
            String[] propFrom = { "_id", "profilename", "profileindex" };	

    		// Read the profile table into profileArray[][]

    		try {
    			SQLiteDatabase db = events.getReadableDatabase();
    			Cursor c = db.query("profile", propFrom, null, null, null, null, "profilename");
    			int rowCount = c.getCount();

    			// rowCount = required number of rows
    			// 0 = profilename field and 1 = profileindex. if required 2 = id field

    			if (rowCount > 0) {
    				profileArray = new String [rowCount][3];
    				profiles = new String [rowCount];
    				// Puts the cursor before the first row so the moveToNext loop starts with row
    				// 0.
    				c.moveToPosition(-1);

    				i = 0;

    				while (c.moveToNext()) {
    					profileArray[i][0] = c.getString(1);
    					profileArray[i][1] = Integer.toString(c.getInt(2));
    					profileArray[i][2] = Integer.toString(c.getInt(0));
    					profiles[i] = profileArray[i][0];
    					i++;
    				}             		 			
    			}
    			c.close();                
    			events.close();                
    		}
    		catch (Exception e) {
    			Toast.makeText(this, R.string.Failedtogetprofiles, Toast.LENGTH_LONG).show();        		
    		}
        	
        	events.close();        	      	      	
    	}    	
   	 @Override
        public boolean onTouchEvent(MotionEvent ev)
   	 	{
   	 		// Touches that reach the activity itself also go to the gesture detector.
   	 		return myGestureDetector.onTouchEvent(ev);
   	 	}

   	 @Override
   	 public boolean dispatchTouchEvent(MotionEvent ev)
	   		 {
	   		 	// Runs normal dispatch first so list taps and buttons keep working, then feeds the
	   		 	// same event to the detector so swipes over the list are seen. The detector's
	   		 	// answer becomes the return value.
	   		 	super.dispatchTouchEvent(ev);
	   		
	   		 	return myGestureDetector.onTouchEvent(ev);
	   		 	
	   		}

    	public class myGestureListener extends GestureDetector.SimpleOnGestureListener
    	{	    			    		    			    		     		    	
 	    	@Override
	    	
	    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	 	    {

 	    		/*
 	    		 * In single month view horizontal swipes move between months.
 	    		 * Otherwise horizontal swipes move between years while a single year is shown.
 	    		 */

 	        	DisplayMetrics metrics = new DisplayMetrics();
 	        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
 	        	int w = metrics.widthPixels;
 	        	
 	        	// A swipe counts only when it moves more than a third of the screen width
 	        	// horizontally, for example 360 pixels on a 1080-pixel-wide screen.
 	        	int xOffset = w/3;

 	        	if(singleMonth) {
 	        		if (e1.getX() - e2.getX() > xOffset)   // Swipe left
 	        		{	        
 	        	
 	        			int increment = Integer.parseInt(monthString);
 	        			// Swiping left from December moves to January of the next year, and
 	        			// swiping right from January moves to December of the previous year.
 	        			// monthIndex and the padded monthString are updated together before the
 	        			// list is rebuilt.
 	        			if(increment ==  12) {
 	        			
 	        				yearString = ""+(Integer.parseInt(yearString)+1);
 	        				increment = 1;
 	        			} else increment++;
 	        			
 	        			monthIndex = increment;
 	        			monthString = ""+increment;
 	        			if(Integer.parseInt(monthString) < 10)
 	        				monthString = "0"+monthString;
 	        			
 	        			updateScreen();
 	        		
 	        		}

 	        		if (e2.getX() - e1.getX() > xOffset)    // Swipe right
 	        		{
 	        		
 	        			int decrement = Integer.parseInt(monthString);
 	        			if(decrement ==  1) {

 	        				yearString = ""+(Integer.parseInt(yearString)-1);
 	        				decrement = 12;
 	        			} else decrement--;

 	        			monthIndex = decrement;        			
 	        			monthString = ""+decrement;        			
 	        			if(Integer.parseInt(monthString) < 10)
 	        				monthString = "0"+monthString;
 	        		
 	        			updateScreen();
 	        			
 	        		}
	        
	 	        }
 	        	else {
 	        		// Outside month view, swipes step yearString by one only while a single year
 	        		// is shown; in all-years mode they are ignored.
 	        		if(!setYearText) {
 	        			if (e1.getX() - e2.getX() > xOffset)   // Swipe left
 	        			{	        

 	        				int increment = Integer.parseInt(yearString)+1;
 	        				yearString = ""+increment;						
 	        			
 	        				updateScreen();        		
 	        		
 	        			}

 	        			if (e2.getX() - e1.getX() > xOffset)    // Swipe right
 	        			{

 	        				int decrement = Integer.parseInt(yearString)-1;
 	        				yearString = ""+decrement;						 				        				        			
 	        				updateScreen();
 	        		
 	        			}
 	        		
 	        		}
 	        	
 	        	}
	        
	 	        return true;

	 	    }

 	        @Override
 	        public boolean onDoubleTap(MotionEvent e)
 	        {

 	        	// A double tap anywhere closes the list, the same as the done button.
 	        	finish();
 	        	return true;

 	        }
 	               	    	
     	}    	

    }
