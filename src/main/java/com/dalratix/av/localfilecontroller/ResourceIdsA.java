package com.dalratix.av.localfilecontroller;

public final class ResourceIdsA {
    public static final int subtitleResId;
    public static final int titleResId;
    
    static {
        titleResId = R.id.localfile_notif_title;
        subtitleResId = R.id.localfile_notif_subtitle;
    }
}
