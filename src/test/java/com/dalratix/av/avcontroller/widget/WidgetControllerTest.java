package com.dalratix.av.avcontroller.widget;

import android.os.Looper;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget's power button: the controller bound to the stand-in receiver reads the power state
 * and sends the opposite one.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetControllerTest {

    private StandIn standIn;
    private WidgetController controller;

    @After
    public void tearDown() {
        if (controller != null && controller.session != null) {
            controller.session.wake();
        }
        if (standIn != null) {
            standIn.stop();
        }
    }

    @Test
    public void powerButtonTurnsStandbyReceiverOn() throws Exception {
        Random random = new Random();
        for (int i = 0; standIn == null && i < 40; i++) {
            try {
                standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
            } catch (java.io.IOException e) {
                // address in use by another run: try the next one
            }
        }
        DeviceInfo device = new DeviceInfo();
        device.setControlUrl(standIn.receiverControlUrl());
        device.setUnitDescUrl(standIn.receiverUnitDescriptionUrl());
        device.setModelName("TEST-MODEL");

        controller = WidgetController.getInstance(RuntimeEnvironment.getApplication());
        controller.setZoneId(0);
        assertTrue(controller.bindDevice(device));
        assertEquals("Standby", standIn.receiverState("System/Power_Control/Power"));

        controller.requestPower();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && !"On".equals(standIn.receiverState("System/Power_Control/Power"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("On", standIn.receiverState("System/Power_Control/Power"));
    }
}
