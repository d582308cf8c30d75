/*
 * Passes a tap on a zone cell's background to the adapter's ZoneSelectListener, along with that
 * cell's zone index.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;

import com.dalratix.av.avcontroller.R;

final class ZoneClickListener implements View.OnClickListener{
	final ZoneGridAdapter adapter;
	final ZoneItem item;
	
	ZoneClickListener(ZoneGridAdapter adapter, ZoneItem item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_background_menu_gridview_zone_row:
			// The listener is read at click time, so a listener set after binding still gets the
			// tap; with none set, the tap is ignored.
			if (this.adapter.listener != null) {
				this.adapter.listener.onZoneSelected(
						this.item.getZoneIndex());
			}
			break;
		}
	}
}
