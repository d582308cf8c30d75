/*
 * Forwards every touch on the view to the ListBrowseFragment3's gestureDetector and always returns
 * true, so the view consumes even touches the detector ignores.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {

	final ListBrowseFragment3 fragment;

	FragmentTouchListener(final ListBrowseFragment3 listBrowseFragment3) {
		this.fragment = listBrowseFragment3;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		this.fragment.gestureDetector.onTouchEvent(event);
		return true;
	}
}
