package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.model.AccountEntry;

/**
 * Remove button of the remove-account dialog: removes the long-pressed account by its id, then
 * closes the dialog.
 */
final class RemoveAccountClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final AccountEntry account;

  RemoveAccountClickListener(AccountManageFragment paramAccountManageFragment, AccountEntry paramAccountEntry)
  {
    this.fragment = paramAccountManageFragment;
    this.account = paramAccountEntry;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountManageFragment.removeAccount(this.fragment, this.account.id);
    paramDialogInterface.dismiss();
  }
}
