/*
 * Runs a dialog that searches the device's media store as the user types, then plays a chosen song
 * or hands an artist or album to the LocalBrowse fragment. Each edit that yields a new non-empty
 * trimmed query cancels the running SearchTask and starts another. That task fills foundResults in
 * the background and copies them into displayedResults, which SearchResultAdapter draws. List
 * touches feed a GestureDetector whose SearchGestureListener hides the keyboard and closes the
 * dialog on a right swipe, and SearchKeyListener turns volume keys into list scrolling. onResume
 * binds the media HTTP service through SearchServiceConnection, which sets fileService, and
 * onPause cancels the search and unbinds.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

public final class LocalSearchDialog extends BaseDialogFragment implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener{

	/**
	 * Set on the result list, so swipes over the rows still reach gestureDetector while the list
	 * keeps handling item clicks.
	 */
	private final View.OnTouchListener touchListener = new SearchTouchListener(this);
	/**
	 * Created in onCreateDialog and read by SearchTouchListener, so it is null until the dialog
	 * has been built.
	 */
	GestureDetector gestureDetector;
    private final GestureDetector.SimpleOnGestureListener gestureListener = new SearchGestureListener(this);
    private int screenWidth;
    /**
     * Passed to GestureUtils.isSwipeRight and set to 30 density-independent pixels, for example
     * 60.0 on a screen with density 2.0.
     */
    float flingThreshold;

    /**
     * The trimmed query of the last search started. An edit that trims to the same text, such as
     * adding a trailing space to "ab", does not start another search.
     */
    private String lastQuery;
    /**
     * The most recent search. It is cancelled before a new one starts, on item clicks and on long
     * clicks, and in onPause.
     */
    private SearchTask searchTask;
	ListView resultList;
	SearchResultAdapter resultAdapter;
	/**
	 * The adapter's backing list, changed only in SearchTask.onPostExecute on the UI thread.
	 */
	List displayedResults;
	/**
	 * Filled by SearchTask in the background while it holds this list's own lock, then copied into
	 * displayedResults.
	 */
	List foundResults;
    EditText searchText;
    TextView noContentsView;
    ProgressBar progressBar; 
    private ServiceConnection serviceConnection  = new SearchServiceConnection(this);
    /**
     * Null until the service connects, after a disconnect, and throughout demo mode, because no
     * bind is made there.
     */
    MediaHttpControl fileService;
	
	/**
	 * Only this TextWatcher callback acts. Whitespace-only text never searches, and clearing the
	 * field leaves the last results on screen.
	 */
	public void afterTextChanged(Editable s) {
		if (s != null) {
			String query = s.toString().trim();
			if (query != null && query.length() > 0 && (lastQuery == null || !lastQuery.equals(query))) {
				lastQuery = query;
	            if (searchTask != null) {
	            	// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older
	            	// search can never overwrite the newer results.
	            	searchTask.cancel(true);
	            }
	            searchTask = new SearchTask(this, query);
	            searchTask.execute();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();  
        contentView = activity.getLayoutInflater().inflate(R.layout.tablet_localsearch, null, false);
        
        noContentsView = (TextView) findChildView(R.id.text_no_contents_localsearch);
        noContentsView.setVisibility(View.GONE);

        progressBar = (ProgressBar) findChildView(R.id.progressBar_localsearch);
        progressBar.setVisibility(View.GONE);

        searchText = (EditText) findChildView(R.id.editText_localsearch);
        searchText.addTextChangedListener(this);
        searchText.setOnEditorActionListener(this);

        resultList = (ListView) findChildView(R.id.listview_localsearch);
        // The adapter keeps a reference to displayedResults, so later updates must change this
        // list in place rather than replace it.
        displayedResults = new ArrayList();
        foundResults = new ArrayList();
        resultAdapter = new SearchResultAdapter(this, activity, displayedResults);
        resultList.setAdapter(resultAdapter);
        resultList.setOnTouchListener(touchListener);
        resultList.setOnItemClickListener(this);
        resultList.setOnItemLongClickListener(this);
        
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 1.5 the threshold is 45.0 pixels.
        flingThreshold = density * 30.0f;
        
        final Dialog dialog = new Dialog(getActivity(), R.style.MyTheme_dialog_fade);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets full-screen size first; the attributes below then narrow the width to 640 dp,
        // centred. On a density-2.0 screen that is 1280 pixels.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width= (int) (640 * density);
        lp.height = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);        
        // Routes the dialog's key events, including the volume keys, to SearchKeyListener before
        // the system handles them.
        dialog.setOnKeyListener(new SearchKeyListener(this));

        return dialog;
    }

	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

	/**
	 * Hides the soft keyboard on the IME Done action or on the release of a hardware Enter key;
	 * the search itself is driven by afterTextChanged. The method returns true in every case, so
	 * the editor's default action never runs.
	 */
	public boolean onEditorAction(TextView v,int actionId,KeyEvent event){
		if( (event == null && actionId == EditorInfo.IME_ACTION_DONE) ||
			(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && 
								event.getAction() == KeyEvent.ACTION_UP) ){
			InputMethodManager	aIMM = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			aIMM.hideSoftInputFromWindow(v.getWindowToken(),0);
		}
		return true;
	}
	
	/**
	 * Stops any running search and its progress bar before acting on the tapped row. A playable
	 * song (type 0) replaces playlist 0 with its single id and closes the dialog; an unplayable
	 * song only shows a toast. Any other type passes contentType, id and title to the LocalBrowse
	 * fragment, and the dialog closes even when that fragment is not found.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		if (searchTask != null) {
			searchTask.cancel(true);
		}
		progressBar.setVisibility(View.GONE);
        
        final SearchResult info = (SearchResult) parent.getItemAtPosition(position);
        
        int kind = info.getType();
        long mediaId = info.getId();
        // type 0 is a song
        if(kind == 0){
        	if (info.isPlayable()) {
	        	List<String> ids = new ArrayList<String>();
	        	ids.add(String.valueOf(mediaId));

	        	// Skipped while the service is unbound. Failures are only printed, so the local
	        	// PlaybackQueue below is still set.
	        	if (fileService != null) {
		        	try {
		        			fileService.setPlaylist(0,ids);
						} catch (Exception e) {
								e.printStackTrace();
				        }
	            }
		        PlaybackQueue.getInstance().setQueue(0, ids);
		        dismiss();
        	} else {
        		Toast.makeText(getActivity(), R.string.text_android_browse_unable_to_play, Toast.LENGTH_SHORT).show();
        	}
        } else {
	        Bundle args = new Bundle();
	        args.putInt("contentType", kind);
	        args.putLong("id", mediaId);
	        args.putString("title", info.getTitle());
	        
	    	final BrowseAndroidFragment aAndroidFragment=(BrowseAndroidFragment)getFragmentManager().findFragmentByTag("LocalBrowse");
	    	if( aAndroidFragment != null ){
	    		aAndroidFragment.openFromBundle(args);
	    	}
	    	dismiss();
        }
	}
	
	/**
	 * Opens the playlist picker for song, artist and album rows and does nothing for other types.
	 * It always returns true, so a long press never also fires onItemClick.
	 */
	public boolean onItemLongClick(AdapterView parent,View v,int position,long rating){
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		progressBar.setVisibility(View.GONE);
        
        final SearchResult info = (SearchResult) parent.getItemAtPosition(position);
        
        int kind = info.getType();
        long mediaId = info.getId();
        
        // result types 0 song, 1 artist, 2 album map to picker types 0, 2, 1
        switch	(kind){
        case	0:{
       		PlaylistDialogs.showPlaylistPicker(getActivity(),mediaId,0);	
       	}	break;
        case	2:{
       		PlaylistDialogs.showPlaylistPicker(getActivity(),mediaId,1);	
       	}	break;
        case	1:{
       		PlaylistDialogs.showPlaylistPicker(getActivity(),mediaId,2);	
       	}	break;
        default:break;
        }
		return	true;
	}

	/**
	 * Unlike touchListener, this handler feeds the detector and reports every event as consumed,
	 * whatever the detector returns.
	 */
	public boolean onTouch(final View v, final MotionEvent event) {
		gestureDetector.onTouchEvent(event);
        return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// remote is an inherited field; when it is null the dialog closes at once and binds
		// nothing.
		if (remote == null) {
			dismiss();
			return;
		}

		if (!AppSettings.isDemoMode()) {
			final Intent i = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
			// Limiting the intent to this app's package makes it explicit, which bindService
			// requires on recent Android versions.
			i.setPackage(getActivity().getPackageName());
			getActivity().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the search and hides its progress bar, since a cancelled task never reaches
		// onPostExecute to hide the bar itself.
		if (searchTask != null) {
        	searchTask.cancel(true);
        }
		progressBar.setVisibility(View.GONE);
		// Checks the same conditions onResume used before binding: remote not null and not demo
		// mode.
		if (remote != null) {
			if (!AppSettings.isDemoMode()) {
				if (serviceConnection != null) {
					getActivity().unbindService(serviceConnection);
				}
			}
		}
	}
}
