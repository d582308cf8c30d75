package com.dalratix.av.avcontroller;

import android.view.KeyEvent;

import com.dalratix.av.avcontroller.icons.AppSettings;

/**
 * Routes the hardware volume keys to the receiver while a receiver screen is in front. One
 * instance is shared; each screen points it at its own session and volume strip in onResume.
 */
public final class VolumeKeyHandler {
	private static final VolumeKeyHandler instance = new VolumeKeyHandler();

	private AppSettings session;
	private VolumeControlView control;

	private VolumeKeyHandler() {
	}

	public static VolumeKeyHandler getInstance() {
		return instance;
	}

	public final void setTargets(AppSettings session, VolumeControlView control) {
		if (this.control != null && this.control != control) {
			this.control.stopRepeat();
		}
		this.session = session;
		this.control = control;
	}

	/**
	 * Volume up/down change the receiver volume (held keys repeat) and return true. Other keys,
	 * or any key while no target is set or the zone has no volume, return false so the platform
	 * handles them.
	 */
	public final boolean handleKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		if (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
			return false;
		}
		if (session == null || control == null || !AppSettings.isVolumeControlEnabled()) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				control.startRepeat(code == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			control.stopRepeat();
		}
		return true;
	}
}
