package com.dalratix.av.avcontroller.widget;

import android.os.Looper;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget's power and volume buttons: the controller bound to the stand-in receiver reads the
 * current value and sends the new one (power toggled; volume raised by step times multiplier).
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

    /** Starts the stand-in receiver and binds the widget's controller to it. */
    private void bindToStandIn() {
        standIn = startStandIn();
        DeviceInfo device = new DeviceInfo();
        device.setControlUrl(standIn.receiverControlUrl());
        device.setUnitDescUrl(standIn.receiverUnitDescriptionUrl());
        device.setModelName("TEST-MODEL");

        controller = WidgetController.getInstance(RuntimeEnvironment.getApplication());
        controller.setZoneId(0);
        assertTrue(controller.bindDevice(device));
    }

    /** Runs the main looper until the stand-in's value at path equals expected, for up to 10 s. */
    private void awaitState(String path, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !expected.equals(standIn.receiverState(path))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void powerButtonTurnsStandbyReceiverOn() throws Exception {
        bindToStandIn();
        assertEquals("Standby", standIn.receiverState("System/Power_Control/Power"));

        controller.requestPower();
        awaitState("System/Power_Control/Power", "On");

        assertEquals("On", standIn.receiverState("System/Power_Control/Power"));
    }

    @Test
    public void volumePlusRaisesVolumeByStepTimesMultiplier() throws Exception {
        bindToStandIn();
        assertEquals("-400", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));

        // A long press repeats with multiplier 2: the current level read back plus 2 steps of 5.
        controller.volumeUp(2);
        awaitState("Main_Zone/Volume/Lvl/Val", "-390");

        assertEquals("-390", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
    }
}
