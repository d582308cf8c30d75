/*
 * Fills list rows from AssociatedDevicePair entries. The first line shows the first device's
 * friendly name. The second line joins a label and the second device's friendly name. The label is
 * the pair's own unless a stored title for the first device replaces it. Recycled rows are reused
 * as they are, and every text field is rewritten on each bind.
 */
package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.List;

public final class AssociatedDeviceAdapter extends ArrayAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public AssociatedDeviceAdapter(Context context, List objects) {
		super(context, 0, objects);
		this.context = context;
		this.items = objects;
		this.inflater = (LayoutInflater) this.context.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {

		View v;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse.
            v = this.inflater.inflate(R.layout.associated_row, null);
        }
        else {
            v = convertView;
        }

        AssociatedDevicePair p = (AssociatedDevicePair) this.items.get(position);
        DeviceInfo di1 = p.getFirst();
        DeviceInfo di2 = p.getSecond();
        String options = p.getLabel();

        String bdpName = options;
        // The stored title is looked up by the first device's UDN, with 0 and the pair's label
        // also passed. Only a non-null result replaces the label.
        String userBdpName = AppPrefs.getEditTitle(context,
        		di1.getUdn(), 0, options);
        if(userBdpName != null){
        	bdpName = userBdpName;
        }

        TextView txtH = (TextView) v.findViewById(R.id.text_associated_row_avr);
        txtH.setText(di1.getFriendlyName());

        TextView bdp = (TextView) v.findViewById(R.id.text_associated_row_bdp);
        // Example: a label of "Movies" and a second device named "Player" give the text "Movies,
        // Player".
        bdp.setText(bdpName + ", " + di2.getFriendlyName());

        return v;
    }
}
