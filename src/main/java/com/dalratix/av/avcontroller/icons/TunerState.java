package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.command.Codes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable tuner snapshot. The two bands and the holder keep back references to this object,
 * so they serialize with it.
 */
public final class TunerState implements Serializable {
	/**
	 * Has FM band
	 */
	public boolean fmAvailable;
	
	/**
	 * Has AM band
	 */
	public boolean amAvailable;
	
	/**
	 * Has DAB band
	 */
	public boolean dabAvailable;
	
	/**
	 * Is stereo
	 */
	public boolean stereo;
	
	/**
	 * Is scanning
	 */
	public boolean scanning;
	
	/**
	 * Is tuned
	 */
	public boolean tuned;
	
	/**
	 * Is RDS active
	 */
	public boolean rdsActive;
	
	/**
	 * Is preset loaded
	 */
	public boolean presetsLoaded;
	
	/**
	 * Signal level
	 */
	public int signalLevel;
	
	/**
	 * Is forced
	 */
	public boolean forced;
	
	/**
	 * Tuner name
	 */
	private String tunerName;
	
	/**
	 * Band index
	 */
	private volatile int bandIndex;
	
	/**
	 * Selected index
	 */
	private volatile int selectedIndex;
	
	/**
	 * Preset count
	 */
	public int presetCount;
	
	/**
	 * Presets
	 */
	public ArrayList presets;
	
	/**
	 * Memory count
	 */
	public int memoryCount;
	
	/**
	 * Memories
	 */
	public ArrayList memories;
	
	/**
	 * Mode
	 */
	private Integer mode;
	
	/**
	 * AM band
	 */
	public FrequencyBand amBand;
	
	/**
	 * FM band
	 */
	public FrequencyBand fmBand;
	
	/**
	 * Holder
	 */
	public TunerStateHolder holder;
	
	/**
	 * Capability flags of the tuner source, set by AppSettings.refreshMainState
	 */
	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
	public boolean flagD;
	public boolean flagE;
	public boolean flagF;
	public boolean flagH;
	public boolean flagJ;

	/**
	 * Search mode the receiver reports: 0 none, 1 and 2 the two search kinds
	 */
	public int scanMode;

	/**
	 * Switch state the receiver reports (request 1031)
	 */
	public boolean toggleState;

	/**
	 * True once the bands and preset lists have been set up for the current source
	 */
	public boolean ready;

	/**
	 * True once the receiver has reported the memory (DAB) list
	 */
	public boolean memoriesLoaded;

	/**
	 * Running search/preset action of the AM and FM band, 0 when none
	 */
	private int amStatus;
	private int fmStatus;

	/**
	 * Constructor
	 */
	public TunerState() {
		this.fmAvailable = false;
		this.amAvailable = false;
		this.dabAvailable = false;
		this.stereo = false;
		this.scanning = false;
		this.tuned = false;
		this.rdsActive = false;
		this.presetsLoaded = false;
		this.signalLevel = 0;
		this.forced = false;		
		this.tunerName = "";
		this.bandIndex = 0;
		this.selectedIndex = 0;
		this.presetCount = 0;
		this.presets = new ArrayList();
		this.memoryCount = 0;
		this.memories = new ArrayList();
		// The mode starts at the default from Codes and can be replaced as a whole through
		// setMode.
		this.mode = Codes.BAND_FM;
		this.amBand = new FrequencyBand(this, "AM");
		this.fmBand = new FrequencyBand(this, "FM");
		this.holder = new TunerStateHolder(this);
	}
	
	/**
	 * clearPresets
	 */
	public final void clearPresets() {
		this.presetCount = 0;
		this.presets.clear();
	}
	
	/**
	 * setSelectedIndex
	 * @param selectedIndex Selected index
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * getMode
	 * @return Mode
	 */
	public final Integer getMode() {
		return this.mode;
	}
	
	/**
	 * setMode
	 * @param mode Mode
	 */
	public final void setMode(Integer mode) {
		this.mode = mode;
	}

	/**
	 * getTunerName
	 * @return Tuner name
	 */
	public final String getTunerName() {
		return this.tunerName;
	}
	
	/**
	 * setTunerName
	 * @param tunerName Tuner name
	 */
	public final void setTunerName(String tunerName) {
		this.tunerName = tunerName;
	}

	/**
	 * addPreset
	 * @param text Text
	 * @param index Index 
	 */
	public final void addPreset(String text, int index) {
		// The text is split on single spaces. For "A1 - FM 87.50 MHz" the names become A1, FM,
		// toLocalDecimal("87.50") and MHz; the second token is skipped.
		PresetEntry item = new PresetEntry(this);
		String[] parts = text.split(" ");
		// split always returns at least one element. A leading space gives an empty first token,
		// which leaves names[0] null and index 0.
		if (parts.length > 0) {
			if (!parts[0].equals("")) {
				item.names[0] = parts[0];
				item.index = Integer.valueOf(index);
			}
		}
		// With fewer than five tokens, all three extra names become "", even when some tokens are
		// present.
		if (parts.length > 4) {
			item.names[1] = parts[2];
			item.names[2] = StringUtils.toLocalDecimal(parts[3]);
			item.names[3] = parts[4];
		} else {
			item.names[1] = "";
			item.names[2] = "";
			item.names[3] = "";
		}
		this.presets.add(item);
		// presetCount counts every added entry, unnamed ones included; clearPresets resets it
		// together with the list.
		this.presetCount++;
	}
	
	/**
	 * clearMemories
	 */
	public final void clearMemories() {
		this.memoryCount = 0;
		this.memories.clear();
	}

	/**
	 * addMemory
	 * @param text Text
	 * @param index Index 
	 */
	public final void addMemory(String text, int index) {
		// Unlike addPreset, the fields fill independently: three tokens set names[1], four also
		// set names[2], and names[3] always stays "". No decimal conversion is done.
		PresetEntry item = new PresetEntry(this);
		String[] parts = text.split(" ");
		if (parts.length > 0) {
			if (!parts[0].equals("")) {
				item.names[0] = parts[0];
				item.index = Integer.valueOf(index);
			}
		}
		
		item.names[1] = "";
		item.names[2] = "";
		item.names[3] = "";
		
		if (parts.length > 2) {
			item.names[1] = parts[2];
			
			StringBuilder log = new StringBuilder();
			log.append("setPresetItem1:").append(item.names[1]);
		}

		if (parts.length > 3) {
			item.names[2] = parts[3];
			
			StringBuilder log = new StringBuilder();
			log.append("setPresetItem2:").append(item.names[2]);
		}
		
		this.memories.add(item);
		this.memoryCount++;
	}
	
	/**
	 * setBandIndex
	 * @param index Band index
	 */
	public final void setBandIndex(int index) {
		// The field is volatile, so a value written on one thread is seen by readers on another.
		// No range is checked.
		this.bandIndex = index;
	}

	/**
	 * getBandIndex
	 * @return Band index
	 */
	public final int getBandIndex() {
		return this.bandIndex;
	}
	
	/**
	 * getSelectedIndex
	 * @return Selected index
	 */
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	/**
	 * Clears the search state of both bands.
	 */
	public final void initBands() {
		this.amStatus = 0;
		this.fmStatus = 0;
		this.scanMode = 0;
	}

	/**
	 * Empties the preset and memory lists; they are filled again from the receiver's replies.
	 */
	public final void initPresets() {
		clearPresets();
		clearMemories();
		this.presetsLoaded = false;
		this.memoriesLoaded = false;
		this.selectedIndex = 0;
		this.ready = true;
	}

	public final void resetSelection() {
		this.selectedIndex = 0;
	}

	public final int getAmStatus() {
		return this.amStatus;
	}

	public final void setAmStatus(int amStatus) {
		this.amStatus = amStatus;
	}

	public final int getFmStatus() {
		return this.fmStatus;
	}

	public final void setFmStatus(int fmStatus) {
		this.fmStatus = fmStatus;
	}

	/**
	 * Stores the text the receiver reports for preset slot key. An entry with the same key is
	 * replaced in place; a new key is appended. The list counts as loaded from then on.
	 */
	public final void setPresetName(String text, Integer key) {
		addPreset(text, key.intValue());
		if (replaceEntry(this.presets, key)) {
			this.presetCount--;
		}
		this.presetsLoaded = true;
	}

	/**
	 * Same as setPresetName for the memory (DAB) list.
	 */
	public final void setMemoryName(String text, Integer key) {
		addMemory(text, key.intValue());
		if (replaceEntry(this.memories, key)) {
			this.memoryCount--;
		}
		this.memoriesLoaded = true;
	}

	/**
	 * Moves the entry just appended to list over an older entry with the same key.
	 */
	private static boolean replaceEntry(ArrayList list, Integer key) {
		Object item = list.get(list.size() - 1);
		for (int i = 0; i < list.size() - 1; i++) {
			if (key.equals(((PresetEntry) list.get(i)).index)) {
				list.set(i, item);
				list.remove(list.size() - 1);
				return true;
			}
		}
		return false;
	}
}
