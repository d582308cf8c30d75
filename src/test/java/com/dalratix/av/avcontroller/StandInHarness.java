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
