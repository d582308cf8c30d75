/*
 * Implements a paged remote-control screen for a disc player. onCreate builds the layout and
 * optionally adds a volume panel when the launching intent carries Main.ASSOCIATED_EXTRA. It then
 * creates a BdPlayerManager for the chosen device, registers the activity as its listener, and
 * wires nearly every button to onClick, which passes fixed integer codes to the static
 * BdPlayerManager.sendCommand. Page state (currentPage, maxPage, screenWidth, dragThreshold) lives
 * in package-private fields; the touch and gesture listener objects are built with this activity,
 * and movePage and reconnectPlayer are static helpers that take the activity as an argument.
 * onResume reconnects and starts polling, and onPause stops polling. When network standby is
 * available and the device is off, power and eject go through DeviceConnector, and reconnectPlayer
 * later rebuilds the player and sends any pending eject.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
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

public class BDremoteLarge extends Activity implements View.OnClickListener,
                                                       SlidingDrawer.OnDrawerCloseListener, 
                                                       SlidingDrawer.OnDrawerOpenListener,
                                                       ValueChangeListener,
                                                       LifecycleListener{

    /**
     * Application object cast to TempData; without a volume panel it supplies the device, and
     * onResume re-reads it to decide whether the screen may stay open.
     */
    private TempData tempData;
    private TextView titleView;
    
    /**
     * powerView's image follows the power state in updatePowerState; maskView is shown over the
     * controls while the device reports power off.
     */
    private ImageView powerView;
    private ImageView ejectView;
    private ImageView maskView;
    private ImageView maskArrowView;
    private ImageView reductionView;
    
    private Button   homeButton;
    private Button   topMenuButton;
    private Button   popupMenuButton;
    private Button   returnButton;
    private Button   onScreenButton;
    
    private ImageView play1View;
    private ImageView backRew1View;
    private ImageView goFf1View;

    /**
     * Six page marks, one per page index 0..5; setPageToggles checks exactly one of them, and
     * marks 5 and 6 are hidden in onCreate when maxPage is lower.
     */
    private ToggleButton mark1Toggle;
    private ToggleButton mark2Toggle;
    private ToggleButton mark3Toggle;
    private ToggleButton mark4Toggle;
    private ToggleButton mark5Toggle;
    private ToggleButton mark6Toggle;

    /**
     * Container shown only when BdPlayerManager.isSupported() was true at creation.
     */
    private View   miracastLayout;

    // animation
    private AnimationSet rotateTo180Animation;
    private AnimationSet rotateTo0Animation;

    // progress bar
    ProgressBar progressBar;
    Handler     progressHandler;
    /**
     * Built with this activity; updatePowerState removes every pending callback and message from
     * progressHandler once power is on, so anything this runnable has queued there is dropped at
     * that point.
     */
    Runnable    progressRunnable = new BDremoteLargeProgressRunnable(this);

    // DeviceConnector
    DeviceInfo device;
    /**
     * Created in onCreate with a dialog listener; power and eject use it to reach the device when
     * it is in network standby and reported as off.
     */
    DeviceConnector connector;

    /**
     * updatePowerState dismisses this only if it is non-null and showing, so it may be null for
     * the life of the screen.
     */
    CustomProgressDialog progressDialog;

    /**
     * The cursor pad views get the plain touchListener rather than the scroll touch listener used
     * by the paged transport and colour buttons.
     */
    AnimationImageView enterView;
    AnimationImageView arrowLeft;
    AnimationImageView arrowRight;
    AnimationImageView arrowTop;
    AnimationImageView arrowBottom;

    private ImageView rewView;
    private ImageView ffView;
    private ImageView stopView;
    private ImageView pauseView;
    private ImageView play2View;
    private ImageView backRew2View;
    private ImageView goFf2View;
    private ImageView play3View;
    private ImageView backRew3View;
    private ImageView goFf3View;
    private Button zoomButton;
    private Button pipButton;
    private Button repeatButton;
    private Button abButton;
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
    private Button miracastButton;
    private Button bluetoothButton;
    private Button youtubeButton;
    private Button cdModeButton;
    private Button pureDirectButton;
    
    /**
     * Set by onConnect from the player's input mode; onClick reads it to decide which code the
     * yellow and blue buttons send. It starts false, so before any connect yellow sends 31980 and
     * blue sends 31979.
     */
    private boolean colorsSwapped = false;
    
    BdPlayerManager bdPlayer = null;
    /**
     * Set when eject is pressed while a standby-capable device is off; reconnectPlayer clears it
     * and then sends the eject code over the new connection.
     */
    boolean pendingEject = false;

    // volume control
    private AppSettings appSettings = null;
    private VolumeControlView volumeView = null;
    private VolumeKeyHandler volumeKeyHandler = null;
    /**
     * True only when onCreate added the volume panel; every use of volumeView is guarded by it
     * because volumeView stays null otherwise.
     */
    private boolean hasVolumeControl = false;
    /**
     * Cached result of BdPlayerManager.isSupported() from onCreate; together with hasVolumeControl
     * it fixes the page count and which page marks are visible.
     */
    private boolean supported = false;
 
    // page control
    GestureDetector gestureDetector;
    HorizontalScrollView scrollView;
    GestureDetector scrollGestureDetector;
    /**
     * Index of the page the scroll view should rest on, kept within 0..maxPage by movePage; the
     * matching scroll offset is currentPage * screenWidth.
     */
    int currentPage = 0;
    /**
     * Highest valid page index, set in updateLayout to 5, 4 or 3.
     */
    int maxPage = 0;
    int screenWidth;
    private int screenHeight;
    int extraOffset = 0;
    /**
     * screenHeight minus the page strip height and offset; onTouchEvent compares raw touch Y
     * against screenHeight - dragThreshold, which equals the strip height plus offset.
     */
    int dragThreshold = 0;
    boolean pendingFlag = false;

    View anchorView;
    Handler handler = new Handler();

    private static int maxAlpha = 255;
    private static int midAlpha = 100;
    private static int minAlpha = 50;

    /**
     * The setting, disconnect, drawer and most AV callbacks below are kept empty; this screen
     * reacts only to connect, input, error, volume and tone events.
     */
    @Override
    public final void onSettingChanged(int key, int value) {
    }


    /**
     * Maps the player's input mode onto the yellow and blue buttons. Mode 1 gives normal labels,
     * mode 0 swaps both the labels and the codes, and any other value leaves buttons and flag
     * untouched. Example: in mode 0 yellowButton reads BLUE and sends 31979, the same code
     * blueButton sends in mode 1, so each label always goes with the same code.
     */
    @Override
    public final void onConnect() {
    	// the yellow and blue keys are swapped depending on the input mode
    	final int inputMode = BdPlayerManager.getInputMode();
    	if ( inputMode == 1 ) {
	    	colorsSwapped = false;
	        yellowButton.setBackgroundResource(R.drawable.btn_general_yellow);
	        yellowButton.setText("YELLOW");
	        blueButton.setBackgroundResource(R.drawable.btn_general_blue);
	        blueButton.setText("BLUE");	
    	} else if ( inputMode == 0 ) {
	    	colorsSwapped = true;
	        yellowButton.setBackgroundResource(R.drawable.btn_general_blue);
	        yellowButton.setText("BLUE");
	        blueButton.setBackgroundResource(R.drawable.btn_general_yellow);
	        blueButton.setText("YELLOW");
    	}
    }
    
    
    @Override
    public final void onDisconnect() {       
    }
    
    /**
     * Refreshes the volume panel only when it exists; without it volumeView is null.
     */
    @Override
    public final void onInputChanged(int value) {
        if (hasVolumeControl == true)
            volumeView.refresh();
    }
    
    /**
     * An error from the player may mean the power state changed, so the mask and home button are
     * re-derived from BdPlayerManager.isPowerOn().
     */
    @Override
    public final void onError() {
        this.updatePowerState();
    }
    
    /**
     * Derives the UI purely from BdPlayerManager.isPowerOn(), so it can be called repeatedly. When
     * on, it dismisses the progress dialog, hides the mask, enables home at full alpha and clears
     * the progress bar. When off, it shows the mask and dims and disables home. The mask has this
     * activity as its click listener but onClick has no case for it, so taps on it send nothing.
     */
    private void updatePowerState() {
        
        if (BdPlayerManager.isPowerOn()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            
            maskView.setVisibility(View.GONE);
            homeButton.setClickable(true);
            homeButton.setEnabled(true);
            homeButton.getBackground().setAlpha(255);
            homeButton.setTextColor(Color.LTGRAY);
            powerView.setImageResource(R.drawable.btn_power_on);
            
            // remove progress bar
            if (progressBar != null && progressHandler != null) {
                // Passing null removes every pending callback and message on this handler,
                // including anything queued by progressRunnable.
                progressHandler.removeCallbacksAndMessages(null);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            maskView.setVisibility(View.VISIBLE);
            homeButton.setClickable(false);
            homeButton.setEnabled(false);
            // Alpha 55 of 255 dims the home button while it is disabled; the on branch restores
            // 255.
            homeButton.getBackground().setAlpha(55);
            homeButton.setTextColor(Color.DKGRAY);
            powerView.setImageResource(R.drawable.btn_power_off);
        }
    }
    
    /**
     * Checks exactly the mark matching the page and clears the rest; a page outside 0..5 falls
     * through the switch and leaves all toggles as they were.
     */
    final void setPageToggles(int page) {
        switch (page) {
        case 0:
            mark1Toggle.setChecked(true);
            mark2Toggle.setChecked(false);
            mark3Toggle.setChecked(false);
            mark4Toggle.setChecked(false);
            mark5Toggle.setChecked(false);
            mark6Toggle.setChecked(false);
            break;
        case 1:
            mark1Toggle.setChecked(false);
            mark2Toggle.setChecked(true);
            mark3Toggle.setChecked(false);
            mark4Toggle.setChecked(false);
            mark5Toggle.setChecked(false);
            mark6Toggle.setChecked(false);
            break;
        case 2:
            mark1Toggle.setChecked(false);
            mark2Toggle.setChecked(false);
            mark3Toggle.setChecked(true);
            mark4Toggle.setChecked(false);
            mark5Toggle.setChecked(false);
            mark6Toggle.setChecked(false);
            break;
        case 3:
            mark1Toggle.setChecked(false);
            mark2Toggle.setChecked(false);
            mark3Toggle.setChecked(false);
            mark4Toggle.setChecked(true);
            mark5Toggle.setChecked(false);
            mark6Toggle.setChecked(false);
            break;
        case 4:
            mark1Toggle.setChecked(false);
            mark2Toggle.setChecked(false);
            mark3Toggle.setChecked(false);
            mark4Toggle.setChecked(false);
            mark5Toggle.setChecked(true);
            mark6Toggle.setChecked(false);
            break;
        case 5:
            mark1Toggle.setChecked(false);
            mark2Toggle.setChecked(false);
            mark3Toggle.setChecked(false);
            mark4Toggle.setChecked(false);
            mark5Toggle.setChecked(false);
            mark6Toggle.setChecked(true);
            break;
        }
    }
    
    // moves the current page one step forward or back, within 0..maxPage
    static void movePage(BDremoteLarge activity, boolean forward) {
        if (forward) {
            if (activity.currentPage < activity.maxPage) {
                activity.currentPage = activity.currentPage + 1;
            }
        } else if (activity.currentPage > 0) {
            activity.currentPage = activity.currentPage - 1;
        }
        activity.setPageToggles(activity.currentPage);
    }
    
    // recreates the player after the device was woken up and sends a pending eject
    static void reconnectPlayer(BDremoteLarge activity) {
        if (activity.bdPlayer != null) {
            activity.bdPlayer.stopPolling();
            BdPlayerManager.disconnect();
        }
        activity.bdPlayer = new BdPlayerManager(activity.device);
        BdPlayerManager.setListener(activity);
        activity.bdPlayer.reconnect();
        activity.bdPlayer.startPolling();
        if (activity.pendingEject) {
            activity.pendingEject = false;
            // Same code the eject button sends in onClick when no wake-up is needed.
            BdPlayerManager.sendCommand(31873);
        }
    }
    
    @Override
    public void onDrawerClosed() {
        
    }

    @Override
    public void onDrawerOpened() {
        
    }
    
    /**
     * Sizes every page of the horizontal scroll content to the full screen width, which is why
     * page offsets are multiples of screenWidth. Example: on a large layout with density 2.0,
     * height is 300 and offset 120; with screenHeight 1920, dragThreshold becomes 1500. Other
     * screen sizes use 100 and 40 density-scaled units.
     */
    private void updateLayout() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                          .getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float defaultScaleRatio = displayMetrics.density;
        // Masking screenLayout keeps only the size bits so they can be compared with
        // SCREENLAYOUT_SIZE_LARGE.
        int screenLayoutSize = getResources().getConfiguration().screenLayout &
                               Configuration.SCREENLAYOUT_SIZE_MASK;
        int height, offset;
        
        if (screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            height = (int)(defaultScaleRatio * 150);
            offset = (int)(defaultScaleRatio * 60);
        } else {
            height = (int)(defaultScaleRatio * 100);
            offset = (int)(defaultScaleRatio * 40);
        }
        
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        dragThreshold = screenHeight - height - offset;
        
        ViewGroup vg = (ViewGroup)findViewById(R.id.layout_in_horizontal_scroll_view);
        
        LinearLayout.LayoutParams params =
                                  new LinearLayout.LayoutParams(screenWidth, height);
        
        // Both features give pages 0..5, neither gives 0..3, and exactly one gives 0..4; these
        // match the visible marks set in onCreate (six, four, five).
        if (hasVolumeControl == true && supported == true) {
            maxPage = 5;
        } else if (hasVolumeControl == false && supported == false) {
            maxPage = 3;
        } else {
            maxPage = 4;
        }

        // Each child gets the same params, width screenWidth and height as computed above.
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setLayoutParams(params);
        }
    }
    
    private final View.OnTouchListener touchListener = new BDremoteLargeTouchListener(this);
    private final View.OnTouchListener scrollTouchListener = new BDremoteLargeScrollTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new BDremoteLargeGestureListener(this);
    private final GestureDetector.SimpleOnGestureListener scrollGestureListener = new BDremoteLargeSwipeGestureListener(this);
    
    /**
     * A touch whose raw Y lies within the top strip-height-plus-offset pixels (420 in the example
     * above) while the scroll view rests between pages snaps it back to currentPage * screenWidth
     * and consumes the event. Every other touch goes to the gesture detector, and the method
     * always returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getRawY() < screenHeight - dragThreshold &&
            scrollView.getScrollX() != currentPage * screenWidth) {
            scrollView.smoothScrollTo(currentPage * screenWidth, screenHeight);
            return true;
        }
        
        gestureDetector.onTouchEvent(event);
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature must run before setContentView, or the platform rejects the feature
    	// request.
    	super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bdremote_large);
        
        // Stays true only when the intent asks for the associated volume panel; it becomes
        // hasVolumeControl below.
        boolean canMove = true;
        tempData = (TempData)getApplication();
		connector = new DeviceConnector(this, new BDremoteLargeDialogListener(this));
		
        LinearLayout vv = (LinearLayout)findViewById(R.id.layout_bdp_volume_ctrl_view);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getBoolean(Main.ASSOCIATED_EXTRA)) {
		    appSettings = new AppSettings();
		    AppSettings.setContext(this);
		    // The volume panel is inflated from its own layout into the placeholder view; its
		    // open-rotary control is kept in place but made invisible.
		    LayoutInflater inflater = (LayoutInflater)(getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE));		    
		    LinearLayout volumeLayout = (LinearLayout)inflater.inflate(R.layout.volume_ctrl_view_x77, null);
		    View openRotary = (View)volumeLayout.findViewById(R.id.btn_volumecontrol_openrotary);
		    openRotary.setVisibility(View.INVISIBLE);
		    vv.addView(volumeLayout);
		    volumeView = new VolumeControlView(volumeLayout, appSettings);
		} else {
	        vv.setVisibility(View.GONE);
			canMove = false;
		}
		
		hasVolumeControl = canMove;
		
		// With the volume panel the device comes from AppSettings and may be null, leaving
		// bdPlayer null, in which case onResume finishes the activity. Without it the device comes
		// from TempData and a manager is always created.
		if ( hasVolumeControl ) {
            if ( appSettings != null ) {
                device = AppSettings.getPlaybackInfo();
                if (device != null) {
                    bdPlayer = new BdPlayerManager(device);
                    BdPlayerManager.setListener(this);
                }
            }
		} else {
            device = tempData.getDevice();
            bdPlayer = new BdPlayerManager(device);
            BdPlayerManager.setListener(this);
		}
		
        // Must be read before the mark visibility and updateLayout below, both of which branch on
        // it.
        supported = BdPlayerManager.isSupported();
        
        // animations
        rotateTo180Animation = (AnimationSet)AnimationUtils.loadAnimation(
                               BDremoteLarge.this, R.anim.rotate_to_180);
        rotateTo0Animation = (AnimationSet)AnimationUtils.loadAnimation(
                             BDremoteLarge.this, R.anim.rotate_to_0);
        
        titleView = (TextView)findViewById(R.id.title_bdp);
        titleView.setText(BdPlayerManager.getVersionString());
        
        // gesture detector
        gestureDetector = new GestureDetector(this, gestureListener);
        
        // button's initialize
        reductionView = (ImageView)findViewById(R.id.btn_bdp_reduction);
        powerView = (ImageView)findViewById(R.id.btn_bdp_power);
        powerView.setOnClickListener(this);
        
        homeButton = (Button)findViewById(R.id.btn_bdp_home);
        homeButton.setOnClickListener(this);
        ejectView = (ImageView)findViewById(R.id.btn_bdp_eject);
        ejectView.setOnClickListener(this);
        topMenuButton = (Button)findViewById(R.id.btn_bdp_topmenu);
        topMenuButton.setOnClickListener(this);
        popupMenuButton = (Button)findViewById(R.id.btn_bdp_popup_menu);
        popupMenuButton.setOnClickListener(this);
        returnButton = (Button)findViewById(R.id.btn_bdp_return);
        returnButton.setOnClickListener(this);
        onScreenButton = (Button)findViewById(R.id.btn_bdp_onscreen);
        onScreenButton.setOnClickListener(this);
        
        arrowTop = (AnimationImageView)findViewById(R.id.btn_bdp_arrow_t);
        arrowTop.setOnClickListener(this);
        arrowTop.setOnTouchListener(touchListener);
        arrowLeft = (AnimationImageView)findViewById(R.id.btn_bdp_arrow_l);
        arrowLeft.setOnClickListener(this);
        arrowLeft.setOnTouchListener(touchListener);
        arrowRight = (AnimationImageView)findViewById(R.id.btn_bdp_arrow_r);
        arrowRight.setOnClickListener(this);
        arrowRight.setOnTouchListener(touchListener);
        arrowBottom = (AnimationImageView)findViewById(R.id.btn_bdp_arrow_b);
        arrowBottom.setOnClickListener(this);
        arrowBottom.setOnTouchListener(touchListener);
        enterView = (AnimationImageView)findViewById(R.id.btn_bdp_enter);
        enterView.setOnClickListener(this);
        enterView.setOnTouchListener(touchListener);
        
        miracastLayout = findViewById(R.id.layout_bdp_miracast);
        // The container's visibility is fixed once here from the cached supported flag.
        if (supported) {
            miracastLayout.setVisibility(View.VISIBLE);
        } else {
            miracastLayout.setVisibility(View.GONE);
        }
        
        // page control
        findViewById(R.id.layout_bdp_pagecontrol_mark).setOnClickListener(this);
        
        maskView = (ImageView)findViewById(R.id.cmp_bdp_mask);
        maskView.setOnClickListener(this);
        maskArrowView = (ImageView)findViewById(R.id.cmp_bdp_mask_enter_arrow);
        maskArrowView.setOnClickListener(this);
        
        mark1Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark1);
        mark2Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark2);
        mark3Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark3);
        mark4Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark4);
        mark5Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark5);
        mark6Toggle = (ToggleButton)findViewById(R.id.cmp_bdp_mark6);
        
        // Same three-way split as maxPage in updateLayout: six, four or five marks visible.
        if (hasVolumeControl == true && supported == true) {
            mark6Toggle.setVisibility(View.VISIBLE);
            mark5Toggle.setVisibility(View.VISIBLE);
        } else if (hasVolumeControl == false && supported == false) {
            mark6Toggle.setVisibility(View.GONE);
            mark5Toggle.setVisibility(View.GONE);
        } else {
            mark6Toggle.setVisibility(View.GONE);
            mark5Toggle.setVisibility(View.VISIBLE);
        }
                
        // Must follow the hasVolumeControl and supported assignments, since maxPage is derived
        // from them.
        updateLayout();
        
        // scroll
        scrollGestureDetector = new GestureDetector(this, scrollGestureListener);
        scrollView = (HorizontalScrollView)findViewById(R.id.horizontal_scroll_view);
        // The scroll view and the paged buttons below share scrollTouchListener, so touches that
        // begin on a button reach the same listener as touches on the scroll view itself.
        scrollView.setOnTouchListener(scrollTouchListener);
        
        play1View = (ImageView)findViewById(R.id.btn_bdp_play1);
        play1View.setOnClickListener(this);
        play1View.setOnTouchListener(scrollTouchListener);
        backRew1View = (ImageView)findViewById(R.id.btn_bdp_back_rew1);
        backRew1View.setOnClickListener(this);
        backRew1View.setOnTouchListener(scrollTouchListener);
        goFf1View = (ImageView)findViewById(R.id.btn_bdp_go_ff1);
        goFf1View.setOnClickListener(this);
        goFf1View.setOnTouchListener(scrollTouchListener);
        rewView = (ImageView)findViewById(R.id.btn_bdp_rew);
        rewView.setOnClickListener(this);
        rewView.setOnTouchListener(scrollTouchListener);
        ffView = (ImageView)findViewById(R.id.btn_bdp_ff);
        ffView.setOnClickListener(this);
        ffView.setOnTouchListener(scrollTouchListener);
        stopView = (ImageView)findViewById(R.id.btn_bdp_stop);
        stopView.setOnClickListener(this);
        stopView.setOnTouchListener(scrollTouchListener);
        pauseView = (ImageView)findViewById(R.id.btn_bdp_pause);
        pauseView.setOnClickListener(this);
        pauseView.setOnTouchListener(scrollTouchListener);
        play2View = (ImageView)findViewById(R.id.btn_bdp_play2);
        play2View.setOnClickListener(this);
        play2View.setOnTouchListener(scrollTouchListener);
        backRew2View = (ImageView)findViewById(R.id.btn_bdp_back_rew2);
        backRew2View.setOnClickListener(this);
        backRew2View.setOnTouchListener(scrollTouchListener);
        goFf2View = (ImageView)findViewById(R.id.btn_bdp_go_ff2);
        goFf2View.setOnClickListener(this);
        goFf2View.setOnTouchListener(scrollTouchListener);
        
        zoomButton = (Button)findViewById(R.id.btn_bdp_zoom);
        zoomButton.setOnClickListener(this);
        zoomButton.setOnTouchListener(scrollTouchListener);
        // The label is replaced in code, while the button still sends 31903 in onClick.
        zoomButton.setText("CLEAR");
        
        pipButton = (Button)findViewById(R.id.btn_bdp_pip);
        pipButton.setOnClickListener(this);
        pipButton.setOnTouchListener(scrollTouchListener);
        repeatButton = (Button)findViewById(R.id.btn_bdp_repeat);
        repeatButton.setOnClickListener(this);
        repeatButton.setOnTouchListener(scrollTouchListener);
        abButton = (Button)findViewById(R.id.btn_bdp_a_b);
        abButton.setOnClickListener(this);
        abButton.setOnTouchListener(scrollTouchListener);
        play3View = (ImageView)findViewById(R.id.btn_bdp_play3);
        play3View.setOnClickListener(this);
        play3View.setOnTouchListener(scrollTouchListener);
        backRew3View = (ImageView)findViewById(R.id.btn_bdp_back_rew3);
        backRew3View.setOnClickListener(this);
        backRew3View.setOnTouchListener(scrollTouchListener);
        goFf3View = (ImageView)findViewById(R.id.btn_bdp_go_ff3);
        goFf3View.setOnClickListener(this);
        goFf3View.setOnTouchListener(scrollTouchListener);
        statusButton = (Button)findViewById(R.id.btn_bdp_status);
        statusButton.setOnClickListener(this);
        statusButton.setOnTouchListener(scrollTouchListener);
        subtitleButton = (Button)findViewById(R.id.btn_bdp_subtitle);
        subtitleButton.setOnClickListener(this);
        subtitleButton.setOnTouchListener(scrollTouchListener);
        angleButton = (Button)findViewById(R.id.btn_bdp_angle);
        angleButton.setOnClickListener(this);
        angleButton.setOnTouchListener(scrollTouchListener);
        audioButton = (Button)findViewById(R.id.btn_bdp_audio);
        audioButton.setOnClickListener(this);
        audioButton.setOnTouchListener(scrollTouchListener);
        play4View = (ImageView)findViewById(R.id.btn_bdp_play4);
        play4View.setOnClickListener(this);
        play4View.setOnTouchListener(scrollTouchListener);
        backRew4View = (ImageView)findViewById(R.id.btn_bdp_back_rew4);
        backRew4View.setOnClickListener(this);
        backRew4View.setOnTouchListener(scrollTouchListener);
        goFf4View = (ImageView)findViewById(R.id.btn_bdp_go_ff4);
        goFf4View.setOnClickListener(this);
        goFf4View.setOnTouchListener(scrollTouchListener);
        redButton = (Button)findViewById(R.id.btn_bdp_red);
        redButton.setOnClickListener(this);
        redButton.setOnTouchListener(scrollTouchListener);
        greenButton = (Button)findViewById(R.id.btn_bdp_green);
        greenButton.setOnClickListener(this);
        greenButton.setOnTouchListener(scrollTouchListener);
        yellowButton = (Button)findViewById(R.id.btn_bdp_yellow);
        yellowButton.setOnClickListener(this);
        yellowButton.setOnTouchListener(scrollTouchListener);
        blueButton = (Button)findViewById(R.id.btn_bdp_blue);
        blueButton.setOnClickListener(this);
        blueButton.setOnTouchListener(scrollTouchListener);
        play5View = (ImageView)findViewById(R.id.btn_bdp_play5);
        play5View.setOnClickListener(this);
        play5View.setOnTouchListener(scrollTouchListener);
        backRew5View = (ImageView)findViewById(R.id.btn_bdp_back_rew5);
        backRew5View.setOnClickListener(this);
        backRew5View.setOnTouchListener(scrollTouchListener);
        goFf5View = (ImageView)findViewById(R.id.btn_bdp_go_ff5);
        goFf5View.setOnClickListener(this);
        goFf5View.setOnTouchListener(scrollTouchListener);
        // These five buttons get only the click listener, not scrollTouchListener.
        miracastButton = (Button)findViewById(R.id.btn_bdp_miracast);
        miracastButton.setOnClickListener(this);
        bluetoothButton = (Button)findViewById(R.id.btn_bdp_bluetooth);
        bluetoothButton.setOnClickListener(this);
        youtubeButton = (Button)findViewById(R.id.btn_bdp_youtube);
        youtubeButton.setOnClickListener(this);
        cdModeButton = (Button)findViewById(R.id.btn_bdp_cdmode);
        cdModeButton.setOnClickListener(this);
        pureDirectButton = (Button)findViewById(R.id.btn_bdp_puredirect);
        pureDirectButton.setOnClickListener(this);
        
        // The first check sets bluetooth visibility; the second can then hide it again, so this
        // order decides the final state.
        if (BdPlayerManager.isBdA1040() == true) {
        	bluetoothButton.setVisibility(View.VISIBLE);
        } else {
        	bluetoothButton.setVisibility(View.GONE);
        }
        // When both model checks pass, the miracast and bluetooth buttons are swapped out for the
        // CD mode and pure direct buttons.
        if (BdPlayerManager.isModelFourVariant() && BdPlayerManager.isModelFour()) {
        	miracastButton.setVisibility(View.GONE);
        	bluetoothButton.setVisibility(View.GONE);
        	cdModeButton.setVisibility(View.VISIBLE);
        	pureDirectButton.setVisibility(View.VISIBLE);
        }
        // Leaves the mask partly transparent, 200 of 255.
        maskView.setAlpha(200);
        
        progressHandler = new Handler();
        progressBar = (ProgressBar)findViewById(R.id.progress_bdremote);
    }
    
    /**
     * Each case sends one fixed code; the same transport code is shared by the copies of play,
     * back and forward on every page. Yellow and blue depend on colorsSwapped, and power and eject
     * depend on network standby and power state. Ids with no case, such as the mask and page
     * marks, send nothing.
     */
    @Override
    public void onClick(View v) {
        // each button sends its remote control code to the player
        switch (v.getId()) {
        /*
         * BD player commands
         */
        case R.id.btn_bdp_back_rew1:
        case R.id.btn_bdp_back_rew2:
        case R.id.btn_bdp_back_rew3:
        case R.id.btn_bdp_back_rew4:
        case R.id.btn_bdp_back_rew5:
        	BdPlayerManager.sendCommand(31929);
        	break;
        case R.id.btn_bdp_play1:
        case R.id.btn_bdp_play2:
        case R.id.btn_bdp_play3:
        case R.id.btn_bdp_play4:
        case R.id.btn_bdp_play5:
        	BdPlayerManager.sendCommand(31874);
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
        case R.id.btn_bdp_zoom:
            BdPlayerManager.sendCommand(31903);
            break;
        case R.id.btn_bdp_pip:
            BdPlayerManager.sendCommand(31981);
            break;
        case R.id.btn_bdp_repeat:
            BdPlayerManager.sendCommand(31907);
            break;
        case R.id.btn_bdp_a_b:
            BdPlayerManager.sendCommand(31908);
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
        case R.id.btn_bdp_miracast:
        	// The code is sent first; the explanatory dialog appears only if the player then
        	// reports it is not connected.
        	BdPlayerManager.sendCommand(31933);
        	if (BdPlayerManager.isConnected()==false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this); 
                builder.setTitle("MIRACAST");
                builder.setMessage(R.string.text_bd_miracast_description); 
                builder.setPositiveButton(getText(R.string.text_ok), new BDremoteLargeConfirmListener(this));
                builder.create().show();
        	}
            break;
        case R.id.btn_bdp_bluetooth:
        	// Same pattern as miracast, but the dialog uses a dismiss listener rather than a
        	// confirm listener.
        	BdPlayerManager.sendCommand(31932);
        	if (BdPlayerManager.isConnected()==false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this); 
                builder.setTitle("BLUETOOTH");
                builder.setMessage(R.string.text_bd_bluetooth_description); 
                builder.setPositiveButton(getText(R.string.text_ok), new BDremoteLargeDismissListener(this));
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
        case R.id.btn_bdp_return:
            BdPlayerManager.sendCommand(31927);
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
        case R.id.btn_bdp_onscreen:
            BdPlayerManager.sendCommand(31910);
            break;
            
        case R.id.btn_bdp_power:
            // With network standby, an on device gets 31991 and an off device is reached through
            // the connector instead of a command. Without network standby, 31872 is sent whatever
            // the reported state.
            if (BdPlayerManager.hasNetworkStandby()) {
                if (BdPlayerManager.isPowerOn()) {
                     BdPlayerManager.sendCommand(31991); 
                } else {
                    connector.connect(device);
                }
            } else
                BdPlayerManager.sendCommand(31872);
            break;
        case R.id.btn_bdp_eject:
            // If the device is asleep the eject is deferred: the flag is set and reconnectPlayer
            // sends 31873 after the connection is rebuilt.
            if (BdPlayerManager.hasNetworkStandby()
                && !BdPlayerManager.isPowerOn()) {
                pendingEject = true;
                connector.connect(device);
            } else {
                BdPlayerManager.sendCommand(31873);
            }
            break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both managers take this activity for their state; each is null-checked because bdPlayer
        // is null when no playback device was found, and appSettings is null without the volume
        // panel.
        super.onSaveInstanceState(outState);
        
        if (bdPlayer != null)
            bdPlayer.init(this);
        
        if (appSettings != null)
            appSettings.saveState(this);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Mirrors onSaveInstanceState with the same null checks.
        super.onRestoreInstanceState(savedInstanceState);
    
        if (bdPlayer != null)
            bdPlayer.restoreState(this);
        
        if (appSettings != null)
            appSettings.restoreState(this);
    }

    /**
     * Closes the screen when TempData has no device, no player manager exists, or the volume panel
     * lacks settings. The TempData check applies even in volume mode, where the device itself came
     * from AppSettings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        boolean canMove = true;
        tempData = (TempData)getApplication();
        if (tempData.getDevice() == null || bdPlayer == null ||
            (hasVolumeControl == true && appSettings == null))
            canMove = false;

        if ( canMove == false ) {
            finish();
            return;
        }
        
        // The order is reconnect, ask for device info, reflect the current power state, then start
        // polling.
        bdPlayer.reconnect();
        BdPlayerManager.requestDeviceInfo();
        updatePowerState();
        bdPlayer.startPolling();
        
        if (hasVolumeControl == true) {
            appSettings.startPolling();
            AppSettings.setContext(this);
            volumeView.refresh();
            // The key handler is a shared instance, so its targets are reset to this screen's
            // settings and volume view on every resume.
            volumeKeyHandler = VolumeKeyHandler.getInstance();
            volumeKeyHandler.setTargets(appSettings, volumeView);
        }
        
        // Re-applies the page marks for the remembered page, for example after returning from
        // another screen.
        setPageToggles(currentPage);
    }
            
    @Override
    protected void onPause() {
        super.onPause();
        
        if (hasVolumeControl == true) {
            // Stops any repeating volume action before polling stops, so no repeat keeps running
            // while paused.
            volumeView.stopRepeat();

            if (appSettings != null) {
                appSettings.stopPolling();
            }
        }

        if (bdPlayer != null) {
            bdPlayer.stopPolling();
            // After polling stops, the player manager is asked to schedule its timeout; onResume
            // reconnects it.
            bdPlayer.scheduleTimeout();
        }
    }
    

    /**
     * Returning false for left and right without calling super keeps those D-pad keys from
     * reaching any view. Other keys go to the volume key handler first and fall back to normal
     * dispatch when it is absent or declines them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
            return false;
        if (volumeKeyHandler == null) {
            return super.dispatchKeyEvent(event);
        }
        if (volumeKeyHandler.handleKeyEvent(event) == false) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }
    
    @Override
    public final void onMuteChanged(int value) {
    }

    /**
     * Updates the panel only when it exists; volumeView is null otherwise.
     */
    @Override
    public final void onVolumeChanged(int value) {
        if (hasVolumeControl == true)
            volumeView.updateVolume();
    }

    @Override
    public final void onToneChanged(int value) {
        if (hasVolumeControl == true)
            volumeView.updateMute();
    }

    @Override
    public final void onSurroundChanged(int value) {
    }

    @Override
    public final void onZoneChanged(int value) {
    }

    @Override
    public final void onPowerChanged(int on) {
    }

    @Override
    public final void onSourceChanged(int value) {
    }

    @Override
    public final void onSleepChanged(int value) {
    }

    /**
     * Back finishes the screen directly only without the volume panel; with the panel the key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (hasVolumeControl == false)) {
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
    
}
