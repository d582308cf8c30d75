/*
 * Dialog button for Rename that does nothing; the AlertDialog still closes after the click.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

final class RenameNoOpClickListener implements DialogInterface.OnClickListener {
    final Rename rename;

    RenameNoOpClickListener(Rename rename) {
        this.rename = rename;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
    }
}
