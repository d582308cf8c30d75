package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.DeviceSelectAdapter;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.phone.activity.BDremote;
import com.dalratix.av.avcontroller.phone.activity.BDremoteLarge;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.phone.activity.Help;
import com.dalratix.av.avcontroller.phone.activity.IpManual;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.phone.activity.Setting_parent;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/*******************************************
 * DeviceSelectFragment - implements fragment for the device select list
 *******************************************/

public final class DeviceSelectFragment extends Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemLongClickListener {

	/* device list */
	private DeviceSelectAdapter deviceAdapter;
	/**
	 * Shared with deviceAdapter and refilled in place by refreshDeviceList, so it must stay the
	 * same instance.
	 */
	private List deviceList;

	/* device list view */
	private ListView deviceListView;

	/* Handler and views */
	private DeviceSelectParent parentActivity;
	private View rootView;

	private View refreshButton, helpButton, setupButton, infoButton, layoutChangeButton;
	private View layoutChangeContainer;

	// pull to refresh
	private SwipeRefreshLayout swipeRefresh;

	// animation
	private RotateAnimation refreshAnimation;


	/* analytics tracker */
	private AnalyticsTracker deviceHelper;

	/*******************************************
	 * called when the fragment returns from inactivity.
	 *******************************************/
	@Override
	public void onResume(){
		super.onResume();

		/* build list of device names and associated icons */
		refreshDeviceList();

		// Show the layout change button only on a tablet
		if (TabletDisplayUtils.isTablet(getActivity())) {
			layoutChangeContainer.setVisibility(View.VISIBLE);
		} else {
			layoutChangeContainer.setVisibility(View.GONE);
		}
	}


	/*******************************************
	 * called when the fragment enters inactivity.
	 *******************************************/
	@Override
	public void onPause() {
		super.onPause();
	}


	// This is run on the UI thread

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){

		// Inflate the layout for the fragment
		rootView = inflater.inflate(R.layout.deviceselect, null);

		/* Initialize device selection, adapter and listener */
		deviceList = new ArrayList();
		deviceAdapter = new DeviceSelectAdapter(getActivity(), R.layout.deviceselect_row, deviceList);

		/* Initialize the view for the device list */
		deviceListView = (ListView)rootView.findViewById(R.id.list_deviceselect);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setSelector(R.drawable.clickable_background_general);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceListView.setOnItemLongClickListener(this);

		/* Initialize the buttons and listeners */

		refreshButton = rootView.findViewById(R.id.btn_deviceselect_refresh);
		refreshButton.setOnClickListener(this);
		refreshButton.setOnLongClickListener(this);

		helpButton = rootView.findViewById(R.id.btn_deviceselect_help);
		helpButton.setOnClickListener(this);

		setupButton = rootView.findViewById(R.id.btn_deviceselect_setup);
		setupButton.setOnClickListener(this);

		infoButton = rootView.findViewById(R.id.btn_deviceselect_info);
		infoButton.setOnClickListener(this);
		
		layoutChangeButton = rootView.findViewById(R.id.btn_deviceselect_layout_change);
		layoutChangeButton.setOnClickListener(this);
		layoutChangeContainer = rootView.findViewById(R.id.layout_btn_layout_change);

		/* initialize the refresh animation */
		refreshAnimation = new RotateAnimation(0.0f, +360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.38f); 
		// The pivot is the horizontal centre, 38% down the view. One linear turn every 500 ms,
		// repeating until cancelled.
		refreshAnimation.setDuration(500);					// 500 milliseconds
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setInterpolator(new LinearInterpolator());

		// initialize pull to refresh
		swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
		swipeRefresh.setColorSchemeResources(
				R.color.progress_blue, 
				R.color.black,
				R.color.progress_blue, 
				R.color.black);		
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setRefreshing(false);

		return rootView;
	}		
	// pull to refresh
	@Override
	public void onRefresh()
	{		
		swipeRefresh.setRefreshing(false);
		parentActivity.createDeviceList();
	}

	/**
	 * The hosting activity must be a DeviceSelectParent, otherwise the cast below throws
	 * ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* save handler to main activity */
		parentActivity = (DeviceSelectParent)getActivity();
		deviceHelper = new AnalyticsTracker(getActivity());

	}


	/*******************************************
	 * connectDevice - opens the screen or app for the selected device
	 *******************************************/
	public boolean connectDevice(DeviceInfo deviceInfo){

		// Returns false only when a receiver connection fails. Devices handed to another app
		// return true without launching a screen here.
		Intent intent;
		/* launch remote screen for BD players */
		if(deviceInfo.isBdPlayer()){

			int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

			Display display = getActivity().getWindowManager().getDefaultDisplay();
			DisplayMetrics  metrics = new DisplayMetrics();

			display.getMetrics(metrics);
			float density      = metrics.density;

			// The large BD remote needs a large screen layout and at least 720 x 480 dp. min/max
			// make the check independent of orientation: 1280 x 800 px at density 1.5 gives 853 x
			// 533 dp, which passes.
			float dpHeight = Math.min(display.getHeight(), display.getWidth()) / density;
			float dpWidth = Math.max(display.getHeight(), display.getWidth()) / density;

			if ((screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) && (dpHeight >= 480) && (dpWidth >= 720)) {
				intent = new Intent(getActivity(), BDremoteLarge.class);
			} else {
				intent = new Intent(getActivity(), BDremote.class);							
			}

			/* save the selected device */
			parentActivity.tempData.setDevice(deviceInfo);
			AppPrefs.setLastSelect(getActivity(), deviceInfo.getUdn());

		}else if(!deviceInfo.isAvReceiver()){
			/* devices handled by another controller app */
			if (deviceInfo.isNetworkPlayer()) {
				// Returns right after the hand-off, so no device or last selection is saved.
				parentActivity.launchApp("com.dalratix.npcontroller", deviceInfo.getUdn());
				return true;	
			}

			if (deviceInfo.hasYxcVersion()) {
				parentActivity.launchApp("com.dalratix.av.musiccastcontroller", deviceInfo.getUdn());
				return true;	
			}					

			/* launch settings screen with manual IP entry */
			intent = new Intent(getActivity(), IpManual.class);
			// Remaining non-receiver devices go to manual IP entry. The device is kept, but it is
			// not stored as the last selection.
			parentActivity.tempData.setDevice(deviceInfo);
		}else{

			/* connect to the device, else report the failure */
			int result = parentActivity.getDeviceError(deviceInfo);

			// Any nonzero result is a failure. The code goes to the error display, and no screen
			// is launched.
			if(result != 0){				
				// handle failure
				parentActivity.showErrorDialog(deviceInfo.getFriendlyName(), result);
				return false;
			}

			/* save the selected device and launch Main screen */
			intent = new Intent(getActivity(), Main.class);								
			parentActivity.tempData.setDevice(deviceInfo);
			AppPrefs.setLastSelect(getActivity(), deviceInfo.getUdn());
		}		

		// launch the intent
		startActivity(intent);

		return true;
	}






	/*******************************************
	 * refreshDeviceList - clears and repopulates the device list from the last scan.
	 *******************************************/
	public void refreshDeviceList(){


		// don't attempt if we don't have a parent activity reference yet.
		if (parentActivity== null) {
			return;
		}

		// With no scan result yet, the shown list is kept rather than cleared.
		if(parentActivity.deviceList == null){
			return;
		}

		// Refilled in three passes over the scan: receivers, BD players and manual devices first,
		// then MusicCast, then network players. needsReconnect ends true only if at least one BD
		// player is listed.
		deviceList.clear();

		// update the main reconnect flag
		parentActivity.needsReconnect = false;

		// receivers, BD players and manual devices come first
		for(int i = 0; i < parentActivity.deviceList.getRendererCount(); i++){

			/* get next device */
			DeviceInfo deviceInfo = parentActivity.deviceList.getRenderer(i);


			// Null entries are skipped in every pass.
			if(deviceInfo == null){
				continue;
			}

			if(deviceInfo.isAvReceiver() || deviceInfo.isBdPlayer() || deviceInfo.isCustom()){					

				/* set the reconnect flag if a BD player is present */
				if(deviceInfo.isBdPlayer()){
					parentActivity.needsReconnect = true;
				}	


				deviceList.add(new DeviceItem(deviceInfo));

			}
		}


		// devices handled by other controller apps are not listed on Amazon devices
		if (!Build.MANUFACTURER.equals("Amazon") ) {

			// add MusicCast devices next
			for(int i = 0; i < parentActivity.deviceList.getRendererCount(); i++){

				/* get next device */
				DeviceInfo deviceInfo = parentActivity.deviceList.getRenderer(i);


				if(deviceInfo == null){
					continue;
				}

				if(!deviceInfo.isAvReceiver() && !deviceInfo.isBdPlayer() && !deviceInfo.isCustom() && deviceInfo.hasYxcVersion()){					

					deviceList.add(new DeviceItem(deviceInfo));


				}
			}

			// add network player devices last
			for(int i = 0; i < parentActivity.deviceList.getRendererCount(); i++){

				/* get next device */
				DeviceInfo deviceInfo = parentActivity.deviceList.getRenderer(i);


				if(deviceInfo == null){
					continue;
				}

				if(!deviceInfo.isAvReceiver() && !deviceInfo.isBdPlayer() && !deviceInfo.isCustom() && deviceInfo.isNetworkPlayer()){					


					deviceList.add(new DeviceItem(deviceInfo));


				}
			}

		}

		// The adapter wraps deviceList directly, so it must be notified after the in-place refill.
		deviceAdapter.notifyDataSetChanged();											
	}





	@Override
	public void onClick(final View view) {
		switch (view.getId()) {

		case R.id.btn_deviceselect_help:{

			deviceHelper.trackWeb();
			// Launch internet help
			final Uri uri = Uri.parse("https://help.example/apps/?exturl=av_controller");
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);

			startActivity(intent);
			break;
		}
		case R.id.btn_deviceselect_info:{

			deviceHelper.trackInfo();
			final Intent intent = new Intent(getActivity(), Help.class);				
			startActivity(intent);
			break;
		}
		case R.id.btn_deviceselect_setup:{				
			// launch setting menu
			final Intent intent = new Intent(getActivity(), Setting_parent.class);				
			startActivity(intent);
			break;
		}
		case R.id.btn_deviceselect_refresh:{			
			parentActivity.createDeviceList();
			break;
		}
		case R.id.btn_deviceselect_layout_change:{			
			((DeviceSelectParent)getActivity()).toggleFragmentLayout();
			break;
		}

		}



	}// end onClick





	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id){

		// get the selected device
		final DeviceItem deviceItem = (DeviceItem)((ListView)parent).getItemAtPosition(position);

		// build a toast notification displaying the full name of the device:
		final DeviceInfo deviceInfo = deviceItem.getDevice();

		// trim() needs non-null names; only the host address may be null, and then the bracketed
		// part is left out. Friendly "Living", model "RX", no host gives "Living\nRX".
		final String modelName = deviceInfo.getModelName().trim();
		final String friendlyName = deviceInfo.getFriendlyName().trim();
		final String modelNumber = deviceInfo.getModelNumber().trim();
		final String hostAddress = deviceInfo.getHost();

		String longName;			

		if (modelName.equals(friendlyName)) {
			// Model and friendly names are the same, show the model number
			if (hostAddress != null) {
				longName =  friendlyName+"\n"+modelNumber+"("+hostAddress+")";
			} else {
				longName =  friendlyName+"\n"+modelNumber;
			}
		} else {
			// Model and friendly names differ, show both
			if (hostAddress != null) {
				longName =  friendlyName+"\n"+modelName+"("+hostAddress+")";
			} else {
				longName =  friendlyName+"\n"+modelName;
			}				
		}



		Toast.makeText(getActivity(), longName, Toast.LENGTH_SHORT).show();




		// Returning true consumes the long press, so the item click does not also fire.
		return true;    				

	}





	@Override
	public boolean onLongClick(View view) {
		// A long press on refresh starts a new device search. Other views return false, leaving
		// the press unconsumed.
		switch (view.getId()) {
		case R.id.btn_deviceselect_refresh:{
			parentActivity.startDeviceSearch();
			return true;
		}
		}
		return false;
	}								
}
