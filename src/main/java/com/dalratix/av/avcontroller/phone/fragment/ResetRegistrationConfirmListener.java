/*
 * OK button of the second spotify reset confirmation: it sends zone command 20526 for the
 * fragment's control URL and zone, then closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ResetRegistrationConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetRegistrationConfirmListener(AccountListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.controlSource.sendZoneCommand(this.fragment.controlUrl, 20526, this.fragment.zoneNum);
    dialog.dismiss();
  }
}
