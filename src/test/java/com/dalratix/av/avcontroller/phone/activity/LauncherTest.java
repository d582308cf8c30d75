/*
 * Two independent Robolectric tests, each preceded by setting a system property. One sets up
 * DeviceSelectParent and checks that its container holds the device-selection fragment and that
 * its list view exists. The other gives TempData a DeviceScanner as primary zone, opens IpManual
 * and types into its first octet field.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher opens the phone device list; the manual-IP screen refuses an octet over 255. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void searchesStayOnThisMachine() {
        // Pointing this SSDP address property at loopback keeps searches on this machine. It is
        // set before every test because the activities are set up inside the tests.
        System.setProperty("avcontroller.ssdp.address", "127.0.0.1");
    }

    @Test
    public void launcherShowsThePhoneDeviceList() {
        DeviceSelectParent parent = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        Fragment shown = parent.getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        assertTrue(shown instanceof DeviceSelectFragment);
        assertNotNull(parent.findViewById(R.id.list_deviceselect));
    }

    @Test
    public void manualIpRollsBackAnOctetOver255() {
        TempData app = (TempData) RuntimeEnvironment.getApplication();
        // The primary zone gets its scanner before IpManual is set up, so the screen finds one
        // when it starts.
        app.setPrimaryZone(new DeviceScanner(app));
        IpManual screen = Robolectric.setupActivity(IpManual.class);
        EditText octet = (EditText) screen.findViewById(R.id.text_ipmanual_1);
        octet.requestFocus();
        // onFocusChange is called by hand as well as requestFocus, so the screen's focus handling
        // has run before the text changes.
        screen.onFocusChange(octet, true);
        // "25" is a valid octet; appending "6" makes 256, which is over 255, so the field is
        // expected to fall back to "25" rather than be cleared.
        octet.setText("25");
        octet.append("6");
        assertEquals("25", octet.getText().toString());
    }
}
