/*
 * Mutable holder for one request's type, token, host and track metadata, passed to
 * buildSoapRequest.
 */
package com.dalratix.av.localfilecontroller;

public final class NotifyRequest {
    public String album = "";
    public String artist = "";
    public String artwork = null;
    public String host = null;
    public String title = "";
    public String token = null;
    public int type = 0;
}
