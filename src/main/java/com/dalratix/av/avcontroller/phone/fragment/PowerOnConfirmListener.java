/*
 * Yes button of the power-on prompt: it asks the control source to set the zone's power to on,
 * then opens the tapped service's account through access$100.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class PowerOnConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;
  final String serviceName;

  PowerOnConfirmListener(AccountListFragment fragment, String serviceName)
  {
    this.fragment = fragment;
    this.serviceName = serviceName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.controlSource.setPower(this.fragment.controlUrl, this.fragment.zoneNum, "on");
    // The account opens right after the request is sent; nothing here waits for the power state to
    // change.
    AccountListFragment.access$100(this.fragment, this.serviceName);
    dialog.dismiss();
  }
}
