package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.PairingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BD combination screen lists a stored receiver/player pairing and deletes it on request. */
@RunWith(RobolectricTestRunner.class)
public class BdAssociationTest {

    /**
     * A device search started by an earlier test's launcher screen reports its end on this test's
     * main looper, and that hands PairingStore the old screen (another files folder) as context:
     * let such searches end, and their report run, before this test sets up its pairing.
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

    @Test
    public void storedPairingIsListedAndCanBeDeleted() {
        DeviceInfo receiver = new DeviceInfo();
        receiver.setDemoAvReceiver();
        receiver.setHost("127.0.0.2");
        receiver.setUdn("uuid:receiver-1");
        DeviceInfo player = new DeviceInfo();
        player.setDemoBdPlayer();
        player.setHost("127.0.0.3");
        player.setUdn("uuid:player-1");
        ArrayList devices = new ArrayList();
        devices.add(receiver);
        devices.add(player);
        PairingStore.clearAll();
        PairingStore.registerDevices(devices);
        PairingStore store = PairingStore.getInstance();
        store.setContext(RuntimeEnvironment.getApplication());
        store.savePairing("uuid:receiver-1", "HDMI1", "uuid:player-1");

        SettingBDassociation screen = Robolectric.setupActivity(SettingBDassociation.class);
        ListView list = (ListView) screen.findViewById(R.id.list_setting_associated);
        View addButton = screen.findViewById(R.id.btn_setting_new_combination);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, addButton.getVisibility());

        shadowOf(list).performItemClick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, addButton.getVisibility());
        File pairingFile = new File(screen.getFilesDir(), "AVR_BD_Pairinguuid:receiver-1");
        assertFalse(pairingFile.exists());
        assertTrue(PairingStore.getPrimaryCount() == 1 && PairingStore.getSecondaryCount() == 1);
    }
}
