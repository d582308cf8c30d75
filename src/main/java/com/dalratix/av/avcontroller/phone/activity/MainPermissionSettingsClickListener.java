package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Settings button of the storage-permission dialog: opens this app's system settings page, where
 * a permission refused for good can be granted again.
 */
final class MainPermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainPermissionSettingsClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.main.getPackageName(), null));
        this.main.startActivity(intent);
        dialog.dismiss();
    }
}
