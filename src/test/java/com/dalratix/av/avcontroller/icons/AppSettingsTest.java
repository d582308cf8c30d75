/*
 * Exercises the static state of AppSettings through one instance per test, built from a DeviceInfo
 * that points at a StandIn receiver. A recording screen is registered as the context and as every
 * listener. Commands such as togglePower, toggleMute, selectDsp and changeTone reach the receiver.
 * Each test then waits for the screen to record a callback or for a static getter to change, and
 * checks both the StandIn's stored value and what AppSettings reports. connect() runs on the
 * instance before the static setters register the screen, and tearDown stops polling and closes
 * the connection before the receiver stops.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

import static com.dalratix.av.avcontroller.ReceiverScreens.waitFor;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static com.dalratix.av.avcontroller.StandInHarness.startStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * AppSettings driven the way phone Main drives it (new AppSettings(device, screen), connect(),
 * setContext/bindContext/setPlaybackListener), against the stand-in receiver: the settings the
 * screens do not already send in their own tests (mute, Straight, tone) and the poll.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private StandIn standIn;
    private Screen screen;
    private AppSettings avr;

    /** The screen: takes the listener calls as Main does and records them. */
    static final class Screen extends ContextWrapper implements ValueChangeListener, RefreshListener, PlaybackListener {
        /**
         * A synchronized list, so adds from the callbacks and the test's contains, clear and
         * string conversion each take the same lock.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        /**
         * Each callback appends a fixed label plus its argument. The tests wait for these exact
         * strings, so changing a label here breaks the matching awaitCall.
         */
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
        standIn = startStandIn();
        DeviceInfo device = new DeviceInfo();
        device.setHost(standIn.address());
        // The control and unit-description URLs are what point AppSettings at the StandIn's
        // receiver; the model name is a fixed test value.
        device.setControlUrl(standIn.receiverControlUrl());
        device.setUnitDescUrl(standIn.receiverUnitDescriptionUrl());
        device.setModelName("RX-TEST");

        screen = new Screen();
        // connect() runs on the new instance first. The later static calls, such as togglePower
        // and isPowerOn, act on the state that connect() and these setters leave behind.
        avr = new AppSettings(device, screen);
        avr.connect();
        AppSettings.setContext(screen);
        AppSettings.bindContext(screen);
        AppSettings.setPlaybackListener(screen);
    }

    @After
    public void tearDown() {
        // Polling and the connection live in static state that outlasts the instance, so they are
        // ended here before the next test builds a new one.
        AppSettings.stopPolling();
        AppSettings.closeConnection();
        standIn.stop();
    }

    @Test
    public void pollReadsThePowerAndSeesAnotherControllersChange() throws Exception {
        // The first poll's report shows up as the "power 0" entry. The receiver starts in standby,
        // so isPowerOn is false at that point.
        avr.startPolling();
        awaitCall("power 0");
        assertFalse(AppSettings.isPowerOn());

        AppSettings.togglePower();
        // Runs timers until isPowerOn turns true; only then is the StandIn's main-zone power
        // checked for "On".
        waitRunningTimers(AppSettings::isPowerOn);
        assertEquals("On", standIn.receiverState("Main_Zone/Power_Control/Power"));
        assertTrue(AppSettings.isPowerOn());

        // Another controller puts the receiver in standby; the next poll reads it.
        new URL(standIn.jsonBaseUrl() + "main/setPower?power=standby").openStream().close();
        waitRunningTimers(() -> !AppSettings.isPowerOn());
        assertFalse(AppSettings.isPowerOn());
    }

    @Test
    public void muteIsSentAndReadBack() throws Exception {
        AppSettings.toggleMute();
        awaitCall("mute 0");
        assertEquals("On", standIn.receiverState("Main_Zone/Volume/Mute"));
        assertTrue(AppSettings.isMuted(0));

        // Cleared so the second awaitCall can be met only by the callback for the second toggle,
        // not by the first one's entry.
        screen.calls.clear();
        AppSettings.toggleMute();
        awaitCall("mute 0");
        assertEquals("Off", standIn.receiverState("Main_Zone/Volume/Mute"));
        assertFalse(AppSettings.isMuted(0));
    }

    @Test
    public void soundProgramAndStraightAreSentAndShownAsTheProgram() throws Exception {
        // A named program is stored with Straight "Off"; selecting "Straight" sets Straight "On",
        // and getSoundProgram then returns "Straight".
        avr.selectDsp("7ch Stereo");
        waitFor(() -> "7ch Stereo".equals(AppSettings.getSoundProgram()));
        assertEquals("7ch Stereo", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Sound_Program"));
        assertEquals("Off", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Straight"));
        assertEquals("7ch Stereo", AppSettings.getSoundProgram());

        avr.selectDsp("Straight");
        waitFor(() -> "Straight".equals(AppSettings.getSoundProgram()));
        assertEquals("On", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Straight"));
        assertEquals("Straight", AppSettings.getSoundProgram());
    }

    @Test
    public void bassStepGoesToTheBassEndpointAndIsReadBackAsBass() throws Exception {
        // The test requires getToneLevel() to be true before it changes the tone.
        assertTrue(AppSettings.getToneLevel());

        // changeTone(0, 0) steps only the bass. The receiver's Bass value becomes 5 while Treble
        // stays 0, and getToneBass reads the 5 back as 0.5f, a tenth of the stored number.
        AppSettings.changeTone(0, 0);
        // "setting 0 4" is the entry onSettingChanged(0, 4) records.
        awaitCall("setting 0 4");
        assertEquals("5", standIn.receiverState("Main_Zone/Sound_Video/Tone/Bass/Val"));
        assertEquals("0", standIn.receiverState("Main_Zone/Sound_Video/Tone/Treble/Val"));
        assertEquals(0.5f, AppSettings.getToneBass(), 0.001f);
        assertEquals(0f, AppSettings.getToneTreble(), 0.001f);
    }

    @Test
    public void powerOnInDemoModeTurnsTheZoneOn() throws Exception {
        // A demo DeviceInfo with no StandIn URLs.
        DeviceInfo demo = new DeviceInfo();
        demo.setDemoAvReceiver();
        new AppSettings(demo, screen).connect();
        // Zone 0 is made inactive first, so the isPowerOn check passes only if turnPowerOn turns
        // the zone back on.
        ZoneManager.getZone(0).setActive(false);

        AppSettings.turnPowerOn();
        awaitCall("power 0");
        assertTrue(AppSettings.isPowerOn());
    }

    /** Runs the main looper until the screen has received the call, for at most 15 s. */
    private void awaitCall(String call) throws InterruptedException {
        // waitFor runs the main looper until the predicate holds or it gives up; the assert then
        // fails with the calls recorded so far.
        waitFor(() -> screen.calls.contains(call));
        assertTrue("no " + call + " in " + screen.calls, screen.calls.contains(call));
    }
}
