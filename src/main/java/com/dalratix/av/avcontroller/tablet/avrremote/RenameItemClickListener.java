/*
 * Prepares a rename for the tapped device and shows the name dialog. A receiver gets a
 * RemoteConnection, reused across taps, which is pointed at the device with a YudLicense built
 * from its model's asset text and then asked for status. A player gets a BdPlayerManager. The
 * dialog's OK and Cancel buttons go to RenameClickListener and CancelClickListener2, and its text
 * field to SoftInputFocusListener.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.RemoteConnection;

final class RenameItemClickListener implements ListView.OnItemClickListener {
	final RenameFragment owner;

	private RenameItemClickListener(RenameFragment owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is unused and only separates this constructor from the private one.
	 */
	RenameItemClickListener(RenameFragment owner, byte ignored) {
		this(owner);
	}

	@Override
	public final void onItemClick(AdapterView<?> list, View clicked_view,
			int position, long id) {
		DeviceItem item = (DeviceItem) ((ListView) list)
				.getItemAtPosition(position);
		// A null item opens no dialog and changes no sender.
		if (item != null) {
			String originalName = item.getDevice().getFriendlyName();

			if (item.getDevice().isAvReceiver()) {
				// Each branch clears the other sender, so RenameClickListener sees at most one.
				owner.playlistRenamer = null;
				if (owner.renamer == null) {
					owner.renamer = new RemoteConnection(owner.getActivity());
				}

				String modelName = item.getDevice().getModelName();
				YudType yudType = AssetLookup.lookupYud(modelName);
				String assetText = AssetLookup.readAsset(owner.getActivity()
						.getApplicationContext(), modelName);
				YudLicense license = new YudLicense(assetText, yudType);

				owner.renamer.setListener(license);
				owner.renamer.connect(item.getDevice());
				owner.renamer.requestStatus();
			} else if (item.getDevice().isBdPlayer()) {
				owner.renamer = null;

				if (owner.playlistRenamer == null) {
					// Built only when null, so it keeps the device it was created with until the
					// receiver branch clears it.
					owner.playlistRenamer = new BdPlayerManager(item.getDevice());
				}
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle(owner.getText(R.string.text_setting_rename));
			// A fresh field for each dialog, filled with the current name so an untouched OK sends
			// nothing.
			owner.nameInput = new EditText(owner.getActivity());
			owner.nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
			owner.nameInput.setText(originalName);
			builder.setView(owner.nameInput);
			builder.setPositiveButton(owner.getText(R.string.text_ok),
					new RenameClickListener(owner, originalName, item));
			builder.setNegativeButton(owner.getText(R.string.text_cancel),
					new CancelClickListener2(owner));

			final AlertDialog dialog = builder.create();

			owner.nameInput
					.setOnFocusChangeListener(new SoftInputFocusListener(owner,
							dialog));

			dialog.show();
		}
	}
}
