package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

final class AllZoneOffClickListener
    implements android.view.View.OnClickListener
{

    AllZoneOffClickListener(ZoneListFragment zoneListfragment)
    {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onClick(View v)
    {
        zoneFragment.getActivity();
        // Both branches send the all-zone off request (system power standby). Either way, "Off"
        // is tracked only when not busy.
        if(Tablet_Main.isPowerAvailable())
        {
            AppSettings.setAllZonePower(false);
        } else
        {
            AppSettings.setAllZonePower(false);
        }
        if(!AppSettings.isBusy())
            ((ZoneListFragment)zoneFragment).tracker.trackAllPower("Off");
    }

    final ZoneListFragment zoneFragment;
}
