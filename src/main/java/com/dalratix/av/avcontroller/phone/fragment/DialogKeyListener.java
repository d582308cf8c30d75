/*
 * Handles hardware keys for the browse dialog: volume keys move the list one row from its first
 * visible position, and back climbs one level in ListBrowseDialog's navigation. A volume key-down
 * moves the list, a volume key-up is consumed, and other keys pass through. Back acts on key-up
 * only, returning to the server list from layer 1 or reloading the parent level from the saved
 * parent arrays.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dalratix.av.avcontroller.icons.NetworkUtils;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/** Dialog key event listener.
 * */
final class DialogKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ListBrowseDialog outer;

    DialogKeyListener(ListBrowseDialog dialog) {
        outer = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return false;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Selection is relative to the first visible row: with row 5 at the top, down
                    // selects row 6 and up selects row 4, while up at row 0 does nothing but still
                    // consumes the key.
                    int i = outer.listView.getFirstVisiblePosition();
                    switch (event.getKeyCode()) {
                        default:
                            return false;

                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            outer.listView.setSelection(i + 1);
                            return true;

                        case KeyEvent.KEYCODE_VOLUME_UP:
                            if (i != 0)
                                outer.listView.setSelection(i - 1);
                            return true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (event.getKeyCode()) {
                        default:
                            return false;

                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            break;
                    }
                    return true;
                } else {
                    return false;
                }

            // Back drops into the shared navigate-up code below and is consumed even when
            // NetworkUtils.isWifiEnabled returns false.
            case KeyEvent.KEYCODE_BACK:
                break;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && NetworkUtils.isWifiEnabled(outer.getActivity()))

            if (outer.layer == 1) {
                PlaybackState.isActive = false;
                outer.showServerList();
            } else {
                outer.layer -= 1;
                // ItemClickListener saved the parent entry at this index before incrementing
                // layer, so decrementing first makes layer point at it.
                outer.objectId = outer.parentObjectIds[outer.layer];
                outer.cdsClass = outer.parentCdsClasses[outer.layer];
                outer.loadingDialog = new CustomProgressDialog(outer.getActivity());
                outer.loadingDialog.setCancelable(true);
                outer.loadingDialog.setOnCancelListener(outer);
                outer.loadingDialog.show();
                outer.loadItems(0, true, outer.layer);
            }

        return true;
    }
}
