/*
 * Lists the custom holidays stored for the country passed in the Country extra, ordered by their
 * encoded string and showing only the text after the code. Tapping an entry opens a dialog, and
 * its delete choices lead to a yes/no confirmation. On yes, the row is removed by id and the list
 * is rebuilt. The display array and the id array are filled together, one element per cursor row,
 * so a list position maps straight to its row id.
 */
package net.vellenia.MyYearCalendar;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

public class CustomHolidayListActivity extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

   private String country;
   /**
    * Display text, parallel to customHolidayIdArray by index. Both are rebuilt only when rows
    * exist.
    */
   private String[] customHolidayArray =null;
   private long[] customHolidayIdArray;

   /**
    * Helper used by the delete action.
    */
   private CustomHolidaysData holidays;

   
   @Override
   public void onCreate(Bundle savedInstanceState) {  
    
      // The theme is set before super.onCreate so the list inflates with it.
      CalendarSettings calSettings=CalendarSettings.getInstance(this);

      if ( calSettings.darkTheme ) {
    	 super.setTheme(android.R.style.Theme_DeviceDefault);
      } else {
     		super.setTheme(android.R.style.Theme_DeviceDefault_Light);
      }
      super.onCreate(savedInstanceState);

      setContentView(R.layout.customholidaylist);
      holidays = new CustomHolidaysData(this);
  
      // Without extras the country stays null.
      Bundle b = this.getIntent().getExtras();
      if ( b != null ) {
    	  country = b.getString("Country");
      }       

      
      Button button = (Button) this.findViewById(R.id.doneButton);
      button.setOnClickListener(this);

      // populate the screen
      updateScreen();
  }
   
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
     super.onConfigurationChanged(newConfig);
   }


   private void updateScreen() {
      // Opens its own helper instance, hiding the field of the same name, and closes it at the
      // end.
      CustomHolidaysData holidays = new CustomHolidaysData(this);
      String[] columns = { "_ID", "country", "holiday_string"  };
 
      SQLiteDatabase db = holidays.getReadableDatabase();
      // Sorted by holiday_string, so entries order by their leading encoded digits, not by name.
      // String.valueOf turns a null country into the text null.
      Cursor cursor = db.query("holidays", columns, "country = ?", new String[] { String.valueOf(country) }, null, null, "holiday_string");

      int items=cursor.getCount();
    
      // With no rows the screen shows a toast and closes. This also happens right after the last
      // entry is deleted.
      if (items > 0 ) {
         customHolidayArray = new String[items];
         customHolidayIdArray = new long[items];
         // Rewinds before the first row so the first moveToNext lands on row 0.
         cursor.moveToPosition(-1);

         int count=0;
         while ( cursor.moveToNext() ) {
            // Column 2 is holiday_string in the columns order. Index 11 skips the 10-character
            // code and its dash, and a stored string shorter than 11 characters would throw.
            customHolidayArray[count]=cursor.getString(2);
            // strip the encoded date prefix, keep the description
            customHolidayArray[count]=customHolidayArray[count].substring(11);
            // Column 0 is the row id, kept at the same index as the text.
            customHolidayIdArray[count]=cursor.getLong(0);
            count++;
         }
    
         ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.mylist,customHolidayArray); 	    
         this.setListAdapter(adapter);
         this.getListView().setOnItemClickListener(this);
       } else {
         Toast.makeText(this, R.string.NoCustomHolidaystoDisplay, Toast.LENGTH_LONG).show();
         finish();
       }

      cursor.close();
      db.close();
      holidays.close();
  }

   // Ask for confirmation, then delete the entry from the database
   private void deleteEvent(int number) {
 
      // The row id is captured when the dialog is built; the lambda runs later, when a button is
      // pressed.
      final long eventNumber = customHolidayIdArray[number];
      DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
          switch (which){
              case DialogInterface.BUTTON_POSITIVE:
                  // Delete the entry from the database
                  SQLiteDatabase db = holidays.getWritableDatabase();
                  // Deletes by primary key. updateScreen then reloads, so positions and ids line
                  // up again.
                  db.execSQL("DELETE FROM holidays WHERE _ID="+eventNumber);
                  db.close();
                  holidays.close();                  
                  updateScreen();
                  break;

              case DialogInterface.BUTTON_NEGATIVE:
                  break;
          }
      };

      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      // The confirmation repeats the entry's display text.
      alertDialog.setMessage(getString(R.string.DeleteEntry)+" --\n"+customHolidayArray[number]);
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Yes), dialogClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.No), dialogClickListener);
      alertDialog.show();
   }

 // Display a dialog to delete the entry on selection
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      // The position indexes both parallel arrays.
      final int number=position;
      final String eventName=String.valueOf(customHolidayArray[position]);

      DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
          switch (which){
              case DialogInterface.BUTTON_POSITIVE:
                  deleteEvent(number);
                  break;

              case DialogInterface.BUTTON_NEUTRAL:
                  copyEvent(eventName,number);
                  break;

              case DialogInterface.BUTTON_NEGATIVE:
                  deleteEvent(number);
                  break;
          }
      };

      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      alertDialog.setMessage(getString(R.string.DeleteEntry));
      // Both Delete buttons lead to the confirmation in deleteEvent.
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Delete), dialogClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.Cancel), dialogClickListener);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Delete), dialogClickListener);
      alertDialog.show();

   }

   private void copyEvent(String customHolidayName,int number) {
   }
 
   @Override
   public void onClick(View v) {

    switch (v.getId()) {

    // Closes the list and returns to the screen that opened it.
    case R.id.doneButton:
      finish();
       break;
      }
   }
   }
