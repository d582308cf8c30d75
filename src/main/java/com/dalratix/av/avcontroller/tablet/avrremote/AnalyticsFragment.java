/*
 * Shows one switch whose checked state means usage data may be collected, stored inverted as the
 * boolean "key_optout" in the private preferences file "file_analytics". onResume reads that flag
 * and sets the switch. Every change of the switch goes through onCheckedChanged, which writes the
 * flag and then informs the AnalyticsTracker built in onCreateView. setChecked fires the listener
 * when it changes the state, so resuming can also rewrite the stored value and notify the tracker.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;

/**
 * Settings page with one switch to allow suppression of the usage
 * data collection.
 */
public final class AnalyticsFragment
    extends Fragment
    implements CompoundButton.OnCheckedChangeListener {

    // references to UI elements
    private View rootView;
    private Switch analyticsSwitch;

    // external object
    private AnalyticsTracker analyticsHelper;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tablet_analytics, null);
        // make the background transparent
        rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        analyticsSwitch = (Switch)rootView.findViewById(R.id.switch_analytics);
        analyticsSwitch.setOnCheckedChangeListener(this);
        // The tracker is created with the view, so it is null until onCreateView has run, and
        // onCheckedChanged relies on it being set.
        analyticsHelper = new AnalyticsTracker(getActivity());
        return rootView;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final SharedPreferences prefs =
            getActivity().getSharedPreferences("file_analytics", Context.MODE_PRIVATE);
        // default: enable
        boolean isOptOut = prefs.getBoolean("key_optout", false);
        // A missing key reads as false, so the switch starts checked. Example: a stored key_optout
        // of true gives an unchecked switch.
        analyticsSwitch.setChecked(!isOptOut);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // release the view tree
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(rootView);
    }

    private void writePrefs(boolean useAnalytics) {
        SharedPreferences.Editor editor = getActivity()
                .getSharedPreferences("file_analytics", Context.MODE_PRIVATE)
                .edit();
        // The value is stored inverted: switch on (true) writes key_optout false, which matches
        // the default read in onResume.
        editor.putBoolean("key_optout", !useAnalytics);
        // commit writes synchronously, so the new value is stored before the tracker calls below
        // run.
        editor.commit();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean useAnalytics) {
        switch (buttonView.getId()) {
        case R.id.switch_analytics:
            // if the item is selected (we can use the param here),
            // set opt out to false (that means we can share data)
            writePrefs(useAnalytics);
            // The two branches call the tracker in opposite orders. When enabling, opt-out is
            // cleared before the event is tracked. When disabling, the event is tracked before
            // opt-out is switched on. In both cases trackOptOut runs while the tracker's opt-out
            // is not yet set to true by this change.
            if (useAnalytics) {
                analyticsHelper.setOptOut(!useAnalytics);
                analyticsHelper.trackOptOut(!useAnalytics);
            } else {
                analyticsHelper.trackOptOut(!useAnalytics);
                analyticsHelper.setOptOut(!useAnalytics);
            }
            break;
        }
    }

}
