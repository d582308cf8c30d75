package com.dalratix.av.avcontroller.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalratix.av.avcontroller.XmlReceiverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.dalratix.av.avcontroller.XmlReceiverServer.HEAD;
import static com.dalratix.av.avcontroller.XmlReceiverServer.ROOT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * YncProcessor against a receiver on 127.0.0.1 that serves the unit description in
 * unitdesc.xml and keeps the values PUT to it, so a later GET reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class YncProcessorTest {

    private XmlReceiverServer server;
    private Map<String, String> state;
    private Map<String, String> cannedReplies;
    private List<String> bodies;
    private final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private YncProcessor processor;

    @Before
    public void setUp() throws Exception {
        server = new XmlReceiverServer(readResource("unitdesc.xml"));
        state = server.state;
        cannedReplies = server.cannedReplies;
        bodies = server.bodies;
        String base = server.base();

        state.put("Main_Zone/Power_Control/Power", "Standby");
        state.put("Main_Zone/Volume/Lvl", "<Val>-400</Val><Exp>1</Exp><Unit>dB</Unit>");
        state.put("Main_Zone/Input/Input_Sel", "HDMI1");
        state.put("System/Config/Version", "2.10");

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                messages.add(msg);
                return true;
            }
        };
        processor = new YncProcessor(handler, base + "/ctrl", base + "/desc.xml", null, "test-agent");
    }

    @After
    public void tearDown() {
        processor.wake();
        server.stop();
    }

    @Test
    public void powerIsPutAsItsPutTextAndReadBackAsCode() throws Exception {
        processor.sendValue(1, 573571073, 0, IntegerConstants.POWER_ON);
        assertEquals(0, await(1).arg2);
        assertEquals(HEAD + "<" + ROOT + " cmd=\"PUT\"><Main_Zone><Power_Control><Power>On</Power>"
                + "</Power_Control></Main_Zone></" + ROOT + ">", lastBody());

        processor.requestParam(2, 590413825, 0);
        Message reply = await(2);
        assertEquals(HEAD + "<" + ROOT + " cmd=\"GET\"><Main_Zone><Power_Control><Power>GetParam</Power>"
                + "</Power_Control></Main_Zone></" + ROOT + ">", lastBody());
        assertEquals(0, reply.arg2);
        assertEquals(Codes.CODE_POWER_ON, reply.obj);
    }

    @Test
    public void volumeIsPutAsValExpUnitAndReadBackAsNumber() throws Exception {
        processor.sendValue(3, 573571074, 0, Integer.valueOf(-205));
        await(3);
        assertEquals(HEAD + "<" + ROOT + " cmd=\"PUT\"><Main_Zone><Volume><Lvl><Val>-205</Val><Exp>1</Exp>"
                + "<Unit>dB</Unit></Lvl></Volume></Main_Zone></" + ROOT + ">", lastBody());

        processor.requestParam(4, 590413826, 0);
        assertEquals("-205", await(4).obj);
    }

    @Test
    public void inputIsPutAsEscapedNameAndReadBackAsText() throws Exception {
        processor.sendValue(5, 573571075, 0, "NET RADIO");
        await(5);
        assertEquals(HEAD + "<" + ROOT + " cmd=\"PUT\"><Main_Zone><Input><Input_Sel>NET RADIO</Input_Sel>"
                + "</Input></Main_Zone></" + ROOT + ">", lastBody());

        processor.requestParam(6, 590413827, 0);
        assertEquals("NET RADIO", await(6).obj);
    }

    @Test
    public void listPageOfEightLinesArrivesAsOneRecord() throws Exception {
        state.put("NET_RADIO/List_Info/Menu_Status", "Ready");
        state.put("NET_RADIO/List_Info/Menu_Layer", "2");
        state.put("NET_RADIO/List_Info/Menu_Name", "Stations");
        state.put("NET_RADIO/List_Info/Cursor_Position/Current_Line", "1");
        state.put("NET_RADIO/List_Info/Cursor_Position/Max_Line", "20");
        for (int i = 1; i <= 8; i++) {
            state.put("NET_RADIO/List_Info/Current_List/Line_" + i,
                    "<Txt>Station " + i + "</Txt><Attribute>" + (i < 8 ? "Container" : "Item") + "</Attribute>");
        }

        processor.requestParam(7, 595591234, 0);
        Message reply = await(7);

        ItemRecord page = (ItemRecord) reply.obj;
        assertNotNull(page);
        assertEquals("1", page.getName());
        assertEquals("Stations", page.getLabel());
        assertEquals("0", page.getDescription());
        assertEquals("20", page.getExtra());
        assertEquals(Codes.CODE_MENU_STATUS_READY, page.getRank());
        assertEquals(8, page.getChildren().size());
        ValueHolder first = (ValueHolder) page.getChildren().get(0);
        ValueHolder last = (ValueHolder) page.getChildren().get(7);
        assertEquals("Station 1", first.getText());
        assertEquals(Codes.CODE_MENU_NEXT, first.getCode());
        assertEquals("Station 8", last.getText());
        assertEquals(Codes.CODE_MENU_PLAY, last.getCode());
    }

    @Test
    public void headerOfSourceWithoutMenuStatusIsPosted() throws Exception {
        state.put("USB/List_Info/Menu_Layer", "1");
        state.put("USB/List_Info/Menu_Name", "Music");
        state.put("USB/List_Info/Cursor_Position/Current_Line", "3");
        state.put("USB/List_Info/Cursor_Position/Max_Line", "12");

        processor.requestParam(8, 595591246, 1);

        ItemRecord header = (ItemRecord) await(8).obj;
        assertNotNull(header);
        assertEquals("Music", header.getLabel());
        assertEquals("2", header.getDescription());
        assertEquals("12", header.getExtra());
    }

    @Test
    public void replyWithNonZeroRcGivesNoValue() throws Exception {
        cannedReplies.put("System/Service_Info/Destination", HEAD + "<" + ROOT + " rsp=\"GET\" RC=\"4\"><System>"
                + "<Service_Info><Destination>BG</Destination></Service_Info></System></" + ROOT + ">");
        processor.requestParam(9, 319881222, 0);
        assertEquals("2.10", await(9).obj);

        processor.requestParam(10, 319881223, 0);
        Message reply = await(10);
        assertEquals(0, reply.arg2);
        assertNull(reply.obj);
    }

    @Test
    public void missingNodeGivesNoValueAndTheWorkerGoesOn() throws Exception {
        cannedReplies.put("Main_Zone/Power_Control/Power", HEAD + "<" + ROOT + " rsp=\"GET\" RC=\"0\">"
                + "<Main_Zone></Main_Zone></" + ROOT + ">");
        processor.requestParam(11, 590413825, 0);
        assertNull(await(11).obj);

        cannedReplies.put("Main_Zone/Surround/Sound_Program_Param/SUR_DECODE", HEAD + "<" + ROOT
                + " rsp=\"GET\" RC=\"0\"><Main_Zone><Surround><Sound_Program_Param></Sound_Program_Param>"
                + "</Surround></Main_Zone></" + ROOT + ">");
        processor.requestList(12, 328269952, new String[] {"Main_Zone", "Surround", "Sound_Program_Param", "SUR_DECODE"});
        assertNull(await(12).obj);

        processor.requestParam(13, 590413827, 0);
        assertEquals("HDMI1", await(13).obj);
    }

    @Test
    public void sourceAvailabilityAsksTheMatchingNodes() {
        // List cursor keys are answered from List_Control/Cursor, transport keys from Playback.
        assertTrue(processor.isAvailable(560988232, 0));
        assertFalse(processor.isAvailable(557842491, 0));
        assertTrue(processor.isAvailable(557842492, 0));
    }

    private Message await(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Message msg = messages.poll(100, TimeUnit.MILLISECONDS);
            if (msg != null && msg.what == what) {
                return msg;
            }
        }
        throw new AssertionError("no reply for request " + what);
    }

    private String lastBody() {
        synchronized (bodies) {
            return bodies.get(bodies.size() - 1);
        }
    }

    private static byte[] readResource(String name) throws java.io.IOException {
        try (InputStream in = YncProcessorTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
