/*
 * Stores per-zone visibility flags, keyed by parameter name, as a JSON string in the
 * "source_edit.dat" shared preferences. Each zone has its own entry, named "key_visibility" plus
 * the device UDN plus the zone index, so device "abc" zone 1 uses "key_visibilityabc1".
 * loadVisibility rebuilds the map that saveVisibility wrote as a list of param and visibility
 * objects.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalratix.av.avcontroller.command2.JsonBuilder;
import com.dalratix.av.avcontroller.command2.JsonReader;
import com.dalratix.av.avcontroller.model.ZoneState;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisibilityPrefs {
  public static HashMap loadVisibility(Context context, ZoneState zoneState) {
    if (zoneState == null) {
      return null;
    }
    HashMap map = new HashMap();
    try {
      String key = zoneState.device.getUdn() + zoneState.index;
      String json = context.getSharedPreferences("source_edit.dat", 0).getString("key_visibility" + key, null);
      // With no stored entry the result is an empty map, while a null zone gives null. On a JSON
      // error, entries read before it are kept.
      if (json != null) {
        JSONArray array = new JsonReader(json).getArray("visibility_list");
        for (int i = 0; i < array.length(); i++) {
          JSONObject object = (JSONObject) array.get(i);
          map.put(object.getString("param"), object.getBoolean("visibility"));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return map;
  }

  public static void saveVisibility(Context context, ZoneState zoneState, HashMap map) {
    if (zoneState == null) {
      return;
    }
    try {
      String key = zoneState.device.getUdn() + zoneState.index;
      String[] params = (String[]) map.keySet().toArray(new String[0]);
      JSONArray array = new JSONArray();
      for (String param : params) {
        JSONObject object = new JSONObject();
        object.put("param", param);
        object.put("visibility", map.get(param));
        array.put(object);
      }
      JsonBuilder builder = new JsonBuilder();
      builder.put("visibility_list", array);
      SharedPreferences.Editor editor = context.getSharedPreferences("source_edit.dat", 0).edit();
      // Each save replaces the zone's whole list; commit writes synchronously before returning.
      editor.putString("key_visibility" + key, builder.toJson());
      editor.commit();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
