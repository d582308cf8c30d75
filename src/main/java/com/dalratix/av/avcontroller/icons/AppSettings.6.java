package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.dsp.DspManager;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AppSettings {

    final Handler mHandler;

    private Runnable mStateRequestTask;

    /**
     * Step of the connection check: 1 waits for the link, 2 waits for the server mode, 0 means
     * done. checkConnectionState also synchronizes on this object.
     */
    private Integer mUpdateEvent;

    final ScheduledExecutorService mExecutor;

    private static Handler sMainHandler;

    static ZoneManager zones = ZoneManager.getInstance();

    private static Context context = null;

    static DspManager listener = null;

    static com.dalratix.av.avcontroller.command.YncProcessor commandSender = null;

    static ValueChangeListener callback = null;

    private static RefreshListener activityHost = null;

    static PlaybackListener dispatcher = null;

    private static String deviceId = null;

    private static MediaItem settings = null;

    static boolean busy = false;

    private static DeviceInfo deviceDescription = null;

    private static DeviceInfo listener2 = null;

    /**
     * Connection progress. checkConnectionState acts only at stage 1 and moves it to stage 2 when
     * setup completes. getPhase exposes it.
     */
    private static int connectStage = 0;

    static int selectedZone = 1;

    public static PlaybackInfo features = new PlaybackInfo();

    public static TunerState dspManager = new TunerState();

    public static int getTrackIndex() {
        return features.trackIndex;
    }

    public static String getStreamUrl() {
        String str;
        if (zones.isDemoMode()) {
            return null;
        }
        String songPath = PlaybackInfo.getArtUrl();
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

    /**
     * Always returns five entries, pre-filled with "". Their meaning depends on the input code of
     * the current display name.
     */
    public static String[] getTrackInfoLines() {
        int inputCode = DisplayLookup.getInputCode(getDisplayName());
        String[] strArr = new String[5];
        for (int i = 0; i < 5; i++) {
            strArr[i] = "";
        }
        switch (inputCode) {
            case 1:
            case 17:
                strArr[0] = PlaybackInfo.getGenre();
                strArr[1] = PlaybackInfo.getProgramService();
                strArr[2] = PlaybackInfo.getRadioTextA();
                strArr[3] = PlaybackInfo.getRadioTextB();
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
                strArr[0] = PlaybackInfo.getStation();
                strArr[1] = PlaybackInfo.getSong();
                strArr[2] = PlaybackInfo.getArtist();
                strArr[3] = PlaybackInfo.getAlbum();
                strArr[4] = PlaybackInfo.getGenre();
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
                strArr[0] = PlaybackInfo.getStation();
                strArr[1] = PlaybackInfo.getChannelNumber();
                strArr[2] = PlaybackInfo.getGenre();
                strArr[3] = PlaybackInfo.getArtist();
                strArr[4] = PlaybackInfo.getSong();
                break;
            case 10:
                strArr[0] = PlaybackInfo.getAlbum();
                strArr[1] = PlaybackInfo.getStation();
                strArr[2] = PlaybackInfo.getSong();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 13:
                strArr[0] = PlaybackInfo.getStation();
                strArr[1] = PlaybackInfo.getSong();
                strArr[2] = PlaybackInfo.getAlbum();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 14:
                strArr[0] = PlaybackInfo.getStation();
                strArr[1] = PlaybackInfo.getSong();
                strArr[2] = PlaybackInfo.getArtist();
                strArr[3] = "";
                strArr[4] = "";
                break;
            case 18:
                strArr[0] = PlaybackInfo.getStation();
                strArr[1] = PlaybackInfo.getAlbum();
                strArr[2] = PlaybackInfo.getArtist();
                strArr[3] = "";
                strArr[4] = "";
                break;
            default:
                strArr[0] = PlaybackInfo.getArtist();
                strArr[1] = PlaybackInfo.getSong();
                strArr[2] = PlaybackInfo.getAlbum();
                strArr[3] = "";
                strArr[4] = "";
                break;
        }
        return strArr;
    }

    public static int getPhase() {
        return connectStage;
    }

    /**
     * Does nothing in demo mode, without a sender, or when the display name maps to no source id.
     */
    public static void requestStatusRefresh() {
        if (!zones.isDemoMode() && commandSender != null) {
            Integer findSourceId = commandSender.findSourceId(getDisplayName());
            if (findSourceId != null) {
                commandSender.sendValue(4612, 574619709, findSourceId.intValue(),
                        com.dalratix.av.avcontroller.command.ParamValues.STATUS_REFRESH);
            }
        }
    }

    /**
     * Returns ZoneManager's current kind; it is 0 only when zones is null.
     */
    public static int getZoneCount() {
        if (zones != null) {
            return ZoneManager.getCurrentKind();
        }
        return 0;
    }

    public static boolean isLinked() {
        if (zones == null || zones.zoneSettings == null) {
            return false;
        }
        return zones.zoneSettings.isLinked();
    }

    /**
     * True only when the power request was actually issued. Demo mode, a missing sender or a
     * missing capability give false.
     */
    public static boolean sendPowerOff() {
        boolean z;
        if (zones.isDemoMode() || commandSender == null || !commandSender.isAvailable(555745378, 0)) {
            z = false;
        } else {
            commandSender.requestParam(14, 589365346, 0);
            z = true;
        }
        return z;
    }

    /**
     * The device's own lookup wins. The fallback table is used only when it gives null or "". Demo
     * mode resolves by name and ignores the code.
     */
    public static int getInputCode(String str) {
        int currentKind = ZoneManager.getCurrentKind();
        String findCode = zones.deviceLookup.findCode(str);
        if (findCode == null || findCode.equals("")) {
            findCode = zones.fallbackLookup.findCode(str);
        }
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputImageAlt(str);
        }
        // The current device kind (1–11) selects the icon table. Unknown kinds use the name-based
        // image when no code was found, otherwise the same table as kind 10.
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
                if (findCode == null || "".equals(findCode)) {
                    return DisplayLookup.getInputImage(str);
                }
                return IconMapper.getLargeIcon(findCode);
        }
    }

    public static DeviceInfo getPlaybackInfo() {
        return listener2;
    }

    /**
     * Fires onSourceChanged(21) even when the code is not 1027, 1029 or 1030, or the value does
     * not parse. Unparseable values leave both bands unchanged. callback must be non-null.
     */
    private static void applyPlayValue(int i, String str) {
        switch (i) {
            // 1027 sets the AM and FM bands from the same parsed value.
            case 1027:
                try {
                    int intValue = Integer.valueOf(str).intValue();
                    int secondValue = Integer.valueOf(str).intValue();
                    dspManager.amBand.setCurrent(intValue);
                    dspManager.fmBand.setCurrent(secondValue);
                    break;
                } catch (NumberFormatException e) {
                    break;
                }
            case 1029:
                try {
                    dspManager.amBand.setCurrent(Integer.valueOf(str).intValue());
                    break;
                } catch (NumberFormatException e2) {
                    break;
                }
            case 1030:
                try {
                    dspManager.fmBand.setCurrent(Integer.valueOf(str).intValue());
                    break;
                } catch (NumberFormatException e3) {
                    break;
                }
        }
        callback.onSourceChanged(21);
    }

    /**
     * Nothing is stored when the display name is empty or no callback is set. A null message
     * object counts as an empty string. The value is always stored. onSettingChanged(zone, 6)
     * fires only when the text changed and a zone is selected.
     */
    public static void updatePlaybackText(Message message) {
        if (getDisplayName().equals("")) {
            return;
        }
        String songPath = null;
        if (callback != null) {
            int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
            if (message.obj == null) {
                songPath = "";
            } else if (message.obj instanceof String) {
                songPath = com.dalratix.av.avcontroller.util.StringUtils.unescapeHtml((String) message.obj);
            }
            switch (message.what) {
                case 2048:
                    if (!songPath.equals(PlaybackInfo.getSong())) {
                        PlaybackInfo.putInfo("Song", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Song", songPath);
                    return;
                case 2049:
                    if (!songPath.equals(PlaybackInfo.getAlbum())) {
                        PlaybackInfo.putInfo("Album", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Album", songPath);
                    return;
                case 2050:
                    if (!songPath.equals(PlaybackInfo.getArtist())) {
                        PlaybackInfo.putInfo("Artist", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Artist", songPath);
                    return;
                case 2051:
                    if (!songPath.equals(PlaybackInfo.getStation())) {
                        PlaybackInfo.putInfo("Station", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Station", songPath);
                    return;
                case 2052:
                    if (!songPath.equals(PlaybackInfo.getChannelNumber())) {
                        PlaybackInfo.putInfo("Ch Number", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Ch Number", songPath);
                    return;
                case 2053:
                    if (!songPath.equals(PlaybackInfo.getGenre())) {
                        PlaybackInfo.putInfo("Genre", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Genre", songPath);
                    return;
                case 2054:
                    if (!songPath.equals(PlaybackInfo.getProgramService())) {
                        PlaybackInfo.putInfo("ProgramService", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("ProgramService", songPath);
                    return;
                case 2055:
                    if (!songPath.equals(PlaybackInfo.getRadioTextA())) {
                        PlaybackInfo.putInfo("Radio Text A", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Radio Text A", songPath);
                    return;
                case 2056:
                    if (!songPath.equals(PlaybackInfo.getRadioTextB())) {
                        PlaybackInfo.putInfo("Radio Text B", songPath);
                        if (currentZoneIndex >= 0) {
                            callback.onSettingChanged(currentZoneIndex, 6);
                            return;
                        }
                        return;
                    }
                    PlaybackInfo.putInfo("Radio Text B", songPath);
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

    /**
     * Returns false with no selected zone, no callback, or (outside demo mode) no sender. Demo
     * mode returns true without sending. It also returns true when the device lacks the capability
     * and nothing is sent.
     */
    public static boolean sendSwitchState(boolean on) {
        if (zones != null && ZoneManager.getCurrentZoneIndex() >= 0) {
            if (callback == null) {
                return false;
            }
            if (!zones.isDemoMode()) {
                if (commandSender == null) {
                    return false;
                }
                if (commandSender.isAvailable(555745391, 0)) {
                    com.dalratix.av.avcontroller.command.YncProcessor sender;
                    Integer value;
                    if (on) {
                        sender = commandSender;
                        value = com.dalratix.av.avcontroller.command.ParamValues.SWITCH_ON;
                    } else {
                        sender = commandSender;
                        value = com.dalratix.av.avcontroller.command.ParamValues.SWITCH_OFF;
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
     * Runs only with a selected zone, outside demo mode, and when features.infoSupported is set.
     * Each field is requested only if the device reports it for this source. The first argument
     * uses the same 2048–2056 codes that updatePlaybackText switches on.
     */
    static void requestTrackInfo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (!zones.isDemoMode() && features.infoSupported) {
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

    /**
     * Returns false for BAND_NONE, or when both actions are 0. One call can send up to two
     * commands. PRIMARY_SEARCH goes out for a primary search up/down. The secondary action picks
     * either SECONDARY_SEARCH (search up/down) or SECONDARY_PRESET (preset up/down). The result is
     * true if anything was sent.
     */
    private static boolean requestTunerSearch() {
        boolean noBand = dspManager.getBand().equals(com.dalratix.av.avcontroller.command.ParamValues.BAND_NONE);
        boolean sent = false;
        if (noBand) {
            return false;
        }
        if (dspManager.getPrimaryAction() == 0 && dspManager.getSecondaryAction() == 0) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId != null) {
            if (dspManager.getPrimaryAction() == com.dalratix.av.avcontroller.command.TunerCodes.SEARCH_UP.intValue()
                    || dspManager.getPrimaryAction() == com.dalratix.av.avcontroller.command.TunerCodes.SEARCH_DOWN.intValue()) {
                commandSender.sendValue(5137, 574619678, sourceId.intValue(),
                        com.dalratix.av.avcontroller.command.ParamValues.PRIMARY_SEARCH);
                sent = true;
            }
            com.dalratix.av.avcontroller.command.YncProcessor sender;
            int command;
            int source;
            Integer value;
            if (dspManager.getSecondaryAction() != com.dalratix.av.avcontroller.command.TunerCodes.SEARCH_UP.intValue()
                    && dspManager.getSecondaryAction() != com.dalratix.av.avcontroller.command.TunerCodes.SEARCH_DOWN.intValue()) {
                if (dspManager.getSecondaryAction() != com.dalratix.av.avcontroller.command.TunerCodes.PRESET_UP.intValue()
                        && dspManager.getSecondaryAction() != com.dalratix.av.avcontroller.command.TunerCodes.PRESET_DOWN.intValue()) {
                    // The secondary action is neither a search nor a preset step, so only the
                    // primary result is reported.
                    return sent;
                }
                sender = commandSender;
                command = 574619681;
                source = sourceId;
                value = com.dalratix.av.avcontroller.command.ParamValues.SECONDARY_PRESET;
            } else {
                sender = commandSender;
                command = 574619679;
                source = sourceId;
                value = com.dalratix.av.avcontroller.command.ParamValues.SECONDARY_SEARCH;
            }
            sender.sendValue(5137, command, source, value);
            sent = true;
        }
        return sent;
    }

    /**
     * The request is made only for a selected zone with a known source id that reports the tuner
     * parameter.
     */
    static void requestTunerStatus() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (!zones.isDemoMode()) {
            Integer sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
                commandSender.requestParam(1025, 591396891, sourceId.intValue());
            }
        }
    }

    // Polls every 500 ms until the server mode is known, then marks the connection as ready.
    final void checkConnectionState() {
        // The whole sequence runs only while connectStage is 1. Stage 2 means it has already
        // finished.
        if (connectStage != 1) {
            return;
        }
        if (mUpdateEvent == null) {
            return;
        }
        // Only event 1 (wait for the link) and event 2 (wait for the server mode) do work. Any
        // other value, including 0 once setup is done, returns without rescheduling.
        synchronized (mUpdateEvent) {
            int event = mUpdateEvent;
            boolean defaultServer = false;
            ScheduledExecutorService executor;
            Runnable runnable;
            TimeUnit unit;
            RefreshListener host;
            switch (event) {
                case 1:
                    if (isConnected()) {
                        if (zones != null && !zones.isStandby() && !zones.isDemoMode() && commandSender != null) {
                            Integer startupValue = com.dalratix.av.avcontroller.command.ParamValues.STARTUP_VALUE;
                            if (commandSender.isAvailable(555745378, 0)) {
                                commandSender.sendValue(4111, 572522594, 0, startupValue);
                            }
                        }
                        String mode = getServerMode();
                        // The server mode is still unknown, so one is chosen and sent. It is
                        // "SERVER" when the device lookup's "RW" value contains "SERVER",
                        // otherwise "PC". The state then moves to event 2, which re-reads the mode
                        // instead of sending again.
                        if (!"PC".equals(mode) && !"SERVER".equals(mode)) {
                            String newMode = (zones != null && zones.deviceLookup != null
                                    ? zones.deviceLookup.findValue("RW").contains("SERVER") : defaultServer) ? "SERVER"
                                    : "PC";
                            com.dalratix.av.avcontroller.command.YncProcessor sender;
                            int command;
                            int zone;
                            // Command 573571197 is used when the current zone supports it;
                            // otherwise command 573571075 carries the same mode value.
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
                            mUpdateEvent = 2;
                            return;
                        }
                        // Clearing the event and moving to stage 2 makes every later call return
                        // at the stage check. This step also lets the host know the connection is
                        // ready. activityHost must have been set before this point.
                        mUpdateEvent = 0;
                        connectStage = 2;
                        callback.onSourceStateChanged(ZoneManager.getCurrentZoneIndex());
                        host = AppSettings.activityHost;
                        host.onConnectionReady();
                        return;
                    }
                    // The link is not up yet, so the startup check is retried later instead of
                    // blocking the executor thread.
                    executor = this.mExecutor;
                    runnable = new StartupCheckTask(this);
                    unit = TimeUnit.MILLISECONDS;
                    break;
                case 2:
                    {
                        String mode = getServerMode();
                        // Keep polling with ServerCheckTask until the device reports "PC" or
                        // "SERVER".
                        if (!"PC".equals(mode) && !"SERVER".equals(mode)) {
                            executor = this.mExecutor;
                            runnable = new ServerCheckTask(this);
                            unit = TimeUnit.MILLISECONDS;
                            break;
                        }
                        mUpdateEvent = 0;
                        connectStage = 2;
                        host = AppSettings.activityHost;
                        host.onConnectionReady();
                        return;
                    }
                default:
                    return;
            }
            executor.schedule(runnable, 500L, unit);
            return;
        }
    }

    /**
     * Created on first use. The no-argument Handler binds to the calling thread's Looper, so the
     * first call must come from a thread that has one, normally the main thread.
     */
    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler();
        }
        return sMainHandler;
    }

    /**
     * Returns the trimmed text after the "Osdname:" marker; the 8 skips the marker's length.
     * Example: "Type:HDMI Osdname: Player " gives "Player". Returns null in demo mode or when
     * there is no marker.
     */
    public static String getOsdName(String str) {
        if (zones.isDemoMode()) {
            return null;
        }
        String name = zones.deviceLookup.findName(str);
        int indexOf = name.indexOf("Osdname:");
        if (indexOf >= 0) {
            indexOf += 8;
            String osdName = name.substring(indexOf);
            return osdName != null ? osdName.trim() : osdName;
        }
        return null;
    }

    /**
     * Does nothing if the zone is already current. Local state is switched and cleared before the
     * device is queried, so replies apply to the new zone. Callbacks fire in both modes, so
     * callback must be non-null.
     */
    public static void selectZone(int zone) {
        if (ZoneManager.getCurrentZoneIndex() != zone) {
            zones.setCurrentZone(zone);
            resetZoneCache();
            clearSourceInfo();
            updateZoneViews();
            if (!zones.isDemoMode()) {
                if (commandSender.isAvailable(556793875, zone)) {
                    commandSender.requestParam(7, 590413843, zone);
                }
                commandSender.requestParam(1, 590413825, zone);
                commandSender.requestParam(2, 590413826, zone);
                commandSender.requestParam(3, 590413833, zone);
                commandSender.requestParam(4, 590413827, zone);
                commandSender.requestParam(5, 590413829, zone);
                // This capability is checked on zone 0, while the request targets the selected
                // zone.
                if (commandSender.isAvailable(556793962, 0)) {
                    commandSender.requestParam(16, 590413930, zone);
                }
            }
            callback.onPowerChanged(zone);
            callback.onInputChanged(zone);
            callback.onVolumeChanged(zone);
            callback.onMuteChanged(zone);
            callback.onSourceStateChanged(zone);
            callback.onSoundProgramChanged(zone);
        }
    }

    /**
     * Demo mode mutes every zone locally and asks for a refresh with 50. A live device gets a
     * single mute command on zone 0, regardless of the current zone.
     */
    public static void setMute(boolean on) {
        boolean demoMode = zones.isDemoMode();
        int i = 0;
        if (demoMode) {
            for (; i < ZoneManager.getZoneTotal(); i++) {
                ZoneManager.getZone(i).setMute(on);
            }
            if (callback != null) {
                callback.onVolumeChanged(ZoneManager.getCurrentZoneIndex());
                callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
                callback.onRefreshRequested(50);
            }
            return;
        }
        if (commandSender.isAvailable(555745396, 0)) {
            if (on) {
                commandSender.sendValue(4117, 572522612, 0, com.dalratix.av.avcontroller.command.ParamValues.MUTE_ON);
                return;
            }
            commandSender.sendValue(4117, 572522612, 0, com.dalratix.av.avcontroller.command.ParamValues.MUTE_OFF);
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

    /**
     * With Straight support, "Straight" sends only STRAIGHT_ON. Any other program is sent first
     * and then STRAIGHT_OFF, so the device switches program and leaves Straight. In demo mode only
     * the local settings change and listeners are notified.
     */
    public static void changeSoundProgram(String program) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            if (isStraightSupported()) {
                ZoneSettings zoneSettings;
                boolean straight;
                if ("Straight".equals(program)) {
                    zoneSettings = zones.zoneSettings;
                    straight = true;
                } else {
                    zoneSettings = zones.zoneSettings;
                    straight = false;
                }
                zoneSettings.setStraight(straight);
            }
            zones.zoneSettings.setProgram(program);
            if (listener != null) {
                listener.onProgramSelected(program);
            }
            callback.onSoundProgramChanged(ZoneManager.getCurrentZoneIndex());
            return;
        }
        if (isStraightSupported()) {
            if ("Straight".equals(program)) {
                commandSender.sendValue(4103, 573571090, ZoneManager.getCurrentZoneIndex(),
                        com.dalratix.av.avcontroller.command.ParamValues.STRAIGHT_ON);
                return;
            }
            commandSender.sendValue(4102, 573571077, ZoneManager.getCurrentZoneIndex(), program);
            commandSender.sendValue(4103, 573571090, ZoneManager.getCurrentZoneIndex(),
                    com.dalratix.av.avcontroller.command.ParamValues.STRAIGHT_OFF);
            return;
        }
        commandSender.sendValue(4102, 573571077, ZoneManager.getCurrentZoneIndex(), program);
    }

    public static void setBusy(boolean z) {
        busy = z;
    }

    /**
     * Outside demo mode, only kind 11 uses the code-aware icon from the code lookup. Other kinds
     * use the color by name.
     */
    public static int getInputName(String str) {
        if (zones.isDemoMode()) {
            return DisplayLookup.getDspColorAlt(str);
        }
        if (ZoneManager.getCurrentKind() != 11) {
            return DisplayLookup.getDspColor(str);
        }
        return InputIconCatalog.getDspIcon(str, zones.codeLookup.findCode(str));
    }

    /**
     * The device lookup's name is preferred. When it is null or "", the fallback table's name is
     * used. Invalid or missing zones give "".
     */
    public static String getInputLabel(int i) {
        if (zones == null || !ZoneManager.isZoneValid(i) || ZoneManager.getZone(i) == null) {
            return "";
        }
        String inputName2 = ZoneManager.getZone(i).getInputName2();
        if (zones.isDemoMode()) {
            return DisplayLookup.getInputName(inputName2);
        }
        String findName = zones.deviceLookup.findName(inputName2);
        return (findName == null || findName.equals("")) ? zones.fallbackLookup.findName(inputName2) : findName;
    }

    /**
     * Demo mode flips the local toggle and reports setting 4. Live devices receive DIRECT_ON or
     * DIRECT_OFF for the current zone.
     */
    public static void setDirectMode(boolean z) {
        int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
        if (currentZoneIndex < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            zones.zoneSettings.toggle.setOn(z);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else if (z) {
            commandSender.sendValue(4355, 573571086, ZoneManager.getCurrentZoneIndex(),
                    com.dalratix.av.avcontroller.command.ParamValues.DIRECT_ON);
        } else {
            commandSender.sendValue(4355, 573571086, ZoneManager.getCurrentZoneIndex(),
                    com.dalratix.av.avcontroller.command.ParamValues.DIRECT_OFF);
        }
    }

    public static void setFrequencyDefault() {
        selectedZone = 1;
    }

    /**
     * Outside demo mode the listener requests the parameter. In demo mode playback starts only if
     * zone 1 has a current group and a dispatcher is set.
     */
    public static void notifyTrackChanged(String str) {
        if (listener != null) {
            if (zones.isDemoMode()) {
                if (dispatcher != null && ZoneManager.zone1.getCurrentGroup() != null) {
                    dispatcher.onPlay();
                    return;
                }
                return;
            }
            listener.requestParameter(str);
        }
    }

    /**
     * Demo mode changes the local toggle and reports setting 4. Live devices receive ENHANCER_ON
     * or ENHANCER_OFF for the current zone.
     */
    public static void setEnhancerMode(boolean z) {
        int currentZoneIndex = ZoneManager.getCurrentZoneIndex();
        if (currentZoneIndex < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            zones.zoneSettings.toggle.setOff(z);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else if (z) {
            commandSender.sendValue(4352, 573571087, ZoneManager.getCurrentZoneIndex(),
                    com.dalratix.av.avcontroller.command.ParamValues.ENHANCER_ON);
        } else {
            commandSender.sendValue(4352, 573571087, ZoneManager.getCurrentZoneIndex(),
                    com.dalratix.av.avcontroller.command.ParamValues.ENHANCER_OFF);
        }
    }

    /**
     * A zone counts only when it exists, is valid and reports itself available.
     */
    public static boolean hasInput(int i) {
        if (zones != null) {
            if (ZoneManager.getZone(i) == null) {
                return false;
            }
            if (!ZoneManager.isZoneValid(i)) {
                return false;
            }
            return ZoneManager.getZone(i).isAvailable();
        }
        return false;
    }

    /**
     * Number of volume steps across the zone's range, using integer division. Example: max 100,
     * min -800, step 5 gives 900 / 5 = 180. Returns -1 for an invalid or unavailable zone, or a
     * step of 0 or less.
     */
    public static int getZoneVolumeStep(int i) {
        if (!ZoneManager.isZoneValid(i)) {
            return -1;
        }
        if (zones != null && ZoneManager.getZone(i) != null && ZoneManager.getZone(i).isAvailable()) {
            int maxVolume = ZoneManager.getZone(i).getMaxVolume() - ZoneManager.getZone(i).getMinVolume();
            int volumeStep = ZoneManager.getZone(i).getVolumeStep();
            if (volumeStep > 0) {
                return maxVolume / volumeStep;
            }
        }
        return -1;
    }

    /**
     * A live device that is ready for requests resets the program's parameters. Otherwise the
     * stereo programs get fixed balance values on zone 1's current group (0, 0 and height 5), and
     * any other program goes through notifyValue with 0.
     */
    public static void setSoundProgram(String str) {
        if (listener != null) {
            if (!zones.isDemoMode() && (listener != null ? listener.isReadyForRequests() : false)) {
                listener.resetParameter(str);
            } else if ("11ch Stereo".equals(str) || "9ch Stereo".equals(str) || "7ch Stereo".equals(str) || "5ch Stereo".equals(str)) {
                com.dalratix.av.avcontroller.dsp.ParameterGroup currentGroup = ZoneManager.zone1.getCurrentGroup();
                if (currentGroup != null) {
                    currentGroup.setParameterValue("Left_Right_Balance", 0);
                    currentGroup.setParameterValue("Front_Rear_Balance", 0);
                    currentGroup.setParameterValue("Height_Balance", 5);
                    notifyEvent(currentGroup);
                }
            } else {
                notifyValue(str, 0.0f);
            }
        }
    }
}
