package com.dalratix.av.avcontroller.tablet.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.ReceiverScreens;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalratix.av.avcontroller.ReceiverScreens.search;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tablet receiver screen against the stand-in receiver: it connects, and a finger drag of the
 * open side panel (a tablet-only job) follows the finger and, released below half its width,
 * closes the panel; the DSP edit page left open comes with its sound program panel each time it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletMainPanelTest extends OnStandIn {

    @Test
    public void dragOfTheOpenPanelFollowsTheFingerAndClosesItBelowHalf() throws Exception {
        DeviceInfo receiver = search(app, standIn, false, ReceiverScreens::waitFor);

        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.title_main);
        waitFor(() -> title.getText().length() > 0);
        assertFalse(screen.isFinishing());
        assertEquals(receiver.getFriendlyName(), title.getText().toString());

        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> "On".equals(standIn.receiverState("System/Power_Control/Power")));
        screen.findViewById(R.id.btn_main_input).performClick();
        waitFor(() -> screen.popupContainer.getLayoutParams().width == screen.popupWidth);
        assertEquals(0, screen.currentPage);

        // A slow drag 300 px to the left: no fling, the panel follows the finger.
        long t0 = SystemClock.uptimeMillis();
        screen.onTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 900, 400, 0));
        for (int i = 1; i <= 6; i++) {
            screen.onTouchEvent(MotionEvent.obtain(t0, t0 + 200 * i, MotionEvent.ACTION_MOVE, 900 - 50 * i, 400, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(screen.popupWidth - 300, screen.popupContainer.getLayoutParams().width);

        screen.onTouchEvent(MotionEvent.obtain(t0, t0 + 1400, MotionEvent.ACTION_UP, 600, 400, 0));
        waitFor(() -> screen.currentPage == 1);
        assertEquals(0, screen.popupContainer.getLayoutParams().width);
        assertEquals(1, screen.currentPage);
    }

    @Test
    public void dspEditLeftOpenComesWithItsPanelEachTime() throws Exception {
        search(app, standIn, false, ReceiverScreens::waitFor);
        Tablet_Main screen = Robolectric.buildActivity(Tablet_Main.class).setup().get();
        screen.findViewById(R.id.btn_main_power).performClick();
        waitFor(() -> AppSettings.isPowerOn() && AppSettings.isDspSupported());
        View dsp = screen.findViewById(R.id.btn_main_dsp);
        // The edit page counts as left open until the user closes it, so it comes with its panel.
        dsp.performClick();
        waitFor(() -> screen.currentPage == 0 && screen.getSupportFragmentManager().findFragmentByTag("DSPAdjust") != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("DSPAdjust"));

        // Closing the panel drops the edit page; opening it again shows the page again.
        dsp.performClick();
        waitFor(() -> screen.currentPage == 1 && screen.getSupportFragmentManager().findFragmentByTag("DSPAdjust") == null);
        dsp.performClick();
        waitFor(() -> screen.currentPage == 0 && screen.getSupportFragmentManager().findFragmentByTag("DSPAdjust") != null);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("DSPAdjust"));
    }
}
