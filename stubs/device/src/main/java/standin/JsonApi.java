// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The receiver's JSON API under {@code <JSON base>/v1/}: system, zone, tuner, net/USB, distribution
 * and clock requests, answered from and applied to the same state tree the XML control uses
 * (volumes, inputs, sound programs, the tuner, the list menus are one state). Every reply carries
 * {@code response_code}: 0 done, 3 unknown request, 4 bad parameter.
 */
final class JsonApi {
    static final int OK = 0;
    static final int UNKNOWN = 3;
    static final int BAD_PARAM = 4;
    static final String[] JSON_ZONES = {"main", "zone2"};
    static final int PRESETS = 40;

    private final Receiver r;
    private final XmlTree t;
    /** netusb presets: number -> {input, text}. */
    private final Map<Integer, String[]> netPresets = new LinkedHashMap<>();
    /** mc playlists: bank -> name and tracks ("SOURCE/name"). */
    private final Map<Integer, String> playlistNames = new LinkedHashMap<>();
    private final Map<Integer, List<String>> playlists = new LinkedHashMap<>();
    private String locationName = "Home";

    JsonApi(Receiver receiver) {
        this.r = receiver;
        this.t = receiver.tree;
        for (int b = 1; b <= 5; b++) {
            playlistNames.put(b, "Playlist " + b);
            playlists.put(b, new ArrayList<>());
        }
        netPresets.put(1, new String[]{"net_radio", "Jazz Cafe Radio"});
    }

    // ---- id mappings between the JSON ids and the XML state ----

    static String zoneTag(String id) {
        return "main".equals(id) ? "Main_Zone" : "zone2".equals(id) ? "Zone_2" : null;
    }

    static String id(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    static String inputName(String id) {
        for (String in : Receiver.INPUTS) {
            if (id(in).equals(id)) {
                return in;
            }
        }
        return null;
    }

    static String programName(String id) {
        for (String p : Receiver.PROGRAMS) {
            if (id(p).equals(id)) {
                return p;
            }
        }
        return null;
    }

    static int jsonVolume(int val) {
        return (val + 805) / 5;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) {
            return m;
        }
        for (String kv : q.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> rc(int code) {
        return Json.obj("response_code", code);
    }

    /** Answers one request: path below the version folder (e.g. "main/getStatus"), query, POST body. */
    Map<String, Object> handle(String path, String rawQuery, String body) {
        Map<String, String> q = query(rawQuery);
        Map<String, Object> json = null;
        if (body != null && !body.trim().isEmpty()) {
            try {
                Object o = Json.parse(body);
                if (o instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> m = (Map<String, Object>) o;
                    json = m;
                }
            } catch (IllegalArgumentException e) {
                return rc(BAD_PARAM);
            }
        }
        int slash = path.indexOf('/');
        if (slash < 0) {
            return rc(UNKNOWN);
        }
        String group = path.substring(0, slash);
        String call = path.substring(slash + 1);
        synchronized (r) {
            switch (group) {
                case "system":
                    return system(call, q, json);
                case "main":
                case "zone2":
                    return zone(zoneTag(group), call, q);
                case "tuner":
                    return tuner(call, q);
                case "netusb":
                    return netusb(call, q, json);
                case "dist":
                    if ("getDistributionInfo".equals(call)) {
                        // Distribution info is a fixed reply in this stub (no group, role "none",
                        // no clients), and every other dist request answers unknown, while a real
                        // receiver reports its actual distribution group and accepts the requests
                        // that change it.
                        return Json.obj("response_code", OK, "group_id", "00000000000000000000000000000000", "group_name", "",
                                "role", "none", "status", "", "server_zone", "main", "client_list", Json.list(),
                                "build_disable", Json.list(), "audio_dropout", false);
                    }
                    return rc(UNKNOWN);
                case "clock":
                    if ("getSettings".equals(call)) {
                        // Clock settings are a fixed reply here (auto sync off, 24-hour format),
                        // and every other clock request answers unknown, while a real receiver
                        // reports and accepts changes to its own clock settings.
                        return Json.obj("response_code", OK, "auto_sync", false, "format", "24h");
                    }
                    return rc(UNKNOWN);
                default:
                    return rc(UNKNOWN);
            }
        }
    }

    // ---- system ----

    private Map<String, Object> system(String call, Map<String, String> q, Map<String, Object> body) {
        switch (call) {
            case "getDeviceInfo":
                return Json.obj("response_code", OK, "model_name", Receiver.MODEL_NAME, "destination",
                        t.text("System/Service_Info/Destination"), "device_id", Receiver.MAC.replace("-", ""),
                        "system_id", t.text("System/Config/System_ID"), "system_version", 2.05, "api_version", 2.11,
                        "netmodule_generation", 1, "netmodule_version", "1800", "netmodule_checksum", "5F3A9C21",
                        "category_code", 1, "operation_mode", "normal", "update_error_code", "00000000");
            case "getFeatures":
                return features();
            case "getNameText": {
                List<Object> zones = Json.list(Json.obj("id", "main", "text", t.text("System/Config/Name/Zone/Main_Zone")),
                        Json.obj("id", "zone2", "text", t.text("System/Config/Name/Zone/Zone_2")));
                List<Object> inputs = new ArrayList<>();
                for (String in : Receiver.INPUTS) {
                    inputs.add(Json.obj("id", id(in), "text", t.text("System/Config/Name/Input/" + in.replace(' ', '_'))));
                }
                List<Object> programs = new ArrayList<>();
                for (String p : Receiver.PROGRAMS) {
                    programs.add(Json.obj("id", id(p), "text", p));
                }
                String only = q.get("id");
                if (only != null) {
                    for (List<Object> l : List.of(zones, inputs, programs)) {
                        for (Object o : l) {
                            if (only.equals(((Map<?, ?>) o).get("id"))) {
                                return Json.obj("response_code", OK, "id", only, "text", ((Map<?, ?>) o).get("text"));
                            }
                        }
                    }
                    return rc(BAD_PARAM);
                }
                return Json.obj("response_code", OK, "zone_list", zones, "input_list", inputs, "sound_program_list", programs);
            }
            case "setNameText": {
                String id = body == null ? null : (String) body.get("id");
                String text = body == null ? null : (String) body.get("text");
                if (id == null || text == null || text.isEmpty()) {
                    return rc(BAD_PARAM);
                }
                String zone = zoneTag(id);
                String in = inputName(id);
                if (zone != null) {
                    t.set("System/Config/Name/Zone/" + zone, text);
                } else if (in != null) {
                    t.set("System/Config/Name/Input/" + in.replace(' ', '_'), text);
                } else {
                    return rc(BAD_PARAM);
                }
                return rc(OK);
            }
            case "getTag": {
                // Every zone and input tag and default tag is fixed at 0 in this stub, and the
                // system group has no setter that changes them.
                List<Object> zones = Json.list(Json.obj("id", "main", "tag", 0, "default_tag", 0),
                        Json.obj("id", "zone2", "tag", 0, "default_tag", 0));
                List<Object> inputs = new ArrayList<>();
                for (String in : Receiver.INPUTS) {
                    inputs.add(Json.obj("id", id(in), "tag", 0, "default_tag", 0));
                }
                return Json.obj("response_code", OK, "zone_list", zones, "input_list", inputs);
            }
            case "getLocationInfo":
                return Json.obj("response_code", OK, "id", "5f9ec1b3ed5979bc4530" + Receiver.hex(r.address()) + "0000", "name", locationName,
                        "zone_list", Json.obj("main", true, "zone2", true), "stereo_pair_status", "");
            case "setLocationName": {
                String name = body == null ? null : (String) body.get("name");
                if (name == null || name.isEmpty()) {
                    return rc(BAD_PARAM);
                }
                locationName = name;
                return rc(OK);
            }
            case "getFuncStatus":
                // Auto power standby and headphone are always reported off in this stub, whatever
                // the device state.
                return Json.obj("response_code", OK, "auto_power_standby", false, "headphone", false);
            case "isNewFirmwareAvailable":
                // The firmware check always reports that no update is available and none is
                // downloading; this stub never looks for firmware.
                return Json.obj("response_code", OK, "available", false, "downloading", false);
            case "getNetworkStandby":
                return Json.obj("response_code", OK, "network_standby", "On".equals(t.text("System/Power_Control/Net_Standby")) ? "on" : "off");
            case "setNetworkStandby": {
                String v = q.get("standby");
                if (!"on".equals(v) && !"off".equals(v)) {
                    return rc(BAD_PARAM);
                }
                t.set("System/Power_Control/Net_Standby", "on".equals(v) ? "On" : "Off");
                return rc(OK);
            }
            case "setNetworkName": {
                String name = body == null ? null : (String) body.get("name");
                if (name == null || name.isEmpty() || name.length() > 15) {
                    return rc(BAD_PARAM);
                }
                t.set("System/Misc/Network/Network_Name", name);
                return rc(OK);
            }
            default:
                return rc(UNKNOWN);
        }
    }

    private Map<String, Object> features() {
        List<Object> inputs = new ArrayList<>();
        for (String in : Receiver.INPUTS) {
            String id = id(in);
            boolean net = "net_radio".equals(id) || "server".equals(id) || "usb".equals(id);
            inputs.add(Json.obj("id", id, "distribution_enable", true, "rename_enable", !net, "account_enable", false,
                    "play_info_type", net ? "netusb" : ("tuner".equals(id) || "dab".equals(id)) ? "tuner" : "none"));
        }
        List<Object> zones = new ArrayList<>();
        for (String z : JSON_ZONES) {
            List<Object> ins = new ArrayList<>();
            for (String in : Receiver.INPUTS) {
                ins.add(id(in));
            }
            List<Object> programs = new ArrayList<>();
            for (String p : Receiver.PROGRAMS) {
                programs.add(id(p));
            }
            zones.add(Json.obj("id", z, "func_list", "main".equals(z) ? Json.list("power", "sleep", "volume", "mute", "sound_program")
                            : Json.list("power", "sleep", "volume", "mute"), "input_list", ins,
                    "sound_program_list", "main".equals(z) ? programs : Json.list(),
                    "range_step", Json.list(Json.obj("id", "volume", "min", 0, "max", 194, "step", 1))));
        }
        return Json.obj("response_code", OK,
                "system", Json.obj("func_list", Json.list("network_standby", "network_name"), "zone_num", 2, "input_list", inputs,
                        "range_step", Json.list()),
                "zone", zones,
                "tuner", Json.obj("func_list", Json.list("am", "fm", "rds", "dab"), "range_step",
                        Json.list(Json.obj("id", "am", "min", 531, "max", 1611, "step", 9), Json.obj("id", "fm", "min", 87500, "max", 108000, "step", 50)),
                        "preset", Json.obj("type", "common", "num", PRESETS)),
                "netusb", Json.obj("func_list", Json.list("repeat", "shuffle", "play_queue", "mc_playlist", "search"),
                        "preset", Json.obj("num", PRESETS), "recent_info", Json.obj("num", PRESETS), "play_queue", Json.obj("size", 200),
                        "mc_playlist", Json.obj("size", 200, "num", playlistNames.size()), "net_radio_type", "airable"),
                "distribution", Json.obj("server_zone_list", Json.list("main"), "version", 1.0, "compatible_client", Json.list(1),
                        "client_max", 9));
    }

    // ---- zones ----

    private static final String[][] SLEEP = {{"0", "Off"}, {"30", "30 min"}, {"60", "60 min"}, {"90", "90 min"}, {"120", "120 min"}};

    Map<String, Object> zoneStatus(String tag) {
        String sleep = t.text(tag + "/Power_Control/Sleep");
        int sleepMin = 0;
        for (String[] s : SLEEP) {
            if (s[1].equals(sleep)) {
                sleepMin = Integer.parseInt(s[0]);
            }
        }
        boolean straight = "On".equals(t.text(tag + "/Surround/Program_Sel/Current/Straight"));
        String program = straight ? "straight" : id(t.text(tag + "/Surround/Program_Sel/Current/Sound_Program"));
        return Json.obj("response_code", OK, "power", "On".equals(t.text(tag + "/Power_Control/Power")) ? "on" : "standby",
                "sleep", sleepMin, "volume", jsonVolume(t.number(tag + "/Volume/Lvl/Val", -805)),
                "mute", "On".equals(t.text(tag + "/Volume/Mute")), "max_volume", 194,
                "input", id(t.text(tag + "/Input/Input_Sel")), "distribution_enable", true, "sound_program", program,
                "pure_direct", "On".equals(t.text(tag + "/Sound_Video/Pure_Direct/Mode")),
                "enhancer", "On".equals(t.text(tag + "/Surround/Program_Sel/Current/Enhancer")),
                "tone_control", Json.obj("mode", "manual", "bass", t.number(tag + "/Sound_Video/Tone/Bass/Val", 0) / 5,
                        "treble", t.number(tag + "/Sound_Video/Tone/Treble/Val", 0) / 5),
                "link_control", "standard", "link_audio_delay", "audio_sync", "link_audio_quality", "compressed", "disable_flags", 0);
    }

    private Map<String, Object> zone(String tag, String call, Map<String, String> q) {
        switch (call) {
            case "getStatus":
                return zoneStatus(tag);
            case "getSoundProgramList": {
                List<Object> l = new ArrayList<>();
                for (String p : Receiver.PROGRAMS) {
                    l.add(id(p));
                }
                return Json.obj("response_code", OK, "sound_program_list", l);
            }
            case "setPower": {
                String p = q.get("power");
                String on = t.text(tag + "/Power_Control/Power");
                String v = "on".equals(p) ? "On" : "standby".equals(p) ? "Standby" : "toggle".equals(p) ? ("On".equals(on) ? "Standby" : "On") : null;
                if (v == null) {
                    return rc(BAD_PARAM);
                }
                t.set(tag + "/Power_Control/Power", v);
                r.systemPower();
                return rc(OK);
            }
            case "setSleep":
                for (String[] s : SLEEP) {
                    if (s[0].equals(q.get("sleep"))) {
                        t.set(tag + "/Power_Control/Sleep", s[1]);
                        return rc(OK);
                    }
                }
                return rc(BAD_PARAM);
            case "setVolume": {
                String v = q.get("volume");
                int cur = jsonVolume(t.number(tag + "/Volume/Lvl/Val", -805));
                int step = 1;
                try {
                    step = q.containsKey("step") ? Integer.parseInt(q.get("step")) : 1;
                    int target = "up".equals(v) ? cur + step : "down".equals(v) ? cur - step : Integer.parseInt(v);
                    if (!"up".equals(v) && !"down".equals(v) && (target < 0 || target > 194)) {
                        return rc(BAD_PARAM);
                    }
                    target = Math.max(0, Math.min(194, target));
                    t.set(tag + "/Volume/Lvl/Val", target * 5 - 805);
                    return rc(OK);
                } catch (NumberFormatException | NullPointerException e) {
                    return rc(BAD_PARAM);
                }
            }
            case "setMute": {
                String e = q.get("enable");
                if (!"true".equals(e) && !"false".equals(e)) {
                    return rc(BAD_PARAM);
                }
                t.set(tag + "/Volume/Mute", "true".equals(e) ? "On" : "Off");
                return rc(OK);
            }
            case "setInput": {
                String in = inputName(String.valueOf(q.get("input")));
                if (in == null) {
                    return rc(BAD_PARAM);
                }
                t.set(tag + "/Input/Input_Sel", in);
                return rc(OK);
            }
            case "prepareInputChange":
                return inputName(String.valueOf(q.get("input"))) == null ? rc(BAD_PARAM) : rc(OK);
            case "setSoundProgram": {
                String p = programName(String.valueOf(q.get("program")));
                if (p == null || !"Main_Zone".equals(tag)) {
                    return rc(BAD_PARAM);
                }
                r.setProgram(tag, p);
                return rc(OK);
            }
            default:
                return rc(UNKNOWN);
        }
    }

    // ---- tuner ----

    /** The tuner source the main zone plays: the DAB source (a DAB/FM tuner) on DAB, else TUNER. */
    private String tunerTag() {
        return "DAB".equals(t.text("Main_Zone/Input/Input_Sel")) ? "DAB" : "Tuner";
    }

    /** The band of that source: the DAB source's DAB or FM band, or TUNER's AM or FM band. */
    private String band() {
        return t.text(tunerTag() + "/Play_Control/Tuning/Band").toLowerCase(Locale.ROOT);
    }

    private int presetOf(String band, int freq) {
        for (Map.Entry<Integer, Object[]> e : r.presets(tunerTag()).entrySet()) {
            if (band.equalsIgnoreCase((String) e.getValue()[0]) && freq == (Integer) e.getValue()[1]) {
                return e.getKey();
            }
        }
        return 0;
    }

    private Map<String, Object> tuner(String call, Map<String, String> q) {
        switch (call) {
            case "getPlayInfo": {
                String tag = tunerTag();
                int fm = t.number(tag + "/Play_Control/Tuning/Freq/FM/Val", 8750);
                int am = t.number("Tuner/Play_Control/Tuning/Freq/AM/Val", 999);
                boolean tuned = "Assert".equals(t.text(tag + "/Play_Info/Signal_Info/Tuned"));
                String[] dab = Receiver.DAB_SERVICES[r.dabService];
                // The DAB quality, ensemble label, tune aid and scan progress are fixed values in
                // this stub, and the HD Radio block always reports nothing tuned, rather than
                // values read from a live tuner.
                return Json.obj("response_code", OK, "band", band(), "auto_scan", false, "auto_preset", false,
                        "am", Json.obj("preset", presetOf("AM", am), "freq", am, "tuned", "am".equals(band()) && tuned),
                        "fm", Json.obj("preset", presetOf("FM", fm), "freq", fm * 10, "tuned", "fm".equals(band()) && tuned, "audio_mode", "stereo"),
                        "rds", Json.obj("program_type", t.text(tag + "/Play_Info/Meta_Info/Program_Type"),
                                "program_service", t.text(tag + "/Play_Info/Meta_Info/Program_Service"),
                                "radio_text_a", t.text(tag + "/Play_Info/Meta_Info/Radio_Text_A"),
                                "radio_text_b", t.text(tag + "/Play_Info/Meta_Info/Radio_Text_B")),
                        "dab", Json.obj("preset", 0, "id", r.dabService + 1, "status", "ready", "freq", Integer.parseInt(dab[4]),
                                "category", r.dabService == 2 ? "secondary" : "primary", "audio_mode", "stereo", "bit_rate", r.dabService == 1 ? 64 : 128, "quality", 90,
                                "tune_aid", 0, "off_air", false, "dab_plus", r.dabService == 1, "program_type", dab[1],
                                "ch_label", dab[2], "service_label", dab[0], "dls", dab[3], "ensemble_label", "Stand-in Mux",
                                "initial_scan_progress", 0, "total_station_num", Receiver.DAB_SERVICES.length),
                        "hd_radio", Json.obj("tuned", false, "program", 0, "station", "", "category", "", "title", "", "artist", "",
                                "album", "", "program_list", Json.list()));
            }
            case "getPresetInfo": {
                String band = q.getOrDefault("band", "common");
                List<Object> list = new ArrayList<>();
                for (int n = 1; n <= PRESETS; n++) {
                    Object[] p = r.presets.get(n);
                    if (p != null && ("common".equals(band) || band.equalsIgnoreCase((String) p[0]))) {
                        int f = (Integer) p[1];
                        list.add(Json.obj("band", ((String) p[0]).toLowerCase(Locale.ROOT), "number", "FM".equals(p[0]) ? f * 10 : f));
                    } else {
                        list.add(Json.obj("band", "unknown", "number", 0));
                    }
                }
                return Json.obj("response_code", OK, "preset_info", list, "func_list", Json.list("clear", "move"));
            }
            case "setBand": {
                String b = q.get("band");
                if ("dab".equals(b)) {
                    t.set("Main_Zone/Input/Input_Sel", "DAB");
                    t.set("DAB/Play_Control/Tuning/Band", "DAB");
                    r.tuned("DAB");
                    return rc(OK);
                }
                if (!"am".equals(b) && !"fm".equals(b)) {
                    return rc(BAD_PARAM);
                }
                t.set("Tuner/Play_Control/Tuning/Band", b.toUpperCase(Locale.ROOT));
                t.set("Main_Zone/Input/Input_Sel", "TUNER");
                r.tuned("Tuner");
                return rc(OK);
            }
            case "setFreq": {
                String b = q.get("band");
                if (!"am".equals(b) && !"fm".equals(b)) {
                    return rc(BAD_PARAM);
                }
                boolean fm = "fm".equals(b);
                String path = "Tuner/Play_Control/Tuning/Freq/" + (fm ? "FM" : "AM") + "/Val";
                int cur = t.number(path, fm ? 8750 : 531);
                int min = fm ? 8750 : 531;
                int max = fm ? 10800 : 1611;
                int step = fm ? 5 : 9;
                String tuning = q.getOrDefault("tuning", "direct");
                int next;
                switch (tuning) {
                    case "up":
                        next = Math.min(max, cur + step);
                        break;
                    case "down":
                        next = Math.max(min, cur - step);
                        break;
                    case "auto_up":
                    case "auto_down":
                    case "tp_up":
                    case "tp_down":
                        next = Receiver.seek(fm, cur, tuning.endsWith("up"), tuning.startsWith("tp"));
                        break;
                    case "cancel":
                        next = cur;
                        break;
                    case "direct":
                        try {
                            int kHz = Integer.parseInt(q.get("num"));
                            next = fm ? kHz / 10 : kHz;
                            if (next < min || next > max || (next - min) % step != 0 || (fm && kHz % 10 != 0)) {
                                return rc(BAD_PARAM);
                            }
                        } catch (NumberFormatException e) {
                            return rc(BAD_PARAM);
                        }
                        break;
                    default:
                        return rc(BAD_PARAM);
                }
                t.set(path, next);
                t.set("Tuner/Play_Control/Tuning/Band", fm ? "FM" : "AM");
                r.tuned("Tuner");
                return rc(OK);
            }
            case "recallPreset": {
                Object[] p;
                try {
                    p = r.presets.get(Integer.valueOf(q.get("num")));
                } catch (NumberFormatException e) {
                    p = null;
                }
                if (p == null) {
                    return rc(BAD_PARAM);
                }
                t.set("Tuner/Play_Control/Preset/Preset_Sel", q.get("num"));
                t.set("Tuner/Play_Control/Tuning/Band", (String) p[0]);
                t.set("Tuner/Play_Control/Tuning/Freq/" + p[0] + "/Val", (Integer) p[1]);
                String zone = zoneTag(q.getOrDefault("zone", "main"));
                if (zone != null) {
                    t.set(zone + "/Input/Input_Sel", "TUNER");
                }
                r.tuned("Tuner");
                return rc(OK);
            }
            case "storePreset": {
                try {
                    int n = Integer.parseInt(q.get("num"));
                    if (n < 1 || n > PRESETS || "dab".equals(band())) {
                        return rc(BAD_PARAM);
                    }
                    String b = "fm".equals(band()) ? "FM" : "AM";
                    r.presets.put(n, new Object[]{b, t.number("Tuner/Play_Control/Tuning/Freq/" + b + "/Val", 0)});
                    r.writePresets("Tuner");
                    return rc(OK);
                } catch (NumberFormatException e) {
                    return rc(BAD_PARAM);
                }
            }
            case "setDabService": {
                String dir = q.get("dir");
                if (!"next".equals(dir) && !"previous".equals(dir) && !"prev".equals(dir)) {
                    return rc(BAD_PARAM);
                }
                int n = Receiver.DAB_SERVICES.length;
                r.dabService = (r.dabService + ("next".equals(dir) ? 1 : n - 1)) % n;
                r.writeDab();
                return rc(OK);
            }
            default:
                return rc(UNKNOWN);
        }
    }

    // ---- net/USB ----

    /** The list source the net/USB calls act on: the main zone's input when it is one, else NET_RADIO. */
    private ListBrowser current() {
        String tag = t.text("Main_Zone/Input/Input_Sel").replace(' ', '_');
        ListBrowser b = r.browsers.get(tag);
        return b != null ? b : r.browsers.get("NET_RADIO");
    }

    private ListBrowser browserFor(String input) {
        return input == null ? current() : r.browsers.get(input.toUpperCase(Locale.ROOT));
    }

    /** List attribute bits as command2/ProtocolFlags names them: BROWSABLE 1, PLAYABLE 2, FOLDER 8, TRACK 16, ADD_TO_PLAYLIST 4096. */
    static final int BROWSABLE = 1;
    static final int PLAYABLE = 2;
    static final int FOLDER = 8;
    static final int TRACK = 16;
    static final int ADD_TO_PLAYLIST = 4096;

    private static int attribute(ListBrowser.Entry e) {
        return e.isFolder() ? BROWSABLE | FOLDER : PLAYABLE | TRACK | ADD_TO_PLAYLIST;
    }

    private Map<String, Object> netusb(String call, Map<String, String> q, Map<String, Object> body) {
        ListBrowser cur = current();
        String base = cur.tag + "/Play_Info/";
        switch (call) {
            case "getPlayInfo": {
                String song = t.text(base + "Meta_Info/Song");
                String station = t.text(base + "Meta_Info/Station");
                // Play time and total time are always 0 and the album art is always empty in this
                // stub, while a real receiver reports the elapsed time and artwork of the playing
                // item.
                return Json.obj("response_code", OK, "input", id(cur.tag), "playback", t.text(base + "Playback_Info").toLowerCase(Locale.ROOT),
                        "repeat", t.text(cur.tag + "/Play_Control/Play_Mode/Repeat").toLowerCase(Locale.ROOT),
                        "shuffle", t.text(cur.tag + "/Play_Control/Play_Mode/Shuffle").toLowerCase(Locale.ROOT),
                        "play_time", 0, "total_time", 0, "artist", t.text(base + "Meta_Info/Artist"),
                        "album", t.text(base + "Meta_Info/Album"), "track", song.isEmpty() ? station : song,
                        "albumart_url", "", "albumart_id", 0, "usb_device_type", "msc", "attribute", 0x1ff);
            }
            case "setPlayback": {
                String p = q.get("playback");
                String xml = "play".equals(p) ? "Play" : "pause".equals(p) ? "Pause" : "stop".equals(p) ? "Stop" : null;
                if (xml == null && ("next".equals(p) || "previous".equals(p))) {
                    return skip(cur, "next".equals(p));
                }
                if (xml == null || (cur.playing == null && !"Stop".equals(xml))) {
                    return rc(BAD_PARAM);
                }
                t.set(cur.tag + "/Play_Control/Playback", xml);
                t.set(base + "Playback_Info", xml);
                return rc(OK);
            }
            case "toggleRepeat": {
                String rep = t.text(cur.tag + "/Play_Control/Play_Mode/Repeat");
                t.set(cur.tag + "/Play_Control/Play_Mode/Repeat", "Off".equals(rep) ? "One" : "One".equals(rep) ? "All" : "Off");
                return rc(OK);
            }
            case "toggleShuffle": {
                String sh = t.text(cur.tag + "/Play_Control/Play_Mode/Shuffle");
                t.set(cur.tag + "/Play_Control/Play_Mode/Shuffle", "Off".equals(sh) ? "On" : "Off");
                return rc(OK);
            }
            case "getListInfo": {
                ListBrowser b = browserFor(q.get("input"));
                if (b == null) {
                    return rc(BAD_PARAM);
                }
                int index;
                int size;
                try {
                    index = Integer.parseInt(q.getOrDefault("index", "0"));
                    size = Integer.parseInt(q.getOrDefault("size", "8"));
                } catch (NumberFormatException e) {
                    return rc(BAD_PARAM);
                }
                List<ListBrowser.Entry> kids = b.current().children;
                if (index < 0 || size < 1 || size > 8 || (index >= kids.size() && index != 0)) {
                    return rc(BAD_PARAM);
                }
                List<Object> items = new ArrayList<>();
                for (int i = index; i < Math.min(kids.size(), index + size); i++) {
                    ListBrowser.Entry e = kids.get(i);
                    items.add(Json.obj("text", e.name, "thumbnail", "", "attribute", attribute(e)));
                }
                int playing = b.playing == null ? -1 : kids.indexOf(b.playing);
                return Json.obj("response_code", OK, "input", id(b.tag), "menu_layer", b.layer() - 1, "max_line", kids.size(),
                        "index", index, "playing_index", playing, "menu_name", b.current().name, "list_info", items);
            }
            case "setListControl": {
                String type = q.get("type");
                ListBrowser b = current();
                if ("return".equals(type)) {
                    b.back();
                    b.writeTo(t);
                    return rc(OK);
                }
                int index;
                try {
                    index = Integer.parseInt(q.get("index"));
                } catch (NumberFormatException e) {
                    return rc(BAD_PARAM);
                }
                if (!b.validLine(index + 1) || !("select".equals(type) || "play".equals(type))) {
                    return rc(BAD_PARAM);
                }
                ListBrowser.Entry e = b.current().children.get(index);
                if ("play".equals(type) && e.isFolder()) {
                    return rc(BAD_PARAM);
                }
                ListBrowser.Entry played = b.select(index + 1);
                b.writeTo(t);
                if (played != null) {
                    r.play(b, played);
                }
                return rc(OK);
            }
            case "setSearchString": {
                String s = body == null ? null : (String) body.get("string");
                if (s == null || s.isEmpty()) {
                    return rc(BAD_PARAM);
                }
                cur.search(s);
                cur.writeTo(t);
                return rc(OK);
            }
            case "getPresetInfo": {
                List<Object> list = new ArrayList<>();
                for (int n = 1; n <= PRESETS; n++) {
                    String[] p = netPresets.get(n);
                    list.add(p == null ? Json.obj("input", "unknown", "text", "", "attribute", 0)
                            : Json.obj("input", p[0], "text", p[1], "attribute", PLAYABLE | TRACK));
                }
                return Json.obj("response_code", OK, "preset_info", list, "func_list", Json.list("clear", "move"));
            }
            case "storePreset": {
                int n = intParam(q, "num");
                if (n < 1 || n > PRESETS || cur.playing == null) {
                    return rc(BAD_PARAM);
                }
                netPresets.put(n, new String[]{id(cur.tag), cur.playing.name});
                return rc(OK);
            }
            case "clearPreset": {
                int n = intParam(q, "num");
                if (netPresets.remove(n) == null) {
                    return rc(BAD_PARAM);
                }
                return rc(OK);
            }
            case "recallPreset": {
                String[] p = netPresets.get(intParam(q, "num"));
                return p == null ? rc(BAD_PARAM) : playByName(p[0], p[1]);
            }
            case "getRecentInfo": {
                List<Object> list = new ArrayList<>();
                for (String s : r.recent) {
                    int slash = s.indexOf('/');
                    list.add(Json.obj("input", id(s.substring(0, slash)), "text", s.substring(slash + 1), "albumart_url", "",
                            "play_count", 1, "attribute", PLAYABLE | TRACK));
                }
                return Json.obj("response_code", OK, "recent_info", list);
            }
            case "recallRecentItem": {
                int n = intParam(q, "num");
                if (n < 1 || n > r.recent.size()) {
                    return rc(BAD_PARAM);
                }
                String s = r.recent.get(n - 1);
                return playByName(id(s.substring(0, s.indexOf('/'))), s.substring(s.indexOf('/') + 1));
            }
            case "clearRecentInfo":
                r.recent.clear();
                return rc(OK);
            case "getPlayQueue": {
                ListBrowser.Entry folder = cur.playingFolder();
                List<ListBrowser.Entry> kids = folder == null ? new ArrayList<>() : folder.children;
                int index = intParam(q, "index");
                if (index < 0) {
                    index = 0;
                }
                List<Object> items = new ArrayList<>();
                for (int i = index; i < Math.min(kids.size(), index + 64); i++) {
                    items.add(Json.obj("input", id(cur.tag), "text", kids.get(i).name, "thumbnail", "", "attribute", attribute(kids.get(i))));
                }
                return Json.obj("response_code", OK, "type", "normal", "max_line", kids.size(), "index", index,
                        "playing_index", cur.playing == null ? -1 : kids.indexOf(cur.playing), "track_info", items);
            }
            case "getMcPlaylistName":
                return Json.obj("response_code", OK, "name_list", new ArrayList<Object>(playlistNames.values()));
            case "setMcPlaylistName": {
                int bank = body != null && body.get("bank") instanceof Number ? ((Number) body.get("bank")).intValue() : -1;
                Object name = body == null ? null : body.get("name");
                if (!playlistNames.containsKey(bank) || !(name instanceof String) || ((String) name).isEmpty()) {
                    return rc(BAD_PARAM);
                }
                playlistNames.put(bank, (String) name);
                return rc(OK);
            }
            case "getMcPlaylist": {
                int bank = intParam(q, "bank");
                List<String> list = playlists.get(bank);
                if (list == null) {
                    return rc(BAD_PARAM);
                }
                int index = Math.max(0, intParam(q, "index"));
                List<Object> items = new ArrayList<>();
                for (int i = index; i < Math.min(list.size(), index + 8); i++) {
                    String s = list.get(i);
                    items.add(Json.obj("input", id(s.substring(0, s.indexOf('/'))), "text", s.substring(s.indexOf('/') + 1),
                            "thumbnail", "", "attribute", PLAYABLE | TRACK));
                }
                return Json.obj("response_code", OK, "max_line", list.size(), "index", index, "bank", bank, "track_info", items);
            }
            case "addToPlaylist": {
                // {"playlist_index": position in name_list, "target_index": line of the current list
                // (absent: the playing item), "name": names the playlist (creates it under that name)}
                int bank = body != null && body.get("playlist_index") instanceof Number ? ((Number) body.get("playlist_index")).intValue() + 1 : -1;
                List<String> list = playlists.get(bank);
                if (list == null) {
                    return rc(BAD_PARAM);
                }
                ListBrowser.Entry e = cur.playing;
                Object target = body.get("target_index");
                if (target instanceof Number || target instanceof String) {
                    int i;
                    try {
                        i = Integer.parseInt(String.valueOf(target));
                    } catch (NumberFormatException ex) {
                        return rc(BAD_PARAM);
                    }
                    if (!cur.validLine(i + 1)) {
                        return rc(BAD_PARAM);
                    }
                    e = cur.current().children.get(i);
                }
                if (e == null || e.isFolder()) {
                    return rc(BAD_PARAM);
                }
                if (body.get("name") instanceof String && !((String) body.get("name")).isEmpty()) {
                    playlistNames.put(bank, (String) body.get("name"));
                }
                list.add(cur.tag + "/" + e.name);
                return rc(OK);
            }
            case "clearMcPlaylist": {
                List<String> list = playlists.get(intParam(q, "bank"));
                if (list == null) {
                    return rc(BAD_PARAM);
                }
                list.clear();
                return rc(OK);
            }
            default:
                return rc(UNKNOWN);
        }
    }

    private static int intParam(Map<String, String> q, String key) {
        try {
            return Integer.parseInt(q.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Map<String, Object> skip(ListBrowser b, boolean next) {
        ListBrowser.Entry folder = b.playingFolder();
        if (folder == null) {
            return rc(BAD_PARAM);
        }
        int i = folder.children.indexOf(b.playing) + (next ? 1 : -1);
        if (i >= 0 && i < folder.children.size() && !folder.children.get(i).isFolder()) {
            b.playing = folder.children.get(i);
            r.play(b, b.playing);
        }
        return rc(OK);
    }

    private Map<String, Object> playByName(String input, String name) {
        ListBrowser b = r.browsers.get(input.toUpperCase(Locale.ROOT));
        ListBrowser.Entry e = b == null ? null : b.find(name);
        if (e == null) {
            return rc(BAD_PARAM);
        }
        b.playing = e;
        r.play(b, e);
        return rc(OK);
    }

    /**
     * A compact signature of what the event channel reports, compared before and after each
     * request to build the event of a change.
     */
    Map<String, Object> snapshot() {
        synchronized (r) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String z : JSON_ZONES) {
                Map<String, Object> s = zoneStatus(zoneTag(z));
                m.put(z + ".power", s.get("power"));
                m.put(z + ".input", s.get("input"));
                m.put(z + ".volume", s.get("volume"));
                m.put(z + ".mute", s.get("mute"));
                m.put(z + ".sound_program", s.get("sound_program"));
                m.put(z + ".status", Json.write(s));
            }
            m.put("tuner.play", Json.write(tuner("getPlayInfo", new LinkedHashMap<>())));
            m.put("tuner.preset", Json.write(tuner("getPresetInfo", new LinkedHashMap<>())));
            m.put("netusb.play", Json.write(netusb("getPlayInfo", new LinkedHashMap<>(), null)));
            StringBuilder lists = new StringBuilder();
            for (ListBrowser b : r.browsers.values()) {
                lists.append(b.tag).append(b.layer()).append(b.current().name).append(b.line()).append(';');
            }
            m.put("netusb.list", lists.toString());
            m.put("netusb.preset", Json.write(netPresets.keySet()));
            m.put("netusb.recent", String.join(";", r.recent));
            m.put("system.name", t.text("System/Misc/Network/Network_Name") + t.text("System/Config/Name").hashCode());
            m.put("system.location", locationName);
            ListBrowser.Entry folder = current().playingFolder();
            m.put("netusb.queue", folder == null ? "" : current().tag + "/" + folder.name);
            for (Map.Entry<Integer, List<String>> e : playlists.entrySet()) {
                m.put("mc_playlist." + e.getKey(), e.getValue().toString());
            }
            m.put("mc_playlist.names", playlistNames.toString());
            return m;
        }
    }

    /** The event datagram for the differences between two snapshots, or null when nothing changed. */
    static Map<String, Object> event(Map<String, Object> before, Map<String, Object> after) {
        Map<String, Object> ev = new LinkedHashMap<>();
        for (String key : after.keySet()) {
            Object a = after.get(key);
            if (a == null ? before.get(key) == null : a.equals(before.get(key))) {
                continue;
            }
            String group = key.substring(0, key.indexOf('.'));
            String field = key.substring(key.indexOf('.') + 1);
            if ("mc_playlist".equals(group)) {
                // netusb.mc_playlist{list_updated:[banks], name_updated}
                @SuppressWarnings("unchecked")
                Map<String, Object> net = (Map<String, Object>) ev.computeIfAbsent("netusb", k -> new LinkedHashMap<String, Object>());
                @SuppressWarnings("unchecked")
                Map<String, Object> pl = (Map<String, Object>) net.computeIfAbsent("mc_playlist", k -> new LinkedHashMap<String, Object>());
                if ("names".equals(field)) {
                    pl.put("name_updated", true);
                } else {
                    @SuppressWarnings("unchecked")
                    List<Object> banks = (List<Object>) pl.computeIfAbsent("list_updated", k -> new ArrayList<Object>());
                    banks.add(Integer.valueOf(field));
                }
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> g = (Map<String, Object>) ev.computeIfAbsent(group, k -> new LinkedHashMap<String, Object>());
            switch (field) {
                case "status":
                    g.put("status_updated", true);
                    break;
                case "play":
                    g.put("play_info_updated", true);
                    break;
                case "preset":
                    g.put("preset_info_updated", true);
                    break;
                case "list":
                    g.put("list_info_updated", true);
                    break;
                case "recent":
                    g.put("recent_info_updated", true);
                    break;
                case "name":
                    g.put("name_text_updated", true);
                    break;
                case "location":
                    g.put("location_info_updated", true);
                    break;
                case "queue":
                    g.put("play_queue", Json.obj("updated", true));
                    break;
                default:
                    g.put(field, a);
            }
        }
        return ev.isEmpty() ? null : ev;
    }
}
