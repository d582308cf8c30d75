package com.dalratix.av.avcontroller.tablet.activity;

import android.widget.AdapterView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.adapter.GridItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The tablet receiver screen's input popup against the stand-in receiver: it lists every input the
 * receiver can switch to, and a tap on one switches the receiver to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletInputPopupTest extends OnStandIn {

    private static int position(AdapterView<?> grid, String input) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (input.equals(((GridItem) grid.getAdapter().getItem(i)).getDescription())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void inputPopupListsEveryInputAndSwitchesTheReceiver() throws Exception {
        search(app, standIn, false, ReceiverScreens::waitFor);

        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_popup);
        waitFor(() -> position(grid, "NET RADIO") >= 0);
        assertEquals(11, grid.getAdapter().getCount());

        int netRadio = position(grid, "NET RADIO");
        grid.performItemClick(grid.getChildAt(netRadio), netRadio, grid.getItemIdAtPosition(netRadio));
        waitFor(() -> "NET RADIO".equals(standIn.receiverState("Main_Zone/Input/Input_Sel")));
        assertEquals("NET RADIO", standIn.receiverState("Main_Zone/Input/Input_Sel"));
    }
}
