// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The stand-in AV receiver: a main zone and zone 2, a system menu, an FM/AM tuner with presets and
 * RDS texts, a DAB/FM tuner (services, DAB information, its own FM band and presets) and three
 * browsable list sources. Its state lives in an {@link XmlTree}; PUTs are checked against the unit
 * description's ranges and lists and applied with their effects (power of zones and system, scenes,
 * tuner stepping and presets, list browsing, playback, DSP parameter reset), GETs read the tree.
 */
final class Receiver extends XmlDevice {
    /** Lines of one list page (the app's menu has 8 Menu_Line entries). */
    static final int PAGE = 8;
    /** Browsable sources: state tag and the Func_Ex kind the app maps to its source screens. */
    static final String[][] LIST_SOURCES = {{"NET_RADIO", "SD_vTuner"}, {"SERVER", "SD_DLNA"}, {"USB", "SD_USB"}};
    static final String[] ZONES = {"Main_Zone", "Zone_2"};

    static final String CONTROL_PATH = "/RemoteControl/ctrl";
    static final String UNIT_DESC_PATH = "/RemoteControl/desc.xml";
    static final String DESCRIPTION_PATH = "/MediaRenderer/desc.xml";
    static final String MODEL_NAME = "AVR-1";
    static final String MAC = "02-00-5E-10-00-01";

    static final List<String> INPUTS = Arrays.asList("HDMI1", "HDMI2", "HDMI3", "HDMI4", "AV1", "AUDIO1", "TUNER", "DAB",
            "NET RADIO", "SERVER", "USB");
    static final List<String> SCENES = Arrays.asList("Scene 1", "Scene 2", "Scene 3", "Scene 4");
    /** Scene -> input and sound program it recalls. */
    static final String[][] SCENE_SETTINGS = {{"HDMI1", "Standard"}, {"TUNER", "Straight"}, {"NET RADIO", "7ch Stereo"},
            {"SERVER", "Hall in Vienna"}};
    static final List<String> PROGRAMS = Arrays.asList("Hall in Munich", "Hall in Vienna", "Hall in Amsterdam", "Chamber",
            "Village Vanguard", "Warehouse Loft", "Cellar Club", "The Roxy Theatre", "The Bottom Line", "Sports", "Action Game",
            "Roleplaying Game", "Music Video", "Recital/Opera", "Standard", "Spectacle", "Sci-Fi", "Adventure", "Drama",
            "Mono Movie", "2ch Stereo", "7ch Stereo", "Surround Decoder", "Straight");
    /** The icon number of each program (in PROGRAMS order) and input (in INPUTS order) that the newer unit reports. */
    static final List<String> PROGRAM_ICONS = Arrays.asList("1", "5", "6", "12", "14", "15", "16", "17", "18", "20", "21",
            "22", "23", "24", "27", "28", "29", "30", "31", "32", "36", "38", "34", "35");
    static final List<String> INPUT_ICONS = Arrays.asList("39", "39", "39", "39", "1", "2", "6", "6", "4", "3", "5");

    /** FM stations (frequency in 10 kHz units) with RDS texts, AM stations in kHz. */
    /** Frequency, Program_Service, Program_Type, Radio_Text_A and whether it carries a traffic programme. */
    static final Object[][] FM_STATIONS = {{8750, "STANDIN1", "Pop", "Stand-in one: hits all day", false},
            {9420, "NEWS FM", "News", "Headlines every hour", true}, {10110, "CLASSIC", "Classics", "Now: a string quartet", false},
            {10460, "TRAFFIC", "Inform", "Roads are clear", true}};
    static final int[] AM_STATIONS = {603, 999, 1215};
    static final String[][] DAB_SERVICES = {{"DAB ONE", "Pop", "5A", "Now playing: first song", "174928"},
            {"DAB TWO", "Jazz", "11D", "Late jazz session", "222064"}, {"DAB NEWS", "News", "12B", "Weather: mild", "225648"}};

    private final String address;
    private final int port;
    final String udn;
    final Map<String, ListBrowser> browsers = new LinkedHashMap<>();
    /** The media server on the same address, whose items the server source plays by URI. */
    MediaServer mediaServer;
    /** Every remote/cursor key the app sent, oldest first ("Main_Zone:Up", ...). */
    final List<String> keys = new ArrayList<>();
    /** Played items, newest first, as "SOURCE/name". */
    final List<String> recent = new ArrayList<>();
    /** Preset number -> {band, frequency}. */
    final Map<Integer, Object[]> presets = new LinkedHashMap<>();
    /** The DAB source's presets: number -> {FM, frequency} or {DAB, service index}. */
    final Map<Integer, Object[]> dabPresets = new LinkedHashMap<>();
    int dabService;
    private final String unitDescription;
    /** Whether this is the newer unit, which reports icons (the version is read once, at the start). */
    private final boolean newer = UnitDescriptionDocument.generation() >= 11;

    Receiver(String address, int port) {
        super(seed());
        this.address = address;
        this.port = port;
        this.udn = "uuid:5f9ec1b3-ed59-79bc-4530-" + hex(address) + "0001";
        for (String[] s : LIST_SOURCES) {
            ListBrowser b = new ListBrowser(s[0], "NET_RADIO".equals(s[0]) ? ListBrowser.netRadio()
                    : "SERVER".equals(s[0]) ? ListBrowser.mediaServer() : ListBrowser.usb());
            browsers.put(s[0], b);
            b.writeTo(tree);
        }
        presets.put(1, new Object[]{"FM", 8750});
        presets.put(2, new Object[]{"FM", 9420});
        presets.put(3, new Object[]{"FM", 10110});
        presets.put(4, new Object[]{"AM", 999});
        tree.set("System/Unit_Desc/URL", UNIT_DESC_PATH);
        tree.set("System/Misc/Network/MAC_Address", MAC.replace("-", ""));
        dabPresets.put(1, new Object[]{"FM", 9420});
        dabPresets.put(2, new Object[]{"FM", 10460});
        dabPresets.put(3, new Object[]{"DAB", 0});
        dabPresets.put(4, new Object[]{"DAB", 1});
        dabPresets.put(5, new Object[]{"DAB", 2});
        for (String tag : new String[]{"Tuner", "DAB"}) {
            tuned(tag);
            writePresets(tag);
        }
        writeDab();
        unitDescription = UnitDescriptionDocument.build(INPUTS, SCENES, PROGRAMS);
    }

    static String hex(String address) {
        StringBuilder b = new StringBuilder();
        for (String part : address.split("\\.")) {
            b.append(String.format("%02x", Integer.parseInt(part) & 0xff));
        }
        return b.toString();
    }

    String address() {
        return address;
    }

    String unitDescription() {
        return unitDescription;
    }

    synchronized String friendlyName() {
        return tree.text("System/Misc/Network/Network_Name");
    }

    synchronized String text(String path) {
        return tree.text(path);
    }

    /** The UPnP device description the scanner fetches (LOCATION and manual-IP URL). */
    synchronized String description() {
        String base = "http://" + address + ":" + port + "/";
        String p = Literals.PREFIX;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:" + p + "=\"urn:schemas-standin:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
                + "<friendlyName>" + UnitDescriptionDocument.esc(friendlyName()) + "</friendlyName>\n"
                + "<manufacturer>" + Literals.MANUFACTURER + "</manufacturer>\n"
                + "<modelDescription>AV Receiver</modelDescription>\n"
                + "<modelName>" + MODEL_NAME + "</modelName>\n"
                + "<modelNumber>V1</modelNumber>\n"
                + "<UDN>" + udn + "</UDN>\n"
                + "<serviceList><service><serviceType>" + AvTransport.SERVICE + "</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><controlURL>" + AvTransport.CONTROL_PATH
                + "</controlURL></service></serviceList>\n"
                + "<" + p + ":X_device>\n"
                + "<" + p + ":X_URLBase>" + base + "</" + p + ":X_URLBase>\n"
                + "<" + p + ":X_serviceList><" + p + ":X_service>\n"
                + "<" + p + ":X_controlURL>" + CONTROL_PATH + "</" + p + ":X_controlURL>\n"
                + "<" + p + ":X_unitDescURL>" + UNIT_DESC_PATH + "</" + p + ":X_unitDescURL>\n"
                + "<" + p + ":X_yxcControlURL>" + Literals.JSON_BASE_PATH + "v1/</" + p + ":X_yxcControlURL>\n"
                + "<" + p + ":X_yxcVersion>1911</" + p + ":X_yxcVersion>\n"
                + "</" + p + ":X_service></" + p + ":X_serviceList>\n"
                + "<" + p + ":X_macAddressWired>" + MAC + "</" + p + ":X_macAddressWired>\n"
                + "</" + p + ":X_device>\n"
                + "</device>\n"
                + "</root>\n";
    }

    // ---- seed state ----

    private static String zoneSeed(String tag, String power, int volume, String input) {
        return "<" + tag + ">"
                + "<Power_Control><Power>" + power + "</Power><Sleep>Off</Sleep></Power_Control>"
                + "<Volume><Lvl><Val>" + volume + "</Val><Exp>1</Exp><Unit>dB</Unit></Lvl><Mute>Off</Mute></Volume>"
                + "<Input><Input_Sel>" + input + "</Input_Sel><Input_Sel_Item>" + inputItems() + "</Input_Sel_Item></Input>"
                + "<Scene><Scene_Sel>Scene 1</Scene_Sel><Scene_Sel_Item>" + sceneItems() + "</Scene_Sel_Item></Scene>"
                + "<Surround><Program_Sel><Current><Straight>Off</Straight><Enhancer>Off</Enhancer><Surround_AI>Off</Surround_AI>"
                + "<Sound_Program>Standard</Sound_Program></Current></Program_Sel><CINEMA_DSP_3D_Mode>Auto</CINEMA_DSP_3D_Mode>"
                + ("Main_Zone".equals(tag) ? "<Sound_Program_Param>" + dspSeed() + "<SUR_DECODE><Decoder_Type>Dolby PLIIx Movie</Decoder_Type></SUR_DECODE></Sound_Program_Param>" : "")
                + "</Surround>"
                + "<Sound_Video><Tone><Bass><Val>0</Val><Exp>1</Exp><Unit>dB</Unit></Bass><Treble><Val>0</Val><Exp>1</Exp><Unit>dB</Unit></Treble></Tone>"
                + "<Adaptive_DRC>Off</Adaptive_DRC><Pure_Direct><Mode>Off</Mode></Pure_Direct><Direct><Mode>Off</Mode></Direct>"
                + "<Dialogue_Adjust><Dialogue_Lift><Val>0</Val><Exp>0</Exp><Unit></Unit></Dialogue_Lift></Dialogue_Adjust>"
                + "<Extra_Bass>Off</Extra_Bass><Headphone>Not Connected</Headphone></Sound_Video>"
                + "<Cursor_Control><Cursor></Cursor><Menu_Control></Menu_Control></Cursor_Control>"
                + "<Remote_Control><RC_Code></RC_Code></Remote_Control>"
                + "<Party_Info>Off</Party_Info>"
                + "</" + tag + ">";
    }

    /** Scene_Sel_Item: one Item_N per scene, its name as Title. */
    private static String sceneItems() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < SCENES.size(); i++) {
            b.append("<Item_").append(i + 1).append("><Param>").append(SCENES.get(i)).append("</Param><RW>RW</RW><Title>")
                    .append(SCENES.get(i)).append("</Title></Item_").append(i + 1).append(">");
        }
        return b.toString();
    }

    /**
     * Input_Sel_Item: one Item_N per input; Src_Name is the YNC tag of the input's source device, "" for plain inputs;
     * the newer unit reports each input's own icon number.
     */
    private static String inputItems() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < INPUTS.size(); i++) {
            String icon = UnitDescriptionDocument.generation() >= 11 ? INPUT_ICONS.get(i) : "";
            String in = INPUTS.get(i);
            String src = "TUNER".equals(in) ? "Tuner" : "DAB".equals(in) ? "DAB" : "";
            for (String[] s : LIST_SOURCES) {
                if (s[0].equals(in.replace(' ', '_'))) {
                    src = s[0];
                }
            }
            b.append("<Item_").append(i + 1).append("><Param>").append(in).append("</Param><RW>RW</RW><Title>").append(in)
                    .append("</Title><Src_Name>").append(src).append("</Src_Name><Src_Number>1</Src_Number><Icon><On>")
                    .append(icon).append("</On><Off>").append(icon).append("</Off></Icon></Item_").append(i + 1).append(">");
        }
        return b.toString();
    }

    /** Defaults of each DSP parameter the sound-program screens read: name, value, exponent, unit. */
    static final Object[][] DSP_DEFAULTS = {{"DSP_Lvl", 0, 0, "dB"}, {"Init_Dly", 20, 0, "ms"}, {"Room_Size", 10, 1, ""},
            {"Liveness", 5, 0, ""}, {"Sur_Init_Dly", 15, 0, "ms"}, {"Sur_Room_Size", 10, 1, ""}, {"Sur_Liveness", 5, 0, ""},
            {"Sur_Back_Init_Dly", 15, 0, "ms"}, {"Sur_Back_Room_Size", 10, 1, ""}, {"Sur_Back_Liveness", 5, 0, ""},
            {"Rev_Time", 25, 1, "s"}, {"Rev_Dly", 40, 0, "ms"}, {"Rev_Lvl", 30, 0, "%"}, {"Lvl", 0, 0, ""},
            {"Front_Rear_Balance", 0, 0, ""}, {"Left_Right_Balance", 0, 0, ""}, {"Height_Balance", 5, 0, ""}};
    /** Category -> program keys, as Sound_Program_Param/&lt;category&gt;/&lt;key&gt;. */
    static final String[][] DSP_CATEGORIES = {
            {"CLASSICAL", "Hall_in_Munich", "Hall_in_Vienna", "Hall_in_Amsterdam", "Chamber"},
            {"LIVE_CLUB", "Village_Vanguard", "Warehouse_Loft", "Cellar_Club", "The_Roxy_Theatre", "The_Bottom_Line"},
            {"ENTERTAINMENT", "Sports", "Action_Game", "Roleplaying_Game", "Music_Video", "Recital_Opera"},
            {"MOVIE", "Standard", "Spectacle", "Sci_Fi", "Adventure", "Drama", "Mono_Movie"},
            {"STEREO", "Xch"}};

    /**
     * One program's parameters: at most seven, as the app's DSP edit views have seven rows (the halls of
     * CLASSICAL carry the reverb set, STEREO's multichannel stereo its level and balances, the other programs
     * the surround set).
     */
    static String dspParams(String category) {
        StringBuilder b = new StringBuilder();
        for (Object[] d : DSP_DEFAULTS) {
            String name = (String) d[0];
            boolean stereo = "STEREO".equals(category);
            if (stereo != (name.equals("Lvl") || name.endsWith("_Balance")) || name.startsWith("Sur_Back_")
                    || ("CLASSICAL".equals(category) ? name.startsWith("Sur_") : name.startsWith("Rev_"))) {
                continue;
            }
            b.append("<").append(d[0]).append("><Val>").append(d[1]).append("</Val><Exp>").append(d[2]).append("</Exp><Unit>")
                    .append(d[3]).append("</Unit></").append(d[0]).append(">");
        }
        return b.toString();
    }

    private static String dspSeed() {
        StringBuilder b = new StringBuilder();
        for (String[] cat : DSP_CATEGORIES) {
            b.append("<").append(cat[0]).append(">");
            for (int i = 1; i < cat.length; i++) {
                b.append("<").append(cat[i]).append(">").append(dspParams(cat[0])).append("</").append(cat[i]).append(">");
            }
            b.append("</").append(cat[0]).append(">");
        }
        return b.toString();
    }

    private static String seed() {
        StringBuilder names = new StringBuilder();
        for (String in : INPUTS) {
            String tag = in.replace(" ", "_");
            names.append("<").append(tag).append(">").append(in).append("</").append(tag).append(">");
        }
        StringBuilder sources = new StringBuilder();
        for (String[] s : LIST_SOURCES) {
            sources.append("<").append(s[0]).append("><List_Control><Cursor></Cursor><Direct_Sel></Direct_Sel>"
                    + "<Jump_Line></Jump_Line><Page></Page></List_Control><List_Info></List_Info>"
                    + "<Play_Control><Playback>Stop</Playback><Play_Mode><Repeat>Off</Repeat><Shuffle>Off</Shuffle><Skip></Skip></Play_Mode></Play_Control>"
                    + "<Play_Info><Playback_Info>Stop</Playback_Info><Meta_Info><Artist></Artist><Album></Album><Song></Song>"
                    + "<Station></Station></Meta_Info></Play_Info></").append(s[0]).append(">");
        }
        return "<State>"
                + "<System>"
                + "<Config><Model_Name>" + MODEL_NAME + "</Model_Name><System_ID>0A1B2C3D</System_ID><Version>2.05/1.80</Version>"
                + "<Feature_Existence><Main_Zone>1</Main_Zone><Zone_2>1</Zone_2><Tuner>1</Tuner><DAB>1</DAB>"
                + "<NET_RADIO>1</NET_RADIO><SERVER>1</SERVER><USB>1</USB></Feature_Existence>"
                + "<Name><Input>" + names + "</Input><Zone><Main_Zone>Main</Main_Zone><Zone_2>Zone2</Zone_2></Zone>"
                + "<Scene_for_YXC></Scene_for_YXC></Name><Icon><Scene_for_YXC></Scene_for_YXC></Icon></Config>"
                + "<Unit_Desc><URL></URL></Unit_Desc>"
                + "<Service_Info><Destination>BG</Destination></Service_Info>"
                + "<Power_Control><Power>Standby</Power><Net_Standby>On</Net_Standby></Power_Control>"
                + "<Misc><Network><Network_Name>Stand-in Receiver</Network_Name><DMC_Control>Enable</DMC_Control></Network>"
                + "<Remote_Signal><Receive><Code></Code></Receive></Remote_Signal>"
                + "<User_Interface><Remote_Signal><Receive><Code></Code></Receive></Remote_Signal></User_Interface></Misc>"
                + "<Party_Mode><Mode>Off</Mode><Volume><Lvl></Lvl><Mute>Off</Mute></Volume></Party_Mode>"
                + "<Service><Info><Cinema_DSP_Info>1.0.0</Cinema_DSP_Info><Speaker_Preout><Current_Pattern><Config_Info>"
                + "<Front><Type>Large</Type></Front><Center><Type>Small</Type></Center><Sur><Type>Small</Type></Sur>"
                + "<Sur_Back><Type>None</Type></Sur_Back><Front_Presence>Use</Front_Presence><Rear_Presence>None</Rear_Presence>"
                + "</Config_Info></Current_Pattern></Speaker_Preout></Info></Service>"
                + "<Input_Output><Input_Name_for_YXC></Input_Name_for_YXC><Input_Icon_for_YXC></Input_Icon_for_YXC></Input_Output>"
                + "</System>"
                + zoneSeed("Main_Zone", "Standby", -400, "HDMI1")
                + zoneSeed("Zone_2", "Standby", -500, "TUNER")
                + "<Tuner><Play_Control><Tuning><Band>FM</Band><Freq>"
                + "<AM><Val>999</Val><Exp>0</Exp><Unit>kHz</Unit></AM><FM><Val>8750</Val><Exp>2</Exp><Unit>MHz</Unit></FM>"
                + "</Freq></Tuning><Preset><Preset_Sel>1</Preset_Sel><Preset_Sel_Item></Preset_Sel_Item></Preset></Play_Control>"
                + "<Play_Info><Tuning><Band>FM</Band><Freq><Current><Val>8750</Val><Exp>2</Exp><Unit>MHz</Unit></Current></Freq></Tuning>"
                + "<Signal_Info><Tuned>Assert</Tuned></Signal_Info><Meta_Info><Program_Service></Program_Service><Program_Type></Program_Type>"
                + "<Radio_Text_A></Radio_Text_A><Radio_Text_B></Radio_Text_B></Meta_Info></Play_Info></Tuner>"
                + "<DAB><Play_Control><Playback>Play</Playback><Service></Service><Tuning><Band>DAB</Band><Freq>"
                + "<FM><Val>9420</Val><Exp>2</Exp><Unit>MHz</Unit></FM></Freq></Tuning><Preset><Preset_Sel>3</Preset_Sel></Preset>"
                + "</Play_Control><Play_Info></Play_Info></DAB>"
                + sources
                + "</State>";
    }

    // ---- behaviour ----

    @Override
    int put(String path, Element value) {
        String text = XmlTree.children(value).isEmpty() ? value.getTextContent().trim() : null;
        String[] p = XmlTree.split(path);
        // Keys: recorded, and for list sources applied to the menu.
        if (path.endsWith("Cursor_Control/Cursor") || path.endsWith("Cursor_Control/Menu_Control")
                || path.endsWith("Remote_Control/RC_Code")) {
            if (text == null || text.isEmpty()) {
                return RC_BAD_VALUE;
            }
            keys.add(p[0] + ":" + text);
            tree.set(path, text);
            return RC_OK;
        }
        if (p.length >= 3 && browsers.containsKey(p[0]) && "List_Control".equals(p[1])) {
            return listControl(browsers.get(p[0]), p[2], text);
        }
        if (p.length >= 3 && browsers.containsKey(p[0]) && "Play_Control".equals(p[1])) {
            return playControl(browsers.get(p[0]), path, text);
        }
        if (p[0].equals("System")) {
            return system(path, value, text);
        }
        if (p[0].equals("Main_Zone") || p[0].equals("Zone_2")) {
            return zone(p[0], path.substring(p[0].length() + 1), value, text);
        }
        if (p[0].equals("Tuner") || p[0].equals("DAB")) {
            return tuner(p[0], path, value, text);
        }
        if (tree.find(path) == null) {
            return RC_NO_PATH;
        }
        return super.put(path, value);
    }

    private int system(String path, Element value, String text) {
        if (path.startsWith("System/Input_Output/Input_Icon_for_YXC/")) {
            return inputIcon(path, text);
        }
        if (path.startsWith("System/Input_Output/Input_Name_for_YXC/")) {
            return inputName(path, text);
        }
        switch (path) {
            case "System/Power_Control/Power":
                if ("On".equals(text)) {
                    tree.set("Main_Zone/Power_Control/Power", "On");
                } else if ("Standby".equals(text)) {
                    for (String z : ZONES) {
                        tree.set(z + "/Power_Control/Power", "Standby");
                    }
                } else {
                    return RC_BAD_VALUE;
                }
                systemPower();
                return RC_OK;
            case "System/Power_Control/Net_Standby":
            case "System/Party_Mode/Mode":
            case "System/Party_Mode/Volume/Mute":
                if (!"On".equals(text) && !"Off".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                if (path.endsWith("Party_Mode/Mode")) {
                    for (String z : ZONES) {
                        tree.set(z + "/Party_Info", "On".equals(text) ? ("Main_Zone".equals(z) ? "Master" : "Slave") : "Off");
                    }
                }
                if (path.endsWith("Volume/Mute")) {
                    for (String z : ZONES) {
                        tree.set(z + "/Volume/Mute", text);
                    }
                }
                return RC_OK;
            case "System/Party_Mode/Volume/Lvl":
                if (!"Up".equals(text) && !"Down".equals(text)) {
                    return RC_BAD_VALUE;
                }
                for (String z : ZONES) {
                    int v = tree.number(z + "/Volume/Lvl/Val", -400) + ("Up".equals(text) ? 5 : -5);
                    tree.set(z + "/Volume/Lvl/Val", Math.max(-805, Math.min(165, v)));
                }
                return RC_OK;
            case "System/Misc/Network/Network_Name":
                if (text == null || text.isEmpty() || text.length() > 15) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            default:
                if (tree.find(path) == null) {
                    return RC_NO_PATH;
                }
                return super.put(path, value);
        }
    }

    /** The index in INPUTS of the input the path's last part names by its API name (HDMI1 as HDMI_1), or -1. */
    private static int inputIndex(String path) {
        String api = path.substring(path.lastIndexOf('/') + 1);
        for (int i = 0; i < INPUTS.size(); i++) {
            if (INPUTS.get(i).replaceAll("[ -]", "_").replaceAll("(\\D)(\\d)$", "$1_$2").equals(api)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An input's icon number (0: its own icon again), kept under its API name (HDMI1 as HDMI_1) and
     * shown as that input's Icon in each zone's Input_Sel_Item.
     */
    private int inputIcon(String path, String text) {
        int i = inputIndex(path);
        if (i < 0) {
            return RC_NO_PATH;
        }
        if (text == null || !text.matches("\\d{1,2}")) {
            return RC_BAD_VALUE;
        }
        tree.set(path, text);
        String icon = "0".equals(text) ? (newer ? INPUT_ICONS.get(i) : "") : text;
        for (String z : ZONES) {
            tree.set(z + "/Input/Input_Sel_Item/Item_" + (i + 1) + "/Icon/On", icon);
            tree.set(z + "/Input/Input_Sel_Item/Item_" + (i + 1) + "/Icon/Off", icon);
        }
        return RC_OK;
    }

    /**
     * An input's name ("": its own name again), kept under its API name and shown as that input's
     * Title in each zone's Input_Sel_Item and as its name in the JSON API.
     */
    private int inputName(String path, String text) {
        int i = inputIndex(path);
        if (i < 0) {
            return RC_NO_PATH;
        }
        if (text == null) {
            return RC_BAD_VALUE;
        }
        tree.set(path, text);
        String name = text.isEmpty() ? INPUTS.get(i) : text;
        tree.set("System/Config/Name/Input/" + INPUTS.get(i).replace(' ', '_'), name);
        for (String z : ZONES) {
            tree.set(z + "/Input/Input_Sel_Item/Item_" + (i + 1) + "/Title", name);
        }
        return RC_OK;
    }

    /** A scene's name in a zone ("": its own name again), shown as that scene's Title in the zone's Scene_Sel_Item. */
    private int sceneName(String zone, String path, String text) {
        int i = SCENES.indexOf(path.substring(path.lastIndexOf('/') + 1).replace('_', ' '));
        if (i < 0) {
            return RC_NO_PATH;
        }
        if (text == null) {
            return RC_BAD_VALUE;
        }
        tree.set(path, text);
        tree.set(zone + "/Scene/Scene_Sel_Item/Item_" + (i + 1) + "/Title", text.isEmpty() ? SCENES.get(i) : text);
        return RC_OK;
    }

    /** System power follows the zones: On while any zone is on. */
    void systemPower() {
        boolean on = false;
        for (String z : ZONES) {
            on |= "On".equals(tree.text(z + "/Power_Control/Power"));
        }
        tree.set("System/Power_Control/Power", on ? "On" : "Standby");
    }

    private static Integer valOf(Element value) {
        Element val = XmlTree.child(value, "Val");
        String t = val != null ? val.getTextContent().trim() : XmlTree.children(value).isEmpty() ? value.getTextContent().trim() : null;
        try {
            return t == null ? null : Integer.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sets a Val/Exp/Unit number after a range and step check. */
    private int number(String path, Element value, int min, int max, int step, int exp, String unit) {
        Element val = XmlTree.child(value, "Val");
        String t = val != null ? val.getTextContent().trim() : value.getTextContent().trim();
        int current = tree.number(path + "/Val", min);
        int v;
        if ("Up".equals(t) || "Down".equals(t)) {
            v = Math.max(min, Math.min(max, current + ("Up".equals(t) ? step : -step)));
        } else {
            Integer i = valOf(value);
            if (i == null || i < min || i > max || (i - min) % step != 0) {
                return RC_BAD_VALUE;
            }
            v = i;
        }
        tree.set(path + "/Val", v);
        tree.set(path + "/Exp", exp);
        tree.set(path + "/Unit", unit);
        return RC_OK;
    }

    private int zone(String zone, String sub, Element value, String text) {
        String path = zone + "/" + sub;
        switch (sub) {
            case "Power_Control/Power":
                if (!"On".equals(text) && !"Standby".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                systemPower();
                return RC_OK;
            case "Power_Control/Sleep":
                if (!Arrays.asList("Off", "30 min", "60 min", "90 min", "120 min").contains(text)) {
                    return RC_BAD_VALUE;
                }
                // The sleep setting is only stored. Nothing here starts a timer or later puts the
                // zone in standby, unlike a real receiver, whose sleep timer switches the zone to
                // standby when it runs out.
                tree.set(path, text);
                return RC_OK;
            case "Volume/Lvl":
            case "Volume/Lvl/Val":
                return number(zone + "/Volume/Lvl", value, -805, 165, 5, 1, "dB");
            case "Volume/Mute":
                if ("On/Off".equals(text)) {
                    text = "On".equals(tree.text(path)) ? "Off" : "On";
                }
                if (!"On".equals(text) && !"Off".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            case "Input/Input_Sel":
                if (!INPUTS.contains(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            case "Scene/Scene_Sel": {
                int i = SCENES.indexOf(text);
                if (i < 0) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                tree.set(zone + "/Input/Input_Sel", SCENE_SETTINGS[i][0]);
                if (tree.find(zone + "/Surround/Sound_Program_Param") != null) {
                    setProgram(zone, SCENE_SETTINGS[i][1]);
                }
                tree.set(zone + "/Power_Control/Power", "On");
                systemPower();
                return RC_OK;
            }
            case "Surround/Program_Sel/Current/Sound_Program":
                if (!PROGRAMS.contains(text)) {
                    return RC_BAD_VALUE;
                }
                setProgram(zone, text);
                return RC_OK;
            case "Surround/Program_Sel/Current/Straight":
            case "Surround/Program_Sel/Current/Enhancer":
            case "Surround/Program_Sel/Current/Surround_AI":
            case "Sound_Video/Pure_Direct/Mode":
            case "Sound_Video/Direct/Mode":
                if (!"On".equals(text) && !"Off".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            case "Surround/CINEMA_DSP_3D_Mode":
            case "Sound_Video/Adaptive_DRC":
            case "Sound_Video/Extra_Bass":
                if (!"Auto".equals(text) && !"Off".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            case "Sound_Video/Tone/Bass":
            case "Sound_Video/Tone/Treble":
                return number(path, value, -60, 60, 5, 1, "dB");
            case "Sound_Video/Dialogue_Adjust/Dialogue_Lift":
                return number(path, value, 0, 5, 1, 0, "");
            default:
                break;
        }
        if (sub.startsWith("Surround/Sound_Program_Param/")) {
            return dsp(path, value, text);
        }
        if (sub.startsWith("Config/Name/Scene_for_YXC/")) {
            return sceneName(zone, path, text);
        }
        if (tree.find(path) == null) {
            return RC_NO_PATH;
        }
        return super.put(path, value);
    }

    void setProgram(String zone, String program) {
        if ("Straight".equals(program)) {
            tree.set(zone + "/Surround/Program_Sel/Current/Straight", "On");
        } else {
            tree.set(zone + "/Surround/Program_Sel/Current/Straight", "Off");
            tree.set(zone + "/Surround/Program_Sel/Current/Sound_Program", program);
        }
    }

    /** DSP parameters: merge values inside the known programs, "Execute" on Reset restores defaults. */
    private int dsp(String path, Element value, String text) {
        String[] p = XmlTree.split(path);
        // zone/Surround/Sound_Program_Param/CATEGORY/KEY[/PARAM[/Reset]]
        if (p.length < 5 || tree.find(String.join("/", Arrays.copyOf(p, 5))) == null) {
            return RC_NO_PATH;
        }
        String program = String.join("/", Arrays.copyOf(p, 5));
        if ("Reset".equals(p[p.length - 1])) {
            if (!"Execute".equals(text)) {
                return RC_BAD_VALUE;
            }
            tree.replace(program, dspParams(p[3]));
            return RC_OK;
        }
        if (tree.find(path) == null) {
            return RC_NO_PATH;
        }
        return super.put(path, value);
    }

    // ---- tuner ----

    /** The tuner sources' state: TUNER's AM/FM bands, or the DAB source's DAB/FM bands and its services. */
    private int tuner(String tag, String path, Element value, String text) {
        if (tree.find(path) == null) {
            return RC_NO_PATH;
        }
        switch (path.substring(tag.length() + 1)) {
            case "Play_Control/Tuning/Band":
                if (!("DAB".equals(tag) ? "DAB" : "AM").equals(text) && !"FM".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                tuned(tag);
                return RC_OK;
            case "Play_Control/Tuning/Freq/AM":
            case "Play_Control/Tuning/Freq/AM/Val":
            case "Play_Control/Tuning/Freq/FM":
            case "Play_Control/Tuning/Freq/FM/Val": {
                boolean fm = path.contains("/FM");
                String base = tag + "/Play_Control/Tuning/Freq/" + (fm ? "FM" : "AM");
                int min = fm ? 8750 : 531;
                int max = fm ? 10800 : 1611;
                int step = fm ? 5 : 9;
                String t = text != null ? text : XmlTree.child(value, "Val") != null ? XmlTree.child(value, "Val").getTextContent().trim() : "";
                int rc;
                if (t.matches("(Auto|TP) (Up|Down)")) {
                    // Auto and TP seeks jump straight to the next frequency in the fixed
                    // FM_STATIONS or AM_STATIONS tables, wrapping at the band ends. A real tuner's
                    // automatic search instead steps through the band and stops where it actually
                    // receives a station.
                    tree.set(base + "/Val", seek(fm, tree.number(base + "/Val", min), t.endsWith("Up"), t.startsWith("TP")));
                    rc = RC_OK;
                } else {
                    rc = number(base, value, min, max, step, fm ? 2 : 0, fm ? "MHz" : "kHz");
                }
                if (rc == RC_OK) {
                    tree.set(tag + "/Play_Control/Tuning/Band", fm ? "FM" : "AM");
                    tuned(tag);
                }
                return rc;
            }
            case "Play_Control/Preset/Preset_Sel": {
                Object[] preset;
                try {
                    preset = presets(tag).get(Integer.valueOf(text));
                } catch (NumberFormatException e) {
                    preset = null;
                }
                if (preset == null) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                tree.set(tag + "/Play_Control/Tuning/Band", (String) preset[0]);
                if ("DAB".equals(preset[0])) {
                    dabService = (Integer) preset[1];
                    writeDab();
                } else {
                    tree.set(tag + "/Play_Control/Tuning/Freq/" + preset[0] + "/Val", (Integer) preset[1]);
                }
                tuned(tag);
                return RC_OK;
            }
            case "Play_Control/Service":
                if ("Up".equals(text) || "Down".equals(text)) {
                    dabService = (dabService + ("Up".equals(text) ? 1 : DAB_SERVICES.length - 1)) % DAB_SERVICES.length;
                    writeDab();
                    return RC_OK;
                }
                return RC_BAD_VALUE;
            default:
                return super.put(path, value);
        }
    }

    /** The presets of a tuner source: TUNER's or the DAB source's. */
    Map<Integer, Object[]> presets(String tag) {
        return "DAB".equals(tag) ? dabPresets : presets;
    }

    /**
     * Next station above/below freq in the band (wrapping), as an automatic search would find it;
     * with traffic, only FM stations that carry a traffic programme.
     */
    static int seek(boolean fm, int freq, boolean up, boolean traffic) {
        List<Integer> list = new ArrayList<>();
        if (fm) {
            for (Object[] s : FM_STATIONS) {
                if (!traffic || (Boolean) s[4]) {
                    list.add((Integer) s[0]);
                }
            }
        } else {
            for (int f : AM_STATIONS) {
                list.add(f);
            }
        }
        if (up) {
            for (int f : list) {
                if (f > freq) {
                    return f;
                }
            }
            return list.get(0);
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) < freq) {
                return list.get(i);
            }
        }
        return list.get(list.size() - 1);
    }

    /** Play_Info of a tuner source from its tuning: band, frequency, tuned flag and the RDS texts of a station. */
    void tuned(String tag) {
        String band = tree.text(tag + "/Play_Control/Tuning/Band");
        boolean fm = "FM".equals(band);
        int freq = tree.number(tag + "/Play_Control/Tuning/Freq/" + band + "/Val", 0);
        tree.set(tag + "/Play_Info/Tuning/Band", band);
        tree.set(tag + "/Play_Info/Tuning/Freq/Current/Val", freq);
        tree.set(tag + "/Play_Info/Tuning/Freq/Current/Exp", fm ? 2 : 0);
        tree.set(tag + "/Play_Info/Tuning/Freq/Current/Unit", fm ? "MHz" : "kHz");
        Object[] station = null;
        boolean found = false;
        if (fm) {
            for (Object[] s : FM_STATIONS) {
                if ((Integer) s[0] == freq) {
                    station = s;
                }
            }
            found = station != null;
        } else {
            for (int f : AM_STATIONS) {
                found |= f == freq;
            }
        }
        // Tuned is Assert only when the frequency matches a table entry, or always on the DAB
        // band. It is not derived from any received signal, as it would be on a real tuner.
        tree.set(tag + "/Play_Info/Signal_Info/Tuned", found || "DAB".equals(band) ? "Assert" : "Negate");
        tree.set(tag + "/Play_Info/Meta_Info/Program_Service", station != null ? (String) station[1] : "");
        tree.set(tag + "/Play_Info/Meta_Info/Program_Type", station != null ? (String) station[2] : "");
        tree.set(tag + "/Play_Info/Meta_Info/Radio_Text_A", station != null ? (String) station[3] : "");
        // Radio_Text_B is always cleared and never filled. Only Radio_Text_A carries the station's
        // fixed text here.
        tree.set(tag + "/Play_Info/Meta_Info/Radio_Text_B", "");
    }

    /** A tuner source's preset lists: its AM/FM presets, and its DAB presets (of services) apart. */
    void writePresets(String tag) {
        StringBuilder b = new StringBuilder();
        StringBuilder d = new StringBuilder();
        int[] items = new int[2];
        for (Map.Entry<Integer, Object[]> e : presets(tag).entrySet()) {
            Object[] p = e.getValue();
            int f = (Integer) p[1];
            boolean dab = "DAB".equals(p[0]);
            StringBuilder list = dab ? d : b;
            int i = ++items[dab ? 1 : 0];
            // "1 - FM 87.50 MHz": preset number (the Preset_Sel value), band, frequency and unit (icons/TunerState.addPreset);
            // "3 - 5A DAB ONE": a DAB preset's number, channel and service
            String title = e.getKey() + " - " + (dab ? DAB_SERVICES[f][2] + " " + DAB_SERVICES[f][0]
                    : "FM".equals(p[0]) ? String.format("FM %d.%02d MHz", f / 100, f % 100) : "AM " + f + " kHz");
            list.append("<Item_").append(i).append("><Param>").append(e.getKey()).append("</Param><RW>RW</RW><Title>")
                    .append(title).append("</Title></Item_").append(i).append(">");
        }
        tree.replace(tag + "/Play_Control/Preset/Preset_Sel_Item", b.toString());
        if (d.length() > 0) {
            tree.replace(tag + "/Play_Control/Preset/DAB_Preset_Sel_Item", d.toString());
        }
    }

    void writeDab() {
        String[] s = DAB_SERVICES[dabService];
        String b = "DAB/Play_Info/";
        tree.set(b + "DAB_Info/Station_Label", s[0]);
        tree.set(b + "DAB_Info/Genre", s[1]);
        tree.set(b + "DAB_Info/Channel_Label", s[2]);
        tree.set(b + "DAB_Info/DLS", s[3]);
        tree.set(b + "DAB_Info/Category", dabService == 2 ? "Secondary" : "Primary");
        // Audio_Mode is always Stereo and Off_Air always Negate, whatever the selected service. A
        // real DAB tuner reports these from the broadcast it is receiving.
        tree.set(b + "Signal_Info/Audio_Mode", "Stereo");
        tree.set(b + "Signal_Info/Off_Air", "Negate");
        tree.set(b + "Signal_Info/DAB_PLUS", dabService == 1 ? "Assert" : "Negate");
        // The frequency, DAB+ flag and bit rate are read from the fixed DAB_SERVICES row or chosen
        // by service index. They are not measured from a signal.
        tree.set(b + "Signal_Info/Freq/Val", s[4]);
        tree.set(b + "Signal_Info/Freq/Exp", "3");
        tree.set(b + "Signal_Info/Freq/Unit", "MHz");
        tree.set(b + "Signal_Info/Bit_Rate/Val", dabService == 1 ? "64" : "128");
        tree.set(b + "Signal_Info/Bit_Rate/Exp", "0");
        tree.set(b + "Signal_Info/Bit_Rate/Unit", "kbps");
    }

    // ---- list sources ----

    private int listControl(ListBrowser b, String control, String text) {
        ListBrowser.Entry played = null;
        if (text == null || text.isEmpty()) {
            return RC_BAD_VALUE;
        }
        switch (control) {
            case "Cursor": {
                boolean[] known = new boolean[1];
                played = b.cursorKey(text, known);
                if (!known[0]) {
                    return RC_BAD_VALUE;
                }
                keys.add(b.tag + ":" + text);
                break;
            }
            case "Direct_Sel": {
                if (!text.startsWith("Line_")) {
                    return RC_BAD_VALUE;
                }
                int n;
                try {
                    n = Integer.parseInt(text.substring(5));
                } catch (NumberFormatException e) {
                    return RC_BAD_VALUE;
                }
                if (n < 1 || n > PAGE || !b.validLine(b.pageStart() + n - 1)) {
                    return RC_BAD_VALUE;
                }
                played = b.directSelect(n);
                break;
            }
            case "Jump_Line":
                try {
                    int line = Integer.parseInt(text);
                    if (!b.validLine(line)) {
                        return RC_BAD_VALUE;
                    }
                    b.jump(line);
                } catch (NumberFormatException e) {
                    return RC_BAD_VALUE;
                }
                break;
            case "Page":
                if (!"Up".equals(text) && !"Down".equals(text)) {
                    return RC_BAD_VALUE;
                }
                b.page("Down".equals(text));
                break;
            default:
                return RC_NO_PATH;
        }
        tree.set(b.tag + "/List_Control/" + control, text);
        b.writeTo(tree);
        if (played != null) {
            play(b, played);
        }
        return RC_OK;
    }

    void play(ListBrowser b, ListBrowser.Entry e) {
        recent.remove(b.tag + "/" + e.name);
        recent.add(0, b.tag + "/" + e.name);
        String base = b.tag + "/Play_Info/";
        tree.set(base + "Playback_Info", "Play");
        tree.set(b.tag + "/Play_Control/Playback", "Play");
        boolean radio = "NET_RADIO".equals(b.tag);
        tree.set(base + "Meta_Info/Station", radio ? e.name : "");
        tree.set(base + "Meta_Info/Song", radio ? "" : e.name);
        tree.set(base + "Meta_Info/Artist", e.artist == null ? "" : e.artist);
        tree.set(base + "Meta_Info/Album", e.album == null ? "" : e.album);
        // Playing from a list source switches the main zone to it.
        tree.set("Main_Zone/Input/Input_Sel", b.tag.replace('_', ' '));
    }

    private int playControl(ListBrowser b, String path, String text) {
        String base = b.tag + "/Play_Control/";
        switch (path.substring(base.length())) {
            case "Play_URI": {
                // "ymap://DLNA_DMP@<server uuid>/<list positions>": plays that item of the media server.
                String prefix = "ymap://DLNA_DMP@";
                int slash = text == null ? -1 : text.indexOf('/', prefix.length());
                if (slash < 0 || !text.startsWith(prefix) || mediaServer == null
                        || !text.substring(prefix.length(), slash).equals(mediaServer.udn.substring("uuid:".length()))) {
                    return RC_BAD_VALUE;
                }
                String title = mediaServer.titleAt(text.substring(slash));
                if (title == null) {
                    return RC_BAD_VALUE;
                }
                // Play_URI only records the URI and sets Play with the item's title as Song. No
                // audio is rendered, unlike a real renderer. Artist, Album and the browser's
                // playing entry are left as they were.
                tree.set(path, text);
                tree.set(b.tag + "/Play_Control/Playback", "Play");
                tree.set(b.tag + "/Play_Info/Playback_Info", "Play");
                tree.set(b.tag + "/Play_Info/Meta_Info/Song", title);
                return RC_OK;
            }
            case "Playback":
                if (!Arrays.asList("Play", "Pause", "Stop").contains(text)) {
                    return RC_BAD_VALUE;
                }
                if (b.playing == null && !"Stop".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                // Play, Pause and Stop only change the two state values. Nothing is actually
                // started, paused or stopped, unlike a real player.
                tree.set(b.tag + "/Play_Info/Playback_Info", text);
                return RC_OK;
            case "Play_Mode/Skip": {
                if (!"Fwd".equals(text) && !"Rev".equals(text)) {
                    return RC_BAD_VALUE;
                }
                // Skips to the next/previous item of the folder that holds the playing item.
                List<ListBrowser.Entry> kids = b.current().children;
                int i = kids.indexOf(b.playing);
                if (i < 0) {
                    return RC_BAD_VALUE;
                }
                int j = i + ("Fwd".equals(text) ? 1 : -1);
                if (j >= 0 && j < kids.size() && !kids.get(j).isFolder()) {
                    b.playing = kids.get(j);
                    play(b, b.playing);
                }
                return RC_OK;
            }
            case "Play_Mode/Repeat":
                if (!Arrays.asList("Off", "One", "All").contains(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            case "Play_Mode/Shuffle":
                if (!"On".equals(text) && !"Off".equals(text)) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            default:
                return RC_NO_PATH;
        }
    }

    /** Wake-on-LAN: a magic packet for this MAC leaves network standby and turns the main zone on. */
    synchronized boolean wake(String mac) {
        // The MAC arrives here as a ready string and is compared without separators and ignoring
        // case. No packet bytes are parsed in this method.
        if (!MAC.replace("-", "").equalsIgnoreCase(mac) || !"On".equals(tree.text("System/Power_Control/Net_Standby"))) {
            return false;
        }
        tree.set("Main_Zone/Power_Control/Power", "On");
        systemPower();
        return true;
    }

    synchronized List<String> keyLog() {
        return new ArrayList<>(keys);
    }
}
