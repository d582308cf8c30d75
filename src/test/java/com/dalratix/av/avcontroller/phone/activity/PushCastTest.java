package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own music from a receiver on another input (HDMI1): the phone-music button switches
 * the receiver to its server input, and once the receiver reports it, Main starts the local media
 * server and turns to the now-playing page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCastTest extends OnStandIn {

    private Main main;

    public PushCastTest() {
        // The phone-music button shows only for units of this generation.
        super("11.0");
    }

    @After
    public void stopMediaServer() throws Exception {
        if (main != null && main.mediaService != null) {
            main.mediaService.stopServer();
        }
    }

    @Test
    public void phoneMusicButtonSwitchesTheReceiverAndStartsTheMediaServer() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        main = phoneMainPoweredOn(app, standIn);
        // The button acts (and shows) once the receiver's input list names its server input.
        waitRunningTimers(AppSettings::hasAndroidButton);

        main.findViewById(R.id.btn_main_android).performClick();
        waitRunningTimers(() -> AppSettings.getPhase() == 2 && main.pager.getCurrentItem() == 1);
        assertEquals("SERVER", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        assertEquals(2, AppSettings.getPhase());
        assertTrue(main.mediaService.isConnected());
        assertEquals(1, main.pager.getCurrentItem());
    }
}
