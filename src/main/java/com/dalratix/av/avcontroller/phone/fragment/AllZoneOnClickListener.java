/*
 * Requests all-zone power on through AppSettings.setAllZonePower(true), then logs an all-power On
 * event on the owner's tracker unless analytics are disabled.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class AllZoneOnClickListener
implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{
		AppSettings.setAllZonePower(true);
		if (!AppSettings.isAnalyticsDisabled())
		{
			owner.tracker.trackAllPower("On");
		}
	}

	AllZoneOnClickListener(ZoneMenuFragment u)
	{
		super();
		this.owner = u;
	}

	final ZoneMenuFragment owner;
}
