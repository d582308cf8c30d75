/*
 * Wraps one YncProcessor session to a device. connect builds the processor with a
 * ConnectionHandler, a license (a default one when none was set) and the app's User-Agent. It then
 * probes one availability check to decide whether the link is up. sendCommand sends only after a
 * successful probe, while requestStatus sends whenever a processor exists. disconnect clears the
 * flag, the license and the handler, so the next connect creates a new handler.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;

public final class RemoteConnection {
	/**
	 * Context
	 */
	private Context context;
	
	/**
	 * YNC Processor
	 */
	private YncProcessor processor;
	
	/**
	 * Is connected (for status)
	 */
	private boolean connected;
	
	/**
	 * Yud license
	 */
	private YudLicense license;
	
	/**
	 * Handler
	 */
	Handler handler;
	
	/**
	 * Allocates a new <tt>RemoteConnection</tt> object
	 * @param context Context
	 */
	public RemoteConnection(Context context) {
		this.handler = null;
		this.context = context;
		this.processor = null;
		this.connected = false;
		this.license = null;
	}
	
	/**
	 * disconnect
	 */
	public final void disconnect() {
		if (this.processor != null) {
			this.processor.wake();
		}
		this.connected = false;
		this.license = null;
		this.handler = null;
	}
	
	/**
	 * setListener
	 * @param license Yud license
	 */
	public final void setListener(YudLicense license) {
		this.license = license;
	}
	
	/**
	 * sendCommand
	 * @param request Request
	 */
	public final void sendCommand(String request) {
		if ((this.processor != null) && this.connected) {
			this.processor.sendValue(4107, 572522515, 0, request);
		}
	}
	
	/**
	 * connect
	 * @param device Device info
	 * @return True if connection is successful, otherwise false
	 */
	public final boolean connect(DeviceInfo device) {
		if (device == null) {
			return false;
		}
		
		if (this.processor != null) {
			this.processor.wake();
		}
		
		// A license from setListener is kept across reconnects, but disconnect drops it, so
		// setListener must be called again after disconnecting.
		if (this.license == null) {
			this.license = new YudLicense(null, YudType.YUD_NONE);
		}
		
		if (this.handler == null) {
			this.handler = new ConnectionHandler(this);
		}
		
		if (this.handler != null) {
			this.processor = new YncProcessor(this.handler, device.getBaseUrl(), device.getUnitDescUrl(), this.license, AppInfo.getUserAgent(this.context));
			
			// connected reflects only this check; a failed probe leaves it false, which blocks
			// sendCommand.
			this.connected = this.processor.isAvailable(555745299, 0);
			return this.connected;
		}
		
		return false;
	}
	
	/**
	 * requestStatus
	 */
	public final void requestStatus() {
		if (this.processor != null) {
			this.processor.sendValue(4097, 573571073, 0, IntegerConstants.STATUS_REQUEST);
		}
	}
}
