/*
 * Binds device entries to list rows, each showing the device's trimmed friendly name and an icon
 * with alternating row shading. Icons come from the UrlImageLoadTask cache when present; otherwise
 * a UrlImageLoadTask is started for the row's image view, and devices with an empty URL get a
 * placeholder. getView and notifyDataSetChanged share selectedPosition so that rows fade in only
 * once.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.UrlImageLoadTask;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.List;

/**
 * the device list Adapter
 *
 */
public final class BrowseAdapter2 extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;
	private int rowLayout;
	/**
	 * Highest position faded in so far; -1 so that position 0 animates on the first call.
	 */
	private int selectedPosition = -1;

	public BrowseAdapter2(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowLayout = resource;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView text;
		ImageView defImageView;
		ImageView albumArtImageView;

		if (convertView == null) {
			v = inflater.inflate(rowLayout, null);
		} else {
			v = convertView;
		}

		LinearLayout backgroundLayout = (LinearLayout)v.findViewById(R.id.layout_listbrowse_row_background);
		// Rows 0, 2 and 4 get a grey wash at alpha 40 of 255 and odd rows are transparent; both
		// branches set a colour because a recycled view may carry the other one.
		if (position % 2 == 0) {
			backgroundLayout.setBackgroundColor(Color.argb(40, 132, 132, 132));
		} else {
			backgroundLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}

		DeviceItem deviceItem = (DeviceItem)items.get(position);

		DeviceInfo deviceInfo = deviceItem.getDevice();

		defImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_default);
		defImageView.setVisibility(View.GONE);

		text = (TextView)v.findViewById(R.id.text_listbrowse_row);
		text.setText(deviceInfo.getFriendlyName().trim());
		text.setTextColor(Color.WHITE);

		albumArtImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_albumart);
		if (!deviceInfo.getIconUrl().equals("")) {
			// Both branches overwrite the tag, so a recycled view never keeps the previous row's
			// URL.
			albumArtImageView.setTag(deviceInfo.getIconUrl().toString());

			Drawable thumb = (Drawable) UrlImageLoadTask.cache.get(deviceInfo.getIconUrl());
	        if (thumb != null) {
	        	albumArtImageView.setImageDrawable(thumb);
	        } else {
		        UrlImageLoadTask task = new UrlImageLoadTask(albumArtImageView);
		        task.execute(deviceInfo.getIconUrl());
	        }
		} else {
			albumArtImageView.setTag(deviceInfo.getIconUrl().toString());
			albumArtImageView.setImageResource(R.drawable.img_misc_g_cref_thumb);
		}

        // Example: rows 0 to 5 shown first all fade and leave selectedPosition at 5; scrolling
        // back to row 3 does not fade, but row 6 does.
        if (selectedPosition < position) {
        	// fade in rows shown for the first time
        	AlphaAnimation anim = new AlphaAnimation(0, 1);
            anim.setDuration(300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            v.startAnimation(anim);
            selectedPosition = position;
        }

		return v;
	}

	// Keep the last animated position within the list when the data is changed.
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// If the list shrinks from 10 items to 4, selectedPosition drops from 9 to 3, so rows 4
		// and up fade again when new items fill them; an empty list sets it back to -1.
		if(selectedPosition > items.size()-1)
			selectedPosition = items.size()-1;
	}
}
