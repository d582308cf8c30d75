/*
 * Positive button of the first spotify dialog: it opens the second confirmation through
 * access$400, then closes this one, so a reset needs two confirmations.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class ResetSpotifyListener
  implements DialogInterface.OnClickListener
{
  final AccountListFragment fragment;

  ResetSpotifyListener(AccountListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    AccountListFragment.access$400(this.fragment);
    dialog.dismiss();
  }
}
