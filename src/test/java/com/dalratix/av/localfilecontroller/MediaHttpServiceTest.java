package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.dalratix.av.avcontroller.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local-file service as the app drives it through its binder: its HTTP server answers a
 * renderer's Range request with 206 and that byte range, and the "next track" command makes the
 * renderer play the following track of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaHttpServiceTest {

    private ServiceController<MediaHttpService> controller;
    private StandIn standIn;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.get().binder.stopServer();
            controller.destroy();
            // The destroyed service's server thread notices its end within its 1 s accept timeout
            // and then shuts the (static) playback queue down; let it finish before the next test.
            Thread.sleep(1200);
        }
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * Starts the service and a session for the renderer at controlUrl, with the given number of tracks in
     * the phone's music (_id 1, 2, ...), each holding content.
     */
    private MediaHttpService startSession(String controlUrl, byte[] content, int tracks) throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        for (int i = 1; i <= tracks; i++) {
            File track = new File(music, "Artist/Album/0" + i + " Track.mp3");
            track.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(track)) {
                out.write(content);
            }
        }
        MediaStoreStandIn.register(music);
        // A server thread left by a service of an earlier test may still end the static queue.
        Thread.sleep(1200);

        controller = Robolectric.buildService(MediaHttpService.class, new Intent()).create();
        MediaHttpService service = controller.get();
        for (int i = 0; i < 100 && service.port == 0; i++) {
            Thread.sleep(50);
        }
        assertTrue("server port", service.port != 0);

        PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        assertTrue(service.binder.startServer("127.0.0.1", controlUrl, contentIntent, android.R.drawable.ic_media_play, 1,
                android.R.string.ok, android.R.string.cancel, 127, "TestServer/1.0"));
        return service;
    }

    @Test
    public void servesRequestedByteRangeWithHeaders() throws Exception {
        MediaHttpService service = startSession("http://127.0.0.1:9/upnp/control/AVTransport",
                "0123456789".getBytes("US-ASCII"), 1);

        Socket socket = new Socket("127.0.0.1", (int) service.port);
        socket.setSoTimeout(5000);
        socket.getOutputStream().write("GET /audio/1/ HTTP/1.1\r\nHost: phone\r\nRange: bytes=2-5\r\n\r\n".getBytes("US-ASCII"));
        socket.getOutputStream().flush();

        InputStream in = socket.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("US-ASCII").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            head.write(b);
        }
        String headers = head.toString("US-ASCII");
        byte[] body = new byte[4];
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        socket.close();

        assertTrue(headers, headers.startsWith("HTTP/1.1 206 Partial Content\r\n"));
        assertTrue(headers, headers.contains("Content-Type: audio/mpeg\r\n"));
        assertTrue(headers, headers.contains("Content-Range: bytes 2-5/10\r\n"));
        assertTrue(headers, headers.contains("Content-Length: 4\r\n"));
        assertTrue(headers, headers.contains("Server: TestServer/1.0\r\n"));
        assertEquals(4, read);
        assertArrayEquals("2345".getBytes("US-ASCII"), body);
    }

    @Test
    public void nextTrackCommandPlaysTheFollowingTrack() throws Exception {
        Random random = new Random();
        for (int i = 0; standIn == null && i < 40; i++) {
            try {
                standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
            } catch (java.io.IOException e) {
                // address in use by another run: try the next one
            }
        }
        // The renderer fetches from the address the service reads from Wi-Fi.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        MediaHttpService service = startSession(
                "http://" + standIn.address() + ":" + StandIn.RECEIVER_PORT + "/AVTransport/ctrl", new byte[4096], 2);

        assertTrue(service.binder.setPlaylist(0, Arrays.asList("1", "2")));
        awaitFetches(1, 10000);
        assertTrue(standIn.rendererFetches().toString(), standIn.rendererFetches().get(0).contains("/audio/1/ -> HTTP 200"));

        // Code 9 is "next track"; the stand-in's track lasts 10 s, so a fetch within 5 s is the skip.
        assertTrue(service.binder.hasPrevious());
        awaitFetches(2, 5000);
        assertEquals(standIn.rendererFetches().toString(), 2, standIn.rendererFetches().size());
        assertTrue(standIn.rendererFetches().get(1), standIn.rendererFetches().get(1).contains("/audio/2/ -> HTTP 200"));
    }

    private void awaitFetches(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (standIn.rendererFetches().size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
