/*
 * Tracks the splash animation on DeviceSelectParent. splashDismissed is true while the animation
 * runs and false once it ends.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.animation.Animation;

final class DeviceSelectAnimationListener implements Animation.AnimationListener {
    final DeviceSelectParent deviceSelect;

    DeviceSelectAnimationListener(DeviceSelectParent deviceSelect) {
        this.deviceSelect = deviceSelect;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.deviceSelect.splashDismissed = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.deviceSelect.splashDismissed = false;
        // The firmware update dialog follows only when a splash dialog exists to dismiss. With a
        // null splashDialog, ending the animation only clears the flag.
        if(this.deviceSelect.splashDialog != null){
            this.deviceSelect.splashDialog.dismiss();
            this.deviceSelect.showFirmwareUpdateDialog();
        }
    }
}
