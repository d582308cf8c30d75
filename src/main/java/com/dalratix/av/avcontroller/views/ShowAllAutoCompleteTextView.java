package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that filters at any text length, empty text included, so all
 * suggestions can be shown before anything is typed (with setThreshold(0)).
 */
public class ShowAllAutoCompleteTextView extends AutoCompleteTextView {

    public ShowAllAutoCompleteTextView(Context context) {
        super(context);
    }

    public ShowAllAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
