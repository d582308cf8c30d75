package com.dalratix.av.avcontroller.phone.fragment;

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
 * The receiver's tuner on the phone: switching Main from NET RADIO to TUNER swaps the play page for
 * the tuner page with the band, frequency and RDS texts the receiver reports, and picking a preset
 * tunes the receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTunerPageTest {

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

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tunerPageShowsFrequencyAndRdsAndAPresetTunesTheReceiver() throws Exception {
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

        // From NET RADIO (its play page) to TUNER: the pager swaps the play page for the tuner page.
        String tag = "android:switcher:" + R.id.viewpager + ":1";
        main.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(null, 8, grid.getItemIdAtPosition(8));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof PlaybackState);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag) instanceof PlaybackState);
        main.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid2 = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid2.performItemClick(null, 6, grid2.getItemIdAtPosition(6));
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof PlayTunerFragment && f.getView() != null
                    && "87.50".equals(text(f.getView(), R.id.text_playtuner_hz_value))
                    && ((PlayTunerFragment) f).presetGallery.getCount() == 4;
        });
        PlayTunerFragment tuner = (PlayTunerFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        View page = tuner.getView();
        assertEquals("TUNER", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        assertEquals("FM", text(page, R.id.text_playtuner_am_fm));
        assertEquals("87.50", text(page, R.id.text_playtuner_hz_value));
        assertEquals("MHz", text(page, R.id.text_playtuner_hz));
        waitFor(() -> "STANDIN1".equals(((TextView) ((android.view.ViewGroup) page.findViewById(R.id.scroll_text_playtuner_2)).getChildAt(0)).getText().toString()));
        assertEquals("STANDIN1", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.scroll_text_playtuner_2)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_playtuner_preset).getVisibility());
        assertEquals(4, tuner.presetGallery.getCount());

        // The first selection after a refresh only arms the gallery; the next one tunes.
        tuner.presetGallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        tuner.presetGallery.setSelection(2);
        waitFor(() -> "10110".equals(standIn.receiverState("Tuner/Play_Control/Tuning/Freq/FM/Val")));
        assertEquals("10110", standIn.receiverState("Tuner/Play_Control/Tuning/Freq/FM/Val"));
    }
}
