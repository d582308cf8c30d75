package com.dalratix.av.avcontroller.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.dspadjustview.DspAdjustAdvancedFragment;
import com.dalratix.av.avcontroller.dspadjustview.DspPositionFragment;
import com.dalratix.av.avcontroller.dspadjustview.DspStandardFragment;
import com.dalratix.av.avcontroller.dsp.DspType;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;

/**
 * Dialog for editing the current DSP program. R.id.container_dspedit holds one adjust fragment at
 * a time, and the mode maps as 0 standard, 1 advanced, 2 balance-only position view.
 */
public final class DspEditFragment extends BaseDialogFragment implements View.OnClickListener{

	private TextView mTitleView;
	private ImageView mAdvancedButton, mStandardButton, mResetButton;
	private TextView mStandardText,mAdvancedText;
	private FrameLayout mAdvancedFrame,mStandardFrame;
	private android.support.v4.app.FragmentManager fragmentManager;
	private AlertDialog mResetDialog;
	/**
	 * Package-private so that LogoFadeListener can hide it when the fade ends.
	 */
	ImageView cinemaLogo;


	@Override
	public void onResume()
	{
		super.onResume();

		// With no remote, dismiss() is called and the method returns before the status sync, the display
		// update and the logo animation.
		if (remote == null) {
			dismiss();
			return;
		} else {
			AppSettings.stopParameterEdit();			
		}
		updateDisplay();

		// Only CUSTOM_PARAMETER_HD gets the HD artwork; every other DSP type gets the 3D one.
		if (AppSettings.getDspType() == DspType.CUSTOM_PARAMETER_HD) {
			cinemaLogo.setImageResource(R.drawable.img_cinemadsp_hd3);
		} else {
			cinemaLogo.setImageResource(R.drawable.img_cinemadsp_3d);							
		}

		// Fades in over 1500 ms, then reverses once: 3000 ms in all. LogoFadeListener then sets
		// the logo GONE, so later calls skip the animation unless the logo is made visible again.
		if (cinemaLogo.getVisibility() == View.VISIBLE) {
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setRepeatCount(1);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setDuration(1500);

			// Set a listener so that we can know when the animation is completed,
			// so we can hide the logo
			anim.setAnimationListener(new LogoFadeListener(this));

			// Start the animation
			cinemaLogo.startAnimation(anim); 
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		ViewCleaner.clearViewTree(findChildView(R.id.rootView));
	}



	/**
	 * Refreshes the title and the mode selection for the current program. A program that is not
	 * editable ends in dismiss() and a return, so nothing below runs for it.
	 */
	public void updateDisplay()
	{
		/*************************** Input check and update ***************************/
		final String mainInput = AppSettings.getSoundProgram();

		if (!AppSettings.isEditableProgram(mainInput)){
			dismiss();
			return;
		}

		DisplayLookup.getDspColor(mainInput);


		/*************************** Dsp Edit Top bar ***************************/
		String dspTitleString = AppPrefs.getEditTitle(getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, mainInput);
		// Falls back to the program name when no edit title is stored for this device.
		if (dspTitleString == null) {
			dspTitleString = mainInput;
		}

		// A nonzero id means the title has a string resource, and that text is used instead. Line
		// breaks are removed so the title stays on one line, e.g. "A\nB" becomes "AB".
		int dspTitleResource = DisplayLookup.getTextResource(dspTitleString);
		if (dspTitleResource != 0) {
			dspTitleString = getString(dspTitleResource);
		}
		dspTitleString = dspTitleString.replace("\n", "");


		mTitleView.setText(dspTitleString);


		// update presence frame, if open
		Fragment adjustFragment = fragmentManager.findFragmentById(R.id.container_dspedit);
		if (adjustFragment != null) {
			if (adjustFragment instanceof DspStandardFragment) {

			} else if (adjustFragment instanceof DspAdjustAdvancedFragment) {
				((DspAdjustAdvancedFragment)adjustFragment).updatePresenceImage();
			}			
		}


		String mainInputName = AppSettings.getSoundProgram();
		boolean isStereo = false;
		// Only these four exact names count as stereo. They always get the balance view (mode 2),
		// and the stored mode is ignored.
		if ("5ch Stereo".equals(mainInputName) ||
				"7ch Stereo".equals(mainInputName) ||
				"9ch Stereo".equals(mainInputName) ||
				"11ch Stereo".equals(mainInputName)) {
			isStereo = true;
		}

		if (isStereo == true) {
			// stereo only have the balance UI.
			selectMode(2);
			return;
		}					

		Fragment adjustFragment2 = fragmentManager.findFragmentById(R.id.container_dspedit);
		int adjustModeStored = AppPrefs.getDspAdjustMode(getActivity());


		// With an empty container, or a balance view left from a stereo program, the stored mode
		// picks the fragment. Otherwise the loaded standard or advanced fragment is kept, params
		// are reloaded, and only the buttons are restyled to the stored mode. Stored values other
		// than 0 and 1 leave the buttons unchanged.
		if(adjustFragment2 == null || adjustFragment2 instanceof DspPositionFragment)
		{
			selectMode(adjustModeStored);
			return;
		}

		// If input change exists in DSP edit. then input name is different. 
		// then we set the mode based on the mode Select at front of the home page. 
		AppSettings.requestDspParameters(AppSettings.getSoundProgram());


		/*************************** Set mode based on the mode select at font page ***************************/
		switch(adjustModeStored){
		// Standard
		case 0:
			mAdvancedButton.setImageResource(R.drawable.btn_dsp_advance_off);
			mAdvancedText.setTextColor(Color.LTGRAY);				
			mStandardButton.setImageResource(R.drawable.btn_dsp_basic_on);
			mStandardText.setTextColor(getResources().getColor(R.color.progress_blue));
			break;
			// Advanced
		case 1:
			mAdvancedButton.setImageResource(R.drawable.btn_dsp_advance_on);
			mAdvancedText.setTextColor(getResources().getColor(R.color.progress_blue));
			mStandardButton.setImageResource(R.drawable.btn_dsp_basic_off);
			mStandardText.setTextColor(Color.LTGRAY);		
			break;
		}

	}

	/**
	 * Redraws whichever adjust fragment is loaded; does nothing when the container is empty.
	 */
	public void refreshEditFragment()
	{
		Fragment adjustFragment = fragmentManager.findFragmentById(R.id.container_dspedit);

		if (adjustFragment != null) {
			if (adjustFragment instanceof DspStandardFragment) {
				((DspStandardFragment)adjustFragment).refresh();							
			} else if (adjustFragment instanceof DspAdjustAdvancedFragment) {
				((DspAdjustAdvancedFragment)adjustFragment).refreshUi();
			} else if (adjustFragment instanceof DspPositionFragment) {
				((DspPositionFragment)adjustFragment).refreshBalance();
			}
		}		
	}



	/*******************************************
	 * create the DSP edit view
	 *******************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for the fragment
		contentView = inflater.inflate(R.layout.dspedit_main, null, false);

		// Must be set before updateDisplay, selectMode or refreshEditFragment run, since all of
		// them dereference it.
		fragmentManager = getChildFragmentManager();

		// Initialize views
		mTitleView = (TextView) findChildView(R.id.title_dspedit);

		mResetButton = (ImageView) findChildView(R.id.btn_dspedit_reset);
		mResetButton.setOnClickListener(this);

		mAdvancedButton = (ImageView) findChildView(R.id.btn_dspedit_advanced);
		mAdvancedButton.setOnClickListener(this);

		mStandardButton = (ImageView) findChildView(R.id.btn_dspedit_standard);
		mStandardButton.setOnClickListener(this);

		mStandardText = (TextView) findChildView(R.id.btn_text_dspedit_standard);
		mAdvancedText = (TextView) findChildView(R.id.btn_text_dspedit_advanced);
		mAdvancedFrame = (FrameLayout) findChildView(R.id.frame_btn_dspedit_advanced); 
		mStandardFrame = (FrameLayout) findChildView(R.id.frame_btn_dspedit_standard); 
		
		cinemaLogo = (ImageView) findChildView(R.id.img_dspadjust_cinemadsp_logo);


		return contentView;
	}




	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		return createDialog();
	}




	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// The mode is stored before the UI switches, so updateDisplay later restores the same
		// choice.
		case R.id.btn_dspedit_advanced: {
			// set preference mode as advanced
			AppPrefs.setDspAdjustMode(getActivity(), 1);
			// update UI
			selectMode(1);
			break;
		}

		// A dialog is built only when none is showing, so repeated taps give a single prompt.
		case R.id.btn_dspedit_reset: {
			// prompt a dialog to obtain consensus
			if(mResetDialog == null || !mResetDialog.isShowing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.text_reset);
				builder.setMessage(R.string.text_dsp_restore_default_setting);
				builder.setPositiveButton(R.string.text_ok, new ResetOkListener(this));
				builder.setNegativeButton(R.string.text_cancel, new ResetCancelListener(this));

				mResetDialog = builder.create();
				mResetDialog.show();
			}
			break;
		}
		case R.id.btn_dspedit_standard: {
			// set preference mode as standard
			AppPrefs.setDspAdjustMode(getActivity(), 0);
			// update ui
			selectMode(0);

			break;
		}
		}// end switch
	}// end onClick



	// load the fragment for the mode and update the button images
	private void selectMode(int mode)
	{
		// The container is replaced only when the loaded fragment is of another type, so
		// reselecting the current mode keeps its fragment. Mode 2 hides both mode buttons; 0 and 1
		// show them and highlight the chosen one. Other values change nothing.
		Fragment adjustFragment = fragmentManager.findFragmentById(R.id.container_dspedit);

		switch(mode) {

		case 2: {
			// load the balance control Fragment, if it was not already loaded
			if(adjustFragment == null || !(adjustFragment instanceof DspPositionFragment))
			{
				adjustFragment = new DspPositionFragment();
				fragmentManager.beginTransaction()
				.replace(R.id.container_dspedit, adjustFragment)
				.commit();
			}

			mAdvancedFrame.setVisibility(View.INVISIBLE);
			mStandardFrame.setVisibility(View.INVISIBLE);

			break;
		}

		case 0:{
			// load the standard control Fragment, if it was not already loaded
			if(adjustFragment == null || !(adjustFragment instanceof DspStandardFragment))
			{
				adjustFragment = new DspStandardFragment();
				fragmentManager.beginTransaction()
				.replace(R.id.container_dspedit, adjustFragment)
				.commit();
				
			}
			
			
			mAdvancedFrame.setVisibility(View.VISIBLE);
			mStandardFrame.setVisibility(View.VISIBLE);

			// update UI
			mAdvancedButton.setImageResource(R.drawable.btn_dsp_advance_off);
			mAdvancedText.setTextColor(Color.LTGRAY);				
			mStandardButton.setImageResource(R.drawable.btn_dsp_basic_on);
			mStandardText.setTextColor(getResources().getColor(R.color.progress_blue));
			break;
		}

		case 1:{
			// load the advanced control Fragment , if it was not already loaded
			if(adjustFragment == null || !(adjustFragment instanceof DspAdjustAdvancedFragment))
			{
				adjustFragment = new DspAdjustAdvancedFragment();
				fragmentManager.beginTransaction()
				.replace(R.id.container_dspedit, adjustFragment)
				.commit();
			}
			mAdvancedFrame.setVisibility(View.VISIBLE);
			mStandardFrame.setVisibility(View.VISIBLE);

			// update UI
			mAdvancedButton.setImageResource(R.drawable.btn_dsp_advance_on);
			mAdvancedText.setTextColor(getResources().getColor(R.color.progress_blue));
			mStandardButton.setImageResource(R.drawable.btn_dsp_basic_off);
			mStandardText.setTextColor(Color.LTGRAY);				
			break;
		}
		}
	}




}
