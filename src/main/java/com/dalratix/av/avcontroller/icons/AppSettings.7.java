package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.dsp.DspManager;
import com.dalratix.av.avcontroller.dsp.DspPrograms;
import com.dalratix.av.avcontroller.dsp.SoundProgramNames;

public final class AppSettings {
    private static Context context;
    private static String deviceId;
    /**
     * Starts at -1 and is returned unchanged by getCurrentIndex.
     */
    public static int currentIndex = -1;
    static int mode = 1;

    static ValueChangeListener callback;
    static ZoneManager zones = ZoneManager.getInstance();
    static YncProcessor commandSender;
    static Handler uiHandler = null;
    static DspManager decoder;
    public static NowPlayingInfo features = new NowPlayingInfo();

    private static Runnable pollTask = null;

    private Integer pendingValue;

    /**
     * Each accepted code is also the endpoint id that gets sent, and each is gated by an
     * availability id exactly 16777216 lower (573571156 - 556793940 = 16777216). Codes not listed,
     * including 573571167 to 573571174 and 573571206, send nothing. Local mode and a negative zone
     * index also send nothing.
     */
    public static void sendSurroundParameter(int code) {
        if (commandSender == null || zones == null) return;
        if (zones.isLocal()) return;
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

    /**
     * Removing before posting keeps at most one pending run of pollTask, now 2000 ms out. Nothing
     * is posted while pollTask is null.
     */
    public static void restartPendingUpdate() {
        if (uiHandler != null) {
            if (pollTask != null) {
                uiHandler.removeCallbacks(pollTask);
                uiHandler.postDelayed(pollTask, 2000L);
            }
        }
    }

    /**
     * Accepts both spellings of the decoder name. Any other name, or no decoder, gives null.
     */
    public static String getDecoderLabel(String name) {
        if (decoder == null) return null;
        if (!"Surround Decoder".equals(name) && !"Surround Decode".equals(name)) return null;
        return SoundProgramNames.fullName(decoder.currentInput);
    }

    /**
     * Each boolean setter follows this shape. Local mode writes the session and notifies with kind
     * 4. Remote mode sends one of two fixed values for the current zone index.
     */
    public static void setDecoderEnabled(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isLocal()) {
            zones.currentZone.session.setEffectOn(enable);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (enable) {
                commandSender.sendValue(4353, 573571089, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting31);
            } else {
                commandSender.sendValue(4353, 573571089, ZoneManager.getCurrentZoneIndex(), IntegerConstants.setting32);
            }
        }
    }

    public static void setDecoderOption(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isLocal()) {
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

    public static void setSurroundFlag(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
            zones.currentZone.session.setLoudness(enable);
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
     * with setDecodeMode and setDialogNormalization, so only the command and endpoint ids tell
     * these three apart.
     */
    public static void setSurroundExtra(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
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

    public static void setDecodeMode(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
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

    public static void setDialogNormalization(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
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

    public static void setSurroundMode(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isLocal()) {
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

    public static void setSurroundOption(boolean enable) {
        // Runs only in remote mode with the feature flag set. It targets the source id found from
        // the display name rather than the current zone index, and does nothing when no source id
        // is found.
        if (!zones.isLocal() && features.surroundOption) {
            Integer zoneId = commandSender.findSourceId(AppSettings.getDisplayName());
            if (zoneId == null) return;
            if (enable) {
                commandSender.sendValue(4616, 574619683, zoneId, IntegerConstants.setting94);
            } else {
                commandSender.sendValue(4616, 574619683, zoneId, IntegerConstants.setting95);
            }
        }
    }

    public static void setSurroundEnabledFlag(boolean enable) {
        // Same gating as setSurroundOption, but using the surroundEnabled flag.
        if (!zones.isLocal() && features.surroundEnabled) {
            Integer zoneId = commandSender.findSourceId(AppSettings.getDisplayName());
            if (zoneId == null) return;
            if (enable) {
                commandSender.sendValue(4615, 574619682, zoneId, IntegerConstants.setting92);
            } else {
                commandSender.sendValue(4615, 574619682, zoneId, IntegerConstants.setting93);
            }
        }
    }

    public static void setSurroundHeight(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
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

    public static void setSurroundWidth(boolean enable) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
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

    /**
     * Local mode stores the raw preset. Remote mode maps presets 1 to 4 to setting17 to setting20,
     * and every other value, including 0 and negatives, sends setting16.
     */
    public static void setSurroundPreset(int preset) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        if (zones.isLocal()) {
            zones.currentZone.session.setSleepIndex(Integer.valueOf(preset));
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            Integer value;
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

    /**
     * Direction 0 steps up, 1 steps down, and any other value resends the current value. In remote
     * mode the value is sent only when the device reports a range for id 607125516. The counter is
     * written back with setValue only in local mode.
     */
    public static void stepSurroundOffset(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        int currentVal = zones.currentZone.session.trebleCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.trebleCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.trebleCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isLocal()) {
            zones.currentZone.session.trebleCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125516, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4359, 573571084, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules as stepSurroundOffset, on bassCounter, gated by range id 607125631.
     */
    public static void stepSurroundDelay(int direction) {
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
        if (zones.isLocal()) {
            zones.currentZone.session.bassCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125631, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4371, 573571199, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules, on sleepCounter, gated by range id 607125584. This method also returns
     * early when there is no current zone.
     */
    public static void stepSurroundLevel(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        int currentVal = zones.currentZone.session.sleepCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.sleepCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.sleepCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isLocal()) {
            zones.currentZone.session.sleepCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125584, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4361, 573571152, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules, on dspCounter, gated by range id 607125583.
     */
    public static void stepSurroundRange(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0 || zones.currentZone == null) return;
        int currentVal = zones.currentZone.session.dspCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.dspCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.dspCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isLocal()) {
            zones.currentZone.session.dspCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125583, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4362, 573571151, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules, on inputCounter, gated by range id 607125638.
     */
    public static void stepSurroundStep(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        int currentVal = zones.currentZone.session.inputCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.inputCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.inputCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isLocal()) {
            zones.currentZone.session.inputCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125638, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4372, 573571206, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Same stepping rules, on volumeCounter, gated by range id 607125517.
     */
    public static void stepVolume(int direction) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        int currentVal = zones.currentZone.session.volumeCounter.getValue();
        int level;
        if (direction == 0) {
            level = zones.currentZone.session.volumeCounter.stepUp();
        } else if (direction == 1) {
            level = zones.currentZone.session.volumeCounter.stepDown();
        } else {
            level = currentVal;
        }
        if (zones.isLocal()) {
            zones.currentZone.session.volumeCounter.setValue(level);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 4);
        } else {
            if (commandSender.getRange(607125517, ZoneManager.getCurrentZoneIndex()) != null) {
                commandSender.sendValue(4356, 573571085, ZoneManager.getCurrentZoneIndex(), level);
            }
        }
    }

    /**
     * Remote mode only. The string goes to the current zone index.
     */
    public static void sendStringCommand(String value) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        if (zones.isLocal()) return;
        commandSender.sendValue(4104, 573571076, ZoneManager.getCurrentZoneIndex(), value);
    }

    /**
     * Addresses the source id found from the display name rather than the zone index, and also
     * requires id 557842469 to be available on that source.
     */
    public static void sendSurroundName(String value) {
        if (zones.isLocal()) return;
        String dn = AppSettings.getDisplayName();
        Integer si = commandSender.findSourceId(dn);
        if (si == null) return;
        if (!commandSender.isAvailable(557842469, si)) return;
        commandSender.sendValue(4618, 574619685, si, value);
    }

    /**
     * Indices 0 to 21 map to zone state. Indices 11 and 12 read the zone manager rather than the
     * session. Any other index, or no current zone, returns false.
     */
    public static boolean getFlagByIndex(int index) {
        if (ZoneManager.getCurrentZoneIndex() < 0) return false;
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
                return zones.isZoneActive();
            case 12:
                return zones.isStandbyAll();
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

    /**
     * Returns how many whole steps fit between min and max, for example min 0, max 100, step 5
     * gives 20, and max 10, step 3 gives 3 because integer division truncates. Returns -1 for an
     * invalid, missing or disabled zone, or a step of 0 or less, which also avoids dividing by
     * zero.
     */
    public static int getInputSource(int zoneId) {
        if (!ZoneManager.isZoneValid(zoneId)) return -1;
        if (zones == null) return -1;
        if (ZoneManager.getZone(zoneId) == null) return -1;
        if (ZoneManager.getZone(zoneId).isEnabled()) {
            int range = ZoneManager.getZone(zoneId).getMax() -
                    ZoneManager.getZone(zoneId).getMin();
            int steps = ZoneManager.getZone(zoneId).getStep();
            if (steps > 0) {
                return range / steps;
            }
        }
        return -1;
    }

    /**
     * Local mode flips power before reading the zone index and only notifies when that index is 0
     * or more. Remote mode sends setting14 while active and setting13 otherwise.
     */
    public static void toggleSurround() {
        if (zones.isLocal()) {
            boolean newState = !isSurroundActive();
            zones.currentZone.setPower(newState);
            int zoneId = ZoneManager.getCurrentZoneIndex();
            if (zoneId >= 0) {
                callback.onMuteChanged(zoneId);
            }
        } else {
            int zoneId = ZoneManager.getCurrentZoneIndex();
            if (zoneId < 0) return;
            Integer targetPower;
            if (isSurroundActive()) {
                targetPower = IntegerConstants.setting14;
            } else {
                targetPower = IntegerConstants.setting13;
            }
            commandSender.sendValue(4097, 573571073, zoneId, targetPower);
        }
    }

    // Stores a new input name on the current zone and refreshes the decoder when it is selected.
    static void updateInputName(String name) {
        if (zones == null) return;
        if (zones.currentZone == null) return;
        if (ZoneManager.getCurrentZoneIndex() < 0) return;
        // A null name changes nothing and notifies no one. The listener fires only when the name
        // actually differs.
        if (name != null && !zones.currentZone.getInputName().equals(name)) {
            zones.currentZone.setInputName(name);
            callback.onInputChanged(ZoneManager.getCurrentZoneIndex());
        }
        // The decoder refresh runs whenever a decoder name arrives, even when the stored name was
        // already equal.
        if (("Surround Decoder".equals(name) || "Surround Decode".equals(name)) && decoder != null) {
            decoder.refresh();
        }
    }

    /**
     * For any zone other than index 0, when the zone level is below 8 and id 555745395 is
     * available on zone 0, the result also requires zone 0 to be active. Zone index 0, level 8 or
     * higher, or no sender uses only the current zone's own state.
     */
    public static boolean isSurroundActive() {
        if (zones == null) return false;
        if (zones.currentZone == null) return false;
        if (commandSender != null
                && ZoneManager.getZoneLevel() < 8
                && commandSender.isAvailable(555745395, 0)
                && ZoneManager.getCurrentZoneIndex() > 0) {
            return zones.currentZone.isActive() && ZoneManager.getZone(0).isActive();
        }
        return zones.currentZone.isActive();
    }

    public static void cancelPendingUpdate() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(pollTask);
        }
    }


    /**
     * Same name rules as getDecoderLabel, but returns the short name.
     */
    public static String getDecoderAlias(String name) {
        if (decoder == null) return null;
        if (!"Surround Decoder".equals(name) && !"Surround Decode".equals(name)) return null;
        return SoundProgramNames.shortName(decoder.currentInput);
    }

    public static boolean matchesSurroundValue(int value) {
        int ch = getChannelCount(value);
        int expected = Codes.CODE_63.intValue();
        return ch == expected;
    }

    /**
     * True only with a decoder present, a decoder name, and a zone level of 4 or more.
     */
    public static boolean isKnownInput(String name) {
        if (decoder != null) {
            if ("Surround Decoder".equals(name) || "Surround Decode".equals(name)) {
                int level = ZoneManager.getZoneLevel();
                if (level >= 4) return true;
            }
        }
        return false;
    }

    /**
     * The catalog lookup runs before the local check, so zones.catalog is read even in local mode.
     * Local mode then ignores the entry and uses the raw name.
     */
    public static int resolveSurroundId(String name) {
        int level = ZoneManager.getZoneLevel();
        String entry = zones.catalog.lookupName(name);
        if (zones.isLocal()) {
            return com.dalratix.av.avcontroller.icons.DisplayLookup.getInputIconAlt(name);
        }
        // Levels 3 to 11 return their table's result even when the entry is null. Any other level
        // uses the level-10 table only for a non-empty entry and otherwise falls back to
        // DisplayLookup.getInputIcon.
        switch (level) {
            case 3:
                return IconTableV3.getSceneSmallIcon(entry);
            case 4:
                return IconTableV4.getLegacySmallIcon(entry);
            case 5:
                return IconTableV5.getSmallIcon(entry);
            case 6:
                return IconTableV6.getExtSmallIcon(entry);
            case 7:
                return IconTableV7.getFullSmallIcon(entry);
            case 8:
                return IconTableV8.getIconDrawable(entry);
            case 9:
                return IconTableV9.getIconDrawableAlt(entry);
            case 10:
                return IconTableV10.getAltSmallIcon(entry);
            case 11:
                return IconTableV11.getInputIconId(entry);
            default:
                if (entry == null) break;
                if ("".equals(entry)) break;
                return IconTableV10.getAltSmallIcon(entry);
        }
        return com.dalratix.av.avcontroller.icons.DisplayLookup.getInputIcon(name);
    }

    /**
     * Returns -1 in remote mode unless readSessionValue() is above 1.0. The negated test also
     * rejects NaN. A zone count of 8 or more swaps two drawable ids after the alternate lookup.
     */
    public static int resolveLogoResource(String name) {
        int resId = -1;
        if (!zones.isLocal()) {
            double v = readSessionValue();
            if (!(v > 1.0)) return resId;
        }
        DisplayLookup.getInstance();
        int n = getZoneCount();
        if (n < 3) {
            resId = com.dalratix.av.avcontroller.icons.DisplayLookup.getLogoImage(name);
        } else {
            resId = com.dalratix.av.avcontroller.icons.DisplayLookup.getLogoImageAlt(name);
            // Newer models show the renamed services' logos
            if (getZoneCount() >= 8) {
                int r = R.drawable.img_logo_rhapsody;
                if (resId == r) resId = R.drawable.img_logo_napster_2012;
                int j = R.drawable.img_logo_juke;
                if (resId == j) resId = R.drawable.img_logo_juke_2018;
            }
        }
        return resId;
    }

    /**
     * A null or empty category both count as absent.
     */
    public static boolean hasValue(String key) {
        String progName = DspPrograms.getProgramCategory(key);
        if (progName == null || progName.equals("")) return false;
        return true;
    }

    public static String getCurrentName2() {
        return zones.getActiveName();
    }

    public static int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The request is always sent for zone 0 whatever the current zone is. It differs from
     * requestSurroundStatus only in the first argument, 12 versus 24.
     */
    public static void requestSurroundRefresh() {
        if (zones.isLocal()) return;
        if (commandSender == null) return;
        if (!commandSender.isAvailable(555745375, 0)) return;
        commandSender.requestParam(12, 589365343, 0);
    }

    public static void requestSurroundStatus() {
        if (zones.isLocal()) return;
        if (commandSender == null) return;
        if (!commandSender.isAvailable(555745375, 0)) return;
        commandSender.requestParam(24, 589365343, 0);
    }

    /**
     * Uses the same test as the two request methods, so true means they would send.
     */
    public static boolean isSurroundReady() {
        if (zones.isLocal()) return false;
        if (commandSender == null) return false;
        return commandSender.isAvailable(555745375, 0);
    }

    public static String lookupSurroundCode(String name) {
        return zones.catalog.lookupValue(name);
    }
}
