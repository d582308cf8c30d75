/*
 * Runs a track change on the handler's thread: it loads album art for the new track, then
 * reapplies the last state stored in emptyLabel, if any.
 */
package com.dalratix.av.avcontroller.phone.fragment;

final class TrackChangeRunnable implements Runnable {
   final String track;
   final PlaybackListener listener;

   TrackChangeRunnable(PlaybackListener playbackListener, String trackChangeRunnable) {
      this.listener = playbackListener;
      this.track = trackChangeRunnable;
   }

   @Override
   public final void run() {
      this.listener.owner.loadAlbumArt(this.track);
      if(this.listener.owner.emptyLabel != null) {
         this.listener.owner.applyPlaybackState(this.listener.owner.emptyLabel);
      }
   }
}
