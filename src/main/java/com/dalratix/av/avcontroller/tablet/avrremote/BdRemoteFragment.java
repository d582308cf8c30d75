/*
 * Shows a remote-control screen for a BD player and sends one numeric command through
 * BdPlayerManager for each button tap. onCreate picks the device, from AppSettings in associated
 * mode or from TempData otherwise, and builds the controller. onCreateView inflates a layout
 * chosen by mode and orientation and wires its controls to onClick, with the navigation pad also
 * routed to a gesture detector. onResume closes the activity when no device or controller is
 * available; otherwise it requests device info, updates the power mask and starts polling, which
 * onPause stops. When the player is off but supports network standby, power and eject wake it
 * through DeviceConnector, and BdRemoteCallback finishes that path.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.LifecycleListener;
import com.dalratix.av.avcontroller.icons.wol.DeviceConnector;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.AnimationImageView;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/**
 * BD Player remote control screen
 */
public final class BdRemoteFragment
   extends Fragment
   implements android.view.View.OnClickListener, LifecycleListener
{
	/**
	 * Stays null in associated mode when AppSettings holds no device; onResume() then closes the screen.
	 * onDeviceFound replaces it.
	 */
	public BdPlayerManager remoteController = null;
	/**
	 * Used by the power and eject taps when the player is off but supports network standby. Its
	 * callback, BdRemoteCallback, replaces device and remoteController once the device is found.
	 */
	DeviceConnector powerController;
	/**
	 * Set by the eject tap before a standby wake-up. BdRemoteCallback.onDeviceFound clears it and
	 * sends the eject code after the new controller has started polling.
	 */
	boolean ejectPending = false;
	AppSettings remoteSession = null; // Allows to share data between 
	                                           // Associated Contents and this fragment
	DeviceInfo device;
	private View rootView;

	private ImageView powerImage;
	private Button homeButton;
	private ImageView ejectImage;
	private Button topMenuButton;
	private Button popupMenuButton;
	private Button returnButton;
	private Button onScreenButton;
	AnimationImageView arrowTopButton;
	AnimationImageView arrowLeftButton;
	AnimationImageView arrowRightButton;
	AnimationImageView arrowBottomButton;
	AnimationImageView enterButton;
	private ImageView maskImage;
	private ImageView maskEnterArrow;
	
	private Button zoomButton;
	private Button pipButton;
	private Button repeatButton;
	private Button abRepeatButton;
	private Button statusButton;
	private Button subtitleButton;
	private Button angleButton;
	private Button audioButton;
	private Button redButton;
	private Button greenButton;
	private Button yellowButton;
	private Button blueButton;
	private Button miracastButton;
	private Button bluetoothButton;
	private Button cdModeButton;
	private Button pureDirectButton;
	
	/**
	 * Read from the fragment arguments in onCreate; missing arguments mean false. It chooses the
	 * device source, the portrait layout and which activity mask updatePowerMask toggles. In
	 * onResume it also decides whether the activity's playback buttons are enabled.
	 */
	boolean isBdAssociate = false;

	/**
	 * Created in onCreateView before any touch listener is attached, so BdTouchListener always
	 * finds it set when a touch arrives.
	 */
	GestureDetector gestureDetector;

	/**
	 * Runs ProgressTicker on the thread that created it in onCreateView. updatePowerMask removes
	 * every callback posted here once the power is on.
	 */
	Handler handler;
	ProgressBar progressBar;
	/**
	 * Reposts itself every 150 ms until the bar reaches 100. Starting from 0, that is 100 steps of
	 * 150 ms, or 15 seconds, unless updatePowerMask removes it first.
	 */
	Runnable progressTicker = new ProgressTicker(this);

	/**
	 * The application object cast to TempData. onResume re-reads it to check that a device is
	 * still stored.
	 */
	private TempData tempData;
	/**
	 * A new dialog is built each time it is shown from a hidden state. Cancelling it runs
	 * BusyCancelListener.
	 */
	private CustomProgressDialog busyDialog;
	/**
	 * Set in onConnect from the player's input mode. onClick uses it so that whichever button is
	 * labelled BLUE sends 31979 and whichever is labelled YELLOW sends 31980, in both modes.
	 */
	private boolean colorsSwapped = false;
	
	
	
//*******************************************************************************************
//* Event callback methods
//*******************************************************************************************	
	
	/**
	 * Sets up the shared session, the power connector and the remote controller
	 * for the device to be controlled.
	 * 
	 * @param savedState If the fragment is being re-created from a previous saved state, this is
	 * the state.
	 */
	@Override 
	public final void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		
		remoteSession = new AppSettings();
		tempData = (TempData)getActivity().getApplication();
		// The connector reports back through BdRemoteCallback. That callback holds this fragment
		// and updates its device, controller and busy dialog.
		powerController = new DeviceConnector(getActivity(), new BdRemoteCallback(this));
		Bundle args = getArguments();
		isBdAssociate = args != null && args.getBoolean(Tablet_Main.associatedKey);
		
		if (isBdAssociate)
		{
			// In associated mode the device comes from the shared AppSettings. If none is stored,
			// remoteController stays null and onResume() ends the screen.
			if (remoteSession != null)
			{
				device = AppSettings.getPlaybackInfo();
				if (device != null)
				{
					remoteController = new BdPlayerManager(device );
					// The listener is registered through a static call, not on the controller
					// instance just built.
					BdPlayerManager.setListener(this);
				}
			}
		}
		else 
		{
			// Standalone mode takes the device from TempData with no null check here; onResume() catches
			// a missing device.
			device = tempData.getDevice();
			remoteController = new BdPlayerManager(device);
			BdPlayerManager.setListener(this);
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle bundle)
	{
		Configuration cfg = getResources().getConfiguration();
		// Landscape inflates the same layout in both modes. Only portrait differs, with a smaller
		// layout in associated mode.
		if (isBdAssociate)
		{
			if (cfg.orientation != Configuration.ORIENTATION_PORTRAIT)
			{
				rootView = inflater.inflate(R.layout.tablet_bd_land, null);
			}
			else
			{
				rootView = inflater.inflate(R.layout.tablet_bd_small_port, null);
			}
		}
		else 
		{
			if (cfg.orientation != Configuration.ORIENTATION_PORTRAIT)
			{
				rootView = inflater.inflate(R.layout.tablet_bd_land, null);
			}
			else
			{
				rootView = inflater.inflate(R.layout.tablet_bd_port, null);
			}
		}
		
		// Must exist before the touch listeners below are attached, because BdTouchListener calls
		// it on every touch.
		gestureDetector = new GestureDetector(getActivity(), gestureListener);
		
		powerImage = (ImageView)rootView.findViewById(R.id.btn_bdp_power);
		powerImage.setOnClickListener(this);
		homeButton = (Button)rootView.findViewById(R.id.btn_bdp_home);
		homeButton.setOnClickListener(this);
		ejectImage = (ImageView)rootView.findViewById(R.id.btn_bdp_eject);
		ejectImage.setOnClickListener(this);
		topMenuButton = (Button)rootView.findViewById(R.id.btn_bdp_topmenu);
		topMenuButton.setOnClickListener(this);
		popupMenuButton = (Button)rootView.findViewById(R.id.btn_bdp_popup_menu);
		popupMenuButton.setOnClickListener(this);
		returnButton = (Button)rootView.findViewById(R.id.btn_bdp_return);
		returnButton.setOnClickListener(this);
		onScreenButton = (Button)rootView.findViewById(R.id.btn_bdp_onscreen);
		onScreenButton.setOnClickListener(this);
		arrowTopButton = (AnimationImageView)rootView.findViewById(R.id.btn_bdp_arrow_t);
		arrowTopButton.setOnClickListener(this);
		// When BdTouchListener returns true (the detector consumed the event), Android skips the
		// view's own touch handling. The click listener set just above then does not fire for that
		// gesture.
		arrowTopButton.setOnTouchListener(touchListener);
		arrowLeftButton = (AnimationImageView)rootView.findViewById(R.id.btn_bdp_arrow_l);
		arrowLeftButton.setOnClickListener(this);
		arrowLeftButton.setOnTouchListener(touchListener);
		arrowRightButton = (AnimationImageView)rootView.findViewById(R.id.btn_bdp_arrow_r);
		arrowRightButton.setOnClickListener(this);
		arrowRightButton.setOnTouchListener(touchListener);
		arrowBottomButton = (AnimationImageView)rootView.findViewById(R.id.btn_bdp_arrow_b);
		arrowBottomButton.setOnClickListener(this);
		arrowBottomButton.setOnTouchListener(touchListener);
		enterButton = (AnimationImageView)rootView.findViewById(R.id.btn_bdp_enter);
		enterButton.setOnClickListener(this);
		enterButton.setOnTouchListener(touchListener);
		// onClick has no case for the centre layout's id, so a tap there sends no command; only
		// its touches reach the gesture detector.
		rootView.findViewById(R.id.layout_bdp_center).setOnClickListener(this);
		rootView.findViewById(R.id.layout_bdp_center).setOnTouchListener(touchListener);
		maskImage = (ImageView)rootView.findViewById(R.id.cmp_bdp_mask);
		// Taps on the mask and on its arrow reach onClick, which has no case for these ids, so
		// they send nothing.
		maskImage.setOnClickListener(this);
		maskEnterArrow = (ImageView)rootView.findViewById(R.id.cmp_bdp_mask_enter_arrow);
		maskEnterArrow.setOnClickListener(this);
		
		zoomButton = (Button)rootView.findViewById(R.id.btn_bdp_zoom);
		zoomButton.setOnClickListener(this);
	    // The label is overwritten in code; a tap still goes through the btn_bdp_zoom case.
	    zoomButton.setText("CLEAR");
	    pipButton = (Button)rootView.findViewById(R.id.btn_bdp_pip);
	    pipButton.setOnClickListener(this);
	    repeatButton = (Button)rootView.findViewById(R.id.btn_bdp_repeat);
	    repeatButton.setOnClickListener(this);
	    abRepeatButton = (Button)rootView.findViewById(R.id.btn_bdp_a_b);
	    abRepeatButton.setOnClickListener(this);
	    statusButton = (Button)rootView.findViewById(R.id.btn_bdp_status);
	    statusButton.setOnClickListener(this);
	    subtitleButton = (Button)rootView.findViewById(R.id.btn_bdp_subtitle);
	    subtitleButton.setOnClickListener(this);
	    angleButton = (Button)rootView.findViewById(R.id.btn_bdp_angle);
	    angleButton.setOnClickListener(this);
	    audioButton = (Button)rootView.findViewById(R.id.btn_bdp_audio);
	    audioButton.setOnClickListener(this);
	    redButton = (Button)rootView.findViewById(R.id.btn_bdp_red);
	    redButton.setOnClickListener(this);
	    greenButton = (Button)rootView.findViewById(R.id.btn_bdp_green);
	    greenButton.setOnClickListener(this);
	    yellowButton = (Button)rootView.findViewById(R.id.btn_bdp_yellow);
	    yellowButton.setOnClickListener(this);
	    blueButton = (Button)rootView.findViewById(R.id.btn_bdp_blue);
	    blueButton.setOnClickListener(this);
	    miracastButton = (Button)rootView.findViewById(R.id.btn_bdp_miracast);
	    miracastButton.setOnClickListener(this);
	    // Shown only when a controller exists and the player reports support. In associated mode
	    // with no stored device, remoteController is null, so the button is hidden.
	    if (remoteController != null && BdPlayerManager.isSupported())
	    {
	    	miracastButton.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	miracastButton.setVisibility(View.GONE);
	    }
	    bluetoothButton = (Button)rootView.findViewById(R.id.btn_bdp_bluetooth);
	    bluetoothButton.setOnClickListener(this);
	    if (remoteController != null && BdPlayerManager.isBdA1040())
	    {
	    	bluetoothButton.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	bluetoothButton.setVisibility(View.GONE);
	    }
	    cdModeButton = (Button)rootView.findViewById(R.id.btn_bdp_cdmode);
	    cdModeButton.setOnClickListener(this);
	    pureDirectButton = (Button)rootView.findViewById(R.id.btn_bdp_puredirect);
	    pureDirectButton.setOnClickListener(this);
		
	    // On that model the visibility set above is overridden: the miracast and bluetooth buttons
	    // are hidden, and the CD mode and pure direct buttons are shown. Otherwise the last two
	    // keep the visibility from the layout.
	    if (BdPlayerManager.isModelFourVariant())
	    {
	    	if (BdPlayerManager.isModelFour())
	    	{
	    		miracastButton.setVisibility(View.GONE);
	    		bluetoothButton.setVisibility(View.GONE);
	    		cdModeButton.setVisibility(View.VISIBLE);
	    		pureDirectButton.setVisibility(View.VISIBLE);
	    	}
	    }
	    
		// These controls belong to the activity's layout, not rootView, so they are looked up
		// through getActivity(). They are hidden each time this view is created.
		ImageView thumbDown = (ImageView)getActivity().findViewById(R.id.btn_playcontent_repeat_thumbdown);
		thumbDown.setVisibility(View.GONE);
		TextView thumbDownText = (TextView)getActivity().findViewById(R.id.text_playcontent_repeat_thumbdown);
		thumbDownText.setVisibility(View.GONE);
		ImageView thumbUp = (ImageView)getActivity().findViewById(R.id.btn_playcontent_shuffle_thumbup);
		thumbUp.setVisibility(View.GONE);
		TextView thumbUpText = (TextView)getActivity().findViewById(R.id.text_playcontent_shuffle_tumbup);
		thumbUpText.setVisibility(View.GONE);
		
		// ImageView.setAlpha(int) takes 0 to 255, so 200 gives about 78% opacity.
		maskImage.setAlpha(200);
		
		
		
	    handler = new Handler();
		progressBar = (ProgressBar)rootView.findViewById(R.id.progress_bdremote);
		
		// In portrait only, 30 pixels of padding are added at the top and bottom.
		if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			rootView.setPadding(0,  30,  0, 30);
		};
		
		return rootView;
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		
		tempData = (TempData)getActivity().getApplication();
		// Even in associated mode the check uses the device in TempData. For example, in
		// associated mode with no device in AppSettings, remoteController stays null and the
		// activity finishes.
		if ((tempData.getDevice() == null || remoteController == null
			|| (isBdAssociate && remoteSession == null)))
		{
			getActivity().finish();
			// Without this return, the calls below would dereference a null remoteController.
			return;
		}

		if (isBdAssociate)
		{
			((Tablet_Main)getActivity()).hideListFragment();
		}
		
		// Device info is requested before updatePowerMask reads the power state from
		// BdPlayerManager.
		BdPlayerManager.requestDeviceInfo();
		
		updatePowerMask();
        // Polling starts on every resume and stops in onPause. onDeviceFound stops the old
        // controller before it starts a new one.
        remoteController.startPolling();
        
		// In associated mode the activity's rewind, pause, stop, play and fast-forward buttons are
		// made fully opaque (255) and clickable again.
		if (isBdAssociate)
		{
			((Tablet_Main)getActivity()).controlsEnabled = true;
			ImageView rew = (ImageView)((Tablet_Main)getActivity()).findViewById(R.id.btn_playcontent_rew);
			rew.setAlpha(255);
			rew.setClickable(true);
			ImageView pause = (ImageView)((Tablet_Main)getActivity()).findViewById(R.id.btn_playcontent_pause);
			pause.setAlpha(255);
			pause.setClickable(true);
			ImageView stop = (ImageView)((Tablet_Main)getActivity()).findViewById(R.id.btn_playcontent_stop);
			stop.setAlpha(255);
			stop.setClickable(true);
			ImageView play = (ImageView)((Tablet_Main)getActivity()).findViewById(R.id.btn_playcontent_play);
			play.setAlpha(255);
			play.setClickable(true);
			ImageView ff = (ImageView)((Tablet_Main)getActivity()).findViewById(R.id.btn_playcontent_ff);
			ff.setAlpha(255);
			ff.setClickable(true);
		}
	}

	// Mode 0 swaps the yellow and blue keys, mode 1 shows them in their usual order
	@Override
	public final void onConnect()
	{
		// Input modes other than 0 and 1 leave both the labels and colorsSwapped unchanged.
		int input = BdPlayerManager.getInputMode();
		if (input == 1)
		{
			colorsSwapped = false;
			yellowButton.setBackgroundResource(R.drawable.btn_general_yellow);
			yellowButton.setText("YELLOW");
			blueButton.setBackgroundResource(R.drawable.btn_general_blue);
			blueButton.setText("BLUE");
		}
		else if (input == 0)
		{
			colorsSwapped = true;
			yellowButton.setBackgroundResource(R.drawable.btn_general_blue);
			yellowButton.setText("BLUE");
			blueButton.setBackgroundResource(R.drawable.btn_general_yellow);
			blueButton.setText("YELLOW");
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		// remoteController can be null here when onResume finished the activity early.
		if (remoteController != null)
		{
			remoteController.stopPolling();
		}
		// The associated-mode mask is hidden on every pause, in both modes.
		getActivity().findViewById(R.id.cmp_main_mask_bottom_for_bdassociate).setVisibility(View.GONE);
	}
	
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}
	
	/**
	 * Passing true builds and shows a new dialog only when none is showing, so repeated
	 * onConnecting calls do not stack dialogs. Passing false dismisses a dialog that is showing
	 * and does nothing if none exists.
	 */
	public final void busyDialogVisible (final boolean keepShowProgressMessageDialog)
	{
		if (keepShowProgressMessageDialog)
		{
			if (busyDialog == null || !busyDialog.isShowing())
			{
				busyDialog = new CustomProgressDialog(getActivity());
				busyDialog.setCancelable(true);
				busyDialog.setOnCancelListener(new BusyCancelListener(this));
				busyDialog.show();
			}
		} else {
			if (busyDialog != null)
			{
				if ( busyDialog.isShowing())
				{
					busyDialog.dismiss();
				}
			}
		}
	}
	
	/**
	 * Mirrors BdPlayerManager's power state. With power on, it hides the masks and the busy
	 * dialog, stops the progress ticker and sets the on icon. With power off, it shows the masks
	 * at alpha 200 and routes their taps to onClick, which has no case for them. getActivity() is
	 * checked because onError also calls this from a player callback.
	 */
	private void updatePowerMask ()
	{
		if (BdPlayerManager.isPowerOn())
		{
			if (busyDialog != null)
			{				
				if (busyDialog.isShowing())
				{
					busyDialog.dismiss();
				}
			}
			maskImage.setVisibility(View.GONE);
			if (isBdAssociate)
			{
				if (getActivity() != null)
				{
					getActivity().findViewById(R.id.cmp_main_mask_bottom_for_bdassociate).setVisibility(View.GONE);
				}
			}
			else 
			{
				if (getActivity() != null)
				{
					getActivity().findViewById(R.id.cmp_main_mask_bottom).setVisibility(View.GONE);
				}
			}
			powerImage.setImageResource(R.drawable.btn_power_on);
			if (progressBar != null && handler != null)
			{
				// A null token removes every callback and message posted on this handler,
				// including progressTicker.
				handler.removeCallbacksAndMessages(null);
				progressBar.setVisibility(View.GONE);
			}
		}
		else 
		{
			maskImage.setVisibility(View.VISIBLE);
			if (isBdAssociate)
			{
				if (getActivity() != null)
				{
					getActivity().findViewById(R.id.cmp_main_mask_bottom_for_bdassociate).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.cmp_main_mask_bottom_for_bdassociate).setOnClickListener(this);
					((ImageView)getActivity().findViewById(R.id.cmp_main_mask_bottom_for_bdassociate)).setAlpha(200);
				}

			}
			else 
			{
				if (getActivity() != null)
				{
					getActivity().findViewById(R.id.cmp_main_mask_bottom).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.cmp_main_mask_bottom).setOnClickListener(this);
					((ImageView)getActivity().findViewById(R.id.cmp_main_mask_bottom)).setAlpha(200);
				}

			}
			powerImage.setImageResource(R.drawable.btn_power_off);
		}
	}
	
	//===========================================================================================
	// LifecycleListener interface 
	
	@Override
	public final void onError()
	{
		// An error makes the screen re-read the power state and show or hide the masks to match.
		updatePowerMask();
	}

	@Override
	public final void onDisconnect ()
	{
	}

	@Override
	public final void onActivityCreated (final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	//*************************************************************
	//* Control button callback methods
	//*************************************************************

	@Override
	public final void onClick(View v)
	{
		// Ids with no case here, such as the centre layout and the masks, fall through with no
		// command sent.
		switch (v.getId())
		{
		case R.id.btn_bdp_power:
			// With network standby, a player that is on gets 31991, while one that is off is woken
			// through powerController; BdRemoteCallback then builds a new controller. Without
			// network standby, 31872 is sent whatever the power state.
			if (BdPlayerManager.hasNetworkStandby())
			{
				if (BdPlayerManager.isPowerOn())
				{
					BdPlayerManager.sendCommand(31991);
				}
				else 
				{
					powerController.connect(device);
				}
			}
			else 
			{
				BdPlayerManager.sendCommand(31872);
			}
			break;
		case R.id.btn_bdp_home:
			BdPlayerManager.sendCommand(31983);
			break;
		case R.id.btn_bdp_eject:
			// For example, with standby support and power off, the tap only sets ejectPending and
			// connects. The eject code 31873 is sent later from onDeviceFound.
			if (BdPlayerManager.hasNetworkStandby() && !BdPlayerManager.isPowerOn())
			{
				ejectPending = true;
				powerController.connect(device);
			}
			else
			{
				BdPlayerManager.sendCommand(31873);
			}
			break;
		case R.id.btn_bdp_topmenu:
			BdPlayerManager.sendCommand(31921);
			break;
		case R.id.btn_bdp_popup_menu:
			BdPlayerManager.sendCommand(31951);
			break;
		case R.id.btn_bdp_return:
			BdPlayerManager.sendCommand(31927);
			break;
		case R.id.btn_bdp_onscreen:
			BdPlayerManager.sendCommand(31910);
			break;
		case R.id.btn_bdp_arrow_t:
			BdPlayerManager.sendCommand(31924);
			break;
		case R.id.btn_bdp_arrow_l:
			BdPlayerManager.sendCommand(31925);
			break;
		case R.id.btn_bdp_arrow_r:
			BdPlayerManager.sendCommand(31926);
			break;
		case R.id.btn_bdp_arrow_b:
			BdPlayerManager.sendCommand(31923);
			break;
		case R.id.btn_bdp_enter:
			BdPlayerManager.sendCommand(31928);
			break;	
		case R.id.btn_bdp_a_b:
			BdPlayerManager.sendCommand(31908);
			break;
		case R.id.btn_bdp_zoom:
			BdPlayerManager.sendCommand(31903);
		  break;
		case R.id.btn_bdp_pip:
			BdPlayerManager.sendCommand(31981);
		  break;
		case R.id.btn_bdp_repeat:
			BdPlayerManager.sendCommand(31907);
			break;
		case R.id.btn_bdp_status:
			BdPlayerManager.sendCommand(31912);
		  break;
		case R.id.btn_bdp_subtitle:
			BdPlayerManager.sendCommand(31915);
		  break;
		case R.id.btn_bdp_angle:
			BdPlayerManager.sendCommand(31918);
		  break;
		case R.id.btn_bdp_audio:
			BdPlayerManager.sendCommand(31917);
		  break;
		case R.id.btn_bdp_red:
			BdPlayerManager.sendCommand(31977);
		  break;
		case R.id.btn_bdp_green:
			BdPlayerManager.sendCommand(31978);
		  break;
		case R.id.btn_bdp_yellow:
			// With input mode 0 this button is labelled BLUE, so it sends 31979, the same code the
			// blue button sends in mode 1.
			if (colorsSwapped)
			{
				BdPlayerManager.sendCommand(31979);
			}
			else
			{
				BdPlayerManager.sendCommand(31980);
			}
		  break;
		case R.id.btn_bdp_blue:
			if (colorsSwapped)
			{
				BdPlayerManager.sendCommand(31980);
			}
			else
			{
				BdPlayerManager.sendCommand(31979);
			}
		  break;
		case R.id.btn_bdp_miracast:
			// The command is sent first. The explanation dialog then appears only when
			// BdPlayerManager reports no connection.
			BdPlayerManager.sendCommand(31933);
			if (!BdPlayerManager.isConnected())
			{
		        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		        dialog.setTitle("MIRACAST");
		        dialog.setMessage(R.string.text_bd_miracast_description);
		        dialog.setPositiveButton(getText(R.string.text_ok), new MiracastOkListener(this));
		        dialog.create().show();
			}
		  break;
		case R.id.btn_bdp_bluetooth:
			BdPlayerManager.sendCommand(31932);
			if (!BdPlayerManager.isConnected())
			{
		        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		        dialog.setTitle("BLUETOOTH");
		        dialog.setMessage(R.string.text_bd_bluetooth_description);
		        dialog.setPositiveButton(getText(R.string.text_ok), new BluetoothOkListener(this));
		        dialog.create().show();
			}
		  break;
		case R.id.btn_bdp_cdmode:
			BdPlayerManager.sendCommand(31997);
		  break;
		case R.id.btn_bdp_puredirect:
			BdPlayerManager.sendCommand(31961);
		  break;
		case R.id.btn_bdp_youtube:
			BdPlayerManager.sendCommand(31995);
			break;
		}
	}
	
	//******************************************************************************************
	//************* Anonymous listeners.
	//******************************************************************************************
	private final View.OnTouchListener touchListener = new BdTouchListener(this);

	/**
	 * Field initializers run when the fragment is constructed, so both listeners exist before
	 * onCreateView attaches them.
	 */
	private final GestureDetector.SimpleOnGestureListener gestureListener = new BdGestureListener(this);

}
