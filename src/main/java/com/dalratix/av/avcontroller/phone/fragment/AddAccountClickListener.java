package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Add button of the add-account dialog: signs the entered account in, like the sign-in button of
 * the screen, when both fields are filled and the zone is idle. The dialog closes either way.
 */
final class AddAccountClickListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final EditText usernameField;
  final EditText passwordField;

  AddAccountClickListener(AccountManageFragment fragment, EditText usernameField, EditText passwordField)
  {
    this.fragment = fragment;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.fragment.serviceId != null && !this.fragment.zone.busy && this.usernameField.length() > 0 && this.passwordField.length() > 0)
    {
      this.fragment.showProgress();
      AccountManageFragment.markSignInPending(this.fragment);
      this.fragment.controlSource.signIn(this.fragment.controlUrl, this.fragment.zoneNum, this.fragment.serviceId, this.usernameField.getText().toString(), this.passwordField.getText().toString());
    }
    dialog.dismiss();
  }
}
