package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.appOnWifiWithMediaService;
import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own music from a receiver on another input (HDMI1): the phone-music button switches
 * the receiver to its server input, and once the receiver reports it, Main starts the local media
 * server and turns to the now-playing page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCastTest {

    private StandIn standIn;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // The phone-music button shows only for units of this generation.
        System.setProperty("standin.unitVersion", "11.0");
        standIn = startStandIn();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("standin.unitVersion");
        if (main != null && main.mediaService != null) {
            main.mediaService.stopServer();
        }
        standIn.stop();
    }

    @Test
    public void phoneMusicButtonSwitchesTheReceiverAndStartsTheMediaServer() throws Exception {
        TempData app = appOnWifiWithMediaService();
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
