package net.vellenia.MyYearCalendar;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps the application context so that static
 * helpers without an activity (CalendarUtilities, HolidayUtilities, ICSUtilities, MoonLine) can
 * reach resources and settings.
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Returns null until the application's onCreate has run.
	 */
	public static Context getAppContext() {
		return context;
	}
}
