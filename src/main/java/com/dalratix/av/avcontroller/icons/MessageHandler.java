package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.command.IntegerCodes;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Dispatches messages in a fixed order. Any flag bit 0x100, 0x200, 0x400 or 0x800 routes the
 * message away first, then the 0x10010000 bits go to the callback. Only the rest reach the switch
 * on exact codes. For example, 4097 is 0x1001, has none of these bits, and so reaches the switch.
 */
final class MessageHandler extends Handler {
	final AppSettings controller;

	MessageHandler(final AppSettings app) {
		controller = app;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Any exception thrown while handling is caught and dropped, so one bad message ends only
		// its own handling.
		try {
			final int value = msg.arg2;
			// Nothing at all is handled until the processor is set.
			if (AppSettings.processor == null) return;
			// The first matching flag wins, so a code carrying several flag bits reaches only one
			// handler.
			if ((msg.what & 0x100) > 0) { AppSettings.handleSettingMessage(msg); return; }
			if ((msg.what & 0x200) > 0) { AppSettings.handleStatusMessage(msg);  return; }
			if ((msg.what & 0x400) > 0) { controller.handleQueryMessage (msg);  return; }
			if ((msg.what & 0x800) > 0) { AppSettings.handleNotifyMessage(msg);  return; }
			// With no callback set, these codes fall through to the listener check and the switch.
			if ((msg.what & 0x10010000) > 0) {
				if (AppSettings.callback != null) {
					AppSettings.callback.handle(msg, AppSettings.callbackArg);
					return;
				}
			}
			// Every switch case below needs the listener, so none run without it.
			if (AppSettings.listener == null) return;
			// Cases that address the current zone skip their request when this is negative.
			final int index = ZoneManager.getCurrentZoneIndex();
			switch (msg.what) {
			case 4097:
				if (index >= 0) AppSettings.processor.requestParam(1, 590413825, index);
				break;
			// 4098 and 4099 do the same work.
			case 4098:
				AppSettings.stopAll(false);
				AppSettings.refresh();
				break;
			case 4099:
				AppSettings.stopAll(false);
				AppSettings.refresh();
				break;
			case 4100:
				if (index >= 0) AppSettings.processor.requestParam(3, 590413833, index);
				break;
			case 4101:
				if (index >= 0) AppSettings.processor.requestParam(4, 590413827, index);
				break;
			case 4102:
				if (index >= 0) AppSettings.processor.requestParam(5, 590413829, index);
				break;
			case 4103:
				if (index >= 0) AppSettings.processor.requestParam(6, 590413842, index);
				break;
			// Issues the same two requests as 4101 and 4102 together.
			case 4104:
				if (index >= 0) {
					AppSettings.processor.requestParam(4, 590413827, index);
					AppSettings.processor.requestParam(5, 590413829, index);
				}
				break;
			// Consumed with no action.
			case 4105:
				break;
			case 4106:
				// Repeats the 4101 request after 1500 ms, on the handler's scheduler.
				controller.scheduler.schedule(new DelayedPollTask(this), 1500, TimeUnit.MILLISECONDS);
				break;
			case 4110:
				AppSettings.processor.requestParam(12, 589365343, 0);
				break;
			case 4111:
				AppSettings.processor.requestParam(14, 589365346, 0);
				break;
			case 4112:
				AppSettings.processor.requestParam(15, 589365353, 0);
				AppSettings.processor.requestParam(16, 590413930, index);
				break;
			case 4113:
			case 4114:
			case 4117:
				AppSettings.resetAll();
				break;
			case 4115:
				AppSettings.processor.requestParam(24, 589365343, 0);
				break;
			case 4116:
				AppSettings.resetAll();
				// Resets first, then checks readiness 400 ms later before requesting.
				controller.scheduler.schedule(new ConditionalRefreshTask(this), 400, TimeUnit.MILLISECONDS);
				break;
			case 4118:
				AppSettings.resetState();
				AppSettings.refresh();
				// A saved index of -1 means there is nothing to reselect.
				if (AppSettings.savedIndex != -1) AppSettings.select(AppSettings.savedIndex, false);
				break;
			case 4119:
				if (index >= 0) AppSettings.processor.requestParam(25, 590413960, index);
				break;
			case 4120:
			case 4122:
				AppSettings.reconnect();
				break;
			case 4121:
			case 4123:
				AppSettings.disconnect();
				break;
			case 1:
				// Messages whose object has the wrong type are ignored rather than cast.
				if (msg.obj != null && msg.obj instanceof Integer) {
					AppSettings.setIntValue(msg.arg1, (Integer)msg.obj);
					controller.refreshDisplay();
				}
				break;
			case 2:
				if (msg.obj != null && msg.obj instanceof String) AppSettings.updateString(msg.arg1, (String)msg.obj);
				break;
			case 3:
				if (msg.obj != null && msg.obj instanceof Integer) AppSettings.setIntParam(msg.arg1, (Integer)msg.obj);
				break;
			case 4:
				if (msg.obj != null && msg.obj instanceof String) {
					AppSettings.setStringValue(msg.arg1, (String)msg.obj);
					controller.refreshDisplay();
				}
				break;
			case 5:
				if (msg.obj != null && msg.obj instanceof String) {
					if (AppSettings.callback != null) {
						final String current = (String)msg.obj;
						// The callback hears only a name that differs from the current zone's
						// input name. The string event is handled either way.
						if (!current.equals(AppSettings.zoneManager.currentZone.getInputName())) AppSettings.callback.notifyChanged(current);
					}
					AppSettings.handleStringEvent((String)msg.obj);
				}
				break;
			case 6:
				if (msg.obj != null && msg.obj instanceof Integer) AppSettings.handleIntMessage((Integer)msg.obj);
				break;
			case 7:
				if (msg.obj != null && msg.obj instanceof String) {
					// The zone is renamed for any index getZone accepts. The listener is told only
					// for non-negative indexes.
					if (ZoneManager.getZone(msg.arg1) != null) {
						ZoneManager.getZone(msg.arg1).setName((String)msg.obj);
						if (msg.arg1 >= 0) {
							AppSettings.listener.onInputChanged(msg.arg1);
						}
					}
				}
				break;
			case 8:
				// The object is cast without a type check. A different type throws, and the outer
				// catch drops it.
				if (msg.obj != null) AppSettings.updateList(msg.arg1, (ArrayList)msg.obj);
				break;
			case 9:
				if (msg.obj != null) AppSettings.processList((ArrayList)msg.obj);
				break;
			case 10:
				if (msg.obj != null) AppSettings.handleListMessage((ArrayList)msg.obj);
				break;
			case 12:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					// A value matching none of the three codes leaves inputMode unchanged.
					if (IntegerCodes.VALUE_PLAY.equals((Integer)msg.obj)) AppSettings.inputMode = 0;
					else if (IntegerCodes.TUNER_PLAY_INFO.equals((Integer)msg.obj)) AppSettings.inputMode = 1;
					else if (IntegerCodes.VALUE_PRESET.equals((Integer)msg.obj)) AppSettings.inputMode = 2;
				}
				// The listener is notified even when the value was rejected.
				AppSettings.listener.onSleepChanged(0);
				break;
			case 13:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zoneManager != null && AppSettings.zoneManager.currentZone != null) {
						boolean isMuted = false;
						// Muted only when the value equals VALUE_FLAG_ON. Any other value counts
						// as not muted.
						if (!IntegerCodes.VALUE_FLAG_OFF.equals((Integer)msg.obj) && IntegerCodes.VALUE_FLAG_ON.equals((Integer)msg.obj)) isMuted = true;
						// The flag is written, and the listener told, only when the state actually
						// changes.
						if (AppSettings.zoneManager.currentZone.getRoomName() != isMuted) {
							AppSettings.zoneManager.currentZone.setFlag(isMuted);
							if (AppSettings.listener != null) AppSettings.listener.onMuteChanged(index);
						}
					}
				}
				break;
			case 14:
				if (msg.obj != null && msg.obj instanceof Integer) {
					if (index >= 0 && AppSettings.zoneManager != null && AppSettings.zoneManager.currentZone != null) {
						if (IntegerCodes.VALUE_POWER_STATE_ON.equals((Integer)msg.obj)) AppSettings.zoneManager.setPowerState(true);
						else if (IntegerCodes.VALUE_POWER_STATE_OFF.equals((Integer)msg.obj)) AppSettings.zoneManager.setPowerState(false);
					}
					// Sent for any Integer value, even when the zone checks above fail.
					AppSettings.listener.onSleepChanged(1);
				}
				break;
			case 15:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zoneManager != null) {
						if (IntegerCodes.VALUE_MUTE_ON.equals((Integer)msg.obj)) AppSettings.zoneManager.setMuteState(true);
						else if (IntegerCodes.VALUE_MUTE_OFF.equals((Integer)msg.obj)) AppSettings.zoneManager.setMuteState(false);
						// Sent even when the value matches neither mute code.
						AppSettings.listener.onSettingChanged(index, 4);
					}
				}
				break;
			case 16:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zoneManager != null) {
						if (ZoneManager.getZone(msg.arg1) != null) {
							if (IntegerCodes.VALUE_POWER_ON.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_POWER_ON);
							else if (IntegerCodes.VALUE_POWER_OFF.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_POWER_OFF);
							else if (IntegerCodes.VALUE_HEADPHONE_ON.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_HEADPHONE_ON);
							AppSettings.listener.onSleepChanged(3);
						}
					}
				}
				break;
			case 17:
				if (msg.obj != null && msg.obj instanceof Integer) {
					// Disabled only by VALUE_ZONE_OFF. Any unrecognised code enables the zone.
					boolean enable = (IntegerCodes.VALUE_ZONE_ON.equals((Integer)msg.obj) || !IntegerCodes.VALUE_ZONE_OFF.equals((Integer)msg.obj));
					ZoneManager.setZoneEnabled(msg.arg1, enable);
					AppSettings.refreshSettings();
					AppSettings.refreshStatus();
					// Reads the zone index again after the refresh calls, instead of reusing
					// index.
					AppSettings.listener.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 0);
				}
				break;
			case 18:
				// Count down outstanding replies and notify once all have arrived
				if (msg.obj != null && msg.obj instanceof Integer && msg.arg1 < AppSettings.pendingCounts.length) {
					// Only the upper bound of arg1 is checked. Example: a count of 2 drops to 1
					// with no notice. The next reply takes it to 0 and, if this key was marked
					// done, sends 50.
					AppSettings.pendingCounts[msg.arg1] = AppSettings.pendingCounts[msg.arg1] - 1;
					// Notification needs both a zero count and the done mark.
					if (AppSettings.isPending(18, msg)) AppSettings.pendingDone[msg.arg1] = true;
					AppSettings.setIntValue(msg.arg1, (Integer)msg.obj);
					if (AppSettings.listener != null && AppSettings.pendingCounts[msg.arg1] == 0 && AppSettings.pendingDone[msg.arg1]) {
						AppSettings.listener.onSleepChanged(50);
					}
				}
				break;
			case 19:
				if (msg.obj != null && msg.obj instanceof String && msg.arg1 < AppSettings.pendingCounts.length) {
					AppSettings.pendingCounts[msg.arg1] = AppSettings.pendingCounts[msg.arg1] - 1;
					if (AppSettings.isPending(19, msg)) AppSettings.pendingDone[msg.arg1] = true;
					AppSettings.updateString(msg.arg1, (String)msg.obj);
					if (AppSettings.listener != null && AppSettings.pendingCounts[msg.arg1] == 0 && AppSettings.pendingDone[msg.arg1]) {
						AppSettings.listener.onSleepChanged(50);
					}
				}
				break;
			case 20:
				if (msg.obj != null && msg.obj instanceof Integer && msg.arg1 < AppSettings.pendingCounts.length) {
					AppSettings.pendingCounts[msg.arg1] = AppSettings.pendingCounts[msg.arg1] - 1;
					if (AppSettings.isPending(20, msg)) AppSettings.pendingDone[msg.arg1] = true;
					AppSettings.setIntParam(msg.arg1, (Integer)msg.obj);
					if (AppSettings.listener != null && AppSettings.pendingCounts[msg.arg1] == 0 && AppSettings.pendingDone[msg.arg1]) {
						AppSettings.listener.onSleepChanged(50);
					}
				}
				break;
			case 21:
				if (msg.obj != null && msg.obj instanceof String && msg.arg1 < AppSettings.pendingCounts.length) {
					AppSettings.pendingCounts[msg.arg1] = AppSettings.pendingCounts[msg.arg1] - 1;
					if (AppSettings.isPending(21, msg)) AppSettings.pendingDone[msg.arg1] = true;
					AppSettings.setStringValue(msg.arg1, (String)msg.obj);
					if (AppSettings.listener != null && AppSettings.pendingCounts[msg.arg1] == 0 && AppSettings.pendingDone[msg.arg1]) {
						AppSettings.listener.onSleepChanged(50);
					}
				}
				break;
			case 22: {
				if (msg.obj != null && msg.obj instanceof Integer) {
					if (AppSettings.zoneManager != null) {
						// The count is touched only when the zone exists and arg1 is within range.
						if (ZoneManager.getZone(msg.arg1) != null && msg.arg1 < AppSettings.pendingCounts.length) {
							AppSettings.pendingCounts[msg.arg1] = AppSettings.pendingCounts[msg.arg1] - 1;
							if (AppSettings.isPending(22, msg)) AppSettings.pendingDone[msg.arg1] = true;
							if (IntegerCodes.VALUE_POWER_ON.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_POWER_ON);
							else if (IntegerCodes.VALUE_POWER_OFF.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_POWER_OFF);
							else if (IntegerCodes.VALUE_HEADPHONE_ON.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setInputCode(IntegerCodes.VALUE_HEADPHONE_ON);
							if (AppSettings.listener != null && AppSettings.pendingCounts[msg.arg1] == 0 && AppSettings.pendingDone[msg.arg1]) {
								AppSettings.listener.onSleepChanged(50);
							}
				}}}
				break;
			}
			case 23: {
				if (msg.obj != null && msg.obj instanceof Integer && AppSettings.zoneManager != null) {
					if (ZoneManager.getZone(msg.arg1) != null && AppSettings.listener != null) {
						// There is no counter here. The mute is applied and 50 sent only while
						// isPending holds.
						if (AppSettings.isPending(23, msg)) {
							if (IntegerCodes.VALUE_MUTE_ON.equals((Integer)msg.obj)) AppSettings.zoneManager.setMuteState(true);
							else if (IntegerCodes.VALUE_MUTE_OFF.equals((Integer)msg.obj)) AppSettings.zoneManager.setMuteState(false);
							AppSettings.listener.onSleepChanged(50);
					}}
				}
				break;
			}
			case 24: {
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (IntegerCodes.VALUE_PLAY.equals((Integer)msg.obj)) AppSettings.inputMode = 0;
					else if (IntegerCodes.TUNER_PLAY_INFO.equals((Integer)msg.obj)) AppSettings.inputMode = 1;
					else if (IntegerCodes.VALUE_PRESET.equals((Integer)msg.obj)) AppSettings.inputMode = 2;
				}
				// Same mapping as case 12, but the listener receives 4.
				AppSettings.listener.onSleepChanged(4);
				break;
			}
			case 25:
				if (msg.obj != null && msg.obj instanceof Integer) AppSettings.handleIntAction((Integer)msg.obj);
				break;
			}
		} catch (Exception e) {
		}
	}
}
