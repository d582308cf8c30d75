/*
 * Stores and reads per-device app settings in SharedPreferences, with one private preferences file
 * per setting. Keys join the device ID with zone, subunit, input or frequency using underscores,
 * then add a fixed suffix. Each getter builds the same key from the same parts as its setter, so
 * changing either format leaves stored values unreachable. Setters write with commit, which saves
 * synchronously before returning, and each getter supplies its own default when nothing is stored.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dalratix.av.avcontroller.icons.DisplayLookup;

import java.util.ArrayList;

public final class AppPrefs {

    public static int getZoneIcon(Context context, String deviceId, int zone) {
        // With no stored value, -1 is passed on to DisplayLookup.getZoneIcon.
        String keyIcon = deviceId + "_" + zone + "_key_zone_icon";
        return DisplayLookup.getZoneIcon(context.getSharedPreferences("file_zone_icon", Context.MODE_PRIVATE).getInt(keyIcon, -1));
    }

    public static String getLastSelect(Context context) {
        return context.getSharedPreferences("file_last_select", Context.MODE_PRIVATE).getString("key_last_select", null);
    }

    /**
     * Returns an empty string, not null, when no station is saved for this device and frequency.
     */
    public static String getDabStation(Context context, String deviceId, String frequency) {
        String keyStation = deviceId + "_" + frequency + "_key_dab_station";
        return context.getSharedPreferences("file_dab_station", Context.MODE_PRIVATE).getString(keyStation, "");
    }

    public static ArrayList getSortedList(Context context, String deviceId, int subunit, int zone) {
        String key = deviceId + "_" + subunit + "_" + zone + "_key_sorted_list";
        // The list is stored as each item followed by a comma, such as "3,1,2,". split drops the
        // trailing empty piece, so this reads back as [3, 1, 2], and an item that contains a comma
        // comes back as two items.
        String str = context.getSharedPreferences("file_sorted_list", Context.MODE_PRIVATE).getString(key, null);
        // null means nothing was ever saved. A stored empty string, written when an empty list is
        // saved, gives an empty list, so callers can tell the two cases apart.
        if (str != null) {
            ArrayList list = new ArrayList();
            String[] values = str.isEmpty() ? new String[0] : str.split(",");
            for (int i = 0; i < values.length; i++) {
                list.add(values[i]);
            }
            return list;
        } else {
            return null;
        }
    }

    public static void setDspAdjustMode(Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file_dspadjust_mode", Context.MODE_PRIVATE).edit();
        editor.putInt("key_dspadjust_mode", value);
        editor.commit();
    }

    public static void setLastSelect(Context context, String dev) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file_last_select", Context.MODE_PRIVATE).edit();
        // The ID is trimmed before saving, so comparisons against it need the trimmed form; a null
        // dev throws NullPointerException.
        editor.putString("key_last_select", dev.trim());
        editor.commit();
    }

    public static void setEditTitle(Context context, String deviceId, int zone, String input, String title) {
        String key = deviceId + "_" + zone + "_" + input + "_key_edit_title";
        SharedPreferences.Editor editor = context.getSharedPreferences("file_edit_title", Context.MODE_PRIVATE).edit();
        editor.putString(key, title);
        editor.commit();
    }

    public static void setInputVisibility(Context context, String deviceId, int zone, String input, boolean visible) {
        String key = deviceId + "_" + zone + "_" + input + "_key_input_visibility";
        SharedPreferences.Editor editor = context.getSharedPreferences("file_input_visibility", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, visible);
        editor.commit();
    }

    /**
     * The parameters put station before frequency, while the key places the frequency after the
     * device ID, matching getDabStation.
     */
    public static void setDabStation(Context context, String deviceId, String station, String frequency) {
        String keyStation = deviceId + "_" + frequency + "_key_dab_station";
        SharedPreferences.Editor editor = context.getSharedPreferences("file_dab_station", Context.MODE_PRIVATE).edit();
        editor.putString(keyStation, station);
        editor.commit();
    }

    public static void setSortedList(Context context, ArrayList list, String deviceId, int subunit, int zone) {
        String key = deviceId + "_" + subunit + "_" + zone + "_key_sorted_list";
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            str += list.get(i).toString() + ",";
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("file_sorted_list", Context.MODE_PRIVATE).edit();
        editor.putString(key, str);
        editor.commit();
    }

    public static void setDspAdjustOpened(Context context, boolean opened) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file_dspadjust_opened", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_dspadjust_opened", opened);
        editor.commit();
    }

    public static boolean getInputVisibility(Context context, String deviceId, int zone, String input) {
        String key = deviceId + "_" + zone + "_" + input + "_key_input_visibility";
        // Inputs count as visible until they are hidden explicitly.
        return context.getSharedPreferences("file_input_visibility", Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static int getDspAdjustMode(Context context) {
        return context.getSharedPreferences("file_dspadjust_mode", Context.MODE_PRIVATE).getInt("key_dspadjust_mode", 0);
    }

    public static String getEditTitle(Context context, String deviceId, int zone, String input) {
        String key = deviceId + "_" + zone + "_" + input + "_key_edit_title";
        return context.getSharedPreferences("file_edit_title", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setMusiccastAdShown(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("file_musiccast_ad", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_musiccast_ad", true);
        editor.commit();
    }

    public static void setZoneIcon(Context context, String deviceId, int zone, String icon) {
        String key = deviceId + "_" + zone + "_key_zone_icon";
        // icon must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and nothing is saved.
        int iconValue = Integer.valueOf(icon);
        SharedPreferences.Editor editor = context.getSharedPreferences("file_zone_icon", Context.MODE_PRIVATE).edit();
        editor.putInt(key, iconValue);
        editor.commit();
    }

    public static boolean isMusiccastAdShown(Context context) {
        return context.getSharedPreferences("file_musiccast_ad", Context.MODE_PRIVATE).getBoolean("key_musiccast_ad", false);
    }

    public static boolean isUpdateMessageShown(Context context) {
        // Used as the key suffix when the package info cannot be read.
        String version = "1.00";

        try {
            String pkg = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The flag is keyed by versionName, so each app version has its own flag, and a new
        // version reads false until its own key is set.
        String key = "key_update_message" + version;
        return context.getSharedPreferences("file_update_message", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
