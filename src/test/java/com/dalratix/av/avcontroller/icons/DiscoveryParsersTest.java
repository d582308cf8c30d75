package com.dalratix.av.avcontroller.icons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A device's SSDP reply and description document, read by the discovery parsers. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryParsersTest {

    private static SsdpResponse reply(String text, String from) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // Stale bytes past the datagram's length must not be read.
        byte[] buffer = new byte[data.length + 16];
        System.arraycopy(data, 0, buffer, 0, data.length);
        java.util.Arrays.fill(buffer, data.length, buffer.length, (byte) 'X');
        return new SsdpResponse(new DatagramPacket(buffer, data.length, InetAddress.getByName(from), 1900));
    }

    @Test
    public void rendererReplyGivesTypeAndLocation() throws Exception {
        SsdpResponse response = reply("HTTP/1.1 200 OK\r\n"
                + "LOCATION: http://127.0.0.2:8080/MediaRenderer/desc.xml\r\n"
                + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n"
                + "USN: uuid:ab-12::urn:schemas-upnp-org:device:MediaRenderer:1\r\n"
                + "X-ModelName: M1:AABBCC:Den\r\n\r\n", "127.0.0.2");
        assertEquals("MediaRenderer", response.getType());
        assertEquals("http://127.0.0.2:8080/MediaRenderer/desc.xml", response.getLocation());
    }

    @Test
    public void serverRepliesNamingLoopbackAreIgnoredOthersKept() throws Exception {
        assertNull(reply("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:9000/desc.xml\r\n"
                + "ST: urn:schemas-upnp-org:device:MediaServer:1\r\n\r\n", "127.0.0.1").getType());
        SsdpResponse server = reply("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.3:9000/desc.xml\r\n"
                + "ST: urn:schemas-upnp-org:device:MediaServer:1\r\n\r\n", "127.0.0.3");
        assertEquals("MediaServer", server.getType());
        assertEquals("http://127.0.0.3:9000/desc.xml", server.getLocation());
        assertNull(reply("HTTP/1.1 200 OK\r\nST: upnp:rootdevice\r\n\r\n", "127.0.0.3").getType());
    }

    @Test
    public void descriptionFillsTheDeviceAndPicksTheWidestPngIcon() throws Exception {
        String xml = "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<device><friendlyName>Living &amp; Den</friendlyName><manufacturer>Maker</manufacturer>"
                + "<modelDescription>AV Receiver</modelDescription><modelName>RX-1</modelName>"
                + "<modelNumber>1</modelNumber><UDN>uuid:ab-12</UDN>"
                + "<iconList>"
                + "<icon><mimetype>image/jpeg</mimetype><width>48</width><url>/a.jpg</url></icon>"
                + "<icon><mimetype>image/png</mimetype><width>120</width><url>/b.png</url></icon>"
                + "<icon><mimetype>image/jpeg</mimetype><width>240</width><url>/c.jpg</url></icon>"
                + "</iconList>"
                + "<serviceList>"
                + "<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>"
                + "<controlURL>/AVTransport/ctrl</controlURL><eventSubURL>/AVTransport/event</eventSubURL></service>"
                + "<service><serviceType>urn:schemas-upnp-org:service:ContentDirectory:1</serviceType>"
                + "<controlURL>/ContentDirectory/ctrl</controlURL></service>"
                + "</serviceList></device>"
                + "<yamaha:X_device><yamaha:X_URLBase>http://127.0.0.2:80/</yamaha:X_URLBase>"
                + "<yamaha:X_controlURL>/RemoteControl/ctrl</yamaha:X_controlURL>"
                + "<yamaha:X_unitDescURL>/RemoteControl/desc.xml</yamaha:X_unitDescURL>"
                + "</yamaha:X_device></root>";
        DeviceInfo device = new DeviceInfo();
        DeviceDescriptionParser parser = new DeviceDescriptionParser();
        parser.setListener(device);
        SAXParserFactory.newInstance().newSAXParser().parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), parser);
        assertEquals("Living & Den", device.getFriendlyName());
        assertEquals("Maker", device.getManufacturer());
        assertEquals("RX-1", device.getModelName());
        assertEquals("uuid:ab-12", device.getUdn());
        assertEquals("/b.png", device.getIconUrl());
        assertEquals("/AVTransport/ctrl", device.getAvTransportControlUrl());
        assertEquals("/AVTransport/event", device.getEventSubUrl());
        // The control URL is joined to X_URLBase without a doubled slash.
        assertEquals("http://127.0.0.2:80/RemoteControl/ctrl", device.getBaseUrl());
        assertEquals("http://127.0.0.2:80/RemoteControl/desc.xml", device.getUnitDescUrl());
    }
}
