/*
 * Turns one fling on the BD remote's arrow pad into at most one arrow command. The axis with the
 * larger speed and its sign choose the arrow, that arrow's button is lit while the other three are
 * dimmed, and the enter button's highlight is cleared after every fling.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalratix.av.avcontroller.icons.BdPlayerManager;

/**
 * Gesture listener of BdRemoteFragment's arrow pad: a fling sends the arrow key of its direction.
 */
final class BdGestureListener
    extends GestureDetector.SimpleOnGestureListener
{
	final BdRemoteFragment fragment;

	BdGestureListener(BdRemoteFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * The axis with the larger velocity wins and its sign picks the arrow. Nothing is sent while
	 * the player is off.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (BdPlayerManager.isPowerOn())
		{
			// A tie between the axes, such as velocityX 500 and velocityY -500, matches none of
			// the four branches. In that case no arrow is lit and no command is sent.
			if (velocityX > 0.0f && Math.abs(velocityX) > Math.abs(velocityY))
			{
				// Each branch dims the other three buttons, so a highlight left by an earlier
				// fling is dropped.
				fragment.arrowRightButton.highlight();
				fragment.arrowLeftButton.unhighlight();
				fragment.arrowTopButton.unhighlight();
				fragment.arrowBottomButton.unhighlight();
				BdPlayerManager.sendCommand(31926);
			}
			else if (velocityX < 0.0f && Math.abs(velocityX) > Math.abs(velocityY))
			{
				fragment.arrowLeftButton.highlight();
				fragment.arrowRightButton.unhighlight();
				fragment.arrowTopButton.unhighlight();
				fragment.arrowBottomButton.unhighlight();
				BdPlayerManager.sendCommand(31925);
			}
			else if (velocityY < 0.0f && Math.abs(velocityX) < Math.abs(velocityY))
			{
				fragment.arrowTopButton.highlight();
				fragment.arrowLeftButton.unhighlight();
				fragment.arrowRightButton.unhighlight();
				fragment.arrowBottomButton.unhighlight();
				BdPlayerManager.sendCommand(31924);
			}
			else if (velocityY > 0.0f && Math.abs(velocityX) < Math.abs(velocityY))
			{
				fragment.arrowBottomButton.highlight();
				fragment.arrowLeftButton.unhighlight();
				fragment.arrowTopButton.unhighlight();
				fragment.arrowRightButton.unhighlight();
				BdPlayerManager.sendCommand(31923);
			}
		}
		// Runs even when the player is off or no branch matched.
		fragment.enterButton.clearHighlight();
		// Returning true tells the GestureDetector that the fling was handled.
		return true;
	}
}
