/*
 * Handles YncProcessor replies for the widget controller, keyed by the request code in what. A
 * nonzero arg2 only clears the pending flag for that code. Otherwise, the read replies for codes
 * 2, 4, 6 and 8 take the current value from obj and send the follow-up write. Codes 16 and 17
 * cache the power and mute state and notify the host. The write replies clear their flags.
 */
package com.dalratix.av.avcontroller.widget;

import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;

final class WidgetMessageHandler extends Handler {
    final WidgetController owner;

    WidgetMessageHandler(WidgetController controller) {
        owner = controller;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // No value is read in this branch; clearing the flag lets the next request of that kind be
        // sent.
        if (msg.arg2 != 0) {
            switch (msg.what) {
                case 1: // power
                case 2:
                    owner.upPending = false;
                    break;
                case 3: // mute
                case 4:
                    owner.mutePending = false;
                    break;
                case 5: // volume change
                case 6:
                case 7:
                case 8:
                    owner.changePending = false;
                    break;
                case 16: // power state request
                    owner.upPending = false;
                    break;
                default:
                    break;
            }
        } else {
            switch (msg.what) {
                // Reply to the power write sent from case 2; it ends the power toggle.
                case 1:
                    owner.upPending = false;
                    break;
                case 2: // toggle power
                    // obj holds the current power value, and the write sets the opposite one.
                    // upPending stays set until the code 1 reply, or until the timeout if the
                    // value matches neither code.
                    if ((msg.obj != null) && (msg.obj instanceof Integer)) {
                        final Integer val = (Integer) msg.obj;
                        owner.ensureSession();
                        if (Codes.POWER_ON.equals(val)) {
                            owner.session.sendValue(1, 573571073, owner.zoneId, IntegerConstants.POWER_STANDBY);
                        } else if (Codes.POWER_OFF.equals(val)) {
                            owner.session.sendValue(1, 573571073, owner.zoneId, IntegerConstants.POWER_ON);
                        }
                        owner.scheduleTimeout();
                    } else {
                        owner.upPending = false;
                    }
                    break;
                // After the mute write completes, re-reads the state with code 17 so the cached
                // flag matches the device.
                case 3: // mute set
                    owner.mutePending = false;
                    owner.requestMuteState();
                    break;
                case 4: // toggle mute
                    // Writes the opposite mute value and updates muted at once, before the device
                    // confirms; mutePending stays set until the code 3 reply.
                    if ((msg.obj != null) && (msg.obj instanceof Integer)) {
                        final Integer val = (Integer) msg.obj;
                        owner.ensureSession();
                        if (Codes.MUTE_OFF.equals(val)) {
                            owner.session.sendValue(3, 573571081, owner.zoneId, IntegerConstants.MUTE_ON);
                            owner.muted = true;
                        } else if (Codes.MUTE_ON.equals(val)) {
                            owner.session.sendValue(3, 573571081, owner.zoneId, IntegerConstants.MUTE_OFF);
                            owner.muted = false;
                        }
                        owner.scheduleTimeout();
                    } else {
                        owner.mutePending = false;
                    }
                    break;
                // Replies to applyVolume's writes, which end the volume step.
                case 5:
                case 7: // volume change
                    owner.changePending = false;
                    break;
                case 6: // inc volume
                    // obj carries the current volume as a string; a non-string ends the step
                    // without any write.
                    if ((msg.obj != null) && (msg.obj instanceof String)) {
                        owner.increaseVolumeFrom((String) msg.obj);
                    } else {
                        owner.changePending = false;
                    }
                    break;
                case 8: // dec volume
                    if ((msg.obj != null) && (msg.obj instanceof String)) {
                        owner.decreaseVolumeFrom((String) msg.obj);
                    } else {
                        owner.changePending = false;
                    }
                    break;
                // Updates the cached mute flag and notifies the host; a value matching neither
                // code leaves muted unchanged but still notifies.
                case 17: // mute state
                    if ((msg.obj != null) && (msg.obj instanceof Integer)) {
                        final Integer val = (Integer) msg.obj;
                        if (Codes.MUTE_OFF.equals(val)) {
                            owner.muted = false;
                        } else if (Codes.MUTE_ON.equals(val)) {
                            owner.muted = true;
                        }
                        if (WidgetController.host != null) {
                            WidgetController.host.onMuteStateChanged();
                        }
                    }
                    break;
                // Same pattern for power: updates powerOn and notifies the host; a non-Integer obj
                // is ignored.
                case 16: // power state
                    if ((msg.obj != null) && (msg.obj instanceof Integer)) {
                        final Integer val = (Integer) msg.obj;
                        if (Codes.POWER_ON.equals(val)) {
                            owner.powerOn = true;
                        } else if (Codes.POWER_OFF.equals(val)) {
                            owner.powerOn = false;
                        }
                        if (WidgetController.host != null) {
                            WidgetController.host.onPowerStateChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
