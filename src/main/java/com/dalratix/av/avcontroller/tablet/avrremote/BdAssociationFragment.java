/*
 * Displays each stored pairing between a controller device and a mapped device as one list row.
 * The user can remove a row or open NewCombinationFragment to add one. onResume fetches the
 * PairingStore singleton, then rebuilds the rows from every paired controller's stored DeviceMap.
 * Row clicks go to ItemClickListener, and its confirm path, DeleteConfirmListener2, reaches back
 * into this fragment's package-private settingsStore, adapter and updateVisibility, so those
 * members must stay visible within the package.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceMap;
import com.dalratix.av.avcontroller.icons.PairingStore;

/**
 * Lists the stored BD associations and lets the user add or delete them.
 */
public final class BdAssociationFragment
    extends Fragment
    implements View.OnClickListener {

    // references to UI elements
    private View rootView;
    /**
     * Hidden by updateVisibility whenever either device count in PairingStore is zero.
     */
    private View addButton;
    // the add button is shown only when both device counts are nonzero
    final void updateVisibility() {
        // Both are null until onCreateView and onResume() have run, and the method can be called before
        // either has.
        if ((null != settingsStore) &&
            (null != addButton)) {
            // The counts are read from static PairingStore methods on each call, so visibility
            // follows the store's current state rather than the rows in this list.
            if ((PairingStore.getPrimaryCount() != 0) &&
                (PairingStore.getSecondaryCount() != 0)) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }
    private ListView listView;

    // the listview administration
    AssociatedDeviceAdapter adapter;
    /**
     * Row data handed to the adapter in onCreateView; onResume appends AssociatedDevicePair
     * entries to this list and then notifies the adapter.
     */
    private List items;

    // used to load and delete pairings
    PairingStore settingsStore = null;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tablet_setting_bd_association, null);

        addButton = rootView.findViewById(R.id.btn_setting_new_combination);
        addButton.setOnClickListener(this);
        
        items = new ArrayList();
        adapter = new AssociatedDeviceAdapter(getActivity(), items);
        listView = (ListView)rootView.findViewById(R.id.list_setting_associated);
        listView.setAdapter(adapter);
        // The listener keeps a reference to this fragment so the delete path can update the store,
        // the list and the add button.
        listView.setOnItemClickListener(new ItemClickListener(this));

        // make the background transparent
        rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The store is fetched and given a context on the first resume only; later resumes reuse
        // it.
        if (null == settingsStore) {
            settingsStore = PairingStore.getInstance();
            settingsStore.setContext(getActivity());
        }

        // The list is rebuilt from storage each time onResume() runs.
        adapter.clear();
        // Rows are grouped by controller. For each paired controller, its map is loaded by UDN,
        // and each key becomes one row of controller, mapped device and key. Example: a controller
        // whose map holds two keys yields two rows, and one with no stored pairing yields none.
        for (int i = 0; i < PairingStore.getPairedCount(); i ++) {
            DeviceInfo controller = (DeviceInfo) PairingStore.getPairedList().get(i);
            DeviceMap pairMap = settingsStore.loadPairing(controller.getUdn());
            if (null != pairMap) {
                if (null != pairMap) {
                    // The keys are copied into an array first, so the inner loop walks a fixed
                    // snapshot of them.
                    String[] playbackMacs = (String[]) pairMap.getKeys().toArray(new String[0]);

                    for (int j = 0; j < playbackMacs.length; j++) {
                        String mac = playbackMacs[j];
                        DeviceInfo playback = pairMap.getDevice(playbackMacs[j]);
                        AssociatedDevicePair pair = new AssociatedDevicePair(controller,
                                                                             playback,
                                                                             mac);
                        items.add(pair);
                    }
                }
            }
        }
        // Runs after settingsStore is set, so the add button's visibility is reapplied on every
        // resume.
        updateVisibility();
        adapter.notifyDataSetChanged(); 
    }
    
    // release the view tree
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(rootView);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_setting_new_combination:
            // Re-checks the counts, so a click does nothing unless both are positive.
            if ((PairingStore.getPrimaryCount() > 0) &&
                (PairingStore.getSecondaryCount() > 0)) {
                // create the new instance of fragment
                NewCombinationFragment createFragment = new NewCombinationFragment();
        
                // show it in the child container
                getFragmentManager().beginTransaction().replace(R.id.tablet_settting_child_container, createFragment).commit();
            }
            break;
        }
    }
}
