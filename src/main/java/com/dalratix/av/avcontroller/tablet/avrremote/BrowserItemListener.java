/*
 * Handles taps and long presses on rows of the browse fragment's list, and ignores any gesture
 * already used as a swipe. A tap on a loaded row does one of two things. For class 4 it sends a
 * playback URI built from the server uuid and the path of row positions. Otherwise it descends one
 * layer: it saves the scroll position and parent id and class in the fragment's per-layer arrays,
 * then loads the first page of the new container. A long press shows the row's title as a toast.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.adapter.BrowseItem;
import com.dalratix.av.avcontroller.icons.NetworkUtils;
import com.dalratix.av.avcontroller.icons.AppSettings;

final class BrowserItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	final ListBrowseFragment2 browser;
	
	BrowserItemListener(ListBrowseFragment2 parent) {
		browser = parent;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (browser.swiped)
			return;
		if (!NetworkUtils.isWifiEnabled(browser.getActivity()))
			return;
		ListView listview = (ListView)parent;
		BrowseItem item = (BrowseItem)listview.getItemAtPosition(position);
		// Placeholder rows created before their page arrives have a null object id, so tapping
		// them does nothing.
		if (item.getObjectId() != null){
    		
    		if (item.getCdsClass() == 4){
    			// The path is the list of row positions from the root, for example "/3/0" for row
    			// 0 inside row 3.
    			String containerPathString = browser.containerPath[browser.layer] + "/" + position;
    			String intentURI = "ymap://DLNA_DMP@" + browser.uuid + containerPathString;
    			AppSettings remote = browser.remote;
    			remote.sendSurroundName(intentURI);
        	}else if (item.getCdsClass() != 5 && browser.layer < 7){
        		browser.selection[browser.layer] = listview.getFirstVisiblePosition();
        		browser.parentObjIds[browser.layer] = browser.objId;
				browser.parentCdsClasses[browser.layer] = browser.cdsClass;
	    		browser.layer++;
	    		browser.selection[browser.layer] = 0; //default position we want to show
	    		browser.containerPath[browser.layer] = browser.containerPath[browser.layer-1] + "/" + position;
	    		browser.objId = item.getObjectId();
	    		browser.cdsClass = item.getCdsClass();
	    		browser.titles[browser.layer] = item.getTitle();
				browser.progressView.setVisibility(View.VISIBLE);
	    		browser.loadPage(0, true, browser.layer);
        	}
    	} 
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		if (browser.swiped)
			return false;
		ListView listview = (ListView)parent;
		BrowseItem item = (BrowseItem)listview.getItemAtPosition(position);
		Toast.makeText(browser.getActivity(), item.getTitle(), Toast.LENGTH_SHORT).show();
		return true;
	}
}
