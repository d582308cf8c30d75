/*
 * Shows a static help layout and switches the hosting activity's info icon to its "on" image while
 * this fragment is resumed, setting it back when the fragment pauses.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;

public final class HelpFragment extends Fragment {
    /**
     * Represents help view.
     */
    private View helpView;

    /**
     * onResume passes true and onPause passes false, so the icon shows btn_info_on only between
     * those two calls.
     */
    private void updateInfoIcon(final boolean help) {
        // Looks the icon up in getActivity()'s view tree. When no such view exists, nothing changes.
        ImageView info = (ImageView) getActivity().findViewById(R.id.ic_stat_info);
        if (info != null) {
            if (help)
                info.setImageResource(R.drawable.btn_info_on);
            else
                info.setImageResource(R.drawable.btn_info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfoIcon(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateInfoIcon(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The inflated help tree is cleared through ViewCleaner once the fragment's view is
        // destroyed.
        ViewCleaner.clearViewTree(helpView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is returned unattached and the fragment
        // manager adds it to the container.
        helpView = inflater.inflate(R.layout.tablet_help, null);

        return helpView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
