/*
 * Turns a tap on a device row into a device selection by reading the row's DeviceItem and passing
 * its DeviceInfo to DeviceSelectFragment.selectDevice, whose result is ignored.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

//Listener to handle ListView item clicks
final class DeviceItemClickListener2 implements AdapterView.OnItemClickListener {
	final DeviceSelectFragment fragment;
	
	private DeviceItemClickListener2(final DeviceSelectFragment fragment) {
		this.fragment = fragment;
	}

	DeviceItemClickListener2(final DeviceSelectFragment fragment, final byte ignored) {
		this(fragment);
	}
	
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        DeviceInfo device;

        // Assumes the parent is a ListView whose items are DeviceItem objects; any other item type
        // throws ClassCastException.
        device = ((DeviceItem) ((ListView) parent).getItemAtPosition(position)).getDevice();

        fragment.selectDevice(device);

    }

}
