/*
 * Shows the settings screen from the settings XML, themed by the dark theme setting, and hands the
 * launching intent back with RESULT_OK. The legacy colour scheme entry is enabled only while the
 * expanded colour scheme is off, and a change listener keeps that in step as the user toggles it.
 */
package net.vellenia.MyYearCalendar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public class CalendarPreferences extends PreferenceActivity {
	/**
	 * Mirrors the expanded colour scheme value; the listener flips it on each change of that key
	 * instead of reading the stored value, so it relies on every change being a flip.
	 */
	Boolean isEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		CalendarSettings settings = CalendarSettings.getInstance(this);
		if (settings.darkTheme){super.setTheme(android.R.style.Theme_DeviceDefault);}
		else {super.setTheme(android.R.style.Theme_DeviceDefault_Light);}
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		Preference prefD =  findPreference("newerTheme");
		PreferenceScreen prefs = getPreferenceScreen();
		// Above API level 23 (Marshmallow) the newerTheme entry is removed from the screen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {prefs.removePreference(prefD);}
		isEnabled = settings.useExpandedColorScheme;
		getPreferenceScreen().findPreference("useLegacyColorScheme").setEnabled(!isEnabled);
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener((prefs1, key) -> {
					if (key.equals("useExpandedColorScheme")) {
						if (isEnabled) {
							getPreferenceScreen().findPreference("useLegacyColorScheme").setEnabled(isEnabled);
							isEnabled = false;
						} else {
							getPreferenceScreen().findPreference("useLegacyColorScheme").setEnabled(isEnabled);
							isEnabled = true;
						}
					}
				});
		Intent resultIntent = getIntent();
		setResult(RESULT_OK, resultIntent);
	}
	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }
}
