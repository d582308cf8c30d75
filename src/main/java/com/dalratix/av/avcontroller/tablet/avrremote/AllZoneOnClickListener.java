/*
 * Calls AppSettings.setAllZonePower(true) when the footer's all-zone-on button is clicked, then
 * logs an "On" all-power event through the fragment's tracker unless AppSettings reports busy.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class AllZoneOnClickListener
    implements android.view.View.OnClickListener
{

    AllZoneOnClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onClick(View v)
    {
        AppSettings.setAllZonePower(true);
        if(!AppSettings.isBusy())
            ((ZoneListFragment)zoneFragment).tracker.trackAllPower("On");
    }

    final ZoneListFragment zoneFragment;
}
