/*
 * Lists devices for renaming, using one R.layout.rename_row per DeviceItem and showing the
 * friendly name as returned, without trimming.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.List;

/**
 * the device rename Adapter
 *
 */
public final class RenameAdapter extends ArrayAdapter  {

	private List items;
	private LayoutInflater inflater;

	public RenameAdapter(Context context, List items) {
		// getView does not use the 0 resource, because it inflates rename_row itself.
		super(context, 0, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView labelView;

		if (convertView == null) {
			v = inflater.inflate(R.layout.rename_row, null);
		} else {
			v = convertView;
		}

		// Items must be DeviceItem instances, or the cast throws ClassCastException.
		DeviceItem deviceItem = (DeviceItem)items.get(position);

		DeviceInfo deviceInfo = deviceItem.getDevice();

		labelView = (TextView)v.findViewById(R.id.text_rename_row_friend);
		labelView.setText(deviceInfo.getFriendlyName());

		return v;
	}

}
