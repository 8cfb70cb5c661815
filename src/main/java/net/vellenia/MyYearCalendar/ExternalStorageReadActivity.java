package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * Imports one chosen file according to the "Action" extra: a full data backup, preferences, custom
 * holidays or iCalendar events.
 */
public class ExternalStorageReadActivity extends Activity {

	// File Activity Result Codes
	
	private static final int OPEN_FILE = 2;
	
	// settings
	private CalendarSettings mSettings;
	
    // Database version
	private final int databaseVersion = 4;
	
	// Calendar
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Captured once when the activity is created; yearly events are compared against it.
	 */
	final int currentYear = calendar.get (Calendar.YEAR);
	
	// layout items
	private EditText inputFileName;
	private EditText messages;
	
	// filename established as global variable
	String fileName;
	
	// whether importing, checked by clearDatabase
	boolean importing;
	
	// requested action
	String caller;
	
	// profile index number
	int profile;
	
	// uri of the selected document
	private Uri documentUri;
	
	// events data
	private EventsData events;
	
	// replace existing custom holidays on import
	boolean replaceCustomHolidays;
	
	// reset database and all settings boolean
	boolean clearAll;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		
		// The theme must be set before super.onCreate and setContentView so the layout is inflated
		// with it.
		mSettings = CalendarSettings.getInstance((this));
		if (mSettings.newerTheme) {
	  		if (mSettings.darkTheme) {
	  			super.setTheme(android.R.style.Theme_DeviceDefault);
	  		} else super.setTheme(android.R.style.Theme_DeviceDefault_Light);
	  	} else {
	  		if (mSettings.darkTheme) {
	  			super.setTheme(android.R.style.Theme_Black);
	  		}
	  	}
	  	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.externalstorageread);
		
		events = new EventsData(this);
		
		Bundle extras1 = getIntent().getExtras();
		if (extras1 != null) {
        	fileName = extras1.getString("FileName");
        	caller = extras1.getString("Action");
        	profile = extras1.getInt("Index");
        	replaceCustomHolidays = extras1.getBoolean("ReplaceCustomHolidays");
		}
		
		inputFileName = (EditText) findViewById(R.id.filename);
		inputFileName.setText(fileName);
		
		messages = (EditText) findViewById(R.id.messages);
		messages.setText(getString(R.string.ClickIMPORTButton) + "\n" + 
				getString(R.string.Findandselectfile) + " '" + fileName + 
				"'.\n\n" + getString(R.string.Selectionmustmatchfilename) + " " + fileName + "!");

		View importButton = findViewById(R.id.importDocument);
		importButton.setOnClickListener(v -> readStorageAccessFrameworkFile(getApplicationContext()));
		
		View cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(v -> finish());
		
		View helpButton = findViewById(R.id.help);
		helpButton.setOnClickListener(v -> {
			Intent intent = new Intent(getApplicationContext(), About.class);
			Bundle bundle = new Bundle();
			bundle.putString("Name", "externalStorageHelp");
			bundle.putString("Title", "External Storage");
			intent.putExtras(bundle);
			startActivity(intent);
		});
		
	}
	
	//Method called when user clicks the import button.
	//This method initiates the Storage Access Framework.
	private void readStorageAccessFrameworkFile(Context context) 
	{
	    //create Intent to initate SAF using ACTION_OPEN_DOCUMENT 
	    //include the openable category 
	    //to list only those documents types that can be opened 
	    final Intent intent = 
	    new Intent (Intent.ACTION_OPEN_DOCUMENT);
	    //limit search to text files
	    intent.addCategory(Intent.CATEGORY_OPENABLE);
	    intent.setType("text/*");
	    intent.putExtra(Intent.EXTRA_TITLE, fileName);
	    //Use startActivityForResult(), implenent onActivityResult() 
	    this.startActivityForResult(intent, OPEN_FILE);
	}
	//Method called with the document selected by the user
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) 
	{
	    //Make sure we are using the intent called from 
	    //readStorageAccessFrameworkFile()
		super.onActivityResult(requestcode, resultcode, data); 
		// Only results from this picker are handled. A cancelled picker returns a non-OK code and
		// changes nothing.
		if(resultcode == Activity.RESULT_OK 
		        && requestcode == OPEN_FILE && data != null) 
		{
			//extract Uri of file to be opened
			documentUri = data.getData();
			// Many providers give Uris that hold a number in place of the name, so the name is
			// asked of the provider; a Uri that no provider answers for is matched by its text.
			String name = documentUri.toString();
			try (Cursor cursor = getContentResolver().query(documentUri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
			}
		    //Extract name of file selected, test for match with fileName, if yes open 
		    if (name.contains(fileName)) {
		    	// call correct routine
		    	if (caller.equals("Import")) {
		    		// clearAll makes clearDatabase also rebuild highlight and profile. importing
		    		// stops it from rewriting profileSettings.txt during an import.
		    		clearAll = true;
		    		importing = true;
		    		importData(documentUri);
		    	}
	    		if (caller.equals("ImportPreferences")) importPreferences(documentUri);
		    	if (caller.equals("ReplaceCustomHolidays")) importCustomHolidays(documentUri);
		    	if (caller.equals("EventImport")) importEvents (documentUri);
		    	// The activity closes after any matching selection, whichever import ran.
		    	finish();
		    } else {
		    	// A file without the expected name leaves the activity open so the user
		    	// can pick again.
		    	messages.setText(getString(R.string.MUSTSELECTFILE) + " \n\n" + fileName);
		    }
		}
	}
	
	// method to import data from file to internal setup
	public void importData (Uri documentUri) {
 		
		SQLiteDatabase db = events.getWritableDatabase();
		InputStream inS;
		BufferedReader inReader = null;
		String internalFile = "";
		int eventCount=0, highlightCount=0, profileCount=0, index=0, noLastRecurrence=0;
		String[] eventLines = null;
		String[] highlights = null;
		String[] profiles = null;
		// section being read: -1 header, 1 events, 2 highlights, 3 profiles, 4 embedded files
		int i=-1, j=0;
		boolean newFile;
		String dataString;
		String line, e, l, p;
		
		try {
			//Create an InputStream for the file which needs to be read. 
			inS = getContentResolver().openInputStream(documentUri);
			//Read file using BufferedReader for increased performance. 
			//The file location was obtained from user selection earlier.
			inReader = new BufferedReader(new InputStreamReader(inS));
			dataString = "";
			
			while ((line = inReader.readLine()) != null)
			{
	   			// decode data
	   			if (i == -1) {
	   				// The header is "index||events||highlights||profiles"; "4||12||3||2" means 12
	   				// event lines, 3 highlight lines and 2 profile lines follow, in that order.
	   				index = Integer.parseInt(line.substring(0, line.indexOf("||")));
	   				line = line.substring(line.indexOf("||") + 2);
	   				eventCount = Integer.parseInt(line.substring(0, line.indexOf("||")));
	   				line = line.substring(line.indexOf("||") + 2);
	   				highlightCount = Integer.parseInt(line.substring(0, line.indexOf("||")));
	   				line = line.substring(line.indexOf("||") + 2);
	   				profileCount = Integer.parseInt(line.substring(0));
	   				// index 3 marks the format without a last recurrence field
	   				if (index == 3) noLastRecurrence = 1;
	   				// With no events, reading starts directly at the highlight section.
	   				if (eventCount > 0) {
	   					eventLines = new String[eventCount];
	   					i = 1;
	   				} else {
	   					i = 2;
	   				}
	   				highlights = new String[highlightCount];
	   				profiles = new String[profileCount];
	   				// j counts lines within the current section and is reset whenever the section
	   				// changes.
	   				j = 0;
	   			} else {
	   				if (i == 1) {
	   					eventLines[j] = line;
	   					j += 1;
	   					if (j >= eventCount) {
	   						i = 2;
	   						j = 0;
	   					}
	   				} else {
	   					if (i == 2) {
	   						highlights[j] = line;
	   						j += 1;
	   						if (j >= highlightCount) {
	   							i = 3;
	   							j = 0;
	   						}
	   					} else {
	   						if (i == 3) {
	   							profiles[j] = line;
	   							j += 1;
	   							if (j >= profileCount) {
	   								i = 4;
	   							}
	   						} else {
	   							if (i == 4) {
	   								// decode file to file
	   								newFile = false;
	   		   						// The first marker only opens a file. Each later marker writes
	   		   						// the collected lines to the current file and then opens the
	   		   						// next one. A file is written only when a following marker
	   		   						// arrives, so the last embedded file relies on a closing
	   		   						// "FINISH EXPORT" line.
	   		   						if (line.contains("FileName:") || line.contains("FINISH EXPORT")) {
	   		   							if (internalFile.equals("")) {
	   		   								// "FileName:" is 9 characters, so a line
	   		   								// "FileName:x.txt" names the file x.txt.
	   		   								internalFile = line.substring(9);
	   		   								dataString = "";
	   		   								newFile = true;
	   		   							} else {
	   		   								// write file to internal storage
	   		   								try {
	   		   									// MODE_PRIVATE replaces any existing
	   		   									// file of that name.
	   		   									OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(internalFile, MODE_PRIVATE));
	   		   									outputStreamWriter.write(dataString);
	   		   									outputStreamWriter.flush();
	   		   									outputStreamWriter.close();
	   		   									dataString = "";
	   		   									internalFile = line.substring(9);
	   		   									newFile = true;
	   		   								} catch (IOException e1) {
	   		   									Toast.makeText(this, getString(R.string.Failedtoimport) + fileName, Toast.LENGTH_LONG).show();
	   		   								}
	   		   							}
	   		   						}
	   		   						// Marker lines are not file content. Each content line gets
	   		   						// back the newline that readLine removed.
	   		   						if (!newFile) dataString += line + "\n";
	   							}
	   						}
	   					}	
	   				}
	   			}
			}
			// A read failure returns below before clearDatabase runs, so the existing data stays
			// intact.
			inReader.close();
			Toast.makeText(this, R.string.CompletedreadofData, Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			Toast.makeText(this, R.string.FailedtoImportDatanofileavailable, Toast.LENGTH_LONG).show();
			return;
		}
		
   		// clear existing database; the clearing and the rows parsed below are one transaction,
   		// so a line that does not parse leaves the existing data as it was
   		db.beginTransaction();
   		try {
   		clearDatabase();

   		// data read so now to parse the stored lines and insert them into the database
   		ContentValues values = new ContentValues();
   		String source, descrip, labelS, shapeS, profileS;
   		int colourS, profileIndex;

		// firstly, do we have any events to bring in?
   		if (eventCount > 0) {
   			// Event line fields are
   			// source||type||month||day||qualifier||year||descrip||label||profileIndex, plus
   			// ||lastRecurrence unless noLastRecurrence is 1. In that case lastRecurrence stays 0.
   			int type = 0, month = 0, day = 0, qualifier = 0, year = 0, pIndex = 0; long lastRecurrence = 0;
   			for (int k1=0; k1<eventCount; k1++) {
   				e = eventLines[k1];
   				source = e.substring(0, e.indexOf("||"));
   				e = e.substring(e.indexOf("||") + 2);
   				type = Integer.parseInt(e.substring(0, e.indexOf("||")));
   				e = e.substring(e.indexOf("||") + 2);
   				month = Integer.parseInt(e.substring(0, e.indexOf("||")));
   				e = e.substring(e.indexOf("||") + 2);
   				day = Integer.parseInt(e.substring(0, e.indexOf("||")));
   				e = e.substring(e.indexOf("||") + 2);
   				qualifier = Integer.parseInt(e.substring(0, e.indexOf("||")));
   				e = e.substring(e.indexOf("||") + 2);
   				year = Integer.parseInt(e.substring(0, e.indexOf("||")));
   				e= e.substring(e.indexOf("||") + 2);
   				descrip = e.substring(0, e.indexOf("||"));
   				e = e.substring(e.indexOf("||") + 2);
   				labelS = e.substring(0, e.indexOf("||"));
   				e = e.substring(e.indexOf("||")+2);
   				if (noLastRecurrence == 1) {
   					pIndex = Integer.parseInt(e);
   				} else {
   					pIndex = Integer.parseInt(e.substring(0, e.indexOf("||")));
   					e = e.substring(e.indexOf("||") + 2);
   					lastRecurrence = Long.parseLong(e);
   				}
   				// The same ContentValues is reused, and every key is overwritten on each row, so
   				// nothing carries over between rows.
   				values.put("source", source);
   				values.put("type", type);
   				values.put("month", month);
   				values.put("day", day);
   				values.put("qualifier", qualifier);
   				values.put("year", year);
   				values.put("descrip", descrip);
   				values.put("highlight_label", labelS);
   				values.put("profile_index", pIndex);
   				values.put("last_recurrence", lastRecurrence);
   				db.insertOrThrow("events", null, values);
   			}
   		}

   		// next, do we need to populate the highlight db?
   		values = new ContentValues();
   		for (int k1=0; k1<highlightCount; k1++) {
   			l = highlights[k1];
   			labelS = l.substring(0, l.indexOf("||"));
   			l = l.substring(l.indexOf("||") + 2);
   			shapeS = l.substring(0, l.indexOf("||"));
   			l = l.substring(l.indexOf("||") + 2);
   			colourS = Integer.parseInt(l);
   			// clearDatabase has already inserted the FACTORY DEFAULT row, so an imported copy is
   			// skipped to avoid a duplicate.
   			if (!labelS.equals("FACTORY DEFAULT")) {
   				values.put("label", labelS);
   				values.put("shape", shapeS);
    			values.put("color", colourS);
   				db.insertOrThrow("highlight", null, values);
    		}
    	}

   		// finally, populate the profile
   		values = new ContentValues();
   		for (int k1=0; k1<profileCount; k1++) {
   			p = profiles[k1];
   			profileS = p.substring(0, p.indexOf("||"));
   			p = p.substring(p.indexOf("||") + 2);
   			profileIndex = Integer.parseInt(p);
   			// Index 0 is the base profile row that clearDatabase inserted, so it is skipped.
   			if (profileIndex != 0) {
   				values.put("profilename", profileS);
   				values.put("profileindex", profileIndex);
   				db.insertOrThrow("profile", null, values);
   			}
   		}
   		db.setTransactionSuccessful();
   		} catch (RuntimeException e1) {
   			Toast.makeText(this, getString(R.string.Failedtoimport) + fileName, Toast.LENGTH_LONG).show();
   			return;
   		} finally {
   			db.endTransaction();
   		}

   	    // close db access
   	    db.close();
   	    events.close();
   	    Toast.makeText(this, R.string.CompletedreadofData, Toast.LENGTH_LONG).show();
		
		return;
	}
	
	/**
	 * The events table is always recreated empty. highlight and profile are rebuilt with their
	 * default rows only when clearAll is set. Column names here must match the keys inserted by
	 * the import methods.
	 */
	public void clearDatabase() {
	
		SQLiteDatabase db = events.getWritableDatabase();
		
		try {
			db.execSQL("DROP TABLE IF EXISTS events");
			db.execSQL("CREATE TABLE events " +
		       		"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		       		"source TEXT NOT NULL, " +
		       		"type INTEGER, " +
		       		"month INTEGER, " +
		       		"day INTEGER, " +
		       		"qualifier INTEGER, " +
		       		"year INTEGER, " +
		       		"descrip TEXT NOT NULL," +
	       			"highlight_label TEXT NOT NULL, " +
		       		"profile_index INTEGER NOT NULL DEFAULT '0', " +
	       			"last_recurrence INTEGER DEFAULT '0');");
		
			if (clearAll) {
		
				db.execSQL("DROP TABLE IF EXISTS highlight");
				db.execSQL("DROP TABLE IF EXISTS profile");
		
				// now reset highlight
				db.execSQL("CREATE TABLE highlight (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		        		"label TEXT NOT NULL, " +
		        		"shape TEXT NOT NULL, " +
		        		"color TEXT NOT NULL);");
				// The colour is stored as the decimal value of hex b0b0b0, which is 11579568.
				db.execSQL("INSERT INTO highlight VALUES('1', 'FACTORY DEFAULT', 'RECTANGLE (FILLED)', '"
					+ Integer.parseInt("b0b0b0",16) + "');");
			
				// now reset the profile database
				db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
	    				"profilename TEXT NOT NULL, " +
	    				"profileindex INTEGER);");
				db.execSQL("INSERT INTO profile VALUES('1',' BASE PROFILE', '0');");
			}
			
		} catch (Exception e3) {
			// On failure this returns before the profile settings correction runs.
			Toast.makeText(this, getString(R.string.Unabletocleardatabaseactionfailed), Toast.LENGTH_LONG).show();
			return;
		}
			
		// Tasks accomplished above, correct profileSettings file
		if (clearAll && !importing) {
			correctProfileSettingsFile();
		}
		
		return;
	
	}
	
	// read in current profileSettings
	private void correctProfileSettingsFile() {
     	
     	String dataS = "";
     	InputStream inS;
     	InputStreamReader inR;
     	
     	try {
			 //read data from profileSettings
            inS = openFileInput("profileSettings.txt");
		   	if ( inS != null ) {
		   		inR = new InputStreamReader(inS );
            	BufferedReader inRd = new BufferedReader(inR);
            	String line;
            	while ((line = inRd.readLine()) != null) {
            		if (line.contains("defaultProfile")) {
            			dataS += "defaultProfile" + "\t" 
                            + 0 + "\t" + "int" + "\n";
            		} else dataS = dataS + line + "\n";
           		}
            	inRd.close();
            	inR.close();
            	inS.close();
            }
         
		} catch (IOException e) {
			Toast.makeText(this, R.string.FailedtoLoadProfilePreferencesnofileavailable, Toast.LENGTH_LONG).show();
		}
    
		try {
			OutputStreamWriter os = new OutputStreamWriter(openFileOutput("profileSettings.txt", MODE_PRIVATE));
    	    os.write(dataS);
			os.flush();
			os.close();
        } catch (IOException e) {
        	Toast.makeText(this, R.string.FailedtoSaveProfilePreferences, Toast.LENGTH_LONG).show();
    	}
		
		return;
		
	}
	
	// method to import preferences from file to internal setup
	public void importPreferences(Uri documentUri)
	{

		InputStream inS;
		BufferedReader inReader = null;
		String line;
		String data = "";
		String prefFile = "";
    		
		// Profile -1 uses preferencesBase.txt; profile 2 uses preferences2Base.txt.
		if (profile == -1) {
			prefFile = "preferencesBase.txt";
		} else {
			prefFile = "preferences" + profile + "Base.txt";
		}
    		
		try {
			// Create an InputStream for the file which need to be read/opened. 
			inS = getContentResolver().openInputStream(documentUri);
			//Read file using BufferedReader for increased performance. 
			//The file location was obtained from user selection earlier.
			inReader = new BufferedReader(new InputStreamReader(inS));
			data = "";
			
			// The file is copied line by line, so every line ends in "\n" in the stored copy.
			while ((line = inReader.readLine()) != null) {
				data = data + line + "\n";
			}
			
		    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput(prefFile, MODE_PRIVATE));
    	    outputStreamWriter.write(data);  
    	    outputStreamWriter.flush();        
    	    outputStreamWriter.close();
    	    inReader.close();
		} catch (IOException e) {
			Toast.makeText(this, "2131230793 " + fileName, Toast.LENGTH_LONG).show();
			return;
		}

		Toast.makeText(this, R.string.CompletedImportofPreferences, Toast.LENGTH_LONG).show();
		
		return;
	}
	

	// method to import custom holidays from file to internal setup
	public void importCustomHolidays(Uri documentUri)
	{
		
		CustomHolidaysData customHolidaysDB = new CustomHolidaysData(this);
		SQLiteDatabase db = customHolidaysDB.getReadableDatabase();
		int count = 0;
		String country, holiday;
		String dataString = "";
		String line;
		InputStream inS;
		BufferedReader inReader = null;

		try {
			//Create an InputStream for the file which needs to be opened. 
			inS = getContentResolver().openInputStream(documentUri);
			//Read file using BufferedReader for increased performance. 
			//The file location was obtained from user selection earlier.
			inReader = new BufferedReader(new InputStreamReader(inS));
			dataString = "";
			while ((line = inReader.readLine()) != null) {
				dataString = dataString + line + "\n";
				count++;
			}
        	inReader.close();
		} catch (IOException e3) {
			Toast.makeText(this, "2131230777" + "\n" + "(" + fileName + ")", Toast.LENGTH_LONG).show();
			return;
		}
		
		ContentValues values = new ContentValues();

		// An empty file changes nothing, and the holidays table is not dropped.
		if (count > 0) {
			try {
	       		// Without replacement, imported rows are appended to the existing holidays.
	       		if (replaceCustomHolidays) {
					db.execSQL("DROP TABLE IF EXISTS holidays");
					db.execSQL("CREATE TABLE holidays (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
							"country TEXT NOT NULL, " +
							"holiday_string TEXT NOT NULL );");
	       		}
	       		// Each line is "country|holiday", split at the first '|'. Later '|' characters
	       		// stay in the holiday text. After each line except the last, the consumed line is
	       		// cut off the front of dataString.
	       		for (int k=1; k<count+1; k++) {
	       			country = dataString.substring(0, dataString.indexOf("|"));
	       			holiday = dataString.substring(dataString.indexOf("|") + 1, dataString.indexOf("\n"));
	       			if (k < count) dataString = dataString.substring(dataString.indexOf("\n") + 1);
	       			values.put("country", country);
	       			values.put("holiday_string", holiday);
	       			db.insertOrThrow("holidays", null, values);
	       		}
	       		db.close();
	       		customHolidaysDB.close();
	       		Toast.makeText(this, R.string.Completedimportofcustomholidays, Toast.LENGTH_LONG).show();
			} catch (Exception en) {
				Toast.makeText(this, "1 2131230791", Toast.LENGTH_LONG).show();
				db.close();
 	    		customHolidaysDB.close();
			}
		}

		return;
		
	}
	
	// method to import events from an iCalendar file to internal setup
	public void importEvents(Uri documentUri) {
		
		BufferedReader reader = null;
		int lineCount = 0;
		int eventCount = 0;
		boolean startFound = false;
		String[] dateParts = new String[3];
		String dateS;
		int[] calData = new int[3];
		String summary = "import";
		int recurrence = 0;
		int qualifier = 0;
		boolean writeToDB = false;
		int failCount=0;
		long startDate = 0, endDate = 0, lastRecurrence = 0;
	
		ContentValues values = new ContentValues();
		SQLiteDatabase db = events.getReadableDatabase();
		String line;
		
		try {
	        InputStream inS = getContentResolver().openInputStream(documentUri);
	        reader = new BufferedReader(new InputStreamReader(inS));
	        while((line = reader.readLine()) != null){	        	
	        	lineCount++;
	        	// A line that starts with a space or tab continues the line before (the export folds
	        	// long summaries so), so it is joined on. mark(2) also covers the '\n' of a "\r\n"
	        	// ending that read() skips first.
	        	reader.mark(2);
	        	while (" \t".indexOf(reader.read()) >= 0) {
	        		line = line + reader.readLine();
	        		lineCount++;
	        		reader.mark(2);
	        	}
	        	reader.reset();
	        	// Every BEGIN:VEVENT counts toward the total shown in the final message.
	        	if (line.equals("BEGIN:VEVENT")) {
	        		startFound = true;
	        		eventCount++;
	        		// an event without DTEND lasts its start day, not up to the last event's end
	        		endDate = 0;
	        		continue;
	        	} else if (startFound == true) {
	        		try {
	        			// A date value is YYYYMMDD: characters 0-3 are the year, 4-5 the month and
	        			// 6-7 the day.
	        			if (line.contains("DTSTART;VALUE=DATE:")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				startDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
        					recurrence = 0;
	        			}
	        			if (line.contains("DTSTART;TZID=")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				startDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
        					recurrence = 0;
	        			}
	        			// "DTSTART:" never matches the ";VALUE=DATE" or ";TZID=" forms, because
	        			// those have ';' after DTSTART. The value is cut at 'T' so only the
	        			// YYYYMMDD part is parsed.
	        			if (line.contains("DTSTART:")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateS = dateS.substring(0, dateS.indexOf("T")+1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				startDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
        					recurrence = 0;
	        			}
	        			if (line.contains("DTEND;VALUE=DATE:")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				endDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
	        			}
	        			if (line.contains("DTEND;TZID=")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				endDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
	        				// A value containing a time of day gets one extra day, matching the
	        				// exclusive end used by date-only DTEND values.
	        				if (line.substring(line.indexOf(":")).contains("T")) endDate += 1;
	        			}
	        			if (line.contains("DTEND:")) {
	        				dateS = line.substring(line.indexOf(":") + 1);
	        				dateS = dateS.substring(0, dateS.indexOf("T")+1);
	        				dateParts[0] = dateS.substring(0, 4);
	        				dateParts[1] = dateS.substring(4, 6);
	        				dateParts[2] = dateS.substring(6, 8);				
	        				endDate = CalendarUtilities.julianDay(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2]));
	        			}
	        			if (line.contains("RRULE:FREQ=YEARLY")) { 
	        				recurrence = 9;
	        			}
	        			if (line.contains("RRULE:FREQ=DAILY;")) {
	        				if (line.contains("COUNT=")) {
	        					// The count runs to the next ';' or the end of the line, so
	        					// "COUNT=5" and "COUNT=5;INTERVAL=1" both yield 5.
	        					qualifier = Integer.parseInt(line.substring(line.indexOf("COUNT=") + 6).split(";")[0]);
	        				}
	        				if (line.contains("UNTIL=")) {
	        					dateS = line.substring(line.indexOf("UNTIL=") + 6, line.indexOf("UNTIL=") + 6 + 8);
	        					// The qualifier counts days from start to UNTIL inclusive; a start
	        					// on day J and UNTIL on day J+4 give 5.
	        					qualifier = (int) (CalendarUtilities.julianDay(Integer.parseInt(dateS.substring(0, 4)), Integer.parseInt(dateS.substring(4, 6)), Integer.parseInt(dateS.substring(6, 8))) + 1 - startDate);
	        				} 
	        				recurrence = 5;
	        			}
	        			if (line.contains("RRULE:FREQ=WEEKLY;")) {
	        				if (line.contains("INTERVAL=")) {
	        					// INTERVAL is read up to the next ';' or the end of the line.
	        					// Intervals 1 to 4 are kept, 8 becomes 9, 12 becomes 10, and any
	        					// other value above 4 becomes 4.
	        					qualifier = Integer.parseInt(line.substring(line.indexOf("INTERVAL=") + 9).split(";")[0]);
	        					if (qualifier > 4) {
	        						if (qualifier == 8) {
	        							qualifier = 9;
	        						} else if (qualifier == 12) {
	        							qualifier = 10;
	        						} else qualifier = 4;
	        					}
	        				} else qualifier = 1;
        					// The end is estimated as COUNT intervals of the weeks that qualifier
        					// stands for; COUNT=3 gives startDate + 21, or + 42 every 2 weeks.
        					if (line.contains("COUNT=")) lastRecurrence = startDate + Integer.parseInt(line.substring(line.indexOf("COUNT=") + 6).split(";")[0]) * 7L * (qualifier == 9 ? 8 : qualifier == 10 ? 12 : qualifier);
        					recurrence = 3;
	        			}
	        			if (line.contains("RRULE:FREQ=MONTHLY;")) {
	        				// Later tests overwrite earlier ones, so their order sets precedence:
	        				// BYSETPOS=-1 or BYMONTHDAY=31 always give 8, BYDAY=-1 or BYDAY=5 give
	        				// 7, any other BYDAY gives 6, and a plain BYMONTHDAY or no BY part gives 5.
	        				qualifier = 5;
	        				if (line.contains("BYDAY=") && !line.contains("BYDAY=-1")) qualifier = 6;
	        				if (line.contains("BYDAY=-1")) qualifier = 7;
	        				if (line.contains("BYDAY=5")) qualifier = 7;
	        				if (line.contains("BYSETPOS=-1")) qualifier = 8;
	        				if (line.contains("BYMONTHDAY=31")) qualifier = 8;
       						if (line.contains("COUNT=")) {
       							// Each month is counted as 31 days; COUNT=4 gives startDate + 124.
       							lastRecurrence = startDate + Integer.parseInt(line.substring(line.indexOf("COUNT=") + 6).split(";")[0]) * 31L;
       						}
       						recurrence = 3;
	        			}
       					// UNTIL is used only when no COUNT has already set the last recurrence.
       					if (recurrence == 3 && lastRecurrence == 0) {
       						if (line.contains("UNTIL=")) {
       							dateS = line.substring(line.indexOf("UNTIL=") + 6, line.indexOf("UNTIL=") + 6 + 8);
       							lastRecurrence = CalendarUtilities.julianDay(Integer.parseInt(dateS.substring(0, 4)), Integer.parseInt(dateS.substring(4, 6)), Integer.parseInt(dateS.substring(6, 8)));
       						} else lastRecurrence = 0;
       					}
	        			if (line.contains("SUMMARY:")) {
	        				summary = line.substring(line.indexOf(":") + 1);
	        			}
	        			if (line.equals("END:VEVENT")) {
	        				// With no RRULE, the day span becomes the qualifier. A span of 1 (a
	        				// one-day event with an exclusive end) becomes 0 and stays
	        				// non-recurring, as does an event without DTEND; start J and end J+3
	        				// give qualifier 3 with recurrence 5.
	        				if (recurrence == 0) {
	        					qualifier = (int)(endDate - startDate);
	        					if (qualifier == 1 || endDate == 0) qualifier = 0;
	        					if (qualifier > 0) {
	        						recurrence = 5;
	        					}
	        				}
	       					calData = CalendarUtilities.calDay(startDate);
	        				if (recurrence == 9) {
	        					// Yearly events starting in the current year or later are stored
	        					// with year 9999 and recurrence 0.
	        					if (calData[0] >= currentYear) {
	        						calData[0] = 9999;
	        						recurrence = 0;
	        					}
	        				}
	        				writeToDB = true;
	        				startFound = false;
	        			}
	        		} catch(Exception e) {
	        			failCount += 1;
	        			Toast.makeText(this, getString(R.string.Failedtoreaddataforevent) + eventCount + getString(R.string.atline) + lineCount + ")", Toast.LENGTH_LONG).show();
	        			startFound = false;
	        			recurrence=0;
	        			qualifier = 0;
	        			lastRecurrence=0;
	        		}
	        	}
	        	// writeToDB is set only by END:VEVENT, so the row is inserted while that same line
	        	// is processed.
	        	if (writeToDB) {
	        		try {
	        			// write imported event to database
	        			values.put("source", "user");
	        			values.put("type", recurrence);
	        			values.put("month", calData[1]);
	        			values.put("day", calData[2]);
	        			values.put("qualifier", qualifier);
	        			values.put("year", calData[0]);
	        			values.put("descrip", summary);
	        			values.put("highlight_label", "FACTORY DEFAULT");
	        			// The chosen profile is used only when both settings are on; otherwise the
	        			// event goes to profile 0.
	        			if (mSettings.eventsImportProfileOnly && mSettings.useProfiles) {
	        				values.put("profile_index", profile);
	        			} else {
	        				values.put("profile_index", 0);
	        			}
	        			values.put("last_recurrence", lastRecurrence);
	        			db.insertOrThrow("events", null, values);
	        		} catch (Exception e2) {
	        			Toast.makeText(this, getString(R.string.Failedtoimportevent) + 
	        					eventCount + getString(R.string.beforeline) + lineCount + ")", Toast.LENGTH_LONG).show();
	        			failCount += 1;
	        		}
	        		// Resets the per-event recurrence state so the next VEVENT starts from zero.
	        		startFound = false;
	        		recurrence=0;
	        		qualifier = 0;
	        		lastRecurrence = 0;
	        		writeToDB = false;
	        	}
	        }
	        reader.close();
			db.close();
			events.close();
			// The imported count is the events started minus those that failed to parse or insert.
			Toast.makeText(this, getString(R.string.Imported) + (eventCount-failCount) + getString(R.string.of) + eventCount + getString(R.string.events), Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			Toast.makeText(this, getString(R.string.FailedtoImporteventsnofileavailable) + "\n" + "(" + fileName + ")", Toast.LENGTH_LONG).show();
		}

		return;
		
	}

}
