/*
 * Manages sign-in for one streaming service on the current zone, chosen by a service id passed in
 * the fragment arguments. onCreate reads the id. onCreateView or onCreateDialog inflates the
 * layout and wires it through initViews. onResume then sets the per-service texts and visibility
 * and calls updateAccountState. User actions raise a blocking progress dialog with showProgress
 * and send a command through controlSource with controlUrl and zoneNum. Results are shown by the
 * public methods updateAccountState, updatePandoraAccounts, showCreateAccountDialog,
 * showErrorDialog and showSuccessToast, which read the zone's item list and account list. The
 * signInPending flag ties a sign-in or account switch to the later logged_in state, at which point
 * consumeSignInResult closes the screen.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.PandoraAccountAdapter;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.command2.InputCatalog;
import com.dalratix.av.avcontroller.model.AccountListResponse;
import com.dalratix.av.avcontroller.model.CreateAccountInfo;
import com.dalratix.av.avcontroller.model.Item;
import com.dalratix.av.avcontroller.model.AccountEntry;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screen for one streaming service on the current zone, chosen by serviceId. The fragment
 * is itself the text, click, focus and checkbox listener, so initViews and the dialogs built here
 * can pass it directly. Every branch keys on the literal service id strings, so adding a service
 * means adding a branch in each of onResume(), updateAccountState, showErrorDialog, showSuccessToast and
 * onClick.
 */
public final class AccountManageFragment extends BaseDialogFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Footer row under the account list. initViews inflates it and gives it the add-account label,
     * and updatePandoraAccounts adds its measured height when it sizes the list.
     */
    private View addDeviceFooter;
    /**
     * Backing list handed to the adapter in initViews. updatePandoraAccounts clears and refills
     * this same instance and then notifies the adapter, so replacing it with a new list would
     * leave the adapter showing the old rows.
     */
    List accounts;
    private PandoraAccountAdapter adapter;
    private View backButton;
    /**
     * The last dialog stored by showExpiredDialog, showAddAccountDialog, showCreateAccountDialog
     * or showErrorDialog. Those paths (except add-account) and the reset-password path dismiss it
     * first if it is still showing, so they do not stack. Dialogs built with create().show()
     * elsewhere are not kept here.
     */
    Dialog dialog;
    private ImageView logoImage;
    private View rootView;
    private Button signInButton;
    private View signInLayout;
    /**
     * Set true just before a sign-in or account switch is sent, and by markSignInPending.
     * consumeSignInResult clears it and closes the screen the first time the service item is seen
     * as logged_in.
     */
    boolean signInPending = false;
    private View accountLayout;
    private Button removeAccountButton;
    private EditText passwordField;
    private CustomProgressDialog progressDialog;
    private TextView serviceDesc;
    /**
     * Read from the "service_id" argument in onCreate and null when there are no arguments. With
     * null, onResume skips the per-service setup and updateAccountState hides both layouts.
     */
    String serviceId;
    private ListView statusList;
    private TextView statusText;
    private CheckBox showPasswordCheck;
    /**
     * Latest text seen by afterTextChanged. Both the main username field and the add-account
     * dialog's field register this fragment as their watcher, so typing in either updates it. It
     * pre-fills the reset-password prompt and starts empty.
     */
    private String lastUsername = "";
    private TextView trialButton;
    private TextView forgetDesc;
    private TextView trialDesc;
    private TextView helpDesc;
    private EditText usernameField;

    /**
     * Looks up every view inside rootView and attaches the listeners, so rootView must already be
     * inflated. onCreateView and onCreateDialog each call it right after inflating. The fragment
     * itself handles clicks, text, focus and checkbox changes, while list taps go to small helper
     * listeners that receive the fragment.
     */
    private void initViews() {
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        logoImage = (ImageView) rootView.findViewById(R.id.img_accountmanage_logo);
        signInLayout = rootView.findViewById(R.id.layout_accountmanage_signin);
        accountLayout = rootView.findViewById(R.id.layout_accountmanage_setting);
        serviceDesc = (TextView) rootView.findViewById(R.id.text_accountmanage_service_desc);

        usernameField = (EditText) rootView.findViewById(R.id.editText_accountmange_usename);
        usernameField.addTextChangedListener(this);
        usernameField.setOnFocusChangeListener(this);

        passwordField = (EditText) rootView.findViewById(R.id.editText_accountmanage_password);

        showPasswordCheck = (CheckBox) rootView.findViewById(R.id.checkBox_accountmanage_showpassword);
        showPasswordCheck.setOnCheckedChangeListener(this);

        signInButton = (Button) rootView.findViewById(R.id.btn_accountmanage_signin);
        signInButton.setOnClickListener(this);

        trialButton = (TextView) rootView.findViewById(R.id.btn_accountmanage_trial);
        trialButton.setOnClickListener(this);

        forgetDesc = (TextView) rootView.findViewById(R.id.text_accountmanage_forget_desc);
        forgetDesc.setOnClickListener(this);

        trialDesc = (TextView) rootView.findViewById(R.id.text_accountmanage_trial_desc);

        helpDesc = (TextView) rootView.findViewById(R.id.text_accountmanage_help_desc);
        helpDesc.setOnClickListener(this);

        statusText = (TextView) rootView.findViewById(R.id.text_accountmanage_status);

        removeAccountButton = (Button) rootView.findViewById(R.id.btn_accountmanage_removeaccount);
        removeAccountButton.setOnClickListener(this);

        statusList = (ListView) rootView.findViewById(R.id.listView_account_status);
        // Row taps and long taps go to separate listener objects that are given this fragment. The
        // static helpers below take the fragment as their first argument so that such listeners
        // can reach it.
        statusList.setOnItemClickListener(new ItemClickListener2(this));
        statusList.setOnItemLongClickListener(new ItemLongClickListener(this));

        // A fresh list each time initViews runs. The adapter keeps this reference, and
        // updatePandoraAccounts later changes it in place.
        accounts = new ArrayList();
        adapter = new PandoraAccountAdapter(AccountManageFragment.this.getActivity(), accounts);

        // Inflated without a parent and then attached as the list footer. Its text is replaced
        // with the add-account label so the shared add-device layout reads right on this screen.
        addDeviceFooter = AccountManageFragment.this.getActivity().getLayoutInflater().inflate(R.layout.view_addnewdevice, null);
        TextView deviceText = (TextView) addDeviceFooter.findViewById(R.id.textview_add_new_device);
        deviceText.setText(R.string.text_pandora_add_account);
        // The footer is added before setAdapter, the order in which ListView accepts footers on
        // all platform levels.
        statusList.addFooterView(addDeviceFooter);
        statusList.setAdapter(adapter);

    }

    /**
     * Sends command code 28680 for the service after raising the progress dialog. The trial button
     * calls it for "pandora". While serviceId is null or the zone is busy it does nothing, not
     * even show progress.
     */
    final void requestServiceInfo() {
        if (this.serviceId != null && !this.zone.busy) {
            showProgress();
            controlSource.sendZoneCommandText(controlUrl, 28680, zoneNum, this.serviceId);
        }
    }

    /**
     * Switches the zone to the account at index through controlSource.switchAccount. signInPending
     * is set so that the next logged_in update, seen by updatePandoraAccounts or
     * updateAccountState, closes the screen through consumeSignInResult. It is skipped while the
     * id is null or the zone is busy.
     */
    static void selectAccount(AccountManageFragment fragment, int index) {
        if (fragment.serviceId != null && !fragment.zone.busy) {
            fragment.showProgress();
            fragment.signInPending = true;
            fragment.controlSource.switchAccount(fragment.controlUrl, fragment.zoneNum, fragment.serviceId, index);
        }
    }

    /**
     * Asks for confirmation before removing an account, with the account name as the title. The
     * message and the positive button share the remove label. Nothing is sent from here; the
     * positive listener gets the fragment and the account. The dialog is not stored in the dialog
     * field, so later dismissals of that field leave it alone.
     */
    static void showRemoveAccountDialog(AccountManageFragment fragment, AccountEntry account) {
        ListDialogBuilder listDialogBuilder = new ListDialogBuilder(fragment.getActivity());
        listDialogBuilder.setTitle(account.name);
        listDialogBuilder.setMessage(R.string.text_pandora_remove_account);
        listDialogBuilder.setPositiveButton(R.string.text_pandora_remove_account, new RemoveAccountClickListener(fragment, account));
        listDialogBuilder.setNegativeButton(R.string.text_cancel, new CloseClickListener(fragment));
        listDialogBuilder.create().show();
    }

    /**
     * Any progress dialog already showing is dismissed first, so at most one is up and the field
     * always refers to the visible one. It cannot be cancelled by the user. It goes away only
     * through hideProgress, which is called from updateAccountState when a status item exists,
     * updatePandoraAccounts, showCreateAccountDialog, showErrorDialog, onPause() and onDismiss.
     */
    final void showProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new CustomProgressDialog(getActivity());
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Dismisses only an existing, showing progress dialog, so it can be called repeatedly or
     * before any showProgress without effect. The field keeps the old instance until showProgress
     * replaces it.
     */
    private void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Replaces any stored dialog with a notice about an expired or trial account. "rhapsody" and
     * "napster" get a title, a message and a web address. "siriusxm" gets a title and message with
     * no address, and any other id gets an empty builder. The OK listener is given the address
     * even when it is null.
     */
    private void showExpiredDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
        String URL = null;
        if ("rhapsody".equals(this.serviceId)) {
            listDialogBuilder.setTitle(R.string.text_rhapsody_register_expired_account_title);
            listDialogBuilder.setMessage(R.string.text_rhapsody_register_expired_account_desc);
            URL = "http://account.rhapsody.com";
        } else if ("napster".equals(this.serviceId)) {
            listDialogBuilder.setTitle(R.string.text_napster_register_account_error_title);
            listDialogBuilder.setMessage(R.string.text_napster_register_account_error_desc);
            URL = "http://account.napster.com";
        } else if ("siriusxm".equals(this.serviceId)) {
            listDialogBuilder.setTitle(R.string.text_sirius_register_expired_account_title);
            listDialogBuilder.setMessage(R.string.text_sirius_register_expired_account_desc);
        }
        listDialogBuilder.setPositiveButton(R.string.text_ok, new OpenUrlClickListener(this, URL));
        // Cancel is offered only when there is an address. For example, "siriusxm" leaves URL
        // null, so its dialog shows OK alone.
        if (URL != null) {
            listDialogBuilder.setNegativeButton(R.string.text_cancel, new CancelDialogListener(this));
        }
        this.dialog = listDialogBuilder.create();
        this.dialog.show();
    }

    /**
     * Turns a pending sign-in into closing the screen. When nothing is pending it returns false
     * and changes nothing. Otherwise the flag is cleared first, so a second logged_in update
     * cannot repeat the close, and it returns true so callers stop updating views that are going
     * away.
     */
    private boolean consumeSignInResult() {
        if (this.signInPending) {
            this.signInPending = false;
            // On the phone activity the service is connected only when no fragment tagged
            // "AccountList" exists, and the screen then closes through closeFragment.
            if (getActivity() instanceof Main) {
                if (((AccountListFragment) getFragmentManager().findFragmentByTag("AccountList")) == null) {
                    ((Main) getActivity()).dmcController.connectService(this.serviceId);
                }
                AccountManageFragment.this.closeFragment();
            } else if (getActivity() instanceof Tablet_Main) {
                ((Tablet_Main) getActivity()).presenter.connectService(this.serviceId);
                // On the tablet activity the presenter has already been asked to connect the
                // service. Only a dialog-hosted instance is dismissed here; a panel-hosted one
                // stays open.
                if (AccountManageFragment.this.getDialog() != null) {
                    AccountManageFragment.this.dismiss();
                }
            }
            // True makes updateAccountState and updatePandoraAccounts return at once, skipping the
            // view updates that would follow.
            return true;
        }
        return false;
    }

    /**
     * On Main this always calls dismiss(). On Tablet_Main, when getDialog() returns null, the list panel is
     * hidden through Tablet_Main instead.
     */
    private void closeFragment() {
        if (AccountManageFragment.this.getActivity() instanceof Main) {
            AccountManageFragment.this.dismiss();
        } else if (AccountManageFragment.this.getActivity() instanceof Tablet_Main) {
            if (AccountManageFragment.this.getDialog() != null) {
                AccountManageFragment.this.dismiss();
            } else {
                ((Tablet_Main) AccountManageFragment.this.getActivity()).hideListPanel(true);
            }
        }
    }

    /**
     * Builds an add-account form from view_add_account. The fragment watches the form's username
     * field, so typing there updates lastUsername, and the fragment's onClick handles the form's
     * forgot and trial links because they share ids with the main layout. The result is stored in
     * the dialog field without first dismissing an earlier dialog.
     */
    static void showAddAccountDialog(AccountManageFragment fragment) {
        ListDialogBuilder listDialogBuilder = new ListDialogBuilder(fragment.getActivity());
        listDialogBuilder.setTitle(R.string.text_pandora_add_account);
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_add_account, null);
        EditText usernameText = (EditText) view.findViewById(R.id.editText_accountmange_usename);
        EditText passwordText = (EditText) view.findViewById(R.id.editText_accountmanage_password);
        usernameText.setHint(R.string.text_pandora_tf_username);
        usernameText.setInputType(33);
        passwordText.setHint(R.string.text_pandora_tf_password);
        usernameText.addTextChangedListener(fragment);
        ((TextView) view.findViewById(R.id.text_accountmanage_forget_desc)).setOnClickListener(fragment);
        ((TextView) view.findViewById(R.id.btn_accountmanage_trial)).setOnClickListener(fragment);
        ((CheckBox) view.findViewById(R.id.checkBox_accountmanage_showpassword))
                .setOnCheckedChangeListener(new PasswordVisibilityListener(fragment, passwordText));
        listDialogBuilder.setView(view);
        listDialogBuilder.setPositiveButton(R.string.text_pandora_add_account, new AddAccountClickListener(fragment, usernameText, passwordText));
        listDialogBuilder.setNegativeButton(R.string.text_cancel, new CloseClickListener(fragment));
        fragment.dialog = listDialogBuilder.create();
        fragment.dialog.show();
    }

    /**
     * Sends removal of the account at index, with progress shown. Unlike selectAccount it leaves
     * signInPending alone, so the update that follows does not close the screen. It is skipped
     * while the id is null or the zone is busy.
     */
    static void removeAccount(AccountManageFragment fragment, int index) {
        if (fragment.serviceId != null && !fragment.zone.busy) {
            fragment.showProgress();
            fragment.controlSource.removeAccount(fragment.controlUrl, fragment.zoneNum, fragment.serviceId, index);
        }
    }

    /**
     * Sets signInPending and returns true in every case. The return value carries no other
     * information.
     */
    static boolean markSignInPending(AccountManageFragment fragment) {
        fragment.signInPending = true;
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.serviceId != null) {
            // getLogoResource returns -1 when there is no logo. The image is then cleared rather
            // than left showing a logo from before.
            int resId = InputCatalog.getLogoResource(this.serviceId);
            if (resId != -1) {
                this.logoImage.setImageResource(resId);
            } else {
                this.logoImage.setImageDrawable(null);
            }
            // "rhapsody" and "napster" show the full form with every link and the sign-out button,
            // and hide the account list.
            if ("rhapsody".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_rhapsody_service_desc);

                this.usernameField.setHint(R.string.text_rhapsody_tf_username);
                this.passwordField.setHint(R.string.text_rhapsody_tf_password);

                this.showPasswordCheck.setText(R.string.text_rhapsody_display_password);

                this.signInButton.setText(R.string.text_rhapsody_sign_in);

                this.trialButton.setVisibility(View.VISIBLE);
                this.trialButton.setText(R.string.text_rhapsody_trial_link);

                this.forgetDesc.setVisibility(View.VISIBLE);
                this.forgetDesc.setText(R.string.text_rhapsody_forget_desc);

                this.trialDesc.setVisibility(View.VISIBLE);
                this.trialDesc.setText(R.string.text_rhapsody_trial_desc);

                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_rhapsody_help_desc);

                this.removeAccountButton.setText(R.string.text_rhapsody_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("napster".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_napster_service_desc);

                this.usernameField.setHint(R.string.text_napster_tf_username);
                this.passwordField.setHint(R.string.text_napster_tf_password);

                this.showPasswordCheck.setText(R.string.text_napster_display_password);

                this.signInButton.setText(R.string.text_napster_sign_in);

                this.trialButton.setVisibility(View.VISIBLE);
                this.trialButton.setText(R.string.text_napster_trial_link);

                this.forgetDesc.setVisibility(View.VISIBLE);
                this.forgetDesc.setText(R.string.text_napster_forget_desc);

                this.trialDesc.setVisibility(View.VISIBLE);
                this.trialDesc.setText(R.string.text_napster_trial_desc);

                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_napster_help_desc);

                this.removeAccountButton.setText(R.string.text_napster_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("pandora".equals(this.serviceId)) {
                this.serviceDesc.setVisibility(View.GONE);

                this.usernameField.setHint(R.string.text_pandora_tf_username);
                this.passwordField.setHint(R.string.text_pandora_tf_password);

                this.showPasswordCheck.setText(R.string.text_pandora_display_password);

                this.signInButton.setText(R.string.text_pandora_sign_in);

                this.trialButton.setVisibility(View.VISIBLE);
                this.trialButton.setText(R.string.text_pandora_create_account);

                this.forgetDesc.setVisibility(View.VISIBLE);

                this.trialDesc.setVisibility(View.GONE);
                this.helpDesc.setVisibility(View.GONE);

                this.removeAccountButton.setText(R.string.text_pandora_remove_account);
                this.removeAccountButton.setVisibility(View.GONE);

                this.statusList.setVisibility(View.VISIBLE);

                // Draws whatever account list the zone already holds, so the screen is filled
                // before the fresh request below is answered.
                updatePandoraAccounts();

                // Command code 28679 is sent on every resume for "pandora", without the busy check
                // or progress dialog that the other senders use.
                controlSource.sendZoneCommandText(controlUrl, 28679, zoneNum, this.serviceId);
            } else if ("siriusxm".equals(this.serviceId)) {
                this.serviceDesc.setVisibility(View.GONE);

                this.usernameField.setHint(R.string.text_sirius_tf_username);
                this.passwordField.setHint(R.string.text_sirius_tf_password);

                this.showPasswordCheck.setText(R.string.text_sirius_display_password);

                this.signInButton.setText(R.string.text_sirius_sign_in);

                this.trialButton.setVisibility(View.VISIBLE);
                this.trialButton.setText(R.string.text_sirius_trial_transition);

                this.forgetDesc.setVisibility(View.GONE);

                this.trialDesc.setVisibility(View.VISIBLE);
                this.trialDesc.setText(R.string.text_sirius_trial_desc);

                this.helpDesc.setText(R.string.text_sirius_trial_link);

                this.removeAccountButton.setText(R.string.text_sirius_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("juke".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_juke_service_desc);

                this.usernameField.setHint(R.string.text_juke_tf_username);
                this.passwordField.setHint(R.string.text_juke_tf_password);

                this.showPasswordCheck.setText(R.string.text_juke_display_password);

                this.signInButton.setText(R.string.text_juke_sign_in);

                this.trialButton.setVisibility(View.GONE);

                this.forgetDesc.setVisibility(View.VISIBLE);
                this.forgetDesc.setText(R.string.text_juke_forget_desc);

                this.trialDesc.setVisibility(View.GONE);
                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_juke_help_desc);

                this.removeAccountButton.setText(R.string.text_juke_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("qobuz".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_qobuz_service_desc);

                this.usernameField.setHint(R.string.text_qobuz_tf_username);
                this.passwordField.setHint(R.string.text_qobuz_tf_password);

                this.showPasswordCheck.setText(R.string.text_qobuz_display_password);

                this.signInButton.setText(R.string.text_qobuz_sign_in);

                this.trialButton.setVisibility(View.VISIBLE);
                this.trialButton.setText(R.string.text_qobuz_link);

                this.forgetDesc.setVisibility(View.VISIBLE);
                this.forgetDesc.setText(R.string.text_qobuz_forget_desc);

                this.trialDesc.setVisibility(View.GONE);

                this.helpDesc.setVisibility(View.GONE);
                this.helpDesc.setText(R.string.text_qobuz_signup_desc);

                this.removeAccountButton.setText(R.string.text_qobuz_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("radiko".equals(this.serviceId)) {
                this.serviceDesc.setVisibility(View.GONE);

                this.usernameField.setHint(R.string.text_radiko_tf_username);
                this.passwordField.setHint(R.string.text_radiko_tf_password);

                this.showPasswordCheck.setText(R.string.text_radiko_display_password);

                this.signInButton.setText(R.string.text_radiko_sign_in);

                this.trialButton.setVisibility(View.GONE);

                this.forgetDesc.setVisibility(View.VISIBLE);
                this.forgetDesc.setText(R.string.text_radiko_forget_desc);

                this.trialDesc.setVisibility(View.GONE);

                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_radiko_help_desc);

                this.removeAccountButton.setText(R.string.text_radiko_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("tidal".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_tidal_service_desc);

                this.usernameField.setHint(R.string.text_tidal_tf_username);
                this.passwordField.setHint(R.string.text_tidal_tf_password);

                this.showPasswordCheck.setText(R.string.text_tidal_display_password);

                this.signInButton.setText(R.string.text_tidal_sign_in);

                this.trialButton.setVisibility(View.GONE);

                this.forgetDesc.setVisibility(View.GONE);

                this.trialDesc.setVisibility(View.GONE);

                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_tidal_subscribe);

                this.removeAccountButton.setText(R.string.text_tidal_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else if ("deezer".equals(this.serviceId)) {
                this.serviceDesc.setText(R.string.text_deezer_service_desc);

                this.usernameField.setHint(R.string.text_deezer_tf_username);
                this.passwordField.setHint(R.string.text_deezer_tf_password);

                this.showPasswordCheck.setText(R.string.text_deezer_display_password);

                this.signInButton.setText(R.string.text_deezer_sign_in);

                this.trialButton.setVisibility(View.GONE);

                this.forgetDesc.setVisibility(View.GONE);

                this.trialDesc.setVisibility(View.GONE);

                this.helpDesc.setVisibility(View.VISIBLE);
                this.helpDesc.setText(R.string.text_deezer_subscribe);

                this.removeAccountButton.setText(R.string.text_deezer_sign_out);
                this.removeAccountButton.setVisibility(View.VISIBLE);

                this.statusList.setVisibility(View.GONE);
            } else {
                this.serviceDesc.setVisibility(View.GONE);
                this.statusList.setVisibility(View.GONE);
                this.trialButton.setVisibility(View.GONE);
                this.forgetDesc.setVisibility(View.GONE);
                this.trialDesc.setVisibility(View.GONE);
                this.helpDesc.setVisibility(View.GONE);
                this.usernameField.setHint(" ");
                this.passwordField.setHint(" ");
            }
        }
        // Runs even when serviceId is null, and then only hides both layouts.
        updateAccountState();
    }

    /**
     * Hides any progress dialog after super.onPause() so it does not stay over the next screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        hideProgress();
    }

    /**
     * Chooses between the sign-in form and the account panel from the zone's item for serviceId.
     * With no id, no item list or no item, both panels are hidden and any progress dialog stays
     * up. Otherwise progress is hidden: a registered item shows the account panel with a
     * per-service status line, and an unregistered one shows the form. For "pandora" the account
     * list is requested again at the end unless the screen has already closed.
     */
    public final void updateAccountState() {
        if (this.serviceId == null || this.zone.itemList == null || this.zone.itemList.findItem(this.serviceId) == null) {
            this.signInLayout.setVisibility(View.GONE);
            this.accountLayout.setVisibility(View.GONE);
        } else {
            hideProgress();
            Item info = this.zone.itemList.findItem(this.serviceId);
            if (info.registered) {
                this.signInLayout.setVisibility(View.GONE);
                this.accountLayout.setVisibility(View.VISIBLE);
                if ("rhapsody".equals(this.serviceId)) {
                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);

                    // This test calls equals on info.type, so it needs a non-null type. The later
                    // tests put the literal first and accept null.
                    if (info.type.equals("trial")) {
                        this.statusText.setText(R.string.text_rhapsody_trial);
                    } else if ("logged_in".equals(info.loginStatus) || "logged_out".equals(info.loginStatus)) {
                        this.statusText.setText(R.string.text_signed_in);
                    } else {
                        this.statusText.setText(R.string.text_rhapsody_register_account_error_title);
                    }

                    // This is checked apart from the status text, so an expired type both sets a
                    // status line and opens the expired dialog.
                    if ("expired".equals(info.type)) {
                        showExpiredDialog();
                    }
                } else if ("napster".equals(this.serviceId)) {
                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);

                    if (info.type.equals("trial")) {
                        this.statusText.setText(R.string.text_napster_trial);
                    } else if ("logged_in".equals(info.loginStatus) || "logged_out".equals(info.loginStatus)) {
                        this.statusText.setText(R.string.text_signed_in);
                    } else {
                        this.statusText.setText(R.string.text_napster_register_account_error_title);
                    }

                    if ("expired".equals(info.type)) {
                        showExpiredDialog();
                    }
                } else if ("pandora".equals(this.serviceId)) {
                    // "pandora" shows only the signed-in line here; its details come from the
                    // account list, which stays visible in place of the sign-out button.
                    this.statusText.setText(R.string.text_signed_in);

                    this.removeAccountButton.setVisibility(View.GONE);
                    this.statusList.setVisibility(View.VISIBLE);
                } else if ("siriusxm".equals(this.serviceId)) {
                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);

                    if (info.type.equals("trial")) {
                        // -1: trial expired, -2: still connecting
                        if (info.trialTimeLeft == -1) {
                            this.statusText.setText(R.string.text_free_trial_expired);
                        } else if (info.trialTimeLeft != -2) {
                            // Any other value, for example 12, is put into the time-left string
                            // through StringUtils.formatString.
                            this.statusText.setText(StringUtils.formatString(getString(R.string.text_trial_time_left), info.trialTimeLeft));
                        } else {
                            this.statusText.setText(R.string.text_connecting);
                        }
                    } else {
                        this.statusText.setText(R.string.text_signed_in);
                    }
                } else if ("juke".equals(this.serviceId)) {
                    if ("unpaid".equals(info.type)) {
                        this.statusText.setText(R.string.text_juke_unpaid_account_desc);
                    } else {
                        this.statusText.setText(R.string.text_signed_in);
                    }

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                } else if ("radiko".equals(this.serviceId)) {
                    // A type other than formal, unpaid or trial leaves statusText as it was.
                    if ("formal".equals(info.type)) {
                        this.statusText.setText(R.string.text_signed_in);
                    } else if ("unpaid".equals(info.type)) {
                        this.statusText.setText(R.string.text_radiko_unpaid_desc_long);
                    } else if ("trial".equals(info.type)) {
                        this.statusText.setText(R.string.text_radiko_trial_desc_long);
                    }

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                } else if ("qobuz".equals(this.serviceId)) {
                    if (!"expired".equals(info.type)) {
                        this.statusText.setText(R.string.text_signed_in);
                    } else {
                        this.statusText.setText(R.string.text_expired);
                    }

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                } else if ("tidal".equals(this.serviceId)) {
                    if ("expired".equals(info.type)) {
                        this.statusText.setText(R.string.text_expired);
                    } else {
                        this.statusText.setText(R.string.text_signed_in);
                    }

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                } else if ("deezer".equals(this.serviceId)) {
                    if ("expired".equals(info.type)) {
                        this.statusText.setText(R.string.text_expired);
                    } else {
                        this.statusText.setText(R.string.text_signed_in);
                    }

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                } else {
                    // Unknown ids get a single space so the status line keeps its height.
                    this.statusText.setText(" ");

                    this.removeAccountButton.setVisibility(View.VISIBLE);
                    this.statusList.setVisibility(View.GONE);
                }

                // Only here, after the panel is filled, does a logged_in item finish a pending
                // sign-in. The early return also skips the account-list request below.
                if ("logged_in".equals(info.loginStatus)) {
                    if (consumeSignInResult()) {
                        return;
                    }
                }
            } else {
                // Unregistered: show the sign-in form. For "rhapsody", "napster" and "siriusxm", a
                // trial-type item opens the expired dialog as well.
                this.signInLayout.setVisibility(View.VISIBLE);
                this.accountLayout.setVisibility(View.GONE);

                if ("rhapsody".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_rhapsody_not_signed_in);
                    if ("trial".equals(info.type)) {
                        showExpiredDialog();
                    }
                } else if ("napster".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_napster_not_signed_in);
                    if ("trial".equals(info.type)) {
                        showExpiredDialog();
                    }
                } else if ("pandora".equals(this.serviceId)) {
                    // The status line for "pandora" comes from updatePandoraAccounts, which
                    // switches back to the account panel when stored accounts exist.
                    updatePandoraAccounts();
                } else if ("siriusxm".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_sirius_not_signed_in);
                    if ("trial".equals(info.type)) {
                        showExpiredDialog();
                    }
                } else if ("juke".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_juke_not_signed_in);
                } else if ("radiko".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_not_signed_in);
                } else if ("tidal".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_not_signed_in);
                } else if ("deezer".equals(this.serviceId)) {
                    this.statusText.setText(R.string.text_not_signed_in);
                } else {
                    this.statusText.setText(" ");
                }
            }
            // For "pandora" on a zone that is not busy, command code 28678 is sent and progress is
            // shown. This happens both after the registered branch (when nothing returned) and
            // after the unregistered branch.
            if ("pandora".equals(this.serviceId) && this.serviceId != null && !this.zone.busy) {
                showProgress();
                controlSource.sendZoneCommandText(controlUrl, 28678, zoneNum, this.serviceId);
            }
        }
    }

    /**
     * Until the zone holds an account list and a status item for serviceId, only the progress
     * dialog is hidden. A non-empty list shows the account layout with the list; an empty one
     * shows the sign-in form.
     */
    public final void updatePandoraAccounts() {
        // Progress is hidden before any check, so even an incomplete zone state clears the
        // spinner.
        hideProgress();
        // A null item list gives a null info, and then nothing else happens.
        Item info = this.zone.itemList != null ? this.zone.itemList.findItem(this.serviceId) : null;
        AccountListResponse response = this.zone.accountList;
        if (response != null && info != null) {
            if (response.accounts.size() > 0) {
                this.signInLayout.setVisibility(View.GONE);
                this.accountLayout.setVisibility(View.VISIBLE);
                this.removeAccountButton.setVisibility(View.GONE);
                this.statusList.setVisibility(View.VISIBLE);
                if (info.registered) {
                    this.statusText.setText(R.string.text_signed_in);
                    // A pending sign-in or switch finishes here. The return skips refilling the
                    // adapter and sizing a list that is about to close.
                    if ("logged_in".equals(info.loginStatus) && consumeSignInResult()) {
                        return;
                    }
                } else {
                    this.statusText.setText(R.string.text_not_signed_in);
                }
            } else {
                this.signInLayout.setVisibility(View.VISIBLE);
                this.accountLayout.setVisibility(View.GONE);
                if (info.registered) {
                    this.statusText.setText(R.string.text_signed_in);
                } else {
                    this.statusText.setText(R.string.text_pandora_not_signed_in);
                }
            }
            // Refilling the list instance the adapter holds and then notifying it is what changes
            // the rows. This also runs when the list is empty and the sign-in form is showing,
            // which clears old rows.
            this.accounts.clear();
            this.accounts.addAll(response.accounts);
            this.adapter.notifyDataSetChanged();
            // Size the list to show every row plus the footer without scrolling
            int listViewTotalHeight = 0;
            // Each row is built through the adapter and measured with unconstrained specs (0, 0),
            // so it reports its natural height. For example, three rows of 60 px with a 2 px
            // divider give 180, plus 2 × 2 for the gaps between rows makes 184.
            if (this.adapter.getCount() > 0) {
                for (int i = 0; i < this.adapter.getCount(); i++) {
                    View listItem = this.adapter.getView(i, null, this.statusList);
                    listItem.measure(0, 0);
                    listViewTotalHeight += listItem.getMeasuredHeight();
                }
            }
            // With zero rows, count − 1 is −1, so one divider height is taken away. The footer
            // step below adds it back, leaving just the footer height.
            listViewTotalHeight += this.statusList.getDividerHeight() * (this.adapter.getCount() - 1);
            this.addDeviceFooter.measure(0, 0);
            // Continuing the example, a 50 px footer plus one more 2 px divider gives 184 + 52 =
            // 236 px.
            listViewTotalHeight += this.addDeviceFooter.getMeasuredHeight() + this.statusList.getDividerHeight();
            // The computed height is written into the existing params and set again so the
            // ListView takes the new height.
            ViewGroup.LayoutParams params = this.statusList.getLayoutParams();
            params.height = listViewTotalHeight;
            this.statusList.setLayoutParams(params);
        }
    }

    /**
     * Shows the account-creation info the zone holds: a selectable text with the code put into a
     * format string, OK carrying the response code, a neutral button labelled with the address,
     * and Cancel. When createAccountInfo is null it only hides progress. Any stored dialog is
     * dismissed first and the new one replaces it.
     */
    public final void showCreateAccountDialog() {
        hideProgress();
        // The zone is looked up again through controlSource.findZone, not taken from the zone
        // field.
        CreateAccountInfo info = controlSource.findZone(controlUrl, zoneNum).createAccountInfo;
        if (info != null) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            String email = info.code;
            String site = info.url;
            int errorCode = info.responseCode;
            ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
            listDialogBuilder.setTitle(R.string.text_pandora_create_account);

            TextView textView = new TextView(getActivity());
            textView.setTextColor(Color.WHITE);
            textView.setTextIsSelectable(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.general_16));
            // The code is put into the "pandora" not-signed-in text through
            // StringUtils.formatString.
            textView.setText(StringUtils.formatString(getString(R.string.text_pandora_not_signed_in), email));
            int padding = (int) getResources().getDimension(R.dimen.general_8);
            textView.setPadding(padding, padding, padding, padding);
            listDialogBuilder.setView(textView);
            listDialogBuilder.setPositiveButton(R.string.text_ok, new CreateAccountOkListener(this, errorCode));

            listDialogBuilder.setNeutralButton(site.replace("http://", "").replace("https://", ""), null);

            listDialogBuilder.setNegativeButton(R.string.text_cancel, new CloseClickListener(this));
            this.dialog = listDialogBuilder.create();
            // The show listener is attached after create() and before show(), so it runs when the
            // dialog first appears.
            this.dialog.setOnShowListener(new ShowListener(this, site));
            this.dialog.show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView already exists, whether built by onCreateDialog() or by an earlier pass, inflation and
        // sizing are skipped and super's view is returned, so initViews never wires a second copy
        // of the layout.
        if (this.rootView != null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Inflated without a parent. Explicit LayoutParams below set the panel width with full
        // height (-1).
        this.rootView = inflater.inflate(R.layout.fragment_account_manage, null, false);
        // Alpha 180 of 255 over black makes the panel a translucent dark sheet.
        this.rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));
        // In this orientation the panel is a fixed 460 dp wide; otherwise its width depends on the
        // screen width.
        if (getResources().getConfiguration().orientation == 2) {
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams((int) (getResources().getDisplayMetrics().density * 460.0f), -1));
        } else {
            // For example, at density 2.0 on a 1080 px screen the limit is 1600 px, so the panel
            // takes 540 px, half the screen. A width of 1600 px or more, or a reported width of 0
            // or less, falls back to 400 dp, which is 800 px.
            int width = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getWidth();
            if (width <= 0 || width >= ((int) (getResources().getDisplayMetrics().density * 800.0f))) {
                this.rootView.setLayoutParams(new ViewGroup.LayoutParams((int) (getResources().getDisplayMetrics().density * 400.0f), -1));
            } else {
                this.rootView.setLayoutParams(new ViewGroup.LayoutParams(width / 2, -1));
            }
        }
        // initViews must run after rootView is set, since it finds every view inside it.
        initViews();
        // The layout's own background view is hidden on this path; onCreateDialog leaves it
        // showing.
        this.rootView.findViewById(R.id.view_background).setVisibility(View.GONE);
        return this.rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // serviceId comes only from the arguments, so it has to be put there before the fragment
        // is created. A missing key gives null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.serviceId = getArguments().getString("service_id", null);
        }
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
        this.lastUsername = arg0.toString();
    }

    /**
     * Shows an error for a failed command. i selects the command code group, i2 the result code,
     * and serviceId the service, starting from the generic access-error title and message. Pairs
     * not listed keep the generic texts. Some fallbacks set the title to an empty string, so the
     * dialog shows the message with no title. Progress and any stored dialog are closed first.
     */
    public final void showErrorDialog(int i, int i2) {
        hideProgress();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        String title = getString(R.string.text_access_error);
        String msg = getString(R.string.text_access_error_desc);
        // Each break inside a branch leaves only the inner switch. The outer break that follows
        // then ends the outer switch, so control always reaches the dialog builder.
        switch (i) {
            case 28673:
                switch (i2) {
                    case 100:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_access_error_title);
                            msg = getString(R.string.text_rhapsody_register_access_error_desc);
                            break;
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_access_error_title);
                            msg = getString(R.string.text_napster_register_access_error_desc);
                            break;
                        } else if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_access_error_title);
                            msg = getString(R.string.text_pandora_register_access_error_desc);
                            break;
                        } else if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_register_access_error_title);
                            msg = getString(R.string.text_sirius_register_access_error_desc);
                            break;
                        } else if ("juke".equals(this.serviceId)) {
                            title = getString(R.string.text_juke_register_access_error_title);
                            msg = getString(R.string.text_juke_register_access_error_desc);
                            break;
                        } else if ("radiko".equals(this.serviceId)) {
                            title = getString(R.string.text_radiko_register_access_error_title);
                            msg = getString(R.string.text_radiko_register_access_error_desc);
                            break;
                        } else if ("qobuz".equals(this.serviceId)) {
                            title = getString(R.string.text_qobuz_register_access_error_title);
                            msg = getString(R.string.text_qobuz_register_access_error_desc);
                            break;
                        } else if ("tidal".equals(this.serviceId)) {
                            title = getString(R.string.text_tidal_register_access_error_title);
                            msg = getString(R.string.text_tidal_register_access_error_desc);
                            break;
                        } else if ("deezer".equals(this.serviceId)) {
                            title = getString(R.string.text_deezer_register_access_error_title);
                            msg = getString(R.string.text_deezer_register_access_error_desc);
                            break;
                        }
                        // Reached only by ids matched above by none of the services: the generic
                        // message stays but the title is dropped.
                        title = "";
                        break;
                    // Only "pandora" has its own texts here; every other id keeps the generic pair
                    // with its title.
                    case 101:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_other_error_title);
                            msg = getString(R.string.text_pandora_register_other_error_desc);
                            break;
                        }
                        break;
                    // The fallbacks differ here: "radiko" keeps the generic title and message,
                    // "qobuz" uses its expired-account title, and only ids matching none of the
                    // services lose the title.
                    case 102:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_wrong_username_title);
                            msg = getString(R.string.text_rhapsody_register_wrong_username_desc);
                            break;
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_wrong_username_title);
                            msg = getString(R.string.text_napster_register_wrong_username_desc);
                            break;
                        } else if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_wrong_username_title);
                            msg = getString(R.string.text_pandora_register_wrong_username_desc);
                            break;
                        } else if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_register_wrong_username_title);
                            msg = getString(R.string.text_sirius_register_wrong_username_desc);
                            break;
                        } else if ("juke".equals(this.serviceId)) {
                            title = getString(R.string.text_juke_register_access_error_title);
                            msg = getString(R.string.text_juke_register_access_error_try_again);
                            break;
                        } else if (!"radiko".equals(this.serviceId)) {
                            if (!"qobuz".equals(this.serviceId)) {
                                if (!"tidal".equals(this.serviceId)) {
                                    if ("deezer".equals(this.serviceId)) {
                                        title = getString(R.string.text_deezer_register_access_error_title);
                                        msg = getString(R.string.text_deezer_register_access_error_try_again);
                                        break;
                                    }
                                    title = "";
                                } else {
                                    title = getString(R.string.text_tidal_register_access_error_title);
                                    msg = getString(R.string.text_tidal_register_access_error_try_again);
                                    break;
                                }
                            } else {
                                title = getString(R.string.text_qobuz_register_expired_account_title);
                                msg = getString(R.string.text_qobuz_register_access_error_try_again);
                                break;
                            }
                        }
                        break;
                    // "juke" and "radiko" keep the generic pair here, while "qobuz" and unknown
                    // ids lose the title.
                    case 103:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_wrong_password_title);
                            msg = getString(R.string.text_rhapsody_register_wrong_password_desc);
                            break;
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_wrong_password_title);
                            msg = getString(R.string.text_napster_register_wrong_password_desc);
                            break;
                        } else if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_wrong_password_title);
                            msg = getString(R.string.text_pandora_register_wrong_password_desc);
                            break;
                        } else if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_register_wrong_password_title);
                            msg = getString(R.string.text_sirius_register_wrong_password_desc);
                            break;
                        } else if (!("juke".equals(this.serviceId) || "radiko".equals(this.serviceId))) {
                            if (!"tidal".equals(this.serviceId)) {
                                if ("deezer".equals(this.serviceId)) {
                                    title = getString(R.string.text_deezer_register_access_error_title);
                                    msg = getString(R.string.text_deezer_register_access_error_try_again);
                                    break;
                                }
                                title = "";
                            } else {
                                title = getString(R.string.text_tidal_register_access_error_title);
                                msg = getString(R.string.text_tidal_register_access_error_try_again);
                                break;
                            }
                        }
                        break;
                    // "pandora", "juke" and "radiko" keep the generic pair; "qobuz" and unknown
                    // ids lose the title.
                    case 104:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_expired_account_title);
                            msg = getString(R.string.text_rhapsody_register_expired_account_desc);
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_account_error_title);
                            msg = getString(R.string.text_napster_register_account_error_desc);
                        } else if ("pandora".equals(this.serviceId)) {
                        } else {
                            if ("siriusxm".equals(this.serviceId)) {
                                title = getString(R.string.text_sirius_register_expired_account_title);
                                msg = getString(R.string.text_sirius_register_expired_account_desc);
                            } else if (!("juke".equals(this.serviceId) || "radiko".equals(this.serviceId))) {
                                if (!"tidal".equals(this.serviceId)) {
                                    if ("deezer".equals(this.serviceId)) {
                                        title = getString(R.string.text_deezer_register_access_error_title);
                                        msg = getString(R.string.text_deezer_register_access_error_try_again);
                                        break;
                                    }
                                    title = "";
                                } else {
                                    title = getString(R.string.text_tidal_register_access_error_title);
                                    msg = getString(R.string.text_tidal_register_access_error_try_again);
                                    break;
                                }
                            }
                        }
                        break;
                    // "siriusxm", "juke" and "radiko" keep the generic pair; "qobuz" and unknown
                    // ids lose the title.
                    case 105:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_expired_account_title);
                            msg = getString(R.string.text_rhapsody_register_expired_account_desc);
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_account_error_title);
                            msg = getString(R.string.text_napster_register_account_error_desc);
                        } else if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_suspended_account_title);
                            msg = getString(R.string.text_pandora_register_suspended_account_desc);
                        } else if ("siriusxm".equals(this.serviceId) || "juke".equals(this.serviceId) || "radiko".equals(this.serviceId)) {
                        } else {
                            if (!"tidal".equals(this.serviceId)) {
                                if ("deezer".equals(this.serviceId)) {
                                    title = getString(R.string.text_deezer_register_access_error_title);
                                    msg = getString(R.string.text_deezer_register_access_error_try_again);
                                    break;
                                }
                                title = "";
                            } else {
                                title = getString(R.string.text_tidal_register_access_error_title);
                                msg = getString(R.string.text_tidal_register_access_error_try_again);
                                break;
                            }
                        }
                        break;
                    case 106:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_max_account_title);
                            msg = getString(R.string.text_pandora_register_max_account_desc);
                            break;
                        }
                        break;
                    case 107:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_register_system_maintenance_title);
                            msg = getString(R.string.text_pandora_register_system_maintenance_desc);
                            break;
                        }
                        break;
                    // Ids not named in this case, including "pandora", "siriusxm", "juke" and
                    // "qobuz", keep the generic pair with its title.
                    case 108:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_register_account_error_title);
                            msg = getString(R.string.text_rhapsody_register_account_error_desc);
                            break;
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_register_account_error_title);
                            msg = getString(R.string.text_napster_register_account_error_desc);
                            break;
                        } else if ("radiko".equals(this.serviceId)) {
                            title = getString(R.string.text_radiko_register_incorrect_title);
                            msg = getString(R.string.text_radiko_register_incorrect_desc);
                            break;
                        } else if (!"tidal".equals(this.serviceId)) {
                            if ("deezer".equals(this.serviceId)) {
                                title = getString(R.string.text_deezer_register_access_error_title);
                                msg = getString(R.string.text_deezer_register_access_error_try_again);
                                break;
                            }
                        } else {
                            title = getString(R.string.text_tidal_register_access_error_title);
                            msg = getString(R.string.text_tidal_register_access_error_try_again);
                            break;
                        }
                        break;
                    case 112:
                        if ("radiko".equals(this.serviceId)) {
                            title = getString(R.string.text_radiko_register_incorrect_title);
                            msg = getString(R.string.text_radiko_desc_login_restriction_error);
                            break;
                        }
                        break;
                    case 115:
                        if ("radiko".equals(this.serviceId)) {
                            title = getString(R.string.text_radiko_register_incorrect_title);
                            msg = getString(R.string.text_radiko_desc_simultaneous_login_error);
                            break;
                        }
                        break;
                }
                break;
            // Failed removals: case 100 has texts for each known service, and unknown ids lose the
            // title. Case 107 has texts for "pandora" only.
            case 28674:
                switch (i2) {
                    case 100:
                        if ("rhapsody".equals(this.serviceId)) {
                            title = getString(R.string.text_rhapsody_remove_access_error_title);
                            msg = getString(R.string.text_rhapsody_remove_access_error_desc);
                            break;
                        } else if ("napster".equals(this.serviceId)) {
                            title = getString(R.string.text_napster_remove_access_error_title);
                            msg = getString(R.string.text_napster_remove_access_error_desc);
                            break;
                        } else if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_remove_access_error_title);
                            msg = getString(R.string.text_pandora_remove_access_error_desc);
                            break;
                        } else if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_remove_access_error_title);
                            msg = getString(R.string.text_sirius_remove_access_error_desc);
                            break;
                        } else if ("juke".equals(this.serviceId)) {
                            title = getString(R.string.text_juke_remove_access_error_title);
                            msg = getString(R.string.text_juke_remove_access_error_desc);
                            break;
                        } else if ("radiko".equals(this.serviceId)) {
                            title = getString(R.string.text_radiko_remove_access_error_title);
                            msg = getString(R.string.text_radiko_remove_access_error_desc);
                            break;
                        } else if ("qobuz".equals(this.serviceId)) {
                            title = getString(R.string.text_qobuz_remove_access_error_title);
                            msg = getString(R.string.text_qobuz_remove_access_error_desc);
                            break;
                        } else if ("tidal".equals(this.serviceId)) {
                            title = getString(R.string.text_tidal_remove_access_error_title);
                            msg = getString(R.string.text_tidal_remove_access_error_desc);
                            break;
                        } else if ("deezer".equals(this.serviceId)) {
                            title = getString(R.string.text_deezer_remove_access_error_title);
                            msg = getString(R.string.text_deezer_remove_access_error_desc);
                            break;
                        }
                        title = "";
                        break;
                    case 107:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_remove_system_maintenance_title);
                            msg = getString(R.string.text_pandora_remove_system_maintenance_desc);
                            break;
                        }
                        break;
                }
                break;
            // Failed account creation has texts only for "siriusxm"; every other id keeps the
            // generic pair.
            case 28675:
                switch (i2) {
                    case 100:
                        if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_create_access_error_title);
                            msg = getString(R.string.text_sirius_create_access_error_desc);
                            break;
                        }
                        break;
                    case 101:
                        if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_create_other_error_title);
                            msg = getString(R.string.text_sirius_create_other_error_desc);
                            break;
                        }
                        break;
                    case 102:
                        if ("siriusxm".equals(this.serviceId)) {
                            title = getString(R.string.text_sirius_create_wrong_username_title);
                            msg = getString(R.string.text_sirius_create_wrong_username_desc);
                            break;
                        }
                        break;
                }
                break;
            // Failed account switches, as sent by selectAccount, have texts only for "pandora".
            case 28676:
                switch (i2) {
                    case 100:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_switch_access_error_title);
                            msg = getString(R.string.text_pandora_switch_access_error_desc);
                            break;
                        }
                        break;
                    case 101:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_switch_other_error_title);
                            msg = getString(R.string.text_pandora_switch_other_error_desc);
                            break;
                        }
                        break;
                    case 105:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_switch_suspended_account_title);
                            msg = getString(R.string.text_pandora_switch_suspended_account_desc);
                            break;
                        }
                        break;
                }
                break;
            // These are the three request codes sent by updateAccountState, onResume and
            // requestServiceInfo, and they share one set of texts.
            case 28678:
            case 28679:
            case 28680:
                switch (i2) {
                    case 100:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_serviceinfo_access_error_title);
                            msg = getString(R.string.text_pandora_serviceinfo_access_error_desc);
                            break;
                        }
                        break;
                    case 101:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_serviceinfo_other_error_title);
                            msg = getString(R.string.text_pandora_serviceinfo_other_error_desc);
                            break;
                        }
                        break;
                    case 109:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_licensing_error_title);
                            msg = getString(R.string.text_pandora_licensing_error_desc);
                            break;
                        }
                        break;
                }
                break;
            // Failed password resets have texts only for "pandora", whose forgot link opens the
            // reset prompt.
            case 28681:
                switch (i2) {
                    case 100:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_resetpassword_access_error_title);
                            msg = getString(R.string.text_pandora_resetpassword_access_error_desc);
                            break;
                        }
                        break;
                    case 101:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_resetpassword_other_error_title);
                            msg = getString(R.string.text_pandora_resetpassword_other_error_desc);
                            break;
                        }
                        break;
                    case 102:
                        if ("pandora".equals(this.serviceId)) {
                            title = getString(R.string.text_pandora_resetpassword_wrong_email_title);
                            msg = getString(R.string.text_pandora_resetpassword_wrong_email_desc);
                            break;
                        }
                        break;
                }
                break;
        }
        // Null or empty strings are skipped, so a cleared title gives a dialog without a title bar
        // text.
        ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
        if (title != null && title.length() > 0) {
            listDialogBuilder.setTitle(title);
        }
        if (msg != null && msg.length() > 0) {
            listDialogBuilder.setMessage(msg);
        }
        // OK passes both codes on to ResultClickListener; cancelling passes only the command code
        // to ResultCancelListener.
        listDialogBuilder.setPositiveButton(R.string.text_ok, new ResultClickListener(this, i, i2));
        listDialogBuilder.setOnCancelListener(new ResultCancelListener(this, i));
        this.dialog = listDialogBuilder.create();
        this.dialog.show();
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog() inflates rootView and runs initViews itself, so a later onCreateView on this
        // instance finds rootView set and does not inflate a second copy.
        this.rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_account_manage, null, false);
        // Full-size params: on this path the panel is not limited in width, and the background
        // view is left visible.
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        initViews();
        Dialog dialog = new Dialog(getActivity(), R.style.PanelDialogTheme);
        // requestWindowFeature has to come before setContentView, as the platform requires, so
        // these two lines cannot swap.
        dialog.requestWindowFeature(1);
        dialog.setContentView(this.rootView, new ViewGroup.LayoutParams(-1, -1));
        // The window layout is set to -1 in both directions after the content is added, so the
        // dialog fills the screen.
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setSoftInputMode(32);
        return dialog;
    }

    /**
     * Shows a short toast for a command that succeeded. Codes 28673 and 28674 have a string for
     * each known service, and 28675 only for "siriusxm". Any other pairing of code and id,
     * including 28676, shows nothing.
     */
    public final void showSuccessToast(int i) {
        switch (i) {
            case 28673:
                if ("rhapsody".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_rhapsody_register_success, 0).show();
                    return;
                } else if ("napster".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_napster_register_success, 0).show();
                    return;
                } else if ("pandora".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_pandora_register_success, 0).show();
                    return;
                } else if ("siriusxm".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_sirius_register_success, 0).show();
                    return;
                } else if ("juke".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_juke_register_success, 0).show();
                    return;
                } else if ("radiko".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_radiko_register_success, 0).show();
                    return;
                } else if ("qobuz".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_qobuz_register_success, 0).show();
                    return;
                } else if ("tidal".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_tidal_register_success, 0).show();
                    return;
                } else if ("deezer".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_deezer_register_success, 0).show();
                    return;
                } else {
                    return;
                }
            case 28674:
                if ("rhapsody".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_rhapsody_remove_success, 0).show();
                    return;
                } else if ("napster".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_napster_remove_success, 0).show();
                    return;
                } else if ("pandora".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_pandora_remove_success, 0).show();
                    return;
                } else if ("siriusxm".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_sirius_remove_success, 0).show();
                    return;
                } else if ("juke".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_juke_remove_success, 0).show();
                    return;
                } else if ("radiko".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_radiko_remove_success, 0).show();
                    return;
                } else if ("qobuz".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_qobuz_remove_success, 0).show();
                    return;
                } else if ("tidal".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_tidal_remove_success, 0).show();
                    return;
                } else if ("deezer".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_deezer_remove_success, 0).show();
                    return;
                } else {
                    return;
                }
            case 28675:
                if ("siriusxm".equals(this.serviceId)) {
                    Toast.makeText(getActivity(), R.string.text_sirius_create_success, 0).show();
                    return;
                } else {
                    return;
                }
            case 28676:
                if (!"pandora".equals(this.serviceId)) {
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches only the main passwordField between visible and masked text. The add-account
        // form's box uses its own listener for its own field.
        if (isChecked) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            // Builds a sign-out confirmation whose message and positive label are both the
            // service's sign-out text. For "pandora" and unknown ids, msg stays an empty string.
            // The title comes from zone.getInputLabel. Nothing is sent here; OkClickListener
            // handles the confirmation.
            case R.id.btn_accountmanage_removeaccount: {
                final ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
                String msg = "";
                if ("rhapsody".equals(this.serviceId)) {
                    msg = getString(R.string.text_rhapsody_sign_out);
                } else if ("napster".equals(this.serviceId)) {
                    msg = getString(R.string.text_napster_sign_out);
                } else if ("pandora".equals(this.serviceId)) {
                } else {
                    if ("siriusxm".equals(this.serviceId)) {
                        msg = getString(R.string.text_sirius_sign_out);
                    } else if ("juke".equals(this.serviceId)) {
                        msg = getString(R.string.text_juke_sign_out);
                    } else if ("radiko".equals(this.serviceId)) {
                        msg = getString(R.string.text_radiko_sign_out);
                    } else if ("qobuz".equals(this.serviceId)) {
                        msg = getString(R.string.text_qobuz_sign_out);
                    } else if ("tidal".equals(this.serviceId)) {
                        msg = getString(R.string.text_tidal_sign_out);
                    } else if ("deezer".equals(this.serviceId)) {
                        msg = getString(R.string.text_deezer_sign_out);
                    }
                }

                listDialogBuilder.setTitle(zone.getInputLabel(this.serviceId));
                listDialogBuilder.setMessage(msg);
                listDialogBuilder.setPositiveButton(msg, new OkClickListener(this));

                listDialogBuilder.setNegativeButton(R.string.text_cancel, new DismissListener(this));

                listDialogBuilder.create().show();
                return;
            }
            case R.id.btn_accountmanage_signin:
                // Sign-in needs an id, a zone that is not busy, and non-empty username and
                // password. Otherwise the tap is ignored without feedback.
                if (this.serviceId != null && !this.zone.busy && this.usernameField.length() > 0 && this.passwordField.length() > 0) {
                    // Pandora accounts are identified by e-mail address
                    if ("pandora".equals(this.serviceId) && !StringUtils.isEmailAddress(this.usernameField.getText().toString())) {
                        return;
                    }
                    // Progress comes first, then the pending flag, then the command, so the
                    // logged_in update that follows can close the screen.
                    showProgress();
                    this.signInPending = true;
                    controlSource.signIn(controlUrl, zoneNum, this.serviceId, this.usernameField.getText().toString(), this.passwordField.getText().toString());
                    return;
                }
                return;
            // "rhapsody", "napster" and "qobuz" open a web page through an ACTION_VIEW intent.
            // "pandora" sends the service-info request, since onResume relabels this button as
            // create-account. "siriusxm" opens an email and postal-code form. "juke", "radiko" and
            // unknown ids do nothing.
            case R.id.btn_accountmanage_trial:
                if (this.serviceId != null) {
                    if ("rhapsody".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.rhapsody.com/yamaha"));
                        startActivity(intent);
                        return;
                    } else if ("napster".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.napster.com/"));
                        startActivity(intent);
                        return;
                    } else if ("pandora".equals(this.serviceId)) {
                        requestServiceInfo();
                        return;
                    } else if ("siriusxm".equals(this.serviceId)) {
                        final ListDialogBuilder listDialogBuilder = new ListDialogBuilder(getActivity());
                        listDialogBuilder.setTitle(R.string.text_sirius_trial_transition);
                        final View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_add_account, null);
                        final EditText editText = (EditText) inflate.findViewById(R.id.editText_accountmange_usename);
                        final EditText editText2 = (EditText) inflate.findViewById(R.id.editText_accountmanage_password);
                        editText.setHint(R.string.text_sirius_tf_email);
                        editText2.setHint(R.string.text_sirius_tf_postal);
                        // The second field of the shared form holds the postal value, so its input
                        // type is reset for that.
                        editText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                        final TextView textView = (TextView) inflate.findViewById(R.id.text_accountmanage_forget_desc);
                        textView.setOnClickListener(this);
                        // The forgot link gets the listener but is hidden, so it cannot be tapped
                        // on this form.
                        textView.setVisibility(View.GONE);
                        inflate.findViewById(R.id.btn_accountmanage_trial).setVisibility(View.GONE);
                        final CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkBox_accountmanage_showpassword);
                        // INVISIBLE rather than GONE keeps the space of the show-password box in
                        // the form.
                        checkBox.setVisibility(View.INVISIBLE);
                        listDialogBuilder.setView(inflate);
                        // UpdateOkListener gets both EditText views, so the text present when OK
                        // is pressed is available to it.
                        listDialogBuilder.setPositiveButton(R.string.text_ok, new UpdateOkListener(this, editText, editText2));
                        listDialogBuilder.setNegativeButton(R.string.text_cancel, new CloseDialogListener(this));
                        listDialogBuilder.create().show();
                        return;
                    } else if ("qobuz".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.qobuz.com/store-router/pages/yamaha"));
                        startActivity(intent);
                        return;
                    } else if ("juke".equals(this.serviceId)) {
                        return;
                    } else {
                        if ("radiko".equals(this.serviceId)) {
                            return;
                        }
                        return;
                    }
                }
                return;
            case R.id.btn_back:
                AccountManageFragment.this.closeFragment();
                return;
            // Most ids open a web page. "pandora" opens a reset-password prompt pre-filled with
            // lastUsername; "siriusxm" and unknown ids do nothing.
            case R.id.text_accountmanage_forget_desc:
                if (this.serviceId != null) {
                    if ("rhapsody".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.rhapsody.com/forgotpassword"));
                        startActivity(intent);
                        return;
                    } else if ("napster".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.napster.com/"));
                        startActivity(intent);
                        return;
                    } else if ("pandora".equals(this.serviceId)) {
                        // The stored dialog may be the add-account form whose link was tapped, and
                        // it is closed before the prompt opens.
                        if (this.dialog != null && this.dialog.isShowing()) {
                            this.dialog.dismiss();
                        }
                        ListDialogBuilder listDialogBuilder2 = new ListDialogBuilder(getActivity());
                        listDialogBuilder2.setTitle(R.string.text_pandora_forget_desc);
                        EditText editText3 = new EditText(getActivity());
                        editText3.setHint(R.string.text_pandora_tf_username);
                        editText3.setText(this.lastUsername);
                        editText3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        listDialogBuilder2.setView(editText3);
                        // TextInputConfirmListener gets the EditText itself, not its current text,
                        // so whatever is typed before confirming is available to it.
                        listDialogBuilder2.setPositiveButton(R.string.text_pandora_reset_password, new TextInputConfirmListener(this, editText3));
                        // The reset prompt is not stored in the dialog field, so later dismissals
                        // of that field leave it alone.
                        listDialogBuilder2.setNegativeButton(R.string.text_cancel, new CancelClickListener(this));
                        listDialogBuilder2.create().show();
                        return;
                    } else if ("siriusxm".equals(this.serviceId)) {
                        return;
                    } else {
                        if ("juke".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://juke.com/"));
                            startActivity(intent);
                            return;
                        } else if ("qobuz".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://www.qobuz.com/reset-password"));
                            startActivity(intent);
                            return;
                        } else if ("radiko".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://radiko.jp/rg/member/remind/password_page/"));
                            startActivity(intent);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                return;
            // Opens a web page for each known service through an ACTION_VIEW intent; "pandora" and
            // unknown ids do nothing.
            case R.id.text_accountmanage_help_desc:
                if (this.serviceId != null) {
                    if ("rhapsody".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.rhapsody.com/help"));
                        startActivity(intent);
                        return;
                    } else if ("napster".equals(this.serviceId)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("http://www.napster.com/"));
                        startActivity(intent);
                        return;
                    } else if ("pandora".equals(this.serviceId)) {
                    } else {
                        if ("siriusxm".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://www.siriusxm.com/serviceterms"));
                            startActivity(intent);
                            return;
                        } else if ("juke".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://juke.com/"));
                            startActivity(intent);
                            return;
                        } else if ("radiko".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://radiko.jp/rg/member/howto/premium"));
                            startActivity(intent);
                            return;
                        } else if ("qobuz".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://www.qobuz.com/yamaha"));
                            startActivity(intent);
                            return;
                        } else if ("deezer".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://dzr.fm/airable"));
                            startActivity(intent);
                            return;
                        } else if ("tidal".equals(this.serviceId)) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://tidal.com/try-now"));
                            startActivity(intent);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // After super.onDismiss the progress dialog is hidden, so it does not stay on screen once
        // this dialog is gone.
        super.onDismiss(dialog);
        if (!(this.zone == null || this.zone.itemList == null || this.zone.itemList.findItem(this.serviceId) == null)) {
            boolean isSignedIn = this.zone.itemList.findItem(this.serviceId).registered;
            boolean isAuthorized = "logged_in".equals(this.zone.itemList.findItem(this.serviceId).loginStatus);
        }
        hideProgress();
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only the main username field registers this listener. When it loses focus for "pandora",
        // its text turns white for a valid e-mail and red otherwise, using the same
        // StringUtils.isEmailAddress check that the sign-in button applies.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.editText_accountmange_usename:
                    if ("pandora".equals(this.serviceId)) {
                        if (StringUtils.isEmailAddress(this.usernameField.getText().toString())) {
                            this.usernameField.setTextColor(Color.WHITE);
                            return;
                        } else {
                            this.usernameField.setTextColor(Color.RED);
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}
