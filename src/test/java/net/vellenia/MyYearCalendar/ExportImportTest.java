/*
 * Each test seeds the events, highlight, profile or holiday tables through their SQLiteOpenHelper
 * classes, or uses the preference files in the files directory. It then exports from a main-menu
 * item into a file in the cache directory, clears or changes the data, imports the file again and
 * compares the query rows, joined with "|", before and after. pick runs a menu item and answers
 * Yes to its confirmation. answerPicker then opens the export or import screen, presses its button
 * and returns the file's Uri as the picker's result. The Android 9 tests set SDK_INT to 28 and
 * mount external storage, so pick alone runs the export or import with no picker.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Export and import from the menus on SDK 35: the app's screens start the system document picker,
 * whose answer here is a file this run made (a file: Uri the ContentResolver opens). On Android 9 the
 * files are written and read in the external storage root.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
	/**
	 * Sorted by description, not _id, so rows compare equal after an import gives them new ids.
	 */
	private static final String EVENTS = "SELECT type, month, day, qualifier, year, descrip, last_recurrence FROM events ORDER BY descrip";
	/**
	 * Sorted by _id, so the expected order is insertion order, which puts imported holidays after
	 * any that were already there.
	 */
	private static final String HOLIDAYS = "SELECT country, holiday_string FROM holidays ORDER BY _id";
	/**
	 * Set before every test. One test replaces it after restarting the app.
	 */
	private ActivityController<Activity> main;
	private Context app;

	@Before
	public void start() {
		main = Host.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void eventsExportedAsIcsComeBackAfterClearingWithTheirDatesDescriptionsAndRecurrence() {
		// The menu starts the entry screen, and open then finds its intent and runs it.
		Host.menu(main, R.id.enterEvent);
		Activity entry = open(EventEntryActivity.class);
		enter(entry, "Trip", "3", "10", "2024", "3", false);
		enter(entry, "Wedding", "6", "15", "1990", "", true);
		enter(entry, "Birthday", "7", "4", "", "", false);
		entry.findViewById(R.id.done).performClick();
		// a weekly event until 31 March 2025, as the entry screen stores it with recurrence on
		sql(new EventsData(app), "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label, last_recurrence)"
				+ " VALUES ('user', 3, 1, 6, 1, 2025, 'Class', 'FACTORY DEFAULT', ?)", CalendarUtilities.julianDay(2025, 3, 31));
		List<String> before = rows(new EventsData(app), EVENTS);
		// The blank-year Birthday is stored with year 9999, and Trip's 3 days are stored in the
		// qualifier, as in the entry tests.
		assertEquals(Arrays.asList("0|7|4|0|9999|Birthday|0", "3|1|6|1|2025|Class|" + CalendarUtilities.julianDay(2025, 3, 31),
				"5|3|10|3|2024|Trip|0", "9|6|15|0|1990|Wedding|0"), before);

		// The user names the exported file as the import asks for it.
		File ics = doc("EventsImport.ics");
		export(R.id.eventExport, ics);
		// Class starts on Monday 6 January 2025, so its weekly rule carries BYDAY=MO and the UNTIL
		// date taken from last_recurrence.
		assertTrue(text(ics).contains("RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=MO;UNTIL=20250331"));
		// The clear item asks for confirmation, and pick says Yes to it.
		pick(R.id.clearEventData);
		assertEquals(0, rows(new EventsData(app), EVENTS).size());

		pick(R.id.eventImport);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, ics);
		// The import must bring back every column read, last_recurrence included.
		assertEquals(before, rows(new EventsData(app), EVENTS));
	}

	@Test
	public void exportedDataImportedAfterClearingAllDataRestoresEventsHighlightsProfilesAndPreferences() {
		EventsData data = new EventsData(app);
		sql(data, "INSERT INTO highlight (label, shape, color) VALUES (?, ?, ?)", "Work", "CIRCLE", 255);
		sql(data, "INSERT INTO profile (profilename, profileindex) VALUES (?, ?)", "Office", 1);
		sql(data, "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label, profile_index, last_recurrence)"
				+ " VALUES ('user', 3, 5, 1, 5, 2025, 'Rent', 'Work', 1, ?)", CalendarUtilities.julianDay(2025, 12, 1));
		// UNION ALL needs equal column counts, so the highlight and profile rows are padded with
		// zeros to the 11 columns of SELECT * from events.
		String all = "SELECT * FROM events UNION ALL SELECT _id, label, shape, color, 0, 0, 0, 0, 0, 0, 0 FROM highlight"
				+ " UNION ALL SELECT _id, profilename, profileindex, 0, 0, 0, 0, 0, 0, 0, 0 FROM profile";
		List<String> before = rows(data, all);
		String[] files = {"preferencesBase.txt", "preferences0Base.txt", "profileSettings.txt"};
		// The three preference files are read before the export, so the import can later be
		// checked to restore them exactly.
		List<String> preferences = texts(files);

		File export = doc("MyYearCalendar.txt");
		export(R.id.exportData, export);
		// Makes the preference files differ from the exported ones, so restoring them has an
		// effect the test can see.
		turnOnRecurrence();
		pick(R.id.clearAllData);
		// After clearing, only the default highlight row and the base profile row remain.
		assertEquals(Arrays.asList("1|FACTORY DEFAULT|RECTANGLE (FILLED)|11579568|0|0|0|0|0|0|0", "1| BASE PROFILE|0|0|0|0|0|0|0|0|0"), rows(data, all));

		pick(R.id.importData);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, export);
		assertEquals(before, rows(data, all));
		assertEquals(preferences, texts(files));
		// The next start offers both profiles again; the base one loads the restored settings.
		main = Host.start();
		ViewGroup picker = main.get().findViewById(R.id.pickProfileLinearLayout);
		// Child 2 of the profile picker is the restored Office profile. Clicking child 1, next,
		// loads the base profile.
		assertEquals("Office", ((Button) picker.getChildAt(2)).getText().toString());
		picker.getChildAt(1).performClick();
		Host.serve(main);
		// The restored base settings have recurrence off again, even though it was switched on
		// before the clear.
		assertFalse(CalendarSettings.getInstance(app).recurrenceEnabled);
	}

	@Test
	public void exportedPreferencesImportedBringBackTheBaseSettings() {
		File export = doc("PreferencesExport.txt");
		export(R.id.exportPreferences, export);
		// Each preference is exported as a line of key, value and type separated by tabs.
		// useProfiles is not among them.
		assertTrue(text(export).contains("recurrenceEnabled\tfalse\tboolean\n"));
		assertFalse(text(export).contains("useProfiles"));
		turnOnRecurrence();
		// Turning the setting on rewrites the base file at once, so the import below has something
		// to undo.
		assertTrue(texts("preferencesBase.txt").get(0).contains("recurrenceEnabled\ttrue"));

		pick(R.id.importPreferences);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, export);
		// The imported base file ends up identical to the exported text.
		assertEquals(text(export), texts("preferencesBase.txt").get(0));
		// A restart reloads the settings from the restored file.
		Host.start();
		assertFalse(CalendarSettings.getInstance(app).recurrenceEnabled);
	}

	@Test
	public void exportedCustomHolidaysImportedAddToThoseThere() {
		List<String> holidays = exportTwoCustomHolidays();
		pick(R.id.importAddCustomHolidays);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, doc("CustomHolidaysExport.txt"));
		List<String> twice = new ArrayList<>(holidays);
		twice.addAll(holidays);
		// Adding keeps the two holidays already present and appends the two imported copies after
		// them.
		assertEquals(twice, rows(new CustomHolidaysData(app), HOLIDAYS));
	}

	@Test
	public void exportedCustomHolidaysImportedWithReplaceOrImportReplaceThoseThere() {
		List<String> holidays = exportTwoCustomHolidays();
		// Both items replace. Each round first adds a third holiday, which the import must remove.
		for (int item : new int[] {R.id.importReplaceCustomHolidays, R.id.importCustomHolidays}) {
			sql(new CustomHolidaysData(app), "INSERT INTO holidays (country, holiday_string) VALUES (?, ?)", "United States", "Other (C)");
			pick(item);
			answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, doc("CustomHolidaysExport.txt"));
			assertEquals(holidays, rows(new CustomHolidaysData(app), HOLIDAYS));
		}
	}

	@Test
	public void aFileOfAnotherNameOrAMissingFileShowsTheMessageAndChangesNothing() throws IOException {
		sql(new EventsData(app), "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label) VALUES ('user', 0, 1, 2, 0, 2025, 'Kept', 'FACTORY DEFAULT')");
		sql(new CustomHolidaysData(app), "INSERT INTO holidays (country, holiday_string) VALUES (?, ?)", "United States", "Kept (C)");
		List<String> events = rows(new EventsData(app), EVENTS), holidays = rows(new CustomHolidaysData(app), HOLIDAYS);
		String preferences = texts("preferencesBase.txt").get(0);

		// another file: the screen stays and asks for the right one
		File other = doc("Other.txt");
		// Only the file name matters for this case, so the content is a single placeholder line.
		Files.write(other.toPath(), "1||0||1||1\n".getBytes());
		pick(R.id.importData);
		Activity read = answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, other);
		assertFalse(read.isFinishing());
		// The screen stays open and names the file it expects.
		assertEquals(app.getString(R.string.MUSTSELECTFILE) + " \n\n" + "MyYearCalendar.txt", ((EditText) read.findViewById(R.id.messages)).getText().toString());

		// the right name but no such file
		answer(read, R.id.importDocument, doc("MyYearCalendar.txt"));
		assertEquals(app.getString(R.string.FailedtoImportDatanofileavailable), ShadowToast.getTextOfLatestToast());
		pick(R.id.eventImport);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, doc("EventsImport.ics"));
		assertEquals(app.getString(R.string.FailedtoImporteventsnofileavailable) + "\n(EventsImport.ics)", ShadowToast.getTextOfLatestToast());
		pick(R.id.importPreferences);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, doc("PreferencesExport.txt"));
		assertEquals("2131230793 PreferencesExport.txt", ShadowToast.getTextOfLatestToast());
		pick(R.id.importReplaceCustomHolidays);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, doc("CustomHolidaysExport.txt"));
		assertEquals("2131230777\n(CustomHolidaysExport.txt)", ShadowToast.getTextOfLatestToast());

		// None of the failed imports changed the tables or the preference file.
		assertEquals(events, rows(new EventsData(app), EVENTS));
		assertEquals(holidays, rows(new CustomHolidaysData(app), HOLIDAYS));
		assertEquals(preferences, texts("preferencesBase.txt").get(0));
	}

	@Test
	public void onAndroid9DataAndIcsEventsExportedToExternalStorageComeBackAfterClearing() throws IOException {
		// Set through reflection so the app takes its Android 9 path. The mounted state lets it
		// use external storage.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sql(new EventsData(app), "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label, last_recurrence)"
				+ " VALUES ('user', 3, 1, 6, 1, 2025, 'Class', 'FACTORY DEFAULT', ?)", CalendarUtilities.julianDay(2025, 3, 31));
		sql(new EventsData(app), "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label) VALUES ('user', 0, 7, 4, 0, 9999, 'Birthday', 'FACTORY DEFAULT')");
		List<String> before = rows(new EventsData(app), EVENTS);
		// On this path no picker opens. Both exports write into the external storage root.
		pick(R.id.exportData);
		pick(R.id.eventExport);
		// The user renames the exported events to the name the import asks for.
		File sd = Environment.getExternalStorageDirectory();
		Files.move(new File(sd, "MyYearCalendar.ics").toPath(), new File(sd, "EventsImport.ics").toPath());

		pick(R.id.clearAllData);
		assertEquals(0, rows(new EventsData(app), EVENTS).size());
		pick(R.id.importData);
		// The import reads MyYearCalendar.txt from the storage root, where the data export left
		// it.
		assertEquals(before, rows(new EventsData(app), EVENTS));
		pick(R.id.clearEventData);
		assertEquals(0, rows(new EventsData(app), EVENTS).size());
		pick(R.id.eventImport);
		assertEquals(before, rows(new EventsData(app), EVENTS));
	}

	@Test
	public void icsRulesWithCountsAFoldedSummaryAndAnEventWithoutEndComeInAlikeOnBothPaths() throws IOException {
		// Longer than 64 characters, so the SUMMARY is split after 64 characters and the rest goes
		// on a continuation line that starts with a space.
		String fair = "Spring fair at the town hall with stalls, music and food for everyone on the green";
		// Lines end in CRLF. The final empty string adds CRLF after END:VCALENDAR too.
		String ics = String.join("\r\n", "BEGIN:VCALENDAR", "VERSION:2.0",
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250106", "DTEND;VALUE=DATE:20250109", "SUMMARY:Course", "END:VEVENT",
				// no DTEND: one day
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250120", "SUMMARY:Holiday", "END:VEVENT",
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250203", "DTEND;VALUE=DATE:20250204", "RRULE:FREQ=WEEKLY;COUNT=12;BYDAY=MO", "SUMMARY:Weekly class", "END:VEVENT",
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250303", "DTEND;VALUE=DATE:20250304", "RRULE:FREQ=WEEKLY;BYDAY=MO;INTERVAL=2;COUNT=3", "SUMMARY:Fortnightly", "END:VEVENT",
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250110", "DTEND;VALUE=DATE:20250111", "RRULE:FREQ=MONTHLY;COUNT=10", "SUMMARY:Rent", "END:VEVENT",
				// a daily count at the end of its line, and a summary folded as the export folds it
				"BEGIN:VEVENT", "DTSTART;VALUE=DATE:20250401", "DTEND;VALUE=DATE:20250402", "RRULE:FREQ=DAILY;COUNT=5",
				"SUMMARY:" + fair.substring(0, 64), " " + fair.substring(64), "END:VEVENT", "END:VCALENDAR", "");
		// A COUNT rule ends, as the import estimates it, COUNT times its weeks or 31-day months after the start.
		List<String> events = Arrays.asList("5|1|6|3|2025|Course|0", "3|3|3|2|2025|Fortnightly|" + (CalendarUtilities.julianDay(2025, 3, 3) + 3 * 14),
				"0|1|20|0|2025|Holiday|0", "3|1|10|5|2025|Rent|" + (CalendarUtilities.julianDay(2025, 1, 10) + 10 * 31),
				"5|4|1|5|2025|" + fair + "|0", "3|2|3|1|2025|Weekly class|" + (CalendarUtilities.julianDay(2025, 2, 3) + 12 * 7));
		// The event import only accepts this file name.
		File picked = doc("EventsImport.ics");
		Files.write(picked.toPath(), ics.getBytes());
		pick(R.id.eventImport);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, picked);
		// Course runs from 6 to 9 January with an exclusive DTEND, so it becomes a 3-day block of
		// type 5. The daily COUNT=5 rule comes in the same way, as a 5-day block. Fortnightly ends
		// 3*14 = 42 days after 3 March.
		assertEquals(events, rows(new EventsData(app), EVENTS));

		pick(R.id.clearEventData);
		// Repeats the same import on the Android 9 path, reading the file from external storage.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "EventsImport.ics").toPath(), ics.getBytes());
		pick(R.id.eventImport);
		assertEquals(events, rows(new EventsData(app), EVENTS));
	}

	@Test
	public void aBackupWithAMalformedEventLineLeavesTheDataAsItWasOnBothPaths() throws IOException {
		EventsData data = new EventsData(app);
		sql(data, "INSERT INTO highlight (label, shape, color) VALUES (?, ?, ?)", "Work", "CIRCLE", 255);
		sql(data, "INSERT INTO events (source, type, month, day, qualifier, year, descrip, highlight_label) VALUES ('user', 0, 5, 1, 0, 2025, 'Rent', 'Work')");
		String all = "SELECT * FROM events UNION ALL SELECT _id, label, shape, color, 0, 0, 0, 0, 0, 0, 0 FROM highlight";
		List<String> before = rows(data, all);
		File backup = doc("MyYearCalendar.txt");
		export(R.id.exportData, backup);
		// Fields in the backup are separated by "||". Writing "May" in place of month 5 makes the
		// Rent line fail to parse.
		String broken = text(backup).replace("user||0||5||1||", "user||0||May||1||");
		Files.write(backup.toPath(), broken.getBytes());

		pick(R.id.importData);
		answerPicker(ExternalStorageReadActivity.class, R.id.importDocument, backup);
		// The two paths format the message differently: this one has no space before the file
		// name, while the Android 9 path has one.
		assertEquals(app.getString(R.string.Failedtoimport) + "MyYearCalendar.txt", ShadowToast.getTextOfLatestToast());
		// No part of the broken backup may be applied, so the existing rows stay as they were.
		assertEquals(before, rows(data, all));

		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Files.write(new File(Environment.getExternalStorageDirectory(), "MyYearCalendar.txt").toPath(), broken.getBytes());
		pick(R.id.importData);
		assertEquals(app.getString(R.string.Failedtoimport) + " MyYearCalendar.txt", ShadowToast.getTextOfLatestToast());
		assertEquals(before, rows(data, all));
	}

	@Test
	public void aPickedDocumentWhoseUriHoldsANumberIsTakenByTheNameItsProviderGives() throws IOException {
		List<String> holidays = exportTwoCustomHolidays();
		sql(new CustomHolidaysData(app), "INSERT INTO holidays (country, holiday_string) VALUES (?, ?)", "United States", "Other (C)");
		pick(R.id.importReplaceCustomHolidays);
		Activity read = open(ExternalStorageReadActivity.class);
		// The last path segment of this Uri is a number, not a file name, so the screen must ask
		// the ContentResolver for DISPLAY_NAME.
		Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/42");
		RoboCursor name = new RoboCursor();
		name.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
		name.setResults(new Object[][] {{"CustomHolidaysExport.txt"}});
		// The shadow resolver returns the name cursor for this Uri and streams the exported file
		// as its content.
		shadowOf(read.getContentResolver()).setCursor(document, name);
		shadowOf(read.getContentResolver()).registerInputStream(document, new FileInputStream(doc("CustomHolidaysExport.txt")));
		answer(read, R.id.importDocument, document);
		assertTrue(read.isFinishing());
		assertEquals(holidays, rows(new CustomHolidaysData(app), HOLIDAYS));
	}

	@Test
	public void anExportOverALongerFileLeavesNoneOfItsOldText() throws IOException {
		File export = doc("PreferencesExport.txt");
		export(R.id.exportPreferences, export);
		String exported = text(export);
		// The file is doubled, so a second export that only wrote over its start would leave text
		// behind.
		Files.write(export.toPath(), (exported + exported).getBytes());
		export(R.id.exportPreferences, export);
		assertEquals(exported, text(export));
	}

	/** Two custom holidays, exported from the menu; returns them as stored. */
	private List<String> exportTwoCustomHolidays() {
		// The second holiday contains a "|", so an export and import that split on it would change
		// the row.
		sql(new CustomHolidaysData(app), "INSERT INTO holidays (country, holiday_string) VALUES (?, ?)", "United States", "0315000000-Founders Day (C)");
		sql(new CustomHolidaysData(app), "INSERT INTO holidays (country, holiday_string) VALUES (?, ?)", "Germany", "1001000000-Harvest|Fest (C)");
		export(R.id.exportCustomHolidays, doc("CustomHolidaysExport.txt"));
		// Sorted by text here, which gives the same order as _id for these two rows.
		return rows(new CustomHolidaysData(app), "SELECT country, holiday_string FROM holidays ORDER BY holiday_string");
	}

	/** Picks the menu item, says Yes to its confirmation where it has one, and runs what it starts. */
	private void pick(int item) {
		Host.menu(main, item);
		// The newest dialog may belong to an earlier step, so it is only answered while it is
		// still showing.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Runs whatever screen the item or its confirmation started.
		Host.serve(main);
	}

	/** Exports from the menu into the document picked; the screen closes with the completion message. */
	private void export(int item, File document) {
		pick(item);
		Activity write = answerPicker(ExternalStorageWriteActivity.class, R.id.exportDocument, document);
		assertTrue(write.isFinishing());
		// The completion toast is the ExportCompleted string followed directly by the file's path.
		assertEquals(app.getString(R.string.ExportCompleted) + document.getPath(), ShadowToast.getTextOfLatestToast());
	}

	/** Runs the newest activity of the type started without a result, as Android would. */
	private static Activity open(Class<? extends Activity> type) {
		Intent intent;
		// Takes started intents off the queue until one names the class, so earlier intents for
		// other screens are dropped.
		do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
		return Host.launch(intent).get();
	}

	/** Opens the export or import screen, presses its button and picks the document in the system picker. */
	private static Activity answerPicker(Class<? extends Activity> screen, int button, File document) {
		Activity activity = open(screen);
		answer(activity, button, document);
		return activity;
	}

	private static void answer(Activity activity, int button, File document) {
		answer(activity, button, Uri.fromFile(document));
	}

	private static void answer(Activity activity, int button, Uri document) {
		activity.findViewById(button).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// Answers the picker's request with RESULT_OK and the document Uri as its data, as the
		// system picker returns a choice.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
	}

	private static void enter(Activity entry, String descrip, String month, String day, String year, String days, boolean anniversary) {
		((EditText) entry.findViewById(R.id.descriptionInput)).setText(descrip);
		((EditText) entry.findViewById(R.id.monthInput)).setText(month);
		((EditText) entry.findViewById(R.id.dayInput)).setText(day);
		((EditText) entry.findViewById(R.id.yearInput)).setText(year);
		((EditText) entry.findViewById(R.id.daysInput)).setText(days);
		((CheckBox) entry.findViewById(R.id.anniversaryCheck)).setChecked(anniversary);
		// Sets no recurrence, so the entries it saves stay plain.
		entry.findViewById(R.id.save).performClick();
	}

	/** The user ticks recurring events on the settings screen and goes back; the app stores it in the base file. */
	private void turnOnRecurrence() {
		ActivityController<Activity> settings = Host.menu(main, R.id.preferences);
		((CheckBoxPreference) ((PreferenceActivity) settings.get()).findPreference("recurrenceEnabled")).setChecked(true);
		// Finishing and handing back returns control to the main screen, as pressing Back would.
		settings.get().finish();
		Host.handBack(main, settings);
	}

	private File doc(String name) {
		// Only builds the path and does not create the file.
		return new File(app.getCacheDir(), name);
	}

	private static void sql(SQLiteOpenHelper helper, String sql, Object... args) {
		helper.getWritableDatabase().execSQL(sql, args);
		// Closing after each statement lets every call pass a new helper instance.
		helper.close();
	}

	private static List<String> rows(SQLiteOpenHelper helper, String sql) {
		List<String> rows = new ArrayList<>();
		try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				String[] row = new String[cursor.getColumnCount()];
				// Every column is read as a string. String.join writes a null column as "null".
				for (int i = 0; i < row.length; i++) row[i] = cursor.getString(i);
				rows.add(String.join("|", row));
			}
		}
		helper.close();
		return rows;
	}

	private List<String> texts(String... files) {
		List<String> texts = new ArrayList<>();
		// Preference files live in the app's files directory.
		for (String file : files) texts.add(text(new File(app.getFilesDir(), file)));
		return texts;
	}

	private static String text(File file) {
		try {
			// Reads with the platform charset. An IOException becomes an AssertionError, so
			// callers need no throws clause.
			return new String(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
