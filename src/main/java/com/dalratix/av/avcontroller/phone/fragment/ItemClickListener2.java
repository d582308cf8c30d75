package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.model.AccountEntry;

/**
 * Positions below the account count are existing entries. The row after them adds one, capped at 8
 * accounts.
 */
final class ItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final AccountManageFragment fragment;

  ItemClickListener2(AccountManageFragment paramAccountManageFragment)
  {
    this.fragment = paramAccountManageFragment;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (paramInt < this.fragment.accounts.size())
    {
      int i = ((AccountEntry)this.fragment.accounts.get(paramInt)).id;
      AccountManageFragment.selectAccount(this.fragment, i);
      return;
    }
    // For example, with 8 accounts already, the add row shows an error dialog instead.
    if (this.fragment.accounts.size() < 8)
    {
      AccountManageFragment.showAddAccountDialog(this.fragment);
      return;
    }
    this.fragment.showErrorDialog(28673, 106);
  }
}
