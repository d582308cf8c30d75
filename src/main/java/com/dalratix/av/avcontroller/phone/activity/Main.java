/*
 * Drives the phone's main control screen for a networked audio device with zones, inputs, DSP
 * programs, scenes, options and volume, and reacts to the device's state callbacks by refreshing
 * whichever menus and pages are shown. A ViewPager holds the main page and, when the selected
 * input needs one, a second now-playing page built in updatePagemarks from the input code. One
 * container shows at most one menu fragment at a time, opened and closed by the bottom buttons
 * through showMenuFragment. onCreate builds the views and connects AppSettings, onResume starts
 * polling, requests input, DSP and scene info and binds the local media service, and onPause stops
 * polling, unbinds and sends analytics. Push-cast state (pushCastStatus, musicPlayPending) and the
 * BD player pairing (currentInputName, bdpClient, inputMap) are shared by most handlers and decide
 * which page, list dialog or remote opens.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalratix.av.avcontroller.NetworkStandbyDialog;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.VolumeControlView;
import com.dalratix.av.avcontroller.VolumeKeyHandler;
import com.dalratix.av.avcontroller.adapter.MainPagerAdapter;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.browse.DeviceController;
import com.dalratix.av.avcontroller.browse.ServiceEventPresenter;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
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
import com.dalratix.av.avcontroller.phone.fragment.BrowseFragment;
import com.dalratix.av.avcontroller.phone.fragment.DspEditFragment;
import com.dalratix.av.avcontroller.phone.fragment.FragmentDrawer;
import com.dalratix.av.avcontroller.phone.fragment.InputEditDialog;
import com.dalratix.av.avcontroller.phone.fragment.ListBrowseDialog;
import com.dalratix.av.avcontroller.phone.fragment.ListBrowseFragment;
import com.dalratix.av.avcontroller.phone.fragment.ServerListFragment;
import com.dalratix.av.avcontroller.phone.fragment.MainPageFragment;
import com.dalratix.av.avcontroller.phone.fragment.MenuFragment;
import com.dalratix.av.avcontroller.phone.fragment.OptionFragment;
import com.dalratix.av.avcontroller.phone.fragment.PlayContentFragment;
import com.dalratix.av.avcontroller.phone.fragment.PlaybackState;
import com.dalratix.av.avcontroller.phone.fragment.PlayTunerFragment;
import com.dalratix.av.avcontroller.phone.fragment.TunerOptionFragment;
import com.dalratix.av.avcontroller.phone.fragment.ZoneMenuFragment;
import com.dalratix.av.localfilecontroller.CallbackListener;
import com.dalratix.av.localfilecontroller.MediaHttpControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the AppSettings playback listener and the BdPlayerManager lifecycle listener, so
 * device events arrive through the interface methods below. Handler names do not always match what
 * they refresh: onMuteChanged applies the power state, onSurroundChanged handles a new input,
 * onZoneChanged refreshes DSP views and onSleepChanged runs status-coded commands.
 */
public class Main extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener, View.OnClickListener, ValueChangeListener, LifecycleListener, PlaybackListener, RefreshListener, BrowseListener {

	/**
	 * Built in onCreate from the current device, then saved in onPause-related paths and
	 * onSaveInstanceState and restored in onRestoreInstanceState. Lifecycle methods check it for
	 * null before using it, but most device callbacks use it directly.
	 */
	public AppSettings avrManager = null;
	/**
	 * Intent extra set to true when a BD remote screen is opened while AppSettings reports the BD
	 * player as associated; it is left out otherwise.
	 */
	public static String ASSOCIATED_EXTRA = "Associated";
	
	private ImageView zoneButton;
	private ImageView inputButton;
	private ImageView dspButton;
	private ImageView sceneButton;
	private ImageView optionButton;
	private TextView zoneLabel;
	private TextView inputLabel;
	private TextView dspLabel;
	private TextView sceneLabel;
	private TextView optionLabel;

	/**
	 * Created in initVolumeControl only when avrManager is not null, and onResume calls
	 * initVolumeControl again while it is still null. onVolumeChanged and onToneChanged use it
	 * without a null check.
	 */
	public VolumeControlView volumeCtrlView = null;

	/**
	 * Assigned in onResume from VolumeKeyHandler.getInstance() with avrManager and volumeCtrlView
	 * as targets. dispatchKeyEvent hands every key event to it first.
	 */
	private VolumeKeyHandler keyDispatcher = null;

	public ViewPager pager;
	/**
	 * Starts with only MainPageFragment. The second page is added or swapped through
	 * pagerAdapter.replaceFragment, so every check of getCount() > 1 below means a now-playing
	 * page exists at index 1.
	 */
	public List fragments;
	public MainPagerAdapter pagerAdapter;
	public android.support.v4.app.FragmentManager fragmentManager;

	GestureDetector gestureDetector;
	private int screenWidth;
	/**
	 * Set in onCreate to 30 dp in pixels; with a density of 2.0 it is 60.0.
	 */
	float thirtyDp;
	GestureDetector nowPlayingGestureDetector;

	private View zoneLayout;
	private TextView titleView;
	ImageView listButton;
	MediaHttpControl mediaService;
	/**
	 * Set once the local media server has been started from onRefresh, so later refreshes skip
	 * starting it again; stopMusicPlay clears it after stopping the server.
	 */
	boolean notificationShown;
	private TempData tempData;
	private DeviceInfo currentDevice;
	private View pagemarkLayout;
	private ToggleButton pagemarkMainToggle;
	private TextView mainPagemarkText;
	private ToggleButton pagemarkNowPlayingToggle;
	private TextView nowPlayingPagemarkText;
	private View volumeMaskView;
	private ImageView bdpButton;
	private View backButton;
	private Dialog adDialog;
	private AnalyticsTracker analytics;

	/**
	 * Push-cast state, 0 or 1. It becomes 1 when push cast is started from the Android button,
	 * status 1 of onSleepChanged or a granted storage permission, and returns to 0 in
	 * stopMusicPlay. With input code 9 a value of 1 selects PlayContentFragment, BrowseFragment
	 * and the list button instead of the content-source path. It is saved and restored under
	 * "avrPushCastStatus".
	 */
	public int pushCastStatus;

	/**
	 * Maps an input name to the BD player paired with it. Rebuilt when the input list is loaded
	 * (onSettingChanged, case 1) and null until then; getInputDisplayName and getBdpInputMap read
	 * it.
	 */
	private DeviceMap inputMap;

	/**
	 * One-shot request read by onSurroundChanged: when a new input is selected and this is true,
	 * it is cleared and the pager jumps to the now-playing page or the BD remote opens.
	 */
	public boolean needsRefresh = false;

	/**
	 * Input name for which the pages were last rebuilt; onSurroundChanged compares the current
	 * input with it to detect a change. It is updated only when the rebuild actually happens.
	 */
	private String lastInputName = null;

	/**
	 * Set in onSurroundChanged when code 9 is selected during push cast. stopMusicPlay acts only
	 * while it is true, and the power button toggles through togglePowerForMusicPlay while it is
	 * set.
	 */
	public boolean musicPlayPending = false;

	/**
	 * Last seen party-guest state of the current zone, written in onInputChanged. onSleepChanged
	 * compares it with the current state so that menus are closed and views refreshed only when
	 * the state flips.
	 */
	private boolean partyModeActive = false;

	/**
	 * Last seen party-host state of the current zone; a flip in onSleepChanged or in demo mode in
	 * onResume triggers onZoneChanged so the DSP views follow the host state.
	 */
	private boolean partyModeFlag = false;

	/**
	 * PairingStore singleton fetched in onResume; until then onSettingChanged skips loading the BD
	 * pairing.
	 */
	private PairingStore yncManager = null;

	/**
	 * Input that the BD player is paired to. The BD remote and BD pagemark paths run only while it
	 * equals AppSettings.getCurrentInput() and bdpClient exists.
	 */
	String currentInputName = null;

	BdPlayerManager bdpClient = null;

	/**
	 * Last resolved BD player. It is the fallback when TempData has no primary zone scanner, and
	 * it is saved in onSaveInstanceState only while bdpClient is set.
	 */
	private DeviceInfo bdpDescription = null;

	/**
	 * SourceNameMap singleton whose entries are reset to the device's input list each time that
	 * list loads; onDisconnect adds the BD player's tabs under the paired input.
	 */
	private SourceNameMap settingsStore = null;

	/**
	 * Concatenated option values from the last option update; the option dialog is redrawn only
	 * when a newly built string differs from it.
	 */
	public String optionsSummary = "";

	/**
	 * Ensures AppSettings.sendInputCheck is sent only before the first ListBrowseFragment of this
	 * activity instance.
	 */
	private boolean yncInitialized = false;

	private boolean yncRequested = false;

	/**
	 * Created together with dmcClient only when the current device has a network service, in
	 * onCreate and again in onRestoreInstanceState; every lifecycle use checks it for null and
	 * onDestroy releases it.
	 */
	public ServiceEventPresenter dmcController;

	public DeviceController dmcClient;

	private boolean dmcPending = false;

	/**
	 * Keeps the push-cast warning dialog of onSleepChanged status 1 to at most one showing per
	 * activity instance.
	 */
	boolean dmcWarningShown = false;


	/**
	 * Attached to the ViewPager in onCreate.
	 */
	private final View.OnTouchListener pagerTouchListener = new MainTouchListener(this);

	/**
	 * Attached to the volume row and each of its child controls in initVolumeControl.
	 */
	private final View.OnTouchListener volumeTouchListener = new MainViewTouchListener(this);

	private final GestureDetector.SimpleOnGestureListener gestureListener = new MainSwipeListener(this);

	private final GestureDetector.SimpleOnGestureListener nowPlayingGestureListener = new MainDrawerGestureListener(this);


	/**
	 * Passed to bindService in onResume and to unbindService in onPause. Every use of mediaService
	 * in this class checks it for null first.
	 */
	private ServiceConnection mediaServiceConnection = new MainServiceConnection(this);


	/**
	 * Unregistered from mediaService in onPause.
	 */
	CallbackListener mediaCallback = new MainLocalFileCallback(this);

	/**
	 * Shows or hides the two-page pagemark and makes sure page 1 matches the selected input. An
	 * existing page 1 is kept when it already fits (same fragment type and, for content pages, the
	 * same page index and media name; for tuner pages, the same mode), so repeated status updates
	 * do not rebuild it. Inputs outside both code groups show the pagemark only for the paired BD
	 * input. Any exception in the update is caught and dropped.
	 */
	private void updatePagemarks(boolean showPagemarks)
	{

		try
		{
			// The BD button is hidden on every call; nothing in this method shows it again.
			this.bdpButton.setVisibility(View.GONE);
			if (showPagemarks == true)
			{
				this.pagemarkMainToggle.setVisibility(View.VISIBLE);
				this.pagemarkNowPlayingToggle.setVisibility(View.VISIBLE);
				this.pagemarkLayout.setVisibility(View.VISIBLE);

				String inputCode = AppSettings.getDisplayName();
				String inputName = AppSettings.getCurrentInput();

				// Returning here leaves the pagemark layout visible but page 1 unchanged until a
				// display name and current input are both known.
				if (inputCode == null) return;
				if (inputName == null) return;

				// The same three code groups (content sources, tuner codes 1 to 4 and 17,
				// everything else) recur in updateMenuButtons, openListBrowse and
				// onSurroundChanged, so a code moved between groups must be moved in each of them.
				int inputCodeInt = DisplayLookup.getInputCode(inputCode);
				// Source type 9 during push cast uses PlayContentFragment. Every other content
				// source uses PlaybackState, so the two kinds are never shown together.
				if ((inputCodeInt == 9) && (pushCastStatus == 1))
				{
					if ((this.pagerAdapter.getCount() > 1) && (this.pagerAdapter.getItem(1) instanceof PlayContentFragment))
					{
						return;
					}
					PlayContentFragment playFragment = new PlayContentFragment();
					this.pagerAdapter.replaceFragment(playFragment);
					return;
				}
				switch (inputCodeInt)
				{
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
						// Example: page 1 is a PlaybackState with index 5 for the current input
						// name; a status update with code 5 and the same name returns here, while
						// a switch to code 6 builds a new PlaybackState with index 6 and swaps it
						// in.
						if ((this.pagerAdapter.getCount() > 1)
								&& (this.pagerAdapter.getItem(1) instanceof PlaybackState)
								&& (((PlaybackState) this.pagerAdapter.getItem(1)).getPageIndex() == inputCodeInt)
								&& (inputName.equals(((PlaybackState) this.pagerAdapter.getItem(1)).getMediaName())))
						{
							return;
						}
						PlaybackState playContentFragment = new PlaybackState();
						playContentFragment.setPageIndex(inputCodeInt);
						playContentFragment.setMediaName(inputName);
						this.pagerAdapter.replaceFragment(playContentFragment);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 17:
						// The tuner page is reused only when its mode equals the current code;
						// otherwise a new PlayTunerFragment replaces page 1.
						if ((this.pagerAdapter.getCount() > 1) && (this.pagerAdapter.getItem(1) instanceof PlayTunerFragment) && (((PlayTunerFragment) this.pagerAdapter.getItem(1)).getMode() == inputCodeInt))
						{
							return;
						}
						PlayTunerFragment playTunerFragment = new PlayTunerFragment();
						this.pagerAdapter.replaceFragment(playTunerFragment);
						break;
					// Reached by codes outside both lists, including -1 from an unknown display
					// name; only the paired BD input changes the pagemark here.
					default:
						if ((currentInputName != null) && currentInputName.equals(AppSettings.getCurrentInput()))
						{
							if (bdpClient != null)
							{
								if (this.pagerAdapter.getCount() > 1)
								{
									// With a second page present, attachToPager is called again on
									// the pager before the pagemark is reset to the main page.
									this.pagerAdapter.attachToPager(pager);
								}
								this.pagemarkMainToggle.setChecked(true);
								this.pagemarkNowPlayingToggle.setChecked(false);

								// For the BD input the toggles are hidden and only the now-playing
								// text stays, so tapping the pagemark goes to onClick, which opens
								// the BD remote when there is a single page.
								this.pagemarkMainToggle.setVisibility(View.INVISIBLE);
								this.pagemarkNowPlayingToggle.setVisibility(View.INVISIBLE);
								this.mainPagemarkText.setVisibility(View.INVISIBLE);
								this.nowPlayingPagemarkText.setVisibility(View.VISIBLE);
								this.pagemarkLayout.setVisibility(View.VISIBLE);
								// View.setAlpha exists only from API 11 (Honeycomb), hence the
								// version guard; the text is reset to fully opaque with no padding
								// after any scroll fade.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									this.nowPlayingPagemarkText.setAlpha(1);
									this.nowPlayingPagemarkText.setPadding(0, 0, 0, 0);
								}
							}
						}
						break;
				}
			}
			else
			{
				// Hidden pagemark: the toggles and labels are reset to the main-page state so they
				// are correct when it is shown again.
				if (this.pagerAdapter.getCount() > 1)
				{
					this.pagerAdapter.attachToPager(pager);
				}
				this.pagemarkMainToggle.setChecked(true);
				this.pagemarkNowPlayingToggle.setChecked(false);
				this.mainPagemarkText.setVisibility(View.INVISIBLE);
				this.nowPlayingPagemarkText.setVisibility(View.VISIBLE);
				this.pagemarkLayout.setVisibility(View.INVISIBLE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					this.nowPlayingPagemarkText.setAlpha(1);
					this.nowPlayingPagemarkText.setPadding(0, 0, 0, 0);
				}}
			this.pagerAdapter.getItem(0);
			MainPageFragment.prepareStatic();
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Used by the power button: when the device supports all-zone power and is on, a press turns
	 * every zone off instead of toggling the current zone.
	 */
	public static boolean canPowerOffAll()
	{
		return AppSettings.isAllZonePowerSupported() && AppSettings.isPowerOn();
	}

	/**
	 * The pagemark is shown when the device is on, the current zone is not a party guest, and
	 * either the display name maps to a known input code (not -1) or the paired BD input is
	 * selected. The list button is then set per code: visible for push cast on code 9, hidden for
	 * tuner codes, and decided by updateListButton for the rest.
	 */
	void updateMenuButtons()
	{
		if (AppSettings.isPowerOn() && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
				&& ((DisplayLookup.getInputCode(AppSettings.getDisplayName()).intValue() != -1)
				|| ((currentInputName != null) && currentInputName.equals(AppSettings.getCurrentInput()) && (bdpClient != null))))
		{
			updatePagemarks(true);
		}
		else
		{
			updatePagemarks(false);
		}

		String inputCode = AppSettings.getDisplayName();
		if (inputCode != null)
		{
			int inputCodeInt = DisplayLookup.getInputCode(inputCode);
			// The push-cast check must come before the switch because code 9 is otherwise handled
			// as a content source.
			if ((inputCodeInt == 9) && (pushCastStatus == 1))
			{
				listButton.setImageResource(R.drawable.btn_list);
				listButton.setVisibility(View.VISIBLE);
			}
			else
			{
				switch (inputCodeInt)
				{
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
						updateListButton(inputCodeInt);
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 17:
						listButton.setVisibility(View.GONE);
						break;
					default:
						updateListButton(inputCodeInt);
						break;
				}
			}
		}
	}

	/**
	 * Every part of the volume row gets volumeTouchListener, and the bar, dB text and rotary
	 * button also get this activity as click listener, which opens the drawer in onClick. The
	 * VolumeControlView is built only once avrManager exists; onResume calls this method again if
	 * it was skipped.
	 */
	private void initVolumeControl()
	{
		LinearLayout volumeView = (LinearLayout) findViewById(R.id.layout_main_volume_ctrl_view);

		volumeView.setClickable(true);
		volumeView.setOnTouchListener(this.volumeTouchListener);
		ProgressBar v = (ProgressBar) volumeView.findViewById(R.id.bar_volume_ctrl_view);
		v.setOnClickListener(this);
		v.setOnTouchListener(this.volumeTouchListener);
		TextView dbValueText = (TextView) volumeView.findViewById(R.id.text_volume_ctrl_view_dbvalue);
		dbValueText.setOnClickListener(this);
		dbValueText.setOnTouchListener(this.volumeTouchListener);
		View openRotaryButton = volumeView.findViewById(R.id.btn_volumecontrol_openrotary);
		openRotaryButton.setOnClickListener(this);
		openRotaryButton.setOnTouchListener(this.volumeTouchListener);
		if (avrManager != null)
		{
			this.volumeCtrlView = new VolumeControlView(volumeView, avrManager);
		}
	}

	/**
	 * Sends a stop command only outside demo mode, in phase 2, with a media service bound and its
	 * status one of 1001, 1002 or 1003; a RemoteException from the status query is logged and
	 * nothing is sent.
	 */
	void stopPlaybackIfNeeded() {
		if (!AppSettings.isDemoMode() && (AppSettings.getPhase() == 2) && (mediaService != null))
			try {
				int state = mediaService.getStatus();
				if ((state == 1001) || (state == 1002) || (state == 1003)) {
					Log.d("AVCtrl", "Send STOP");
					AppSettings.sendStop();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	/**
	 * isActive is cleared before exit so that openListBrowse does not treat a stale
	 * PlaybackState as open. The server is stopped before its service.
	 */
	private void stopServiceAndExit() {
		PlaybackState.isActive = false;
		if (mediaService != null) {
			try {
				if (mediaService.isConnected())
					mediaService.stopServer();
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Uses the same action and package as the startService call in onResume, so it stops the
		// service started there.
		Intent httpServerIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
		httpServerIntent.setPackage(getPackageName());
		stopService(httpServerIntent);
		finish();
	}

	/**
	 * Example: with the power off the button is always gone; with power on it shows when the
	 * source option is on, or when dmcController exists and reports the code as a streaming
	 * service.
	 */
	private void updateListButton(int inputCodeInt)
	{
		if (AppSettings.isPowerOn() && AppSettings.isSourceOptionOn())
		{
			listButton.setImageResource(R.drawable.btn_list);
			listButton.setVisibility(View.VISIBLE);
		}
		else
		{
			if ((AppSettings.isPowerOn()) && (dmcController != null) && (dmcController.isStreamingService(inputCodeInt)))
			{
				listButton.setImageResource(R.drawable.btn_list);
				listButton.setVisibility(View.VISIBLE);
			}
			else
			{
				listButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the list browser that fits the current input: the local BrowseFragment for push cast
	 * on code 9, a server or media list for content codes, the streaming-service selector for
	 * codes 18 to 21, or TunerOptionFragment for tuner codes. Dialog tags set here ("Ymap",
	 * "TunerOption") are looked up again by onArtworkLoaded, onSurroundChanged and
	 * onSourceChanged. Unlike updatePagemarks, codes 18 to 21 are handled apart from the other
	 * content codes and open only the streaming selector.
	 */
	final void openListBrowse()
	{
		String inputCode = AppSettings.getDisplayName();
		if (inputCode == null) return;

		int inputCodeInt = DisplayLookup.getInputCode(inputCode);
		if ((inputCodeInt == 9) && (pushCastStatus == 1))
		{
			BrowseFragment newFragment = new BrowseFragment();
			newFragment.show(getSupportFragmentManager(), "LocalBrowse");
		}
		else
		{
			switch (inputCodeInt)
			{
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
				case 22:
					// With the zone flag set the phone's own server list is browsed; otherwise a
					// network-service device hands streaming codes to dmcController, and the
					// remaining cases open the device-side list.
					if (AppSettings.isZoneFlag())
					{
						// While PlaybackState is active, server browsing opens as a dialog
						// instead of a fragment.
						if (PlaybackState.isActive)
						{
							ListBrowseDialog newFragment = new ListBrowseDialog();
							newFragment.show(getSupportFragmentManager(), "Ymap");
						}
						else
						{
							ServerListFragment newFragment = new ServerListFragment();
							newFragment.show(getSupportFragmentManager(), "ServerList");
						}

					}
					else if ((this.currentDevice.hasNetworkService()) && (dmcController.isStreamingService(inputCodeInt)))
					{
						dmcController.selectService(inputCodeInt);

					}
					else
					{
						if (!this.yncInitialized)
						{
							AppSettings.sendInputCheck();
							this.yncInitialized = true;
						}
						ListBrowseFragment newFragment = new ListBrowseFragment();
						newFragment.show(getSupportFragmentManager(), "Ync");
					}
					break;
				case 18:
				case 19:
				case 20:
				case 21:
					if ((this.currentDevice.hasNetworkService()) && (dmcController.isStreamingService(inputCodeInt)))
					{
						dmcController.selectService(inputCodeInt);
					}
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 17:
					TunerOptionFragment newFragment = new TunerOptionFragment();
					newFragment.show(getSupportFragmentManager(), "TunerOption");
				default:
					break;
			}
		}
	}

	/**
	 * Picks the large BD remote when the screen size class is exactly LARGE (the low four bits of
	 * screenLayout), the short side is at least 480 dp and the long side at least 720 dp. Example:
	 * 1200 x 1920 px at density 2.0 gives 600 dp and 960 dp, so BDremoteLarge opens; 720 x 1280 px
	 * at density 2.0 gives 360 dp, so BDremote opens. Either screen gets ASSOCIATED_EXTRA only
	 * when the BD player is associated.
	 */
	final void openBdRemote()
	{
		int screenLayout = getResources().getConfiguration().screenLayout & 0xF;

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;

		// Display width and height are in pixels; dividing by density below turns them into dp
		// independent of orientation.
		int smallSide = Math.min(display.getHeight(), display.getWidth());
		int longSide = Math.max(display.getHeight(), display.getWidth());
		if ((screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) && (smallSide / density >= 480.0F) && (longSide / density >= 720.0F))
		{
			if (AppSettings.isBdpAssociated())
			{
				Intent bdRemoteLargeIntent = new Intent(this, com.dalratix.av.avcontroller.phone.activity.BDremoteLarge.class);
				bdRemoteLargeIntent.putExtra(ASSOCIATED_EXTRA, true);
				startActivity(bdRemoteLargeIntent);
			}
			else
			{
				Intent bdRemoteIntent = new Intent(this, com.dalratix.av.avcontroller.phone.activity.BDremoteLarge.class);
				startActivity(bdRemoteIntent);
			}
		}
		else if (AppSettings.isBdpAssociated())
		{
			Intent bdRemoteIntent = new Intent(this, com.dalratix.av.avcontroller.phone.activity.BDremote.class);
			bdRemoteIntent.putExtra(ASSOCIATED_EXTRA, true);
			startActivity(bdRemoteIntent);
		}
		else
		{
			Intent bdRemoteIntent = new Intent(this, com.dalratix.av.avcontroller.phone.activity.BDremote.class);
			startActivity(bdRemoteIntent);
		}

	}

	/**
	 * Returns "" for a null input. The base label comes from AppSettings.getInputLabel, swapped
	 * for a string resource when DisplayLookup knows one; a user-edited title for this device UDN
	 * overrides it, and "dlna_mode_dmr" falls back to the phone model. The paired BD device name,
	 * or otherwise the device name reported for the input, is appended in parentheses only when it
	 * differs from the label. Example: label "HDMI1" with paired name "Player" returns "HDMI1
	 * (Player)"; if the paired name were also "HDMI1" the reported device name is tried next.
	 */
	public final String getInputDisplayName(String input)
	{
		String ret = "";
		if (input != null)
		{
			String localizedName = AppSettings.getInputLabel(input);
			int stringID = DisplayLookup.getTextResource(localizedName);
			if (stringID != 0)
			{
				localizedName = getString(stringID);
			}
			String nameByUUID = AppPrefs.getEditTitle(this
					, AppSettings.getCurrentDevice().getUdn()
					, 0, input);

			String nameByName = null;
			if (this.inputMap != null)
			{
				nameByName = this.inputMap.getDeviceName(input);
			}

			String additionalDisplayName = AppSettings.getInputDeviceName(input);
			if (nameByUUID != null)
			{
				localizedName = nameByUUID;
			}
			else if ("dlna_mode_dmr".equals(input))
			{
				localizedName = Build.MODEL;
			}

			if ((nameByName != null) && (!nameByName.equals(localizedName)))
			{
				ret = localizedName + " (" + nameByName + ")";
			}
			else if ((additionalDisplayName != null) && (!additionalDisplayName.equals(localizedName)))
			{
				ret = localizedName + " (" + additionalDisplayName + ")";
			}
			else
			{
				ret = localizedName;
			}
		}
		return ret;
	}

	/**
	 * On the first page the labels cross-fade with the scroll fraction positionOffset. Example: positionOffset = 0.25
	 * gives a main label alpha of 63 and a now-playing alpha of 191. With a layout 400 px wide and
	 * positionOffsetPixels = 100, the paddings are 150 and 50.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		this.mainPagemarkText.setVisibility(View.VISIBLE);
		this.nowPlayingPagemarkText.setVisibility(View.VISIBLE);
		if (position == 0)
		{
			this.mainPagemarkText.setPadding((this.pagemarkLayout.getWidth() - positionOffsetPixels) / 2, 0, 0, 0);
			this.nowPlayingPagemarkText.setPadding(0, 0, positionOffsetPixels / 2, 0);

			int scaleMain = (int) (positionOffset * 255.0F);
			int scaleNow = (int) ((1.0F - positionOffset) * 255.0F);
			this.mainPagemarkText.setTextColor(Color.argb(scaleMain, 85, 85, 85));
			this.nowPlayingPagemarkText.setTextColor(Color.argb(scaleNow, 85, 85, 85));
		}
		else
		{
			// Beyond the first page the main label is fully opaque and the now-playing label gets
			// colour 0, whose alpha is zero, so it is invisible.
			this.mainPagemarkText.setPadding(0, 0, 0, 0);
			this.nowPlayingPagemarkText.setPadding(0, 0, this.pagemarkLayout.getWidth() / 2, 0);

			this.mainPagemarkText.setTextColor(Color.argb(255, 85, 85, 85));
			this.nowPlayingPagemarkText.setTextColor(0);
		}
	}

	/**
	 * The second argument selects what changed: 0 zone list, 1 input list, 2 scene list, 3 DSP
	 * list, 4 options, 6 scrolling text of the now-playing page; 5 and other values do nothing.
	 * onSleepChanged calls this with 1 to reload the input state.
	 */
	@Override
	public final void onSettingChanged(int desc, int zone)
	{
		switch (zone)
		{
			case 0:
				// Zone controls are shown only when the device reports more than one zone.
				if (AppSettings.getZoneList().size() > 1)
				{
					this.zoneLayout.setVisibility(View.VISIBLE);
					this.zoneButton.setVisibility(View.VISIBLE);
					this.zoneLabel.setVisibility(View.VISIBLE);
				}
				else
				{
					this.zoneLayout.setVisibility(View.GONE);
					this.zoneButton.setVisibility(View.GONE);
					this.zoneLabel.setVisibility(View.GONE);
				}
				((MainPageFragment) this.pagerAdapter.getItem(0)).updateZoneText();
				break;
			case 1:
				((MainPageFragment) this.pagerAdapter.getItem(0)).updateAndroidButton();

				// A party guest cannot pick inputs, so an open input menu is removed; otherwise it
				// is reloaded and its selection refreshed.
				if (AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
				{
					MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Input");
					if (menuFragment != null)
					{
						getSupportFragmentManager().beginTransaction().remove(menuFragment).commit();
					}
				}
				else
				{
					MenuFragment menuFragment2 = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Input");
					if (menuFragment2 != null)
					{
						menuFragment2.loadItems();
						menuFragment2.refreshSelection();
					}
				}
				this.settingsStore = SourceNameMap.getInstance();
				this.settingsStore.setEntries(AppSettings.getInputList());
				// Outside demo mode the BD player pairing is resolved: first from the pairing
				// stored for this device UDN, using its first input name and looking the player up
				// by UDN through the primary zone scanner; with no stored pairing, by scanning the
				// input names for the first one whose device name matches a renderer. With no
				// scanner the previous bdpDescription is reused.
				if (!AppSettings.isDemoMode())
				{
					if (this.currentDevice != null)
					{
						if (this.yncManager != null)
						{
							this.inputMap = this.yncManager.loadPairing(this.currentDevice.getUdn());
							if (this.inputMap != null)
							{
								this.currentInputName = this.inputMap.getFirstKey();
								if (this.currentInputName != null)
								{
									DeviceInfo bdp = this.inputMap.getDevice(this.currentInputName);

									DeviceScanner scanner = this.tempData.getPrimaryZone();
									if (scanner == null)
									{
										if (this.bdpDescription != null) {
											bdp = this.bdpDescription;
										}
									}
									else
									{
										// When the scanner cannot find the stored player, bdp
										// becomes null and no client is created for it.
										bdp = scanner.findServer(bdp.getUdn());
									}

									if (bdp != null)
									{
										this.bdpClient = new BdPlayerManager(bdp);
										this.bdpDescription = bdp;
										this.bdpClient.reconnect();
										BdPlayerManager.setListener((LifecycleListener) this);
										BdPlayerManager.loadSupportedList();
										// The player is handed to avrManager after start, and the
										// listener is registered before tabs are requested, so the
										// onDisconnect callback can arrive.
										this.avrManager.setDevice(bdp);
									}
								}
							}
							else if (AppSettings.getInputNames() != null)
							{
								boolean bdpSelect = false;
								// Example: inputs A, B and C where only B's device name matches a
								// renderer; A gives null, B builds the map and client, bdpSelect
								// turns true and the loop breaks before C. With no scanner and a
								// saved bdpDescription, the first non-null input is paired.
								for (int i = 0; i < AppSettings.getInputNames().size(); i++)
								{
									DeviceInfo bdp = null;
									String currentInput = (String) AppSettings.getInputNames().get(i);
									if ((this.tempData != null) && (currentInput != null))
									{
										DeviceScanner scanner = this.tempData.getPrimaryZone();
										if (scanner == null)
										{
											if (this.bdpDescription == null) {
												bdp = null;
											}
											else
											{
												bdp = this.bdpDescription;
											}
										}
										else {
											bdp = scanner.findRenderer(AppSettings.getInputDeviceName(currentInput));
										}
									}
									if (bdp != null)
									{
										this.inputMap = new DeviceMap();
										this.inputMap.addDevice(currentInput, bdp);
										this.bdpClient = new BdPlayerManager(bdp);
										this.bdpDescription = bdp;
										this.bdpClient.reconnect();
										BdPlayerManager.setListener((LifecycleListener) this);
										this.avrManager.setDevice(bdp);
										bdpSelect = true;
									}
									if (bdpSelect)
									{
										this.currentInputName = currentInput;
										if (this.bdpClient != null)
										{
											BdPlayerManager.loadSupportedList();
										}
										break;
									}
								}
							}
						}
					}
				}
				// An open edit dialog shows names or icons, so it is redrawn with the new list.
				if ((AppSettings.isInputNameSupported()) || (AppSettings.hasInputIcon()))
				{
					InputEditDialog inputEditDialog = (InputEditDialog) getSupportFragmentManager().findFragmentByTag("InputEdit");
					if (inputEditDialog != null)
					{
						inputEditDialog.refreshList();
					}
				}
				// Input replies that came while the list was loading were ignored, so the input
				// is shown again now (as the tablet screen does).
				onSurroundChanged(AppSettings.getCurrentZone());
				break;
			case 2:
				MenuFragment sceneDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Scene");
				if (sceneDialog != null) {
					sceneDialog.loadItems();
				}
				if ((AppSettings.isSceneNameSupported()) || (AppSettings.hasSceneIcon()))
				{
					InputEditDialog inputEditDialog = (InputEditDialog) getSupportFragmentManager().findFragmentByTag("InputEdit");
					if (inputEditDialog != null) {
						inputEditDialog.refreshList();
					}
				}
				break;
			case 3:
				MenuFragment dspMenuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
				if (dspMenuFragment != null)
				{
					dspMenuFragment.loadItems();
				}
				break;
			case 4:
				// Zone 12 is the party option: the zone menu's list is refreshed only when the
				// device supports it.
				if (AppSettings.isOptionSupported(12))
				{
					ZoneMenuFragment zoneMenuFragment = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
					if (zoneMenuFragment != null) {
						zoneMenuFragment.refreshZoneList();
					}
				}
				if (AppSettings.hasOptionMenu())
				{
					OptionFragment optionDialog = (OptionFragment) this.fragmentManager.findFragmentByTag("Option");
					if (optionDialog != null)
					{
						boolean updated = false;

						// Builds a fingerprint from every supported option value in a fixed order.
						// Example: if only option 18 is supported and the tone mode is 2, the
						// summary is "2"; a second update with the same mode matches
						// optionsSummary and updateViews is skipped.
						StringBuilder optionSummary = new StringBuilder();
						if (AppSettings.isOptionSupported(18))
						{
							optionSummary.append(String.valueOf(AppSettings.getToneMode()));
						}
						if (AppSettings.isOptionSupported(0))
						{
							optionSummary.append(String.valueOf(AppSettings.getToneBass()));
							optionSummary.append(String.valueOf(AppSettings.getToneTreble()));
						}
						if (AppSettings.isOptionSupported(2))
						{
							optionSummary.append(String.valueOf(AppSettings.getVideoAdjustment()));
						}
						if (AppSettings.isOptionSupported(1))
						{
							optionSummary.append(String.valueOf(AppSettings.getDialogLift()));
						}
						if (AppSettings.isOptionSupported(19))
						{
							optionSummary.append(String.valueOf(AppSettings.getDtsDialogueControl()));
						}
						if (AppSettings.isOptionSupported(3))
						{
							optionSummary.append(AppSettings.isAdaptiveDrc());
						}
						if (AppSettings.isOptionSupported(4))
						{
							optionSummary.append(AppSettings.isCinemaDsp3d());
						}
						if (AppSettings.isOptionSupported(5))
						{
							optionSummary.append(AppSettings.isEnhancer());
						}
						if (AppSettings.isOptionSupported(6))
						{
							optionSummary.append(AppSettings.isPureDirect());
						}
						if (AppSettings.isOptionSupported(8))
						{
							optionSummary.append(AppSettings.isDirect());
						}
						if (AppSettings.isOptionSupported(9))
						{
							optionSummary.append(String.valueOf(AppSettings.getDialogLevel()));
						}
						if (AppSettings.isOptionSupported(7))
						{
							optionSummary.append(String.valueOf(AppSettings.getSubwooferTrim()));
						}
						if (AppSettings.isOptionSupported(10))
						{
							optionSummary.append(AppSettings.getSleepName());
						}
						if (AppSettings.isOptionSupported(11))
						{
							optionSummary.append(AppSettings.isFirmwareUpdateAvailable());
						}
						if (AppSettings.isOptionSupported(12))
						{
							optionSummary.append(AppSettings.isPartyModeOn());
						}
						if (AppSettings.isOptionSupported(13))
						{
							optionSummary.append(AppSettings.getHdmiOut1());
						}
						if (AppSettings.isOptionSupported(14))
						{
							optionSummary.append(AppSettings.getHdmiOut2());
						}
						if (AppSettings.isOptionSupported(21))
						{
							optionSummary.append(AppSettings.getHdmiOut3());
						}
						if (AppSettings.isOptionSupported(15))
						{
							optionSummary.append(AppSettings.isYpaoVolume());
						}
						if (AppSettings.isOptionSupported(16))
						{
							optionSummary.append(AppSettings.isExtraBass());
						}
						if (AppSettings.isOptionSupported(17))
						{
							optionSummary.append(AppSettings.isContentsDisplay());
						}
						if (AppSettings.isOptionSupported(20))
						{
							optionSummary.append(String.valueOf(AppSettings.getBalance()));
						}
						String updatedSummary = optionSummary.toString();
						if ((updatedSummary != null) && (!updatedSummary.equals(this.optionsSummary)))
						{
							this.optionsSummary = updatedSummary;
							updated = true;
						}
						if (updated)
						{
							optionDialog.updateViews();
						}
					}
				}
				break;
			// Scrolling text lives on page 1, which may be a tuner or a content page; the event is
			// passed to whichever is present.
			case 6:
				if (this.pagerAdapter.getCount() > 1)
				{
					Fragment theFragment = this.pagerAdapter.getItem(1);
					if (theFragment != null)
					{
						if ((theFragment instanceof PlayTunerFragment))
						{
							((PlayTunerFragment) theFragment).refreshScrollTexts(zone);
						}
						else if ((theFragment instanceof PlaybackState))
						{
							((PlaybackState) theFragment).refreshScrollers(zone);
						}
					}
				}
				break;
			case 5:
		}
	}

	/**
	 * Browse results are not used on this screen.
	 */
	@Override
	public final void onBrowsed(int groupNum, int visibleGroups, int totalGroups, int recentListFlag, String[] groupName, String[] trackName, String[] groupID, int[] trackID, boolean xtCompilationGroupFlag, int status) {}

	// BD player connect and error events concern only the BD remote screens; Main needs the
	// player's tabs (onDisconnect).
	@Override
	public final void onConnect() {}

	// The phone's DLNA sort capabilities go straight to ListBrowseDialog (SortCapsLoadTask).
	@Override
	public final void onSortCapsLoaded(int sortType) {}

	/**
	 * Keeps the toggles and labels in step with the selected page. Returning to the main page also
	 * switches a tuner page back to panel 0, so it opens on its first panel next time.
	 */
	@Override
	public final void onPageSelected(int position)
	{
		if (position == 0)
		{
			this.pagemarkMainToggle.setChecked(true);
			this.pagemarkNowPlayingToggle.setChecked(false);

			this.mainPagemarkText.setVisibility(View.INVISIBLE);
			this.nowPlayingPagemarkText.setVisibility(View.VISIBLE);
			if (this.pagerAdapter.getCount() > 1)
			{
				Fragment theFragment = this.pagerAdapter.getItem(1);
				if ((theFragment != null) &&
						((theFragment instanceof PlayTunerFragment)))
				{
					((PlayTunerFragment) theFragment).switchPanel(0);
				}
			}
		}
		else
		{
			this.pagemarkMainToggle.setChecked(false);
			this.pagemarkNowPlayingToggle.setChecked(true);
			this.mainPagemarkText.setVisibility(View.VISIBLE);
			this.nowPlayingPagemarkText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int status) {}

	/**
	 * Artwork is forwarded to the server browse dialog opened under the tag "Ymap" in
	 * openListBrowse, if it is still shown.
	 */
	@Override
	public final void onArtworkLoaded(int status)
	{
		ListBrowseDialog lf = (ListBrowseDialog) getSupportFragmentManager().findFragmentByTag("Ymap");
		if (lf != null) {
			lf.onArtworkLoaded(status);
		}
	}

	/**
	 * Runs after the BD player reports disconnect; its supported tabs are added as sub-items of
	 * the paired input name. It needs a paired input, the input list loaded into settingsStore and
	 * a BD client, and does nothing otherwise.
	 */
	@Override
	public final void onDisconnect() {
		if ((this.currentInputName != null) && (this.settingsStore != null) && (this.bdpClient != null))
		{
			ArrayList tabs = BdPlayerManager.getSupportedList();
			if (tabs != null) {
				this.settingsStore.addSubItems(this.currentInputName, tabs);
			}
		}
	}

	/**
	 * Refreshes everything tied to the current zone: zone text and menu, the visibility of zone,
	 * input, DSP, scene and option buttons, volume, drawer and the dmc zone. A party guest sees
	 * none of the four menu buttons. A one-time promotional image dialog may also be shown here.
	 */
	@Override
	public final void onInputChanged(int status)
	{
		AppSettings.updateZoneStates();

		AppPrefs.getEditTitle(this
				, AppSettings.getCurrentDevice().getUdn()
				, 0, String.valueOf(AppSettings.getCurrentZone()));

		((MainPageFragment) this.pagerAdapter.getItem(0)).updateZoneText();

		ZoneMenuFragment zoneMenuDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
		if (zoneMenuDialog != null) {
			zoneMenuDialog.refreshSelection();
		}
		if (AppSettings.getZoneList().size() > 1)
		{
			this.zoneLayout.setVisibility(View.VISIBLE);
			this.zoneButton.setVisibility(View.VISIBLE);
			this.zoneLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.zoneLayout.setVisibility(View.GONE);
			this.zoneButton.setVisibility(View.GONE);
			this.zoneLabel.setVisibility(View.GONE);
		}

		// Recording the guest state here lets onSleepChanged detect a later change against it.
		this.partyModeActive = AppSettings.isPartyGuest(AppSettings.getCurrentZone());
		if ((AppSettings.isInputSupported()) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
		{
			this.inputButton.setVisibility(View.VISIBLE);
			this.inputLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.inputButton.setVisibility(View.GONE);
			this.inputLabel.setVisibility(View.GONE);
		}
		if ((AppSettings.isDspSupported()) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
		{
			this.dspButton.setVisibility(View.VISIBLE);
			this.dspLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.dspButton.setVisibility(View.GONE);
			this.dspLabel.setVisibility(View.GONE);
		}
		if ((AppSettings.isSceneSupported()) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
		{
			this.sceneButton.setVisibility(View.VISIBLE);
			this.sceneLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.sceneButton.setVisibility(View.GONE);
			this.sceneLabel.setVisibility(View.GONE);
		}
		if ((AppSettings.hasOptionMenu()) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
		{
			this.optionButton.setVisibility(View.VISIBLE);
			this.optionLabel.setVisibility(View.VISIBLE);
		}
		else
		{
			this.optionButton.setVisibility(View.GONE);
			this.optionLabel.setVisibility(View.GONE);
		}

		if (this.volumeCtrlView != null)
		{
			this.volumeCtrlView.refresh();
			this.volumeCtrlView.refreshZone();
		}


		FragmentDrawer fragment = (FragmentDrawer) this.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
		if (fragment != null) {
			fragment.updateVisibility();
		}

		// The promotional dialog needs avrManager, a device generation of at least 8, API 16 or
		// later, no such dialog currently showing and no earlier showing recorded in AppPrefs. The
		// flag is written right after show, so the dialog appears once.
		if ((this.avrManager != null) && (AppSettings.getYncGeneration() >= 8) && (Build.VERSION.SDK_INT >= 16) && ((this.adDialog == null) || (!this.adDialog.isShowing())) && (!AppPrefs.isMusiccastAdShown(this)))
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			ImageView musicCastATDImage = new ImageView(this);
			musicCastATDImage.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
			musicCastATDImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			musicCastATDImage.setImageResource(R.drawable.img_musiccast_ad);
			musicCastATDImage.setBackgroundColor(-3355444);
			alert.setView(musicCastATDImage);
			alert.setPositiveButton("MusicCast website", new MainWebsiteClickListener(this));

			this.adDialog = alert.create();
			this.adDialog.setCanceledOnTouchOutside(true);
			this.adDialog.requestWindowFeature(1);
			this.adDialog.show();
			AppPrefs.setMusiccastAdShown(this);
		}
		if (this.dmcController != null)
		{
			this.dmcController.setZoneNum(status);
		}
	}

	@Override
	public final void onError() {}

	/**
	 * The volume key handler sees every key first; only keys it does not consume reach the default
	 * dispatch, which in turn reaches onKeyUp for the back key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean ret = this.keyDispatcher.handleKeyEvent(event);
		if (!ret) {
			return super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public final void onDspParameterChanged()
	{
		// Only the DSP adjust dialog, when open under "DSPAdjust", needs the new parameter values.
		DspEditFragment param = (DspEditFragment) getSupportFragmentManager().findFragmentByTag("DSPAdjust");
		if (param != null) {
			param.refreshEditFragment();
		}
	}

	/**
	 * Applies the power state: the drawer is visible only while powered, and in standby the volume
	 * mask covers the volume row, the DSP and option buttons stop responding and open DSP and
	 * option menus are removed. The input button and menu stay usable in standby only when the
	 * device allows input selection then. Also called from onWindowFocusChanged to reapply this
	 * state.
	 */
	@Override
	public final void onMuteChanged(int zone)
	{
		FragmentDrawer fragment = (FragmentDrawer) this.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
		if (fragment != null) {
			fragment.setDrawerVisible(AppSettings.isPowerOn());
		}

		((MainPageFragment) this.pagerAdapter.getItem(0)).updatePowerState();
		if (AppSettings.isPowerOn())
		{
			this.volumeMaskView.setVisibility(View.GONE);
			this.inputButton.setClickable(true);
			this.dspButton.setClickable(true);
			this.optionButton.setClickable(true);
		}
		else
		{
			this.volumeMaskView.setVisibility(View.VISIBLE);
			if (AppSettings.isInputSelectableInStandby()) {
				this.inputButton.setClickable(true);
			} else {
				this.inputButton.setClickable(false);
			}
			this.dspButton.setClickable(false);
			this.optionButton.setClickable(false);

			if (!AppSettings.isInputSelectableInStandby())
			{
				MenuFragment inputDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Input");
				if (inputDialog != null)
				{
					this.fragmentManager.beginTransaction().remove(inputDialog).commit();
				}
			}
			MenuFragment dspDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
			if (dspDialog != null)
			{
				this.fragmentManager.beginTransaction().remove(dspDialog).commit();
			}

			OptionFragment optionDialog = (OptionFragment) getSupportFragmentManager().findFragmentByTag("Option");
			if (optionDialog != null)
			{
				this.fragmentManager.beginTransaction().remove(optionDialog).commit();
			}
		}
		// The pagemark and list button depend on power, so they are recomputed after the power UI.
		updateMenuButtons();
		ZoneMenuFragment zoneDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
		if (zoneDialog != null) {
			zoneDialog.refreshZoneList();
		}
		DspEditFragment param = (DspEditFragment) getSupportFragmentManager().findFragmentByTag("DSPAdjust");
		if ((param != null) && (!AppSettings.isPowerOn())) {
			param.dismiss();
		}
	}

	/**
	 * Reuses onZoneChanged to redraw the DSP views; straight mode has no adjustable parameters, so
	 * an open adjust dialog is dismissed.
	 */
	@Override
	public final void onSoundModeChanged()
	{
		onZoneChanged(AppSettings.getCurrentZone());
		DspEditFragment param = (DspEditFragment) getSupportFragmentManager().findFragmentByTag("DSPAdjust");
		if ((param != null) &&
				(AppSettings.isStraight())) {
			param.dismiss();
		}
	}

	@Override
	public final void onVolumeChanged(int zone)
	{
		// Called without a null check on volumeCtrlView, so it relies on initVolumeControl having
		// built it.
		this.volumeCtrlView.updateVolume();
		FragmentDrawer fragment = (FragmentDrawer) this.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
		if (fragment != null) {
			fragment.syncVolume();
		}
		ZoneMenuFragment zoneDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
		if (zoneDialog != null) {
			zoneDialog.refreshZoneList();
		}
	}

	/**
	 * The DSP menu is reloaded before onZoneChanged refreshes its selection, so the selection is
	 * applied to the new list.
	 */
	@Override
	public final void onDspListChanged()
	{
		MenuFragment dspDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
		if (dspDialog != null)
		{
			dspDialog.loadItems();
		}
		onZoneChanged(AppSettings.getCurrentZone());
	}

	@Override
	public final void onToneChanged(int zone) {
		this.volumeCtrlView.updateMute();
		FragmentDrawer fragment = (FragmentDrawer) this.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
		if (fragment != null) {
			// Status is refreshed and the drawer reinitialised only when the drawer fragment
			// exists.
			AppSettings.refreshStatus();
			FragmentDrawer.init();
		}
		ZoneMenuFragment zoneDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
		if (zoneDialog != null) {
			zoneDialog.refreshZoneList();
		}
	}

	/**
	 * Starts the local media server the first time it is needed, reading the device generation
	 * saved in onResume to pick a song type, then asks older generations for status and input,
	 * stops playback if needed and shows the now-playing page. If the server is not connected and
	 * starting it fails, or the service throws, the method returns early and the pager does not
	 * move.
	 */
	@Override
	public final void onRefresh()
	{
		if ((!this.notificationShown) && (this.mediaService != null))
		{
			Intent passIntent = new Intent(this, DeviceSelectParent.class)
					.setAction("android.intent.action.MAIN")
					.addCategory("android.intent.category.LAUNCHER")
					.setFlags(270532608);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, passIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			try
			{
				SharedPreferences yncPrefs = getSharedPreferences("avr_info.dat", 0);
				int yncGeneration = yncPrefs.getInt("YncGeneration", 0);
				int songType;
				// Example: stored generation 7 gives 0x27, 5 or 6 give 0x23, and any other value,
				// including the default 0 when nothing was saved, gives 127.
				switch (yncGeneration)
				{
					case 5:
					case 6:
						songType = 0x23;
						break;
					case 7:
						songType = 0x27;
						break;
					default:
						songType = 127;
						break;
				}
				// When the server is already connected startServer is not called, and
				// notificationShown is still set so later refreshes skip this block.
				if ((!this.mediaService.isConnected()) && (!this.mediaService.startServer(this.currentDevice.getHost(), this.currentDevice.getAvTransportControlUrl(), pIntent, R.drawable.statusbar_icon_2, R.string.app_name, R.string.text_android_browse_unable_to_play, R.string.text_warning_connect_device, songType, AppInfo.getAppName(this)))) {
					return;
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				return;
			}
			this.notificationShown = true;
		}
		if ((!AppSettings.isDemoMode()) && (AppSettings.getPhase() == 2) && (this.mediaService != null))
		{
			int yncGeneration = AppSettings.getYncGeneration();
			// Only generations 5 and 6 get the extra status refresh and input check after a
			// refresh.
			if ((yncGeneration == 5) || (yncGeneration == 6))
			{
				AppSettings.requestStatusRefresh();
				AppSettings.sendInputCheck();
			}
		}
		stopPlaybackIfNeeded();
		this.pager.setCurrentItem(1);
	}

	/**
	 * Handles a new input once AppSettings reports the input status ready. A party guest only gets
	 * the input view updated. Otherwise push-cast music play is marked pending or stopped, and the
	 * pages are rebuilt when the input name changed or page 1 does not match the push-cast state;
	 * a pending needsRefresh then moves to the now-playing page or opens the BD remote.
	 */
	@Override
	public final void onSurroundChanged(int zone)
	{
		if (!AppSettings.isInputStatusReady()) {
			return;
		}
		MainPageFragment mainPageFragment = (MainPageFragment) this.pagerAdapter.getItem(0);
		if (AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
			mainPageFragment.updateInputView();
		} else {
			String inputName = AppSettings.getCurrentInput();
			MenuFragment inputDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Input");
			if (inputDialog != null) {
				inputDialog.refreshSelection();
			}
			if (inputName != null) {
				int inputCodeInt = DisplayLookup.getInputCode(AppSettings.getDisplayName());

				if ((inputCodeInt == 9) && (pushCastStatus == 1)) {
					musicPlayPending = true;
				} else {
					stopMusicPlay(inputCodeInt);
				}
				mainPageFragment.updateInputView();

				// the pages are rebuilt for a new input, or when the play page does not fit the push cast state
				boolean newInputSelected = false;
				// Example: lastInputName "A" and current input "B" with no BD client gives a
				// rebuild. With a paired BD client outside demo mode the rebuild waits while
				// BdPlayerManager.isBusy(), and lastInputName stays "A" so the next call tries
				// again.
				if ((!inputName.equals(lastInputName)) && (((this.bdpClient != null) && (this.currentInputName != null) && (!AppSettings.isDemoMode())) ? !BdPlayerManager.isBusy() : true)) {
					lastInputName = inputName;
					newInputSelected = true;
				} else if ((this.pagerAdapter.getCount() > 1) && (((pushCastStatus == 0) && (this.pagerAdapter.getItem(1) instanceof PlayContentFragment)) || ((pushCastStatus == 1) && (this.pagerAdapter.getItem(1) instanceof PlaybackState)))) {
					newInputSelected = true;
				}
				if (newInputSelected) {
					updateMenuButtons();
					if (this.needsRefresh) {
						this.needsRefresh = false;
						String inputCode = AppSettings.getDisplayName();
						if (inputCode != null) {
							inputCodeInt = DisplayLookup.getInputCode(inputCode);
							if ((inputCodeInt == 9) && (pushCastStatus == 1)) {
								stopPlaybackIfNeeded();
								this.pager.setCurrentItem(1);
							} else {
								// Content and tuner inputs move to page 1 only while the device is
								// on; push cast first stops playback and always moves.
								switch (inputCodeInt) {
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
										if (AppSettings.isPowerOn()) {
											this.pager.setCurrentItem(1);
										}
										break;
									case 1:
									case 2:
									case 3:
									case 4:
									case 17:
										if (AppSettings.isPowerOn()) {
											this.pager.setCurrentItem(1);
										}
										break;
									default:
										if ((currentInputName != null) && currentInputName.equals(AppSettings.getCurrentInput())) {
											if (this.bdpClient != null) {
												openBdRemote();
											}
										}
										break;
								}
							}
						}
					}
				}
			}
		}
		ZoneMenuFragment zoneDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
		if (zoneDialog != null) {
			zoneDialog.refreshZoneList();
		}
		TunerOptionFragment optionDialog = (TunerOptionFragment) getSupportFragmentManager().findFragmentByTag("TunerOption");
		if (optionDialog != null) {
			optionDialog.refreshIfSourceChanged();
		}
	}

	/**
	 * Refreshes the DSP views once AppSettings reports the DSP status ready. The DSP menu
	 * selection is left alone while the zone is a party host or guest.
	 */
	@Override
	public final void onZoneChanged(int zone)
	{
		if (!AppSettings.isDspStatusReady()) {
			return;
		}
		MainPageFragment mainPageFragment = (MainPageFragment) this.pagerAdapter.getItem(0);
		if ((!AppSettings.isPartyGuest(AppSettings.getCurrentZone())) && (!AppSettings.isPartyHost(AppSettings.getCurrentZone()))) {
			MenuFragment dspDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
			if (dspDialog != null)
			{
				dspDialog.refreshSelection();
			}
		}
		mainPageFragment.updateDspView();
		DspEditFragment param = (DspEditFragment) getSupportFragmentManager().findFragmentByTag("DSPAdjust");
		if (param != null)
			param.updateDisplay();
	}

	/**
	 * Null until the input list has loaded and a pairing was found or built in onSettingChanged.
	 */
	public final DeviceMap getBdpInputMap()
	{
		return this.inputMap;
	}

	/**
	 * Forwards the position only to a content page on page 1; tuner pages ignore this event.
	 */
	@Override
	public final void onPowerChanged(int currentPosition)
	{
		if (this.pagerAdapter.getCount() > 1)
		{
			Fragment theFragment = this.pagerAdapter.getItem(1);
			if ((theFragment != null) &&
					((theFragment instanceof PlaybackState))) {
				((PlaybackState) theFragment).refreshSection(currentPosition);
			}
		}
	}

	public final void refreshStatus()
	{
		// Skipped in demo mode and before avrManager exists.
		if ((this.avrManager != null) && (!AppSettings.isDemoMode()))
		{
			// The pending periodic update is put 2 s out before a one-off status request.
			AppSettings.restartPendingUpdate();
			this.avrManager.requestStatus();
		}
	}

	/**
	 * A tuner page on page 1 handles the event; event 20 also updates the band view of an open
	 * tuner option dialog.
	 */
	@Override
	public final void onSourceChanged(int currentPosition)
	{
		if (this.pagerAdapter.getCount() > 1)
		{
			Fragment theFragment = this.pagerAdapter.getItem(1);
			if ((theFragment != null) &&
					((theFragment instanceof PlayTunerFragment))) {
				((PlayTunerFragment) theFragment).handleEvent(currentPosition);
			}
		}
		TunerOptionFragment optionDialog = (TunerOptionFragment) getSupportFragmentManager().findFragmentByTag("TunerOption");
		if (optionDialog != null) {
			switch (currentPosition)
			{
				case 20:
					optionDialog.updateBandView();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Runs commands keyed by status: 3 party state changed, 4 power-on request, 50 zone list
	 * refresh, 0 power toggle (which only powers off, see below), 1 push-cast start. After any of
	 * them an open DSP adjust dialog is dismissed on a party change when the zone is host or
	 * guest.
	 */
	@Override
	public final void onSleepChanged(int status)
	{
		switch (status)
		{
			case 3:
				// The four menu buttons are hidden for a party guest and shown otherwise, each
				// only if the device supports that menu.
				if (AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
				{
					if (AppSettings.isInputSupported())
					{
						this.inputButton.setVisibility(View.GONE);
						this.inputLabel.setVisibility(View.GONE);
					}
					if (AppSettings.isDspSupported())
					{
						this.dspButton.setVisibility(View.GONE);
						this.dspLabel.setVisibility(View.GONE);
					}
					if (AppSettings.isSceneSupported())
					{
						this.sceneButton.setVisibility(View.GONE);
						this.sceneLabel.setVisibility(View.GONE);
					}
					if (AppSettings.hasOptionMenu())
					{
						this.optionButton.setVisibility(View.GONE);
						this.optionLabel.setVisibility(View.GONE);
					}
				}
				else
				{
					if (AppSettings.isInputSupported())
					{
						this.inputButton.setVisibility(View.VISIBLE);
						this.inputLabel.setVisibility(View.VISIBLE);
					}
					if (AppSettings.isDspSupported())
					{
						this.dspButton.setVisibility(View.VISIBLE);
						this.dspLabel.setVisibility(View.VISIBLE);
					}
					if (AppSettings.isSceneSupported())
					{
						this.sceneButton.setVisibility(View.VISIBLE);
						this.sceneLabel.setVisibility(View.VISIBLE);
					}
					if (AppSettings.hasOptionMenu())
					{
						this.optionButton.setVisibility(View.VISIBLE);
						this.optionLabel.setVisibility(View.VISIBLE);
					}
				}
				// A flip of the host state redraws DSP views through onZoneChanged and updates
				// partyModeFlag.
				if ((this.partyModeFlag) && (!AppSettings.isPartyHost(AppSettings.getCurrentZone())))
				{
					this.partyModeFlag = false;
					onZoneChanged(AppSettings.getCurrentZone());
				}
				else if ((!this.partyModeFlag) && (AppSettings.isPartyHost(AppSettings.getCurrentZone())))
				{
					this.partyModeFlag = true;
					onZoneChanged(AppSettings.getCurrentZone());
				}
				// Only a flip of the guest state continues to the full refresh after this block;
				// with no change the break skips it. Becoming a guest also removes open input, DSP
				// and scene menus.
				if ((this.partyModeActive) && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
				{
					this.partyModeActive = false;
				}
				else if ((!this.partyModeActive) && (AppSettings.isPartyGuest(AppSettings.getCurrentZone())))
				{
					this.partyModeActive = true;
					MenuFragment inputDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Input");
					if (inputDialog != null)
					{
						this.fragmentManager.beginTransaction().remove(inputDialog).commit();
					}
					MenuFragment dspDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Dsp");
					if (dspDialog != null)
					{
						this.fragmentManager.beginTransaction().remove(dspDialog).commit();
					}
					MenuFragment sceneDialog = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Scene");
					if (sceneDialog != null)
					{
						this.fragmentManager.beginTransaction().remove(sceneDialog).commit();
					}
				}
				else
				{
					break;
				}
				onSurroundChanged(AppSettings.getCurrentZone());
				onZoneChanged(AppSettings.getCurrentZone());
				// The second argument 1 selects the input-list branch of onSettingChanged.
				onSettingChanged(AppSettings.getCurrentZone(), 1);
				updateMenuButtons();
				break;
			case 4:
				// When network standby is not 1, a standby request is sent and, if network standby
				// is still off, the dialog is shown and power-on is skipped.
				if (AppSettings.getNetworkStandby() != 1)
				{
					NetworkStandbyDialog dialog = new NetworkStandbyDialog(this, this.avrManager);
					dialog.requestStandby();
					if (!dialog.isNetworkStandbyEnabled())
					{
						dialog.show();
						break;
					}
				}
				AppSettings.turnPowerOn();
				break;
			case 50:
				ZoneMenuFragment zoneDialog = (ZoneMenuFragment) getSupportFragmentManager().findFragmentByTag("Zone");
				if (zoneDialog != null) {
					zoneDialog.refreshZoneList();
				}
				break;
			case 0:
				// Example: network standby 1 and power off does nothing; power on toggles the
				// device off. With network standby not 1 and disabled, the dialog is shown and
				// nothing is toggled.
				if (AppSettings.getNetworkStandby() != 1)
				{
					NetworkStandbyDialog dialog = new NetworkStandbyDialog(this, this.avrManager);
					if (!dialog.isNetworkStandbyEnabled())
					{
						dialog.show();
						break;
					}
					if (!AppSettings.isPowerOn()) {
						break;
					}
				}
				else if (!AppSettings.isPowerOn()) {
					break;
				}
				AppSettings.togglePower();
				break;
			case 1:
				// Without the Android button the user is warned once per activity instance instead
				// of starting push cast.
				if (AppSettings.hasAndroidButton())
				{
					this.pushCastStatus = 1;
					this.avrManager.startPushCast();
				}
				else if (!this.dmcWarningShown)
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(this);
					alert.setTitle(R.string.text_dmc_control_title);
					alert.setMessage(R.string.text_dmc_control_warning);
					alert.setPositiveButton(R.string.text_ok, new MainDialogOkClickListener(this));
					alert.setNegativeButton(R.string.text_cancel, new MainDialogCancelClickListener(this));
					this.dmcWarningShown = true;
					alert.create().show();
				}
				break;
		}
		DspEditFragment param = (DspEditFragment) getSupportFragmentManager().findFragmentByTag("DSPAdjust");
		if (param != null) {
			switch (status)
			{
				case 3:
					if (AppSettings.isPartyHost(AppSettings.getCurrentZone()))
					{
						param.dismiss();
					}
					else if (AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
					{
						param.dismiss();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Acts only when code 9 is selected, push cast is off, music play is pending and the media
	 * service is connected. It stops playback and the server, resets the push-cast flags and
	 * notificationShown, and reconnects avrManager. If the service is not connected the flags stay
	 * as they were; a RemoteException is logged.
	 */
	public final void stopMusicPlay(int inputCodeInt)
	{
		if ((inputCodeInt == 9) && (pushCastStatus == 0) && (musicPlayPending) && (mediaService != null))
		{
			try
			{
				if (mediaService.isConnected())
				{
					mediaService.stop();
					mediaService.stopServer();
					this.pushCastStatus = 0;
					this.musicPlayPending = false;
					this.notificationShown = false;
					this.avrManager.connect();
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Menu index 0 to 4 maps to zone, input, DSP, scene and option; other values return at once.
	 * The container holds at most one menu: an unavailable menu is closed if shown, the button of
	 * the shown menu closes it, and another button replaces it. Closing resets
	 * AnalyticsTracker.skipMenuTracking. Outside demo mode each opening is tracked, except that
	 * input and DSP openings are not tracked while that flag is set.
	 */
	public final void showMenuFragment(int menu)
	{
		Fragment fragment = this.fragmentManager.findFragmentById(R.id.layout_main_menu_countainer);
		Bundle bundle = new Bundle();
		bundle.putInt("last_selected_input", menu);
		String tag;
		String trackingName;
		boolean available;
		// input and DSP menus are not tracked while the tracker's skip flag is set
		boolean checkSkipFlag = false;
		switch (menu)
		{
			case 0:
				tag = "Zone";
				trackingName = "Zone";
				available = AppSettings.isZoneMenuAvailable();
				break;
			case 1:
				tag = "Input";
				trackingName = "Input";
				// Input is available only when supported, the zone is not a party guest, and the
				// device is on or allows input selection in standby.
				available = AppSettings.isInputSupported() && (!AppSettings.isPartyGuest(AppSettings.getCurrentZone()))
						&& (AppSettings.isPowerOn() || (!AppSettings.isPowerOn() && AppSettings.isInputSelectableInStandby()));
				checkSkipFlag = true;
				break;
			case 2:
				tag = "Dsp";
				trackingName = "DSP";
				available = AppSettings.isPowerOn() && AppSettings.isDspSupported();
				checkSkipFlag = true;
				break;
			case 3:
				tag = "Scene";
				trackingName = "Scene";
				available = AppSettings.isSceneSupported();
				break;
			case 4:
				tag = "Option";
				trackingName = "Option";
				available = AppSettings.hasOptionMenu();
				break;
			default:
				return;
		}
		if (!available)
		{
			// close the menu if it is still shown
			if ((fragment != null) && (fragment.getTag().equals(tag)))
			{
				this.fragmentManager.beginTransaction().remove(fragment).commit();
				AnalyticsTracker.skipMenuTracking = false;
			}
			return;
		}
		if ((fragment != null) && (fragment.getTag().equals(tag)))
		{
			// the button of the shown menu closes it
			android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
			if (Build.VERSION.SDK_INT >= 11) {
				transaction.setCustomAnimations(R.anim.activity_to_upperside, R.anim.activity_to_bottomside);
			}
			transaction.remove(fragment).commit();
			AnalyticsTracker.skipMenuTracking = false;
			return;
		}
		// Zone and list menus get the index under "last_selected_input"; the option menu is
		// created without arguments.
		Fragment menuFragment;
		if (menu == 0)
		{
			ZoneMenuFragment zoneFragment = new ZoneMenuFragment();
			zoneFragment.setArguments(bundle);
			menuFragment = zoneFragment;
		}
		else if (menu == 4)
		{
			menuFragment = new OptionFragment();
		}
		else
		{
			MenuFragment listFragment = new MenuFragment();
			listFragment.setArguments(bundle);
			menuFragment = listFragment;
		}
		android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		// the slide animation is used only when no other menu is replaced
		if ((fragment == null) && (Build.VERSION.SDK_INT >= 11)) {
			transaction.setCustomAnimations(R.anim.activity_to_upperside, R.anim.activity_to_bottomside);
		}
		transaction.replace(R.id.layout_main_menu_countainer, menuFragment, tag).commit();
		if ((!AppSettings.isDemoMode()) && ((!checkSkipFlag) || (!AnalyticsTracker.skipMenuTracking)))
		{
			this.analytics.trackMenu(trackingName);
		}
	}

	/**
	 * Routes bottom-bar and volume-row clicks. The back button sends KEYCODE_BACK to onKeyUp with
	 * a null event. The pagemark flips between pages when two exist, or opens the BD remote for
	 * the paired input when only one does. Power turns all zones off, toggles for music play, or
	 * toggles the current zone, in that priority.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_main_zone:
				showMenuFragment(0);
				break;
			case R.id.btn_main_bdp:
				if ((this.currentInputName != null) && (this.currentInputName.equals(AppSettings.getCurrentInput())))
				{
					if (this.bdpClient != null) {
						openBdRemote();
					}
				}
				break;
			case R.id.btn_main_input:
				showMenuFragment(1);
				break;
			case R.id.btn_main_scene:
				showMenuFragment(3);
				break;
			case R.id.btn_main_dsp:
				showMenuFragment(2);
				break;
			case R.id.btn_main_option:
				showMenuFragment(4);
				break;
			case R.id.btn_main_listbrowse:
				openListBrowse();
				break;
			case R.id.btn_back:
				onKeyUp(KeyEvent.KEYCODE_BACK, null);
				break;
			case R.id.bar_volume_ctrl_view:
			case R.id.btn_volumecontrol_openrotary:
			case R.id.text_volume_ctrl_view_dbvalue:
				FragmentDrawer fragment = (FragmentDrawer) this.fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
				if ((fragment != null) && (!fragment.isDrawerOpen())) {
					fragment.openDrawer();
				}
				break;
			case R.id.layout_main_pagemark:
				if (this.pager.getAdapter().getCount() > 1)
				{
					if (this.pager.getCurrentItem() == 0)
					{
						this.pager.setCurrentItem(1);
					}
					else
					{
						this.pager.setCurrentItem(0);
					}
				}
				else if ((this.currentInputName != null) && (this.currentInputName.equals(AppSettings.getCurrentInput())))
				{
					if (this.bdpClient != null) {
						openBdRemote();
					}
				}
				break;
			case R.id.btn_main_power:
				if (canPowerOffAll())
				{
					AppSettings.setAllZonePower(false);
				}
				else if (this.musicPlayPending)
				{
					this.avrManager.togglePowerForMusicPlay();
				}
				else
				{
					AppSettings.togglePower();
				}
				break;
			case R.id.btn_main_android:
				if (!AppSettings.isAndroidBusy())
				{
					this.pushCastStatus = 1;
					this.avrManager.startPushCast();
				}
				break;
		}
	}

	/**
	 * AppSettings is built from the device held by the TempData application and connected before
	 * its static context and listener are set. The pager starts with only the main page, and
	 * setSaveEnabled(false) keeps the ViewPager from restoring its own state on recreation. In
	 * demo mode an information alert is shown once the views exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(1);

		setContentView(R.layout.main2);

		this.gestureDetector = new GestureDetector(this, this.gestureListener);
		this.nowPlayingGestureDetector = new GestureDetector(this, this.nowPlayingGestureListener);

		Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
		this.screenWidth = display.getWidth();
		float scale = getResources().getDisplayMetrics().density;
		// Example: density 3.0 gives thirtyDp = 90.0 px.
		this.thirtyDp = (scale * 30.0F);

		this.tempData = ((TempData)getApplication());
		this.currentDevice = this.tempData.getDevice();

		this.avrManager = new AppSettings(this.currentDevice, this);

		if ((this.currentDevice != null) && (this.currentDevice.hasNetworkService()))
		{
			this.dmcClient = new DeviceController(this);
			this.dmcController = new ServiceEventPresenter(this, this.dmcClient);
		}
		this.avrManager.connect();

		AppSettings.setContext((Context) this);
		AppSettings.bindContext(this);
		AppSettings.setPlaybackListener((PlaybackListener) this);

		this.fragmentManager = getSupportFragmentManager();

		this.pagemarkLayout = findViewById(R.id.layout_main_pagemark);
		this.pagemarkLayout.setOnClickListener(this);
		this.pagemarkMainToggle = ((ToggleButton)findViewById(R.id.pagemark1));
		this.pagemarkNowPlayingToggle = ((ToggleButton)findViewById(R.id.pagemark2));
		this.mainPagemarkText = ((TextView)findViewById(R.id.text_main_pagemark_main));
		this.nowPlayingPagemarkText = ((TextView)findViewById(R.id.text_main_pagemark_nowplaying));
		// For the language code "iw" the page labels are set without the " < " and " > " arrows.
		if (Locale.getDefault().getLanguage().equals("iw"))
		{
			this.mainPagemarkText.setText(getString(R.string.text_setting_back));
			this.nowPlayingPagemarkText.setText(getString(R.string.text_menu_now_playing));
		}
		else
		{
			this.mainPagemarkText.setText(" < " + getString(R.string.text_setting_back));
			this.nowPlayingPagemarkText.setText(getString(R.string.text_menu_now_playing) + " > ");
		}

		this.pager = ((ViewPager)findViewById(R.id.viewpager));
		this.pager.setOnTouchListener(this.pagerTouchListener);

		this.fragments = new ArrayList();
		this.fragments.clear();
		this.fragments.add(new MainPageFragment());
		this.pagerAdapter = new MainPagerAdapter(this.fragmentManager, this.fragments);
		this.pager.setSaveEnabled(false);
		this.pager.setAdapter(this.pagerAdapter);


		this.pager.addOnPageChangeListener(this);

		this.volumeMaskView = findViewById(R.id.cmp_main_volume_mask);
		this.volumeMaskView.setOnClickListener(this);

		this.listButton = ((ImageView)findViewById(R.id.btn_main_listbrowse));
		this.listButton.setOnClickListener(this);
		this.bdpButton = ((ImageView)findViewById(R.id.btn_main_bdp));
		this.bdpButton.setOnClickListener(this);
		this.titleView = ((TextView)findViewById(R.id.title_main));
		String title = AppSettings.getDeviceName();
		this.titleView.setText(title);

		initVolumeControl();

		this.zoneLayout = findViewById(R.id.layout_btn_main_zone);
		this.zoneButton = ((ImageView)findViewById(R.id.btn_main_zone));
		this.zoneButton.setOnClickListener(this);
		this.inputButton = ((ImageView)findViewById(R.id.btn_main_input));
		this.inputButton.setOnClickListener(this);
		this.dspButton = ((ImageView)findViewById(R.id.btn_main_dsp));
		this.dspButton.setOnClickListener(this);
		this.sceneButton = ((ImageView)findViewById(R.id.btn_main_scene));
		this.sceneButton.setOnClickListener(this);
		this.optionButton = ((ImageView)findViewById(R.id.btn_main_option));
		this.optionButton.setOnClickListener(this);
		this.backButton = (ImageView) findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(this);
		this.inputLabel = ((TextView)findViewById(R.id.btn_text_input));
		this.dspLabel = ((TextView)findViewById(R.id.btn_text_dsp));
		this.sceneLabel = ((TextView)findViewById(R.id.btn_text_scene));
		this.zoneLabel = ((TextView)findViewById(R.id.btn_text_zone));
		this.optionLabel = ((TextView)findViewById(R.id.btn_text_option));

		this.notificationShown = false;
		this.pushCastStatus = 0;

		this.analytics = new AnalyticsTracker(this);


		if (AppSettings.isDemoMode())
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.text_demo_title);
			alert.setMessage(R.string.text_demo_text);
			alert.setPositiveButton(getText(R.string.text_ok), new MainNoOpClickListener(this));
			alert.create().show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);

		return true;
	}

	/**
	 * onDestroy clears PlaybackState.isActive and saves AppSettings state in addition to releasing
	 * the dmc controller; the view tree under rootView is cleared last.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.dmcController != null)
			this.dmcController.release();
		PlaybackState.isActive = false;
		if (this.avrManager != null)
		{
			this.avrManager.saveState(this);
		}
		ViewCleaner.clearViewTree(findViewById(R.id.rootView));
	}

	/**
	 * Back key order: close the open menu, otherwise go back one page, otherwise stop the media
	 * service and finish. Back is always consumed, even when a transaction or page change throws;
	 * other keys return false.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == 4)
		{
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_main_menu_countainer);
			if (fragment != null) {
				try
				{
					android.support.v4.app.FragmentTransaction transaction = this.fragmentManager.beginTransaction();

					if (android.os.Build.VERSION.SDK_INT >= 11) {
						transaction.setCustomAnimations(R.anim.activity_to_upperside, R.anim.activity_to_bottomside);
					}
					transaction.remove(fragment).commit();
				}
				catch (Exception e) {}

				return true;
			}
			if (this.pager.getCurrentItem() > 0)
			{
				try
				{
					this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
					return true;
				}
				catch (Exception e)
				{
					return true;
				}
			}
			stopServiceAndExit();
			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return true;
	}

	/**
	 * Stops volume repeat and polling, and outside demo mode unregisters the media callback and
	 * unbinds the service bound in onResume. Then the BD client schedules a timeout and
	 * dmcController refreshes. Outside demo mode the current zone, input and DSP state are sent to
	 * analytics.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		if (this.avrManager != null)
		{
			this.volumeCtrlView.stopRepeat();
			AppSettings.stopPolling();
			if (!AppSettings.isDemoMode())
			{
				if (this.mediaService != null) {
					try
					{
						this.mediaService.unregisterCallback(this.mediaCallback);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
				try
				{
					if (this.mediaServiceConnection != null)
					{
						unbindService(this.mediaServiceConnection);
					}
				}
				catch (Exception e) {}
			}
			this.avrManager.stopPolling();
		}
		if (this.bdpClient != null) {
			this.bdpClient.scheduleTimeout();
		}
		if (this.dmcController != null) {
			this.dmcController.refresh();
		}
		if (!AppSettings.isDemoMode())
		{
			if (this.analytics == null) return;
			// The layout event is sent at most once per 2592000000 ms (30 days) for each device
			// UDN, using a preference file and key both named "key_bg" plus the UDN. Example: no
			// stored time (0) sends it; a time stored 10 days ago does not.
			String keyPrefix = "key_bg" + AppSettings.getCurrentDevice().getUdn();
			long nowTime = System.currentTimeMillis();
			long previousTime = getSharedPreferences(keyPrefix, 0).getLong(keyPrefix, 0L);
			boolean sendBg = false;
			if (previousTime == 0L) {
				sendBg = true;
			} else if ((previousTime > 0L) && (nowTime - previousTime > 2592000000L)) {
				sendBg = true;
			}
			if (sendBg)
			{
				String orient = "Unknown";
				switch (getResources().getConfiguration().orientation)
				{
					case 1:
						orient = "Portrait";
						break;
					case 2:
						orient = "Landscape";
				}
				this.analytics.trackLayout(
						"Phone", orient);
				SharedPreferences sharedPrefs = getSharedPreferences(keyPrefix, 0);
				SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
				prefsEditor.putLong(keyPrefix, nowTime);
				prefsEditor.commit();
			}
			// Zones are reported one-based, so zone index 0 is sent as "1".
			String zone = String.valueOf(AppSettings.getCurrentZone() + 1);
			String model = AppSettings.getCurrentDevice().getModelName();
			String input = AppSettings.getCurrentInput();
			String inputCode = AppSettings.getDisplayName();
			if (inputCode != null)
			{
				int inputCodeInt = DisplayLookup.getInputCode(inputCode);
				// During push cast on code 9 the input is reported as "MusicPlay" instead of its
				// name.
				if ((this.pushCastStatus == 1) && (inputCodeInt == 9)) {
					input = "MusicPlay";
				}
			}
			String dspMode = "None";
			if (AppSettings.isDspSupported())
			{
				if (AppSettings.isDecoderEnabled())
				{
					dspMode = "Surround:AI";
				}
				else if (AppSettings.isStraight())
				{
					dspMode = "Straight";
				}
				else if ((AppSettings.getSoundProgram().equals("Surround Decoder")) || (AppSettings.getSoundProgram().equals("Surround Decode")))
				{
					TextView dspModeView = (TextView)findViewById(R.id.text_main_dsp);
					dspMode = dspModeView.getText().toString();
				}
				else
				{
					dspMode = AppSettings.getSoundProgram();
				}
			}
			// Party mode, as host or guest, overrides any DSP mode in the report.
			if ((this.partyModeFlag) || (this.partyModeActive))
			{
				dspMode = "PartyMode";
			}
			String bassLevel = "None";
			if (AppSettings.isOptionSupported(5))
			{
				bassLevel = String.valueOf(AppSettings.isEnhancer());
			}
			this.analytics.trackZone(zone, model);
			this.analytics.trackInput(input, model);
			this.analytics.trackDsp(dspMode, model);
			this.analytics.trackSituationInput(input, dspMode, bassLevel);
			this.analytics.trackSituationDsp(input, dspMode, bassLevel);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Only the first permission is examined. A grant (first result 0) of READ_EXTERNAL_STORAGE
	 * starts push cast unless the Android side is busy; a refusal of it shows a dialog whose
	 * positive button goes to settings. An empty permission array is passed to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (permissions.length > 0)
		{
			if ((grantResults.length > 0) && (grantResults[0] == 0))
			{
				if (("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0])) &&
						(!AppSettings.isAndroidBusy()))
				{
					this.pushCastStatus = 1;
					this.avrManager.startPushCast();
				}
			}
			else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0]))
			{
				String permissionString = permissions[0];
				ListDialogBuilder alert = new ListDialogBuilder(this);
				if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissionString))
				{
					alert.setTitle(R.string.text_setup_storage_permission);
					alert.setMessage(getString(R.string.text_setup_location_permission_header) + "\n\n" + getString(R.string.text_setup_storage_permission) + "\n\n" + getString(R.string.text_setup_storage_permission_desc) + "\n\n" + getString(R.string.text_setup_location_permission_footer));
				}
				alert.setPositiveButton(R.string.text_setup_alert_settings, new MainPermissionSettingsClickListener(this));
				alert.setNegativeButton(R.string.text_cancel, new MainDismissClickListener(this));
				alert.create().show();
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Rebuilds AppSettings state and, for network-service devices, the dmc pair, and reads the
	 * push-cast status. The bundle key is written only when avrManager existed at save time; an
	 * absent key reads as 0. bdpDescription is taken from the bundle only if not already set, and
	 * is null there unless a BD client existed when state was saved.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (this.avrManager != null)
		{
			this.avrManager.restoreState(this);

			this.currentDevice = AppSettings.getCurrentDevice();
			if ((this.currentDevice != null) && (this.currentDevice.hasNetworkService()))
			{
				this.dmcClient = new DeviceController(this);
				this.dmcController = new ServiceEventPresenter(this, this.dmcClient);
			}
			this.pushCastStatus = savedInstanceState.getInt("avrPushCastStatus");
		}
		// An application that lost its device gets the one restored from AppSettings, so later
		// screens can read it from TempData.
		if (this.tempData.getDevice() == null)
		{
			DeviceInfo currentDevice = AppSettings.getCurrentDevice();
			if (currentDevice != null)
			{
				this.tempData.setDevice(currentDevice);
			}
		}
		if (this.bdpDescription == null) {
			this.bdpDescription = ((DeviceInfo)savedInstanceState.getSerializable("bdpDeviceDescription"));
		}
	}

	/**
	 * Finishes at once when avrManager or the device is missing, or when the device is not
	 * connected after polling starts. Otherwise AppSettings is reset and asked for input, DSP and
	 * scene info, any open menu is closed so it is rebuilt from fresh data, and the BD client
	 * reconnects. Outside demo mode the local media service is started and bound.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		boolean isDeviceConnected = (this.avrManager != null) && (this.currentDevice != null);
		if (isDeviceConnected)
		{
			this.avrManager.startPolling();
			isDeviceConnected = this.avrManager.isConnected2();
		}
		if (!isDeviceConnected)
		{
			stopServiceAndExit();
			return;
		}
		AppSettings.setContext((Context) this);
		AppSettings.setPlaybackListener((PlaybackListener) this);

		AppSettings.resetAll();
		AppSettings.requestInputInfo();
		AppSettings.requestDspInfo();
		AppSettings.requestSceneInfo();
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_main_menu_countainer);
		if (fragment != null) {
			try
			{
				this.fragmentManager.beginTransaction().remove(fragment).commit();
			}
			catch (Exception e) {}
		}
		if (this.yncManager == null)
		{
			this.yncManager = PairingStore.getInstance();
			this.yncManager.setContext(this);
		}
		if (this.bdpClient != null) {
			this.bdpClient.reconnect();
		}
		final int yncGeneration = AppSettings.getYncGeneration();
		SharedPreferences yncPrefs = getSharedPreferences("avr_info.dat", 0);
		SharedPreferences.Editor prefsEditor = yncPrefs.edit();
		// onRefresh reads this stored generation to choose the media server's song type.
		prefsEditor.putInt("YncGeneration", yncGeneration);
		prefsEditor.commit();

		this.titleView.setText(AppSettings.getDeviceName());
		if (this.volumeCtrlView == null)
		{
			initVolumeControl();
		}
		this.volumeCtrlView.refresh();
		this.keyDispatcher = VolumeKeyHandler.getInstance();
		// The key handler is rebound on each resume, since the volume view may have been created
		// only just now.
		this.keyDispatcher.setTargets(this.avrManager, this.volumeCtrlView);

		this.avrManager.startPolling();
		this.avrManager.requestStatus();
		if (AppSettings.isDemoMode())
		{
			// In demo mode no device events arrive, so the party-host check from onSleepChanged is
			// repeated here.
			if ((this.partyModeFlag) && (!AppSettings.isPartyHost(AppSettings.getCurrentZone())))
			{
				this.partyModeFlag = false;
				onZoneChanged(AppSettings.getCurrentZone());
			}
			else if ((!this.partyModeFlag) && (AppSettings.isPartyHost(AppSettings.getCurrentZone())))
			{
				this.partyModeFlag = true;
				onZoneChanged(AppSettings.getCurrentZone());
			}
		}
		if (!AppSettings.isDemoMode())
		{
			final Intent localFileServiceIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
			localFileServiceIntent.setPackage(getPackageName());
			startService(localFileServiceIntent);

			final Intent localFileBindIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
			localFileBindIntent.setPackage(getPackageName());
			bindService(localFileBindIntent, this.mediaServiceConnection, 1);
		}
		if (this.dmcController != null)
		{
			this.dmcController.setApiVersion(yncGeneration);

			this.dmcController.bindZone(this.currentDevice);
		}
	}

	/**
	 * The push-cast status is stored only while avrManager exists, and the BD device only while a
	 * BD client exists, matching the checks in onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		if (this.avrManager != null)
		{
			this.avrManager.saveState(this);
			outState.putInt("avrPushCastStatus", this.pushCastStatus);
		}
		if (this.bdpClient != null) {
			outState.putSerializable("bdpDeviceDescription", this.bdpDescription);
		}
	}

	/**
	 * Touches not consumed by child views go to the swipe gesture detector, and the event is
	 * always reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus reapplies the power-state UI, since state may have changed while another
		// window was on top.
		if (hasFocus) {
			onMuteChanged(AppSettings.getCurrentZone());
		}
	}
}
