package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.OnOff;
import com.dalratix.av.avcontroller.command.TextSlots;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.dialogs.PlistParser;
import com.dalratix.av.avcontroller.dsp.DspManager;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.dsp.SpeakerConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Central state for the connected device: zones, inputs, DSP and volume.
 * It sends requests through YncProcessor and reports changes to the
 * ValueChangeListener.
 */
public final class AppSettings {
    private static int modelIndex;
    /** Input list request state: 0 = not requested, 1 = requested, 2 = loaded. */
    static int inputState;
    static boolean firstVolumeChange = true;
    private static int volumeAnchor = -1;
    static int pendingVolume = -1;
    private static Handler uiHandler;
    /** Number of requests sent per zone. */
    static int[] itemCounts;
    static boolean[] enabledFlags;
    private static MediaItem settings;
    static DspManager listener;
    static int selectedZone = 1;
    static boolean checked;
    private static String lastAlbumId;
    public static int currentIndex = -1;
    private static DeviceInfo deviceDescription;
    private static String clientName;
    private static String clientVersion;
    private static String deviceId;
    static YncProcessor commandSender;
    private static Context context;
    static ValueChangeListener callback;
    private static RefreshListener activityHost;
    static PlaybackListener dispatcher;
    static Handler mainHandler;
    private static Runnable pollTask;
    static boolean inputListLoaded;
    static boolean demoLoaded;
    static boolean dspDirty;
    static boolean flagAssets;
    private static DeviceInfo listener2;
    /** Zone data of the connected device. */
    static ZoneManager zones = ZoneManager.getInstance();
    public static NowPlayingInfo features = new NowPlayingInfo();
    public static TunerState dspManager = new TunerState();
    private ObjectFileStore stateStore;
    private final int connectTimeout = 5 * 1000;
    private final int pollInterval = 2 * 1000;
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private boolean busy2 = false;
    private Integer cachedValue = 0;
    private Runnable pendingTask = new ClearRunnable(this);
    private long lastChangeTime = 0;
    final Handler handler;
    private AnalyticsTracker analytics;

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
       handler = new MessageHandler(this);

        // A null device leaves every static field as it was; only the handler is created.
        if (device == null) {
            return;
        }

        context = ctx;
        // Store the device description.
        deviceDescription = device;

        clientName = device.getBaseUrl();
        clientVersion = device.getUnitDescUrl();
        deviceId = device.getModelName();

        // Create the AnalyticsTracker.
        analytics = new AnalyticsTracker(context);

        dspManager = new TunerState();
        features = new NowPlayingInfo();
        zones = ZoneManager.getInstance();

        if (device != null) {
            ZoneManager.setCurrentZone(AssetLookup.lookupType(device.getModelName()).intValue());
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
            // Fresh catalogs and a fresh name map replace any lists left from the previous device,
            // so nothing stale is shown.
            zones.settingSources = new SourceCatalog();
            zones.inputSources = new SourceCatalog();
            zones.dspSources = new SourceCatalog();
            zones.extraSources = new SourceCatalog();
            zones.nameMap = new LinkedHashMap<>();
            zones.speakerConfig = new SpeakerConfig();
        }
        initZoneState();
        inputListLoaded = false;
        // Resetting to 0 makes the next scanInputs request the input names again.
        inputState = 0;
    }

    /**
     * Queries the range 607125506 of the current zone and returns the scaled value.
     *
     * @return The scaled value.
     */
    private static float getScaledVolume(int value) {
        // The range is requested only for a live device. The scaled value is returned in every
        // case.
        if (zones != null && !zones.isDemoMode() && commandSender != null) {
            commandSender.getRange(607125506, ZoneManager.getCurrentZoneIndex());
        }

        return getToneScale(value, 1);
    }

    /**
     * Toggles the muted state of the current channel.
     */
    public static void toggleMute() {
        // Ignore if no channel is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        if (zones.isDemoMode()) {
            final boolean muted = !hasActiveZone();
            zones.zoneState.setMuted(muted);
            callback.onToneChanged(ZoneManager.getCurrentZoneIndex());
        } else {
            // The command sent is always the opposite of hasActiveZone(). Demo mode flips the
            // local muted flag the same way and reports it directly.
            if (hasActiveZone()) {
                commandSender.sendValue(4100, 573571081, ZoneManager.getCurrentZoneIndex(), OnOff.OFF);
            } else {
                commandSender.sendValue(4100, 573571081, ZoneManager.getCurrentZoneIndex(), OnOff.ON);
            }
        }
    }

    /**
     * Returns the channel count for the given zone.
     *
     * @return Channel count.
     */
    private static int getChannelCount(int dsp) {
        // Falls back to the default channel count when there is no zone data or no zone at that
        // index.
        if (zones == null) {
            return Codes.DEFAULT_CHANNELS;
        } else if (ZoneManager.getZone(dsp) == null) {
            return Codes.DEFAULT_CHANNELS;
        } else {
            return ZoneManager.getZone(dsp).getChannels();
        }
    }

    /**
     * Scans inputs for all channels if the input source list has not been
     * fetched yet.
     */
    public static void scanInputs() {
        // Ignore if no zone is selected.
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        if (!zones.isDemoMode() && commandSender.getList() != null) {
            // Each list index either requests its name list and sets state 1, or marks the list
            // loaded with state 2. The loop returns without notifying the callback; notification
            // happens only when the state was already 2, in demo mode, or when there is no list.
            if (inputState != 2) {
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
            inputListLoaded = true;
        } else {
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
    public static String getCurrentName() {
        if (zones.zoneState != null)
            return zones.zoneState.getName();
        else
            return "";
    }

    /**
     * Returns the index of the selected channel.
     *
     * @return Channel index.
     */
    public static int getCurrentIndex() {
        return ZoneManager.getCurrentZoneIndex();
    }

    /**
     * Returns the names of all enabled zones.
     *
     * @return List of zone names.
     */
    public static ArrayList getEnabledZones() {
        // Returns null only when there is no zone data. Otherwise the list may be empty.
        if (zones == null) {
            return null;
        } else {
            ArrayList list = new ArrayList<>();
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
    public static void updateItemCounts() {


    	// In demo mode nothing is requested and the count arrays are left untouched; only
    	// onSleepChanged(50) fires.
    	if (zones.isDemoMode() && AppSettings.callback != null) {
			AppSettings.callback.onSleepChanged(50);
		}else {
            if (commandSender == null) return;
            if (zones == null) return;

            if (isNameSupported()) {
                commandSender.requestParam(23, 589365353, 0);
            }

            // The arrays are reallocated on every call, sized by the current zone count, so counts
            // never carry over between calls. Each slot ends up equal to the number of requests
            // sent for that zone.
            AppSettings.itemCounts = new int[ZoneManager.getZoneCount()];
            AppSettings.enabledFlags = new boolean[ZoneManager.getZoneCount()];

            for (int i = 0; i < ZoneManager.getZoneCount(); i++) {

                itemCounts[i] = 0;
                enabledFlags[i] = false;
                if (commandSender.isAvailable(556793857, i)) {
                    commandSender.requestParam(18, 590413825, i);
                    itemCounts[i]++;
                }

                if (commandSender.isAvailable(556793962, i)) {
                    commandSender.requestParam(22, 590413930, i);
                    itemCounts[i]++;
                }
                // Disabled zones never get this request. Enabled zones get it when the device
                // reports the item available.
                if (!ZoneManager.isZoneEnabled(i) ? false : (zones.isDemoMode() ? true : commandSender.isAvailable(556793859, i))) {
                    commandSender.requestParam(21, 590413827, i);
                    itemCounts[i]++;
                }

                // hasInput adds two requests, so the count for that zone rises by 2.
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
    public static boolean isInputAvailable() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }

        return (zones.isDemoMode() ? true : commandSender.isAvailable(556793859, ZoneManager.getCurrentZoneIndex()));
    }

    /**
     * Loads the input list: from the demo XML in demo mode, otherwise by
     * requesting it from the device.
     */
    public static void loadInputDemo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // Demo mode fills the input list from bundled XML and reports it with code 1. Otherwise
        // the list is requested only when isInputAvailable allows it.
        if (zones.isDemoMode()) {
            PlistParser parser = new PlistParser(context, R.xml.input_demo);
            zones.inputSources.clear();
            for (Object name : parser.getArray()) {
                zones.inputSources.addName((String) name);
            }
            demoLoaded = true;
            AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 1);
        } else if (isInputAvailable()) {
            demoLoaded = false;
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

        // A missing catalog gives an empty list, never null. Only entries with "W" access are
        // returned.
        if (zones.inputSources != null) {
            return zones.inputSources.namesWithAccess("W");
        } else {
            return new ArrayList<>();
        }
    }

    public static ArrayList getInputEntries() {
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
    public static String getCurrentId() {
        // Returns null when there is no state, unlike getCurrentName, which returns "".
        if (zones != null) {
            if (zones.zoneState != null)
                return zones.zoneState.getId();
        }
        return null;
    }

    /**
     * Returns the input icon for the model level.
     * 
     * @return Drawable resource ID.
     */
    public static int getInputIcon() {
        // Demo mode always uses the second icon set, whatever the model level.
        if (ZoneManager.getModelLevel() < 11 && !zones.isDemoMode())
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
        if (ZoneManager.getModelLevel() < 11 && !zones.isDemoMode())
            return R.drawable.img_input_lb;
        else
            return R.drawable.img_input2_musicplay;
    }

    /**
     * Returns the music play icon for the model level.
     * 
     * @return Drawable resource ID.
     */
    public static int getMusicPlayIcon() {
        if (ZoneManager.getModelLevel() < 11 && !zones.isDemoMode())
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
        } else if (zones.zoneState == null) {
            return "";
        } else {
            String id = zones.zoneState.getId();
            if (zones.isDemoMode()) {
                return DisplayLookup.getInputName(id);
            } else {
                // Use the input list's name, else the settings list's.
                String str = zones.inputSources.extraOf(id);
                // An input list entry with a null or empty extra falls back to the settings list
                // entry for the same ID.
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
        } else if (zones.zoneState == null) {
            return "";
        } else {
            String id = zones.zoneState.getId();
            if (zones.isDemoMode()) {
                return id;
            } else {
                return zones.inputSources.labelFor(id);
            }
        }
    }

    /**
     * Returns whether the current zone is the default zone.
     *
     * @return true if the zone is the default zone, false otherwise.
     */
    public static boolean isDefaultZone() {
        int z = ZoneManager.getCurrentZoneIndex();
        if (z < 0) {
            return false;
        } else {
            // In demo mode only zone 0 counts as the default zone.
            return (zones.isDemoMode() ? z == 0 : commandSender.isAvailable(556793861, ZoneManager.getCurrentZoneIndex()));
        }
    }

    /**
     * Returns whether playback functions are enabled for the current channel.
     * 
     * @return Whether the playback functions are enabled.
     */
    public static boolean isPlaybackAvailable() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        } else {
            return (zones.isDemoMode() ? true : commandSender.isAvailable(556793874, ZoneManager.getCurrentZoneIndex()));
        }
    }

    public static boolean isFavorite() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        } else {
            return (zones.isDemoMode() ? false : commandSender.isAvailable(556793992, ZoneManager.getCurrentZoneIndex()));
        }
    }
    
    public static void loadDspDemo() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (zones.isDemoMode()) {
            final PlistParser plistFile = new PlistParser(context, R.xml.dsp_demo);
            zones.dspSources.clear();
            for (final Object id : plistFile.getArray()) {
                zones.dspSources.addName((String) id);
            }
            // The parameter listener is optional. The demo list is still loaded without it, and
            // dspDirty is set in either case.
            if (listener != null) {
                listener.loadParameters(plistFile.getArray());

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
    public static ArrayList getRwInputs() {
        if (zones != null) {
            if (zones.dspSources != null) {
                // Only entries with "RW" access are returned, and an empty list is returned when
                // data is missing.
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
    public static boolean isSurroundEnabled() {
        if (zones == null) {
            return false;
        } else if (zones.zoneState == null) {
            return false;
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return false;
            } else {
                return zones.zoneState.isSurround();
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
        } else if (zones.zoneState == null) {
            return false;
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return false;
            } else {
                return zones.zoneState.isDecoder();
            }
        }
    }

    /**
     * Returns the current DSP program.
     * 
     * @return DSP program name.
     */
    public static String getDspProgram() {
        if (zones == null) {
            return "";
        } else if (zones.zoneState == null) {
            return "";
        } else {
            // Ignore if no channel is selected.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                return "";
            } else {
                // When surround is on, the result is always "Straight", whatever program is
                // stored.
                if (zones.zoneState.isSurround()) {
                    return "Straight";
                }
                return zones.zoneState.getProgram();
            }
        }
    }



    /**
     * Returns the surround icon for the model level.
     * 
     * @return Surround icon resource ID.
     */
    public static int getSurroundIcon() {
        // Only level 11 exactly gets the second icon. Unlike the input icons, demo mode has no
        // effect here.
        if (ZoneManager.getModelLevel() != 11) {
            return R.drawable.ic_dsp_surround_decoder_toggle;
        } else {
            return R.drawable.ic_dsp2_surround_decoder_toggle;
        }
    }

    /**
     * Releases the command processor and clears the connection details.
     */
    public static void reset() {
        // wake() is called before the reference is dropped. Connection strings become "" rather
        // than null.
        if (commandSender != null) {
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
    public static ParameterGroup getSettingsStore() {
        return ZoneManager.zone1.getGroup();
    }


    /**
     * Computes the GUI steps for the specified volume level.
     * 
     * @param volume
     *            Volume level of the current channel.
     * @return GUI step count for the specified volume.
     */
    public static int computeVolumeStep(float volume) {

        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return -1;
        } else {
            if (!zones.isDemoMode()) {
                if (commandSender != null) {
                    commandSender.getRange(607125506, ZoneManager.getCurrentZoneIndex());
                }

            }
            // The raw volume is converted to GUI steps with integer division, which truncates. For
            // example, vol -305, min -805 and step 5 give 100. The method returns -1 when no zone
            // is selected, the state has no range, or the step is not positive.
            int vol = (int) (volume * getRawVolume(1));
            if (zones.zoneState.hasRange()) {
                int l = vol - zones.zoneState.getMin();
                int st = zones.zoneState.getStep();
                if (st > 0) {
                    return l / st;
                }
            }
            return -1;
        }
    }

    public static void addFlags(int zoneFlags) {
        // Bits are only ever added here, never cleared. selectedZone starts at 1.
        selectedZone |= zoneFlags;
    }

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

    public static void setToneLevel(int source, int action) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }

        // action 0 steps up, action 1 steps down
        int value = 0;
        // Source 0 steps the preset counter and source 1 the band counter; any other source is
        // ignored. Action 0 steps up and action 1 steps down.
        switch (source) {
            case 0:
                if (action == 0) {
                    value = zones.zoneState.tunerCounters.presetCounter.stepUp();
                } else if (action == 1) {
                    value = zones.zoneState.tunerCounters.presetCounter.stepDown();
                }
                if (!zones.isDemoMode()) {

                    // The value is sent only when the device returns a range for this item. In
                    // demo mode it is stored locally and reported with code 4.
                    if (commandSender.getRange(607125515, ZoneManager.getCurrentZoneIndex()) != null) {
                        commandSender.sendValue(4358, 573571083, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(value));
                    }
                } else {

                    zones.zoneState.tunerCounters.presetCounter.setValue(value);
                    AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
                }
                break;

            case 1:
                if (action == 0) {
                    value = zones.zoneState.tunerCounters.bandCounter.stepUp();
                } else if (action == 1) {
                    value = zones.zoneState.tunerCounters.bandCounter.stepDown();
                }

                if (!zones.isDemoMode()) {
                    if (commandSender.getRange(607125514, ZoneManager.getCurrentZoneIndex()) != null) {
                        commandSender.sendValue(4357, 573571082, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(value));
                    }
                } else {
                    zones.zoneState.tunerCounters.bandCounter.setValue(value);
                    AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets a zone's on state from a received status value and notifies the
     * listener when it changes.
     */
    static void updateZoneState(int zoneIndex, Integer state) {
        if (zones != null && ZoneManager.isZoneEnabled(zoneIndex) && ZoneManager.getZone(zoneIndex) != null) {
            // The listener is notified only on a real transition. Repeated ON or OFF values, and
            // values that are neither, change nothing. Disabled or missing zones are skipped.
            if (Codes.ON.equals(state) && !ZoneManager.getZone(zoneIndex).isOn()) {
                ZoneManager.getZone(zoneIndex).setOn(true);
                callback.onZoneStateChanged(zoneIndex);
                return;
            }
            if (Codes.OFF.equals(state) && ZoneManager.getZone(zoneIndex).isOn()) {
                ZoneManager.getZone(zoneIndex).setOn(false);
                callback.onZoneStateChanged(zoneIndex);
            }
        }
    }

    /**
     * Stores a received input list. For zone 0 the settings list is rebuilt
     * from it as well.
     */
    static void updateInputList(int zoneIndex, ArrayList items) {
        // Ignored in demo mode, for a negative zone, or for a null list. Every item must be a
        // TextSlots, or the cast throws.
        if (zoneIndex >= 0 && items != null && !zones.isDemoMode()) {
            zones.inputSources.clear();
            for (Object item : items) {
                zones.inputSources.addItem(toInputItem((TextSlots) item));
            }
            // firstLoad must be read before the settings list is cleared below. Afterwards its
            // size no longer shows whether it was empty.
            boolean firstLoad = false;
            // Only zone 0 rebuilds the settings list, by copying the input items into it in order.
            if (zoneIndex == 0) {
                // The settings list was empty before, so this is its first load.
                firstLoad = zones.settingSources.size() == 0;
                zones.settingSources.clear();
                for (int i = 0; i < zones.inputSources.size(); i++) {
                    zones.settingSources.addItem(zones.inputSources.getItem(i));
                }
            }
            demoLoaded = true;
            if (callback != null) {
                callback.onSettingChanged(zoneIndex, 1);
                // onInputListInitialized fires only on the first load, and only after
                // onSettingChanged has reported the new list.
                if (firstLoad) {
                    callback.onInputListInitialized(zoneIndex);
                }
            }
        }
    }

    public static void setVolume(int newLevel, boolean min) {


    	if (zones == null ) {
			return;
		}

    	if(ZoneManager.getCurrentZoneIndex() < 0){
    		return;
    	}
    	
        // The device value is step * newLevel + min, e.g. step 5, min -805, newLevel 100 gives
        // -305. It is stored and reported to the listener before the range check, so an
        // out-of-range level still changes the local state but is never sent.
        int volume = zones.zoneState.getStep() * newLevel + zones.zoneState.getMin();
        zones.zoneState.setValue(volume);
        if (callback != null && min) {
            callback.onVolumeChanged(ZoneManager.getCurrentZoneIndex());
        }

        if (volume > zones.zoneState.getMax()) {
            return;
        } else if (volume < zones.zoneState.getMin()) {
            return;
        }

        // Only the first change while firstVolumeChange is set sends a command directly. It
        // records the anchor level (-1 when min is true) and clears pendingVolume. Later changes
        // only update pendingVolume.
        if (firstVolumeChange) {

            if (min) {
                volumeAnchor = -1;
            } else {
                volumeAnchor = newLevel;
            }
            pendingVolume = -1;

            firstVolumeChange = false;

            if (commandSender != null) {
                commandSender.sendValue(4118, 573571074, ZoneManager.getCurrentZoneIndex(), Integer.valueOf(volume));
                return;
            }
        }
        else {

            // The allowed distance from the anchor shrinks as the level nears the top. For
            // example, with getProgressPercent() at 100, level 50 gives remain 0.5 and a limit of
            // 40 steps. Level 90 gives 0.1, which is raised to 0.2, so the limit is 16 steps.
            double remain = 1 - ((double)newLevel) / getProgressPercent();

            if (remain < 0.2) {
                remain = 0.2;
            }
            int checkCount = (int) (80 * remain);

            // A jump further above the anchor than the limit is dropped, and pendingVolume keeps
            // its previous value. With no anchor (-1) every level is accepted.
            if (volumeAnchor != -1 && newLevel - volumeAnchor > checkCount) {
                return;
            }
            pendingVolume = newLevel;
        }

        }
    public static void attach(Context ctx) {
        // The context must implement ValueChangeListener, or this cast throws.
        callback = (ValueChangeListener) ctx;
        context = ctx;
    }
}
