/*
 * Dialog button handler built with an AccountListFragment; pressing the button dismisses the
 * dialog and changes nothing in the fragment.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class PlaylistDismissListener implements DialogInterface.OnClickListener {
    final AccountListFragment fragment;

    PlaylistDismissListener(AccountListFragment accountListFragment) {
        this.fragment = accountListFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
