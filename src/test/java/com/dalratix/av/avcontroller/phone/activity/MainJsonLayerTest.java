package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.model.ZoneState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.appOnWifiWithMediaService;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        System.setProperty("standin.unitVersion", "11.0");
        try {
            standIn = startStandIn();
        } finally {
            System.clearProperty("standin.unitVersion");
        }
        app = appOnWifiWithMediaService();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void mainStartsTheJsonLayerAndAppliesTheReceiversEvents() throws Exception {
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitFor);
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
