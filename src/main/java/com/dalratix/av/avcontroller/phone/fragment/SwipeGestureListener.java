/*
 * Turns flings on the AvrRemoteDialogFragment into four-way cursor presses. When AppSettings
 * reports a remote, the dominant axis and its sign pick one of cursorImage1 to 4 to highlight and
 * one button code to send through the fragment. Every fling then clears cursorImage5's highlight
 * and reports itself handled.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.icons.AppSettings;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AvrRemoteDialogFragment fragment;

	SwipeGestureListener(final AvrRemoteDialogFragment fragment2) {
		this.fragment = fragment2;
	}

	/**
	 * Double taps, taps, presses and long presses are ignored; onDown and onScroll keep the
	 * SimpleOnGestureListener defaults, which return false.
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		// Android's y axis grows downward, so a negative velocityY is an upward fling. When both
		// magnitudes are equal, no branch matches and nothing is sent.
		if (AppSettings.isRemoteAvailable()) {
			if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				this.fragment.cursorImage3.highlight();
				this.fragment.cursorImage2.unhighlight();
				this.fragment.cursorImage1.unhighlight();
				this.fragment.cursorImage4.unhighlight();

				// Each direction highlights its own cursor image, unhighlights the other three and
				// sends its own code: right uses cursorImage3, left cursorImage2, up cursorImage1,
				// down cursorImage4.
				this.fragment.sendButtonCode(573571159);
			}
			else if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
				this.fragment.cursorImage2.highlight();
				this.fragment.cursorImage3.unhighlight();
				this.fragment.cursorImage1.unhighlight();
				this.fragment.cursorImage4.unhighlight();

				this.fragment.sendButtonCode(573571158);
			}
			else if (velocityY < 0 && Math.abs(velocityX) < Math.abs(velocityY)) {
				this.fragment.cursorImage1.highlight();
				this.fragment.cursorImage2.unhighlight();
				this.fragment.cursorImage3.unhighlight();
				this.fragment.cursorImage4.unhighlight();

				this.fragment.sendButtonCode(573571156);
			}
			else if (velocityY > 0 && Math.abs(velocityX) < Math.abs(velocityY)) {
				this.fragment.cursorImage4.highlight();
				this.fragment.cursorImage2.unhighlight();
				this.fragment.cursorImage1.unhighlight();
				this.fragment.cursorImage3.unhighlight();

				this.fragment.sendButtonCode(573571157);
			}
		}
		// Runs on every fling, even with no remote or no matching direction, so the centre
		// highlight is always cleared and true returned.
		this.fragment.cursorImage5.clearHighlight();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onShowPress(MotionEvent e)
	{
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}
