/*
 * Drives the device-selection screen. On resume it shows a splash dialog, reuses or creates the
 * DeviceScanner kept in the application's TempData, loads manual IP entries from a serialized
 * file, and then either starts a scan or refreshes the hosted fragment. Scan results come back
 * through the ConnectCallback methods, which refresh the list and store the scanner back in
 * TempData. If a connect is pending, they look up the last-selected or intent-supplied device and
 * pass it to whichever DeviceSelectFragment (phone or tablet package) fills the container.
 * Screen-size class picks the fragment and the allowed orientation, and the static isFirstLaunch
 * flag chooses between a fresh scan and a plain refresh.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.YudFetcher;
import com.dalratix.av.avcontroller.icons.discovery.ConnectCallback;
import com.dalratix.av.avcontroller.icons.discovery.DeviceStore;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.avrremote.DeviceSelectFragment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class DeviceSelectParent extends FragmentActivity implements ConnectCallback {
    /**
     * Application object, cast in onCreate; it carries the shared scanner across activity
     * instances through getPrimaryZone and setPrimaryZone.
     */
    public TempData tempData;
    /**
     * Read only by resetConnection, which reruns pairing matching when this is set.
     */
    public boolean needsReconnect;
    /**
     * Current scanner. onResume replaces it with the one stored in TempData, and createDeviceList
     * rebuilds it when it is missing or its enabled flag is true.
     */
    public DeviceScanner deviceList;
    /**
     * Checked by both scan callbacks before they look for a target device; cleared when a new
     * splash is shown and at the start of each handleDeviceSelected.
     */
    boolean connectPending = false;
    boolean splashDismissed = false;
    /**
     * Static, so it outlives activity instances: true makes onResume start a new scan, false makes
     * it only refresh the list. resetConnection clears it; Back and a missing stored scanner set
     * it again.
     */
    public static boolean isFirstLaunch = true;
    /**
     * True until the first onResume shows the splash; onRestoreInstanceState clears it so a
     * recreated activity skips the splash.
     */
    private boolean splashPending = true;
    /**
     * Guards showErrorDialog: once set, later calls build no dialog.
     */
    boolean errorDialogShown = false;
    /**
     * Mirrors onResume and onPause; handleDeviceSelected ignores devices while this is false.
     */
    private boolean resumed = false;
    private AlphaAnimation splashAnimation;
    Dialog splashDialog;

    /**
     * Landscape uses the landscape tablet image. Portrait uses the phone image for tablet type 2
     * and the portrait tablet image otherwise. Nothing happens before the splash dialog exists.
     */
    private void updateSplashImage(int orientation) {
        if (splashDialog != null) {
            ImageView splashImg = (ImageView) splashDialog.findViewById(R.id.img_splash);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                splashImg.setImageResource(R.drawable.tablet_img_bg_opening_land);
            } else {
                if (TabletDisplayUtils.getTabletType(this) == 2) {
                    splashImg.setImageResource(R.drawable.img_bg_opening);
                } else {
                    splashImg.setImageResource(R.drawable.tablet_img_bg_opening_port);
                }
            }
        }
    }

    /**
     * Clears the pending flag, then passes a device that has a host, while resumed, to the hosted
     * fragment: connectDevice for the phone fragment, selectDevice for the tablet one. When
     * addSavedDevice on the scanner returns true, the scanner is stored in TempData and pairings
     * are rematched first. If nothing claims the device (null device, no host, paused, no
     * fragment, or the fragment returns false), the splash is faded out instead.
     */
    void handleDeviceSelected(DeviceInfo device) {
        this.connectPending = false;
        boolean handled = false;

        if ((device != null) && (device.getHost() != null) && this.resumed) {
            if (this.deviceList.addSavedDevice()) {
                this.tempData.setPrimaryZone(this.deviceList);
                PairingStore pairings = PairingStore.getInstance();
                pairings.setContext(this);
                pairings.matchPairings();
            }
            // Two fragment classes share the simple name DeviceSelectFragment; the phone one is
            // always written with its full package name.
            Fragment temprFragment = getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
            if (temprFragment != null) {
                if (temprFragment instanceof com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) {
                    com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment devicelist = (com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) temprFragment;
                    handled = devicelist.connectDevice(device);
                } else if (temprFragment instanceof DeviceSelectFragment) {
                    DeviceSelectFragment deviceList = (DeviceSelectFragment) temprFragment;
                    handled = deviceList.selectDevice(device);
                }
            }
        }
        if (!handled) {
            dismissSplash();
        }
    }

    /**
     * Run by both scan callbacks. It refreshes the visible list, publishes the current scanner to
     * TempData, and rematches pairings only when needsReconnect is set. It then marks later
     * resumes as not first, so they refresh rather than rescan.
     */
    void resetConnection() {
        refreshFragment();
        tempData.setPrimaryZone(this.deviceList);

        if (this.needsReconnect) {
            PairingStore pairings = PairingStore.getInstance();
            pairings.setContext(this);
            pairings.matchPairings();
        }
        isFirstLaunch = false;
    }

    /**
     * Calls refreshDeviceList on whichever of the two fragment types is in the container; an empty
     * container is ignored.
     */
    private void refreshFragment() {
        Fragment temprFragment = getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        if (temprFragment != null) {
            if (temprFragment instanceof com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) {
                ((com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) temprFragment).refreshDeviceList();
            } else if (temprFragment instanceof DeviceSelectFragment) {
                ((DeviceSelectFragment) temprFragment).refreshDeviceList();
            }
        }
    }

    /**
     * Skipped when AppPrefs reports the notice as shown. Otherwise a per-version key is recorded
     * and the notice is shown. For example, version name 2.10 gives the key
     * key_update_message2.10; if the package lookup fails, the fallback 1.00 is used.
     */
    void showFirmwareUpdateDialog() {
        if (!AppPrefs.isUpdateMessageShown(this)) {
            String version = "1.00";
            try {
                String currentPackage = getPackageName();
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(currentPackage, PackageManager.GET_META_DATA);
                version = packageInfo.versionName;
            }
            catch (PackageManager.NameNotFoundException ex) {
            }

            String updateKey = "key_update_message" + version;

            // The flag is committed before the dialog is built, so it is stored even if the dialog
            // never gets a button press.
            SharedPreferences prefs = getSharedPreferences("file_update_message", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(updateKey, true);
            edit.commit();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.text_notice);
            builder.setMessage(R.string.text_recommend_fw_update_message);
            builder.setPositiveButton(R.string.text_ok, new DeviceSelectDismissClickListener(this));

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    /**
     * Fades the splash layout from full to zero opacity over 500 ms, with a listener that receives
     * this activity for the end of the fade. Nothing happens when there is no splash or
     * splashDismissed is already set. The firmware notice is requested at once, alongside the
     * fade.
     */
    final void dismissSplash() {
        if (this.splashDialog != null && !this.splashDismissed) {
            View splashImage = this.splashDialog.findViewById(R.id.layout_splash);
            this.splashAnimation = new AlphaAnimation(1.0F, 0.0F);
            this.splashAnimation.setDuration(500L);
            this.splashAnimation.setAnimationListener(new DeviceSelectAnimationListener(this));
            splashImage.startAnimation(this.splashAnimation);
            showFirmwareUpdateDialog();
        }
    }
    /**
     * The target UDN comes from the saved last selection, and a UDN extra in the launching intent
     * overrides it when present. Only the renderer's UDN is trimmed before the exact comparison.
     * Returns null when there is no scanner, no UDN or no match.
     */
    final DeviceInfo findTargetDevice() {
        String udn = AppPrefs.getLastSelect(this);
        if (udn == null) {
            udn = null;
        }
        if (getIntent() != null && getIntent().getStringExtra("com.dalratix.av.musiccastcontroller.udn") != null) {
            udn = getIntent().getStringExtra("com.dalratix.av.musiccastcontroller.udn");
        }
        if ((this.deviceList != null) && (udn != null)) {
            for (int i = 0; i < this.deviceList.getRendererCount(); i++) {
                DeviceInfo device = this.deviceList.getRenderer(i);
                if (device.getUdn().trim().equals(udn)) {
                    return device;
                }
            }
        }
        return null;
    }


    /**
     * Returns -3 for a null device, and 0 when the base URL is empty or the fetch returns data.
     * Otherwise the fetcher's status becomes the code, except that -6 becomes -5 when AssetLookup
     * maps the model name to YUD_2G. For example, a YUD_2G model with status -6 yields -5, which
     * showErrorDialog turns into the MAC-filter warning.
     */
    public final int getDeviceError(DeviceInfo device) {
        if (device == null) {
            return -3;
        }

        String baseUrl = device.getBaseUrl();
        if (baseUrl.equals("")) {
            return 0;
        }
        int result = 0;
        YudFetcher fetcher = new YudFetcher();
        if (fetcher.fetchYud(this, baseUrl) == null) {
            result = fetcher.getStatus();
            if (result == -6) {
                if (AssetLookup.lookupYud(device.getModelName()) == YudType.YUD_2G) {
                    result = -5;
                }
            }
        }
        return result;
    }

    /**
     * The title is the given message, or a generic warning when it is null. Code -5 shows the
     * MAC-filter text, and any other non-zero code shows the connect warning with the code
     * appended, e.g. -6 adds " (Error ID: -6)". Code 0 leaves only the title.
     */
    public final void showErrorDialog(String message, int errorCode) {
        if (!this.errorDialogShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (message != null) {
                builder.setTitle(message);
            } else {
                builder.setTitle(R.string.text_warning);
            }
            if (errorCode == -5) {
                builder.setMessage(R.string.text_warning_mac_filter);
            } else if (errorCode != 0) {
                message = getString(R.string.text_warning_connect_device).concat(String.format(" (Error ID: %d)", Integer.valueOf(errorCode)));
                builder.setMessage(message);
            }
            builder.setPositiveButton(R.string.text_ok, new DeviceSelectCancelClickListener(this));

            this.errorDialogShown = true;
            builder.create().show();
        }
    }

    /**
     * Starts the package's launch activity when one resolves; otherwise it opens the store listing
     * through a market URI. The extra parameter is attached only for one specific package, under
     * the same UDN extra key that findTargetDevice reads. Any exception during lookup or launch is
     * caught and ignored, so the caller gets no result either way.
     */
    public final void launchApp(String packageName, String extraParam) {
        try {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 65536);
                if ((activities != null) && (activities.size() > 0)) {
                    intent.addFlags(2097152);
                    intent.setPackage(null);
                    if ((extraParam != null) && ("com.dalratix.av.musiccastcontroller".equals(packageName))) {
                        intent.putExtra("com.dalratix.av.musiccastcontroller.udn", extraParam);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // setFlags replaces every flag set on the intent so far, including the one
                        // added above, instead of adding to them.
                        intent.setFlags(270532608);
                    }
                    startActivity(intent);
                } else {
                    // A launch intent exists but no activity resolves for it, so the store page is
                    // opened instead, as in the outer else.
                    Uri uri = Uri.parse("market://details?id=" + packageName);
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    intent.setFlags(268435456);
                    startActivity(intent);
                }
            } else {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                intent.setFlags(268435456);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new scanner in mode 0, with this activity as listener, when there is none or the
     * current one has enabled set; a scanner with enabled false is kept. The new scanner is not
     * put into TempData here; resetConnection does that on the first callback.
     */
    public final void createDeviceList() {
        if ((this.deviceList == null) || (this.deviceList.enabled)) {
            this.deviceList = new DeviceScanner(this);
            this.deviceList.setListener(this);
            this.deviceList.setMode(0);
        }
    }

    /**
     * A running scan is stopped and its scanner dropped without reporting. Saved DeviceStore
     * entries 0 and 2 are deleted before the scanner is recreated.
     */
    public final void startDeviceSearch() {
        // Since the scanner is dropped here whenever it is not enabled, createDeviceList below
        // always ends up building a new one.
        if ((this.deviceList != null) && (!this.deviceList.enabled)) {
            this.deviceList.stop();
            this.deviceList.setListener(null);
            this.deviceList = null;
        }
        DeviceStore ds = new DeviceStore(this);
        ds.deleteSaved(0);
        ds.deleteSaved(2);

        createDeviceList();
    }

    /**
     * Swaps the phone fragment for the tablet one, and the reverse, saving the choice through
     * TabletDisplayUtils. Going to tablet frees rotation; going to phone restores density first
     * and locks portrait. With an empty container nothing changes.
     */
    public final void toggleFragmentLayout() {
        Fragment tempFragment = getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
        if (tempFragment != null) {
            if (tempFragment instanceof com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) {
                TabletDisplayUtils.saveTabletType(this, true);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new DeviceSelectFragment()).commit();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else if (tempFragment instanceof DeviceSelectFragment) {
                TabletDisplayUtils.saveTabletType(this, false);
                TabletDisplayUtils.restoreDensity(this);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment()).commit();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * For tablet type 1, each call applies the tablet density to the base resources before
     * returning them; other types get them unchanged.
     */
    @Override
    public Resources getResources() {
        if (TabletDisplayUtils.getTabletType(getApplicationContext()) == 1) {
            TabletDisplayUtils.applyTabletDensity(this, super.getResources());
        }

        return super.getResources();
    }
    /**
     * Success path: refresh and publish the scanner, then pass on the target device if a connect
     * is pending. If no target device is found, the splash is not dismissed here.
     */
    @Override
    public final void onConnected() {
        resetConnection();

        if (this.connectPending) {
            DeviceInfo device = findTargetDevice();
            if (device != null) {
                handleDeviceSelected(device);
            }
        }
    }
    /**
     * Same steps as onConnected, but it always ends with dismissSplash, so a failed scan does not
     * leave the splash up.
     */
    @Override
    public final void onConnectFailed() {
        resetConnection();

        if (this.connectPending) {
            DeviceInfo device = findTargetDevice();
            if (device != null) {
                handleDeviceSelected(device);
            }
        }
        dismissSplash();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSplashImage(newConfig.orientation);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // An intent that only brought an existing task to the front finishes this new instance at
        // once.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.deviceselect_parent);
        this.tempData = ((TempData) getApplication());
        int screenLayout = getResources().getConfiguration().screenLayout;
        // Masking with 0xF keeps only the screen-size bits of screenLayout, matching the
        // SCREENLAYOUT_SIZE constants below.
        screenLayout &= 0xF;
        // Only tablet layouts may follow the device orientation; everything else stays portrait
        boolean freeRotation = false;
        SharedPreferences preferences;
        SharedPreferences.Editor editor;
        // Records tablet_type as 2 for small, normal and unknown sizes and 0 for extra-large. For
        // large it is 1 when applied_tablet is set and 2 otherwise; a large screen with
        // applied_tablet true gets 1 and free rotation.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                preferences = getSharedPreferences("file_tablet_type", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putInt("tablet_type", 2);
                editor.commit();
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                if (!(preferences = getSharedPreferences("file_tablet_type", MODE_PRIVATE)).getBoolean("applied_tablet", false)) {
                    editor = preferences.edit();
                    editor.putInt("tablet_type", 2);
                    editor.commit();
                } else {
                    editor = preferences.edit();
                    editor.putInt("tablet_type", 1);
                    editor.commit();
                    freeRotation = true;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                preferences = getSharedPreferences("file_tablet_type", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putInt("tablet_type", 0);
                editor.commit();
                freeRotation = true;
                break;
            default:
                preferences = getSharedPreferences("file_tablet_type", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putInt("tablet_type", 2);
                editor.commit();
        }
        setRequestedOrientation(freeRotation ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Type 2 gets the phone-package fragment; any other type gets the tablet fragment.
        if (TabletDisplayUtils.getTabletType(this) == 2) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new DeviceSelectFragment()).commit();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, 4, 0, R.string.text_review_menu).setIcon(R.drawable.ic_menu_star);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ((this.splashDialog != null) && (this.splashDialog.isShowing())) {
            this.splashDialog.dismiss();
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((this.deviceList != null) && (!this.deviceList.enabled)) {
                this.deviceList.stop();
            }
            isFirstLaunch = true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        int id = item.getItemId();
        switch (id) {
            case 0:
                createDeviceList();
                return true;
            case 1:// toApplication
                Uri uri = Uri.parse("https://www.vendor.example/apps/?exturl=av_controller");
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                return true;
            case 2:// toSettings
                intent = new Intent(DeviceSelectParent.this, Setting_parent.class);
                break;
            case 3:
                intent = new Intent(DeviceSelectParent.this, Help.class);
                break;
            case 4:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.text_review_menu);
                builder.setMessage(getText(R.string.text_review_title) + "\n" + getText(R.string.text_review_description));
                // Both review buttons get listeners that receive this activity.
                builder.setPositiveButton(getText(R.string.text_yes), new DeviceSelectMarketClickListener(this));
                builder.setNegativeButton(getText(R.string.text_no), new DeviceSelectNoOpClickListener(this));
                builder.create().show();
                return true;
            case 5:
                // Same swap as toggleFragmentLayout, done inline.
                Fragment tempFragment = getSupportFragmentManager().findFragmentById(R.id.container_deviceselect);
                if (tempFragment != null) {
                    if (tempFragment instanceof com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment) {

                        TabletDisplayUtils.saveTabletType(this, true);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new DeviceSelectFragment()).commit();

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                        return true;
                    }
                    if (tempFragment instanceof DeviceSelectFragment) {
                        TabletDisplayUtils.saveTabletType(this, false);
                        TabletDisplayUtils.restoreDensity(this);
                        getSupportFragmentManager().beginTransaction().replace(R.id.container_deviceselect, new com.dalratix.av.avcontroller.phone.fragment.DeviceSelectFragment()).commit();

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        return true;
                    }

                }
                return true;
            default:
                return true;
        }
        // Reached only from cases 2 and 3, which always assign the intent.
        startActivity(intent);
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on onCreateOptionsMenu having added an item with id 4.
        menu.findItem(4).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A recreated activity skips the splash and goes straight to loading the scanner in
        // onResume.
        super.onRestoreInstanceState(savedInstanceState);
        this.splashPending = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EntryList entries;
        this.resumed = true;

        if (this.splashPending) {
            this.splashPending = false;
            this.splashDismissed = false;

            this.splashDialog = new Dialog(this, R.style.SplashScreen);
            this.splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.splashDialog.setContentView(R.layout.view_splash);
            this.splashDialog.setCancelable(false);

            updateSplashImage(getResources().getConfiguration().orientation);
            try {
                String currentPackage = getPackageName();
                PackageManager pm = getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(currentPackage, PackageManager.GET_META_DATA);
                ((TextView) this.splashDialog.findViewById(R.id.text_opening_version)).setText("Version " + packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // A failed package lookup only leaves the version text unset; the splash is still
                // shown.
                e.printStackTrace();
            }
            this.splashDialog.show();
            this.connectPending = false;

            Handler mHandler = new Handler();
            // The task receives this activity and runs one second after the splash appears.
            mHandler.postDelayed(new DeviceSelectRefreshTask(this), 1000L);
        } else if ((this.splashDialog != null) && (this.splashDialog.isShowing())) {
            this.splashDialog.dismiss();
            this.splashDialog = null;

            showFirmwareUpdateDialog();
        }
        this.deviceList = tempData.getPrimaryZone();

        // A scanner created here is stored in TempData at once and sets isFirstLaunch, so
        // createDeviceList runs at the end of this method.
        if (this.deviceList == null) {
            this.deviceList = new DeviceScanner(this);
            this.deviceList.setListener(this);

            isFirstLaunch = true;
            this.tempData.setPrimaryZone(this.deviceList);
        }

        // ip_manual.dat holds a serialized EntryList. A missing or unreadable file falls back to
        // an empty list, and a stored null skips setManualList.
        FileInputStream fis = null;
        try {
            fis = openFileInput("ip_manual.dat");
            ObjectInputStream ois = new ObjectInputStream(fis);
            entries = (EntryList) ois.readObject();
        } catch (Exception e) {
            entries = new EntryList();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (entries != null) {
            // Manual entries are set through a static method of DeviceScanner, not on this
            // activity's scanner instance.
            DeviceScanner.setManualList(entries);
        }

        if (isFirstLaunch) {
            createDeviceList();
        } else {
            refreshFragment();
        }
    }
}
