/*
 * A dialog button listener whose click does nothing itself; the owner is stored but never used.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  final ServiceEventPresenter owner;

  NoOpClickListener(ServiceEventPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
