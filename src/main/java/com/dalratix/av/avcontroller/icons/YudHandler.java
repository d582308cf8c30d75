/*
 * Handler on YudFetcher's looper that writes back into its owner. Every message's arg2 becomes the
 * status, and a message with what equal to 0 and a String obj becomes the result, which ends
 * fetchYud's polling.
 */
package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class YudHandler extends Handler {
    final YudFetcher owner;

    YudHandler(YudFetcher owner, Looper handlerMessageHandler) {
        super(handlerMessageHandler);
        this.owner = owner;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        this.owner.status = msg.arg2;
        if (msg.what == 0 && msg.obj != null && (msg.obj instanceof String)) {
            this.owner.result = (String) msg.obj;
        }
    }
}
