/*
 * Runs a touch remote-control screen for a disc player. Each button press becomes a numeric
 * command sent through the static BdPlayerManager.sendCommand, and the manager reports back
 * through the listener callbacks that this activity registers. When the activity is started with
 * Main.ASSOCIATED_EXTRA set, a volume panel is added, and the resulting volumeMode flag decides
 * how volume callbacks, hardware keys, the back key and the page count behave. Playback buttons
 * sit on swipeable panels inside a horizontal scroll view, and a row of marks tracks the current
 * panel through currentPage and maxPage. onResume reconnects the controller and starts polling,
 * and onPause stops polling and schedules a timeout.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.VolumeControlView;
import com.dalratix.av.avcontroller.VolumeKeyHandler;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.LifecycleListener;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.icons.wol.DeviceConnector;
import com.dalratix.av.avcontroller.views.AnimationImageView;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/**
 * The activity is itself the click listener for every button and the drawer listener, and through
 * BdPlayerManager.setListener(this) it also receives the player's callbacks, so all of that work
 * happens on this one object.
 */
public class BDremote extends Activity implements View.OnClickListener, SlidingDrawer.OnDrawerCloseListener,
		SlidingDrawer.OnDrawerOpenListener, ValueChangeListener, LifecycleListener {

	/*
	 * VALUES
	 */
	// Button alphas
	private static int MAX_ALPHA = 0xFF;
	private static int DIM_ALPHA = 100;
	private static int LOW_ALPHA = 50;

	/*
	 * CONTROLS
	 */
	// volume control
	private AppSettings volumeSession = null;
	/**
	 * Set only in volume mode, so every use of it elsewhere is guarded by volumeMode.
	 */
	private VolumeControlView volumeControl = null;

	/**
	 * Stays null until onResume runs in volume mode; until then dispatchKeyEvent passes every key
	 * straight to the default handling.
	 */
	private VolumeKeyHandler keyHandler = null;

	/**
	 * Fixed once in onCreate from the launching intent; it also decides whether the back key
	 * closes the screen and how many panel marks appear.
	 */
	private boolean volumeMode = false;
	/**
	 * Read from BdPlayerManager in onCreate and used for the miracast layout's visibility, the
	 * number of visible marks and maxPage.
	 */
	private boolean miracastSupported = false;

	/**
	 * Zero-based index of the panel whose mark is checked; changePage keeps it within 0..maxPage.
	 */
	int currentPage = 0;
	int maxPage = 0;
	int scrollOffset = 0;
	/**
	 * Set in layoutScrollItems to the screen height minus 100dp and 40dp, both scaled to pixels.
	 */
	int scrollLimit = 0;

	boolean pendingFlag = false;

	/**
	 * True when onConnect saw input mode 0. The yellow and blue buttons then show each other's
	 * colour and label, and onClick swaps their commands so that each button sends the command for
	 * the colour it now shows.
	 */
	private boolean colorsSwapped = false;

	Handler uiHandler = new Handler();
	Runnable delayedTask = new BDremoteProgressRunnable(this);

	// BD player communication object
	BdPlayerManager remoteController = null;
	/**
	 * Only dismissed here, inside updatePowerView, once the player reports power on; it is never
	 * created in this class.
	 */
	CustomProgressDialog waitDialog;

	// Devices
	DeviceInfo device;
	DeviceConnector connector;
	/**
	 * Set when eject is pressed while the player is in network standby and off. connectController
	 * clears it and sends the eject command after the controller is rebuilt.
	 */
	boolean ejectPending = false;

	// main screen layout
	private SlidingDrawer drawer;

	// other controls
	private ImageView powerButton;
	private ImageView maskView;
	private ImageView maskEnterArrow;
	private ImageView ejectButton;
	private ImageView zapperDrawerIcon;
	private Button homeButton;
	private Button topMenuButton;
	private Button popupMenuButton;
	private Button returnButton;
	private Button onScreenButton;

	private Button miracastButton;
	private Button bluetoothButton;
	private Button youtubeButton;
	private Button cdModeButton;
	private Button pureDirectButton;

	private TextView titleText;

	private AnimationSet rotateTo180Animation;
	private AnimationSet rotateTo0Animation;

	private TempData tempData;

	private View centerLayout;
	private View miracastLayout;

	// Arrow keys
	AnimationImageView arrowUpView;
	AnimationImageView arrowLeftView;
	AnimationImageView arrowRightView;
	AnimationImageView arrowDownView;
	AnimationImageView enterView;

	// Marks
	private ToggleButton mark1Button;
	private ToggleButton mark2Button;
	private ToggleButton mark3Button;
	private ToggleButton mark4Button;
	private ToggleButton mark5Button;
	private ToggleButton mark6Button;

	// Progress Bar
	ProgressBar progressBar;
	/**
	 * updatePowerView drops every callback and message queued on this handler and hides
	 * progressBar once power is on.
	 */
	Handler progressHandler;

	// Swipe panels
	private ImageView play1View;
	private ImageView backRew1View;
	private ImageView goFf1View;
	private ImageView rewView;
	private ImageView ffView;
	private ImageView stopView;
	private ImageView pauseView;
	private ImageView play2View;
	private ImageView backRew2View;
	private ImageView goFf2View;
	private Button zoomButton;
	private Button pipButton;
	private Button repeatButton;
	private Button abButton;
	private ImageView play3View;
	private ImageView backRew3View;
	private ImageView goFf3View;
	private Button statusButton;
	private Button subtitleButton;
	private Button angleButton;
	private Button audioButton;
	private ImageView play4View;
	private ImageView backRew4View;
	private ImageView goFf4View;
	private Button redButton;
	private Button greenButton;
	private Button yellowButton;
	private Button blueButton;
	private ImageView play5View;
	private ImageView backRew5View;
	private ImageView goFf5View;

	GestureDetector mainGestureDetector;
	GestureDetector scrollGestureDetector;

	HorizontalScrollView horizontalScrollView;

	/**
	 * Set in layoutScrollItems; each swipe panel is given exactly this width, so one panel fills
	 * the screen.
	 */
	int screenWidth;
	private int screenHeight;

	View contentView;

	/**
	 * Shared by the four arrows and the enter key, which also receive click events.
	 */
	private final View.OnTouchListener arrowTouchListener = new BDremoteTouchListener(this);

	/**
	 * Attached to the scroll view and to every button on the panels, so a touch that starts on a
	 * button can still drive the swipe.
	 */
	private final View.OnTouchListener buttonTouchListener = new BDremoteScrollTouchListener(this);

	private final GestureDetector.SimpleOnGestureListener mainGestureListener = new BDremoteGestureListener(this);

	private final GestureDetector.SimpleOnGestureListener scrollGestureListener = new BDremoteSwipeGestureListener(this);

	/*
	 * HELPER FUNCTIONS
	 */
	private void updatePowerView() {
		// Shows the state BdPlayerManager reports. When the power is on, it removes the mask,
		// enables the home button at full alpha and stops the progress bar. When it is off, it
		// shows the mask over the controls and disables home at alpha 55 of 255. onResume and
		// onError call it.
		if (BdPlayerManager.isPowerOn()) {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
			maskView.setVisibility(View.GONE);

			// Home
			homeButton.setClickable(true);
			homeButton.setEnabled(true);

			homeButton.getBackground().setAlpha(MAX_ALPHA);
			homeButton.setTextColor(Color.LTGRAY);
			// PowerOn image
			powerButton.setImageResource(R.drawable.btn_power_on);

			// Both fields are assigned at the end of onCreate, so this check covers any call that
			// arrives before that point.
			if ((progressBar != null) && (progressHandler != null)) {
				progressHandler.removeCallbacksAndMessages(null);
				progressBar.setVisibility(View.GONE);
			}

		} else {
			maskView.setVisibility(View.VISIBLE);

			// Home
			homeButton.setClickable(false);
			homeButton.setEnabled(false);

			homeButton.getBackground().setAlpha(55);
			homeButton.setTextColor(Color.DKGRAY);
			// PowerOff image
			powerButton.setImageResource(R.drawable.btn_power_off);
		}
	}

	/**
	 * Checks exactly one of the six marks. Pages 0 to 4 break out of the switch and then clear
	 * mark 6 after it; page 5 checks mark 6 and returns early. For example, page 2 checks mark 3
	 * only, while a page outside 0..5 leaves every mark unchanged.
	 */
	final void selectMark(int page) {
		switch (page) {
		case 0:
			mark1Button.setChecked(true);
			mark2Button.setChecked(false);
			mark3Button.setChecked(false);
			mark4Button.setChecked(false);
			mark5Button.setChecked(false);
			break;
		case 1:
			mark1Button.setChecked(false);
			mark2Button.setChecked(true);
			mark3Button.setChecked(false);
			mark4Button.setChecked(false);
			mark5Button.setChecked(false);
			break;
		case 2:
			mark1Button.setChecked(false);
			mark2Button.setChecked(false);
			mark3Button.setChecked(true);
			mark4Button.setChecked(false);
			mark5Button.setChecked(false);
			break;
		case 3:
			mark1Button.setChecked(false);
			mark2Button.setChecked(false);
			mark3Button.setChecked(false);
			mark4Button.setChecked(true);
			mark5Button.setChecked(false);
			break;
		case 4:
			mark1Button.setChecked(false);
			mark2Button.setChecked(false);
			mark3Button.setChecked(false);
			mark4Button.setChecked(false);
			mark5Button.setChecked(true);
			break;
		case 5:
			mark1Button.setChecked(false);
			mark2Button.setChecked(false);
			mark3Button.setChecked(false);
			mark4Button.setChecked(false);
			mark5Button.setChecked(false);
			mark6Button.setChecked(true);
			return;
		default:
			return;
		}
		mark6Button.setChecked(false);
	}

	// Moves the page mark one step forward or back, within 0..maxPage.
	void changePage(boolean next) {
		if (next) {
			// At the last page a forward step does nothing; with maxPage 3 and currentPage 3, the
			// mark for page 3 is simply selected again.
			if (currentPage < maxPage) {
				currentPage++;
			}
		} else if (currentPage > 0) {
			currentPage--;
		}
		selectMark(currentPage);
	}

	/**
	 * Sizes the swipe panels and sets the paging limits. It must run after volumeMode and
	 * miracastSupported are known, because maxPage depends on both.
	 */
	private void layoutScrollItems() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float logicalDensityW = metrics.density;
		// Converts density-independent sizes into pixels; at density 2.0 these give 200 and 80, so
		// scrollLimit is the screen height minus 280.
		int pixelW50 = (int) (100 * logicalDensityW);
		float logicalDensityH = metrics.density;
		int pixelH30 = (int) (40 * logicalDensityH);

		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		scrollLimit = screenHeight - pixelW50 - pixelH30;

		ViewGroup parent = (ViewGroup) findViewById(R.id.layout_in_horizontal_scroll_view);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, pixelW50);

		// Panels are numbered 0..maxPage: 5 (six panels) with both volume and miracast, 3 (four
		// panels) with neither, and 4 (five panels) with exactly one. onCreate shows the matching
		// number of marks.
		maxPage = volumeMode && miracastSupported ? 5 : !volumeMode && !miracastSupported ? 3 : 4;

		// Each direct child of the scroll layout gets the full screen width and a height of 100dp.
		for (int i = 0; i < parent.getChildCount(); i++) {
			parent.getChildAt(i).setLayoutParams(params);
		}
	}

	// Replaces the remote controller with a fresh one and resends a pending eject.
	void connectController() {
		// Polling on the old manager is stopped and the connection dropped first, so that only the
		// new manager polls afterwards.
		if (remoteController != null) {
			remoteController.stopPolling();
			BdPlayerManager.disconnect();
		}
		remoteController = new BdPlayerManager(device);
		// The listener is set again so that callbacks from the new connection reach this activity.
		BdPlayerManager.setListener(this);
		remoteController.reconnect();
		remoteController.startPolling();
		if (ejectPending) {
			// The flag is cleared before the command is sent, so a later reconnect does not eject
			// a second time.
			ejectPending = false;
			BdPlayerManager.sendCommand(31873);
		}
	}

	/*
	 * CALLBACKS
	 */
	/**
	 * Called by remote controller when a setting of the AV device changes.
	 * 
	 * @param code Unique remote control code.
	 * @param value value for said remote code.
	 */
	@Override
	public final void onSettingChanged(final int code, final int value) {
	}

	/**
	 * Called by remote controller when it has (re)established connection with an AV device.
	 */
	@Override
	public final void onConnect() {
		// Mode 1 keeps the standard yellow and blue buttons and mode 0 swaps them. Any other mode
		// leaves both the buttons and colorsSwapped as they were.
		int mode = BdPlayerManager.getInputMode();
		if (mode == 1) {
			colorsSwapped = false;
			yellowButton.setBackgroundResource(R.drawable.btn_general_small_yellow);
			yellowButton.setText("YELLOW"); // Not Localize
			blueButton.setBackgroundResource(R.drawable.btn_general_small_blue);
			blueButton.setText("BLUE"); // Not Localize
		} else if (mode == 0) {
			colorsSwapped = true;
			yellowButton.setBackgroundResource(R.drawable.btn_general_small_blue);
			yellowButton.setText("BLUE"); // Not Localize
			blueButton.setBackgroundResource(R.drawable.btn_general_small_yellow);
			blueButton.setText("YELLOW"); // Not Localize
		}
	}

	/**
	 * Called by remote controller when it loses connection with an AV device.
	 */
	@Override
	public final void onDisconnect() {
		;
	}

	/**
	 * Called by remote controller when the input of the AV device changes.
	 * 
	 * @param id The id of the new input.
	 */
	@Override
	public final void onInputChanged(final int id) {
		if (this.volumeMode) {
			volumeControl.refresh();
		}
	}

	/**
	 * Called by remote controller when the mute state of the AV device changes.
	 */
	@Override
	public final void onMuteChanged(final int id) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onError() {
		updatePowerView();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Left and right d-pad keys return false and are never passed to super, so the views in
		// the window never receive them.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			return false;
		} else if (keyHandler == null) {
			return super.dispatchKeyEvent(event);
		} else {
			// The volume key handler gets the first chance at every other key; anything it
			// declines goes to the default dispatch.
			boolean handled = keyHandler.handleKeyEvent(event);

			if (!handled) {
				return super.dispatchKeyEvent(event);
			}

			return handled;
		}
	}

	/**
	 * Called by remote controller when the volume of the AV device changes.
	 */
	@Override
	public final void onVolumeChanged(final int id) {
		// volumeControl exists only in volume mode, so the callback does nothing otherwise.
		if (this.volumeMode) {
			volumeControl.updateVolume();
		}
	}

	/**
	 * Called by remote controller when the tone of the AV device changes.
	 */
	@Override
	public final void onToneChanged(final int id) {
		// Uses the same volume-mode guard as onVolumeChanged, because volumeControl is null
		// outside volume mode.
		if (this.volumeMode) {
			volumeControl.updateMute();
		}
	}

	/**
	 * Called by remote controller when the surround mode of the AV device changes.
	 */
	@Override
	public final void onSurroundChanged(final int id) {
		;
	}

	/**
	 * Called by remote controller when the zone of the AV device changes.
	 */
	@Override
	public final void onZoneChanged(final int id) {
		;
	}

	/**
	 * Called by remote controller when the power of the AV device changes.
	 */
	@Override
	public final void onPowerChanged(final int id) {
		;
	}

	/**
	 * Called by remote controller when the source of the AV device changes.
	 */
	@Override
	public final void onSourceChanged(final int id) {
		;
	}

	/**
	 * Called by remote controller when the sleep timer of the AV device changes.
	 */
	@Override
	public final void onSleepChanged(final int id) {
		;
	}

	@Override
	public void onClick(View view) {

		int viewID = view.getId();

		switch (viewID) {

		/*
		 * ********************** Device control
		 */
		case R.id.btn_bdp_power:
			// A player with network standby gets one command while on, and while off it is woken
			// through the connector instead. A player without network standby gets a single toggle
			// command whatever its state.
			if (BdPlayerManager.hasNetworkStandby()) {
				// Net standby version
				if (BdPlayerManager.isPowerOn()) {
					BdPlayerManager.sendCommand(31991);
				} else {
					connector.connect(device);
				}
			} else { // Not net standby version (only power toggle)
				BdPlayerManager.sendCommand(31872);
			}
			break;

		case R.id.btn_bdp_eject:
			// A player in standby cannot take the eject command yet. The request is therefore
			// remembered and the device woken, and connectController sends the same command once a
			// controller has been rebuilt.
			if (BdPlayerManager.hasNetworkStandby() && !BdPlayerManager.isPowerOn()) {
				this.ejectPending = true;
				connector.connect(device);
			} else {
				BdPlayerManager.sendCommand(31873);
			}
			break;

		case R.id.btn_bdp_home:
			BdPlayerManager.sendCommand(31983);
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

		case R.id.btn_bdp_arrow_l:
			BdPlayerManager.sendCommand(31925);
			break;

		case R.id.btn_bdp_onscreen:
			BdPlayerManager.sendCommand(31910);
			break;

		case R.id.btn_bdp_arrow_t:
			BdPlayerManager.sendCommand(31924);
			break;

		case R.id.btn_bdp_arrow_b:
			BdPlayerManager.sendCommand(31923);
			break;

		case R.id.btn_bdp_arrow_r:
			BdPlayerManager.sendCommand(31926);
			break;

		case R.id.btn_bdp_enter:
			BdPlayerManager.sendCommand(31928);
			break;

		case R.id.btn_bdp_miracast:
			// The command is sent whether or not the player is connected; the explanatory dialog
			// is only added when it is not.
			BdPlayerManager.sendCommand(31933);
			if (!BdPlayerManager.isConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BDremote.this);
				builder.setTitle("MIRACAST"); // Not Localize
				builder.setMessage(R.string.text_bd_miracast_description);
				builder.setPositiveButton(getText(R.string.text_ok), new BDremoteConfirmListener(this));
				builder.create().show();
			}
			break;

		case R.id.btn_bdp_bluetooth:
			// Send command to player.
			BdPlayerManager.sendCommand(31932);
			// Show dialog if player is not connected
			if (!BdPlayerManager.isConnected()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BDremote.this);
				builder.setTitle("BLUETOOTH"); // Not Localize
				builder.setMessage(R.string.text_bd_bluetooth_description);
				builder.setPositiveButton(getText(R.string.text_ok), new BDremoteDismissListener(this));
				builder.create().show();
			}
			break;
		case R.id.btn_bdp_youtube:
			BdPlayerManager.sendCommand(31995);
			break;

		case R.id.btn_bdp_cdmode:
			BdPlayerManager.sendCommand(31997);
			break;

		case R.id.btn_bdp_puredirect:
			BdPlayerManager.sendCommand(31961);
			break;

		/*
		 * ********************** Mark mask
		 */
		case R.id.cmp_bdp_mask_enter_arrow:
			if (drawer.isOpened()) {
				drawer.animateClose();
			}
			break;

		/*
		 * ********************** Swipe view panel 1(Control)
		 */
		case R.id.btn_bdp_play1:
		// Each panel repeats the play, back and forward buttons, so all five copies share one
		// command.
		case R.id.btn_bdp_play2:
		case R.id.btn_bdp_play3:
		case R.id.btn_bdp_play4:
		case R.id.btn_bdp_play5:
			BdPlayerManager.sendCommand(31874);
			break;

		case R.id.btn_bdp_back_rew1:
		case R.id.btn_bdp_back_rew2:
		case R.id.btn_bdp_back_rew3:
		case R.id.btn_bdp_back_rew4:
		case R.id.btn_bdp_back_rew5:
			BdPlayerManager.sendCommand(31929);
			break;

		case R.id.btn_bdp_go_ff1:
		case R.id.btn_bdp_go_ff2:
		case R.id.btn_bdp_go_ff3:
		case R.id.btn_bdp_go_ff4:
		case R.id.btn_bdp_go_ff5:
			BdPlayerManager.sendCommand(31930);
			break;

		case R.id.btn_bdp_rew:
			BdPlayerManager.sendCommand(31878);
			break;

		case R.id.btn_bdp_ff:
			BdPlayerManager.sendCommand(31879);
			break;

		case R.id.btn_bdp_stop:
			BdPlayerManager.sendCommand(31877);
			break;

		case R.id.btn_bdp_pause:
			BdPlayerManager.sendCommand(31875);
			break;
		/*
		 * ********************** Swipe view panel 2
		 */
		case R.id.btn_bdp_zoom: // Toggle button
			BdPlayerManager.sendCommand(31903);
			break;

		case R.id.btn_bdp_pip: // Toggle button
			BdPlayerManager.sendCommand(31981);
			break;

		case R.id.btn_bdp_repeat: // Toggle button
			BdPlayerManager.sendCommand(31907);
			break;

		case R.id.btn_bdp_a_b:
			BdPlayerManager.sendCommand(31908);
			break;

		/*
		 * ********************** Swipe view panel 3
		 */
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

		/*
		 * ********************** Swipe view panel 4
		 */
		case R.id.btn_bdp_red:
			BdPlayerManager.sendCommand(31977);
			break;

		case R.id.btn_bdp_green:
			BdPlayerManager.sendCommand(31978);
			break;

		case R.id.btn_bdp_yellow:
			// Unswapped, yellow sends 31980 and blue sends 31979; swapped, they exchange codes, so
			// the command follows the colour shown on the button.
			if (colorsSwapped) {
				BdPlayerManager.sendCommand(31979);
			} else {
				BdPlayerManager.sendCommand(31980);
			}
			break;

		case R.id.btn_bdp_blue:
			if (colorsSwapped) {
				BdPlayerManager.sendCommand(31980);
			} else {
				BdPlayerManager.sendCommand(31979);
			}
			break;

		default:
			break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		setContentView(R.layout.bdremote);

		tempData = (TempData) this.getApplication();

		this.connector = new DeviceConnector(this, new BDremoteDialogListener(this));

		LinearLayout volumeContainer = (LinearLayout) findViewById(R.id.layout_bdp_volume_ctrl_view);

		Bundle extras = getIntent().getExtras();
		// Volume mode applies only when the extra is present and true. The volume panel is then
		// inflated into its container with its open-rotary button hidden; otherwise the container
		// is removed from the layout.
		if (extras != null && extras.getBoolean(Main.ASSOCIATED_EXTRA)) {
			this.volumeSession = new AppSettings();
			AppSettings.setContext(this);

			// layout
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.volume_ctrl_view_x77, null);
			rootLayout.findViewById(R.id.btn_volumecontrol_openrotary).setVisibility(View.INVISIBLE);
			volumeContainer.addView(rootLayout);

			// create controller
			this.volumeControl = new VolumeControlView(rootLayout, this.volumeSession);
			this.volumeMode = true;
		} else {
			volumeContainer.setVisibility(View.GONE);
			this.volumeMode = false;
		}

		if (volumeMode) {
			// In volume mode the device comes from AppSettings. If none is found, remoteController
			// stays null, and onResume then closes the screen.
			if (this.volumeSession != null && (this.device = AppSettings.getPlaybackInfo()) != null) {
				this.remoteController = new BdPlayerManager(device);
				BdPlayerManager.setListener(this);
			}
		} else {
			this.device = tempData.getDevice();
			this.remoteController = new BdPlayerManager(device);
			BdPlayerManager.setListener(this);
		}
		// Read here because the miracast layout, the mark visibility and layoutScrollItems below
		// all depend on it.
		this.miracastSupported = BdPlayerManager.isSupported();

		/*
		 * Assign animations
		 */
		rotateTo180Animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate_to_180);
		rotateTo0Animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate_to_0);

		/*
		 * Get layouts and set listeners
		 */

		titleText = (TextView) findViewById(R.id.title_bdp);
		titleText.setText(BdPlayerManager.getVersionString());

		mainGestureDetector = new GestureDetector(this, mainGestureListener);

		zapperDrawerIcon = (ImageView) findViewById(R.id.btn_bdp_reduction);
		String mContentDescription = getString(R.string.text_zapper_drawer);
		zapperDrawerIcon.setContentDescription(mContentDescription);

		powerButton = (ImageView) findViewById(R.id.btn_bdp_power);
		powerButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.btn_bdp_home);
		homeButton.setOnClickListener(this);
		ejectButton = (ImageView) findViewById(R.id.btn_bdp_eject);
		ejectButton.setOnClickListener(this);

		topMenuButton = (Button) findViewById(R.id.btn_bdp_topmenu);
		topMenuButton.setOnClickListener(this);
		popupMenuButton = (Button) findViewById(R.id.btn_bdp_popup_menu);
		popupMenuButton.setOnClickListener(this);
		returnButton = (Button) findViewById(R.id.btn_bdp_return);
		returnButton.setOnClickListener(this);
		onScreenButton = (Button) findViewById(R.id.btn_bdp_onscreen);
		onScreenButton.setOnClickListener(this);

		arrowUpView = (AnimationImageView) findViewById(R.id.btn_bdp_arrow_t);
		arrowUpView.setOnClickListener(this);
		arrowUpView.setOnTouchListener(arrowTouchListener);
		arrowLeftView = (AnimationImageView) findViewById(R.id.btn_bdp_arrow_l);
		arrowLeftView.setOnClickListener(this);
		arrowLeftView.setOnTouchListener(arrowTouchListener);
		arrowRightView = (AnimationImageView) findViewById(R.id.btn_bdp_arrow_r);
		arrowRightView.setOnClickListener(this);
		arrowRightView.setOnTouchListener(arrowTouchListener);
		arrowDownView = (AnimationImageView) findViewById(R.id.btn_bdp_arrow_b);
		arrowDownView.setOnClickListener(this);
		arrowDownView.setOnTouchListener(arrowTouchListener);
		enterView = (AnimationImageView) findViewById(R.id.btn_bdp_enter);
		enterView.setOnClickListener(this);
		enterView.setOnTouchListener(arrowTouchListener);

		miracastLayout = findViewById(R.id.layout_bdp_miracast);

		if (this.miracastSupported) {
			miracastLayout.setVisibility(View.VISIBLE);
		} else {
			miracastLayout.setVisibility(View.GONE);
		}

		View layout = findViewById(R.id.layout_bdp_pagecontrol_mark);
		layout.setOnClickListener(this);

		maskView = (ImageView) findViewById(R.id.cmp_bdp_mask);
		maskView.setOnClickListener(this);
		maskEnterArrow = (ImageView) findViewById(R.id.cmp_bdp_mask_enter_arrow);
		maskEnterArrow.setOnClickListener(this);

		mark1Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark1);
		mark2Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark2);
		mark3Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark3);
		mark4Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark4);
		mark5Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark5);
		mark6Button = (ToggleButton) findViewById(R.id.cmp_bdp_mark6);

		// The number of visible marks matches the maxPage that layoutScrollItems computes: six,
		// four or five marks for panel indexes 0..5, 0..3 or 0..4.
		if (this.volumeMode && this.miracastSupported) {
			mark6Button.setVisibility(View.VISIBLE);
			mark5Button.setVisibility(View.VISIBLE);
		} else if (!this.volumeMode && !this.miracastSupported) {
			mark6Button.setVisibility(View.GONE);
			mark5Button.setVisibility(View.GONE);
		} else {
			mark6Button.setVisibility(View.GONE);
			mark5Button.setVisibility(View.VISIBLE);
		}

		// Runs after both mode flags are final, so maxPage and the panel sizes agree with the
		// marks shown above.
		layoutScrollItems();

		scrollGestureDetector = new GestureDetector(this, scrollGestureListener);

		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
		horizontalScrollView.setOnTouchListener(buttonTouchListener);

		play1View = (ImageView) findViewById(R.id.btn_bdp_play1);
		play1View.setOnClickListener(this);
		play1View.setOnTouchListener(buttonTouchListener);
		backRew1View = (ImageView) findViewById(R.id.btn_bdp_back_rew1);
		backRew1View.setOnClickListener(this);
		backRew1View.setOnTouchListener(buttonTouchListener);
		goFf1View = (ImageView) findViewById(R.id.btn_bdp_go_ff1);
		goFf1View.setOnClickListener(this);
		goFf1View.setOnTouchListener(buttonTouchListener);
		rewView = (ImageView) findViewById(R.id.btn_bdp_rew);
		rewView.setOnClickListener(this);
		rewView.setOnTouchListener(buttonTouchListener);
		ffView = (ImageView) findViewById(R.id.btn_bdp_ff);
		ffView.setOnClickListener(this);
		ffView.setOnTouchListener(buttonTouchListener);
		stopView = (ImageView) findViewById(R.id.btn_bdp_stop);
		stopView.setOnClickListener(this);
		stopView.setOnTouchListener(buttonTouchListener);
		pauseView = (ImageView) findViewById(R.id.btn_bdp_pause);
		pauseView.setOnClickListener(this);
		pauseView.setOnTouchListener(buttonTouchListener);

		play2View = (ImageView) findViewById(R.id.btn_bdp_play2);
		play2View.setOnClickListener(this);
		play2View.setOnTouchListener(buttonTouchListener);
		backRew2View = (ImageView) findViewById(R.id.btn_bdp_back_rew2);
		backRew2View.setOnClickListener(this);
		backRew2View.setOnTouchListener(buttonTouchListener);
		goFf2View = (ImageView) findViewById(R.id.btn_bdp_go_ff2);
		goFf2View.setOnClickListener(this);
		goFf2View.setOnTouchListener(buttonTouchListener);
		zoomButton = (Button) findViewById(R.id.btn_bdp_zoom);
		zoomButton.setOnClickListener(this);
		zoomButton.setOnTouchListener(buttonTouchListener);
		zoomButton.setText("CLEAR"); // Not Localize
		pipButton = (Button) findViewById(R.id.btn_bdp_pip);
		pipButton.setOnClickListener(this);
		pipButton.setOnTouchListener(buttonTouchListener);
		repeatButton = (Button) findViewById(R.id.btn_bdp_repeat);
		repeatButton.setOnClickListener(this);
		repeatButton.setOnTouchListener(buttonTouchListener);
		abButton = (Button) findViewById(R.id.btn_bdp_a_b);
		abButton.setOnClickListener(this);
		abButton.setOnTouchListener(buttonTouchListener);

		play3View = (ImageView) findViewById(R.id.btn_bdp_play3);
		play3View.setOnClickListener(this);
		play3View.setOnTouchListener(buttonTouchListener);
		backRew3View = (ImageView) findViewById(R.id.btn_bdp_back_rew3);
		backRew3View.setOnClickListener(this);
		backRew3View.setOnTouchListener(buttonTouchListener);
		goFf3View = (ImageView) findViewById(R.id.btn_bdp_go_ff3);
		goFf3View.setOnClickListener(this);
		goFf3View.setOnTouchListener(buttonTouchListener);
		statusButton = (Button) findViewById(R.id.btn_bdp_status);
		statusButton.setOnClickListener(this);
		statusButton.setOnTouchListener(buttonTouchListener);
		subtitleButton = (Button) findViewById(R.id.btn_bdp_subtitle);
		subtitleButton.setOnClickListener(this);
		subtitleButton.setOnTouchListener(buttonTouchListener);
		angleButton = (Button) findViewById(R.id.btn_bdp_angle);
		angleButton.setOnClickListener(this);
		angleButton.setOnTouchListener(buttonTouchListener);
		audioButton = (Button) findViewById(R.id.btn_bdp_audio);
		audioButton.setOnClickListener(this);
		audioButton.setOnTouchListener(buttonTouchListener);

		play4View = (ImageView) findViewById(R.id.btn_bdp_play4);
		play4View.setOnClickListener(this);
		play4View.setOnTouchListener(buttonTouchListener);
		backRew4View = (ImageView) findViewById(R.id.btn_bdp_back_rew4);
		backRew4View.setOnClickListener(this);
		backRew4View.setOnTouchListener(buttonTouchListener);
		goFf4View = (ImageView) findViewById(R.id.btn_bdp_go_ff4);
		goFf4View.setOnClickListener(this);
		goFf4View.setOnTouchListener(buttonTouchListener);
		redButton = (Button) findViewById(R.id.btn_bdp_red);
		redButton.setOnClickListener(this);
		redButton.setOnTouchListener(buttonTouchListener);
		greenButton = (Button) findViewById(R.id.btn_bdp_green);
		greenButton.setOnClickListener(this);
		greenButton.setOnTouchListener(buttonTouchListener);
		yellowButton = (Button) findViewById(R.id.btn_bdp_yellow);
		yellowButton.setOnClickListener(this);
		yellowButton.setOnTouchListener(buttonTouchListener);
		blueButton = (Button) findViewById(R.id.btn_bdp_blue);
		blueButton.setOnClickListener(this);
		blueButton.setOnTouchListener(buttonTouchListener);

		play5View = (ImageView) findViewById(R.id.btn_bdp_play5);
		play5View.setOnClickListener(this);
		play5View.setOnTouchListener(buttonTouchListener);
		backRew5View = (ImageView) findViewById(R.id.btn_bdp_back_rew5);
		backRew5View.setOnClickListener(this);
		backRew5View.setOnTouchListener(buttonTouchListener);
		goFf5View = (ImageView) findViewById(R.id.btn_bdp_go_ff5);
		goFf5View.setOnClickListener(this);
		goFf5View.setOnTouchListener(buttonTouchListener);

		miracastButton = (Button) findViewById(R.id.btn_bdp_miracast);
		miracastButton.setOnClickListener(this);

		bluetoothButton = (Button) findViewById(R.id.btn_bdp_bluetooth);
		bluetoothButton.setOnClickListener(this);

		youtubeButton = (Button) findViewById(R.id.btn_bdp_youtube);
		youtubeButton.setOnClickListener(this);

		cdModeButton = (Button) findViewById(R.id.btn_bdp_cdmode);
		cdModeButton.setOnClickListener(this);

		pureDirectButton = (Button) findViewById(R.id.btn_bdp_puredirect);
		pureDirectButton.setOnClickListener(this);

		// The bluetooth button stays visible only when BdPlayerManager.isBdA1040() is true.
		if (BdPlayerManager.isBdA1040()) {
			bluetoothButton.setVisibility(View.VISIBLE);
		} else {
			bluetoothButton.setVisibility(View.GONE);
		}

		// When both model checks pass, miracast and bluetooth are hidden and the CD mode and pure
		// direct buttons are shown, overriding the bluetooth choice above.
		if (BdPlayerManager.isModelFourVariant() && BdPlayerManager.isModelFour()) {
			miracastButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.GONE);
			cdModeButton.setVisibility(View.VISIBLE);
			pureDirectButton.setVisibility(View.VISIBLE);
		}

		/*
		 * Content view
		 */
		centerLayout = findViewById(R.id.layout_bdp_center);

		/*
		 * Drawer
		 */
		drawer = ((SlidingDrawer) findViewById(R.id.slidingdrawer));
		drawer.setOnDrawerOpenListener(this);
		drawer.setOnDrawerCloseListener(this);
		// The drawer starts open, and the mask is drawn semi-transparent at alpha 200 whenever
		// updatePowerView shows it.
		drawer.animateOpen();
		maskView.setAlpha(200);

		progressHandler = new Handler();
		progressBar = (ProgressBar) findViewById(R.id.progress_bdremote);
	}

	// ================================================================================
	// Event handlers from OnDrawerOpenListener, OnDrawerCloseListener
	// ================================================================================
	/** {@inheritDoc} */
	@Override
	public void onDrawerClosed() {
		zapperDrawerIcon.startAnimation(rotateTo180Animation);
		centerLayout.setPadding(0, 0, 0, 0);
	}

	/** {@inheritDoc} */
	@Override
	public void onDrawerOpened() {
		zapperDrawerIcon.startAnimation(rotateTo0Animation);
		// The bottom padding equals the part of the open drawer that lies above its handle, so the
		// centre controls stay clear of it.
		centerLayout.setPadding(0, 0, 0, drawer.getHeight() - drawer.getHandle().getHeight());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes the screen only outside volume mode; in volume mode it goes to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !this.volumeMode) {
			finish();
			return true;

		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.volumeMode) {
			// Repeating volume changes and volume polling stop so nothing keeps running while the
			// screen is hidden.
			volumeControl.stopRepeat();

			if (volumeSession != null) {
				volumeSession.stopPolling();
			}
		}

		if (remoteController != null) {
			this.remoteController.stopPolling();
			// After polling stops, the controller schedules a timeout, and onResume then
			// reconnects and restarts polling.
			this.remoteController.scheduleTimeout();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (this.remoteController != null) {
			this.remoteController.restoreState(this);
		}

		if (this.volumeSession != null) {
			this.volumeSession.restoreState(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.tempData = (TempData) this.getApplication();

		// The screen closes if the shared device is missing, no controller was built, or volume
		// mode lacks its session. The return keeps the steps below from using null objects.
		if (this.tempData.getDevice() == null || this.remoteController == null
				|| (this.volumeMode && this.volumeSession == null)) {
			finish();
			return;
		}

		// The controller reconnects and requests device info before updatePowerView reads the
		// power state; polling starts only after that.
		this.remoteController.reconnect();
		BdPlayerManager.requestDeviceInfo();

		updatePowerView();

		this.remoteController.startPolling();

		if (this.volumeMode) {
			AppSettings.setContext(this);
			this.volumeSession.startPolling();
			volumeControl.refresh();
			// The shared key handler is pointed again at this activity's session and volume view
			// on each resume.
			keyHandler = VolumeKeyHandler.getInstance();
			keyHandler.setTargets(volumeSession, volumeControl);
		}

		// Restores the checked mark for the page kept in currentPage.
		selectMark(currentPage);
	}

	@Override
	protected void onSaveInstanceState(Bundle sessionState) {
		super.onSaveInstanceState(sessionState);

		if (this.remoteController != null) {
			this.remoteController.init(this);
		}

		if (this.volumeSession != null) {
			this.volumeSession.saveState(this);
		}
	}

	// ================================================================================
	// Touch events
	// ================================================================================
	/** {@inheritDoc} */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed go to the main gesture detector. Returning true keeps the
		// rest of each gesture coming here.
		mainGestureDetector.onTouchEvent(event);

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// View heights are zero until layout has run, so the drawer padding is recomputed here
		// once the window gains focus.
		if (hasFocus) {
			if (drawer.isOpened()) {
				centerLayout.setPadding(0, 0, 0, drawer.getHeight() - drawer.getHandle().getHeight());
			} else {
				centerLayout.setPadding(0, 0, 0, 0);
			}
		}

	}
}
