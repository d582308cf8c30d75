/*
 * Drawer with a rotary dial that sets the receiver volume. onResume sets the dial's maximum from
 * AppSettings and moves the dial to the current volume. During a touch, onReset sets suppressSync
 * so that syncVolume leaves the dial alone. onPressed sends each step with false and updates the
 * host activity's volume display; onReleased clears the flag and sends the final step with true.
 * The fragment tints the main activity's handle while its view exists, and it removes itself when
 * volume control is disabled or setActive(false) is called.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.RotaryEncoderActionListener;
import com.dalratix.av.avcontroller.views.RotaryEncoderView;

public final class RotaryVolumeFragment extends
		BaseFragment implements View.OnClickListener,
		RotaryEncoderActionListener {

	private RotaryEncoderView rotaryEncoder;
	private ImageView handleImage;
	private View rootView;
	/**
	 * Set from the "bundle_key_drawer" argument in onCreate(Bundle) and stays 0 without arguments.
	 */
	private int drawerIndex = 0;
	GestureDetector gestureDetector;
	private LightingColorFilter lightingFilter = new LightingColorFilter(
			0xFF444444, 0);

	/**
	 * Holds the maximum from AppSettings.getMaxVolume(), not the current level. It is 0 until the
	 * first onResume, and that is the value onCreateView passes to setup.
	 */
	private int volume = 0;
	private Handler handler = new Handler();
	/**
	 * True from onReset until onReleased; while it is set, syncVolume does nothing.
	 */
	private boolean suppressSync = false;
	private boolean hasPendingFlag = false;
	float flingThreshold;
	private final View.OnTouchListener touchListener = new RotaryTouchListener(this);
	private final GestureDetector.SimpleOnGestureListener gestureListener = new RotaryFlingListener(this);

	public static void resetStatic() {

	}

	@Override
	public final void onResume() {
		super.onResume();
		this.volume = AppSettings.getMaxVolume();
		this.rotaryEncoder.setMaxValue(this.volume);
		this.syncVolume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(this.rootView);
	}

	public final void updateVisibility() {
		if (AppSettings.isVolumeControlEnabled()) {
			this.rotaryEncoder.setVisibility(View.VISIBLE);
		} else {
			this.rotaryEncoder.setVisibility(View.INVISIBLE);
			// When volume control is disabled, the dial is hidden first and the drawer then queues
			// its own removal.
			this.getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = layoutInflater.inflate(
				R.layout.tablet_rotaryvolume, container, false);
		this.rotaryEncoder = ((RotaryEncoderView) this.rootView
				.findViewById(R.id.rotaryEncoderView));
		// The dial is set up here but gets its real maximum only in onResume, which runs after
		// this method.
		this.rotaryEncoder.setup(
				this.getActivity(),
				R.layout.tablet_rotaryview,
				volume);
		this.rotaryEncoder.setValue(101);
		this.rotaryEncoder.setListener(this);
		// The handle is looked up in the activity's view tree, not in this fragment's layout.
		this.handleImage = (ImageView) this.getActivity().findViewById(
				R.id.btn_tablet_main_open_volume);
		// The main activity's handle stays tinted while the drawer is open; onStop() clears the filter
		// and restores img_handle_up.
		this.handleImage.setColorFilter(new LightingColorFilter(0xFF444444,
				0xFF444444));
		this.handleImage.setImageResource(R.drawable.img_handle_down);
		return this.rootView;
	}

	public final void onReset() {
		// suppressSync stays set from touch start until onReleased, so syncVolume cannot
		// move the dial under the finger.
		this.suppressSync = true;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle bundle2 = this.getArguments();
		if (bundle2 != null) {
			this.drawerIndex = bundle2.getInt("bundle_key_drawer");
		}

		// The detector is built here, so RotaryTouchListener must not receive touches before
		// onCreate has run.
		this.gestureDetector = new GestureDetector(this.gestureListener);
		// The threshold is 30 dp in pixels, for example 60 px at density 2.0.
		this.flingThreshold = 30 * getResources().getDisplayMetrics().density;
	}

	/**
	 * For example, if AppSettings reports 120 while no touch is active, the dial moves to 120.
	 */
	public final void syncVolume() {
		if (!this.suppressSync) {
			int i = AppSettings.getVolume();
			this.rotaryEncoder.setValue(i);
		}
	}

	/**
	 * The null checks cover calls made before onCreateView has bound the dial; an inactive dial
	 * also queues this fragment's removal.
	 */
	public final void setActive(boolean active) {
		if (active) {
			if (this.rotaryEncoder != null) {
				this.rotaryEncoder.setInteractive(true);
			}
		} else {
			if (this.rotaryEncoder != null) {
				this.rotaryEncoder.setInteractive(false);
			}
			this.getFragmentManager().beginTransaction().remove(this).commit();
		}
	}

	/**
	 * Converts the step to a level in dB. For example, step 100 with a 0.5 dB step and a -80
	 * minimum gives 100 × 0.5 − 80 = −30.0. Other activity types get no display update, but the
	 * step is still sent.
	 */
	public final void onPressed(int step) {

		float f = step * AppSettings.getVolumeStepDb()
				+ AppSettings.getVolumeMin();
		if (this.getActivity() instanceof Main) {
			((Main) this.getActivity()).volumeCtrlView.setVolume(f);
		} else if (this.getActivity() instanceof Tablet_Main) {
			((Tablet_Main) this.getActivity()).volumeController.setVolume(f);
		}
		AppSettings.setVolume(step, false);
	}

	/**
	 * Clearing the flag first lets the next syncVolume move the dial again.
	 */
	public final void onReleased(int step) {

		this.suppressSync = false;
		AppSettings.setVolume(step, true);

	}

	@Override
	public final void onStop() {
		super.onStop();
		// Restores the handle image and clears the tint that onCreateView applied.
		this.handleImage.setImageResource(R.drawable.img_handle_up);
		this.handleImage.clearColorFilter();
	}

	public final void onClick(View view) {

		switch (view.getId()) {
		default:
			break;
		}
	}
}
