package com.dalratix.av.avcontroller.phone.activity;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.deviceRow;
import static com.dalratix.av.avcontroller.ReceiverScreens.tapDevice;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a phone the launcher's device list opens the BD remote for the stand-in BD player: the large
 * remote on a large screen of at least 720 x 480 dp, the normal one otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class BdRemoteChoiceTest extends OnStandIn {

    /**
     * The wait is needed because the player's row only appears once the search driven by the app's
     * timers has found it. The condition treats a negative row index as not yet listed, so tapping
     * earlier could miss the row.
     */
    private String openBdRemote() throws Exception {
        DeviceSelectParent parent = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        Fragment shown = parent.getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        assertTrue(shown instanceof DeviceSelectFragment);
        ListView list = (ListView) parent.findViewById(R.id.list_deviceselect);
        waitRunningTimers(() -> deviceRow(list, "Stand-in BD") >= 0);
        return tapDevice(parent, list, "Stand-in BD");
    }

    @Test
    public void normalScreenOpensTheBdRemote() throws Exception {
        // Without @Config qualifiers the test runs on Robolectric's default screen, which is not a
        // large one, so the normal remote is expected.
        assertEquals(BDremote.class.getName(), openBdRemote());
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-large-land")
    public void largeScreenOpensTheLargeBdRemote() throws Exception {
        // The qualifiers give a large landscape screen of 960 x 600 dp, which is at least 720 x
        // 480 in both directions, so the large remote is expected.
        assertEquals(BDremoteLarge.class.getName(), openBdRemote());
    }
}
