/*
 * Turns a queued command into an Apache HttpClient GET or POST for a device's HTTP API.
 * createRequest maps the command's zone index to a zone name and, for some codes, rewrites the
 * base path to its secure form, then hands off to buildGetRequest or buildPostRequest by command
 * code. Both builders pick a relative path from the code, resolve it against the base URL with
 * resolveUrl, and add the same fixed headers plus the user agent and app port held in this
 * instance's fields. GET commands carry their arguments in a query string from buildQueryString,
 * while POST commands carry a body that is the value itself or a small JSON object, encrypted by
 * PayloadCipher when the base URL is a secure path. Call setUserAgent and setAppPort before
 * creating requests, because the headers read them when each request is built; a null result means
 * the command could not be turned into a request.
 */
package com.dalratix.av.avcontroller.command2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import com.dalratix.av.avcontroller.crypto.PayloadCipher;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public final class ApiRequestFactory {

	private static String resolveUrl(String url, String relative) {
		try {
			URL base = new URL(url);
			URL resolved = new URL(base, relative);
			return resolved.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Takes key, value, key, value and joins them as ?k1=v1&k2=v2; for example (zone, main, num,
	 * 3) gives ?zone=main&num=3. Nothing is URL-encoded, an empty argument list gives the empty
	 * string, and an odd count leaves a trailing key= with no value. A non-empty result always
	 * starts with ?, so it has to go onto a path that has no query yet.
	 */
	public static String buildQueryString(String ... args) {
		String url = "";
		for (int i = 0; i < args.length; i++) {
			if (i % 2 == 0) {
				// Only the first key is preceded by ?; every later key is joined with &.
				if (i == 0) {
					url += "?" + args[i];
				} else {
					url += "&" + args[i];
				}
				url += "=";
			} else {
				url += args[i];
			}
		}
		return url;
	}

	/**
	 * Builds the GET for one command code: the switch appends a relative path and its query to
	 * url, and the tail resolves that against urlString and adds headers. Zone_Id is the zone name
	 * chosen in createRequest and is the first path segment for the zone-level codes 0x2001 to
	 * 0x3010.
	 */
	private HttpGet buildGetRequest(String urlString, int Code, String Zone_Id, String Value) {
		// A null or empty base yields null at once, before any code is looked up.
		if (urlString == null || urlString.equals("")) return null;

		// Cases that assign instead of appending (0x502E, 0x9001, 0x20003, 0x100000) end up the
		// same, since url is still empty when they run.
		String url = "";
		switch (Code) {
		case 0x1001:	url += "system/getDeviceInfo";	break;
		case 0x1002:	url += "system/getFeatures";	break;
		case 0x1003:	url += "system/getNetworkStatus";	break;
		// Codes 0x1004, 0x1017 and 0x1028 all build this same setNetworkStandby request; likewise
		// 0x1005, 0x1026 and 0x1029 share getNetworkStandby, and 0x1001 and 0x1027 share
		// getDeviceInfo.
		case 0x1004:	url += "system/setNetworkStandby" + buildQueryString("standby", Value);	break;
		case 0x1005:	url += "system/getNetworkStandby";	break;
		// With no Value the request is sent with no query at all; otherwise id narrows it.
		case 0x1007:	url += Value != null ? "system/getNameText" + buildQueryString("id", Value) : "system/getNameText";	break;
		case 0x1008:	url += "system/sendIrCode" + buildQueryString("code", Value);	break;
		// The argument is fixed, so Value is ignored here.
		case 0x1009:	url += "system/isNewFirmwareAvailable" + buildQueryString("type", "network");	break;
		case 0x100A:	url += "system/updateFirmware" + buildQueryString("type", "network");	break;
		case 0x100D:	url += "system/getApList";	break;
		case 0x100E:	url += "system/startInitialJoin";	break;
		case 0x100F:	url += "system/getFuncStatus";	break;
		case 0x1010:	url += "system/setBluetoothStandby" + buildQueryString("enable", Value);	break;
		case 0x1011:	url += "system/setAutoPowerStandby" + buildQueryString("enable", Value);	break;
		case 0x1012:	url += "system/setSpeakerStyle" + buildQueryString("style", Value);	break;
		case 0x1013:	url += "system/setSpeakerA" + buildQueryString("enable", Value);	break;
		case 0x1014:	url += "system/setSpeakerB" + buildQueryString("enable", Value);	break;
		case 0x1017:	url += "system/setNetworkStandby" + buildQueryString("standby", Value);	break;
		case 0x1018:	url += "system/getLocationInfo";	break;
		// Here Zone_Id goes into the query rather than the path.
		case 0x101A:	url += "system/enableLocation" + buildQueryString("zone", Zone_Id, "enable", Value);	break;
		case 0x101B:	url += "system/stopInitialJoin";	break;
		case 0x101C:	url += "system/setBluetoothTxSetting" + buildQueryString("enable", Value);	break;
		case 0x101D:	url += "system/getBluetoothDeviceList";	break;
		case 0x101E:	url += "system/connectBluetoothDevice" + buildQueryString("address", Value);	break;
		case 0x101F:	url += "system/disconnectBluetoothDevice";	break;
		case 0x1020:	url += Value != null ? "system/getTag" + buildQueryString("id", Value) : "system/getTag";	break;
		// Value is appended raw, so the caller must supply the whole query, leading ? included;
		// the same holds for every case below that appends Value without buildQueryString.
		case 0x1021:	url += "system/setTag" + Value;	break;
		case 0x1022:	url += "system/getBluetoothInfo";	break;
		case 0x1023:	url += "system/updateBluetoothDeviceList";	break;
		case 0x1024:	url += "system/startMusicCastSetup";	break;
		case 0x1025:	url += "system/cancelMusicCastSetup";	break;
		case 0x1026:
		case 0x1029:	url += "system/getNetworkStandby";	break;
		case 0x1027:	url += "system/getDeviceInfo";	break;
		case 0x1028:	url += "system/setNetworkStandby" + buildQueryString("standby", Value);	break;
		case 0x102A:	url += "system/setDimmer" + buildQueryString("value", Value);	break;
		case 0x102B:	url += "system/getMusicCastTreeInfo";	break;
		case 0x102C:	url += "system/getStereoPairInfo";	break;
		case 0x102D:	url += "system/confirmStereoPair";	break;
		case 0x102E:	url += "system/setZoneBVolumeSync" + buildQueryString("enable", Value);	break;
		case 0x102F:	url += "system/getDisklavierSettings";	break;
		case 0x1031:	url += "system/setExtend1Band" + buildQueryString("band", Value);	break;
		case 0x1032:	url += "system/setDfsOption" + buildQueryString("enable", Value);	break;
		case 0x1033:	url += "system/checkNetworkUpdate";	break;
		case 0x1034:	url += "system/setAutoPlay" + buildQueryString("enable", Value);	break;
		case 0x1035:	url += "system/clearTurnTableRotationTime";	break;
		case 0x2001:	url += Zone_Id + "/getStatus";	break;
		case 0x2002:	url += Zone_Id + "/setPower" + buildQueryString("power", Value);	break;
		case 0x2003:	url += Zone_Id + "/setSleep" + buildQueryString("sleep", Value);	break;
		case 0x2004:	url += Zone_Id + "/setVolume" + buildQueryString("volume", Value);	break;
		case 0x2005:	url += Zone_Id + "/setMute" + buildQueryString("enable", Value);	break;
		case 0x2006:	url += Zone_Id + "/setInput" + buildQueryString("input", Value);	break;
		case 0x2007:	url += Zone_Id + "/getSoundProgramList";	break;
		case 0x2008:	url += Zone_Id + "/prepareInputChange" + buildQueryString("input", Value);	break;
		case 0x2009:	url += Zone_Id + "/getSignalInfo";	break;
		case 0x200A:	url += Zone_Id + "/setLinkControl" + buildQueryString("control", Value);	break;
		case 0x200B:	url += Zone_Id + "/setLinkAudioDelay" + buildQueryString("delay", Value);	break;
		case 0x200C:	url += Zone_Id + "/setLinkAudioQuality" + buildQueryString("mode", Value);	break;
		case 0x3002:	url += Zone_Id + "/setSoundProgram" + buildQueryString("program", Value);	break;
		case 0x3003:	url += Zone_Id + "/setPureDirect" + buildQueryString("enable", Value);	break;
		case 0x3004:	url += Zone_Id + "/setEnhancer" + buildQueryString("enable", Value);	break;
		case 0x3006:	url += Zone_Id + "/setToneControl" + Value;	break;
		case 0x3007:	url += Zone_Id + "/setEqualizer" + Value;	break;
		case 0x3008:	url += Zone_Id + "/setBalance" + buildQueryString("value", Value);	break;
		case 0x3009:	url += Zone_Id + "/setDialogueLevel" + buildQueryString("value", Value);	break;
		case 0x300A:	url += Zone_Id + "/setDialogueLift" + buildQueryString("value", Value);	break;
		case 0x300B:	url += Zone_Id + "/setClearVoice" + buildQueryString("enable", Value);	break;
		case 0x300C:	url += Zone_Id + "/setDirect" + buildQueryString("enable", Value);	break;
		case 0x300D:	url += Zone_Id + "/setSubwooferVolume" + buildQueryString("volume", Value);	break;
		case 0x300E:	url += Zone_Id + "/setBassExtension" + buildQueryString("enable", Value);	break;
		case 0x300F:	url += Zone_Id + "/set3dSurround" + buildQueryString("enable", Value);	break;
		case 0x3010:	url += Zone_Id + "/setSurroundAI" + buildQueryString("enable", Value);	break;
		// Fixed band values: common here, and one code per band in 0x400C to 0x400E below.
		case 0x4001:	url += "tuner/getPresetInfo" + buildQueryString("band", "common");	break;
		case 0x4002:	url += "tuner/getPlayInfo";	break;
		case 0x4003:	url += "tuner/setBand" + buildQueryString("band", Value);	break;
		// Switching on a null String throws NullPointerException, so null is mapped to the empty
		// string and lands in the direct branch. For Value 1000 the result is
		// tuner/setFreq?band=am&tuning=direct&num=1000.
		case 0x4004:
			// tuning actions go as "tuning", anything else is a direct frequency
			switch (Value != null ? Value : "") {
			case "auto_up":
				url += "tuner/setFreq" + buildQueryString("band", "am",
						"tuning", "auto_up");
				break;
			case "auto_down":
				url += "tuner/setFreq" + buildQueryString("band", "am",
						"tuning", "auto_down");
				break;
			case "up":
			case "down":
			case "cancel":
			case "tp_up":
			case "tp_down":
				url += "tuner/setFreq" + buildQueryString("band", "am",
						"tuning", Value);
				break;
			default:
				url += "tuner/setFreq" + buildQueryString("band", "am",
						"tuning", "direct", "num", Value);
				break;
			}
			break;
		case 0x4005:
			// Same mapping as 0x4004, with band fm instead of am.
			switch (Value != null ? Value : "") {
			case "auto_up":
				url += "tuner/setFreq" + buildQueryString("band", "fm",
						"tuning", "auto_up");
				break;
			case "auto_down":
				url += "tuner/setFreq" + buildQueryString("band", "fm",
						"tuning", "auto_down");
				break;
			case "up":
			case "down":
			case "cancel":
			case "tp_up":
			case "tp_down":
				url += "tuner/setFreq" + buildQueryString("band", "fm",
						"tuning", Value);
				break;
			default:
				url += "tuner/setFreq" + buildQueryString("band", "fm",
						"tuning", "direct", "num", Value);
				break;
			}
			break;
		// Preset recalls name the target zone in the query, so they use the shared tuner path
		// rather than a zone path.
		case 0x4006:	url += "tuner/recallPreset" + buildQueryString("zone", Zone_Id, "band", "am", "num", Value);	break;
		case 0x4007:	url += "tuner/recallPreset" + buildQueryString("zone", Zone_Id, "band", "fm", "num", Value);	break;
		case 0x4008:	url += "tuner/recallPreset" + buildQueryString("zone", Zone_Id, "band", "dab", "num", Value);	break;
		case 0x4009:	url += "tuner/setDabService" + buildQueryString("dir", Value);	break;
		case 0x400A:	url += "tuner/setHdRadioProgram" + buildQueryString("num", Value);	break;
		case 0x400B:	url += "tuner/storePreset" + buildQueryString("num", Value);	break;
		case 0x400C:	url += "tuner/getPresetInfo" + buildQueryString("band", "am");	break;
		case 0x400D:	url += "tuner/getPresetInfo" + buildQueryString("band", "fm");	break;
		case 0x400E:	url += "tuner/getPresetInfo" + buildQueryString("band", "dab");	break;
		case 0x400F:	url += "tuner/recallPreset" + buildQueryString("zone", Zone_Id, "band", "common", "num", Value);	break;
		case 0x4010:	url += "tuner/clearPreset" + Value;	break;
		case 0x4011:	url += "tuner/movePreset" + Value;	break;
		case 0x4012:	url += "tuner/startDabInitialScan";	break;
		case 0x4013:	url += "tuner/cancelDabInitialScan";	break;
		case 0x4014:	url += "tuner/setDabTuneAid" + buildQueryString("action", Value);	break;
		case 0x4015:	url += "tuner/startAutoPreset" + buildQueryString("band", Value);	break;
		case 0x4016:	url += "tuner/cancelAutoPreset" + buildQueryString("band", Value);	break;
		case 0x5001:	url += "netusb/getPresetInfo";	break;
		case 0x5002:	url += "netusb/getPlayInfo";	break;
		case 0x5003:	url += "netusb/setPlayback" + buildQueryString("playback", Value);	break;
		case 0x5004:	url += "netusb/setPlayPosition" + buildQueryString("position", Value);	break;
		case 0x5005:	url += "netusb/toggleRepeat";	break;
		case 0x5006:	url += "netusb/toggleShuffle";	break;
		case 0x5007:	url += "netusb/getListInfo" + Value;	break;
		case 0x5008:	url += "netusb/setListControl" + Value;	break;
		case 0x5009:	url += "netusb/recallPreset" + buildQueryString("zone", Zone_Id, "num", Value);	break;
		case 0x500A:	url += "netusb/storePreset" + buildQueryString("num", Value);	break;
		case 0x500B:	url += "netusb/setiPodMode" + buildQueryString("mode", Value);	break;
		// The timeout is fixed at 60000; only the type comes from Value.
		case 0x500C:	url += "netusb/managePlay" + buildQueryString("type", Value, "timeout", "60000");	break;
		case 0x500F:	url += "netusb/manageList" + Value;	break;
		case 0x5010:	url += "netusb/getPlayDescription" + buildQueryString("type", Value, "timeout", "60000");	break;
		case 0x5011:	url += "netusb/setListSortOption" + buildQueryString("type", Value, "input", "pandora");	break;
		case 0x5016:	url += "netusb/clearPreset" + Value;	break;
		case 0x5017:	url += "netusb/movePreset" + Value;	break;
		case 0x5018:	url += "netusb/getRecentInfo";	break;
		case 0x5019:	url += "netusb/recallRecentItem" + buildQueryString("zone", Zone_Id, "num", Value);	break;
		case 0x501A:	url += "netusb/clearRecentInfo";	break;
		case 0x501B:	url += "netusb/getCredentials";	break;
		case 0x501D:	url += "netusb/getSettings";	break;
		case 0x501E:	url += "netusb/setQuality" + Value;	break;
		case 0x501F:	url += "netusb/managePreset" + Value;	break;
		case 0x5020:	url += "netusb/manageRecentInfo" + Value;	break;
		case 0x5021:	url += "netusb/getPlayQueue" + Value;	break;
		case 0x5022:	url += "netusb/managePlayQueue" + Value;	break;
		case 0x5023:	url += "netusb/copyPlayQueue" + Value;	break;
		case 0x5024:	url += "netusb/clearPlayQueue";	break;
		case 0x5025:	url += "netusb/movePlayQueueItem" + Value;	break;
		case 0x5026:	url += "netusb/getMcPlaylist" + Value;	break;
		case 0x5027:	url += "netusb/manageMcPlaylist" + Value;	break;
		case 0x5028:	url += "netusb/clearMcPlaylist" + buildQueryString("bank", Value);	break;
		case 0x5029:	url += "netusb/moveMcPlaylistItem" + Value;	break;
		case 0x502A:	url += "netusb/getMcPlaylistName";	break;
		case 0x502C:	url += "netusb/managePlay" + Value;	break;
		case 0x502E:
			// the reset request goes to the device's own web form instead of the API path
			try {
				urlString = "http://" + new URL(urlString).getHost() + "/goform/spotifyConfig?action=resetUsers";
			} catch (MalformedURLException e) {
				// keep the original base URL
			}
			// Clearing url makes resolveUrl return urlString unchanged, whichever branch ran
			// above.
			url = "";
			break;
		case 0x6001:	url += "cd/getPlayInfo";	break;
		case 0x6002:	url += "cd/setPlayback" + buildQueryString("playback", Value);	break;
		case 0x6003:	url += "cd/toggleTray";	break;
		case 0x6004:	url += "cd/toggleRepeat";	break;
		case 0x6005:	url += "cd/toggleShuffle";	break;
		case 0x7002:	url += "netusb/removeAccount" + Value;	break;
		case 0x7004:	url += "netusb/switchAccount" + Value;	break;
		case 0x7005:	url += "netusb/getAccountStatus";	break;
		// The three getServiceInfo variants differ only in the fixed type; Value names the input.
		case 0x7006:	url += "netusb/getServiceInfo" + buildQueryString("input", Value, "type", "account_list", "timeout", "60000");	break;
		case 0x7007:	url += "netusb/getServiceInfo" + buildQueryString("input", Value, "type", "licensing", "timeout", "60000");	break;
		case 0x7008:	url += "netusb/getServiceInfo" + buildQueryString("input", Value, "type", "activation_code", "timeout", "60000");	break;
		case 0x8001:	url += "dist/getDistributionInfo";	break;
		case 0x8004:	url += "dist/startDistribution" + buildQueryString("num", Value);	break;
		case 0x8005:	url += "dist/stopDistribution";	break;
		case 0x8006:	url += "dist/setClientVolume" + buildQueryString("volume", Value);	break;
		case 0x8009:	url += "dist/resetMcSurround";	break;
		case 0x800A:	url += "dist/confirmMcSurround" + Value;	break;
		case 0x9001:	url = "";	break;	// base URL as it is
		case 0xA001:	url += "clock/getSettings";	break;
		case 0xA002:	url += "clock/setAutoSync" + buildQueryString("enable", Value);	break;
		case 0xA003:	url += "clock/setDateAndTime" + buildQueryString("date_time", Value);	break;
		case 0xA005:	url += "clock/setClockFormat" + buildQueryString("format", Value);	break;
		case 0xB001:	url += Value != null ? "system/getSpeakerSettings" + buildQueryString("channel", Value) : "system/getSpeakerSettings";	break;
		case 0xB002:	url += "system/setTargetAngle" + buildQueryString("angle", Value);	break;
		case 0xB003:	url += "system/setYspPosition" + Value;	break;
		case 0xB004:	url += "system/setChannelSettings" + Value;	break;
		case 0xB005:	url += "system/setSpeakerSize" + Value;	break;
		case 0xB006:	url += "system/setSubwoofer" + Value;	break;
		case 0xB007:	url += "system/setSpeakerEqualizer" + buildQueryString("enable", Value);	break;
		case 0xB008:	url += "system/getYpaoConfig";	break;
		case 0xB009:	url += "system/setYpaoSetting" + buildQueryString("enable", Value);	break;
		case 0xB00A:	url += "system/setYpaoVolume" + buildQueryString("enable", Value);	break;
		case 0xB00B:	url += "system/setYpaoSpeakerUnit" + buildQueryString("unit", Value);	break;
		case 0xC001:	url += "ccs/startCcs";	break;
		case 0xC002:	url += "ccs/stopCcs";	break;
		case 0xC003:	url += "ccs/getStatus";	break;
		case 0x10001:	url += "/ctrl/mc_if.php?simple_command=next_song";	break;
		case 0x10002:	url += "/ctrl/mc_if.php?simple_command=prev_song";	break;
		case 0x10003:	url += "/ctrl/mc_if.php?simple_command=play_pause";	break;
		case 0x10004:	url += "/ctrl/mc_if.php?simple_command=volume_up_main";	break;
		case 0x10005:	url += "/ctrl/mc_if.php?simple_command=volume_down_main";	break;
		case 0x10006:	url += "/ctrl/mc_if.php?simple_command=back_song";	break;
		case 0x10007:	url += "/ctrl/mc_if.php?simple_command=stop";	break;
		// Also root-relative, so only the scheme, host and port of the base URL are kept.
		case 0x20001:	url += "/yamahapim/myaccount/api/getIPCountry.html";	break;
		case 0x20002:	url += "/yamahapim/myaccount/api/getCheckAccount.html" + Value;	break;
		case 0x20003:
			try {
				url = "/yamahapim/myaccount/api/getResetPassword.html" + buildQueryString("email", URLEncoder.encode(Value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				url = "";
			}
			break;
		case 0x20006:	url += "/paragon/API/ValidateMyAccountUser.html" + Value;	break;
		case 0x100000:	url = Value;	break;	// the value is the whole path
		// Any other code has no GET form here, and the caller receives null.
		default:
			return null;
		}

		try {
			// HttpGet(String) parses the text with URI.create, which throws
			// IllegalArgumentException on invalid syntax such as an unencoded space taken from
			// Value; that is caught below and turned into null.
			HttpGet request = new HttpGet(resolveUrl(urlString, url));

			// ヘッダーの追加
			request.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
			// The user agent is sent in two headers; with none set, both are left out.
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
				request.addHeader("X-AppName", userAgent);
			}
			// Only a positive port is sent, so the default of 0 leaves the header out.
			if (appPort > 0) {
				request.addHeader("X-AppPort", String.valueOf(appPort));
			}
			request.addHeader("Accept", "*/*");
			request.addHeader("Accept-Language", "en-us");
			// Each request asks the server to close the connection after responding.
			request.addHeader("Connection", "Close");

			return request;

		} catch (IllegalArgumentException e) {
			return null;
		}

	}

	// ---------------------------------------------
	// ---------------------------------------------

	private HttpPost buildPostRequest(String urlString, int Code, String Zone_Id, String Value) {
		// The first switch picks the endpoint, the second builds the body from Value, and the last
		// step attaches it as UTF-8 text or as encrypted bytes. A null base, unknown code, invalid
		// URI or encryption error gives null.
		if (urlString == null || urlString.equals("")) return null;

		String url = "";
		switch (Code) {
		case 0x1006:	url = "system/setNetworkName";	break;
		case 0x1007:	url = "system/setNameText";	break;
		case 0x100B:	url = "system/setWirelessLan";	break;
		case 0x100C:	url = "system/setLocationId";	break;
		case 0x1015:	url = "system/setWiredLan";	break;
		case 0x1016:	url = "system/setWirelessDirect";	break;
		case 0x1019:	url = "system/setLocationName";	break;
		case 0x1030:	url = "system/setDisklavierSettings";	break;
		// The four search codes share one endpoint and all pass their body through as given.
		case 0x5012:
		case 0x5013:
		case 0x5014:
		case 0x5015:	url = "netusb/setSearchString";	break;
		case 0x501C:	url = "netusb/setYmapUri";	break;
		case 0x502B:	url = "netusb/setMcPlaylistName";	break;
		case 0x502D:	url = "netusb/addToPlaylist";	break;
		case 0x7001:	url = "netusb/registerAccount";	break;
		case 0x7003:	url = "netusb/createAccount";	break;
		case 0x7009:	url = "netusb/resetPassword";	break;
		case 0x8002:	url = "dist/setServerInfo";	break;
		case 0x8003:	url = "dist/setClientInfo";	break;
		case 0x8007:	url = "dist/setGroupName";	break;
		case 0x8008:	url = "dist/setMcSurround";	break;
		case 0xA004:	url = "clock/setAlarmSettings";	break;
		// These codes all post to executeCommand; all but 0xC00B send Value as given, while 0xC00B
		// gets a JSON body built below.
		case 0xC005:
		case 0xC007:
		case 0xC009:
		case 0xC00B:
		case 0xC00C:
		case 0xC00D:	url = "ccs/executeCommand";	break;
		case 0xC101:	url = "ccs/devices";	break;
		// Root-relative, like the GET account paths, so only the host part of the base is kept.
		case 0x20004:	url = "/yamahapim/apps/musiccast/api/postMCDiagnostics.html";	break;
		case 0x20005:	url = "/yamahapim/apps/musiccast/api/postMCAssetReg.html";	break;
		default:
			return null;
		}
		// Declared outside the try so the body steps below can set its entity.
		HttpPost request = null;
		try {
			request = new HttpPost(resolveUrl(urlString, url));

			// ヘッダーの追加
			request.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
			if (userAgent != null) {
				request.addHeader("User-Agent", userAgent);
				request.addHeader("X-AppName", userAgent);
			}
			if (appPort > 0) {
				request.addHeader("X-AppPort", String.valueOf(appPort));
			}
			request.addHeader("Accept", "*/*");
			request.addHeader("Accept-Language", "en-us");
			request.addHeader("Connection", "Close");

		} catch (IllegalArgumentException e) {
			return null;
		}

		String data = null;

		// With a null Value no body is attached and the request is still returned with headers
		// only.
		if (Value != null) {
			// Each code accepted by the first switch falls in exactly one of the two groups below:
			// the listed codes pass Value through unchanged, and the rest get a JSON object of one
			// or two fields, so the inner default is reached by none of them.
			switch (Code) {
			// the value already is the request body
			case 0x1007:
			case 0x100B:
			case 0x1015:
			case 0x1016:
			case 0x1030:
			case 0x5012:
			case 0x5013:
			case 0x5014:
			case 0x5015:
			case 0x502B:
			case 0x502D:
			case 0x7001:
			case 0x7003:
			case 0x7009:
			case 0x8002:
			case 0x8003:
			case 0x8008:
			case 0xA004:
			case 0xC005:
			case 0xC007:
			case 0xC009:
			case 0xC00C:
			case 0xC00D:
			case 0xC101:
			case 0x20004:
			case 0x20005:
				data = Value;
				break;

			default:
				try {
					// JsonBuilder collects the fields and toJson serialises them; for 0x501C with
					// zone main the body carries zone=main and uri=Value.
					JsonBuilder jo = new JsonBuilder();
					switch (Code) {
					case 0x1006:
						jo.put("name", Value);
						break;
					case 0x100C:
						jo.put("id", Value);
						break;
					case 0x1019:
						jo.put("name", Value);
						break;
					case 0x501C:
						jo.put("zone", Zone_Id);
						jo.put("uri", Value);
						break;
					case 0x8007:
						jo.put("name", Value);
						break;
					// The cmd field is fixed and Value becomes the id.
					case 0xC00B:
						jo.put("cmd", "notifyBoot");
						jo.put("id", Value);
						break;
					default:
						return null;
					}
					data = jo.toJson();
				} catch (JSONException e) {
					e.printStackTrace();
					data = null;
				}
				break;
			}
		}

		if (data != null) {
			StringEntity entity = null;
			ByteArrayEntity byteEntity = null;

			// Whether the body is encrypted depends only on the base URL, which createRequest
			// rewrites to the secure path for some codes.
			if (HttpCommandQueue.isSecurePath(urlString)) {
				PayloadCipher pc = new PayloadCipher();
				// encrypt reports failure through getErrorCode instead of throwing; any nonzero
				// code drops the whole request.
				byte[] ed = pc.encrypt(String.valueOf(data));
				if (pc.getErrorCode() != 0) {
					new StringBuilder("Cmd Encrypt Error (").append(pc.getErrorCode()).append(")");
					return null;
				}
				// The encrypted bytes are sent without a charset, while the content-type header
				// set above stays on the request.
				byteEntity = new ByteArrayEntity(ed);
				request.setEntity(byteEntity);
			} else {
				try {
					// Plain bodies go out as UTF-8 text.
					entity = new StringEntity(data, "UTF-8");
					request.setEntity(entity);
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return request;

	}

	/**
	 * Turns one Command into a request: the zone comes from command.arg, the base URL from
	 * command.path, the value from command.leafValue, and command.what matters only for 0x1007.
	 * Returns whatever the chosen builder returns, null included.
	 */
	public final HttpUriRequest createRequest(Command command) {
		String zone = "main";
		// Indexes 0 to 3 map to main, zone2, zone3 and zone4; any other value, negative included,
		// falls back to main.
		switch (command.arg) {
		case 0	: zone = "main";	break;
		case 1	: zone = "zone2";	break;
		case 2	: zone = "zone3";	break;
		case 3	: zone = "zone4";	break;
		default	: zone = "main";	break;
		}

		String path = command.path;

		// these commands go through the secure API path
		switch (command.code) {
		case 0x1003:
		case 0x100B:
		case 0x102B:
		case 0x501B:
		case 0x7001:
		case 0x7003:
		case 0x7005:
		case 0x7006:
		case 0x7009:
		case 0xC001:
		case 0xC002:
		case 0xC003:
		case 0xC005:
		case 0xC007:
		case 0xC009:
		case 0xC00B:
		case 0xC00C:
		case 0xC00D:
			path = (path.contains("/YamahaExtendedControl/")) ? path.replace("/YamahaExtendedControl", "/YamahaExtendedControl/secure") : null; break;
		default:
			break;
		}
		// Codes listed here always go to buildPostRequest; a code missing from this list goes to
		// buildGetRequest instead, and one that builder lacks yields null.
		switch (command.code) {
		case 0x1006:
		case 0x100B:
		case 0x100C:
		case 0x1015:
		case 0x1016:
		case 0x1019:
		case 0x1030:
		case 0x5012:
		case 0x5013:
		case 0x5014:
		case 0x5015:
		case 0x501C:
		case 0x502B:
		case 0x502D:
		case 0x7001:
		case 0x7003:
		case 0x7009:
		case 0x8002:
		case 0x8003:
		case 0x8007:
		case 0x8008:
		case 0xA004:
		case 0xC005:
		case 0xC007:
		case 0xC009:
		case 0xC00B:
		case 0xC00C:
		case 0xC00D:
		case 0xC101:
		case 0x20004:
		case 0x20005:
			break;
		case 0x1007:
			// the name text can be read or written; the flags pick the method, POST otherwise
			if ((command.what & 0x1000000) > 0) {
				return buildPostRequest(path, command.code, zone, command.leafValue);
			}
			// Checked after the POST bit, so with both bits set the request is a POST.
			if ((command.what & 0x2000000) > 0) {
				return buildGetRequest(path, command.code, zone, command.leafValue);
			}
			break;
		// Every other code, known or not, goes to the GET builder, which returns null for codes it
		// has no case for.
		default:
			return buildGetRequest(path, command.code, zone, command.leafValue);
		}
		return buildPostRequest(path, command.code, zone, command.leafValue);
	}

	// ----------------------------------------------------------
	/* Settings */
	private String userAgent;

	/**
	 * Read by both builders each time a request is built, so a change affects only requests
	 * created afterwards; null leaves out the User-Agent and X-AppName headers.
	 */
	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Defaults to 0, which leaves out the X-AppPort header.
	 */
	private int appPort;

	/**
	 * Any value of 0 or below turns the port header off again.
	 */
	public final void setAppPort(int appPort) {
		this.appPort = appPort;
	}
}
