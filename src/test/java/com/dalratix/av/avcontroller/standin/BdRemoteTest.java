package com.dalratix.av.avcontroller.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalratix.av.avcontroller.network.AvClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.awaitReply;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;

/** The BD remote's control client (network/AvClient) against the stand-in BD player. */
@RunWith(RobolectricTestRunner.class)
public class BdRemoteTest {

    private static final int GET_POWER = 319815681;
    private static final int GET_SOURCE = 319815685;
    private static final int PUT_KEY = 303038465;
    private static final int PUT_HOME_MENU = 571473923;

    private StandIn standIn;
    private AvClient client;
    private final List<Message> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        client = new AvClient(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        }, standIn.bdControlUrl());
    }

    @After
    public void tearDown() {
        client.stop();
        standIn.stop();
    }

    private Message reply(int what) throws InterruptedException {
        return awaitReply(messages, what, () -> "no reply for " + what + "; stand-in got " + standIn.bdRequests());
    }

    @Test
    public void keysAndSourceCallsChangeWhatTheNextGetsReport() throws Exception {
        client.queueSet(1, PUT_HOME_MENU, "YouTube");
        assertEquals(0, reply(1).arg2);
        client.queueGet(2, GET_SOURCE);
        assertEquals("YouTube", reply(2).obj);

        client.queueSet(3, PUT_KEY, "7C80");
        assertEquals(0, reply(3).arg2);
        client.queueGet(4, GET_POWER);
        assertEquals("Network Standby", reply(4).obj);
        client.queueGet(5, GET_SOURCE);
        assertEquals("Not Select", reply(5).obj);
        assertEquals("[7C80 Power]", standIn.bdKeys().toString());
    }
}
