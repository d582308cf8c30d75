/*
 * Holds the context and socket used by MagicPacketThread, and builds magic packets from MAC
 * strings.
 */
package com.dalratix.av.avcontroller.icons.wol;

import android.content.Context;

import java.net.MulticastSocket;

public final class WolSender {
    MulticastSocket socket;
    Context context;

    public WolSender(Context context) {
        this.context = context;
    }

    // Builds a Wake-on-LAN packet: six 0xFF bytes followed by the MAC address sixteen times.
    static byte[] buildMagicPacket(String mac) {
        byte[] packet = new byte[102];
        int i = 0;
        int pos = 0;
        while (i < 6) {
            packet[pos] = -1;
            i++;
            pos++;
        }
        // Only dashes are removed, so the input must leave 12 hex digits; for example
        // 00-11-22-33-44-55 becomes 001122334455.
        String hex = mac.replace("-", "");
        String[] parts = new String[6];
        // Each pair of hex digits becomes one byte, and characters after the twelfth are ignored.
        for (int j = 0; j < 6; j++) {
            int start = j * 2;
            parts[j] = hex.substring(start, start + 2);
        }
        byte[] macBytes = new byte[6];
        for (int j = 0; j < 6; j++) {
            macBytes[j] = (byte) Integer.parseInt(parts[j], 16);
        }
        // Sixteen copies of 6 bytes fill positions 6 through 101, exactly filling the 102-byte
        // array.
        for (int j = 0; j < 16; j++) {
            for (int k = 0; k < 6; k++) {
                packet[pos++] = macBytes[k];
            }
        }
        return packet;
    }
}
