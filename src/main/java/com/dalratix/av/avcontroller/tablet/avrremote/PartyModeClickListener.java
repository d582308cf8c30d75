package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class PartyModeClickListener
    implements android.view.View.OnClickListener
{

    PartyModeClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    /**
     * When party mode is on, sends setPartyMode(true, false). When it is off, powers the main
     * zone on first and then sends setPartyMode(true, true).
     */
    @Override
    public final void onClick(View v)
    {
        if(AppSettings.isPartyModeOn())
            ((ZoneListFragment)zoneFragment).remote.setPartyMode(true, false);
        else
        {
            AppSettings.turnPowerOn();
            ((ZoneListFragment)zoneFragment).remote.setPartyMode(true, true);
        }
    }

    final ZoneListFragment zoneFragment;
}
