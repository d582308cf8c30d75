/*
 * Cancel handler for the delete dialog; it does nothing, so the dialog just closes and the
 * association and list stay unchanged.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

/**
 * "Cancel" listener for the ok/cancel dialog.
 */
final class CancelListener
    implements DialogInterface.OnClickListener {
    
    final BdAssociationFragment owner;
    CancelListener(BdAssociationFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
