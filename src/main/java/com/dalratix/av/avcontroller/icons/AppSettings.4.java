package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.CommandInfo;
import com.dalratix.av.avcontroller.command.CommandValues;
import com.dalratix.av.avcontroller.command.YncProcessor;

import java.util.ArrayList;

/**
 * Static access to the shared zone manager, playback feature flags and tuner state. Most methods
 * first branch on demo mode, where state is changed locally and no command is sent.
 */
public final class AppSettings {
    private static String lastAlbumId;
    static ZoneManager zones = ZoneManager.getInstance();
    public static PlaybackInfo features = new PlaybackInfo();
    public static TunerState dspManager = new TunerState();
    private static DeviceInfo deviceDescription;
    static int selectedZone = 1;
    static YncProcessor commandSender;
    final Handler handler;
    static ValueChangeListener callback;

    public static void setPower(boolean on) {
        // In demo mode the zones are switched locally instead of sending a command
        if (zones.isDemoMode()) {
            int i = 0;
            while (i < ZoneManager.getZoneCount()) {
                ZoneManager.getZone(i).setPower(on);
                i += 1;
            }
            // Switching off also clears system power; switching on leaves it as it is.
            if (!on) {
                zones.setSystemPower(false);
            }
            // The local power change stays even without a listener; only the notifications are
            // skipped.
            if (callback != null) {
                callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
                callback.onSleepChanged(50);
                return;
            }
            return;
        }
        if (on) {
            // Power commands are sent only when capability 555745390 on index 0 is reported;
            // otherwise the call does nothing.
            if (commandSender.isAvailable(555745390, 0)) {
                commandSender.sendValue(4113, 572522606, 0, CommandValues.POWER_ON);
                return;
            }
            return;
        }
        if (commandSender.isAvailable(555745390, 0)) {
            commandSender.sendValue(4113, 572522606, 0, CommandValues.POWER_OFF);
        }
    }

    public static boolean isAutoSelect() {
        return features.autoSelect;
    }

    /**
     * This and the flag trigger senders below share one rule: nothing is sent in demo mode, when
     * the matching feature flag is false, or when no source id is found for the display name.
     */
    public static void sendAutoSelect() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.autoSelect) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4617, 577765434, sourceId.intValue(), CommandValues.AUTO_SELECT);
            }
        }
    }

    public static boolean isFlagF() {
        return features.flagF;
    }

    public static boolean isFlagU2() {
        return features.flagU;
    }

    public static boolean isFlagI() {
        return features.flagI;
    }

    public static boolean isFlagJ() {
        return features.flagJ;
    }

    public static boolean isFlagK() {
        return features.flagK;
    }

    public static boolean isFlagL() {
        return features.flagL;
    }

    public static boolean isFlagM() {
        return features.flagM;
    }

    public static boolean isFlagN() {
        return features.flagN;
    }

    public static void sendFlagI() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.flagI) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4610, 574619707, sourceId.intValue(), CommandValues.FLAG_I_TRIGGER);
            }
        }
    }

    public static void sendFlagJ() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.flagJ) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4611, 574619708, sourceId.intValue(), CommandValues.FLAG_J_TRIGGER);
            }
        }
    }

    public static void sendFlagK() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.flagK) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4612, 574619709, sourceId.intValue(), CommandValues.FLAG_K_TRIGGER);
            }
        }
    }

    public static void sendFlagM() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.flagM) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4614, 574619711, sourceId.intValue(), CommandValues.FLAG_M_TRIGGER);
            }
        }
    }

    public static void sendFlagL() {
        if (zones.isDemoMode()) {
            return;
        }
        if (features.flagL) {
            Integer sourceId;
            sourceId = commandSender.findSourceId(getDisplayName());
            if (sourceId != null) {
                commandSender.sendValue(4613, 574619710, sourceId.intValue(), CommandValues.FLAG_L_TRIGGER);
            }
        }
    }

    public static boolean refreshMainState() {
        if (features == null) {
            features = new PlaybackInfo();
        }
        PlaybackInfo.clearInfo();
        if (dspManager == null) {
            dspManager = new TunerState();
        }
        // Demo mode fills in fixed values and returns true without touching the command sender.
        if (zones.isDemoMode()) {
            if (DisplayLookup.getInputCode(getDisplayName()).equals(4)) {
                dspManager.flagE = true;
                dspManager.flagA = true;
                dspManager.flagF = false;
                dspManager.flagJ = false;
                dspManager.flagC = false;
                dspManager.flagD = false;
            } else {
                dspManager.flagE = true;
                dspManager.flagA = true;
                dspManager.flagF = true;
                dspManager.flagJ = true;
                dspManager.flagC = false;
                dspManager.flagD = false;
                dspManager.flagH = false;
                // Demo FM range runs from 7600 to 10800. A band whose current value is still 0
                // starts at the low end, 7600; the AM band below starts at 530 the same way.
                dspManager.fmBand.setRange(7600, 10800, 2, 5, "MHz");
                if (dspManager.fmBand.getCurrent() == 0) {
                    dspManager.fmBand.setCurrent(7600);
                }
                dspManager.amBand.setRange(530, 1710, 0, 9, "kHz");
                if (dspManager.amBand.getCurrent() == 0) {
                    dspManager.amBand.setCurrent(530);
                }
            }
            dspManager.initBands();
            dspManager.initPresets();
            return true;
        }
        // Bands and presets are re-initialised before the sender and source checks, so they are
        // reset even when false is returned.
        dspManager.initBands();
        dspManager.initPresets();
        if (commandSender == null) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return false;
        }
        int intValue = sourceId.intValue();
        Integer inputCode = DisplayLookup.getInputCode(getDisplayName());
        // Input code 4 reads no band ranges and sets only flagE and flagA, so the other tuner
        // flags keep the values from the last refresh.
        if (inputCode.equals(4)) {
            boolean available1 = commandSender.isAvailable(557842459, intValue);
            boolean available2 = commandSender.isAvailable(557842458, intValue);
            boolean available3 = commandSender.isAvailable(557842457, intValue);
            // The non-short-circuit & still queries all three capabilities, and flagE needs all of
            // them.
            dspManager.flagE = available1 & available2 & available3;
            dspManager.flagA = commandSender.isAvailable(557842452, intValue);
            return true;
        }
        // Input code 17 reads only the FM range, so the AM band keeps whatever range it had.
        if (inputCode.equals(17)) {
            CommandInfo fmRange = commandSender.getRange(608174109, intValue);
            // A missing range leaves the band's previous range in place.
            if (fmRange != null) {
                dspManager.fmBand.applyRange(fmRange);
            }
            dspManager.flagH = commandSender.isAvailable(557842544, intValue);
            boolean available1 = commandSender.isAvailable(557842461, intValue);
            boolean available2 = commandSender.isAvailable(557842464, intValue);
            dspManager.flagE = available1 & available2;
            dspManager.flagA = commandSender.isAvailable(557842452, intValue);
            dspManager.flagB = commandSender.isAvailable(557842545, intValue);
            dspManager.flagF = commandSender.isAvailable(558891054, intValue);
            dspManager.flagJ = false;
            dspManager.flagC = commandSender.isAvailable(558891055, intValue);
            dspManager.flagD = commandSender.isAvailable(557842465, intValue);
            return true;
        }
        CommandInfo amRange = commandSender.getRange(608174108, intValue);
        if (amRange != null) {
            dspManager.amBand.applyRange(amRange);
        }
        CommandInfo fmRange = commandSender.getRange(608174109, intValue);
        if (fmRange != null) {
            dspManager.fmBand.applyRange(fmRange);
        }
        boolean available1 = commandSender.isAvailable(557842460, intValue);
        boolean available2 = commandSender.isAvailable(557842461, intValue);
        boolean available3 = commandSender.isAvailable(557842464, intValue);
        dspManager.flagE = available1 & available2 & available3;
        dspManager.flagA = commandSender.isAvailable(557842452, intValue);
        dspManager.flagF = commandSender.isAvailable(558891054, intValue);
        dspManager.flagJ = false;
        dspManager.flagC = commandSender.isAvailable(558891055, intValue);
        boolean available4 = commandSender.isAvailable(558891056, intValue);
        boolean available5 = commandSender.isAvailable(558891057, intValue);
        boolean available6 = commandSender.isAvailable(558891058, intValue);
        // flagD needs any one of the three capabilities.
        dspManager.flagD = available6 | (available4 | available5);
        return true;
    }

    public static boolean isMainFlagC() {
        return dspManager.flagC;
    }

    public static boolean isMainFlagA() {
        return dspManager.flagA;
    }

    public static boolean isMainFlagD() {
        return dspManager.flagD;
    }

    public static boolean isMainFlagE() {
        return dspManager.flagE;
    }

    public static boolean isMainFlagF() {
        return dspManager.flagF;
    }

    /**
     * Moves the current band to nextFrequency(). In demo mode the local band is changed and
     * listeners get source code 21; otherwise the new frequency is sent for AM or FM.
     */
    public static void stepVolumeUp() {
        FrequencyBand frequencyBand;
        if (zones.isDemoMode()) {
            if (dspManager.getBand() == Codes.BAND_AM) {
                frequencyBand = dspManager.amBand;
                frequencyBand.setCurrent(dspManager.amBand.nextFrequency());
            } else if (dspManager.getBand() == Codes.BAND_FM) {
                frequencyBand = dspManager.fmBand;
                frequencyBand.setCurrent(dspManager.fmBand.nextFrequency());
            }
            callback.onSourceChanged(21);
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        // When sendSurroundUpdate reports true, no tuning command is sent.
        if (sendSurroundUpdate()) {
            return;
        }
        if (dspManager.getBand() == Codes.BAND_AM) {
            commandSender.sendValue(5126, 574619676, sourceId.intValue(), dspManager.amBand.nextFrequency());
        } else if (dspManager.getBand() == Codes.BAND_FM) {
            commandSender.sendValue(5127, 574619677, sourceId.intValue(), dspManager.fmBand.nextFrequency());
        } else {
            // Any band other than AM or FM falls back to TUNE_UP.
            commandSender.sendValue(5138, 574619760, sourceId.intValue(), CommandValues.TUNE_UP);
        }
    }

    public static void sendVolumeUp() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (sendSurroundUpdate()) {
            return;
        }
        // Unlike stepVolumeUp, a band other than AM or FM sends nothing here.
        if (dspManager.getBand() == Codes.BAND_AM) {
            commandSender.sendValue(5128, 574619678, sourceId.intValue(), CommandValues.AM_SEEK_UP);
        } else if (dspManager.getBand() == Codes.BAND_FM) {
            commandSender.sendValue(5130, 574619679, sourceId.intValue(), CommandValues.FM_SEEK_UP);
        }
    }

    /**
     * Mirror of stepVolumeUp, using previousFrequency() and TUNE_DOWN.
     */
    public static void stepVolumeDown() {
        FrequencyBand frequencyBand;
        if (zones.isDemoMode()) {
            if (dspManager.getBand() == Codes.BAND_AM) {
                frequencyBand = dspManager.amBand;
                frequencyBand.setCurrent(dspManager.amBand.previousFrequency());
            } else if (dspManager.getBand() == Codes.BAND_FM) {
                frequencyBand = dspManager.fmBand;
                frequencyBand.setCurrent(dspManager.fmBand.previousFrequency());
            }
            callback.onSourceChanged(21);
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (sendSurroundUpdate()) {
            return;
        }
        if (dspManager.getBand() == Codes.BAND_AM) {
            commandSender.sendValue(5126, 574619676, sourceId.intValue(), dspManager.amBand.previousFrequency());
        } else if (dspManager.getBand() == Codes.BAND_FM) {
            commandSender.sendValue(5127, 574619677, sourceId.intValue(), dspManager.fmBand.previousFrequency());
        } else {
            commandSender.sendValue(5138, 574619760, sourceId.intValue(), CommandValues.TUNE_DOWN);
        }
    }

    public static void sendVolumeDown() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (sendSurroundUpdate()) {
            return;
        }
        // AM and FM share the second argument with sendVolumeUp and differ only in the first one
        // and the value sent.
        if (dspManager.getBand() == Codes.BAND_AM) {
            commandSender.sendValue(5129, 574619678, sourceId.intValue(), CommandValues.AM_SEEK_DOWN);
        } else if (dspManager.getBand() == Codes.BAND_FM) {
            commandSender.sendValue(5131, 574619679, sourceId.intValue(), CommandValues.FM_SEEK_DOWN);
        }
    }

    public static void sendStep() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null) {
            return;
        }
        if (sendSurroundUpdate()) {
            return;
        }
        // STEP is sent only when capability 557842468 is reported for the source.
        if (commandSender.isAvailable(557842468, sourceId.intValue())) {
            commandSender.sendValue(5132, 574619684, sourceId.intValue(), CommandValues.STEP);
        }
    }

    public static boolean isConnected() {
        return zones.isConnected();
    }

    public static boolean isReady() {
        // A null zone manager reports not ready rather than throwing.
        if (zones != null) {
            return zones.isReady();
        }
        return false;
    }

    public static boolean isFeatureW() {
        return zones.system.capabilities.hasFeatureW();
    }

    public static boolean isFeatureX() {
        return zones.system.capabilities.hasFeatureX();
    }

    public static boolean isFeatureY() {
        return zones.system.capabilities.hasFeatureY();
    }

    /**
     * False for a negative zone index, in demo mode, with no sender, or when the source id is
     * unknown.
     */
    public static boolean isZoneOn() {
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

    /**
     * Needs a non-negative zone index, a known source and capability 557842469; demo mode always
     * reports false.
     */
    public static boolean isZoneFlag() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            return false;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        if (sourceId == null || !commandSender.isAvailable(557842469, sourceId.intValue())) {
            return false;
        }
        return true;
    }

    public static void sendZoneSelect() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        // Only model type 1 sends a zone select; a negative zone index sends nothing.
        if (ZoneManager.getModelType() == 1) {
            commandSender.sendValue(4101, 573571075, ZoneManager.getCurrentZoneIndex(), zones.system.getSelectValue());
        }
    }

    /**
     * Returns true in demo mode and whenever a source id is found, even if capability 559939648 is
     * absent and nothing is sent. Returns false for an empty name, a missing sender or an unknown
     * source.
     */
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
        if (commandSender.isAvailable(559939648, sourceId.intValue())) {
            commandSender.sendValue(4105, 576716864, sourceId.intValue(), "");
        }
        return true;
    }

    public static boolean refreshZoneState() {
        if (features == null) {
            features = new PlaybackInfo();
        }
        // Clears the stored album id and both art and playback info before the flags are rebuilt.
        lastAlbumId = null;
        PlaybackInfo.clearArtInfo();
        PlaybackInfo.clearInfo();
        // Demo mode passes this check even without a command sender; outside demo mode a null
        // sender returns false before anything is refreshed.
        if (zones.isDemoMode() || commandSender != null) {
            // Each step below runs even after an earlier one fails. z only records failures, so
            // the result is true only when the flag refresh, the repeat-mode refresh and both zone
            // blocks all succeed.
            boolean z = !refreshFeatureFlags();
            if (!refreshRepeatModes()) {
                z = true;
            }
            Integer sourceId;
            boolean z2;
            // A negative zone index counts as a failure for this block and leaves flagE and the
            // sound program list unchanged.
            if (ZoneManager.getCurrentZoneIndex() < 0) {
                z2 = false;
            } else if (zones.isDemoMode()) {
                features.flagE = true;
                // Demo mode offers a fixed two-entry sound program list, "Off" then "On".
                features.soundProgramList.clear();
                features.soundProgramList.add("Off");
                features.soundProgramList.add("On");
                z2 = true;
            } else {
                sourceId = commandSender.findSourceId(getDisplayName());
                if (sourceId == null) {
                    features.flagE = false;
                    features.soundProgramList.clear();
                    z2 = false;
                } else {
                    // When the capability is absent the list keeps its previous entries, yet the
                    // block still counts as success.
                    features.flagE = commandSender.isAvailable(557842456, sourceId.intValue());
                    if (features.flagE) {
                        features.soundProgramList.clear();
                        ArrayList listValue = commandSender.getListValue(557842456, sourceId.intValue());
                        int i = 0;
                        while (i < listValue.size()) {
                            features.soundProgramList.add(listValue.get(i));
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
                // In demo mode the input code enables at most one of these flags: 6 sets flagF, 10
                // sets autoSelect and 13 sets flagG. Any other code leaves all three false.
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

    /**
     * Recomputes flagA and returns it. A negative zone index returns false without touching the
     * stored flag.
     */
    public static boolean refreshFlagA() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            features.flagA = true;
        } else {
            try {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                // Requires a level above 1.0 as well as a known source; otherwise flagA is false.
                if (sourceId != null && commandSender.getLevel() > 1.0d) {
                    int intValue = sourceId.intValue();
                    boolean available1 = commandSender.isAvailable(558891061, intValue);
                    boolean available2 = commandSender.isAvailable(558891060, intValue);
                    boolean available3 = commandSender.isAvailable(558891059, intValue);
                    // All three capabilities must be present.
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

    public static boolean refreshFlagB() {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return false;
        }
        if (zones.isDemoMode()) {
            // In demo mode every input code except 1 enables flagB.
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
                    // flagB is set when any one of the nine capabilities is present.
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

    public static boolean isFlagD() {
        return features.flagD;
    }

    public static String getNameP() {
        return features.sourceName;
    }

    public static int getIndexR() {
        return features.sourceIndex;
    }

    public static void resetSourceName() {
        // Exceptions thrown anywhere in this method are swallowed, so a failure sends nothing and
        // leaves the stored state as it was.
        try {
            String defaultName = "Off";
            if (zones.isDemoMode()) {
                if (features != null && features.sourceList != null) {
                    // Demo mode resets the index and name locally, and only when a source list
                    // exists.
                    features.sourceIndex = 0;
                    features.sourceName = "Off";
                }
            } else if (commandSender != null) {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (commandSender.isAvailable(557842455, sourceId.intValue())) {
                    ArrayList listValue = commandSender.getListValue(557842455, sourceId.intValue());
                    String name;
                    if (listValue == null || listValue.size() < 0) {
                        name = defaultName;
                    } else {
                        name = (String) listValue.get(0);
                    }
                    // Sends the first list entry as the new source name.
                    commandSender.sendValue(4608, 574619671, sourceId.intValue(), name);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void nextSource() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        String str = null;
        if (features.sourceList != null) {
            int size = features.sourceList.size();
            // Wraps to the first entry after the last one, e.g. index 2 in a list of 3 gives (2 +
            // 1) % 3 = 0. Only the name is sent; the local index is not changed here.
            str = (String) features.sourceList.get((features.sourceIndex + 1) % size);
        }
        if (str != null && sourceId != null) {
            commandSender.sendValue(4608, 574619671, sourceId.intValue(), str);
        }
    }

    public static boolean isFlagE() {
        return features.flagE;
    }

    public static String getNameQ() {
        return features.soundProgramName;
    }

    public static int getIndexS() {
        return features.soundProgramIndex;
    }

    /**
     * Same pattern as resetSourceName, applied to the sound program list and sent with 4609.
     */
    public static void resetSoundProgram() {
        try {
            String defaultName = "Off";
            if (zones.isDemoMode()) {
                if (features != null && features.soundProgramList != null) {
                    features.soundProgramIndex = 0;
                    features.soundProgramName = "Off";
                }
            } else {
                Integer sourceId = commandSender.findSourceId(getDisplayName());
                if (commandSender.isAvailable(557842456, sourceId.intValue())) {
                    ArrayList listValue = commandSender.getListValue(557842456, sourceId.intValue());
                    String name;
                    if (listValue == null || listValue.size() < 0) {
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

    public static void nextSoundProgram() {
        if (zones.isDemoMode()) {
            return;
        }
        Integer sourceId = commandSender.findSourceId(getDisplayName());
        String str = null;
        if (features.soundProgramList != null) {
            int size = features.soundProgramList.size();
            // Same wrap as nextSource, e.g. index 1 in the two-entry demo list gives (1 + 1) % 2 =
            // 0.
            str = (String) features.soundProgramList.get((features.soundProgramIndex + 1) % size);
        }
        if (str != null && sourceId != null) {
            commandSender.sendValue(4609, 574619672, sourceId.intValue(), str);
        }
    }

    public static boolean isFlagG() {
        return features.flagG;
    }

    public static int getIndexV() {
        return features.indexV;
    }

    public static int getInputIndex(String name) {
        int code = ZoneManager.getModelType();
        String indexR = zones.inputNameTable.findKey(name);
        // A name that is not in the input table, reported as null or empty, is looked up in the
        // scene table instead.
        if (indexR == null || indexR.equals("")) {
            indexR = zones.sceneNameTable.findKey(name);
        }
        // Demo mode uses its own icon for the name, whatever the table lookup found.
        if (zones.isDemoMode()) {
            return DisplayLookup.getDemoIcon(name);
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
                    // A null key is not equal to "" and so reaches this switch; only this default
                    // branch checks it, returning 0.
                    return indexR != null ? IconMapper.getSmallIcon((String) indexR) : 0;
            }
        }
        // An empty key falls back to the default icon for the name.
        return DisplayLookup.getDefaultIcon(name);
    }

    public static DeviceInfo getFocus() {
        return deviceDescription;
    }

    static void applyStateStatus(Integer status) {
        if (ZoneManager.getCurrentZoneIndex() >= 0) {
            // The callback fires only on a real transition; a repeated status, or a null one,
            // changes nothing.
            if (Codes.STATE_ON.equals(status) && !zones.system.isStateOn()) {
                zones.system.setStateOn(true);
                callback.onZoneStateChanged(ZoneManager.getCurrentZoneIndex());
                return;
            }
            if (Codes.STATE_OFF.equals(status) && zones.system.isStateOn()) {
                zones.system.setStateOn(false);
                callback.onZoneStateChanged(ZoneManager.getCurrentZoneIndex());
            }
        }
    }

    public static void setMenuVisible(boolean z) {
        if (z) {
            commandSender.sendValue(4119, 573571208, ZoneManager.getCurrentZoneIndex(), CommandValues.MENU_SHOW);
            return;
        } else {
            commandSender.sendValue(4119, 573571208, ZoneManager.getCurrentZoneIndex(), CommandValues.MENU_HIDE);
            return;
        }
    }

    public static boolean isZoneEnabled(int targetZoneNum) {
        if (zones == null || ZoneManager.getZone(targetZoneNum) == null) {
            return false;
        } else if (commandSender == null || ZoneManager.getModelType() >= 8 || !commandSender.isAvailable(555745395, 0) || targetZoneNum <= 0) {
            return ZoneManager.getZone(targetZoneNum).isPowerOn();
        } else {
            // Sub zones also depend on the main zone being on
            return ZoneManager.getZone(targetZoneNum).isPowerOn() && ZoneManager.getZone(0).isPowerOn();
        }
    }
}
