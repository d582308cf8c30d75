/*
 * Calls AppSettings.changePartyVolume(true) on each click of the party plus button wired in
 * onResume and, unless AppSettings reports busy, logs a "Plus" party event through the fragment's
 * tracker.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class PartyVolumeUpClickListener
    implements android.view.View.OnClickListener
{

    PartyVolumeUpClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onClick(View v)
    {
        AppSettings.changePartyVolume(true);
        if(!AppSettings.isBusy())
            ((ZoneListFragment)zoneFragment).tracker.trackParty("Plus");
    }

    final ZoneListFragment zoneFragment;
}
