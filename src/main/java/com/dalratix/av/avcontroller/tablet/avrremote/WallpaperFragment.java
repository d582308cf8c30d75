/*
 * Lets the user choose between the default wallpaper and an image picked from the gallery, and
 * marks which one is active. The choice lives in the "background_path" preferences under
 * "image_background": null means default, otherwise it holds the picked image's URI string.
 * updateBackgroundChecks reads it back on resume and after each change. The shown image is a view
 * in the host activity and its bitmap is the activity's backgroundBitmap field, so the host must
 * be Tablet_SettingParent. Picking an image first checks storage permissions on API 23 and later,
 * then starts the gallery, and onActivityResult stores the result.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.dialogs.WallpaperLoader;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_SettingParent;

/**
 * This is the fragment for a wall paper.
 */
public final class WallpaperFragment extends Fragment implements View.OnClickListener {
	
	/** The rootView view. */
	private View rootView;
	
	/** The view of the DEFAULT Layout. */
	private View defaultLayout;
	
	/** The view of the SELECT Layout. */
	private View selectLayout;
	
	/** The check image of the DEFAULT Layout. */
	private ImageView defaultCheck;
	
	/** The check image of the SELECT Layout. */
	private ImageView selectCheck;
	
	/** The text of the DEFAULT  Layout. */
	private TextView defaultText;
	
	/** The text of the SELECT  Layout. */
	private TextView selectText;
	
	/**
	 * Updates the check marks according to the stored background setting.
	 */
	private void updateBackgroundChecks() {
		// Reads the same preferences file the writers below use, so the checks follow the stored
		// choice. The active row gets a visible check and white text, the other light gray.
		SharedPreferences prefs = getActivity().getSharedPreferences("background_path", Context.MODE_PRIVATE);
		String imagePath = prefs.getString("image_background", null);
		
		if (imagePath == null) {
			this.defaultCheck.setVisibility(View.VISIBLE);
			this.selectCheck.setVisibility(View.GONE);
			this.defaultText.setTextColor(Color.WHITE);
			this.selectText.setTextColor(Color.LTGRAY);
		}
		else {
			this.defaultCheck.setVisibility(View.GONE);
			this.selectCheck.setVisibility(View.VISIBLE);
			this.defaultText.setTextColor(Color.LTGRAY);
			this.selectText.setTextColor(Color.WHITE);
		}
	}
	
	
	
	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		updateBackgroundChecks();
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ViewCleaner.clearViewTree(this.rootView);
	}

	/* (非 Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.tablet_wallpaper, null);
		
		this.defaultLayout = this.rootView.findViewById(R.id.layout_wallpaper_default);
		this.defaultLayout.setOnClickListener(this);
		
		this.selectLayout = this.rootView.findViewById(R.id.layout_wallpaper_select);
		this.selectLayout.setOnClickListener(this);
		
		this.defaultCheck = (ImageView)this.rootView.findViewById(R.id.img_tablet_wallpaper_check_default);
		this.selectCheck = (ImageView)this.rootView.findViewById(R.id.img_tablet_wallpaper_check_select);
		this.defaultText = (TextView)this.rootView.findViewById(R.id.text_tablet_wallpaper_default);
		this.selectText = (TextView)this.rootView.findViewById(R.id.text_tablet_wallpaper_select);
		
		// Looked up in the activity's view rather than this fragment's, so the activity layout
		// must already contain it when onCreateView runs.
		this.backgroundImage = (ImageView)getActivity().findViewById(R.id.img_tablet_setting_background);
		
		this.rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		
		return this.rootView;
	}
	
	/**
	 * Call the photo gallery application.
	 */
	public void pickImage(){
		Intent i = new Intent();
		i.setType("image/*");
		i.setAction(Intent.ACTION_PICK);
		// Request code 0 is the only one onActivityResult acts on.
		startActivityForResult(i, 0);
	}

	private ImageView backgroundImage;
	
	/* (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		try {
			if(resultCode == Activity.RESULT_OK && requestCode == 0){
				// The view is switched to the default drawable before the old bitmap is recycled,
				// so the view no longer shows it when it is recycled.
				if (((Tablet_SettingParent)getActivity()).backgroundBitmap != null) {
					this.backgroundImage.setImageResource(R.drawable.tablet_img_wallpaper_default);
					((Tablet_SettingParent)getActivity()).backgroundBitmap.recycle();
					((Tablet_SettingParent)getActivity()).backgroundBitmap = null;
				}
				if (getActivity().getFileStreamPath("wallpaper.png").exists()) {
					WallpaperLoader.deleteStoredFile(getActivity(), "wallpaper.png");
				}

				((Tablet_SettingParent)getActivity()).backgroundBitmap = WallpaperLoader.loadWallpaper(this.getActivity(), intent.getData());
				this.backgroundImage.setImageBitmap(((Tablet_SettingParent)getActivity()).backgroundBitmap);
				// Alpha 64 of 255 draws the wallpaper at about a quarter opacity, the same as the
				// default in onClick.
				this.backgroundImage.setAlpha(64);
				
				SharedPreferences.Editor editor = getActivity().getSharedPreferences("background_path", Context.MODE_PRIVATE).edit();
				editor.putString("image_background", intent.getData().toString());
				editor.commit();
				
				updateBackgroundChecks();
			}
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/* (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.layout_wallpaper_default:
			SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("background_path", Context.MODE_PRIVATE).edit();
			// Storing null through the editor removes the key, so the next getString returns its
			// null default and the default row is checked.
			editor2.putString("image_background", null);
			editor2.commit();
			this.backgroundImage.setImageResource(R.drawable.tablet_img_wallpaper_default);
			this.backgroundImage.setAlpha(64);
			updateBackgroundChecks();

			// The shared bitmap is recycled only after the view has been switched to the default
			// drawable above.
			if (((Tablet_SettingParent)getActivity()).backgroundBitmap != null) {
				((Tablet_SettingParent)getActivity()).backgroundBitmap.recycle();
				((Tablet_SettingParent)getActivity()).backgroundBitmap = null;
			}
			break;
		case R.id.layout_wallpaper_select:
			boolean isPermissionGranted = true;
			Tablet_SettingParent wallpaperSettingActivity = (Tablet_SettingParent)getActivity();

			String dangerousPermissionList[] = {
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
			};
			// Runtime permission checks exist from API 23; below it, the picker always opens. If
			// either storage permission is missing, both are requested with code 0 and this click
			// does not open the picker.
			if (Build.VERSION.SDK_INT >= 23) {
				for (String dangerousPermission : dangerousPermissionList) {
					if (wallpaperSettingActivity.checkSelfPermission(dangerousPermission) != PackageManager.PERMISSION_GRANTED) {
						isPermissionGranted = false;
					}
				}

				if (!isPermissionGranted) {
					wallpaperSettingActivity.requestPermissions(dangerousPermissionList, 0);
				}
			}

			if (isPermissionGranted) {
				pickImage();
			}
			break;
			
		default:
			break;
		}
	}
}
