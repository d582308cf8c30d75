/*
 * Lets the user type an IPv4 address into four octet fields and register it as a manually added AV
 * receiver or BD player. Each edit is range-checked as it is typed. A complete octet either moves
 * focus to the next field or, once all four are filled, submits the address, which starts a scan
 * on the primary zone's DeviceScanner in the mode chosen by the radio group. The scanner reports
 * back through onComplete, which rebuilds the list from DeviceScanner's manual list, writes it to
 * ip_manual.dat and may raise a warning dialog. onResume must run first, because it fetches the
 * scanner, registers this activity as its callback and loads the saved list.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.IpEntry;
import com.dalratix.av.avcontroller.adapter.IpManualAdapter;
import com.dalratix.av.avcontroller.icons.CompletionListener;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class IpManual extends Activity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, CompletionListener{

	private EditText octet1;
	private EditText octet2;
	private EditText octet3;
	private EditText octet4;
	
	/**
	 * Text of the field just before the current edit, captured in beforeTextChanged so
	 * afterTextChanged can restore it when a value goes over 255.
	 */
	private String lastText;
	
	private Button okButton;
	private RadioGroup optionGroup;
	
	private ListView listView;
	private IpManualAdapter adapter;
	/**
	 * Display rows of IpEntry shown by the adapter; reloadIpList rebuilds them from
	 * DeviceScanner's manual list.
	 */
	private List ipList;
	
	private DeviceScanner deviceManager;
	
	private String ipAddress = null;
	
	/**
	 * Field that last gained focus, set by onFocusChange; afterTextChanged and the OK button act
	 * on this field rather than on the view that raised the event.
	 */
	private EditText focusedField;

	private CustomProgressDialog waitDialog;
	
	/**
	 * Holds either "AV Receiver" or "BD Player"; submitIp compares against these exact strings to
	 * pick scan mode 0 or 1.
	 */
	private String deviceType;
	
	private TempData tempData;
	
    private final View.OnTouchListener touchListener = new IpManualTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new IpManualGestureListener(this);
    
	GestureDetector gestureDetector;
	private int screenWidth;
	float itemHeight;
	/**
	 * Set while the scanner warning dialog is on screen so repeated completions do not stack
	 * dialogs; the dialog's OK button clears it.
	 */
	boolean warningShown = false;
	
	/**
	 * Hides the soft keyboard, joins the four octets and starts a scan unless the manual list is
	 * full. A null view makes it do nothing.
	 */
	private void submitIp(View v){
		if(v != null){
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			ipAddress = octet1.getText().toString() + "." + octet2.getText().toString() + "." + octet3.getText().toString() + "." + octet4.getText().toString();

			// Already registered, or there is still room in the list
			if(DeviceScanner.containsManualUrl(ipAddress) || ipList.size() < 10){
				// An address already in the manual list may be scanned again even when ten entries
				// exist, while a new one is accepted only while fewer than ten are listed. The
				// wait dialog stays up until onComplete dismisses it.
				if("AV Receiver".equals(deviceType)){
					synchronized (waitDialog){
						if(! waitDialog.isShowing())
							waitDialog.show();
					}
					deviceManager.startScan(ipAddress, 0);
				}
				
				if("BD Player".equals(deviceType)){
					synchronized (waitDialog){
						if(! waitDialog.isShowing())
							waitDialog.show();
					}
					deviceManager.startScan(ipAddress, 1);
				}
				
				// Clearing the last octet fires afterTextChanged with an empty string, which
				// neither moves focus nor submits, and leaves the first three octets in place for
				// the next address.
				octet4.setText("");
			}else{
				// Reached only for a new address when ten entries are already listed, so the user
				// is told about the limit.
				if(ipList.size() >= 10){
					Toast.makeText(this, R.string.text_setting_ip_max_10, Toast.LENGTH_SHORT).show();
				}
			}
	
		}
	}
	
	void showDeleteDialog(IpManualAdapter listAdapter, IpEntry entry){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.text_delete);
		builder.setPositiveButton(getText(R.string.text_ok), new IpManualDeleteClickListener(this, listAdapter, entry));
		builder.setNegativeButton(getText(R.string.text_cancel), new IpManualCancelClickListener(this));
		builder.create();
		builder.show();
	}
	
	/**
	 * Focus cycles through the octet fields 1, 2, 3, 4 and back to 1; any other view is left
	 * alone.
	 */
	private void moveFocus(View v){
		if(v != null){
			EditText nextEdit = null;
			
			switch(v.getId()){
				case R.id.text_ipmanual_1:
					nextEdit = octet2;
					break;
					
				case R.id.text_ipmanual_2:
					nextEdit = octet3;
					break;
					
				case R.id.text_ipmanual_3:
					nextEdit = octet4;
					break;
					
				case R.id.text_ipmanual_4:
					octet1.requestFocus();
					return;
			}
			
			if(nextEdit != null){
				nextEdit.requestFocus();
			}
		}
	}
	
	/**
	 * True only when all four fields hold at least one character; the range is enforced as text is
	 * typed, in afterTextChanged.
	 */
	private boolean isIpFilled(){
		//===== Check if ip filled =====
		boolean allValid = true;
		
		if(octet1.getText().toString() != null
			&& ! octet1.getText().toString().equals("")){
		
		}else{
			allValid = false;
		}
		
		if(octet2.getText().toString() != null
				&& ! octet2.getText().toString().equals("")){
			
		}else{
			allValid = false;
		}
		
		if(octet3.getText().toString() != null
				&& ! octet3.getText().toString().equals("")){
			
		}else{
			allValid = false;
		}
		
		if(octet4.getText().toString() != null
				&& ! octet4.getText().toString().equals("")){
			
		}else{
			allValid = false;
		}
		
		return allValid;
	}
	
	/**
	 * Rebuilds ipList in manual-list order. A stored name that resolves to a known AV receiver or
	 * BD player gives a row with its host, friendly name, model description and the negation of
	 * isCustom. Any other name gives a row with the raw stored name, blank texts and false.
	 * Callers must notify the adapter afterwards.
	 */
	void reloadIpList() {
		
		ipList.clear();
		
		EntryList list = DeviceScanner.getManualList();
		
		for (int i = 0; i < list.getCount(); i++) {
			
			DeviceInfo device = deviceManager.findRendererByUdn(list.getName(i));
			
			if (device != null && (device.isBdPlayer() || device.isAvReceiver())){
				// If device entry is device discovered and classified earlier.
				ipList.add(new IpEntry(device.getHost(), device.getFriendlyName(), device.getModelDescription(), ! device.isCustom()));
			} else {
				// If device is not in discovered device database yet.
				ipList.add(new IpEntry(list.getName(i), "", "",  false));
			}
		}
	}
	
	/**
	 * Replaces the app-private file ip_manual.dat with DeviceScanner's manual list using Java
	 * serialization, and onResume reads it back. An IOException is only printed, so the in-memory
	 * list stays as it is.
	 */
	final void saveIpList() {
		
		// Save mannual ip. (Make ip manual.dat file)
		try {
			EntryList list = DeviceScanner.getManualList();
			
			if (list != null) {
				FileOutputStream fos = openFileOutput("ip_manual.dat", MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(list);
				oos.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ipmanual);
	
		octet1 = (EditText)findViewById(R.id.text_ipmanual_1);
		octet1.setOnEditorActionListener(this);
		octet1.addTextChangedListener(this);
		// All four fields share this activity as their editor-action, text and focus listener; the
		// handlers tell fields apart by view id or through focusedField.
		octet1.setOnFocusChangeListener(this);
				
		octet2 = (EditText)findViewById(R.id.text_ipmanual_2);
		octet2.setOnEditorActionListener(this);
		octet2.setOnFocusChangeListener(this);
		octet2.addTextChangedListener(this);

		octet3 = (EditText)findViewById(R.id.text_ipmanual_3);
		octet3.setOnEditorActionListener(this);
		octet3.setOnFocusChangeListener(this);
		octet3.addTextChangedListener(this);

		octet4 = (EditText)findViewById(R.id.text_ipmanual_4);
		octet4.setOnEditorActionListener(this);
		octet4.setOnFocusChangeListener(this);
		octet4.addTextChangedListener(this);
		
		okButton = (Button)findViewById(R.id.btn_ipmanual_ok);
		okButton.setOnClickListener(this);
			
		optionGroup = (RadioGroup)findViewById(R.id.radioGroup_option);
		optionGroup.setOnCheckedChangeListener(this);
		optionGroup.setVisibility(View.VISIBLE);
		
		ipList = new ArrayList();
		
		adapter = new IpManualAdapter(this, ipList);
		
		listView = (ListView)findViewById(R.id.list_ipmanual);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new IpManualItemClickListener(this, (byte) 0));
		listView.setOnTouchListener(touchListener);
		
		deviceType = "AV Receiver";
		
		tempData = (TempData)this.getApplication();

		waitDialog = new CustomProgressDialog(this);
		// Not cancelable, so the wait dialog stays until onComplete dismisses it.
		waitDialog.setCancelable(false);
		
		gestureDetector =  new GestureDetector(this, gestureListener);
        // Get the screen width
		WindowManager wm = 	(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
        
        // Convert to a density based measure
        float density = getResources().getDisplayMetrics().density;
        // 30 density-independent pixels converted to screen pixels, for example 60 on a
        // density-2.0 screen.
        itemHeight = 30 * density;

	}

/**
 * First rejects a value over 255, then decides whether the octet is complete. "2" and "25" stay in
 * place because 250 to 255 are still possible. "26" and "192" are complete because another digit
 * would pass 255, and "0" is complete on its own.
 */
@Override
public void afterTextChanged(Editable s) {
	if(s != null){
		{
		boolean valid = true;
		String text = s.toString();
		
		if(text != null
			&& ! (text.equals(""))
			&& Integer.valueOf(text).intValue() > 255){
			
			valid = false;
		}
		
		if(valid){
			
		}else{
			// Setting the text fires the watcher again with the earlier valid value. For example,
			// typing 6 after "25" restores "25", which stays incomplete, and the return skips the
			// check for the rejected text.
			focusedField.setText(lastText);
			focusedField.setSelection(focusedField.length());
			return;
		}}
			
		String str = s.toString();
		boolean next = false;

		if(! str.equals("")){
			int x = Integer.valueOf(str);
			if(x == 0 || x > 25){
				next = true;
			}
		}

		if(next){
			// Go to submit OR Next field.
			if(isIpFilled()){
				// Auto submit
				submitIp(focusedField);
			}else{
				// Go to next field.
				moveFocus(focusedField);
			}
		}
	}
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	// Runs before every edit, so lastText holds the field's value from just before the change that
	// afterTextChanged validates.
	lastText = s.toString();
}

@Override
public void onCheckedChanged(RadioGroup group, int checkedId) {
	switch(checkedId){
	case R.id.radio_avr:
		deviceType = "AV Receiver";
		break;
	
	case R.id.radio_bdp:
		deviceType = "BD Player";
		break;
	}
	
}

@Override
public void onClick(View v) {
	
	switch(v.getId()){
	case R.id.btn_ipmanual_ok:
		// Does nothing until some octet field has gained focus. With all fields filled it submits;
		// otherwise it advances only if the focused field has text, so an empty field keeps focus.
		if(focusedField != null){

			if(isIpFilled()){
				// Complete
				submitIp(focusedField);
			}else{
				// Not complete
				if(focusedField.getText().toString() != null
					&& ! focusedField.getText().toString().equals("")){
					
					moveFocus(focusedField);
				}
			}
		}
		return;
	}
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	
}

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	// Accepts the keyboard's Done action, which arrives with no key event, or the release of a
	// hardware Enter key; the Enter press itself is ignored so one keystroke acts only once.
	if(((event == null) && (actionId == EditorInfo.IME_ACTION_DONE)) ||
			((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP))){
		if(isIpFilled()){
			submitIp(v);
		}else{
			if(v.getText().toString() != null
				&& ! v.getText().toString().equals("")){
				
				moveFocus(v);
			}
		}
	}
	
	// Reports every action as handled, including ignored ones, so the editor applies no default
	// behavior of its own.
	return true;
}

@Override
public void onFocusChange(View v, boolean hasFocus) {
	if(hasFocus){
		// Only gaining focus updates focusedField; losing focus leaves it pointing at the previous
		// field.
		focusedField = (EditText)v;
	}
}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The scanner is fetched again on every resume, and the screen closes if there is none.
		deviceManager = tempData.getPrimaryZone();
		
		if(deviceManager != null) {
			deviceManager.setCallback(this);
			EntryList list;
			
			try {
				// read saved manual ip. (ip_manual.dat)
				FileInputStream fis = openFileInput("ip_manual.dat");
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);
					list = (EntryList)ois.readObject();
				} finally {
					fis.close();
				}
				
			} catch(Exception e) {
				// Any failure to open or deserialize the file, including the file not existing
				// yet, starts from an empty list.
				list = new EntryList();
			}
			// The loaded list replaces DeviceScanner's manual list, which both the ten-entry check
			// in submitIp and reloadIpList read.
			DeviceScanner.setManualList(list);
			reloadIpList();
			adapter.notifyDataSetChanged();
			octet1.requestFocus();
		} else {
			finish();
		}
	}

@Override
public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    return true;
}

/**
 * Scanner callback after a scan: refreshes and saves the manual list, dismisses the wait dialog
 * and shows a pending scanner warning once.
 */
@Override
public void onComplete() {
	reloadIpList();
	
	adapter.notifyDataSetChanged();
	saveIpList();
	
	DeviceSelectParent.isFirstLaunch = true;
	
	// Hide progress.
	synchronized (waitDialog){
		// Uses the same lock as submitIp, so showing and dismissing the wait dialog do not
		// interleave.
		if(waitDialog.isShowing())
			waitDialog.dismiss();
	}

	// Check YUD warning
	if (deviceManager.isYudPending()) {
		final String notificationTitle = deviceManager.getYudUrl();
		final int notificationCode = deviceManager.getYudCode();
		
		if (warningShown == false) {
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			
			if (notificationTitle != null) {
				dialogBuilder.setTitle(notificationTitle);
			} else {
				dialogBuilder.setTitle(R.string.text_warning);
			}
			
			// Code -5 gets the MAC filter message, and any other non-zero code gets the generic
			// connection message with the code appended, so 3 adds " (3)". Code 0 leaves a
			// title-only dialog.
			if (notificationCode == -5) {
				dialogBuilder.setMessage(R.string.text_warning_mac_filter);
			} else if (notificationCode != 0) {
				String message = getString(R.string.text_warning_connect_device);
				message += String.format(" (%d)", notificationCode);
				dialogBuilder.setMessage(message);
			}
			
			dialogBuilder.setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) { 
					warningShown = false;
				}
			});
			
			// Set before the dialog is shown, so a completion that arrives while it is up does not
			// open a second one.
			warningShown = true;
			AlertDialog alert = dialogBuilder.create();
			alert.show();
		}
	}
}
}
