/*
 * When the dialog is cancelled, finds the fragment tagged "YxcBrowse" in the owner's activity and
 * resets it; if that fragment is not attached, nothing happens.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.dalratix.av.avcontroller.phone.fragment.ListBrowseFragment3;

final class BrowseRefreshCancelListener implements DialogInterface.OnCancelListener {
  final ServiceEventPresenter owner;

  BrowseRefreshCancelListener(ServiceEventPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // The owner's context must be a FragmentActivity, or this cast throws ClassCastException.
    ListBrowseFragment3 fragment = (ListBrowseFragment3) ((FragmentActivity) this.owner.context)
        .getSupportFragmentManager().findFragmentByTag("YxcBrowse");
    if (fragment != null) {
      fragment.onReset();
    }

  }
}
