package com.dalratix.av.avcontroller.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.browse.DeviceController;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

/**
 * Dialog base that fills the window, takes remote and controlSource from getActivity() and reads the zone
 * number and control URL from getArguments().
 */
public class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    public String controlUrl;
    public AppSettings remote;
    public ZoneState zone;
    public DeviceController controlSource;
    public int zoneNum;

    @Override
    public void onResume() {
        super.onResume();
        // remote can still be null here when getActivity() was a Main or Tablet_Main whose field was null;
        // in that case dismiss() runs.
        if (this.remote == null) {
            dismiss();
        }
    }

    protected final Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // window throws.
        dialog.requestWindowFeature(1);
        if (this.contentView != null) {
            dialog.setContentView(this.contentView, new ViewGroup.LayoutParams(-1, -1));
        }
        // -1 is MATCH_PARENT, so the window fills the screen. Soft input mode 32 is
        // SOFT_INPUT_ADJUST_RESIZE, so the window resizes while the keyboard is up.
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setSoftInputMode(32);
        return dialog;
    }

    /**
     * Returns null when no content view has been set.
     */
    protected final View findChildView(int viewID) {
        if (this.contentView != null) {
            return this.contentView.findViewById(viewID);
        }
        return this.contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof Main) {
            this.remote = ((Main) getActivity()).avrManager;
            this.controlSource = ((Main) getActivity()).dmcClient;
        } else if (getActivity() instanceof Tablet_Main) {
            this.remote = ((Tablet_Main) getActivity()).avrController;
            this.controlSource = ((Tablet_Main) getActivity()).notificationController;
        } else {
            this.remote = new AppSettings();
        }
        // Without arguments, zoneNum stays 0 and controlUrl stays null. The zone is only looked up
        // when a controlSource exists.
        if (getArguments() != null) {
            this.zoneNum = getArguments().getInt("key_zone_num", 0);
            this.controlUrl = getArguments().getString("key_control_url", null);
            if (this.controlSource != null) {
                this.zone = this.controlSource.findZone(this.controlUrl, this.zoneNum);
            }
        }
        if (this.remote == null) {
            dismiss();
        }
    }

    // Only shows the dialog when no fragment with the same tag is present yet.
    @Override
    public final void show(FragmentManager manager, String tag) {
        if (tag != null && manager != null && manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dlg = getDialog();
        if (dlg != null && dlg.getWindow() != null) {
            // Re-applies the match-parent size to the window of getDialog(), if there is one.
            dlg.getWindow().setLayout(-1, -1);
        }
    }
}
