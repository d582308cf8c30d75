/*
 * Opens the delete dialog for the association a user taps in the list.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;

class AssociationItemClickListener implements AdapterView.OnItemClickListener {
	final SettingBDassociation settingBdAssociation;

	AssociationItemClickListener(SettingBDassociation settingBDassociation) {
		this.settingBdAssociation = settingBDassociation;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Requires parent to be a ListView whose adapter is an AssociatedDeviceAdapter; otherwise
		// the casts here and below throw ClassCastException.
		AssociatedDevicePair item = (AssociatedDevicePair) ((ListView) parent).getItemAtPosition(position);
		// A null item at the position opens no dialog.
		if (item != null) {
			this.settingBdAssociation.showDeleteDialog((AssociatedDeviceAdapter) parent.getAdapter(), item);
		}
	}
}
