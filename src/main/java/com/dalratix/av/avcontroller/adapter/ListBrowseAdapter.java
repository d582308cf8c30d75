/*
 * Binds BrowseItem2 entries to browse rows with alternating shading, a loading placeholder, item
 * text that fades in once, a folder arrow, and grey text for disabled items. The fade state lives
 * on each item through markAnimated, so a row recycled for an item already shown does not fade
 * again. Row height follows setWrapHeight and setMinRowHeight, which take effect on rows bound
 * after they are called.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command.Codes;

import java.util.List;

/**
 * List browse row adapter
 *
 */
public final class ListBrowseAdapter extends ArrayAdapter {
	
	private List items;
	private LayoutInflater inflater;
	private int rowLayout;
	private boolean wrapHeight = true;
	private int minRowHeight = 0;

	public ListBrowseAdapter(Context context, int resource,
			List items) {
		super(context, resource, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowLayout = resource;
	}
	
	public final void setMinRowHeight(int minRowHeight) {
		this.minRowHeight = minRowHeight;
	}
	
	public final void setWrapHeight(boolean wrapHeight) {
		this.wrapHeight = wrapHeight;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		BrowseItem2 item;
		TextView text;
		ImageView listArrow;
		
		if (convertView == null) {
			v = inflater.inflate(rowLayout, null);
		} else {
			v = convertView;
		}
		
		LinearLayout backgroundLayout = (LinearLayout)v.findViewById(R.id.layout_listbrowse_row_background);
		if (position % 2 == 0) {
			backgroundLayout.setBackgroundColor(Color.argb(40, 132, 132, 132));
		} else {
			backgroundLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		
		// Applied only when wrapHeight is false; the default true leaves the layout's own height.
		if (!wrapHeight) {
			// Adjust list row height.
			v.setMinimumHeight(minRowHeight);
		}
		
		ImageView defImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_default);
		ImageView albumArtImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_albumart);
		// Both icons are hidden on every bind, so these rows show text only.
		defImageView.setVisibility(View.GONE);
		albumArtImageView.setVisibility(View.GONE);
		
		text = (TextView)v.findViewById(R.id.text_listbrowse_row);
		
		try {
			item = (BrowseItem2)items.get(position);
			// Loading items show the loading string and are never marked animated, so they fade in
			// once their real text arrives.
			if (item.isLoading()) {
				text.setText(R.string.text_menu_loading);
			} else if (item.getText() != null) {
				text.setText(item.getText());
				if (!item.isAnimated()) {
					final AlphaAnimation animation = new AlphaAnimation(0, 1);
					animation.setDuration(500);
					// fillAfter keeps the text at full alpha after the 500 ms fade ends.
					animation.setFillAfter(true);
					animation.setRepeatCount(0);
					item.markAnimated();
					text.startAnimation(animation);
				} else {
					// Stops any fade that a recycled view may still be running from another item.
					text.clearAnimation();
				}
			}
			
			listArrow = (ImageView)v.findViewById(R.id.cmp_listbrowse_row_listarrow);
			if (item.getType() == Codes.TYPE_FOLDER) {
				listArrow.setVisibility(View.VISIBLE);
			} else {
				listArrow.setVisibility(View.GONE);
			}
			if (item.getType() == Codes.TYPE_DISABLED) {
				text.setTextColor(Color.GRAY);
			} else {
				text.setTextColor(Color.WHITE);
			}
		} catch (IndexOutOfBoundsException ex) {
			text.setText("");
			listArrow = (ImageView)v.findViewById(R.id.cmp_listbrowse_row_listarrow);
			listArrow.setVisibility(View.GONE);
		}
		
		return v;
	}
}
