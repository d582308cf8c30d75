package com.dalratix.av.avcontroller.phone.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

/**
 * Each remote call has its own try, so a failed registration still allows the connection check. If
 * the service is not connected, dismiss() is called.
 */
final class LocalFileServiceConnection implements ServiceConnection {
	private final BrowseFragment outer;

	LocalFileServiceConnection(BrowseFragment browseFragment) {
		outer = browseFragment;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		outer.mediaService = MediaHttpControlStub.asInterface(service);
		try {
			outer.mediaService.registerCallback(outer.mediaCallback);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
		try {
			if (!outer.mediaService.isConnected()) {
				outer.dismiss();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Cleared so later code sees the service as gone.
		outer.mediaService = null;
	}
}
