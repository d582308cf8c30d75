/*
 * Handles taps and long presses on the browse list. Both are ignored while gestureHandled shows
 * that a fling has already used the touch. A tap selects the row when volume is supported and
 * activates it otherwise, and it refreshes the queue if the controller throws
 * IllegalStateException. A long press shows the row's text in a short toast and cancels any toast
 * still on screen.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.adapter.BrowseItem2;

final class ItemClickHandler implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private final ListBrowseFragment outer;

	private ItemClickHandler(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (outer.gestureHandled) return;
		try {
			if (outer.controller.isVolumeSupported())
				outer.controller.selectItem(position);
			else
				outer.controller.activateItem(position);
		} catch (IllegalStateException ise) {
			outer.controller.refreshQueue();
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (outer.gestureHandled) {
			// Returning false leaves the event unconsumed, because the fling already acted on it.
			return false;
		}
		BrowseItem2 item = (BrowseItem2) ((ListView) parent).getItemAtPosition(position);
		if (outer.toast != null) {
			outer.toast.cancel();
		}
		// Duration 0 is Toast.LENGTH_SHORT.
		outer.toast = Toast.makeText(outer.getActivity(), item.getText(), 0);
		outer.toast.show();
		return true;
	}

	ItemClickHandler(ListBrowseFragment listBrowseFragment, byte marker) {
		this(listBrowseFragment);
	}
}
