package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK button of the expired-account dialog: opens the service's account page when one is known,
 * then closes the dialog. A null URL only closes it.
 */
final class OpenUrlClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final String url;

  OpenUrlClickListener(AccountManageFragment fragment, String url)
  {
    this.fragment = fragment;
    this.url = url;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.url != null)
    {
      this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
    }
    dialog.dismiss();
  }
}
