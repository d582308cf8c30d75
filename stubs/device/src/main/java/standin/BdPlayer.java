// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The stand-in BD player: power (On / Network Standby), firmware version, destination, feature
 * list, current source, remote-control key codes and the UPnP friendly name, as the BD remote
 * screens (network/AvClient) read and send them. Every key press is recorded with its name.
 */
final class BdPlayer extends XmlDevice {
    static final String CONTROL_PATH = "/RemoteControl/ctrl";
    /** A model the app's BD model table knows (series type 3). */
    static final String MODEL_NAME = "BD-S677";
    static final String MAC_WIRED = "02-00-5E-20-00-01";
    static final String MAC_WIRELESS = "02-00-5E-20-00-02";
    static final String[] SOURCES = {"Mediacenter", "Netflix", "YouTube", "Picasa", "Dropbox", "Vudu"};

    /** Key codes the BD remote sends (4 hex digits) and what they are. */
    static final Map<String, String> KEY_NAMES = new LinkedHashMap<>();

    static {
        String[] k = {"7C80", "Power", "7C81", "Eject", "7C82", "Play", "7C83", "Pause", "7C85", "Stop", "7C86", "Search Back",
                "7C87", "Search Fwd", "7C9F", "Clear", "7CA3", "Repeat", "7CA4", "A-B", "7CA6", "On Screen", "7CA7", "Leave Mediacenter",
                "7CA8", "Status", "7CAB", "Subtitle", "7CAD", "Audio", "7CAE", "Angle", "7CB1", "Top Menu", "7CB3", "Down", "7CB4", "Up",
                "7CB5", "Left", "7CB6", "Right", "7CB7", "Return", "7CB8", "Enter", "7CB9", "Skip Back", "7CBA", "Skip Fwd",
                "7CBC", "Bluetooth", "7CBD", "Screen Mirroring", "7CCF", "Popup Menu", "7CD9", "Pure Direct", "7CE9", "Red",
                "7CEA", "Green", "7CEB", "Blue", "7CEC", "Yellow", "7CED", "PIP", "7CEF", "Home", "7CF7", "Power Off", "7CFB", "YouTube",
                "7CFD", "CD Mode"};
        for (int i = 0; i < k.length; i += 2) {
            KEY_NAMES.put(k[i], k[i + 1]);
        }
    }

    private final String address;
    private final int port;
    final String udn;
    /** Keys pressed, oldest first, as "CODE Name". */
    private final List<String> keys = new ArrayList<>();

    BdPlayer(String address, int port) {
        super("<State><Main_Zone><Power_Control><Power>On</Power></Power_Control><Input_Info><Status>Not Select</Status></Input_Info>"
                + "<Remote_Control><RC_Code></RC_Code></Remote_Control><DirectCall><Home_Menu></Home_Menu></DirectCall></Main_Zone>"
                + "<System><Config><Version>1.20</Version><Feature_Existence><Mediacenter>Available</Mediacenter>"
                + "<Netflix>Available</Netflix><YouTube>Available</YouTube><Picasa>Not Available</Picasa>"
                + "<Dropbox>Not Available</Dropbox><Vudu>Not Available</Vudu></Feature_Existence></Config>"
                + "<Service_Info><Destination>BG</Destination></Service_Info>"
                + "<Misc><Network><UPnP_Friendly_Name>Stand-in BD</UPnP_Friendly_Name></Network></Misc></System></State>");
        this.address = address;
        this.port = port;
        this.udn = "uuid:5f9ec1b3-ed59-79bc-4530-" + Receiver.hex(address) + "0002";
    }

    synchronized String description() {
        String p = Literals.PREFIX;
        String features = String.join(",", available());
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:" + p + "=\"urn:schemas-standin:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
                + "<friendlyName>" + UnitDescriptionDocument.esc(tree.text("System/Misc/Network/UPnP_Friendly_Name")) + "</friendlyName>\n"
                + "<manufacturer>" + Literals.MANUFACTURER + "</manufacturer>\n"
                + "<modelDescription>BD Player</modelDescription>\n"
                + "<modelName>" + MODEL_NAME + "</modelName>\n<modelNumber>V1</modelNumber>\n"
                + "<UDN>" + udn + "</UDN>\n"
                + "<" + p + ":X_device>\n"
                + "<" + p + ":X_URLBase>http://" + address + ":" + port + "/</" + p + ":X_URLBase>\n"
                + "<" + p + ":X_serviceList><" + p + ":X_service>\n"
                + "<" + p + ":X_controlURL>" + CONTROL_PATH + "</" + p + ":X_controlURL>\n"
                + "</" + p + ":X_service></" + p + ":X_serviceList>\n"
                + "<" + p + ":X_macAddressWired>" + MAC_WIRED + "</" + p + ":X_macAddressWired>\n"
                + "<" + p + ":X_macAddressWireless>" + MAC_WIRELESS + "</" + p + ":X_macAddressWireless>\n"
                + "<" + p + ":X_featureExistence>" + features + "</" + p + ":X_featureExistence>\n"
                + "</" + p + ":X_device>\n</device>\n</root>\n";
    }

    private List<String> available() {
        List<String> list = new ArrayList<>();
        for (String s : SOURCES) {
            if ("Available".equals(tree.text("System/Config/Feature_Existence/" + s))) {
                list.add(s);
            }
        }
        return list;
    }

    private boolean on() {
        return "On".equals(tree.text("Main_Zone/Power_Control/Power"));
    }

    @Override
    int put(String path, Element value) {
        String text = XmlTree.children(value).isEmpty() ? value.getTextContent().trim() : "";
        switch (path) {
            case "Main_Zone/Remote_Control/RC_Code": {
                String code = text.toUpperCase();
                String name = KEY_NAMES.get(code);
                if (!code.matches("[0-9A-F]{4}") || name == null) {
                    return RC_BAD_VALUE;
                }
                keys.add(code + " " + name);
                tree.set(path, code);
                key(code);
                return RC_OK;
            }
            case "Main_Zone/DirectCall/Home_Menu":
                if (!available().contains(text) || !on()) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                tree.set("Main_Zone/Input_Info/Status", text);
                return RC_OK;
            case "System/Misc/Network/UPnP_Friendly_Name":
                if (text.isEmpty() || text.length() > 16) {
                    return RC_BAD_VALUE;
                }
                tree.set(path, text);
                return RC_OK;
            default:
                return RC_NO_PATH;
        }
    }

    /** What a key does to the reported state. */
    private void key(String code) {
        String power = "Main_Zone/Power_Control/Power";
        switch (code) {
            case "7C80":
                tree.set(power, on() ? "Network Standby" : "On");
                break;
            case "7CF7":
                tree.set(power, "Network Standby");
                break;
            case "7CA7":
                tree.set("Main_Zone/Input_Info/Status", "Not Select");
                break;
            case "7CFB":
                if (on()) {
                    tree.set("Main_Zone/Input_Info/Status", "YouTube");
                }
                break;
            default:
                break;
        }
        if (!on()) {
            tree.set("Main_Zone/Input_Info/Status", "Not Select");
        }
    }

    synchronized boolean wake(String mac) {
        if (!MAC_WIRED.replace("-", "").equalsIgnoreCase(mac) && !MAC_WIRELESS.replace("-", "").equalsIgnoreCase(mac)) {
            return false;
        }
        tree.set("Main_Zone/Power_Control/Power", "On");
        return true;
    }

    synchronized List<String> keyLog() {
        return new ArrayList<>(keys);
    }

    synchronized String text(String path) {
        return tree.text(path);
    }
}
