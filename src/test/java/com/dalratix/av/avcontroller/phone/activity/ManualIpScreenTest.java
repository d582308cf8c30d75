/*
 * Drives IpManual the way a user would: the four parts of standIn's address go into the four text
 * fields and OK is pressed, and the list must then hold a receiver entry for that host. Then the
 * BD radio button is picked and the address entered again, and the single row must turn into the
 * BD entry. Last, ip_manual.dat is read back, so the test also covers what the screen keeps on
 * disk.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.IpEntry;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;

import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;

/**
 * The manual-IP screen against the stand-in devices: an address typed into the four fields is
 * probed as a receiver, then as a BD player, and the list shows and keeps what answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualIpScreenTest extends OnStandIn {

    /**
     * Focuses the field before setting its text, as a user tapping into it would. The id must name
     * an EditText on this screen, or the cast fails.
     */
    private static void type(IpManual screen, int id, String text) {
        EditText field = (EditText) screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void typedAddressIsProbedAndListed() throws Exception {
        app.setPrimaryZone(new DeviceScanner(app));
        IpManual screen = Robolectric.setupActivity(IpManual.class);
        ListView list = (ListView) screen.findViewById(R.id.list_ipmanual);
        // The address is split on literal dots, so it must be a four-part dotted IPv4 string for
        // octets[0] to octets[3] to exist.
        String[] octets = standIn.address().split("\\.");

        type(screen, R.id.text_ipmanual_1, octets[0]);
        type(screen, R.id.text_ipmanual_2, octets[1]);
        type(screen, R.id.text_ipmanual_3, octets[2]);
        type(screen, R.id.text_ipmanual_4, octets[3]);
        screen.findViewById(R.id.btn_ipmanual_ok).performClick();
        // The wait also asks for a non-empty name, not just one row, so the name assertion below
        // reads a filled-in entry.
        waitRunningTimers(() -> list.getAdapter().getCount() == 1 && !((IpEntry) list.getAdapter().getItem(0)).getName().isEmpty());
        IpEntry entry = (IpEntry) list.getAdapter().getItem(0);
        assertEquals(standIn.address(), entry.getHost());
        assertEquals("Stand-in Receiver", entry.getName());

        screen.findViewById(R.id.radio_bdp).performClick();
        // Only the fourth field is typed again; the first three are left as they are.
        type(screen, R.id.text_ipmanual_4, octets[3]);
        screen.findViewById(R.id.btn_ipmanual_ok).performClick();
        waitRunningTimers(() -> "Stand-in BD".equals(((IpEntry) list.getAdapter().getItem(0)).getName()));
        // There is still one row, so the BD answer for the same host replaced the receiver entry
        // instead of adding a second one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Stand-in BD", ((IpEntry) list.getAdapter().getItem(0)).getName());

        // The saved EntryList pairs the address (name 0) with the BD description URL (value 0), so
        // the stored entry follows the last probe.
        try (ObjectInputStream in = new ObjectInputStream(screen.openFileInput("ip_manual.dat"))) {
            EntryList saved = (EntryList) in.readObject();
            assertEquals(standIn.address(), saved.getName(0));
            assertEquals(standIn.bdDescriptionUrl(), saved.getValue(0));
        }
    }
}
