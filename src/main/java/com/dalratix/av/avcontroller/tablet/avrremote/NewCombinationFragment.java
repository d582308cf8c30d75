/*
 * Lets the user choose a receiver, one of its inputs and a BD player in three spinners, and saves
 * that triple through PairingStore. onResume rebuilds the receiver and BD lists from the store's
 * primary and secondary devices and disables the input spinner and OK. Choosing a receiver opens
 * an AppSettings session, registers this fragment as its listener and requests inputs;
 * onSettingChanged with kind 1 fills the input spinner, preselects its first entry, stops polling
 * and enables the controls. The other ValueChangeListener callbacks do nothing here.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tablet settings page that pairs an AV receiver input with a BD player (the tablet twin of the
 * phone's create-association screen). Opened by BdAssociationFragment in the settings child
 * container; OK and Cancel return to that list. OK stays disabled until the chosen receiver's
 * input list has arrived.
 */
public final class NewCombinationFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, ValueChangeListener {

	private final PairingStore pairingStore = PairingStore.getInstance();
	/** Set only after a receiver was picked here; its polling is stopped on pause. */
	private AppSettings inputSession = null;
	private View rootView;

	private Spinner avrSpinner;
	/**
	 * UDN of the chosen receiver; it is saved as the pairing key and also used to look up edited
	 * input titles.
	 */
	private String selectedAvrId;
	private String selectedAvrName;
	/**
	 * Backs avrAdapter directly, so clearing and refilling it, then calling notifyDataSetChanged,
	 * updates the spinner without a new adapter; bdItems and inputItems work the same way.
	 */
	private final List avrItems = new ArrayList();
	private DeviceSpinnerAdapter avrAdapter;

	private Spinner bdSpinner;
	private DeviceInfo selectedBd;
	private final List bdItems = new ArrayList();
	private DeviceSpinnerAdapter bdAdapter;

	private Spinner inputSpinner;
	/**
	 * Input id (the NamePair name) that is saved; selectedInputName is only its shown label.
	 */
	private String selectedInputId;
	private String selectedInputName;
	private final List inputItems = new ArrayList();
	private LabelSpinnerAdapter inputAdapter;

	private Button okButton;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.setting_create_association, container, false);
		rootView.findViewById(R.id.btn_setting_combi_cancel).setOnClickListener(this);
		okButton = (Button) rootView.findViewById(R.id.btn_setting_combi_ok);
		okButton.setOnClickListener(this);

		avrAdapter = new DeviceSpinnerAdapter(getActivity(), avrItems);
		avrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		avrSpinner = (Spinner) rootView.findViewById(R.id.spinner_setting_combi_avr);
		avrSpinner.setAdapter(avrAdapter);
		avrSpinner.setOnItemSelectedListener(this);

		bdAdapter = new DeviceSpinnerAdapter(getActivity(), bdItems);
		bdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		bdSpinner = (Spinner) rootView.findViewById(R.id.spinner_setting_combi_bd);
		bdSpinner.setAdapter(bdAdapter);
		bdSpinner.setOnItemSelectedListener(this);

		inputAdapter = new LabelSpinnerAdapter(getActivity(), inputItems);
		inputAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		inputSpinner = (Spinner) rootView.findViewById(R.id.spinner_setting_combi_input);
		inputSpinner.setAdapter(inputAdapter);
		inputSpinner.setOnItemSelectedListener(this);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The store is given the activity before its device lists are read below.
		pairingStore.setContext(getActivity());
		// The lists are rebuilt on every resume, but earlier selections in the selected fields are
		// kept.
		avrItems.clear();
		bdItems.clear();
		for (int i = 0; i < PairingStore.getPrimaryCount(); i++) {
			avrItems.add(new DeviceItem(PairingStore.getPrimaryDevice(i)));
		}
		for (int i = 0; i < PairingStore.getSecondaryCount(); i++) {
			bdItems.add(new DeviceItem(PairingStore.getSecondaryDevice(i)));
		}
		avrAdapter.notifyDataSetChanged();
		bdAdapter.notifyDataSetChanged();
		// Inputs and OK stay disabled until a fresh input list arrives.
		inputSpinner.setClickable(false);
		okButton.setClickable(false);
		okButton.setTextColor(Color.DKGRAY);
		// onPause stopped polling, so a receiver chosen earlier has its inputs requested again;
		// inputs and OK stay disabled until they arrive.
		if (inputSession != null) {
			AppSettings.requestInputInfo();
		}
	}

	@Override
	public final void onPause() {
		// Polling runs only once a receiver was picked, so with no session there is nothing to
		// stop.
		if (inputSession != null) {
			AppSettings.stopPolling();
		}
		super.onPause();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ViewCleaner.clearViewTree(rootView);
	}

	/** Goes back to the pairing list in the same container. */
	private void close() {
		// A new BdAssociationFragment replaces this one, so the list is built afresh and shows a
		// pairing just saved.
		getFragmentManager().beginTransaction()
				.replace(R.id.tablet_settting_child_container, new BdAssociationFragment()).commit();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting_combi_cancel:
			close();
			break;
		case R.id.btn_setting_combi_ok:
			// Nothing happens until a receiver, an input and a BD player have all been chosen.
			if (selectedAvrId != null && selectedInputId != null && selectedInputName != null && selectedBd != null) {
				// Example: receiver "Living", input label "HDMI1" and a player named "BD" give the
				// toast "Living (HDMI1) + BD".
				Toast.makeText(getActivity(), String.format("%s (%s) + %s", selectedAvrName, selectedInputName,
						selectedBd.getFriendlyName()), Toast.LENGTH_SHORT).show();
				// Stored as receiver UDN, input id and BD player UDN.
				pairingStore.savePairing(selectedAvrId, selectedInputId, selectedBd.getUdn());
				close();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// All three spinners share this listener, so the item type decides the branch: DeviceItem
		// comes from the receiver or BD spinner, NamePair from the input spinner. A device that is
		// neither a receiver nor a BD player changes nothing.
		Object selected = parent.getItemAtPosition(position);
		if (selected instanceof DeviceItem) {
			DeviceInfo device = ((DeviceItem) selected).getDevice();
			if (device.isAvReceiver()) {
				selectedAvrName = device.getFriendlyName();
				selectedAvrId = device.getUdn();
				// Choosing a receiver requests its inputs; inputs and OK stay disabled until
				// onSettingChanged delivers them.
				inputSession = new AppSettings(device, getActivity());
				AppSettings.registerListener(this);
				AppSettings.requestInputInfo();
				inputSpinner.setClickable(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.GRAY);
			} else if (device.isBdPlayer()) {
				selectedBd = device;
			}
		} else if (selected instanceof NamePair) {
			NamePair input = (NamePair) selected;
			selectedInputId = input.getName();
			selectedInputName = input.getLabel();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	/** Kind 1: the input list of the chosen receiver has arrived. */
	@Override
	public final void onSettingChanged(int zone, int kind) {
		// Only kind 1 (input list) is handled, and not once the fragment is detached, because
		// AppPrefs below needs the activity.
		if (kind != 1 || getActivity() == null) {
			return;
		}
		inputItems.clear();
		ArrayList inputs = AppSettings.getInputList();
		// With no list, polling keeps running and the controls are not enabled here.
		if (inputs == null) {
			return;
		}
		for (int i = 0; i < inputs.size(); i++) {
			String inputId = (String) inputs.get(i);
			String label = AppSettings.getInputLabel(inputId);
			// A stored edited title for this input replaces the default label.
			String title = AppPrefs.getEditTitle(getActivity(), selectedAvrId, 0, inputId);
			if (title != null) {
				label = title;
			}
			inputItems.add(new NamePair(inputId, label));
			// The first input is taken here, because setSelection(0) may not fire onItemSelected.
			if (i == 0) {
				selectedInputId = inputId;
				selectedInputName = label;
			}
		}
		// Shows the first input, matching the fields set at i == 0.
		inputSpinner.setSelection(0);
		// The list has arrived, so polling for it stops until another receiver is chosen or the
		// page resumes.
		AppSettings.stopPolling();
		inputAdapter.notifyDataSetChanged();
		// The input spinner and OK become usable only now, with an input already chosen.
		inputSpinner.setClickable(true);
		okButton.setClickable(true);
		okButton.setTextColor(Color.LTGRAY);
	}

	/**
	 * The callbacks from here down ignore their events; this page needs only the input list.
	 */
	@Override
	public final void onInputChanged(int zone) {
	}

	@Override
	public final void onMuteChanged(int zone) {
	}

	@Override
	public final void onVolumeChanged(int zone) {
	}

	@Override
	public final void onToneChanged(int zone) {
	}

	@Override
	public final void onSurroundChanged(int zone) {
	}

	@Override
	public final void onZoneChanged(int zone) {
	}

	@Override
	public final void onPowerChanged(int code) {
	}

	@Override
	public final void onSourceChanged(int code) {
	}

	@Override
	public final void onSleepChanged(int code) {
	}
}
