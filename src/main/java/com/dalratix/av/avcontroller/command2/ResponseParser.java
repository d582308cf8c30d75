/*
 * Converts JSON bodies from a networked audio device into model objects for the rest of the
 * controller. parseResponseWithFlag is the public entry for command replies. It either reads only
 * response_code through parseBaseResponse, or hands the body to parseResponse. parseResponse
 * switches on the integer command id and parses inline or delegates to a private helper, and any
 * JSONException turns into a printed trace and a null result. parseStatusUpdate is a separate
 * public entry for pushed change notices: it fills one ZoneConfig from whichever optional
 * top-level blocks are present. The class holds no fields, so each call stands alone and calls may
 * come in any order.
 */
package com.dalratix.av.avcontroller.command2;

import com.dalratix.av.avcontroller.model.AccessPointEntry;
import com.dalratix.av.avcontroller.model.AccountEntry;
import com.dalratix.av.avcontroller.model.AccountListResponse;
import com.dalratix.av.avcontroller.model.AccountResultResponse;
import com.dalratix.av.avcontroller.model.AudioFormatResponse;
import com.dalratix.av.avcontroller.model.BaseModel;
import com.dalratix.av.avcontroller.model.BluetoothInfoResponse;
import com.dalratix.av.avcontroller.model.Catalog;
import com.dalratix.av.avcontroller.model.Category;
import com.dalratix.av.avcontroller.model.CdPlayInfo;
import com.dalratix.av.avcontroller.model.ConnectionStatusResponse;
import com.dalratix.av.avcontroller.model.ContainerInfo;
import com.dalratix.av.avcontroller.model.DeviceEntry;
import com.dalratix.av.avcontroller.model.McPlaylistContent;
import com.dalratix.av.avcontroller.model.DeviceListResponse;
import com.dalratix.av.avcontroller.model.DisklavierSettingsResponse;
import com.dalratix.av.avcontroller.model.EntryInfo;
import com.dalratix.av.avcontroller.model.FuncStatusResponse;
import com.dalratix.av.avcontroller.model.IpInfoResponse;
import com.dalratix.av.avcontroller.model.ItemGroup;
import com.dalratix.av.avcontroller.model.ItemList;
import com.dalratix.av.avcontroller.model.MacAddressEntry;
import com.dalratix.av.avcontroller.model.MainZoneStatusResponse;
import com.dalratix.av.avcontroller.model.McdIdResponse;
import com.dalratix.av.avcontroller.model.MenuItem2;
import com.dalratix.av.avcontroller.model.MenuSection;
import com.dalratix.av.avcontroller.model.Model;
import com.dalratix.av.avcontroller.model.NetRadioTokenResponse;
import com.dalratix.av.avcontroller.model.NetworkSettingsResponse;
import com.dalratix.av.avcontroller.model.PairEntry;
import com.dalratix.av.avcontroller.model.PairInfoResponse;
import com.dalratix.av.avcontroller.model.PlayInfoResponse;
import com.dalratix.av.avcontroller.model.PairList;
import com.dalratix.av.avcontroller.model.ProgramEntry;
import com.dalratix.av.avcontroller.model.Section;
import com.dalratix.av.avcontroller.model.CreateAccountInfo;
import com.dalratix.av.avcontroller.model.Session;
import com.dalratix.av.avcontroller.model.Settings;
import com.dalratix.av.avcontroller.model.SettingsMap;
import com.dalratix.av.avcontroller.model.SoundProgramListResponse;
import com.dalratix.av.avcontroller.model.SpeakerChannel;
import com.dalratix.av.avcontroller.model.SpeakerSettingItem;
import com.dalratix.av.avcontroller.model.SpeakerSettings;
import com.dalratix.av.avcontroller.model.SpeakerSetupResponse;
import com.dalratix.av.avcontroller.model.SpotifyResponse;
import com.dalratix.av.avcontroller.model.StateSnapshot;
import com.dalratix.av.avcontroller.model.StatusResponse;
import com.dalratix.av.avcontroller.model.StringList;
import com.dalratix.av.avcontroller.model.StyleInfo;
import com.dalratix.av.avcontroller.model.Subgroup;
import com.dalratix.av.avcontroller.model.TagListResponse;
import com.dalratix.av.avcontroller.model.TimerResponse;
import com.dalratix.av.avcontroller.model.TrackEntry;
import com.dalratix.av.avcontroller.model.TripleEntry;
import com.dalratix.av.avcontroller.model.TripleList;
import com.dalratix.av.avcontroller.model.TunerInfoResponse;
import com.dalratix.av.avcontroller.model.TunerPresetList;
import com.dalratix.av.avcontroller.model.TunerSettingsResponse;
import com.dalratix.av.avcontroller.model.UpdateStatusResponse;
import com.dalratix.av.avcontroller.model.UserInfoResponse;
import com.dalratix.av.avcontroller.model.WifiApListResponse;
import com.dalratix.av.avcontroller.model.WirelessStatusResponse;
import com.dalratix.av.avcontroller.model.YpaoResponse;
import com.dalratix.av.avcontroller.model.YspPosition;
import com.dalratix.av.avcontroller.model.ZoneConfig;
import com.dalratix.av.avcontroller.model.ZoneFeatureResponse;
import com.dalratix.av.avcontroller.model.ZoneInfo;
import com.dalratix.av.avcontroller.model.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields. Every call builds its own JsonReader and its own result
 * object, so nothing from one parse carries into the next.
 */
public final class ResponseParser {

    /**
     * Reads the top-level status string and, from the data array, only the first element's mcdid.
     * For {"status":"ok","data":[{"mcdid":"A"},{"mcdid":"B"}]} the result holds status ok and
     * mcdId A, and the second element is ignored. No response_code is read.
     */
    private static McdIdResponse parseMcdId(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        McdIdResponse response = new McdIdResponse();
        response.status = reader.getString("status");
        JSONArray data = reader.getArray("data");
        // The null test comes first so an absent data array is never touched. The length test
        // keeps getJSONObject(0) from throwing on an empty array, so an empty list simply leaves
        // mcdId at its default.
        if (data != null && data.length() > 0) {
            JSONObject first = data.getJSONObject(0);
            response.mcdId = new JsonReader(first).getString("mcdid");
        }
        return response;
    }

    /**
     * Builds one DeviceEntry per element of data, in array order, each given the enclosing
     * response as its first argument. Every element must be a JSON object: getJSONObject throws
     * otherwise, and the JSONException then ends the whole reply as null in parseResponse.
     */
    private static DeviceListResponse parseDeviceList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        DeviceListResponse response = new DeviceListResponse();
        response.status = reader.getString("status");
        JSONArray data = reader.getArray("data");
        // Unlike parseMcdId, data is read here without a null test, so this reply is expected to
        // carry the array. An empty array runs no iterations and adds no devices.
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            JsonReader entryReader = new JsonReader(entry);
            String status = entryReader.getString("status");
            String regId = entryReader.getString("regid");
            String modelName = entryReader.getString("modelname");
            String systemId = entryReader.getString("systemid");
            String serialNumber = entryReader.getString("serialnumber");
            response.devices.add(new DeviceEntry(response, status, regId, modelName, systemId, serialNumber));
        }
        return response;
    }

    /**
     * Maps one alarm-day object into a TimerResponse. The flags and time come first. The optional
     * resume and preset objects are read only when present, and inside preset the netusb_info and
     * tuner_info sub-objects are optional as well, so one timer may carry both, either or neither.
     * The method has no throws clause, which shows that wrapping an existing JSONObject in
     * JsonReader and calling its getters raises no checked exception.
     */
    private static TimerResponse parseTimer(JSONObject object) {
        JsonReader reader = new JsonReader(object);
        TimerResponse timer = new TimerResponse();
        timer.enable = reader.getBooleanOrFalse("enable");
        timer.time = reader.getString("time");
        timer.beep = reader.getBooleanOrFalse("beep");
        timer.playbackType = reader.getString("playback_type");
        // getObject is called twice, once for the test and once to wrap. resumeInput is set only
        // when a resume object exists; otherwise it keeps the TimerResponse default.
        if (reader.getObject("resume") != null) {
            timer.resumeInput = new JsonReader(reader.getObject("resume")).getString("input");
        }
        // netusb_info and tuner_info are looked up on the preset reader, not on the timer's own
        // reader, so the same keys at the timer's top level are never read.
        if (reader.getObject("preset") != null) {
            JsonReader preset = new JsonReader(reader.getObject("preset"));
            timer.presetType = preset.getString("type");
            timer.presetNum = preset.getIntOrZero("num");
            if (preset.getObject("netusb_info") != null) {
                JsonReader netusb = new JsonReader(preset.getObject("netusb_info"));
                timer.netusbInput = netusb.getString("input");
                timer.netusbText = netusb.getString("text");
            }
            // The tuner sub-object supplies band, number and hd_program; number and hd_program go
            // through getIntOrZero, as presetNum does above.
            if (preset.getObject("tuner_info") != null) {
                JsonReader tuner = new JsonReader(preset.getObject("tuner_info"));
                timer.tunerBand = tuner.getString("band");
                timer.tunerNumber = tuner.getIntOrZero("number");
                timer.tunerHdProgram = tuner.getIntOrZero("hd_program");
            }
        }
        // snooze is the one flag in this object read with the OrNull getter, while enable and beep
        // use OrFalse, the same split parseStatusUpdate relies on to keep an absent value apart
        // from a false one.
        timer.snooze = reader.getBooleanOrNull("snooze");
        return timer;
    }

    /**
     * Builds a ZoneConfig from a pushed change notice in which every top-level block is optional.
     * A missing block leaves the matching ZoneConfig parts at their defaults. For
     * {"main":{"power":"on","volume":40}} the result has one zone under key main with power on and
     * volume 40, and no system, tuner or netusb values set. After the first parse no checked
     * exception can escape, because nested readers wrap JSONObjects and the one getInt in the
     * playlist loop has its own catch.
     */
    public static ZoneConfig parseStatusUpdate(String json) {
        JsonReader reader;
        try {
            // The string constructor is the only step here that throws JSONException. Malformed
            // text is therefore reported by a quiet null return, unlike parseResponse, which also
            // prints a stack trace.
            reader = new JsonReader(json);
        } catch (JSONException e) {
            return null;
        }
        // status.flags, status.settings and status.slot are written below without null tests, so
        // the ZoneConfig constructor has to create those parts.
        ZoneConfig status = new ZoneConfig();
        // The system block carries change flags, each stored in the ZoneConfig field named after
        // its key.
        if (reader.getObject("system") != null) {
            JsonReader system = new JsonReader(reader.getObject("system"));
            status.funcStatusUpdated = system.getBooleanOrFalse("func_status_updated");
            status.speakerSettingsUpdated = system.getBooleanOrFalse("speaker_settings_updated");
            status.nameTextUpdated = system.getBooleanOrFalse("name_text_updated");
            status.tagUpdated = system.getBooleanOrFalse("tag_updated");
            status.bluetoothInfoUpdated = system.getBooleanOrFalse("bluetooth_info_updated");
            status.bluetoothDeviceListUpdated = system.getBooleanOrFalse("bluetooth_device_list_updated");
            status.locationInfoUpdated = system.getBooleanOrFalse("location_info_updated");
            status.ypaoConfigUpdated = system.getBooleanOrFalse("ypao_config_updated");
            status.disklavierSettingsUpdated = system.getBooleanOrFalse("disklavier_settings_updated");
        }
        if (reader.getObject("main") != null) {
            // Each zone gets a ZoneStatus given the ZoneConfig as its owner, then registered with
            // putZone under the same key as its JSON block. This keeps main, zone2, zone3 and
            // zone4 apart in the result.
            ZoneStatus zone = new ZoneStatus(status);
            JsonReader zoneReader = new JsonReader(reader.getObject("main"));
            // Volume is read with the OrNull getter, so an absent level is distinguishable from 0.
            zone.power = zoneReader.getString("power");
            zone.input = zoneReader.getString("input");
            zone.volume = zoneReader.getIntOrNull("volume");
            zone.mute = zoneReader.getBooleanOrNull("mute");
            zone.soundProgram = zoneReader.getString("sound_program");
            zone.pureDirect = zoneReader.getBooleanOrNull("pure_direct");
            zone.direct = zoneReader.getBooleanOrNull("direct");
            zone.enhancer = zoneReader.getBooleanOrNull("enhancer");
            zone.statusUpdated = zoneReader.getBooleanOrFalse("status_updated");
            // Only the main block reads signal_info_updated. The zone2, zone3 and zone4 blocks
            // below fill every other field the same way but leave signalInfoUpdated at its
            // default.
            zone.signalInfoUpdated = zoneReader.getBooleanOrFalse("signal_info_updated");
            status.putZone("main", zone);
        }
        // zone2, zone3 and zone4 repeat the main mapping field for field, so a change to the
        // per-zone keys has to be made in all four blocks.
        if (reader.getObject("zone2") != null) {
            ZoneStatus zone = new ZoneStatus(status);
            JsonReader zoneReader = new JsonReader(reader.getObject("zone2"));
            zone.power = zoneReader.getString("power");
            zone.input = zoneReader.getString("input");
            zone.volume = zoneReader.getIntOrNull("volume");
            zone.mute = zoneReader.getBooleanOrNull("mute");
            zone.soundProgram = zoneReader.getString("sound_program");
            zone.pureDirect = zoneReader.getBooleanOrNull("pure_direct");
            zone.direct = zoneReader.getBooleanOrNull("direct");
            zone.enhancer = zoneReader.getBooleanOrNull("enhancer");
            zone.statusUpdated = zoneReader.getBooleanOrFalse("status_updated");
            status.putZone("zone2", zone);
        }
        if (reader.getObject("zone3") != null) {
            ZoneStatus zone = new ZoneStatus(status);
            JsonReader zoneReader = new JsonReader(reader.getObject("zone3"));
            zone.power = zoneReader.getString("power");
            zone.input = zoneReader.getString("input");
            zone.volume = zoneReader.getIntOrNull("volume");
            zone.mute = zoneReader.getBooleanOrNull("mute");
            zone.soundProgram = zoneReader.getString("sound_program");
            zone.pureDirect = zoneReader.getBooleanOrNull("pure_direct");
            zone.direct = zoneReader.getBooleanOrNull("direct");
            zone.enhancer = zoneReader.getBooleanOrNull("enhancer");
            zone.statusUpdated = zoneReader.getBooleanOrFalse("status_updated");
            status.putZone("zone3", zone);
        }
        // zone4 is the last zone key looked up. Blocks are found by fixed keys, so any other zone
        // name in a notice is ignored.
        if (reader.getObject("zone4") != null) {
            ZoneStatus zone = new ZoneStatus(status);
            JsonReader zoneReader = new JsonReader(reader.getObject("zone4"));
            zone.power = zoneReader.getString("power");
            zone.input = zoneReader.getString("input");
            zone.volume = zoneReader.getIntOrNull("volume");
            zone.mute = zoneReader.getBooleanOrNull("mute");
            zone.soundProgram = zoneReader.getString("sound_program");
            zone.pureDirect = zoneReader.getBooleanOrNull("pure_direct");
            zone.direct = zoneReader.getBooleanOrNull("direct");
            zone.enhancer = zoneReader.getBooleanOrNull("enhancer");
            zone.statusUpdated = zoneReader.getBooleanOrFalse("status_updated");
            status.putZone("zone4", zone);
        }
        // The tuner block sets two flags in status.flags. The netusb block below writes flags of
        // the same names into status.settings, so the two never overwrite each other.
        if (reader.getObject("tuner") != null) {
            JsonReader tuner = new JsonReader(reader.getObject("tuner"));
            status.flags.playInfoUpdated = tuner.getBooleanOrFalse("play_info_updated");
            status.flags.presetInfoUpdated = tuner.getBooleanOrFalse("preset_info_updated");
        }
        if (reader.getObject("netusb") != null) {
            JsonReader netusb = new JsonReader(reader.getObject("netusb"));
            // play_error and play_time go through the OrNull getter, while multiple_play_errors
            // uses OrZero. Code reading the settings must allow for the first two being empty, as
            // with volume above.
            status.settings.playError = netusb.getIntOrNull("play_error");
            status.settings.playMessage = netusb.getString("play_message");
            status.settings.multiplePlayErrors = netusb.getIntOrZero("multiple_play_errors");
            status.settings.playTime = netusb.getIntOrNull("play_time");
            status.settings.ipodMode = netusb.getString("ipod_mode");
            status.settings.playInfoUpdated = netusb.getBooleanOrFalse("play_info_updated");
            status.settings.listInfoUpdated = netusb.getBooleanOrFalse("list_info_updated");
            status.settings.accountUpdated = netusb.getBooleanOrFalse("account_updated");
            status.settings.presetInfoUpdated = netusb.getBooleanOrFalse("preset_info_updated");
            status.settings.recentInfoUpdated = netusb.getBooleanOrFalse("recent_info_updated");
            // trial_status, trial_time_left, preset_control, play_queue and mc_playlist are
            // separate nested objects, each read only when present. A single notice may therefore
            // fill any subset of these settings fields and leave the rest at defaults.
            if (netusb.getObject("trial_status") != null) {
                JsonReader trialStatus = new JsonReader(netusb.getObject("trial_status"));
                status.settings.trialStatusInput = trialStatus.getString("input");
                status.settings.trialStatusEnable = trialStatus.getBooleanOrFalse("enable");
            }
            if (netusb.getObject("trial_time_left") != null) {
                JsonReader trialTimeLeft = new JsonReader(netusb.getObject("trial_time_left"));
                // trial_time_left carries its own input key, stored in trialTimeLeftInput apart
                // from trialStatusInput, so the two inputs may differ within one notice.
                status.settings.trialTimeLeftInput = trialTimeLeft.getString("input");
                status.settings.trialTimeLeft = trialTimeLeft.getIntOrNull("time");
            }
            if (netusb.getObject("preset_control") != null) {
                JsonReader presetControl = new JsonReader(netusb.getObject("preset_control"));
                status.settings.presetControlType = presetControl.getString("type");
                status.settings.presetControlNum = presetControl.getIntOrNull("num");
                status.settings.presetControlResult = presetControl.getString("result");
            }
            if (netusb.getObject("play_queue") != null) {
                JsonReader playQueue = new JsonReader(netusb.getObject("play_queue"));
                status.settings.playQueuePlayingIndex = playQueue.getIntOrNull("playing_index");
                status.settings.playQueueUpdated = playQueue.getBooleanOrFalse("updated");
                // The play queue's control object sits one level deeper and is read only when
                // play_queue itself exists. Its type and result go to the playQueueControl fields,
                // separate from the playlist control fields below.
                if (playQueue.getObject("control") != null) {
                    JsonReader control = new JsonReader(playQueue.getObject("control"));
                    status.settings.playQueueControlType = control.getString("type");
                    status.settings.playQueueControlResult = control.getString("result");
                }
            }
            if (netusb.getObject("mc_playlist") != null) {
                JsonReader playlist = new JsonReader(netusb.getObject("mc_playlist"));
                JSONArray listUpdated = playlist.getArray("list_updated");
                for (int i = 0; i < listUpdated.length(); i++) {
                    // The try is inside the loop, so one element that getInt cannot convert is
                    // skipped and the rest are still read. org.json converts a numeric string such
                    // as "3" to 3, so for [1,"x","3"] the list receives 1 and 3.
                    try {
                        status.settings.playlistListUpdated.add(Integer.valueOf(listUpdated.getInt(i)));
                    } catch (JSONException e) {}
                }
                status.settings.playlistNameUpdated = playlist.getBooleanOrFalse("name_updated");
                // The playlist control is read from mc_playlist's own control object. Its type and
                // result land in the playlistControl fields, so a notice with both controls keeps
                // both pairs.
                if (playlist.getObject("control") != null) {
                    JsonReader control = new JsonReader(playlist.getObject("control"));
                    status.settings.playlistControlType = control.getString("type");
                    status.settings.playlistControlResult = control.getString("result");
                }
            }
        }
        // CD values go into status.slot rather than status.settings. As a result, the cd play_time
        // and the netusb play_time are stored in different places and never overwrite each other.
        if (reader.getObject("cd") != null) {
            JsonReader cd = new JsonReader(reader.getObject("cd"));
            status.slot.deviceStatus = cd.getString("device_status");
            status.slot.playTime = cd.getIntOrNull("play_time");
            status.slot.playInfoUpdated = cd.getBooleanOrFalse("play_info_updated");
        }
        // Only when mc_surround.control exists does the dist block also store the control "type"
        // and "result".
        if (reader.getObject("dist") != null) {
            JsonReader dist = new JsonReader(reader.getObject("dist"));
            // dist_info_updated is read whenever the dist block exists, whether or not mc_surround
            // is present.
            status.distInfoUpdated = dist.getBooleanOrFalse("dist_info_updated");
            if (dist.getObject("mc_surround") != null) {
                JsonReader surround = new JsonReader(dist.getObject("mc_surround"));
                if (surround.getObject("control") != null) {
                    JsonReader control = new JsonReader(surround.getObject("control"));
                    // The surround control type and result are stored on the ZoneConfig itself,
                    // not inside settings or slot.
                    status.mcSurroundControlType = control.getString("type");
                    status.mcSurroundControlResult = control.getString("result");
                }
            }
        }
        // The clock block contributes one flag, "settings_updated".
        if (reader.getObject("clock") != null) {
            status.clockSettingsUpdated = new JsonReader(reader.getObject("clock")).getBooleanOrFalse("settings_updated");
        }
        // The ZoneConfig is returned even when no known block is present. For {} every part keeps
        // its defaults and no zone is registered, so callers must not treat a non-null result as
        // proof of any change.
        return status;
    }

    /** Parses a response body by command id; ids without a dedicated parser fall back to the base response. */
    private static Object parseResponse(String json, int command) {
        int clientIndex = 0;
        // Every case runs inside one try. A JSONException from the JsonReader string constructor
        // or from a strict org.json getter such as getInt, getString or getJSONObject ends the
        // call with a printed trace and a null result. Callers must treat null as a failed parse,
        // not as an empty reply.
        try {
            // deviceInfo is assigned only in the 4097/4135 case, the only case that leaves the
            // switch by break. Every other case, default included, returns from inside the switch,
            // so the return after the switch always hands back a StyleInfo.
            StyleInfo deviceInfo;
            switch (command) {
                // Ids 4097 and 4135 share this parse and produce the same StyleInfo fields.
                case 4097:
                case 4135:
                    {
                        JsonReader reader = new JsonReader(json);
                        deviceInfo = new StyleInfo();
                        // response_code is kept as the responseCode of every response model below,
                        // except where a case sets it explicitly.
                        deviceInfo.responseCode = reader.getIntOrZero("response_code");
                        // The raw model_name passes through DeviceModels.getModelName before it is
                        // stored, so modelName need not match the text in the body.
                        deviceInfo.modelName = DeviceModels.getModelName(reader.getString("model_name"));
                        deviceInfo.destination = reader.getString("destination");
                        deviceInfo.systemId = reader.getString("system_id");
                        // system_version and api_version are read as doubles and narrowed to
                        // float. A body value of 1.7 is stored as 1.7f, the float nearest to it,
                        // so exact comparisons should be made against float literals rather than
                        // doubles.
                        deviceInfo.systemVersion = (float) reader.getDoubleOrZero("system_version");
                        deviceInfo.apiVersion = (float) reader.getDoubleOrZero("api_version");
                        // netmodule_generation and category_code pass an explicit fallback of 0 to
                        // getIntOr instead of calling getIntOrZero. Changing that argument changes
                        // the stored value for a reply without the key.
                        deviceInfo.netmoduleGeneration = reader.getIntOr("netmodule_generation", 0);
                        deviceInfo.netmoduleVersion = reader.getString("netmodule_version");
                        deviceInfo.netmoduleChecksum = reader.getString("netmodule_checksum");
                        deviceInfo.categoryCode = reader.getIntOr("category_code", 0);
                        deviceInfo.operationMode = reader.getString("operation_mode");
                        deviceInfo.updateErrorCode = reader.getString("update_error_code");
                        // update_progress is optional. Without it, updateProgressType and the
                        // four progress counters keep the StyleInfo defaults.
                        JSONObject progressObject = reader.getObject("update_progress");
                        if (progressObject != null) {
                            JsonReader progress = new JsonReader(progressObject);
                            deviceInfo.updateProgressType = progress.getString("type");
                            deviceInfo.errorStatus = progress.getIntOrZero("error_status");
                            deviceInfo.totalProgress = progress.getIntOrZero("total_progress");
                            deviceInfo.blockIndex = progress.getIntOrZero("block_index");
                            deviceInfo.blockProgress = progress.getIntOrZero("block_progress");
                        }
                        break;
                    }
                // Builds a Model from a nested capability reply: system, zone, tuner, netusb,
                // distribution, clock and ccs. system, zone, netusb and the func_list, input_list
                // and range_step arrays are read without null tests, so every reply for this id is
                // expected to carry them. The other parts are optional and leave Model defaults
                // when missing. Zone, tuner and clock objects are turned back into text and
                // re-parsed by their own helpers.
                case 4098:
                    {
                        JsonReader reader = new JsonReader(json);
                        Model features = new Model();
                        features.responseCode = reader.getIntOrZero("response_code");
                        JsonReader system = new JsonReader(reader.getObject("system"));
                        features.zoneNum = system.getIntOrZero("zone_num");
                        JSONArray funcList = system.getArray("func_list");
                        for (int i = 0; i < funcList.length(); i++) {
                            String func = funcList.getString(i);
                            features.funcList.add(func);
                        }
                        // input_list elements must be JSON objects, since getJSONObject throws on
                        // anything else and the whole reply then parses to null. putOption
                        // receives the id, the three enable flags and play_info_type, in that
                        // order.
                        JSONArray inputList = system.getArray("input_list");
                        for (int i = 0; i < inputList.length(); i++) {
                            JSONObject inputObject = inputList.getJSONObject(i);
                            JsonReader input = new JsonReader(inputObject);
                            features.putOption(input.getString("id"), input.getBooleanOrFalse("distribution_enable"),
                                    input.getBooleanOrFalse("rename_enable"), input.getBooleanOrFalse("account_enable"),
                                    input.getString("play_info_type"));
                        }
                        // Range entries use JSONObject.getString and getInt directly, so an entry
                        // missing id, min, max or step throws and the whole reply becomes null.
                        // For {"id":"volume","min":0,"max":161,"step":1}, putRange receives
                        // volume, 0, 161 and 1.
                        JSONArray rangeSteps = system.getArray("range_step");
                        for (int i = 0; i < rangeSteps.length(); i++) {
                            JSONObject range = rangeSteps.getJSONObject(i);
                            features.putRange(range.getString("id"), range.getInt("min"), range.getInt("max"),
                                    range.getInt("step"));
                        }
                        // update_cancelable is read only when the bluetooth object exists.
                        // Otherwise features.bluetoothUpdateCancelable keeps its default.
                        JSONObject bluetoothObject = system.getObject("bluetooth");
                        if (bluetoothObject != null) {
                            features.bluetoothUpdateCancelable = new JsonReader(bluetoothObject).getBooleanOrFalse("update_cancelable");
                        }
                        // ymap_list and ypao_speaker_unit_list are optional. A null array skips
                        // its loop and leaves the list as the Model constructed it.
                        JSONArray ymapList = system.getArray("ymap_list");
                        if (ymapList != null) {
                            for (int i = 0; i < ymapList.length(); i++) {
                                String ymap = ymapList.getString(i);
                                features.ymapList.add(ymap);
                            }
                        }
                        JSONArray ypaoUnitList = system.getArray("ypao_speaker_unit_list");
                        if (ypaoUnitList != null) {
                            for (int i = 0; i < ypaoUnitList.length(); i++) {
                                features.ypaoSpeakerUnitList.add(ypaoUnitList.getString(i));
                            }
                        }
                        features.webControlUrl = system.getString("web_control_url");
                        JSONObject speakerObject = system.getObject("speaker_settings");
                        if (speakerObject != null) {
                            // The speaker object is serialised with toString and re-read through
                            // the String constructor of JsonReader rather than wrapped directly.
                            // Keys and values arrive unchanged, but the object is parsed a second
                            // time.
                            String speakerJson = speakerObject.toString();
                            JsonReader speakerReader = new JsonReader(speakerJson);
                            SpeakerSettings speakerSettings = new SpeakerSettings();
                            speakerSettings.type = speakerReader.getString("type");
                            // common is the only speaker entry with extra lists. After its ranges,
                            // swfr_crossover_list and speaker_size are read when present, whereas
                            // every channel entry below reads just attribute and range_step.
                            if (speakerReader.getObject("common") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("common"));
                                // Each SpeakerSettingItem is created with the SpeakerSettings as
                                // owner and its attribute value. Ranges are then added one by one,
                                // and the item is attached to its field only after all of them are
                                // in.
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                // range_step is read without a null test in every speaker entry,
                                // so each speaker object that is present must carry it. Like the
                                // system ranges, its values come from strict getInt calls.
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                if (itemReader.getArray("swfr_crossover_list") != null) {
                                    JSONArray crossoverList = itemReader.getArray("swfr_crossover_list");
                                    for (int i = 0; i < crossoverList.length(); i++) {
                                        // Crossover values are read with getInt and boxed. For
                                        // [80,100] the crossovers list receives 80 and then 100,
                                        // in array order.
                                        int crossover = crossoverList.getInt(i);
                                        item.crossovers.add(Integer.valueOf(crossover));
                                    }
                                }
                                if (itemReader.getArray("speaker_size") != null) {
                                    JSONArray sizeArray = itemReader.getArray("speaker_size");
                                    for (int i = 0; i < sizeArray.length(); i++) {
                                        JSONObject sizeObject = sizeArray.getJSONObject(i);
                                        JsonReader sizeReader = new JsonReader(sizeObject);
                                        // Each speaker_size element pairs an id with its size_list
                                        // strings. For
                                        // {"id":"front","size_list":["large","small"]}, a new list
                                        // holding large and small is put into sizes under front.
                                        String id = sizeReader.getString("id");
                                        List list = new ArrayList<>();
                                        JSONArray sizeList = sizeReader.getArray("size_list");
                                        for (int j = 0; j < sizeList.length(); j++) {
                                            list.add(sizeList.getString(j));
                                        }
                                        item.sizes.put(id, list);
                                    }
                                }
                                speakerSettings.common = item;
                            }
                            // The channel blocks from here through swfr_2 differ only in the JSON
                            // key and the SpeakerSettings field they fill. A new channel needs a
                            // new block of the same form, and a change to the per-channel reading
                            // must be repeated in each block.
                            if (speakerReader.getObject("front_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("front_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.frontL = item;
                            }
                            if (speakerReader.getObject("front_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("front_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.frontR = item;
                            }
                            if (speakerReader.getObject("center") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("center"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.center = item;
                            }
                            if (speakerReader.getObject("surr_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("surr_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.surrL = item;
                            }
                            if (speakerReader.getObject("surr_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("surr_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.surrR = item;
                            }
                            if (speakerReader.getObject("surr_back_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("surr_back_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.surrBackL = item;
                            }
                            if (speakerReader.getObject("surr_back_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("surr_back_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.surrBackR = item;
                            }
                            // Keys with pres keep that fragment in the field name, front_pres_l
                            // going to frontPresL, following the same snake-to-camel pattern as
                            // every other block.
                            if (speakerReader.getObject("front_pres_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("front_pres_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.frontPresL = item;
                            }
                            if (speakerReader.getObject("front_pres_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("front_pres_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.frontPresR = item;
                            }
                            if (speakerReader.getObject("rear_pres_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("rear_pres_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.rearPresL = item;
                            }
                            if (speakerReader.getObject("rear_pres_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("rear_pres_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.rearPresR = item;
                            }
                            if (speakerReader.getObject("height_l") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("height_l"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.heightL = item;
                            }
                            if (speakerReader.getObject("height_r") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("height_r"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.heightR = item;
                            }
                            // swfr, swfr_1 and swfr_2 fill three separate fields. A reply may
                            // carry any mix of them, and each one present is kept independently of
                            // the others.
                            if (speakerReader.getObject("swfr") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("swfr"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.swfr = item;
                            }
                            if (speakerReader.getObject("swfr_1") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("swfr_1"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.swfr1 = item;
                            }
                            if (speakerReader.getObject("swfr_2") != null) {
                                JsonReader itemReader = new JsonReader(speakerReader.getObject("swfr_2"));
                                SpeakerSettingItem item = new SpeakerSettingItem(speakerSettings, itemReader.getIntOrZero("attribute"));
                                JSONArray itemRanges = itemReader.getArray("range_step");
                                for (int i = 0; i < itemRanges.length(); i++) {
                                    JSONObject range = itemRanges.getJSONObject(i);
                                    item.addRange(range.getString("id"), range.getInt("min"),
                                            range.getInt("max"), range.getInt("step"));
                                }
                                speakerSettings.swfr2 = item;
                            }
                            // The SpeakerSettings is attached to features only after all entries
                            // are read. With no speaker_settings object, the field keeps its Model
                            // default.
                            features.speakerSettings = speakerSettings;
                        }
                        // zone is read from the top level of the body, not from system. Each
                        // element is serialised and handed to parseZoneFeatures, and addItem
                        // appends the results in array order.
                        JSONArray zones = reader.getArray("zone");
                        for (int i = 0; i < zones.length(); i++) {
                            features.addItem(parseZoneFeatures(zones.getJSONObject(i).toString()));
                        }
                        // Tuner capabilities are optional here. When the object is present,
                        // parseTunerSettings reads preset from it without a null test.
                        JSONObject tunerObject = reader.getObject("tuner");
                        if (tunerObject != null) {
                            features.tuner = parseTunerSettings(tunerObject.toString());
                        }
                        // netusb is wrapped without a null test, so every reply for this id is
                        // expected to contain it. The preset, recent_info, play_queue, mc_playlist
                        // and sort option parts inside it are each optional.
                        JsonReader netusb = new JsonReader(reader.getObject("netusb"));
                        JSONObject presetObject = netusb.getObject("preset");
                        if (presetObject != null) {
                            // The count keys of preset, recent_info, play_queue and mc_playlist
                            // use JSONObject.getInt. When one of those objects is present its
                            // count key is therefore required, and a missing key throws and turns
                            // the reply into null.
                            features.netusbPresetNum = presetObject.getInt("num");
                        }
                        JSONArray netusbFuncList = netusb.getArray("func_list");
                        if (netusbFuncList != null) {
                            for (int i = 0; i < netusbFuncList.length(); i++) {
                                String func = netusbFuncList.getString(i);
                                features.netusbFuncList.add(func);
                            }
                        }
                        JSONObject recentObject = netusb.getObject("recent_info");
                        if (recentObject != null) {
                            features.recentInfoNum = recentObject.getInt("num");
                        }
                        JSONObject playQueueObject = netusb.getObject("play_queue");
                        if (playQueueObject != null) {
                            features.playQueueSize = playQueueObject.getInt("size");
                        }
                        JSONObject playlistObject = netusb.getObject("mc_playlist");
                        if (playlistObject != null) {
                            features.mcPlaylistSize = playlistObject.getInt("size");
                            features.mcPlaylistNum = playlistObject.getInt("num");
                        }
                        JSONObject pandoraObject = netusb.getObject("pandora");
                        if (pandoraObject != null) {
                            // The sort option list is read only when both the enclosing object and
                            // the array exist. Otherwise pandoraSortOptionList keeps what the
                            // Model constructor gave it.
                            JSONArray sortOptions = new JsonReader(pandoraObject).getArray("sort_option_list");
                            if (sortOptions != null) {
                                for (int i = 0; i < sortOptions.length(); i++) {
                                    String option = sortOptions.getString(i);
                                    features.pandoraSortOptionList.add(option);
                                }
                            }
                        }
                        features.netRadioType = netusb.getString("net_radio_type");
                        features.vtunerFver = netusb.getString("vtuner_fver");
                        // distribution is optional. Without it serverZoneList, compatibleClient,
                        // the pairing flags and clientMax keep Model defaults, and the fallbacks
                        // below, including the added client value 1, are not applied.
                        JSONObject distributionObject = reader.getObject("distribution");
                        if (distributionObject != null) {
                            JsonReader distribution = new JsonReader(distributionObject);
                            JSONArray serverZones = distribution.getArray("server_zone_list");
                            if (serverZones != null) {
                                for (int i = 0; i < serverZones.length(); i++) {
                                    features.serverZoneList.add(serverZones.getString(i));
                                }
                            }
                            // version is read with getDoubleOrOne and narrowed to float, so a body
                            // value of 2.5 becomes 2.5f.
                            features.distributionVersion = (float) distribution.getDoubleOrOne("version");
                            JSONArray compatibleClients = distribution.getArray("compatible_client");
                            if (compatibleClients != null) {
                                // The loop counter is the method-level clientIndex rather than a
                                // local. It starts at 0 here only because nothing earlier in
                                // parseResponse changes it.
                                for (; clientIndex < compatibleClients.length(); clientIndex++) {
                                    features.compatibleClient.add(Integer.valueOf(compatibleClients.getInt(clientIndex)));
                                }
                            }
                            // When compatible_client is missing or empty, one entry with value 1
                            // is added, so the list holds at least one value after any reply that
                            // has a distribution object. For [] the list becomes [1]; for [2,3] it
                            // stays [2,3].
                            if (features.compatibleClient.size() == 0) {
                                features.compatibleClient.add(Integer.valueOf(1));
                            }
                            // getIntOr receives 9 as the fallback for client_max, while the other
                            // integer reads in this case fall back to 0.
                            features.clientMax = distribution.getIntOr("client_max", 9);
                            // Pairing abilities are split by role: master_role fills the three
                            // master flags and slave_role the three slave flags. Either object may
                            // be missing independently of the other.
                            JSONObject surroundObject = distribution.getObject("mc_surround");
                            if (surroundObject != null) {
                                JsonReader surround = new JsonReader(surroundObject);
                                JSONObject masterObject = surround.getObject("master_role");
                                if (masterObject != null) {
                                    JsonReader master = new JsonReader(masterObject);
                                    features.masterSurroundPair = master.getBooleanOrFalse("surround_pair");
                                    features.masterStereoPair = master.getBooleanOrFalse("stereo_pair");
                                    features.masterSubwooferPair = master.getBooleanOrFalse("subwoofer_pair");
                                }
                                JSONObject slaveObject = surround.getObject("slave_role");
                                if (slaveObject != null) {
                                    JsonReader slave = new JsonReader(slaveObject);
                                    features.slaveSurroundPairLOrR = slave.getBooleanOrFalse("surround_pair_l_or_r");
                                    features.slaveSurroundPairLr = slave.getBooleanOrFalse("surround_pair_lr");
                                    features.slaveSubwooferPair = slave.getBooleanOrFalse("subwoofer_pair");
                                }
                            }
                        }
                        // Clock capabilities are optional and go to parseAlarmFeatures as a
                        // re-serialised copy of the object, which yields a Catalog.
                        JSONObject clockObject = reader.getObject("clock");
                        if (clockObject != null) {
                            features.clock = parseAlarmFeatures(clockObject.toString());
                        }
                        JSONObject ccsObject = reader.getObject("ccs");
                        if (ccsObject != null) {
                            features.ccsSupported = new JsonReader(ccsObject).getBooleanOrFalse("supported");
                        }
                        return features;
                    }
                // Network settings: the first three nested objects are wrapped without null tests,
                // so each reply for this id must contain them. The dfs and mac_address objects are
                // read only when present.
                case 4099:
                    {
                        JsonReader reader = new JsonReader(json);
                        NetworkSettingsResponse network = new NetworkSettingsResponse();
                        network.responseCode = reader.getIntOrZero("response_code");
                        network.networkName = reader.getString("network_name");
                        network.connection = reader.getString("connection");
                        network.ipAddress = reader.getString("ip_address");
                        network.subnetMask = reader.getString("subnet_mask");
                        network.defaultGateway = reader.getString("default_gateway");
                        network.dnsServer1 = reader.getString("dns_server_1");
                        network.dnsServer2 = reader.getString("dns_server_2");
                        JsonReader wirelessLan = new JsonReader(reader.getObject("wireless_lan"));
                        network.wlanSsid = wirelessLan.getString("ssid");
                        network.wlanType = wirelessLan.getString("type");
                        network.wlanKey = wirelessLan.getString("key");
                        // wireless_lan's ch goes into wlanChannel, while the ch of the third
                        // network block goes into channel. The same key fills different fields
                        // depending on the block it sits in.
                        network.wlanChannel = wirelessLan.getIntOrZero("ch");
                        network.wlanStrength = wirelessLan.getIntOrZero("strength");
                        JsonReader wirelessDirect = new JsonReader(reader.getObject("wireless_direct"));
                        network.directSsid = wirelessDirect.getString("ssid");
                        network.directType = wirelessDirect.getString("type");
                        network.directKey = wirelessDirect.getString("key");
                        JsonReader musiccast = new JsonReader(reader.getObject("musiccast_network"));
                        network.ready = musiccast.getBooleanOrFalse("ready");
                        network.deviceType = musiccast.getString("device_type");
                        network.childNum = musiccast.getIntOrZero("child_num");
                        network.channel = musiccast.getIntOrZero("ch");
                        network.initialJoinRunning = musiccast.getBooleanOrFalse("initial_join_running");
                        network.extendBand = musiccast.getString("extend_1_band");
                        // wlan1_ch is the one integer in this case with a fallback of -1 passed to
                        // getIntOr. The other integers here use getIntOrZero.
                        network.wlan1Channel = musiccast.getIntOr("wlan1_ch", -1);
                        JSONObject dfsObject = musiccast.getObject("dfs");
                        // dfs is optional. Without it, dfsOption and radarChannel keep their
                        // NetworkSettingsResponse defaults.
                        if (dfsObject != null) {
                            JsonReader dfs = new JsonReader(dfsObject);
                            network.dfsOption = dfs.getBooleanOrFalse("option");
                            network.radarChannel = dfs.getIntOrZero("radar_ch");
                        }
                        // The three MAC strings come from one optional object. Without it, all
                        // three fields keep their defaults.
                        JSONObject macObject = reader.getObject("mac_address");
                        if (macObject != null) {
                            JsonReader mac = new JsonReader(macObject);
                            network.wiredLanMac = mac.getString("wired_lan");
                            network.wirelessLanMac = mac.getString("wireless_lan");
                            network.wirelessDirectMac = mac.getString("wireless_direct");
                        }
                        network.dhcp = reader.getBooleanOrFalse("dhcp");
                        network.ariplayPin = reader.getString("ariplay_pin");
                        network.vtunerId = reader.getString("vtuner_id");
                        return network;
                    }
                // These four ids yield a BaseModel holding responseCode and a tag that
                // parseBaseResponseExtra chooses from the id. Each of them takes one of its
                // explicit tag branches.
                case 4101:
                case 4134:
                case 4137:
                case 20496:
                    return parseBaseResponseExtra(json, command);
                case 4103:
                    return parseZoneInputList(json);
                // The update status is reduced to two flags and the responseCode. A missing flag reads
                // as false.
                case 4105:
                    {
                        JsonReader reader = new JsonReader(json);
                        UpdateStatusResponse update = new UpdateStatusResponse();
                        update.responseCode = reader.getIntOrZero("response_code");
                        update.available = reader.getBooleanOrFalse("available");
                        update.downloading = reader.getBooleanOrFalse("downloading");
                        return update;
                    }
                case 4109:
                    return parseWifiApList(json);
                case 4111:
                    {
                        JsonReader reader = new JsonReader(json);
                        FuncStatusResponse funcStatus = new FuncStatusResponse();
                        funcStatus.responseCode = reader.getIntOrZero("response_code");
                        funcStatus.autoPowerStandby = reader.getBooleanOrFalse("auto_power_standby");
                        funcStatus.irSensor = reader.getBooleanOrFalse("ir_sensor");
                        funcStatus.speakerA = reader.getBooleanOrFalse("speaker_a");
                        funcStatus.speakerB = reader.getBooleanOrFalse("speaker_b");
                        funcStatus.headphone = reader.getBooleanOrFalse("headphone");
                        funcStatus.dimmer = reader.getIntOrZero("dimmer");
                        funcStatus.zoneBVolumeSync = reader.getBooleanOrFalse("zone_b_volume_sync");
                        funcStatus.autoPlay = reader.getBooleanOrFalse("auto_play");
                        funcStatus.turnTableRotationTime = reader.getIntOrZero("turn_table_rotation_time");
                        return funcStatus;
                    }
                // zone_list is optional. When present, each of the four zone flags is set from its
                // own key; when absent, all four keep their StateSnapshot defaults.
                case 4120:
                    {
                        JsonReader reader = new JsonReader(json);
                        StateSnapshot snapshot = new StateSnapshot();
                        snapshot.responseCode = reader.getIntOrZero("response_code");
                        snapshot.id = reader.getString("id");
                        snapshot.name = reader.getString("name");
                        JSONObject zoneListObject = reader.getObject("zone_list");
                        if (zoneListObject != null) {
                            JsonReader zoneList = new JsonReader(zoneListObject);
                            snapshot.zoneMain = zoneList.getBooleanOrFalse("main");
                            snapshot.zone2 = zoneList.getBooleanOrFalse("zone2");
                            snapshot.zone3 = zoneList.getBooleanOrFalse("zone3");
                            snapshot.zone4 = zoneList.getBooleanOrFalse("zone4");
                        }
                        snapshot.stereoPairStatus = reader.getString("stereo_pair_status");
                        return snapshot;
                    }
                case 4125:
                    return parseBluetoothDevices(json);
                case 4128:
                    return parseTagList(json);
                // bluetooth_device is optional. Without it, connected, name, type and address keep
                // their defaults, while the two top-level flags are still read.
                case 4130:
                    {
                        JsonReader reader = new JsonReader(json);
                        BluetoothInfoResponse bluetooth = new BluetoothInfoResponse();
                        bluetooth.responseCode = reader.getIntOrZero("response_code");
                        bluetooth.bluetoothStandby = reader.getBooleanOrFalse("bluetooth_standby");
                        bluetooth.bluetoothTxSetting = reader.getBooleanOrFalse("bluetooth_tx_setting");
                        if (reader.getObject("bluetooth_device") != null) {
                            JsonReader device = new JsonReader(reader.getObject("bluetooth_device"));
                            bluetooth.connected = device.getBooleanOrFalse("connected");
                            bluetooth.name = device.getString("name");
                            bluetooth.type = device.getString("type");
                            bluetooth.address = device.getString("address");
                        }
                        return bluetooth;
                    }
                case 4139:
                    return parseWirelessStatus(json);
                case 4140:
                    {
                        JsonReader reader = new JsonReader(json);
                        PairInfoResponse pairInfo = new PairInfoResponse();
                        pairInfo.responseCode = reader.getIntOrZero("response_code");
                        pairInfo.status = reader.getString("status");
                        // pair_info is optional. Without it, only the responseCode and status are
                        // filled.
                        JSONObject pairObject = reader.getObject("pair_info");
                        if (pairObject != null) {
                            JsonReader pair = new JsonReader(pairObject);
                            pairInfo.alive = pair.getBooleanOrFalse("alive");
                            pairInfo.ipAddress = pair.getString("ip_address");
                            pairInfo.macAddress = pair.getString("mac_address");
                        }
                        return pairInfo;
                    }
                // The pair and device objects are optional and independent, and each contributes
                // one address string. With neither present, only the top-level enable, mode and
                // input are filled.
                case 4143:
                    {
                        JsonReader reader = new JsonReader(json);
                        DisklavierSettingsResponse disklavier = new DisklavierSettingsResponse();
                        disklavier.responseCode = reader.getIntOrZero("response_code");
                        disklavier.enable = reader.getBooleanOrFalse("enable");
                        disklavier.mode = reader.getString("mode");
                        disklavier.input = reader.getString("input");
                        if (reader.getObject("pair") != null) {
                            disklavier.pairMacAddress = new JsonReader(reader.getObject("pair")).getString("mac_address");
                        }
                        if (reader.getObject("disklavier") != null) {
                            disklavier.disklavierIpAddress = new JsonReader(reader.getObject("disklavier")).getString("ip_address");
                        }
                        return disklavier;
                    }
                // The scalar zone fields all come from the top level of the body. The optional
                // tone_control and equalizer objects fill their own fields only when present.
                case 8193:
                    {
                        JsonReader reader = new JsonReader(json);
                        MainZoneStatusResponse zoneStatus = new MainZoneStatusResponse();
                        zoneStatus.responseCode = reader.getIntOrZero("response_code");
                        zoneStatus.power = reader.getString("power");
                        zoneStatus.sleep = reader.getIntOrZero("sleep");
                        // volume is read with getIntOrZero here, whereas the pushed notice in
                        // parseStatusUpdate reads volume with getIntOrNull. The two paths
                        // therefore differ in what they store when volume is absent.
                        zoneStatus.volume = reader.getIntOrZero("volume");
                        zoneStatus.mute = reader.getBooleanOrFalse("mute");
                        zoneStatus.maxVolume = reader.getIntOrZero("max_volume");
                        zoneStatus.input = reader.getString("input");
                        zoneStatus.soundProgram = reader.getString("sound_program");
                        zoneStatus.surround3d = reader.getBooleanOrFalse("surround_3d");
                        zoneStatus.surroundAi = reader.getBooleanOrFalse("surround_ai");
                        zoneStatus.pureDirect = reader.getBooleanOrFalse("pure_direct");
                        zoneStatus.direct = reader.getBooleanOrFalse("direct");
                        zoneStatus.enhancer = reader.getBooleanOrFalse("enhancer");
                        zoneStatus.dialogueLevel = reader.getIntOrZero("dialogue_level");
                        zoneStatus.dialogueLift = reader.getIntOrZero("dialogue_lift");
                        zoneStatus.balance = reader.getIntOrZero("balance");
                        zoneStatus.clearVoice = reader.getBooleanOrFalse("clear_voice");
                        zoneStatus.subwooferVolume = reader.getIntOrZero("subwoofer_volume");
                        zoneStatus.bassExtension = reader.getBooleanOrFalse("bass_extension");
                        zoneStatus.linkControl = reader.getString("link_control");
                        zoneStatus.linkAudioDelay = reader.getString("link_audio_delay");
                        zoneStatus.linkAudioQuality = reader.getString("link_audio_quality");
                        // distribution_enable and disable_flags are assigned only when the OrNull
                        // getter returns a value. On a missing key, the response keeps its
                        // constructor default instead of being overwritten, and each getter is
                        // called twice, once to test and once to read.
                        if (reader.getBooleanOrNull("distribution_enable") != null) {
                            zoneStatus.distributionEnable = reader.getBooleanOrNull("distribution_enable");
                        }
                        if (reader.getIntOrNull("disable_flags") != null) {
                            zoneStatus.disableFlags = reader.getIntOrNull("disable_flags");
                        }
                        JSONObject toneObject = reader.getObject("tone_control");
                        if (toneObject != null) {
                            JsonReader tone = new JsonReader(toneObject);
                            // tone_control and equalizer each carry their own mode key, stored in
                            // toneControlMode and equalizerMode, so the two modes never collide.
                            zoneStatus.toneControlMode = tone.getString("mode");
                            zoneStatus.bass = tone.getIntOrZero("bass");
                            zoneStatus.treble = tone.getIntOrZero("treble");
                        }
                        JSONObject equalizerObject = reader.getObject("equalizer");
                        if (equalizerObject != null) {
                            JsonReader equalizer = new JsonReader(equalizerObject);
                            zoneStatus.equalizerMode = equalizer.getString("mode");
                            zoneStatus.low = equalizer.getIntOrZero("low");
                            zoneStatus.mid = equalizer.getIntOrZero("mid");
                            zoneStatus.high = equalizer.getIntOrZero("high");
                        }
                        return zoneStatus;
                    }
                case 8199:
                    return parseSoundProgramList(json);
                case 8201:
                    {
                        JsonReader reader = new JsonReader(json);
                        AudioFormatResponse audioFormat = new AudioFormatResponse();
                        audioFormat.responseCode = reader.getIntOrZero("response_code");
                        // Without an audio object, only the responseCode is set.
                        if (reader.getObject("audio") != null) {
                            JsonReader audio = new JsonReader(reader.getObject("audio"));
                            audioFormat.error = audio.getIntOrZero("error");
                            audioFormat.format = audio.getString("format");
                            audioFormat.fs = audio.getString("fs");
                        }
                        return audioFormat;
                    }
                // Four ids share parseTunerPresets, so all of them yield a TunerPresetList with
                // the same layout.
                case 16385:
                case 16396:
                case 16397:
                case 16398:
                    return parseTunerPresets(json);
                case 16386:
                    return parseTunerInfo(json);
                case 20481:
                    return parsePresetList(json);
                // Play info is flat: every value comes from the top level, times, counts,
                // albumart_id and attribute as integers and the rest as strings. No nested object
                // is read.
                case 20482:
                    {
                        JsonReader reader = new JsonReader(json);
                        PlayInfoResponse playInfo = new PlayInfoResponse();
                        playInfo.responseCode = reader.getIntOrZero("response_code");
                        playInfo.playback = reader.getString("playback");
                        playInfo.repeat = reader.getString("repeat");
                        playInfo.shuffle = reader.getString("shuffle");
                        playInfo.playTime = reader.getIntOrZero("play_time");
                        playInfo.totalTime = reader.getIntOrZero("total_time");
                        playInfo.totalTracks = reader.getIntOrZero("total_tracks");
                        playInfo.input = reader.getString("input");
                        playInfo.playQueueType = reader.getString("play_queue_type");
                        playInfo.artist = reader.getString("artist");
                        playInfo.album = reader.getString("album");
                        playInfo.track = reader.getString("track");
                        playInfo.albumartUrl = reader.getString("albumart_url");
                        playInfo.albumartId = reader.getIntOrZero("albumart_id");
                        playInfo.usbDeviceType = reader.getString("usb_device_type");
                        playInfo.ipodMode = reader.getString("ipod_mode");
                        playInfo.attribute = reader.getIntOrZero("attribute");
                        playInfo.autoStopped = reader.getBooleanOrFalse("auto_stopped");
                        return playInfo;
                    }
                case 20487:
                    return parseMenuList(json);
                case 20504:
                    return parseRecentList(json);
                // net_radio is optional. Without it, only responseCode is set and token keeps its
                // default.
                case 20507:
                    {
                        JsonReader reader = new JsonReader(json);
                        NetRadioTokenResponse tokenResponse = new NetRadioTokenResponse();
                        tokenResponse.responseCode = reader.getIntOrZero("response_code");
                        JSONObject netRadioObject = reader.getObject("net_radio");
                        if (netRadioObject != null) {
                            tokenResponse.token = new JsonReader(netRadioObject).getString("token");
                        }
                        return tokenResponse;
                    }
                case 20509:
                    return parseQobuzSettings(json);
                case 20513:
                    return parseTrackInfoList(json);
                case 20518:
                    return parseBankTrackList(json);
                case 20522:
                    return parseNameList(json);
                case 20526:
                    {
                        JsonReader reader = new JsonReader(json);
                        SpotifyResponse spotify = new SpotifyResponse();
                        // This response has no response_code, so the responseCode is fixed at 0.
                        // Status and error are integer codes read with the OrZero getter.
                        spotify.responseCode = 0;
                        spotify.status = reader.getIntOrZero("status");
                        spotify.statusString = reader.getString("statusString");
                        spotify.spotifyError = reader.getIntOrZero("spotifyError");
                        return spotify;
                    }
                // Reads the same playback, repeat and shuffle keys as the 20482 case, but into a
                // CdPlayInfo. It adds device_status, disc_time and track_number and reads no input
                // or album art keys.
                case 24577:
                    {
                        JsonReader reader = new JsonReader(json);
                        CdPlayInfo cdPlayInfo = new CdPlayInfo();
                        cdPlayInfo.responseCode = reader.getIntOrZero("response_code");
                        cdPlayInfo.deviceStatus = reader.getString("device_status");
                        cdPlayInfo.playback = reader.getString("playback");
                        cdPlayInfo.repeat = reader.getString("repeat");
                        cdPlayInfo.shuffle = reader.getString("shuffle");
                        cdPlayInfo.playTime = reader.getIntOrZero("play_time");
                        cdPlayInfo.totalTime = reader.getIntOrZero("total_time");
                        cdPlayInfo.discTime = reader.getIntOrZero("disc_time");
                        cdPlayInfo.trackNumber = reader.getIntOrZero("track_number");
                        cdPlayInfo.totalTracks = reader.getIntOrZero("total_tracks");
                        cdPlayInfo.artist = reader.getString("artist");
                        cdPlayInfo.album = reader.getString("album");
                        cdPlayInfo.track = reader.getString("track");
                        return cdPlayInfo;
                    }
                case 28677:
                    return parseServiceList(json);
                case 28678:
                    return parseAccountList(json);
                // url, code and index all come from the top level of the body, with index read as
                // an integer.
                case 28680:
                    {
                        JsonReader reader = new JsonReader(json);
                        CreateAccountInfo serviceUrl = new CreateAccountInfo();
                        serviceUrl.responseCode = reader.getIntOrZero("response_code");
                        serviceUrl.url = reader.getString("url");
                        serviceUrl.code = reader.getString("code");
                        serviceUrl.index = reader.getIntOrZero("index");
                        return serviceUrl;
                    }
                case 32769:
                    return parseGroupStatus(json);
                // Reads clock and alarm settings. The timers map is filled from the alarm object
                // with up to eight entries, oneday plus the seven weekday keys, each built by
                // parseTimer. A day missing from the body gets no entry here, so for an alarm
                // holding only monday and friday this adds two entries.
                case 40961:
                    {
                        JsonReader reader = new JsonReader(json);
                        Settings clockSettings = new Settings();
                        clockSettings.responseCode = reader.getIntOrZero("response_code");
                        clockSettings.autoSync = reader.getBooleanOrFalse("auto_sync");
                        clockSettings.format = reader.getString("format");
                        // alarm is optional. Without it, only responseCode, autoSync and format
                        // are set and nothing is added to timers.
                        if (reader.getObject("alarm") != null) {
                            JsonReader alarm = new JsonReader(reader.getObject("alarm"));
                            clockSettings.alarmOn = alarm.getBooleanOrFalse("alarm_on");
                            clockSettings.volume = alarm.getIntOrZero("volume");
                            clockSettings.fadeInterval = alarm.getIntOrZero("fade_interval");
                            clockSettings.fadeType = alarm.getIntOrZero("fade_type");
                            clockSettings.mode = alarm.getString("mode");
                            clockSettings.repeat = alarm.getBooleanOrFalse("repeat");
                            if (alarm.getObject("oneday") != null) {
                                // The map key is the JSON key itself, so callers look timers up by
                                // oneday, sunday and so on through saturday, exactly as spelled
                                // here.
                                clockSettings.timers.put("oneday", parseTimer(alarm.getObject("oneday")));
                            }
                            if (alarm.getObject("sunday") != null) {
                                clockSettings.timers.put("sunday", parseTimer(alarm.getObject("sunday")));
                            }
                            if (alarm.getObject("monday") != null) {
                                clockSettings.timers.put("monday", parseTimer(alarm.getObject("monday")));
                            }
                            if (alarm.getObject("tuesday") != null) {
                                clockSettings.timers.put("tuesday", parseTimer(alarm.getObject("tuesday")));
                            }
                            if (alarm.getObject("wednesday") != null) {
                                clockSettings.timers.put("wednesday", parseTimer(alarm.getObject("wednesday")));
                            }
                            if (alarm.getObject("thursday") != null) {
                                clockSettings.timers.put("thursday", parseTimer(alarm.getObject("thursday")));
                            }
                            if (alarm.getObject("friday") != null) {
                                clockSettings.timers.put("friday", parseTimer(alarm.getObject("friday")));
                            }
                            if (alarm.getObject("saturday") != null) {
                                clockSettings.timers.put("saturday", parseTimer(alarm.getObject("saturday")));
                            }
                        }
                        return clockSettings;
                    }
                case 45057:
                    return parseSpeakerSetup(json);
                case 45064:
                    {
                        JsonReader reader = new JsonReader(json);
                        YpaoResponse ypao = new YpaoResponse();
                        ypao.responseCode = reader.getIntOrZero("response_code");
                        ypao.ypaoStatus = reader.getString("ypao_status");
                        ypao.ypaoSetting = reader.getBooleanOrFalse("ypao_setting");
                        ypao.ypaoSpeakerUnit = reader.getString("ypao_speaker_unit");
                        ypao.ypaoVolume = reader.getBooleanOrFalse("ypao_volume");
                        ypao.disableFlags = reader.getIntOrZero("disable_flags");
                        return ypao;
                    }
                // The connection fields sit in a nested response object that is wrapped without a
                // null test. Its keys are camelCase, apart from root_topic, so a new field should
                // be checked against the body's spelling.
                case 49155:
                    {
                        JsonReader reader = new JsonReader(json);
                        ConnectionStatusResponse connectionStatus = new ConnectionStatusResponse();
                        connectionStatus.responseCode = reader.getIntOrZero("response_code");
                        JSONObject responseObject = reader.getObject("response");
                        JsonReader responseReader = new JsonReader(responseObject);
                        connectionStatus.version = responseReader.getString("version");
                        connectionStatus.start = responseReader.getBooleanOrFalse("start");
                        connectionStatus.clientState = responseReader.getIntOrZero("clientState");
                        connectionStatus.pingOutstanding = responseReader.getBooleanOrFalse("pingOutstanding");
                        connectionStatus.keepalive = responseReader.getIntOrZero("keepalive");
                        connectionStatus.id = responseReader.getString("id");
                        connectionStatus.connection = responseReader.getString("connection");
                        connectionStatus.uid = responseReader.getString("uid");
                        connectionStatus.certDate = responseReader.getString("certDate");
                        connectionStatus.certChange = responseReader.getBooleanOrFalse("certChange");
                        connectionStatus.rootTopic = responseReader.getString("root_topic");
                        return connectionStatus;
                    }
                // Ids 131073 through 131078 parse replies whose top level carries a status string
                // and no response_code. None of these branches sets responseCode.
                case 131073:
                    return parseIpInfo(json);
                case 131074:
                    return parseUserInfo(json);
                case 131075:
                    {
                        JsonReader reader = new JsonReader(json);
                        // Only the "status" string is read. There is no response_code here, so
                        // responseCode keeps its default.
                        StatusResponse statusResponse = new StatusResponse();
                        statusResponse.status = reader.getString("status");
                        return statusResponse;
                    }
                case 131076:
                    return parseMcdId(json);
                case 131077:
                    return parseDeviceList(json);
                // userid is stored as userId. responseCode is never set in this case.
                case 131078:
                    {
                        JsonReader reader = new JsonReader(json);
                        AccountResultResponse accountResult = new AccountResultResponse();
                        accountResult.status = reader.getString("status");
                        accountResult.result = reader.getString("result");
                        accountResult.userId = reader.getString("userid");
                        return accountResult;
                    }
                // Any id not listed above is still accepted and parsed as a BaseModel. Because
                // parseBaseResponseExtra tags only the ids in its own checks, these replies come
                // back with tag null.
                default:
                    return parseBaseResponseExtra(json, command);
            }
            return deviceInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** When parseBody is false only the response code is read. */
    public static Object parseResponseWithFlag(boolean parseBody, String json, int command) {
        // With parseBody false, the command id is ignored: even a tag-bearing id such as 4134
        // yields a BaseModel without a tag. Both paths return null on malformed text.
        if (parseBody) {
            return parseResponse(json, command);
        }
        return parseBaseResponse(json);
    }

    /**
     * Reached both for ids with no richer model and from the default branch of parseResponse. It
     * throws JSONException up to parseResponse rather than catching it, unlike parseBaseResponse.
     */
    private static BaseModel parseBaseResponseExtra(String json, int command) throws JSONException {
        JsonReader reader = new JsonReader(json);
        BaseModel response = new BaseModel();
        response.responseCode = reader.getIntOrZero("response_code");
        // tag is definitely assigned on each of the three paths below, so it can be stored without
        // an initialiser. key is set only on the two paths that read a string.
        String tag;
        String key;
        // The tag depends on the command id. For 4101, 4134 and 4137 it comes from
        // "network_standby". For 20496 it comes from "description". Every other id, including
        // those reaching here through the default branch of parseResponse, leaves the tag null.
        // For example, command 4134 with {"response_code":0,"network_standby":"auto"} gives
        // responseCode 0 and tag "auto".
        if (command != 4101 && command != 4134 && command != 4137) {
            if (command != 20496) {
                tag = null;
            } else {
                key = "description";
                tag = reader.getString(key);
            }
        } else {
            key = "network_standby";
            tag = reader.getString(key);
        }
        // response.tag is assigned on every path, null included, so the tag always reflects the
        // command id just checked.
        response.tag = tag;
        return response;
    }

    /**
     * Reads only response_code and catches its own JSONException, printing it and returning null.
     * For {"response_code":5,"other":1} the result is a BaseModel with responseCode 5 and nothing
     * else.
     */
    private static Object parseBaseResponse(String json) {
        try {
            JsonReader reader = new JsonReader(json);
            BaseModel response = new BaseModel();
            response.responseCode = reader.getIntOrZero("response_code");
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills one SettingsMap from three required arrays: zone_list through addLabel, input_list
     * through addAttribute and sound_program_list through addValue, each with an id and its text.
     * Elements are read with JSONObject.getString, so an element missing id or text throws and the
     * whole reply becomes null. For zone_list [{"id":"main","text":"Living"}], addLabel receives
     * main and Living.
     */
    private static SettingsMap parseZoneInputList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        SettingsMap response = new SettingsMap();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray zoneList = reader.getArray("zone_list");
        int programIndex = 0;
        for (int i = 0; i < zoneList.length(); i++) {
            JSONObject zone = zoneList.getJSONObject(i);
            response.addLabel(zone.getString("id"), zone.getString("text"));
        }
        JSONArray inputList = reader.getArray("input_list");
        for (int i = 0; i < inputList.length(); i++) {
            JSONObject input = inputList.getJSONObject(i);
            response.addAttribute(input.getString("id"), input.getString("text"));
        }
        JSONArray soundProgramList = reader.getArray("sound_program_list");
        for (; programIndex < soundProgramList.length(); programIndex++) {
            JSONObject program = soundProgramList.getJSONObject(programIndex);
            response.addValue(program.getString("id"), program.getString("text"));
        }
        return response;
    }

    /**
     * Here sound_program_list is an array of plain strings, unlike the id/text objects under the
     * same key in parseZoneInputList. Each string is added in array order.
     */
    private static SoundProgramListResponse parseSoundProgramList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        SoundProgramListResponse response = new SoundProgramListResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray soundProgramList = reader.getArray("sound_program_list");
        for (int i = 0; i < soundProgramList.length(); i++) {
            String program = soundProgramList.getString(i);
            response.soundPrograms.add(program);
        }
        return response;
    }

    private static PairList parsePresetList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        PairList response = new PairList();
        response.responseCode = reader.getIntOrZero("response_code");
        // preset_info is required and func_list is optional. Each PairEntry receives the
        // PairList as its owner. A missing attribute reads as 0.
        JSONArray presetList = reader.getArray("preset_info");
        int funcIndex = 0;
        for (int i = 0; i < presetList.length(); i++) {
            JSONObject presetObject = presetList.getJSONObject(i);
            JsonReader preset = new JsonReader(presetObject);
            String input = preset.getString("input");
            String text = preset.getString("text");
            int attribute = preset.getIntOrZero("attribute");
            // Each PairEntry receives input, text and attribute in that order. For
            // {"input":"server","text":"Song","attribute":0} one entry holds those three values.
            response.presetInfo.add(new PairEntry(response, input, text, attribute));
        }
        JSONArray funcList = reader.getArray("func_list");
        if (funcList != null) {
            for (; funcIndex < funcList.length(); funcIndex++) {
                String func = funcList.getString(funcIndex);
                response.funcList.add(func);
            }
        }
        return response;
    }

    /**
     * Each recent_info element becomes a TripleEntry owned by the TripleList, in the order the
     * device sent them, with play_count and attribute as the two integer fields. recent_info is
     * read without a null test, so it is required.
     */
    private static TripleList parseRecentList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        TripleList response = new TripleList();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray recentList = reader.getArray("recent_info");
        for (int i = 0; i < recentList.length(); i++) {
            JsonReader recent = new JsonReader(recentList.getJSONObject(i));
            String input = recent.getString("input");
            String text = recent.getString("text");
            String albumartUrl = recent.getString("albumart_url");
            int playCount = recent.getIntOrZero("play_count");
            int attribute = recent.getIntOrZero("attribute");
            response.recentInfo.add(new TripleEntry(response, input, text, albumartUrl, playCount, attribute));
        }
        return response;
    }

    /**
     * Reads two required arrays with the same element layout, ap_list and stealth_ap_list, into
     * separate lists of EntryInfo holding ssid, type, strength, channel and bssid. Nothing is
     * de-duplicated, so an access point listed in both arrays is stored once in each list.
     */
    private static WifiApListResponse parseWifiApList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        WifiApListResponse response = new WifiApListResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray apList = reader.getArray("ap_list");
        int stealthIndex = 0;
        for (int i = 0; i < apList.length(); i++) {
            JsonReader ap = new JsonReader(apList.getJSONObject(i));
            String ssid = ap.getString("ssid");
            String type = ap.getString("type");
            int strength = ap.getIntOrZero("strength");
            int channel = ap.getIntOrZero("channel");
            String bssid = ap.getString("bssid");
            // Each EntryInfo is given the whole response as its owner, as the other list helpers
            // here do for their entries.
            response.apList.add(new EntryInfo(response, ssid, type, strength, channel, bssid));
        }
        JSONArray stealthApList = reader.getArray("stealth_ap_list");
        for (; stealthIndex < stealthApList.length(); stealthIndex++) {
            JsonReader ap = new JsonReader(stealthApList.getJSONObject(stealthIndex));
            String ssid = ap.getString("ssid");
            String type = ap.getString("type");
            int strength = ap.getIntOrZero("strength");
            int channel = ap.getIntOrZero("channel");
            String bssid = ap.getString("bssid");
            response.stealthApList.add(new EntryInfo(response, ssid, type, strength, channel, bssid));
        }
        return response;
    }

    /**
     * The updating flag is read from the top level before the list. Each device_list element is
     * passed to addItem as name, type and address, in array order, and device_list is required.
     */
    private static ItemGroup parseBluetoothDevices(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        ItemGroup response = new ItemGroup();
        response.responseCode = reader.getIntOrZero("response_code");
        response.updating = reader.getBooleanOrFalse("updating");
        JSONArray deviceList = reader.getArray("device_list");
        for (int i = 0; i < deviceList.length(); i++) {
            JsonReader device = new JsonReader(deviceList.getJSONObject(i));
            response.addItem(device.getString("name"), device.getString("type"), device.getString("address"));
        }
        return response;
    }

    /**
     * Called from the 4098 case with one zone object re-serialised to text. Every array here is
     * read without a null test, so each zone object must contain func_list, input_list,
     * range_step, the three link lists, tone_control_mode_list and equalizer_mode_list, even when
     * some are empty.
     */
    private static ZoneFeatureResponse parseZoneFeatures(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        ZoneFeatureResponse response = new ZoneFeatureResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        response.id = reader.getString("id");
        response.zoneB = reader.getBooleanOrFalse("zone_b");
        JSONArray funcList = reader.getArray("func_list");
        int equalizerIndex = 0;
        for (int i = 0; i < funcList.length(); i++) {
            response.funcList.add(funcList.getString(i));
        }
        JSONArray inputList = reader.getArray("input_list");
        for (int i = 0; i < inputList.length(); i++) {
            response.inputList.add(inputList.getString(i));
        }
        JSONArray rangeSteps = reader.getArray("range_step");
        for (int i = 0; i < rangeSteps.length(); i++) {
            JSONObject range = rangeSteps.getJSONObject(i);
            // Zone ranges use JSONObject.getInt, while parseTunerSettings and parseAlarmFeatures
            // read their ranges through getIntOrZero. Here, a range without min, max or step
            // throws, and the capability reply as a whole becomes null.
            response.addRange(range.getString("id"), range.getInt("min"), range.getInt("max"),
                    range.getInt("step"));
        }
        JSONArray linkControlList = reader.getArray("link_control_list");
        for (int i = 0; i < linkControlList.length(); i++) {
            response.linkControlList.add(linkControlList.getString(i));
        }
        JSONArray linkAudioDelayList = reader.getArray("link_audio_delay_list");
        for (int i = 0; i < linkAudioDelayList.length(); i++) {
            response.linkAudioDelayList.add(linkAudioDelayList.getString(i));
        }
        JSONArray linkAudioQualityList = reader.getArray("link_audio_quality_list");
        for (int i = 0; i < linkAudioQualityList.length(); i++) {
            response.linkAudioQualityList.add(linkAudioQualityList.getString(i));
        }
        JSONArray toneControlModeList = reader.getArray("tone_control_mode_list");
        for (int i = 0; i < toneControlModeList.length(); i++) {
            response.toneControlModeList.add(toneControlModeList.getString(i));
        }
        JSONArray equalizerModeList = reader.getArray("equalizer_mode_list");
        for (; equalizerIndex < equalizerModeList.length(); equalizerIndex++) {
            response.equalizerModeList.add(equalizerModeList.getString(equalizerIndex));
        }
        return response;
    }

    /**
     * Reads tuner capabilities: function names through addFunc, ranges through addRange, then one
     * preset type and count through addPreset. Range values use getIntOrZero instead of the strict
     * getInt used for zone ranges. preset is wrapped without a null test, so every tuner object
     * handed in must carry it.
     */
    private static TunerSettingsResponse parseTunerSettings(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        TunerSettingsResponse response = new TunerSettingsResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray funcList = reader.getArray("func_list");
        int rangeIndex = 0;
        for (int i = 0; i < funcList.length(); i++) {
            response.addFunc(funcList.getString(i));
        }
        JSONArray rangeSteps = reader.getArray("range_step");
        for (; rangeIndex < rangeSteps.length(); rangeIndex++) {
            JsonReader range = new JsonReader(rangeSteps.getJSONObject(rangeIndex));
            response.addRange(range.getString("id"), range.getIntOrZero("min"), range.getIntOrZero("max"), range.getIntOrZero("step"));
        }
        JsonReader preset = new JsonReader(reader.getObject("preset"));
        // addPreset is called once, because the tuner object carries a single preset description
        // rather than a list.
        response.addPreset(preset.getString("type"), preset.getIntOrZero("num"));
        return response;
    }

    /**
     * Maps clock capabilities onto a Catalog. func_list goes through addName, range_step through
     * addRange, alarm_mode_list through addSource, alarm_input_list through addTarget and
     * alarm_preset_list through addExtra, plus the alarm_fade_type_num count. Since the Catalog
     * method names do not match the JSON keys, this method is where to trace a field. All five
     * arrays are required.
     */
    private static Catalog parseAlarmFeatures(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        Catalog response = new Catalog();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray funcList = reader.getArray("func_list");
        int presetIndex = 0;
        for (int i = 0; i < funcList.length(); i++) {
            response.addName(funcList.getString(i));
        }
        JSONArray rangeSteps = reader.getArray("range_step");
        for (int i = 0; i < rangeSteps.length(); i++) {
            JsonReader range = new JsonReader(rangeSteps.getJSONObject(i));
            response.addRange(range.getString("id"), range.getIntOrZero("min"), range.getIntOrZero("max"), range.getIntOrZero("step"));
        }
        response.alarmFadeTypeNum = reader.getIntOrZero("alarm_fade_type_num");
        JSONArray modeList = reader.getArray("alarm_mode_list");
        for (int i = 0; i < modeList.length(); i++) {
            response.addSource(modeList.getString(i));
        }
        JSONArray inputList = reader.getArray("alarm_input_list");
        for (int i = 0; i < inputList.length(); i++) {
            response.addTarget(inputList.getString(i));
        }
        JSONArray presetList = reader.getArray("alarm_preset_list");
        for (; presetIndex < presetList.length(); presetIndex++) {
            response.addExtra(presetList.getString(presetIndex));
        }
        return response;
    }

    /**
     * Builds a SpeakerSetupResponse from an optional common object and the same set of optional
     * channel keys used by the 4098 speaker capabilities. Each channel becomes a SpeakerChannel
     * owned by the response, built from attribute, level, test_tone and the two angles, with
     * distance added afterwards only when present.
     */
    private static SpeakerSetupResponse parseSpeakerSetup(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        SpeakerSetupResponse response = new SpeakerSetupResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        if (reader.getObject("common") != null) {
            JsonReader common = new JsonReader(reader.getObject("common"));
            // attribute and target_angle come from common, not from the top level. A reply without
            // common leaves them at their defaults.
            response.attribute = common.getIntOrZero("attribute");
            response.targetAngle = common.getIntOrZero("target_angle");
            if (common.getObject("ysp_position") != null) {
                JsonReader position = new JsonReader(common.getObject("ysp_position"));
                // YspPosition receives the response as owner, the mode string and four integers in
                // the order width, length, position and distance. Reordering the getter calls
                // would silently swap values.
                response.yspPosition = new YspPosition(response, position.getString("mode"), position.getIntOrZero("width"), position.getIntOrZero("length"),
                        position.getIntOrZero("position"), position.getIntOrZero("distance"));
            }
            if (common.getObject("subwoofer") != null) {
                JsonReader subwoofer = new JsonReader(common.getObject("subwoofer"));
                response.subwooferEnable = subwoofer.getBooleanOrFalse("enable");
                response.crossover = subwoofer.getIntOrZero("crossover");
            }
            // equalizer is tested with the OrNull getter and then read with OrFalse, so the field
            // is written only when the key exists. Otherwise response.equalizer keeps its default.
            if (common.getBooleanOrNull("equalizer") != null) {
                response.equalizer = common.getBooleanOrFalse("equalizer");
            }
            // Here speaker_size is an object of four named size strings, not the array of id and
            // size_list pairs parsed in the 4098 capabilities.
            if (common.getObject("speaker_size") != null) {
                JsonReader size = new JsonReader(common.getObject("speaker_size"));
                response.frontSize = size.getString("front");
                response.centerSize = size.getString("center");
                response.surroundSize = size.getString("surround");
                response.surroundBackSize = size.getString("surround_back");
            }
        }
        // The channel blocks from here through swfr_2 repeat one pattern per JSON key. A change to
        // how a channel is read must be made in every block.
        if (reader.getObject("front_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("front_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            // distance is not a constructor argument. It is assigned afterwards and only when the
            // key is present, so a channel without it keeps the SpeakerChannel default.
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.frontL = channel;
        }
        if (reader.getObject("front_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("front_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.frontR = channel;
        }
        if (reader.getObject("center") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("center"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.center = channel;
        }
        if (reader.getObject("surr_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("surr_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.surrL = channel;
        }
        if (reader.getObject("surr_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("surr_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.surrR = channel;
        }
        if (reader.getObject("surr_back_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("surr_back_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.surrBackL = channel;
        }
        if (reader.getObject("surr_back_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("surr_back_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.surrBackR = channel;
        }
        if (reader.getObject("front_pres_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("front_pres_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.frontPresL = channel;
        }
        if (reader.getObject("front_pres_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("front_pres_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.frontPresR = channel;
        }
        if (reader.getObject("rear_pres_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("rear_pres_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.rearPresL = channel;
        }
        if (reader.getObject("rear_pres_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("rear_pres_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.rearPresR = channel;
        }
        if (reader.getObject("height_l") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("height_l"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.heightL = channel;
        }
        if (reader.getObject("height_r") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("height_r"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.heightR = channel;
        }
        // swfr_2, just below, is the last channel key checked. Keys not named in these blocks are
        // ignored.
        if (reader.getObject("swfr") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("swfr"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.swfr = channel;
        }
        if (reader.getObject("swfr_1") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("swfr_1"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.swfr1 = channel;
        }
        if (reader.getObject("swfr_2") != null) {
            JsonReader speaker = new JsonReader(reader.getObject("swfr_2"));
            SpeakerChannel channel = new SpeakerChannel(response, speaker.getIntOrZero("attribute"), speaker.getIntOrZero("level"), speaker.getBooleanOrFalse("test_tone"),
                    speaker.getIntOrZero("h_angle"), speaker.getIntOrZero("v_angle"));
            if (speaker.getIntOrNull("distance") != null) {
                channel.distance = speaker.getIntOrZero("distance");
            }
            response.swfr2 = channel;
        }
        return response;
    }

    /**
     * Serves four command ids. Each preset_info element is passed to addPreset as band, number,
     * hd_program and text, in array order. func_list is optional and fills funcs; preset_info is
     * required.
     */
    private static TunerPresetList parseTunerPresets(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        TunerPresetList response = new TunerPresetList();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray presetList = reader.getArray("preset_info");
        int funcIndex = 0;
        for (int i = 0; i < presetList.length(); i++) {
            JSONObject presetObject = presetList.getJSONObject(i);
            JsonReader preset = new JsonReader(presetObject);
            response.addPreset(preset.getString("band"), preset.getIntOrZero("number"), preset.getIntOrZero("hd_program"), preset.getString("text"));
        }
        JSONArray funcList = reader.getArray("func_list");
        if (funcList != null) {
            for (; funcIndex < funcList.length(); funcIndex++) {
                String func = funcList.getString(funcIndex);
                response.funcs.add(func);
            }
        }
        return response;
    }

    /**
     * Fills the am, fm, rds, dab and hd_radio parts of the response in turn. Each of those five
     * objects is wrapped without a null test, and program_list is read the same way, so every
     * reply for this id is expected to contain all of them.
     */
    private static TunerInfoResponse parseTunerInfo(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        TunerInfoResponse response = new TunerInfoResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        response.band = reader.getString("band");
        response.autoScan = reader.getBooleanOrFalse("auto_scan");
        response.autoPreset = reader.getBooleanOrFalse("auto_preset");
        // The band parts are written through response.am, response.fm and so on without null
        // tests, so the TunerInfoResponse constructor must create them.
        JsonReader am = new JsonReader(reader.getObject("am"));
        response.am.preset = am.getIntOrZero("preset");
        response.am.freq = am.getIntOrZero("freq");
        response.am.tuned = am.getBooleanOrFalse("tuned");
        JsonReader fm = new JsonReader(reader.getObject("fm"));
        response.fm.preset = fm.getIntOrZero("preset");
        response.fm.freq = fm.getIntOrZero("freq");
        response.fm.tuned = fm.getBooleanOrFalse("tuned");
        response.fm.audioMode = fm.getString("audio_mode");
        JsonReader rds = new JsonReader(reader.getObject("rds"));
        response.rds.programType = rds.getString("program_type");
        response.rds.programService = rds.getString("program_service");
        response.rds.radioTextA = rds.getString("radio_text_a");
        response.rds.radioTextB = rds.getString("radio_text_b");
        JsonReader dab = new JsonReader(reader.getObject("dab"));
        response.dab.preset = dab.getIntOrZero("preset");
        response.dab.id = dab.getIntOrZero("id");
        response.dab.status = dab.getString("status");
        response.dab.freq = dab.getIntOrZero("freq");
        response.dab.category = dab.getString("category");
        response.dab.audioMode = dab.getString("audio_mode");
        response.dab.bitRate = dab.getIntOrZero("bit_rate");
        response.dab.quality = dab.getIntOrZero("quality");
        response.dab.tuneAid = dab.getIntOrZero("tune_aid");
        response.dab.offAir = dab.getBooleanOrFalse("off_air");
        response.dab.dabPlus = dab.getBooleanOrFalse("dab_plus");
        response.dab.programType = dab.getString("program_type");
        response.dab.chLabel = dab.getString("ch_label");
        response.dab.serviceLabel = dab.getString("service_label");
        response.dab.dls = dab.getString("dls");
        response.dab.ensembleLabel = dab.getString("ensemble_label");
        response.dab.initialScanProgress = dab.getIntOrZero("initial_scan_progress");
        response.dab.totalStationNum = dab.getIntOrZero("total_station_num");
        JsonReader hdRadio = new JsonReader(reader.getObject("hd_radio"));
        response.hdRadio.tuned = hdRadio.getBooleanOrFalse("tuned");
        response.hdRadio.program = hdRadio.getIntOrZero("program");
        response.hdRadio.station = hdRadio.getString("station");
        response.hdRadio.category = hdRadio.getString("category");
        response.hdRadio.title = hdRadio.getString("title");
        response.hdRadio.artist = hdRadio.getString("artist");
        response.hdRadio.album = hdRadio.getString("album");
        // program_list numbers are boxed into programList in array order, so for [1,2] it receives
        // 1 and then 2.
        JSONArray programList = hdRadio.getArray("program_list");
        for (int i = 0; i < programList.length(); i++) {
            response.hdRadio.programList.add(Integer.valueOf(programList.getInt(i)));
        }
        return response;
    }

    /**
     * Maps a list reply onto ZoneInfo with field names that differ from the keys: menu_layer goes
     * to index, max_line to count, menu_name to label and index to type. Reading ZoneInfo.index
     * therefore means looking for menu_layer in the body. Each list_info element becomes a
     * ProgramEntry with optional appearance and subtexts string lists.
     */
    private static ZoneInfo parseMenuList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        ZoneInfo response = new ZoneInfo();
        response.responseCode = reader.getIntOrZero("response_code");
        response.index = reader.getIntOrZero("menu_layer");
        response.count = reader.getIntOrZero("max_line");
        response.label = reader.getString("menu_name");
        response.type = reader.getIntOrZero("index");
        // playing_index is assigned only when present, so selected otherwise keeps the ZoneInfo
        // default. The getter is called twice, once to test and once to read.
        if (reader.getIntOrNull("playing_index") != null) {
            response.selected = reader.getIntOrNull("playing_index");
        }
        JSONArray listInfo = reader.getArray("list_info");
        for (int i = 0; i < listInfo.length(); i++) {
            JSONObject entryObject = listInfo.getJSONObject(i);
            JsonReader entry = new JsonReader(entryObject);
            String text = entry.getString("text");
            String thumbnail = entry.getString("thumbnail");
            int attribute = entry.getIntOrZero("attribute");
            // New lists are created for each entry, so no two ProgramEntry objects share an
            // appearances or subtexts list. A missing array leaves its list empty.
            ArrayList appearances = new ArrayList<>();
            JSONArray appearanceArray = entry.getArray("appearance");
            if (appearanceArray != null) {
                for (int j = 0; j < appearanceArray.length(); j++) {
                    appearances.add(appearanceArray.getString(j));
                }
            }
            ArrayList subtexts = new ArrayList<>();
            JSONArray subtextArray = entry.getArray("subtexts");
            if (subtextArray != null) {
                for (int j = 0; j < subtextArray.length(); j++) {
                    subtexts.add(subtextArray.getString(j));
                }
            }
            // Each ProgramEntry gets the ZoneInfo as owner, plus text, thumbnail, attribute and
            // the two lists, and the children keep list_info order.
            response.children.add(new ProgramEntry(response, text, thumbnail, attribute, appearances, subtexts));
        }
        return response;
    }

    /**
     * Reads type, max_line, index and playing_index, then one TrackEntry per track_info element
     * with input, text, thumbnail and attribute. Unlike the DeviceEntry, PairEntry and TripleEntry
     * calls, TrackEntry receives no owner argument.
     */
    private static Category parseTrackInfoList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        Category response = new Category();
        response.responseCode = reader.getIntOrZero("response_code");
        // playing_index defaults to 0. track_info is required.
        response.type = reader.getString("type");
        response.maxLine = reader.getIntOrZero("max_line");
        response.index = reader.getIntOrZero("index");
        response.playingIndex = reader.getIntOrZero("playing_index");
        JSONArray trackInfo = reader.getArray("track_info");
        for (int i = 0; i < trackInfo.length(); i++) {
            JSONObject trackObject = trackInfo.getJSONObject(i);
            JsonReader track = new JsonReader(trackObject);
            String input = track.getString("input");
            String text = track.getString("text");
            String thumbnail = track.getString("thumbnail");
            int attribute = track.getIntOrZero("attribute");
            response.trackInfo.add(new TrackEntry(input, text, thumbnail, attribute));
        }
        return response;
    }

    /**
     * Uses the same track entry layout as parseTrackInfoList, but the header carries bank in place
     * of type and playing_index, and entries go into response.entries.
     */
    private static McPlaylistContent parseBankTrackList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        McPlaylistContent response = new McPlaylistContent();
        response.responseCode = reader.getIntOrZero("response_code");
        // track_info is required.
        response.maxLine = reader.getIntOrZero("max_line");
        response.index = reader.getIntOrZero("index");
        response.bank = reader.getIntOrZero("bank");
        JSONArray trackInfo = reader.getArray("track_info");
        for (int i = 0; i < trackInfo.length(); i++) {
            JSONObject trackObject = trackInfo.getJSONObject(i);
            JsonReader track = new JsonReader(trackObject);
            String input = track.getString("input");
            String text = track.getString("text");
            String thumbnail = track.getString("thumbnail");
            int attribute = track.getIntOrZero("attribute");
            response.entries.add(new TrackEntry(input, text, thumbnail, attribute));
        }
        return response;
    }

    /**
     * name_list is optional, so a reply without it yields a StringList with only responseCode set.
     * Each name present is passed to addString in order.
     */
    private static StringList parseNameList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        StringList response = new StringList();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray nameList = reader.getArray("name_list");
        if (nameList != null) {
            for (int i = 0; i < nameList.length(); i++) {
                response.addString(nameList.getString(i));
            }
        }
        return response;
    }

    /**
     * Reads group membership and its surround sub-structure into a Session. client_list and
     * build_disable are required. mc_surround is optional, but once present its slave_info and
     * build_disable arrays are required too. The top-level build_disable fills Subgroup objects
     * owned by the Session, while the one inside mc_surround fills MenuSection objects owned by
     * response.mcSurround.
     */
    private static Session parseGroupStatus(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        Session response = new Session();
        response.responseCode = reader.getIntOrZero("response_code");
        response.groupId = reader.getString("group_id");
        response.groupName = reader.getString("group_name");
        response.role = reader.getString("role");
        response.status = reader.getString("status");
        response.serverZone = reader.getString("server_zone");
        JSONArray clientList = reader.getArray("client_list");
        for (int i = 0; i < clientList.length(); i++) {
            JSONObject client = clientList.getJSONObject(i);
            // Client entries use JSONObject.getString, so an entry missing ip_address or data_type
            // throws and the whole reply becomes null.
            response.addClient(client.getString("ip_address"), client.getString("data_type"));
        }
        response.disklavierEnable = reader.getBooleanOrFalse("disklavier_enable");
        JSONArray buildDisable = reader.getArray("build_disable");
        for (int i = 0; i < buildDisable.length(); i++) {
            JSONObject disableObject = buildDisable.getJSONObject(i);
            JsonReader disable = new JsonReader(disableObject);
            String role = disable.getString("role");
            // Each disable entry gets its own reasons list, filled in array order. For
            // {"role":"server","reasons":["a","b"]}, the Subgroup holds role server and reasons a,
            // then b.
            List reasons = new ArrayList<>();
            JSONArray reasonArray = disable.getArray("reasons");
            for (int j = 0; j < reasonArray.length(); j++) {
                reasons.add(reasonArray.getString(j));
            }
            response.buildDisable.add(new Subgroup(response, role, reasons));
        }
        response.audioDropout = reader.getBooleanOrFalse("audio_dropout");
        JSONObject surroundObject = reader.getObject("mc_surround");
        if (surroundObject != null) {
            JsonReader surround = new JsonReader(surroundObject);
            // response.mcSurround is written without a null test, so the Session constructor must
            // create it.
            response.mcSurround.id = surround.getIntOrZero("id");
            response.mcSurround.role = surround.getString("role");
            response.mcSurround.status = surround.getString("status");
            JSONArray slaveInfo = surround.getArray("slave_info");
            for (int i = 0; i < slaveInfo.length(); i++) {
                JSONObject slaveObject = slaveInfo.getJSONObject(i);
                JsonReader slave = new JsonReader(slaveObject);
                String role = slave.getString("role");
                String status = slave.getString("status");
                String ipAddress = slave.getString("ip_address");
                String macAddress = slave.getString("mac_address");
                // Each slave becomes a MenuItem2 owned by response.mcSurround rather than by the
                // Session, with role, status, IP address and MAC address in that order.
                response.mcSurround.slaveInfo.add(new MenuItem2(response.mcSurround, role, status, ipAddress, macAddress));
            }
            JSONObject masterObject = surround.getObject("master_info");
            if (masterObject != null) {
                JsonReader master = new JsonReader(masterObject);
                String role = master.getString("role");
                String ipAddress = master.getString("ip_address");
                String macAddress = master.getString("mac_address");
                // masterInfo reuses MenuItem2 with null in the status position, since no status is
                // read from master_info.
                response.mcSurround.masterInfo = new MenuItem2(response.mcSurround, role, null, ipAddress, macAddress);
            }
            JSONArray surroundBuildDisable = surround.getArray("build_disable");
            for (int i = 0; i < surroundBuildDisable.length(); i++) {
                JSONObject disableObject = surroundBuildDisable.getJSONObject(i);
                JsonReader disable = new JsonReader(disableObject);
                String role = disable.getString("role");
                List reasons = new ArrayList<>();
                JSONArray reasonArray = disable.getArray("reasons");
                for (int j = 0; j < reasonArray.length(); j++) {
                    reasons.add(reasonArray.getString(j));
                }
                response.mcSurround.buildDisable.add(new MenuSection(response.mcSurround, role, reasons));
            }
        }
        return response;
    }

    /**
     * Each service_list element is passed to addItem as id, registered, login_status, username,
     * type and trial_time_left, in array order. service_list is required.
     */
    private static ItemList parseServiceList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        ItemList response = new ItemList();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray serviceList = reader.getArray("service_list");
        for (int i = 0; i < serviceList.length(); i++) {
            JsonReader service = new JsonReader(serviceList.getJSONObject(i));
            response.addItem(service.getString("id"), service.getBooleanOrFalse("registered"), service.getString("login_status"), service.getString("username"), service.getString("type"),
                    service.getIntOrZero("trial_time_left"));
        }
        return response;
    }

    /**
     * Builds one AccountEntry per account_list element, owned by the response, with index,
     * username and selected. Entries are not filtered, so more than one may have selected set to
     * true.
     */
    private static AccountListResponse parseAccountList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        AccountListResponse response = new AccountListResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray accountList = reader.getArray("account_list");
        for (int i = 0; i < accountList.length(); i++) {
            JsonReader account = new JsonReader(accountList.getJSONObject(i));
            int index = account.getIntOrZero("index");
            String username = account.getString("username");
            boolean selected = account.getBooleanOrFalse("selected");
            response.accounts.add(new AccountEntry(response, index, username, selected));
        }
        return response;
    }

    /**
     * Both zone_list and input_list are optional here. Zone entries go to addZoneTag and input
     * entries to addInputTag, each with id, tag and default_tag. For
     * {"id":"main","tag":3,"default_tag":0}, addZoneTag receives main, 3 and 0.
     */
    private static TagListResponse parseTagList(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        TagListResponse response = new TagListResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        JSONArray zoneList = reader.getArray("zone_list");
        int inputIndex = 0;
        if (zoneList != null) {
            for (int i = 0; i < zoneList.length(); i++) {
                JSONObject zoneObject = zoneList.getJSONObject(i);
                JsonReader zone = new JsonReader(zoneObject);
                response.addZoneTag(zone.getString("id"), zone.getIntOrZero("tag"), zone.getIntOrZero("default_tag"));
            }
        }
        JSONArray inputList = reader.getArray("input_list");
        if (inputList != null) {
            for (; inputIndex < inputList.length(); inputIndex++) {
                JSONObject inputObject = inputList.getJSONObject(inputIndex);
                JsonReader input = new JsonReader(inputObject);
                response.addInputTag(input.getString("id"), input.getIntOrZero("tag"), input.getIntOrZero("default_tag"));
            }
        }
        return response;
    }

    /**
     * Reads the node's own mode, MAC index and hop count, then the optional mac_address_list and
     * ap_list. Entry fields come from strict JSONObject getters, so each listed entry must contain
     * every key read here, or the reply parses to null.
     */
    private static WirelessStatusResponse parseWirelessStatus(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        WirelessStatusResponse response = new WirelessStatusResponse();
        response.responseCode = reader.getIntOrZero("response_code");
        response.mode = reader.getString("mode");
        response.ownMacIdx = reader.getIntOrZero("own_mac_idx");
        response.hopNum = reader.getIntOrZero("hop_num");
        JSONArray macAddressList = reader.getArray("mac_address_list");
        int apIndex = 0;
        if (macAddressList != null) {
            for (int i = 0; i < macAddressList.length(); i++) {
                JSONObject entry = macAddressList.getJSONObject(i);
                int hopNum = entry.getInt("hop_num");
                String macAddress = entry.getString("mac_address");
                String apStatus = entry.getString("ap_status");
                int childNum = entry.getInt("child_num");
                String ipAddress = entry.getString("ip_address");
                // Each MacAddressEntry keeps hop_num, mac_address, ap_status, child_num and
                // ip_address. This hop_num belongs to the entry and is separate from the
                // response-level hopNum read above.
                response.macAddressList.add(new MacAddressEntry(response, hopNum, macAddress, apStatus, childNum, ipAddress));
            }
        }
        JSONArray apList = reader.getArray("ap_list");
        if (apList != null) {
            for (; apIndex < apList.length(); apIndex++) {
                JSONObject entry = apList.getJSONObject(apIndex);
                String ssid = entry.getString("ssid");
                String key = entry.getString("key");
                String type = entry.getString("type");
                String bssid = entry.getString("bssid");
                // AccessPointEntry gets ssid, key, type and bssid. Unlike the EntryInfo of
                // parseWifiApList, it holds no strength or channel.
                response.apList.add(new AccessPointEntry(response, ssid, key, type, bssid));
            }
        }
        return response;
    }

    /**
     * Reads one optional quality setting two levels down. The Section holds the current value, and
     * each value_list element adds an allowed value with its attribute through addEntry. Those
     * elements use strict getters, so value and attribute are both required in each one.
     */
    private static ContainerInfo parseQobuzSettings(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        ContainerInfo response = new ContainerInfo();
        response.responseCode = reader.getIntOrZero("response_code");
        if (reader.getObject("qobuz") != null) {
            JsonReader qobuz = new JsonReader(reader.getObject("qobuz"));
            if (qobuz.getObject("quality") != null) {
                JsonReader quality = new JsonReader(qobuz.getObject("quality"));
                response.quality = new Section(response, quality.getString("value"));
                JSONArray valueList = quality.getArray("value_list");
                if (valueList != null) {
                    for (int i = 0; i < valueList.length(); i++) {
                        JSONObject value = valueList.getJSONObject(i);
                        response.quality.addEntry(value.getString("value"), value.getInt("attribute"));
                    }
                }
            }
        }
        return response;
    }

    /**
     * As in parseMcdId, only the first data element is used, supplying ip and country. An absent
     * or empty data array leaves both at their defaults, while status is still set.
     */
    private static IpInfoResponse parseIpInfo(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        IpInfoResponse response = new IpInfoResponse();
        response.status = reader.getString("status");
        JSONArray data = reader.getArray("data");
        if (data != null && data.length() > 0) {
            JSONObject first = data.getJSONObject(0);
            JsonReader entry = new JsonReader(first);
            response.ip = entry.getString("ip");
            response.country = entry.getString("country");
        }
        return response;
    }

    /**
     * Takes six strings from the first data element. emailverified, hasinitiative and canemail are
     * kept as the strings read, not converted to booleans. For {"status":"ok","data":[]} only
     * status is set.
     */
    private static UserInfoResponse parseUserInfo(String json) throws JSONException {
        JsonReader reader = new JsonReader(json);
        UserInfoResponse response = new UserInfoResponse();
        response.status = reader.getString("status");
        JSONArray data = reader.getArray("data");
        if (data != null && data.length() > 0) {
            JSONObject first = data.getJSONObject(0);
            JsonReader entry = new JsonReader(first);
            response.userId = entry.getString("userid");
            response.email = entry.getString("email");
            response.created = entry.getString("created");
            response.emailVerified = entry.getString("emailverified");
            response.hasInitiative = entry.getString("hasinitiative");
            response.canEmail = entry.getString("canemail");
        }
        return response;
    }
}
