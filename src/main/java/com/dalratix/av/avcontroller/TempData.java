/*
 * Application subclass that only stores and returns shared references: a BrowseState, the current
 * DeviceInfo, two DeviceScanner zones, an extras Bundle and a string. Nothing is created here, so
 * each getter returns null until its setter has run, and the stored objects are the caller's own
 * instances.
 */
package com.dalratix.av.avcontroller;

import android.app.Application;
import android.os.Bundle;

import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;

public class TempData extends Application {

    private BrowseState timing;

    private DeviceInfo deviceInfo;

    public final DeviceScanner getPrimaryZone() {
		return primaryZone;
	}

    private DeviceScanner primaryZone;
    private DeviceScanner secondaryZone;

    /**
     * Keeps the given Bundle itself, so later changes to it are seen through getExtras.
     */
    public final void setExtras(Bundle intent) {
		this.extras = intent;
	}

    private Bundle extras;

    public final void setTiming(BrowseState timing) {
		this.timing = timing;
	}

    public final void setPrimaryZone(DeviceScanner primaryZone) {
		this.primaryZone = primaryZone;
	}

    public final void setDevice(DeviceInfo device) {
		this.deviceInfo = device;
	}

    public final DeviceScanner getSecondaryZone() {
		return secondaryZone;
	}

    public final void setSecondaryZone(DeviceScanner secondaryZone) {
		this.secondaryZone = secondaryZone;
	}

    public final DeviceInfo getDevice() {
		return deviceInfo;
	}

    public final Bundle getExtras() {
		return extras;
	}

    public final BrowseState getTiming() {
		return timing;
	}

    private String lwaState;

    public final void setLwaState(String lwaState) {
		this.lwaState = lwaState;
	}

	@Override
	public void onCreate(){
		super.onCreate();
	}
}
