package com.dalratix.av.localfilecontroller;

/**
 * Layouts of the playback notification. The collapsed one is named by its number, which
 * res/values/public.xml keeps fixed.
 */
public final class LayoutIds { public static final int notificationLayoutResId; 
    public static final int expandedNotificationLayoutResId;
    static { notificationLayoutResId = 2131558472;
        expandedNotificationLayoutResId = R.layout.localfile_notification_expanded; } }
