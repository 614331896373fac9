/*
 * Wraps one shared Google Analytics tracker in static helpers. The activity hooks report when
 * screens start and stop, and the event and bug helpers send hits through the same tracker. The
 * activity hooks create the tracker lazily, or initTracker creates it directly. The event helpers
 * rely on one of these having run first. The event and bug helpers catch and ignore send failures.
 */
package com.velrizo.timeglass.quizbase.analytics;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velrizo.timeglass.quizbase.Logger;
import com.velrizo.timeglass.quizbase.R;

public class GaUtils {

	/**
	 * Shared by every helper and null until initTracker runs.
	 */
	private static Tracker trackerInstance;

	public static void initTracker(Context applicationContext) {
		trackerInstance = GoogleAnalytics.getInstance(applicationContext).newTracker(R.xml.tracker_config);
	}

	public static void trackStartActivity(Activity activity) {
		final Context applicationContext = activity.getApplicationContext();
		if (trackerInstance == null) {
			initTracker(applicationContext);
		}
		GoogleAnalytics.getInstance(applicationContext).reportActivityStart(activity);
		// Each activity start also sends an app view hit, with no screen name set on the builder.
		trackerInstance.send(new HitBuilders.AppViewBuilder().build());
	}

	public static void trackStopActivity(Activity activity) {
		final Context applicationContext = activity.getApplicationContext();
		if (trackerInstance == null) {
			initTracker(applicationContext);
		}
		GoogleAnalytics.getInstance(applicationContext).reportActivityStop(activity);
	}

	public static void trackEvent(EventName event) {
		trackEvent(event, null);
	}
	
	public static void trackEvent(EventName event, String label) {
		try {
			Logger.log("sending track event: %s", event);
			// The one-argument overload passes a null label straight to setLabel. If the tracker
			// was never initialised, this line throws, the catch below swallows it, and the event
			// is lost.
			trackerInstance.send(new HitBuilders.EventBuilder(event.getCategory().getText(), event.getText())
					.setLabel(label).build());
		} catch (Exception e) {
			// tracker error
		}
	}
	
	public static void trackBug(String description, Object ... args) {
		try {
			// description is a format string. If args do not match it, this throws and the bug
			// report is dropped in the same way.
			String text = String.format(description, args);
			Logger.log("sending bug event: %s", text);
			trackerInstance.send(new HitBuilders.ExceptionBuilder().setDescription(text).build());
		} catch (Exception e) {
			// tracker error
		}
	}

}
