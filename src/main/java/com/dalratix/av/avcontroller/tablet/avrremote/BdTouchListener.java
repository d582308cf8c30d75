package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.MotionEvent;
import android.view.View;

/**
 *			OnTouchListener that passes touches on the navigation pad to the fragment's gesture detector.
 */
final class BdTouchListener
    implements View.OnTouchListener
{
	final BdRemoteFragment fragment;

	BdTouchListener(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// A touch the detector consumes returns true, so the view's own click handling never sees
		// it. Unconsumed touches fall through to onClick.
		if (!fragment.gestureDetector.onTouchEvent(event))
		{
			return false;
		}
		else 
		{
			return true;
		}
	}
}
