/*
 * Acts on a tap in a menu grid. The dialog is removed first, then menuType selects the action,
 * using either the tapped position as a zone index or the tapped GridItem's description as an
 * input, DSP or scene key.
 */
package com.dalratix.av.avcontroller.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.icons.AppSettings;

final class DialogItemClickListener implements AdapterView.OnItemClickListener {
	
	// PreferenceActivity instance callback.
	final PreferenceActivity activity;

	DialogItemClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.activity.removeDialog(this.activity.menuType);
		switch (this.activity.menuType) {
		// Zone select menu item
		case 0: {
			AppSettings.selectZone(position);
			break;
		}
		// Input select menu item
		case 1: {
			AppSettings.selectInput(((GridItem)this.activity.items.get(position)).getDescription());
			break;
		}
		// DSP Program select menu item
		case 2: {
			String selectedProgram = ((GridItem)this.activity.items.get(position)).getDescription();
			AppSettings.selectDsp(selectedProgram);
			// The parameter editor refreshes only when the current sound program is one of the two
			// Surround Decoder names and the chosen program equals it.
			if ((("Surround Decoder".equals(AppSettings.getSoundProgram())) || ("Surround Decode".equals(AppSettings.getSoundProgram()))) && (selectedProgram.equals(AppSettings.getSoundProgram()))) {
				AppSettings.refreshParameterEditor();
			}
			break;
		}
		// Scene menu item
		case 3:
			AppSettings.selectScene(((GridItem)this.activity.items.get(position)).getDescription());
		}
	}
}
