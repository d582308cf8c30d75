package com.dalratix.av.avcontroller.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RemoteViews;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.adapter.MenuGridAdapter;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.ObjectFileStore;
import com.dalratix.av.avcontroller.icons.PlaybackListener;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.views.SortableGridMoveListener;
import com.dalratix.av.avcontroller.views.SortableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget configuration screen with Zone, Input, DSP Program and Scene entries. Each entry opens a
 * grid dialog whose id, 0 to 3, is also the menu type used for ordering, naming and selection.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
		ValueChangeListener, PlaybackListener, SortableGridMoveListener {
	
	// Zone select menu item
	private PreferenceScreen zoneScreen = null;
	// Input select menu item
	private PreferenceScreen inputScreen = null;
	// DSP Program select menu item
	private PreferenceScreen dspScreen = null;
	// Scene Program select menu item
	private PreferenceScreen sceneScreen = null;
	
	// Selected menu item's key
	private String selectedKey;

	// List of widget menu items
	List items;
	// List of widget menu's ordered keys
	private ArrayList orderedKeys;

	// The menu dialog's adapter
	private MenuGridAdapter adapter;
	// The menu dialog's view
	private SortableGridView gridView;

	// The id of this widget
	private int widgetId;
	
	// The application settings and control class
	public AppSettings controller = null;
	// The views UI thread time queue
	Handler handler = new Handler();
	// The application's context
	Context appContext = null;
	
	/**
	 * Loaded in onResume. When it is null, the no-device dialog is shown and no controller is
	 * started.
	 */
	private DeviceInfo deviceDescription = null;

	// Selected menu
	int menuType;
	
	/**
	 * Merge two ArrayList objects.
	 * The guest entries that the host lacks are added to the front of the host.
	 * @param host
	 * 		A host ArrayList to merge with.
	 * @param guest
	 * 		A guest ArrayList to merge with.
	 * @return
	 *	The merged ArrayList object.
	 */
	private static ArrayList mergeLists(ArrayList host, ArrayList guest) {
		// If one list is null the other is returned unchanged, so the result is null only when
		// both are null.
		if ((host == null) && (guest == null)) {
			return null;
		} else if ((host != null) && (guest == null)) {
			return host;
		} else if ((host == null) && (guest != null)) {
			return guest;
		}
		// Works on a copy, so guest is never modified.
		ArrayList list = new ArrayList();
		list.addAll(guest);
		// Leaves only the guest entries that host lacks. For example, host [B, A] and guest [A, B,
		// C] leave [C], and the result is [C, B, A]. Host entries that are missing from guest are
		// kept.
		for (int m = 0 ; m < host.size(); m++) {
			list.remove(host.get(m));
		}
		if (list.size() > 0) {
			// Host is changed in place and returned.
			host.addAll(0, list);
		}
		return host;
	}

	final void showNoDeviceDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("AV Controller");
		dialog.setMessage(R.string.widget_msg_device_not_found);
		dialog.setPositiveButton(getText(R.string.text_ok), new DialogNoOpClickListener(this));
		dialog.create().show();
	}
	
	/**
	 * Rebuild the widget menu items.(Zone, Input, DSP Program, Scene)
	 */
	private void rebuildItems() {
		// Setting selectedKey to "" makes the next refreshSelection re-mark the rebuilt items
		// instead of treating the selection as unchanged.
		this.items.clear();
		this.selectedKey = "";
		switch (menuType) {
		case 0:
			// for Zone Select Menu.
			if (AppSettings.isZoneMenuAvailable()) {
				// Zone items are keyed by their list index as a string, so reordering is turned
				// off.
				this.gridView.setDragEnabled(false);
				List<String> zones = AppSettings.getZoneList();
				if (zones != null) {
					for (int i = 0; i < zones.size(); i++) {
						String zone = (String)zones.get(i);
						// Zone, input and DSP names and visibility are stored under zone 0. Only
						// scenes use the current zone.
						String name = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, String.valueOf(i));
						if (name == null) {
							name = zone;
						}
						if (AppPrefs.getInputVisibility(this, AppSettings.getCurrentDevice().getUdn(), 0, zone)) {
							this.items.add(new GridItem(R.drawable.ic_zone_zone, name, String.valueOf(i)));
						}
					}
				}
			}
			break;
		case 1:
			// for Input Select Menu.
			if (AppSettings.isInputSupported()) {
				this.gridView.setDragEnabled(true);
				// If orderedKeys is null, the device's input list becomes the starting order.
				if (this.orderedKeys == null) {
					this.orderedKeys = AppSettings.getInputList();
				}
				if (this.orderedKeys != null) {
					// Device inputs that are not in the order yet are put at the front. Saved keys
					// the device no longer reports stay in orderedKeys but are skipped by the
					// contains check below.
					this.orderedKeys = mergeLists(this.orderedKeys, AppSettings.getInputList());
					for (int m = 0; m < this.orderedKeys.size(); m++) {
						String key = (String)this.orderedKeys.get(m);
						if (AppSettings.getInputList().contains(key)) {
							String label = AppSettings.getInputLabel(key);
							// A resource id of 0 means there is no localized text, so the raw
							// label is kept.
							int labelRId = DisplayLookup.getTextResource(label);
							if (labelRId != 0) {
								label = getString(labelRId);
							}
							// A custom name takes priority over both the device label and the
							// localized text.
							String name = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, key);
							if (name != null) {
								label = name;
							}
							if (AppPrefs.getInputVisibility(this, AppSettings.getCurrentDevice().getUdn(), 0, key)) {
								this.items.add(new GridItem(AppSettings.getInputIcon(key), label, key));
							}
						}
					}
				}
			}
			break;
		case 2:
			// for DSP Program Select Menu.
			if (AppSettings.isDspSupported()) {
				this.gridView.setDragEnabled(true);
				if (this.orderedKeys == null) {
					this.orderedKeys = AppSettings.getDspList();
					if (AppSettings.hasStraightMode()) {
						// Adds "Straight" after the device's programs when the device has that
						// mode.
						this.orderedKeys.add("Straight");
					}
				}
				if (this.orderedKeys != null) {
					// Built the same way as the starting order, so "Straight" passes the contains
					// filter below.
					ArrayList<String> cdnPrgmList = AppSettings.getDspList();
					if (AppSettings.hasStraightMode()) {
						cdnPrgmList.add("Straight");
					}
					this.orderedKeys = mergeLists(this.orderedKeys, cdnPrgmList);
					for (int m = 0; m < this.orderedKeys.size(); m++) {
						String key = (String)this.orderedKeys.get(m);
						if (cdnPrgmList.contains(key)) {
							String label = key;
							int labelRId = DisplayLookup.getTextResource(label);
							if (labelRId != 0) {
								label = getString(labelRId);
							}
							String name = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, key);
							if (name != null) {
								label = name;
							}
							if (AppPrefs.getInputVisibility(this, AppSettings.getCurrentDevice().getUdn(), 0, key)) {
								this.items.add(new GridItem(AppSettings.getDspIcon(key), label, key));
							}
						}
					}
				}
			}
			break;
		case 3:
			// for Scene Menu.
			if (AppSettings.isSceneSupported()) {
				this.gridView.setDragEnabled(true);
				if (this.orderedKeys == null) {
					this.orderedKeys = AppSettings.getSceneList();
				}
				if (this.orderedKeys != null) {
					this.orderedKeys = mergeLists(this.orderedKeys, AppSettings.getSceneList());
					for (int m = 0; m < this.orderedKeys.size(); m++) {
						String key = (String)this.orderedKeys.get(m);
						if (AppSettings.getSceneList().contains(key)) {
							String label = AppSettings.getSceneLabel(key);
							// Scene names and visibility are stored per zone, using the current
							// zone.
							String name = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), key);
							if (name != null) {
								label = name;
							}
							if (AppPrefs.getInputVisibility(this, AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), key)) {
								this.items.add(new GridItem(AppSettings.getInputIcon(key), label, key));
							}
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Marks the menu item matching the device's current state as selected.
	 */
	private void refreshSelection() {
		// There is no scene case, so scene items are never marked as selected.
		switch (menuType) {
		case 0: {
			// ZONE Menu.
			String newSelectedKey = String.valueOf(AppSettings.getCurrentZone());
			// Returns early when the zone is unchanged, which avoids an adapter refresh.
			if (newSelectedKey.equals(this.selectedKey)) {
				return;
			}
			this.selectedKey = newSelectedKey;
			for (int m = 0; m < this.items.size(); m++) {
				if (this.selectedKey.equals(((GridItem)this.items.get(m)).getDescription())) {
					((GridItem)this.items.get(m)).setSelected(true);
				} else {
					((GridItem)this.items.get(m)).setSelected(false);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}
		case 1: {
			// INPUT Menu.
			String newSelectedKey = AppSettings.getCurrentInput();
			String currentInput = AppSettings.getCurrentInput();
			// With no current input source nothing changes, and selectedKey keeps its old value.
			if (currentInput == null) {
				return;
			}
			DisplayLookup.getInputCode(currentInput).intValue();
			if (!newSelectedKey.equals(this.selectedKey)) {
				this.selectedKey = newSelectedKey;
				for (int m = 0; m < this.items.size(); m++) {
					if (this.selectedKey.equals(((GridItem)this.items.get(m)).getDescription())) {
						((GridItem)this.items.get(m)).setSelected(true);
					} else {
						((GridItem)this.items.get(m)).setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
		case 2: {
			// DSP PROGRAM Menu.
			String newSelectedKey = AppSettings.getSoundProgram();
			// With no current sound program nothing changes, and selectedKey keeps its old value.
			if (newSelectedKey == null) {
				return;
			}
			if (!newSelectedKey.equals(this.selectedKey)) {
				this.selectedKey = newSelectedKey;
				for (int m = 0; m < this.items.size(); m++) {
					if (this.selectedKey.equals(((GridItem)this.items.get(m)).getDescription())) {
						((GridItem)this.items.get(m)).setSelected(true);
					} else {
						((GridItem)this.items.get(m)).setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
		}
	}

	@Override
	public final void onSettingChanged(int propertyId, int value) {
	}

	/**
	 * Handle the listener of the menu item moved.
	 */
	@Override
	public final void onItemMoved(int startIdx, int endIdx) {
		synchronized (this.orderedKeys) {
			// Grid positions are turned into keys, because items can skip hidden or stale keys.
			// Example: orderedKeys [A,B,C,D], dragging A (0) onto C (2): remove A gives [B,C,D],
			// indexOf C is 1, plus 1 is 2, result [B,C,A,D]. Dragging D (3) onto B (1) gives
			// [A,D,B,C].
			String startItemKey = ((GridItem)this.items.get(startIdx)).getDescription();
			String endItemKey = ((GridItem)this.items.get(endIdx)).getDescription();
			this.orderedKeys.remove(startItemKey);
			int idx = this.orderedKeys.indexOf(endItemKey);
			if (endIdx > startIdx) {
				idx++;
			}
			this.orderedKeys.add(idx, startItemKey);
			// Saved per device, zone and menu type, which is the same key onCreateDialog uses with
			// loadOrder.
			AppPrefs.setSortedList(this, this.orderedKeys, AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), this.menuType);
			rebuildItems();
			// While the grid is still in drag mode, the item at endIdx is kept hidden.
			if (this.gridView.inDragMode) {
				((GridItem)this.items.get(endIdx)).setHidden(true);
			}
			this.adapter.notifyDataSetChanged();
			this.gridView.clearChildAnimations();
			// rebuildItems cleared selectedKey, so the selection marks are applied again to the
			// new items.
			refreshSelection();
		}
	}

	/**
	 * Update the summary text for all menu items.(Zone, Input, DSP Program, Scene)
	 */
	@Override
	public final void onInputChanged(int propertyId) {
		// Refreshes all four entries. The zone entry is enabled only when a zone name exists and
		// there is more than one zone.
		String surrDecName = AppSettings.getZoneName();
		String newValue = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, String.valueOf(AppSettings.getCurrentZone()));
		if (newValue != null) {
			surrDecName = newValue;
		}
		if ((surrDecName != null) && (AppSettings.getZoneList().size() > 1)) {
			this.zoneScreen.setSummary(surrDecName);
			this.zoneScreen.setEnabled(true);
		} else {
			this.zoneScreen.setSummary(getString(R.string.text_warning_no_feature));
			this.zoneScreen.setEnabled(false);
		}

		onSurroundChanged(propertyId);
		onZoneChanged(propertyId);
		onMuteChanged(propertyId);
		
		if (AppSettings.isSceneSupported()) {
			this.sceneScreen.setEnabled(true);
			this.sceneScreen.setSummary(getString(R.string.widget_pref_scene_summary));
		} else {
			this.sceneScreen.setEnabled(false);
			this.sceneScreen.setSummary(getString(R.string.text_warning_no_feature));
		}
	}

	@Override
	public final void onDspParameterChanged() {
	}

	@Override
	public final void onMuteChanged(int propertyId) {
		// Enables the Input entry when inputs can be selected. The DSP entry also needs DSP
		// support. Otherwise both entries are disabled.
		if (AppSettings.isInputSupported()) {
			this.inputScreen.setEnabled(true);
			if (AppSettings.isDspSupported()) {
				this.dspScreen.setEnabled(true);
			}
		} else {
			this.inputScreen.setEnabled(false);
			this.dspScreen.setEnabled(false);
		}
	}

	@Override
	public final void onDspListChanged() {
	}

	@Override
	public final void onVolumeChanged(int propertyId) {
	}

	@Override
	public final void onSoundModeChanged() {
		// onZoneChanged ignores its argument and only refreshes the DSP summary.
		onZoneChanged(AppSettings.getCurrentZone());
	}

	@Override
	public final void onToneChanged(int propertyId) {
	}

	/**
	 * Update the summary text of Input menu item.
	 */
	@Override
	public final void onSurroundChanged(int propertyId) {
		String newSurrDecName = AppSettings.getCurrentInput();
		if (newSurrDecName != null) {
			String surrDecName = newSurrDecName;
			int surrDecNameRId = DisplayLookup.getTextResource(surrDecName);
			if (surrDecNameRId != 0) {
				surrDecName = getString(surrDecNameRId);
			}
			// Line breaks are removed so the summary fits on one line. A custom name below
			// replaces the text as stored.
			surrDecName = surrDecName.replace("\n", "");
			String newSummayValue = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, AppSettings.getCurrentInput());
			if (newSummayValue != null) {
				surrDecName = newSummayValue;
			}
			this.inputScreen.setSummary(surrDecName);
		} else {
			this.inputScreen.setSummary("");
		}
	}

	/**
	 * Update the summary text of DSP Program menu item.
	 */
	@Override
	public final void onZoneChanged(int propertyId) {
		if (AppSettings.isDspSupported()) {
			String dspPrgmName = AppSettings.getSoundProgram();
			if (dspPrgmName != null) {
				// Order of priority, lowest first: program name, custom name, localized text for
				// that result, device label. A non-null device label always wins.
				String dspPrgmLabel = dspPrgmName;
				String newDspprgName = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice().getUdn(), 0, dspPrgmName);
				if (newDspprgName != null) {
					dspPrgmLabel = newDspprgName;
				}
				int dspPrgmNameRId = DisplayLookup.getTextResource(dspPrgmLabel);
				if (dspPrgmNameRId != 0) {
					dspPrgmLabel = getString(dspPrgmNameRId);
				}
				String newDspprgmLabel = AppSettings.getDspDisplayName(dspPrgmName);
				if (newDspprgmLabel != null) {
					dspPrgmLabel = newDspprgmLabel;
				}
				dspPrgmLabel = dspPrgmLabel.replace("\n", "");
				this.dspScreen.setSummary(dspPrgmLabel);
			} else {
				this.dspScreen.setSummary("");
			}
		} else {
			// Only disables the entry here. Enabling it is done in onMuteChanged.
			this.dspScreen.setEnabled(false);
			this.dspScreen.setSummary(getString(R.string.text_warning_no_feature));
		}
	}

	@Override
	public final void onPowerChanged(int propertyId) {
	}

	@Override
	public final void onSourceChanged(int propertyId) {
	}

	@Override
	public final void onSleepChanged(int propertyId) {
	}

	/**
	 * When the widget preference is created, 
	 * it hides the preference windows's title bar and be ready to show the widget menu's dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must be called before super.onCreate adds content, because a window feature cannot be
		// requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.widget_preference);
		// Result 0 is RESULT_CANCELED, so leaving without saving does not keep the new widget.
		setResult(0);
		// All entries start disabled until device data comes in through the listener callbacks.
		this.zoneScreen = (PreferenceScreen)getPreferenceScreen().findPreference("widget_zone_select");
		this.zoneScreen.setOnPreferenceClickListener(this);
		this.zoneScreen.setEnabled(false);
		this.inputScreen = (PreferenceScreen)getPreferenceScreen().findPreference("widget_input_select");
		this.inputScreen.setOnPreferenceClickListener(this);
		this.inputScreen.setEnabled(false);
		this.dspScreen = (PreferenceScreen)getPreferenceScreen().findPreference("widget_dsp_select");
		this.dspScreen.setOnPreferenceClickListener(this);
		this.dspScreen.setEnabled(false);
		this.sceneScreen = (PreferenceScreen)getPreferenceScreen().findPreference("widget_scene_select");
		this.sceneScreen.setOnPreferenceClickListener(this);
		this.sceneScreen.setEnabled(false);
		getPreferenceScreen().findPreference("widget_save_exit").setOnPreferenceClickListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// widgetId stays 0 when the intent has no extras.
			this.widgetId = extras.getInt("appWidgetId", 0);
		}
	}

	/**
	 * Create the Widget menu dialog.
	 * @param menuType
	 * 		The type of menu item.
	 * @return
	 * 		The created dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int menuType) {
		// Builds a new grid, item list and adapter on each call. Item clicks and cancel remove the
		// dialog, so the next showDialog builds it again from current data.
		Dialog dialog = null;
		LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
		View layout = inflater.inflate(R.layout.menu_gridview, (ViewGroup)findViewById(R.id.layout_menu_grid_root));
		this.gridView = ((SortableGridView)layout.findViewById(R.id.menu_gridview));
		this.gridView.setReorderListener(this);
		this.items = new ArrayList();
		this.adapter = new MenuGridAdapter(this, R.layout.menu_gridview_row, this.items);
		this.menuType = menuType;
		String deviceUdn = AppSettings.getCurrentDevice().getUdn();
		int zoneNum = AppSettings.getCurrentZone();
		// Loads the saved order for the current zone before rebuildItems merges it with the device
		// list.
		this.orderedKeys = AppPrefs.getSortedList(this, deviceUdn, zoneNum, this.menuType);
		rebuildItems();
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener( new DialogItemClickListener(this));
		refreshSelection();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (this.menuType) {
		case 0:
			builder.setTitle(R.string.text_main_zone);
			break;
		case 1:
			builder.setTitle(R.string.text_main_input);
			break;
		case 2:
			builder.setTitle(R.string.text_main_dsp);
			break;
		case 3:
			builder.setTitle(R.string.text_main_scene);
		}
		builder.setView(layout);
		builder.setNegativeButton(R.string.text_close, new DialogDismissClickListener(this));
		dialog = builder.create();
		
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.setOnKeyListener(new DialogMenuKeyListener(this));
		return dialog;
	}

	/**
	 * When the widget preference is destroyed, it deregisters the listener
	 * and notifies the Widget service of the property change.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.controller != null) {
			AppSettings.setPlaybackListener(null);
		}

		Class<?> serviceClass;
		// From API 26 the Oreo service class is used. Either service gets ACTION_PROPERTY_CHANGE
		// so the widget is updated after configuration.
		if (Build.VERSION.SDK_INT >= 26) {
			serviceClass = AppWidgetServiceForO.class;
		} else {
			serviceClass = AppWidgetServiceForPreN.class;
		}
		Intent serviceIntent = new Intent(this, serviceClass);
		serviceIntent.setAction("com.dalratix.av.avcontroller.widget.ACTION_PROPERTY_CHANGE");
		startService(serviceIntent);
	}

	/**
	 * When the widget preference is paused, it releases the controller.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.controller != null) {
			// Runs only after ControllerInitRunnable has created a controller.
			AppSettings.closeConnection();
			this.controller.stopPolling();
		}
	}

	/**
	 * When the preference is changed.
	 * @param preference User-selected preference.
	 * @param newValue User-changed value.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}

	/**
	 * Defines the action when the preference is clicked.
	 * @param preference User-clicked preference.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The default value 3 is the scene dialog id, which the scene branch relies on.
		int dialogId = 3;
		if (preference.getKey().equals("widget_zone_select")) {
			// When Zone preference is clicked, show the Zone Preferences List dialog
			dialogId = 0;
			showDialog(dialogId);
		} else if (preference.getKey().equals("widget_input_select")) {
			// When Input preference is clicked, show the Input Preferences List dialog
			dialogId = 1;
			showDialog(dialogId);
		} else if (preference.getKey().equals("widget_dsp_select")) {
			// When DSP Program preference is clicked, show the DSP Program Preferences List dialog
			dialogId = 2;
			showDialog(dialogId);
		} else if (preference.getKey().equals("widget_scene_select")) {
			// When Scene preference is clicked, show the Scene Preferences List dialog
			showDialog(dialogId);
		} else if (preference.getKey().equals("widget_save_exit")) {
			// When Save & Exit button is clicked,
			// clear the stored AVR and zone names and terminate widget preference
			SharedPreferences settings = getSharedPreferences("widget_preference", 0);
			SharedPreferences.Editor editor = settings.edit();
			
			// Clears the stored AVR and zone names.
			editor.putString("widget_avr_name", "");
			editor.putString("widget_zone_name", "");
			editor.commit();

			// Reset the views of the Widget
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			// Sends a fresh widget_main layout to this widget.
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_main);
			appWidgetManager.updateAppWidget(this.widgetId, views);

			Intent result = new Intent();
			result.putExtra("appWidgetId", this.widgetId);

			// -1 is RESULT_OK, and the extra holds the widget id, so the host keeps the configured
			// widget.
			setResult(-1, result);

			if (!isFinishing()) {
				finish();
			}
		}
		// Returns false on every branch.
		return false;
	}

	/**
	 * When the widget preference is resumed, it starts the controller.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ObjectFileStore fileStore = new ObjectFileStore(this);
		this.deviceDescription = fileStore.loadDeviceInfo("avrDeviceDescription");
		if (this.deviceDescription == null) {
			showNoDeviceDialog();
		} else {
			this.appContext = this;
			// The thread only posts to handler, so controller setup runs on the UI thread.
			Thread t = new Thread(new ControllerStartRunnable(this));
			t.start();
		}
	}

	/**
	 * When the widget preference is in the background, it terminates this preference.
	 */
	@Override
	public void onUserLeaveHint() {
		// Leaving with Home closes the screen instead of leaving it to be resumed later.
		super.onUserLeaveHint();
		if (!isFinishing())
			finish();
	}
}
