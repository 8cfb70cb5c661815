/*
 * Runs one preference-maintenance operation each time it is launched, chosen by the "Name" extra,
 * then returns RESULT_OK and finishes from onCreate. Operations move values between the app's
 * default SharedPreferences and private text files, in which each line holds a key, a value and a
 * type separated by tabs. backupAll writes these files, restoreAll and importFile read them back,
 * copyFile duplicates one, and resetAll and legacyToExpanded rewrite preferences directly.
 * onCreate sets the shared fields fileName, baseFileName, silent, initialProfile and
 * initializeProfile before each helper call, so every helper works on the file and in the mode
 * that the operation chose. Every backup also rewrites profileSettings.txt, and restoreAll lays
 * its six profile-wide keys over the per-profile file.
 */
package net.vellenia.MyYearCalendar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Works as a headless worker: onCreate does the requested work, hands back the launching intent
 * through setResult and calls finish().
 */
public class PrefUtilities extends PreferenceActivity {
	/**
	 * Default SharedPreferences. Most helpers reassign it before reading, and backupAll's
	 * profile-wide reads use whatever reference was set last.
	 */
	private SharedPreferences prefs;
	/**
	 * Number of prefTable rows that backupAll writes. A value of 179 covers indices 0 to 178 and
	 * leaves out the sentinel row at 179. Both resetAll and backupAll set it back to 179.
	 */
	private int numberPrefs = 179;
	/**
	 * Number of profilePrefs rows written to profileSettings.txt. A value of 6 stops before the
	 * seventh row, which is a sentinel.
	 */
	private int profileElements = 6;
	/**
	 * File that backupAll writes and that restoreAll and importFile read. onCreate switches it
	 * between the working file and the base file before each call, so the order of calls decides
	 * which file is touched.
	 */
	private  String fileName = "preferences.txt";
	/**
	 * Name of the current profile's base file. checkAllEventState reads it directly, and several
	 * operations copy it into fileName.
	 */
	private  String baseFileName = "preferencesBase.txt";
	/**
	 * When true, backupAll shows no success toast and restoreAll and importFile skip their
	 * else-branch toast. The toasts in the IOException catch blocks still appear.
	 */
	private boolean silent = false;
	final boolean useExternalSD = false;
	/**
	 * Read only by resetAll, where it decides whether the profile-wide keys and locale are reset
	 * as well.
	 */
	boolean firstRun;
	/**
	 * Answer produced by checkAllEventState. It stays false when the base file has no
	 * showAllEventsProfile row.
	 */
	boolean showAllEvents;
	/**
	 * Makes backupAll force useProfiles to true while it copies live values. It only has an effect
	 * when initializeProfile is false.
	 */
	boolean initialProfile = false;
	/**
	 * When true, backupAll skips the live preferences and writes the table's built-in defaults
	 * with useProfiles set to true.
	 */
	boolean initializeProfile = false;
	/**
	 * Reads the operation name and profile index from the extras, picks the file names, runs the
	 * matching branch, then returns the launching intent with RESULT_OK and finishes. Each branch
	 * is a separate if, but op equals at most one name, so at most one branch runs. An unknown
	 * name, or missing extras, does nothing and still returns RESULT_OK.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settings.useProfiles decides below whether the file names include the profile index.
		CalendarSettings settings = CalendarSettings.getInstance(this); 
		// The launching intent is reused as the result, so CheckAllEventState can add its answer
		// to the same extras.
		Intent result = getIntent();
		Bundle args = getIntent().getExtras(); 
		// Set here so that backupAll's profile-wide reads have a reference even on its
		// initializeProfile path, which does not reassign prefs.
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// This editor is separate from the ones the helpers open. It commits only the keys put on
		// it here, and those commits come after the helper has committed its own.
		Editor editor = prefs.edit();
		if (args != null) {
			String op = args.getString("Name");
			// Bundle.getInt gives 0 when the key is absent, so a missing index means profile 0.
			int profileIndex = args.getInt("ProfileIndex");
			boolean profilesInUse;
			if (settings.useProfiles) {
				// With profileIndex 2 this gives preferences2.txt as the working file and
				// preferences2Base.txt as the base file.
				fileName = "preferences" + profileIndex + ".txt";
				baseFileName = "preferences" + profileIndex + "Base.txt";
				profilesInUse = true;
			}
			else {
				// Without profiles both names are fixed and profileIndex is ignored.
				fileName = "preferences.txt";
				baseFileName = "preferencesBase.txt";
				profilesInUse = false;
			}
			if (op.equals("resetAll")) {
				// resetAll writes useProfiles as false, so the re-put below is needed to keep
				// profiles switched on when they were in use.
				resetAll();
				// Points the following backup at the base file, so the fresh defaults become this
				// profile's base.
				fileName = baseFileName;
				if (profilesInUse) {
					editor.putBoolean("useProfiles", true);
					// Committed after resetAll's own commit, so this true replaces the false that
					// resetAll wrote.
					editor.commit();
				}
				silent = true;
				// silent was set first, so this write shows no success toast.
				backupAll();
			}
			if (op.equals("backupAll")) {
				// Saves the live preferences to the working file and shows a success toast.
				backupAll();
			}
			if (op.equals("restoreAll")) {
				// Loads the working file, plus profileSettings.txt, into preferences.
				restoreAll();
				// restoreAll has already read the working file. Switching to the base name makes
				// the next backup copy the same values into the base file.
				fileName = baseFileName;
				silent = true;
				backupAll();
			}
			if (op.equals("Initial")) {
				initializeProfile = true;
				// The new profile's base file starts as a copy of profile 0's base file. Nothing
				// is loaded into preferences here.
				fileName = "preferences" + profileIndex + "Base.txt";
				silent = true;
				copyFile("preferences0Base.txt", fileName);
			}
			if (op.equals("LoadBase")) {
				// LoadBase resets to defaults before reading the base file, so any key missing
				// from that file ends at its default rather than its previous value.
				resetAll();
				if (profilesInUse) {
					editor.putBoolean("useProfiles", true);
					editor.commit();
				}
				fileName = baseFileName;
				silent = true;
				// restoreAll reads fileName, which now names the base file, and then overlays
				// profileSettings.txt.
				restoreAll();
				silent = true;
				// Writes the restored values back to the base file, so the file ends up with every
				// table row, including keys it lacked before.
				backupAll();
			}
			if (op.equals("LoadBase1")) {
				// Unlike LoadBase, nothing is reset first, and importFile skips the
				// profile-control keys. Keys absent from the base file therefore keep their
				// current values.
				fileName = baseFileName;
				silent = true;
				importFile();
				backupAll();
			} 
			if (op.equals("UpdateBase")) {
				fileName = baseFileName;
				silent = true;
				// UpdateBase saves the live preferences straight into the base file and leaves the
				// working file alone.
				backupAll();
			} 
			if (op.equals("FirstRun")) {
				// First backup: the live preferences go into the non-profile base file
				// preferencesBase.txt, while initializeProfile is still false.
				fileName = "preferencesBase.txt";
				silent = true;
				backupAll();
				// Second backup, to profile 0's base file. With initializeProfile now true,
				// backupAll writes the built-in defaults with useProfiles true instead of the live
				// values.
				fileName = "preferences0Base.txt";
				silent = true;
				initialProfile = true;
				initializeProfile = true;
				backupAll();
				prefs=PreferenceManager.getDefaultSharedPreferences(this);
				// firstRun is cleared only after both base files have been written.
				editor.putBoolean("firstRun", false);
				editor.commit();
				settings.Refresh();
			}
			if (op.equals("CheckAllEventState")) {
				// Reads showAllEventsProfile from the base file chosen above and returns it in the
				// boolean extra ShowAllEvents.
				checkAllEventState();
				// The same Bundle is put back into the result intent, so it carries the original
				// extras plus the answer.
				args.putBoolean("ShowAllEvents", showAllEvents);
				result.putExtras(args);
			}
			if (op.equals("LegacyToExpanded")) {
				// Fills the c1 to c4 color keys from the older single-scheme color settings.
				legacyToExpanded();
			}
		}
		// Reached after any branch, and also when extras are missing.
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Shows msg in a long toast.
	 */
	public void debugmess(String msg) {
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(this, msg, duration);
		toast.show();
	}


	/**
	 * Writes a default value for each key in backupAll's table, then commits once. The
	 * profile-wide keys and locale are written only when firstRun is true; otherwise they keep
	 * their current values. useProfiles is reset to false in either case.
	 */
	public void resetAll() {
		// setDefaultValues does not overwrite values that already exist, so the explicit puts
		// below are what actually reset them.
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor=prefs.edit();
		// Explicitly write out default Preference values
		editor.putString("firstDay", "Sunday");
		editor.putString("showToday", "Blue Background");
		editor.putBoolean("showHolidays", true);
		editor.putString("country", "United States");
		editor.putString("language", "English");
		editor.putBoolean("threeMonthView", true);
		editor.putBoolean("oneMonthView", true);
		editor.putBoolean("exitConfirm", true);
		editor.putBoolean("backKey", true);
		editor.putBoolean("backKeyExit", false);
		editor.putString("portraitRowColumn", "Rows"); // Does this need to be Integer vs. String for 2x3 or 3x2
		editor.putString("landscapeRowColumn", "Rows"); 
		editor.putString("sundayColor", "Pale Red");
		editor.putString("saturdayColor", "Pale Black");
		editor.putString("holidayColor", "Red");
		// Need to worry about color type correct. 
		editor.putBoolean("useCustomCurrent", false);
		editor.putBoolean("useCustomNotCurrent", false);
		// Colors are stored as ARGB ints with full alpha 0xff, matching the int type that
		// backupAll records for them.
		editor.putInt("customCurrentBackground", 0xffe5e5e5);
		editor.putInt("customNotCurrentBackground", 0xff9cc3e6);
		editor.putBoolean("portrait3by4", true);
		editor.putBoolean("gridHighlight", true);
		editor.putBoolean("useCustomForeground", false);
		editor.putInt("customForeground", 0xff000000);
		editor.putBoolean("drawGrid", true);
		editor.putBoolean("useDrawGridColor", false);
		editor.putInt("customDrawGridColor", 0xffbbbbbb);
		editor.putBoolean("shadeMonthLabel", true);
		editor.putBoolean("useShadeMonthLabelColor", false);
		editor.putInt("customShadeMonthLabelColor", 0xffcccccc);
		editor.putBoolean("useEventColor", false);
		editor.putInt("customEventColor", 0xffb0b0b0);
		editor.putBoolean("diffBackground", true);
		editor.putBoolean("newAAFormat", true);
		editor.putBoolean("smallHelpFont", true);
		editor.putBoolean("autoInputClear", true);
		editor.putInt("customShowTodayColor", 0xff55abcc);
		editor.putInt("customHolidayColor", 0xffff0000);
		editor.putInt("customSundayColor", 0xffd66a6a);
		editor.putInt("customSaturdayColor", 0xff707070);
		editor.putString("weekdayColor", "Foreground");
		editor.putInt("customWeekdayColor", 0xff000000);
		editor.putBoolean("changeThreeMonths", false);
		editor.putBoolean("sixMonthView", true);
		editor.putBoolean("entryFromOneDisable", false);
		editor.putBoolean("changeViewOnSwipe", false);
		editor.putBoolean("twelveMonthView", true);
		editor.putString("startUpView", "Twelve Month View");
		editor.putBoolean("backKeyExitEnable", true);
		editor.putBoolean("useMultiEventIcon", false);
		editor.putBoolean("useListHeader",false);
		editor.putBoolean("useListFormatDDMM",false);
		editor.putBoolean("flashEventsNotice",false);
		editor.putBoolean("flashEventsNoticeLong",false);
		editor.putBoolean("flashEventsAtStartup",false);
		editor.putString("eventDateFormat", "MM/DD/YYYY");
		editor.putString("eventSortOrder", "Year Month Day");
		editor.putBoolean("eventYearCast", true);
		// Reset to false here. onCreate puts true back afterwards when profiles were in use.
		editor.putBoolean("useProfiles", false);
		// When firstRun is false, these profile keys, firstRun itself and locale are left
		// unchanged.
		if (firstRun) {
			editor.putBoolean("selectProfileAtStart", true); 
			editor.putBoolean("showOnlyProfileEvents", true); 
			editor.putBoolean("showAllEventsWithBaseProfile", true); 
			editor.putBoolean("showProfileIdLabel", true); 
			editor.putBoolean("firstRun", false);
			editor.putInt("defaultProfile", 0); 
			editor.putString("locale", "English");
		}
		editor.putBoolean("showWeekNumber", false);
		editor.putString("weekOneOne", "January 1");
		editor.putString("weekNumberColor", "Pale Black");
		editor.putInt("customWeekNumberColor", 0xff707070);
		editor.putBoolean("showAllEventsProfile", false);
		editor.putBoolean("hideCountryLabel", false);
		editor.putBoolean("needMenuButton", true);
		editor.putBoolean("changeMenuButton", false);
		editor.putBoolean("detailedAllHolidayList", false);
		editor.putBoolean("newerTheme", true); 
		editor.putBoolean("darkTheme", false); 
		editor.putBoolean("recurrenceEnabled", false); 
		editor.putBoolean("useEventDateFormat",true); 
		editor.putBoolean("showMoonPhase",false); 
		editor.putBoolean("specialView",false); 
		// Year and start month are kept as strings, matching the string type that backupAll
		// records for them.
		editor.putString("specialViewYear","2017"); 
		editor.putString("specialViewStartMonth","9"); 
		editor.putBoolean("countDownOn",false); 
		editor.putString("countDownDescription",""); 
		editor.putString("countDownDate",""); 
		editor.putBoolean("displayCountdownLabel",true); 
		editor.putBoolean("addDateToCountdownLabel",true); 
		editor.putBoolean("todayButton",false); 
		editor.putBoolean("gotoButton",false); 
		editor.putBoolean("lowerMenuButton",true); 
		editor.putBoolean("singleMonthExtraDays",false); 
		editor.putBoolean("eventEntryScreenShowInfoButtonEnabled",false); 
		editor.putBoolean("showDayInfoEnabled",false); 
		editor.putBoolean("useEventFontSkew",true); 
		editor.putBoolean("specialViewYearNoAuto",true); 
		editor.putBoolean("useCustomCountryLabel",false); 
		// Passing null to putString removes the key, so backupAll later reads it back as its
		// default, the empty string.
		editor.putString("customCountryLabel",null); 
		editor.putBoolean("eventListUseCurrentYear", false); 
		editor.putBoolean("addMonthNumber", false); 
		editor.putBoolean("leftRightButtons", false);   
		editor.putBoolean("useDiffPastFutureBackground",false); 
		editor.putBoolean("useCustomPastBackground",false); 
		editor.putInt("customPastBackground", 0xff9cc3e6);
		editor.putBoolean("useCustomFutureBackground",false); 
		editor.putInt("customFutureBackground",  0xffe5e594);
		editor.putBoolean("keepScreenOn",false); 
		editor.putBoolean("autoDateRoll",false); 
		editor.putBoolean("firstPositionThreeMonth",false);
		editor.putBoolean("showLegendEnabled",false);
		editor.putBoolean("useCurrentMonthBackground",false); 
		editor.putInt("currentMonthColor", 0xffe5e5e5);
		editor.putBoolean("useExpandedColorScheme",false); 
		editor.putBoolean("invertedTodayHighlight",false); 
		editor.putInt("c1Background",0xffe5e5e5);
		editor.putInt("c1Foreground",0xff000000);
		editor.putInt("c1Holiday",0xffff0000);
		editor.putInt("c1Sunday",0xffd66a6a);
		editor.putInt("c1Weekday",0xff000000);
		editor.putInt("c1Saturday",0xff707070);
		editor.putInt("c1WeekNumber",0xff707070);
		editor.putInt("c1Event",0xffb0b0b0);
		editor.putInt("c1MonthLabelShade",0xffcccccc);
		editor.putInt("c1Grid",0xffbbbbbb);
		editor.putInt("c1TodayShade",0xff55abcc);
		editor.putInt("c1MonthLabel",0xff000000);
		editor.putInt("c1DayLabel",0xff000000);
		editor.putInt("c1CountDown",0xff000000);
		editor.putInt("c1MoonPhase",0xff000000);
		editor.putInt("c2Background",0xffe5e5e5);
		editor.putInt("c2Foreground",0xff000000);
		editor.putInt("c2Holiday",0xffff0000);
		editor.putInt("c2Sunday",0xffd66a6a);
		editor.putInt("c2Weekday",0xff000000);
		editor.putInt("c2Saturday",0xff707070);
		editor.putInt("c2WeekNumber",0xff707070);
		editor.putInt("c2Event",0xffb0b0b0);
		editor.putInt("c2MonthLabelShade",0xffcccccc);
		editor.putInt("c2Grid",0xffbbbbbb);
		editor.putInt("c2TodayShade",0xff55abcc);
		editor.putInt("c2MonthLabel",0xff000000);
		editor.putInt("c2DayLabel",0xff000000);
		editor.putInt("c2CountDown",0xff000000);
		editor.putInt("c2MoonPhase",0xff000000);
		editor.putInt("c3Background",0xff9cc3e6);
		editor.putInt("c3Foreground",0xff000000);
		editor.putInt("c3Holiday",0xffff0000);
		editor.putInt("c3Sunday",0xffd66a6a);
		editor.putInt("c3Weekday",0xff000000);
		editor.putInt("c3Saturday",0xff707070);
		editor.putInt("c3WeekNumber",0xff707070);
		editor.putInt("c3Event",0xffb0b0b0);
		editor.putInt("c3MonthLabelShade",0xffcccccc);
		editor.putInt("c3Grid",0xffbbbbbb);
		editor.putInt("c3TodayShade",0xff55abcc);
		editor.putInt("c3MonthLabel",0xff000000);
		editor.putInt("c3DayLabel",0xff000000);
		editor.putInt("c3CountDown",0xff000000);
		editor.putInt("c3MoonPhase",0xff000000);
		editor.putInt("c4Background",0xffe5e594);
		editor.putInt("c4Foreground",0xff000000);
		editor.putInt("c4Holiday",0xffff0000);
		editor.putInt("c4Sunday",0xffd66a6a);
		editor.putInt("c4Weekday",0xff000000);
		editor.putInt("c4Saturday",0xff707070);
		editor.putInt("c4WeekNumber",0xff707070);
		editor.putInt("c4Event",0xffb0b0b0);
		editor.putInt("c4MonthLabelShade",0xffcccccc);
		editor.putInt("c4Grid",0xffbbbbbb);
		editor.putInt("c4TodayShade",0xff55abcc);
		editor.putInt("c4MonthLabel",0xff000000);
		editor.putInt("c4DayLabel",0xff000000);
		editor.putInt("c4CountDown",0xff000000);
		editor.putInt("c4MoonPhase",0xff000000);
		editor.putBoolean("showJulianCalendarInfoLine", false);
		editor.putBoolean("eventsExportProfileOnly", true); 
		editor.putBoolean("eventsExportPublicView", false); 
		editor.putBoolean("eventsExportBusyTime", false); 
		editor.putBoolean("eventsImportProfileOnly", true); 
		editor.putBoolean("showObservedHolidayDate", false); 
		// One commit applies all the puts above together.
		editor.commit();
		// Same value backupAll uses, so a backup that follows a reset writes the same 179 rows.
		numberPrefs = 179;
	}


	/**
	 * Builds a 180-row table of key, value and type. Unless initializeProfile is set, it fills the
	 * values from live preferences, then writes rows 0 to 178 as tab-separated lines to fileName.
	 * It then writes the six profile-wide keys, taken from live preferences, to
	 * profileSettings.txt. MODE_PRIVATE makes both writes replace the files instead of appending.
	 */
	public void backupAll() {
		// Column 0 holds the key, column 1 the value as text, and column 2 the type (string,
		// boolean or int) that the readers dispatch on. The literal values below are what gets
		// written when initializeProfile is true.
		String prefTable[][] = new String[180][3];
		prefTable[0] =  new String [] {"firstDay", "Sunday", "string"};
		prefTable[1] =  new String [] {"showToday", "Blue Background", "string"};
		prefTable[2] =  new String [] {"showHolidays", "true", "boolean"};
		prefTable[3] =  new String [] {"country", "United States", "string"};
		prefTable[4] =  new String [] {"language", "English", "string"};
		prefTable[5] =  new String [] {"threeMonthView", "true", "boolean"}; 
		prefTable[6] =  new String [] {"oneMonthView", "true", "boolean"}; 
		prefTable[7] =  new String [] {"exitConfirm", "true", "boolean"};
		prefTable[8] =  new String [] {"backKey", "true", "boolean"};
		prefTable[9] =  new String [] {"backKeyExit", "false", "boolean"};
		prefTable[10] =  new String [] {"portraitRowColumn", "Rows", "string"}; // Does this need to be Integer vs. String for 2x3 or 3x2
		prefTable[11] =  new String [] {"landscapeRowColumn", "Rows", "string"}; 
		prefTable[12] =  new String [] {"sundayColor", "Pale Red", "string"};
		prefTable[13] =  new String [] {"saturdayColor", "Pale Black", "string"};
		prefTable[14] =  new String [] {"holidayColor", "Red", "string"};
		// Need to worry about color type correct.  
		prefTable[15] =  new String [] {"useCustomCurrent", "false", "boolean"};
		prefTable[16] =  new String [] {"useCustomNotCurrent", "false", "boolean"};
		// Ints are converted with Integer.toString, so opaque colors come out negative. For
		// example, 0xffe5e5e5 is written as -1710619, and Integer.parseInt in restoreAll turns it
		// back into the same bits.
		prefTable[17] =  new String [] {"customCurrentBackground", Integer.toString(0xffe5e5e5), "int"};
		prefTable[18] =  new String [] {"customNotCurrentBackground", Integer.toString(0xff9cc3e6), "int"};
		prefTable[19] =  new String [] {"portrait3by4", "true", "boolean"};
		prefTable[20] =  new String [] {"gridHighlight", "true", "boolean"};
		prefTable[21] =  new String [] {"useCustomForeground", "false", "boolean"};
		prefTable[22] =  new String [] {"customForeground", Integer.toString(0xff000000), "int"};
		prefTable[23] =  new String [] {"drawGrid", "true", "boolean"};
		prefTable[24] =  new String [] {"useDrawGridColor", "false", "boolean"};
		prefTable[25] =  new String [] {"customDrawGridColor", Integer.toString(0xffbbbbbb), "int"};
		prefTable[26] =  new String [] {"shadeMonthLabel", "true", "boolean"};
		prefTable[27] =  new String [] {"useShadeMonthLabelColor", "false", "boolean"};
		prefTable[28] =  new String [] {"customShadeMonthLabelColor", Integer.toString(0xffcccccc), "int"};
		prefTable[29] =  new String [] {"useEventColor", "false", "boolean"};
		prefTable[30] =  new String [] {"customEventColor", Integer.toString(0xffb0b0b0), "int"};
		prefTable[31] =  new String [] {"diffBackground", "true", "boolean"};
		prefTable[32] =  new String [] {"newAAFormat", "true", "boolean"};
		prefTable[33] =  new String [] {"smallHelpFont", "true", "boolean"};
		prefTable[34] =  new String [] {"autoInputClear", "true", "boolean"};
		prefTable[35] =  new String [] {"customShowTodayColor", Integer.toString(0xff55abcc), "int"};
		prefTable[36] =  new String [] {"customHolidayColor", Integer.toString(0xffff0000), "int"};
		prefTable[37] =  new String [] {"customSundayColor", Integer.toString(0xffd66a6a), "int"};
		prefTable[38] =  new String [] {"customSaturdayColor", Integer.toString(0xff707070), "int"};
		prefTable[39] =  new String [] {"weekdayColor", "Foreground", "string"};
		prefTable[40] =  new String [] {"customWeekdayColor", Integer.toString(0xff000000), "int"};
		prefTable[41] =  new String [] {"changeThreeMonths", "false", "boolean"};
		prefTable[42] =  new String [] {"sixMonthView", "true", "boolean"};
		prefTable[43] =  new String [] {"entryFromOneDisable", "false", "boolean"};
		prefTable[44] =  new String [] {"changeViewOnSwipe", "false", "boolean"};
		prefTable[45] =  new String [] {"twelveMonthView", "true", "boolean"};
		prefTable[46] =  new String [] {"startUpView", "Twelve Month View", "string"};
		prefTable[47] =  new String [] {"backKeyExitEnable", "true", "boolean"};
		prefTable[48] =  new String [] {"useMultiEventIcon","false","boolean"};
		prefTable[49] =  new String [] {"useListHeader","false","boolean"};
		prefTable[50] =  new String [] {"useListFormatDDMM","false","boolean"};
		prefTable[51] =  new String [] {"flashEventsNotice","false","boolean"};
		prefTable[52] =  new String [] {"flashEventsNoticeLong","false","boolean"};
		prefTable[53] =  new String [] {"flashEventsAtStartup","false","boolean"};
		prefTable[54] =  new String [] {"eventDateFormat", "MM/DD/YYYY", "string"};
		prefTable[55] =  new String [] {"eventSortOrder", "Year Month Day", "string"};
		prefTable[56] =  new String [] {"eventYearCast", "true", "boolean"};
		prefTable[57] =  new String [] {"useProfiles", "false", "boolean"};
		prefTable[58] =  new String [] {"selectProfileAtStart", "true", "boolean"};
		prefTable[59] =  new String [] {"showOnlyProfileEvents", "true", "boolean"};
		prefTable[60] =  new String [] {"showAllEventsWithBaseProfile", "true", "boolean"};
		prefTable[61] =  new String [] {"showProfileIdLabel", "true", "boolean"};
		prefTable[62] =  new String [] {"firstRun", "false", "boolean"};
		prefTable[63] =  new String [] {"defaultProfile", 0 + "", "int"};
		prefTable[64] =  new String [] {"showWeekNumber", "false", "boolean"};
		prefTable[65] =  new String [] {"weekOneOne", "January 1", "string"};
		prefTable[66] =  new String [] {"weekNumberColor", "Pale Black", "string"};
		prefTable[67] =  new String [] {"customWeekNumberColor", Integer.toString(0xff707070), "int"};
		prefTable[68] =  new String [] {"showAllEventsProfile", "false", "boolean"};
		prefTable[69] =  new String [] {"hideCountryLabel", "false", "boolean"};
		prefTable[70] =  new String [] {"needMenuButton", "true", "boolean"};
		prefTable[71] =  new String [] {"changeMenuButton", "false", "boolean"};
		prefTable[72] =  new String [] {"detailedAllHolidayList", "false", "boolean"};
		prefTable[73] =  new String [] {"newerTheme", "true", "boolean"}; 
		prefTable[74] =  new String [] {"darkTheme", "false", "boolean"}; 
		prefTable[75] =  new String [] {"recurrenceEnabled", "false", "boolean"}; 
		prefTable[76] =  new String [] {"useEventDateFormat","true","boolean"}; 
		prefTable[77] =  new String [] {"showMoonPhase","false","boolean"}; 
		prefTable[78] =  new String [] {"specialView","false","boolean"}; 
		prefTable[79] =  new String [] {"specialViewYear","2017","string"}; 
		prefTable[80] =  new String [] {"specialViewStartMonth","9","string"}; 
		prefTable[81] =  new String [] {"countDownOn","false","boolean"}; 
		prefTable[82] =  new String [] {"countDownDescription","","string"}; 
		prefTable[83] =  new String [] {"countDownDate","","string"}; 
		prefTable[84] =  new String [] {"displayCountdownLabel","true","boolean"}; 
		prefTable[85] =  new String [] {"addDateToCountdownLabel","true","boolean"}; 
		prefTable[86] =  new String [] {"todayButton","false","boolean"}; 
		prefTable[87] =  new String [] {"gotoButton","false","boolean"}; 
		prefTable[88] =  new String [] {"lowerMenuButton","true","boolean"}; 
		prefTable[89] =  new String [] {"singleMonthExtraDays","false","boolean"}; 
		prefTable[90] =  new String [] {"eventEntryScreenShowInfoButtonEnabled","false","boolean"}; 
		prefTable[91] =  new String [] {"showDayInfoEnabled","false","boolean"}; 
		prefTable[92] =  new String [] {"useEventFontSkew", "true", "boolean"}; 
		prefTable[93] =  new String [] {"specialViewYearNoAuto", "true", "boolean"}; 
		prefTable[94] =  new String [] {"useCustomCountryLabel","false","boolean"}; 
		prefTable[95] =  new String [] {"customCountryLabel","","string"}; 
		prefTable[96] =  new String [] {"eventListUseCurrentYear", "false", "boolean"}; 
		prefTable[97] =  new String [] {"addMonthNumber", "false", "boolean"}; 
		prefTable[98] =  new String [] {"leftRightButtons", "false", "boolean"};   
		prefTable[99] =  new String [] {"useDiffPastFutureBackground","false","boolean"}; 
		prefTable[100] =  new String [] {"useCustomPastBackground","false","boolean"}; 
		prefTable[101] =  new String [] {"customPastBackground", Integer.toString(0xff9cc3e6), "int"};
		prefTable[102] =  new String [] {"useCustomFutureBackground","false","boolean"}; 
		prefTable[103] =  new String [] {"customFutureBackground",  Integer.toString(0xffe5e594), "int"};
		prefTable[104] =  new String [] {"keepScreenOn","false", "boolean"}; 
		prefTable[105] =  new String [] {"autoDateRoll","false", "boolean"}; 
		prefTable[106] =  new String [] {"firstPositionThreeMonth","false", "boolean"}; 
		prefTable[107] =  new String [] {"showLegendEnabled","false", "boolean"}; 
		prefTable[108] =  new String [] {"useCurrentMonthBackground","false", "boolean"}; 
		prefTable[109] =  new String [] {"currentMonthColor", Integer.toString(0xffe5e5e5), "int"};
		prefTable[110] =  new String [] {"useExpandedColorScheme","false", "boolean"}; 
		prefTable[111] =  new String [] {"invertedTodayHighlight","false", "boolean"}; 
		prefTable[112] =  new String [] {"c1Background", Integer.toString(0xffe5e5e5), "int"};
		prefTable[113] =  new String [] {"c1Foreground", Integer.toString(0xff000000), "int"};
		prefTable[114] =  new String [] {"c1Holiday", Integer.toString(0xffff0000), "int"};
		prefTable[115] =  new String [] {"c1Sunday", Integer.toString(0xffd66a6a), "int"};
		prefTable[116] =  new String [] {"c1Weekday", Integer.toString(0xff000000), "int"};
		prefTable[117] =  new String [] {"c1Saturday", Integer.toString(0xff707070), "int"};
		prefTable[118] =  new String [] {"c1WeekNumber", Integer.toString(0xff707070), "int"};
		prefTable[119] =  new String [] {"c1Event", Integer.toString(0xffb0b0b0), "int"};
		prefTable[120] =  new String [] {"c1MonthLabelShade", Integer.toString(0xffcccccc), "int"};
		prefTable[121] =  new String [] {"c1Grid", Integer.toString(0xffbbbbbb), "int"};
		prefTable[122] =  new String [] {"c1TodayShade", Integer.toString(0xff55abcc), "int"};
		prefTable[123] =  new String [] {"c1MonthLabel", Integer.toString(0xff000000), "int"};
		prefTable[124] =  new String [] {"c1DayLabel", Integer.toString(0xff000000), "int"};
		prefTable[125] =  new String [] {"c1CountDown", Integer.toString(0xff000000), "int"};
		prefTable[126] =  new String [] {"c1MoonPhase", Integer.toString(0xff000000), "int"};
		prefTable[127] =  new String [] {"c2Background", Integer.toString(0xffe5e5e5), "int"};
		prefTable[128] =  new String [] {"c2Foreground", Integer.toString(0xff000000), "int"};
		prefTable[129] =  new String [] {"c2Holiday", Integer.toString(0xffff0000), "int"};
		prefTable[130] =  new String [] {"c2Sunday", Integer.toString(0xffd66a6a), "int"};
		prefTable[131] =  new String [] {"c2Weekday", Integer.toString(0xff000000), "int"};
		prefTable[132] =  new String [] {"c2Saturday", Integer.toString(0xff707070), "int"};
		prefTable[133] =  new String [] {"c2WeekNumber", Integer.toString(0xff707070), "int"};
		prefTable[134] =  new String [] {"c2Event", Integer.toString(0xffb0b0b0), "int"};
		prefTable[135] =  new String [] {"c2MonthLabelShade", Integer.toString(0xffcccccc), "int"};
		prefTable[136] =  new String [] {"c2Grid", Integer.toString(0xffbbbbbb), "int"};
		prefTable[137] =  new String [] {"c2TodayShade", Integer.toString(0xff55abcc), "int"};
		prefTable[138] =  new String [] {"c2MonthLabel", Integer.toString(0xff000000), "int"};
		prefTable[139] =  new String [] {"c2DayLabel", Integer.toString(0xff000000), "int"};
		prefTable[140] =  new String [] {"c2CountDown", Integer.toString(0xff000000), "int"};
		prefTable[141] =  new String [] {"c2MoonPhase", Integer.toString(0xff000000), "int"};
		prefTable[142] =  new String [] {"c3Background", Integer.toString(0xff9cc3e6), "int"};
		prefTable[143] =  new String [] {"c3Foreground", Integer.toString(0xff000000), "int"};
		prefTable[144] =  new String [] {"c3Holiday", Integer.toString(0xffff0000), "int"};
		prefTable[145] =  new String [] {"c3Sunday", Integer.toString(0xffd66a6a), "int"};
		prefTable[146] =  new String [] {"c3Weekday", Integer.toString(0xff000000), "int"};
		prefTable[147] =  new String [] {"c3Saturday", Integer.toString(0xff707070), "int"};
		prefTable[148] =  new String [] {"c3WeekNumber", Integer.toString(0xff707070), "int"};
		prefTable[149] =  new String [] {"c3Event", Integer.toString(0xffb0b0b0), "int"};
		prefTable[150] =  new String [] {"c3MonthLabelShade", Integer.toString(0xffcccccc), "int"};
		prefTable[151] =  new String [] {"c3Grid", Integer.toString(0xffbbbbbb), "int"};
		prefTable[152] =  new String [] {"c3TodayShade", Integer.toString(0xff55abcc), "int"};
		prefTable[153] =  new String [] {"c3MonthLabel", Integer.toString(0xff000000), "int"};
		prefTable[154] =  new String [] {"c3DayLabel", Integer.toString(0xff000000), "int"};
		prefTable[155] =  new String [] {"c3CountDown", Integer.toString(0xff000000), "int"};
		prefTable[156] =  new String [] {"c3MoonPhase", Integer.toString(0xff000000), "int"};
		prefTable[157] =  new String [] {"c4Background", Integer.toString(0xffe5e594), "int"};
		prefTable[158] =  new String [] {"c4Foreground", Integer.toString(0xff000000), "int"};
		prefTable[159] =  new String [] {"c4Holiday", Integer.toString(0xffff0000), "int"};
		prefTable[160] =  new String [] {"c4Sunday", Integer.toString(0xffd66a6a), "int"};
		prefTable[161] =  new String [] {"c4Weekday", Integer.toString(0xff000000), "int"};
		prefTable[162] =  new String [] {"c4Saturday", Integer.toString(0xff707070), "int"};
		prefTable[163] =  new String [] {"c4WeekNumber", Integer.toString(0xff707070), "int"};
		prefTable[164] =  new String [] {"c4Event", Integer.toString(0xffb0b0b0), "int"};
		prefTable[165] =  new String [] {"c4MonthLabelShade", Integer.toString(0xffcccccc), "int"};
		prefTable[166] =  new String [] {"c4Grid", Integer.toString(0xffbbbbbb), "int"};
		prefTable[167] =  new String [] {"c4TodayShade", Integer.toString(0xff55abcc), "int"};
		prefTable[168] =  new String [] {"c4MonthLabel", Integer.toString(0xff000000), "int"};
		prefTable[169] =  new String [] {"c4DayLabel", Integer.toString(0xff000000), "int"};
		prefTable[170] =  new String [] {"c4CountDown", Integer.toString(0xff000000), "int"};
		prefTable[171] =  new String [] {"c4MoonPhase", Integer.toString(0xff000000), "int"};
		prefTable[172] =  new String [] {"showJulianCalendarInfoLine","false", "boolean"}; 
		prefTable[173] =  new String [] {"eventsExportProfileOnly", "true","boolean"}; 
		prefTable[174] =  new String [] {"eventsExportPublicView", "false","boolean"}; 
		prefTable[175] =  new String [] {"eventsExportBusyTime", "false","boolean"}; 
		prefTable[176] =  new String [] {"eventsImportProfileOnly", "true","boolean"}; 
		prefTable[177] =  new String [] {"showObservedHolidayDate", "false","boolean"}; 
		// locale sits at 178, the last row written. It is also one of the profile-wide keys
		// written to profileSettings.txt.
		prefTable[178] = new String [] {"locale","English","string"};
		// Sentinel with type empty. The write loop stops at numberPrefs (179), so this row is not
		// written, and its type matches none that the readers handle.
		prefTable[179] =  new String [] {"lastDefined","empty","empty"};
		// The six keys also stored in profileSettings.txt, plus a sentinel that profileElements
		// leaves out.
		String profilePrefs[][] = {{"selectProfileAtStart", "true", "boolean"}, {"showOnlyProfileEvents", "true", "boolean"}, {"showAllEventsWithBaseProfile", "true", "boolean"}, {"showProfileIdLabel", "true", "boolean"}, {"defaultProfile", "0", "int"}, {"locale","English","string"}, {"lastDefined","empty","empty"}};
		// Set on every call, so the loop bounds below match the table sizes built here.
		profileElements = 6;
		numberPrefs = 179;
		// Normal path: each value is replaced by the live preference, and the default argument
		// covers keys that are missing.
		if (!initializeProfile) {
			prefs=PreferenceManager.getDefaultSharedPreferences(this);
			prefTable[0][1]=prefs.getString("firstDay","Sunday");
			prefTable[1][1]=prefs.getString("showToday", "Blue Background"); // Does this need to be Integer?
			prefTable[2][1]=prefs.getBoolean("showHolidays",true) + "";
			prefTable[3][1]=prefs.getString("country", "United States");
			prefTable[4][1]=prefs.getString("language", "English");
			prefTable[5][1]=prefs.getBoolean("threeMonthView", true)+""; 
			prefTable[6][1]=prefs.getBoolean("oneMonthView", true)+""; 
			prefTable[7][1]=prefs.getBoolean("exitConfirm", true)+"";
			prefTable[8][1]=prefs.getBoolean("backKey", true)+"";
			prefTable[9][1]=prefs.getBoolean("backKeyExit", false)+"";
			prefTable[10][1]=prefs.getString("portraitRowColumn", "Rows"); 
			prefTable[11][1]=prefs.getString("landscapeRowColumn", "Rows"); 
			prefTable[12][1]=prefs.getString("sundayColor", "Pale Red");
			prefTable[13][1]=prefs.getString("saturdayColor", "Pale Black");
			prefTable[14][1]=prefs.getString("holidayColor", "Red"); 
			prefTable[15][1]=prefs.getBoolean("useCustomCurrent", false)+"";
			prefTable[16][1]=prefs.getBoolean("useCustomNotCurrent", false)+"";
			prefTable[17][1]=Integer.toString(prefs.getInt("customCurrentBackground", 0xffe5e5e5));
			prefTable[18][1]=Integer.toString(prefs.getInt("customNotCurrentBackground", 0xff9cc3e6)); 
			prefTable[19][1]=prefs.getBoolean("portrait3by4", true)+"";
			prefTable[20][1]=prefs.getBoolean("gridHighlight", true)+""; 
			prefTable[21][1]=prefs.getBoolean("useCustomForeground", false)+"";
			prefTable[22][1]=Integer.toString(prefs.getInt("customForeground", 0xff000000)); 
			prefTable[23][1]=prefs.getBoolean("drawGrid", true)+""; 
			prefTable[24][1]=prefs.getBoolean("useDrawGridColor", false)+"";
			prefTable[25][1]=Integer.toString(prefs.getInt("customDrawGridColor", 0xffbbbbbb)); 
			prefTable[26][1]=prefs.getBoolean("shadeMonthLabel", true)+""; 
			prefTable[27][1]=prefs.getBoolean("useShadeMonthLabelColor", false)+"";
			prefTable[28][1]=Integer.toString(prefs.getInt("customShadeMonthLabelColor", 0xffcccccc)); 
			prefTable[29][1]=prefs.getBoolean("useEventColor", false)+"";
			prefTable[30][1]=Integer.toString(prefs.getInt("customEventColor", 0xffb0b0b0)); 
			prefTable[31][1]=prefs.getBoolean("diffBackground", true)+"";
			prefTable[32][1]=prefs.getBoolean("newAAFormat", true)+"";
			prefTable[33][1]=prefs.getBoolean("smallHelpFont", true)+"";
			prefTable[34][1]=prefs.getBoolean("autoInputClear", true)+"";
			prefTable[35][1]=Integer.toString(prefs.getInt("customShowTodayColor", 0xff55abcc));
			prefTable[36][1]=Integer.toString(prefs.getInt("customHolidayColor", 0xffff0000));
			prefTable[37][1]=Integer.toString(prefs.getInt("customSundayColor", 0xffd66a6a));
			prefTable[38][1]=Integer.toString(prefs.getInt("customSaturdayColor", 0xff707070));
			prefTable[39][1]=prefs.getString("weekdayColor", "Foreground"); 
			prefTable[40][1]=Integer.toString(prefs.getInt("customWeekdayColor", 0xff000000));
			prefTable[41][1]=prefs.getBoolean("changeThreeMonths", false)+""; 
			prefTable[42][1]=prefs.getBoolean("sixMonthView", true)+"";
			prefTable[43][1]=prefs.getBoolean("entryFromOneDisable", false)+"";
			prefTable[44][1]=prefs.getBoolean("changeViewOnSwipe", false)+"";
			prefTable[45][1]=prefs.getBoolean("twelveMonthView", true)+"";
			prefTable[46][1]=prefs.getString("startUpView", "Twelve Month View");
			prefTable[47][1]=prefs.getBoolean("backKeyExitEnable", true)+"";
			prefTable[48][1]=prefs.getBoolean("useMultiEventIcon",false)+"";
			prefTable[49][1]=prefs.getBoolean("useListHeader",false)+"";
			prefTable[50][1]=prefs.getBoolean("useListFormatDDMM",false)+"";
			prefTable[51][1]=prefs.getBoolean("flashEventsNotice",false)+"";
			prefTable[52][1]=prefs.getBoolean("flashEventsNoticeLong",false)+"";
			prefTable[53][1]=prefs.getBoolean("flashEventsAtStartup",false)+"";
			prefTable[54][1]=prefs.getString("eventDateFormat", "MM/DD/YYYY");
			prefTable[55][1]=prefs.getString("eventSortOrder", "Year Month Day");
			prefTable[56][1]=prefs.getBoolean("eventYearCast",true)+"";
			prefTable[57][1]=prefs.getBoolean("useProfiles",false)+"";
			prefTable[58][1]=prefs.getBoolean("selectProfileAtStart",true)+"";
			prefTable[59][1]=prefs.getBoolean("showOnlyProfileEvents",true)+""; 
			prefTable[60][1]=prefs.getBoolean("showAllEventsWithBaseProfile",true)+""; 
			prefTable[61][1]=prefs.getBoolean("showProfileIdLabel", true)+"";
			// firstRun is written as false rather than read, so restoring this file can only set
			// firstRun to false.
			prefTable[62][1]="false";
			prefTable[63][1]=Integer.toString(prefs.getInt("defaultProfile", 0));
			prefTable[64][1]=prefs.getBoolean("showWeekNumber", false)+"";
			prefTable[65][1]=prefs.getString("weekOneOne", "January 1");
			prefTable[66][1]=prefs.getString("weekNumberColor", "Pale Black");
			prefTable[67][1]=Integer.toString(prefs.getInt("customWeekNumberColor", 0xff707070));
			prefTable[68][1]=prefs.getBoolean("showAllEventsProfile", false)+""; 
			prefTable[69][1]=prefs.getBoolean("hideCountryLabel", false)+""; 
			prefTable[70][1]=prefs.getBoolean("needMenuButton", true)+""; 
			prefTable[71][1]=prefs.getBoolean("changeMenuButton", false)+"";
			prefTable[72][1]=prefs.getBoolean("detailedAllHolidayList", false)+"";
			prefTable[73][1]=prefs.getBoolean("newerTheme",true)+""; 
			prefTable[74][1]=prefs.getBoolean("darkTheme",false)+""; 
			prefTable[75][1]=prefs.getBoolean("recurrenceEnabled",false)+"";
			prefTable[76][1]=prefs.getBoolean("useEventDateFormat",true)+"";
			prefTable[77][1]=prefs.getBoolean("showMoonPhase",false)+"";
			prefTable[78][1]=prefs.getBoolean("specialView",false)+"";
			prefTable[79][1]=prefs.getString("specialViewYear","2017");
			prefTable[80][1]=prefs.getString("specialViewStartMonth","9");
			prefTable[81][1]=prefs.getBoolean("countDownOn",false)+"";
			prefTable[82][1]=prefs.getString("countDownDescription","");
			prefTable[83][1]=prefs.getString("countDownDate","");
			prefTable[84][1]=prefs.getBoolean("displayCountdownLabel",true)+"";
			prefTable[85][1]=prefs.getBoolean("addDateToCountdownLabel",true)+"";
			prefTable[86][1]=prefs.getBoolean("todayButton",false)+"";
			prefTable[87][1]=prefs.getBoolean("gotoButton",false)+"";
			prefTable[88][1]=prefs.getBoolean("lowerMenuButton",true)+"";
			prefTable[89][1]=prefs.getBoolean("singleMonthExtraDays",false)+"";
			prefTable[90][1]=prefs.getBoolean("eventEntryScreenShowInfoButtonEnabled",false)+"";
			prefTable[91][1]=prefs.getBoolean("showDayInfoEnabled",false)+"";
			prefTable[92][1]=prefs.getBoolean("useEventFontSkew",true)+"";
			prefTable[93][1]=prefs.getBoolean("specialViewYearNoAuto",true)+"";
			prefTable[94][1]=prefs.getBoolean("useCustomCountryLabel",false)+"";
			prefTable[95][1]=prefs.getString("customCountryLabel","");
			prefTable[96][1]=prefs.getBoolean("eventListUseCurrentYear",false)+"";
			prefTable[97][1]=prefs.getBoolean("addMonthNumber",false)+"";
			prefTable[98][1]=prefs.getBoolean("leftRightButtons",false)+"";
			prefTable[99][1]=prefs.getBoolean("useDiffPastFutureBackground",false)+""; 
			prefTable[100][1]=prefs.getBoolean("useCustomPastBackground",false)+""; 
			prefTable[101][1]= Integer.toString(prefs.getInt("customPastBackground", 0xff9cc3e6));
			prefTable[102][1]=prefs.getBoolean("useCustomFutureBackground",false)+""; 
			prefTable[103][1]= Integer.toString(prefs.getInt("customFutureBackground",0xffe5e594));
			prefTable[104][1]=prefs.getBoolean("keepScreenOn",false)+""; 
			prefTable[105][1]=prefs.getBoolean("autoDateRoll",false)+""; 
			prefTable[106][1]=prefs.getBoolean("firstPositionThreeMonth",false)+""; 
			prefTable[107][1]=prefs.getBoolean("showLegendEnabled",false)+""; 
			prefTable[108][1]=prefs.getBoolean("useCurrentMonthBackground",false)+""; 
			prefTable[109][1]= Integer.toString(prefs.getInt("currentMonthColor", 0xffe5e5e5));
			prefTable[110][1]=prefs.getBoolean("useExpandedColorScheme",false)+""; 
			prefTable[111][1]=prefs.getBoolean("invertedTodayHighlight",false)+""; 
			prefTable[112][1]=Integer.toString(prefs.getInt("c1Background", 0xffe5e5e5));
			prefTable[113][1]=Integer.toString(prefs.getInt("c1Foreground", 0xff000000));
			prefTable[114][1]=Integer.toString(prefs.getInt("c1Holiday", 0xffff0000));
			prefTable[115][1]=Integer.toString(prefs.getInt("c1Sunday", 0xffd66a6a));
			prefTable[116][1]=Integer.toString(prefs.getInt("c1Weekday", 0xff000000));
			prefTable[117][1]=Integer.toString(prefs.getInt("c1Saturday",0xff707070));
			prefTable[118][1]=Integer.toString(prefs.getInt("c1WeekNumber", 0xff707070));
			prefTable[119][1]=Integer.toString(prefs.getInt("c1Event", 0xffb0b0b0));
			prefTable[120][1]=Integer.toString(prefs.getInt("c1MonthLabelShade", 0xffcccccc));
			prefTable[121][1]=Integer.toString(prefs.getInt("c1Grid",0xffbbbbbb));
			prefTable[122][1]=Integer.toString(prefs.getInt("c1TodayShade",0xff55abcc));
			prefTable[123][1]=Integer.toString(prefs.getInt("c1MonthLabel",0xff000000));
			prefTable[124][1]=Integer.toString(prefs.getInt("c1DayLabel",0xff000000));
			prefTable[125][1]=Integer.toString(prefs.getInt("c1CountDown",0xff000000));
			prefTable[126][1]=Integer.toString(prefs.getInt("c1MoonPhase",0xff000000));
			prefTable[127][1]=Integer.toString(prefs.getInt("c2Background", 0xffe5e5e5));
			prefTable[128][1]=Integer.toString(prefs.getInt("c2Foreground", 0xff000000));
			prefTable[129][1]=Integer.toString(prefs.getInt("c2Holiday", 0xffff0000));
			prefTable[130][1]=Integer.toString(prefs.getInt("c2Sunday", 0xffd66a6a));
			prefTable[131][1]=Integer.toString(prefs.getInt("c2Weekday", 0xff000000));
			prefTable[132][1]=Integer.toString(prefs.getInt("c2Saturday",0xff707070));
			prefTable[133][1]=Integer.toString(prefs.getInt("c2WeekNumber", 0xff707070));
			prefTable[134][1]=Integer.toString(prefs.getInt("c2Event", 0xffb0b0b0));
			prefTable[135][1]=Integer.toString(prefs.getInt("c2MonthLabelShade", 0xffcccccc));
			prefTable[136][1]=Integer.toString(prefs.getInt("c2Grid",0xffbbbbbb));
			prefTable[137][1]=Integer.toString(prefs.getInt("c2TodayShade",0xff55abcc));
			prefTable[138][1]=Integer.toString(prefs.getInt("c2MonthLabel",0xff000000));
			prefTable[139][1]=Integer.toString(prefs.getInt("c2DayLabel",0xff000000));
			prefTable[140][1]=Integer.toString(prefs.getInt("c2CountDown",0xff000000));
			prefTable[141][1]=Integer.toString(prefs.getInt("c2MoonPhase",0xff000000));
			prefTable[142][1]= Integer.toString(prefs.getInt("c3Background",0xff9cc3e6));
			prefTable[143][1]=Integer.toString(prefs.getInt("c3Foreground", 0xff000000));
			prefTable[144][1]=Integer.toString(prefs.getInt("c3Holiday", 0xffff0000));
			prefTable[145][1]=Integer.toString(prefs.getInt("c3Sunday", 0xffd66a6a));
			prefTable[146][1]=Integer.toString(prefs.getInt("c3Weekday", 0xff000000));
			prefTable[147][1]=Integer.toString(prefs.getInt("c3Saturday",0xff707070));
			prefTable[148][1]=Integer.toString(prefs.getInt("c3WeekNumber", 0xff707070));
			prefTable[149][1]=Integer.toString(prefs.getInt("c3Event", 0xffb0b0b0));
			prefTable[150][1]=Integer.toString(prefs.getInt("c3MonthLabelShade", 0xffcccccc));
			prefTable[151][1]=Integer.toString(prefs.getInt("c3Grid",0xffbbbbbb));
			prefTable[152][1]=Integer.toString(prefs.getInt("c3TodayShade",0xff55abcc));
			prefTable[153][1]=Integer.toString(prefs.getInt("c3MonthLabel",0xff000000));
			prefTable[154][1]=Integer.toString(prefs.getInt("c3DayLabel",0xff000000));
			prefTable[155][1]=Integer.toString(prefs.getInt("c3CountDown",0xff000000));
			prefTable[156][1]=Integer.toString(prefs.getInt("c3MoonPhase",0xff000000));
			prefTable[157][1]=Integer.toString(prefs.getInt("c4Background", 0xffe5e594));
			prefTable[158][1]=Integer.toString(prefs.getInt("c4Foreground", 0xff000000));
			prefTable[159][1]=Integer.toString(prefs.getInt("c4Holiday", 0xffff0000));
			prefTable[160][1]=Integer.toString(prefs.getInt("c4Sunday", 0xffd66a6a));
			prefTable[161][1]=Integer.toString(prefs.getInt("c4Weekday", 0xff000000));
			prefTable[162][1]=Integer.toString(prefs.getInt("c4Saturday",0xff707070));
			prefTable[163][1]=Integer.toString(prefs.getInt("c4WeekNumber", 0xff707070));
			prefTable[164][1]=Integer.toString(prefs.getInt("c4Event", 0xffb0b0b0));
			prefTable[165][1]=Integer.toString(prefs.getInt("c4MonthLabelShade", 0xffcccccc));
			prefTable[166][1]=Integer.toString(prefs.getInt("c4Grid",0xffbbbbbb));
			prefTable[167][1]=Integer.toString(prefs.getInt("c4TodayShade",0xff55abcc));
			prefTable[168][1]=Integer.toString(prefs.getInt("c4MonthLabel",0xff000000));
			prefTable[169][1]=Integer.toString(prefs.getInt("c4DayLabel",0xff000000));
			prefTable[170][1]=Integer.toString(prefs.getInt("c4CountDown",0xff000000));
			prefTable[171][1]=Integer.toString(prefs.getInt("c4MoonPhase",0xff000000));
			prefTable[172][1]=prefs.getBoolean("showJulianCalendarInfoLine", false)+"";
			prefTable[173][1]=prefs.getBoolean("eventsExportProfileOnly", true)+""; 
			prefTable[174][1]=prefs.getBoolean("eventsExportPublicView",false)+""; 
			prefTable[175][1]=prefs.getBoolean("eventsExportBusyTime",false)+""; 
			prefTable[176][1]=prefs.getBoolean("eventsImportProfileOnly", true)+""; 
			prefTable[177][1]=prefs.getBoolean("showObservedHolidayDate",false)+"";  
			prefTable[178][1]= prefs.getString("locale","English");

			// Only reached when initializeProfile is false.
			if (initialProfile) {
				prefTable[57][1]="true"; // Ensure Profile Use when creating initial preferencesBase.txts for new installs.
			}
		}
		else {
			prefTable[57][1]="true"; // Select useProfiles on initialization
		}
		String profiles = ""; 
		// Builds one line per row, for example showHolidays, tab, true, tab, boolean, newline.
		for (int i=0; i< numberPrefs; i++) {
			profiles = profiles + prefTable[i][0] + "\t" + prefTable[i][1] + "\t" + prefTable[i][2] +  "\n";
		}
		// These are read from live preferences in both branches above, so profileSettings.txt
		// reflects current settings even when the main file receives defaults.
		profilePrefs[0][1] = prefs.getBoolean("selectProfileAtStart", true) + "";
		profilePrefs[1][1] = prefs.getBoolean("showOnlyProfileEvents", true) + "";
		profilePrefs[2][1] = prefs.getBoolean("showAllEventsWithBaseProfile", true) + "";
		profilePrefs[3][1] = prefs.getBoolean("showProfileIdLabel", true) + "";
		profilePrefs[4][1] = prefs.getInt("defaultProfile", 0) + "";
		profilePrefs[5][1] = prefs.getString("locale","English");
		String profileSettings = "";
		for (int i=0; i< profileElements; i++) {
			profileSettings=profileSettings + profilePrefs[i][0] + "\t" + profilePrefs[i][1] + "\t" + profilePrefs[i][2] + "\n";;
		}

		try 
		{

			// MODE_PRIVATE replaces any earlier content of the file.
			OutputStreamWriter out = new OutputStreamWriter(openFileOutput(fileName, MODE_PRIVATE));
			out.write(profiles);
			out.flush();
			out.close();
			// silent hides only the success message. The failure toast in the catch below shows
			// regardless.
			if (!silent) {
				Toast.makeText(this, R.string.PreferencesSaved,Toast.LENGTH_SHORT).show();
			}

		}
		catch (java.io.IOException e) 
		{
			Toast.makeText(this, R.string.FailedtoSavePreferences,Toast.LENGTH_LONG).show();
		}
		try 
		{

			// There is one profileSettings.txt for all profiles, so every backup overwrites it
			// whatever fileName is. A failure here does not undo the main file already written
			// above.
			OutputStreamWriter out = new OutputStreamWriter(openFileOutput("profileSettings.txt", MODE_PRIVATE));
			out.write(profileSettings);
			out.flush();
			out.close();

		}
		catch (java.io.IOException e) 
		{
			Toast.makeText(this, R.string.FailedtoSaveProfilePreferences,Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Copies each typed line of fileName into preferences, commits, then does the same with
	 * profileSettings.txt. Keys in profileSettings.txt therefore win over the same keys in the
	 * main file, and keys absent from both files keep their current values.
	 */
	public void restoreAll() {
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor=prefs.edit();
		try 
		{

			// A missing file makes openFileInput throw FileNotFoundException, which is an
			// IOException, so the catch below shows its toast even when silent is set.
			InputStream instream = openFileInput(fileName);
			if (instream != null) 
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				int colPos;
				while (( line = buffreader.readLine()) != null) {
					// Each line is a key, a tab, a value, a tab and a type. The first tab ends the
					// key, the next tab in the remainder ends the value, and everything after that
					// tab is the type.
					colPos = line.indexOf("\t");
					String prefName = line.substring(0,colPos);
					line = line.substring(colPos+1);
					colPos = line.indexOf("\t");
					String prefType = line.substring(colPos+1);
					// For the line showHolidays, tab, true, tab, boolean: prefName is
					// showHolidays, the remainder is true, tab, boolean, prefValue is true and
					// prefType is boolean.
					String prefValue = line.substring(0,colPos);
					// A row whose type is not string, boolean or int writes nothing.
					if (prefType.equals("string")) {
						editor.putString(prefName, prefValue);
					}
					if (prefType.equals("boolean")) {
						// Any boolean text other than exactly true is stored as false.
						if (prefValue.equals("true")) {
							editor.putBoolean(prefName, true);
						}
						else {
							editor.putBoolean(prefName, false);
						}
					}
					if (prefType.equals("int")) {
						// Accepts the negative decimal form that backupAll writes, for example
						// -16777216 for 0xff000000.
						editor.putInt(prefName, Integer.parseInt(prefValue));
					}
				}
				// Committed before the second file is opened. If profileSettings.txt is missing,
				// the main file's values are kept and only the error toast appears.
				editor.commit();
				buffreader.close();
				inputreader.close();
				instream.close();
				// Profile-wide keys from the shared file override whatever the per-profile file
				// has just set.
				InputStream is = openFileInput("profileSettings.txt");
				if (is != null) 
				{
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader reader = new BufferedReader(isr);
					String line2;
					int colPos2;
					while (( line2 = reader.readLine()) != null) {
						colPos2 = line2.indexOf("\t");
						String prefName = line2.substring(0,colPos2);
						line2 = line2.substring(colPos2+1);
						colPos2 = line2.indexOf("\t");
						String prefType = line2.substring(colPos2+1);
						String prefValue = line2.substring(0,colPos2);
						if (prefType.equals("string")) {
							editor.putString(prefName, prefValue);
						}
						if (prefType.equals("boolean")) {
							if (prefValue.equals("true")) {
								editor.putBoolean(prefName, true);
							}
							else {
								editor.putBoolean(prefName, false);
							}
						}
						if (prefType.equals("int")) {
							editor.putInt(prefName, Integer.parseInt(prefValue));
						}
					}
					editor.commit();
					reader.close();
					isr.close();

					is.close();

				}
			}
			else
			{
				if (!silent) {
					Toast.makeText(this, R.string.FailedtoLoadPreferencesnofileavailable,Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (java.io.IOException e) 
		{
			Toast.makeText(this, R.string.FailedtoLoadPreferencesnofileavailable,Toast.LENGTH_LONG).show();
		}
		return;

	}

	/**
	 * Scans the base file for the showAllEventsProfile row and stores its value in showAllEvents.
	 * The type column is not read, and no preference is changed.
	 */
	private void checkAllEventState() {
		try 
		{

			InputStream instream = openFileInput(baseFileName);
			if (instream != null) 
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				int colPos;
				while (( line = buffreader.readLine()) != null) {
					colPos = line.indexOf("\t");
					String prefName = line.substring(0,colPos);
					line = line.substring(colPos+1);
					colPos = line.indexOf("\t");
					String prefValue = line.substring(0,colPos);
					// If the key appears more than once, the last row wins.
					if (prefName.equals("showAllEventsProfile")) {
						if (prefValue.equals("true")) {
							showAllEvents = true;
						}
						else {
							showAllEvents = false;
						}

					}

				}
				buffreader.close();
				inputreader.close();

			}
			instream.close();
		}
		catch (java.io.IOException e) 
		{
			Toast.makeText(this, R.string.FailedtoCheckPreferencesnofileavailable,Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Reads sourceName line by line and writes the joined text to targetName, replacing that file.
	 * A missing source throws before the target is opened, so the target is left unchanged and the
	 * copy-failure toast shows.
	 */
	void copyFile(String sourceName, String targetName) {
		try {
			InputStream is = openFileInput(sourceName);
			String profileData = "";
			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader reader = new BufferedReader(isr);
				String line;
				while (( line = reader.readLine()) != null) {
					// A newline is appended after every line, so the copy ends with one even if
					// the source did not.
					profileData = profileData + line + "\n";
				}
			}
			is.close();
			OutputStreamWriter out = new OutputStreamWriter(openFileOutput(targetName, MODE_PRIVATE));
			out.write(profileData);
			out.flush();
			out.close();
		}
		catch (java.io.IOException e) {
			Toast.makeText(this, R.string.FailedtoCopyPreferences,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Works like the first half of restoreAll, but reads only fileName, ignores
	 * profileSettings.txt and skips five keys that control profile use. showProfileIdLabel and
	 * locale are not in that list, so they are imported.
	 */
	void importFile() {
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor=prefs.edit();
		try 
		{

			InputStream instream = openFileInput(fileName);
			if (instream != null) 
			{
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line;
				int colPos;
				while (( line = buffreader.readLine()) != null) {
					colPos = line.indexOf("\t");
					String prefName = line.substring(0,colPos);
					// Skipped rows leave these keys at their current values, so loading a file
					// this way cannot change useProfiles, the profile start options or the default
					// profile.
					if (prefName.equals("useProfiles") || prefName.equals("selectProfileAtStart") || prefName.equals("showOnlyProfileEvents") 
							|| prefName.equals("showAllEventsWithBaseProfile") || prefName.equals("defaultProfile")) {
						// bypass import function
					}
					else {
						line = line.substring(colPos+1);
						colPos = line.indexOf("\t");
						String prefType = line.substring(colPos+1);
						String prefValue = line.substring(0,colPos);
						if (prefType.equals("string")) {
							editor.putString(prefName, prefValue);
						}
						if (prefType.equals("boolean")) {
							if (prefValue.equals("true")) {
								editor.putBoolean(prefName, true);
							}
							else {
								editor.putBoolean(prefName, false);
							}
						}
						if (prefType.equals("int")) {
							editor.putInt(prefName, Integer.parseInt(prefValue));
						}
					}
				}
				// A single commit after the whole file has been read.
				editor.commit();
				buffreader.close();
				inputreader.close();
				instream.close();
			}
			else
			{
				if (!silent) {
					Toast.makeText(this, R.string.FailedtoLoadPreferencesnofileavailable,Toast.LENGTH_LONG).show();
				}
			}
		}
		catch (java.io.IOException e) 
		{
			Toast.makeText(this, R.string.FailedtoLoadPreferencesnofileavailable,Toast.LENGTH_LONG).show();
		}
		return;

	}

	/**
	 * Turns a named color preference into an ARGB int; custom is the int key read for the two
	 * custom choices. For example, sundayColor set to Pale Red gives 0xffd66a6a. A missing
	 * preference reads as the placeholder haveit, matches no case and gives black.
	 */
	private int checkColor(String preference, String custom) {
		int cvalue; 
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		String preferenceGet= prefs.getString(preference, "haveit");
		switch (preferenceGet) { 
		case "Black": cvalue = 0xff000000; break;
		case "Red": cvalue = 0xffff0000; break;
		case "Blue Background": cvalue = 0xff55abcc; break;
		case "Green Background": cvalue = 0xff00ff72; break;
		case "Yellow Background": cvalue = 0xffffff83; break;
		// Uses the custom foreground only when useCustomForeground is true; otherwise it continues
		// to the black assignment after the if.
		case "Foreground": if (prefs.getBoolean("useCustomForeground", false)) {
			cvalue = prefs.getInt("customForeground", 0xff000000);
			break;
		} 
		cvalue = 0xff000000; break;
		case "Pale Red": cvalue = 0xffd66a6a; break;
		case "Pale Black": cvalue = 0xff707070; break;
		// The two custom entries differ only in the fallback used when the custom int is missing:
		// the today blue for Custom Color Background, black for Custom.
		case "Custom Color Background": cvalue = prefs.getInt(custom, 0xff55abcc); break;
		case "Custom": cvalue = prefs.getInt(custom, 0xff000000); break;
		default: cvalue = 0xff000000; 
		}
		return cvalue;
	}
	/**
	 * Computes all 60 expanded color keys (c1 to c4, each with fifteen roles) from the legacy
	 * settings, overwrites any stored values, commits once and shows a toast.
	 */
	void legacyToExpanded() {
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		Editor editor=prefs.edit();
		// c1 takes the current-month color only when that option is on; otherwise it gets the
		// light gray default.
		editor.putInt("c1Background", prefs.getBoolean("useCurrentMonthBackground", false) ? prefs.getInt("currentMonthColor", 0xffe5e5e5) : 0xffe5e5e5);
		// c2 uses the custom current background when enabled, else the same light gray.
		editor.putInt("c2Background", prefs.getBoolean("useCustomCurrent", false) ? prefs.getInt("customCurrentBackground", 0xffe5e5e5) : 0xffe5e5e5);
		// Without a separate background, c3 and c4 take the c2 background
		editor.putInt("c3Background", !prefs.getBoolean("diffBackground", true) ? prefs.getBoolean("useCustomCurrent", false) ? prefs.getInt("customCurrentBackground", 0xffe5e5e5) : 0xffe5e5e5 : prefs.getBoolean("useDiffPastFutureBackground", false) ? prefs.getBoolean("useCustomPastBackground", false) ? prefs.getInt("customPastBackground", 0xff9cc3e6) : 0xff9cc3e6  : prefs.getBoolean("useCustomNotCurrent", false) ? prefs.getInt("customNotCurrentBackground", 0xff9cc3e6) : 0xff9cc3e6);
		// Follows the same three-way choice as c3, using the future settings. With diffBackground
		// false it copies c2's rule; otherwise it uses the past or future backgrounds if
		// useDiffPastFutureBackground is on, else the not-current background. Example:
		// diffBackground true, useDiffPastFutureBackground false and useCustomNotCurrent false
		// give 0xff9cc3e6 for both c3 and c4.
		editor.putInt("c4Background",  !prefs.getBoolean("diffBackground", true) ? prefs.getBoolean("useCustomCurrent", false) ? prefs.getInt("customCurrentBackground", 0xffe5e5e5) : 0xffe5e5e5 : prefs.getBoolean("useDiffPastFutureBackground", false) ? prefs.getBoolean("useCustomFutureBackground", false) ? prefs.getInt("customFutureBackground", 0xffe5e594) : 0xffe5e594  : prefs.getBoolean("useCustomNotCurrent", false) ? prefs.getInt("customNotCurrentBackground", 0xff9cc3e6) : 0xff9cc3e6);
		int foreground;
		// One foreground value feeds five roles in each scheme: Foreground, MonthLabel, DayLabel,
		// CountDown and MoonPhase.
		if (prefs.getBoolean("useCustomForeground", false)) {
			foreground = prefs.getInt("customForeground", 0xff000000);
		}
		else {
			foreground = 0xff000000;
		}
		// i runs from 1 to 4, one pass for each key prefix c1 to c4.
		for (int i = 1; i < 5; i++) {
			editor.putInt("c" + i + "Foreground", foreground);
		}
		// Named colors go through checkColor, so a legacy choice such as Red becomes 0xffff0000 in
		// all four schemes.
		int holidayColor = checkColor("holidayColor","customHolidayColor");
		for (int i = 1; i < 5; i++) {
			editor.putInt("c" + i + "Holiday", holidayColor);
		}
		int sundayColor = checkColor("sundayColor","customSundayColor");
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "Sunday", sundayColor);
		}
		int weekdayColor = checkColor("weekdayColor","customWeekdayColor");
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "Weekday", weekdayColor);
		}
		int saturdayColor = checkColor("saturdayColor","customSaturdayColor");
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "Saturday", saturdayColor);
		}
		int weekNumberColor = checkColor("weekNumberColor","customWeekNumberColor");
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "WeekNumber", weekNumberColor);
		}
		int eventColor;
		if (prefs.getBoolean("useEventColor", false)) {
			eventColor = prefs.getInt("customEventColor", 0xffb0b0b0);
		}
		else {
			eventColor = 0xffb0b0b0;
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "Event", eventColor);
		}
		int monthLabelShade;
		// The custom shade is used only when gridHighlight is also on; otherwise the default
		// 0xffcccccc applies.
		if (prefs.getBoolean("gridHighlight", true) && prefs.getBoolean("useShadeMonthLabelColor", false)) {
			monthLabelShade = prefs.getInt("customShadeMonthLabelColor", 0xffcccccc);
		}
		else {
			monthLabelShade = 0xffcccccc;
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "MonthLabelShade", monthLabelShade);
		}
		int gridColor;
		// The grid color follows the same rule: both flags must be on, else 0xffbbbbbb.
		if (prefs.getBoolean("gridHighlight", true) && prefs.getBoolean("useDrawGridColor", false)) {
			gridColor = prefs.getInt("customDrawGridColor", 0xffbbbbbb);
		}
		else {
			gridColor = 0xffbbbbbb;
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "Grid", gridColor);
		}
		// showToday holds names such as Blue Background, which checkColor maps to 0xff55abcc.
		// Custom Color Background reads customShowTodayColor instead.
		int todayShadeColor = checkColor("showToday","customShowTodayColor");
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "TodayShade", todayShadeColor);
		}
		// The remaining four roles reuse the foreground computed above.
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "MonthLabel", foreground);
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "DayLabel", foreground);
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "CountDown", foreground);
		}
		for (int j = 1; j < 5; j++) {
			editor.putInt("c" + j + "MoonPhase", foreground);
		}
		// All 60 puts are applied in one commit.
		editor.commit();
		// This method does not check silent, so the toast appears whenever it runs.
		Toast.makeText(this, R.string.ExpandedPopulatedwithLegacyValues,Toast.LENGTH_LONG).show();
	}

}
