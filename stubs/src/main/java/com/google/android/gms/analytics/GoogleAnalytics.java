// Stand-in for the analytics library, which no package registry serves: it keeps trackers and the
// opt-out choice in memory, prints a change of that choice, and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: one instance per process, handing out a recording {@link Tracker} per tracking id. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    private boolean appOptOut;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(this);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    public void setAppOptOut(boolean optOut) {
        if (optOut != appOptOut) {
            System.out.println("> analytics opt-out: " + optOut);
        }
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }
}
