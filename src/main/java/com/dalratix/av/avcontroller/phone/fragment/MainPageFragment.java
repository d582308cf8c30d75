/*
 * Fills the main control page from AppSettings and routes its buttons. onCreateView must run
 * first, because it inflates the layout and looks up every view that the update methods write to.
 * onResume then refreshes the zone, input, DSP, power and device-button views. State is shared
 * with the Main activity through its pushCastStatus and musicPlayPending flags: the device button
 * sets pushCastStatus, updateInputView turns it into musicPlayPending, and the power button reads
 * that flag. Taps open the menu fragments, the DSP editor dialog, or power and playback actions.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.phone.activity.Main;

/**
 * Main page showing zone, input, DSP and power state. Every update method returns early while getActivity()
 * returns null.
 */
public final class MainPageFragment extends BaseFragment implements View.OnClickListener {
   private TextView zoneText;
   private TextView inputText;
   private ImageView inputIcon;
   private ImageView dspIcon;
   private TextView dspText;
   private View dspLayout;
   /**
    * Shown while power is off. It is registered as a click listener, but onClick has no case for
    * its id, so its taps end in the empty default branch.
    */
   private View maskView;
   private View inputButton;
   private View dspEditButton;
   private ImageView androidButton;
   private ImageView powerButton;
   private ImageView surroundAiButton;
   private View rootView;
   /**
    * Created in onCreateView; used only outside demo mode to record taps on this page.
    */
   private AnalyticsTracker tracker;

   public static void prepareStatic() {
   }

   @Override
   public final void onResume() {
      // Refreshes every view each time the page resumes, reading the current AppSettings values.
      super.onResume();
      this.updateZoneText();
      this.updateInputView();
      this.updateDspView();
      this.updatePowerState();
      this.updateAndroidButton();
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Below API 11 the two icon drawables are released on pause; onResume sets them again on
      // those update branches that load icons.
      if(Build.VERSION.SDK_INT < 11) {
         this.inputIcon.setImageDrawable(null);
         this.dspIcon.setImageDrawable(null);
      }

   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Passes the whole inflated tree to ViewCleaner once the fragment is destroyed.
      ViewCleaner.clearViewTree(this.rootView);
   }

   public final void updatePowerState() {
      if(getActivity() != null) {
         // Power on hides the mask and draws the zone name in the Color.LTGRAY value. Power off
         // shows the mask and switches to the Color.DKGRAY value.
         if(AppSettings.isPowerOn()) {
            this.maskView.setVisibility(View.GONE);
            this.powerButton.setImageResource(R.drawable.btn_power_on);
            this.zoneText.setTextColor(-3355444);
         } else {
            this.maskView.setVisibility(View.VISIBLE);
            this.powerButton.setImageResource(R.drawable.btn_power_off);
            this.zoneText.setTextColor(-12303292);
         }
      }

   }

   public final void updateAndroidButton() {
      if(getActivity() != null) {
         // Party guest zones, and devices without the button, hide it as INVISIBLE, which keeps
         // its space in the layout.
         if(!AppSettings.isPartyGuest(AppSettings.getCurrentZone()) && AppSettings.hasAndroidButton()) {
            this.androidButton.setImageResource(AppSettings.getAndroidButtonIcon());
            this.androidButton.setVisibility(View.VISIBLE);
         } else {
            this.androidButton.setVisibility(View.INVISIBLE);
         }
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.page_main, container, false);
      this.zoneText = (TextView)this.rootView.findViewById(R.id.text_main_zone);
      this.inputText = (TextView)this.rootView.findViewById(R.id.text_main_input);
      this.dspText = (TextView)this.rootView.findViewById(R.id.text_main_dsp);
      this.inputIcon = (ImageView)this.rootView.findViewById(R.id.ic_pagemain_input);
      // The input button, DSP icon, surround AI button, DSP layout, mask, power button and device
      // button all route their clicks to this fragment's onClick.
      this.inputButton = this.rootView.findViewById(R.id.btn_pagemain_input);
      this.inputButton.setOnClickListener(this);
      this.dspIcon = (ImageView)this.rootView.findViewById(R.id.ic_pagemain_dsp);
      this.dspIcon.setOnClickListener(this);
      this.surroundAiButton = (ImageView)this.rootView.findViewById(R.id.btn_pagemain_surround_ai);
      this.surroundAiButton.setOnClickListener(this);
      this.dspLayout = this.rootView.findViewById(R.id.layout_pagemain_dsp);
      this.dspLayout.setOnClickListener(this);
      this.maskView = this.rootView.findViewById(R.id.cmp_main_mask);
      this.maskView.setOnClickListener(this);
      this.powerButton = (ImageView)this.rootView.findViewById(R.id.btn_main_power);
      this.powerButton.setOnClickListener(this);
      this.androidButton = (ImageView)this.rootView.findViewById(R.id.btn_main_android);
      ((ImageView)this.rootView.findViewById(R.id.btn_main_android)).setContentDescription(Build.MODEL);
      this.androidButton.setOnClickListener(this);
      this.dspEditButton = this.rootView.findViewById(R.id.btn_pagemain_dspedit);
      // Small screens drop the DSP margins, normal-size hdpi screens shrink them
      int screenSize = this.getResources().getConfiguration().screenLayout & 15;
      ViewGroup.MarginLayoutParams dspParams;
      // screenLayout & 15 keeps only the size bits: 1 is small and 2 is normal; 240 dpi is hdpi.
      if(screenSize == 1) {
         dspParams = (ViewGroup.MarginLayoutParams)this.dspLayout.getLayoutParams();
         dspParams.bottomMargin = 0;
         dspParams.topMargin = 0;
         this.dspLayout.setLayoutParams(dspParams);
      } else if(screenSize == 2 && this.getResources().getDisplayMetrics().densityDpi == 240) {
         dspParams = (ViewGroup.MarginLayoutParams)this.dspLayout.getLayoutParams();
         // Integer division, so a 32 px margin becomes 10.
         dspParams.bottomMargin /= 3;
         dspParams.topMargin /= 3;
         this.dspLayout.setLayoutParams(dspParams);
      }

      this.tracker = new AnalyticsTracker(this.getActivity());
      return this.rootView;
   }

   public final void updateZoneText() {
      if(this.getActivity() != null) {
         String zone = AppSettings.getZoneName();
         // A title the user edited for this zone, stored per device UDN, replaces the zone name.
         String myEditTitle = AppPrefs.getEditTitle(this.getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, String.valueOf(AppSettings.getCurrentZone()));
         if(myEditTitle != null) {
            zone = myEditTitle;
         }

         // The name is shown only when there is more than one zone; a single zone shows empty
         // text.
         if(AppSettings.getZoneList().size() > 1) {
            this.zoneText.setText(zone);
         } else {
            this.zoneText.setText("");
         }
      }

   }

   public final void updateInputView() {
      if(this.getActivity() != null) {
         // Party guests show the party image only on generations below 11 outside demo mode,
         // otherwise the audio image, and a single space as text.
         if(AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
            if(AppSettings.getYncGeneration() < 11 && !AppSettings.isDemoMode()) {
               this.inputIcon.setImageResource(R.drawable.img_input_party_mode);
            } else {
               this.inputIcon.setImageResource(R.drawable.img_input2_audio);
            }

            this.inputText.setText(" ");
         } else {
            String inputId = AppSettings.getCurrentInput();
            // A null input leaves the icon and text unchanged.
            if(inputId != null) {
               int inputCode = DisplayLookup.getInputCode(AppSettings.getDisplayName());
               // Input code 9 with a pending local playback request shows this device as the source
               if(inputCode == 9 && ((Main)this.getActivity()).pushCastStatus == 1) {
                  ((Main)this.getActivity()).musicPlayPending = true;

                  // An OutOfMemoryError while loading the icon is swallowed, and the previous
                  // image stays.
                  try {
                     this.inputIcon.setImageResource(AppSettings.getAndroidInputIcon());
                  } catch (OutOfMemoryError e) {
                  }

                  this.inputText.setText(Build.MODEL);
                  // Returning here skips stopMusicPlay, which every other input reaches with its
                  // code.
                  return;
               }

               ((Main)this.getActivity()).stopMusicPlay(inputCode);

               try {
                  this.inputIcon.setImageResource(AppSettings.getInputIcon(inputId));
               } catch (OutOfMemoryError e) {
               }

               // Inputs unsupported for this generation still show the icon, but with empty text.
               if(DisplayLookup.isInputSupported(inputId, AppSettings.getYncGeneration())) {
                  this.inputText.setText(((Main)this.getActivity()).getInputDisplayName(inputId));
               } else {
                  this.inputText.setText("");
               }
            }
         }
      }

   }

   public final void updateDspView() {
      if(this.getActivity() != null) {
         // Party guest and party host get the same treatment: the party title, a transparent
         // non-clickable icon and no edit button.
         if(AppSettings.isPartyGuest(AppSettings.getCurrentZone())) {
            this.dspText.setVisibility(View.VISIBLE);
            this.dspIcon.setVisibility(View.VISIBLE);
            this.surroundAiButton.setVisibility(View.GONE);
            this.dspText.setText(R.string.text_option_party_title);
            this.dspIcon.setImageResource(R.color.transeparent);
            this.dspIcon.setClickable(false);
            this.dspEditButton.setVisibility(View.GONE);
            this.dspLayout.setClickable(false);
         } else if(AppSettings.isPartyHost(AppSettings.getCurrentZone())) {
            this.dspText.setVisibility(View.VISIBLE);
            this.dspIcon.setVisibility(View.VISIBLE);
            this.surroundAiButton.setVisibility(View.GONE);
            this.dspText.setText(R.string.text_option_party_title);
            this.dspIcon.setImageResource(R.color.transeparent);
            this.dspIcon.setClickable(false);
            this.dspEditButton.setVisibility(View.GONE);
            this.dspLayout.setClickable(false);
         } else if(AppSettings.isDecoderEnabled()) {
            this.dspText.setVisibility(View.GONE);
            this.dspIcon.setVisibility(View.GONE);
            this.dspEditButton.setVisibility(View.GONE);
            this.dspLayout.setClickable(false);
            this.surroundAiButton.setVisibility(View.VISIBLE);
         } else {
            this.dspText.setVisibility(View.VISIBLE);
            this.dspIcon.setVisibility(View.VISIBLE);
            this.surroundAiButton.setVisibility(View.GONE);
            // Without DSP support, the row stays visible but blank and inert.
            if(!AppSettings.isDspSupported()) {
               this.dspText.setText("");
               this.dspIcon.setImageResource(R.color.transeparent);
               this.dspIcon.setClickable(false);
               this.dspEditButton.setVisibility(View.GONE);
               this.dspLayout.setClickable(false);
            } else {
               String dspName = AppSettings.getSoundProgram();
               // The edit button and row tap are enabled only for an editable program while
               // straight mode is off; that case also requests the program's parameters.
               if(!AppSettings.isEditableProgram(dspName) || AppSettings.isStraight()) {
                  this.dspEditButton.setVisibility(View.GONE);
                  this.dspLayout.setClickable(false);
               } else {
                  this.dspEditButton.setVisibility(View.VISIBLE);
                  this.dspLayout.setClickable(true);
                  AppSettings.requestDspParameters(dspName);
               }

               try {
                  this.dspIcon.setImageResource(AppSettings.getDspIcon(dspName));
               } catch (OutOfMemoryError e) {
               }

               this.dspIcon.setClickable(true);
               // The label starts as the user-edited title or the program name. DisplayLookup's
               // text resource replaces it when that is non-zero, and AppSettings' display name
               // wins when that is non-null.
               String dspEditTitle = AppPrefs.getEditTitle(this.getActivity(), AppSettings.getCurrentDevice().getUdn(), 0, dspName);
               if(dspEditTitle == null) {
                  dspEditTitle = dspName;
               }

               int textRes = DisplayLookup.getTextResource(dspEditTitle);
               String displayName;
               if(textRes != 0) {
                  displayName = this.getString(textRes);
               } else {
                  displayName = dspEditTitle;
               }

               String myDspText = AppSettings.getDspDisplayName(dspName) != null?AppSettings.getDspDisplayName(dspName):displayName;
               // Newlines are removed, so a name stored on two lines shows on one.
               myDspText = myDspText.replace("\n", "");
               this.dspText.setText(myDspText);
            }
         }
      }

   }

   @Override
   public final void onClick(View view) {
      // Set true only when storage permission is granted or not needed; false ends the click.
      boolean match_index;
      switch(view.getId()) {
      case R.id.btn_main_power:
         // Power on turns the power off. Power off with musicPlayPending starts push cast through
         // remote instead of toggling power.
         if(AppSettings.isPowerOn()) {
            AppSettings.powerOff();
         } else if(((Main)this.getActivity()).musicPlayPending) {
            remote.startPushCast();
         } else {
            AppSettings.togglePower();
         }

         return;
      case R.id.btn_main_android:
         Main activity = (Main)this.getActivity();
         if(activity == null) {
            return;
         }

         // On API 23 and later both storage permissions are checked. If either is not
         // PERMISSION_GRANTED (0), both are requested with code 0 and this tap does nothing more.
         String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
         if(Build.VERSION.SDK_INT >= 23) {
            boolean granted = true;
            int counterOffset = 0;

            for(match_index = false; counterOffset < permissions.length; ++counterOffset) {
               int result = activity.checkSelfPermission(permissions[counterOffset]);
               if(result != 0) {
                  granted = false;
               }
            }

            if(!granted) {
               activity.requestPermissions(permissions, 0);
            } else {
               match_index = true;
            }
         } else {
            match_index = true;
         }

         if(!match_index) {
            return;
         } else {
            // Push cast starts only while AppSettings.isAndroidBusy is false; pushCastStatus 1 is
            // the value updateInputView checks for input code 9.
            if(!AppSettings.isAndroidBusy()) {
               activity.pushCastStatus = 1;
               activity.avrManager.startPushCast();
            }

            return;
         }
      case R.id.btn_pagemain_input:
         FragmentDrawer drawer = (FragmentDrawer)((Main)this.getActivity()).fragmentManager.findFragmentById(R.id.fragmentdrawer_main);
         // The input menu opens only while the drawer is absent or closed.
         if(drawer == null || !drawer.isDrawerOpen()) {
            if(!AppSettings.isDemoMode()) {
               this.tracker.trackMain("Input", "");
               // Outside demo mode the tap is tracked, and skipMenuTracking is set before the menu
               // is shown.
               AnalyticsTracker.skipMenuTracking = true;
            }

            ((Main)this.getActivity()).showMenuFragment(1);
         }
         return;
      case R.id.ic_pagemain_dsp:
      case R.id.btn_pagemain_surround_ai:
         // The DSP icon and the surround AI button both open menu 2; the input button opens menu
         // 1.
         if(!AppSettings.isDemoMode()) {
            this.tracker.trackMain("DSP", "");
            AnalyticsTracker.skipMenuTracking = true;
         }

         ((Main)this.getActivity()).showMenuFragment(2);
         return;
      case R.id.layout_pagemain_dsp:
      case R.id.btn_pagemain_dspedit:
         // Outside demo mode the tap is tracked with the current program name; then the editor
         // opens as a dialog tagged DSPAdjust.
         if(!AppSettings.isDemoMode()) {
            String dspName = AppSettings.getSoundProgram();
            this.tracker.trackMain("Advanced_DSP", dspName);
         }

         DspEditFragment fragment = new DspEditFragment();
         fragment.show(this.getFragmentManager(), "DSPAdjust");
         return;
      default:
      }
   }
}
