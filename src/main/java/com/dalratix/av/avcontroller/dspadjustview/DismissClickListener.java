/*
 * Dialog button handler that dismisses the dialog for any button, whatever the value of which; it
 * keeps a reference to its owning fragment.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final DspAdjustAdvancedFragment owner;

    DismissClickListener(DspAdjustAdvancedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
