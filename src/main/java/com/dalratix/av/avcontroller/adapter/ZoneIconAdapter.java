/*
 * Binds GridItem entries to zone-icon grid cells, each showing the item's icon and label in
 * R.layout.gridview_zone_icon_row.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.util.ArrayList;
import java.util.List;

public final class ZoneIconAdapter extends ArrayAdapter  {

	private Context context;
	private List items;
	private LayoutInflater inflater;
	private int rowLayout;
	/**
	 * String resource ids of the twelve zone names, from backyard through default, filled once
	 * when the class loads and shared by every instance.
	 */
	private static ArrayList zoneIcons = new ArrayList();

	static {
		zoneIcons.clear();
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_backyard));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_bathroom));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_bedroom));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_den));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_dinning));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_familyroom));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_garage));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_kidsroom));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_kitchen));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_livingroom));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_patio));
		zoneIcons.add(Integer.valueOf(R.string.text_zoneicon_default));
	}

	/**
	 * Inside the constructor the parameter zoneIcons hides the static list, so items and the
	 * superclass both get the caller's list.
	 */
	public ZoneIconAdapter(Context context, List zoneIcons) {
		super(context, R.layout.gridview_zone_icon_row, zoneIcons);
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = zoneIcons;
		rowLayout = R.layout.gridview_zone_icon_row;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ImageView imageView;
		TextView labelView;
		GridItem item;

		if (convertView == null) {
			v = inflater.inflate(rowLayout, null);
		} else {
			v = convertView;
		}

		// Items must be GridItem instances, or the cast throws ClassCastException.
		item = (GridItem)items.get(position);

		imageView = (ImageView)v.findViewById(R.id.img_menu_gridview_row);
		labelView = (TextView)v.findViewById(R.id.text_menu_gridview_row);
		// No hidden or selected state is applied, so those GridItem flags have no effect here,
		// unlike in MenuGridAdapter.
		imageView.setImageResource(item.getIconRes());
		labelView.setText(item.getLabel());

		return v;
	}

}
