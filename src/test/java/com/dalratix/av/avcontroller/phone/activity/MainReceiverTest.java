package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.widget.AppWidgetServiceForO;
import com.dalratix.av.avcontroller.widget.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainWithMenu;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The phone receiver screen (Main) on the stand-in receiver, opened as the device list opens it
 * (connect check first): it shows the receiver's input and volume, the power button
 * turns the receiver on, and an input picked from the input menu is sent to the receiver and shown
 * by its title. Powering off first reads the network standby setting and asks about it. The option
 * page's sleep timer and Dialogue Lift, its remote pad and the zone menu's party volume reach the
 * receiver, and the screen shows what the receiver then reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MainReceiverTest extends OnStandIn {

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
    public void mainShowsTheInputPickedOnTheWidgetSettingsScreenWhenItComesBack() throws Exception {
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitRunningTimers);
        app.setDevice(receiver);
        ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
        Main main = screen.get();
        waitRunningTimers(() -> "HDMI1".equals(text(main, R.id.text_main_input)));
        screen.pause().stop().saveInstanceState(new Bundle());

        // The widget's settings screen connects on its own, sends the input picked in its grid and
        // closes the connection when it leaves; the widget's service it starts then reloads the
        // saved receiver for the widget.
        ActivityController<PreferenceActivity> settings = Robolectric.buildActivity(PreferenceActivity.class).setup();
        waitRunningTimers(() -> settings.get().findPreference("widget_input_select").isEnabled());
        settings.get().onPreferenceClick(settings.get().findPreference("widget_input_select"));
        AdapterView<?> grid = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.menu_gridview);
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        waitRunningTimers(() -> "HDMI2".equals(standIn.receiverState("Main_Zone/Input/Input_Sel")));
        settings.pause().stop().destroy();
        Robolectric.buildService(AppWidgetServiceForO.class).create().get()
                .onStartCommand(new Intent("com.dalratix.av.avcontroller.widget.ACTION_PROPERTY_CHANGE"), 0, 1);

        screen.restart().resume();
        waitRunningTimers(() -> "HDMI2".equals(text(main, R.id.text_main_input)));
        assertEquals("HDMI2", text(main, R.id.text_main_input));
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

    /** Main with its option page open. */
    private Main optionPage() throws Exception {
        return phoneMainWithMenu(app, standIn, R.id.btn_main_option, R.id.text_option_sleep_timer);
    }

    @Test
    public void sleepAndDialogueLiftAreSentAndShownAsTheReceiverReportsThem() throws Exception {
        Main main = optionPage();
        // Each press steps from the time the receiver reports: Off, 120, 90, 60, 30 min, then Off again.
        for (String time : new String[] {"120 min", "90 min", "60 min", "30 min"}) {
            main.findViewById(R.id.btn_option_sleep_timer_plus).performClick();
            waitRunningTimers(() -> time.equals(text(main, R.id.text_option_sleep_timer)));
        }
        assertEquals("30 min", standIn.receiverState("Main_Zone/Power_Control/Sleep"));
        assertEquals("30 min", text(main, R.id.text_option_sleep_timer));
        main.findViewById(R.id.btn_option_sleep_timer_plus).performClick();
        waitRunningTimers(() -> "Off".equals(standIn.receiverState("Main_Zone/Power_Control/Sleep")));

        main.findViewById(R.id.btn_option_dialog_plus).performClick();
        waitRunningTimers(() -> "1".equals(text(main, R.id.text_option_dialog)));
        assertEquals("1", standIn.receiverState("Main_Zone/Sound_Video/Dialogue_Adjust/Dialogue_Lift/Val"));
        assertFalse(standIn.receiverRequests().toString().contains("null"));
        main.findViewById(R.id.btn_option_dialog_minus).performClick();
        waitRunningTimers(() -> "0".equals(text(main, R.id.text_option_dialog)));
        assertEquals("0", standIn.receiverState("Main_Zone/Sound_Video/Dialogue_Adjust/Dialogue_Lift/Val"));
    }

    @Test
    public void remotePadKeysReachTheReceiver() throws Exception {
        Main main = optionPage();
        main.findViewById(R.id.btn_option_remote).performClick();
        waitRunningTimers(() -> main.getSupportFragmentManager().findFragmentByTag("AVRremote") != null);
        View pad = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AVRremote")).getDialog()
                .getWindow().getDecorView();

        pad.findViewById(R.id.btn_avr_cursor_index_6).performClick();
        waitRunningTimers(() -> standIn.receiverKeys().size() == 1);
        pad.findViewById(R.id.btn_avr_cursor_index_3).performClick();
        waitRunningTimers(() -> standIn.receiverKeys().size() == 2);
        assertEquals("[Main_Zone:Left, Main_Zone:On Screen]", standIn.receiverKeys().toString());
    }

    @Test
    public void partyVolumePlusRaisesTheZonesVolume() throws Exception {
        Main main = phoneMainWithMenu(app, standIn, R.id.btn_main_zone, R.id.btn_party_volume_plus);
        main.findViewById(R.id.btn_party_volume_plus).performClick();
        waitRunningTimers(() -> "-39.5 dB".equals(text(main, R.id.text_volume_ctrl_view_dbvalue)));
        assertEquals("-395", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        assertEquals("-39.5 dB", text(main, R.id.text_volume_ctrl_view_dbvalue));
        main.findViewById(R.id.btn_party_volume_minus).performClick();
        waitRunningTimers(() -> "-40.0 dB".equals(text(main, R.id.text_volume_ctrl_view_dbvalue)));
        assertEquals("-400", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
    }
}
