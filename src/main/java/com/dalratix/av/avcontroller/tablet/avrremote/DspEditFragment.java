/*
 * Slide-in panel for editing the current sound program's DSP settings, which shows one of three
 * sub-pages (standard, advanced, position) in container_dspedit. onCreate records the display
 * width; onCreateView sizes the panel from it, dims and blocks the host container, and binds the
 * buttons. onResume then sets the title and page through onZoneChanged and fades the logo. The
 * page comes from the program name and the adjust mode saved in AppPrefs, which the standard and
 * advanced buttons write before switching pages. The panel removes itself when the program is not
 * editable, or when onSleepChanged gets code 3 while the zone is a party guest or has DSP hidden.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dsp.DspType;
import com.dalratix.av.avcontroller.dspadjustview.DspAdjustAdvancedFragment;
import com.dalratix.av.avcontroller.dspadjustview.DspPositionFragment;
import com.dalratix.av.avcontroller.dspadjustview.DspStandardFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;

/**
 * Of the change callbacks in this class, only onZoneChanged and onSleepChanged do any work; the
 * others have empty bodies.
 */
public final class DspEditFragment extends BaseFragment implements
        View.OnClickListener, ValueChangeListener {
    private TextView titleView;
    private ImageView resetButton;
    private ImageView advancedButton;
    private ImageView standardButton;
    private TextView standardText;
    private TextView advancedText;
    /**
     * Package-private so that CinemaDspAnimationListener can hide the logo when the fade ends.
     */
    ImageView cinemaLogo;
    private FrameLayout advancedFrame;
    private FrameLayout standardFrame;
    /**
     * Pixel width of the default display, read once per instance in onCreate(Bundle); only the
     * non-landscape layout uses it.
     */
    private int displayWidth;
    private View rootView;
    /**
     * The parent view passed to onCreateView. onStart() and onStop() restyle it, so they rely on
     * onCreateView having run first.
     */
    private ViewGroup container;
    /**
     * Kept so that a second tap on reset while the dialog is open does not stack another dialog on
     * top.
     */
    private AlertDialog resetDialog;

    /**
     * Assigned in onCreateView(LayoutInflater, ...). Page swaps and the panel's own removal all go through
     * it, so it must be set before any of them runs.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Index 0 is standard, 1 is advanced and 2 is position; any other value changes nothing. A
     * page is rebuilt only when the container holds none, the held one fails isAdded(), or it is of
     * another class, so repeat calls keep the current page.
     */
    private void showDspPage(int dspIndex) {
        Fragment fragment = fragmentManager
                .findFragmentById(R.id.container_dspedit);
        // The current page is looked up before the switch so each case can keep a matching page
        // instead of replacing it.
        switch (dspIndex) {
            case 0:
                if ((fragment == null || !fragment.isAdded() || !(fragment instanceof DspStandardFragment))) {
                    fragment = new DspStandardFragment();
                    // commit() queues the swap rather than applying it at once, so a lookup in the
                    // same pass may still return the previous page.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_dspedit, fragment).commit();
                }
                // The standard and advanced pages show both mode buttons, and the active one gets
                // the "on" image and the progress_blue text color.
                this.advancedFrame.setVisibility(View.VISIBLE);
                this.standardFrame.setVisibility(View.VISIBLE);
                this.advancedButton
                        .setImageResource(R.drawable.btn_dsp_advance_off);
                this.advancedText.setTextColor(Color.LTGRAY);
                this.standardButton
                        .setImageResource(R.drawable.btn_dsp_basic_on);
                this.standardText.setTextColor(this.getResources().getColor(
                        R.color.progress_blue));
                break;
            case 1:
                if ((fragment == null || !fragment.isAdded() || !(fragment instanceof DspAdjustAdvancedFragment))) {
                    fragment = new DspAdjustAdvancedFragment();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_dspedit, fragment).commit();
                }
                this.advancedFrame.setVisibility(View.VISIBLE);
                this.standardFrame.setVisibility(View.VISIBLE);
                this.advancedButton
                        .setImageResource(R.drawable.btn_dsp_advance_on);
                this.advancedText.setTextColor(this.getResources().getColor(
                        R.color.progress_blue));
                this.standardButton
                        .setImageResource(R.drawable.btn_dsp_basic_off);
                this.standardText.setTextColor(Color.LTGRAY);
                break;
            case 2:
                if ((fragment == null || !fragment.isAdded() || !(fragment instanceof DspPositionFragment))) {
                    fragment = new DspPositionFragment();
                    fragmentManager.beginTransaction()
                            .replace(R.id.container_dspedit, fragment).commit();
                }
                // INVISIBLE hides the mode buttons on the position page but keeps their layout
                // space, so the panel does not reflow.
                this.advancedFrame.setVisibility(View.INVISIBLE);
                this.standardFrame.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onResume() {
        // onZoneChanged runs first so the title and page match the current program. If the program
        // is not editable, it queues the panel's removal, and the logo code below still runs.
        super.onResume();
        onZoneChanged(AppSettings.getCurrentZone());
        // DspType.CUSTOM_PARAMETER_HD gets the HD logo; every other DSP type gets the 3D logo.
        if (AppSettings.getDspType() == DspType.CUSTOM_PARAMETER_HD) {
            cinemaLogo.setImageResource(R.drawable.img_cinemadsp_hd3);
        } else {
            cinemaLogo.setImageResource(R.drawable.img_cinemadsp_3d);
        }
        // Fade the logo in and out once; the listener hides it afterwards
        if (cinemaLogo.getVisibility() == View.VISIBLE) {
            // Alpha goes from 0 to 1 over 1500 ms, then the single REVERSE repeat takes it from 1
            // back to 0 over another 1500 ms, so the logo is gone after 3 s.
            AlphaAnimation fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
            fadeAnimation.setRepeatCount(1);
            fadeAnimation.setRepeatMode(Animation.REVERSE);
            fadeAnimation.setDuration(1500L);
            fadeAnimation.setAnimationListener(new CinemaDspAnimationListener(this));
            cinemaLogo.startAnimation(fadeAnimation);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The hosted sub-page is removed when the panel's view is torn down, so it does not remain
        // in the fragment manager. Any exception from this transaction is ignored so teardown can
        // finish.
        Fragment page = this.fragmentManager
                .findFragmentById(R.id.container_dspedit);
        if (page != null) {
            try {
                this.fragmentManager.beginTransaction().remove(page).commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The panel width comes from the configuration. Landscape (orientation 2) gets a fixed 400 dp,
     * for example 800 px at density 2.0. Otherwise it gets half of displayWidth, for example 400
     * px on an 800 px screen. displayWidth is set in onCreate(Bundle); if it is still 0 here, the panel
     * has zero width.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup parent, Bundle savedInstanceState) {
        this.fragmentManager = this.getFragmentManager();
        // With a null root, the inflater gives the root view no layout params, so they are set by
        // hand in both branches below.
        this.rootView = inflater.inflate(
                R.layout.tablet_dspedit_main, null);
        if (this.getResources().getConfiguration().orientation == 2) {
            this.rootView
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            (int) (400.0F * this.getResources().getDisplayMetrics().density),
                            ViewGroup.LayoutParams.MATCH_PARENT));
            this.container = parent;
        } else {
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    this.displayWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container = parent;
        }
        // Dims the host container at alpha 180 of 255, about 70%, and makes it clickable so taps
        // beside the panel do not reach the views beneath. onStop() undoes both.
        this.container.setBackgroundColor(Color.argb(180, 0, 0, 0));
        this.container.setClickable(true);
        // Each of the three buttons bound below sends its clicks to onClick(View), which switches
        // on the view id.
        this.titleView = ((TextView) this.rootView
                .findViewById(R.id.title_dspedit));
        this.resetButton = ((ImageView) this.rootView
                .findViewById(R.id.btn_dspedit_reset));
        this.resetButton.setOnClickListener(this);
        this.advancedButton = ((ImageView) this.rootView
                .findViewById(R.id.btn_dspedit_advanced));
        this.advancedButton.setOnClickListener(this);
        this.standardButton = ((ImageView) this.rootView
                .findViewById(R.id.btn_dspedit_standard));
        this.standardButton.setOnClickListener(this);
        this.standardText = ((TextView) this.rootView
                .findViewById(R.id.btn_text_dspedit_standard));
        this.advancedText = ((TextView) this.rootView
                .findViewById(R.id.btn_text_dspedit_advanced));
        this.advancedFrame = ((FrameLayout) this.rootView
                .findViewById(R.id.frame_btn_dspedit_advanced));
        this.standardFrame = ((FrameLayout) this.rootView
                .findViewById(R.id.frame_btn_dspedit_standard));
        this.cinemaLogo = ((ImageView) this.rootView
                .findViewById(R.id.img_dspadjust_cinemadsp_logo));
        ImageView headerImage = (ImageView) this.rootView
                .findViewById(R.id.img_bg_slideview_header);
        // ImageView.setAlpha(int) takes 0 to 255, so 191 leaves the header about 75% opaque.
        headerImage.setAlpha(191);
        // A click on the header falls to onClick's default branch and does nothing. With sound
        // effects off, that tap also makes no click sound.
        headerImage.setOnClickListener(this);
        headerImage.setSoundEffectsEnabled(false);

        return this.rootView;
    }

    /**
     * Calls the refresh method that matches the class of the current page. If there is no page, or
     * it is some other class, nothing happens.
     */
    public final void refreshDspPage() {
        Fragment page = this.fragmentManager.findFragmentById(
                R.id.container_dspedit);
        if (page != null) {
            if ((page instanceof DspStandardFragment)) {
                ((DspStandardFragment) page).refresh();
            } else if ((page instanceof DspAdjustAdvancedFragment)) {
                ((DspAdjustAdvancedFragment) page).refreshUi();
            } else if ((page instanceof DspPositionFragment)) {
                ((DspPositionFragment) page).refreshBalance();
            }
        }
    }

    public final void onSettingChanged(int key, int value) {

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The width is in pixels, for example 800 on an 800 px wide screen, which onCreateView
        // halves to 400 in portrait.
        Display display = ((WindowManager) this.getActivity().getSystemService(
                Activity.WINDOW_SERVICE)).getDefaultDisplay();
        this.displayWidth = display.getWidth();
    }

    @SuppressWarnings("deprecation")
    public final void onPowerChanged(int code) {
    }

    public final void onVolumeChanged(int zone) {
    }

    public final void onMuteChanged(int zone) {
    }

    /**
     * Sets the dim background and clickability again when the panel comes back after onStop().
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.container.setBackgroundColor(Color.argb(180, 0, 0, 0));
        this.container.setClickable(true);
    }

    @Override
    public final void onStop() {
        // A value of 0 is a fully transparent color, which removes the dim that onStart() and
        // onCreateView set.
        this.container.setBackgroundColor(0);
        this.container.setClickable(false);
        super.onStop();
    }

    public final void onInputChanged(int zone) {
    }

    public final void onToneChanged(int zone) {
    }

    public final void onZoneChanged(int zone) {
        // The zone argument is not read; the program, device and page all come from AppSettings
        // and the fragment manager.
        String sceenName = AppSettings.getSoundProgram();
        // A program that is not editable takes the else branch at the end, which removes this
        // panel.
        if (AppSettings.isEditableProgram(sceenName)) {
            DisplayLookup.getDspColor(sceenName);
            FragmentActivity activity = this.getActivity();
            String deviceId = AppSettings.getCurrentDevice().getUdn();
            // A title saved for this device's UDN and program overrides the program name. When
            // none is saved (null), the program name is kept.
            String customName = AppPrefs.getEditTitle(activity, deviceId, 0,
                    sceenName);
            if (customName != null) {
                sceenName = customName;
            }
            // The chosen name is also tried as a text resource key. An id of 0 means there is no
            // resource, so the raw name is shown.
            int id = DisplayLookup.getTextResource(sceenName);
            sceenName = ((id != 0) ? this.getString(id) : sceenName);
            // Line breaks are stripped so that a two-line program name fits on the single-line
            // title.
            this.titleView.setText(sceenName.replace("\n", ""));
            Fragment page = this.fragmentManager
                    .findFragmentById(R.id.container_dspedit);
            if (page != null) {
                // Only the advanced page gets updatePresenceImage(); the standard and position
                // pages are left unchanged here.
                if (!(page instanceof DspStandardFragment)) {
                    if ((page instanceof DspAdjustAdvancedFragment)) {
                        ((DspAdjustAdvancedFragment) page)
                                .updatePresenceImage();
                    }
                }
            }
            String channelType = AppSettings.getSoundProgram();
            // These are exact matches on four names. Calling equals on the literals also makes a
            // null program compare false, so a null program goes to the else branch.
            boolean isChannelType = ("5ch Stereo".equals(channelType)
                    || "7ch Stereo".equals(channelType)
                    || "9ch Stereo".equals(channelType) || "11ch Stereo"
                    .equals(channelType));
            // Multi-channel stereo programs get the position page
            if (isChannelType) {
                this.showDspPage(2);
            } else {
                Fragment currentPage = this.fragmentManager
                        .findFragmentById(R.id.container_dspedit);
                int savedMode = AppPrefs
                        .getDspAdjustMode(this.getActivity());
                // When a standard or advanced page is already showing, it is kept: only the DSP
                // parameters are requested again and the buttons are restyled from the saved mode.
                // When there is no page, or the position page is showing, showDspPage builds one.
                if ((currentPage != null)
                        && (!(currentPage instanceof DspPositionFragment))) {
                    AppSettings.requestDspParameters(AppSettings.getSoundProgram());
                    // A saved mode other than 0 or 1 leaves the button styling as it was.
                    switch (savedMode) {
                        default:
                            break;
                        case 0:
                            this.advancedButton
                                    .setImageResource(R.drawable.btn_dsp_advance_off);
                            this.advancedText.setTextColor(Color.LTGRAY);
                            this.standardButton
                                    .setImageResource(R.drawable.btn_dsp_basic_on);
                            this.standardText.setTextColor(this.getResources()
                                    .getColor(R.color.progress_blue));
                            break;
                        case 1:
                            this.advancedButton
                                    .setImageResource(R.drawable.btn_dsp_advance_on);
                            this.advancedText.setTextColor(this.getResources()
                                    .getColor(R.color.progress_blue));
                            this.standardButton
                                    .setImageResource(R.drawable.btn_dsp_basic_off);
                            this.standardText.setTextColor(Color.LTGRAY);
                            break;
                    }
                } else {
                    // For example, moving from "7ch Stereo" to an editable program with saved mode
                    // 1 replaces the position page with the advanced page.
                    this.showDspPage(savedMode);
                }
            }
        } else {
            // The panel removes itself with the open animations, in the same way as the removal in
            // onSleepChanged.
            this.fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
                    .remove(this).commit();
        }
    }

    public final void onSurroundChanged(int zone) {
    }

    public final void onSourceChanged(int code) {
    }

    /**
     * Only code 3 is handled. The panel is removed when the current zone is a party guest or has
     * DSP hidden; in both cases the removal is the same.
     */
    public final void onSleepChanged(int postion) {
        switch (postion) {
            default:
                break;
            case 3:
                if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
                    this.fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
                            .remove(this).commit();
                } else if (AppSettings.isDspHidden(AppSettings.getCurrentZone())) {
                    this.fragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
                            .remove(this).commit();
                }
                break;
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_dspedit_reset:
                // A new dialog is built whenever none is showing, so a dismissed dialog is
                // replaced rather than shown again.
                if (this.resetDialog == null || !this.resetDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                    builder.setTitle(R.string.text_reset);
                    builder.setMessage(R.string.text_dsp_restore_default_setting);
                    // OK resets the program and requests its parameters again through
                    // ResetConfirmListener; Cancel only closes the dialog.
                    builder.setPositiveButton(R.string.text_ok,
                            new ResetConfirmListener(this));
                    builder.setNegativeButton(R.string.text_cancel,
                            new ResetCancelListener(this));
                    this.resetDialog = builder.create();
                    this.resetDialog.show();
                }
                break;
            case R.id.btn_dspedit_advanced:
                // The mode is saved before the switch, so that a later onZoneChanged restores this
                // same page.
                AppPrefs.setDspAdjustMode(this.getActivity(), 1);
                this.showDspPage(1);
                break;
            case R.id.btn_dspedit_standard:
                AppPrefs.setDspAdjustMode(this.getActivity(), 0);
                this.showDspPage(0);
                break;
        }
    }
}
