/*
 * Shows AccountEntry rows, each with the entry's name and a white-tinted check image when its
 * selected field is true. Rows are inflated from one fixed layout or recycled. Both branches of
 * the selection test overwrite the image and its color filter, so a recycled row never keeps
 * another entry's check mark.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.model.AccountEntry;

import java.util.List;

public final class PandoraAccountAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int rowLayout;

	public PandoraAccountAdapter(Context context, List objects) {
		// The same layout is stored for this class's own inflation. Because getView is overridden,
		// ArrayAdapter's default text binding is not used.
		super(context, R.layout.row_list_pandora_account, objects);
		this.context = context;
		this.items = objects;
		inflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowLayout = R.layout.row_list_pandora_account;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v;
		if (convertView == null) {
			v = inflater.inflate(rowLayout, null);
		} else {
			v = convertView;
		}

		AccountEntry p = (AccountEntry) items.get(position);
		String str = p.name;
		boolean selected = p.selected;

		TextView name = (TextView) v.findViewById(R.id.text1_listbrowseandroid_row);
		ImageView selectedView = (ImageView) v.findViewById(R.id.img_listbrowseandroid_row_albumart);

		if (selected) {
			// SRC_ATOP with white tints the check image's opaque pixels white. Unselected rows
			// show a transparent color resource and clear the filter.
			selectedView.setImageResource(R.drawable.img_check);
			selectedView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		} else {
			selectedView.setImageResource(R.color.transeparent);
			selectedView.clearColorFilter();
		}

		name.setText(str);

		return v;
	}

}
