/*
 * Keeps the fragment's animation flags in step with the party volume popup's hide animation: the
 * layout stays visible while the animation plays and is set to GONE only when it ends.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.animation.Animation;

final class PopupHideAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    PopupHideAnimationListener(ZoneListFragment zoneListfragment) {
        this.zoneFragment = zoneListfragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        zoneFragment.animatingOut = false;
        zoneFragment.partyVolumeLayout.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Clearing animatingIn lets reloadZones start a new show animation over this hide.
        zoneFragment.animatingOut = true;
        zoneFragment.animatingIn = false;
    }

    final ZoneListFragment zoneFragment;
}
