package com.dalratix.av.avcontroller.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Subscribe" button of the Deezer skip-limit dialog: opens the Deezer subscription page that the
 * account screen links to (AccountManageFragment, help text for "deezer") and closes the dialog.
 */
final class DeezerSubscribeListener implements DialogInterface.OnClickListener {
  final ServiceEventPresenter owner;

  DeezerSubscribeListener(ServiceEventPresenter owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    intent.setData(Uri.parse("http://dzr.fm/airable"));
    this.owner.context.startActivity(intent);
    dialog.dismiss();
  }
}
