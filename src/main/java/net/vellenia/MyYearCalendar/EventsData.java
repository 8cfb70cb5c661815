/*
 * Opens the app's SQLite file events.db through SQLiteOpenHelper, which calls onCreate when the
 * file does not exist and onUpgrade when its stored version is below DATABASE_VERSION. onCreate
 * builds the events, highlight and profile tables, then seeds one default highlight and one base
 * profile. onUpgrade gives files of version 1, 2 or 3 the same tables and columns.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventsData extends SQLiteOpenHelper {
    
    /**
     * Raising this makes onUpgrade run on existing files, and each new change has to be added to
     * every branch there.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "events.db";
    
    public EventsData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " source TEXT NOT NULL,"
                + " type INTEGER,"
                + " month INTEGER,"
                + " day INTEGER,"
                + " qualifier INTEGER,"
                + " year INTEGER,"
                + " descrip TEXT NOT NULL,"
                + " highlight_label TEXT NOT NULL,"
                + " profile_index INTEGER NOT NULL DEFAULT '0',"
                + " last_recurrence INTEGER DEFAULT '0');");
       
        db.execSQL("CREATE TABLE highlight ("
   		     + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
   		     + " label TEXT NOT NULL,"
   		     + " shape TEXT NOT NULL,"
   		     + " color TEXT NOT NULL);");
        
   		 // The color is stored as the plain RGB value 0xB0B0B0 = 11579568, without an alpha byte;
   		 // HighlightEntryActivity subtracts 0x1000000 from a color it receives, which turns
   		 // 11579568 into −5197648, the opaque 0xFFB0B0B0 it also uses as a default.
   		 db.execSQL("INSERT INTO highlight VALUES('1', 'FACTORY DEFAULT', 'RECTANGLE (FILLED)', "
   		 		+ "'"+Integer.parseInt("B0B0B0",16)+"')"+";");
   		 
   		 db.execSQL("CREATE TABLE profile ("
      		     + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
      		     + " profilename TEXT NOT NULL,"
      		     + " profileindex INTEGER);");
      		     
      		         
          db.execSQL("INSERT INTO profile VALUES('1',' BASE PROFILE', '0');");
   		}

    
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   
    	// At most one of these equality tests holds, so each branch makes every change from its
    	// version up to 4 by itself; a version 1 file gets highlight_label, defaulting to the
    	// seeded 'FACTORY DEFAULT' label, plus everything the version 2 branch adds.
    	if (oldVersion == 1) {

            db.execSQL("ALTER TABLE events ADD COLUMN highlight_label TEXT NOT NULL DEFAULT 'FACTORY DEFAULT';");
                
        	 db.execSQL("CREATE TABLE highlight ("
        		     + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		     + " label TEXT NOT NULL,"
        		     + " shape TEXT NOT NULL,"
        		     + " color TEXT NOT NULL);");
        	 
        	 db.execSQL("INSERT INTO highlight VALUES('1', 'FACTORY DEFAULT', 'RECTANGLE (FILLED)', "
        		 		+ "'"+Integer.parseInt("B0B0B0",16)+"')"+";");
        		 
        	 
        	 db.execSQL("ALTER TABLE events ADD COLUMN profile_index INTEGER NOT NULL DEFAULT '0';");
        	 
        	 db.execSQL("CREATE TABLE profile ("
            		     + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            		     + " profilename TEXT NOT NULL,"
            		     + " profileindex INTEGER);");
            		     
            		         
                db.execSQL("INSERT INTO profile VALUES('1',' BASE PROFILE', '0');");
                
                db.execSQL("ALTER TABLE events ADD COLUMN last_recurrence INTEGER DEFAULT 0;");
        }
        
    	if (oldVersion == 2) {
    	    db.execSQL("ALTER TABLE events ADD COLUMN profile_index INTEGER NOT NULL DEFAULT '0';");

        	 db.execSQL("CREATE TABLE profile ("
        		     + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        		     + " profilename TEXT NOT NULL,"
        		     + " profileindex INTEGER);");
        		     
        	         
            db.execSQL("INSERT INTO profile VALUES('1', ' BASE PROFILE', '0');");
            
            db.execSQL("ALTER TABLE events ADD COLUMN last_recurrence INTEGER DEFAULT '0';");
        }
    
    	if (oldVersion == 3) {
    		// version 3 only lacks the last_recurrence column
    		db.execSQL("ALTER TABLE events ADD COLUMN last_recurrence INTEGER DEFAULT '0';");
        }
    	
    }
  
}
