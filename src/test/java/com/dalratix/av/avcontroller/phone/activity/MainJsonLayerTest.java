package com.dalratix.av.avcontroller.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;

import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main on a receiver whose unit description names generation 11 and whose description publishes a
 * JSON control URL: the activity starts the JSON layer (DeviceController + ServiceEventPresenter),
 * reads the zone's status, and a change made on the receiver by another controller reaches the
 * zone state as an event datagram.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJsonLayerTest {

    private StandIn standIn;
    private TempData app;

    @Before
    public void setUp() throws Exception {
        Random random = new Random();
        System.setProperty("standin.unitVersion", "11.0");
        try {
            for (int i = 0; standIn == null && i < 40; i++) {
                try {
                    standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
                } catch (java.io.IOException e) {
                    // address in use by another run: try the next one
                }
            }
        } finally {
            System.clearProperty("standin.unitVersion");
        }
        app = (TempData) RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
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

    @Test
    public void mainStartsTheJsonLayerAndAppliesTheReceiversEvents() throws Exception {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        waitFor(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        assertTrue(receiver.hasNetworkService());
        app.setDevice(receiver);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String url = standIn.jsonBaseUrl();
        assertNotNull(main.dmcClient);
        // (isComplete() also needs the network status, an encrypted read that fails without the key)
        waitFor(() -> main.dmcClient.findZone(url, 0) != null && main.dmcClient.findZone(url, 0).zoneStatus != null);
        ZoneState zone = main.dmcClient.findZone(url, 0);
        assertNotNull(zone);
        assertEquals("hdmi1", zone.zoneStatus.input);
        assertEquals("standby", zone.zoneStatus.power);

        // Another controller switches the input: the stand-in's event reaches Main's zone state.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "main/setInput?input=net_radio").openConnection();
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
        waitFor(() -> "net_radio".equals(main.dmcClient.findZone(url, 0).zoneStatus.input));
        assertEquals("net_radio", main.dmcClient.findZone(url, 0).zoneStatus.input);
        assertTrue(standIn.eventsSent().toString(), standIn.eventsSent().toString().contains("net_radio"));
    }
}
