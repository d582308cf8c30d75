package com.dalratix.av.avcontroller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * Fragment base that sets remote from getActivity(). Main and Tablet_Main supply their own instance, and any
 * other host gets a new AppSettings.
 */
public class BaseFragment extends Fragment {
    public AppSettings remote;

    @Override
    public void onResume() {
        super.onResume();
        // Resolved both here and in onCreate(Bundle), so remote follows getActivity() at both points.
        if (getActivity() instanceof Main) {
            this.remote = ((Main) getActivity()).avrManager;
        } else if (getActivity() instanceof Tablet_Main) {
            this.remote = ((Tablet_Main) getActivity()).avrController;
        } else {
            this.remote = new AppSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof Main) {
            this.remote = ((Main) getActivity()).avrManager;
        } else if (getActivity() instanceof Tablet_Main) {
            this.remote = ((Tablet_Main) getActivity()).avrController;
        } else {
            this.remote = new AppSettings();
        }
    }
}
