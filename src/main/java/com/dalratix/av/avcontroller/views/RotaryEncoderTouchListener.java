package com.dalratix.av.avcontroller.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch Listener implementation that forwards touches on the rotary encoder to its view while it is interactive.
 * On any of the following actions the action listener is notified of the release:
 * <ul>
 * <li>{@link MotionEvent#ACTION_UP}</li>
 * <li>{@link MotionEvent#ACTION_CANCEL}</li>
 * <li>{@link MotionEvent#ACTION_OUTSIDE}</li>
 * </ul>
 */
final class RotaryEncoderTouchListener implements View.OnTouchListener {
	final RotaryEncoderView owner;

	/**
	 * Constructs a rotary encoder touch listener.
	 *
	 * @param view
	 *            the owning rotary encoder view.
	 */
	RotaryEncoderTouchListener(RotaryEncoderView view) {
		owner = view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// While the owner is not interactive, every event is ignored, releases included, so no
		// onReleased is reported.
		if (owner.interactive) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					RotaryEncoderView.onKnobTouchDown(owner, event);
					break;

				case MotionEvent.ACTION_MOVE:
					RotaryEncoderView.onKnobTouchMove(owner, event);
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_OUTSIDE:
					// Every kind of release reports the owner's current value; a missing listener
					// is skipped.
					if (owner.listener != null)
						owner.listener.onReleased(owner.value);
					break;
			}
		}

		// Returning false lets the view's own touch handling receive every event too.
		return false;
	}

}
