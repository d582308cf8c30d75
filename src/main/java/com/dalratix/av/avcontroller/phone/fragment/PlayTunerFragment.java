/*
 * Drives the tuner playback page of a phone UI from the state held in AppSettings. onCreateView
 * inflates the page, picks a mode from the current input's display name, and builds three detached
 * panels (tuning, traffic and preset) that switchPanel slides into a container owned by the
 * activity. onResume lays the page out for that mode, refreshes the texts and button visibility,
 * and registers listener 8. Later updates arrive by number through handleEvent and
 * refreshScrollTexts. Clicks, long clicks and preset gallery selections are forwarded to
 * AppSettings as commands, with flags such as ignoreSelection, tuningHandled and the two progress
 * flags carrying state between callbacks. Every view field is looked up in onCreateView, so it
 * must run before onResume or any event; the DAB views are looked up only in onResume, and only
 * when the mode is 17.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.PresetItem;
import com.dalratix.av.avcontroller.adapter.TunerPresetAdapter;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;
import com.dalratix.av.avcontroller.views.TunerPresetGallery;
import com.dalratix.av.avcontroller.views.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the listener for its buttons, for long presses on the two tuning buttons,
 * for item selection in the preset gallery, and for HorizontalAutoScroll through the static
 * setScrollListener calls.
 */
public final class PlayTunerFragment extends BaseFragment
    implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemSelectedListener, ValueChangeListener {

    private TextView amFmText;
    private TextView hzText;
    private TextView hdText;
    private TextView amFmNaviText;
    private TextView presetNaviText;
    private TextView trafficNaviText;
    private TextView tunerPrgText;
    private FrameLayout prgButtonLayout;
    private LinearLayout titlesLayout;
    private LinearLayout hzsLayout;
    private ProgressBar hzProgressBar;
    /**
     * Set once in onCreateView from DisplayLookup.getInputCode of the display name, or 1 when that
     * name is null. It selects the panel inflated there, the branch taken in onResume, and the
     * band commands sent in onClick. It stays 0 until the view is first created.
     */
    private int mode;
    TunerPresetGallery presetGallery;
    private TunerPresetAdapter presetAdapter;
    /**
     * Raw list shared with presetAdapter, which wraps this same object. refreshPresets clears and
     * refills it in place and then calls notifyDataSetChanged, so the list must never be replaced
     * by a new instance.
     */
    private List presetList;
    private HorizontalAutoScroll scrollText1;
    private HorizontalAutoScroll scrollText2;
    private HorizontalAutoScroll scrollText3;
    private HorizontalAutoScroll scrollText4;
    private HorizontalAutoScroll scrollText5;
    /**
     * When true, a gallery selection sends AppSettings.selectPreset. When false, the next
     * selection only sets it back to true. onCreateView and refreshPresets set it to false before
     * a selection the code triggers itself.
     */
    private boolean ignoreSelection;
    private LinearLayout amFmLayout;
    private ImageView amFmButton;
    private ImageView trafficButton;
    private ImageView optionButton;
    private View presetButtonLayout;
    private View amFmButtonLayout;
    private View trafficButtonLayout;
    private View optionButtonLayout;
    private ImageView trafficBackButton;
    private ImageView trafficGoButton;
    private ImageView tunerLeftButton;
    private ImageView tunerRightButton;
    private ImageView tunerPrgButton;
    private ImageView tuningBackButton;
    private ImageView tuningGoButton;
    private ImageView siriusChannelButton;
    private ImageView siriusCategoryButton;
    private ImageView siriusChannelBackButton;
    private ImageView siriusChannelGoButton;
    private ImageView siriusCategoryBackButton;
    private ImageView siriusCategoryGoButton;
    private ImageView logoImage;
    private ImageView tunedIndicator;
    private TextView hzValueText;
    private String stationName = "";
    /**
     * Set by onLongClick after starting an auto tune. The next click on either tuning button
     * clears it instead of stepping the tuner one step.
     */
    private boolean tuningHandled = false;
    /**
     * Events 27 and 26 set the first and second flag when they show the progress bar. Events 29
     * and 28 hide the bar only if their own flag is set. onResume clears both flags.
     */
    private boolean hzProgressPending1 = false;
    private boolean hzProgressPending2 = false;
    /**
     * Band label last applied by event 20. It starts empty, so the first event 20 always applies,
     * whatever the label is. onItemSelected reads it to decide which per-band index to store.
     */
    private String currentBand = "";
    /**
     * Gallery positions stored by onItemSelected only while mode is 17, and restored by
     * refreshPresets(true) for the DAB and FM bands.
     */
    private int fmPresetIndex = 0;
    private int dabPresetIndex = 0;
    private View rootView;
    private LinearLayout dabLayout;
    private HorizontalAutoScroll dabScrollText1;
    private HorizontalAutoScroll dabScrollText2;
    private TextView dabText3;
    private TextView dabPlusText;
    private TextView dabCategoryText;
    private TextView dabChannelText;
    private TextView dabAudioModeText;
    private TextView dabBitrateText;
    /**
     * Both animations are built in onCreate. They move only on x, by the panel's own width, over
     * 200 ms.
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private View borderView;
    /**
     * Panel currently added to panelContainer, or null when none is. Cases 1 to 3 of switchPanel
     * compare it by reference to decide whether to open, swap or close.
     */
    LinearLayout currentPanel;
    private LinearLayout amFmPanel;
    private LinearLayout presetPanel;
    private LinearLayout trafficPanel;
    LinearLayout panelContainer;
    private LayoutInflater layoutInflater;
    private ImageView presetButton;

    /**
     * Does nothing unless remote is set and mode is 17, the only case in which onResume() has looked up
     * the DAB views.
     */
    private void updateDabView() {
        // The DAB text views are found only in onResume's mode-17 branch, so this guard also keeps
        // event 30 from touching views that were never found.
        if (remote != null && this.mode == 17) {
            MediaItem ch = AppSettings.getDabInfo();
            // A status equal to Codes.CODE_73 shows "DAB+". Any other status shows "DAB".
            int dabType = ch.getStatus();
            if (Codes.CODE_73.equals(dabType))
                dabPlusText.setText("DAB+");
            else
                dabPlusText.setText("DAB");
            int category = ch.getType();
            // The label text is fixed. Only its color changes: white when the type equals
            // Codes.CODE_72, dark gray otherwise.
            dabCategoryText.setText("2nd");
            if (Codes.CODE_72.equals(category))
                dabCategoryText.setTextColor(0xffffffff);
            else
                dabCategoryText.setTextColor(0xff444444);
            // MediaItem's general getters carry the DAB values here: id, artist and album fill the
            // channel, audio-mode and bitrate texts, while year, uri and path fill the two scroll
            // lines and the third text.
            String channel = ch.getId();
            String audioMode = ch.getArtist();
            String bitrate = ch.getAlbum();
            dabChannelText.setText(channel);
            dabAudioModeText.setText(audioMode);
            dabBitrateText.setText(bitrate);
            String ensemble = ch.getYear();
            String logo = ch.getUri();
            String service = ch.getPath();
            // Both scrollers are stopped before their texts change, and only the first is
            // restarted. onValueChanged starts the second one when the first finishes.
            dabScrollText1.stopScroll();
            dabScrollText2.stopScroll();
            dabScrollText1.setText(ensemble);
            dabScrollText2.setText(logo);
            dabText3.setText(service);
            dabScrollText1.startScroll();
        }
    }

    /**
     * Shows the option button only when the band label is not "DAB", isMainFlagE is true, and the
     * input code is 1, 2 or 17. The code is recomputed here from the current display name, so it
     * can differ from the mode field, which was fixed at view creation. For example, with band
     * "FM", flag E set and code 17 the button is visible; with band "DAB" it is hidden whatever
     * the code is.
     */
    private void updateDabOptionVisibility() {
        if (remote != null) {
            String source = AppSettings.getDisplayName();
            int mode;
            if (source != null)
                mode = DisplayLookup.getInputCode(source);
            else
                mode = 1;
            // A null display name falls back to code 1, as in onCreateView.
            if (!"DAB".equals(AppSettings.getUnitLabels()[0]) && AppSettings.isMainFlagE()) {
                if (mode == 1 || mode == 2 || mode == 17)
                    optionButtonLayout.setVisibility(View.VISIBLE);
                else
                    optionButtonLayout.setVisibility(View.GONE);
            } else {
                optionButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the DAB band the traffic button is hidden. Otherwise its visibility follows isMainFlagD.
     */
    private void updateNaviButtons() {
        if (remote != null) {
            if ("DAB".equals(AppSettings.getUnitLabels()[0])) {
                trafficButton.setVisibility(View.GONE);
                trafficButtonLayout.setVisibility(View.GONE);
                // If the traffic panel is open when the band turns to DAB, the preset panel takes
                // its place directly, with no slide animation, so the container never shows a
                // panel whose button is hidden.
                if (currentPanel != null && currentPanel.equals(trafficPanel)) {
                    panelContainer.removeView(currentPanel);
                    currentPanel = presetPanel;
                    panelContainer.addView(currentPanel);
                    presetButton.setImageResource(R.drawable.btn_navi_preset_on);
                    trafficButton.setImageResource(R.drawable.btn_navi_traffic_prg_off);
                }
            } else if (AppSettings.isMainFlagD()) {
                trafficButton.setVisibility(View.VISIBLE);
                trafficButtonLayout.setVisibility(View.VISIBLE);
            } else {
                trafficButton.setVisibility(View.GONE);
                trafficButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the preset list from AppSettings.getPreset for each index below getPresetCount. On
     * the DAB band each item takes preset[0] plus the station that AppPrefs stores for the current
     * device's UDN and preset[2], with the last two fields empty. On other bands preset[0] to
     * preset[3] are passed through unchanged. With updateGallery true the gallery is moved to the
     * stored index for DAB or FM, or to 0 for any other band.
     */
    private void refreshPresets(boolean updateGallery) {
        if (remote != null) {
            presetList.clear();
            String parts[] = AppSettings.getUnitLabels();
            if ("DAB".equals(parts[0])) {
                for (int idx = 0; idx < AppSettings.getPresetCount(); ++idx) {
                    String[] preset = AppSettings.getPreset(idx);
                    String preset_id = preset[2];
                    String station;
                    if (remote != null)
                        station = AppPrefs.getDabStation(getActivity(), AppSettings.getCurrentDevice().getUdn(), preset_id);
                    else
                        station = "";
                    presetList.add(new PresetItem(idx, preset[0], station, "", ""));
                }
            } else {
                for (int idx = 0; idx < AppSettings.getPresetCount(); ++idx) {
                    String[] preset = AppSettings.getPreset(idx);
                    presetList.add(new PresetItem(idx, preset[0], preset[1], preset[2], preset[3]));
                }
            }
            // The adapter holds presetList itself, so this notification is all that makes the new
            // items appear.
            presetAdapter.notifyDataSetChanged();
            if (updateGallery) {
                int pos = 0;
                if ("DAB".equals(parts[0]))
                    pos = dabPresetIndex;
                else if ("FM".equals(parts[0]))
                    pos = fmPresetIndex;
                // The gallery is moved only when its position differs. For example, if it shows 0
                // and dabPresetIndex is 3, ignoreSelection is cleared and position 3 is selected.
                // The resulting onItemSelected call then sets ignoreSelection back to true without
                // sending selectPreset. If it already shows 3, nothing happens.
                if (presetGallery.getSelectedItemPosition() != pos) {
                    ignoreSelection = false;
                    presetGallery.setSelection(pos);
                }
            }
        }
    }

    /**
     * Rebuilds the page from AppSettings each time it runs. It lays out for the current mode,
     * chooses text sizes, shows or hides the navigation buttons and logo, and then registers page
     * 8, which onPause() unregisters. Mode itself is fixed in onCreateView() when the view is created.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // AppSettings is refreshed before any of its values are read below.
        AppSettings.updateTunerInput();
        AppSettings.refreshPresetList();
        // Mode 17 takes the else branch. Modes 1 and 2 build the frequency display, modes 3 and 4
        // hide it, and any other mode leaves the layouts as they were inflated.
        if (mode != 17) {
            switch (mode) {
                case 1:
                case 2:
                    amFmLayout.setVisibility(View.VISIBLE);
                    dabLayout.setVisibility(View.GONE);
                    String parts[] = AppSettings.getUnitLabels();
                    amFmText.setText(parts[0]);
                    hzText.setText(parts[1]);
                    // The band label "AM" lights the left button. Any other label lights the right
                    // one.
                    if (parts[0].equals("AM")) {
                        tunerLeftButton.setImageResource(R.drawable.btn_general_left_on);
                        tunerRightButton.setImageResource(R.drawable.btn_general_right_off);
                    } else {
                        tunerLeftButton.setImageResource(R.drawable.btn_general_left_off);
                        tunerRightButton.setImageResource(R.drawable.btn_general_right_on);
                    }
                    // Clears the progress state, so a bar shown by event 26 or 27 before a pause
                    // does not stay up after resuming.
                    hzProgressPending1 = false;
                    hzProgressPending2 = false;
                    hzProgressBar.setVisibility(View.GONE);
                    String hz_value = AppSettings.getFrequency();
                    if (hz_value != null)
                        hzValueText.setText(hz_value);
                    // With metadata, the titles column is shown and narrow text sizes are used.
                    // The right padding of 10 dp is converted to pixels: at density 2.0 it is 20
                    // px.
                    Resources res = getResources();
                    float density = res.getDisplayMetrics().density;
                    if (AppSettings.hasMetaInfo()) {
                        titlesLayout.setVisibility(View.VISIBLE);
                        titlesLayout.setPadding(0, 0, (int) (10F * density), 0);
                        amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_narrow));
                        hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_narrow));
                        hzText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_narrow));
                        hdText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hd_narrow));
                    } else {
                        // Without metadata, wide sizes are used. The smaller wide variant is
                        // chosen only when density is at most 1 and the display height is at most
                        // 1000 px. For example, density 1.0 with height 800 gives the small
                        // variant, while density 1.5 gives the regular one.
                        android.view.Display display = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay();
                        int height = display.getHeight();
                        titlesLayout.setVisibility(View.GONE);
                        if (density > 1F || height > 1000) {
                            amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_wide));
                            hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_wide));
                        } else {
                            amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_wide_small));
                            hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_wide_small));
                        }
                        hzText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_wide));
                        hdText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hd_wide));
                    }
                    // HD support takes priority: it shows the HD text and the program button and
                    // hides traffic. Otherwise isMainFlagD shows the traffic button. With neither,
                    // all of them are hidden.
                    if (AppSettings.isHdRadioSupported()) {
                        hdText.setVisibility(View.VISIBLE);
                        tunerPrgButton.setVisibility(View.VISIBLE);
                        tunerPrgText.setVisibility(View.VISIBLE);
                        prgButtonLayout.setVisibility(View.VISIBLE);
                        trafficButton.setVisibility(View.GONE);
                        trafficButtonLayout.setVisibility(View.GONE);
                    } else if (AppSettings.isMainFlagD()) {
                        hdText.setVisibility(View.GONE);
                        tunerPrgButton.setVisibility(View.GONE);
                        tunerPrgText.setVisibility(View.GONE);
                        prgButtonLayout.setVisibility(View.GONE);
                        trafficButton.setVisibility(View.VISIBLE);
                        trafficButtonLayout.setVisibility(View.VISIBLE);
                    } else {
                        hdText.setVisibility(View.GONE);
                        tunerPrgButton.setVisibility(View.GONE);
                        tunerPrgText.setVisibility(View.GONE);
                        prgButtonLayout.setVisibility(View.GONE);
                        trafficButton.setVisibility(View.GONE);
                        trafficButtonLayout.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                case 4:
                    amFmLayout.setVisibility(View.VISIBLE);
                    dabLayout.setVisibility(View.GONE);
                    // Modes 3 and 4 hide the frequency row and the traffic button with its label.
                    // The band texts are not set in this branch.
                    hzsLayout.setVisibility(View.GONE);
                    if (AppSettings.hasMetaInfo())
                        titlesLayout.setVisibility(View.VISIBLE);
                    else
                        titlesLayout.setVisibility(View.GONE);
                    trafficButton.setVisibility(View.GONE);
                    trafficButtonLayout.setVisibility(View.GONE);
                    trafficNaviText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // These two settings are overridden below once the band label is known.
            amFmLayout.setVisibility(View.GONE);
            dabLayout.setVisibility(View.VISIBLE);
            // The DAB views are looked up on every resume of mode 17; updateDabView relies on
            // them. setScrollListener is a static method, and every call passes this fragment.
            dabScrollText1 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_dab_1);
            HorizontalAutoScroll.setScrollListener(this);
            dabScrollText2 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_dab_2);
            HorizontalAutoScroll.setScrollListener(this);
            dabText3 = (TextView) rootView.findViewById(R.id.text_dab_3);
            dabPlusText = (TextView) rootView.findViewById(R.id.text_dab_dabplus);
            dabCategoryText = (TextView) rootView.findViewById(R.id.text_dab_category);
            dabChannelText = (TextView) rootView.findViewById(R.id.text_dab_channel);
            dabAudioModeText = (TextView) rootView.findViewById(R.id.text_dab_audiomode);
            dabBitrateText = (TextView) rootView.findViewById(R.id.text_dab_bitrate);
            // In this mode the left tuner button's label reads "DAB" and the tuning button's
            // caption reads "DAB/FM".
            TextView tunerLabel = (TextView) amFmPanel.findViewById(R.id.text_tuner_am_fm_tuner_l);
            tunerLabel.setText("DAB");
            amFmNaviText.setText("DAB/FM");
            String[] parts = AppSettings.getUnitLabels();
            amFmText.setText(parts[0]);
            hzText.setText(parts[1]);
            // Within mode 17, the "DAB" band shows the DAB layout and lights the left button. Any
            // other band shows the AM/FM layout and lights the right one.
            if (parts[0].equals("DAB")) {
                tunerLeftButton.setImageResource(R.drawable.btn_general_left_on);
                tunerRightButton.setImageResource(R.drawable.btn_general_right_off);
                amFmLayout.setVisibility(View.GONE);
                dabLayout.setVisibility(View.VISIBLE);
            } else {
                tunerLeftButton.setImageResource(R.drawable.btn_general_left_off);
                tunerRightButton.setImageResource(R.drawable.btn_general_right_on);
                amFmLayout.setVisibility(View.VISIBLE);
                dabLayout.setVisibility(View.GONE);
            }
            hzProgressPending1 = false;
            hzProgressPending2 = false;
            hzProgressBar.setVisibility(View.GONE);
            String hz_value = AppSettings.getFrequency();
            if (hz_value != null)
                hzValueText.setText(hz_value);
            Resources res = getResources();
            float density = res.getDisplayMetrics().density;
            if (AppSettings.hasMetaInfo()) {
                titlesLayout.setVisibility(View.VISIBLE);
                titlesLayout.setPadding(0, 0, (int) (10F * density), 0);
                amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_narrow));
                hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_narrow));
                hzText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_narrow));
                hdText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hd_narrow));
            } else {
                android.view.Display display = ((WindowManager) getActivity().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
                int height = display.getHeight();
                titlesLayout.setVisibility(View.GONE);
                if (density > 1F || height > 1000) {
                    amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_wide));
                    hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_wide));
                } else {
                    amFmText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_amfm_wide_small));
                    hzValueText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_value_wide_small));
                }
                hzText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hz_wide));
                hdText.setTextSize(0, res.getDimension(R.dimen.text_size_playtuner_hd_wide));
            }
            if (AppSettings.isHdRadioSupported()) {
                hdText.setVisibility(View.VISIBLE);
                tunerPrgButton.setVisibility(View.VISIBLE);
                tunerPrgText.setVisibility(View.VISIBLE);
                prgButtonLayout.setVisibility(View.VISIBLE);
                trafficButton.setVisibility(View.GONE);
                trafficButtonLayout.setVisibility(View.GONE);
            } else if (AppSettings.isMainFlagD()) {
                hdText.setVisibility(View.GONE);
                tunerPrgButton.setVisibility(View.GONE);
                tunerPrgText.setVisibility(View.GONE);
                prgButtonLayout.setVisibility(View.GONE);
                trafficButton.setVisibility(View.VISIBLE);
                trafficButtonLayout.setVisibility(View.VISIBLE);
            } else {
                hdText.setVisibility(View.GONE);
                tunerPrgButton.setVisibility(View.GONE);
                tunerPrgText.setVisibility(View.GONE);
                prgButtonLayout.setVisibility(View.GONE);
                trafficButton.setVisibility(View.GONE);
                trafficButtonLayout.setVisibility(View.GONE);
            }
            // Runs after the lookups above, which it needs.
            updateDabView();
        }
        // The tuned indicator stays hidden until event 22 reports a tuned state.
        AppSettings.updateTunerStatus();
        tunedIndicator.setVisibility(View.INVISIBLE);
        // The tuning button, its caption and its layout all follow isMainFlagE.
        if (AppSettings.isMainFlagE()) {
            amFmButton.setVisibility(View.VISIBLE);
            amFmNaviText.setVisibility(View.VISIBLE);
            amFmButtonLayout.setVisibility(View.VISIBLE);
        } else {
            amFmButton.setVisibility(View.GONE);
            amFmNaviText.setVisibility(View.GONE);
            amFmButtonLayout.setVisibility(View.GONE);
        }
        updateDabOptionVisibility();
        if (AppSettings.isPresetSupported()) {
            presetButton.setVisibility(View.VISIBLE);
            presetNaviText.setVisibility(View.VISIBLE);
            presetButtonLayout.setVisibility(View.VISIBLE);
        } else {
            presetButton.setVisibility(View.GONE);
            presetNaviText.setVisibility(View.GONE);
            presetButtonLayout.setVisibility(View.GONE);
        }
        // The logo is shown only for a resource id greater than 0. Otherwise it is hidden.
        logoImage = (ImageView) rootView.findViewById(R.id.img_logo_playtuner);
        stationName = AppSettings.getDisplayName();
        int ch_id = AppSettings.getInputLogoResource(AppSettings.getCurrentInput());
        if (ch_id > 0) {
            logoImage.setImageResource(ch_id);
            logoImage.setVisibility(View.VISIBLE);
        } else {
            if (AppSettings.getCurrentDevice() != null && AppSettings.getCurrentDevice().getUdn() != null)
                AppPrefs.getEditTitle(getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, String.valueOf(AppSettings.getCurrentZone()));
            logoImage.setVisibility(View.GONE);
        }
        // remote is used here without the null check that other methods make.
        remote.refreshState();
        // Only the first play-info scroller is started; onValueChanged chains the rest.
        if (AppSettings.hasMetaInfo())
            scrollText1.startScroll();
        // Registers listener 8, which onPause disables. The cast requires the hosting activity to
        // be Main; any other activity throws ClassCastException.
        AppSettings.addListener(8);
        ((Main)getActivity()).refreshStatus();
    }

    @Override
    public final void onPause() {
        // The listener is disabled only when remote is set.
        if (remote != null)
            AppSettings.disableFlag(8);
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // panelContainer lives outside rootView, so the panel is closed here on its own before
        // rootView's tree is cleared.
        switchPanel(0);
        ViewCleaner.clearViewTree(rootView);
    }

    /**
     * Returns the mode fixed in onCreateView, or 0 before the first view creation.
     */
    public final int getMode() {
        return mode;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.page_playtuner, container, false);
        // -1 for both sizes is MATCH_PARENT.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        tunedIndicator = (ImageView) rootView.findViewById(R.id.ic_playtuner_tuned_indicator);
        tunedIndicator.setVisibility(View.INVISIBLE);
        presetButton = (ImageView) rootView.findViewById(R.id.btn_playtuner_preset);
        presetButton.setOnClickListener(this);
        amFmButton = (ImageView) rootView.findViewById(R.id.btn_playtuner_am_fm);
        amFmButton.setOnClickListener(this);
        trafficButton = (ImageView) rootView.findViewById(R.id.btn_playtuner_traffic_prg);
        trafficButton.setOnClickListener(this);
        amFmNaviText = (TextView) rootView.findViewById(R.id.text_playtuner_navi_btn_amfm);
        presetNaviText = (TextView) rootView.findViewById(R.id.text_playtuner_navi_btn_preset);
        trafficNaviText = (TextView) rootView.findViewById(R.id.text_playtuner_navi_btn_traffic);
        optionButton = (ImageView) rootView.findViewById(R.id.btn_playtuner_option);
        optionButton.setOnClickListener(this);
        presetButtonLayout = rootView.findViewById(R.id.layout_btn_playtuner_preset);
        amFmButtonLayout = rootView.findViewById(R.id.layout_btn_playtuner_am_fm);
        trafficButtonLayout = rootView.findViewById(R.id.layout_btn_playtuner_traffic_prg);
        optionButtonLayout = rootView.findViewById(R.id.layout_btn_playtuner_option);
        amFmText = (TextView) rootView.findViewById(R.id.text_playtuner_am_fm);
        hzValueText = (TextView) rootView.findViewById(R.id.text_playtuner_hz_value);
        hzText = (TextView) rootView.findViewById(R.id.text_playtuner_hz);
        hdText = (TextView) rootView.findViewById(R.id.text_playtuner_hd);
        titlesLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_titles);
        hzsLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_hzs);
        scrollText1 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_1);
        HorizontalAutoScroll.setScrollListener(this);
        scrollText2 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_2);
        HorizontalAutoScroll.setScrollListener(this);
        scrollText3 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_3);
        HorizontalAutoScroll.setScrollListener(this);
        scrollText4 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_4);
        HorizontalAutoScroll.setScrollListener(this);
        scrollText5 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_5);
        HorizontalAutoScroll.setScrollListener(this);
        // The three panels are rebuilt from scratch on every view creation.
        amFmPanel = null;
        presetPanel = null;
        trafficPanel = null;
        // The container is looked up through getActivity(), not in rootView, so it lives outside this
        // fragment's view tree. Panels added to it stay there unless switchPanel removes them.
        panelContainer = (LinearLayout) getActivity().findViewById(R.id.layout_main_tuner_parts_countainer);
        // The panels are inflated with no parent; switchPanel is what adds one of them to
        // panelContainer.
        trafficPanel = (LinearLayout) inflater.inflate(R.layout.traffic_prg_view, null);
        trafficBackButton = (ImageView) trafficPanel.findViewById(R.id.btn_traffic_prg_back);
        trafficBackButton.setOnClickListener(this);
        trafficGoButton = (ImageView) trafficPanel.findViewById(R.id.btn_traffic_prg_go);
        trafficGoButton.setOnClickListener(this);
        // AppSettings is refreshed before the display name is read, so the mode matches the
        // current input.
        AppSettings.updateTunerInput();
        String source = AppSettings.getDisplayName();
        mode = 1;
        if (source != null)
            mode = DisplayLookup.getInputCode(source);
        ImageView playButton;
        // Mode 4 inflates a different tuning panel. In that branch the AM/FM tuner buttons, the
        // program button and text, prgButtonLayout and hzProgressBar are not assigned.
        if (mode == 4) {
            amFmNaviText.setText(R.string.text_playtuner_tuning);
            amFmPanel = (LinearLayout) inflater.inflate(R.layout.sirius_tuning_view, null);
            siriusChannelButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_tuner_channel);
            siriusChannelButton.setOnClickListener(this);
            siriusCategoryButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_tuner_category);
            siriusCategoryButton.setOnClickListener(this);
            siriusChannelBackButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_channel_back);
            siriusChannelBackButton.setOnClickListener(this);
            siriusChannelGoButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_channel_go);
            siriusChannelGoButton.setOnClickListener(this);
            siriusCategoryBackButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_category_back);
            siriusCategoryBackButton.setOnClickListener(this);
            siriusCategoryGoButton = (ImageView) amFmPanel.findViewById(R.id.btn_sirius_category_go);
            playButton = siriusCategoryGoButton;
        } else {
            amFmNaviText.setText(R.string.text_playtuner_am_fm);
            hzProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_hz_value);
            hzProgressBar.setVisibility(View.GONE);
            amFmPanel = (LinearLayout) inflater.inflate(R.layout.tuner_am_fm_view, null);
            tunerLeftButton = (ImageView) amFmPanel.findViewById(R.id.btn_tuner_am_fm_tuner_l);
            tunerLeftButton.setOnClickListener(this);
            tunerRightButton = (ImageView) amFmPanel.findViewById(R.id.btn_tuner_am_fm_tuner_r);
            tunerRightButton.setOnClickListener(this);
            tuningBackButton = (ImageView) amFmPanel.findViewById(R.id.btn_tuner_am_fm_tuning_back);
            tuningBackButton.setOnClickListener(this);
            tuningBackButton.setOnLongClickListener(this);
            tuningGoButton = (ImageView) amFmPanel.findViewById(R.id.btn_tuner_am_fm_tuning_go);
            tuningGoButton.setOnClickListener(this);
            tuningGoButton.setOnLongClickListener(this);
            tunerPrgButton = (ImageView) amFmPanel.findViewById(R.id.btn_tuner_am_fm_tuner_prg);
            tunerPrgText = (TextView) amFmPanel.findViewById(R.id.text_tuner_am_fm_tuner_prg);
            prgButtonLayout = (FrameLayout) amFmPanel.findViewById(R.id.layout_tuner_am_fm_view_btn_prg);
            playButton = tunerPrgButton;
        }
        playButton.setOnClickListener(this);
        presetPanel = (LinearLayout) inflater.inflate(R.layout.tuner_preset_view, null);
        presetGallery = (TunerPresetGallery) presetPanel.findViewById(R.id.galley_tuner_preset_view);
        // The list is created before the adapter, which keeps a reference to it for
        // refreshPresets.
        presetList = new ArrayList();
        presetAdapter = new TunerPresetAdapter(getActivity(), R.layout.tuner_preset_row, presetList, false);
        presetGallery.setOnItemSelectedListener(this);
        presetGallery.setAdapter(presetAdapter);
        presetGallery.setCallbackDuringFling(false);
        // The touch listener is given this fragment.
        presetGallery.setOnTouchListener(new PagerTouchListener(this));
        // The first selection after the adapter fills the gallery only sets this flag.
        ignoreSelection = false;
        // These two layouts are looked up last; onResume and event 20 switch between them.
        amFmLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_amfm);
        dabLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_dab);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from one width to the right to the panel's own place, and slides out the same
        // way in reverse, each over 200 ms. They are built in onCreate so they exist before any
        // switchPanel call.
        slideInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        slideInAnimation.setDuration(200L);
        slideOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 1.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        slideOutAnimation.setDuration(200L);
        borderView = new View(getActivity());
        borderView.setBackgroundColor(getResources().getColor(R.color.border_gray));
        // The border is 1 dp tall in pixels: at density 3.0 it is 3 px.
        borderView.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (1.0F * (getResources().getDisplayMetrics()).density)));
    }

    /**
     * Called by FadeAnimationListener once the slide-out of switchPanel(0) has ended and the
     * container is empty: no panel is current any more, so the next panel slides in again.
     */
    final void onFadeEnd() {
        currentPanel = null;
    }

    public final boolean isOptionVisible() {
        // Only valid after onCreateView() has run, since optionButtonLayout is null before that.
        return optionButtonLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Ignored while getActivity() returns null. Events 20 to 31 each refresh one part of the page.
     */
    public final void handleEvent(int cmd_id) {
        if (getActivity() != null)
            switch (cmd_id) {
                // Acts only when the band label changed and the tuner buttons exist. For example,
                // in mode 1 with currentBand "" and the label "FM", it sets the texts and lights
                // the right button but does not refresh the presets.
                case 20: {
                    String[] parts = AppSettings.getUnitLabels();
                    if (!parts[0].equals(currentBand) && tunerLeftButton != null && tunerRightButton != null) {
                        currentBand = parts[0];
                        amFmText.setText(parts[0]);
                        hzText.setText(parts[1]);
                        if (parts[0].equals("AM")) {
                            amFmLayout.setVisibility(View.VISIBLE);
                            dabLayout.setVisibility(View.GONE);
                            tunerLeftButton.setImageResource(R.drawable.btn_general_left_on);
                            tunerRightButton.setImageResource(R.drawable.btn_general_right_off);
                        } else if (parts[0].equals("DAB")) {
                            amFmLayout.setVisibility(View.GONE);
                            dabLayout.setVisibility(View.VISIBLE);
                            tunerLeftButton.setImageResource(R.drawable.btn_general_left_on);
                            tunerRightButton.setImageResource(R.drawable.btn_general_right_off);
                            refreshPresets(true);
                            updateDabOptionVisibility();
                            updateNaviButtons();
                        } else {
                            amFmLayout.setVisibility(View.VISIBLE);
                            dabLayout.setVisibility(View.GONE);
                            tunerLeftButton.setImageResource(R.drawable.btn_general_left_off);
                            tunerRightButton.setImageResource(R.drawable.btn_general_right_on);
                            // In mode 17, leaving the DAB band needs the preset list rebuilt,
                            // because DAB items are built from different fields than other bands.
                            if (mode == 17) {
                                refreshPresets(true);
                                updateDabOptionVisibility();
                                updateNaviButtons();
                            }
                        }
                    }
                    break;
                }

                // Updates the frequency text only; the progress bar is left alone.
                case 21: {
                    String hz_value = AppSettings.getFrequency();
                    if (hz_value != null)
                        hzValueText.setText(hz_value);
                    break;
                }

                case 22:
                    if (AppSettings.isTuned())
                        tunedIndicator.setVisibility(View.VISIBLE);
                    else
                        tunedIndicator.setVisibility(View.INVISIBLE);
                    break;

                case 23:
                    refreshPresets(true);
                    break;

                case 24:
                    hdText.setText(AppSettings.getHdText());
                    break;

                // Tune mode 1 highlights the channel button and 2 the category button. Any other
                // value leaves both as they are. These buttons are assigned only in mode 4.
                case 25:
                    if (AppSettings.getSiriusTuneMode() == 1) {
                        siriusCategoryButton.setImageResource(R.drawable.btn_general);
                        siriusChannelButton.setImageResource(R.drawable.btn_general_on);
                    } else if (AppSettings.getSiriusTuneMode() == 2) {
                        siriusCategoryButton.setImageResource(R.drawable.btn_general_on);
                        siriusChannelButton.setImageResource(R.drawable.btn_general);
                    }
                    break;

                // Events 26 and 27 each show the bar and set their own flag.
                case 26:
                    hzProgressPending2 = true;
                    if (!hzProgressBar.isShown())
                        hzProgressBar.setVisibility(View.VISIBLE);
                    break;

                case 27:
                    hzProgressPending1 = true;
                    if (!hzProgressBar.isShown())
                        hzProgressBar.setVisibility(View.VISIBLE);
                    break;

                // Events 28 and 29 update the frequency and hide the bar if their own flag was
                // set, even when the other flag is still set. For example, after 27 and then 26,
                // event 28 hides the bar and event 29 only clears its flag.
                case 28: {
                    String hz_value = AppSettings.getFrequency();
                    if (hz_value != null)
                        hzValueText.setText(hz_value);
                    if (hzProgressPending2)
                        hzProgressBar.setVisibility(View.GONE);
                    hzProgressPending2 = false;
                    break;
                }

                case 29: {
                    String hz_value = AppSettings.getFrequency();
                    if (hz_value != null)
                        hzValueText.setText(hz_value);
                    if (hzProgressPending1)
                        hzProgressBar.setVisibility(View.GONE);
                    hzProgressPending1 = false;
                    break;
                }

                case 30:
                    updateDabView();
                    break;

                // Stores the station for the current device, keyed by the getYear and getPath
                // values. This happens only when the date is non-null and not "Assert" and both
                // values are non-empty. refreshPresets(false) then rebuilds the list without
                // moving the gallery.
                case 31:
                    if (remote != null && mode == 17) {
                        MediaItem ch = AppSettings.getDabInfo();
                        String eid = ch.getYear();
                        String sid = ch.getPath();
                        if (ch.getDate() != null && !ch.getDate().equals("Assert") && remote != null && eid != null && sid != null && !eid.equals("") && !sid.equals("")) {
                            AppPrefs.setDabStation(getActivity(), AppSettings.getCurrentDevice().getUdn(), eid, sid);
                        }
                        refreshPresets(false);
                    }
                    break;

                default:
                    break;
            }
    }

    // Chains the auto-scroll texts: when one finishes, the next one starts.
    @Override
    public final void onValueChanged(int id) {
        HorizontalAutoScroll view;
        // Play-info texts cycle 1, 2, 3, 4, 5 and back to 1, and the two DAB texts alternate. Any
        // other id starts nothing.
        switch (id) {
            case R.id.scroll_text_dab_1:
                view = dabScrollText2;
                break;

            case R.id.scroll_text_dab_2:
                view = dabScrollText1;
                break;

            case R.id.scroll_text_playtuner_1:
                view = scrollText2;
                break;

            case R.id.scroll_text_playtuner_2:
                view = scrollText3;
                break;

            case R.id.scroll_text_playtuner_3:
                view = scrollText4;
                break;

            case R.id.scroll_text_playtuner_4:
                view = scrollText5;
                break;

            case R.id.scroll_text_playtuner_5:
                view = scrollText1;
                break;

            default:
                return;
        }
        view.startScroll();
    }

    /**
     * Handles only command 6. getPlayInfoTexts must return at least five entries. All five
     * scrollers are stopped before their texts change, and only the first is restarted.
     */
    public final void refreshScrollTexts(int cmd_id) {
        if (getActivity() != null)
            switch (cmd_id) {
                case 6:
                    String[] texts = AppSettings.getPlayInfoTexts();
                    scrollText1.stopScroll();
                    scrollText2.stopScroll();
                    scrollText3.stopScroll();
                    scrollText4.stopScroll();
                    scrollText5.stopScroll();
                    scrollText1.setText(texts[0]);
                    scrollText2.setText(texts[1]);
                    scrollText3.setText(texts[2]);
                    scrollText4.setText(texts[3]);
                    scrollText5.setText(texts[4]);
                    scrollText1.startScroll();
                    break;
            }
    }

    // Panel 0 closes the panel; selecting the panel already shown closes it as well.
    public final void switchPanel(int panel_id) {
        boolean animate;
        int target_id;
        animate = false;
        target_id = panel_id;
        switch (target_id) {
            case 0:
                // currentPanel is not cleared here. It stays set until onFadeEnd runs after the
                // slide-out, and the navigation images and captions are reset to their off state.
                panelContainer.startAnimation(slideOutAnimation);
                slideOutAnimation.setAnimationListener(new FadeAnimationListener(this));
                presetButton.setImageResource(R.drawable.btn_navi_preset_off);
                amFmButton.setImageResource(R.drawable.btn_navi_tuning_off);
                trafficButton.setImageResource(R.drawable.btn_navi_traffic_prg_off);
                presetNaviText.setTextColor(0xffcccccc);
                amFmNaviText.setTextColor(0xffcccccc);
                trafficNaviText.setTextColor(0xffcccccc);
                break;

            case 1:
                // Cases 1 to 3 share one pattern. With no panel shown, the new one is added and
                // slides in. With another panel shown, the container is emptied and the new one
                // appears with no animation. For example, if presets are shown and tuning is
                // tapped, the presets are removed and the tuning panel is added.
                if (currentPanel != amFmPanel) {
                    if (currentPanel == null)
                        animate = true;
                    else
                        panelContainer.removeAllViews();
                    // The clickable container, with this fragment as its listener, consumes taps
                    // on its background. onClick has no case for its id.
                    panelContainer.setBackgroundResource(R.drawable.background_black_with_border);
                    panelContainer.setClickable(true);
                    panelContainer.setOnClickListener(this);
                    currentPanel = amFmPanel;
                    panelContainer.addView(currentPanel);
                    presetButton.setImageResource(R.drawable.btn_navi_preset_off);
                    amFmButton.setImageResource(R.drawable.btn_navi_tuning_on);
                    trafficButton.setImageResource(R.drawable.btn_navi_traffic_prg_off);
                    presetNaviText.setTextColor(0xffcccccc);
                    // The selected button's caption takes the progress_blue color, and the other
                    // captions go back to 0xffcccccc.
                    amFmNaviText.setTextColor(getResources().getColor(R.color.progress_blue));
                    trafficNaviText.setTextColor(0xffcccccc);
                    if (animate)
                        panelContainer.startAnimation(slideInAnimation);
                } else {
                    switchPanel(0);
                }
                break;

            case 2:
                if (currentPanel != trafficPanel) {
                    if (currentPanel == null)
                        animate = true;
                    else
                        panelContainer.removeAllViews();
                    panelContainer.setBackgroundResource(R.drawable.background_black_with_border);
                    panelContainer.setClickable(true);
                    panelContainer.setOnClickListener(this);
                    currentPanel = trafficPanel;
                    panelContainer.addView(currentPanel);
                    presetButton.setImageResource(R.drawable.btn_navi_preset_off);
                    amFmButton.setImageResource(R.drawable.btn_navi_tuning_off);
                    trafficButton.setImageResource(R.drawable.btn_navi_traffic_prg_on);
                    presetNaviText.setTextColor(0xffcccccc);
                    amFmNaviText.setTextColor(0xffcccccc);
                    trafficNaviText.setTextColor(getResources().getColor(R.color.progress_blue));
                    if (animate)
                        panelContainer.startAnimation(slideInAnimation);
                } else {
                    switchPanel(0);
                }
                break;

            case 3:
                if (currentPanel != presetPanel) {
                    if (currentPanel == null)
                        animate = true;
                    else
                        panelContainer.removeAllViews();
                    panelContainer.setBackgroundResource(R.drawable.background_black_with_border);
                    panelContainer.setClickable(true);
                    panelContainer.setOnClickListener(this);
                    currentPanel = presetPanel;
                    panelContainer.addView(currentPanel);
                    presetButton.setImageResource(R.drawable.btn_navi_preset_on);
                    amFmButton.setImageResource(R.drawable.btn_navi_tuning_off);
                    trafficButton.setImageResource(R.drawable.btn_navi_traffic_prg_off);
                    presetNaviText.setTextColor(getResources().getColor(R.color.progress_blue));
                    amFmNaviText.setTextColor(0xffcccccc);
                    trafficNaviText.setTextColor(0xffcccccc);
                    if (animate)
                        panelContainer.startAnimation(slideInAnimation);
                } else {
                    switchPanel(0);
                }
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_traffic_prg_back:
                AppSettings.trafficBack();
                break;

            case R.id.btn_traffic_prg_go:
                AppSettings.trafficGo();
                break;

            case R.id.btn_sirius_tuner_channel:
                AppSettings.siriusChannelMode();
                break;

            case R.id.btn_sirius_tuner_category:
                AppSettings.siriusCategoryMode();
                break;

            case R.id.btn_sirius_channel_back:
                AppSettings.siriusChannelDown();
                break;

            case R.id.btn_sirius_channel_go:
                AppSettings.siriusChannelUp();
                break;

            case R.id.btn_sirius_category_back:
                AppSettings.siriusCategoryDown();
                break;

            case R.id.btn_sirius_category_go:
                AppSettings.siriusCategoryUp();
                break;

            // In mode 17 the left button sends setting86; in other modes it sends setting84. The
            // right button always sends setting85.
            case R.id.btn_tuner_am_fm_tuner_l:
                if (mode == 17)
                    AppSettings.setBand(IntegerConstants.setting86.intValue());
                else
                    AppSettings.setBand(IntegerConstants.setting84.intValue());
                break;

            case R.id.btn_tuner_am_fm_tuner_r:
                AppSettings.setBand(IntegerConstants.setting85.intValue());
                break;

            // a click following a long press is swallowed
            case R.id.btn_tuner_am_fm_tuning_back:
                if (tuningHandled)
                    tuningHandled = false;
                else
                    AppSettings.tuneBack();
                break;

            case R.id.btn_tuner_am_fm_tuning_go:
                if (tuningHandled)
                    tuningHandled = false;
                else
                    AppSettings.tuneGo();
                break;

            case R.id.btn_tuner_am_fm_tuner_prg:
                AppSettings.switchProgram();
                break;

            case R.id.btn_playtuner_preset:
                switchPanel(3);
                break;

            case R.id.btn_playtuner_am_fm:
                switchPanel(1);
                break;

            case R.id.btn_playtuner_traffic_prg:
                switchPanel(2);
                break;

            // Each press creates a new TunerOptionFragment and shows it through the fragment
            // manager under the tag "TunerOption".
            case R.id.btn_playtuner_option:
                TunerOptionFragment f = new TunerOptionFragment();
                f.show(getFragmentManager(), "TunerOption");
                break;
        }
    }

    @Override
    public final void onItemSelected(AdapterView adapter, View v, int pos, long id) {
        TunerPresetGallery tpg = (TunerPresetGallery) adapter;
        // Positions at or beyond the gallery's item count are ignored.
        if (tpg.getCount() > pos) {
            PresetItem item = (PresetItem) tpg.getItemAtPosition(pos);
            // In mode 17 the position is stored for the current band, so refreshPresets(true) can
            // restore it after a band switch.
            if (mode == 17) {
                if (currentBand.equals("FM"))
                    fmPresetIndex = pos;
                else if (currentBand.equals("DAB"))
                    dabPresetIndex = pos;
            }
            // the first selection after a refresh only arms the gallery
            if (item.getFrequency() != null)
                if (ignoreSelection)
                    AppSettings.selectPreset(item.getIndex());
                else
                    ignoreSelection = true;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so the framework still delivers a
        // click on release. onClick swallows that click through tuningHandled.
        switch (v.getId()) {
            case R.id.btn_tuner_am_fm_tuning_back:
                AppSettings.autoTuneBack();
                tuningHandled = true;
                break;

            case R.id.btn_tuner_am_fm_tuning_go:
                AppSettings.autoTuneGo();
                tuningHandled = true;
                break;
        }
        return false;
    }
}
