/*
 * Button handler for an AccountManageFragment dialog: a press closes that dialog and makes no call
 * on the fragment.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class CloseClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;

  CloseClickListener(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
