/*
 * On a button click, finds the fragment tagged "YxcBrowse" in the owner's activity, resets it if
 * it is attached, and then closes the dialog.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.dalratix.av.avcontroller.phone.fragment.ListBrowseFragment3;

final class BrowseRefreshClickListener implements DialogInterface.OnClickListener {
  final ServiceEventPresenter owner;

  BrowseRefreshClickListener(ServiceEventPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ListBrowseFragment3 fragment = (ListBrowseFragment3) ((FragmentActivity) this.owner.context)
        .getSupportFragmentManager().findFragmentByTag("YxcBrowse");
    if (fragment != null) {
      fragment.onReset();
    }

    // The dialog is dismissed even when no fragment is found.
    dialog.dismiss();
  }
}
