/*
 * Background thread that broadcasts Wake-on-LAN magic packets for two MAC addresses. It builds
 * both packets with WolSender.buildMagicPacket and opens a MulticastSocket stored on the shared
 * WolSender. It binds that socket to the device's own IP and sends each packet three times to UDP
 * port 9 at the broadcast address.
 */
package com.dalratix.av.avcontroller.icons.wol;

import com.dalratix.av.avcontroller.icons.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

final class MagicPacketThread extends Thread {
    final WolSender sender;
    final String primaryMac;
    final String secondaryMac;

    MagicPacketThread(WolSender wolSender, String primaryMac, String secondaryMac) {
        super();
        this.sender = wolSender;
        this.primaryMac = primaryMac;
        this.secondaryMac = secondaryMac;
    }

    @Override
    public final void run() {
        // Packets are built before any network step. A MAC string that is too short or not hex
        // throws here, outside the try, and ends the thread.
        byte[] primaryPacket = WolSender.buildMagicPacket(this.primaryMac);
        byte[] secondaryPacket = WolSender.buildMagicPacket(this.secondaryMac);
        try {
            String ipAddress2 = NetworkUtils.getIpAddress2(sender.context);
            // If the socket cannot be created, the thread ends without sending.
            try {
                sender.socket = new MulticastSocket();
            } catch (IOException e) {
                return;
            }
            try {
                // Failures of this and the next two socket options are ignored, and sending goes
                // ahead with default settings.
                sender.socket.setInterface(InetAddress.getByName(ipAddress2));
            } catch (SocketException | UnknownHostException e2) {
            }
            try {
                sender.socket.setTimeToLive(4);
            } catch (IOException e4) {
            }
            try {
                sender.socket.setLoopbackMode(true);
            } catch (SocketException e5) {
            }
            // A system property can replace the destination address; otherwise the network's
            // broadcast address is used.
            InetAddress broadcastAddress = System.getProperty("avcontroller.wol.address") != null ? InetAddress.getByName(System.getProperty("avcontroller.wol.address")) : NetworkUtils.getBroadcastAddress(sender.context);
            // The length 102 covers the whole packet.
            DatagramPacket datagramPacket = new DatagramPacket(primaryPacket, 102, broadcastAddress, 9);
            // UDP gives no delivery confirmation, so each packet is sent three times.
            sender.socket.send(datagramPacket);
            sender.socket.send(datagramPacket);
            sender.socket.send(datagramPacket);
            datagramPacket = new DatagramPacket(secondaryPacket, 102, broadcastAddress, 9);
            sender.socket.send(datagramPacket);
            sender.socket.send(datagramPacket);
            sender.socket.send(datagramPacket);
            sender.socket.close();
        } catch (IOException e7) {
            // Any send failure closes the socket and skips the remaining sends.
            if (sender.socket != null) {
                sender.socket.close();
            }
        }
    }
}
