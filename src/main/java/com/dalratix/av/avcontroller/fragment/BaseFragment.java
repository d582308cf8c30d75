package com.dalratix.av.avcontroller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * Fragment base that sets remote from k(). Main and Tablet_Main supply their own instance, and any
 * other host gets a new AppSettings.
 */
public class BaseFragment extends Fragment {
    public AppSettings remote;

    @Override
    public void A() {
        super.A();
        // Resolved both here and in a(Bundle), so remote follows k() at both points.
        if (k() instanceof Main) {
            this.remote = ((Main) k()).avrManager;
        } else if (k() instanceof Tablet_Main) {
            this.remote = ((Tablet_Main) k()).avrController;
        } else {
            this.remote = new AppSettings();
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (k() instanceof Main) {
            this.remote = ((Main) k()).avrManager;
        } else if (k() instanceof Tablet_Main) {
            this.remote = ((Tablet_Main) k()).avrController;
        } else {
            this.remote = new AppSettings();
        }
    }
}
