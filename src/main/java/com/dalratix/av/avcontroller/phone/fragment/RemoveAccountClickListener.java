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

  RemoveAccountClickListener(AccountManageFragment fragment, AccountEntry account)
  {
    this.fragment = fragment;
    this.account = account;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AccountManageFragment.removeAccount(this.fragment, this.account.id);
    dialog.dismiss();
  }
}
