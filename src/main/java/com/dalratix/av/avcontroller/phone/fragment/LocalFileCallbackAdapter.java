package com.dalratix.av.avcontroller.phone.fragment;

import com.dalratix.av.localfilecontroller.CallbackListenerStub;

/**
 * Only onStopped acts, by calling dismiss(). Track and state changes are ignored.
 */
final class LocalFileCallbackAdapter extends CallbackListenerStub {
	private final BrowseFragment outer;

	LocalFileCallbackAdapter(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public void onTrackChanged(String name) {
	}

	@Override
	public void onStopped() {
		outer.dismiss();
	}

	@Override
	public void onStateChanged(String name) {
	}
}
