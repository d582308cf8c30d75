// Stand-in for the analytics library's tracker: it prints each hit it is sent (unless the app
// opted out) on one line and sends nothing anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in: a hit is one printed line; the features the app enables change nothing here. */
public final class Tracker {
    private final GoogleAnalytics analytics;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void send(Map<String, String> params) {
        if (!analytics.getAppOptOut()) {
            System.out.println("> analytics hit: category=" + params.get("&ec") + " action=" + params.get("&ea")
                    + " label=" + params.get("&el"));
        }
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }
}
