/*
 * Button handler for a result dialog in AccountManageFragment. Request 28676 with result 101 asks
 * for service info again, and request 28679 hides a Tablet_Main list panel and dismisses the
 * fragment, as ResultCancelListener does. The dialog closes in every case.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class ResultClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final int requestCode;
  final int resultCode;

  ResultClickListener(AccountManageFragment fragment, int requestCode, int resultCode)
  {
    this.fragment = fragment;
    this.requestCode = requestCode;
    this.resultCode = resultCode;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.requestCode == 28676)
    {
      if (this.resultCode == 101)
        this.fragment.requestServiceInfo();
    }
    else if (this.requestCode == 28679)
    {
      if ((this.fragment.getActivity() instanceof Tablet_Main))
        ((Tablet_Main)this.fragment.getActivity()).hideListPanel(true);
      this.fragment.dismiss();
    }
    dialog.dismiss();
  }
}
