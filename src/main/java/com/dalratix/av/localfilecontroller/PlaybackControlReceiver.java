/*
 * Turns broadcast intents into playback commands on the service's binder. An intent is acted on
 * only when the service has a binder and the intent's key_bundle_extra string equals
 * MediaHttpService.bundleExtra. The action then selects pause, play, next or stop, and stop also
 * calls broadcastStopped. Unknown actions and intents without extras are ignored, and
 * RemoteException from the binder is only printed.
 */
package com.dalratix.av.localfilecontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

final class PlaybackControlReceiver extends BroadcastReceiver {
    final MediaHttpService service;

    private PlaybackControlReceiver(MediaHttpService service) {
        super();
        this.service = service;
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    PlaybackControlReceiver(MediaHttpService service, byte marker) {
        this(service);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && this.service.binder != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String in_bundle = bundle.getString("key_bundle_extra");
                if (in_bundle != null) {
                    // Intents whose extra string differs from the service's value are ignored.
                    if (in_bundle.equals(MediaHttpService.bundleExtra)) {
                        try {
                            if (intent.getAction().equals(
                                    "com.dalratix.av.localfilecontroller.ACTION_PAUSE")) {
                                this.service.binder.pause();
                            } else if (intent.getAction().equals(
                                    "com.dalratix.av.localfilecontroller.ACTION_PLAY")) {
                                this.service.binder.play();
                            } else if (intent.getAction().equals(
                                    "com.dalratix.av.localfilecontroller.ACTION_SKIP")) {
                                this.service.binder.next();
                            } else if (intent.getAction().equals(
                                    "com.dalratix.av.localfilecontroller.ACTION_STOP")) {
                                // Stopping the server is followed by the service's stopped
                                // broadcast.
                                this.service.binder.stopServer();
                                this.service.broadcastStopped();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
