/*
 * Lists calendar events whose description contains the text typed in the search box, and lets the
 * user edit or delete one of them. doSearch reads the box, queries the events table through
 * EventsData, and formats each row's date according to the settings. It then fills the list and
 * keeps eventArray and eventIdArray aligned with list positions. Tapping an entry opens a dialog:
 * Edit starts EditEvent and searches again when that returns RESULT_OK, and Delete asks for
 * confirmation, removes the row and searches again.
 */
package net.vellenia.MyYearCalendar;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

	public class EventSearchActivity extends ListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

		/**
		 * Text from the search box; each doSearch overwrites it, and getEvents binds it into the
		 * LIKE pattern.
		 */
		String searchValue;

		private EventsData events;
		
		/**
		 * Filled in the same cursor order, so index i of both arrays belongs to list position i;
		 * eventIdArray keeps its old contents when a search finds nothing.
		 */
		String[] eventArray = null;
		long[] eventIdArray = null;
		/**
		 * True while the list holds only a message rather than events, so onItemClick ignores
		 * taps.
		 */
		boolean voidCall;
		
		
		 private CalendarSettings mSettings;
		 
		 
		 @Override
		 public void onCreate(Bundle savedInstanceState)	{
			mSettings = CalendarSettings.getInstance(this);

			// The theme is set before super.onCreate and setContentView so that the inflated views
			// use it.
			if (mSettings.darkTheme)
			 	  super.setTheme(android.R.style.Theme_DeviceDefault);
			  else
				  super.setTheme(android.R.style.Theme_DeviceDefault_Light);
			 
			 super.onCreate(savedInstanceState);
			 setContentView(R.layout.searchevent);
		        
	         Button doSearch = (Button) findViewById(R.id.doSearch);
	         doSearch.setOnClickListener(this);
	         
	         Button done = (Button) findViewById(R.id.done);
	         done.setOnClickListener(this);
			        
	         // One helper serves every search; doSearch closes it after each query, and the next
	         // getReadableDatabase call reopens it.
	         events = new EventsData(this);
			
		}
		 
		 public void debugmess(String message){
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();		
		}
		 
		 
	     public void doSearch() {
	 		searchValue = "";
	 		readInput();
	 		
	 		voidCall = true;
	 		String noEventFound = getString(R.string.Noeventsmatchsearchpattern);
	 		// A blank search would match every row through '%%', so a fixed pattern replaces it;
	 		// unless some description contains that text, no row matches and the list shows the
	 		// prompt to enter text.
	 		if (searchValue.length() == 0) {
	 			searchValue = "[]{}||";
	 			noEventFound = getString(R.string.Pleaseentersearchstring);
	 		}
			Cursor cursor = getEvents();
			int num = cursor.getCount();
			if (num > 0){
				eventArray = new String[num];
				eventIdArray = new long[num];
				voidCall = false;
				String s1;
				String s2;
				String entry = "";
				int index = 0;
				while (cursor.moveToNext()) {

					// get the values for a row
					int month = cursor.getInt(3);
					int day = cursor.getInt(4);
					int year = cursor.getInt(6);
					String event = cursor.getString(7);
					long eventId = cursor.getLong(0);
					
				
					// Month and day are zero-padded to two digits: month 3 and day 7 become "03"
					// and "07", so DD/MM/YYYY gives "07/03/", then the year, two spaces and the
					// description.
					if (month < 10) s1 = '0'+(String.valueOf(month));
					else s1 = (String.valueOf(month));
					if (day < 10) s2 = '0'+(String.valueOf(day));
					else s2 = (String.valueOf(day));
					
					// If the setting matches none of the three formats, entry keeps the previous
					// row's text, or "" for the first row.
					if (mSettings.eventDateFormat.equals("MM/DD/YYYY")) 
						entry = s1 +'/'+ s2 +'/'+ year +"  "+ event;
					
					if (mSettings.eventDateFormat.equals("DD/MM/YYYY")) 
						entry = s2 +'/'+ s1 +'/'+ year +"  "+ event;
					
					if (mSettings.eventDateFormat.equals("YYYY/MM/DD")) 
						entry = year +"/"+ s1 +'/'+ s2 +"  "+ event;
					
									
					eventArray[index] = entry;
					eventIdArray[index] = eventId;
					index++;
					
				}
			} else {
				// With no match, the list shows a single message row: the prompt for a blank
				// search, otherwise the no-match text.
				eventArray = new String[1];
				eventArray[0] = noEventFound;
			}
			if (mSettings.useAAFormat())
				setListAdapter(new ArrayAdapter<String>(this, R.layout.mylist,eventArray));
			else
				setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,eventArray));

				if (num > 0){
					getListView().setOnItemClickListener(this);
				}
				// The adapter holds copies of the strings, so the cursor and the database are no
				// longer needed here.
				cursor.close();
			this.events.close();
	        
	    }
	    
	    private Cursor getEvents() {
	        
	        SQLiteDatabase db = events.getReadableDatabase();

	        // SQLite LIKE ignores case for ASCII letters, and any % or _ the user types acts as a
	        // wildcard; the value goes in as a bound argument, and rows come back sorted by year,
	        // month, then day.
	        return db.query("events", new String[] { BaseColumns._ID,
	        		"source", "type", "month","day", "qualifier", "year", "descrip", "highlight_label",
	        		"profile_index", "last_recurrence"},
	                "DESCRIP like ?", new String[] { "%"+searchValue+"%" }, 
	                null, null, "year,month,day");
	    }
	    
	    public void readInput() {
	    	searchValue = ((EditText)findViewById(R.id.searchString)).getText().toString();
	    }

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.doSearch:

				doSearch();
				
				break;
			case R.id.done:
				finish();
					
				break;
			default:
			}
		}
		
		
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {		
	    	if (!voidCall) {
	    		// position indexes eventIdArray directly because the adapter was built from
	    		// eventArray in the same order.
	    		final String eventId = String.valueOf(eventIdArray[position]);
	    	
	    	   DialogInterface.OnClickListener listener = (dialog, which) -> {
	    	        switch (which) {
	    	            case DialogInterface.BUTTON_POSITIVE:
	    					 editEvent(eventId);
	    	                break;
	    	            case DialogInterface.BUTTON_NEGATIVE:
	    					 deleteEvent(eventId, position);
	    	                break;
	    	            case DialogInterface.BUTTON_NEUTRAL:
	    	            	 copyEvent(eventId, position);
	 	                break;
	    	        }
	    	    };

	    	    AlertDialog dialog = new AlertDialog.Builder(this).create();

	    	    dialog.setMessage(getString(R.string.EditorDeleteEntry));
	    	    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Edit),	listener);
	    	    dialog.setButton(DialogInterface.BUTTON_NEUTRAL , getString(R.string.Cancel),	listener);
	    	    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Delete),	listener);
	    	    dialog.show();
	    	}					
		}
	
	    private void editEvent(String eventId) {
	    	Intent intent = new Intent(this, EditEvent.class);
	    	Bundle extras = new Bundle();
	      	extras.putString("Id", eventId);
	    	intent.putExtras(extras);
	    	// onActivityResult checks request code 1 so it can refresh the list after an edit.
	    	startActivityForResult(intent, 1);
	    }
	    
	    
	    @Override
	    protected void onActivityResult(int requestCode,
	                                    int resultCode,
	                                    Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        if (resultCode ==  RESULT_OK  && requestCode == 1) {
	        	doSearch();
	        }
	        }
	    
	    
	    private void copyEvent(String eventId, int position) {

	    }

	    private void deleteEvent(String eventId, final int position) {
	    	DialogInterface.OnClickListener listener = (dialog, which) -> {
		        switch (which) {
		            case DialogInterface.BUTTON_POSITIVE:
						SQLiteDatabase db = events.getWritableDatabase();
						// After the delete, doSearch rebuilds both arrays, so positions from the
						// old list are not used again.
						db.execSQL("DELETE FROM events WHERE _ID="+eventId);
						db.close();
	
						events.close();
						doSearch();
		                break;
		            case DialogInterface.BUTTON_NEGATIVE:
		                break;
		        }
		    };

		    AlertDialog dialog = new AlertDialog.Builder(this).create(); 
			dialog.setMessage("Delete Entry --\n"+eventArray[position]);
		    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Yes),	listener);
		    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.No),	listener);
		    
		    dialog.show();
	        
	    }
	    
	    
	   
	}
