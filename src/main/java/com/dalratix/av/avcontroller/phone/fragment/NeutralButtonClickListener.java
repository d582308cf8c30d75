package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Neutral button of the create-account dialog, labelled with the service's site: opens that site
 * in the browser and closes the dialog.
 */
final class NeutralButtonClickListener
  implements View.OnClickListener
{
  final ShowListener listener;

  NeutralButtonClickListener(ShowListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.listener.serviceName));
    this.listener.fragment.startActivity(intent);
    this.listener.fragment.dialog.dismiss();
  }
}
