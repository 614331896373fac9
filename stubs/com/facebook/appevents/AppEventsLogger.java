// Stand-in for the Facebook SDK app events (com.facebook.appevents): nothing is sent; each call is
// recorded as "activateApp:<activity class>" or "deactivateApp:<activity class>".
package com.facebook.appevents;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    private static final List<String> calls = new ArrayList<String>();

    public static void activateApp(Activity activity) {
        calls.add("activateApp:" + activity.getClass().getName());
    }

    public static void deactivateApp(Activity activity) {
        calls.add("deactivateApp:" + activity.getClass().getName());
    }

    /**
     * For tests: the calls so far, oldest first; a test may clear it.
     */
    public static List<String> getCalls() {
        return calls;
    }
}
