/*
 * Cancel button of the second spotify reset confirmation; it closes the dialog, so no reset
 * command is sent.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ResetRegistrationCancelListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetRegistrationCancelListener(AccountListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
