/*
 * Provides the screen for adding or editing a calendar event stored in the SQLite "events" table.
 * When an "Id" extra is present, onCreate loads that row through getEvent and fills the inputs. It
 * also builds three spinners: one for highlight labels from the "highlight" table, one for
 * profiles from the "profile" table, and one for recurrence. Picking a label action opens
 * HighlightEntryActivity with request code 111, and onActivityResult applies the returned insert,
 * edit or delete before rebuilding the label spinner. The save buttons call readInput, which
 * validates the inputs and fills the shared fields that addEvent or updateEvent then write.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class EditEvent extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private Intent intent;
	private EventsData events;
	private int type;
	private int month;
	private int day;
	private int days;
	private int qualifier;
	private int year;
	/**
	 * Label saved with the event; it is changed by spinner picks and by the results returned from
	 * the highlight editor.
	 */
	private String highlight_label="FACTORY DEFAULT";
	/**
	 * Profile index stored in the event's profile_index column, not a position in the profile
	 * spinner.
	 */
	private int profileIndex;
	private String descrip;
	private String source;
	private String rowId;
	private Spinner spin,spin1,spin2;
	private String[] profiles;
	private int profileArrayPosition;
	private String[] recurrence;
	private ArrayAdapter<String> labelAdapter,profileAdapter,recurrenceAdapter;
	/**
	 * previousSelection holds the last real label chosen; EDIT DEFINITION sends it to the editor.
	 */
	private String label="FACTORY DEFAULT",previousSelection;
	/**
	 * Slot 0 is the current choice, slots 1 to highlightCount are the database labels, and the
	 * last two slots are the two action entries.
	 */
	public String[] labelArray;
	/**
	 * Rows are {_id, label, shape, color}, all as strings, in the order of FROM and sorted by
	 * label.
	 */
	public String[][] highlightArray;
	/**
	 * Rows are {profile name, profile index}, sorted by name, so a spinner position maps straight
	 * to a row.
	 */
	private String[][] profileArray;
	public int highlightCount;
	final private String[] FROM = { "_id", "label", "shape", "color" };
	final private String ORDER_BY = "label";
	final private String[] FROM3 = { "_id", "profilename", "profileindex" };
	final private String ORDER_BY3 = "profilename";
	private boolean noProfileMatch;
	/**
	 * Julian day of the last recurrence, or 0 when no end date was given.
	 */
	private long lastRecurrenceDate;
	/**
	 * Position in the recurrence spinner; 0 means the event does not recur.
	 */
	private int recurre = 0;
	int [] rday;
	private CalendarSettings mSettings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mSettings = CalendarSettings.getInstance(this);
		// The theme is set before super.onCreate so that the views inflated below use it.
		if (mSettings.darkTheme) {super.setTheme(android.R.style.Theme_DeviceDefault);}
		else {super.setTheme(android.R.style.Theme_DeviceDefault_Light);}
		super.onCreate(savedInstanceState);
		// Picks one of three layouts by the configured date format, so the fields with the same
		// ids can be laid out in a different order.
		if (mSettings.useEventDateFormat) {
		if (mSettings.eventDateFormat.equals("MM/DD/YYYY")) {setContentView(R.layout.editevent);} 
		if (mSettings.eventDateFormat.equals("DD/MM/YYYY")) {setContentView(R.layout.editevent1);}
		if (mSettings.eventDateFormat.equals("YYYY/MM/DD")) {setContentView(R.layout.editevent2);} }
		else {setContentView(R.layout.editevent);}
		Button save = (Button) findViewById(R.id.saveUpdate);
		save.setOnClickListener(this);
		Button saveNew = (Button) findViewById(R.id.saveNew);
		saveNew.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		Button showHelp = (Button) findViewById(R.id.showHelp);
		showHelp.setOnClickListener(this);
		Button showLegend = (Button) findViewById(R.id.showLegend);
		showLegend.setOnClickListener(this);
		if(!mSettings.showLegendEnabled){showLegend.setVisibility(View.INVISIBLE);}
		Button showInfo = (Button) findViewById(R.id.showInfo);
		showInfo.setOnClickListener(this);
		if(!mSettings.eventEntryScreenShowInfoButtonEnabled){showInfo.setVisibility(View.INVISIBLE);}
		spin = (Spinner) findViewById(R.id.spinner);
		spin.setOnItemSelectedListener(this);
		spin1 = (Spinner) findViewById(R.id.spinner1);
		spin1.setOnItemSelectedListener(this);
		spin2 = (Spinner) findViewById(R.id.spinner2);
		spin2.setOnItemSelectedListener(this);
		events = new EventsData(this); 
		intent = getIntent();
		Bundle extras = getIntent().getExtras();
		// Extras mean an existing event is being edited; without them every input starts blank and
		// the label stays "FACTORY DEFAULT".
		if (extras != null) {
			rowId = extras.getString("Id");
			Cursor cursor = getEvent();
			cursor.moveToPosition(0);
			// Column indexes follow the projection in getEvent: 2 type, 3 month, 4 day, 5
			// qualifier, 6 year, 7 descrip, 8 highlight_label, 9 profile_index, 10
			// last_recurrence.
			type = cursor.getInt(2);
			qualifier = cursor.getInt(5);
			CheckBox check = (CheckBox) (findViewById(R.id.anniversaryCheck));
			if (type==9) {check.setChecked(true);}
			EditText text = (EditText) findViewById(R.id.monthInput);
			text.setText("" + cursor.getInt(3));
			text = (EditText) findViewById(R.id.dayInput);
			text.setText("" + cursor.getInt(4));
			text = (EditText) findViewById(R.id.daysInput);
			// Only multi-day events keep a day count in qualifier, and a stored 0 is shown as 1.
			// Recurring events (type 3) use qualifier for the recurrence choice instead.
			if (type!=3) {
			text.setText("" + cursor.getInt(5));
			if(text.getText().toString().equals("0")) {text.setText("1");}}
		    else {text.setText("1");
		          if (cursor.getLong(10)!=0) {
		        	  rday = new int[3];
		        	  // Splits the stored Julian day into {year, month, day}, which fill the three
		        	  // last-date fields in that order.
		        	  rday = CalendarUtilities.calDay(cursor.getLong(10));
		        	  EditText yr = (EditText) findViewById(R.id.lastDateYear);
		        	  yr.setText(""+rday[0]);
		        	  EditText mo = (EditText) findViewById(R.id.lastDateMonth);
		        	  mo.setText(""+rday[1]);
		        	  EditText da = (EditText) findViewById(R.id.lastDateDay);
		        	  da.setText(""+rday[2]);
		          }
		    }
			text = (EditText) findViewById(R.id.yearInput);
			text.setText("" + cursor.getInt(6));
			// Year 9999 is the stored marker for "no year" (see readInput), so it is shown as an
			// empty field.
			if(text.getText().toString().equals("9999")) {text.setText("");}
			text = (EditText) findViewById(R.id.descriptionInput);
			text.setText(cursor.getString(7));
			label = cursor.getString(8);
			profileIndex = cursor.getInt(9);
			cursor.close();
		}
		// For a new event label is still "FACTORY DEFAULT", so that becomes the first spinner
		// entry.
		highlight_label = label;
		buildLabelArray(highlight_label);
		labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
		labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(labelAdapter);
		getProfileArray();
		// When the stored profile index matches no profile, position 0 is used and the spinner is
		// flagged in red below.
		profileArrayPosition = getProfileArrayPosition(profileIndex);
		profileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,profiles);
		profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spin1.setAdapter(profileAdapter);
		spin1.setSelection(profileArrayPosition);
		if (noProfileMatch) {spin1.setPrompt("Need Profile Reset!");
		spin1.setBackgroundColor(0xffaa1616);};
		if (!mSettings.useProfiles) {spin1.setVisibility(View.GONE);
		TextView text8 = (TextView) findViewById(R.id.infoText8);
		text8.setVisibility(View.GONE);}
		recurrence = getResources().getStringArray(R.array.recurrence);
		recurrenceAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, recurrence);
		recurrenceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin2.setAdapter(recurrenceAdapter);
		// For recurring events qualifier is the saved recurrence spinner position, so the spinner
		// is restored to it.
		if (type==3) {spin2.setSelection(qualifier);}
		// With recurrence hidden, recurre stays 0 and readInput treats the last-date fields as
		// blank.
		if (!mSettings.recurrenceEnabled) {
			spin2.setVisibility(View.GONE);
			TextView text9 = (TextView) findViewById(R.id.infoText9);
			text9.setVisibility(View.GONE);
			TextView text10 = (TextView) findViewById(R.id.infoText10);
			text10.setVisibility(View.GONE);
			EditText lastYear = (EditText) findViewById(R.id.lastDateYear);
			lastYear.setVisibility(View.GONE);
			EditText lastMonth = (EditText) findViewById(R.id.lastDateMonth);
			lastMonth.setVisibility(View.GONE);
			EditText lastDay = (EditText) findViewById(R.id.lastDateDay);
			lastDay.setVisibility(View.GONE);
		}
	}
	
	public void debugmess(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Example: with two highlight rows A and B and first_item "X", the array is {X, A, B, CREATE
	 * NEW DEFINITION, EDIT DEFINITION}.
	 */
	public void buildLabelArray(String first_item) {
		buildHighlightArray();
		labelArray = new String[highlightCount+3];
		labelArray[0] = first_item;
		labelArray[highlightCount+1] = "CREATE NEW DEFINITION";
		labelArray[highlightCount+2] = "EDIT DEFINITION";
		for (int r=1;r<=highlightCount;r++) {
			labelArray[r] = highlightArray[r-1][1];
		}
	}
	
	/**
	 * Linear search over the loaded labels. A null item gives false because String.equals(null) is
	 * false.
	 */
	public boolean validLabel(String item) {
		boolean valid = false;
		for (int r=0;r<highlightCount;r++) {
			if (highlightArray[r][1].equals(item)) {valid=true; break;}
	    }
	    return valid;
	}
	
	private Cursor getHighlightDescriptions() {
		SQLiteDatabase db = events.getReadableDatabase(); 
		Cursor cursor = db.query("highlight", FROM, null, null, null, null, ORDER_BY);
		return cursor;
	}
	
	/**
	 * Reloads the highlight rows into highlightArray and highlightCount. When the table is empty,
	 * the count becomes 0 and the loop does not run, so the old array is left untouched. Any query
	 * error is swallowed, and the database helper is closed either way.
	 */
	public void buildHighlightArray() {
		try {
			Cursor cursor = getHighlightDescriptions();
			highlightCount=cursor.getCount();
			if (highlightCount > 0) {
				highlightArray = new String[highlightCount][4];
			}
	    	int r=0;
	    	cursor.moveToPosition(-1);
	    	while (cursor.moveToNext()) {
	    		highlightArray[r][0]=Integer.toString(cursor.getInt(0));
	    		highlightArray[r][1]=cursor.getString(1);
	    		highlightArray[r][2]=cursor.getString(2);
	    		highlightArray[r][3]=Integer.toString(cursor.getInt(3));
	    		r++;
			}  	
	    	cursor.close();
	    	events.close();
		}
	    catch (Exception e) {};
	    events.close();
	}

	@Override
	public void onItemSelected(AdapterView<?> spin, View selectedItemView, int position, long id) {
		// Label spinner: the two action entries open the highlight editor, and any other entry
		// becomes the current label.
		if (((Spinner) spin).getId() == R.id.spinner){
			highlight_label = labelArray[position];
			if (highlight_label.equals("CREATE NEW DEFINITION") ||
				labelArray[position].equals("EDIT DEFINITION")) {
				Intent intent = new Intent(this, HighlightEntryActivity.class);
				Bundle bundle = new Bundle();
				if (labelArray[position].equals("CREATE NEW DEFINITION")) {
					bundle.putString("Label", "FACTORY DEFAULT");
					bundle.putString("Shape", "RECTANGLE (FILLED)");
					bundle.putInt("Color", 0xb0b0b0);
					bundle.putStringArray("LabelArray", labelArray);
					bundle.putBoolean("NewLabel", false);
					bundle.putBoolean("DoEdit", false);
					intent.putExtras(bundle);
					startActivityForResult(intent, 111);
				} else {
					// If no real label has been chosen yet, or the chosen one is no longer in the
					// table, the editor gets the default shape and the grey colour.
					if (!(validLabel(previousSelection))) 
					{bundle.putString("Shape","RECTANGLE (FILLED)");
					 bundle.putInt("Color", 0xb0b0b0);
					} else {
					bundle.putString("Shape", labelShape(previousSelection));
					bundle.putInt("Color", labelColor(previousSelection));
					}
					bundle.putString("Label", previousSelection);
					bundle.putStringArray("LabelArray", labelArray);
					bundle.putBoolean("NewLabel", false);
					bundle.putBoolean("DoEdit", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, 111);
				}
			} else {updateSelection(position);}
		}
		if (((Spinner) spin).getId() == R.id.spinner1) {
			// Maps the spinner position to the stored profile index through profileArray, which
			// shares the spinner's order.
			profileIndex = Integer.parseInt(profileArray[position][1]);
		}
		if (((Spinner) spin).getId() == R.id.spinner2) {
			recurre = position;
			
		}
	}
	
	/**
	 * Copying the choice into slot 0 makes it the entry shown first and stores it as the label
	 * that EDIT DEFINITION will edit.
	 */
	public void updateSelection(int position) {
		labelArray[0] = labelArray[position];
		previousSelection = labelArray[0];
	}
	
	/**
	 * Returns 0 when the label is not found; labelShape returns "" in the same case.
	 */
	public int labelColor(String l) {
		int c = 0;
		for (int r=0;r<highlightCount;r++) {
			if (l.equals(highlightArray[r][1])) {c = Integer.parseInt(highlightArray[r][3]);break;}
		}	
		return c;
	}
	
	public String labelShape(String l) {
		String s = "";
		for (int r=0;r<highlightCount;r++) {
			if (l.equals(highlightArray[r][1])) {s = highlightArray[r][2];break;}
		}	
		return s;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     boolean newLabel,edit,delete,cancel;
	     // Only a successful result from the highlight editor changes the database; any other
	     // result just rebuilds the spinner and keeps the previous choice.
	     if (resultCode == RESULT_OK && requestCode == 111 ) {
	     	 Bundle bundle = data.getExtras();
	     	 String returnLabel = bundle.getString("Label");
	     	 String returnShape = bundle.getString("Shape");
	     	 int returnColor = bundle.getInt("Color");
	     	 newLabel = bundle.getBoolean("NewLabel");
	     	 edit = bundle.getBoolean("Edit");
			 delete = bundle.getBoolean("Delete");
	     	 cancel = bundle.getBoolean("Cancel");
	     	 SQLiteDatabase db = events.getWritableDatabase();
	     	 ContentValues values = new ContentValues();
	     	 int r = 0;
	     	 int id = 0;
	     	 // A new label is inserted only when neither edit nor delete is set, and it becomes
	     	 // the event's label.
	     	 if ((newLabel) && (!delete) && (!edit)) {
	     		highlight_label = returnLabel;
		     	values.put("label", returnLabel);
		     	values.put("shape", returnShape);
		     	values.put("color", returnColor);
		     	db.insertOrThrow("highlight", null, values );
		     	db.close();
		     	events.close();
	     	 }
	     	 if (edit || delete) {
			  // "FACTORY DEFAULT" is never edited or deleted. For other labels the row id is found
			  // by matching the returned label; if none matches, id stays 0.
			  if (!returnLabel.equals("FACTORY DEFAULT")) {	     	 
		       while (r < highlightArray.length) {
					if (returnLabel.equals(highlightArray[r][1])) {
						id = Integer.parseInt(highlightArray[r][0]); break;
					}
					r++;
			   }
		       values.put("_id", id);
		       // After a delete the event falls back to "FACTORY DEFAULT".
		       if (delete) {db.execSQL("DELETE FROM highlight WHERE _ID="+id); highlight_label = "FACTORY DEFAULT";}
		       if (edit) {
		    	   highlight_label = returnLabel;
		    	   db = events.getWritableDatabase();
		    	   values.put("_id", id);
		    	   values.put("label", returnLabel);
			       values.put("shape", returnShape);
			       values.put("color", returnColor);
			       // Replace with the existing _id overwrites that highlight row in place.
			       db.replaceOrThrow("highlight", null, values);
		       }
		      }
		       db.close();
		       events.close();
		      }
	     	  // Cancel keeps the entry that sat in slot 0 before the array is rebuilt on the next
	     	  // line.
	     	  if (cancel) {highlight_label = labelArray[0];}
	     	  db.close();
	   	      events.close();
	     	  // The rebuild reloads the highlight rows so the spinner lists any inserted or
	     	  // changed label. Slot 0 is then overwritten with the label the event should now
	     	  // show.
	     	  buildLabelArray(returnLabel);
	     	  labelArray[0] = highlight_label;
		      labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
	          labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	          spin.setAdapter(labelAdapter);
	     } else {
	    	 buildLabelArray("FACTORY DEFAULT");
	    	 labelArray[0] = previousSelection;
	    	 labelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labelArray);
	         labelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	         spin.setAdapter(labelAdapter);
	     }
	    }
	  
	
	@Override
	public void onNothingSelected(AdapterView<?> spin) {}
	
	/**
	 * Fills profileArray and profiles from the profile table sorted by name. When the table is
	 * empty, both keep their previous values.
	 */
	public void getProfileArray() {
		SQLiteDatabase db = events.getReadableDatabase(); 
		Cursor cursor = db.query("profile", FROM3, null, null, null, null, ORDER_BY3);
		int rows=cursor.getCount();
		if (rows>0) {
			profileArray = new String[rows][2];
			profiles = new String[rows];
		int r=0;
		cursor.moveToPosition(-1);
    	while (cursor.moveToNext()) {
    		profileArray[r][0]=cursor.getString(1);
    		profileArray[r][1]=Integer.toString(cursor.getInt(2));
    		profiles[r]=profileArray[r][0];
    		r++;
    	}
		}
		cursor.close();
		events.close();
	}
	
	/**
	 * Linear search for the row whose index matches. Example: rows {Home,3},{Work,7} with
	 * profileIndex 7 return 1; profileIndex 5 returns 0 and sets noProfileMatch.
	 */
	public int getProfileArrayPosition(int profileIndex) {
		int r=0;
		noProfileMatch = true;
		while (r<profileArray.length) {
			if (profileIndex==Integer.parseInt(profileArray[r][1])) {noProfileMatch = false; break;}
			r++;
		}
		if (noProfileMatch) {r=0;}
		return r;
	}

	
	/**
	 * Validates the inputs and sets source, type, month, day, qualifier, year, descrip and
	 * lastRecurrenceDate for the save methods. It returns false after showing a toast on the first
	 * error. Later rules override earlier ones: days > 1 gives type 5, an anniversary gives type
	 * 9, and a recurrence gives type 3.
	 */
	public boolean readInput() {
		// Indexed by month number, with February allowed 29 days in every year.
		int[] daysPerMonth = {0,31,29,31,30,31,30,31,31,30,31,30,31};
		int lastYear,lastMonth,lastDay;
		String text5,text6,text7;
		source = "user";
		type = 0;
		qualifier = 0;
		lastRecurrenceDate = 0;
		EditText text = (EditText) findViewById(R.id.descriptionInput);
		descrip = text.getText().toString();
		text = (EditText) findViewById(R.id.monthInput);
		String text1 = text.getText().toString();
		text = (EditText) findViewById(R.id.dayInput);
		String text2 = text.getText().toString();
		text = (EditText) findViewById(R.id.yearInput);
		String text3 = text.getText().toString();
		text = (EditText) findViewById(R.id.daysInput);
		String text4 = text.getText().toString();
		CheckBox check = (CheckBox) (findViewById(R.id.anniversaryCheck));
		boolean anniversary = check.isChecked();
		if (mSettings.recurrenceEnabled) {
			text = (EditText) findViewById(R.id.lastDateYear);
			text5 = text.getText().toString();
			text = (EditText) findViewById(R.id.lastDateMonth);
			text6 = text.getText().toString();
			text = (EditText) findViewById(R.id.lastDateDay);
			text7 = text.getText().toString();
		}
		else {text5 = ""; text6 = ""; text7 = "";}
		try {
		// Month is checked before day because daysPerMonth[month] would go out of bounds for a
		// month outside 1 to 12.
		month = Integer.parseInt(text1);
		if ((month < 1) || (month > 12)) {Toast.makeText(this, R.string.InvalidMonth, Toast.LENGTH_LONG).show();return false;}
		day = Integer.parseInt(text2);
		if ((day < 1) || (day > 31) || (day>daysPerMonth[month])) {Toast.makeText(this, R.string.InvalidDay, Toast.LENGTH_LONG).show();return false;}
		// A blank year is allowed only for non-recurring events and is stored as 9999. With a
		// recurrence, parsing "" fails and InvalidYear is shown.
		if (text3.equals("") && recurre == 0) {year = 9999;} else {
			try {
			 year = Integer.parseInt(text3);
		    } catch (Exception e) {Toast.makeText(this, R.string.InvalidYear,Toast.LENGTH_LONG).show();return false;}
		}
		try {
		days = Integer.parseInt(text4);
		// Example: 150 days gives type 5 with days and qualifier 99. An unparsable count falls
		// back to 1 and leaves type 0.
		if (days>1) {type = 5;if (days>99) {days=99;Toast.makeText(this, getString(R.string.MaxNumberofDaysis99), Toast.LENGTH_SHORT).show();}
		             qualifier = days;}
		} catch (Exception e1) {days=1;}
		// An anniversary needs a real year and forces a single day. For example, 3 days plus the
		// checkbox gives type 9, days 1 and qualifier 0.
		if (anniversary && recurre == 0) {type = 9;
			if (days>1) {Toast.makeText(this, getString(R.string.DaysSetTo1ForAnniversary), Toast.LENGTH_SHORT).show();days=1;qualifier=0;}
			try {
			year = Integer.parseInt(text3);
			} catch (Exception e2) {Toast.makeText(this, getString(R.string.InvalidAnniversaryYear), Toast.LENGTH_LONG).show();return false;}
		}
		// For recurring events qualifier stores the spinner position, which onCreate uses to
		// restore the spinner.
		if (recurre > 0) {type = 3;qualifier = recurre;if (days>1) {Toast.makeText(this, getString(R.string.SingleDayOnlyForRecurringEvent),Toast.LENGTH_SHORT).show();days=1;}
			try {
			 // A last date is optional, but once any of its three fields is filled, all three must
			 // parse. Any parse failure is reported as an invalid last-date year.
			 if (text5.length()>0 || text6.length()>0 || text7.length()>0) {
				lastMonth = Integer.parseInt(text6);
				lastDay = Integer.parseInt(text7);
				lastYear = Integer.parseInt(text5);
				if ((lastMonth < 1) || (lastMonth > 12)) {Toast.makeText(this, getString(R.string.InvalidLastDateMonth), Toast.LENGTH_LONG).show();return false;}
				if ((lastDay < 1) || (lastDay > 31) || (lastDay>daysPerMonth[lastMonth])) {Toast.makeText(this, getString(R.string.InvalidLastDateDay), Toast.LENGTH_LONG).show();return false;}
				lastRecurrenceDate = CalendarUtilities.julianDay(lastYear, lastMonth, lastDay);}
			} catch (Exception e3) {Toast.makeText(this, getString(R.string.InvalidLastDateYear), Toast.LENGTH_LONG).show();return false;}
		}
		}
		catch (Exception e) {Toast.makeText(this, getString(R.string.IncorrectDateFormat),Toast.LENGTH_LONG).show();return false;}
		return true;
	}

	/**
	 * Inserts a new row using the lastRecurrenceDate field set by readInput, so readInput must run
	 * first.
	 */
	private void addEvent(String source, int type, int month, int day, int qualifier, int year, String descrip, String highlight_label,int profileIndex) {
		SQLiteDatabase db = events.getWritableDatabase(); 
		ContentValues values = new ContentValues();
		values.put("source", source);
		values.put("type", type);
		values.put("month", month);
		values.put("day", day);
		values.put("qualifier", qualifier);
		values.put("year", year);
		values.put("descrip", descrip);
		values.put("highlight_label", highlight_label);
		values.put("profile_index", profileIndex);
		values.put("last_recurrence", lastRecurrenceDate);
		db.insertOrThrow("events", null, values );
		db.close();
		events.close();
	}

	/**
	 * Replace with the given _id overwrites the event row loaded in onCreate instead of adding a
	 * second one.
	 */
	private void updateEvent(String source, int type, int month, int day, int qualifier, int year, String descrip, String highlight_label, int profileIndex,String rowId) {
		SQLiteDatabase db = events.getWritableDatabase(); 
		ContentValues values = new ContentValues();
		values.put("_id", rowId);
		values.put("source", source);
		values.put("type", type);
		values.put("month", month);
		values.put("day", day);
		values.put("qualifier", qualifier);
		values.put("year", year);
		values.put("descrip", descrip);
		values.put("highlight_label", highlight_label);
		values.put("profile_index", profileIndex);
		values.put("last_recurrence", lastRecurrenceDate);
		db.replaceOrThrow("events", null, values );
		db.close();
		events.close();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		 case R.id.cancel: {
			 events.close();
			 finish();
			 break;
		 }
		 case R.id.saveNew: {
			 // Each save runs readInput first; invalid input leaves the screen open with its
			 // toast.
			 if (readInput()) {
				 try {
				 addEvent(source,type,month,day,qualifier,year,descrip,highlight_label,profileIndex);
				 Toast.makeText(this, getString(R.string.EventAdded), Toast.LENGTH_SHORT).show();
				 // Returning RESULT_OK with the launching intent tells the caller that the events
				 // table changed.
				 setResult(Activity.RESULT_OK, intent);
				 finish();
				 } catch(Exception e) {Toast.makeText(this, getString(R.string.FailedtoAddEvent), Toast.LENGTH_LONG).show();
				  events.close();
				 }
			 }
			 break;
		 }
		 case R.id.saveUpdate: {
			 if (readInput()) {
				 try {
				 updateEvent(source,type,month,day,qualifier,year,descrip,highlight_label,profileIndex,rowId);
				 Toast.makeText(this, getString(R.string.EventUpdated), Toast.LENGTH_SHORT).show();
				 setResult(Activity.RESULT_OK, intent);
				 finish();
				 } catch(Exception e) {Toast.makeText(this, getString(R.string.FailedtoUpdateEvent), Toast.LENGTH_LONG).show();
				  events.close();
				 }
			 }
			 break;
		 }
		 case R.id.showHelp: {
				    Intent nextScreen = new Intent(this, About.class);
				    Bundle bundle = new Bundle();
				    String mesg = "editEntryHelp";
				    String mesgTitle = "Edit Event Entry Help";
					bundle.putString("Name", mesg);
					bundle.putString("Title", mesgTitle);
					nextScreen.putExtras(bundle);
				    startActivity(nextScreen);
			break;
		 }
		 case R.id.showInfo: {
			    Intent nextScreen = new Intent(this, ShowDayInfoActivity.class);
			    Bundle bundle = new Bundle();
			    // The info screen needs a full date, so it opens only when the input validates and
			    // the year is not the 9999 marker.
			    if (readInput()) {
			    bundle.putInt("Year",year);
			    bundle.putInt("Month",month);
			    bundle.putInt("Day",day);
			    bundle.putInt("ProfileIndex",profileIndex);
				nextScreen.putExtras(bundle);
				if (year!=9999) {
					startActivity(nextScreen);
				}
				else {debugmess("Missing year!");}
			    }
			    break;
		 }
		 case R.id.showLegend: {
				 Intent nextScreen = new Intent(this, HighlightLegendActivity.class);
				 startActivity(nextScreen);
				 break;
		 }
		}
	}

	private Cursor getEvent() {
		// Matches the single row whose _id equals the "Id" extra; onCreate reads its first row.
		String where = "_ID" + " LIKE ?";
		String[] whereArgs = { rowId };
		SQLiteDatabase db = events.getReadableDatabase(); 
		Cursor cursor = db.query("events", new String[] { "_id", "source", "type","month", "day", "qualifier", "year", "descrip", "highlight_label","profile_index","last_recurrence"},
				where, whereArgs, null, null, null);
		return cursor;
	}

}
