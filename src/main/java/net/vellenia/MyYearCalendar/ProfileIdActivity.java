/*
 * Creates, renames or deletes one row of the "profile" table, with the mode taken from the "Name"
 * extra: "Create", "Edit" or "Delete". onCreate first loads every profile into the static
 * profileArray through getProfileArray. It then finds the chosen profile's label and row id and
 * leaves visible only the button for that mode. onClick checks the typed label with readInput
 * before calling addProfile or updateProfile, or it calls deleteProfile directly, and then returns
 * RESULT_OK and finishes. Deleting first moves the profile's events to index 0, then removes the
 * profile row and its preference files.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


public class ProfileIdActivity extends Activity implements View.OnClickListener{

	/**
	 * Column order matters: deleteProfile reads the cursor by position, from 0 for _id up to 10
	 * for last_recurrence.
	 */
	private static final String[] FROM = { "_id",
											"source",
	     									"type",
	     									"month",
											"day",
											"qualifier",
											"year",
											"descrip",
											"highlight_label",
											"profile_index",
											"last_recurrence"};
	private static final String ORDER_BY = "month,day,year";
	/**
	 * Read by position: 0 is the row id, 1 the name and 2 the profile index.
	 */
	private final String[] FROM3 = { "_id",
										"profilename",
										"profileindex"};
	
	private final String ORDER_BY3 = "profilename";
	/**
	 * Each row holds {name, index as text, row id as text}, sorted by name; it is only reassigned
	 * when the table has rows.
	 */
	private static String[][] profileArray;
	private EventsData events;
	private int profileIndex;
	private int profileRow;
	private int currentProfile;
	private boolean useProfiles;
	private String newProfileName;
	private String profileLabel;
	/**
	 * Highest profile index seen while loading. A new profile gets this plus one, so with indexes
	 * 0, 1 and 3 the new profile is 4.
	 */
	private int lastProfileIndex = 0;
	private boolean create = false;
	private boolean edit = false;
	private boolean delete = false;
	Intent intent;
	Bundle extras;

	protected void onCreate(Bundle savedInstanceState) {
		// Pick the device default theme matching the dark/light setting
		if (CalendarSettings.getInstance(this).darkTheme) {
			super.setTheme(android.R.style.Theme_DeviceDefault);
		} else {
			super.setTheme(android.R.style.Theme_DeviceDefault_Light);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profileid);
		events = new EventsData(this);

		intent = this.getIntent ();
		extras = getIntent().getExtras();	
		// Must run before the mode handling, because the label lookup and readInput's duplicate
		// check both read profileArray.
		getProfileArray();
		if (extras !=null){
	       	String name = extras.getString("Name");
	    	if (name.equals("Create")) create = true;
	    	if (name.equals("Edit")) {
				edit = true;
				create = false;
				profileIndex = extras.getInt("ProfileIndex");
	    		// Matches the index as a string. If nothing matches, profileLabel stays null and
	    		// profileRow stays 0; if several rows match, the last one wins.
	    		for (int i=0; i<profileArray.length; i++){
	    			if (profileArray[i][1].equals(Integer.toString(profileIndex))){
	    				profileLabel = profileArray[i][0];
	    				profileRow = Integer.parseInt(profileArray[i][2]);
	    			}
	    		}
	    		// Display text and title
	    		TextView idLabel = (TextView) findViewById(R.id.infoText1);
	    		idLabel.setText(getString(R.string.EnterProfileIdLabel)+" ("+profileIndex+"):");
	    		EditText inputLabel= (EditText) (findViewById(R.id.idLabelInput));
	    		inputLabel.setText(profileLabel);
	    	}
	    	if (name.equals("Delete")) {
				edit = false;
				create = false;
				delete = true;
				profileIndex = extras.getInt("ProfileIndex");
				currentProfile = extras.getInt("CurrentProfile");
				useProfiles = extras.getBoolean("UseProfiles");
	    		for (int i=0; i<profileArray.length; i++){
	    			if (profileArray[i][1].equals(Integer.toString(profileIndex))){
	    				profileLabel = profileArray[i][0];
	    				profileRow = Integer.parseInt(profileArray[i][2]);
	    			}
	    		}
	    		// Display text and title
	    		TextView idLabel = (TextView) findViewById(R.id.infoText1);
	    		idLabel.setText(	getString(R.string.Profiletodelete)+"\n\n"+
	    							profileLabel+" ("+profileIndex+")");
	    		// Each later setText replaces the earlier text, so if the profile is both the base
	    		// and the active one, the active-profile message is what shows.
	    		if (profileIndex == 0){
	    			idLabel.setText( profileLabel+" ("+profileIndex+")"+"\n "+
	    					getString(R.string.isbaseprofileandcannotbedeleted));
	    		}
	    		if (profileIndex == currentProfile && useProfiles){
	    			idLabel.setText( profileLabel+" ("+profileIndex+")"+"\n "+
	    					getString(R.string.istheactiveprofileandcannotbedeleted));
	    		}
	    		EditText inputLabel = (EditText) findViewById(R.id.idLabelInput);
	    		inputLabel.setText( profileLabel+" ("+profileIndex+")");
	    		// In delete mode the field is only hidden; readInput is never called on this path.
	    		inputLabel.setVisibility(View.GONE);
	    	}
		}
		Button saveProfile = (Button) findViewById(R.id.saveNew);
		saveProfile.setOnClickListener(this);
		Button saveUpdate = (Button) findViewById(R.id.saveUpdate);
		saveUpdate.setOnClickListener(this);
		Button deleteProfile = (Button) findViewById(R.id.deleteProfile);
		deleteProfile.setOnClickListener(this);
		Button cancelProfile = (Button) findViewById(R.id.cancel);
		cancelProfile.setOnClickListener(this);
		
		// Configure buttons properly
		if(edit) {} else saveUpdate.setVisibility(View.GONE);
		// Only the mode's own button stays; without extras, only cancel is visible.
		if(create) {} else saveProfile.setVisibility(View.GONE);
		if(delete) {} else deleteProfile.setVisibility(View.GONE);
		// profileIndex defaults to 0 outside edit and delete, so this line also applies to create
		// mode, where the delete button is already hidden.
		if (profileIndex ==0) deleteProfile.setVisibility(View.GONE);
		if (profileIndex ==currentProfile && useProfiles) deleteProfile.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Save profile details
		switch ( v.getId() ) {
			case R.id.saveNew:
				if(readInput()){
					try {					
						// Passes the current maximum; addProfile itself adds one.
						addProfile(newProfileName,lastProfileIndex); 
						Toast.makeText(this, R.string.ProfiledAdded,
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK , intent);
						finish();
					}
					catch (Exception e) { 
						Toast.makeText(this, R.string.Failedtoaddprofile,
								Toast.LENGTH_LONG).show();
						events.close();
					}
				}
				break;

			case R.id.saveUpdate:
				if(readInput()){
					try {					
						// Passing the existing row id makes the replace overwrite that row instead
						// of adding a new one.
						updateProfile(newProfileName,profileIndex,profileRow); 
						Toast.makeText(this, R.string.ProfileUpdated,
								Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK , intent);
						finish();
					}
					catch (Exception e) { 
						Toast.makeText(this, R.string.Failedtoupdateprofile,
								Toast.LENGTH_LONG).show();
						events.close();
					}
				}
				break;

			case R.id.deleteProfile:
				// Runs without input checks or a try block; any exception here escapes onClick.
				deleteProfile();
				Toast.makeText(this, R.string.ProfileDeleted,
						Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK , intent);
				finish();
				break;
			
			case R.id.cancel:
				finish();
				break;
			
			default:
				break;
		}
	}
	/**
	 * Trims the label, then rejects it if empty or equal to any stored name. In edit mode this
	 * also rejects saving the profile's own unchanged label.
	 */
	private boolean readInput(){
		EditText newName = (EditText) (findViewById(R.id.idLabelInput));
		newProfileName=newName.getText().toString();
		newProfileName = newProfileName.trim();
	    // Check for errors
		int rows = profileArray.length;
		if (newProfileName.equals("")){
			Toast.makeText(this, R.string.Labelmustnotbeempty, Toast.LENGTH_LONG).show();
			return false;
		}
		for (int i=0; i<rows; i++){
			if (profileArray[i][0].equals(newProfileName)){
				Toast.makeText(this, "'"+newProfileName+"' "+getString(R.string.labelalreadyexists),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}
	private void getProfileArray(){
	    try {
	    	SQLiteDatabase DB = events.getReadableDatabase();
	    	Cursor cursor = DB.query("profile", FROM3, null, null, null, null, ORDER_BY3);
			int size = cursor.getCount();
			if (size >0){
	    		profileArray = new String[size][3];
	    		// Puts the cursor before the first row so the moveToNext loop visits every row.
	    		cursor.moveToPosition(-1);			
	    		int i=0;
	    		while (cursor.moveToNext()){
	    				profileArray[i][0]= cursor.getString(1);		// Profile name
	    				profileArray[i][1]= Integer.toString(cursor.getInt(2));// profile index
	    				profileArray[i][2]= Integer.toString(cursor.getInt(0));// row number
	    				if (cursor.getInt(2)> lastProfileIndex) lastProfileIndex= cursor.getInt(2);
	    				i++;
	    		}
	    	}
	    	cursor.close();
	    	events.close();
	    }
	    catch (Exception e) { 
			Toast.makeText(this, R.string.Failedtogetprofiles,
					Toast.LENGTH_LONG).show();
	    }
	    // Closes the helper again here so it is also closed when the query throws.
	    events.close();
	}
	private void addProfile(String name, int index){
		SQLiteDatabase db = events.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("profilename", name);
		// The stored index is one above the highest one loaded.
		values.put("profileindex", index + 1);
		db.insertOrThrow("profile", null, values);
		
		db.close();
		events.close();

		// After the insert, starts PrefUtilities with "Initial" and the new index; onClick then
		// finishes this activity.
		Intent settingsActivity = new Intent(this,PrefUtilities.class);
		Bundle extras = new Bundle();
		extras.putString("Name", "Initial");
		extras.putInt("ProfileIndex", index + 1);
		settingsActivity.putExtras(extras);
		startActivity(settingsActivity);
	}
	private void updateProfile(String name, int index, int row){
		SQLiteDatabase db = events.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_id", row);
		values.put("profilename", name);
		values.put("profileindex", index);
		// Because _id is set, SQLite's INSERT OR REPLACE swaps the existing row for these values.
		db.replaceOrThrow("profile", null, values);
		db.close();
		events.close();

	}
	private void deleteProfile(){
	    // Move the events of this profile to the base profile
		SQLiteDatabase db = events.getWritableDatabase();
		ContentValues values = new ContentValues();
		// SQLite column names ignore case, so PROFILE_INDEX matches profile_index.
		Cursor cursor = db.query("events", FROM, 
				"(PROFILE_INDEX = "+profileIndex+")",
								null, null, null, ORDER_BY);
		
		int num = cursor.getCount();
		// The one ContentValues is reused for every row, but every key is overwritten each time,
		// so no values carry over. Each row is rewritten under its own _id with profile_index 0.
		while(cursor.moveToNext()){
			values.put("_id", cursor.getInt(0));
			values.put("source", cursor.getString(1));
			values.put("type", cursor.getInt(2));
			values.put("month", cursor.getInt(3));
			values.put("day", cursor.getInt(4));
			values.put("qualifier", cursor.getInt(5));
			values.put("year", cursor.getInt(6));
			values.put("descrip", cursor.getString(7));
			values.put("highlight_label", cursor.getString(8));
			values.put("profile_index", 0);// Put to "0"=base profile
			values.put("last_recurrence", cursor.getLong(10));
			db.replaceOrThrow("events", null, values);
			}
		cursor.close();
		// The count is shown only when events were actually moved, for example "3" followed by the
		// string resource.
		if (num>0) Toast.makeText(this, num+getString(R.string.eventsmovedtoBASEPROFILE), Toast.LENGTH_LONG).show();
	    // Delete profile
	    cursor = db.query("profile", FROM3, null, null,
								null, null, ORDER_BY3);
		// Checks every profile row and deletes by _id each one whose index matches, so duplicate
		// index entries are all removed.
		while (cursor.moveToNext()){
			if(cursor.getInt(2)==profileIndex){
				db.execSQL( "DELETE FROM profile WHERE _ID=" + cursor.getInt(0));
			}
		}
    	cursor.close();
	    db.close();
	    events.close();

	    // Delete all section preference files
	    deleteFile( "preferences"+profileIndex+"Base.txt");
	    deleteFile( "preferences"+profileIndex+".txt");
}
}
