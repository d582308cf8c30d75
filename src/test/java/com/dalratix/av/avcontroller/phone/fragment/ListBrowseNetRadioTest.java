package com.dalratix.av.avcontroller.phone.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.TempData;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.DeviceScanner;
import com.dalratix.av.avcontroller.icons.EntryList;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.localfilecontroller.MediaHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receiver's own list over the XML protocol on the phone: switching Main to NET RADIO and
 * pressing the list button lists the menu's first page, and selecting a folder lists its items.
 */
@RunWith(RobolectricTestRunner.class)
public class ListBrowseNetRadioTest {

    private StandIn standIn;
    private TempData app;

    @Before
    public void setUp() throws Exception {
        Random random = new Random();
        for (int i = 0; standIn == null && i < 40; i++) {
            try {
                standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
            } catch (java.io.IOException e) {
                // address in use by another run: try the next one
            }
        }
        app = (TempData) RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setConnectionInfo(info);
        Intent serviceIntent = new Intent("com.dalratix.av.localfilecontroller.IMediaHttpService");
        serviceIntent.setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(MediaHttpService.class).create().get().onBind(serviceIntent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, MediaHttpService.class), binder);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Runs the main looper (timers included) until done or 15 s have passed. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Main main) {
        Fragment browse = main.getSupportFragmentManager().findFragmentByTag("Ync");
        Dialog dialog = browse == null ? null : ((ListBrowseFragment) browse).getDialog();
        return dialog == null ? null : (ListView) dialog.findViewById(R.id.listview_listbrowse);
    }

    private static String title(Main main) {
        Dialog dialog = ((ListBrowseFragment) main.getSupportFragmentManager().findFragmentByTag("Ync")).getDialog();
        return ((TextView) dialog.findViewById(R.id.title_listbrowse)).getText().toString();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_listbrowse_row)).getText().toString();
    }

    @Test
    public void netRadioListShowsTheFirstPageAndAFolderOpensItsItems() throws Exception {
        DeviceScanner.setManualList(new EntryList());
        DeviceScanner scanner = new DeviceScanner(app);
        boolean[] done = new boolean[1];
        scanner.setCallback(() -> done[0] = true);
        scanner.startScan(standIn.address(), 0);
        waitFor(() -> done[0]);
        DeviceInfo receiver = scanner.currentItem;
        assertNotNull(receiver);
        app.setDevice(receiver);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        waitFor(() -> "HDMI1".equals(((TextView) main.findViewById(R.id.text_main_input)).getText().toString()));
        main.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> main.findViewById(R.id.cmp_main_mask).getVisibility() == View.GONE);

        // The input menu lists every input the receiver offers; NET RADIO is picked from it.
        main.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        assertEquals(11, grid.getCount());
        grid.performItemClick(null, 8, grid.getItemIdAtPosition(8));
        waitFor(() -> "NET RADIO".equals(standIn.receiverState("Main_Zone/Input/Input_Sel"))
                && main.findViewById(R.id.btn_main_listbrowse).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_listbrowse).getVisibility());

        main.findViewById(R.id.btn_main_listbrowse).performClick();
        waitFor(() -> list(main) != null && list(main).getCount() == 3);
        ListView top = list(main);
        assertEquals(3, top.getCount());
        assertEquals("NET RADIO", title(main));
        assertEquals("Genres", row(top, 1));

        top.performItemClick(null, 1, top.getItemIdAtPosition(1));
        waitFor(() -> "Genres".equals(title(main)));
        assertEquals("Genres", title(main));
        assertEquals("News", row(list(main), 2));
        assertTrue(standIn.receiverRequests().contains("PUT NET_RADIO/List_Control/Direct_Sel = Line_2"));
    }
}
