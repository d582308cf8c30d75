package com.dalratix.av.avcontroller.start;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** The parts of the host that Robolectric's own shadows leave out and the start needs. */
final class HostShadows {

    private HostShadows() {
    }

    /** The widget host takes updates by provider too: they go to every widget of that provider. */
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Tabs as on a device: Android's own tab host puts each tab's indicator in its tab strip and shows the
     * current tab's page alone (Robolectric's shadow adds the indicators to the host itself, one on another).
     */
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    /** A tab's indicator and page as Android's own tab host reads them (goes with {@link Tabs}). */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecs {
    }

    /** The job scheduler keeps the work enqueued for each job, so the start can hand it to the job. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        final Map<Integer, Deque<JobWorkItem>> work = new HashMap<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.computeIfAbsent(job.getId(), id -> new ArrayDeque<>()).add(item);
            return super.enqueue(job, item);
        }
    }
}
