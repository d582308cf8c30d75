/*
 * Cancel button of the text-input dialog built by ListBrowseFragment.onResult; it adds nothing to
 * the dialog's own closing.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.DialogInterface;

final class InputCancelListener implements
		android.content.DialogInterface.OnClickListener
{
	private final ListBrowseFragment outer;

	InputCancelListener(ListBrowseFragment listBrowseFragment) {
		outer = listBrowseFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

}
