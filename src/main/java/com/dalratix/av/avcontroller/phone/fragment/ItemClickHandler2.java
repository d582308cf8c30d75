/*
 * Handles taps and long presses on the server list. A tap builds the arguments for a
 * ListBrowseDialog from the chosen device and shows it over the server list. A long press shows
 * the device's friendly name in a toast.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratix.av.avcontroller.adapter.DeviceItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ItemClickHandler2 implements AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener
{

    ItemClickHandler2(final ServerListFragment browseFrag)
    {
        browseFragment = browseFrag;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id)
    {
        DeviceItem deviceItem = (DeviceItem)((ListView)adapterView).getItemAtPosition(position);
        Bundle bundle = new Bundle();
        String uuid = deviceItem.getDevice().getUdn();

        // Strip a leading "uuid:" prefix from the device UDN
        Pattern uuidMatcher = Pattern.compile("[uU][uU][iI][dD] *:");
        // find() takes the first "uuid:" match, with any case and spaces before the colon. For
        // "UUID :ab12 ", the substring after the match is "ab12 ", and trim() gives "ab12". With
        // no match, the UDN is only trimmed.
        Matcher matcher = uuidMatcher.matcher(uuid);
        if (matcher.find())
            uuid = uuid.substring(matcher.end(), uuid.length());
        uuid = uuid.trim();

        bundle.putString("uuid", uuid);
        // ctrlurl carries the device's base URL, which the browse dialog receives along with the
        // cleaned uuid and the display title.
        bundle.putString("ctrlurl", deviceItem.getDevice().getBaseUrl());
        bundle.putString("title", deviceItem.getDevice().getFriendlyName());
        // The new dialog starts at object id "0" with cdsclass 0.
        bundle.putString("objId", "0");
        bundle.putInt("cdsclass", 0);
        ListBrowseDialog browseDialog = new ListBrowseDialog();
        browseDialog.setArguments(bundle);
        // Uses the server-list fragment's manager, so the browse dialog is added alongside it
        // under the tag "Ymap".
        browseDialog.show(browseFragment.getFragmentManager(), "Ymap");
    }

    @Override
    public final boolean onItemLongClick(final AdapterView adapterView, final View view, final int position, final long id)
    {
        DeviceItem deviceItem = (DeviceItem)((ListView)adapterView).getItemAtPosition(position);
        Context context = browseFragment.getActivity();
        String friendlyName = deviceItem.getDevice().getFriendlyName();
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, friendlyName, 0).show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    final ServerListFragment browseFragment;
}
