/*
 * Feeds a ListView with two-line rows: getView reuses a recycled row or inflates the platform
 * two-line layout, then copies the first and second strings of the StringPair at that position
 * into its two text views.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the account list (StringPair items): the service in the first line, its sign-in status
 * in the second.
 */
public final class AccountAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;

	public AccountAdapter(Context context, List items) {
		super(context, android.R.layout.simple_list_item_2, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// A recycled row already has the same layout, so only its two texts need replacing.
		if (convertView == null) {
			v = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		} else {
			v = convertView;
		}

		StringPair pair = (StringPair)items.get(position);
		((TextView)v.findViewById(android.R.id.text1)).setText(pair.getFirst());
		((TextView)v.findViewById(android.R.id.text2)).setText(pair.getSecond());
		return v;
	}
}
