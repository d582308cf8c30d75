/*
 * Binds PresetItem entries to tuner preset cells that show the preset number, frequency, unit and
 * band. The cell layout is chosen from the tablet flag and presetType, where 4 selects the sirius
 * layouts. Each new cell gets wrap-content gallery layout params and no padding.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.util.List;

public final class TunerPresetAdapter extends ArrayAdapter {

	private Context context;
	private List presets;
	private LayoutInflater inflater;
	private boolean tablet;
	private int presetType;

	public TunerPresetAdapter(Context context, int resource, List items, boolean tablet) {
		super(context, resource, items);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.presets = items;
		this.tablet = tablet;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v;
		TextView presetNumberView;
		TextView freqHzView;
		TextView freqKhzView;
		TextView bandTextView;

		if (convertView == null) {
			// The layout and params are chosen only when inflating; a recycled convertView keeps
			// the layout it was created with.
			if (presetType != 4) {
				if (tablet) {
					v = inflater.inflate(R.layout.tablet_tuner_preset_row, null);
				} else {
					v = inflater.inflate(R.layout.tuner_preset_row, null);
				}
			} else {
				if (tablet) {
					v = inflater.inflate(R.layout.tablet_sirius_preset_row, null);
				} else {
					v = inflater.inflate(R.layout.sirius_preset_row, null);
				}
			}

			// Wrap-content on both axes sizes each cell to its contents.
			v.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			v.setPadding(0, 0, 0, 0);
		} else {
			v = convertView;
		}

		presetNumberView = (TextView)v.findViewById(R.id.text_tuner_preset_row_number);
		freqHzView = (TextView)v.findViewById(R.id.text_tuner_preset_row_hz_value);
		freqKhzView = (TextView)v.findViewById(R.id.text_tuner_preset_row_khz);
		bandTextView = (TextView)v.findViewById(R.id.text_tuner_preset_row_am_fm);

		// With an empty preset list, the text views keep their inflated contents and position is
		// not read.
		if (presets.size() > 0) {
			PresetItem presetItem = (PresetItem)presets.get(position);

			presetNumberView.setText(presetItem.getNumber());
			freqHzView.setText(presetItem.getFrequency());
			freqKhzView.setText(presetItem.getUnit());
			bandTextView.setText(presetItem.getBand());
		}

		return v;
	}

}
