/*
 * Applies a rename typed into Rename's nameInput; a name equal to the original does nothing.
 * Otherwise renameTask takes the name when present, else BdPlayerManager when bdRenamer is set.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;

final class RenameConfirmClickListener implements DialogInterface.OnClickListener {
    final Rename rename;
    final String originalName;
    final DeviceItem deviceItem;

    RenameConfirmClickListener(Rename rename, String originalName,
        DeviceItem deviceItem) {
        this.rename = rename;
        this.originalName = originalName;
        this.deviceItem = deviceItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newNameStr = this.rename.nameInput.getText().toString();
        if (!newNameStr.equals(this.originalName)) {

            if (this.rename.renameTask != null) {
                this.rename.renameTask.sendCommand(newNameStr);

            } else if (this.rename.bdRenamer != null) {
                // On the BD path the name is cut to fifteen bytes before sending, and that trimmed
                // value is what setFriendlyName stores.
                newNameStr = StringUtils.trimToFifteenBytes(newNameStr);
                BdPlayerManager.sendInput(newNameStr);
            }

            // Runs even when renameTask and bdRenamer are both null, so the local name can change
            // with no command sent.
            this.deviceItem.getDevice().setFriendlyName(newNameStr);
            this.rename.adapter.notifyDataSetChanged();
            DeviceSelectParent.isFirstLaunch = true;
        }
    }
}
