/*
 * Shows the help text in a scroll view and sends touches to a gesture detector. The scroll view's
 * touch listener and the gesture listener are helper objects built with this activity. onCreate
 * also records the display width and a 30 dp threshold in pixels.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.dalratix.av.avcontroller.R;

public class  Help extends Activity {
  private ScrollView scrollView;
  /**
   * 30 dp converted to pixels, e.g. 60 px at density 2.0; package-visible.
   */
  float scrollThreshold;
  GestureDetector gestureDetector;
  private int screenWidth;

  private final View.OnTouchListener touchListener = new HelpTouchListener(this);
  private final GestureDetector.SimpleOnGestureListener gestureListener = new HelpGestureListener(this);


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.help);

    this.scrollView = ((ScrollView)findViewById(R.id.scrollview_help));
    this.scrollView.setOnTouchListener(this.touchListener);

    this.gestureDetector = new GestureDetector(this, this.gestureListener);

    this.screenWidth = ((WindowManager)getSystemService("window")).getDefaultDisplay().getWidth();

    float density = getResources().getDisplayMetrics().density;
    this.scrollThreshold = (density * 30.0F);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.gestureDetector.onTouchEvent(event);
    // Every event is reported as consumed after the detector has seen it.
    return true;
  }
}
