/*
 * Dialog button handler that asks AccountListFragment to delete the account whose id is in the
 * AccountEntry captured at construction, then dismisses the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.model.AccountEntry;

final class DeletePlaylistListener implements DialogInterface.OnClickListener {
    final AccountListFragment fragment;
    final AccountEntry entry;

    DeletePlaylistListener(AccountListFragment accountListFragment, AccountEntry accountEntry) {
        this.fragment = accountListFragment;
        this.entry = accountEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteAccount(this.entry.id);
        dialogInterface.dismiss();
    }
}
