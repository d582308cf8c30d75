/*
 * One slave or master entry of a MenuTree: role, status, IP and MAC address, plus a link to the
 * tree that owns it.
 */
package com.dalratix.av.avcontroller.model;

public final class MenuItem2 {
    final MenuTree parent;
    public String role;
    public String status;
    public String ipAddress;
    public String macAddress;

    public MenuItem2(MenuTree owner, String l, String c, String v, String h) {
        super();
        parent = owner;
        role = l; status = c; ipAddress = v; macAddress = h;
    }
}
