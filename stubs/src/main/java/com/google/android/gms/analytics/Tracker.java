// Stand-in for the analytics library's tracker: it records each hit it is sent (unless the app
// opted out) and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in: keeps the hits and the enabled features in memory. */
public final class Tracker {
    private final GoogleAnalytics analytics;
    private final List<Map<String, String>> sent = new ArrayList<>();
    private boolean exceptionReporting;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> params) {
        if (!analytics.getAppOptOut()) {
            sent.add(params);
        }
    }

    /** The hits recorded so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(sent);
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }
}
