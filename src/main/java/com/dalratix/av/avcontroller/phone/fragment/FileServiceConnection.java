/*
 * Connects a PlayContentFragment to a bound local media service. On connect, the binder is wrapped
 * and stored in the fragment's localPlayer. The fragment's repeat and shuffle modes are pushed to
 * the service, the buttons are refreshed and the fragment's listener is registered. Then the
 * current track and status are read to sync the screen. On disconnect localPlayer is set to null,
 * so fragment code has to check it before each use.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalratix.av.localfilecontroller.MediaHttpControlStub;

final class FileServiceConnection implements ServiceConnection {
   final PlayContentFragment fragment;

   FileServiceConnection(PlayContentFragment playContentFragment) {
      this.fragment = playContentFragment;
   }

   @Override
   public final void onServiceConnected(ComponentName className, IBinder binder) {
      // Any exception not caught by an inner block is logged here, the callback is unregistered and
      // localPlayer is cleared, so the fragment does not act as connected when setup stops early.
      try {
         this.fragment.localPlayer = MediaHttpControlStub.asInterface(binder);

         try {
            // These remote calls share one catch, so a RemoteException skips the rest of the
            // block, including callback registration.
            this.fragment.localPlayer.setRepeatMode(this.fragment.repeatMode);
            this.fragment.localPlayer.setShuffleMode(this.fragment.shuffleMode);
            this.fragment.updateRepeatButton();
            this.fragment.updateShuffleButton();
            this.fragment.localPlayer.registerCallback(this.fragment.localFileListener);
         } catch (RemoteException e) {
            e.printStackTrace();
         }

         try {
            String currentTrack = this.fragment.localPlayer.getCurrentTrack();
            // A null current track skips both the album art and the status sync.
            if(currentTrack != null) {
               this.fragment.loadAlbumArt(currentTrack);
               // Status 1, 2 and 3 map to playing, paused and stopped; any other status leaves the
               // shown state unchanged.
               switch(this.fragment.localPlayer.getStatus()) {
               case 1:
                  this.fragment.applyPlaybackState("OK_PLAYING");
                  break;
               case 2:
                  this.fragment.applyPlaybackState("OK_PAUSED_PLAYBACK");
                  break;
               case 3:
                  this.fragment.applyPlaybackState("OK_STOPPED");
               }
            }
         } catch (RemoteException e) {
         }

         try {
            this.fragment.localPlayer.isConnected();
         } catch (RemoteException e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
         e.printStackTrace();
         try {
            if(this.fragment.localPlayer != null) {
               this.fragment.localPlayer.unregisterCallback(this.fragment.localFileListener);
            }
         } catch (RemoteException re) {
         }
         this.fragment.localPlayer = null;
      }

   }

   @Override
   public final void onServiceDisconnected(ComponentName className) {
      this.fragment.localPlayer = null;
   }
}
