/*
 * Classifies a fling between two motion events as a left, right, up or down swipe. Each check
 * needs three things: the velocity sign for its direction, velocity and displacement both larger
 * on the matching axis, and a displacement on that axis longer than thresholdWidth. Null events
 * give false.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.view.MotionEvent;

public final class GestureUtils {

	/*
	 * Fling gesture checks
	 */
	public static boolean isSwipeLeft(MotionEvent e1,
	                                  MotionEvent e2,
	                                  float velocityX,
	                                  float velocityY,
	                                  float thresholdWidth) {

		boolean result = false;

		if (e1 == null || e2 == null) {
			return result;
		}

		// Direction comes only from the velocity sign; distances are absolute. Example: e1 at
		// (300,100), e2 at (100,120), velocityX -1500, velocityY 200, threshold 120 gives |dx| 200
		// > |dy| 20 and 200 > 120, so true. Equal magnitudes fail the strict comparisons.
		if (velocityX < 0 && java.lang.Math.abs(velocityX) > java.lang.Math.abs(velocityY)) {
			if (java.lang.Math.abs(e2.getX() - e1.getX()) > java.lang.Math.abs(e2.getY() - e1.getY())) {
				if (java.lang.Math.abs(e2.getX() - e1.getX()) > thresholdWidth) {
					result = true;
				}
			}
		}


		return result;
	}

	public static boolean isSwipeRight(MotionEvent e1,
	                                   MotionEvent e2,
	                                   float velocityX,
	                                   float velocityY,
	                                   float thresholdWidth) {

		boolean result = false;

		if (e1 == null || e2 == null) {
			return result;
		}

		if (velocityX > 0 && java.lang.Math.abs(velocityX) > java.lang.Math.abs(velocityY)) {
			if (java.lang.Math.abs(e2.getX() - e1.getX()) > java.lang.Math.abs(e2.getY() - e1.getY())) {
				if (java.lang.Math.abs(e2.getX() - e1.getX()) > thresholdWidth) {
					result = true;
				}
			}
		}

		return result;
	}

	public static boolean isSwipeUp(MotionEvent e1,
	                                MotionEvent e2,
	                                float velocityX,
	                                float velocityY,
	                                float thresholdWidth) {

		boolean result = false;

		if (e1 == null || e2 == null) {
			return result;
		}

		// Vertical checks compare thresholdWidth with the vertical distance; a negative velocityY
		// means upward because screen y grows downward.
		if (velocityY < 0 && java.lang.Math.abs(velocityX) < java.lang.Math.abs(velocityY)) {
			if (java.lang.Math.abs(e2.getX() - e1.getX()) < java.lang.Math.abs(e2.getY() - e1.getY())) {
				if (java.lang.Math.abs(e2.getY() - e1.getY()) > thresholdWidth) {
					result = true;
				}
			}
		}

		return result;
	}

	public static boolean isSwipeDown(MotionEvent e1,
	                                  MotionEvent e2,
	                                  float velocityX,
	                                  float velocityY,
	                                  float thresholdWidth) {

		boolean result = false;

		if (e1 == null || e2 == null) {
			return result;
		}

		if (velocityY > 0 && java.lang.Math.abs(velocityX) < java.lang.Math.abs(velocityY)) {
			if (java.lang.Math.abs(e2.getX() - e1.getX()) < java.lang.Math.abs(e2.getY() - e1.getY())) {
				if (java.lang.Math.abs(e2.getY() - e1.getY()) > thresholdWidth) {
					result = true;
				}
			}
		}

		return result;
	}
}
