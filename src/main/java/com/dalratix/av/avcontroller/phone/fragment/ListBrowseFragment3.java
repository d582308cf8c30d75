/*
 * Shows one zone's input service as a browsable list inside a dialog fragment, drawn as a
 * one-column list or a two- or three-column grid. onCreate reads the arguments and builds the
 * BrowseController. onCreateView or onCreateDialog inflates the layout and wires the views, and
 * onResume points the controller at this fragment and starts it. The controller then calls back
 * through StateListener, mainly onListUpdated, which either rebuilds the item list as marked
 * placeholders or fills in one page of real entries. The last* fields keep a snapshot of the
 * previous result so repeated identical updates are skipped. Taps, long presses and buttons turn
 * entries into controller commands or option dialogs, and a create-station mode reuses the class
 * as a search dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter3;
import com.dalratix.av.avcontroller.adapter.BrowseItem3;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.browse.BrowseController;
import com.dalratix.av.avcontroller.browse.StateListener;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.ItemList;
import com.dalratix.av.avcontroller.model.ProgramEntry;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListBrowseFragment3 extends BaseDialogFragment implements DialogInterface.OnKeyListener,
        TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, StateListener {

    /**
     * Most recently shown item or option menu. onListUpdated dismisses it whenever the list
     * changes, so its positions can't point at stale rows. Package-private so the static helpers
     * can assign it.
     */
    Dialog actionDialog;

    /**
     * Layout chooser dialog. onClick reuses the check on it to avoid opening a second copy while
     * one is showing.
     */
    private Dialog layoutDialog;

    /**
     * Created in onCreate, so onCreate must run before onResume, onPause, onStop or any text
     * change that calls into it.
     */
    BrowseController presenter;

    /**
     * Created lazily by scheduleUpdate on the thread that first calls it, which here is the UI
     * thread.
     */
    private Handler handler;

    /**
     * Service id taken from the "key_input" argument. It stays null when there are no arguments.
     */
    String serviceId;

    /**
     * Name of the entry last long-pressed; setLoading puts it in its add or remove toast.
     */
    private String selectedTitle;

    GestureDetector gestureDetector;

    private int screenWidth;
    /**
     * Swipe distance of 30 dp in pixels, set in initViews; with a density of 2.0 it is 60 px.
     */
    float swipeThreshold;

    private TextView titleView;
    private ImageView backButton;
    private View pandoraListLayout;
    private View createStationLayout;
    private View pandoraOptionView;
    private ImageView titleDownMark;
    FrameLayout progressView;
    private View listHeaderLayout;
    GridView gridView;
    List<BrowseItem3> items;
    BrowseAdapter3 adapter;
    private TextView noContentsText;
    private View createStationListLayout;
    EditText searchEdit;
    private Button searchButton;
    String searchText;
    /**
     * searchText and searchTextBackup are both cleared to "" on every edit of the search field.
     */
    String searchTextBackup;

    /**
     * Snapshot of the previous list result: layer, start offset, total count and page size. -1
     * means no snapshot, which makes the next update count as a change.
     */
    int lastCount = -1;
    int lastLayer = -1;
    int lastCurrent = -1;
    int lastSize = -1;
    private String lastAttributes = "";
    private String lastNames = "";

    /**
     * Scroll throttle state for onScroll: first visible row and time in milliseconds of the last
     * scan. A time of 0 lets the first qualifying scroll pass at once.
     */
    private int lastScrollPosition = 0;
    private long lastScrollTime = 0;

    /**
     * Reset to -1 each time onListUpdated rebuilds the list.
     */
    int pendingPosition = -1;
    private String pendingLabel = null;
    private String pendingSubLabel = null;
    private String pendingExtraLabel = null;

    // Counts unchanged list updates while the progress view is shown
    private int emptyPollCount = 0;

    /**
     * Set from the "key_create_station" argument. When true, this instance is the station search
     * dialog opened by showCreateStationDialog rather than the main browser.
     */
    private boolean createStationMode = false;

    /**
     * Reset to -1 on each long-press menu and returned by getSelectedPosition.
     */
    int selectedPosition = -1;

    /**
     * True when the user prefers the grid. It only takes effect for lists that show thumbnails;
     * for the server service it is loaded from and saved to the "option.dat" preferences.
     */
    boolean gridLayout = true;

    boolean touchActive = false;

    /**
     * Shared by the grid and the no-contents text so touches on either go to the same handler.
     */
    private final View.OnTouchListener touchListener = new GestureTouchListener5(this);

    private final GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener2(this);

    /**
     * Builds an OK/Cancel dialog. OK hands this fragment and the row position to
     * RemoveChannelClickListener, and Cancel goes to DismissDialogListener2. Static, so helper
     * classes can open it.
     */
    static void showConfirmDialog(ListBrowseFragment3 fragment, String title, String message, int position) {
        ListDialogBuilder builder = new ListDialogBuilder(fragment.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.text_ok, new RemoveChannelClickListener(fragment, position));
        builder.setNegativeButton(R.string.text_cancel, new DismissDialogListener2(fragment));
        builder.create().show();
    }

    /**
     * Returns false at once, showing nothing, unless the zone has a "play_queue" row, a playback
     * state whose queue type is "user" and a category with maxLine above 0. Otherwise it shows a
     * yes/no dialog titled with the entry name and returns true. Callers use a true result to skip
     * sending the command directly; the dialog's yes button gets the command and position instead.
     * selectedPosition must be a valid index into items.
     */
    private boolean confirmClearQueue(final int selectedPosition, final String command) {
        ZoneState supportCheck = zone;
        boolean canClear = supportCheck.hasRow("play_queue") && supportCheck.playbackState != null
                && "user".equals(supportCheck.playbackState.playQueueType)
                && supportCheck.category != null && supportCheck.category.maxLine > 0;
        if (!canClear) {
            return false;
        }
        ListDialogBuilder builder = new ListDialogBuilder(getActivity());
        builder.setTitle(items.get(selectedPosition).getEntry().name);
        builder.setMessage(getString(R.string.text_confirm_clear_play_queue));
        builder.setPositiveButton(R.string.text_yes, new PresetDialogClickListener(this, command, selectedPosition));
        builder.setNegativeButton(R.string.text_no, new DismissDialogListener2(this));
        builder.create().show();
        return true;
    }

    /**
     * Static bridge so other classes can reach the private confirmClearQueue with a given
     * fragment.
     */
    static boolean requestClearQueueConfirm(ListBrowseFragment3 fragment, int position, String command) {
        return fragment.confirmClearQueue(position, command);
    }

    /**
     * Looks up every view and attaches listeners. contentView must already be inflated, so
     * onCreateView and onCreateDialog both inflate it before calling here.
     */
    private void initViews() {
        listHeaderLayout = contentView.findViewById(R.id.layout_list_header);
        titleView = (TextView) contentView.findViewById(R.id.title_listbrowse);
        titleDownMark = (ImageView) contentView.findViewById(R.id.img_title_downmark);
        contentView.findViewById(R.id.btn_close).setOnClickListener(this);

        backButton = (ImageView) contentView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.GONE);

        createStationLayout = contentView.findViewById(R.id.layout_create_new_station);
        createStationLayout.setOnClickListener(this);

        pandoraOptionView = contentView.findViewById(R.id.btn_pandora_option);
        pandoraOptionView.setOnClickListener(this);

        pandoraListLayout = contentView.findViewById(R.id.layout_listview_for_pandora);
        pandoraListLayout.setOnClickListener(this);

        createStationListLayout = contentView.findViewById(R.id.layout_listview_for_create_station);

        // Search bar
        searchEdit = (EditText) contentView.findViewById(R.id.editText_listview);
        searchEdit.addTextChangedListener(this);

        searchButton = (Button) contentView.findViewById(R.id.btn_listview_createstation_search);
        searchButton.setOnClickListener(this);

        progressView = (FrameLayout) contentView.findViewById(R.id.progress_tablet_listbrowse);
        progressView.setOnClickListener(this);

        // The spinner shows from the start and stays until a list update, an error or a back step
        // to the root hides it. scheduleUpdate does nothing while it is visible.
        progressView.setVisibility(View.VISIBLE);
        noContentsText = (TextView) contentView.findViewById(R.id.text_listbrowse_no_contents);
        noContentsText.setOnTouchListener(touchListener);

        gridView = (GridView) contentView.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);
        gridView.setOnTouchListener(touchListener);

        // Build adapter
        items = new ArrayList<>();
        adapter = new BrowseAdapter3(getActivity(), items);
        // Requires serviceId to be set, so onCreate must already have read the arguments.
        adapter.setSourceName(serviceId);
        gridView.setAdapter(adapter);

        gestureDetector = new GestureDetector(getActivity(), gestureListener);

        screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        float density = getResources().getDisplayMetrics().density;
        swipeThreshold = 30 * density;

        contentView.setOnTouchListener(new FragmentTouchListener(this));
    }

    /**
     * Posts a VisibleItemScanRunnable only while the spinner is hidden, so no scan runs while a
     * new page or layer is still loading. It is called after a list update, after a throttled
     * scroll, on scroll idle and on reset.
     */
    private void scheduleUpdate() {
        if (handler == null) {
            handler = new Handler();
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            handler.post(new VisibleItemScanRunnable(this));
        }
    }

    /**
     * Opens a second instance of this class in create-station mode for the same control URL, zone
     * and service id, shown under the tag "CreateStation". It does so only when the zone is found,
     * has an item list and the service's item has createStationEnabled set.
     */
    private void showCreateStationDialog() {
        ZoneState zoneState = controlSource.findZone(controlUrl, zoneNum);
        if (zoneState != null && zoneState.itemList != null) {
            if (zoneState.itemList.findItem(serviceId).createStationEnabled) {
                ListBrowseFragment3 createStationDialog = new ListBrowseFragment3();
                Bundle args = new Bundle();
                args.putString("key_control_url", controlUrl);
                args.putInt("key_zone_num", zoneNum);
                args.putString("key_input", serviceId);
                args.putBoolean("key_create_station", true);
                createStationDialog.setArguments(args);
                createStationDialog.show(getFragmentManager(), "CreateStation");
            }
        }
    }

    /**
     * Precondition: serviceId is non-null, since a switch on a null String throws
     * NullPointerException.
     */
    final boolean isServerService() {
        switch (serviceId) {
            case "server": return true;
            default: return false;
        }
    }

    /**
     * A create-station instance always dismisses itself. Otherwise the host decides: a phone Main
     * dismisses the dialog, a Tablet_Main hides its list panel, and any other host gets no action.
     */
    public final void closeBrowser() {
        if (createStationMode) {
            dismiss();
        } else if (getActivity() instanceof Main) {
            dismiss();
        } else if (getActivity() instanceof Tablet_Main) {
            ((Tablet_Main) getActivity()).hideListPanel(true);
        }
    }

    /**
     * Lists the current zone's playlist names and passes the chosen one, with the row position, to
     * PresetItemClickListener. When no playlists are loaded, it sends a zone command to the device
     * and shows an empty list for now. The dialog is stored in actionDialog so the next list
     * change closes it.
     */
    static void showAddToPlaylistDialog(ListBrowseFragment3 fragment, int position) {
        ListDialogBuilder builder = new ListDialogBuilder(fragment.getActivity());
        builder.setTitle(fragment.items.get(position).getEntry().name);
        builder.setMessage(fragment.getString(R.string.text_add_to_musiccast_playlist));
        List<String> playlistNames = new ArrayList<>();
        if (fragment.controlSource.getCurrentZone().mcPlaylist != null) {
            for (String name : (List<String>) fragment.controlSource.getCurrentZone().mcPlaylist.nameList) {
                playlistNames.add(name);
            }
        } else {
            // Playlists not loaded yet: request them from the device
            fragment.controlSource.sendZoneCommand(fragment.controlSource.getCurrentZone().device.getYxcControlUrl(), 20522, 0);
        }
        builder.setListItems(playlistNames, new PresetItemClickListener(fragment, position));
        fragment.actionDialog = builder.create();
        fragment.actionDialog.show();
    }

    /**
     * Shows the grid only when asked to and the last total count is above 0. In every other case,
     * including a request to show it while lastCount is 0 or -1, it switches to the no-contents
     * text, shows the back button and hides the spinner.
     */
    private void setListVisible(boolean listVisible) {
        if (listVisible && lastCount > 0) {
            if (gridView.getVisibility() != View.VISIBLE) {
                gridView.setVisibility(View.VISIBLE);
                noContentsText.setVisibility(View.GONE);

            }
        }
        else {
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
                noContentsText.setVisibility(View.VISIBLE);
                // Fires only on the change from a visible grid to empty, so repeated empty updates
                // don't reopen the create-station dialog. The create-station instance itself never
                // does this.
                if ("pandora".equals(serviceId) && !createStationMode) {
                    showCreateStationDialog();
                }
            }
            backButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces every item with count blank marked entries, one per position in the whole list, so
     * the grid can scroll to rows not yet loaded. onListUpdated later swaps real entries into the
     * slots still marked. With a count of 0 the list is simply emptied.
     */
    private void fillPlaceholders(int count) {
        items.clear();
        for (int i = 0; i < count; i++) {
            ZoneInfo zp = new ZoneInfo();
            ProgramEntry entry = new ProgramEntry(Objects.requireNonNull(zp),"", null,0, null, null);
            BrowseItem3 item = new BrowseItem3(entry);
            item.mark();
            items.add(item);
        }
        // Entry animation is turned on for each rebuild outside create-station mode.
        // onScrollStateChanged turns it off once the user drags the list.
        if (!createStationMode) {
            adapter.setAnimateEntries(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * These static resetters let other classes clear one snapshot field so the next update is
     * treated as changed. Each returns the -1 it stores.
     */
    static int resetLastCount(ListBrowseFragment3 fragment) {
        fragment.lastCount = -1;
        return -1;
    }

    /**
     * Only grid view modes, those above 1, are changed: landscape gets 3 columns and any other
     * orientation 2. List mode stays at one column.
     */
    private void updateColumns(int orientation) {
        if (adapter.getViewMode() > 1) {
            int columns = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
            gridView.setNumColumns(columns);
        }
    }

    static int resetLastLayer(ListBrowseFragment3 fragment) {
        fragment.lastLayer = -1;
        return -1;
    }

    static int resetLastCurrent(ListBrowseFragment3 fragment) {
        fragment.lastCurrent = -1;
        return -1;
    }

    static int resetLastSize(ListBrowseFragment3 fragment) {
        fragment.lastSize = -1;
        return -1;
    }

    // Switches between grid and list layout and stores the choice
    static void toggleLayout(ListBrowseFragment3 fragment) {
        // Only the server service allows switching; for others this does nothing.
        // smoothScrollBy(0, 0) stops any fling, so the first visible position read next stays
        // valid after the column change.
        if (fragment.isServerService()) {
            fragment.gridView.smoothScrollBy(0, 0);
            int firstVisiblePosition = fragment.gridView.getFirstVisiblePosition();
            // Tests the old value: true switches to the one-column list, false to the grid. The
            // flag is flipped only afterwards.
            if (fragment.gridLayout) {
                fragment.gridView.setVerticalSpacing(1);
                fragment.gridView.setHorizontalSpacing(0);
                fragment.gridView.setNumColumns(1);
                fragment.adapter.setViewMode(1);
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.gridView.setVerticalSpacing((int) fragment.getResources().getDimension(R.dimen.general_4));
                fragment.gridView.setHorizontalSpacing((int) fragment.getResources().getDimension(R.dimen.general_4));
                fragment.gridView.setNumColumns(2);
                fragment.adapter.setViewMode(2);
                fragment.adapter.notifyDataSetChanged();
                fragment.updateColumns(fragment.getResources().getConfiguration().orientation);
            }
            // Posted so the refocus runs after the grid has laid out in its new column count,
            // keeping the same first row in view.
            fragment.gridView.post(new FocusListSelectionRunnable(fragment, firstVisiblePosition));
            fragment.gridLayout = !fragment.gridLayout;
            // Saved with commit, so the value is on disk when onResume reads "list_layout" again.
            SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("option.dat", Context.MODE_PRIVATE).edit();
            editor.putBoolean("list_layout", fragment.gridLayout);
            editor.commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isServerService()) {
            SharedPreferences sp = getActivity().getSharedPreferences("option.dat", Context.MODE_PRIVATE);
            gridLayout = sp.getBoolean("list_layout", true);
        }
        presenter.setListener(this);
        if (getActivity() instanceof Main) {
            presenter.setErrorListener(((Main)getActivity()).dmcController);
        } else if (getActivity() instanceof Tablet_Main) {
            presenter.setErrorListener(((Tablet_Main)getActivity()).presenter);
        }
        if (controlUrl != null && serviceId != null && controlSource != null
                && controlSource.findZone(controlUrl, zoneNum) != null) {
            presenter.init(controlSource, controlSource.findZone(controlUrl, zoneNum).device, zoneNum, serviceId);

            // For the service id that offers stations, create-station mode shows the search
            // layout, focuses the field, requests an empty auto-complete list from offset 0 and
            // raises the keyboard. The normal mode sends a zone text command and shows the station
            // list layout.
            if ("pandora".equals(serviceId)) {
                if (createStationMode) {
                    titleView.setText(R.string.text_pandora_create_new_station);
                    createStationListLayout.setVisibility(View.VISIBLE);
                    pandoraListLayout.setVisibility(View.GONE);
                    searchEdit.requestFocus();
                    presenter.browse("auto_complete", 0, "");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                else {
                    controlSource.sendZoneCommandText(controlUrl, 28679, zoneNum, serviceId);
                    createStationListLayout.setVisibility(View.GONE);
                    pandoraListLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if ("rhapsody".equals(serviceId) || "napster".equals(serviceId)) {
                    controlSource.sendZoneCommandText(controlUrl, 28679, zoneNum, serviceId);
                }
                pandoraListLayout.setVisibility(View.GONE);
            }

            // For this service id, an item type of "unpaid" shows an expiry notice once per
            // resume, unless its "don't show again" box was ticked before.
            // DontShowAgainClickListener receives the checkbox to read its state.
            if ("juke".equals(serviceId)) {
                ItemList result = controlSource.findZone(controlUrl, zoneNum).itemList;
                if ("unpaid".equals(result.findItem(serviceId).type)) {
                    boolean isDontShowAgain = getActivity().getSharedPreferences("dont_show_again.dat", Context.MODE_PRIVATE).getBoolean("juke_unpaid", false);
                    if (!isDontShowAgain) {
                        ListDialogBuilder builder = new ListDialogBuilder(getActivity());
                        CheckBox dontShowAgainCheck = new CheckBox(getActivity());
                        dontShowAgainCheck.setText(R.string.text_warning_dontshow_check);
                        dontShowAgainCheck.setTextColor(Color.BLACK);
                        dontShowAgainCheck.setChecked(false);
                        builder.setTitle(R.string.text_expired);
                        builder.setMessage(R.string.text_juke_unpaid_account_desc);
                        builder.setView(dontShowAgainCheck);
                        builder.setPositiveButton(R.string.text_ok,new DontShowAgainClickListener(this, dontShowAgainCheck));
                        builder.create().show();
                    }
                }
            }
            presenter.start();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (createStationMode) {
            presenter.sendListAction(0, "end_auto_complete");
            presenter.stop(true);
        }
        else {
            presenter.stop(false);
        }
    }

    @Override
    public final void onListUpdated() {
        if (getActivity() == null) {
            return;
        }
        ZoneInfo listInfo = presenter.getResult();
        if (listInfo == null) {
            return;
        }
        adapter.setSelectedPosition(listInfo.selected);
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.format("layer:%d, Name:%s, Current:%d, Max:%d ,Size:%d\n",
                listInfo.index, listInfo.label, listInfo.type, listInfo.count, listInfo.children.size()));
        int startIndex = listInfo.type;
        String names = "";
        String attributes = "";
        // Concatenates every name in the page, in order, into one string used to tell whether the
        // page has changed. Example: names "A", "B" give "AB".
        for (int i = 0; i < listInfo.children.size(); i++) {
            ProgramEntry entry = (ProgramEntry) listInfo.children.get(i);
            attributes = attributes + entry.flags;
            names = names + entry.name;
        }
        // The same layer, offset, total and page size as last time. If the names also match, the
        // update is a repeat. While the spinner shows, every third repeat hides it and resets the
        // counter, so a load that never changes still ends. A name mismatch clears the snapshot so
        // the code below treats the update as new.
        if (lastLayer == listInfo.index && lastCurrent == listInfo.type && lastCount == listInfo.count
                && lastSize == listInfo.children.size()) {
            if (names.equals(lastNames)) {
                // Same list as before: hide the progress after three unchanged updates
                if (progressView.getVisibility() == View.VISIBLE) {
                    emptyPollCount++;
                    if (emptyPollCount == 3) {
                        emptyPollCount = 0;
                        progressView.setVisibility(View.GONE);
                    }
                }
                return;
            }
            lastCount = -1;
            lastLayer = -1;
            lastCurrent = -1;
            lastSize = -1;
        }
        emptyPollCount = 0;
        lastAttributes = attributes;
        lastNames = names;
        // Positions shown in open dialogs may no longer match the list, so both dialogs are closed
        // before the list changes.
        if (layoutDialog != null && layoutDialog.isShowing()) {
            layoutDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        // Empty layer: the title is the input's label at the root and the result label deeper
        // down. The snapshot is saved with count 0, so setListVisible(false) shows the no-contents
        // text.
        if (listInfo.count == 0) {
            backButton.setVisibility(View.VISIBLE);
            if (!createStationMode) {
                if (listInfo.index == 0) {
                    titleView.setText(controlSource.getCurrentZone().getInputLabel(serviceId));
                } else {
                    titleView.setText(listInfo.label);
                }
            }
            lastLayer = listInfo.index;
            lastCount = listInfo.count;
            lastCurrent = listInfo.type;
            lastSize = listInfo.children.size();
            setListVisible(false);
            return;
        }
        boolean layerChanged;
        // Same layer and same total: the existing placeholders are kept and only this page is
        // filled in. In create-station mode a page that starts at offset 0 always rebuilds, so a
        // new auto-complete result, which afterTextChanged always requests from offset 0, replaces
        // the old list.
        if (listInfo.index == lastLayer && listInfo.count == lastCount && (!createStationMode || listInfo.type != 0)) {
            layerChanged = false;
        } else {
            // Stops any fling before the item list is replaced. layerChanged is true only when the
            // depth changed; a new total at the same depth rebuilds without moving the focus.
            gridView.smoothScrollBy(0, 0);
            layerChanged = listInfo.index != lastLayer;
            pendingPosition = -1;
            backButton.setVisibility(View.VISIBLE);
            if (!createStationMode) {
                if (listInfo.index == 0) {
                    titleView.setText(controlSource.getCurrentZone().getInputLabel(serviceId));
                } else {
                    titleView.setText(listInfo.label);
                }
            }
            // Only these three service ids can show thumbnails.
            boolean coverService;
            switch (serviceId) {
                case "server":
                case "deezer":
                case "tidal":
                    coverService = true;
                    break;
                default:
                    coverService = false;
                    break;
            }
            // Thumbnails are shown only for lists without sections that contain a browsable item with an image
            boolean showThumbnails = false;
            // A "section" tag on any entry forces false and stops the scan, even when an earlier
            // entry had already set true. Example: entries [browsable with a value, section] end
            // as false.
            if (coverService) {
                for (Object object : listInfo.children) {
                    ProgramEntry entry = (ProgramEntry) object;
                    if (entry.hasTag("section")) {
                        showThumbnails = false;
                        break;
                    }
                    if (entry.hasFlag(ProtocolFlags.BROWSABLE) && entry.value != null
                            && entry.value.length() > 0) {
                        showThumbnails = true;
                    }
                }
            }
            // Only the server service with thumbnails makes the title a tappable button that opens
            // the layout chooser in onClick. Otherwise the title's background and listener are
            // cleared.
            if (showThumbnails && isServerService()) {
                titleView.setBackgroundResource(R.drawable.clickable_background_general);
                titleView.setOnClickListener(this);
                titleDownMark.setVisibility(View.VISIBLE);
            } else {
                titleView.setBackgroundColor(0);
                titleView.setOnClickListener(null);
                titleDownMark.setVisibility(View.GONE);
            }
            // The grid is used only when thumbnails are shown and the user prefers it. Any other
            // case falls back to the one-column list with view mode 1.
            if (showThumbnails && gridLayout) {
                gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.general_4));
                gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.general_4));
                gridView.setNumColumns(2);
                adapter.setViewMode(2);
                updateColumns(getResources().getConfiguration().orientation);
            } else {
                gridView.setVerticalSpacing(1);
                gridView.setHorizontalSpacing(0);
                gridView.setNumColumns(1);
                adapter.setViewMode(1);
            }
            // Creates one marked placeholder per item in the whole list (listInfo.count), not just
            // one per entry in this page. The loop below then fills in the slots for the page that
            // arrived. Example: total 120 with a page of 8 at index 40 fills slots 40 to 47 and
            // leaves 112 placeholders.
            fillPlaceholders(listInfo.count);
        }
        // After a layer change the grid is posted to focus the first entry of this page, since the
        // new adapter contents are laid out later. Create-station mode keeps its own position.
        if (layerChanged) {
            if (!createStationMode) {
                gridView.post(new FocusListPositionRunnable(this, startIndex));
            }
            progressView.setVisibility(View.GONE);
        }
        // Fills slot startIndex + i for each entry in the page, but only when the entry is
        // non-null, the slot exists and still holds a marked placeholder. Slots already filled are
        // left alone, and entries past the end are dropped. Example: startIndex 40 with 8 entries
        // and 120 items fills slots 40 to 47. Only those rows are redrawn through refreshRow.
        for (int i = 0; i < listInfo.children.size(); i++) {
            int position = startIndex + i;
            ProgramEntry entry = (ProgramEntry) listInfo.children.get(i);
            BrowseItem3 item = new BrowseItem3(entry);
            if (entry != null && position < items.size() && items.get(position).isMarked()) {
                item.setDimmed(true);
                items.remove(position);
                items.add(position, item);
                adapter.refreshRow(gridView, position);
            }
        }
        // The snapshot is saved after filling so the next identical update is found as a repeat.
        // setListVisible then reads the new lastCount.
        lastLayer = listInfo.index;
        lastCount = listInfo.count;
        lastCurrent = listInfo.type;
        lastSize = listInfo.children.size();
        setListVisible(true);
        scheduleUpdate();
    }

    @Override
    public final void onDisconnected() {
        if (createStationMode) {
            ListBrowseFragment3 createStationStart = (ListBrowseFragment3)getFragmentManager().findFragmentByTag("YxcBrowse");
            if (createStationStart != null) {
                createStationStart.closeBrowser();
            }
        }
        closeBrowser();
    }

    /**
     * Below the root (layer above 0) it shows the spinner and sends "return", and the next list
     * update hides the spinner again. At the root, or before any list arrived (lastLayer -1),
     * create-station mode hides the keyboard and ends auto-complete, and the browser is then
     * closed.
     */
    public final void goBack() {
        if (lastLayer > 0) {
            if (progressView.getVisibility() == View.GONE) {
                progressView.setVisibility(View.VISIBLE);
            }
            presenter.sendCommand("return");
        }
        else {
            if (createStationMode) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                presenter.sendListAction(0, "end_auto_complete");
            }
            closeBrowser();
        }
    }

    /**
     * Clears the count, offset and size but keeps lastLayer, so the re-sent list at the same layer
     * rebuilds without refocusing: count -1 fails the check in onListUpdated, while the layer
     * still matches, which leaves layerChanged false.
     */
    public final void onReset() {
        lastCount = -1;
        lastCurrent = -1;
        lastSize = -1;
        presenter.requestList(-1);
        if ("pandora".equals(serviceId)) {
            scheduleUpdate();
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Called by ServiceEventPresenter once a create-station request (manageList) has been answered,
     * whatever the result: the spinner is hidden.
     */
    public final void onCreateStationFinished() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView != null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        contentView = inflater.inflate(R.layout.fragment_listview_yxc,null, false);
        contentView.setBackgroundColor(Color.argb(180, 0, 0, 0));

        // Landscape width is 460 dp. Portrait width is half the screen when the screen is narrower
        // than 800 dp, and 400 dp otherwise. Example: 1080 px at density 3.0 is under 2400 px, so
        // the width becomes 540 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams((int)(460 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (screenWidth > 0 && screenWidth < (int)(800 * getResources().getDisplayMetrics().density)) {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                contentView.setLayoutParams(new ViewGroup.LayoutParams((int)(400 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        initViews();
        final View backgroundView = contentView.findViewById(R.id.view_background);
        backgroundView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            serviceId = getArguments().getString("key_input", null);
            createStationMode = getArguments().getBoolean("key_create_station", false);
        }
        presenter = new BrowseController();
        if (createStationMode) {
            presenter.setListId("auto_complete");
        }
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        presenter.browse("auto_complete", 0, s.toString());
        this.searchTextBackup = this.searchText = "";
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_listview_yxc,null, false);
        initViews();
        Dialog dialog = this.createDialog();
        dialog.setOnKeyListener(this);
        return dialog;
    }


    @Override
    public final void setLoading(boolean isAdd) {
        if (isAdd) {
            Toast.makeText(getActivity(), getString(R.string.text_add) + ":" + selectedTitle, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.text_remove) + ":" + selectedTitle, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public final void onSourceChanged(int error) {
        if (getActivity() != null) {
            switch (error) {
                case 0x70:
                    Toast.makeText(getActivity(), R.string.text_access_denied, Toast.LENGTH_SHORT).show();
                    lastCount = -1;
                    lastLayer = -1;
                    lastCurrent = -1;
                    lastSize = -1;
                    presenter.requestList(-1);
                    break;
                case 0x64:
                    Toast.makeText(getActivity(), R.string.text_access_error, Toast.LENGTH_SHORT).show();
                    lastCount = -1;
                    lastLayer = -1;
                    lastCurrent = -1;
                    lastSize = -1;
                    setListVisible(false);
                    break;
                default:
                    Toast.makeText(getActivity(), R.string.text_access_error, Toast.LENGTH_SHORT).show();
                    progressView.setVisibility(View.GONE);
                    if (items.size() == 0) {
                        setListVisible(false);
                    }
                    break;
            }
        }
    }
    @Override
    public final void onPause() {
        super.onPause();
        if (createStationMode){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            presenter.sendListAction(0, "end_auto_complete");
            presenter.stop(true);
        }
        else {
            presenter.stop(false);
        }
    }


    @Override
    public final void onClick(View v) {
        ListDialogBuilder builder;
        switch (v.getId()) {
            case R.id.btn_close:
                closeBrowser();
                break;

            case R.id.btn_back:
                goBack();
                break;

            //Layout
            case R.id.title_listbrowse:
                if (layoutDialog != null) {
                    if (layoutDialog.isShowing()) {
                        return;
                    }
                }
                builder = new ListDialogBuilder(getActivity());
                builder.setTitle(R.string.text_change_layout);

                List<String> layoutValues = new ArrayList<>();
                List<String> layoutKeys = new ArrayList<>();

                layoutValues.add("grid_view");
                layoutKeys.add(getString(R.string.text_change_layout_gridview));
                layoutValues.add("list_view");
                layoutKeys.add(getString(R.string.text_change_layout_listview));

              // Preselects the current layout: index 0 is the grid and 1 is the list, matching the
              // order in which the labels and values were added.
              int s = 0;
                if (!gridLayout) {
                    s = 1;
                }
                // ViewModeClickListener gets the value keys in the same order as the labels shown,
                // so the chosen index maps to "grid_view" or "list_view".
                builder.setSingleChoiceItems(layoutKeys.toArray(new String[layoutKeys.size()]), s, new ViewModeClickListener(this, layoutValues));
                builder.setPositiveButton(R.string.text_close, new NoOpClickListener(this));
                layoutDialog = builder.create();
                layoutDialog.show();
                break;

        //Option button
            case R.id.btn_pandora_option:
                builder = new ListDialogBuilder(getActivity());

                List<String> cm_sort_key = new ArrayList<String>();
                List<String> cm_sort_value = new ArrayList<String>();
                // Sort options come from the model's list when it is present and non-empty, and
                // unknown keys are skipped. Otherwise it falls back to date and name. The labels
                // and keys lists grow together so their indices match.
                if (zone.model.pandoraSortOptionList != null && zone.model.pandoraSortOptionList.size() > 0) {
                    for (String key : (List<String>) zone.model.pandoraSortOptionList) {
                        if ("date".equals(key)) {
                            cm_sort_value.add(getString(R.string.text_pandora_sort_by_date));
                            cm_sort_key.add("date");
                        } else if ("recent".equals(key)) {
                            cm_sort_value.add(getString(R.string.text_pandora_sort_by_recent));
                            cm_sort_key.add("recent");
                        } else if ("alphabet".equals(key)) {
                            cm_sort_value.add(getString(R.string.text_pandora_sort_by_name));
                            cm_sort_key.add("alphabet");
                        }
                    }
                } else {
                    cm_sort_value.add(getString(R.string.text_pandora_sort_by_date));
                    cm_sort_key.add("date");
                    cm_sort_value.add(getString(R.string.text_pandora_sort_by_name));
                    cm_sort_key.add("alphabet");
                }
                // The account-setting entry uses its localized label as both label and key, so
                // SortMenuItemClickListener has to match it by that text.
                cm_sort_value.add(getString(R.string.text_account_setting));
                cm_sort_key.add(getString(R.string.text_account_setting));

                builder.setListItems(cm_sort_value, new SortMenuItemClickListener(this, cm_sort_key));
                actionDialog = builder.create();
                actionDialog.show();
                break;

        //Search button
            case R.id.btn_listview_createstation_search:
                // Does nothing on an empty search field. Otherwise it offers two search kinds,
                // artists then tracks, to SearchItemClickListener.
                if (searchEdit.getText().toString().length() > 0) {
                    builder = new ListDialogBuilder(getActivity());
                    builder.setTitle(R.string.text_pandora_search_title);
                    builder.setMessage(R.string.text_pandora_search_desc);

                    // This local list shadows the items field; the field is left untouched here.
                    List<String> items = new ArrayList<>();
                    items.add(getString(R.string.text_pandora_artists));
                    items.add(getString(R.string.text_pandora_tracks));
                    builder.setListItems(items, new SearchItemClickListener(this));
                    actionDialog = builder.create();
                    actionDialog.show();
                }
                break;



            case R.id.layout_create_new_station:
                showCreateStationDialog();
                break;
    }
    }



    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        updateColumns(orientation);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long foucusId) {
        BrowseItem3 item = (BrowseItem3) parent.getItemAtPosition(index);
        ProgramEntry programEntry = item.getEntry();

        if (createStationMode) {
            if (programEntry.hasFlag(ProtocolFlags.ADD_CHANNEL)) {
                if(!confirmClearQueue(index, "add_channel")) {
                    presenter.sendListAction(index, "add_channel");
                }
            }
        } else {
                new StringBuilder("attribute ").append(Integer.toBinaryString(programEntry.flags));
                if (programEntry.hasFlag(ProtocolFlags.ACCOUNT_PLAY)) {
                    ItemList itemList = controlSource.findZone(controlUrl, zoneNum).itemList;
                    String pandoraOptions = itemList.findItem(serviceId).type;
                    // Trial or unpaid accounts get the account management dialog instead of
                    // playback.
                    if ("trial".equals(pandoraOptions) || "unpaid".equals(pandoraOptions)) {
                        Bundle args = new Bundle();
                        args.putString("key_control_url", controlUrl);
                        args.putInt("key_zone_num", zoneNum);
                        args.putString("service_id", serviceId);
                        AccountManageFragment dialog = new AccountManageFragment();
                        dialog.setArguments(args);
                        dialog.show(getFragmentManager(), "AccountManage");
                    }
                    else {
                        if(!confirmClearQueue(index, "play")) {
                            presenter.sendCommandAt("play", index);
                        }
                    }
                }
                else if (programEntry.hasFlag(ProtocolFlags.SEARCHABLE)) {
                    // Opens a search dialog whose hint is the entry's name; CoverLoadCallback
                    // receives the result together with the tapped index.
                    String hintText = item.getEntry().name;
                    Bundle dialogArgs = new Bundle();
                    dialogArgs.putString("key_hint", hintText);
                    SearchDialogFragment searchDialog = new SearchDialogFragment();
                    searchDialog.setArguments(dialogArgs);
                    searchDialog.setSearchListener(new CoverLoadCallback(this, index));
                    searchDialog.show(getFragmentManager(), "SearchText");
                }
                else if (programEntry.hasFlag(ProtocolFlags.BROWSABLE)) {
                    // The spinner shows until the next list update for the selected entry hides
                    // it.
                    progressView.setVisibility(View.VISIBLE);
                    presenter.sendCommandAt("select", index);
                }
                else if (programEntry.hasFlag(ProtocolFlags.PLAYABLE)) {
                    if(!confirmClearQueue(index, "play")) {
                        presenter.sendCommandAt("play", index);
                    }
                }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, final int index, long foucusId) {
        BrowseItem3 item = (BrowseItem3) parent.getItemAtPosition(index);
        ProgramEntry programEntry = item.getEntry();
        String toastMessage = programEntry.name;

        if (!createStationMode && (programEntry.hasFlag(ProtocolFlags.PLAYABLE) && programEntry.hasFlag(ProtocolFlags.BROWSABLE)
                || (programEntry.hasFlag(ProtocolFlags.ADD_ALBUM))
                || programEntry.hasFlag(ProtocolFlags.ADD_BOOKMARK)
                || programEntry.hasFlag(ProtocolFlags.ADD_CHANNEL)
                || programEntry.hasFlag(ProtocolFlags.ADD_TRACK)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_ALBUM)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_BOOKMARK)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_CHANNEL)
                || programEntry.hasFlag(ProtocolFlags.DELETE_PLAYLIST)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_TRACK)
                || programEntry.hasFlag(ProtocolFlags.ADD_ARTIST)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_ARTIST)
                || programEntry.hasFlag(ProtocolFlags.ADD_PLAYLIST)
                || programEntry.hasFlag(ProtocolFlags.ADD_TO_PLAYLIST)
                || programEntry.hasFlag(ProtocolFlags.REMOVE_FROM_PLAYLIST))) {
                ListDialogBuilder builder = new ListDialogBuilder(getActivity());
                builder.setTitle(programEntry.name);
                selectedTitle = programEntry.name;
                selectedPosition = -1;
                // The labels and flag values are filled in parallel, in the fixed order of the
                // checks below, so index i of the menu maps to contextValues.get(i). Example: an
                // entry with PLAYABLE, BROWSABLE and ADD_ALBUM gives labels [play all, add album]
                // and values [PLAYABLE, ADD_ALBUM].
                List<String> contextKeys = new ArrayList<>();
                List<Integer> contextValues = new ArrayList<>();

                if (programEntry.hasFlag(ProtocolFlags.PLAYABLE) && programEntry.hasFlag(ProtocolFlags.BROWSABLE)) {
                    contextKeys.add(getString(R.string.text_play_all));
                    contextValues.add(ProtocolFlags.PLAYABLE);
                }
                if (programEntry.hasFlag(ProtocolFlags.ADD_TRACK)) {
                    int labelRes;
                    if ("rhapsody".equals(serviceId)) {
                        labelRes = R.string.text_rhapsody_add_track;
                    }
                    else if ("napster".equals(serviceId)) {
                        labelRes = R.string.text_napster_add_track;
                    }
                    else if ("juke".equals(serviceId)) {
                        labelRes = R.string.text_juke_add_track;
                    }
                    else if ("qobuz".equals(serviceId)) {
                        labelRes = R.string.text_qobuz_add_favorite_track;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_to_favorite_track;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_to_favorite_track;
                    }
                    else {
                        labelRes = R.string.text_service_add_track;
                    }

                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_TRACK);
                }
                if (programEntry.hasFlag(ProtocolFlags.ADD_ALBUM)) {
                    int labelRes;
                    if ("rhapsody".equals(serviceId)) {
                        labelRes = R.string.text_rhapsody_add_album;
                    }
                    else if ("napster".equals(serviceId)) {
                        labelRes = R.string.text_napster_add_album;
                    }
                    else if ("juke".equals(serviceId)) {
                        labelRes = R.string.text_juke_add_album;
                    }
                    else if ("qobuz".equals(serviceId)) {
                        labelRes = R.string.text_qobuz_add_favorite_album;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_to_favorite_album;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_to_favorite_album;
                    }
                    else {
                        labelRes = R.string.text_service_add_album;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_ALBUM);
                }
                if (programEntry.hasFlag(ProtocolFlags.ADD_BOOKMARK)) {
                    int labelRes;
                    // The favorite wording for net radio applies only when the model's net radio
                    // type matches this literal; other types fall through to the generic bookmark
                    // label.
                    if ("net_radio".equals(serviceId) && "airable".equals(zone.model.netRadioType)) {
                        labelRes = R.string.text_add_netradio_favorite;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_to_favorite;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_to_favorite;
                    }
                    else {
                        labelRes = R.string.text_add_bookmark;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_BOOKMARK);
                }

                if (programEntry.hasFlag(ProtocolFlags.ADD_CHANNEL)) {
                    int labelRes;
                    if ("rhapsody".equals(serviceId)) {
                        labelRes = R.string.text_rhapsody_add_channel;
                    }
                    else if ("napster".equals(serviceId)) {
                        labelRes = R.string.text_napster_add_channel;
                    }
                    else if ("pandora".equals(serviceId)) {
                        labelRes = R.string.text_pandora_create_new_station;
                    }
                    else {
                        labelRes = R.string.text_service_add_channnel;
                    }

                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_CHANNEL);
                }

                // Several service ids use one "remove from library" label for removing albums,
                // channels, playlists and tracks. Each still records its own flag value, so the
                // listener can tell them apart.
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_ALBUM)) {
                    if ("rhapsody".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_rhapsody_remove_from_library));
                    }
                    else if ("napster".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_napster_remove_from_library));
                    }
                    else if ("juke".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_juke_remove_from_library));
                    }
                    else if ("qobuz".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_qobuz_delete_favorite));
                    }
                    else {
                        int labelRes;
                        if ("tidal".equals(serviceId)) {
                            labelRes = R.string.text_tidal_remove_favorite_album;
                        }
                        else if ("deezer".equals(serviceId)) {
                            labelRes = R.string.text_deezer_remove_favorite_album;
                        }
                        else {
                            labelRes = R.string.text_service_remove_album;
                        }
                        contextKeys.add(getString(labelRes));
                    }
                    contextValues.add(ProtocolFlags.REMOVE_ALBUM);
                }
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_BOOKMARK)) {
                    int labelRes;
                    if ("net_radio".equals(serviceId) && "airable".equals(zone.model.netRadioType)) {
                        labelRes = R.string.text_remove_netradio_favorite;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes =  R.string.text_tidal_remove_favorite;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_remove_favorite;
                    }
                    else {
                        labelRes =  R.string.text_remove_bookmark;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.REMOVE_BOOKMARK);
                }
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_CHANNEL)) {
                    int labelRes;
                    if ("rhapsody".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_rhapsody_remove_from_library));
                    }
                    else if ("napster".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_napster_remove_from_library));
                    }
                    else {
                        if ("pandora".equals(serviceId)) {
                            labelRes = R.string.text_pandora_delete_station;
                        }
                        else {
                            labelRes = R.string.text_service_remove_channel;
                        }
                        contextKeys.add(getString(labelRes));
                    }
                    contextValues.add(ProtocolFlags.REMOVE_CHANNEL);
                }
                if (programEntry.hasFlag(ProtocolFlags.DELETE_PLAYLIST)) {
                    if ("rhapsody".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_rhapsody_remove_from_library));
                    }
                    else if ("napster".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_napster_remove_from_library));
                    }
                    else {
                        int labelRes;
                        if ("qobuz".equals(serviceId)) {
                            labelRes = R.string.text_qobuz_unsubscribe;
                        }
                        else if ("tidal".equals(serviceId)) {
                            labelRes = R.string.text_tidal_delete_playlist;
                        }
                        else if ("deezer".equals(serviceId)) {
                            labelRes = R.string.text_deezer_delete_playlist;
                        }
                        else {
                            labelRes = R.string.text_service_delete_playlist;
                        }
                        contextKeys.add(getString(labelRes));
                    }
                    contextValues.add(ProtocolFlags.DELETE_PLAYLIST);
                }
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_TRACK)) {
                    if ("rhapsody".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_rhapsody_remove_from_library));
                    }
                    else if ("napster".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_napster_remove_from_library));
                    }
                    else if ("juke".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_juke_remove_from_library));
                    }
                    else if ("qobuz".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_qobuz_delete_favorite));
                    }
                    else {
                        int labelRes;
                        if ("tidal".equals(serviceId)) {
                            labelRes = R.string.text_tidal_remove_favorite_track;
                        }
                        else if ("deezer".equals(serviceId)) {
                            labelRes = R.string.text_deezer_remove_favorite_track;
                        }
                        else {
                            labelRes = R.string.text_service_remove_track;
                        }
                        contextKeys.add(getString(labelRes));
                    }
                    contextValues.add(ProtocolFlags.REMOVE_TRACK);
                }

                if (programEntry.hasFlag(ProtocolFlags.ADD_ARTIST)) {
                    int labelRes;
                    if ("qobuz".equals(serviceId)) {
                        labelRes = R.string.text_qobuz_add_favorite_artist;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_to_favorite_artist;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_to_favorite_artist;
                    }
                    else {
                        labelRes = R.string.text_service_add_artist;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_ARTIST);
                }
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_ARTIST)) {
                    int labelRes;
                    if ("qobuz".equals(serviceId)) {
                        contextKeys.add(getString(R.string.text_qobuz_delete_favorite));
                    }
                    else {
                        if ("tidal".equals(serviceId)) {
                            labelRes = R.string.text_tidal_remove_favorite_artist;
                        }
                        else if ("deezer".equals(serviceId)) {
                            labelRes = R.string.text_deezer_remove_favorite_artist;
                        }
                        else {
                            labelRes = R.string.text_service_remove_artist;
                        }
                        contextKeys.add(getString(labelRes));
                    }
                    contextValues.add(ProtocolFlags.REMOVE_ARTIST);
                }
                if (programEntry.hasFlag(ProtocolFlags.ADD_PLAYLIST)) {
                    int labelRes;
                    if ("qobuz".equals(serviceId)) {
                        labelRes = R.string.text_qobuz_subscribe;
                    }
                    else if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_playlist;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_playlist;
                    }
                    else {
                        labelRes = R.string.text_service_add_playlist;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_PLAYLIST);
                }

                if (programEntry.hasFlag(ProtocolFlags.ADD_TO_PLAYLIST)) {
                    int labelRes;
                    if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_add_to_playlist;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_add_to_playlist;
                    }
                    else {
                        labelRes =  R.string.text_service_add_to_playlist;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.ADD_TO_PLAYLIST);
                }
                if (programEntry.hasFlag(ProtocolFlags.REMOVE_FROM_PLAYLIST)) {
                    int labelRes;
                    if ("tidal".equals(serviceId)) {
                        labelRes = R.string.text_tidal_remove_playlist;
                    }
                    else if ("deezer".equals(serviceId)) {
                        labelRes = R.string.text_deezer_remove_playlist;
                    }
                    else  {
                        labelRes =  R.string.text_service_remove_from_playlist;
                    }
                    contextKeys.add(getString(labelRes));
                    contextValues.add(ProtocolFlags.REMOVE_FROM_PLAYLIST);
                }

                // The listener gets the flag values, the row index, the labels and the entry, and
                // the dialog is kept in actionDialog so a list update can close it.
                builder.setListItems(contextKeys, new ContextMenuItemClickListener(this, contextValues, index, contextKeys, programEntry));
                actionDialog = builder.create();
                actionDialog.show();
        } else if (toastMessage != null) {
            if(!(programEntry.hasFlag(ProtocolFlags.NAME_HIDDEN))) {
                Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }


    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int distance = Math.abs(lastScrollPosition - firstVisibleItem);
        long elapsed = System.currentTimeMillis() - lastScrollTime;
        if (distance > 2 && elapsed > 500) {
            lastScrollTime = System.currentTimeMillis();
            lastScrollPosition = firstVisibleItem;
            scheduleUpdate();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A drag by the user turns off entry animation for the rest of this list, and reaching
        // idle scans the visible rows. Fling states are ignored.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                adapter.setAnimateEntries(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scheduleUpdate();
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
