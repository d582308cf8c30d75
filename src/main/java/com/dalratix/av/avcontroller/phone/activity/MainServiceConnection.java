/*
 * Connects Main to the media control service. On connect it stores the service interface and
 * registers Main's mediaCallback. If the service then reports no connection, Main's cast and
 * playback state is reset. On disconnect it clears mediaService.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class MainServiceConnection implements ServiceConnection {
    final Main main;

    MainServiceConnection(Main main) {
        this.main = main;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.main.mediaService = MediaHttpControlStub.asInterface(service);
        try {
            this.main.mediaService.registerCallback(this.main.mediaCallback);
        } catch (RemoteException e) {
            e.printStackTrace();

        }
        // A separate try block lets the connection check run even after a failed registration. A
        // RemoteException from either call is only printed.
        try {
            if (!this.main.mediaService.isConnected()) {
                this.main.pushCastStatus = 0;
                this.main.updateMenuButtons();
                this.main.musicPlayPending = false;
                this.main.avrManager.releaseResources();

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.main.mediaService = null;
    }
}
