/*
 * Checks the device list on a landscape xlarge screen. It builds DeviceSelectParent and confirms
 * that container_deviceselect holds a DeviceSelectFragment. It then waits until both named rows
 * are in the ListView. Finally it taps each row and compares the class name that comes back with
 * Tablet_BD_Main or Tablet_Main. Both taps use the same parent and list.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.tablet.avrremote.DeviceSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.deviceRow;
import static com.dalratix.av.avcontroller.ReceiverScreens.tapDevice;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a tablet the launcher shows the tablet device list; a tap on the stand-in BD player opens the
 * tablet BD screen and a tap on the stand-in receiver opens the tablet receiver screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletDeviceListTest extends OnStandIn {

    @Test
    public void rowsOpenTheTabletScreens() throws Exception {
        DeviceSelectParent parent = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        Fragment shown = parent.getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        assertTrue(shown instanceof DeviceSelectFragment);
        ListView list = (ListView) parent.findViewById(R.id.list_deviceselect);
        // Both rows must be present before either tap, because deviceRow returns a negative index
        // for a name not yet listed.
        waitRunningTimers(() -> deviceRow(list, "Stand-in BD") >= 0 && deviceRow(list, "Stand-in Receiver") >= 0);

        // tapDevice returns a class name, so each assertion names the screen that the tapped row
        // opens.
        assertEquals(Tablet_BD_Main.class.getName(), tapDevice(parent, list, "Stand-in BD"));
        assertEquals(Tablet_Main.class.getName(), tapDevice(parent, list, "Stand-in Receiver"));
    }
}
