/*
 * Confirm handler for a text input dialog. Text that passes StringUtils.isEmailAddress goes to
 * registerAccount with the control URL, zone and service id, and the dialog closes; any other text
 * sends nothing, and this method leaves the dialog open.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dalratix.av.avcontroller.dialogs.StringUtils;

final class TextInputConfirmListener
  implements DialogInterface.OnClickListener
{
  final AccountManageFragment fragment;
  final EditText input;

  TextInputConfirmListener(AccountManageFragment fragment, EditText input)
  {
    this.fragment = fragment;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (StringUtils.isEmailAddress(this.input.getText().toString()))
    {
      this.fragment.controlSource.registerAccount(this.fragment.controlUrl, this.fragment.zoneNum, this.fragment.serviceId, this.input.getText().toString());
      dialog.dismiss();
    }
  }
}
