/*
 * Android Handler that takes each incoming Message and either forwards it whole or acts on it,
 * mostly through static state in AppSettings and ZoneManager. A what with bit 0x100, 0x200, 0x400
 * or 0x800 goes to the matching AppSettings method. A what with a bit of 0x10010000 goes to the
 * DSP manager when one is set. Other codes reach a switch: codes from 4097 up send parameter
 * requests or reset state, some through delayed tasks on controller.scheduler. Small codes store
 * received values and notify AppSettings.callback.
 */
package com.dalratix.av.avcontroller.icons;

import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.command.Codes;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

final class MessageHandler extends Handler {
	/**
	 * Gives access to the instance-side parts of AppSettings: handleQueryMessage and the scheduler
	 * that runs the delayed tasks.
	 */
	final AppSettings controller;

	MessageHandler(final AppSettings app) {
		controller = app;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Any exception thrown while a message is handled is caught below, which ends handling of
		// that message and keeps whatever was already changed.
		try {
			final int value = msg.arg2;
			// Messages that arrive before commandSender is set are dropped, not kept for later.
			if (AppSettings.commandSender == null) return;
			// The bit tests run in this order, so a what carrying two of these bits goes only to
			// the first match; 0x300 reaches handleSettingMessage. Switch codes such as 4101
			// (0x1005) carry none of these bits.
			if ((msg.what & 0x100) > 0) { AppSettings.handleSettingMessage(msg); return; }
			if ((msg.what & 0x200) > 0) { AppSettings.handleStatusMessage(msg);  return; }
			if ((msg.what & 0x400) > 0) { controller.handleQueryMessage (msg);  return; }
			if ((msg.what & 0x800) > 0) { AppSettings.handleNotifyMessage(msg);  return; }
			// With no DSP manager set, these codes fall through to the listener check and the switch.
			if ((msg.what & 0x10010000) > 0) {
				if (AppSettings.decoder != null) {
					AppSettings.decoder.handleMessage(msg, AppSettings.dispatcher);
					return;
				}
			}
			// From here on callback is required; without it no request is sent and no received
			// value is stored.
			if (AppSettings.callback == null) return;
			// A negative index means no current zone, so the per-zone requests below are skipped
			// while global ones such as 4110 still go out.
			final int index = ZoneManager.getCurrentZoneIndex();
			switch (msg.what) {
			// Codes 4097 to 4104 request parameters of the current zone; 4104 sends the same two
			// requests as 4101 and 4102 together.
			case 4097:
				if (index >= 0) AppSettings.commandSender.requestParam(1, 590413825, index);
				break;
			case 4100:
				if (index >= 0) AppSettings.commandSender.requestParam(3, 590413833, index);
				break;
			case 4101:
				if (index >= 0) AppSettings.commandSender.requestParam(4, 590413827, index);
				break;
			case 4102:
				if (index >= 0) AppSettings.commandSender.requestParam(5, 590413829, index);
				break;
			case 4103:
				if (index >= 0) AppSettings.commandSender.requestParam(6, 590413842, index);
				break;
			case 4104:
				if (index >= 0) {
					AppSettings.commandSender.requestParam(4, 590413827, index);
					AppSettings.commandSender.requestParam(5, 590413829, index);
				}
				break;
			case 4105:
				break;
			case 4106:
				// Sends the same request as 4101, but 1500 ms later and for the zone index current
				// at that time, not the one read above.
				controller.scheduler.schedule(new DelayedPollTask(this), 1500, TimeUnit.MILLISECONDS);
				break;
			// 4110, 4111 and 4115 send zone-independent requests with argument 0, so they go out
			// even with no current zone.
			case 4110:
				AppSettings.commandSender.requestParam(12, 589365343, 0);
				break;
			case 4111:
				AppSettings.commandSender.requestParam(14, 589365346, 0);
				break;
			case 4112:
				AppSettings.commandSender.requestParam(15, 589365353, 0);
				// The global request always goes out; the zone request only when a zone is
				// current.
				if (index >= 0) AppSettings.commandSender.requestParam(16, 590413930, index);
				break;
			case 4113:
			case 4114:
			case 4117:
				AppSettings.resetAll();
				break;
			case 4115:
				AppSettings.commandSender.requestParam(24, 589365343, 0);
				break;
			case 4116:
				AppSettings.resetAll();
				// The follow-up request runs 400 ms after the reset and is sent only if
				// AppSettings.isReady() holds then.
				controller.scheduler.schedule(new ConditionalRefreshTask(this), 400, TimeUnit.MILLISECONDS);
				break;
			case 4118:
				AppSettings.resetState();
				AppSettings.refresh();
				// -1 means no pending volume; any other value is applied again after the state has
				// been reset and refreshed.
				if (AppSettings.pendingVolume != -1) AppSettings.setVolume(AppSettings.pendingVolume, false);
				break;
			case 4119:
				if (index >= 0) AppSettings.commandSender.requestParam(25, 590413960, index);
				break;
			// Cases 1 to 4 use arg1 as the item key and ignore an obj of the wrong type.
			case 1:
				if (msg.obj != null && msg.obj instanceof Integer) {
					// setIntValue tells the screen; the now-playing texts are kept, since
					// handleNotifyMessage compares each new text with them.
					AppSettings.setIntValue(msg.arg1, (Integer)msg.obj);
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
				}
				break;
			case 5:
				if (msg.obj != null && msg.obj instanceof String) {
					if (AppSettings.decoder != null) {
						final String current = (String)msg.obj;
						// The DSP manager selects only a program name that differs from the current
						// zone's program. The string event is handled either way.
						if (!current.equals(AppSettings.zones.currentZone.getInputName1())) AppSettings.decoder.selectGroup(current);
					}
					AppSettings.handleStringEvent((String)msg.obj);
				}
				break;
			case 6:
				if (msg.obj != null && msg.obj instanceof Integer) AppSettings.handleIntMessage((Integer)msg.obj);
				break;
			case 7:
				if (msg.obj != null && msg.obj instanceof String) {
					// Renames the zone that arg1 names, but onInputChanged fires only for a
					// non-negative arg1.
					if (ZoneManager.getZone(msg.arg1) != null) {
						ZoneManager.getZone(msg.arg1).setName((String)msg.obj);
						if (msg.arg1 >= 0) {
							AppSettings.callback.onInputChanged(msg.arg1);
						}
					}
				}
				break;
			case 8:
				// Cases 8 to 10 require only a non-null obj, which is cast to ArrayList.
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
					// Net standby codes map to mode 0, 1 or 2; an unmatched code leaves mode
					// unchanged.
					if (Codes.CODE_NET_STANDBY_ON.equals((Integer)msg.obj)) AppSettings.mode = 0;
					else if (Codes.CODE_NET_STANDBY_OFF.equals((Integer)msg.obj)) AppSettings.mode = 1;
					else if (Codes.CODE_NET_STANDBY_AUTO.equals((Integer)msg.obj)) AppSettings.mode = 2;
				}
				// The listener is told even when obj was missing or no zone is current; case 24
				// does the same with 4.
				AppSettings.callback.onSleepChanged(0);
				break;
			case 13:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zones != null && AppSettings.zones.currentZone != null) {
						boolean isMuted = false;
						// On only when the value is HDMI standby-through on. Any other value counts
						// as off.
						if (!Codes.CODE_HDMI_STANDBY_THROUGH_OFF.equals((Integer)msg.obj) && Codes.CODE_HDMI_STANDBY_THROUGH_ON.equals((Integer)msg.obj)) isMuted = true;
						// The zone is updated and onMuteChanged called only when the stored value
						// differs, so a repeated report stays silent.
						if (AppSettings.zones.currentZone.getRoomName() != isMuted) {
							AppSettings.zones.currentZone.setRoomEnabled(isMuted);
							if (AppSettings.callback != null) AppSettings.callback.onMuteChanged(index);
						}
					}
				}
				break;
			case 14:
				if (msg.obj != null && msg.obj instanceof Integer) {
					// DMR state is stored only when a zone is current, yet onSleepChanged(1) fires
					// for any Integer.
					if (index >= 0 && AppSettings.zones != null && AppSettings.zones.currentZone != null) {
						if (Codes.CODE_DMR_ON.equals((Integer)msg.obj)) AppSettings.zones.setDmrOn(true);
						else if (Codes.CODE_DMR_OFF.equals((Integer)msg.obj)) AppSettings.zones.setDmrOn(false);
					}
					AppSettings.callback.onSleepChanged(1);
				}
				break;
			case 15:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zones != null) {
						if (Codes.CODE_PARTY_MODE_ON.equals((Integer)msg.obj)) AppSettings.zones.setLinked(true);
						else if (Codes.CODE_PARTY_MODE_OFF.equals((Integer)msg.obj)) AppSettings.zones.setLinked(false);
						// Fires for any Integer while zones exists, even for an unmatched code
						// that changed nothing.
						AppSettings.callback.onSettingChanged(index, 4);
					}
				}
				break;
			case 16:
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (AppSettings.zones != null) {
						// The zone that arg1 names gets the party role; the current index only
						// gates the update.
						if (ZoneManager.getZone(msg.arg1) != null) {
							if (Codes.CODE_PARTY_INFO_MASTER.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_MASTER);
							else if (Codes.CODE_PARTY_INFO_SLAVE.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_SLAVE);
							else if (Codes.CODE_PARTY_INFO_OFF.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_OFF);
							AppSettings.callback.onSleepChanged(3);
						}
					}
				}
				break;
			case 17:
				if (msg.obj != null && msg.obj instanceof Integer) {
					// enable is false only when the value matches CODE_STATUS_NOT_READY and not
					// CODE_STATUS_READY, so unknown values enable the zone.
					boolean enable = (Codes.CODE_STATUS_READY.equals((Integer)msg.obj) || !Codes.CODE_STATUS_NOT_READY.equals((Integer)msg.obj));
					if (ZoneManager.getZone(msg.arg1) != null) ZoneManager.getZone(msg.arg1).setEnabled(enable);
					AppSettings.resetAll();
					AppSettings.refreshStatus();
					// The index is read again here instead of reusing the one read before the
					// reset.
					AppSettings.callback.onSettingChanged(ZoneManager.getCurrentZoneIndex(), 0);
				}
				break;
			case 18:
				// Count down outstanding replies and notify once all have arrived
				if (msg.obj != null && msg.obj instanceof Integer && msg.arg1 < AppSettings.itemCounts.length) {
					// With itemCounts[2] at 3, the third reply brings it to 0 and notifies with 50
					// if enabledFlags[2] is set by then; a fourth reply takes it to -1 and does
					// not notify.
					AppSettings.itemCounts[msg.arg1] = AppSettings.itemCounts[msg.arg1] - 1;
					if (AppSettings.isPending(18, msg)) AppSettings.enabledFlags[msg.arg1] = true;
					AppSettings.setIntValue(msg.arg1, (Integer)msg.obj);
					if (AppSettings.callback != null && AppSettings.itemCounts[msg.arg1] == 0 && AppSettings.enabledFlags[msg.arg1]) {
						AppSettings.callback.onSleepChanged(50);
					}
				}
				break;
			// Cases 19 to 21 repeat this countdown, storing the value with the same method that
			// case 2, 3 or 4 uses.
			case 19:
				if (msg.obj != null && msg.obj instanceof String && msg.arg1 < AppSettings.itemCounts.length) {
					AppSettings.itemCounts[msg.arg1] = AppSettings.itemCounts[msg.arg1] - 1;
					if (AppSettings.isPending(19, msg)) AppSettings.enabledFlags[msg.arg1] = true;
					AppSettings.updateString(msg.arg1, (String)msg.obj);
					if (AppSettings.callback != null && AppSettings.itemCounts[msg.arg1] == 0 && AppSettings.enabledFlags[msg.arg1]) {
						AppSettings.callback.onSleepChanged(50);
					}
				}
				break;
			case 20:
				if (msg.obj != null && msg.obj instanceof Integer && msg.arg1 < AppSettings.itemCounts.length) {
					AppSettings.itemCounts[msg.arg1] = AppSettings.itemCounts[msg.arg1] - 1;
					if (AppSettings.isPending(20, msg)) AppSettings.enabledFlags[msg.arg1] = true;
					AppSettings.setIntParam(msg.arg1, (Integer)msg.obj);
					if (AppSettings.callback != null && AppSettings.itemCounts[msg.arg1] == 0 && AppSettings.enabledFlags[msg.arg1]) {
						AppSettings.callback.onSleepChanged(50);
					}
				}
				break;
			case 21:
				if (msg.obj != null && msg.obj instanceof String && msg.arg1 < AppSettings.itemCounts.length) {
					AppSettings.itemCounts[msg.arg1] = AppSettings.itemCounts[msg.arg1] - 1;
					if (AppSettings.isPending(21, msg)) AppSettings.enabledFlags[msg.arg1] = true;
					AppSettings.setStringValue(msg.arg1, (String)msg.obj);
					if (AppSettings.callback != null && AppSettings.itemCounts[msg.arg1] == 0 && AppSettings.enabledFlags[msg.arg1]) {
						AppSettings.callback.onSleepChanged(50);
					}
				}
				break;
			case 22: {
				if (msg.obj != null && msg.obj instanceof Integer) {
					if (AppSettings.zones != null) {
						// The reply is counted only when zones and the zone that arg1 names both
						// exist; the stored value is the party role, as in case 16.
						if (ZoneManager.getZone(msg.arg1) != null && msg.arg1 < AppSettings.itemCounts.length) {
							AppSettings.itemCounts[msg.arg1] = AppSettings.itemCounts[msg.arg1] - 1;
							if (AppSettings.isPending(22, msg)) AppSettings.enabledFlags[msg.arg1] = true;
							if (Codes.CODE_PARTY_INFO_MASTER.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_MASTER);
							else if (Codes.CODE_PARTY_INFO_SLAVE.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_SLAVE);
							else if (Codes.CODE_PARTY_INFO_OFF.equals((Integer)msg.obj)) ZoneManager.getZone(msg.arg1).setDefaultCode(Codes.CODE_PARTY_INFO_OFF);
							if (AppSettings.callback != null && AppSettings.itemCounts[msg.arg1] == 0 && AppSettings.enabledFlags[msg.arg1]) {
								AppSettings.callback.onSleepChanged(50);
							}
				}}}
				break;
			}
			case 23: {
				if (msg.obj != null && msg.obj instanceof Integer && AppSettings.zones != null) {
					if (ZoneManager.getZone(msg.arg1) != null && AppSettings.callback != null) {
						// Case 23 keeps no count: a reply that isPending accepts updates the link
						// state and notifies with 50 at once.
						if (AppSettings.isPending(23, msg)) {
							if (Codes.CODE_PARTY_MODE_ON.equals((Integer)msg.obj)) AppSettings.zones.setLinked(true);
							else if (Codes.CODE_PARTY_MODE_OFF.equals((Integer)msg.obj)) AppSettings.zones.setLinked(false);
							AppSettings.callback.onSleepChanged(50);
					}}
				}
				break;
			}
			case 24: {
				if (msg.obj != null && msg.obj instanceof Integer && index >= 0) {
					if (Codes.CODE_NET_STANDBY_ON.equals((Integer)msg.obj)) AppSettings.mode = 0;
					else if (Codes.CODE_NET_STANDBY_OFF.equals((Integer)msg.obj)) AppSettings.mode = 1;
					else if (Codes.CODE_NET_STANDBY_AUTO.equals((Integer)msg.obj)) AppSettings.mode = 2;
				}
				AppSettings.callback.onSleepChanged(4);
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
