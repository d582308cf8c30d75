/*
 * Image view that switches between a normal and a pressed image, both read as resource ids from
 * the XML attributes "normal" and "pressed". Touch events swap the image at once. highlight and
 * clearHighlight set a cross-fading transition that ends on the normal image after 700 ms.
 * unhighlight snaps straight back to the normal image.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class AnimationImageView extends ImageView {

    private int normalResId;
    private int pressedResId;

    private TransitionDrawable transition;
    private Drawable[] drawables;

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int val = 0;

        // A missing attribute yields 0, which leaves the id field at its default of 0.
        val = attrs.getAttributeResourceValue(null, "normal", 0);
        if (val != 0) normalResId = val;

        val = attrs.getAttributeResourceValue(null, "pressed", 0);
        if (val != 0) pressedResId = val;
    }

    public final void highlight() {
        drawables = new Drawable[2];
        // Layer 0 is the start image and layer 1 the end, so startTransition fades from the
        // pressed image to the normal one.
        drawables[0] = getResources().getDrawable(pressedResId);
        drawables[1] = getResources().getDrawable(normalResId);
        transition = new TransitionDrawable(drawables);
        transition.setCrossFadeEnabled(true);

        setImageDrawable(transition);

        transition.startTransition(700);
    }

    public final void clearHighlight() {
        drawables = new Drawable[2];
        // Starting from a transparent layer makes the normal image fade in from nothing.
        drawables[0] = getResources().getDrawable(android.R.color.transparent);
        drawables[1] = getResources().getDrawable(normalResId);
        transition = new TransitionDrawable(drawables);
        transition.setCrossFadeEnabled(true);

        setImageDrawable(transition);

        transition.startTransition(700);
    }

    public final void unhighlight() {
        setImageResource(normalResId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageResource(pressedResId);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                setImageResource(normalResId);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAlpha(int alpha) {
        // Once any transition has been set, it is replaced by the plain normal image before the
        // alpha is applied.
        if (transition != null) {
            setImageDrawable(getResources().getDrawable(normalResId));
        }

        super.setAlpha(alpha);
    }
}
