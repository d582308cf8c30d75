package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Forwards the stored value to selectAccount, the same call ItemClickListener2 makes with an entry's
 * id.
 */
final class ItemConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final int requestCode;

  ItemConfirmListener(AccountManageFragment paramAccountManageFragment, int paramInt)
  {
    this.fragment = paramAccountManageFragment;
    this.requestCode = paramInt;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountManageFragment.selectAccount(this.fragment, this.requestCode);
    paramDialogInterface.dismiss();
  }
}
