/*
 * A frame layout whose measured height is its width times a ratio. The ratio comes from an XML
 * attribute named "ratio" with no namespace, and it defaults to 1, which gives a square.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout
{
    private float ratio;

    public SquareFrameLayout(Context context)
    {
        super(context);
        ratio = 1;
    }

    public SquareFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ratio = attrs.getAttributeFloatValue(null, "ratio", 1);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ratio = attrs.getAttributeFloatValue(null, "ratio", 1);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams temp = getLayoutParams();
        // Copies the width layout parameter into the height, so both hold the same pixel size or
        // the same constant, such as MATCH_PARENT.
        temp.height = temp.width;
        setLayoutParams(temp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is the width scaled by the ratio.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With a width spec of 400 and a ratio of 0.75 this gives 300, and the cast truncates any
        // fraction; the height spec reuses the width's mode, so an EXACTLY width gives an EXACTLY
        // height.
        int calculatedWidth = (int) (desiredWidth * ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(calculatedWidth,
                                                                      MeasureSpec.getMode(widthMeasureSpec)));
    }
}
