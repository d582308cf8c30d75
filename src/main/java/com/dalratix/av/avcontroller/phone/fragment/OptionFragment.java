/*
 * Drives the receiver option page. onCreateView() inflates the layout and sets this fragment as
 * the listener on every tappable view. onResume() hides each row whose option id AppSettings
 * reports as unsupported, then calls updateViews() to copy the current values into the rows that
 * remain. Taps reach onClick(), which changes the setting through AppSettings, or through the
 * inherited remote for party mode, and outside demo mode appends a name to pendingEvents.
 * onPause() sends one trackOption() call per distinct name and then empties the list, so each
 * visit is reported on its own.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.manual.ManualUrlDownloader;

import java.util.Arrays;

/**
 * Option page. Each row is hidden when the connected unit does not support that option. Button
 * taps change the setting through AppSettings and, outside demo mode, record an event name in
 * pendingEvents. onPause() reports those names once when the page is left.
 */
public final class OptionFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    // Comma-prefixed list of option names changed while the page was shown
    private String pendingEvents = "";

    /**
     * Root of the inflated page. Every findViewById in onCreateView() searches under it, and
     * onDestroyView() hands it to ViewCleaner.
     */
    private View rootView;

    /**
     * Row containers, one per option. onResume() only ever sets a row to GONE and never back to
     * VISIBLE, so a hidden row stays hidden until onCreateView() inflates a fresh tree.
     */
    private LinearLayout toneLayout;
    private LinearLayout adaptiveDrcLayout;
    private LinearLayout pureDirectLayout;
    private LinearLayout cinemaDspLayout;
    private LinearLayout enhancerLayout;
    private LinearLayout videoLayout;
    private LinearLayout directLayout;
    private LinearLayout dialogLevelLayout;
    private LinearLayout subwooferLayout;
    private LinearLayout firmwareLayout;
    private LinearLayout dialogLiftLayout;
    private LinearLayout sleepLayout;
    private LinearLayout partyLayout;
    private LinearLayout hdmiOut1Layout;
    private LinearLayout hdmiOut2Layout;
    private LinearLayout hdmiOut3Layout;
    private LinearLayout ypaoVolumeLayout;
    private LinearLayout extraBassLayout;
    private LinearLayout contentsDisplayLayout;
    private LinearLayout toneModeLayout;
    private LinearLayout dtsDialogueLayout;
    private LinearLayout balanceLayout;
    /**
     * The remote row is a FrameLayout, unlike the other rows. It is hidden through
     * isRemoteAvailable() rather than an option id.
     */
    private FrameLayout remoteLayout;
    /**
     * Section containers. Each one is shown only while at least one of its rows is supported, and
     * it is set in both directions on every resume.
     */
    private LinearLayout soundLayout;
    private LinearLayout miscLayout;
    private Button remoteButton;
    /**
     * Created in onCreateView(). onPause() passes it each distinct event name through
     * trackOption(), so any event recorded by a tap assumes the view was created first.
     */
    private AnalyticsTracker presetStore;

    /**
     * Package-private. It holds the running user manual download. onClick() starts a new download
     * only while this is null, and finishLoading() resets it to null.
     */
    ManualUrlDownloader manualDownloader;

    /**
     * Called by WebLinkCallback when the manual download has ended, so the button can start
     * another one.
     */
    final void finishLoading() {
        this.manualDownloader = null;
    }

    /**
     * Firmware row texts. onResume() first writes the "invalid" state and an empty description,
     * then updateViews() overwrites both from isFirmwareUpdateAvailable().
     */
    private TextView firmwareDescText;
    private TextView firmwareStateText;
    private TextView sleepTimerText;

    /**
     * The sleep row has only a plus control. Each tap steps the index forward and wraps back to
     * the start, as traced in onClick().
     */
    private Button sleepPlusButton;
    private Button subwooferMinusButton;
    private Button subwooferPlusButton;

    private Button videoMinusButton;
    private Button videoPlusButton;

    /**
     * Value labels. updateViews() refreshes them, and each refresh is guarded by its option id and
     * a null check.
     */
    private TextView subwooferValueText;
    private TextView bassText;
    private TextView trebleText;
    private TextView dialogValueText;
    private TextView dialogLevelValueText;
    private TextView videoValueText;
    /**
     * Tone mode button and the extra labels that updateViews() colours together with the bass and
     * treble controls when the mode changes.
     */
    private Button toneModeButton;
    private TextView toneModeText;
    private TextView toneBassText;
    private TextView toneBassDbText;
    private TextView toneTrebleText;
    private TextView toneTrebleDbText;
    private TextView dtsDialogueValueText;
    /**
     * The account and user manual rows are shown by conditions other than option ids: controller
     * readiness and device generation, checked in onResume().
     */
    private View accountLayout;
    private View userManualLayout;
    /**
     * Separator above the balance row. It is shown only when the tone row (option 0) is also
     * supported.
     */
    private View balanceDividerView;
    /**
     * Shutter view. onTouch() reacts when it is pressed and opens menu fragment 4.
     */
    private View shutterButtonView;

    private Button bassMinusButton;
    private Button bassPlusButton;
    private Button trebleMinusButton;
    private Button treblePlusButton;
    private Button dialogMinusButton;
    private Button dialogPlusButton;
    private Button dialogLevelMinusButton;
    private Button dialogLevelPlusButton;
    private Button accountButton;
    private Button userManualButton;
    /**
     * Each toggle has already switched its checked state by the time onClick() runs, so the
     * handler passes isChecked() straight to the matching setter.
     */
    private ToggleButton partyToggle;
    private ToggleButton directToggle;
    private ToggleButton enhancerToggle;
    private ToggleButton adaptiveDrcToggle;
    private ToggleButton pureDirectToggle;
    private ToggleButton cinemaDspToggle;
    private ToggleButton hdmiOut1Toggle;
    private ToggleButton hdmiOut2Toggle;
    private ToggleButton hdmiOut3Toggle;
    private ToggleButton ypaoVolumeToggle;
    private ToggleButton extraBassToggle;
    private ToggleButton contentsDisplayToggle;
    /**
     * HDMI labels. Their text colour changes with their toggle's availability state in
     * updateViews().
     */
    private TextView hdmiOut1Label;
    private TextView hdmiOut2Label;
    private TextView hdmiOut3Label;
    /**
     * Arrow icons next to the bass and treble buttons. They have no listener and are only tinted
     * by the tone mode block in updateViews().
     */
    private ImageView trebleMinusIcon;
    private ImageView treblePlusIcon;
    private ImageView bassMinusIcon;
    private ImageView bassPlusIcon;
    private Button dtsDialoguePlusButton;
    private Button dtsDialogueMinusButton;
    /**
     * Balance steps. Right passes 0 and left passes 1 to changeBalance(), which matches the
     * plus/minus convention the other step buttons use.
     */
    private Button balanceRightButton;
    private Button balanceLeftButton;
    private TextView balanceValueText;

    /**
     * Switches the option nav icon and its label colour between the on and off look. It is called
     * with true in onResume() and with false in onPause().
     */
    private void setOptionHighlight(boolean highlighted) {
        TextView optionText;
        int color;
        if (highlighted) {
            ((ImageView) getActivity().findViewById(R.id.btn_main_option)).setImageResource(R.drawable.btn_navi_option_on);
            optionText = (TextView) getActivity().findViewById(R.id.btn_text_option);
            color = getResources().getColor(R.color.progress_blue);
        } else {
            ((ImageView) getActivity().findViewById(R.id.btn_main_option)).setImageResource(R.drawable.btn_navi_option_off);
            optionText = (TextView) getActivity().findViewById(R.id.btn_text_option);
            // The off colour is a literal colour int, so only the on colour follows the
            // progress_blue resource.
            color = -3355444;
        }
        optionText.setTextColor(color);
    }

    /**
     * Runs each time the page is shown. It loads option state, hides unsupported rows and
     * refreshes their values. It then registers screen 2, which onPause() unregisters with the same
     * number.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppSettings.hasOptionMenu();
        setOptionHighlight(true);
        // Both section flags start false and turn true as soon as one supported row belongs to
        // them. Afterwards the whole sound or misc container is shown or hidden from these flags.
        boolean soundVisible = false;
        boolean miscVisible = false;
        // Option ids are not in row order. Here 0 is the tone row, 18 is tone mode and 2 is video,
        // and video counts toward misc rather than sound.
        if (AppSettings.isOptionSupported(0)) {
            soundVisible = true;
        } else {
            this.toneLayout.setVisibility(View.GONE);
        }
        boolean shouldShow = AppSettings.isOptionSupported(18);
        if (shouldShow) {
            soundVisible = true;
        } else {
            this.toneModeLayout.setVisibility(View.GONE);
        }
        // Video adjustment is the only low-numbered option that counts toward the misc section.
        boolean videoVisible = AppSettings.isOptionSupported(2);
        if (videoVisible) {
            miscVisible = true;
        } else {
            this.videoLayout.setVisibility(View.GONE);
        }
        boolean adaptiveDrcVisible = AppSettings.isOptionSupported(3);
        if (adaptiveDrcVisible) {
            soundVisible = true;
        } else {
            this.adaptiveDrcLayout.setVisibility(View.GONE);
        }
        boolean pureDirectVisible = AppSettings.isOptionSupported(6);
        if (pureDirectVisible) {
            soundVisible = true;
        } else {
            this.pureDirectLayout.setVisibility(View.GONE);
        }
        boolean dialogLiftVisible = AppSettings.isOptionSupported(1);
        if (dialogLiftVisible) {
            soundVisible = true;
        } else {
            this.dialogLiftLayout.setVisibility(View.GONE);
        }
        boolean dtsDialogueVisible = AppSettings.isOptionSupported(19);
        if (dtsDialogueVisible) {
            soundVisible = true;
        } else {
            this.dtsDialogueLayout.setVisibility(View.GONE);
        }
        // With balance supported but tone (option 0) unsupported, the divider is hidden while
        // balance still marks the sound section visible. With both supported, the divider is
        // shown.
        boolean balanceVisible = AppSettings.isOptionSupported(20);
        if (balanceVisible) {
            if (AppSettings.isOptionSupported(0)) {
                this.balanceDividerView.setVisibility(View.VISIBLE);
            } else {
                View balanceDivider = this.balanceDividerView;
                balanceDivider.setVisibility(View.GONE);
            }
            soundVisible = true;
        } else {
            this.balanceLayout.setVisibility(View.GONE);
        }
        boolean shouldShow5 = AppSettings.isOptionSupported(5);
        if (shouldShow5) {
            soundVisible = true;
        } else {
            this.enhancerLayout.setVisibility(View.GONE);
        }
        boolean shouldShow6 = AppSettings.isOptionSupported(4);
        if (shouldShow6) {
            soundVisible = true;
        } else {
            this.cinemaDspLayout.setVisibility(View.GONE);
        }
        boolean subwooferVisible = AppSettings.isOptionSupported(7);
        if (subwooferVisible) {
            soundVisible = true;
        } else {
            this.subwooferLayout.setVisibility(View.GONE);
        }
        boolean shouldShow8 = AppSettings.isOptionSupported(8);
        if (shouldShow8) {
            soundVisible = true;
        } else {
            this.directLayout.setVisibility(View.GONE);
        }
        boolean dialogLevelVisible = AppSettings.isOptionSupported(9);
        if (dialogLevelVisible) {
            soundVisible = true;
        } else {
            this.dialogLevelLayout.setVisibility(View.GONE);
        }
        boolean shouldShow10 = AppSettings.isOptionSupported(15);
        if (shouldShow10) {
            soundVisible = true;
        } else {
            this.ypaoVolumeLayout.setVisibility(View.GONE);
        }
        boolean shouldShow11 = AppSettings.isOptionSupported(16);
        if (shouldShow11) {
            soundVisible = true;
        } else {
            this.extraBassLayout.setVisibility(View.GONE);
        }
        // Sleep, contents display, firmware, party, HDMI outputs and remote all count toward misc.
        boolean shouldShow12 = AppSettings.isOptionSupported(10);
        if (shouldShow12) {
            miscVisible = true;
        } else {
            this.sleepLayout.setVisibility(View.GONE);
        }
        boolean shouldShow13 = AppSettings.isOptionSupported(17);
        if (shouldShow13) {
            miscVisible = true;
        } else {
            this.contentsDisplayLayout.setVisibility(View.GONE);
        }
        // The firmware row gets a placeholder state here. updateViews() below then writes the real
        // state, so the order of these two steps matters.
        boolean shouldShow14 = AppSettings.isOptionSupported(11);
        if (shouldShow14) {
            this.firmwareStateText.setText(R.string.text_firmware_update_invalid);
            this.firmwareDescText.setText("");
            miscVisible = true;
        } else {
            this.firmwareLayout.setVisibility(View.GONE);
        }
        // The party row needs both option 12 and zone 0. In any other zone it is hidden even when
        // supported, and it does not count toward misc.
        boolean shouldShow15 = AppSettings.isOptionSupported(12);
        if (!shouldShow15 || AppSettings.getCurrentZone() != 0) {
            this.partyLayout.setVisibility(View.GONE);
        }
        else
        {
            miscVisible = true;
        }
        boolean shouldShow16 = AppSettings.isOptionSupported(13);
        if (shouldShow16) {
            miscVisible = true;
        } else {
            this.hdmiOut1Layout.setVisibility(View.GONE);
        }
        boolean shouldShow17 = AppSettings.isOptionSupported(14);
        if (shouldShow17) {
            miscVisible = true;
        } else {
            this.hdmiOut2Layout.setVisibility(View.GONE);
        }
        boolean shouldShow18 = AppSettings.isOptionSupported(21);
        if (shouldShow18) {
            miscVisible = true;
        } else {
            this.hdmiOut3Layout.setVisibility(View.GONE);
        }
        // The remote row is driven by isRemoteAvailable() instead of an option id.
        boolean shouldShow19 = AppSettings.isRemoteAvailable();
        if (!shouldShow19) {
            this.remoteLayout.setVisibility(View.GONE);
        } else {
            miscVisible = true;
        }

        // Unlike single rows, sections are set both ways. For example, if every sound row is
        // unsupported, the sound container goes GONE, and it can come back on a later resume.
        if (soundVisible) {
            this.soundLayout.setVisibility(View.VISIBLE);
        } else {
            this.soundLayout.setVisibility(View.GONE);
        }

        if (miscVisible) {
            this.miscLayout.setVisibility(View.VISIBLE);
        } else {
            this.miscLayout.setVisibility(View.GONE);
        }

        // The account row needs Main's dmcController to exist and report ready. Because this is
        // checked on each resume, the row can appear or vanish between visits.
        if (((Main) getActivity()).dmcController != null && ((Main) getActivity()).dmcController.isReady()) {
            this.accountLayout.setVisibility(View.VISIBLE);
        } else {
            this.accountLayout.setVisibility(View.GONE);
        }

        // Generation 11 and above shows the user manual row. updateViews() uses the same threshold
        // to leave the firmware description blank.
        if (AppSettings.getYncGeneration() >= 11) {
            this.userManualLayout.setVisibility(View.VISIBLE);
        } else {
            this.userManualLayout.setVisibility(View.GONE);
        }
        AppSettings.getCurrentZone();

        // Called after the visibility pass. updateViews() checks option support again, so it does
        // not fill values into rows that were just hidden.
        this.updateViews();

        // A status refresh is requested only when AppSettings reports one pending.
        if (AppSettings.isPendingRefresh()) AppSettings.refreshStatus();

        AppSettings.addListener(2);
    }

    /**
     * Runs when the page is left. It resets the nav highlight and unregisters screen 2, matching
     * onResume(). Outside demo mode it then reports the recorded option changes.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // Index for the de-duplication loop below.
        int i = 0;
        this.setOptionHighlight(false);
        // This number must match the one registered in onResume().
        AppSettings.disableFlag(2);
        // In demo mode the recorded names are dropped without reporting, although the list is
        // still emptied at the end.
        if (!AppSettings.isDemoMode()) {
            if (this.pendingEvents.length() > 0) {
                // Every name was appended with a leading comma. Dropping the first character turns
                // ",ToneBass,DTS" into "ToneBass,DTS".
                this.pendingEvents = this.pendingEvents.substring(1);
                // No comma left means exactly one name, which is tracked as it is. With a comma
                // there are at least two names, which may include repeats.
                if (this.pendingEvents.indexOf(",") != -1) {
                    // Report each changed option once
                    String[] strArr = this.pendingEvents.split(",");
                    // Sorting puts equal names next to each other, so comparing with the previous
                    // name is enough. For example, "ToneBass,DTS,ToneBass" sorts to DTS, ToneBass,
                    // ToneBass, and only DTS and ToneBass are tracked.
                    Arrays.sort(strArr);
                    String str = "";
                    while (i < strArr.length) {
                        String str2 = strArr[i];
                        if (!str.equals(str2)) {
                            this.presetStore.trackOption(str2);
                            str = str2;
                        }
                        i++;
                    }
                } else {
                    this.presetStore.trackOption(this.pendingEvents);
                }
            }
        }
        // Cleared in every case, demo mode included, so the next visit starts from an empty list.
        this.pendingEvents = "";
    }

    /**
     * Clears the view tree under rootView. Views found in onCreateView() are not looked up again afterwards.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(this.rootView);
    }

    /**
     * Inflates page_option without attaching it to the container. -1 for both sizes is
     * MATCH_PARENT, so the page fills its parent. All rows start in their layout state, and onResume()
     * hides the unsupported ones.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.page_option, container, false);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.rootView.setBackgroundColor(getResources().getColor(R.color.menu_background));

        // The shutter uses a touch listener rather than a click listener, so onTouch() reacts on
        // the press itself.
        this.shutterButtonView = this.rootView.findViewById(R.id.btn_fragment_shutter);
        this.shutterButtonView.setOnTouchListener(this);

        // A new tracker is built each time the view is created, using the hosting activity.
        this.presetStore = new AnalyticsTracker(getActivity());
        this.toneLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_tone);
        this.adaptiveDrcLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_adaptive_drc);
        this.pureDirectLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_pure_direct);
        this.dialogLiftLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_dialog_lift);
        this.cinemaDspLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_cinema_dsp_3d);
        this.enhancerLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_enhancer);
        this.subwooferLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_subwoofer_trim);
        this.videoLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_video_adjustment);
        this.directLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_direct);
        this.dialogLevelLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_dialog_level);
        this.sleepLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_sleep);
        this.firmwareLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_firmware_update);
        this.partyLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_party);
        this.hdmiOut1Layout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_hdmi_out1);
        this.hdmiOut2Layout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_hdmi_out2);
        this.hdmiOut3Layout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_hdmi_out3);
        this.ypaoVolumeLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_ypao_volume);
        this.extraBassLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_extra_bass);
        this.soundLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_sound);
        this.miscLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_misc);
        this.remoteLayout = (FrameLayout) this.rootView.findViewById(R.id.layout_option_remote);
        this.hdmiOut1Label = (TextView) this.rootView.findViewById(R.id.text_option_hdmi_out1);
        this.hdmiOut2Label = (TextView) this.rootView.findViewById(R.id.text_option_hdmi_out2);
        this.hdmiOut3Label = (TextView) this.rootView.findViewById(R.id.text_option_hdmi_out3);
        // Bass and treble steps share one onClick() handler and are told apart by view id.
        this.bassPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_bass_plus);
        this.bassMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_bass_minus);

        this.treblePlusButton = (Button) this.rootView.findViewById(R.id.btn_option_treble_plus);
        this.trebleMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_treble_minus);

        this.trebleText = (TextView) this.rootView.findViewById(R.id.text_option_treble);
        this.bassText = (TextView) this.rootView.findViewById(R.id.text_option_bass);
        this.bassPlusButton.setOnClickListener(this);
        this.bassMinusButton.setOnClickListener(this);
        this.treblePlusButton.setOnClickListener(this);
        this.trebleMinusButton.setOnClickListener(this);
        // Video adjustment shows the raw value with no decimal formatting, as updateViews() does
        // below.
        this.videoPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_video_plus);
        this.videoMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_video_minus);
        this.videoValueText = (TextView) this.rootView.findViewById(R.id.text_option_video);
        this.videoPlusButton.setOnClickListener(this);

        this.videoMinusButton.setOnClickListener(this);
        // Toggles use click listeners too. onClick() reads their new checked state instead of
        // tracking it in a separate field.
        this.adaptiveDrcToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_adaptive_drc);
        this.adaptiveDrcToggle.setOnClickListener(this);

        this.pureDirectToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_pure_direct);
        this.pureDirectToggle.setOnClickListener(this);

        this.dialogPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_dialog_plus);
        this.dialogMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_dialog_minus);
        this.dialogValueText = (TextView) this.rootView.findViewById(R.id.text_option_dialog);
        this.dialogPlusButton.setOnClickListener(this);
        this.dialogMinusButton.setOnClickListener(this);
        this.enhancerToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_enhancer);
        this.enhancerToggle.setOnClickListener(this);

        this.cinemaDspToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_cinema_dsp);
        this.cinemaDspToggle.setOnClickListener(this);

        this.subwooferPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_subwoofer_trim_plus);
        this.subwooferMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_subwoofer_trim_minus);
        this.subwooferValueText = (TextView) this.rootView.findViewById(R.id.text_option_subwoofer_trim_value);
        this.subwooferPlusButton.setOnClickListener(this);
        this.subwooferMinusButton.setOnClickListener(this);
        this.directToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_direct);
        this.directToggle.setOnClickListener(this);

        this.dialogLevelPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_dialog_level_plus);
        this.dialogLevelMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_dialog_level_minus);
        this.dialogLevelValueText = (TextView) this.rootView.findViewById(R.id.text_option_dialog_level_value);
        this.dialogLevelPlusButton.setOnClickListener(this);
        this.dialogLevelMinusButton.setOnClickListener(this);
        // Only the plus button is wired for sleep. Stepping past the last value wraps, so there is
        // no minus control.
        this.sleepPlusButton = (Button) this.rootView.findViewById(R.id.btn_option_sleep_timer_plus);
        this.sleepTimerText = (TextView) this.rootView.findViewById(R.id.text_option_sleep_timer);
        this.sleepPlusButton.setOnClickListener(this);
        // The firmware texts get no listener. They only display the state that updateViews() sets.
        this.firmwareStateText = (TextView) this.rootView.findViewById(R.id.text_option_firmware_update_state);
        this.firmwareDescText = (TextView) this.rootView.findViewById(R.id.text_option_firmware_update_desc);
        this.partyToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_party);
        this.partyToggle.setOnClickListener(this);
        this.hdmiOut1Toggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_hdmi_out1);
        this.hdmiOut1Toggle.setOnClickListener(this);

        this.hdmiOut2Toggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_hdmi_out2);
        this.hdmiOut2Toggle.setOnClickListener(this);
        this.hdmiOut3Toggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_hdmi_out3);
        this.hdmiOut3Toggle.setOnClickListener(this);
        this.ypaoVolumeToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_ypao_volume);
        this.ypaoVolumeToggle.setOnClickListener(this);
        this.extraBassToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_extra_bass);
        this.extraBassToggle.setOnClickListener(this);

        // Opens the remote dialog from onClick(). Its row visibility is decided separately in
        // onResume().
        this.remoteButton = (Button) this.rootView.findViewById(R.id.btn_option_remote);
        this.remoteButton.setOnClickListener(this);
        this.contentsDisplayLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_contents_display);
        this.contentsDisplayToggle = (ToggleButton) this.rootView.findViewById(R.id.toggleBtn_option_contents_display);
        this.contentsDisplayToggle.setOnClickListener(this);

        // Tone mode controls. The texts found here are recoloured, never edited, by updateViews().
        this.toneModeLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_tone_mode);
        this.toneModeButton = (Button) this.rootView.findViewById(R.id.btn_tone_mode);
        this.toneModeText = (TextView) this.rootView.findViewById(R.id.text_tone_mode);
        this.toneModeButton.setOnClickListener(this);
        this.toneTrebleText = (TextView) this.rootView.findViewById(R.id.text_tone_treble);
        this.toneTrebleDbText = (TextView) this.rootView.findViewById(R.id.text_tone_treble_db);
        this.toneBassText = (TextView) this.rootView.findViewById(R.id.text_tone_bass);
        this.toneBassDbText = (TextView) this.rootView.findViewById(R.id.text_tone_bass_db);

        // The icons are fetched only so updateViews() can tint them to match the enabled state of
        // the tone buttons.
        this.trebleMinusIcon = (ImageView) this.rootView.findViewById(R.id.image_option_treble_minus);
        this.treblePlusIcon = (ImageView) this.rootView.findViewById(R.id.image_option_treble_plus);
        this.bassMinusIcon = (ImageView) this.rootView.findViewById(R.id.image_option_bass_minus);

        this.bassPlusIcon = (ImageView) this.rootView.findViewById(R.id.image_option_bass_plus);
        // DTS dialogue and balance rows follow the same plus/minus pattern as dialog lift.
        this.dtsDialogueLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_dts_dialogue_control);
        this.dtsDialoguePlusButton = (Button) this.rootView.findViewById(R.id.btn_option_dts_dialogue_control_plus);
        this.dtsDialogueMinusButton = (Button) this.rootView.findViewById(R.id.btn_option_dts_dialogue_control_minus);
        this.dtsDialogueValueText = (TextView) this.rootView.findViewById(R.id.text_option_dts_dialogue_control_value);
        this.dtsDialoguePlusButton.setOnClickListener(this);
        this.dtsDialogueMinusButton.setOnClickListener(this);
        this.balanceLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_option_balance);
        this.balanceRightButton = (Button) this.rootView.findViewById(R.id.btn_option_balance_right);
        this.balanceLeftButton = (Button) this.rootView.findViewById(R.id.btn_option_balance_left);
        this.balanceValueText = (TextView) this.rootView.findViewById(R.id.text_option_balance_value);
        this.balanceRightButton.setOnClickListener(this);
        this.balanceLeftButton.setOnClickListener(this);
        this.balanceDividerView = this.rootView.findViewById(R.id.view_option_balance_divider);
        // The account and user manual buttons open a dialog or start a download instead of
        // changing a receiver setting.
        this.accountLayout = this.rootView.findViewById(R.id.layout_option_account);
        this.accountButton = (Button) this.rootView.findViewById(R.id.btn_option_account);
        this.accountButton.setOnClickListener(this);

        this.userManualLayout = this.rootView.findViewById(R.id.layout_option_user_manual);
        this.userManualButton = (Button) this.rootView.findViewById(R.id.btn_option_user_manual);
        this.userManualButton.setOnClickListener(this);
        // The inflater was called with attachToRoot false, so the returned tree is attached by the
        // fragment framework, not here.
        return this.rootView;
    }

    /**
     * Updates only rows whose option is supported, using the same option ids onResume() uses to hide
     * rows. Most blocks check their views for null, so calls made before the views exist skip
     * those rows.
     */
    public final void updateViews() {
        // Bass and treble values go through StringUtils.toLocalDecimal, unlike video and dialog,
        // which are shown as plain integers.
        if (AppSettings.isOptionSupported(0)) {
            String bassValue = String.valueOf(AppSettings.getToneBass());
            String trebleValue = String.valueOf(AppSettings.getToneTreble());
            if (this.bassText != null) {
                this.bassText.setText(StringUtils.toLocalDecimal(bassValue));
            }
            if (this.trebleText != null) {
                this.trebleText.setText(StringUtils.toLocalDecimal(trebleValue));
            }
        }

        // Video shows String.valueOf() of the stored value with no further formatting.
        boolean isVisible = AppSettings.isOptionSupported(2);
        if (isVisible && this.videoValueText != null) {
            String video = String.valueOf(AppSettings.getVideoAdjustment());
            this.videoValueText.setText(video);
        }

        // Dialog lift, DTS dialogue and dialog level are cast to int before display, so any
        // fractional part of the stored value is not shown.
        boolean dialogVisible = AppSettings.isOptionSupported(1);
        if (dialogVisible) {
            String.valueOf(AppSettings.getDialogLift());
            if (this.dialogValueText != null) {
                int intValue = (int) AppSettings.getDialogLift();
                String str4 = String.valueOf(intValue);
                this.dialogValueText.setText(str4);
            }
        }

        boolean dtsDialogueVisible = AppSettings.isOptionSupported(19);
        if (dtsDialogueVisible) {
            String.valueOf(AppSettings.getDtsDialogueControl());
            if (this.dtsDialogueValueText != null) {
                int intValue = (int) AppSettings.getDtsDialogueControl();
                String str4 = String.valueOf(intValue);
                this.dtsDialogueValueText.setText(str4);
            }
        }

        boolean adaptiveDrcVisible = AppSettings.isOptionSupported(3);
        if (adaptiveDrcVisible && this.adaptiveDrcToggle != null) {
            boolean state = AppSettings.isAdaptiveDrc();
            this.adaptiveDrcToggle.setChecked(state);
        }

        boolean cinemaDspVisible = AppSettings.isOptionSupported(4);
        if (cinemaDspVisible && this.cinemaDspToggle != null) {
            boolean dspState = AppSettings.isCinemaDsp3d();
            this.cinemaDspToggle.setChecked(dspState);
        }

        boolean enhancerVisible = AppSettings.isOptionSupported(5);
        if (enhancerVisible && this.enhancerToggle != null) {
            boolean enhancerState = AppSettings.isEnhancer();
            this.enhancerToggle.setChecked(enhancerState);
        }

        boolean pureDirectVisible = AppSettings.isOptionSupported(6);
        if (pureDirectVisible && this.pureDirectToggle != null) {
            boolean pureDirectState = AppSettings.isPureDirect();
            this.pureDirectToggle.setChecked(pureDirectState);
        }

        boolean directVisible = AppSettings.isOptionSupported(8);
        if (directVisible && this.directToggle != null) {
            boolean directState = AppSettings.isDirect();
            this.directToggle.setChecked(directState);
        }

        boolean dialogLevelVisible = AppSettings.isOptionSupported(9);
        if (dialogLevelVisible) {
            String.valueOf(AppSettings.getDialogLevel());
            if (this.dialogLevelValueText != null) {
                int intValue = (int) AppSettings.getDialogLevel();
                String str4 = String.valueOf(intValue);
                this.dialogLevelValueText.setText(str4);
            }
        }

        boolean subwooferVisible = AppSettings.isOptionSupported(7);
        if (subwooferVisible) {
            String valueOf = String.valueOf(AppSettings.getSubwooferTrim());
            if (this.subwooferValueText != null) {
                this.subwooferValueText.setText(StringUtils.toLocalDecimal(valueOf));
            }
        }

        // The sleep name is mapped to a string resource. A result of 0 means no mapping exists, so
        // the raw name is shown instead.
        boolean sleepVisible = AppSettings.isOptionSupported(10);
        if (sleepVisible) {
            String sleepTimerName = AppSettings.getSleepName();
            int sleepResId = DisplayLookup.getTextResource(sleepTimerName);
            if (this.sleepTimerText != null) {
                if (sleepResId != 0) {
                    this.sleepTimerText.setText(sleepResId);
                } else {
                    this.sleepTimerText.setText(sleepTimerName);
                }
            }
        }

        // The firmware state text and description are written together. A row missing either view
        // is skipped entirely.
        boolean firmwareVisible = AppSettings.isOptionSupported(11);
        if (firmwareVisible) {
            boolean updateValid = AppSettings.isFirmwareUpdateAvailable();
            if (this.firmwareStateText != null && this.firmwareDescText != null) {
                if (updateValid) {
                    this.firmwareStateText.setText(R.string.text_firmware_update_valid);
                    // A description appears only when the inherited remote is set and the device
                    // generation is below 11. A model name with a recognised prefix picks the
                    // alternative wording, and in every other case the description is blank.
                    if (this.remote != null && AppSettings.getYncGeneration() < 11) {
                        String model = AppSettings.getCurrentDevice().getModelName();
                        if (model != null && DisplayLookup.isSupportedModelPrefix(model)) {
                            this.firmwareDescText.setText(R.string.text_firmware_update_description_473);
                        } else {
                            this.firmwareDescText.setText(R.string.text_firmware_update_description);
                        }
                    } else {
                        this.firmwareDescText.setText("");
                    }
                } else {
                    this.firmwareStateText.setText(R.string.text_firmware_update_invalid);
                    this.firmwareDescText.setText("");
                }
            }
        }

        // The party toggle is refreshed whenever option 12 is supported, even in zones where
        // onResume() has hidden its row.
        boolean partyVisible = AppSettings.isOptionSupported(12);
        if (partyVisible && this.partyToggle != null) {
            this.partyToggle.setChecked(AppSettings.isPartyModeOn());
        }

        // Each HDMI output has three states. ON and OFF both use a fully opaque, clickable look
        // and differ only in checked state. UNAVAILABLE uses a dimmer, unclickable look. Any other
        // value leaves the previous look in place.
        boolean hdmiOut1Visible = AppSettings.isOptionSupported(13);
        if (hdmiOut1Visible) {
            if (this.hdmiOut1Toggle != null) {
                int hdmiOut1 = AppSettings.getHdmiOut1();
                if (hdmiOut1 == Codes.STATE_ON.intValue()) {
                    this.hdmiOut1Toggle.setChecked(true);
                    this.hdmiOut1Toggle.getBackground().setAlpha(255);
                    this.hdmiOut1Label.setTextColor(-1);
                    this.hdmiOut1Toggle.setTextColor(-1);
                    this.hdmiOut1Toggle.setClickable(true);
                } else if (hdmiOut1 == Codes.STATE_OFF.intValue()) {
                    this.hdmiOut1Toggle.setChecked(false);
                    this.hdmiOut1Toggle.getBackground().setAlpha(255);
                    this.hdmiOut1Label.setTextColor(-1);
                    this.hdmiOut1Toggle.setTextColor(-1);
                    this.hdmiOut1Toggle.setClickable(true);
                } else if (hdmiOut1 == Codes.STATE_UNAVAILABLE.intValue()) {
                    this.hdmiOut1Toggle.setChecked(false);
                    // An alpha of 128 out of 255 draws the background at about half opacity.
                    // setClickable(false) below then stops taps from reaching onClick().
                    this.hdmiOut1Toggle.getBackground().setAlpha(128);
                    this.hdmiOut1Label.setTextColor(-12303292);
                    this.hdmiOut1Toggle.setTextColor(-12303292);
                    this.hdmiOut1Toggle.setClickable(false);
                }
            }
        }

        boolean hdmiOut2Visible = AppSettings.isOptionSupported(14);
        if (hdmiOut2Visible) {
            if (this.hdmiOut2Toggle != null) {
                int hdmiOut2 = AppSettings.getHdmiOut2();
                if (hdmiOut2 == Codes.STATE_ON.intValue()) {
                    this.hdmiOut2Toggle.setChecked(true);
                    this.hdmiOut2Toggle.getBackground().setAlpha(255);
                    this.hdmiOut2Label.setTextColor(-1);
                    this.hdmiOut2Toggle.setTextColor(-1);
                    this.hdmiOut2Toggle.setClickable(true);
                } else if (hdmiOut2 == Codes.STATE_OFF.intValue()) {
                    this.hdmiOut2Toggle.setChecked(false);
                    this.hdmiOut2Toggle.getBackground().setAlpha(255);
                    this.hdmiOut2Label.setTextColor(-1);
                    this.hdmiOut2Toggle.setTextColor(-1);
                    this.hdmiOut2Toggle.setClickable(true);
                } else if (hdmiOut2 == Codes.STATE_UNAVAILABLE.intValue()) {
                    this.hdmiOut2Toggle.setChecked(false);
                    this.hdmiOut2Toggle.getBackground().setAlpha(128);
                    this.hdmiOut2Label.setTextColor(-12303292);
                    this.hdmiOut2Toggle.setTextColor(-12303292);
                    this.hdmiOut2Toggle.setClickable(false);
                }
            }
        }

        boolean hdmiOut3Visible = AppSettings.isOptionSupported(21);
        if (hdmiOut3Visible) {
            if (this.hdmiOut3Toggle != null) {
                int hdmiOut3 = AppSettings.getHdmiOut3();
                if (hdmiOut3 == Codes.STATE_ON.intValue()) {
                    this.hdmiOut3Toggle.setChecked(true);
                    this.hdmiOut3Toggle.getBackground().setAlpha(255);
                    this.hdmiOut3Label.setTextColor(-1);
                    this.hdmiOut3Toggle.setTextColor(-1);
                    this.hdmiOut3Toggle.setClickable(true);
                } else if (hdmiOut3 == Codes.STATE_OFF.intValue()) {
                    this.hdmiOut3Toggle.setChecked(false);
                    this.hdmiOut3Toggle.getBackground().setAlpha(255);
                    this.hdmiOut3Label.setTextColor(-1);
                    this.hdmiOut3Toggle.setTextColor(-1);
                    this.hdmiOut3Toggle.setClickable(true);
                } else if (hdmiOut3 == Codes.STATE_UNAVAILABLE.intValue()) {
                    this.hdmiOut3Toggle.setChecked(false);
                    this.hdmiOut3Toggle.getBackground().setAlpha(128);
                    this.hdmiOut3Label.setTextColor(-12303292);
                    this.hdmiOut3Toggle.setTextColor(-12303292);
                    this.hdmiOut3Toggle.setClickable(false);
                }
            }
        }

        boolean ypaoVisible = AppSettings.isOptionSupported(15);
        if (ypaoVisible && this.ypaoVolumeToggle != null) {
            boolean ypaoState = AppSettings.isYpaoVolume();
            this.ypaoVolumeToggle.setChecked(ypaoState);
        }

        boolean bassBoostVisible = AppSettings.isOptionSupported(16);
        if (bassBoostVisible && this.extraBassToggle != null) {
            boolean bassBoostState = AppSettings.isExtraBass();
            this.extraBassToggle.setChecked(bassBoostState);
        }

        boolean contentsVisible = AppSettings.isOptionSupported(17);
        if (contentsVisible && this.contentsDisplayToggle != null) {
            boolean contentsState = AppSettings.isContentsDisplay();
            this.contentsDisplayToggle.setChecked(contentsState);
        }

        // This block uses the tone views without null checks, so it relies on onCreateView()
        // having run whenever option 18 is supported. Manual enables the bass and treble controls.
        // Auto and bypass disable them and grey them out, and differ only in the button label.
        boolean toneVisible = AppSettings.isOptionSupported(18);
        if (toneVisible) {
            int toneState = AppSettings.getToneMode();
            if (toneState == Codes.TONE_MANUAL.intValue()) {
                this.toneModeButton.setText(R.string.text_option_mode_manual);
                this.bassPlusButton.setEnabled(true);
                this.bassPlusButton.setTextColor(-1);
                this.bassMinusButton.setEnabled(true);
                this.bassMinusButton.setTextColor(-1);
                this.treblePlusButton.setEnabled(true);
                this.treblePlusButton.setTextColor(-1);
                this.trebleMinusButton.setEnabled(true);
                this.trebleMinusButton.setTextColor(-1);
                this.bassText.setTextColor(-1);
                this.trebleText.setTextColor(-1);
                this.toneTrebleText.setTextColor(-1);
                this.toneTrebleDbText.setTextColor(-1);
                this.toneBassText.setTextColor(-1);
                this.toneBassDbText.setTextColor(-1);
                this.trebleMinusIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                this.treblePlusIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                this.bassMinusIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                this.bassPlusIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            } else if (toneState == Codes.TONE_AUTO.intValue()) {
                this.toneModeButton.setText(R.string.text_option_mode_auto);
                this.bassPlusButton.setEnabled(false);
                this.bassPlusButton.setTextColor(-7829368);
                this.bassMinusButton.setEnabled(false);
                this.bassMinusButton.setTextColor(-7829368);
                this.treblePlusButton.setEnabled(false);
                this.treblePlusButton.setTextColor(-7829368);
                this.trebleMinusButton.setEnabled(false);
                this.trebleMinusButton.setTextColor(-7829368);
                this.bassText.setTextColor(-7829368);
                this.trebleText.setTextColor(-7829368);
                this.toneTrebleText.setTextColor(-7829368);
                this.toneTrebleDbText.setTextColor(-7829368);
                this.toneBassText.setTextColor(-7829368);
                this.toneBassDbText.setTextColor(-7829368);
                this.trebleMinusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.treblePlusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.bassMinusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.bassPlusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
            } else if (toneState == Codes.TONE_BYPASS.intValue()) {
                this.toneModeButton.setText(R.string.text_option_mode_bypass);
                this.bassPlusButton.setEnabled(false);
                this.bassPlusButton.setTextColor(-7829368);
                this.bassMinusButton.setEnabled(false);
                this.bassMinusButton.setTextColor(-7829368);
                this.treblePlusButton.setEnabled(false);
                this.treblePlusButton.setTextColor(-7829368);
                this.trebleMinusButton.setEnabled(false);
                this.trebleMinusButton.setTextColor(-7829368);
                this.bassText.setTextColor(-7829368);
                this.trebleText.setTextColor(-7829368);
                this.toneTrebleText.setTextColor(-7829368);
                this.toneTrebleDbText.setTextColor(-7829368);
                this.toneBassText.setTextColor(-7829368);
                this.toneBassDbText.setTextColor(-7829368);
                this.trebleMinusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.treblePlusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.bassMinusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
                this.bassPlusIcon.setColorFilter(-7829368, PorterDuff.Mode.SRC_IN);
            }
        }

        // The balance label puts a side name before the magnitude. For example, -3 becomes the
        // text_left string plus " 3", 5 becomes the text_right string plus " 5", and 0 is shown as
        // "0".
        boolean balanceVisible = AppSettings.isOptionSupported(20);
        if (balanceVisible) {
            int balance = (int) AppSettings.getBalance();
            String balanceLabel;
            if (balance < 0) {
                balanceLabel = new StringBuilder().append(getString(R.string.text_left)).append(" ").append(String.valueOf(Math.abs(balance))).toString();
            } else if (balance > 0) {
                balanceLabel = new StringBuilder().append(getString(R.string.text_right)).append(" ").append(String.valueOf(Math.abs(balance))).toString();
            } else {
                balanceLabel = String.valueOf(balance);
            }
            if (this.balanceValueText != null) {
                this.balanceValueText.setText(StringUtils.toLocalDecimal(balanceLabel));
            }
        }
    }

    /**
     * Dispatches by view id, and every path ends the call. Step and toggle cases change the
     * setting first. Outside demo mode they then append ",Name" to pendingEvents and return. In
     * demo mode they break out to the final return, so nothing is recorded.
     */
    @Override
    public final void onClick(View view)
    {
        int i = view.getId();
        // Checked before the switch. A click on the shutter opens menu fragment 4, just as a touch
        // does in onTouch().
        if (i == R.id.btn_fragment_shutter) {
            ((Main)getActivity()).showMenuFragment(4);
            return;
        }

        switch (view.getId())
        {
            case R.id.btn_option_bass_minus:
                // changeTone() takes the channel first (0 bass, 1 treble) and the direction second
                // (0 plus, 1 minus), as the four tone button cases show. The other change methods
                // use the same 0 plus, 1 minus direction.
                AppSettings.changeTone(0, 1);
                if (!AppSettings.isDemoMode())
                {
                    this.pendingEvents += ",ToneBass";
                    return;
                }
                break;
            case R.id.btn_tone_mode:
                ((Main) getActivity()).optionsSummary = "";
                // Cycles manual -> auto -> bypass -> manual
                if (AppSettings.getToneMode() == Codes.TONE_MANUAL.intValue()) {
                    AppSettings.setToneMode(Codes.TONE_AUTO);
                } else if (AppSettings.getToneMode() == Codes.TONE_AUTO.intValue()) {
                    AppSettings.setToneMode(Codes.TONE_BYPASS);
                } else if (AppSettings.getToneMode() == Codes.TONE_BYPASS.intValue()) {
                    AppSettings.setToneMode(Codes.TONE_MANUAL);
                }
                // The event is recorded even when the current mode matched none of the three cases
                // and nothing was changed.
                if (!AppSettings.isDemoMode()) {
                    this.pendingEvents += ",ToneMode";
                    return;
                }
                return;
            case R.id.btn_option_bass_plus:
                AppSettings.changeTone(0, 0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",ToneBass";
                return;
            case R.id.btn_option_dialog_level_minus:
                AppSettings.changeDialogLevel(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DialogLevel";
                return;
            case R.id.btn_option_dialog_level_plus:
                AppSettings.changeDialogLevel(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DialogLevel";
                return;
            case R.id.btn_option_dialog_minus:
                AppSettings.changeDialogLift(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DialogLift";
                return;
            case R.id.btn_option_dialog_plus:
                AppSettings.changeDialogLift(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DialogLift";
                return;
            case R.id.btn_option_dts_dialogue_control_plus:
                AppSettings.changeDtsDialogueControl(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DTS";
                return;
            case R.id.btn_option_dts_dialogue_control_minus:
                AppSettings.changeDtsDialogueControl(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",DTS";
                return;
            case R.id.btn_option_balance_right:
                // Balance right passes 0 and balance left passes 1. Both record the same "Balance"
                // name, so repeated taps on either side are reported once.
                AppSettings.changeBalance(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Balance";
                return;
            case R.id.btn_option_subwoofer_trim_plus:
                AppSettings.changeSubwooferTrim(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",SubWoofer";
                return;
            case R.id.btn_option_balance_left:
                AppSettings.changeBalance(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Balance";
                return;
            case R.id.btn_option_account:
                // The account dialog gets the current device's control URL and a fixed zone number
                // of 0 through its arguments bundle, whichever zone is active.
                Bundle args = new Bundle();
                args.putString("key_control_url", AppSettings.getCurrentDevice().getYxcControlUrl());
                args.putInt("key_zone_num", 0);
                AccountListFragment accountListFragment = new AccountListFragment();
                accountListFragment.setArguments(args);
                accountListFragment.show(getFragmentManager(), "AccountList");
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Account";
                return;
            case R.id.btn_option_subwoofer_trim_minus:
                AppSettings.changeSubwooferTrim(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",SubWoofer";
                return;
            case R.id.btn_option_treble_minus:
                AppSettings.changeTone(1, 1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",ToneTreble";
                return;
            case R.id.btn_option_remote:
                // Opens the remote dialog. Outside demo mode the recorded name is "Zapper", not a
                // name derived from the button id.
                new AvrRemoteDialogFragment().show(getFragmentManager(), "AVRremote");
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Zapper";
                return;
            case R.id.btn_option_sleep_timer_plus:
                // A null index skips the change, and nothing is recorded even outside demo mode.
                Integer sleepIndex = AppSettings.getSleepIndex();
                if (sleepIndex == null) {
                    break;
                }
                // Steps through five positions and wraps. For example, index 1 becomes 2, and
                // index 4 becomes (4 + 1) % 5 = 0.
                AppSettings.setSleep((sleepIndex.intValue() + 1) % 5);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Sleep";
                return;
            case R.id.btn_option_treble_plus:
                AppSettings.changeTone(1, 0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",ToneTreble";
                return;
            case R.id.btn_option_user_manual:
                // While a download runs (manualDownloader set), later taps do nothing;
                // finishLoading clears it. This button never adds an event name.
                if (this.manualDownloader == null)
                {
                    this.manualDownloader = new ManualUrlDownloader(getActivity(), new WebLinkCallback(this), AppSettings.getCurrentDevice().getModelName());
                    // The downloader receives the activity, a callback bound to this fragment and
                    // the device's model name through its constructor, so execute() is given an
                    // empty argument array.
                    this.manualDownloader.execute(new String[0]);
                    return;
                }
                // Reached only while a download is already running, and the tap is ignored.
                break;
            case R.id.btn_option_video_plus:
                AppSettings.changeVideoAdjustment(0);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",VideoPreset";
                return;
            case R.id.btn_option_video_minus:
                AppSettings.changeVideoAdjustment(1);
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",VideoPreset";
                return;
            case R.id.toggleBtn_option_adaptive_drc:
                ((Main)getActivity()).optionsSummary = "";
                // By the time the listener runs, the toggle has already switched, so isChecked()
                // is the state the user just chose.
                if (this.adaptiveDrcToggle.isChecked()) {
                    AppSettings.setAdaptiveDrc(true);
                } else {
                    AppSettings.setAdaptiveDrc(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",AdaptiveDRC";
                return;
            case R.id.toggleBtn_option_cinema_dsp:
                ((Main)getActivity()).optionsSummary = "";
                if (this.cinemaDspToggle.isChecked()) {
                    AppSettings.setCinemaDsp(true);
                } else {
                    AppSettings.setCinemaDsp(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",CinemaDSP";
                return;
            case R.id.toggleBtn_option_contents_display:
                ((Main)getActivity()).optionsSummary = "";
                if (this.contentsDisplayToggle.isChecked()) {
                    AppSettings.setContentsDisplay(true);
                } else {
                    AppSettings.setContentsDisplay(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Screen";
                return;
            case R.id.toggleBtn_option_direct:
                ((Main)getActivity()).optionsSummary = "";
                if (this.directToggle.isChecked()) {
                    AppSettings.setDirect(true);
                } else {
                    AppSettings.setDirect(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Direct";
                return;
            case R.id.toggleBtn_option_enhancer:
                ((Main)getActivity()).optionsSummary = "";
                if (this.enhancerToggle.isChecked()) {
                    AppSettings.setEnhancer(true);
                } else {
                    AppSettings.setEnhancer(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",Enhancer";
                return;
            case R.id.toggleBtn_option_extra_bass:
                ((Main)getActivity()).optionsSummary = "";
                if (this.extraBassToggle.isChecked()) {
                    AppSettings.setExtraBass(true);
                } else {
                    AppSettings.setExtraBass(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",ExtraBass";
                return;
            case R.id.toggleBtn_option_hdmi_out1:
                ((Main)getActivity()).optionsSummary = "";
                if (this.hdmiOut1Toggle.isChecked()) {
                    AppSettings.setHdmiOut1(true);
                } else {
                    AppSettings.setHdmiOut1(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",HDMIOut1";
                return;
            case R.id.toggleBtn_option_hdmi_out2:
                ((Main)getActivity()).optionsSummary = "";
                if (this.hdmiOut2Toggle.isChecked()) {
                    AppSettings.setHdmiOut2(true);
                } else {
                    AppSettings.setHdmiOut2(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",HDMIOut2";
                return;
            case R.id.toggleBtn_option_hdmi_out3:
                ((Main)getActivity()).optionsSummary = "";
                if (this.hdmiOut3Toggle.isChecked()) {
                    AppSettings.setHdmiOut3(true);
                } else {
                    AppSettings.setHdmiOut3(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",HDMIOut3";
                return;
            case R.id.toggleBtn_option_party:
                ((Main)getActivity()).optionsSummary = "";
                if (this.partyToggle.isChecked()) {
                    // Party mode goes through the inherited remote rather than AppSettings. The
                    // second argument carries the new checked state, and the first is always false
                    // here.
                    this.remote.setPartyMode(false, true);
                } else {
                    this.remote.setPartyMode(false, false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",PartyMode";
                return;
            case R.id.toggleBtn_option_pure_direct:
                ((Main)getActivity()).optionsSummary = "";
                if (this.pureDirectToggle.isChecked()) {
                    AppSettings.setPureDirect(true);
                } else {
                    AppSettings.setPureDirect(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                this.pendingEvents += ",PureDirect";
                return;
            case R.id.toggleBtn_option_ypao_volume:
                ((Main)getActivity()).optionsSummary = "";
                if (this.ypaoVolumeToggle.isChecked()) {
                    AppSettings.setYpaoVolume(true);
                } else {
                    AppSettings.setYpaoVolume(false);
                }
                if (AppSettings.isDemoMode()) {
                    break;
                }
                // The last case has no return of its own and falls through to the shared return
                // below.
                this.pendingEvents += ",YPAO";
        }


        // The single exit for every case that breaks out of the switch, which covers all demo-mode
        // taps, a null sleep index and a download already in progress.
        return;
    }

    /**
     * Opens menu fragment 4 when the shutter view is pressed. Touches on any other view return
     * false and are left to the rest of the touch handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.btn_fragment_shutter) {
            // Only action code 0 opens the menu, and returning true consumes that event. Every
            // other action on the shutter returns false, so the menu is opened once per touch
            // sequence.
            if (event.getAction() == 0) {
                ((Main) getActivity()).showMenuFragment(4);
                return true;
            }
            return false;
        }
        return false;
    }

}
