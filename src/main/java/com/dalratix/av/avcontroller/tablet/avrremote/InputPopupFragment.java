/*
 * Shows a popup grid of zones, inputs, DSP programs or scenes, chosen by the mode in the
 * "last_selected_input" argument. onCreate and onCreateView build the gesture detector and the
 * views. onResume needs them: it creates the items list and adapter, loads the saved order, fills
 * items through rebuildItems, then highlights and scrolls to the current entry. Player callbacks
 * re-run refreshSelection or rebuild the list, and drag moves rewrite itemOrder and persist it
 * through AppPrefs. The edit button swaps the InputEdit and DSPAdjust panels in
 * avremote_container, and separate listener classes handle clicks and touches.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.adapter.MenuGridAdapter;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.views.SortableGridMoveListener;
import com.dalratix.av.avcontroller.views.SortableGridView;

import java.util.ArrayList;
import java.util.List;

public final class InputPopupFragment extends BaseFragment implements View.OnClickListener,
		ValueChangeListener, SortableGridMoveListener {
	/**
	 * Whether the popup is pinned. It is loaded from the activity's "isFixed" preference in
	 * onCreateView, and the fix button flips and saves it.
	 */
	boolean fixed;
	/**
	 * Grid kind, going by the titles rebuildItems sets: 0 zones, 1 inputs, 2 DSP programs, 3
	 * scenes. It is also part of the key for the saved order.
	 */
	int mode;
	/**
	 * Created by initRemoteHelper only when a remote and a current device exist; otherwise it
	 * stays null, which the click listener checks before using it.
	 */
	BdPlayerManager remoteNameNotifier = null;
	private ToggleButton surroundAiToggle;
	private TextView titleView;
	/**
	 * Visible GridItems backing the adapter. The adapter is built over this same list, so
	 * refilling it and calling notifyDataSetChanged redraws the grid. Grid positions index this
	 * list, not itemOrder.
	 */
	List items;
	/**
	 * Full ordered list of descriptions, including entries hidden by visibility preferences or no
	 * longer offered by the player; onItemMoved edits and saves it.
	 */
	private ArrayList itemOrder;
	/**
	 * Description last used for highlighting. refreshSelection only works when the new value
	 * differs from it, and rebuildItems resets it so the next call re-marks the fresh items.
	 */
	private String currentSource;
	private View rootView;
	private ImageView editButton;
	/**
	 * Built in onCreate; GridTouchListener passes grid touches to it.
	 */
	GestureDetector gestureDetector;
	/**
	 * Holds 30 dp in pixels, e.g. 60 at density 2.0.
	 */
	float marginPx;
	/**
	 * Screen width in pixels, read in onCreate and used by onCreateView to size the popup in
	 * portrait.
	 */
	private int displayWidth;
	private ImageView fixButton;
	private MenuGridAdapter adapter;
	SortableGridView gridView;
	private View surroundAiLayout;
	private View surroundAiMask;
	/**
	 * Whether the DSP adjust panel should open. It is read in onResume, changed by the edit button
	 * and required by showDspAdjust.
	 */
	private boolean dspAdjustOpened = false;
	AnalyticsTracker inputHistory;

	private final View.OnTouchListener touchListener = new GridTouchListener(this);

	/**
	 * Field initializers run before onCreate, so this listener exists when the gesture detector is
	 * built from it.
	 */
	private final android.view.GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);

	/**
	 * Refresh which menu item is highlighted based on the current mode.
	 */
	private void refreshSelection() {
		String source;
		// Modes 0, 1 and 2 match against the item's description, which for zones holds the zone
		// number. Mode 3 has no case, so scenes are never highlighted here.
		switch (mode) {
			case 0:
				source = String.valueOf(AppSettings.getCurrentZone());
				// Skipping unchanged values avoids rescanning and redrawing on every callback. For
				// example, current zone 2 gives "2", which selects the item whose description is
				// "2", the third zone.
				if (!source.equals(currentSource)) {
					currentSource = source;
					for (int i = 0; i < items.size(); i++) {
						if (currentSource.equals(((GridItem) items.get(i)).getDescription()))
							((GridItem) items.get(i)).setSelected(true);
						else
							((GridItem) items.get(i)).setSelected(false);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				source = AppSettings.getCurrentInput();

				// When the activity's playMode is 1 and a "PlayAndroid" fragment exists, a fixed
				// marker replaces the input so that the change check still fires, and every item
				// is left unselected.
				Fragment androidModeFragment = getActivity().getSupportFragmentManager().findFragmentByTag("PlayAndroid");
				if (((Tablet_Main) getActivity()).playMode == 1
						&& androidModeFragment != null) {
					source = "dlna_mode_dmr";
				}

				if (!source.equals(currentSource)) {
					currentSource = source;
					if (((Tablet_Main) getActivity()).playMode == 1
							&& androidModeFragment != null) {
						for (int i = 0; i < items.size(); i++) {
							((GridItem) items.get(i)).setSelected(false);
						}
					} else {
						for (int i = 0; i < items.size(); i++) {
							if (currentSource
									.equals(((GridItem) items.get(i))
											.getDescription()))
								((GridItem) items.get(i)).setSelected(true);
							else
								((GridItem) items.get(i)).setSelected(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				source = AppSettings.getSoundProgram();
				if (!source.equals(currentSource)) {
					currentSource = source;
					for (int i = 0; i < items.size(); i++) {
						if (currentSource.equals(((GridItem) items.get(i))
								.getDescription()))
							((GridItem) items.get(i)).setSelected(true);
						else
							((GridItem) items.get(i)).setSelected(false);
					}
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * Scroll the list grid view to the currently selected item.
	 */
	private void scrollToSelected() {
		// If several items match, the last match decides the scroll; with no match the grid is not
		// moved.
		for (int i = 0; i < items.size(); i++) {
			if (currentSource.equals(((GridItem) items.get(i))
					.getDescription()))
				gridView.setSelection(i);
		}
	}

    /**
     * Show/hide the Surround AI toggle based on player state.
     */
    private void updateSurroundAi() {
		// The mask and the checked state of the toggle both follow isDecoderEnabled. When no
		// enhancer poll is needed, the whole row and its mask are hidden.
		if (AppSettings.needsEnhancerPoll()) {
			surroundAiLayout.setVisibility(View.VISIBLE);
			if (AppSettings.isDecoderEnabled()) {
				surroundAiMask.setVisibility(View.VISIBLE);
				surroundAiToggle.setChecked(true);
			} else {
				surroundAiMask.setVisibility(View.GONE);
				surroundAiToggle.setChecked(false);
			}
		} else {
				surroundAiMask.setVisibility(View.GONE);
				surroundAiLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Merge two lists: entries of {@code b} missing from {@code a} are
	 * inserted at the front of {@code a}, which is returned.
	 * This is used to reconcile a saved custom sort order with the full
	 * set of items currently available from the player.
	 */
	private static ArrayList mergeLists(ArrayList a, ArrayList b) {
		// If one list is null, the other is returned unchanged; if both are null, the result is
		// null.
		if ((a == null) && (b == null))
			return null;
		else if ((a != null) && (b == null))
			return a;
		else if ((a == null) && (b != null))
			return b;
		// Example: a=[X,Y] and b=[Y,Z,W] leave newList=[Z,W], and the result is a=[Z,W,X,Y].
		// Entries found only in a are kept, and a is changed in place. When a and b are the same
		// list, nothing is added.
		ArrayList newList = new ArrayList();
		newList.addAll(b);
		for (int i = 0; i < a.size(); i++) {
			newList.remove(a.get(i));
		}
		if (newList.size() > 0) {
			a.addAll(0, newList);
		}
		return a;
	}

	/** Notify the edit panel of an input list change. */
	private void notifyInputEdit(int mode) {
		// Only an InputEdit panel that is currently attached reloads its list for the given mode.
		InputEditFragment inputEditFragment = (InputEditFragment) getFragmentManager()
				.findFragmentByTag("InputEdit");
		if (inputEditFragment != null) {
			inputEditFragment.loadList(mode);
		}
	}

	/** Rebuild items and notify the edit panel. */
	private void reloadAndNotify(int mode) {
		rebuildItems();
		notifyInputEdit(mode);
	}

	/** Builds the grid for the mode passed in the arguments. */
	@Override
	public final void onResume() {
		super.onResume();

		// Defaults to true, so the DSP adjust panel may open until the edit button closes it.
		SharedPreferences dspAdjust_opened = getActivity()
				.getSharedPreferences("file_dspadjust_opened",
						Context.MODE_PRIVATE);

		dspAdjustOpened = dspAdjust_opened.getBoolean("key_dspadjust_opened", true);

		titleView = (TextView) rootView
				.findViewById(R.id.title_popup);
		// A fresh list and adapter are made on each resume; rebuildItems fills this list before
		// the adapter is attached below.
		items = new ArrayList();
		adapter = new MenuGridAdapter(getActivity(),
				R.layout.tablet_menu_gridview_row, items);

		gridView.setOnTouchListener(touchListener);

		mode = getArguments().getInt("last_selected_input");

		// In DSP mode, updateEditButton may turn an open InputEdit panel into DSPAdjust or remove
		// the panel; in other modes, an open DSPAdjust is replaced with InputEdit.
		if (mode == 2) {
			editButton.setImageResource(R.drawable.tablet_btn_input_edit);
			updateEditButton();
		} else {
			Fragment dspAdjust = getFragmentManager()
					.findFragmentByTag("DSPAdjust");
			if (dspAdjust != null) {
				InputEditFragment inputEditFragment = new InputEditFragment();
				getFragmentManager().beginTransaction().replace(
						R.id.avremote_container, inputEditFragment,
						"InputEdit").commit();
			}
			editButton.setImageResource(R.drawable.tablet_btn_input_edit);
		}

		// Saved order is keyed by device, zone and mode. When it is null, rebuildItems seeds it
		// from the player's list.
		itemOrder = AppPrefs.getSortedList(
				getActivity().getApplicationContext(),
				AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(),
				mode);
		initRemoteHelper();

		// The order matters: refreshSelection needs the rebuilt items, and scrollToSelected reads
		// the currentSource that refreshSelection leaves.
		rebuildItems();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		refreshSelection();
		scrollToSelected();

		notifyInputEdit(mode);
		// Only input mode asks AppSettings to refresh inputs after the grid is shown.
		if (mode == 1)
			AppSettings.refreshInputs();
	}

	/** Releases the popup's view tree. */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		ViewCleaner.clearViewTree(rootView);
	}

	/**
	 * Highlights are reapplied because rebuildItems resets currentSource, so refreshSelection sees
	 * a change.
	 */
	public final void refreshAll() {
		rebuildItems();
		adapter.notifyDataSetChanged();
		refreshSelection();
	}

	public final void initRemoteHelper() {
		// The notifier is replaced only when both the remote and the device are present; otherwise
		// any earlier notifier is kept.
		PairingStore.getInstance().setContext(getActivity());
		if (remote != null) {
			DeviceInfo device = AppSettings.getCurrentDevice();
			if (device != null) {
				remoteNameNotifier = new BdPlayerManager(device);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so explicit layout params set its width.
		// Landscape uses 460 dp. Portrait uses half the screen when the width is known and
		// narrower than 800 dp, else 400 dp; e.g. density 2.0 and 1200 px gives 600 px.
		rootView = inflater
				.inflate(R.layout.tablet_popup, null);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootView
					.setLayoutParams(new ViewGroup.LayoutParams(
							(int) (460f * getResources().getDisplayMetrics().density),
							ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			if ((displayWidth > 0)
					&& (displayWidth < (int) (800f * getResources()
							.getDisplayMetrics().density))) {
				rootView.setLayoutParams(new ViewGroup.LayoutParams(
						displayWidth / 2,
						ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				rootView
						.setLayoutParams(new ViewGroup.LayoutParams(
								(int) (400f * getResources().getDisplayMetrics().density),
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		// Black at alpha 180 of 255 behind the grid.
		rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));

		SharedPreferences popup_fixed_shared = getActivity()
				.getPreferences(Context.MODE_PRIVATE);
		fixed = popup_fixed_shared.getBoolean("isFixed", false);

		((ImageView) rootView.findViewById(R.id.img_bg_slideview_header))
				.setAlpha(191);

		editButton = (ImageView) rootView.findViewById(R.id.btn_popup_edit);
		editButton.setOnClickListener(this);

		fixButton = (ImageView) rootView.findViewById(R.id.btn_popup_fix);
		fixButton.setOnClickListener(this);

		gridView = (SortableGridView) rootView
				.findViewById(R.id.gridview_popup);
		// Drag reorders report back to onItemMoved.
		gridView.setReorderListener(this);

		surroundAiLayout = rootView.findViewById(R.id.layout_surround_ai);
		surroundAiMask = rootView.findViewById(R.id.view_surround_ai_mask);

		surroundAiToggle = (ToggleButton) rootView
				.findViewById(R.id.toggleBtn_surround_ai);
		surroundAiToggle.setOnClickListener(this);

		return rootView;
	}

	/**
	 * Rebuild the item list for the current mode. Items are filtered by
	 * visibility preferences, sorted according to {@link #itemOrder}, and
	 * given appropriate labels and icons.
	 */
	public void rebuildItems() {
		// Resetting currentSource makes the next refreshSelection re-mark the items.
		items.clear();
		currentSource = "";

		final String udn = AppSettings.getCurrentDevice().getUdn();

		switch (mode) {
			case 0:
				if (AppSettings.isZoneMenuAvailable()) {
					titleView.setText(R.string.text_main_zone);
					gridView.setDragEnabled(false);

					ArrayList list = AppSettings.getZoneList();
					if (list != null) {
						// Each zone's description is its index in the zone list as text, which the
						// click listener parses as the zone number. Edit titles and icons use the
						// same index.
						for (int i = 0; i < list.size(); i++) {
							final String zone = (String) list.get(i);
							String label = AppPrefs.getEditTitle(
									getActivity(), udn,
									0, String.valueOf(i));
							if (label == null)
								label = zone;
							int icon = AppPrefs.getZoneIcon(getActivity(),
									udn, i);
							// An item is added only when getInputVisibility returns true.
							final boolean hidden = AppPrefs
									.getInputVisibility(getActivity(), udn,
											0, zone);
							if (hidden)
								items.add(new GridItem(icon, label, String
										.valueOf(i)));
						}
					}
				}
				break;

			case 1:
				if (AppSettings.isInputSupported()) {
					titleView.setText(R.string.text_main_input);
					gridView.setDragEnabled(true);

					SourceNameMap sourceMap = SourceNameMap.getInstance();
					ArrayList entries = sourceMap.getEntries();
					if (entries == null)
						entries = AppSettings.getInputNames();

					// On first use, the player's own list becomes the order. mergeLists then
					// prepends any newly offered entries, while entries no longer offered stay in
					// itemOrder but are skipped here.
					if (itemOrder == null) {
						itemOrder = entries;
					}

					if (itemOrder != null) {
						itemOrder = mergeLists(itemOrder, entries);
						for (int i = 0; i < itemOrder.size(); i++) {
							final String source = (String) itemOrder.get(i);
							if (entries.contains(source)) {
								final String entryName = SourceNameMap.baseName(source);
								final String entryName2 = SourceNameMap.subName(source);
								// Label precedence: the AppSettings label, replaced by a string
								// resource when one exists, then by a saved user edit title.
								String label = AppSettings.getInputLabel(entryName);

								int id = DisplayLookup.getTextResource(label);
								if (id != 0)
									label = getString(id);
								String title = AppPrefs.getEditTitle(getActivity(), udn,
									0, entryName);
								if (title != null)
									label = title;

								String baseLabel = null;
								final Tablet_Main main = ((Tablet_Main) getActivity());
								if (main.getCurrentDeviceInfo() != null) {
									baseLabel = main.getCurrentDeviceInfo().getDeviceName(entryName);
								}

								String altLabel = AppSettings.getInputDeviceName(entryName);

								// A differing device name is appended in brackets, e.g. "Input"
								// with "Player" gives "Input (Player)". The name from the current
								// device info wins over the one from AppSettings.
								if (baseLabel != null && !baseLabel.equals(label)) {
									label = label + " (" + baseLabel + ")";
								} else if (altLabel != null && !altLabel.equals(label)) {
									label = label + " (" + altLabel + ")";
								}

								// The description is the full source string, which the click
								// listener splits again. The icon comes from the sub name when one
								// exists.
								int icon = AppSettings.getInputIcon(source);
								if (entryName2 != null) {
									icon = AppSettings.getInputIcon(entryName2);
								}

								boolean hidden = AppPrefs.getInputVisibility(getActivity(), udn,
									0, source);
								if (hidden) {
									items.add(new GridItem(icon, label, source));
								}
							}
						}
					}
				}
				break;

			case 2:
				if (AppSettings.isDspSupported()) {
					titleView.setText(R.string.text_main_dsp);
					gridView.setDragEnabled(true);

					// The order is seeded from the DSP list, plus "Straight" when the player has a
					// straight mode. The same list is rebuilt fresh below for comparison.
					if (itemOrder == null) {
						itemOrder = AppSettings.getDspList();
						if (AppSettings.hasStraightMode())
							itemOrder.add("Straight");
					}

					if (itemOrder != null) {
						ArrayList sourceList = AppSettings.getDspList();
						if (AppSettings.hasStraightMode())
							sourceList.add("Straight");

						itemOrder = mergeLists(itemOrder, sourceList);
						for (int i = 0; i < itemOrder.size(); i++) {
							final String source = (String) itemOrder.get(i);
							if (sourceList.contains(source)) {
								int id = DisplayLookup.getTextResource(source);
								String label = (id != 0) ? getString(id) : source;

								String title = AppPrefs.getEditTitle(getActivity(), udn,
										0, source);
								if (title != null)
									label = title;
								final boolean hidden = AppPrefs.getInputVisibility(getActivity(), udn,
										0, source);
								if (hidden)
									items.add(new GridItem(AppSettings.getDspIcon(source), label, source));
							}
						}
					}
				}
                // This runs in DSP mode even when DSP is unsupported, so the Surround AI row stays
                // current.
                updateSurroundAi();
				break;
			case 3:
				if(AppSettings.isSceneSupported()){
					titleView.setText(R.string.text_main_scene);
					gridView.setDragEnabled(true);

					if (itemOrder == null) {
						itemOrder = AppSettings.getSceneList();
					}

					if (itemOrder != null) {
						ArrayList sourceList = AppSettings.getSceneList();
						itemOrder = mergeLists(itemOrder, sourceList);
						for (int i = 0; i < itemOrder.size(); i++) {
							final String scene = (String) itemOrder.get(i);
							if (AppSettings.getSceneList().contains(scene)) {
								String label = AppSettings.getSceneLabel(scene);

								// Scene titles and visibility are keyed by the current zone,
								// whereas inputs and DSP programs use 0.
								String title = AppPrefs.getEditTitle(getActivity(), udn,
										AppSettings.getCurrentZone(), scene);
								if (title != null)
									label = title;

                                final boolean hidden = AppPrefs.getInputVisibility(getActivity(), udn,
										AppSettings.getCurrentZone(), scene);
                                if (hidden) {
                                    items.add(new GridItem(AppSettings.getInputIcon(scene), label, scene));
                                }
							}
						}
					}
				}
				break;
		}
		return;
	}

	@Override
	public void onVolumeChanged(int zone) {

	}

	@Override
	public void onMuteChanged(int zone) {

	}

	@Override
	public void onInputChanged(int zone) {
		// Re-checks the highlight for whatever the current mode tracks.
		refreshSelection();
	}

	@Override
	public void onToneChanged(int zone) {

	}

	@Override
	public void onSurroundChanged(int zone) {
		refreshSelection();
	}

	@Override
	public void onZoneChanged(int zone) {
		// Also forwards the zone change to an open DSPAdjust panel.
		refreshSelection();
		updateSurroundAi();
		DspEditFragment dspAdjust = (DspEditFragment) getFragmentManager().findFragmentByTag(
				"DSPAdjust");
		if (dspAdjust != null) {
			dspAdjust.onZoneChanged(zone);
		}
	}

	@Override
	public void onPowerChanged(int zone) {

	}

	@Override
	public void onSourceChanged(int zone) {

	}

	@Override
	public void onSleepChanged(int zone) {

	}

	/** Rebuilds the list and the selection once the view exists. */
	@Override
	public void onSettingChanged(int zone, int flags) {
		// Skipped until onCreateView has built the views.
		if (rootView != null) {
			reloadAndNotify(mode);
			adapter.notifyDataSetChanged();
			refreshSelection();
		}
	}

	/**
	 * Invoked when the list order changes as a result of a move operation.
	 * Move a single item from position {@code from} to position {@code to}
	 * and then update the display accordingly.
	 */
	@Override
	public void onItemMoved(int from, int to) {
		// from and to index visible items, so their descriptions map them into itemOrder, which
		// may hold hidden entries. Example: itemOrder [A,B,H,C] with H hidden and items [A,B,C],
		// moving 0 to 2. Removing A gives [B,H,C]; C sits at index 2, plus 1 when moving down;
		// inserting gives [B,H,C,A].
		synchronized (itemOrder) {
			final String fullName = ((GridItem) items.get(from)).getDescription();
			final String toName = ((GridItem) items.get(to)).getDescription();
			itemOrder.remove(fullName);
			int index = itemOrder.indexOf(toName);
			if (to > from)
				index++;
			itemOrder.add(index, fullName);

			// Persisted under the same device, zone and mode key that onResume loads.
			AppPrefs.setSortedList(getActivity().getApplicationContext(),
					itemOrder, AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(),
					mode);

			reloadAndNotify(mode);

			// hide the destination item while a drag is in progress
			if (gridView.inDragMode) {
				((GridItem) items.get(to)).setHidden(true);
			}
			adapter.notifyDataSetChanged();

			// Runs after the adapter is notified, once the list has been rebuilt.
			gridView.clearChildAnimations();

			refreshSelection();
		}
	}

	/** Creates the gesture detector and reads the display metrics. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gestureDetector = new GestureDetector(this.gestureListener);
		// Width in pixels of the default display, used later by onCreateView.
		this.displayWidth = ((WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		this.marginPx = (30f * getResources().getDisplayMetrics().density);
		inputHistory = new AnalyticsTracker(this.getActivity());
	}

	public void updateEditButton() {
		// Only DSP mode changes the button; INVISIBLE keeps its space in the layout.
		if (mode == 2) {
			boolean hide = (AppSettings
					.isPartyGuest(AppSettings.getCurrentZone()))
					|| (AppSettings.isDspHidden(AppSettings.getCurrentZone()))
					|| (!AppSettings.isEditableProgram(AppSettings.getSoundProgram()))
					|| (AppSettings.isStraight()) || (AppSettings.isDecoderEnabled());
			if (!hide) {
				editButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.INVISIBLE);
			}

			// When the button is shown, an open InputEdit panel is replaced by DSPAdjust. When it
			// is hidden, whatever fragment holds the container is removed, found by id rather than
			// by tag.
			if (!hide) {
				Fragment inputEdit = getFragmentManager()
						.findFragmentByTag("InputEdit");
				if (inputEdit != null) {
					DspEditFragment dspEditFragment = new DspEditFragment();
					getFragmentManager().beginTransaction().replace(
							R.id.avremote_container,
							dspEditFragment, "DSPAdjust").commit();
				}
			} else {
				Fragment dspAdjust = getFragmentManager()
						.findFragmentById(R.id.avremote_container);
				if (dspAdjust != null) {
					getFragmentManager().beginTransaction().remove(dspAdjust).commit();
				}
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Show DSP adjust panel.
	 */
	public void showDspAdjust() {
		// Same conditions as updateEditButton except the decoder check. The panel opens only if
		// none is attached, DSP is supported, mode is 2 and dspAdjustOpened holds.
		boolean isHidden = (AppSettings
				.isPartyGuest(AppSettings.getCurrentZone()))
				|| (AppSettings.isDspHidden(AppSettings.getCurrentZone()))
				|| (!AppSettings.isEditableProgram(AppSettings.getSoundProgram()))
				|| (AppSettings.isStraight());

		if (getFragmentManager()
				.findFragmentByTag("DSPAdjust") == null) {
			try {
				if ((AppSettings.isDspSupported()) && (mode == 2)
						&& (!isHidden) && (dspAdjustOpened)) {
					DspEditFragment dspAdjustFragment = new DspEditFragment();
					getFragmentManager().beginTransaction().replace(
							R.id.avremote_container, dspAdjustFragment,
							"DSPAdjust").commit();
				}
			} catch (Exception ex) {
				// Any exception while opening the panel is printed and dropped, leaving no panel.
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_popup_fix:
			// getPreferences(0) uses MODE_PRIVATE, the same store onCreateView reads.
			SharedPreferences.Editor popupFixedSharedEditor = getActivity()
					.getPreferences(0).edit();
			if (fixed) {
				fixed = false;
				popupFixedSharedEditor.putBoolean("isFixed", false);
			} else {
				fixed = true;
				popupFixedSharedEditor.putBoolean("isFixed", true);
			}
			popupFixedSharedEditor.commit();
			break;

		case R.id.btn_popup_edit:

			Fragment inputEditFragmentShowing = getFragmentManager()
					.findFragmentByTag("InputEdit");
			Fragment dspAdjustFragmentShowing = getFragmentManager()
					.findFragmentByTag("DSPAdjust");
			// Closes InputEdit first; otherwise closes DSPAdjust and remembers it closed.
			// Otherwise, only when DSP is supported, it opens DSPAdjust in mode 2 and remembers it
			// open, or opens InputEdit in other modes.
			if (inputEditFragmentShowing != null) {
				getFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
						.remove(inputEditFragmentShowing).commit();
			} else if (dspAdjustFragmentShowing != null) {
				dspAdjustOpened = false;
				AppPrefs.setDspAdjustOpened(getActivity(),
						dspAdjustOpened);
				getFragmentManager().beginTransaction().remove(dspAdjustFragmentShowing)
						.commit();
			} else if (AppSettings.isDspSupported()) {
				if (mode == 2) {
					dspAdjustOpened = true;
					AppPrefs.setDspAdjustOpened(getActivity(),
							dspAdjustOpened);
					DspEditFragment dspEditFragment = new DspEditFragment();
					getFragmentManager().beginTransaction().replace(
							R.id.avremote_container,
							dspEditFragment, "DSPAdjust").commit();
				} else {
					InputEditFragment inputEditFragment = new InputEditFragment();
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_close_enter, R.anim.activity_close_exit).replace(
							R.id.avremote_container,
							inputEditFragment, "InputEdit").commit();
				}
			}

			// Runs after every edit-button press, whatever happened to the panels.
			gridView.resetState();
			break;
		
		case R.id.toggleBtn_surround_ai:
			// Sends the toggle's new checked state to AppSettings.
			if (this.surroundAiToggle.isChecked()) {
				AppSettings.setSurroundAi(true);
			} else {
				AppSettings.setSurroundAi(false);
			}
			break;
		}
	}

	/** Switches the navigation button of the current mode to its off state. */
	@Override
	public final void onStop() {
		super.onStop();

		// Mode 0 has no navigation button to reset here.
		switch (mode) {
		case 1:
			((ImageView) getActivity().findViewById(
					R.id.btn_main_input))
					.setImageResource(R.drawable.btn_navi_input_off);
			((TextView) getActivity().findViewById(
					R.id.btn_text_input))
					.setTextColor(Color.LTGRAY);

			break;
		case 2:
			((ImageView) getActivity().findViewById(
					R.id.btn_main_dsp))
					.setImageResource(R.drawable.btn_navi_dsp_off);
			((TextView) getActivity().findViewById(
					R.id.btn_text_dsp))
					.setTextColor(Color.LTGRAY);

			break;
		case 3:
			((ImageView) getActivity().findViewById(
					R.id.btn_main_scene))
					.setImageResource(R.drawable.btn_navi_scene_off);
			((TextView) getActivity().findViewById(
					R.id.btn_text_scene))
					.setTextColor(Color.LTGRAY);

		}
	}

}
