package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.dalratix.av.avcontroller.ReceiverScreens.chooseInput;
import static com.dalratix.av.avcontroller.ReceiverScreens.find;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A receiver input paired with a BD player: the pairing is made on the new-pairing page from the
 * receiver's input list, choosing that input on the receiver opens the BD remote whose keys reach
 * the paired player, and the pairing is deleted from the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class BdAssociationTest extends OnStandIn {

    /**
     * A device search started by an earlier test's launcher screen reports its end on this test's
     * main looper, and that hands PairingStore the old screen (another files folder) as context:
     * let such searches end, and their report run, before this test starts its own.
     */
    @Before
    public void waitForEarlierSearches() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith(".icons.ScanThread")) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A search that has found the stand-in's receiver and BD player, made the app's primary zone. */
    private DeviceScanner bothFound() throws Exception {
        DeviceScanner scanner = new DeviceScanner(app);
        scanner.setMode(0);
        waitRunningTimers(() -> find(scanner, standIn, false) != null && find(scanner, standIn, true) != null);
        app.setPrimaryZone(scanner);
        return scanner;
    }

    @Test
    public void pairingIsMadeUsedAndDeleted() throws Exception {
        DeviceScanner scanner = bothFound();

        ActivityController<SettingBDassociation> settings = Robolectric.buildActivity(SettingBDassociation.class).setup();
        ListView list = (ListView) settings.get().findViewById(R.id.list_setting_associated);
        settings.get().findViewById(R.id.btn_setting_new_combination).performClick();
        Intent newPairing = shadowOf(settings.get()).getNextStartedActivity();
        CreateAssociation create = Robolectric.buildActivity(CreateAssociation.class, newPairing).setup().get();
        Spinner inputs = (Spinner) create.findViewById(R.id.spinner_setting_combi_input);
        waitRunningTimers(() -> inputs.getAdapter().getCount() > 0);
        create.findViewById(R.id.btn_setting_combi_ok).performClick();
        assertTrue("OK saves the pairing and closes the page", create.isFinishing());
        settings.pause().resume();
        assertEquals(1, list.getAdapter().getCount());

        app.setDevice(find(scanner, standIn, false));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitRunningTimers(() -> AppSettings.isBdpAssociated() && AppSettings.isInputStatusReady());
        main.findViewById(R.id.btn_main_power).performClick();
        waitRunningTimers(AppSettings::isPowerOn);
        chooseInput(main, "HDMI4");
        chooseInput(main, "HDMI1");
        waitRunningTimers(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent remote = shadowOf(main).getNextStartedActivity();
        assertEquals(BDremote.class.getName(), remote.getComponent().getClassName());

        BDremote bd = Robolectric.buildActivity(BDremote.class, remote).setup().get();
        waitRunningTimers(() -> bd.findViewById(R.id.cmp_bdp_mask).getVisibility() == View.GONE);
        bd.findViewById(R.id.btn_bdp_enter).performClick();
        waitRunningTimers(() -> !standIn.bdKeys().isEmpty());
        assertEquals("[7CB8 Enter]", standIn.bdKeys().toString());
        assertTrue(standIn.receiverKeys().isEmpty());

        shadowOf(list).performItemClick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void newPairingPageOffersTheInputsAgainAfterAPause() throws Exception {
        bothFound();

        ActivityController<CreateAssociation> create = Robolectric.buildActivity(CreateAssociation.class).setup();
        View ok = create.get().findViewById(R.id.btn_setting_combi_ok);
        Spinner inputs = (Spinner) create.get().findViewById(R.id.spinner_setting_combi_input);
        waitRunningTimers(() -> inputs.getAdapter().getCount() > 0 && ok.isClickable());
        create.pause().resume();
        waitRunningTimers(ok::isClickable);
        assertTrue("OK usable again after the page was paused", ok.isClickable() && inputs.isClickable());
    }
}
