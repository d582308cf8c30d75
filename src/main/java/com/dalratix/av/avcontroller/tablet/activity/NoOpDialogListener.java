/*
 * Dialog button listener that does nothing on click; the stored activity is never used.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener
{
  final Tablet_Main activity;

  NoOpDialogListener(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
