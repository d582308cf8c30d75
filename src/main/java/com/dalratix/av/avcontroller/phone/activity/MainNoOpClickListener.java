/*
 * Dialog button for Main that does nothing; the AlertDialog closes itself after the click.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class MainNoOpClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainNoOpClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
