/*
 * Drives a tablet tuner screen for a connected receiver. It builds the band, tuning, Sirius and
 * preset panels when resumed, sends button presses to AppSettings, and redraws parts of the screen
 * when AppSettings reports a source or setting change. onResume must run before the change
 * callbacks, because it looks up or inflates the views they touch and sets tunerType, which picks
 * the AM/FM, Sirius or DAB arrangement. Frequency, band labels, presets and DAB metadata are read
 * back from AppSettings each time. The fragment itself keeps only the current band, the tuning and
 * seek flags, and the per-band preset positions.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.PresetItem;
import com.dalratix.av.avcontroller.adapter.TunerPresetAdapter;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.HorizontalAutoScroll;
import com.dalratix.av.avcontroller.views.TunerPresetGallery;
import com.dalratix.av.avcontroller.views.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as every listener, so each callback tells its sources apart only by view id,
 * or by category and action numbers.
 */
public final class TunerFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
		View.OnTouchListener, AdapterView.OnItemSelectedListener, com.dalratix.av.avcontroller.icons.ValueChangeListener,
		ValueChangeListener {
	private LinearLayout amFmLayout;
	private ImageView rdsButton;
	private ImageView amButton;
	/**
	 * Set by onLongClick after it starts auto-tune. Because onLongClick returns false, Android
	 * still delivers onClick when the finger lifts, and this flag makes that click skip the
	 * single-step tune.
	 */
	private boolean longPressHandled = false;
	/**
	 * Set by source event 27 and cleared by 29. Event 29 hides the progress bar only while this
	 * flag is set, so the end of a seek does not hide a bar shown for tuning.
	 */
	private boolean seekInProgress = false;
	/**
	 * Same pairing as seekInProgress, but for events 26 and 28.
	 */
	private boolean tuningInProgress = false;
	/**
	 * Band label last applied by onSourceChanged. Because it starts empty, the first category 20
	 * event always differs from it and redraws the band panel.
	 */
	private String currentBand = "";
	/**
	 * Input code from DisplayLookup, set in onResume and 1 when there is no display name. Codes 1
	 * and 2 show the AM/FM panel, 3 and 4 hide the frequency line, 4 swaps in the Sirius panel,
	 * and 17 gives the DAB/FM panel.
	 */
	private int tunerType;
	private ImageView fmButton;
	private TextView trafficText;
	private TextView amFmText;
	private TextView hzValueText;
	private TextView hzText;
	private TextView hdText;
	private TextView presetProgramText;
	private FrameLayout presetProgramLayout;
	private LinearLayout titlesLayout;
	private LinearLayout hzsLayout;
	private LinearLayout presetLayout;
	private ImageView presetButton;
	private ImageView tuningBackButton;
	private ImageView tuningGoButton;
	private LinearLayout amFmContainer;
	private LinearLayout presetContainer;
	private HorizontalAutoScroll scrollText1;
	private HorizontalAutoScroll scrollText2;
	private HorizontalAutoScroll scrollText3;
	private HorizontalAutoScroll scrollText4;
	private HorizontalAutoScroll scrollText5;
	private ImageView tunedIndicator;
	private ProgressBar hzProgress;
	private TunerPresetGallery presetGallery;
	private TunerPresetAdapter presetAdapter;
	/**
	 * Backing list handed to presetAdapter. refreshPresets clears and refills this same object,
	 * then notifies the adapter.
	 */
	private List presets;
	// When set, the next preset selection plays the station
	private boolean playOnSelection;
	private LinearLayout siriusLayout;
	private ImageView siriusChannelButton;
	private ImageView siriusCategoryButton;
	private ImageView siriusChannelBack;
	private ImageView siriusChannelGo;
	private ImageView siriusCategoryBack;
	private ImageView siriusCategoryGo;
	private int screenWidth;
	/**
	 * Pixel size of the default display, read in onCreate. onCreateView compares the height
	 * against 1200.
	 */
	private int screenHeight;
	/**
	 * Root of the inflated tablet_playtuner layout. Most views are found here, but rdsButton and
	 * the thumbs buttons are looked up in the activity instead.
	 */
	private View rootView;
	private LinearLayout dabInfo;
	private LinearLayout amFmInfo;
	private HorizontalAutoScroll dabScroll1;
	private HorizontalAutoScroll dabScroll2;
	private TextView dabText3;
	private TextView dabTypeText;
	private TextView dabCategoryText;
	private TextView dabChannelText;
	private TextView dabAudioModeText;
	private TextView dabBitrateText;
	/**
	 * Kept from onCreateView so onResume can inflate the Sirius, AM/FM and preset panels, which
	 * belong to no container until added there.
	 */
	private LayoutInflater inflater;
	// Remembered DAB/FM preset selection positions.
	private int fmPresetIndex = 0;
	private int dabPresetIndex = 0;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			// On tunerType 17 the left button is relabelled DAB in onResume and selects setting86;
			// otherwise it selects setting84. The right button always selects setting85.
			case R.id.btn_tuner_am_fm_tuner_l:
				if (tunerType == 17) {
					AppSettings.setBand(IntegerConstants.setting86.intValue());
				} else {
					AppSettings.setBand(IntegerConstants.setting84.intValue());
				}
				break;
			case R.id.btn_tuner_am_fm_tuner_r:
				AppSettings.setBand(IntegerConstants.setting85.intValue());
				break;
			case R.id.btn_tuner_am_fm_tuning_back:
				// Holding and releasing calls autoTuneBack in onLongClick and sets the flag, so
				// this click only clears it. A plain tap finds the flag false and tunes back one
				// step.
				if (longPressHandled == false) {
					AppSettings.tuneBack();
				}
				// Cleared on every path so the next tap on either tuning button steps normally.
				longPressHandled = false;
				break;
			case R.id.btn_tuner_am_fm_tuning_go:
				if (longPressHandled == false) {
					AppSettings.tuneGo();
				}
				longPressHandled = false;
				break;
			case R.id.btn_tuner_am_fm_tuner_prg:
				AppSettings.switchProgram();
				break;
			case R.id.btn_sirius_tuner_channel:
				// Channel
				AppSettings.siriusChannelMode();
				break;
			case R.id.btn_sirius_tuner_category:
				// Category
				AppSettings.siriusCategoryMode();
				break;
			case R.id.btn_sirius_channel_back:
				// Channel Down
				AppSettings.siriusChannelDown();
				break;
			case R.id.btn_sirius_channel_go:
				// Channel Up
				AppSettings.siriusChannelUp();
				break;
			case R.id.btn_sirius_category_back:
				// Category Down
				AppSettings.siriusCategoryDown();
				break;
			case R.id.btn_sirius_category_go:
				// Category Up
				AppSettings.siriusCategoryUp();
				break;
		}
	}

	@Override
	public final void onSettingChanged(int category, int action) {
		// Only action 6 is handled; it refreshes the five playtuner metadata lines. Other actions
		// are ignored.
		switch (action) {
			case 6:
				// Update playtuner view here
				if (scrollText1 != null && scrollText2 != null && scrollText3 != null && scrollText4 != null
						&& scrollText5 != null) {
					// Indexes 0 to 4 are read, so getPlayInfoTexts must return at least five
					// entries.
					String[] metas = AppSettings.getPlayInfoTexts();

					// Every scroller is stopped before its text changes. Only scrollText1 is
					// restarted below; onValueChanged starts the others one after another.
					scrollText1.stopScroll();
					scrollText2.stopScroll();
					scrollText3.stopScroll();
					scrollText4.stopScroll();
					scrollText5.stopScroll();

					// assign metadata
					scrollText1.setText(metas[0]);
					scrollText2.setText(metas[1]);
					scrollText3.setText(metas[2]);
					scrollText4.setText(metas[3]);
					scrollText5.setText(metas[4]);

					scrollText1.startScroll();
				}
		}
	}

	@Override
	public final void onInputChanged(int category) {

	}

	@Override
	public final void onMuteChanged(int category) {

	}

	@Override
	public final void onValueChanged(int id) {
		HorizontalAutoScroll target;
		// Receives the id of a scroller that has finished and starts the next one: playtuner 1 to
		// 2 to 3 to 4 to 5, then back to 1, and DAB 1 to 2. For example, when
		// scroll_text_playtuner_5 ends, scrollText1 starts again. Other ids do nothing.
		switch (id) {
			case R.id.scroll_text_playtuner_1:
				target = scrollText2;
				break;
			case R.id.scroll_text_playtuner_2:
				target = scrollText3;
				break;
			case R.id.scroll_text_playtuner_3:
				target = scrollText4;
				break;
			case R.id.scroll_text_playtuner_4:
				target = scrollText5;
				break;
			case R.id.scroll_text_playtuner_5:
				target = scrollText1;
				break;
			case R.id.scroll_text_dab_1:
				target = dabScroll2;
				break;
			case R.id.scroll_text_dab_2:
				// DAB2 finished, so start DAB1 again.
				dabScroll1.startScroll();
				return;
			default:
				return;
		}

		// Kick off next scroller, when one is finished
		target.startScroll();
	}

	@Override
	public final void onVolumeChanged(int category) {

	}

	@Override
	public final void onToneChanged(int category) {

	}

	@Override
	public final void onSurroundChanged(int category) {

	}

	@Override
	public final void onZoneChanged(int category) {

	}

	@Override
	public final void onPowerChanged(int category) {

	}

	@Override
	public final void onSourceChanged(int category) {

		// Each category number marks one piece of receiver state, and its case rereads only that
		// piece from AppSettings. Categories not listed are ignored.
		switch (category) {
			case 20:

				// Index 0 is the band label compared below, and index 1 is the unit text shown
				// beside the frequency.
				String[] btnNames = AppSettings.getUnitLabels();

				// If we change to a new band, change text in the layout,
				if (!btnNames[0].equals(currentBand)) {
					currentBand = btnNames[0];

					amFmText.setText(btnNames[0]);
					hzText.setText(btnNames[1]);

					if (btnNames[0].equals("AM")) {
						amFmInfo.setVisibility(View.VISIBLE);
						dabInfo.setVisibility(View.GONE);
						amButton.setImageResource(R.drawable.btn_general_left_on);
						fmButton.setImageResource(R.drawable.btn_general_right_off);
					} else if (btnNames[0].equals("DAB")) {
						amFmInfo.setVisibility(View.GONE);
						dabInfo.setVisibility(View.VISIBLE);
						amButton.setImageResource(R.drawable.btn_general_left_on);
						fmButton.setImageResource(R.drawable.btn_general_right_off);
						refreshPresets(true);
						updateRdsVisibility();
					} else {
						amFmInfo.setVisibility(View.VISIBLE);
						dabInfo.setVisibility(View.GONE);
						amButton.setImageResource(R.drawable.btn_general_left_off);
						fmButton.setImageResource(R.drawable.btn_general_right_on);
						// On FM, presets and the RDS button are reloaded only for tunerType 17,
						// where FM and DAB keep separate preset positions.
						if (tunerType == 17) {
							refreshPresets(true);
							updateRdsVisibility();
						}
					}
					// Update Tuner Option menu band change
					TunerOptionFragment tof = (TunerOptionFragment) getFragmentManager().findFragmentByTag("TunerOption");
					if (null != tof) {
						tof.updateBandUnit();
					}
				}

				break;

			case 21:
				// Set frequency
				String frequency = AppSettings.getFrequency();
				if (frequency != null) {
					hzValueText.setText(frequency);
				}
				break;
			case 22:
				// indicate radio station is tuned
				if (AppSettings.isTuned()) {
					tunedIndicator.setVisibility(View.VISIBLE); // Make visible
				} else {
					tunedIndicator.setVisibility(View.INVISIBLE); // Make invisible
				}
				break;
			case 23:
				refreshPresets(true);
				break;
			case 24:
				hdText.setText(AppSettings.getHdText());
				break;
			// for sirius radios
			case 25:
				// Mode 1 highlights the channel button and mode 2 the category button. Any other
				// value leaves both images unchanged.
				if (AppSettings.getSiriusTuneMode() == 1) {
					siriusCategoryButton.setImageResource(R.drawable.btn_general);
					siriusChannelButton.setImageResource(R.drawable.btn_general_on);
				} else if (AppSettings.getSiriusTuneMode() == 2) {
					siriusCategoryButton.setImageResource(R.drawable.btn_general_on);
					siriusChannelButton.setImageResource(R.drawable.btn_general);
				}
				break;
			case 26:

				// Show Progress animation
				tuningInProgress = true;
				// hzProgress stays null when tunerType is 4 and no earlier resume looked it up,
				// hence the null checks here and below.
				if (hzProgress != null && !hzProgress.isShown()) {
					hzProgress.setVisibility(View.VISIBLE);
				}
				break;
			case 27:

				// Show Progress animation
				seekInProgress = true;
				if (hzProgress != null && !hzProgress.isShown()) {
					hzProgress.setVisibility(View.VISIBLE);
				}
				break;
			case 28:
				// Show frequency from receiver
				String newHz = AppSettings.getFrequency();
				if (newHz != null) {
					hzValueText.setText(newHz);
				}

				// Hide progress animation
				if (tuningInProgress && hzProgress != null) {
					hzProgress.setVisibility(View.GONE);
				}
				tuningInProgress = false;
				break;
			case 29:
				// Show frequency from receiver
				String newHz2 = AppSettings.getFrequency();
				if (newHz2 != null) {
					hzValueText.setText(newHz2);
				}
				// Hide progress animation
				if (seekInProgress && hzProgress != null) {
					hzProgress.setVisibility(View.GONE);
				}
				seekInProgress = false;
				break;
			case 30:
				// Update the meta data
				updateDabInfo();
				break;
			case 31:
				// Store the DAB station name for the presets
				if (remote != null && tunerType == 17) {
					MediaItem item = AppSettings.getDabInfo();
					String band = item.getYear();
					String freq = item.getPath();

					if (item.getDate() != null && !item.getDate().equals("Assert")) {
						if (remote != null && getActivity() != null) {
							if (band != null && freq != null) {
								if (!band.equals("") && !freq.equals("")) {
									AppPrefs.setDabStation(getActivity(), AppSettings.getCurrentDevice().getUdn(), band, freq);
								}
							}
						}
					}
					// Passing false redraws the station names without moving the current gallery
					// selection.
					refreshPresets(false);
				}
				break;
		}
	}

	/**
	 * Updates the DAB metadata texts.
	 */
	private void updateDabInfo() {
		// The DAB views are assigned only in onResume's tunerType 17 case, so this guard keeps
		// them from being used while unset.
		if (remote != null && tunerType == 17) {
			MediaItem item = AppSettings.getDabInfo();
			// A status equal to CODE_73 shows "DAB+"; any other status shows "DAB".
			if (item.getStatus().intValue() == Codes.CODE_73.intValue()) {
				dabTypeText.setText("DAB+");
			} else {
				dabTypeText.setText("DAB");
			}
			int category = item.getType();

			// The label text is fixed. Only its colour changes: opaque white when the type equals
			// CODE_72, dark grey otherwise.
			dabCategoryText.setText("2nd");
			if (category == Codes.CODE_72.intValue()) {
				dabCategoryText.setTextColor(0xFFFFFFFF);
			} else {
				dabCategoryText.setTextColor(0xFF444444);
			}

			String channel = item.getId();
			String audioMode = item.getArtist();
			String bitrate = item.getAlbum();
			dabChannelText.setText(channel);
			dabAudioModeText.setText(audioMode);
			dabBitrateText.setText(bitrate);

			String DAB1 = item.getYear();
			String DAB2 = item.getUri();
			String DAB3 = item.getPath();
			// Same chain as the playtuner lines: only dabScroll1 is started here, and dabScroll2
			// follows through onValueChanged.
			dabScroll1.stopScroll();
			dabScroll2.stopScroll();
			dabScroll1.setText(DAB1);
			dabScroll2.setText(DAB2);
			dabText3.setText(DAB3);
			dabScroll1.startScroll();
		}
	}

	@Override
	public final void onSleepChanged(int category) {

	}

	/**
	 * Set up visibility of FM/AM action panel and DAB action panel.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// The activity is finished, and setup skipped, when there is no remote or updateTunerInput
		// reports failure.
		if ((boolean) (remote != null) == false) {
			getActivity().finish();
			return;
		}

		if (!AppSettings.updateTunerInput()) {
			getActivity().finish();
			return;
		}
		AppSettings.refreshPresetList();

		// Paired with disableFlag(8) in onPause, so updates are requested only while the fragment
		// is resumed.
		AppSettings.addListener(8);

		// Get Tuner Type
		String sourceType = AppSettings.getDisplayName();

		tunerType = 1;
		if (sourceType != null) {
			tunerType = DisplayLookup.getInputCode(sourceType);
		}

		// Tuned indicator
		tunedIndicator = (ImageView) rootView.findViewById(R.id.ic_playtuner_tuned_indicator);
		tunedIndicator.setVisibility(View.INVISIBLE);

		// Taken from the activity, not from rootView, because the RDS button sits outside this
		// fragment's layout.
		rdsButton = (ImageView) getActivity().findViewById(R.id.btn_tablet_main_tuner_rds);
		trafficText = (TextView) rootView.findViewById(R.id.text_playtuner_navi_btn_traffic);

		// amfm line
		amFmText = (TextView) rootView.findViewById(R.id.text_playtuner_am_fm);
		// hz line
		hzValueText = (TextView) rootView.findViewById(R.id.text_playtuner_hz_value);
		hzText = (TextView) rootView.findViewById(R.id.text_playtuner_hz);
		hdText = (TextView) rootView.findViewById(R.id.text_playtuner_hd);

		// titles
		titlesLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_titles);

		// hzs
		hzsLayout = (LinearLayout) rootView.findViewById(R.id.layout_playtuner_hzs);

		// Scroll widget instances
		scrollText1 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_1);
		// A static call on the class rather than on one widget; each repeat passes this same
		// fragment.
		HorizontalAutoScroll.setScrollListener(this);
		scrollText2 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_2);
		HorizontalAutoScroll.setScrollListener(this);
		scrollText3 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_3);
		HorizontalAutoScroll.setScrollListener(this);
		scrollText4 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_4);
		HorizontalAutoScroll.setScrollListener(this);
		scrollText5 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_playtuner_5);
		HorizontalAutoScroll.setScrollListener(this);

		// Tuner Views
		amFmLayout = null;
		presetLayout = null;

		// Bottom layout lookup, result unused
		rootView.findViewById(R.id.layout_tablet_tuner_bottom);

		// Inflate and init sirius view
		siriusLayout = (LinearLayout) inflater.inflate(R.layout.tablet_sirius_tuning_view, null);
		siriusChannelButton = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_tuner_channel);
		siriusChannelButton.setOnClickListener(this);
		siriusCategoryButton = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_tuner_category);
		siriusCategoryButton.setOnClickListener(this);

		siriusChannelBack = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_channel_back);
		siriusChannelBack.setOnClickListener(this);
		siriusChannelGo = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_channel_go);
		siriusChannelGo.setOnClickListener(this);
		siriusCategoryBack = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_category_back);
		siriusCategoryBack.setOnClickListener(this);
		siriusCategoryGo = (ImageView) siriusLayout.findViewById(R.id.btn_sirius_category_go);
		siriusCategoryGo.setOnClickListener(this);

		// AM/FM Layout
		amFmLayout = (LinearLayout) inflater.inflate(R.layout.tablet_tuner_am_fm_view, null);
		amButton = (ImageView) amFmLayout.findViewById(R.id.btn_tuner_am_fm_tuner_l);
		amButton.setOnClickListener(this);
		fmButton = (ImageView) amFmLayout.findViewById(R.id.btn_tuner_am_fm_tuner_r);
		fmButton.setOnClickListener(this);
		tuningBackButton = (ImageView) amFmLayout.findViewById(R.id.btn_tuner_am_fm_tuning_back);
		tuningBackButton.setOnClickListener(this);
		tuningBackButton.setOnLongClickListener(this);
		tuningGoButton = (ImageView) amFmLayout.findViewById(R.id.btn_tuner_am_fm_tuning_go);
		tuningGoButton.setOnClickListener(this);
		tuningGoButton.setOnLongClickListener(this);
		presetButton = (ImageView) amFmLayout.findViewById(R.id.btn_tuner_am_fm_tuner_prg);
		presetProgramText = (TextView) amFmLayout.findViewById(R.id.text_tuner_am_fm_tuner_prg);
		presetProgramLayout = (FrameLayout) amFmLayout.findViewById(R.id.layout_tuner_am_fm_view_btn_prg);
		presetButton.setOnClickListener(this);

		// Presets
		presetLayout = (LinearLayout) inflater.inflate(R.layout.tablet_tuner_preset_view, null);

		// View.setAlpha exists from Honeycomb on, so on older devices the preset base stays
		// opaque.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			presetLayout.findViewById(R.id.img_tuner_preset_base).setAlpha(0.8f);
		}

		// preset view
		presetGallery = (TunerPresetGallery) presetLayout.findViewById(R.id.galley_tuner_preset_view);
		// A new list and adapter on each resume. The list stays empty here; refreshPresets fills
		// it.
		presets = new ArrayList();
		presetAdapter = new TunerPresetAdapter(getActivity(), R.layout.tablet_tuner_preset_row, presets, true);

		presetGallery.setOnItemSelectedListener(this);
		presetGallery.setAdapter(presetAdapter);
		// Selection callbacks wait until a fling settles, so one fling yields one onItemSelected
		// and at most one preset play.
		presetGallery.setCallbackDuringFling(false);
		presetGallery.setOnTouchListener(this);

		amFmInfo = (LinearLayout) rootView.findViewById(R.id.layout_tablet_playtuner_info_amfm);
		dabInfo = (LinearLayout) rootView.findViewById(R.id.layout_tablet_playtuner_info_dab);

		amFmContainer = (LinearLayout) rootView.findViewById(R.id.layout_tablet_tuner_amfm_view);
		presetContainer = (LinearLayout) rootView.findViewById(R.id.layout_tablet_tuner_preset_view);

		// Emptying both containers first keeps repeated resumes from stacking duplicate panels.
		amFmContainer.removeAllViews();
		presetContainer.removeAllViews();

		if (tunerType == 4) {
			// Sirius view
			amFmContainer.addView(siriusLayout);
		} else {
			amFmContainer.addView(amFmLayout);
			hzProgress = (ProgressBar) rootView.findViewById(R.id.progressBar_hz_value);
			hzProgress.setVisibility(View.GONE);
		}
		presetContainer.addView(presetLayout);

		// Do we need to make the options menu visible
		if (getFragmentManager().findFragmentByTag("TunerOption") == null) {
			((Tablet_Main) getActivity()).showTunerOption();
		}

		// Init tuner screen
		switch (tunerType) {
			case 1:
			case 2:

				amFmInfo.setVisibility(View.VISIBLE);
				dabInfo.setVisibility(View.GONE);

				String[] bandVals = AppSettings.getUnitLabels();
				amFmText.setText(bandVals[0]);
				hzText.setText(bandVals[1]);
				// Any label other than "AM" lights the FM button.
				if (bandVals[0].equals("AM")) {
					amButton.setImageResource(R.drawable.btn_general_left_on);
					fmButton.setImageResource(R.drawable.btn_general_right_off);
				} else {
					amButton.setImageResource(R.drawable.btn_general_left_off);
					fmButton.setImageResource(R.drawable.btn_general_right_on);
				}

				seekInProgress = false;
				tuningInProgress = false;

				String frequency = AppSettings.getFrequency();
				if (frequency != null) {
					hzValueText.setText(frequency);
				}

				Resources r = getResources();

				if (AppSettings.hasMetaInfo()) {
					titlesLayout.setVisibility(View.VISIBLE);
					// With metadata lines shown, the frequency uses the narrow text size so the
					// lines fit.
					hzValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							r.getDimension(R.dimen.text_size_tablet_playtuner_hz_value_narrow));
				} else {
					titlesLayout.setVisibility(View.GONE);
				}

				// The RDS button settings in this block are overridden by updateRdsVisibility,
				// which runs after the switch.
				if (AppSettings.isHdRadioSupported()) {
					hdText.setVisibility(View.VISIBLE);
					presetButton.setVisibility(View.VISIBLE);
					presetProgramText.setVisibility(View.VISIBLE);
					presetProgramLayout.setVisibility(View.VISIBLE);
					if (!AppSettings.isMainFlagE()) {
						rdsButton.setVisibility(View.GONE);
					} else {
						rdsButton.setVisibility(View.VISIBLE);
						((Tablet_Main) getActivity()).showTunerOption();
					}
				} else if (AppSettings.isRdsSupported()) {
					hdText.setVisibility(View.GONE);
					presetButton.setVisibility(View.GONE);
					presetProgramText.setVisibility(View.GONE);
					presetProgramLayout.setVisibility(View.GONE);
					rdsButton.setVisibility(View.VISIBLE);
					((Tablet_Main) getActivity()).showTunerOption();
				} else {
					hdText.setVisibility(View.GONE);
					presetButton.setVisibility(View.GONE);
					presetProgramText.setVisibility(View.GONE);
					presetProgramLayout.setVisibility(View.GONE);
					if (!AppSettings.isMainFlagE()) {
						rdsButton.setVisibility(View.GONE);
					} else {
						rdsButton.setVisibility(View.VISIBLE);
						((Tablet_Main) getActivity()).showTunerOption();
					}
				}

				break;
			case 3:
			case 4:
				amFmInfo.setVisibility(View.VISIBLE);
				dabInfo.setVisibility(View.GONE);

				// Types 3 and 4 have no frequency line or HD text, and both branches below hide
				// the RDS button.
				hzsLayout.setVisibility(View.GONE);
				hdText.setVisibility(View.GONE);

				if (AppSettings.hasMetaInfo()) {
					titlesLayout.setVisibility(View.VISIBLE);
					rdsButton.setVisibility(View.GONE);
				} else {
					titlesLayout.setVisibility(View.GONE);
					rdsButton.setVisibility(View.GONE);
				}

				break;
			case 17:
				amFmInfo.setVisibility(View.GONE);
				dabInfo.setVisibility(View.VISIBLE);
				// These DAB views are found only here, which is why updateDabInfo checks for
				// tunerType 17.
				dabScroll1 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_dab_1);
				HorizontalAutoScroll.setScrollListener(this);
				dabScroll2 = (HorizontalAutoScroll) rootView.findViewById(R.id.scroll_text_dab_2);
				HorizontalAutoScroll.setScrollListener(this);
				dabText3 = (TextView) rootView.findViewById(R.id.text_dab_3);
				dabTypeText = (TextView) rootView.findViewById(R.id.text_dab_dabplus);
				dabCategoryText = (TextView) rootView.findViewById(R.id.text_dab_category);
				dabChannelText = (TextView) rootView.findViewById(R.id.text_dab_channel);
				dabAudioModeText = (TextView) rootView.findViewById(R.id.text_dab_audiomode);
				dabBitrateText = (TextView) rootView.findViewById(R.id.text_dab_bitrate);

				// Relabelling the left button turns the AM/FM pair into DAB on the left and FM on
				// the right.
				TextView dabText = (TextView) amFmLayout.findViewById(R.id.text_tuner_am_fm_tuner_l);
				dabText.setText("DAB");

				String[] bandVals2 = AppSettings.getUnitLabels();
				amFmText.setText(bandVals2[0]);
				hzText.setText(bandVals2[1]);

				if (bandVals2[0].equals("DAB")) {
					amButton.setImageResource(R.drawable.btn_general_left_on);
					fmButton.setImageResource(R.drawable.btn_general_right_off);
					amFmInfo.setVisibility(View.GONE);
					dabInfo.setVisibility(View.VISIBLE);
				} else {
					amButton.setImageResource(R.drawable.btn_general_left_off);
					fmButton.setImageResource(R.drawable.btn_general_right_on);
					amFmInfo.setVisibility(View.VISIBLE);
					dabInfo.setVisibility(View.GONE);
				}

				seekInProgress = false;
				tuningInProgress = false;
				String frequency2 = AppSettings.getFrequency();
				if (frequency2 != null) {
					hzValueText.setText(frequency2);
				}

				Resources res2 = getResources();
				float density = res2.getDisplayMetrics().density;

				if (AppSettings.hasMetaInfo()) {
					titlesLayout.setVisibility(View.VISIBLE);
					hzValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							res2.getDimension(R.dimen.text_size_tablet_playtuner_hz_value_narrow));
				} else {
					titlesLayout.setVisibility(View.GONE);
				}

				if (AppSettings.isHdRadioSupported()) {
					hdText.setVisibility(View.VISIBLE);
					presetButton.setVisibility(View.VISIBLE);
					presetProgramText.setVisibility(View.VISIBLE);
					presetProgramLayout.setVisibility(View.VISIBLE);
					if (!AppSettings.isMainFlagE()) {
						rdsButton.setVisibility(View.GONE);
					} else {
						rdsButton.setVisibility(View.VISIBLE);
						((Tablet_Main) getActivity()).showTunerOption();
					}
				} else if (AppSettings.isRdsSupported()) {
					hdText.setVisibility(View.GONE);
					presetButton.setVisibility(View.GONE);
					presetProgramText.setVisibility(View.GONE);
					presetProgramLayout.setVisibility(View.GONE);
					rdsButton.setVisibility(View.VISIBLE);
					((Tablet_Main) getActivity()).showTunerOption();
				} else {
					hdText.setVisibility(View.GONE);
					presetButton.setVisibility(View.GONE);
					presetProgramText.setVisibility(View.GONE);
					presetProgramLayout.setVisibility(View.GONE);
					if (!AppSettings.isMainFlagE()) {
						rdsButton.setVisibility(View.GONE);
					} else {
						rdsButton.setVisibility(View.VISIBLE);
						((Tablet_Main) getActivity()).showTunerOption();
					}
				}

				updateDabInfo();
				break;
			default:
				break;
		}

		// Tuned indicator
		if (AppSettings.isMainFlagF()) {
			tunedIndicator.setVisibility(View.INVISIBLE);
		} else {
			tunedIndicator.setVisibility(View.GONE);
		}

		// The tuning panel, whether AM/FM or Sirius, is shown only when flag E is set.
		if (AppSettings.isMainFlagE()) {
			amFmContainer.setVisibility(View.VISIBLE);
		} else {
			amFmContainer.setVisibility(View.GONE);
		}

		if (AppSettings.isPresetSupported()) {
			presetContainer.setVisibility(View.VISIBLE);
		} else {
			presetContainer.setVisibility(View.GONE);
		}
		updateRdsVisibility();

		remote.refreshState();
		if (AppSettings.hasMetaInfo()) {
			// Start the scrolling
			scrollText1.startScroll();
		}

		// Adjust text sizes for portrait mode
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			hzValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_hz_value));

			hzText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_hz));

			((TextView) scrollText1.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_meta_1_2));
			((TextView) scrollText2.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_meta_1_2));
			((TextView) scrollText3.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_meta_3_4_5));
			((TextView) scrollText4.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_meta_3_4_5));
			((TextView) scrollText5.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.text_size_tablet_playtuner_meta_3_4_5));
		}
		((Tablet_Main) getActivity()).showTunerOption();
	}

	/**
	 * Makes the final call on the RDS button and the option panel. A DAB band hides both. So does
	 * having neither flag E nor RDS support. Otherwise both are shown only for tuner types 1, 2
	 * and 17; for example, tunerType 4 with RDS support hides them.
	 */
	private void updateRdsVisibility() {
		if (remote == null) {
			return;
		}
		if ("DAB".equals(AppSettings.getUnitLabels()[0])) {
			rdsButton.setVisibility(View.GONE);
			((Tablet_Main) getActivity()).hideTunerOption();
			return;
		}
		if (!AppSettings.isMainFlagE() && !AppSettings.isRdsSupported()) { // hide RDS if unsupported
			rdsButton.setVisibility(View.GONE);
			((Tablet_Main) getActivity()).hideTunerOption();
			return;
		}
		if (tunerType == 1 || tunerType == 2 || tunerType == 17) {
			rdsButton.setVisibility(View.VISIBLE);
			((Tablet_Main) getActivity()).showTunerOption();
		} else {
			rdsButton.setVisibility(View.GONE);
			((Tablet_Main) getActivity()).hideTunerOption();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Remove Listener
		if (remote != null) {
			// Undoes addListener(8) from onResume. The remote check mirrors the early finish
			// there.
			AppSettings.disableFlag(8);
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Clears the whole tree under rootView once the view is destroyed.
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout parameters from XML are not
		// applied here.
		rootView = inflater.inflate(R.layout.tablet_playtuner, null);
		this.inflater = inflater;

		// Hide repeat/shuffle "thumbs" buttons
		ImageView imageView = (ImageView) getActivity().findViewById(R.id.btn_playcontent_repeat_thumbdown);
		imageView.setVisibility(View.GONE);
		TextView tv = (TextView) getActivity().findViewById(R.id.text_playcontent_repeat_thumbdown);
		tv.setVisibility(View.GONE);

		imageView = (ImageView) getActivity().findViewById(R.id.btn_playcontent_shuffle_thumbup);
		imageView.setVisibility(View.GONE);
		tv = (TextView) getActivity().findViewById(R.id.text_playcontent_shuffle_tumbup);
		tv.setVisibility(View.GONE);

		// Extra bottom padding on tall portrait screens
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// screenHeight is set only in onCreate(Bundle); while it is still 0, no padding is added.
			if (screenHeight > 1200) {
				rootView.setPadding(0, 0, 0, 140);
			}
		}
		// An alpha of 0 makes the root background fully transparent.
		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display.getWidth and getHeight give the default display's size in pixels.
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
		PresetItem preset = (PresetItem) ((TunerPresetGallery) parent).getItemAtPosition(pos);
		// Only tunerType 17 remembers positions, one per band, so refreshPresets can return to
		// them when switching between FM and DAB.
		if (tunerType == 17) {
			if (currentBand.equals("FM")) {
				fmPresetIndex = pos;
			} else
				if (currentBand.equals("DAB")) {
					dabPresetIndex = pos;
				}
		}

		// A preset with no frequency neither plays nor clears the skip flag.
		if (preset.getFrequency() != null) {
			// Example: refreshPresets sets playOnSelection false and selects position 3. This call
			// then only sets it true, and a later user move to position 4 calls selectPreset with
			// that preset's index.
			if (playOnSelection) {
				AppSettings.selectPreset(preset.getIndex());
			} else {
				playOnSelection = true;
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {

	}

	@Override
	public final boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.btn_tuner_am_fm_tuning_back:
				AppSettings.autoTuneBack();
				longPressHandled = true;
				break;
			case R.id.btn_tuner_am_fm_tuning_go:
				AppSettings.autoTuneGo();
				longPressHandled = true;
				break;
		}
		// Returning false lets the click still arrive on release; longPressHandled turns that
		// click into a no-op.
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Move events are passed straight to the gallery and consumed. Down and up return false,
		// so the gallery still receives them through its normal touch handling.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			presetGallery.onTouchEvent(event);
			return true;
		}
		return false;
	}

	private void refreshPresets(boolean keepPosition) {
		if (remote == null) {
			return;
		}
		// Cleared before refilling, so the list always holds exactly the presets AppSettings
		// currently reports.
		presets.clear();
		String presetInput = AppSettings.getUnitLabels()[0];
		if ("DAB".equals(presetInput)) {
			// getPresetCount is reread on each pass. DAB presets use item[0] as the label, and
			// item[2] as the key for the stored station name.
			for (int i = 0; i < AppSettings.getPresetCount(); i++) {
				String[] item = AppSettings.getPreset(i);

				String band = item[2];
				// Stays empty when getActivity() is null, so the preset then shows no station name.
				String channel = "";
				// look up the stored DAB station name
				if (remote != null && getActivity() != null) {
					channel = AppPrefs.getDabStation(getActivity(), AppSettings.getCurrentDevice().getUdn(), band);
				}
				presets.add(new PresetItem(i, item[0], channel, "", ""));
			}
		} else {
			for (int i = 0; i < AppSettings.getPresetCount(); i++) {
				String[] item = AppSettings.getPreset(i);
				// Presets for other bands must have at least four fields, all shown as given.
				presets.add(new PresetItem(i, item[0], item[1], item[2], item[3]));
			}
		}
		presetAdapter.notifyDataSetChanged();

		if (keepPosition) { // Only restore if asked. Between DAB and FM, we
			// remember each position.
			int position = 0;
			if ("DAB".equals(presetInput)) {
				position = dabPresetIndex;
			} else if ("FM".equals(presetInput)) {
				position = fmPresetIndex;
			}
			// The selection is moved only when it differs. playOnSelection is cleared first so the
			// resulting selection callback does not play the station.
			if (presetGallery.getSelectedItemPosition() != position) {
				// select without playing the station
				playOnSelection = false;
				presetGallery.setSelection(position);
			}
		}
	}
}
