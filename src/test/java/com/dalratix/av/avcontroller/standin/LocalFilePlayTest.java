package com.dalratix.av.avcontroller.standin;

import android.content.Context;
import android.content.Intent;

import com.dalratix.av.avcontroller.MediaStoreStandIn;
import com.dalratix.av.localfilecontroller.MediaHttpControlStub;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.giveWifi;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local-file service (localfilecontroller/MediaHttpService) plays a phone file on the stand-in
 * renderer: the renderer receives SetAVTransportURI and Play and fetches the file from the
 * service's own HTTP server, and the next-track command makes it fetch the following track.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilePlayTest {

    private StandIn standIn;
    private ServiceController<MediaHttpService> service;
    private MediaHttpControlStub control;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        Context context = RuntimeEnvironment.getApplication();
        giveWifi(context);

        // The phone's music: two songs, which the media store lists as _id 1 and 2.
        File music = new File(context.getFilesDir(), "music");
        byte[] data = new byte[48044];
        Arrays.fill(data, (byte) 1);
        for (String song : new String[] {"01 Song.wav", "02 Song.wav"}) {
            File file = new File(music, "Artist/Album/" + song);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
        }
        MediaStoreStandIn.register(music);

        service = Robolectric.buildService(MediaHttpService.class).create();
        control = (MediaHttpControlStub) service.get().onBind(new Intent());
    }

    @After
    public void tearDown() throws Exception {
        control.stopServer();
        service.destroy();
        standIn.stop();
    }

    @Test
    public void playRequestMakesTheRendererFetchTheFile() throws Exception {
        String avTransport = "http://" + standIn.address() + ":" + StandIn.RECEIVER_PORT + "/AVTransport/ctrl";
        boolean started = false;
        long end = System.currentTimeMillis() + 5000;
        // The service's web server binds its port on its own thread.
        while (!started && System.currentTimeMillis() < end) {
            started = control.startServer(standIn.address(), avTransport, null, 0, 1, 0, 0, 1, "test/1.0");
            Thread.sleep(20);
        }
        assertTrue(started);
        List<String> ids = Arrays.asList("1", "2");
        assertTrue(control.setPlaylist(0, ids));

        waitFor(() -> !standIn.rendererFetches().isEmpty());
        assertEquals(1, standIn.rendererFetches().size());
        String fetch = standIn.rendererFetches().get(0);
        assertTrue(fetch, fetch.endsWith("HTTP 200, 48044 bytes"));
        assertEquals("PLAYING", standIn.rendererState());

        // "Next track" (the binder's code 9) plays the list's following track at once, well within
        // the stand-in track's 10 s.
        long skipped = System.currentTimeMillis();
        assertTrue(control.next());
        waitFor(() -> standIn.rendererFetches().size() == 2);
        assertEquals(2, standIn.rendererFetches().size());
        assertTrue(System.currentTimeMillis() - skipped < 5000);
        assertTrue(standIn.rendererFetches().get(1), standIn.rendererFetches().get(1).contains("/audio/2/"));
    }
}
