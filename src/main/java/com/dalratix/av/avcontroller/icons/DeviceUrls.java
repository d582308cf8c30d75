/*
 * Keeps one eagerly created instance holding a cache map and a public device list. Its static
 * helpers check an IPv4 address string and build, for a host, the candidate description URLs and
 * the remote-control URL.
 */
package com.dalratix.av.avcontroller.icons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DeviceUrls {
    private static DeviceUrls instance = new DeviceUrls();
    private Map cache = new HashMap();
    public ArrayList devices = new ArrayList();

    public static DeviceUrls getInstance() {
        return instance;
    }

    /**
     * Only version 0 or 1 is accepted. The address must split on dots into exactly four numbers
     * from 0 to 255, and must not be the all-zero or loopback address. An empty or non-numeric
     * part fails through NumberFormatException.
     */
    public static boolean isValidAddress(String ip, int version) {
        if (version >= 0) {
            if (version > 1) {
                return false;
            }
            if (ip == null) {
                return false;
            }
            String[] octets = ip.split("\\.");
            if (octets == null || octets.length != 4) {
                return false;
            }
            for (int i = 0; i < octets.length; i++) {
                Integer octet;
                try {
                    octet = Integer.valueOf(octets[i]);
                } catch (NumberFormatException e) {
                    return false;
                }
                if (octet != null && (octet.intValue() < 0 || octet.intValue() > 255)) {
                    return false;
                }
            }
            if (ip.equals("0.0.0.0")) {
                return false;
            }
            return !ip.equals("127.0.0.1");
        }
        return false;
    }

    public static String[] buildDescriptionUrls(String ip) {
        // Returns four candidates for the same host: three ports sharing one path, then port 80
        // with another path. The ip is inserted as given, without any check.
        return new String[]{"http://".concat(ip).concat(":8080/MediaRenderer/desc.xml"), "http://".concat(ip).concat(":49154/MediaRenderer/desc.xml"), "http://".concat(ip).concat(":80/MediaRenderer/desc.xml"), "http://".concat(ip).concat(":80/XD/DeviceDescription.xml")};
    }

    public static String[] buildRemoteControlUrls(String ip) {
        return new String[]{"http://".concat(ip).concat(":50100/YamahaRemoteControl/dmr.xml")};
    }
}
