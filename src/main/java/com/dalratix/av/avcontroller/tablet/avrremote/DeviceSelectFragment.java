/*
 * Runs the tablet device-selection screen: onCreateView builds the list, buttons and swipe
 * refresh, and onCreate binds the hosting activity as the DeviceSelectParent that owns the
 * discovered device list, rebuilds and searches, errors and app launches. refreshDeviceList copies
 * that parent's renderers into the adapter's list in a fixed grouping order, then shows or removes
 * the help popup in the shared fragment container. Row taps go through selectDevice, which opens a
 * tablet activity, the settings screen, or another app. onResume and onConfigurationChanged reload
 * a wallpaper named in shared preferences, and the one decoded bitmap is recycled before each
 * reload and when the view is destroyed.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.DeviceSelectAdapter;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.WallpaperLoader;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_BD_Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_SettingParent;

import java.util.ArrayList;
import java.util.List;

public final class DeviceSelectFragment extends Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Holds DeviceItem rows; it is passed to the adapter's constructor and later cleared and
	 * refilled in place rather than replaced.
	 */
	private List devices;
    private DeviceSelectAdapter adapter;
    private ImageView infoButton;
    private View refreshButton;
    private RotateAnimation refreshAnimation;
    private View helpButton;
    private View setupButton;
    private View layoutChangeButton;
    private View layoutChangeContainer;
    private View rootView;
    private ListView listView;
    private ImageView backgroundView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The wallpaper bitmap this fragment decoded and shows in backgroundView; it is recycled
     * before a new one is loaded and when the view is destroyed.
     */
    private Bitmap backgroundBitmap;
    private DeviceSelectParent deviceSelectParent;
    /**
     * Records taps on the help and info buttons.
     */
    private AnalyticsTracker appInfoHelper;

	@Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflate the fragment's layout
        rootView = inflater.inflate(com.dalratix.av.avcontroller.R.layout.tablet_deviceselect, null);

        // Dismiss any popup fragment when the background is touched
        rootView.setOnTouchListener(new BackgroundTouchListener(this));

        //Create the Adapter
        devices = new ArrayList();
        // The list is created first so that the adapter is built over this same instance.
        adapter = new DeviceSelectAdapter(getActivity(), com.dalratix.av.avcontroller.R.layout.tablet_deviceselect_row, devices);

        //Initialize ListView
        listView = (ListView)rootView.findViewById(com.dalratix.av.avcontroller.R.id.list_deviceselect);
        listView.setAdapter(adapter);
        //Remove any highlight of the rows when touching
        listView.setSelector(new PaintDrawable(Color.argb(0, 0, 0, 0)));
        //Set the device click listener
        listView.setOnItemClickListener(new DeviceItemClickListener2(this, (byte) 0));
        // A long press shows the device's details in a toast instead of selecting it.
        listView.setOnItemLongClickListener(this);

        backgroundView = (ImageView)rootView.findViewById(com.dalratix.av.avcontroller.R.id.img_background_fragment);
        // ImageView.setAlpha(int) takes 0 to 255, so 64 draws the wallpaper at about a quarter
        // opacity; each wallpaper reload applies it again.
        backgroundView.setAlpha(64);

        infoButton = (ImageView)rootView.findViewById(com.dalratix.av.avcontroller.R.id.ic_stat_info);
        infoButton.setOnClickListener(this);

        // create refresh button
        refreshButton = rootView.findViewById(com.dalratix.av.avcontroller.R.id.btn_deviceselect_refresh);
        refreshButton.setOnClickListener(this);
        // The long press on refresh starts a new device search, while a plain click only rebuilds
        // the list.
        refreshButton.setOnLongClickListener(this);

        helpButton = rootView.findViewById(com.dalratix.av.avcontroller.R.id.btn_deviceselect_help);
        helpButton.setOnClickListener(this);

        setupButton = rootView.findViewById(com.dalratix.av.avcontroller.R.id.btn_deviceselect_setup);
        setupButton.setOnClickListener(this);

        layoutChangeButton = rootView.findViewById(com.dalratix.av.avcontroller.R.id.btn_deviceselect_layout_change);
        layoutChangeButton.setOnClickListener(this);
        // The container, not the button itself, is shown or hidden in onResume depending on
        // whether the device is a tablet.
        layoutChangeContainer = rootView.findViewById(com.dalratix.av.avcontroller.R.id.layout_btn_layout_change);

        // Animations
        refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.38f);
        refreshAnimation.setDuration(500);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setInterpolator(new LinearInterpolator());

        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(com.dalratix.av.avcontroller.R.id.swiperefresh);
        swipeRefresh.setColorSchemeResources(
                com.dalratix.av.avcontroller.R.color.progress_blue,
                com.dalratix.av.avcontroller.R.color.black,
                com.dalratix.av.avcontroller.R.color.progress_blue,
                com.dalratix.av.avcontroller.R.color.black);
        swipeRefresh.setOnRefreshListener(this);
        // Starts with the spinner off; onRefresh turns it off again as soon as a pull is made.
        swipeRefresh.setRefreshing(false);

        return rootView;
    }

    /**
     * Does the same rebuild as a click on the refresh button, calling swipeRefresh.setRefreshing(false) first.
     */
    @Override
    public final void onRefresh() {
        swipeRefresh.setRefreshing(false);

        // The rebuild runs in the parent, so this fragment's rows change only when
        // refreshDeviceList runs again, for example from onResume.
        deviceSelectParent.createDeviceList();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException unless the value of getActivity() is a DeviceSelectParent. Every later
        // use of deviceSelectParent relies on this cast.
        deviceSelectParent = (DeviceSelectParent)getActivity();
        appInfoHelper = new AnalyticsTracker(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A stored URI string in the "image_background" key selects a custom wallpaper; a missing
        // key (null) selects the built-in default drawable.
        SharedPreferences sp = getActivity().getSharedPreferences("background_path", Context.MODE_PRIVATE);
        String str = sp.getString("image_background", null);

        if (str != null) {
            try {
                // The view lets go of the old bitmap before it is recycled, so it never draws a
                // recycled bitmap.
                if (backgroundBitmap != null) {
                    backgroundView.setImageDrawable(null);
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
                // If decoding throws, the old bitmap is already recycled and the field is null, so
                // the view stays blank rather than falling back to the default drawable.
                backgroundBitmap = WallpaperLoader.loadWallpaper(getActivity(), Uri.parse(str));
                backgroundView.setImageBitmap(backgroundBitmap);
                backgroundView.setAlpha(64);
            } catch (OutOfMemoryError oome) {
                // ignored
            } catch (Exception ex) {
                // ignored
            }
        } else {
            backgroundView.setImageResource(com.dalratix.av.avcontroller.R.drawable.tablet_img_wallpaper_default);
            backgroundView.setAlpha(64);
        }

        // Refresh the device list in case anything has changed
        refreshDeviceList();

        // The layout-change button shows only where TabletDisplayUtils reports a tablet, and is
        // hidden (GONE) everywhere else.
        if (TabletDisplayUtils.isTablet(getActivity())) {
            layoutChangeContainer.setVisibility(View.VISIBLE);
        } else {
            layoutChangeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Any popup is removed without animation on pause, so it is not still open when the screen
        // comes back.
        Fragment dialog = getFragmentManager().findFragmentById(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container);

        if (dialog != null) {
            getFragmentManager().beginTransaction().remove(dialog).commit();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The view is cleared before the recycle; the field still points at the recycled bitmap,
        // which the next reload recycles again before replacing it.
        if (backgroundView != null) backgroundView.setImageDrawable(null);
        if (backgroundBitmap != null) backgroundBitmap.recycle();
    }

    /**
     * Checks run in a fixed order: BD player, then AV receiver, then a device that is neither a
     * network player nor has a YXC version, and anything else goes to another app. It returns
     * false only for an AV receiver whose error code is not 0, and true in every other case.
     */
    public final boolean selectDevice(final DeviceInfo device) {

        Intent intent;

        if (device.isBdPlayer()) {
            // BD Player
            intent = new Intent(getActivity(), Tablet_BD_Main.class);
            intent.putExtra("isBDPlayer", true);

            // The chosen device goes into the parent's tempData and its UDN is saved as the last
            // selection before the activity is started.
            deviceSelectParent.tempData.setDevice(device);
            AppPrefs.setLastSelect(getActivity(), device.getUdn());
        } else if (device.isAvReceiver()) {
            // AV Receiver
            int deviceErrorCode = deviceSelectParent.getDeviceError(device);

            // Zero means the receiver can be used; any other code shows the error dialog with the
            // friendly name, and nothing is started or saved.
            if (deviceErrorCode != 0) {
                deviceSelectParent.showErrorDialog(device.getFriendlyName(), deviceErrorCode);
                return false;
            } else {
                intent = new Intent(getActivity(), Tablet_Main.class);
                intent.putExtra("isBDPlayer", false);

                deviceSelectParent.tempData.setDevice(device);
                AppPrefs.setLastSelect(getActivity(), device.getUdn());
            }
        } else if (!device.isNetworkPlayer() && !device.hasYxcVersion()) {
            // unrecognized device
            intent = new Intent(getActivity(), Tablet_SettingParent.class);
            // Unrecognized devices go to settings with the manual-IP flag; tempData and the last
            // selection are left unchanged.
            intent.putExtra("isNeedIpManual", true);
        } else {
            // Hand the device over to the matching controller app
            String appName = "com.dalratix.npcontroller";

            if (!device.isNetworkPlayer() && device.hasYxcVersion()) {
                appName = "com.dalratix.av.musiccastcontroller";
            }

            // This branch returns before reaching startActivity, so no intent is built for it.
            deviceSelectParent.launchApp(appName, device.getUdn());

            return true;
        }

        startActivity(intent);

        return true;
    }

    /**
     * Returns without change when the parent or its device list is null, as before onCreate has
     * run. Otherwise it refills the rows in up to three passes over the renderers, each in
     * renderer order.
     */
    public final void refreshDeviceList() {

        if (deviceSelectParent == null || deviceSelectParent.deviceList == null) {
            return;
        }

        devices.clear();

        // Reset on each rebuild, then set to true if any BD player is listed.
        deviceSelectParent.needsReconnect = false;

        // AV receivers, BD players and custom devices
        for (int i = 0; i < deviceSelectParent.deviceList.getRendererCount(); i++) {
            DeviceInfo curDevice = deviceSelectParent.deviceList.getRenderer(i);
            if (curDevice != null && (curDevice.isAvReceiver() || curDevice.isBdPlayer() || curDevice.isCustom())) {
                if (curDevice.isBdPlayer()) {
                    deviceSelectParent.needsReconnect = true;
                }

                devices.add(new DeviceItem(curDevice));
            }
        }

        // Where Build.MANUFACTURER equals this one string, only the receiver, BD player and custom
        // group is listed.
        if (!Build.MANUFACTURER.equals("Amazon")) {
            // Devices with YXC version info
            for (int i = 0; i < deviceSelectParent.deviceList.getRendererCount(); i++) {
                DeviceInfo curDevice = deviceSelectParent.deviceList.getRenderer(i);
                if (curDevice != null && !curDevice.isAvReceiver() && !curDevice.isBdPlayer() && !curDevice.isCustom()) {
                    if (curDevice.hasYxcVersion()) {
                        devices.add(new DeviceItem(curDevice));
                    }
                }
            }
            
            // Network players
            for (int i = 0; i < deviceSelectParent.deviceList.getRendererCount(); i++) {
                DeviceInfo curDevice = deviceSelectParent.deviceList.getRenderer(i);
                if (curDevice != null && !curDevice.isAvReceiver() && !curDevice.isBdPlayer() && !curDevice.isCustom()) {
                    if (curDevice.isNetworkPlayer()) {
                        devices.add(new DeviceItem(curDevice));
                    }
                }
            }
        }

        // The adapter is notified before the popup check, so the new rows show even if that check
        // throws.
        adapter.notifyDataSetChanged();

        try {
            // Only the last row is checked. If its friendly name is "Demo" and its base URL is
            // empty, the help popup opens; otherwise any popup is removed. With an empty list,
            // devices.get(-1) throws IndexOutOfBoundsException, which the catch swallows, so no
            // popup is shown or removed.
            if (((DeviceItem) devices.get(devices.size() - 1)).getDevice().getFriendlyName().equals("Demo") && ((DeviceItem) devices.get(devices.size() - 1)).getDevice().getBaseUrl().equals("")) {

                // Adds the help popup only when the container is empty, so a rebuild never stacks
                // a second popup.
                if (getFragmentManager().findFragmentById(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container) == null) {

                    HelpFragment fragment = new HelpFragment();
                    android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();

                    transaction.setCustomAnimations(com.dalratix.av.avcontroller.R.anim.tablet_popup_in, com.dalratix.av.avcontroller.R.anim.tablet_popup_out);

                    transaction.replace(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container, fragment);

                    transaction.commit();
                }
            } else {

                Fragment dialog = getFragmentManager().findFragmentById(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container);
                if (dialog != null) {
                    getFragmentManager().beginTransaction().setCustomAnimations(com.dalratix.av.avcontroller.R.anim.tablet_popup_in, com.dalratix.av.avcontroller.R.anim.tablet_popup_out).remove(dialog).commit();
                }
            }
        } catch (Exception ex) {
            //do nothing
        }
    }

	@Override
	public final void onClick(final View view) {
        switch (view.getId()) {
            // Same rebuild as a pull-to-refresh, without touching the spinner.
            case com.dalratix.av.avcontroller.R.id.btn_deviceselect_refresh: {
            	deviceSelectParent.createDeviceList();
            	break;
            }
            case com.dalratix.av.avcontroller.R.id.btn_deviceselect_help: {
                // The tap is tracked first, then the help page is opened in whatever app handles
                // ACTION_VIEW for the URL.
                appInfoHelper.trackWeb();
                String url = "https://www.vendor.example/apps/?exturl=av_controller";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;
            }
            case com.dalratix.av.avcontroller.R.id.btn_deviceselect_setup: {
                final Intent setupIntent = new Intent(getActivity(), Tablet_SettingParent.class);
                startActivity(setupIntent); 
                break;
            }
            case com.dalratix.av.avcontroller.R.id.btn_deviceselect_layout_change: {
                DeviceSelectParent parent = (DeviceSelectParent)getActivity();
                parent.toggleFragmentLayout();
                break;
            }
            case com.dalratix.av.avcontroller.R.id.ic_stat_info: {
                // Works as a toggle: removes whatever fragment is in the container, even one that
                // is not a HelpFragment, or opens a new HelpFragment if the container is empty.
                appInfoHelper.trackInfo();

                Fragment fragment = getFragmentManager().findFragmentById(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container);

                if (fragment != null) {
                    getFragmentManager().beginTransaction().setCustomAnimations(com.dalratix.av.avcontroller.R.anim.tablet_popup_in, com.dalratix.av.avcontroller.R.anim.tablet_popup_out).remove(fragment).commit();
                } else {
                    fragment = new HelpFragment();

                    getFragmentManager().beginTransaction().setCustomAnimations(com.dalratix.av.avcontroller.R.anim.tablet_popup_in, com.dalratix.av.avcontroller.R.anim.tablet_popup_out)
                        .replace(com.dalratix.av.avcontroller.R.id.deviceselect_fragment_container, fragment).commit();
                }

                break;
            }
        }
	}

	@Override
	public final void onConfigurationChanged(final Configuration newConfig) {
        // This runs only when the hosting activity handles the configuration change itself instead
        // of being recreated.
        super.onConfigurationChanged(newConfig);

        // Repeats the wallpaper reload from onResume(), so an image sized for the old orientation is
        // replaced.
        SharedPreferences sp = getActivity().getSharedPreferences("background_path", Context.MODE_PRIVATE);
        String str = sp.getString("image_background", null);
        
        // The alpha is set before the load as well, so the view keeps it even if loading fails.
        backgroundView.setAlpha(64);
        
        if (str != null) {
            try {
            	 if (backgroundBitmap != null) {
            		 backgroundView.setImageDrawable(null);
            		 backgroundBitmap.recycle();
            		 backgroundBitmap = null;
            	 }
            	 backgroundBitmap = WallpaperLoader.loadWallpaper(getActivity(), Uri.parse(str));
            	 backgroundView.setImageBitmap(backgroundBitmap);
            	 backgroundView.setAlpha(64);
            } catch (OutOfMemoryError oome) {
                // ignored
            } catch (Exception ex) {
                // ignored
            }
        } else {
        	backgroundView.setImageResource(com.dalratix.av.avcontroller.R.drawable.tablet_img_wallpaper_default);
        	backgroundView.setAlpha(64);
        }
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        String rowText;
        
        // Uses the same ListView and DeviceItem cast as the row click listener.
        final DeviceInfo device = ((DeviceItem)((ListView)parent).getItemAtPosition(position)).getDevice();
        
        // Model name, friendly name and description must be non-null, or trim() throws; only the
        // host may be null.
        final String modelName = device.getModelName().trim();
        final String friendlyName = device.getFriendlyName().trim();
        final String descripName = device.getModelDescription().trim();
        final String ip = device.getHost();
        
        // The description takes the second line only when the model name equals the friendly name.
        // For example, friendly name "Living Room", model "RX-100" and a null host give "Living
        // Room\nRX-100".
        if (modelName.equals(friendlyName)) {
        	if (ip != null) {
        		rowText = friendlyName + "\n" + descripName + "(" + ip + ")";
        	} else {
        		rowText = friendlyName + "\n" + descripName;
        	}
        } else {
        	if (ip != null) {
        		rowText = friendlyName + "\n" + modelName + "(" + ip + ")";
        	} else {
        		rowText = friendlyName + "\n" + modelName;
        	}
        }
        
        Toast.makeText(getActivity(), rowText, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }

	@Override
	public final boolean onLongClick(final View view) {
		// Only the refresh button is handled; any other view returns false and gets normal
		// long-press handling.
		switch (view.getId()) {
        	case com.dalratix.av.avcontroller.R.id.btn_deviceselect_refresh: {
                deviceSelectParent.startDeviceSearch();
                return true;
        	}
		}
		return false;
	}

}
