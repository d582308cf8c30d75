/*
 * Links the owner's playbackHelper to the local media control service: it holds the stub interface
 * while connected and is set back to null on disconnect, so users of playbackHelper must allow for
 * null.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class LocalServiceConnection implements ServiceConnection {
    final BrowseAndroidFragment owner;

    LocalServiceConnection(BrowseAndroidFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        owner.playbackHelper = MediaHttpControlStub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.playbackHelper = null;
    }
}
