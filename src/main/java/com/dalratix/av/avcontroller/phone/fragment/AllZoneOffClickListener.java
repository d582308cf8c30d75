package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;

final class AllZoneOffClickListener
implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{
		this.owner.getActivity();
		// Both branches send the all-zone off request (system power standby); Off is tracked either
		// way.
		if (AppSettings.isPowerOn())
		{
			AppSettings.setAllZonePower(false);
		}
		else
		{
			AppSettings.setAllZonePower(false);
		}
		if (!AppSettings.isAnalyticsDisabled())
		{
			owner.tracker.trackAllPower("Off");
		}
	}

	AllZoneOffClickListener(ZoneMenuFragment u)
	{
		super();
		this.owner = u;
	}

	final ZoneMenuFragment owner;
}
