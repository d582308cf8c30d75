/*
 * Fills grid cells with ZoneItem data: the zone's icon and name, its current input, and, when the
 * zone has volume, a volume bar and a mute icon. For inactive zones, the input, volume and mute
 * parts are darkened with a gray lighting filter. Selected zones get the selected background. Each
 * bind attaches a new ZoneClickListener that carries that cell's item, so a tap reports that
 * zone's index to the listener given to setListener.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.util.List;

/**
 * The Class for show zone information
 */
public final class ZoneGridAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;
	private int rowLayout;
	/**
	 * Package-private so that ZoneClickListener can read it when a tap happens; while it is null,
	 * taps do nothing.
	 */
	ZoneSelectListener listener;

	/**
	 * Creates a new adapter for display zones
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param objects the {@link ZoneItem} objects to be displayed
	 */
	public ZoneGridAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);
		this.context = context;
		this.inflater = (LayoutInflater) this.context.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		// The resource is both passed to the superclass and used for inflation, so it must be a
		// layout that contains every ID looked up in getView.
		this.rowLayout = resource;
	}

	/**
	 * Sets the {@link ZoneSelectListener}
	 *
	 * @param listener the new {@link ZoneSelectListener}
	 */
	public final void setListener(ZoneSelectListener listener) {
		this.listener = listener;
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
        if (v == null) {
            v = inflater.inflate(rowLayout, null);
        }

        ZoneItem p = (ZoneItem) items.get(position);

        ImageView zoneIcon = (ImageView) v.findViewById(R.id.img_zone_gridview_zone_row);
        TextView zoneName = (TextView) v.findViewById(R.id.text_zone_gridview_zone_row);

        ImageView inputIcon = (ImageView) v.findViewById(R.id.img_input_gridview_zone_row);
        TextView inputName = (TextView) v.findViewById(R.id.text_input_gridview_zone_row);

        ImageView muteIcon = (ImageView) v.findViewById(R.id.img_mute_gridview_zone_row);

        ProgressBar volumeBar = (ProgressBar) v.findViewById(R.id.bar_volume_gridview_zone_row);
        LinearLayout backgroundView = (LinearLayout) v.findViewById(R.id.layout_background_menu_gridview_zone_row);
		v.findViewById(R.id.img_active_gridview_zone_row);

        // Zone stuff
        zoneIcon.setImageResource(p.getZoneIconRes());
        zoneName.setText(p.getZoneName());

        // Input stuff
        inputIcon.setImageResource(p.getInputIconRes());
        inputName.setText(p.getInputName());

        // Volume stuff
        if (p.hasVolume()) {
        	volumeBar.setVisibility(View.VISIBLE);
        	volumeBar.setMax(p.getVolumeMax());
        	volumeBar.setProgress(p.getVolume());

        	muteIcon.setVisibility(View.VISIBLE);
        	muteIcon.setImageResource(p.isMuted() ? R.drawable.btn_mute_on : R.drawable.btn_mute_off);
        } else {
        	volumeBar.setVisibility(View.INVISIBLE);
        	muteIcon.setVisibility(View.INVISIBLE);
        }

		// LightingColorFilter(DKGRAY, 0) multiplies each color channel by dark gray's and adds
		// nothing, which darkens the icons and the bar. Active zones clear the filter because a
		// recycled cell may still carry it.
		LightingColorFilter lcf = new LightingColorFilter(Color.DKGRAY, 0);
		// Active stuff
        if (p.isActive()) {
        	inputIcon.clearColorFilter();
        	inputName.setTextColor(Color.WHITE);

        	volumeBar.getProgressDrawable().clearColorFilter();

        	muteIcon.clearColorFilter();
        } else {
        	inputIcon.setColorFilter(lcf);
        	inputName.setTextColor(Color.DKGRAY);

        	volumeBar.getProgressDrawable().setColorFilter(lcf);

        	muteIcon.setColorFilter(lcf);
        }

		// Selected stuff
        backgroundView.setBackgroundResource(p.isSelected() ?
        		R.drawable.btn_general_light_selected :
        		R.drawable.btn_general_light);
        // A fresh listener on each bind replaces the previous one, so a recycled cell reports its
        // current item rather than the one it showed before.
        backgroundView.setOnClickListener(new ZoneClickListener(this, p));

        return v;

	}
}
