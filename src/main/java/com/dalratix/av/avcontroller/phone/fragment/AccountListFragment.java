/*
 * Shows a full-screen dialog that lists the zone's service accounts, each with a status line, and
 * sends a tap to that service's account screen. onCreateDialog builds the view and one accountList
 * shared with the adapter. onResume sends a zone command and, if the zone is set, rebuilds that
 * list through refreshAccountList. A tap first checks power: if the zone has the power feature and
 * power is not "on", a yes/no prompt runs, and PowerOnConfirmListener turns power on before
 * calling openServiceAccount. The spotify row goes through two confirmation dialogs before the
 * reset command is sent, and every other row opens AccountManageFragment.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.AccountAdapter;
import com.dalratix.av.avcontroller.adapter.StringPair;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.dialogs.ListDialogBuilder;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.model.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountListFragment extends BaseDialogFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Created in onCreateDialog over accountList, so refreshAccountList only has to change the list
   * and notify.
   */
  private AccountAdapter adapter;
  /**
   * Rows are StringPair of service id and status text, and onItemClick reads the id back by row
   * position, so this order is the adapter's row order.
   */
  private List accountList;
  private View backButton;
  private View dialogView;
  private View headerLayout;
  private ListView listView;
  private TextView titleView;

  /**
   * Lets PowerOnConfirmListener reach the private openServiceAccount once it has sent the power-on
   * request.
   */
  static void access$100(AccountListFragment fragment, String serviceId)
  {
    fragment.openServiceAccount(serviceId);
  }

  private void openServiceAccount(String serviceId)
  {
    // spotify gets no manage screen here; it gets a dialog describing a registration reset, and
    // its positive button leads to a second confirmation through ResetSpotifyListener and
    // access$400.
    if ("spotify".equals(serviceId))
    {
      ListDialogBuilder builder = new ListDialogBuilder(getActivity());
      builder.setTitle(this.zone.getInputLabel("spotify"));
      builder.setMessage(R.string.text_spotify_desc_reset_registration);
      builder.setPositiveButton(R.string.text_spotify_reset_registration, new ResetSpotifyListener(this));
      builder.setNegativeButton(R.string.text_cancel, new ResetSpotifyCancelListener(this));
      builder.create().show();
      return;
    }
    // Every other service opens AccountManageFragment with the control URL, zone number and
    // service id in its arguments.
    Bundle args = new Bundle();
    args.putString("key_control_url", this.controlUrl);
    args.putInt("key_zone_num", this.zoneNum);
    args.putString("service_id", serviceId);
    AccountManageFragment accountFragment = new AccountManageFragment();
    accountFragment.setArguments(args);
    accountFragment.show(getFragmentManager(), "AccountManage");
  }

  /**
   * Second step of the spotify reset: only OK here reaches ResetRegistrationConfirmListener, which
   * sends the reset command, while cancel just closes the dialog.
   */
  static void access$400(AccountListFragment fragment)
  {
    ListDialogBuilder builder = new ListDialogBuilder(fragment.getActivity());
    builder.setTitle(fragment.zone.getInputLabel("spotify"));
    builder.setMessage(R.string.text_spotify_confirm_reset_registration);
    builder.setPositiveButton(R.string.text_ok, new ResetRegistrationConfirmListener(fragment));
    builder.setNegativeButton(R.string.text_cancel, new ResetRegistrationCancelListener(fragment));
    builder.create().show();
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Sent on every resume, before the zone check below and whatever its result.
    this.controlSource.sendZoneCommand(this.controlUrl, 28677, this.zoneNum);
    // refreshAccountList uses zone without a null check, so it runs only when zone is set.
    if (this.zone != null)
    {
      this.titleView.setText(R.string.text_account_setting);
      refreshAccountList();
    }
  }

  // Builds one list entry per service with a status text for its account
  public final void refreshAccountList()
  {
    // Cleared in place because the adapter holds this same list instance. With demo mode off and
    // no itemList, the list stays empty.
    this.accountList.clear();
    // An unset zone gets three fixed rows, rhapsody, siriusxm and pandora, each showing the demo
    // text, and no spotify row.
    if (this.zone.isUnset())
    {
      this.accountList.add(new StringPair("rhapsody", getString(R.string.text_demo)));
      this.accountList.add(new StringPair("siriusxm", getString(R.string.text_demo)));
      this.accountList.add(new StringPair("pandora", getString(R.string.text_demo)));
    }
    else if (this.zone.itemList != null)
    {
      Iterator iterator = this.zone.itemList.items.iterator();
      while (iterator.hasNext())
      {
        Item service = (Item)iterator.next();
        // Stays empty when no branch below matches, e.g. a registered rhapsody item whose type is
        // not formal, trial or expired.
        String status = "";
        // For a registered formal rhapsody account, a non-empty username wins. Otherwise any
        // loginStatus other than logged_in or logged_out, null included, shows the register-error
        // title. E.g. username "" with loginStatus "logged_out" gives text_signed_in.
        if ("rhapsody".equals(service.id))
        {
          // When not registered, the formal and expired types both read not signed in, and trial
          // reads free trial expired.
          if (service.registered)
          {
            if ("formal".equals(service.type))
            {
              if ((service.username != null) && (service.username.length() > 0))
                status = service.username;
              else if ((!"logged_in".equals(service.loginStatus)) && (!"logged_out".equals(service.loginStatus)))
                status = getString(R.string.text_rhapsody_register_account_error_title);
              else
                status = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(service.type))
              status = getString(R.string.text_rhapsody_trial);
            else if ("expired".equals(service.type))
              status = getString(R.string.text_expired);
          }
          else if ("formal".equals(service.type))
            status = getString(R.string.text_not_signed_in);
          else if ("trial".equals(service.type))
            status = getString(R.string.text_free_trial_expired);
          else if ("expired".equals(service.type))
            status = getString(R.string.text_not_signed_in);
        }
        else if ("napster".equals(service.id))
        {
          // Same rules as rhapsody, but with napster's own error title and trial text.
          if (service.registered)
          {
            if ("formal".equals(service.type))
            {
              if ((service.username != null) && (service.username.length() > 0))
                status = service.username;
              else if ((!"logged_in".equals(service.loginStatus)) && (!"logged_out".equals(service.loginStatus)))
                status = getString(R.string.text_napster_register_account_error_title);
              else
                status = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(service.type))
              status = getString(R.string.text_napster_trial);
            else if ("expired".equals(service.type))
              status = getString(R.string.text_expired);
          }
          else if ("formal".equals(service.type))
            status = getString(R.string.text_not_signed_in);
          else if ("trial".equals(service.type))
            status = getString(R.string.text_free_trial_expired);
          else if ("expired".equals(service.type))
            status = getString(R.string.text_not_signed_in);
        }
        else if ("siriusxm".equals(service.id))
        {
          // For a registered formal siriusxm account the text is the username or signed in, with
          // no loginStatus check, and a registered type other than formal or trial leaves the
          // status empty.
          if (service.registered)
          {
            if ("formal".equals(service.type))
            {
              if ((service.username != null) && (service.username.length() > 0))
                status = service.username;
              else
                status = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(service.type))
            {
              // -1 shows free trial expired and -2 shows connecting; any other value, e.g. 45, is
              // passed as 45 into the text_trial_time_left format.
              if (service.trialTimeLeft == -1)
                status = getString(R.string.text_free_trial_expired);
              else if (service.trialTimeLeft == -2)
                status = getString(R.string.text_connecting);
              else
                status = StringUtils.formatString(getString(R.string.text_trial_time_left), Integer.valueOf(service.trialTimeLeft));
            }
          }
          else if ("formal".equals(service.type))
            status = getString(R.string.text_not_signed_in);
          else if ("trial".equals(service.type))
            status = getString(R.string.text_free_trial_expired);
        }
        else if ("pandora".equals(service.id))
        {
          // pandora ignores type: registered shows the username or signed in, and unregistered
          // shows not signed in.
          if (service.registered)
          {
            if ((service.username != null) && (service.username.length() > 0))
              status = service.username;
            else
              status = getString(R.string.text_signed_in);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if ("juke".equals(service.id))
        {
          // juke tests for the unpaid type before the username, so an unpaid account shows expired
          // even when it has a username.
          if (service.registered)
          {
            if ("unpaid".equals(service.type))
              status = getString(R.string.text_expired);
            else if ((service.username != null) && (service.username.length() > 0))
              status = service.username;
            else
              status = getString(R.string.text_signed_in);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if ("qobuz".equals(service.id))
        {
          // qobuz, tidal and deezer share one order: the expired type first, then a non-empty
          // username, then signed in.
          if (service.registered)
          {
            if ("expired".equals(service.type))
              status = getString(R.string.text_expired);
            else if ((service.username != null) && (service.username.length() > 0))
              status = service.username;
            else
              status = getString(R.string.text_signed_in);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if ("radiko".equals(service.id))
        {
          // For a registered radiko account, unpaid and trial show radiko's own texts, and any
          // type other than formal, unpaid or trial leaves the status empty.
          if (service.registered)
          {
            if ("formal".equals(service.type))
            {
              if ((service.username != null) && (service.username.length() > 0))
                status = service.username;
              else
                status = getString(R.string.text_signed_in);
            }
            else if ("unpaid".equals(service.type))
              status = getString(R.string.text_radiko_unpaid_desc);
            else if ("trial".equals(service.type))
              status = getString(R.string.text_radiko_trial_desc);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if ("tidal".equals(service.id))
        {
          if (service.registered)
          {
            if ("expired".equals(service.type))
              status = getString(R.string.text_expired);
            else if ((service.username != null) && (service.username.length() > 0))
              status = service.username;
            else
              status = getString(R.string.text_signed_in);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if ("deezer".equals(service.id))
        {
          if (service.registered)
          {
            if ("expired".equals(service.type))
              status = getString(R.string.text_expired);
            else if ((service.username != null) && (service.username.length() > 0))
              status = service.username;
            else
              status = getString(R.string.text_signed_in);
          }
          else
            status = getString(R.string.text_not_signed_in);
        }
        else if (service.registered)
        {
          // Any id not named above follows the qobuz, tidal and deezer rule, so an unlisted
          // service still gets a status.
          if ("expired".equals(service.type))
            status = getString(R.string.text_expired);
          else if ((service.username != null) && (service.username.length() > 0))
            status = service.username;
          else
            status = getString(R.string.text_signed_in);
        }
        else
        {
          status = getString(R.string.text_not_signed_in);
        }
        // Each item yields exactly one row, even when its status is empty.
        this.accountList.add(new StringPair(service.id, status));
      }
      // The spotify row comes from the model's input list, not from itemList. It is added last
      // with an empty status, and only on this itemList branch.
      if (this.zone.model.inputList.get("spotify") != null)
        this.accountList.add(new StringPair("spotify", ""));
    }
    // Runs on every path, including when the list was cleared and left empty.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Inflated without a parent, so the match-parent layout params are set here by hand.
    this.dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_account_list, null, false);
    this.dialogView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    this.backButton = this.dialogView.findViewById(R.id.btn_back);
    this.backButton.setOnClickListener(this);
    this.headerLayout = this.dialogView.findViewById(R.id.layout_setting_header);
    this.titleView = ((TextView)this.dialogView.findViewById(R.id.text_title));
    this.listView = ((ListView)this.dialogView.findViewById(R.id.listView1));
    this.listView.setOnItemClickListener(this);
    // A new list and adapter are made on each onCreateDialog, and refreshAccountList fills this
    // same instance.
    this.accountList = new ArrayList();
    this.adapter = new AccountAdapter(getActivity(), this.accountList);
    this.listView.setAdapter(this.adapter);
    Dialog dialog = new Dialog(getActivity(), R.style.PanelDialogTheme);
    // FEATURE_NO_TITLE (1) has to be requested before setContentView; -1 is MATCH_PARENT, so the
    // dialog fills the screen.
    dialog.requestWindowFeature(1);
    dialog.setContentView(this.dialogView, new ViewGroup.LayoutParams(-1, -1));
    dialog.getWindow().setLayout(-1, -1);
    // 32 is SOFT_INPUT_ADJUST_RESIZE.
    dialog.getWindow().setSoftInputMode(32);
    return dialog;
  }

  @Override
  public final void onClick(View view)
  {
    // Only btn_back falls through the switch to dismiss(); any other id returns.
    switch (view.getId())
    {
    default:
      return;
    case R.id.btn_back:
    }
    dismiss();
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position indexes accountList directly, which holds because the adapter wraps this same
    // list.
    String serviceId = ((StringPair)this.accountList.get(position)).getFirst();
    // Power is checked only when the zone has the power feature; otherwise the account opens at
    // once.
    if ((this.zone.hasFeature("power")) && (!"on".equals(this.zone.zoneStatus.power)))
    {
      ListDialogBuilder builder = new ListDialogBuilder(getActivity());
      builder.setTitle(this.zone.getInputLabel(serviceId));
      builder.setMessage(R.string.text_desc_confirm_power_on_account);
      // Yes turns power on and then opens the account; No only closes the prompt.
      builder.setPositiveButton(R.string.text_yes, new PowerOnConfirmListener(this, serviceId));
      builder.setNegativeButton(R.string.text_no, new PowerOnCancelListener(this));
      builder.create().show();
      return;
    }
    openServiceAccount(serviceId);
  }
}
