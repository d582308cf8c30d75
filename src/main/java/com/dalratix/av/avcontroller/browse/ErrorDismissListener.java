/*
 * Closes the dialog on a button click; onClick never uses the stored owner.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
  final ServiceEventPresenter owner;

  ErrorDismissListener(ServiceEventPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
