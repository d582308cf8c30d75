/*
 * Binds a PlayContentFragment to the media control service. On connect it wraps the binder, stores
 * it on the owner, pushes the owner's repeat and shuffle modes, refreshes those views and
 * registers the owner's callback. It then loads the current track and turns the numeric status
 * into the state string that updatePlayingState expects. On disconnect it clears the owner's
 * service reference.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class PlaybackServiceConnection implements ServiceConnection {

	final PlayContentFragment owner;

	PlaybackServiceConnection(PlayContentFragment owner) {

		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder service) {
		owner.remoteService = MediaHttpControlStub.asInterface(service);

		try {
			owner.remoteService.setRepeatMode(owner.repeatMode);
			owner.remoteService.setShuffleMode(owner.shuffleMode);
			owner.updateRepeatView();
			owner.updateShuffleView();
			owner.remoteService.registerCallback(owner.remoteCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// This block runs even if the setup block above threw. If there is no current track, it
		// returns before reading the status.
		try {
			String track = owner.remoteService.getCurrentTrack();
			if (track != null) {
				owner.loadSongInfo(track);
			} else {
				return;
			}
			// Status 1 maps to OK_PLAYING, 2 to OK_PAUSED_PLAYBACK and 3 to OK_STOPPED. Any other
			// value leaves the playing state unchanged.
			switch (owner.remoteService.getStatus()) {
			case 1:
				owner.updatePlayingState("OK_PLAYING");
				return;
			case 2:
				owner.updatePlayingState("OK_PAUSED_PLAYBACK");
				return;
			case 3:
				owner.updatePlayingState("OK_STOPPED");
				return;
			default:
				return;
			}
		} catch (RemoteException re) {
			return;
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {

		owner.remoteService = null;
	}
}
