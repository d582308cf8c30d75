package com.dalratix.av.avcontroller.browse;

import android.os.Looper;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.model.ProgramEntry;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JSON API layer as the activities join it: a DeviceController (with its ZoneManager) bound to
 * a receiver, the callbacks a ServiceEventPresenter would get, and a BrowseController as the list
 * screen uses it; the receiver is a small HTTP server on 127.0.0.1 answering with JSON of this
 * test's own (shapes in /tmp/team/json-api-h6.md).
 */
@RunWith(RobolectricTestRunner.class)
public class JsonApiLayerTest {

    private HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> appPorts = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile String power = "on";
    private volatile int volume = 40;
    private String url;
    private DeviceInfo device;
    private DeviceController controller;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/v1/", this::answer);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
        device = new DeviceInfo();
        device.setHost("127.0.0.1");
        device.setUdn("uuid:test-receiver");
        device.setYxcControlUrl(url);
        controller = new DeviceController(RuntimeEnvironment.getApplication());
        controller.setResponseHandler(new RecordingCallback());
    }

    @After
    public void tearDown() {
        controller.shutdown();
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query != null ? "?" + query : ""));
        String port = exchange.getRequestHeaders().getFirst("X-AppPort");
        if (port != null) {
            appPorts.add(port);
        }
        String body;
        switch (path) {
            case "system/getFeatures":
                body = "{\"response_code\":0,\"system\":{\"func_list\":[],\"zone_num\":1,\"input_list\":["
                        + "{\"id\":\"net_radio\",\"distribution_enable\":true,\"rename_enable\":false,\"account_enable\":false,\"play_info_type\":\"netusb\"},"
                        + "{\"id\":\"hdmi1\",\"distribution_enable\":true,\"rename_enable\":true,\"account_enable\":false,\"play_info_type\":\"none\"}],"
                        + "\"range_step\":[]},\"zone\":[{\"id\":\"main\",\"func_list\":[\"power\",\"volume\",\"mute\"],"
                        + "\"input_list\":[\"net_radio\",\"hdmi1\"],\"range_step\":[{\"id\":\"volume\",\"min\":0,\"max\":161,\"step\":1}]}],"
                        + "\"netusb\":{\"func_list\":[]},\"distribution\":{\"server_zone_list\":[\"main\"],\"version\":1.0,\"compatible_client\":[1],\"client_max\":9}}";
                break;
            case "system/getLocationInfo":
                body = "{\"response_code\":0,\"id\":\"0123456789abcdef0123456789abcdef\",\"name\":\"Home\",\"zone_list\":{\"main\":true},\"stereo_pair_status\":\"\"}";
                break;
            case "system/getDeviceInfo":
                body = "{\"response_code\":0,\"model_name\":\"TestModel\",\"destination\":\"BG\",\"system_id\":\"0A1B2C3D\",\"system_version\":1.1,\"api_version\":2.0}";
                break;
            case "main/getStatus":
                body = "{\"response_code\":0,\"power\":\"" + power + "\",\"sleep\":0,\"volume\":" + volume
                        + ",\"mute\":false,\"max_volume\":161,\"input\":\"net_radio\",\"sound_program\":\"straight\",\"distribution_enable\":true}";
                break;
            case "main/setPower":
                power = query.substring("power=".length());
                body = "{\"response_code\":0}";
                break;
            case "main/setVolume":
                volume = Integer.parseInt(query.substring("volume=".length()));
                body = "{\"response_code\":0}";
                break;
            case "netusb/getListInfo":
                body = "{\"response_code\":0,\"menu_layer\":1,\"max_line\":3,\"menu_name\":\"Radio\",\"index\":0,"
                        + "\"list_info\":[{\"text\":\"Jazz\",\"thumbnail\":\"\",\"attribute\":2},"
                        + "{\"text\":\"Rock\",\"thumbnail\":\"\",\"attribute\":2},{\"text\":\"News\",\"thumbnail\":\"\",\"attribute\":2}]}";
                break;
            case "dist/getDistributionInfo":
                body = "{\"response_code\":0,\"group_id\":\"00112233445566778899aabbccddeeff\",\"group_name\":\"Party\",\"role\":\"server\","
                        + "\"status\":\"working\",\"server_zone\":\"main\",\"client_list\":[{\"ip_address\":\"127.0.0.9\",\"data_type\":\"base\"}],"
                        + "\"build_disable\":[]}";
                break;
            case "netusb/getServiceInfo":
                // the receiver refuses the request: a reply with a non-zero response_code
                body = "{\"response_code\":100}";
                break;
            default:
                body = "{\"response_code\":0}";
                break;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What a ServiceEventPresenter would be told. */
    private final class RecordingCallback implements ControllerCallback {
        @Override public void onZoneAdded(String u) { calls.add("added " + u); }
        @Override public void onIndexChanged(int command, int code) { calls.add("error " + command + " " + code); }
        @Override public void onListUpdated(String u, int code, String message, int flags) { calls.add("play " + code); }
        @Override public void onResponse(String u) { calls.add("list " + u); }
        @Override public void onStateChanged(String u, int zone, int command) { calls.add("state " + zone + " " + command); }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.call());
    }

    /** setDevice + connect as Main/Tablet_Main and ServiceEventPresenter.bindZone do it. */
    private ZoneState bind() throws Exception {
        controller.setDevice(device);
        controller.connect(device);
        waitFor(() -> controller.findZone(url, 0) != null && controller.findZone(url, 0).zoneStatus != null
                && controller.findZone(url, 0).stateSnapshot != null);
        return controller.findZone(url, 0);
    }

    @Test
    public void zoneStatusIsRead() throws Exception {
        ZoneState zone = bind();
        assertEquals("on", zone.zoneStatus.power);
        assertEquals(40, zone.zoneStatus.volume);
        assertEquals("net_radio", zone.zoneStatus.input);
        assertEquals(161, zone.zoneStatus.maxVolume);
        assertTrue(zone.isOn());
        // the zone belongs to the current device's location, so it is active and announced
        waitFor(() -> calls.contains("added " + url));
        assertTrue(zone.isActive());
        assertEquals("netusb", zone.getFlagName());
    }

    @Test
    public void powerAndVolumeChangesAreSent() throws Exception {
        bind();
        controller.sendCommand(8194, "standby");
        controller.sendCommand(8196, Integer.valueOf(25));
        waitFor(() -> requests.contains("main/setPower?power=standby") && requests.contains("main/setVolume?volume=25"));
        assertEquals("standby", power);
        assertEquals(25, volume);
    }

    @Test
    public void eventDatagramUpdatesZoneStateAndListeners() throws Exception {
        ZoneState zone = bind();
        // the app's UDP port is announced to the receiver in every request
        waitFor(() -> controller.store.getVolume() > 0 && appPorts.contains(String.valueOf(controller.store.getVolume())));
        calls.clear();
        byte[] event = "{\"main\":{\"power\":\"standby\",\"volume\":12}}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.send(new DatagramPacket(event, event.length, InetAddress.getByName("127.0.0.1"), controller.store.getVolume()));
        }
        waitFor(() -> calls.contains("state 0 8193"));
        assertEquals("standby", zone.zoneStatus.power);
        assertEquals(12, zone.zoneStatus.volume);
        assertFalse(zone.isOn());
        // the power change is reported as 32769 as well
        assertTrue(calls.contains("state 0 32769"));
    }

    @Test
    public void currentZoneIsPolled() throws Exception {
        bind();
        int before = count("main/getStatus");
        // ZoneManager's 5 s poll leaves the current zone out; the controller's own poll reads it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> count("main/getStatus") > before);
    }

    @Test
    public void listPageIsReadAndItemSelected() throws Exception {
        bind();
        final List<String> listEvents = Collections.synchronizedList(new ArrayList<String>());
        BrowseController browse = new BrowseController();
        browse.init(controller, device, 0, "net_radio");
        browse.setListener(new StateListener() {
            @Override public void onListUpdated() { listEvents.add("page"); }
            @Override public void onDisconnected() { listEvents.add("closed"); }
            @Override public void onSourceChanged(int code) { listEvents.add("error " + code); }
            @Override public void setLoading(boolean loading) { }
        });
        browse.start();
        waitFor(() -> listEvents.contains("page"));
        ZoneInfo page = browse.getResult();
        assertNotNull(page);
        assertEquals("Radio", page.label);
        assertEquals(3, page.count);
        assertEquals("Rock", ((ProgramEntry) page.children.get(1)).name);
        synchronized (requests) {
            // the zone poll may have sent requests after the page's
            assertTrue(requests.stream().anyMatch(r -> r.startsWith("netusb/getListInfo?list_id=main&input=net_radio&size=8&lang=")));
        }

        listEvents.clear();
        browse.sendCommandAt("select", 1);
        waitFor(() -> requests.contains("netusb/setListControl?type=select&index=1&zone=main") && listEvents.contains("page"));
        browse.stop(false);
    }

    @Test
    public void distributionInfoIsReadIntoItsFields() throws Exception {
        ZoneState zone = bind();
        waitFor(() -> zone.groupInfo != null);
        assertEquals("00112233445566778899aabbccddeeff", zone.groupInfo.groupId);
        assertEquals("server", zone.groupInfo.role);
        assertEquals("main", zone.groupInfo.serverZone);
        assertTrue(zone.isInGroup());
        assertTrue(zone.isGroupServer());
        assertTrue(zone.isGroupable());
    }

    @Test
    public void systemFlagOfAnEventTriggersItsRead() throws Exception {
        bind();
        waitFor(() -> controller.store.getVolume() > 0);
        int before = count("system/getNameText");
        byte[] event = "{\"system\":{\"name_text_updated\":true}}".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket.send(new DatagramPacket(event, event.length, InetAddress.getByName("127.0.0.1"), controller.store.getVolume()));
        }
        waitFor(() -> count("system/getNameText") > before);
        assertEquals(0, count("system/getTag") - 1);
    }

    private int count(String request) {
        int n = 0;
        synchronized (requests) {
            for (String r : requests) {
                if (r.equals(request)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void errorReplyReachesTheListener() throws Exception {
        bind();
        calls.clear();
        controller.sendZoneCommandText(url, 28680, 0, "pandora");
        waitFor(() -> calls.contains("error 28680 100"));
        assertTrue(requests.contains("netusb/getServiceInfo?input=pandora&type=activation_code&timeout=60000"));
        // a refused read stores nothing
        assertEquals(null, controller.findZone(url, 0).createAccountInfo);
    }
}
