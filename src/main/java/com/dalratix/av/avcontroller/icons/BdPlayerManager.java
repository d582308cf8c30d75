/*
 * Drives one network Blu-ray player through a shared AvClient, keeping nearly all state in static
 * fields that the ResponseHandler and the small Runnable tasks read and change. setDevice must run
 * first: it picks the model code, builds the client and queues version, model and power queries
 * whose replies arrive in ResponseHandler. start() begins a multi-step source switch guarded by
 * the static busy flag: power check, optional power-on, source check, then source set, each step
 * queued with its own request id and continued by ResponseHandler or a delayed task. When
 * settings.isSelected() is true no client is made, and calls only update the local BdSettings and
 * notify the listener.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.icons.wol.DeviceConnector;
import com.dalratix.av.avcontroller.network.AvClient;
import com.dalratix.av.avcontroller.phone.activity.DeviceSelectParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class BdPlayerManager {
    private static Handler mainHandler;
    Handler pollHandler;
    private Runnable pollTask;
    /**
     * Read by PollTask2 on every tick; when false the periodic power query is skipped.
     */
    static boolean powerEnabled = true;

    private static DeviceInfo device;
    private static String address;
    static AvClient connection;
    static LifecycleListener listener;

    private ObjectFileStore storage;
    private AnalyticsTracker analyticsTracker;

    /**
     * Code from BdModelMap for the current device, 0 when unknown; it chooses command remapping,
     * delays and input rules.
     */
    static int modelType;
    private static String lastDeviceId; // last device UDN
    static BdSettings settings = BdSettings.getInstance();

    /**
     * True while a start() source switch runs; a second start() call during this time is ignored,
     * and every path that ends the sequence clears it together with pendingSource and retryCount.
     */
    static boolean busy;
    private Runnable timeoutTask = new DisconnectTask(this);
    /**
     * Shared by the 8224 power retries and the 8272 name retries, with a cap of 10 in each; it is
     * reset to 0 before the source query so each phase gets its own count.
     */
    int retryCount = 0;

    /**
     * Source the running sequence should end on; ResponseHandler compares the reported source
     * against it, and SourceCheckTask sends it to the device.
     */
    static String pendingSource;
    /**
     * Holds the caller's command code, not the remapped one, because ResponseHandler case 1 tests
     * it against the raw values.
     */
    static int lastCommand;
    /**
     * While true, sendCommand drops commands and requestPowerState sends nothing; setDevice and
     * StandbyCheckTask clear it.
     */
    static boolean waiting;

    /**
     * Every request queued on the client reports back here, with message.what equal to the request
     * id passed to queueGet or queueSet.
     */
    final Handler responseHandler = new ResponseHandler(this);
    static String bdVersion;
    /**
     * Cached input list for the current device; it is reset when the device UDN changes or the
     * reported version changes, which makes loadSupportedList fetch again.
     */
    static ArrayList supportedList = null;
    Runnable powerQueryTask = new PowerQueryTask(this);
    Runnable standbyTask = new StandbyCheckTask(this);
    Runnable pollPowerTask = new BusyTimeoutTask(this);
    Runnable nameCheckTask = new NameCheckTask(this);
    Runnable sourceCheckTask = new SourceCheckTask(this);

    public BdPlayerManager(DeviceInfo demoItem) {
        setDevice(demoItem);
    }

    // Wait before re-querying the power state on type 3 models; older firmware needs longer
    static int getPowerOnDelay() {
        if (modelType == 3) {
            // With no settings.item the name compares as "", so the model is not treated as
            // BD-A1040. Example: bdVersion "1.12…" on a BD-S677 parses to 1.12, which is below
            // 1.15, so the delay is 10000 ms, while a BD-A1040 always gets 5000.
            if (!"BD-A1040".equals(settings.item != null ? settings.item.getModelName() : "") && parseBdVersion() < 1.15F) {
                return 10000;
            }
            return 5000;
        }
        return 0;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    /**
     * Reads only the first four characters as a float, so "1.15 build" gives 1.15f. A null, a
     * string shorter than four characters or a non-numeric prefix all give 0.0f, and 0.0f counts
     * as older than 1.15 in getPowerOnDelay.
     */
    static float parseBdVersion() {
        if (bdVersion != null) {
            try {
                String v = bdVersion.substring(0, 4);
                return Float.parseFloat(v);
            } catch (NumberFormatException | StringIndexOutOfBoundsException ex) {
                new StringBuilder("BD Version Format error ").append(bdVersion);
                return 0.0f;
            }
        }
        return 0.0f;
    }

    public static void disconnect() {
        if (connection != null) {
            connection.stop();
        }
        connection = null;
    }

    /**
     * Sends a command code to the player as an upper-case hex string. Only 31959 is remapped:
     * model type 1 with model "U", "C" or "P" sends 31980, other type 1 or type 2 sends 31979, and
     * a null model or any other type sends 31959 unchanged.
     */
    public static void sendCommand(int command) {
        String c;
        new String();
        int i;
        if (command == 31959) {
            i = 31959;
            if (BdPlayerManager.settings.getModel() == null || BdPlayerManager.modelType != 1) {
                if (BdPlayerManager.settings.getModel() != null && BdPlayerManager.modelType == 2) {
                    i = 31979;
                }
                c = Integer.toHexString(i);
            } else {
                if (BdPlayerManager.settings.getModel().equals("U") || BdPlayerManager.settings.getModel().equals("C") || BdPlayerManager.settings.getModel().equals("P")) {
                    i = 31980;
                } else {
                    i = 31979;
                }
                c = Integer.toHexString(i);
            }
        } else {
            c = Integer.toHexString(command);
        }
        // Example: 31959 with no remap becomes "7cd7" and then "7CD7"; Locale.ENGLISH keeps the
        // upper-casing independent of the phone's language.
        String c2 = c.toUpperCase(Locale.ENGLISH);
        // Without a client, only 31872 has an effect: it flips the stored power flag and tells the
        // listener. Every other command is dropped.
        if (BdPlayerManager.settings.isSelected()) {
            if (command != 31872) {
                return;
            }
            if (BdPlayerManager.settings.isPowerOn()) {
                BdPlayerManager.settings.setPowerOn(false);
            } else {
                BdPlayerManager.settings.setPowerOn(true);
            }
            BdPlayerManager.listener.onError();
        } else if (connection != null && !BdPlayerManager.waiting) {
            lastCommand = command;
            BdPlayerManager.connection.queueSet(1, 303038465, c2);
            // For a device with a MAC address, 31991 is also applied locally at once: power is
            // marked off, polling of the power state stops and the device-select screen is flagged
            // for its first-launch path.
            if (BdPlayerManager.device.hasMacAddress() && command == 31991) {
                BdPlayerManager.powerEnabled = false;
                DeviceSelectParent.isFirstLaunch = true;
                BdPlayerManager.settings.setPowerOn(false);
                BdPlayerManager.listener.onError();
            }
        }
    }

    /**
     * Switches the manager to a new device and resets all per-device state. A null item is
     * ignored. The version query, requestDeviceInfo and requestPowerState all depend on the client
     * this method creates, so it must run before them.
     */
    void setDevice(DeviceInfo item) {

        if (item == null) {
            return;
        }

        modelType = BdModelMap.getModelCode(item.getModelName());
        device = item;
        address = device.getBaseUrl();
        // The cache is only cleared when a different UDN replaces an earlier one; the first device
        // ever set leaves it alone.
        if (!(lastDeviceId == null || lastDeviceId.equals(item.getUdn()))) {
            supportedList = null;
        }
        lastDeviceId = item.getUdn();

        BdSettings settings2 = settings;
        // Devices with a MAC address are assumed to start powered off and other devices powered
        // on, until the 4097 reply corrects it.
        if (device.hasMacAddress()) {
            settings2.setPowerOn(false);
        } else {
            settings2.setPowerOn(true);
        }
        if (item != null) {
            settings2.item = item;

            // A device with no host switches to the mode without a client; every other path below
            // depends on this flag.
            if (settings2.item.getHost() == null) {
                settings2.setSelected(true);
            } else {
                settings2.setSelected(false);
            }
        }

        if (!settings.isSelected()) {
            if (connection != null) {
                connection.stop();
            }
            // Any earlier client is stopped first, so only one client exists per manager state and
            // replies from the old device stop arriving.
            connection = new AvClient(responseHandler, address);
        }

        if (settings.isSelected()) {
            settings.setVersion("Ver.1.00");
            settings.setModel("U");
        } else {
            if (!settings.isSelected()) {
                // The version reply (4098) sets bdVersion, which getPowerOnDelay and the list
                // cache both depend on.
                connection.queueGet(4098, 319815682);
            }

            // The model reply (4099) fires listener.onConnect; the power reply (4097) fires
            // listener.onError after updating the power flag.
            requestDeviceInfo();
            requestPowerState();
        }

        // A device that reports itself ready does not need power polling.
        if (item.isUnitReady()) {
            powerEnabled = false;
        } else {
            powerEnabled = true;
        }
        waiting = false;
    }

    public static void setListener(LifecycleListener lifecycleListener) {
        listener = lifecycleListener;
    }

    /**
     * Sends free text to the player. It returns false in the mode without a client, for null or
     * missing connection, for text longer than 16 characters (a 17-character string is refused)
     * and for model type 1. It returns true once the text is queued.
     */
    public static boolean sendInput(String input) {
        if (!settings.isSelected() && input != null) {
            if (connection == null) {
                return false;
            }
            if (input.length() > 16) {
                return false;
            }
            if (BdPlayerManager.modelType == 1) {
                return false;
            }

            char[] inputChars = input.toCharArray();
            connection.queueSet(2, 571473922, new String(inputChars));
            return true;
        }
        return false;
    }

    public static boolean isPowerOn() {
        return settings.isPowerOn();
    }

    public static String getVersionString() {
        return settings.getName();
    }

    public static void requestDeviceInfo() {
        if (!settings.isSelected()) {
            connection.queueGet(4099, 319815683);
        }
    }

    /**
     * In the mode without a client, the listener is just told to reread the stored flag. Otherwise
     * the query is skipped while waiting is set.
     */
    public static void requestPowerState() {
        if (settings.isSelected()) {
            listener.onError();
        } else if (!waiting) {
            connection.queueGet(4097, 319815681);
        }
    }

    public static void requestSourceName() {
        if (!settings.isSelected()) {
            connection.queueGet(4101, 319815685);
        }
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Delivers the input list through listener.onDisconnect: at once from the cache, from the
     * device's feature string, or later from a 4100 query. It does nothing for model type 1 or a
     * null model.
     */
    public static void loadSupportedList() {
        if (settings.isSelected()) {
            return;
        }
        if (supportedList != null && listener != null) {
            listener.onDisconnect();
            return;
        }
        if (settings.getModel() != null && modelType != 1) {
            // Keeps only the entries of the comma-separated feature string that also appear in
            // AvClient.inputSources, in the device's order; for example "A,Z,B" with only A and B
            // known gives [A, B].
            if (device.hasMacAddress() && device.getFeatureExistence() != null && device.getFeatureExistence().length() > 0) {
                List asList = Arrays.asList(AvClient.inputSources);
                String[] split = device.getFeatureExistence().split(",");
                if (split != null && split.length > 0) {
                    ArrayList arrayList = new ArrayList();
                    for (String str : split) {
                        if (asList.contains(str)) {
                            arrayList.add(str);
                        }
                    }
                    settings.setSupportedList(arrayList);
                    // Only the first list is cached; later lists update settings but leave the
                    // cached one in place until it is reset.
                    if (supportedList == null) {
                        supportedList = arrayList;
                    }
                    if (listener != null) {
                        listener.onDisconnect();
                    }
                }
                return;
            }
            connection.queueGet(4100, 319815684);
        }
    }

    /**
     * Prefers the cached list and falls back to the copy kept in settings.
     */
    public static ArrayList getSupportedList() {
        if (supportedList != null) {
            return supportedList;
        }
        if (settings != null) {
            return settings.getSupportedList();
        }
        return null;
    }

    public static int getInputMode() {
        // Returns 0 only for model type 1 whose model is "U", "C" or "P", and 1 otherwise. This is
        // the same split sendCommand uses to remap 31959.
        return (settings.getModel() == null || BdPlayerManager.modelType != 1 || (!settings.getModel().equals("U") && !settings.getModel().equals("C") && !settings.getModel().equals("P"))) ? 1 : 0;
    }

    /**
     * True for model codes 3 and 4, and always true in the mode without a client.
     */
    public static boolean isSupported() {
        if (BdPlayerManager.modelType == 3 || BdPlayerManager.modelType == 4) {
            return true;
        }
        return settings.isSelected();
    }

    public static boolean isModelFour() {
        return BdPlayerManager.modelType == 4;
    }

    public static boolean isModelFourVariant() {
        return modelType == 4;
    }

    public static boolean isBdA1040() {
        return device != null && device.getModelName().equals("BD-A1040");
    }

    public static boolean isConnected() {
        return settings.isSelected();
    }

    public static boolean hasNetworkStandby() {
        return device.hasMacAddress();
    }

    /**
     * Saves settings and device under the keys restoreState reads back, then reports the model
     * generation label to analytics at most once per 30-day window per device UDN.
     */
    public final void init(Context context) {
        String str;
        this.storage = new ObjectFileStore(context);
        if (settings != null) {
            this.storage.saveBdSettings(settings, "bdpMain");
            this.analyticsTracker = new AnalyticsTracker(context);
            // The preference file name and the key inside it are the same per-UDN string, so each
            // device keeps its own timestamp.
            String str2 = "AnalyticsSentTime" + settings.item.getUdn();
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences sharedPreferences = context.getSharedPreferences(str2, 0);
            long j = sharedPreferences.getLong(str2, 0);
            // report the model at most once every 30 days
            if (j == 0 || (j > 0 && currentTimeMillis - j > 2592000000L)) {
                // The labels follow BdModelMap's codes 0 to 4; any other code is reported as its
                // number.
                String modelName = settings.item.getModelName();
                switch (modelType) {
                    case 0:
                        str = "unknown";
                        break;
                    case 1:
                        str = "x67_x71";
                        break;
                    case 2:
                        str = "x73";
                        break;
                    case 3:
                        str = "x77";
                        break;
                    case 4:
                        str = "x81";
                        break;
                    default:
                        str = String.valueOf(modelType);
                        break;
                }
                this.analyticsTracker.trackGeneration(str, modelName);
                SharedPreferences.Editor editor = context.getSharedPreferences(str2, 0).edit();
                editor.putLong(str2, currentTimeMillis);
                // commit() writes synchronously, so the timestamp is stored before the next launch
                // checks it.
                editor.commit();
            }
        }

        if (device != null) {
            this.storage.saveDeviceInfo(device, "bdpDeviceDescription");
        }
    }

    /**
     * Starts a source switch to the source passed as str. If the device is on, or has no MAC
     * address, and no switch is running, it sets busy and queues the 8192 power check that
     * ResponseHandler continues. A device with a MAC address that is marked off is first reached
     * through DeviceConnector, whose callback starts the same sequence.
     */
    public final void start(Context context, String str) {
        if (!settings.isSelected()) {
            if (!device.hasMacAddress() || settings.isPowerOn()) {
                if (!busy) {
                    busy = true;
                    this.retryCount = 0;
                    pendingSource = str;
                    connection.queueGet(8192, 319815681);
                    return;
                }
                return;
            }
            new DeviceConnector(context, new DeviceLoadCallback(this, context, str)).connect(device);
        }
    }

    /**
     * Removing every callback on the main handler cancels a pending DisconnectTask from
     * scheduleTimeout; the client is rebuilt only if that timeout already dropped it.
     */
    public final void reconnect() {
        if (!settings.isSelected()) {
            getMainHandler().removeCallbacksAndMessages(null);
            if (connection == null) {
                connection = new AvClient(this.responseHandler, address);
            }
        }
    }

    /**
     * Reads back what init saved; any value that is not stored leaves the current settings or
     * device in place.
     */
    public final void restoreState(Context context) {
        this.storage = new ObjectFileStore(context);
        BdSettings loadedSettings = this.storage.loadBdSettings("bdpMain");
        if (loadedSettings != null) {
            settings = loadedSettings;
        }
        DeviceInfo deviceInfo = this.storage.loadDeviceInfo("bdpDeviceDescription");
        if (deviceInfo != null) {
            device = deviceInfo;
            address = deviceInfo.getBaseUrl();
        }
    }

    /**
     * Drops the connection 10 s later through DisconnectTask unless reconnect cancels it first.
     */
    public final void scheduleTimeout() {
        if (settings.isSelected()) {
            return;
        }
        getMainHandler().postDelayed(this.timeoutTask, 10000);
    }

    /**
     * PollTask2 reschedules itself on pollHandler every 5 s until stopPolling clears that
     * handler's queue.
     */
    public final void startPolling() {
        this.pollHandler = new Handler();
        this.pollTask = new PollTask2(this);
        this.pollHandler.postDelayed(this.pollTask, 5000);
    }

    public final void stopPolling() {
        if (this.pollHandler != null) {
            this.pollHandler.removeCallbacksAndMessages(null);
        }
    }
}
