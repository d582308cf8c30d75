/*
 * Keeps LocalSearchDialog.fileService in step with the bound media HTTP service. It is set to the
 * stub's interface on connect and cleared on disconnect, and onItemClick skips the remote playlist
 * call while it is null.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class SearchServiceConnection implements ServiceConnection {
	final LocalSearchDialog dialog;

	SearchServiceConnection(final LocalSearchDialog aDialog) {
		super();
		dialog = aDialog;
	}

	public void onServiceConnected(final ComponentName name, final IBinder service) {
		dialog.fileService = MediaHttpControlStub.asInterface(service);
	}

	public void onServiceDisconnected(final ComponentName name) {
		dialog.fileService = null;
	}
}
