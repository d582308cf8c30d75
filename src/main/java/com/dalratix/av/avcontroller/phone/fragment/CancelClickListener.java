/*
 * Button handler for an AccountManageFragment dialog that closes only that dialog and leaves the
 * fragment open.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;

  CancelClickListener(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
