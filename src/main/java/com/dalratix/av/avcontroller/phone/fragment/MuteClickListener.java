/*
 * Toggles party mute: zone 0's mute state picks the direction, so a muted zone 0 sends unmute and
 * otherwise mute, each logged through the owner's tracker unless analytics are disabled.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.View;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class MuteClickListener
implements View.OnClickListener
{

	@Override
	public final void onClick(View v)
	{
		if (AppSettings.isMuted(0))
		{
			AppSettings.setPartyMute(false);
			if (!AppSettings.isAnalyticsDisabled())
			{
				owner.tracker.trackParty("Unmute");
			}
		}
		else
		{
			AppSettings.setPartyMute(true);
			if (!AppSettings.isAnalyticsDisabled())
			{
				owner.tracker.trackParty("Mute");
			}
		}
	}

	MuteClickListener(ZoneMenuFragment u)
	{
		super();
		this.owner = u;
	}

	final ZoneMenuFragment owner;
}
