package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Looper;

import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device discovery against the stand-in receiver and BD player on a loopback address: the SSDP
 * search (sent to the address the avcontroller.ssdp.address setting names) and the manual-IP probe.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDiscoveryTest {

    private StandIn standIn;
    private Context context;
    private String ssdpAddress;

    /** Starts the stand-in on a free loopback address other than 127.0.0.1/127.0.0.2. */
    static StandIn startStandIn() throws Exception {
        Random random = new Random();
        Exception last = null;
        for (int i = 0; i < 40; i++) {
            String address = "127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250));
            try {
                return StandIn.start(address);
            } catch (java.io.IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** Runs the main looper until done or 15 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        ssdpAddress = System.setProperty("avcontroller.ssdp.address", standIn.address());
        context = RuntimeEnvironment.getApplication();
        giveWifi(context);
    }

    @After
    public void tearDown() {
        // Back to the run's own setting (the build points it at this machine too).
        if (ssdpAddress == null) {
            System.clearProperty("avcontroller.ssdp.address");
        } else {
            System.setProperty("avcontroller.ssdp.address", ssdpAddress);
        }
        standIn.stop();
    }

    private static DeviceInfo byHost(DeviceScanner scanner, String host, boolean receiver) {
        for (int i = 0; i < scanner.getRendererCount(); i++) {
            DeviceInfo d = scanner.getRenderer(i);
            if (host.equals(d.getHost()) && (receiver ? d.isAvReceiver() : d.isBdPlayer())) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void ssdpScanFindsReceiverAndBdPlayer() throws Exception {
        DeviceScanner scanner = new DeviceScanner(context);
        scanner.setMode(0);
        waitFor(() -> scanner.scanDone && TaskQueue.isIdle()
                && byHost(scanner, standIn.address(), true) != null && byHost(scanner, standIn.address(), false) != null);

        assertTrue("the search reached the stand-in", standIn.ssdpSearches() > 0);
        DeviceInfo receiver = byHost(scanner, standIn.address(), true);
        assertNotNull("receiver found by SSDP", receiver);
        assertEquals(standIn.receiverUdn(), receiver.getUdn());
        assertEquals(standIn.receiverControlUrl(), receiver.getBaseUrl());
        assertEquals(standIn.receiverUnitDescriptionUrl(), receiver.getUnitDescUrl());
        assertFalse(receiver.isBdPlayer());
        DeviceInfo bd = byHost(scanner, standIn.address(), false);
        assertNotNull("BD player found by SSDP", bd);
        assertEquals(standIn.bdControlUrl(), bd.getBaseUrl());
        assertFalse(bd.isAvReceiver());
    }

    @Test
    public void manualIpProbeFindsReceiverThenBdPlayer() throws Exception {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(context);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);

        scanner.startScan(standIn.address(), 0);
        waitFor(() -> done[0]);
        assertTrue(done[0]);
        assertNotNull(scanner.currentItem);
        assertTrue(scanner.currentItem.isAvReceiver());
        int index = DeviceScanner.findManualIndex(scanner);
        assertEquals(standIn.receiverDescriptionUrl(), DeviceScanner.getManualList().getValue(index));

        done[0] = false;
        scanner.startScan(standIn.address(), 1);
        waitFor(() -> done[0]);
        assertTrue(scanner.currentItem.isBdPlayer());
        assertEquals(standIn.bdDescriptionUrl(), DeviceScanner.getManualList().getValue(DeviceScanner.findManualIndex(scanner)));
    }
}
