package com.dalratix.av.avcontroller.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int row(ListView list, String friendlyName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (friendlyName.equals(((DeviceItem) list.getAdapter().getItem(i)).getDevice().getFriendlyName())) {
                return i;
            }
        }
        return -1;
    }

    private static String tap(DeviceSelectParent parent, ListView list, String friendlyName) {
        int position = row(list, friendlyName);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent started = shadowOf(parent).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheTabletScreens() throws Exception {
        DeviceSelectParent parent = Robolectric.buildActivity(DeviceSelectParent.class).setup().get();
        Fragment shown = parent.getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        assertTrue(shown instanceof DeviceSelectFragment);
        ListView list = (ListView) parent.findViewById(R.id.list_deviceselect);
        waitFor(() -> row(list, "Stand-in BD") >= 0 && row(list, "Stand-in Receiver") >= 0);

        assertEquals(Tablet_BD_Main.class.getName(), tap(parent, list, "Stand-in BD"));
        assertEquals(Tablet_Main.class.getName(), tap(parent, list, "Stand-in Receiver"));
    }
}
