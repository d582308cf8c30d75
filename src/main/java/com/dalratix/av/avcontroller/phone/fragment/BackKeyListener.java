/*
 * Handles keys on the server-list dialog. Releasing Back clears the shared playback flag and stops
 * the fragment's scanner when that scanner's enabled flag is false. It then closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener
implements DialogInterface.OnKeyListener {

    BackKeyListener(final ServerListFragment browseFrag) {
        browseFragment = browseFrag;
    }

    @Override
    public final boolean onKey(final DialogInterface dialogInterface, final int action, final KeyEvent keyEvent) {
        boolean result = false;

        // Acts once per press, on release (ACTION_UP is 1) of the Back key (code 4), which arrives
        // in the second parameter; other events return false and get default handling.
        if (1 == keyEvent.getAction() && action == 4) {
            PlaybackState.isActive = false;

            if (browseFragment.dataLoader != null && !browseFragment.dataLoader.enabled) {
                browseFragment.dataLoader.stop();
            }
            browseFragment.dismiss();
            result = true;
        }
        return result;
    }

    final ServerListFragment browseFragment;
}
