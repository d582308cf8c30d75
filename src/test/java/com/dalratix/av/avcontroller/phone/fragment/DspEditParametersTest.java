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
import static org.robolectric.Shadows.shadowOf;

/**
 * The sound program screens on the phone: a program picked from Main's DSP menu is sent to the
 * receiver, and the DSP edit dialog shows that program's parameters as the receiver reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class DspEditParametersTest {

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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedProgramIsSentAndTheEditDialogShowsItsParameters() throws Exception {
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

        main.findViewById(R.id.btn_main_dsp).performClick();
        waitFor(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() > 1);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        waitFor(() -> "Hall in Vienna".equals(text(main.getWindow().getDecorView(), R.id.text_main_dsp)));
        assertEquals("Hall in Vienna", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Sound_Program"));

        main.findViewById(R.id.layout_pagemain_dsp).performClick();
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("DSPAdjust");
            return f instanceof DspEditFragment && ((DspEditFragment) f).getDialog() != null
                    && "2.5 s".equals(text(((DspEditFragment) f).getDialog().getWindow().getDecorView(), R.id.text_dspedit_simple_4r));
        });
        View dialog = ((DspEditFragment) main.getSupportFragmentManager().findFragmentByTag("DSPAdjust")).getDialog().getWindow().getDecorView();
        assertEquals("Hall in Vienna", text(dialog, R.id.title_dspedit));
        assertEquals("Initial Delay", text(dialog, R.id.text_dspedit_simple_1l));
        assertEquals("20 ms", text(dialog, R.id.text_dspedit_simple_1r));
        assertEquals("Reverb Time", text(dialog, R.id.text_dspedit_simple_4l));
        assertEquals("2.5 s", text(dialog, R.id.text_dspedit_simple_4r));
    }
}
