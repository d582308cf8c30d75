/*
 * Confirm handler for channel removal. It sends remove_channel for the position given to the
 * constructor, ignores the tapped button index and then dismisses the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class RemoveChannelClickListener implements DialogInterface.OnClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;
    final int position;

    RemoveChannelClickListener(ListBrowseFragment3 listBrowseFragment3, int i) {
        owner = listBrowseFragment3;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        owner.presenter.sendListAction(position, "remove_channel");
        dialog.dismiss();
    }
}
