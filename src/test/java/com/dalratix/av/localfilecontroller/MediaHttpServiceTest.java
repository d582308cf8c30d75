package com.dalratix.av.localfilecontroller;

import android.app.PendingIntent;
import android.content.Intent;

import com.dalratix.av.avcontroller.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local-file service as the app drives it through its binder: its HTTP server answers a
 * renderer's Range request with 206 and that byte range.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaHttpServiceTest {

    private ServiceController<MediaHttpService> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.get().binder.stopServer();
            controller.destroy();
            // The destroyed service's server thread notices its end within its 1 s accept timeout
            // and then shuts the (static) playback queue down; let it finish before the next test.
            Thread.sleep(1200);
        }
    }

    /** Starts the service and a session for the renderer at controlUrl, with one track (_id 1) holding content. */
    private MediaHttpService startSession(String controlUrl, byte[] content) throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        File track = new File(music, "Artist/Album/01 Track.mp3");
        track.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(track)) {
            out.write(content);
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

    /** Sends a GET of track 1 with the given Range header; fills body and returns the reply's headers. */
    private static String fetchRange(MediaHttpService service, String range, byte[] body) throws Exception {
        Socket socket = new Socket("127.0.0.1", (int) service.port);
        socket.setSoTimeout(5000);
        socket.getOutputStream().write(("GET /audio/1/ HTTP/1.1\r\nHost: phone\r\nRange: " + range + "\r\n\r\n").getBytes("US-ASCII"));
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
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        socket.close();
        assertEquals(body.length, read);
        return head.toString("US-ASCII");
    }

    @Test
    public void servesRequestedByteRangeWithHeaders() throws Exception {
        MediaHttpService service = startSession("http://127.0.0.1:9/upnp/control/AVTransport",
                "0123456789".getBytes("US-ASCII"));

        byte[] body = new byte[4];
        String headers = fetchRange(service, "bytes=2-5", body);

        assertTrue(headers, headers.startsWith("HTTP/1.1 206 Partial Content\r\n"));
        assertTrue(headers, headers.contains("Content-Type: audio/mpeg\r\n"));
        assertTrue(headers, headers.contains("Content-Range: bytes 2-5/10\r\n"));
        assertTrue(headers, headers.contains("Content-Length: 4\r\n"));
        assertTrue(headers, headers.contains("Server: TestServer/1.0\r\n"));
        assertArrayEquals("2345".getBytes("US-ASCII"), body);
    }

    @Test
    public void servesSuffixRangeFromFileEnd() throws Exception {
        MediaHttpService service = startSession("http://127.0.0.1:9/upnp/control/AVTransport",
                "0123456789".getBytes("US-ASCII"));

        byte[] body = new byte[3];
        String headers = fetchRange(service, "bytes=-3", body);

        // The last 3 bytes of the 10-byte file.
        assertTrue(headers, headers.contains("Content-Range: bytes 7-9/10\r\n"));
        assertTrue(headers, headers.contains("Content-Length: 3\r\n"));
        assertArrayEquals("789".getBytes("US-ASCII"), body);
    }

}
