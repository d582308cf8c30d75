/*
 * Shows a side panel that lists the receiver's zones with each zone's input, power, mute and
 * volume, plus a footer for party mode and all-zone power and a party volume popup. onCreate and
 * onCreateView size and wire the panel, and onResume builds the adapter and footer and registers
 * with AppSettings. The ValueChangeListener callbacks rebuild rows through reloadZones, which also
 * shows or hides the popup using the animatingIn and animatingOut flags that it shares with the
 * two animation listeners.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceMap;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.PairingStore;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;

import java.util.ArrayList;
import java.util.List;

public final class ZoneListFragment extends BaseFragment implements View.OnClickListener, ValueChangeListener {
    private ListView listView;
    /**
     * Package-private so the popup animation listeners can show and hide it.
     */
    LinearLayout partyVolumeLayout;
    /**
     * Row models handed to the adapter; recreated on every onResume and refilled in place by
     * reloadZones.
     */
    private List zoneRows;
    private ZoneGridAdapter adapter;
    private ImageView muteButton;
    private ImageView editButton;
    private ImageView fixButton;
    private View footerView;
    private LayoutInflater inflater;
    private int screenWidth;
    private TextView title;
    /**
     * Mirrors the "isFixed" activity preference; loaded in onCreateView and flipped by the fix
     * button.
     */
    private boolean fixed;
    private View rootView;
    /**
     * Zone index, as a string, that refreshSelectedZone last applied; null until its first call.
     */
    private String selectedZone;
    private ArrayList zoneItems;
    GestureDetector gestureDetector;
    float swipeThreshold;
    AnalyticsTracker tracker;
    /**
     * Set by the show and hide animation listeners; reloadZones reads both so it does not restart
     * an animation that is already heading toward the wanted state.
     */
    boolean animatingIn = false;
    boolean animatingOut = false;
    private BdPlayerManager zoneState = null;
    private DeviceMap tabletMain = null;
    private int lastSelectedInput;
    private final android.view.View.OnTouchListener touchListener = new TouchForwarder(this);
    private final android.view.GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener2(this);

    /**
     * Marks the row of the current zone and clears all other rows.
     * selectedZone starts null, so the first call always updates. Later calls do nothing until the
     * zone changes.
     */
    private void refreshSelectedZone()
    {
        String currentZone = String.valueOf(AppSettings.getCurrentZone());
        if(!currentZone.equals(selectedZone))
        {
            selectedZone = currentZone;
            // Hidden zones have no row, so each row is matched by its own zone index.
            for(int i = 0; i < zoneRows.size(); i++)
                if(selectedZone.equals(String.valueOf(((ZoneItem)zoneRows.get(i)).getZoneIndex())))
                    ((ZoneItem)zoneRows.get(i)).setSelected(true);
                else
                    ((ZoneItem)zoneRows.get(i)).setSelected(false);

            // Rows were changed in place, so the adapter must be told to redraw them.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the given input to loadList on the attached InputEdit fragment; does nothing when
     * that fragment is not attached.
     */
    private void notifyInputEdit(int selected)
    {
        InputEditFragment editFragment = (InputEditFragment)getFragmentManager().findFragmentByTag("InputEdit");
        if(editFragment != null)
            editFragment.loadList(selected);
    }

    @Override
    public final void onResume()
    {
        // Each resume rebuilds from scratch: a fresh row list and adapter, and the sorted items
        // for the current device, zone and last input.
        super.onResume();
        title = (TextView)rootView.findViewById(R.id.title_popup);
        title.setText(R.string.text_main_zone);
        zoneRows = new ArrayList();
        adapter = new ZoneGridAdapter(getActivity().getApplicationContext(), R.layout.tablet_menu_gridview_zone_row, zoneRows);
        listView.setOnTouchListener(touchListener);
        // A missing key reads as 0, and that value also decides whether onStop resets the zone
        // tab.
        lastSelectedInput = getArguments().getInt("last_selected_input");
        zoneItems = AppPrefs.getSortedList(getActivity().getApplicationContext(), AppSettings.getCurrentDevice().getUdn(), AppSettings.getCurrentZone(), lastSelectedInput);
        PairingStore.getInstance().setContext(getActivity());
        tabletMain = ((Tablet_Main)getActivity()).getCurrentDeviceInfo();
        // zoneState is built only when both the remote and the current device are non-null.
        if(remote != null)
        {
            DeviceInfo device = AppSettings.getCurrentDevice();
            if(device != null)
                zoneState = new BdPlayerManager(device);
        }
        // While a DSPAdjust fragment is attached, the shared container is switched to a new
        // InputEdit fragment.
        if(getFragmentManager().findFragmentByTag("DSPAdjust") != null)
        {
            InputEditFragment fc2 = new InputEditFragment();
            getFragmentManager().beginTransaction().replace(R.id.avremote_container, fc2, "InputEdit").commit();
        }
        // The footer is inflated and wired once per fragment instance, so later resumes keep its
        // listeners and skip this block.
        if(footerView == null)
        {
            footerView = inflater.inflate(R.layout.tablet_menu_gridview_zone_footer, null);
            // Party controls and their spacer appear only with party mode support; the label reads
            // Off while party mode is on and On while it is off.
            if(AppSettings.isPartyModeSupported())
            {
                footerView.findViewById(R.id.layout_allzone_footer_spacer).setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.layout_party_gridview_zone_footer).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView)footerView.findViewById(R.id.btn_partymode_gridview_zone_footer);
                imageView.setOnClickListener(new PartyModeClickListener(this));
                ((TextView)footerView.findViewById(R.id.text_party_gridview_zone_footer)).setText(AppSettings.isPartyModeOn() ? R.string.text_option_off : R.string.text_option_on);
            } else
            {
                footerView.findViewById(R.id.layout_allzone_footer_spacer).setVisibility(View.GONE);
                footerView.findViewById(R.id.layout_party_gridview_zone_footer).setVisibility(View.GONE);
            }
            if(AppSettings.isAllZonePowerSupported())
            {
                footerView.findViewById(R.id.layout_allzoneon_gridview_zone_footer).setVisibility(View.VISIBLE);
                footerView.findViewById(R.id.layout_allzoneoff_gridview_zone_footer).setVisibility(View.VISIBLE);
                ImageView imageView = (ImageView)footerView.findViewById(R.id.btn_allzone_on_gridview_zone_footer);
                imageView.setOnClickListener(new AllZoneOnClickListener(this));
                imageView = (ImageView)footerView.findViewById(R.id.btn_allzone_off_gridview_zone_footer);
                imageView.setOnClickListener(new AllZoneOffClickListener(this));
            } else
            {
                footerView.findViewById(R.id.layout_allzoneon_gridview_zone_footer).setVisibility(View.GONE);
                footerView.findViewById(R.id.layout_allzoneoff_gridview_zone_footer).setVisibility(View.GONE);
            }
            // The divider is hidden only when neither the party section nor the all-zone section
            // is shown.
            if(!AppSettings.isAllZonePowerSupported() && !AppSettings.isPartyModeSupported())
                footerView.findViewById(R.id.divider_party_gridview_zone_footer).setVisibility(View.GONE);
            else
                footerView.findViewById(R.id.divider_party_gridview_zone_footer).setVisibility(View.VISIBLE);
        }
        // Without party volume support the disabled layout is shown instead and muteButton stays
        // null, which reloadZones checks before setting the mute icon.
        if(AppSettings.isPartyVolumeSupported())
        {
            rootView.findViewById(R.id.layout_party_volume_enable).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_party_volume_disable).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_party_volume_plus).setOnClickListener(new PartyVolumeUpClickListener(this));
            rootView.findViewById(R.id.btn_party_volume_minus).setOnClickListener(new PartyVolumeDownClickListener(this));
            muteButton = (ImageView)rootView.findViewById(R.id.btn_party_volume_mute);
            muteButton.setOnClickListener(new MuteClickListener(this));
        } else
        {
            rootView.findViewById(R.id.layout_party_volume_enable).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_party_volume_disable).setVisibility(View.VISIBLE);
        }
        // The footer is added only before the first setAdapter; once the list has an adapter, it
        // already carries the footer from an earlier resume.
        if(listView.getAdapter() == null)
            listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        // Rows are filled first, and the selection flag is then applied over them.
        reloadZones();
        adapter.setListener(new SelectionForwarder(this));
        refreshSelectedZone();
        listView.setSelection(AppSettings.getCurrentZone());
        notifyInputEdit(lastSelectedInput);
        // Paired with disableFlag(64) in onPause.
        AppSettings.addListener(64);
        ((Tablet_Main)getActivity()).refreshConnection();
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
        ViewCleaner.clearViewTree(rootView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.tablet_zonelist, null);
        // Panel width is 460dp in landscape (orientation 2), otherwise half the screen if the
        // screen is narrower than 800dp, otherwise 400dp; the height always matches the parent
        // (-1). Example: density 2 and a 1200 px portrait screen give 1200 / 2 = 600 px, because
        // 1200 < 1600.
        int width = (int)(400F * getResources().getDisplayMetrics().density);
        if(getResources().getConfiguration().orientation == 2)
        {
            width = (int)(460F * getResources().getDisplayMetrics().density);
            rootView.setLayoutParams(new android.view.ViewGroup.LayoutParams(width, -1));
        } else
        if(screenWidth > 0 && screenWidth < (int)(800F * getResources().getDisplayMetrics().density))
            rootView.setLayoutParams(new android.view.ViewGroup.LayoutParams(screenWidth / 2, -1));
        else
            rootView.setLayoutParams(new android.view.ViewGroup.LayoutParams(width, -1));
        // Alpha 180 of 255 gives a translucent black backdrop.
        rootView.setBackgroundColor(Color.argb(180, 0, 0, 0));
        // Mode 0 is the private activity preferences file, the same one the fix button writes.
        fixed = getActivity().getPreferences(0).getBoolean("isFixed", false);
        ((ImageView)rootView.findViewById(R.id.img_bg_slideview_header)).setAlpha(191);
        editButton = (ImageView)rootView.findViewById(R.id.btn_popup_edit);
        editButton.setOnClickListener(this);
        fixButton = (ImageView)rootView.findViewById(R.id.btn_popup_fix);
        fixButton.setOnClickListener(this);
        listView = (ListView)rootView.findViewById(R.id.listview_tablet_zone);
        partyVolumeLayout = (LinearLayout)rootView.findViewById(R.id.layout_party_volume);
        partyVolumeLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * Rebuilds the row of each visible zone from AppSettings, then syncs the mute icon, the party
     * footer label and the party volume popup. It needs zoneRows, adapter and footerView from
     * onResume, and it does nothing when AppSettings returns no zone list.
     */
    public final void reloadZones()
    {
        ArrayList zoneNames = AppSettings.getZoneList();
        String zoneName;
        if(zoneNames != null)
        {
            // Clearing and refilling happen while holding zoneRows' monitor, so other code that
            // locks the same list never sees it half built.
            synchronized(zoneRows)
            {
                zoneRows.clear();
                String udn = AppSettings.getCurrentDevice().getUdn();
                for(int i = 0; i < zoneNames.size(); i++)
                {
                    zoneName = (String)zoneNames.get(i);
                    // Custom titles are keyed by the zone's position as a string, while visibility
                    // below is keyed by the zone's name.
                    String customZoneName = AppPrefs.getEditTitle(getActivity(), udn, 0, String.valueOf(i));
                    String title = zoneName;
                    if(customZoneName != null)
                        title = customZoneName;
                    // Hidden zones get no row, so row positions can differ from zone indices, and
                    // each ZoneItem carries its own index for that reason.
                    if(!AppPrefs.getInputVisibility(getActivity(), udn, 0, zoneName))
                        continue;
                    String input = AppSettings.getZoneInput(i);
                    int inputCode = DisplayLookup.getInputCode(AppSettings.getZoneInput(i));
                    // With playMode 1 and an input code of 9, the row shows the "dlna_mode_dmr"
                    // input, and its indicator comes from getAndroidInputIcon instead of
                    // getInputIcon.
                    if(((Tablet_Main)getActivity()).playMode == 1 && inputCode == 9)
                        input = "dlna_mode_dmr";
                    String inputName = ((Tablet_Main)getActivity()).getInputDisplayName(input);
                    int indicatorColor = AppSettings.getInputIcon(input);
                    if("dlna_mode_dmr".equals(input))
                        indicatorColor = AppSettings.getAndroidInputIcon();
                    // A host row reads the party title, a newline, then the input name; a guest
                    // row reads only the party title with a transparent indicator, and the guest
                    // check runs second, so it wins when both hold.
                    if(AppSettings.isPartyHost(i))
                        inputName = (new StringBuilder()).append(getString(R.string.text_option_party_title)).append("\n").append(inputName).toString();
                    if(AppSettings.isPartyGuest(i))
                    {
                        inputName = getString(R.string.text_option_party_title);
                        indicatorColor = R.color.transeparent;
                    }
                    boolean zoneEnabled = AppSettings.isZoneEnabled(i);
                    int zoneVolume = AppSettings.getZoneVolume(i);
                    int zoneVolumeStep = AppSettings.getMaxVolume(i);
                    boolean muted = AppSettings.isMuted(i);
                    boolean zoneOn = AppSettings.isZonePowerOn(i);
                    boolean selected = false;
                    if(i == AppSettings.getCurrentZone())
                        selected = true;
                    zoneRows.add(new ZoneItem(AppPrefs.getZoneIcon(getActivity(), udn, i), title, i, indicatorColor, inputName, zoneOn, muted, zoneEnabled, zoneVolume, zoneVolumeStep, selected));
                }

                adapter.notifyDataSetChanged();
            }
            // The icon follows zone 0's mute state, the same state MuteClickListener toggles.
            if(muteButton != null)
            {
                if(AppSettings.isMuted(0))
                    muteButton.setImageResource(R.drawable.btn_mute_on);
                else
                    muteButton.setImageResource(R.drawable.btn_mute_off);
            }
            // The button's content description joins the party title and the label's word with no
            // space between them.
            TextView textView = (TextView)footerView.findViewById(R.id.text_party_gridview_zone_footer);
            ImageView partyButton;
            if(textView != null)
            {
                if(AppSettings.isPartyModeOn())
                {
                    textView.setText(R.string.text_option_off);
                    partyButton = (ImageView)footerView.findViewById(R.id.btn_partymode_gridview_zone_footer);
                    partyButton.setContentDescription((new StringBuilder()).append(getString(R.string.text_option_party_title)).append(getString(R.string.text_option_off)).toString());
                } else
                {
                    textView.setText(R.string.text_option_on);
                    partyButton = (ImageView)footerView.findViewById(R.id.btn_partymode_gridview_zone_footer);
                    partyButton.setContentDescription((new StringBuilder()).append(getString(R.string.text_option_party_title)).append(getString(R.string.text_option_on)).toString());
                }
            }
            // With party mode on, the show animation starts if the popup is hidden and not already
            // showing, or restarts if the popup is visible only because a hide is still running;
            // with party mode off, a visible popup starts hiding unless it is already hiding.
            boolean partyModeOn = AppSettings.isPartyModeOn();
            if(getActivity() != null)
                if(partyModeOn)
                {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tablet_popup_in);
                    animation.setAnimationListener(new PopupShowAnimationListener(this));
                    if(partyVolumeLayout.getVisibility() != View.VISIBLE)
                    {
                        if(!animatingIn)
                        {
                            partyVolumeLayout.clearAnimation();
                            partyVolumeLayout.setVisibility(View.VISIBLE);
                            partyVolumeLayout.startAnimation(animation);
                        }
                    } else
                    if(animatingOut)
                    {
                        // The hide listener leaves the view VISIBLE until its end, so this branch
                        // reverses a hide that is still playing.
                        partyVolumeLayout.clearAnimation();
                        partyVolumeLayout.setVisibility(View.VISIBLE);
                        partyVolumeLayout.startAnimation(animation);
                    }
                } else
                if(partyVolumeLayout.getVisibility() == View.VISIBLE)
                {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.tablet_popup_out);
                    animation.setAnimationListener(new PopupHideAnimationListener(this));
                    // The view stays visible until the hide listener sets it GONE at the end, so
                    // this guard keeps repeated reloads from restarting the hide.
                    if(!animatingOut)
                    {
                        partyVolumeLayout.clearAnimation();
                        partyVolumeLayout.startAnimation(animation);
                    }
                }
        }
    }

    /**
     * Refreshes rows, the InputEdit list and the selection on any setting change, but only after
     * onCreateView has set rootView; lastSelectedInput is read before reloadZones and then passed
     * on.
     */
    @Override
    public final void onSettingChanged(int setting, int data)
    {
        if(rootView != null)
        {
            int lastInput = lastSelectedInput;
            reloadZones();
            notifyInputEdit(lastInput);
            adapter.notifyDataSetChanged();
            refreshSelectedZone();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(gestureListener);
        WindowManager wm = (WindowManager)getActivity().getSystemService("window");
        // Read here because onCreateView, which runs after onCreate, uses it in physical pixels to
        // size the panel.
        screenWidth = wm.getDefaultDisplay().getWidth();
        float densityFactor = getResources().getDisplayMetrics().density;
        // 30dp in pixels; for example density 1.5 gives 45 px.
        swipeThreshold = 30F * densityFactor;
        // The footer and party volume click listeners log through this tracker.
        tracker = new AnalyticsTracker(getActivity());
    }

    /**
     * Runs the same refresh as onSettingChanged, without the InputEdit update and without the
     * rootView check.
     */
    public final void refreshZones()
    {
        reloadZones();
        adapter.notifyDataSetChanged();
        refreshSelectedZone();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onInputChanged(int data)
    {
        refreshSelectedZone();
    }

    @Override
    public final void onMuteChanged(int data)
    {
        reloadZones();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        // The activity's zone tab is reset to its off icon and gray text only when the fragment
        // was opened with last input 0.
        if(lastSelectedInput != 0)
            return;
        ImageView tabZone = (ImageView)getActivity().findViewById(R.id.btn_main_zone);
        tabZone.setImageResource(R.drawable.btn_navi_zone_off);
        TextView tabZoneText = (TextView)getActivity().findViewById(R.id.btn_text_zone);
        tabZoneText.setTextColor(Color.LTGRAY);
    }

    @Override
    public final void onVolumeChanged(int data)
    {
        reloadZones();
    }

    @Override
    public final void onZoneChanged(int data)
    {
    }

    @Override
    public final void onPowerChanged(int data)
    {
    }

    @Override
    public final void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.btn_popup_fix:
            // Flips fixed and writes it back with commit, which saves synchronously, so the next
            // onCreateView reads the new value.
            SharedPreferences.Editor sp = getActivity().getPreferences(0).edit();
            fixed = !fixed;
            if(fixed)
            {
                sp.putBoolean("isFixed", true);
                sp.commit();
            } else
            {
                sp.putBoolean("isFixed", false);
                sp.commit();
            }
            break;

        case R.id.btn_popup_edit:
            // The edit button toggles the InputEdit fragment: an attached one is removed with the
            // open animations; otherwise, while the remote is available, a new one replaces the
            // container's content.
            Fragment inputEditor = getFragmentManager().findFragmentByTag("InputEdit");
            if(inputEditor != null)
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit).remove(inputEditor).commit();
            else
            if(AppSettings.isRemoteAvailable())
            {
                inputEditor = new InputEditFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.activity_close_enter, R.anim.activity_close_exit);
                transaction.replace(R.id.avremote_container, inputEditor, "InputEdit").commit();
            }
            break;
        }
    }

    @Override
    public final void onSourceChanged(int data)
    {
    }

    @Override
    public final void onSleepChanged(int data)
    {
        // Only a data value of 50 triggers a rebuild; other sleep values are ignored.
        if(data != 50)
            return;
        reloadZones();
    }

    @Override
    public final void onSurroundChanged(int data)
    {
    }

    @Override
    public final void onToneChanged(int data)
    {
        reloadZones();
    }
}
