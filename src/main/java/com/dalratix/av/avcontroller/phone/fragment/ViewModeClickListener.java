package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

import java.util.List;

/**
 * Index i must fall within items, whose entries must be Strings; a null entry throws when the
 * switch runs.
 */
final class ViewModeClickListener implements DialogInterface.OnClickListener {
    final /* synthetic */ ListBrowseFragment3 owner;
    final List items;

    ViewModeClickListener(ListBrowseFragment3 listBrowseFragment3, List items) {
        owner = listBrowseFragment3;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // Toggles the layout only when the chosen mode differs from the current one
        switch ((String)items.get(i)) {
            default:
                break;
            case "grid_view":
                // toggleLayout runs only on a real mode change, so picking the current mode leaves
                // the layout as it is.
                if(!owner.gridLayout)
                    ListBrowseFragment3.toggleLayout(owner);
                break;
            case "list_view":
                if(owner.gridLayout)
                    ListBrowseFragment3.toggleLayout(owner);
                break;
        }

    }
}
