/*
 * Serves canned JSON for a receiver with one zone and one input, deezer, from an HttpServer on
 * 127.0.0.1. The test binds a ServiceEventPresenter to it through a DeviceController and waits
 * until the current zone reports the netusb play-info type. It then feeds play error 3 to the
 * presenter, taps the dialog's positive button and checks which VIEW intent the activity started.
 */
package com.dalratix.av.avcontroller.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServiceEventPresenter bound to a receiver as the activities bind it (setApiVersion, bindZone),
 * the receiver being a small HTTP server on 127.0.0.1 whose current input is a streaming service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceEventPresenterTest {

    private HttpServer server;
    private String url;
    private DeviceController controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/v1/", this::answer);
        server.start();
        // Built from the bound port; the same string is the device's control URL and the first
        // argument to onListUpdated.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    @After
    public void tearDown() {
        // Null when the test failed before creating the controller.
        if (controller != null) {
            controller.shutdown();
        }
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        // getPath excludes the query string, so "main/getStatus" matches whatever parameters the
        // app adds.
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String body;
        switch (path) {
            case "system/getFeatures":
                body = "{\"response_code\":0,\"system\":{\"func_list\":[],\"zone_num\":1,\"input_list\":["
                        + "{\"id\":\"deezer\",\"distribution_enable\":true,\"rename_enable\":false,\"account_enable\":false,\"play_info_type\":\"netusb\"}],"
                        + "\"range_step\":[]},\"zone\":[{\"id\":\"main\",\"func_list\":[\"power\"],\"input_list\":[\"deezer\"],\"range_step\":[]}],"
                        + "\"netusb\":{\"func_list\":[]}}";
                break;
            case "system/getLocationInfo":
                body = "{\"response_code\":0,\"id\":\"0123456789abcdef0123456789abcdef\",\"name\":\"Home\",\"zone_list\":{\"main\":true},\"stereo_pair_status\":\"\"}";
                break;
            case "system/getDeviceInfo":
                body = "{\"response_code\":0,\"model_name\":\"TestModel\",\"system_version\":1.1,\"api_version\":2.0}";
                break;
            case "main/getStatus":
                // The status names deezer as the input, whose play_info_type in getFeatures is
                // netusb; that is the flag the test waits for.
                body = "{\"response_code\":0,\"power\":\"on\",\"volume\":20,\"mute\":false,\"max_volume\":161,\"input\":\"deezer\",\"sound_program\":\"straight\"}";
                break;
            default:
                // Every other request succeeds with no data, so the app's further reads do not
                // fail.
                body = "{\"response_code\":0}";
                break;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Checks after each looper run for up to 10 s, and asserts the condition one last time when
     * time runs out.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    @Test
    public void deezerSkipLimitOffersTheSubscriptionPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceInfo device = new DeviceInfo();
        device.setHost("127.0.0.1");
        device.setUdn("uuid:test-receiver");
        device.setYxcControlUrl(url);
        controller = new DeviceController(activity);
        ServiceEventPresenter presenter = new ServiceEventPresenter(activity, controller);
        presenter.setApiVersion(11);
        presenter.bindZone(device);
        // Binding is done once a state exists and the current zone's flag is netusb, meaning the
        // status naming deezer has been read.
        waitFor(() -> controller.getCurrentState() != null && "netusb".equals(controller.getCurrentZone().getFlagName()));

        // play error 3 (skip limit) of the event channel while Deezer plays
        presenter.onListUpdated(url, 3, null, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the click's work, the activity start included, takes place
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://dzr.fm/airable", started.getDataString());
        // The positive click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
