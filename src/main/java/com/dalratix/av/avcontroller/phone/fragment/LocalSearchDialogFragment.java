/*
 * Shows a dialog that searches the device's audio library as the user types and lets the user open
 * or queue a result. Each text change starts a SearchQueryTask, which fills searchBuffer in the
 * background and then copies it into searchResults, the list behind resultAdapter. Clicks hand the
 * chosen item to the fragment tagged LocalBrowse, and long presses hand it to PlaylistDialogs.
 * onCreateDialog must run first, because it creates the views, lists and gestureDetector that the
 * helper listeners reach through package-private fields. The media service is bound in onResume
 * and released in onPause.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.dialogs.PlaylistDialogs;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.localfilecontroller.MediaHttpControl;
import com.dalratix.av.playlist.PlaybackQueue;

import java.util.ArrayList;
import java.util.List;

public final class LocalSearchDialogFragment extends BaseDialogFragment implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener {
    EditText searchEditText;
    /**
     * Holds the last trimmed query that started a search; an identical trimmed query does not
     * start another.
     */
    private String lastQuery;

    /**
     * Holds the results on screen. The same list instance is handed to resultAdapter, so it is
     * only cleared and refilled, never replaced.
     */
    List searchResults;
    /**
     * Filled by SearchQueryTask on its worker thread while it holds a lock on this list, then
     * copied into searchResults in onPostExecute.
     */
    List searchBuffer;

    ListView resultList;
    SearchResultAdapter resultAdapter;

    TextView emptyText;
    ProgressBar progressBar;

    /**
     * Set and cleared by MediaServiceConnection; it is null until the bind made in onResume
     * connects.
     */
    MediaHttpControl mediaService;
    private SearchQueryTask searchTask;

    GestureDetector gestureDetector;
    private int screenWidth;
    /**
     * Threshold passed to GestureUtils.isSwipeRight, equal to 30 times the display density, e.g.
     * 60.0 at density 2.0.
     */
    float flingThreshold;

    private ServiceConnection serviceConnection = new MediaServiceConnection(this);

    private final View.OnTouchListener touchListener = new GestureTouchListener2(this);

    private final GestureDetector.SimpleOnGestureListener gestureListener = new SearchGestureListener(this);

    @Override
    public final void afterTextChanged(Editable s) {
        if (s != null) {
            String newQuery = s.toString().trim();
            // Starts a search only for non-empty trimmed text that differs from lastQuery. Typing
            // "abc " after "abc" trims to the same query and does nothing, and clearing the field
            // leaves the previous results on screen.
            if (newQuery != null && newQuery.length() > 0 && (lastQuery == null || !lastQuery.equals(newQuery))) {
                this.lastQuery = newQuery;
                // Only the newest task should publish results. Cancelling the old one with
                // interruption makes it stop at its next isCancelled check and skip onPostExecute.
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                searchTask = new SearchQueryTask(this, this.lastQuery);
                // The task ignores its parameters and searches the query given to its constructor.
                searchTask.execute(new String[0]);
                return;
            }
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Feeds the detector and always consumes the event, unlike GestureTouchListener2, which
        // passes unhandled touches on.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        this.contentView = this.getActivity().getLayoutInflater().inflate(R.layout.localsearch, null, false);

        this.emptyText = (TextView) this.findChildView(R.id.text_no_contents_localsearch);
        this.emptyText.setVisibility(View.GONE);
        
        this.progressBar = (ProgressBar) this.findChildView(R.id.progressBar_localsearch);
        this.progressBar.setVisibility(View.GONE);
        
        this.searchEditText = (EditText) this.findChildView(R.id.editText_localsearch);
        this.searchEditText.addTextChangedListener(this);
        this.searchEditText.setOnEditorActionListener(this);
        
        this.resultList = (ListView) this.findChildView(R.id.listview_localsearch);
        // Both lists are created before the adapter so that the adapter and SearchQueryTask share
        // these same instances.
        this.searchResults = new ArrayList();
        this.searchBuffer = new ArrayList();
        this.resultAdapter = new SearchResultAdapter(this, this.getActivity(), this.searchResults);
        this.resultList.setAdapter(this.resultAdapter);
        // The list uses GestureTouchListener2 rather than this fragment, so taps and scrolls still
        // reach the list when the detector does not consume them.
        this.resultList.setOnTouchListener(this.touchListener);
        this.resultList.setOnItemClickListener(this);
        this.resultList.setOnItemLongClickListener(this);
        
        this.gestureDetector = new GestureDetector(this.getActivity(), this.gestureListener);
        this.screenWidth = ((WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.flingThreshold = this.getResources().getDisplayMetrics().density * 30.0f;
        
        Dialog dialog = createDialog();
        // Volume keys scroll the results while the dialog has key focus.
        dialog.setOnKeyListener(new VolumeKeyListener(this));

        return dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard on IME_ACTION_DONE (6) sent without a key event, or on the release
        // (ACTION_UP, 1) of the Enter key (66). Returning true in every case keeps the editor from
        // doing its default action; the search itself already runs from afterTextChanged.
        if ((event == null && actionId == 6) || (event != null && event.getKeyCode() == 66 && event.getAction() == 1)) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Stops a running search so it cannot refresh the list after the selection. A cancelled
        // task never reaches onPostExecute, which is why the progress bar is hidden here.
        if (this.searchTask != null) {
            searchTask.cancel(true);
        }
        progressBar.setVisibility(View.GONE);
        
        SearchResultItem item = (SearchResultItem) parent.getItemAtPosition(position);
        int type = item.getItemType();
        long itemId = item.getItemId();
        // Type 0 rows are tracks, 1 are artists and 2 are albums, as SearchQueryTask creates them.
        if (type == 0) {
            if (item.isPlayable()) {
                // A playable track becomes a one-entry queue holding its id as a string. The queue
                // is sent to the bound service when there is one, and it is always set on
                // PlaybackQueue whether or not the service is bound.
                List ids = new ArrayList();
                ids.add(String.valueOf(itemId));
                if (this.mediaService != null) {
                    try {
                        this.mediaService.setPlaylist(0, ids);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PlaybackQueue.getInstance().setQueue(0, ids);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isPlaySong", true);
                // The browse fragment is looked up by tag and may be absent; the dialog is
                // dismissed either way.
                BrowseFragment browseFragment = (BrowseFragment) this.getFragmentManager().findFragmentByTag("LocalBrowse");
                if (browseFragment != null) {
                    browseFragment.restoreFromArguments(bundle);
                }
                this.dismiss();
                return;
            }
            // A track that is not playable only shows a toast and leaves the dialog open.
            Toast.makeText(this.getActivity(), R.string.text_android_browse_unable_to_play, Toast.LENGTH_SHORT).show();
            return;
        }
        // Artists and albums open in the browse fragment through the contentType, id and title
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("contentType", type);
        bundle.putLong("id", itemId);
        bundle.putString("title", item.getTitle());
        BrowseFragment browseFragment = (BrowseFragment) this.getFragmentManager().findFragmentByTag("LocalBrowse");
        if (browseFragment != null) {
            browseFragment.restoreFromArguments(bundle);
        }
        this.dismiss();
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (this.searchTask != null) {
            searchTask.cancel(true);
        }
        progressBar.setVisibility(View.GONE);
        
        SearchResultItem item = (SearchResultItem) parent.getItemAtPosition(position);
        int type = item.getItemType();
        long itemId = item.getItemId();
        // Each result type is passed to the playlist picker with its own code: tracks use 0,
        // artists 2 and albums 1. Unknown types are still reported as handled, so no click follows
        // the long press.
        switch (type) {
            case 0:
                PlaylistDialogs.showPlaylistPicker(this.getActivity(), itemId, 0);
                return true;
            case 1:
                PlaylistDialogs.showPlaylistPicker(this.getActivity(), itemId, 2);
                return true;
            case 2:
                PlaylistDialogs.showPlaylistPicker(this.getActivity(), itemId, 1);
                return true;
            default:
                return true;
        }
    }

    // Binds the local media service when the fragment starts.
    @Override
    public final void onResume() {
        super.onResume();
        // When remote is null, the dialog dismisses itself and binds nothing.
        if (this.remote == null) {
            this.dismiss();
            return;
        }
        if (!AppSettings.isDemoMode()) {
            // The intent is limited to this app's package, so the bind resolves only to this app's
            // own service.
            Intent intent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
            intent.setPackage(this.getActivity().getPackageName());
            this.getActivity().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    // Stops a running search and unbinds the local media service.
    @Override
    public final void onPause() {
        super.onPause();
        // A cancelled task skips onPostExecute, so the progress bar is hidden here directly.
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }
        this.progressBar.setVisibility(View.GONE);
        // These are the same conditions as the bind in onResume(), so unbindService is only called for a
        // connection that was bound.
        if (this.remote != null && !AppSettings.isDemoMode() && this.serviceConnection != null) {
            this.getActivity().unbindService(this.serviceConnection);
        }
    }
}
