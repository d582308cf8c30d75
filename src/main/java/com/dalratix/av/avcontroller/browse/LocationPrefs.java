/*
 * Returns the saved current location id from private shared preferences, or null if none is
 * stored.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.Context;

public final class LocationPrefs {
    public static String getCurrentLocationId(Context context) {
        return context.getSharedPreferences("location_info.dat", 0).getString("key_current_location_id", null);
    }
}
