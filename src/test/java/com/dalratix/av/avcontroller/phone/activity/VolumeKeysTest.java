/*
 * Connects the app to standIn through scanTypedAddress, opens Main, and presses the hardware
 * volume-up key once by sending its down and up events. The receiver's Main_Zone volume value must
 * then rise by 5, and the PUT that set it must appear in the requests the receiver logged.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.KeyEvent;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the receiver screen the hardware volume-up key raises the receiver's volume by one step. */
@RunWith(RobolectricTestRunner.class)
public class VolumeKeysTest extends OnStandIn {

    @Test
    public void volumeUpKeyRaisesTheReceiverVolumeOneStep() throws Exception {
        app.setDevice(scanTypedAddress(app, standIn, ReceiverScreens::waitFor));

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waiting for the dB label to be filled means Main has shown a volume before the starting
        // value is read.
        waitFor(() -> text(main, R.id.text_volume_ctrl_view_dbvalue).endsWith(" dB"));
        int before = Integer.parseInt(standIn.receiverState("Main_Zone/Volume/Lvl/Val"));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // The wait accepts any change of the stored value, so the assertion below checks the size
        // of the step, not just that one happened.
        waitFor(() -> !String.valueOf(before).equals(standIn.receiverState("Main_Zone/Volume/Lvl/Val")));

        int after = Integer.parseInt(standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        assertEquals(before + 5, after);
        // The request log is also the failure message, so a missing PUT shows what was sent
        // instead.
        assertTrue(standIn.receiverRequests().toString(), standIn.receiverRequests().toString().contains("PUT Main_Zone/Volume/Lvl = <Lvl><Val>" + after + "</Val>"));
    }
}
