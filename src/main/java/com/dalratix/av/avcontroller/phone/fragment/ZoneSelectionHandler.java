/*
 * Handles a row pick from the zone adapter: it selects the zone at the given position in
 * AppSettings, then removes the owning zone menu fragment in a transaction.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.os.Build;
import android.support.v4.app.FragmentTransaction;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.ZoneSelectListener;
import com.dalratix.av.avcontroller.icons.AppSettings;

final class ZoneSelectionHandler
implements ZoneSelectListener
{

	@Override
	public final void onZoneSelected(int position) {
		AppSettings.selectZone(position);
		FragmentTransaction transaction = this.owner.getFragmentManager().beginTransaction();
		// Custom animations are set only on Honeycomb or later; on older versions the fragment is
		// removed without them.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			transaction.setCustomAnimations(R.anim.activity_to_upperside, R.anim.activity_to_bottomside);
		}
		transaction.remove(this.owner).commit();
	}

	ZoneSelectionHandler(ZoneMenuFragment u) {
		super();
		this.owner = u;
	}

	final ZoneMenuFragment owner;
}
