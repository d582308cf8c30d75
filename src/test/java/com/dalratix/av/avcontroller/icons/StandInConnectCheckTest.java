package com.dalratix.av.avcontroller.icons;

import android.content.Context;

import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** DeviceSelectParent's connect check against the stand-in receiver found by the manual-IP probe. */
@RunWith(RobolectricTestRunner.class)
public class StandInConnectCheckTest {

    private StandIn standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standIn = StandInDiscoveryTest.startStandIn();
        context = RuntimeEnvironment.getApplication();
        giveWifi(context);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void connectCheckAnswersWhileTheReceiverIsUpAndFailsOnceItIsGone() throws Exception {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(context);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        StandInDiscoveryTest.waitFor(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        DeviceSelectParent activity = Robolectric.buildActivity(DeviceSelectParent.class).get();

        assertEquals(0, activity.getDeviceError(receiver));
        assertTrue(standIn.receiverRequests().contains("GET System/Unit_Desc"));

        standIn.stop();
        assertNotEquals(0, activity.getDeviceError(receiver));
    }
}
