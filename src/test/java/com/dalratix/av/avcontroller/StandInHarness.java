package com.dalratix.av.avcontroller;

import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the stand-in receiver in-process and waiting for the replies it causes, shared by the
 * tests that talk to it, so each test keeps only what it sends and checks.
 */
public final class StandInHarness {

    private static final String[] SEARCH_SETTINGS = {"avcontroller.ssdp.address", "avcontroller.wol.address",
            "avcontroller.manual.host"};
    private static String[] settingsBefore;

    private StandInHarness() {
    }

    /** Starts the stand-in on a random loopback address, trying another while one is in use. */
    public static StandIn startStandIn() {
        Random random = new Random();
        StandIn standIn = null;
        for (int i = 0; standIn == null && i < 40; i++) {
            try {
                standIn = StandIn.start("127.0." + (1 + random.nextInt(250)) + "." + (3 + random.nextInt(250)));
            } catch (IOException e) {
                // address in use by another run: try the next one
            }
        }
        return standIn;
    }

    /**
     * Starts the stand-in and points the app's device search, Wake-on-LAN and manuals' model table at
     * it, as the settings avcontroller.ssdp.address, avcontroller.wol.address and
     * avcontroller.manual.host do in a run; {@link #stopStandIn} gives them back their values from before.
     */
    public static StandIn startStandInAsSearchTarget() {
        StandIn standIn = startStandIn();
        settingsBefore = new String[] {System.setProperty(SEARCH_SETTINGS[0], standIn.address()),
                System.setProperty(SEARCH_SETTINGS[1], standIn.address()),
                System.setProperty(SEARCH_SETTINGS[2], standIn.address() + ":" + StandIn.RECEIVER_PORT)};
        return standIn;
    }

    /** Stops the stand-in started by {@link #startStandInAsSearchTarget} and restores the settings. */
    public static void stopStandIn(StandIn standIn) {
        standIn.stop();
        for (int i = 0; i < SEARCH_SETTINGS.length; i++) {
            if (settingsBefore[i] == null) {
                System.clearProperty(SEARCH_SETTINGS[i]);
            } else {
                System.setProperty(SEARCH_SETTINGS[i], settingsBefore[i]);
            }
        }
    }

    /**
     * The first message for request code what among messages (taken out of the list), running the
     * main looper for up to 10 s; fails with failure's text if none comes.
     */
    public static Message awaitReply(List<Message> messages, int what, Supplier<String> failure)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : messages) {
                if (m.what == what) {
                    messages.remove(m);
                    return m;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(failure.get());
    }
}
