package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Cancel on the second prompt, so the reset request is never sent.
 */
final class ResetRegistrationCancelListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetRegistrationCancelListener(AccountListFragment paramAccountListFragment)
  {
    this.fragment = paramAccountListFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
