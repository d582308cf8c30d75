/*
 * Handles taps in AccountManageFragment's list. A row inside accounts selects that entry by its
 * id, and a row past the end is the add action, capped at 8 accounts.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.model.AccountEntry;

final class ItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final AccountManageFragment fragment;

  ItemClickListener2(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (position < this.fragment.accounts.size())
    {
      int i = ((AccountEntry)this.fragment.accounts.get(position)).id;
      AccountManageFragment.selectAccount(this.fragment, i);
      return;
    }
    // E.g. with 8 accounts a tap at position 8 shows error dialog 28673/106 instead of the add
    // dialog, while 7 accounts still opens it.
    if (this.fragment.accounts.size() < 8)
    {
      AccountManageFragment.showAddAccountDialog(this.fragment);
      return;
    }
    this.fragment.showErrorDialog(28673, 106);
  }
}
