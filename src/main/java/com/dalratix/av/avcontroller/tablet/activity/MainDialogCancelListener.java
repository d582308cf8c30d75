/*
 * Dialog button handler that first clears the main activity's dialog-shown state through
 * Tablet_Main and then cancels the dialog, leaving playback untouched.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;

final class MainDialogCancelListener implements DialogInterface.OnClickListener {
  final Tablet_Main activity;

  MainDialogCancelListener(Tablet_Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Tablet_Main.clearDialogShown(activity);
    dialog.cancel();
  }
}
