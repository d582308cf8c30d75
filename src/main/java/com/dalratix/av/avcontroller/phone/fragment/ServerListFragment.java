/*
 * Dialog listing servers reported by a DeviceScanner, deduplicated by UDN. onCreateDialog builds
 * the views, adapter and gesture handling. onResume then either reuses a scanner stored in
 * TempData and fills the list at once, or starts a new scan. The scanner reports back through the
 * ConnectCallback methods, which rebuild the list and store the scanner for the next resume.
 * Tapping an entry opens a browse dialog. Back, a right swipe or the now-playing button clears
 * PlaybackState.isActive and closes the dialog.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.BrowseAdapter2;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.fragment.BaseDialogFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.discovery.ConnectCallback;
import com.dalratix.av.avcontroller.media.ImageCache;
import com.dalratix.av.avcontroller.media.TaskQueue;

import java.util.ArrayList;
import java.util.List;

public final class ServerListFragment
        extends BaseDialogFragment
        implements View.OnClickListener, ConnectCallback
{

    @Override
    public final void onResume()
    {
        super.onResume();
        // If remote is unset, only dismiss() runs and nothing below is set up.
        if (remote == null)
        {
            dismiss();
            return;
        }

        ImageCache.clear();
        TaskQueue.reset();
        titleView = (TextView)findChildView(R.id.title_listbrowse);
        titleView.setText(AppSettings.getDisplayName());
        // A scanner saved by refreshList survives dismissal in TempData. When one exists, its
        // results show at once without a new scan; otherwise startLoad creates one.
        dataLoader = this.tempData.getSecondaryZone();
        if (dataLoader != null)
        {
            updateList();
        }
        else
        {
            startLoad();
        }
    }

    private void startLoad()
    {
        // A new scanner is created only when there is none or the current one's enabled flag is
        // true. When the flag is false, a refresh tap leaves the list and scanner as they are.
        if (dataLoader == null || dataLoader.enabled)
        {
            // Empties the visible list before the new scan so old entries are not shown while it
            // runs.
            results.clear();
            this.adapter.notifyDataSetChanged();
            dataLoader = new DeviceScanner(getActivity());
            // Registers this fragment as the ConnectCallback; results arrive later through
            // onConnected or onConnectFailed, not from this method.
            dataLoader.setListener(this);
            dataLoader.setMode(1);
        }
    }


    private void updateList()
    {
        // Rebuilds from scratch each time, so repeated callbacks never append the same device
        // twice.
        results.clear();
        for (int i = 0; i < dataLoader.getServerCount(); i++)
        {
            DeviceInfo deviceinfo = dataLoader.getServer(i);
            if (deviceinfo != null)
            {
                boolean duplicateFlag = false;
                // Index 0 skips the check because results was just cleared. Later entries are
                // compared by UDN with every item already added; for servers A, B and A again,
                // results become [A, B].
                if (i != 0)
                {
                    String newUDN = deviceinfo.getUdn();
                    int j = 0;
                    do
                    {
                        if (j >= results.size())
                        {
                            break;
                        }
                        String existingUDN = ((DeviceItem)results.get(j)).getDevice().getUdn();
                        if (newUDN.equals(existingUDN))
                        {
                            duplicateFlag = true;
                            break;
                        }
                        j++;
                    } while (true);
                }
                if (!duplicateFlag)
                {
                    results.add(new DeviceItem(deviceinfo));
                }
            }
        }

        // Visibility follows the scanner's count, taken before null and duplicate entries are
        // dropped, not results.size().
        if (dataLoader.getServerCount() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Called last so the adapter redraws once, after both the list contents and view
        // visibility are final.
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the scanner in TempData so the next onResume() can reuse it.
     */
    private void refreshList()
    {
        updateList();
        // Stores the scanner after the list is built, so the next onResume can reuse its servers
        // instead of scanning again.
        tempData.setSecondaryZone(dataLoader);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.listbrowse, null, false);
        contentView.setOnTouchListener(new GestureTouchListener4(this));
        // Assumes the Application object is a TempData; the cast throws ClassCastException
        // otherwise.
        tempData = (TempData)getActivity().getApplication();
        nowPlayingButton = (ImageView)findChildView(R.id.btn_listbrowse_nowplaying);
        nowPlayingButton.setOnClickListener(this);

        emptyView = (TextView)findChildView(R.id.text_listbrowse_no_contents);
        findChildView(R.id.layout_listbrowse_footer).setVisibility(View.VISIBLE);

        findChildView(R.id.layout_btn_listbrowse_refresh).setVisibility(View.VISIBLE);
        refreshButton = (ImageView)findChildView(R.id.btn_listbrowse_refresh);
        refreshButton.setOnClickListener(this);

        // Created once and handed to the adapter. startLoad and updateList change it in place and
        // then call notifyDataSetChanged; the field is never reassigned.
        results = new ArrayList<DeviceItem>();

        adapter = new BrowseAdapter2(getActivity(), R.layout.listbrowse_row, results);

        listView = (ListView)findChildView(R.id.listview_listbrowse);
        listView.setAdapter(adapter);
        listView.setSelection(0);
        ItemClickHandler2 itemHandler = new ItemClickHandler2(this);
        listView.setOnItemClickListener(itemHandler);
        listView.setOnItemLongClickListener(itemHandler);
        // The touch listeners were built at field initialisation but read gestureDetector only
        // when a touch arrives. The detector therefore only has to exist by the time the dialog is
        // shown.
        listView.setOnTouchListener(listTouchListener);

        // Spins around half the width and 38% of the height, one turn per 500 ms; repeat count -1
        // is Animation.INFINITE.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.38F);
        refreshAnimation.setDuration(500L);
        refreshAnimation.setRepeatCount(-1);
        refreshAnimation.setInterpolator(new LinearInterpolator());

        // flingListener reads swipeThreshold on each fling, so setting the threshold after this
        // line is still in time.
        gestureDetector = new GestureDetector(getActivity(), flingListener);
        displayWidth = ((WindowManager)getActivity().getSystemService("window")).getDefaultDisplay().getWidth();
        // Converts 30 dp to pixels, e.g. 45 px at density 1.5.
        swipeThreshold = getResources().getDisplayMetrics().density * 30F;
        Dialog dialog = createDialog();
        // Back is handled as a key listener on the dialog itself, which is where the dialog
        // delivers key events.
        dialog.setOnKeyListener(new BackKeyListener(this));

        return dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_listbrowse_nowplaying:
                // Clear the playback flag before dismiss(), as the Back and swipe exits also do.
                PlaybackState.isActive = false;
                dismiss();
                break;

            case R.id.btn_listbrowse_refresh:
                // Refresh goes through startLoad, so its enabled-flag rule decides whether a new
                // scan begins.
                startLoad();
                break;
        }
    }

    /**
     * Package-private so BackKeyListener can stop the scanner on exit.
     */
    DeviceScanner dataLoader;
    private BrowseAdapter2 adapter;
    private List results;
    private ListView listView;
    private ImageView nowPlayingButton;
    private ImageView refreshButton;
    private TextView emptyView;
    private TextView titleView;
    private TempData tempData;
    private final View.OnTouchListener listTouchListener = new ListTouchListener(this);
    private int displayWidth;
    private final android.view.GestureDetector.SimpleOnGestureListener flingListener = new FlingListener(this);
    /**
     * Package-private, assigned in onCreateDialog, and read by both touch listeners.
     */
    GestureDetector gestureDetector;
    private RotateAnimation refreshAnimation;
    /**
     * Pixel distance that FlingListener passes to GestureUtils for the swipe test.
     */
    float swipeThreshold;

    @Override
    public void onConnected() {
        // Both outcomes refresh the list, so a failed connection still updates the empty view and
        // list visibility from whatever the scanner holds.
        refreshList();
    }

    @Override
    public void onConnectFailed() {
        refreshList();
    }
}
