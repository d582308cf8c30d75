/*
 * Keeps one process-wide controller that drives a device zone through a YncProcessor session. Each
 * command calls ensureSession, which cancels the pending idle timeout and creates a session if
 * none exists, then sends a request and calls scheduleTimeout. Ten seconds after the last command,
 * ResetSessionTask drops the session. Replies arrive on WidgetMessageHandler, which clears the
 * pending flags, finishes read-then-write sequences such as volume steps and toggles, and caches
 * the mute and power state.
 */
package com.dalratix.av.avcontroller.widget;

import android.content.Context;
import android.os.Handler;

import com.dalratix.av.avcontroller.command.CommandInfo;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.icons.AppInfo;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

public final class WidgetController {
    private static WidgetController instance         = null;
    static WidgetStateListener      host;

    /**
     * Each flag is set while a request of that kind awaits its reply, so repeated taps do not
     * queue duplicates; the message handler, applyVolume's range checks and the timeout clear
     * them.
     */
    boolean                         upPending       = false;
    boolean                         mutePending     = false;
    boolean                         changePending   = false;

    /**
     * The idle timeout is twice this value, 10000 ms.
     */
    private final int               timeoutMs       = 5000;

    public YncProcessor             session         = null;
    /**
     * A negative zone stops PollTask and skips the status and mute-state requests.
     */
    int                             zoneId          = 0;
    private String                  deviceHost;
    private String                  deviceKey;
    private String                  deviceToken;
    /**
     * Defaults used until bindDevice reads the zone's range from the session, and restored
     * whenever that read returns null.
     */
    private int                     minVolume       = -805;
    private int                     maxVolume       = 165;
    private int                     volumeStep      = 5;
    private int                     volumeScale     = 1;
    /**
     * Step multiplier from the latest volumeUp or volumeDown call, applied when the current-volume
     * reply arrives.
     */
    private int                     volumeMultiplier = 1;
    boolean                         muted           = false;
    boolean                         powerOn         = false;

    private DeviceInfo              deviceInfo;
    private YudLicense              defaultState    = null;

    private static Handler          sharedHandler;
    Handler                         pollHandler;
    private Runnable                pollTask;
    private Runnable                timeoutTask     = new ResetSessionTask(this);
    /**
     * Receives every session reply; it is passed to each YncProcessor built here.
     */
    final Handler                   messageHandler  = new WidgetMessageHandler(this);
    private Context                 context;

    // Private constructor prevent instantiation from other classes
    private WidgetController(final Context con) {
        context = con;
    }

    /**
     * Returns the single instance; the context from the first call is kept and later ones are
     * ignored.
     */
    public static WidgetController getInstance(final Context con) {
        if (instance == null) {
            instance = new WidgetController(con);
        }
        return instance;
    }

    /**
     * Rejects values outside minVolume..maxVolume by clearing changePending. Otherwise it writes
     * the value with request code 5 (up) or 7 (down), whose reply clears the flag.
     */
    private boolean applyVolume(final int newVolume, final boolean up) {
        if (newVolume > maxVolume) {
            changePending = false;
            return false;
        }
        if (newVolume < minVolume) {
            changePending = false;
            return false;
        }
        final Integer val = Integer.valueOf(newVolume);
        ensureSession();
        if (up) {
            session.sendValue(5, 573571074, zoneId, val);
        } else {
            session.sendValue(7, 573571074, zoneId, val);
        }
        scheduleTimeout();
        return true;
    }

    boolean increaseVolumeFrom(final String v) {
        try {
            final Integer vol = Integer.valueOf(v);
            if (vol != null) {
                // Example: reply "-300" with step 5 and multiplier 2 gives -290; with max 165,
                // "160" gives 170, which is clamped to 165. Returns true even when applyVolume
                // rejects the value.
                int newVolume = vol.intValue() + volumeStep * volumeMultiplier;
                if (newVolume > maxVolume) {
                    newVolume = maxVolume;
                }
                applyVolume(newVolume, true);
            }
        } catch (NumberFormatException e) {
            changePending = false;
            return false;
        }
        return true;
    }

    /**
     * The context must implement WidgetStateListener, otherwise this cast throws ClassCastException.
     */
    public static void setHost(final Context context) {
        host = (WidgetStateListener) context;
    }

    boolean decreaseVolumeFrom(final String v) {
        try {
            final Integer vol = Integer.valueOf(v);
            if (vol != null) {
                // Mirror of increaseVolumeFrom: "-800" with step 5 and multiplier 2 gives -810,
                // which is clamped to the default minimum -805.
                int newVolume = vol.intValue() - volumeStep * volumeMultiplier;
                if (newVolume < minVolume) {
                    newVolume = minVolume;
                }
                applyVolume(newVolume, false);
            }
        } catch (NumberFormatException e) {
            changePending = false;
            return false;
        }
        return true;
    }

    /**
     * One static handler holds the timeout, so ensureSession's removeCallbacksAndMessages(null)
     * cancels it before each command.
     */
    private static Handler getSharedHandler() {
        if (sharedHandler == null) {
            sharedHandler = new Handler();
        }
        return sharedHandler;
    }

    public final void clearPending() {
        upPending = false;
        mutePending = false;
        changePending = false;
    }

    public final void setZoneId(final int id) {
        zoneId = id;
    }

    /**
     * Stores the base URL, unit description URL and model name, then returns false if any is null
     * or the base URL is empty; in that case the session is left untouched.
     */
    public final boolean bindDevice(final DeviceInfo device) {
        boolean bound = false;
        if (device == null) {
            return false;
        }
        deviceHost = device.getBaseUrl();
        deviceKey = device.getUnitDescUrl();
        deviceToken = device.getModelName();

        if ((deviceHost == null) || (deviceKey == null)) {
            return false;
        }
        if (deviceToken == null) {
            return false;
        }
        if (deviceHost.equals("")) {
            return false;
        }
        // A new session is built only for a different device or when none exists; the old session
        // is woken first, and the new one gets a fresh timeout.
        if (!device.equals(deviceInfo) || (session == null) || (messageHandler == null)) {
            deviceInfo = device;
            final String host = deviceHost;
            final String key = deviceKey;
            if (session != null) {
                session.wake();
            }
            if (defaultState == null) {
                defaultState = new YudLicense(null, YudType.YUD_NONE);
            }
            session = new YncProcessor(messageHandler, host, key, defaultState, AppInfo.getUserAgent(context));
            scheduleTimeout();
        }
        bound = true;
        // Loads the zone's volume range, step and exponent from the session; a null result
        // restores the defaults.
        if (session != null) {
            final CommandInfo inf = session.getRange(607125506, zoneId);
            if (inf != null) {
                maxVolume = inf.max;
                minVolume = inf.min;
                volumeStep = inf.step;
                volumeScale = inf.exponent;
            } else {
                minVolume = -805;
                maxVolume = 165;
                volumeStep = 5;
                volumeScale = 1;
            }
        }
        return bound;
    }

    /**
     * Reads the current power value with code 2, and the handler's reply writes the opposite
     * value. upPending blocks further toggles until that sequence completes.
     */
    public final void requestPower() {
        ensureSession();
        if (session == null) {
            return;
        }
        if (!upPending) {
            upPending = true;
            session.requestParam(2, 590413825, zoneId);
        }
        scheduleTimeout();
    }

    /**
     * Stores the multiplier, then reads the current volume with code 6; the reply goes to
     * increaseVolumeFrom. While changePending is set, the call only extends the timeout.
     */
    public final void volumeUp(final int multiplier) {
        ensureSession();
        if (session == null) {
            return;
        }
        if (multiplier > 0) {
            volumeMultiplier = multiplier;
        }
        if (!changePending) {
            changePending = true;
            session.requestParam(6, 590413826, zoneId);
        }
        scheduleTimeout();
    }

    /**
     * Reads the mute value with code 4; the reply writes the opposite value.
     */
    public final void toggleMute() {
        ensureSession();
        if (session == null) {
            return;
        }
        if (!mutePending) {
            mutePending = true;
            session.requestParam(4, 590413833, zoneId);
        }
        scheduleTimeout();
    }

    /**
     * Same as volumeUp but with code 8, whose reply goes to decreaseVolumeFrom.
     */
    public final void volumeDown(final int multiplier) {
        ensureSession();
        if (session == null) {
            return;
        }
        if (multiplier > 0) {
            volumeMultiplier = multiplier;
        }
        if (!changePending) {
            changePending = true;
            session.requestParam(8, 590413826, zoneId);
        }
        scheduleTimeout();
    }

    /**
     * Reads mute state with code 17. The read is skipped while a mute toggle is in flight or the
     * zone is negative, but the timeout is extended either way.
     */
    public final void requestMuteState() {
        ensureSession();
        if (session == null) {
            return;
        }

        if (!mutePending && (zoneId >= 0)) {
            session.requestParam(17, 590413833, zoneId);
        }
        scheduleTimeout();
    }

    public final boolean isMuted() {
        return muted;
    }

    /**
     * Reads power state with code 16 unless a power toggle is pending; a negative zone returns
     * before the timeout is touched.
     */
    public final void requestStatus() {
        ensureSession();
        if ((session == null) || (zoneId < 0)) {
            return;
        }
        if (!upPending) {
            session.requestParam(16, 590413825, zoneId);
        }
        scheduleTimeout();
    }

    public final boolean isPowerOn() {
        return powerOn;
    }

    /**
     * Returns false when there is no session; otherwise returns the session's availability result
     * for this zone.
     */
    public final boolean queryConnected() {
        if (session == null) {
            return false;
        }
        return session.isAvailable(556793858, zoneId);
    }

    /**
     * Posts the poll task at once; the same task object is reused so that stopPolling can remove
     * it.
     */
    public final void startPolling() {
        if (pollHandler == null) {
            pollHandler = new Handler();
        }
        if (pollTask == null) {
            pollTask = new PollTask(this);
        }
        pollHandler.post(pollTask);
    }

    public final void stopPolling() {
        if ((pollHandler != null) && (pollTask != null)) {
            pollHandler.removeCallbacks(pollTask);
        }
    }

    public final void ensureSession() {
        getSharedHandler().removeCallbacksAndMessages(null);
        if (session == null) {
            if (defaultState == null) {
                defaultState = new YudLicense(null, YudType.YUD_NONE);
            }
            session = new YncProcessor(messageHandler, deviceHost, deviceKey, defaultState, AppInfo.getUserAgent(context));
        }
    }

    /**
     * Posts ResetSessionTask after 10000 ms; earlier postings are removed by the next
     * ensureSession, not here.
     */
    public final void scheduleTimeout() {
        getSharedHandler().postDelayed(timeoutTask, timeoutMs * 2);
    }
}
