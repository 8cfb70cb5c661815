/*
 * Opens holidays.db at schema version 1 and creates the holidays table that the entry and list
 * screens share. The table has an autoincrement _id and two required text columns, country and the
 * encoded holiday_string.
 */
package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomHolidaysData extends SQLiteOpenHelper {

	
	   //Shared object fields
	   
	   private static final int DATABASE_VERSION = 1;
	   private static final String DATABASE_NAME = "holidays.db";


	   // Constructor
	   public CustomHolidaysData(Context context) {
	      super(context, DATABASE_NAME, null, DATABASE_VERSION);
	   }

	   // Called the first time database is accessed
	   @Override
	   public void onCreate(SQLiteDatabase db) {	
	      // NOT NULL makes an insert with a null country or string fail, and insertOrThrow
	      // surfaces that as an exception.
	      db.execSQL("CREATE TABLE holidays " +
	            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, country TEXT NOT NULL, " +
	            "holiday_string TEXT NOT NULL );");
	   }

	   // Called only if version number changes -- new version
	   @Override
	   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	      // Runs only when DATABASE_VERSION is raised. From version 1 it creates the table only if
	      // it is absent, so existing rows are kept.
	      if(oldVersion == 1) {
	          db.execSQL("CREATE TABLE IF NOT EXISTS holidays " +
	               "(_id INTEGER PRIMARY KEY AUTOINCREMENT, country TEXT NOT NULL, " +
	               "holiday_string TEXT NOT NULL );");
	      }
	   }
}
