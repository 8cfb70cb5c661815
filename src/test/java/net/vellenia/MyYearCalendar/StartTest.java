/*
 * Starts the activity twice through Host and checks what a first run leaves behind: the firstRun
 * flag stored as false, two base text files in the files directory, and a CalendarView set to the
 * current year in full view. The year and fullView checks read static fields of MyYearCalendar, so
 * they hold whatever the latest start set.
 */
package net.vellenia.MyYearCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstRunWritesTheBaseFilesAndShowsThisYearWithItsHolidays() {
		Activity main = Host.start().get();

		// The default of true makes this assert fail unless the key was written as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("firstRun", true));
		assertTrue(new File(main.getFilesDir(), "preferencesBase.txt").exists());
		assertTrue(new File(main.getFilesDir(), "preferences0Base.txt").exists());
		assertTrue(shadowOf(main).getContentView() instanceof MyYearCalendar.CalendarView);
		assertTrue(MyYearCalendar.fullView);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), MyYearCalendar.year);
		// The view's drawing code runs on a 320x470 bitmap here, before the holidayArray check.
		shadowOf(main).getContentView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		assertTrue(Arrays.stream(MyYearCalendar.holidayArray).anyMatch(d -> d[0] == 7 && d[1] == 4));

		// The second start (firstRun now false) loads the base profile and shows the same year.
		Activity again = Host.start().get();
		assertTrue(shadowOf(again).getContentView() instanceof MyYearCalendar.CalendarView);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), MyYearCalendar.year);
	}
}
