/*
 * Dialog button listener whose only action is dismissing the dialog that was clicked; the stored
 * activity reference is never read.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
  final Tablet_Main activity;

  DialogDismissListener(Tablet_Main activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }

}
