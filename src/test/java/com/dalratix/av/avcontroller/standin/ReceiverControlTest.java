package com.dalratix.av.avcontroller.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.ItemRecord;
import com.dalratix.av.avcontroller.command.ValueHolder;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The XML control protocol (command/YncProcessor) against the stand-in receiver: the unit
 * description is read, PUTs built from it change the receiver and the next GET reads the change,
 * and the list protocol pages through a source's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverControlTest {

    private static final int VOLUME_GET = 590413826;
    private static final int VOLUME_PUT = 573571074;
    private static final int POWER_GET = 590413825;
    private static final int POWER_PUT = 573571073;
    private static final int INPUT_GET = 590413827;
    private static final int INPUT_PUT = 573571075;
    private static final int LIST_INFO = 595591234;
    private static final int LIST_DIRECT_SELECT = 577765430;
    private static final int LIST_PAGE = 577765433;

    private StandIn standIn;
    private final List<Message> messages = new ArrayList<>();
    private YncProcessor processor;

    @Before
    public void setUp() throws Exception {
        standIn = startStandIn();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        processor = new YncProcessor(handler, standIn.receiverControlUrl(), standIn.receiverUnitDescriptionUrl(),
                new YudLicense(null, YudType.YUD_NONE), "test/1.0 (Android)");
    }

    @After
    public void tearDown() {
        processor.wake();
        standIn.stop();
    }

    /** The first reply for request code what, waiting up to 10 s. */
    private Message reply(int what) throws InterruptedException {
        return awaitReply(messages, what, () -> "no reply for " + what + "; stand-in got " + standIn.receiverRequests());
    }

    private Object get(int what, int code, int id) throws InterruptedException {
        processor.requestParam(what, code, id);
        Message m = reply(what);
        assertEquals(0, m.arg2);
        return m.obj;
    }

    private void put(int what, int code, int id, Object value) throws InterruptedException {
        processor.sendValue(what, code, id, value);
        assertEquals(0, reply(what).arg2);
    }

    @Test
    public void putOfPowerVolumeAndInputIsReadBackByTheNextGet() throws Exception {
        assertEquals("-400", get(1, VOLUME_GET, 0));
        assertEquals(Codes.CODE_POWER_STANDBY, get(2, POWER_GET, 0));

        put(3, VOLUME_PUT, 0, Integer.valueOf(-255));
        put(4, POWER_PUT, 0, IntegerConstants.POWER_ON);
        put(5, INPUT_PUT, 0, "TUNER");

        assertEquals("-255", get(6, VOLUME_GET, 0));
        assertEquals(Codes.CODE_POWER_ON, get(7, POWER_GET, 0));
        assertEquals("TUNER", get(8, INPUT_GET, 0));
        // Zone 2 is its own subunit and kept its values.
        assertEquals("-500", get(9, VOLUME_GET, 1));
        assertEquals("-255", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        assertEquals("On", standIn.receiverState("System/Power_Control/Power"));
    }

    @Test
    public void listInfoPagesThroughASourceMenu() throws Exception {
        Integer source = processor.findSourceId("NET_RADIO");
        assertNotNull(source);

        ItemRecord top = (ItemRecord) get(1, LIST_INFO, source);
        assertNotNull("a full page of the top menu", top);
        assertEquals("NET RADIO", top.getLabel());
        assertEquals(8, top.getChildren().size());
        assertEquals("Genres", ((ValueHolder) top.getChildren().get(1)).getText());

        // Line 2 (Genres), then line 3 there (News, 20 stations), then one page down.
        put(2, LIST_DIRECT_SELECT, source, Integer.valueOf(1));
        put(3, LIST_DIRECT_SELECT, source, Integer.valueOf(2));
        put(4, LIST_PAGE, source, IntegerConstants.PAGE_NEXT);

        ItemRecord page = (ItemRecord) get(5, LIST_INFO, source);
        assertNotNull(page);
        assertEquals("News", page.getLabel());
        assertEquals("20", page.getExtra());
        assertEquals("8", page.getDescription());
        assertEquals("News Station 09", ((ValueHolder) page.getChildren().get(0)).getText());
        assertTrue(standIn.receiverRequests().contains("PUT NET_RADIO/List_Control/Page = Down"));
    }
}
