/*
 * Keeps the state of the connected AV receiver in shared static fields: its zones and their sound
 * options (ZoneManager), the playback state of the current source (NowPlayingInfo) and the tuner
 * (TunerState). Most setters follow one pattern. In demo mode they change local state and call the
 * ValueChangeListener at once; otherwise they send a value through the YncProcessor. Replies come
 * back as Messages under numeric codes. handleSettingMessage, handleStatusMessage,
 * handleNotifyMessage, handleQueryMessage and the package-private update methods store them and
 * notify the listener, and a message that carries a setter's own code makes the handler request
 * the matching value again. initZoneState or connect must build the sender and DspManager before
 * live calls, and setContext or registerListener must set the listener before replies arrive.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.CommandInfo;
import com.dalratix.av.avcontroller.command.IntCodes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.IntegerSlots;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.TextSlots;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.dialogs.PlistParser;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dsp.DspManager;
import com.dalratix.av.avcontroller.dsp.DspPrograms;
import com.dalratix.av.avcontroller.dsp.DspType;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.dsp.SoundProgramNames;
import com.dalratix.av.avcontroller.dsp.SpeakerConfig;
import com.dalratix.av.avcontroller.phone.activity.Main;
import com.dalratix.av.avcontroller.tablet.activity.Tablet_Main;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;



/**
 * Central state for the connected device: zones, inputs, DSP and volume.
 * It sends requests through YncProcessor and reports changes to the
 * ValueChangeListener.
 */
public final class AppSettings {
    private static int modelIndex;
    /** Input list request state: 0 = not requested, 1 = requested, 2 = loaded. */
    static int inputState;
    /**
     * True while no volume command is waiting for an answer. setVolume sends only while this is
     * true and then clears it; resetState and initZoneState set it again, so at most one setVolume
     * command is sent per answer from the receiver.
     */
    static boolean firstVolumeChange = true;
    /**
     * Slider level of the first change since the last answer, used to limit how far later levels
     * may run ahead of it. It is -1 when that change came with min set, which turns the distance
     * check off.
     */
    private static int volumeAnchor = -1;
    /**
     * Latest level that setVolume held back because a volume command was still unanswered, or -1
     * when none is waiting. Within this class only setVolume writes it, and each held level
     * overwrites the one before.
     */
    static int pendingVolume = -1;
    /**
     * Runs pollTask. startPolling creates it on first use, and new Handler() binds it to the
     * looper of the calling thread, so startPolling must first run on a thread with a looper.
     */
    static Handler uiHandler;
    /** Number of requests sent per zone. */
    static int[] itemCounts;
    /**
     * Allocated next to itemCounts by resetAll, one entry per zone, and each entry starts false
     * there.
     */
    static boolean[] enabledFlags;
    /**
     * Last MediaItem taken from reply 1037. getDabInfo builds one with empty strings on first use,
     * so the equals comparisons in handleQueryMessage have non-null fields to compare against.
     */
    private static MediaItem settings;
    /**
     * Sound program parameter manager. initZoneState and connect rebuild it, and it is null until
     * then. sendDspParameters, sendRoomSize, requestDspParameters and the sub-menu helpers quietly
     * do nothing while it is null.
     */
    static DspManager decoder;
    /**
     * Bit set of extra poll targets that starts at 1. addListener ORs bits in, disableFlag clears
     * the bits it is given, and setFrequencyDefault puts it back to 1.
     */
    static int pollMask = 1;
    /**
     * Scene list ready flag, read by isPendingRefresh. requestSceneInfo clears it before a live
     * request, and handleListMessage or the demo scene list sets it.
     */
    static boolean checked;
    /**
     * Album art id last reported. Message 516 raises onPowerChanged(14) only when the id differs
     * from this one, and refreshZoneState clears it so the first art of a new source is reported.
     */
    private static String lastAlbumId;
    /**
     * Description of the device this model was built for. saveState writes it under
     * "avrDeviceDescription", restoreState reads it back, and closeConnection clears it.
     */
    private static DeviceInfo deviceDescription;
    /**
     * Base URL of the device, passed to each YncProcessor that initZoneState or connect creates.
     * The constructor and restoreState set it, and closeConnection resets it to "".
     */
    private static String clientName;
    /**
     * Unit description URL of the device, passed next to clientName to each new YncProcessor.
     */
    private static String clientVersion;
    /**
     * Model name of the device. It picks the license asset in initZoneState and connect, and when
     * it is null or empty isPartyModeSupported reports false.
     */
    private static String deviceId;
    /**
     * Sends requests and values to the receiver and answers capability and range queries. It is
     * null before initZoneState or connect and after closeConnection; outside demo mode most
     * methods expect it to be set and call it without a check.
     */
    static YncProcessor commandSender;
    /**
     * Context used for resources, preferences, toasts and the license asset. setContext replaces
     * it, and closeConnection clears it.
     */
    private static Context context;
    /**
     * Listener told of every state change, through a small integer code or the zone index.
     * setContext sets it by casting the context, and registerListener sets it directly.
     */
    static ValueChangeListener callback;
    /**
     * Gets onRefresh when the push-cast startup reaches stage 2. bindContext sets it, and
     * checkConnectionState calls it without a null check.
     */
    private static RefreshListener activityHost;
    /**
     * Receives onDspParameterChanged from requestDspParameters in demo mode. setPlaybackListener
     * sets it.
     */
    static PlaybackListener dispatcher;
    /**
     * Main-thread handler used by connect and schedulePoll. getMainHandler creates it on first
     * use.
     */
    static Handler mainHandler;
    /**
     * Poll runnable posted on uiHandler. startPolling creates it once and reuses it, so
     * stopPolling and restartPendingUpdate can remove or repost the same object.
     */
    private static Runnable pollTask;
    /**
     * Set once the input name list counts as loaded by refreshInputs, or when no list is needed.
     */
    static boolean inputListLoaded;
    /**
     * Input list ready flag read by isInputStatusReady. It is set when a demo or received list is
     * stored and cleared before a live request.
     */
    static boolean demoLoaded;
    /**
     * DSP program list ready flag read by isDspStatusReady. requestDspInfo clears it before a live
     * request, and processList or the demo list sets it.
     */
    static boolean dspDirty;
    static boolean flagAssets;
    /**
     * Description of a linked player device stored by setDevice and read by getPlaybackInfo and
     * isBdpAssociated. restoreState does not restore it.
     */
    private static DeviceInfo linkedDevice;
    /** Zone data of the connected device. */
    static ZoneManager zones = ZoneManager.getInstance();
    /**
     * Playback state and per-source capability flags of the current input. restoreState may
     * replace it with a saved copy, and updateTunerInput and refreshZoneState recreate it when it
     * is null.
     */
    public static NowPlayingInfo features = new NowPlayingInfo();
    /**
     * Tuner bands, presets, search status and tuner capability flags. The device constructor
     * replaces it, and restoreState may load a saved one.
     */
    public static TunerState tunerState = new TunerState();
    /**
     * File store for saveState and restoreState; each of those calls creates a new one from its
     * context.
     */
    private ObjectFileStore stateStore;
    private final int connectTimeout = 5 * 1000;
    private final int pollInterval = 2 * 1000;
    /**
     * Single-thread scheduler for the 500 ms startup checks (StartupCheckTask), StartTask and
     * DelayedSendTask. Those tasks run on its worker thread, not the main thread.
     */
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private boolean busy2 = false;
    /**
     * Runnable that schedulePoll posts on the main handler 10 s later. connect removes it together
     * with every other callback on that handler.
     */
    private Runnable pendingTask = new ClearRunnable(this);
    /**
     * Time in ms when the song name in reply 1037 last changed. It is 0 after the 10-second report
     * has fired, which stops further reports until the name changes again.
     */
    private long lastChangeTime = 0;
    /**
     * Reply handler given to each YncProcessor this instance creates, so the receiver's answers
     * reach this instance through it.
     */
    final Handler handler;
    /**
     * Tracks device generation and party mode use. Only the device constructor creates it, so
     * setPartyMode on an instance built without a device has no tracker.
     */
    private AnalyticsTracker analytics;

    /**
     * Builds an instance without a device: only the reply handler is created, and the static zone,
     * tuner and playback state keep whatever values they already have.
     */
    public AppSettings() {
        handler = new MessageHandler(this);

        if (commandSender == null) {
            busy2 = false;
        }
    }

    /**
     * Creates the model for the given device and resets the zone data.
     *
     * @param device
     *            Device description.
     * @param ctx
     *            Application context.
     */
    public AppSettings(DeviceInfo device, Context ctx) {
       // The handler must exist before initZoneState runs at the end of this constructor, because
       // it is passed to the new YncProcessor there.
       handler = new MessageHandler(this);

        // A null device leaves all static state untouched; only the handler has been created.
        if (device == null) {
            return;
        }

        context = ctx;
        // Store the device description.
        deviceDescription = device;

        // These three values feed the YncProcessor that initZoneState creates below and any later
        // one created by connect.
        clientName = device.getBaseUrl();
        clientVersion = device.getUnitDescUrl();
        deviceId = device.getModelName();

        // Create the AnalyticsTracker.
        analytics = new AnalyticsTracker(context);

        // Tuner and playback state start fresh for the new device, while the zone manager is the
        // shared singleton, which is reset field by field below.
        tunerState = new TunerState();
        features = new NowPlayingInfo();
        zones = ZoneManager.getInstance();

        if (device != null) {
            // The model type is first taken from the model name through AssetLookup. initZoneState
            // may raise it to the sender's level when that level is 8 or more.
            ZoneManager.setModelType(AssetLookup.lookupType(device.getModelName()).intValue());
        }

        if (device != null) {
            zones.deviceInfo = device;
            // No host means demo mode.
            if (zones.deviceInfo.getHost() == null) {
                zones.setDemoMode(true);
            } else {
                zones.setDemoMode(false);
            }
        }

        {
            // Empty catalogs replace any lists from an earlier device, so screens see no stale
            // inputs, programs or scenes until new lists arrive.
            zones.settingSources = new SourceCatalog();
            zones.inputSources = new SourceCatalog();
            zones.dspSources = new SourceCatalog();
            zones.extraSources = new SourceCatalog();
            zones.sceneList = new SourceCatalog();
            zones.nameMap = new LinkedHashMap<>();
            zones.speakerConfig = new SpeakerConfig();
        }
        // initZoneState needs the demo flag and the empty catalogs set above. It builds the sender
        // and the decoder, reads zone names and ranges, and fills demo values in demo mode.
        initZoneState();
        inputListLoaded = false;
        // Resetting to 0 makes the next refreshInputs request the input names again.
        inputState = 0;
    }

    /**
     * Queries the range 607125506 of the current zone and returns the scaled value.
     *
     * @return The scaled value.
     */
    private static float getScaledVolume(int value) {
        if (zones != null && !zones.isDemoMode() && commandSender != null) {
            commandSender.getRange(607125506, ZoneManager.getCurrentZoneIndex());
        }

        // Returns value / 10, that is getToneScale with exponent 1. For example a raw volume of
        // -405 gives -40.5.
        return getToneScale(value, 1);
    }

    /** Sound option values of the current zone, as the reply handlers store them (false, 0 or null without a zone). */
    private static SessionState currentSession() {
        if (zones == null || zones.currentZone == null || ZoneManager.getCurrentZoneIndex() < 0) {
            return null;
        }
        return zones.currentZone.session;
    }

    public static boolean isAdaptiveDrc() {
        // Adaptive DRC lives in the session's dialogue flag, which reply 259 writes and
        // setAdaptiveDrc writes in demo mode.
        return currentSession() != null && currentSession().isDialogue();
    }

    public static boolean isCinemaDsp3d() {
        // CinemaDSP 3D lives in the session's loudness flag, which reply 256 writes and
        // setCinemaDsp writes in demo mode.
        return currentSession() != null && currentSession().isLoudness();
    }

    public static boolean isEnhancer() {
        // The enhancer lives in the session's effectOn flag, which reply 257 writes and
        // setEnhancer writes in demo mode.
        return currentSession() != null && currentSession().isEffectOn();
    }

    public static boolean isPureDirect() {
        // Pure Direct lives in the session's nightMode flag, which reply 258 writes and
        // setPureDirect writes in demo mode.
        return currentSession() != null && currentSession().isNightMode();
    }

    public static boolean isDirect() {
        // Direct lives in the session's shuffleMode flag, which reply 264 writes and setDirect
        // writes in demo mode.
        return currentSession() != null && currentSession().isShuffleMode();
    }

    public static boolean isExtraBass() {
        // Extra Bass lives in the session's muteAll flag, which reply 271 writes and setExtraBass
        // writes in demo mode.
        return currentSession() != null && currentSession().isMuteAll();
    }

    public static boolean isYpaoVolume() {
        // YPAO Volume lives in the session's eqOn flag, which reply 288 writes and setYpaoVolume
        // writes in demo mode.
        return currentSession() != null && currentSession().isEqOn();
    }

    public static boolean isContentsDisplay() {
        // Contents display lives in the session's soundOption flag, which reply 290 writes and
        // setContentsDisplay writes in demo mode.
        return currentSession() != null && currentSession().isSoundOption();
    }

    /** Tone mode code (Codes.TONE_BYPASS/MANUAL/AUTO) from reply 291. */
    public static Integer getToneMode() {
        return currentSession() != null ? currentSession().getBrightness() : null;
    }

    /** HDMI out 1-3 state codes (Codes.STATE_ON/OFF/UNAVAILABLE) from replies 269, 270 and 294. */
    public static int getHdmiOut1() {
        // The three HDMI outputs are stored in the session's volumeLevel, bassLevel and
        // trebleLevel fields as raw codes. setHdmiOut1 to setHdmiOut3 write CODE_65 or CODE_66
        // there in demo mode.
        return currentSession() != null ? currentSession().getVolumeLevel() : Codes.STATE_OFF.intValue();
    }

    public static int getHdmiOut2() {
        return currentSession() != null ? currentSession().getBassLevel() : Codes.STATE_OFF.intValue();
    }

    public static int getHdmiOut3() {
        return currentSession() != null ? currentSession().getTrebleLevel() : Codes.STATE_OFF.intValue();
    }

    /** Sleep timer index (0 = off) from reply 267. */
    public static Integer getSleepIndex() {
        return currentSession() != null ? currentSession().getSleepIndex() : Integer.valueOf(0);
    }

    public static String getSleepName() {
        // Label stored next to the sleep index; "Off" when no zone is selected.
        return currentSession() != null ? currentSession().getSleepLabel() : "Off";
    }

    /** True when the receiver reports a firmware update ready (reply 268). */
    public static boolean isFirmwareUpdateAvailable() {
        return zones != null && zones.isUpdateReady();
    }

    /** Mute state of one zone (replies 3 and 20). */
    public static boolean isMuted(int zone) {
        return ZoneManager.isZoneValid(zone) && ZoneManager.getZone(zone).isMuted();
    }

    /**
     * True when the user has opted out of analytics on the Analytics screen (preferences file
     * "file_analytics", key "key_optout"); the screens then record no tracking events.
     */
    public static boolean isAnalyticsDisabled() {
        // Without a context the opt-out cannot be read, so tracking is treated as allowed.
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("file_analytics", Context.MODE_PRIVATE).getBoolean("key_optout", false);
    }

    public static boolean isBusy() {
        // setBusy sets busy. While it is true, setIntValue and updateString still change zone
        // state but make no listener call.
        return busy;
    }

    /** Playback status code of the current source (reply 512). */
    public static int getPlayState() {
        // -1 until a playback status (reply 512) has been stored.
        return features != null && features.status != null ? features.status.intValue() : -1;
    }

    public static boolean isPlaying() {
        return features != null && Codes.CODE_PLAY.equals(features.status);
    }

    public static boolean hasRepeat() {
        // repeatSupported is capability 557842455 of the current source, read by
        // refreshRepeatModes; demo mode sets it true.
        return features != null && features.repeatSupported;
    }

    /** Feedback (thumb) state of the current source: 0 none, 1 up, 2 down (reply 518). */
    public static int getThumbState() {
        return features != null ? features.repeatMode : 0;
    }

    public static boolean hasThumbs() {
        // flagG is the thumbs capability 557842466 that refreshZoneState reads; in demo mode only
        // input code 13 has it.
        return features != null && features.flagG;
    }

    public static boolean hasConnect() {
        // flagF is the connect capability 557842467 that refreshZoneState reads; in demo mode only
        // input code 6 has it.
        return features != null && features.flagF;
    }

    /** Search mode of the tuner source (reply 1025). */
    public static int getSiriusTuneMode() {
        return tunerState != null ? tunerState.scanMode : 0;
    }

    /** Switch state of the tuner source (reply 1031). */
    public static boolean isTuned() {
        return tunerState != null && tunerState.toggleState;
    }

    /** The tuner source has a preset menu (capability 557842452, read by updateTunerInput). */
    public static boolean isPresetSupported() {
        return tunerState != null && tunerState.flagA;
    }

    /** Network standby state: 0 on, 1 off, 2 auto (replies 12 and 24). */
    public static int getNetworkStandby() {
        return mode;
    }

    public static String getDeviceId() {
        return deviceId;
    }


    /**
     * Toggles the muted state of the current channel.
     */
    public static void toggleMute() {
        // Ignore if no channel is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // Demo mode flips the flag and reports at once. Live mode changes nothing locally: the
        // muted flag changes when the receiver's mute reply reaches setIntParam, which then calls
        // onToneChanged.
        if (zones.isDemoMode()) {
            final boolean muted = !zones.currentZone.isMuted();
            zones.currentZone.setMuted(muted);
            callback.onToneChanged(ZoneManager.getCurrentZoneIndex());
        } else {
            // The command sent is always the opposite of the zone's mute state. Demo mode flips
            // the local muted flag the same way and reports it directly.
            if (zones.currentZone.isMuted()) {
                commandSender.sendValue(4100, 573571081, ZoneManager.getCurrentZoneIndex(), IntegerConstants.MUTE_OFF);
            } else {
                commandSender.sendValue(4100, 573571081, ZoneManager.getCurrentZoneIndex(), IntegerConstants.MUTE_ON);
            }
        }
    }

    /**
     * Scans inputs for all channels if the input source list has not been
     * fetched yet.
     */
    public static void refreshInputs() {
        // Ignore if no zone is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // Live mode with a zone list: while the names are not loaded, each zone with capability
        // 556793965 gets an input name request (17), and the method returns without a listener
        // call.
        if (!zones.isDemoMode() && commandSender.getList() != null) {
            if (inputState != 2) {
                // Each zone overwrites inputState and may set inputListLoaded, so the value left
                // after the loop is the one from the last zone.
                for (int i = 0; i < commandSender.getList().size(); i++) {
                    if (zones.isDemoMode() ? false : commandSender.isAvailable(556793965, i)) {
                        // input name list
                        inputState = 1;
                        commandSender.requestParam(17, 590413933, i);
                    } else {
                        //inputlist loaded
                        inputListLoaded = true;
                        inputState = 2;
                    }
                }
                return;
            }
            // The names are already loaded (state 2), so only the listener is told.
            inputListLoaded = true;
        } else {
            // Demo mode, or no zone list from the sender: the list is marked loaded at once and
            // reported.
            inputListLoaded = true;
            inputState = 2;
        }

        // update inputlist
        callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 0);
    }

    /**
     * Returns the name of the currently selected channel.
     *
     * @return Channel name.
     */
    public static String getZoneName() {
        if (zones.currentZone != null)
            return zones.currentZone.getName();
        else
            return "";
    }

    /**
     * Returns the index of the selected channel.
     *
     * @return Channel index.
     */
    public static int getCurrentZone() {
        return ZoneManager.getCurrentZoneIndex();
    }

    /**
     * Returns the names of all enabled zones.
     *
     * @return List of zone names.
     */
    public static ArrayList getZoneList() {
        if (zones == null) {
            return null;
        } else {
            ArrayList list = new ArrayList<>();
            // Zones are visited in index order and disabled ones are skipped, so a name's position
            // in the list can differ from its zone index.
            for (int i = 0; i < ZoneManager.getZoneCount(); i++) {

                if (ZoneManager.isZoneEnabled(i)) {
                    list.add(ZoneManager.getZoneName(i));
                }
            }
            return list;
        }
    }


    /**
     * Requests the values of every zone and counts the requests sent per zone.
     */
    public static void resetAll() {


    	// Demo mode only reports onSleepChanged(50) and requests nothing. The null checks below
    	// apply only to live mode.
    	if (zones.isDemoMode() && AppSettings.callback != null) {
			AppSettings.callback.onSleepChanged(50);
		}else {
            if (commandSender == null) return;
            if (zones == null) return;

            // The party mode state (request 23) is asked once for the whole system, not per zone.
            // isPending compares that reply with zones.isLinked.
            if (isPartyModeSupported()) {
                commandSender.requestParam(23, 589365353, 0);
            }

            // Both arrays are rebuilt on each call and sized to the current zone count, so counts
            // from an earlier call are dropped.
            AppSettings.itemCounts = new int[ZoneManager.getZoneCount()];
            AppSettings.enabledFlags = new boolean[ZoneManager.getZoneCount()];

            for (int i = 0; i < ZoneManager.getZoneCount(); i++) {

                itemCounts[i] = 0;
                enabledFlags[i] = false;
                // Each request sent for a zone adds one to its count. Codes 18 to 22 are the types
                // isPending compares with stored zone state. A zone with power, party info, input,
                // volume and mute support ends at 5.
                if (commandSender.isAvailable(556793857, i)) {
                    commandSender.requestParam(18, 590413825, i);
                    itemCounts[i]++;
                }

                if (commandSender.isAvailable(556793962, i)) {
                    commandSender.requestParam(22, 590413930, i);
                    itemCounts[i]++;
                }
                // The input request (21) needs the zone enabled and capability 556793859.
                if (!ZoneManager.isZoneEnabled(i) ? false : (zones.isDemoMode() ? true : commandSender.isAvailable(556793859, i))) {
                    commandSender.requestParam(21, 590413827, i);
                    itemCounts[i]++;
                }

                // hasInput is true for a valid, enabled zone, and such a zone gets both a volume
                // request (19) and a mute request (20).
                if (hasInput(i)) {
                    commandSender.requestParam(19, 590413826, i);
                    itemCounts[i]++;
                    commandSender.requestParam(20, 590413833, i);
                    itemCounts[i]++;
                }
            }
        }
    }

    /**
     * Returns whether the input list can be requested for the current zone.
     */
    public static boolean isInputSupported() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }

        // Demo mode treats every selected zone as having an input list.
        return (zones.isDemoMode() ? true : commandSender.isAvailable(556793859, ZoneManager.getCurrentZoneIndex()));
    }

    /**
     * Loads the input list: from the demo XML in demo mode, otherwise by
     * requesting it from the device.
     */
    public static void requestInputInfo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // Demo mode fills the input list from bundled XML and reports it with code 1. Otherwise
        // the list is requested only when isInputSupported allows it.
        if (zones.isDemoMode()) {
            // Demo mode fills the catalog with the names from res/xml/input_demo, replacing any
            // earlier entries, so the list does not grow with repeated calls.
            PlistParser parser = new PlistParser(context, R.xml.input_demo);
            zones.inputSources.clear();
            for (Object name : parser.getArray()) {
                zones.inputSources.addName((String) name);
            }
            demoLoaded = true;
            AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 1);
        } else if (isInputSupported()) {
            demoLoaded = false;
            // demoLoaded stays false until a received list is stored, so isInputStatusReady reads
            // false while request 8 is outstanding.
            commandSender.requestParam(8, 590479363, ZoneManager.getCurrentZoneIndex());
        }
    }

    /**
     * Returns the writable (W) input sources.
     * 
     * @return List of writable input sources.
     */
    public static ArrayList getInputList() {
        // Ignore if no zone is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return new ArrayList<>();
        }

        if (zones.inputSources != null) {
            // Only entries with access "W" are returned here, while getDspList asks for "RW" and
            // selectInput checks "RW".
            return zones.inputSources.namesWithAccess("W");
        } else {
            return new ArrayList<>();
        }
    }

    public static ArrayList getInputNames() {
        // Ignore if no zone is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return new ArrayList<>();
        }

        if (zones.inputSources != null) {
            return zones.inputSources.avInputNames();
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Returns the ID of the currently selected channel source.
     * 
     * @return Channel source ID.
     */
    public static String getCurrentInput() {
        // Returns null when there is no state, unlike getZoneName, which returns "".
        if (zones != null) {
            if (zones.currentZone != null)
                return zones.currentZone.getInputName2();
        }
        return null;
    }

    /**
     * Returns the input icon for the model level.
     * 
     * @return Drawable resource ID.
     */
    public static int getAndroidInputIcon() {
        // Below model type 11 the older artwork is used, except in demo mode, which uses the newer
        // set. getInputImage and getAndroidButtonIcon follow the same rule.
        if (ZoneManager.getModelType() < 11 && !zones.isDemoMode())
            return R.drawable.ic_input_lb;
        else
            return R.drawable.ic_input2_musicplay;
    }

    /**
     * Returns the input image for the model level.
     * 
     * @return Drawable resource ID.
     */
    public static int getInputImage() {
        if (ZoneManager.getModelType() < 11 && !zones.isDemoMode())
            return R.drawable.img_input_lb;
        else
            return R.drawable.img_input2_musicplay;
    }

    /**
     * Returns the music play icon for the model level.
     * 
     * @return Drawable resource ID.
     */
    public static int getAndroidButtonIcon() {
        if (ZoneManager.getModelType() < 11 && !zones.isDemoMode())
            return R.drawable.btn_musicplay;
        else
            return R.drawable.img_misc_dms_icon2;
    }

    /**
     * Returns the input name for display.
     * 
     * @return Input name.
     */
    public static String getDisplayName() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return "";
        } else if (zones.currentZone == null) {
            return "";
        } else {
            // getInputName2 holds the current input id. The display name is the input catalog's
            // extra text for it, or the settings catalog's when that is empty. Most source lookups
            // (findSourceId) take this name, and several handlers ignore replies while it is "".
            String id = zones.currentZone.getInputName2();
            if (zones.isDemoMode()) {
                return DisplayLookup.getInputName(id);
            } else {
                // Use the input list's name, else the settings list's.
                String str = zones.inputSources.extraOf(id);
                return (str == null || str.equals("")) ? (zones.settingSources.extraOf(id)) : str;
            }
        }
    }

    /**
     * Returns the label of the currently selected channel source.
     * 
     * @return Input label for the current channel source.
     */
    public static String getRawName() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return "";
        } else if (zones.currentZone == null) {
            return "";
        } else {
            String id = zones.currentZone.getInputName2();
            if (zones.isDemoMode()) {
                return id;
            } else {
                // Live mode returns the input catalog's label for the id, and demo mode returns
                // the id itself.
                return zones.inputSources.labelFor(id);
            }
        }
    }

    /**
     * Returns whether the current zone is the default zone.
     *
     * @return true if the zone is the default zone, false otherwise.
     */
    public static boolean isDspSupported() {
        int z = ZoneManager.getCurrentZoneIndex();
        if (z < 0) {
            return false;
        } else {
            // Live mode asks for capability 556793861 on the current zone. Demo mode gives a sound
            // program to zone 0 only, which isDspHidden repeats.
            return (zones.isDemoMode() ? z == 0 : commandSender.isAvailable(556793861, ZoneManager.getCurrentZoneIndex()));
        }
    }

    /**
     * Returns whether playback functions are enabled for the current channel.
     * 
     * @return Whether the playback functions are enabled.
     */
    public static boolean hasStraightMode() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        } else {
            // Capability 556793874. selectDsp uses it to decide whether "Straight" is sent as its
            // own command; demo mode always has it.
            return (zones.isDemoMode() ? true : commandSender.isAvailable(556793874, ZoneManager.getCurrentZoneIndex()));
        }
    }

    public static boolean needsEnhancerPoll() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        } else {
            // Capability 556793992 of the current zone; demo mode never polls.
            return (zones.isDemoMode() ? false : commandSender.isAvailable(556793992, ZoneManager.getCurrentZoneIndex()));
        }
    }
    
    public static void requestDspInfo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            // Demo mode loads the program list and the decoder parameters from res/xml/dsp_demo,
            // marks the list ready and reports code 3 at once.
            final PlistParser plistFile = new PlistParser(context, R.xml.dsp_demo);
            zones.dspSources.clear();
            for (final Object id : plistFile.getArray()) {
                zones.dspSources.addName((String) id);
            }
            if (decoder != null) {
                decoder.loadParameters(plistFile.getArray());

            }
            dspDirty = true;
            AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 3);
        } else {
            // Get current DSP settings.

            if (commandSender.isAvailable(556793861, 0)) {
                commandSender.requestParam(9, 590479365, 0);
                dspDirty = false;
            }
        }
    }

    /**
     * Returns the writable (RW) DSP program sources.
     * 
     * @return List of writable DSP program sources.
     */
    public static ArrayList getDspList() {
        if (zones != null) {
            if (zones.dspSources != null) {
                // Only "RW" programs are offered, so read-only entries of the list are left out.
                return zones.dspSources.namesWithAccess("RW");
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the surround decoder enable state.
     * 
     * @return Whether the surround decoder is enabled.
     */
    public static boolean isStraight() {
        if (zones == null) {
            return false;
        } else if (zones.currentZone == null) {
            return false;
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return false;
            } else {
                // Straight is the session's surround flag. handleIntMessage sets it from
                // CODE_STRAIGHT_ON or OFF, and selectDsp sets it in demo mode.
                return zones.currentZone.session.isSurround();
            }
        }
    }

    /**
     * Returns whether the decoder is enabled.
     * 
     * @return Decoder enable state.
     */
    public static boolean isDecoderEnabled() {
        if (zones == null) {
            return false;
        } else if (zones.currentZone == null) {
            return false;
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return false;
            } else {
                // The zone's decoder flag holds the Surround:AI state that handleIntAction stores.
                return zones.currentZone.isDecoder();
            }
        }
    }

    /**
     * Returns the current DSP program.
     * 
     * @return DSP program name.
     */
    public static String getSoundProgram() {
        if (zones == null) {
            return "";
        } else if (zones.currentZone == null) {
            return "";
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return "";
            } else {
                // While Straight is on, the name "Straight" replaces the stored program name.
                // isDspParameterReceived compares the held parameter group name with this result.
                if (zones.currentZone.session.isSurround()) {
                    return "Straight";
                }
                return zones.currentZone.getInputName1();
            }
        }
    }



    /**
     * Returns the surround icon for the model level.
     * 
     * @return Surround icon resource ID.
     */
    public static int getSubMenuIconRes() {
        // Only model type 11 uses the second toggle icon.
        if (ZoneManager.getModelType() != 11) {
            return R.drawable.ic_dsp_surround_decoder_toggle;
        } else {
            return R.drawable.ic_dsp2_surround_decoder_toggle;
        }
    }

    /**
     * Releases the command processor and clears the connection details.
     */
    public static void closeConnection() {
        if (commandSender != null) {
            // The old sender is woken before it is dropped. The context and the three connection
            // fields are cleared too, so the constructor or restoreState must set them again
            // before connect can build a new sender.
            commandSender.wake();
        }
        commandSender = null;

        context = null;
        deviceDescription = null;

        clientName = "";
        clientVersion = "";
        deviceId = "";
    }


    /**
     * Returns the settings store entry that corresponds to zone1.
     * 
     * @return Settings entry corresponding to zone1.
     */
    public static ParameterGroup getDspParameters() {
        // Always returns zone1's parameter group, whichever zone is current; requestDspParameters
        // and resetProgramParameters also use zone1.
        return ZoneManager.zone1.getDspParameters();
    }


    /**
     * Computes the GUI steps for the specified volume level.
     * 
     * @param volume
     *            Volume level of the current channel.
     * @return GUI step count for the specified volume.
     */
    public static int computeVolumeStep(float volume) {

        // Turns a scaled value into a slider step: multiply by 10 (getRawVolume(1)), cast to int
        // (truncating toward zero), subtract the minimum and divide by the step. For example -40.5
        // with minimum -805 and step 5 gives (-405 + 805) / 5 = 80. Returns -1 without a zone, a
        // volume range or a positive step.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return -1;
        } else {
            if (!zones.isDemoMode()) {
                if (commandSender != null) {
                    commandSender.getRange(607125506, ZoneManager.getCurrentZoneIndex());
                }

            }
            int vol = (int) (volume * getRawVolume(1));
            if (zones.currentZone.hasVolume()) {
                int l = vol - zones.currentZone.getRearOffset();
                int st = zones.currentZone.getSubwooferLevel();
                if (st > 0) {
                    return l / st;
                }
            }
            return -1;
        }
    }

    public static void addListener(int zoneFlags) {
        // Bits are only ever added here, never cleared. pollMask starts at 1.
        pollMask |= zoneFlags;
    }

    /**
     * Copies the first eight text slots of a received list row into a FileInfo, in slot order:
     * parent, path, name, access, kind, size, modified, owner. updateList, processList and
     * handleListMessage use it for inputs, programs and scenes.
     */
    private static FileInfo toInputItem(TextSlots slots) {
        FileInfo item = new FileInfo();

        item.setParent(slots.getText1());
        item.setPath(slots.getText2());
        item.setName(slots.getText3());
        item.setAccess(slots.getText4());
        item.setKind(slots.getText5());
        item.setSize(slots.getText6());
        item.setModified(slots.getText7());
        item.setOwner(slots.getText8());

        return item;
    }

    public static void changeTone(int source, int action) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // action 0 steps up, action 1 steps down
        int value = 0;
        // Source 0 steps the bass counter and source 1 the treble counter; any other source is
        // ignored. Action 0 steps up and action 1 steps down.
        switch (source) {
            case 0:
                if (action == 0) {
                    value = zones.currentZone.session.muteCounter.stepUp();
                } else if (action == 1) {
                    value = zones.currentZone.session.muteCounter.stepDown();
                }
                // Live mode sends the stepped value only when the range is known, and it does not
                // store the value. Message 4358 then makes handleSettingMessage request reply 262,
                // which stores it. An action other than 0 or 1 leaves value at 0, which is sent or
                // stored as is.
                if (!zones.isDemoMode()) {

                    if (commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex()) != null) {
                        commandSender.sendValue(4358, 573571083, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(value));
                    }
                } else {

                    zones.currentZone.session.muteCounter.setValue(value);
                    AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
                }
                break;

            case 1:
                if (action == 0) {
                    value = zones.currentZone.session.powerCounter.stepUp();
                } else if (action == 1) {
                    value = zones.currentZone.session.powerCounter.stepDown();
                }

                // Same flow for the treble counter: message 4357 leads to reply 261.
                if (!zones.isDemoMode()) {
                    if (commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex()) != null) {
                        commandSender.sendValue(4357, 573571082, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(value));
                    }
                } else {
                    zones.currentZone.session.powerCounter.setValue(value);
                    AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores a received input list. For zone 0 the settings list is rebuilt
     * from it as well.
     */
    static void updateList(int zoneIndex, ArrayList items) {
        // The list is ignored in demo mode, for a negative zone or for a null list. Each item must
        // be a TextSlots, or the cast throws ClassCastException.
        if (zoneIndex >= 0 && items != null && !zones.isDemoMode()) {
            zones.inputSources.clear();
            for (Object item : items) {
                zones.inputSources.add(toInputItem((TextSlots) item));
            }
            boolean firstLoad = false;
            // Only zone 0's list rebuilds the settings catalog, the fallback that getDisplayName
            // and getInputLabel use when the input catalog has no text.
            if (zoneIndex == 0) {
                // The settings list was empty before, so this is its first load.
                firstLoad = zones.settingSources.count() == 0;
                zones.settingSources.clear();
                for (int i = 0; i < zones.inputSources.count(); i++) {
                    zones.settingSources.add(zones.inputSources.itemAt(i));
                }
            }
            // Marks the input list ready for isInputStatusReady, even outside demo mode, despite
            // the flag's name.
            demoLoaded = true;
            if (callback != null) {
                callback.onSettingChanged(zoneIndex, 1);
                // On the first load only, and after onSettingChanged has reported the new list,
                // the input is reported again: input replies that came before the list was
                // ready were ignored by the listener.
                if (firstLoad) {
                    callback.onSurroundChanged(zoneIndex);
                }
            }
        }
    }

    /**
     * Lets the next setVolume send at once again; called when the receiver has answered the
     * last volume set (reply 4118).
     */
    static void resetState() {
        firstVolumeChange = true;
    }

    /**
     * Asks the receiver again for the volume of the current zone (reply 2).
     */
    static void refresh() {
        if (commandSender != null && ZoneManager.getCurrentZoneIndex() >= 0) {
            commandSender.requestParam(2, 590413826, ZoneManager.getCurrentZoneIndex());
        }
    }

    /**
     * Moves the current zone to slider level newLevel. The raw volume is step × level + minimum;
     * for example step 5, minimum -805 and level 80 give -405. When min is true, onVolumeChanged
     * is called at once and no anchor is set. Only the first change since the last answer is sent;
     * later ones are held in pendingVolume.
     */
    public static void setVolume(int newLevel, boolean min) {


    	if (zones == null ) {
			return;
		}

    	if(ZoneManager.getCurrentZoneIndex() < 0){
    		return;
    	}
    	
        int volume = zones.currentZone.getSubwooferLevel() * newLevel + zones.currentZone.getRearOffset();
        // The zone's stored volume is set before the range checks below, so the listener can show
        // the new value even when nothing is sent.
        zones.currentZone.setFrontOffset(volume);
        if (callback != null && min) {
            callback.onVolumeChanged(ZoneManager.getCurrentZoneIndex());
        }

        // getCenterOffset is the maximum and getRearOffset the minimum of the zone's range
        // (setOffsets in initZoneState); a level outside them is not sent.
        if (volume > zones.currentZone.getCenterOffset()) {
            return;
        } else if (volume < zones.currentZone.getRearOffset()) {
            return;
        }

        // First change since the receiver last answered: record the anchor, drop any held level
        // and send at once.
        if (firstVolumeChange) {

            if (min) {
                volumeAnchor = -1;
            } else {
                volumeAnchor = newLevel;
            }
            pendingVolume = -1;

            firstVolumeChange = false;

            // The flag was cleared before this check, so without a sender later calls only hold
            // levels until resetState runs.
            if (commandSender != null) {
                commandSender.sendValue(4118, 573571074, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(volume));
                return;
            }
        }
        else {

            // The allowed distance from the anchor shrinks as the level nears the top. For
            // example, with getMaxVolume() at 100, level 50 gives remain 0.5 and a limit of
            // 40 steps. Level 90 gives 0.1, which is raised to 0.2, so the limit is 16 steps.
            double remain = 1 - ((double)newLevel) / getMaxVolume();

            if (remain < 0.2) {
                remain = 0.2;
            }
            int checkCount = (int) (80 * remain);

            // For example, with getMaxVolume() at 100, anchor 60 and level 70 give remain 0.3 and
            // a limit of 24; 10 is within it, so 70 is held. Only newLevel - anchor is compared,
            // so moving down never hits the limit.
            if (volumeAnchor != -1 && newLevel - volumeAnchor > checkCount) {
                return;
            }
            // Only the latest held level is kept; earlier ones are overwritten.
            pendingVolume = newLevel;
        }

        }
    public static void setContext(Context ctx) {
        // The context must implement ValueChangeListener, or the cast throws ClassCastException
        // before context is stored.
        callback = (ValueChangeListener) ctx;
        context = ctx;
    }


    /**
     * When decoder is null, sendDspParameters and sendRoomSize silently drop their input.
     */
    /**
     * Within this class, only selectInput writes this field, and it always resets it to 0.
     */
    private static int connectStage = 0;
    /**
     * Until registerListener is called, handleSettingMessage ignores every message, including the 4352+
     * requests. setToneMode, selectInput and processList call this field without a null check.
     */


    public static void handleSettingMessage(Message message) {
        // Replies 256 to 294 store a sound option of the current zone and report setting code 4.
        // Messages 4352 to 4373 carry the setters' own codes, and each one re-requests the
        // matching reply. Integer replies are codes compared with Codes; String replies are
        // numbers, and a non-number is dropped without a report.
        if (callback != null) {
            int zoneIdx = ZoneManager.getCurrentZoneIndex();
            switch (message.what) {

                case 256:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        // A code other than OFF or AUTO leaves the flag as it was but still
                        // reports code 4.
                        if (Codes.CODE_CINEMA_DSP_3D_OFF.equals((Integer) message.obj))
                            zones.currentZone.session.setLoudness(false);
                        else if (Codes.CODE_CINEMA_DSP_3D_AUTO.equals((Integer) message.obj))
                            zones.currentZone.session.setLoudness(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                    }
                    // This case returns even when the payload is unusable; the other cases break
                    // out instead, which also ends the method.
                    return;

                case 257:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.CODE_ENHANCER_OFF.equals((Integer) message.obj))
                            zones.currentZone.session.setEffectOn(false);
                        else if (Codes.CODE_ENHANCER_ON.equals((Integer) message.obj))
                            zones.currentZone.session.setEffectOn(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                case 258:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.CODE_PURE_DIRECT_OFF.equals((Integer) message.obj))
                            zones.currentZone.session.setNightMode(false);
                        else if (Codes.CODE_PURE_DIRECT_ON.equals((Integer) message.obj))
                            zones.currentZone.session.setNightMode(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                case 259:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.CODE_ADAPTIVE_DRC_OFF.equals((Integer) message.obj))
                            zones.currentZone.session.setDialogue(false);
                        else if (Codes.CODE_ADAPTIVE_DRC_AUTO.equals((Integer) message.obj))
                            zones.currentZone.session.setDialogue(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;


                case 260:
                    // Unlike the Integer cases, the String cases do not check zoneIdx before
                    // writing to currentZone.
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // getDialogLift reads volumeCounter and scales it with the
                                // exponent of range 607125517.
                                zones.currentZone.session.volumeCounter.setValue(number);
                                callback.onSettingChanged(zoneIdx, 0x4);
                            }
                        } catch (NumberFormatException ignored) {}

                        return;
                    }
                    break;
                case 261:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer num = Integer.valueOf(value);
                            if (num != null) {
                                // powerCounter is the treble counter that changeTone source 1
                                // steps and getToneTreble reads.
                                zones.currentZone.session.powerCounter.setValue(num);
                                callback.onSettingChanged(zoneIdx, 4);

                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }

                    break;
                case 262:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number!= null) {
                                // muteCounter is the bass counter that changeTone source 0 steps
                                // and getToneBass reads.
                                zones.currentZone.session.muteCounter.setValue(number);
                                callback.onSettingChanged(zoneIdx, 4);

                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;

                case 263:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // trebleCounter is read unscaled by getVideoAdjustment.
                                zones.currentZone.session.trebleCounter.setValue(number);
                                callback.onSettingChanged(zoneIdx, 4);

                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;
                case 264:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        // Direct is kept in shuffleMode. Any code other than the two leaves the
                        // flag as it was but still reports.
                        if (Codes.CODE_DIRECT_OFF.equals((Integer) message.obj)) {
                            zones.currentZone.session.setShuffleMode(false);
                        } else if (Codes.CODE_DIRECT_ON.equals(
                                (Integer) message.obj)) {
                            zones.currentZone.session.setShuffleMode(true);
                        }
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 265:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // sleepCounter holds the dialogue level that changeDialogLevel
                                // steps and getDialogLevel scales.
                                zones.currentZone.session.sleepCounter.setValue(
                                        number.intValue());
                                callback.onSettingChanged(zoneIdx, 0x4);
                            }

                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;
                case 266:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // dspCounter holds the subwoofer trim that changeSubwooferTrim
                                // steps and getSubwooferTrim scales.
                                zones.currentZone.session.dspCounter.setValue(
                                        number.intValue());
                                callback.onSettingChanged(zoneIdx, 0x4);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;
                case 267:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        // The five sleep codes map to indexes 0 to 4. An unknown code keeps the
                        // old index but still reports.
                        if (Codes.SLEEP_LEVEL_0.equals((Integer) message.obj))
                            zones.currentZone.session.setSleepIndex(0);
                        else if (Codes.SLEEP_LEVEL_1.equals((Integer) message.obj))
                            zones.currentZone.session.setSleepIndex(1);
                        else if (Codes.SLEEP_LEVEL_2.equals((Integer) message.obj))
                            zones.currentZone.session.setSleepIndex(2);
                        else if (Codes.SLEEP_LEVEL_3.equals((Integer) message.obj))
                            zones.currentZone.session.setSleepIndex(3);
                        else if (Codes.SLEEP_LEVEL_4.equals((Integer) message.obj))
                            zones.currentZone.session.setSleepIndex(4);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 268:
                    // The update-ready and volume-dB states (268, 289) are stored on ZoneManager rather
                    // than the session, and neither case notifies the decoder.
                    if (message.obj != null && (message.obj instanceof Integer)) {
                        Integer code = (Integer) message.obj;
                        if (code == Codes.CODE_UPDATE_STATUS_READY) {
                            zones.setUpdateReady(true);
                            return;
                        }
                        if (code == Codes.CODE_UPDATE_STATUS_NOT_READY) {
                            zones.setUpdateReady(false);
                        }
                        return;
                    }
                    break;
                case 269:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        // The raw code is stored; getHdmiOut1 returns it for comparison with
                        // Codes.STATE_ON, STATE_OFF or STATE_UNAVAILABLE.
                        zones.currentZone.session.setVolumeLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 270:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        zones.currentZone.session.setBassLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 271:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer codes = (Integer) message.obj;
                        // Any code other than EXTRA_BASS_ON turns the flag off.
                        boolean muteAll = codes.equals(Codes.EXTRA_BASS_ON);
                        if (codes.equals(Codes.EXTRA_BASS_OFF)) ;
                        zones.currentZone.session.setMuteAll(muteAll);
                        new StringBuilder().append("ExtraBass ").append(
                                zones.currentZone.session.isMuteAll()).toString();
                        callback.onSettingChanged(zoneIdx, 0x4);

                        return;
                    }
                    break;
                case 288:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer codes = (Integer) message.obj;
                        // Any code other than YPAO_VOLUME_ON turns the flag off.
                        boolean eqOn = codes.equals(Codes.YPAO_VOLUME_ON);
                        if (codes.equals(Codes.YPAO_VOLUME_OFF)) ;
                        zones.currentZone.session.setEqOn(eqOn);
                        new StringBuilder().append("YPAO Volume ").append(
                                zones.currentZone.session.isEqOn()).toString();
                        callback.onSettingChanged(zoneIdx, 0x4);

                        return;
                    }
                    break;
                case 291:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0) {

                        Integer dimmer = (Integer) message.obj;
                        // Only the three tone mode codes are stored and reported; any other code
                        // is dropped without a listener call.
                        if (Codes.TONE_AUTO.equals(dimmer)
                                || Codes.TONE_BYPASS.equals(dimmer)
                                || Codes.TONE_MANUAL.equals(dimmer)) {
                            zones.currentZone.session.setBrightness(dimmer);
                            callback.onSettingChanged(zoneIdx, 0x4);
                        }

                        return;
                    }
                    break;
                case 289:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer code = (Integer) message.obj;
                        // Any code other than CODE_VOL_DB_ON clears the flag.
                        boolean decodeOn = code.equals(Codes.CODE_VOL_DB_ON);
                        if (code.equals(Codes.CODE_VOL_DB_OFF)) ;
                        zones.setDecodeOn(decodeOn);
                        return;
                    }
                    break;

                case 290:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer code = (Integer) message.obj;
                        // Any code other than CODE_CONTENTS_DISP_MODE_ON turns the flag off.
                        boolean optionOn = code.equals(Codes.CODE_CONTENTS_DISP_MODE_ON);
                        if (code.equals(Codes.CODE_CONTENTS_DISP_MODE_OFF)) ;
                        zones.currentZone.session.setSoundOption(optionOn);
                        callback.onSettingChanged(zoneIdx, 0x4);

                        return;
                    }
                    break;

                case 292:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // bassCounter holds the DTS dialogue control value that
                                // changeDtsDialogueControl steps.
                                zones.currentZone.session.bassCounter.setValue(
                                        number.intValue());
                                callback.onSettingChanged(zoneIdx, 0x4);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;

                case 293:
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // inputCounter holds the balance value that changeBalance steps
                                // and getBalance scales.
                                zones.currentZone.session.inputCounter.setValue(
                                        number.intValue());
                                callback.onSettingChanged(zoneIdx, 0x4);
                            }
                        } catch (NumberFormatException ignored) {
                        }
                        return;
                    }
                    break;

                case 294:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        // HDMI out 3 is kept in trebleLevel and read by getHdmiOut3.
                        zones.currentZone.session.setTrebleLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                default:
                    break;

                // requests for the current values; the replies arrive as messages 256-294
                case 4352:
                    // Code 4352 is the one setCinemaDsp sends with; its state is read back as
                    // reply 256.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(256, 590413839, zoneIdx);
                    }
                    return;

                case 4353:
                    // Code 4353 comes from setEnhancer; read back as reply 257.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(257, 590413841, zoneIdx);
                    }
                    return;

                case 4354:
                    // Code 4354 comes from setPureDirect; read back as reply 258.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(258, 590413840, zoneIdx);
                    }
                    return;

                case 4355:
                    // Code 4355 comes from setAdaptiveDrc; read back as reply 259.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(259, 590413838, zoneIdx);
                    }
                    return;

                case 4356:
                    // Code 4356 comes from changeDialogLift; read back as reply 260.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(260, 590413837, zoneIdx);
                    }
                    return;

                case 4357:
                    // Code 4357 comes from changeTone source 1 (treble); read back as reply 261.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(261, 590413834, zoneIdx);
                    }
                    return;

                case 4358:
                    // Code 4358 comes from changeTone source 0 (bass); read back as reply 262.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(262, 590413835, zoneIdx);
                    }
                    return;

                case 4359:
                    // Code 4359 comes from changeVideoAdjustment; read back as reply 263.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(263, 590413836, zoneIdx);
                    }
                    return;

                case 4360:
                    // Code 4360 comes from setDirect; read back as reply 264.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(264, 590413906, zoneIdx);
                    }
                    return;

                case 4361:
                    // Code 4361 comes from changeDialogLevel; read back as reply 265.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(265, 590413904, zoneIdx);
                    }
                    return;

                case 4362:
                    // Code 4362 comes from changeSubwooferTrim; read back as reply 266.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(266, 590413903, zoneIdx);
                    }
                    return;

                case 4363:
                    // Code 4363 comes from setSleep; read back as reply 267.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(267, 590413920, zoneIdx);
                    }
                    return;

                case 4364:
                    // Code 4364 comes from setHdmiOut1; read back as reply 269. This case and
                    // those up to 4369, plus 4373, pass zoneIdx on without the zone check.
                    commandSender.requestParam(269, 590413931, zoneIdx);
                    return;

                case 4365:
                    // Code 4365 comes from setHdmiOut2; read back as reply 270.
                    commandSender.requestParam(270, 590413932, zoneIdx);
                    return;

                case 4366:
                    // Code 4366 comes from setExtraBass; read back as reply 271.
                    commandSender.requestParam(271, 590413941, zoneIdx);
                    return;

                case 4367:
                    // Code 4367 comes from setYpaoVolume; read back as reply 288.
                    commandSender.requestParam(288, 590413945, zoneIdx);
                    return;

                case 4368:
                    // Volume-dB display state, read back as reply 289, the same request
                    // initZoneState sends for zone 0.
                    commandSender.requestParam(289, 590413946, zoneIdx);
                    return;

                case 4369:
                    // Code 4369 comes from setContentsDisplay; read back as reply 290.
                    commandSender.requestParam(290, 590413947, zoneIdx);
                    return;

                case 4370:
                    // Code 4370 comes from setToneMode; read back as reply 291.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(291, 590413950, zoneIdx);
                    }
                    return;

                case 4371:
                    // Code 4371 comes from changeDtsDialogueControl; read back as reply 292.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(292, 590413951, zoneIdx);
                    }
                    return;

                case 4372:
                    // Code 4372 comes from changeBalance; read back as reply 293.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(293, 590413958, zoneIdx);
                    }
                    return;

                case 4373:
                    // Code 4373 comes from setHdmiOut3; read back as reply 294.
                    commandSender.requestParam(294, 590413965, zoneIdx);
                    return;
            }
        }
    }

    public static void setPlaybackListener(PlaybackListener updater) {
        dispatcher = updater;
    }

    public static void sendDspParameters(ParameterGroup group) {
        // Queues the whole group on the decoder; nothing happens without one.
        if (decoder != null) {
            decoder.enqueueParameter(group);
        }
    }

    public static void setToneMode(Integer setting) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        // Demo mode stores the Codes value itself. Live mode maps TONE_BYPASS, TONE_AUTO and
        // TONE_MANUAL to BRIGHTNESS_VALUE_1, 3 and 2, and sends nothing for any other value.
        if (zones.isDemoMode()) {
            zones.currentZone.session.setBrightness(setting);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 0x4);
            return;
        }
        if (setting == Codes.TONE_BYPASS) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_1);
        } else if (setting == Codes.TONE_AUTO) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_3);
        } else if (setting == Codes.TONE_MANUAL) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_2);
        }
    }

    public static void selectInput(String setting) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        // Choosing an input stops a running push-cast startup: checkConnectionState returns at
        // once unless connectStage is 1.
        if (connectStage != 0) {
            connectStage = 0;
        }
        // In demo mode the input is set locally and onSurroundChanged fires, where the other paths
        // notify through onSettingChanged.
        if (zones.isDemoMode()) {
            zones.currentZone.setInputName2(setting);
            callback.onSurroundChanged(ZoneManager.getCurrentZoneIndex());
            return;
        }

        // The command code depends on the name. A name found in zones.inputSources goes out as 4106, any
        // other name as 4101, both with the same descriptor.
        if (zones.inputSources.namesWithAccess("RW").contains((String) setting)) {
            commandSender.sendValue(4106, 573571075, ZoneManager.getCurrentZoneIndex(),
                    setting);
        } else {
            commandSender.sendValue(4101, 573571075, ZoneManager.getCurrentZoneIndex(),
                    setting);
        }
    }

    public static void sendRoomSize(String name, float value) {
        if (decoder != null) {
            // enqueueIfChanged decides whether the value goes out; without a decoder the call does
            // nothing.
            decoder.enqueueIfChanged(name, value);
        }
    }

    public static void storeInt(String name, int value) {
        if (zones.isDemoMode()) {
            return;
        }
        if (commandSender != null) {
            // Capability 556793995 is the one hasInputIcon checks. The value is sent as text with
            // command 4122.
            int unit = 556793995;
            if (commandSender.isAvailable(unit, 0)) {
                // The zone argument is fixed at 0 here and in storeString. The current zone is
                // never consulted.
                int zoneId = 0;
                int desc = 573571211;
                int cmd = 4122;
                commandSender.sendValueWithText(cmd, desc, zoneId, name, String.valueOf(value));
            }
        }
    }

    public static void storeLabelColor(String name, int value1, int value2) {
        if (zones.isDemoMode()) {
            return;
        }
        if (commandSender != null) {
            // Capability 556793996 is the one hasSceneIcon checks. Unlike storeInt, value1 takes
            // the zone position of sendValueWithText.
            int unit = 556793996;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571212;
                int cmd = 4123;
                commandSender.sendValueWithText(cmd, desc, value1, name, String.valueOf(value2));
            }
        }
    }

    public static void storeLabel(String name, int value1, String value2) {
        if (zones.isDemoMode()) {
            return;
        }
        if (commandSender != null) {
            // Capability 556793994 is the one isSceneNameSupported checks; value1 again takes the
            // zone position.
            int unit = 556793994;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571210;
                int cmd = 4121;
                commandSender.sendValueWithText(cmd, desc, value1, name, value2);
                // The scene list read after the name carries it; its reply refreshes the lists.
                requestSceneInfo();
            }
        }
    }

    public static void storeString(String name, String value) {
        if (zones.isDemoMode()) {
            return;
        }
        if (commandSender != null) {
            // Capability 556793993 is the one isInputNameSupported checks.
            int unit = 556793993;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571209;
                int cmd = 4120;
                commandSender.sendValueWithText(cmd, desc, 0, name, value);
                // The input list read after the name carries it; its reply refreshes the lists.
                requestInputInfo();
            }
        }
    }

    static void processList(ArrayList list) {
        // Demo mode keeps its own program list, so received lists are ignored there. Each item
        // must be a TextSlots.
        if (ZoneManager.getCurrentZoneIndex() >= 0 && list != null && !zones.isDemoMode()) {
            zones.dspSources.clear();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                zones.dspSources.add(toInputItem((TextSlots) iterator.next()));
            }
            dspDirty = true;
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 3);
        }
    }

    public static void applyStandby(boolean state) {
        if (zones.isDemoMode()) {
            return;
        }
        // Capability 555745375 is the same one that requestSurroundRefresh, requestSurroundStatus
        // and isPartyVolumeSupported check.
        if (commandSender == null || !commandSender.isAvailable(555745375, 0)) {
            return;
        }
        // true sends TOGGLE_PARAM with code 0x1013 (4115); false sends NET_STANDBY_OFF with 0x100E
        // (4110). Both use the same descriptor.
        if (state) {
            commandSender.sendValue(0x1013, 572522591,
                    ZoneManager.getCurrentZoneIndex(), IntegerConstants.TOGGLE_PARAM);
        } else {
            commandSender.sendValue(0x100E, 572522591,
                    ZoneManager.getCurrentZoneIndex(), IntegerConstants.NET_STANDBY_OFF);
        }
    }

    // Tells whether the reported value differs from the stored state of the zone in arg1.
    static boolean isPending(int type, Message message) {
        // arg1 carries the zone index; an unknown zone gives false for every type.
        ZoneSettings status = ZoneManager.getZone(message.arg1);
        if (status != null) {
            switch (type) {
                case 18:
                    if (message.obj != null && message.obj instanceof Integer) {
                        Integer code = (Integer) message.obj;
                        // Power reply: pending when the stored active flag maps to a different
                        // code, for example an active zone and a POWER_OFF reply.
                        if (!(status.isActive() ? Codes.POWER_ON : Codes.POWER_OFF).equals(code)) {
                            return true;
                        }
                    }
                    break;
                case 19:
                    if (message.obj != null && message.obj instanceof String) {
                        // Unlike handleSettingMessage, a non-numeric string is not caught here, so
                        // NumberFormatException reaches the caller.
                        int intValue = Integer.valueOf((String) message.obj);
                        // Volume reply: the number is compared with the zone's stored raw volume
                        // (getFrontOffset).
                        if (status.getFrontOffset() != intValue) {
                            return true;
                        }
                    }
                    break;
                case 20:
                    if (message.obj != null && message.obj instanceof Integer) {
                        Integer code = (Integer) message.obj;
                        if (!(status.isMuted() ? Codes.MUTE_ON : Codes.MUTE_OFF).equals(code)) {
                            return true;
                        }
                    }
                    break;
                case 21:
                    // Input reply: compared with the stored input id (getInputName2).
                    if (message.obj != null && message.obj instanceof String
                            && !status.getInputName2().equals((String) message.obj)) {
                        return true;
                    }
                    break;
                case 22:
                    // Party info reply: compared with the zone's stored default code, the value
                    // isPartyHost and isPartyGuest read.
                    if (message.obj != null && message.obj instanceof Integer
                            && status.getDefaultCode() != ((Integer) message.obj).intValue()) {
                        return true;
                    }
                    break;
                case 23:
                    // Party mode applies to the whole system, so it is compared with
                    // zones.isLinked whatever zone arg1 names.
                    if (message.obj != null && message.obj instanceof Integer && !(zones.isLinked()
                            ? Codes.CODE_PARTY_MODE_ON : Codes.CODE_PARTY_MODE_OFF)
                            .equals((Integer) message.obj)) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public static boolean isControllable() {
        if (zones.isDemoMode()) {
            return true;
        }
        // Capability 555745391, the same one changePartyVolume checks before sending.
        int unit = 555745391;
        boolean result = commandSender != null && commandSender.isAvailable(unit, 0);
        return result;
    }

    public static boolean isRemoteAvailable() {
        if (zones.isDemoMode()) {
            return true;
        }
        int zoneIdx = ZoneManager.getCurrentZoneIndex();
        if (zoneIdx < 0) {
            return false;
        }
        // True when any of eleven remote key capabilities is present. Each of them is one that
        // sendButton checks before sending its key.
        int unit = 556793941;
        if (commandSender.isAvailable(unit, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793940, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793942, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793943, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793945, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793944, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793947, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793950, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793946, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793948, zoneIdx)) {
            return true;
        }
        if (commandSender.isAvailable(556793949, zoneIdx)) {
            return true;
        }
        return false;
    }

    public static IntegerSlots getCursorSlots() {
        if (zones.isDemoMode()) {
            // Demo mode returns a fixed set of slot strings. Live mode returns the sender's device
            // info for the zone, or null without a zone or a sender.
            IntegerSlots slots = new IntegerSlots();
            slots.setSlot3("3");
            slots.setSlot4("4");
            slots.setSlot5("5");
            slots.setSlot6("6");
            slots.setSlot7("7");
            slots.setSlot9("8");
            slots.setSlot10("9");
            slots.setSlot8("10");
            slots.setSlot11("11");
            return slots;
        }
        int zoneIdx = ZoneManager.getCurrentZoneIndex();
        if (zoneIdx < 0 || commandSender == null) {
            return null;
        }
        return commandSender.getDeviceInfo(zoneIdx);
    }

    public static boolean hasOptionMenu() {
        if (zones.isDemoMode()) {
            return true;
        }
        // updateZoneStates is called for its result, and it also rewrites the session's option
        // flags as a side effect.
        return updateZoneStates();
    }

    public static boolean isPartyModeSupported() {
        if (zones.isDemoMode()) {
            return true;
        }
        if (commandSender == null) {
            return false;
        }
        // Reports unsupported whenever (deviceId == null || deviceId.length() == 0) holds, even with a sender
        // present.
        if ((deviceId == null || deviceId.length() == 0)) {
            return false;
        }
        // Capability 555745385 is the party mode one, also checked by updateZoneStates and
        // refreshStatus.
        int unit = 555745385;
        return commandSender.isAvailable(unit, 0);
    }

   /**
    * Set by setBusy. While it is true, zone power and volume replies update state without a
    * listener call.
    */
   static boolean busy;

   public static void refreshStatus() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return;
      } else if(zones.isDemoMode()) {
         // Demo mode has nothing to request, so it reports setting code 4 from the local values.
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
      } else {
         int zone = ZoneManager.getCurrentZoneIndex();
         // Each sound option is read again only when the session says the zone supports it. Most
         // flags here, such as isStandby or isTunerMode, are the ones updateZoneStates sets from
         // capability checks; the counters' enabled flags are tested directly.
         if(zones.currentZone.session.isAnyPowerOn()) {
            commandSender.requestParam(261, 590413834, zone);
            commandSender.requestParam(262, 590413835, zone);
         }

         if(zones.currentZone.session.volumeCounter.enabled) {
            commandSender.requestParam(260, 590413837, zone);
         }

         if(zones.currentZone.session.trebleCounter.enabled) {
            commandSender.requestParam(263, 590413836, zone);
         }

         if(zones.currentZone.session.isSleepEnabled()) {
            commandSender.requestParam(259, 590413838, zone);
         }

         if(zones.currentZone.session.isStandby()) {
            commandSender.requestParam(256, 590413839, zone);
         }

         if(zones.currentZone.session.isMuted()) {
            commandSender.requestParam(257, 590413841, zone);
         }

         if(zones.currentZone.session.isInputLocked()) {
            commandSender.requestParam(258, 590413840, zone);
         }

         if(zones.currentZone.session.sleepCounter.enabled) {
            commandSender.requestParam(265, 590413904, zone);
         }

         if(zones.currentZone.session.dspCounter.enabled) {
            commandSender.requestParam(266, 590413903, zone);
         }

         if(zones.currentZone.session.isVolumeLocked()) {
            commandSender.requestParam(264, 590413906, zone);
         }

         if(zones.currentZone.session.isZoneOn()) {
            commandSender.requestParam(267, 590413920, zone);
         }

         if(zones.isMainPower()) {
            // The update-ready request (268) and the party request (15) are system-wide and use
            // zone 0.
            commandSender.requestParam(268, 589365345, 0);
         }

         if(commandSender.isAvailable(555745385, 0)) {
            commandSender.requestParam(15, 589365353, 0);
         }

         if(zones.currentZone.session.isPendingRefresh()) {
            commandSender.requestParam(269, 590413931, zone);
         }

         if(zones.currentZone.session.isLinked()) {
            commandSender.requestParam(270, 590413932, zone);
         }

         if(zones.currentZone.session.isBusy()) {
            commandSender.requestParam(294, 590413965, zone);
         }

         if(zones.currentZone.session.isTunerMode()) {
            commandSender.requestParam(271, 590413941, zone);
         }

         if(zones.currentZone.session.isDspOn()) {
            commandSender.requestParam(288, 590413945, zone);
         }

         if(zones.currentZone.session.isBassOn()) {
            commandSender.requestParam(290, 590413947, zone);
         }

         if(zones.currentZone.session.isTrebleOn()) {
            commandSender.requestParam(291, 590413950, zone);
         }

         if(zones.currentZone.session.bassCounter.enabled) {
            commandSender.requestParam(292, 590413951, zone);
         }

         if(zones.currentZone.session.inputCounter.enabled) {
            commandSender.requestParam(293, 590413958, zone);
         }

      }
   }

   /**
    * Loads the allowed min, max and step of each option counter of the current zone. Returns false
    * without a model, a current zone or a sender, and true otherwise unless the sender throws.
    */
   public static boolean getToneLevel() {
      if(zones != null) {
         if(zones.currentZone == null) {
            return false;
         }

         // Demo mode uses fixed ranges instead of asking the device
         if(zones.isDemoMode()) {
            // Demo ranges are fixed; for example bass and treble run from -60 to 60 in steps of 5.
            zones.currentZone.session.muteCounter.setRange(-60, 60, 5);
            zones.currentZone.session.powerCounter.setRange(-60, 60, 5);
            zones.currentZone.session.volumeCounter.setRange(0, 5, 1);
            zones.currentZone.session.trebleCounter.setRange(1, 6, 1);
            zones.currentZone.session.sleepCounter.setRange(0, 3, 1);
            zones.currentZone.session.dspCounter.setRange(-60, 60, 5);
            zones.currentZone.session.bassCounter.setRange(0, 6, 1);
            zones.currentZone.session.inputCounter.setRange(-20, 20, 1);
            return true;
         }

         if(commandSender == null) {
            return false;
         }

         // Any exception from the sender makes the whole call return false, and ranges set before
         // it stay in place.
         try {
            // levelOne and levelTwo are both gated on supportsRequest261, matching the paired
            // requests 261 and 262 in refreshStatus.
            if(zones.currentZone.session.isAnyPowerOn()) {
               CommandInfo range = commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.muteCounter.setRange(range.min, range.max, range.step);
               }

               CommandInfo range2 = commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex());
               if(range2 != null) {
                  zones.currentZone.session.powerCounter.setRange(range2.min, range2.max, range2.step);
               }
            }

            if(zones.currentZone.session.volumeCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.volumeCounter.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.currentZone.session.trebleCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125516, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.trebleCounter.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.currentZone.session.dspCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.dspCounter.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.currentZone.session.sleepCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.sleepCounter.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.currentZone.session.bassCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.bassCounter.setRange(range.min, range.max, range.step);
               }
            }

            if(zones.currentZone.session.inputCounter.enabled) {
               CommandInfo range = commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex());
               if(range != null) {
                  zones.currentZone.session.inputCounter.setRange(range.min, range.max, range.step);
               }
            }

            return true;
         } catch(Exception ex) {
            return false;
         }
      }

      return false;
   }

   public static float getToneBass() {
      // The raw counter value is scaled by 10 to the minus exponent; for example raw -35 with
      // exponent 1 gives -3.5.
      int raw = zones.currentZone.session.muteCounter.getValue();
      CommandInfo range;
      int toneFactor;
      // Without a device range (demo mode, or no range returned) the exponent falls back to 1
      // here, as for levelTwo and levelSeven; the other levels fall back to 0. The code 607125515
      // must match the one getToneLevel uses for levelOne.
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getToneTreble() {
      int raw = zones.currentZone.session.powerCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getDialogLift() {
      int raw = zones.currentZone.session.volumeCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getDtsDialogueControl() {
      int raw = zones.currentZone.session.bassCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getBalance() {
      int raw = zones.currentZone.session.inputCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static int getVideoAdjustment() {
      // Returned unscaled, unlike the other option getters.
      return zones.currentZone.session.trebleCounter.getValue();
   }

   public static float getDialogLevel() {
      int raw = zones.currentZone.session.sleepCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 0;
      }

      return getToneScale(raw, toneFactor);
   }

   public static float getSubwooferTrim() {
      int raw = zones.currentZone.session.dspCounter.getValue();
      CommandInfo range;
      int toneFactor;
      if(!zones.isDemoMode() && (range = commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex())) != null) {
         toneFactor = range.exponent;
      } else {
         toneFactor = 1;
      }

      return getToneScale(raw, toneFactor);
   }

   public static DspType getDspType() {
      // Without a decoder the reported type is CUSTOM_PARAMETER_HD.
      return decoder != null?decoder.detectDspType():DspType.CUSTOM_PARAMETER_HD;
   }

   public static void stopParameterEdit() {
      // Only a decoder that reports itself ready is asked to request sound and video.
      if(decoder != null && decoder.isReady()) {
         decoder.requestSoundVideo();
      }

   }

   public static void refreshParameterEditor() {
      if(decoder != null) {
         decoder.requestRemoteCode();
      }

   }

   public static boolean isSceneSupported() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793860, ZoneManager.getCurrentZoneIndex());
      } else {
         return true;
      }
   }

   public static void requestSceneInfo() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return;
      } else if(zones.isDemoMode()) {
         // Demo mode fills a fixed list and notifies at once. The live path only sends a request
         // and waits for handleListMessage.
         zones.sceneList.clear();
         zones.sceneList.addName("Movie Viewing");
         zones.sceneList.addName("Radio Listening");
         zones.sceneList.addName("Music Listening");
         zones.sceneList.addName("NET Audio Listening");
         zones.sceneList.addName("STB Viewing");
         zones.sceneList.addName("Game Playing");
         zones.sceneList.addName("TV Viewing");
         zones.sceneList.addName("Media Server Listening");
         checked = true;
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 2);
      } else {
         if(isSceneSupported()) {
            checked = false;
            // Request 10 asks for the scene list; handleListMessage stores a received list and
            // sets checked again.
            commandSender.requestParam(10, 590479364, ZoneManager.getCurrentZoneIndex());
         }

      }
   }

   public static ArrayList getSceneList() {
      // Only "W" scenes are listed, the same access filter getInputList uses.
      return zones != null && zones.sceneList != null?zones.sceneList.namesWithAccess("W"):new ArrayList();
   }

   public static boolean isInputStatusReady() {
      return demoLoaded;
   }

   public static boolean isDspStatusReady() {
      return dspDirty;
   }

   public static boolean isPendingRefresh() {
      return checked;
   }

   public static boolean isInputNameSupported() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         // Demo mode reports none of the rename or icon features; the matching store methods send
         // nothing there either.
         return commandSender.isAvailable(556793993, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isSceneNameSupported() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793994, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean hasInputIcon() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793995, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean hasSceneIcon() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return false;
      } else if(!zones.isDemoMode()) {
         return commandSender.isAvailable(556793996, ZoneManager.getCurrentZoneIndex());
      } else {
         return false;
      }
   }

   public static boolean isVolumeControlEnabled() {
      return zones != null && zones.currentZone != null?(ZoneManager.getCurrentZoneIndex() < 0?false:zones.currentZone.hasVolume()):false;
   }

   public static int getMaxVolume() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return -1;
      } else if(zones.currentZone == null) {
         return -1;
      } else {
         if(zones.currentZone.hasVolume()) {
            // Number of steps between minimum and maximum; for example minimum -805, maximum 165
            // and step 5 give 970 / 5 = 194.
            int diff = zones.currentZone.getCenterOffset() - zones.currentZone.getRearOffset();
            int d = zones.currentZone.getSubwooferLevel();
            if(d > 0) {
               return diff / d;
            }
         }

         return -1;
      }
   }

   /**
    * Volume of one zone as a count of steps above its minimum, like getVolume for the current
    * zone; -1 for an unknown zone or one without a volume range.
    */
   public static int getZoneVolume(int zone) {
      if(!ZoneManager.isZoneValid(zone) || !ZoneManager.getZone(zone).hasVolume()) {
         return -1;
      }
      ZoneSettings dat = ZoneManager.getZone(zone);
      // Same formula as getVolume for any zone, dividing by the zone's step.
      return (dat.getFrontOffset() - dat.getRearOffset()) / dat.getSubwooferLevel();
   }

   public static int getVolume() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return -1;
      } else {
         if(zones.currentZone.hasVolume()) {
            // This gives the current volume as a count of steps above the minimum. For example,
            // volume 40, min 0 and step 5 give 8. It pairs with getMaxVolume, which gives
            // the total step count.
            int diff = zones.currentZone.getFrontOffset() - zones.currentZone.getRearOffset();
            int d = zones.currentZone.getSubwooferLevel();
            if(d > 0) {
               return diff / d;
            }
         }

         return -1;
      }
   }

   public static float getVolumeValue() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         // Float.MIN_VALUE, the smallest positive float, marks "no value" in these four getters.
         return zones.currentZone.hasVolume()?getScaledVolume(zones.currentZone.getFrontOffset()):Float.MIN_VALUE;
      }
   }

   public static float getVolumeMin() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.currentZone.hasVolume()?getScaledVolume(zones.currentZone.getRearOffset()):Float.MIN_VALUE;
      }
   }

   public static float getNormalizedDuration() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         // Returns the zone's maximum, scaled by one tenth like the other three.
         return zones.currentZone.hasVolume()?getScaledVolume(zones.currentZone.getCenterOffset()):Float.MIN_VALUE;
      }
   }

   public static float getVolumeStepDb() {
      if(ZoneManager.getCurrentZoneIndex() < 0) {
         return Float.MIN_VALUE;
      } else {
         return zones.currentZone.hasVolume()?getScaledVolume(zones.currentZone.getSubwooferLevel()):Float.MIN_VALUE;
      }
   }

   private static float getToneScale(int base, int rawIndex) {
      // Computes base × 10^-rawIndex. For example (405, 1) gives 40.5 and (8750, 2) gives 87.5,
      // while exponent 0 returns base unchanged.
      return base * getRawVolume(rawIndex * -1);
   }

   public static void disableFlag(int flag) {
      // Clears the bits set in flag and keeps the rest. For example, pollMask 5 with flag 4
      // leaves 1.
      pollMask = ~flag & pollMask;
   }

   static void setIntValue(int zone, Integer state) {
      // A zone index outside ZoneManager's range, or a null model, is ignored.
      if(zones != null && ZoneManager.isZoneValid(zone)) {
         if(ZoneManager.getZone(zone) == null) {
            return;
         }

         // Any state other than POWER_ON or POWER_OFF is ignored. While busy, the zone's on flag
         // still changes but no callback is made.
         if(Codes.POWER_ON.equals(state)) {
            ZoneManager.getZone(zone).setActive(true);
            if(!busy) {
               callback.onMuteChanged(zone);
               return;
            }
         } else if(Codes.POWER_OFF.equals(state)) {
            ZoneManager.getZone(zone).setActive(false);
            if(!busy) {
               callback.onMuteChanged(zone);
            }
         }
      }
   }

   /**
    * Stores the input a zone reports (replies 4 and 21) and tells the listener when it changed.
    */
   static void setStringValue(int zone, String input) {
      // An unchanged or null input makes no call, so repeated replies do not refresh the screen.
      if(zones != null && ZoneManager.isZoneValid(zone) && input != null
            && !input.equals(ZoneManager.getZone(zone).getInputName2())) {
         ZoneManager.getZone(zone).setInputName2(input);
         callback.onSurroundChanged(zone);
      }
   }

   public static void bindContext(Context c) {
      // The context must implement RefreshListener, or the cast throws ClassCastException.
      activityHost = (RefreshListener)c;
   }

   public static void handleStatusMessage(Message msg) {
      // Playback replies need a named source: while the display name is "", all of them are
      // ignored.
      if(getDisplayName().equals("")) {
         return;
      }

      if(callback != null && commandSender != null) {
         // sourceId is looked up once here and used by the cases for 4608 to 4618 below.
         Integer sourceId = commandSender.findSourceId(getDisplayName());
         boolean notify = true;
         switch(msg.what) {
         case 512:
            if(msg.obj != null && msg.obj instanceof Integer) {
               features.status = (Integer)msg.obj;
               // Code 10 tells the listener the play status changed; 11 to 15 follow for repeat,
               // shuffle, thumbs, art and connect.
               callback.onPowerChanged(10);
            }
            return;
         case 513:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo info = features;
               String value = (String)msg.obj;
               info.repeatStatus = value;
               if(info.repeatList != null) {
                  info.repeatIndex = -1;
                  // The index becomes the last entry equal to the reported label, or -1 when none
                  // matches; without a list it keeps its old value.
                  for(int index = 0; index < info.repeatList.size(); index++) {
                     if(value.equals(info.repeatList.get(index))) {
                        info.repeatIndex = index;
                     }
                  }
               }

               callback.onPowerChanged(11);
            }
            return;
         case 514:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo info = features;
               String value = (String)msg.obj;
               info.shuffleStatus = value;
               if(info.shuffleList != null) {
                  info.shuffleIndex = -1;
                  for(int index = 0; index < info.shuffleList.size(); index++) {
                     if(value.equals(info.shuffleList.get(index))) {
                        info.shuffleIndex = index;
                     }
                  }
               }

               callback.onPowerChanged(12);
            }
            return;
         case 515:
            String id = null;
            if(msg.obj == null) {
               id = "";
            } else if(msg.obj instanceof String) {
               id = (String)msg.obj;
            }

            // A null art URL is stored as ""; a payload that is neither null nor a String is
            // stored as null.
            NowPlayingInfo.putArtInfo("Album_ART_URL", id);
            return;
         case 516:
            if(msg.obj != null && msg.obj instanceof String) {
               NowPlayingInfo.putArtInfo("Album_ART_ID", (String)msg.obj);
               // Art is reported only when both the URL and the id are known and the id differs
               // from the last one seen.
               if(NowPlayingInfo.getArtUrl() != null && NowPlayingInfo.getArtId() != null) {
                  if(!NowPlayingInfo.getArtId().equals(lastAlbumId)) {
                     callback.onPowerChanged(14);
                  }

                  lastAlbumId = NowPlayingInfo.getArtId();
               }
            }
            return;
         case 517:
            if(msg.obj != null && msg.obj instanceof Integer) {
               Integer resultCode = (Integer)msg.obj;
               // CODE_16 stores YMF art and CODE_15 BMP; any other code stores an empty format.
               if(resultCode == Codes.CODE_16) {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "YMF");
               } else if(resultCode == Codes.CODE_15) {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "BMP");
               } else {
                  NowPlayingInfo.putArtInfo("Album_ART_Format", "");
               }
            }
            return;
         case 518:
            if(msg.obj != null && msg.obj instanceof Integer) {
               // The codes map to features.repeatMode 1 (up), 2 (down) and 0 (none), the field
               // getThumbState reads.
               Integer mode = (Integer)msg.obj;
               if(Codes.CODE_THUMB_UP.equals(mode)) {
                  features.repeatMode = 1;
               } else if(Codes.CODE_THUMB_DOWN.equals(mode)) {
                  features.repeatMode = 2;
               } else if(Codes.CODE_THUMB_NONE.equals(mode)) {
                  features.repeatMode = 0;
               }

               callback.onPowerChanged(13);
            }
            return;
         case 519:
            if(msg.obj != null && msg.obj instanceof Integer) {
               Integer mode = (Integer)msg.obj;
               // The connect state goes to features.shuffleOn, which isConnected reads.
               if(Codes.CODE_CONNECT_ON.equals(mode)) {
                  features.shuffleOn = true;
               } else if(Codes.CODE_CONNECT_OFF.equals(mode)) {
                  features.shuffleOn = false;
               }

               callback.onPowerChanged(15);
            }
            return;
         case 520:
            return;
         case 521:
            if(msg.obj != null && msg.obj instanceof Integer) {
               // Only sources whose type is one of five IntCodes values raise onSleepChanged(2);
               // demo mode never does.
               if((Integer)msg.obj == Codes.CODE_56) {
                  if(!zones.isDemoMode() && commandSender != null) {
                     Integer currentSource = commandSender.findSourceId(getDisplayName());
                     Integer sourceType = commandSender.getSourceType(currentSource.intValue());
                     if(sourceType != IntCodes.eight && sourceType != IntCodes.eleven && sourceType != IntCodes.nine && sourceType != IntCodes.twelve && sourceType != IntCodes.ten) {
                        notify = false;
                     }
                  } else {
                     notify = false;
                  }

                  if(notify) {
                     callback.onSleepChanged(2);
                  }
               }
            }
            return;
         case 4608:
            // Code 4608 comes from toggleRepeat and resetSourceName; the repeat label is read
            // again as reply 513.
            if(sourceId != null) {
               commandSender.requestParam(513, 591396887, sourceId.intValue());
            }
            return;
         case 4609:
            // Code 4609 comes from toggleShuffle and resetSoundProgram; the shuffle label is read
            // again as reply 514.
            if(sourceId != null) {
               commandSender.requestParam(514, 591396888, sourceId.intValue());
            }
            return;
         case 4610:
         case 4611:
         case 4612:
         case 4613:
         case 4614:
         case 4618:
            // 4610 to 4614 are the codes of sendPlay, sendPause, sendStop, sendFastForward and
            // sendRewind, and 4618 is sendSurroundName's; each reads the play status again as
            // reply 512.
            if(sourceId != null) {
               commandSender.requestParam(512, 591396885, sourceId.intValue());
            }
            return;
         case 4615:
            if(sourceId != null) {
               // Code 4615 comes from sendThumb; read again as reply 518.
               commandSender.requestParam(518, 591396898, sourceId.intValue());
            }
            return;
         case 4616:
            if(sourceId != null) {
               // Code 4616 comes from setConnected; read again as reply 519.
               commandSender.requestParam(519, 591396899, sourceId.intValue());
            }
            return;
         // Code 4617 is the one addBookmark sends with.
         case 4617:
            // The toast is shown only when the context is one of the two main activities and
            // getYncGeneration is at least 10. A duration of 0 is Toast.LENGTH_SHORT.
            if(context != null && (context instanceof Main || context instanceof Tablet_Main) && getYncGeneration() >= 10) {
               Toast.makeText(context, R.string.text_notice_added, 0).show();
            }
            return;
         default:
            return;
         }
      }
   }

   static void setIntParam(int zone, Integer state) {
      if(ZoneManager.isZoneValid(zone)) {
         // Only real changes are stored and reported, so a repeated MUTE_ON for a muted zone does
         // nothing.
         if(Codes.MUTE_ON.equals(state) && !ZoneManager.getZone(zone).isMuted()) {
            ZoneManager.getZone(zone).setMuted(true);
            callback.onToneChanged(zone);
            return;
         }

         if(Codes.MUTE_OFF.equals(state) && ZoneManager.getZone(zone).isMuted()) {
            ZoneManager.getZone(zone).setMuted(false);
            callback.onToneChanged(zone);
         }
      }
   }

   static void handleListMessage(ArrayList list) {
      if(ZoneManager.getCurrentZoneIndex() >= 0 && list != null && !zones.isDemoMode()) {
         // The received scene list replaces the old one; each item must be a TextSlots.
         zones.sceneList.clear();
         Iterator iterator = list.iterator();
         while(iterator.hasNext()) {
            zones.sceneList.add(toInputItem((TextSlots)iterator.next()));
         }

         // Marks the list as loaded. requestSceneInfo clears this flag before sending its
         // request, so isPendingRefresh reads false until the reply arrives here.
         checked = true;
         callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 2);
      }
   }


    public static void setAllZonePower(boolean on) {
        // In demo mode the zones are switched locally instead of sending a command
        if (zones.isDemoMode()) {
            int i = 0;
            while (i < ZoneManager.getZoneCount()) {
                ZoneManager.getZone(i).setActive(on);
                i += 1;
            }
            if (!on) {
                // Turning everything off in demo mode also clears system power; turning it on
                // leaves system power as it was.
                zones.setSystemPower(false);
            }
            // The local power change stays even without a decoder; only the notifications are
            // skipped.
            if (callback != null) {
                callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
                callback.onSleepChanged(50);
                return;
            }
            return;
        }
        if (on) {
            // Capability 555745390 gates both directions, and isAllZonePowerSupported checks the
            // same one.
            if (commandSender.isAvailable(555745390, 0)) {
                commandSender.sendValue(4113, 572522606, 0, IntegerConstants.SYSTEM_POWER_ON);
                return;
            }
            return;
        }
        if (commandSender.isAvailable(555745390, 0)) {
            commandSender.sendValue(4113, 572522606, 0, IntegerConstants.SYSTEM_POWER_STANDBY);
        }
    }

    public static boolean hasBookmark() {
        // autoSelect is the bookmark capability 560988218 that refreshZoneState reads; in demo
        // mode only input code 10 has it.
        return features.autoSelect;
    }

    public static void addBookmark() {
        if (zones.isDemoMode()) {
            return;
        }
        // Sent with code 4617; that message then shows the "added" toast in handleStatusMessage.
        if (features.autoSelect) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4617, 577765434, sourceId.intValue(), IntegerConstants.BOOKMARK_ON);
            }
        }
    }

    public static boolean isFlagF() {
        return features.flagF;
    }

    public static boolean isPlayAvailable() {
        // toneOne to toneSix are the transport capabilities that refreshFeatureFlags reads: play
        // (557842491 together with 557842531), pause, stop, fast forward, rewind and 557842532.
        return features.toneOne;
    }

    public static boolean hasPause() {
        return features.toneTwo;
    }

    public static boolean isStopAvailable() {
        return features.toneThree;
    }

    public static boolean isFfAvailable() {
        return features.toneFour;
    }

    public static boolean isRewAvailable() {
        return features.toneFive;
    }

    public static boolean isFlagN() {
        return features.toneSix;
    }

    public static void sendPlay() {
        if (zones.isDemoMode()) {
            return;
        }
        // Each transport key is sent only when its capability flag is set and the source id is
        // known; demo mode sends nothing.
        if (features.toneOne) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4610, 574619707, sourceId.intValue(), IntegerConstants.PLAYBACK_PLAY);
            }
        }
    }

    public static void sendPause() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.toneTwo) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4611, 574619708, sourceId.intValue(), IntegerConstants.PLAYBACK_PAUSE);
            }
        }
    }

    public static void sendStop() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.toneThree) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4612, 574619709, sourceId.intValue(), IntegerConstants.PLAYBACK_STOP);
            }
        }
    }

    public static void sendRewind() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.toneFive) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4614, 574619711, sourceId.intValue(), IntegerConstants.SKIP_MINUS);
            }
        }
    }

    public static void sendFastForward() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.toneFour) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4613, 574619710, sourceId.intValue(), IntegerConstants.SKIP_PLUS);
            }
        }
    }

    public static boolean updateTunerInput() {
        // Missing state objects are recreated so that the flag writes below cannot fail on null.
        if (features == null) {
            features = new NowPlayingInfo();
        }
        NowPlayingInfo.clearInfo();
        if (tunerState == null) {
            tunerState = new TunerState();
        }
        if (zones.isDemoMode()) {
            // Input code 4 gets no band ranges. Other demo inputs get fixed FM 7600–10800 and AM
            // 530–1710 ranges, plus a starting frequency when the band's current value is 0.
            if (DisplayLookup.getInputCode(getDisplayName()).equals(4)) {
                tunerState.flagE = true;
                tunerState.flagA = true;
                tunerState.flagF = false;
                tunerState.flagJ = false;
                tunerState.flagC = false;
                tunerState.flagD = false;
            } else {
                tunerState.flagE = true;
                tunerState.flagA = true;
                tunerState.flagF = true;
                tunerState.flagJ = true;
                tunerState.flagC = false;
                tunerState.flagD = false;
                tunerState.flagH = false;
                tunerState.fmBand.setRange(7600, 10800, 2, 5, "MHz");
                if (tunerState.fmBand.getCurrent() == 0) {
                    tunerState.fmBand.setCurrent(7600);
                }
                tunerState.amBand.setRange(530, 1710, 0, 9, "kHz");
                if (tunerState.amBand.getCurrent() == 0) {
                    tunerState.amBand.setCurrent(530);
                }
            }
            // Bands and presets are reset on both the demo path and the live path.
            tunerState.initBands();
            tunerState.initPresets();
            return true;
        }
        tunerState.initBands();
        tunerState.initPresets();
        if (commandSender == null) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return false;
        }
        int intValue = sourceId.intValue();
        Integer inputCode = DisplayLookup.getInputCode(getDisplayName());
        // Input code 4: flagE needs all three of 557842457 to 557842459, the capabilities that
        // siriusChannelUp, siriusCategoryUp and siriusChannelMode check.
        if (inputCode.equals(4)) {
            boolean available1 = commandSender.isAvailable(557842459, intValue);
            boolean available2 = commandSender.isAvailable(557842458, intValue);
            boolean available3 = commandSender.isAvailable(557842457, intValue);
            tunerState.flagE = available1 & available2 & available3;
            tunerState.flagA = commandSender.isAvailable(557842452, intValue);
            return true;
        }
        // Input code 17 reads only the FM range; other inputs read both the AM and the FM range.
        if (inputCode.equals(17)) {
            CommandInfo fmRange = commandSender.getRange(608174109, intValue);
            if (fmRange != null) {
                tunerState.fmBand.setRangeFrom(fmRange);
            }
            tunerState.flagH = commandSender.isAvailable(557842544, intValue);
            boolean available1 = commandSender.isAvailable(557842461, intValue);
            boolean available2 = commandSender.isAvailable(557842464, intValue);
            tunerState.flagE = available1 & available2;
            tunerState.flagA = commandSender.isAvailable(557842452, intValue);
            tunerState.flagB = commandSender.isAvailable(557842545, intValue);
            // flagF is capability 558891054; refreshState requests the switch state (1031) only
            // when it is set.
            tunerState.flagF = commandSender.isAvailable(558891054, intValue);
            tunerState.flagJ = false;
            // flagC is capability 558891055, which refreshState also checks before requesting the
            // name (1035).
            tunerState.flagC = commandSender.isAvailable(558891055, intValue);
            tunerState.flagD = commandSender.isAvailable(557842465, intValue);
            return true;
        }
        CommandInfo amRange = commandSender.getRange(608174108, intValue);
        if (amRange != null) {
            tunerState.amBand.setRangeFrom(amRange);
        }
        CommandInfo fmRange = commandSender.getRange(608174109, intValue);
        if (fmRange != null) {
            tunerState.fmBand.setRangeFrom(fmRange);
        }
        boolean available1 = commandSender.isAvailable(557842460, intValue);
        boolean available2 = commandSender.isAvailable(557842461, intValue);
        boolean available3 = commandSender.isAvailable(557842464, intValue);
        tunerState.flagE = available1 & available2 & available3;
        tunerState.flagA = commandSender.isAvailable(557842452, intValue);
        tunerState.flagF = commandSender.isAvailable(558891054, intValue);
        tunerState.flagJ = false;
        tunerState.flagC = commandSender.isAvailable(558891055, intValue);
        boolean available4 = commandSender.isAvailable(558891056, intValue);
        boolean available5 = commandSender.isAvailable(558891057, intValue);
        boolean available6 = commandSender.isAvailable(558891058, intValue);
        // flagD is set when any of 558891056 to 558891058 is present, the same three that
        // requestTrackInfo checks for requests 2054 to 2056.
        tunerState.flagD = available6 | (available4 | available5);
        return true;
    }

    public static boolean isRdsSupported() {
        return tunerState.flagD;
    }

    public static boolean isMainFlagA() {
        return tunerState.flagA;
    }

    public static boolean isMainFlagD() {
        return tunerState.flagD;
    }

    public static boolean isMainFlagE() {
        return tunerState.flagE;
    }

    public static boolean isMainFlagF() {
        return tunerState.flagF;
    }

    public static void tuneGo() {
        FrequencyBand frequencyBand;
        if (zones.isDemoMode()) {
            // Demo mode steps the current band locally. Code 21 is what applyPlayValue also
            // reports after storing a frequency.
            if (tunerState.getMode() == Codes.BAND_AM) {
                frequencyBand = tunerState.amBand;
                frequencyBand.setCurrent(tunerState.amBand.nextFrequency());
            } else if (tunerState.getMode() == Codes.BAND_FM) {
                frequencyBand = tunerState.fmBand;
                frequencyBand.setCurrent(tunerState.fmBand.nextFrequency());
            }
            callback.onSourceChanged(21);
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        // When requestTunerSearch reports true, no tuning command is sent.
        if (requestTunerSearch()) {
            return;
        }
        // Live AM and FM send the next frequency as an absolute value; any other band sends
        // LIST_PLUS.
        if (tunerState.getMode() == Codes.BAND_AM) {
            commandSender.sendValue(5126, 574619676, sourceId.intValue(), tunerState.amBand.nextFrequency());
        } else if (tunerState.getMode() == Codes.BAND_FM) {
            commandSender.sendValue(5127, 574619677, sourceId.intValue(), tunerState.fmBand.nextFrequency());
        } else {
            commandSender.sendValue(5138, 574619760, sourceId.intValue(), IntegerConstants.LIST_PLUS);
        }
    }

    public static void autoTuneGo() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (requestTunerSearch()) {
            return;
        }
        // Unlike tuneGo, a band other than AM or FM sends nothing here.
        if (tunerState.getMode() == Codes.BAND_AM) {
            commandSender.sendValue(5128, 574619678, sourceId.intValue(), IntegerConstants.POWER_TOGGLE_PLUS);
        } else if (tunerState.getMode() == Codes.BAND_FM) {
            commandSender.sendValue(5130, 574619679, sourceId.intValue(), IntegerConstants.MODE_PLUS);
        }
    }

    /**
     * Mirror of tuneGo, using previousFrequency() and TUNE_DOWN.
     */
    public static void tuneBack() {
        FrequencyBand frequencyBand;
        if (zones.isDemoMode()) {
            if (tunerState.getMode() == Codes.BAND_AM) {
                frequencyBand = tunerState.amBand;
                frequencyBand.setCurrent(tunerState.amBand.previousFrequency());
            } else if (tunerState.getMode() == Codes.BAND_FM) {
                frequencyBand = tunerState.fmBand;
                frequencyBand.setCurrent(tunerState.fmBand.previousFrequency());
            }
            callback.onSourceChanged(21);
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (requestTunerSearch()) {
            return;
        }
        if (tunerState.getMode() == Codes.BAND_AM) {
            commandSender.sendValue(5126, 574619676, sourceId.intValue(), tunerState.amBand.previousFrequency());
        } else if (tunerState.getMode() == Codes.BAND_FM) {
            commandSender.sendValue(5127, 574619677, sourceId.intValue(), tunerState.fmBand.previousFrequency());
        } else {
            commandSender.sendValue(5138, 574619760, sourceId.intValue(), IntegerConstants.LIST_MINUS);
        }
    }

    public static void autoTuneBack() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (requestTunerSearch()) {
            return;
        }
        // AM and FM share the second argument with autoTuneGo and differ only in the first one
        // and the value sent.
        if (tunerState.getMode() == Codes.BAND_AM) {
            commandSender.sendValue(5129, 574619678, sourceId.intValue(), IntegerConstants.POWER_TOGGLE_MINUS);
        } else if (tunerState.getMode() == Codes.BAND_FM) {
            commandSender.sendValue(5131, 574619679, sourceId.intValue(), IntegerConstants.MODE_MINUS);
        }
    }

    public static void switchProgram() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (requestTunerSearch()) {
            return;
        }
        // Capability 557842468. The command code 5132 makes handleQueryMessage request the tuner
        // name (1035) afterwards.
        if (commandSender.isAvailable(557842468, sourceId.intValue())) {
            commandSender.sendValue(5132, 574619684, sourceId.intValue(), IntegerConstants.BOOKMARK_PLUS);
        }
    }

    public static boolean isConnected() {
        return features.shuffleOn;
    }

    public static boolean isReady() {
        if (zones != null) {
            // flagC is the play status capability read by refreshFlagC; pollPlaybackInfo requests
            // reply 512 only while it is set.
            return features.flagC;
        }
        return false;
    }

    public static boolean isSourceOptionOn() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            return false;
        }
        if (commandSender == null) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId != null) {
            return commandSender.isAvailable(559939649, sourceId.intValue());
        }
        return false;
    }

    public static boolean isZoneFlag() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        // Capability 557842469 is the one sendSurroundName checks before sending.
        if (sourceId == null || !commandSender.isAvailable(557842469, sourceId.intValue())) {
            return false;
        }
        return true;
    }

    public static boolean sendInputCheck() {
        if (zones.isDemoMode()) {
            return true;
        }
        String name = getDisplayName();
        if (name.equals("")) {
            return false;
        }
        if (commandSender == null) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(name);
        if (sourceId == null) {
            return false;
        }
        // Sends an empty value with code 4105 when the source has capability 559939648. Once the
        // source is known, the result is true even when nothing was sent.
        if (commandSender.isAvailable(559939648, sourceId.intValue())) {
            commandSender.sendValue(4105, 576716864, sourceId.intValue(), "");
        }
        return true;
    }

    public static boolean refreshZoneState() {
        if (features == null) {
            features = new NowPlayingInfo();
        }
        // Art and now-playing texts are cleared so nothing from the previous source stays on
        // screen.
        lastAlbumId = null;
        NowPlayingInfo.clearArtInfo();
        NowPlayingInfo.clearInfo();
        if (zones.isDemoMode() || commandSender != null) {
            // z collects failures. The result is true only when the feature flags, repeat modes,
            // shuffle list and source capabilities were all read.
            boolean z = !refreshFeatureFlags();
            if (!refreshRepeatModes()) {
                z = true;
            }
            Integer sourceId;
            boolean z2;
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                z2 = false;
            } else if (zones.isDemoMode()) {
                features.flagE = true;
                features.shuffleList.clear();
                features.shuffleList.add("Off");
                features.shuffleList.add("On");
                z2 = true;
            } else {
                sourceId = commandSender.findSourceId(getDisplayName());
                if (sourceId == null) {
                    features.flagE = false;
                    features.shuffleList.clear();
                    z2 = false;
                } else {
                    // flagE is the shuffle capability 557842456. Its label list becomes
                    // shuffleList, the cycle that toggleShuffle steps through.
                    features.flagE = commandSender.isAvailable(557842456, sourceId.intValue());
                    if (features.flagE) {
                        features.shuffleList.clear();
                        ArrayList listValue = commandSender.getListValue(557842456, sourceId.intValue());
                        int i = 0;
                        while (i < listValue.size()) {
                            features.shuffleList.add(listValue.get(i));
                            i += 1;
                        }
                    }
                    z2 = true;
                }
            }
            if (!z2) {
                z = true;
            }
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                z2 = false;
            } else if (zones.isDemoMode()) {
                features.autoSelect = false;
                features.flagG = false;
                features.flagF = false;
                // Demo capabilities depend on the input code: 6 has connect, 10 bookmark and 13
                // thumbs.
                switch (DisplayLookup.getInputCode(getDisplayName()).intValue()) {
                    case 6:
                        features.flagF = true;
                        break;
                    case 10:
                        features.autoSelect = true;
                        break;
                    case 13:
                        features.flagG = true;
                        break;
                    default:
                        break;
                }
                z2 = true;
            } else {
                sourceId = commandSender.findSourceId(getDisplayName());
                if (sourceId == null) {
                    features.autoSelect = false;
                    features.flagG = false;
                    features.flagF = false;
                    z2 = false;
                } else {
                    int intValue = sourceId.intValue();
                    features.flagG = commandSender.isAvailable(557842466, intValue);
                    features.flagF = commandSender.isAvailable(557842467, intValue);
                    features.autoSelect = commandSender.isAvailable(560988218, intValue);
                    z2 = true;
                }
            }
            if (!z2) {
                z = true;
            }
            return !z;
        } else {
            return false;
        }
    }

    public static boolean refreshFlagA() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            features.flagA = true;
        } else {
            try {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                // Needs a sender level above 1.0 and all three of 558891059 to 558891061;
                // requestExtraInfo asks for the art replies only while the flag is set.
                if (sourceId != null && commandSender.getLevel() > 1.0d) {
                    int intValue = sourceId.intValue();
                    boolean available1 = commandSender.isAvailable(558891061, intValue);
                    boolean available2 = commandSender.isAvailable(558891060, intValue);
                    boolean available3 = commandSender.isAvailable(558891059, intValue);
                    features.flagA = available3 & (available1 & available2);
                } else {
                    features.flagA = false;
                }
            } catch (Exception e) {
                features.flagA = false;
            }
        }
        return features.flagA;
    }

    public static boolean hasMetaInfo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            // In demo mode every input except code 1 has track info.
            if (DisplayLookup.getInputCode(getDisplayName()).intValue() != 1) {
                features.flagB = true;
            } else {
                features.flagB = false;
            }
        } else {
            try {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (sourceId == null) {
                    features.flagB = false;
                } else {
                    int intValue = sourceId.intValue();
                    boolean available1 = commandSender.isAvailable(558891049, intValue);
                    boolean available2 = commandSender.isAvailable(558891048, intValue);
                    boolean available3 = commandSender.isAvailable(558891047, intValue);
                    boolean available4 = commandSender.isAvailable(558891046, intValue);
                    boolean available5 = commandSender.isAvailable(558891050, intValue);
                    boolean available6 = commandSender.isAvailable(558891051, intValue);
                    boolean available7 = commandSender.isAvailable(558891056, intValue);
                    boolean available8 = commandSender.isAvailable(558891057, intValue);
                    boolean available9 = commandSender.isAvailable(558891058, intValue);
                    // flagB is set when any of nine text capabilities is present, and
                    // requestTrackInfo checks the same nine one by one.
                    features.flagB = available9 | (available1 | available2 | available3 | available4
                            | available5 | available6 | available7 | available8);
                }
            } catch (Exception e) {
                features.flagB = false;
            }
        }
        return features.flagB;
    }

    public static boolean refreshFlagC() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            features.flagC = true;
        } else {
            try {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (sourceId == null) {
                    features.flagC = false;
                } else {
                    features.flagC = commandSender.isAvailable(558891029, sourceId.intValue());
                }
            } catch (Exception e) {
                features.flagC = false;
            }
        }
        return features.flagC;
    }

    public static String getRepeatLabel() {
        return features.repeatStatus;
    }

    public static int getRepeatState() {
        return features.repeatIndex;
    }

    public static void resetSourceName() {
        try {
            // Sets repeat to the first label of the device's list, or "Off" when the list is
            // empty. Any exception, such as one from a missing source id, is swallowed.
            String defaultName = "Off";
            if (zones.isDemoMode()) {
                if (features != null && features.repeatList != null) {
                    features.repeatIndex = 0;
                    features.repeatStatus = "Off";
                }
            } else if (commandSender != null) {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (commandSender.isAvailable(557842455, sourceId.intValue())) {
                    ArrayList listValue = commandSender.getListValue(557842455, sourceId.intValue());
                    String name;
                    if (listValue == null || listValue.isEmpty()) {
                        name = defaultName;
                    } else {
                        name = (String) listValue.get(0);
                    }
                    commandSender.sendValue(4608, 574619671, sourceId.intValue(), name);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void toggleRepeat() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        String str = null;
        if (features.repeatList != null) {
            int size = features.repeatList.size();
            // Sends the label after the current one and wraps around. With Off, Single and All,
            // index 2 sends "Off" and index -1 sends the first label.
            str = (String) features.repeatList.get((features.repeatIndex + 1) % size);
        }
        if (str != null && sourceId != null) {
            commandSender.sendValue(4608, 574619671, sourceId.intValue(), str);
        }
    }

    public static boolean hasShuffle() {
        return features.flagE;
    }

    public static String getShuffleLabel() {
        return features.shuffleStatus;
    }

    public static int getShuffleState() {
        return features.shuffleIndex;
    }

    public static void resetSoundProgram() {
        try {
            // Same pattern as resetSourceName, for shuffle with capability 557842456 and code
            // 4609.
            String defaultName = "Off";
            if (zones.isDemoMode()) {
                if (features != null && features.shuffleList != null) {
                    features.shuffleIndex = 0;
                    features.shuffleStatus = "Off";
                }
            } else {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (commandSender.isAvailable(557842456, sourceId.intValue())) {
                    ArrayList listValue = commandSender.getListValue(557842456, sourceId.intValue());
                    String name;
                    if (listValue == null || listValue.isEmpty()) {
                        name = defaultName;
                    } else {
                        name = (String) listValue.get(0);
                    }
                    commandSender.sendValue(4609, 574619672, sourceId.intValue(), name);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void toggleShuffle() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        String str = null;
        if (features.shuffleList != null) {
            int size = features.shuffleList.size();
            // Same wrap as toggleRepeat, e.g. index 1 in the two-entry demo list gives (1 + 1) % 2 =
            // 0.
            str = (String) features.shuffleList.get((features.shuffleIndex + 1) % size);
        }
        if (str != null && sourceId != null) {
            commandSender.sendValue(4609, 574619672, sourceId.intValue(), str);
        }
    }

    public static boolean isFlagG() {
        return features.flagG;
    }

    public static int getInputIcon(String name) {
        int code = ZoneManager.getModelType();
        // The icon key comes from the input catalog, or from the scene catalog when the input has
        // none. Demo mode instead asks DisplayLookup by name.
        String indexR = zones.inputSources.iconFor(name);
        if (indexR == null || indexR.equals("")) {
            indexR = zones.sceneList.iconFor(name);
        }
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputIcon(name);
        }
        // Each model type has its own icon table
        if (!"".equals(indexR)) {
            switch (code) {
                case 1:
                    return LegacyIconCatalog.getSmallIcon((String) indexR);
                case 2:
                    return InputIconLookup.getInputSmallIcon((String) indexR);
                case 3:
                    return SceneIconLookup.getSceneSmallIcon((String) indexR);
                case 4:
                    return LegacyIconLookup.getLegacySmallIcon((String) indexR);
                case 5:
                    return BasicIconMap.getSmallIcon((String) indexR);
                case 6:
                    return ExtendedIconMap.getSmallIcon((String) indexR);
                case 7:
                    return FullIconMap.getSmallIcon((String) indexR);
                case 8:
                    return IconDrawableMap.getSmallIcon((String) indexR);
                case 9:
                    return IconDrawableMapAlt.getSmallIcon((String) indexR);
                case 10:
                    return IconMapper.getSmallIcon((String) indexR);
                case 11:
                    return InputIconCatalog.getInputIcon((String) indexR);
                default:
                    return indexR != null ? IconMapper.getSmallIcon((String) indexR) : 0;
            }
        }
        return DisplayLookup.getInputIconAlt(name);
    }

    public static DeviceInfo getCurrentDevice() {
        return deviceDescription;
    }

    /**
     * Stores the Surround:AI state of the current zone from reply 25 (590413960) and reports a
     * sound program change when it differs; the values are the ones setSurroundAi sends.
     */
    static void handleIntAction(Integer status) {
        if (ZoneManager.getCurrentZoneIndex() >= 0 && zones.currentZone != null) {
            // Only a real change is stored and reported through onZoneChanged.
            if (Codes.CODE_SURROUND_AI_ON.equals(status) && !zones.currentZone.isDecoder()) {
                zones.currentZone.setDecoder(true);
                callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
                return;
            }
            if (Codes.CODE_SURROUND_AI_OFF.equals(status) && zones.currentZone.isDecoder()) {
                zones.currentZone.setDecoder(false);
                callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
            }
        }
    }

    static void handleIntMessage(Integer status) {
        if (ZoneManager.getCurrentZoneIndex() >= 0) {
            // Only a real change of Straight is stored and reported through onZoneChanged.
            if (Codes.CODE_STRAIGHT_ON.equals(status) && !zones.currentZone.session.isSurround()) {
                zones.currentZone.session.setSurround(true);
                callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
                return;
            }
            if (Codes.CODE_STRAIGHT_OFF.equals(status) && zones.currentZone.session.isSurround()) {
                zones.currentZone.session.setSurround(false);
                callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
            }
        }
    }

    public static void setSurroundAi(boolean z) {
        // There is no demo or zone check, so the sender must exist. handleIntAction stores the
        // state the receiver sends back.
        if (z) {
            commandSender.sendValue(4119, 573571208, ZoneManager.getCurrentZoneIndex(), IntegerConstants.SURROUND_AI_ON);
            return;
        } else {
            commandSender.sendValue(4119, 573571208, ZoneManager.getCurrentZoneIndex(), IntegerConstants.SURROUND_AI_OFF);
            return;
        }
    }

    public static boolean isZonePowerOn(int targetZoneNum) {
        if (zones == null || ZoneManager.getZone(targetZoneNum) == null) {
            return false;
        } else if (commandSender == null || ZoneManager.getModelType() >= 8 || !commandSender.isAvailable(555745395, 0) || targetZoneNum <= 0) {
            return ZoneManager.getZone(targetZoneNum).isActive();
        } else {
            // Sub zones also depend on the main zone being on
            return ZoneManager.getZone(targetZoneNum).isActive() && ZoneManager.getZone(0).isActive();
        }
    }


    /** Set to true whenever the command sender is (re)created. */
	//
    /** While true, volume changes are not reported to the callback. */
    /** Controller name sent to the AV device. */
    /** Controller version sent to the AV device. */
    /** AV device unit identifier. */
    /** Command sender used to communicate with the AV device. */
    /** Application context. */
    /** Callback that updates the screen when the AV device state changes. */
	static boolean flagged;
    /** Zone manager for all zones. */
	//
	//
    /** Handler passed to the command sender. */

	/**
	 * Sets the volume of a zone from a received value string.
	 *
	 * @param zone the zone index
	 * @param msgGetData the received volume value
	 * @return true if the value was a number.
	 */
	static boolean updateString(int zone, String msgGetData) {

		// Stores a volume reply as the zone's raw volume. Returns false for a null model, an
		// invalid zone or a non-number, and true once a number is stored.
		if(zones == null) return false;
		
		if(ZoneManager.isZoneValid(zone) == false) return false;

		ZoneSettings dat = ZoneManager.getZone(zone);
		if(dat == null) return false;

		try {
			Integer value = Integer.valueOf(msgGetData);
			if(value != null) {
				dat.setFrontOffset(value.intValue());
				if(AppSettings.busy == false) {
					callback.onVolumeChanged(zone);
				}
			}
			return true;
		}
		catch (NumberFormatException nfe) {
		}
		return false;
	}
	
	public static boolean isZoneOn() {
		return zones.isAnyZoneOn();
	}

	/**
	 * Stops the command sender and drops it.
	 */
	static void closeCommandSender() {
		if (commandSender != null) {
			commandSender.wake();
		}
		commandSender = null;
	}

	/**
	 * Requests the values of the supported playback features of the current input.
	 */
	public static void pollPlaybackInfo() {
		if (ZoneManager.getCurrentZoneIndex() >= 0 && zones.isDemoMode() == false) {
			Integer sourceId;
			// Any exception from the lookup, such as one from a null sender, ends the poll
			// quietly.
			try {
				sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				if (sourceId == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			int source = sourceId;
			// Each request follows a capability flag read earlier by refreshFlagC,
			// refreshRepeatModes or refreshZoneState.
			if (features.flagC) {
				commandSender.requestParam(512, 592445461, source);
			}
			if (features.repeatSupported) {
				commandSender.requestParam(513, 591396887, source);
			}
			if (features.flagE) {
				commandSender.requestParam(514, 591396888, source);
			}
			if (features.flagG) {
				commandSender.requestParam(518, 591396898, source);
			}
			if (features.flagF) {
				commandSender.requestParam(519, 591396899, source);
			}
		}
	}

	/**
	 * Requests the extra information values of the current input when supported.
	 */
	static void requestExtraInfo() {
		if (ZoneManager.getCurrentZoneIndex() >= 0 && zones.isDemoMode() == false && features.flagA) {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				// Requests the art format (517), URL (515) and id (516) in that order. Message 516
				// reports art only once the URL is also stored.
				commandSender.requestParam(517, 592445493, sourceId.intValue());
				commandSender.requestParam(515, 592445491, sourceId.intValue());
				commandSender.requestParam(516, 592445492, sourceId.intValue());
			}
		}
	}
	
	/**
	 * Recreates the command sender and reads the zone state; in offline mode fills in demo values.
	 */
	private void initZoneState() {
		DspManager newDspManager = null;
		boolean test = false;

		// Demo setup: four named zones with zone 4 disabled, then fixed option flags, ranges and
		// values on zone 1.
		if(zones.isDemoMode()) {
			// Set up default values when demo mode starts.

			ArrayList<String> nameList = new ArrayList<String>();
			nameList.add("Main Zone");
			nameList.add("Zone 2");
			nameList.add("Zone 3");
			nameList.add("Zone 4");
			zones.setZones(nameList);
			zones.setMainPower(true);
			zones.setMultiZone(false);
			zones.setSingleZone(true);
			zones.setLinked(false);
			ZoneManager.zone2.setInputName2("");
			ZoneManager.zone3.setInputName2("");
			ZoneManager.zone4.setInputName2("");
			ZoneManager.zone4.setEnabled(false);

			ZoneSettings zn = ZoneManager.zone1;

			SessionState values = zn.session;
			
			values.setPowerBoth(true);
			values.setSleepEnabled(true);
			values.setInputLocked(true);
			values.setTrebleSynced(true);
			values.setVolumeSynced(true);
			values.setMuted(true);
			values.setStandby(true); 

			values.setTrebleOn(test);
			values.powerCounter.setRange(-60, 60, 5);
			values.powerCounter.setValue(0);
			values.muteCounter.setRange(-60, 60, 5);
			values.muteCounter.setValue(0);

			values.volumeCounter.setRange(0,5,1);
			values.volumeCounter.setValue(1);
			values.trebleCounter.setRange(1,6,1);
			values.trebleCounter.setValue(1);

			values.setDialogue(test);
			values.setSurround(test);
			values.setEffectOn(test);
			values.setNightMode(test);
			values.setVolumeLocked(test);
			values.setSleepSynced(true);
			values.setDspSynced(true);
			values.setZoneOn(true);
			
			values.sleepCounter.setRange(0,3,1);
			values.sleepCounter.setValue(0);

			values.dspCounter.setRange(10,60,10);
			values.dspCounter.setValue(0);

			values.setSleepIndex(Integer.valueOf(0));
			values.setPendingRefresh(true);
			values.setLinked(true);
			values.setVolumeLevel(Codes.STATE_OFF.intValue()); 
			values.setBassLevel(Codes.STATE_OFF.intValue());
			values.setTunerMode(true);
			values.setMuteAll(test);
			values.setDspOn(true);
			values.setEqOn(test);
			values.setLoudness(true);
			values.setBrightness(Codes.TONE_BYPASS);
			values.setBassSynced(true);
			values.bassCounter.setRange(0,6,1);
			values.bassCounter.setValue(1);

			values.setInputSynced(test);

			newDspManager = new DspManager(null, context);
		} else {
			// The old sender is woken before it is replaced.
			if (commandSender != null) {
				commandSender.wake();
			}
			// A new sender has no volume command waiting, so the next setVolume sends at once.
			firstVolumeChange = true;
				
			if(context != null) {
				// The license asset chosen by model name goes into the sender; without a context
				// an empty YUD_NONE license is used.
				YudType yudType = AssetLookup.lookupYud(deviceId);
				String license = AssetLookup.readAsset(context, deviceId);
				YudLicense yudLicense = new YudLicense(license, yudType);
				
				commandSender = new YncProcessor(handler, clientName, clientVersion, yudLicense, AppInfo.getUserAgent(context));
				//
				int max = (int) readSessionValue();
				if(max >= 8) {
					ZoneManager.setModelType(max);
				}
				
				if (analytics != null) {
					// Send generation analytics at most once every 30 days per device.
					String usageKey = "AnalyticsSentTime" + zones.deviceInfo.getModelName();
					long currentTime = System.currentTimeMillis();
				
					long prevTime = context.getSharedPreferences(usageKey, Context.MODE_PRIVATE).getLong(usageKey, 0);
					// 30 days is 2,592,000,000 ms. The long literal keeps this product from
					// overflowing int, whose limit is about 2.1 billion.
					boolean shouldSend = (prevTime == 0 || (prevTime > 0 && currentTime - prevTime > 1000l * 60 * 60 * 24 * 30));

					if(shouldSend) {
						String modelName = zones.deviceInfo.getModelName();

						int max2 = ZoneManager.getModelType();
						String model = "unknown";
						if(max2 == 0) {
							model = "unknown";
						}
						else if(max2 == 1) {
							model = "z7";
						}
						else if(max2 == 2) {
							model = "x65";
						}
						else if(max2 == 3) {
							model = "x67";
						}
						else if(max2 == 4) {
							model = "x71";
						}
						else if(max2 == 5) {
							model = "x73";
						}
						else if(max2 == 6) {
							model = "x75";
						}
						else if(max2 == 7) {
							model = "x77";
						}
						else if(max2 == 8) {
							model = "x79";
						}
						else if(max2 == 9) {
							model = "x81";
						}
						else if(max2 == 10) {
							model = "x83";
						}
						else {
							max2 -= 10;
							max2 *= 2;
							max2 += 83;
							model = "x" + max2;
						}
	
						analytics.trackGeneration(model, modelName);
						
						SharedPreferences.Editor editor = context.getSharedPreferences(usageKey, Context.MODE_PRIVATE).edit();
						editor.putLong(usageKey, currentTime);
						// commit writes the preferences before returning, so the next check sees
						// the new time.
						editor.commit();
					}
				}
		    }
			else {
				// No context: no license
				YudLicense yudLicense = new YudLicense(null, YudType.YUD_NONE);
				commandSender = new YncProcessor(handler, clientName, clientVersion, yudLicense, AppInfo.getUserAgent(context));
			}
			
			// getList gives the zone names; without it the zone data is left as it was.
			ArrayList<String> zoneList = commandSender.getList();
			if (zoneList != null) {
				zones.setZones(zoneList);
				if(zoneList.size() > 0) {
					//
					for(int zone=0; zone < zoneList.size(); zone++) {
						// Zones with capability 556793875 get request 7, the same request that
						// selectZone and ensureConnected send.
						boolean enabled = commandSender.isAvailable(556793875, zone);
						if(enabled) {
							commandSender.requestParam(7, 590413843, zone);
						}
					}
				}
				
				// The loop body needs a current zone. Only zone1 to zone4 exist as fields, so
				// higher indexes are skipped.
				for (int i = 0; i < zoneList.size(); i++) {
					//
					if(ZoneManager.getCurrentZoneIndex() >= 0 && zones.isDemoMode() == false) {
						zones.setActive(true);
						
						boolean test2 = commandSender.isAvailable(556793978, 0);
						if(test2) {
							commandSender.requestParam(289, 590413946, 0);
						}
						
						// A zone is enabled by capability 556793858. Only enabled zones get a
						// volume range (607125506), stored as minimum, maximum and step, which the
						// volume maths reads back through getRearOffset, getCenterOffset and
						// getSubwooferLevel.
						boolean enabled = commandSender.isAvailable(556793858, i);
						ZoneSettings zn = null;
						if(i == 0) {
							zn = ZoneManager.zone1;
						}
						else if(i == 1) {
							zn = ZoneManager.zone2;
						}
						else if(i == 2) {
							zn = ZoneManager.zone3;
						}
						else if(i == 3) {
							zn = ZoneManager.zone4;
						}
						else {
							continue;
						}

						zn.setEnabled(enabled);
						
						if(enabled) {
							CommandInfo range = commandSender.getRange(607125506, i);
							if(range != null) {
								int max = range.max;
								int min = range.min;
								int step = range.step;
								
								new StringBuilder("Vol max: ").append(max).append(", min: ").append(min)
										.append(", step: ").append(step);
								
								zn.setOffsets(min, max, step);
							}
						}
					}
				}
			}
			//
			updateZoneStates();
			
			// The decoder is built on the new sender after updateZoneStates has refreshed the
			// current zone's option flags.
			newDspManager = new DspManager(commandSender, context);
		}
		
		// Both branches replace the decoder. In demo mode its DspManager holds no sender.
		decoder = newDspManager;
		
		// Asks the decoder to request system information, if a decoder exists.
		notifyScreen();
	}

	/**
	 * Reads the level reported by the command sender; 0 when offline or not connected.
	 */
	private static double readSessionValue() {
		double value = 0;
		
		if(zones.isDemoMode() == false) {
			if(commandSender != null) {
				value = commandSender.getLevel();
			}
		}
		//
		return value;
	}
	
	private static boolean hasPcSource() {
		boolean ret = false;
		
		// True when the input catalog holds a "PC" or "SERVER" entry. startPushCast and
		// hasAndroidButton depend on it.
		for(int i=0; i < zones.inputSources.count(); i++) {
			String name = zones.inputSources.nameAt(i);
			if("PC".equals(name) ||
			   "SERVER".equals(name)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	public static void notifyScreen() {
		if(decoder != null) {
			decoder.requestSystemInfo();
		}
	}
	
	public static boolean updateZoneStates() {
		boolean ret = false;
		//
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(commandSender != null && currentZone >= 0 &&
				zones.currentZone != null && zones.currentZone.session != null) {
			try {
				// Reads each capability of the current zone into a session flag and returns true
				// if any of them is on; an exception makes the result false. Without a sender,
				// zone or session it returns false and writes nothing.
				boolean onOff = commandSender.isAvailable(556793867, currentZone);
				onOff = onOff & commandSender.isAvailable(556793866, currentZone);
				//
				zones.currentZone.session.setPowerBoth(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793869, currentZone);
				zones.currentZone.session.setVolumeSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793868, currentZone);
				zones.currentZone.session.setTrebleSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793871, currentZone);
				zones.currentZone.session.setStandby(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793870, currentZone);
				zones.currentZone.session.setSleepEnabled(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793872, currentZone);
				zones.currentZone.session.setInputLocked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793873, currentZone);
				zones.currentZone.session.setMuted(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793938, currentZone);
				zones.currentZone.session.setVolumeLocked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793936, currentZone);
				zones.currentZone.session.setSleepSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793935, currentZone);
				zones.currentZone.session.setDspSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793952, currentZone);
				zones.currentZone.session.setZoneOn(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(555745377, 0);
				zones.setMainPower(onOff);
				ret = ret | onOff;
				
				// Receiver models never get the single-zone option. Other models need several
				// zones, party mode capability and zone 0 selected.
				if(DisplayLookup.isReceiverModel(deviceId)) {
				    onOff = false;
				}
				else {
					int count = 1;
					if(commandSender != null) {
						ArrayList<String> nameList = commandSender.getList();
						if(nameList != null) {
							count = nameList.size();
						}
					}
					
					onOff = (count > 1 && commandSender.isAvailable(555745385, 0) &&
							ZoneManager.getCurrentZoneIndex() == 0);
				}
				zones.setSingleZone(onOff);
				ret = ret | onOff;

				// Without party mode capability the linked flag is cleared, so isPartyModeOn reads
				// false.
				if(commandSender.isAvailable(555745385, 0) == false) {
					zones.setLinked(false);
				}
				//
				onOff = commandSender.isAvailable(556793963, currentZone);
				zones.currentZone.session.setPendingRefresh(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793964, currentZone);
				zones.currentZone.session.setLinked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793997, currentZone);
				zones.currentZone.session.setBusy(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793973, currentZone);
				zones.currentZone.session.setTunerMode(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793977, currentZone);
				zones.currentZone.session.setDspOn(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793979, currentZone);
				zones.currentZone.session.setBassOn(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793982, currentZone);
				zones.currentZone.session.setTrebleOn(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793983, currentZone);
				zones.currentZone.session.setBassSynced(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793990, currentZone);
				zones.currentZone.session.setInputSynced(onOff);
				ret = ret | onOff;
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	private static boolean refreshFeatureFlags() {
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(currentZone < 0) {
		    return false;
		}

		if(zones.isDemoMode()) {
			features.toneOne = true;
			features.toneTwo = true;
			features.toneThree = true;
			features.toneFour = true;
			features.toneFive = true;
			features.toneSix = true;
			return true;
		}
		else if(commandSender == null) {
			return false;
		}
		else {
			try {
				Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				// Without a source id all six flags are cleared and false is returned, which
				// refreshZoneState counts as a failure.
				if (sourceId != null) {
					boolean onOff = commandSender.isAvailable(557842491, sourceId.intValue()) &&
							commandSender.isAvailable(557842531, sourceId.intValue());
					features.toneOne = onOff;

					onOff = commandSender.isAvailable(557842492, sourceId.intValue());
					features.toneTwo = onOff;

					onOff = commandSender.isAvailable(557842493, sourceId.intValue());
					features.toneThree = onOff;

					onOff = commandSender.isAvailable(557842494, sourceId.intValue());
					features.toneFour = onOff;

					onOff = commandSender.isAvailable(557842495, sourceId.intValue());
					features.toneFive = onOff;

					onOff = commandSender.isAvailable(557842532, sourceId.intValue());
					features.toneSix = onOff;

					return true;
				}
				features.toneOne = false;
				features.toneTwo = false;
				features.toneThree = false;
				features.toneFour = false;
				features.toneFive = false;
				features.toneSix = false;
				return false;
			} catch (Exception e) {
				features.toneOne = false;
				features.toneTwo = false;
				features.toneThree = false;
				features.toneFour = false;
				features.toneFive = false;
				features.toneSix = false;
				return false;
			}
		}
	}

	private static boolean refreshRepeatModes() {
		boolean supported = false;
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(currentZone < 0) {
		    return false;
		}

		if(zones.isDemoMode()) {
			features.repeatSupported = true;
			features.repeatList.clear();
			features.repeatList.add("Off");
			features.repeatList.add("Single");
			features.repeatList.add("All");
			return true;
		}

		try {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				// Once a source is found the result is true, even when repeat is unsupported; in
				// that case the old list is left as it was.
				supported = commandSender.isAvailable(557842455, sourceId.intValue());
				features.repeatSupported = supported;
				if(supported) {
					features.repeatList.clear();
					ArrayList<String> labels = commandSender.getListValue(557842455, sourceId.intValue());
					int count = labels.size();
					for(int i=0; i < count; i++) {
						features.repeatList.add(labels.get(i));
					}
				}
				return true;
			}
		}
		catch (Exception e) {
			supported = false;
		}
		features.repeatSupported = supported;
		features.repeatList.clear();
		return false;
	}
	
	public static void trafficBack() {
		if (zones.isDemoMode() == false) {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				// When requestTunerSearch returns true, no tuning step is sent.
				if(requestTunerSearch()) return;
				
	            // Capability 557842465. On AM, code 5135 makes handleQueryMessage follow up with
	            // 5133 and setting87; on FM, TUNE_FM_DOWN goes out directly with 5133.
	            if (commandSender.isAvailable(557842465, sourceId.intValue())) {
	    	        if(tunerState.getMode() == Codes.BAND_AM) {

					commandSender.sendValue(5135, 574619680, sourceId.intValue(), IntegerConstants.TUNE_AM);
					return;
				    } else if(tunerState.getMode() == Codes.BAND_FM) {
	    	 
					commandSender.sendValue(5133, 574619681, sourceId.intValue(), IntegerConstants.TUNE_FM_DOWN);
				    } 

				}

			}
		}

	}

	public static void trafficGo() {
		if (zones.isDemoMode() == false) {
				Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				if (sourceId != null) {
					if(requestTunerSearch()) return;   
		            // Mirror of trafficBack: on AM, code 5136 is followed by 5134 with setting88;
		            // on FM, TUNE_FM_UP goes out with 5134.
		            if (commandSender.isAvailable(557842465, sourceId.intValue())) {
		    	        if(tunerState.getMode() == Codes.BAND_AM) {

						commandSender.sendValue(5136, 574619680, sourceId.intValue(), IntegerConstants.TUNE_AM);
						return;
		    	        } else if(tunerState.getMode() == Codes.BAND_FM) {

							commandSender.sendValue(5134, 574619681, sourceId.intValue(), IntegerConstants.TUNE_FM_UP);
					    } 

					}
				}
		}
	}

	public static String[] getUnitLabels() {
		String[] units = new String[2];
		String mStr = "";
		String uStr = "";
			
		// Index 0 is the band name and index 1 its unit; both stay "" for a band that is unknown
		// or null.
		if (Codes.BAND_AM.equals(tunerState.getMode())) {
			mStr = tunerState.amBand.getName(); 
			uStr = "kHz";
		} else if (Codes.BAND_FM.equals(tunerState.getMode())) {
			mStr = tunerState.fmBand.getName();
			uStr = "MHz";
		} else if (Codes.BAND_DAB.equals(tunerState.getMode())) {
			mStr = "DAB";
			uStr = "";
		}

		units[0] =  mStr;
		units[1] =  uStr;
		
		return units;
	}

	/**
	 * Returns the tuner frequency text for the current AM/FM band.
	 */
	public static String getFrequency() {
	    String str = "";
	    float val;

		// AM is shown as the raw integer. FM is scaled by 10 to the minus exponent: 8750 with
		// exponent 2 gives 87.5, printed "87.5" when the step is 10 or more and "87.50" otherwise.
		if (tunerState.getMode() == Codes.BAND_AM) {
			str = String.valueOf(tunerState.amBand.getCurrent());
		
		}
		else if(tunerState.getMode() == Codes.BAND_FM) {
			int fmVal = tunerState.fmBand.getCurrent();
		    if(zones.isDemoMode()) {
		    	val = getToneScale(fmVal, 2);
				if(tunerState.fmBand.getStep() >= 10) {
					str = String.format(Locale.ENGLISH, "%.1f", val); 
				}
				else {
					str = String.format(Locale.ENGLISH, "%.2f", val);
				}
		    }
		    else {
		    	// Sender levels above 1 use the FM range's exponent, or 2 without a range. Lower
		    	// levels use 2 and choose the decimals by whether the step is a multiple of 10.
		    	double dVal = commandSender.getLevel();
		    	if(dVal > 1) {
			    	Integer fmIx = commandSender.findSourceId(AppSettings.getDisplayName());
			    	CommandInfo ci = fmIx != null ? commandSender.getRange(608174109, fmIx.intValue()) : null;
			    	if(ci != null) {
			    		val = getToneScale(fmVal, ci.exponent);
			    	}
			    	else {
			    		val = getToneScale(fmVal, 2);
			    	}
					if(tunerState.fmBand.getStep() >= 10) {
						str = String.format(Locale.ENGLISH, "%.1f", val); 
					}
					else {
						str = String.format(Locale.ENGLISH, "%.2f", val);
					}
		    	}
		    	else {
		    		val = getToneScale(fmVal, 2);
					if((tunerState.fmBand.getStep() % 10) == 0) {
						str = String.format(Locale.ENGLISH, "%.1f", val); 
					}
					else {
						str = String.format(Locale.ENGLISH, "%.2f", val);
					}
		    	}
		    }	    
		}
		
		return StringUtils.toLocalDecimal(str);
	}
	
	public static String getHdText() {
		// "---" means no name, which is shown as empty.
		if(tunerState.getTunerName().equals("---")) return "";
		return "HD" + tunerState.getTunerName();
	}

	public static MediaItem getDabInfo() {
		// Built on first use with empty fields, so the equals comparisons in handleQueryMessage
		// have non-null values on the first 1037 reply.
		if(settings == null) {
			settings = new MediaItem();
			settings.setName ("");
			settings.setType  (Codes.DEFAULT_ITEM_TYPE);
			settings.setArtist("");
			settings.setAlbum ("");
			settings.setGenre ("");
			settings.setDuration("");
			settings.setPath  ("");
			settings.setStatus(Codes.DEFAULT_ITEM_STATUS);
			settings.setUri("");
			settings.setAlbumArtUri("");
			settings.setDate("");
			settings.setSize("");
			settings.setYear("");
			settings.setRating("");
			settings.setId("");
		}
		return settings;
	}

	public static int getPresetCount() {
		int count = 0;
		if(tunerState != null) {
			// DAB counts the memory list, and the other bands count the preset list.
			if(tunerState.getMode().equals(Codes.BAND_DAB)) {
				count = tunerState.memories.size(); 
			}
			else {
				count = tunerState.presets.size(); 
			}
		}
		return count;
	}

	/**
	 * Refreshes the preset list for the selected input.
	 */
	public static void refreshPresetList() {
		// Nothing happens until tunerState.ready is set.
		if(tunerState.ready == false) {
			return;
		}
		String displayName = AppSettings.getDisplayName();
		int inputCode = 1;
		
		if(displayName != null) {
			inputCode = DisplayLookup.getInputCode(displayName);
		}

		// Demo presets: one empty DAB entry, five FM entries for input 17, or twelve mixed AM and
		// FM entries; code 23 reports the list.
		if(zones.isDemoMode()) {
			int index = 0;
			String[] units = getUnitLabels();
			tunerState.clearPresets();
			tunerState.resetSelection();
		    if(units[0].equals("DAB")) {
		        index = 0;
		    	tunerState.addMemory("1 : --- ---", index);
		    }
		    else {
			    if(inputCode == 17) {

				    index = 0;
					tunerState.addPreset("1 : FM 76.1 MHz", index);
				    index++;
					tunerState.addPreset("2 : FM 77.1 MHz", index);
				    index++;
					tunerState.addPreset("3 : FM 80.0 MHz", index);
				    index++;
					tunerState.addPreset("4 : FM 81.3 MHz", index);
				    index++;
					tunerState.addPreset("5 : FM 82.5 MHz", index); 
			    }
			    else {
				    index = 0;
					tunerState.addPreset("1 : AM 594 kHz", index);
				    index++;
					tunerState.addPreset("2 : AM 693 kHz", index);
				    index++;
					tunerState.addPreset("3 : AM 810 kHz", index);
				    index++;
					tunerState.addPreset("4 : AM 954 kHz", index);
				    index++;
					tunerState.addPreset("5 : AM 1134 kHz", index);
				    index++;
					tunerState.addPreset("6 : AM 1242 kHz", index);
				    index++;
					tunerState.addPreset("7 : AM 1422 kHz", index);
				    index++;
					tunerState.addPreset("8 : FM 76.1 MHz", index);
				    index++;
					tunerState.addPreset("9 : FM 77.1 MHz", index);
				    index++;
					tunerState.addPreset("10 : FM 80.0 MHz", index);
				    index++;
					tunerState.addPreset("11 : FM 81.3 MHz", index);
				    index++;
					tunerState.addPreset("12 : FM 82.5 MHz", index); 
			    }
			}
			
			tunerState.presetsLoaded = !units[0].equals("DAB");
			tunerState.memoriesLoaded = units[0].equals("DAB");
			callback.onSourceChanged(23);
		}
		else {	    
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null && tunerState != null) {
				// Input 17 also asks for the memory list (1038), and every input asks for presets
				// (1024); handleQueryMessage stores both by key.
				if(inputCode == 17) {
					commandSender.requestParam(1038, 591528049, sourceId.intValue());
				}
				commandSender.requestParam(1024, 591527956, sourceId.intValue());
			}
		}
	}


	/** Return the current tuner index. */
	public static int getTunerIndex() {
		return tunerState.getSelectedIndex();
	}

	public static void siriusChannelUp(){
		if (zones.isDemoMode() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			// Channel up and down share code 5122 and capability 557842457 and differ only in
			// MEMORY_A or MEMORY_B. Their codes make handleQueryMessage refresh playback and track
			// info.
			if (sourceId != null && commandSender.isAvailable(557842457, sourceId.intValue())) {
				commandSender.sendValue(5122, 574619673, sourceId.intValue(), IntegerConstants.MEMORY_A); 
			}

		}
	
	}

	public static void siriusChannelDown(){
		if (zones.isDemoMode() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null && commandSender.isAvailable(557842457, sourceId.intValue())) {
				commandSender.sendValue(5122, 574619673, sourceId.intValue(), IntegerConstants.MEMORY_B);
			}
		}
	}

	public static void siriusChannelMode(){
		if (zones.isDemoMode() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
				// Channel mode (5120) and category mode (5121) both need capability 557842459.
				commandSender.sendValue(5120, 574619675, sourceId.intValue(), IntegerConstants.MEMORY_C);
			}

		}
	}

	public static void siriusCategoryUp(){
		if (zones.isDemoMode() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842458, sourceId.intValue())) {
				// Category up and down share code 5123 and capability 557842458.
				commandSender.sendValue(5123, 574619674, sourceId.intValue(), IntegerConstants.MEMORY_D);
			}

		}
	}

	public static void siriusCategoryDown(){
		if (zones.isDemoMode() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842458, sourceId.intValue())) {
				commandSender.sendValue(5123, 574619674, sourceId.intValue(), IntegerConstants.MEMORY_E);
			}

		}
	}

	public static void siriusCategoryMode(){
		if (zones.isDemoMode() == false) { 

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
				commandSender.sendValue(5121, 574619675, sourceId.intValue(), IntegerConstants.MEMORY_F);
			}

		}

	}



    private Runnable mStateRequestTask;

    /**
     * Step of the connection check: 1 waits for the link, 2 waits for the server mode, 0 means
     * done. checkConnectionState and the writers synchronize on startupLock.
     */
    private Integer startupStep = 0;

    /**
     * Guards startupStep between the thread that calls startPushCast or releaseResources and the
     * scheduler thread that runs StartupCheckTask.
     */
    private final Object startupLock = new Object();



















    public static int getTrackIndex() {
        return features.trackIndex;
    }

    public static String getAlbumArtUrl() {
        String str;
        if (zones.isDemoMode()) {
            return null;
        }
        String songPath = NowPlayingInfo.getArtUrl();
        if (songPath != null) {
            if (songPath.equals("")) {
                return "";
            }
            str = zones.isDemoMode() ? "" : "http://" + zones.deviceInfo.getHost();
            songPath = str.concat(songPath);
        } else {
            songPath = null;
        }
        return songPath;
    }

    public static String[] getPlayInfoTexts() {
        int inputCode = DisplayLookup.getInputCode(getDisplayName());
        String[] strArr = new String[5];
        for (int i = 0; i < 5; i++) {
            strArr[i] = "";
        }
        switch (inputCode) {
            case 1:
            case 17:
                strArr[0] = NowPlayingInfo.getGenre();
                strArr[1] = NowPlayingInfo.getProgramService();
                strArr[2] = NowPlayingInfo.getRadioTextA();
                strArr[3] = NowPlayingInfo.getRadioTextB();
                strArr[4] = "";
                String concat = (strArr[0] + strArr[1] + strArr[2] + strArr[3]) + strArr[4];
                if (concat != null && concat.length() == 0) {
                    strArr[0] = "---";
                    strArr[2] = "---";
                    strArr[4] = "---";
                    break;
                }
                break;
            case 2:
                strArr[0] = NowPlayingInfo.getStation();
                strArr[1] = NowPlayingInfo.getSong();
                strArr[2] = NowPlayingInfo.getArtist();
                strArr[3] = NowPlayingInfo.getAlbum();
                strArr[4] = NowPlayingInfo.getGenre();
                String concat2 = (strArr[0] + strArr[1] + strArr[2] + strArr[3]) + strArr[4];
                if (concat2 != null && concat2.length() == 0) {
                    strArr[0] = "---";
                    strArr[2] = "---";
                    strArr[4] = "---";
                    break;
                }
                break;
            case 3:
            case 4:
                strArr[0] = NowPlayingInfo.getStation();
                strArr[1] = NowPlayingInfo.getChannelNumber();
                strArr[2] = NowPlayingInfo.getGenre();
                strArr[3] = NowPlayingInfo.getArtist();
                strArr[4] = NowPlayingInfo.getSong();
                break;
            case 10:
                strArr[0] = NowPlayingInfo.getAlbum();
                strArr[1] = NowPlayingInfo.getStation();
                strArr[2] = NowPlayingInfo.getSong();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 13:
                strArr[0] = NowPlayingInfo.getStation();
                strArr[1] = NowPlayingInfo.getSong();
                strArr[2] = NowPlayingInfo.getAlbum();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 14:
                strArr[0] = NowPlayingInfo.getStation();
                strArr[1] = NowPlayingInfo.getSong();
                strArr[2] = NowPlayingInfo.getArtist();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 18:
                strArr[0] = NowPlayingInfo.getStation();
                strArr[1] = NowPlayingInfo.getAlbum();
                strArr[2] = NowPlayingInfo.getArtist();
                strArr[3] = "";
                strArr[4] = "";
                break;
            default:
                strArr[0] = NowPlayingInfo.getArtist();
                strArr[1] = NowPlayingInfo.getSong();
                strArr[2] = NowPlayingInfo.getAlbum();
                strArr[3] = "";
                strArr[4] = "";
                break;
        }
        return strArr;
    }

    public static int getPhase() {
        return connectStage;
    }

    public static void requestStatusRefresh() {
        if (!zones.isDemoMode() && commandSender != null) {
            Integer findSourceId = commandSender.findSourceId(getDisplayName());
            if (findSourceId != null) {
                // Sends stop (4612) to the current source like sendStop, but without its
                // capability check.
                commandSender.sendValue(4612, 574619709, findSourceId.intValue(),
                        IntegerConstants.PLAYBACK_STOP);
            }
        }
    }

    public static int getYncGeneration() {
        // Model type from ZoneManager; 0 while the zone model is null.
        if (zones != null) {
            return ZoneManager.getModelType();
        }
        return 0;
    }

    public static boolean isPartyModeOn() {
        if (zones == null || zones.currentZone == null) {
            return false;
        }
        return zones.isLinked();
    }

    /** True when the zone is the host of a party (party info reply 16/22: master). */
    public static boolean isPartyHost(int zone) {
        return ZoneManager.isZoneValid(zone)
                && ZoneManager.getZone(zone).getDefaultCode() == Codes.CODE_PARTY_INFO_MASTER.intValue();
    }

    /** True when the zone plays the party host's source (party info reply 16/22: slave). */
    public static boolean isPartyGuest(int zone) {
        return ZoneManager.isZoneValid(zone)
                && ZoneManager.getZone(zone).getDefaultCode() == Codes.CODE_PARTY_INFO_SLAVE.intValue();
    }

    public static boolean sendPowerOff() {
        boolean z;
        // Sends request 14 on zone 0 when capability 555745378 is present, and returns true only
        // when it was sent.
        if (zones.isDemoMode() || commandSender == null || !commandSender.isAvailable(555745378, 0)) {
            z = false;
        } else {
            commandSender.requestParam(14, 589365346, 0);
            z = true;
        }
        return z;
    }

    public static int getInputCode(String str) {
        int currentKind = ZoneManager.getModelType();
        // Same lookup as getInputIcon, but for the large image, and it falls back to the settings
        // catalog instead of the scenes.
        String findCode = zones.inputSources.iconFor(str);
        if (findCode == null || findCode.equals("")) {
            findCode = zones.settingSources.iconFor(str);
        }
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputImageAlt(str);
        }
        switch (currentKind) {
            case 1:
                return LegacyIconCatalog.getLargeIcon(findCode);
            case 2:
                return InputIconLookup.getInputLargeIcon(findCode);
            case 3:
                return SceneIconLookup.getSceneLargeIcon(findCode);
            case 4:
                return LegacyIconLookup.getLegacyLargeIcon(findCode);
            case 5:
                return BasicIconMap.getLargeIcon(findCode);
            case 6:
                return ExtendedIconMap.getLargeIcon(findCode);
            case 7:
                return FullIconMap.getLargeIcon(findCode);
            case 8:
                return IconDrawableMap.getLargeIcon(findCode);
            case 9:
                return IconDrawableMapAlt.getLargeIcon(findCode);
            case 10:
                return IconMapper.getLargeIcon(findCode);
            case 11:
                return InputIconCatalog.getInputImage(findCode);
            default:
                // Only the default case falls back to DisplayLookup when the key is empty.
                if (findCode == null || "".equals(findCode)) {
                    return DisplayLookup.getInputImage(str);
                }
                return IconMapper.getLargeIcon(findCode);
        }
    }

    public static DeviceInfo getPlaybackInfo() {
        return linkedDevice;
    }

    private static void applyPlayValue(int i, String str) {
        // 1027 stores one number in both bands, 1029 in AM only and 1030 in FM only. A non-number
        // stores nothing, but code 21 is still reported.
        switch (i) {
            case 1027:
                try {
                    int intValue = Integer.valueOf(str).intValue();
                    int secondValue = Integer.valueOf(str).intValue();
                    tunerState.amBand.setCurrent(intValue);
                    tunerState.fmBand.setCurrent(secondValue);
                    break;
                } catch (NumberFormatException e) {
                    break;
                }
            case 1029:
                try {
                    tunerState.amBand.setCurrent(Integer.valueOf(str).intValue());
                    break;
                } catch (NumberFormatException e2) {
                    break;
                }
            case 1030:
                try {
                    tunerState.fmBand.setCurrent(Integer.valueOf(str).intValue());
                    break;
                } catch (NumberFormatException e3) {
                    break;
                }
        }
        callback.onSourceChanged(21);
    }

    public static void handleNotifyMessage(Message message) {
        if (getDisplayName().equals("")) {
            return;
        }
        String songPath = null;
        if (callback != null) {
            int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
            // A null payload becomes "", and String payloads have their HTML entities unescaped
            // before they are compared.
            if (message.obj == null) {
                songPath = "";
            } else if (message.obj instanceof String) {
                songPath = StringUtils.unescapeHtml((String) message.obj);
            }
            switch (message.what) {
                case 2048:
                    // Each case stores the field. Setting code 6 is reported only when the text
                    // changed and a zone is selected.
                    if (!songPath.equals(NowPlayingInfo.getSong())) {
                        NowPlayingInfo.putInfo("Song", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Song", songPath);
                    return;
                case 2049:
                    if (!songPath.equals(NowPlayingInfo.getAlbum())) {
                        NowPlayingInfo.putInfo("Album", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Album", songPath);
                    return;
                case 2050:
                    if (!songPath.equals(NowPlayingInfo.getArtist())) {
                        NowPlayingInfo.putInfo("Artist", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Artist", songPath);
                    return;
                case 2051:
                    if (!songPath.equals(NowPlayingInfo.getStation())) {
                        NowPlayingInfo.putInfo("Station", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Station", songPath);
                    return;
                case 2052:
                    if (!songPath.equals(NowPlayingInfo.getChannelNumber())) {
                        NowPlayingInfo.putInfo("Ch Number", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Ch Number", songPath);
                    return;
                case 2053:
                    if (!songPath.equals(NowPlayingInfo.getGenre())) {
                        NowPlayingInfo.putInfo("Genre", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Genre", songPath);
                    return;
                case 2054:
                    if (!songPath.equals(NowPlayingInfo.getProgramService())) {
                        NowPlayingInfo.putInfo("ProgramService", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("ProgramService", songPath);
                    return;
                case 2055:
                    if (!songPath.equals(NowPlayingInfo.getRadioTextA())) {
                        NowPlayingInfo.putInfo("Radio Text A", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Radio Text A", songPath);
                    return;
                case 2056:
                    if (!songPath.equals(NowPlayingInfo.getRadioTextB())) {
                        NowPlayingInfo.putInfo("Radio Text B", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    NowPlayingInfo.putInfo("Radio Text B", songPath);
                    return;
            }
        }
    }

    public static boolean isZoneEnabled(int zone) {
        if (!ZoneManager.isZoneValid(zone)) {
            return false;
        }
        if (zones != null && ZoneManager.getZone(zone) != null) {
            return ZoneManager.getZone(zone).isEnabled();
        }
        return false;
    }

    public static boolean changePartyVolume(boolean on) {
        if (zones != null && ZoneManager.getCurrentZoneIndex() >= 0) {
            if (callback == null) {
                return false;
            }
            if (!zones.isDemoMode()) {
                if (commandSender == null) {
                    return false;
                }
                // Sends PARTY_VOL_UP or PARTY_VOL_DOWN with 4114 to zone 0 when capability
                // 555745391 is present. The result is true whenever a zone and a listener exist,
                // even when nothing was sent.
                if (commandSender.isAvailable(555745391, 0)) {
                    com.dalratix.av.avcontroller.command.YncProcessor sender;
                    Integer value;
                    if (on) {
                        sender = commandSender;
                        value = IntegerConstants.PARTY_VOL_UP;
                    } else {
                        sender = commandSender;
                        value = IntegerConstants.PARTY_VOL_DOWN;
                    }
                    sender.sendValue(4114, 572522607, 0, value);
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Runs only with a selected zone, outside demo mode, and when features.flagB is set.
     * Each field is requested only if the device reports it for this source. The first argument
     * uses the same 2048–2056 codes that handleNotifyMessage switches on.
     */
    static void requestTrackInfo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (!zones.isDemoMode() && features.flagB) {
            Integer sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId == null) {
                return;
            }
            int source = sourceId;
            if (commandSender.isAvailable(558891048, source)) {
                commandSender.requestParam(2050, 592445480, source);
            }
            if (commandSender.isAvailable(558891047, source)) {
                commandSender.requestParam(2048, 592445479, source);
            }
            if (commandSender.isAvailable(558891049, source)) {
                commandSender.requestParam(2049, 592445481, source);
            }
            if (commandSender.isAvailable(558891046, source)) {
                commandSender.requestParam(2051, 592445478, source);
            }
            if (commandSender.isAvailable(558891050, source)) {
                commandSender.requestParam(2053, 592445482, source);
            }
            if (commandSender.isAvailable(558891051, source)) {
                commandSender.requestParam(2052, 592445483, source);
            }
            if (commandSender.isAvailable(558891056, source)) {
                commandSender.requestParam(2054, 592445488, source);
            }
            if (commandSender.isAvailable(558891057, source)) {
                commandSender.requestParam(2055, 592445489, source);
            }
            if (commandSender.isAvailable(558891058, source)) {
                commandSender.requestParam(2056, 592445490, source);
            }
        }
    }

    private static boolean requestTunerSearch() {
        // Cancels a running AM or FM search and tells callers whether it did; tuneGo, tuneBack,
        // the auto and traffic methods and setTunerFrequency then skip their own step.
        boolean noBand = (tunerState.getMode() == null);
        boolean sent = false;
        if (noBand) {
            return false;
        }
        // Status 0 for both bands means no search is running.
        if (tunerState.getAmStatus() == 0 && tunerState.getFmStatus() == 0) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId != null) {
            // AM auto search up or down is cancelled with POWER_TOGGLE_CANCEL on descriptor
            // 574619678, the one autoTuneGo uses for AM.
            if (tunerState.getAmStatus() == Codes.CODE_FREQ_AUTO_UP.intValue()
                    || tunerState.getAmStatus() == Codes.CODE_FREQ_AUTO_DOWN.intValue()) {
                commandSender.sendValue(5137, 574619678, sourceId.intValue(),
                        IntegerConstants.POWER_TOGGLE_CANCEL);
                sent = true;
            }
            com.dalratix.av.avcontroller.command.YncProcessor sender;
            int command;
            int source;
            Integer value;
            // FM auto search is cancelled on 574619679 with MODE_CANCEL, and FM traffic search on
            // 574619681 with FREQ_CANCEL, the descriptors that autoTuneGo and trafficGo use for
            // FM.
            if (tunerState.getFmStatus() != Codes.CODE_FREQ_AUTO_UP.intValue()
                    && tunerState.getFmStatus() != Codes.CODE_FREQ_AUTO_DOWN.intValue()) {
                if (tunerState.getFmStatus() != Codes.CODE_FREQ_TP_UP.intValue()
                        && tunerState.getFmStatus() != Codes.CODE_FREQ_TP_DOWN.intValue()) {
                    return sent;
                }
                sender = commandSender;
                command = 574619681;
                source = sourceId;
                value = IntegerConstants.FREQ_CANCEL;
            } else {
                sender = commandSender;
                command = 574619679;
                source = sourceId;
                value = IntegerConstants.MODE_CANCEL;
            }
            // Cancels go out with code 5137, which makes handleQueryMessage call refreshState.
            sender.sendValue(5137, command, source, value);
            sent = true;
        }
        return sent;
    }

    public static void updateTunerStatus() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (!zones.isDemoMode()) {
            Integer sourceId = commandSender.findSourceId(getDisplayName());
            // Search mode request (1025); handleQueryMessage stores the reply as
            // tunerState.scanMode.
            if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
                commandSender.requestParam(1025, 591396891, sourceId.intValue());
            }
        }
    }

    // Polls every 500 ms until the server mode is known, then marks the connection as ready.
    final void checkConnectionState() {
        if (connectStage != 1) {
            return;
        }
        if (startupStep == null) {
            return;
        }
        synchronized (startupLock) {
            int event = startupStep;
            boolean defaultServer = false;
            ScheduledExecutorService executor;
            Runnable runnable;
            TimeUnit unit;
            RefreshListener host;
            switch (event) {
                case 1:
                    // Step 1: once the zone is on, the DMR setting is switched on (4111 with
                    // DMR_ON) if it is off. Then "SERVER" is selected when it is among the "RW"
                    // inputs, or "PC" otherwise.
                    if (isPowerOn()) {
                        if (zones != null && !zones.isDmrOn() && !zones.isDemoMode() && commandSender != null) {
                            Integer startupValue = IntegerConstants.DMR_ON;
                            if (commandSender.isAvailable(555745378, 0)) {
                                commandSender.sendValue(4111, 572522594, 0, startupValue);
                            }
                        }
                        String mode = getCurrentInput();
                        if (!"PC".equals(mode) && !"SERVER".equals(mode)) {
                            String newMode = (zones != null && zones.inputSources != null
                                    ? zones.inputSources.namesWithAccess("RW").contains("SERVER") : defaultServer) ? "SERVER"
                                    : "PC";
                            com.dalratix.av.avcontroller.command.YncProcessor sender;
                            int command;
                            int zone;
                            // Capability 556793981 picks descriptor 573571197 instead of the usual
                            // input descriptor 573571075.
                            if (commandSender.isAvailable(556793981, ZoneManager.getCurrentZoneIndex())) {
                                sender = commandSender;
                                command = 573571197;
                                zone = ZoneManager.getCurrentZoneIndex();
                            } else {
                                sender = commandSender;
                                command = 573571075;
                                zone = ZoneManager.getCurrentZoneIndex();
                            }
                            sender.sendValue(4101, command, zone, newMode);
                            // Step 2 then checks every 500 ms until the input reply shows PC or
                            // SERVER.
                            startupStep = 2;
                            scheduler.schedule(new StartupCheckTask(this), 500L, TimeUnit.MILLISECONDS);
                            return;
                        }
                        // The input is already PC or SERVER, so startup ends at once. activityHost
                        // must have been set by bindContext.
                        startupStep = 0;
                        connectStage = 2;
                        callback.onSurroundChanged(ZoneManager.getCurrentZoneIndex());
                        host = AppSettings.activityHost;
                        host.onRefresh();
                        return;
                    }
                    // The zone is still off: check again in 500 ms.
                    executor = this.scheduler;
                    runnable = new StartupCheckTask(this);
                    unit = TimeUnit.MILLISECONDS;
                    break;
                case 2:
                    {
                        String mode = getCurrentInput();
                        // Keep polling with StartupCheckTask until the device reports "PC" or
                        // "SERVER".
                        if (!"PC".equals(mode) && !"SERVER".equals(mode)) {
                            executor = this.scheduler;
                            runnable = new StartupCheckTask(this);
                            unit = TimeUnit.MILLISECONDS;
                            break;
                        }
                        startupStep = 0;
                        connectStage = 2;
                        host = AppSettings.activityHost;
                        host.onRefresh();
                        return;
                    }
                default:
                    return;
            }
            executor.schedule(runnable, 500L, unit);
            return;
        }
    }

    private static Handler getMainHandler() {
        // Created on first use, bound to the looper of the calling thread.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    public static String getInputDeviceName(String str) {
        if (zones.isDemoMode()) {
            return null;
        }
        String name = zones.inputSources.extraOf(str);
        // Returns the trimmed text after "Osdname:" in the input's extra string; for example
        // "Osdname: Player " gives "Player". Returns null when the marker is absent or in demo
        // mode.
        int indexOf = name.indexOf("Osdname:");
        if (indexOf >= 0) {
            indexOf += 8;
            String osdName = name.substring(indexOf);
            return osdName != null ? osdName.trim() : osdName;
        }
        return null;
    }

    public static void selectZone(int zone) {
        // Selecting the zone that is already current does nothing. Otherwise ranges, source state
        // and option flags are reloaded for the new zone, its basic values are requested again (1
        // to 5), and every listener channel is refreshed.
        if (ZoneManager.getCurrentZoneIndex() != zone) {
            zones.selectZone(zone);
            getToneLevel();
            refreshZoneState();
            updateZoneStates();
            if (!zones.isDemoMode()) {
                if (commandSender.isAvailable(556793875, zone)) {
                    commandSender.requestParam(7, 590413843, zone);
                }
                commandSender.requestParam(1, 590413825, zone);
                commandSender.requestParam(2, 590413826, zone);
                commandSender.requestParam(3, 590413833, zone);
                commandSender.requestParam(4, 590413827, zone);
                commandSender.requestParam(5, 590413829, zone);
                // The party info capability is checked on zone 0, but request 16 goes to the new
                // zone.
                if (commandSender.isAvailable(556793962, 0)) {
                    commandSender.requestParam(16, 590413930, zone);
                }
            }
            callback.onMuteChanged(zone);
            callback.onSurroundChanged(zone);
            callback.onVolumeChanged(zone);
            callback.onToneChanged(zone);
            callback.onInputChanged(zone);
            callback.onZoneChanged(zone);
        }
    }

    public static void setPartyMute(boolean on) {
        boolean demoMode = zones.isDemoMode();
        int i = 0;
        if (demoMode) {
            for (; i < ZoneManager.getZoneCount(); i++) {
                ZoneManager.getZone(i).setMuted(on);
            }
            if (callback != null) {
                callback.onVolumeChanged(ZoneManager.getCurrentZoneIndex());
                callback.onToneChanged(ZoneManager.getCurrentZoneIndex());
                callback.onSleepChanged(50);
            }
            return;
        }
        // Capability 555745396; the command is sent to zone 0 with 4117.
        if (commandSender.isAvailable(555745396, 0)) {
            if (on) {
                commandSender.sendValue(4117, 572522612, 0, IntegerConstants.PARTY_MUTE_ON);
                return;
            }
            commandSender.sendValue(4117, 572522612, 0, IntegerConstants.PARTY_MUTE_OFF);
        }
    }

    public static boolean isDemoMode() {
        return zones.isDemoMode();
    }

    public static String getZoneInput(int zone) {
        if (zones != null && ZoneManager.getZone(zone) != null) {
            return ZoneManager.getZone(zone).getInputName2();
        }
        return "";
    }

    public static void selectDsp(String program) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            // Demo mode: "Straight" sets the surround flag when Straight is supported, and the
            // name is stored and the decoder's parameter group switched.
            if (hasStraightMode()) {
                ZoneSettings zoneSettings;
                boolean straight;
                if ("Straight".equals(program)) {
                    zoneSettings = zones.currentZone;
                    straight = true;
                } else {
                    zoneSettings = zones.currentZone;
                    straight = false;
                }
                zoneSettings.session.setSurround(straight);
            }
            zones.currentZone.setInputName(program);
            if (decoder != null) {
                decoder.selectGroup(program);
            }
            callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
            return;
        }
        if (hasStraightMode()) {
            // Live mode with Straight support: "Straight" only turns Straight on. Any other
            // program is sent first and Straight is turned off afterwards.
            if ("Straight".equals(program)) {
                commandSender.sendValue(4103, 573571090, ZoneManager.getCurrentZoneIndex(),
                        IntegerConstants.STRAIGHT_ON);
                return;
            }
            commandSender.sendValue(4102, 573571077, ZoneManager.getCurrentZoneIndex(), program);
            commandSender.sendValue(4103, 573571090, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.STRAIGHT_OFF);
            return;
        }
        // Without Straight support the program name is sent as is.
        commandSender.sendValue(4102, 573571077, ZoneManager.getCurrentZoneIndex(), program);
    }

    public static void setBusy(boolean z) {
        busy = z;
    }

    public static int getDspIcon(String str) {
        if (zones.isDemoMode()) {
            return DisplayLookup.getDspColorAlt(str);
        }
        // Model type 11 uses its own catalog with the DSP list's icon key; other models use the
        // DisplayLookup colour.
        if (ZoneManager.getModelType() != 11) {
            return DisplayLookup.getDspColor(str);
        }
        return InputIconCatalog.getDspIcon(str, zones.dspSources.iconFor(str));
    }

    /**
     * Display name of an input id: the input list's title, else the settings list's; demo mode
     * uses the fixed demo names. (The int overload gives the source name, Src_Name, instead.)
     */
    public static String getInputLabel(String id) {
        if (zones == null) {
            return "";
        }
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputName(id);
        }
        String findName = zones.inputSources.labelFor(id);
        return (findName == null || findName.equals("")) ? zones.settingSources.labelFor(id) : findName;
    }

    public static String getInputLabel(int i) {
        if (zones == null || !ZoneManager.isZoneValid(i) || ZoneManager.getZone(i) == null) {
            return "";
        }
        String inputName2 = ZoneManager.getZone(i).getInputName2();
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputName(inputName2);
        }
        String findName = zones.inputSources.extraOf(inputName2);
        return (findName == null || findName.equals("")) ? zones.settingSources.extraOf(inputName2) : findName;
    }

    /**
     * Demo mode stores the Adaptive DRC state and reports setting 4. Live devices receive DIRECT_ON or
     * DIRECT_OFF for the current zone.
     */
    public static void setAdaptiveDrc(boolean z) {
        int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
        if (currentZoneIndex < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.setDialogue(z);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else if (z) {
            commandSender.sendValue(4355, 573571086, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.DRC_AUTO);
        } else {
            commandSender.sendValue(4355, 573571086, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.DRC_OFF);
        }
    }

    public static void setFrequencyDefault() {
        // Restores pollMask to its starting value, dropping every bit that addListener added.
        pollMask = 1;
    }

    public static void requestDspParameters(String str) {
        if (decoder != null) {
            if (zones.isDemoMode()) {
                // Demo mode only notifies the dispatcher when zone 1 has parameters and requests
                // nothing.
                if (dispatcher != null && ZoneManager.zone1.getDspParameters() != null) {
                    dispatcher.onDspParameterChanged();
                    return;
                }
                return;
            }
            decoder.requestParameter(str);
        }
    }

    /**
     * Demo mode stores the CinemaDSP state and reports setting 4. Live devices receive ENHANCER_ON
     * or ENHANCER_OFF for the current zone.
     */
    public static void setCinemaDsp(boolean z) {
        int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
        if (currentZoneIndex < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.setLoudness(z);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else if (z) {
            commandSender.sendValue(4352, 573571087, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.CINEMA_DSP_3D_AUTO);
        } else {
            commandSender.sendValue(4352, 573571087, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.CINEMA_DSP_3D_OFF);
        }
    }

    public static boolean hasInput(int i) {
        if (zones != null) {
            if (ZoneManager.getZone(i) == null) {
                return false;
            }
            if (!ZoneManager.isZoneValid(i)) {
                return false;
            }
            return ZoneManager.getZone(i).isEnabled();
        }
        return false;
    }

    public static int getMaxVolume(int i) {
        if (!ZoneManager.isZoneValid(i)) {
            return -1;
        }
        if (zones != null && ZoneManager.getZone(i) != null && ZoneManager.getZone(i).isEnabled()) {
            // Same formula as getMaxVolume() for any enabled zone; for example (165 - -805) / 5 =
            // 194.
            int maxVolume = ZoneManager.getZone(i).getCenterOffset() - ZoneManager.getZone(i).getRearOffset();
            int volumeStep = ZoneManager.getZone(i).getSubwooferLevel();
            if (volumeStep > 0) {
                return maxVolume / volumeStep;
            }
        }
        return -1;
    }

    /**
     * A live device that is ready for requests resets the program's parameters. Otherwise the
     * stereo programs get fixed balance values on zone 1's current group (0, 0 and height 5), and
     * any other program goes through sendRoomSize with 0.
     */
    public static void resetProgramParameters(String str) {
        if (decoder != null) {
            if (!zones.isDemoMode() && (decoder != null ? decoder.isReadyForRequests() : false)) {
                decoder.resetParameter(str);
            } else if ("11ch Stereo".equals(str) || "9ch Stereo".equals(str) || "7ch Stereo".equals(str) || "5ch Stereo".equals(str)) {
                com.dalratix.av.avcontroller.dsp.ParameterGroup currentGroup = ZoneManager.zone1.getDspParameters();
                if (currentGroup != null) {
                    currentGroup.setParameterValue("Left_Right_Balance", 0);
                    currentGroup.setParameterValue("Front_Rear_Balance", 0);
                    currentGroup.setParameterValue("Height_Balance", 5);
                    sendDspParameters(currentGroup);
                }
            } else {
                sendRoomSize(str, 0.0f);
            }
        }
    }

    /**
     * Starts at -1 and is returned unchanged by getCurrentZone.
     */
    static int mode = 1;




    /**
     * Each remote key code is its capability plus 16,777,216 (2^24), for example 573571156 and
     * 556793940. The code is also used as the descriptor, sent with 4128 and the key's setting
     * value.
     */
    public static void sendButton(int code) {
        if (commandSender == null || zones == null) return;
        if (zones.isDemoMode()) return;
        int zoneIdx = ZoneManager.getCurrentZoneIndex();
        if (zoneIdx < 0) return;
        int endpointId;
        switch (code) {
            case 573571156:
                if (!commandSender.isAvailable(556793940, zoneIdx)) return;
                endpointId = 573571156;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting50);
                break;
            case 573571157:
                if (!commandSender.isAvailable(556793941, zoneIdx)) return;
                endpointId = 573571157;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting51);
                break;
            case 573571158:
                if (!commandSender.isAvailable(556793942, zoneIdx)) return;
                endpointId = 573571158;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting52);
                break;
            case 573571159:
                if (!commandSender.isAvailable(556793943, zoneIdx)) return;
                endpointId = 573571159;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting53);
                break;
            case 573571160:
                if (!commandSender.isAvailable(556793944, zoneIdx)) return;
                endpointId = 573571160;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting54);
                break;
            case 573571161:
                if (!commandSender.isAvailable(556793945, zoneIdx)) return;
                endpointId = 573571161;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting55);
                break;
            case 573571162:
                if (!commandSender.isAvailable(556793946, zoneIdx)) return;
                endpointId = 573571162;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting56);
                break;
            case 573571163:
                if (!commandSender.isAvailable(556793947, zoneIdx)) return;
                endpointId = 573571163;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting57);
                break;
            case 573571164:
                if (!commandSender.isAvailable(556793948, zoneIdx)) return;
                endpointId = 573571164;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting58);
                break;
            case 573571165:
                if (!commandSender.isAvailable(556793949, zoneIdx)) return;
                endpointId = 573571165;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting59);
                break;
            case 573571166:
                if (!commandSender.isAvailable(556793950, zoneIdx)) return;
                endpointId = 573571166;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting60);
                break;
            case 573571175:
                if (!commandSender.isAvailable(556793959, zoneIdx)) return;
                endpointId = 573571175;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting61);
                break;
            case 573571202:
                if (!commandSender.isAvailable(556793986, zoneIdx)) return;
                endpointId = 573571202;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting62);
                break;
            case 573571203:
                if (!commandSender.isAvailable(556793987, zoneIdx)) return;
                endpointId = 573571203;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting63);
                break;
            case 573571204:
                if (!commandSender.isAvailable(556793988, zoneIdx)) return;
                endpointId = 573571204;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting64);
                break;
            case 573571205:
                if (!commandSender.isAvailable(556793989, zoneIdx)) return;
                endpointId = 573571205;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting65);
                break;
            case 573571207:
                if (!commandSender.isAvailable(556793991, zoneIdx)) return;
                endpointId = 573571207;
                commandSender.sendValue(4128, endpointId, zoneIdx, IntegerConstants.setting66);
                break;
            default:
                return;
        }
    }

    public static void restartPendingUpdate() {
        if (uiHandler != null) {
            // Moves the next poll to 2 s from now; this has no effect before startPolling has
            // created the task.
            if (pollTask != null) {
                uiHandler.removeCallbacks(pollTask);
                uiHandler.postDelayed(pollTask, 2000L);
            }
        }
    }

    public static String getDspDisplayName(String name) {
        if (decoder == null) return null;
        if (!"Surround Decoder".equals(name) && !"Surround Decode".equals(name)) return null;
        return SoundProgramNames.fullName(decoder.currentInput);
    }

    public static void setEnhancer(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setEffectOn(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            // setting31 turns the enhancer on and setting32 off; code 4353 then leads to reply
            // 257.
            if (enable) {
                commandSender.sendValue(4353, 573571089, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting31);
            } else {
                commandSender.sendValue(4353, 573571089, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting32);
            }
        }
    }

    public static void setDirect(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setShuffleMode(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4360, 573571154, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting29);
            } else {
                commandSender.sendValue(4360, 573571154, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting30);
            }
        }
    }

    public static void setContentsDisplay(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setSoundOption(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4369, 573571195, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting45);
            } else {
                commandSender.sendValue(4369, 573571195, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting46);
            }
        }
    }

    /**
     * Local mode passes CODE_65 or CODE_66. The remote values setting37 and setting38 are shared
     * with setHdmiOut1 and setHdmiOut3, so only the command and endpoint ids tell
     * these three apart.
     */
    public static void setHdmiOut2(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setBassLevel(enable ? Codes.CODE_65 : Codes.CODE_66);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4365, 573571180, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting37);
            } else {
                commandSender.sendValue(4365, 573571180, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting38);
            }
        }
    }

    public static void setHdmiOut1(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setVolumeLevel(enable ? Codes.CODE_65 : Codes.CODE_66);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4364, 573571179, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting37);
            } else {
                commandSender.sendValue(4364, 573571179, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting38);
            }
        }
    }

    public static void setHdmiOut3(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setTrebleLevel(enable ? Codes.CODE_65 : Codes.CODE_66);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4373, 573571213, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting37);
            } else {
                commandSender.sendValue(4373, 573571213, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting38);
            }
        }
    }

    public static void setPureDirect(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setNightMode(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4354, 573571088, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting27);
            } else {
                commandSender.sendValue(4354, 573571088, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting28);
            }
        }
    }

    public static void setConnected(boolean enable) {
        // Sent only when the source has the connect capability (flagF) and a known source id.
        if (!zones.isDemoMode() && features.flagF) {
            Integer zoneId = commandSender.findSourceId(AppSettings.getDisplayName());
            if (zoneId == null) return;
            if (enable) {
                commandSender.sendValue(4616, 574619683, zoneId, IntegerConstants.setting94);
            } else {
                commandSender.sendValue(4616, 574619683, zoneId, IntegerConstants.setting95);
            }
        }
    }

    public static void sendThumb(boolean enable) {
        // Same gating as setConnected, but using flagG.
        if (!zones.isDemoMode() && features.flagG) {
            Integer zoneId = commandSender.findSourceId(AppSettings.getDisplayName());
            if (zoneId == null) return;
            if (enable) {
                commandSender.sendValue(4615, 574619682, zoneId, IntegerConstants.setting92);
            } else {
                commandSender.sendValue(4615, 574619682, zoneId, IntegerConstants.setting93);
            }
        }
    }

    public static void setExtraBass(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setMuteAll(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4366, 573571189, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting39);
            } else {
                commandSender.sendValue(4366, 573571189, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting40);
            }
        }
    }

    public static void setYpaoVolume(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setEqOn(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4367, 573571193, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting41);
            } else {
                commandSender.sendValue(4367, 573571193, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting42);
            }
        }
    }

    public static void setSleep(int preset) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isDemoMode()) {
            zones.currentZone.session.setSleepIndex(Integer.valueOf(preset));
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            Integer value;
            // Presets 1 to 4 map to setting17 to setting20; anything else, including 0, maps to
            // setting16.
            switch (preset) {
                case 1:
                    value = IntegerConstants.setting17;
                    break;
                case 2:
                    value = IntegerConstants.setting18;
                    break;
                case 3:
                    value = IntegerConstants.setting19;
                    break;
                case 4:
                    value = IntegerConstants.setting20;
                    break;
                default:
                    value = IntegerConstants.setting16;
                    break;
            }
            commandSender.sendValue(4363, 573571168, ZoneManager.getCurrentZoneIndex(), value);
        }
    }

    public static void changeVideoAdjustment(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        // Direction 0 steps up, 1 steps down and any other value resends the current value. Live
        // mode only sends; code 4359 then leads to reply 263, which stores the value.
        int currentVal = zones.currentZone.session.trebleCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.trebleCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.trebleCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.trebleCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125516, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4359, 573571084, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules as changeVideoAdjustment, on bassCounter, gated by range id 607125631.
     */
    public static void changeDtsDialogueControl(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        int currentVal = zones.currentZone.session.bassCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.bassCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.bassCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.bassCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4371, 573571199, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    public static void changeDialogLevel(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        // Same stepping as changeVideoAdjustment on sleepCounter, gated by range 607125584; code
        // 4361 leads to reply 265.
        int currentVal = zones.currentZone.session.sleepCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.sleepCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.sleepCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.sleepCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4361, 573571152, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    public static void changeSubwooferTrim(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        // Same stepping on dspCounter, gated by range 607125583; code 4362 leads to reply 266.
        int currentVal = zones.currentZone.session.dspCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.dspCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.dspCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.dspCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4362, 573571151, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    public static void changeBalance(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        // Same stepping on inputCounter, gated by range 607125638; code 4372 leads to reply 293.
        int currentVal = zones.currentZone.session.inputCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.inputCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.inputCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.inputCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4372, 573571206, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    public static void changeDialogLift(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        // Same stepping on volumeCounter, gated by range 607125517; code 4356 leads to reply 260.
        int currentVal = zones.currentZone.session.volumeCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.volumeCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.volumeCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isDemoMode()) {
            zones.currentZone.session.volumeCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4356, 573571085, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    public static void selectScene(String value) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isDemoMode()) return;
        // Demo mode can list scenes, but choosing one does nothing.
        commandSender.sendValue(4104, 573571076, ZoneManager.getCurrentZoneIndex(), value);
    }

    public static void sendSurroundName(String value) {
        if (zones.isDemoMode()) return;
        String dn = AppSettings.getDisplayName();
        Integer si = commandSender.findSourceId(dn);
        if (si == null) return;
        if (!commandSender.isAvailable(557842469, si)) return;
        commandSender.sendValue(4618, 574619685, si, value);
    }

    public static boolean isOptionSupported(int index) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return false;
        // Indexes follow the option order of refreshStatus. Indexes 11 and 12 read system-wide
        // ZoneManager flags instead of the session, and an unknown index gives false.
        switch (index) {
            case 0:
                return zones.currentZone.session.isAnyPowerOn();
            case 1:
                return zones.currentZone.session.volumeCounter.enabled;
            case 2:
                return zones.currentZone.session.trebleCounter.enabled;
            case 3:
                return zones.currentZone.session.isSleepEnabled();
            case 4:
                return zones.currentZone.session.isStandby();
            case 5:
                return zones.currentZone.session.isMuted();
            case 6:
                return zones.currentZone.session.isInputLocked();
            case 7:
                return zones.currentZone.session.dspCounter.enabled;
            case 8:
                return zones.currentZone.session.isVolumeLocked();
            case 9:
                return zones.currentZone.session.sleepCounter.enabled;
            case 10:
                return zones.currentZone.session.isZoneOn();
            case 11:
                return zones.isMainPower();
            case 12:
                return zones.isSingleZone();
            case 13:
                return zones.currentZone.session.isPendingRefresh();
            case 14:
                return zones.currentZone.session.isLinked();
            case 15:
                return zones.currentZone.session.isDspOn();
            case 16:
                return zones.currentZone.session.isTunerMode();
            case 17:
                return zones.currentZone.session.isBassOn();
            case 18:
                return zones.currentZone.session.isTrebleOn();
            case 19:
                return zones.currentZone.session.bassCounter.enabled;
            case 20:
                return zones.currentZone.session.inputCounter.enabled;
            case 21:
                return zones.currentZone.session.isBusy();
        }
        return false;
    }

    public static int getInputSource(int zoneId) {
        if (!ZoneManager.isZoneValid(zoneId)) return -1;
        if (zones == null) return -1;
        if (ZoneManager.getZone(zoneId) == null) return -1;
        if (ZoneManager.getZone(zoneId).isEnabled()) {
            // Same step count formula as getMaxVolume(int): the total number of volume steps of an
            // enabled zone.
            int range = ZoneManager.getZone(zoneId).getCenterOffset() -
                    ZoneManager.getZone(zoneId).getRearOffset();
            int steps = ZoneManager.getZone(zoneId).getSubwooferLevel();
            if (steps > 0) {
                return range / steps;
            }
        }
        return -1;
    }

    // Stores a new input name on the current zone and refreshes the decoder when it is selected.
    static void handleStringEvent(String name) {
        if (zones == null) return;
        if (zones.currentZone == null) return;
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (name != null && !zones.currentZone.getInputName1().equals(name)) {
            zones.currentZone.setInputName(name);
            callback.onZoneChanged(ZoneManager.getCurrentZoneIndex());
        }
        // Either spelling of the Surround Decoder name also asks the decoder for its sub-program,
        // even when the name did not change.
        if (("Surround Decoder".equals(name) || "Surround Decode".equals(name)) && decoder != null) {
            decoder.requestSurroundDecode();
        }
    }

    public static boolean isPowerOn() {
        if (zones == null) return false;
        if (zones.currentZone == null) return false;
        // Same rule as isZonePowerOn, applied to the current zone.
        if (commandSender != null
                && ZoneManager.getModelType() < 8
                && commandSender.isAvailable(555745395, 0)
                && ZoneManager.getCurrentZoneIndex() > 0) {
            return zones.currentZone.isActive() && ZoneManager.getZone(0).isActive();
        }
        return zones.currentZone.isActive();
    }

    /** Set by stopPolling, cleared by startPolling; PollTask3 stops reposting itself while set. */
    private static boolean pollingStopped;

    static boolean isPollingStopped() {
        return pollingStopped;
    }

    public static void stopPolling() {
        pollingStopped = true;
        if (uiHandler != null) {
            uiHandler.removeCallbacks(pollTask);
        }
    }


    /**
     * Same name rules as getDspDisplayName, but returns the short name.
     */
    public static String getSubMenuLabel(String name) {
        if (decoder == null) return null;
        if (!"Surround Decoder".equals(name) && !"Surround Decode".equals(name)) return null;
        return SoundProgramNames.shortName(decoder.currentInput);
    }

    public static boolean hasSubMenuIcon(String name) {
        if (decoder != null) {
            if ("Surround Decoder".equals(name) || "Surround Decode".equals(name)) {
                // Model type 4 and above show the sub-menu icon.
                int level = ZoneManager.getModelType();
                if (level >= 4) return true;
            }
        }
        return false;
    }

    public static int getInputLogoResource(String name) {
        int resId = -1;
        if (!zones.isDemoMode()) {
            double v = readSessionValue();
            // Live devices need a sender level above 1.0; otherwise the result is -1.
            if (!(v > 1.0)) return resId;
        }
        DisplayLookup.getInstance();
        int n = getYncGeneration();
        // Generation below 3 uses the first logo table. From generation 8 the two older service
        // logos are swapped for their newer ones.
        if (n < 3) {
            resId = com.dalratix.av.avcontroller.icons.DisplayLookup.getLogoImage(name);
        } else {
            resId = com.dalratix.av.avcontroller.icons.DisplayLookup.getLogoImageAlt(name);
            // Newer models show the renamed services' logos
            if (getYncGeneration() >= 8) {
                int r = R.drawable.img_logo_rhapsody;
                if (resId == r) resId = R.drawable.img_logo_napster_2012;
                int j = R.drawable.img_logo_juke;
                if (resId == j) resId = R.drawable.img_logo_juke_2018;
            }
        }
        return resId;
    }

    public static boolean isEditableProgram(String key) {
        // A program is editable when DspPrograms knows a category for its key.
        String progName = DspPrograms.getProgramCategory(key);
        if (progName == null || progName.equals("")) return false;
        return true;
    }

    public static void requestSurroundRefresh() {
        if (zones.isDemoMode()) return;
        if (commandSender == null) return;
        if (!commandSender.isAvailable(555745375, 0)) return;
        // Request 12 and request 24 (requestSurroundStatus) ask for the same descriptor and differ
        // only in the reply code.
        commandSender.requestParam(12, 589365343, 0);
    }

    public static void requestSurroundStatus() {
        if (zones.isDemoMode()) return;
        if (commandSender == null) return;
        if (!commandSender.isAvailable(555745375, 0)) return;
        commandSender.requestParam(24, 589365343, 0);
    }

    public static boolean isPartyVolumeSupported() {
        if (zones.isDemoMode()) return false;
        if (commandSender == null) return false;
        return commandSender.isAvailable(555745375, 0);
    }

    /**
     * The power button's power-off: asks for the network standby setting first, so that its reply
     * (onSleepChanged(0)) can warn before powering off. A unit without that setting powers off at once.
     */
    public static void powerOff() {
        if (isPartyVolumeSupported()) requestSurroundRefresh();
        else togglePower();
    }

	private boolean descriptionReceived;

	public static void togglePower() {
		if (zones.isDemoMode()) {
			// Demo mode flips the current zone's power locally and reports it when a zone is
			// selected.
			zones.currentZone.setActive(!isPowerOn());
			
			int zoneId = ZoneManager.getCurrentZoneIndex();
			
			if (zoneId >= 0) {
				callback.onMuteChanged(zoneId);
			}

		} else {
			int zoneId = ZoneManager.getCurrentZoneIndex();
			
			if (zoneId < 0) {
				return;
			}
			
			// When the zone is on, setting14 is sent. When it is off, setting15 is sent from model
			// type 8 up and setting13 below.
			if (isPowerOn()) {
				commandSender.sendValue(4097, 573571073, zoneId, IntegerConstants.setting14);
			} else if (ZoneManager.getModelType() >= 8) {
				commandSender.sendValue(4097, 573571073, zoneId, IntegerConstants.setting15);
			} else {
				commandSender.sendValue(4097, 573571073, zoneId, IntegerConstants.setting13);
			}
		}
	}

	public static void turnPowerOn() {
		if (zones.isDemoMode()) {
			ZoneManager.getZone(0).setActive(true);
			
			callback.onMuteChanged(0);

		} else {
			if (ZoneManager.isZoneValid(0) == false) {
				return;
			}
			if (ZoneManager.getZone(0) == null) {
				return;
			}
			// Always zone 0 with setting13, whatever zone is current.
			commandSender.sendValue(4097, 573571073, 0, IntegerConstants.setting13);
		}
	}

	public static void setBand(int band) {
		if (zones.isDemoMode()) {
			// Demo mode maps the band locally and reports codes 20 (band) and 21 (frequency).
			if (IntegerConstants.BAND_AM.equals(band)) {
				tunerState.setMode(Codes.BAND_AM);
			} else if (IntegerConstants.BAND_DAB.equals(band)) {
				tunerState.setMode(Codes.BAND_DAB);
			} else {
				tunerState.setMode(Codes.BAND_FM);
			}
			callback.onSourceChanged(20);
			callback.onSourceChanged(21);
		} else {
			Integer zoneId = commandSender.findSourceId(getDisplayName());
			if (zoneId != null) {
				// Its result is ignored here, unlike in setTunerFrequency; the band is always sent
				// afterwards.
				requestTunerSearch();
				commandSender.sendValue(5124, 574619680, zoneId, band);
			}
		}
	}

	public static void setTunerFrequency(int value) {
		if (zones.isDemoMode()) {
			if (tunerState.getMode() == Codes.BAND_AM) {
				tunerState.amBand.setCurrent(value);
			} else if (tunerState.getMode() == Codes.BAND_FM) {
				tunerState.fmBand.setCurrent(value);
			}
			callback.onSourceChanged(21);
		} else {
			Integer zoneId = commandSender.findSourceId(getDisplayName());
			if (zoneId != null) {
				if (requestTunerSearch()) {
					return;
				}
				// Any band other than AM or FM sends nothing.
				if (tunerState.getMode() == Codes.BAND_AM) {
					commandSender.sendValue(5126, 574619676, zoneId, value);
				} else if (tunerState.getMode() == Codes.BAND_FM) {
					commandSender.sendValue(5127, 574619677, zoneId, value);
				}
			}
		}
	}

	public static boolean isAllZonePowerSupported() {
		if (zones.isDemoMode()) {
			return true;
		} else {
			if (commandSender != null) {
				// Capability 555745395 rules the feature out even when 555745390 is present.
				if (commandSender.isAvailable(555745395, 0)) {
					return false;
				} else if (commandSender.isAvailable(555745390, 0)) {
					return true;
				}
			}
		}

		return false;
	}

	public static String[] getPreset(int index) {
		if (tunerState != null) {
			if (tunerState.getMode().equals(Codes.BAND_DAB)) {
				// The four name parts of the entry; all "" when the list is not loaded or the
				// index is out of range.
				String[] keys = new String[4];
				if (tunerState.memoriesLoaded && index < tunerState.memoryCount) {
					PresetEntry preset = (PresetEntry) tunerState.memories.get(index);
					for (int i = 0; i < 4; i++) {
						keys[i] = preset.names[i];
					}
				} else {
					keys[0] = "";
					keys[1] = "";
					keys[2] = "";
					keys[3] = "";
				}
				return keys;
			} else {
				String[] keys = new String[4];
				if (tunerState.presetsLoaded && index < tunerState.presetCount) {
					PresetEntry preset = (PresetEntry) tunerState.presets.get(index);
					for (int i = 0; i < 4; i++) {
						keys[i] = preset.names[i];
					}
				} else {
					keys[0] = "";
					keys[1] = "";
					keys[2] = "";
					keys[3] = "";
				}
				return keys;
			}
		} else {
			return null;
		}
	}

	public static void selectPreset(int presetCodeIndex) {
		
		if (tunerState.presetsLoaded == false) return;
		
		if (zones.isDemoMode()) {
			if (DisplayLookup.getInputCode(getDisplayName()).equals(4)) return;
			
			// Look up the preset whose number matches the requested one
			String[] presetCode = new String[0];
			// Demo presets are matched by their stored index, not by list position.
			if (presetCodeIndex <= tunerState.presetCount) {
				for (int i = 0; i < tunerState.presetCount; i++) {
					PresetEntry preset = (PresetEntry) tunerState.presets.get(i);
					if (presetCodeIndex == preset.index.intValue()) {
						presetCode = preset.names;
						break;
					}
				}
			}
			if (presetCode.length > 0) {
				// names[1] is the band and names[2] the frequency text. "76.1" becomes (76.1 +
				// 0.005) × 100, cast to 7610; the small offset keeps float error from giving 7609.
				if (presetCode[1].equals("FM")) {
					tunerState.setMode(Codes.BAND_FM);
					if (presetCode[2] != null) {
						Float frequency = Float.valueOf(presetCode[2].replace(",", "."));
						if (frequency != null) {
							tunerState.fmBand.setCurrent((int) ((frequency.floatValue() + 0.005) * 100));
						}
					}
				} else if (presetCode[1].equals("AM")) {
					tunerState.setMode(Codes.BAND_AM);
					applyPlayValue(1029, presetCode[2]);
				} else if (presetCode[1].equals("DAB")) {
					tunerState.setMode(Codes.BAND_DAB);
				} else {
					return;
				}
				
				callback.onSourceChanged(20);
				callback.onSourceChanged(21);
			}
		} else {
			Integer zoneId = commandSender.findSourceId(getDisplayName());
			// Live mode sends the entry's name with 5125: DAB uses the memory list and descriptor
			// 574619761, the other bands the preset list and 574619668.
			if (tunerState.getMode().equals(Codes.BAND_DAB)) {
				String channelSignal;
				if (tunerState.memoriesLoaded && presetCodeIndex < tunerState.memoryCount) {
					channelSignal = ((PresetEntry) tunerState.memories.get(presetCodeIndex)).getName();
				} else {
					channelSignal = "";
				}
				if (zoneId != null && channelSignal != null) {
					commandSender.sendValue(5125, 574619761, zoneId, channelSignal);
				}
			} else {
				String code;
				if (tunerState.presetsLoaded && presetCodeIndex <= tunerState.presetCount
						&& presetCodeIndex < tunerState.presets.size()) {
					code = ((PresetEntry) tunerState.presets.get(presetCodeIndex)).getName();
				} else {
					code = "";
				}
				if (zoneId != null && code != null) {
					commandSender.sendValue(5125, 574619668, zoneId, code);
				}
			}
		}
	}

	public static boolean hasAndroidButton() {
		if (zones.isDemoMode()) {
			return true;
		} else {
			// Live mode needs model type 3 or above and a PC or SERVER input.
			if (ZoneManager.getModelType() < 3 || hasPcSource() == false) {
				return false;
			}
		}

		return true;
	}

	// Returns 10 raised to the power of logVolume.
	private static float getRawVolume(int logVolume) {
		// For example 2 gives 100 and -2 gives 0.01, the latter by repeated division, so float
		// rounding applies.
		float multiplier = 1;

		if (logVolume > 0) {

			for (int i = 0; i < logVolume; i++) {
				multiplier *= 10;
			}

		} else if (logVolume < 0) {

			for (int i = 0; i > logVolume; i--) {
				multiplier /= 10;
			}
		}

		return multiplier;
	}

	public static boolean hasActiveZone() {
		if (ZoneManager.getCurrentZoneIndex() < 0) return false;
		if (zones == null || zones.currentZone == null) return false;
		
		return zones.currentZone.isActive();
	}

	public final void setDevice(DeviceInfo deviceInfo) {
		descriptionReceived = true;
		linkedDevice = deviceInfo;
	}

	public final void setPartyMode(boolean systemCommand, boolean on) {
		if (ZoneManager.getCurrentZoneIndex() < 0) {
			return;
		}
		if (zones.isDemoMode()) {
			// Demo mode: party on powers every zone on; party off keeps zone 0 on and turns the
			// others off.
			zones.setSystemPower(on);
			if (on) {
				setAllZonePower(true);
			} else {
				for(int i = 0; i < ZoneManager.getZoneCount(); i++) {
					if (i == 0) {
						ZoneManager.getZone(i).setActive(true);
					} else {
						ZoneManager.getZone(i).setActive(false);
					}
				}
				
				if (callback != null) {
					callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
				}
			}

			callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
			callback.onSleepChanged(3);
			return;
		} else if (systemCommand) {
			// System command with party on: sends 4116 when zone 0 is enabled; otherwise StartTask
			// is scheduled in 500 ms instead.
			if (on) {
				if (isZoneEnabled(0)) {
					commandSender.sendValue(4116, 572522601, 0,
							IntegerConstants.setting5);
				} else {
					scheduler.schedule(new StartTask(this), 500,
							TimeUnit.MILLISECONDS);
				}
				
				if (zones.isDemoMode() == false) {
					analytics.trackParty("On");
				}

				return;
			} else {
				commandSender.sendValue(4116, 572522601, 0,
						IntegerConstants.setting6);
				
				if (zones.isDemoMode() == false) {
					analytics.trackParty("Off");
				}

				return;
			}
		} else if (commandSender.isAvailable(555745385, 0)) {
			if (on) {
				commandSender.sendValue(4112, 572522601, 0,
						IntegerConstants.setting5);
				if (zones.isDemoMode() == false) { 
					analytics.trackParty("On");
				}
				return;
			} else {
				commandSender.sendValue(4112, 572522601, 0,
						IntegerConstants.setting6);
				
				if (zones.isDemoMode() == false) {
					analytics.trackParty("Off");
				}
			}
		}
	}

	public final void releaseResources() {
		// Resetting both stages to 0 means the next startPushCast restarts the sequence from stage 1.
		connectStage = 0;
		synchronized (startupLock) {
			startupStep = 0;
		}
	}

	public final boolean requestStatus() {
		// True only when the connection is set up and refreshZoneState read all source state.
		if (!ensureConnected()) {
			return false;
		} else if (refreshZoneState() == true) {
			return true;
		}

		return false;
	}

	public final void saveState(Context context) {
		// This saves state, despite the name. The keys must match those read in
		// restoreState(Context), and prepareForSave runs before each save.
		stateStore = new ObjectFileStore(context);

		if (zones != null) {
			zones.saveState();
			stateStore.saveZoneManager(zones, "avrMain");
		}
		if (tunerState != null) {
			stateStore.saveTunerState(tunerState, "avrTuner");
		}
		if (features != null) {
			features.backupInfo();
			stateStore.saveNowPlayingInfo(features, "avrPlayer");
		}
		if (deviceDescription != null) {
			stateStore.saveDeviceInfo(deviceDescription, "avrDeviceDescription");
		}

		// After saving, a broadcast with the widget's save action goes out.
		Intent intent = new Intent();
		intent.setAction("com.dalratix.av.avcontroller.widget.ACTION_SAVE_INSTANCE");
		context.sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	public final void handleQueryMessage(Message message) {
		// Tuner replies (1024 to 1038) update tunerState and report source codes 20 to 31. Tuner
		// command codes (5120 to 5138) request fresh state again.
		if (getDisplayName().equals("")) {
			return;
		}
		if (callback == null) {
			return;
		}

		// zoneId is the current source id and may be null; only 5135 and 5136 use it without a
		// check.
		Integer zoneId = commandSender.findSourceId(getDisplayName());
		switch (message.what) {
		case 1024: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof ArrayList) {
				ArrayList<TextSlots> listVal = (ArrayList<TextSlots>) message.obj;
				for (TextSlots item : listVal) {
					if (item != null) {
						String value = item.getText3();
						// The key is parsed from the first text slot after its first five
						// characters; a non-number throws NumberFormatException, which is not
						// caught here.
						Integer yncKey = Integer.valueOf(item.getText1().substring(5));

						if (value != null && !value.equals("")) {
							tunerState.setPresetName(value, yncKey);
						}

					}
				}
				callback.onSourceChanged(23);
			}
			break;
		}
		case 1025: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;
				// CODE_40 and CODE_41 map to scan modes 1 and 2; anything else maps to 0.
				if (Codes.CODE_40.equals(listVal)) {
					tunerState.scanMode = 1;
				} else if (Codes.CODE_41.equals(listVal)) {
					tunerState.scanMode = 2;
				} else {
					tunerState.scanMode = 0;
				}
				callback.onSourceChanged(25);
			}
			break;
		}
		case 1026:
		case 1028: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;

				// 1026 and 1028 both carry the band code.
				tunerState.setMode(listVal);
				callback.onSourceChanged(20);
			}
			break;
		}
		case 1027: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				applyPlayValue(message.what, (String) message.obj);
				callback.onSourceChanged(21);
			}
			break;
		}
		case 1029: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				applyPlayValue(message.what, listVal);
				// A frequency reply clears the AM search status, so requestTunerSearch stops
				// sending cancels.
				tunerState.setAmStatus(0);
				callback.onSourceChanged(28);
			} else if (message.obj instanceof Integer) {
				int listVal = (Integer) message.obj;
				
				// Only CODE_21 and CODE_22 are stored as AM search status; other codes are
				// reported without being stored.
				if (listVal == Codes.CODE_21.intValue() || listVal == Codes.CODE_22.intValue()) {
					tunerState.setAmStatus(listVal);
				}
				
				callback.onSourceChanged(26);
			}
			break;
		}
		case 1030: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				applyPlayValue(message.what, listVal);
				// Same for FM, whose status may also be CODE_53 or CODE_54.
				tunerState.setFmStatus(0);
				callback.onSourceChanged(29);
			} else if (message.obj instanceof Integer) {
				int listVal = (Integer) message.obj;
				
				if (listVal == Codes.CODE_21.intValue() || listVal == Codes.CODE_22.intValue()
						|| listVal == Codes.CODE_53.intValue() || listVal == Codes.CODE_54.intValue()) {
					tunerState.setFmStatus(listVal);
				}
				
				callback.onSourceChanged(27);
			}
			break;
		}
		case 1031: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;
				if (Codes.CODE_38.equals(listVal)) {
					tunerState.toggleState = true;
				} else if (Codes.CODE_39.equals(listVal)) {
					tunerState.toggleState = false;
				}
				callback.onSourceChanged(22);
			}
			break;
		}
		case 1032:
		case 1033:
		case 1034:
			break;
		case 1035: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				tunerState.setTunerName(listVal);
				callback.onSourceChanged(24);
			}
			break;
		}
		case 1037: {
			if (message.obj == null) {
				return;
			}
			
			if (message.obj instanceof MediaItem) {
				MediaItem mediaItem = (MediaItem) message.obj;
				MediaItem currentSettings = getDabInfo();
				
				boolean songChanged = false;
				boolean timeChanged = false;
				
				// A new song restarts the timer; the same song for over 10 seconds reports once
				if (!currentSettings.getName().equals(mediaItem.getName())) {
					lastChangeTime = System.currentTimeMillis();
				} else if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime > 10000L) {
					lastChangeTime = 0;
					
					timeChanged = true;
				}
				
				// Any field difference reports code 30; the new item replaces the stored one
				// either way.
				if (!currentSettings.getArtist().equals(mediaItem.getArtist()) ||
						!currentSettings.getAlbum().equals(mediaItem.getAlbum()) ||
						!currentSettings.getPath().equals(mediaItem.getPath()) ||
						!currentSettings.getStatus().equals(mediaItem.getStatus()) ||
						!currentSettings.getUri().equals(mediaItem.getUri()) ||
						!currentSettings.getAlbumArtUri().equals(mediaItem.getAlbumArtUri()) ||
						!currentSettings.getName().equals(mediaItem.getName())) {
					songChanged = true;
				}

				settings = mediaItem;

				if (callback != null) {
					if (songChanged) {
						callback.onSourceChanged(30);
					}
					
					if (timeChanged) {
						callback.onSourceChanged(31);
					}
				}
			}

			break;
		}
		case 1038: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof ArrayList) {
				ArrayList<TextSlots> listVal = (ArrayList<TextSlots>) message.obj;
				for (TextSlots item : listVal) {
					if (item != null) {
						String value = item.getText3();
						// Same key parsing as reply 1024, stored in the memory list.
						Integer yncKey = Integer.valueOf(item.getText1().substring(5));

						if (value != null && !value.equals("")) {
							tunerState.setMemoryName(value, yncKey);
						}

					}
				}
				callback.onSourceChanged(23);
			}
			break;
		}
		case 5120:
		case 5121:
		case 5122:
		case 5123: {
			// Sirius key codes refresh playback state and track texts.
			pollPlaybackInfo();
			requestTrackInfo();
			break;
		}
		case 5124:
		case 5126:
		case 5127:
		case 5138: {
			// Band, frequency and list step codes re-read the tuner state.
			refreshState();
			break;
		}
		case 5125: {
			// After a preset code, input code 4 refreshes track info and other inputs re-read the
			// tuner state.
			if (DisplayLookup.getInputCode(getDisplayName()).equals(4)) {
				requestTrackInfo();
			} else {
				refreshState();
			}
			break;
		}
		case 5128:
		case 5129:
		case 5130:
		case 5131:
		case 5133:
		case 5134: {
			refreshState();
			break;
		}
		case 5132: {
			if (zoneId != null) {
				commandSender.requestParam(1035, 592445476, zoneId);
			}
			break;
		}
		case 5135: {
			// Second step of trafficBack on AM: sends 5133 with setting87. zoneId must be set
			// here.
			commandSender.sendValue(5133, 574619681, zoneId.intValue(), IntegerConstants.setting87);
			break;
		}
		case 5136: {
			// Second step of trafficGo on AM: sends 5134 with setting88.
			commandSender.sendValue(5134, 574619681, zoneId.intValue(), IntegerConstants.setting88);
			break;
		}
		case 5137: {
			refreshState();
			break;
		}
		default:
			break;
		}
	}

	public final void refreshState() {
		if (!zones.isDemoMode()) {
			// Re-reads the band (1028), the frequencies (1029 and 1030 above level 1, 1026 and
			// 1027 otherwise), the name (1035) and the switch state (1031). With capability
			// 558891122 it schedules a delayed send after 500 ms.
			Integer zoneId = commandSender.findSourceId(getDisplayName());
			if (zoneId == null) {
				return;
			}
			if (commandSender.isAvailable(557842464, zoneId)) {
				commandSender.requestParam(1028, 591396896, zoneId);
			}
			if (commandSender.getLevel() > 1) {
				if (commandSender.isAvailable(557842460, zoneId)) {
					commandSender.requestParam(1029, 591396892, zoneId);
				}
				if (commandSender.isAvailable(557842461, zoneId)) {
					commandSender.requestParam(1030, 591396893, zoneId);
				}
			} else {
				if (commandSender.isAvailable(558891053, zoneId)) {
					commandSender.requestParam(1026, 592445484, zoneId);
					commandSender.requestParam(1027, 592445485, zoneId);
				}
			}
			if (commandSender.isAvailable(558891055, zoneId)) {
				commandSender.requestParam(1035, 592445476, zoneId);
			}
			if (tunerState.flagF) {
				commandSender.requestParam(1031, 592445486, zoneId);
			}
			if (commandSender.isAvailable(558891122, zoneId)) {
				scheduler.schedule(new DelayedSendTask(this, zoneId), 500,
						TimeUnit.MILLISECONDS);
			}
		}
	}

	public final void restoreState(Context context) {
		stateStore = new ObjectFileStore(context);

		// The saved model replaces the singleton, then the saved zone (0 if none) is selected so
		// currentZone points into the restored model.
		ZoneManager savedZones = stateStore.loadZoneManager("avrMain");
		if (savedZones != null) {
			ZoneManager.setInstance(savedZones);
			zones = ZoneManager.getInstance();
			zones.restoreState();

			// Update zones
			int currentIndex = ZoneManager.getCurrentZoneIndex();
			int zoneId = currentIndex < 0 ? 0 : currentIndex;
			zones.selectZone(zoneId);
		}

		NowPlayingInfo savedPlayback = stateStore.loadNowPlayingInfo("avrPlayer");
		if (savedPlayback != null) {
			features = savedPlayback;
			features.restoreInfo();
		}
		
		TunerState savedTuner = stateStore.loadTunerState("avrTuner");
		if (savedTuner != null) {
			tunerState = savedTuner;
		}

		DeviceInfo savedDevice = stateStore
				.loadDeviceInfo("avrDeviceDescription");
		if (savedDevice != null) {
			// The connection fields come back with the device, so connect can build a sender after
			// a restore.
			deviceDescription = savedDevice;
			clientName = savedDevice.getBaseUrl();
			clientVersion = savedDevice.getUnitDescUrl();
			deviceId = savedDevice.getModelName();
		}
	}

	public final boolean ensureConnected() {
		if (zones == null) {
			return false;
		} else if (zones.isDemoMode() == false) {
			// Builds the sender on first use, then selects the zone (0 if none) and asks for
			// request 7 when the zone supports it, or tells the listener at once. Outside a null
			// model the result is always true.
			if (commandSender == null) {
				initZoneState();
			}

			int zoneId = ZoneManager.getCurrentZoneIndex();
			if (zoneId < 0) {
				zoneId = 0;
			}
			zones.selectZone(zoneId);
			
			if (commandSender.isAvailable(556793875, zoneId)) {
				commandSender.requestParam(7, 590413843, zoneId);
			} else {
				if (callback != null) {
					callback.onInputChanged(zoneId);
				}
			}

		} else {
			int zoneId = ZoneManager.getCurrentZoneIndex();
			if (zoneId < 0) {
				zoneId = 0;
			}
			zones.selectZone(zoneId);
			
			if (callback != null) {
				callback.onInputChanged(zoneId);
				callback.onSurroundChanged(zoneId);
				callback.onSettingChanged(zoneId, 4);
			}
		}

		return true;
	}

	public final boolean isConnected2() {
		if (!ensureConnected()) {
			return false;
		} else if (!getToneLevel()) {
			return false;
		}

		return true;
	}

	public final void startPolling() {
		// The stop flag is cleared first so PollTask3 keeps reposting. One task object is reused
		// so stopPolling and restartPendingUpdate can find it.
		pollingStopped = false;
		if (uiHandler == null) {
			uiHandler = new Handler();
		}

		if (pollTask == null) {
			pollTask = new PollTask3(this);
		}

		uiHandler.post(pollTask);
	}

	public final void connect() {
		if (zones.isDemoMode()) {
			return;
		}

		// Removes everything posted on the main handler, including schedulePoll's pending task.
		getMainHandler().removeCallbacksAndMessages(null);

		// A sender is built only when none exists; an existing one is kept as is.
		if (commandSender == null) {
			YudType yudModule = AssetLookup.lookupYud(deviceId);
			String yudJson = AssetLookup.readAsset(context, deviceId);

			YudLicense license = new YudLicense(yudJson, yudModule);

			commandSender = new YncProcessor(handler, clientName, clientVersion,
					license, AppInfo.getUserAgent(context));
			decoder = new DspManager(commandSender, context);

			notifyScreen();
		}
	}

	public final void schedulePoll() {
		if (zones.isDemoMode()) {
			return;
		}

		// Runs pendingTask after 10 s unless connect removes it first.
		getMainHandler().postDelayed(pendingTask, 10000L);
	}

	public final void startPushCast() {
		// Needs a PC or SERVER input. Live mode marks stage 1, powers the zone on if needed and
		// starts checkConnectionState; demo mode switches to PC at once and marks stage 2.
		if (hasPcSource() == false) {
			return;
		}

		connectStage = 1;

		if (zones.isDemoMode() == false) {
			synchronized (startupLock) {
				startupStep = 1;
			}
			
			int zoneId = ZoneManager.getCurrentZoneIndex();
			if (zones.currentZone.isActive() == false) {
				// Capability 556793980 selects setting15 as the power-on value, and setting13
				// otherwise.
				if (commandSender.isAvailable(556793980, zoneId)) {
					commandSender.sendValue(4097, 573571073, zoneId,
							IntegerConstants.setting15);
				} else {
					commandSender.sendValue(4097, 573571073, zoneId,
							IntegerConstants.setting13);
				}
			}

			checkConnectionState();
		} else {
			zones.currentZone.setActive(true);
			
			if (callback != null) {
				callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
			}
			
			zones.currentZone.setInputName2("PC");
			
			if (callback != null) {
				callback.onSurroundChanged(ZoneManager.getCurrentZoneIndex());
			}
			
			connectStage = 2;
			if (activityHost != null) {
				activityHost.onRefresh();
			}

		}
	}

	/** HD Radio capability of the tuner source (its Play_Info HD menu, capability 558891055, read by updateTunerInput). */
	public static boolean isHdRadioSupported() {
		return tunerState != null && tunerState.flagC;
	}

	/**
	 * True while the current source reports no track info (features.flagB, as hasMetaInfo last
	 * read it); the play screens then show their default labels instead of the texts.
	 */
	public static boolean useDefaultLabels() {
		return features == null || !features.flagB;
	}

	/** The play indicator is lit when the source reports its play status and is playing. */
	public static boolean isPlayIndicatorActive() {
		return features != null && features.flagC && isPlaying();
	}

	/** Friendly name of the connected receiver, "" without one. */
	public static String getDeviceName() {
		return deviceDescription != null ? deviceDescription.getFriendlyName() : "";
	}

	/** True while the push-cast startup sequence (startPushCast, stage 1) is still running. */
	public static boolean isAndroidBusy() {
		return connectStage == 1;
	}

	/** Power key while music play is pending: powers off when on, else starts the push cast. */
	public final void togglePowerForMusicPlay() {
		if (isPowerOn()) {
			togglePower();
		} else {
			startPushCast();
		}
	}

	/**
	 * True when the current zone has HDMI standby through on (reply 13); the input can then be
	 * switched while the receiver is in standby.
	 */
	public static boolean isInputSelectableInStandby() {
		return zones != null && zones.currentZone != null && zones.currentZone.getRoomName();
	}

	/** True when the zone has no sound program (capability 556793861); demo mode has it on zone 0 only. */
	public static boolean isDspHidden(int zone) {
		if (!ZoneManager.isZoneValid(zone)) {
			return true;
		}
		if (zones.isDemoMode()) {
			return zone != 0;
		}
		return commandSender == null || !commandSender.isAvailable(556793861, zone);
	}

	/** The zone menu is offered when more than one zone is enabled. */
	public static boolean isZoneMenuAvailable() {
		ArrayList list = getZoneList();
		return list != null && list.size() > 1;
	}

	/** Title of a scene id from the scene list (the id itself when it has none). */
	public static String getSceneLabel(String id) {
		if (zones == null || zones.sceneList == null) {
			return id;
		}
		return zones.sceneList.labelFor(id);
	}

	/** True when a BD player is linked to this receiver (setDevice). */
	public static boolean isBdpAssociated() {
		return linkedDevice != null;
	}

	/** Sets the listener for screens that are no ValueChangeListener activity (setContext casts). */
	public static void registerListener(ValueChangeListener listener) {
		callback = listener;
	}

	/** Surround speakers present (speaker configuration from the system info reply). */
	public static boolean isSurroundSpaceSupported() {
		return zones != null && zones.speakerConfig != null && zones.speakerConfig.hasSurType();
	}

	/** Surround back speakers present (speaker configuration from the system info reply). */
	public static boolean isSurroundBackEnabled() {
		return zones != null && zones.speakerConfig != null && zones.speakerConfig.hasSurBackType();
	}

	/** Front presence (height) speakers present (speaker configuration from the system info reply). */
	public static boolean isHeightBalanceSupported() {
		return zones != null && zones.speakerConfig != null && zones.speakerConfig.hasFrontPresence();
	}

	/** True when the DSP parameters held for the main zone belong to the current sound program. */
	public static boolean isDspParameterReceived() {
		ParameterGroup group = getDspParameters();
		return group != null && group.getName() != null && group.getName().equals(getSoundProgram());
	}
}
