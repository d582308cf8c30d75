/*
 * Turns a tap on a manual IP row into a delete prompt. The tapped IpEntry and the list's
 * IpManualAdapter are handed to IpManual.showDeleteDialog.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.adapter.IpEntry;
import com.dalratix.av.avcontroller.adapter.IpManualAdapter;

final class IpManualItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final IpManual ipManual;

    private IpManualItemClickListener(IpManual ipManual) {
        this.ipManual = ipManual;
    }

    // Lets IpManual create the listener despite the private constructor.
    IpManualItemClickListener(IpManual ipManual, byte unused) {
        this(ipManual);
    }

    @Override
    public final void onItemClick(
        AdapterView view, View viewInner, int position, long rowid) {

        // The casts assume the listener sits on a ListView whose adapter is an IpManualAdapter;
        // any other view or adapter throws ClassCastException.
        ListView listView = (ListView)view;
        IpEntry value = (IpEntry)listView.getItemAtPosition(position);
        IpManualAdapter adapter = (IpManualAdapter)view.getAdapter();
        this.ipManual.showDeleteDialog(adapter, value);
    }
}
