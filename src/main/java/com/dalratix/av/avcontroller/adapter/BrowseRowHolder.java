/*
 * Caches the child views of one browse row. They are looked up by ID once, when BrowseAdapter3
 * inflates the row, and the holder is stored on the row under tag_holder, so rebinding a recycled
 * row avoids repeated lookups. getView uses these fields without null checks, so both the list and
 * grid row layouts need every ID looked up here.
 */
package com.dalratix.av.avcontroller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

final class BrowseRowHolder{
	final BrowseAdapter3 adapter;

	public ImageView albumArt;
	public ImageView defaultArt;
	public TextView title;
	public TextView subtitle;
	public ImageView arrow;

	public View contentLayout;
	public TextView hideLabel;

	public ImageView shadow;
	public ImageView shadow2;

	public View background;

	public BrowseRowHolder(BrowseAdapter3 parent, View target){
		this.adapter = parent;
		this.albumArt = (ImageView) target.findViewById(R.id.img_listbrowse_row_albumart);
		this.defaultArt = (ImageView) target.findViewById(R.id.img_listbrowse_row_default);
		this.title = (TextView) target.findViewById(R.id.text_listbrowse_row);
		this.subtitle = (TextView) target.findViewById(R.id.text2_listbrowse_row);
		this.arrow = (ImageView) target.findViewById(R.id.cmp_listbrowse_row_listarrow);
		this.contentLayout = target.findViewById(R.id.layout_listbrowse_jumpline_row_content);
		this.hideLabel = (TextView) target.findViewById(R.id.text_listbrowse_jumpline_row_hide);
		this.shadow = (ImageView) target.findViewById(R.id.img_listbrowse_row_img_shadow);
		this.shadow2 = (ImageView) target.findViewById(R.id.img_listbrowse_row_img_shadow2);
		this.background = target.findViewById(R.id.layout_listbrowse_row_background);
	}
}
