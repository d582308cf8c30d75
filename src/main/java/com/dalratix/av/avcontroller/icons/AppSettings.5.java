package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import com.dalratix.av.avcontroller.analytics.AnalyticsTracker;
import com.dalratix.av.avcontroller.command.CommandInfo;
import com.dalratix.av.avcontroller.command.Codes;
import com.dalratix.av.avcontroller.command.IntegerConstants;
import com.dalratix.av.avcontroller.command.MediaItem;
import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.command.YudLicense;
import com.dalratix.av.avcontroller.command.YudType;
import com.dalratix.av.avcontroller.dialogs.AssetLookup;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dsp.DspManager;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the controller state as statics shared across the app. Only initZoneState uses the
 * instance fields handler and analytics.
 */
public final class AppSettings {

	static int selectedZone;
    /** Set to true whenever the command sender is (re)created. */
	static boolean firstVolumeChange = true;
	private static MediaItem settings = null;
	//
	static DspManager listener = null;
	static int inputState = 1;
    /** While true, volume changes are not reported to the callback. */
	static boolean busy;
    /** Controller name sent to the AV device. */
	private static String clientName;
    /** Controller version sent to the AV device. */
	private static String clientVersion;
    /** AV device unit identifier. */
	private static String deviceId;
    /** Command sender used to communicate with the AV device. */
	static YncProcessor commandSender;
    /** Application context. */
	private static Context context;
    /** Callback that updates the screen when the AV device state changes. */
	static ValueChangeListener callback;
	static boolean flagged;
    /** Zone manager for all zones. */
	static ZoneManager zones = ZoneManager.getInstance();
	//
	public static NowPlayingInfo features = new NowPlayingInfo();
	//
	public static TunerState dspManager = new TunerState();
    /** Handler passed to the command sender. */
	final Handler handler;
	private AnalyticsTracker analytics;

	/**
	 * Sets the volume of a zone from a received value string.
	 *
	 * @param zone the zone index
	 * @param msgGetData the received volume value
	 * @return true if the value was a number.
	 */
	static boolean hasInputKey(int zone, String msgGetData) {

		if(zones == null) return false;
		
		if(ZoneManager.isValidZone(zone) == false) return false;

		ZoneSettings dat = ZoneManager.getZone(zone);
		if(dat == null) return false;

		try {
			// Integer.valueOf throws NumberFormatException on null or non-numeric text, so those
			// inputs return false and the volume is left alone.
			Integer value = Integer.valueOf(msgGetData);
			if(value != null) {
				dat.setVolume(value.intValue());
				// While busy is true the volume is still stored but the screen is not notified.
				// callback must be set whenever busy is false.
				if(AppSettings.busy == false) {
					callback.onVolumeChanged(zone);
				}
			}
			return true;
		}
		catch (NumberFormatException nfe) {
		}
		return false;
	}
	
	public static boolean isZoneOn() {
		return zones.isAnyZoneOn();
	}

	/**
	 * Stops the command sender and drops it.
	 */
	static void closeCommandSender() {
		if (commandSender != null) {
			commandSender.wake();
		}
		// The reference is always cleared, even when no sender existed.
		commandSender = null;
	}

	/**
	 * Requests the values of the supported playback features of the current input.
	 */
	static void requestPlaybackFeatures() {
		if (ZoneManager.getCurrentZoneIndex() >= 0 && zones.isOffline() == false) {
			Integer sourceId;
			try {
				// Any exception or a null id from findSourceId aborts before any request is sent.
				sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				if (sourceId == null) {
					return;
				}
			} catch (Exception e) {
				return;
			}
			int source = sourceId;
			// Each request is sent only when its feature flag is already set in features.
			if (features.playInfoSupported) {
				commandSender.requestParam(512, 592445461, source);
			}
			if (features.repeatSupported) {
				commandSender.requestParam(513, 591396887, source);
			}
			if (features.shuffleSupported) {
				commandSender.requestParam(514, 591396888, source);
			}
			if (features.playTimeSupported) {
				commandSender.requestParam(518, 591396898, source);
			}
			if (features.albumArtSupported) {
				commandSender.requestParam(519, 591396899, source);
			}
		}
	}

	/**
	 * Requests the extra information values of the current input when supported.
	 */
	static void requestExtraInfo() {
		if (ZoneManager.getCurrentZoneIndex() >= 0 && zones.isOffline() == false && features.extraInfoSupported) {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				commandSender.requestParam(517, 592445493, sourceId.intValue());
				commandSender.requestParam(515, 592445491, sourceId.intValue());
				commandSender.requestParam(516, 592445492, sourceId.intValue());
			}
		}
	}
	
	/**
	 * Recreates the command sender and reads the zone state; in offline mode fills in demo values.
	 */
	private void initZoneState() {
		DspManager newDspManager = null;
		boolean test = false;

		// Demo mode fills fixed values and reads nothing from the device.
		if(zones.isOffline()) {
			// Set up default values when demo mode starts.

			ArrayList<String> nameList = new ArrayList<String>();
			nameList.add("Main Zone");
			nameList.add("Zone 2");
			nameList.add("Zone 3");
			nameList.add("Zone 4");
			zones.setZoneNames(nameList);
			zones.setMainPower(true);
			zones.setMultiZone(false);
			zones.setSingleZone(true);
			zones.setLinkedFlag(false);
			// In demo mode zones 2 to 4 have no label and zone 4 is disabled.
			ZoneManager.zone2.setLabel("");
			ZoneManager.zone3.setLabel("");
			ZoneManager.zone4.setLabel("");
			ZoneManager.zone4.setEnabled(false);

			ZoneSettings zn = ZoneManager.zone1;

			SessionState values = zn.state;
			
			values.setPowerBoth(true);
			values.setSleepEnabled(true);
			values.setInputLocked(true);
			values.setTrebleSynced(true);
			values.setVolumeSynced(true);
			values.setMuted(true);
			values.setStandby(true); 

			values.setTrebleOn(test);
			values.powerCounter.setRange(-60, 60, 5);
			values.powerCounter.setValue(0);
			values.muteCounter.setRange(-60, 60, 5);
			values.muteCounter.setValue(0);

			values.volumeCounter.setRange(0,5,1);
			values.volumeCounter.setValue(1);
			values.trebleCounter.setRange(1,6,1);
			values.trebleCounter.setValue(1);

			values.setDialogue(test);
			values.setSurround(test);
			values.setEffectOn(test);
			values.setNightMode(test);
			values.setVolumeLocked(test);
			values.setSleepSynced(true);
			values.setDspSynced(true);
			values.setZoneOn(true);
			
			values.sleepCounter.setRange(0,3,1);
			values.sleepCounter.setValue(0);

			values.dspCounter.setRange(10,60,10);
			values.dspCounter.setValue(0);

			values.setSleepIndex(Integer.valueOf(0));
			values.setPendingRefresh(true);
			values.setLinked(true);
			values.setVolumeLevel(Codes.DEFAULT_LEVEL.intValue()); 
			values.setBassLevel(Codes.DEFAULT_LEVEL.intValue());
			values.setTunerMode(true);
			values.setMuteAll(test);
			values.setDspOn(true);
			values.setEqOn(test);
			values.setLoudness(true);
			values.setBrightness(Codes.DEFAULT_BRIGHTNESS);
			values.setBassSynced(true);
			values.bassCounter.setRange(0,6,1);
			values.bassCounter.setValue(1);

			values.setInputSynced(test);

			newDspManager = new DspManager(null, context);
		} else {
			// The previous sender is woken before the reference is replaced.
			if (commandSender != null) {
				commandSender.wake();
			}
			// This is reset each time a sender is created, so the first volume change after a
			// reconnect can be handled as such.
			firstVolumeChange = true;
				
			if(context != null) {
				YudType yudType = AssetLookup.lookupYud(deviceId);
				String license = AssetLookup.readAsset(context, deviceId);
				YudLicense yudLicense = new YudLicense(license, yudType);
				
				commandSender = new YncProcessor(handler, clientName, clientVersion, yudLicense, AppInfo.getUserAgent(context));
				//
				int max = (int) readSessionValue();
				// The level is truncated from double to int. Values under 8 leave the max level
				// unchanged, and that includes the 0 returned offline or with no sender.
				if(max >= 8) {
					ZoneManager.setMaxLevel(max);
				}
				
				if (analytics != null) {
					// Send generation analytics at most once every 30 days per device.
					String usageKey = "AnalyticsSentTime" + zones.deviceInfo.getDeviceId();
					long currentTime = System.currentTimeMillis();
				
					long prevTime = context.getSharedPreferences(usageKey, Context.MODE_PRIVATE).getLong(usageKey, 0);
					// Zero means nothing has been sent yet for this device. The 30-day window is
					// 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms, which is more than
					// Integer.MAX_VALUE, so the long suffix on 1000l keeps the product from
					// overflowing.
					boolean shouldSend = (prevTime == 0 || (prevTime > 0 && currentTime - prevTime > 1000l * 60 * 60 * 24 * 30));

					if(shouldSend) {
						String modelName = zones.deviceInfo.getModelName();

						int max2 = ZoneManager.getModelCode();
						String model = "unknown";
						if(max2 == 0) {
							model = "unknown";
						}
						else if(max2 == 1) {
							model = "z7";
						}
						else if(max2 == 2) {
							model = "x65";
						}
						else if(max2 == 3) {
							model = "x67";
						}
						else if(max2 == 4) {
							model = "x71";
						}
						else if(max2 == 5) {
							model = "x73";
						}
						else if(max2 == 6) {
							model = "x75";
						}
						else if(max2 == 7) {
							model = "x77";
						}
						else if(max2 == 8) {
							model = "x79";
						}
						else if(max2 == 9) {
							model = "x81";
						}
						else if(max2 == 10) {
							model = "x83";
						}
						else {
							// Codes above 10 continue the odd-number series after x83 as x(83 + 2
							// * (code - 10)). For example, 11 gives x85 and 12 gives x87.
							max2 -= 10;
							max2 *= 2;
							max2 += 83;
							model = "x" + max2;
						}
	
						analytics.trackGeneration(model, modelName);
						
						// The timestamp is written only after trackGeneration returns, so a throw
						// there leaves it unset and the send is retried on the next init. The same
						// string serves as both the preferences file name and the key.
						SharedPreferences.Editor editor = context.getSharedPreferences(usageKey, Context.MODE_PRIVATE).edit();
						editor.putLong(usageKey, currentTime);
						editor.commit();
					}
				}
		    }
			else {
				// No context: no license
				YudLicense yudLicense = new YudLicense(null, YudType.YUD_NONE);
				commandSender = new YncProcessor(handler, clientName, clientVersion, yudLicense, AppInfo.getUserAgent(context));
			}
			
			// A null list leaves the zone names untouched, and an empty list runs neither loop.
			ArrayList<String> zoneList = commandSender.getList();
			if (zoneList != null) {
				zones.setZoneNames(zoneList);
				if(zoneList.size() > 0) {
					//
					for(int zone=0; zone < zoneList.size(); zone++) {
						boolean enabled = commandSender.isAvailable(556793875, zone);
						if(enabled) {
							commandSender.requestParam(7, 590413843, zone);
						}
					}
				}
				
				// Only indexes 0 to 3 map to zone1 to zone4; any further zones are skipped.
				for (int i = 0; i < zoneList.size(); i++) {
					//
					if(ZoneManager.getCurrentZoneIndex() >= 0 && zones.isOffline() == false) {
						zones.setActive(true);
						
						boolean test2 = commandSender.isAvailable(556793978, 0);
						if(test2) {
							commandSender.requestParam(289, 590413946, 0);
						}
						
						boolean enabled = commandSender.isAvailable(556793858, i);
						ZoneSettings zn = null;
						if(i == 0) {
							zn = ZoneManager.zone1;
						}
						else if(i == 1) {
							zn = ZoneManager.zone2;
						}
						else if(i == 2) {
							zn = ZoneManager.zone3;
						}
						else if(i == 3) {
							zn = ZoneManager.zone4;
						}
						else {
							continue;
						}

						zn.setEnabled(enabled);
						
						if(enabled) {
							// The volume range changes only for enabled zones with range info;
							// otherwise the previous range is kept.
							CommandInfo range = commandSender.getRange(607125506, i);
							if(range != null) {
								int max = range.max;
								int min = range.min;
								int step = range.step;
								
								new StringBuilder("Vol max: ").append(max).append(", min: ").append(min)
										.append(", step: ").append(step);
								
								zn.setVolumeRange(min, max, step);
							}
						}
					}
				}
			}
			//
			updateZoneStates();
			
			newDspManager = new DspManager(commandSender, context);
		}
		
		// Both branches replace the listener. In demo mode its DspManager holds no sender.
		listener = newDspManager;
		
		// This runs after listener is replaced, so requestSystemInfo goes to the new manager.
		notifyScreen();
	}

	/**
	 * Reads the level reported by the command sender; 0 when offline or not connected.
	 */
	private static double readSessionValue() {
		double value = 0;
		
		// The result is 0 when offline or when no sender exists.
		if(zones.isOffline() == false) {
			if(commandSender != null) {
				value = commandSender.getLevel();
			}
		}
		//
		return value;
	}
	
	private static boolean hasPcSource() {
		boolean ret = false;
		
		// The match is exact and case-sensitive. An empty source list returns false.
		for(int i=0; i < zones.sources.count(); i++) {
			String name = zones.sources.nameAt(i);
			if("PC".equals(name) ||
			   "SERVER".equals(name)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	private static void notifyScreen() {
		// This is a no-op until a DspManager has been created.
		if(listener != null) {
			listener.requestSystemInfo();
		}
	}
	
	/**
	 * Returns true when any flag read here is on. An exception returns false, but flags already
	 * written before it stay as written.
	 */
	static private boolean updateZoneStates() {
		boolean ret = false;
		//
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(commandSender != null && currentZone >= 0 &&
				zones.zone != null && zones.zone.state != null) {
			try {
				boolean onOff = commandSender.isAvailable(556793867, currentZone);
				// The non-short-circuit & means both availability checks always run. Power counts
				// as on only when both report true.
				onOff = onOff & commandSender.isAvailable(556793866, currentZone);
				//
				zones.zone.state.setPowerBoth(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793869, currentZone);
				zones.zone.state.setVolumeSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793868, currentZone);
				zones.zone.state.setTrebleSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793871, currentZone);
				zones.zone.state.setStandby(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793870, currentZone);
				zones.zone.state.setSleepEnabled(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793872, currentZone);
				zones.zone.state.setInputLocked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793873, currentZone);
				zones.zone.state.setMuted(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793938, currentZone);
				zones.zone.state.setVolumeLocked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793936, currentZone);
				zones.zone.state.setSleepSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793935, currentZone);
				zones.zone.state.setDspSynced(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793952, currentZone);
				zones.zone.state.setZoneOn(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(555745377, 0);
				zones.setMainPower(onOff);
				ret = ret | onOff;
				
				// Receiver models never get the single-zone flag. Other models need more than one
				// zone name, the index-0 capability, and the main zone (index 0) selected. A null
				// zone list counts as 1 zone, so the flag is false.
				if(DisplayLookup.isReceiverModel(deviceId)) {
				    onOff = false;
				}
				else {
					int count = 1;
					if(commandSender != null) {
						ArrayList<String> nameList = commandSender.getList();
						if(nameList != null) {
							count = nameList.size();
						}
					}
					
					onOff = (count > 1 && commandSender.isAvailable(555745385, 0) &&
							ZoneManager.getCurrentZoneIndex() == 0);
				}
				zones.setSingleZone(onOff);
				ret = ret | onOff;

				// This only ever clears the linked flag; nothing here sets it to true.
				if(commandSender.isAvailable(555745385, 0) == false) {
					zones.setLinkedFlag(false);
				}
				//
				onOff = commandSender.isAvailable(556793963, currentZone);
				zones.zone.state.setPendingRefresh(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793964, currentZone);
				zones.zone.state.setLinked(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793997, currentZone);
				zones.zone.state.setBusy(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793973, currentZone);
				zones.zone.state.setTunerMode(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793977, currentZone);
				zones.zone.state.setDspOn(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793979, currentZone);
				zones.zone.state.setBassOn(onOff);
				ret = ret | onOff;
				//
				onOff = commandSender.isAvailable(556793982, currentZone);
				zones.zone.state.setTrebleOn(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793983, currentZone);
				zones.zone.state.setBassSynced(onOff);
				ret = ret | onOff;
				//
	            onOff = commandSender.isAvailable(556793990, currentZone);
				zones.zone.state.setInputSynced(onOff);
				ret = ret | onOff;
			} catch (Exception e) {
				ret = false;
			}
		}
		return ret;
	}

	private static boolean refreshFeatureFlags() {
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(currentZone < 0) {
		    return false;
		}

		// In demo mode every tone is reported available without contacting the device.
		if(zones.isOffline()) {
			features.toneOne = true;
			features.toneTwo = true;
			features.toneThree = true;
			features.toneFour = true;
			features.toneFive = true;
			features.toneSix = true;
			return true;
		}
		else if(commandSender == null) {
			return false;
		}
		else {
			try {
				Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				if (sourceId != null) {
					// toneOne is on only when both capabilities are available for the source.
					boolean onOff = commandSender.isAvailable(557842491, sourceId.intValue()) &&
							commandSender.isAvailable(557842531, sourceId.intValue());
					features.toneOne = onOff;

					onOff = commandSender.isAvailable(557842492, sourceId.intValue());
					features.toneTwo = onOff;

					onOff = commandSender.isAvailable(557842493, sourceId.intValue());
					features.toneThree = onOff;

					onOff = commandSender.isAvailable(557842494, sourceId.intValue());
					features.toneFour = onOff;

					onOff = commandSender.isAvailable(557842495, sourceId.intValue());
					features.toneFive = onOff;

					onOff = commandSender.isAvailable(557842532, sourceId.intValue());
					features.toneSix = onOff;

					return true;
				}
				// With no source id, all six tone flags are cleared and the method returns false.
				features.toneOne = false;
				features.toneTwo = false;
				features.toneThree = false;
				features.toneFour = false;
				features.toneFive = false;
				features.toneSix = false;
				return false;
			} catch (Exception e) {
				features.toneOne = false;
				features.toneTwo = false;
				features.toneThree = false;
				features.toneFour = false;
				features.toneFive = false;
				return false;
			}
		}
	}

	private static boolean refreshRepeatModes() {
		boolean supported = false;
		int currentZone = ZoneManager.getCurrentZoneIndex();
		if(currentZone < 0) {
		    return false;
		}

		if(zones.isOffline()) {
			features.repeatSupported = true;
			features.repeatLabels.clear();
			features.repeatLabels.add("Off");
			features.repeatLabels.add("Single");
			features.repeatLabels.add("All");
			return true;
		}

		try {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				supported = commandSender.isAvailable(557842455, sourceId.intValue());
				features.repeatSupported = supported;
				// Labels are replaced only when repeat is supported. If the source is found but
				// unsupported, repeatLabels keeps its earlier contents and the method still
				// returns true.
				if(supported) {
					features.repeatLabels.clear();
					ArrayList<String> labels = commandSender.getListValue(557842455, sourceId.intValue());
					int count = labels.size();
					for(int i=0; i < count; i++) {
						features.repeatLabels.add(labels.get(i));
					}
				}
				return true;
			}
		}
		catch (Exception e) {
			supported = false;
		}
		// On a missing source id or an exception, repeat is marked unsupported and the labels are
		// emptied.
		features.repeatSupported = supported;
		features.repeatLabels.clear();
		return false;
	}
	
	public static void tuneDownStep() {
		if (zones.isOffline() == false) {
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null) {
				// When sendSurroundUpdate returns true, no tuning step is sent.
				if(sendSurroundUpdate()) return;
				
	            if (commandSender.isAvailable(557842465, sourceId.intValue())) {
	    	        if(dspManager.getMode() == Codes.BAND_AM) {

					commandSender.sendValue(5135, 574619680, sourceId.intValue(), IntegerConstants.TUNE_AM);
					return;
				    } else if(dspManager.getMode() == Codes.BAND_FM) {
	    	 
					commandSender.sendValue(5133, 574619681, sourceId.intValue(), IntegerConstants.TUNE_FM_DOWN);
				    } 

				}

			}
		}

	}

	public static void tuneUpStep() {
		if (zones.isOffline() == false) {
				Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
				if (sourceId != null) {
					if(sendSurroundUpdate()) return;   
		            if (commandSender.isAvailable(557842465, sourceId.intValue())) {
		    	        if(dspManager.getMode() == Codes.BAND_AM) {

						commandSender.sendValue(5136, 574619680, sourceId.intValue(), IntegerConstants.TUNE_AM);
						return;
		    	        } else if(dspManager.getMode() == Codes.BAND_FM) {

							commandSender.sendValue(5134, 574619681, sourceId.intValue(), IntegerConstants.TUNE_FM_UP);
					    } 

					}
				}
		}
	}

	public static String[] getUnitLabels() {
		// The result is always two entries: the frequency text and its unit. Both are empty when
		// the mode matches no band, and DAB yields "DAB" with no unit.
		String[] units = new String[2];
		String mStr = "";
		String uStr = "";
			
		if (Codes.BAND_AM.equals(dspManager.getMode())) {
			mStr = dspManager.amState.getText(); 
			uStr = "kHz";
		} else if (Codes.BAND_FM.equals(dspManager.getMode())) {
			mStr = dspManager.fmState.getText();
			uStr = "MHz";
		} else if (Codes.BAND_DAB.equals(dspManager.getMode())) {
			mStr = "DAB";
			uStr = "";
		}

		units[0] =  mStr;
		units[1] =  uStr;
		
		return units;
	}

	/**
	 * Returns the tuner frequency text for the current AM/FM band.
	 */
	public static String getCurrentLabel() {
	    String str = "";
	    float val;

		// Returns an empty string unless the band is AM or FM. FM uses one decimal or two
		// depending on the raw value. Offline, and online with a level above 1, a raw value of 10
		// or more gets one decimal. With a level of 1 or below, a raw value that is a multiple of
		// 10 gets one decimal.
		if (dspManager.getMode() == Codes.BAND_AM) {
			str = String.valueOf(dspManager.amState.getValue());
		
		}
		else if(dspManager.getMode() == Codes.BAND_FM) {
			int fmVal = dspManager.fmState.getValue();
		    if(zones.isOffline()) {
		    	val = getToneScale(fmVal, 2);
				if(dspManager.fmState.getRawValue() >= 10) {
					// Locale.ENGLISH fixes '.' as the separator so that toLocalDecimal receives a
					// consistent input.
					str = String.format(Locale.ENGLISH, "%.1f", val); 
				}
				else {
					str = String.format(Locale.ENGLISH, "%.2f", val);
				}
		    }
		    else {
		    	double dVal = commandSender.getLevel();
		    	if(dVal > 1) {
			    	int fmIx = commandSender.findSourceId(AppSettings.getDisplayName());
			    	CommandInfo ci = commandSender.getRange(608174109, fmIx);
			    	if(ci != null) {
			    		// The decimal count comes from the device's range info when it is
			    		// available; otherwise 2 is used.
			    		val = getToneScale(fmVal, ci.decimals);
			    	}
			    	else {
			    		val = getToneScale(fmVal, 2);
			    	}
					if(dspManager.fmState.getRawValue() >= 10) {
						str = String.format(Locale.ENGLISH, "%.1f", val); 
					}
					else {
						str = String.format(Locale.ENGLISH, "%.2f", val);
					}
		    	}
		    	else {
		    		val = getToneScale(fmVal, 2);
					if((dspManager.fmState.getRawValue() % 10) == 0) {
						str = String.format(Locale.ENGLISH, "%.1f", val); 
					}
					else {
						str = String.format(Locale.ENGLISH, "%.2f", val);
					}
		    	}
		    }	    
		}
		
		return StringUtils.toLocalDecimal(str);
	}
	
	public static boolean isTunerEnabled() {
		return dspManager.enabled;
	}
	
	public static String getHdLabel() {
		// The label "---" means there is nothing to show. Any other label is prefixed, so "1"
		// becomes "HD1".
		if(dspManager.getLabel().equals("---")) return "";
		return "HD" + dspManager.getLabel();
	}

	public static MediaItem getDefaultSettings() {
		// The item is built once and the same instance is returned to every caller, so a change
		// made through one reference is seen by all.
		if(settings == null) {
			settings = new MediaItem();
			settings.setName ("");
			settings.setType  (Codes.DEFAULT_ITEM_TYPE);
			settings.setArtist("");
			settings.setAlbum ("");
			settings.setGenre ("");
			settings.setDuration("");
			settings.setPath  ("");
			settings.setStatus(Codes.DEFAULT_ITEM_STATUS);
			settings.setUri("");
			settings.setAlbumArtUri("");
			settings.setDate("");
			settings.setSize("");
			settings.setYear("");
			settings.setRating("");
			settings.setId("");
		}
		return settings;
	}

	public static int getPresetCount() {
		int count = 0;
		if(dspManager != null) {
			// DAB counts its own preset list; every other band counts the shared one. With no
			// tuner state the count is 0.
			if(dspManager.getMode().equals(Codes.BAND_DAB)) {
				count = dspManager.dabPresets.size(); 
			}
			else {
				count = dspManager.presets.size(); 
			}
		}
		return count;
	}

	/**
	 * Refreshes the preset list for the selected input.
	 */
	public static void refreshPresetList() {
		// Does nothing until the tuner state is ready.
		if(dspManager.ready == false) {
			return;
		}
		String displayName = AppSettings.getDisplayName();
		// Without a display name the input code stays 1, which selects the mixed AM/FM demo list.
		int inputCode = 1;
		
		if(displayName != null) {
			inputCode = DisplayLookup.getInputCode(displayName);
		}

		if(zones.isOffline()) {
			int index = 0;
			String[] units = getUnitLabels();
			// Demo presets replace any existing ones. Indexes are zero-based while the label
			// numbers start at 1.
			dspManager.clearPresets();
			dspManager.resetSelection();
		    // This relies on getUnitLabels putting "DAB" in slot 0 for the DAB band.
		    if(units[0].equals("DAB")) {
		        index = 0;
		    	dspManager.addDabPreset("1 : --- ---", index);
		    }
		    else {
			    if(inputCode == 17) {

				    index = 0;
					dspManager.addPreset("1 : FM 76.1 MHz", index);
				    index++;
					dspManager.addPreset("2 : FM 77.1 MHz", index);
				    index++;
					dspManager.addPreset("3 : FM 80.0 MHz", index);
				    index++;
					dspManager.addPreset("4 : FM 81.3 MHz", index);
				    index++;
					dspManager.addPreset("5 : FM 82.5 MHz", index); 
			    }
			    else {
				    index = 0;
					dspManager.addPreset("1 : AM 594 kHz", index);
				    index++;
					dspManager.addPreset("2 : AM 693 kHz", index);
				    index++;
					dspManager.addPreset("3 : AM 810 kHz", index);
				    index++;
					dspManager.addPreset("4 : AM 954 kHz", index);
				    index++;
					dspManager.addPreset("5 : AM 1134 kHz", index);
				    index++;
					dspManager.addPreset("6 : AM 1242 kHz", index);
				    index++;
					dspManager.addPreset("7 : AM 1422 kHz", index);
				    index++;
					dspManager.addPreset("8 : FM 76.1 MHz", index);
				    index++;
					dspManager.addPreset("9 : FM 77.1 MHz", index);
				    index++;
					dspManager.addPreset("10 : FM 80.0 MHz", index);
				    index++;
					dspManager.addPreset("11 : FM 81.3 MHz", index);
				    index++;
					dspManager.addPreset("12 : FM 82.5 MHz", index); 
			    }
			}
			
			callback.onSourceChanged(23);
		}
		else {	    
			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null && dspManager != null) {
				// Input 17 needs one extra request before the preset list itself is requested.
				if(inputCode == 17) {
					commandSender.requestParam(1038, 591528049, sourceId.intValue());
				}
				commandSender.requestParam(1024, 591527956, sourceId.intValue());
			}
		}
	}


	/** Return the current tuner index. */
	public static int getTunerIndex() {
		return dspManager.index;
	}

	public static void sendMemoryA(){
		if (zones.isOffline() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			// A memory command is sent only when a source id is found and the device reports the
			// matching capability.
			if (sourceId != null && commandSender.isAvailable(557842457, sourceId.intValue())) {
				commandSender.sendValue(5122, 574619673, sourceId.intValue(), IntegerConstants.MEMORY_A); 
			}

		}
	
	}

	public static void sendMemoryB(){
		if (zones.isOffline() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());
			if (sourceId != null && commandSender.isAvailable(557842457, sourceId.intValue())) {
				commandSender.sendValue(5122, 574619673, sourceId.intValue(), IntegerConstants.MEMORY_B);
			}
		}
	}

	public static void sendMemoryC(){
		if (zones.isOffline() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
				commandSender.sendValue(5120, 574619675, sourceId.intValue(), IntegerConstants.MEMORY_C);
			}

		}
	}

	public static void sendMemoryD(){
		if (zones.isOffline() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842458, sourceId.intValue())) {
				commandSender.sendValue(5123, 574619674, sourceId.intValue(), IntegerConstants.MEMORY_D);
			}

		}
	}

	public static void sendMemoryE(){
		if (zones.isOffline() == false) {

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842458, sourceId.intValue())) {
				commandSender.sendValue(5123, 574619674, sourceId.intValue(), IntegerConstants.MEMORY_E);
			}

		}
	}

	public static void sendMemoryF(){
		if (zones.isOffline() == false) { 

			Integer sourceId = commandSender.findSourceId(AppSettings.getDisplayName());

			if (sourceId != null && commandSender.isAvailable(557842459, sourceId.intValue())) {
				commandSender.sendValue(5121, 574619675, sourceId.intValue(), IntegerConstants.MEMORY_F);
			}

		}

	}

	public static boolean isSelectedMode() {
		boolean ret = false;
		if(features.modeCode == Codes.MODE_SELECTED.intValue()) {
			ret = true;
		}
		return ret;
	}
}
