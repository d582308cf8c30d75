/*
 * Rescales the app's display metrics so layouts render as if the screen had a fixed reference
 * width, and stores the density it replaces in the private preferences file "file_tablet_type" so
 * restoreDensity can put it back. The same file also holds a tablet-type flag that saveTabletType
 * writes and getTabletType reads. isTablet reports whether the screen counts as large.
 * restoreDensity returns the value saved by an earlier applyTabletDensity, or 1.0 if none was
 * saved.
 */
package com.dalratix.av.avcontroller.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public final class TabletDisplayUtils {

    public static void applyTabletDensity(Context context, Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float densityScale;
        // Portrait divides the width by 800 and landscape by 1280. For example, a portrait width
        // of 1600 gives 2.0 and a landscape width of 1920 gives 1.5. A square screen takes the
        // landscape branch.
        if (dm.heightPixels > dm.widthPixels)
            densityScale = dm.widthPixels / 800.0f;
        else
            densityScale = dm.widthPixels / 1280.0f;
        // Nothing is saved or changed when the computed scale already matches, so a repeat call
        // keeps the first saved density.
        if (densityScale != dm.density) {

            SharedPreferences prefs = context.getSharedPreferences("file_tablet_type",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("original_density", dm.density);
            // commit writes synchronously, so the old density is on disk before the metrics below
            // are overwritten.
            editor.commit();
            // The dpi is the scale times the 160 baseline, truncated. For example, 1.5 gives 240
            // and 1.33 gives 212.
            dm.densityDpi = (int) (densityScale * 160);
            dm.density = densityScale;
            dm.xdpi = densityScale * 160;
            dm.ydpi = densityScale * 160;
            dm.scaledDensity = densityScale;
        }
    }

    /**
     * The context must be an Activity or the cast throws. applied is also stored as an int: 1 when
     * true, 2 when false.
     */
    public static void saveTabletType(Context context, boolean applied) {
        SharedPreferences prefs = ((Activity) context).getSharedPreferences("file_tablet_type",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("applied_tablet", applied);
        int tablet = applied ? 1 : 2;
        editor.putInt("tablet_type", tablet);
        editor.commit();
    }

    /**
     * Only SCREENLAYOUT_SIZE_LARGE matches exactly, so an xlarge screen returns false. The API
     * level must also be Honeycomb or later.
     */
    public static boolean isTablet(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                return true;
        }
        return false;
    }

    public static int getTabletType(Context context) {
        SharedPreferences pref = context.getSharedPreferences("file_tablet_type",
                Context.MODE_PRIVATE);
        // When nothing has been saved, this returns 2, the same value saveTabletType writes for
        // false.
        return pref.getInt("tablet_type", 2);
    }

    public static void restoreDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        SharedPreferences prefs = context.getSharedPreferences("file_tablet_type",
                Context.MODE_PRIVATE);
        // With no saved density, 1.0 is used, which gives a densityDpi of 160.
        float density = prefs.getFloat("original_density", 1.0f);

        dm.densityDpi = (int) (160 * density);
        dm.density = density;
        dm.xdpi = 160 * density;
        dm.ydpi = 160 * density;
        dm.scaledDensity = density;
    }
}
