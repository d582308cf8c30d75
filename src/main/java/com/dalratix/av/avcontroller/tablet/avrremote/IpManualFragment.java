/*
 * Manual entry screen for device addresses: four octet fields feed submitIp, which asks the shared
 * DeviceScanner to probe the address as a receiver or a player, and the scanner then calls back
 * onComplete. The scanner's static manual list is the source of the shown rows; onResume loads it
 * from a private file, reloadDeviceList turns it into IpEntry rows, and saveIpList writes it back
 * after each scan or deletion. Text watching checks each octet, reverts bad input and moves focus
 * onward, so typing a full address can submit it without the OK button. onCreateView must run
 * before onResume, which uses the views and tempData it sets.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.CompletionListener;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class IpManualFragment extends Fragment implements TextWatcher,
																	View.OnClickListener,
																	View.OnFocusChangeListener,
																	RadioGroup.OnCheckedChangeListener,
																	TextView.OnEditorActionListener,
																	CompletionListener
{
	private View rootView = null;

	private EditText ipFirstOctet = null;
	private EditText ipSecondOctet = null;
	private EditText ipThirdOctet = null;
	private EditText ipFourthOctet = null;

	private Button okButton = null;

	private RadioGroup optionGroup = null;

	private ListView deviceListView = null;

	private String deviceType = null;

	/**
	 * Rows shown by listAdapter; its size is what the 10-entry limit in submitIp counts.
	 */
	private List deviceList;
	private String ipAddress = null;

	private IpManualAdapter listAdapter;

	/**
	 * Octet field that last gained focus; afterTextChanged reverts and advances through it, and it
	 * stays null until some field has been focused.
	 */
	private EditText focusedField;
	/**
	 * Field text recorded by beforeTextChanged, put back when an edit makes the octet invalid.
	 */
	private String previousText;

	private TempData tempData = null;

	/**
	 * Shown while a scan runs and closed in onComplete; it is made non-cancelable, so the user
	 * cannot dismiss it.
	 */
	private CustomProgressDialog waitDialog = null;
	/**
	 * Primary-zone scanner fetched in onResume; DeleteConfirmListener also reads it.
	 */
	DeviceScanner deviceManager;

	/**
	 * Package-visible so OkClickListener can reset it when the warning is acknowledged.
	 */
	boolean dialogShown = false;

	/**
	 * Serializes the scanner's manual list to the private file "ip_manual.dat", the same name onResume()
	 * reads back. Does nothing when the list is null, and a write failure is only printed.
	 */
	final void saveIpList() {
		try {
			EntryList ipList = DeviceScanner.getManualList();
			if (ipList != null) {
				FileOutputStream fos = getActivity().openFileOutput("ip_manual.dat", Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(ipList);
				oos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Uses rootView's window token, so it closes the keyboard only for the window holding this
	 * fragment's views.
	 */
	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	/**
	 * Joins the four octet texts with dots and starts a scan of the result, e.g. fields 192, 168,
	 * 1 and 20 give 192.168.1.20. The view argument is only a null guard; the four fields are
	 * always the ones read.
	 */
	private void submitIp(View view)
	{
		if (view != null) {

			// hide the keyboard
			hideKeyboard();

			// construct the IP address string
			StringBuilder builder = new StringBuilder();
			builder.append(ipFirstOctet.getText().toString())
					.append(".")
					.append(ipSecondOctet.getText().toString())
					.append(".")
					.append(ipThirdOctet.getText().toString())
					.append(".")
					.append(ipFourthOctet.getText().toString());
			ipAddress = builder.toString();

			// An address already in the manual list may be rescanned even at the limit; a new
			// address is accepted only while fewer than 10 rows are shown.
			if (DeviceScanner.containsManualUrl(ipAddress) || (deviceList.size() < 10) ) {

				// check server type
				if ("AV Receiver".equals(deviceType)) {

					// make sure we're not already showing
					synchronized (waitDialog)
					{
						if (!waitDialog.isShowing())
							waitDialog.show();
					}

					// start the scan
					deviceManager.startScan(ipAddress, 0);
				}
				// Scan type 1 here against 0 above; deviceType only ever holds one of these two
				// strings, so exactly one scan starts.
				if ("BD Player".equals(deviceType)) {

					// make sure we're not already showing
					synchronized (waitDialog)
					{
						if (!waitDialog.isShowing())
							waitDialog.show();
					}

					// start the scan
					deviceManager.startScan(ipAddress, 1);
				}

				// Clearing the fourth octet leaves the first three for the next address; the empty
				// text passes afterTextChanged without submitting or moving focus.
				ipFourthOctet.setText("");

			} else {

				if (deviceList.size() >= 10) {
					// This branch is reached only for a new address with 10 or more rows, so the
					// limit toast shows and nothing is scanned.
					Toast.makeText(getActivity(), R.string.text_setting_ip_max_10, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	/**
	 * Returns true only when none of the four octets is empty; the do-while(false) lets each check
	 * break out early, leaving false.
	 */
	private boolean allFieldsFilled()
	{
		boolean retval = false;
		do {
			// Check all fields for content
			if (!((ipFirstOctet.getText().toString() != null) &&
				  (!ipFirstOctet.getText().toString().equals("")))) break;
			if (!((ipSecondOctet.getText().toString() != null) &&
				  (!ipSecondOctet.getText().toString().equals("")))) break;
			if (!((ipThirdOctet.getText().toString() != null) &&
				  (!ipThirdOctet.getText().toString().equals("")))) break;
			if (!((ipFourthOctet.getText().toString() != null) &&
				  (!ipFourthOctet.getText().toString().equals("")))) break;

			retval = true;
		} while(false);

		return retval;
	}

	/**
	 * Moves focus one field to the right, wrapping from the fourth octet back to the first; any
	 * other view id is ignored.
	 */
	private void focusNextField(View view)
	{
		if (view != null) {
			switch (view.getId()) {
				case R.id.text_ipmanual_1:
					ipSecondOctet.requestFocus();
					break;
				case R.id.text_ipmanual_2:
					ipThirdOctet.requestFocus();
					break;
				case R.id.text_ipmanual_3:
					ipFourthOctet.requestFocus();
					break;
				case R.id.text_ipmanual_4:
					ipFirstOctet.requestFocus();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Clears and refills deviceList from the static manual list. Each stored name is looked up as
	 * a UDN: a known receiver or player gives a full row whose last flag is the negation of
	 * isCustom, and anything else gives a row with only the name and false.
	 */
	private void reloadDeviceList()
	{
		deviceList.clear();
		EntryList list = DeviceScanner.getManualList();
		IpEntry newEntry = null;

		for (int i =0; i < list.getCount(); i++) {
			DeviceInfo deviceInfo = deviceManager.findRendererByUdn(list.getName(i));

			if ((deviceInfo != null) && (deviceInfo.isBdPlayer() || deviceInfo.isAvReceiver()))
			{
				newEntry = new IpEntry(
						deviceInfo.getHost(),
						deviceInfo.getFriendlyName(),
						deviceInfo.getModelDescription(),
						!deviceInfo.isCustom());
				deviceList.add(newEntry);
			}
			else
			{
				newEntry = new IpEntry(list.getName(i), "", "", false);
				deviceList.add(newEntry);
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// tempData is set in onCreateView, which the fragment lifecycle runs before onResume.
		deviceManager = tempData.getPrimaryZone();

		// Makes this fragment the receiver of onComplete for scans started by submitIp.
		deviceManager.setCallback(this);

		/* Read the saved IP manual list */
		EntryList list;
		try {
			FileInputStream fis = getActivity().openFileInput("ip_manual.dat");
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				list = (EntryList) ois.readObject();
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			// Any failure, such as no saved file yet or unreadable content, starts from an empty
			// list instead.
			list = new EntryList();
		}
		// Must come before reloadDeviceList, which reads the static list.
		DeviceScanner.setManualList(list);
		reloadDeviceList();
		listAdapter.notifyDataSetChanged();
		ipFirstOctet.requestFocus();
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.tablet_ipmanual, null);

		ipFirstOctet = (EditText) rootView.findViewById(R.id.text_ipmanual_1);
		ipFirstOctet.setOnEditorActionListener(this);
		ipFirstOctet.addTextChangedListener(this);
		ipFirstOctet.setOnFocusChangeListener(this);
		ipSecondOctet = (EditText) rootView.findViewById(R.id.text_ipmanual_2);
		ipSecondOctet.setOnEditorActionListener(this);
		ipSecondOctet.setOnFocusChangeListener(this);
		ipSecondOctet.addTextChangedListener(this);
		ipThirdOctet = (EditText) rootView.findViewById(R.id.text_ipmanual_3);
		ipThirdOctet.setOnEditorActionListener(this);
		ipThirdOctet.setOnFocusChangeListener(this);
		ipThirdOctet.addTextChangedListener(this);
		ipFourthOctet = (EditText) rootView.findViewById(R.id.text_ipmanual_4);
		ipFourthOctet.setOnEditorActionListener(this);
		ipFourthOctet.setOnFocusChangeListener(this);
		ipFourthOctet.addTextChangedListener(this);
		
		okButton = (Button) rootView.findViewById(R.id.btn_ipmanual_ok);
		okButton.setOnClickListener(this);
		optionGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_option);
		optionGroup.setOnCheckedChangeListener(this);
		optionGroup.setVisibility(View.VISIBLE);
		// reloadDeviceList later refills this same list object before each notifyDataSetChanged.
		deviceList = new ArrayList<IpEntry>();
		listAdapter = new IpManualAdapter(getActivity(), deviceList);

		deviceListView = (ListView) rootView.findViewById(R.id.list_ipmanual);
		deviceListView.setAdapter(listAdapter);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener());

		// Default scan type until the radio group reports a change.
		deviceType = "AV Receiver";

		tempData = (TempData) getActivity().getApplication();
		
		waitDialog = new CustomProgressDialog(getActivity());
		waitDialog.setCancelable(false);
		
		rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));

		return rootView;
	}

	/**
	 * Scanner callback, registered in onResume(), that runs after each startScan. It refreshes and saves
	 * the list, then warns about a pending Yud result. Only one warning shows at a time, and
	 * dialogShown is cleared only by OkClickListener.
	 */
	@Override
	public final void onComplete()
	{
		// rebuild the list from the manual address list
		reloadDeviceList();

		// notify the adapter
		listAdapter.notifyDataSetChanged();

		// save changes to the file
		saveIpList();

		DeviceSelectParent.isFirstLaunch = true;

		// dismiss the dialog
		synchronized (waitDialog)
		{
			if (waitDialog.isShowing())
				waitDialog.dismiss();
		}

		// The Yud values are read only while isYudPending is true; a null URL falls back to the
		// generic warning title.
		if (deviceManager.isYudPending())
		{
			String title = deviceManager.getYudUrl();
			int errorCode = deviceManager.getYudCode();

			// now build a dialog to warn the user of the failure
			if (!dialogShown){

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				if (title != null)
					builder.setTitle(title);
				else
					builder.setTitle(R.string.text_warning);

				// -5 selects the text_warning_mac_filter message; any other nonzero code is
				// appended to the connect warning, e.g. 7 adds " (7)"; code 0 sets no message,
				// leaving a titled dialog with only the OK button.
				if (errorCode == -5)
				{
					builder.setMessage(R.string.text_warning_mac_filter);
				}
				else if (errorCode != 0)
				{
					StringBuilder builder2 = new StringBuilder();
					builder2.append(getString(R.string.text_warning_connect_device));
					builder2.append(String.format(" (%d)", errorCode));
					builder.setMessage(builder2.toString());
				}

				builder.setPositiveButton(R.string.text_ok, new OkClickListener(this));
				// Set before the dialog shows, so an onComplete arriving while it is open skips
				// building another.
				dialogShown = true;
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	/**
	 * Checks the edited octet and advances input. Empty text or a value up to 255 is kept;
	 * anything else puts back previousText with the cursor at the end, e.g. typing 6 after 25
	 * turns 256 back into 25. It writes into focusedField, so it relies on the edited field being
	 * the focused one.
	 */
	@Override
	public final void afterTextChanged(Editable editable)
	{
		if (editable != null) {
			String contents = editable.toString();
			boolean sanityCheck = false;
			if ((contents != null) && ((contents.equals("")) || Integer.valueOf(contents) <= 255))
				sanityCheck = true;
			if (sanityCheck == false) {
				focusedField.setText(previousText);
				focusedField.setSelection(focusedField.length());
			} else {
				// move on once the octet cannot take another digit (0, or above 25)
				String text = editable.toString();
				if (!text.equals("")) {
					int temp = Integer.valueOf(text);
					// For example 1 and 19 wait for another digit, while 0, 30 and 192 move on.
					if (temp != 0 && temp <= 25) {
						sanityCheck = false;
					} else {
						sanityCheck = true;
					}
				} else {
					sanityCheck = false;
				}

				if (sanityCheck) {
					// With all four octets filled, the last completed one submits the address;
					// otherwise focus steps to the next field.
					if (allFieldsFilled()) {
						submitIp(focusedField);
					} else {
						focusNextField(focusedField);
					}
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
		// Also runs before the revert's own setText, so previousText tracks the text just before
		// the latest change.
		previousText = s.toString();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radio_avr:
				deviceType = "AV Receiver";
				break;
			case R.id.radio_bdp:
				deviceType = "BD Player";
				break;
			default:
				break;
		}
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_ipmanual_ok:
				// Nothing happens until some octet has had focus; with fields still empty, the
				// button only advances from a field that already has text.
				if (focusedField != null) {
					if (allFieldsFilled()) {
						submitIp(focusedField);
					} else {
						if (focusedField.getText().toString() != null && !focusedField.getText().toString().equals("")) {
							focusNextField(focusedField);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Acts on the IME Done action (no key event) or the release of Enter; the Enter press and
		// any other action are consumed without effect, since true is returned either way.
		if (((event == null) && (actionId == EditorInfo.IME_ACTION_DONE)) ||
				((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_UP))) {
			if (allFieldsFilled()) {
				submitIp(v);
			} else {
				if (v.getText().toString() != null && !v.getText().toString().equals("")) {
					focusNextField(v);
				}
			}
			return true;
		}
		return true;
	}

	@Override
	public final void onFocusChange(View view, boolean gainFocus) {
		if (gainFocus) {
			// Losing focus does not clear focusedField, so it keeps the last focused octet.
			focusedField = (EditText)view;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	/**
	 * Tapping a row asks for confirmation; OK deletes through DeleteConfirmListener, Cancel closes
	 * without change.
	 */
	private class DeviceItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long listener)
		{
			IpEntry entry = (IpEntry) ((ListView) parent).getItemAtPosition(position);
			final IpEntry toRemove = entry;

			IpManualAdapter adapter = (IpManualAdapter) parent.getAdapter();
			final IpManualAdapter adapter2 = adapter;

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.text_delete);

			builder.setPositiveButton(getText(R.string.text_ok), new DeleteConfirmListener(IpManualFragment.this, adapter2, toRemove));
			builder.setNegativeButton(getText(R.string.text_cancel), new CancelClickListener(IpManualFragment.this));

			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
