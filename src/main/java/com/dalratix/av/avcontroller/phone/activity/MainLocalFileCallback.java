/*
 * Receives local file playback callbacks for Main. Only onStopped acts: it sets pushCastStatus to
 * 0, clears musicPlayPending, refreshes the menu buttons and releases avrManager resources.
 */
package com.dalratix.av.avcontroller.phone.activity;

import com.dalratix.av.localfilecontroller.CallbackListenerStub;

final class MainLocalFileCallback extends CallbackListenerStub {
    final Main main;

    MainLocalFileCallback(Main main) {
        this.main = main;
    }

    @Override
    public final void onStateChanged(String state) {
    }

    @Override
    public final void onTrackChanged(String uri) {
    }

    @Override
    public final void onStopped() {
        this.main.pushCastStatus = 0;
        this.main.musicPlayPending = false;
        this.main.updateMenuButtons();
        this.main.avrManager.releaseResources();
    }
}
