package com.dalratix.av.avcontroller.tablet.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.GridItem;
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet receiver screen's input popup against the stand-in receiver: it lists every input the
 * receiver can switch to, and a tap on one switches the receiver to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletInputPopupTest {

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

    private static int position(AdapterView<?> grid, String input) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (input.equals(((GridItem) grid.getAdapter().getItem(i)).getDescription())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void inputPopupListsEveryInputAndSwitchesTheReceiver() throws Exception {
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitFor(() -> findReceiver(scanner) != null);
        DeviceInfo receiver = findReceiver(scanner);
        assertNotNull("receiver found by SSDP", receiver);
        app.setDevice(receiver);
        app.setPrimaryZone(scanner);

        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_popup);
        waitFor(() -> position(grid, "NET RADIO") >= 0);
        assertEquals(11, grid.getAdapter().getCount());

        int netRadio = position(grid, "NET RADIO");
        grid.performItemClick(grid.getChildAt(netRadio), netRadio, grid.getItemIdAtPosition(netRadio));
        waitFor(() -> "NET RADIO".equals(standIn.receiverState("Main_Zone/Input/Input_Sel")));
        assertEquals("NET RADIO", standIn.receiverState("Main_Zone/Input/Input_Sel"));
    }
}
