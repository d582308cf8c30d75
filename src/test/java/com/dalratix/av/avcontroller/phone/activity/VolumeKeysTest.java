package com.dalratix.av.avcontroller.phone.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.StandInHarness;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the receiver screen the hardware volume-up key raises the receiver's volume by one step. */
@RunWith(RobolectricTestRunner.class)
public class VolumeKeysTest {

    private StandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInHarness.startStandIn();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void volumeUpKeyRaisesTheReceiverVolumeOneStep() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        giveWifi(app);
        // The host's part: the screen binds the app's local media service.
        IBinder binder = Robolectric.setupService(MediaHttpService.class)
                .onBind(new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService"));
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaHttpService.class), binder);

        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] found = new boolean[1];
        scanner.setCallback(() -> found[0] = true);
        scanner.startScan(standIn.address(), 0);
        waitFor(() -> found[0]);
        ((TempData) app).setDevice(scanner.currentItem);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TextView db = (TextView) main.findViewById(R.id.text_volume_ctrl_view_dbvalue);
        waitFor(() -> db.getText().toString().endsWith(" dB"));
        int before = Integer.parseInt(standIn.receiverState("Main_Zone/Volume/Lvl/Val"));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor(() -> !String.valueOf(before).equals(standIn.receiverState("Main_Zone/Volume/Lvl/Val")));

        int after = Integer.parseInt(standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        assertEquals(before + 5, after);
        assertTrue(standIn.receiverRequests().toString(), standIn.receiverRequests().toString().contains("PUT Main_Zone/Volume/Lvl = <Lvl><Val>" + after + "</Val>"));
    }

    /** Runs the main looper until done or 15 s have passed. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
