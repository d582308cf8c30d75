package com.dalratix.av.avcontroller.tablet.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.tablet.avrremote.DeviceSelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.deviceRow;
import static com.dalratix.av.avcontroller.ReceiverScreens.tapDevice;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a tablet the launcher shows the tablet device list; a tap on the stand-in BD player opens the
 * tablet BD screen and a tap on the stand-in receiver opens the tablet receiver screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletDeviceListTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        System.setProperty("avcontroller.ssdp.address", standIn.address());
        Context context = RuntimeEnvironment.getApplication();
        giveWifi(context);
    }

    @After
    public void tearDown() {
        System.clearProperty("avcontroller.ssdp.address");
        standIn.stop();
    }

    @Test
    public void rowsOpenTheTabletScreens() throws Exception {
        DeviceSelectParent parent = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        Fragment shown = parent.getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        assertTrue(shown instanceof DeviceSelectFragment);
        ListView list = (ListView) parent.findViewById(R.id.list_deviceselect);
        waitRunningTimers(() -> deviceRow(list, "Stand-in BD") >= 0 && deviceRow(list, "Stand-in Receiver") >= 0);

        assertEquals(Tablet_BD_Main.class.getName(), tapDevice(parent, list, "Stand-in BD"));
        assertEquals(Tablet_Main.class.getName(), tapDevice(parent, list, "Stand-in Receiver"));
    }
}
