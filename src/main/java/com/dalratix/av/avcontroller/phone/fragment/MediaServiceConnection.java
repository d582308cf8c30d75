/*
 * Keeps owner.mediaService in step with the bind made in onResume. The field holds the interface
 * from MediaHttpControlStub.asInterface while connected and is null otherwise, so every use must
 * check it for null first.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class MediaServiceConnection implements ServiceConnection {
    final LocalSearchDialogFragment owner;
    
    MediaServiceConnection(LocalSearchDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.owner.mediaService = MediaHttpControlStub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.mediaService = null;
    }
}
