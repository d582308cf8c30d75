package com.dalratix.av.avcontroller.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalratix.av.avcontroller.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here: launches the manifest's launcher activity under Robolectric and
 * plays the user's part from a steps file, one step a line, printing the screen's visible texts
 * after each step. Not a test of its own (surefire does not pick it up); run it as the README says.
 * Steps: {@code tap ID|TEXT} (a finger's touch at the view's centre), {@code tap ID:POSITION} (a list row),
 * {@code longpress ID|TEXT}, {@code drag ID DX DY} (dp), {@code type ID|focus TEXT}, {@code back},
 * {@code key NAME} (a hardware key, e.g. VOLUME_UP or MENU), {@code menu}, {@code open URI} (a link),
 * {@code relaunch} (the app opened again from the launcher), {@code widget} (the app's widget put on the
 * home screen), {@code notification} (the notification shade pulled down), {@code pick FILE} (a file picked
 * in another app's screen that the app opened for a result), {@code wait MS},
 * {@code shot FILE.png}; {@code #} starts a comment.
 * Properties: steps (the file), qualifiers (e.g. xlarge-land for the tablet screens), ip (the
 * device's own Wi-Fi address, 127.0.0.1 unless given), music (a folder of ARTIST/ALBUM/NN TITLE.ext
 * files that the phone's media store holds).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostShadows.Widgets.class, HostShadows.Jobs.class, HostShadows.Dialogs.class,
        HostShadows.Tabs.class, HostShadows.TabSpecs.class, HostShadows.AnimationClock.class})
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private Intent launcher;
    private int startId;
    /** The home screen's spot for the widget, its id, and the widget's configure screen while it runs. */
    private FrameLayout home;
    private ComponentName widgetProvider;
    private int widgetId;
    private Activity configure;
    /** The notification shade while it is down, the notification it shows and its views. */
    private LinearLayout shade;
    private Notification shownNotification;
    private View[] shownNotificationViews = new View[0];
    /** How many toasts the app has shown; the start prints each new one. */
    private int toasts;
    /** Each open screen that another started for a result, and the intent that asked for it. */
    private final Map<Activity, Intent> requests = new HashMap<>();

    public static void main(String[] args) {
        // Discovery, Wake-on-LAN and the manuals' model table go to the stand-in devices on this machine unless told otherwise.
        System.setProperty("avcontroller.ssdp.address", System.getProperty("avcontroller.ssdp.address", "127.0.0.2"));
        System.setProperty("avcontroller.wol.address", System.getProperty("avcontroller.wol.address", "127.0.0.2"));
        System.setProperty("avcontroller.manual.host", System.getProperty("avcontroller.manual.host", System.getProperty("avcontroller.ssdp.address") + ":8080"));
        // a spinner or gallery reports its selection when laid out, as on a device, not at once as well
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the app parses XML with the device's own DOM, which its UI and request threads may read at once
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        app = RuntimeEnvironment.getApplication();
        giveWifi(InetAddress.getByName(System.getProperty("ip", "127.0.0.1")));
        // the user has allowed the app to read the phone's own music
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (System.getProperty("music") != null) {
            MediaStoreStandIn.register(new java.io.File(System.getProperty("music")));
        }
        offerServices();
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        printScreen("start");
        String steps = System.getProperty("steps");
        if (steps == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            settle();
            printScreen(line);
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                break;
            case "longpress":
                // held as long as the view needs: a list row takes its long click only after the tap time as well
                touch(find(arg), ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, 0, 0);
                break;
            case "drag": {
                // a finger moved from the view's centre by DX,DY dp
                String[] idDxDy = arg.split(" ");
                float density = app.getResources().getDisplayMetrics().density;
                touch(find(idDxDy[0]), 0, Float.parseFloat(idDxDy[1]) * density, Float.parseFloat(idDxDy[2]) * density);
                break;
            }
            case "type": {
                // "type focus TEXT" types into the field that has the focus
                String[] idText = arg.split(" ", 2);
                View field = idText[0].equals("focus") ? focusedField() : find(idText[0]);
                ((EditText) field).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "back":
                if (shade != null && topRoot() == shade) {
                    app.getSystemService(WindowManager.class).removeView(shade);
                    shade = null;
                } else {
                    key("BACK");
                }
                break;
            case "key":
                // a hardware key pressed and released, e.g. "key VOLUME_UP"
                key(arg.trim());
                break;
            case "menu":
                key("MENU");
                break;
            case "open":
                // a link the user follows, e.g. in the browser
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg.trim())).addCategory(Intent.CATEGORY_BROWSABLE));
                break;
            case "relaunch":
                // the user leaves every screen and opens the app again from the launcher; the process stays
                for (boolean top = true; !stack.isEmpty(); top = false) {
                    (top ? stack.pop().pause().stop() : stack.pop()).destroy();
                }
                start(launcher);
                break;
            case "widget":
                placeWidget();
                break;
            case "notification":
                // the user pulls the notification shade down over the screen, which stays resumed
                shade = new LinearLayout(app);
                shade.setOrientation(LinearLayout.VERTICAL);
                shade.setBackgroundColor(Color.DKGRAY);
                shownNotification = null;
                app.getSystemService(WindowManager.class).addView(shade,
                        new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
                break;
            case "pick": {
                // the user picks a file in the other app's screen (a gallery) that the app opened for a result
                Activity picker = stack.peek().get();
                if (!requests.containsKey(picker)) {
                    throw new IllegalStateException("no screen shown that picks for the app");
                }
                picker.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg.trim()))));
                picker.finish();
                break;
            }
            case "wait":
                waitFor(Long.parseLong(arg.trim()));
                break;
            case "shot":
                shot(arg.trim());
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private void tap(String target) {
        int colon = target.lastIndexOf(':');
        if (colon > 0 && target.substring(colon + 1).matches("\\d+")) {
            View list = find(target.substring(0, colon));
            if (list instanceof AdapterView) {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                int position = Integer.parseInt(target.substring(colon + 1));
                View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                return;
            }
        }
        View view = find(target);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        System.out.println("> tap " + view + (row.getParent() instanceof AdapterView ? " in a list row" : ""));
        touch(view, 0, 0, 0);
    }

    /**
     * A finger on the centre of view's on-screen rectangle: down, held for holdMillis, moved by dx,dy px
     * in a few steps, up. The window under the finger gets the events, so the topmost view there takes them.
     */
    private void touch(View view, long holdMillis, float dx, float dy) {
        float[] at = centre(view);
        float x = at[0];
        float y = at[1];
        View window = windowAt(x, y);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        x -= origin[0];
        y -= origin[1];
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        int steps = dx == 0 && dy == 0 ? 0 : 8;
        for (int i = 1; i <= steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
    }

    /** The topmost window of the current screen that holds the point, or a modal one above it that takes every touch. */
    private View windowAt(float x, float y) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            boolean modal = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
            if (root.isShown() && (modal || inside(root, new float[] {x, y}))) {
                return root;
            }
        }
        return roots.get(roots.size() - 1);
    }

    /** The centre of the view's rectangle on the screen. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static boolean inside(View root, float[] point) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        return point[0] >= at[0] && point[1] >= at[1] && point[0] < at[0] + root.getWidth() && point[1] < at[1] + root.getHeight();
    }

    /**
     * Finds a shown view by its id name or its visible text (the topmost of those in a window), topmost
     * window first; one on the screen before one scrolled out of it (a pager's other page).
     */
    private View find(String target) {
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> roots = roots();
        for (boolean onScreen : new boolean[] {true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                Predicate<View> there = view -> !onScreen || inside(root, centre(view));
                View found = findShown(root, view -> id != 0 && view.getId() == id && there.test(view));
                if (found == null) {
                    found = findTopmost(root, view -> view instanceof TextView && target.contentEquals(((TextView) view).getText()) && there.test(view));
                }
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalStateException("no view shown as " + target);
    }

    /** The text field that has the focus; without one, the finger first touches the top window's first field. */
    private View focusedField() {
        View field = topRoot().findFocus();
        if (!(field instanceof EditText)) {
            field = findShown(topRoot(), view -> view instanceof EditText);
            touch(field, 0, 0, 0);
        }
        return field;
    }

    /** The first shown view in the tree that matches. */
    private static View findShown(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last shown view in drawing order that matches: of a covered text and the one over it, the one a user sees. */
    private static View findTopmost(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findTopmost(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return match.test(view) ? view : null;
    }

    /**
     * Lets background replies land: real time passes, the main looper runs what is due and the
     * windows are drawn as a screen would, so scrolls and page turns move on.
     */
    private void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            for (View root : roots()) {
                drawFrame(root, new Picture().beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            }
        }
    }

    /** Draws a window as a screen's frame does: at the host's time now, so started view animations move on. */
    private static void drawFrame(View root, Canvas canvas) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(canvas);
    }

    /** After a step: a moment passes (a list row takes its tap after the pressed state shows), then the host follows. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        follow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: starts the activities, services and jobs the app asked for, closes finished screens. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // a screen started for a result answers the one that asked when it finishes
            ShadowActivity.IntentForResult asked = stack.isEmpty() ? null : shadowOf(stack.peek().get()).peekNextStartedActivityForResult();
            start(next);
            if (asked != null && asked.intent == next && asked.requestCode >= 0) {
                requests.put(stack.peek().get(), next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity done = stack.peek().get();
            System.out.println("> activity finished: " + done.getLocalClassName());
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                // the screen that asked gets the result (back gives RESULT_CANCELED) before it resumes
                stack.peek().restart();
                Intent request = requests.remove(done);
                if (request != null) {
                    shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
            }
            if (done == configure) {
                configure = null;
                widgetConfigured(shadowOf(done).getResultCode() == Activity.RESULT_OK);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("> service started: " + next);
            ComponentName component = next.getComponent() != null ? next.getComponent()
                    : app.getPackageManager().resolveService(next, 0).serviceInfo.getComponentName();
            service(component, next).withIntent(next).startCommand(0, ++startId);
        }
        runJobs();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (home != null) {
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
            show(home, widget == null ? new View[0] : new View[] {widget});
        }
        if (shade != null) {
            show(shade, notificationViews());
        }
    }

    /**
     * What the host shows of the app on a screen of its own (the widget on the home screen, the notification
     * in the shade): RemoteViews applied, whose buttons send their PendingIntents when tapped. Put there anew
     * when the app gave new ones.
     */
    private static void show(ViewGroup screen, View... views) {
        if (screen.getChildCount() != views.length || views.length > 0 && views[0].getParent() != screen) {
            screen.removeAllViews();
            for (View view : views) {
                screen.addView(view);
            }
        }
    }

    /** The latest notification's collapsed and expanded views, applied again when the app posts a new one. */
    private View[] notificationViews() {
        StatusBarNotification latest = null;
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            latest = latest == null || posted.getPostTime() >= latest.getPostTime() ? posted : latest;
        }
        Notification notification = latest == null ? null : latest.getNotification();
        if (notification != shownNotification) {
            shownNotification = notification;
            List<View> views = new ArrayList<>();
            for (RemoteViews remote : notification == null ? new RemoteViews[0]
                    : new RemoteViews[] {notification.contentView, notification.bigContentView}) {
                if (remote != null) {
                    views.add(remote.apply(app, shade));
                }
            }
            shownNotificationViews = views.toArray(new View[0]);
        }
        return shownNotificationViews;
    }

    /** Opens the screen an intent names or resolves to; another app's screen is a blank one over the app's. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : info == null ? null : info.activityInfo.getComponentName();
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            // another app's screen (browser, store, system dialogs): a blank one here, left with back
            outside("outside the app: " + intent);
            return;
        }
        leave();
        System.out.println("> activity: " + component.getShortClassName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Another app's screen (the home screen, a browser) over the app's, as a blank activity the user leaves with back. */
    private Activity outside(String what) {
        leave();
        System.out.println("> " + what);
        stack.push(Robolectric.buildActivity(Activity.class).setup());
        return stack.peek().get();
    }

    /** The current screen goes behind another: paused, stopped and its state saved, as a device does. */
    private void leave() {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop().saveInstanceState(new Bundle());
        }
    }

    /** The app's service of that class, created on first use. */
    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(ComponentName component, Intent intent) throws ClassNotFoundException {
        ServiceController<? extends Service> service = services.get(component.getClassName());
        if (service == null) {
            System.out.println("> service created: " + component.getShortClassName());
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
            services.put(component.getClassName(), service);
        }
        return service;
    }

    /** The host's part for bound services: each manifest service answers a bind by its actions with its onBind binder. */
    private void offerServices() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services) {
            ComponentName component = new ComponentName(service.packageName, service.name);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(component)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent intent = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    IBinder binder = service(component, intent).get().onBind(intent);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
                }
            }
        }
    }

    /**
     * The job scheduler's part: each scheduled job's service gets its job started through the binder a
     * job service gives, and the work enqueued for it is handed out until none is left.
     */
    private void runJobs() throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        Map<Integer, Deque<JobWorkItem>> work = ((HostShadows.Jobs) Shadow.extract(scheduler)).work;
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            System.out.println("> job run: " + job.getService().getShortClassName());
            Deque<JobWorkItem> items = work.computeIfAbsent(job.getId(), id -> new ArrayDeque<>());
            Binder callback = new Binder();
            callback.attachInterface((IInterface) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                    new Class<?>[] {IJobCallback.class}, (proxy, method, args) ->
                            method.getName().equals("dequeueWork") ? items.poll()
                            : method.getName().equals("asBinder") ? callback
                            : method.getReturnType() == boolean.class ? Boolean.TRUE : null), IJobCallback.class.getName());
            Intent bind = new Intent().setComponent(job.getService());
            IJobService.Stub.asInterface(service(job.getService(), bind).get().onBind(bind)).startJob(new JobParameters(
                    callback, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
    }

    /**
     * The launcher's part for the app's widget: the user goes to the home screen and adds the widget. Its
     * configure screen (appwidget_info.xml) runs first, and the widget is placed only if that ends with OK.
     */
    private void placeWidget() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
        int providerXml = 0;
        for (ActivityInfo receiver : info.receivers) {
            if (receiver.metaData != null && receiver.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                widgetProvider = receiver.getComponentName();
                providerXml = receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            }
        }
        String configureName = null;
        XmlResourceParser xml = app.getResources().getXml(providerXml);
        while (xml.next() != XmlResourceParser.END_DOCUMENT) {
            if (xml.getEventType() == XmlResourceParser.START_TAG && xml.getName().equals("appwidget-provider")) {
                configureName = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
            }
        }
        Activity homeScreen = outside("home screen");
        home = new FrameLayout(homeScreen);
        homeScreen.setContentView(home);
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(++widgetId, widgetProvider);
        if (widgetId == 1) {
            toWidgetProvider(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        }
        if (configureName == null) {
            // without a configure screen the provider is asked for its views; with one, that screen updates them
            widgetConfigured(true);
            toWidgetProvider(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            return;
        }
        start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, configureName)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        configure = stack.peek().get();
    }

    /** Placed on OK; otherwise the launcher drops the widget again. */
    private void widgetConfigured(boolean ok) {
        System.out.println(ok ? "> widget placed: " + widgetId : "> widget not placed: its configure screen gave no OK");
        if (!ok) {
            toWidgetProvider(AppWidgetManager.ACTION_APPWIDGET_DELETED);
        }
    }

    private void toWidgetProvider(String action) {
        app.sendBroadcast(new Intent(action).setComponent(widgetProvider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
    }

    private void giveWifi(InetAddress address) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(address);
        shadowOf(info).setSSID("loopback");
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        byte[] ip = address.getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = (ip[0] & 0xff) | (ip[1] & 0xff) << 8 | (ip[2] & 0xff) << 16 | (ip[3] & 0xff) << 24;
        dhcp.netmask = 0x000000ff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * The current activity's window and the dialogs and pop-ups above it, bottom first: those opened later,
     * and those it opened before its own window was added (a splash dialog), which lie just above it.
     */
    private List<View> roots() {
        List<View> roots = allRoots();
        View decor = stack.isEmpty() ? null : stack.peek().get().getWindow().getDecorView();
        int current = roots.indexOf(decor);
        if (current < 0) {
            return roots;
        }
        List<View> shown = new ArrayList<>();
        shown.add(decor);
        for (View root : roots.subList(0, current)) {
            if (token(root) != null && token(root) == token(decor)) {
                shown.add(root);
            }
        }
        shown.addAll(roots.subList(current + 1, roots.size()));
        return shown;
    }

    private static IBinder token(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
    }

    /** Every window's root view (activity, dialogs, pop-ups), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> allRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View top = topRoot();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private View topRoot() {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    private void shot(String file) throws Exception {
        View root = topRoot();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        drawFrame(root, new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("> screenshot: " + file);
    }

    private void printScreen(String after) {
        System.out.println("== after: " + after);
        for (View root : roots()) {
            printTexts(root);
        }
    }

    private void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String id = view.getId() > 0 ? safeName(view.getId()) : "";
                System.out.println("  " + (id.isEmpty() ? "" : "[" + id + "] ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private String safeName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
