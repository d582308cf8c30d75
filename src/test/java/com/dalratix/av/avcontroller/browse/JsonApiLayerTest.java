package com.dalratix.av.avcontroller.browse;

import android.os.Looper;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.model.ProgramEntry;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.model.ZoneState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JSON API layer as the activities join it: a DeviceController (with its ZoneManager) bound to
 * the stand-in receiver, the callbacks a ServiceEventPresenter would get, and a BrowseController as
 * the list screen uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonApiLayerTest {

    private StandIn standIn;
    /**
     * Synchronized so entries can be added and read at the same time without corrupting the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private String url;
    private DeviceInfo device;
    private DeviceController controller;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        url = standIn.jsonBaseUrl();
        device = new DeviceInfo();
        device.setHost(standIn.address());
        device.setUdn(standIn.receiverUdn());
        // The device's control URL is the same base URL, so the zone the controller creates for it
        // is found under url.
        device.setYxcControlUrl(url);
        controller = new DeviceController(RuntimeEnvironment.getApplication());
        // Set before bind() connects, so callbacks caused by the first replies are recorded too.
        controller.setResponseHandler(new RecordingCallback());
    }

    @After
    public void tearDown() {
        controller.shutdown();
        standIn.stop();
    }

    /** What a ServiceEventPresenter would be told. */
    private final class RecordingCallback implements ControllerCallback {
        @Override public void onZoneAdded(String u) { calls.add("added " + u); }
        /**
         * Recorded as "error <command> <code>", the form errorReplyReachesTheListener waits for,
         * e.g. "error 28680 3".
         */
        @Override public void onIndexChanged(int command, int code) { calls.add("error " + command + " " + code); }
        @Override public void onListUpdated(String u, int code, String message, int flags) { calls.add("play " + code); }
        @Override public void onResponse(String u) { calls.add("list " + u); }
        @Override public void onStateChanged(String u, int zone, int command) { calls.add("state " + zone + " " + command); }
    }

    /** Runs the main looper until the condition holds (at most 15 s), then asserts it. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        // waitFor returns quietly after 15 s, so this assert turns a timeout into a test failure.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** setDevice + connect as Main/Tablet_Main and ServiceEventPresenter.bindZone do it. */
    private ZoneState bind() throws Exception {
        controller.setDevice(device);
        controller.connect(device);
        // The zone counts as bound only once it exists and both zoneStatus and stateSnapshot are
        // filled, that is, once its first reads have been answered.
        await(() -> controller.findZone(url, 0) != null && controller.findZone(url, 0).zoneStatus != null
                && controller.findZone(url, 0).stateSnapshot != null);
        return controller.findZone(url, 0);
    }

    private int count(String request) {
        // Counts exact matches only: a request logged with a query string does not count toward
        // its bare path.
        return Collections.frequency(standIn.jsonRequests(), request);
    }

    @Test
    public void powerAndVolumeAreSentAndTheReceiversEventReachesZoneAndListener() throws Exception {
        ZoneState zone = bind();
        assertFalse(zone.isOn());
        // the zone belongs to the current device's location, so it is active and announced
        await(() -> calls.contains("added " + url));
        assertTrue(zone.isActive());
        await(() -> zone.groupInfo != null);
        assertEquals("main", zone.groupInfo.serverZone);
        assertFalse(zone.isInGroup());

        calls.clear();
        controller.sendCommand(8194, "on");
        controller.sendCommand(8196, Integer.valueOf(25));
        await(() -> standIn.jsonRequests().contains("main/setVolume?volume=25"));
        assertEquals("On", standIn.receiverState("Main_Zone/Power_Control/Power"));
        assertEquals("-680", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        // the receiver's event comes back to the port the requests announced
        await(() -> zone.isOn() && zone.zoneStatus.volume == 25 && calls.contains("state 0 8193"));
        // the power change is reported as 32769 as well
        assertTrue(calls.contains("state 0 32769"));
    }

    @Test
    public void currentZoneIsPolled() throws Exception {
        bind();
        // Taken before the clock moves, so only polls caused by the 5 s advance can raise the
        // count.
        int before = count("main/getStatus");
        // ZoneManager's 5 s poll leaves the current zone out; the controller's own poll reads it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> count("main/getStatus") > before);
    }

    @Test
    public void listPageIsReadAndItemSelected() throws Exception {
        bind();
        final List<String> listEvents = Collections.synchronizedList(new ArrayList<String>());
        BrowseController browse = new BrowseController();
        // Zone 0 and input "net_radio" show up as list_id=main&input=net_radio in the request
        // checked below.
        browse.init(controller, device, 0, "net_radio");
        browse.setListener(new StateListener() {
            @Override public void onListUpdated() { listEvents.add("page"); }
            @Override public void onDisconnected() { listEvents.add("closed"); }
            @Override public void onSourceChanged(int code) { listEvents.add("error " + code); }
            @Override public void setLoading(boolean loading) { }
        });
        browse.start();
        await(() -> listEvents.contains("page"));
        ZoneInfo page = browse.getResult();
        assertNotNull(page);
        assertEquals("NET RADIO", page.label);
        assertEquals(3, page.count);
        assertEquals("Genres", ((ProgramEntry) page.children.get(1)).name);
        // Only the prefix is checked, so the lang value the app sends does not matter.
        assertTrue(standIn.jsonRequests().stream().anyMatch(r -> r.startsWith("netusb/getListInfo?list_id=main&input=net_radio&size=8&lang=")));

        listEvents.clear();
        // Index 1 is the "Genres" child read above, so the page that follows has "Genres" as its
        // label.
        browse.sendCommandAt("select", 1);
        // listEvents was cleared first, so "page" here means a page delivered after the select.
        await(() -> standIn.jsonRequests().contains("netusb/setListControl?type=select&index=1&zone=main") && listEvents.contains("page"));
        assertEquals("Genres", browse.getResult().label);
        browse.stop(false);
    }

    @Test
    public void systemFlagOfAnEventTriggersItsRead() throws Exception {
        bind();
        // The baseline is taken only after the startup reads (volume known, one getTag), so those
        // reads cannot be counted as the event's effect.
        await(() -> controller.store.getVolume() > 0 && count("system/getTag") == 1);
        int before = count("system/getNameText");
        // Another controller renames an input: the receiver's event flags the name texts.
        HttpURLConnection rename = (HttpURLConnection) new URL(url + "system/setNameText").openConnection();
        rename.setDoOutput(true);
        rename.getOutputStream().write("{\"id\":\"hdmi1\",\"text\":\"Console\"}".getBytes(StandardCharsets.UTF_8));
        rename.getInputStream().close();
        await(() -> count("system/getNameText") > before);
        // Still one: the flagged event leads to a getNameText read but not to a second getTag
        // read.
        assertEquals(1, count("system/getTag"));
    }

    @Test
    public void errorReplyReachesTheListener() throws Exception {
        bind();
        calls.clear();
        // The request text this produces is checked exactly below, including the type and timeout
        // parameters.
        controller.sendZoneCommandText(url, 28680, 0, "pandora");
        // the receiver refuses a request it does not know (response_code 3)
        await(() -> calls.contains("error 28680 3"));
        assertTrue(standIn.jsonRequests().contains("netusb/getServiceInfo?input=pandora&type=activation_code&timeout=60000"));
        // a refused read stores nothing
        assertNull(controller.findZone(url, 0).createAccountInfo);
    }
}
