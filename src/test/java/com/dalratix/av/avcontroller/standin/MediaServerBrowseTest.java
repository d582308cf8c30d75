package com.dalratix.av.avcontroller.standin;

import android.app.Activity;
import android.os.Looper;

import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.media.ServerInfoTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The media browser (media/ServerInfoTask) pages through a stand-in media server folder of 70 tracks. */
@RunWith(RobolectricTestRunner.class)
public class MediaServerBrowseTest {

    private StandIn standIn;
    private Object[] result;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private Object[] browse(int startIndex) throws InterruptedException {
        result = null;
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String control = "http://" + standIn.address() + ":" + StandIn.MEDIA_SERVER_PORT + "/ContentDirectory/ctrl";
        // sortMode 3 with mode 0 asks the server to sort by title.
        ServerInfoTask task = new ServerInfoTask(control, "1$1", 3, startIndex, 0, false, 0);
        task.setCallback(activity, new BrowseListener() {
            @Override
            public void onBrowsed(int status, int total, int returned, int start, String[] titles, String[] ids, String[] art,
                                  int[] classes, boolean firstPage, int layer) {
                result = new Object[]{status, returned, total, start, titles};
            }

            @Override
            public void onSortCapsLoaded(int sortType) {
            }

            @Override
            public void onArtworkLoaded(int itemIndex) {
            }
        });
        task.execute();
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("browse finished", result);
        return result;
    }

    @Test
    public void browsingContinuesPastTheFirstPageInTitleOrder() throws Exception {
        Object[] first = browse(0);
        assertEquals(0, first[0]);
        assertEquals(64, first[1]);
        assertEquals(70, first[2]);
        assertEquals("Alpha 03", ((String[]) first[4])[0]);

        Object[] second = browse(64);
        assertEquals(0, second[0]);
        assertEquals(6, second[1]);
        assertEquals(70, second[2]);
        assertEquals("Charlie 53", ((String[]) second[4])[0]);
        assertEquals("Charlie 68", ((String[]) second[4])[5]);
    }
}
