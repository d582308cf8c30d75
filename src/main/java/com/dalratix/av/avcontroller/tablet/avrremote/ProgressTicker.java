package com.dalratix.av.avcontroller.tablet.avrremote;

/**
* Advances the fragment's progress bar one step every 150 ms until it is full.
*/
final class ProgressTicker implements Runnable
{
	final BdRemoteFragment fragment;

	ProgressTicker(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		// Each run adds 1 and reposts after 150 ms, so a full 0-to-100 run takes about 15 s.
		if (fragment.progressBar.getProgress() < 100)
		{
			fragment.progressBar.setProgress(fragment.progressBar.getProgress()+1);
			fragment.handler.postDelayed(fragment.progressTicker, 150);
		}
	}
}
