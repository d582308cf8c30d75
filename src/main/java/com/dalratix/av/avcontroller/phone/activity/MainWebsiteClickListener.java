/*
 * Dialog button for Main that opens a fixed web page through an ACTION_VIEW intent started from
 * Main. It then cancels the dialog, which fires any cancel listener set on it.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MainWebsiteClickListener implements DialogInterface.OnClickListener {
    final Main main;

    MainWebsiteClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri location = Uri.parse("http://www.vendor.example/app/#app");
        Intent mapCall = new Intent();
        mapCall.setAction(Intent.ACTION_VIEW);
        mapCall.setData(location);
        this.main.startActivity(mapCall);
        dialog.cancel();
    }
}
