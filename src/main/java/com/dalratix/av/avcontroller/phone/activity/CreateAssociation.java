/*
 * Lets the user pair an AV receiver and one of its inputs with a BD player, then saves that
 * pairing. onResume fills the receiver and player spinners from PairingStore and locks the input
 * spinner and OK button. Picking a receiver passes this activity to a new AppSettings and requests
 * its inputs; the list arrives through onSettingChanged, which rebuilds the input spinner, stops
 * polling and unlocks the controls. The selected fields carry the user's choices from
 * onItemSelected to onClick, and AppSettings is driven through static calls.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.DeviceSpinnerAdapter;
import com.dalratix.av.avcontroller.adapter.LabelSpinnerAdapter;
import com.dalratix.av.avcontroller.adapter.NamePair;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CreateAssociation extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ValueChangeListener
{
  /**
   * Singleton used only to save the finished pairing; the device lists come from PairingStore's
   * static getters.
   */
  private        PairingStore   deviceRegistry = PairingStore.getInstance();
  
  /**
   * Non-null once a receiver has been picked; onPause and onResume use it only as a flag to stop
   * polling or ask for inputs again.
   */
  private AppSettings       scanner = null;
  private BdPlayerManager connectionManager  = null;
 


  private Spinner   avrSpinner;
  /**
   * Receiver udn and name, set when a receiver is picked; the udn is what gets saved.
   */
  private String    selectedAvrId;
  private String    selectedAvrName;
  private List      avrItems;
  private DeviceSpinnerAdapter avrAdapter;

  private Spinner bdSpinner;
  private DeviceInfo selectedBd;
  private List   bdItems;
  private DeviceSpinnerAdapter bdAdapter;

  private Spinner inputSpinner;
  /**
   * Input id and label; onSettingChanged presets them to the first input, and picking an input
   * overwrites them.
   */
  private String selectedInputId;
  private String selectedInputName;
  private List   inputItems;
  private LabelSpinnerAdapter inputAdapter;

  private Button cancelButton;
  private Button okButton;
  
  private final View.OnTouchListener touchListener = new CreateAssociationTouchListener(this);

  GestureDetector gestureDetector;
  private final GestureDetector.SimpleOnGestureListener gestureListener = new FlingFinishListener(this);
  float swipeThreshold;

  public CreateAssociation() {
    super();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.setting_create_association);

    this.cancelButton = (Button)this.findViewById(R.id.btn_setting_combi_cancel);
    this.cancelButton.setOnClickListener(this);
    this.okButton = (Button)this.findViewById(R.id.btn_setting_combi_ok);
    this.okButton.setOnClickListener(this);

	this.avrItems = new ArrayList();
	this.bdItems  = new ArrayList();
    this.inputItems = new ArrayList();

    this.avrAdapter   = new DeviceSpinnerAdapter(this, avrItems);
    this.avrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    this.avrSpinner = (Spinner)this.findViewById(R.id.spinner_setting_combi_avr);
    this.avrSpinner.setAdapter(this.avrAdapter);
    this.avrSpinner.setOnItemSelectedListener(this);

    this.bdAdapter   = new DeviceSpinnerAdapter(this, bdItems);
    this.bdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    this.bdSpinner = (Spinner)this.findViewById(R.id.spinner_setting_combi_bd);
    this.bdSpinner.setAdapter(this.bdAdapter);
    this.bdSpinner.setOnItemSelectedListener(this);

    
    this.inputAdapter = new LabelSpinnerAdapter(this, inputItems);
    this.inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.inputSpinner = (Spinner)this.findViewById(R.id.spinner_setting_combi_input);
    this.inputSpinner.setAdapter(this.inputAdapter);
    this.inputSpinner.setOnItemSelectedListener(this);
    
    this.gestureDetector = new GestureDetector(this, gestureListener);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    swipeThreshold = 30 * dm.density;
  }

  @Override
  public final void onSettingChanged(int prm1, int prm2) {
    // 1: the input list of the selected AV receiver has arrived
    if (prm2 != 1)
      return;
    // Cleared first so inputs of a previously picked receiver never mix with the new list.
    this.inputItems.clear();
    ArrayList arraylist = AppSettings.getInputList();
    // With a null list the input spinner stays empty, the controls stay locked and polling keeps
    // running.
    if(arraylist != null) {
	    boolean flag = true;
	    for(int i = 0; i < arraylist.size(); i++){
	    	String inputID = (String)arraylist.get(i);
	    	String labelString = AppSettings.getInputLabel(inputID);
	    	DeviceInfo inputSettings = AppSettings.getCurrentDevice();
	    	if(inputSettings != null){
	    		// A title the user edited for this input on the current device replaces the label
	    		// from AppSettings when one is stored.
	    		String str = AppPrefs.getEditTitle( this,  inputSettings.getUdn(),  0,  inputID);
	    		if(str != null)
	    			labelString = str;
	    	}
			NamePair namePair = new NamePair(inputID, labelString);
			this.inputItems.add(namePair);
			// Presets the choice to the first input, matching setSelection(0) below, because the
			// spinner may not report a selection that does not change.
			if(flag) {
				this.selectedInputId = inputID;
				this.selectedInputName = labelString;
				flag = false;
			}
		}
	    this.inputSpinner.setSelection(0);
	    AppSettings.stopPolling();
	    this.inputAdapter.notifyDataSetChanged();
	    this.inputSpinner.setClickable(true);
	    this.okButton.setClickable(true);
	    // Light gray marks the button as usable; it is gray while waiting for inputs and dark gray
	    // after resume.
	    this.okButton.setTextColor(Color.LTGRAY);
    }
  }

  @Override
  public final void onInputChanged(int prm1) {
  }

  @Override
  public final void onMuteChanged(int prm1) {
  }

  @Override
  public final void onVolumeChanged(int prm1) {
  }

  @Override
  public final void onToneChanged(int prm1) {
  }

  @Override
  public final void onSurroundChanged(int prm1) {
  }

  @Override
  public final void onZoneChanged(int prm1) {
  }

  @Override
  public final void onPowerChanged(int prm1) {
  }

  @Override
  public final void onSourceChanged(int prm1) {
  }

  @Override
  public final void onSleepChanged(int prm1) {
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
    case R.id.btn_setting_combi_cancel:
      this.finish();
      break;
    case R.id.btn_setting_combi_ok:
      // OK does nothing until a receiver, an input with its label and a player have all been
      // chosen.
      if( (this.selectedAvrId != null) && (this.selectedInputId != null) && (this.selectedInputName != null) && (this.selectedBd != null) ){
        // For receiver "Den", input "HDMI 1" and player "Player" this shows "Den (HDMI 1) +
        // Player".
        Toast.makeText(this, "" + String.format("%s (%s) + %s", this.selectedAvrName, this.selectedInputName, this.selectedBd.getFriendlyName()), Toast.LENGTH_SHORT).show();
        // Saves the receiver udn, the input id and the player udn, in that order.
        this.deviceRegistry.savePairing(this.selectedAvrId, this.selectedInputId, this.selectedBd.getUdn());
        this.finish();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    // All three spinners share this handler, which tells them apart by item type rather than by
    // which spinner fired.
    Spinner spinner = (Spinner)parent;
    Object selected = spinner.getItemAtPosition(position);

    if(selected instanceof DeviceItem){
        DeviceItem item = (DeviceItem)selected;
        DeviceInfo device = item.getDevice();

        if(device.isAvReceiver()){
          this.selectedAvrName = device.getFriendlyName();
          this.selectedAvrId   = device.getUdn();
          // Each receiver pick makes a new AppSettings with this activity passed in, then asks for
          // the inputs; the controls stay locked until onSettingChanged receives them.
          this.scanner = new AppSettings(device ,this);
          AppSettings.setContext(this);
          AppSettings.requestInputInfo();
          this.inputSpinner.setClickable(false);
          this.okButton.setClickable(false);
          this.okButton.setTextColor(Color.GRAY);
        }else if(device.isBdPlayer()) {
          this.selectedBd = device;
        }
    }else if(selected instanceof NamePair){
      NamePair input = (NamePair)selected;
      // getName carries the input id and getLabel the shown label, the order they were passed into
      // NamePair in onSettingChanged.
      this.selectedInputId   = input.getName();
      this.selectedInputName = input.getLabel();
    }

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  protected void onPause() {
    // A non-null scanner means a receiver was picked, so its input polling is stopped while the
    // screen is hidden.
    if(this.scanner != null)
    	AppSettings.stopPolling();	
    if(this.connectionManager != null)
      BdPlayerManager.disconnect();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Both device lists are rebuilt from PairingStore on every resume.
    this.avrItems.clear();
    this.bdItems.clear();
    for(int i = 0; i < PairingStore.getPrimaryCount(); i++){
    	this.avrItems.add(new DeviceItem(PairingStore.getPrimaryDevice(i)));
    }
    for(int i = 0; i < PairingStore.getSecondaryCount(); i++){
    	this.bdItems.add(new DeviceItem(PairingStore.getSecondaryDevice(i)));
    }

    this.avrAdapter.notifyDataSetChanged();
    this.bdAdapter.notifyDataSetChanged();

    this.inputSpinner.setClickable(false);
    this.okButton.setClickable(false);
    this.okButton.setTextColor(Color.DKGRAY);
    // If a receiver was picked before the pause, its inputs are requested again, since onPause
    // stopped the polling.
    if(this.scanner != null) {
      AppSettings.setContext(this);
      AppSettings.requestInputInfo();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returns true so the activity reports every touch it gets as handled.
    this.gestureDetector.onTouchEvent(event);
    return true;
  }
}
