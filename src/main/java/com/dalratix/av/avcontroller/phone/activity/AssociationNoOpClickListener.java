/*
 * Dialog button handler for the association screen whose click does nothing; it keeps a reference
 * to the activity but never reads it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

class AssociationNoOpClickListener implements DialogInterface.OnClickListener {

    final SettingBDassociation settingBdAssociation;

    AssociationNoOpClickListener(SettingBDassociation settingBDassociation) {
        this.settingBdAssociation = settingBDassociation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
