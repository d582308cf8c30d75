package com.dalratix.av.avcontroller.phone.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.AppSettings;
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

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main (phone) driving the stand-in receiver: its state on screen, power and volume requests. */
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainShowsTheReceiverAndPowerAndVolumeReachIt() throws Exception {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        waitFor(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        app.setDevice(receiver);
        app.setPrimaryZone(scanner);

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        TextView title = (TextView) main.findViewById(R.id.title_main);
        waitFor(() -> title.getText().length() > 0);
        Thread.sleep(3000);
        waitFor(() -> false == true);
        System.out.println("H14 finishing=" + main.isFinishing() + " power=" + AppSettings.isPowerOn() + " input=" + AppSettings.getCurrentInput()
            + " ync=" + AppSettings.getYncGeneration() + " prog=" + AppSettings.getSoundProgram() + " vol=" + AppSettings.getVolume());
        System.out.println("H14 reqs=" + standIn.receiverRequests());
        main.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        Thread.sleep(2000);
        waitFor(() -> false);
        System.out.println("H14 finishing=" + main.isFinishing() + " power=" + AppSettings.isPowerOn() + " input=" + AppSettings.getCurrentInput()
            + " ync=" + AppSettings.getYncGeneration() + " prog=" + AppSettings.getSoundProgram() + " vol=" + AppSettings.getVolume());
        System.out.println("H14 inputSupported=" + AppSettings.isInputSupported() + " zoneIdx=" + com.dalratix.av.avcontroller.icons.ZoneManager.getCurrentZoneIndex());
        java.lang.reflect.Field f = AppSettings.class.getDeclaredField("commandSender"); f.setAccessible(true);
        com.dalratix.av.avcontroller.command.YncProcessor y = (com.dalratix.av.avcontroller.command.YncProcessor) f.get(null);
        for (int z = 0; z < 3; z++) System.out.println("H14 z" + z + " avail input=" + y.isAvailable(556793859, z) + " power=" + y.isAvailable(556793857, z) + " vol=" + y.isAvailable(556793858, z) + " scene=" + y.isAvailable(556793860, z) + " prog=" + y.isAvailable(556793861, z));
        System.out.println("H14 label=" + AppSettings.getInputLabel("HDMI1") + " disp=" + main.getInputDisplayName("HDMI1") + " sup=" + com.dalratix.av.avcontroller.icons.DisplayLookup.isInputSupported("HDMI1", AppSettings.getYncGeneration()));
        System.out.println("H14 input text=" + ((TextView) main.findViewById(R.id.text_main_input)).getText());
        System.out.println("H14 reqs=" + standIn.receiverRequests());
    }
}
