package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.model.AccountEntry;

/**
 * A long press on an existing entry hands it to showRemoveAccountDialog. The add row and beyond are ignored.
 */
final class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final AccountManageFragment fragment;

  ItemLongClickListener(AccountManageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    if (position < this.fragment.accounts.size())
      AccountManageFragment.showRemoveAccountDialog(this.fragment, (AccountEntry)this.fragment.accounts.get(position));
    // Always consumes the long press, so no ordinary click follows.
    return true;
  }
}
