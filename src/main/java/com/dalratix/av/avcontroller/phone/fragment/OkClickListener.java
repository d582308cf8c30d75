package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Passes 0 to access$400 on the fragment, then closes the dialog.
 */
final class OkClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;

  OkClickListener(AccountManageFragment paramAccountManageFragment)
  {
    this.fragment = paramAccountManageFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountManageFragment.access$400(this.fragment, 0);
    paramDialogInterface.dismiss();
  }
}
