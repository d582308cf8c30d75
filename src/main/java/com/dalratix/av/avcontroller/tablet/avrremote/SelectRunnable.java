/*
 * When run, calls the owning OptionFragment's onSettingChanged with the fixed arguments 0 and 4.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

final class SelectRunnable implements Runnable {
	final OptionFragment owner;

	SelectRunnable(final OptionFragment fragment) {
		super();
		owner = fragment;
	}

	public void run() {
		owner.onSettingChanged(0, 4);
	}

}
