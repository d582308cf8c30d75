/*
 * Keeps up to 200 bitmaps in a static map keyed by URL, with keys listing them oldest first so the
 * oldest is evicted when full.
 */
package com.dalratix.av.avcontroller.media;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public final class ImageCache {
	private static HashMap bitmaps = new HashMap();
	private static ArrayList keys = new ArrayList();
	
	public static Bitmap getBitmap(String key) {
		// Every access locks on keys because clear replaces the bitmaps map.
		synchronized (keys) {
			if (bitmaps.containsKey(key)) {
				return (Bitmap) bitmaps.get(key);
			}
		}
		return null;
	}
	
	public static void clear() {
		synchronized (keys) {
			keys.clear();
			bitmaps = null;
			bitmaps = new HashMap();
		}
	}
	
	public static void putBitmap(String key, Bitmap bitmap) {
		synchronized (keys) {
			try {
				// Re-adding an existing key moves it to the newest position.
				if (keys.remove(key)) {
					bitmaps.remove(key);
				}
				if (bitmaps.size() < 200) {
					bitmaps.put(key, bitmap);
				} else {
					// Evict the oldest entry before adding the new one
					String oldestKey = (String) keys.get(0);
					keys.remove(0);
					bitmaps.remove(oldestKey);
					bitmaps.put(key, bitmap);
				}
				keys.add(key);
			} catch (Exception e) {
				// Any failure empties the whole cache so the map and the list stay in step.
				clear();
			}
		}
	}
}
