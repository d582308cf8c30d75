/*
 * Cancel button of the first spotify dialog; it closes it, so the second confirmation never
 * appears.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ResetSpotifyCancelListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetSpotifyCancelListener(AccountListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
