/*
 * Shows the zone menu: a list of zones built from AppSettings, a footer with party mode and
 * all-zone power buttons, and a party volume popup that animates in while party mode is on.
 * onCreateView inflates the layout and sets up the list, adapter and popup. onResume builds the
 * footer once, attaches footer and adapter, and calls refreshZoneList, which refills zoneItems and
 * then syncs the mute icon, footer label and popup. The listener classes in this package read and
 * write the package-private fields popupLayout, popupAnimating, popupHiding and tracker.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.ZoneGridAdapter;
import com.dalratix.av.avcontroller.adapter.ZoneItem;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.AppPrefs;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.phone.activity.Main;

import java.util.ArrayList;
import java.util.List;

public final class ZoneMenuFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener
{
	private View rootView;
	private LayoutInflater inflater;
	private ListView listView;
	private ZoneGridAdapter adapter;
	/**
	 * Handed to the adapter in onCreateView; refreshZoneList clears and refills it while holding
	 * its lock, then notifies the adapter.
	 */
	private List zoneItems;
	/**
	 * Built on the first onResume only, so its buttons are wired once and later resumes reuse it.
	 */
	private View footerView;
	/**
	 * Navigation tab from the last_selected_input argument; updateNaviIcons maps 0 to 3 onto the
	 * zone, input, DSP and scene icons, and refreshSelection acts only for 0.
	 */
	private int selectedInput;
	LinearLayout popupLayout;
	/**
	 * True from the start of the show animation until its end, so refreshZoneList does not restart
	 * a show already running.
	 */
	boolean popupAnimating = false;
	/**
	 * True while the hide animation runs; refreshZoneList then skips a second hide but may
	 * interrupt it with a show.
	 */
	boolean popupHiding = false;
	AnalyticsTracker tracker;
	private View shutterButton;
	private View userSettingButton;
	private ImageView muteButton;
	/**
	 * Current zone as a string at the last refreshSelection; it starts null, which no string
	 * equals, so the first call always rebuilds the selection.
	 */
	private String lastSelectedZone;

	/**
	 * Sets the tab icon chosen by selectedInput to its on or off drawable; only the zone tab also
	 * recolours its label. Values outside 0 to 3 change nothing.
	 */
	private void updateNaviIcons(boolean on)
	{
		if (on == true)
		{
			switch (selectedInput)
			{
			default:
				return;
			case 0:
				((ImageView) getActivity().findViewById(R.id.btn_main_zone)).setImageResource(R.drawable.btn_navi_zone_on);
				((TextView) getActivity().findViewById(R.id.btn_text_zone)).setTextColor(getResources().getColor(R.color.progress_blue));
				return;
			case 1:
				((ImageView) getActivity().findViewById(R.id.btn_main_input)).setImageResource(R.drawable.btn_navi_input_on);
				return;
			case 2:
				((ImageView) getActivity().findViewById(R.id.btn_main_dsp)).setImageResource(R.drawable.btn_navi_dsp_on);
				return;
			case 3:
				((ImageView) getActivity().findViewById(R.id.btn_main_scene)).setImageResource(R.drawable.btn_navi_scene_on);
				return;
			}
		}
		switch (selectedInput)
		{
		default:
			return;
		case 0:
			((ImageView) getActivity().findViewById(R.id.btn_main_zone)).setImageResource(R.drawable.btn_navi_zone_off);
			((TextView) getActivity().findViewById(R.id.btn_text_zone)).setTextColor(-3355444);
			return;
		case 1:
			((ImageView) getActivity().findViewById(R.id.btn_main_input)).setImageResource(R.drawable.btn_navi_input_off);
			return;
		case 2:
			((ImageView) getActivity().findViewById(R.id.btn_main_dsp)).setImageResource(R.drawable.btn_navi_dsp_off);
			return;
		case 3:
			((ImageView) getActivity().findViewById(R.id.btn_main_scene)).setImageResource(R.drawable.btn_navi_scene_off);
			return;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onResume()
	{
		super.onResume();

		// Read before updateNaviIcons, which picks the tab to light from this value.
		this.selectedInput = this.getArguments().getInt("last_selected_input");

		updateNaviIcons(true);

		ImageView imageView;
		// Footer setup runs once per fragment instance; footerView stays set across later resumes.
		if (this.footerView == null)
		{
			this.footerView = this.inflater.inflate(R.layout.menu_gridview_zone_footer, null);
			// The party block is shown and wired only when party mode is supported; its label
			// shows the off option while party mode is on and the on option otherwise.
			if (AppSettings.isPartyModeSupported())
			{
				this.footerView.findViewById(R.id.layout_allzone_footer_spacer).setVisibility(View.VISIBLE);
				this.footerView.findViewById(R.id.layout_party_gridview_zone_footer).setVisibility(View.VISIBLE);
				imageView = (ImageView) this.footerView
						.findViewById(R.id.btn_partymode_gridview_zone_footer);
				imageView.setOnClickListener(new PartyModeClickListener(this));
				if (AppSettings.isPartyModeOn())
				{
					TextView textView1 = (TextView) this.footerView
							.findViewById(R.id.text_party_gridview_zone_footer);
					textView1.setText(R.string.text_option_off);
				}
				else
				{
					TextView textView1 = (TextView) this.footerView
							.findViewById(R.id.text_party_gridview_zone_footer);
					textView1.setText(R.string.text_option_on);
				}
			}
			else
			{
				this.footerView.findViewById(R.id.layout_allzone_footer_spacer).setVisibility(View.GONE);
				this.footerView.findViewById(R.id.layout_party_gridview_zone_footer).setVisibility(View.GONE);
			}
			// The all-zone on and off blocks are shown and wired together, or both hidden.
			if (AppSettings.isAllZonePowerSupported())
			{
				this.footerView.findViewById(R.id.layout_allzoneon_gridview_zone_footer).setVisibility(View.VISIBLE);
				this.footerView.findViewById(R.id.layout_allzoneoff_gridview_zone_footer).setVisibility(View.VISIBLE);
				ImageView imageview2 = (ImageView)this.footerView.findViewById(R.id.btn_allzone_on_gridview_zone_footer);
				imageview2.setOnClickListener(new AllZoneOnClickListener(this));
				ImageView imageView1 = (ImageView)this.footerView.findViewById(R.id.btn_allzone_off_gridview_zone_footer);
				imageView1.setOnClickListener(new AllZoneOffClickListener(this));
			}
			else
			{
				this.footerView.findViewById(R.id.layout_allzoneon_gridview_zone_footer).setVisibility(View.GONE);
				this.footerView.findViewById(R.id.layout_allzoneoff_gridview_zone_footer).setVisibility(View.GONE);
			}
	        // The divider stays only when at least one of the two footer blocks is shown.
	        if(AppSettings.isAllZonePowerSupported() || AppSettings.isPartyModeSupported())
	        {
	        	this.footerView.findViewById(R.id.divider_party_gridview_zone_footer).setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	this.footerView.findViewById(R.id.divider_party_gridview_zone_footer).setVisibility(View.GONE);
	        }
		}
		{
			// Party volume controls are rewired on each resume; muteButton is assigned only here,
			// so while it is null refreshZoneList leaves the mute icon alone.
			if (AppSettings.isPartyVolumeSupported() == true)
			{
				this.rootView.findViewById(R.id.layout_party_volume_enable).setVisibility(View.VISIBLE);
				this.rootView.findViewById(R.id.layout_party_volume_disable).setVisibility(View.GONE);
				View imageView1 = this.rootView
						.findViewById(R.id.btn_party_volume_plus);
				imageView1.setOnClickListener(new VolumePlusClickListener(this));
				View imageView2 = this.rootView
						.findViewById(R.id.btn_party_volume_minus);
				imageView2.setOnClickListener(new VolumeMinusClickListener(this));
				this.muteButton = ((ImageView) this.rootView.findViewById(R.id.btn_party_volume_mute));
				this.muteButton.setOnClickListener(new MuteClickListener(this));
			}
			else
			{
				this.rootView.findViewById(R.id.layout_party_volume_enable).setVisibility(View.GONE);
				this.rootView.findViewById(R.id.layout_party_volume_disable).setVisibility(View.VISIBLE);
			}
			// ListView takes footers before setAdapter; the null-adapter check limits this to the
			// first resume of this list view, so the footer is not added twice.
			if (this.listView.getAdapter() == null)
				this.listView.addFooterView(this.footerView, null, false);

			this.listView.setAdapter(this.adapter);
			this.refreshZoneList();

			this.adapter.setListener(new ZoneSelectionHandler(this));

			// The current zone number is passed as the list position to scroll to.
			this.listView.setSelection(AppSettings.getCurrentZone());
		}
		// Paired with disableFlag(64) in onPause, so this registration is bracketed by the resumed
		// state.
		AppSettings.resetAll();
		AppSettings.addListener(64);
	}

	@Override
	public final void onPause()
	{
		super.onPause();

		AppSettings.disableFlag(64);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		ViewCleaner.clearViewTree(this.rootView);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		this.inflater = inflater;
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		this.rootView = inflater.inflate(R.layout.menu_flagment_zone2, viewGroup, false);

		this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.rootView.setBackgroundColor(getResources().getColor(R.color.menu_background));

		this.listView = (ListView)this.rootView.findViewById(R.id.list_gridview_zone);
		this.zoneItems = new ArrayList();
		// zoneItems is passed to the adapter here; refreshZoneList later refills it and calls
		// notifyDataSetChanged to redraw the rows.
		this.adapter = new ZoneGridAdapter(this.getActivity(), R.layout.menu_gridview_zone_row, this.zoneItems);

		this.popupLayout = (LinearLayout)this.rootView.findViewById(R.id.layout_party_volume);
		// onClick does nothing for the popup's id, so a tap on the popup runs no action.
		this.popupLayout.setOnClickListener(this);

		this.shutterButton = this.rootView.findViewById(R.id.btn_fragment_shutter);
		this.shutterButton.setOnTouchListener(this);

		this.userSettingButton = this.rootView.findViewById(R.id.btn_usersetting);
		this.userSettingButton.setOnClickListener(this);

		return this.rootView;
	}

	/**
	 * Marks the current zone's row as selected, and only when selectedInput is 0. The adapter is
	 * refreshed only when the current zone differs from the last one seen. Each row's zone index
	 * is compared with the current zone as strings, so hidden zones do not shift the selection.
	 */
	public final void refreshSelection()
	{
		if (this.selectedInput != 0)
		{
			return;
		}

		String lastZone = String.valueOf(AppSettings.getCurrentZone());
		// Example: current zone 2 gives "2"; if the last value was "1", rows whose zone index is 2
		// are selected and all others cleared; a second call with the zone still 2 does nothing.
		if (!lastZone.equals(lastSelectedZone))
		{
			lastSelectedZone = lastZone;

			for (int i=0; i<zoneItems.size(); ++i)
			{
				if(lastSelectedZone.equals(String.valueOf(((ZoneItem)zoneItems.get(i)).getZoneIndex())))
				{
					ZoneItem zoneRowItem = (ZoneItem)zoneItems.get(i);
					zoneRowItem.setSelected(true);
				}
				else
				{
					ZoneItem zoneRowItem = (ZoneItem)zoneItems.get(i);
					zoneRowItem.setSelected(false);
				}
			}
			adapter.notifyDataSetChanged();		
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Rebuilds the rows from AppSettings, then syncs the mute icon, footer label and popup; when
	 * getZoneList returns null nothing at all is updated.
	 */
	@SuppressWarnings("deprecation")
	public final void refreshZoneList()
	{
		ArrayList zones = AppSettings.getZoneList();
		if(zones != null)
		{
			// Locks zoneItems while clearing and refilling it; the adapter is notified after the
			// lock is released.
			synchronized (zoneItems)
			{
				zoneItems.clear();
	
				// The current device's UDN is passed as the device key to each AppPrefs lookup
				// below.
				String dev = AppSettings.getCurrentDevice().getUdn();
				for (int i = 0; i < zones.size(); i++)
				{
					String zoneName = (String)zones.get(i);
					// A saved title is looked up by zone index, while visibility below is looked
					// up by zone name; with no saved title the zone name is shown.
					String title = AppPrefs.getEditTitle(getActivity(), dev, 0, String.valueOf(i));
					if(title == null)
					{
						title = zoneName;
					}
					// Hidden zones get no row, so a row's list position can differ from its zone
					// index i, which the item keeps.
					if(AppPrefs.getInputVisibility(getActivity(), dev, 0, zoneName) == true)
					{
						String inputId = AppSettings.getZoneInput(i);
						String inputInternalName = AppSettings.getInputLabel(i);
						int inputValue = DisplayLookup.getInputCode(inputInternalName);
						// With pushCastStatus 1 and input code 9 the row shows the dlna_mode_dmr
						// input, whose icon is then replaced by the Android input icon below.
						if(((Main)getActivity()).pushCastStatus == 1 && inputValue == 9)
						{
							inputId = "dlna_mode_dmr";
						}
						String inputName = ((Main)getActivity()).getInputDisplayName(inputId);
						
						int inputColor = AppSettings.getInputIcon(inputId);
						if("dlna_mode_dmr".equals(inputId))
						{
							inputColor = AppSettings.getAndroidInputIcon();
						}
	
						// Host rows put the party title on a line above the input name; the guest
						// check runs after, so a zone flagged as both ends up with only the title
						// and a transparent color.
						if(AppSettings.isPartyHost(i) == true)
						{
							inputName = getString(R.string.text_option_party_title) + "\n" + inputName;
						}
						if(AppSettings.isPartyGuest(i) == true)
						{
							inputName = getString(R.string.text_option_party_title);
							inputColor = R.color.transeparent;
						}
	
						boolean powerStatus = AppSettings.isZonePowerOn(i);
						int volume = AppSettings.getZoneVolume(i);
						int maxVolume = AppSettings.getMaxVolume(i);
						boolean muteStatus = AppSettings.isMuted(i);
						boolean enableStatus = AppSettings.isZoneEnabled(i);
						boolean selectedStatus = (i == AppSettings.getCurrentZone());
						int zoneIcon = AppPrefs.getZoneIcon(getActivity(), dev, i);
						List list = this.zoneItems;
	
						ZoneItem rowItem = new ZoneItem(
								zoneIcon, title, i, inputColor, inputName, powerStatus, muteStatus, enableStatus,
								volume, maxVolume, selectedStatus);
						list.add(rowItem);
					}
				}
			}

			this.adapter.notifyDataSetChanged();

			// The mute icon follows zone 0's mute state, the same zone MuteClickListener reads.
			if (this.muteButton != null)
			{
				if (AppSettings.isMuted(0))
				{
					this.muteButton.setImageResource(R.drawable.btn_mute_on);
				}
				else
				{
					this.muteButton.setImageResource(R.drawable.btn_mute_off);
				}
			}
			// Needs footerView, which onResume builds before its first call here.
			TextView footerText = (TextView) this.footerView.findViewById(R.id.text_party_gridview_zone_footer);
			if (footerText != null)
			{
				if (AppSettings.isPartyModeOn())
				{
					footerText.setText(R.string.text_option_off);
					((ImageView) this.footerView.findViewById(R.id.btn_partymode_gridview_zone_footer)).setContentDescription(getString(R.string.text_option_party_title) + getString(R.string.text_option_off));
				}
				else
				{
					footerText.setText(R.string.text_option_on);
					((ImageView) this.footerView.findViewById(R.id.btn_partymode_gridview_zone_footer)).setContentDescription(getString(R.string.text_option_party_title) + getString(R.string.text_option_on));
				}
			}
	
			boolean playMode = AppSettings.isPartyModeOn();
	
			// loadAnimation needs getActivity() as a Context; when it is null, only the popup update is
			// skipped, because the list and footer are already refreshed.
			if(getActivity() == null)
			{
				return;
			}
	
			// Example: party mode on while the popup is GONE and idle starts the show; on while
			// VISIBLE but hiding cancels the hide and shows again; on while VISIBLE and not hiding
			// does nothing.
			if (playMode)
			{
				Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.tablet_popup_in);
				animation.setAnimationListener(new PopupInAnimationListener(this));
				if(popupLayout.getVisibility() != View.VISIBLE)
				{
					if (!popupAnimating)
					{
						popupLayout.clearAnimation();
						popupLayout.setVisibility(View.VISIBLE);
						popupLayout.startAnimation(animation);
					}
				}
				else
				{
					if (popupHiding)
					{
						popupLayout.clearAnimation();
						popupLayout.setVisibility(View.VISIBLE);
						popupLayout.startAnimation(animation);
					}
				}
			}
			else
			{
				// A hide starts only for a visible popup with no hide running; the layout stays
				// VISIBLE until PopupOutAnimationListener sets it GONE at the end.
				if (popupLayout.getVisibility() == View.VISIBLE)
				{
					Animation animation = AnimationUtils.loadAnimation(this.getActivity(), R.anim.tablet_popup_out);
					animation.setAnimationListener(new PopupOutAnimationListener(this));
					if (!popupHiding)
					{
						popupLayout.clearAnimation();
						popupLayout.startAnimation(animation);
					}
				}
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The tracker is created here, before onResume wires any button whose listener logs
		// through it.
		this.tracker = new AnalyticsTracker(this.getActivity());
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		// Turns the tab icon off when the fragment stops, matching the on state set in onResume.
		updateNaviIcons(false);
	}

	@Override
	public final void onClick(View v)
	{
		// Both buttons end by calling showMenuFragment with the current tab; the user-setting
		// button first opens InputEditDialog with select_tag 0.
		int id = v.getId();

		if (id == R.id.btn_fragment_shutter)
		{
			((Main)getActivity()).showMenuFragment(this.selectedInput);
		}
		else if(id == R.id.btn_usersetting)
		{
			InputEditDialog dialog = new InputEditDialog();
			Bundle args = new Bundle();
			args.putInt("select_tag", 0);
			dialog.setArguments(args);
			dialog.show(this.getFragmentManager(), "InputEdit");

			((Main)getActivity()).showMenuFragment(this.selectedInput);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Only ACTION_DOWN on the shutter returns true and consumes the event; every other event
		// returns false.
		boolean consume = false;

		if ((v.getId() == R.id.btn_fragment_shutter) && (event.getAction() == MotionEvent.ACTION_DOWN))
		{
			((Main)getActivity()).showMenuFragment(this.selectedInput);
			consume = true;
		}

		return consume;
	}
}
