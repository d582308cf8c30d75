package com.dalratix.av.avcontroller.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;
import android.content.ComponentName;
import android.widget.RemoteViews;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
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

    /**
     * The animation clock moves on while the main thread works, as a device's does: a fling or a
     * gallery settling into place reposts itself until its Scroller ends, which Robolectric's standing
     * clock never lets happen.
     */
    @Implements(AnimationUtils.class)
    public static class AnimationClock {
        private static long last;

        @Implementation
        protected static long currentAnimationTimeMillis() {
            last = Math.max(SystemClock.uptimeMillis(), last + 1);
            return last;
        }
    }

    /** The widget host takes updates by provider too: they go to every widget of that provider. */
    @Implements(AppWidgetManager.class)
    public static class Widgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Removing a managed dialog dismisses it, as the framework's Activity does; Robolectric's only forgets it. */
    @Implements(Activity.class)
    public static class Dialogs extends ShadowActivity {
        @Override
        @Implementation
        protected void removeDialog(int id) {
            Dialog dialog = getDialogById(id);
            if (dialog != null) {
                dialog.dismiss();
            }
            super.removeDialog(id);
        }
    }

    /**
     * Tabs work as on a device: Robolectric's own TabHost shadow puts each tab's indicator over the tabs'
     * content, switches no content and takes no tap; with these the framework's TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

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
