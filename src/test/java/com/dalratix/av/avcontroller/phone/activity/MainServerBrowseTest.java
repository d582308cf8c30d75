package com.dalratix.av.avcontroller.phone.activity;

import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.discovery.TaskQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.appOnWifiWithMediaService;
import static com.dalratix.av.avcontroller.ReceiverScreens.scanTypedAddress;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The phone's SERVER list on a receiver whose server source plays by URI: Main's list button opens
 * the media-server list (phone/fragment/ServerListFragment), the app browses the stand-in's DLNA
 * server itself (media/), pages past the first 64 entries of a 70-track folder, and the row picked
 * there is played on the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServerBrowseTest {

    private StandIn standIn;
    private TempData app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.unitVersion", "11.0");
        try {
            standIn = startStandIn();
        } finally {
            System.clearProperty("standin.unitVersion");
        }
        // The media-server search goes to the stand-in.
        System.setProperty("avcontroller.ssdp.address", standIn.address());
        // The description-fetch queue is static and outlives a test: a fetch cut off by the end of an
        // earlier test never frees its slot (its result is posted to a looper that is reset), so the
        // queue starts empty here as it does in a new process.
        java.lang.reflect.Field running = TaskQueue.class.getDeclaredField("runningCount");
        running.setAccessible(true);
        running.setInt(null, 0);
        TaskQueue.clearTasks();
        app = appOnWifiWithMediaService();
    }

    @After
    public void tearDown() {
        System.clearProperty("avcontroller.ssdp.address");
        standIn.stop();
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

    @Test
    public void serverListBrowsesTheMediaServerPastItsFirstPageAndPlaysTheRowOnTheReceiver() throws Exception {
        String url = standIn.jsonBaseUrl();
        for (String set : new String[]{"main/setPower?power=on", "main/setInput?input=server"}) {
            HttpURLConnection c = (HttpURLConnection) new URL(url + set).openConnection();
            try (InputStream in = c.getInputStream()) {
                in.readAllBytes();
            }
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
}
