/*
 * Shows one year's holidays for the selected country, followed by those of every country in the
 * countryList resource, each block under a "---name---" header. onCreate reads the year from the
 * intent and the country and row-layout choice from CalendarSettings, then calls updateScreen.
 * Flings step the year and a double tap closes the screen. The Year and Country buttons open other
 * activities whose results set year or country before the list is rebuilt.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAllActivity extends ListActivity implements android.view.View.OnClickListener {
	public int year;
	public String country;
	public boolean newArrayAdapterFormat;
	private GestureDetector myGestureDetector; 
	private CalendarSettings mSettings; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
 	   	mSettings = CalendarSettings.getInstance(this);
		if (mSettings.darkTheme) {
            super.setTheme(android.R.style.Theme_DeviceDefault);
		} else {
            super.setTheme(android.R.style.Theme_DeviceDefault_Light);
		}       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listholidays);
        
        Button enterYearButton = (Button) findViewById(R.id.enterYear);
        enterYearButton.setOnClickListener(this);
        
        enterYearButton = (Button) findViewById(R.id.selectCountry);
        enterYearButton.setOnClickListener(this);
        
        enterYearButton = (Button) findViewById(R.id.goBack);
        enterYearButton.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
	        year = extras.getInt("Year");      
        }     
	    // The starting country comes from settings; it heads the list and is restored after each
	    // rebuild.
	    country = mSettings.country;
	    
	    newArrayAdapterFormat = mSettings.useAAFormat();
	    
	    updateScreen();
	    myGestureDetector = new GestureDetector(this, new myGestureListener());
    }
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.enterYear:
			Intent myIntent = new Intent(HolidayListAllActivity.this, YearEntryActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("Year", year);
			myIntent.putExtras(extras);
			startActivityForResult(myIntent, 1);
			break;
						
		case R.id.selectCountry:
			myIntent = new Intent(HolidayListAllActivity.this, CountryListActivity.class);
			Bundle extras2 = new Bundle();
			extras2.putString("Country", country);
			myIntent.putExtras(extras2);
			startActivityForResult(myIntent, 3);
			break;
			
		case R.id.goBack:
			finish();
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult (int requestCode,
            int resultCode,
            Intent intent) {
		
		super.onActivityResult(requestCode, resultCode, intent);
		// Only an OK result changes the year (request 1) or the country (request 3), but the list
		// is rebuilt either way.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
	        Bundle extras = intent.getExtras();
	        year = extras.getInt("Year");
		}
		if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			Bundle extras = intent.getExtras();
			country = extras.getString("Country");
	    }
	    updateScreen();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		return myGestureDetector.onTouchEvent(event);
	}
		
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Normal dispatch runs first so the list and buttons still work; the gesture detector's
		// result is what is returned.
		super.dispatchTouchEvent(ev);
			
		return myGestureDetector.onTouchEvent(ev);

	}
	
	public void updateScreen() {
		// The loop below overwrites country for each resource entry, so its value is saved here
		// and put back at the end. Without that, the Country button and the next rebuild would use
		// the last country in the list.
		String savecountry = country;
		
		if (year < 1971) {
			year = 1971;
			Toast.makeText(this,R.string.Nolistingpriorto1971, Toast.LENGTH_SHORT).show();
		}
		if (year > 2150) {
			year = 2150;
			Toast.makeText(this,R.string.Nolistingafter2150, Toast.LENGTH_SHORT).show();
		}
		
		TextView listHolidayCountry = (TextView) findViewById(R.id.listHolidayCountry);
		
		String[] countryList = getResources().getStringArray(R.array.countryList);
		int codeListCount = countryList.length;
		
		List <String> listLines = new ArrayList<String>();
		// The custom label replaces only the first header; if the selected country is also in
		// countryList, its holidays appear a second time under its own name.
		if (mSettings.useCustomCountryLabel) {
			listLines.add("---"+mSettings.customCountryLabel+"---"); 
		} else {
			listLines.add("---"+country+"---"); 
		}
		String[] holList = HolidayUtilities.getHolidayArray(country, year);
		for (int i = 0; i < holList.length; i++) {
			listLines.add(holList[i]); 
		}
		
		for (int i = 0; i < codeListCount; i++){
			country = countryList[i];
			// A blank line separates each country's block from the one before it.
			listLines.add("  " );
			listLines.add("---"+countryList[i]+"---");
			holList = HolidayUtilities.getHolidayArray(country, year);
			for (int j = 0; j < holList.length; j++) {
				listLines.add(holList[j]); 
				}	
		}
		// The heading shows only the year, since every country is listed.
		listHolidayCountry.setText("("+year+")");
		
		if (newArrayAdapterFormat){
			setListAdapter(new ArrayAdapter<String>(this, R.layout.mylist, listLines));			
		} else {	
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listLines));			
		}
		country = savecountry;
	}
	public class myGestureListener extends GestureDetector.SimpleOnGestureListener {
		 
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	                            float velocityY) {	
		        
		    DisplayMetrics displayMetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    int width = displayMetrics.widthPixels;
			      
		    // A fling longer than a third of the screen width changes the year: right to left adds
		    // one, left to right subtracts one, and updateScreen then clamps the result to
		    // 1971–2150.
		    if ((e1.getX() - e2.getX()) > width/3) {
		    	year ++;
				updateScreen();			    	    	
		    }
				
		    if ((e2.getX() - e1.getX()) > width/3) {
		    	year --;
		    	updateScreen();
		    }
				
		    // Every fling is reported as handled, even one too short to change the year.
		    return true;					
		} 
		@Override
		public boolean onDoubleTap(MotionEvent event){
			finish();
			return true;
		}					 
	}

}
