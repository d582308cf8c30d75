/*
 * Hosts a sliding drawer holding a rotary volume dial and keeps both in step with AppSettings and
 * the host activity. onCreateView picks the layout from the tablet type and wires the listeners,
 * and onResume and updateVisibility set the dial maximum and hide everything when there is no
 * remote or volume control is off. Dial presses convert the step to decibels for the host's volume
 * view. onReset sets volumeLocked, which keeps syncVolume from overwriting the dial until
 * onReleased clears it.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.RotaryEncoderActionListener;
import com.dalratix.av.avcontroller.views.RotaryEncoderView;

public class FragmentDrawer extends BaseFragment implements View.OnClickListener, SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener, RotaryEncoderActionListener {

	private View rootView;
	SlidingDrawer drawer;

	/**
	 * Read from the "bundle_key_drawer" argument in onCreate, and stays 0 when there are no
	 * arguments or the key is absent.
	 */
	private int drawerId = 0;

	GestureDetector gestureDetector;
	/**
	 * Example: at a display density of 2.0 this is 60 pixels.
	 */
	float dragThreshold;

	private AnalyticsTracker tracker;
	private LightingColorFilter colorFilter = new LightingColorFilter(0xFF444444, 0x00000000);

	private RotaryEncoderView volumeView;
	/**
	 * After onResume this holds the maximum from AppSettings.getMaxVolume, not the current level;
	 * before that it is 0, which is what the dial is set up with on first creation.
	 */
	private int volume = 0;
	private Handler handler = new Handler();
	private boolean volumeLocked = false;
	
	private boolean pendingFlag = false;

	public static void init() {
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		volume = AppSettings.getMaxVolume();
		volumeView.setMaxValue(volume);
		
		if (AppSettings.isDemoMode()) {
			syncVolume();
		}
		
		updateVisibility();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	public final void updateVisibility() {
		// Takes the hidden path when there is no remote or volume control is disabled; the drawer
		// is animated closed before it is made invisible.
		if (remote == null || (!AppSettings.isVolumeControlEnabled()) || (!AppSettings.isVolumeControlEnabled())) {
			volumeView.setVisibility(View.INVISIBLE);
			
			if (drawer.isOpened()) {
				drawer.animateClose();
			}
			
			drawer.setVisibility(View.INVISIBLE);
			
		} else {

			// Only a Tablet_Main host shows the drawer here, while on Main it keeps its current
			// visibility and appears through openDrawer.
			if (getActivity() instanceof Tablet_Main) {
				drawer.setVisibility(View.VISIBLE);
			}

			volumeView.setVisibility(View.VISIBLE);
			
			volume = AppSettings.getMaxVolume();
			volumeView.setMaxValue(volume);
		}
	}

	public final void openDrawer() {
		drawer.setVisibility(View.VISIBLE);
		drawer.animateOpen();
	}

	public final boolean isDrawerOpen() {
		return drawer.isOpened();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Type 2 gets the drawer_with_volume and rotaryview layouts and any other type gets the
		// tablet variants; both layouts must contain rotaryEncoderView and slidingdrawer.
		if (TabletDisplayUtils.getTabletType(getActivity()) == 2) {
			rootView = inflater.inflate(R.layout.drawer_with_volume, container, false);
			volumeView = (RotaryEncoderView) rootView.findViewById(R.id.rotaryEncoderView);
			volumeView.setup(getActivity(), R.layout.rotaryview, volume);
		} else {
			rootView = inflater.inflate(R.layout.tablet_drawer_with_volume, container, false);
			volumeView = (RotaryEncoderView) rootView.findViewById(R.id.rotaryEncoderView);
			volumeView.setup(getActivity(), R.layout.tablet_rotaryview, volume);
		}

		volumeView.setValue(101);

		volumeView.setListener(this);
		
		drawer = (SlidingDrawer) rootView.findViewById(R.id.slidingdrawer);
		drawer.getContent().setOnClickListener(this);
		drawer.getContent().setOnTouchListener(contentTouchListener);
		drawer.setOnDrawerCloseListener(this);
		drawer.setOnDrawerOpenListener(this);

		// A Main host starts with the drawer hidden, and onDrawerClosed hides it again after each
		// close.
		if (getActivity() instanceof Main) {
			drawer.setVisibility(View.INVISIBLE);
		}

		return rootView;
	}

	private final View.OnTouchListener contentTouchListener = new DrawerContentTouchListener(this);

	/**
	 * Field initializers run at construction, so this listener already exists when onCreate() builds
	 * gestureDetector from it.
	 */
	private final GestureDetector.SimpleOnGestureListener gestureListener = new DrawerGestureListener(this);

	@Override
	public final void onReset() {
		volumeLocked = true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			drawerId = args.getInt("bundle_key_drawer");
		}

		// ジェスチャーディテクターの作成
		gestureDetector = new GestureDetector(gestureListener);
		// ドラッグ判定閾値の設定（30dp）
		dragThreshold = getResources().getDisplayMetrics().density * 30;

		tracker = new AnalyticsTracker(getActivity());
	}

	public final void syncVolume() {
		if (!volumeLocked) {
			int displayedVolume = AppSettings.getVolume();
			volumeView.setValue(displayedVolume);
		}
	}

	/**
	 * Turning this on re-runs updateVisibility, so the drawer can still stay hidden without a
	 * remote; turning it off closes and hides the drawer in every case.
	 */
	public final void setDrawerVisible(boolean on) {
		if (on) {
			if (volumeView != null) {
				volumeView.setInteractive(true);
			}
			updateVisibility();
		} else {
			if (volumeView != null) {
				volumeView.setInteractive(false);
			}
			if (drawer.isOpened()) {
				drawer.animateClose();
			}
			drawer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPressed(int newValue) {
		// Example: with a step of 0.5 dB and a minimum of -80 dB, dial value 100 gives -30 dB.
		float db = newValue * AppSettings.getVolumeStepDb() + AppSettings.getVolumeMin();
		
		if (getActivity() instanceof Main) {
			((Main) getActivity()).volumeCtrlView.setVolume(db);
		} else if (getActivity() instanceof Tablet_Main) {
			((Tablet_Main) getActivity()).volumeController.setVolume(db);
		}
		
		// The dial step is stored, not decibels; this passes false, and onReleased passes true and
		// also clears volumeLocked.
		AppSettings.setVolume(newValue, false);
	}

	@Override
	public final void onReleased(int newValue) {
		volumeLocked = false;
		
		AppSettings.setVolume(newValue, true);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	public void onDrawerClosed() {
		if (getActivity() instanceof Main) {
			drawer.setVisibility(View.INVISIBLE);
			// The host's own dial comes back only when volume control is enabled, which undoes the
			// hiding done in onDrawerOpened.
			if (AppSettings.isVolumeControlEnabled()) {
				((Main) getActivity()).volumeCtrlView.setRotaryVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDrawerOpened() {
		if (getActivity() instanceof Main) {
			// Opening is tracked only outside demo mode; the host dial is hidden either way, so
			// the two dials are not visible together.
			if (!AppSettings.isDemoMode()) {
				tracker.trackMain("Volume", "");
			}
			((Main) getActivity()).volumeCtrlView.setRotaryVisibility(View.INVISIBLE);
		}
	}
}
