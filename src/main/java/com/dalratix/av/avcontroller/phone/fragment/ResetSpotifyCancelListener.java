package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Leaves the registration untouched and only closes the first prompt.
 */
final class ResetSpotifyCancelListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetSpotifyCancelListener(AccountListFragment paramAccountListFragment)
  {
    this.fragment = paramAccountListFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
