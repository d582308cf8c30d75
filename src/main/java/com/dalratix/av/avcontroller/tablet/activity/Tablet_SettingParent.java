/*
 * Settings screen for the tablet: a translucent left menu of eight entries, each of which records
 * an analytics event and swaps the matching settings fragment into the child container. On resume
 * an empty child container is filled with the IP manual page when the launching intent asked for
 * it, or with the rename page otherwise. It shares the background_path wallpaper preference with
 * the player remote screen, reloading the image on creation and on configuration change, and
 * handles the storage permission result that lets the wallpaper page open its image picker.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.dialogs.WallpaperLoader;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.avrremote.AnalyticsFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.AppInfoFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.BdAssociationFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.IpManualFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.LicenseFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.PolicyFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.RenameFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.WallpaperFragment;

/**
 *  設定画面
 */
public class Tablet_SettingParent extends FragmentActivity implements View.OnClickListener
{
	/** 起動時にIP手動設定画面を表示するか */
	private boolean needIpManual = false;

	/** 壁紙のBitmap情報 */
	public Bitmap backgroundBitmap;

	private PairingStore settingsManager = PairingStore.getInstance();
	/** 「分析」 */
	private AnalyticsTracker analyticsTracker;

	private ImageView backgroundView;

	// メニュー
	private View renameButton;
	private View bdCombinationButton;
	private View ipManualButton;
	private View wallpaperButton;
	private View analyticsButton;
	private View policyButton;
	private View licenseButton;
	private View appInfoButton;

	@Override
	public Resources getResources()
	{
		Resources res;

		// Same rule as the player remote screen: tablet type 1 also gets applyTabletDensity on
		// every call, and both branches return the superclass resources.
		if (TabletDisplayUtils.getTabletType(getApplicationContext()) == 1) {
			res = super.getResources();
			TabletDisplayUtils.applyTabletDensity(this, res);
		}
		else {
			res = super.getResources();
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		Fragment f = null;
		// Each menu entry logs its analytics label before its fragment is created; an unknown id
		// returns before any transaction.
		switch (v.getId()) {
			case R.id.layout_setting_parent_rename :
				analyticsTracker.trackSettings("Rename");
				f = new RenameFragment();
				break;
			case R.id.layout_setting_parent_bdcombination :
				analyticsTracker.trackSettings("BD_Combination");
				f = new BdAssociationFragment();
				break;
			case R.id.layout_setting_parent_ipmanual :
				analyticsTracker.trackSettings("Manual_IP");
				f = new IpManualFragment();
				break;
			case R.id.layout_setting_parent_wallpaper :
				analyticsTracker.trackSettings("Wallpaper");
				f = new WallpaperFragment();
				break;
			case R.id.layout_setting_parent_analytics :
				analyticsTracker.trackSettings("Analytics");
				f = new AnalyticsFragment();
				break;
			case R.id.layout_setting_parent_policy :
				analyticsTracker.trackSettings("Policy");
				f = new PolicyFragment();
				break;
			case R.id.layout_setting_parent_license :
				analyticsTracker.trackSettings("License");
				f = new LicenseFragment();
				break;
			case R.id.layout_setting_parent_appinfo :
				analyticsTracker.trackSettings("About");
				f = new AppInfoFragment();
				break;
			default :
				return;
		}
		// Replace drops whatever settings page was showing, and no back-stack entry is added, so
		// pages never stack up.
		getSupportFragmentManager().beginTransaction().replace( R.id.tablet_settting_child_container, f ).commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change reloads the wallpaper from the saved path, replacing the current
		// bitmap.
		SharedPreferences pref = getSharedPreferences( "background_path", MODE_PRIVATE );
		String imagePath = pref.getString("image_background", null );

		// ImageView.setAlpha(int) works on 0-255, so 64 is about a quarter opacity.
		backgroundView.setAlpha(64);

		if( imagePath != null ){
			try {
				// The previous bitmap is detached and recycled before the new one is decoded.
				if( backgroundBitmap != null ){
					backgroundView.setImageDrawable(null);
					backgroundBitmap.recycle();
					backgroundBitmap=null;
				}
				// If decoding fails, both error kinds are swallowed, leaving the view with no
				// image because the old bitmap was already removed.
				backgroundBitmap = WallpaperLoader.loadWallpaper( this, Uri.parse(imagePath) );
				backgroundView.setImageBitmap( backgroundBitmap );
				backgroundView.setAlpha(64);
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
		}
		else{
			backgroundView.setImageResource( R.drawable.tablet_img_wallpaper_default );
			backgroundView.setAlpha(64);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up UI
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		// The no-title feature is requested just before this call because it must precede
		// setContentView.
		setContentView( R.layout.tablet_setting_parent );
		LinearLayout layout = (LinearLayout) findViewById( R.id.layout_tablet_setting_left );
		// Color.argb(180, 0, 0, 0) is black at 180 of 255 alpha, about 70 percent opaque, behind
		// the menu.
		layout.setBackgroundColor( Color.argb( 180, 0, 0, 0 ) );

		// メニュー
		renameButton = findViewById( R.id.layout_setting_parent_rename );
		// Every menu entry routes to the same onClick, which tells them apart by view id.
		renameButton.setOnClickListener( this );
		bdCombinationButton = findViewById( R.id.layout_setting_parent_bdcombination );
		bdCombinationButton.setOnClickListener( this );
		ipManualButton = findViewById( R.id.layout_setting_parent_ipmanual );
		ipManualButton.setOnClickListener( this );
		wallpaperButton = findViewById( R.id.layout_setting_parent_wallpaper );
		wallpaperButton.setOnClickListener( this );
		analyticsButton = findViewById( R.id.layout_setting_parent_analytics );
		analyticsButton.setOnClickListener( this );
		policyButton = findViewById( R.id.layout_setting_parent_policy );
		policyButton.setOnClickListener( this );
		licenseButton = findViewById( R.id.layout_setting_parent_license );
		licenseButton.setOnClickListener( this );
		appInfoButton = findViewById( R.id.layout_setting_parent_appinfo );
		appInfoButton.setOnClickListener( this );

		PairingStore.getPrimaryCount();
		PairingStore.getSecondaryCount();

		// The BD combination entry is forced visible whatever the layout says.
		bdCombinationButton.setVisibility(View.VISIBLE);

		backgroundView = (ImageView)this.findViewById( R.id.img_tablet_setting_background );

		backgroundView.setAlpha(64);
		SharedPreferences pref = getSharedPreferences( "background_path", MODE_PRIVATE );
		String imagePath = pref.getString("image_background", null );
		// Without a saved path the default wallpaper is shown; a failed load of either kind is
		// swallowed and leaves the view without an image.
		if( imagePath != null ){
			try {
				backgroundBitmap = WallpaperLoader.loadWallpaper( this, Uri.parse(imagePath) );
				backgroundView.setImageBitmap( backgroundBitmap );
				backgroundView.setAlpha(64);
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
			}
		}
		else{
			backgroundView.setImageResource( R.drawable.tablet_img_wallpaper_default );
			backgroundView.setAlpha(64);
		}

		Bundle bundle = getIntent().getExtras();
		// The flag is read only when extras exist, and a missing key yields false, so the rename
		// page is the default.
		if (bundle != null ){
			needIpManual= bundle.getBoolean("isNeedIpManual");
		}

		// onClick uses this tracker, so menu clicks depend on onCreate having reached this point.
		analyticsTracker = new AnalyticsTracker(this);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The view drops the drawable first so it does not keep drawing a recycled bitmap.
		if( backgroundView != null ){
			backgroundView.setImageDrawable(null);
		}
		if( backgroundBitmap != null){
			backgroundBitmap.recycle();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch( keyCode ){
		// Back finishes the whole settings activity rather than stepping back through settings
		// pages.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Only the first permission and first grant result are examined; an empty permissions
		// array goes to the superclass.
		if (permissions.length > 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// On a storage grant the wallpaper page's image picker is opened, but only if that
				// page is the one currently shown.
				if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {
					Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tablet_settting_child_container);
					if (fragment != null && fragment instanceof WallpaperFragment) {
						((WallpaperFragment)fragment).pickImage();
					}
				}
			} else {

				// On a storage denial a dialog explains the permission and offers settings; any
				// other denied permission ends the method with no action.
				if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[0])) {

					String permission = permissions[0];
					ListDialogBuilder dialog = new ListDialogBuilder( this );
					if( Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ){
						dialog.setTitle(R.string.text_setup_storage_permission);
						// The message joins header, permission name, description and footer
						// strings with a blank line between each.
						dialog.setMessage( getString(R.string.text_setup_location_permission_header) + "\n\n"
								+getString(R.string.text_setup_storage_permission)+"\n\n"
								+getString(R.string.text_setup_storage_permission_desc)+"\n\n"
								+getString(R.string.text_setup_location_permission_footer) );
					}
					dialog.setPositiveButton(R.string.text_setup_alert_settings, new PermissionSettingsListener(this));
					dialog.setNegativeButton(R.string.text_cancel, new DismissClickListener(this) );
					dialog.create().show();
					return;
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// A default page is added only when the container is empty, so a page restored after
		// recreation or chosen from the menu is not replaced on later resumes.
		if( needIpManual) {
			Fragment f = getSupportFragmentManager().findFragmentById( R.id.tablet_settting_child_container );
			if( f == null ) {
				// The IP manual page comes first when the launching intent set isNeedIpManual.
				getSupportFragmentManager().beginTransaction().replace(R.id.tablet_settting_child_container, new IpManualFragment()).commit();
			}
		}
		else {
			Fragment f = getSupportFragmentManager().findFragmentById( R.id.tablet_settting_child_container );
			if( f == null ) {
				// Otherwise the rename page is the initial page.
				getSupportFragmentManager().beginTransaction().replace(R.id.tablet_settting_child_container, new RenameFragment()).commit();
			}
		}
	}
}
