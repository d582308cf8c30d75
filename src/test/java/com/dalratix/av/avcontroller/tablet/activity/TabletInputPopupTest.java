package com.dalratix.av.avcontroller.tablet.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.adapter.BrowseItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.dalratix.av.avcontroller.ReceiverScreens.gridCell;
import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet receiver screen's input popup against the stand-in receiver: it lists every input the
 * receiver can switch to, and a tap on one switches the receiver to it and shows that input's page
 * (picked by the input's source name): the tuner page for TUNER with its frequency, the play page
 * for NET RADIO, which keeps the receiver polled, the no-playback page for HDMI1. NET RADIO's list
 * panel goes one layer up on its back key; SERVER's long list fills in page by page as it is scrolled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletInputPopupTest extends OnStandIn {

    /** How often the receiver was asked for its NET RADIO playback state after its first since requests. */
    private int playInfoPolls(int since) {
        java.util.List<String> requests = standIn.receiverRequests();
        return java.util.Collections.frequency(requests.subList(since, requests.size()), "GET NET_RADIO/Play_Info/Playback_Info");
    }

    /** Picks the input's cell and waits until the page of that tag is shown. */
    private static void choose(Tablet_Main screen, AdapterView<?> grid, String input, String page) throws Exception {
        int at = gridCell(grid, input);
        grid.performItemClick(grid.getChildAt(at), at, grid.getItemIdAtPosition(at));
        waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.background_container);
            return f != null && page.equals(f.getTag()) && f.getView() != null;
        });
        assertEquals(page, screen.getSupportFragmentManager().findFragmentById(R.id.background_container).getTag());
    }

    /** The tablet receiver screen on the found stand-in receiver, turned on, its input popup listed. */
    private Tablet_Main poweredOn() throws Exception {
        search(app, standIn, false, ReceiverScreens::waitFor);
        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_popup);
        waitFor(() -> gridCell(grid, "NET RADIO") >= 0);
        return screen;
    }

    @Test
    public void inputPopupListsEveryInputAndSwitchesTheReceiver() throws Exception {
        Tablet_Main screen = poweredOn();
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_popup);
        assertEquals(11, grid.getAdapter().getCount());

        choose(screen, grid, "TUNER", "PlayTuner");
        assertEquals("TUNER", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        // The tuner page finds the tuner source, so the screen stays and shows the tuned frequency.
        waitFor(() -> "87.50".equals(text(screen, R.id.text_playtuner_hz_value)));
        assertFalse(screen.isFinishing());
        assertEquals("87.50", text(screen, R.id.text_playtuner_hz_value));
        // It asks for the receiver's presets; picking one tunes the receiver to it.
        AdapterView<?> presets = (AdapterView<?>) screen.findViewById(R.id.galley_tuner_preset_view);
        waitFor(() -> presets.getCount() == 4);
        presets.setSelection(2);
        waitFor(() -> "101.10".equals(text(screen, R.id.text_playtuner_hz_value)));
        assertEquals("3", standIn.receiverState("Tuner/Play_Control/Preset/Preset_Sel"));
        assertEquals("101.10", text(screen, R.id.text_playtuner_hz_value));
        choose(screen, grid, "NET RADIO", "PlayContent");
        assertEquals("NET RADIO", standIn.receiverState("Main_Zone/Input/Input_Sel"));

        // The now-playing page keeps the receiver polled: Play_Info is asked again and again.
        int since = standIn.receiverRequests().size();
        waitRunningTimers(() -> playInfoPolls(since) >= 2);
        assertTrue(playInfoPolls(since) >= 2);
        choose(screen, grid, "HDMI1", "NoNowPlaying");
    }

    @Test
    public void netRadioListPanelBackKeyGoesUpOneLayer() throws Exception {
        Tablet_Main screen = poweredOn();
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_popup);
        choose(screen, grid, "NET RADIO", "PlayContent");

        screen.findViewById(R.id.btn_playcontent_list).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("Ync") != null
                && "NET RADIO".equals(text(screen, R.id.title_listbrowse)));
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.listview_listbrowse);
        waitFor(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        waitFor(() -> "Genres".equals(text(screen, R.id.title_listbrowse)));

        // The panel's back key takes the receiver's list one layer up, as the phone's back key does.
        screen.findViewById(R.id.btn_tablet_listbrowse_back).performClick();
        waitFor(() -> "NET RADIO".equals(text(screen, R.id.title_listbrowse)));
        assertEquals("NET RADIO", text(screen, R.id.title_listbrowse));
    }

    private static BrowseItem2 row(ListView list, int at) {
        return (BrowseItem2) list.getItemAtPosition(at);
    }

    @Test
    public void serverListPanelFillsInEachPageAsItIsScrolledAndPlaysARowPastTheFirst() throws Exception {
        Tablet_Main screen = poweredOn();
        choose(screen, (AdapterView<?>) screen.findViewById(R.id.gridview_popup), "SERVER", "PlayContent");
        screen.findViewById(R.id.btn_playcontent_list).performClick();
        waitFor(() -> screen.findViewById(R.id.listview_listbrowse) != null);
        ListView list = (ListView) screen.findViewById(R.id.listview_listbrowse);
        for (String folder : new String[] {"Stand-in Media", "Music", "All Tracks"}) {
            waitFor(() -> list.getCount() > 0 && folder.equals(row(list, 0).getText()));
            list.performItemClick(list.getChildAt(0), 0, 0);
        }
        waitFor(() -> list.getCount() == 30);
        // A finger drags the list up and rests before it lifts (no fling), page after page, until its last row shows.
        for (int i = 0; i < 8 && list.getLastVisiblePosition() < 29; i++) {
            long t = SystemClock.uptimeMillis();
            for (int step = 0; step <= 7; step++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), step == 0 ? MotionEvent.ACTION_DOWN
                        : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 200, 400 - 60 * Math.min(step, 4), 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            waitRunningTimers(() -> !row(list, list.getLastVisiblePosition()).isLoading());
            assertFalse(row(list, list.getLastVisiblePosition()).isLoading());
        }
        assertEquals("Track 30", row(list, 29).getText());
        list.performItemClick(null, 24, 24);
        waitFor(() -> "Track 25".equals(standIn.receiverState("SERVER/Play_Info/Meta_Info/Song")));
        assertEquals("Track 25", standIn.receiverState("SERVER/Play_Info/Meta_Info/Song"));
    }
}
