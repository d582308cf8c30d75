/*
 * Toggles party mute from the party volume popup's mute button, using zone 0's mute state to
 * choose: a muted zone 0 sends setPartyMute(false), an unmuted one sends setPartyMute(true).
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class MuteClickListener
    implements android.view.View.OnClickListener
{

    MuteClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onClick(View v)
    {
        // The matching "Unmute" or "Mute" party event is logged only when AppSettings is not busy.
        if(AppSettings.isMuted(0))
        {
            AppSettings.setPartyMute(false);
            if(!AppSettings.isBusy())
                ((ZoneListFragment)zoneFragment).tracker.trackParty("Unmute");
        } else
        {
            AppSettings.setPartyMute(true);
            if(!AppSettings.isBusy())
                ((ZoneListFragment)zoneFragment).tracker.trackParty("Mute");
        }
    }

    final ZoneListFragment zoneFragment;
}
