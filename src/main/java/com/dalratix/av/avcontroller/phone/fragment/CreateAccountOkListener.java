package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * OK button of the create-account result dialog. With result code 0 (account created) the next
 * logged_in status is armed to close the screen, as after a sign-in; the dialog closes either way.
 */
final class CreateAccountOkListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final int code;

  CreateAccountOkListener(AccountManageFragment fragment, int code)
  {
    this.fragment = fragment;
    this.code = code;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.code == 0)
    {
      AccountManageFragment.markSignInPending(this.fragment);
    }
    dialog.dismiss();
  }
}
