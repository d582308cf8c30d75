/*
 * Acts on confirmation of deleting a device association: it drops the pair from the list adapter,
 * removes the stored pairing by the first device's UDN, and refreshes the add button and the
 * activity's list.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;

class AssociationDeleteListener implements DialogInterface.OnClickListener {

    final AssociatedDeviceAdapter adapter;

    final AssociatedDevicePair pair;

    final SettingBDassociation settingBdAssociation;

    AssociationDeleteListener(SettingBDassociation settingBDassociation, AssociatedDeviceAdapter associatedDeviceAdapter, AssociatedDevicePair associatedDevicePair) {
        this.settingBdAssociation = settingBDassociation;
        this.adapter = associatedDeviceAdapter;
        this.pair = associatedDevicePair;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The pair leaves the list even when it has no UDN; only the stored pairing delete is
        // skipped then.
        this.adapter.remove(this.pair);
        String udn = this.pair.getFirst().getUdn();
        if (udn != null) {
            this.settingBdAssociation.manager.deletePairing(udn);
        }
        this.settingBdAssociation.updateAddButton();
        this.settingBdAssociation.adapter.notifyDataSetChanged();
    }
}
