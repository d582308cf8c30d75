/*
 * Dialog button handler that launches a VIEW intent for a fixed web page, letting the system pick
 * the app that opens it, and then cancels the dialog.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MainOpenUrlListener implements DialogInterface.OnClickListener {
  final Tablet_Main activity;

  MainOpenUrlListener(Tablet_Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Uri uri = Uri.parse("http://www.vendor.example/streaming/#app");
    Intent intent = new Intent();
    // This action string equals Intent.ACTION_VIEW.
    intent.setAction("android.intent.action.VIEW");
    intent.setData(uri);
    activity.startActivity(intent);
    dialog.cancel();
  }
}
