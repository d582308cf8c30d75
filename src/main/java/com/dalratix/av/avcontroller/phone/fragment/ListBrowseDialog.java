/*
 * Dialog fragment that browses a media server's folder tree one level at a time. Levels are
 * indexed by layer, starting at 1, and arrays of eight entries hold each level's path, title,
 * scroll position, and parent objectId and cdsClass; the click, key and fling listeners push and
 * pop these entries and then call loadItems. A ServerInfoTask fetches a page of items and reports
 * back through onBrowsed, which fills placeholder rows and, on forced loads, keeps requesting
 * pages until every match is in. When scrolling stops on unloaded rows, a load starts from there,
 * and onPause saves the navigation state for onCreateDialog to restore.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter;
import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.media.ImageCache;
import com.dalratix.av.avcontroller.media.ServerInfoTask;
import com.dalratix.av.avcontroller.media.SortCapsLoadTask;
import com.dalratix.av.avcontroller.media.TaskQueue;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public final class ListBrowseDialog extends BaseDialogFragment implements DialogInterface.OnCancelListener,
        View.OnClickListener, AbsListView.OnScrollListener, BrowseListener {
    /**
     * Sort capability from SortCapsLoadTask, passed to every ServerInfoTask.
     */
    private int sortCap;
    String serverUuid;
    private String controlUrl2;
    int cdsClass;
    /**
     * Current depth, starting at 1; it indexes the per-layer arrays and tags each load so that
     * results for another level are dropped.
     */
    int layer;
    String objectId;
    /**
     * Backing list shared with the adapter, with one entry per match on the server; rows not yet
     * loaded are BrowseItems whose objectId is null.
     */
    private List items;
    String[] parentObjectIds;
    int[] parentCdsClasses;
    ListView listView;
    private BrowseAdapter adapter;
    private TextView titleView;
    String[] pathTitles;
    /**
     * Per-layer chain of row indices, empty at layer 1, used to build playback URIs.
     */
    String[] paths;
    /**
     * Per-layer first visible position, restored when that level's first page arrives.
     */
    int[] selections;
    private TextView emptyView;
    private ImageView nowPlayingButton;
    private ServerInfoTask loadTask;
    /**
     * Items received so far in the current forced load chain, compared with totalMatches to decide
     * whether another page is needed.
     */
    private int loadedCount;
    private View backToServerButton;
    private final View.OnTouchListener listTouchListener = new GestureTouchListener(this);
    GestureDetector gestureDetector;
    CustomProgressDialog loadingDialog;
    float flingThreshold;
    private int screenWidth;
    private final GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);

    /**
     * Shows the server list only if none tagged "ServerList" is already attached, so repeated
     * calls do not stack copies, then closes this dialog.
     */
    final void showServerList() {
        if (getFragmentManager().findFragmentByTag("ServerList") == null) {
            new ServerListFragment().show(getFragmentManager(), "ServerList");
        }
        dismiss();
    }

    /**
     * Starts an asynchronous browse of the current objectId from startIndex. onBrowsed compares
     * the layer it gets back with the current layer and ignores any mismatch. The task is kept so
     * that onScrollStateChanged can cancel it.
     */
    void loadItems(int startIndex, boolean force, int layer) {
        this.loadTask = new ServerInfoTask(this.controlUrl2, this.objectId, this.cdsClass, startIndex,
                this.sortCap, force, layer);
        this.loadTask.setCallback(getActivity(), this);
        this.loadTask.execute(new String[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // If the inherited remote field is null, the dialog closes itself on resume.
        if (this.remote == null)
            dismiss();
    }

    /**
     * Copies the navigation state into the application's TempData extras. onCreateDialog reads these
     * same keys back when it has no arguments and PlaybackState.isActive is set, so key names must
     * match on both sides.
     */
    @Override
    public final void onPause() {
        super.onPause();

        TempData extraData = (TempData) getActivity().getApplication();
        Bundle outState = new Bundle();
        outState.putStringArray("path", this.paths);
        outState.putIntArray("selection", this.selections);
        outState.putString("uuid", this.serverUuid);
        outState.putString("ctrlurl", this.controlUrl2);
        outState.putInt("sortcap", this.sortCap);
        outState.putInt("cdsclass", this.cdsClass);
        outState.putString("objId", this.objectId);
        outState.putStringArray("parentobjIds", this.parentObjectIds);
        outState.putIntArray("parentcdsclasses", this.parentCdsClasses);
        outState.putStringArray("titles", this.pathTitles);
        outState.putInt("layer", this.layer);
        extraData.setExtras(outState);
    }

    /**
     * Results whose batchLayer differs from the current layer are ignored, because the user has
     * moved to another level since the request was made.
     */
    @Override
    public final void onBrowsed(int what, int totalMatches, int batchCount, int startIndex, String[] titles, String[] objectIds,
                                String[] uris, int[] cdsClasses, boolean forceRefresh, int batchLayer) {
        if (this.layer == batchLayer) {
            switch (what) {
                case 0: // browse results arrived
                    int index;
                    // A startIndex of 0 or less rebuilds the level: the list is filled with
                    // totalMatches placeholders, and then the first batchCount entries are
                    // replaced with real items.
                    if (startIndex <= 0) {
                        this.items.clear();
                        this.adapter.clear();
                        this.titleView.setText(this.pathTitles[batchLayer]);

                        // Example: totalMatches 150 and batchCount 64 give 150 rows, where rows 0
                        // to 63 are real and rows 64 to 149 are placeholders with a null objectId.
                        for (index = 0; index < totalMatches; index++) {
                            this.items.add(new BrowseItem(null, null, null, 0));
                        }

                        for (index = 0; index < batchCount; index++) {
                            if (this.items.size() > index) {
                                this.items.remove(index);
                                this.items.add(index, new BrowseItem(titles[index], objectIds[index], uris[index], cdsClasses[index]));
                            }
                        }

                        this.adapter.notifyDataSetChanged();
                        // Restores the scroll position saved for this level, which is 0 for a
                        // newly entered level.
                        this.listView.setSelection(this.selections[batchLayer]);

                        if (totalMatches == 0) {
                            this.emptyView.setVisibility(View.VISIBLE);
                            this.listView.setVisibility(View.GONE);
                        } else {
                            this.emptyView.setVisibility(View.GONE);
                            this.listView.setVisibility(View.VISIBLE);
                        }

                        // Only forced loads count toward loadedCount, and a first page resets it
                        // to batchCount.
                        if (forceRefresh) {
                            this.loadedCount = batchCount;
                        }

                        try {
                            if (this.loadingDialog.isShowing()) {
                                this.loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // A later page fills only rows that still hold placeholders, at startIndex
                        // plus the batch index, and the adapter is refreshed only when a replaced
                        // row is on screen.
                        boolean isListUpdated = false;

                        for (index = 0; index < batchCount; index++) {
                            int listIndex = startIndex + index;
                            if (this.items.size() > listIndex && ((BrowseItem) this.items.get(listIndex)).getObjectId() == null) {
                                this.items.remove(listIndex);
                                this.items.add(listIndex, new BrowseItem(titles[index], objectIds[index], uris[index], cdsClasses[index]));

                                if (!isListUpdated && this.listView.getFirstVisiblePosition() <= listIndex &&
                                        this.listView.getLastVisiblePosition() >= listIndex) {
                                    isListUpdated = true;
                                }
                            }
                        }

                        if (isListUpdated) {
                            this.adapter.notifyDataSetChanged();
                        }

                        if (forceRefresh) {
                            this.loadedCount += batchCount;
                        }
                    }

                    // Forced loads chain: while loadedCount is below totalMatches, the next
                    // request starts 64 past this one. For example, 150 matches in batches of 64
                    // load at 0, 64 and 128, with loadedCount at 64, 128 and then 150, where the
                    // chain stops.
                    if (forceRefresh && totalMatches > this.loadedCount) {
                        loadItems(64 + startIndex, true, batchLayer);
                        break;
                    }
                    break;
                case 1: // browse failed
                    try {
                        if (this.loadingDialog.isShowing()) {
                            this.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    dismiss();
                    break;
                case 2: // request the same range again
                    loadItems(startIndex, forceRefresh, batchLayer);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Called after the SortCapsLoadTask started in onCreateDialog finishes; the first browse of
     * the top level waits for this value.
     */
    @Override
    public final void onSortCapsLoaded(int sortCaps) {
        this.sortCap = sortCaps;
        loadItems(0, true, this.layer);
    }

    /**
     * index is an adapter position; subtracting the first visible position gives the child view
     * index, because ListView children cover only the visible rows. For example, index 12 with row
     * 10 at the top updates child 2.
     */
    @Override
    public final void onArtworkLoaded(int index) {
        int viewIndex = index - this.listView.getFirstVisiblePosition();

        if (this.listView.getChildAt(viewIndex) != null && this.adapter.getCount() > index && this.listView.getFirstVisiblePosition() <= index && this.listView.getLastVisiblePosition() >= index) {
            View row = this.listView.getChildAt(viewIndex);
            BrowseItem item = (BrowseItem) this.adapter.getItem(index);
            Bitmap artwork = ImageCache.getBitmap(item.getArtworkUrl());

            // Only rows whose artwork state is 0 are updated, and the state is set to 2 before the
            // default image fades out over the new art, so a repeated callback for the same row
            // does nothing.
            if (artwork != null && item.getArtworkState() == 0) {
                ImageView albumart = (ImageView) row.findViewById(R.id.img_listbrowse_row_albumart);
                final ImageView defaultImage = (ImageView) row.findViewById(R.id.img_listbrowse_row_default);
                albumart.setImageBitmap(artwork);
                defaultImage.clearAnimation();
                defaultImage.setVisibility(View.VISIBLE);
                AnimationSet aniFadeOut = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
                item.setArtworkState(2);
                defaultImage.startAnimation(aniFadeOut);
            }
        }
    }

    /**
     * Builds the views and listeners and sizes the arrays, then picks a starting point. With
     * arguments, it opens a server's top level, loading the sort capability first. Without
     * arguments but with PlaybackState.isActive set, it restores the state saved by onPause and
     * reloads the saved level. With neither, no load starts.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = getActivity().getLayoutInflater().inflate(R.layout.listbrowse, null, false);
        this.contentView.setOnTouchListener(new ViewTouchListener(this));
        this.titleView = (TextView) findChildView(R.id.title_listbrowse);
        this.emptyView = (TextView) findChildView(R.id.text_listbrowse_no_contents);
        this.nowPlayingButton = (ImageView) findChildView(R.id.btn_listbrowse_nowplaying);
        this.nowPlayingButton.setOnClickListener(this);
        View footer = findChildView(R.id.layout_listbrowse_footer);
        footer.setVisibility(View.VISIBLE);
        View serverWrap = findChildView(R.id.layout_btn_listbrowse_backtoserver);
        serverWrap.setVisibility(View.VISIBLE);
        this.backToServerButton = (ImageView) findChildView(R.id.btn_listbrowse_backtoserver);
        this.backToServerButton.setOnClickListener(this);
        this.items = new ArrayList();
        this.adapter = new BrowseAdapter(getActivity(), R.layout.listbrowse_row, this.items);
        this.listView = (ListView) findChildView(R.id.listview_listbrowse);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(0);
        ItemClickListener listener = new ItemClickListener(this, (byte) 0);
        this.listView.setOnItemClickListener(listener);
        this.listView.setOnItemLongClickListener(listener);
        this.listView.setOnScrollListener(this);
        this.listView.setOnTouchListener(this.listTouchListener);
        // The arrays have eight slots and layer starts at 1, so only levels 1 to 7 are used.
        this.layer = 1;
        this.parentObjectIds = new String[8];
        this.parentCdsClasses = new int[8];
        this.pathTitles = new String[8];
        this.paths = new String[8];
        this.selections = new int[8];
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The queue limit is the display height divided by 43 density-independent pixels; for
        // example, 1920 pixels at density 3 gives 1920 / 129, which is 14.
        TaskQueue.maxQueued = (int) (display.getHeight() / (43.0F * getResources().getDisplayMetrics().density));
        this.gestureDetector = new GestureDetector(getActivity(), this.gestureListener);
        this.screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.flingThreshold = 30.0F * getResources().getDisplayMetrics().density;
        Bundle args = getArguments();

        if (args != null) {
            this.selections[this.layer] = 0;
            // The top level's path is empty, so child paths begin with "/".
            this.paths[this.layer] = "";
            this.serverUuid = args.getString("uuid");
            this.controlUrl2 = args.getString("ctrlurl");
            this.pathTitles[this.layer] = args.getString("title");
            this.objectId = args.getString("objId");
            this.cdsClass = args.getInt("cdsclass");
            this.loadingDialog = new CustomProgressDialog(getActivity());
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnCancelListener(this);
            this.loadingDialog.show();
            // The sort capability is fetched first, and onSortCapsLoaded then issues the first
            // browse.
            SortCapsLoadTask task = new SortCapsLoadTask(this.controlUrl2);
            task.setListener(this);
            task.execute(new String[0]);
        } else if (PlaybackState.isActive) {
            Bundle extraData = ((TempData) getActivity().getApplication()).getExtras();
            this.paths = extraData.getStringArray("path");
            this.selections = extraData.getIntArray("selection");
            this.serverUuid = extraData.getString("uuid");
            this.controlUrl2 = extraData.getString("ctrlurl");
            this.sortCap = extraData.getInt("sortcap");
            this.cdsClass = extraData.getInt("cdsclass");
            this.objectId = extraData.getString("objId");
            this.parentObjectIds = extraData.getStringArray("parentobjIds");
            this.parentCdsClasses = extraData.getIntArray("parentcdsclasses");
            this.pathTitles = extraData.getStringArray("titles");
            this.layer = extraData.getInt("layer");
            this.loadingDialog = new CustomProgressDialog(getActivity());
            this.loadingDialog.setCancelable(true);
            this.loadingDialog.setOnCancelListener(this);
            this.loadingDialog.show();
            loadItems(0, true, this.layer);
        }

        Dialog dialog = createDialog();
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    /**
     * This fragment is the cancel listener of every progress dialog it shows, so cancelling a load
     * closes the browser. Clearing PlaybackState.isActive also keeps a later onCreateDialog
     * without arguments from restoring the saved state.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        PlaybackState.isActive = false;
        dismiss();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_listbrowse_backtoserver:
                showServerList();
                break;
            // Sets PlaybackState.isActive and closes both the server list and this dialog, as a
            // playback tap in ItemClickListener does.
            case R.id.btn_listbrowse_nowplaying:
                PlaybackState.isActive = true;
                final ServerListFragment serverListFragment = (ServerListFragment) getFragmentManager().findFragmentByTag("ServerList");
                if (serverListFragment != null) {
                    serverListFragment.dismiss();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * When scrolling stops, the first placeholder among the visible rows triggers a non-forced
     * load from that index, cancelling any running load first. Non-forced loads do not chain, so
     * only that page is fetched.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int first = view.getFirstVisiblePosition();
            for (int count = view.getLastVisiblePosition() - first, i = 0; i <= count; i++) {
                int index = i + first;
                if (index < view.getCount()) {
                    BrowseItem item = (BrowseItem) view.getItemAtPosition(index);
                    if (item.getObjectId() == null) {
                        if (this.loadTask != null) {
                            this.loadTask.cancel(true);
                        }
                        loadItems(index, false, this.layer);
                        return;
                    }
                }
            }
        }

    }
}
