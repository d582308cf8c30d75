/*
 * Tracks the party volume popup's show animation in the fragment's flags: the layout is made
 * visible as the animation starts, and animatingIn stays true until it ends.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.animation.Animation;

final class PopupShowAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation animation) {
        zoneFragment.animatingIn = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        zoneFragment.animatingIn = true;
        // Clearing animatingOut stops reloadZones from treating the popup as still hiding.
        zoneFragment.animatingOut = false;
        zoneFragment.partyVolumeLayout.setVisibility(0);
    }

    final ZoneListFragment zoneFragment;

    PopupShowAnimationListener(ZoneListFragment zoneListfragment) {
        this.zoneFragment = zoneListfragment;
    }
}
