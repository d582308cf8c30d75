/*
 * Binds GridItem entries to main-menu grid cells, setting icon, label, hidden state and selected
 * state. On the first bind it takes a settings controller from whichever of three activity types
 * the context is. Once a controller is found, the item whose description matches
 * AppSettings.getSoundProgram() may have its label and icon replaced from AppSettings.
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
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.widget.PreferenceActivity;

import java.util.List;

/**
 * Main menu grid adapter
 */
public final class MenuGridAdapter extends ArrayAdapter {

	/**
	 * Resolved lazily in getView and then kept; it stays null if the context is none of the three
	 * activities, which turns off the sound-program override.
	 */
	private AppSettings controller;
	private Context context;
	private List items;
	private LayoutInflater inflater;
	private int rowLayout;

	public MenuGridAdapter(Context context, int resource, List items) {
		super(context, resource, items);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.rowLayout = resource;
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

		item = (GridItem)items.get(position);
		String itemdescription = item.getDescription();
		String itemlabel = item.getLabel();

		imageView = (ImageView)v.findViewById(R.id.img_menu_gridview_row);
		labelView = (TextView)v.findViewById(R.id.text_menu_gridview_row);
		imageView.setImageResource(item.getIconRes());
		
		if (controller == null) {
			// first time run
			if (context instanceof Main) {
				controller = ((Main)context).avrManager;
			} else if (context instanceof Tablet_Main) {
				controller = ((Tablet_Main)context).avrController;
			} else if (context instanceof PreferenceActivity) {
				controller = ((PreferenceActivity)context).controller;
			}
		}

		// Change sub menu item name and icon.
		if (controller != null && itemdescription != null) {
			// The override reads static AppSettings methods; the controller only decides whether
			// it runs.
			if (itemdescription.equals(AppSettings.getSoundProgram())) {
				if (AppSettings.getSubMenuLabel(itemdescription) != null) {
					itemlabel = AppSettings.getSubMenuLabel(itemdescription);
				}
			}

			if (itemdescription.equals(AppSettings.getSoundProgram())) {
				if (AppSettings.hasSubMenuIcon(itemdescription)) {
					imageView.setImageResource(AppSettings.getSubMenuIconRes());
				}
			}
		}

		labelView.setText(itemlabel);
		// Uses the item's own label rather than an overridden one, and falls back to the
		// description when that label is empty.
		v.setContentDescription(item.getLabel().length() == 0 ? item.getDescription() : item.getLabel());

		int displayMode;

		if (item.isHidden()) {
			// INVISIBLE rather than GONE keeps the hidden cell's space, so the other cells stay in
			// place.
			displayMode = View.INVISIBLE;
		} else {
			displayMode = View.VISIBLE;
		}

		imageView.setVisibility(displayMode);
		labelView.setVisibility(displayMode);
		v.findViewById(R.id.layout_background_menu_gridview_row).setVisibility(displayMode);

		if (item.isSelected()) {
			v.findViewById(R.id.layout_background_menu_gridview_row).setBackgroundResource(R.drawable.selected_indicator);
		} else {
			v.findViewById(R.id.layout_background_menu_gridview_row).setBackgroundResource(R.color.transeparent);
		}

		// Clears any animation that a recycled cell view still carries.
		v.clearAnimation();

		return v;
	}
}
