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
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tablet receiver screen's input popup against the stand-in receiver: it lists every input the
 * receiver can switch to, and a tap on one switches the receiver to it; the now-playing page that
 * follows keeps the receiver polled.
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

    /** How often the receiver was asked for its NET RADIO playback state after its first since requests. */
    private int playInfoPolls(int since) {
        java.util.List<String> requests = standIn.receiverRequests();
        return java.util.Collections.frequency(requests.subList(since, requests.size()), "GET NET_RADIO/Play_Info/Playback_Info");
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

        // The now-playing page that opens for it keeps the receiver polled: Play_Info is asked again and again.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("PlayContent") != null);
        int since = standIn.receiverRequests().size();
        waitRunningTimers(() -> playInfoPolls(since) >= 2);
        assertTrue(playInfoPolls(since) >= 2);
    }
}
