/*
 * Shows one switch that lets the user allow or block analytics tracking. The switch is the inverse
 * of the "key_optout" flag in the private "file_analytics" preferences: onResume sets the switch
 * from that flag, and each toggle writes the flag back and updates the tracker. Because setChecked
 * fires onCheckedChanged when it changes the state, onResume can itself trigger a write and
 * tracker calls.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;

public class Analytics extends Activity implements CompoundButton.OnCheckedChangeListener {

  private Switch         analyticsSwitch;
  private AnalyticsTracker analyticsController;


  private final View.OnTouchListener touchListener = new AnalyticsTouchListener(this);

  GestureDetector gestureDetector;
  private final GestureDetector.SimpleOnGestureListener gestureListener = new AnalyticsGestureListener(this);
  float swipeThreshold;


  public Analytics(){
    super();
  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 画面ではタイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.analytics);

    this.analyticsSwitch = (Switch)findViewById(R.id.switch_analytics);
    this.analyticsSwitch.setOnCheckedChangeListener(this);

    this.analyticsController = new AnalyticsTracker(this);
    this.gestureDetector = new GestureDetector(this, gestureListener);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    swipeThreshold = 30 * dm.density;
	}

  @Override
  protected void onResume() {
    super.onResume();
    SharedPreferences prefs = getSharedPreferences("file_analytics", Context.MODE_PRIVATE);
    // Defaults to false, so with no stored value the switch shows as on.
    boolean bOptOut = prefs.getBoolean("key_optout",false);
    this.analyticsSwitch.setChecked(!bOptOut);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.gestureDetector.onTouchEvent(event);
    return true;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int id = buttonView.getId();
    switch (id) {
    case R.id.switch_analytics:
      SharedPreferences.Editor editor = getSharedPreferences("file_analytics", Context.MODE_PRIVATE).edit();
      // Stored inverted: a checked switch saves key_optout as false.
      editor.putBoolean("key_optout", !isChecked);
      // commit writes synchronously, so the flag is stored before the tracker is told.
      editor.commit();
      // Order differs by direction: on enable the opt-out flag is cleared before trackOptOut runs,
      // on disable trackOptOut runs before the flag is set, so in neither path does trackOptOut
      // follow a setOptOut(true).
      if(isChecked) {
        this.analyticsController.setOptOut(!isChecked);
        this.analyticsController.trackOptOut(!isChecked);
      }else {
        this.analyticsController.trackOptOut(!isChecked);
        this.analyticsController.setOptOut(!isChecked);
      }
      break;
    }
  }

}
