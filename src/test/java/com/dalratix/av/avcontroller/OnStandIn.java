package com.dalratix.av.avcontroller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import standin.StandIn;

/**
 * Base of the screen tests that run against the stand-in devices in-process: before each test the
 * stand-in starts as the target of the app's device search and Wake-on-LAN and the app is on
 * Wi-Fi with its local media service bound; after it the stand-in stops. Kept in one place so the
 * screen tests differ only in what they do and check.
 */
public abstract class OnStandIn {

    protected StandIn standIn;
    protected TempData app;
    /** The stand-in's unit-description version, or null for its default. */
    private final String unitVersion;

    protected OnStandIn() {
        this(null);
    }

    /** With unitVersion "11.0" the stand-in is a newer receiver, which the app also drives over JSON. */
    protected OnStandIn(String unitVersion) {
        this.unitVersion = unitVersion;
    }

    @Before
    public final void startStandInDevices() throws Exception {
        if (unitVersion != null) {
            System.setProperty("standin.unitVersion", unitVersion);
        }
        try {
            standIn = StandInHarness.startStandInAsSearchTarget();
        } finally {
            System.clearProperty("standin.unitVersion");
        }
        app = ReceiverScreens.appOnWifiWithMediaService();
    }

    @After
    public final void stopStandInDevices() {
        StandInHarness.stopStandIn(standIn);
    }

    /** The text of the TextView id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id on the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
