/*
 * Keeps the controller's view of every discovered AV device and its zones, and drives the numbered
 * commands that fill and change that view. Devices are keyed by control URL in devices and
 * deviceIds, and zones by URL plus zone index in zones and zoneKeys. Commands for a reachable
 * device go through one of ten HttpCommandQueue instances chosen by getManager. Replies come back
 * into the static manageGet and handleSetResponse methods, which store the parsed models on every
 * zone of the device, chain follow-up reads and report changes through callback; failed reads go
 * through retryMessage. A device with no host is served locally: sendCommandString fills demo
 * state in initDemoState and sendCommandWithValue applies the value in applyResponse. start() must
 * run before commands reach a device, since it creates the queues that stop() later shuts down and
 * sets to null.
 */
package com.dalratix.av.avcontroller.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command2.ApiRequestFactory;
import com.dalratix.av.avcontroller.command2.HttpCommandQueue;
import com.dalratix.av.avcontroller.command2.InputCatalog;
import com.dalratix.av.avcontroller.command2.JsonBuilder;
import com.dalratix.av.avcontroller.command2.JsonReader;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.model.AudioFormatResponse;
import com.dalratix.av.avcontroller.model.BaseModel;
import com.dalratix.av.avcontroller.model.AccountListResponse;
import com.dalratix.av.avcontroller.model.Attribute;
import com.dalratix.av.avcontroller.model.Catalog;
import com.dalratix.av.avcontroller.model.ConnectionStatusResponse;
import com.dalratix.av.avcontroller.model.CreateAccountInfo;
import com.dalratix.av.avcontroller.model.DisklavierSettingsResponse;
import com.dalratix.av.avcontroller.model.FlagSet;
import com.dalratix.av.avcontroller.model.NetRadioTokenResponse;
import com.dalratix.av.avcontroller.model.PairInfoResponse;
import com.dalratix.av.avcontroller.model.SpotifyResponse;
import com.dalratix.av.avcontroller.model.WifiApListResponse;
import com.dalratix.av.avcontroller.model.WirelessStatusResponse;
import com.dalratix.av.avcontroller.model.CdPlayInfo;
import com.dalratix.av.avcontroller.model.UpdateStatusResponse;
import com.dalratix.av.avcontroller.model.ItemGroup;
import com.dalratix.av.avcontroller.model.ItemList;
import com.dalratix.av.avcontroller.model.MainZoneStatusResponse;
import com.dalratix.av.avcontroller.model.McPlaylistContent;
import com.dalratix.av.avcontroller.model.Model;
import com.dalratix.av.avcontroller.model.NetworkSettingsResponse;
import com.dalratix.av.avcontroller.model.BluetoothInfoResponse;
import com.dalratix.av.avcontroller.model.PairList;
import com.dalratix.av.avcontroller.model.PlayInfoResponse;
import com.dalratix.av.avcontroller.model.ContainerInfo;
import com.dalratix.av.avcontroller.model.Session;
import com.dalratix.av.avcontroller.model.Category;
import com.dalratix.av.avcontroller.model.Settings;
import com.dalratix.av.avcontroller.model.SettingsMap;
import com.dalratix.av.avcontroller.model.SoundProgramListResponse;
import com.dalratix.av.avcontroller.model.SpeakerChannel;
import com.dalratix.av.avcontroller.model.SpeakerSettingItem;
import com.dalratix.av.avcontroller.model.SpeakerSettings;
import com.dalratix.av.avcontroller.model.SpeakerSetupResponse;
import com.dalratix.av.avcontroller.model.StateSnapshot;
import com.dalratix.av.avcontroller.model.FuncStatusResponse;
import com.dalratix.av.avcontroller.model.StringList;
import com.dalratix.av.avcontroller.model.TagListResponse;
import com.dalratix.av.avcontroller.model.StyleInfo;
import com.dalratix.av.avcontroller.model.TimerResponse;
import com.dalratix.av.avcontroller.model.TripleList;
import com.dalratix.av.avcontroller.model.TunerFrequency;
import com.dalratix.av.avcontroller.model.TunerInfoResponse;
import com.dalratix.av.avcontroller.model.TunerPresetList;
import com.dalratix.av.avcontroller.model.TunerSettingsResponse;
import com.dalratix.av.avcontroller.model.YpaoResponse;
import com.dalratix.av.avcontroller.model.ZoneConfig;
import com.dalratix.av.avcontroller.model.ZoneFeatureResponse;
import com.dalratix.av.avcontroller.model.ZoneState;
import com.dalratix.av.avcontroller.udp.UdpListener;
import com.dalratix.av.avcontroller.udp.UdpReceiver;
import com.dalratix.av.avcontroller.icons.AppInfo;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a UdpListener it receives event messages through onMessage and the local port through
 * onLocalPort. Every Handler here is created with new Handler() in the constructor, so it binds to
 * the Looper of the constructing thread, and all delayed runnables posted by this class run on
 * that thread.
 */
public final class ZoneManager implements UdpListener {
	Context context;
	public ControllerCallback callback;
	/**
	 * Known devices keyed by control URL. isOffline treats a URL that is missing here, or whose
	 * device has no host, as a local demo device.
	 */
	HashMap<String, DeviceInfo> devices;
	/**
	 * Control URLs in the order they were added. The position of a URL in this list, not the URL
	 * itself, chooses its command queue in getManager, so removing an entry moves every later
	 * device to another queue.
	 */
	private List<String> deviceIds;
	/**
	 * Zone keys, each a control URL followed by the zone index, in registration order.
	 * getZone(int) and getZoneCount read positions from here, so zones must hold an entry for each
	 * key for those calls to return a zone.
	 */
	private List<String> zoneKeys;
	HashMap<String, ZoneState> zones;
	private ControllerHandler sender;
	private UdpReceiver zoneCache;
	/**
	 * Ten command queues, filled by start() and set back to null by stop(). While an entry is
	 * null, getManager can return null and the send methods drop the command.
	 */
	private HttpCommandQueue[] managers;
	/**
	 * Keys (URL plus zone index) with a volume write in flight. pendingValues holds the next
	 * volume waiting for the same key, with -1 meaning none, so a fast series of volume changes
	 * sends one request at a time and afterwards only the latest waiting value.
	 */
	List<String> pendingKeys;
	HashMap<String, Integer> pendingValues;
	/**
	 * pollZones returns at once while this is true.
	 */
	boolean busy;
	boolean syncEnabled;
	/**
	 * pollZones sends its periodic reads only while this is true.
	 */
	boolean autoSync;
	/**
	 * Holds the port last passed to onLocalPort, which getVolume returns.
	 */
	private int volume;
	private int retryLimit;
	private Handler timeoutHandler;
	DeviceInfo currentDevice;
	/**
	 * Carries the delayed RefreshRunnable queued by each group reply in manageGet;
	 * updateGroupClients and the release step of correctDistributionState clear everything on it.
	 */
	Handler distributionHandler;
	/**
	 * While true, correctDistributionState does nothing; start() and resetDistributing set it back
	 * to false.
	 */
	boolean distributing;
	private Handler updateHandler;
	private Runnable refreshRunnable;
	private Handler delayHandler;
	Handler retryHandler;
	/**
	 * Per-URL count of failed 4135 reads, capped at 180 by retryMessage and removed when a 4135
	 * read succeeds in manageGet.
	 */
	HashMap<String, Integer> retryCounts;
	/**
	 * Zone index paired with currentDevice: pollZones leaves the 8193 read of that one zone out of
	 * its round. setCurrentDevice resets it to 0.
	 */
	int currentIndex;
	/**
	 * While true, several successful set replies in handleSetResponse skip their follow-up
	 * re-read.
	 */
	public boolean suspended;
	/**
	 * While true, refreshGroupState makes no group-name write.
	 */
	boolean locked;
	private boolean ready;
	private DeviceController eventSink;
	private Runnable initRunnable;
	Runnable postRunnable;
	private Handler postHandler;
	/**
	 * Failure counts per read, keyed by one concatenated string of URL, zone index and masked
	 * command. retryMessage raises them and manageGet removes the entry on the next successful
	 * reply with the same key.
	 */
	HashMap<String, Integer> messageRetries;
	Handler mainHandler;

	/**
	 * Only builds state: the ten queues stay null until start(). Each new Handler() binds to the
	 * Looper of the calling thread, so the manager has to be constructed on a thread that has one.
	 */
	public ZoneManager(Context context, DeviceController deviceController) {
		retryLimit = 2;
		managers = new HttpCommandQueue[10];
		pendingKeys = new ArrayList<>();
		pendingValues = new HashMap<>();
		busy = false;
		syncEnabled = true;
		autoSync = true;
		timeoutHandler = new Handler();
		distributionHandler = new Handler();
		distributing = false;
		updateHandler = new Handler();
		refreshRunnable = new ReloadRunnable(this);
		delayHandler = new Handler();
		retryHandler = new Handler();
		retryCounts = new HashMap<>();
		currentIndex = 0;
		suspended = false;
		locked = false;
		ready = true;
		initRunnable = new PeriodicPollRunnable(this);
		postRunnable = new RepeatPollRunnable(this);
		this.context = context;
		eventSink = deviceController;
		zones = new HashMap();
		zoneKeys = new ArrayList();
		devices = new HashMap();
		deviceIds = new ArrayList();
		sender = new ControllerHandler(this);
		zoneCache = new UdpReceiver(this);
		postHandler = new Handler();
		messageRetries = new HashMap<>();
		mainHandler = new Handler();
	}

	/**
	 * Decides, per masked command, whether a failed read is sent again. Commands 4103, 4120, 4128,
	 * 4097, 4098 and 4099 are resent at once; 4125 and 4130 are resent one second later; 4135 is
	 * counted per URL and copied to every zone's retryCount; any other command is not retried. Any
	 * exception, such as a missing zone for the URL, is swallowed and the retry is dropped.
	 */
	private void retryMessage(Message msg) {
		try {
			String key = msg.getData().getString("key_rootpath", "");
			int zoneId = msg.arg1;
			// Clearing the 0x02000000 bit leaves the base command number, so a read sent with that
			// bit set is counted under the same retry key as the plain number.
			int command = msg.what & 0xFDFFFFFF;
			if (command == 4103 || command == 4120 || command == 4128 || command == 4097 || command == 4098 || command == 4099) {
				// after three failed retries the zone is dropped
				String retryKey = key + zoneId + command;
				// Trace: the first three failures store counts 1, 2 and 3 and resend each time;
				// the fourth sees 3 and calls removeZone. removeZone removes the zone only when it
				// is not active, so an active zone stays registered, and since the key was removed
				// the next failure counts from 1 again.
				if (messageRetries.get(retryKey) != null && messageRetries.get(retryKey) >= 3) {
					messageRetries.remove(retryKey);
					removeZone(key, zoneId);
					return;
				}
				Integer count = messageRetries.get(retryKey);
				if (count == null) {
					count = 1;
				} else {
					count = count + 1;
				}

				messageRetries.put(retryKey, count);
				StringBuilder sb = new StringBuilder();
				sb.append("retryGet ");
				sb.append(command);
				sb.append("/");
				sb.append(Integer.toHexString(command));
				// Resent through sendCommand, so a URL that has meanwhile become offline gets demo
				// state from initDemoState instead of a request.
				sendCommand(key, command, zoneId);
				return;
			}
			// These two are not dropped at the cap: once the count reaches 3 the UI is told
			// through onStateChanged, and until then each retry is posted via ParamUpdateRunnable
			// one second later rather than sent at once.
			if (command == 4125 || command == 4130) {
				String retryKey = key + zoneId + command;
				if (messageRetries.get(retryKey) != null && messageRetries.get(retryKey) >= 3) {
					messageRetries.remove(retryKey);
					if (callback != null) {
						callback.onStateChanged(key, zoneId, command);
					}
					return;
				}
				Integer count = messageRetries.get(retryKey);
				if (count == null) {
					count = 1;
				} else {
					count = count + 1;
				}

				messageRetries.put(retryKey, count);
				StringBuilder sb = new StringBuilder();
				sb.append("retryGet ");
				sb.append(command);
				sb.append("/");
				sb.append(Integer.toHexString(command));
				new Handler().postDelayed(new ParamUpdateRunnable(this, key, command, zoneId), 1000L);
				return;
			}

			if (command != 4135) {
				StringBuilder sb = new StringBuilder();
				sb.append("no retryGet else ");
				sb.append(command);
				sb.append("/");
				sb.append(Integer.toHexString(command));
				return;
			}

			// firmware update polling gives up after 180 retries
			if (retryCounts.get(key) != null && retryCounts.get(key) >= 180) {
				retryCounts.remove(key);

				// When the cap is hit, every zone of the device gets retryCount 180 so the UI sees
				// the final value, and the key is removed so a later update counts from 1. If
				// getZone(key, 0) is missing the loop throws and the catch drops the callback.
				for (int i = 0; i < getZone(key, 0).model.zoneNum; ++i) {
					getZone(key, i).retryCount = 180;
				}

				if (callback != null) {
					callback.onStateChanged(key, zoneId, command);
				}
				return;
			}

			// Each failure raises the per-URL count and copies it to every zone of the device
			// before notifying for zone 0. Example: the third failure sets retryCount 3 on zones 0
			// to zoneNum - 1.
			Integer count = retryCounts.get(key);
			if (count == null) {
				count = 1;
			} else {
				count = count + 1;
			}

			for (int i = 0; i < getZone(key, 0).model.zoneNum; ++i) {
				getZone(key, i).retryCount = count;
			}

			retryCounts.put(key, count);
			if (callback != null) {
				callback.onStateChanged(key, 0, command);
			}

			StringBuilder sb = new StringBuilder();
			sb.append("fwUpdateRetry count=");
			sb.append(count);
			// RetryRunnable2 is posted one second later only while zone 0 still has
			// firmwareUpdating set, so clearing that flag ends the loop.
			if (getZone(key, 0).firmwareUpdating) {
				retryHandler.postDelayed(new RetryRunnable2(this, key), 1000L);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates or refreshes the ZoneState for one zone and queues its first reads. A key already
	 * present keeps its ZoneState and collected data, swaps in the new model and clears busy on
	 * zone 0, which manageGet sets when a different systemId answers 4097. The 4098 handler and
	 * initDemoState call it once per zone index in ascending order, and the device-wide reads
	 * below depend on that order.
	 */
	private void registerZone(DeviceInfo deviceInfo, Model model, int zoneId) {
		String key = deviceInfo.getYxcControlUrl() + zoneId;
		if (zoneKeys.contains(key) && getZone(deviceInfo.getYxcControlUrl(), zoneId) != null) {
			getZone(deviceInfo.getYxcControlUrl(), zoneId).model = model;
			getZone(deviceInfo.getYxcControlUrl(), 0).busy = false;
		} else {
			zoneKeys.add(key);
			ZoneState zoneState = new ZoneState(this.context, deviceInfo, eventSink);
			zoneState.index = zoneId;
			zoneState.model = model;
			zones.put(key, zoneState);
		}

		// One single-space name per mcPlaylistNum, so list code sees the right length before a
		// 20522 reply replaces the list. Example: mcPlaylistNum 5 gives five entries. Skipped when
		// the zone already has a list.
		if (model.netusbFuncList.contains("mc_playlist") && model.mcPlaylistNum > 0 && getZone(deviceInfo.getYxcControlUrl(), zoneId).mcPlaylist == null) {
			StringList mcPlaylist = new StringList();

			for (int index = 0; index < model.mcPlaylistNum; ++index) {
				mcPlaylist.addString(" ");
			}

			getZone(deviceInfo.getYxcControlUrl(), zoneId).mcPlaylist = mcPlaylist;
		}

		// Device-wide reads are queued only for zone 0; the disklavier, mc_playlist and ccs reads
		// depend on what the model lists.
		if (zoneId == 0) {
			sendCommand(deviceInfo.getYxcControlUrl(), 4120, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 4103, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 4097, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 4105, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 4111, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 28677, zoneId);
			sendCommand(deviceInfo.getYxcControlUrl(), 4099, zoneId);
			if (model.funcList.contains("disklavier_settings")) {
				sendCommand(deviceInfo.getYxcControlUrl(), 4143, zoneId);
			}

			if (model.netusbFuncList.contains("mc_playlist")) {
				sendCommand(deviceInfo.getYxcControlUrl(), 20522, zoneId);
			}

			if (model.ccsSupported) {
				sendCommand(deviceInfo.getYxcControlUrl(), 49155, zoneId);
			}
		}

		// Every zone gets its own 8193 read.
		sendCommand(deviceInfo.getYxcControlUrl(), 8193, zoneId);
		// Reached once per device, on the call for the highest zone index. Example: with zoneNum
		// 3, these zone-0 reads are queued on the call with zoneId 2.
		if (zoneId == model.zoneNum - 1) {
			sendCommand(deviceInfo.getYxcControlUrl(), 20482, 0);
			sendCommand(deviceInfo.getYxcControlUrl(), 32769, 0);
			sendCommand(deviceInfo.getYxcControlUrl(), 4128, 0);
			if (getZone(deviceInfo.getYxcControlUrl(), 0) != null) {
				ZoneState zoneState = getZone(deviceInfo.getYxcControlUrl(), 0);
				// The clock read 40961 is queued only when zone 0's model, its clock and the clock
				// funcList all exist and the list has date_and_time; any null in that chain yields
				// false rather than a NullPointerException.
				if ((zoneState.model != null) && (zoneState.model.clock != null) && (zoneState.model.clock.funcList != null) ? zoneState.model.clock.funcList.contains("date_and_time") : false) {
					sendCommand(deviceInfo.getYxcControlUrl(), 40961, 0);
				}
			}
		}
	}

	/**
	 * Called from updateGroupClients for a zone that leaves a group without its whole device: it
	 * switches the zone to a local input and then puts it in standby. Input order: aux, then
	 * v_aux, otherwise the last input in the zone's inputList whose playInfoType is none, since
	 * the loop keeps overwriting inputKey. With no match only the 8194 standby write is sent.
	 * Single-zone models are left untouched.
	 */
	private void sendInputAndStandby(ZoneState zone) {
		if (zone.model.zoneNum > 1) {
			String inputKey = null;
			ZoneFeatureResponse features = (ZoneFeatureResponse) zone.model.zones.get(zone.index);
			if (features.inputList.contains("aux")) {
				inputKey = "aux";
			} else if (features.inputList.contains("v_aux")) {
				inputKey = "v_aux";
			} else {
				for (String input : (List<String>) features.inputList) {
					String section = ((FlagSet) zone.model.inputList.get(input)).playInfoType;
					if ("none".equals(section)) {
						inputKey = input;
					}
				}
			}

			if (inputKey != null) {
				sendCommandWithValue(zone.device.getYxcControlUrl(), 8198, zone.index, inputKey);
			}

			sendCommandWithValue(zone.device.getYxcControlUrl(), 8194, zone.index, "standby");
		}
	}

	/**
	 * Static entry point to the private retryMessage, taking the manager as a parameter.
	 */
	static void retryRequest(ZoneManager manager, Message message) {
		manager.retryMessage(message);
	}

	/**
	 * Offline devices only get the power value applied locally. When the network_standby
	 * preference in dont_show_again.dat is false and action is standby, a 4101 read is sent first;
	 * the 4101 branch of manageGet stores networkStandby and sends the 8194 standby itself when
	 * the value is on. Otherwise 8194 is sent now, and when networkStandby is not on,
	 * StandbyRunnable follows one second later.
	 */
	private void sendStandby(String url, int zoneId, String action) {
		try {
			if (isOffline(url)) {
				applyResponse(url, 8194, zoneId, action);
				return;
			}

			SharedPreferences prefs = context.getSharedPreferences("dont_show_again.dat", 0);
			boolean showDialog = prefs.getBoolean("network_standby", false);
			if (!showDialog && "standby".equals(action)) {
				getManager(url).sendSecureCommand(url, 4101, zoneId, null);
			} else {
				getManager(url).sendCommand(url, 8194, zoneId, action);
				if (!"on".equals(getZone(url, zoneId).networkStandby)) {
					new Handler().postDelayed(new StandbyRunnable(this, action, url, zoneId), 1000L);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes targets from a group. With removeClients set, one 32770 write first tells the server
	 * at url which hosts to drop. Then each target is handled: a target that stands for its whole
	 * device gets group_id cleared with 32771, once per udn, while a target that is only part of a
	 * multi-zone device gets sendInputAndStandby. A JSONException is printed and stops the
	 * remaining work.
	 */
	final void updateGroupClients(String url, int zoneId, String groupId, boolean removeClients, ZoneState[] targets) {
		// Cancels the pending RefreshRunnable and anything else on distributionHandler,
		// so no check queued before this change runs.
		distributionHandler.removeCallbacksAndMessages(null);

		try {
			if (removeClients) {
				JsonBuilder json = new JsonBuilder();
				json.put("group_id", groupId);
				JSONArray clientList = new JSONArray();
				List<String> addedHosts = new ArrayList();
				json.put("type", "remove");
				if (getZone(url, zoneId) != null && !"main".equals(getZone(url, zoneId).currentZoneId())) {
					json.put("zone", getZone(url, zoneId).currentZoneId());
				}

				ZoneState[] clients = targets;

				for (int index = 0; index < clients.length; ++index) {
					ZoneState target = clients[index];
					// A host is listed only when it is not the server itself, its countLinked() is
					// at most the number of targets sharing its udn, and it is not listed yet.
					// Example: a device with two zones in targets and countLinked 2 is listed
					// once; if only one of those zones is in targets, 2 > 1 and the host stays in
					// the group.
					int onlineTargetCount = target.countLinked();
					int matchingDeviceCount = 0;

					for (int j = 0; j < clients.length; ++j) {
						if (clients[j].device.getUdn().equals(target.device.getUdn())) {
							++matchingDeviceCount;
						}
					}

					if (!target.device.getYxcControlUrl().equals(url) && onlineTargetCount <= matchingDeviceCount && !addedHosts.contains(target.device.getHost())) {
						clientList.put(target.device.getHost());
						addedHosts.add(target.device.getHost());
					}
				}

				json.put("client_list", clientList);
				String payload = json.toJson();
				// No 32770 is sent for an empty client list, so the server's group is left alone
				// when every target was filtered out.
				if (clientList.length() > 0) {
					sendCommandWithValue(url, 32770, zoneId, payload);
				}
			}

			// Udns already sent a 32771 clear, so a device with several zones among the targets is
			// cleared only once.
			List<String> refreshedDevices = new ArrayList<>();

			for (int index = 0; index < targets.length; ++index) {
				ZoneState target = targets[index];
				int activeTargetCount = target.countLinked();
				int duplicateDeviceCount = 0;

				for (int j = 0; j < targets.length; ++j) {
					if (targets[j].device.getUdn().equals(target.device.getUdn())) {
						++duplicateDeviceCount;
					}
				}

				// Other zones of the server device itself. A sub-zone following the main zone
				// (input main_sync) is switched away and put in standby, and the device is cleared
				// too when the count condition holds; other zones of that device follow the count
				// rule. A target with the server's own url and index falls to the next branch.
				if (target.device.getYxcControlUrl().equals(url) && zoneId != target.index) {
					if (target.model.zoneNum > 1 && target.zoneStatus != null && "main_sync".equals(target.zoneStatus.input)) {
						sendInputAndStandby(target);
						if (activeTargetCount <= duplicateDeviceCount && !refreshedDevices.contains(target.device.getUdn())) {
							JsonBuilder json = new JsonBuilder();
							json.put("group_id", "");
							sendCommandWithValue(target.device.getYxcControlUrl(), 32771, target.index, json.toJson());
							refreshedDevices.add(target.device.getUdn());
						}
					} else if (activeTargetCount <= duplicateDeviceCount || target.model.zoneNum <= 1) {
						if (!refreshedDevices.contains(target.device.getUdn())) {
							JsonBuilder json = new JsonBuilder();
							json.put("group_id", "");
							sendCommandWithValue(target.device.getYxcControlUrl(), 32771, target.index, json.toJson());
							refreshedDevices.add(target.device.getUdn());
						}
					} else {
						sendInputAndStandby(target);
					}
				} else if (activeTargetCount <= duplicateDeviceCount || target.model.zoneNum <= 1) {
					if (!refreshedDevices.contains(target.device.getUdn())) {
						JsonBuilder json = new JsonBuilder();
						json.put("group_id", "");
						sendCommandWithValue(target.device.getYxcControlUrl(), 32771, target.index, json.toJson());
						refreshedDevices.add(target.device.getUdn());
					}
				} else {
					sendInputAndStandby(target);
				}
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Posts SetValueRunnable at once with a number derived from group sizes: 9 when disabled is
	 * true, otherwise the sum of clientList sizes over every groupable zone that has groupInfo.
	 * Example: two groupable zones with 2 and 3 clients give 5. correctDistributionState passes
	 * hasActiveZone() as disabled.
	 */
	private void scheduleSync(String url, int zoneId, boolean disabled) {
		int baseDelay = 0;
		if (disabled) {
			baseDelay = 9;
		} else {
			for (int i = 0; i < getZoneCount(); ++i) {
				ZoneState target = getZone(i);
				if (target != null && target.groupInfo != null && target.isGroupable()) {
					baseDelay += target.groupInfo.clientList.size();
				}
			}
		}

		delayHandler.postDelayed(new SetValueRunnable(this, url, zoneId, baseDelay), 0L);
	}

	private void putGroupName(String url, String name) {
		boolean supportsGroupName = false;
		// Group names are written only to an active zone 0 whose textStyle.apiVersion is at least
		// 1.1.
		if (getZone(url, 0) != null && getZone(url, 0).isActive() && getZone(url, 0).textStyle.apiVersion >= 1.1F) {
			supportsGroupName = true;
		}

		if (supportsGroupName) {
			// A null name is sent as an empty string, so the value written is never null.
			if (name == null) {
				name = "";
			}

			StringBuilder sb = new StringBuilder();
			sb.append("putGroupName ");
			sb.append(url);
			sb.append(" ");
			sb.append(name);
			sendCommandWithValue(url, 32775, 0, name);
		}
	}

	/**
	 * Static setter for distributing; always returns false.
	 */
	static boolean resetDistributing(ZoneManager manager) {
		manager.distributing = false;
		return false;
	}

	/**
	 * Repairs group state in two passes, and does nothing while distributing is true. First pass:
	 * for each active server zone (zone 0 or listed) with an initialized group, a client whose
	 * active zone no longer shares the group, has no links, nothing pending or updating and an
	 * initialized group is removed through updateGroupClients and scheduleSync; a server left with
	 * no clients and no main_sync zones gets an empty group_id via 32770. Second pass clears
	 * leftover group ids on zones that can't group.
	 */
	static void correctDistributionState(ZoneManager manager) {
		if (manager.distributing) {
			return;
		}
		for (int i = 0; i < manager.getZoneCount(); i++) {
			ZoneState server = manager.getZone(i);
			if (server.isActive() && (server.index == 0 || server.isListed())) {
				Session group = server.groupInfo;
				if (group != null && group.initialized && server.isGroupServer()) {
					// drop clients that no longer follow this server
					for (Attribute client : (List<Attribute>) group.clientList) {
						String host = client.ipAddress;
						// Only the first active zone found at the client's host is checked,
						// because of the break below, even when that device has several zones.
						for (int j = 0; j < manager.getZoneCount(); j++) {
							ZoneState zone = manager.getZone(j);
							if (zone.isActive() && zone.device.getHost().equals(host)) {
								if (!zone.sharesGroupWith(server) && zone.countLinked() <= 0 && !zone.isDistributionPending() && !zone.isUpdating() && zone.groupInfo != null && zone.groupInfo.initialized) {
									new StringBuilder("correctDistributionState remove=").append(host).append(" ").append(zone.getDisplayName(false));
									manager.updateGroupClients(server.device.getYxcControlUrl(), server.index, group.groupId, true, new ZoneState[]{zone});
									manager.scheduleSync(server.device.getYxcControlUrl(), server.index, manager.hasActiveZone());
								}
								break;
							}
						}
					}
					if (group.clientList.size() == 0 && server.countMainSync() == 0) {
						new StringBuilder("correctDistributionState release=").append(server.getDisplayName(false));
						// The release write carries zone only for a sub-zone, taken from
						// currentZoneId(), the same way updateGroupClients builds its removal
						// JSON.
						String url = server.device.getYxcControlUrl();
						int zoneId = server.index;
						manager.distributionHandler.removeCallbacksAndMessages(null);
						try {
							JsonBuilder json = new JsonBuilder();
							json.put("group_id", "");
							if (manager.getZone(url, zoneId) != null && !"main".equals(manager.getZone(url, zoneId).currentZoneId())) {
								json.put("zone", manager.getZone(url, zoneId).currentZoneId());
							}
							manager.sendCommandWithValue(url, 32770, zoneId, json.toJson());
						} catch (JSONException exception) {
							exception.printStackTrace();
						}
					}
				}
			}
		}
		for (int i = 0; i < manager.getZoneCount(); i++) {
			ZoneState zone = manager.getZone(i);
			if (zone.isActive()) {
				// A group id that is not all zeros, with a role that is neither client nor server,
				// on a zone that is not groupable, is cleared; with a null url, updateGroupClients
				// handles it through its other-device branch.
				Session group = zone.groupInfo;
				if (group != null && group.initialized && !zone.isGroupable() && !"00000000000000000000000000000000".equals(group.groupId)
						&& !"client".equals(group.role) && !"server".equals(group.role)) {
					new StringBuilder("correctDistributionState correct=").append(zone.getDisplayName(false));
					manager.updateGroupClients(null, 0, null, false, new ZoneState[]{zone});
				}
			}
		}
	}

	/**
	 * Handles the reply to a set command; masking with 0xFEFFFFFF clears the 0x01000000 bit to
	 * recover the command number. A non-zero responseCode is reported with onIndexChanged or
	 * answered with a re-read so the stored value matches the device again; a zero code triggers
	 * the follow-up read or action for that command. Any exception, such as a missing zone, is
	 * swallowed.
	 */
	static void handleSetResponse(ZoneManager manager, Message message) {
		try {
			if (message.obj != null && message.obj instanceof BaseModel) {
				String url = message.getData().getString("key_rootpath");
				int zoneId = message.arg1;
				BaseModel response = (BaseModel) message.obj;
				if (response.responseCode != 0) {
					int command = message.what & 0xFEFFFFFF;
					switch (command) {
						case 4115:
						case 4116:
							new StringBuilder("SPEAKER_A/B error=").append(response.responseCode);
							// Speaker A/B errors refresh the view with a 4111 state change rather
							// than reporting an error code.
							if (manager.callback != null) {
								manager.callback.onStateChanged(url, zoneId, 4111);
							}
							break;
						case 4122:
							new StringBuilder("ENABLE_LOCATION error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 4124:
							new StringBuilder("BLUETOOTH_TX_SETTING error=").append(response.responseCode);
							// After a failed write the matching read is resent so the stored value
							// matches the device again.
							manager.sendCommand(url, 4130, zoneId);
							break;
						case 4144:
							new StringBuilder("SET_DISKLAVIER_SETTINGS error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 8198:
							new StringBuilder("INPUT error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 20525:
							new StringBuilder("NETUSB_ADD_TO_PLAYLIST error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 28673:
						case 28674:
						case 28675:
						case 28676:
						case 28681:
							new StringBuilder("ACCOUNT error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 32770:
							new StringBuilder("SET_SERVER_INFO error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 40963:
							new StringBuilder("SET_CLOCK_DATE_AND_TIME error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 40964:
							new StringBuilder("SET_CLOCK_ALARM_SETTINGS error=").append(response.responseCode);
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						case 45062:
						case 45063:
							new StringBuilder("setSubwoofer/SpeakerEqualizer error=").append(response.responseCode);
							// Same for speaker and YPAO writes: the whole 45057 or 45064 data is
							// re-read.
							manager.sendCommand(url, 45057, zoneId);
							break;
						case 45065:
						case 45066:
						case 45067:
							new StringBuilder("setYpaoSetting/Volume error=").append(response.responseCode);
							manager.sendCommand(url, 45064, zoneId);
							break;
						case 49153:
						case 49157:
						case 49163:
							new StringBuilder("CCS error=").append(response.responseCode).append("(0x")
									.append(Integer.toHexString(command)).append(")");
							if (manager.callback != null) {
								manager.callback.onIndexChanged(command, response.responseCode);
							}
							break;
						default:
							new StringBuilder("response_code:").append(response.responseCode).append("(0x")
									.append(Integer.toHexString(command)).append(")");
							break;
					}
					return;
				}
				int command = message.what & 0xFEFFFFFF;
				switch (command) {
					case 4103:
						manager.sendCommand(url, 4103, zoneId);
						break;
					// A successful 4106 marks zone 0 firmwareUpdating and starts the 4135 reads
					// that retryMessage and the 4135 branch of manageGet repeat while the flag is
					// set.
					case 4106:
						manager.getZone(url, 0).firmwareUpdating = true;
						manager.sendCommand(url, 4135, 0);
						break;
					case 4108:
					case 4121:
						manager.sendCommand(url, 4120, zoneId);
						break;
					case 4113:
					case 4114:
					case 4115:
					case 4116:
					case 4138:
						manager.sendCommand(url, 4111, zoneId);
						break;
					case 4119:
						// A successful 4119 continues with the network standby check in
						// sendStandby.
						manager.sendStandby(url, zoneId, "standby");
						break;
					case 4122:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, 4122);
						}
						break;
					case 4124:
					case 4126:
					case 4127:
						manager.sendCommand(url, 4130, zoneId);
						break;
					case 4129:
						manager.sendCommand(url, 4128, zoneId);
						break;
					case 4136:
						// A successful 4136 is followed by a 4106 write with no value.
						manager.sendCommandWithValue(url, 4106, zoneId, null);
						break;
					case 4142:
						if (!manager.suspended) {
							manager.sendCommand(url, 4111, zoneId);
						}
						break;
					case 4144:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, 4144);
						}
						break;
					case 4146:
						manager.sendCommand(url, 4099, zoneId);
						break;
					case 4148:
						if (!manager.suspended) {
							manager.sendCommand(url, 4111, zoneId);
						}
						break;
					case 8194:
					case 8198:
					case 12290:
					case 12303:
						// Power, input and sound-program writes are followed by the debounced
						// ZoneVolumeRunnable through scheduleStatusRefresh, skipped while
						// suspended. A standby write to a zone whose networkStandby is not on
						// returns without it.
						if (!manager.suspended) {
							if (command == 8194 && "standby".equals(message.getData().getString("key_leafvalue", null))
									&& !"on".equals(manager.getZone(url, zoneId).networkStandby)) {
								return;
							}
							manager.scheduleStatusRefresh(message.getData().getString("key_rootpath"), zoneId);
						}
						break;
					case 8195:
					case 12292:
					case 12299:
						manager.sendCommand(url, 8193, zoneId);
						break;
					case 8196: {
						// send the volume that was queued while the previous request was in flight
						String key = url + zoneId;
						manager.pendingKeys.remove(key);
						// Trace: a reply for 25 arrives while pendingValues holds 30 for the key.
						// The key was just removed from pendingKeys and 30 lies within 0 to
						// maxVolume, so the stored volume becomes 30, the value is reset to -1,
						// the key is added again and 30 is written. A value of -1 ends the chain;
						// a value above maxVolume or below 0 sends nothing.
						if (manager.pendingValues.get(key) != -1) {
							int pendingVolume = manager.pendingValues.get(key);
							if (manager.getZone(url, zoneId) != null) {
								if (manager.getZone(url, zoneId).zoneStatus == null) {
									return;
								}
								MainZoneStatusResponse status = manager.getZone(url, zoneId).zoneStatus;
								if (pendingVolume > status.maxVolume) {
									return;
								}
								if (pendingVolume < 0) {
									return;
								}
								status.volume = pendingVolume;
								String pendingKey = url + zoneId;
								if (!manager.pendingKeys.contains(pendingKey)) {
									manager.pendingValues.put(pendingKey, -1);
									manager.pendingKeys.add(pendingKey);
									manager.sendCommandWithValue(url, 8196, zoneId, Integer.valueOf(pendingVolume));
								} else {
									manager.pendingValues.put(pendingKey, pendingVolume);
								}
								if (manager.callback != null) {
									manager.callback.onStateChanged(url, zoneId, 8196);
								}
							}
						}
						break;
					}
					case 8197:
					case 8202:
					case 8203:
					case 8204:
					case 12291:
						if (!manager.suspended) {
							manager.sendCommand(url, 8193, zoneId);
						}
						break;
					case 12294:
					case 12295:
					case 12296:
					case 12297:
					case 12298:
						manager.scheduleStatusRefresh(message.getData().getString("key_rootpath"), zoneId);
						break;
					case 20505:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, 20505);
						}
						break;
					case 20525:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, command);
						}
						break;
					case 28673:
					case 28674:
					case 28675:
					case 28676:
						manager.sendCommand(url, 28677, zoneId);
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, command);
						}
						break;
					case 28681:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, command);
						}
						break;
					case 32770:
					case 32771:
					case 32772:
					case 32773:
					case 32776:
						// Group writes are followed by a fresh 32769 group read unless suspended.
						if (!manager.suspended) {
							manager.sendCommand(url, 32769, zoneId);
						}
						break;
					case 40962:
						manager.sendCommand(url, 40961, 0);
						break;
					case 40963:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, 40963);
						}
						break;
					case 40964:
						manager.sendCommand(url, 40961, 0);
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, 40964);
						}
						break;
					case 45058:
					case 45059:
					case 45060:
						if (!manager.suspended) {
							manager.sendCommand(url, 45057, zoneId);
						}
						break;
					case 49153:
						// A successful 49153 re-reads 49155 for zone 0.
						manager.sendCommand(url, 49155, 0);
						break;
					case 49157: {
						String leafValue = message.getData().getString("key_leafvalue");
						String uid = new JsonReader(leafValue).getOptString("uid");
						if (uid != null && uid.length() > 0) {
							// A set that carried a non-empty uid is followed three seconds later
							// by SendRunnable for the url.
							new Handler().postDelayed(new SendRunnable(manager, url), 3000L);
						}
						break;
					}
					case 49163:
						if (manager.callback != null) {
							manager.callback.onStateChanged(url, zoneId, command);
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Applies a set command to the stored state without a device; sendCommandWithValue and
	 * sendStandby call it for offline URLs. Each case writes value into a field of the zone and
	 * usually fires onStateChanged with the matching read command, so the UI refreshes as if a
	 * read had answered. Commands without a case do nothing, and a wrong value type or a missing
	 * zone or sub-object throws and is swallowed.
	 */
	private void applyResponse(String url, int command, int zoneId, Object value) {
		try {
			YpaoResponse ypao;
			switch (command) {
				case 4103:
					try {
						// value is a JSON object string with id and text; text is stored under id
						// in settings.zoneList.
						JSONObject json = new JSONObject((String) value);
						String id = json.getString("id");
						String text = json.getString("text");
						getZone(url, zoneId).settings.zoneList.put(id, text);
						if (callback != null) {
							callback.onStateChanged(url, zoneId, 4103);
						}
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
					break;
				case 4115:
					getZone(url, zoneId).status.speakerA = (Boolean) value;
					if (getZone(url, zoneId).ypao == null) {
						break;
					}

					// The A and B flags are folded into ypaoSpeakerUnit: both on gives a+b, one
					// gives a or b, none gives off. Without ypao data only the flag changes, and
					// neither 4115 nor 4116 fires a callback.
					ypao = getZone(url, zoneId).ypao;
					if (getZone(url, zoneId).status.speakerA && getZone(url, zoneId).status.speakerB) {
						ypao.ypaoSpeakerUnit = "a+b";
					} else if (getZone(url, zoneId).status.speakerA) {
						ypao.ypaoSpeakerUnit = "a";
					} else if (getZone(url, zoneId).status.speakerB) {
						ypao.ypaoSpeakerUnit = "b";
					} else {
						ypao.ypaoSpeakerUnit = "off";
					}
					break;
				case 4116:
					getZone(url, zoneId).status.speakerB = (Boolean) value;
					if (getZone(url, zoneId).ypao == null) {
						break;
					}

					ypao = getZone(url, zoneId).ypao;
					if (getZone(url, zoneId).status.speakerA && getZone(url, zoneId).status.speakerB) {
						ypao.ypaoSpeakerUnit = "a+b";
					} else if (getZone(url, zoneId).status.speakerA) {
						ypao.ypaoSpeakerUnit = "a";
					} else if (getZone(url, zoneId).status.speakerB) {
						ypao.ypaoSpeakerUnit = "b";
					} else {
						ypao.ypaoSpeakerUnit = "off";
					}
					break;
				case 4124:
					getZone(url, zoneId).options.bluetoothTxSetting = (Boolean) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 4130);
					}
					break;
				case 4126:
					getZone(url, zoneId).options.address = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 4130);
					}
					break;
				case 4129:
					String responseText = (String) value;
					// The tag is the text after the last =, the source the text between the last
					// id= and &tag. Example: id=main&tag=5 gives source main and tag 5, which
					// replaces all zone tags; any other source is taken out of pending and stored
					// as an input tag.
					int tagId = Integer.valueOf(responseText.substring(responseText.lastIndexOf("=") + 1, responseText.length()));
					String source = responseText.substring(responseText.lastIndexOf("id=") + 3, responseText.indexOf("&tag"));
					if ("main".equals(source)) {
						getZone(url, zoneId).tagList.zoneList.clear();
						getZone(url, zoneId).tagList.addZoneTag("main", tagId, 0);
					} else {
						getZone(url, zoneId).tagList.removeFromPending(source);
						getZone(url, zoneId).tagList.addInputTag(source, tagId, 0);
					}

					if (callback != null) {
						callback.onStateChanged(url, zoneId, 4128);
					}
					break;
				case 4138:
					getZone(url, zoneId).status.dimmer = (Integer) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 4111);
					}
					break;
				case 8194:
					getZone(url, zoneId).zoneStatus.power = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 8195:
					getZone(url, zoneId).zoneStatus.sleep = (Integer) value;
					break;
				case 8196:
					// A volume write also removes the key from pendingKeys, and a muted zone is
					// unmuted through the 8197 case, which fires the callback.
					getZone(url, zoneId).zoneStatus.volume = (Integer) value;
					String key = url + zoneId;
					pendingKeys.remove(key);
					if (getZone(url, zoneId).zoneStatus.mute) {
						applyResponse(url, 8197, zoneId, Boolean.valueOf(false));
					}
					break;
				case 8197:
					getZone(url, zoneId).zoneStatus.mute = (Boolean) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8196);
					}
					break;
				case 8198:
					getZone(url, zoneId).zoneStatus.input = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 8202:
					getZone(url, zoneId).zoneStatus.linkControl = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 8203:
					getZone(url, zoneId).zoneStatus.linkAudioDelay = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 12290:
					getZone(url, zoneId).zoneStatus.soundProgram = (String) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 12296:
					getZone(url, zoneId).zoneStatus.balance = (Integer) value;
					break;
				case 12297:
					getZone(url, zoneId).zoneStatus.dialogueLevel = (Integer) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 12298:
					getZone(url, zoneId).zoneStatus.dialogueLift = (Integer) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 8193);
					}
					break;
				case 12301:
					getZone(url, zoneId).zoneStatus.subwooferVolume = (Integer) value;
					break;
				case 32770:
					try {
						// value is the JSON that updateGroupClients or correctDistributionState
						// builds for 32770. A real group_id makes this zone the server and adds
						// the listed hosts for type add or removes them for any other type; an
						// empty or all-zero id resets groupId to zeros, role to none and empties
						// the client list.
						JsonReader json = new JsonReader((String) value);
						String groupId = json.getString("group_id");
						String type = json.getString("type");
						if (groupId != null && groupId.length() != 0 && !groupId.equals("00000000000000000000000000000000")) {
							getZone(url, zoneId).groupInfo.groupId = groupId;
							getZone(url, zoneId).groupInfo.role = "server";
							JSONArray clientList = json.getArray("client_list");
							List<String> hosts = new ArrayList<>();
							if (clientList != null) {
								for (int i = 0; i < clientList.length(); i++) {
									hosts.add(clientList.getString(i));
								}
								if ("add".equals(type)) {
									for (String host : hosts) {
										getZone(url, zoneId).groupInfo.addClient(host, "base");
									}
								} else {
									for (String host : hosts) {
										getZone(url, zoneId).groupInfo.removeClient(host);
									}
								}
							}
						} else {
							getZone(url, zoneId).groupInfo.groupId = "00000000000000000000000000000000";
							getZone(url, zoneId).groupInfo.role = "none";
							getZone(url, zoneId).groupInfo.clientList.clear();
						}
						if (callback != null) {
							callback.onStateChanged(url, zoneId, 32769);
						}
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
					break;
				case 32771:
					try {
						// A missing or empty group_id is stored as all zeros with role none; any
						// other id makes the zone a client. The client list is emptied either way.
						String groupId = new JsonReader((String) value).getString("group_id");
						if (groupId == null || groupId.length() == 0) {
							groupId = "00000000000000000000000000000000";
						}
						getZone(url, zoneId).groupInfo.groupId = groupId;
						if ("00000000000000000000000000000000".equals(groupId)) {
							getZone(url, zoneId).groupInfo.role = "none";
						} else {
							getZone(url, zoneId).groupInfo.role = "client";
						}
						getZone(url, zoneId).groupInfo.clientList.clear();
						if (callback != null) {
							callback.onStateChanged(url, zoneId, 32769);
						}
					} catch (JSONException exception) {
						exception.printStackTrace();
					}
					break;
				case 40964:
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 40964);
					}
					break;
				case 45065:
					getZone(url, zoneId).ypao.ypaoSetting = (Boolean) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 45064);
					}
					break;
				case 45066:
					getZone(url, zoneId).ypao.ypaoVolume = (Boolean) value;
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 45064);
					}
					break;
				case 45067:
					getZone(url, zoneId).ypao.ypaoSpeakerUnit = (String) value;
					// The chosen unit sets the speaker flags: a+b turns both on, a or b turns on
					// one only; any other value, such as off, leaves both flags as they were.
					if ("a+b".equals(value)) {
						getZone(url, zoneId).status.speakerA = true;
						getZone(url, zoneId).status.speakerB = true;
					} else if ("a".equals(value)) {
						getZone(url, zoneId).status.speakerA = true;
						getZone(url, zoneId).status.speakerB = false;
					} else if ("b".equals(value)) {
						getZone(url, zoneId).status.speakerA = false;
						getZone(url, zoneId).status.speakerB = true;
					}
					if (callback != null) {
						callback.onStateChanged(url, zoneId, 45064);
					}
					break;
				default:
					break;
			}
		} catch (Exception exception) {
		}
	}

	/**
	 * One polling round over active online zones, skipped while busy is set or autoSync is off.
	 * Each read is queued only when the device's queue has no identical command pending, so rounds
	 * that come faster than replies don't pile up. Every zone except the current one gets an 8193
	 * read, with play info refreshed for zone 0; zone 0 of every device also gets 32769 and 4120,
	 * plus 4097 while systemVersion is still 0.
	 */
	static void pollZones(ZoneManager manager) {
		if (manager.busy) {
			return;
		}
		for (int i = 0; i < manager.getZoneCount(); i++) {
			if (manager.getZone(i) != null && manager.getZone(i).isActive()) {
				String url = manager.getZone(i).device.getYxcControlUrl();
				int zoneId = manager.getZone(i).index;
				if (!manager.isOffline(url) && manager.autoSync) {
					// The zone the user has open (currentDevice plus currentIndex) is left out of
					// the 8193 read here.
					if (manager.currentDevice == null || !url.equals(manager.currentDevice.getYxcControlUrl()) || manager.currentIndex != zoneId) {
						if (!manager.getManager(url).hasPendingCommand(8193, url, zoneId)) {
							manager.sendCommand(url, 8193, zoneId);
						}
						if (zoneId == 0) {
							manager.requestSourceInfo(url);
						}
					}
					if (zoneId == 0) {
						if (!manager.getManager(url).hasPendingCommand(32769, url, zoneId)) {
							manager.sendCommand(url, 32769, zoneId);
						}
						if (manager.getZone(url, zoneId).textStyle.systemVersion == 0.0F && !manager.getManager(url).hasPendingCommand(4097, url, zoneId)) {
							manager.sendCommand(url, 4097, zoneId);
						}
					}
					if (zoneId == 0) {
						if (!manager.getManager(url).hasPendingCommand(4120, url, zoneId)) {
							manager.sendCommand(url, 4120, zoneId);
						}
						// needsDistributionInfo can ask for 32769 again; it passes the same
						// pending check as the 32769 read above.
						if (manager.getZone(url, zoneId).needsDistributionInfo() && !manager.getManager(url).hasPendingCommand(32769, url, zoneId)) {
							manager.sendCommand(url, 32769, zoneId);
						}
					}
				}
			}
		}
	}

	/**
	 * Handles a read reply; masking with 0xFDFFFFFF clears the 0x02000000 bit. On responseCode 0
	 * it drops the retry count for the key and stores the parsed model, assigning the same object
	 * to every zone 0 to zoneNum - 1 of the URL for device-wide data; notify decides whether
	 * onStateChanged fires. A reply equal to the stored data keeps notify false, and the first
	 * reply of several kinds fires onZoneAdded instead. A non-zero code is retried, reported or
	 * only formatted, and code 99 also queues a 4135 read.
	 */
	static void manageGet(ZoneManager manager, Message message) {
		try {
			if (message.obj != null && message.obj instanceof BaseModel) {
				int code = ((BaseModel) message.obj).responseCode;
				if (code == 0 && manager.zones != null) {
					String url = message.getData().getString("key_rootpath", "");
					int zoneId = message.arg1;
					int command = 0xFDFFFFFF & message.what;
					String retryKey = url + zoneId + command;
					if (manager.messageRetries.containsKey(retryKey)) {
						manager.messageRetries.remove(retryKey);
					}
					// While zone 0 is busy (a different systemId answered 4097 on this URL), every
					// reply except 4097 and 4098 is ignored, so none of those replies is stored on
					// these zones.
					if (manager.getZone(url, 0) != null && manager.getZone(url, 0).busy && command != 4098 && command != 4097) {
						return;
					}
					ZoneState zone = manager.getZone(url, zoneId);
					boolean notify = true;
					switch (command) {
						case 4097: {
							boolean first = zone.textStyle == null;
							float previousBackground;
							String deviceId = null;
							if (zone.textStyle != null) {
								previousBackground = zone.textStyle.systemVersion;
								deviceId = zone.textStyle.systemId;
							} else {
								previousBackground = 0.0F;
							}
							// lastSystemVersion keeps the last positive systemVersion: a new value
							// above 0 replaces it, while 0 keeps the old one. Example: a stored 5
							// and a reply of 0 leave lastSystemVersion at 5.
							float lastBackground = zone.textStyle != null ? zone.textStyle.lastSystemVersion : 0.0F;
							StyleInfo info = (StyleInfo) message.obj;
							if (deviceId != null) {
								// another device answered on this address
								if (!info.systemId.equals(deviceId)) {
									manager.getZone(url, 0).busy = true;
									return;
								}
								manager.getZone(url, 0).busy = false;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).textStyle = info;
							}
							float background = zone.textStyle.systemVersion;
							if (background > 0.0F) {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).textStyle.lastSystemVersion = background;
								}
							} else {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).textStyle.lastSystemVersion = lastBackground;
								}
							}
							// The first 4097 reply announces the device through onZoneAdded
							// instead of onStateChanged. A later reply whose systemVersion differs
							// from the stored one reads the model (4098) again, which runs
							// registerZone for each zone again.
							if (first) {
								if (zone.isActive() && manager.callback != null) {
									manager.callback.onZoneAdded(url);
								}
								notify = false;
							} else {
								if (previousBackground != background) {
									manager.sendCommand(url, 4098, 0);
								}
							}
							break;
						}
						case 4098: {
							Model model = (Model) message.obj;
							// The device is looked up by the reply's URL and registerZone runs for
							// indexes 0 to zoneNum - 1 in order; no state-change callback fires
							// for this command.
							DeviceInfo device = (DeviceInfo) manager.devices.get(message.getData().get("key_rootpath"));
							for (int i = 0; i < model.zoneNum; i++) {
								manager.registerZone(device, model, i);
							}
							notify = false;
							break;
						}
						case 4099: {
							boolean first = zone.networkStatus == null;
							NetworkSettingsResponse network = (NetworkSettingsResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).networkStatus = network;
							}
							if (first) {
								if (zone.isActive() && manager.callback != null) {
									manager.callback.onZoneAdded(url);
								}
								notify = false;
							}
							break;
						}
						case 4101: {
							BaseModel response = (BaseModel) message.obj;
							if (response.tag != null) {
								// response.tag carries the network standby value. When it is on,
								// the standby write that sendStandby held back is sent now and no
								// callback fires; a null tag also suppresses the callback.
								String standby = (String) response.tag;
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).networkStandby = standby;
								}
								if ("on".equals(standby)) {
									manager.sendCommandWithValue(url, 8194, zoneId, "standby");
									notify = false;
								}
							} else {
								notify = false;
							}
							break;
						}
						case 4103: {
							SettingsMap settings = (SettingsMap) message.obj;
							boolean first = zone.settings == null;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).settings = settings;
							}
							if (first) {
								if (zone.isActive() && manager.callback != null) {
									manager.callback.onZoneAdded(url);
								}
								notify = false;
							} else {
								// Later settings replies can change a zone's display name, so the
								// group name is written again through refreshGroupState.
								manager.refreshGroupState(url, zoneId);
							}
							break;
						}
						case 4105: {
							UpdateStatusResponse flags = (UpdateStatusResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).flags = flags;
							}
							break;
						}
						case 4109: {
							WifiApListResponse systemInfo = (WifiApListResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).wifiApList = systemInfo;
							}
							break;
						}
						case 4111: {
							FuncStatusResponse status = (FuncStatusResponse) message.obj;
							// An equal reply only copies rawResponse into the stored object and
							// fires nothing; a changed one replaces status on every zone.
							if (zone.status != null && zone.status.equals(status)) {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									if (manager.getZone(url, i).status != null) {
										manager.getZone(url, i).status.rawResponse = status.rawResponse;
									}
								}
								notify = false;
								break;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).status = status;
							}
							break;
						}
						case 4120: {
							StateSnapshot snapshot = (StateSnapshot) message.obj;
							if (zone.stateSnapshot != null && zone.stateSnapshot.equals(snapshot)) {
								notify = false;
								break;
							}
							boolean first = zone.stateSnapshot == null;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).stateSnapshot = snapshot;
							}
							// The location name is saved under the snapshot id, and that id
							// becomes the current location only when the reply comes from
							// currentDevice. commit() writes synchronously, before the callbacks
							// below run.
							SharedPreferences.Editor editor = manager.context.getSharedPreferences("location_info.dat", 0).edit();
							editor.putString("key_current_location_name" + snapshot.id, snapshot.name);
							// The current device's location is the current location the zones are
							// checked against (ZoneState.isLocal).
							if (manager.currentDevice != null && url.equals(manager.currentDevice.getYxcControlUrl())) {
								editor.putString("key_current_location_id", snapshot.id);
							}
							editor.commit();
							if (first) {
								if (zone.isActive() && manager.callback != null) {
									manager.callback.onZoneAdded(url);
								}
							}
							notify = !first;
							new StringBuilder("manageGet LOCATION_INFO ").append(notify).append(" ").append(snapshot.id);
							break;
						}
						case 4125: {
							ItemGroup itemGroup = (ItemGroup) message.obj;
							ZoneState mainZone = manager.getZone(url, 0);
							// A list still updating is not stored unless zone 0's model has
							// bluetoothUpdateCancelable. Until then the read is retried one second later.
							if (itemGroup.updating && !mainZone.model.bluetoothUpdateCancelable) {
								new Handler().postDelayed(new StopRunnable(manager, url), 1000L);
								notify = false;
								break;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).itemGroup = itemGroup;
							}
							break;
						}
						case 4128: {
							TagListResponse tagList = (TagListResponse) message.obj;
							boolean first = zone.tagList == null;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).tagList = tagList;
							}
							if (first) {
								if (zone.isActive() && manager.callback != null) {
									manager.callback.onZoneAdded(url);
								}
								notify = false;
							}
							new StringBuilder("manageGet GET_TAG ").append(tagList.getMainValue());
							break;
						}
						case 4130: {
							BluetoothInfoResponse options = (BluetoothInfoResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).options = options;
							}
							break;
						}
						case 4134:
						case 4137: {
							BaseModel response = (BaseModel) message.obj;
							if (response.tag != null) {
								String standby = (String) response.tag;
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).standbyResponse = response.rawResponse;
									manager.getZone(url, i).networkStandby = standby;
								}
								new StringBuilder("manageGet GET_NETWORK_STANDBY ").append(standby).append(" zone=").append(zoneId);
							} else {
								notify = false;
							}
							break;
						}
						case 4135: {
							// A successful 4135 read ends the failure count for the URL, resets
							// retryCount on all zones and, while firmwareUpdating is still set,
							// posts RequestRunnable one second later.
							manager.retryCounts.remove(url);
							float lastBackground = zone.textStyle != null ? zone.textStyle.lastSystemVersion : 0.0F;
							StyleInfo info = (StyleInfo) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).textStyle = info;
								manager.getZone(url, i).retryCount = 0;
							}
							float background = zone.textStyle.systemVersion;
							if (background > 0.0F) {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).textStyle.lastSystemVersion = background;
								}
							} else {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).textStyle.lastSystemVersion = lastBackground;
								}
							}
							new StringBuilder("GET_DEVICE_INFO_FOR_UPDATE ").append(manager.getZone(url, 0).firmwareUpdating);
							if (manager.getZone(url, 0).firmwareUpdating) {
								manager.retryHandler.postDelayed(new RequestRunnable(manager, url), 1000L);
							}
							break;
						}
						case 4139:
							zone.deviceOptions = (WirelessStatusResponse) message.obj;
							break;
						case 4140: {
							PairInfoResponse statusInfo = (PairInfoResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).pairInfo = statusInfo;
							}
							break;
						}
						case 4143: {
							DisklavierSettingsResponse disklavier = (DisklavierSettingsResponse) message.obj;
							if (zone.disklavierSettings != null && zone.disklavierSettings.equals(disklavier)) {
								notify = false;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).disklavierSettings = disklavier;
							}
							break;
						}
						case 8193: {
							MainZoneStatusResponse status = (MainZoneStatusResponse) message.obj;
							// An equal reply only refreshes rawResponse. A change into or out of
							// main_sync input calls onSyncModeChanged before the new status is
							// stored, a changed input refreshes play info, a grouped zone
							// refreshes the group name, and a power change is reported as a 32769
							// change for this zone.
							if (zone.zoneStatus != null && zone.zoneStatus.equals(status)) {
								zone.zoneStatus.rawResponse = status.rawResponse;
								notify = false;
								break;
							}
							boolean wasOn = zone.isOn();
							boolean inputChanged = zone.zoneStatus == null || !zone.zoneStatus.input.equals(status.input);
							if (zone.zoneStatus != null && ("main_sync".equals(zone.zoneStatus.input) && !"main_sync".equals(status.input)
									|| "main_sync".equals(status.input) && !"main_sync".equals(zone.zoneStatus.input))) {
								zone.onSyncModeChanged();
							}
							zone.zoneStatus = status;
							if (inputChanged) {
								manager.requestSourceInfo(url);
							}
							if (zone.isInGroup()) {
								manager.refreshGroupState(url, zoneId);
							}
							if (zone.isOn() != wasOn) {
								new StringBuilder("manageGet ZONE_STATUS ").append(zone.isOn()).append("  ").append(wasOn);
								manager.callback.onStateChanged(zone.device.getYxcControlUrl(), zone.index, 32769);
							}
							new StringBuilder("manageGet ZONE_STATUS ").append(status.input);
							break;
						}
						case 8199:
							zone.soundProgramList = (SoundProgramListResponse) message.obj;
							break;
						case 8201:
							zone.audioFormat = (AudioFormatResponse) message.obj;
							break;
						case 16385: {
							TunerPresetList presets = (TunerPresetList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).tunerPresets = presets;
							}
							break;
						}
						case 16386: {
							TunerInfoResponse tunerInfo = (TunerInfoResponse) message.obj;
							if (zone.tunerInfo != null && zone.tunerInfo.equals(tunerInfo)) {
								notify = false;
								break;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).tunerInfo = tunerInfo;
							}
							new StringBuilder("manageGet TUNER_PLAYINFO ").append(tunerInfo);
							break;
						}
						case 16396: {
							TunerPresetList presets = (TunerPresetList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).amPresets = presets;
							}
							break;
						}
						case 16397: {
							TunerPresetList presets = (TunerPresetList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).fmPresets = presets;
							}
							break;
						}
						case 16398: {
							TunerPresetList presets = (TunerPresetList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).dabPresets = presets;
							}
							break;
						}
						case 20481: {
							PairList pairList = (PairList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).pairList = pairList;
							}
							break;
						}
						case 20482: {
							PlayInfoResponse playback = (PlayInfoResponse) message.obj;
							if (zone.playbackState != null && zone.playbackState.equals(playback)) {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									if (manager.getZone(url, i).playbackState != null) {
										manager.getZone(url, i).playbackState.rawResponse = playback.rawResponse;
									}
								}
								notify = false;
								break;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).playbackState = playback;
							}
							new StringBuilder("manageGet NETUSB_PLAY_INFO ").append(playback.track);
							break;
						}
						case 20504: {
							TripleList tripleList = (TripleList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).tripleList = tripleList;
							}
							break;
						}
						case 20507: {
							NetRadioTokenResponse browseInfo = (NetRadioTokenResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).netRadioToken = browseInfo;
							}
							break;
						}
						case 20509: {
							ContainerInfo presetInfo = (ContainerInfo) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).containerInfo = presetInfo;
							}
							break;
						}
						case 20513: {
							Category category = (Category) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).category = category;
							}
							break;
						}
						case 20518: {
							// Stored only in zones that already have a keyedMap, by passing
							// content to its put.
							McPlaylistContent content = (McPlaylistContent) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								if (manager.getZone(url, i).keyedMap != null) {
									new StringBuilder("NETUSB_GET_MC_PLAYLIST ").append(content.entries.size());
									manager.getZone(url, i).keyedMap.put(content);
								}
							}
							break;
						}
						case 20522: {
							StringList mcPlaylist = (StringList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).mcPlaylist = mcPlaylist;
							}
							break;
						}
						case 20526: {
							SpotifyResponse queueInfo = (SpotifyResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).spotify = queueInfo;
							}
							break;
						}
						case 24577: {
							CdPlayInfo cdPlayInfo = (CdPlayInfo) message.obj;
							if (zone.cdPlayInfo != null && zone.cdPlayInfo.equals(cdPlayInfo)) {
								notify = false;
								break;
							}
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).cdPlayInfo = cdPlayInfo;
							}
							break;
						}
						case 28677: {
							ItemList itemList = (ItemList) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).itemList = itemList;
							}
							break;
						}
						case 28678:
							zone.accountList = (AccountListResponse) message.obj;
							break;
						case 28679:
							break;
						case 28680:
							zone.createAccountInfo = (CreateAccountInfo) message.obj;
							break;
						case 32769: {
							Session group = (Session) message.obj;
							boolean first = manager.getZone(url, 0).groupInfo == null;
							// An equal group reply keeps the stored Session and only copies
							// rawResponse and groupName into it; a new one replaces it on every
							// zone and rewrites the group name. The very first reply with role
							// none fires no callback.
							if (zone.groupInfo != null && zone.groupInfo.equals(group)) {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									if (manager.getZone(url, i).groupInfo != null) {
										manager.getZone(url, i).groupInfo.rawResponse = group.rawResponse;
										manager.getZone(url, i).groupInfo.groupName = group.groupName;
									}
								}
								notify = false;
							} else {
								for (int i = 0; i < zone.model.zoneNum; i++) {
									manager.getZone(url, i).groupInfo = group;
								}
								if (first && "none".equals(group.role)) {
									notify = false;
								}
								manager.refreshGroupState(url, zoneId);
							}
							// Each group reply restarts the two-second RefreshRunnable,
							// so the check runs two seconds after the last reply.
							manager.distributionHandler.removeCallbacksAndMessages(null);
							manager.distributionHandler.postDelayed(new RefreshRunnable(manager), 2000L);
							// disklavierEnable in the group reply triggers a 4143 read for zone 0.
							if (group.disklavierEnable) {
								manager.sendCommand(url, 4143, 0);
							}
							break;
						}
						case 40961: {
							Settings clock = (Settings) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).settingsInfo = clock;
							}
							if (clock.autoSync) {
								// sync the device clock as yyMMddHHmmss
								Calendar now = Calendar.getInstance();
								String year = String.valueOf(now.get(Calendar.YEAR));
								String month = String.valueOf(now.get(Calendar.MONTH) + 1);
								String day = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
								String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
								String minute = String.valueOf(now.get(Calendar.MINUTE));
								String second = String.valueOf(now.get(Calendar.SECOND));
								// The year keeps its last two digits and every other part is
								// padded to two digits; example: month 3 and minute 7 become 03
								// and 07. Sent as 40963 for the replying zone only when the clock
								// reports autoSync.
								manager.sendCommandWithValue(url, 40963, zoneId,
										year.substring(2) + (month.length() == 1 ? "0" + month : month)
										+ (day.length() == 1 ? "0" + day : day)
										+ (hour.length() == 1 ? "0" + hour : hour)
										+ (minute.length() == 1 ? "0" + minute : minute)
										+ (second.length() == 1 ? "0" + second : second));
							}
							break;
						}
						case 45057: {
							SpeakerSetupResponse setup = (SpeakerSetupResponse) message.obj;
							String channel = message.getData().getString("key_leafvalue");
							for (int i = 0; i < zone.model.zoneNum; i++) {
								SpeakerSetupResponse current = manager.getZone(url, i).speakerSetup;
								// The channel comes from key_leafvalue of the request. A
								// channel-specific reply merges just that channel, or the common
								// attributes, into the stored setup and continues; all, a missing
								// stored setup or an unknown channel name replaces the whole
								// object.
								if (current != null && !"all".equals(channel)) {
									if ("common".equals(channel)) {
										current.attribute = setup.attribute;
										current.targetAngle = setup.targetAngle;
										current.yspPosition = setup.yspPosition;
										continue;
									}
									if ("front_l".equals(channel)) {
										current.frontL = setup.frontL;
										continue;
									}
									if ("front_r".equals(channel)) {
										current.frontR = setup.frontR;
										continue;
									}
									if ("center".equals(channel)) {
										current.center = setup.center;
										continue;
									}
									if ("surr_l".equals(channel)) {
										current.surrL = setup.surrL;
										continue;
									}
									if ("surr_r".equals(channel)) {
										current.surrR = setup.surrR;
										continue;
									}
									if ("surr_back_l".equals(channel)) {
										current.surrBackL = setup.surrBackL;
										continue;
									}
									if ("surr_back_r".equals(channel)) {
										current.surrBackR = setup.surrBackR;
										continue;
									}
									if ("front_pres_l".equals(channel)) {
										current.frontPresL = setup.frontPresL;
										continue;
									}
									if ("front_pres_r".equals(channel)) {
										current.frontPresR = setup.frontPresR;
										continue;
									}
									if ("rear_pres_l".equals(channel)) {
										current.rearPresL = setup.rearPresL;
										continue;
									}
									if ("rear_pres_r".equals(channel)) {
										current.rearPresR = setup.rearPresR;
										continue;
									}
									if ("height_l".equals(channel)) {
										current.heightL = setup.heightL;
										continue;
									}
									if ("height_r".equals(channel)) {
										current.heightR = setup.heightR;
										continue;
									}
									if ("swfr".equals(channel)) {
										current.swfr = setup.swfr;
										continue;
									}
									if ("swfr_1".equals(channel)) {
										current.swfr1 = setup.swfr1;
										continue;
									}
									if ("swfr_2".equals(channel)) {
										current.swfr2 = setup.swfr2;
										continue;
									}
								}
								manager.getZone(url, i).speakerSetup = setup;
							}
							break;
						}
						case 45064: {
							YpaoResponse ypao = (YpaoResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).ypao = ypao;
							}
							break;
						}
						case 49155: {
							ConnectionStatusResponse ccsStatus = (ConnectionStatusResponse) message.obj;
							for (int i = 0; i < zone.model.zoneNum; i++) {
								manager.getZone(url, i).cloudConnection = ccsStatus;
							}
							new StringBuilder("manageGet CCS_GET_STATUS ").append(ccsStatus.clientState);
							break;
						}
						default:
							notify = false;
							break;
					}
					if (manager.callback != null && notify) {
						manager.callback.onStateChanged(url, zoneId, command);
					}
				} else {
					// Error replies: 4125 and 4135 go to retryMessage, 4135 first storing the code
					// on textStyle; 49155 and account reads report through onIndexChanged;
					// anything else is only formatted.
					String url = message.getData().getString("key_rootpath");
					int zoneId = message.arg1;
					int command = 0xFDFFFFFF & message.what;
					if (command == 4125) {
						manager.retryMessage(message);
					} else if (command == 4135) {
						ZoneState zone = manager.getZone(url, zoneId);
						if (zone != null) {
							zone.textStyle.responseCode = code;
						}
						manager.retryMessage(message);
					} else if (command == 49155) {
						if (manager.callback != null) {
							manager.callback.onIndexChanged(command, code);
						}
					} else {
						switch (command) {
							case 28678:
							case 28679:
							case 28680:
								new StringBuilder("ACCOUNT error=").append(code);
								if (manager.callback != null) {
									manager.callback.onIndexChanged(command, code);
								}
								break;
							default:
								new StringBuilder("response_code:").append(code).append("(0x")
										.append(Integer.toHexString(command)).append(")");
								break;
						}
					}
					// Code 99 on any read queues a 4135 read for an active zone not already
					// updating. firmwareUpdating is not set here, and the 4135 branch above posts
					// RequestRunnable only while that flag is set.
					if (((BaseModel) message.obj).responseCode == 99) {
						ZoneState zone = manager.getZone(url, zoneId);
						if (zone != null && zone.isActive() && !zone.firmwareUpdating) {
							manager.sendCommand(url, 4135, 0);
						}
					}
				}
			}
		} catch (Exception exception) {
			new StringBuilder("manageGetRoom Exception ").append(exception.toString());
			exception.printStackTrace();
		}
	}

	/**
	 * Reads play info once per source type, using the first zone whose flag name has that type.
	 * Example: zones 0 and 1 on netusb and zone 2 on tuner send 20482 for zone 0 and 16386 for
	 * zone 2. Each flag is cleared even when the queue already had the read, so no later zone
	 * sends a duplicate.
	 */
	final void requestSourceInfo(String url) {
		ZoneState mainZone = getZone(url, 0);
		boolean netusbPending = true;
		boolean tunerPending = true;
		boolean cdPending = true;
		// one play info request per source type
		for (int i = 0; i < mainZone.model.zoneNum; i++) {
			String source = getZone(url, i).getFlagName();
			if ("netusb".equals(source) && netusbPending) {
				if (!getManager(url).hasPendingCommand(20482, url, i)) {
					sendCommand(url, 20482, i);
				}
				netusbPending = false;
			}
			if ("tuner".equals(source) && tunerPending) {
				if (!getManager(url).hasPendingCommand(16386, url, i)) {
					sendCommand(url, 16386, i);
				}
				tunerPending = false;
			}
			if ("cd".equals(source) && cdPending) {
				if (!getManager(url).hasPendingCommand(24577, url, i)) {
					sendCommand(url, 24577, i);
				}
				cdPending = false;
			}
		}
	}

	/**
	 * Every call cancels everything on timeoutHandler, not only the same zone, and posts
	 * ZoneVolumeRunnable 500 ms later. Writes to two zones within 500 ms therefore run it only for
	 * the zone of the later call.
	 */
	final void scheduleStatusRefresh(String url, int zoneId) {
		timeoutHandler.removeCallbacksAndMessages(null);
		timeoutHandler.postDelayed(new ZoneVolumeRunnable(this, url, zoneId), 500L);
	}

	/**
	 * Fills the stored state of an offline demo device instead of sending a read. Most cases build
	 * data only while the field is still null, so values changed by applyResponse survive later
	 * polls. handled decides whether onStateChanged fires: cases that set it to false stay silent,
	 * while the others, such as 4125, 4128, 8199 and 45064, notify. Exceptions are swallowed.
	 */
	private void initDemoState(String url, int command, int zoneId) {
		boolean handled = true;
		try {
			switch (command) {
				case 4097:
					if (getZone(url, zoneId).textStyle == null) {
						StyleInfo textStyle = new StyleInfo();
						textStyle.apiVersion = 1.0F;
						textStyle.systemVersion = 1.0F;
						textStyle.netmoduleVersion = "normal";
						textStyle.modelName = "Demo";
						textStyle.netmoduleChecksum = "0100";
						getZone(url, zoneId).textStyle = textStyle;
					}
					handled = false;
					break;
				case 4098:
					// The demo model is chosen by the exact URL string: ControlUrlDemo0 to
					// ControlUrlDemo4 get different function and input lists, and any other URL
					// only gets server, net_radio and mc_link. Every demo model has one zone, and
					// registerZone then queues the usual first reads, which come back here.
					if (getZone(url, zoneId) == null) {
						Model model = new Model();
						ZoneFeatureResponse features = new ZoneFeatureResponse();
						features.id = "main";
						model.funcList.add("network_standby");
						model.funcList.add("bluetooth_tx_setting");
						model.putOption("server", true, true, false, "netusb");
						model.putOption("net_radio", true, true, false, "netusb");
						model.putOption("bluetooth", true, false, false, "netusb");
						model.putOption("usb", true, true, false, "netusb");
						model.putOption("mc_link", false, false, false, "netusb");
						model.putOption("tuner", true, true, false, "tuner");
						model.putOption("tv", true, true, false, "none");
						model.putOption("hdmi1", true, true, false, "none");
						model.putOption("hdmi2", true, true, false, "none");
						model.putOption("hdmi3", true, true, false, "none");
						model.putOption("hdmi4", true, true, false, "none");
						model.putOption("hdmi5", true, true, false, "none");
						model.putOption("av1", true, true, false, "none");
						model.putOption("av2", true, true, false, "none");
						model.putOption("av3", true, true, false, "none");
						model.putOption("av4", true, true, false, "none");
						model.putOption("av5", true, true, false, "none");
						model.putOption("av6", true, true, false, "none");
						model.putOption("av7", true, true, false, "none");
						model.putOption("audio1", true, true, false, "none");
						model.putOption("audio2", true, true, false, "none");
						model.putOption("audio3", true, true, false, "none");
						model.putOption("audio4", true, true, false, "none");
						model.putOption("aux", true, true, false, "none");
						model.putOption("multi_ch", true, true, false, "none");
						model.putOption("analog", true, true, false, "none");
						model.putOption("cd", true, true, false, "cd");
						model.putOption("optical", true, true, false, "none");
						model.putOption("coaxial", true, true, false, "none");
						model.putOption("phono", true, true, false, "none");
						model.putOption("line1", true, true, false, "none");
						model.putOption("line2", true, true, false, "none");
						model.putOption("airplay", false, false, false, "netusb");
						features.addRange("volume", 0, 100, 1);
						features.funcList.add("power");
						features.funcList.add("volume");
						features.funcList.add("mute");
						features.funcList.add("signal_info");
						features.funcList.add("link_control");
						features.funcList.add("link_audio_delay");
						features.linkControlList.add("speed");
						features.linkControlList.add("standard");
						features.linkControlList.add("stability");
						TunerSettingsResponse tunerSettings;
						if (url.equals("ControlUrlDemo0")) {
							features.funcList.add("sleep");
							features.funcList.add("sound_program");
							features.funcList.add("pure_direct");
							features.funcList.add("enhancer");
							features.funcList.add("tone_control");
							features.addRange("tone_control", -12, 12, 1);
							features.funcList.add("dialogue_level");
							features.addRange("dialogue_level", 0, 3, 1);
							features.linkAudioDelayList.add("audio_sync");
							features.linkAudioDelayList.add("lip_sync");
							features.inputList.add("airplay");
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("bluetooth");
							features.inputList.add("mc_link");
							features.inputList.add("usb");
							features.inputList.add("tuner");
							features.inputList.add("av1");
							features.inputList.add("av2");
							features.inputList.add("av3");
							features.inputList.add("av4");
							features.inputList.add("av5");
							features.inputList.add("av6");
							features.inputList.add("av7");
							features.inputList.add("audio1");
							features.inputList.add("audio2");
							features.inputList.add("audio3");
							features.inputList.add("audio4");
							features.inputList.add("phono");
							features.inputList.add("aux");
							features.inputList.add("multi_ch");
							tunerSettings = new TunerSettingsResponse();
							tunerSettings.addFunc("fm");
							tunerSettings.addFunc("am");
							tunerSettings.addRange("fm", 76000, 94900, 100);
							tunerSettings.addRange("am", 531, 1611, 9);
							tunerSettings.addPreset("common", 10);
							model.tuner = tunerSettings;
						} else if (url.equals("ControlUrlDemo1")) {
							features.funcList.add("sound_program");
							features.funcList.add("tone_control");
							features.addRange("tone_control", -12, 12, 1);
							features.funcList.add("clear_voice");
							features.funcList.add("enhancer");
							features.funcList.add("dialogue_lift");
							features.addRange("dialogue_lift", 0, 3, 1);
							model.funcList.add("auto_power_standby");
							features.funcList.add("subwoofer_volume");
							features.addRange("subwoofer_volume", -20, 20, 1);
							features.funcList.add("surround_3d");
							features.linkAudioDelayList.add("audio_sync");
							features.linkAudioDelayList.add("lip_sync");
							features.inputList.add("airplay");
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("bluetooth");
							features.inputList.add("mc_link");
							features.inputList.add("hdmi1");
							features.inputList.add("hdmi2");
							features.inputList.add("hdmi3");
							features.inputList.add("hdmi4");
							features.inputList.add("tv");
							features.inputList.add("optical");
							features.inputList.add("aux1");
							features.inputList.add("aux2");
						} else if (url.equals("ControlUrlDemo2")) {
							features.funcList.add("sleep");
							features.funcList.add("tone_control");
							features.addRange("tone_control", -12, 12, 1);
							model.funcList.add("dimmer");
							model.putRange("dimmer", 0, 3, 1);
							model.funcList.add("auto_power_standby");
							model.funcList.add("speaker_a");
							model.funcList.add("speaker_b");
							model.funcList.add("auto_power_standby");
							model.funcList.add("ypao_setting");
							model.funcList.add("ypao_volume");
							model.funcList.add("ypao_speaker_unit");
							model.ypaoSpeakerUnitList.add("a");
							model.ypaoSpeakerUnitList.add("b");
							model.ypaoSpeakerUnitList.add("a+b");
							SpeakerSettings speakerSettings = new SpeakerSettings();
							SpeakerSettingItem frontSettingItem = new SpeakerSettingItem(speakerSettings, ProtocolFlags.FLAG_4 | ProtocolFlags.FLAG_8 | ProtocolFlags.FLAG_15 | ProtocolFlags.FLAG_37);
							frontSettingItem.crossovers.add(Integer.valueOf(40));
							frontSettingItem.crossovers.add(Integer.valueOf(60));
							frontSettingItem.crossovers.add(Integer.valueOf(80));
							frontSettingItem.crossovers.add(Integer.valueOf(90));
							frontSettingItem.crossovers.add(Integer.valueOf(100));
							frontSettingItem.crossovers.add(Integer.valueOf(110));
							frontSettingItem.crossovers.add(Integer.valueOf(120));
							frontSettingItem.crossovers.add(Integer.valueOf(160));
							frontSettingItem.crossovers.add(Integer.valueOf(200));
							List<String> modes = new ArrayList<>();
							modes.add("full_band");
							modes.add("low_cut");
							frontSettingItem.sizes.put("front", modes);
							speakerSettings.frontL = frontSettingItem;
							SpeakerSettingItem centerSettingItem = new SpeakerSettingItem(speakerSettings, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26);
							centerSettingItem.addRange("level", -100, 100, 5);
							centerSettingItem.addRange("distance", 30, 2400, 5);
							speakerSettings.center = centerSettingItem;
							SpeakerSettingItem surroundSettingItem = new SpeakerSettingItem(speakerSettings, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26);
							surroundSettingItem.addRange("level", -100, 100, 5);
							surroundSettingItem.addRange("distance", 30, 2400, 5);
							speakerSettings.surrL = surroundSettingItem;
							SpeakerSettingItem subwooferSettingItem = new SpeakerSettingItem(speakerSettings, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26);
							subwooferSettingItem.addRange("level", -100, 100, 5);
							subwooferSettingItem.addRange("distance", 30, 2400, 5);
							speakerSettings.swfr = subwooferSettingItem;
							model.speakerSettings = speakerSettings;
							features.linkAudioDelayList.add("audio_sync_on");
							features.linkAudioDelayList.add("audio_sync_off");
							features.inputList.add("airplay");
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("bluetooth");
							features.inputList.add("usb");
							features.inputList.add("mc_link");
							features.inputList.add("tuner");
							features.inputList.add("cd");
							features.inputList.add("optical");
							features.inputList.add("coaxial");
							features.inputList.add("phono");
							features.inputList.add("line1");
							features.inputList.add("line2");
							tunerSettings = new TunerSettingsResponse();
							tunerSettings.addFunc("fm");
							tunerSettings.addFunc("am");
							tunerSettings.addRange("fm", 76000, 94900, 100);
							tunerSettings.addRange("am", 531, 1611, 9);
							tunerSettings.addPreset("common", 10);
							model.tuner = tunerSettings;
						} else if (url.equals("ControlUrlDemo3")) {
							features.funcList.add("sleep");
							model.funcList.add("auto_power_standby");
							features.funcList.add("equalizer");
							features.addRange("equalizer", -10, 10, 1);
							Catalog catalog = new Catalog();
							catalog.addName("date_and_time");
							catalog.addName("alarm");
							catalog.addRange("alarm_volume", 0, 100, 1);
							catalog.addSource("oneday");
							catalog.addTarget("none");
							catalog.addTarget("tuner");
							catalog.addTarget("server");
							catalog.addTarget("net_radio");
							catalog.addExtra("netusb");
							catalog.addExtra("tuner_common");
							model.clock = catalog;
							features.linkAudioDelayList.add("audio_sync_on");
							features.linkAudioDelayList.add("audio_sync_off");
							features.inputList.add("airplay");
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("bluetooth");
							features.inputList.add("tuner");
							features.inputList.add("aux");
							features.inputList.add("mc_link");
							tunerSettings = new TunerSettingsResponse();
							tunerSettings.addFunc("fm");
							tunerSettings.addFunc("am");
							tunerSettings.addRange("fm", 76000, 94900, 100);
							tunerSettings.addRange("am", 531, 1611, 9);
							tunerSettings.addPreset("common", 10);
							model.tuner = tunerSettings;
						} else if (url.equals("ControlUrlDemo4")) {
							model.funcList.add("auto_power_standby");
							model.funcList.add("dimmer");
							model.putRange("dimmer", 0, 3, 1);
							features.funcList.add("sleep");
							features.funcList.add("equalizer");
							features.addRange("equalizer", -12, 12, 1);
							features.equalizerModeList.add("manual");
							features.equalizerModeList.add("auto");
							features.equalizerModeList.add("bypass");
							features.funcList.add("balance");
							features.addRange("balance", -12, 12, 1);
							features.funcList.add("subwoofer_volume");
							features.addRange("subwoofer_volume", -12, 12, 1);
							features.funcList.add("enhancer");
							features.funcList.add("direct");
							features.funcList.add("bass_extension");
							features.linkAudioDelayList.add("audio_sync_on");
							features.linkAudioDelayList.add("audio_sync_off");
							features.inputList.add("airplay");
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("bluetooth");
							features.inputList.add("usb");
							features.inputList.add("optical");
							features.inputList.add("aux");
							features.inputList.add("mc_link");
						} else {
							features.inputList.add("server");
							features.inputList.add("net_radio");
							features.inputList.add("mc_link");
						}

						model.addItem(features);
						model.netusbFuncList.add("recent_info");
						model.netusbFuncList.add("mc_playlist");
						model.netusbFuncList.add("play_queue");
						model.distributionVersion = 1.0F;
						model.compatibleClient.add(Integer.valueOf(1));
						model.clientMax = 9;
						model.zoneNum = 1;

						for (int i = 0; i < model.zoneNum; ++i) {
							this.registerZone(devices.get(url), model, i);
						}

						// For a linked client with no saved visibility entry in source_edit.dat,
						// airplay is added as visible to the loaded visibility map unless it is
						// already there.
						if (getZone(url, zoneId) != null && getZone(url, zoneId).isLinkedClient()) {
							String prefKey = "key_visibility" + getZone(url, zoneId).device.getUdn() + getZone(url, zoneId).index;
							if (this.context.getSharedPreferences("source_edit.dat", 0).getString(prefKey, null) == null) {
								HashMap visibility = VisibilityPrefs.loadVisibility(context, getZone(url, zoneId));
								if (visibility != null) {
									String deviceKey = getZone(url, zoneId).device.getUdn();
									if (visibility.get(deviceKey + "airplay") == null) {
										visibility.put(deviceKey + "airplay", true);
										VisibilityPrefs.saveVisibility(context, getZone(url, zoneId), visibility);
									}
								}
							}
						}
					}
					handled = false;
					break;
				case 4099:
					if (getZone(url, zoneId).networkStatus == null) {
						NetworkSettingsResponse network = new NetworkSettingsResponse();
						network.networkName = getZone(url, zoneId).device.getFriendlyName();
						// The number after ControlUrlDemo picks the network values. A suffix that
						// is not a number makes Integer.valueOf throw, which the outer catch
						// swallows, leaving networkStatus null.
						switch (Integer.valueOf(url.replace("ControlUrlDemo", ""))) {
							case 0:
								network.connection = "extend_1";
								network.ipAddress = "192.168.0.100";
								network.channel = 0;
								network.wlanSsid = "-";
								network.wlanType = "-";
								network.ready = true;
								network.deviceType = "root";
								network.childNum = 1;
								break;
							case 1:
								network.connection = "extend_1";
								network.ipAddress = "192.168.0.101";
								network.channel = 0;
								network.wlanSsid = "-";
								network.wlanType = "-";
								network.ready = true;
								network.deviceType = "root";
								network.childNum = 0;
								break;
							case 2:
								network.connection = "extend_2";
								network.ipAddress = "192.168.0.102";
								network.channel = 80;
								network.wlanSsid = "SSID1";
								network.wlanType = "wpa2-psk(aes)";
								network.ready = true;
								network.deviceType = "node";
								network.childNum = 0;
								break;
							case 3:
								network.connection = "wireless_lan";
								network.ipAddress = "192.168.0.103";
								network.channel = 80;
								network.wlanSsid = "SSID1";
								network.wlanType = "wpa2-psk(aes)";
								network.ready = true;
								network.deviceType = "standard";
								network.childNum = 0;
								break;
							case 4:
								network.connection = "wireless_lan";
								network.ipAddress = "192.168.0.104";
								network.channel = 80;
								network.wlanSsid = "SSID1";
								network.wlanType = "wpa2-psk(aes)";
								network.ready = true;
								network.deviceType = "standard";
								network.childNum = 0;
								break;
							default:
								break;
						}

						network.wiredLanMac = "-";
						network.wirelessLanMac = "-";
						network.wirelessDirectMac = "-";
						network.dhcp = true;
						network.subnetMask = "255.255.255.0";
						network.defaultGateway = "192.168.0.1";
						network.dnsServer1 = "192.168.0.1";
						network.dnsServer2 = "192.168.0.2";
						getZone(url, zoneId).networkStatus = network;
						// This break skips handled = false, so building the demo network data
						// fires onStateChanged, while later calls that find it present stay
						// silent.
						break;
					}

					handled = false;
					break;
				case 4103:
					if (getZone(url, zoneId).settings == null) {
						SettingsMap settings = new SettingsMap();
						if (url.contains("ControlUrlDemo")) {
							String roomName;
							StringBuilder builder;
							switch (Integer.valueOf(url.replace("ControlUrlDemo", ""))) {
								case 0:
									builder = new StringBuilder();
									builder.append(context.getString(R.string.text_roomname_living_room));
									builder.append("(");
									builder.append(context.getString(R.string.text_demo));
									builder.append(")");
									roomName = builder.toString();
									break;
								case 1:
									builder = new StringBuilder();
									builder.append(context.getString(R.string.text_roomname_kitchen));
									builder.append("(");
									builder.append(context.getString(R.string.text_demo));
									builder.append(")");
									roomName = builder.toString();
									break;
								case 2:
									builder = new StringBuilder();
									builder.append(context.getString(R.string.text_roomname_bedroom));
									builder.append("(");
									builder.append(context.getString(R.string.text_demo));
									builder.append(")");
									roomName = builder.toString();
									break;
								case 3:
									builder = new StringBuilder();
									builder.append(context.getString(R.string.text_roomname_patio));
									builder.append("(");
									builder.append(context.getString(R.string.text_demo));
									builder.append(")");
									roomName = builder.toString();
									break;
								case 4:
									builder = new StringBuilder();
									builder.append(context.getString(R.string.text_roomname_lounge));
									builder.append("(");
									builder.append(context.getString(R.string.text_demo));
									builder.append(")");
									roomName = builder.toString();
									break;
								default:
									roomName = devices.get(url).getFriendlyName();
									break;
							}

							settings.addLabel("main", roomName);
							// Every input and sound program from InputCatalog gets its display
							// name, so the demo has a name for each key.
							for (String key : (String[]) InputCatalog.getInputKeys().toArray(new String[0])) {
								settings.addAttribute(key, InputCatalog.getInputDisplayName(key));
							}

							for (String key : (String[]) InputCatalog.getProgramKeys().toArray(new String[0])) {
								settings.addValue(key, InputCatalog.getProgramDisplayName(key));
							}

							getZone(url, zoneId).settings = settings;
						}
					}
					handled = false;
					break;
				case 4105:
					// Update flags are rebuilt on every call, reporting nothing available and
					// nothing downloading.
					UpdateStatusResponse flags = new UpdateStatusResponse();
					flags.available = false;
					flags.downloading = false;
					getZone(url, zoneId).flags = flags;
					handled = false;
					break;
				case 4111:
					if (getZone(url, zoneId).status == null) {
						FuncStatusResponse status = new FuncStatusResponse();
						status.autoPowerStandby = true;
						status.speakerA = true;
						status.speakerB = false;
						getZone(url, zoneId).status = status;
					}
					handled = false;
					break;
				case 4120:
					if (getZone(url, zoneId).stateSnapshot == null) {
						StateSnapshot snapshot = new StateSnapshot();
						snapshot.id = "-";
						snapshot.name = "Location(Demo)";
						snapshot.zoneMain = true;
						snapshot.zone2 = true;
						snapshot.zone3 = true;
						snapshot.zone4 = true;
						getZone(url, zoneId).stateSnapshot = snapshot;
					}
					handled = false;
					break;
				case 4125:
					if (getZone(url, zoneId).itemGroup == null) {
						ItemGroup itemGroup = new ItemGroup();
						itemGroup.addItem("Speaker(Demo)", "loudspeaker", "demo1");
						itemGroup.addItem("Headphone(Demo)", "headphone", "demo2");
						itemGroup.updating = false;
						getZone(url, zoneId).itemGroup = itemGroup;
					}
					break;
				case 4128:
					if (getZone(url, zoneId).tagList == null) {
						getZone(url, zoneId).tagList = new TagListResponse();
						switch (Integer.valueOf(url.replace("ControlUrlDemo", ""))) {
							case 0:
								getZone(url, zoneId).tagList.addZoneTag("main", 17, 0);
								break;
							case 1:
								getZone(url, zoneId).tagList.addZoneTag("main", 31, 0);
								break;
							case 2:
								getZone(url, zoneId).tagList.addZoneTag("main", 32, 0);
								break;
							case 3:
								getZone(url, zoneId).tagList.addZoneTag("main", 33, 0);
								break;
							case 4:
								getZone(url, zoneId).tagList.addZoneTag("main", 34, 0);
								break;
							default:
								getZone(url, zoneId).tagList.addZoneTag("main", 0, 0);
								break;
						}
					}
					break;
				case 4130:
					if (getZone(url, zoneId).options == null) {
						BluetoothInfoResponse options = new BluetoothInfoResponse();
						options.bluetoothTxSetting = false;
						options.address = "";
						getZone(url, zoneId).options = options;
					}
					break;
				case 8193:
					if (getZone(url, zoneId).zoneStatus == null) {
						getZone(url, zoneId).zoneStatus = new MainZoneStatusResponse();
						getZone(url, zoneId).zoneStatus.power = "on";
						// The sound program and input depend on which digits the URL contains. A
						// URL containing 2 starts on tuner and also queues the tuner read 16386,
						// which builds the tuner data below.
						if (url.startsWith("ControlUrlDemo") && url.contains("1")) {
							getZone(url, zoneId).zoneStatus.soundProgram = "concert";
						} else {
							getZone(url, zoneId).zoneStatus.soundProgram = "munich";
						}

						if (url.startsWith("ControlUrlDemo") && url.contains("2")) {
							getZone(url, zoneId).zoneStatus.input = "tuner";
							sendCommand(url, 16386, zoneId);
						} else {
							getZone(url, zoneId).zoneStatus.input = "demo";
						}

						getZone(url, zoneId).zoneStatus.volume = 50;
						getZone(url, zoneId).zoneStatus.maxVolume = 100;
						getZone(url, zoneId).zoneStatus.mute = false;
						getZone(url, zoneId).zoneStatus.balance = 0;
						getZone(url, zoneId).zoneStatus.bass = 0;
						getZone(url, zoneId).zoneStatus.treble = 0;
						getZone(url, zoneId).zoneStatus.dialogueLevel = 0;
						getZone(url, zoneId).zoneStatus.dialogueLift = 0;
						getZone(url, zoneId).zoneStatus.bassExtension = true;
						getZone(url, zoneId).zoneStatus.pureDirect = false;
						getZone(url, zoneId).zoneStatus.direct = false;
						getZone(url, zoneId).zoneStatus.distributionEnable = true;
						getZone(url, zoneId).zoneStatus.clearVoice = true;
						getZone(url, zoneId).zoneStatus.enhancer = true;
						getZone(url, zoneId).zoneStatus.sleep = 0;
						getZone(url, zoneId).zoneStatus.mid = 0;
						getZone(url, zoneId).zoneStatus.low = 0;
						getZone(url, zoneId).zoneStatus.high = 0;
						if (!url.equals("ControlUrlDemo0") && !url.equals("ControlUrlDemo1")) {
							getZone(url, zoneId).zoneStatus.linkAudioDelay = "audio_sync_off";
						} else {
							getZone(url, zoneId).zoneStatus.linkAudioDelay = "lip_sync";
						}

						getZone(url, zoneId).zoneStatus.linkControl = "standard";
						getZone(url, zoneId).zoneStatus.equalizerMode = "manual";
						getZone(url, zoneId).zoneStatus.toneControlMode = "manual";
					}
					handled = false;
					break;
				case 8199:
					if (getZone(url, zoneId).soundProgramList == null) {
						getZone(url, zoneId).soundProgramList = new SoundProgramListResponse();
						switch (Integer.valueOf(url.replace("ControlUrlDemo", ""))) {
							case 0:
								String[] programs = (String[]) InputCatalog.getSoundProgramList().toArray(new String[0]);
								for (int i = 0; i < programs.length; ++i) {
									getZone(url, zoneId).soundProgramList.soundPrograms.add(programs[i]);
								}
								break;
							case 1:
								String[] otherPrograms = (String[]) InputCatalog.getDspProgramList().toArray(new String[0]);
								for (int i = 0; i < otherPrograms.length; ++i) {
									getZone(url, zoneId).soundProgramList.soundPrograms.add(otherPrograms[i]);
								}
								break;
							default:
								break;
						}
					}
					break;
				case 8201:
					if (getZone(url, zoneId).audioFormat == null) {
						AudioFormatResponse audioFormat = new AudioFormatResponse();
						audioFormat.error = 0;
						audioFormat.format = "";
						audioFormat.fs = "";
						getZone(url, zoneId).audioFormat = audioFormat;
					}
					break;
				case 16385:
					if (getZone(url, zoneId).tunerPresets == null) {
						getZone(url, zoneId).tunerPresets = new TunerPresetList();

						// Forty entries named unknown fill the demo preset list; the pair and
						// triple lists below are filled the same way.
						for (int i = 0; i < 40; ++i) {
							getZone(url, zoneId).tunerPresets.addPreset("unknown", 0, 0, null);
						}
					}
					handled = false;
					break;
				case 16386:
					if (getZone(url, zoneId).tunerInfo == null) {
						getZone(url, zoneId).tunerInfo = new TunerInfoResponse();
						getZone(url, zoneId).tunerInfo.band = "fm";
						TunerFrequency fm = new TunerFrequency(getZone(url, zoneId).tunerInfo);
						fm.freq = 76100;
						getZone(url, zoneId).tunerInfo.fm = fm;
						TunerFrequency am = new TunerFrequency(getZone(url, zoneId).tunerInfo);
						am.freq = 531;
						getZone(url, zoneId).tunerInfo.am = am;
					}
					handled = false;
					break;
				case 20481:
					if (getZone(url, zoneId).pairList == null) {
						getZone(url, zoneId).pairList = new PairList();

						for (int i = 0; i < 40; ++i) {
							getZone(url, zoneId).pairList.addPair("unknown", "");
						}
					}
					handled = false;
					break;
				case 20482:
					if (getZone(url, zoneId).playbackState == null) {
						getZone(url, zoneId).playbackState = new PlayInfoResponse();
						getZone(url, zoneId).playbackState.playTime = 0;
						getZone(url, zoneId).playbackState.shuffle = "off";
						getZone(url, zoneId).playbackState.repeat = "off";
						getZone(url, zoneId).playbackState.playback = "play";
						getZone(url, zoneId).playbackState.totalTime = 0;
						getZone(url, zoneId).playbackState.attribute = ProtocolFlags.FLAG_14 + ProtocolFlags.FLAG_16 + ProtocolFlags.FLAG_15;
					}
					handled = false;
					break;
				case 20504:
					if (getZone(url, zoneId).tripleList == null) {
						getZone(url, zoneId).tripleList = new TripleList();

						for (int i = 0; i < 40; ++i) {
							getZone(url, zoneId).tripleList.addTriple("unknown", "", "");
						}
					}
					break;
				case 20522:
					if (getZone(url, zoneId).mcPlaylist == null) {
						StringList mcPlaylist = new StringList();
						mcPlaylist.addString("Playlist 1");
						mcPlaylist.addString("Playlist 2");
						mcPlaylist.addString("Playlist 3");
						mcPlaylist.addString("Playlist 4");
						mcPlaylist.addString("Playlist 5");
						getZone(url, zoneId).mcPlaylist = mcPlaylist;
					}
					break;
				case 28677:
					if (getZone(url, zoneId).itemList == null) {
						getZone(url, zoneId).itemList = new ItemList();
						getZone(url, zoneId).itemList.addItem("pandora", false, "logged_in", "Demo", "formal", 0);
						getZone(url, zoneId).itemList.addItem("rhapsody", false, "logged_in", "Demo", "formal", 0);
						getZone(url, zoneId).itemList.addItem("siriusxm", false, "logged_in", "Demo", "formal", 0);
					}
					handled = false;
					break;
				case 32769:
					if (getZone(url, zoneId).groupInfo == null) {
						getZone(url, zoneId).groupInfo = new Session();
						getZone(url, zoneId).groupInfo.groupId = "00000000000000000000000000000000";
						getZone(url, zoneId).groupInfo.role = "none";
					}
					handled = false;
					break;
				case 40961:
					if (getZone(url, zoneId).settingsInfo == null) {
						Settings settings2 = new Settings();
						settings2.alarmOn = false;
						settings2.autoSync = false;
						settings2.volume = 0;
						settings2.fadeInterval = 0;
						settings2.mode = "oneday";
						settings2.repeat = true;
						settings2.fadeType = 50;
						settings2.format = "24h";
						TimerResponse timer = new TimerResponse();
						timer.beep = true;
						timer.enable = true;
						timer.time = "0800";
						timer.playbackType = "resume";
						timer.resumeInput = "net_radio";
						settings2.timers.put("oneday", timer);
						getZone(url, zoneId).settingsInfo = settings2;
					}
					break;
				case 45057:
					if (getZone(url, zoneId).speakerSetup == null) {
						SpeakerSetupResponse speakerInfo = new SpeakerSetupResponse();
						speakerInfo.attribute = ProtocolFlags.FLAG_4 | ProtocolFlags.FLAG_8 | ProtocolFlags.FLAG_15 | ProtocolFlags.FLAG_37;
						speakerInfo.subwooferEnable = true;
						speakerInfo.crossover = 200;
						speakerInfo.equalizer = true;
						speakerInfo.frontSize = "full_band";
						SpeakerChannel frontL = new SpeakerChannel(speakerInfo, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26, 0, false, 0, 0);
						frontL.level = 300;
						speakerInfo.frontL = frontL;
						SpeakerChannel frontR = new SpeakerChannel(speakerInfo, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26, 0, false, 0, 0);
						frontR.level = 300;
						speakerInfo.frontR = frontR;
						SpeakerChannel subwoofer = new SpeakerChannel(speakerInfo, ProtocolFlags.FLAG_16 | ProtocolFlags.FLAG_26, 0, false, 0, 0);
						subwoofer.level = 300;
						speakerInfo.swfr = subwoofer;
						getZone(url, zoneId).speakerSetup = speakerInfo;
					}
					break;
				case 45064:
					if (getZone(url, zoneId).ypao == null) {
						YpaoResponse ypao = new YpaoResponse();
						ypao.ypaoStatus = "available";
						ypao.ypaoSetting = true;
						ypao.ypaoVolume = true;
						String mode;
						if (getZone(url, zoneId).status != null) {
							// The demo speaker unit follows the stored speaker flags the same way
							// applyResponse does, and is a when there is no status data.
							if (getZone(url, zoneId).status.speakerA && getZone(url, zoneId).status.speakerB) {
								mode = "a+b";
							} else if (!getZone(url, zoneId).status.speakerA) {
								mode = getZone(url, zoneId).status.speakerB ? "b" : "off";
							} else {
								mode = "a";
							}
						} else {
							mode = "a";
						}

						ypao.ypaoSpeakerUnit = mode;
						ypao.disableFlags = 0;
						getZone(url, zoneId).ypao = ypao;
					}
					break;
				default:
					handled = false;
					break;
			}

			if (callback != null && handled) {
				callback.onStateChanged(url, zoneId, command);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returns the queue whose index equals the device's position in deviceIds modulo 10. Trace:
	 * position 13 matches at i = 3 because 13 - 3 = 10; a URL not in deviceIds has position -1 and
	 * matches at i = 9, since -1 - 9 = -10. Before start() or after stop() the slot holds null.
	 */
	final HttpCommandQueue getManager(String url) {
		// devices are spread over the ten command queues by their position
		int roundRobinIndex = 0;
		int baseIndex = deviceIds.indexOf(url);

		for (int i = 0; i < 10; ++i) {
			if ((baseIndex - i) % 10 == 0) {
				roundRobinIndex = i;
				break;
			}
		}

		return managers[roundRobinIndex];
	}

	/**
	 * Removes an inactive zone and, with it, the whole device from devices and deviceIds; an
	 * active zone or an unknown key is left alone. Other zones of the same device keep their
	 * ZoneState, but isOffline then reports the URL as offline. Because deviceIds shrinks, later
	 * devices move to a different queue in getManager.
	 */
	private void removeZone(String url, int zoneId) {
		String key = url + zoneId;
		if (zones.containsKey(key) && !((ZoneState) zones.get(key)).isActive()) {
			if (zones.containsKey(key)) {
				zones.remove(key);
			}

			if (zoneKeys.contains(key)) {
				zoneKeys.remove(key);
			}

			if (devices.containsKey(url)) {
				devices.remove(url);
			}

			if (deviceIds.contains(url)) {
				deviceIds.remove(url);
			}
		}
	}

	/**
	 * Keeps the device's group name in step. With any groupable zone, the display name of the
	 * highest such zone index is written; otherwise a stored name on zone 0 that doesn't start
	 * with (Linked) is cleared by writing an empty name. putGroupName drops the write unless zone
	 * 0 is active and its apiVersion is at least 1.1.
	 */
	final void refreshGroupState(String url, int zoneId) {
		if (!locked) {
			int distributingIndex = -1;

			int target;
			for (target = 0; target < getZone(url, zoneId).model.zoneNum; ++target) {
				if (getZone(url, target).isGroupable()) {
					distributingIndex = target;
				}
			}

			if (distributingIndex >= 0) {
				putGroupName(url, getZone(url, distributingIndex).getDisplayName(true));
			} else if (getZone(url, 0).groupInfo != null && getZone(url, 0).groupInfo.groupName != null && !getZone(url, 0).groupInfo.groupName.startsWith("(Linked)")) {
				putGroupName(url, "");
			}

		}
	}

	/**
	 * True when any registered zone is complete and on.
	 */
	final boolean hasActiveZone() {
		for (int i = 0; i < getZoneCount(); ++i) {
			ZoneState target = this.getZone(i);
			if (target != null && target.isComplete() && target.isOn()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the zone at a registration position, or null past the end.
	 */
	public final ZoneState getZone(int position) {
		return zoneKeys.size() > position ? (ZoneState) zones.get(zoneKeys.get(position)) : null;
	}

	/**
	 * Looks up the string url + zoneId, the same key built everywhere else; null when the zone is
	 * not registered.
	 */
	public final ZoneState getZone(String url, int zoneId) {
		return (ZoneState) zones.get(url + zoneId);
	}

	/**
	 * Forgets all devices, zones and read retry counts; the queues, pendingKeys, pendingValues and
	 * retryCounts are kept.
	 */
	public final void clear() {
		devices.clear();
		deviceIds.clear();
		zoneKeys.clear();
		zones.clear();
		messageRetries.clear();
	}

	/**
	 * Hands the event to RoomUpdateRunnable on postHandler, so it runs on the Looper of the thread
	 * that constructed the manager, whatever thread calls this.
	 */
	@Override
	public final void onMessage(int command, String url, ZoneConfig response) {
		postHandler.post(new RoomUpdateRunnable(this, command, url, response));
	}

	/**
	 * Adds a discovered device, or moves known zones to a new control URL when the same udn shows
	 * up at another URL. In that case the new URL's stale entries are dropped first, and the zones
	 * are then moved in place rather than added again. A URL that is already known only re-reads a
	 * missing model.
	 */
	public final void addDevice(DeviceInfo device) {
		boolean addDevice = true;
		boolean isBonded = false;

		// A known zone with the same udn but another control URL means the device was found again
		// at a new URL.
		for (int i = 0; i < getZoneCount(); ++i) {
			ZoneState zone = getZone(i);
			if (zone != null && zone.device.getUdn().equals(device.getUdn()) && !zone.device.getYxcControlUrl().equals(device.getYxcControlUrl())) {
				isBonded = true;
				break;
			}
		}

		String deviceUrl;
		// The new URL's own stale entries, up to zone index 3, are removed first; with its devices
		// entry gone, the migration branch below runs.
		if (isBonded) {
			deviceUrl = device.getYxcControlUrl();
			if (devices.containsKey(deviceUrl)) {
				devices.remove(deviceUrl);
			}

			if (deviceIds.contains(deviceUrl)) {
				deviceIds.remove(deviceUrl);
			}

			for (int i = 0; i < 4; ++i) {
				if (zoneKeys.contains(deviceUrl + i)) {
					zoneKeys.remove(deviceUrl + i);
				}

				if (zones.containsKey(deviceUrl + i)) {
					zones.remove(deviceUrl + i);
				}
			}
		}

		// A URL that is already known and not moved only re-reads the model when zone 0 has none
		// and no 4098 is pending.
		if (devices.containsKey(device.getYxcControlUrl()) && !isBonded) {
			if ((getZone(device.getYxcControlUrl(), 0) == null || getZone(device.getYxcControlUrl(), 0).model == null) && getManager(device.getYxcControlUrl()) != null && !getManager(device.getYxcControlUrl()).hasPendingCommand(4098, device.getYxcControlUrl(), 0)) {
				sendCommand(device.getYxcControlUrl(), 4098, 0);
			}
		} else {
			for (int i = 0; i < getZoneCount(); ++i) {
				ZoneState zone = getZone(i);
				if (zone != null) {
					deviceUrl = zone.device.getUdn();
					String newUdn = device.getUdn();
					String oldUrl = zone.device.getYxcControlUrl();
					String newUrl = device.getYxcControlUrl();
					int zoneId = zone.index;
					// deviceUrl holds the zone's udn here. Moving a zone keeps its ZoneState and
					// its position in deviceIds and zoneKeys, so getZone(int) order and the queue
					// choice stay as before; only the keys and zone.device change. Example: a
					// device at URL A found again at B has A0 and A1 replaced by B0 and B1 in
					// place, and the model is read again at B.
					if (deviceUrl.equals(newUdn) && !oldUrl.equals(newUrl)) {
						try {
							if (devices.containsKey(oldUrl)) {
								devices.put(newUrl, device);
								devices.remove(oldUrl);
							}

							int index;
							if (deviceIds.contains(oldUrl)) {
								index = deviceIds.indexOf(oldUrl);
								if (index >= 0) {
									deviceIds.add(index, newUrl);
									deviceIds.remove(oldUrl);
								}
							}

							index = zoneKeys.indexOf(oldUrl + zoneId);
							if (index >= 0) {
								zoneKeys.add(index, newUrl + zoneId);
								zoneKeys.remove(oldUrl + zoneId);
							}

							zone.device = device;
							zones.put(newUrl + zoneId, zone);
							zones.remove(oldUrl + zoneId);
						} catch (Exception ignored) {
							continue;
						}

						if (zoneId == 0) {
							try {
								sendCommand(device.getYxcControlUrl(), 4098, 0);
							} catch (Exception ignored) {
							}
						}

						addDevice = false;
					}
				}
			}

			// Only a device that matched no existing zone is added and asked for its model.
			if (addDevice) {
				devices.put(device.getYxcControlUrl(), device);
				deviceIds.add(device.getYxcControlUrl());
				sendCommand(device.getYxcControlUrl(), 4098, 0);
			}
		}
	}

	/**
	 * A common preset type reads one shared list (16385); otherwise each band in the tuner
	 * funcList is read on its own: am 16396, fm 16397, dab 16398. Nothing happens without zone 0
	 * or tuner functions.
	 */
	public final void requestTunerPresets(String url) {
		ZoneState zone = getZone(url, 0);
		if (zone != null && zone.model.tuner != null && zone.model.tuner.funcList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("getTunerPreset ");
			sb.append(zone.model.tuner.preset.type);
			if (zone.model.tuner.preset.type.equals("common")) {
				sendCommand(url, 16385, 0);
			} else {
				if (zone.model.tuner.funcList.contains("am")) {
					sendCommand(url, 16396, 0);
				}

				if (zone.model.tuner.funcList.contains("fm")) {
					sendCommand(url, 16397, 0);
				}

				if (zone.model.tuner.funcList.contains("dab")) {
					sendCommand(url, 16398, 0);
				}
			}
		}
	}

	/**
	 * A read with no query data.
	 */
	public final void sendCommand(String url, int command, int zoneId) {
		sendCommandString(url, command, zoneId, null);
	}

	/**
	 * Offline URLs get the value applied locally through applyResponse; online ones queue it with
	 * the queue's sendCommand. A null queue, before start or after stop, drops the command, and
	 * queue exceptions are swallowed.
	 */
	public final void sendCommandWithValue(String url, int command, int zoneId, Object data) {
		if (isOffline(url)) {
			applyResponse(url, command, zoneId, data);
		} else {
			if (getManager(url) == null) {
				return;
			}

			try {
				getManager(url).sendCommand(url, command, zoneId, data);
			} catch (Exception ignored) {
			}
		}

	}

	/**
	 * Offline URLs get demo data from initDemoState instead of a request; online ones go through
	 * sendSecureCommand with the optional query string.
	 */
	public final void sendCommandString(String url, int command, int zoneId, String data) {
		try {
			if (this.isOffline(url)) {
				this.initDemoState(url, command, zoneId);
			} else {
				if (getManager(url) == null) {
					return;
				}

				getManager(url).sendSecureCommand(url, command, zoneId, data);
			}
		} catch (Exception ignored) {
		}

	}

	public final int getZoneCount() {
		return zoneKeys.size();
	}

	/**
	 * While ready is set, stores port for getVolume and passes it to eventSink.cancelCommand and
	 * to setZone on each queue that exists at that moment; queues created by a later start() don't
	 * receive it from here.
	 */
	@Override
	public final void onLocalPort(int port) {
		if (ready) {
			volume = port;
			eventSink.cancelCommand(port);

			for (int i = 0; i < 10; ++i) {
				if (managers[i] != null) {
					managers[i].setZone(port);
				}
			}
		}

	}

	/**
	 * Marks zone 0 of device as the zone whose 8193 read pollZones skips.
	 */
	public final void setCurrentDevice(DeviceInfo device) {
		currentDevice = device;
		currentIndex = 0;
	}

	/**
	 * Offline: builds a local user Category at index 0 with playingIndex -1 and notifies for
	 * 20513; online: reads 20513 with index=0.
	 */
	public final void setInputIndex(String url, int zoneId) {
		if (isOffline(url)) {
			Category input = new Category();
			input.index = 0;
			input.playingIndex = -1;
			input.type = "user";
			if (getZone(url, zoneId) != null) {
				getZone(url, zoneId).category = input;
			}

			if (callback != null) {
				callback.onStateChanged(url, zoneId, 20513);
			}
		} else {
			sendCommandString(url, 20513, zoneId, ApiRequestFactory.buildQueryString("index", "0"));
		}

	}

	/**
	 * bankIndex is 0-based here and sent 1-based: bankIndex 0 requests bank 1. Offline, a
	 * McPlaylistContent with that bank is put into keyedMap directly and 20518 is reported.
	 */
	public final void setBankIndex(String url, int zoneId, int bankIndex) {
		if (isOffline(url)) {
			McPlaylistContent content = new McPlaylistContent();
			content.index = 0;
			content.maxLine = 0;
			content.bank = bankIndex + 1;
			getZone(url, zoneId).keyedMap.put(content);
			callback.onStateChanged(url, zoneId, 20518);
		} else {
			sendCommandString(url, 20518, zoneId, ApiRequestFactory.buildQueryString("bank", String.valueOf(bankIndex + 1), "index", "0"));
		}

	}

	public final boolean isOffline(String url) {
		DeviceInfo device = devices.get(url);
		return device == null || device.isHostUnset();
	}

	/**
	 * Creates queues only for empty slots, so a second start keeps the existing ones, then starts
	 * the UDP receiver. Zone 0 of each known device re-reads data it already holds (textStyle,
	 * settings, tags, audio format, mc playlist). Finally initRunnable is posted on a cleared
	 * mainHandler.
	 */
	public final void start() {
		distributing = false;

		int i;
		for (i = 0; i < 10; ++i) {
			if (managers[i] == null) {
				managers[i] = new HttpCommandQueue(sender);
				managers[i].setDevice(AppInfo.getUserAgent(context));
			}
		}

		if (zoneCache != null) {
			zoneCache.start();
		}

		for (i = 0; i < getZoneCount(); ++i) {
			ZoneState zone = getZone(i);
			if (zone != null && zone.index == 0) {
				if (zone.textStyle != null) {
					sendCommand(zone.device.getYxcControlUrl(), 4097, zone.index);
				}

				if (zone.settings != null) {
					sendCommand(zone.device.getYxcControlUrl(), 4103, zone.index);
				}

				if (zone.tagList != null) {
					sendCommand(zone.device.getYxcControlUrl(), 4128, zone.index);
				}

				if (zone.audioFormat != null && zone.hasFeature("signal_info")) {
					sendCommand(zone.device.getYxcControlUrl(), 8201, zone.index);
				}

				if (zone.hasRow("mc_playlist") && zone.mcPlaylist != null) {
					sendCommand(zone.device.getYxcControlUrl(), 20522, zone.index);
				}
			}
		}

		mainHandler.removeCallbacksAndMessages(null);
		mainHandler.post(initRunnable);
	}

	/**
	 * Cancels update and polling work, forgets pending volume keys, stops the receiver, and shuts
	 * down and nulls every queue, so getManager returns null until start. Zones are walked from
	 * the end because removeZone deletes from zoneKeys and would shift positions not yet visited.
	 * Inactive zones are dropped; active zones that aren't linked clients get
	 * groupInfo.initialized set to false, which makes correctDistributionState skip them.
	 */
	public final void stop() {
		updateHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		pendingKeys.clear();
		if (zoneCache != null) {
			zoneCache.stop();
		}

		int i;
		for (i = 0; i < 10; ++i) {
			if (managers[i] != null) {
				managers[i].shutdown(false);
				managers[i] = null;
			}
		}

		for (i = getZoneCount() - 1; i >= 0; --i) {
			ZoneState zone = getZone(i);
			if (zone != null) {
				if (!zone.isActive()) {
					removeZone(zone.device.getYxcControlUrl(), zone.index);
				} else if (!zone.isLinkedClient() && zone.groupInfo != null) {
					zone.groupInfo.initialized = false;
				}
			}
		}

	}

	/**
	 * Returns the last port passed to onLocalPort, or 0 before that.
	 */
	public final int getVolume() {
		return volume;
	}
}
