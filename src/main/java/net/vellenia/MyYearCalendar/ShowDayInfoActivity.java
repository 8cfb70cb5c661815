/*
 * Shows one calendar day as a list: a date heading, then rows for the day of the year and the week
 * number (plus an optional Julian calendar date), the holidays of the configured country on that
 * day, and the day's events. onCreate reads the date and profile from the intent extras, derives
 * targetDate and calls updateScreen, which in turn calls buildEventArray. buildEventArray queries
 * the events table twice, first for block intervals covering the date, then for dated, yearly,
 * birthday and recurring rows, and collects matches in testArray. It leaves sorted, numbered lines
 * in eventArray and their count in eventCount for updateScreen to read. The Done button finishes
 * the activity.
 */
package net.vellenia.MyYearCalendar;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowDayInfoActivity extends ListActivity implements View.OnClickListener {
	int year;
	int month;
	int day;
	String[] infoArray = null;
	String[] holidayArray = null;
	int numberHolidays;
	private EventsData events;
	private String[] eventArray;
	/**
	 * Static, so one count is shared by every instance of this activity; buildEventArray sets it
	 * and updateScreen reads it right after.
	 */
	private static int eventCount;
	private static final String ORDER_BY = "month,day,year";
	private static final String[] FROM = { "_id", //0
			"source", //1
			"type", // 2
			"month", // 3
			"day", // 4
			"qualifier", // 5
			"year", // 6
			"descrip", // 7
			"highlight_label", // 8
			"profile_index", // 9
			"last_recurrence" // 10
	};
	/**
	 * Used only in the profile filters of the two queries.
	 */
	int profileIndex;
	/**
	 * Text copies of year and month that buildEventArray parses back to ints for the displayed
	 * month's arithmetic.
	 */
	String yearString, monthString, country;
	/**
	 * Julian day number of the shown date; every match test compares a computed event date against
	 * it.
	 */
	long targetDate;
	private CalendarSettings mSettings;
	/**
	 * Collects one EventRecord per event that falls on the shown date; the final list text comes
	 * from here, not from the per-pass arrays.
	 */
	ArrayList<EventRecord> testArray;
	boolean newArrayAdapterFormat;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is picked before super.onCreate and setContentView, because a theme set after
		// the views are inflated does not apply to them.
		mSettings = CalendarSettings.getInstance(this);
		if (mSettings.darkTheme)
		    super.setTheme(android.R.style.Theme_DeviceDefault);
		else
			super.setTheme(android.R.style.Theme_DeviceDefault_Light);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdayinfo);

		Button b = (Button) findViewById(R.id.doneButton);
		b.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// Without extras, year, month, day and profileIndex keep their default 0.
		if (extras != null) {
			year = extras.getInt("Year");
			month = extras.getInt("Month");
			day = extras.getInt("Day");
			profileIndex = extras.getInt("ProfileIndex");
		}
		events = new EventsData(this);
		country = mSettings.country;
		newArrayAdapterFormat = mSettings.useAAFormat();
		
		yearString = year+"";
		monthString = month+"";
		targetDate = CalendarUtilities.julianDay(year, month, day);
		updateScreen();		
	}

	
	public void debugmess(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}
		  
		  public void updateScreen()
		  {
			  TextView tv = (TextView)findViewById(R.id.niceDate);
			  tv.setText(CalendarUtilities.dayDisplayName(year, month, day) + ", " + year);
			  
			  infoArray = new String[4];
			  infoArray[0] = " ";
			  // Day of year is the Julian-day difference from 1 January plus one, e.g. 1 February
			  // gives 31 + 1 = 32.
			  infoArray[1] = getString(R.string.Dayofyear) + ": " + (CalendarUtilities.julianDay(year,month,day)-CalendarUtilities.julianDay(year,1,1)+1);
			  infoArray[1] += "\n" + getString(R.string.WeekNumber) + ": " + CalendarUtilities.weekNumber(year, month, day, mSettings.iso8601, mSettings.firstDayOne);
			  if (mSettings.showJulianCalendarLine)
				  infoArray[1] += "\n" + julianCalendarString(year, month, day);
			  
			  // Day might be a holiday
			  holidayArray = HolidayUtilities.getHolidayArray(country, year);
			  numberHolidays = holidayArray.length;
			  infoArray[2] = getString(R.string.Dayisnotaholiday);
			  boolean foundOne = false;
			  
			  // Each holiday entry must contain a "-": the text before it is compared with the
			  // display name plus a trailing space, and the holiday name starts three characters
			  // past the dash. The first match replaces the "not a holiday" text and later matches
			  // add lines.
			  for (int i=0;i<numberHolidays;i++)
				  if ((CalendarUtilities.dayDisplayName(year,month,day)+" ").equals(holidayArray[i].substring(0, holidayArray[i].indexOf("-"))))
					  if (!foundOne)
					  {
						  infoArray[2] = getString(R.string.Holiday) + ":\n" + holidayArray[i].substring(holidayArray[i].indexOf("-")+3);
						  foundOne = true;
					  }
					  else
						  infoArray[2] += "\n" + holidayArray[i].substring(holidayArray[i].indexOf("-")+3);
			  
			  // buildEventArray must run first, since it fills eventArray and eventCount.
			  buildEventArray();
			  infoArray[3] = getString(R.string.Events) + ":\n";
			  if (eventCount != 0)
			  {
				  for (int i=0;i<eventCount;i++)
					  infoArray[3] += eventArray[i] + "\n";
			  }
			  else
				  infoArray[3] += getString(R.string.noeventstodisplay);
				  
			  // The setting only picks the row layout; the four strings are the same.
			  if (newArrayAdapterFormat)		  
		          this.setListAdapter(new ArrayAdapter<String>(this, R.layout.mylist, infoArray));
			  else
			      this.setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, infoArray));

		  }

		
		  @Override
		  public void onClick(View view) {
			  if (view.getId() == R.id.doneButton)
				  finish();
		  }
	
		  
		  /**
		   * Block interval rows (type 5) are fetched without a date filter; buildEventArray checks
		   * coverage itself. The profile filter applies only when only-profile display is on and
		   * show-all is off.
		   */
		  private Cursor getBlockEvents() {
				SQLiteDatabase db = events.getReadableDatabase();
				if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile)
					return db.query("events", FROM, "((TYPE LIKE 5)AND (PROFILE_INDEX = "+profileIndex+"))", null, null, null, ORDER_BY);
				else
					return db.query("events", FROM, "TYPE LIKE 5", null, null, null, ORDER_BY);
		  }
			
		  /**
		   * Matches rows on the field day and month whose year is the shown year, 9999, or any
		   * year for type 9, excluding type 5. With recurrence enabled, every type 3 row is also
		   * returned whatever its date, because its occurrences are computed in buildEventArray.
		   */
		  private Cursor getEvents() {
				SQLiteDatabase db = events.getReadableDatabase();
				
				if (mSettings.recurrenceEnabled)
				{
					if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile)
						return db.query("events", FROM, "PROFILE_INDEX=" + profileIndex + " and ((DAY=" + day + 
								" and MONTH=" + month + ") and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3)) and TYPE != 5", null, null, null, ORDER_BY);
					else
						return db.query("events", FROM, "(DAY=" + day + 
								" and MONTH=" + month + ") and (YEAR=" + year + " or YEAR=9999 or TYPE=9) or (TYPE = 3) and TYPE != 5", null, null, null, ORDER_BY);
				
				}
				else
				{
				// update to show only profile entries
					if (mSettings.showOnlyProfileEvents && !mSettings.showAllEventsProfile)
						return db.query("events", FROM, "PROFILE_INDEX=" + profileIndex + " and ((DAY=" + day + 
								" and MONTH=" + month + ") and (YEAR=" + year + " or YEAR=9999 or TYPE=9)) and TYPE != 5", null, null, null, ORDER_BY);
					else
						return db.query("events", FROM, "(DAY=" + day + 
								" and MONTH=" + month + ") and (YEAR=" + year + " or YEAR=9999 or TYPE=9) and TYPE != 5", null, null, null, ORDER_BY);
				}
		  }
		  
		  
		  /**
		   * Runs in two passes over two cursors: block intervals first, then everything else. Each
		   * match is added to testArray, and the result is sorted and numbered into eventArray.
		   * Any exception in a pass shows a toast, and the database is closed after each pass.
		   */
		  public void buildEventArray()
		  {
			  testArray = new ArrayList<EventRecord>();
			  Cursor c = null;
			  int eventsIndex = 0;
			  int birthYear = 0; // default condition
			  String[] eventArrayBlock = null;

			  // first pass deals with block intervals
			  // day is shared with the second pass, where it also holds the computed recurrence day
			  int month, day = 0, qualifier, eventYear;
			  long julian, dayNumber;
			  try
			  {
			  	c = getBlockEvents();
			  	int blockCount = c.getCount();
				if (blockCount > 0)
					eventArrayBlock = new String[blockCount];
				eventsIndex = 0;
			  	while (c.moveToNext()) {
			  		month = c.getInt(3);
	  				day = c.getInt(4);
	  				qualifier = c.getInt(5);
	  				eventYear = c.getInt(6);
	  				String info = c.getString(7);
	  					julian = CalendarUtilities.julianDay(eventYear, month, day);
	  					// qualifier is the length of the block in days, so it covers julian
	  					// through julian + qualifier - 1.
	  					if (targetDate >= julian && targetDate <= (julian+qualifier-1))
	  					{
	  						// For example, a block starting on day 10 with qualifier 5 viewed on
	  						// day 12 gives 12 - 10 + 1 = 3, shown as "(day 3 of 5)".
	  						dayNumber = targetDate - julian + 1;
	  						eventArrayBlock[eventsIndex] = info + " (day " + dayNumber + " of " + qualifier +")";
	  						testArray.add(new EventRecord(targetDate,c.getLong(0),(eventArrayBlock[eventsIndex])));
	  					}
	  					// Advances for every block row, matched or not, so after the loop it
	  					// equals the block count and slots for unmatched rows stay null.
	  					eventsIndex++;
			  	}
			  c.close();
			  }
			  catch(Exception e)
			  {
				  Toast.makeText(this, "(1)" + getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();				  
			  }  
			  // Closed between passes; getEvents opens it again through getReadableDatabase.
			  events.close();
			  
			  
			  // 2nd pass deals with non block events
				int type;
			  try
			  {
				  c = getEvents();
				  // Sized to hold the block slots plus one per row of this cursor, so eventsIndex,
				  // starting at the block count and rising once per row, stays within
				  // dayEventArray.
				  eventCount = c.getCount()+eventsIndex;
				  String s = " ";
				  String[] dayEventArray;
				  if (eventCount > 0) {
					dayEventArray = new String[eventCount];
					for (int index=0;index < eventsIndex;index++)
						dayEventArray[index] = eventArrayBlock[index];
				  }
				  else
					  dayEventArray = null;
				  
				  while (c.moveToNext()) {

					  type = c.getInt(2);
					  month = c.getInt(3);
					  eventYear = c.getInt(6);
					  if (type == 9) // birthday
						  birthYear = eventYear;
					  s = c.getString(7);
						  
					  // build in the recurring entries
						  
						if (type == 3 && mSettings.recurrenceEnabled)
						{
					
							// A value of 0 means the recurrence has no end; every check below lets
							// 0 through.
							long lastRecurrenceJulian = c.getLong(10);
							long dateJulian = CalendarUtilities.julianDay(c.getInt(6), c.getInt(3), c.getInt(4));
							// Julian day of the last day of the displayed month, from the
							// days-in-month table indexed by leap year and month.
							long monthEndJulian = CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), 
									CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]);
							// A recurring entry that starts after the displayed month cannot occur
							// in it, so it gets the marker string below and is dropped.
							if (dateJulian <= monthEndJulian)
							{
						
							// Appends the recurrence description for the qualifier to the entry
							// text.
							switch(c.getInt(5)) {
								case 1: s += getString(R.string.RecurringEvery1Week); break;
								case 2: s += getString(R.string.RecurringEvery2Weeks); break;
								case 3: s += getString(R.string.RecurringEvery3Weeks); break;
								case 4: s += getString(R.string.RecurringEvery4Weeks); break;
								case 5: s += getString(R.string.RecurringMonthlyonDate); break;
								case 6: s += getString(R.string.RecurringMonthlyonDay); break;
								case 7: s += getString(R.string.RecurringMonthlyonLastOccurrence); break;
								case 8: s += getString(R.string.RecurringMonthlyonLastDay); break;
								case 9: s +=  getString(R.string.RecurringEvery8Weeks); break;
								case 10: s +=  getString(R.string.RecurringEvery12Weeks); break;
							}
				    						
							long deltaDays = 0; // use for simple weekly recurrence calc
							int recurrenceType = 0;
							// Qualifiers 1 to 4, 9 and 10 become a period in days (7, 14, 21, 28,
							// 56, 84); 5 to 8 become codes 100 to 400 for the monthly rules below.
							switch(c.getInt(5)) {
								case 1: recurrenceType = 7; break;
								case 2: recurrenceType = 14; break;
								case 3: recurrenceType = 21; break;
								case 4: recurrenceType = 28; break;
								case 5: recurrenceType = 100; break;
								case 6: recurrenceType = 200; break;
								case 7: recurrenceType = 300; break;
								case 8: recurrenceType = 400; break;
								case 9: recurrenceType = 56; break;
								case 10: recurrenceType = 84; break;
							}
								 					    					
				
							// Walks every day of the displayed month and keeps days on or after
							// the start whose distance from it is a multiple of the period, e.g. a
							// weekly entry starting on day 3 matches day 17 since 14 % 7 == 0.
							if (recurrenceType < 100) // do the weekly entries here
							{
					
									for (int i=1;i<=CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)];i++)
									{
										deltaDays = CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), i) - dateJulian;
										if (deltaDays >= 0)
										{
											if (deltaDays % recurrenceType == 0)
											{
												if ((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), i) <= lastRecurrenceJulian) || (0 == lastRecurrenceJulian))
												{
													if (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), i) == targetDate)
													{
															testArray.add(new EventRecord(deltaDays,c.getLong(0),(""+s)));
													}
												}						  						  
					  
											}
										}
									}
							}
						
							if (recurrenceType == 100) // repeat date of month
							{			
								if (dateJulian <= CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), 1) ||  
										dateJulian <= CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))
								{
									// The stored day of month is clamped to the month's length,
									// e.g. 31 becomes 30 in a 30-day month and 28 in a non-leap
									// February.
									day = Integer.parseInt(c.getString(4));
									while (day > CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])
										day--; // handle the case of 31 dates
								
						  		
										if (((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) <= lastRecurrenceJulian) || (0 == lastRecurrenceJulian)))
										{
											if (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) == targetDate)
											{
												testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day),c.getLong(0),(""+s)));
											}
		  					
										}
								}	  					  
							}
		  
		  					  					 					  					  
							if (recurrenceType == 200) // repeat nth week day of month
							{
								if (dateJulian <= CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))
								{
									int firstRecurrenceDay = 0;
						  		
									// Weekday numbers 0 to 6 come from (julian + 1) % 7, for the
									// start date here and for the 1st of the displayed month
									// below.
									int dueJulianWeekDay = (int)((dateJulian+1)%7); // julian day of week uses 0 to 6						  							  
									// Which occurrence of the weekday the start date is: days 1 to
									// 7 give 1, 8 to 14 give 2, and 29 to 31 give 5.
									int dueRecurrenceNumber = (c.getInt(4)+6)/7; // week number of the due day within its month
									int startingJulianWeekDay = (int)((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), 1)+1)%7);
						
									if (startingJulianWeekDay < dueJulianWeekDay)
									{							
										firstRecurrenceDay = dueJulianWeekDay - startingJulianWeekDay + 1;
									}
									else if (startingJulianWeekDay == dueJulianWeekDay)
											firstRecurrenceDay = 1;
									else
									{
										// Equals 8 - start + due, e.g. a month starting on weekday
										// 5 with due weekday 2 gives 5, the first date with
										// weekday 2.
										firstRecurrenceDay = 9 - startingJulianWeekDay + dueJulianWeekDay -1; // add 7 to convert to secondary week
									}
								
									// Each further occurrence is seven days later; when a fifth
									// occurrence would pass the month's end, the length check
									// below skips it.
									switch (dueRecurrenceNumber)
									{
										case 1 : day = firstRecurrenceDay; break; 
										case 2 : day = firstRecurrenceDay + 7; break;
										case 3 : day = firstRecurrenceDay + 14; break;
										case 4 : day = firstRecurrenceDay + 21; break;
										case 5 : day = firstRecurrenceDay + 28; break;
									}
									if (day <= CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])								
									{
										if (((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) <= lastRecurrenceJulian) || (0 == lastRecurrenceJulian)))
										{
											if (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) == targetDate)
											{
												testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day),c.getLong(0),(""+s)));
											}
										}
									}	  					  
								}
							}
					  
							if (recurrenceType == 300) // repeat last occurrence of the week day in the month
							{ 
								if (dateJulian <= CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))
								{
										int dueJulianWeekDay = (int)((dateJulian+1)%7); // julian day of week uses 0 to 6
										int firstRecurrenceDay = 0;
										int startingJulianWeekDay = (int)((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), 1)+1)%7);
		
										if (startingJulianWeekDay < dueJulianWeekDay)							
											firstRecurrenceDay = dueJulianWeekDay - startingJulianWeekDay + 1;
										else if (startingJulianWeekDay == dueJulianWeekDay)
											firstRecurrenceDay = 1;
										else
											firstRecurrenceDay = 8 - startingJulianWeekDay + dueJulianWeekDay;

										// The fifth possible occurrence is tried first and moved
										// back a week if past the month's end. Since the first
										// occurrence is at most day 7, one step back always fits:
										// first day 3 in a 30-day month gives 31, then 24.
										day = firstRecurrenceDay + 28;
										if (day > CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)])								
											day -= 7;
								 					 						
										if (((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) <= lastRecurrenceJulian) || (0 == lastRecurrenceJulian)))
										{
											if (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) == targetDate)
											{
												testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day),c.getLong(0),(""+s)));
											}
										}
									}						
								}
						
								if (recurrenceType == 400) // repeat last day of month
								{ 
									// The outer start-date check already holds here, so day is
									// always set to the month's length before the tests below.
									if (dateJulian <= CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)]))
										day = CalendarUtilities.daysInMonth[CalendarUtilities.isLeapYear(Integer.parseInt(yearString))][Integer.parseInt(monthString)];
						  		
						  		
									if (((CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) <= lastRecurrenceJulian) || (0 == lastRecurrenceJulian)))
			  					{
											if (CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day) == targetDate)
											{
												testArray.add(new EventRecord(CalendarUtilities.julianDay(Integer.parseInt(yearString), Integer.parseInt(monthString), day),c.getLong(0),(""+s)));
											}
			  	 					 						
									}			  	
				  	
								}
							}
							else
							{
								// Marks the row for removal; the check further down frees its
								// slot.
								s = "enil siht pord"; // remove line
							}
						}
						else if (type == 3) // just add other entries
						{
							// Only reached with recurrence off, where the query returned type 3
							// rows only on date matches.
							dayEventArray[eventsIndex] = s;
		  				    testArray.add(new EventRecord(CalendarUtilities.julianDay(eventYear, month, day),c.getLong(0),dayEventArray[eventsIndex]));
						}
  					  	
  					  	// Birthdays get the birth year and the age in the displayed year, e.g. a
  					  	// birth year 40 years before the shown year gives "-- 40".
  					  	if (type == 9)	  					  
  					  		dayEventArray[eventsIndex] = s + "  (" + birthYear + " -- " + (Integer.parseInt(yearString)-birthYear) + ")";
  					  	else
  					  		dayEventArray[eventsIndex] = s;
  					  	
  					  	// Type 3 rows were handled above and type 5 rows are excluded by the
  					  	// query.
  					  	if (type != 3 && type != 5)
  					  		testArray.add(new EventRecord(CalendarUtilities.julianDay(eventYear, month, day),c.getLong(0),dayEventArray[eventsIndex]));
  					  	  
  					  	// Decrementing here cancels the increment below, so the next row
  					  	// overwrites the dropped slot.
  					  	if (s.equals("enil siht pord"))

			  			{
		  					eventCount--; // since holding an array
  					  		eventsIndex--; // this stays
		  				}
					  
					  eventsIndex++;
					  			  
				  }
				  
				  	// sort and number the collected events
					eventCount = testArray.size();
					// The count is taken from testArray, so dropped rows and unmatched block rows
					// never appear.
					eventArray = new String[eventCount];
					for (int index=0;index < eventCount;index++)
						eventArray[index] = testArray.get(index).getDescrip();
					// Sorted alphabetically before numbering, so the numbers follow the sorted
					// order.
					Arrays.sort(eventArray);
					for (int index=0;index < eventCount;index++)
						eventArray[index] = "(" + (index+1) + ") " + eventArray[index];

			 c.close();
			  }
			  catch(Exception e)
			  {
				  Toast.makeText(this, "(2)" + getString(R.string.Failedtogetevents), Toast.LENGTH_LONG).show();				  
				  eventCount = 0; // eventArray was not built for the rows counted
				  if (c != null) c.close();
			  }  
			  
			 // Closes the database opened again by getEvents.
			 events.close();
		  }
	
		  
		  /**
		   * Converts the Gregorian date to the Julian calendar with integer and floating-point day
		   * counts. It returns the localized label, the weekday, the day, the month name and the
		   * year.
		   */
		  public String julianCalendarString(int year, int month, int day) {
				int a,b,c;
				long e;
				double d;
												  
				// There is no year zero, so negative years are shifted up by one before the
				// arithmetic.
				if (year < 0) year++;
				  
				// The year is counted from March: January and February give (12 - month) / 10 = 1
				// and belong to the previous year, while b maps March to 0 and February to 11.
				a = year - (12-month)/10;
				b = month + 9;
				if (b >= 12)
					b -= 12;                           

				// Century correction between the calendars: a = 2000 gives (20 + 49) * 0.75 =
				// 51.75, cut to 51, minus 38 = 13 days, and a = 1899 gives 12.
				c = (int) ((a/100 + 49)*0.75) - 38;  
				e = (long) ((a + 4712)*365.25) + (int) (b*30.6 + 0.5) + day + 59 - c;
				// Day within the March-based Julian year, plus 0.5 so the division by 30.6 below
				// picks the right month.
				d = (int) ((e - 59.25) % 365.25) + 0.5;
				month = (int) (d/30.6);
				// Turns the March-based month index back to 1 to 12, e.g. index 0 gives 3 (March)
				// and index 10 gives 1 (January).
				month = (month + 2) % 12 + 1;			  
				
				// The weekday index is (e + 1) % 7 and the year is the day count divided by
				// 365.25, minus 4712.
				return (this.getString(R.string.JulianCalendar) + ": " + CalendarUtilities.dayName((int)((e+1)%7)) + ", " + ((int)(d%30.6) + 1) + " " + CalendarUtilities.monthName(month) + " " + ((int) (e/365.25)-4712));				  			  
		}
}
