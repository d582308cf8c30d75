/*
 * Callback that receives the index of the zone a user tapped.
 */
package com.dalratix.av.avcontroller.adapter;

public interface ZoneSelectListener {
	public void onZoneSelected(int index);	
}
