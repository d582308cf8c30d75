package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Passes 0 to removeAccount on the fragment, then closes the dialog.
 */
final class OkClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;

  OkClickListener(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AccountManageFragment.removeAccount(this.fragment, 0);
    dialog.dismiss();
  }
}
