package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ExportImportUtilities extends Activity {
    /** This class is used by the application to read and write text database exports from / to user
     * readable text files via the internal SDCard, and to export and import preferences and custom holidays.
     * This class runs as an activity but produces visual feedback to the user via toasts only.
     * */
    private final int databaseVersion = 4; //Database version written at the head of an export file
    final String appId = "MyYearCalendar"; //Application name used for the export file names
    final boolean useExternalSD = true;
    boolean clearAll = false; //Must be defined in context
    private boolean replaceCustomHolidays;
    /**
     * While this is true, clearDatabase skips correctProfileSettingsFile. importData restores
     * profileSettings.txt from the file before it clears the tables, so that reset would overwrite
     * the imported default profile with 0.
     */
    boolean importing = false; //This is used to enable import within the context of clearDatabase

    //These arrays define the columns read from each table
    private static final String ORDER_BY = "month,day,year";
    private static final String ORDER_BY2 = "label";
    private static final String ORDER_BY3 = "profilename";
    /**
     * exportData reads these columns by position (1 to 10), so their order fixes the field order
     * of the export file and must match the parsing in importData.
     */
    private static final String[] FROM = { "_id", "source", "type", "month", "day", "qualifier", "year",
            "descrip", "highlight_label", "profile_index", "last_recurrence"};
    /**
     * exportData reads these by position: label, shape, color.
     */
    private static final String[] FROM2 = { "_id", "label", "shape", "color", };
    /**
     * exportData reads these by position: profilename at 1, profileindex at 2, and the index also
     * builds the per-profile preference file names.
     */
    private static final String[] FROM3 = { "_id", "profilename", "profileindex", };
    private EventsData events;
    String fileName;
    /**
     * This is also matched against profile_index in clearProfileEvents and passed to the ICS
     * calls.
     */
    int profile; //Index of profile to be imported or exported, =-1 for base profile

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //This is not used for interactive viewing, all feedback is given via toasts
        //These are used for reading and then writing to the local disk
        super.onCreate(savedInstanceState);

        events = new EventsData(this);
        Bundle extras = getIntent().getExtras();
        Intent launchedIntent = getIntent();

        if (extras != null) {
            // Get data via the key
            String action = extras.getString("Action");
            // Bundle.getInt gives 0 when "Index" is absent.
            profile = extras.getInt("Index");
            // "Action" must be present whenever extras are given. Each action string matches at
            // most one of these branches.
            if (action.equals("Export")) { //This is starting an export to SDCard
                fileName = appId+".txt";
                exportData();
            }
            if (action.equals("Import")) { //This is starting an import from SDCard
                clearAll = true;
                importing = true;
                fileName = appId+".txt";
                // Above API 28 the read is handed to ExternalStorageReadActivity with the file
                // name, action and index. Otherwise the file is read here from the external
                // storage root.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Intent i = new Intent(this, ExternalStorageReadActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("FileName", fileName);
                    dataBundle.putString("Action", action);
                    dataBundle.putInt("Index", profile);
                    i.putExtras(dataBundle);
                    startActivity(i);
                }
                else {
                    importData();
                }
            }
            if (action.equals("EventExport")) { //This is starting an ICS file export
                String ICSData = ICSUtilities.exportString(profile); //Instead of writing a file this returns a string
                // An empty string from exportString means no file is written.
                if (!ICSData.equals("")) { //If not empty then write the file to the SDCard
                    writeToFile(appId + ".ics", ICSData);
                }
            }
            if (action.equals("EventImport")) { //This is starting an import of an ICS file from SDCard
                fileName = "EventsImport.ics";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Intent i = new Intent(this, ExternalStorageReadActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("FileName", fileName);
                    dataBundle.putString("Action", action);
                    dataBundle.putInt("Index", profile);
                    i.putExtras(dataBundle);
                    startActivity(i);
                }
                else {
                    ICSUtilities.importEvents(fileName, profile);
                }
            }
            if (action.equals("ClearAll")) { //This is sending a request to clear all data from the database
                clearAll = true;
                clearDatabase();
            }
            if (action.equals("ClearEvents")) { //This is sending a request to clear all data from the database except Highlight & Profile data
                clearAll = false;
                clearDatabase();
            }
            if (action.equals("ClearProfileEvents")) { //This is sending a request to clear profile events from the database
                clearProfileEvents();
            }
            if (action.equals("ExportPreferences")) { //This is selection of export preferences
                fileName = "PreferencesExport.txt";
                exportPreferences(profile);
            }
            if (action.equals("ImportPreferences")) { //This is selection of import preferences
                fileName = "PreferencesExport.txt";
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Intent i = new Intent(this, ExternalStorageReadActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("FileName", fileName);
                    dataBundle.putString("Action", action);
                    dataBundle.putInt("Index", profile);
                    i.putExtras(dataBundle);
                    startActivity(i);
                }
                else {
                    importPreferences(profile);
                }
            }
            if (action.equals("ExportCustomHolidays")) { //This is selection of export custom holidays
                fileName = "CustomHolidaysExport.txt";
                exportCustomHolidays();
            }
            if (action.equals("ImportAddCustomHolidays")) { //This is selection of import custom holidays additional to existing data
                fileName = "CustomHolidaysExport.txt";
                replaceCustomHolidays = false;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Intent i = new Intent(this, ExternalStorageReadActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("FileName", fileName);
                    // Both custom holiday import actions hand on the same action name. Only the
                    // ReplaceCustomHolidays boolean tells add from replace.
                    dataBundle.putString("Action", "ReplaceCustomHolidays");
                    dataBundle.putInt("Index", profile);
                    dataBundle.putBoolean("ReplaceCustomHolidays", replaceCustomHolidays);
                    i.putExtras(dataBundle);
                    startActivity(i);
                }
                else {
                    importCustomHolidays();
                }
            }
            // ImportCustomHolidays is the same import with data replacement. With
            // replaceCustomHolidays set, the holidays table is dropped and rebuilt before the file
            // rows are inserted.
            if (action.equals("ImportReplaceCustomHolidays") || action.equals("ImportCustomHolidays")) { //This is selection of import custom holidays with data replacement
                fileName = "CustomHolidaysExport.txt";
                replaceCustomHolidays = true;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    Intent i = new Intent(this, ExternalStorageReadActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("FileName", fileName);
                    dataBundle.putString("Action", "ReplaceCustomHolidays");
                    dataBundle.putInt("Index", profile);
                    dataBundle.putBoolean("ReplaceCustomHolidays", replaceCustomHolidays);
                    i.putExtras(dataBundle);
                    startActivity(i);
                }
                else {
                    importCustomHolidays();
                }
            }
        }
        // clearProfileEvents and importData may already have closed the helper. It is closed here
        // for the other actions.
        events.close(); //Close any open events helper database instance
        // Return the launching intent as the result
        setResult(RESULT_OK, launchedIntent);
        // The activity finishes inside onCreate and never shows a layout. Toasts already shown
        // stay on screen after it finishes.
        finish();
    }

    public void debugmess(String finishmessage) { //This is for debug messages only
        Toast.makeText(this, finishmessage, Toast.LENGTH_LONG).show();
    }

    public Cursor getEvents() {
        SQLiteDatabase db = events.getReadableDatabase();
        Cursor cursor = db.query("events", FROM, null, null, null, null, ORDER_BY);
        return cursor;
    }

    public Cursor getHighlightDescriptions() {
        SQLiteDatabase db = events.getReadableDatabase();
        Cursor cursor = db.query("highlight", FROM2, null, null, null, null, ORDER_BY2);
        return cursor;
    }

    public Cursor getProfiles() {
        SQLiteDatabase db = events.getReadableDatabase();
        Cursor cursor = db.query("profile", FROM3, null, null, null, null, ORDER_BY3);
        return cursor;
    }

    public void clearProfileEvents() { //This is sending a request to clear profile events from the database
        SQLiteDatabase db = events.getWritableDatabase();
        //Get a cursor for the main data
        String profileCriteria = "(PROFILE_INDEX = "+profile+")";
        Cursor cur = db.query("events", FROM, profileCriteria, null, null, null, ORDER_BY);
        //Remove all specific events from the profile
        long id = 0;
        while (cur.moveToNext()) {
            id = cur.getLong(0);
            db.execSQL("DELETE FROM events WHERE _ID=" + id);
        }
        //Finished
        cur.close();
        // This closes the database and the helper. onCreate closes the helper again afterwards.
        db.close();
        events.close();
    }

    public void clearDatabase() {
        SQLiteDatabase db = events.getWritableDatabase();
        //Remove the entire existing events database then recreate the empty one
        try {
            db.execSQL("DROP TABLE IF EXISTS events");
            // The table is rebuilt empty. Its columns must stay in step with FROM and with the
            // ContentValues keys in importData. Dropping it also restarts _id numbering from 1.
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, source TEXT NOT NULL, "
                    + "type INTEGER, month INTEGER, day INTEGER, qualifier INTEGER, year INTEGER, "
                    + "descrip TEXT NOT NULL,highlight_label TEXT NOT NULL, "
                    + "profile_index INTEGER NOT NULL DEFAULT '0', last_recurrence INTEGER DEFAULT '0');");

            // Without clearAll (the ClearEvents action), the highlight and profile tables keep
            // their rows.
            if (clearAll) {
                //If clearing full data then remove the existing highlight and profile databases and recreate them
                db.execSQL("DROP TABLE IF EXISTS highlight");
                db.execSQL("DROP TABLE IF EXISTS profile");
                // Dropping a table also clears its AUTOINCREMENT counter, so the reinserted rows
                // take _id 1. The default colour is stored as the decimal value of 0xb0b0b0, which
                // is 11579568. The leading space in the base profile name makes it sort before any
                // name starting with a visible character under ORDER_BY3.
                db.execSQL("CREATE TABLE highlight (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "label TEXT NOT NULL, shape TEXT NOT NULL, color TEXT NOT NULL);");
                //Always reinsert the factory highlight default
                db.execSQL("INSERT INTO highlight VALUES('1', 'FACTORY DEFAULT', 'RECTANGLE (FILLED)', '"
                        + Integer.parseInt("b0b0b0", 16) + "');");
                //Create the new empty profile table
                db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "profilename TEXT NOT NULL, profileindex INTEGER);");
                //Always reinsert the BASE profile (index 0)
                db.execSQL("INSERT INTO profile VALUES('1',' BASE PROFILE', '0');");
            }
        }
        catch(Exception e) {
            // Any failing statement ends the clear here, and the profile settings reset below is
            // skipped.
            Toast.makeText(this, R.string.Unabletocleardatabaseactionfailed, Toast.LENGTH_LONG).show();
            return;
        }
        // After a full clear, outside an import, the default profile is pointed back to the base
        // profile, since that is the only profile left in the profile table.
        if (clearAll && !importing) {
            correctProfileSettingsFile();
        }
    }

    public void exportData() {
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        Cursor cursor3 = null;

        InputStream preferencesStream;

        //Table columns are _id, source, type, month, day, qualifier, year, descrip, highlight_label,
        //profile_index, last_recurrence
        int errorCheck = 0; //This is used to detect and handle file handling errors
        int eventCount = 0;
        int highlightCount = 0;
        int profileCount = 0;

        //Get a cursor for the main data
        try {
            cursor1 = getEvents();
            eventCount = cursor1.getCount();
        } catch (Exception e) {
            Toast.makeText(this, R.string.Failedtoreadeventsdata, Toast.LENGTH_LONG).show();
            errorCheck = 1;
        }

        //Get a cursor for the highlight descriptions
        try {
            cursor2 = getHighlightDescriptions();
            highlightCount = cursor2.getCount();
        } catch (Exception e) {
            Toast.makeText(this, R.string.Failedtoreadeventsdatahighlights, Toast.LENGTH_LONG).show();
            errorCheck = 1;
        }

        //Get a cursor for the profile definitions
        try {
            cursor3 = getProfiles();
            profileCount = cursor3.getCount();
        } catch (Exception e) {
            Toast.makeText(this, R.string.Failedtoreadeventsdataprofiles, Toast.LENGTH_LONG).show();
            errorCheck = 1;
        }

        // Output is built only when all three cursors opened. Otherwise only the failure toasts
        // are shown. The header is, for example, "4||120||3||2" for 120 events, 3 highlights and 2
        // profiles.
        if (errorCheck == 0) {
            //First, write the database version number and the array sizes
            String diaryExport = "" + databaseVersion + "||" + eventCount + "||" + highlightCount + "||" + profileCount + "\n";

            //Then write the main database to this file
            while (cursor1.moveToNext()) {
                String descrip = cursor1.getString(7);
                // "||" separates fields and a newline separates rows, so either one inside a
                // description would break the row on import. stripSeparater then replaces every
                // single "|" as well, so "a||b\nc" becomes "a::b c". A lone "|" with no "||" and
                // no newline is left as it is.
                if (descrip.contains("||") || descrip.contains("\n")) {
                    descrip = stripSeparater(descrip);
                }
                // There are ten fields in column order: source, type, month, day, qualifier, year,
                // descrip, highlight_label, profile_index, last_recurrence.
                diaryExport = diaryExport + cursor1.getString(1) + "||" + cursor1.getInt(2) + "||"
                        + cursor1.getInt(3) + "||" + cursor1.getInt(4) + "||" + cursor1.getInt(5) + "||" + cursor1.getInt(6) + "||"
                        + descrip + "||" + cursor1.getString(8) + "||" + cursor1.getInt(9) + "||" + cursor1.getInt(10) + "\n";
            }
            cursor1.close();

            //Now write the highlight descriptions
            while (cursor2.moveToNext()) {
                // There are three fields: label, shape, color. importData parses color with
                // Integer.parseInt.
                diaryExport = diaryExport + cursor2.getString(1) + "||" + cursor2.getString(2) + "||" + cursor2.getString(3) + "\n";
            }
            cursor2.close();

            //Now write the profile definitions
            while (cursor3.moveToNext()) {
                String profileName = cursor3.getString(1);
                if (profileName.contains("||") || profileName.contains("\n")) {
                    profileName = stripSeparater(profileName);
                }
                diaryExport = diaryExport + profileName + "||" + cursor3.getInt(2) + "\n";
            }

            //Now write the base preferences file content
            String fileName = "preferencesBase.txt";
            try {
                //Access the preferences files directly
                preferencesStream = openFileInput(fileName);
                // openFileInput throws FileNotFoundException, an IOException, when the file is
                // missing. A missing preferences file therefore gives a toast, and the export
                // carries on without that block.
                if (preferencesStream != null) {
                    InputStreamReader ir = new InputStreamReader(preferencesStream);
                    BufferedReader in = new BufferedReader(ir);
                    // importData strips this nine-character "FileName:" prefix with substring(9)
                    // to recover the name, so the two must change together.
                    String pref = "FileName:" + fileName + "\n";
                    String receive;
                    while ((receive = in.readLine()) != null) {
                        pref = pref + receive + "\n";
                    }
                    in.close();
                    ir.close();
                    diaryExport = diaryExport + pref;
                }
                preferencesStream.close();
            } catch (IOException e) {
                Toast.makeText(this, "preferenceBase.txt " + getString(R.string.exportfailed), Toast.LENGTH_LONG).show();
            }

            //Now write any specific preferences file content (for specific profiles)
            //First rewind the profile cursor
            cursor3.moveToPosition(-1);
            // This is a second pass over the profile rows after the rewind above, bounded by
            // profileCount. Each profile index gives its own file: index 2 gives
            // "preferences2Base.txt", and index 0 gives "preferences0Base.txt".
            for (int k = 0;k <profileCount; k++) {
                cursor3.moveToNext();
                String specificFileName = "preferences"+cursor3.getInt(2)+"Base.txt";
                try {
                    preferencesStream = openFileInput(specificFileName);
                    if (preferencesStream != null) {
                        InputStreamReader ir = new InputStreamReader(preferencesStream);
                        BufferedReader in = new BufferedReader(ir);
                        String pref = "FileName:" + specificFileName + "\n";
                        String receive;
                        while ((receive = in.readLine()) != null) {
                            pref = pref + receive + "\n";
                        }
                        diaryExport = diaryExport + pref;
                        in.close();
                        ir.close();
                    }
                    preferencesStream.close();
                } catch (IOException e) {
                    Toast.makeText(this, specificFileName + " " + getString(R.string.exportfailed), Toast.LENGTH_LONG).show();
                }
            }
            cursor3.close();

            //Now write the profile settings preferences file content
            fileName = "profileSettings.txt";
            try {
                //Access the preferences files directly
                preferencesStream = openFileInput(fileName);
                if (preferencesStream != null) {
                    InputStreamReader ir = new InputStreamReader(preferencesStream);
                    BufferedReader in = new BufferedReader(ir);
                    String pref = "FileName:" + fileName + "\n";
                    String receive;
                    while ((receive = in.readLine()) != null) {
                        pref = pref + receive + "\n";
                    }
                    in.close();
                    ir.close();
                    diaryExport = diaryExport + pref;
                }
                preferencesStream.close();
            } catch (IOException e) {
                Toast.makeText(this, fileName +" " + getString(R.string.exportfailed), Toast.LENGTH_LONG).show();
            }

            // importData writes a preferences block only when the next marker line arrives, so
            // this line is what flushes the last block. Its own substring(9) is "PORT", which
            // isPreferencesFileName rejects, so nothing more is written.
            diaryExport = diaryExport + "FINISH EXPORT\n";

            //Now write the exported data to the SDCard and inform the user
            writeToFile(appId + ".txt", diaryExport);
        } else {
            Toast.makeText(this, R.string.ExportFailed, Toast.LENGTH_SHORT).show();
        }
    }

    public void importData() {
        //Reads the export file from the external storage root: a header line with the database version and
        //the sizes of the events, highlight and profile tables, then the rows of those tables with fields
        //separated by ||, then the preferences files, each introduced by a "FileName:" line.
        //The existing tables are cleared and refilled with the imported rows.

        SQLiteDatabase db = events.getWritableDatabase();

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // we can read
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            // we can only read
        } else {
            Toast.makeText(this, R.string.Internalsdcardunavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        File sdCard = new File(storagePath);

        File file = new File(sdCard, fileName);
        //Start with try block for input file
        try {
            FileReader fr = new FileReader(file);
            BufferedReader in = new BufferedReader(fr);
            String receive;
            int eventCount = 0; //Number of rows of the events table
            int highlightCount = 0; //Number of rows of the highlight table
            int profileCount = 0; //Number of rows of the profile table
            int keyFindMarker;
            String reduce;
            String keyWord;
            String[] eventLines = null;
            String[] highlightLines = null;
            String[] profileLines = null;
            boolean mainDatabase = false;
            boolean highlightArray = false;
            boolean profileArray = false;
            boolean preferences = false;
            String prefData = "";
            String prefFileName = "";
            int databaseVersionNum = 0;

            int c = -1;
            // c is -1 only for the header line. After that it indexes the array of the current
            // section and goes back to 0 at each section change.
            while ((receive = in.readLine()) != null) {
                if (c == -1) {
                    //This is the first read and contains the master database version and array sizes
                    keyFindMarker = receive.indexOf("||");
                    // The header layout is version||events||highlights||profiles, as written by
                    // exportData. The last field has no trailing "||".
                    keyWord = receive.substring(0, keyFindMarker);
                    databaseVersionNum = Integer.parseInt(keyWord);

                    reduce = receive.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    keyWord = reduce.substring(0, keyFindMarker);
                    eventCount = Integer.parseInt(keyWord);

                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    keyWord = reduce.substring(0, keyFindMarker);
                    highlightCount = Integer.parseInt(keyWord);

                    reduce = reduce.substring(keyFindMarker + 2);
                    keyWord = reduce; //This is the last one and there is no further "||" delimiter
                    profileCount = Integer.parseInt(keyWord);
                    c = 0;
                    // A header such as "4||120||3||2" means the next 120 lines are events, then 3
                    // highlight lines, then 2 profile lines, then the preferences blocks. The
                    // counts must match the rows exactly, because c counts lines into each array.
                    // When there are no events, reading starts with the highlight section.
                    if (eventCount > 0) { //if first table is not blank then load it first
                        eventLines = new String[eventCount];
                        mainDatabase = true;
                    } else { //else start with the highlight table
                        highlightArray = true;
                    }
                    highlightLines = new String[highlightCount];
                    profileLines = new String[profileCount];
                    continue;
                }
                if (mainDatabase) {
                    eventLines[c] = receive;
                    c++;
                    if (c >= eventCount) { //if first table is full stop reading to first table array
                        c = 0;
                        mainDatabase = false;
                        highlightArray = true;
                    }
                } else if (highlightArray) {
                    highlightLines[c] = receive;
                    c++;
                    if (c >= highlightCount) { //if highlight table is full continue with the profile table
                        c = 0;
                        highlightArray = false;
                        profileArray = true;
                    }
                } else if (profileArray){
                    profileLines[c] = receive;
                    c++;
                    if (c >= profileCount) {
                        c = 0;
                        profileArray = false;
                        preferences = true;
                    }
                } else if (preferences){
                    // A marker line closes the block collected so far. The first marker only
                    // records the name. A block under a name that isPreferencesFileName rejects is
                    // dropped. Any other block is written over the app's private file of that
                    // name.
                    if (receive.contains("FileName:") || receive.contains("FINISH EXPORT")) {
                        if (prefFileName.equals("")) { //This is the first file block, no output data is written
                            prefFileName = receive.substring(9);
                            prefData = "";
                            continue;
                        } else if (!isPreferencesFileName(prefFileName)) { //Not a preferences file, skip this block
                            prefFileName = receive.substring(9);
                            prefData = "";
                            continue;
                        } else { //This is the start of a new file block, write the last one and reset strings
                            try {
                                OutputStreamWriter out3 =
                                        new OutputStreamWriter(openFileOutput(prefFileName, MODE_PRIVATE));
                                out3.write(prefData);
                                out3.flush();
                                out3.close();
                                prefData = "";
                                prefFileName = receive.substring(9);
                                prefData = "";
                                continue;
                            } catch (IOException e) {
                                Toast.makeText(this, getString(R.string.Failedtoimport) + " " + fileName, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    prefData = prefData + receive + "\n";
                }
            }

            //Finished reading data from file
            in.close();
            fr.close();
            Toast.makeText(this, R.string.CompletedImportofData, Toast.LENGTH_LONG).show();

            // This runs only after the whole file has been read and the preferences files written,
            // so a file that cannot be opened leaves the existing tables as they were. The Import
            // action sets both clearAll and importing, so all three tables are recreated and the
            // restored profileSettings.txt is kept. The clearing and the rows parsed below are one
            // transaction, so a line that does not parse leaves the existing tables as they were.
            db.beginTransaction();
            clearDatabase();
            //Populate the events table with the loaded data set
            ContentValues values = new ContentValues(); //For calendar events table, use contentValues method
            String source;
            int type;
            int month;
            int day;
            int qualifier;
            int year;
            String descrip;
            String label;
            int profile_index;
            long lastRecurrence;

            if (eventCount > 0) { //first table could be empty when importing a limited file
                // values is reused across rows. Every key is put again for each row, so no value
                // carries over from the row before, except lastRecurrence in version 3 files, which
                // stays 0.
                lastRecurrence = 0L;
                for (int i = 0; i < eventCount; i++) {
                    // The field order is as written by exportData. A descrip field holds no "||"
                    // because exportData strips it.
                    String row = eventLines[i];

                    keyFindMarker = row.indexOf("||");
                    source = row.substring(0, keyFindMarker);
                    reduce = row.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    type = Integer.parseInt(reduce.substring(0, keyFindMarker));
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    month = Integer.parseInt(reduce.substring(0, keyFindMarker));
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    day = Integer.parseInt(reduce.substring(0, keyFindMarker));
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    qualifier = Integer.parseInt(reduce.substring(0, keyFindMarker));
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    year = Integer.parseInt(reduce.substring(0, keyFindMarker));
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    descrip = reduce.substring(0, keyFindMarker);
                    reduce = reduce.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    label = reduce.substring(0, keyFindMarker);
                    reduce = reduce.substring(keyFindMarker + 2);
                    // A version 3 row ends after profile_index, and lastRecurrence keeps the 0 set
                    // before the loop. Every other version must carry the tenth field,
                    // last_recurrence.
                    if (databaseVersionNum == 3) { //Version 3 files have no last recurrence field
                        profile_index = Integer.parseInt(reduce);
                    } else {
                        keyFindMarker = reduce.indexOf("||");
                        profile_index = Integer.parseInt(reduce.substring(0, keyFindMarker));
                        lastRecurrence = Long.parseLong(reduce.substring(keyFindMarker + 2));
                    }

                    values.put("source", source);
                    values.put("type", type);
                    values.put("month", month);
                    values.put("day", day);
                    values.put("qualifier", qualifier);
                    values.put("year", year);
                    values.put("descrip", descrip);
                    values.put("highlight_label", label);
                    values.put("profile_index", profile_index);
                    values.put("last_recurrence", lastRecurrence);
                    db.insertOrThrow("events", null, values);
                }
            }

            //Now write the highlight database from the second array until array size is reached
            ContentValues values2 = new ContentValues(); //For calendar highlight table, use contentValues method
            String shape;
            int color;
            if (highlightCount > 0) { //highlight table could be empty when importing a limited file
                for (int i = 0; i < highlightCount; i++) {
                    String row = highlightLines[i];

                    keyFindMarker = row.indexOf("||");
                    String label2 = row.substring(0, keyFindMarker);
                    reduce = row.substring(keyFindMarker + 2);
                    keyFindMarker = reduce.indexOf("||");
                    shape = reduce.substring(0, keyFindMarker);
                    // Colour is the last field, an int in the decimal form exportData wrote.
                    color = Integer.parseInt(reduce.substring(keyFindMarker + 2)); //This is the last one so no "||" delimiter
                    // clearDatabase has just inserted the factory default, so importing it again
                    // would give two entries with that label.
                    if (!label2.equals("FACTORY DEFAULT")) { //The factory default is recreated by clearDatabase
                        values2.put("label", label2);
                        values2.put("shape", shape);
                        values2.put("color", color);
                        //Insert this entry into the highlight table
                        db.insertOrThrow("highlight", null, values2);
                    }
                }
            }

            //Now write the profile database until array size is reached
            ContentValues values3 = new ContentValues(); //For calendar profile table, use contentValues method
            String profileName;
            int profileIndex;
            if (profileCount > 0) { //profile table could be empty when importing a limited file
                for (int i = 0; i < profileCount; i++) {
                    String row = profileLines[i];

                    keyFindMarker = row.indexOf("||");
                    profileName = row.substring(0, keyFindMarker);
                    // Profile rows are name||index.
                    profileIndex = Integer.parseInt(row.substring(keyFindMarker + 2));
                    // Index 0 is the base profile that clearDatabase reinserts, so it is skipped
                    // to avoid a second base row.
                    if (profileIndex != 0) { //The base profile is recreated by clearDatabase
                        values3.put("profilename", profileName);
                        values3.put("profileindex", profileIndex);
                        //Insert this entry into the profile table
                        db.insertOrThrow("profile", null, values3);
                    }
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            events.close();
            } catch (RuntimeException e) {
                if (db.inTransaction()) db.endTransaction();
                Toast.makeText(this, getString(R.string.Failedtoimport) + " " + fileName, Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.FailedtoImportDatanofileavailable)+"\n(" + storagePath + "/" + fileName + ")", Toast.LENGTH_LONG).show();
                // Above API 22 storage access is a runtime permission, so the user is pointed to
                // the app's permission settings.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled) + "\n("+getString(R.string.Settings)+"-->"+
                            getString(R.string.Apps)+"-->"+appId+"-->"+getString(R.string.Permissions), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

    /**
     * Only these names can be written from an import file into app storage, e.g.
     * "preferencesBase.txt", "preferences3Base.txt" or "preferences-1Base.txt". Any other
     * FileName: block is skipped.
     */
    private boolean isPreferencesFileName(String name) {
        //Only the preferences files written by exportData can be restored by an import
        return name.equals("preferencesBase.txt") || name.equals("profileSettings.txt")
                || name.matches("preferences-?\\d+Base\\.txt");
    }

    private void correctProfileSettingsFile() {
        //Resets the default profile in profileSettings.txt to the base profile
        String profilePreferenceExport = "";
        InputStream preferencesStream;
        String fileName = "profileSettings.txt";
        try {
            //Access the preferences files directly
            preferencesStream = openFileInput(fileName);
            if (preferencesStream != null) {
                InputStreamReader ir = new InputStreamReader(preferencesStream);
                BufferedReader in = new BufferedReader(ir);
                String receive;
                while ((receive = in.readLine()) != null) {
                    if (receive.contains("defaultProfile")) {
                        // Preference lines are name, tab, value, tab, type. Any line containing
                        // defaultProfile is replaced with the value 0, the base profile index.
                        profilePreferenceExport = profilePreferenceExport + "defaultProfile"+"\t"+
                                "0"+"\t"+"int"+"\n" ;
                    } else {
                        profilePreferenceExport = profilePreferenceExport + receive + "\n";
                    }
                }
                in.close();
                ir.close();
                preferencesStream.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.FailedtoLoadProfilePreferencesnofileavailable, Toast.LENGTH_LONG).show();
        }

        //Now rewrite the profileSettings.txt file
        try {
            OutputStreamWriter out2 =
                    new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE));
            out2.write(profilePreferenceExport);
            out2.flush();
            out2.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.FailedtoSaveProfilePreferences, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The returned string has no "|" or newline left. Each "|" becomes ":" and each newline
     * becomes a space.
     */
    public String stripSeparater(String rawString) {
        //Search for and replace any "|" and "\n" characters with ":" and " "
        while (rawString.contains("|")) {
            String lastString = rawString.substring(rawString.indexOf("|") + 1);
            rawString = rawString.substring(0, rawString.indexOf("|")) + ":" + lastString;
        }
        while (rawString.contains("\n")) {
            String lastString = rawString.substring(rawString.indexOf("\n") + 1);
            rawString = rawString.substring(0, rawString.indexOf("\n")) + " " + lastString;
        }
        return rawString;
    }

    public void exportPreferences(int profile) {
        //This exports specific preference files to external storage
        String preferencesFileName;
        // -1 selects the base profile's preferences file. Any other index n uses "preferences" + n
        // + "Base.txt".
        if (profile == -1) {
            preferencesFileName = "preferencesBase.txt";
        } else {
            preferencesFileName = "preferences"+profile+"Base.txt";
        }
        String preferenceExport = "";
        InputStream preferencesStream;

        try {
            //Access the preferences files directly
            preferencesStream = openFileInput(preferencesFileName);
            if (preferencesStream != null) {
                InputStreamReader ir = new InputStreamReader(preferencesStream);
                BufferedReader in = new BufferedReader(ir);
                String receive;
                while ((receive = in.readLine()) != null) {
                    //Strip out any lines with profile or base settings
                    String marker = receive.substring(0,receive.indexOf("\t"));
                    // Profile selection settings are left out. Only the remaining lines are
                    // exported.
                    if (!marker.equals("useProfiles") &&
                            !marker.equals("selectProfileAtStart") &&
                            !marker.equals("showOnlyProfileEvents") &&
                    !marker.equals("showAllEventsWithBaseProfile")&&
                            !marker.equals("defaultProfile")) {
                        preferenceExport = preferenceExport + receive + "\n";
                    }
                }
                in.close();
                ir.close();
            }
            preferencesStream.close();
        } catch (IOException e) {
            Toast.makeText(this, preferencesFileName + " " + getString(R.string.exportfailed), Toast.LENGTH_LONG).show();
        }
        writeToFile(fileName, preferenceExport);
    }

    public void importPreferences(int profile) {
        String preferencesFileName;
        if (profile == -1) {
            preferencesFileName = "preferencesBase.txt";
        } else {
            preferencesFileName = "preferences"+profile+"Base.txt";
        }
        String Pdata = "";
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //Do nothing
        }
        else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
            //Do nothing
        }
        else {
            Toast.makeText(this, R.string.Internalsdcardunavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        String storagePath;
        storagePath = Environment.getExternalStorageDirectory().getPath();
        File sdCard = new File(storagePath);
        File file = new File(sdCard, fileName);

        //Copy the exported preferences file into the preferences file of the profile
        try {
            FileReader fr = new FileReader(file);
            BufferedReader in = new BufferedReader(fr);
            String receive;
            while ((receive = in.readLine()) != null) {
                Pdata = Pdata + receive + "\n";
            }

            try {
                OutputStreamWriter out2 =
                        new OutputStreamWriter(openFileOutput(preferencesFileName, MODE_PRIVATE));
                out2.write(Pdata);
                out2.flush();
                out2.close();
            } catch (IOException e) {
                Toast.makeText(this, getString(R.string.Failedtoimportpreferences)+
                        fileName, Toast.LENGTH_LONG).show();
            }
            in.close();
            fr.close();
            Toast.makeText(this, R.string.CompletedImportofPreferences, Toast.LENGTH_LONG).show();
        }  catch (IOException f) {
            Toast.makeText(this, getString(R.string.FailedtoImportPreferencesnofileavailable)+
                    "\n("+storagePath+"/"+fileName+")", Toast.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled) + "\n("+getString(R.string.Settings)+"-->"+
                        getString(R.string.Apps)+"-->"+appId+"-->"+getString(R.string.Permissions), Toast.LENGTH_LONG).show();            }
        }
    }

    public void exportCustomHolidays() {
        String customHolidaysData = "";
        Cursor cursor1 = null;
        int countryCount = 0;

        //Table columns are _id, country, holiday_string
        int errorCheck = 1; //This is used to detect and handle file handling errors

        //Get a cursor for the custom holidays
        CustomHolidaysData holidays = new CustomHolidaysData(this);
        String[] FROM4 = new String[]{"country", "holiday_string" };
        final String ORDER_BY4 = "holiday_string";
        try {
            SQLiteDatabase holidaysDatabase = holidays.getReadableDatabase();
            cursor1 = holidaysDatabase.query("holidays", FROM4, null, null,
                    null, null, ORDER_BY4);
            countryCount = cursor1.getCount();
            if (countryCount > 0) {
                errorCheck = 0;
            } else {
                Toast.makeText(this, R.string.Nocustomholidaystoexport, Toast.LENGTH_LONG).show();
                errorCheck = 1;
            }

            //Start the output string with a write from the custom holidays SQL database
            cursor1.moveToPosition(-1);
            while (cursor1.moveToNext()) {
                // Custom holiday rows use a single "|": country|holiday_string.
                customHolidaysData = customHolidaysData + cursor1.getString(0) + "|";
                customHolidaysData = customHolidaysData + cursor1.getString(1) + "\n";
            }

            //Finally close the SQL database
            cursor1.close();
            holidaysDatabase.close();
            holidays.close();
        } catch (Exception e) {
            Toast.makeText(this, R.string.Failedtoreadcustomholidaysdatabase, Toast.LENGTH_SHORT).show();
            if (cursor1 != null) cursor1.close();
            holidays.close();
        }


        if (errorCheck == 0) {
            //Now write the exported holidays array to the SDCard and inform the user
            writeToFile(fileName, customHolidaysData);
        }
    }

    public void importCustomHolidays() {
        //Check to see if the requested file can be found on the SDCard
        String Pdata = "";
        int rowCount = 0;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //Do nothing
        }
        else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
            //Do nothing
        }
        else {
            Toast.makeText(this, R.string.Internalsdcardunavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        String storagePath;
        storagePath = Environment.getExternalStorageDirectory().getPath();
        File sdCard = new File(storagePath);
        File file = new File(sdCard, fileName);
        CustomHolidaysData holidays = new CustomHolidaysData(this);
        SQLiteDatabase holidaysDatabase = holidays.getReadableDatabase();

        //Start importing the holidays file, translate the string and populate the holidays file
        try {
            FileReader fr = new FileReader(file);
            BufferedReader in = new BufferedReader(fr);
            String receive;
            while ((receive = in.readLine()) != null) {
                Pdata = Pdata + receive + "\n";
                rowCount++;
            }
            in.close();
            fr.close();
        }  catch (IOException e) {
            Toast.makeText(this, getString(R.string.FailedtoImportcustomholidaysnofileavilable)+"\n("+storagePath+"/"+fileName+")",
                    Toast.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled)+""+"\n("+getString(R.string.Settings)+"-->"+
                        getString(R.string.Apps)+"-->"+appId+"-->"+getString(R.string.Permissions),
                        Toast.LENGTH_LONG).show();
            }
            holidays.close();
            return;
        }

        //Data now loaded to a string ready to add to the database
        if (rowCount > 0) {
            try {
                String country;
                String holidayString;
                ContentValues values = new ContentValues();
                // Replace drops and recreates the table, so its _id numbering restarts. Otherwise
                // rows are appended to what is already there.
                if (replaceCustomHolidays) {
                    holidaysDatabase.execSQL("DROP TABLE IF EXISTS holidays");
                    holidaysDatabase.execSQL("CREATE TABLE holidays (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "country TEXT NOT NULL, holiday_string TEXT NOT NULL );");
                }
                for (int i = 1; i < rowCount+1; i++) {
                    // Each row splits at its first "|", so a country can hold no "|" while the
                    // holiday string can. "A|x|y" gives country "A" and holiday "x|y".
                    country = Pdata.substring(0,Pdata.indexOf("|"));
                    holidayString = Pdata.substring(Pdata.indexOf("|")+1,Pdata.indexOf("\n"));
                    // Each row runs from the start of Pdata to its first newline. The last row is
                    // left in Pdata.
                    if (i < rowCount) { //strip the top row from Pdata
                        Pdata = Pdata.substring(Pdata.indexOf("\n")+1);
                    }

                    //Insert country and holiday into the custom holidays database
                    values.put("country", country);
                    values.put("holiday_string", holidayString);
                    holidaysDatabase.insertOrThrow("holidays", null, values);
                }
                //Close and then initialise the database to enable reloading within the dialog
                holidaysDatabase.close();
                holidays.close();
                Toast.makeText(this,R.string.Completedimportofcustomholidays, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, "1 2131230791", Toast.LENGTH_LONG).show();
                //Close and then initialise the database to enable reloading within the dialog
                holidaysDatabase.close();
                holidays.close();
            }
        }
    }

    public void writeToFile(String fileName, String dataForWrite){//This routine writes the dataForWrite to where fileName indicates
        // Above API 28 the text goes to ExternalStorageWriteActivity inside the intent extras.
        // Otherwise it is written here to the external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Intent i = new Intent(this, ExternalStorageWriteActivity.class);
            Bundle dataBundle = new Bundle();
            dataBundle.putString("FileName", fileName);
            dataBundle.putString("DataStream", dataForWrite);
            i.putExtras(dataBundle);
            startActivity(i);
        }
        else {
            boolean canWriteToSDCard = false;
            boolean canReadFromSDCard = false;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                canReadFromSDCard = true;
                canWriteToSDCard = true;
            } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                canReadFromSDCard = true;
            } else {
                Toast.makeText(this, R.string.Internalsdcardunavailable, Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled)+""+"\n("+getString(R.string.Settings)+ "-->" +
                            getString(R.string.Apps) + "-->" + appId + "-->" + getString(R.string.Permissions), Toast.LENGTH_LONG).show();
                }
            }

            File file;
            File sdCard;
            // A read-only mount does not allow the write.
            if (canReadFromSDCard && canWriteToSDCard) {
                //Create the location specification
                String storagePath = Environment.getExternalStorageDirectory().getPath();
                sdCard = new File(storagePath);
                file = new File(sdCard, fileName);

                //Now write the exported data to the SDCard and inform the user
                try {
                    // FileWriter replaces any existing file of this name.
                    FileWriter fw = new FileWriter(file);
                    BufferedWriter out = new BufferedWriter(fw);
                    out.write(dataForWrite);
                    out.flush();
                    out.close();
                    Toast.makeText(this, getString(R.string.ExporttointernalsdcardComplete)+"\n"+getString(R.string.File)+
                            ": " + storagePath + "/" + fileName, Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, R.string.FailedtoExporttointernalsdcard, Toast.LENGTH_LONG).show();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled) + "\n(" + getString(R.string.Settings) + "-->" +
                                getString(R.string.Apps) + "-->" + appId + "-->" + getString(R.string.Permissions), Toast.LENGTH_LONG).show();
                    }
                }
            } else {//Couldn't write
                Toast.makeText(this, R.string.Internalsdcardunavailable, Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Toast.makeText(this, getString(R.string.CheckStoragePermissionsEnabled)+""+"\n("+getString(R.string.Settings)+ "-->" +
                            getString(R.string.Apps) + "-->" + appId + "-->" + getString(R.string.Permissions), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
 }
