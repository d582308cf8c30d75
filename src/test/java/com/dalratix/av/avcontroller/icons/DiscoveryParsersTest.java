package com.dalratix.av.avcontroller.icons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.startStandInAsSearchTarget;
import static com.dalratix.av.avcontroller.StandInHarness.stopStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The stand-in's SSDP replies to the app's own search, read by the discovery parser; a device
 * description laid out on indented lines, read by the description parser.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryParsersTest {

    private StandIn standIn;

    @Before
    public void setUp() {
        // Makes the StandIn answer SSDP searches; stopStandIn ends it in tearDown.
        standIn = startStandInAsSearchTarget();
    }

    @After
    public void tearDown() {
        stopStandIn(standIn);
    }

    /**
     * The replies within 1.5 s to a search for devices of type, as SsdpSocket sends it; stale bytes
     * past each datagram's length fill the rest of its buffer and must not be read.
     */
    private List<DatagramPacket> search(String type) {
        SsdpSocket socket = new SsdpSocket("127.0.0.1");
        List<DatagramPacket> packets = new ArrayList<DatagramPacket>();
        try {
            socket.sendSearch(type);
            // The loop runs until the deadline rather than stopping at the first reply, because a
            // MediaRenderer search is answered by two devices.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                // A null packet is skipped and the loop keeps waiting.
                DatagramPacket packet = socket.receive();
                if (packet != null) {
                    // The filler 'X' bytes run from getLength to the end of the backing array.
                    Arrays.fill(packet.getData(), packet.getLength(), packet.getData().length, (byte) 'X');
                    packets.add(packet);
                }
            }
        } finally {
            socket.close();
        }
        assertFalse("the stand-in answered", packets.isEmpty());
        return packets;
    }

    @Test
    public void rendererRepliesGiveTypeAndLocation() {
        // The locations go into a set because the two replies can arrive in either order; the set
        // must then equal exactly the receiver's and the BD player's description URLs.
        HashSet<String> locations = new HashSet<String>();
        for (DatagramPacket packet : search("MediaRenderer")) {
            SsdpResponse response = new SsdpResponse(packet);
            assertEquals("MediaRenderer", response.getType());
            locations.add(response.getLocation());
        }
        assertEquals(new HashSet<String>(Arrays.asList(standIn.receiverDescriptionUrl(), standIn.bdDescriptionUrl())), locations);
    }

    @Test
    public void serverReplyIsKeptUnlessItNamesTheLoopbackAddress() throws Exception {
        DatagramPacket packet = search("MediaServer").get(0);
        SsdpResponse server = new SsdpResponse(packet);
        assertEquals("MediaServer", server.getType());
        assertEquals(standIn.mediaServerDescriptionUrl(), server.getLocation());

        byte[] loopback = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)
                .replace(standIn.address(), "127.0.0.1").getBytes(StandardCharsets.UTF_8);
        assertNull(new SsdpResponse(new DatagramPacket(loopback, loopback.length, InetAddress.getByName("127.0.0.1"), 1900)).getType());
    }

    /** The line break and indent after a service's last URL stay out of that URL. */
    @Test
    public void indentedDescriptionGivesTheRenderersUrlsAsWritten() throws Exception {
        String xml = "<root>\n <device>\n  <serviceList>\n   <service>\n"
                + "    <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n"
                + "    <controlURL>/AVTransport/ctrl</controlURL>\n"
                + "    <eventSubURL>/AVTransport/event</eventSubURL>\n   </service>\n  </serviceList>\n </device>\n</root>\n";
        DeviceInfo device = new DeviceInfo();
        DeviceDescriptionParser parser = new DeviceDescriptionParser();
        // The parser writes what it finds into the DeviceInfo set as its listener, and the asserts
        // then read the AVTransport control URL and the event URL from it.
        parser.setListener(device);
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);
        assertEquals("/AVTransport/ctrl", device.getAvTransportControlUrl());
        assertEquals("/AVTransport/event", device.getEventSubUrl());
    }
}
