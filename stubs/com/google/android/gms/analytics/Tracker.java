// Stand-in for Google Analytics (com.google.android.gms.analytics): sent hits are recorded in
// GoogleAnalytics.getHits().
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> params) {
        analytics.getHits().add(new HashMap<String, String>(params));
    }
}
