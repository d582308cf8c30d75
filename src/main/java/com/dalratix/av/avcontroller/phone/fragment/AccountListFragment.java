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

/**
 * Full-screen dialog with one row per streaming service and its account status. Picking a row
 * opens that service's account screen, and asks first to power the zone on when it is off.
 */
public final class AccountListFragment extends BaseDialogFragment
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  private AccountAdapter adapter;
  private List accountList;
  private View backButton;
  private View dialogView;
  private View headerLayout;
  private ListView listView;
  private TextView titleView;

  /**
   * Lets the power-on listener reach the private openServiceAccount.
   */
  static void access$100(AccountListFragment paramAccountListFragment, String paramString)
  {
    paramAccountListFragment.openServiceAccount(paramString);
  }

  /**
   * Spotify gets a reset-registration prompt instead of an account screen. Every other id opens
   * AccountManageFragment for this zone.
   */
  private void openServiceAccount(String paramString)
  {
    if ("spotify".equals(paramString))
    {
      ListDialogBuilder localListDialogBuilder2 = new ListDialogBuilder(getActivity());
      localListDialogBuilder2.setTitle(this.zone.getInputLabel("spotify"));
      localListDialogBuilder2.setMessage(R.string.text_spotify_desc_reset_registration);
      localListDialogBuilder2.setPositiveButton(R.string.text_spotify_reset_registration, new ResetSpotifyListener(this));
      localListDialogBuilder2.setNegativeButton(R.string.text_cancel, new ResetSpotifyCancelListener(this));
      localListDialogBuilder2.create().show();
      return;
    }
    // The control URL, zone number and service id are passed to AccountManageFragment under these
    // keys.
    Bundle localBundle = new Bundle();
    localBundle.putString("key_control_url", this.controlUrl);
    localBundle.putInt("key_zone_num", this.zoneNum);
    localBundle.putString("service_id", paramString);
    AccountManageFragment localAccountManageFragment = new AccountManageFragment();
    localAccountManageFragment.setArguments(localBundle);
    localAccountManageFragment.show(getFragmentManager(), "AccountManage");
  }

  /**
   * Second confirmation before a Spotify registration reset. Only its OK button sends the reset
   * request.
   */
  static void access$400(AccountListFragment paramAccountListFragment)
  {
    ListDialogBuilder localListDialogBuilder = new ListDialogBuilder(paramAccountListFragment.getActivity());
    localListDialogBuilder.setTitle(paramAccountListFragment.zone.getInputLabel("spotify"));
    localListDialogBuilder.setMessage(R.string.text_spotify_confirm_reset_registration);
    localListDialogBuilder.setPositiveButton(R.string.text_ok, new ResetRegistrationConfirmListener(paramAccountListFragment));
    localListDialogBuilder.setNegativeButton(R.string.text_cancel, new ResetRegistrationCancelListener(paramAccountListFragment));
    localListDialogBuilder.create().show();
  }

  /**
   * The request goes out even when zone is null. The title and list are filled only once a zone
   * exists.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    this.controlSource.sendZoneCommand(this.controlUrl, 28677, this.zoneNum);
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
    // Demo mode shows three fixed rows, all marked as demo, whatever the account data holds.
    if (this.zone.isUnset())
    {
      this.accountList.add(new StringPair("rhapsody", getString(R.string.text_demo)));
      this.accountList.add(new StringPair("siriusxm", getString(R.string.text_demo)));
      this.accountList.add(new StringPair("pandora", getString(R.string.text_demo)));
    }
    else if (this.zone.itemList != null)
    {
      Iterator localIterator = this.zone.itemList.items.iterator();
      while (localIterator.hasNext())
      {
        Item localService = (Item)localIterator.next();
        // Stays empty when no branch matches, for example rhapsody signed in with an account type
        // other than formal, trial or expired.
        String str = "";
        if ("rhapsody".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("formal".equals(localService.type))
            {
              // A non-empty display name wins. Otherwise a login status other than logged_in or
              // logged_out, null included, shows the error title.
              if ((localService.username != null) && (localService.username.length() > 0))
                str = localService.username;
              else if ((!"logged_in".equals(localService.loginStatus)) && (!"logged_out".equals(localService.loginStatus)))
                str = getString(R.string.text_rhapsody_register_account_error_title);
              else
                str = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(localService.type))
              str = getString(R.string.text_rhapsody_trial);
            else if ("expired".equals(localService.type))
              str = getString(R.string.text_expired);
          }
          else if ("formal".equals(localService.type))
            str = getString(R.string.text_not_signed_in);
          else if ("trial".equals(localService.type))
            str = getString(R.string.text_free_trial_expired);
          else if ("expired".equals(localService.type))
            str = getString(R.string.text_not_signed_in);
        }
        else if ("napster".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("formal".equals(localService.type))
            {
              if ((localService.username != null) && (localService.username.length() > 0))
                str = localService.username;
              else if ((!"logged_in".equals(localService.loginStatus)) && (!"logged_out".equals(localService.loginStatus)))
                str = getString(R.string.text_napster_register_account_error_title);
              else
                str = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(localService.type))
              str = getString(R.string.text_napster_trial);
            else if ("expired".equals(localService.type))
              str = getString(R.string.text_expired);
          }
          else if ("formal".equals(localService.type))
            str = getString(R.string.text_not_signed_in);
          else if ("trial".equals(localService.type))
            str = getString(R.string.text_free_trial_expired);
          else if ("expired".equals(localService.type))
            str = getString(R.string.text_not_signed_in);
        }
        else if ("siriusxm".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("formal".equals(localService.type))
            {
              if ((localService.username != null) && (localService.username.length() > 0))
                str = localService.username;
              else
                str = getString(R.string.text_signed_in);
            }
            else if ("trial".equals(localService.type))
            {
              // -1 means the trial has run out and -2 that it is still connecting. Any other value
              // fills the time-left text; for example, 30 is formatted into it.
              if (localService.trialTimeLeft == -1)
                str = getString(R.string.text_free_trial_expired);
              else if (localService.trialTimeLeft == -2)
                str = getString(R.string.text_connecting);
              else
                str = StringUtils.formatString(getString(R.string.text_trial_time_left), Integer.valueOf(localService.trialTimeLeft));
            }
          }
          else if ("formal".equals(localService.type))
            str = getString(R.string.text_not_signed_in);
          else if ("trial".equals(localService.type))
            str = getString(R.string.text_free_trial_expired);
        }
        else if ("pandora".equals(localService.id))
        {
          if (localService.registered)
          {
            if ((localService.username != null) && (localService.username.length() > 0))
              str = localService.username;
            else
              str = getString(R.string.text_signed_in);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if ("juke".equals(localService.id))
        {
          if (localService.registered)
          {
            // An unpaid account reads as expired even when a display name is set.
            if ("unpaid".equals(localService.type))
              str = getString(R.string.text_expired);
            else if ((localService.username != null) && (localService.username.length() > 0))
              str = localService.username;
            else
              str = getString(R.string.text_signed_in);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if ("qobuz".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("expired".equals(localService.type))
              str = getString(R.string.text_expired);
            else if ((localService.username != null) && (localService.username.length() > 0))
              str = localService.username;
            else
              str = getString(R.string.text_signed_in);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if ("radiko".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("formal".equals(localService.type))
            {
              if ((localService.username != null) && (localService.username.length() > 0))
                str = localService.username;
              else
                str = getString(R.string.text_signed_in);
            }
            else if ("unpaid".equals(localService.type))
              str = getString(R.string.text_radiko_unpaid_desc);
            else if ("trial".equals(localService.type))
              str = getString(R.string.text_radiko_trial_desc);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if ("tidal".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("expired".equals(localService.type))
              str = getString(R.string.text_expired);
            else if ((localService.username != null) && (localService.username.length() > 0))
              str = localService.username;
            else
              str = getString(R.string.text_signed_in);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if ("deezer".equals(localService.id))
        {
          if (localService.registered)
          {
            if ("expired".equals(localService.type))
              str = getString(R.string.text_expired);
            else if ((localService.username != null) && (localService.username.length() > 0))
              str = localService.username;
            else
              str = getString(R.string.text_signed_in);
          }
          else
            str = getString(R.string.text_not_signed_in);
        }
        else if (localService.registered)
        {
          // Any other service id: an expired account says so, otherwise the display name,
          // otherwise the plain signed-in text.
          if ("expired".equals(localService.type))
            str = getString(R.string.text_expired);
          else if ((localService.username != null) && (localService.username.length() > 0))
            str = localService.username;
          else
            str = getString(R.string.text_signed_in);
        }
        else
        {
          str = getString(R.string.text_not_signed_in);
        }
        this.accountList.add(new StringPair(localService.id, str));
      }
      // Spotify's row comes from the zone's capabilities, not from the account list. It is always
      // last and has an empty status.
      if (this.zone.model.inputList.get("spotify") != null)
        this.accountList.add(new StringPair("spotify", ""));
    }
    // Runs on every path, so a cleared list is also redrawn empty.
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Builds the dialog and creates the list shared with the adapter. refreshAccountList needs this
   * to have run first.
   */
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    this.dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_account_list, null, false);
    this.dialogView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    this.backButton = this.dialogView.findViewById(R.id.btn_back);
    this.backButton.setOnClickListener(this);
    this.headerLayout = this.dialogView.findViewById(R.id.layout_setting_header);
    this.titleView = ((TextView)this.dialogView.findViewById(R.id.text_title));
    this.listView = ((ListView)this.dialogView.findViewById(R.id.listView1));
    this.listView.setOnItemClickListener(this);
    // The adapter keeps this exact list, so later updates must change it in place rather than
    // assign a new one.
    this.accountList = new ArrayList();
    this.adapter = new AccountAdapter(getActivity(), this.accountList);
    this.listView.setAdapter(this.adapter);
    Dialog localDialog = new Dialog(getActivity(), R.style.PanelDialogTheme);
    // 1 is FEATURE_NO_TITLE, which must be requested before setContentView.
    localDialog.requestWindowFeature(1);
    localDialog.setContentView(this.dialogView, new ViewGroup.LayoutParams(-1, -1));
    localDialog.getWindow().setLayout(-1, -1);
    // 32 is SOFT_INPUT_ADJUST_RESIZE. The -1 in these layout params is MATCH_PARENT.
    localDialog.getWindow().setSoftInputMode(32);
    return localDialog;
  }

  /**
   * Only the back button closes the dialog. Other ids are ignored.
   */
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.btn_back:
    }
    dismiss();
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Row positions map straight onto accountList indexes, since no header rows are added.
    String str2 = ((StringPair)this.accountList.get(paramInt)).getFirst();
    // A zone without a power function skips the prompt. Otherwise any power state but "on" asks
    // before opening.
    if ((this.zone.hasFeature("power")) && (!"on".equals(this.zone.zoneStatus.power)))
    {
      ListDialogBuilder localListDialogBuilder = new ListDialogBuilder(getActivity());
      localListDialogBuilder.setTitle(this.zone.getInputLabel(str2));
      localListDialogBuilder.setMessage(R.string.text_desc_confirm_power_on_account);
      localListDialogBuilder.setPositiveButton(R.string.text_yes, new PowerOnConfirmListener(this, str2));
      localListDialogBuilder.setNegativeButton(R.string.text_no, new PowerOnCancelListener(this));
      localListDialogBuilder.create().show();
      return;
    }
    openServiceAccount(str2);
  }
}
