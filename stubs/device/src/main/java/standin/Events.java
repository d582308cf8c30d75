// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The event channel: clients announce their UDP port in the X-AppPort header of JSON requests;
 * after each state change every announced (loopback) client gets one JSON datagram from the
 * stand-in's address.
 */
final class Events {
    static final int MAX_BYTES = 1024;

    private final DatagramSocket socket;
    private final Set<InetSocketAddress> clients = new LinkedHashSet<>();
    private final List<String> sent = new ArrayList<>();

    Events(String address) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(address, 0));
    }

    /** Registers the client of a request; only loopback clients are accepted. */
    synchronized void register(InetAddress from, String appPort) {
        if (appPort == null || from == null || !from.isLoopbackAddress()) {
            return;
        }
        try {
            int port = Integer.parseInt(appPort.trim());
            if (port > 0 && port < 65536) {
                clients.add(new InetSocketAddress(from, port));
            }
        } catch (NumberFormatException e) {
            // not a port: nothing to register
        }
    }

    synchronized void send(String json) {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        if (b.length > MAX_BYTES) {
            System.err.println("[stand-in] event longer than " + MAX_BYTES + " bytes not sent: " + json);
            return;
        }
        sent.add(json);
        for (InetSocketAddress c : clients) {
            try {
                socket.send(new DatagramPacket(b, b.length, c));
            } catch (IOException e) {
                System.err.println("[stand-in] event to " + c + ": " + e);
            }
        }
    }

    synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    void close() {
        socket.close();
    }
}
