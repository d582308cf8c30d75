package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class PartyModeClickListener
implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{
		// Toggles party mode; the main zone is powered on only before switching it on.
		if (AppSettings.isPartyModeOn())
		{
			owner.remote.setPartyMode(true, false);
		}
		else
		{
			AppSettings.turnPowerOn();
			owner.remote.setPartyMode(true, true);
		}
	}

	PartyModeClickListener(ZoneMenuFragment u)
	{
		super();
		owner = u;
	}

	final ZoneMenuFragment owner;
}
