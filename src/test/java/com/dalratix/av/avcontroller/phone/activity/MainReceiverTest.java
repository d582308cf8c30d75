package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.appOnWifiWithMediaService;
import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The phone receiver screen (Main) on the stand-in receiver, opened as the device list opens it
 * (connect check first): it shows the receiver's input and volume, the power button
 * turns the receiver on, and an input picked from the input menu is sent to the receiver and shown
 * by its title. Powering off first reads the network standby setting and asks about it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainReceiverTest {

    private StandIn standIn;
    private TempData app;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        app = appOnWifiWithMediaService();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mainShowsTheReceiverStateAndSendsPowerAndInput() throws Exception {
        // As DeviceSelectParent does: the receiver found at the typed address becomes TempData's device.
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitFor);
        DeviceSelectParent deviceSelect = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        assertEquals(0, deviceSelect.getDeviceError(receiver));
        app.setDevice(receiver);

        ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
        Main main = screen.get();
        waitFor(() -> "HDMI1".equals(text(main, R.id.text_main_input)));
        assertFalse(main.isFinishing());
        assertEquals("HDMI1", text(main, R.id.text_main_input));
        assertEquals("-40.0 dB", text(main, R.id.text_volume_ctrl_view_dbvalue));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cmp_main_mask).getVisibility());

        main.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> main.findViewById(R.id.cmp_main_mask).getVisibility() == View.GONE);
        assertEquals("On", standIn.receiverState("Main_Zone/Power_Control/Power"));
        assertEquals(View.GONE, main.findViewById(R.id.cmp_main_mask).getVisibility());

        main.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() > 1);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        waitFor(() -> "HDMI2".equals(text(main, R.id.text_main_input)));
        assertEquals("HDMI2", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        assertEquals("HDMI2", text(main, R.id.text_main_input));
        screen.pause().stop().destroy();
    }

    @Test
    public void powerOffAsksAboutNetworkStandbyBeforeTheReceiverGoesToStandby() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);

        main.findViewById(R.id.btn_main_power).performClick();
        waitRunningTimers(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("On", standIn.receiverState("Main_Zone/Power_Control/Power"));

        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.cmp_main_mask).getVisibility() == View.VISIBLE);
        assertEquals("Standby", standIn.receiverState("Main_Zone/Power_Control/Power"));
        assertEquals("On", standIn.receiverState("System/Power_Control/Net_Standby"));
    }
}
