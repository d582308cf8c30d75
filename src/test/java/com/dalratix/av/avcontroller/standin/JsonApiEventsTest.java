package com.dalratix.av.avcontroller.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalratix.av.avcontroller.command2.HttpCommandQueue;
import com.dalratix.av.avcontroller.model.MainZoneStatusResponse;
import com.dalratix.av.avcontroller.model.ZoneConfig;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.model.ZoneStatus;
import com.dalratix.av.avcontroller.udp.UdpListener;
import com.dalratix.av.avcontroller.udp.UdpReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.awaitReply;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The JSON layer (command2/HttpCommandQueue) and the event channel (udp/UdpReceiver) against the
 * stand-in receiver: zone status and a list page are read, and a change made through the API comes
 * back as an event datagram to the port the requests announced.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonApiEventsTest {

    private StandIn standIn;
    private final List<Message> messages = new ArrayList<>();
    private final List<Object[]> events = new ArrayList<>();
    private volatile int eventPort;
    private HttpCommandQueue queue;
    private UdpReceiver receiver;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        receiver = new UdpReceiver(new UdpListener() {
            @Override
            public void onMessage(int action, String host, ZoneConfig data) {
                if (action == 0) {
                    synchronized (events) {
                        events.add(new Object[]{host, data});
                    }
                }
            }

            @Override
            public void onLocalPort(int port) {
                eventPort = port;
            }
        });
        receiver.start();
        long end = System.currentTimeMillis() + 5000;
        while (eventPort == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        queue = new HttpCommandQueue(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        queue.setZone(eventPort);
        queue.setDevice("test/1.0 (Android)");
    }

    @After
    public void tearDown() {
        queue.shutdown(false);
        receiver.stop();
        standIn.stop();
    }

    private Message reply(int what) throws InterruptedException {
        return awaitReply(messages, what, () -> "no reply for 0x" + Integer.toHexString(what));
    }

    private Object read(int code, Object value) throws InterruptedException {
        queue.sendSecureCommand(standIn.jsonBaseUrl(), code, 0, value);
        Message m = reply(0x2000000 | code);
        assertEquals(0, m.arg2);
        return m.obj;
    }

    @Test
    public void zoneStatusAndListPageAreReadAndAChangeComesBackAsAnEvent() throws Exception {
        MainZoneStatusResponse status = (MainZoneStatusResponse) read(0x2001, null);
        assertEquals("standby", status.power);
        assertEquals("hdmi1", status.input);
        assertEquals(81, status.volume);

        ZoneInfo page = (ZoneInfo) read(0x5007, "?input=net_radio&index=0&size=8&lang=en");
        assertEquals("NET RADIO", page.label);
        assertEquals(3, page.count);
        assertEquals(3, page.children.size());

        queue.sendCommand(standIn.jsonBaseUrl(), 0x2004, 0, "120");
        assertEquals(0, reply(0x1000000 | 0x2004).arg2);
        long end = System.currentTimeMillis() + 5000;
        Object[] event = null;
        while (event == null && System.currentTimeMillis() < end) {
            synchronized (events) {
                event = events.isEmpty() ? null : events.get(0);
            }
            Thread.sleep(10);
        }
        assertNotNull("an event after the change; stand-in sent " + standIn.eventsSent(), event);
        assertEquals(standIn.address(), event[0]);
        ZoneStatus main = (ZoneStatus) ((ZoneConfig) event[1]).zones.get("main");
        assertEquals(Integer.valueOf(120), main.volume);
        assertEquals("-205", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
    }

    @Test
    public void encryptedPathsGiveNoReadableAnswer() throws Exception {
        queue.sendSecureCommand(standIn.jsonBaseUrl(), 0x1003, 0, null);
        Message m = reply(0x2000000 | 0x1003);
        assertEquals(-7, m.arg2);
        assertNull(m.obj);
    }
}
