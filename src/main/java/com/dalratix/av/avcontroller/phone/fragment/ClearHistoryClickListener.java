/*
 * Dialog button listener: on any button it hands the held PlaybackState to a static helper on that
 * class, then dismisses the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ClearHistoryClickListener implements DialogInterface.OnClickListener {
   final PlaybackState fragment;

   ClearHistoryClickListener(PlaybackState playbackState) {
      this.fragment = playbackState;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      PlaybackState.openSpotify(this.fragment);
      dialog.dismiss();
   }
}
