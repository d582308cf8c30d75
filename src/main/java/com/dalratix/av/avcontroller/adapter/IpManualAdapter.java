/*
 * Builds two-line rows for IpEntry items. The host goes in the first line and the device name in
 * the second, with the model description appended in parentheses when it is non-empty. Both lines
 * are white for found devices and grey otherwise.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the manual IP list (IpEntry items): the address, with the name and model of the device
 * found there; addresses where no device answered are greyed.
 */
public final class IpManualAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;

	public IpManualAdapter(Context context, List items) {
		super(context, android.R.layout.simple_list_item_2, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		} else {
			v = convertView;
		}

		IpEntry entry = (IpEntry)items.get(position);
		TextView text1 = (TextView)v.findViewById(android.R.id.text1);
		TextView text2 = (TextView)v.findViewById(android.R.id.text2);
		text1.setText(entry.getHost());
		String detail = entry.getName();
		// For example, name "Living room" with description "AV amp" gives "Living room (AV amp)";
		// a null or empty description leaves the name alone.
		if (entry.getDescription() != null && entry.getDescription().length() > 0) {
			detail = detail + " (" + entry.getDescription() + ")";
		}
		text2.setText(detail);
		// The colour is set on every bind, so a recycled row does not keep the grey of an earlier
		// address where no device answered.
		int color = entry.isFound() ? Color.WHITE : Color.GRAY;
		text1.setTextColor(color);
		text2.setTextColor(color);
		return v;
	}
}
