/*
 * Parses one SSDP reply datagram, decoded as UTF-8, into a device description. Replies that
 * mention MediaRenderer fill model, MAC, friendly name, UUID and location. Other replies that
 * mention MediaServer, unless their text matches the multicast or loopback address patterns, fill
 * only location and UUID. Any exception during parsing is swallowed, so fields set before the
 * failure keep their values and the rest stay as initialised. Only the type and location have
 * getters.
 */
package com.dalratix.av.avcontroller.icons;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SsdpResponse {
    private String response;
    private String modelName;
    private String macAddress;
    private String friendlyName;
    private String location;
    private String deviceType;
    private String ipAddress;
    private String uuid;

    /**
     * deviceType stays null when neither MediaRenderer nor MediaServer matches, so getType returns
     * null for other replies.
     */
    SsdpResponse(DatagramPacket packet) {
        try {
            response = decodePacket(packet);
            if (Pattern.compile("MediaRenderer").matcher(response).find()) {
                // These are the four-character string "null", not null references, so getLocation
                // returns that text for a renderer reply with no LOCATION header.
                modelName = "null";
                macAddress = "null";
                friendlyName = "null";
                location = "null";
                deviceType = "MediaRenderer";
                ipAddress = packet.getAddress().getHostAddress();
                // The value is read as model:MAC:friendly name. Example: "
                // AB-1:001122AABBCC:Living Room\r\n" gives model "AB-1", MAC "001122AABBCC" and
                // friendly name "Living Room". Each part ends before the next colon, and the last
                // one ends at the line break.
                Matcher matcher = Pattern.compile("X-ModelName:").matcher(response);
                if (matcher.find()) {
                    int start = matcher.end();
                    Pattern pattern = Pattern.compile(":");
                    String s = response.substring(start, response.length());
                    Matcher modelMatcher = pattern.matcher(s);
                    modelMatcher.find();
                    int modelEnd = modelMatcher.end();
                    modelName = s.substring(0, modelEnd - 1).trim();
                    (new StringBuilder("Renderer Model Name: ")).append(modelName);
                    String afterModel = s.substring(modelEnd, s.length());
                    Matcher macMatcher = Pattern.compile(":").matcher(afterModel);
                    macMatcher.find();
                    int macEnd = macMatcher.end();
                    macAddress = afterModel.substring(0, macEnd - 1).trim();
                    (new StringBuilder("Renderer MAC address: ")).append(macAddress);
                    Matcher lineMatcher = Pattern.compile("\r\n").matcher(afterModel);
                    lineMatcher.find();
                    // end() - 1 points at the \n, so the substring still ends with \r, which trim
                    // removes.
                    friendlyName = afterModel.substring(macEnd, lineMatcher.end() - 1).trim();
                    (new StringBuilder("Renderer Friendly Name: ")).append(friendlyName);
                }
                // The header name, the spaces and the uuid prefix match in any letter case. The
                // UUID is the text up to the next colon, so "uuid:1234-abcd::urn:..." gives
                // "1234-abcd".
                matcher = Pattern.compile("[uU][sS][nN] *: *[uU][uU][iI][dD] *:").matcher(response);
                if (matcher.find()) {
                    String usnRest = response.substring(matcher.end(), response.length());
                    Matcher uuidMatcher = Pattern.compile(":").matcher(usnRest);
                    uuidMatcher.find();
                    uuid = usnRest.substring(0, uuidMatcher.end() - 1).trim();
                    (new StringBuilder("Renderer UUID: ")).append(uuid);
                }
                matcher = Pattern.compile("[lL][oO][cC][aA][tT][iI][oO][nN] *:").matcher(response);
                if (matcher.find()) {
                    String locationRest = response.substring(matcher.end(), response.length());
                    Matcher locationMatcher = Pattern.compile("\r\n").matcher(locationRest);
                    // A value with no line break after it is skipped, and location keeps "null".
                    if (locationMatcher.find()) {
                        location = locationRest.substring(0, locationMatcher.end() - 1).trim();
                        (new StringBuilder("Device Description: ")).append(location);
                    }
                }
            } else if (Pattern.compile("MediaServer").matcher(response).find() && !Pattern.compile("239.255.255.250").matcher(response).find() && !Pattern.compile("127.0.0.1").matcher(response).find()) {
                deviceType = "MediaServer";
                Matcher serverMatcher = Pattern.compile("[lL][oO][cC][aA][tT][iI][oO][nN] *:").matcher(response);
                if (serverMatcher.find()) {
                    int start = serverMatcher.end();
                    Pattern linePattern = Pattern.compile("\r\n");
                    String locationRest = response.substring(start, response.length());
                    Matcher lineMatcher = linePattern.matcher(locationRest);
                    // If no \r\n follows, end() throws and the catch ends parsing, which leaves
                    // location and uuid null.
                    lineMatcher.find();
                    location = locationRest.substring(0, lineMatcher.end() - 1).trim();
                    (new StringBuilder("Server URL: ")).append(location);
                }
                serverMatcher = Pattern.compile("[uU][sS][nN] *: *[uU][uU][iI][dD] *:").matcher(response);
                if (serverMatcher.find()) {
                    String usnRest = response.substring(serverMatcher.end(), response.length());
                    Matcher uuidMatcher = Pattern.compile(":").matcher(usnRest);
                    uuidMatcher.find();
                    uuid = usnRest.substring(0, uuidMatcher.end() - 1).trim();
                    (new StringBuilder("Server UUID: ")).append(uuid);
                }
            }
        } catch (Exception exception) {
        }
    }

    private static String decodePacket(DatagramPacket packet) {
        byte data[] = packet.getData();
        // Only the received length is decoded, not the whole buffer. Java always supports UTF-8,
        // so the empty fallback is not reached in practice.
        int length = packet.getLength();
        String s = "";
        try {
            s = new String(data, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    public final String getType() {
        return deviceType;
    }

    public final String getLocation() {
        return location;
    }

}
