package com.dalratix.av.avcontroller.tablet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Settings button of the tablet storage-permission dialogs: opens this app's system settings page,
 * where a permission refused for good can be granted again.
 */
final class PermissionSettingsListener implements DialogInterface.OnClickListener
{
  final Activity activity;

  PermissionSettingsListener(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(intent);
    dialog.dismiss();
  }
}
