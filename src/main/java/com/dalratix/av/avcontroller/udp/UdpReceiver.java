/*
 * Owns the UDP event thread: start launches a ReceiveTask that reads this object's fields, and
 * stop ends its loop.
 */
package com.dalratix.av.avcontroller.udp;

import java.net.DatagramSocket;

public final class UdpReceiver {
    boolean stopped;
    UdpListener listener;
    int timeoutMs;
    DatagramSocket socket;
    private Thread thread;

    public UdpReceiver(UdpListener listener) {
        this.listener = listener;
        this.timeoutMs = 10000;
    }

    public final void start() {
        // Reset so a stopped receiver can be started again; each start creates a new thread and,
        // within it, a new socket.
        this.stopped = false;
        this.thread = new Thread(new ReceiveTask(this));
        this.thread.setName("Event Thread");
        this.thread.start();
    }

    public final void stop() {
        this.stopped = true;
        // Closing the socket unblocks a pending receive
        if (this.socket != null) {
            this.socket.close();
        }
    }
}
