/*
 * Drives the tablet main screen of a receiver remote: a now-playing fragment chosen by the current
 * input, a left popup panel of menu tabs and a right list panel. onCreate creates an AppSettings
 * controller for the device held by TempData and registers this activity as its listener, so
 * receiver callbacks arrive here and are forwarded to fragments found by tag. The panels open and
 * close by stepping their widths on a Handler, and currentPage records 0 for popup open, 1 for
 * both closed and 2 for list open. onResume starts polling, binds the local media service and
 * redraws; onPause stops both and reports analytics.
 */
package com.dalratix.av.avcontroller.tablet.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalratix.av.avcontroller.NetworkStandbyDialog;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.VolumeControlView;
import com.dalratix.av.avcontroller.VolumeKeyHandler;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.browse.DeviceController;
import com.dalratix.av.avcontroller.browse.ServiceEventPresenter;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.dialogs.WallpaperLoader;
import com.dalratix.av.avcontroller.icons.AppInfo;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceMap;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.LifecycleListener;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.PlaybackListener;
import com.dalratix.av.avcontroller.icons.RefreshListener;
import com.dalratix.av.avcontroller.icons.SourceNameMap;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.media.BrowseListener;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.phone.fragment.FragmentDrawer;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.tablet.avrremote.AvrRemoteFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.BdRemoteFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.BrowseAndroidFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.DspEditFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.InputEditFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.InputPopupFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.ListBrowseFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.ListBrowseFragment2;
import com.dalratix.av.avcontroller.tablet.avrremote.PlayContentFragment2;
import com.dalratix.av.avcontroller.tablet.avrremote.NoNowPlayingFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.OptionFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.PlayContentFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.TunerFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.RotaryVolumeFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.TunerOptionFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.YncFragment;
import com.dalratix.av.avcontroller.tablet.avrremote.ZoneListFragment;
import com.dalratix.av.localfilecontroller.CallbackListener;
import com.dalratix.av.localfilecontroller.MediaHttpControl;

import java.util.ArrayList;

/**
 * The Class Tablet_Main. It manages components and four container panels:
 * Background Container, AVRRemote Container,
 * List Container, and Popup Container.
 */
public class Tablet_Main extends FragmentActivity implements
		View.OnClickListener, ValueChangeListener, LifecycleListener,
		PlaybackListener, RefreshListener, BrowseListener {

	/**
	 * Bundle key set to true in the arguments of the BdRemoteFragment that showBackgroundFragment
	 * creates when the current input has a linked player.
	 */
	public static String associatedKey = "Associated";

	// Menu buttons.
	private ImageView powerButton;
	/**
	 * Shown at alpha 200 over the controls by onMuteChanged while the receiver is off, and hidden
	 * again when power returns.
	 */
	private ImageView maskButton;
	private ImageView zoneButton;
	private ImageView inputButton;
	private ImageView dspButton;
	private ImageView sceneButton;
	private ImageView optionButton;
	/**
	 * The same view is also fetched as the logo in initViews, where its content description is set
	 * to the device model.
	 */
	private ImageView androidButton;

	/**
	 * showBackgroundFragment hides this button on each rebuild and shows it only for the
	 * local-playback background; setCurrentPage fades it out and makes it unclickable while the
	 * list panel is open.
	 */
	ImageView playContentListButton;

	/**
	 * Label colors follow the tab highlight set by updateNaviHighlight: blue for the saved tab,
	 * light gray otherwise.
	 */
	private TextView inputLabel;
	private TextView dspLabel;
	private TextView sceneLabel;
	private TextView zoneLabel;
	private TextView optionLabel;

	/**
	 * The zone tab and its layout are visible only when AppSettings reports more than one zone.
	 */
	private View zoneLayout;
	private View powerLayout;
	private View bottomLayout;
	private View naviLayout;

	// Overlay Views
	private ImageView maskBottomView;

	// Background image.
	private ImageView backgroundImage;

	/**
	 * The five transport buttons are hidden by showBackgroundFragment for the tuner, party and
	 * empty views, and dimmed and disabled by updatePlayButtons while playback control is
	 * unavailable.
	 */
	private ImageView playButton;
	private ImageView stopButton;
	private ImageView pauseButton;
	private ImageView ffButton;
	private ImageView rewButton;
	/**
	 * Player skip buttons; showBackgroundFragment makes them visible only when the player remote
	 * is the background fragment.
	 */
	private ImageView bdpRewButton;

	// Width change applied while dragging a panel.
	int dragDelta;
	/**
	 * When true, onTouchEvent posts touchEndTask on an unconsumed finger-up, cancel or outside
	 * event.
	 */
	boolean pendingHide;

	/**
	 * Holds the now-playing fragment; in landscape it and avRemoteContainer keep an 81 dp right
	 * inset that the panel code shrinks toward 0 as a panel opens.
	 */
	FrameLayout backgroundContainer;
	FrameLayout avRemoteContainer;

	// The center layout; its padding follows the side panels.
	FrameLayout centerLayout;

	/**
	 * Set from getSupportFragmentManager in onCreate; every fragment lookup by tag or container id
	 * in this class goes through it.
	 */
	FragmentManager fragmentManager;

	/**
	 * popupVisible and listVisible gate dragPanels: a true listVisible stops the popup from being
	 * resized, and a true popupVisible stops the list.
	 */
	boolean popupVisible;
	boolean listVisible;

	/**
	 * Input-to-device pairing filled by onSettingChanged code 1, either loaded from the pairing
	 * store or built for the first input with a found renderer; used for name suffixes and
	 * returned by getCurrentDeviceInfo.
	 */
	private DeviceMap deviceMap;
	/**
	 * Kept so onInputChanged does not show a second promotional dialog while one is still on
	 * screen.
	 */
	private Dialog adDialog;
	/**
	 * Every analytics call in this class is made only outside demo mode.
	 */
	private AnalyticsTracker tracker;

	private ImageView bdpFfButton;
	/**
	 * Opens the tuner options list; its visibility also gates dragPanels and showTunerOption.
	 */
	ImageView tunerRdsButton;

	/**
	 * Bitmap of a user-picked wallpaper; null while the default drawable is shown, and recycled
	 * when replaced, reset to the default, or at onDestroy.
	 */
	private Bitmap backgroundBitmap;

	/**
	 * Dimmed to alpha 128 while the receiver is off and restored to 255 by onMuteChanged when it
	 * is on.
	 */
	private ImageView inputIcon;
	private ImageView dspIcon;
	/**
	 * Shown instead of the DSP icon and name when AppSettings reports the decoder enabled.
	 */
	private ImageView dspSurroundImage;

	/**
	 * Toggles the rotary volume overlay; its layout turns INVISIBLE when volume control is
	 * disabled.
	 */
	private ImageView openVolumeButton;
	private View openVolumeLayout;

	/**
	 * The application object, source of the current device and of the primary zone scanner used to
	 * find player devices.
	 */
	private TempData tempData;

	// Gestures
	GestureDetector gestureDetector;
	/**
	 * Display width read in onCreate; onPause uses it to label the portrait layout for analytics.
	 */
	private int screenWidth;
	/**
	 * 100 dp in pixels, computed in onCreate from the display density.
	 */
	private float swipeThreshold;

	/**
	 * Set once startServer succeeds or the server is already connected in onRefresh, cleared when
	 * local playback stops, so the server is started at most once per session of local playback.
	 */
	boolean mediaServiceStarted;
	/**
	 * Remote interface to the local media HTTP service bound in onResume; every use in this class
	 * checks it for null first.
	 */
	MediaHttpControl mediaHttpService;

	/**
	 * Taken from TempData in onCreate and again from AppSettings in onRestoreInstanceState;
	 * onResume finishes the activity when it is null.
	 */
	private DeviceInfo currentDevice;

	/**
	 * Created on demand by getHandler; never read directly elsewhere.
	 */
	private Handler handler;

	public TextView titleText;
	public TextView zoneNameText;
	public TextView inputNameText;
	public TextView dspNameText;

	/**
	 * 1 after push casting from this device is started, 0 otherwise; with input code 9 it selects
	 * the local-playback background, and it is saved under avrPushCastStatus.
	 */
	public int playMode;

	// Side panels.
	public LinearLayout popupContainer;
	/**
	 * A zero measured width means a panel is closed; panel methods and click handlers read
	 * getWidth() to decide whether to open or close.
	 */
	public LinearLayout listContainer;

	/**
	 * Set in initViews from the current configuration; only landscape applies the 81 dp right
	 * inset on the background and remote containers.
	 */
	public boolean landscape;

	/**
	 * Created only for devices with network service, so each use checks it for null or follows a
	 * hasNetworkService check.
	 */
	public ServiceEventPresenter presenter;
	public DeviceController notificationController;

	/**
	 * Makes openListFragment send the input check once; onMuteChanged clears it when the receiver
	 * goes to standby.
	 */
	private boolean yncSyncDone = false;

	/**
	 * Created in onCreate for the current device and used to connect, poll and request status;
	 * most callbacks assume it exists.
	 */
	public AppSettings avrController = null;
	/**
	 * Recreated by setupVolumeControl each time the volume layout is inflated.
	 */
	public VolumeControlView volumeController = null;

	/**
	 * Singleton fetched in onResume that gets the first chance at each key in dispatchKeyEvent.
	 */
	private VolumeKeyHandler keyHandler = null;

	private boolean flagA = false;
	private boolean flagB = false;

	// Name of the last shown input.
	private String lastInputName = null;

	/**
	 * True while the local-playback input is shown; onClick then routes the power button through
	 * the music-play toggle, and onSurroundChanged stops the local server when the mode drops back
	 * to 0.
	 */
	boolean androidPlaying = false;

	// Panel widths and animation steps.
	int popupWidth = 460;
	/**
	 * initViews recomputes both widths from density and orientation before any panel moves.
	 */
	int listWidth = 460;

	/**
	 * Each open or close call moves a panel by one step: a tenth of its width in landscape and an
	 * eighth in portrait, as set in initViews.
	 */
	private int listStep = listWidth / 10;
	private int popupStep = popupWidth / 10;

	/**
	 * True only after the Option button or the menu's option item; updateNaviHighlight then turns
	 * the other four tabs off.
	 */
	private boolean optionSelected = false;

	// Preference key of the last selected menu tab.
	private String lastInputKey = "";

	/**
	 * 0 popup open, 1 both closed, 2 list open; written by setCurrentPage, saved as current_page
	 * and used to reopen the panel after resume or rotation.
	 */
	public int currentPage = 0;
	/**
	 * Mirrors whether the transport buttons are enabled; when false, transport clicks that would
	 * go to AppSettings do nothing.
	 */
	public boolean controlsEnabled = true;

	/**
	 * True until the list panel is fully opened; lets setCurrentPage fade the list buttons only
	 * once per move to page 2.
	 */
	private boolean controlsVisible = true;

	/**
	 * Last zone number passed to onInputChanged; a different zone removes the AVRremote fragment.
	 * Saved as currentZoneNum.
	 */
	private int zoneNum = 0;

	// Display state tracking.
	private boolean partyMode = false;
	/**
	 * partyMode mirrors whether the current zone is a party guest and partyModeAlt whether it is a
	 * party host; onSleepChanged(3) compares them with the live values so refreshes run only on a
	 * change, and onPause reports PartyMode when either is set.
	 */
	private boolean partyModeAlt = false;

	/**
	 * Pairing store, created and given a context in onResume; onSettingChanged skips player
	 * linking while it is null.
	 */
	PairingStore avrInfo = null;
	/**
	 * Input linked to a player device by onSettingChanged; showBackgroundFragment shows the player
	 * remote when it is the current input.
	 */
	private String selectedInput = null;
	/**
	 * Player manager for the linked device; reconnected in onResume, told to schedule its timeout
	 * in onPause.
	 */
	private BdPlayerManager playerHelper = null;
	/**
	 * Player device kept across recreation and used as a fallback when no zone scanner is
	 * available.
	 */
	private DeviceInfo bdpDescription = null;
	/**
	 * Input-name map filled from AppSettings' input list; onDisconnect attaches the player's
	 * supported list under the selected input.
	 */
	private SourceNameMap remoteSelector = null;

	/**
	 * True between onResume and onPause; onConfigurationChanged restores fragments and panels only
	 * while it is set.
	 */
	private boolean resumed = false;

	/**
	 * Passed to bindService in onResume and unbindService in onPause.
	 */
	private ServiceConnection serviceConnection = new MainServiceConnection(this);
	/**
	 * Media callback unregistered from the service in onPause.
	 */
	CallbackListener mediaListener = new MainLocalFileCallback(this);

	/**
	 * Panel stepping: openPopupPanel posts hidePopupTask and hidePopupPanel posts showPopupTask,
	 * each cancelling the other's; openListPanel posts hideListTask and hideListPanel posts
	 * showListTask in the same way.
	 */
	private final Runnable hidePopupTask = new MainUpdateRunnable(this);
	private final Runnable showPopupTask = new MainHideRunnable(this);
	private final Runnable hideListTask = new MainNavigateRunnable(this);
	private final Runnable showListTask = new MainScrollRunnable(this);
	final Runnable autoHideTask = new MainRefreshRunnable(this);
	/**
	 * Posted by onTouchEvent when a touch ends with pendingHide set.
	 */
	private final Runnable touchEndTask = new MainPendingTaskRunnable(this);
	private final View.OnTouchListener touchListener = new MainTouchListener(this);
	/**
	 * Listener for gestureDetector, which onCreate builds and onTouchEvent feeds first.
	 */
	private final GestureDetector.SimpleOnGestureListener gestureListener = new MainGestureListener(this);

	/**
	 * Stops onSleepChanged(1) from stacking warning dialogs while one is shown.
	 */
	boolean dialogShown = false;

	/**
	 * Lets another class clear mediaServiceStarted and always returns false; with the flag
	 * cleared, the next onRefresh tries to start the media server again.
	 */
	static boolean clearMediaServiceStarted(Tablet_Main main) {
		main.mediaServiceStarted = false;
		return false;
	}

	/**
	 * Updates the highlighted navigation button and label based on the persisted last-selected
	 * menu tab. If the Option menu is currently open, clears the other highlights.
	 *
	 * @param flagZone true to highlight the last selected tab; false to clear it.
	 */
	private void updateNaviHighlight(boolean flagZone) {
		// The saved tab index is read from the activity's preferences under lastInputKey,
		// defaulting to 1; indices are 0 zone, 1 input, 2 DSP, 3 scene and 4 option, matching what
		// onClick stores.
		SharedPreferences preferences = Tablet_Main.this.getPreferences(0);
		int iDefaultValue = 1;
		int lastSelectedInput = preferences.getInt(Tablet_Main.this.lastInputKey, iDefaultValue);
		
		// Only the saved tab's button changes: true switches it to the on image and blue label,
		// false to the off image and light gray label; an index outside 0 to 4 changes nothing.
		if( (Boolean) flagZone == true ){
			switch ( lastSelectedInput ) {
				case 0:
					Tablet_Main.this.zoneButton.setImageResource(R.drawable.btn_navi_zone_on);
					Tablet_Main.this.zoneLabel.setTextColor(getResources().getColor(R.color.progress_blue));
					break;
				case 1:
					Tablet_Main.this.inputButton.setImageResource(R.drawable.btn_navi_input_on);
					Tablet_Main.this.inputLabel.setTextColor(getResources().getColor(R.color.progress_blue));
					break;
				case 2:
					Tablet_Main.this.dspButton.setImageResource(R.drawable.btn_navi_dsp_on);
					Tablet_Main.this.dspLabel.setTextColor(getResources().getColor(R.color.progress_blue));
					break;
				case 3:
					Tablet_Main.this.sceneButton.setImageResource(R.drawable.btn_navi_scene_on);
					Tablet_Main.this.sceneLabel.setTextColor(getResources().getColor(R.color.progress_blue));
					break;
				case 4:
					Tablet_Main.this.optionButton.setImageResource(R.drawable.btn_navi_option_on);
					Tablet_Main.this.optionLabel.setTextColor(getResources().getColor(R.color.progress_blue));
					break;
				default:
					break;
			}
		}else{
			switch ( lastSelectedInput ) {
				case 0:
					Tablet_Main.this.zoneButton.setImageResource(R.drawable.btn_navi_zone_off);
					Tablet_Main.this.zoneLabel.setTextColor(Color.LTGRAY);
					break;
				case 1:
					Tablet_Main.this.inputButton.setImageResource(R.drawable.btn_navi_input_off);
					Tablet_Main.this.inputLabel.setTextColor(Color.LTGRAY);
					break;
				case 2:
					Tablet_Main.this.dspButton.setImageResource(R.drawable.btn_navi_dsp_off);
					Tablet_Main.this.dspLabel.setTextColor(Color.LTGRAY);
					break;
				case 3:
					Tablet_Main.this.sceneButton.setImageResource(R.drawable.btn_navi_scene_off);
					Tablet_Main.this.sceneLabel.setTextColor(Color.LTGRAY);
					break;
				case 4:
					Tablet_Main.this.optionButton.setImageResource(R.drawable.btn_navi_option_off);
					Tablet_Main.this.optionLabel.setTextColor(Color.LTGRAY);
					break;
				default:
					break;
			}
		}

		// When the Option popup is attached and was opened through the Option button or menu, the
		// zone, input, DSP and scene tabs are forced off regardless of the saved index.
		Fragment optionFragment = fragmentManager.findFragmentByTag("Option");
		if (optionFragment != null && optionFragment.isAdded() && this.optionSelected) {
			Tablet_Main.this.zoneButton.setImageResource(R.drawable.btn_navi_zone_off);
			Tablet_Main.this.zoneLabel.setTextColor(Color.LTGRAY);
			Tablet_Main.this.inputButton.setImageResource(R.drawable.btn_navi_input_off);
			Tablet_Main.this.inputLabel.setTextColor(Color.LTGRAY);
			Tablet_Main.this.dspButton.setImageResource(R.drawable.btn_navi_dsp_off);
			Tablet_Main.this.dspLabel.setTextColor(Color.LTGRAY);
			Tablet_Main.this.sceneButton.setImageResource(R.drawable.btn_navi_scene_off);
			Tablet_Main.this.sceneLabel.setTextColor(Color.LTGRAY);
		}
	}

	/**
	 * Lets another class clear androidPlaying and always returns false; afterwards the power
	 * button uses the plain toggle and onSurroundChanged no longer stops the local server.
	 */
	static boolean clearAndroidPlaying(Tablet_Main main) {
		main.androidPlaying = false;
		return false;
	}

	/**
	 * Resizes the popup or list panel by the current drag delta and adjusts the paddings.
	 */
	static void dragPanels(Tablet_Main main) {
		// Only one panel is resized per drag: the popup, when the list is not flagged visible and
		// has zero width. dragDelta is added to the popup width, so a positive delta widens it.
		if (!main.listVisible && main.listContainer.getWidth() == 0) {
			ViewGroup.LayoutParams layoutParams = main.popupContainer.getLayoutParams();
			layoutParams.width = main.popupContainer.getWidth() + main.dragDelta;
			if (layoutParams.width >= 0 && layoutParams.width <= main.popupWidth) {
				main.popupContainer.setLayoutParams(layoutParams);
				// Within 0 to popupWidth the 81 dp right inset shrinks in proportion; with density
				// 2 and popupWidth 920, a width of 460 gives 162 - 162*460/920 = 81 px.
				if (main.landscape) {
					main.backgroundContainer.setPadding(0, 0,
							(int) (main.getResources().getDisplayMetrics().density * 81.0F
							- main.getResources().getDisplayMetrics().density * 81.0F * layoutParams.width / main.popupWidth),
							0);
					main.avRemoteContainer.setPadding(0, 0,
							(int) (main.getResources().getDisplayMetrics().density * 81.0F
							- main.getResources().getDisplayMetrics().density * 81.0F * layoutParams.width / main.popupWidth),
							0);
				}
			} else if (layoutParams.width < 0) {
				// Pulled past closed: the width is clamped to 0, the full inset restored and page
				// 1 recorded.
				layoutParams.width = 0;
				if (main.landscape) {
					main.backgroundContainer.setPadding(0, 0, (int) (main.getResources().getDisplayMetrics().density * 81.0F), 0);
					main.avRemoteContainer.setPadding(0, 0, (int) (main.getResources().getDisplayMetrics().density * 81.0F), 0);
				}
				main.setCurrentPage(1);
			} else if (layoutParams.width > main.popupWidth) {
				// Pulled past fully open: width clamped to popupWidth, inset removed and page 0
				// recorded.
				layoutParams.width = main.popupWidth;
				main.popupContainer.setLayoutParams(layoutParams);
				if (main.landscape) {
					main.backgroundContainer.setPadding(0, 0, 0, 0);
					main.avRemoteContainer.setPadding(0, 0, 0, 0);
				}
				main.setCurrentPage(0);
			}
			// The center layout's left padding follows the popup width.
			main.centerLayout.setPadding(layoutParams.width, 0, 0, 0);
		}
		// The list is dragged only when it has content to show (the list or RDS button visible
		// with power on, or local playback in demo mode) and the popup is fully closed; the delta
		// is subtracted, so a negative delta widens it.
		if (!main.popupVisible) {
			Fragment fragment = main.fragmentManager.findFragmentByTag("PlayAndroid");
			if (((main.playContentListButton.getVisibility() == View.VISIBLE
					|| main.tunerRdsButton.getVisibility() == View.VISIBLE) && AppSettings.isPowerOn()
					|| AppSettings.isDemoMode() && main.playMode == 1 && fragment != null)
					&& main.popupContainer.getWidth() == 0) {
				ViewGroup.LayoutParams layoutParams = main.listContainer.getLayoutParams();
				layoutParams.width = main.listContainer.getWidth() - main.dragDelta;
				if (layoutParams.width >= 0 && layoutParams.width <= main.listWidth) {
					main.listContainer.setLayoutParams(layoutParams);
					if (main.landscape) {
						main.backgroundContainer.setPadding(0, 0,
								(int) (main.getResources().getDisplayMetrics().density * 81.0F - main.getResources()
								.getDisplayMetrics().density * 81.0F * layoutParams.width / main.listWidth), 0);
						main.avRemoteContainer.setPadding(0, 0,
								(int) (main.getResources().getDisplayMetrics().density * 81.0F - main.getResources()
								.getDisplayMetrics().density * 81.0F * layoutParams.width / main.listWidth), 0);
					}
				} else if (layoutParams.width < 0) {
					layoutParams.width = 0;
					main.listContainer.setLayoutParams(layoutParams);
					if (main.landscape) {
						main.backgroundContainer.setPadding(0, 0, (int) (main.getResources().getDisplayMetrics().density * 81.0F), 0);
						main.avRemoteContainer.setPadding(0, 0, (int) (main.getResources().getDisplayMetrics().density * 81.0F), 0);
					}
					// Pulled past closed records page 1, the same as the popup side.
					main.setCurrentPage(1);
				} else if (layoutParams.width > main.listWidth) {
					layoutParams.width = main.listWidth;
					main.listContainer.setLayoutParams(layoutParams);
					if (main.landscape) {
						main.backgroundContainer.setPadding(0, 0, 0, 0);
						main.avRemoteContainer.setPadding(0, 0, 0, 0);
					}
					// Pulled past fully open records page 2.
					main.setCurrentPage(2);
				}
				// The center layout's right padding follows the list width.
				main.centerLayout.setPadding(0, 0, layoutParams.width, 0);
			}
		}
	}

	/**
	 * After a drag, fully opens or closes the dragged panel depending on how far it was pulled.
	 */
	static void settlePanels(Tablet_Main main) {
		// A zero-width list means the popup was the one dragged. Each panel snaps by the half-way
		// rule: popupWidth 920 with 400 px showing is under 460, so it closes, while 500 px would
		// open fully.
		if (main.listContainer.getWidth() == 0) {
			if (main.popupContainer.getWidth() < main.popupWidth / 2) {
				main.hidePopupPanel(true);
				return;
			}
			main.openPopupPanel();
			return;
		}
		if (main.listContainer.getWidth() < main.listWidth / 2) {
			main.hideListPanel(true);
			return;
		}
		main.openListPanel();
	}

	/**
	 * Records the panel state and adjusts the tab highlight, the list and RDS buttons and any edit
	 * sub-screens to match, then refreshes the now-playing fragments.
	 */
	final void setCurrentPage(int pageIndex) {
		this.currentPage = pageIndex;
		// fadeOut waits 300 ms, fades over 300 ms and, with fill-after, leaves the buttons
		// transparent until a later page 0 or 1 call clears the animation.
		AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
		fadeOut.setStartOffset(300L);
		fadeOut.setDuration(300L);
		fadeOut.setRepeatCount(0);
		fadeOut.setFillEnabled(true);
		fadeOut.setFillAfter(true);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(300L);
		fadeIn.setRepeatCount(0);
		fadeIn.setFillEnabled(true);
		fadeIn.setFillAfter(false);

		// The input-edit and DSP-adjust sub-screens belong to an open popup, so pages 1 and 2
		// remove them.
		Fragment inputEditFragment = this.fragmentManager.findFragmentByTag("InputEdit");
		Fragment safeFragment = this.fragmentManager.findFragmentByTag("DSPAdjust");
		switch (pageIndex) {
			case 0:
				updateNaviHighlight(true);
				Tablet_Main.this.playContentListButton.clearAnimation();
				Tablet_Main.this.playContentListButton.setClickable(true);
				Tablet_Main.this.tunerRdsButton.clearAnimation();
				Tablet_Main.this.tunerRdsButton.setClickable(true);
				
				Tablet_Main.this.controlsVisible = true;
				
				// Pages 1 and 2 remove DSPAdjust, so reopening the popup calls showDspAdjust on
				// the DSP popup when one is present.
				InputPopupFragment dspFragment = (InputPopupFragment) this.fragmentManager.findFragmentByTag("Dsp");
				if (dspFragment != null)
				{
					dspFragment.showDspAdjust();
				}
				break;
			case 1:
				updateNaviHighlight(false);

				if (inputEditFragment != null)
				{
					this.fragmentManager.beginTransaction().remove(inputEditFragment).commit();
				}
				if (safeFragment != null)
				{
					this.fragmentManager.beginTransaction().remove(safeFragment).commit();
				}
				// Both panels closed: in landscape the full 81 dp right inset returns.
				if (landscape) {
					this.backgroundContainer.setPadding(0, 0,
							(int) (getResources()
									.getDisplayMetrics().density * 81.0F), 0);
					this.avRemoteContainer.setPadding(0, 0,
							(int) (getResources()
									.getDisplayMetrics().density * 81.0F), 0);
				}

				Tablet_Main.this.playContentListButton.clearAnimation();
				Tablet_Main.this.playContentListButton.setClickable(true);
				Tablet_Main.this.tunerRdsButton.clearAnimation();
				Tablet_Main.this.tunerRdsButton.setClickable(true);
				
				Tablet_Main.this.controlsVisible = true;
				break;
			case 2:
				if (inputEditFragment != null)
				{
					this.fragmentManager.beginTransaction().remove(inputEditFragment).commit();
				}
				if (safeFragment != null)
				{
					this.fragmentManager.beginTransaction().remove(safeFragment).commit();
				}
					// The fade and the Ync notification run only on the first page-2 call after
					// another page; repeated page-2 calls skip them.
					if (this.controlsVisible)
					{
						updateNaviHighlight(false);
						
						// Fade out the list buttons while the list panel is open.
						if (this.playContentListButton.getVisibility() == View.VISIBLE)
						{
							this.playContentListButton.clearAnimation();
							this.playContentListButton.startAnimation(fadeOut);
							this.playContentListButton.setClickable(false);
						}
					
						if (this.tunerRdsButton.getVisibility() == View.VISIBLE)
						{
							this.tunerRdsButton.clearAnimation();
							this.tunerRdsButton.startAnimation(fadeOut);
							this.tunerRdsButton.setClickable(false);
						}
						
						YncFragment yncFragment = (YncFragment) this.fragmentManager.findFragmentByTag("Ync");
						if (yncFragment != null)
						{
							yncFragment.onPanelShown();
						}
					}
				this.controlsVisible = false;
				break;
			default:
				break;
		}

		// These run for every page: each now-playing fragment that exists gets its scrolling text
		// reset, and the tuner fragment receives fixed setting and source notifications.
		PlayContentFragment2 contentFragment =
				(PlayContentFragment2) this.fragmentManager.findFragmentByTag("PlayContent");
		if (contentFragment != null)
		{
			contentFragment.resetScrollTexts();
		}
		TunerFragment playTunerFragment =
				(TunerFragment) this.fragmentManager.findFragmentByTag("PlayTuner");
		if (playTunerFragment != null)
		{
			playTunerFragment.onSettingChanged(0, 6);
			playTunerFragment.onSourceChanged(30);
		}
		PlayContentFragment browseAndroidFragment =
				(PlayContentFragment) this.fragmentManager.findFragmentByTag("PlayAndroid");
		if (browseAndroidFragment != null)
		{
			browseAndroidFragment.refreshScrollTexts();
		}
	}

	/**
	 * @return true : zone power control is available and the power is on
	 */
	public static boolean isPowerAvailable() {
		
		// Both conditions must hold; onClick uses true to call AppSettings.powerOff instead of a
		// power toggle.
		if( AppSettings.isAllZonePowerSupported()
				&& AppSettings.isPowerOn()
				) {
			return true;
		}
		
		return false;
	}

	/**
	 * Lets another class clear dialogShown and always returns false; onSleepChanged(1) can then
	 * show its warning dialog again.
	 */
	static boolean clearDialogShown(Tablet_Main main) {
		main.dialogShown = false;
		return false;
	}

	/**
	 * Builds, but does not commit, the transaction that puts the now-playing fragment for the
	 * current input into the background container; commitBackgroundFragment commits it. The list,
	 * RDS and skip buttons are hidden first and each branch shows only what it needs.
	 */
	private FragmentTransaction showBackgroundFragment() {
		FragmentTransaction fragmentTransaction = Tablet_Main.this.fragmentManager.beginTransaction();
		playContentListButton.setVisibility(View.GONE);
		tunerRdsButton.setVisibility(View.GONE);
		bdpRewButton.setVisibility(View.GONE);
		bdpFfButton.setVisibility(View.GONE);

		// A party guest zone gets the empty now-playing view with every transport button hidden.
		if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			fragmentTransaction.replace(R.id.background_container, new NoNowPlayingFragment(), "NoNowPlaying");
			Tablet_Main.this.playButton.setVisibility(View.GONE);
			Tablet_Main.this.stopButton.setVisibility(View.GONE);
			Tablet_Main.this.pauseButton.setVisibility(View.GONE);
			Tablet_Main.this.ffButton.setVisibility(View.GONE);
			Tablet_Main.this.rewButton.setVisibility(View.GONE);
			Tablet_Main.this.bdpRewButton.setVisibility(View.GONE);
			Tablet_Main.this.bdpFfButton.setVisibility(View.GONE);
			return fragmentTransaction;
		}

		String currentInputName = AppSettings.getDisplayName();
		// With no display name yet, an empty transaction is returned; committing it changes
		// nothing.
		if (currentInputName == null) {return fragmentTransaction;}

		// Code 9 with playMode 1 selects the local-playback fragment under tag PlayAndroid with
		// the list button shown; with playMode 0 code 9 falls into the content group below.
		int currentInputCode = DisplayLookup.getInputCode(currentInputName);
		if (currentInputCode == 9 && playMode == 1) {
			stopMediaHttpIfIdle();
			AppSettings.refreshZoneState();
			fragmentTransaction.replace(
					R.id.background_container,
					new PlayContentFragment(),
					"PlayAndroid"
					);
			Tablet_Main.this.playContentListButton.setVisibility(View.VISIBLE);
			return fragmentTransaction;
		}

		BaseFragment backgroundFragment;
		String tag;
		// The listed codes get PlayContentFragment2 under PlayContent, codes 1 to 4 and 17 get the
		// tuner view under PlayTuner, and any other code goes to the default branch.
		switch (currentInputCode) {
		case 0:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		{
			AppSettings.refreshZoneState();
			backgroundFragment = new PlayContentFragment2();
			tag = "PlayContent";
			break;
		}
		case 1:
		case 2:
		case 3:
		case 4:
		case 17:
		{
			AppSettings.refreshZoneState();
			
			// hide the Play/Stop button.
			Tablet_Main.this.playButton.setVisibility(View.GONE);
			Tablet_Main.this.stopButton.setVisibility(View.GONE);
			Tablet_Main.this.pauseButton.setVisibility(View.GONE);
			Tablet_Main.this.ffButton.setVisibility(View.GONE);
			Tablet_Main.this.rewButton.setVisibility(View.GONE);
			backgroundFragment = new TunerFragment();
			tag = "PlayTuner";
			break;
		}
		default:

			// Other inputs show the player remote only when the input linked in onSettingChanged
			// is current and a player manager exists; then every transport and skip button is
			// shown. Otherwise the empty now-playing view is used with them hidden.
			if (this.selectedInput != null
					&& this.selectedInput.equals(AppSettings.getCurrentInput())
					&& this.playerHelper != null
					)
			{
				
				BdRemoteFragment bdPlayerFragment = new BdRemoteFragment();
				Bundle args = new Bundle();
				args.putBoolean(associatedKey, true);
				bdPlayerFragment.setArguments(args);
				fragmentTransaction.replace(R.id.background_container,
						bdPlayerFragment,
						"BDPlayer");

				// show all buttons.
				Tablet_Main.this.playButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.stopButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.pauseButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.ffButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.rewButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.bdpRewButton.setVisibility(View.VISIBLE);
				Tablet_Main.this.bdpFfButton.setVisibility(View.VISIBLE);
				
				return fragmentTransaction;					
			}

			NoNowPlayingFragment noNowPlayingFragment =
					new NoNowPlayingFragment();
			
			fragmentTransaction.replace(R.id.background_container,
					noNowPlayingFragment, 
					"NoNowPlaying"
					);
			
			// hide the Play/Stop button.
			Tablet_Main.this.playButton.setVisibility(View.GONE);
			Tablet_Main.this.stopButton.setVisibility(View.GONE);
			Tablet_Main.this.pauseButton.setVisibility(View.GONE);
			Tablet_Main.this.ffButton.setVisibility(View.GONE);
			Tablet_Main.this.rewButton.setVisibility(View.GONE);
			Tablet_Main.this.bdpRewButton.setVisibility(View.GONE);
			Tablet_Main.this.bdpFfButton.setVisibility(View.GONE);

			return fragmentTransaction;
		}
		// Only the content and tuner cases reach this replace; the other branches return their own
		// transactions.
		fragmentTransaction.replace(R.id.background_container, backgroundFragment, tag);
		return fragmentTransaction;
	}

	/**
	 * Called from onResume and onConfigurationChanged; the container is emptied first so repeated
	 * calls do not stack volume layouts. Without an avrController, volumeController keeps its
	 * previous value.
	 */
	private void setupVolumeControl() {
		LinearLayout container = (LinearLayout)
				findViewById(R.id.layout_main_volume_ctrl_view);
		container.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout controlLayout =
				(LinearLayout) inflater.inflate(
						R.layout.tablet_volume,
						null
						);
		container.addView(controlLayout);

		if (avrController != null) {
			volumeController = new VolumeControlView(
					controlLayout,
					avrController
					);
		}
	}

	/**
	 * Stops the server playback if the local media service is still busy.
	 * Only acts when not in demo mode and in server mode 2.
	 */
	private void stopMediaHttpIfIdle()
	{
		// Acts only outside demo mode, at phase 2 and with the service bound. A service status of
		// 1001, 1002 or 1003 leads to a status refresh request; any other status, or a
		// RemoteException, does nothing more.
		if (AppSettings.isDemoMode() == false
				&& AppSettings.getPhase() == 2
				&&  mediaHttpService != null
				)
		{
			try {
				int i = mediaHttpService.getStatus();
				Log.d("AVCtrl", "mediaHttpServiceStatus:" + i);
				if (i == 1001
						|| i == 1002
						|| i == 1003)
				{
					Log.d("AVCtrl", "Send STOP");
					AppSettings.requestStatusRefresh();
				}
				return;
			} catch (RemoteException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Setup the background fragment.
	 */
	private synchronized void commitBackgroundFragment() {
		// Any exception while building or committing, such as committing after the state was
		// saved, finishes the activity; synchronized keeps two callers from building transactions
		// at once.
		try {
			FragmentTransaction fragmentTransaction =
					showBackgroundFragment();

			if (fragmentTransaction != null) {
				fragmentTransaction.commit();
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Shows the popup panel content of the last selected navigation tab.
	 */
	final void showInputPopup()
	{
		// Builds the popup for the tab saved under lastInputKey (default 1) and passes the index
		// as last_selected_input. A tab that is unsupported or unusable in the current power state
		// returns without committing, so the previous popup stays.
		fragmentManager.findFragmentById(R.id.popup_container);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		SharedPreferences pref = getPreferences(0);
		int lastSelected = pref.getInt(lastInputKey, 1);
		Bundle extras = new Bundle();
		extras.putInt("last_selected_input", lastSelected);
				
		Fragment inputPopupFragment = new InputPopupFragment();
		inputPopupFragment.setArguments(extras);
		
		switch( lastSelected ) {
		case 0:
		{
			Fragment fragment = new ZoneListFragment();
			fragment.setArguments(extras);
			transaction = transaction.replace(R.id.popup_container, fragment, "Zone");
			break;
		}
		case 1:
		{
			// Input is offered when inputs are supported and the receiver is on, or off but allows
			// input selection in standby.
			if (AppSettings.isInputSupported()) {
				if( AppSettings.isPowerOn()
						|| !AppSettings.isPowerOn() && AppSettings.isInputSelectableInStandby()
						)
				{
					transaction = transaction.replace(R.id.popup_container, inputPopupFragment, "Input");
				}else{
					return ;
				}

			} else {
				return ;
			}
			break;
		}
		case 2:
		{
			// DSP needs power on and DSP support; the scene case below needs only scene support.
			if( AppSettings.isPowerOn() && AppSettings.isDspSupported() )
			{
				transaction = transaction.replace(R.id.popup_container, inputPopupFragment, "Dsp");
			}else{
				return ;
			}
			break;
		}
		case 3:
		{
			if( AppSettings.isSceneSupported() )
			{
				transaction = transaction.replace(R.id.popup_container, inputPopupFragment, "Scene");
			}else{
				return ;
			}
			break;
		}
		case 4:
		{
			// Option needs power on and an option menu; its InputEdit and DSPAdjust sub-screens
			// are removed in the same transaction.
			if( AppSettings.isPowerOn() && AppSettings.hasOptionMenu() ) {

			OptionFragment optionFragment2 = new OptionFragment();
			Fragment inputEdit = fragmentManager.findFragmentByTag("InputEdit");
			Fragment dsp = fragmentManager.findFragmentByTag("DSPAdjust");
			if (inputEdit != null) {
				transaction.remove(inputEdit);
			}
			if (dsp != null) {
				transaction.remove(dsp);
			}
			transaction.replace(R.id.popup_container, optionFragment2, "Option");
			}else{
				return ;
			}

			break;
		}
		default:
			// An unknown saved index falls back to the Input popup, committed at once.
			transaction.replace(R.id.popup_container, inputPopupFragment, "Input").commit();
			return;
		}
		
		transaction.commit();
	}

	/**
	 * Lazy getter for the Handler object.
	 * 
	 * @return a Handler instance
	 */
	final Handler getHandler()
	{
		// Created on the first call and bound to the calling thread's Looper; one instance is used
		// both to post and to remove the panel runnables, which removeCallbacks needs.
		if (handler == null)
		{
			handler = new Handler();
		}
		return handler;
	}

	/**
	 * Initializes UI; gets references to views and assigns listeners.
	 */
	private void initViews()
	{

		// setContentView inflates a new hierarchy, so every view field is looked up again;
		// onConfigurationChanged relies on this after a rotation.
		setContentView(R.layout.tablet_main);

		backgroundImage = (ImageView) findViewById(R.id.img_background_fragment);
		// Alpha 64 of 255 draws the wallpaper at about a quarter opacity behind the controls.
		backgroundImage.setAlpha(64);

		// The URI string is saved by onActivityResult; a load failure, including running out of
		// memory, is ignored and the view keeps whatever image the layout gave it.
		SharedPreferences pref = getSharedPreferences("background_path", Context.MODE_PRIVATE);
		String backgroundPrefString = pref.getString("image_background", null);
		if (backgroundPrefString != null) {
			try {
				backgroundBitmap = WallpaperLoader.loadWallpaper(this, Uri.parse(backgroundPrefString));
				backgroundImage.setImageBitmap(backgroundBitmap);
				backgroundImage.setAlpha(64);
			} catch (OutOfMemoryError e) {
				;
			} catch (Exception e) {}
		} else {
		    backgroundImage.setImageResource(R.drawable.tablet_img_wallpaper_default);
			backgroundImage.setAlpha(64);
		}

		{
		titleText = (TextView)findViewById(R.id.title_main);
		zoneNameText = (TextView)findViewById(R.id.text_main_zone);
		inputNameText = (TextView)findViewById(R.id.text_main_input);
		dspNameText = (TextView)findViewById(R.id.text_main_dsp);
		
		this.powerButton = ((ImageView) findViewById(R.id.btn_main_power));
		ImageView imageLogo = (ImageView) findViewById(R.id.btn_main_android);
		imageLogo.setContentDescription(Build.MODEL);
		this.powerButton.setOnClickListener(this);
		
		this.playContentListButton = ((ImageView) findViewById(R.id.btn_playcontent_list));
		this.playContentListButton.setOnClickListener(this);

		this.tunerRdsButton = ((ImageView) findViewById(R.id.btn_tablet_main_tuner_rds));
		this.tunerRdsButton.setOnClickListener(this);
		
		this.maskButton = (ImageView) findViewById(R.id.cmp_main_mask);
		this.maskButton.setOnClickListener(this);

		this.maskBottomView = (ImageView) findViewById(R.id.cmp_main_mask_bottom);
		this.maskBottomView.setOnClickListener(this);
		
		this.zoneLayout = findViewById(R.id.layout_btn_main_zone);
		this.zoneButton = ((ImageView) findViewById(R.id.btn_main_zone));
		this.zoneButton.setOnClickListener(this);
		this.inputButton = ((ImageView) findViewById(R.id.btn_main_input));
		this.inputButton.setOnClickListener(this);
		this.dspButton = ((ImageView) findViewById(R.id.btn_main_dsp));
		this.dspButton.setOnClickListener(this);
		this.sceneButton = ((ImageView) findViewById(R.id.btn_main_scene));
		this.sceneButton.setOnClickListener(this);
		this.optionButton = ((ImageView) findViewById(R.id.btn_main_option));
		this.optionButton.setOnClickListener(this);
		this.androidButton = ((ImageView) findViewById(R.id.btn_main_android));
		this.androidButton.setOnClickListener(this);
		
		this.inputLabel = ((TextView) findViewById(R.id.btn_text_input));
		this.dspLabel = ((TextView) findViewById(R.id.btn_text_dsp));
		this.sceneLabel = ((TextView) findViewById(R.id.btn_text_scene));
		this.zoneLabel = ((TextView) findViewById(R.id.btn_text_zone));
		this.optionLabel = ((TextView) findViewById(R.id.btn_text_option));
		}
		
		this.playButton = (ImageView) findViewById(R.id.btn_playcontent_play);
		this.playButton.setOnClickListener(this);
		this.stopButton = (ImageView) findViewById(R.id.btn_playcontent_stop);
		this.stopButton.setOnClickListener(this);
		this.pauseButton = (ImageView) findViewById(R.id.btn_playcontent_pause);
		this.pauseButton.setOnClickListener(this);
		this.ffButton = (ImageView) findViewById(R.id.btn_playcontent_ff);
		this.ffButton.setOnClickListener(this);
		this.rewButton = (ImageView) findViewById(R.id.btn_playcontent_rew);
		this.rewButton.setOnClickListener(this);
		
		this.bdpRewButton = (ImageView) findViewById(R.id.btn_bdp_rew);
		this.bdpRewButton.setOnClickListener(this);
		this.bdpFfButton = (ImageView) findViewById(R.id.btn_bdp_ff);
		this.bdpFfButton.setOnClickListener(this);
		
		this.dspIcon = (ImageView) findViewById(R.id.ic_tabletmain_dsp);
		this.inputIcon = (ImageView) findViewById(R.id.ic_tabletmain_input);
		this.dspSurroundImage = (ImageView) findViewById(R.id.img_main_dsp_surround_ai);
		
		this.openVolumeButton = (ImageView) findViewById(R.id.btn_tablet_main_open_volume);
		this.openVolumeButton.setOnClickListener(this);
		this.openVolumeLayout = findViewById(R.id.layout_btn_tablet_main_open_volume);

		this.powerLayout = findViewById( R.id.layout_tablet_main_power );
		this.naviLayout = findViewById( R.id.layout_tablet_main_navi );
		
		this.bottomLayout = findViewById( R.id.layout_tablet_main_bottom );

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		} else {	
			landscape = false;
		}
		
		backgroundContainer = (FrameLayout) findViewById(R.id.background_container);
		avRemoteContainer = (FrameLayout) findViewById(R.id.avremote_container);

		// In landscape both containers start with the 81 dp right inset that the panel methods
		// shrink to 0 as a panel opens.
		if (landscape) {
			backgroundContainer.setPadding(0, 0, (int) (getResources().getDisplayMetrics().density * 81.0F), 0);
			avRemoteContainer.setPadding(0, 0, (int) (getResources().getDisplayMetrics().density * 81.0F), 0);
		}
		
		centerLayout = (FrameLayout) findViewById(R.id.layout_tablet_main_center);

		this.popupContainer = ((LinearLayout)findViewById(R.id.popup_container));

		this.listContainer = ((LinearLayout)findViewById(R.id.list_container));

		// Landscape uses 460 dp for both panels in ten steps; portrait uses half the screen width
		// when it is under 800 dp, else 400 dp, in eight steps. For density 1.5 and 1080 px
		// portrait width (under 1200) the panels are 540 px with 67 px steps.
		Configuration configuration = getResources().getConfiguration();
		int screenResolutionW = getResources().getDisplayMetrics().widthPixels;
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.popupWidth = ((int)(getResources().getDisplayMetrics().density * 460.0F));
			this.listWidth = ((int)(getResources().getDisplayMetrics().density * 460.0F));
			this.listStep = (this.listWidth / 10);
			this.popupStep = (this.popupWidth / 10);
		} else {	
			if( screenResolutionW > 0 && screenResolutionW < ((int)(getResources().getDisplayMetrics().density * 800.0F))) {
				this.listWidth = this.popupWidth = screenResolutionW / 2;
			}else{
				this.popupWidth = ((int)(getResources().getDisplayMetrics().density * 400.0F));
				this.listWidth = ((int)(getResources().getDisplayMetrics().density * 400.0F));
			}
			
			this.listStep = (this.listWidth / 8);
			this.popupStep = (this.popupWidth / 8);
		}
	}

	/**
	 * Updates the Android button icon and visibility.
	 */
	private void updateAndroidButton()
	{
		// The button shows AppSettings' icon unless the zone is a party guest or there is no
		// Android button; INVISIBLE keeps its layout space.
		ImageView btnAndroid;
		int viewState;
		if (!AppSettings.isPartyGuest(AppSettings.getCurrentZone()) && AppSettings.hasAndroidButton())
		{
			androidButton.setImageResource(AppSettings.getAndroidButtonIcon());
			btnAndroid = androidButton;
			viewState = View.VISIBLE;
		}
		else
		{
			btnAndroid = androidButton;
			viewState = View.INVISIBLE;
		}
		btnAndroid.setVisibility(viewState);
	}

	/**
	 * Builds an input label: AppSettings' label, replaced by a localized string when DisplayLookup
	 * has one, then by a user-edited title or, for dlna_mode_dmr, the device model, plus a
	 * bracketed device name. With label AV1, no edit and a paired device named Player the result
	 * is AV1 (Player); a null input gives an empty string.
	 */
	public final String getInputDisplayName(String input)
	{
		if (input != null)
		{
			String inputName = AppSettings.getInputLabel(input);
			
			int textResourceID = DisplayLookup.getTextResource(inputName);
			if (textResourceID != 0) inputName = getString(textResourceID);
			
			String inputEditName = AppPrefs.getEditTitle(this, AppSettings.getCurrentDevice()
					.getUdn(), 0, input);
			String inputSelectorName = null;
			if (deviceMap != null) inputSelectorName = deviceMap.getDeviceName(input);
			String alternativeDisplayName = AppSettings.getInputDeviceName(input);
			
			if (inputEditName != null)
			{
				inputName = inputEditName;
			}
			else if ("dlna_mode_dmr".equals(input))
			{
				inputName = Build.MODEL;
			}

			String roundBracketledDisplayName;
			// The paired name from deviceMap wins; AppSettings' device name is used only when
			// there is no pairing name or it equals the label, and a name equal to the label adds
			// nothing.
			if (inputSelectorName != null && !inputSelectorName.equals(inputName))
			{
				roundBracketledDisplayName = " ("+ inputSelectorName + ")";
			}
			else if (alternativeDisplayName == null || alternativeDisplayName.equals(inputName)) 
			{
				roundBracketledDisplayName = "";
			}
			else
			{
				roundBracketledDisplayName = " (" + alternativeDisplayName + ")";
			}
			
			return inputName + roundBracketledDisplayName;
		}
		return "";
	}

	/**
	 * Routes a setting change by code: 6 to the now-playing fragment of the current input group, 0
	 * zone controls, 1 the input side and player link, 2 and 3 the Scene and DSP popups, 4 the
	 * zone list. Afterwards the change also goes to the Option popup when the receiver has an
	 * option menu, except when code 6 finds no display name.
	 */
	@Override
	public final void onSettingChanged(int value, int code)
	{	
		if (code != 6) {
			InputPopupFragment dspFragment;
			switch (code) {
			case 0:
			{
				// The zone tab appears only with more than one zone; with one zone the zone name
				// text is cleared.
				if (AppSettings.getZoneList().size() > 1) {
					zoneLayout.setVisibility(View.VISIBLE);
					zoneButton.setVisibility(View.VISIBLE);
					zoneLabel.setVisibility(View.VISIBLE);
				} else {
					zoneLayout.setVisibility(View.GONE);
					zoneButton.setVisibility(View.GONE);
					zoneLabel.setVisibility(View.GONE);
					zoneNameText.setText("");
				}
				
				ZoneListFragment zoneListFragment = (ZoneListFragment) this.fragmentManager
						.findFragmentByTag("Zone");
				if (zoneListFragment != null) {
					zoneListFragment.onSettingChanged(value, code);
				}
				break;
			}
			case 1:
				// An input list change also updates the Android button and, unless the zone is a
				// party guest, reloads the input-name map and tries to link a player device to an
				// input.
				updateAndroidButton();

				if (!AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
				{
					remoteSelector = SourceNameMap.getInstance();
					remoteSelector.setEntries(AppSettings.getInputList());
					// Linking is skipped in demo mode, without a current device, or before
					// onResume creates the pairing store.
					if (!AppSettings.isDemoMode() && currentDevice != null && avrInfo != null) {
						deviceMap = avrInfo.loadPairing(currentDevice.getUdn());
						// A saved pairing wins: its first input becomes selectedInput, and its
						// device is looked up again by UDN in the primary zone scanner, or
						// replaced by the remembered bdpDescription when there is no scanner.
						if (deviceMap != null) {
							String[] sources = (String[]) deviceMap.getKeys().toArray(new String[0]);
							if (sources.length > 0) {
								this.selectedInput = sources[0];
								DeviceInfo device = deviceMap.getDevice(this.selectedInput);
								DeviceScanner registry = tempData.getPrimaryZone();
								if (registry == null) {
									if (bdpDescription != null) {
										device = bdpDescription;
									}
								} else {
									device = registry.findServer(device.getUdn());
								}
								// A found device gets a BdPlayerManager that reconnects and loads
								// its supported list, with this activity registered as its
								// LifecycleListener; the controller is pointed at the device and
								// the Input popup redrawn.
								if (device != null) {
									playerHelper = new BdPlayerManager(device);
									playerHelper.reconnect();
									BdPlayerManager.setListener((LifecycleListener) this);
									BdPlayerManager.loadSupportedList();
									avrController.setDevice(device);
									InputPopupFragment inputFragment = (InputPopupFragment) fragmentManager.findFragmentByTag("Input");
									if (inputFragment != null) {
										inputFragment.refreshAll();
									}
								}
							}
						} else if (AppSettings.getInputNames() != null) {
							for (int i = 0; i < AppSettings.getInputNames().size(); i++) {
								String input = (String) AppSettings.getInputNames().get(i);
								boolean linked = false;
								if (tempData != null && input != null) {
									DeviceScanner registry = tempData.getPrimaryZone();
									DeviceInfo device;
									if (registry != null) {
										device = registry.findRenderer(AppSettings.getInputDeviceName(input));
									} else {
										device = bdpDescription;
									}
									if (device != null) {
										deviceMap = new DeviceMap();
										deviceMap.addDevice(input, device);
										playerHelper = new BdPlayerManager(device);
										bdpDescription = device;
										playerHelper.reconnect();
										BdPlayerManager.setListener((LifecycleListener) this);
										avrController.setDevice(device);
										InputPopupFragment inputFragment = (InputPopupFragment) fragmentManager.findFragmentByTag("Input");
										if (inputFragment != null) {
											inputFragment.refreshAll();
										}
										linked = true;
									}
								}
								if (linked) {
									this.selectedInput = input;
									if (playerHelper != null) {
										BdPlayerManager.loadSupportedList();
									}
									break;
								}
							}
						}
					}

					// The Input popup is told about the change, then onSurroundChanged redraws the
					// input name and background.
					dspFragment = (InputPopupFragment) this.fragmentManager
							.findFragmentByTag("Input");
					if (dspFragment != null) {
						dspFragment.onSettingChanged(value, code);
					}
					
					onSurroundChanged(AppSettings.getCurrentZone());
				}
				
				break;
			case 2:
				dspFragment = (InputPopupFragment) this.fragmentManager
						.findFragmentByTag("Scene");
				if (dspFragment != null) {
					dspFragment.onSettingChanged(value, code);
				}
				
				break;
			case 3:
				dspFragment = (InputPopupFragment) this.fragmentManager
						.findFragmentByTag("Dsp");
				if (dspFragment != null) {
					dspFragment.onSettingChanged(value, code);
				}
				
				break;
			// The zone list refreshes only when option 12 is supported.
			case 4:
				if (AppSettings.isOptionSupported(12)) {
					ZoneListFragment f = (ZoneListFragment) this.fragmentManager
							.findFragmentByTag("Zone");
					if (f != null) {
						f.refreshZones();
					}
				}
				
				break;
			default:
				break;
			}
		} else {
			// Code 6 goes only to the now-playing fragment of the current input's group: content
			// codes to PlayContent, tuner codes to PlayTuner.
			String origin1 = AppSettings.getDisplayName();
			if (origin1 == null) {return;}

			switch (DisplayLookup.getInputCode(origin1)) {
			case 0:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 16:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			{
				PlayContentFragment2 playContentFragment = (PlayContentFragment2) fragmentManager.findFragmentByTag("PlayContent");
				if (playContentFragment != null)
				{
					playContentFragment.onSettingChanged(value, code);
				}	
				break;
			}
			case 1:
			case 2:
			case 3:
			case 4:
			case 17:
			{
				TunerFragment playTunerFragment = (TunerFragment) fragmentManager.findFragmentByTag("PlayTuner");
				if (playTunerFragment != null)
				{
					playTunerFragment.onSettingChanged(value, code);
				}
				break;
			}
			default:
				break;
			}
		}

		if (AppSettings.hasOptionMenu())
		{
			OptionFragment optionFragment = (OptionFragment) this.fragmentManager
					.findFragmentByTag("Option");
			if (optionFragment != null)
			{
				optionFragment.onSettingChanged(value, code);
			}
		}
	}

	/**
	 * Browse results are ignored by this activity.
	 */
	@Override
	public final void onBrowsed(
			int previousDepth,
			int selectedIndex,
			int itemViewIndex,
			int browseType,
			String[] key,
			String[] value,
			String[] code,
			int[] classTypes,
			boolean isAutoIndex,
			int maxIndex
			)
	{
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResumeFragments()
	 */
	@Override
	protected final void onResumeFragments()
	{
		// The rotary volume overlay is removed on every resume, so it never stays open across a
		// pause.
		super.onResumeFragments();
		
		Fragment ypFragment = this.fragmentManager
				.findFragmentById(R.id.container_rotary_tablet_main);
		if (ypFragment != null)
			this.fragmentManager.beginTransaction().remove(ypFragment).commit();
		
		Fragment popupFragment = this.fragmentManager
				.findFragmentById(R.id.popup_container);
		
		// The popup is rebuilt when it is missing or when its isVisible() check fails. The panel that was
		// open is then reopened.
		if (popupFragment == null || !popupFragment.isVisible()) {
			showInputPopup();
		} 
		
		// currentPage, kept or restored from saved state, reopens the matching panel step by step;
		// page 1 leaves both closed.
		if (currentPage == 0) {
			openPopupPanel();
			return;
		}
		if( currentPage == 2 ) {
			openListPanel();
		}
	}

	@Override
	public final void onConnect()
	{
	}

	/**
	 * Shrinks the popup by one popupStep per call; markClosed true records page 1, false keeps the
	 * page when the other panel is taking over. While width remains, a pending hidePopupTask is
	 * cancelled so opening and closing cannot interleave, and showPopupTask is posted at once.
	 */
	public final void hidePopupPanel(boolean markClosed) {
		if (markClosed) {
			setCurrentPage(1);
		}
		
		ViewGroup.LayoutParams params = popupContainer
				.getLayoutParams();
		// The step starts from the measured width, so it continues wherever a drag left off; 920
		// px with 92 px steps reaches 0 on the tenth call.
		params.width = (popupContainer.getWidth() - popupStep);
		if (params.width > 0) {
			popupContainer.setLayoutParams(params);
			getHandler().removeCallbacks(hidePopupTask);
			getHandler().postDelayed(showPopupTask, 0L);
		} else {
			params.width = 0;
			popupContainer.setLayoutParams(params);
		}
		// The center's left padding follows the popup while its right padding, owned by the list,
		// is kept.
		centerLayout.setPadding(params.width,
				0,
				centerLayout.getPaddingRight(), 0);
	}

	@Override
	public final void onSortCapsLoaded(int sortType)
	{
	}

	/**
	 * Mirror of hidePopupPanel for the list: shrinks by listStep, cancels a pending hideListTask,
	 * posts showListTask, and keeps the center's left padding while the right padding follows the
	 * list.
	 */
	public final void hideListPanel(boolean markClosed) {
		if (markClosed)
			setCurrentPage(1);
		ViewGroup.LayoutParams params = this.listContainer
				.getLayoutParams();
		params.width = (this.listContainer.getWidth() - this.listStep);
		if (params.width > 0) {
			this.listContainer.setLayoutParams(params);
			getHandler().removeCallbacks(this.hideListTask);
			getHandler().postDelayed(this.showListTask, 0L);
		} else {
			params.width = 0;
			this.listContainer.setLayoutParams(params);
		}
		this.centerLayout
				.setPadding(this.centerLayout.getPaddingLeft(),
						0,
						params.width, 0);
	}

	/**
	 * Artwork arrivals matter only to the Ymap list browser, found by tag.
	 */
	@Override
	public final void onArtworkLoaded(int itemIndex)
	{
		ListBrowseFragment2 listBrowseFragment2 = (ListBrowseFragment2) this.fragmentManager
				.findFragmentByTag("Ymap");
		if (listBrowseFragment2 != null)
			listBrowseFragment2.onArtworkLoaded(itemIndex);
	}

	/**
	 * With an input linked to a player, the supported list from BdPlayerManager is attached under
	 * that input in the name map and the Input popup redrawn; a null list adds nothing.
	 */
	@Override
	public final void onDisconnect()
	{
		if (this.selectedInput != null && this.remoteSelector != null && this.playerHelper != null)
		{
			ArrayList list = BdPlayerManager.getSupportedList();
			if (list != null) {
				this.remoteSelector.addSubItems(this.selectedInput, list);
			}
			InputPopupFragment inputPopupFragment = (InputPopupFragment) this.fragmentManager
					.findFragmentByTag("Input");
			if (inputPopupFragment != null)
				inputPopupFragment.refreshAll();
		}
	}

	/**
	 * Redraws zone-related parts for zone zoneNum: the zone name, where a user-edited title for
	 * the zone index wins, the menu tabs, volume controls and zone list, and may show a one-time
	 * promotional dialog.
	 */
	@Override
	public final void onInputChanged(int zoneNum)
	{
		String inputDisplayName = AppSettings.getZoneName();
		String deviceUdn = AppSettings.getCurrentDevice()
				.getUdn();
		String zoneStr = String.valueOf(AppSettings.getCurrentZone());
		int visibility = View.VISIBLE;
		
		String bundledInputName = AppPrefs
				.getEditTitle(this,
						deviceUdn,
						0,
						zoneStr);
		if (bundledInputName != null)
		{
			inputDisplayName = bundledInputName;
		}
		if (AppSettings.getZoneList().size() > 1) {
			zoneNameText.setText(inputDisplayName);
		} else {
			zoneNameText.setText("");
		}
		
		Fragment avrRemoteFragment = this.fragmentManager.findFragmentByTag("AVRremote");
		// The AVRremote fragment is dropped only when the zone number actually changes; the new
		// number is then remembered.
		if ((avrRemoteFragment != null) && (this.zoneNum != zoneNum))
		{
			this.fragmentManager.beginTransaction().remove(avrRemoteFragment).commit();
		}
		this.zoneNum = zoneNum;
		
		if (AppSettings.getZoneList().size() > 1) {
			zoneLayout.setVisibility(View.VISIBLE);
			this.zoneButton.setVisibility(View.VISIBLE);
			this.zoneLabel.setVisibility(View.VISIBLE);
		} else {
			this.zoneLayout.setVisibility(View.GONE);
			this.zoneButton.setVisibility(View.GONE);
			this.zoneLabel.setVisibility(View.GONE);
		}

		// partyMode is updated here, so onSleepChanged(3) compares against this value on the next
		// party change.
		partyMode = AppSettings.isPartyGuest(AppSettings.getCurrentZone());
		if (AppSettings.isInputSupported() && !AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			inputButton.setVisibility(View.VISIBLE);
			this.inputLabel.setVisibility(View.VISIBLE);
		} else {
			inputButton.setVisibility(View.GONE);
			this.inputLabel.setVisibility(View.GONE);
		}

		if (AppSettings.isDspSupported() && !AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			dspButton.setVisibility(View.VISIBLE);
			this.dspLabel.setVisibility(View.VISIBLE);
		} else {
			dspButton.setVisibility(View.GONE);
			this.dspLabel.setVisibility(View.GONE);
		}

		if (AppSettings.isSceneSupported() && !AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			sceneButton.setVisibility(View.VISIBLE);
			this.sceneLabel.setVisibility(View.VISIBLE);
		} else {
			sceneButton.setVisibility(View.GONE);
			this.sceneLabel.setVisibility(View.GONE);
		}

		if (AppSettings.hasOptionMenu() && !AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			optionButton.setVisibility(View.VISIBLE);
			this.optionLabel.setVisibility(View.VISIBLE);
		} else {
			optionButton.setVisibility(View.GONE);
			this.optionLabel.setVisibility(View.GONE);
		}
		
		if (volumeController != null) {
			volumeController.refresh();
			volumeController.refreshZone();
		}

		ZoneListFragment zoneListFragment =
				(ZoneListFragment) getSupportFragmentManager()
				.findFragmentByTag("Zone");
		if (zoneListFragment != null)
		{
			zoneListFragment.onInputChanged(zoneNum);
		}

		// When volume control is off the volume opener becomes INVISIBLE, so the layout keeps its
		// place.
		if (AppSettings.isVolumeControlEnabled()) {
			this.openVolumeLayout.setVisibility(visibility);
		} else {
			visibility = View.INVISIBLE;
			this.openVolumeLayout.setVisibility(visibility);
		}

		RotaryVolumeFragment rotaryVolumeFragment = (RotaryVolumeFragment) this.fragmentManager
				.findFragmentById(R.id.container_rotary_tablet_main);
		if (rotaryVolumeFragment != null)
			rotaryVolumeFragment.updateVisibility();
		
		// The image dialog needs a controller, generation 8 or later, API 16 or later, no dialog
		// already showing and no stored shown flag; the flag is written right after show, so later
		// calls skip it.
		if ((avrController != null)
				&& (AppSettings.getYncGeneration() >= 8)
				&& (Build.VERSION.SDK_INT >= 16)
				&& ((this.adDialog == null)
						|| (!this.adDialog.isShowing()))
				&& (!AppPrefs.isMusiccastAdShown(this)))
		{
			AlertDialog.Builder dialogBuilder =
					new AlertDialog.Builder(this);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
									-1, -1
									));
			imageView.setScaleType(
					ImageView.ScaleType.FIT_CENTER
					);
			imageView.setImageResource(
					R.drawable.img_musiccast_ad
					);
			imageView.setBackgroundColor(Color.LTGRAY);
			
			dialogBuilder.setView(imageView);
			dialogBuilder.setPositiveButton(
					"MusicCast website",
					new MainOpenUrlListener(this)
					);
			
			this.adDialog = dialogBuilder.create();
			
			this.adDialog.setCanceledOnTouchOutside(true);
			this.adDialog.requestWindowFeature(1);
			this.adDialog.show();
			
			AppPrefs.setMusiccastAdShown(this);
		}
		
		// The presenter, present only for devices with network service, is given the new zone
		// number.
		if (this.presenter != null)
		{
			this.presenter
			.setZoneNum(zoneNum);
		}
	}

	/**
	 * Only the player remote fragment handles errors.
	 */
	@Override
	public final void onError()
	{
		BdRemoteFragment f = (BdRemoteFragment) getSupportFragmentManager()
				.findFragmentByTag("BDPlayer");
		if (f != null)
			f.onError();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// The key handler set in onResume gets each key first; only a true result consumes it,
		// anything else goes to the normal dispatch.
		if ( keyHandler != null ) {
			boolean value = keyHandler.handleKeyEvent(keyEvent);

			if ( value != true )
				return super.dispatchKeyEvent(keyEvent);

			return value;
		}
		return super.dispatchKeyEvent(keyEvent);
	}

	/**
	 * The DSP adjust page lives inside the DSP popup, so it is looked up through that popup's
	 * FragmentManager and refreshed only when both exist.
	 */
	@Override
	public final void onDspParameterChanged()
	{
		InputPopupFragment inputPopupFragment = null;
		DspEditFragment dspEditFragment = null;
		
		inputPopupFragment = (InputPopupFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
		if (inputPopupFragment != null) {
			dspEditFragment = (DspEditFragment) inputPopupFragment
					.getFragmentManager().findFragmentByTag("DSPAdjust");
			if (dspEditFragment != null) {
				dspEditFragment.refreshDspPage();
			}
		}
	}

	/**
	 * The branch follows AppSettings.isPowerOn rather than the zone argument: on hides the standby
	 * mask and restores controls, off dims the screen and closes power-dependent panels. Both
	 * paths then forward the zone to the content and zone fragments and set the rotary and drawer
	 * to the power state.
	 */
	@Override
	public final void onMuteChanged (int zone)
	{
		if (AppSettings.isPowerOn()) {
			maskButton.setVisibility(View.GONE);
			maskBottomView.setVisibility(View.GONE);
			powerButton.setImageResource(R.drawable.btn_power_on);
			inputButton.setClickable(true);
			dspButton.setClickable(true);
			optionButton.setClickable(true);
			zoneNameText.setTextColor(Color.LTGRAY);
			dspIcon.setAlpha(255);
			inputIcon.setAlpha(255);
			inputNameText.setTextColor(Color.WHITE);
			
			dspNameText.setTextColor(Color.WHITE);
		}
		else 
		{
			maskButton.setVisibility(View.VISIBLE);
			// Standby look: masks at alpha 200, icons at 128, and the input tab stays clickable
			// only when inputs can be chosen in standby.
			maskButton.setAlpha(200);
			maskBottomView.setVisibility(View.VISIBLE);
			maskBottomView.setAlpha(200);
			powerButton.setImageResource(R.drawable.btn_power_off);
			dspIcon.setAlpha(128);
			inputIcon.setAlpha(128);
			
			if (AppSettings.isInputSelectableInStandby()) {
				inputButton.setClickable(true);
			} else {
				inputButton.setClickable(false);
			}
			dspButton.setClickable(false);
			optionButton.setClickable(false);
			zoneNameText.setTextColor(Color.DKGRAY);
			inputNameText.setTextColor(Color.DKGRAY);
			dspNameText.setTextColor(Color.DKGRAY);

			// Clearing yncSyncDone makes the next openListFragment send the input check again.
			this.yncSyncDone = false;
			// close the list fragment.
			Fragment fragment = this.fragmentManager.findFragmentById(R.id.list_container);
			if (fragment != null && fragment.isAdded())
			{
				this.fragmentManager.beginTransaction().remove(fragment).commit();
			}

			// If the popup is also open, the list closes without recording page 1; otherwise page
			// 1 is recorded.
			if ( this.listContainer.getWidth() > 0 )
			{
				if ( this.popupContainer.getWidth() > 0 )
					this.hideListPanel(false);
				else
					this.hideListPanel(true);
			}

			// close the edit fragment
			Fragment inputEdit = this.fragmentManager.findFragmentByTag("InputEdit");
			if (inputEdit != null)
			{
				this.fragmentManager.beginTransaction()
						.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit)
						.remove(inputEdit).commit();
			}

			// Close the DSP, Input or Option popup.
			boolean closePopup;
			// DSP and Option popups, and the Input popup when it cannot be used in standby, close
			// if the panel is open; Zone and Scene popups stay.
			fragment = this.fragmentManager.findFragmentById(R.id.popup_container);
			if (fragment != null && fragment.isAdded()
					&& (fragment.getTag().equals("Dsp")
							|| fragment.getTag().equals("Input") && !AppSettings.isInputSelectableInStandby())) {
				closePopup = this.popupContainer.getWidth() > 0;
			} else {
				closePopup = fragment != null && fragment.isAdded() && fragment.getTag().equals("Option")
						&& this.popupContainer.getWidth() > 0;
			}

			if (closePopup) {
				this.hidePopupPanel(true);
			}
		}

		// These forwards run for both power states.
		FragmentManager manager = this.fragmentManager;
		PlayContentFragment2 playContentFragment =
				(PlayContentFragment2) manager.findFragmentByTag("PlayContent");
		if (playContentFragment != null)
		{
			playContentFragment.onMuteChanged(zone);
		}
		
		ZoneListFragment zoneListFragment = 
				(ZoneListFragment) manager.findFragmentByTag("Zone");
		if (zoneListFragment != null)
		{
			zoneListFragment.onMuteChanged(zone);
		}

		RotaryVolumeFragment rotaryVolumeFragment = (RotaryVolumeFragment) this.fragmentManager
				.findFragmentById(R.id.container_rotary_tablet_main);
		if (rotaryVolumeFragment != null)
			rotaryVolumeFragment.setActive(AppSettings.isPowerOn());
		
		FragmentDrawer fragmentDrawer = (FragmentDrawer) this.fragmentManager
				.findFragmentById(R.id.fragmentdrawer_main);
		if (fragmentDrawer != null)
			fragmentDrawer.setDrawerVisible(AppSettings.isPowerOn());
	}

	@Override
	public final void onDspListChanged()
	{
		InputPopupFragment inputPopupFragment =
				(InputPopupFragment) this.getSupportFragmentManager()
				.findFragmentByTag("Dsp");
		if (inputPopupFragment != null)
			inputPopupFragment.refreshAll();
	}

	/**
	 * The volume view and the zone list update only when a volume controller exists; the rotary
	 * overlay and drawer resync either way.
	 */
	@Override
	public final void onVolumeChanged(int zone)
	{
		if (volumeController != null)
		{
			this.volumeController.updateVolume();
			
			ZoneListFragment zoneListFragment = 
					(ZoneListFragment) this.fragmentManager.findFragmentByTag("Zone");
			if (zoneListFragment != null)
			{
				zoneListFragment.onVolumeChanged(zone);
			}
		}

		RotaryVolumeFragment rotaryVolumeFragment = (RotaryVolumeFragment) this.fragmentManager
				.findFragmentById(R.id.container_rotary_tablet_main);
		if (rotaryVolumeFragment != null)
			rotaryVolumeFragment.syncVolume();
		
		FragmentDrawer fragmentDrawer = (FragmentDrawer) this.fragmentManager
				.findFragmentById(R.id.fragmentdrawer_main);
		if (fragmentDrawer != null)
			fragmentDrawer.syncVolume();
	}

	@Override
	public final void onSoundModeChanged()
	{
		InputPopupFragment inputPopupFragment =
				(InputPopupFragment) this.getSupportFragmentManager()
				.findFragmentByTag("Dsp");
		if (inputPopupFragment != null) inputPopupFragment.refreshAll();
		
		// onZoneChanged is reused to redraw the DSP name and icon in the header.
		onZoneChanged(AppSettings.getCurrentZone());
	}

	@Override
	public final void onToneChanged(int zone)
	{
		// The mute view and the zone list update only with a volume controller; the rotary and
		// drawer reset their static state when present.
		if (volumeController != null)
		{
			this.volumeController.updateMute();
			
			ZoneListFragment zoneListFragment = 
					(ZoneListFragment) this.fragmentManager.findFragmentByTag("Zone");
			if (zoneListFragment != null)
			{
				zoneListFragment.onVolumeChanged(zone);
			}
		}
		
		if ((RotaryVolumeFragment) this.fragmentManager
				.findFragmentById(R.id.container_rotary_tablet_main) != null)
		{
			AppSettings.getToneLevel();
			RotaryVolumeFragment.resetStatic();
		}
		
		if ((FragmentDrawer) this.fragmentManager
				.findFragmentById(R.id.fragmentdrawer_main) != null)
		{
			AppSettings.getToneLevel();
			FragmentDrawer.init();
		}
	}

	@Override
	public Resources getResources() {

		// Tablet type 1 from TabletDisplayUtils triggers the density adjustment; other types get
		// the resources unchanged.
		if( TabletDisplayUtils.getTabletType(getApplicationContext()) == 1 ){
			// This passes super.getResources() so that applying the density does not re-enter this
			// override. It runs on every resource access, including each density lookup in the
			// panel code.
			TabletDisplayUtils.applyTabletDensity(this, super.getResources());
		}

		return super.getResources();
	}

	/**
	 * Opens the list fragment after a refresh, starts the local media server once when the service
	 * is bound, and on generation 5 receivers requests an input check and a playback poll.
	 */
	@Override
	public final void onRefresh()
	{
		// AppSettings calls this from its connection check's thread; the panel steps (hideListTask
		// runs openListPanel) belong to the UI thread.
		runOnUiThread(this.hideListTask);
		openListFragment();
		
		if ((this.mediaServiceStarted == false)
				&& (this.mediaHttpService != null))
		{
			// The pending intent given to the server relaunches DeviceSelectParent as a launcher
			// entry; FLAG_UPDATE_CURRENT replaces the extras of an existing one.
			Intent launchIntent = new Intent(this, DeviceSelectParent.class);

			launchIntent.setAction("android.intent.action.MAIN");
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			launchIntent.setFlags(270532608);
			PendingIntent pendingIntent = PendingIntent
					.getActivity(this,
							0,
							launchIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				if (!this.mediaHttpService.isConnected())
				{
					// The generation is read from avr_info.dat, written in onResume, defaulting to
					// 0.
					int yncGeneration = getSharedPreferences(
									"avr_info.dat",
									0).getInt(
							"YncGeneration",
							0
							);

					// Format value by generation: 5 or 6 give 35, 7 gives 39, any other, including
					// the default 0, gives 127.
					int supportedFormats = yncGeneration != 5 && yncGeneration != 6
							? (yncGeneration == 7 ? 39 : 127) : 35;

					// A false return leaves mediaServiceStarted false and skips the steps below,
					// so the next onRefresh tries again; an already connected server counts as
					// started.
					if (!this.mediaHttpService
							.startServer(
									this.currentDevice.getHost(),
									this.currentDevice.getAvTransportControlUrl(),
									pendingIntent,
									R.drawable.statusbar_icon_2,
									R.string.app_name,
									R.string.text_android_browse_unable_to_play,
									R.string.text_warning_connect_device,
									supportedFormats,
									AppInfo.getUserAgent(this)
							))
					{
						return;
					}
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				return;
			}
			this.mediaServiceStarted = true;
		}

		// Generation 5 receivers outside demo mode at phase 2 get an input check and a playback
		// poll on each refresh.
		if ( AppSettings.isDemoMode() == false &&  AppSettings.getPhase() == 2
				&& this.mediaHttpService != null
				&& AppSettings.getYncGeneration() == 5
				) {

			AppSettings.sendInputCheck();
			AppSettings.pollPlaybackInfo();
		}
		stopMediaHttpIfIdle();

	}

	/**
	 * Updates the header input icon and name and rebuilds the background fragment when the input
	 * or playback mode changed; lastInputName holds the last input handled to avoid redundant
	 * rebuilds.
	 */
	@Override
	public final void onSurroundChanged(int zone)
	{
		if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			// Party guests show a blank name; caching the party title in lastInputName makes
			// repeated calls return early and makes any later input differ from it.
			if (getString(R.string.text_option_party_title).toString().equals(lastInputName)) {
				return;
			}
			
			lastInputName = getString(R.string.text_option_party_title).toString();
			inputNameText.setText(" ");
			inputIcon.setImageResource(R.color.black);

		} else {
			String currentInputName = AppSettings.getCurrentInput();
			// Nothing is drawn until AppSettings reports the input status ready.
			if (currentInputName == null || !AppSettings.isInputStatusReady()) {return;}

			InputPopupFragment inputPopupFragment = (InputPopupFragment) getSupportFragmentManager()
					.findFragmentByTag("Input");
			if (inputPopupFragment != null) {
				inputPopupFragment.onSurroundChanged(zone);
			}

			int currentInputCode = DisplayLookup.getInputCode(AppSettings.getDisplayName());
			// Code 9 with playMode 1 shows this device's model and sets androidPlaying; an
			// OutOfMemoryError while loading the icon keeps the old icon.
			if ((currentInputCode == 9) && (this.playMode == 1)) {

				this.androidPlaying = true;
				try {
					this.inputIcon.setImageResource(AppSettings.getAndroidInputIcon());
				} catch (OutOfMemoryError oom) {
					;
				}

				inputNameText.setText(Build.MODEL);
			} else	if (!currentInputName.equals("AirPlay")) {

				// Returning to code 9 with playMode 0 after local playback stops the connected
				// media server, clears the local-playback flags and reconnects the controller.
				if ((currentInputCode == 9) && (this.playMode == 0)
						&& (this.androidPlaying)
						&& (this.mediaHttpService != null)) {

					try {
						if (this.mediaHttpService.isConnected()) {
							this.mediaHttpService.stop();
							this.mediaHttpService.stopServer();
							this.playMode = 0;
							this.androidPlaying = false;
							this.mediaServiceStarted = false;
							this.avrController.connect();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				try {
					this.inputIcon
							.setImageResource(AppSettings.getInputIcon(
									currentInputName));
				} catch (OutOfMemoryError e) {
					;
				}
				
				// Two inputs show their literal names instead of the composed label; the empty
				// now-playing view, if shown, gets the composed label either way.
				String inputDisplayName = getInputDisplayName(currentInputName);
				if (currentInputName.equals("radiko.jp")) {
					inputNameText.setText("radiko.jp");
				} else if (!currentInputName.equals("Qobuz")) {
					inputNameText.setText(inputDisplayName);
				} else {
					inputNameText.setText("Qobuz");
				}

				NoNowPlayingFragment noNowPlayingFragment = (NoNowPlayingFragment) fragmentManager
						.findFragmentByTag("NoNowPlaying");
				if (noNowPlayingFragment != null) {
					noNowPlayingFragment.setInputText(inputDisplayName);
					noNowPlayingFragment.updateNowPlaying();
				}
			} else {
				// The input excluded above gets a black icon and its literal name.
				inputIcon.setImageResource(R.color.black);
				inputNameText.setText("AirPlay");
			}

			// Same input as last time: the background is rebuilt only when the local-playback
			// fragment disagrees with playMode, present in mode 0 or missing in mode 1 with code
			// 9.
			if (currentInputName.equals(lastInputName)) {
				
				Fragment browseAndroidFragment = this.fragmentManager
						.findFragmentByTag("PlayAndroid");
				
				if ((this.playMode == 0) && ( browseAndroidFragment != null )) {
					commitBackgroundFragment();
					return;
				}
				if( (this.playMode == 1)
						&& (currentInputCode == 9)
						&& ( browseAndroidFragment == null )
						) {
					commitBackgroundFragment();
				}
				
				return;

			}
			// A new input is remembered and falls through to rebuild the background.
			lastInputName = currentInputName;
		}

		commitBackgroundFragment();
	}

	/**
	 * Opens the list browser fragment matching the current input and mode:
	 * the local browser, the Ymap or server list browser, a network service browser,
	 * or the Ync list.
	 */
	public final void openListFragment()
	{
		// Nothing opens unless the list button is visible with power on, or demo mode shows local
		// playback. Then the first matching case wins: local browser, Ymap or server list when the
		// zone flag is set, a network service via the presenter, or else the Ync list.
		Fragment playAndroidFragment = this.fragmentManager.findFragmentByTag("PlayAndroid");
		
		if (((this.playContentListButton.getVisibility() == View.VISIBLE)
				&& (AppSettings.isPowerOn()))
				|| ((AppSettings.isDemoMode() == true)
						&& (playAndroidFragment !=null)
						))
		{
			
			if ((this.playMode == 1)
					&& (playAndroidFragment != null))
			{
				this.fragmentManager.beginTransaction()
				.replace(R.id.list_container, new BrowseAndroidFragment(), "LocalBrowse").commit();
				return;
			}

			if (AppSettings.isZoneFlag()) {
				
				FragmentTransaction localaq = this.fragmentManager.beginTransaction();
				
				// Extras on TempData choose the Ymap browser over the server list.
				if ( ((TempData) getApplication()).getExtras() != null ) {

					localaq.replace(R.id.list_container,
							new ListBrowseFragment2(), "Ymap")
							.commit();
					return;
				}

				localaq.replace(R.id.list_container,
						new ListBrowseFragment(), "ServerList")
						.commit();
				return;
			}

			int curInputCode = DisplayLookup.getInputCode(AppSettings.getDisplayName());

			// For devices with network service, the presenter handles streaming-service inputs
			// itself and no list fragment is added.
			if (this.currentDevice.hasNetworkService() && presenter.isStreamingService(curInputCode)) {

				this.presenter.selectService(curInputCode);
				return;
			}

			// The input check is sent once per power-on, since onMuteChanged clears yncSyncDone in
			// standby.
			if ( this.yncSyncDone == false ) {

				AppSettings.sendInputCheck();
				this.yncSyncDone = true;
			}

			this.fragmentManager.beginTransaction().replace(R.id.list_container,
					new YncFragment(), "Ync").commit();
		}
	}

	/**
	 * Redraws the DSP area of the header: party mode shows the party title with the zone icon, an
	 * enabled decoder shows only the surround image, otherwise the sound program's name and icon;
	 * an open DSP popup is then refreshed.
	 */
	@Override
	public final void onZoneChanged(int zoneNum)
	{
		if (AppSettings.isPartyGuest(AppSettings.getCurrentZone()) || AppSettings.isPartyHost(AppSettings.getCurrentZone())) {
			dspNameText.setVisibility(View.VISIBLE);
			dspSurroundImage.setVisibility(View.GONE);
			dspIcon.setVisibility(View.VISIBLE);
			dspIcon.setImageResource(R.drawable.ic_zone_zone);
			dspNameText.setText(R.string.text_option_party_title);

		} else if (AppSettings.isDecoderEnabled())
		{
			dspIcon.setVisibility(View.GONE);
			dspNameText.setVisibility(View.GONE);
			dspSurroundImage.setVisibility(View.VISIBLE);
			
		}
		else
		{
			dspNameText.setVisibility(View.VISIBLE);
			dspSurroundImage.setVisibility(View.GONE);

			// Without DSP support the icon is hidden, the name cleared, and the DSP popup is not
			// refreshed.
			if (!AppSettings.isDspSupported()) {
				dspIcon.setVisibility(View.INVISIBLE);
				dspNameText.setText("");
				return;
			}

			String dspProgram = AppSettings.getSoundProgram();
			// Editable programs request their parameters while DSP status is not yet ready.
			if (AppSettings.isEditableProgram(dspProgram)
					&& (!AppSettings.isDspStatusReady())) {
				AppSettings.requestDspParameters(dspProgram);
			}

			// Name order: user-edited title, else the program; a localized string replaces it, and
			// AppSettings' display name overrides both, so an edited title is still replaced when
			// the receiver supplies a display name. Line breaks are removed.
			String displayDspName = AppPrefs
					.getEditTitle(this, AppSettings.getCurrentDevice()
							.getUdn(), 0, dspProgram);

			if (displayDspName == null)
				displayDspName = dspProgram;
			int res0 = DisplayLookup.getTextResource(displayDspName);
			if (res0 != 0)
				displayDspName = getString(res0);
			if (AppSettings.getDspDisplayName(dspProgram) != null)
				displayDspName = AppSettings.getDspDisplayName(dspProgram);
			displayDspName = displayDspName.replace("\n", "");
			dspNameText.setText(displayDspName);

			dspIcon.setVisibility(View.VISIBLE);
			
			dspIcon.setImageResource(AppSettings.getDspIcon(dspProgram));
		}
		
		InputPopupFragment inputFragment = (InputPopupFragment) this
				.getSupportFragmentManager().findFragmentByTag("Dsp");
		
		if (inputFragment != null) {
			inputFragment.onZoneChanged(zoneNum);
			inputFragment.refreshAll();
		}
	}

	/**
	 * Puts tuner options in the list container only when the RDS button is visible and power is
	 * on.
	 */
	public final void showTunerOption() {
		if( tunerRdsButton.getVisibility() == View.VISIBLE ) {
			if (AppSettings.isPowerOn())
			{
				Fragment option = new TunerOptionFragment();
				this.fragmentManager.beginTransaction()
				.replace(R.id.list_container, option, "TunerOption").commit();	
			}
		}
	}

	@Override
	public final void onPowerChanged(int code)
	{
		PlayContentFragment2 playContentFragment =
				(PlayContentFragment2) this
				.fragmentManager.findFragmentByTag("PlayContent");
		if (playContentFragment != null)
			playContentFragment.onPowerChanged(code);
	}

	/**
	 * Removes the tuner options and closes the list panel, recording page 1 only when the popup is
	 * not also open.
	 */
	public final void hideTunerOption() {
		Fragment tunerOptionFragment = this.fragmentManager.findFragmentByTag("TunerOption");
		if ((tunerOptionFragment != null) && (tunerOptionFragment.isAdded())) {

			this.fragmentManager.beginTransaction().remove(tunerOptionFragment).commit();

			if (this.listContainer.getWidth() > 0) {

				if (this.popupContainer.getWidth() > 0) {
					this.hideListPanel(false);
				} else {
					this.hideListPanel(true);
				}

			}

		}

	}

	@Override
	public final void onSourceChanged(int code)
	{
		TunerFragment playTunerFragment =
				(TunerFragment) this
				.fragmentManager.findFragmentByTag("PlayTuner");
		if (playTunerFragment != null)
			playTunerFragment.onSourceChanged(code);
	}

	/**
	 * Same closing rule as hideTunerOption, for whatever fragment fills the list container.
	 */
	public final void hideListFragment() {
		Fragment listFragment = this.fragmentManager
				.findFragmentById(R.id.list_container);
		if ( (listFragment != null) && (listFragment.isAdded()) ) {

			this.fragmentManager.beginTransaction().remove(listFragment).commit();

			if (this.listContainer.getWidth() > 0)
			{
				if (this.popupContainer.getWidth() > 0)
					hideListPanel(false);		
				else hideListPanel(true);

			}

		}
	}

	/**
	 * Acts on a code: 0 powers off after a network standby check, 1 starts local playback or
	 * warns, 3 reconciles party mode, 4 goes to standby and closes the connection, 50 goes to the
	 * zone popup; other codes do nothing.
	 */
	@Override
	public final void onSleepChanged(int code)
	{
		switch (code) {
		case 0:
			// Unless network standby is 1, a NetworkStandbyDialog is created; if its setting is
			// not enabled the dialog is shown and power is left as is.
			if (AppSettings.getNetworkStandby() != 1) {
				NetworkStandbyDialog standbyDialog = new NetworkStandbyDialog(
						this, this.avrController);
				if (!standbyDialog.isNetworkStandbyEnabled()) {
					standbyDialog.show();
					return;
				}
				if (AppSettings.isPowerOn()) {
					AppSettings.togglePower();
				}
				return;
			}
			if (AppSettings.isPowerOn()) {
				AppSettings.togglePower();
			}
			break;
		case 1:
			// With an Android button push casting starts directly; otherwise the warning dialog is
			// shown, at most one at a time.
			if (AppSettings.hasAndroidButton()) {
				this.playMode = 1;
				this.avrController.startPushCast();
				return;
			}
			if (!this.dialogShown) {
				AlertDialog.Builder builder = 
						new AlertDialog.Builder(this);

				builder.setTitle(R.string.text_dmc_control_title);
				builder.setMessage(R.string.text_dmc_control_warning);
				builder.setPositiveButton(R.string.text_ok,
						new MainDialogOkListener(this));
				builder.setNegativeButton(R.string.text_cancel,
						new MainDialogCancelListener(this));

				this.dialogShown = true;

				builder.create().show();
			}
			return;
		case 3:
			// Party guests lose the input, DSP, scene and option tabs; other zones regain those
			// their receiver supports.
			if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
				if ( AppSettings.isInputSupported() ) {
					inputButton.setVisibility(View.GONE);
					inputLabel.setVisibility(View.GONE);
				}

				if( AppSettings.isDspSupported() ) {
					dspButton.setVisibility(View.GONE);
					dspLabel.setVisibility(View.GONE);
				}

				if( AppSettings.isSceneSupported() ){
					sceneButton.setVisibility(View.GONE);
					sceneLabel.setVisibility(View.GONE);
				}

				if( AppSettings.hasOptionMenu() ){
					optionButton.setVisibility(View.GONE);
					optionLabel.setVisibility(View.GONE);
				}

			} else {
				if(AppSettings.isInputSupported()){
					inputButton.setVisibility(View.VISIBLE);
					inputLabel.setVisibility(View.VISIBLE);
				}

				if( AppSettings.isDspSupported() ){
					dspButton.setVisibility(View.VISIBLE);
					dspLabel.setVisibility(View.VISIBLE);
				}

				if( AppSettings.isSceneSupported() ){
					sceneButton.setVisibility(View.VISIBLE);
					sceneLabel.setVisibility(View.VISIBLE);
				}

				if( AppSettings.hasOptionMenu() ){
					optionButton.setVisibility(View.VISIBLE);
					optionLabel.setVisibility(View.VISIBLE);
				}
			}

			// A host-state change in either direction redraws the DSP area once.
			if ((this.partyModeAlt) && (!AppSettings.isPartyHost(AppSettings.getCurrentZone()))) {
				this.partyModeAlt = false;
				onZoneChanged(AppSettings.getCurrentZone());
			} else if ((!this.partyModeAlt) && (AppSettings.isPartyHost(AppSettings.getCurrentZone()))){
				this.partyModeAlt = true;
				onZoneChanged(AppSettings.getCurrentZone());
			}

			// Leaving guest mode redraws the input, DSP area and input list; entering it first
			// closes any open popup other than Zone.
			if ((this.partyMode) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
			{
				this.partyMode = false;
				onSurroundChanged(AppSettings.getCurrentZone());
				onZoneChanged(AppSettings.getCurrentZone());
				onSettingChanged(AppSettings.getCurrentZone(), 1);
				return;
			}
			if ((!this.partyMode)
					&& (AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
			{
				
				Fragment popupFragment = this.fragmentManager
						.findFragmentById(R.id.popup_container);
				
				if ((popupFragment != null)
						&& (!popupFragment.getTag().equals("Zone"))
						&& (this.popupContainer.getWidth() > 0))
				{
					hidePopupPanel(true);
				}
				
				this.partyMode = true;
				onSurroundChanged(AppSettings.getCurrentZone());
				onZoneChanged(AppSettings.getCurrentZone());
				onSettingChanged(AppSettings.getCurrentZone(), 1);
				return;
			}
			break;
		case 4:
			// Code 4 requests standby before checking the setting; if it is not enabled the dialog
			// is shown and the connection kept.
			if (AppSettings.getNetworkStandby() != 1) {
				NetworkStandbyDialog standbyDialog = 
						new NetworkStandbyDialog(this,
								this.avrController);
				standbyDialog.requestStandby();

				if (!standbyDialog.isNetworkStandbyEnabled()) {
					standbyDialog.show();
					return;
				}
				AppSettings.stopPolling();
				AppSettings.closeConnection();
				return;
			}
			AppSettings.stopPolling();
			AppSettings.closeConnection();
			return;
		case 50:
			// Code 50 goes only to the Zone popup when it fills the popup container.
			Fragment popupFragment = this.fragmentManager
					.findFragmentById(R.id.popup_container);
			if ((popupFragment != null) && (popupFragment.getTag().equals("Zone"))) {
				ZoneListFragment zoneListFragment = 
						(ZoneListFragment) popupFragment;
				zoneListFragment.onSleepChanged(code);
				return;
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Expands the popup panel and collapses the list panel if open.
	 * Grows the popup container width towards its target width in small steps.
	 */
	public final void openPopupPanel() {
		// Grows the popup by one popupStep per call from its measured width. Below popupWidth the
		// width is applied, pending showPopupTask and hideListTask are cancelled and hidePopupTask
		// posted; with popupWidth 920 and step 92 it is fully open on the tenth call from 0, which
		// records page 0.
		ViewGroup.LayoutParams params = this.popupContainer.getLayoutParams();
		params.width = (this.popupContainer.getWidth() + this.popupStep);
		
		if ( params.width < this.popupWidth )
		{
			this.popupContainer
			.setLayoutParams(params);
			getHandler().removeCallbacks(this.showPopupTask);
			getHandler().removeCallbacks(this.hideListTask);
			getHandler().postDelayed(this.hidePopupTask, 0L);
			
			if( landscape ) {

				// Same proportion as in dragPanels: density 2 at 460 of 920 px leaves an 81 px
				// inset.
				this.backgroundContainer.setPadding(0, 0, (int)(getResources().getDisplayMetrics().density * 81.0F - getResources().getDisplayMetrics().density * 81.0F * params.width / this.popupWidth), 0);
				this.avRemoteContainer.setPadding(0, 0, (int)(getResources().getDisplayMetrics().density * 81.0F - getResources().getDisplayMetrics().density * 81.0F * params.width / this.popupWidth), 0);
			}
		} else {
			params.width = this.popupWidth;
			
			this.popupContainer.setLayoutParams(params);
			setCurrentPage(0);
			
			if( landscape ) {
				this.backgroundContainer.setPadding(0, 0, 0, 0);
				this.avRemoteContainer.setPadding(0, 0, 0, 0);
			}
		}
		
		this.centerLayout.setPadding(params.width, 0, 0, 0);
		// An open list then shrinks one step without recording page 1.
		int listWidth = this.listContainer.getWidth();
		
		if (listWidth > 0) this.hideListPanel(false);
	}

	/**
	 * Expands the list panel and collapses the popup panel if open.
	 * Grows the list container width towards its target width in small steps.
	 */
	public final void openListPanel() {
		// Mirror of openPopupPanel for the list: grows by listStep, cancels showListTask and
		// hidePopupTask, posts hideListTask, records page 2 when full, and shrinks an open popup
		// without recording page 1.
		ViewGroup.LayoutParams params = 
				this.listContainer.getLayoutParams();
		params.width = (this.listContainer.getWidth() + this.listStep);
		
		if (params.width < this.listWidth) {
			this.listContainer.setLayoutParams(params);
			getHandler().removeCallbacks(this.showListTask);
			getHandler().removeCallbacks(this.hidePopupTask);
			getHandler().postDelayed(this.hideListTask, 0L);

			if( landscape ) {
				this.backgroundContainer.setPadding(0, 0, 
						(int)(getResources().getDisplayMetrics().density * 81.0F - getResources().getDisplayMetrics().density * 81.0F * params.width / this.listWidth)
						, 0);
				this.avRemoteContainer.setPadding(0, 0, 
						(int)(getResources().getDisplayMetrics().density * 81.0F - getResources().getDisplayMetrics().density * 81.0F * params.width / this.listWidth)
						, 0);
			}

		} else {
			params.width = this.listWidth;
			this.listContainer.setLayoutParams(params);
			setCurrentPage(2);
			
			if( landscape ) {
				this.backgroundContainer.setPadding(0, 0, 0, 0);
				this.avRemoteContainer.setPadding(0, 0, 0, 0);
			}
		}
		// The right padding follows the list while the left padding, owned by the popup, is kept.
		this.centerLayout.setPadding(this.centerLayout.getPaddingLeft(), 0, params.width, 0);
		int popupWidth = this.popupContainer.getWidth();
		
		if (popupWidth > 0 ) this.hidePopupPanel(false);
	}

	public final void refreshConnection() {
		if (this.avrController != null)
		{
			// As Main.refreshStatus: the pending poll is put 2 s out before a one-off status request.
			AppSettings.restartPendingUpdate();
			this.avrController.requestStatus();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent data
			)
	{
		// Handles the image pick started by menu item 1 with request 0, only when it returns
		// RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == -1) && (requestCode == 0)) {
			try {
				// The view is cleared before the old bitmap is recycled so it never draws a
				// recycled bitmap.
				if (this.backgroundBitmap != null) {
					this.backgroundImage.setImageDrawable(null);
					this.backgroundBitmap.recycle();
					this.backgroundBitmap = null;
				}
				this.backgroundBitmap = WallpaperLoader.loadWallpaper(this,
						data.getData());
				this.backgroundImage.setImageBitmap(this.backgroundBitmap);
				this.backgroundImage.setAlpha(64);

				// The URI string is saved for initViews to reload on the next start; failures are
				// logged.
				SharedPreferences.Editor editor = getSharedPreferences(
						"background_path", Context.MODE_PRIVATE).edit();
				String path = data.getData().toString();
				editor.putString("image_background", path);
				editor.commit();

			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		
		// Dispatches the clicks of the views wired in initViews. Transport buttons go first to the
		// local-playback fragment, then to the player remote, otherwise to AppSettings when
		// controls are enabled.
		PlayContentFragment browseAndroidFragment = 
				(PlayContentFragment) this.fragmentManager
				.findFragmentByTag("PlayAndroid");
		
		BdRemoteFragment bdRemoteFragment = 
				(BdRemoteFragment) this.fragmentManager
				.findFragmentByTag("BDPlayer");

		int viewID = v.getId();
		
		Fragment listContainerFragment;
		
		switch (viewID) {
		
			case R.id.btn_bdp_ff:
			{
				// Skip buttons send fixed command codes through the static
				// BdPlayerManager.sendCommand.
				BdPlayerManager remoteController = bdRemoteFragment.remoteController;
				BdPlayerManager.sendCommand(31879);
				break;
			}

			case R.id.btn_bdp_rew:
			{
				BdPlayerManager remoteController = bdRemoteFragment.remoteController;
				BdPlayerManager.sendCommand(31878);
				return;
			}

			case R.id.btn_main_android:
			{
				// Below API 23 the storage permissions count as granted; otherwise missing ones
				// are requested and onRequestPermissionsResult starts playback when granted.
				String[] permissions = {
						"android.permission.READ_EXTERNAL_STORAGE",
						"android.permission.WRITE_EXTERNAL_STORAGE"
				};

				boolean isGranted = true;
				if(Build.VERSION.SDK_INT>=23) {
					for (int i = 0; i < 2; ++i) {
						if (checkSelfPermission(permissions[i]) != 0) isGranted = false;
					}
					if (isGranted == false) requestPermissions(permissions, 0);
				}

				if (isGranted) {
					Fragment fragment = this.fragmentManager.findFragmentByTag("PlayAndroid");
					// Push casting starts unless local playback is already shown with power on,
					// and never while AppSettings reports the Android side busy.
					if ( (this.playMode == 0 || fragment == null || !AppSettings.isPowerOn())
							&& !AppSettings.isAndroidBusy() ) {
						this.playMode = 1;
						this.avrController.startPushCast();
					}
					return;
				}

				break;
			}

			case R.id.btn_main_dsp:
				// Each tab button toggles: if its popup exists the panel closes when open or
				// reopens when closed; otherwise its index, here 2, is saved, the popup rebuilt
				// and highlighted, and the panel opened if closed.
				optionSelected = false;				
				listContainerFragment = this.fragmentManager
						.findFragmentByTag("Dsp");
				
				if (listContainerFragment != null) // the DSP popup is already shown.
				{
					if (this.popupContainer.getWidth() != 0)
					{
						hidePopupPanel(true);
						return;
					}
					openPopupPanel();
					if (!AppSettings.isDemoMode()) tracker.trackMenu("DSP");
				}
				else
				{	
					SharedPreferences.Editor editor = getPreferences(0)
							.edit();
					editor.putInt(this.lastInputKey, 2);
					editor.commit();
					showInputPopup();
					updateNaviHighlight(true);
					if (this.popupContainer
							.getWidth() == 0)
					{
						openPopupPanel();
					}
					if (!AppSettings.isDemoMode()) tracker.trackMenu("DSP");
				}
				return;

			case R.id.btn_main_input:
				optionSelected = false;				
				listContainerFragment = this.fragmentManager
						.findFragmentByTag("Input");
				
				if (listContainerFragment != null) // the Input popup is already shown.
				{
					if (this.popupContainer.getWidth() != 0)
					{
						hidePopupPanel(true);
						return;
					}
					openPopupPanel();
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Input");
				}
				else
				{	
					SharedPreferences.Editor editor = getPreferences(0)
							.edit();

					editor.putInt(lastInputKey, 1);
					editor.commit();
					showInputPopup();
					updateNaviHighlight(true);
					if (this.popupContainer
							.getWidth() == 0)
					{
						openPopupPanel();
					}
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Input");
				}
				return;
				
			case R.id.btn_main_option:
				optionSelected = true;				
				listContainerFragment = this.fragmentManager
						.findFragmentByTag("Option");

				if (listContainerFragment != null) // the Option popup is already shown.
				{
					if (this.popupContainer.getWidth() != 0)
					{
						hidePopupPanel(true);
						return;
					}
					openPopupPanel();
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Option");
				}
				else
				{	
					SharedPreferences.Editor editor = getPreferences(0)
							.edit();
					editor.putInt(lastInputKey, 4);
					editor.commit();
					showInputPopup();
					updateNaviHighlight(true);
					if (this.popupContainer
							.getWidth() == 0)
					{
						openPopupPanel();
					}
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Option");
				}
				return;

			case R.id.btn_main_power:
				
				// Case zone power.
				if ( isPowerAvailable() )
				{
					AppSettings.powerOff();
					return;
				}
				// During local playback the power button uses the controller's music-play toggle.
				if (this.androidPlaying)
				{
					this.avrController.togglePowerForMusicPlay();
					return;
				}
				AppSettings.togglePower();
				return;
				
			case R.id.btn_main_scene:
				optionSelected = false;				
				listContainerFragment = this.fragmentManager
						.findFragmentByTag("Scene");
				
				if (listContainerFragment != null) // the Scene popup is already shown.
				{
					if (this.popupContainer.getWidth() != 0)
					{
						hidePopupPanel(true);
						return;
					}
					openPopupPanel();
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Scene");
				}
				else
				{	
					SharedPreferences.Editor editor = getPreferences(0)
							.edit();
					editor.putInt(lastInputKey, 3);
					editor.commit();
					showInputPopup();
					updateNaviHighlight(true);
					if (this.popupContainer
							.getWidth() == 0)
					{
						openPopupPanel();
					}
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Scene");
				}
				return;

			case R.id.btn_main_zone:
				optionSelected = false;				
				listContainerFragment = this.fragmentManager
						.findFragmentByTag("Zone");

				if (listContainerFragment != null) // the Zone popup is already shown.
				{
					if (this.popupContainer.getWidth() != 0)
					{
						hidePopupPanel(true);
						return;
					}
					openPopupPanel();
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Zone");
				}
				else
				{	
					SharedPreferences.Editor editor = getPreferences(0)
							.edit();
					editor.putInt(lastInputKey, 0);
					editor.commit();
					showInputPopup();
					updateNaviHighlight(true);
					if (this.popupContainer
							.getWidth() == 0)
					{
						openPopupPanel();
					}
					if (!AppSettings.isDemoMode()) tracker.trackMenu("Zone");
				}
				return;

			// With no player remote and controls disabled, the click does nothing.
			case R.id.btn_playcontent_ff:

				// Android Content FastForward is being called by the button.
				if (browseAndroidFragment != null) {
					browseAndroidFragment.onClick(v);
					return;
				}
				if (bdRemoteFragment == null) {
					if (controlsEnabled) {
						AppSettings.sendFastForward();
						return;
					}
					break;
				}
				{
					BdPlayerManager BdPlayer = bdRemoteFragment.remoteController;
					BdPlayerManager.sendCommand(31930);
				}
				return;

			// The list fragment is created only when the container is empty, then the panel
			// toggles on its measured width.
			case R.id.btn_playcontent_list:
				if (this.fragmentManager.findFragmentById( R.id.list_container ) == null)
					openListFragment();
				if ( this.listContainer.getWidth() == 0 ) {
					openListPanel();
					return;
				}
				hideListPanel(true);
				return;

			case R.id.btn_playcontent_pause:
				
				if (browseAndroidFragment != null) // Android Content Pause is being called by the button.
				{
					browseAndroidFragment.onClick(v);
					return;
				}
				if (bdRemoteFragment == null)
				{
					if (controlsEnabled)
					{
						AppSettings.sendPause();
						return;
					}
					break;
				}
				{
					BdPlayerManager remoteController = bdRemoteFragment.remoteController;
					BdPlayerManager.sendCommand(31875);
				}
				return;

			case R.id.btn_playcontent_play:
				
				if (browseAndroidFragment != null) // Android Content Play is being called by the button.
				{
					browseAndroidFragment.onClick(v);
					return;
				}
				if (bdRemoteFragment == null)
				{
					if (controlsEnabled)
					{
						AppSettings.sendPlay();
						return;
					}
					break;
				}
				{
					BdPlayerManager remoteController = bdRemoteFragment.remoteController;
					BdPlayerManager.sendCommand(31874);
				}
				return;

			case R.id.btn_playcontent_rew:

				if (browseAndroidFragment != null) {
					browseAndroidFragment.onClick(v);
					return;
				}
				if (bdRemoteFragment == null) {
					if (controlsEnabled) {
						AppSettings.sendRewind();
						return;
					}
					break;
				}
				{
					BdPlayerManager BdPlayer = bdRemoteFragment.remoteController;
					BdPlayerManager.sendCommand(31929);
				}
				return;

			case R.id.btn_playcontent_stop:
				
				if (browseAndroidFragment != null)
				{
					browseAndroidFragment.onClick(v);
					return;
				}
				if (bdRemoteFragment == null)
				{
					if (controlsEnabled)
					{
						AppSettings.sendStop();
						return;
					}
					break;
				}
				{
					BdPlayerManager remoteController = bdRemoteFragment.remoteController;
					BdPlayerManager.sendCommand(31877);
				}
				return;

			// The rotary overlay toggles with slide animations; opening it is tracked outside demo
			// mode.
			case R.id.btn_tablet_main_open_volume:
				
				listContainerFragment = this.fragmentManager.findFragmentById(R.id.container_rotary_tablet_main);
				
				if (listContainerFragment != null) // the rotary volume is already shown.
				{
					this.fragmentManager.beginTransaction()
							.setCustomAnimations(R.anim.activity_to_upperside,
									R.anim.activity_to_bottomside)
							.remove(listContainerFragment).commit();
					return;
				}
				RotaryVolumeFragment rotaryFragment = new RotaryVolumeFragment();
				this.fragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.activity_to_upperside,
						R.anim.activity_to_bottomside)
				.replace(R.id.container_rotary_tablet_main,
						rotaryFragment).commit();
				if (!AppSettings.isDemoMode()) {
					this.tracker.trackMain("Volume_Tablet", "");
					return;
				}
				break;

			// Same toggle as the list button, with tuner options as the content.
			case R.id.btn_tablet_main_tuner_rds:
				if (this.fragmentManager.findFragmentById( R.id.list_container ) == null)
					showTunerOption();
				if ( this.listContainer.getWidth() == 0 ) {
					openListPanel();
					return;
				}
				hideListPanel(true);
				return;

		default:
			return;
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the view hierarchy for the new orientation, recomputing panel sizes, then
		// redraws title, volume and Android button from AppSettings.
		super.onConfigurationChanged(newConfig);

		initViews();

		titleText.setText(AppSettings.getDeviceName());
		setupVolumeControl();

		try
		{
			this.volumeController.refresh();
			this.keyHandler.setTargets(this.avrController,
					this.volumeController);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		updateAndroidButton();

		// Clearing lastInputName makes onSurroundChanged rebuild the background; the flags match
		// the freshly inflated, fully opaque buttons.
		this.lastInputName = null;
		this.controlsEnabled = true;
		this.controlsVisible = true;
		
		// Fragment and panel restoration runs only while resumed.
		if (this.resumed)
		{
			try
			{
				Fragment rotaryFragment = this.fragmentManager
						.findFragmentById(R.id.container_rotary_tablet_main);
				if (rotaryFragment != null) {
					this.fragmentManager.beginTransaction().remove(rotaryFragment).commit();
				}

				Fragment inputEdit = this.fragmentManager.findFragmentByTag("InputEdit");
				Fragment dspAdjust = this.fragmentManager.findFragmentByTag("DSPAdjust");
				FragmentTransaction transaction;
				// An input edit screen is refreshed and removed; a DSP adjust screen is removed
				// only when no input edit exists.
				if( inputEdit != null ) {
					if( inputEdit instanceof InputEditFragment ) {
						((InputEditFragment) inputEdit).refreshAdapter();
					}
					transaction = this.fragmentManager.beginTransaction().remove(inputEdit);
					transaction.commit();
				} else if( dspAdjust != null ){
					transaction = this.fragmentManager.beginTransaction().remove(dspAdjust);
					transaction.commit();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			try
			{
				showInputPopup();

				// The saved page's panel reopens, then the header is redrawn through the same
				// callbacks the receiver uses.
				if( currentPage == 0 ) openPopupPanel();
				else if( currentPage == 2 ) openListPanel();

				onInputChanged(AppSettings.getCurrentZone());
				onMuteChanged(AppSettings.getCurrentZone());
				onSurroundChanged(AppSettings.getCurrentZone());
				onZoneChanged(AppSettings.getCurrentZone());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before initViews calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initViews();

		this.fragmentManager = this.getSupportFragmentManager();

		tempData = (TempData) getApplication();
		this.currentDevice = tempData.getDevice();

		// The controller is built for the TempData device and connects at once; AppSettings also
		// gets this activity as context and playback listener.
		this.avrController = new AppSettings(currentDevice ,this);

		AppSettings.setContext((Context) this);

		AppSettings.bindContext(this);
		AppSettings.setPlaybackListener((PlaybackListener) this);
		
		this.avrController.connect();
		
		// The presenter and notification controller exist only for devices with network service.
		if( currentDevice != null && currentDevice.hasNetworkService() ) {

			this.notificationController = new DeviceController(this);

			this.presenter = new ServiceEventPresenter(this, this.notificationController);
		}

		this.gestureDetector = new GestureDetector(
				this,
				gestureListener
				);
		screenWidth =
				((WindowManager)
						getSystemService(Context.WINDOW_SERVICE)
						)
				.getDefaultDisplay().getWidth();
		swipeThreshold = (getResources()
				.getDisplayMetrics().density * 100.0F);
		this.mediaServiceStarted = false;
		this.playMode = 0;

		// Start with both panels closed; initViews has already set the buttons this touches.
		setCurrentPage(1);
		tracker = new AnalyticsTracker(this);

		if(AppSettings.isDemoMode() == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.text_demo_title);
			builder.setMessage(R.string.text_demo_text);
			builder.setPositiveButton(getText(R.string.text_ok),new NoOpDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds wallpaper items 1 and 2; onOptionsItemSelected also handles ids 0 and 7, which this
		// menu does not add.
		super.onCreateOptionsMenu(menu);
		
		menu.add(0, 1, 0, R.string.text_wallpaper_select)
				.setIcon(R.drawable.tablet_ic_menu_gallery);
		menu.add(0, 2, 0, R.string.text_wallpaper_default)
				.setIcon(R.drawable.tablet_ic_menu_revert);

		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy()
	{
		// Restores transport button alpha, clears the wallpaper view before recycling its bitmap,
		// and lets the controller save its state.
		super.onDestroy();
		
		if (this.presenter != null) {
			this.presenter.release();
		}
		
		this.playButton.setAlpha(255);
		this.pauseButton.setAlpha(255);
		this.stopButton.setAlpha(255);
		this.ffButton.setAlpha(255);
		this.rewButton.setAlpha(255);
		
		if (this.backgroundImage != null)
		{
			this.backgroundImage.setImageDrawable(null);
		}
		if (this.backgroundBitmap != null)
		{
			this.backgroundBitmap.recycle();
		}
		if (this.avrController != null)
		{
			this.avrController.saveState(this);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent evt)
	{
		// Back first cancels a list load whose progress indicator is visible, in the Ymap browser
		// or, without one, in the Ync list, and consumes the key. Otherwise it stops the media
		// server and service and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ListBrowseFragment2 listBrowseFragment2 =
					(ListBrowseFragment2) this.fragmentManager
					.findFragmentByTag("Ymap");
			YncFragment yncFragment =
					(YncFragment) this.fragmentManager
					.findFragmentByTag("Ync");

			if (listBrowseFragment2 != null) {
				if (listBrowseFragment2.getView()
						.findViewById(R.id.progress_tablet_listbrowse)
						.getVisibility() == View.VISIBLE) {
					listBrowseFragment2.onCancel(null);
					return true;
				}
			}
			else {

				if (yncFragment != null)
				{
					if (yncFragment
							.getView()
							.findViewById(R.id.progress_tablet_listbrowse)
							.getVisibility() == View.VISIBLE) {
						yncFragment.onCancel(null);
						return true;
					}
				}
			}

			if (mediaHttpService != null) {

				try {
					if (mediaHttpService.isConnected()) {
						mediaHttpService.stopServer();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			Intent serviceIntent = new Intent(
			"com.dalratix.av.localfilecontroller.IMediaHttpService"
								);
			
			serviceIntent.setPackage(getPackageName());
			stopService(serviceIntent);
			this.finish();
			return true;
		} else {
		
		return super.onKeyUp(keyCode, evt);
		
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Id 0 opens the Option popup, 1 picks a wallpaper for onActivityResult, 2 restores the
		// default wallpaper, 7 shows the AVR remote; other ids return false.
		Fragment optionFragment;
		FragmentTransaction fragmentTransaction;
		Fragment justChfragment;
		if (item.getItemId() == 0) {
			this.optionSelected = true;
			fragmentTransaction = this.fragmentManager
					.beginTransaction();
			optionFragment = new OptionFragment();
			justChfragment = this.fragmentManager
					.findFragmentByTag("InputEdit");
			Fragment dspEdit = this.fragmentManager
					.findFragmentByTag("DSPAdjust");
			if (justChfragment != null) {
				fragmentTransaction.remove(justChfragment);
			}
			if (dspEdit != null) {
				fragmentTransaction.remove(dspEdit);
			}
			fragmentTransaction.replace(R.id.popup_container,
					optionFragment, "Option");
			fragmentTransaction.commit();
			if (this.popupContainer.getWidth() == 0)
			{
				openPopupPanel();
			}
			return true;
		}
		
		else if (item.getItemId() == 1)
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.PICK");
			startActivityForResult(intent, 0);
			return true;
		}
		
		else if (item.getItemId() == 2)
		{
			SharedPreferences sharedPreferences = getSharedPreferences(
					"background_path", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Putting null removes the key, so initViews falls back to the default wallpaper next
			// time.
			editor.putString("image_background", null);
			editor.commit();
			this.backgroundImage
					.setImageResource(R.drawable.tablet_img_wallpaper_default);
			this.backgroundImage.setAlpha(64);
			if (this.backgroundBitmap != null) {
				this.backgroundBitmap.recycle();
				this.backgroundBitmap = null;
			}
			return true;
		}
		
		else if (item.getItemId() == 7)
		{
			AvrRemoteFragment fragment = new AvrRemoteFragment();
			
			fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(
					R.id.avremote_container,
					fragment, "AVRremote");
			fragmentTransaction.commit();
			return true;
		}

		return false;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		// Stops volume repeat and polling, unregisters the media callback and unbinds the service
		// outside demo mode, lets the player manager schedule its timeout, then reports analytics.
		super.onPause();

		this.resumed = false;
		if (this.avrController != null)
		{
			if (this.volumeController != null)
			{
				this.volumeController.stopRepeat();
			}
			AppSettings.stopPolling();
			if( AppSettings.isDemoMode() == false ) {
				if (this.mediaHttpService != null) {
					try {
						this.mediaHttpService.unregisterCallback(this.mediaListener);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				// unbindService throws when the connection is not bound; that is ignored.
				try {
					if (this.serviceConnection != null) {
						unbindService(this.serviceConnection);
					}
				} catch (Exception e) {
				}
			}

			this.avrController.stopPolling();
		}
		if (this.playerHelper != null)
		{
			this.playerHelper.scheduleTimeout();
		}
		if (this.presenter != null)
		{
			this.presenter.refresh();
		}
		if( AppSettings.isDemoMode() == false ) {
			if (tracker == null) {
				return;
			}
			
			// The last report time is stored per device, in a preferences file and key both named
			// key_bg plus the UDN.
			String key = "key_bg"
					+ AppSettings.getCurrentDevice()
					.getUdn();
			
			long curTime = System.currentTimeMillis();
			SharedPreferences prefBg = getSharedPreferences(key, Context.MODE_PRIVATE);
			
			long lastTime = prefBg.getLong(key, 0L);
			// Report the layout at most once every 30 days.
			long longInterval = 2592000000L;
			int flgCt = 0;
			
			// With no stored time the layout is reported now; a time 31 days old is reported
			// again.
			if ( (lastTime == 0L) || ((lastTime > 0L) && (curTime - lastTime) > longInterval) ) flgCt = 1;
			if ( flgCt == 1 )
			{
				String platform, orientation;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					platform = "Tablet";
					orientation = "Landscape";
				} else {
					// Portrait is labelled Tablet under 800 dp of onCreate's screen width,
					// Tablet_7 otherwise.
					if( (screenWidth > 0) && (screenWidth < ((int)(getResources().getDisplayMetrics().density * 800.0F))) )
						platform = "Tablet";
					else
						platform = "Tablet_7";
					orientation = "Portrait";
				}
				tracker.trackLayout(platform, orientation);
				
				SharedPreferences.Editor editor = getSharedPreferences(key, Context.MODE_PRIVATE).edit();
				editor.putLong(key, curTime);
				editor.commit();
			}
			
			// Zones are reported 1-based, so zone 0 is 1; local playback on code 9 is reported as
			// MusicPlay instead of the input.
			String currentZone = String.valueOf((AppSettings.getCurrentZone() + 1));
			String deviceName = AppSettings.getCurrentDevice().getModelName();
			String isHdmiOut = AppSettings.getCurrentInput();
			String displayName = AppSettings.getDisplayName();
			
			if (displayName != null)
			{
				int nCode = DisplayLookup.getInputCode(displayName);
				if (this.playMode == 1 && nCode == 9)
				{
					isHdmiOut = "MusicPlay";
				}
			}
			
			String strOnPresence;
			// DSP label: decoder on, straight, the program name, or the header text for the two
			// surround-decoder programs; party mode overrides all.
			if (AppSettings.isDspSupported()) {
				if (AppSettings.isDecoderEnabled()) {
					strOnPresence = "Surround:AI";
				} else if (AppSettings.isStraight()) {
					strOnPresence = "Straight";
				} else if (!AppSettings.getSoundProgram()
						.equals("Surround Decoder")
						&& !AppSettings.getSoundProgram()
								.equals("Surround Decode")) {
					strOnPresence = AppSettings.getSoundProgram();
				} else {
					strOnPresence = ((TextView) findViewById(R.id.text_main_dsp))
							.getText()
							.toString();
				}
			} else {
				strOnPresence = "None";
			}
			if ((this.partyModeAlt)
					|| (this.partyMode)) {
				strOnPresence = "PartyMode";
			}
			
			String flagVol;

			// Volume is reported only when option 5 is supported.
			if (AppSettings.isOptionSupported(5)) {
				flagVol = String.valueOf(AppSettings.getVolumeValue());
			} else {
				flagVol = "None";
			}
			
			tracker.trackZone(currentZone, deviceName);
			tracker.trackInput(isHdmiOut, deviceName);
			tracker.trackDsp(strOnPresence, deviceName);
			tracker.trackSituationInput(isHdmiOut, strOnPresence, flagVol);
			tracker.trackSituationDsp(isHdmiOut, strOnPresence, flagVol);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Starts the Android contents playback once storage access is granted,
	 * or explains why the permission is needed when it is denied.
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults) {

		// Only the first permission and result are checked: a granted storage read starts push
		// casting unless the Android side is busy, a denial shows a dialog leading to settings. An
		// empty permissions array goes to the default handler.
		if( permissions.length > 0 ) {

			if (grantResults.length > 0
				&& grantResults[0]
				== 0) {

				// Check if android storage is granted.
				if ( "android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0])
						&& !AppSettings.isAndroidBusy()) {

					this.playMode = 1;
					this.avrController.startPushCast();
					return;
				}

			} else {

				// Alert dialog lists permission items to approve.
				if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0])) {

					String permission = permissions[0];

					ListDialogBuilder alertDialog = new ListDialogBuilder(this);
					if ( "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {

						alertDialog.setTitle(R.string.text_setup_storage_permission);
						alertDialog.setMessage(getString(R.string.text_setup_location_permission_header) + "\n\n"
								+ getString(R.string.text_setup_storage_permission) + "\n\n"
								+ getString(R.string.text_setup_storage_permission_desc) + "\n\n"
								+ getString(R.string.text_setup_location_permission_footer));
					}

					// "Settings" button.
					alertDialog.setPositiveButton(R.string.text_setup_alert_settings, new PermissionSettingsListener(this));

					// "Cancel" button.
					alertDialog.setNegativeButton(R.string.text_cancel, new DialogDismissListener(this));
					alertDialog.create().show();
					return;
				}
			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstance)
	{
		
		super.onRestoreInstanceState(savedInstance);
		
		if (this.avrController != null)
		{
			// Controller state is restored and the current device taken back from AppSettings,
			// recreating the presenter for network-service devices.
			this.avrController.restoreState(this);

			this.currentDevice = AppSettings.getCurrentDevice();

			if (this.currentDevice != null && this.currentDevice.hasNetworkService()) {
				this.notificationController = new DeviceController(this);
				this.presenter = new ServiceEventPresenter(this,
						this.notificationController);
			}
			
			// getInt returns 0 when the key is missing, as when no controller existed at save
			// time.
			this.playMode = savedInstance.getInt("avrPushCastStatus");
			if( tempData != null && this.currentDevice != null )
				tempData.setDevice(this.currentDevice);
		}

		Fragment backgroundFragment = this.fragmentManager
				.findFragmentById(R.id.background_container);
		Fragment popupFragment = this.fragmentManager
				.findFragmentById(R.id.popup_container);
		this.fragmentManager
				.findFragmentById(R.id.list_container);
		// The restored background and popup fragments are removed so they are rebuilt for the
		// current state; onResumeFragments rebuilds the popup.
		FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
		
		if (backgroundFragment != null) {
			fragmentTransaction.remove(backgroundFragment);
		}
		if (popupFragment != null) {
			fragmentTransaction.remove(popupFragment);
		}
		fragmentTransaction.commit();

		// The restored page and zone are read by onResumeFragments and onInputChanged.
		this.currentPage = savedInstance.getInt("current_page");
		this.zoneNum = savedInstance.getInt("currentZoneNum");

		// The player device is saved only while a player manager exists, so it may come back null.
		if (this.bdpDescription == null) {
			this.bdpDescription = (DeviceInfo) savedInstance
					.getSerializable("bdpDeviceDescription");
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		this.resumed = true;
		
		// The activity finishes without a controller or device, and again if the controller is not
		// connected once polling starts.
		boolean hasAvr = (this.avrController != null) && (this.currentDevice != null);
		if (!hasAvr)
		{
			finish();
			return;
		}
		
		this.avrController.startPolling();
		
		if (!this.avrController.isConnected2())
		{
			finish();
			return;
		}

		AppSettings.setContext((Context) this);
		// State is reset and input, DSP and scene info requested again on each resume.
		AppSettings.resetAll();
		AppSettings.requestInputInfo();
		AppSettings.requestDspInfo();
		AppSettings.requestSceneInfo();
		
		if (this.avrInfo == null)
		{
			this.avrInfo = PairingStore.getInstance();
			this.avrInfo.setContext(this);
		}

		// The generation is persisted for onRefresh to choose the server format value.
		int yncGeneration = AppSettings.getYncGeneration();
		SharedPreferences preferences =
				getSharedPreferences(
						"avr_info.dat", 0
						);
		SharedPreferences.Editor edit =
				preferences.edit();
		edit.putInt("YncGeneration", yncGeneration);
		edit.commit();
		// Tab memory is keyed per device: the UDN plus :last_selected_input.
		this.lastInputKey = (AppSettings.getCurrentDevice().getUdn() + ":last_selected_input");
		
		titleText.setText(AppSettings.getDeviceName());
		setupVolumeControl();
		// volumeController exists here because setupVolumeControl just built it from the
		// controller checked above.
		this.volumeController.refresh();
		this.keyHandler = VolumeKeyHandler.getInstance();
		
		this.keyHandler.setTargets(this.avrController,
				this.volumeController);

		if (this.playerHelper != null)
		{
			this.playerHelper.reconnect();
		}

		this.avrController.startPolling();
		this.avrController.requestStatus();
		
		// Outside demo mode the local media service is started, then bound.
		if( AppSettings.isDemoMode() == false ) {
			
			Intent serviceIntent = new Intent(
			"com.dalratix.av.localfilecontroller.IMediaHttpService"
									);
			serviceIntent.setPackage(getPackageName());
			startService(serviceIntent);
			
			Intent serviceIntent2 = new Intent(
			"com.dalratix.av.localfilecontroller.IMediaHttpService"
									);
			serviceIntent2.setPackage(getPackageName());
			bindService(
					serviceIntent2,
					this.serviceConnection,
					1
					);
		}

		// refresh.
		onMuteChanged(AppSettings.getCurrentZone());
		// Power state and DSP header are redrawn before the presenter is bound to the device.
		onZoneChanged(AppSettings.getCurrentZone());
		if (this.presenter != null)
		{
			this.presenter.setApiVersion(yncGeneration);
			this.presenter.bindZone(this.currentDevice);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Keys match onRestoreInstanceState; the player device is saved only while a player
		// manager exists.
		super.onSaveInstanceState(outState);

		if (this.avrController != null)
		{
			this.avrController.saveState(this);
			outState.putInt("avrPushCastStatus", this.playMode);
		}

		outState.putInt("current_page", this.currentPage);
		outState.putInt("currentZoneNum", this.zoneNum);

		if (this.playerHelper != null) {
			outState.putSerializable("bdpDeviceDescription",
					this.bdpDescription);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
      // The gesture detector sees each event first; unconsumed up, cancel and outside events post
      // touchEndTask when pendingHide is set. Every event is reported handled.
      if( !gestureDetector.onTouchEvent(event) )
      {
	       switch (
	               event.getAction()
	               )
	       {
	       case MotionEvent.ACTION_CANCEL:
	       case MotionEvent.ACTION_OUTSIDE:
	       case MotionEvent.ACTION_UP:
	               if (pendingHide)
	                       getHandler().postDelayed(touchEndTask, 0L);
	               break;
	       default:
	               break;
        }
      }
	   return true;
	}

	/**
	 * Dims and disables the playback buttons while playback control is unavailable,
	 * and restores them otherwise.
	 */
	public final void updatePlayButtons() {
		// Dims the five transport buttons to alpha 50 and disables them when the play state is
		// PLAY_STATUS_DISABLED and isFlagN is false, restoring them otherwise; controlsEnabled
		// makes each visual change happen once per transition.
		if (this.avrController != null) {
			if ((AppSettings.getPlayState() == Codes.PLAY_STATUS_DISABLED.intValue()) && (!AppSettings.isFlagN())) {
				if (this.controlsEnabled) {
					this.playButton.setAlpha(50);
					this.playButton.setClickable(false);
					this.pauseButton.setAlpha(50);
					this.pauseButton.setClickable(false);
					this.stopButton.setAlpha(50);
					this.stopButton.setClickable(false);
					this.ffButton.setAlpha(50);
					this.ffButton.setClickable(false);
					this.rewButton.setAlpha(50);
					this.rewButton.setClickable(false);
				}
				this.controlsEnabled = false;
				return;
			}
			if (!this.controlsEnabled) {
				this.playButton.setAlpha(255);
				this.playButton.setClickable(true);
				this.pauseButton.setAlpha(255);
				this.pauseButton.setClickable(true);
				this.stopButton.setAlpha(255);
				this.stopButton.setClickable(true);
				this.ffButton.setAlpha(255);
				this.ffButton.setClickable(true);
				this.rewButton.setAlpha(255);
				this.rewButton.setClickable(true);
			}
			
			this.controlsEnabled = true;
		}
	}

	/**
	 * @return the map of inputs to linked devices
	 */
	public final DeviceMap getCurrentDeviceInfo() {
		// null until onSettingChanged code 1 loads or builds the map.
		return this.deviceMap;
	}
}
