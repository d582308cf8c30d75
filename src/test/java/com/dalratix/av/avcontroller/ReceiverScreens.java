package com.dalratix.av.avcontroller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the screen tests that run against the stand-in receiver in-process (see
 * {@link OnStandIn}): put the app on Wi-Fi with its local media service bound, wait on the main
 * looper, find the receiver or BD player (by its typed address or by SSDP) and open Main on it.
 * Kept in one place so the screen tests differ only in what they check.
 */
public final class ReceiverScreens {

    /** How a test waits: the plain main-looper wait or the one that also runs timers. */
    public interface Wait {
        void until(BooleanSupplier done) throws InterruptedException;
    }

    private ReceiverScreens() {
    }

    /**
     * The test application on Wi-Fi at 127.0.0.1, with the app's own local media service bound as
     * the device would bind it.
     */
    public static TempData appOnWifiWithMediaService() throws Exception {
        TempData app = (TempData) RuntimeEnvironment.getApplication();
        giveWifi(app);
        Intent serviceIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
        serviceIntent.setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(MediaHttpService.class).create().get().onBind(serviceIntent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, MediaHttpService.class), binder);
        return app;
    }

    /** Wi-Fi on, with this machine's loopback address as the device's own address. */
    public static void giveWifi(Context context) throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Runs the main looper until done or 15 s have passed. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (timers included) until done or 15 s have passed. */
    public static void waitRunningTimers(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The receiver found at the stand-in's typed address, as DeviceSelectParent finds it (no
     * manual list); asserts that one was found.
     */
    public static DeviceInfo scanTypedAddress(TempData app, StandIn standIn, Wait wait) throws InterruptedException {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        wait.until(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        return receiver;
    }

    /** The stand-in's receiver (or BD player) among the scanner's renderers, or null while it is not listed. */
    public static DeviceInfo find(DeviceScanner scanner, StandIn standIn, boolean bdPlayer) {
        for (int i = 0; i < scanner.getRendererCount(); i++) {
            DeviceInfo d = scanner.getRenderer(i);
            if (standIn.address().equals(d.getHost()) && (bdPlayer ? d.isBdPlayer() : d.isAvReceiver())) {
                return d;
            }
        }
        return null;
    }

    /**
     * The stand-in's receiver (or BD player) found by the app's SSDP search, made the app's device
     * with the search as its device registry, as the launcher leaves them; asserts that it was found.
     */
    public static DeviceInfo search(TempData app, StandIn standIn, boolean bdPlayer, Wait wait) throws InterruptedException {
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        wait.until(() -> find(scanner, standIn, bdPlayer) != null);
        DeviceInfo device = find(scanner, standIn, bdPlayer);
        assertNotNull((bdPlayer ? "BD player" : "receiver") + " found by SSDP", device);
        app.setDevice(device);
        app.setPrimaryZone(scanner);
        return device;
    }

    /** The row of the launcher's device list that shows the device of that friendly name, or -1. */
    public static int deviceRow(ListView list, String friendlyName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (friendlyName.equals(((DeviceItem) list.getAdapter().getItem(i)).getDevice().getFriendlyName())) {
                return i;
            }
        }
        return -1;
    }

    /** The cell of an input or scene grid that shows the input of that name, or -1. */
    public static int gridCell(AdapterView<?> grid, String input) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (input.equals(((GridItem) grid.getAdapter().getItem(i)).getDescription())) {
                return i;
            }
        }
        return -1;
    }

    /** Opens Main's input menu and taps the input of that id, waiting until the app shows it chosen. */
    public static void chooseInput(Main main, String input) throws InterruptedException {
        main.findViewById(R.id.btn_main_input).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        int cell = gridCell(grid, input);
        grid.performItemClick(null, cell, cell);
        waitRunningTimers(() -> input.equals(AppSettings.getCurrentInput()));
    }

    /** Taps the device's row in the launcher's list and answers the class of the screen it starts. */
    public static String tapDevice(DeviceSelectParent parent, ListView list, String friendlyName) {
        int position = deviceRow(list, friendlyName);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(parent).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    /**
     * Main on the stand-in found at its typed address, once it shows the receiver's input (HDMI1)
     * and the power button has turned the receiver on (the mask is gone). Waits with timers run.
     */
    public static Main phoneMainPoweredOn(TempData app, StandIn standIn) throws InterruptedException {
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitRunningTimers);
        app.setDevice(receiver);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitRunningTimers(() -> "HDMI1".equals(((TextView) main.findViewById(R.id.text_main_input)).getText().toString()));
        main.findViewById(R.id.btn_main_power).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.cmp_main_mask).getVisibility() == View.GONE);
        return main;
    }

    /** Main as phoneMainPoweredOn gives it, with the menu of that button open once it shows the view shown. */
    public static Main phoneMainWithMenu(TempData app, StandIn standIn, int button, int shown) throws InterruptedException {
        Main main = phoneMainPoweredOn(app, standIn);
        main.findViewById(button).performClick();
        waitRunningTimers(() -> main.findViewById(shown) != null);
        return main;
    }
}
