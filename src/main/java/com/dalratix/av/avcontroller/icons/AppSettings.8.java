package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.TextSlots;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.dsp.DspManager;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Most state here is static, so every instance shares the same zone, tuner and playback objects.
 * disconnect(Context) replaces those objects, and callers must not hold on to the old references.
 */
public final class AppSettings {

	static YncProcessor commandSender = null;
	static DspManager decoder = null;
	private static DeviceInfo deviceDescription = null;
	static ZoneManager zones = ZoneManager.getInstance();
	static int selectedZone = 1;
	public static TunerState dspManager = new TunerState();
	public static NowPlayingInfo features = new NowPlayingInfo();
	private static MediaItem settings = null;
	static ValueChangeListener callback = null;
	private static RefreshListener activityHost = null;
	private static Context context = null;
	private static String clientName;
	private static String clientVersion;
	private static String deviceId;
	static boolean checked;
	private static int connectStage;
	private static DeviceInfo receivedDescription;
	static Handler uiHandler;
	private static Runnable pollTask;
	private ObjectFileStore stateStore;
	final ScheduledExecutorService scheduler;
	private boolean descriptionReceived;
	private Integer commandStage;
	private Runnable pendingTask;
	private long lastChangeTime = 0;
	final Handler handler;
	private AnalyticsTracker analytics;

	public static void togglePower() {
		if (zones.isDemoMode()) {
			zones.activeZone.setEnabled(!isSurroundActive());
			
			int zoneId = ZoneManager.getCurrentZoneIndex();
			
			if (zoneId >= 0) {
				// A negative index means no zone is selected, so no mute notification is sent.
				callback.onMuteChanged(zoneId);
			}

		} else {
			int zoneId = ZoneManager.getCurrentZoneIndex();
			
			if (zoneId < 0) {
				return;
			}
			
			// The command value depends on the current state and, when that state is off, on
			// protocol version 8 or later.
			if (isSurroundActive()) {
				commandSender.sendCommand(4097, 573571073, zoneId, IntegerConstants.setting14);
			} else if (ZoneManager.getProtocolVersion() >= 8) {
				commandSender.sendCommand(4097, 573571073, zoneId, IntegerConstants.setting15);
			} else {
				commandSender.sendCommand(4097, 573571073, zoneId, IntegerConstants.setting13);
			}
		}
	}

	public static boolean isSourceSelected(int source) {
		return getChannelCount(source) == Codes.CODE_62;
	}

	public static void selectFirstZone() {
		if (zones.isDemoMode()) {
			ZoneManager.getZone(0).setEnabled(true);
			
			callback.onMuteChanged(0);

		} else {
			if (ZoneManager.hasZone(0) == false) {
				return;
			}
			if (ZoneManager.getZone(0) == null) {
				return;
			}
			commandSender.sendCommand(4097, 573571073, 0, IntegerConstants.setting13);
		}
	}

	public static void setTunerInput(int band) {
		if (zones.isDemoMode()) {
			if (IntegerConstants.BAND_AM.equals(band)) {
				dspManager.setBand(Codes.BAND_AM);
			} else if (IntegerConstants.BAND_DAB.equals(band)) {
				dspManager.setBand(Codes.BAND_DAB);
			} else {
				dspManager.setBand(Codes.BAND_FM);
			}
			callback.notifyUpdate(20);
			callback.notifyUpdate(21);
		} else {
			Integer zoneId = commandSender.getZoneId(getCurrentId());
			if (zoneId != null) {
				// Its result is ignored here, unlike in setTunerValue; the band is always sent
				// afterwards.
				sendSurroundUpdate();
				commandSender.sendCommand(5124, 574619680, zoneId, band);
			}
		}
	}

	public static void setTunerValue(int value) {
		if (zones.isDemoMode()) {
			if (dspManager.getBand() == Codes.BAND_AM) {
				dspManager.amFrequency.setValue(value);
			} else if (dspManager.getBand() == Codes.BAND_FM) {
				dspManager.fmFrequency.setValue(value);
			}
			callback.notifyUpdate(21);
		} else {
			Integer zoneId = commandSender.getZoneId(getCurrentId());
			if (zoneId != null) {
				// When the surround update reports true, the frequency is not sent. On DAB, no
				// frequency command exists.
				if (sendSurroundUpdate()) {
					return;
				}
				if (dspManager.getBand() == Codes.BAND_AM) {
					commandSender.sendCommand(5126, 574619676, zoneId, value);
				} else if (dspManager.getBand() == Codes.BAND_FM) {
					commandSender.sendCommand(5127, 574619677, zoneId, value);
				}
			}
		}
	}

	public static boolean isPowerOn() {
		if (zones.isDemoMode()) {
			return true;
		} else {
			if (commandSender != null) {
				// The first supported capability wins. Outside demo mode, false is returned when
				// neither is supported or no sender exists yet.
				if (commandSender.isSupported(555745395, 0)) {
					return false;
				} else if (commandSender.isSupported(555745390, 0)) {
					return true;
				}
			}
		}

		return false;
	}

	public static String[] getInputKeys(int index) {
		if (dspManager != null) {
			if (dspManager.getBand().equals(Codes.BAND_DAB)) {
				String[] keys = new String[4];
				// The index is a list position and is bounded by the preset count. Without
				// presets, the result is four empty strings rather than null.
				if (dspManager.hasDabPresets && index <= dspManager.dabPresetCount) {
					TunerPreset preset = (TunerPreset) dspManager.dabPresets.get(index);
					for (int i = 0; i < 4; i++) {
						keys[i] = preset.fields[i];
					}
				} else {
					keys[0] = "";
					keys[1] = "";
					keys[2] = "";
					keys[3] = "";
				}
				return keys;
			} else {
				String[] keys = new String[4];
				if (dspManager.hasPresets && index <= dspManager.presetCount) {
					TunerPreset preset = (TunerPreset) dspManager.presets.get(index);
					for (int i = 0; i < 4; i++) {
						keys[i] = preset.fields[i];
					}
				} else {
					keys[0] = "";
					keys[1] = "";
					keys[2] = "";
					keys[3] = "";
				}
				return keys;
			}
		} else {
			// Null is returned only when no tuner state exists.
			return null;
		}
	}

	public static void recallPreset(int presetCodeIndex) {
		
		if (dspManager.hasPresets == false) return;
		
		if (zones.isDemoMode()) {
			if (DisplayLookup.getInputCode(getCurrentId()).equals(4)) return;
			
			// Look up the preset whose number matches the requested one
			String[] presetCode = new String[0];
			if (presetCodeIndex <= dspManager.presetCount) {
				// Demo mode matches on the preset's own number, whereas the live branch below uses
				// presetCodeIndex as a list position.
				for (int i = 0; i < dspManager.presetCount; i++) {
					TunerPreset preset = (TunerPreset) dspManager.presets.get(i);
					if (presetCodeIndex == preset.number.intValue()) {
						presetCode = preset.fields;
						break;
					}
				}
			}
			// A preset is used only if one matched, and it must have at least three fields:
			// fields[1] is the band and fields[2] the frequency.
			if (presetCode.length > 0) {
				if (presetCode[1].equals("FM")) {
					dspManager.setBand(Codes.BAND_FM);
					if (presetCode[2] != null) {
						// Accepts a decimal comma as well as a dot. Text that still does not parse
						// throws NumberFormatException.
						Float frequency = Float.valueOf(presetCode[2].replace(",", "."));
						if (frequency != null) {
							// Adding 0.005 before scaling rounds to the nearest hundredth instead
							// of truncating. Example: "87.5" gives 87.505 * 100 = 8750.5, stored
							// as 8750.
							dspManager.fmFrequency.setValue((int) ((frequency.floatValue() + 0.005) * 100));
						}
					}
				} else if (presetCode[1].equals("AM")) {
					dspManager.setBand(Codes.BAND_AM);
					applyPlayValue(1029, presetCode[2]);
				} else if (presetCode[1].equals("DAB")) {
					dspManager.setBand(Codes.BAND_DAB);
				} else {
					// An unrecognised band leaves the tuner untouched and sends no updates.
					return;
				}
				
				callback.notifyUpdate(20);
				callback.notifyUpdate(21);
			}
		} else {
			Integer zoneId = commandSender.getZoneId(getCurrentId());
			if (dspManager.getBand().equals(Codes.BAND_DAB)) {
				String channelSignal;
				if (dspManager.hasDabPresets && presetCodeIndex <= dspManager.dabPresetCount) {
					channelSignal = ((TunerPreset) dspManager.dabPresets.get(presetCodeIndex)).getCode();
				} else {
					channelSignal = "";
				}
				if (zoneId != null && channelSignal != null) {
					commandSender.sendCommand(5125, 574619761, zoneId, channelSignal);
				}
			} else {
				String code;
				if (dspManager.hasPresets && presetCodeIndex <= dspManager.presetCount
						&& presetCodeIndex < dspManager.presets.size()) {
					code = ((TunerPreset) dspManager.presets.get(presetCodeIndex)).getCode();
				} else {
					// When the index is out of range, an empty code is still sent rather than
					// nothing.
					code = "";
				}
				if (zoneId != null && code != null) {
					commandSender.sendCommand(5125, 574619668, zoneId, code);
				}
			}
		}
	}

	public static boolean canControl() {
		if (zones.isDemoMode()) {
			return true;
		} else {
			// Outside demo mode, control needs protocol version 3 or later and a PC source.
			if (ZoneManager.getProtocolVersion() < 3 || hasPcSource() == false) {
				return false;
			}
		}

		return true;
	}

	// Returns 10 raised to the power of logVolume.
	private static float getRawVolume(int logVolume) {
		// Built by repeated multiplication or division, so negative powers are approximate in
		// float. Examples: 3 gives 1000, -2 gives about 0.01, and 0 gives 1.
		float multiplier = 1;

		if (logVolume > 0) {

			for (int i = 0; i < logVolume; i++) {
				multiplier *= 10;
			}

		} else if (logVolume < 0) {

			for (int i = 0; i > logVolume; i--) {
				multiplier /= 10;
			}
		}

		return multiplier;
	}

	public static boolean hasActiveZone() {
		// The zone index is checked before zones itself.
		if (ZoneManager.getCurrentZoneIndex() < 0) return false;
		if (zones == null || zones.activeZone == null) return false;
		
		return zones.activeZone.isActive();
	}

	public final void setDeviceDescription(DeviceInfo deviceInfo) {
		descriptionReceived = true;
		receivedDescription = deviceInfo;
	}

	public final void setZonePower(boolean systemCommand, boolean on) {
		if (ZoneManager.getCurrentZoneIndex() < 0) {
			return;
		}
		if (zones.isDemoMode()) {
			zones.setSystemPower(on);
			if (on) {
				setPower(true);
			} else {
				// Powering off in demo mode leaves only zone 0 enabled.
				for(int i = 0; i < ZoneManager.getZoneCount(); i++) {
					if (i == 0) {
						ZoneManager.getZone(i).setEnabled(true);
					} else {
						ZoneManager.getZone(i).setEnabled(false);
					}
				}
				
				if (callback != null) {
					callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
				}
			}

			callback.notifyZoneUpdate(ZoneManager.getCurrentZoneIndex(), 4);
			callback.notifyGlobalUpdate(3);
			return;
		} else if (systemCommand) {
			if (on) {
				// If zone 0 is not yet enabled, power-on is deferred 500 ms to StartTask instead
				// of being sent now.
				if (isZoneEnabled(0)) {
					commandSender.sendCommand(4116, 572522601, 0,
							IntegerConstants.setting5);
				} else {
					scheduler.schedule(new StartTask(this), 500,
							TimeUnit.MILLISECONDS);
				}
				
				if (zones.isDemoMode() == false) {
					analytics.trackEvent("On");
				}

				return;
			} else {
				commandSender.sendCommand(4116, 572522601, 0,
						IntegerConstants.setting6);
				
				if (zones.isDemoMode() == false) {
					analytics.trackEvent("Off");
				}

				return;
			}
		} else if (commandSender.isSupported(555745385, 0)) {
			if (on) {
				commandSender.sendCommand(4112, 572522601, 0,
						IntegerConstants.setting5);
				if (zones.isDemoMode() == false) { 
					analytics.trackEvent("On");
				}
				return;
			} else {
				commandSender.sendCommand(4112, 572522601, 0,
						IntegerConstants.setting6);
				
				if (zones.isDemoMode() == false) {
					analytics.trackEvent("Off");
				}
			}
		}
	}

	public final void releaseResources() {
		// Resetting both stages to 0 means the next powerOn restarts the sequence from stage 1.
		connectStage = 0;
		commandStage = 0;
	}

	public final boolean isReadyToSend() {
		if (!ensureConnected()) {
			return false;
		} else if (refreshZoneState() == true) {
			return true;
		}

		return false;
	}

	public final void connect(Context context) {
		// This saves state, despite the name. The keys must match those read in
		// disconnect(Context), and prepareForSave runs before each save.
		stateStore = new ObjectFileStore(context);

		if (zones != null) {
			zones.prepareForSave();
			stateStore.save(zones, "avrMain");
		}
		if (dspManager != null) {
			stateStore.save(dspManager, "avrTuner");
		}
		if (features != null) {
			features.prepareForSave();
			stateStore.save(features, "avrPlayer");
		}
		if (deviceDescription != null) {
			stateStore.save(deviceDescription, "avrDeviceDescription");
		}

		Intent intent = new Intent();
		intent.setAction("com.dalratix.av.avcontroller.widget.ACTION_SAVE_INSTANCE");
		// The broadcast lets the widget pick up the newly saved state.
		context.sendBroadcast(intent);
	}

	@SuppressWarnings("unchecked")
	public final void handleMessage2(Message message) {
		if (getCurrentId().equals("")) {
			return;
		}
		if (callback == null) {
			return;
		}

		Integer zoneId = commandSender.getZoneId(getCurrentId());
		switch (message.what) {
		case 1024: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof ArrayList) {
				ArrayList<TextSlots> listVal = (ArrayList<TextSlots>) message.obj;
				for (TextSlots item : listVal) {
					if (item != null) {
						String value = item.getValue();
						// The key is the slot name with its first five characters dropped, which
						// must leave only digits. A shorter or non-numeric name throws here.
						Integer yncKey = Integer.valueOf(item.getName().substring(5));

						// Empty or null values are skipped, so a blank slot keeps the name already
						// stored.
						if (value != null && !value.equals("")) {
							dspManager.setPresetName(value, yncKey);
						}

					}
				}
				callback.notifyUpdate(23);
			}
			break;
		}
		case 1025: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;
				if (Codes.CODE_40.equals(listVal)) {
					dspManager.scanMode = 1;
				} else if (Codes.CODE_41.equals(listVal)) {
					dspManager.scanMode = 2;
				} else {
					dspManager.scanMode = 0;
				}
				callback.notifyUpdate(25);
			}
			break;
		}
		case 1026:
		case 1028: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;

				dspManager.setBand(listVal);
				callback.notifyUpdate(20);
			}
			break;
		}
		case 1027: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				applyPlayValue(message.what, (String) message.obj);
				callback.notifyUpdate(21);
			}
			break;
		}
		case 1029: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				applyPlayValue(message.what, listVal);
				dspManager.setAmStatus(0);
				callback.notifyUpdate(28);
			} else if (message.obj instanceof Integer) {
				int listVal = (Integer) message.obj;
				
				if (listVal == Codes.CODE_21.intValue() || listVal == Codes.CODE_22.intValue()) {
					dspManager.setAmStatus(listVal);
				}
				
				callback.notifyUpdate(26);
			}
			break;
		}
		case 1030: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				applyPlayValue(message.what, listVal);
				dspManager.setFmStatus(0);
				callback.notifyUpdate(29);
			} else if (message.obj instanceof Integer) {
				int listVal = (Integer) message.obj;
				
				if (listVal == Codes.CODE_21.intValue() || listVal == Codes.CODE_22.intValue()
						|| listVal == Codes.CODE_53.intValue() || listVal == Codes.CODE_54.intValue()) {
					dspManager.setFmStatus(listVal);
				}
				
				callback.notifyUpdate(27);
			}
			break;
		}
		case 1031: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof Integer) {
				Integer listVal = (Integer) message.obj;
				if (Codes.CODE_38.equals(listVal)) {
					dspManager.toggleState = true;
				} else if (Codes.CODE_39.equals(listVal)) {
					dspManager.toggleState = false;
				}
				callback.notifyUpdate(22);
			}
			break;
		}
		case 1032:
		case 1033:
		case 1034:
			break;
		case 1035: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof String) {
				String listVal = (String) message.obj;
				dspManager.setRadioText(listVal);
				callback.notifyUpdate(24);
			}
			break;
		}
		case 1037: {
			if (message.obj == null) {
				return;
			}
			
			if (message.obj instanceof MediaItem) {
				MediaItem mediaItem = (MediaItem) message.obj;
				MediaItem currentSettings = getDefaultSettings();
				
				boolean songChanged = false;
				boolean timeChanged = false;
				
				// A new song restarts the timer; the same song for over 10 seconds reports once
				if (!currentSettings.getSong().equals(mediaItem.getSong())) {
					lastChangeTime = System.currentTimeMillis();
				} else if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime > 10000L) {
					lastChangeTime = 0;
					
					timeChanged = true;
				}
				
				// Any differing field, including the song itself, triggers update 30. Identical
				// repeats trigger nothing.
				if (!currentSettings.getArtist().equals(mediaItem.getArtist()) ||
						!currentSettings.getAlbum().equals(mediaItem.getAlbum()) ||
						!currentSettings.getSource().equals(mediaItem.getSource()) ||
						!currentSettings.getPlayState().equals(mediaItem.getPlayState()) ||
						!currentSettings.getRepeatMode().equals(mediaItem.getRepeatMode()) ||
						!currentSettings.getShuffleMode().equals(mediaItem.getShuffleMode()) ||
						!currentSettings.getArtUrl().equals(mediaItem.getArtUrl()) ||
						!currentSettings.getSong().equals(mediaItem.getSong())) {
					songChanged = true;
				}

				settings = mediaItem;

				if (callback != null) {
					if (songChanged) {
						callback.notifyUpdate(30);
					}
					
					if (timeChanged) {
						callback.notifyUpdate(31);
					}
				}
			}

			break;
		}
		case 1038: {
			if (message.obj == null) {
				return;
			}
			if (message.obj instanceof ArrayList) {
				ArrayList<TextSlots> listVal = (ArrayList<TextSlots>) message.obj;
				for (TextSlots item : listVal) {
					if (item != null) {
						String value = item.getValue();
						// Same name-to-key rule as the FM list: drop the first five characters and
						// parse the rest as a number.
						Integer yncKey = Integer.valueOf(item.getName().substring(5));

						if (value != null && !value.equals("")) {
							dspManager.setDabPresetName(value, yncKey);
						}

					}
				}
				callback.notifyUpdate(23);
			}
			break;
		}
		case 5120:
		case 5121:
		case 5122:
		case 5123: {
			requestPlaybackStatus();
			sendInfoRequests();
			break;
		}
		case 5124:
		case 5126:
		case 5127:
		case 5138: {
			refreshState();
			break;
		}
		case 5125: {
			// On input code 4, info requests are sent instead of a tuner refresh.
			if (DisplayLookup.getInputCode(getCurrentId()).equals(4)) {
				sendInfoRequests();
			} else {
				refreshState();
			}
			break;
		}
		case 5128:
		case 5129:
		case 5130:
		case 5131:
		case 5133:
		case 5134: {
			refreshState();
			break;
		}
		case 5132: {
			if (zoneId != null) {
				commandSender.sendRequest(1035, 592445476, zoneId);
			}
			break;
		}
		case 5135: {
			commandSender.sendCommand(5133, 574619681, zoneId.intValue(), IntegerConstants.setting87);
			break;
		}
		case 5136: {
			commandSender.sendCommand(5134, 574619681, zoneId.intValue(), IntegerConstants.setting88);
			break;
		}
		case 5137: {
			refreshState();
			break;
		}
		default:
			break;
		}
	}

	public final void refreshState() {
		if (!zones.isDemoMode()) {
			Integer zoneId = commandSender.getZoneId(getCurrentId());
			if (zoneId == null) {
				return;
			}
			if (commandSender.isSupported(557842464, zoneId)) {
				commandSender.sendRequest(1028, 591396896, zoneId);
			}
			// Protocol versions above 1 request AM and FM status separately. Older ones use a
			// single pair of requests.
			if (commandSender.getVersion() > 1) {
				if (commandSender.isSupported(557842460, zoneId)) {
					commandSender.sendRequest(1029, 591396892, zoneId);
				}
				if (commandSender.isSupported(557842461, zoneId)) {
					commandSender.sendRequest(1030, 591396893, zoneId);
				}
			} else {
				if (commandSender.isSupported(558891053, zoneId)) {
					commandSender.sendRequest(1026, 592445484, zoneId);
					commandSender.sendRequest(1027, 592445485, zoneId);
				}
			}
			if (commandSender.isSupported(558891055, zoneId)) {
				commandSender.sendRequest(1035, 592445476, zoneId);
			}
			if (dspManager.toggleSupported) {
				commandSender.sendRequest(1031, 592445486, zoneId);
			}
			// This request is delayed by 500 ms rather than sent alongside the others.
			if (commandSender.isSupported(558891122, zoneId)) {
				scheduler.schedule(new DelayedSendTask(this, zoneId), 500,
						TimeUnit.MILLISECONDS);
			}
		}
	}

	public final void disconnect(Context context) {
		stateStore = new ObjectFileStore(context);

		ZoneManager savedZones = stateStore.loadZones("avrMain");
		if (savedZones != null) {
			// The singleton is re-read after replacement so the static field points at the
			// restored instance.
			ZoneManager.setInstance(savedZones);
			zones = ZoneManager.getInstance();
			zones.onRestored();

			// Update zones
			int currentIndex = ZoneManager.getCurrentZoneIndex();
			// A negative saved index falls back to zone 0.
			int zoneId = currentIndex < 0 ? 0 : currentIndex;
			zones.setCurrentZone(zoneId);
		}

		NowPlayingInfo savedPlayback = stateStore.loadPlayback("avrPlayer");
		if (savedPlayback != null) {
			features = savedPlayback;
			features.onRestored();
		}
		
		TunerState savedTuner = stateStore.loadTuner("avrTuner");
		if (savedTuner != null) {
			dspManager = savedTuner;
		}

		DeviceInfo savedDevice = stateStore
				.loadDeviceInfo("avrDeviceDescription");
		if (savedDevice != null) {
			deviceDescription = savedDevice;
			// connect() builds the command processor from these values, so the restore must run
			// before it.
			clientName = savedDevice.getClientName();
			clientVersion = savedDevice.getClientVersion();
			deviceId = savedDevice.getDeviceId();
		}
	}

	public final boolean ensureConnected() {
		if (zones == null) {
			return false;
		} else if (zones.isDemoMode() == false) {
			if (commandSender == null) {
				initZoneState();
			}

			// A negative index is clamped to zone 0 before use. Only a null zones object makes
			// this return false.
			int zoneId = ZoneManager.getCurrentZoneIndex();
			if (zoneId < 0) {
				zoneId = 0;
			}
			zones.setCurrentZone(zoneId);
			
			// When the status request is supported, the zone change is reported later from its
			// reply. Otherwise listeners are told immediately.
			if (commandSender.isSupported(556793875, zoneId)) {
				commandSender.sendRequest(7, 590413843, zoneId);
			} else {
				if (callback != null) {
					callback.onZoneChanged(zoneId);
				}
			}

		} else {
			int zoneId = ZoneManager.getCurrentZoneIndex();
			if (zoneId < 0) {
				zoneId = 0;
			}
			zones.setCurrentZone(zoneId);
			
			if (callback != null) {
				callback.onZoneChanged(zoneId);
				callback.onInputChanged(zoneId);
				callback.onZoneRefreshed(zoneId);
			}
		}

		return true;
	}

	public final boolean isConnected2() {
		if (!ensureConnected()) {
			return false;
		} else if (!syncLevelControls()) {
			return false;
		}

		return true;
	}

	public final void startPolling() {
		// A single Handler and Runnable are reused, so repeated calls post the same task. new
		// Handler() binds to the calling thread's Looper, so the caller needs one.
		if (uiHandler == null) {
			uiHandler = new Handler();
		}

		if (pollTask == null) {
			pollTask = new PollTask3(this);
		}

		uiHandler.post(pollTask);
	}

	public final void connect() {
		if (zones.isDemoMode()) {
			return;
		}

		// Clears every pending callback and message first so an earlier scheduled poll cannot run
		// against the new connection.
		getMainHandler().removeCallbacksAndMessages(null);

		// The processor and decoder are created only once. Later calls leave them in place.
		if (commandSender == null) {
			YudType yudModule = AssetLookup.getYudType(deviceId);
			String yudJson = AssetLookup.loadYudJson(context, deviceId);

			YudLicense license = new YudLicense(yudJson, yudModule);

			commandSender = new YncProcessor(handler, clientName, clientVersion,
					license, AppInfo.getUserAgent(context));
			decoder = new DspManager(commandSender, context);

			notifyScreen();
		}
	}

	public final void schedulePoll() {
		if (zones.isDemoMode()) {
			return;
		}

		// The next poll runs 10 seconds later. Demo mode never polls.
		getMainHandler().postDelayed(pendingTask, 10000L);
	}

	public final void powerOn() {
		if (hasPcSource() == false) {
			return;
		}

		// Stage 1 starts the live startup sequence. Demo mode jumps straight to stage 2 because
		// there is nothing to wait for.
		connectStage = 1;

		if (zones.isDemoMode() == false) {
			commandStage = 1;
			
			int zoneId = ZoneManager.getCurrentZoneIndex();
			// A power command is sent only when the zone is currently off.
			if (zones.activeZone.isPoweredOn() == false) {
				if (commandSender.isSupported(556793980, zoneId)) {
					commandSender.sendCommand(4097, 573571073, zoneId,
							IntegerConstants.setting15);
				} else {
					commandSender.sendCommand(4097, 573571073, zoneId,
							IntegerConstants.setting13);
				}
			}

			advanceStartup();
		} else {
			zones.activeZone.setEnabled(true);
			
			if (callback != null) {
				callback.onMuteChanged(ZoneManager.getCurrentZoneIndex());
			}
			
			zones.activeZone.setInput("PC");
			
			if (callback != null) {
				callback.onInputChanged(ZoneManager.getCurrentZoneIndex());
			}
			
			connectStage = 2;
			if (activityHost != null) {
				activityHost.refresh();
			}

		}
	}
}
