package com.dalratix.av.avcontroller.tablet.activity;

import android.content.Context;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.findBdPlayer;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The tablet BD player screen against the stand-in BD player: the screen's own transport bar and
 * the remote fragment's keys reach the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletBdRemoteTest {

    private StandIn standIn;
    private String ssdpAddress;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        ssdpAddress = System.setProperty("avcontroller.ssdp.address", standIn.address());
        Context context = RuntimeEnvironment.getApplication();
        giveWifi(context);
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

    @Test
    public void transportBarAndRemoteKeysReachThePlayer() throws Exception {
        TempData app = (TempData) RuntimeEnvironment.getApplication();
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitFor(() -> findBdPlayer(scanner, standIn) != null);
        DeviceInfo bd = findBdPlayer(scanner, standIn);
        assertNotNull("BD player found by SSDP", bd);
        app.setDevice(bd);

        Tablet_BD_Main screen = Robolectric.buildActivity(Tablet_BD_Main.class).setup().get();
        waitFor(() -> !standIn.bdRequests().isEmpty());

        screen.findViewById(R.id.btn_playcontent_play).performClick();
        waitFor(() -> standIn.bdKeys().toString().contains("7C82"));
        screen.findViewById(R.id.btn_bdp_home).performClick();
        waitFor(() -> standIn.bdKeys().toString().contains("7CEF"));

        String keys = standIn.bdKeys().toString();
        assertTrue(keys, keys.contains("7C82 Play"));
        assertTrue(keys, keys.contains("7CEF Home"));
    }
}
