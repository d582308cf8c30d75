/*
 * Handles a pick from an options dialog whose rows are given by the options list. A date, alphabet
 * or recent key resets the owner's stored count, layer, current and size state, shows progress and
 * sends that key through presenter.sendRequest. The account-setting entry, matched against a
 * localized string, opens AccountManageFragment with the owner's control URL, zone number and
 * service id. The options dialog is dismissed afterwards in every case, including a null or
 * unknown option.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.R;

import java.util.List;

final class SortMenuItemClickListener implements AdapterView.OnItemClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;
    /**
     * One key or label per dialog row; a null entry skips straight to the dismiss.
     */
    final List options;

    SortMenuItemClickListener(ListBrowseFragment3 listBrowseFragment3, List options) {
        owner = listBrowseFragment3;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long id) {
        // The tapped dialog row i indexes options directly.
        String option = (String) options.get(i);
        if (option != null) {
            if (option.equals("date")) {
                // The date, alphabet and recent branches run the same four reset calls in the
                // same order, then show progress and send their sort key.
                ListBrowseFragment3.resetLastCount(owner);
                ListBrowseFragment3.resetLastLayer(owner);
                ListBrowseFragment3.resetLastCurrent(owner);
                ListBrowseFragment3.resetLastSize(owner);
                owner.progressView.setVisibility(View.VISIBLE);
                owner.presenter.sendRequest("date");
            } else if (option.equals("alphabet")) {
                ListBrowseFragment3.resetLastCount(owner);
                ListBrowseFragment3.resetLastLayer(owner);
                ListBrowseFragment3.resetLastCurrent(owner);
                ListBrowseFragment3.resetLastSize(owner);
                owner.progressView.setVisibility(View.VISIBLE);
                owner.presenter.sendRequest("alphabet");
            } else if (option.equals("recent")) {
                ListBrowseFragment3.resetLastCount(owner);
                ListBrowseFragment3.resetLastLayer(owner);
                ListBrowseFragment3.resetLastCurrent(owner);
                ListBrowseFragment3.resetLastSize(owner);
                owner.progressView.setVisibility(View.VISIBLE);
                owner.presenter.sendRequest("recent");
            } else if (option.equals(owner.getString(R.string.text_account_setting))) {
                Bundle bundle = new Bundle();
                bundle.putString("key_control_url", owner.controlUrl);
                bundle.putInt("key_zone_num", owner.zoneNum);
                bundle.putString("service_id", owner.serviceId);
                AccountManageFragment accountFragment = new AccountManageFragment();
                accountFragment.setArguments(bundle);
                // The account dialog is shown through the owner's fragment manager under the tag
                // AccountManage.
                accountFragment.show(owner.getFragmentManager(), "AccountManage");
            }
        }
        // This runs after every branch, so the options dialog also closes once the account dialog
        // is opened.
        owner.actionDialog.dismiss();
    }
}
