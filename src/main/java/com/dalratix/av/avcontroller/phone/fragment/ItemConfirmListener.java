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

  ItemConfirmListener(AccountManageFragment fragment, int requestCode)
  {
    this.fragment = fragment;
    this.requestCode = requestCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AccountManageFragment.selectAccount(this.fragment, this.requestCode);
    dialog.dismiss();
  }
}
