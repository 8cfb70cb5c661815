package net.vellenia.MyYearCalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/**
 * The host's part of Android, for the start command and the tests: it launches the manifest's
 * launcher activity, runs each activity that an activity starts for a result and hands the result
 * back, pausing and resuming the caller as Android does.
 */
final class Host {
	private Host() {}

	/** Starts the launcher activity as a new process would: the main screen's statics anew. */
	static ActivityController<Activity> start() {
		MyYearCalendar.startUp = true;
		MyYearCalendar.fullView = true;
		MyYearCalendar.sixMonthView = MyYearCalendar.threeMonthView = MyYearCalendar.oneMonthView = false;
		MyYearCalendar.closingDown = false;
		Calendar now = Calendar.getInstance();
		MyYearCalendar.year = now.get(Calendar.YEAR);
		MyYearCalendar.month = now.get(Calendar.MONTH) + 1;
		Context app = RuntimeEnvironment.getApplication();
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Creates and resumes the activity the intent names, then serves it. An activity that waits
	 * for its user is left open: the caller's child, found by {@link #serve}.
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
			serve(controller);
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs each activity that the controller's activity has started; each that finishes hands its
	 * result back when it was started for one. Returns the first one that stays open, or null.
	 */
	static ActivityController<Activity> serve(ActivityController<Activity> controller) {
		ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
		if (next == null) return null;
		controller.pause();
		ActivityController<Activity> child = launch(next.intent);
		if (!child.get().isFinishing()) return child;
		if (next.requestCode >= 0) return handBack(controller, child);
		controller.resume();
		return serve(controller);
	}

	/** Picks an item of the activity's options menu, as a user would, and serves the activity. */
	static ActivityController<Activity> menu(ActivityController<Activity> controller, int itemId) {
		shadowOf(controller.get()).clickMenuItem(itemId);
		return serve(controller);
	}

	/** Hands a finished child's result to its caller, resumes the caller and serves it again. */
	static ActivityController<Activity> handBack(ActivityController<Activity> caller, ActivityController<Activity> child) {
		ShadowActivity result = shadowOf(child.get());
		shadowOf(caller.get()).receiveResult(child.get().getIntent(), result.getResultCode(), result.getResultIntent());
		caller.resume();
		return serve(caller);
	}
}
