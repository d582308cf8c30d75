/*
 * Negative-button handler of the rename dialog; it does nothing itself, and the dialog closes on
 * the press with the name unchanged.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener
{
    final RenameFragment owner;

    CancelClickListener2(RenameFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	
    }
}
