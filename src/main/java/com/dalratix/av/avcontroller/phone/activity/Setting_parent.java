/*
 * Settings menu activity: clicking any of seven rows logs the row's name through AnalyticsTracker
 * and opens the matching settings activity. Touches on the rows, and touches that reach the
 * activity itself, go to a GestureDetector built in onCreate from ParentGestureListener.
 * swipeThreshold is set there to 30 dp in pixels.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.icons.PairingStore;

public class Setting_parent extends Activity implements View.OnClickListener{

    /**
     * Assigned in onCreate. onTouchEvent dereferences it, so it relies on onCreate having run
     * first.
     */
    GestureDetector gestureDetector;
    /**
     * Holds 30 dp converted to pixels, for example 90.0 at density 3.0. It is package-private, so
     * classes in this package can read it.
     */
    float swipeThreshold;
    private int screenWidth;

    private View renameButton;
    private View bdCombinationButton;
    private View ipManualButton;
    private View appInfoButton;
    private View analyticsButton;
    private View policyButton;
    private View licenseButton;

    private PairingStore avManager = PairingStore.getInstance();
    private AnalyticsTracker logger;

    /**
     * Field initializers run before onCreate, so both listeners exist by the time onCreate
     * attaches them. Each one receives this activity before the activity is set up.
     */
    private final View.OnTouchListener touchListener = new ParentTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new ParentGestureListener(this);

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id. Each case logs a settings event before starting its
        // activity, and an unknown id does nothing.
        switch (v.getId()){
            case R.id.layout_setting_parent_rename:
            {
                logger.trackSettings("Rename");
                Intent intent = new Intent(this, Rename.class);

                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_bdcombination:
            {
                logger.trackSettings("BD_Combination");
                Intent intent = new Intent(this, SettingBDassociation.class);

                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_ipmanual:
            {
                logger.trackSettings("Manual_IP");
                Intent intent = new Intent(this, IpManual.class);
                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_appinfo:
            {
                logger.trackSettings("About");
                Intent intent = new Intent(this, AboutApp.class );
                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_analytics:
            {
                logger.trackSettings("Analytics");
                Intent intent = new Intent(this, Analytics.class );
                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_policy:
            {
                logger.trackSettings("Policy");
                Intent intent = new Intent(this, Policy.class );
                startActivity(intent);
                break;
            }

            case R.id.layout_setting_parent_license:
            {
                logger.trackSettings("License");
                Intent intent = new Intent(this, License.class );
                startActivity(intent);
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because requesting a window feature after content is
        // set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.setting_parent);

        // Every row shares this activity as click listener and the single touchListener, so one
        // gesture detector sees touches on all rows.
        renameButton = findViewById(R.id.layout_setting_parent_rename);
        renameButton.setOnClickListener(this);
        renameButton.setOnTouchListener(this.touchListener);

        bdCombinationButton = findViewById(R.id.layout_setting_parent_bdcombination);
        bdCombinationButton.setOnClickListener(this);
        bdCombinationButton.setOnTouchListener(this.touchListener);

        ipManualButton = findViewById(R.id.layout_setting_parent_ipmanual);
        ipManualButton.setOnClickListener(this);
        ipManualButton.setOnTouchListener(this.touchListener);

        appInfoButton = findViewById(R.id.layout_setting_parent_appinfo);
        appInfoButton.setOnClickListener(this);
        appInfoButton.setOnTouchListener(this.touchListener);

        analyticsButton = findViewById(R.id.layout_setting_parent_analytics);
        analyticsButton.setOnClickListener(this);
        analyticsButton.setOnTouchListener(this.touchListener);

        policyButton = findViewById(R.id.layout_setting_parent_policy);
        policyButton.setOnClickListener(this);
        policyButton.setOnTouchListener(this.touchListener);

        licenseButton = findViewById(R.id.layout_setting_parent_license);
        licenseButton.setOnClickListener(this);
        licenseButton.setOnTouchListener(this.touchListener);

        PairingStore.getPrimaryCount();
        PairingStore.getSecondaryCount();
        // The BD combination row is shown in every case, whatever visibility the layout gives it.
        bdCombinationButton.setVisibility(View.VISIBLE);


        // The detector passes recognised gestures to gestureListener.
        gestureDetector = new GestureDetector(this, this.gestureListener);
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2.0 gives a threshold of 60.0 pixels and density 1.0 gives 30.0.
        swipeThreshold = 30.0f * density;

        // Created last in onCreate; onClick uses it to log each row before starting that row's
        // activity.
        logger = new AnalyticsTracker(this);
    }

   @Override
    public boolean onTouchEvent(MotionEvent event) {
       // The detector's result is ignored, and true is returned for every touch that reaches the
       // activity.
       gestureDetector.onTouchEvent(event);
       return true;
   }

}
