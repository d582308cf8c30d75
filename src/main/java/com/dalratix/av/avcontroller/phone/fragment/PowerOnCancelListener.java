/*
 * No button of the power-on prompt from AccountListFragment.onItemClick: it closes the prompt
 * without powering on or opening the account.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class PowerOnCancelListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  PowerOnCancelListener(AccountListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
