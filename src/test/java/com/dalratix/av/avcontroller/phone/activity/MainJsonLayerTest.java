package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.InputIconCatalog;
import com.dalratix.av.avcontroller.model.ZoneState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainWithMenu;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main on a receiver whose unit description names generation 11 and whose description publishes a
 * JSON control URL: the activity starts the JSON layer (DeviceController + ServiceEventPresenter),
 * reads the zone's status, and a change made on the receiver by another controller reaches the
 * zone state as an event datagram. Its DSP menu's Surround:AI toggle and the input editor's icon
 * pick and rename reach the receiver, and the screen shows what the receiver then reports; the scene editor
 * offers no icon pick, since this unit takes input icons but no scene icons; the option page's
 * user manual (shown from generation 11 on) opens the model's manual.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJsonLayerTest extends OnStandIn {

    public MainJsonLayerTest() {
        super("11.0");
    }

    @Test
    public void mainStartsTheJsonLayerAndAppliesTheReceiversEvents() throws Exception {
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitFor);
        assertTrue(receiver.hasNetworkService());
        app.setDevice(receiver);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String url = standIn.jsonBaseUrl();
        assertNotNull(main.dmcClient);
        // (isComplete() also needs the network status, an encrypted read that fails without the key)
        waitFor(() -> main.dmcClient.findZone(url, 0) != null && main.dmcClient.findZone(url, 0).zoneStatus != null);
        ZoneState zone = main.dmcClient.findZone(url, 0);
        assertNotNull(zone);
        assertEquals("hdmi1", zone.zoneStatus.input);
        assertEquals("standby", zone.zoneStatus.power);

        // Another controller switches the input: the stand-in's event reaches Main's zone state.
        new URL(url + "main/setInput?input=net_radio").openStream().close();
        waitFor(() -> "net_radio".equals(main.dmcClient.findZone(url, 0).zoneStatus.input));
        assertEquals("net_radio", main.dmcClient.findZone(url, 0).zoneStatus.input);
        assertTrue(standIn.eventsSent().toString(), standIn.eventsSent().toString().contains("net_radio"));
    }

    @Test
    public void surroundAiToggleTurnsItOnAndOffAndThePageFollows() throws Exception {
        Main main = phoneMainWithMenu(app, standIn, R.id.btn_main_dsp, R.id.toggleBtn_surround_ai);
        main.findViewById(R.id.toggleBtn_surround_ai).performClick();
        waitRunningTimers(AppSettings::isDecoderEnabled);
        assertEquals("On", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Surround_AI"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_pagemain_surround_ai).getVisibility());

        main.findViewById(R.id.toggleBtn_surround_ai).performClick();
        waitRunningTimers(() -> !AppSettings.isDecoderEnabled());
        assertEquals("Off", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Surround_AI"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_main_dsp).getVisibility());
    }

    /** The list of the editor opened from the menu of that button. */
    private ListView editor(int menuButton) throws Exception {
        Main main = phoneMainWithMenu(app, standIn, menuButton, R.id.btn_usersetting);
        main.findViewById(R.id.btn_usersetting).performClick();
        waitRunningTimers(() -> main.getSupportFragmentManager().findFragmentByTag("InputEdit") != null);
        return (ListView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InputEdit"))
                .getDialog().findViewById(R.id.listView_tablet_inputedit);
    }

    @Test
    public void inputIconPickIsSentAndShownInTheInputList() throws Exception {
        ListView inputs = editor(R.id.btn_main_input);

        int own = firstRowIcon(inputs);
        assertEquals(View.VISIBLE, inputs.getChildAt(0).findViewById(R.id.btn_inputedit_row_zone).getVisibility());
        inputs.getChildAt(0).findViewById(R.id.btn_inputedit_row_zone).performClick();
        AdapterView<?> icons = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_zone_icon);
        icons.performItemClick(null, 4, icons.getItemIdAtPosition(4));
        int picked = InputIconCatalog.getInputIcon("5");
        waitRunningTimers(() -> picked == firstRowIcon(inputs));
        assertEquals("5", standIn.receiverState("System/Input_Output/Input_Icon_for_YXC/HDMI_1"));
        assertEquals(picked, firstRowIcon(inputs));

        // The wrong icon: Reset gives the input its own icon back.
        inputs.getChildAt(0).findViewById(R.id.btn_inputedit_row_zone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitRunningTimers(() -> own == firstRowIcon(inputs));
        assertEquals("0", standIn.receiverState("System/Input_Output/Input_Icon_for_YXC/HDMI_1"));
        assertEquals(own, firstRowIcon(inputs));
    }

    @Test
    public void inputRenameIsSentAndShownInTheInputList() throws Exception {
        ListView inputs = editor(R.id.btn_main_input);
        inputs.getChildAt(1).findViewById(R.id.edittext_inputedit_row).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("Blu-ray");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRunningTimers(() -> "Blu-ray".equals(secondRowName(inputs)));
        assertEquals("Blu-ray", standIn.receiverState("System/Input_Output/Input_Name_for_YXC/HDMI_2"));
        assertEquals("Blu-ray", secondRowName(inputs));

        // Reset sends an empty name: the input's own name again.
        inputs.getChildAt(1).findViewById(R.id.edittext_inputedit_row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitRunningTimers(() -> "HDMI2".equals(secondRowName(inputs)));
        assertEquals("", standIn.receiverState("System/Input_Output/Input_Name_for_YXC/HDMI_2"));
        assertEquals("HDMI2", secondRowName(inputs));
    }

    @Test
    public void userManualOpensTheManualTheModelTableNames() throws Exception {
        Main main = phoneMainWithMenu(app, standIn, R.id.btn_main_option, R.id.btn_option_user_manual);
        main.findViewById(R.id.btn_option_user_manual).performClick();
        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("http://" + standIn.address() + ":8080/asg/model/manual/AVR-1_en.pdf", view[0].getDataString());
    }

    @Test
    public void sceneEditorOffersNoIconPickOnAUnitThatTakesOnlyInputIcons() throws Exception {
        ListView scenes = editor(R.id.btn_main_scene);
        waitRunningTimers(() -> scenes.getChildCount() == 4);
        assertEquals(View.GONE, scenes.getChildAt(0).findViewById(R.id.btn_inputedit_row_zone).getVisibility());
    }

    private static String secondRowName(ListView inputs) {
        return ((TextView) inputs.getChildAt(1).findViewById(R.id.edittext_inputedit_row)).getText().toString();
    }

    private static int firstRowIcon(ListView inputs) {
        return shadowOf(((ImageView) inputs.getChildAt(0).findViewById(R.id.img_inputedit_row)).getDrawable())
                .getCreatedFromResId();
    }
}
