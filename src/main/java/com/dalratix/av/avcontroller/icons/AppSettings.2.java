package com.dalratix.av.avcontroller.icons;

import android.os.Message;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.IntegerSlots;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.dsp.DspManager;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static holder for the zone settings. Incoming replies update the current zone's session and
 * notify the listener. Outgoing setters and queries turn into commands on commandSender. In demo
 * mode most methods act locally or return fixed answers instead of sending anything.
 */
public final class AppSettings {

    /**
     * When decoder is null, notifyEvent and notifyValue silently drop their input.
     */
    static DspManager decoder;
    /**
     * Within this class, only sendName writes this field, and it always resets it to 0.
     */
    private static int connectStage = 0;
    static boolean dspDirty;
    static ZoneManager zones = ZoneManager.getInstance();
    /**
     * Until setNotifier is called, handleMessage ignores every message, including the 4352+
     * requests. sendSelection, sendName and updateSourceList call this field without a null check.
     */
    static ValueChangeListener callback;
    static PlaybackListener dispatcher;

    private static String deviceId;
    static YncProcessor commandSender;

    /**
     * Messages 256-294 carry reported values and update state. Messages 4352-4373 ask the device
     * for those values. The current zone index is read once per message, so every case works on
     * the same zone.
     */
    public static void handleMessage(Message message) {
        if (callback != null) {
            int zoneIdx = ZoneManager.getCurrentZoneIndex();
            switch (message.what) {

                // Integer-coded switches such as this one still notify the listener when the code
                // matches neither constant, even though no state changes then. The same holds for
                // 257-259, 264 and 267.
                case 256:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.LOUDNESS_OFF.equals((Integer) message.obj))
                            zones.zoneState.session.setLoudness(false);
                        else if (Codes.LOUDNESS_ON.equals((Integer) message.obj))
                            zones.zoneState.session.setLoudness(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                    }
                    // Unlike the cases below, this case returns even when the guard fails. Nothing
                    // follows the switch, so return and break end the method the same way.
                    return;

                case 257:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.EFFECT_OFF.equals((Integer) message.obj))
                            zones.zoneState.session.setEffectOn(false);
                        else if (Codes.EFFECT_ON.equals((Integer) message.obj))
                            zones.zoneState.session.setEffectOn(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                case 258:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.NIGHT_MODE_OFF.equals((Integer) message.obj))
                            zones.zoneState.session.setNightMode(false);
                        else if (Codes.NIGHT_MODE_ON.equals((Integer) message.obj))
                            zones.zoneState.session.setNightMode(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                case 259:
                    if (message.obj != null && (message.obj instanceof Integer)
                            && zoneIdx >= 0) {
                        if (Codes.DIALOGUE_OFF.equals((Integer) message.obj))
                            zones.zoneState.session.setDialogue(false);
                        else if (Codes.DIALOGUE_ON.equals((Integer) message.obj))
                            zones.zoneState.session.setDialogue(true);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;


                case 260:
                    // String cases parse the text as a decimal number, so "35" becomes 35 before
                    // the counter update. Text that doesn't parse, such as "" or "abc", is dropped
                    // without touching state or notifying. The same pattern holds for 261-263,
                    // 265, 266, 292 and 293.
                    if (message.obj != null && (message.obj instanceof String)) {
                        String value = (String) message.obj;
                        try {
                            Integer number = Integer.valueOf(value);
                            if (number != null) {
                                // This string case has no zoneIdx >= 0 check, unlike the Integer
                                // cases, so the listener can receive the negative index.
                                zones.zoneState.session.volumeCounter.update(number);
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
                                zones.zoneState.session.muteCounter.update(num);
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
                                zones.zoneState.session.powerCounter.update(number);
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
                                zones.zoneState.session.trebleCounter.update(number);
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
                        if (Codes.SHUFFLE_OFF.equals((Integer) message.obj)) {
                            zones.zoneState.session.setShuffleMode(false);
                        } else if (Codes.SHUFFLE_ON.equals(
                                (Integer) message.obj)) {
                            zones.zoneState.session.setShuffleMode(true);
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
                                zones.zoneState.session.sleepCounter.update(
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
                                zones.zoneState.session.balanceCounter.update(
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
                        // Only the five sleep-level codes map to indexes 0-4. Any other code
                        // leaves the index as it was.
                        if (Codes.SLEEP_LEVEL_0.equals((Integer) message.obj))
                            zones.zoneState.session.setSleepIndex(0);
                        else if (Codes.SLEEP_LEVEL_1.equals((Integer) message.obj))
                            zones.zoneState.session.setSleepIndex(1);
                        else if (Codes.SLEEP_LEVEL_2.equals((Integer) message.obj))
                            zones.zoneState.session.setSleepIndex(2);
                        else if (Codes.SLEEP_LEVEL_3.equals((Integer) message.obj))
                            zones.zoneState.session.setSleepIndex(3);
                        else if (Codes.SLEEP_LEVEL_4.equals((Integer) message.obj))
                            zones.zoneState.session.setSleepIndex(4);
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 268:
                    // The enhancer and decode states (268, 289) are stored on ZoneManager rather
                    // than the session, and neither case notifies the listener.
                    if (message.obj != null && (message.obj instanceof Integer)) {
                        Integer code = (Integer) message.obj;
                        if (code == Codes.ENHANCER_ON) {
                            zones.setEnhancerMode(true);
                            return;
                        }
                        if (code == Codes.ENHANCER_OFF) {
                            zones.setEnhancerMode(false);
                        }
                        return;
                    }
                    break;
                case 269:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        // The raw integer is stored with no range check. The same is true for bass
                        // (270) and treble (294).
                        zones.zoneState.session.setVolumeLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 270:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        zones.zoneState.session.setBassLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;
                case 271:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer codes = (Integer) message.obj;
                        // The flag is true only for EXTRA_BASS_ON. Every other code, including an
                        // unrecognised one, stores false. 288 and 290 follow the same rule.
                        boolean muteAll = codes.equals(Codes.EXTRA_BASS_ON);
                        if (codes.equals(Codes.EXTRA_BASS_OFF)) ;
                        zones.zoneState.session.setMuteAll(muteAll);
                        new StringBuilder().append("ExtraBass ").append(
                                zones.zoneState.session.isMuteAll()).toString();
                        callback.onSettingChanged(zoneIdx, 0x4);

                        return;
                    }
                    break;
                case 288:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer codes = (Integer) message.obj;
                        boolean eqOn = codes.equals(Codes.YPAO_VOLUME_ON);
                        if (codes.equals(Codes.YPAO_VOLUME_OFF)) ;
                        zones.zoneState.session.setEqOn(eqOn);
                        new StringBuilder().append("YPAO Volume ").append(
                                zones.zoneState.session.isEqOn()).toString();
                        callback.onSettingChanged(zoneIdx, 0x4);

                        return;
                    }
                    break;
                case 291:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0) {

                        Integer dimmer = (Integer) message.obj;
                        // Only the three brightness codes are stored and announced. Any other
                        // value returns without a listener call.
                        if (Codes.BRIGHTNESS_LEVEL_3.equals(dimmer)
                                || Codes.BRIGHTNESS_LEVEL_1.equals(dimmer)
                                || Codes.BRIGHTNESS_LEVEL_2.equals(dimmer)) {
                            zones.zoneState.session.setBrightness(dimmer);
                            callback.onSettingChanged(zoneIdx, 0x4);
                        }

                        return;
                    }
                    break;
                case 289:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer code = (Integer) message.obj;
                        boolean decodeOn = code.equals(Codes.DECODE_ON);
                        if (code.equals(Codes.DECODE_OFF)) ;
                        zones.setDecodeOn(decodeOn);
                        return;
                    }
                    break;

                case 290:
                    if (message.obj != null && (message.obj instanceof Integer)
                    && zoneIdx >= 0 && zones != null) {
                        Integer code = (Integer) message.obj;
                        boolean optionOn = code.equals(Codes.SOUND_OPTION_ON);
                        if (code.equals(Codes.SOUND_OPTION_OFF)) ;
                        zones.zoneState.session.setSoundOption(optionOn);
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
                                zones.zoneState.session.subwooferCounter.update(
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
                                zones.zoneState.session.centerCounter.update(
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
                        zones.zoneState.session.setTrebleLevel(
                                ((Integer) message.obj).intValue());
                        callback.onSettingChanged(zoneIdx, 0x4);
                        return;
                    }
                    break;

                // The position of default does not affect matching, so the 4352+ cases below are
                // still reached.
                default:
                    break;

                // requests for the current values; the replies arrive as messages 256-294
                case 4352:
                    // For 4352-4363 the reply code is the request code minus 4096, so 4352 maps to
                    // 256 and 4363 to 267. From 4364 on the offset breaks: 4364 asks for 269, 4367
                    // for 288, and 4373 for 294.
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(256, 590413839, zoneIdx);
                    }
                    return;

                case 4353:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(257, 590413841, zoneIdx);
                    }
                    return;

                case 4354:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(258, 590413840, zoneIdx);
                    }
                    return;

                case 4355:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(259, 590413838, zoneIdx);
                    }
                    return;

                case 4356:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(260, 590413837, zoneIdx);
                    }
                    return;

                case 4357:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(261, 590413834, zoneIdx);
                    }
                    return;

                case 4358:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(262, 590413835, zoneIdx);
                    }
                    return;

                case 4359:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(263, 590413836, zoneIdx);
                    }
                    return;

                case 4360:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(264, 590413906, zoneIdx);
                    }
                    return;

                case 4361:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(265, 590413904, zoneIdx);
                    }
                    return;

                case 4362:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(266, 590413903, zoneIdx);
                    }
                    return;

                case 4363:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(267, 590413920, zoneIdx);
                    }
                    return;

                case 4364:
                    // These requests, from 4364-4369 and 4373, are sent without the zoneIdx >= 0
                    // guard used by the others.
                    commandSender.requestParam(269, 590413931, zoneIdx);
                    return;

                case 4365:
                    commandSender.requestParam(270, 590413932, zoneIdx);
                    return;

                case 4366:
                    commandSender.requestParam(271, 590413941, zoneIdx);
                    return;

                case 4367:
                    commandSender.requestParam(288, 590413945, zoneIdx);
                    return;

                case 4368:
                    commandSender.requestParam(289, 590413946, zoneIdx);
                    return;

                case 4369:
                    commandSender.requestParam(290, 590413947, zoneIdx);
                    return;

                case 4370:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(291, 590413950, zoneIdx);
                    }
                    return;

                case 4371:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(292, 590413951, zoneIdx);
                    }
                    return;

                case 4372:
                    if (zoneIdx >= 0) {
                        commandSender.requestParam(293, 590413958, zoneIdx);
                    }
                    return;

                case 4373:
                    commandSender.requestParam(294, 590413965, zoneIdx);
                    return;
            }
        }
    }

    public static void setNotifier(ValueChangeListener callback1) {
        callback = callback1;
    }

    public static void setUpdater(PlaybackListener updater) {
        dispatcher = updater;
    }

    public static void notifyEvent(ParameterGroup group) {
        if (decoder != null) {
            decoder.enqueueParameter(group);
        }
    }

    /**
     * Returns without doing anything when no zone is selected.
     */
    public static void sendSelection(Integer setting) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        // In demo mode the level is stored directly and announced, and no command is sent.
        if (zones.isDemo()) {
            zones.zoneState.session.setBrightness(setting);
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 0x4);
            return;
        }
        // Only the three brightness levels send a command. Any other value is ignored, and in live
        // mode no local state changes either way.
        if (setting == Codes.BRIGHTNESS_LEVEL_1) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_1);
        } else if (setting == Codes.BRIGHTNESS_LEVEL_3) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_3);
        } else if (setting == Codes.BRIGHTNESS_LEVEL_2) {
            commandSender.sendValue(4370, 573571198, ZoneManager.getCurrentZoneIndex(),
                    IntegerConstants.BRIGHTNESS_VALUE_2);
        }
    }

    /**
     * Returns without doing anything when no zone is selected, before the stage reset below.
     */
    public static void sendName(String setting) {
        if (ZoneManager.getCurrentZoneIndex() < 0) {
            return;
        }
        if (connectStage != 0) {
            connectStage = 0;
        }
        // In demo mode the name is set locally and onInputChanged fires, where the other paths
        // notify through onSettingChanged.
        if (zones.isDemo()) {
            zones.zoneState.setName(setting);
            callback.onInputChanged(ZoneManager.getCurrentZoneIndex());
            return;
        }

        // The command code depends on the name. A name found in zones.inputs goes out as 4106, any
        // other name as 4101, both with the same descriptor.
        if (zones.inputs.contains((String) setting)) {
            commandSender.sendValue(4106, 573571075, ZoneManager.getCurrentZoneIndex(),
                    setting);
        } else {
            commandSender.sendValue(4101, 573571075, ZoneManager.getCurrentZoneIndex(),
                    setting);
        }
    }

    public static void notifyValue(String name, float value) {
        if (decoder != null) {
            decoder.enqueueIfChanged(name, value);
        }
    }

    /**
     * In demo mode, or without a sender, these sendNamed methods do nothing. Each one checks its
     * own unit against zone 0 before sending.
     */
    public static void sendNamedInt(String name, int value) {
        if (zones.isDemo()) {
            return;
        }
        if (commandSender != null) {
            int unit = 556793995;
            if (commandSender.isAvailable(unit, 0)) {
                // The zone argument is fixed at 0 here and in sendNamedString. The current zone is
                // never consulted.
                int zoneId = 0;
                int desc = 573571211;
                int cmd = 4122;
                commandSender.sendValueWithText(cmd, desc, zoneId, name, String.valueOf(value));
            }
        }
    }

    public static void sendNamedIntPair(String name, int value1, int value2) {
        if (zones.isDemo()) {
            return;
        }
        if (commandSender != null) {
            int unit = 556793996;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571212;
                int cmd = 4123;
                // value1 fills the zone argument, and value2 is sent as its decimal string, so
                // (name, 2, 7) sends zone 2 with text "7".
                commandSender.sendValueWithText(cmd, desc, value1, name, String.valueOf(value2));
            }
        }
    }

    public static void sendNamedText(String name, int value1, String value2) {
        if (zones.isDemo()) {
            return;
        }
        if (commandSender != null) {
            int unit = 556793994;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571210;
                int cmd = 4121;
                // value1 fills the zone argument, and value2 is passed through unchanged.
                commandSender.sendValueWithText(cmd, desc, value1, name, value2);
            }
        }
    }

    public static void sendNamedString(String name, String value) {
        if (zones.isDemo()) {
            return;
        }
        if (commandSender != null) {
            int unit = 556793993;
            if (commandSender.isAvailable(unit, 0)) {
                int desc = 573571209;
                int cmd = 4120;
                commandSender.sendValueWithText(cmd, desc, 0, name, value);
            }
        }
    }

    /**
     * Does nothing when no zone is selected, when the list is null, or in demo mode.
     */
    static void updateSourceList(ArrayList list) {
        if (ZoneManager.getCurrentZoneIndex() >= 0 && list != null && !zones.isDemo()) {
            // The old items are cleared before the new ones are converted. An element that isn't a
            // MediaItem throws ClassCastException partway through and leaves the list partly
            // filled.
            zones.sourceItems.clear();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                zones.sourceItems.add(toSourceItem((MediaItem) iterator.next()));
            }
            // Marks DSP state dirty and notifies with kind 3, where the per-setting replies use 4.
            dspDirty = true;
            callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 3);
        }
    }

    /**
     * Skipped in demo mode or when unit 555745375 is unavailable for zone 0. The zone used for
     * sending is the current one, and it is not checked for being negative.
     */
    public static void sendToggle(boolean state) {
        if (zones.isDemo()) {
            return;
        }
        if (commandSender == null || !commandSender.isAvailable(555745375, 0)) {
            return;
        }
        // true sends command 0x1013 (4115), false sends 0x100E (4110). Both use the same
        // descriptor and TOGGLE_PARAM.
        if (state) {
            commandSender.sendValue(0x1013, 572522591,
                    ZoneManager.getCurrentZoneIndex(), IntegerConstants.TOGGLE_PARAM);
        } else {
            commandSender.sendValue(0x100E, 572522591,
                    ZoneManager.getCurrentZoneIndex(), IntegerConstants.TOGGLE_PARAM);
        }
    }

    // Tells whether the reported value differs from the stored state of the zone in arg1.
    static boolean hasStatusChanged(int type, Message message) {
        // An unknown zone in arg1, an unknown type, or an obj of the wrong class all give false.
        ZoneStatus status = ZoneManager.getZoneStatus(message.arg1);
        if (status != null) {
            switch (type) {
                case 18:
                    if (message.obj != null && message.obj instanceof Integer) {
                        Integer code = (Integer) message.obj;
                        if (!(status.isPowerOn() ? Codes.POWER_ON : Codes.POWER_OFF).equals(code)) {
                            return true;
                        }
                    }
                    break;
                case 19:
                    if (message.obj != null && message.obj instanceof String) {
                        // Unlike handleMessage, a non-numeric string is not caught here, so
                        // NumberFormatException reaches the caller.
                        int intValue = Integer.valueOf((String) message.obj);
                        if (status.getVolume() != intValue) {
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
                    if (message.obj != null && message.obj instanceof String
                            && !status.getInputName().equals((String) message.obj)) {
                        return true;
                    }
                    break;
                case 22:
                    if (message.obj != null && message.obj instanceof Integer
                            && status.getSoundProgram() != ((Integer) message.obj).intValue()) {
                        return true;
                    }
                    break;
                case 23:
                    // Link state is read from ZoneManager, not from the status of the zone in
                    // arg1.
                    if (message.obj != null && message.obj instanceof Integer && !(zones.isLinked()
                            ? Codes.LINKED_ON : Codes.LINKED_OFF)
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

    /**
     * Demo mode always reports true. Otherwise the answer is true only with a sender whose unit
     * 555745391 is available for zone 0.
     */
    public static boolean isControllable() {
        if (zones.isDemo()) {
            return true;
        }
        int unit = 555745391;
        boolean result = commandSender != null && commandSender.isAvailable(unit, 0);
        return result;
    }

    /**
     * Demo mode always reports true, and a negative zone index always reports false.
     */
    public static boolean isFeatureSupported() {
        if (zones.isDemo()) {
            return true;
        }
        int zoneIdx = ZoneManager.getCurrentZoneIndex();
        if (zoneIdx < 0) {
            return false;
        }
        int unit = 556793941;
        // True as soon as any of the eleven units is available for the current zone. The order of
        // the checks changes only how many queries run, not the result.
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

    /**
     * Demo mode gets a fresh fixed set of slot strings.
     */
    public static IntegerSlots getDeviceInfo() {
        if (zones.isDemo()) {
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
        // Returns null when there is no zone or no sender, so callers must handle null.
        if (zoneIdx < 0 || commandSender == null) {
            return null;
        }
        return commandSender.getDeviceInfo(zoneIdx);
    }

    /**
     * Demo mode always reports true. Otherwise the result comes from updateZoneStates.
     */
    public static boolean isAvailable() {
        if (zones.isDemo()) {
            return true;
        }
        return updateZoneStates();
    }

    /**
     * Demo mode always reports true. Otherwise a sender and a device id are both required before
     * unit 555745385 is queried for zone 0.
     */
    public static boolean isNameSupported() {
        if (zones.isDemo()) {
            return true;
        }
        if (commandSender == null) {
            return false;
        }
        // Reports unsupported whenever StringUtils.isEmpty(deviceId) holds, even with a sender
        // present.
        if (StringUtils.isEmpty(deviceId)) {
            return false;
        }
        int unit = 555745385;
        return commandSender.isAvailable(unit, 0);
    }
}
