/*
 * Handles taps on MenuFragment's grid. The tapped position indexes the fragment's items list, and
 * that entry's description is sent to the device through the fragment's remote for the active tab.
 * Input taps also set flags on the Main activity and may start the Surround AI manager for a sub
 * source. Scene taps are tracked unless analytics are disabled. Afterwards the fragment removes
 * itself, except on the DSP tab, where the menu stays open.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.phone.activity.Main;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MenuFragment menuFragment;
    MenuItemClickListener(MenuFragment parent) {
    	this.menuFragment = parent;
    }
    
    /**
     * Applies the zone, input, DSP or scene selection of the clicked item for the
     * current tab, then closes the menu unless the DSP tab is shown.
     */
    @Override
	public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        switch (menuFragment.currentTab) {
        case 0: // zone control
            menuFragment.remote.selectZone(i);
            break;
        case 1: // Input sources
        {
            // needsRefresh ends up false only when inputs are not supported and something is
            // playing; the other two branches set it to true.
            if (menuFragment.remote.isInputSupported())
                ((Main) menuFragment.getActivity()).needsRefresh = true;
            else if (menuFragment.remote.isPlaying())
                ((Main) menuFragment.getActivity()).needsRefresh = false;
            else 
                ((Main) menuFragment.getActivity()).needsRefresh = true;
            String inputName = ((GridItem) menuFragment.items.get(i)).getDescription();
            Integer nameId = DisplayLookup.getInputCode(inputName);
            // For code 9, the activity's pushCastStatus is reset to 0; this is the flag
            // refreshSelection checks before deselecting every item.
            if (nameId == 9) {
                ((Main) menuFragment.getActivity()).pushCastStatus = 0;
            }
            if (SourceNameMap.getInstance() != null) {
                // The device gets the base id. A sub id, when present, also starts the Surround AI
                // manager.
                menuFragment.remote.selectInput(SourceNameMap.baseName(inputName));
                String inputName2 = SourceNameMap.subName(inputName);
                if (menuFragment.surroundAiManager != null && inputName2 != null) {
                    menuFragment.surroundAiManager.start(menuFragment.getActivity(), inputName2);
                }
            } else {
                menuFragment.remote.selectInput(inputName);
            }
            break;
        }
        case 2: // dsp
            String dspName = ((GridItem) menuFragment.items.get(i)).getDescription();
            menuFragment.remote.selectDsp(dspName);
            // Selecting the surround decoder mode that is already active refreshes the DSP state
            String surroundDecoder1 = "Surround Decoder";
            String surroundDecoder2 = "Surround Decode";
            // Both spellings are checked. The parameter editor is refreshed only when the current
            // program is one of them and equals the tapped id.
            if( surroundDecoder1.equals(menuFragment.remote.getSoundProgram())
            ||  surroundDecoder2.equals(menuFragment.remote.getSoundProgram())
            ){
                if( dspName.equals(menuFragment.remote.getSoundProgram()) ){
                    menuFragment.remote.refreshParameterEditor();
                }
            }
            break;
        case 3: // scene
            String scene = ((GridItem) menuFragment.items.get(i)).getDescription();
            menuFragment.remote.selectScene(scene);

            if(!menuFragment.remote.isAnalyticsDisabled()) {
                menuFragment.inputRenamer.trackScene(scene);
            }
            break;
        }
        
        // then hide the menu
        if (menuFragment.currentTab != 2) { // If not DSP screen
            android.support.v4.app.FragmentTransaction tran = menuFragment.getFragmentManager().beginTransaction();
            // Animations are set only on API 11 and later, but the removal happens on every
            // version.
            if (android.os.Build.VERSION.SDK_INT >= 11)
                tran.setCustomAnimations(R.anim.activity_to_upperside, R.anim.activity_to_bottomside);
            tran.remove(menuFragment).commit();
        }
    }
}
