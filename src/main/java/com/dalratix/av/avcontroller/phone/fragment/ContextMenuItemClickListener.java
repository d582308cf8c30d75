/*
 * Carries out the action picked in an item's action dialog. The listener holds the dialog's action
 * ids, a parallel values list, the list position the dialog was opened for and that row's
 * ProgramEntry. onItemClick dismisses owner.actionDialog, reads the id for the tapped dialog row
 * and tests it against ProtocolFlags constants one by one. Most ids become a
 * presenter.sendListAction call with a fixed action name for the stored position, while play, play
 * now, channel removal, open item and add to playlist take other or extra steps.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.ProgramEntry;

import java.util.List;

final class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;
    /**
     * Boxed action ids, one per dialog row, indexed by the row the user taps.
     */
    final List actionIds;
    /**
     * List position of the entry the dialog is for; every command goes out for this position,
     * never for the tapped dialog row.
     */
    final int position;
    /**
     * Read only by the channel-removal branch, at the same dialog index as actionIds.
     */
    final List values;
    /**
     * Used only for its name in the channel-removal confirmation.
     */
    final ProgramEntry item;

    ContextMenuItemClickListener(ListBrowseFragment3 listBrowseFragment3, List actionIds, int i, List values, ProgramEntry item) {
        owner = listBrowseFragment3;
        this.actionIds = actionIds;
        position = i;
        this.values = values;
        this.item = item;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long id) {
        // The dialog is dismissed before dispatch, so it closes even when no branch matches the
        // id.
        owner.actionDialog.dismiss();
        // Here i is the tapped dialog row, and a null entry in actionIds would throw a
        // NullPointerException while unboxing.
        int actionId = (Integer) actionIds.get(i);
        // Each branch returns, so the first matching constant decides the action.
        if (ProtocolFlags.ACTION_PLAY == actionId) {
            // The play command is sent and the browser closed only when requestClearQueueConfirm returns false
            // for this position.
            if (!ListBrowseFragment3.requestClearQueueConfirm(owner, position, "play")) {
                owner.presenter.sendCommandAt("play", position);
                // The browser closes only after the command has been handed to the presenter.
                owner.closeBrowser();
            }
            return;
        }
        if (ProtocolFlags.ACTION_ADD_ALBUM == actionId) {
            owner.presenter.sendListAction(position, "add_album");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_TRACK == actionId) {
            owner.presenter.sendListAction(position, "add_track");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_CHANNEL == actionId) {
            owner.presenter.sendListAction(position, "add_channel");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_BOOKMARK == actionId) {
            owner.presenter.sendListAction(position, "add_bookmark");
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_ALBUM == actionId) {
            owner.presenter.sendListAction(position, "remove_album");
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_CHANNEL == actionId) {
            // Channel removal goes through showConfirmDialog with this row's value and the item name
            // instead of sending directly, so values needs an entry at i.
            ListBrowseFragment3.showConfirmDialog(owner, (String) values.get(i), item.name, position);
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_TRACK == actionId) {
            owner.presenter.sendListAction(position, "remove_track");
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_PLAYLIST == actionId) {
            owner.presenter.sendListAction(position, "remove_playlist");
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_BOOKMARK == actionId) {
            owner.presenter.sendListAction(position, "remove_bookmark");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_ARTIST == actionId) {
            owner.presenter.sendListAction(position, "add_artist");
            return;
        }
        if (ProtocolFlags.ACTION_REMOVE_ARTIST == actionId) {
            owner.presenter.sendListAction(position, "remove_artist");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_PLAYLIST == actionId) {
            owner.presenter.sendListAction(position, "add_playlist");
            return;
        }
        if (ProtocolFlags.ACTION_PLAY_NOW == actionId) {
            owner.presenter.sendListAction(position, "play_now");
            // Play now is the only sendListAction branch that also closes the browser; play next
            // and add to queue leave it open.
            owner.closeBrowser();
            return;
        }
        if (ProtocolFlags.ACTION_PLAY_NEXT == actionId) {
            owner.presenter.sendListAction(position, "play_next");
            return;
        }
        if (ProtocolFlags.ACTION_ADD_TO_QUEUE == actionId) {
            owner.presenter.sendListAction(position, "add_to_queue");
            return;
        }
        if (ProtocolFlags.ACTION_OPEN_ITEM == actionId) {
            // Open item sends nothing itself; it hands the position to showAddToPlaylistDialog.
            ListBrowseFragment3.showAddToPlaylistDialog(owner, position);
            return;
        }
        if (ProtocolFlags.ACTION_ADD_TO_PLAYLIST == actionId) {
            // Only this branch writes owner.selectedPosition, storing the row before the
            // add_to_playlist request is sent.
            owner.selectedPosition = position;
            owner.presenter.sendListAction(position, "add_to_playlist");
            return;
        }
        // An id that matches no constant ends here with nothing sent.
        if (ProtocolFlags.ACTION_REMOVE_FROM_PLAYLIST == actionId) {
            owner.presenter.sendListAction(position, "remove_from_playlist");
       }
    }
}
