/*
 * Shows the policy layout with no title bar and passes touches on the screen to a gesture
 * detector. The fling distance is 30 dp converted to pixels, for example 90 on a density-3.0
 * screen.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.dalratix.av.avcontroller.R;

public class Policy extends Activity {

	float flingDistance;
    GestureDetector gestureDetector;
    private final View.OnTouchListener touchListener = new PolicyTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new PolicyGestureListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy);
		
		// Initiate gesture detection
	    gestureDetector = new GestureDetector(this, gestureListener);
	    // Convert flingDistance to a density based measure
	    float density = getResources().getDisplayMetrics().density;
	    flingDistance = 30 * density;	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch is reported as consumed after the detector has seen it.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
