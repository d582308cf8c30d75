/*
 * Callbacks, run on the receive thread, for UDP status messages and the bound port.
 */
package com.dalratix.av.avcontroller.udp;

import com.dalratix.av.avcontroller.model.ZoneConfig;

public interface UdpListener
{
	void onMessage(int messageAction, String deviceHost, ZoneConfig data);
	void onLocalPort(int port);
}
