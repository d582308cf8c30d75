/*
 * Handles taps and long presses on rows of the browse list. A tap on an item with cdsClass 4
 * starts playback by sending a URI built from the server UUID and the path of row indices. A tap
 * on other items descends into them by pushing the current level onto the dialog's per-layer
 * arrays and loading the child's items. A long press only shows the item's title in a toast.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.NetworkUtils;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/** Item short- and long-click listener for an item
 * in the list.
 * */
final class ItemClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final ListBrowseDialog outer;

    private ItemClickListener(ListBrowseDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if (NetworkUtils.isWifiEnabled(outer.getActivity())) {
            ListView listview = (ListView) adapterview;
            BrowseItem item = (BrowseItem) listview.getItemAtPosition(i);
            String title;

            // Placeholder rows that are not loaded yet have a null objectId, so tapping them does
            // nothing.
            if (item.getObjectId() != null) {
                if (item.getCdsClass() == 4) {
                    // The path is the chain of tapped row indices from the top level; for example,
                    // tapping row 3 at a level whose path is "/0/2" gives "/0/2/3".
                    title = (new StringBuilder()).append(outer.paths[outer.layer]).append("/").append(i).toString();
                    String uri = (new StringBuilder()).append("ymap://DLNA_DMP@").append(outer.serverUuid).append(title).toString();
                    AppSettings.sendSurroundName(uri);
                    PlaybackState.isActive = true;
                    final ServerListFragment serverListFragment = (ServerListFragment) outer.getFragmentManager().findFragmentByTag("ServerList");
                    if (serverListFragment != null) {
                        serverListFragment.dismiss();
                    }
                    outer.dismiss();
                } else if (item.getCdsClass() == 5 || outer.layer >= 7) {
                    return;
                } else {
                    // The current level's scroll position, objectId and cdsClass are stored at the
                    // old layer index before incrementing, so going back can restore them; the new
                    // level starts at the top.
                    outer.selections[outer.layer] = listview.getFirstVisiblePosition();
                    outer.parentObjectIds[outer.layer] = outer.objectId;
                    outer.parentCdsClasses[outer.layer] = outer.cdsClass;
                    outer.layer += 1;
                    outer.selections[outer.layer] = 0;
                    outer.paths[outer.layer] = (new StringBuilder()).append(outer.paths[outer.layer - 1]).append("/").append(i).toString();
                    outer.objectId = item.getObjectId();
                    outer.cdsClass = item.getCdsClass();
                    outer.pathTitles[outer.layer] = item.getTitle();
                    outer.loadingDialog = new CustomProgressDialog(outer.getActivity());
                    outer.loadingDialog.setCancelable(true);
                    outer.loadingDialog.setOnCancelListener(outer);
                    outer.loadingDialog.show();
                    outer.loadItems(0, true, outer.layer);
                    return;
                }
            }
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        ListView listview = (ListView) adapterview;
        BrowseItem item = (BrowseItem) listview.getItemAtPosition(i);
        Toast.makeText(outer.getActivity(), item.getTitle(), Toast.LENGTH_SHORT).show();
        return true;
    }

    ItemClickListener(ListBrowseDialog dialog, byte byte0) {
        this(dialog);
    }
}
