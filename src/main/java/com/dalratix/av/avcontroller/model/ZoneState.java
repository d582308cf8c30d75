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
 * Per-zone view of one device. zoneIndex picks the zone, and the public response fields stay null
 * until loaded, so most checks below test for null first. Other zones are reached only through
 * controller.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ZoneState {
    private Context context;
    private double ratio = 0;
    private boolean sealed = false;
    public int slotCount = 0;
    public int zoneIndex;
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
    public MainZoneStatusResponse mainZoneStatus;
    public TunerPresetList historyList;
    public TunerPresetList presetList;
    public TunerPresetList recentList;
    public TunerPresetList favoriteList;
    public Model model;
    private DeviceController controller;
    public TagListResponse tagList;
    public Category category;
    public CloudConnectionResponse cloudConnection;

    public Status status;
    public StringList stringList;
    public Caption caption;
    public Options options;
    public PlaybackState playback;
    public TextStyle textStyle;
    public ItemList itemList;
    public CloudServiceList cloudServices;
    public ItemGroup itemGroup;
    public Session session;
    public CompositeKey compositeKey;
    public ContainerInfo containerInfo;
    public AccountListResponse accountList;
    public CreateAccountInfo createAccount;
    public Settings settings;
    public SettingsMap settingsMap;
    public NetworkSettingsResponse networkSettings;
    public YpaoResponse ypao;
    public SpotifyResponse spotify;
    public PairList pairList;
    public PairInfoResponse pairInfo;
    public SpeakerSetupResponse speakerSetup;
    public WifiApListResponse wifiApList;
    public SoundProgramListResponse soundPrograms;
    public PresetInfo presetInfo;
    public YspStatusResponse yspStatus;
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
        // Uses the model's queue entry only when zoneIndex is below model.position and the entry
        // exists. Otherwise the zone is treated as main.
        return (model != null && zoneIndex < model.position && model.queue.get(zoneIndex) != null) ? ((ZoneFeatureResponse) model.queue.get(zoneIndex)).zoneId : "main";
    }

    /**
     * This method will get the label which comes from settings (with enumeration). 
     * @param allowEnumeration  Whether to allow enumeration, if true, may append " +N room(s)" (When grouped with others)
     * @return                  Display name for zone.
     */
    public final String getDisplayName(boolean allowEnumeration) {
        // Without settings there is no label at all, so an empty name is returned.
        if(this.settingsMap != null) {
            String displayName = (String) settingsMap.labels.get(ProtocolFlags.getZoneName(zoneIndex));
            // Example: two rooms counted gives the label plus " +2 rooms". Exactly one room uses
            // the singular string.
            if(isGroupable() && allowEnumeration) {
                int connectedZones = 0;
                // Main-sync zones on this device are counted first, scanning the zone indexes
                // below model.position on the same host.
                if(countMainSync() > 0) {
                    String host = device.getYxcControlUrl();
                    for(int i=0; i<model.position; ++i) {
                        if(controller.findZone(host, i).sharesGroupWith(this))
                            ++connectedZones;
                    }
                }
                // Each client adds one per matching zone that shares the group. When no matching
                // zone sets found, the client still adds one, so hosts with no known zone count as
                // rooms.
                for(Attribute client : (List<Attribute>) session.entries) { 
                    String clientName = client.name;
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
        // Only a linked client can share a group; every other zone answers false. other.session
        // must be non-null here.
        if(isLinkedClient()) {
            if(other.session.title.equals(session.title) && other.isGroupable()) {
                for(Attribute client : (List<Attribute>) other.session.entries) {
                    if(client.name.equals(device.getHost())) {
                        return true;
                    }
                }
            }
            // Main-sync case: zone 0 of the same device, matched by UDN, groups with its linked
            // sub-zones.
            if(other.zoneIndex == 0 && other.device.getUdn().equals(device.getUdn())) {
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
        return model != null && model.queue != null &&  
                model.queue.get(zoneIndex) != null && 
                ((ZoneFeatureResponse) model.queue.get(zoneIndex)).features != null ? ((ZoneFeatureResponse) model.queue.get(zoneIndex)).features.contains(featureName) : false;   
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
        return (src != null && model != null && model.lookup != null && model.lookup.get(src) != null) ? ((InputInfo) model.lookup.get(src)).pinned : false;
    }

    /**
     * Returns the display name of an input, preferring the label from settings
     * @param srcID   input ID
     * @return        Settings label for the input, or its default display name
     */
    public final String getInputLabel(String srcID) {
        // The settings label wins whenever the attributes map has the key, even when the stored
        // value is null.
        return (settingsMap != null && settingsMap.attributes != null) && settingsMap.attributes.containsKey(srcID) ? (String) settingsMap.attributes.get(srcID) : InputCatalog.getInputDisplayName(srcID);
    }

    /**
     * @return Boolean indicating if the zone's information has been preloaded (model, settings, features etc...). Checks for null.
     */
    public final boolean isComplete() {
        // These are the six parts other zones rely on. isLinkedClient and hasActiveSurround skip
        // zones for which this is false.
        return model != null && settingsMap != null && textStyle != null && stateSnapshot != null && tagList != null && networkSettings != null;
    }

    /**
     * @return whether the zone has no device, or belongs to the current location and its zone flag is set
     */
    public final boolean isLocal() {
       // Zones 0 to 3 each test their own snapshot flag. Any other index is local only when the
       // device is unset.
       return isUnset() || (stateSnapshot != null && stateSnapshot.title != null && stateSnapshot.title.equals(LocationPrefs.getCurrentLocationId(context)) && ((zoneIndex == 0 && stateSnapshot.isLive) || (zoneIndex == 1 && stateSnapshot.isFavorite) || (zoneIndex == 2 && stateSnapshot.isPlaying) || (zoneIndex == 3 && stateSnapshot.isMuted)) && (isSlave() || hasActiveSurround() || true));
    }

    /**
     * Returns whether the model's row list contains the given row
     * @param rowId
     * @return Whether rowID is listed
     */
    public final boolean hasRow(String rowId) {
        return model != null && model.rows != null ? model.rows.contains(rowId) : false;
    }

    /**
     * @return Returns whether zone is a slave speaker (whether the sources say so & the location is Current)
     */
    public final boolean isSlave() {
        // Both role checks need the snapshot title to equal the current location ID, so a zone at
        // another location is neither slave nor master.
        return stateSnapshot != null && stateSnapshot.title != null && stateSnapshot.title.equals(LocationPrefs.getCurrentLocationId(context)) && ("slave_left".equals(stateSnapshot.url) || "slave_right".equals(stateSnapshot.url));
    }

    // Mirror of isSlave for the master_left and master_right roles.
    public final boolean isMaster() {
    	return stateSnapshot != null && stateSnapshot.title != null && stateSnapshot.title.equals(LocationPrefs.getCurrentLocationId(context)) && ("master_left".equals(stateSnapshot.url) || "master_right".equals(stateSnapshot.url));
    }

    /**
     * Returns whether zone is the server of an existing group / multiroom configuration
     * @return Returns whether zone has been marked as a server or its the master of a main sync group (zone 0)
     */
    public final boolean isGroupable() {
        // A group server qualifies with at least one client, or as zone 0 with main-sync
        // sub-zones. Any other session qualifies only as zone 0 with author server and main-sync
        // sub-zones. For non-zero indexes isListed needs model non-null.
        return (zoneIndex == 0 || isListed()) && session != null && !("00000000000000000000000000000000".equals(session.title)) && (isGroupServer() ? (session.entries.size() > 0) || (zoneIndex == 0 && countMainSync() > 0) : !"client".equals(session.author) && (zoneIndex == 0 && "server".equals(session.author) && countMainSync() > 0));
    }

    /**
     * Indicates whether the zone is part of a multiroom group or it is a slave of a main-sync speaker
     */
    public final boolean isLinkedClient() {
        if(session != null && !("00000000000000000000000000000000".equals(session.title))) {
            // A client is linked only when some complete server zone with the same session title
            // lists this host and this zone's link mode is mc_link. An unset device always counts
            // as linked.
            if("client".equals(session.author)) {
                if(isUnset()) return true;
                boolean authorized = false;
                boolean mcClient = false;
                for(int i=0; i<controller.getZoneCount(); ++i) {
                    ZoneState found = controller.getZone(i);
                    if(found != null && found.isComplete()) {
                        if(found.session != null && "server".equals(found.session.author) && session.title.equals(found.session.title)) {
                            for(Attribute client : (List<Attribute>) found.session.entries) {
                                if(device.getHost().equals(client.name)) {
                                    authorized = true; break;
                                }
                            }
                        }
                    }
                }
                if(authorized && mainZoneStatus != null) {
                    mcClient = "mc_link".equals(mainZoneStatus.linkMode);
                }
                return mcClient;
            }
            else {
                // Non-client case: a sub-zone in main_sync under a server session aimed at main,
                // or with no description, is linked.
                if(zoneIndex > 0 && mainZoneStatus != null && "main_sync".equals(mainZoneStatus.linkMode) && "server".equals(session.author)) {
                    return session.description == null || "main".equals(session.description);
                }
            }
        }
        return false;
    }   

    // Only a server session can make a group server. Zone 0 with no description is one by default;
    // otherwise the description must equal currentZoneId(). Example: description "zone2" matches
    // only when currentZoneId() returns "zone2".
    public final boolean isGroupServer() {
    	
    	if (session != null) {
        	if ("server".equals(session.author)) {
        		if (session.description != null || zoneIndex != 0) 
        			return currentZoneId().equals(session.description);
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
        // model must be non-null; only its item list is null-checked.
        return (model.items != null && model.items.contains(currentZoneId()));
    }   

    /**
     * Returns whether zone is currently in a surround configuration (slave, and participating in an active one)
     * @return Returns whether zone has been marked as a surround client which was built 
     */
    public final boolean hasActiveSurround() {
        // True when this zone holds a slave surround or stereo-pair role, and the zone 0 master
        // whose host its header names lists this host as working or build_pending.
        if(session != null && session.meta != null) {
            // This local shadows the field, so reassigning it further down leaves the field
            // unchanged.
            MenuTree session = this.session.meta;
            String surroundTag = session.title;
            if(("slave_subwoofer".equals(surroundTag) || "slave_surround_lr".equals(surroundTag) || "slave_surround_l".equals(surroundTag) || "slave_surround_r".equals(surroundTag) || "slave_stereopair_l".equals(surroundTag) || "slave_stereopair_r".equals(surroundTag)) && session.header != null) {
                String udn = session.header.host;
                for(int i=0; i<controller.getZoneCount(); ++i) {
                    ZoneState found = controller.getZone(i);
                    String currentLocationId = LocationPrefs.getCurrentLocationId(context);
                    // Only complete zones at the current location are searched, which also keeps
                    // stateSnapshot non-null here.
                    if(found != null && found.isComplete() && found.stateSnapshot.title.equals(currentLocationId)) {
                        boolean looked = false;
                        if(found.zoneIndex == 0 && found.session != null && found.session.meta != null) {
                            String mainTag = found.session.meta.title;
                            looked = "master_multi_main".equals(mainTag) || "master_stereo_lr".equals(mainTag) || "master_stereopair_l".equals(mainTag) || "master_stereopair_r".equals(mainTag);
                        }
                        if(looked && found.device.getHost().equals(udn)) {
                            session = found.session.meta;
                            if(session != null && session.rows != null) {
                                for(MenuItem2 client : (List<MenuItem2>) session.rows) {
                                    if(device.getHost().equals(client.value) && ("working".equals(client.code) || "build_pending".equals(client.code))) {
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
    	// status or no entry. model.lookup must be non-null.
    	if(mainZoneStatus != null) {
			String state = mainZoneStatus.linkMode;
    		Model model = this.model;
    		if(model != null && model.lookup.containsKey(state))
    			return ((InputInfo) model.lookup.get(state)).name;
    	}
    	return null;
    }

    public final int countMainSync() {
        int linked = 0;
    	// Counts only when this session targets main or has no description. Then every sub-zone on
    	// the same UDN in main_sync adds one, this zone included.
    	if(session != null && !("00000000000000000000000000000000".equals(session.title)) && (session.description == null || "main".equals(session.description))) {
			for(int i=0; i<controller.getZoneCount(); ++i) {
				ZoneState foundZone = controller.getZone(i);
				if(foundZone != null && foundZone.zoneIndex > 0 && foundZone.device.getUdn().equals(device.getUdn()) && foundZone.mainZoneStatus != null && "main_sync".equals(foundZone.mainZoneStatus.linkMode)) {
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
    
    public final boolean isSealed() {
        return sealed;
    }
    
    // Sealing is one-way: nothing here clears the flag.
    public final void seal() {
        this.sealed = true;
    }
}
