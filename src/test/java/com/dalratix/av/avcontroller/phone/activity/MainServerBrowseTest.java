package com.dalratix.av.avcontroller.phone.activity;

import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;
import com.dalratix.av.avcontroller.phone.fragment.PlaybackState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The phone's SERVER list on a receiver whose server source plays by URI: Main's list button opens
 * the media-server list (phone/fragment/ServerListFragment), the app browses the stand-in's DLNA
 * server itself (media/), pages past the first 64 entries of a 70-track folder, and the row picked
 * there is played on the receiver; an album lists in track order, and its row plays that track.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServerBrowseTest extends OnStandIn {

    public MainServerBrowseTest() {
        super("11.0");
    }

    @Before
    public void emptyTheDescriptionQueue() throws Exception {
        // The description-fetch queue is static and outlives a test: a fetch cut off by the end of an
        // earlier test never frees its slot (its result is posted to a looper that is reset), so the
        // queue starts empty here as it does in a new process.
        java.lang.reflect.Field running = TaskQueue.class.getDeclaredField("runningCount");
        running.setAccessible(true);
        running.setInt(null, 0);
        TaskQueue.clearTasks();
        // An earlier test's play leaves the browser marked to reopen where it was, as a new process would not.
        PlaybackState.isActive = false;
    }

    private static ListView list(Main main, String tag) {
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null ? null : (ListView) f.getDialog().findViewById(R.id.listview_listbrowse);
    }

    /** Clicks the row titled title in the media-server browser once it is listed. */
    private static void open(Main main, String title) throws InterruptedException {
        int[] at = {-1};
        waitFor(() -> {
            ListView l = list(main, "Ymap");
            for (int i = 0; l != null && i < l.getCount(); i++) {
                Object item = l.getItemAtPosition(i);
                if (item instanceof BrowseItem && title.equals(((BrowseItem) item).getTitle())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        assertTrue(title + " listed", at[0] >= 0);
        ListView l = list(main, "Ymap");
        l.performItemClick(null, at[0], l.getItemIdAtPosition(at[0]));
    }

    /** Main on the receiver's server source, browsing the media server's Music folder. */
    private Main serverBrowser() throws Exception {
        String url = standIn.jsonBaseUrl();
        for (String set : new String[]{"main/setPower?power=on", "main/setInput?input=server"}) {
            new URL(url + set).openStream().close();
        }
        DeviceInfo receiver = scanTypedAddress(app, standIn, ReceiverScreens::waitFor);
        app.setDevice(receiver);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> main.findViewById(R.id.btn_main_listbrowse).getVisibility() == android.view.View.VISIBLE);
        main.findViewById(R.id.btn_main_listbrowse).performClick();
        waitFor(() -> list(main, "ServerList") != null && list(main, "ServerList").getCount() > 0);
        ListView servers = list(main, "ServerList");
        assertNotNull(servers);
        assertTrue("media server listed", servers.getCount() > 0);
        servers.performItemClick(null, 0, servers.getItemIdAtPosition(0));
        open(main, "Music");
        return main;
    }

    @Test
    public void serverListBrowsesTheMediaServerPastItsFirstPageAndPlaysTheRowOnTheReceiver() throws Exception {
        Main main = serverBrowser();
        open(main, "All Tracks");
        waitFor(() -> list(main, "Ymap") != null && list(main, "Ymap").getCount() == 70);
        ListView tracks = list(main, "Ymap");
        assertEquals(70, tracks.getCount());
        // Row 66 (title order: 23 Alpha, 24 Bravo, then Charlie 02, 05, ...) is Charlie 59.
        tracks.performItemClick(null, 66, tracks.getItemIdAtPosition(66));
        waitFor(() -> "Charlie 59".equals(standIn.receiverState("SERVER/Play_Info/Meta_Info/Song")));
        assertEquals("Charlie 59", standIn.receiverState("SERVER/Play_Info/Meta_Info/Song"));
        assertEquals("Play", standIn.receiverState("SERVER/Play_Info/Playback_Info"));
    }

    @Test
    public void anAlbumListsInTrackOrderAndItsRowPlaysThatTrack() throws Exception {
        Main main = serverBrowser();
        open(main, "Albums");
        open(main, "Sample Album");
        waitFor(() -> list(main, "Ymap") != null && list(main, "Ymap").getCount() == 35);
        // Track order: Bravo 01, Charlie 02, Alpha 03, ...
        assertEquals("Charlie 02", ((BrowseItem) list(main, "Ymap").getItemAtPosition(1)).getTitle());
        open(main, "Charlie 02");
        waitFor(() -> "Charlie 02".equals(standIn.receiverState("SERVER/Play_Info/Meta_Info/Song")));
        assertEquals("Charlie 02", standIn.receiverState("SERVER/Play_Info/Meta_Info/Song"));
    }
}
