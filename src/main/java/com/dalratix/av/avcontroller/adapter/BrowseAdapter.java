/*
 * Turns BrowseItem entries into list rows. getView stripes alternate rows and shows a loading row
 * for items without an object id; otherwise it sets the title, a container arrow and the album
 * art. Art comes from ImageCache when present. If not, the default image is shown and, for items
 * in artwork state 0, an ArtworkLoadTask carrying the row position is queued through TaskQueue.
 * Artwork state 1 skips the cache lookup, and state 2 marks art already in place.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.media.ArtworkLoadTask;
import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.media.ImageCache;
import com.dalratix.av.avcontroller.media.TaskQueue;

import java.util.List;

/**
 * DLNA browse row adapter. Rows show the title, a list arrow for containers and the album art;
 * art that is not cached yet is queued for download, and the hosting activity (a BrowseListener)
 * is told when it arrives.
 */
public final class BrowseAdapter extends ArrayAdapter {

	private List items;
	private LayoutInflater inflater;
	private int rowLayout;

	public BrowseAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowLayout = resource;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			// Inflated without a parent, so the layout parameters on the row's root are not
			// resolved against the list.
			v = inflater.inflate(rowLayout, null);
		} else {
			v = convertView;
		}

		LinearLayout backgroundLayout = (LinearLayout)v.findViewById(R.id.layout_listbrowse_row_background);
		// Even positions get a faint grey band so the rows stripe; odd ones are set back to
		// transparent, because a recycled view may still carry the grey.
		if (position % 2 == 0) {
			backgroundLayout.setBackgroundColor(Color.argb(40, 132, 132, 132));
		} else {
			backgroundLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}

		TextView text = (TextView)v.findViewById(R.id.text_listbrowse_row);
		ImageView listArrow = (ImageView)v.findViewById(R.id.cmp_listbrowse_row_listarrow);
		ImageView defImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_default);
		ImageView albumArtImageView = (ImageView)v.findViewById(R.id.img_listbrowse_row_albumart);
		// Stops any animation left on the default image from the row's earlier use.
		defImageView.clearAnimation();

		BrowseItem item = (BrowseItem)items.get(position);
		if (item.getObjectId() == null) {
			// Placeholder of a page that is still being loaded.
			text.setText(R.string.text_menu_loading);
			listArrow.setVisibility(View.GONE);
			albumArtImageView.setVisibility(View.GONE);
			defImageView.setVisibility(View.GONE);
			return v;
		}

		text.setText(item.getTitle());
		// Class codes 1 to 3 are containers, which open a deeper level.
		int cdsClass = item.getCdsClass();
		listArrow.setVisibility((cdsClass >= 1 && cdsClass <= 3) ? View.VISIBLE : View.GONE);

		albumArtImageView.setVisibility(View.VISIBLE);
		Bitmap bitmap = (item.getArtworkState() == 1) ? null : ImageCache.getBitmap(item.getAlbumArtUrl());
		if (bitmap != null) {
			albumArtImageView.setImageBitmap(bitmap);
			defImageView.setVisibility(View.GONE);
			item.setArtworkState(2);
		} else {
			albumArtImageView.setImageDrawable(null);
			defImageView.setVisibility(View.VISIBLE);
			// Items in state 1 have no artwork URL to load, so they keep the default image and
			// queue nothing.
			if (item.getArtworkState() == 0) {
				ArtworkLoadTask task = new ArtworkLoadTask(position, item.getAlbumArtUrl());
				// Without a BrowseListener context nothing would receive the loaded art, so no
				// task is queued.
				if (getContext() instanceof BrowseListener) {
					task.setContext(getContext());
					TaskQueue.enqueue(task);
				}
			}
		}
		return v;
	}
}
