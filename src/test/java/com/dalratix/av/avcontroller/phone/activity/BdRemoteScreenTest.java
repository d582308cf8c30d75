package com.dalratix.av.avcontroller.phone.activity;

import android.content.Context;
import android.view.View;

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

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.findBdPlayer;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The phone BD remote against the stand-in BD player: keys reach the player, power off shows the
 * mask, and power on wakes the player by Wake-on-LAN and takes the mask away again.
 */
@RunWith(RobolectricTestRunner.class)
public class BdRemoteScreenTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        System.setProperty("avcontroller.ssdp.address", standIn.address());
        System.setProperty("avcontroller.wol.address", standIn.address());
        Context context = RuntimeEnvironment.getApplication();
        giveWifi(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("avcontroller.ssdp.address");
        System.clearProperty("avcontroller.wol.address");
        standIn.stop();
    }

    @Test
    public void keysReachThePlayerAndPowerShowsOnTheScreen() throws Exception {
        TempData app = (TempData) RuntimeEnvironment.getApplication();
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitRunningTimers(() -> findBdPlayer(scanner, standIn) != null);
        DeviceInfo bd = findBdPlayer(scanner, standIn);
        assertNotNull("BD player found by SSDP", bd);
        app.setDevice(bd);

        BDremote screen = Robolectric.buildActivity(BDremote.class).setup().get();
        View mask = screen.findViewById(R.id.cmp_bdp_mask);
        View home = screen.findViewById(R.id.btn_bdp_home);
        waitRunningTimers(() -> mask.getVisibility() == View.GONE);
        assertTrue("player on: home key enabled", home.isEnabled());

        screen.findViewById(R.id.btn_bdp_arrow_t).performClick();
        screen.findViewById(R.id.btn_bdp_enter).performClick();
        home.performClick();
        waitRunningTimers(() -> standIn.bdKeys().size() == 3);
        assertEquals("[7CB4 Up, 7CB8 Enter, 7CEF Home]", standIn.bdKeys().toString());

        screen.findViewById(R.id.btn_bdp_power).performClick();
        waitRunningTimers(() -> "Network Standby".equals(standIn.bdState("Main_Zone/Power_Control/Power")));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue("player off: home key disabled", !home.isEnabled());

        screen.findViewById(R.id.btn_bdp_power).performClick();
        waitRunningTimers(() -> mask.getVisibility() == View.GONE);
        assertEquals("On", standIn.bdState("Main_Zone/Power_Control/Power"));
        assertTrue("woken by Wake-on-LAN", standIn.wakeCount() > 0);
        assertTrue("player on again: home key enabled", home.isEnabled());
    }
}
