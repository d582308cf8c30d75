/*
 * One-shot global-layout listener that pushes a DragImageLayout's stored fields back through its
 * setters once layout has run, then unregisters itself.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Build;
import android.view.ViewTreeObserver;

final class DragLayoutRestorer implements ViewTreeObserver.OnGlobalLayoutListener {
    final DragImageLayout layout;

    DragLayoutRestorer(DragImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Each setter gets the layout's own field, so the saved state is re-applied now that the
        // view has been laid out and has a size.
        layout.setWideLayout(layout.wideLayout);
        layout.setLeftVertical(layout.leftVerticalEnabled);
        layout.setLeftHorizontal(layout.leftHorizontalEnabled);
        layout.setRightHorizontal(layout.rightHorizontalEnabled);
        layout.setRightVertical(layout.rightVerticalEnabled);
        layout.setPosition(layout.xRatio, layout.yRatio);
        layout.setLeftFraction(layout.leftFraction);
        layout.setBottomFraction(layout.bottomFraction);
        layout.setRightFraction(layout.rightFraction);
        // Removing the listener after the first callback keeps this from re-running on every later
        // layout pass; removeGlobalOnLayoutListener is the pre-JELLY_BEAN name of the same call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

    }
}
