/*
 * Runs when a result dialog is cancelled rather than answered with a button. Only requestCode
 * 28679 acts: a Tablet_Main host hides its list panel and the AccountManageFragment is dismissed,
 * while other codes leave everything open.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class ResultCancelListener
  implements DialogInterface.OnCancelListener
{
  final AccountManageFragment fragment;
  final int requestCode;

  ResultCancelListener(AccountManageFragment fragment, int requestCode)
  {
    this.fragment = fragment;
    this.requestCode = requestCode;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    if (this.requestCode == 28679)
    {
      if ((this.fragment.getActivity() instanceof Tablet_Main))
        ((Tablet_Main)this.fragment.getActivity()).hideListPanel(true);
      this.fragment.dismiss();
    }
  }
}
