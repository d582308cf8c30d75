package com.dalratix.av.avcontroller.views;

/**
 * Runnable implementation that triggers the owning rotary encoder's fire action.
 */
final class RotaryEncoderTask implements Runnable {
	final RotaryEncoderView owner;

	RotaryEncoderTask(RotaryEncoderView holder) {
		owner = holder;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Each run fires once and does not post itself again.
		owner.fire();
	}
}
