/*
 * Handles a tap on an association row by asking for confirmation before deleting it. The row's
 * AssociatedDevicePair and the list's adapter are captured into DeleteConfirmListener2. The dialog
 * therefore acts on the pair that was tapped, even if the list's positions change before the user
 * answers.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;

/**
 * Asks the user to confirm deleting the clicked association.
 */
final class ItemClickListener
    implements AdapterView.OnItemClickListener {
    
    final BdAssociationFragment owner;
    ItemClickListener(BdAssociationFragment owner) {
        this.owner = owner;
    }

    @Override  
    public final void onItemClick(AdapterView<?> parent,
                                  View v,
                                  int position, long id) {  
        ListView listView = (ListView)parent;
        AssociatedDevicePair item = (AssociatedDevicePair)listView.getItemAtPosition(position);
        // A null item at the tapped position shows no dialog.
        if (null != item) {
            AssociatedDeviceAdapter adapter = (AssociatedDeviceAdapter)parent.getAdapter();
            // Ask the user to OK the deletion
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity());
            dialogBuilder.setTitle(R.string.text_delete);
            // OK runs DeleteConfirmListener2 and Cancel runs CancelListener; both button texts
            // come from the owner fragment's resources.
            dialogBuilder.setPositiveButton(owner.getText(R.string.text_ok),
                                            new DeleteConfirmListener2(owner, adapter, item));
            dialogBuilder.setNegativeButton(owner.getText(R.string.text_cancel),
                                            new CancelListener(owner));
            dialogBuilder.create();
            dialogBuilder.show();
        }
    }
}
