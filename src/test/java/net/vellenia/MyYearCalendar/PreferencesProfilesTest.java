/*
 * Tests the preferences screen, storing, resetting and restoring preferences, clearing data, and
 * profiles, each starting from a fresh Host.start. Each test acts through the menu and child
 * screens, then checks three things. It captures the texts the calendar draws through a Canvas
 * that records drawText calls. It reads shared preferences and the preference files in the files
 * directory. It counts rows in the events database's events, highlight and profile tables.
 * profilesOn turns profiles on first, and created profiles take the next index after the base
 * profile's 0. Menu actions that ask for confirmation must be followed by yes, which answers the
 * dialog and serves whatever it starts.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Preferences, preference utilities, clearing data, profiles and the colour preference. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesProfilesTest {
	/**
	 * Week header drawn with week numbers on and Monday first: the " # " column followed by MO
	 * through SU.
	 */
	private static final List<String> MONDAY_WEEK_WITH_NUMBERS = Arrays.asList(" # ", "MO", "TU", "WE", "TH", "FR", "SA", "SU");

	@Test
	public void preferencesScreenChangesTheDrawnCalendarAndTheBaseFile() {
		ActivityController<Activity> main = Host.start();
		// By default no week-number column is drawn.
		assertFalse(drawn(main).contains(" # "));

		inPreferences(main, p -> {
			p.findPreference("showWeekNumber").performClick(p.getPreferenceScreen());
			ListPreference firstDay = (ListPreference) p.findPreference("firstDay");
			firstDay.performClick(p.getPreferenceScreen());
			idle();
			shadowOf((AlertDialog) firstDay.getDialog()).clickOnItem(1); // Monday
			idle();
		});

		List<String> texts = drawn(main);
		int header = texts.indexOf(" # ");
		// The header and its next seven texts must match the Monday-first list exactly.
		assertEquals(MONDAY_WEEK_WITH_NUMBERS, texts.subList(header, header + 8));
		String base = read("preferencesBase.txt");
		// Each line of preferencesBase.txt holds a key, its value and its type, separated by tabs.
		assertTrue(base.contains("firstDay\tMonday\tstring\n") && base.contains("showWeekNumber\ttrue\tboolean\n"));
	}

	@Test
	public void colourPreferenceStoresTheMixedColour() {
		ActivityController<Activity> main = Host.start();
		inPreferences(main, p -> {
			ColorPreference colour = (ColorPreference) p.findPreference("c1Background");
			colour.performClick(p.getPreferenceScreen());
			AlertDialog dialog = (AlertDialog) colour.getDialog();
			SeekBar red = dialog.findViewById(R.id.red);
			assertEquals(0xe5, red.getProgress()); // the stored colour is shown first
			red.setProgress(0x12);
			((SeekBar) dialog.findViewById(R.id.green)).setProgress(0x34);
			((SeekBar) dialog.findViewById(R.id.blue)).setProgress(0x56);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		});
		// The three progress values 0x12, 0x34 and 0x56 combine with a full alpha of 0xff into
		// 0xff123456.
		assertEquals(0xff123456, prefs().getInt("c1Background", 0));
		assertTrue(read("preferencesBase.txt").contains("c1Background\t" + 0xff123456 + "\tint\n"));
	}

	@Test
	public void storeThenResetThenRestoreBringsTheStoredValueBack() {
		ActivityController<Activity> main = Host.start();
		prefs().edit().putString("firstDay", "Monday").commit();

		shadowOf(main.get()).clickMenuItem(R.id.storePrefs);
		// storePrefs starts its activity without asking for a result, so it is launched from
		// getNextStartedActivity instead of being served.
		Host.launch(shadowOf(main.get()).getNextStartedActivity());
		assertEquals("Preferences saved", ShadowToast.getTextOfLatestToast());

		Host.menu(main, R.id.resetPrefs);
		yes(main);
		// Reset brings firstDay back to Sunday, so SU is drawn before MO.
		assertEquals("Sunday", prefs().getString("firstDay", null));
		List<String> texts = drawn(main);
		assertTrue(texts.indexOf("SU") < texts.indexOf("MO"));

		Host.menu(main, R.id.restorePrefs);
		yes(main);
		assertEquals("Monday", prefs().getString("firstDay", null));
		texts = drawn(main);
		assertTrue(texts.indexOf("MO") < texts.indexOf("SU"));
	}

	@Test
	public void legacyToExpandedCopiesTheLegacyColours() {
		ActivityController<Activity> main = Host.start();
		prefs().edit().putString("sundayColor", "Red").commit();

		Host.menu(main, R.id.legacyToExpanded);
		yes(main);

		// Red copies into each of the four expanded Sunday colours as 0xffff0000.
		for (int i = 1; i <= 4; i++) assertEquals(0xffff0000, prefs().getInt("c" + i + "Sunday", 0));
		assertEquals("Expanded colours filled with the legacy colour values", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearEventDataEmptiesTheEventsTableOnly() {
		ActivityController<Activity> main = Host.start();
		addEvent(main, "Dentist", 3, 4);
		assertEquals(1, count("events", null));

		Host.menu(main, R.id.clearEventData);
		yes(main);

		assertEquals(0, count("events", null));
		// A fresh start already holds one highlight row and one profile row, so these counts show
		// that only events were cleared.
		assertEquals(1, count("highlight", null));
		assertEquals(1, count("profile", null));
	}

	@Test
	public void clearAllDataLeavesOnlyTheBaseProfileAndFactoryHighlight() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");
		pick(main, tapTopRight(main), "Work");
		addEvent(main, "Dentist", 3, 4);

		Host.menu(main, R.id.clearAllData);
		yes(main);

		assertEquals(0, count("events", null));
		// Clear all keeps the factory highlight and the base profile at index 0, and turns
		// profiles off.
		assertEquals(1, count("highlight", "label='FACTORY DEFAULT'"));
		assertEquals(1, count("profile", "profileindex=0"));
		assertEquals(1, count("profile", null));
		assertFalse(prefs().getBoolean("useProfiles", true));
		addEvent(main, "Bike service", 8, 5);
		// An event added after the clear is both marked and listed.
		assertListedAndMarked(main, "Bike service", 8, 5);
	}

	@Test
	public void clearProfileEventsRemovesOnlyTheActiveProfilesEvents() {
		ActivityController<Activity> main = profilesOn();
		addEvent(main, "Base event", 3, 4);
		createProfile(main, "Work");
		pick(main, tapTopRight(main), "Work");
		addEvent(main, "Work event", 5, 6);

		Host.menu(main, R.id.clearProfileEvents);
		yes(main);

		// Events name their profile in profile_index, while the profile table uses profileindex.
		assertEquals(0, count("events", "profile_index=1"));
		assertEquals(1, count("events", "profile_index=0"));
	}

	@Test
	public void profilesOnShowsTheProfileLabelAndOffHidesIt() {
		ActivityController<Activity> main = profilesOn();
		assertTrue(prefs().getBoolean("useProfiles", false));
		assertTrue(drawn(main).contains(" BASE PROFILE "));

		createProfile(main, "Work");
		createProfile(main, "Choir");
		// A default of Choir is set before profiles are turned off, and the label still
		// disappears.
		pick(main, Host.menu(main, R.id.profilesSetDefault), "Choir");

		Host.menu(main, R.id.profilesOnOff);
		assertFalse(prefs().getBoolean("useProfiles", true));
		assertFalse(drawn(main).contains(" BASE PROFILE "));
		addEvent(main, "Bike service", 8, 5);
		assertListedAndMarked(main, "Bike service", 8, 5);
	}

	@Test
	public void createdProfileGetsACopyOfTheBaseProfilesSettings() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");

		assertEquals(1, count("profile", "profilename='Work' AND profileindex=1"));
		// The new profile's preference file must equal the base profile's file text for text.
		assertEquals(read("preferences0Base.txt"), read("preferences1Base.txt"));
	}

	@Test
	public void emptyOrExistingProfileNameShowsItsMessageAndStoresNothing() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");

		// A name of only spaces gets the empty-label message, and the screen stays open.
		ActivityController<Activity> id = createProfile(main, "  ");
		assertEquals("The label must not be empty", ShadowToast.getTextOfLatestToast());
		assertFalse(id.get().isFinishing());
		id = createProfile(main, "Work");
		assertEquals("'Work' label already exists", ShadowToast.getTextOfLatestToast());
		assertFalse(id.get().isFinishing());
		// Only the base profile and Work exist after both rejected saves.
		assertEquals(2, count("profile", null));
	}

	@Test
	public void editRenamesTheProfile() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");

		ActivityController<Activity> edit = pick(main, Host.menu(main, R.id.profilesEdit), "Work");
		EditText name = edit.get().findViewById(R.id.idLabelInput);
		assertEquals("Work", name.getText().toString());
		name.setText("Home");
		edit.get().findViewById(R.id.saveUpdate).performClick();
		Host.handBack(main, edit);

		assertEquals(1, count("profile", "profilename='Home' AND profileindex=1"));
		assertEquals(2, count("profile", null));
	}

	@Test
	public void deleteMovesTheProfilesEventsToTheBaseProfile() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");
		pick(main, tapTopRight(main), "Work");
		addEvent(main, "Work event", 5, 6);
		// The base profile's picker button reads " BASE PROFILE" with a leading space; the drawn
		// label also has a trailing space.
		pick(main, tapTopRight(main), " BASE PROFILE");

		ActivityController<Activity> delete = pick(main, Host.menu(main, R.id.profilesDelete), "Work");
		delete.get().findViewById(R.id.deleteProfile).performClick();
		Host.handBack(main, delete);

		assertEquals(0, count("profile", "profileindex=1"));
		assertEquals(1, count("events", "profile_index=0 AND descrip='Work event'"));
		// Deleting a profile also removes its preference file.
		assertFalse(new File(main.get().getFilesDir(), "preferences1Base.txt").exists());
	}

	@Test
	public void baseAndActiveProfilesCannotBeDeleted() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");
		pick(main, tapTopRight(main), "Work");

		for (String name : new String[] {" BASE PROFILE", "Work"}) {
			ActivityController<Activity> delete = pick(main, Host.menu(main, R.id.profilesDelete), name);
			// For both the base profile and the active profile, the delete button is hidden and
			// the text explains why.
			assertEquals(View.GONE, delete.get().findViewById(R.id.deleteProfile).getVisibility());
			String message = ((TextView) delete.get().findViewById(R.id.infoText1)).getText().toString();
			assertTrue(message, message.endsWith("cannot be deleted"));
			delete.get().findViewById(R.id.cancel).performClick();
			Host.handBack(main, delete);
		}
		assertEquals(2, count("profile", null));
	}

	@Test
	public void setDefaultProfileIsTheOneLoadedAtTheNextStart() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");
		// With selectProfileAtStart off, the next start loads the default profile instead of
		// showing the picker.
		prefs().edit().putBoolean("selectProfileAtStart", false).commit();

		pick(main, Host.menu(main, R.id.profilesSetDefault), "Work");
		// Work was created with index 1, and that index is stored as defaultProfile.
		assertEquals(1, prefs().getInt("defaultProfile", 0));

		// A second Host.start resets the main screen's statics as a new process would, so the
		// drawn label comes from the stored default.
		assertTrue(drawn(Host.start()).contains("Work "));
	}

	@Test
	public void pickingAProfileShowsItsOwnSettingsAndEvents() {
		ActivityController<Activity> main = profilesOn();
		addEvent(main, "Base event", 3, 4);
		createProfile(main, "Work");
		pick(main, tapTopRight(main), "Work");
		inPreferences(main, p -> p.findPreference("showWeekNumber").performClick(p.getPreferenceScreen()));
		addEvent(main, "Work event", 5, 6);
		List<String> work = drawn(main);
		assertTrue(work.contains("Work ") && work.contains(" # "));
		assertEquals("[[5, 6]]", days(MyYearCalendar.eventArray));

		pick(main, tapTopRight(main), " BASE PROFILE");
		List<String> base = drawn(main);
		assertTrue(base.contains(" BASE PROFILE ") && !base.contains(" # "));
		assertEquals("[[3, 4]]", days(MyYearCalendar.eventArray));
	}

	@Test
	public void startUpListLoadsThePickedProfile() {
		ActivityController<Activity> main = profilesOn();
		createProfile(main, "Work");

		main = Host.start();
		// With selectProfileAtStart as the test leaves it, the new start shows the profile buttons
		// on the main screen.
		ViewGroup list = main.get().findViewById(R.id.pickProfileLinearLayout);
		assertNotNull(list);
		click(list, "Work");
		// Serving runs whatever the button press started, so the Work profile is loaded before the
		// draw.
		Host.serve(main);
		assertTrue(drawn(main).contains("Work "));
	}

	/** Starts the program and turns profiles on from the menu: the base profile is the only one. */
	private static ActivityController<Activity> profilesOn() {
		ActivityController<Activity> main = Host.start();
		Host.menu(main, R.id.profilesOnOff);
		return main;
	}

	/** Opens the preferences screen, lets the user change it, and goes back to the calendar. */
	private static void inPreferences(ActivityController<Activity> main, Consumer<PreferenceActivity> change) {
		ActivityController<Activity> screen = Host.menu(main, R.id.preferences);
		change.accept((PreferenceActivity) screen.get());
		// Finishing the screen lets handBack deliver its result and resume the calendar, which
		// then draws with the changes.
		screen.get().finish();
		Host.handBack(main, screen);
	}

	/** Menu Create profile: types the name and saves; returns the profile screen. */
	private static ActivityController<Activity> createProfile(ActivityController<Activity> main, String name) {
		ActivityController<Activity> id = Host.menu(main, R.id.profilesCreate);
		((EditText) id.get().findViewById(R.id.idLabelInput)).setText(name);
		id.get().findViewById(R.id.saveNew).performClick();
		// The screen finishes only on a valid name. The activity it then starts sets up the
		// profile's preferences before the result goes back. A rejected name leaves the screen
		// open so the caller can check the toast.
		if (id.get().isFinishing()) {
			Host.launch(shadowOf(id.get()).getNextStartedActivity()); // PrefUtilities "Initial"
			Host.handBack(main, id);
		}
		return id;
	}

	/** Menu Enter event: adds an event on the given day of the shown year. */
	private static void addEvent(ActivityController<Activity> main, String text, int month, int day) {
		shadowOf(main.get()).clickMenuItem(R.id.enterEvent);
		// enterEvent also starts its screen without asking for a result, so it is launched
		// directly.
		Activity entry = Host.launch(shadowOf(main.get()).getNextStartedActivity()).get();
		((EditText) entry.findViewById(R.id.descriptionInput)).setText(text);
		((EditText) entry.findViewById(R.id.monthInput)).setText(Integer.toString(month));
		((EditText) entry.findViewById(R.id.dayInput)).setText(Integer.toString(day));
		((EditText) entry.findViewById(R.id.yearInput)).setText(Integer.toString(MyYearCalendar.year));
		entry.findViewById(R.id.save).performClick();
		entry.findViewById(R.id.done).performClick();
	}

	/** The calendar marks the event's day and the menu's event list shows it. */
	private static void assertListedAndMarked(ActivityController<Activity> main, String text, int month, int day) {
		assertNotEquals("0", EventsTest.mark(main.get(), MyYearCalendar.year, month, day));
		List<String> listed = EventsTest.items(Host.menu(main, R.id.listEvents).get());
		// A listed row is the zero-padded date and three spaces before the text, for example
		// "08/05/2025   Bike service".
		assertEquals(Arrays.asList(String.format("%02d/%02d/%d   %s", month, day, MyYearCalendar.year, text)), listed);
	}

	/** A tap on the top right of the calendar opens the profile picker. */
	private static ActivityController<Activity> tapTopRight(ActivityController<Activity> main) {
		idle();
		long t = SystemClock.uptimeMillis();
		// The tap lands at 90 percent of the canvas width and 5 pixels from the top; the up comes
		// 50 ms after the down.
		float x = MyYearCalendar.canvasWidth * 0.9f;
		main.get().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		main.get().onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
		// The clock moves forward 500 ms so work posted with a delay runs before serve looks for
		// the started picker.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return Host.serve(main);
	}

	/** Picks the named profile in the picker and hands the choice back. */
	private static ActivityController<Activity> pick(ActivityController<Activity> caller, ActivityController<Activity> picker, String name) {
		click(picker.get().findViewById(R.id.pickProfileLinearLayout), name);
		return Host.handBack(caller, picker);
	}

	private static void click(ViewGroup buttons, String text) {
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View v = buttons.getChildAt(i);
			// The first button whose text matches exactly is clicked; the search fails with an
			// AssertionError if none matches.
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Answers Yes in the confirmation dialog and serves what it starts. */
	private static void yes(ActivityController<Activity> main) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Serving afterwards runs any activity that the confirmed action started.
		Host.serve(main);
	}

	/** The texts the calendar draws, in drawing order. */
	private static List<String> drawn(ActivityController<Activity> main) {
		List<String> texts = new ArrayList<>();
		// This Canvas records each drawText string instead of drawing it, in the order the
		// calendar draws.
		shadowOf(main.get()).getContentView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static String days(int[][] events) {
		// Only the first two fields of each event are kept, giving text such as "[[5, 6]]".
		return Arrays.toString(Arrays.stream(events).map(e -> Arrays.toString(new int[] {e[0], e[1]})).toArray());
	}

	private static long count(String table, String where) {
		try (EventsData events = new EventsData(RuntimeEnvironment.getApplication())) {
			// A null where clause counts every row of the table.
			return DatabaseUtils.queryNumEntries(events.getReadableDatabase(), table, where);
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String read(String file) {
		try {
			// The file is read as bytes and decoded with the platform's default charset.
			return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath()));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
