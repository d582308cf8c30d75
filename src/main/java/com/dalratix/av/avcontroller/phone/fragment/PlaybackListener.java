/*
 * Receives local player callbacks and posts each one as a Runnable on the owner's handler, so
 * fragment updates run on that handler's thread.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import com.dalratix.av.localfilecontroller.CallbackListenerStub;

final class PlaybackListener extends CallbackListenerStub {
   final PlayContentFragment owner;

   PlaybackListener(PlayContentFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onTrackChanged(String trackName) {
      // The latest track-change task is also kept in pendingRunnable.
      this.owner.pendingRunnable = new TrackChangeRunnable(this, trackName);
      this.owner.handler.post(this.owner.pendingRunnable);
   }

   @Override
   public final void onStateChanged(String state) {
      this.owner.handler.post(new PlaybackStateRunnable(this, state));
   }

   @Override
   public final void onStopped() {
   }
}
