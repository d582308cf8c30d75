/*
 * Drives YncProcessor against a StandIn receiver started before each test. Requests go out through
 * requestParam and sendValue, and the processor's replies arrive as Messages on a main-looper
 * Handler, which copies each one into a shared list that awaitReply searches by its what value.
 * Each request in a test uses its own what number, so the test can tell the replies apart, and an
 * arg2 of 0 counts as success. Reads check both the decoded value and the state the StandIn
 * stores. The list tests move through a source's menu with direct-select and page PUTs, then read
 * the page back.
 */
package com.dalratix.av.avcontroller.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandIn;

import static com.dalratix.av.avcontroller.StandInHarness.awaitReply;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * YncProcessor against the stand-in receiver: it reads the receiver's unit description, the PUTs
 * it builds from it change the receiver and the next GET reads the change back, and the list
 * protocol pages through a source's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class YncProcessorTest {

    /**
     * Request codes passed unchanged to requestParam and sendValue; the tests pair each PUT with
     * the GET of the same name and read back what the PUT wrote.
     */
    private static final int POWER_GET = 590413825;
    private static final int POWER_PUT = 573571073;
    private static final int VOLUME_GET = 590413826;
    private static final int VOLUME_PUT = 573571074;
    private static final int INPUT_GET = 590413827;
    private static final int INPUT_PUT = 573571075;
    /**
     * List codes: LIST_INFO returns a whole page as one ItemRecord, LIST_HEADER only its header
     * fields, and the two PUT codes move by line index or by page.
     */
    private static final int LIST_INFO = 595591234;
    private static final int LIST_HEADER = 595591246;
    private static final int LIST_DIRECT_SELECT = 577765430;
    private static final int LIST_PAGE = 577765433;

    private StandIn standIn;
    /**
     * Filled on the main looper and read by awaitReply; each entry is a copy made with
     * Message.obtain(msg), because the Message handed to handleMessage is recycled once it
     * returns.
     */
    private final List<Message> messages = new ArrayList<Message>();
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
        processor = new YncProcessor(handler, standIn.receiverControlUrl(), standIn.receiverUnitDescriptionUrl(), null, "test-agent");
    }

    @After
    public void tearDown() {
        processor.wake();
        standIn.stop();
    }

    /**
     * Sends a read for code on subunit or source id and waits for a reply with the same what. On a
     * timeout, the failure text lists every request the StandIn received, which shows whether the
     * request got that far. The method asserts arg2 is 0 and returns the decoded value from obj.
     */
    private Object get(int what, int code, int id) throws InterruptedException {
        processor.requestParam(what, code, id);
        Message m = awaitReply(messages, what, () -> "no reply for " + what + "; stand-in got " + standIn.receiverRequests());
        assertEquals(0, m.arg2);
        return m.obj;
    }

    /**
     * The write counterpart of get: the reply carries no value, only arg2, which must be 0.
     */
    private void put(int what, int code, int id, Object value) throws InterruptedException {
        processor.sendValue(what, code, id, value);
        assertEquals(0, awaitReply(messages, what, () -> "no reply for " + what).arg2);
    }

    @Test
    public void powerVolumeAndInputArePutAndReadBackByTheNextGet() throws Exception {
        // The StandIn starts in standby, so the first read gives the standby code before any PUT.
        assertEquals(Codes.CODE_POWER_STANDBY, get(1, POWER_GET, 0));

        put(2, POWER_PUT, 0, IntegerConstants.POWER_ON);
        // Volume goes out as an Integer and comes back as the string "-205", the same text the
        // receiver stores under Main_Zone/Volume/Lvl/Val.
        put(3, VOLUME_PUT, 0, Integer.valueOf(-205));
        put(4, INPUT_PUT, 0, "NET RADIO");

        assertEquals(Codes.CODE_POWER_ON, get(5, POWER_GET, 0));
        assertEquals("-205", get(6, VOLUME_GET, 0));
        assertEquals("NET RADIO", get(7, INPUT_GET, 0));
        assertEquals("-205", standIn.receiverState("Main_Zone/Volume/Lvl/Val"));
        // Zone 2 is its own subunit and kept its volume.
        assertEquals("-500", get(8, VOLUME_GET, 1));
    }

    @Test
    public void listPageOfEightLinesArrivesAsOneRecordAndPagesOn() throws Exception {
        // findSourceId turns the receiver's source name into the id that the list codes take in
        // the id argument.
        Integer source = processor.findSourceId("NET_RADIO");
        ItemRecord top = (ItemRecord) get(1, LIST_INFO, source);
        assertNotNull("a full page of the top menu", top);
        assertEquals("NET RADIO", top.getLabel());
        assertEquals(Codes.CODE_MENU_STATUS_READY, top.getRank());
        assertEquals(8, top.getChildren().size());
        // Index 1 is the second line of the page, Genres.
        ValueHolder genres = (ValueHolder) top.getChildren().get(1);
        assertEquals("Genres", genres.getText());
        assertEquals(Codes.CODE_MENU_NEXT, genres.getCode());

        // Line 2 (Genres), then line 3 there (News, 20 stations), then one page down.
        put(2, LIST_DIRECT_SELECT, source, Integer.valueOf(1));
        // The index is zero-based and is sent as Line_<index+1>, as the Arabic-locale test checks:
        // 1 goes out as Line_2.
        put(3, LIST_DIRECT_SELECT, source, Integer.valueOf(2));
        put(4, LIST_PAGE, source, IntegerConstants.PAGE_NEXT);

        // After one page down, the first child is News Station 09, the ninth of the 20 stations,
        // following a page of eight; getExtra gives the 20.
        ItemRecord page = (ItemRecord) get(5, LIST_INFO, source);
        assertEquals("News", page.getLabel());
        assertEquals("20", page.getExtra());
        assertEquals("8", page.getDescription());
        ValueHolder station = (ValueHolder) page.getChildren().get(0);
        assertEquals("News Station 09", station.getText());
        assertEquals(Codes.CODE_MENU_PLAY, station.getCode());

        // The header alone, as the list screen asks for it without the lines.
        ItemRecord header = (ItemRecord) get(6, LIST_HEADER, source);
        assertEquals("News", header.getLabel());
        assertEquals("20", header.getExtra());
    }

    @Test
    public void sourceAvailabilityAsksTheMatchingNodes() {
        // List cursor and transport keys of a list source; the tuner has no transport keys.
        assertTrue(processor.isAvailable(560988232, processor.findSourceId("NET_RADIO")));
        assertTrue(processor.isAvailable(557842492, processor.findSourceId("NET_RADIO")));
        assertFalse(processor.isAvailable(557842491, processor.findSourceId("Tuner")));
    }

    @Test
    public void directSelectSendsAsciiLineNumberUnderArabicLocale() throws Exception {
        // The default locale is restored in finally, so later tests do not run under Arabic.
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            // Under an Arabic locale, default-locale number formatting can write digits in another
            // script; the request must still end in ASCII "Line_2".
            put(1, LIST_DIRECT_SELECT, processor.findSourceId("NET_RADIO"), Integer.valueOf(1));
            assertTrue(standIn.receiverRequests().toString(),
                    standIn.receiverRequests().stream().anyMatch(r -> r.endsWith("Direct_Sel = Line_2")));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
