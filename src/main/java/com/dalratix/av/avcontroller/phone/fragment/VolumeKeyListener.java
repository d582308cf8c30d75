/*
 * Installed on the search dialog in onCreateDialog. It consumes both the press and the release of
 * each volume key, and passes every other key on by returning false.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Volume keys scroll the result list instead of changing the volume.
final class VolumeKeyListener implements DialogInterface.OnKeyListener {
    final LocalSearchDialogFragment owner;
    
    VolumeKeyListener(LocalSearchDialogFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Selection moves relative to the first visible row: from row 5, volume up selects row
            // 4 and volume down selects row 6. At row 0, volume up does nothing but is still
            // consumed.
            int position = this.owner.resultList.getFirstVisiblePosition();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (position != 0) {
                        this.owner.resultList.setSelection(position-- -1);
                    }
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    this.owner.resultList.setSelection(position + 1);
                    return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Releases are consumed too, so neither half of a volume key press reaches the
            // system's volume handling.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    return true;
            }
        }
        return false;
    }
}
