/*
 * Slide-in tablet panel that lists media servers found by a DeviceScanner and lets the user open
 * one. onCreate sets up the remote, gesture detector, screen width and swipe threshold, and
 * onCreateView sizes the panel and wires the list, buttons and touch listeners. onResume reuses
 * the scanner kept in TempData or starts a search. The scanner reports back through onConnected or
 * onConnectFailed, and both rebuild the list. The isSwiping flag is shared with the swipe and item
 * listeners, so a right fling hides the panel instead of opening an item.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter2;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.discovery.ConnectCallback;
import com.dalratix.av.avcontroller.media.ImageCache;
import com.dalratix.av.avcontroller.media.TaskQueue;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;

public final class ListBrowseFragment extends BaseFragment implements
		View.OnClickListener, ConnectCallback {
	/**
	 * Swipe distance in dp, scaled to pixels in onCreate; at density 1.5 the threshold is 45 px.
	 */
	private static final float DENSE = 30.0F;
	private TempData tempData;
	private DeviceScanner searchTask;
	/**
	 * DeviceItem list shared with the adapter; it is cleared and refilled in place, then the
	 * adapter is notified.
	 */
	private List items;
	private View rootView;
	private BrowseAdapter2 adapter;
	GestureDetector gestureDetector;
	private ImageView nowPlayingButton;
	private ImageView refreshButton;
	private RotateAnimation spinAnimation;
	private ListView listView;
	private TextView titleView;
	private TextView emptyView;
	private int screenWidth;
	float swipeThreshold;
	/**
	 * True from a right fling until the next down event; item listeners ignore taps and long
	 * presses while it is set.
	 */
	boolean isSwiping = false;
	private final View.OnTouchListener touchListener = new SwipeTouchListener(
			this);
	private final GestureDetector.SimpleOnGestureListener gestureListener = new SwipeGestureListener(
			this);

	/**
	 * Takes the host's session as remote: Tablet_Main's own, otherwise a new AppSettings.
	 */
	private void setupRemote() {
		if (getActivity() instanceof Tablet_Main) {
			remote = ((Tablet_Main) getActivity()).avrController;
		} else {
			remote = new AppSettings();
		}
	}

	/**
	 * Rebuilds items from the scanner's current servers, skipping null entries and repeated UDNs,
	 * then toggles the list and empty views.
	 */
	private void refreshItems() {
		items.clear();

		for (int i = 0; i < searchTask.getServerCount(); i++) {
			DeviceInfo server = searchTask.getServer(i);
			if (server == null)
				continue;

			// Skip servers whose UDN is already listed
			boolean isZero = true;
			// The first server needs no check because items was just cleared.
			if (i != 0) {
				for (int j = 0; j < items.size(); j++) {
					DeviceItem item = (DeviceItem) items.get(j);
					if (server.getUdn().equals(item.getDevice().getUdn())) {
						isZero = false;
						break;
					}
				}
			}

			if (isZero) {
				items.add(new DeviceItem(server));
			}
		}

		// Visibility follows the scanner's server count rather than the size of the filtered list.
		if (searchTask.getServerCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Callback path for scan results; the null check skips all work once the fragment has no
	 * activity.
	 */
	private void reload() {
		if (getActivity() != null) {
			refreshItems();
			// Storing the scanner lets the next onResume() reuse it instead of starting a new search.
			tempData.setSecondaryZone(searchTask);
		}
	}

	/**
	 * Replaces the scanner only when there is none or the current one has enabled set; otherwise
	 * this call does nothing. A new scanner starts from an empty list and reports back to this
	 * fragment.
	 */
	private void startSearch() {
		if (searchTask == null || searchTask.enabled) {
			items.clear();
			adapter.notifyDataSetChanged();
			searchTask = new DeviceScanner(getActivity());

			searchTask.setListener(this);
			searchTask.setMode(1);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// remote is set in onCreate from the host; if the host's controller is null, nothing below
		// runs and the list stays empty.
		if (remote == null) {
			return;
		}

		tempData.setExtras((Bundle) null);
		ImageCache.clear();
		TaskQueue.reset();
		titleView = (TextView) rootView
				.findViewById(R.id.title_listbrowse);
		titleView.setText(AppSettings.getDisplayName());
		// With a saved scanner the list is rebuilt from it at once; without one, a new search is
		// started.
		searchTask = tempData.getSecondaryZone();

		if (searchTask != null) {
			refreshItems();
		} else {
			startSearch();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// Stops the scanner only when enabled is false, the case that startSearch keeps running.
		if (searchTask != null && !searchTask.enabled) {
			searchTask.stop();
		}

		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params set below decide the panel's size.
		rootView = inflater.inflate(R.layout.tablet_listbrowse, null);
		rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));

		// Landscape is 460 dp wide; portrait uses half the screen when it is under 800 dp, else
		// 400 dp. At density 2.0 a 1200 px portrait screen is under 1600 px, so the panel is 600
		// px wide; an 1800 px screen gets 800 px.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			rootView.setLayoutParams(new ViewGroup.LayoutParams(
					(int) (460.0F * getResources().getDisplayMetrics().density),
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			// screenWidth is 0 until onCreate(Bundle) sets it, which gives the 400 dp width.
			if (screenWidth > 0
					&& screenWidth < (int) (800.0F * getResources().getDisplayMetrics().density)) {
				rootView.setLayoutParams(new ViewGroup.LayoutParams(
						screenWidth / 2, ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				rootView.setLayoutParams(new ViewGroup.LayoutParams(
						(int) (400.0F * getResources().getDisplayMetrics().density),
						ViewGroup.LayoutParams.FILL_PARENT));
			}
		}
		
		ImageView imgHeaderBg = (ImageView)rootView.findViewById(R.id.img_bg_slideview_header);

        // 191 of 255 leaves the header image about three quarters opaque.
        imgHeaderBg.setAlpha(191);
		
		tempData = (TempData) getActivity().getApplication();
		nowPlayingButton = (ImageView) rootView
				.findViewById(R.id.btn_listbrowse_nowplaying);
		nowPlayingButton.setOnClickListener(this);
		((ImageView) rootView.findViewById(R.id.btn_tablet_listbrowse_back))
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.layout_listbrowse_footer).setVisibility(
				View.VISIBLE);
		rootView.findViewById(R.id.layout_btn_listbrowse_refresh)
				.setVisibility(View.VISIBLE);
		refreshButton = (ImageView) rootView
				.findViewById(R.id.btn_listbrowse_refresh);
		refreshButton.setOnClickListener(this);
		emptyView = (TextView) rootView
				.findViewById(R.id.text_listbrowse_no_contents);
		// The empty view gets the same swipe listener as the list, so a fling still closes the
		// panel when no servers are shown.
		emptyView.setOnTouchListener(touchListener);
		items = new ArrayList();
		adapter = new BrowseAdapter2(getActivity(),
				R.layout.tablet_listbrowse_row, items);
		listView = (ListView) rootView.findViewById(R.id.listview_listbrowse);
		listView.setAdapter(adapter);
		listView.setSelection(0);
		BrowseItemListener browse = new BrowseItemListener(this, (byte) 0);

		listView.setOnItemClickListener(browse);
		listView.setOnItemLongClickListener(browse);
		// The gesture detector used by this listener is created in onCreate(Bundle); a touch before that
		// would find it unset.
		listView.setOnTouchListener(touchListener);
		
		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupRemote();
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		// Raw display width in pixels, compared in onCreateView against 800 dp converted to
		// pixels.
		screenWidth = ((WindowManager) getActivity().getSystemService(
				Activity.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		swipeThreshold = DENSE * getResources().getDisplayMetrics().density;
		spinAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.38F);
		spinAnimation.setDuration(500L);
		spinAnimation.setRepeatCount(-1);
		spinAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled; only id 3 starts a search.
		if (item.getItemId() == 3) {
			startSearch();
		}

		return true;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onConnected() {
		// Success and failure both rebuild the list, so a failed scan still refreshes the views
		// from whatever servers the scanner holds.
		reload();
	}

	@Override
	public final void onConnectFailed() {
		reload();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		// Casts the host to Tablet_Main, so this button requires that activity.
		case R.id.btn_listbrowse_nowplaying:
			((Tablet_Main) getActivity()).hideListPanel(true);

			return;
		case R.id.btn_listbrowse_refresh:
			startSearch();

			return;
		default:

			return;
		}
	}
}
