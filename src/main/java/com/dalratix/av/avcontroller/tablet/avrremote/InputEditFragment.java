/*
 * Shows an editable list of the zones, sources, sound programs or scenes of the current device,
 * picking the list from the tag of the fragment in the popup container. loadList rebuilds the
 * shared rows list that the adapter displays, merging a saved user order with the device's current
 * items. The adapter reports edits back through the ListActionCallback methods, which save them
 * through AppPrefs or AppSettings and then call refresh to reload the list and any open popup.
 * Touches on the list go through a gesture detector, and a left fling or the back button removes
 * the fragment.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.InputEditAdapter;
import com.dalratix.av.avcontroller.adapter.InputRow;
import com.dalratix.av.avcontroller.adapter.ListActionCallback;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;

public final class InputEditFragment extends BaseFragment implements View.OnClickListener,
	ListActionCallback {
	
	/**
	 * Tab indices used throughout: 0 zone, 1 source, 2 sound program, 3 scene; tabTitles follows
	 * the same order.
	 */
	private static final String[] tabIds = {"0","1","2","3"};
	private String[] tabTitles = new String[4];
	
	private View rootView;
	private ListView listView;
	private TextView titleView;
	private ImageView backButton;
	/**
	 * The same list object is handed to the adapter in onCreateView, so loadList must clear and
	 * refill it in place rather than replace it.
	 */
	private List rows;
	private InputEditAdapter adapter;
	GestureDetector gestureDetector;
	float flingDistance;
	/**
	 * Holds the saved order only while loadList runs; loadList resets it to null at the end.
	 */
	private ArrayList orderList;
	
	private final View.OnTouchListener touchListener = new InputEditTouchListener(this);
	private final GestureDetector.SimpleOnGestureListener gestureListener =
		new InputEditGestureListener(this);
	
	/**
	 * Puts items of list2 that are missing from list1 in front of list1, changes list1 in place
	 * and returns it. Example: list1 [B, A] and list2 [A, B, C] leave the copy as [C], so the
	 * result is [C, B, A]. Items of list1 that list2 lacks are kept; loadList filters them out. If
	 * only one list is non-null, that list is returned unchanged.
	 */
	private static ArrayList mergeLists(ArrayList list1, ArrayList list2) {
		ArrayList result = null;
		if ((list1==null)&&(list2==null)) result=null;
		else
		if ((list1!=null)&&(list2==null)) result=list1;
		else
		if ((list1==null)&&(list2!=null)) result=list2;
		else {
			result = new ArrayList();
			result.addAll(list2);
			for (int i=0;i<list1.size();i++) { //remove list1 items from the copy of the 2nd list
				// remove(Object) drops only the first match, so a value repeated in list2 survives
				// once for each extra copy.
				result.remove(list1.get(i));
			}
			if (result.size()>0) list1.addAll(0,result); //prepend remaining
			result = list1;
		}
		return result;
	}

	/**
	 * Tags map as "Zone" to 0, "Dsp" to 2 and "Scene" to 3; no popup or any other tag gives the
	 * source tab.
	 */
	private int getCurrentTab() {
		int tab = 1; //src is default
		Fragment popupFragment = getFragmentManager().findFragmentById(R.id.popup_container);
		if (popupFragment!=null) {
			if (popupFragment.getTag().equals("Zone")) tab = 0;
			else
			if (popupFragment.getTag().equals("Dsp")) tab = 2;
			else
			if (popupFragment.getTag().equals("Scene")) tab = 3;
		}
		return tab;
	}

	private void refresh() {
		loadList(getCurrentTab()); //reload info in case of changes
		//refresh main fragment popups, if any
		Fragment popupFragment = getFragmentManager().findFragmentById(R.id.popup_container);
		if (popupFragment!=null) {
			// An "Option" popup is left alone; "Zone" is cast to ZoneListFragment, and every other
			// tag is cast to InputPopupFragment.
			if (!popupFragment.getTag().equals("Option")) {
				if (popupFragment.getTag().equals("Zone")) 
					((ZoneListFragment)popupFragment).refreshZones();
				else
					((InputPopupFragment)popupFragment).refreshAll();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// remote is inherited from BaseFragment; without it the screen cannot work, so the hosting
		// activity is closed.
		if (remote==null) {
			getActivity().finish();
		} else {
			adapter.setDeviceSource(remote);
			loadList(getCurrentTab());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the layout's root parameters come from the container the
		// fragment is added to.
		rootView = inflater.inflate(R.layout.tablet_inputedit, null); 
		listView = ((ListView) rootView.findViewById(R.id.listView_tablet_inputedit));
		listView.setOnTouchListener(touchListener);
		rows = new ArrayList();
		// rows starts empty; nothing is shown until onResume calls loadList.
		adapter = new InputEditAdapter(getActivity(), R.layout.tablet_inputedit_row, rows);
		adapter.setListener(this);
		adapter.setDeviceSource(remote);
		listView.setAdapter(adapter);

		titleView = (TextView) rootView.findViewById(R.id.title_inputedit);
		backButton = (ImageView) rootView.findViewById(R.id.btn_tablet_inputedit_back);
		backButton.setOnClickListener(this);
		LinearLayout bg = (LinearLayout) rootView.findViewById(R.id.layout_tablet_inputedit_bg);
		// The background listener makes taps outside the list land here, where onClick ignores
		// them, instead of reaching the views behind the fragment.
		bg.setOnClickListener(this); //eliminate background click
		
		rootView.setBackgroundColor(0); //transparent
		listView.setBackgroundColor(Color.argb(0xb4,0,0,0)); //semitransparent
		
		rootView.findViewById(R.id.img_bg_slideview_header);
		
		return rootView;
	}

	public void refreshAdapter() {
		adapter.dismissDialogs();
	}

	@Override
	public void setLabel(int labelItem, String label) {
		// Saves the chosen icon for this zone index of the current device and then reloads the
		// list so the new icon shows.
		AppPrefs.setZoneIcon(getActivity(),
					AppSettings.getCurrentDevice().getUdn(),
					labelItem,
					label
				);
		refresh();
	}

	@Override
	public void setLabelWithColor(int labelItem, String label,int color) {
		// Only stores the colour; unlike setLabel this does not call refresh.
		AppSettings.storeLabelColor(label, labelItem, color);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabTitles[0] = getText(R.string.text_main_zone).toString();
		tabTitles[1] = getText(R.string.text_main_input).toString();
		tabTitles[2] = getText(R.string.text_main_dsp).toString();
		tabTitles[3] = getText(R.string.text_main_scene).toString();
		gestureDetector = new GestureDetector(gestureListener);
		// 30 density-independent pixels turned into screen pixels, e.g. 60 on a screen with
		// density 2.0; the gesture listener uses it as the minimum swipe length.
		flingDistance = 30 * getResources().getDisplayMetrics().density;
	}

	@Override 
	public void setIntValue(String key, int value) {
		AppSettings.storeInt(key, value);
		AppSettings.requestInputInfo();
	}

	@Override
	public void setStringValue(String key, String value) {
		// Scene names go to the device, trimmed to 128 bytes, when it supports them, and are
		// otherwise saved locally per zone; a null value is sent as an empty string.
		if (getCurrentTab()==3) {
			if (AppSettings.isSceneNameSupported()) {
				String oldName = (value!=null) ? 
							StringUtils.trimToByteLimit(128, value) : "";
				AppSettings.storeLabel(key, AppSettings.getCurrentZone(), oldName);
			} else AppPrefs.setEditTitle(getActivity(), 
							AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), 
							key, value);
		} else {
			// Source names go to the device, trimmed to 64 bytes, when it supports names; zone
			// names, and source or sound program names without that support, are saved locally
			// under zone 0.
			if ((getCurrentTab()!=0) && AppSettings.isInputNameSupported())
				AppSettings.storeString(key, 
							(value!=null) ? 
							StringUtils.trimToByteLimit(64, value) : 
							"");

			else AppPrefs.setEditTitle(getActivity(), 
							AppSettings.getCurrentDevice().getUdn(), 0,
							key, value);
			}
		refresh();
		//update text views
		switch (getCurrentTab()) {
			case 0: //ZonePopupList
				if (key.equals(String.valueOf(AppSettings.getCurrentZone()))) {
					//replace the new name
					if (value!=null) 
						((Tablet_Main)getActivity()).zoneNameText.setText(value);
					else ((Tablet_Main)getActivity()).zoneNameText
						.setText(AppSettings.getZoneName());
				}
				break;	
			case 1: //SrcPopupList
				if (key.equals(AppSettings.getCurrentInput())) {
					if (value!=null) {
						((Tablet_Main)getActivity()).inputNameText.setText(value);
						NoNowPlayingFragment f = (NoNowPlayingFragment)getFragmentManager()
							.findFragmentByTag("NoNowPlaying");
						if (f!=null) f.setInputText(value);
					}
					else { //replace with the default name
						// Default source name: the device label, swapped for a localised string
						// when the lookup finds one.
						String name = AppSettings.getInputLabel(key);
						//now get display name from source resource map
						int resId = DisplayLookup.getTextResource(name);
		    			if (resId!=0) name = getString(resId);
						((Tablet_Main)getActivity()).inputNameText.setText(name);
						NoNowPlayingFragment f = (NoNowPlayingFragment)getFragmentManager()
							.findFragmentByTag("NoNowPlaying");
						if (f!=null) f.setInputText(name);
					}
				}
				break;
			case 2: //DspPopupList
				if (key.equals(AppSettings.getSoundProgram())) {
					if (value!=null) 
						((Tablet_Main)getActivity()).dspNameText.setText(value);
					else { //get default
						String name = key;
						int resId = DisplayLookup.getTextResource(key);
						if (resId!=0) name = getString(resId);
						// Any line breaks in the resource text are removed before it goes into the
						// header.
						name = name.replace("\n",""); 
						((Tablet_Main)getActivity()).dspNameText.setText(name);
					}
				}
				break;
		}
	}

	@Override
	public void setFlag(String key, boolean value) {
		// Visibility is stored per zone for scenes and under zone 0 for all other tabs.
		if (getCurrentTab()==3) 
			AppPrefs.setInputVisibility(getActivity(), 
				AppSettings.getCurrentDevice().getUdn(),
				AppSettings.getCurrentZone(),
				key,value);
		else AppPrefs.setInputVisibility(getActivity(), 
				AppSettings.getCurrentDevice().getUdn(), 0,
				key, value);
		refresh();
	}

	public void loadList(int tag) {
		// The saved order for this device, zone and tab; it may be null when the user never
		// reordered the list.
		orderList = AppPrefs.getSortedList(getActivity(),
						AppSettings.getCurrentDevice().getUdn(),
						AppSettings.getCurrentZone(),
						tag);
		
		String deviceId = AppSettings.getCurrentDevice().getUdn();
		switch (tag) {
			case 0: //zone
				// Each case refills rows only when the matching status is ready; otherwise the
				// previous rows stay on screen.
				if (AppSettings.isZoneMenuAvailable()) {
					rows.clear();
					ArrayList src = AppSettings.getZoneList();
					if (src!=null) {
						String oldName,newName;
						for (int i=0;i<src.size();i++) {
							oldName = (String)src.get(i);
							// Zone rows are keyed by their index as a string, and a locally saved
							// title replaces the device's zone name.
							newName = AppPrefs.getEditTitle(getActivity(), deviceId, 0, String.valueOf(i));
							if (newName==null) newName=oldName;
							int labelItem = AppPrefs.getZoneIcon(getActivity(), deviceId, i);
							rows.add(new InputRow(
										AppPrefs.getInputVisibility(getActivity(), deviceId, 0, oldName),
										labelItem,
										newName,
										String.valueOf(i)
										));
						}
					}
					adapter.setSelectable(false);
					adapter.setEditable(false);
					adapter.setZoneEditable(false);
					adapter.setZoneSelectable(false);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1: //source
				if (AppSettings.isInputStatusReady()) {
					rows.clear();

					SourceNameMap map = SourceNameMap.getInstance();
					ArrayList src = map.getEntries();
					// SourceNameMap entries are preferred; the plain input names are the fallback.
					if (src==null) 
						src = AppSettings.getInputNames();
					if (orderList==null) orderList = src;
					// With no saved order, orderList is src itself; merging a list with itself
					// adds nothing and returns it unchanged.
					orderList = mergeLists(orderList,src);

					if (orderList!=null) {
						String oldName,newName;
						for (int i=0;i<orderList.size();i++) {
							String sourceStr = (String)orderList.get(i);
							// Saved entries no longer reported by the device are skipped.
							if (src.contains(sourceStr)) { 
								//not all from stored prefs
								oldName = SourceNameMap.baseName(sourceStr);
								newName = AppSettings.getInputLabel(oldName);
								//now get display name from source resource map
								int resId = DisplayLookup.getTextResource(newName);
				    			if (resId!=0) newName = getString(resId);
    							String extra = AppPrefs.getEditTitle(getActivity(), 
											deviceId, 0,
											oldName);
    							if (extra!=null) 
									{newName=extra;
								}
								String sub = SourceNameMap.subName(sourceStr);
								int labelIcon;
								// A source with a sub name takes the sub name's icon; otherwise
								// the full entry picks the icon.
								if (sub==null) labelIcon = AppSettings.getInputIcon(sourceStr);
								else labelIcon = AppSettings.getInputIcon(sub);
								rows.add(new InputRow(
											AppPrefs.getInputVisibility(getActivity(), 
													deviceId, 0,
													sourceStr),
											labelIcon,
											newName,
											sourceStr
											));
							}
						}

					}

					adapter.setSelectable(true);
					adapter.setEditable(true);
					if (AppSettings.isInputNameSupported()) {
						// 64 matches the byte limit setStringValue applies when it sends a source
						// name to the device.
						adapter.setMaxBytes(64);
						adapter.setZoneIndex(AppSettings.getCurrentZone());
					}
					if (AppSettings.hasInputIcon()) 
						adapter.setZoneSelectable(true);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2: //dsp
				if (AppSettings.isDspStatusReady()) {
				    rows.clear();
					// "Straight" is appended after the device's sound programs when supported,
					// both for a fresh order and for the list merged against.
					if (orderList==null) {
						orderList = AppSettings.getDspList();
					    if (AppSettings.hasStraightMode()) 
					    	orderList.add("Straight");
					}
					if (orderList!=null) {
						ArrayList src = AppSettings.getDspList();
						if  (AppSettings.hasStraightMode()) 
							src.add("Straight");
						orderList = mergeLists(orderList,src);
						
						String newName;
						for (int i=0;i<orderList.size();i++) {
							String dspId = (String)orderList.get(i);

							// Only sound programs still in the current list get a row; the
							// localised name may be replaced by a user title.
							if (src.contains(dspId)) { 
								//not all dspId from stored prefs
								newName = dspId;
								int resId = DisplayLookup.getTextResource(newName);
				    			if (resId!=0) newName = getString(resId);
				    			
								String extra = AppPrefs.getEditTitle(getActivity(), 
											deviceId, 0, dspId);
				    			if (extra!=null) newName=extra;

								rows.add(new InputRow(
											AppPrefs.getInputVisibility(getActivity(), 
													deviceId, 0, dspId),
											AppSettings.getDspIcon(dspId),
											newName,
											dspId
											));
							}
						}

					}
					adapter.setSelectable(true);
					adapter.setEditable(false);
					adapter.setZoneEditable(false);
					adapter.setZoneSelectable(false);
				    adapter.notifyDataSetChanged();
				}
				break;
			case 3: //scene
				// The scene list is built only while AppSettings reports a pending refresh.
				if (AppSettings.isPendingRefresh()) {
					rows.clear();
					if (orderList==null) 
						orderList = AppSettings.getSceneList();

					if (orderList!=null) {
						orderList = mergeLists(orderList,AppSettings.getSceneList());
						for (int i=0;i<orderList.size();i++) {
							String sceneId = (String)orderList.get(i);
							String oldName = AppSettings.getSceneLabel(sceneId);
							String newName = AppPrefs.getEditTitle(getActivity(), 
												deviceId,
												AppSettings.getCurrentZone(),
												sceneId);

							// A user title saved for this zone replaces the scene's device label.
							if (newName!=null) oldName = newName;
							if (AppSettings.getSceneList().contains(sceneId)) { 
								//not all from stored prefs
								rows.add(new InputRow( 
											AppPrefs.getInputVisibility(getActivity(), 
													deviceId,
													AppSettings.getCurrentZone(),
													sceneId),
											AppSettings.getInputIcon(sceneId),
											oldName,
											sceneId
											));
							}
						}
					}

					adapter.setSelectable(true);
					adapter.setEditable(false);
					if (AppSettings.isSceneNameSupported()) {
						// 128 matches the byte limit setStringValue applies to scene names.
						adapter.setMaxBytes(128);
						adapter.setZoneIndex(AppSettings.getCurrentZone());
					}
					if (AppSettings.hasSceneIcon()) 
						adapter.setZoneEditable(true);
					adapter.notifyDataSetChanged();
				}
				break;
		}
		// Cleared so the next load reads the saved order again instead of reusing a merged list.
		orderList = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Removing the fragment uses the same animations as the left fling in
			// InputEditGestureListener.
			case R.id.btn_tablet_inputedit_back:
				this.getFragmentManager().beginTransaction()
							         .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
							         .remove(this)
							         .commit();
				break;
		}
	}
}
