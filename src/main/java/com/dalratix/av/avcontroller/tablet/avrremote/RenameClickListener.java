/*
 * Positive-button handler of the rename dialog. When the typed text differs from the original
 * name, it sends the new name through whichever sender the fragment holds, then updates the cached
 * device name and refreshes the list.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

final class RenameClickListener implements DialogInterface.OnClickListener
{
    final RenameFragment owner;
    final String originalName;
    final DeviceItem item;

    RenameClickListener(RenameFragment owner, String originalName, DeviceItem item)
    {
        this.owner = owner;
        this.originalName = originalName;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String newName = owner.nameInput.getText().toString();
        if (!newName.equals(originalName))
        {
            // RenameItemClickListener clears the other sender, so at most one is set; a receiver
            // gets the full text and a player gets it trimmed first.
            if (owner.renamer != null)
            {
                owner.renamer.sendCommand(newName);
            }
            else if (owner.playlistRenamer != null)
            {
                newName = StringUtils.trimToFifteenBytes(newName);
                BdPlayerManager.sendInput(newName);
            }

            // On the player path the trimmed text is stored, so the list shows what was sent; with
            // neither sender set, only the local name changes.
            item.getDevice().setFriendlyName(newName);
            owner.adapter.notifyDataSetChanged();
            DeviceSelectParent.isFirstLaunch = true;
        }
    }
}
