package net.vellenia.MyYearCalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, read from the default shared preferences that PrefUtilities and the
 * preferences screen write. Keys, types and defaults are those of PrefUtilities.resetAll and
 * backupAll. Values are read once per getInstance or Refresh call, so a caller that commits a
 * change calls Refresh before reading it here. Nothing is ever written back.
 */
public class CalendarSettings {
	private static CalendarSettings instance;
	private Context context;

	/**
	 * Static so that HolidayUtilities can read it without an instance; it holds the value of the
	 * latest read.
	 */
	public static boolean showObservedHolidayDate;

	public boolean addDateToCountdownLabel, autoDateRoll, autoInputClear, backKeyExitEnable,
	changeThreeMonths, changeViewOnSwipe, countDownOn, darkTheme, detailedAllHolidayList,
	displayCountdownLabel, drawGrid, eventEntryScreenShowInfoButtonEnabled, eventListUseCurrentYear,
	eventYearCast, eventsExportBusyTime, eventsExportProfileOnly, eventsExportPublicView,
	eventsImportProfileOnly, firstPositionThreeMonth, firstRun, flashEventsAtStartup,
	flashEventsNotice, flashEventsNoticeLong, gotoButton, hideCountryLabel, invertedTodayHighlight,
	keepScreenOn, leftRightButtons, lowerMenuButton, needMenuButton, newerTheme, recurrenceEnabled,
	selectProfileAtStart, shadeMonthLabel, showAllEventsProfile, showDayInfoEnabled, showHolidays,
	showLegendEnabled, showMoonPhase, showOnlyProfileEvents, showProfileIdLabel, showWeekNumber,
	singleMonthExtraDays, smallHelpFont, specialView, todayButton, useCurrentMonthBackground,
	useCustomCountryLabel, useEventDateFormat, useEventFontSkew, useExpandedColorScheme,
	useListFormatDDMM, useListHeader, useMultiEventIcon, useProfiles;
	/**
	 * These read keys of another name: useBackKey is backKey, backKeyReset is backKeyExit,
	 * entryFromOneDisabled is entryFromOneDisable, showJulianCalendarLine is
	 * showJulianCalendarInfoLine, threeByFour is portrait3by4, and the *MonthViewEnabled flags are
	 * twelveMonthView, sixMonthView, threeMonthView and oneMonthView.
	 */
	public boolean useBackKey, backKeyReset, entryFromOneDisabled, showJulianCalendarLine, threeByFour,
	twelveMonthViewEnabled, sixMonthViewEnabled, threeMonthViewEnabled, oneMonthViewEnabled;
	/**
	 * portraitRow and landscapeRow are true for "Rows" in portraitRowColumn and
	 * landscapeRowColumn, mondayFirst for "Monday" in firstDay, and boxToday for "Box" in
	 * showToday (today is outlined instead of shaded).
	 */
	public boolean portraitRow, landscapeRow, mondayFirst, boxToday;
	/**
	 * From weekOneOne: "ISO 8601" sets iso8601 (weeks from Monday, week 1 holds the first
	 * Thursday); "January 1" sets firstDayOne (week 1 holds January 1). Any other value (the first
	 * full week) leaves both false. These are the isoFormat and US arguments of
	 * CalendarUtilities.weekNumber.
	 */
	public boolean iso8601, firstDayOne;
	/**
	 * The column offset of the first day column in monthArray: 1 exactly when showWeekNumber is
	 * on, else 0.
	 */
	public int weekCol;
	/**
	 * Parsed from the string keys specialViewYear and specialViewStartMonth (month 1 to 12).
	 */
	public int specialViewYear, specialViewStartMonth;
	public int defaultProfile;
	/**
	 * The event colour of the current-year colour set as plain RGB without alpha, e.g. 0xb0b0b0,
	 * the form the highlight table stores.
	 */
	public int eventColor;
	public String country, customCountryLabel, countDownDescription, eventDateFormat, eventSortOrder,
	language, locale, startUpView;
	/**
	 * countDownDate is "yyyy/mm/dd"; a stored "yyyymmdd" is given its slashes here. Any other
	 * non-empty value is kept as it is and also copied to badCountDownDateFormat, which is "" for
	 * a good or empty date.
	 */
	public String countDownDate, badCountDownDateFormat;
	/**
	 * The colour sets of the current month, the current year, and past and future years: the
	 * c1 to c4 keys when useExpandedColorScheme is on, else the legacy colour keys mapped as
	 * PrefUtilities.legacyToExpanded maps them.
	 */
	public ColorSet customCurrentMonthColorSet, customCurrentYearColorSet, customPastYearColorSet,
	customFutureYearColorSet;
	private boolean newAAFormat, exitConfirm, addMonthNumber;
	private SharedPreferences prefs;

	/**
	 * Returns the one instance, with every value read again from the stored preferences.
	 */
	public static CalendarSettings getInstance(Context context) {
		if (instance == null) {
			instance = new CalendarSettings();
		}
		instance.context = context.getApplicationContext();
		instance.Refresh();
		return instance;
	}

	/**
	 * Reads every value again from the stored preferences.
	 */
	public void Refresh() {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		addDateToCountdownLabel = prefs.getBoolean("addDateToCountdownLabel", true);
		autoDateRoll = prefs.getBoolean("autoDateRoll", false);
		autoInputClear = prefs.getBoolean("autoInputClear", true);
		backKeyExitEnable = prefs.getBoolean("backKeyExitEnable", true);
		changeThreeMonths = prefs.getBoolean("changeThreeMonths", false);
		changeViewOnSwipe = prefs.getBoolean("changeViewOnSwipe", false);
		countDownOn = prefs.getBoolean("countDownOn", false);
		darkTheme = prefs.getBoolean("darkTheme", false);
		detailedAllHolidayList = prefs.getBoolean("detailedAllHolidayList", false);
		displayCountdownLabel = prefs.getBoolean("displayCountdownLabel", true);
		drawGrid = prefs.getBoolean("drawGrid", true);
		eventEntryScreenShowInfoButtonEnabled = prefs.getBoolean("eventEntryScreenShowInfoButtonEnabled", false);
		eventListUseCurrentYear = prefs.getBoolean("eventListUseCurrentYear", false);
		eventYearCast = prefs.getBoolean("eventYearCast", true);
		eventsExportBusyTime = prefs.getBoolean("eventsExportBusyTime", false);
		eventsExportProfileOnly = prefs.getBoolean("eventsExportProfileOnly", true);
		eventsExportPublicView = prefs.getBoolean("eventsExportPublicView", false);
		eventsImportProfileOnly = prefs.getBoolean("eventsImportProfileOnly", true);
		firstPositionThreeMonth = prefs.getBoolean("firstPositionThreeMonth", false);
		// Only FirstRun writes this key, so a fresh install reads true.
		firstRun = prefs.getBoolean("firstRun", true);
		flashEventsAtStartup = prefs.getBoolean("flashEventsAtStartup", false);
		flashEventsNotice = prefs.getBoolean("flashEventsNotice", false);
		flashEventsNoticeLong = prefs.getBoolean("flashEventsNoticeLong", false);
		gotoButton = prefs.getBoolean("gotoButton", false);
		hideCountryLabel = prefs.getBoolean("hideCountryLabel", false);
		invertedTodayHighlight = prefs.getBoolean("invertedTodayHighlight", false);
		keepScreenOn = prefs.getBoolean("keepScreenOn", false);
		leftRightButtons = prefs.getBoolean("leftRightButtons", false);
		lowerMenuButton = prefs.getBoolean("lowerMenuButton", true);
		needMenuButton = prefs.getBoolean("needMenuButton", true);
		newerTheme = prefs.getBoolean("newerTheme", true);
		recurrenceEnabled = prefs.getBoolean("recurrenceEnabled", false);
		selectProfileAtStart = prefs.getBoolean("selectProfileAtStart", true);
		shadeMonthLabel = prefs.getBoolean("shadeMonthLabel", true);
		showAllEventsProfile = prefs.getBoolean("showAllEventsProfile", false);
		showDayInfoEnabled = prefs.getBoolean("showDayInfoEnabled", false);
		showHolidays = prefs.getBoolean("showHolidays", true);
		showLegendEnabled = prefs.getBoolean("showLegendEnabled", false);
		showMoonPhase = prefs.getBoolean("showMoonPhase", false);
		showOnlyProfileEvents = prefs.getBoolean("showOnlyProfileEvents", true);
		showProfileIdLabel = prefs.getBoolean("showProfileIdLabel", true);
		showWeekNumber = prefs.getBoolean("showWeekNumber", false);
		singleMonthExtraDays = prefs.getBoolean("singleMonthExtraDays", false);
		smallHelpFont = prefs.getBoolean("smallHelpFont", true);
		specialView = prefs.getBoolean("specialView", false);
		todayButton = prefs.getBoolean("todayButton", false);
		useCurrentMonthBackground = prefs.getBoolean("useCurrentMonthBackground", false);
		useCustomCountryLabel = prefs.getBoolean("useCustomCountryLabel", false);
		useEventDateFormat = prefs.getBoolean("useEventDateFormat", true);
		useEventFontSkew = prefs.getBoolean("useEventFontSkew", true);
		useExpandedColorScheme = prefs.getBoolean("useExpandedColorScheme", false);
		useListFormatDDMM = prefs.getBoolean("useListFormatDDMM", false);
		useListHeader = prefs.getBoolean("useListHeader", false);
		useMultiEventIcon = prefs.getBoolean("useMultiEventIcon", false);
		useProfiles = prefs.getBoolean("useProfiles", false);
		showObservedHolidayDate = prefs.getBoolean("showObservedHolidayDate", false);
		newAAFormat = prefs.getBoolean("newAAFormat", true);
		exitConfirm = prefs.getBoolean("exitConfirm", true);
		addMonthNumber = prefs.getBoolean("addMonthNumber", false);

		useBackKey = prefs.getBoolean("backKey", true);
		backKeyReset = prefs.getBoolean("backKeyExit", false);
		entryFromOneDisabled = prefs.getBoolean("entryFromOneDisable", false);
		showJulianCalendarLine = prefs.getBoolean("showJulianCalendarInfoLine", false);
		threeByFour = prefs.getBoolean("portrait3by4", true);
		twelveMonthViewEnabled = prefs.getBoolean("twelveMonthView", true);
		sixMonthViewEnabled = prefs.getBoolean("sixMonthView", true);
		threeMonthViewEnabled = prefs.getBoolean("threeMonthView", true);
		oneMonthViewEnabled = prefs.getBoolean("oneMonthView", true);
		portraitRow = prefs.getString("portraitRowColumn", "Rows").equals("Rows");
		landscapeRow = prefs.getString("landscapeRowColumn", "Rows").equals("Rows");
		mondayFirst = prefs.getString("firstDay", "Sunday").equals("Monday");
		boxToday = prefs.getString("showToday", "Blue Background").equals("Box");
		String weekOneOne = prefs.getString("weekOneOne", "January 1");
		iso8601 = weekOneOne.equals("ISO 8601");
		firstDayOne = weekOneOne.equals("January 1");
		weekCol = showWeekNumber ? 1 : 0;

		specialViewYear = Integer.parseInt(prefs.getString("specialViewYear", "2017"));
		specialViewStartMonth = Integer.parseInt(prefs.getString("specialViewStartMonth", "9"));
		defaultProfile = prefs.getInt("defaultProfile", 0);

		country = prefs.getString("country", "United States");
		customCountryLabel = prefs.getString("customCountryLabel", "");
		countDownDescription = prefs.getString("countDownDescription", "");
		eventDateFormat = prefs.getString("eventDateFormat", "MM/DD/YYYY");
		eventSortOrder = prefs.getString("eventSortOrder", "Year Month Day");
		language = prefs.getString("language", "English");
		locale = prefs.getString("locale", "English");
		startUpView = prefs.getString("startUpView", "Twelve Month View");

		countDownDate = prefs.getString("countDownDate", "");
		badCountDownDateFormat = "";
		if (countDownDate.matches("[0-9]{8}")) {
			countDownDate = countDownDate.substring(0, 4) + "/" + countDownDate.substring(4, 6) + "/" + countDownDate.substring(6);
		}
		else if (!countDownDate.equals("") && !countDownDate.matches("[0-9]{4}/[0-9]{2}/[0-9]{2}")) {
			badCountDownDateFormat = countDownDate;
		}

		if (useExpandedColorScheme) {
			customCurrentMonthColorSet = expandedColorSet("CustomCurrentMonth", "c1", 0xffe5e5e5);
			customCurrentYearColorSet = expandedColorSet("CustomCurrentYear", "c2", 0xffe5e5e5);
			customPastYearColorSet = expandedColorSet("CustomPastYear", "c3", 0xff9cc3e6);
			customFutureYearColorSet = expandedColorSet("CustomFutureYear", "c4", 0xffe5e594);
		}
		else {
			// The same mapping as PrefUtilities.legacyToExpanded, which writes these values into
			// the c1 to c4 keys.
			int currentMonthBackground = prefs.getBoolean("useCurrentMonthBackground", false) ? prefs.getInt("currentMonthColor", 0xffe5e5e5) : 0xffe5e5e5;
			int currentBackground = prefs.getBoolean("useCustomCurrent", false) ? prefs.getInt("customCurrentBackground", 0xffe5e5e5) : 0xffe5e5e5;
			int notCurrentBackground = prefs.getBoolean("useCustomNotCurrent", false) ? prefs.getInt("customNotCurrentBackground", 0xff9cc3e6) : 0xff9cc3e6;
			int pastBackground = notCurrentBackground;
			int futureBackground = notCurrentBackground;
			// Without a separate background, past and future years take the current-year one.
			if (!prefs.getBoolean("diffBackground", true)) {
				pastBackground = currentBackground;
				futureBackground = currentBackground;
			}
			else if (prefs.getBoolean("useDiffPastFutureBackground", false)) {
				pastBackground = prefs.getBoolean("useCustomPastBackground", false) ? prefs.getInt("customPastBackground", 0xff9cc3e6) : 0xff9cc3e6;
				futureBackground = prefs.getBoolean("useCustomFutureBackground", false) ? prefs.getInt("customFutureBackground", 0xffe5e594) : 0xffe5e594;
			}
			customCurrentMonthColorSet = legacyColorSet("CustomCurrentMonth", currentMonthBackground);
			customCurrentYearColorSet = legacyColorSet("CustomCurrentYear", currentBackground);
			customPastYearColorSet = legacyColorSet("CustomPastYear", pastBackground);
			customFutureYearColorSet = legacyColorSet("CustomFutureYear", futureBackground);
		}
		eventColor = customCurrentYearColorSet.event & 0xffffff;
	}

	public boolean useAAFormat() {
		return newAAFormat;
	}

	public boolean exitConfirm() {
		return exitConfirm;
	}

	/**
	 * Month 1 to 12, named by the app's string resources.
	 */
	public String getMonthName(int month) {
		return CalendarUtilities.monthName(month);
	}

	/**
	 * The month name, followed by its number when addMonthNumber is on, e.g. "March (3)".
	 */
	public String getMonthNameWithNumeric(int month) {
		if (addMonthNumber) {
			return getMonthName(month) + " (" + month + ")";
		}
		return getMonthName(month);
	}

	/**
	 * Builds a colour set from the expanded keys of one slot, e.g. "c1Background" for prefix
	 * "c1"; the defaults are those of the table.
	 */
	private ColorSet expandedColorSet(String name, String c, int background) {
		return new ColorSet(name, prefs.getInt(c + "Background", background),
				prefs.getInt(c + "Foreground", 0xff000000), prefs.getInt(c + "Holiday", 0xffff0000),
				prefs.getInt(c + "Sunday", 0xffd66a6a), prefs.getInt(c + "Weekday", 0xff000000),
				prefs.getInt(c + "Saturday", 0xff707070), prefs.getInt(c + "WeekNumber", 0xff707070),
				prefs.getInt(c + "Event", 0xffb0b0b0), prefs.getInt(c + "MonthLabelShade", 0xffcccccc),
				prefs.getInt(c + "Grid", 0xffbbbbbb), prefs.getInt(c + "TodayShade", 0xff55abcc),
				prefs.getInt(c + "MonthLabel", 0xff000000), prefs.getInt(c + "DayLabel", 0xff000000),
				prefs.getInt(c + "CountDown", 0xff000000), prefs.getInt(c + "MoonPhase", 0xff000000));
	}

	/**
	 * Builds a colour set from the legacy colour keys; only the background differs between the
	 * four sets.
	 */
	private ColorSet legacyColorSet(String name, int background) {
		int foreground = prefs.getBoolean("useCustomForeground", false) ? prefs.getInt("customForeground", 0xff000000) : 0xff000000;
		int event = prefs.getBoolean("useEventColor", false) ? prefs.getInt("customEventColor", 0xffb0b0b0) : 0xffb0b0b0;
		// A custom month-label shade and grid colour apply only while gridHighlight is on.
		int monthLabelShade = prefs.getBoolean("gridHighlight", true) && prefs.getBoolean("useShadeMonthLabelColor", false) ? prefs.getInt("customShadeMonthLabelColor", 0xffcccccc) : 0xffcccccc;
		int grid = prefs.getBoolean("gridHighlight", true) && prefs.getBoolean("useDrawGridColor", false) ? prefs.getInt("customDrawGridColor", 0xffbbbbbb) : 0xffbbbbbb;
		return new ColorSet(name, background, foreground, checkColor("holidayColor", "Red", "customHolidayColor"),
				checkColor("sundayColor", "Pale Red", "customSundayColor"), checkColor("weekdayColor", "Foreground", "customWeekdayColor"),
				checkColor("saturdayColor", "Pale Black", "customSaturdayColor"), checkColor("weekNumberColor", "Pale Black", "customWeekNumberColor"),
				event, monthLabelShade, grid, checkColor("showToday", "Blue Background", "customShowTodayColor"),
				foreground, foreground, foreground, foreground);
	}

	/**
	 * The colour names of PrefUtilities.checkColor; "Custom..." names read the stored custom colour
	 * instead, and an unknown name gives black. A missing name reads as the table default.
	 */
	private int checkColor(String preference, String defaultName, String custom) {
		switch (prefs.getString(preference, defaultName)) {
		case "Black": return 0xff000000;
		case "Red": return 0xffff0000;
		case "Blue Background": return 0xff55abcc;
		case "Green Background": return 0xff00ff72;
		case "Yellow Background": return 0xffffff83;
		case "Foreground": return prefs.getBoolean("useCustomForeground", false) ? prefs.getInt("customForeground", 0xff000000) : 0xff000000;
		case "Pale Red": return 0xffd66a6a;
		case "Pale Black": return 0xff707070;
		case "Custom Color Background": return prefs.getInt(custom, 0xff55abcc);
		case "Custom": return prefs.getInt(custom, 0xff000000);
		default: return 0xff000000;
		}
	}
}
