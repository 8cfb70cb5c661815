/*
 * Robolectric tests that drive the calendar's main activity through its menu, touch handling and
 * preferences screen, then check the help pages, the day-information list, the moon-phase line and
 * times, and the countdown line. Most tests set preferences by opening the preferences screen,
 * committing to the default SharedPreferences and starting a fresh main activity, so the new
 * values apply from the start. Activities started by a click or tap are caught from the shadow and
 * launched by openStarted, and draw() paints the main view onto a bitmap canvas whose shadow
 * records every drawn text for substring checks. The expected geometry and state are read from
 * MyYearCalendar's static fields (year, month, canvas and view sizes, noticeArea).
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class HelpDayInfoMoonTest {

	@Test
	public void helpPagesFromTheMenuAndTheEntryHelpButtonShowTheirTextAndADoubleTapClosesThem() {
		ActivityController<Activity> main = Host.start();
		// Each row holds the menu item id, the expected title string id and the expected body
		// string id.
		int[][] pages = {
				{R.id.about0, R.string.aboutVersion, R.string.menuAboutText},
				{R.id.about7a, R.string.aboutPreferencesHelp2, R.string.aboutPreferencesHelpText2},
				{R.id.about11, R.string.aboutCustomHolidayHelp, R.string.aboutCustomHolidayHelpText},
				{R.id.aboutRecentChanges, R.string.aboutRecentChanges, R.string.aboutRecentChangesText}};
		for (int[] page : pages) {
			// openStarted drains earlier started intents first, so the intent launched here is the
			// one this menu item started.
			Activity about = openStarted(main.get(), () -> shadowOf(main.get()).clickMenuItem(page[0]));
			assertEquals(main.get().getString(page[1]), about.getTitle().toString());
			assertEquals(main.get().getString(page[2]), text(about));
		}

		// The Help button of the event entry screen opens its own page; a double tap closes it.
		Activity entry = Host.menu(main, R.id.enterEvent).get();
		Activity help = openStarted(entry, () -> entry.findViewById(R.id.showHelp).performClick());
		assertEquals(entry.getString(R.string.entryHelpText), text(help));
		// Two touches 100 ms apart fall inside the 300 ms double-tap window that tap() waits out.
		doubleTap(help);
		assertTrue(help.isFinishing());
	}

	@Test
	public void dayTapInTheOneMonthViewShowsDayInfoForChristmas2024AndTheWeekOfJanuaryFirst() {
		// startWith restarts the main activity after committing, so "One Month View" is the view
		// it opens in, as the next assertion checks.
		ActivityController<Activity> main = startWith(e -> e.putString("startUpView", "One Month View")
				.putBoolean("entryFromOneDisable", true).putBoolean("showDayInfoEnabled", true).putBoolean("gotoButton", true));
		assertTrue(MyYearCalendar.oneMonthView);
		goTo(main, 2024, 12);
		// The calendar is drawn at December 2024 before tapping, and the tap positions come from
		// MyYearCalendar's static view sizes.
		draw(main.get());

		// dayPressed: week rows 2..7 lie at (row + 2) height, less a quarter, below the top offset
		// (3.63 % of the canvas without a notice area); column c (Sunday 0) at (c + 1) width.
		// 1 December 2024 is a Sunday, so the 25th is in row 5, column 3.
		float top = MyYearCalendar.noticeArea < 6 ? MyYearCalendar.canvasHeight * 0.0363f : MyYearCalendar.noticeArea;
		// Column 3 gives x = (3 + 1) × width = 4 widths, and row 5 gives (5 + 2) − 0.25 = 6.75
		// heights below the top offset.
		Activity info = openStarted(main.get(), () -> tap(main.get(), 4 * MyYearCalendar.oneMonthViewWidth,
				top + 6.75f * MyYearCalendar.oneMonthViewHeight));
		assertTrue(info instanceof ShowDayInfoActivity);
		assertEquals("Wednesday, December 25, 2024", ((TextView) info.findViewById(R.id.niceDate)).getText().toString());
		String shown = list(info);
		// 2024 is a leap year, so 335 days end November and 25 December is day 335 + 25 = 360.
		assertTrue(shown, shown.contains("Day of year: 360\nWeek number: 52"));
		assertTrue(shown, shown.contains("Holiday:\nChristmas Day"));
		assertTrue(shown, shown.contains("Events:\nNo events to display"));

		// 1 December 2026 is a Tuesday: Saturday the 26th ends week 52 in row 5, column 6; Sunday
		// the 27th starts the week of 1 January 2027, week 1, in row 6, column 0.
		goTo(main, 2026, 12);
		draw(main.get());
		// Saturday in column 6 gives x = 7 widths, and row 5 again gives 6.75 heights; 2026 is not
		// a leap year, so the 26th is day 334 + 26 = 360.
		info = openStarted(main.get(), () -> tap(main.get(), 7 * MyYearCalendar.oneMonthViewWidth,
				top + 6.75f * MyYearCalendar.oneMonthViewHeight));
		assertTrue(list(info), list(info).contains("Day of year: 360\nWeek number: 52\n"));
		// Sunday in column 0 gives x = 1 width, and row 6 gives 7.75 heights; the 27th is day 334
		// + 27 = 361.
		info = openStarted(main.get(), () -> tap(main.get(), MyYearCalendar.oneMonthViewWidth,
				top + 7.75f * MyYearCalendar.oneMonthViewHeight));
		assertTrue(list(info), list(info).contains("Day of year: 361\nWeek number: 1\n"));
	}

	@Test
	public void infoButtonOfTheEventEntryShowsTheDayWithItsJulianDateHolidayEventsAndIsoWeek() {
		// The later saves change only the description, day and days fields, so the year and month
		// typed first are expected to stay because autoInputClear is off.
		ActivityController<Activity> main = startWith(e -> e.putBoolean("eventEntryScreenShowInfoButtonEnabled", true)
				.putString("weekOneOne", "ISO 8601")
				.putBoolean("showJulianCalendarInfoLine", true).putBoolean("autoInputClear", false).putBoolean("recurrenceEnabled", true));
		Activity entry = Host.menu(main, R.id.enterEvent).get();
		((EditText) entry.findViewById(R.id.descriptionInput)).setText("Ski trip");
		((EditText) entry.findViewById(R.id.yearInput)).setText("2024");
		((EditText) entry.findViewById(R.id.monthInput)).setText("12");
		((EditText) entry.findViewById(R.id.dayInput)).setText("24");
		((EditText) entry.findViewById(R.id.daysInput)).setText("3");
		// Ski trip runs three days from 24 December, so 25 December is day 2 of 3 in the expected
		// list.
		entry.findViewById(R.id.save).performClick();
		((EditText) entry.findViewById(R.id.descriptionInput)).setText("Choir");
		((EditText) entry.findViewById(R.id.dayInput)).setText("4");
		((EditText) entry.findViewById(R.id.daysInput)).setText("");
		((Spinner) entry.findViewById(R.id.spinner2)).setSelection(1);
		// Idling lets the spinner's selection be handled before the save reads it.
		shadowOf(Looper.getMainLooper()).idle();
		entry.findViewById(R.id.save).performClick();
		((Spinner) entry.findViewById(R.id.spinner2)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) entry.findViewById(R.id.descriptionInput)).setText("Family dinner");
		((EditText) entry.findViewById(R.id.dayInput)).setText("25");
		((EditText) entry.findViewById(R.id.daysInput)).setText("");
		entry.findViewById(R.id.save).performClick();

		Activity info = openStarted(entry, () -> entry.findViewById(R.id.showInfo).performClick());
		assertTrue(info.getClass().getName(), info instanceof ShowDayInfoActivity);
		String shown = list(info);
		// In 2024 the Julian calendar runs 13 days behind, so 25 − 13 = 12 December, also a
		// Wednesday.
		assertTrue(shown, shown.contains("Day of year: 360\nWeek number: 52\nJulian calendar: Wednesday, 12 December 2024"));
		assertTrue(shown, shown.contains("Holiday:\nChristmas Day"));
		// Each list item ends in a newline from list(), and the events are expected numbered from
		// 1 as Choir, Family dinner, Ski trip.
		assertTrue(shown, shown.contains("Events:\n(1) Choir(every week)\n(2) Family dinner\n(3) Ski trip (day 2 of 3)\n"));
		info.findViewById(R.id.doneButton).performClick();
		assertTrue(info.isFinishing());

		// Sunday 3 January 2027 ends the week from Monday 28 December, the 53rd of 2026.
		((EditText) entry.findViewById(R.id.yearInput)).setText("2027");
		((EditText) entry.findViewById(R.id.monthInput)).setText("1");
		((EditText) entry.findViewById(R.id.dayInput)).setText("3");
		// 2026 begins on a Thursday, so under ISO 8601 it has 53 weeks, and week 53 runs Monday 28
		// December 2026 to Sunday 3 January 2027.
		info = openStarted(entry, () -> entry.findViewById(R.id.showInfo).performClick());
		assertTrue(list(info), list(info).contains("Day of year: 3\nWeek number: 53\n"));
	}

	@Test
	public void dayInfoWhoseEventsCannotBeReadShowsTheDayAndTheCodesMessage() {
		ActivityController<Activity> main = startWith(e -> e.putBoolean("eventEntryScreenShowInfoButtonEnabled", true)
				.putBoolean("recurrenceEnabled", true));
		// EventsTest's helper stores a monthly rule that, as this test expects, cannot be read
		// back, so the page still shows the date and a toast reports the failure.
		EventsTest.monthlyRuleWithoutQualifier(main.get());
		Activity entry = Host.menu(main, R.id.enterEvent).get();
		((EditText) entry.findViewById(R.id.yearInput)).setText("2024");
		((EditText) entry.findViewById(R.id.monthInput)).setText("3");
		((EditText) entry.findViewById(R.id.dayInput)).setText("1");
		Activity info = openStarted(entry, () -> entry.findViewById(R.id.showInfo).performClick());
		assertEquals("Friday, March 1, 2024", ((TextView) info.findViewById(R.id.niceDate)).getText().toString());
		// The page does open, with its date filled in above, even though reading the events
		// failed.
		assertTrue(ShadowToast.showedToast("(2)Failed to get events"));
	}

	@Test
	public void moonPhasesAreMarkedUnderTheMonthsAndTheMoonTapOpensThePhaseTimes() {
		ActivityController<Activity> main = startWith(e -> e.putBoolean("showMoonPhase", true).putBoolean("gotoButton", true));
		// January 2024 is set through the Go-To entry before the twelve-month view is drawn.
		goTo(main, 2024, 1);
		// The twelve-month view draws a moon line under each month: January 2024 has its new moon
		// on the 11th and its full moon on the 25th.
		String drawn = draw(main.get());
		// The expected text has two spaces before each day-phase pair, with N for new moon and F
		// for full moon.
		assertTrue(drawn, drawn.contains("Moon:  11-N  25-F"));

		// Zoomed in on January (twelve, six, then three months with January in the middle), a
		// tap on the moon line at the bottom opens the times page.
		tap(main.get(), MyYearCalendar.canvasWidth * 0.3f, MyYearCalendar.noticeArea + MyYearCalendar.fullViewHeight * 8);
		tap(main.get(), 10, MyYearCalendar.noticeArea + MyYearCalendar.canvasHeight * 0.2f);
		tap(main.get(), 10, MyYearCalendar.noticeArea + MyYearCalendar.canvasHeight * 0.5f);
		assertTrue(MyYearCalendar.oneMonthView);
		assertEquals(1, MyYearCalendar.month);
		// The moon line lies 10 one-month row heights below the notice area.
		Activity times = openStarted(main.get(), () -> tap(main.get(), MyYearCalendar.canvasWidth * 0.3f,
				MyYearCalendar.noticeArea + 10 * MyYearCalendar.oneMonthViewHeight));
		assertEquals(main.get().getString(R.string.MoonPhaseTimes), times.getTitle().toString());
		String page = text(times);
		// Only the dates are fixed; the times depend on the default time zone, so any two-digit
		// hour and minute are accepted, and (?s) lets .* run across newlines.
		assertTrue(page, page.matches("(?s).*2024/01/11  \\d\\d:\\d\\d  New moon\n.*2024/01/25  \\d\\d:\\d\\d  Full moon\n.*"));
	}

	@Test
	public void moonTimesTakeTheTimeZoneOffsetOfTheirOwnMonth() {
		// The default zone is JVM-wide, so it is saved here and restored in finally for the tests
		// that follow.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// Berlin keeps winter time (+1) until 31 March 2024, so the full moon of 25 March,
			// 07:00 universal time, is at 08:00 there; April's summer time must not apply.
			String march = MoonLine.getThisMoonPhaseTimes(1, 3, 2024);
			assertTrue(march, march.contains("2024/03/25  08:"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void countdownLineShowsTheDaysToThePreferenceDateAndABadDateShowsTheMessage() {
		// A date ten days ahead in the slash form yyyy/MM/dd.
		String date = LocalDate.now().plusDays(10).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
		ActivityController<Activity> main = startWith(e -> e.putBoolean("countDownOn", true)
				.putString("countDownDate", date).putString("countDownDescription", "Holiday trip"));
		String drawn = draw(main.get());
		assertTrue(drawn, drawn.contains("10 days until -- Holiday trip [" + date + "]"));

		// The yyyymmdd form is shown with its slashes; one day takes the singular.
		String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		// Changing the preference on the running activity is enough, because the next draw reads
		// the new date.
		setPrefs(main, e -> e.putString("countDownDate", tomorrow));
		assertTrue(draw(main.get()).contains("1 day until -- Holiday trip [" + tomorrow.substring(0, 4) + "/"
				+ tomorrow.substring(4, 6) + "/" + tomorrow.substring(6) + "]"));

		// Dashes and one-digit month and day fit neither yyyy/mm/dd nor yyyymmdd, so drawing leads
		// to the error toast.
		setPrefs(main, e -> e.putString("countDownDate", "2024-5-9"));
		draw(main.get());
		assertEquals("Improper countdown date entry\n          [ 2024-5-9 ]\nThe date must be yyyy/mm/dd or yyyymmdd.",
				ShadowToast.getTextOfLatestToast());
	}

	/** Starts the program, sets preferences on the preferences screen and starts it again. */
	private static ActivityController<Activity> startWith(Consumer<SharedPreferences.Editor> prefs) {
		// The first start only gives an activity from which the preferences screen is opened; the
		// second start reads the committed values.
		setPrefs(Host.start(), prefs);
		return Host.start();
	}

	/** Opens the preferences screen from the menu, changes the values and goes back. */
	private static void setPrefs(ActivityController<Activity> main, Consumer<SharedPreferences.Editor> prefs) {
		ActivityController<Activity> screen = Host.menu(main, R.id.preferences);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(screen.get()).edit();
		prefs.accept(editor);
		// commit writes synchronously, so the values are in place before the screen is finished
		// and the main activity resumes.
		editor.commit();
		screen.get().finish();
		assertNull(Host.handBack(main, screen));
	}

	/** Taps the Go-To button, enters the year and month and presses Enter. */
	private static void goTo(ActivityController<Activity> main, int year, int month) {
		// The Go-To button sits at the bottom-left corner: x = 5 and 2 pixels above the bottom of
		// the canvas, below the notice area.
		tap(main.get(), 5, MyYearCalendar.noticeArea + MyYearCalendar.canvasHeight - 2);
		ActivityController<Activity> entry = Host.serve(main);
		((EditText) entry.get().findViewById(R.id.gotoYearEntry)).setText("" + year);
		EditText monthField = entry.get().findViewById(R.id.gotoMonthEntry);
		monthField.setText("" + month);
		// Pressing Enter on the month field submits the entry; the year and month statics are then
		// checked against what was typed.
		monthField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(Host.handBack(main, entry));
		assertEquals(year, MyYearCalendar.year);
		assertEquals(month, MyYearCalendar.month);
	}

	/** Runs the action and launches the activity it started with startActivity. */
	private static Activity openStarted(Activity from, Runnable action) {
		while (shadowOf(from).getNextStartedActivity() != null);
		action.run();
		Intent next = shadowOf(from).getNextStartedActivity();
		return Host.launch(next).get();
	}

	/** A finger tap, confirmed as a single tap once the double-tap time (300 ms) has passed. */
	private static void tap(Activity activity, float x, float y) {
		touch(activity, x, y);
		// Idling 400 ms passes the 300 ms double-tap wait, so the touch is handled as a single
		// tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private static void doubleTap(Activity activity) {
		touch(activity, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		touch(activity, 100, 100);
	}

	private static void touch(Activity activity, float x, float y) {
		// Both events share the down time t, and the up event is stamped 50 ms later.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Reads the body text view, which the help pages and the moon-times page use alike.
	 */
	private static String text(Activity about) {
		return ((TextView) about.findViewById(R.id.menuAboutText)).getText().toString();
	}

	private static String list(Activity info) {
		// The day-information page shows its lines in the list with the platform list id.
		ListAdapter adapter = ((ListView) info.findViewById(android.R.id.list)).getAdapter();
		StringBuilder all = new StringBuilder();
		// Every item ends in a newline, so a check such as "Week number: 1\n" cannot match week 10
		// to 19.
		for (int i = 0; i < adapter.getCount(); i++) all.append(adapter.getItem(i)).append('\n');
		return all.toString();
	}

	/** Draws the main screen's calendar and returns the texts it drew. */
	private static String draw(Activity main) {
		// The bitmap takes the calendar's stored canvas size; Robolectric's shadow canvas records
		// the text draws that are read back below.
		Canvas canvas = new Canvas(Bitmap.createBitmap(MyYearCalendar.canvasWidth, MyYearCalendar.canvasHeight, Bitmap.Config.ARGB_8888));
		shadowOf(main).getContentView().draw(canvas);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			texts.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
		return texts.toString();
	}
}
