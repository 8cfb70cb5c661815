/*
 * Robolectric tests that drive the calendar's screens as a user would and then check two things:
 * the rows in the events table and the highlight codes the main screen computes for its day cells.
 * Each test starts the main screen with Host.start. It then reaches child screens through menu
 * items, taps or long presses, and runs each started intent with Host.launch or Host.serve. The
 * static helpers at the end hold the shared steps. prefs writes settings before the screen that
 * reads them opens. enter fills and saves the form. rows reads the table through EventsData. mark
 * draws the main screen before it reads monthArray. tap and longPress post touch events and then
 * run the main looper so that delayed callbacks fire.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Test
	public void menuEntryStoresEachKindInEachDateFormatAndTheCalendarMarksTheDays() {
		ActivityController<Activity> main = Host.start();
		// Set before the entry screen opens, so the form starts with recurrence allowed for the
		// weekly and last-day entries below.
		prefs(main.get(), "recurrenceEnabled", true);
		// Each round opens a fresh entry screen, so the form is laid out for that round's format.
		// Each description ends in the format, so the query at the end of the round can select
		// just that round's rows with LIKE "% format".
		for (String format : new String[] { "MM/DD/YYYY", "DD/MM/YYYY", "YYYY/MM/DD" }) {
			prefs(main.get(), "eventDateFormat", format);
			// Opened after the format preference is written, so the new screen reads the new
			// format when it lays out its date fields.
			Activity entry = open(main, R.id.enterEvent).get();
			// dateOrder reads the real order of the date fields in the layout, so this checks that
			// the form follows the preference.
			assertEquals(format, dateOrder(entry));
			// Values are always given as month, day, year because enter fills each field by its
			// id, whatever order the layout shows.
			enter(entry, "single " + format, "3", "5", "2024", "", false, 0);
			enter(entry, "block " + format, "3", "10", "2024", "3", false, 0);
			enter(entry, "birthday " + format, "3", "15", "1990", "", true, 0);
			// The expected rows show that a blank year is stored as 9999.
			enter(entry, "yearless " + format, "3", "20", "", "", false, 0);
			enter(entry, "weekly " + format, "3", "4", "2024", "", false, 1);
			enter(entry, "last day " + format, "3", "31", "2024", "", false, 8);
			entry.findViewById(R.id.done).performClick();
			// Each row reads "descrip type month/day/year qualifier". The block's 3 days and the
			// recurrence positions (1 weekly, 8 last day) all end up in the qualifier, with the
			// block stored as type 5 and both recurrences as type 3.
			assertEquals(Arrays.asList(
					"single " + format + " 0 3/5/2024 0",
					"block " + format + " 5 3/10/2024 3",
					"birthday " + format + " 9 3/15/1990 0",
					"yearless " + format + " 0 3/20/9999 0",
					"weekly " + format + " 3 3/4/2024 1",
					"last day " + format + " 3 3/31/2024 8"),
					rows(main.get(), "descrip LIKE ?", "% " + format));
		}
		// All three rounds stored their events in March 2024, so the expected days are the same.
		// Weekly from Monday 4 March gives 4, 11, 18 and 25. The single event gives 5, the 3-day
		// block gives 10 to 12, the birthday gives 15, the yearless event gives 20 and the
		// last-day rule gives 31.
		for (int day = 1; day <= 31; day++) {
			boolean event = Arrays.asList(4, 5, 10, 11, 12, 15, 18, 20, 25, 31).contains(day);
			// The message names the day, so a failure points at the cell that is wrong.
			assertEquals("March " + day, event, !mark(main.get(), 2024, 3, day).equals("0"));
		}
		assertNotEquals("0", mark(main.get(), 2024, 4, 30));  // the last day of April
		assertNotEquals("0", mark(main.get(), 2024, 4, 1));  // the 5th week from 4 March
	}

	@Test
	public void dayTapInTheOneMonthViewOpensTheEntryOnThatDay() {
		ActivityController<Activity> main = Host.start();
		// With both views off, the main screen shows the twelve-month grid whose cell centres
		// monthX and monthY compute.
		prefs(main.get(), "sixMonthView", false);
		prefs(main.get(), "threeMonthView", false);
		tap(main.get(), monthX(3), monthY(3));  // the 12-month view zooms into March
		assertEquals(true, MyYearCalendar.oneMonthView);
		// Draws the one-month layout before dayAt scans it with the screen's own hit test.
		draw(main.get());
		float[] at = dayAt((MyYearCalendar) main.get(), 15);
		tap(main.get(), at[0], at[1]);
		// The day tap starts the entry screen by intent, and Host.launch runs it.
		Activity entry = Host.launch(shadowOf(main.get()).getNextStartedActivity()).get();
		// The form comes prefilled with the tapped day and the year the main screen shows.
		assertEquals("3/15/" + MyYearCalendar.year, text(entry, R.id.monthInput) + "/" + text(entry, R.id.dayInput) + "/" + text(entry, R.id.yearInput));
		type(entry, R.id.descriptionInput, "dentist");
		entry.findViewById(R.id.save).performClick();
		// A null where clause reads every row, so this also shows that nothing else was stored.
		assertEquals(Arrays.asList("dentist 0 3/15/" + MyYearCalendar.year + " 0"), rows(main.get(), null));
		assertNotEquals("0", mark(main.get(), MyYearCalendar.year, 3, 15));
	}

	@Test
	public void anInvalidDateShowsTheCodesMessageAndStoresNothing() {
		ActivityController<Activity> main = Host.start();
		prefs(main.get(), "recurrenceEnabled", true);
		// One entry screen serves all the cases, so each case rewrites every field it uses.
		Activity entry = open(main, R.id.enterEvent).get();
		String[][] cases = {  // month, day, year, anniversary, recurrence, last month: message
				{ "13", "5", "2024", "", "0", "", "Invalid month" },
				{ "4", "31", "2024", "", "0", "", "Invalid day" },
				{ "2", "30", "2024", "", "0", "", "Invalid day" },
				{ "x", "5", "2024", "", "0", "", "Incorrect date format" },
				{ "3", "5", "20x4", "", "0", "", "Invalid year" },
				{ "3", "5", "", "y", "0", "", "Invalid anniversary year" },
				{ "3", "5", "", "", "1", "", "Invalid year" },
				{ "3", "5", "2024", "", "1", "13", "Invalid month of the last date" } };
		// The last-date fields are cleared when c[5] is empty, so a value left from an earlier
		// case cannot change this case's message.
		for (String[] c : cases) {
			type(entry, R.id.lastDateMonth, c[5]);
			type(entry, R.id.lastDateDay, c[5].isEmpty() ? "" : "1");
			type(entry, R.id.lastDateYear, c[5].isEmpty() ? "" : "2025");
			// c[3] only decides whether the anniversary box is ticked. With the year left blank,
			// that case gives the anniversary-year message.
			enter(entry, "dentist", c[0], c[1], c[2], "", !c[3].isEmpty(), Integer.parseInt(c[4]));
			// Only the newest toast is read, so each case must raise its own message.
			assertEquals(c[6], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected cases may leave a row behind.
		assertEquals(0, rows(main.get(), null).size());
	}

	@Test
	public void menuListShowsAllEventsAndALongPressListsTheMonthsEventsAndBlocks() {
		ActivityController<Activity> main = Host.start();
		Activity entry = open(main, R.id.enterEvent).get();
		enter(entry, "dentist", "3", "5", "2024", "", false, 0);
		// 2024 is a leap year, so 3 days from 27 February cover 27 to 29 February, while 3 days
		// from 28 February reach 1 March.
		enter(entry, "ends on the 29th", "2", "27", "2024", "3", false, 0);
		enter(entry, "ends on 1 March", "2", "28", "2024", "3", false, 0);
		entry.findViewById(R.id.done).performClick();
		List<String> all = items(open(main, R.id.listEvents).get());
		// The full list is sorted by date and shows the block length as "(3 days)", with three
		// spaces after the date.
		assertEquals(Arrays.asList("02/27/2024   (3 days) ends on the 29th", "02/28/2024   (3 days) ends on 1 March", "03/05/2024   dentist"), all);
		// Moves the twelve-month view to 2024 so that the long press on March lists March 2024.
		goToYear(main, 2024);
		// A long press on a month cell starts the month's list screen instead of zooming in.
		longPress(main.get(), monthX(3), monthY(3));
		// A block is listed under each month it reaches: in 2024, 27-29 February stays in February.
		List<String> march = items(Host.launch(shadowOf(main.get()).getNextStartedActivity()).get());
		assertEquals(Arrays.asList("02/28/2024   (3 days) ends on 1 March", "03/05/2024   dentist"), march);
	}

	@Test
	public void recurringEventsAreDrawnAndListedInEachMonth() {
		ActivityController<Activity> main = Host.start();
		prefs(main.get(), "recurrenceEnabled", true);
		Activity entry = open(main, R.id.enterEvent).get();
		enter(entry, "choir", "3", "2", "2023", "", false, 1);  // every week, on Thursdays
		enter(entry, "rent", "1", "31", "2024", "", false, 5);  // monthly on the same date
		entry.findViewById(R.id.done).performClick();
		goToYear(main, 2024);
		longPress(main.get(), monthX(2), monthY(2));
		List<String> february = items(Host.launch(shadowOf(main.get()).getNextStartedActivity()).get());
		// Rent set on the 31st falls on 29 February 2024, because February has no 31st. It sorts
		// after choir on the same date.
		assertEquals(Arrays.asList("02/01/2024   choir (every week)", "02/08/2024   choir (every week)",
				"02/15/2024   choir (every week)", "02/22/2024   choir (every week)",
				"02/29/2024   choir (every week)", "02/29/2024   rent (monthly on the date)"), february);
		for (int day : new int[] { 1, 8, 15, 22, 29 }) assertNotEquals("0", mark(main.get(), 2024, 2, day));
		// 28 February is neither a Thursday nor the rent date, so its cell stays unmarked.
		assertEquals("0", mark(main.get(), 2024, 2, 28));
	}

	@Test
	public void theListRowDialogEditsAndDeletesTheEvent() {
		ActivityController<Activity> main = Host.start();
		Activity entry = open(main, R.id.enterEvent).get();
		enter(entry, "dentist", "3", "5", "2024", "", false, 0);
		entry.findViewById(R.id.done).performClick();
		ActivityController<Activity> list = open(main, R.id.listEvents);
		// row taps the row, presses Edit in its dialog and returns the edit screen that the button
		// starts.
		ActivityController<Activity> edit = row(list, 0, AlertDialog.BUTTON_POSITIVE);  // Edit
		assertEquals("dentist", text(edit.get(), R.id.descriptionInput));
		type(edit.get(), R.id.descriptionInput, "dentist moved");
		type(edit.get(), R.id.dayInput, "6");
		// saveUpdate changes the existing row instead of adding one, as the single stored row
		// afterwards shows.
		edit.get().findViewById(R.id.saveUpdate).performClick();
		// After Host.handBack the list shows the saved change, as the next assertion checks.
		Host.handBack(list, edit);
		assertEquals(Arrays.asList("03/06/2024   dentist moved"), items(list.get()));
		assertEquals(Arrays.asList("dentist moved 0 3/6/2024 0"), rows(main.get(), null));
		assertNotEquals("0", mark(main.get(), 2024, 3, 6));
		// Delete opens a second dialog, and dialogButton answers Yes to it.
		row(list, 0, AlertDialog.BUTTON_NEGATIVE);  // Delete
		dialogButton(AlertDialog.BUTTON_POSITIVE);  // Yes
		assertEquals(0, rows(main.get(), null).size());
		assertEquals(true, list.get().isFinishing());  // nothing left to list
		assertEquals("0", mark(main.get(), 2024, 3, 6));
	}

	@Test
	public void searchFindsTheEventsAndItsRowDialogEditsAndDeletesThem() {
		ActivityController<Activity> main = Host.start();
		Activity entry = open(main, R.id.enterEvent).get();
		enter(entry, "dentist", "3", "5", "2024", "", false, 0);
		enter(entry, "choir", "3", "7", "2024", "", false, 0);
		entry.findViewById(R.id.done).performClick();
		ActivityController<Activity> search = open(main, R.id.searchEvents);
		// A partial word is enough to find "dentist" and leave "choir" out.
		type(search.get(), R.id.searchString, "dent");
		search.get().findViewById(R.id.doSearch).performClick();
		// Search rows put two spaces after the date, while the event list uses three.
		assertEquals(Arrays.asList("03/05/2024  dentist"), items(search.get()));
		ActivityController<Activity> edit = row(search, 0, AlertDialog.BUTTON_POSITIVE);  // Edit
		type(edit.get(), R.id.descriptionInput, "dentist again");
		type(edit.get(), R.id.monthInput, "9");
		// saveNew keeps the original row and adds a new one, so the search list now shows both.
		edit.get().findViewById(R.id.saveNew).performClick();
		// Hands the edit screen's result back so that the search screen refreshes its list.
		Host.handBack(search, edit);
		assertEquals(Arrays.asList("03/05/2024  dentist", "09/05/2024  dentist again"), items(search.get()));
		// Position 0 is the 03/05 row, the first in the refreshed list.
		row(search, 0, AlertDialog.BUTTON_NEGATIVE);  // Delete
		dialogButton(AlertDialog.BUTTON_POSITIVE);  // Yes
		assertEquals(Arrays.asList("09/05/2024  dentist again"), items(search.get()));
		// Rows come back in insertion order, so choir, stored before the edit, comes first.
		assertEquals(Arrays.asList("choir 0 3/7/2024 0", "dentist again 0 9/5/2024 0"), rows(main.get(), null));
	}

	@Test
	public void theEditAndListScreensStartedWithoutExtrasOpenAnEmptyFormAndListTheCurrentYear() {
		ActivityController<Activity> main = Host.start();
		Activity entry = open(main, R.id.enterEvent).get();
		enter(entry, "wedding", "6", "15", "1990", "", true, 0);
		entry.findViewById(R.id.done).performClick();
		// Only a direct launch gives no extras: the program's callers always send them.
		Activity edit = Host.launch(new Intent(main.get(), EditEvent.class)).get();
		shadowOf(Looper.getMainLooper()).idle();  // the label spinner reports its first selection
		assertEquals("FACTORY DEFAULT", ((Spinner) edit.findViewById(R.id.spinner)).getSelectedItem());
		type(edit, R.id.descriptionInput, "dentist");
		type(edit, R.id.monthInput, "3");
		type(edit, R.id.dayInput, "5");
		type(edit, R.id.yearInput, "2024");
		edit.findViewById(R.id.saveNew).performClick();
		// The new row comes after the wedding because rows follows _id order.
		assertEquals(Arrays.asList("wedding 9 6/15/1990 0", "dentist 0 3/5/2024 0"), rows(main.get(), null));
		// Read at run time, because the list shows anniversaries in the current year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// For a current year Y, the anniversary row reads 06/15/Y* followed by "(1990 -- Y-1990)",
		// and it sorts after the 2024 dentist row.
		assertEquals(Arrays.asList("03/05/2024   dentist", "06/15/" + year + "*  wedding  (1990 -- " + (year - 1990) + ")"),
				items(Host.launch(new Intent(main.get(), EventListActivity.class)).get()));
	}

	@Test
	public void aMonthWhoseListCannotBeBuiltClosesWithTheCodesMessage() {
		ActivityController<Activity> main = Host.start();
		prefs(main.get(), "recurrenceEnabled", true);
		// Adds a recurring row for March 2024 straight into the table, so the month's list has to
		// expand it.
		monthlyRuleWithoutQualifier(main.get());
		goToYear(main, 2024);
		longPress(main.get(), monthX(3), monthY(3));
		Activity march = Host.launch(shadowOf(main.get()).getNextStartedActivity()).get();
		// The list screen reports the failure with this exact text and then closes.
		assertEquals(true, ShadowToast.showedToast("(2)Failed to get events"));
		assertEquals(true, march.isFinishing());
	}

	/**
	 * A recurring row whose qualifier 0 names no recurrence, so expanding its dates divides by
	 * zero.
	 */
	static void monthlyRuleWithoutQualifier(Activity activity) {
		try (EventsData events = new EventsData(activity)) {
			// last_recurrence is a Julian day from CalendarUtilities, here 31 May 2024, so the
			// rule still covers March of that year.
			events.getWritableDatabase().execSQL("INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label, last_recurrence)"
					+ " VALUES ('user', 3, 3, 1, 0, 2024, 'rent', 'FACTORY DEFAULT', ?)", new Object[] { CalendarUtilities.julianDay(2024, 5, 31) });
		}
	}

	/** Picks a menu item of the main screen and runs the screen it starts. */
	static ActivityController<Activity> open(ActivityController<Activity> main, int item) {
		return Host.menu(main, item);
	}

	/** Fills the entry form as a user does and saves it. */
	static void enter(Activity entry, String descrip, String month, String day, String year, String days, boolean anniversary, int recurrence) {
		// Every field is written, even with an empty string, so values from the previous entry on
		// the same screen never carry over.
		type(entry, R.id.descriptionInput, descrip);
		type(entry, R.id.monthInput, month);
		type(entry, R.id.dayInput, day);
		type(entry, R.id.yearInput, year);
		type(entry, R.id.daysInput, days);
		((CheckBox) entry.findViewById(R.id.anniversaryCheck)).setChecked(anniversary);
		((Spinner) entry.findViewById(R.id.spinner2)).setSelection(recurrence);
		// Runs the spinner's posted selection callback before Save reads the recurrence.
		shadowOf(Looper.getMainLooper()).idle();
		entry.findViewById(R.id.save).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The order of the date fields on the entry screen, e.g. "DD/MM/YYYY". */
	static String dateOrder(Activity entry) {
		// Assumes the three date fields share one parent. Any other child shows up as "?", so an
		// extra view in that row breaks the expected order.
		ViewGroup fields = (ViewGroup) entry.findViewById(R.id.dayInput).getParent();
		List<String> order = new ArrayList<>();
		for (int i = 0; i < fields.getChildCount(); i++) {
			int id = fields.getChildAt(i).getId();
			order.add(id == R.id.dayInput ? "DD" : id == R.id.monthInput ? "MM" : id == R.id.yearInput ? "YYYY" : "?");
		}
		return String.join("/", order);
	}

	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** The rows a list screen shows. */
	static List<String> items(Activity list) {
		// Works only on screens that extend ListActivity. Each row is the adapter item's toString.
		ListAdapter adapter = ((ListActivity) list).getListAdapter();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
		return items;
	}

	/** The main menu's year entry, as a user types the year and presses Enter. */
	static void goToYear(ActivityController<Activity> main, int year) {
		// The year entry is a child screen. Enter in its text field submits the year, and handBack
		// passes the result to the main screen.
		ActivityController<Activity> child = Host.menu(main, R.id.entry);
		type(child.get(), R.id.entryText, "" + year);
		child.get().findViewById(R.id.entryText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Host.handBack(main, child);
		// Lets the main screen apply the new year before the next touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where a month sits in the portrait 3x4 twelve-month view (rows of three months). */
	static float monthX(int month) {
		// Centre of the month's column. For month 5, (5-1)%3 is 1, so x is canvasWidth*3/6, the
		// middle of the centre column.
		return MyYearCalendar.canvasWidth * (2 * ((month - 1) % 3) + 1) / 6f;
	}

	static float monthY(int month) {
		// Centre of the month's row below the notice area. For month 5, the integer division
		// (5-1)/3 gives 1, so y is noticeArea plus 1.5 quarters of canvasHeight.
		return MyYearCalendar.noticeArea + MyYearCalendar.canvasHeight / 4f * ((month - 1) / 3 + 0.5f);
	}

	/** A point of the one-month view where the main screen's own hit test finds the day. */
	static float[] dayAt(MyYearCalendar main, int day) {
		// Scans in 4-pixel steps over the canvas and the notice area and returns the first point
		// that dayPressed maps to the day. It fails if no point does.
		for (float y = 0; y < MyYearCalendar.canvasHeight + MyYearCalendar.noticeArea; y += 4) {
			for (float x = 0; x < MyYearCalendar.canvasWidth; x += 4) {
				if (main.dayPressed(x, y) == day) return new float[] { x, y };
			}
		}
		throw new AssertionError("day " + day + " not shown");
	}

	static void touch(Activity activity, int action, float x, float y) {
		// Down time and event time are the same and the meta state is 0, which is enough for a
		// single-pointer event.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * DOWN and UP are sent back to back, so no long-press timeout can pass in between.
	 */
	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
		// Runs the looper one second ahead so that callbacks posted with a delay after the tap
		// have run before the test goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void longPress(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Holding for a second between DOWN and UP lets the long-press timeout pass while the
		// finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(activity, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a row of a list screen and a button of its dialog; returns the screen that opens, if any. */
	static ActivityController<Activity> row(ActivityController<Activity> list, int position, int button) {
		ListView view = ((ListActivity) list.get()).getListView();
		// performItemClick with a null view still calls the list's click listener, which opens the
		// row's dialog.
		view.performItemClick(null, position, position);
		dialogButton(button);
		// Host.serve runs whatever the dialog button started.
		return Host.serve(list);
	}

	static void dialogButton(int button) {
		// Always uses the newest dialog, so the button is pressed on the dialog that was just
		// shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void prefs(Activity activity, String key, Object value) {
		android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		// Only Boolean and String values are expected. Any other type fails the String cast with a
		// ClassCastException.
		if (value instanceof Boolean) edit.putBoolean(key, (Boolean) value);
		else edit.putString(key, (String) value);
		// commit writes at once, so CalendarSettings.getInstance, called next, runs with the new
		// values in place.
		edit.commit();
		CalendarSettings.getInstance(activity);
	}

	/** The event rows that match, in insertion order: "descrip type month/day/year qualifier". */
	static List<String> rows(Activity activity, String where, String... args) {
		List<String> rows = new ArrayList<>();
		// Ordering by _id keeps insertion order. With a null where clause the empty args array is
		// unused and every row is read.
		try (EventsData events = new EventsData(activity); Cursor c = events.getReadableDatabase().query("events",
				new String[] { "descrip", "type", "month", "day", "year", "qualifier" }, where, args, null, null, "_id")) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + " " + c.getInt(1) + " " + c.getInt(2) + "/" + c.getInt(3) + "/" + c.getInt(4) + " " + c.getInt(5));
			}
		}
		return rows;
	}

	static void draw(Activity main) {
		shadowOf(Looper.getMainLooper()).idle();
		// Draws the content view onto an off-screen 320x470 bitmap after the looper is idle, so
		// the screen's drawing code runs with its pending work done.
		shadowOf(main).getContentView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	/** Draws the main screen, then returns the highlight code of the day's cell ("0": unmarked). */
	static String mark(Activity main, int year, int month, int day) {
		draw(main);
		// Looks for the cell whose first entry is the day padded with one space on each side and
		// returns its third entry. Days that aren't shown raise an AssertionError.
		for (String[][] row : ((MyYearCalendar) main).monthArray(year, month)) {
			for (String[] cell : row) {
				if (cell[0].equals(" " + day + " ")) return cell[2];
			}
		}
		throw new AssertionError("no cell for " + day);
	}
}
