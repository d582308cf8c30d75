package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ClearHistoryClickListener implements DialogInterface.OnClickListener {
   final PlayContentFragment2 fragment;

   ClearHistoryClickListener(PlayContentFragment2 playContentFragment2) {
      this.fragment = playContentFragment2;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.fragment.clearHistory();
      dialog.dismiss();
   }
}
