/*
 * Displays the Google Play services license text, read from an asset file, in one TextView with no
 * title bar. Touches on the screen go to a gesture detector, and the activity computes a 30 dp
 * fling distance in pixels.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class License extends Activity {

	float flingDistance;
    GestureDetector gestureDetector;
    private final View.OnTouchListener touchListener = new LicenseTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new LicenseGestureListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.license);
		
		TextView licenseView = (TextView)findViewById(R.id.textView_license);
		
		licenseView.setText(readAsset("googleplayservices-License.txt"));
		
		// Load gesture detection
        gestureDetector = new GestureDetector(this, gestureListener);
        // Convert flingDistance to a density based measure
        float density = getResources().getDisplayMetrics().density;
        flingDistance = 30 * density;
	}
	
	/**
	 * Reads the asset line by line and ends every line with "\n", so a file with lines "a" and "b"
	 * becomes "a\nb\n". Any failure while opening, reading or closing returns an empty string and
	 * discards text already read.
	 */
	private String readAsset(String fileName) {
		InputStream inputStream = null;
		BufferedReader reader = null;
		
		String text = "";
		
		try {
			// Open the file in the assets directory.
			inputStream = getAssets().open(fileName);

			reader = new BufferedReader(new InputStreamReader(inputStream));

			String string;
			while(true) {
				string = reader.readLine();
				if(string == null) {
					break;
				}
				text += string + "\n";
			}
	   	} catch (Exception e) {
	   		text = "";
		} finally {
		
			try {
				// Close all streams.
				if(inputStream != null) {
					// The raw stream is closed before the reader that wraps it, and a failure here
					// also blanks the result.
					inputStream.close();
				}
				if(reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				text = "";
			}
		}
		
		return text;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to the gesture detector and is reported as consumed.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
