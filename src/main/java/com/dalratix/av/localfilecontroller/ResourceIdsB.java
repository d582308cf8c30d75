package com.dalratix.av.localfilecontroller;

public final class ResourceIdsB {
    public static final int firstResId;
    public static final int secondResId;
    
    static {
        firstResId = R.id.localfile_notif_play;
        secondResId = R.id.localfile_notif_skip;
    }
}
