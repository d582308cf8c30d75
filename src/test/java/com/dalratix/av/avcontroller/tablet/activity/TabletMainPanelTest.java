package com.dalratix.av.avcontroller.tablet.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet receiver screen against the stand-in receiver: it connects, and a finger drag of the
 * open side panel (a tablet-only job) follows the finger and, released below half its width,
 * closes the panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletMainPanelTest {

    private StandIn standIn;
    private String ssdpAddress;
    private TempData app;

    @Before
    public void setUp() throws Exception {
        Random random = new Random();
        for (int i = 0; standIn == null && i < 40; i++) {
            try {
                standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
            } catch (java.io.IOException e) {
                // address in use by another run: try the next one
            }
        }
        ssdpAddress = System.setProperty("avcontroller.ssdp.address", standIn.address());
        app = (TempData) RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        // The host binds the app's own local media service, as the device would.
        Intent serviceIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
        serviceIntent.setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(MediaHttpService.class).create().get().onBind(serviceIntent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, MediaHttpService.class), binder);
    }

    @After
    public void tearDown() {
        if (ssdpAddress == null) {
            System.clearProperty("avcontroller.ssdp.address");
        } else {
            System.setProperty("avcontroller.ssdp.address", ssdpAddress);
        }
        standIn.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceInfo findReceiver(DeviceScanner scanner) {
        for (int i = 0; i < scanner.getRendererCount(); i++) {
            DeviceInfo d = scanner.getRenderer(i);
            if (standIn.address().equals(d.getHost()) && d.isAvReceiver()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void dragOfTheOpenPanelFollowsTheFingerAndClosesItBelowHalf() throws Exception {
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitFor(() -> findReceiver(scanner) != null);
        DeviceInfo receiver = findReceiver(scanner);
        assertNotNull("receiver found by SSDP", receiver);
        app.setDevice(receiver);
        app.setPrimaryZone(scanner);

        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.title_main);
        waitFor(() -> title.getText().length() > 0);
        assertFalse(screen.isFinishing());
        assertEquals(receiver.getFriendlyName(), title.getText().toString());

        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        screen.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> screen.popupContainer.getLayoutParams().width == screen.popupWidth);
        assertEquals(0, screen.currentPage);

        // A slow drag 300 px to the left: no fling, the panel follows the finger.
        long t0 = SystemClock.uptimeMillis();
        screen.onTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 900, 400, 0));
        for (int i = 1; i <= 6; i++) {
            screen.onTouchEvent(MotionEvent.obtain(t0, t0 + 200 * i, MotionEvent.ACTION_MOVE, 900 - 50 * i, 400, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(screen.popupWidth - 300, screen.popupContainer.getLayoutParams().width);

        screen.onTouchEvent(MotionEvent.obtain(t0, t0 + 1400, MotionEvent.ACTION_UP, 600, 400, 0));
        waitFor(() -> screen.currentPage == 1);
        assertEquals(0, screen.popupContainer.getLayoutParams().width);
        assertEquals(1, screen.currentPage);
    }
}
