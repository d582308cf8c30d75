/*
 * Calls AppSettings.changePartyVolume(false) on each click of the party minus button wired in
 * onResume and, unless AppSettings reports busy, logs a "Minus" party event through the fragment's
 * tracker.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class PartyVolumeDownClickListener
    implements android.view.View.OnClickListener
{

    PartyVolumeDownClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onClick(View v)
    {
        AppSettings.changePartyVolume(false);
        if(!AppSettings.isBusy())
            ((ZoneListFragment)zoneFragment).tracker.trackParty("Minus");
    }

    final ZoneListFragment zoneFragment;
}
