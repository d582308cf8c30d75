package com.dalratix.av.localfilecontroller;

/**
 * Drawables of the playback notification: titleResId is the album art shown when a track has
 * none.
 */
public final class DrawableIds {
    public static final int titleResId;

    static {
        titleResId = R.drawable.img_misc_g_cref_thumb;
    }
}
