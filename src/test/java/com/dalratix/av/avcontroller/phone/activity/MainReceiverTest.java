package com.dalratix.av.avcontroller.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * The phone receiver screen (Main) on the stand-in receiver, opened as the device list opens it
 * (connect check first): it shows the receiver's input and volume, the power button
 * turns the receiver on, and an input picked from the input menu is sent to the receiver and shown
 * by its title.
 */
@RunWith(RobolectricTestRunner.class)
public class MainReceiverTest {

    private StandIn standIn;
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
        standIn.stop();
    }

    /** Runs the main looper until done or 15 s have passed. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainShowsTheReceiverStateAndSendsPowerAndInput() throws Exception {
        // As DeviceSelectParent does: the receiver found at the typed address becomes TempData's device.
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        waitFor(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        DeviceSelectParent deviceSelect = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        assertEquals(0, deviceSelect.getDeviceError(receiver));
        app.setDevice(receiver);

        ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
        Main main = screen.get();
        waitFor(() -> "HDMI1".equals(text(main, R.id.text_main_input)));
        assertFalse(main.isFinishing());
        assertEquals("HDMI1", text(main, R.id.text_main_input));
        assertEquals("-40.0 dB", text(main, R.id.text_volume_ctrl_view_dbvalue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cmp_main_mask).getVisibility());

        main.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> main.findViewById(R.id.cmp_main_mask).getVisibility() == View.GONE);
        assertEquals("On", standIn.receiverState("Main_Zone/Power_Control/Power"));
        assertEquals(View.GONE, main.findViewById(R.id.cmp_main_mask).getVisibility());

        main.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() > 1);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        waitFor(() -> "HDMI2".equals(text(main, R.id.text_main_input)));
        assertEquals("HDMI2", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        assertEquals("HDMI2", text(main, R.id.text_main_input));
        screen.pause().stop().destroy();
    }
}
