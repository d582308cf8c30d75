/*
 * Shows one media server's browse tree as a paged list in a side panel, one container layer at a
 * time. onCreateView restores its position and starts a ServerInfoTask. It takes that position
 * from a saved-instance bundle, from the fragment arguments, or from a bundle kept in the
 * application object. Results come back through onBrowsed, which fills placeholder rows and chains
 * further page loads. The helper listeners read and write the package-private fields (layer,
 * objId, cdsClass and the per-layer arrays) to descend, and goBack pops a layer. State is copied
 * to the application object on pause and after each first page is shown.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter;
import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.NetworkUtils;
import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.media.ImageCache;
import com.dalratix.av.avcontroller.media.ServerInfoTask;
import com.dalratix.av.avcontroller.media.SortCapsLoadTask;
import com.dalratix.av.avcontroller.media.TaskQueue;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;

public final class ListBrowseFragment2 extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener, AbsListView.OnScrollListener, BrowseListener {
	
	/**
	 * Arrays indexed by layer: the title shown for each layer, and the first visible row to
	 * restore when that layer is shown again.
	 */
	String[] titles;
	int[] selection;
	FrameLayout progressView;
	private int screenWidth;
	GestureDetector gestureDetector;
	/**
	 * Minimum fling size passed to GestureUtils, set in onCreate to 30 dp in pixels, for example
	 * 90 px at density 3.
	 */
	float swipeThreshold;
	int cdsClass;
	String objId;
	/**
	 * Set when a fling goes back and cleared on each touch-down. Clicks are skipped while it is
	 * true.
	 */
	boolean swiped = false;
	/**
	 * Per-layer path of row positions, appended to the server uuid to form play URIs.
	 */
	String[] containerPath;
	String uuid;
	/**
	 * Current depth, where 1 is the container opened from the server list. Each load is tagged
	 * with it, so onBrowsed can drop results meant for another layer.
	 */
	int layer;
	private ImageView nowPlayingButton, backButton, backToServerButton;
	private TextView titleText, emptyText;
	
	private String ctrlUrl;
	private int sortCapability;
	private ServerInfoTask loadTask;
	/**
	 * Rows filled by chained page loads, compared with the total row count to decide whether to
	 * fetch another page.
	 */
	private int loadedCount;
	private View rootView;
	private List<BrowseItem> items;
	private BrowseAdapter adapter;
	private ListView listView;
	
	/**
	 * Values of the type argument that onBrowsed receives.
	 */
	private static final int BROWSE_SAVE = 0;
	private static final int BROWSE_LOAD = 1;
	private static final int BROWSE_ERROR = 2;
	
	/**
	 * The object id and class of the container each layer was entered from, which goBack restores.
	 */
	String[] parentObjIds;
	int[] parentCdsClasses;
	
	private final View.OnTouchListener touchListener = new BrowserTouchListener(this);
	private final GestureDetector.SimpleOnGestureListener gestureListener = new BrowserGestureListener(this);

	
	/**
	 * Read back by onCreateView's last branch, used when there is no saved-instance bundle and no
	 * arguments. The keys differ from those of onSaveInstanceState.
	 */
	private void saveState(){
		//stores the browse state in the application object
		TempData app = (TempData) getActivity().getApplication();
		Bundle bundle = new Bundle();
		bundle.putStringArray("path", containerPath);
		bundle.putIntArray("selection", selection);		
		bundle.putString("uuid", uuid);
		bundle.putString("ctrlurl", ctrlUrl);
		bundle.putInt("sortcap", sortCapability);		
		bundle.putInt("cdsclass", cdsClass);
		bundle.putString("objId", objId);
		bundle.putStringArray("parentobjIds", parentObjIds);
		bundle.putIntArray("parentcdsclasses", parentCdsClasses);
		bundle.putStringArray("titles", titles);
		bundle.putInt("layer", layer);		
		app.setExtras(bundle);
	}
	
	/**
	 * Starts an asynchronous browse of objId from row index. firstPage and the layer travel with
	 * the task to onBrowsed. Nothing is started once the fragment is detached, because the
	 * callback needs the activity.
	 */
	void loadPage(int index, boolean firstPage, int currentlLayer){
		if (getActivity() != null){
			// Only the newest task is kept, so later cancels reach only that one.
			loadTask = new ServerInfoTask(ctrlUrl, objId, cdsClass, index, sortCapability, firstPage, currentlLayer);
			loadTask.setCallback(getActivity(), this);
			loadTask.execute(new String[0]);
		}
	}
	
	/**
	 * Pops one layer, restores the parent id and class saved when it was entered, and reloads its
	 * first page. At layer 1 it replaces itself with the server list instead. It does nothing
	 * without Wi-Fi.
	 */
	void goBack(){
		if (!NetworkUtils.isWifiEnabled(getActivity()))
			return;
		if (layer == 1){
			ListBrowseFragment2.this.getFragmentManager().beginTransaction()
			.replace(R.id.list_container, new ListBrowseFragment(), "ServerList")
			.commit();
		}
		else{
			layer--;
			objId = parentObjIds[layer];
			cdsClass = parentCdsClasses[layer];
			progressView.setVisibility(View.VISIBLE);
			loadPage(0,true, layer);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (remote == null){
		}
	}
	
	@Override
	public final void onPause(){
		saveState(); //stores our arrays in the application object
		super.onPause();
	}
	
	@Override
	public final void onDestroyView(){
		// Cancels the pending load before the view tree is cleared.
		if (loadTask != null){
			loadTask.cancel(true);
		}
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup v, Bundle b) {
    	
		rootView = inflater.inflate(R.layout.tablet_listbrowse, null);
		rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));
		
    	// Panel width is 460 dp in landscape. In portrait it is half the screen on screens
    	// narrower than 800 dp, and 400 dp otherwise. For example, at density 2 a 1200 px wide
    	// portrait screen is under 1600 px, so the panel is 600 px. screenWidth comes from
    	// onCreate.
    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
    		//landscape
    		rootView.setLayoutParams(new ViewGroup.LayoutParams((int) (460 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT));
    	}
    	else if (screenWidth > 0 && screenWidth < (int)(800*(getResources().getDisplayMetrics().density))){
    		//portrait very small screen
    		rootView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/2, ViewGroup.LayoutParams.MATCH_PARENT));
    	}else{
    		//portrait
    		rootView.setLayoutParams(new ViewGroup.LayoutParams((int) (getResources().getDisplayMetrics().density * 400) , ViewGroup.LayoutParams.MATCH_PARENT));
    	}
		
		
		
		ImageView bgHeader = (ImageView)rootView.findViewById(R.id.img_bg_slideview_header);
		// ImageView alpha runs from 0 to 255, so 191 is about three quarters opaque.
		bgHeader.setAlpha(191);
		
		titleText = (TextView)rootView.findViewById(R.id.title_listbrowse);
		
		emptyText = (TextView)rootView.findViewById(R.id.text_listbrowse_no_contents);
		emptyText.setOnClickListener(this);
		emptyText.setOnTouchListener(touchListener);
		
		nowPlayingButton = (ImageView)rootView.findViewById(R.id.btn_listbrowse_nowplaying);
		nowPlayingButton.setOnClickListener(this);
		backButton = (ImageView)rootView.findViewById(R.id.btn_tablet_listbrowse_back);
		backButton.setOnClickListener(this);
		rootView.findViewById(R.id.layout_listbrowse_footer).setVisibility(View.VISIBLE);
		
		rootView.findViewById(R.id.layout_btn_listbrowse_backtoserver).setVisibility(View.VISIBLE);
		backToServerButton = (ImageView)rootView.findViewById(R.id.btn_listbrowse_backtoserver);
		backToServerButton.setOnClickListener(this);

		items = new ArrayList<BrowseItem>();
		adapter = new BrowseAdapter(getActivity(), R.layout.tablet_listbrowse_row, items);
		listView = (ListView)rootView.findViewById(R.id.listview_listbrowse);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        BrowserItemListener itemListener = new BrowserItemListener(this);
        listView.setOnItemClickListener(itemListener);
        listView.setOnItemLongClickListener(itemListener);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
        
        // Eight slots hold layers up to 7, the deepest that BrowserItemListener allows.
        parentObjIds = new String[8];
        parentCdsClasses = new int[8];
        titles = new String[8];
        containerPath = new String[8];
        selection = new int[8];
        
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        // The queue limit becomes the number of 43 dp rows that fit the screen height, for example
        // 1920 / (43 × 3) = 14 at density 3.
        int px = (int) (height/(43 * (getResources().getDisplayMetrics().density)));
        TaskQueue.maxQueued = px;
		
        Bundle gb = getArguments();
        
        // A saved-instance bundle reloads the saved layer directly. Fragment arguments open a
        // server at layer 1. Otherwise the application-object bundle from saveState is used, if
        // one exists.
        if (b != null){
			layer = b.getInt("current_layer");
			selection = b.getIntArray("storeSelection");
			containerPath = b.getStringArray("containerPath");	
			uuid = b.getString("uuid");
			ctrlUrl = b.getString("ctrlurl");
			titles = b.getStringArray("title");
			objId = b.getString("objId");
			cdsClass = b.getInt("cdsclass");
			sortCapability = b.getInt("sortcap");
			parentObjIds = b.getStringArray("parent_request_objId");
			titles = b.getStringArray("parent_title");
			parentCdsClasses = b.getIntArray("parent_request_class");
			progressView = (FrameLayout)rootView.findViewById(R.id.progress_tablet_listbrowse);
			progressView.setOnClickListener(this);
			progressView.setVisibility(View.VISIBLE);
			loadPage(0,true, layer);
			
        } else if(gb != null){
        	layer = 1;
			selection[layer] = 0;
			containerPath[layer] = "";
			uuid = gb.getString("uuid");
			ctrlUrl = gb.getString("ctrlurl");
			titles[layer] = gb.getString("title");
			objId = gb.getString("objId");
			cdsClass = gb.getInt("cdsclass");
			progressView = (FrameLayout)rootView.findViewById(R.id.progress_tablet_listbrowse);
			progressView.setOnClickListener(this);
			progressView.setVisibility(View.VISIBLE);
			// Sort capability is fetched first, and onSortCapsLoaded then loads the first page
			// with it.
			SortCapsLoadTask sortCapsTask = new SortCapsLoadTask(ctrlUrl);
			
    		sortCapsTask.setListener(this);
    		sortCapsTask.execute(new String[0]);
        }
        else{
        	TempData app = (TempData) getActivity().getApplication();
		    Bundle bundle = app.getExtras();
		    boolean reloadPage = false;		    
			if(bundle != null){
				containerPath = bundle.getStringArray("path");				
				selection = bundle.getIntArray("selection");				
				uuid = bundle.getString("uuid");
				ctrlUrl = bundle.getString("ctrlurl");
				sortCapability = bundle.getInt("sortcap");				
				cdsClass = bundle.getInt("cdsclass");
				objId = bundle.getString("objId");
				parentObjIds = bundle.getStringArray("parentobjIds");
				parentCdsClasses = bundle.getIntArray("parentcdsclasses");
				titles = bundle.getStringArray("titles");
				layer = bundle.getInt("layer");
				reloadPage = true;
			}

		    if (reloadPage){
		    	progressView = (FrameLayout)rootView.findViewById(R.id.progress_tablet_listbrowse);
		    	progressView.setOnClickListener(this);
				progressView.setVisibility(View.VISIBLE);
		    	loadPage(0,true, layer);
		    }
		}
		return rootView;
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item id 4 goes back to the server list. Every item is reported as handled.
        if (menuItem.getItemId() == 4) 
        {	
    			this.getFragmentManager().beginTransaction()
				.replace(R.id.list_container, new ListBrowseFragment(), "ServerList")
				.commit();
    		
        }
    	return true;
    }
    
    @Override
    public final void onSortCapsLoaded(int caps) {
		// A result arriving after the view is gone is ignored, because loading a page updates
		// views.
		if (getView() == null) return;
		sortCapability = caps;
		loadPage(0,true, layer);
    }

	@Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onBrowsed(int type, int rc, int count, int firstIndex, String[] titles, String[] objIds, String[] artist, int[] cdsClasses, boolean loadedOnePage, int eventlayer) {
    	// firstIndex 0 marks a first page, and the list is rebuilt from it. Later pages replace
    	// only placeholder rows from firstIndex on, and refresh the adapter only if one of those
    	// rows is on screen.
    	try{
	    	//making sure the current screen is the desired endpoint, or might do stuff we don't want
	    	if (layer == eventlayer){
		    	switch (type) {
		        	case BROWSE_SAVE:
		        		if (firstIndex > 0){
		        			boolean forceUpdate = false;
		        			for (int i=0; i<count; i++) {
		        				// The size check skips result rows beyond the list built by the
		        				// first page.
		        				if (items.size() > i+firstIndex) {
		        					if (items.get(i + firstIndex).getObjectId() == null) {
		        						items.remove(i+firstIndex);
		        						items.add(i+firstIndex, new BrowseItem(titles[i], objIds[i], artist[i], cdsClasses[i]));
		        						if (!forceUpdate) {
		        							// A redraw is needed only if a replaced row lies
		        							// between the first and last visible positions.
		        							if (listView.getFirstVisiblePosition()<=i+firstIndex && listView.getLastVisiblePosition()>=i+firstIndex) {
		        								forceUpdate = true;
		        							}
		        						}
		        					}
		        				}
		        			}
		        			if (forceUpdate) {
		        				adapter.notifyDataSetChanged();
		        			}
		        			if (loadedOnePage) {
		        				loadedCount += count;
		        			}
		        		}else{
		        			//clears the current list
		        			items.clear();
		        			adapter.clear();
		        			//this below frag makes sure the title is correct every time we re-load the listview
		        			titleText.setText(this.titles[eventlayer]);
		        			// rc rows with null ids are created first, then the first count are
		        			// replaced. For example, rc=150 and count=64 gives 64 real rows and 86
		        			// placeholders; scrolling onto a placeholder loads from there.
		        			for (int i=0; i < rc; i++) {
		        				items.add(new BrowseItem(null, null, null, 0));
		        			}
		        			for (int i=0; i<count; i++) {
		        				if (items.size() > i) {
		        					items.remove(i);
		        					items.add(i, new BrowseItem(titles[i], objIds[i], artist[i], cdsClasses[i]));
		        				}
		        			}
		        			adapter.notifyDataSetChanged();
		        			// Restores the scroll position saved when this layer was left to
		        			// descend.
		        			listView.setSelection(ListBrowseFragment2.this.selection[eventlayer]);
		        			// An empty container shows the empty text in place of the list.
		        			if (rc == 0) {
		        				emptyText.setVisibility(View.VISIBLE);
		        				listView.setVisibility(View.GONE);
		        			}
		        			else {
		        				emptyText.setVisibility(View.GONE);
		        				listView.setVisibility(View.VISIBLE);
		        			}
		        			if (loadedOnePage) {
		        				loadedCount = count;
		        			}
		        			if (progressView.getVisibility() == View.VISIBLE){
		        				progressView.setVisibility(View.GONE);
		        			}
		        			//store arrays
		        			saveState();
		        		}
		
		        		// Pages are taken as 64 rows. While fewer than rc rows are filled, the
		        		// next load starts 64 rows later. For example, rc=150 loads at 0, 64 and
		        		// 128, and stops once loadedCount reaches 150.
		        		if (loadedOnePage) {
		        			if (rc > loadedCount) {
		        				loadPage(firstIndex + 64, true, eventlayer);
		        			}
		        		}
		        		break;
		    		// Hides the spinner and returns to the server list.
		    		case BROWSE_LOAD:
						if (progressView.getVisibility() == View.VISIBLE){
		        			progressView.setVisibility(View.GONE);
		        		}
						
						this.getFragmentManager().beginTransaction()
						.replace(R.id.list_container, new ListBrowseFragment(), "ServerList")
						.commit();
		    		break;
		    		// Retries the same request with the same flags.
		    		case BROWSE_ERROR:
		    			loadPage(firstIndex, loadedOnePage, eventlayer);
		    		default:
		    		break;
		    	}
	    	}
    	}catch (Exception e){
    		//catches any crash
    	}
    }
    
	@Override
    public final void onCreate(Bundle b) {
		super.onCreate(b);
		setHasOptionsMenu(true);
		// Created here so it exists before onCreateView attaches the touch listener that feeds it.
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Read here because onCreateView uses it to size the panel.
        screenWidth = display.getWidth();
		float d = getResources().getDisplayMetrics().density;
		swipeThreshold = 30 * d;
	}
	
	@Override
    public final void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		// The keys match the first branch of onCreateView.
		outstate.putInt("current_layer", layer);
		outstate.putIntArray("storeSelection", selection);		
		outstate.putStringArray("containerPath", containerPath);				
		outstate.putString("uuid", uuid);
		outstate.putString("ctrlurl", ctrlUrl);				
		outstate.putStringArray("title",  titles);
		outstate.putString("objId", objId);
		outstate.putInt("cdsclass", cdsClass);
		outstate.putInt("sortcap", sortCapability);
		outstate.putStringArray("parent_request_objId", parentObjIds);
		outstate.putStringArray("parent_title", titles);
		outstate.putIntArray("parent_request_class", parentCdsClasses);		
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog hides the spinner and returns to the server list.
		progressView.setVisibility(View.GONE);
		this.getFragmentManager().beginTransaction()
		.replace(R.id.list_container, new ListBrowseFragment(), "ServerList")
		.commit();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
        	case R.id.btn_listbrowse_nowplaying:
        		((Tablet_Main) getActivity()).hideListPanel(true);
        		break;
        	case R.id.btn_tablet_listbrowse_back:
        		// Back is ignored while a page is loading.
        		if (progressView.getVisibility() != View.VISIBLE){
        			goBack();
        		}
        		break;
        	case R.id.btn_listbrowse_backtoserver:
        		
        		ListBrowseFragment2.this.getFragmentManager().beginTransaction()
				.replace(R.id.list_container, new ListBrowseFragment(), "ServerList")
				.commit();
        		break;	
		}

	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only when scrolling stops. It finds the first visible placeholder row, cancels any
		// running load and fetches from that row with firstPage false. The break means one load
		// starts per stop.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;
		int from = view.getFirstVisiblePosition();
		int length = view.getLastVisiblePosition() - from;
		for (int i=0; i<=length; i++){
			int ind = i + from;
			// The last visible position can reach past the adapter's count, so each index is
			// checked first.
			if (ind < view.getCount()){
				String objid = ((BrowseItem) view.getItemAtPosition(ind)).getObjectId();
				if (objid == null){
					if (loadTask != null){
						loadTask.cancel(true);
					}
					loadPage(ind, false, layer);
					break;
				}
			}
		}

	}
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public final void onArtworkLoaded(int pos) {
		try{
			// Maps the adapter position to a child of the visible rows. For example, pos 12 with
			// first visible 10 is child 2.
			int listViewPos = pos - listView.getFirstVisiblePosition();
			if (listView.getChildAt(listViewPos) != null && adapter.getCount() > pos){
				if (listView.getFirstVisiblePosition()<=pos && listView.getLastVisiblePosition()>=pos && adapter.getCount() > pos){
					View view = listView.getChildAt(listViewPos);
					BrowseItem item = (BrowseItem)adapter.getItem(pos);
					Bitmap bm = ImageCache.getBitmap(item.getAlbumArtUrl());
					// Artwork state 0 means the art has not been shown yet. Setting it to 2 makes
					// a later callback for the same row fail this check, so the fade runs once.
					if (bm != null && item.getArtworkState() == 0){
						ImageView img = (ImageView)view.findViewById(R.id.img_listbrowse_row_albumart);
						ImageView imgDef = (ImageView)view.findViewById(R.id.img_listbrowse_row_default);
						img.setImageBitmap(bm);
						imgDef.clearAnimation();
						// The default image is made visible and then faded out, revealing the
						// album art set underneath.
						imgDef.setVisibility(View.VISIBLE);
						AnimationSet animOut = (AnimationSet)AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
						item.setArtworkState(2);
						imgDef.startAnimation(animOut);
					}
				}
			}
		}catch (Exception e){
			
		}
	}
}
