package com.dalratix.av.avcontroller.model;

import android.content.Context;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.browse.DeviceController;
import com.dalratix.av.avcontroller.browse.LocationPrefs;
import com.dalratix.av.avcontroller.command2.InputCatalog;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.icons.DeviceInfo;

import java.util.List;

/**
 * Per-zone view of one device. index picks the zone, and the public response fields stay null
 * until loaded, so most checks below test for null first. Other zones are reached only through
 * controller.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ZoneState {
    private Context context;
    private double ratio = 0;
    private boolean sealed = false;
    public int slotCount = 0;
    public int index;
    public String tag;
    public int order;
    public String label;
    public DeviceInfo device;
    public KeyedMap keyedMap = new KeyedMap();
    public boolean ready =                  false;
    public boolean active =                 false;
    
    public StateSnapshot stateSnapshot;
    public CdPlayInfo cdPlayInfo;
    public AudioFormatResponse audioFormat;
    public TunerInfoResponse tunerInfo;
    public MainZoneStatusResponse zoneStatus;
    public TunerPresetList amPresets;
    public TunerPresetList tunerPresets;
    public TunerPresetList fmPresets;
    public TunerPresetList dabPresets;
    public Model model;
    private DeviceController controller;
    public TagListResponse tagList;
    public Category category;
    public ConnectionStatusResponse cloudConnection;

    public FuncStatusResponse status;
    public StringList mcPlaylist;
    public NetRadioTokenResponse netRadioToken;
    public BluetoothInfoResponse options;
    public PlayInfoResponse playbackState;
    public StyleInfo textStyle;
    public ItemList itemList;
    public ItemGroup itemGroup;
    public Session groupInfo;
    public CompositeKey compositeKey;
    public ContainerInfo containerInfo;
    public AccountListResponse accountList;
    public CreateAccountInfo createAccountInfo;
    public Settings settingsInfo;
    public SettingsMap settings;
    public NetworkSettingsResponse networkStatus;
    public YpaoResponse ypao;
    public SpotifyResponse spotify;
    public PairList pairList;
    public PairInfoResponse pairInfo;
    public SpeakerSetupResponse speakerSetup;
    public WifiApListResponse wifiApList;
    public SoundProgramListResponse soundProgramList;
    public PresetInfo presetInfo;
    public TripleList tripleList;
    public UpdateStatusResponse flags;
    public WirelessStatusResponse deviceOptions;
    public DisklavierSettingsResponse disklavierSettings;
    public String networkStandby;
    public String standbyResponse;
    /** The description text of netusb/getPlayDescription. */
    public String playDescription;
    /** Zone 0 only: set while another device answers on this url; only 4097/4098 replies are used then. */
    public boolean busy;
    /** Zone 0 only: set while a firmware update is polled with 4135. */
    public boolean firmwareUpdating;
    public int retryCount;
    public ZoneState(Context context, DeviceInfo device, DeviceController controller) {
        this.context = context;
        this.device = device;
        this.controller = controller;
    }

    /**
     * Get current zone ID that this index is referencing
     * @return ID of zone this row obeys OR "main"
     */
    public final String currentZoneId() {
        // Uses the model's queue entry only when index is below model.zoneNum and the entry
        // exists. Otherwise the zone is treated as main.
        return (model != null && index < model.zoneNum && model.zones.get(index) != null) ? ((ZoneFeatureResponse) model.zones.get(index)).id : "main";
    }

    /**
     * This method will get the label which comes from settingsInfo (with enumeration). 
     * @param allowEnumeration  Whether to allow enumeration, if true, may append " +N room(s)" (When grouped with others)
     * @return                  Display name for zone.
     */
    public final String getDisplayName(boolean allowEnumeration) {
        // Without settingsInfo there is no label at all, so an empty name is returned.
        if(this.settings != null) {
            String displayName = (String) settings.zoneList.get(ProtocolFlags.getZoneName(index));
            // Example: two rooms counted gives the label plus " +2 rooms". Exactly one room uses
            // the singular string.
            if(isGroupable() && allowEnumeration) {
                int connectedZones = 0;
                // Main-sync zones on this device are counted first, scanning the zone indexes
                // below model.zoneNum on the same host.
                if(countMainSync() > 0) {
                    String host = device.getYxcControlUrl();
                    for(int i=0; i<model.zoneNum; ++i) {
                        if(controller.findZone(host, i).sharesGroupWith(this))
                            ++connectedZones;
                    }
                }
                // Each client adds one per matching zone that shares the group. When no matching
                // zone sets found, the client still adds one, so hosts with no known zone count as
                // rooms.
                for(Attribute client : (List<Attribute>) groupInfo.clientList) { 
                    String clientName = client.ipAddress;
                    boolean found = false;
                    for(int i=0; i<controller.getZoneCount(); ++i) {
                        ZoneState zone = controller.getZone(i);
                        if(zone.device.getHost().equals(clientName)) {
                            if(zone.sharesGroupWith(this)) ++connectedZones;
                            else if(!zone.isSlave() && !zone.hasActiveSurround())
                                continue;

                            found = true;
                        }
                    }
                    if(!found) ++connectedZones;
                }
                displayName += " +" + connectedZones + " "
                             + ((connectedZones == 1) ? context.getString(R.string.text_room)
                                                      : context.getString(R.string.text_rooms));
            }
            return displayName;
        }
        else
            return "";
    }

    /**
     * Returns true if this zone should be consider part of the current server's group, either linked directly, or via main_sync 
     * @param other Other zone to check with
     */
    public final boolean sharesGroupWith(ZoneState other) {
        // Only a linked client can share a group; every other zone answers false. other.groupInfo
        // must be non-null here.
        if(isLinkedClient()) {
            if(other.groupInfo.groupId.equals(groupInfo.groupId) && other.isGroupable()) {
                for(Attribute client : (List<Attribute>) other.groupInfo.clientList) {
                    if(client.ipAddress.equals(device.getHost())) {
                        return true;
                    }
                }
            }
            // Main-sync case: zone 0 of the same device, matched by UDN, groups with its linked
            // sub-zones.
            if(other.index == 0 && other.device.getUdn().equals(device.getUdn())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * @param featureName Feature's name
     * @return whether device supports provided feature
     */
    public final boolean hasFeature(String featureName) {
        // False when the model, its queue entry for this zone, or that entry's feature list is
        // missing.
        return model != null && model.zones != null &&  
                model.zones.get(index) != null && 
                ((ZoneFeatureResponse) model.zones.get(index)).funcList != null ? ((ZoneFeatureResponse) model.zones.get(index)).funcList.contains(featureName) : false;   
    }

    /**
     * @return returns true if there is no valid device for this zone
     */
    public final boolean isUnset() {
        return device == null || device.isHostUnset();
    }

    /**
     * Checks the flag stored for the given input in the model's input table
     * @param src Source to check
     * @return whether source is marked as pinned
     */
    public final boolean isPinned(String src) {
        // Returns false rather than throwing for a null source or an input with no entry in the
        // lookup table.
        return (src != null && model != null && model.inputList != null && model.inputList.get(src) != null) ? ((FlagSet) model.inputList.get(src)).accountEnable : false;
    }

    /**
     * Returns the display name of an input, preferring the label from settingsInfo
     * @param srcID   input ID
     * @return        Settings label for the input, or its default display name
     */
    public final String getInputLabel(String srcID) {
        // The settingsInfo label wins whenever the attributes map has the key, even when the stored
        // value is null.
        return (settings != null && settings.inputList != null) && settings.inputList.containsKey(srcID) ? (String) settings.inputList.get(srcID) : InputCatalog.getInputDisplayName(srcID);
    }

    /**
     * @return Boolean indicating if the zone's information has been preloaded (model, settingsInfo, features etc...). Checks for null.
     */
    public final boolean isComplete() {
        // These are the six parts other zones rely on. isLinkedClient and hasActiveSurround skip
        // zones for which this is false.
        return model != null && settings != null && textStyle != null && stateSnapshot != null && tagList != null && networkStatus != null;
    }

    /**
     * @return whether the zone has no device, or belongs to the current location and its zone flag is set
     */
    public final boolean isLocal() {
       // Zones 0 to 3 each test their own snapshot flag. Any other index is local only when the
       // device is unset.
       return isUnset() || (stateSnapshot != null && stateSnapshot.id != null && stateSnapshot.id.equals(LocationPrefs.getCurrentLocationId(context)) && ((index == 0 && stateSnapshot.zoneMain) || (index == 1 && stateSnapshot.zone2) || (index == 2 && stateSnapshot.zone3) || (index == 3 && stateSnapshot.zone4)) && (isSlave() || hasActiveSurround() || true));
    }

    /**
     * Returns whether the model's row list contains the given row
     * @param rowId
     * @return Whether rowID is listed
     */
    public final boolean hasRow(String rowId) {
        return model != null && model.netusbFuncList != null ? model.netusbFuncList.contains(rowId) : false;
    }

    /**
     * @return Returns whether zone is a slave speaker (whether the sources say so & the location is Current)
     */
    public final boolean isSlave() {
        // Both role checks need the snapshot title to equal the current location ID, so a zone at
        // another location is neither slave nor master.
        return stateSnapshot != null && stateSnapshot.id != null && stateSnapshot.id.equals(LocationPrefs.getCurrentLocationId(context)) && ("slave_left".equals(stateSnapshot.stereoPairStatus) || "slave_right".equals(stateSnapshot.stereoPairStatus));
    }

    // Mirror of isSlave for the master_left and master_right roles.
    public final boolean isMaster() {
    	return stateSnapshot != null && stateSnapshot.id != null && stateSnapshot.id.equals(LocationPrefs.getCurrentLocationId(context)) && ("master_left".equals(stateSnapshot.stereoPairStatus) || "master_right".equals(stateSnapshot.stereoPairStatus));
    }

    /**
     * Returns whether zone is the server of an existing group / multiroom configuration
     * @return Returns whether zone has been marked as a server or its the master of a main sync group (zone 0)
     */
    public final boolean isGroupable() {
        // A group server qualifies with at least one client, or as zone 0 with main-sync
        // sub-zones. Any other groupInfo qualifies only as zone 0 with author server and main-sync
        // sub-zones. For non-zero indexes isListed is false while model is null.
        return (index == 0 || isListed()) && groupInfo != null && !("00000000000000000000000000000000".equals(groupInfo.groupId)) && (isGroupServer() ? (groupInfo.clientList.size() > 0) || (index == 0 && countMainSync() > 0) : !"client".equals(groupInfo.role) && (index == 0 && "server".equals(groupInfo.role) && countMainSync() > 0));
    }

    /**
     * Indicates whether the zone is part of a multiroom group or it is a slave of a main-sync speaker
     */
    public final boolean isLinkedClient() {
        if(groupInfo != null && !("00000000000000000000000000000000".equals(groupInfo.groupId))) {
            // A client is linked only when some complete server zone with the same groupInfo title
            // lists this host and this zone's link mode is mc_link. An unset device always counts
            // as linked.
            if("client".equals(groupInfo.role)) {
                if(isUnset()) return true;
                boolean authorized = false;
                boolean mcClient = false;
                for(int i=0; i<controller.getZoneCount(); ++i) {
                    ZoneState found = controller.getZone(i);
                    if(found != null && found.isComplete()) {
                        if(found.groupInfo != null && "server".equals(found.groupInfo.role) && groupInfo.groupId.equals(found.groupInfo.groupId)) {
                            for(Attribute client : (List<Attribute>) found.groupInfo.clientList) {
                                if(device.getHost().equals(client.ipAddress)) {
                                    authorized = true; break;
                                }
                            }
                        }
                    }
                }
                if(authorized && zoneStatus != null) {
                    mcClient = "mc_link".equals(zoneStatus.input);
                }
                return mcClient;
            }
            else {
                // Non-client case: a sub-zone in main_sync under a server groupInfo aimed at main,
                // or with no description, is linked.
                if(index > 0 && zoneStatus != null && "main_sync".equals(zoneStatus.input) && "server".equals(groupInfo.role)) {
                    return groupInfo.serverZone == null || "main".equals(groupInfo.serverZone);
                }
            }
        }
        return false;
    }   

    // Only a server groupInfo can make a group server. Zone 0 with no description is one by default;
    // otherwise the description must equal currentZoneId(). Example: description "zone2" matches
    // only when currentZoneId() returns "zone2".
    public final boolean isGroupServer() {
    	
    	if (groupInfo != null) {
        	if ("server".equals(groupInfo.role)) {
        		if (groupInfo.serverZone != null || index != 0) 
        			return currentZoneId().equals(groupInfo.serverZone);
        		else
        			return true;
        	}
        }
        
        return false;
    
    }

    /**
     * @return Whether the model's item list contains this zone's ID
     */
    public final boolean isListed() {
        // Both model and its item list are null-checked.
        return (model != null && model.serverZoneList != null && model.serverZoneList.contains(currentZoneId()));
    }   

    /**
     * Returns whether zone is currently in a surround configuration (slave, and participating in an active one)
     * @return Returns whether zone has been marked as a surround client which was built 
     */
    public final boolean hasActiveSurround() {
        // True when this zone holds a slave surround or stereo-pair role, and the zone 0 master
        // whose host its header names lists this host as working or build_pending.
        if(groupInfo != null && groupInfo.mcSurround != null) {
            // This local shadows the field, so reassigning it further down leaves the field
            // unchanged.
            MenuTree groupInfo = this.groupInfo.mcSurround;
            String surroundTag = groupInfo.role;
            if(("slave_subwoofer".equals(surroundTag) || "slave_surround_lr".equals(surroundTag) || "slave_surround_l".equals(surroundTag) || "slave_surround_r".equals(surroundTag) || "slave_stereopair_l".equals(surroundTag) || "slave_stereopair_r".equals(surroundTag)) && groupInfo.masterInfo != null) {
                String udn = groupInfo.masterInfo.ipAddress;
                for(int i=0; i<controller.getZoneCount(); ++i) {
                    ZoneState found = controller.getZone(i);
                    String currentLocationId = LocationPrefs.getCurrentLocationId(context);
                    // Only complete zones at the current location are searched, which also keeps
                    // stateSnapshot non-null here.
                    if(found != null && found.isComplete() && found.stateSnapshot.id != null && found.stateSnapshot.id.equals(currentLocationId)) {
                        boolean looked = false;
                        if(found.index == 0 && found.groupInfo != null && found.groupInfo.mcSurround != null) {
                            String mainTag = found.groupInfo.mcSurround.role;
                            looked = "master_multi_main".equals(mainTag) || "master_stereo_lr".equals(mainTag) || "master_stereopair_l".equals(mainTag) || "master_stereopair_r".equals(mainTag);
                        }
                        if(looked && found.device.getHost().equals(udn)) {
                            groupInfo = found.groupInfo.mcSurround;
                            if(groupInfo != null && groupInfo.slaveInfo != null) {
                                for(MenuItem2 client : (List<MenuItem2>) groupInfo.slaveInfo) {
                                    if(device.getHost().equals(client.ipAddress) && ("working".equals(client.status) || "build_pending".equals(client.status))) {
                                        return true; // detected
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public final String getFlagName() {
    	// Maps the link mode through the model's lookup table. Returns null when there is no
    	// status or no entry. model.inputList must be non-null.
    	if(zoneStatus != null) {
			String state = zoneStatus.input;
    		Model model = this.model;
    		if(model != null && model.inputList.containsKey(state))
    			return ((FlagSet) model.inputList.get(state)).playInfoType;
    	}
    	return null;
    }

    public final int countMainSync() {
        int linked = 0;
    	// Counts only when this groupInfo targets main or has no description. Then every sub-zone on
    	// the same UDN in main_sync adds one, this zone included.
    	if(groupInfo != null && !("00000000000000000000000000000000".equals(groupInfo.groupId)) && (groupInfo.serverZone == null || "main".equals(groupInfo.serverZone))) {
			for(int i=0; i<controller.getZoneCount(); ++i) {
				ZoneState foundZone = controller.getZone(i);
				if(foundZone != null && foundZone.index > 0 && foundZone.device.getUdn().equals(device.getUdn()) && foundZone.zoneStatus != null && "main_sync".equals(foundZone.zoneStatus.input)) {
				    ++linked;
				}
			}
    	}
    	return linked;
    }

    // Counts zones on the same UDN that are linked clients, including this one if it is.
    public final int countLinked() {
    	int linked = 0;
		for(int i=0; i<controller.getZoneCount(); ++i) {
			ZoneState foundZone = controller.getZone(i);
			if(foundZone != null && foundZone.device.getUdn().equals(device.getUdn()) && foundZone.isLinkedClient())
			    ++linked;
		}
		
        return linked;
    }
    
    /**
     * @return whether this zone is handled at all: it belongs to the current location (see isLocal)
     */
    public final boolean isActive() {
        return isLocal();
    }

    /**
     * @return whether the last zone status reports power "on"
     */
    public final boolean isOn() {
        return zoneStatus != null && "on".equals(zoneStatus.power);
    }

    /**
     * @return whether the zone belongs to a distribution group (group id not all zeros)
     */
    public final boolean isInGroup() {
        return groupInfo != null && groupInfo.groupId != null && !"00000000000000000000000000000000".equals(groupInfo.groupId);
    }

    /**
     * @return whether no distribution info is stored for this zone yet
     */
    public final boolean needsDistributionInfo() {
        return groupInfo == null;
    }

    /**
     * @return whether the zone's distribution group is still being built
     */
    public final boolean isDistributionPending() {
        return groupInfo != null && "building".equals(groupInfo.status);
    }

    /**
     * @return whether the device of this zone is updating its firmware (flag kept on zone 0)
     */
    public final boolean isUpdating() {
        ZoneState main = index == 0 ? this : controller.findZone(device.getYxcControlUrl(), 0);
        return main != null && main.firmwareUpdating;
    }

    /**
     * The zone moved into or out of main_sync: its group membership changed, so the stored
     * distribution info is dropped until the next 32769 reply.
     */
    public final void onSyncModeChanged() {
        groupInfo = null;
    }

    public final boolean isSealed() {
        return sealed;
    }
    
    // Sealing is one-way: nothing here clears the flag.
    public final void seal() {
        this.sealed = true;
    }
}
