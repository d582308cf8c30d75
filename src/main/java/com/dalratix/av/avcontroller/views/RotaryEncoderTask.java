package com.dalratix.av.avcontroller.views;

/**
 * Runnable implementation that rotates the owning rotary encoder's knob image to its current angle.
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
		// Each run rotates once and does not post itself again.
		RotaryEncoderView.updateRotation(owner);
	}
}
