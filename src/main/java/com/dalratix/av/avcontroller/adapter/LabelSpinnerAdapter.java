/*
 * Spinner adapter over NamePair items that shows each pair's label: in white on
 * android.R.layout.simple_spinner_item for the closed spinner, and in a caller-chosen layout for
 * the drop-down list. Both layouts must contain a TextView with id android.R.id.text1.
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
 * Generic Spinner for Name, Label
 *
 *
 */
public final class LabelSpinnerAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;
	private int itemLayout;
	/**
	 * Set only by setDropDownViewResource and 0 until then, so that method must be called before
	 * the drop-down opens.
	 */
	private int dropDownLayout;

	public LabelSpinnerAdapter(Context context, List items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.items = items;
		inflater =
				(LayoutInflater)context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		this.itemLayout = android.R.layout.simple_spinner_item;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView text;

		if (convertView == null) {
			v = inflater.inflate(dropDownLayout, null);
		} else {
			v = convertView;
		}

		NamePair namePair = (NamePair)items.get(position);

		text = (TextView)v.findViewById(android.R.id.text1);
		// The drop-down leaves the text colour to its layout, while getView forces white.
		text.setText(namePair.getLabel());

		return v;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView text;

		if (convertView == null) {
			v = inflater.inflate(itemLayout, null);
		} else {
			v = convertView;
		}

		NamePair namePair = (NamePair)items.get(position);

		text = (TextView)v.findViewById(android.R.id.text1);
		text.setText(namePair.getLabel());
		text.setTextColor(Color.WHITE);

		return v;
	}

	@Override
	public final void setDropDownViewResource (int resource) {
		// Passes the resource to ArrayAdapter as well, and keeps it here because the overridden
		// getDropDownView inflates dropDownLayout itself.
		super.setDropDownViewResource(resource);
		this.dropDownLayout = resource;
	}
}
