/*
 * Dialog-styled list of the names in the countryList resource array; tapping one writes it under
 * "Country" into the launching intent's extras and finishes with RESULT_OK. The row layout depends
 * on the settings' AA format option.
 */
package net.vellenia.MyYearCalendar;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class CountryListActivity extends ListActivity implements
		AdapterView.OnItemClickListener {

	String country;
	Bundle extras;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CalendarSettings settings = CalendarSettings.getInstance(this);
		if (!settings.darkTheme) {
			super.setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
		} else {
			super.setTheme(android.R.style.Theme_DeviceDefault_Dialog);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcountry);

		String[] countryStrings = getResources().getStringArray(
				R.array.countryList);
		if (settings.useAAFormat()) {
			setListAdapter(new ArrayAdapter<>(this, R.layout.mylist,
					countryStrings));
		} else {
			setListAdapter(new ArrayAdapter<>(this,
					android.R.layout.simple_list_item_1, countryStrings));
		}
		getListView().setOnItemClickListener(this);
		intent = getIntent();
		extras = getIntent().getExtras();

		// The passed-in country is read here, but onItemClick overwrites it and writes into this
		// same extras bundle, so the activity expects to be started with extras.
		if (extras != null) {
			country = extras.getString("Country");
		}
	}
	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// Return the selected country to the caller
		String[] countryList = getResources().getStringArray(R.array.countryList);
		// Position indexes the same resource array the adapter was built from, so re-reading it
		// gives the tapped name.
		country = countryList[position];
		extras.putString("Country", country);
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}
}
