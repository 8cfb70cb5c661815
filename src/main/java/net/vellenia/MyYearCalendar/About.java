/*
 * Shows one block of help or information text in a dialog-styled screen, picked by the "Name"
 * string extra, with the window title taken from the "Title" extra. The light or dark theme and
 * the text size come from the shared CalendarSettings. Touches go both through normal view
 * dispatch and to a GestureDetector whose listener closes the screen on a double tap.
 */
package net.vellenia.MyYearCalendar;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

public class About extends Activity {
	private GestureDetector myGestureDetector;

	@Override
	protected void onCreate(Bundle inputBundle) {
		CalendarSettings settings = CalendarSettings.getInstance(this);
		// The theme is applied before super.onCreate and setContentView so the inflated layout
		// picks it up.
		if (!settings.darkTheme) {
			super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);}
		else {
			super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);}
		super.onCreate(inputBundle);
		setContentView(R.layout.about);
		myGestureDetector = new GestureDetector(this, new myGestureListener());	
		String title,name;
		float fontsize=22;
		TextView tv;
		tv = findViewById(R.id.menuAboutText);
		// The larger size 22 is used unless the small help font setting is on; otherwise the
		// layout's own text size stays.
		if (!settings.smallHelpFont) {tv.setTextSize(fontsize);}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			name = extras.getString("Name");
			title= extras.getString("Title");
			setTitle(title);
			// Each name is tested on its own and at most one can match; a name with no match
			// leaves the text view with whatever the layout gives it.
			if (name.equals("aboutRecentChanges")) {tv.setText(R.string.aboutRecentChangesText);}
			if (name.equals("aboutAbout")) {tv.setText(R.string.menuAboutText);}
			if (name.equals("aboutGeneralHelp")) {tv.setText(R.string.aboutGeneralHelpText);}
			if (name.equals("aboutTwelveMonthViewHelp")) {tv.setText(R.string.aboutTwelveMonthViewHelpText);}
			if (name.equals("aboutSixMonthViewHelp")) {tv.setText(R.string.aboutSixMonthViewHelpText);}
			if (name.equals("aboutThreeMonthViewHelp")) {tv.setText(R.string.aboutThreeMonthViewHelpText);}
			if (name.equals("aboutOneMonthViewHelp")) {tv.setText(R.string.aboutOneMonthViewHelpText);}
			if (name.equals("aboutMenuHelp")) {tv.setText(R.string.aboutMenuHelpText);}
			if (name.equals("aboutPreferencesHelp")) {tv.setText(R.string.aboutPreferencesHelpText);}
			if (name.equals("aboutPreferencesHelp2")) {tv.setText(R.string.aboutPreferencesHelpText2);}
			if (name.equals("aboutEventEntryandEditHelp")) {tv.setText(R.string.aboutEventEntryandEditHelpText);}
			if (name.equals("aboutProfileHelp")) {tv.setText(R.string.aboutProfileHelpText);}	
			if (name.equals("aboutExportImportHelp")) {tv.setText(R.string.aboutExportImportHelpText);}
			if (name.equals("aboutCustomHolidayHelp")) {tv.setText(R.string.aboutCustomHolidayHelpText);}	
			if (name.equals("allHolidayList")) { tv.setText(R.string.holidayListText); }
			if (name.equals("entryHelp")) {tv.setText(R.string.entryHelpText);}
			if (name.equals("editEntryHelp")) {tv.setText(R.string.entryEditHelpText);}
			if (name.equals("highlightEditHelp")) {tv.setText(R.string.highlightEditEntryHelpText);}
			if (name.equals("highlightCreateHelp")) {tv.setText(R.string.highlightCreateEntryHelpText);}
			// Moon phase times are built from day 1 of the month and year passed as int extras; a
			// missing extra reads as 0.
			if (name.equals("moonTimes")) {
				int month = 1;
				int year = extras.getInt("year");
				month = extras.getInt("month");
				tv.setText(MoonLine.getThisMoonPhaseTimes(1,month,year));}
			if (name.equals("customHolidayHelp")) {tv.setText(R.string.customHolidayEntryHelpText);}
			if (name.equals("externalStorageHelp")) {tv.setText(R.string.externalStorageHelpText);}
		}
	}
  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		super.onConfigurationChanged(newConfig);
    }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return myGestureDetector.onTouchEvent(ev);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is first passed down so scrolling and other views still work, then the
		// detector sees it too; the detector's answer is what gets returned.
		super.dispatchTouchEvent(ev);
		return myGestureDetector.onTouchEvent(ev);
	}
	public class myGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			About.this.finish();
			return true;
		}
	}
}
