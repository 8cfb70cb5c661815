/*
 * Drives the calendar's holiday features through the same screens a user would touch: the main
 * calendar, its holiday list, the year and country pickers, and the custom holiday entry forms.
 * Each test starts a fresh main screen with Host.start. It then uses Host.menu, serve and handBack
 * to open each child activity started for a result and feed that result back to its caller. The
 * private helpers at the end wrap those round trips. The checks read the list adapter's rows and
 * header text, the latest toast, the custom holidays table, and the day cells that monthArray
 * returns after a draw.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolidaysTest {

	@Test
	public void settingsCountryHolidaysAreDrawnOnTheCalendarWhileShowHolidaysIsOn() {
		ActivityController<Activity> main = Host.start();
		MyYearCalendar calendar = (MyYearCalendar) main.get();
		// United States is the country before this change, as the list headers in other tests
		// show, so July 4 being unshaded proves the switch took effect.
		setPref(calendar, "country", "Canada");
		assertTrue(drawnAsHoliday(calendar, 7, 1));   // Canada Day
		assertFalse(drawnAsHoliday(calendar, 7, 4));

		// Turning showHolidays off removes the shade even from a holiday of the settings country.
		setPref(calendar, "showHolidays", false);
		assertFalse(drawnAsHoliday(calendar, 7, 1));
	}

	@Test
	public void holidayListShowsTheYearAndItsButtonsAndFlingsChangeYearAndCountry() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> list = openHolidayList(main);
		// The list opens on the settings country, so only the year needs choosing before the first
		// header check.
		selectYear(list, "2025");
		assertEquals("United States  (2025)", header(list));
		assertTrue(rows(list).contains("Thursday, November 27 -- Thanksgiving Day  (fourth Thursday in November)"));

		selectCountry(list, "Canada");
		assertEquals("Canada  (2025)", header(list));
		assertTrue(rows(list).contains("Monday, October 13 -- Thanksgiving  (second Monday in October)"));

		fling(list.get(), 400, 20);                    // right to left: next year
		assertEquals("Canada  (2026)", header(list));
		// Each fling moves one year, so two left-to-right flings are needed to get from 2026 back
		// to 2024.
		fling(list.get(), 20, 400);
		fling(list.get(), 20, 400);                    // left to right: previous year
		assertEquals("Canada  (2024)", header(list));
	}

	@Test
	public void holidayListsOfTableCountriesShowTheirHolidaysOnTheRightDates() {
		ActivityController<Activity> list = openHolidayList(Host.start());
		selectYear(list, "2024");
		// Each row names a country and then the rows it must list in 2024. The rule texts in
		// parentheses show these dates follow lunar or religious calendars, not fixed weekday
		// rules.
		String[][] expected = {
				{"Israel", "Tuesday, April 23 -- Pesach  (Nisan 15 (Passover))",
						"Saturday, October 12 -- Yom Kippur  (Tishrei 10 (Day of Atonement))"},
				{"Taiwan", "Saturday, February 10 -- Chinese New Year's Day  (First day of 1st lunar month)",
						"Thursday, April 4 -- Tomb Sweeping Day  (15th day after lunar Spring Equinox)",
						"Monday, June 10 -- Dragon Boat Festival  (5th day of 5th lunar month)",
						"Tuesday, September 17 -- Mid-Autumn Festival  (15th day of 8th lunar month)"},
				{"Malaysia", "Saturday, February 10 -- Chinese Lunar New Year  (First day of 1st lunar month)",
						"Wednesday, May 22 -- Wesak Day  (first full moon in May)"},
				{"Thailand", "Saturday, February 24 -- Magha Puja  (Full moon, 3rd Thai lunar month)",
						"Wednesday, May 22 -- Vesak  (Full moon, 6th Thai lunar month)",
						"Saturday, July 20 -- Asalha Puja  (Full moon, 8th Thai lunar month)",
						"Sunday, July 21 -- Beginning of Vassa  (First waning moon, 8th Thai lunar month)"},
				{"Indonesia", "Saturday, February 10 -- Chinese Lunar New Year  (First day of 1st lunar month)",
						"Monday, March 11 -- Nyepi - Day of Silence  (Saka new year)"},
		};
		for (String[] country : expected) {
			selectCountry(list, country[0]);
			assertEquals(country[0] + "  (2024)", header(list));
			List<String> rows = rows(list);
			// The message carries the whole row list, so a failure shows what was listed instead.
			for (int i = 1; i < country.length; i++) assertTrue(country[i] + " in " + rows, rows.contains(country[i]));
		}
	}

	@Test
	public void holidayListsKeepEachCountrysRulesOfItsYear() {
		ActivityController<Activity> list = openHolidayList(Host.start());
		String[][] expected = {                        // country, year, listed, not listed
				{"Andorra", "2020", "Tuesday, September 8 -- National Day", "Wednesday, September 9 -- National Day"},
				{"New Zealand", "2024", "Tuesday, February 6 -- Waitangi Day", null},
				{"Philippines", "2006", "Sunday, August 27 -- National Heroes' Day  (last Sunday in August)", null},
				{"Philippines", "2006", "Thursday, November 2 -- All Souls Day", null},
				{"United Kingdom", "2022", "Thursday, June 2 -- Spring Bank Holiday/Platinum Jubilee",
						"Monday, May 30 -- Spring Bank Holiday  (last Monday in May)"}};
		// A null fourth column means there is no row to rule out: rows holds only String.valueOf
		// results, never null, so assertFalse passes there. For the United Kingdom in 2022, the
		// Jubilee row replaces the usual last-Monday-in-May row.
		for (String[] c : expected) {
			// The country is picked before the year, and each pick is handed back on its own, so
			// the list is rebuilt twice per case.
			selectCountry(list, c[0]);
			selectYear(list, c[1]);
			List<String> rows = rows(list);
			assertTrue(c[2] + " in " + rows, rows.contains(c[2]));
			assertFalse(c[3] + " in " + rows, rows.contains(c[3]));
		}
	}

	@Test
	public void allHolidaysListShowsEveryCountryWhenDetailedElseTheAboutPage() {
		ActivityController<Activity> main = Host.start();
		// With detailedAllHolidayList off, the menu item shows the preparing toast and opens a
		// screen that shows holidayListText instead of a list.
		Activity about = Host.menu(main, R.id.allHolidayList).get();
		assertEquals(main.get().getString(R.string.PreparingHolidayListScreen), ShadowToast.getTextOfLatestToast());
		assertEquals(about.getString(R.string.holidayListText), ((TextView) about.findViewById(R.id.menuAboutText)).getText().toString());

		// Once the preference is stored and refreshed, the same menu item opens
		// HolidayListAllActivity.
		setPref(main.get(), "detailedAllHolidayList", true);
		ActivityController<Activity> all = Host.menu(main, R.id.allHolidayList);
		assertTrue(all.get() instanceof HolidayListAllActivity);
		selectYear(all, "2025");
		List<String> rows = rows(all);
		assertEquals("(2025)", header(all));
		assertEquals("---United States---", rows.get(0));
		assertTrue(rows.contains("---Albania---"));
		assertTrue(rows.contains("---Taiwan---"));
		// Each country's rows sit under its own "---Name---" heading, so a holiday name and date
		// that two countries share appears twice.
		assertEquals(2, rows.stream().filter(r -> r.startsWith("Thursday, November 27 -- Thanksgiving Day")).count());
	}

	@Test
	public void eachCustomHolidayKindIsStoredFromItsMenuItemAndListedOnItsDate() {
		ActivityController<Activity> main = Host.start();
		// The menu item picks the form: holidayEntry0 is a fixed date, 1 an nth weekday of a
		// month, 2 an offset from Easter, 3 a weekday before a date, and 5 an offset from Orthodox
		// Easter. The trailing ids are the radio buttons or box to tick.
		saveCustom(main, R.id.holidayEntry0, "Fixed", "7", "14", null);
		// March 1, 2024 is a Friday, so the Tuesdays fall on the 5th and 12th, and the second one
		// is March 12.
		saveCustom(main, R.id.holidayEntry1, "Nth", "3", null, null, R.id.radioSecond, R.id.radioTuesday);
		// Easter 2024 is March 31, and 39 days later is May 9 (30 days to April 30, then 9 more).
		saveCustom(main, R.id.holidayEntry2, "Easter", null, null, "39", R.id.afterRadio);
		// May 25, 2024 is a Saturday, so the Monday before it is May 20.
		saveCustom(main, R.id.holidayEntry3, "Before", "5", "25", null, R.id.radioMonday);
		// Orthodox Easter 2024 is May 5, so two days before is May 3.
		saveCustom(main, R.id.holidayEntry5, "Orthodox", null, null, "2", R.id.beforeRadio);
		// With singleYearCheck ticked, the fourth argument goes into the year field. This form has
		// no days field, so fill picks yearInput.
		saveCustom(main, R.id.holidayEntry0, "Once", "8", "8", "2025", R.id.singleYearCheck);

		ActivityController<Activity> list = openHolidayList(main);
		selectYear(list, "2024");
		List<String> rows = rows(list);
		for (String row : new String[] {
				"Sunday, July 14 -- Fixed (C)",
				"Tuesday, March 12 -- Nth (C)  (2nd  Tuesday in March)",
				"Thursday, May 9 -- Easter (C)  (39 days after Easter)",
				"Monday, May 20 -- Before (C)  ( Monday before May 25)",
				"Friday, May 3 -- Orthodox (C)  (2 days before Orthodox Easter)"})
			assertTrue(row + " in " + rows, rows.contains(row));
		// The single-year holiday belongs to 2025 only, so the 2024 list must not contain it.
		assertFalse(rows.toString().contains("Once"));
		selectYear(list, "2025");
		assertTrue(rows(list).contains("Friday, August 8 -- Once (C)"));
	}

	@Test
	public void singleYearCustomHolidayOfNoCountryIsListedInItsYearOnly() {
		ActivityController<Activity> main = Host.start();
		// No Country has no built-in holidays, so the list holds custom rows only and is empty in
		// 2029.
		setPref(main.get(), "country", "No Country");
		saveCustom(main, R.id.holidayEntry0, "Once", "8", "8", "2030", R.id.singleYearCheck);
		ActivityController<Activity> list = openHolidayList(main);
		selectYear(list, "2029");
		assertEquals(Arrays.asList(), rows(list));
		selectYear(list, "2030");
		assertEquals(Arrays.asList("Thursday, August 8 -- Once (C)"), rows(list));
	}

	@Test
	public void customHolidayOfTheSettingsCountryIsDrawnListedAndDeleted() {
		ActivityController<Activity> main = Host.start();
		MyYearCalendar calendar = (MyYearCalendar) main.get();
		setPref(calendar, "country", "Canada");
		// March 3 is not shaded before the save, so the later shade can only come from the custom
		// holiday.
		assertFalse(drawnAsHoliday(calendar, 3, 3));
		saveCustom(main, R.id.holidayEntry0, "Founders", "3", "3", null);
		// The custom holiday is stored under the settings country, Canada.
		assertEquals(1, count(calendar, "Canada"));

		assertTrue(drawnAsHoliday(calendar, 3, 3));
		ActivityController<Activity> list = openHolidayList(main);
		selectYear(list, "2025");
		assertEquals("Canada  (2025)", header(list));
		assertTrue(rows(list).contains("Monday, March 3 -- Founders (C)"));
		list.get().findViewById(R.id.goBack).performClick();

		// The entry screen's List button shows it.
		ActivityController<Activity> entry = Host.menu(main, R.id.holidayEntry0);
		entry.get().findViewById(R.id.showList).performClick();
		// showList starts a child for a result; serve returns it while it is still open.
		ActivityController<Activity> shown = Host.serve(entry);
		// The entry screen's list puts the name first and the date second, unlike the holiday
		// list's rows.
		assertEquals(Arrays.asList("Founders (C) -- March 3"), rows(shown));
		shown.get().findViewById(R.id.doneButton).performClick();
		entry.get().findViewById(R.id.done).performClick();
		// After Done, handBack gives the entry's result to the main screen and resumes it.
		Host.handBack(main, entry);

		// deleteCustomHoliday: tap the row, Delete, Yes. The emptied list closes with its toast.
		ActivityController<Activity> custom = Host.menu(main, R.id.deleteCustomHoliday);
		((ListActivity) custom.get()).getListView().performItemClick(null, 0, 0);
		clickPositive();
		clickPositive();
		assertEquals(0, count(calendar, "Canada"));
		// With its last row gone, the custom list finishes itself, and its toast says so.
		assertTrue(custom.get().isFinishing());
		assertEquals(calendar.getString(R.string.NoCustomHolidaystoDisplay), ShadowToast.getTextOfLatestToast());
		assertFalse(drawnAsHoliday(calendar, 3, 3));
	}

	@Test
	public void emptyNameImpossibleDateOrEasterOffsetShowsItsMessageAndStoresNothing() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> fixed = Host.menu(main, R.id.holidayEntry0);
		// The last case ticks the single-year box, so 1960 is checked against the 1971 to 2150
		// range.
		String[][] cases = {                           // name, month, day, single year, message
				{"", "7", "4", null, "PleaseEnterName"},
				{"Bad", "13", "1", null, "InvalidMonth"},
				{"Bad", "4", "31", null, "InvalidDay"},
				{"Bad", "x", "1", null, "IncorrectDateFormat"},
				{"Bad", "7", "4", "1960", "Yearmustbebetween1971and2150"}};
		for (String[] c : cases) {
			// A null year means the box stays unticked, so the first four cases test date fields
			// only.
			fill(fixed.get(), c[0], c[1], c[2], c[3], c[3] == null ? new int[0] : new int[] {R.id.singleYearCheck});
			// The same form object is filled again for each case, and a rejected save is expected
			// to store nothing.
			saveShows(fixed.get(), c[4]);
		}
		fixed.get().findViewById(R.id.done).performClick();
		Host.handBack(main, fixed);

		ActivityController<Activity> before = Host.menu(main, R.id.holidayEntry3);
		fill(before.get(), "", "5", "25", null);
		// The before-date form uses its own message key, Enterholidayname, for an empty name.
		saveShows(before.get(), "Enterholidayname");
		// February 30 is rejected as an invalid day whatever the year.
		fill(before.get(), "Bad", "2", "30", null);
		saveShows(before.get(), "InvalidDay");
		before.get().findViewById(R.id.done).performClick();
		Host.handBack(main, before);

		// Easter offsets are kept to 0..99 days, the two digits their stored rule holds.
		int[] forms = {R.id.holidayEntry2, R.id.holidayEntry5};
		// -3 is below the range and is tried on the Easter form; 100 is above it and is tried on
		// the Orthodox form.
		String[] offsets = {"-3", "100"};
		for (int i = 0; i < forms.length; i++) {
			ActivityController<Activity> easter = Host.menu(main, forms[i]);
			fill(easter.get(), "Bad", null, null, offsets[i], R.id.beforeRadio);
			saveShows(easter.get(), "IncorrectDays");
			easter.get().findViewById(R.id.done).performClick();
			Host.handBack(main, easter);
		}
		// The default country is United States, so zero rows there proves that no rejected save
		// stored anything.
		assertEquals(0, count(main.get(), "United States"));
	}

	@Test
	public void yearsOutsideTheListedRangeShowTheToastAndStayInRange() {
		ActivityController<Activity> list = openHolidayList(Host.start());
		// Out-of-range years show a toast and clamp to the nearest bound: 1960 becomes 1971, and
		// 2200 becomes 2150.
		selectYear(list, "1960");
		assertEquals(list.get().getString(R.string.Nolistingpriorto1971), ShadowToast.getTextOfLatestToast());
		assertEquals("United States  (1971)", header(list));
		selectYear(list, "2200");
		assertEquals(list.get().getString(R.string.Nolistingafter2150), ShadowToast.getTextOfLatestToast());
		assertEquals("United States  (2150)", header(list));
	}

	// ---------------------------------------------------------------------------------------

	private static ActivityController<Activity> openHolidayList(ActivityController<Activity> main) {
		return Host.menu(main, R.id.listHolidays);
	}

	/** Year button -> YearEntryActivity: type the year, press Enter, hand the result back. */
	private static void selectYear(ActivityController<Activity> list, String year) {
		// The year button starts the entry screen for a result; serve returns it open for typing.
		list.get().findViewById(R.id.enterYear).performClick();
		ActivityController<Activity> entry = Host.serve(list);
		EditText text = entry.get().findViewById(R.id.entryText);
		text.setText(year);
		// Enter submits the typed year. handBack then delivers it to the list, which is served
		// again.
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Host.handBack(list, entry);
	}

	/** Country button -> CountryListActivity: tap the country's row, hand the result back. */
	private static void selectCountry(ActivityController<Activity> list, String country) {
		list.get().findViewById(R.id.selectCountry).performClick();
		ActivityController<Activity> countries = Host.serve(list);
		ListActivity picker = (ListActivity) countries.get();
		// The row position is the country's index in the countryList resource, which gives the
		// picker's row order.
		int position = Arrays.asList(picker.getResources().getStringArray(R.array.countryList)).indexOf(country);
		picker.getListView().performItemClick(null, position, position);
		Host.handBack(list, countries);
	}

	/** Opens the custom holiday entry of the menu item, fills and saves it, and presses Done. */
	private static void saveCustom(ActivityController<Activity> main, int item, String name, String month, String day,
			String number, int... checks) {
		ActivityController<Activity> entry = Host.menu(main, item);
		fill(entry.get(), name, month, day, number, checks);
		// A save that fails shows a different toast and fails this assertion before Done is
		// pressed.
		saveShows(entry.get(), "HolidayAdded");
		entry.get().findViewById(R.id.done).performClick();
		Host.handBack(main, entry);
	}

	/** Fills the form; number is the days from Easter, or the single year of a fixed date. */
	private static void fill(Activity entry, String name, String month, String day, String number, int... checks) {
		((EditText) entry.findViewById(R.id.descriptionInput)).setText(name);
		if (month != null) ((EditText) entry.findViewById(R.id.monthInput)).setText(month);
		if (day != null) ((EditText) entry.findViewById(R.id.dayInput)).setText(day);
		if (number != null)
			((EditText) entry.findViewById(entry.findViewById(R.id.daysInput) != null ? R.id.daysInput : R.id.yearInput)).setText(number);
		// CompoundButton covers both the radio buttons and the single-year box, so one loop ticks
		// either kind.
		for (int check : checks) ((CompoundButton) entry.findViewById(check)).setChecked(true);
	}

	private static void saveShows(Activity entry, String message) {
		entry.findViewById(R.id.save).performClick();
		assertEquals(string(entry, message), ShadowToast.getTextOfLatestToast());
	}

	private static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up along y=300 within 20 ms make a swipe; an x that falls from 400 to 20
		// goes right to left.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
		// Idling the main looper runs any work the gesture posted before the header is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after each click lets the next dialog appear before the next click looks it up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String header(ActivityController<Activity> list) {
		return ((TextView) list.get().findViewById(R.id.listHolidayCountry)).getText().toString();
	}

	private static List<String> rows(ActivityController<Activity> list) {
		ListAdapter adapter = ((ListActivity) list.get()).getListAdapter();
		List<String> rows = new ArrayList<>();
		// String.valueOf turns each adapter item into text, so rows can be compared with plain
		// strings.
		for (int i = 0; i < adapter.getCount(); i++) rows.add(String.valueOf(adapter.getItem(i)));
		return rows;
	}

	/** Draws the calendar and tells whether the day's cell of its month grid has the holiday shade. */
	private static boolean drawnAsHoliday(MyYearCalendar calendar, int month, int day) {
		// Drawing into a 320 by 470 bitmap brings the month grids up to date before they are read.
		shadowOf(calendar).getContentView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		// Day text is padded with a space on each side, so " 1 " matches day 1 and never 11 or 21.
		return Arrays.stream(calendar.monthArray(MyYearCalendar.year, month)).flatMap(Arrays::stream)
				.anyMatch(cell -> cell[0].equals(" " + day + " ") && cell[1].equals("8"));
	}

	/** A setting stored as the preferences screen stores it, and re-read as its return does. */
	private static void setPref(Activity activity, String key, Object value) {
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, (String) value).commit();
		// Refresh re-reads the stored preferences, so the next draw or list uses the new value.
		CalendarSettings.getInstance(activity).Refresh();
	}

	private static String string(Activity activity, String name) {
		// The message is looked up by resource name, so callers pass keys such as "InvalidDay".
		return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
	}

	private static long count(Activity activity, String country) {
		// The helper is closed by try-with-resources after it counts the holidays rows whose
		// country column matches.
		try (CustomHolidaysData holidays = new CustomHolidaysData(activity)) {
			return DatabaseUtils.queryNumEntries(holidays.getReadableDatabase(), "holidays", "country = ?", new String[] {country});
		}
	}
}
