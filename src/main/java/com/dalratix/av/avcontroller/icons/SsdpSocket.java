/*
 * Owns one MulticastSocket on an ephemeral port, set up to send SSDP M-SEARCH requests from a
 * chosen local address and to collect replies. The constructor runs each setup step in its own
 * try, so a failed step is logged or ignored and the later steps still run. If the socket itself
 * cannot be created, every method does nothing and receive returns null.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class SsdpSocket {
    private InetAddress groupAddress = null;
    private MulticastSocket socket;

    /**
     * s is the local address whose interface carries outgoing multicast.
     */
    public SsdpSocket(String s) {
        try {
            socket = new MulticastSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            groupAddress = InetAddress.getByName("239.255.255.250");
        } catch (UnknownHostException e) {
        }
        try {
            if (socket != null) socket.setInterface(InetAddress.getByName(s));
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        try {
            if (socket != null) socket.joinGroup(groupAddress);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // A TTL of 4 limits how far multicast searches travel beyond the local link.
            if (socket != null) socket.setTimeToLive(4);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // In MulticastSocket, true disables loopback, so the socket does not read back its own
            // searches, though the platform may ignore this hint.
            if (socket != null) socket.setLoopbackMode(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    public final DatagramPacket receive() {
        byte buffer[] = new byte[1024];
        // Datagrams longer than 1024 bytes are cut to fit the buffer.
        DatagramPacket packet = new DatagramPacket(buffer, 1024);
        try {
            // The 50 ms timeout makes receive return null soon after replies stop, because the
            // timeout arrives as an IOException.
            if (socket != null) socket.setSoTimeout(50);
        } catch (SocketException e) {
        }
        try {
            if (socket == null) return null;
            socket.receive(packet);
            return packet;
        } catch (IOException e) {
            return null;
        }
    }

    public final void sendSearch(String s) {
        StringBuilder stringbuilder;
        // Only "MediaRenderer" gets the shorter header set without Content-Length; any other type
        // string uses the second form.
        if (s.equals("MediaRenderer")) {
            stringbuilder = new StringBuilder("M-SEARCH * HTTP/1.1\r\nMX: 1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nST: urn:schemas-upnp-org:device:");
        } else {
            stringbuilder = new StringBuilder("M-SEARCH * HTTP/1.1\r\nHost: 239.255.255.250:1900\r\nContent-Length: 0\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: urn:schemas-upnp-org:device:");
        }
        // Example: s = "MediaServer" ends the request with "ST:
        // urn:schemas-upnp-org:device:MediaServer:1" and the blank line that closes the headers.
        stringbuilder.append(s).append(":1\r\n\r\n");
        byte message[] = new byte[1024];

        try {
            message = stringbuilder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) { }


        // The same request goes to the limited broadcast address and to the SSDP multicast group,
        // both on port 1900 (the system property avcontroller.ssdp.address replaces both, e.g. to
        // reach a stand-in on this machine). A failed send does not stop the other one.
        try {
            InetAddress broadcastAddress = InetAddress.getByName(System.getProperty("avcontroller.ssdp.address", "255.255.255.255"));
            DatagramPacket broadcastPacket = new DatagramPacket(message, message.length, broadcastAddress, 1900);
            if (socket != null) socket.send(broadcastPacket);
        } catch (IOException e) {
        }

        try {
            InetAddress multicastAddress = InetAddress.getByName(System.getProperty("avcontroller.ssdp.address", "239.255.255.250"));
            DatagramPacket multicastPacket = new DatagramPacket(message, message.length, multicastAddress, 1900);
            if (socket != null) {
                socket.send(multicastPacket);
            }
        } catch (IOException e) { }
    }

    public final void close() {
        if (socket != null) socket.close();
    }

}
