/*
 * Dialog click listener that closes the dialog it is attached to on any button press, whatever the
 * whichButton value.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final Tablet_SettingParent settingParent;

    DismissClickListener(Tablet_SettingParent parent) {
        settingParent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }


}
