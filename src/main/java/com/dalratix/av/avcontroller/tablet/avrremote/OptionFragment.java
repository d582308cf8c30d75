/*
 * Drives the tablet's slide-in options panel: it shows the receiver's sound and miscellaneous
 * settings, sends the user's changes to the shared AppSettings state, and reports which controls
 * were used. onCreateView inflates the panel, sizes it for the screen and wires every control to
 * onClick. onResume hides the rows whose option AppSettings reports unsupported, then registers
 * for setting updates. onSettingChanged is throttled to one redraw per 500 ms, skips redraws when
 * a key built from all supported values has not changed, and rewrites the widgets from
 * AppSettings. onClick appends an operation name to pendingOperations, and onPause reports each
 * distinct name once and clears the list.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.phone.fragment.AccountListFragment;
import com.dalratix.av.avcontroller.phone.fragment.AccountManageFragment;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.manual.ManualUrlDownloader;

import java.util.Arrays;

/**
 * オプションを表示するスライドビューです。
 */
public final class OptionFragment extends BaseFragment implements View.OnClickListener,ValueChangeListener{

    /**
     * Row containers, one per option. onResume sets a row to GONE when
     * AppSettings.isOptionSupported returns false for its index, and onSettingChanged only writes
     * into rows whose index is supported.
     */
    private LinearLayout toneLayout;
    
    private LinearLayout adaptiveDrcLayout;
    
    private LinearLayout cinemaDspLayout;
    
    private LinearLayout enhancerLayout;
    
    private LinearLayout videoAdjustmentLayout;
    
    private LinearLayout firmwareUpdateLayout;
    
    private LinearLayout hdmiOut1Layout;
    
    private LinearLayout hdmiOut2Layout;
    
    private LinearLayout hdmiOut3Layout;
    
    private LinearLayout extraBassLayout;
    
    private LinearLayout contentsDisplayLayout;
    
    private LinearLayout sleepLayout;
    
    private LinearLayout ypaoVolumeLayout;
    
    private LinearLayout partyLayout;
    
    private LinearLayout dialogLiftLayout;
    
    private LinearLayout subwooferTrimLayout;
    
    private LinearLayout directLayout;
    
    private LinearLayout dialogLevelLayout;
    
    private LinearLayout pureDirectLayout;
    
    /**
     * Toggle widgets. Their click handlers read isChecked() after the platform has already flipped
     * the state and send that value, and onSettingChanged later sets them back to whatever
     * AppSettings reports.
     */
    private ToggleButton adaptiveDrcToggle;
    
    private ToggleButton cinemaDspToggle;
    
    private ToggleButton enhancerToggle;
    
    private ToggleButton pureDirectToggle;
    
    private ToggleButton directToggle;
    
    private ToggleButton ypaoToggle;
    
    private ToggleButton hdmiOut1Toggle;
    
    private ToggleButton hdmiOut2Toggle;
    
    private ToggleButton hdmiOut3Toggle;
    
    private ToggleButton extraBassToggle;
    
    private ToggleButton contentsDisplayToggle;
    
    private ToggleButton partyToggle;
    
    /**
     * Value labels rewritten by onSettingChanged. Most of them are written only when the formatted
     * text differs from what is already shown.
     */
    private TextView videoText;
    
    private TextView bassText;
    
    private TextView trebleText;
    
    private TextView dialogText;
    
    private TextView dialogLevelValueText;
    
    private TextView subwooferTrimValueText;
    
    private TextView sleepTimerText;
    
    private TextView firmwareUpdateStateText;
    
    private TextView firmwareUpdateDescText;
    
    private TextView hdmiOut1Text;
    
    private TextView hdmiOut2Text;
    
    private TextView hdmiOut3Text;
    
    /**
     * Step buttons whose clicks call an AppSettings change method, passing 0 for the plus side and
     * 1 for the minus side.
     */
    private Button videoPlusButton;
    
    private Button videoMinusButton;
    
    private Button bassPlusButton;
    
    private Button bassMinusButton;
    
    private Button treblePlusButton;
    
    private Button trebleMinusButton;
    
    private Button dialogPlusButton;
    
    private Button dialogMinusButton;
    
    private Button dialogLevelPlusButton;
    
    private Button dialogLevelMinusButton;
    
    private Button sleepTimerPlusButton;
    
    /**
     * Replaces the content of avremote_container with a new AvrRemoteFragment when clicked.
     */
    private Button remoteButton;
    
    /**
     * Opens the account list dialog, after first removing any AccountManageFragment shown in
     * list_container.
     */
    private Button accountButton;
    
    /**
     * Starts a ManualUrlDownloader, but only while no earlier download is still pending in
     * userManualTask.
     */
    private Button userManualButton;
    
    /**
     * Tone arrow icons, tinted grey or white with a SRC_IN colour filter according to the current
     * tone mode.
     */
    private ImageView trebleMinusIcon;
    
    private ImageView treblePlusIcon;
    
    private ImageView bassMinusIcon;
    
    private ImageView bassPlusIcon;
    
    /**
     * Row for the tone mode control, shown only when option index 18 is supported.
     */
    private LinearLayout toneModeLayout;
    
    /**
     * Labelled from the tone mode in onSettingChanged; a click moves the mode to the next value in
     * a fixed three-step cycle.
     */
    private Button toneModeButton;
    
    private TextView toneModeText;
    
    /**
     * Tone captions and dB labels, greyed together with the tone buttons while the tone mode
     * disables manual adjustment.
     */
    private TextView trebleToneText;
    
    private TextView trebleDbText;
    
    private TextView bassToneText;
    
    private TextView bassDbText;
    
    private LinearLayout dtsDialogueLayout;
    
    private Button dtsDialoguePlusButton;
    
    private Button dtsDialogueMinusButton;
    
    private TextView dtsDialogueValueText;
    
    /**
     * Balance row, shown only when option index 20 is supported; its divider depends on the tone
     * row as well.
     */
    private LinearLayout balanceLayout;
    
    private Button balanceRightButton;
    
    private Button balanceLeftButton;
    
    private TextView balanceValueText;
    
    /**
     * Row holding the remote button, hidden when AppSettings.isRemoteAvailable() returns false.
     */
    private FrameLayout remoteLayout;
    
    private Button subwooferTrimPlusButton;
    
    private Button subwooferTrimMinusButton;
    
    /**
     * Section containers. onResume hides a whole section when none of its rows is supported, so an
     * empty heading never appears.
     */
    private LinearLayout soundLayout;

    private LinearLayout miscLayout;

    /**
     * Account row, visible only when the hosting Tablet_Main has a presenter that reports ready.
     */
    private View accountLayout;

    /**
     * User manual row, visible only when AppSettings.getYncGeneration() is 11 or higher.
     */
    private View userManualLayout;

    /** スライドビュー */
    private View optionView;
    
    /**
     * Separator inside the balance row, shown only when the tone row is also supported.
     */
    private View balanceDivider;
    
    private LayoutInflater inflater;
    
    /**
     * Built in onCreate from gestureListener.
     */
    GestureDetector gestureDetector;
    
    /** 画面幅 */
    private int screenWidth;
    
    /**
     * 30 dp converted to pixels in onCreate, for example 60 px at density 2.
     */
    float swipeThreshold;
    
    /** オプションビュー用スクロールビュー */
    private ScrollView optionScroll;
    
    /** 最後に更新した時 */
    private long lastRefreshMillis;
    
    /** 更新用タイマー */
    private Handler handler = new Handler();
    
    /** 更新ランナブル */
    private Runnable refreshRunnable = new SelectRunnable(this);
    
    /**
     * Receives the de-duplicated operation names when onPause() runs.
     */
    private AnalyticsTracker commandHistory;
    
    /**
     * Comma-prefixed list of operation names collected from clicks, for example ",ToneBass,Sleep".
     * onPause() reports each distinct name once and then empties it.
     */
    private String pendingOperations = "";
    
    /**
     * Decides which rows and sections are visible for the current device, then subscribes to
     * updates. It runs on every resume, after onCreateView has filled the view fields.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppSettings.hasOptionMenu();
        // Each flag becomes true as soon as any supported row belongs to that section. A section
        // with no supported rows is hidden entirely further down.
        boolean soundLayoutVisible = false;
        boolean miscLayoutVisible = false;

        //Tone
        if(AppSettings.isOptionSupported(0)) {
            soundLayoutVisible = true;
        } else {
            // Rows are only ever set to GONE in these checks and never back to VISIBLE. A row
            // hidden once therefore stays hidden until onCreateView inflates a fresh layout.
            toneLayout.setVisibility(View.GONE);
        }

        //ToneMode
        if(AppSettings.isOptionSupported(18)) {
            soundLayoutVisible = true;
        } else {
            toneModeLayout.setVisibility(View.GONE);
        }
        
        //VideoAdjustment
        if(AppSettings.isOptionSupported(2)) {
            miscLayoutVisible = true;
        } else {
            videoAdjustmentLayout.setVisibility(View.GONE);
        }
        
        //DRC
        if(AppSettings.isOptionSupported(3)) {
            soundLayoutVisible = true;
        } else {
            adaptiveDrcLayout.setVisibility(View.GONE);
        }
        
        //PQC
        if(AppSettings.isOptionSupported(6)) {
            soundLayoutVisible = true;
        } else {
            pureDirectLayout.setVisibility(View.GONE);
        }
        
        //DialogLift
        if(AppSettings.isOptionSupported(1)) {
            soundLayoutVisible = true;
        } else {
            dialogLiftLayout.setVisibility(View.GONE);
        }
        
        //DtsDialogueControl
        if(AppSettings.isOptionSupported(19)) {
            soundLayoutVisible = true;
        } else {
            dtsDialogueLayout.setVisibility(View.GONE);
        }
        
        //Balance
        if(AppSettings.isOptionSupported(20)) {
            // The divider is shown only when tone (index 0) is also supported. With balance alone,
            // no separator sits above it.
            if(AppSettings.isOptionSupported(0)) {
                balanceDivider.setVisibility(View.VISIBLE);
            } else {
                balanceDivider.setVisibility(View.GONE);
            }
            soundLayoutVisible = true;
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
        
        //Enhancer
        if(AppSettings.isOptionSupported(5)) {
            soundLayoutVisible = true;
        } else {
            enhancerLayout.setVisibility(View.GONE);
        }
            
        //CinemaDSP
        if(AppSettings.isOptionSupported(4)) {
            soundLayoutVisible = true;
        } else {
            cinemaDspLayout.setVisibility(View.GONE);
        }

        //SubwooferTrim
        if(AppSettings.isOptionSupported(7)) {
            soundLayoutVisible = true;
        } else {
            subwooferTrimLayout.setVisibility(View.GONE);
        }

        //Direct
        if(AppSettings.isOptionSupported(8)) {
            soundLayoutVisible = true;
        } else {
            directLayout.setVisibility(View.GONE);
        }

        //DialogLevel
        if(AppSettings.isOptionSupported(9)) {
            soundLayoutVisible = true;
        } else {
            dialogLevelLayout.setVisibility(View.GONE);
        }
        
        //YpaoVolume
        if(AppSettings.isOptionSupported(15)) {
            soundLayoutVisible = true;
        } else {
            ypaoVolumeLayout.setVisibility(View.GONE);
        }
        
        //ExtraBass
        if(AppSettings.isOptionSupported(16)) {
            soundLayoutVisible = true;
        } else {
            extraBassLayout.setVisibility(View.GONE);
        }

        //Sleep
        if(AppSettings.isOptionSupported(10)) {
            miscLayoutVisible = true;
        } else {
            sleepLayout.setVisibility(View.GONE);
        }

        //ContentsDisplay
        if(AppSettings.isOptionSupported(17)) {
            miscLayoutVisible = true;
        } else {
            contentsDisplayLayout.setVisibility(View.GONE);
        }
        
        //FirmwareUpdate
        if(AppSettings.isOptionSupported(11)) {
            // Resets the firmware row to its "invalid" text with an empty description each time
            // the panel resumes. onSettingChanged replaces the text once the state key changes.
            firmwareUpdateStateText.setText(R.string.text_firmware_update_invalid);
            firmwareUpdateDescText.setText("");
            miscLayoutVisible = true;
        } else {
            firmwareUpdateLayout.setVisibility(View.GONE);
        }
        
        //PartyMode
        if((AppSettings.isOptionSupported(12))&&(AppSettings.getCurrentZone()==0)) {
            // Party mode needs both option support and current zone 0. In any other zone the row
            // is hidden even when the device supports it.
            miscLayoutVisible = true;
        } else {
            partyLayout.setVisibility(View.GONE);
        }
        
        //HdmiOut1
        if(AppSettings.isOptionSupported(13)) {
            miscLayoutVisible = true;
        } else {
            hdmiOut1Layout.setVisibility(View.GONE);
        }
        
        //HdmiOut2
        if(AppSettings.isOptionSupported(14)) {
            miscLayoutVisible = true;
        } else {
            hdmiOut2Layout.setVisibility(View.GONE);
        }
        
        //HdmiOut3
        if(AppSettings.isOptionSupported(21)) {
            miscLayoutVisible = true;
        } else {
            hdmiOut3Layout.setVisibility(View.GONE);
        }
        
        //Remoto
        if(!AppSettings.isRemoteAvailable()) {
            // The remote row depends on isRemoteAvailable instead of an option index, but it still
            // counts toward showing the misc section.
            remoteLayout.setVisibility(View.GONE);
        } else {
            miscLayoutVisible = true;
        }

        //If no settings are displayed to sound layout
        if(soundLayoutVisible){
            // Unlike the individual rows, the two section containers are set both ways on every
            // resume.
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            soundLayout.setVisibility(View.GONE);
        }

        //If no settings are displayed to misc layout
        if(miscLayoutVisible){
            miscLayout.setVisibility(View.VISIBLE);
        } else {
            miscLayout.setVisibility(View.GONE);
        }

        //display account menu
        if (((Tablet_Main)getActivity()).presenter != null && ((Tablet_Main)getActivity()).presenter.isReady()) {
            // The cast assumes the hosting activity is Tablet_Main. The row appears only when its
            // presenter exists and isReady() returns true.
            accountLayout.setVisibility(View.VISIBLE);
        } else {
            accountLayout.setVisibility(View.GONE);
        }

        //display user manual
        if (AppSettings.getYncGeneration() >= 11) {
            // The generation threshold of 11 also appears in onSettingChanged, where firmware
            // descriptions are shown only for generations below 11.
            userManualLayout.setVisibility(View.VISIBLE);
        } else {
            userManualLayout.setVisibility(View.GONE);
        }

        // Registers for updates before checking for a pending refresh, so the status that
        // refreshStatus fetches can reach this fragment.
        AppSettings.addListener(2);
        if (AppSettings.isPendingRefresh()) {
            AppSettings.refreshStatus();
        }
    }

    /**
     * Unsubscribes and flushes the collected analytics operations, then empties the list whether
     * or not analytics is enabled.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // onResume() calls startMonitoring(2) unconditionally, but monitoring is stopped only while
        // remote is set.
        if(remote != null){
            AppSettings.disableFlag(2);
        }
        //Log each collected operation once
        if(!AppSettings.isAnalyticsDisabled()) {
            // Example: ",ToneBass,Sleep,ToneBass" becomes "ToneBass,Sleep,ToneBass". After
            // splitting and sorting it reads [Sleep, ToneBass, ToneBass], and trackOption is
            // called for Sleep and then ToneBass.
            if (pendingOperations.length() > 0) {
                // Drops the leading comma that every append in onClick adds, so the split yields
                // no empty first element.
                pendingOperations = pendingOperations.substring(1);
                if (pendingOperations.indexOf(",") != -1) {
                    String[] operations = pendingOperations.split(",");
                    // Sorting places repeated names next to each other, so comparing each name
                    // with the previous one is enough to skip duplicates.
                    Arrays.sort(operations);
                    String lastOperation = "";
                    for (String operation : operations) {
                        // lastOperation starts empty, and no appended name is empty, so the first
                        // sorted name is always tracked.
                        if (!lastOperation.equals(operation)) {
                            commandHistory.trackOption(operation);
                        }
                        lastOperation = operation;
                    }
                } else {
                    // A single operation has no comma left after the leading one is removed, so it
                    // is tracked as is.
                    commandHistory.trackOption(pendingOperations);
                }
            }
        }
        // Cleared outside the analytics check, so names collected before analytics was disabled
        // are discarded rather than carried into the next session.
        pendingOperations = "";
    }
    
    /**
     * Releases the panel's view tree through ViewCleaner once the base class has torn the view
     * down.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(optionView);
    }

    /**
     * Inflates the panel, fixes its width, finds every widget it updates, and registers this
     * fragment as the click listener. The fields it fills are used by onResume and
     * onSettingChanged, which run later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflating with a null parent discards the root's XML layout parameters, which is why
        // explicit width and height parameters are set right after.
        optionView = inflater.inflate(R.layout.tablet_option, null);
        // Width choice: landscape uses 460 dp. Portrait uses half the screen when the screen is
        // narrower than 800 dp, otherwise 400 dp. Example at density 2 in portrait with
        // screenWidth 1200 px: 1200 is below 1600, so the panel is 600 px wide.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            optionView.setLayoutParams(new ViewGroup.LayoutParams((int)(getResources().getDisplayMetrics().density * 460), ViewGroup.LayoutParams.MATCH_PARENT));
        } else if(screenWidth>0 && screenWidth<(int)(getResources().getDisplayMetrics().density * 800)){
            // screenWidth is zero or below only if onCreate read no width; in that case this
            // branch is skipped and the 400 dp default applies.
            optionView.setLayoutParams(new ViewGroup.LayoutParams((screenWidth/2), ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            optionView.setLayoutParams(new ViewGroup.LayoutParams((int)(getResources().getDisplayMetrics().density * 400), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Black at alpha 180 of 255, so the content behind the slide view stays partly visible.
        optionView.setBackgroundColor(Color.argb(180, 0, 0, 0));

        ImageView header = (ImageView) optionView.findViewById(R.id.img_bg_slideview_header);
        // Header image alpha of 191 on the 0 to 255 scale.
        header.setAlpha(191);

        optionScroll = (ScrollView)optionView.findViewById(R.id.scrollview_option);
        // Touches on the scroll view go to scrollTouchListener, a listener built with a reference
        // to this fragment.
        optionScroll.setOnTouchListener(scrollTouchListener);

        toneLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_tone);
        adaptiveDrcLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_adaptive_drc);
        pureDirectLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_pure_direct);
        dialogLiftLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_dialog_lift);
        cinemaDspLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_cinema_dsp_3d);
        enhancerLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_enhancer);
        subwooferTrimLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_subwoofer_trim);
        videoAdjustmentLayout  = (LinearLayout)optionView.findViewById(R.id.layout_option_video_adjustment);
        directLayout  = (LinearLayout)optionView.findViewById(R.id.layout_option_direct);
        dialogLevelLayout  = (LinearLayout)optionView.findViewById(R.id.layout_option_dialog_level);
        sleepLayout  = (LinearLayout)optionView.findViewById(R.id.layout_option_sleep);
        firmwareUpdateLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_firmware_update);
        partyLayout  = (LinearLayout)optionView.findViewById(R.id.layout_option_party);
        hdmiOut1Layout = (LinearLayout)optionView.findViewById(R.id.layout_option_hdmi_out1);
        hdmiOut2Layout = (LinearLayout)optionView.findViewById(R.id.layout_option_hdmi_out2);
        hdmiOut3Layout = (LinearLayout)optionView.findViewById(R.id.layout_option_hdmi_out3);
        ypaoVolumeLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_ypao_volume);
        extraBassLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_extra_bass);
        remoteLayout = (FrameLayout)optionView.findViewById(R.id.layout_option_remote);
        hdmiOut1Text = (TextView)optionView.findViewById(R.id.text_option_hdmi_out1);
        hdmiOut2Text = (TextView)optionView.findViewById(R.id.text_option_hdmi_out2);
        hdmiOut3Text = (TextView)optionView.findViewById(R.id.text_option_hdmi_out3);
        soundLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_sound);
        miscLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_misc);
        
        //Tone
        bassPlusButton = (Button)optionView.findViewById(R.id.btn_option_bass_plus);
        // Every interactive control below uses this fragment as its listener, and onClick
        // dispatches on the view id, so each id must match a case there.
        bassMinusButton = (Button)optionView.findViewById(R.id.btn_option_bass_minus);
        treblePlusButton = (Button)optionView.findViewById(R.id.btn_option_treble_plus);
        trebleMinusButton = (Button)optionView.findViewById(R.id.btn_option_treble_minus);
        trebleText = (TextView)optionView.findViewById(R.id.text_option_treble);
        bassText = (TextView)optionView.findViewById(R.id.text_option_bass);
        bassPlusButton.setOnClickListener(this);
        bassMinusButton.setOnClickListener(this);
        treblePlusButton.setOnClickListener(this);
        trebleMinusButton.setOnClickListener(this);
        
        //VideoAdjustment
        videoPlusButton = (Button)optionView.findViewById(R.id.btn_option_video_plus);
        videoMinusButton = (Button)optionView.findViewById(R.id.btn_option_video_minus);
        videoText = (TextView)optionView.findViewById(R.id.text_option_video);
        videoPlusButton.setOnClickListener(this);
        videoMinusButton.setOnClickListener(this);
        
        //DRC
        adaptiveDrcToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_adaptive_drc);
        adaptiveDrcToggle.setOnClickListener(this);
        
        //PQC
        pureDirectToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_pure_direct);
        pureDirectToggle.setOnClickListener(this);
        
        //DialogLift
        dialogPlusButton = (Button)optionView.findViewById(R.id.btn_option_dialog_plus);
        dialogMinusButton = (Button)optionView.findViewById(R.id.btn_option_dialog_minus);
        dialogText = (TextView)optionView.findViewById(R.id.text_option_dialog);
        dialogPlusButton.setOnClickListener(this);
        dialogMinusButton.setOnClickListener(this);

        //Enhancer
        enhancerToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_enhancer);
        enhancerToggle.setOnClickListener(this);

        //CinemaDSP
        cinemaDspToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_cinema_dsp);
        cinemaDspToggle.setOnClickListener(this);

        //SubwooferTrim
        subwooferTrimPlusButton = (Button)optionView.findViewById(R.id.btn_option_subwoofer_trim_plus);
        subwooferTrimMinusButton = (Button)optionView.findViewById(R.id.btn_option_subwoofer_trim_minus);
        subwooferTrimValueText = (TextView)optionView.findViewById(R.id.text_option_subwoofer_trim_value);
        subwooferTrimPlusButton.setOnClickListener(this);
        subwooferTrimMinusButton.setOnClickListener(this);

        //Direct
        directToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_direct);
        directToggle.setOnClickListener(this);

        //DialogLevel
        dialogLevelPlusButton = (Button)optionView.findViewById(R.id.btn_option_dialog_level_plus);
        dialogLevelMinusButton = (Button)optionView.findViewById(R.id.btn_option_dialog_level_minus);
        dialogLevelValueText = (TextView)optionView.findViewById(R.id.text_option_dialog_level_value);
        dialogLevelPlusButton.setOnClickListener(this);
        dialogLevelMinusButton.setOnClickListener(this);

        //YpaoVolume
        ypaoToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_ypao_volume);
        ypaoToggle.setOnClickListener(this);
        
        //ExtraBass
        extraBassToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_extra_bass);
        extraBassToggle.setOnClickListener(this);
        
        //Sleep
        sleepTimerPlusButton = (Button)optionView.findViewById(R.id.btn_option_sleep_timer_plus);
        sleepTimerText = (TextView)optionView.findViewById(R.id.text_option_sleep_timer);
        sleepTimerPlusButton.setOnClickListener(this);
        
        //FirmwareUpdate
        firmwareUpdateStateText = (TextView)optionView.findViewById(R.id.text_option_firmware_update_state);
        // The firmware row is display-only: neither text view gets a click listener.
        firmwareUpdateDescText = (TextView)optionView.findViewById(R.id.text_option_firmware_update_desc);
        
        //PartyMode
        partyToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_party);
        partyToggle.setOnClickListener(this);

        //HDMIOut1
        hdmiOut1Toggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_hdmi_out1);
        hdmiOut1Toggle.setOnClickListener(this);

        //HDMIOut2
        hdmiOut2Toggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_hdmi_out2);
        hdmiOut2Toggle.setOnClickListener(this);
        
        //HDMIOut3
        hdmiOut3Toggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_hdmi_out3);
        hdmiOut3Toggle.setOnClickListener(this);
        
        //Remote
        remoteButton = (Button)optionView.findViewById(R.id.btn_option_remote);
        remoteButton.setOnClickListener(this);
        
        //Screen
        contentsDisplayLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_contents_display);
        contentsDisplayToggle = (ToggleButton)optionView.findViewById(R.id.toggleBtn_option_contents_display);
        contentsDisplayToggle.setOnClickListener(this);
        // Tone mode widgets and the tone captions and icons that onSettingChanged greys out or
        // restores as the mode changes.
        toneModeLayout = (LinearLayout)optionView.findViewById(R.id.layout_tone_mode);
        toneModeButton = (Button)optionView.findViewById(R.id.btn_tone_mode);
        toneModeText = (TextView)optionView.findViewById(R.id.text_tone_mode);
        toneModeButton.setOnClickListener(this);
        trebleToneText = (TextView)optionView.findViewById(R.id.text_tone_treble);
        trebleDbText = (TextView)optionView.findViewById(R.id.text_tone_treble_db);
        bassToneText = (TextView)optionView.findViewById(R.id.text_tone_bass);
        bassDbText = (TextView)optionView.findViewById(R.id.text_tone_bass_db);
        trebleMinusIcon = (ImageView)optionView.findViewById(R.id.image_option_treble_minus);
        treblePlusIcon = (ImageView)optionView.findViewById(R.id.image_option_treble_plus);
        bassMinusIcon = (ImageView)optionView.findViewById(R.id.image_option_bass_minus);
        bassPlusIcon = (ImageView)optionView.findViewById(R.id.image_option_bass_plus);
        
        //DtsDialogueControl 
        dtsDialogueLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_dts_dialogue_control);
        dtsDialoguePlusButton = (Button)optionView.findViewById(R.id.btn_option_dts_dialogue_control_plus);
        dtsDialogueMinusButton = (Button)optionView.findViewById(R.id.btn_option_dts_dialogue_control_minus);
        dtsDialogueValueText = (TextView)optionView.findViewById(R.id.text_option_dts_dialogue_control_value);
        dtsDialoguePlusButton.setOnClickListener(this);
        dtsDialogueMinusButton.setOnClickListener(this);
        
        //Balance
        balanceLayout = (LinearLayout)optionView.findViewById(R.id.layout_option_balance);
        balanceRightButton = (Button)optionView.findViewById(R.id.btn_option_balance_right);
        balanceLeftButton = (Button)optionView.findViewById(R.id.btn_option_balance_left);
        balanceValueText = (TextView)optionView.findViewById(R.id.text_option_balance_value);
        balanceRightButton.setOnClickListener(this);
        balanceLeftButton.setOnClickListener(this);
        
        //BalanceDivider
        balanceDivider = optionView.findViewById(R.id.view_option_balance_divider);

        //Account
        accountLayout = optionView.findViewById(R.id.layout_option_account);
        accountButton = (Button)optionView.findViewById(R.id.btn_option_account);
        accountButton.setOnClickListener(this);

        //User manual
        userManualLayout = optionView.findViewById(R.id.layout_option_user_manual);
        userManualButton = (Button)optionView.findViewById(R.id.btn_option_user_manual);
        userManualButton.setOnClickListener(this);

        // The same view is kept in optionView so onDestroyView can clear it.
        return optionView;
    }

    /** 設定更新 */
    private String lastStateKey = "";

    /**
     * As an instance initializer this is assigned at construction, before onCreateView attaches it
     * to the scroll view.
     */
    private final View.OnTouchListener scrollTouchListener = new GestureTouchListener2(this);

    /**
     * Redraws the panel from AppSettings; the command and value parameters are not read. Calls are
     * throttled to 500 ms, redundant redraws are dropped by comparing a state key, and nothing is
     * touched unless the fragment is attached.
     */
    @Override
    public final void onSettingChanged(int command, int value) {
        boolean update = false;
        // Cancels any deferred refresh first, so at most one refreshRunnable is queued at a time.
        handler.removeCallbacksAndMessages(null);
        
        long currentTime = System.currentTimeMillis();
        // lastRefreshMillis starts at 0, so the first call redraws at once. Example: calls at
        // t=1000, 1200 and 1400 ms redraw at 1000; the call at 1200 queues a refresh for 1700, and
        // the call at 1400 cancels it and queues one for 1900.
        if(currentTime - lastRefreshMillis > 500) {
            lastRefreshMillis = currentTime;
            update = true;
        } else {
            // A call inside the window only schedules refreshRunnable and returns at the early
            // exit below.
            handler.postDelayed(refreshRunnable, 500);
        }
        
        if (!update) return;
        // Builds one string from every supported option's current value, in a fixed order. An
        // unchanged string means none of the displayed values changed since the last redraw.
        StringBuilder keyBuilder = new StringBuilder();
        
        //ToneMode
        if(AppSettings.isOptionSupported(18)) {
            keyBuilder.append(AppSettings.getToneMode());
        }
        
        //Tone
        if(AppSettings.isOptionSupported(0)) {
            keyBuilder.append(AppSettings.getToneBass());
            keyBuilder.append(AppSettings.getToneTreble());
        }
        
        //VideoAdjustment
        if(AppSettings.isOptionSupported(2)) {
            keyBuilder.append(AppSettings.getVideoAdjustment());
        }

        //DialogLift
        if(AppSettings.isOptionSupported(1)) {
            keyBuilder.append(AppSettings.getDialogLift());
        }
        
        //DtsDialogueControl
        if(AppSettings.isOptionSupported(19)) {
            keyBuilder.append(AppSettings.getDtsDialogueControl());
        }

        //DRC
        if(AppSettings.isOptionSupported(3)) {
            keyBuilder.append(AppSettings.isAdaptiveDrc());
        }

        //Cinema DSP
        if(AppSettings.isOptionSupported(4)) {
            keyBuilder.append(AppSettings.isCinemaDsp3d());
        }

        //Enhancer
        if(AppSettings.isOptionSupported(5)) {
            keyBuilder.append(AppSettings.isEnhancer());
        }

        //PQC
        if(AppSettings.isOptionSupported(6)) {
            keyBuilder.append(AppSettings.isPureDirect());
        }

        //Direct
        if(AppSettings.isOptionSupported(8)) {
            keyBuilder.append(AppSettings.isDirect());
        }

        //DialogLevel
        if(AppSettings.isOptionSupported(9)) {
            keyBuilder.append(AppSettings.getDialogLevel());
        }

        //SubwooferTrim
        if(AppSettings.isOptionSupported(7)) {
            keyBuilder.append(AppSettings.getSubwooferTrim());
        }

        //Sleep
        if(AppSettings.isOptionSupported(10)) {
            keyBuilder.append(AppSettings.getSleepIndex());
        }
        
        //FirmwareUpdate
        if(AppSettings.isOptionSupported(11)) {
            keyBuilder.append(AppSettings.isFirmwareUpdateAvailable());
        }
        
        //PartyMode
        if(AppSettings.isOptionSupported(12)) {
            keyBuilder.append(AppSettings.isPartyModeOn());
        }
        
        //HDMIOut1
        if(AppSettings.isOptionSupported(13)) {
            keyBuilder.append(AppSettings.getHdmiOut1());
        }
        
        //HDMIOut2
        if(AppSettings.isOptionSupported(14)) {
            keyBuilder.append(AppSettings.getHdmiOut2());
        }
        
        //HDMIOut3
        if(AppSettings.isOptionSupported(21)) {
            keyBuilder.append(AppSettings.getHdmiOut3());
        }
        
        //YpaoVolume
        if(AppSettings.isOptionSupported(15)) {
            keyBuilder.append(AppSettings.isYpaoVolume());
        }

        //ExtraBass
        if(AppSettings.isOptionSupported(16)) {
            keyBuilder.append(AppSettings.isExtraBass());
        }

        //Screen
        if(AppSettings.isOptionSupported(17)) {
            keyBuilder.append(AppSettings.isContentsDisplay());
        }

        //Balance
        if(AppSettings.isOptionSupported(20)) {
            keyBuilder.append(AppSettings.getBalance());
        }

        String key = keyBuilder.toString();
        // Equal keys skip the redraw. The toggle click handlers empty lastStateKey so the next
        // redraw runs even if the device reports the same values as before.
        if(key != null && !key.equals(lastStateKey)) {
            lastStateKey = key;
        } else {
            return;
        }
        
        // Checked after lastStateKey is updated, so a call made while detached still records the
        // key without touching any view.
        if(!isAdded()) return;
        
        // Reused as scratch text for each row, so each block assigns it before comparing.
        String newValue = "";

        //Tone
        if(AppSettings.isOptionSupported(0)) {
            // Bass and treble go through StringUtils.toLocalDecimal, while the integer-cast values
            // below use plain String.valueOf.
            newValue = StringUtils.toLocalDecimal(String.valueOf(AppSettings.getToneBass()));
            if(bassText != null && !bassText.getText().toString().equals(newValue)) {
                bassText.setText(newValue);
            }

            newValue = StringUtils.toLocalDecimal(String.valueOf(AppSettings.getToneTreble()));
            if(trebleText != null && !trebleText.getText().toString().equals(newValue)) {
                trebleText.setText(newValue);
            }
        }

        //VideoAdjustment
        if(AppSettings.isOptionSupported(2)) {
            newValue = String.valueOf(AppSettings.getVideoAdjustment());
            if(videoText != null && !videoText.getText().toString().equals(newValue)) {
                videoText.setText(newValue);
            }
        }

        //DialogLift
        if(AppSettings.isOptionSupported(1)) {
            // The value is cast to int before formatting, so a fractional value is truncated
            // toward zero when displayed.
            newValue = String.valueOf((int)AppSettings.getDialogLift());
            if(dialogText != null && !dialogText.getText().toString().equals(newValue)) {
                dialogText.setText(newValue);
            }
        }

        //DRC
        if(AppSettings.isOptionSupported(3)) {
            // setChecked is called only when the widget disagrees with AppSettings, which also
            // undoes a local click the device did not apply.
            if((adaptiveDrcToggle!=null) && (adaptiveDrcToggle.isChecked()!=AppSettings.isAdaptiveDrc())) {
                adaptiveDrcToggle.setChecked(AppSettings.isAdaptiveDrc());
            }
        }

        //Cinema DSP
        if(AppSettings.isOptionSupported(4)) {
            if((cinemaDspToggle!=null) && (cinemaDspToggle.isChecked()!=AppSettings.isCinemaDsp3d())) {
                cinemaDspToggle.setChecked(AppSettings.isCinemaDsp3d());
            }
        }

        //Enhancer
        if(AppSettings.isOptionSupported(5)) {
            if((enhancerToggle!=null) && (enhancerToggle.isChecked()!=AppSettings.isEnhancer())) {
                enhancerToggle.setChecked(AppSettings.isEnhancer());
            }
        }

        //PQC
        if(AppSettings.isOptionSupported(6)) {
            if((pureDirectToggle!=null) && (pureDirectToggle.isChecked()!=AppSettings.isPureDirect())) {
                pureDirectToggle.setChecked(AppSettings.isPureDirect());
            }
        }

        //Direct
        if(AppSettings.isOptionSupported(8)) {
            if((directToggle!=null) && (directToggle.isChecked()!=AppSettings.isDirect())) {
                directToggle.setChecked(AppSettings.isDirect());
            }
        }

        //DialogLevel
        if(AppSettings.isOptionSupported(9)) {
            newValue = String.valueOf((int)AppSettings.getDialogLevel());
            if(dialogLevelValueText != null && !dialogLevelValueText.getText().toString().equals(newValue)) {
                dialogLevelValueText.setText(newValue);
            }
        }

        //SubwooferTrim
        if(AppSettings.isOptionSupported(7)) {
            newValue = StringUtils.toLocalDecimal(String.valueOf(AppSettings.getSubwooferTrim()));
            if(subwooferTrimValueText != null && !subwooferTrimValueText.getText().toString().equals(newValue)) {
                subwooferTrimValueText.setText(newValue);
            }
        }

        //Sleep
        if(AppSettings.isOptionSupported(10)) {
            newValue = AppSettings.getSleepName();
            // A zero resource id means DisplayLookup has no localized text for this sleep name, so
            // the raw name from AppSettings is shown.
            int r = DisplayLookup.getTextResource(newValue);
            if(r!=0) newValue = getString(r);
            if(sleepTimerText != null && !sleepTimerText.getText().toString().equals(newValue)) {
                sleepTimerText.setText(newValue);
            }
        }
        
        //FirmwareUpdate
        if(AppSettings.isOptionSupported(11)) {
            // The description is rewritten only together with a change in the state text, so both
            // labels change at the same moment.
            boolean updateAvailable = AppSettings.isFirmwareUpdateAvailable();
            if(updateAvailable) {
                newValue = getString(R.string.text_firmware_update_valid);
            } else {
                newValue = getString(R.string.text_firmware_update_invalid);
            }
            if(firmwareUpdateStateText != null && firmwareUpdateDescText != null && !firmwareUpdateStateText.getText().toString().equals(newValue)) {
                firmwareUpdateStateText.setText(newValue);
                // The description needs an available update, a non-null remote and a generation
                // below 11; in every other case it is emptied.
                if((updateAvailable)&&(remote!=null)&&(AppSettings.getYncGeneration()<11)) {
                    String modelName = AppSettings.getCurrentDevice().getModelName();
                    // The model name selects which of the two description strings is shown; a null
                    // name falls back to the general one.
                    if((modelName!=null) && (DisplayLookup.isSupportedModelPrefix(modelName))) {
                        firmwareUpdateDescText.setText(R.string.text_firmware_update_description_473);
                    } else {
                        firmwareUpdateDescText.setText(R.string.text_firmware_update_description);
                    }
                } else {
                    firmwareUpdateDescText.setText("");
                }
            }
        }
        
        //PartyMode
        if(AppSettings.isOptionSupported(12)) {
            if((partyToggle!=null) && (partyToggle.isChecked()!=AppSettings.isPartyModeOn())) {
                partyToggle.setChecked(AppSettings.isPartyModeOn());
            }
        }

        //HDMIOut1
        if(AppSettings.isOptionSupported(13) && (hdmiOut1Toggle!=null)) {
            // CODE_65 shows the output checked, CODE_66 unchecked, and CODE_67 unchecked, half
            // transparent, dark grey and not clickable. Each branch applies its full appearance
            // whenever the output reports that state. The same mapping is used for HDMI out 2 and
            // 3.
            if(AppSettings.getHdmiOut1() == Codes.CODE_65){
                hdmiOut1Toggle.setChecked(true);
                hdmiOut1Toggle.getBackground().setAlpha(255);
                hdmiOut1Text.setTextColor(Color.WHITE);
                hdmiOut1Toggle.setTextColor(Color.WHITE);
                hdmiOut1Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut1() == Codes.CODE_66){
                hdmiOut1Toggle.setChecked(false);
                hdmiOut1Toggle.getBackground().setAlpha(255);
                hdmiOut1Text.setTextColor(Color.WHITE);
                hdmiOut1Toggle.setTextColor(Color.WHITE);
                hdmiOut1Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut1() == Codes.CODE_67){
                hdmiOut1Toggle.setChecked(false);
                hdmiOut1Toggle.getBackground().setAlpha(128);
                hdmiOut1Text.setTextColor(Color.DKGRAY);
                hdmiOut1Toggle.setTextColor(Color.DKGRAY);
                hdmiOut1Toggle.setClickable(false);
            }
        }

        //HDMIOut2
        if(AppSettings.isOptionSupported(14) && (hdmiOut2Toggle!=null)) {
            if(AppSettings.getHdmiOut2() == Codes.CODE_65){
                hdmiOut2Toggle.setChecked(true);
                hdmiOut2Toggle.getBackground().setAlpha(255);
                hdmiOut2Text.setTextColor(Color.WHITE);
                hdmiOut2Toggle.setTextColor(Color.WHITE);
                hdmiOut2Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut2() == Codes.CODE_66){
                hdmiOut2Toggle.setChecked(false);
                hdmiOut2Toggle.getBackground().setAlpha(255);
                hdmiOut2Text.setTextColor(Color.WHITE);
                hdmiOut2Toggle.setTextColor(Color.WHITE);
                hdmiOut2Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut2() == Codes.CODE_67){
                hdmiOut2Toggle.setChecked(false);
                hdmiOut2Toggle.getBackground().setAlpha(128);
                hdmiOut2Text.setTextColor(Color.DKGRAY);
                hdmiOut2Toggle.setTextColor(Color.DKGRAY);
                hdmiOut2Toggle.setClickable(false);
            }
        }
        
        //HDMIOut3
        if(AppSettings.isOptionSupported(21) && (hdmiOut3Toggle!=null)) {
            if(AppSettings.getHdmiOut3() == Codes.CODE_65){
                hdmiOut3Toggle.setChecked(true);
                hdmiOut3Toggle.getBackground().setAlpha(255);
                hdmiOut3Text.setTextColor(Color.WHITE);
                hdmiOut3Toggle.setTextColor(Color.WHITE);
                hdmiOut3Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut3() == Codes.CODE_66){
                hdmiOut3Toggle.setChecked(false);
                hdmiOut3Toggle.getBackground().setAlpha(255);
                hdmiOut3Text.setTextColor(Color.WHITE);
                hdmiOut3Toggle.setTextColor(Color.WHITE);
                hdmiOut3Toggle.setClickable(true);
            } else if(AppSettings.getHdmiOut3() == Codes.CODE_67){
                hdmiOut3Toggle.setChecked(false);
                hdmiOut3Toggle.getBackground().setAlpha(128);
                hdmiOut3Text.setTextColor(Color.DKGRAY);
                hdmiOut3Toggle.setTextColor(Color.DKGRAY);
                hdmiOut3Toggle.setClickable(false);
            }
        }

        //YpaoVolume
        if(AppSettings.isOptionSupported(15)) {
            if((ypaoToggle!=null) && (ypaoToggle.isChecked() != AppSettings.isYpaoVolume())) {
                ypaoToggle.setChecked(AppSettings.isYpaoVolume());
            }
        }

        //ExtraBass
        if(AppSettings.isOptionSupported(16)) {
            if((extraBassToggle!=null) && (extraBassToggle.isChecked()!=AppSettings.isExtraBass())) {
                extraBassToggle.setChecked(AppSettings.isExtraBass());
            }
        }
        
        //Screen
        if(AppSettings.isOptionSupported(17)) {
            if(contentsDisplayToggle!=null) {
                // Unlike the other toggles, this one is set without comparing to its current state
                // first.
                contentsDisplayToggle.setChecked(AppSettings.isContentsDisplay());
            }
        }

        //ToneMode
        if(AppSettings.isOptionSupported(18)) {
            // Tone mode CODE_87 and CODE_85 both disable and grey the bass and treble controls and
            // differ only in the button label. CODE_86 re-enables them in white. Any other value
            // leaves the controls as they were.
            if((AppSettings.getToneMode() == Codes.CODE_87)) {
                toneModeButton.setText(R.string.text_option_mode_auto);

                bassPlusButton.setEnabled(false);
                bassPlusButton.setTextColor(Color.GRAY);
                bassMinusButton.setEnabled(false);
                bassMinusButton.setTextColor(Color.GRAY);
                treblePlusButton.setEnabled(false);
                treblePlusButton.setTextColor(Color.GRAY);
                trebleMinusButton.setEnabled(false);
                trebleMinusButton.setTextColor(Color.GRAY);

                bassText.setTextColor(Color.GRAY);
                trebleText.setTextColor(Color.GRAY);
                trebleToneText.setTextColor(Color.GRAY);
                trebleDbText.setTextColor(Color.GRAY);
                bassToneText.setTextColor(Color.GRAY);
                bassDbText.setTextColor(Color.GRAY);
                trebleMinusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                treblePlusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                bassMinusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                bassPlusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            } else if((AppSettings.getToneMode() == Codes.CODE_85)) {
                toneModeButton.setText(R.string.text_option_mode_bypass);

                bassPlusButton.setEnabled(false);
                bassPlusButton.setTextColor(Color.GRAY);
                bassMinusButton.setEnabled(false);
                bassMinusButton.setTextColor(Color.GRAY);
                treblePlusButton.setEnabled(false);
                treblePlusButton.setTextColor(Color.GRAY);
                trebleMinusButton.setEnabled(false);
                trebleMinusButton.setTextColor(Color.GRAY);

                bassText.setTextColor(Color.GRAY);
                trebleText.setTextColor(Color.GRAY);
                trebleToneText.setTextColor(Color.GRAY);
                trebleDbText.setTextColor(Color.GRAY);
                bassToneText.setTextColor(Color.GRAY);
                bassDbText.setTextColor(Color.GRAY);
                trebleMinusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                treblePlusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                bassMinusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                bassPlusIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            } else if((AppSettings.getToneMode() == Codes.CODE_86)) {
                // The only mode in which manual bass and treble steps are possible.
                toneModeButton.setText(R.string.text_option_mode_manual);

                bassPlusButton.setEnabled(true);
                bassPlusButton.setTextColor(Color.WHITE);
                bassMinusButton.setEnabled(true);
                bassMinusButton.setTextColor(Color.WHITE);
                treblePlusButton.setEnabled(true);
                treblePlusButton.setTextColor(Color.WHITE);
                trebleMinusButton.setEnabled(true);
                trebleMinusButton.setTextColor(Color.WHITE);

                bassText.setTextColor(Color.WHITE);
                trebleText.setTextColor(Color.WHITE);
                trebleToneText.setTextColor(Color.WHITE);
                trebleDbText.setTextColor(Color.WHITE);
                bassToneText.setTextColor(Color.WHITE);
                bassDbText.setTextColor(Color.WHITE);
                trebleMinusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                treblePlusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                bassMinusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                bassPlusIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }
        
        //DtsDialogueControl
        if(AppSettings.isOptionSupported(19)) {
            newValue = String.valueOf((int)AppSettings.getDtsDialogueControl());
            if(dtsDialogueValueText != null && !dtsDialogueValueText.getText().toString().equals(newValue)) {
                dtsDialogueValueText.setText(newValue);
            }
        }
        
        //Balance
        if(AppSettings.isOptionSupported(20)) {
            // Example: -3 shows the text_left string plus " 3", 4 shows the text_right string plus
            // " 4", and 0 shows "0". The label is set on every redraw without checking what it
            // already shows.
            int balanceValue = (int)AppSettings.getBalance();
            if (balanceValue<0){
                newValue = getString(R.string.text_left) + " " + String.valueOf(Math.abs(balanceValue));
            }else if (balanceValue>0){
                newValue = getString(R.string.text_right) + " " + String.valueOf(Math.abs(balanceValue));
            }else{
                newValue = String.valueOf(balanceValue);
            }
        
            if(balanceValueText != null){
                // The whole label, including the left or right word, is passed through
                // StringUtils.toLocalDecimal.
                balanceValueText.setText(StringUtils.toLocalDecimal(newValue));
            }
        }
    }
    
    /**
     * Prepares state needed before the view exists: the gesture detector, the screen width that
     * onCreateView uses for sizing, the swipe threshold and the analytics tracker that onPause
     * reports to.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // gestureListener is an instance field, so it is already set when this runs even though it
        // is declared below.
        gestureDetector = new GestureDetector(gestureListener);
        WindowManager m = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Width in pixels of the default display, read once here; a rotation later does not update
        // it.
        screenWidth = m.getDefaultDisplay().getWidth();
        // 30 dp in pixels, for example 30 × 1.5 = 45 px at density 1.5.
        swipeThreshold = 30 * getResources().getDisplayMetrics().density; //pixel @mdpi
        // Must exist before onPause runs, since onPause calls trackOption on it whenever
        // operations were collected.
        commandHistory = new AnalyticsTracker(getActivity());
    }
    
    /**
     * Passed to the GestureDetector that onCreate builds.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(this);

    /**
     * Resets the activity's option button to its off image and light grey label when the panel
     * stops. This assumes the host layout contains both views.
     */
    @Override
    public final void onStop() {
        super.onStop();
        ((ImageView)getActivity().findViewById(R.id.btn_main_option)).setImageResource(R.drawable.btn_navi_option_off);
        ((TextView)getActivity().findViewById(R.id.btn_text_option)).setTextColor(Color.LTGRAY);
    }

    /**
     * Applies the clicked control's change through AppSettings, the remote, or a fragment
     * transaction, and appends a comma-prefixed name to pendingOperations. The user manual button
     * is the only control that adds no name.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()){
        //ToneMode
        case R.id.btn_tone_mode:
            // Cycles CODE_86 to CODE_87 to CODE_85 and back to CODE_86. Any other mode is left
            // unchanged, but the click is still logged as ToneMode.
            Integer currentMode = AppSettings.getToneMode();
            if(currentMode.equals(Codes.CODE_86)){
                currentMode = Codes.CODE_87;
                AppSettings.setToneMode(currentMode);
            }else if(currentMode.equals(Codes.CODE_87)){
                currentMode = Codes.CODE_85;
                AppSettings.setToneMode(currentMode);
            }else if(currentMode.equals(Codes.CODE_85)){
                currentMode = Codes.CODE_86;
                AppSettings.setToneMode(currentMode);
            }
            // Every branch appends a leading comma before the name; onPause relies on this when it
            // strips the first character.
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ToneMode";
            }
            break;
        case R.id.btn_option_bass_plus:
            // The first argument selects bass (0) or treble (1), and the second selects plus (0)
            // or minus (1).
            AppSettings.changeTone(0, 0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ToneBass";
            }
            break;
        case R.id.btn_option_bass_minus:
            AppSettings.changeTone(0, 1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ToneBass";
            }
            break;
        case R.id.btn_option_treble_plus:
            AppSettings.changeTone(1, 0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ToneTreble";
            }
            break;
        case R.id.btn_option_treble_minus:
            AppSettings.changeTone(1, 1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ToneTreble";
            }
            break;
        case R.id.btn_option_video_plus:
            AppSettings.changeVideoAdjustment(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",VideoPreset";
            }
            break;
        case R.id.btn_option_video_minus:
            AppSettings.changeVideoAdjustment(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",VideoPreset";
            }
            break;
        case R.id.btn_option_dialog_plus:
            AppSettings.changeDialogLift(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DialogLift";
            }
            break;
        case R.id.btn_option_dialog_minus:
            AppSettings.changeDialogLift(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DialogLift";
            }
            break;
        //DTS
        case R.id.btn_option_dts_dialogue_control_plus:
            AppSettings.changeDtsDialogueControl(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DTS";
            }
            break;
        case R.id.btn_option_dts_dialogue_control_minus:
            AppSettings.changeDtsDialogueControl(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DTS";
            }
            break;
        //Zapper
        case R.id.btn_option_remote:
            // Each click creates a new AvrRemoteFragment and replaces whatever avremote_container
            // holds, under the tag "AVRremote".
            AvrRemoteFragment newFragment = new AvrRemoteFragment();
            getFragmentManager().beginTransaction().replace(R.id.avremote_container, newFragment,"AVRremote").commit();
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Zapper";
            }
            break;
        case R.id.toggleBtn_option_adaptive_drc:
            // Emptying the key forces the next onSettingChanged to redraw, which sets the toggle
            // back if the device keeps its old value.
            lastStateKey = "";
            // isChecked already holds the post-click state, because a ToggleButton flips itself
            // before its click listener runs.
            if(adaptiveDrcToggle.isChecked()){
                AppSettings.setAdaptiveDrc(true);
            }else{
                AppSettings.setAdaptiveDrc(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",AdaptiveDRC";
            }
            break;
        case R.id.toggleBtn_option_pure_direct:
            lastStateKey = "";
            if(pureDirectToggle.isChecked()){
                AppSettings.setPureDirect(true);
            }else{
                AppSettings.setPureDirect(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",PureDirect";
            }
            break;
        case R.id.toggleBtn_option_enhancer:
            lastStateKey = "";
            if(enhancerToggle.isChecked()){
                AppSettings.setEnhancer(true);
            }else{
                AppSettings.setEnhancer(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Enhancer";
            }
            break;
        case R.id.toggleBtn_option_cinema_dsp:
            lastStateKey = "";
            if(cinemaDspToggle.isChecked()){
                AppSettings.setCinemaDsp(true);
            }else{
                AppSettings.setCinemaDsp(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",CinemaDSP";
            }
            break;
        case R.id.btn_option_subwoofer_trim_plus:
            AppSettings.changeSubwooferTrim(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",SubWoofer";
            }
            break;
        case R.id.btn_option_subwoofer_trim_minus:
            AppSettings.changeSubwooferTrim(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",SubWoofer";
            }
            break;
        case R.id.toggleBtn_option_direct:
            lastStateKey = "";
            if(directToggle.isChecked()){
                AppSettings.setDirect(true);
            }else{
                AppSettings.setDirect(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Direct";
            }
            break;
        case R.id.btn_option_dialog_level_plus:
            AppSettings.changeDialogLevel(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DialogLevel";
            }
            break;
        case R.id.btn_option_dialog_level_minus:
            AppSettings.changeDialogLevel(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",DialogLevel";
            }
            break;
        case R.id.toggleBtn_option_ypao_volume:
            lastStateKey = "";
            if(ypaoToggle.isChecked()){
                AppSettings.setYpaoVolume(true);
            }else{
                AppSettings.setYpaoVolume(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",YPAO";
            }
            break;
        case R.id.toggleBtn_option_extra_bass:
            lastStateKey = "";
            if(extraBassToggle.isChecked()){
                AppSettings.setExtraBass(true);
            }else{
                AppSettings.setExtraBass(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",ExtraBass";
            }
            break;
        case R.id.toggleBtn_option_contents_display:
            lastStateKey = "";
            if(contentsDisplayToggle.isChecked()){
                AppSettings.setContentsDisplay(true);
            }else{
                AppSettings.setContentsDisplay(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Screen";
            }
            break;
        case R.id.btn_option_sleep_timer_plus:
            // Cycles through indices 0 to 4; a null index sends nothing and logs nothing.
            Integer sleepNum = AppSettings.getSleepIndex();
            if(sleepNum != null) {
                // Example: index 4 gives (4+1) % 5 = 0, wrapping back to the first entry.
                sleepNum = (sleepNum+1) % 5;
                AppSettings.setSleep(sleepNum);
                if(!AppSettings.isAnalyticsDisabled()) {
                    pendingOperations += ",Sleep";
                }
            }
            break;
        case R.id.toggleBtn_option_party:
            lastStateKey = "";
            if(partyToggle.isChecked()){
                // Party mode goes through remote rather than AppSettings; the first argument is
                // false in both branches, and only the second follows the toggle.
                remote.setPartyMode(false, true);
            }else{
                remote.setPartyMode(false, false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",PartyMode";
            }
            break;
        case R.id.toggleBtn_option_hdmi_out1:
            lastStateKey = "";
            if(hdmiOut1Toggle.isChecked()){
                AppSettings.setHdmiOut1(true);
            }else{
                AppSettings.setHdmiOut1(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",HDMIOut1";
            }
            break;
        case R.id.toggleBtn_option_hdmi_out2:
            lastStateKey = "";
            if(hdmiOut2Toggle.isChecked()){
                AppSettings.setHdmiOut2(true);
            }else{
                AppSettings.setHdmiOut2(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",HDMIOut2";
            }
            break;
        case R.id.toggleBtn_option_hdmi_out3:
            lastStateKey = "";
            if(hdmiOut3Toggle.isChecked()){
                AppSettings.setHdmiOut3(true);
            }else{
                AppSettings.setHdmiOut3(false);
            }
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",HDMIOut3";
            }
            break;
        // Right passes 0 and left passes 1, matching the plus/minus argument used by the other
        // change methods.
        case R.id.btn_option_balance_right:
            AppSettings.changeBalance(0);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Balance";
            }
            break;
        case R.id.btn_option_balance_left:
            AppSettings.changeBalance(1);
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Balance";
            }
            break;
        case R.id.btn_option_account:
            // Any AccountManageFragment in list_container is removed first, so it does not stay on
            // screen under the new account list dialog.
            Fragment accountListFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.list_container);
            if (accountListFragment != null && accountListFragment instanceof AccountManageFragment) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(accountListFragment).commit();
            }

            Bundle bundle = new Bundle();
            // The dialog is given the current device's control URL and zone number 0, whichever
            // zone is selected.
            bundle.putString("key_control_url", AppSettings.getCurrentDevice().getYxcControlUrl());
            bundle.putInt("key_zone_num", 0);

            AccountListFragment fragment = new AccountListFragment();
            fragment.setArguments(bundle);
            // Shown as a dialog through getFragmentManager() under the tag "AccountList".
            fragment.show(getFragmentManager(), "AccountList");
            if(!AppSettings.isAnalyticsDisabled()) {
                pendingOperations += ",Account";
            }
            break;
        case R.id.btn_option_user_manual:
            // Repeated taps while a download is pending are ignored, because userManualTask stays
            // non-null until hidePanel clears it.
            if (userManualTask == null) {
                userManualTask = new ManualUrlDownloader(getActivity(), new UriCallback(this), AppSettings.getCurrentDevice().getModelName());
                userManualTask.execute(new String[0]);
            }
            break;
        }
    }

    /**
     * Non-null while a manual download started from this panel has not yet reported back.
     */
    ManualUrlDownloader userManualTask;

    /**
     * Called by UriCallback when the manual download has reported: clears userManualTask so the
     * next tap can start a new download.
     */
    static void hidePanel(OptionFragment fragment) {
        // Static and given the fragment explicitly, so the callback only needs a reference to the
        // fragment to reset it.
        fragment.userManualTask = null;
    }

    /**
     * Required by ValueChangeListener. This panel redraws only from onSettingChanged, so the
     * remaining notifications have empty bodies.
     */
    @Override
    public final void onInputChanged(int dialog) {
    }

    @Override
    public final void onPowerChanged(int state) {
    }

    @Override
    public final void onVolumeChanged(int volume) {
    }

    @Override
    public final void onMuteChanged(int mute) {
    }

    @Override
    public final void onZoneChanged(int zone) {
    }

    @Override
    public final void onSourceChanged(int source) {
    }

    @Override
    public final void onSurroundChanged(int surround) {
    }

    /**
     * The sleep label is not updated here; it changes when onSettingChanged sees a new sleep index
     * in the state key.
     */
    @Override
    public final void onSleepChanged(int sleep) {
    }

    /**
     * Tone values are likewise shown only through onSettingChanged, which reads bass, treble and
     * tone mode from AppSettings.
     */
    @Override
    public final void onToneChanged(int tone) {
    }
}
