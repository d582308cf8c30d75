/*
 * Spinner adapter over DeviceItem entries that shows each device's friendly name both in the
 * closed spinner and in its drop-down. getView uses the platform simple spinner item layout and
 * forces white text. getDropDownView inflates whatever layout setDropDownViewResource stored,
 * which is why that override keeps its own copy of the resource besides passing it to the base
 * class.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.List;

/**
 * Device Spinner Adapter
 *
 *
 */
public final class DeviceSpinnerAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;
	private int itemLayout;
	/**
	 * Stays 0 until setDropDownViewResource is called. That call must happen before the drop-down
	 * opens, and the layout must contain android.R.id.text1.
	 */
	private int dropDownLayout;

	public DeviceSpinnerAdapter(Context context, List items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemLayout = android.R.layout.simple_spinner_item;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView text;

		// A recycled drop-down row is reused as it is; only a fresh one is inflated from
		// dropDownLayout.
		if (convertView == null) {
			v = inflater.inflate(dropDownLayout, null);
		} else {
			v = convertView;
		}

		// Every list element must be a DeviceItem, or this cast fails.
		DeviceItem deviceItem = (DeviceItem)items.get(position);
		DeviceInfo deviceInfo = deviceItem.getDevice();

		text = (TextView)v.findViewById(android.R.id.text1);
		text.setText(deviceInfo.getFriendlyName());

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

		DeviceItem deviceItem = (DeviceItem)items.get(position);
		DeviceInfo deviceInfo = deviceItem.getDevice();

		text = (TextView)v.findViewById(android.R.id.text1);
		text.setText(deviceInfo.getFriendlyName());
		// Only the closed spinner text is forced white. Drop-down rows keep the colour from their
		// layout.
		text.setTextColor(Color.WHITE);

		return v;
	}

	@Override
	public final void setDropDownViewResource (int resource) {
		super.setDropDownViewResource(resource);
		// Stored after the base call, so getDropDownView inflates the same layout the base class
		// was given.
		this.dropDownLayout = resource;
	}
}
