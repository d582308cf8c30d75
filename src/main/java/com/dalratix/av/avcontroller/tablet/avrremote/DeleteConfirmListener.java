/*
 * Positive button of the delete confirmation: it drops the chosen entry from the list adapter and
 * from the scanner's manual list, rewrites the saved file, then refreshes the list view.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.IpEntry;
import com.dalratix.av.avcontroller.adapter.IpManualAdapter;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final IpManualFragment fragment;
	final IpManualAdapter adapter;
	final IpEntry item;

	DeleteConfirmListener(IpManualFragment fragment, IpManualAdapter adapter, IpEntry item) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		adapter.remove(item);
		// The manual list is keyed by host, which for an unresolved row is the stored name itself,
		// so both kinds of row can be removed.
		fragment.deviceManager.getManualList().removeEntry(item.getHost());
		fragment.saveIpList();
		adapter.notifyDataSetChanged();
	}
}
