/*
 * Zone selection callback that hands the chosen zone index to the host fragment's AppSettings.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import com.dalratix.av.avcontroller.adapter.ZoneSelectListener;
import com.dalratix.av.avcontroller.icons.AppSettings;

/**
 * Passes a selected zone on to the app settings.
 */
final class SelectionForwarder implements ZoneSelectListener {
    final ZoneListFragment host;

    SelectionForwarder(ZoneListFragment zoneListFragment) {
        host = zoneListFragment;
    }

    @Override
    public void onZoneSelected(int zoneIndex) {
        // host.remote is read on each call, so a settings object replaced on the fragment is
        // picked up.
        AppSettings remote = host.remote;
        remote.selectZone(zoneIndex);
    }

}
