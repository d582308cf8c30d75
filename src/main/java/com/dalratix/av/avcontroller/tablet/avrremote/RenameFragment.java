/*
 * Tablet screen listing devices that can be renamed, built from the primary-zone scanner held in
 * TempData. onCreateView creates the empty list, adapter and item listener, and each onResume
 * refills the list and shows a not-found layout when it stays empty. A tap, handled by
 * RenameItemClickListener, sets renamer or playlistRenamer and opens a dialog. RenameClickListener
 * then reads nameInput and the adapter, which is why those fields are package-visible. onPause
 * disconnects renamer when one exists.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.adapter.DeviceItem;
import com.dalratix.av.avcontroller.adapter.RenameAdapter;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.BdPlayerManager;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.DisplayLookup;
import com.dalratix.av.avcontroller.icons.RemoteConnection;

import java.util.ArrayList;
import java.util.List;

public final class RenameFragment extends Fragment
{
    private TempData tempData;
    private DeviceScanner source;
    private List items;
    private View rootView;
    RenameAdapter adapter;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Created anew for each dialog by RenameItemClickListener; RenameClickListener reads its text.
     */
    EditText nameInput;
    RemoteConnection renamer;
    BdPlayerManager playlistRenamer;

    // *****************************************************
    // * PUBLIC METHODS.
    // *****************************************************
    @Override
    public final void onResume()
    {
        super.onResume();
        // Reads the scanner again on every resume and expects it to be non-null; its renderers are
        // filtered in two passes, receivers first, then players.
        source = tempData.getPrimaryZone();
        int count = source.getRendererCount();

        items.clear();

        for (int i = 0; i < count; i++)
        {
            DeviceInfo device = source.getRenderer(i);
            // A receiver is listed only if it has a host and a model whose lookupType is 0 or
            // above 2, so types 1 and 2 and null models are dropped.
            if (device != null && device.isAvReceiver() && device.getHost() != null)
            {
                boolean render = false;
                String model = device.getModelName();
                if (model != null && (AssetLookup.lookupType(model) > 2 || AssetLookup.lookupType(model) == 0)) render = true;
                if (render)
                {
                    items.add(new DeviceItem(device));
                }
            }
        }

        // Devices that are player and are not ready
        for (int i = 0; i < count; i++)
        {
            DeviceInfo render = source.getRenderer(i);
            // A player that is ready is skipped, as is one whose model DisplayLookup.isNotBdModel
            // rejects.
            if (render != null && render.isBdPlayer() && render.getHost() != null && !render.isUnitReady())
            {
                String model = render.getModelName();
                if (DisplayLookup.isNotBdModel(model))
                {
                    items.add(new DeviceItem(render));
                }
            }
        }

        // The view choice follows the final list size; with no match, the not-found layout
        // replaces the list.
        adapter.notifyDataSetChanged();

        if (items.size() == 0)
        {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        if (renamer != null)
        {
            renamer.disconnect();
        }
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
        // Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.tablet_rename, null);
    	
        // The application object must be a TempData, or this cast throws.
        tempData = (TempData)getActivity().getApplication();
        source = tempData.getPrimaryZone();
        items = new ArrayList();
        adapter = new RenameAdapter(getActivity(), items);
        listView = (ListView)rootView.findViewById(R.id.list_setting_rename);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RenameItemClickListener(this, (byte) 0));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_rename_not_found);
        // Alpha 0 makes the root background fully transparent.
        rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
