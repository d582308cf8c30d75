/*
 * Turns a tap on the popup's grid into a command on the owning fragment's remote, reading the
 * fragment's mode, items, notifier and tracker through package-private fields. Mode 0 selects a
 * zone, 1 an input, 2 a DSP program and 3 a scene; any other mode does nothing.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/** Handles clicks on menu grid items, dispatching on the popup's mode. */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Fields are read at click time, so each click sees the items list as the last rebuildItems
     * left it.
     */
    final InputPopupFragment owner;

    GridItemClickListener(InputPopupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // position indexes only visible items, so each case reads the item's description; for
        // mode 0 that is the zone number.
        switch (owner.mode) {
            case 0:
                owner.remote.selectZone(Integer.parseInt(((GridItem) owner.items.get(position)).getDescription()));
                break;
            case 1:
                final String source = ((GridItem) owner.items.get(position)).getDescription();
                int inputCode = DisplayLookup.getInputCode(source).intValue();
                // An input code of 9 sets the activity's playMode to 0. refreshSelection clears
                // every highlight only while playMode is 1, so after this the chosen input can be
                // highlighted again.
                if (inputCode == 9) {
                    ((Tablet_Main) owner.getActivity()).playMode = 0;
                }
                // With a SourceNameMap, the stored description is split: its base name goes to the
                // remote, and its sub name, if any, goes to the notifier.
                if (SourceNameMap.getInstance() != null) {
                    owner.remote.selectInput(SourceNameMap.baseName(source));
                    final String subName = SourceNameMap.subName(source);
                    if (owner.remoteNameNotifier != null && subName != null) {
                        owner.remoteNameNotifier.start(owner.getActivity(), subName);
                    }
                } else {
                    owner.remote.selectInput(source);
                }
                break;
            case 2:
                final String dspName = ((GridItem) owner.items.get(position)).getDescription();
                owner.remote.selectDsp(dspName);
                // The parameter editor is refreshed only when the remote reports one of the two
                // surround decoder names and that name matches the chosen program.
                if ("Surround Decoder".equals(owner.remote.getSoundProgram())
                    || "Surround Decode".equals(owner.remote.getSoundProgram())) {
                    if (dspName.equals(owner.remote.getSoundProgram())) {
                        owner.remote.refreshParameterEditor();
                    }
                }
                break;
            case 3:
                final String sceneName = ((GridItem) owner.items.get(position)).getDescription();
                owner.remote.selectScene(sceneName);
                // Scenes are recorded by the tracker only outside demo mode.
                if (!owner.remote.isDemoMode())
                    owner.inputHistory.trackScene(sceneName);
                break;
            default:
                break;
        }

        boolean fixed = owner.fixed;
    }
}
