/*
 * Raises the party volume through AppSettings.changePartyVolume(true), then logs Plus on the
 * owner's tracker unless analytics are disabled.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class VolumePlusClickListener
implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{
		AppSettings.changePartyVolume(true);
		if (!AppSettings.isAnalyticsDisabled())
		{
			owner.tracker.trackParty("Plus");
		}
	}

	VolumePlusClickListener(ZoneMenuFragment u)
	{
		super();
		this.owner = u;
	}

	final ZoneMenuFragment owner;
}
