/*
 * Lets the user define one custom holiday of a chosen kind, encode it as a single string, and
 * store it with the current country in the holidays table. The typeEntry extra decides three
 * things: which layout is shown, which readInput method parses the form, and which clearInput
 * method resets it. Save runs in a fixed order: the reader fills the holidayEntry field,
 * addHoliday inserts that field, and the form is cleared. addHoliday therefore depends on a
 * successful read just before it. Types 2 and 5 share one layout and one clearer, and differ only
 * in their prefix and text.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/* CustomHolidayEntryActivity
 * 
 * used for personalized holiday entry.  4 variations of the screen layout are used.
 * 
 * TypeEntry determines what layout has to be used:
 *    0    fixed date Holiday
 *    1    Nth weekday of month
 *    2    Easter Relative Western
 *    3    Weekday before a date
 *    5    Easter Relative Orthodox
 * 
 */
public class CustomHolidayEntryActivity extends Activity implements View.OnClickListener
{

   /**
    * Helper for holidays.db. Each save opens a writable database through it and closes it again.
    */
   private CustomHolidaysData holidays;
   /**
    * Read from CalendarSettings in onCreate and written into every row. The list screen filters on
    * this value.
    */
   private String country;
   /**
    * Encoded record left here by the reader for the current type. addHoliday stores it as it is,
    * and the failure toast shows it. Every encoding puts a 10-character code and then a dash
    * before the name.
    */
   private String holidayEntry;
   /**
    * Written only by readInput0. These keep their last values between saves.
    */
   private int month;
   private int day;
   private int year;
   /**
    * Stays 0 when the intent carries no extras, so the fixed-date screen is shown by default.
    */
   int typeEntry;
   /**
    * Indexed by month number 1 to 12, so slot 0 is unused. February allows 29, so 29 February
    * passes for any year.
    */
   int[] daysPerMonth={ 0,31,29,31,30,31,30,31,31,30,31,30,31};

//-----------------------------------------------------------------------------
   @Override
	public void onCreate(Bundle savedInstanceState) {

      // The theme is applied before super.onCreate and setContentView, so the inflated views use
      // it.
      CalendarSettings calSettings=CalendarSettings.getInstance(this);

      if ( calSettings.darkTheme ) {
   		super.setTheme(android.R.style.Theme_DeviceDefault);
      } else {
   		super.setTheme(android.R.style.Theme_DeviceDefault_Light);
      }
  
      super.onCreate(savedInstanceState);
      Bundle b =this.getIntent().getExtras();
      if ( b != null ) {
   	   typeEntry = b.getInt("typeEntry");
      }

      // Each supported type picks its layout and sets the info line at the top.
      if ( typeEntry == 0 ) {
         setContentView(R.layout.customholidayinput0);
         TextView infoText = (TextView) this.findViewById(R.id.infoText1);
         infoText.setText(this.getString(R.string.FixedDateEntry));
      }

      if ( typeEntry == 1 ) {
         setContentView(R.layout.customholidayinput1);
         TextView infoText = (TextView) this.findViewById(R.id.infoText1);
         infoText.setText(this.getString(R.string.FixedtoDayEntry));
      }

      if ( typeEntry == 2 ) {
         setContentView(R.layout.customholidayinput2);
         TextView infoText = (TextView) this.findViewById(R.id.infoText1);
         infoText.setText(this.getString(R.string.FixedtoEasterWesternEntry));
      }

      if ( typeEntry == 3 ) {
         setContentView(R.layout.customholidayinput3);
         TextView infoText = (TextView) this.findViewById(R.id.infoText1);
         infoText.setText(this.getString(R.string.FixedtoDayBeforeaDate));
      }

      // Orthodox offsets reuse the Western Easter layout; only the info text differs.
      if ( typeEntry == 5 ) {
         setContentView(R.layout.customholidayinput2);
         TextView infoText = (TextView) this.findViewById(R.id.infoText1);
         infoText.setText(this.getString(R.string.FixedtoEasterOrthodoxEntry));
      }


      // Setup the required buttons 
      Button button;
      // Each of the layouts above is expected to contain all five of these button ids.
      button = (Button) this.findViewById(R.id.save);
      button.setOnClickListener(this);
      button = (Button) this.findViewById(R.id.cancel);
      button.setOnClickListener(this);
      button = (Button) this.findViewById(R.id.done);
      button.setOnClickListener(this);
      button = (Button) this.findViewById(R.id.showHelp);
      button.setOnClickListener(this);
      button = (Button) this.findViewById(R.id.showList);
      button.setOnClickListener(this);

      // The database file is only opened or created when a database is first requested from this
      // helper.
      holidays = new CustomHolidaysData(this);

      // pull country from settings
      country = calSettings.country;
   }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
     super.onConfigurationChanged(newConfig);
   }

   //-------------------------------------------------------------------------------
   // Debug pop-up
   public void debugmess(String displayString) {
      Toast.makeText(this, displayString, Toast.LENGTH_LONG).show();
   }


   //------------------------------------------------------------------------------

   public boolean readInput0() {

      // Parses the fixed-date form. On success it leaves the record in holidayEntry and returns
      // true. On any error it shows a toast and returns false, with holidayEntry left empty.
      EditText editDescription = (EditText) this.findViewById(R.id.descriptionInput);
      String description = editDescription.getText().toString();
      
      EditText editMonth = (EditText) this.findViewById(R.id.monthInput);
      String monthEntry = editMonth.getText().toString();

      EditText editday = (EditText) this.findViewById(R.id.dayInput);
      String dayEntry = editday.getText().toString();

      EditText edityear = (EditText) this.findViewById(R.id.yearInput);
      String yearEntry = edityear.getText().toString();

      // The checkbox marks a holiday for one year only; the year field is read only when it is
      // checked.
      CheckBox yearCheck = (CheckBox) this.findViewById(R.id.singleYearCheck);
      boolean validYear = yearCheck.isChecked();

      // year is optional field
      holidayEntry="";
 
      // Month is range-checked before it indexes daysPerMonth, so the lookup stays inside the
      // array. An empty or non-numeric field throws NumberFormatException into the catch.
      try {
         month = Integer.parseInt(monthEntry);
         if ( month < 1 || month > 12 ) {
            Toast.makeText(this, this.getString(R.string.InvalidMonth), Toast.LENGTH_LONG).show();
            return false;
         }
         day = Integer.parseInt(dayEntry);
         // The limit comes from the table. For example, month 4 gives 30, so day 31 is rejected,
         // while month 2 accepts 29.
         if ( day < 1 || day > 31 || day > this.daysPerMonth[month] ) {
            Toast.makeText(this, this.getString(R.string.InvalidDay), Toast.LENGTH_LONG).show();
            return false;
         }
      } catch (Exception ee ) {
         Toast.makeText(this, this.getString(R.string.IncorrectDateFormat), Toast.LENGTH_LONG).show();
         return false;
      }

      // The name is checked after the date, so a bad date is reported first.
      if ( description.equals("") ) {
         Toast.makeText(this, R.string.PleaseEnterName, Toast.LENGTH_LONG).show();
         return false;
      }

      
      if ( yearCheck.isChecked() ) {
         try {
            year = Integer.parseInt(yearEntry);
            // Accepts years 1971 through 2150.
            if ( year <= 1970 || year >= 2151  ) {
               Toast.makeText(this,this.getString(R.string.Yearmustbebetween1971and2150), Toast.LENGTH_LONG).show();
               return false;
            }
         } catch (Exception ee ) {
            Toast.makeText(this, this.getString(R.string.InvalidYear),Toast.LENGTH_LONG).show();
            return false;
         }
      }
 
      // The code is 1 + 2 + 2 + 5 characters: flag 4 or 0, zero-padded month, zero-padded day,
      // then 0 plus the four-digit year, or 00000. For example, checked, month 3, day 7, year 2025
      // gives 4030702025.
      if ( validYear )
        holidayEntry = "4";
      else
        holidayEntry = "0";
         
      if ( month < 10)
         holidayEntry = holidayEntry + "0"+month;
      else
         holidayEntry = holidayEntry+month;
      if ( day < 10 )
         holidayEntry = holidayEntry + "0"+day;
      else
         holidayEntry = holidayEntry+day;
      if ( validYear )
         holidayEntry=holidayEntry + "0"+year;
      else
         holidayEntry=holidayEntry + "00000";

      // The readable text follows the dash. The year is shown only for single-year entries.
      if ( validYear )
        holidayEntry = holidayEntry + "-" + description + " (C) -- " + CalendarUtilities.monthName(month) + " "+day+", "+year;
      else
        holidayEntry = holidayEntry + "-" + description + " (C) -- " + CalendarUtilities.monthName(month) + " "+day;

      return true;

  }


 
   public boolean readInput1() {
      
      // Parses the nth-weekday-of-month form: name, month, occurrence and weekday.
      EditText editDescription = (EditText) this.findViewById(R.id.descriptionInput);
      String description = editDescription.getText().toString();
      EditText editMonth = (EditText) this.findViewById(R.id.monthInput);
      String monthEntry = editMonth.getText().toString();

      // Choices are identified by the buttons' visible text. The comparisons below match only
      // labels that are exactly 1st, 2nd, 3rd, 4th, last and Su to Sa.
      RadioGroup rg = (RadioGroup) findViewById(R.id.occurance);
      int radioId = rg.getCheckedRadioButtonId();
      RadioButton rb = (RadioButton) findViewById(radioId);
      String occurence = String.valueOf(rb.getText());

      rg = (RadioGroup) findViewById(R.id.dayOfWeek);
      radioId = rg.getCheckedRadioButtonId();
      rb = (RadioButton) findViewById(radioId);
      String dayOfWeek = String.valueOf(rb.getText());

      if ( description.equals("")) {
         Toast.makeText(this, this.getString(R.string.Enterholidayname), Toast.LENGTH_LONG).show();
         return false;
      }

      holidayEntry="";

      // Only the month is typed in, so it is the only value range-checked here.
      int monthInt=0;
      try {
         monthInt = Integer.parseInt(monthEntry);
         if ( monthInt < 1 || monthInt > 12 ) {
            Toast.makeText(this, this.getString(R.string.InvalidMonth), Toast.LENGTH_LONG).show();
            return false;
         }
      } catch (Exception ee ) {
         Toast.makeText(this, this.getString(R.string.IncorrectDateFormat), Toast.LENGTH_LONG).show();
         return false;
      }

      // The record is 1, the two-digit month, the occurrence 01 to 05 (last is 05), a weekday
      // digit from 0 for Sunday to 6 for Saturday, then 0000 and the dash. For example, 3rd Monday
      // in January gives 1010310000-.
      holidayEntry = "1";
      if ( monthInt < 10 )
         holidayEntry = holidayEntry + "0"+monthInt;
      else
         holidayEntry = holidayEntry+monthInt;
      if ( occurence.equals("1st")) holidayEntry=holidayEntry+"01";
      if ( occurence.equals("2nd")) holidayEntry=holidayEntry+"02";
      if ( occurence.equals("3rd")) holidayEntry=holidayEntry+"03";
      if ( occurence.equals("4th")) holidayEntry=holidayEntry+"04";
      if ( occurence.equals("last")) holidayEntry=holidayEntry+"05";

      String descOccurTxt = " -- "+occurence+" ";
 
      if ( dayOfWeek.equals("Su")) {
         holidayEntry=holidayEntry+"00000-";
         descOccurTxt = descOccurTxt+" Sunday in ";
      }
      if ( dayOfWeek.equals("Mo")) {
         holidayEntry=holidayEntry+"10000-";
         descOccurTxt = descOccurTxt+" Monday in ";
      }
      if ( dayOfWeek.equals("Tu")) {
         holidayEntry=holidayEntry+"20000-";
         descOccurTxt = descOccurTxt+" Tuesday in ";
      }
      if ( dayOfWeek.equals("We")) {
         holidayEntry=holidayEntry+"30000-";
         descOccurTxt = descOccurTxt+" Wednesday in ";
      }
      if ( dayOfWeek.equals("Th")) {
         holidayEntry=holidayEntry+"40000-";
         descOccurTxt = descOccurTxt+" Thursday in ";
      }
      if ( dayOfWeek.equals("Fr")) {
         holidayEntry=holidayEntry+"50000-";
         descOccurTxt = descOccurTxt+" Friday in ";
      }
      if ( dayOfWeek.equals("Sa")) {
         holidayEntry=holidayEntry+"60000-";
         descOccurTxt = descOccurTxt+" Saturday in ";
      }

      // The month name from CalendarUtilities ends the display text, after the weekday phrase.
      descOccurTxt = descOccurTxt+CalendarUtilities.monthName(monthInt);
      holidayEntry = holidayEntry + description+ " (C)" + descOccurTxt;

      return true;

  }


   /**
    * Reads the Western Easter offset form and encodes type 2. days must be 0 to 99, the two digits
    * the code holds.
    */
   public boolean readInput2() {
 
      // Before or after is taken from the selected button's label and compared with the text
      // before.
      RadioGroup rg = (RadioGroup) findViewById(R.id.beforeAfter);
      int radioId = rg.getCheckedRadioButtonId();
      RadioButton rb = (RadioButton) findViewById(radioId);
      String beforeOrAfter = String.valueOf(rb.getText());

      EditText editDescription = (EditText) this.findViewById(R.id.descriptionInput);
      String description = editDescription.getText().toString();

      EditText editDays = (EditText) this.findViewById(R.id.daysInput);
      String daysEntry = editDays.getText().toString();
      
      if ( description.equals("")) {
         Toast.makeText(this, this.getString(R.string.Enterholidayname), Toast.LENGTH_LONG).show();
         return false;
      }

      holidayEntry="";

      int days=0;
      try {
         days = Integer.parseInt(daysEntry);
      }  catch (Exception ee ) {
         Toast.makeText(this, R.string.IncorrectDays, Toast.LENGTH_LONG).show();
         return false;
      }
      // The range is checked after parsing, so a negative or three-digit number gets the same
      // message as non-numeric text.
      if ( days < 0 || days > 99 ) {
         Toast.makeText(this, R.string.IncorrectDays, Toast.LENGTH_LONG).show();
         return false;
      }

      // Every branch yields 10 characters before the dash. After 7 gives 2000700000- and after 46
      // gives 2004600000-. Before 7 gives 200-700000- and before 46 gives 200460-000-, so a before
      // offset places a dash inside the code, at index 3 for one digit and index 6 for two.
      holidayEntry = "200";
      if ( beforeOrAfter.equals("before") ) {
         if ( days < 10)
            holidayEntry = holidayEntry + "-" +days+"00000-";
         else
            holidayEntry = holidayEntry + days+"0-000-";
      } else {
         if ( days < 10)
            holidayEntry = holidayEntry + "0" +days+"00000-";
         else
            holidayEntry = holidayEntry + days+"00000-";
      }
      // Zero days reads as Easter Sunday whatever the before/after choice. An offset of 1 uses the
      // singular day.
      if ( days == 0)
         holidayEntry = holidayEntry+description +" (C) -- Easter Sunday";
      else {
         if ( days == 1 )
            holidayEntry = holidayEntry+description +" (C) -- "+days+" day "+beforeOrAfter+" Easter";
         else
            holidayEntry = holidayEntry+description +" (C) -- "+days+" days "+beforeOrAfter+" Easter";
      }
 
      return true;

  }
//---------------------------------------------------------------------------------------------
   public boolean readInput3() {
      
      // Parses the weekday-before-a-date form. Month and day get the same checks as the fixed-date
      // form, but there is no year, and a parse failure has its own message.
      EditText editDescription = (EditText) this.findViewById(R.id.descriptionInput);
      String description = editDescription.getText().toString();
      EditText editMonth = (EditText) this.findViewById(R.id.monthInput);
      String monthEntry = editMonth.getText().toString();

      EditText editday = (EditText) this.findViewById(R.id.dayInput);
      String dayEntry = editday.getText().toString();

      RadioGroup rg = (RadioGroup) findViewById(R.id.dayOfWeek);
      int radioId = rg.getCheckedRadioButtonId();
      RadioButton rb = (RadioButton) findViewById(radioId);
      String dayOfWeek = String.valueOf(rb.getText());
 
      if ( description.equals("")) {
         Toast.makeText(this, this.getString(R.string.Enterholidayname), Toast.LENGTH_LONG).show();
         return false;
      }

      int monthInt=0;
      int dayInt=0;
      holidayEntry="";

      try {
         monthInt = Integer.parseInt(monthEntry);
         if ( monthInt < 1 || monthInt > 12 ) {
            Toast.makeText(this, this.getString(R.string.InvalidMonth), Toast.LENGTH_LONG).show();
            return false;
         }
         dayInt = Integer.parseInt(dayEntry);
         if ( dayInt < 1 || dayInt > 31 || dayInt > this.daysPerMonth[monthInt] ) {
            Toast.makeText(this, this.getString(R.string.InvalidDay), Toast.LENGTH_LONG).show();
            return false;
         }
      } catch (Exception ee ) {
         Toast.makeText(this, this.getString(R.string.Incorrectmonthday), Toast.LENGTH_LONG).show();
         return false;
      }


      // The record is 3, the two-digit month, the two-digit day, the weekday digit, then 0000 and
      // the dash. For example, Monday before May 25 gives 3052510000-.
      holidayEntry = "3";
      if ( monthInt < 10 )
         holidayEntry = holidayEntry + "0"+monthInt;
      else
         holidayEntry = holidayEntry+monthInt;
      if ( dayInt < 10 )
         holidayEntry = holidayEntry + "0"+dayInt;
      else
         holidayEntry = holidayEntry+dayInt;
      String descOccurTxt = " --  ";
       
      if ( dayOfWeek.equals("Su")) {
         holidayEntry=holidayEntry+"00000-";
         descOccurTxt = descOccurTxt+"Sunday before ";
      }
      if ( dayOfWeek.equals("Mo")) {
         holidayEntry=holidayEntry+"10000-";
         descOccurTxt = descOccurTxt+"Monday before ";
      }
      if ( dayOfWeek.equals("Tu")) {
         holidayEntry=holidayEntry+"20000-";
         descOccurTxt = descOccurTxt+"Tuesday before ";
      }
      if ( dayOfWeek.equals("We")) {
         holidayEntry=holidayEntry+"30000-";
         descOccurTxt = descOccurTxt+"Wednesday before ";
      }
      if ( dayOfWeek.equals("Th")) {
         holidayEntry=holidayEntry+"40000-";
         descOccurTxt = descOccurTxt+"Thursday before ";
      }
      if ( dayOfWeek.equals("Fr")) {
         holidayEntry=holidayEntry+"50000-";
         descOccurTxt = descOccurTxt+"Friday before ";
      }
      if ( dayOfWeek.equals("Sa")) {
         holidayEntry=holidayEntry+"60000-";
         descOccurTxt = descOccurTxt+"Saturday before ";
      }


      // The display ends with the month name and the unpadded day.
      descOccurTxt = descOccurTxt+CalendarUtilities.monthName(monthInt) +" "+dayInt;
      holidayEntry = holidayEntry + description+ " (C)" + descOccurTxt;

      return true;

  }

   //-------------------------------------------------------------------------------------------------
   public boolean readInput5() {
 
      // Same flow and encoding as readInput2, but with the prefix 500 and Orthodox Easter in the
      // text. For example, 49 days after gives 5004900000-.
      RadioGroup rg = (RadioGroup) findViewById(R.id.beforeAfter);
      int radioId = rg.getCheckedRadioButtonId();
      RadioButton rb = (RadioButton) findViewById(radioId);
      String beforeOrAfter = String.valueOf(rb.getText());

      EditText editDescription = (EditText) this.findViewById(R.id.descriptionInput);
      String description = editDescription.getText().toString();

      EditText editDays = (EditText) this.findViewById(R.id.daysInput);
      String daysEntry = editDays.getText().toString();
      
      if ( description.equals("")) {
         Toast.makeText(this, this.getString(R.string.Enterholidayname), Toast.LENGTH_LONG).show();
         return false;
      }

      holidayEntry="";

      int days=0;
      try {
         days = Integer.parseInt(daysEntry);
      }  catch (Exception ee ) {
         Toast.makeText(this, this.getString(R.string.IncorrectDays), Toast.LENGTH_LONG).show();
         return false;
      }
      if ( days < 0 || days > 99 ) {
         Toast.makeText(this, this.getString(R.string.IncorrectDays), Toast.LENGTH_LONG).show();
         return false;
      }

      holidayEntry = "500";
      if ( beforeOrAfter.equals("before") ) {
         if ( days < 10)
            holidayEntry = holidayEntry + "-" +days+"00000-";
         else
            holidayEntry = holidayEntry + days+"0-000-";
      } else {
         if ( days < 10)
            holidayEntry = holidayEntry + "0" +days+"00000-";
         else
            holidayEntry = holidayEntry + days+"00000-";
      }
      if ( days == 0)
         holidayEntry = holidayEntry+description +" (C) -- Orthodox Easter Sunday";
      else {
         if ( days == 1 )
            holidayEntry = holidayEntry+description +" (C) -- "+days+" day "+beforeOrAfter+" Orthodox Easter";
         else
            holidayEntry = holidayEntry+description +" (C) -- "+days+" days "+beforeOrAfter+" Orthodox Easter";
      }
 
      return true;

  }





   
 //-------------------------------------------------------------------------------------------
   public void addHoliday() {

      // A new writable database is opened on every call. insertOrThrow raises an exception on
      // failure, which onClick catches. In that case the close calls here are skipped, and the
      // caller's holidays.close releases the database.
      SQLiteDatabase db = holidays.getWritableDatabase();
      ContentValues row = new ContentValues();

      // Load column with country name
      row.put("country", country);
      // Stores whatever holidayEntry holds, so this must follow a reader that returned true.
      row.put("holiday_string", holidayEntry);

      // Insert row
      db.insertOrThrow("holidays", null, row);
      // Closing after each insert means the next save reopens holidays.db.
      db.close();
      holidays.close();

   }
 
   /**
    * Resets the fixed-date form after a save or on Cancel, including unticking the single-year
    * box.
    */
   public void clearInput0() {
      EditText edit = (EditText) this.findViewById(R.id.descriptionInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.monthInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.dayInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.yearInput);
      edit.setText("");
      CheckBox ch = (CheckBox) this.findViewById(R.id.singleYearCheck);
      ch.setChecked(false);

   }

   /**
    * Only the text fields are emptied; the radio selections stay as they were.
    */
   public void clearInput1() {
      EditText edit = (EditText) this.findViewById(R.id.descriptionInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.monthInput);
      edit.setText("");
   }

   /**
    * Also used for type 5, since both Easter types share this layout.
    */
   public void clearInput2() {
      EditText edit = (EditText) this.findViewById(R.id.descriptionInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.daysInput);
      edit.setText("");
   }

   /**
    * Month, day and name are emptied; the weekday choice is kept.
    */
   public void clearInput3() {
      EditText edit = (EditText) this.findViewById(R.id.descriptionInput);
      edit.setText("");
      edit = (EditText) this.findViewById(R.id.monthInput);
      edit.setText("");
     edit = (EditText) this.findViewById(R.id.dayInput);
      edit.setText("");
  }

 
   // Handle the screen's buttons
   @Override
   public void onClick(View v) {
   	// Holds the reader's outcome; only true leads to an insert.
   	boolean result=false;

   	switch (v.getId()) {
	   // Save runs the reader for typeEntry, then inserts, confirms and clears. If the insert
	   // fails, the form is kept so the user can retry, and the toast shows the encoded record.
	   case R.id.save:
	   		if ( typeEntry == 0 ) {
	   		   result = this.readInput0();
	   		   if ( result ) {
                  try {	
                     this.addHoliday();
                     Toast.makeText(this, this.getString(R.string.HolidayAdded), Toast.LENGTH_SHORT).show();
                     this.clearInput0();
                  } catch (Exception  e) {
                     Toast.makeText(this, this.getString(R.string.FailedtobeAdded)+"\n"+holidayEntry, Toast.LENGTH_LONG).show();
                     holidays.close();
                  }
	   		   }
	   		}
	   
	   	    if ( typeEntry == 1) {
	   		   result = this.readInput1();
	   		   if ( result ) {
                  try {	
                     this.addHoliday();
                     Toast.makeText(this, this.getString(R.string.HolidayAdded), Toast.LENGTH_SHORT).show();
                     this.clearInput1();
                  } catch (Exception  e) {
                     Toast.makeText(this, this.getString(R.string.FailedtobeAdded)+"\n"+holidayEntry, Toast.LENGTH_LONG).show();
                      holidays.close();
                  }
	   		   }
	   		}
	   	    if ( typeEntry == 2) {
	   		   result = this.readInput2();
	   		   if ( result ) {
                  try {	
                     this.addHoliday();
                     Toast.makeText(this, this.getString(R.string.HolidayAdded), Toast.LENGTH_SHORT).show();
                     this.clearInput2();
                  } catch (Exception e ) {
                     Toast.makeText(this, this.getString(R.string.FailedtobeAdded)+"\n"+holidayEntry, Toast.LENGTH_LONG).show();
                     holidays.close();
                  }
	   		   }
	   		}
	   	    if ( typeEntry == 3) {
	   		   result = this.readInput3();
	   		   if ( result ) {
                  try {	
                     this.addHoliday();
                     Toast.makeText(this, this.getString(R.string.HolidayAdded), Toast.LENGTH_SHORT).show();
                     this.clearInput3();
                  } catch (Exception e ) {
                     Toast.makeText(this, this.getString(R.string.FailedtobeAdded)+"\n"+holidayEntry, Toast.LENGTH_LONG).show();
                     holidays.close();                     
                  }
	   		   }
	   		}
	   	    if ( typeEntry == 5) {
	   		   result = this.readInput5();
	   		   if ( result ) {
                  try {	
                     this.addHoliday();
                     Toast.makeText(this, this.getString(R.string.HolidayAdded), Toast.LENGTH_SHORT).show();
                     // Orthodox entries use the shared Easter layout, so clearInput2 resets them.
                     this.clearInput2();
                  } catch (Exception e ) {
                     Toast.makeText(this, this.getString(R.string.FailedtobeAdded)+"\n"+holidayEntry, Toast.LENGTH_LONG).show();
                     holidays.close();
                  }
	   		   }
	   		}

	   	  break;

	  // Cancel only empties fields; nothing is written.
	  case R.id.cancel:
	   	    if ( typeEntry == 0 )
	   		   this.clearInput0();
	   	    if ( typeEntry == 1)
	   		   this.clearInput1();
	   	    if ( typeEntry == 2)
	   		   this.clearInput2();
	   	    if ( typeEntry == 3)
	   		   this.clearInput3();
	   	    if ( typeEntry == 5)
	   		   this.clearInput2();
	   	    break;

    case R.id.done:
      finish();
      break;

   case R.id.showHelp:
   	   // Passes a page name and a title to About in its extras.
   	   Intent intent = new Intent(this, About.class);
   	   Bundle b = new Bundle();
   	   b.putString("Name", "customHolidayHelp");
   	   b.putString("Title", this.getString(R.string.CustomHolidayEntry));
   	   intent.putExtras(b);
   	   startActivity(intent);
       break;

   case R.id.showList:
   	   // Sends the settings country under the Country key, which the list screen reads in its
   	   // onCreate.
   	   Intent intent2 = new Intent(this, CustomHolidayListActivity.class);
   	   Bundle bb = new Bundle();
   	   bb.putString("Country", country);
   	   intent2.putExtras(bb);
   	   startActivity(intent2);
       break;

	 }
   	
   }

}
