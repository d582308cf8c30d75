/*
 * Shows a sortable grid menu for one of four tabs (zone, input, DSP or scene), picked by a tab
 * index read from the fragment arguments on resume. onResume rebuilds the list and adapter, loads
 * the saved order for the current device, zone and tab, and calls loadItems, which merges that
 * order with the device's master list and adds the visible entries under any saved names.
 * refreshSelection then marks the entry that matches the device's current state, and the DSP tab
 * also drives the Surround AI toggle. Drag moves reach onItemMoved, which rewrites and saves the
 * order and reloads the grid; taps go to MenuItemClickListener.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.adapter.MenuGridAdapter;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceMap;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.views.SortableGridMoveListener;
import com.dalratix.av.avcontroller.views.SortableGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as touch listener for the shutter, click listener for the user-setting button and
 * Surround AI toggle, and reorder listener for the grid, so all these callbacks share the same
 * currentTab and lists.
 */
public final class MenuFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, SortableGridMoveListener {
    private View rootView;
    private SortableGridView gridView;
    private MenuGridAdapter adapter;
    /**
     * Tab index: 0 zone, 1 input, 2 DSP, 3 scene. Any other value leaves the grid empty and skips
     * selection. It is package-visible because MenuItemClickListener switches on it.
     */
    int currentTab;
    /**
     * Grid entries actually shown, rebuilt by loadItems. The adapter is built over it, and
     * MenuItemClickListener and onItemMoved index it by grid position.
     */
    List items;
    /**
     * Full id order for the tab, including hidden ids and ids the device no longer reports, saved
     * per device, zone and tab. While it is null, loadItems seeds it from the master list.
     */
    private ArrayList orderedIds;

    /**
     * Id of the entry marked as selected. loadItems resets it to an empty string, so the next
     * refreshSelection cannot return early and re-marks the newly built items.
     */
    private String selectedId;
    private View shutterButton;
    private View userSettingButton;
    AnalyticsTracker inputRenamer;
    
    /**
     * Created in onResume only when remote and playback info are both present; otherwise it keeps
     * its earlier value. The click listener starts it only when it is non-null.
     */
    BdPlayerManager surroundAiManager = null;
    private View surroundAiMask;
    private View surroundAiLayout;
    private ToggleButton surroundAiToggle;
    
    /**
     * Per-input user names from the activity, read in onResume and appended in parentheses to
     * input labels.
     */
    private DeviceMap customNames = null;

    @Override
	public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        inputRenamer = new AnalyticsTracker(getActivity());
    }

    @Override
	public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        rootView = inflater.inflate(R.layout.menu_flagment_else2, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(getResources().getColor(R.color.menu_background));
        gridView = (SortableGridView) rootView.findViewById(R.id.menu_gridview);
        gridView.setReorderListener(MenuFragment.this);

        shutterButton = rootView.findViewById(R.id.btn_fragment_shutter);
        shutterButton.setOnTouchListener(this);

        userSettingButton = rootView.findViewById(R.id.btn_usersetting);
        userSettingButton.setOnClickListener(this);
        
        // Surround AI widgets
        surroundAiLayout = rootView.findViewById(R.id.layout_surround_ai);
        surroundAiMask = rootView.findViewById(R.id.view_surround_ai_mask);
        surroundAiToggle = (ToggleButton) rootView.findViewById(R.id.toggleBtn_surround_ai);
        // The toggle is handled in onClick, which sends the new state to the device and does not
        // close the menu.
        surroundAiToggle.setOnClickListener(this);
        
        return rootView;
    }

    /**
     * Sets up data, adapter, visuals, and click events for the gridView.
     */
    @Override
	public final void onResume() {
        super.onResume();
        // The list and adapter are recreated on every resume, so only what is saved in preferences
        // carries over from an earlier visit.
        items = new ArrayList();
        adapter = new MenuGridAdapter(getActivity(), R.layout.menu_gridview_row, items);
        // 画面復帰時は今表示しているフラグメントを取り出す
        currentTab = getArguments().getInt("last_selected_input");
        updateTabIcons(true);

        // May return null when no order was saved for this device, zone and tab; loadItems then
        // seeds the order from the device list.
        orderedIds = AppPrefs.getSortedList(getActivity().getApplicationContext(), AppSettings.getCurrentDevice().getUdn(),
                AppSettings.getCurrentZone(), currentTab);

        PairingStore.getInstance().setContext(getActivity());
        // Assumes the hosting activity is Main. The map may be null, and then no user names are
        // appended.
        customNames = ((Main) getActivity()).getBdpInputMap();
        
        if(remote != null) {
        	DeviceInfo bd = AppSettings.getPlaybackInfo();
        	if(bd != null) {
	        	surroundAiManager = new BdPlayerManager(bd);
	        }
        }
        
        // Must run before setAdapter and refreshSelection, because both rely on the filled list
        // and on the empty selectedId that loadItems leaves.
        loadItems();
        
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MenuItemClickListener(this));

        refreshSelection(); // ここが選ばれているか確認
        selectCurrentItem();
        // Only the input tab calls refreshInputs on each resume.
        if (currentTab == 1) {
            AppSettings.refreshInputs();
        }
        if(currentTab==2){//DSPの場合は非表示にする
        	userSettingButton.setVisibility(View.GONE);
        }else{
        	userSettingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds items for currentTab from device data and saved preferences. It clears the list
     * first, so repeated calls do not duplicate entries. It does not notify the adapter, so
     * callers must do that or set the adapter afterwards. Names and visibility are keyed by the
     * device udn, with zone 0 for zones, inputs and DSP and the current zone for scenes.
     */
    public final void loadItems() {
        String str;
        // 変数初期化
        items.clear();
        selectedId = "";
        str = AppSettings.getCurrentDevice().getUdn();

        // 画面表示がzone,input,dspどれかタブの状態で依存する
        switch (currentTab) {
        case 0:
            // zone
            if (AppSettings.isZoneMenuAvailable()) {
                // Zones keep their device order and cannot be dragged, and orderedIds is not used
                // here.
                gridView.setDragEnabled(false);
                ArrayList array = AppSettings.getZoneList();
                if (array != null) {
                	String displayName;
                    for (int i = 0; i < array.size(); i++) {
                        displayName = (String) array.get(i);
                        // The saved name is keyed by the zone index but visibility by the zone
                        // name. The item description is the index string, which refreshSelection
                        // compares with the current zone.
                        String overrideName = AppPrefs.getEditTitle(getActivity(), str, 0, String.valueOf(i));
                        if (overrideName != null)
                            displayName = overrideName;
                        if (AppPrefs.getInputVisibility(getActivity(), str, 0, (String) array.get(i)))
                            items.add(new GridItem(R.drawable.ic_zone_zone, displayName, String.valueOf(i)));
                    }
                }
            }
            break;
        case 1:
            // input
            if (AppSettings.isInputSupported()) {
                gridView.setDragEnabled(true);
                SourceNameMap nameMap = SourceNameMap.getInstance();
                // With no saved order, the device's entry list itself becomes the starting order.
                if (orderedIds == null)
                    orderedIds = nameMap.getEntries();
                if (orderedIds != null) {
                	String sourceId;
                	String baseId;
                	String subId;
                    // Device entries not yet in the saved order go to the front. Ids that have
                    // disappeared stay in orderedIds but are skipped by the containsItem check
                    // below.
                    orderedIds = mergeLists(orderedIds, nameMap.getEntries());
                    int i = 0;
                    for (; i < orderedIds.size(); i++) {
                        sourceId = (String) orderedIds.get(i);
                        if (containsItem(sourceId, nameMap.getEntries())) {
                            // baseId selects the label, saved name and user name, while the full
                            // sourceId keys visibility and becomes the item description.
                            baseId = SourceNameMap.baseName(sourceId);
                            subId = SourceNameMap.subName(sourceId);
                            String inputFriendly = AppSettings.getInputLabel(baseId);
                            int sourceStringId = DisplayLookup.getTextResource(inputFriendly);
                            String sourceStr = "";
                            // Label precedence: localized text when DisplayLookup knows the label,
                            // otherwise the raw label. A saved name replaces either one.
                            if (sourceStringId != 0)
                                sourceStr = getString(sourceStringId);
                            else
                                sourceStr = inputFriendly;

                            // get saved name
                            String overrideName = AppPrefs.getEditTitle(getActivity(), str, 0, baseId);
                            if (overrideName != null) {
                                sourceStr = overrideName;
                            }

                            // show user assigned name
                            String userName = null;
                            if (customNames != null) {
                                userName = customNames.getDeviceName(baseId);
                            }
                            
                            String subInputDisplayName = AppSettings.getInputDeviceName(baseId);
                            // Only one suffix is added: the user name if it differs from the
                            // label, otherwise the device's sub-input name if that differs. For
                            // example, label A with user name B becomes "A (B)".
                            if (userName != null && !userName.equals(sourceStr)) {
                                sourceStr += " (" + userName + ")";
                            } else if (subInputDisplayName != null && !subInputDisplayName.equals(sourceStr)) {
                                sourceStr += " (" + subInputDisplayName + ")";
                            }

                            // a sub source uses its own icon
                            int drawableId = AppSettings.getInputIcon(sourceId);
                            if (subId != null) {
                                drawableId = AppSettings.getInputIcon(subId);
                            }

                            if (AppPrefs.getInputVisibility(getActivity(), str, 0, sourceId)) {
                                items.add(new GridItem(drawableId, sourceStr, sourceId));
                            }
                        }
                    }
                }
            }
            break;
        case 2:
            // dsp
            if (AppSettings.isDspSupported()) {
            	int stringId;
            	String text;
            	String dspText;
                gridView.setDragEnabled(true);
                // When supported, Straight is appended both to the seeded order and to the master
                // list below, so it stays last unless the user moves it.
                if (orderedIds == null) {
                    orderedIds = AppSettings.getDspList();
                    if (AppSettings.hasStraightMode())
                        orderedIds.add("Straight");
                }
                if (orderedIds != null) {
                    // Get the complete list of Dsp's, not user defined Sorted order
                    ArrayList dspModes = AppSettings.getDspList();
                    if (AppSettings.hasStraightMode())
                        dspModes.add("Straight");

                    orderedIds = mergeLists(orderedIds, dspModes);
                    int i = 0;
                    for (; i < orderedIds.size(); i++) {
                        dspText = (String) orderedIds.get(i);
                        // If Dsp exists in the master list, add when to grid list
                        if (containsItem(dspText, dspModes)) {
                            text = dspText;
                            stringId = DisplayLookup.getTextResource(text);
                            if (stringId != 0)
                                text = getString(stringId);
                            // get saved name
                            String overrideName = AppPrefs.getEditTitle(getActivity(), str, 0, dspText);
                            if (overrideName != null) {
                                text = overrideName;
                            }
                            // Visibility and saved names use the raw DSP id, not the displayed
                            // text.
                            if (AppPrefs.getInputVisibility(getActivity(), str, 0, dspText))
                                items.add(new GridItem(AppSettings.getDspIcon(dspText), text, dspText));
                        }
                    }
                }
                
                // Update the Surround AI controls
                updateSurroundAiViews();
            }
            break;
        case 3:
            // scene
            if (AppSettings.isSceneSupported()) {
            	String sceneId;
                // Unlike the other tabs, scenes key both saved names and visibility by the current
                // zone.
                gridView.setDragEnabled(true);
                if (orderedIds == null)
                    orderedIds = AppSettings.getSceneList();
                if (orderedIds != null) {
                    orderedIds = mergeLists(orderedIds, AppSettings.getSceneList());
                    for (int i = 0; i < orderedIds.size(); i++) {
                        sceneId = (String) orderedIds.get(i);
                        // If scene exists in the master list, add when to grid list
                        if (containsItem(sceneId, AppSettings.getSceneList())) {
                            String sceneText = AppSettings.getSceneLabel(sceneId);
                            // get saved name
                            String overrideName = AppPrefs.getEditTitle(getActivity(), str, AppSettings.getCurrentZone(), sceneId);
                            if (overrideName != null)
                                sceneText = overrideName;
                            if (AppPrefs.getInputVisibility(getActivity(), str, AppSettings.getCurrentZone(), sceneId)) {
                                items.add(new GridItem(AppSettings.getInputIcon(sceneId), sceneText, sceneId));
                            }
                        }
                    }
                }
            }
            break;
        }
    }
    
    /**
     * Shows the Surround AI row only when needsEnhancerPoll is true. The mask's visibility and the
     * toggle's checked state then both follow isDecoderEnabled. When the row is hidden, the toggle
     * keeps its state.
     */
    private void updateSurroundAiViews() {
        if (AppSettings.needsEnhancerPoll()) {
            this.surroundAiLayout.setVisibility(View.VISIBLE);
            if (AppSettings.isDecoderEnabled()) {
                this.surroundAiMask.setVisibility(View.VISIBLE);
                this.surroundAiToggle.setChecked(true);
            } else {
                this.surroundAiMask.setVisibility(View.GONE);
                this.surroundAiToggle.setChecked(false);
            }
        } else {
            this.surroundAiMask.setVisibility(View.GONE);
            this.surroundAiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts every itemList entry missing from orderedList at the front of orderedList, in itemList
     * order, and returns orderedList itself, changed in place. Example: with ordered [B, A] and
     * items [A, B, C], the removals leave [C], so the result is [C, B, A]. Entries found only in
     * orderedList are kept. If one list is null the other is returned unchanged, and null is
     * returned when both are.
     */
    private static ArrayList mergeLists(final ArrayList orderedList, final ArrayList itemList) {
        if ((orderedList == null) && (itemList == null))
            return null;
        if ((orderedList != null) && (itemList == null))
            return orderedList;
        if ((orderedList == null) && (itemList != null))
            return itemList;

        ArrayList newArray = new ArrayList();
        newArray.addAll(itemList);
        int i = 0;
        for (; i < orderedList.size();) {
            newArray.remove(orderedList.get(i));
            i++;
        }

        if (newArray.size() > 0)
            orderedList.addAll(0, newArray);
        return orderedList;
    }

    private static boolean containsItem(final String str, final ArrayList array) {
        if (array == null)
            return false;
        return array.contains(str);
    }

    /**
     * Linear scan over items. If several descriptions match selectedId the last one wins, and with
     * no match the grid position stays where it was.
     */
    private void selectCurrentItem() {
        for (int offset = 0; offset < items.size(); offset++) {
            if (selectedId.equals(((GridItem) items.get(offset)).getDescription())) {
                gridView.setSelection(offset);
            }
        }
    }

    // Marks the item matching the current zone, input or DSP mode as selected.
    public final void refreshSelection() {
        // Each case returns early when the state already equals selectedId, so the adapter is
        // notified only on a change.
        switch (currentTab) {
        default:
            return;
        case 0:// zone
        {
        	String selection = String.valueOf(AppSettings.getCurrentZone());
            if (selection.equals(selectedId))
                return; // no change needed
            selectedId = selection;
            for (int i = 0; i < items.size(); i++) {
                // Matches by item description, which holds the zone index.
                if (selectedId.equals(((GridItem) items.get(i)).getDescription())) {
                    ((GridItem) items.get(i)).setSelected(true);
                } else {
                    ((GridItem) items.get(i)).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            break;
        }
        case 1:// Input
        {
            // The raw name is what gets compared with item descriptions. The display name only
            // feeds the lookup below, and a null one leaves the selection untouched.
            String code = AppSettings.getRawName();
            String inputName = AppSettings.getDisplayName();
            if (inputName == null) {
                return;
            }
            int nameId = DisplayLookup.getInputCode(inputName);
            // When pushCastStatus is 1 and the lookup gives 9, selectedId becomes the fixed string
            // below, and the loop further down clears every item's selection instead of matching.
            if (((Main) getActivity()).pushCastStatus == 1 && nameId == 9) {
                code = "dlna_mode_dmr";
            }
            if (code.equals(selectedId))
                return; // 変更ない場合はなにもしないぞ
            selectedId = code;
            if (((Main) getActivity()).pushCastStatus == 1 && nameId == 9) {
                for (int i = 0; i < items.size(); i++) {
                    ((GridItem) items.get(i)).setSelected(false);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (selectedId.equals(((GridItem) items.get(i)).getDescription())) {
                        ((GridItem) items.get(i)).setSelected(true);
                    } else {
                        ((GridItem) items.get(i)).setSelected(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            break;
        } 
        case 2:// DSP
        {
            // Unlike the other cases, this one does not return when nothing changed, so
            // updateSurroundAiViews below runs on every refresh of the DSP tab.
            String selection = AppSettings.getSoundProgram();
            if (!selection.equals(selectedId)) {
                selectedId = selection;
                for (int i = 0; i < items.size(); i++) {
                    if (selectedId.equals(((GridItem) items.get(i)).getDescription())) {
                        ((GridItem) items.get(i)).setSelected(true);
                    } else {
                        ((GridItem) items.get(i)).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            
            updateSurroundAiViews();
            
            break;
        }
        }
    }

    @Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        int itemId = view.getId();
        // メニュー部分を閉じる
        if (itemId == R.id.btn_fragment_shutter && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((Main) getActivity()).showMenuFragment(currentTab);// 閉じるときに今表示しているやつ一応渡す
            // Consuming the press keeps the rest of the gesture from reaching the button. Any
            // other view or action returns false.
            return true;
        }
        return false;
    }

    @Override
	public final void onItemMoved(final int p_from, final int p_to) {
        synchronized (orderedIds) {

            // Grid positions count only visible items, while orderedIds also holds hidden ids, so
            // positions are turned into ids and the move is done by id.
            String sFrom = ((GridItem) items.get(p_from)).getDescription();
            String sTo = ((GridItem) items.get(p_to)).getDescription();

            orderedIds.remove(sFrom);
            int toLoc = orderedIds.indexOf(sTo);

            // After the removal, a forward move inserts just past the target and a backward move
            // just before it. Example: in [X, Y, Z], moving X from 0 to 2 removes X to give [Y,
            // Z]; Z is at 1, plus 1 gives 2, so the result is [Y, Z, X]. Moving Z from 2 to 0
            // instead gives [Z, X, Y].
            if (p_to > p_from)
                toLoc++;

            orderedIds.add(toLoc, sFrom);

            // Each step is saved right away under the same udn, zone and tab key that onResume() reads.
            AppPrefs.setSortedList(getActivity().getApplicationContext(), orderedIds,
                    AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), currentTab);

            // loadItems rebuilds items in the new order and resets selectedId, so refreshSelection
            // at the end re-marks the selected entry on the new objects.
            loadItems();
            // While the drag continues, the rebuilt entry now at p_to is hidden.
            if (gridView.inDragMode)
                ((GridItem) items.get(p_to)).setHidden(true);

            adapter.notifyDataSetChanged();
            gridView.clearChildAnimations();
            refreshSelection();
        }
    }

    @Override
	public final void onStop() {
        super.onStop();
        updateTabIcons(false);
    }

    /**
     * Updates the navigation bar with active/inactive graphics depending
     * if the user is on the clicked tab or not.
     * 
     * @param isSelected
     *            Pass true if the tab is selected, else pass false
     */
    private void updateTabIcons(final boolean isSelected) {// 渡しているフラグメントバーの見た目を制御しているぞ
        // Views are looked up in the activity, not in this fragment's layout. The zone tab changes
        // only its image, and the off state uses light gray text.
        if (isSelected) {
            switch (currentTab) {
            default:
                break;
            case 0:
                // zone
                ((ImageView) getActivity().findViewById(R.id.btn_main_zone)).setImageResource(R.drawable.btn_navi_zone_on);
                break;
            case 1:
                // input
                ((ImageView) getActivity().findViewById(R.id.btn_main_input)).setImageResource(R.drawable.btn_navi_input_on);
                ((TextView) getActivity().findViewById(R.id.btn_text_input)).setTextColor(getResources().getColor(R.color.progress_blue));
                break;
            case 2:
                // dsp
                ((ImageView) getActivity().findViewById(R.id.btn_main_dsp)).setImageResource(R.drawable.btn_navi_dsp_on);
                ((TextView) getActivity().findViewById(R.id.btn_text_dsp)).setTextColor(getResources().getColor(R.color.progress_blue));
                break;
            case 3:
                // scene
                ((ImageView) getActivity().findViewById(R.id.btn_main_scene)).setImageResource(R.drawable.btn_navi_scene_on);
                ((TextView) getActivity().findViewById(R.id.btn_text_scene)).setTextColor(getResources().getColor(R.color.progress_blue));
                break;
            }

        } else {
            switch (currentTab) {
            default:
                break;
            case 0:
                ((ImageView) getActivity().findViewById(R.id.btn_main_zone)).setImageResource(R.drawable.btn_navi_zone_off);
                break;
            case 1:
                ((ImageView) getActivity().findViewById(R.id.btn_main_input)).setImageResource(R.drawable.btn_navi_input_off);
                ((TextView) getActivity().findViewById(R.id.btn_text_input)).setTextColor(Color.LTGRAY);
                break;
            case 2:
                ((ImageView) getActivity().findViewById(R.id.btn_main_dsp)).setImageResource(R.drawable.btn_navi_dsp_off);
                ((TextView) getActivity().findViewById(R.id.btn_text_dsp)).setTextColor(Color.LTGRAY);
                break;
            case 3:
                ((ImageView) getActivity().findViewById(R.id.btn_main_scene)).setImageResource(R.drawable.btn_navi_scene_off);
                ((TextView) getActivity().findViewById(R.id.btn_text_scene)).setTextColor(Color.LTGRAY);
                break;
            }
        }
    }

    @Override
	public final void onClick(final View v) {
        int id = v.getId();// 押されたボタンの種類
        // The shutter and user-setting cases leave the switch and close the menu through
        // showMenuFragment. The toggle and unknown ids return without closing it.
        switch (id) {
        case R.id.btn_fragment_shutter:
            break;
        case R.id.btn_usersetting:
            InputEditDialog dialog=new InputEditDialog();
            Bundle bundle=new Bundle();
            // The dialog gets select_tag only on the input and scene tabs; on other tabs its
            // bundle is empty.
            if(currentTab==1){
            	bundle.putInt("select_tag", 1);           	
            }else if(currentTab==3){
            	bundle.putInt("select_tag", 3);
            }
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "InputEdit");
            break;
        case R.id.toggleBtn_surround_ai:
            // The toggle has already flipped by the time the click arrives, so its checked state
            // is the value sent.
            if(surroundAiToggle.isChecked()) {
                AppSettings.setSurroundAi(true);
            } else {
                AppSettings.setSurroundAi(false);
            }
            return;
            
        default:
            return;
        }
        ((Main) getActivity()).showMenuFragment(currentTab);// 閉じるときに今表示しているやつ一応渡す

    }

    @Override
	public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(rootView);
    }
}
