/*
 * Confirming dialog button handler: clears the dialog-shown state, cancels the dialog, sets the
 * activity's playMode to 1, then asks its avrController to start a push cast.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;

final class MainDialogOkListener implements DialogInterface.OnClickListener {
  final Tablet_Main activity;

  MainDialogOkListener(Tablet_Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Tablet_Main.clearDialogShown(activity);
    dialog.cancel();
    activity.playMode = 1;
    activity.avrController.startPushCast();
  }
}
