/*
 * Runs on the receiver's Event Thread. It opens a UDP socket on a system-chosen port, reports that
 * port, then receives datagrams until stop() is called or the socket fails. Each datagram is
 * decoded as text, parsed by ResponseParser.parseStatusUpdate and passed to the listener as action
 * 0 with the sender's address. A receive that waits timeoutMs without data yields action 1 with
 * nulls.
 */
package com.dalratix.av.avcontroller.udp;

import com.dalratix.av.avcontroller.command2.ResponseParser;
import com.dalratix.av.avcontroller.model.ZoneConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

final class ReceiveTask implements Runnable {
    final UdpReceiver owner;

    ReceiveTask(final UdpReceiver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // If the socket cannot be opened, the outer SocketException catch ends the thread
            // without ever calling onLocalPort.
            this.owner.socket = new DatagramSocket();
            this.owner.socket.setSoTimeout(this.owner.timeoutMs);
            if (owner.listener != null) {
                owner.listener.onLocalPort(owner.socket.getLocalPort());
            }
            while (!this.owner.stopped) {
                // A fresh 1024-byte buffer for each packet; longer datagrams are cut to 1024
                // bytes.
                final DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                if (!this.owner.socket.isClosed()) {
                    try {
                        this.owner.socket.receive(packet);
                        if (packet.getData() != null && packet.getAddress() != null) {
                            // Uses the platform default charset and only the received length, not
                            // the whole buffer.
                            final String message = new String(packet.getData(), 0, packet.getLength());
                            final String device = packet.getAddress().getHostAddress();
                            final ZoneConfig statusModel = ResponseParser.parseStatusUpdate(message);
                            if (statusModel != null && this.owner.listener != null) {
                                this.owner.listener.onMessage(0, device, statusModel);
                            }
                        }
                    }
                    catch (SocketTimeoutException ex) {
                        // With the 10000 ms timeout UdpReceiver sets, a silent link produces one
                        // action-1 call about every 10 s.
                        if (this.owner.listener != null) {
                            this.owner.listener.onMessage(1, null, null);
                        }
                    }
                    catch (IOException ex2) {
                        // The socket has failed or been closed; stop receiving.
                        break;
                    }
                    catch (Exception ex4) {
                        // A datagram the parser cannot handle is skipped.
                    }
                }
                else {
                    break;
                }
            }
        }
        catch (SocketException ex3) {}
    }
}
