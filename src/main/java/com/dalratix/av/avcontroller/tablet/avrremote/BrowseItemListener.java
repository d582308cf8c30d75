/*
 * Handles taps on the server list of ListBrowseFragment. A tap builds arguments from the chosen
 * device and swaps a ListBrowseFragment2 into the list container, while a long press only shows
 * the device name in a toast. Both check the owner's isSwiping flag, which the swipe listeners set
 * during a right fling, so a swipe that closes the panel does not also open or toast an item.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.DeviceItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BrowseItemListener implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	final ListBrowseFragment owner;

	private BrowseItemListener(ListBrowseFragment owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is unused; it only separates this package-visible constructor from the
	 * private one.
	 */
	BrowseItemListener(ListBrowseFragment owner, byte ignored) {
		this(owner);
	}

	@Override
	public final void onItemClick(AdapterView<?> list, View clicked_view,
			int position, long id) {
		if (!owner.isSwiping) {

			DeviceItem item = (DeviceItem) ((ListView) list)
					.getItemAtPosition(position);
			ListBrowseFragment2 fragment = new ListBrowseFragment2();
			Bundle args = new Bundle();
			// Strip a leading "uuid:" prefix from the UDN
			String uuid = item.getDevice().getUdn();
			// find() takes the first match anywhere, so "uuid:1234" and "UUID :1234" both become
			// "1234"; a UDN with no match is only trimmed.
			Matcher m = Pattern.compile("[uU][uU][iI][dD] *:").matcher(uuid);

			if (m.find())
				uuid = uuid.substring(m.end(), uuid.length());
			uuid = uuid.trim();

			args.putString("uuid", uuid);
			args.putString("ctrlurl", item.getDevice().getBaseUrl());
			args.putString("title", item.getDevice().getFriendlyName());
			args.putString("objId", "0");
			args.putInt("cdsclass", 0);
			fragment.setArguments(args);
			owner.getFragmentManager().beginTransaction()
					.replace(R.id.list_container, fragment, "Ymap").commit();
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> list, View clicked_view,
			int position, long id) {
		if (owner.isSwiping) {
			return false;
		}

		DeviceItem item = (DeviceItem) ((ListView) list)
				.getItemAtPosition(position);
		Toast.makeText(owner.getActivity(), item.getDevice().getFriendlyName(),
				Toast.LENGTH_SHORT).show();

		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
