/*
 * Robolectric tests that start the main calendar activity through Host and drive it with synthetic
 * touches, key presses and preference changes, then check what it shows. Results are read back by
 * drawing the content view onto a Canvas subclass that records each drawText call, and by reading
 * MyYearCalendar's static view flags and year. Preferences are changed through the real
 * preferences screen (back), so the calendar picks them up the way it does for a user. The field
 * main is shared by every helper and replaced by each start(), so start() must run before any
 * gesture, key or back call.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {
	/**
	 * drawn() recognises a month title by its ending in one of these English names and turns it
	 * into the number 1 to 12.
	 */
	private static final String[] MONTHS = DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths();
	/**
	 * The current year, which a freshly started calendar shows in the twelve-month view.
	 */
	private static final int Y = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * The running calendar; each start() replaces it with a new activity.
	 */
	private ActivityController<Activity> main;

	@Test
	public void twelveMonthViewLaysOutTheYearInRowsOrColumnsInEachOrientation() {
		start();
		assertEquals(Y + " | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());
		// With columns, months run down each column of the 3x4 grid, so the first row reads 1 5 9.
		// With portrait3by4 off the grid is two columns by six rows, so columns give 1 7 on the
		// first row.
		back("portraitRowColumn", "Columns");
		assertEquals(Y + " | 1 5 9 | 2 6 10 | 3 7 11 | 4 8 12", drawn());
		back("portrait3by4", false);
		assertEquals(Y + " | 1 7 | 2 8 | 3 9 | 4 10 | 5 11 | 6 12", drawn());
		back("portraitRowColumn", "Rows");
		assertEquals(Y + " | 1 2 | 3 4 | 5 6 | 7 8 | 9 10 | 11 12", drawn());

		// The landscape qualifier only reaches a new activity, so the calendar is started again;
		// landscape lays the year out four across and three down.
		RuntimeEnvironment.setQualifiers("+land");
		start();
		assertFalse(MyYearCalendar.portrait);
		assertEquals(Y + " | 1 2 3 4 | 5 6 7 8 | 9 10 11 12", drawn());
		back("landscapeRowColumn", "Columns");
		assertEquals(Y + " | 1 4 7 10 | 2 5 8 11 | 3 6 9 12", drawn());
	}

	@Test
	public void tapZoomsIntoTheTappedMonthThroughSixThreeAndOneMonthViews() {
		start();
		// Cell (2, 3) of the 3x4 row layout is the twelfth month, so the six-month view shows the
		// half-year 7 to 12 as two columns by three rows.
		tapCell(3, 4, 2, 3);                       // December
		assertTrue(MyYearCalendar.sixMonthView);
		assertEquals(Y + " | 7 8 | 9 10 | 11 12", drawn());
		tapCell(2, 3, 0, 1);                       // September
		assertTrue(MyYearCalendar.threeMonthView);
		// The three-month view centres the tapped month (9) between its neighbours, each drawn
		// with its own year label on its own line.
		assertEquals(Y + " | 8 | " + Y + " | 9 | " + Y + " | 10", drawn());
		tapCell(1, 3, 0, 2);                       // October
		assertTrue(MyYearCalendar.oneMonthView);
		assertEquals(Y + " | 10", drawn());

		RuntimeEnvironment.setQualifiers("+land");
		start();
		back("landscapeRowColumn", "Columns");
		tapCell(4, 3, 3, 1);                       // November
		// In landscape columns the six months lie three across by two down, and the three-month
		// view puts the months side by side with their year labels on one line.
		assertEquals(Y + " | 7 9 11 | 8 10 12", drawn());
		tapCell(3, 2, 1, 1);                       // October
		assertEquals(Y + " " + Y + " " + Y + " | 9 10 11", drawn());
		tapCell(3, 1, 0, 0);                       // September
		assertEquals(Y + " | 9", drawn());
	}

	@Test
	public void doubleTapZoomsOutToTwelveMonthsWhereItExitsAfterTheConfirmation() {
		start();
		tapCell(3, 4, 0, 0);
		assertTrue(MyYearCalendar.sixMonthView);
		// A double tap zooms straight from six months back to the full year; a double tap there
		// asks for exit confirmation, and only the positive button finishes the activity.
		doubleTap(160, 200);
		assertTrue(MyYearCalendar.fullView);
		assertEquals(Y + " | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());

		doubleTap(160, 200);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.get().getString(R.string.ExitMyYearCalendar), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.get().isFinishing());
		doubleTap(160, 200);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.get().isFinishing());
		assertTrue(MyYearCalendar.startUp);

		// A fresh start is needed because the previous activity has finished.
		start();
		back("exitConfirm", false);
		doubleTap(160, 200);                       // exits without asking
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void flingsStepTheYearOrTheShownMonthsAndVerticalFlingsChangeTheView() {
		start();
		// A right-to-left fling moves forward one year; two left-to-right flings then land on Y -
		// 1.
		fling(250, 200, 50, 200);                  // right to left: next year
		assertEquals((Y + 1) + " | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());
		fling(50, 200, 250, 200);
		fling(50, 200, 250, 200);
		assertEquals(Y - 1, MyYearCalendar.year);

		tapCell(3, 4, 0, 0);                       // January -> six months
		fling(250, 200, 50, 200);
		// In the six-month view a fling steps by half a year: January's half 1 to 6 becomes 7 to
		// 12.
		assertEquals((Y - 1) + " | 7 8 | 9 10 | 11 12", drawn());
		tapCell(2, 3, 1, 2);                       // December -> three months
		fling(250, 200, 50, 200);                  // one month on
		// The three-month view opened on December shows 11, 12 and 1; one fling steps it by one
		// month and crosses into the next year.
		assertEquals((Y - 1) + " | 12 | " + Y + " | 1 | " + Y + " | 2", drawn());
		tapCell(1, 3, 0, 1);                       // January -> one month
		fling(50, 200, 250, 200);
		assertEquals((Y - 1) + " | 12", drawn());

		back("changeViewOnSwipe", true);
		// With changeViewOnSwipe a downward fling widens the view from one month to three and an
		// upward fling narrows it back.
		fling(160, 100, 160, 400);                 // down: wider view
		assertTrue(MyYearCalendar.threeMonthView);
		fling(160, 400, 160, 100);                 // up: narrower view
		assertTrue(MyYearCalendar.oneMonthView);
	}

	@Test
	public void longPressOnAMonthListsItsEvents() {
		start();
		// Column 2 of 3 and row 0 of 4 is March; the long press opens the event list for that
		// single month, with month and year passed as strings, and leaves the calendar in its full
		// view.
		longPress((2.5f) * MyYearCalendar.canvasWidth / 3, 0.5f * MyYearCalendar.canvasHeight / 4);   // March
		Intent list = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(EventListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("3", list.getStringExtra("Month"));
		assertEquals("" + Y, list.getStringExtra("Year"));
		assertTrue(list.getBooleanExtra("Single", false));
		assertTrue(MyYearCalendar.fullView);
	}

	@Test
	public void backKeyStepsToWiderViewsAndExitsFromTheWidest() {
		start();
		zoomToOneMonth();
		// With the default backKeyExit off, one back press returns from one month to the full
		// year.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(MyYearCalendar.fullView);

		// With twelve months disabled and backKeyExit on, one back press lands on the six-month
		// view and the next finishes, leaving startUp and fullView set.
		back("twelveMonthView", false, "backKeyExit", true);
		zoomToOneMonth();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(MyYearCalendar.sixMonthView);
		assertFalse(main.get().isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.get().isFinishing());
		assertTrue(MyYearCalendar.startUp && MyYearCalendar.fullView);
	}

	@Test
	public void backKeyInTheWidestViewIsConsumedWhileExitIsDisabled() {
		start();
		back("twelveMonthView", false, "backKeyExitEnable", false);
		zoomToOneMonth();
		// With backKeyExitEnable off, the second back press in the widest view is consumed and the
		// activity stays open.
		key(KeyEvent.KEYCODE_BACK);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(MyYearCalendar.sixMonthView);
		assertFalse(main.get().isFinishing());
	}

	@Test
	public void oneMonthViewWithExtraDaysFillsTheWeeksAfterAMondayFirstFourWeekFebruary() {
		start();
		back("firstDay", "Monday", "singleMonthExtraDays", true);
		zoomToOneMonth();
		drawn();
		// February 2026 runs Sunday 1 to Saturday 28. Monday-first puts Sunday 1 last in row 2, so
		// row 6 is Monday 23 to Sunday 1 March, and the extra days fill row 7 with 2 to 8 March.
		String[][][] february = ((MyYearCalendar) main.get()).monthArray(2026, 2);  // Sunday 1 to Saturday 28
		assertEquals("28", february[6][5][0].trim());
		assertEquals("1", february[6][6][0]);                  // Sunday 1 March ends the last week
		assertEquals("2", february[7][0][0]);
		assertEquals("8", february[7][6][0]);
	}

	@Test
	public void arrowAndTodayButtonsAndMenuCurrentStepAndResetTheYear() {
		start();
		back("todayButton", true, "leftRightButtons", true);
		// The button strip sits at the bottom edge; the forward arrow is tapped at 0.7 of the
		// width, the back arrow at 0.3 and Today at 0.9.
		float bottom = MyYearCalendar.canvasHeight - 3;
		float w = MyYearCalendar.canvasWidth;
		tap(0.7f * w, bottom);                     // forward arrow
		assertEquals((Y + 1) + " | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());
		tap(0.3f * w, bottom);                     // back arrow
		tap(0.3f * w, bottom);
		assertEquals(Y - 1, MyYearCalendar.year);
		tap(0.9f * w, bottom);                     // Today
		assertEquals(Y, MyYearCalendar.year);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, MyYearCalendar.month);

		fling(250, 200, 50, 200);
		// The menu's current item starts no activity, so Host.menu returns null, and it resets the
		// year to Y.
		assertNull(Host.menu(main, R.id.current));
		assertEquals(Y + " | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());
	}

	@Test
	public void lowerMenuButtonAndTopLeftTapOpenTheMenu() {
		start();
		// No options menu exists until the lower menu button at the bottom centre, or a tap near
		// the top-left corner, opens it.
		assertNull(shadowOf(main.get()).getOptionsMenu());
		tap(0.5f * MyYearCalendar.canvasWidth, MyYearCalendar.canvasHeight - 3);
		assertNotNull(shadowOf(main.get()).getOptionsMenu());
		start();
		tap(10, 10);
		assertNotNull(shadowOf(main.get()).getOptionsMenu());
	}

	@Test
	public void goToButtonShowsTheEnteredYearAndMonth() {
		start();
		back("gotoButton", true);
		tap(0.1f * MyYearCalendar.canvasWidth, MyYearCalendar.canvasHeight - 3);
		ActivityController<Activity> entry = Host.serve(main);
		assertTrue(entry.get() instanceof GotoEntry);
		((EditText) entry.get().findViewById(R.id.gotoYearEntry)).setText("2031");
		EditText month = entry.get().findViewById(R.id.gotoMonthEntry);
		month.setText("3");
		// Enter on the month field submits both fields, and handBack delivers the result, which
		// sets both month and year.
		enter(month);
		Host.handBack(main, entry);
		assertEquals(3, MyYearCalendar.month);
		assertEquals("2031 | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());
	}

	@Test
	public void yearEntryFromTheMenuOrTheTopCentreTapShowsTheTypedYear() {
		start();
		ActivityController<Activity> entry = Host.menu(main, R.id.entry);
		EditText text = entry.get().findViewById(R.id.entryText);
		// The year dialog starts filled with the shown year; a tap at the top centre opens it too,
		// this time filled with 2031.
		assertEquals("" + Y, text.getText().toString());
		text.setText("2031");
		enter(text);
		Host.handBack(main, entry);
		assertEquals("2031 | 1 2 3 | 4 5 6 | 7 8 9 | 10 11 12", drawn());

		tap(0.5f * MyYearCalendar.canvasWidth, 5);
		entry = Host.serve(main);
		text = entry.get().findViewById(R.id.entryText);
		assertEquals("2031", text.getText().toString());
		text.setText("2032");
		enter(text);
		Host.handBack(main, entry);
		assertEquals(2032, MyYearCalendar.year);
	}

	@Test
	public void yearEntryShowsInvalidYearForANonNumberAndReturnsNothing() {
		start();
		ActivityController<Activity> entry = Host.menu(main, R.id.entry);
		EditText text = entry.get().findViewById(R.id.entryText);
		// The first value is beyond int range and the second is empty, so both fail to parse as
		// int. Each shows the InvalidYear toast and keeps the dialog open; the toast log is reset
		// so each check sees its own toast.
		for (String bad : new String[] {"99999999999", ""}) {
			ShadowToast.reset();
			text.setText(bad);
			enter(text);
			assertEquals(entry.get().getString(R.string.InvalidYear), ShadowToast.getTextOfLatestToast());
			assertFalse(entry.get().isFinishing());
		}
		assertEquals(Y, MyYearCalendar.year);
	}

	@Test
	public void autoDateRollRedrawsTheCalendarJustAfterMidnight() {
		start();
		back("autoDateRoll", true);
		View before = view();
		Calendar now = Calendar.getInstance();
		Calendar midnight = (Calendar) now.clone();
		// Setting hour 24 on a lenient Calendar rolls to 00:00 of the next day, so toMidnight is
		// the time left until midnight.
		midnight.set(Calendar.HOUR_OF_DAY, 24);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long toMidnight = midnight.getTimeInMillis() - now.getTimeInMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(toMidnight + 25000));
		// Twenty-five seconds past midnight the same view is still shown; by 95 seconds past it
		// has been replaced.
		assertSame(before, view());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70000));
		assertNotSame(before, view());
	}

	@Test
	public void storedShowWeekNumberAddsTheWeekColumnCountedUsOrIso() {
		start();
		// Drawn once first so that this year's holidays have been read before monthArray is
		// called.
		drawn();                                   // the first draw reads this year's holidays
		MyYearCalendar calendar = (MyYearCalendar) main.get();
		assertEquals(7, calendar.monthArray(2027, 1)[2].length);
		back("showWeekNumber", true);              // weeks from January 1 (US)
		String[][][] january = calendar.monthArray(2027, 1);
		assertEquals(" # ", january[1][0][0]);
		// With week numbers, row 1 column 0 holds the header, drawn once per month in the
		// twelve-month view. The US rule makes the week holding Friday 1 January 2027 week 1.
		assertEquals(" 1 ", january[2][0][0]);     // Friday 1 January 2027
		assertEquals(" 2 ", january[3][0][0]);
		assertEquals(12, count(" # "));
		back("weekOneOne", "ISO 8601");
		january = calendar.monthArray(2027, 1);
		// ISO puts Friday 1 January 2027 in week 53 of 2026, since 2026 starts on a Thursday. 2033
		// starts on a Saturday and 2032, a leap year starting on Thursday, also has 53 weeks.
		assertEquals("53 ", january[2][0][0]);
		assertEquals(" 1 ", january[3][0][0]);
		assertEquals("53 ", calendar.monthArray(2033, 1)[2][0][0]);  // Saturday; 2032 is a leap year
	}

	@Test
	public void specialViewShowsTwelveMonthsFromItsStartMonthOverTwoYears() {
		start();
		back("specialView", true, "specialViewYear", "2027", "specialViewStartMonth", "9");
		// A second start is needed because the special view's year is taken when the calendar
		// starts.
		start();                                   // the start shows the special view's year
		assertEquals("2027-2028 | 9 10 11 | 12 1 2 | 3 4 5 | 6 7 8", drawn());
		// Every month is drawn with a 29th, including February 2028, a leap year.
		assertEquals(12, count(" 29 "));           // February 2028 has a 29th
		// Row 1 of the special layout holds 12, 1 and 2, so column 2 is February 2028; its
		// six-month half is 9 to 2.
		tapCell(3, 4, 2, 1);                       // February
		assertEquals(2028, MyYearCalendar.year);
		assertEquals("2027-2028 | 9 10 | 11 12 | 1 2", drawn());
		doubleTap(160, 200);
		assertEquals("2027-2028 | 9 10 11 | 12 1 2 | 3 4 5 | 6 7 8", drawn());
	}

	@Test
	public void tapOnAMonthFlashesItsEventsBelowAndroid12() {
		// Forced to API 28, below Android 12, where a tap on a month flashes its events as a toast
		// sorted by day.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		start();
		back("flashEventsNotice", true);
		Activity entry = EventsTest.open(main, R.id.enterEvent).get();
		EventsTest.enter(entry, "dentist", "12", "5", "" + Y, "", false, 0);
		EventsTest.enter(entry, "choir", "12", "3", "" + Y, "", false, 0);
		entry.findViewById(R.id.done).performClick();
		tapCell(3, 4, 2, 3);                       // December
		assertEquals("Events in December\n  [ 3] choir\n  [ 5] dentist\n", ShadowToast.getTextOfLatestToast());
	}

	private void start() {
		main = Host.start();
		idle();
	}

	/**
	 * Opens the preferences screen from the menu, stores the values there as it stores them, and
	 * goes back: the calendar updates its base file and redraws with them.
	 */
	private void back(Object... keysAndValues) {
		// Keys and values come in pairs; a Boolean is stored with putBoolean and anything else as
		// a String, so numbers such as specialViewYear are given as strings.
		ActivityController<Activity> screen = Host.menu(main, R.id.preferences);
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(screen.get()).edit();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof Boolean) edit.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
			else edit.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
		}
		// commit writes synchronously, so the values are stored before the screen finishes and the
		// calendar reads them on its return.
		edit.commit();
		screen.get().finish();
		Host.handBack(main, screen);
		idle();
	}

	private void zoomToOneMonth() {
		tapCell(3, 4, 0, 0);
		tapCell(2, 3, 0, 0);
		tapCell(1, 3, 0, 1);
		assertTrue(MyYearCalendar.oneMonthView);
	}

	private void key(int code) {
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private static void enter(EditText field) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** How often the calendar draws exactly this text. */
	private int count(String text) {
		idle();
		// An array so the anonymous Canvas can increment the count.
		int[] n = {0};
		view().draw(new Canvas() {
			@Override
			public void drawText(String t, float x, float y, Paint paint) {
				if (t.equals(text)) n[0]++;
			}
		});
		return n[0];
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view() {
		return shadowOf(main.get()).getContentView();
	}

	/**
	 * The year labels and month titles the calendar draws, as numbers: one line per text row from
	 * the top (" | " between), left to right within a line.
	 */
	private String drawn() {
		idle();
		// Rows are keyed by exact y and sorted top to bottom, with tokens sorted left to right by
		// x; two texts at the same point keep only the later one.
		TreeMap<Float, TreeMap<Float, String>> lines = new TreeMap<>();
		view().draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				String t = text.trim();
				// A four-digit year, or a range such as "2027 - 2028", with its spaces removed.
				String token = t.matches("\\d{4}( ?- ?\\d{4})?") ? t.replace(" ", "") : null;
				for (int m = 0; m < 12; m++) if (t.endsWith(MONTHS[m])) token = "" + (m + 1);
				if (token != null) lines.computeIfAbsent(y, k -> new TreeMap<>()).put(x, token);
			}
		});
		List<String> out = new ArrayList<>();
		for (TreeMap<Float, String> line : lines.values()) out.add(String.join(" ", line.values()));
		return String.join(" | ", out);
	}

	/** Taps the middle of the cell (col, row) of a grid of cols x rows over the whole calendar. */
	private void tapCell(int cols, int rows, int col, int row) {
		// Example: tapCell(3, 4, 2, 3) taps x = 2.5 / 3 of the width and y = 3.5 / 4 of the
		// height.
		tap((col + 0.5f) * MyYearCalendar.canvasWidth / cols, (row + 0.5f) * MyYearCalendar.canvasHeight / rows);
	}

	private void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, x, y);
		touch(MotionEvent.ACTION_UP, t, t + 20, x, y);
		// Waiting 500 ms lets a single tap, held back for a possible second tap, be delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private void doubleTap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, x, y);
		touch(MotionEvent.ACTION_UP, t, t + 20, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The second tap comes 100 ms after the first, close enough to count as a double tap.
		touch(MotionEvent.ACTION_DOWN, t + 100, t + 100, x, y);
		touch(MotionEvent.ACTION_UP, t + 100, t + 120, x, y);
		idle();
	}

	private void longPress(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, x, y);
		// Holding for a second before lifting makes the gesture a long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		touch(MotionEvent.ACTION_UP, t, t + 1000, x, y);
		idle();
	}

	private void fling(float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, x1, y1);
		// One move halfway, then lifting 20 ms after the down, gives the fast movement of a fling.
		touch(MotionEvent.ACTION_MOVE, t, t + 10, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_UP, t, t + 20, x2, y2);
		idle();
	}

	private void touch(int action, long down, long at, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		main.get().dispatchTouchEvent(event);
		// The event is recycled once dispatched, returning it to MotionEvent's pool.
		event.recycle();
	}
}
