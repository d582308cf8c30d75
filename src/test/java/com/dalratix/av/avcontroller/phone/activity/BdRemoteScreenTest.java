package com.dalratix.av.avcontroller.phone.activity;

import android.view.View;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.LifecycleListener;
import com.dalratix.av.avcontroller.icons.wol.ConnectStepListener;
import com.dalratix.av.avcontroller.icons.wol.DeviceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The phone BD remote against the stand-in BD player: keys reach the player, power off shows the
 * mask, and power on wakes the player by Wake-on-LAN and takes the mask away again.
 */
@RunWith(RobolectricTestRunner.class)
public class BdRemoteScreenTest extends OnStandIn {

    @Test
    public void keysReachThePlayerAndPowerShowsOnTheScreen() throws Exception {
        search(app, standIn, true, ReceiverScreens::waitRunningTimers);

        BDremote screen = Robolectric.buildActivity(BDremote.class).setup().get();
        View mask = screen.findViewById(R.id.cmp_bdp_mask);
        View home = screen.findViewById(R.id.btn_bdp_home);
        // The mask only goes once the screen has learned that the player is on, so the test waits
        // for that instead of checking straight after setup.
        waitRunningTimers(() -> mask.getVisibility() == View.GONE);
        assertTrue("player on: home key enabled", home.isEnabled());

        screen.findViewById(R.id.btn_bdp_arrow_t).performClick();
        screen.findViewById(R.id.btn_bdp_enter).performClick();
        home.performClick();
        waitRunningTimers(() -> standIn.bdKeys().size() == 3);
        assertEquals("[7CB4 Up, 7CB8 Enter, 7CEF Home]", standIn.bdKeys().toString());

        screen.findViewById(R.id.btn_bdp_power).performClick();
        // The power button toggles: with the player on, this press puts it into Network Standby,
        // and the mask and the disabled home key follow from that state.
        waitRunningTimers(() -> "Network Standby".equals(standIn.bdState("Main_Zone/Power_Control/Power")));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue("player off: home key disabled", !home.isEnabled());

        // The second press comes while the player is in standby, so power on goes through
        // Wake-on-LAN: the wake count rises as well as the power state returning to On.
        screen.findViewById(R.id.btn_bdp_power).performClick();
        waitRunningTimers(() -> mask.getVisibility() == View.GONE);
        assertEquals("On", standIn.bdState("Main_Zone/Power_Control/Power"));
        assertTrue("woken by Wake-on-LAN", standIn.wakeCount() > 0);
        assertTrue("player on again: home key enabled", home.isEnabled());
    }

    @Test
    public void playerWithOnlyAWiredAddressIsWokenByItsConnector() throws Exception {
        DeviceInfo player = search(app, standIn, true, ReceiverScreens::waitRunningTimers);
        player.setMacAddressWireless(null);
        // A one-element array lets the anonymous listener store the found device from inside its
        // callback.
        DeviceInfo[] found = new DeviceInfo[1];
        DeviceConnector connector = new DeviceConnector(app, new ConnectStepListener() {
            @Override public void onConnecting() { }
            @Override public void onConnectFailed() { }
            @Override public void onDeviceFound(DeviceInfo device) { found[0] = device; }
        });
        connector.connect(player);
        waitRunningTimers(() -> found[0] != null);
        connector.cancel();
        assertTrue("woken by Wake-on-LAN", standIn.wakeCount() > 0);
    }

    @Test
    public void sourcePickedForThePairedPlayerOpensItsHomeMenuThere() throws Exception {
        // As a receiver screen does for an input paired with the BD player: a manager for the
        // player, a listener for its replies, then the input's source.
        BdPlayerManager player = new BdPlayerManager(search(app, standIn, true, ReceiverScreens::waitRunningTimers));
        BdPlayerManager.setListener(new LifecycleListener() {
            @Override public void onConnect() { }
            @Override public void onDisconnect() { }
            @Override public void onError() { }
        });
        player.start(app, "YouTube");
        waitRunningTimers(() -> "YouTube".equals(standIn.bdState("Main_Zone/Input_Info/Status")));
        assertEquals(standIn.bdRequests().toString(), "YouTube", standIn.bdState("Main_Zone/Input_Info/Status"));
    }
}
