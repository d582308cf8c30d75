package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Locale;

public final class NetworkUtils {

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService("wifi")).getWifiState() == 3;
    }

    public static String getIpAddress2(Context context) {
        int i = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getIpAddress();

        if (isWifiEnabled(context)) {
            return ((i >> 0) & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
        } else {
            return "0.0.0.0";
        }
    }

    public static String getMacAddress(Context context) {
        WifiInfo wifiinfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        if (wifiinfo.getMacAddress() != null) {
            // Locale.ENGLISH keeps the upper-casing the same whatever the device language is.
            return wifiinfo.getMacAddress().toUpperCase(Locale.ENGLISH);
        } else {
            return "";
        }
    }

    public static String getSubnetMask(Context context) {
        int i = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo().netmask;
        if (i == 0 && !"0.0.0.0".equals(getIpAddress2(context))) {
            // DHCP reported no netmask: derive it from the prefix length of the interface holding our address
            try {
                Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
                while (enumeration.hasMoreElements()) {
                    NetworkInterface networkinterface = enumeration.nextElement();
                    if (!networkinterface.isLoopback()) {
                        for (InterfaceAddress interfaceaddress : networkinterface.getInterfaceAddresses()) {
                            if (interfaceaddress.getAddress().getHostAddress().equals(getIpAddress2(context))) {
                                short prefixLength = interfaceaddress.getNetworkPrefixLength();
                                // For prefix 24, -1 << 8 is 0xFFFFFF00, which the next line prints
                                // high byte first as 255.255.255.0. Unlike the DHCP int, this mask
                                // is in normal byte order.
                                int mask = 0xFFFFFFFF << 32 - prefixLength;
                                return ((byte) ((mask & 0xFF000000) >> 24) & 0xFF) + "." + ((byte) ((mask & 0xFF0000) >> 16) & 0xFF) + "." + ((byte) ((mask & 0xFF00) >> 8) & 0xFF) + "." + ((byte) (mask & 0xFF) & 0xFF);
                            }
                        }
                    }
                }
            } catch (Exception e) { }
        }
        return ((i >> 0) & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getGateway(Context context) {
        int i = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo().gateway;
        return ((i >> 0) & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getDns1(Context context) {
        int i = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo().dns1;
        return ((i >> 0) & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getDns2(Context context) {
        int i = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo().dns2;
        return ((i >> 0) & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getSsid(Context context) {
        WifiInfo wifiinfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
        if (wifiinfo != null) {
            String s = wifiinfo.getSSID();
            if (s != null) {
                return s;
            }
        }
        return "";
    }

    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        DhcpInfo dhcpinfo = ((WifiManager) context.getSystemService("wifi")).getDhcpInfo();
        int i = dhcpinfo.netmask;
        try {
            // DHCP data is used when it has a mask, or when getIpAddress2 reports Wi-Fi off. Only
            // a zero mask on an enabled link leads to the interface search.
            if (i != 0 || "0.0.0.0".equals(getIpAddress2(context))) {
                int j = dhcpinfo.ipAddress & dhcpinfo.netmask | ~dhcpinfo.netmask;
                byte bytes[] = new byte[4];
                for (int k = 0; k < 4; k++) bytes[k] = (byte) (j >> k * 8 & 0xFF);

                return InetAddress.getByAddress(bytes);
            }
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkinterface = enumeration.nextElement();
                if (networkinterface.isLoopback()) continue;
                for (InterfaceAddress interfaceaddress : networkinterface.getInterfaceAddresses()) {
                    if (interfaceaddress.getAddress().getHostAddress().equals(getIpAddress2(context)) && interfaceaddress.getBroadcast() != null)
                        return interfaceaddress.getBroadcast();
                }
            }
        } catch (Exception exception) {
        }
        // The limited broadcast address is returned when no interface matches, when the matching
        // one has no broadcast address, or when anything throws.
        return InetAddress.getByName("255.255.255.255");
    }

}
