package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

/**
 * Does not reset anything itself. It opens the second confirmation first.
 */
final class ResetSpotifyListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetSpotifyListener(AccountListFragment paramAccountListFragment)
  {
    this.fragment = paramAccountListFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    AccountListFragment.access$400(this.fragment);
    paramDialogInterface.dismiss();
  }
}
