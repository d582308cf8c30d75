/*
 * Lists saved associations between paired devices and lets the user delete one or open
 * CreateAssociation to add one. On its first resume, the activity fetches the PairingStore
 * singleton and gives it the application context. On every resume, it expands each paired device's
 * saved DeviceMap into one AssociatedDevicePair per map key. The add button is visible only when
 * PairingStore reports at least one primary and one secondary device, and onClick checks the same
 * counts before starting CreateAssociation.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.AssociatedDeviceAdapter;
import com.dalratix.av.avcontroller.adapter.AssociatedDevicePair;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceMap;

import java.util.ArrayList;
import java.util.List;

public class SettingBDassociation extends Activity implements View.OnClickListener {

	private View addButton;
	
	/**
	 * Set once in onResume; updateAddButton returns at once while this is still null.
	 */
	com.dalratix.av.avcontroller.icons.PairingStore manager = null;
	
	AssociatedDeviceAdapter adapter;
	private List associationList;
	private ListView listView;
	
	float flingDistance;
    GestureDetector gestureDetector;
    private final View.OnTouchListener touchListener = new AssociationTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new AssociationGestureListener(this);
	
	/**
	 * Refer the count of AVR and BD player and disable to create
	 * association
	 */
	final void updateAddButton() {
		if (manager == null) {
			return;
		}

		if (addButton != null) {

			// Hidden when either count is zero, so two primaries and no secondaries hides it.
			if ((com.dalratix.av.avcontroller.icons.PairingStore.getPrimaryCount() == 0)
					|| (com.dalratix.av.avcontroller.icons.PairingStore.getSecondaryCount() == 0)) {

				addButton.setVisibility(View.GONE);

			} else {
				addButton.setVisibility(View.VISIBLE);

			}
		}
	}
	
	/**
	 * The OK listener receives the adapter and the pair and performs the removal; Cancel only
	 * closes the dialog.
	 */
	void showDeleteDialog(AssociatedDeviceAdapter listAdapter, AssociatedDevicePair pair) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.text_delete);
		builder.setPositiveButton(getText(R.string.text_ok), new AssociationDeleteListener(this, listAdapter, pair));
		builder.setNegativeButton(getText(R.string.text_cancel), new AssociationNoOpClickListener(this));
		builder.create();
		builder.show();
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		case R.id.btn_setting_new_combination:
			// Checked again here, so a click does nothing while either count is zero.
			if (com.dalratix.av.avcontroller.icons.PairingStore.getPrimaryCount() > 0 && com.dalratix.av.avcontroller.icons.PairingStore.getSecondaryCount() > 0) {
				Intent intent = new Intent(this, CreateAssociation.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_bd_association);
		
		addButton = findViewById(R.id.btn_setting_new_combination);
		addButton.setOnClickListener(this);

		associationList = new ArrayList();

		adapter = new AssociatedDeviceAdapter(this, associationList);

		listView = (ListView)findViewById(R.id.list_setting_associated);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AssociationItemClickListener(this));
		listView.setOnTouchListener(touchListener);
		
		gestureDetector =  new GestureDetector(this, gestureListener);
        
        // Convert flingDistance to a density based measure
        float density = getResources().getDisplayMetrics().density;
        flingDistance = 30 * density;
        
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The store is fetched once and given the application context before any pairing is
		// loaded.
		if (manager == null) {
			manager = com.dalratix.av.avcontroller.icons.PairingStore.getInstance();
			manager.setContext(getApplicationContext());
		}

		// Rows are rebuilt from the store on every resume rather than kept from the last visit.
		adapter.clear();

		for (int i = 0; i < com.dalratix.av.avcontroller.icons.PairingStore.getPairedCount(); i++) {

			DeviceInfo zoneInfo = (DeviceInfo) com.dalratix.av.avcontroller.icons.PairingStore.getPairedList().get(i);
			String unitUdn = zoneInfo.getUdn();
			// Each paired device's UDN selects its saved map, and a device with no saved map adds
			// no rows.
			DeviceMap devices = manager.loadPairing(unitUdn);

			if ((devices == null) || (devices == null)) {
				continue;
			}

			// Each string key becomes the pair's third argument, with the device it maps to as the
			// second. A map with keys "Main" and "Zone2" therefore yields two rows for the same
			// paired device.
			Object[] keys = devices.getKeys().toArray(new String[0]);

			for (int j = 0; j < keys.length; j++) {

				String zoneName = (String) keys[j];
				DeviceInfo unitInfo = (DeviceInfo)devices.getDevice((String) keys[j]);
				AssociatedDevicePair pair = new AssociatedDevicePair(zoneInfo,unitInfo, zoneName);
				associationList.add(pair);
			}
		}

		// Button visibility is refreshed only after the store has been fetched and the rows
		// loaded.
		updateAddButton();
		adapter.notifyDataSetChanged();
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch goes to the gesture detector and is reported as consumed.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
