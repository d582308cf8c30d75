/*
 * Full-screen tablet activity acting as a player remote. It reuses the tablet_main layout, hides
 * the power, volume and navigation sections, places a BdRemoteFragment tagged BDPlayer in the
 * background container, and turns each transport button click into a numeric command sent through
 * that fragment's remoteController. It also keeps a translucent wallpaper whose content URI is
 * saved in the background_path preferences, picked from the gallery through the options menu and
 * decoded by WallpaperLoader. Lifecycle callbacks forward to a BdPlayerManager built from the
 * application's device.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.dialogs.WallpaperLoader;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.avrremote.BdRemoteFragment;

public class Tablet_BD_Main extends FragmentActivity implements View.OnClickListener
{
	/**
	 * Created in onCreate from the device held by the TempData application object; lifecycle hooks
	 * skip it while it is null.
	 */
	public BdPlayerManager controller = null;

	private TempData tempData;
	private TextView titleView;
	private ImageView playButton;
	private ImageView stopButton;
	private ImageView pauseButton;
	private ImageView ffButton;
	private ImageView rewButton;
	private ImageView bdRewButton;
	private ImageView bdFfButton;
	private ImageView backgroundView;
	/**
	 * Current wallpaper bitmap, owned here and recycled when replaced, reset to default or when
	 * the activity is destroyed.
	 */
	private Bitmap backgroundBitmap;

	@Override
	public Resources getResources()
	{
		Resources res;

		// On tablet type 1 the resources are also passed to applyTabletDensity on every request;
		// both branches return the superclass resources.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		// Request code 0 is the gallery pick started from the options menu.
		case 0:
			if( resultCode == RESULT_OK ){
				try {
					// The old bitmap is detached from the view before recycling, so the view never
					// draws a recycled bitmap.
					if( backgroundBitmap != null ){
						backgroundView.setImageDrawable(null);
						backgroundBitmap.recycle();
						backgroundBitmap=null;
					}

					// If decoding throws, the error is only logged; the old bitmap is already
					// gone, so the view stays empty and the preference keeps its previous path.
					backgroundBitmap = WallpaperLoader.loadWallpaper( this, imageReturnedIntent.getData() );
					backgroundView.setImageBitmap( backgroundBitmap );
					// ImageView.setAlpha(int) uses a 0-255 scale, so 64 draws the wallpaper at
					// about a quarter opacity.
					backgroundView.setAlpha(64);
					SharedPreferences pref = getSharedPreferences( "background_path", MODE_PRIVATE );
					SharedPreferences.Editor editor = pref.edit();
					// The picked URI is saved as a string so onCreate can reload the same
					// wallpaper on the next launch.
					editor.putString( "image_background", imageReturnedIntent.getData().toString() );
					editor.commit();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Looked up by the tag given in onCreate; this fragment and its remoteController must
		// exist before any button is clicked.
		BdRemoteFragment bdRemoteFragment = (BdRemoteFragment)getSupportFragmentManager().findFragmentByTag("BDPlayer");
		// Each button maps to one fixed command code for the remote; ids not listed send nothing.
		switch( v.getId() ){
		case R.id.btn_playcontent_play:
			bdRemoteFragment.remoteController.sendCommand(31874);
			break;
		case R.id.btn_playcontent_stop:
			bdRemoteFragment.remoteController.sendCommand(31877);
			break;
		case R.id.btn_playcontent_pause:
			bdRemoteFragment.remoteController.sendCommand(31875);
			break;
		case R.id.btn_playcontent_ff:
			bdRemoteFragment.remoteController.sendCommand(31930);
			break;
		case R.id.btn_playcontent_rew:
			bdRemoteFragment.remoteController.sendCommand(31929);
			break;
		case R.id.btn_bdp_rew:
			bdRemoteFragment.remoteController.sendCommand(31878);
			break;
		case R.id.btn_bdp_ff:
			bdRemoteFragment.remoteController.sendCommand(31879);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルバー消去
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested just before this call because it must precede
		// setContentView.
		setContentView(R.layout.tablet_main);

		// The Application object is cast to TempData, so the app must run with that application
		// class.
		tempData = (TempData) getApplication();
		controller = new BdPlayerManager(tempData.getDevice());
		titleView = (TextView) findViewById(R.id.title_main_bd);
		// Falls back to the generic title view when the layout has no player-specific one.
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.title_main);
		}
		titleView.setText(BdPlayerManager.getVersionString());

		findViewById(R.id.layout_tablet_main_power).setVisibility(View.GONE);
		findViewById(R.id.layout_main_volume_ctrl_view).setVisibility(View.GONE);
		findViewById(R.id.layout_tablet_main_navi).setVisibility(View.GONE);

		View v = findViewById(R.id.top);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.layout_tablet_main_bottom);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// 音量表示削除
		v = findViewById(R.id.layout_btn_tablet_main_open_volume);
		v.setVisibility(View.GONE);

		// The remote fragment is added under the BDPlayer tag that onClick searches for.
		ft.replace(R.id.background_container, new BdRemoteFragment(), "BDPlayer").commit();

		playButton = (ImageView)this.findViewById(R.id.btn_playcontent_play);
		playButton.setOnClickListener(this);
		stopButton = (ImageView)this.findViewById(R.id.btn_playcontent_stop);
		stopButton.setOnClickListener(this);
		pauseButton = (ImageView)this.findViewById(R.id.btn_playcontent_pause);
		pauseButton.setOnClickListener(this);
		ffButton = (ImageView)this.findViewById(R.id.btn_playcontent_ff);
		ffButton.setOnClickListener(this);
		rewButton = (ImageView)this.findViewById(R.id.btn_playcontent_rew);
		rewButton.setOnClickListener(this);
		bdRewButton = (ImageView)this.findViewById(R.id.btn_bdp_rew);
		bdRewButton.setOnClickListener(this);
		bdFfButton = (ImageView)this.findViewById(R.id.btn_bdp_ff);
		bdFfButton.setOnClickListener(this);
		// All seven transport buttons are forced visible, whatever visibility the layout gives
		// them.
		playButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		ffButton.setVisibility(View.VISIBLE);
		rewButton.setVisibility(View.VISIBLE);
		bdRewButton.setVisibility(View.VISIBLE);
		bdFfButton.setVisibility(View.VISIBLE);

		backgroundView = (ImageView)this.findViewById( R.id.img_background_fragment );
		backgroundView.setAlpha(64);
		SharedPreferences pref = getSharedPreferences( "background_path", MODE_PRIVATE );
		String imagePath = pref.getString("image_background", null );
		// With no saved path the default wallpaper is shown; an exception while loading also falls
		// back to it, while an out-of-memory error leaves the view without an image.
		if( imagePath != null ){
			try {
				backgroundBitmap = WallpaperLoader.loadWallpaper( this, Uri.parse(imagePath) );
				backgroundView.setImageBitmap( backgroundBitmap );
			} catch (OutOfMemoryError e) {
			} catch (Exception e) {
				backgroundView.setImageResource( R.drawable.tablet_img_wallpaper_default );
			}
		}
		else{
			backgroundView.setImageResource( R.drawable.tablet_img_wallpaper_default );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu( menu );
		// Item ids 1 and 2 are matched in onOptionsItemSelected: 1 picks a wallpaper, 2 restores
		// the default.
		MenuItem item1 = menu.add( Menu.NONE, 1, Menu.NONE, R.string.text_wallpaper_select);
		item1.setIcon(R.drawable.tablet_ic_menu_gallery);
		MenuItem item2 = menu.add( Menu.NONE, 2, Menu.NONE, R.string.text_wallpaper_default);
		item2.setIcon(R.drawable.tablet_ic_menu_revert);
		return true;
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
		// Back finishes the activity on key release instead of the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The gallery result returns to onActivityResult with request code 0.
		if( item.getItemId() == 1 ){
			Intent gallery = new Intent();
			gallery.setType("image/*");
			gallery.setAction(Intent.ACTION_PICK);

			// ギャラリー呼び出し
			startActivityForResult(gallery, 0);
			return true;
		}
		else if( item.getItemId() == 2 ){
			SharedPreferences.Editor editor = getSharedPreferences( "background_path", MODE_PRIVATE).edit();
			// Storing null under the key removes the saved path, so the next onCreate shows the
			// default.
			editor.putString("image_background", null);
			editor.commit();
			backgroundView.setImageResource( R.drawable.tablet_img_wallpaper_default );
			backgroundView.setAlpha(64);
			// The bitmap is recycled only after the view has switched to the default drawable.
			if( backgroundBitmap != null){
				backgroundBitmap.recycle();
				backgroundBitmap=null;
			}
			return true;
		}
		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing asks the controller to schedule its timeout; onResume later calls reconnect on
		// the same controller.
		if (controller != null) {
			controller.scheduleTimeout();
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// State restoration is delegated to the controller, given this activity.
		if (controller != null) {
			controller.restoreState(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null) {
			controller.reconnect();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (controller != null) {
			controller.init(this);
		}
	}
}
