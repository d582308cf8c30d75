/*
 * Shows one editable list whose InputEditAdapter reports each user change back through the
 * ListActionCallback methods, which store it in AppPrefs or AppSettings. onCreate reads the list
 * kind into tag, onCreateDialog builds rows, adapter and title, and onResume fills rows through
 * refreshList, so refreshList depends on onCreateDialog having run first. setLabel, setStringValue
 * and setFlag then call refresh; setLabelWithColor and setIntValue do not. rows is the adapter's
 * own backing list, so every rebuild edits it in place and ends with notifyDataSetChanged.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.InputEditAdapter;
import com.dalratix.av.avcontroller.adapter.InputRow;
import com.dalratix.av.avcontroller.adapter.ListActionCallback;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.phone.activity.Main;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone editor for the names, icons, visibility and order of zones (select_tag 0), inputs (1),
 * DSP programs (2) and scenes (3), opened from the menus' user-setting button under the tag
 * "InputEdit". It follows the tablet's InputEditFragment; after each change the open menu and the
 * main page are refreshed.
 */
public final class InputEditDialog extends BaseDialogFragment implements View.OnClickListener,
	ListActionCallback {

	/**
	 * Stays 0 when no arguments are given; it also indexes the four-entry titles array, so it must
	 * lie between 0 and 3.
	 */
	private int tag;
	private ListView listView;
	/**
	 * Assigned only in onCreateDialog and shared with the adapter; refreshList clears and refills
	 * this same object.
	 */
	private List rows;
	private InputEditAdapter adapter;

	/**
	 * Puts the items of list2 missing from list1 in front of list1, e.g. list1 [B, A] and list2
	 * [A, B, C] give [C, B, A]. If either list is null the other is returned.
	 */
	private static ArrayList mergeLists(ArrayList list1, ArrayList list2) {
		if (list1 == null) return list2;
		if (list2 == null) return list1;
		// Starts from all of list2 and strikes what list1 already holds; remove drops only the
		// first equal item, so a duplicate in list2 can remain. When both arguments are the same
		// list everything is struck and list1 comes back unchanged.
		ArrayList result = new ArrayList();
		result.addAll(list2);
		for (int i = 0; i < list1.size(); i++) {
			result.remove(list1.get(i));
		}
		// list1 is modified in place and returned rather than copied.
		if (result.size() > 0) list1.addAll(0, result);
		return list1;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments tag keeps 0, the zone list.
		if (getArguments() != null) {
			tag = getArguments().getInt("select_tag", 0);
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		contentView = getActivity().getLayoutInflater().inflate(R.layout.tablet_inputedit, null);
		listView = (ListView) findChildView(R.id.listView_tablet_inputedit);
		// rows must exist before the adapter, which is built on this same list object.
		rows = new ArrayList();
		adapter = new InputEditAdapter(getActivity(), R.layout.tablet_inputedit_row, rows);
		adapter.setListener(this);
		// remote may still be null here; onResume sets it again and only then loads the rows.
		adapter.setDeviceSource(remote);
		listView.setAdapter(adapter);
		TextView titleView = (TextView) findChildView(R.id.title_inputedit);
		int[] titles = {R.string.text_main_zone, R.string.text_main_input, R.string.text_main_dsp, R.string.text_main_scene};
		// tag picks one of the four titles by index.
		titleView.setText(titles[tag]);
		((ImageView) findChildView(R.id.btn_tablet_inputedit_back)).setOnClickListener(this);
		return createDialog();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Without a remote no rows are loaded and the list stays as it was.
		if (remote != null) {
			adapter.setDeviceSource(remote);
			refreshList();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Lets the adapter dismiss its dialogs when the screen pauses.
		adapter.dismissDialogs();
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btn_tablet_inputedit_back) {
			dismiss();
		}
	}

	/**
	 * Reloads this list, then the menu that opened it (tag "Zone", "Input", "Dsp" or "Scene") and
	 * the main page texts.
	 */
	private void refresh() {
		refreshList();
		// Only the two known menu types are refreshed; any other fragment in the container is left
		// alone.
		Fragment menu = getFragmentManager().findFragmentById(R.id.layout_main_menu_countainer);
		if (menu instanceof ZoneMenuFragment) {
			((ZoneMenuFragment) menu).refreshZoneList();
		} else if (menu instanceof MenuFragment) {
			((MenuFragment) menu).loadItems();
		}
		// Page 0 of the main pager is redrawn only when it is a MainPageFragment.
		Fragment page = ((Main) getActivity()).pagerAdapter.getItem(0);
		if (page instanceof MainPageFragment) {
			((MainPageFragment) page).updateZoneText();
			((MainPageFragment) page).updateInputView();
			((MainPageFragment) page).updateDspView();
		}
	}

	@Override
	public final void setLabel(int labelItem, String label) {
		AppPrefs.setZoneIcon(getActivity(), AppSettings.getCurrentDevice().getUdn(), labelItem, label);
		refresh();
	}

	@Override
	public final void setLabelWithColor(int labelItem, String label, int color) {
		// Only stores the value; unlike setLabel, no refresh follows.
		AppSettings.storeLabelColor(label, labelItem, color);
	}

	@Override
	public final void setIntValue(String key, int value) {
		AppSettings.storeInt(key, value);
		// The input list read after the icon carries it; its reply refreshes this list.
		AppSettings.requestInputInfo();
	}

	/**
	 * Scene names go to the device (128 bytes) when it supports them, else into a local title per
	 * zone; input names go to the device (64 bytes) when supported, else into a local title. A
	 * null value resets the name.
	 */
	@Override
	public final void setStringValue(String key, String value) {
		String deviceId = AppSettings.getCurrentDevice().getUdn();
		// Scenes store names per current zone; for example, on a device with scene names, a long
		// name is passed through trimToByteLimit with 128 before it is stored on the device.
		if (tag == 3) {
			if (AppSettings.isSceneNameSupported()) {
				AppSettings.storeLabel(key, AppSettings.getCurrentZone(),
						(value != null) ? StringUtils.trimToByteLimit(128, value) : "");
			} else {
				AppPrefs.setEditTitle(getActivity(), deviceId, AppSettings.getCurrentZone(), key, value);
			}
		} else if (tag != 0 && AppSettings.isInputNameSupported()) {
			// Zones (tag 0) never reach this branch, so zone names always stay local.
			AppSettings.storeString(key, (value != null) ? StringUtils.trimToByteLimit(64, value) : "");
		} else {
			// Local titles for zones, inputs and DSP programs all use zone 0, keyed by the row
			// key.
			AppPrefs.setEditTitle(getActivity(), deviceId, 0, key, value);
		}
		refresh();
	}

	/**
	 * Scene visibility is kept per zone; all other lists share zone 0.
	 */
	@Override
	public final void setFlag(String key, boolean value) {
		String deviceId = AppSettings.getCurrentDevice().getUdn();
		AppPrefs.setInputVisibility(getActivity(), deviceId, (tag == 3) ? AppSettings.getCurrentZone() : 0, key, value);
		refresh();
	}

	/**
	 * Rebuilds the rows of this dialog's list in the stored order; entries the device no longer
	 * reports are left out and new ones go in front.
	 */
	public final void refreshList() {
		String deviceId = AppSettings.getCurrentDevice().getUdn();
		// May be null, in which case the device's own order is used as the order list.
		ArrayList orderList = AppPrefs.getSortedList(getActivity(), deviceId, AppSettings.getCurrentZone(), tag);
		// Each case rebuilds rows only when its data is ready; otherwise rows keep their previous
		// content and only notifyDataSetChanged runs.
		switch (tag) {
			case 0:
				// Zone rows keep the device order and ignore orderList; row i uses key
				// String.valueOf(i) for its title and icon, while visibility is read by the zone's
				// original name.
				if (AppSettings.isZoneMenuAvailable()) {
					rows.clear();
					ArrayList src = AppSettings.getZoneList();
					if (src != null) {
						for (int i = 0; i < src.size(); i++) {
							String oldName = (String) src.get(i);
							String newName = AppPrefs.getEditTitle(getActivity(), deviceId, 0, String.valueOf(i));
							if (newName == null) newName = oldName;
							rows.add(new InputRow(AppPrefs.getInputVisibility(getActivity(), deviceId, 0, oldName),
									AppPrefs.getZoneIcon(getActivity(), deviceId, i), newName, String.valueOf(i)));
						}
					}
					adapter.setSelectable(false);
					adapter.setEditable(false);
					adapter.setZoneEditable(false);
					adapter.setZoneSelectable(false);
				}
				break;
			case 1:
				if (AppSettings.isInputStatusReady()) {
					rows.clear();
					SourceNameMap map = SourceNameMap.getInstance();
					// SourceNameMap entries take precedence; the device input list is only the
					// fallback.
					ArrayList src = map.getEntries();
					if (src == null) src = AppSettings.getInputList();
					if (orderList == null) orderList = src;
					// Example: stored order [tuner, net] and reported [net, tuner, usb] merge to
					// [usb, tuner, net]; entries missing from src are then skipped by the contains
					// check.
					orderList = mergeLists(orderList, src);
					if (orderList != null) {
						for (int i = 0; i < orderList.size(); i++) {
							String sourceStr = (String) orderList.get(i);
							if (src.contains(sourceStr)) {
								String oldName = SourceNameMap.baseName(sourceStr);
								// Display name priority: the device label, then a string resource
								// when DisplayLookup has one for it, then a saved local title,
								// which wins over both.
								String newName = AppSettings.getInputLabel(oldName);
								int resId = DisplayLookup.getTextResource(newName);
								if (resId != 0) newName = getString(resId);
								String extra = AppPrefs.getEditTitle(getActivity(), deviceId, 0, oldName);
								if (extra != null) newName = extra;
								String sub = SourceNameMap.subName(sourceStr);
								// The icon is looked up by the sub name when there is one, else by
								// the full entry.
								int icon = AppSettings.getInputIcon((sub == null) ? sourceStr : sub);
								rows.add(new InputRow(AppPrefs.getInputVisibility(getActivity(), deviceId, 0, sourceStr),
										icon, newName, sourceStr));
							}
						}
					}
					adapter.setSelectable(true);
					adapter.setEditable(true);
					// The 64-byte limit matches the one setStringValue applies to input names.
					if (AppSettings.isInputNameSupported()) {
						adapter.setMaxBytes(64);
						adapter.setZoneIndex(AppSettings.getCurrentZone());
					}
					if (AppSettings.hasInputIcon()) adapter.setZoneSelectable(true);
				}
				break;
			case 2:
				if (AppSettings.isDspStatusReady()) {
					rows.clear();
					ArrayList src = AppSettings.getDspList();
					// Straight is appended to the reported list, so it can be ordered and hidden
					// like the other programs.
					if (AppSettings.hasStraightMode()) src.add("Straight");
					if (orderList == null) orderList = src;
					orderList = mergeLists(orderList, src);
					for (int i = 0; i < orderList.size(); i++) {
						String dspId = (String) orderList.get(i);
						if (src.contains(dspId)) {
							// The DSP id doubles as its name unless a string resource or a local
							// title replaces it.
							String newName = dspId;
							int resId = DisplayLookup.getTextResource(newName);
							if (resId != 0) newName = getString(resId);
							String extra = AppPrefs.getEditTitle(getActivity(), deviceId, 0, dspId);
							if (extra != null) newName = extra;
							rows.add(new InputRow(AppPrefs.getInputVisibility(getActivity(), deviceId, 0, dspId),
									AppSettings.getDspIcon(dspId), newName, dspId));
						}
					}
					adapter.setSelectable(true);
					adapter.setEditable(false);
					adapter.setZoneEditable(false);
					adapter.setZoneSelectable(false);
				}
				break;
			case 3:
				if (AppSettings.isPendingRefresh()) {
					rows.clear();
					ArrayList src = AppSettings.getSceneList();
					if (orderList == null) orderList = src;
					orderList = mergeLists(orderList, src);
					if (orderList != null) {
						for (int i = 0; i < orderList.size(); i++) {
							String sceneId = (String) orderList.get(i);
							if (src.contains(sceneId)) {
								// Scene titles and visibility are read for the current zone,
								// unlike the other lists; a local title wins over the device's
								// scene label.
								String name = AppPrefs.getEditTitle(getActivity(), deviceId, AppSettings.getCurrentZone(), sceneId);
								if (name == null) name = AppSettings.getSceneLabel(sceneId);
								rows.add(new InputRow(AppPrefs.getInputVisibility(getActivity(), deviceId, AppSettings.getCurrentZone(), sceneId),
										AppSettings.getInputIcon(sceneId), name, sceneId));
							}
						}
					}
					adapter.setSelectable(true);
					adapter.setEditable(false);
					// The 128-byte limit matches the one setStringValue applies to scene names.
					if (AppSettings.isSceneNameSupported()) {
						adapter.setMaxBytes(128);
						adapter.setZoneIndex(AppSettings.getCurrentZone());
					}
					if (AppSettings.hasSceneIcon()) adapter.setZoneEditable(true);
				}
				break;
		}
		adapter.notifyDataSetChanged();
	}
}
