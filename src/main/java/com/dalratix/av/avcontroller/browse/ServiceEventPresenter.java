/*
 * Turns device-controller callbacks into toasts, dialogs and fragment changes in the hosting
 * activity, and opens the browse or account screen for a chosen input. The controller reports
 * through the two listener interfaces this class registers for in its constructor, and each
 * handler branches on an integer command id and, where given, a result, error index or flag mask.
 * `bindZone` stores the device, its control URL and zone 0; most handlers ignore events whose URL
 * differs from that stored URL. `setApiVersion` must supply 11 or more before `bindZone`,
 * `connectService` or `isStreamingService` do anything. The context is cast to `FragmentActivity`
 * throughout, and `Main` versus `Tablet_Main` decides whether a screen opens as a dialog or
 * replaces `R.id.list_container`.
 */
package com.dalratix.av.avcontroller.browse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.Item;
import com.dalratix.av.avcontroller.model.ItemList;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.phone.fragment.AccountListFragment;
import com.dalratix.av.avcontroller.phone.fragment.AccountManageFragment;
import com.dalratix.av.avcontroller.phone.fragment.AddToPlaylistDialogFragment;
import com.dalratix.av.avcontroller.phone.fragment.ListBrowseFragment3;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import com.dalratix.av.avcontroller.views.CustomProgressDialog;

/**
 * Receives controller callbacks and routes them to whichever tagged fragment is currently attached
 * ("YxcBrowse", "CreateStation", "AccountManage", "AccountList", "AddToPlaylist"), falling back to
 * toasts or its own dialogs when that fragment is absent.
 */
public final class ServiceEventPresenter implements IntPairCallback, ControllerCallback {
    DeviceController controller;
    /**
     * Cast to `FragmentActivity` in nearly every handler, so it must be one; `Main` and
     * `Tablet_Main` checks then pick phone or tablet presentation.
     */
    Context         context;

    /**
     * Set only by `bindZone`; callbacks compare the incoming URL against it to ignore other
     * devices.
     */
    private String                  controlUrl;
    /**
     * Null until `bindZone` runs with a high enough API version; `isReady`, `connectService`,
     * `isStreamingService` and `onZoneAdded` all return early while it is null.
     */
    private DeviceInfo              zone;
    /**
     * Passed to fragments as "key_zone_num"; `bindZone` resets it to 0, so a `setZoneNum` call has
     * to come after binding to stick.
     */
    private int                     zoneNum;
    private CustomProgressDialog    progressDialog;
    /**
     * Holds the last login-status dialog from `onStateChanged` so that a repeated 28677 event does
     * not stack a second copy while one is showing.
     */
    private Dialog                  dialog;
    /**
     * Defaults to 0, which keeps every gated method inert until `setApiVersion` passes 11 or more.
     */
    private int     apiVersion;
    /**
     * Cleared the first time a "radiko" browse screen opens, so its attention toast appears once
     * per presenter instance.
     */
    private boolean radikoWarningPending = true;

    /**
     * Registers this object as both the listener and the response handler of the controller; a
     * null controller skips registration.
     */
    public ServiceEventPresenter(Context ctx, DeviceController controller)
    {
        context = ctx;
        this.controller = controller;
        if(this.controller != null) {
            this.controller.setListener(this);
            this.controller.setResponseHandler(this);
        }
    }

    /**
     * Below API version 11 this does nothing; otherwise it shuts the controller down.
     */
    public final void refresh() {
        if(apiVersion >= 11) {
            controller.shutdown();
        }
    }

    public final void setZoneNum(int zoneNumber)
    {
        zoneNum = zoneNumber;
    }

    /**
     * Handles results of commands 20492 and 20495. For both, result 113 opens the "AddToPlaylist"
     * dialog, while 100, 110 and 111 map to fixed toasts.
     */
    @Override
    public final void onCommandResult(int commandId, int result) {
        if (commandId == 20492) {
            if (result == 100) {
                Toast.makeText(context, R.string.text_access_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // For 20492 every result except 100 and 113 ends here; only 110 and 111 produce a
            // toast, and the rest return silently.
            if (result != 113) {
                switch (result) {
                    case 110:
                        Toast.makeText(context, R.string.text_pandora_register_system_maintenance_desc, Toast.LENGTH_SHORT).show();
                        return;
                    case 111:
                        Toast.makeText(context, R.string.text_pandora_max_stations, Toast.LENGTH_SHORT).show();
                        return;
                    default:
                        return;
                }
            }
            // Both a bound zone and a current zone are required, because "key_input" is read from
            // the current zone's input.
            if (zone != null && controller.getCurrentZone() != null) {
                AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
                Bundle args = new Bundle();
                args.putString("key_control_url", controlUrl);
                args.putInt("key_zone_num", zoneNum);
                args.putString("key_input", controller.getCurrentZone().zoneStatus.input);
                fragment.setArguments(args);
                fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "AddToPlaylist");
            }
        } else if (commandId == 20495) {
            if (result == 100) {
                Toast.makeText(context, R.string.text_access_error, Toast.LENGTH_SHORT).show();
            } else if (result == 113) {
                if (zone != null && controller.getCurrentZone() != null) {
                    AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("key_control_url", controlUrl);
                    args.putInt("key_zone_num", zoneNum);
                    ListBrowseFragment3 browse = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("YxcBrowse");
                    if (browse != null) {
                        args.putInt("target_index", browse.getSelectedPosition());
                        args.putString("key_input", browse.getServiceId());
                    } else {
                        args.putString("key_input", controller.getCurrentZone().zoneStatus.input);
                    }
                    fragment.setArguments(args);
                    fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "AddToPlaylist");
                }
            } else if (result == 110) {
                Toast.makeText(context, R.string.text_pandora_register_system_maintenance_desc, Toast.LENGTH_SHORT).show();
            } else if (result == 111) {
                Toast.makeText(context, R.string.text_pandora_max_stations, Toast.LENGTH_SHORT).show();
            }
            // Runs after every 20495 result, including 100 and unlisted codes, so the
            // "CreateStation" fragment is always told the request finished.
            ListBrowseFragment3 station = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CreateStation");
            if (station != null) {
                station.onCreateStationFinished();
            }
        }
    }

    /**
     * Resets the open browse list when a response arrives for the bound device; `controlUrl` is
     * dereferenced directly, so `bindZone` must have run first.
     */
    @Override
    public void onResponse(String controlUrl) {
        if( this.controlUrl.equals(controlUrl) ) {
            ListBrowseFragment3 list = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("YxcBrowse");
            if( list != null ){
                list.onReset();
            }
        }
    }
    
    /**
     * Reacts only to the bound device, and only while the current zone reports the flag name
     * "netusb". A non-null `errorMessage` is shown verbatim; otherwise `commandId` selects a toast
     * or the shared dialog at the end of the method.
     */
    @Override
    public final void onListUpdated(String controlUrl, int commandId, String errorMessage, int data) {
        if( !controlUrl.equals(this.controlUrl) ) return;
        if( controller.getCurrentZone()==null ) return;
        String currentInput = controller.getCurrentZone().getFlagName();
        if( !"netusb".equals(currentInput) ) return;
        // The message is shown as is, but only while the controller has a current state.
        if( errorMessage != null ) {
            if( controller.getCurrentState() == null ) return;
            if (errorMessage != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            if( controller.getCurrentState() == null ) return;
            // Empty strings here mean "no title" and "no message" to the shared dialog below,
            // which skips `setTitle` or `setMessage` for empty values.
            String title = "";
            String msg = "";
            // The current state's input key selects per-input wording in several cases below.
            String service = controller.getCurrentState().input;
            String tmpTitle;
            switch (commandId) {
                case 100:
                    // Several errors may be flagged at once; collect them into one toast
                    String toastMsg = "";
                    // `data` is a bit mask checked in this fixed order, so toast text follows this
                    // sequence. For example, with FLAG_ACCESS_ERROR and FLAG_UNABLE_TO_PLAY both
                    // set, `toastMsg` becomes the access-error text, then "\n\n", then the
                    // unable-to-play text.
                    if( (data & ProtocolFlags.FLAG_ACCESS_ERROR) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_access_error_desc);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_UNABLE_TO_PLAY) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_play_error_unable_to_play_desc);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_SKIP_LIMIT_REACHED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        String skipLimit;
                        // Skip-limit wording depends on the input: "pandora" gets its own string,
                        // every other input gets the generic one.
                        if ("pandora".equals(service)) {
                            skipLimit = context.getString(R.string.text_pandora_skip_limit_reached);
                        } else {
                            skipLimit = context.getString(R.string.text_play_error_skip_limit_reached);
                        }
                        toastMsg += skipLimit;
                    }
                    if( (data & ProtocolFlags.FLAG_HIGH_RESOLUTION_UNSUPPORTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_unable_to_play_high_resolution);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_USER_UNCREDENTIALED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_qobuz_user_uncredentialed);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_TRACK_RESTRICTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_qobuz_track_restricted_by_right_holders);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_SAMPLE_RESTRICTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_qobuz_sample_restricted_by_right_holders);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_GENRE_RESTRICTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_qobuz_genre_restricted_by_streaming_credentials);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_APPLICATION_RESTRICTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_application_restricted_by_streaming_credentials);
                        toastMsg += tmpTitle;
                    }
                    if( (data & ProtocolFlags.FLAG_INTENT_RESTRICTED) > 0 ) {
                        if (toastMsg.length() > 0) {
                            toastMsg += "\n\n";
                        }
                        tmpTitle = context.getString(R.string.text_qobuz_intent_restricted_by_streaming_credentials);
                        toastMsg += tmpTitle;
                    }
                    // With no display flags set, no toast appears; the invalid-session check below
                    // still runs.
                    if (toastMsg.length() > 0) {
                        Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                    }
                    // Without FLAG_INVALID_SESSION the method ends after any toast. With it,
                    // processing continues to the shared OK dialog, so a toast and a dialog can
                    // both appear for one event. For inputs other than the three listed, `msg`
                    // stays empty and the dialog shows only a title.
                    if( (data & ProtocolFlags.FLAG_INVALID_SESSION) <= 0 ) return;
                    title = context.getString(R.string.text_error);
                    if ("siriusxm".equals(service)) {
                        msg = context.getString(R.string.text_sirius_play_error_invalid_session);
                    } else if ("rhapsody".equals(service)) {
                        msg = context.getString(R.string.text_rhapsody_play_error_invalid_session);
                    } else if ("napster".equals(service)) {
                        msg = context.getString(R.string.text_napster_play_error_invalid_session);
                    }
                    break;

                // Skip limit has three outcomes: a long toast for "pandora", a two-button dialog
                // for "deezer", and a short generic toast for anything else.
                case 3:
                    if ("pandora".equals(service)) {
                        msg = context.getString(R.string.text_pandora_skip_limit_reached);
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if ("deezer".equals(service)) {
                        ListDialogBuilder builder = new ListDialogBuilder(context);

                        // The dialog is titled with the zone's label for the input, and this
                        // literal is used only when there is no current zone.
                        String serviceName = "Deezer";
                        if( controller.getCurrentZone() != null ){
                            serviceName = controller.getCurrentZone().getInputLabel(service);
                        }
                        builder.setTitle(serviceName);
                        builder.setMessage(R.string.text_deezer_alert_skip_limit);
                        builder.setPositiveButton(R.string.text_deezer_alert_subscribe, new DeezerSubscribeListener(this));
                        builder.setNegativeButton(R.string.text_cancel, new NoOpClickListener(this));
                        builder.create().show();
                        return;
                    }
                    msg = context.getString(R.string.text_play_error_skip_limit_reached);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return;

                // Invalid session goes on to the shared dialog; for inputs other than the three
                // listed, only the title is set.
                case 4:
                    title = context.getString(R.string.text_error);
                    if ("siriusxm".equals(service)) {
                        msg = context.getString(R.string.text_sirius_play_error_invalid_session);
                        break;
                    }
                    if ("rhapsody".equals(service)) {
                        msg = context.getString(R.string.text_rhapsody_play_error_invalid_session);
                        break;
                    }
                    if ("napster".equals(service)) {
                        msg = context.getString(R.string.text_napster_play_error_invalid_session);
                        break;
                    }
                    break;

                // Codes 5 to 11, 1 and 2 each show one toast and return, using the same strings
                // that case 100 uses for the matching flags.
                case 5:
                    msg = context.getString(R.string.text_unable_to_play_high_resolution);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 6:
                    msg = context.getString(R.string.text_qobuz_user_uncredentialed);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 7:
                    msg = context.getString(R.string.text_qobuz_track_restricted_by_right_holders);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 8:
                    msg = context.getString(R.string.text_qobuz_sample_restricted_by_right_holders);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 9:
                    msg = context.getString(R.string.text_qobuz_genre_restricted_by_streaming_credentials);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 10:
                    msg = context.getString(R.string.text_application_restricted_by_streaming_credentials);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 11:
                    msg = context.getString(R.string.text_qobuz_intent_restricted_by_streaming_credentials);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    return;

                case 1:
                    msg = context.getString(R.string.text_access_error_desc);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return;

                case 2:
                    msg = context.getString(R.string.text_play_error_unable_to_play_desc);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    return;

                // Unknown command ids fall through with empty title and message, which still
                // produces a dialog containing only the OK button.
                default:
                    break;
            }
            // Reached from case 100 with FLAG_INVALID_SESSION, from case 4 and from the default
            // branch.
            ListDialogBuilder builder = new ListDialogBuilder(context);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            if (msg != null && msg.length() > 0) {
                builder.setMessage(msg);
            }
            // The OK listener receives the command id and the input so it can act on the event
            // that raised the dialog.
            builder.setPositiveButton(R.string.text_ok, new SkipTrackClickListener(this, commandId, service));
            // A Cancel button is added only for command 4 with these three inputs; the case-100
            // invalid-session dialog gets OK alone, even for the same inputs.
            if (commandId == 4 &&
                    ("siriusxm".equals(service) || "rhapsody".equals(service) || "napster".equals(service))) {
                builder.setNegativeButton(R.string.text_cancel, new PromptDismissListener(this));
            }
            builder.create().show();
        }
    }

    /**
     * Handles success and state notifications by command id, mostly by forwarding to account or
     * playlist fragments if they are attached. Ids without a case are ignored.
     */
    @Override
    public final void onStateChanged(String controlUrl, int groupId, int commandId) {
        switch (commandId) {
            case 28673:
            case 28674:
            case 28675:
            // Success for these four commands is reported by the "AccountManage" fragment itself;
            // nothing is shown when it is not attached.
            case 28676: {
                AccountManageFragment fragment =
                        (AccountManageFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage");
                if( fragment != null ){
                    fragment.showSuccessToast(commandId);
                }
                return;
            }
            // After account information is refreshed, the attached account fragments are updated.
            // On a tablet, browsing may reopen automatically. Then, if no "AccountManage" screen
            // is up, a problem with the current input's login status is reported in a dialog.
            case 28677: {
                AccountListFragment fragment =
                        (AccountListFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountList");
                if (fragment != null) {
                    fragment.refreshAccountList();
                }

                AccountManageFragment manageFragment =
                        (AccountManageFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage");
                if (manageFragment != null) {
                    manageFragment.updateAccountState();
                }

                // Reopens browsing only when the tablet's list container is empty, so an open
                // screen is not replaced; `connectService(null)` then falls back to the zone's
                // current input.
                if( context instanceof Tablet_Main) {
                    ZoneState zone = controller.getCurrentZone();
                    if (zone != null && zone.isComplete() && zone.status != null) {
                        String input = zone.zoneStatus.input;
                        ItemList list = zone.itemList;
                        Item item = list.findItem(input);
                        if (zone.isPinned(input) && "logged_in".equals(item.loginStatus) && ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.list_container) == null) {
                            connectService(null);
                        }
                    }
                }

                // Runs only for the bound URL and only while "AccountManage" is not attached. Each
                // recognised `loginStatus` string maps to a title and message; any other status
                // returns without a dialog. Some status and input pairs, such as "account_expired"
                // with an unlisted input, leave both strings empty, giving an OK-only dialog.
                if( ((AccountManageFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage")) == null ) {
                    if (this.controlUrl.equals(controlUrl)) {
                        if (controller.getCurrentState() != null) {
                            String service = controller.getCurrentState().input;
                            ItemList list = controller.getCurrentZone().itemList;
                            Item item = list.findItem(service);
                            if (item != null) {
                                String error = item.loginStatus;
                                String title = "";
                                String msg = "";
                                if ("access_error".equals(error)) {
                                    title = context.getString(R.string.text_access_error);
                                    msg = context.getString(R.string.text_access_error_desc);
                                } else if ("password_changed".equals(error)) {
                                    // A changed password closes the open browse screen before the
                                    // dialog is shown.
                                    ListBrowseFragment3 list2 = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("YxcBrowse");
                                    if (list2 != null) {
                                        list2.closeBrowser();
                                    }
                                    title = context.getString(R.string.text_access_error);
                                    if ("siriusxm".equals(service)) {
                                        msg = context.getString(R.string.text_sirius_password_changed);
                                    } else {
                                        msg = context.getString(R.string.text_account_error_password_changed);
                                    }
                                } else if ("account_expired".equals(error)) {
                                    if ("juke".equals(service)) {
                                        title = context.getString(R.string.text_juke_register_expired_account_title);
                                        msg = context.getString(R.string.text_juke_register_expired_account_desc);
                                    } else if ("rhapsody".equals(service)) {
                                        title = context.getString(R.string.text_rhapsody_register_expired_account_title);
                                        msg = context.getString(R.string.text_rhapsody_register_expired_account_desc);
                                    } else if ("napster".equals(service)) {
                                        title = context.getString(R.string.text_napster_register_account_error_title);
                                        msg = context.getString(R.string.text_napster_register_account_error_desc);
                                    }
                                } else if ("invalid_account".equals(error)) {
                                    if ("rhapsody".equals(service)) {
                                        title = context.getString(R.string.text_rhapsody_register_expired_account_title);
                                        msg = context.getString(R.string.text_rhapsody_register_expired_account_desc);
                                    } else if ("napster".equals(service)) {
                                        title = context.getString(R.string.text_napster_register_account_error_title);
                                        msg = context.getString(R.string.text_napster_register_account_error_desc);
                                    }
                                } else if ("suspended_account".equals(error)) {
                                    title = context.getString(R.string.text_error);
                                    msg = context.getString(R.string.text_account_error_suspended_account_desc);
                                } else {
                                    return;
                                }
                                // Reusing the `dialog` field keeps at most one of these dialogs
                                // visible; events that arrive while it is showing are dropped.
                                if( dialog==null || !dialog.isShowing() ) {
                                    ListDialogBuilder builder = new ListDialogBuilder(context);
                                    if (title != null && title.length() > 0) {
                                        builder.setTitle(title);
                                    }
                                    if (msg != null && msg.length() > 0) {
                                        builder.setMessage(msg);
                                    }
                                    builder.setPositiveButton(R.string.text_ok, new InfoDismissListener(this));
                                    dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 28678: {
                AccountManageFragment fragment =
                        (AccountManageFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage");
                if( fragment != null ){
                    fragment.updatePandoraAccounts();
                }
                return;
            }
            // Answers the 28679 request sent by `connectService` for a registered but logged-out
            // "pandora" input. The toast is skipped while any account, browse or create-station
            // screen is attached, and it appears only if the zone's item is still pinned, logged
            // out and registered.
            case 28679: {
                if( ((AccountManageFragment) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage")) != null ) {
                    return;
                }
                ListBrowseFragment3 list2 = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("YxcBrowse");
                ListBrowseFragment3 list3 = (ListBrowseFragment3) ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("CreateStation");
                if( list2!=null || list3!=null ) {
                    return;
                }
                // The zone is looked up by the event's own URL and group id rather than the bound
                // zone.
                ZoneState zone = controller.findZone(controlUrl, groupId);
                ItemList list = zone.itemList;
                if( list == null ){
                    return;
                }
                if( zone.isPinned("pandora") && "logged_out".equals(list.findItem("pandora").loginStatus) && list.findItem("pandora").registered ){
                    String msg = context.getString(R.string.text_login_processing);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 28680: {
                AccountManageFragment fragment =
                        (AccountManageFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage");
                if( fragment != null ){
                    fragment.showCreateAccountDialog();
                }
                return;
            }

            // Shows the password-reset confirmation regardless of which fragments are attached.
            case 28681: {
                ListDialogBuilder builder = new ListDialogBuilder(context);
                builder.setTitle(R.string.text_pandora_reset_password);
                builder.setMessage(R.string.text_pandora_confirm_password_reset);
                builder.setPositiveButton(R.string.text_ok, new ErrorDismissListener(this));
                builder.create().show();
                return;
            }

            // Playlist add succeeded: the "AddToPlaylist" dialog is closed, and its input key
            // picks the toast. With no dialog attached, `input` stays null and the generic text is
            // used.
            case 20525: {
                AddToPlaylistDialogFragment list = (AddToPlaylistDialogFragment) ((FragmentActivity)context).getSupportFragmentManager()
                        .findFragmentByTag("AddToPlaylist");
                String input = null;
                if (list != null) {
                    input = list.getInputKey();
                    list.hideProgress();
                    list.dismiss();
                }
                if ("deezer".equals(input)) {
                    Toast.makeText(context, R.string.text_deezer_added_to_playlist, Toast.LENGTH_SHORT).show();
                    return;
                } else if ("tidal".equals(input)) {
                    Toast.makeText(context, R.string.text_tidal_added_to_playlist, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, R.string.text_service_add_to_playlist, Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }

    /**
     * Error counterpart of `onStateChanged`, carrying an error index instead of a success.
     */
    @Override
    public final void onIndexChanged(int commandId, int errorIndex) {
        switch (commandId) {
            case 20525: {
                // Index 114 asks the open playlist dialog to offer creating a playlist; without
                // that dialog nothing happens.
                if (errorIndex == 114) {
                    AddToPlaylistDialogFragment list = (AddToPlaylistDialogFragment) ((FragmentActivity)context).getSupportFragmentManager()
                            .findFragmentByTag("AddToPlaylist");
                    if (list != null) {
                        list.showCreatePlaylistDialog();
                        return;
                    }
                    return;
                }
                // On any other error the progress is hidden but, unlike the success path, the
                // dialog stays open so the user can retry.
                AddToPlaylistDialogFragment list2 = (AddToPlaylistDialogFragment) ((FragmentActivity)context).getSupportFragmentManager()
                        .findFragmentByTag("AddToPlaylist");
                String input = null;
                if (list2 != null) {
                    input = list2.getInputKey();
                    list2.hideProgress();
                }
                if ("deezer".equals(input)) {
                    Toast.makeText(context, R.string.text_deezer_unable_added_playlist, Toast.LENGTH_SHORT).show();
                    return;
                } else if ("tidal".equals(input)) {
                    Toast.makeText(context, R.string.text_tidal_unable_added_to_playlist, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, R.string.text_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // Account command errors go to the "AccountManage" fragment when it is attached.
            // Otherwise only 28679 gets a dialog here, and the other ids are dropped.
            case 28673:
            case 28674:
            case 28675:
            case 28676:
            case 28678:
            case 28679:
            case 28680:
            case 28681: {
                AccountManageFragment fragment =
                        (AccountManageFragment)((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("AccountManage");
                if( fragment != null ){
                    fragment.showErrorDialog(commandId, errorIndex);
                }
                else if( commandId == 28679 ){
                    String error = "";
                    String msg = "";
                    // Indexes 100, 101 and 109 have dedicated wording; every other index uses the
                    // generic access-error pair.
                    switch (errorIndex) {
                        case 100:
                            error = context.getString(R.string.text_pandora_serviceinfo_access_error_title);
                            msg = context.getString(R.string.text_pandora_serviceinfo_access_error_desc);
                            break;

                        case 101:
                            error = context.getString(R.string.text_pandora_serviceinfo_other_error_title);
                            msg = context.getString(R.string.text_pandora_serviceinfo_other_error_desc);
                            break;

                        case 109:
                            error = context.getString(R.string.text_pandora_licensing_error_title);
                            msg = context.getString(R.string.text_pandora_licensing_error_desc);
                            break;

                        default:
                            error = context.getString(R.string.text_access_error);
                            msg = context.getString(R.string.text_access_error_desc);
                            break;
                    }
                    ListDialogBuilder builder = new ListDialogBuilder(context);
                    if (error != null && error.length() > 0) {
                        builder.setTitle(error);
                    }
                    if (msg != null && msg.length() > 0) {
                        builder.setMessage(msg);
                    }
                    // OK and cancel both go to browse-refresh listeners, so dismissing with back
                    // is handled like pressing OK.
                    builder.setPositiveButton(R.string.text_ok, new BrowseRefreshClickListener(this));
                    builder.setOnCancelListener(new BrowseRefreshCancelListener(this));
                    builder.create().show();
                }
                return;
            }
        }
    }
    
    /**
     * Called when the controller has added a device zone.
     */
    @Override
    public final void onZoneAdded(String controlUrl) {
        // Devices other than the bound zone are ignored.
        if( zone==null || !controlUrl.equals(zone.getYxcControlUrl()) ) return;
        // Hides any progress indicator once the bound device's zone is available.
        if( progressDialog != null && progressDialog.isShowing() ){
            progressDialog.dismiss();
        }
        // On a tablet, browsing for the current input opens automatically once the zone is on.
        if( context instanceof Tablet_Main ){
            if( controller.getCurrentZone() != null && controller.getCurrentZone().isOn() ){
                connectService(null);
            }
        }
    }
    
    /**
     * Ignored below API version 11. Otherwise it points the controller at the device, records its
     * URL and resets `zoneNum` to 0. It connects only when no zone state exists for that URL or
     * the stored state belongs to a device with a different UDN, so rebinding the same device
     * reuses existing state. `zone` must be non-null.
     */
    public final void bindZone(DeviceInfo zone){
        if ( apiVersion >= 11) {
            controller.setDevice(zone);
           
            this.zone = zone;
            controlUrl = zone.getYxcControlUrl();
            zoneNum = 0;
            ZoneState state = controller.findZone(controlUrl, zoneNum);
            if( state==null || !state.device.getUdn().equals(zone.getUdn()) ){
                controller.connect(zone);
                if( progressDialog != null ){
                    progressDialog.isShowing();
                }
            }
        }
    }
    
    /**
     * True only when a zone is bound, that zone has a YXC version, and the API version is at least
     * 11.
     */
    public final boolean isReady() {
        return zone!=null && zone.hasYxcVersion() && apiVersion>=11;
    }

    /**
     * Tolerates a null controller.
     */
    public final void release() {
        if (controller != null) {
            controller.shutdown();
        }
    }

    /**
     * Maps a numeric service type to an input key, with 11 and 12 both mapping to "napster".
     * Unmapped numbers leave `input` null, so `connectService` falls back to the zone's current
     * input. These twelve values are the same ones `isStreamingService` accepts.
     */
    public final void selectService(int service) {
        String input = null;
        switch( service ){
            case 13:
                input = "pandora";
                break;
            case 14:
                input = "siriusxm";
                break;
            case 11:
            case 12:
                input = "napster";
                break;
            case 22:
                input = "juke";
                break;
            case 20:
                input = "tidal";
                break;
            case 21:
                input = "deezer";
                break;
            case 19:
                input = "qobuz";
                break;
            case 9:
                input = "server";
                break;
            case 10:
                input = "net_radio";
                break;
            case 8:
                input = "usb";
                break;
            case 18:
                input = "radiko";
                break;
        }
        connectService(input);
    }
    
    /**
     * Opens the screen for an input on zone 0 of the bound device. The input must be whitelisted,
     * and the zone's item list must be loaded. A pinned input that is not logged in leads to a
     * login step or the "AccountManage" screen; otherwise the "YxcBrowse" screen opens, as a
     * dialog on a phone or in the list container on a tablet.
     */
    public final void connectService(String input){
        if( zone==null || !zone.hasYxcVersion() || apiVersion < 11) return;

        ZoneState zoneState = controller.findZone(controlUrl, 0);
        // The zone state must be complete. A phone shows a wait toast, while a tablet returns
        // silently.
        if( zoneState == null || !zoneState.isComplete() ){
            if( context instanceof Main ) {
                String msg = context.getString(R.string.text_desc_wait_a_moment);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Bundle args = new Bundle();
        args.putString("key_control_url", controlUrl);
        args.putInt("key_zone_num", zoneNum);
        // A null input becomes the zone's current input, so both `key_input` and the whitelist
        // check use that key.
        if (input == null) {
            input = zoneState.zoneStatus.input;
        }
        boolean isValidServiceId = false;
        ZoneState currentState = controller.findZone(controlUrl, 0);
        if( currentState!=null && currentState.isComplete() ) {
            String serviceId;
            if( input == null ){
                serviceId = currentState.zoneStatus.input;
            }
            else{
                serviceId = input;
            }
            // Only these eleven input keys proceed; any other key returns without opening
            // anything.
            switch( serviceId ){
                case "usb":
                case "server":
                case "net_radio":
                case "pandora":
                case "siriusxm":
                case "tidal":
                case "deezer":
                case "qobuz":
                case "napster":
                case "juke":
                case "radiko":
                    isValidServiceId = true;
                    break;
            }
        }
        if( !isValidServiceId ) return;
        args.putString("key_input", input);
        args.putString("service_id", input);

        ItemList list = controller.findZone(controlUrl, 0).itemList;
        // With no item list, login state is unknown, so the method requests 28677 and stops. On a
        // tablet, the 28677 handler in `onStateChanged` can call back into this method once the
        // list arrives.
        if( list == null ) {
            controller.sendZoneCommand(controlUrl, 28677, 0);
            return;
        }

        // Pinned inputs always request fresh account state (28677) before the checks below.
        if (zoneState.isPinned(input)) {
            controller.sendZoneCommand(controlUrl, 28677, 0);
        }
        // For a pinned, logged-out item: if registered, "pandora" sends 28679 with the input key
        // (answered in `onStateChanged`), and other inputs show a processing toast. An
        // unregistered "radiko" trial also gets the toast. Other unregistered items fall through
        // to the account screen.
        if (zoneState.isPinned(input) && "logged_out".equals(list.findItem(input).loginStatus)) {
            if (list.findItem(input).registered) {
                if ("pandora".equals(input)) {
                    controller.sendZoneCommandText(controlUrl, 28679, 0, input);
                    return;
                }
                String display = context.getString(R.string.text_login_processing);
                Toast.makeText(context, display, Toast.LENGTH_SHORT).show();
                return;
            }
            else if ("radiko".equals(input) && "trial".equals(list.findItem(input).type)) {
                String display = context.getString(R.string.text_login_processing);
                Toast.makeText(context, display, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Any pinned input not "logged_in" opens the account screen instead of browsing, and
        // unpinned inputs skip the login check entirely. The "AccountManage" tag is what the
        // account callbacks look up.
        if (zoneState.isPinned(input) && !"logged_in".equals(list.findItem(input).loginStatus)) {
            AccountManageFragment frag = new AccountManageFragment();
            frag.setArguments(args);
            if (context instanceof Main) {
                frag.show(((FragmentActivity)context).getSupportFragmentManager(), "AccountManage");
            } else if (context instanceof Tablet_Main) {
                ((Tablet_Main)context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.list_container, frag, "AccountManage")
                        .commit();
            }
            return;
        }

        // The "YxcBrowse" tag is what `onResponse`, `onCommandResult` and `onStateChanged` search
        // for.
        ListBrowseFragment3 listBrowse = new ListBrowseFragment3();
        listBrowse.setArguments(args);
        if (context instanceof Main) {
            listBrowse.show(((FragmentActivity)context).getSupportFragmentManager(), "YxcBrowse");
        } else if (context instanceof Tablet_Main) {
            ((Tablet_Main)context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.list_container, listBrowse, "YxcBrowse")
                    .commit();
        }
        // The attention toast is shown after the browse screen opens, and only on the first
        // "radiko" open.
        if ("radiko".equals(input) && radikoWarningPending) {
            radikoWarningPending = false;
            String text = context.getString(R.string.text_radiko_attention_desc);
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same gate as `connectService`, and is true only for the twelve type codes that
     * `selectService` maps to an input key.
     */
    public final boolean isStreamingService(int stype){
        if( zone==null || !zone.hasYxcVersion() || apiVersion < 11){
            return false;
        }
        
        switch( stype ){
            case 13:
            case 14:
            case 11:
            case 12:
            case 22:
            case 20:
            case 21:
            case 19:
            case 9:
            case 10:
            case 8:
            case 18:
                return true;
                
        }
        return false;
    }
    
    /**
     * Must be called with 11 or more before `bindZone`, since `bindZone` does nothing at lower
     * versions and has to be called again afterwards.
     */
    public final void setApiVersion(int version){
        apiVersion = version;
    }
}
