// Stand-in for Google Analytics (com.google.android.gms.analytics): builders make the hit parameter
// maps with the Measurement Protocol keys (&t hit type, &ec/&ea/&el event, &exd exception).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Unlike the library's HitBuilder, this has no general set or custom dimension methods; hits
     * carry only &t and the fields below.
     */
    public static class HitBuilder {
        protected final Map<String, String> hit = new HashMap<String, String>();

        HitBuilder(String hitType) {
            hit.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder(String category, String action) {
            super("event");
            hit.put("&ec", category);
            hit.put("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            hit.put("&el", label);
            return this;
        }
    }

    public static class ExceptionBuilder extends HitBuilder {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            hit.put("&exd", description);
            return this;
        }
    }
}
