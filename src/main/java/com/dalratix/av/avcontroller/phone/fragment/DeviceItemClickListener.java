/*
 * Opens the device behind a tapped row in the device list: the row's DeviceItem is read from the
 * ListView, and its DeviceInfo is passed to DeviceSelectFragment.connectDevice.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final DeviceSelectFragment fragment;

	DeviceItemClickListener(DeviceSelectFragment dSelectFragment) {
		this.fragment = dSelectFragment;
	}

	/**
	 * The cast assumes the parent is a ListView holding DeviceItem rows, which is how
	 * DeviceSelectFragment.onCreateView sets it up.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id){

		// get the selected device
		final DeviceItem deviceItem = (DeviceItem)((ListView)parent).getItemAtPosition(position);


		// connect to the selected device
		final DeviceInfo deviceInfo = deviceItem.getDevice();
		fragment.connectDevice(deviceInfo);					
	}

}
