package com.dalratix.av.avcontroller.phone.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DeviceSelectMarketClickListener implements DialogInterface.OnClickListener {
    final DeviceSelectParent deviceSelect;

    DeviceSelectMarketClickListener(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException. It is caught and ignored here.
        Uri uri = Uri
            .parse("market://details?id=your.app.package");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            this.deviceSelect.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app handles the market scheme on this device
        }
    }
}
