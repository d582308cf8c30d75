package com.dalratix.av.avcontroller.phone.activity;

class BDremoteLargeProgressRunnable implements Runnable {
	final BDremoteLarge bdremote;

	BDremoteLargeProgressRunnable(BDremoteLarge bdremote) {
		this.bdremote = bdremote;
	}

	/**
	 * Adds one step and reposts progressRunnable after 150 ms until the bar reaches 100.
	 */
	public final void run() {
		if (this.bdremote.progressBar.getProgress() < 100) {
            this.bdremote.progressBar.setProgress(this.bdremote.progressBar.getProgress() + 1);
            this.bdremote.progressHandler.postDelayed(this.bdremote.progressRunnable, 150);
		}
	}
}
