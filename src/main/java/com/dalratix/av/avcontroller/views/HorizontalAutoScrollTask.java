package com.dalratix.av.avcontroller.views;

/**
 * Runnable implementation that runs one auto-scroll step of the owning view.
 */
final class HorizontalAutoScrollTask implements Runnable {
	final HorizontalAutoScroll owner;

	HorizontalAutoScrollTask(HorizontalAutoScroll holder) {
		owner = holder;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Each run performs a single step and does not post itself again.
		owner.autoScrollStep();
	}
}
