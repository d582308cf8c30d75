/*
 * Lists the primary zone's AV receivers and BD players that can be renamed, and opens a name-entry
 * dialog for the one tapped. onResume rebuilds the list from the DeviceScanner's renderers each
 * time, filtering by model. The item listener calls showRenameDialog, which prepares either a
 * RemoteConnection or a BdPlayerManager before the dialog opens. Only one of renameTask and
 * bdRenamer is held at a time, and the confirm listener receives the original name and the item.
 * The receiver connection is dropped in onDestroy.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.RenameAdapter;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.RemoteConnection;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;

import java.util.ArrayList;
import java.util.List;

public class Rename extends Activity implements View.OnClickListener {

	private List renameList;
	RenameAdapter adapter;
	private ListView listView;
	
	RemoteConnection renameTask = null;
	BdPlayerManager bdRenamer = null;
	private LinearLayout notFoundLayout;
	
	private TempData tempData;
	private DeviceScanner deviceManager;
	
	EditText nameInput;
	
    private final View.OnTouchListener touchListener = new RenameTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new RenameGestureListener(this);
    
	GestureDetector gestureDetector;
	float flingDistance;
	private int screenWidth;

	/**
	 * For a receiver, reuses or creates the connection, gives it a listener built from the model's
	 * Yud type and asset text, connects and requests status; if the connect fails, no dialog is
	 * shown. For a BD player, any manager already held is kept. The text field starts with the
	 * current friendly name.
	 */
	void showRenameDialog(DeviceItem item) {
		String name = item.getDevice().getFriendlyName();
		
		if (item.getDevice().isAvReceiver()) {
			bdRenamer = null;
			if (renameTask == null) {
				renameTask = new RemoteConnection(this);
			}
			String modelName = item.getDevice().getModelName();
			YudType spec = AssetLookup.lookupYud(modelName);
			String label = AssetLookup.readAsset(getApplicationContext(), modelName);
			YudLicense config = new YudLicense(label, spec);
			// The listener is replaced on every call, so it matches the newly selected model even
			// when the connection object is reused.
			renameTask.setListener(config);
			if (!renameTask.connect(item.getDevice())) {
				return;
			}
			renameTask.requestStatus();
		} else if (item.getDevice().isBdPlayer()) {
			renameTask = null;
			if (bdRenamer == null) {
				bdRenamer = new BdPlayerManager(item.getDevice());
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.text_setting_rename));
		nameInput = new EditText(this);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nameInput.setText(name);
		builder.setView(nameInput);
		builder.setPositiveButton(getText(R.string.text_ok), new RenameConfirmClickListener(this, name, item));
		builder.setNegativeButton(getText(R.string.text_cancel), new RenameNoOpClickListener(this));
		AlertDialog dialog = builder.create();
		// Attached after create, because the focus listener needs the built dialog.
		nameInput.setOnFocusChangeListener(new RenameFocusListener(this, dialog));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the new-combination button is handled, and it opens CreateAssociation.
		switch(v.getId()) {
		case R.id.btn_setting_new_combination:
			Intent intent = new Intent(this, CreateAssociation.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rename);

		tempData = (TempData)this.getApplication();
		deviceManager = tempData.getPrimaryZone();
		
		renameList = new ArrayList();
		
		adapter = new RenameAdapter(this, renameList);
		
		listView = (ListView)findViewById(R.id.list_setting_rename);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RenameItemClickListener(this));
		listView.setOnTouchListener(touchListener);
		
		// Display no device message when there is no device.
		notFoundLayout = (LinearLayout) findViewById(R.id.layout_rename_not_found);
		
		gestureDetector =  new GestureDetector(this, gestureListener);
        // Get the screen width
		WindowManager wm = 	(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
        
        // Convert flingDistance to a density based measure
        float density = getResources().getDisplayMetrics().density;
        flingDistance = 30 * density;
	}
	
	/**
	 * Keeps the receiver connection while paused so an open rename dialog can still use it. The
	 * RemoteConnection object is kept, and showRenameDialog connects it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Drops the receiver connection when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (renameTask != null) {
			renameTask.disconnect();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// If tempData or its deviceManager is unavailable, it should finish here.
		if (tempData == null) {
			finish();
			return;
		}
		
		deviceManager = tempData.getPrimaryZone();
		
		if (deviceManager == null) {
			finish();
			return;			
		}

		int count = deviceManager.getRendererCount();

		renameList.clear();
		DeviceInfo info;
		
		// Check AV Receiver
		for(int i = 0; i < count; i++) {
			
			info = deviceManager.getRenderer(i);
			
			// Is it AVR
			if(info != null && info.isAvReceiver()){
				if(info.getHost() != null){
					boolean isYsdp = true;
					
					String modelName = info.getModelName(); 
					// A receiver is skipped when its model name is missing or its lookup type is
					// at most 2 but not 0. For example, types 0 and 3 are listed, while 1 and 2
					// are not.
					if( ( modelName == null )
						|| ( (AssetLookup.lookupType(modelName) <= 2) && (AssetLookup.lookupType(modelName) != 0) ) ){
						isYsdp = false;
					}
					
					if(isYsdp){
						renameList.add(new DeviceItem(info));
					}
				}
			}
		}
		
		// Check BD player
		for(int i = 0; i < count; i++) {
			info = deviceManager.getRenderer(i);
			
			// Is it BD
			if(info != null && info.isBdPlayer()){
				if(info.getHost() != null){
					// Is it ready
					if(info.isUnitReady() == false){
						if(DisplayLookup.isNotBdModel(info.getModelName())){
							renameList.add(new DeviceItem(info));
						}
					}
				}
			}
		}
	
		adapter.notifyDataSetChanged();
		
		// Display "There is no corresponding device" when there is no device
		if (renameList.size() == 0) {
			listView.setVisibility(View.GONE);
			notFoundLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			notFoundLayout.setVisibility(View.GONE);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
