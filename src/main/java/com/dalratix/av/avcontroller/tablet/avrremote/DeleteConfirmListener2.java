/*
 * Confirm handler for deleting one association row. It drops the row from the adapter, deletes the
 * stored pairing keyed by the row's first device UDN, and then refreshes the owner's add button
 * and list.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;

/**
 * "Confirm" listener for the ok/cancel dialog.
 */
final class DeleteConfirmListener2
    implements DialogInterface.OnClickListener {
    
    final BdAssociationFragment owner;
    final AssociatedDeviceAdapter adapter;
    final AssociatedDevicePair item;
    
    DeleteConfirmListener2(BdAssociationFragment owner,
                          AssociatedDeviceAdapter adapterX,
                          AssociatedDevicePair itemX) {
        this.owner = owner;
        this.adapter = adapterX;
        this.item = itemX;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        adapter.remove(item);
        // This is the same UDN key that BdAssociationFragment.onResume loads pairings by. A null
        // UDN removes the row from the list only.
        String macString = item.getFirst().getUdn();

        // do the actual storage
        if (null != macString) {
            owner.settingsStore.deletePairing(macString);
        }

        // tell everybody to update their show
        owner.updateVisibility();
        owner.adapter.notifyDataSetChanged();
    }

}
