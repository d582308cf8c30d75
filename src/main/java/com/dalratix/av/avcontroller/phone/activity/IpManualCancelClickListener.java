/*
 * Cancel button for an IpManual dialog. It reloads IpManual's IP list, then cancels the dialog,
 * which also fires any cancel listener set on it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class IpManualCancelClickListener implements DialogInterface.OnClickListener {
    final IpManual ipManual;

    IpManualCancelClickListener(IpManual ipManual) {
        this.ipManual = ipManual;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.ipManual.reloadIpList();
        dialog.cancel();
    }
}
