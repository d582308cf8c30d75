/*
 * Powers on Main against standIn, picks NET RADIO from the eleven-entry input menu, opens the list
 * browser and steps into a folder. At each level it checks the dialog title, the rows, the
 * receiver's recorded input and the list request sent. The helpers read the dialog of the
 * ListBrowseFragment found under the tag "Ync". list() returns null until both the fragment and
 * its dialog exist, so it can be polled inside a wait condition. title() expects both to exist and
 * is only called after list() has found them.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The receiver's own list over the XML protocol on the phone: switching Main to NET RADIO and
 * pressing the list button lists the menu's first page, and selecting a folder lists its items.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBrowseNetRadioTest extends OnStandIn {

    private static ListView list(Main main) {
        Fragment browse = main.getSupportFragmentManager().findFragmentByTag("Ync");
        // A missing fragment or dialog yields null, meaning the list is not shown yet.
        Dialog dialog = browse == null ? null : ((ListBrowseFragment) browse).getDialog();
        return dialog == null ? null : (ListView) dialog.findViewById(R.id.listview_listbrowse);
    }

    private static String title(Main main) {
        Dialog dialog = ((ListBrowseFragment) main.getSupportFragmentManager().findFragmentByTag("Ync")).getDialog();
        return ((TextView) dialog.findViewById(R.id.title_listbrowse)).getText().toString();
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter, with no view to reuse, so the text can be read
        // whichever rows the ListView has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_listbrowse_row)).getText().toString();
    }

    @Test
    public void netRadioListShowsTheFirstPageAndAFolderOpensItsItems() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);

        // The input menu lists every input the receiver offers; NET RADIO is picked from it.
        main.findViewById(R.id.btn_main_input).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        assertEquals(11, grid.getCount());
        // Position 8 of the input grid is the entry that the next wait expects to set the
        // receiver's input to NET RADIO.
        grid.performItemClick(null, 8, grid.getItemIdAtPosition(8));
        // The wait also asks for the list button to be visible, because the click below needs it.
        waitRunningTimers(() -> "NET RADIO".equals(standIn.receiverState("Main_Zone/Input/Input_Sel"))
                && main.findViewById(R.id.btn_main_listbrowse).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_listbrowse).getVisibility());

        main.findViewById(R.id.btn_main_listbrowse).performClick();
        // Three rows are the first page of the NET RADIO menu, and the title is the input's name.
        waitRunningTimers(() -> list(main) != null && list(main).getCount() == 3);
        ListView top = list(main);
        assertEquals(3, top.getCount());
        assertEquals("NET RADIO", title(main));
        assertEquals("Genres", row(top, 1));

        // Row positions count from 0 and the receiver's lines count from 1, so clicking position 1
        // ("Genres") must send Direct_Sel = Line_2.
        top.performItemClick(null, 1, top.getItemIdAtPosition(1));
        // The title changes to the folder's name once its page is shown, and row 2 of that page
        // must read "News".
        waitRunningTimers(() -> "Genres".equals(title(main)));
        assertEquals("Genres", title(main));
        assertEquals("News", row(list(main), 2));
        assertTrue(standIn.receiverRequests().contains("PUT NET_RADIO/List_Control/Direct_Sel = Line_2"));
    }
}
