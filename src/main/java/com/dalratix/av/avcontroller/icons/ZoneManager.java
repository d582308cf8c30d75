package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.dsp.SpeakerConfig;
import com.dalratix.av.avcontroller.command.Codes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The zone slots, zoneCount, currentZoneIndex and selectedValue are static and shared by all
 * instances; currentZone and the flags belong to each instance. There are at most four zones,
 * indexed 0 to 3.
 */
public final class ZoneManager extends NamedValue implements Serializable {
	/**
	 * Zone settings
	 */
	public static ZoneSettings zone1;
	
	/**
	 * Zone settings
	 */
	public static ZoneSettings zone2;
	
	/**
	 * Zone settings
	 */
	public static ZoneSettings zone3;
	
	/**
	 * Zone settings
	 */
	public static ZoneSettings zone4;
	
	/**
	 * Current zone
	 */
	public ZoneSettings currentZone;
	
	/**
	 * Saved zone settings
	 */
	private ZoneSettings savedZone1 = null;
	
	/**
	 * Saved zone settings
	 */
	private ZoneSettings savedZone2 = null;
	
	/**
	 * Saved zone settings
	 */
	private ZoneSettings savedZone3 = null;
	
	/**
	 * Saved zone settings
	 */
	private ZoneSettings savedZone4 = null;
	
	/**
	 * Saved zone count
	 */
	private int savedZoneCount = 0;
	
	/**
	 * Saved zone index
	 */
	private int savedZoneIndex = -1;
	
	/**
	 * Saved selected value
	 */
	private int savedSelectedValue = 0;
	
	/**
	 * Global instance
	 */
	private static ZoneManager instance = new ZoneManager();
	
	/**
	 * Source catalogs: settings, inputs, DSP programs, extra sources and scenes
	 */
	public SourceCatalog settingSources = null;
	public SourceCatalog inputSources = null;
	public SourceCatalog dspSources = null;
	public SourceCatalog extraSources = null;
	public SourceCatalog sceneList = null;

	/**
	 * Description of the connected device; a null host means demo mode
	 */
	public DeviceInfo deviceInfo = null;

	/**
	 * Model type (protocol generation) of the connected device
	 */
	static int apiVersion = 0;

	/**
	 * Demo mode: no receiver, fixed lists
	 */
	private boolean demoMode = false;

	/**
	 * System power, main power, zone layout and firmware-update state as the receiver reports them
	 */
	private boolean systemPower = false;
	private boolean mainPower = false;
	private boolean multiZone = false;
	private boolean singleZone = false;
	private boolean updateReady = false;
	private boolean decodeOn = false;

	/**
	 * Renderer (DMR) function of the receiver switched on
	 */
	private boolean dmrOn = false;
	
	/**
	 * Map
	 */
	public Map nameMap = null;

	/**
	 * DSP parameter groups by sound program name, filled by DspManager
	 */
	public Map groups = null;	

	/**
	 * Speaker config
	 */
	public SpeakerConfig speakerConfig = null;
	
	/**
	 * Selected value
	 */
	private static int selectedValue = 0;
	
	/**
	 * Current zone index
	 */
	private static int currentZoneIndex = -1;
	
	/**
	 * Zone count
	 */
	private static int zoneCount = 0;
	
	/**
	 * Is active
	 */
	private boolean active = true;
	
	/**
	 * Is enabled
	 */
	private boolean enabled = true;
	
	/**
	 * Is locked
	 */
	private boolean locked = false;
	
	/**
	 * Is muted
	 */
	private boolean muted = false;
	
	/**
	 * Is sync
	 */
	private boolean sync = true;
	
	/**
	 * Is linked
	 */
	private boolean linked = false;
	
	/**
	 * setLinked
	 * 
	 * @param linked Linked flag
	 */
	public final void setLinked(boolean linked)
	{	
		// Default codes are rewritten only while isSelected() holds. All four zone slots must be
		// non-null here, even when setZones got fewer zones.
		this.linked = linked;	
		if (this.isSelected())
		{			
			if (linked)
			{
				zone1.setDefaultCode(Codes.CODE_PARTY_INFO_MASTER.intValue());
				zone2.setDefaultCode(Codes.CODE_PARTY_INFO_SLAVE.intValue());
				zone3.setDefaultCode(Codes.CODE_PARTY_INFO_SLAVE.intValue());
				zone4.setDefaultCode(Codes.CODE_PARTY_INFO_SLAVE.intValue());
			}
			else
			{
				zone1.setDefaultCode(Codes.CODE_PARTY_INFO_OFF.intValue());
				zone2.setDefaultCode(Codes.CODE_PARTY_INFO_OFF.intValue());
				zone3.setDefaultCode(Codes.CODE_PARTY_INFO_OFF.intValue());
				zone4.setDefaultCode(Codes.CODE_PARTY_INFO_OFF.intValue());
			}
		}
	}
	
	/**
	 * setSelectedValue
	 * 
	 * @param value Value
	 */
	public static void setSelectedValue(int value)
	{
		selectedValue = value;
	}

	/**
	 * setInstance
	 * 
	 * @param manager Manager
	 */
	public static void setInstance(ZoneManager manager)
	{
		// A null manager is ignored, so the previous instance stays in place.
		if (manager != null)
		{
			instance = manager;
		}
	}
	
	/**
	 * setZoneAutoPlay
	 * 
	 * @param zoneId Zone ID (the first zone is left unchanged)
	 * @param autoPlay Auto play
	 */
	public static void setZoneAutoPlay(int zoneId, boolean autoPlay)
	{
		// Zone 0 is never changed here. Ids at or above zoneCount, above 3, or negative match no
		// case and change nothing.
		if (zoneId < zoneCount)
		{
			switch (zoneId)
			{			
			case 1:
				zone2.setAutoPlay(autoPlay);
				break;
			case 2:
				zone3.setAutoPlay(autoPlay);
				break;
			case 3:
				zone4.setAutoPlay(autoPlay);
				break;
			}
		}
	}
	
	/**
	 * isLocked
	 * 
	 * @return True if locked, otherwise false
	 */
	public final boolean isLocked()
	{
		return this.locked;
	}

	/**
	 * setLocked
	 * 
	 * @param locked Locked flag
	 */
	public final void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/**
	 * isMuted
	 * 
	 * @return True if muted, otherwise false
	 */
	public final boolean isMuted()
	{
		return this.muted;
	}
	
	/**
	 * setMuted
	 * 
	 * @param muted Muted
	 */
	public final void setMuted(boolean muted)
	{
		this.muted = muted;
	}

	/**
	 * isActive
	 * 
	 * @return True if active, otherwise false
	 */
	public final boolean isActive()
	{
		return this.active;
	}

	/**
	 * setActive
	 * 
	 * @param isActive Active
	 */
	public final void setActive(boolean isActive)
	{
		this.active = isActive;
	}
	
	/**
	 * isSync
	 * 
	 * @return True if sync, otherwise false
	 */
	public final boolean isSync()
	{
		return this.sync;
	}

	/**
	 * setSync
	 * 
	 * @param isSync Synchronize
	 */
	public final void setSync(boolean isSync)
	{
		this.sync = isSync;
	}
	
	/**
	 * isLinked
	 * 
	 * @return True if linked, otherwise false
	 */
	public final boolean isLinked()
	{
		return this.linked;
	}
	
	/**
	 * isEnabled
	 * 
	 * @return True if enabled, otherwise false
	 */
	public final boolean isEnabled()
	{
		return this.enabled;
	}

	/**
	 * setEnabled
	 * 
	 * @param enabled Enabled
	 */
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * getSelectedValue
	 * 
	 * @return Selected value
	 */
	public static int getSelectedValue() {
		return selectedValue;
	}
	
	/**
	 * getCurrentZoneIndex
	 * 
	 * @return Current zone index
	 */
	public static int getCurrentZoneIndex() {
		return currentZoneIndex;
	}
	
	/**
	 * getZoneCount
	 * 
	 * @return Zone count
	 */
	public static int getZoneCount() 
	{
		return zoneCount;
	}
	
	/**
	 * getInstance
	 * 
	 * @return Global instance
	 */
	public static ZoneManager getInstance()
	{
		if (instance == null)
		{
			instance = new ZoneManager();
		}
		
		return instance;
	}
	
	/**
	 * getZoneName
	 * 
	 * @param selectedValue Selected value
	 * @return Zone name
	 */
	public static String getZoneName(int selectedValue)
	{
		// Returns "" for ids at or above zoneCount and for negative ids, which reach the default
		// case.
		if (selectedValue < zoneCount)
		{
			ZoneSettings zone = null;
			
			switch (selectedValue)
			{			
			case 0:
				zone = zone1;
				break;
			case 1:
				zone = zone2;
				break;
			case 2:
				zone = zone3;
				break;
			case 3:
				zone = zone4;
				break;
			default:
				return "";
			}
			
			return zone.getName();
		}
		
		return "";
	}	
	
	/**
	 * isZoneAutoPlay
	 * 
	 * @param zoneId Zone ID
	 * @return True if auto play, otherwise false
	 */
	public static boolean isZoneAutoPlay(int zoneId)
	{
		// Ids at or above zoneCount give false, but a negative id passes the count check and
		// reaches the default case, which gives true.
		if (zoneId < zoneCount)
		{
			ZoneSettings zone = null;
			
			switch (zoneId)
			{			
			case 0:
				zone = zone1;
				break;
			case 1:
				zone = zone2;
				break;
			case 2:
				zone = zone3;
				break;
			case 3:
				zone = zone4;
				break;
			default:
				return true;
			}
			
			return zone.isAutoPlay();
		}
		
		return false;
	}
	
	/**
	 * getZone
	 * 
	 * @param zoneId Zone ID
	 * @return Zone
	 */
	public static ZoneSettings getZone(int zoneId)
	{
		// Returns null for any id outside 0 to zoneCount-1.
		if (zoneId < zoneCount)
		{
			switch (zoneId)
			{			
			case 0:
				return zone1;
			case 1:
				return zone2;
			case 2:
				return zone3;
			case 3:
				return zone4;
			}
		}
		
		return null;
	}
	
	/**
	 * selectZone
	 * 
	 * @param zoneIndex Zone index
	 */
	public final void selectZone(int zoneIndex)
	{
		// Any other index falls back to zone 0. There is no check against zoneCount, so the chosen
		// slot may be null or left over from an earlier setZones.
		switch (zoneIndex) {
			case 0:
				this.currentZone = zone1;
				currentZoneIndex = 0;
				break;
			case 1:
				this.currentZone = zone2;
				currentZoneIndex = 1;
				break;
			case 2:
				this.currentZone = zone3;
				currentZoneIndex = 2;
				break;
			case 3:
				this.currentZone = zone4;
				currentZoneIndex = 3;
				break;
			default:
				this.currentZone = zone1;
				currentZoneIndex = 0;
				break;
		}
	}

	/**
	 * setZones
	 * 
	 * @param zones Zones
	 */
	public final void setZones(ArrayList zones)
	{
		// Elements must be Strings. Slots beyond zones.size() keep whatever they held before; only
		// zoneCount limits the lookups.
		zoneCount = zones.size();
		
		if (zoneCount > 0)
		{
			zone1 = new ZoneSettings((String)zones.get(0));
		}
		
		if (zoneCount > 1)
		{
			zone2 = new ZoneSettings((String)zones.get(1));
		}

		if (zoneCount > 2)
		{
			zone3 = new ZoneSettings((String)zones.get(2));
		}
		
		if (zoneCount > 3)
		{
			zone4 = new ZoneSettings((String)zones.get(3));
		}
		
		// Every call resets the selection to the first zone, which is still null if setZones has
		// never had a non-empty list.
		currentZone = zone1;
		currentZoneIndex = 0;
	}
	
	/**
	 * saveState
	 * 
	 */
	public final void saveState()
	{
		// Stores references, not copies. currentZone itself is not saved, only its index.
		savedZone1 = zone1;
		savedZone2 = zone2;
		savedZone3 = zone3;
		savedZone4 = zone4;
		savedZoneCount = zoneCount;
		savedZoneIndex = currentZoneIndex;
		savedSelectedValue = selectedValue;
	}
	
	/**
	 * restoreState
	 * 
	 */
	public final void restoreState()
	{
		// Precondition: call saveState first. Otherwise zoneCount becomes 0 and the index -1.
		// currentZone is left unchanged, so it may no longer match currentZoneIndex.
		zone1 = savedZone1;
		zone2 = savedZone2;
		zone3 = savedZone3;
		zone4 = savedZone4;
		zoneCount = savedZoneCount;
		currentZoneIndex = savedZoneIndex;
		selectedValue = savedSelectedValue;
	}
	
	/**
	 * Constructor
	 * 
	 */
	public final boolean isDemoMode()
	{
		return this.demoMode;
	}

	public final void setDemoMode(boolean demoMode)
	{
		this.demoMode = demoMode;
	}

	public static int getModelType()
	{
		return apiVersion;
	}

	public static void setModelType(int modelType)
	{
		apiVersion = modelType;
	}

	/**
	 * True for an index of an existing zone slot (0 to zoneCount-1).
	 */
	public static boolean isZoneValid(int zoneId)
	{
		return zoneId >= 0 && zoneId < zoneCount && getZone(zoneId) != null;
	}

	/**
	 * True for an existing zone that the device has enabled.
	 */
	public static boolean isZoneEnabled(int zoneId)
	{
		return isZoneValid(zoneId) && getZone(zoneId).isEnabled();
	}

	/**
	 * True when any existing zone is powered on.
	 */
	public final boolean isAnyZoneOn()
	{
		for (int i = 0; i < zoneCount; i++)
		{
			if (getZone(i) != null && getZone(i).isActive())
			{
				return true;
			}
		}
		return false;
	}

	public final boolean isSystemPower()
	{
		return this.systemPower;
	}

	public final void setSystemPower(boolean systemPower)
	{
		this.systemPower = systemPower;
	}

	public final boolean isMainPower()
	{
		return this.mainPower;
	}

	public final void setMainPower(boolean mainPower)
	{
		this.mainPower = mainPower;
	}

	public final boolean isMultiZone()
	{
		return this.multiZone;
	}

	public final void setMultiZone(boolean multiZone)
	{
		this.multiZone = multiZone;
	}

	public final boolean isSingleZone()
	{
		return this.singleZone;
	}

	public final void setSingleZone(boolean singleZone)
	{
		this.singleZone = singleZone;
	}

	public final boolean isUpdateReady()
	{
		return this.updateReady;
	}

	public final void setUpdateReady(boolean updateReady)
	{
		this.updateReady = updateReady;
	}

	public final boolean isDecodeOn()
	{
		return this.decodeOn;
	}

	public final void setDecodeOn(boolean decodeOn)
	{
		this.decodeOn = decodeOn;
	}

	public final boolean isDmrOn()
	{
		return this.dmrOn;
	}

	public final void setDmrOn(boolean dmrOn)
	{
		this.dmrOn = dmrOn;
	}

	private ZoneManager()
	{
		// Private, so instances come only from the static field or from setInstance.
		super();
		this.currentZone = null;
	}
}
