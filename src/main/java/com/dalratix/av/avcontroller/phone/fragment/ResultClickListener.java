package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * Request 28676 refreshes service info only for result 101, and 28679 closes the fragment. Other
 * codes only dismiss.
 */
final class ResultClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final int requestCode;
  final int resultCode;

  ResultClickListener(AccountManageFragment paramAccountManageFragment, int paramInt1, int paramInt2)
  {
    this.fragment = paramAccountManageFragment;
    this.requestCode = paramInt1;
    this.resultCode = paramInt2;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.requestCode == 28676)
    {
      if (this.resultCode == 101)
        this.fragment.requestServiceInfo();
    }
    else if (this.requestCode == 28679)
    {
      // On a tablet, the list panel is hidden before the fragment closes.
      if ((this.fragment.getActivity() instanceof Tablet_Main))
        ((Tablet_Main)this.fragment.getActivity()).hideListPanel(true);
      this.fragment.dismiss();
    }
    paramDialogInterface.dismiss();
  }
}
