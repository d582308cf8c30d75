/*
 * Dialog button for IpManual that does nothing; the AlertDialog still closes itself after the
 * click.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class IpManualNoOpClickListener implements DialogInterface.OnClickListener {
    final IpManual ipManual;

    IpManualNoOpClickListener(IpManual ipManual) {
        this.ipManual = ipManual;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
