/*
 * Dialog button handler that closes the pressed dialog and makes no call on the
 * AccountManageFragment it keeps.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class DismissListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;

  DismissListener(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
