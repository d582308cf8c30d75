package com.dalratix.av.avcontroller.icons;

import android.content.ContextWrapper;
import android.os.Looper;

import com.dalratix.av.avcontroller.XmlReceiverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppSettings driven the way phone Main drives it (new AppSettings(device, screen), connect(),
 * setContext/bindContext/setPlaybackListener), against a receiver on 127.0.0.1 that serves the
 * unit description in unitdesc.xml and keeps the values PUT to it, so a later GET reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private XmlReceiverServer server;
    private Map<String, String> state;
    private List<String> bodies;
    private Screen screen;
    private AppSettings avr;

    /** The screen: takes the listener calls as Main does and records them. */
    static final class Screen extends ContextWrapper implements ValueChangeListener, RefreshListener, PlaybackListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        public void onSettingChanged(int zone, int kind) { calls.add("setting " + zone + " " + kind); }
        public void onInputChanged(int zone) { calls.add("zone " + zone); }
        public void onMuteChanged(int zone) { calls.add("power " + zone); }
        public void onVolumeChanged(int zone) { calls.add("volume " + zone); }
        public void onToneChanged(int zone) { calls.add("mute " + zone); }
        public void onSurroundChanged(int zone) { calls.add("input " + zone); }
        public void onZoneChanged(int zone) { calls.add("program " + zone); }
        public void onPowerChanged(int code) { calls.add("play " + code); }
        public void onSourceChanged(int code) { calls.add("tuner " + code); }
        public void onSleepChanged(int code) { calls.add("event " + code); }
        public void onRefresh() { calls.add("refresh"); }
        public void onDspParameterChanged() { calls.add("dsp parameters"); }
        public void onDspListChanged() { calls.add("dsp list"); }
        public void onSoundModeChanged() { calls.add("sound mode"); }
    }

    @Before
    public void setUp() throws Exception {
        server = new XmlReceiverServer(readResource("unitdesc.xml"));
        state = server.state;
        bodies = server.bodies;
        String base = server.base();

        state.put("Main_Zone/Power_Control/Power", "On");
        state.put("Main_Zone/Volume/Lvl", "<Val>-450</Val><Exp>1</Exp><Unit>dB</Unit>");
        state.put("Main_Zone/Volume/Mute", "Off");
        state.put("Main_Zone/Input/Input_Sel", "HDMI1");
        state.put("Main_Zone/Surround/Program_Sel/Current/Sound_Program", "Hall in Munich");
        state.put("Main_Zone/Surround/Program_Sel/Current/Straight", "Off");
        state.put("Main_Zone/Sound_Video/Tone/Bass", "<Val>0</Val><Exp>1</Exp><Unit>dB</Unit>");
        state.put("Main_Zone/Sound_Video/Tone/Treble", "<Val>0</Val><Exp>1</Exp><Unit>dB</Unit>");

        DeviceInfo device = new DeviceInfo();
        device.setHost("127.0.0.1");
        device.setControlUrl(base + "/ctrl");
        device.setUnitDescUrl(base + "/desc.xml");
        device.setModelName("RX-TEST");

        screen = new Screen();
        avr = new AppSettings(device, screen);
        avr.connect();
        AppSettings.setContext(screen);
        AppSettings.bindContext(screen);
        AppSettings.setPlaybackListener(screen);
        idle();
    }

    @After
    public void tearDown() {
        AppSettings.stopPolling();
        AppSettings.closeConnection();
        server.stop();
    }

    @Test
    public void powerToggleSendsStandbyAndOnAndTheScreenSeesThePower() throws Exception {
        assertTrue(AppSettings.isPowerOn());

        AppSettings.togglePower();
        awaitCall("power 0");
        assertEquals("Standby", state.get("Main_Zone/Power_Control/Power"));
        assertTrue(sent("<Main_Zone><Power_Control><Power>Standby</Power></Power_Control></Main_Zone>"));
        assertFalse(AppSettings.isPowerOn());

        screen.calls.clear();
        AppSettings.togglePower();
        awaitCall("power 0");
        assertEquals("On", state.get("Main_Zone/Power_Control/Power"));
        assertTrue(AppSettings.isPowerOn());
    }

    @Test
    public void volumeStepAndMuteAreSentAndReadBack() throws Exception {
        int level = AppSettings.getVolume();
        assertEquals(71, level);

        AppSettings.setVolume(level + 1, false);
        awaitCall("volume 0");
        assertTrue(sent("<Main_Zone><Volume><Lvl><Val>-445</Val><Exp>1</Exp><Unit>dB</Unit></Lvl></Volume></Main_Zone>"));
        assertEquals(72, AppSettings.getVolume());

        AppSettings.toggleMute();
        awaitCall("mute 0");
        assertEquals("On", state.get("Main_Zone/Volume/Mute"));
        assertTrue(AppSettings.isMuted(0));

        screen.calls.clear();
        AppSettings.toggleMute();
        awaitCall("mute 0");
        assertEquals("Off", state.get("Main_Zone/Volume/Mute"));
        assertFalse(AppSettings.isMuted(0));
    }

    @Test
    public void inputSelectIsSentAndBecomesTheCurrentInput() throws Exception {
        avr.selectInput("NET RADIO");
        awaitCall("input 0");
        assertEquals("NET RADIO", state.get("Main_Zone/Input/Input_Sel"));
        assertEquals("NET RADIO", AppSettings.getCurrentInput());
    }

    @Test
    public void soundProgramAndStraightAreSentAndShownAsTheProgram() throws Exception {
        avr.selectDsp("7ch Stereo");
        awaitCall("program 0");
        assertEquals("7ch Stereo", state.get("Main_Zone/Surround/Program_Sel/Current/Sound_Program"));
        assertEquals("Off", state.get("Main_Zone/Surround/Program_Sel/Current/Straight"));
        assertEquals("7ch Stereo", AppSettings.getSoundProgram());

        screen.calls.clear();
        avr.selectDsp("Straight");
        awaitCall("program 0");
        assertEquals("On", state.get("Main_Zone/Surround/Program_Sel/Current/Straight"));
        assertEquals("Straight", AppSettings.getSoundProgram());
    }

    @Test
    public void bassStepGoesToTheBassEndpointAndIsReadBackAsBass() throws Exception {
        assertTrue(AppSettings.getToneLevel());

        AppSettings.changeTone(0, 0);
        awaitCall("setting 0 4");
        assertTrue(sent("<Main_Zone><Sound_Video><Tone><Bass><Val>5</Val><Exp>1</Exp><Unit>dB</Unit></Bass>"
                + "</Tone></Sound_Video></Main_Zone>"));
        assertEquals(0.5f, AppSettings.getToneBass(), 0.001f);
        assertEquals(0f, AppSettings.getToneTreble(), 0.001f);
    }

    @Test
    public void pollingTurnsAPowerReplyIntoThePowerCallback() throws Exception {
        state.put("Main_Zone/Power_Control/Power", "Standby");

        avr.startPolling();
        awaitCall("power 0");
        assertFalse(AppSettings.isPowerOn());
    }

    /** Runs the main looper until the screen has received the call, for at most 10 s. */
    private void awaitCall(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (screen.calls.contains(call)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + call + " in " + screen.calls);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sent(String part) {
        synchronized (bodies) {
            for (String body : bodies) {
                if (body.contains(" cmd=\"PUT\">" + part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] readResource(String name) throws java.io.IOException {
        try (InputStream in = AppSettingsTest.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
