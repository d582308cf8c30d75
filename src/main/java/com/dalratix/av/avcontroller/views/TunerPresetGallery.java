/*
 * A Gallery that halves the horizontal speed of each fling before the standard Gallery handling
 * runs, so a fling moves it a shorter distance.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TunerPresetGallery extends Gallery
{

    public TunerPresetGallery(Context context)
    {
        super(context);
    }

    public TunerPresetGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TunerPresetGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Vertical velocity passes through unchanged; a horizontal fling of 3000 px/s is handled
        // as 1500.
        return super.onFling(e1, e2, velocityX / 2, velocityY);
    }
}
