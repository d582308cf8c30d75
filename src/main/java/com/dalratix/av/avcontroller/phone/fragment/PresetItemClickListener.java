/*
 * List click handler that passes n and the chosen row to presenter.addToMcPlaylist, then closes
 * the fragment's actionDialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PresetItemClickListener implements AdapterView.OnItemClickListener {

	final ListBrowseFragment3 fragment;
	final int n;

	PresetItemClickListener(final ListBrowseFragment3 fragment, final int n) {
		this.fragment = fragment;
		this.n = n;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// AdapterView positions start at 0, so the third row (position 2) is passed as 3.
		fragment.presenter.addToMcPlaylist(this.n,position + 1);

		fragment.actionDialog.dismiss();
	}
}
