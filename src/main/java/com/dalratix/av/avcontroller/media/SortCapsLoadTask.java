/*
 * Fetches a server's sort capabilities in the background, parses them with BrowseParser and passes
 * the sort code to the listener on the UI thread.
 */
package com.dalratix.av.avcontroller.media;

import android.os.AsyncTask;

public final class SortCapsLoadTask extends AsyncTask {
	private BrowseListener listener;
	private String url;
	private int sortType;

	public SortCapsLoadTask(String u) {
		url = u;
	}
	
	public final void setListener(BrowseListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		SoapClient client = new SoapClient();
		// Size 0 because only the sort code is parsed; if fetching or parsing fails, sortType
		// keeps its default of 0.
		BrowseParser parser = new BrowseParser(0);
		if (parser.parseSortCaps(client.fetchSortCapabilities(url)))
			sortType = parser.getSortType();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer)result);
		listener.onSortCapsLoaded(sortType);
	}
}
