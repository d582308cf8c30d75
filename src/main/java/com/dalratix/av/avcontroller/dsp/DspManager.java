/*
 * Sends DSP sound-program parameter groups to the receiver through a YncProcessor and handles the
 * replies and lists that come back as Android Messages. enqueueParameter sends a group at once
 * when idle. While a send is outstanding it keeps only the newest waiting group, and each
 * send-completion message in handleMessage sends that group or clears busy. Received parameter
 * lists are stored in the shared ZoneManager groups map after applyLimits attaches the limits
 * loaded for the current DspType. System info replaces speakerConfig, reloads those limits and may
 * then ask for headphone state.
 */
package com.dalratix.av.avcontroller.dsp;

import android.content.Context;
import android.os.Message;

import com.dalratix.av.avcontroller.command.YncProcessor;
import com.dalratix.av.avcontroller.icons.ConnectionState;
import com.dalratix.av.avcontroller.icons.PlaybackListener;
import com.dalratix.av.avcontroller.icons.ZoneManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public final class DspManager {
	private final int protocolVersion = 1;
	private YncProcessor sender = null;
	private ZoneManager appState = null;
	/**
	 * Guards busy and pendingQueue together, since enqueueParameter, the send-completion case and
	 * resetParameter each read and change both.
	 */
	private Object lock = new Object();
	/**
	 * True while a sent group awaits its completion message; it is set from sendParameter's
	 * result, so a group that was not actually sent leaves it false.
	 */
	private boolean busy = false;
	/**
	 * Holds at most one group: enqueueParameter removes any waiting entry before adding, and the
	 * completion case takes entry 0.
	 */
	private ArrayList pendingQueue;
	private Context context = null;
	
	/**
	 * Maps a group name to a list of maps with "name", "min", "mid" and "max" strings, as
	 * applyLimits reads it; a failed reload keeps the previous table because the assignment is
	 * skipped.
	 */
	private Map paramTable;
	/**
	 * Starts null, so the first surround-decoder string received always counts as a change.
	 */
	public String currentInput = null;   

	
	public DspManager(YncProcessor pSender, Context pContext) {
		sender = pSender;
		appState = ZoneManager.getInstance();
		pendingQueue = new ArrayList();
		context = pContext;
		currentInput = null;
		// Limits load here for the DSP type known so far (the model name's), which a unit that is
		// never asked for system info keeps; system info loads them again once it arrives. A
		// failed load leaves paramTable null, and applyLimits then skips.
		if (context != null) {
			try {
				paramTable = CustomParameterLoader.loadCustomParameters(context, detectDspType());
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Groups whose name has no program category are dropped, and nothing is sent in demo mode.
	 * Each parameter goes out as a raw integer plus decimal exponent. For example, Room_Size 15
	 * with 1 decimal gives <Room_Size><Val>15</Val><Exp>1</Exp><Unit></Unit></Room_Size>.
	 * Returns true only when the values went to the sender, so busy waits for a reply.
	 */
	private boolean sendParameter(ParameterGroup pParamGroup) {
		if (pParamGroup == null) {
			return false;
		}
		if (pParamGroup.getName() == null) {
			return false;
		}
		
		String fullName = pParamGroup.getName();
		String shortName = DspPrograms.getProgramCategory(fullName);
		String parameterKey = DspPrograms.getParameterKey(fullName);
		if ("".equals(shortName)) { 
			return false;
		}
		if (!appState.isDemoMode()) {
			StringBuffer rsb = new StringBuffer();
			for (Parameter parameter : (ArrayList<Parameter>) pParamGroup.getParameters()) {
				rsb.append(
					String.format(Locale.ENGLISH,  
						"<%s><Val>%d</Val><Exp>%d</Exp><Unit>%s</Unit></%s>",
						parameter.getName(),
						parameter.getValue(),
						parameter.getDecimals(),
						parameter.getUnit(),
						parameter.getName()
					)		
				);
			}
			// An empty group builds no XML and returns false, which leaves busy false.
			if ((rsb.length() > 0) && (sender != null)) {
				String path[] = { "Main_Zone", "Surround", "Sound_Program_Param", shortName, parameterKey };
				// 268505089 matches the case in handleMessage that sends the next waiting group.
				sender.sendStringList(
					268505089, 
					305135734,
					rsb.toString(),
					path
				);
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Each named group replaces any earlier one under its name. The group of the zone's sound
	 * program is selected from the new object so the zone never keeps a stale instance. A "ch
	 * Stereo" program accepts any "ch Stereo" group, so the last such one wins.
	 */
	private void storeParameters(ArrayList pParamGroupList) {
		String current = null;
		
		if (appState == null) {
			return;
		}
		if (appState.zone1 == null) {
			return;
		}
		// Read once before the loop, so every group in this list is matched against the same
		// selection.
		current = appState.zone1.getSelectedGroupName();
		
		if (appState.groups == null) {
			// A LinkedHashMap keeps groups in the order they were first stored.
			appState.groups = new LinkedHashMap();
		}
		for (ParameterGroup paramGroup: (ArrayList<ParameterGroup>)pParamGroupList) {
			if (paramGroup.getName() != null) {
				// Limits go on before the group is stored or selected, so the zone never holds a
				// group without them.
				applyLimits(paramGroup);
				appState.groups.put(paramGroup.getName(), paramGroup);
				if (current != null) {
					if (current.equals(paramGroup.getName())) {
						appState.zone1.setDspParameters(paramGroup);
					} else {
						if (current.endsWith("ch Stereo") && paramGroup.getName().endsWith("ch Stereo")) {
							appState.zone1.setDspParameters(paramGroup);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Looks up the group's name in paramTable and, when the entry is a list, passes each element's
	 * min/mid/max as negative limit, center and positive limit. For example, {name=Room_Size,
	 * min=1, mid=10, max=20} gives limits 1/10/20 and, since setParameterLimits fills an unset
	 * value with the center, value 10. Names not in the group are ignored by setParameterLimits.
	 */
	private void applyLimits(ParameterGroup pParamGroup) {
		Object custom = null;
		Map entry = null;
		ArrayList paramList = null;
		
		if (pParamGroup == null || paramTable == null) {
			new StringBuilder("custom is null").append(paramTable);
			return;
		}
		String name = pParamGroup.getName();
		if (name == null) {
			return;
		}
		custom = paramTable.get(name);
		if ((custom != null) && (custom instanceof ArrayList)) {
			paramList = (ArrayList)custom;
			for (Object parameterEntry : paramList) {
				entry = (Map)parameterEntry;
				String paramName = (String)entry.get("name");
				Integer min = Integer.valueOf((String)entry.get("min"));
				Integer mid = Integer.valueOf((String)entry.get("mid"));
				Integer max = Integer.valueOf((String)entry.get("max"));
				if (
					(paramName != null) 
				  && (min != null)
				  && (mid != null)
				  && (max != null)
				) {
					pParamGroup.setParameterLimits(paramName, min, mid, max);
				}
			}
		}
	}
	
	/**
	 * The cinema DSP info version picks the type directly. Any other or missing version falls back
	 * to the model name: a name matching the regular expression gives HD, other names give SD, and
	 * "Demo" gives HD. With no appState or no deviceInfo the result stays HD. Example: version
	 * "2.20.1" gives HD2, and version null with model "RX-V5" gives HD.
	 */
	public final DspType detectDspType() {
		DspType result = DspType.CUSTOM_PARAMETER_HD;
		if (appState !=null ) {
			String version = (appState.speakerConfig != null) ? appState.speakerConfig.getCinemaDspInfo() : null;
			if ("1.20.1".equals(version)) {
				result = DspType.CUSTOM_PARAMETER_HD;
			} else if ("2.20.1".equals(version)) {
				result = DspType.CUSTOM_PARAMETER_HD2;
			} else if ("3.20.1".equals(version)) {
				result = DspType.CUSTOM_PARAMETER_HD3;
			} else if ("1.10.1".equals(version)) {
				result = DspType.CUSTOM_PARAMETER_SD;
			} else {	
				result = DspType.CUSTOM_PARAMETER_HD;
				if ((appState != null) && (appState.deviceInfo != null)) {
					String modelName = appState.deviceInfo.getModelName();
					Pattern p = Pattern.compile("[CR]X-[AV][35]");
					Matcher m = p.matcher(modelName);
					if (m.find()) {
						result =  DspType.CUSTOM_PARAMETER_HD;
					} else {
						result =  DspType.CUSTOM_PARAMETER_SD;						
					}
					if ("Demo".equals(modelName)) {
						result = DspType.CUSTOM_PARAMETER_HD;
					}
				}
			}
		}
		new StringBuilder("DSP type:").append(result);
		return result;
	}

	/**
	 * Dispatches on pMessage.what; any exception thrown inside a case is caught and ignored, so
	 * the caller never sees it.
	 */
	public final void handleMessage(Message pMessage, PlaybackListener pPlaybackListener) {
		if (pMessage == null) {
			return;
		}
		try {		
			switch (pMessage.what) {
			// a parameter was sent: send the next queued one
			case 268505089:
				synchronized(lock) {
					if (pendingQueue.size() > 0) {
						// The group is removed even when sendParameter refuses it, in which case
						// busy becomes false and the queue is empty.
						busy = sendParameter((ParameterGroup)pendingQueue.get(0));
						pendingQueue.remove(0);
					} else {
						busy = false;
					}
				}
				break;
			// The reset reply needs no handling here.
			case 268505090:
				break;
			// remote code sent: ask for the surround decoder
			case 268505091:
				requestSurroundDecode();
				break;
			// parameter list received
			case 268500993:
				if ((pMessage.obj != null) && (pMessage.obj instanceof ArrayList)) {
					storeParameters((ArrayList)pMessage.obj);
					if (pPlaybackListener != null) {
						pPlaybackListener.onDspParameterChanged();
					}
				}
				break;
			// system info received
			case 268500995:
				if ((pMessage.obj != null) && (pMessage.obj instanceof SpeakerConfig)) {
					// Stored before detectDspType runs, so the reload uses the newly received
					// version.
					appState.speakerConfig = (SpeakerConfig)pMessage.obj;
					if (context != null) {
						try {
							paramTable = CustomParameterLoader.loadCustomParameters(context, detectDspType());
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// Applies the same "0.0.0" test as isReady.
					if ((appState.speakerConfig != null) && (!appState.speakerConfig.getCinemaDspInfo().equals("0.0.0"))) {
						requestSoundVideo();
					}
					if (pPlaybackListener != null) {
						pPlaybackListener.onDspParameterChanged();
					}
				}
				break;
			// headphone state received
			case 268500994:
				if ((pMessage.obj != null) && (pMessage.obj instanceof String)) {
					// Strings other than "Connected" and "Not Connected" leave the state as it was
					// and fire no callback.
					boolean oldState = appState.zone1.isConnected();
					boolean newState = oldState;
					String state = (String)pMessage.obj;
					if (state.equals("Connected")) {
						appState.zone1.setConnectionState(ConnectionState.CONNECTED);
						newState = true;
					} else if (state.equals("Not Connected")) {
						appState.zone1.setConnectionState(ConnectionState.DISCONNECTED);
						newState = false;
					}
					if (pPlaybackListener != null) {
						if (oldState != newState) {
							pPlaybackListener.onSoundModeChanged();
						}
					}
				}
				break;
			// surround decoder received
			case 268500996:
				if ((pMessage.obj != null) && (pMessage.obj instanceof String)) {
					String input = (String)pMessage.obj;
					if (!input.equals(currentInput)) {
						currentInput = input;
						if (pPlaybackListener != null) {
							pPlaybackListener.onSoundModeChanged();
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		return;
	}

	/**
	 * Example: group A is sent, then B and C arrive while busy; the queue ends holding only C, and
	 * A's completion sends C, so B's intermediate values are never sent.
	 */
	public final void enqueueParameter(ParameterGroup pParamGroup) {
		if (pParamGroup == null) {
			return;
		}
		synchronized(lock) {
			if (busy) {
				if (pendingQueue.size() > 0) {
					pendingQueue.remove(0);
				}
				pendingQueue.add(pParamGroup);
			} else {
				busy = sendParameter(pParamGroup);
			}
		}
		return;
	}

	/**
	 * getValue is read before scaleToValue, which stores the new value, so each comparison is
	 * between the old value and the scaled value. Example: limits 1/10/20, old value 10 and
	 * pVolume -0.5 give 10 + 9 × -0.5 = 5.5, which rounds to 6, so the group changes and is
	 * enqueued. Parameters without all three limits return their current value and never count as
	 * changed.
	 */
	public final void enqueueIfChanged(String pSoundProgram, float pVolume) {
		ParameterGroup paramGroup = (ParameterGroup)appState.groups.get(pSoundProgram);
		if (paramGroup == null) {
			return;
		}
		boolean changed = false;
		StringBuffer rsb = new StringBuffer();
		for (Parameter parameter : (ArrayList<Parameter>) paramGroup.getParameters()) {
			if (parameter.getValue() != parameter.scaleToValue(pVolume)) {
				changed = true;
			}
			rsb.append(String.format(Locale.ENGLISH, "%s(%d),", parameter.getName(), parameter.getValue()));
		}
		if (changed) {
			enqueueParameter(paramGroup);
		}
	}


	/**
	 * Builds default groups only while the map is null or empty, so lists already received are not
	 * overwritten; the zone is then marked disconnected.
	 */
	public final void loadParameters(ArrayList pProgramList) {
		if (pProgramList == null) {
			return;
		}
		if ((appState.groups != null) && (appState.groups.size() > 0)) {
			return;
		}
		ArrayList<ParameterGroup> paramGroupList = new ArrayList<ParameterGroup>();
		for (String programName : (ArrayList<String>)pProgramList) {
			paramGroupList.add(DspPrograms.createSoundProgram(programName));
		}
		storeParameters(paramGroupList);
		appState.zone1.setConnectionState(ConnectionState.DISCONNECTED);
	}

	/**
	 * A name not in the map leaves the zone's current group unchanged.
	 */
	public final void selectGroup(String pParameterGroupName) {
		if (pParameterGroupName == null) {
			return;
		}
		if (appState.groups == null) {
			return;
		}
		ParameterGroup paramGroup = (ParameterGroup)appState.groups.get(pParameterGroupName);
		if (paramGroup == null) {
			return;
		}
		appState.zone1.setDspParameters(paramGroup);
	}

	/**
	 * Asks for the whole category with no parameter key; the reply code 268500993 is handled as a
	 * parameter list.
	 */
	public final void requestParameter(String pName) {
		String shortName = DspPrograms.getProgramCategory(pName);
		if ("".equals(shortName)) { 
			return;
		}
		if (!appState.isDemoMode() && sender != null) {
			String[] path = { "Main_Zone", "Surround", "Sound_Program_Param", shortName};
			sender.requestList(
				268500993, 
				321978486,
				path
			);
		}
	}

	/**
	 * True in demo mode, for model type 7 or above, or once system info gives cinema DSP info
	 * other than "0.0.0".
	 */
	public final boolean isReady() {
		return (appState.isDemoMode()
				|| ZoneManager.getModelType() >= 7 
				|| (appState.speakerConfig != null && !appState.speakerConfig.getCinemaDspInfo().equals("0.0.0"))
			);
	}

	/**
	 * Tests the same three conditions as isReady.
	 */
	public final boolean isReadyForRequests() {
		return (appState.isDemoMode()
				|| ZoneManager.getModelType() >= 7 
				|| (appState.speakerConfig != null && !appState.speakerConfig.getCinemaDspInfo().equals("0.0.0"))
			);
	}

	/**
	 * In demo mode the zone is marked disconnected locally instead of asking; the reply code
	 * 268500994 is handled as headphone state.
	 */
	public final void requestSoundVideo() {
		if (appState.isDemoMode()) {
			appState.zone1.setConnectionState(ConnectionState.DISCONNECTED);
			return;
		}
		if (sender == null) {
			return;
		}
		String[] path = { "Main_Zone", "Sound_Video", "Headphone" };
		sender.requestList(
			268500994, 
			321978487,
			path
		);
	}
	/**
	 * Clears the waiting group and busy before the reset is sent, so a queued group cannot be sent
	 * after the reset by a later completion message.
	 */
	public final void resetParameter(String pName) {
		String shortName = DspPrograms.getProgramCategory(pName);
		String parameterName = DspPrograms.getParameterKey(pName);
		
		if ("".equals(shortName)) { 
			return;
		}
		if (!appState.isDemoMode()) {
			synchronized(lock) {
				pendingQueue.clear();
				busy = false;
			}
			if (sender != null) {
				String[] path = { 
					"Main_Zone", "Surround", "Sound_Program_Param",
					shortName,
					parameterName,
					"Reset"
				};
			
				sender.sendStringList(
					268505090,  
					305135734,
					"Execute",
					path
				);
			}
		}
	}
	/**
	 * Demo mode applies small defaults to an existing config without asking. Otherwise a request
	 * goes out only for model type 6 or above, and its reply 268500995 is handled as system info.
	 */
	public final void requestSystemInfo() {
		if (appState.isDemoMode()) {
			if (appState.speakerConfig == null) {
				return;
			}
			appState.speakerConfig.useSmallDefaults();
			return;
		}
		if (sender == null) {
			return;
		}
		if (ZoneManager.getModelType() >= 6) {
			String[] path = {
				"System", "Service", "Info"
			};
			sender.requestList(
				268500995,
				328269944,
				path
				);
		}
	}
	/**
	 * Sent only for model type 4 or above; the reply code 268500996 is handled as the surround
	 * decoder.
	 */
	public final void requestSurroundDecode() {
		if (appState.isDemoMode()) return;
		if (sender == null) {
			return;
		}
		if (ZoneManager.getModelType() >= 4) {
			String[] path = {"Main_Zone", "Surround", "Sound_Program_Param", "SUR_DECODE" };
			sender.requestList(
				268500996,  
				328269952,
				path
			);
		}
	}


	/**
	 * Sends the same code string on two paths: model types above 8 use the path with
	 * User_Interface, and types 4 to 8 use the shorter one. Below 4 nothing is sent. Completion
	 * 268505091 makes handleMessage ask for the surround decoder.
	 */
	public final void requestRemoteCode() {
		if (appState.isDemoMode()) return;
		if (sender == null) {
			return;
		}
		if (ZoneManager.getModelType() > 8) {
			String[] path = {"System", "Misc", "User_Interface", "Remote_Signal", "Receive", "Code" };
			sender.sendStringList(
				268505091,
				305135745,
				"7A858D72",
				path
			);
			
		} else if(ZoneManager.getModelType() >= 4) {
			String[] path = {"System", "Misc", "Remote_Signal", "Receive", "Code" };
			sender.sendStringList(
				268505091, 
				305135745,
				"7A858D72",
				path
			);
		}
	}	
}
