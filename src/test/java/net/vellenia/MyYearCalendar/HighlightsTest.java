/*
 * Tests for highlight definitions: labels that pair a shape with a colour, made from the event
 * entry and edit screens through their label spinner, stored in the highlight table and drawn for
 * events on the main calendar. pick selects a spinner label and serves the editor activity that
 * the selection opens, and define types the label, picks the shape and mixes the colour with three
 * seek bars in a dialog before saving. highlights reads the table straight from the database, and
 * shapes paints the main view onto a canvas subclass that records each circle, rectangle or path
 * whose paint has a given ARGB colour. The entry, dialog-button and list helpers come from
 * EventsTest.
 */
package net.vellenia.MyYearCalendar;

import static net.vellenia.MyYearCalendar.EventsTest.dialogButton;
import static net.vellenia.MyYearCalendar.EventsTest.enter;
import static net.vellenia.MyYearCalendar.EventsTest.items;
import static net.vellenia.MyYearCalendar.EventsTest.open;
import static net.vellenia.MyYearCalendar.EventsTest.row;
import static net.vellenia.MyYearCalendar.EventsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighlightsTest {
	@Test
	public void aDefinitionMixedOnTheEntryScreenIsStoredAndItsEventsAreDrawnInItsShapeAndColour() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> entry = open(main, R.id.enterEvent);
		ActivityController<Activity> editor = pick(entry, "CREATE NEW DEFINITION");
		define(editor, "Apple", "CIRCLE (FILLED)", 0x12, 0xab, 0x34);
		Host.handBack(entry, editor);
		// toHexString prints six digits here, so the table holds the colour without the 0xff alpha
		// that the drawing paint carries.
		assertEquals(Arrays.asList("FACTORY DEFAULT RECTANGLE (FILLED) b0b0b0", "Apple CIRCLE (FILLED) 12ab34"), highlights(main.get()));
		// No event uses the new label yet, so nothing is drawn in its colour.
		assertEquals(Arrays.asList(), shapes(main.get(), 0xff12ab34));
		enter(entry.get(), "harvest", "3", "5", "" + MyYearCalendar.year, "", false, 0);  // the new label is chosen
		assertEquals(Arrays.asList("circle FILL"), shapes(main.get(), 0xff12ab34));
		assertEquals("FACTORY DEFAULT", MyYearCalendar.highlightArray[0][1]);  // though "Apple" sorts first
	}

	@Test
	public void editDefinitionOnTheEditScreenReplacesTheRow() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> entry = entryWithSky(main);
		enter(entry.get(), "kite", "3", "5", "" + MyYearCalendar.year, "", false, 0);
		entry.get().findViewById(R.id.done).performClick();
		// The list's first row, confirmed with the dialog's positive button, is expected to open
		// kite's edit screen.
		ActivityController<Activity> edit = row(open(main, R.id.listEvents), 0, AlertDialog.BUTTON_POSITIVE);
		ActivityController<Activity> editor = pick(edit, "EDIT DEFINITION");
		define(editor, "Sky", "STAR (FILLED)", 0x80, 0x80, 0xff);
		dialogButton(AlertDialog.BUTTON_POSITIVE);  // Update
		Host.handBack(edit, editor);
		assertEquals(Arrays.asList("FACTORY DEFAULT RECTANGLE (FILLED) b0b0b0", "Sky STAR (FILLED) 8080ff"), highlights(main.get()));
		// A filled star is drawn as a path, not as a circle or a rectangle.
		assertEquals(Arrays.asList("path FILL"), shapes(main.get(), 0xff8080ff));
	}

	@Test
	public void anExistingLabelSavedAsNewOffersDeleteWhichRemovesTheRow() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> entry = entryWithSky(main);
		enter(entry.get(), "kite", "3", "5", "" + MyYearCalendar.year, "", false, 0);
		ActivityController<Activity> editor = pick(entry, "CREATE NEW DEFINITION");
		// Saving a new definition under the existing label "Sky" brings up a dialog whose negative
		// button deletes that row.
		type(editor.get(), R.id.labelInput, "Sky");
		editor.get().findViewById(R.id.save).performClick();
		dialogButton(AlertDialog.BUTTON_NEGATIVE);  // Delete
		Host.handBack(entry, editor);
		assertEquals(Arrays.asList("FACTORY DEFAULT RECTANGLE (FILLED) b0b0b0"), highlights(main.get()));
		// 0xff0000ff is Sky's blue with full alpha; once the row is gone, nothing is drawn in it.
		assertEquals(Arrays.asList(), shapes(main.get(), 0xff0000ff));  // the event falls back to the default
	}

	@Test
	public void theLegendListsEachDefinitionInItsColour() {
		ActivityController<Activity> main = Host.start();
		EventsTest.prefs(main.get(), "showLegendEnabled", true);
		ActivityController<Activity> entry = entryWithSky(main);
		entry.get().findViewById(R.id.showLegend).performClick();
		ListActivity legend = (ListActivity) Host.launch(shadowOf(entry.get()).getNextStartedActivity()).get();
		// Legend items give the colour with its alpha byte, unlike the table's stored value.
		assertEquals(Arrays.asList("FACTORY DEFAULT\n    RECTANGLE (FILLED)  (0xffb0b0b0)", "Sky\n    RECTANGLE (OPEN)  (0xff0000ff)"), items(legend));
		// getView builds the second row so its text colour can be checked against Sky's colour.
		TextView sky = (TextView) legend.getListAdapter().getView(1, null, legend.getListView());
		assertEquals(0xff0000ff, sky.getCurrentTextColor());
		legend.findViewById(R.id.doneButton).performClick();
		// The legend opened from the menu lists the same items as the one opened from the entry
		// screen.
		assertEquals(items(legend), items(open(main, R.id.legend).get()));  // the menu's legend
	}

	@Test
	public void anEmptyOrFactoryDefaultLabelShowsTheCodesMessageAndStoresNothing() {
		ActivityController<Activity> main = Host.start();
		ActivityController<Activity> editor = pick(open(main, R.id.enterEvent), "CREATE NEW DEFINITION");
		editor.get().findViewById(R.id.save).performClick();
		assertEquals("An empty label is not permitted", ShadowToast.getTextOfLatestToast());
		type(editor.get(), R.id.labelInput, "FACTORY DEFAULT");
		editor.get().findViewById(R.id.save).performClick();
		assertEquals("Changes to 'FACTORY DEFAULT' definition are not permitted", ShadowToast.getTextOfLatestToast());
		// The editor stays open after both refused saves, and the table keeps only the factory
		// row.
		assertFalse(editor.get().isFinishing());
		assertEquals(Arrays.asList("FACTORY DEFAULT RECTANGLE (FILLED) b0b0b0"), highlights(main.get()));
	}

	@Test
	public void theEditorStartedWithoutExtrasReturnsCancelAndANewLabel() {
		Activity main = Host.start().get();
		// Only a direct launch gives no extras: the event screens always send them.
		Activity editor = Host.launch(new Intent(main, HighlightEntryActivity.class)).get();
		editor.findViewById(R.id.cancel).performClick();
		// Cancel returns a result intent whose extras carry Cancel = true.
		assertEquals(true, shadowOf(editor).getResultIntent().getExtras().getBoolean("Cancel"));
		editor = Host.launch(new Intent(main, HighlightEntryActivity.class)).get();
		type(editor, R.id.labelInput, "Sky");
		editor.findViewById(R.id.save).performClick();
		Bundle result = shadowOf(editor).getResultIntent().getExtras();
		assertEquals("Sky true", result.getString("Label") + " " + result.getBoolean("NewLabel"));
	}

	/** Opens the event entry from the menu and defines "Sky", an open blue rectangle, there. */
	private static ActivityController<Activity> entryWithSky(ActivityController<Activity> main) {
		ActivityController<Activity> entry = open(main, R.id.enterEvent);
		ActivityController<Activity> editor = pick(entry, "CREATE NEW DEFINITION");
		// Red and green 0 with blue 0xff give the colour 0xff0000ff checked in the other tests.
		define(editor, "Sky", "RECTANGLE (OPEN)", 0, 0, 0xff);
		Host.handBack(entry, editor);
		return entry;
	}

	/** Picks an entry of the label spinner of an event screen; returns the highlight editor it opens. */
	static ActivityController<Activity> pick(ActivityController<Activity> screen, String label) {
		Spinner spinner = (Spinner) screen.get().findViewById(R.id.spinner);
		for (int i = 0; i < spinner.getCount(); i++) {
			// The loop does not stop at a match, so the last equal item wins; with no match, the
			// selection is left as it was.
			if (spinner.getItemAtPosition(i).equals(label)) spinner.setSelection(i);
		}
		// Idling lets the spinner's selection handler start the editor before Host.serve takes it.
		shadowOf(Looper.getMainLooper()).idle();
		return Host.serve(screen);
	}

	/** Types the label, picks the shape, mixes the colour in the colour dialog and saves. */
	static void define(ActivityController<Activity> editor, String label, String shape, int red, int green, int blue) {
		type(editor.get(), R.id.labelInput, label);
		Spinner shapes = (Spinner) editor.get().findViewById(R.id.spinner);
		// The search starts at position 1, so the first shape entry is never chosen by name.
		for (int i = 1; i < shapes.getCount(); i++) {
			if (shapes.getItemAtPosition(i).equals(shape)) shapes.setSelection(i);
		}
		editor.get().findViewById(R.id.colorButton).performClick();
		// The colour button's dialog is the latest one shown; its Set button applies the three
		// seek-bar values.
		AlertDialog mixer = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) mixer.findViewById(R.id.red)).setProgress(red);
		((SeekBar) mixer.findViewById(R.id.green)).setProgress(green);
		((SeekBar) mixer.findViewById(R.id.blue)).setProgress(blue);
		dialogButton(AlertDialog.BUTTON_POSITIVE);  // Set
		editor.get().findViewById(R.id.save).performClick();
	}

	/** The highlight table: "label shape rgb" in label order, FACTORY DEFAULT first. */
	static List<String> highlights(Activity activity) {
		List<String> rows = new ArrayList<>();
		// Rows come in _id order, that is, insertion order, and try-with-resources closes the
		// cursor and then the helper.
		try (EventsData events = new EventsData(activity);
				Cursor c = events.getReadableDatabase().rawQuery("SELECT label, shape, color FROM highlight ORDER BY _id", null)) {
			while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1) + " " + Integer.toHexString(c.getInt(2)));
		}
		return rows;
	}

	/** Draws the main screen; returns the shapes drawn in the colour, e.g. "circle FILL". */
	static List<String> shapes(Activity main, int color) {
		List<String> shapes = new ArrayList<>();
		// A fixed 320 × 470 bitmap; the three overrides never call super, so they only record and
		// paint nothing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
			void add(String shape, Paint paint) {
				// Null paints are skipped, and the colour is compared as a full ARGB int, so the
				// alpha must match too.
				if (paint != null && paint.getColor() == color) shapes.add(shape + " " + paint.getStyle());
			}

			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				add("circle", paint);
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				add("rectangle", paint);
			}

			@Override
			public void drawPath(Path path, Paint paint) {
				add("path", paint);
			}
		};
		// Pending main-looper work is run first, so the draw reflects the latest saves and
		// results.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(main).getContentView().draw(canvas);
		return shapes;
	}
}
