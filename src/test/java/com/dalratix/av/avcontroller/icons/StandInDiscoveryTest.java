package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.find;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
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
public class StandInDiscoveryTest extends OnStandIn {

    @Test
    public void ssdpScanFindsReceiverAndBdPlayer() throws Exception {
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitFor(() -> scanner.scanDone && TaskQueue.isIdle()
                && find(scanner, standIn, false) != null && find(scanner, standIn, true) != null);

        assertTrue("the search reached the stand-in", standIn.ssdpSearches() > 0);
        DeviceInfo receiver = find(scanner, standIn, false);
        assertNotNull("receiver found by SSDP", receiver);
        assertEquals(standIn.receiverUdn(), receiver.getUdn());
        assertEquals(standIn.receiverState("System/Misc/Network/Network_Name"), receiver.getFriendlyName());
        // The control URL is joined to the description's URL base without a doubled slash.
        assertEquals(standIn.receiverControlUrl(), receiver.getBaseUrl());
        assertEquals(standIn.receiverUnitDescriptionUrl(), receiver.getUnitDescUrl());
        assertFalse(receiver.isBdPlayer());
        DeviceInfo bd = find(scanner, standIn, true);
        assertNotNull("BD player found by SSDP", bd);
        assertEquals(standIn.bdControlUrl(), bd.getBaseUrl());
        assertFalse(bd.isAvReceiver());
    }
}
