/*
 * Builds a read-only list of app, device and network details once, when the view is created. Two
 * parallel arrays of eleven titles and values are zipped into maps keyed "title" and "value". A
 * SimpleAdapter binds those maps to the two text views of each aboutapp_row. The values are read
 * only here, so the network details shown stay as they were at view creation until the view is
 * recreated.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.icons.NetworkUtils;

/**
 * Shows the app version together with device and network information.
 */
public final class AppInfoFragment extends Fragment {

    // references to UI elements
    private View rootView;
    private ListView listView;

    // the listview administration
    private List items;
    private SimpleAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tablet_appinfo, null);
        listView = (ListView) rootView.findViewById(R.id.listView_appinfo);
        // A transparent selector keeps a tapped row from showing a highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        items = new ArrayList();
        // Stays empty if the package lookup fails, so the version row then shows a blank value
        // instead of the view failing to build.
        String version = "";
        try {
            PackageInfo packageInfo = getActivity()
                    .getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // titles and values correspond by index
        String[] titles = new String[] {
                /* 0 */getString(R.string.text_app_version),
                /* 1 */getString(R.string.text_build_number),
                /* 2 */getString(R.string.text_device_name),
                /* 3 */getString(R.string.text_android_version),
                /* 4 */"SSID",
                /* 5 */getString(R.string.text_ip_address),
                /* 6 */getString(R.string.text_subnet_mask),
                /* 7 */getString(R.string.text_default_gateway),
                /* 8 */getString(R.string.text_dns_server_p),
                /* 9 */getString(R.string.text_dns_server_s),
                /*10 */getString(R.string.text_mac_address), 
                };
        
        // Each value must sit at the same index as its title. The build number row joins two
        // string resources with a dot; for example, resources "12" and "3" give "12.3". Every
        // network value is fetched from NetworkUtils with the activity as context.
        String[] values = new String[] {
                /* 0 */version,
                /* 1 */getString(R.string.build_number) + "." + getString(R.string.localfilecontroller_build_number),
                /* 2 */Build.MODEL,
                /* 3 */Build.VERSION.RELEASE,
                /* 4 */NetworkUtils.getSsid(getActivity()),
                /* 5 */NetworkUtils.getIpAddress2(getActivity()),
                /* 6 */NetworkUtils.getSubnetMask(getActivity()),
                /* 7 */NetworkUtils.getGateway(getActivity()),
                /* 8 */NetworkUtils.getDns1(getActivity()),
                /* 9 */NetworkUtils.getDns2(getActivity()),
                /*10 */NetworkUtils.getMacAddress(getActivity()), 
                };

        // These strings are both the map keys and the adapter's from-list, so renaming only one
        // side leaves that column blank in every row.
        String[] fromStrings = new String[]{"title","value"};
        // The bound 11 must equal the length of both arrays. If a row is added to the arrays
        // without raising it, the row is skipped; if the arrays shrink below it, the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 11; i++) {
            HashMap item = new HashMap();
            item.put(fromStrings[0],titles[i]);
            item.put(fromStrings[1],values[i]);
            items.add(item); 
        }

        // For each position, "title" is bound to text_aboutapp_1 and "value" to text_aboutapp_2.
        adapter = new SimpleAdapter(getActivity(), items,
                R.layout.aboutapp_row,
                fromStrings, 
                new int[] { R.id.text_aboutapp_1,
                            R.id.text_aboutapp_2 });
        
        listView.setAdapter(adapter);

        // make the background transparent
        rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        return rootView;
    }

    // release the view tree
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ViewCleaner.clearViewTree(rootView);
    }
    
}
