// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

/**
 * Protocol texts that the app's code compares literally (root element of control messages, the
 * vendor element prefix of description documents, the manufacturer string and the BD description
 * path of the manual-IP probe). They stand here once; the rest of the stand-in uses these names.
 */
final class Literals {
    /** Root element of every control request and reply (command/YncProcessor.buildRequest). */
    static final String ROOT = "YAMAHA_AV";
    /** Prefix of the vendor elements the description parser matches (icons/DeviceDescriptionParser). */
    static final String PREFIX = "yamaha";
    /** Manufacturer text the classification compares (icons/DeviceInfo.isAvReceiver/isBdPlayer). */
    static final String MANUFACTURER = "YAMAHA CORPORATION";
    /** Path the BD option of the manual-IP screen probes on port 50100 (icons/DeviceUrls). */
    static final String BD_DESCRIPTION_PATH = "/YamahaRemoteControl/dmr.xml";
    /** JSON control base path; the app rewrites it for its encrypted requests (command2/ApiRequestFactory). */
    static final String JSON_BASE_PATH = "/YamahaExtendedControl/";

    private Literals() {
    }
}
