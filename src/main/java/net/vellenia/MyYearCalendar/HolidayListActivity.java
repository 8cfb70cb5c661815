/*
 * Lists holidays for one country and year, or, in the special view, for a span that runs from a
 * start month in one year into the next. onCreate reads the year from the launching intent and the
 * country, row layout and view mode from CalendarSettings, then calls updateScreen. updateScreen
 * clamps the year to 1971–2150, sets the heading and rebuilds the list adapter. Horizontal flings
 * step the year and a double tap closes the screen. The Year and Country buttons open other
 * activities whose results set year or country before the list is rebuilt.
 */
package net.vellenia.MyYearCalendar;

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

public class HolidayListActivity
  extends ListActivity
  implements View.OnClickListener
{
  /**
   * The year being shown, changed by flings and by the year-entry result and kept within 1971 to
   * 2150 by updateScreen.
   */
  public int year;
  public String country;
  public boolean specialView;
  public boolean newArrayAdapterFormat;
  private GestureDetector myGestureDetector;
  private CalendarSettings mSettings;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    mSettings = CalendarSettings.getInstance(this);
    // The theme is set before super.onCreate so that it applies to this activity's views.
    if (mSettings.darkTheme) {
      super.setTheme(android.R.style.Theme_DeviceDefault);
    } else {
      super.setTheme(android.R.style.Theme_DeviceDefault_Light);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listholidays);
    Button enterYearButton = (Button)findViewById(R.id.enterYear);
    enterYearButton.setOnClickListener(this);
    
    enterYearButton = (Button)findViewById(R.id.selectCountry);
    enterYearButton.setOnClickListener(this);
    
    enterYearButton = (Button)findViewById(R.id.goBack);
    enterYearButton.setOnClickListener(this);
    
    Bundle extras = getIntent().getExtras();
    // With no extras the year stays 0, and updateScreen then raises it to 1971 and shows a toast.
    if (extras != null) {
      this.year = extras.getInt("Year");
    }
    this.country = mSettings.country;
    
    this.newArrayAdapterFormat = mSettings.useAAFormat();
    this.specialView = mSettings.specialView;
    
    updateScreen();
    // Created after the first updateScreen; touch events reach it through onTouchEvent and
    // dispatchTouchEvent.
    this.myGestureDetector = new GestureDetector(this, new myGestureListener());
  }
  
  public void debugmess(String debugString)
  {
    Toast.makeText(this, debugString, Toast.LENGTH_LONG).show();
  }
  
  public class myGestureListener
    extends GestureDetector.SimpleOnGestureListener
  {
    public myGestureListener() {}
    
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      HolidayListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // A fling counts only if it travels more than a third of the screen width, for example over
      // 360 pixels on a display 1080 pixels wide.
      int screenWidth = displayMetrics.widthPixels / 3;
      // A finger moving right to left shows the next year; left to right shows the previous one.
      if (e1.getX() - e2.getX() > screenWidth)
      {
        HolidayListActivity.this.year += 1;
        HolidayListActivity.this.updateScreen();
      }
      if (e2.getX() - e1.getX() > screenWidth)
      {
        HolidayListActivity.this.year -= 1;
        HolidayListActivity.this.updateScreen();
      }
      // Every fling is reported as handled, even one too short to change the year.
      return true;
    }
    
    public boolean onDoubleTap(MotionEvent event)
    {
      HolidayListActivity.this.finish();
      return true;
    }
  }
  
  public void updateScreen()
  {
    if (this.year < 1971)
    {
      this.year = 1971;
      Toast.makeText(this, R.string.Nolistingpriorto1971, Toast.LENGTH_SHORT).show();
    }
    if (this.year > 2150)
    {
      this.year = 2150;
      Toast.makeText(this, R.string.Nolistingafter2150, Toast.LENGTH_SHORT).show();
    }
    TextView listHolidayCountry = (TextView)findViewById(R.id.listHolidayCountry);
    if (this.mSettings.useCustomCountryLabel)
    {
      listHolidayCountry.setText(this.mSettings.customCountryLabel + "  (" + this.year + ")");
    }
    else
    {
      listHolidayCountry.setText(this.country + "  (" + this.year + ")");
    }
    String[] theHolList;
    if (this.specialView)
    {
      // The special view also needs year + 1, so the start year is capped at 2149; the toast
      // appears only when the year was exactly 2150.
      if (this.year + 1 > 2150)
      {
        if (this.year == 2150) {
          Toast.makeText(this, R.string.Nolistingafter2150, Toast.LENGTH_SHORT).show();
        }
        this.year = 2149;
      }
      if (this.mSettings.useCustomCountryLabel) {
        listHolidayCountry.setText(this.mSettings.customCountryLabel + "  (" + this.year + "-" + (this.year + 1) + ")");
      } else {
        listHolidayCountry.setText(this.country + "  (" + this.year + "-" + (this.year + 1) + ")");
      }
      // Holidays from the start month of this year up to the start month of the next year
      String[] thisYearHolidays = HolidayUtilities.getSpecialViewHolidayArray(this.country, this.year);
      String[] nextYearHolidays = HolidayUtilities.getSpecialViewHolidayArray(this.country, this.year + 1);
      String[] listBuilder = new String[thisYearHolidays.length + 4];
      int q = 0;
      for (int i = 0; i < thisYearHolidays.length; i++) {
        // Each entry starts with a two-digit month, and substring(4) drops that prefix for
        // display. With start month 9 and year 2020, the list takes 2020 entries from September
        // on, then 2021 entries before September.
        if (Integer.parseInt(thisYearHolidays[i].substring(0, 2)) >= this.mSettings.specialViewStartMonth)
        {
          listBuilder[q] = thisYearHolidays[i].substring(4);
          q++;
        }
      }
      for (int i = 0; i < nextYearHolidays.length; i++) {
        if (Integer.parseInt(nextYearHolidays[i].substring(0, 2)) < this.mSettings.specialViewStartMonth)
        {
          listBuilder[q] = nextYearHolidays[i].substring(4);
          q++;
        }
      }
      // Copies only the q entries actually collected, dropping unused buffer slots.
      theHolList = new String[q];
      for (int i = 0; i < q; i++) {
        theHolList[i] = listBuilder[i];
      }
    }
    else
    {
      theHolList = HolidayUtilities.getHolidayArray(this.country, this.year);
    }
    // Chooses between the app's own row layout and the platform's simple one.
    if (this.newArrayAdapterFormat) {
      setListAdapter(new ArrayAdapter(this, R.layout.mylist, theHolList));
    } else {
      setListAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, theHolList));
    }
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    return this.myGestureDetector.onTouchEvent(event);
  }
  
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    // The event goes through normal dispatch first so the list and buttons still respond, then to
    // the gesture detector, and the detector's result is what is returned.
    super.dispatchTouchEvent(ev);
    return this.myGestureDetector.onTouchEvent(ev);
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.enterYear: 
      Intent myIntent = new Intent(this, YearEntryActivity.class);
      Bundle extras = new Bundle();
      extras.putInt("Year", this.year);
      myIntent.putExtras(extras);
      // Request code 1 is matched in onActivityResult to read the chosen year back.
      startActivityForResult(myIntent, 1);
      break;
    case R.id.selectCountry: 
      myIntent = new Intent(this, CountryListActivity.class);
      Bundle extras2 = new Bundle();
      extras2.putString("Country", this.country);
      myIntent.putExtras(extras2);
      // Request code 3 is matched in onActivityResult to read the chosen country back.
      startActivityForResult(myIntent, 3);
      break;
    case R.id.goBack: 
      finish();
    }
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request 1 is the year entry and request 3 is the country list. The screen
    // is redrawn even when the result was cancelled.
    if ((resultCode == RESULT_OK) && (requestCode == 1))
    {
      Bundle extras = intent.getExtras();
      this.year = extras.getInt("Year");
    }
    if ((resultCode == RESULT_OK) && (requestCode == 3))
    {
      Bundle extras = intent.getExtras();
      this.country = extras.getString("Country");
    }
    updateScreen();
  }
}
