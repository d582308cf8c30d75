package com.dalratix.av.avcontroller.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here: launches the manifest's launcher activity under Robolectric and
 * plays the user's part from a steps file, one step a line, printing the screen's visible texts
 * after each step. Not a test of its own (surefire does not pick it up); run it as the README says.
 * Steps: {@code tap ID|TEXT} (a finger's touch at the view's centre), {@code tap ID:POSITION} (a list row),
 * {@code longpress ID|TEXT}, {@code drag ID DX DY} (dp),
 * {@code type ID TEXT}, {@code back}, {@code key NAME} (a hardware key, e.g. VOLUME_UP), {@code wait MS}, {@code shot FILE.png}; {@code #} starts a comment.
 * Properties: steps (the file), qualifiers (e.g. xlarge-land for the tablet screens), ip (the
 * device's own Wi-Fi address, 127.0.0.1 unless given).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;

    public static void main(String[] args) {
        // Discovery, Wake-on-LAN and the manuals' model table go to the stand-in devices on this machine unless told otherwise.
        System.setProperty("avcontroller.ssdp.address", System.getProperty("avcontroller.ssdp.address", "127.0.0.2"));
        System.setProperty("avcontroller.wol.address", System.getProperty("avcontroller.wol.address", "127.0.0.2"));
        System.setProperty("avcontroller.manual.host", System.getProperty("avcontroller.manual.host", System.getProperty("avcontroller.ssdp.address") + ":8080"));
        // a spinner or gallery reports its selection when laid out, as on a device, not at once as well
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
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
        offerServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch);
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
                touch(find(arg), ViewConfiguration.getLongPressTimeout() + 100, 0, 0);
                break;
            case "drag": {
                // a finger moved from the view's centre by DX,DY dp
                String[] idDxDy = arg.split(" ");
                float density = app.getResources().getDisplayMetrics().density;
                touch(find(idDxDy[0]), 0, Float.parseFloat(idDxDy[1]) * density, Float.parseFloat(idDxDy[2]) * density);
                break;
            }
            case "type": {
                String[] idText = arg.split(" ", 2);
                ((EditText) find(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "back": {
                View top = topRoot();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "key": {
                // a hardware key pressed and released, e.g. "key VOLUME_UP"
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.trim());
                View top = topRoot();
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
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
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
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
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            boolean modal = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
            if (root.isShown() && (modal || x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight())) {
                return root;
            }
        }
        return roots.get(roots.size() - 1);
    }

    /** Finds a shown view by its id name or its visible text, topmost window first. */
    private View find(String target) {
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = id != 0 ? roots.get(i).findViewById(id) : null;
            if (found == null || !found.isShown()) {
                found = findByText(roots.get(i), target);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no view shown as " + target);
    }

    private static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets background replies land: real time passes, the main looper runs what is due and the
     * windows are drawn as a screen would, so scrolls and page turns move on.
     */
    private void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            for (View root : roots()) {
                root.draw(new Picture().beginRecording(Math.max(1, root.getWidth()), Math.max(1, root.getHeight())));
            }
        }
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's part: starts the activities and services the app asked for, closes finished ones. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            launch(next);
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            System.out.println("> activity finished: " + stack.peek().get().getLocalClassName());
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("> service started: " + next);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !app.getPackageName().equals(component.getPackageName())) {
            // another app's screen (browser, store, system dialogs): not part of this run
            System.out.println("> outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            System.out.println("> activity: " + component.getShortClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host's part for bound services: each manifest service answers a bind by its actions with its onBind binder. */
    @SuppressWarnings("unchecked")
    private void offerServices() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services) {
            ComponentName component = new ComponentName(service.packageName, service.name);
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForService(component)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Intent intent = new Intent(filter.getAction(i)).setPackage(app.getPackageName());
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
                    IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
                }
            }
        }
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

    /** The current activity's window and the dialogs and pop-ups above it, bottom first. */
    private List<View> roots() {
        List<View> roots = allRoots();
        int current = stack.isEmpty() ? -1 : roots.indexOf(stack.peek().get().getWindow().getDecorView());
        return current < 0 ? roots : roots.subList(current, roots.size());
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

    private View topRoot() {
        List<View> roots = roots();
        return roots.get(roots.size() - 1);
    }

    private void shot(String file) throws Exception {
        View root = topRoot();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
