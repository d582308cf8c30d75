/*
 * Dialog button handler: when the checkbox is ticked, it stores true under "juke_unpaid" in the
 * "dont_show_again.dat" preferences, then dismisses the dialog either way.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

final class DontShowAgainClickListener implements DialogInterface.OnClickListener {

	final ListBrowseFragment3 fragment;
	final CheckBox checkBox;

	DontShowAgainClickListener(final ListBrowseFragment3 listBrowseFragment3, final CheckBox checkBox) {
		fragment = listBrowseFragment3;
		this.checkBox = checkBox;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// An unticked box writes nothing, so an earlier true value is kept; commit writes
		// synchronously before the dismiss.
		if (checkBox.isChecked()) {
			SharedPreferences write = this.fragment.getActivity().getSharedPreferences("dont_show_again.dat", 0);
			SharedPreferences.Editor edit = write.edit();
			edit.putBoolean("juke_unpaid", true);
			edit.commit();
		}
		dialog.dismiss();
	}
}
