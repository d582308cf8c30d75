/*
 * Switches the password field between masked and readable text as its check control changes:
 * checked sets visible-password text input, unchecked sets password text input.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final AccountManageFragment dialog;
	final EditText passwordField;

	PasswordVisibilityListener(AccountManageFragment dialog, EditText passwordField) {
		this.dialog = dialog;
		this.passwordField = passwordField;
	}	
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean state) {
		// setInputType replaces the field's whole input type, so only these flags remain
		// afterwards.
		passwordField.setInputType(state ? 
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
			InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
