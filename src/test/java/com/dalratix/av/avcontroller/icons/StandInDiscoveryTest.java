package com.dalratix.av.avcontroller.icons;

import android.content.Context;

import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.findBdPlayer;
import static com.dalratix.av.avcontroller.ReceiverScreens.findReceiver;
import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandInAsSearchTarget;
import static com.dalratix.av.avcontroller.StandInHarness.stopStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Device discovery by SSDP against the stand-in receiver and BD player on a loopback address (the
 * search goes to the address the avcontroller.ssdp.address setting names); the manual-IP probe is
 * ManualIpScreenTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDiscoveryTest {

    private StandIn standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standIn = startStandInAsSearchTarget();
        context = RuntimeEnvironment.getApplication();
        giveWifi(context);
    }

    @After
    public void tearDown() {
        stopStandIn(standIn);
    }

    @Test
    public void ssdpScanFindsReceiverAndBdPlayer() throws Exception {
        DeviceScanner scanner = new DeviceScanner(context);
        scanner.setMode(0);
        waitFor(() -> scanner.scanDone && TaskQueue.isIdle()
                && findReceiver(scanner, standIn) != null && findBdPlayer(scanner, standIn) != null);

        assertTrue("the search reached the stand-in", standIn.ssdpSearches() > 0);
        DeviceInfo receiver = findReceiver(scanner, standIn);
        assertNotNull("receiver found by SSDP", receiver);
        assertEquals(standIn.receiverUdn(), receiver.getUdn());
        assertEquals(standIn.receiverState("System/Misc/Network/Network_Name"), receiver.getFriendlyName());
        // The control URL is joined to the description's URL base without a doubled slash.
        assertEquals(standIn.receiverControlUrl(), receiver.getBaseUrl());
        assertEquals(standIn.receiverUnitDescriptionUrl(), receiver.getUnitDescUrl());
        assertFalse(receiver.isBdPlayer());
        DeviceInfo bd = findBdPlayer(scanner, standIn);
        assertNotNull("BD player found by SSDP", bd);
        assertEquals(standIn.bdControlUrl(), bd.getBaseUrl());
        assertFalse(bd.isAvReceiver());
    }
}
