/*
 * Shows a window-filling dialog that browses a list from a BrowseController and sends the tapped
 * position, with targetIndex, to controlSource.selectItem. onResume binds and starts the
 * controller. Each onListUpdated call delivers one page, which is written into a list of marked
 * placeholder items sized to the total count. Scrolling posts a ScrollToVisibleItemTask that
 * requests the page for the first placeholder still on screen. The cached layer, current, maxCount
 * and size fields detect repeated updates and decide when the list must be rebuilt, and the
 * create-playlist dialog held in the dialog field resends a selection with a name.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter3;
import com.dalratix.av.avcontroller.adapter.BrowseItem3;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.browse.BrowseController;
import com.dalratix.av.avcontroller.browse.StateListener;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.ProgramEntry;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class AddToPlaylistDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        StateListener {

    /**
     * The package-visible fields here are read or written by the helper listener and task classes
     * in this package.
     */
    GridView gridView;
    private BrowseAdapter3 adapter;
    BrowseController controller;
    /**
     * Same list object the adapter displays; it is changed in place, followed by
     * notifyDataSetChanged.
     */
    private List items;
    /**
     * Holds only the create-playlist dialog: onCreateDialog's own Dialog is a local that shadows
     * this field, so it stays null until showCreatePlaylistDialog runs.
     */
    Dialog dialog;
    private Handler handler;
    FrameLayout progressView;
    private TextView emptyText;
    private String inputKey;
    int targetIndex;
    private View rootView;
    /**
     * Layer, page offset, total count and page size of the last accepted update; -1 means none,
     * and since no page has size -1 the next update cannot match the cache.
     */
    private int maxCount = -1;
    private int layer = -1;
    private int current = -1;
    private int size = -1;
    private String lastLabels = "";
    /**
     * Concatenated names of the last page, compared to catch a page with the same shape but
     * different contents.
     */
    private String lastKeys = "";
    /**
     * Position and time of the last scroll-triggered check, used by onScroll to throttle posts.
     */
    private int lastScrollPosition = 0;
    private long lastScrollTime = 0;
    /**
     * Position last requested by ScrollToVisibleItemTask; reset to -1 on a rebuild so visible
     * placeholders are requested again.
     */
    int focusedIndex = -1;
    /**
     * Last tapped grid position, reused by CreatePlaylistClickListener.
     */
    int selectedIndex;
    /**
     * Count of consecutive repeat updates while the progress overlay shows.
     */
    private int idleCount = 0;

    /**
     * Stretches the window to MATCH_PARENT (-1) and insets the content with dimension margins
     * scaled by tablet type: type 0 triples them, type 1 doubles them, any other value keeps them.
     * Landscape (2) uses general_24 above and below and general_80 at the sides; portrait uses
     * general_40 and general_24. It reads rootView, so it can only run after onCreateDialog
     * inflates it.
     */
    private void applyDialogLayout(Dialog dialog, int orientation) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
        View view = rootView.findViewById(R.id.layout_add_to_playlist_base);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        float f = 1.0f;
        if (TabletDisplayUtils.getTabletType(getActivity()) == 0) {
            f = 3.0f;
        } else if (TabletDisplayUtils.getTabletType(getActivity()) == 1) {
            f = 2.0f;
        }
        if (orientation == 2) {
            marginLayoutParams.topMargin = (int) (getResources().getDimension(R.dimen.general_24) * f);
            marginLayoutParams.bottomMargin = (int) (getResources().getDimension(R.dimen.general_24) * f);
            marginLayoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.general_80) * f);
            marginLayoutParams.rightMargin = (int) (getResources().getDimension(R.dimen.general_80) * f);
        } else {
            marginLayoutParams.topMargin = (int) (getResources().getDimension(R.dimen.general_40) * f);
            marginLayoutParams.bottomMargin = (int) (getResources().getDimension(R.dimen.general_40) * f);
            marginLayoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.general_24) * f);
            marginLayoutParams.rightMargin = (int) (getResources().getDimension(R.dimen.general_24) * f);
        }
        view.requestLayout();
    }

    /**
     * Queues a ScrollToVisibleItemTask on a Handler that is created on first use for the calling
     * thread's looper. Nothing is queued while the progress overlay shows, so no page is fetched
     * during a load or a pending selection.
     */
    private void postScrollCheck() {
        if (handler == null) {
            handler = new Handler();
        }
        if (progressView.getVisibility() != View.VISIBLE) {
            handler.post(new ScrollToVisibleItemTask(this));
        }
    }

    /**
     * Shows the grid only when asked and maxCount is positive; true with maxCount 0 or -1 is
     * handled like false. Hiding swaps in the empty text and hides the overlay; if the grid is
     * already hidden only the overlay is hidden. Showing leaves the overlay as it is.
     */
    private void setGridVisible(boolean visible) {
        if (visible && maxCount > 0) {
            if (gridView.getVisibility() != View.VISIBLE) {
                gridView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        } else if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all items with count blank, marked entries so the grid has its full length before
     * pages arrive; onListUpdated fills only marked slots and ScrollToVisibleItemTask requests
     * pages for them. A count of 0 leaves the list empty.
     */
    private void populatePlaceholders(int count) {
        items.clear();
        for (int i = 0; i < count; i++) {
            ZoneInfo zoneInfo = new ZoneInfo();
            ProgramEntry programEntry = new ProgramEntry(Objects.requireNonNull(zoneInfo), "", null, 0, null, null);
            BrowseItem3 browseItem = new BrowseItem3(programEntry);
            browseItem.mark();
            items.add(browseItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds the controller to this fragment and starts browsing. This happens only when
     * controlUrl, inputKey, controlSource and its zone state are all set; otherwise the controller
     * stays configured but idle.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The listeners are set before start(), so the first update and any error reach this
        // fragment.
        controller.setListener(this);
        if (getActivity() instanceof Main) {
            controller.setErrorListener(((Main) getActivity()).dmcController);
        } else if (getActivity() instanceof Tablet_Main) {
            controller.setErrorListener(((Tablet_Main) getActivity()).presenter);
        }
        controller.setListId("playlist");
        controller.setTargetIndex(targetIndex);
        adapter.setListType("playlist");
        if (!(controlUrl == null || inputKey == null || controlSource == null || controlSource.findZone(controlUrl, zoneNum) == null)) {
            controller.init(controlSource, controlSource.findZone(controlUrl, zoneNum).device, zoneNum, inputKey);
            controller.start();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Closes only the create-playlist dialog, which is the one the field holds; stop(false)
        // pairs with start() in onResume.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        controller.stop(false);
    }

    /**
     * Merges one update: result.index is the layer, type the offset of this page, count the total
     * size and children the page's entries. An update that repeats the cache is dropped, a new
     * layer or total rebuilds the list from placeholders and picks the layout, and any other page
     * is written into its marked slots.
     */
    @Override
    public final void onListUpdated() {
        if (getActivity() != null) {
            ZoneInfo result = controller.getResult();
            if (result != null) {
                String keys;
                String labels;
                adapter.setSelectedPosition(result.selected);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(String.format("layer:%d, Name:%s, Current:%d, Max:%d ,Size:%d\n", result.index, result.label, result.type, result.count, result.children.size()));
                boolean z;
                int i = result.type;
                Iterator it = result.children.iterator();
                labels = "";
                keys = "";
                // Builds labels from every child's flags and keys from every child's names; only
                // keys is compared later.
                while (it.hasNext()) {
                    ProgramEntry programEntry = (ProgramEntry) it.next();
                    labels = labels + programEntry.flags;
                    keys = keys + programEntry.name;
                }
                // With the same layer, offset, total and page size, a page whose names also match
                // is a repeat and is dropped; if the names differ, the cache is cleared to -1 so
                // the update is handled as fresh.
                if (layer == result.index && current == result.type && maxCount == result.count && size == result.children.size()) {
                    if (keys.equals(lastKeys)) {
                        z = false;
                    } else {
                        maxCount = -1;
                        layer = -1;
                        current = -1;
                        size = -1;
                        z = true;
                    }
                    if (!z) {
                        // unchanged list: hide the progress after three identical updates
                        if (progressView.getVisibility() == View.VISIBLE) {
                            // idleCount is reset by any non-repeat update, so the three must come
                            // in a row.
                            idleCount++;
                            if (idleCount == 3) {
                                idleCount = 0;
                                progressView.setVisibility(View.GONE);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                idleCount = 0;
                lastLabels = labels;
                lastKeys = keys;
                // A zero total is still cached, so its repeats are dropped above, and it shows the
                // empty text instead of the grid.
                if (result.count == 0) {
                    layer = result.index;
                    maxCount = result.count;
                    current = result.type;
                    size = result.children.size();
                    setGridVisible(false);
                    return;
                }
                // A new layer or total means a different list: a zero-distance smoothScrollBy
                // halts any running scroll, and focusedIndex is cleared before the rebuild.
                if (result.index != layer || result.count != maxCount) {
                    gridView.smoothScrollBy(0, 0);
                    focusedIndex = -1;
                    String inputKey = this.inputKey;
                    int hashCode = inputKey.hashCode();
                    boolean z2 = false;
                    int sourceType = -1;
                    // Only the deezer, server and tidal inputs may use the two-column layout;
                    // every other key stays single-column.
                    switch (hashCode) {
                        case -1335647197:
                            if (inputKey.equals("deezer")) {
                                sourceType = 1;
                            }
                            break;
                        case -905826493:
                            if (inputKey.equals("server")) {
                                sourceType = 0;
                            }
                            break;
                        case 110355706:
                            if (inputKey.equals("tidal")) {
                                sourceType = 2;
                            }
                            break;
                    }
                    switch (sourceType) {
                        case 0:
                        case 1:
                        case 2:
                            z = true;
                            break;
                        default:
                            z = false;
                            break;
                    }

                    if (z) {
                        // Scans this page only: a section entry forces one column even after an
                        // image was seen, otherwise an image entry with a non-empty value selects
                        // two.
                        Iterator it2 = result.children.iterator();
                        while (it2.hasNext()) {
                            ProgramEntry programEntry2 = (ProgramEntry) it2.next();
                            if (programEntry2.hasTag("section")) {
                                // a section header keeps the single-column layout
                                z2 = false;
                                break;
                            } else if (programEntry2.hasTag(ProtocolFlags.IMAGE)) {
                                if (programEntry2.value != null && programEntry2.value.length() > 0) {
                                    z2 = true;
                                }
                            }
                        }
                    }
                    // Two columns with general_4 spacing and view mode 2, or one column with 1px
                    // row gaps and view mode 1.
                    if (z2) {
                        gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.general_4));
                        gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.general_4));
                        gridView.setNumColumns(2);
                        adapter.setViewMode(2);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        }
                    } else {
                        gridView.setVerticalSpacing(1);
                        gridView.setHorizontalSpacing(0);
                        gridView.setNumColumns(1);
                        adapter.setViewMode(1);
                    }
                    // The whole list becomes result.count placeholders; z records the rebuild so
                    // the grid jumps to this page later.
                    populatePlaceholders(result.count);
                    z = true;
                } else {
                    z = false;
                }
                // Writes the page into slots offset plus index; for example, offset 20 with 10
                // children targets slots 20 to 29. A slot is replaced only when the entry is
                // non-null, the slot exists and it still holds a marked item, so slots past the
                // list end or no longer marked are left alone.
                for (int i2 = 0; i2 < result.children.size(); i2++) {
                    int i3 = i + i2;
                    ProgramEntry programEntry2 = (ProgramEntry) result.children.get(i2);
                    BrowseItem3 browseItem = new BrowseItem3(programEntry2);
                    if (!(programEntry2 == null || i3 >= items.size() || !((BrowseItem3) items.get(i3)).isMarked())) {
                        browseItem.setDimmed(true);
                        items.remove(i3);
                        items.add(i3, browseItem);
                    }
                }
                adapter.notifyDataSetChanged();
                // The cache is updated only after the merge, so the next update is compared with
                // this one.
                layer = result.index;
                maxCount = result.count;
                current = result.type;
                size = result.children.size();
                setGridVisible(true);
                // After a rebuild the grid jumps to the page's offset and the overlay hides;
                // postScrollCheck then looks for unfilled visible slots.
                if (z) {
                    gridView.setSelection(i);
                    progressView.setVisibility(View.GONE);
                }
                postScrollCheck();
            }
        }
    }

    @Override
    public final void onDisconnected() {
    }

    /**
     * OK starts disabled. PlaylistNameWatcher enables it once the name is non-empty. The new
     * dialog replaces the dialog field that onPause() dismisses.
     */
    public final void showCreatePlaylistDialog() {
        try {
            // The overlay is hidden first, since postScrollCheck queues nothing while it shows.
            progressView.setVisibility(View.GONE);
            ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
            listDialogBuilder.setTitle(R.string.text_android_browse_create_playlist);
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_roomrename, null);
            EditText editText = (EditText) inflate.findViewById(R.id.editText1);
            ((Spinner) inflate.findViewById(R.id.spinner1)).setVisibility(View.GONE);
            editText.setText("");
            editText.addTextChangedListener(new PlaylistNameWatcher(this, editText));
            listDialogBuilder.setView(inflate);
            listDialogBuilder.setPositiveButton(R.string.text_ok, new CreatePlaylistClickListener(this, editText));
            listDialogBuilder.setNegativeButton(R.string.text_cancel, new CancelPlaylistClickListener(this));
            editText.setOnFocusChangeListener(new InputFocusListener(this));
            dialog = listDialogBuilder.create();
            dialog.show();
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public final String getInputKey() {
        return inputKey;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments inputKey stays null and targetIndex keeps 0; with arguments that lack
        // target_index it becomes -1.
        if (getArguments() != null) {
            inputKey = getArguments().getString("key_input", null);
            targetIndex = getArguments().getInt("target_index", -1);
        }
        controller = new BrowseController();
    }

    /**
     * The root view takes background taps, the grid reports clicks, long clicks and scrolls here,
     * and items is shared with the adapter. The progress overlay starts visible until a rebuild or
     * a hide. The Dialog built here is a local and is not stored in the dialog field.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_to_playlist, null);
        rootView.setClickable(true);
        rootView.setSoundEffectsEnabled(false);
        rootView.setOnClickListener(new AddToPlaylistClickListener(this));
        gridView = (GridView) rootView.findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);
        items = new ArrayList();
        adapter = new BrowseAdapter3(getActivity(), items);
        adapter.setSourceName(inputKey);
        gridView.setAdapter(adapter);
        progressView = (FrameLayout) rootView.findViewById(R.id.progress_tablet_listbrowse);
        progressView.setOnClickListener(this);
        progressView.setVisibility(View.VISIBLE);
        emptyText = (TextView) rootView.findViewById(R.id.text_listbrowse_no_contents);
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        applyDialogLayout(dialog, getResources().getConfiguration().orientation);
        return dialog;
    }

    @Override
    public final void setLoading(boolean z) {
    }

    /**
     * Every branch shows a toast. Code 100 clears the cache and shows the empty text; 112 clears
     * it and requests the list again from -1; any other code hides the overlay and shows the empty
     * text only when there are no items.
     */
    @Override
    public final void onSourceChanged(int i) {
        if (getActivity() != null) {
            if (i == 100) {
                Toast.makeText(getActivity(), R.string.text_access_error, 0).show();
                maxCount = -1;
                layer = -1;
                current = -1;
                size = -1;
                setGridVisible(false);
            } else if (i == 112) {
                Toast.makeText(getActivity(), R.string.text_access_denied, 0).show();
                maxCount = -1;
                layer = -1;
                current = -1;
                size = -1;
                controller.requestList(-1);
            } else {
                Toast.makeText(getActivity(), R.string.text_access_error, 0).show();
                progressView.setVisibility(View.GONE);
                if (items.size() == 0) {
                    setGridVisible(false);
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Margins are recomputed for the new orientation on getDialog(), the fragment's own dialog
        // rather than the dialog field.
        applyDialogLayout(getDialog(), getResources().getConfiguration().orientation);
        int i = configuration.orientation;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        adapterView.getItemAtPosition(i);
        // The overlay also holds off page fetches; selectedIndex is kept so
        // CreatePlaylistClickListener can resend this position with a name, while this call sends
        // none.
        progressView.setVisibility(View.VISIBLE);
        selectedIndex = i;
        controlSource.selectItem(controlUrl, zoneNum, targetIndex, i, null);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Shows the entry's full name; returning true consumes the long press so no click follows.
        Toast.makeText(getActivity(), ((BrowseItem3) adapterView.getItemAtPosition(i)).getEntry().name, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // One post needs the first visible position to move more than 2 from the last check and
        // over 500 ms to pass. For example, after a check at 10, position 13 at 600 ms posts, but
        // 12, or 13 at 300 ms, does not.
        int abs = Math.abs(lastScrollPosition - i);
        long currentTimeMillis = System.currentTimeMillis() - lastScrollTime;
        if (abs > 2 && currentTimeMillis > 500) {
            lastScrollTime = System.currentTimeMillis();
            lastScrollPosition = i;
            postScrollCheck();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // A scroll that comes to rest always checks for placeholders; a touch scroll turns off the
        // adapter's entry animations.
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                postScrollCheck();
                return;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                adapter.setAnimateEntries(false);
                return;
            default:
                return;
        }
    }

}
