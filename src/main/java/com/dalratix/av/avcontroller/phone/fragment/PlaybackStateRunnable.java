/*
 * Applies a player state string to the owning fragment and records it in emptyLabel as the last
 * applied state.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class PlaybackStateRunnable implements Runnable {
   final PlaybackListener listener;
   final String status;

   PlaybackStateRunnable(PlaybackListener playbackListener, String trackUri) {
      this.listener = playbackListener;
      this.status = trackUri;
   }

   @Override
   public final void run() {
      // Transitioning is ignored; a repeated playing or paused state is skipped
      if(!"OK_PLAYING".equals(this.status) && !"OK_PAUSED_PLAYBACK".equals(this.status)) {
         // OK_STOPPED skips this block and is applied at the end every time; other unknown states
         // are stored and applied here.
         if(!"OK_STOPPED".equals(this.status)) {
            if(!"OK_TRANSITIONING".equals(this.status)) {
               this.listener.owner.emptyLabel = this.status;
               this.listener.owner.applyPlaybackState(this.status);
            }
            return;
         }
      } else if(this.listener.owner.emptyLabel != null && this.listener.owner.emptyLabel.equals(this.status)) {
         return;
      }

      this.listener.owner.emptyLabel = this.status;
      this.listener.owner.applyPlaybackState(this.status);
   }
}
