/*
 * Wires the neutral button of the fragment's dialog to a NeutralButtonClickListener that carries
 * this listener's serviceName. Buttons exist only after the dialog is shown, and a listener set on
 * the button view replaces the default close-on-click.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ShowListener
  implements DialogInterface.OnShowListener
{
  final AccountManageFragment fragment;
  final String serviceName;

  ShowListener(AccountManageFragment fragment, String serviceName)
  {
    this.fragment = fragment;
    this.serviceName = serviceName;
  }

  @Override
  public final void onShow(DialogInterface dialog)
  {
    // -3 is the neutral button
    ((AlertDialog)this.fragment.dialog).getButton(-3).setOnClickListener(new NeutralButtonClickListener(this));
  }
}
