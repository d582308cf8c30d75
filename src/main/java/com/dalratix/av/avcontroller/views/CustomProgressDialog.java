/*
 * Shows a dialog with the custom progress theme and layout; it can't be dismissed by touching
 * outside it, so it stays up until code closes it.
 */
package com.dalratix.av.avcontroller.views;

import android.app.Dialog;
import android.content.Context;

import com.dalratix.av.avcontroller.R;

public final class CustomProgressDialog extends Dialog
{

    public CustomProgressDialog(Context context)
    {
        super(context, R.style.Theme_CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
        setCanceledOnTouchOutside(false);
    }

}
