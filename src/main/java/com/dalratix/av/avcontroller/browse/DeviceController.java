/*
 * Keeps the app's cached view of one networked AV device and its zones in step with the device.
 * Commands go out through sendCommand or ensureDefaults to an HttpCommandQueue built in setDevice,
 * whose replies are delivered as Messages to messageHandler. handleSetResponse and
 * handleGetResponse take such Messages, write results into ZoneState objects held by ZoneManager,
 * and notify store.callback or listener. A successful set often triggers a fresh read, so the
 * cache re-reads what was changed. When no device or host is known (isStandby), nothing is sent:
 * sendCommand edits the cache through applyUpdate and ensureDefaults fills it with placeholder
 * data.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.icons.AppInfo;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.command2.ApiRequestFactory;
import com.dalratix.av.avcontroller.command2.HttpCommandQueue;
import com.dalratix.av.avcontroller.command2.JsonBuilder;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.PlayInfoResponse;
import com.dalratix.av.avcontroller.model.PairList;
import com.dalratix.av.avcontroller.model.TripleList;
import com.dalratix.av.avcontroller.model.ContainerInfo;
import com.dalratix.av.avcontroller.model.UpdateStatusResponse;
import com.dalratix.av.avcontroller.model.ZoneParam;
import com.dalratix.av.avcontroller.model.BaseModel;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.model.AudioFormatResponse;
import com.dalratix.av.avcontroller.model.PairInfoResponse;
import com.dalratix.av.avcontroller.model.TunerInfoResponse;
import com.dalratix.av.avcontroller.model.TunerFrequency;
import com.dalratix.av.avcontroller.model.TunerPresetList;
import com.dalratix.av.avcontroller.model.ZoneFeatureResponse;
import com.dalratix.av.avcontroller.model.MainZoneStatusResponse;
import com.dalratix.av.avcontroller.model.CdPlayInfo;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Until setDevice runs, device is null, so getCurrentZone returns null, isStandby is true and most
 * methods do nothing or only touch the cache.
 */
public final class DeviceController {
    /**
     * The device currently driven; null until setDevice adopts one. Its getYxcControlUrl value is
     * the key for every zone lookup and queued command.
     */
    DeviceInfo device;
    /**
     * Index of the zone that commands, reads and getCurrentZone target; setDevice resets it to 0.
     */
    int zoneIndex;
    /**
     * Receives onCommandResult for request 20492 replies: failed ones, and successful ones whose
     * leaf value names an add_ action.
     */
    IntPairCallback listener;
    /**
     * Holds the ZoneState objects per device and zone, plus store.callback, which gets
     * state-change notifications.
     */
    ZoneManager store;
    /**
     * Bound to the looper of the thread that built the controller; pollRunnable is posted here and
     * shutdown clears it.
     */
    Handler handler;
    Runnable pollRunnable;
    private Context context;
    /**
     * Passed to the queue in setDevice as the target for its replies.
     */
    private PollHandler messageHandler;
    /**
     * Null until setDevice and again after shutdown; outside standby, sendCommand and
     * ensureDefaults send nothing while it is null.
     */
    private HttpCommandQueue commandQueue;
    // Bit 0 (status) is set from the start: ZoneManager.pollZones leaves the current zone to pollInfo.
    private int pollingFlags = 1;
    private boolean pollingEnabled = true;

    /**
     * Cleared when handleSetResponse sends a held volume and set again when a volume reply or
     * standby update arrives; pendingVolume holds a value waiting to go out, -1 meaning none.
     */
    boolean volumeReady = true;
    int pendingVolume = -1;

    private HashMap pendingStates;

    /**
     * Same scheme as volumeReady and pendingVolume, for tuner preset requests 16388 and 16389.
     */
    boolean presetReady = true;
    int pendingPreset = -1;

    public boolean ignoreUpdates = false;

    boolean suspended = false;

    /**
     * When true, setDevice passes store.getVolume() to the new queue's setZone.
     */
    private boolean useCache = true;

    /**
     * Builds the zone store and reply handler around this instance; with no device set, the
     * controller starts in standby.
     */
    public DeviceController(Context context) {
        pollRunnable = new ScheduledPollRunnable(this);
        pendingStates = new HashMap<>();
        this.context = context;
        store = new ZoneManager(context, this);
        messageHandler = new PollHandler(this);
        handler = new Handler();
    }

    private void applyUpdate(int request, int index, Object value) {
        try {
            switch (request) {

                case 20483: {
                    if (getCurrentZone().playbackState == null) {
                        return;
                    }
                    // The value is taken as the new playback string, so it must be a String.
                    getCurrentZone().playbackState.playback = (String) value;
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 20482);
                    return;
                }

                case 20485: {
                    if (getCurrentZone().playbackState == null) {
                        return;
                    }
                    // Repeat cycles one, all, off, then one again; any other value, null included,
                    // becomes one. Three calls starting from off give one, all, off.
                    if ("one".equals(getCurrentZone().playbackState.repeat)) {
                        getCurrentZone().playbackState.repeat = "all";
                    } else if ("all".equals(getCurrentZone().playbackState.repeat)) {
                        getCurrentZone().playbackState.repeat = "off";
                    } else {
                        getCurrentZone().playbackState.repeat = "one";
                    }
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 20482);
                    return;
                }

                case 20486: {
                    if (getCurrentZone().playbackState == null) {
                        return;
                    }
                    // Shuffle toggles: on becomes off, and anything else, null included, becomes
                    // on.
                    if ("on".equals(getCurrentZone().playbackState.shuffle)) {
                        getCurrentZone().playbackState.shuffle = "off";
                    } else {
                        getCurrentZone().playbackState.shuffle = "on";
                    }
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 20482);
                    return;
                }

                case 8194: {
                    // getCurrentState returns the same object as getCurrentZone().zoneStatus, so
                    // this check guards the write below.
                    if (getCurrentState() == null) {
                        return;
                    }
                    getCurrentZone().zoneStatus.power = (String) value;
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 8196: {
                    if (getCurrentState() == null) {
                        return;
                    }
                    // A standby volume change counts as answered at once, so the ready flag goes
                    // back to true.
                    volumeReady = true;
                    getCurrentZone().zoneStatus.volume = (Integer) value;
                    // Changing volume while muted also unmutes, through a recursive 8197 update
                    // with false.
                    if (getCurrentZone().zoneStatus.mute == true) {
                        applyUpdate(8197, index, false);
                        return;
                    }
                    return;
                }

                case 8197: {
                    if (getCurrentState() == null) {
                        return;
                    }
                    // A value that isn't a Boolean leaves mute as it was.
                    if (value instanceof Boolean) {
                        getCurrentZone().zoneStatus.mute = (boolean) value;
                    }
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 8198: {
                    if (getCurrentState() == null) {
                        return;
                    }
                    getCurrentZone().zoneStatus.input = (String) value;
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 16387: {
                    // There is no null check here: a null tunerInfo throws, and the catch below
                    // drops the update.
                    getCurrentZone().tunerInfo.band = (String) value;
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 16388: {
                    getCurrentZone().tunerInfo.am.freq = (int) value;
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 16389: {
                    getCurrentZone().tunerInfo.fm.freq = (int) value;
                    if (listener == null) {
                        return;
                    }
                    return;
                }

                case 24578: {
                    if (getCurrentZone().cdPlayInfo == null) {
                        return;
                    }
                    // next and previous step the cached track within 1 to totalTracks. With 16
                    // tracks, next at 16 stays 16 and previous at 1 stays 1. Any other value is
                    // taken as the new playback state.
                    if ("next".equals(value)) {
                        if (getCurrentZone().cdPlayInfo.totalTracks > getCurrentZone().cdPlayInfo.trackNumber) {
                            getCurrentZone().cdPlayInfo.trackNumber++;
                        }
                    } else if ("previous".equals(value)) {
                        if (1 < getCurrentZone().cdPlayInfo.trackNumber) {
                            getCurrentZone().cdPlayInfo.trackNumber--;
                        }
                    } else {
                        getCurrentZone().cdPlayInfo.playback = (String) value;
                    }
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 24577);
                    return;
                }

                case 24580: {
                    if (getCurrentZone().cdPlayInfo == null) {
                        return;
                    }
                    // The CD repeat cycle is the same as for network playback: one, all, off, then
                    // one.
                    if ("one".equals(getCurrentZone().cdPlayInfo.repeat)) {
                        getCurrentZone().cdPlayInfo.repeat = "all";
                    } else if ("all".equals(getCurrentZone().cdPlayInfo.repeat)) {
                        getCurrentZone().cdPlayInfo.repeat = "off";
                    } else {
                        getCurrentZone().cdPlayInfo.repeat = "one";
                    }
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 24577);
                    return;
                }

                case 24581: {
                    if (getCurrentZone().cdPlayInfo == null) {
                        return;
                    }
                    if ("on".equals(getCurrentZone().cdPlayInfo.shuffle)) {
                        getCurrentZone().cdPlayInfo.shuffle = "off";
                    } else {
                        getCurrentZone().cdPlayInfo.shuffle = "on";
                    }
                    if (store.callback == null) {
                        return;
                    }
                    store.callback.onStateChanged(device.getYxcControlUrl(), index, 24577);
                    return;
                }
            }
            return;
        } catch (Exception ex) {
        }
    }

    /**
     * Handles the reply to a set command. After a success it either sends a held volume or preset
     * value, or re-reads the affected state with ensureDefaults so the cache matches the device.
     * Objects that aren't BaseModel are ignored, and exceptions are swallowed.
     */
    static void handleSetResponse(DeviceController controller, Message message) {
        try {
            if (message.obj != null && message.obj instanceof BaseModel) {
                // strip the response marker bit to get the request id
                int request = message.what & 0xfeffffff;
                // A non-zero responseCode stops all handling. Only request 20492 is reported to the
                // listener, and only if one is set.
                if (((BaseModel) message.obj).responseCode != 0) {
                    new StringBuilder("response error=").append(((BaseModel) message.obj).responseCode).append(" id=").append(request);
                    if (20492 == request && controller.listener != null) {
                        controller.listener.onCommandResult(request, ((BaseModel) message.obj).responseCode);
                    }
                    return;
                }
                // For example, a what of 0x01002004 masks to 0x2004, which is 8196.
                switch (request) {
                    case 8196:
                        controller.volumeReady = true;
                        // A volume held while the previous set was in flight is sent only if it is
                        // between 0 and maxVolume and not above the max of the zone's volume
                        // rangeStep; otherwise it is not sent.
                        if (controller.pendingVolume != -1) {
                            int volume = controller.pendingVolume;
                            if (controller.getCurrentState() != null && volume <= controller.getCurrentState().maxVolume) {
                                if (volume > ((ZoneParam) ((ZoneFeatureResponse) controller.getCurrentZone().model.zones.get(controller.zoneIndex)).rangeStep.get("volume")).max) {
                                    return;
                                }
                                if (volume < 0) {
                                    return;
                                }
                                controller.getCurrentState().volume = volume;
                                if (controller.volumeReady) {
                                    controller.pendingVolume = -1;
                                    controller.volumeReady = false;
                                    controller.sendCommand(8196, Integer.valueOf(volume));
                                    return;
                                }
                                controller.pendingVolume = volume;
                                new StringBuilder("Volume pending ").append(controller.pendingVolume);
                                return;
                            }
                        }
                        break;
                    case 8197:
                        // Mute and band changes are followed by a read of zone status (8193) or
                        // tuner info (16386), unless the store is suspended.
                        if (!controller.store.suspended) {
                            controller.ensureDefaults(8193);
                            return;
                        }
                        break;
                    case 16387:
                        if (!controller.store.suspended) {
                            controller.ensureDefaults(16386);
                            return;
                        }
                        break;
                    case 16388:
                    case 16389:
                        controller.presetReady = true;
                        // In standby the held preset is applied locally; otherwise it goes out as
                        // a new set of the same request id.
                        if (controller.pendingPreset != -1) {
                            int preset = controller.pendingPreset;
                            if (controller.isStandby()) {
                                controller.applyUpdate(request, controller.zoneIndex, Integer.valueOf(preset));
                                return;
                            }
                            if (controller.presetReady) {
                                controller.pendingPreset = -1;
                                controller.presetReady = false;
                                controller.sendCommand(request, Integer.valueOf(preset));
                                return;
                            }
                            controller.pendingPreset = preset;
                            return;
                        }
                        break;
                    case 16395:
                        // Reloads tuner preset lists. When preset.type is common, one common list
                        // (16385) is read; otherwise one list is read per band named in funcList,
                        // so a funcList of am and fm reads 16396 and 16397.
                        if (controller.getCurrentZone() != null && controller.getCurrentZone().model.tuner != null
                                && controller.getCurrentZone().model.tuner.funcList.size() > 0) {
                            new StringBuilder("getTunerPreset ").append(controller.getCurrentZone().model.tuner.preset.type);
                            if (controller.getCurrentZone().model.tuner.preset.type.equals("common")) {
                                controller.ensureDefaults(16385);
                            } else {
                                if (controller.getCurrentZone().model.tuner.funcList.contains("am")) {
                                    controller.ensureDefaults(16396);
                                }
                                if (controller.getCurrentZone().model.tuner.funcList.contains("fm")) {
                                    controller.ensureDefaults(16397);
                                }
                                if (controller.getCurrentZone().model.tuner.funcList.contains("dab")) {
                                    controller.ensureDefaults(16398);
                                }
                            }
                        }
                        if (controller.store.callback != null) {
                            Integer.valueOf(message.getData().getString("key_leafvalue", null)).intValue();
                            controller.device.getYxcControlUrl();
                            return;
                        }
                        break;
                    case 20483:
                    case 20485:
                    case 20486:
                    case 20492:
                        // Only 20492 replies whose leaf value contains add_bookmark, add_track,
                        // add_album or add_playlist are reported to the listener. All four ids
                        // then re-read playback (20482) unless the store is suspended.
                        if (20492 == request) {
                            String leafValue = message.getData().getString("key_leafvalue", null);
                            if (controller.listener != null && leafValue != null && (leafValue.contains("add_bookmark")
                                    || leafValue.contains("add_track") || leafValue.contains("add_album")
                                    || leafValue.contains("add_playlist"))) {
                                controller.listener.onCommandResult(request, ((BaseModel) message.obj).responseCode);
                            }
                        }
                        if (!controller.store.suspended) {
                            controller.ensureDefaults(20482);
                            return;
                        }
                        break;
                    case 20490:
                        // Always re-reads 20481, even while the store is suspended.
                        controller.ensureDefaults(20481);
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only replies with responseCode 0 are handled. Exceptions are printed and swallowed, so a bad
     * cast leaves the cached state unchanged.
     */
    static void handleGetResponse(DeviceController controller, Message message) {
        try {
            if (message.obj != null && message.obj instanceof BaseModel && ((BaseModel) message.obj).responseCode == 0) {
                // Replies that arrive while the current zone is busy are dropped without being
                // stored.
                if (controller.store == null) {
                    return;
                }
                if (controller.getCurrentZone() != null && controller.getCurrentZone().busy) {
                    return;
                }
                // strip the response marker bit to get the request id
                int request = message.what & 0xfdffffff;
                switch (request) {
                    // The tag holds the mode string. When it is on, a standby power command (8194)
                    // is sent back.
                    case 4101: {
                        BaseModel obj = (BaseModel) message.obj;
                        if (obj.tag != null) {
                            String mode = (String) obj.tag;
                            controller.getCurrentZone().networkStandby = mode;
                            if ("on".equals(mode)) {
                                controller.sendCommand(8194, "standby");
                            }
                        }
                        break;
                    }
                    case 4105: {
                        UpdateStatusResponse obj = (UpdateStatusResponse) message.obj;
                        // Device-wide data: the same object is stored in each zone from 0 to
                        // zoneNum-1 of the current device, so a zoneNum of 3 fills zones 0, 1 and
                        // 2.
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).flags = obj;
                        }
                        return;
                    }
                    case 4140: {
                        PairInfoResponse obj = (PairInfoResponse) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).pairInfo = obj;
                        }
                        return;
                    }
                    case 8193: {
                        MainZoneStatusResponse obj = (MainZoneStatusResponse) message.obj;
                        int arg1 = message.arg1;
                        // Zone status is per zone, and the cache is only changed when the reply
                        // differs from the cached status by equals.
                        if (controller.getCurrentZone().zoneStatus == null || !controller.getCurrentZone().zoneStatus.equals(obj)) {
                            boolean wasActive = controller.getCurrentZone().isActive();
                            boolean inputChanged = false;
                            // A null cached status or input counts as an input change, which makes
                            // checkSources read data for the new source.
                            if (controller.getCurrentZone().zoneStatus == null || controller.getCurrentZone().zoneStatus.input == null
                                    || !controller.getCurrentZone().zoneStatus.input.equals(obj.input)) {
                                inputChanged = true;
                            }
                            // Moving into or out of the main_sync input calls onSyncModeChanged
                            // before the new status replaces the old one.
                            if (controller.getCurrentZone().zoneStatus != null
                                    && ("main_sync".equals(controller.getCurrentZone().zoneStatus.input) && !"main_sync".equals(obj.input)
                                    || "main_sync".equals(obj.input) && !"main_sync".equals(controller.getCurrentZone().zoneStatus.input))) {
                                controller.getCurrentZone().onSyncModeChanged();
                            }
                            controller.getCurrentZone().zoneStatus = obj;
                            if (inputChanged) {
                                controller.checkSources();
                            }
                            // store.callback gets 32769 only when isActive changes across this
                            // update.
                            if (controller.getCurrentZone().isActive() != wasActive) {
                                controller.store.callback.onStateChanged(controller.getCurrentZone().device.getYxcControlUrl(),
                                        controller.getCurrentZone().index, 32769);
                            }
                            new StringBuilder("manageGet ZONE_STATUS ").append(arg1).append(" ").append(obj.input);
                        }
                        return;
                    }
                    case 8201: {
                        AudioFormatResponse obj = (AudioFormatResponse) message.obj;
                        // Audio format is kept only for the current zone, not copied to the
                        // others.
                        controller.getCurrentZone().audioFormat = obj;
                        return;
                    }
                    case 16385: {
                        TunerPresetList obj = (TunerPresetList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).tunerPresets = obj;
                        }
                        return;
                    }
                    case 16386: {
                        TunerInfoResponse obj = (TunerInfoResponse) message.obj;
                        // Tuner info, play info and CD info are first compared with the current
                        // zone's copy and are copied to all zones only when they differ.
                        if (controller.getCurrentZone().tunerInfo == null || !controller.getCurrentZone().tunerInfo.equals(obj)) {
                            for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                                controller.findZone(controller.device.getYxcControlUrl(), i).tunerInfo = obj;
                            }
                            new StringBuilder("manageGet TUNER_PLAYINFO ").append(obj);
                        }
                        return;
                    }
                    case 16396: {
                        TunerPresetList obj = (TunerPresetList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).amPresets = obj;
                        }
                        return;
                    }
                    case 16397: {
                        TunerPresetList obj = (TunerPresetList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).fmPresets = obj;
                        }
                        return;
                    }
                    case 16398: {
                        TunerPresetList obj = (TunerPresetList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).dabPresets = obj;
                        }
                        return;
                    }
                    case 20481: {
                        PairList obj = (PairList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).pairList = obj;
                        }
                        return;
                    }
                    case 20482: {
                        PlayInfoResponse obj = (PlayInfoResponse) message.obj;
                        if (controller.getCurrentZone().playbackState == null || !controller.getCurrentZone().playbackState.equals(obj)) {
                            for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                                controller.findZone(controller.device.getYxcControlUrl(), i).playbackState = obj;
                            }
                            new StringBuilder("manageGet NETUSB_PLAY_INFO ").append(obj.track);
                        }
                        return;
                    }
                    case 20496: {
                        BaseModel obj = (BaseModel) message.obj;
                        if (obj.tag != null) {
                            String text = (String) obj.tag;
                            controller.getCurrentZone().playDescription = text;
                        }
                        return;
                    }
                    case 20504: {
                        TripleList obj = (TripleList) message.obj;
                        for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).tripleList = obj;
                        }
                        return;
                    }
                    case 20509: {
                        ContainerInfo obj = (ContainerInfo) message.obj;
                        // The loop bound comes from zone zoneIndex, the current zone, looked up
                        // directly instead of through getCurrentZone.
                        for (int i = 0; i < controller.findZone(controller.device.getYxcControlUrl(), controller.zoneIndex).model.zoneNum; i++) {
                            controller.findZone(controller.device.getYxcControlUrl(), i).containerInfo = obj;
                        }
                        break;
                    }
                    case 24577: {
                        CdPlayInfo obj = (CdPlayInfo) message.obj;
                        if (controller.getCurrentZone().cdPlayInfo == null || !controller.getCurrentZone().cdPlayInfo.equals(obj)) {
                            for (int i = 0; i < controller.getCurrentZone().model.zoneNum; i++) {
                                controller.findZone(controller.device.getYxcControlUrl(), i).cdPlayInfo = obj;
                            }
                        }
                        return;
                    }
                    default:
                        return;
                }
            }
            return;
        } catch (Exception e) {
            new StringBuilder("manageGet Exception ").append(e.toString());
            e.printStackTrace();
            return;
        }
    }

    /**
     * Despite its name, flags is a read request id. Outside standby, the read is queued through
     * sendSecureCommand for the current zone. In standby, placeholder data is installed for that
     * id, and only where the target field is still null, so existing cached state is never
     * replaced. Unknown ids and exceptions are ignored.
     */
    final void ensureDefaults(int flags) {
        if (isStandby()) {
            int zone = zoneIndex;
            try {
                switch (flags) {

                    case 8193: {
                        if (getCurrentState() == null) {
                            MainZoneStatusResponse status = new MainZoneStatusResponse();
                            status.power = "on";
                            status.soundProgram = "munich";
                            // A device whose UDN is DemoKitchen starts on tuner input and also
                            // gets default tuner info; all other devices start on demo input.
                            if ((getCurrentZone() != null) && getCurrentZone().device.getUdn().equals("DemoKitchen")) {
                                status.input = "tuner";
                                ensureDefaults(16386);
                            } else {
                                status.input = "demo";
                            }
                            status.volume = 50;
                            status.maxVolume = 100;
                            status.mute = false;
                            status.dialogueLevel = 0;
                            status.sleep = 0;
                            status.subwooferVolume = 0;
                            status.bass = 0;
                            status.treble = 0;
                            status.distributionEnable = true;
                            status.pureDirect = false;
                            status.direct = false;
                            status.enhancer = true;
                            status.balance = 0;
                            status.dialogueLift = 0;
                            status.disableFlags = 0;
                            status.low = 0;
                            // Written through store.getZone for the zone captured above, and
                            // skipped if the store has no such zone.
                            if ((store != null) && (store.getZone(device.getYxcControlUrl(), zone) != null)) {
                                store.getZone(device.getYxcControlUrl(), zone).zoneStatus = status;
                            }
                        }
                        break;
                    }

                    case 8201: {
                        if (getCurrentZone().audioFormat == null) {
                            AudioFormatResponse audioFormat = new AudioFormatResponse();
                            audioFormat.error = 0;
                            audioFormat.format = "";
                            audioFormat.fs = "";
                            getCurrentZone().audioFormat = audioFormat;
                        }
                        break;
                    }

                    case 16385: {
                        if (getCurrentZone().tunerPresets == null) {
                            getCurrentZone().tunerPresets = new TunerPresetList();
                            // Placeholder preset, pair and triple lists each get 40 entries named
                            // unknown.
                            for (int idx = 0; idx < 40; idx++) {
                                getCurrentZone().tunerPresets.addPreset("unknown", 0, 0, null);
                            }
                        }
                        break;
                    }

                    case 16386: {
                        if (getCurrentZone().tunerInfo == null) {
                            // Default tuner state starts on fm, with fm at 76100 and am at 531;
                            // each TunerFrequency is built with its owning TunerInfoResponse.
                            getCurrentZone().tunerInfo = new TunerInfoResponse();
                            getCurrentZone().tunerInfo.band = "fm";
                            TunerFrequency fm = new TunerFrequency(getCurrentZone().tunerInfo);
                            fm.freq = 76100;
                            getCurrentZone().tunerInfo.fm = fm;
                            TunerFrequency am = new TunerFrequency(getCurrentZone().tunerInfo);
                            am.freq = 531;
                            getCurrentZone().tunerInfo.am = am;
                        }
                        break;
                    }

                    case 20481: {
                        if (getCurrentZone().pairList == null) {
                            getCurrentZone().pairList = new PairList();
                            for (int idx = 0; idx < 40; idx++) {
                                getCurrentZone().pairList.addPair("unknown", "");
                            }
                        }
                        break;
                    }

                    case 20504: {
                        if (getCurrentZone().tripleList == null) {
                            getCurrentZone().tripleList = new TripleList();
                            for (int idx = 0; idx < 40; idx++) {
                                getCurrentZone().tripleList.addTriple("unknown", "", "");
                            }
                        }
                        break;
                    }

                    case 24577: {
                        if (getCurrentZone().cdPlayInfo == null) {
                            getCurrentZone().cdPlayInfo = new CdPlayInfo();
                            getCurrentZone().cdPlayInfo.deviceStatus = "ready";
                            // A default disc has 16 tracks and starts playing track 1 at time 0.
                            getCurrentZone().cdPlayInfo.totalTracks = 16;
                            getCurrentZone().cdPlayInfo.trackNumber = 1;
                            getCurrentZone().cdPlayInfo.playback = "play";
                            getCurrentZone().cdPlayInfo.shuffle = "off";
                            getCurrentZone().cdPlayInfo.repeat = "off";
                            getCurrentZone().cdPlayInfo.playTime = 0;
                            getCurrentZone().cdPlayInfo.totalTime = 0;
                        }
                        break;
                    }

                    case 20482: {
                        if (getCurrentZone().playbackState == null) {
                            getCurrentZone().playbackState = new PlayInfoResponse();
                            getCurrentZone().playbackState.playTime = 0;
                            getCurrentZone().playbackState.shuffle = "off";
                            getCurrentZone().playbackState.repeat = "off";
                            getCurrentZone().playbackState.playback = "play";
                            getCurrentZone().playbackState.totalTime = 0;
                            getCurrentZone().playbackState.attribute = ProtocolFlags.FLAG_14 + ProtocolFlags.FLAG_15 + ProtocolFlags.FLAG_16;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
            }
            return;
        } else {
            if (commandQueue == null) {
                return;
            }
            if (device == null) {
                return;
            }
            try {
                // Queued for the current zone with no value; failures are swallowed.
                commandQueue.sendSecureCommand(device.getYxcControlUrl(), flags, zoneIndex, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static helper that reopens volume sending; it always returns true.
     */
    static boolean markVolumeReady(DeviceController controller) {
        controller.volumeReady = true;
        return true;
    }

    /**
     * Reads the data for the current zone's source as getFlagName reports it: netusb needs 20482,
     * tuner 16386 and cd 24577. Each read is skipped when the same read is already queued for this
     * device and zone. A demo input always gets 20482, whether or not one is pending. In standby
     * these calls become placeholder fills through ensureDefaults.
     */
    final void checkSources() {
        ZoneState zoneStatus = getCurrentZone();
        if (zoneStatus != null) {
            String currentSource = zoneStatus.getFlagName();
            if ("netusb".equals(currentSource) && !commandQueue.hasPendingCommand(20482, device.getYxcControlUrl(), zoneIndex)) {
                ensureDefaults(20482);
            }
            if ("tuner".equals(currentSource) && !commandQueue.hasPendingCommand(16386, device.getYxcControlUrl(), zoneIndex)) {
                ensureDefaults(16386);
            }
            if ("cd".equals(currentSource) && !commandQueue.hasPendingCommand(24577, device.getYxcControlUrl(), zoneIndex)) {
                ensureDefaults(24577);
            }
            if ((zoneStatus.zoneStatus != null) && ("demo".equals(zoneStatus.zoneStatus.input))) {
                ensureDefaults(20482);
            }
        }
    }

    /**
     * The lookup is keyed by the device's getYxcControlUrl value and a zone index.
     */
    public final ZoneState findZone(String deviceId, int zoneId) {
        return store.getZone(deviceId, zoneId);
    }

    /**
     * Stops polling by clearing every callback and message on handler, shuts the queue down and
     * nulls it so later sends return early, then stops the store. A later setDevice builds a new
     * queue.
     */
    public final void shutdown() {
        handler.removeCallbacksAndMessages(null);
        if (commandQueue != null) {
            commandQueue.shutdown(false);
            commandQueue = null;
        }
        if (store != null) {
            store.stop();
        }
    }

    /**
     * Forwards flags to the queue's setZone; does nothing before setDevice or after shutdown.
     */
    public final void cancelCommand(int flags) {
        if (commandQueue != null) {
            commandQueue.setZone(flags);
        }
    }

    /**
     * In standby, the change is applied to the cache at once through applyUpdate. Otherwise it is
     * queued for the current zone. Nothing is sent while the queue or device is missing, and
     * errors are swallowed.
     */
    public final void sendCommand(int flags, Object value) {
        if (isStandby()) {
            applyUpdate(flags, zoneIndex, value);
            return;
        }
        if (commandQueue == null) {
            return;
        }
        if (device == null) {
            return;
        }
        try {
            commandQueue.sendCommand(device.getYxcControlUrl(), flags, zoneIndex, value);
        } catch (Exception e) {
        }
    }

    /**
     * Adopts newDevice only when no queue exists, that is on first use or after shutdown. It then
     * selects zone 0, builds a queue whose replies go to messageHandler, resets both ready flags,
     * sends request 28677 through the store and starts polling. If a queue is already present,
     * newDevice is ignored. Outside standby, all posted work is then cleared and pollRunnable
     * posted again, so one poll is queued rather than two.
     */
    public final void setDevice(DeviceInfo newDevice) {
        store.start();
        if (commandQueue == null) {
            if (commandQueue != null) {
                commandQueue.shutdown(false);
            }
            if (newDevice != null) {
                device = newDevice;
                zoneIndex = 0;
                store.setCurrentDevice(newDevice);
                commandQueue = new HttpCommandQueue(messageHandler);
                commandQueue.setDevice(AppInfo.getUserAgent(context));
                if (useCache) {
                    commandQueue.setZone(store.getVolume());
                }
                volumeReady = true;
                presetReady = true;
                store.sendCommand(newDevice.getYxcControlUrl(), 28677, 0);
                handler.removeCallbacksAndMessages(null);
                handler.post(pollRunnable);
            }
        }
        if (!isStandby()) {
            handler.removeCallbacksAndMessages(null);
            handler.post(pollRunnable);
        }
    }

    public final void setListener(IntPairCallback callback) {
        listener = callback;
    }

    /**
     * Stored on the store, where applyUpdate and the reply handlers read it as store.callback.
     */
    public final void setResponseHandler(ControllerCallback callback) {
        store.callback = callback;
    }

    /**
     * These store-routed calls take an explicit device id and zone and do not check isStandby
     * here.
     */
    public final void sendZoneCommand(String deviceId, int zoneId, int flags) {
        store.sendCommandString(deviceId, zoneId, flags, null);
    }

    /**
     * Builds a JSON body for request 20525. target_index is included only when playlistType is 0
     * or more, name only when it is non-null, and timeout is the string 60000. Nothing is sent for
     * an offline device, and JSON errors are swallowed.
     */
    public final void selectItem(String deviceId, int zoneId, int playlistType, int playlistId, String playlistName) {
        if (store.isOffline(deviceId)) {
            return;
        }
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();
            if (playlistType >= 0) jsonBuilder.put("target_index", playlistType);
            jsonBuilder.put("playlist_index", playlistId);
            if (playlistName != null) jsonBuilder.put("name", playlistName);
            jsonBuilder.put("timeout", "60000");
            store.sendCommandWithValue(deviceId, 20525, zoneId, jsonBuilder.toJson());
        } catch (Exception e) {
        }
    }

    public final void sendZoneCommandText(String deviceId, int zoneId, int flags, String text) {
        store.sendCommandString(deviceId, zoneId, flags, text);
    }

    public final void setPower(String deviceId, int zoneId, Object value) {
        store.sendCommandWithValue(deviceId, 8194, zoneId, value);
    }

    /**
     * Sends request 28674 with a query string built from the name-value pairs input, index and
     * timeout.
     */
    public final void removeAccount(String deviceId, int zoneId, String inputType, int inputId) {
        store.sendCommandWithValue(deviceId, 28674, zoneId, ApiRequestFactory.buildQueryString("input", inputType, "index", String.valueOf(inputId), "timeout", "60000"));
    }

    /**
     * Sends request 28681 with a JSON body; on a JSONException the error is printed and nothing is
     * sent.
     */
    public final void registerAccount(String deviceId, int zoneId, String inputType, String username) {
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("input", inputType);
            jsonBuilder.put("username", username);
            jsonBuilder.put("timeout", "60000");
            store.sendCommandWithValue(deviceId, 28681, zoneId, jsonBuilder.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends request 28673 with the password in the JSON body; on a JSONException nothing is sent.
     */
    public final void signIn(String deviceId, int zoneId, String inputType, String username, String password) {
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("input", inputType);
            jsonBuilder.put("username", username);
            jsonBuilder.put("password", password);
            jsonBuilder.put("timeout", "60000");
            store.sendCommandWithValue(deviceId, 28673, zoneId, jsonBuilder.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final int getZoneCount() {
        return store.getZoneCount();
    }

    /**
     * Looks up by zone id alone, unlike findZone, which also takes a device id.
     */
    public final ZoneState getZone(int zoneId) {
        return store.getZone(zoneId);
    }

    /**
     * Only hands newDevice to the store; device, zoneIndex and the queue here are left as they
     * are.
     */
    public final void connect(DeviceInfo newDevice) {
        store.addDevice(newDevice);
    }

    /**
     * Uses the same query string shape as removeAccount, sent as request 28676.
     */
    public final void switchAccount(String deviceId, int zoneId, String inputType, int inputId) {
        store.sendCommandWithValue(deviceId, 28676, zoneId, ApiRequestFactory.buildQueryString("input", inputType, "index", String.valueOf(inputId), "timeout", "60000"));
    }

    /**
     * Sends request 28675 with type fixed to trial; trialId and trialType go in the email and zip
     * fields.
     */
    public final void createAccount(String deviceId, int zoneId, String inputType, String trialId, String trialType) {
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("input", inputType);
            jsonBuilder.put("type", "trial");
            jsonBuilder.put("email", trialId);
            jsonBuilder.put("zip", trialType);
            jsonBuilder.put("timeout", "60000");
            store.sendCommandWithValue(deviceId, 28675, zoneId, jsonBuilder.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null before setDevice; otherwise whatever the store holds for the current device and
     * zoneIndex.
     */
    public final ZoneState getCurrentZone() {
        if (device == null) {
            return null;
        } else {
            return findZone(device.getYxcControlUrl(), zoneIndex);
        }
    }

    /**
     * Returns null when there is no device, no zone or no status yet; ensureDefaults uses that
     * null to decide whether to create placeholder status.
     */
    public final MainZoneStatusResponse getCurrentState() {
        if (device == null) {
            return null;
        } else if (store.getZone(device.getYxcControlUrl(), zoneIndex) == null) {
            return null;
        } else {
            return store.getZone(device.getYxcControlUrl(), zoneIndex).zoneStatus;
        }
    }

    /**
     * Clears the store's cached data; device and queue stay set.
     */
    public final void clearCache() {
        if (store != null) {
            store.clear();
        }
    }

    /**
     * True with no device, or when the device reports its host unset. In that state no requests go
     * out and the cache is edited locally.
     */
    public final boolean isStandby() {
        return device == null || device.isHostUnset();
    }

    /**
     * Each run asks for zone status (8193) when bit 0 of pollingFlags is set and no such read is
     * queued, then calls checkSources for source data. Nothing runs without a current zone or with
     * polling disabled, and exceptions are swallowed.
     */
    public final void pollInfo() {
        try {
            if (pollingFlags > 0 && pollingEnabled && getCurrentZone() != null) {
                if ((pollingFlags & 1) > 0) { //flags bit mask
                    if (!commandQueue.hasPendingCommand(8193, device.getYxcControlUrl(), zoneIndex)) {
                        ensureDefaults(8193);
                    }
                }
                checkSources();
            }
        } catch (Exception ex) {
            new StringBuilder("getPollingInfo Exception ").append(ex.getMessage());
        }
    }
}
