/*
 * Finds the StandIn receiver through the manual-IP probe on an app given Wi-Fi, then calls
 * DeviceSelectParent.getDeviceError on it twice. The first call returns 0 while the receiver runs,
 * and the StandIn logs a GET of System/Unit_Desc. The second call returns nonzero after the
 * receiver stops.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** DeviceSelectParent's connect check against the stand-in receiver found by the manual-IP probe. */
@RunWith(RobolectricTestRunner.class)
public class StandInConnectCheckTest {

    @Test
    public void connectCheckAnswersWhileTheReceiverIsUpAndFailsOnceItIsGone() throws Exception {
        StandIn standIn = startStandIn();
        try {
            TempData app = (TempData) RuntimeEnvironment.getApplication();
            giveWifi(app);
            DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitFor);
            DeviceSelectParent activity = Robolectric.buildActivity(DeviceSelectParent.class).get();

            // 0 means no error; the request log then shows that the check read the unit
            // description.
            assertEquals(0, activity.getDeviceError(receiver));
            assertTrue(standIn.receiverRequests().contains("GET System/Unit_Desc"));

            // Stopping mid-test makes the same device fail the check; the finally block stops it
            // again in case an earlier assert failed.
            standIn.stop();
            assertNotEquals(0, activity.getDeviceError(receiver));
        } finally {
            standIn.stop();
        }
    }
}
