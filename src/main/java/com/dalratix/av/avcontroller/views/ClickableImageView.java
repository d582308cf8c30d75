/*
 * Image view that tints itself while pressed. On touch-down it applies a LightingColorFilter, and
 * on release, cancel or an outside touch it removes the filter. The tint is applied only while the
 * view is clickable.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClickableImageView extends ImageView {

    /**
     * LightingColorFilter multiplies each channel by the first color and then adds the second;
     * lightColor picks which of these two filters is used.
     */
    private LightingColorFilter normalFilter = new LightingColorFilter(0xff888888, 0x000000);
    private LightingColorFilter pressedFilter = new LightingColorFilter(0xffffffff, 0xff444444);
    private boolean lightColor = false;

    public ClickableImageView(Context context) {
        super(context);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from the XML attribute "lightColor" with no namespace; an absent attribute means
        // false.
        lightColor = attrs.getAttributeBooleanValue(null, "lightColor", false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setColorFilter(lightColor ? pressedFilter : normalFilter);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    clearColorFilter();
                    break;
            }
        }

        return super.onTouchEvent(event);
    }
}
