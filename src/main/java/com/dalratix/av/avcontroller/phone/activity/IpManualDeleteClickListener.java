/*
 * Confirms deleting one manual IP entry. The entry captured at construction is removed from the
 * adapter, and by its host from DeviceScanner's manual list. The list is then saved and the view
 * refreshed.
 */
package com.dalratix.av.avcontroller.phone.activity;

import android.content.DialogInterface;

import com.dalratix.av.avcontroller.adapter.IpEntry;
import com.dalratix.av.avcontroller.adapter.IpManualAdapter;
import com.dalratix.av.avcontroller.icons.DeviceScanner;

final class IpManualDeleteClickListener implements DialogInterface.OnClickListener {
    final IpManual ipManual;
    final IpManualAdapter adapter;
    final IpEntry item;

    IpManualDeleteClickListener(IpManual ipManual, IpManualAdapter adapter, IpEntry item) {
        this.ipManual = ipManual;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.adapter.remove(this.item);
        DeviceScanner.getManualList().removeEntry(this.item.getHost());
        this.ipManual.saveIpList();
        // The refresh runs last, after both lists and the saved copy agree, so the redraw shows
        // the final state.
        this.adapter.notifyDataSetChanged();
    }
}
