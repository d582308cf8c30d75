/*
 * Opens the rename dialog for the device a user taps in the list; parent must be a ListView
 * holding DeviceItem entries, or the casts throw ClassCastException.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.adapter.DeviceItem;

class RenameItemClickListener implements AdapterView.OnItemClickListener {
    final Rename rename;

    RenameItemClickListener(Rename rename) {
        this.rename = rename;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceItem item = (DeviceItem) ((ListView) parent).getItemAtPosition(position);
        // A null item at the position shows no dialog.
        if (item != null) {
            Rename activity = this.rename;
            activity.showRenameDialog(item);
        }
    }
}
