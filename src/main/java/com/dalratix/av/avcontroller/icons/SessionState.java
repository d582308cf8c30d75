/*
 * Serializable snapshot of one device session: on/off flags, three tone levels, a sleep timer
 * index with its labels, and eight ClampedCounter range holders that each keep a back reference to
 * this state. Most members are plain getters and setters with no checks. The exceptions are
 * getSleepLabel, which maps the index to a label with bounds checks, and the methods that read or
 * write the enabled flags of counters. No field is transient, so the counters and the option list
 * are serialized along with the flags.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.command.Codes;

import java.io.Serializable;
import java.util.ArrayList;

final class SessionState implements Serializable {
	public ClampedCounter bassCounter;
	/**
	 * Boxed, so setBrightness can store null; it starts at Codes.TONE_BYPASS.
	 */
	private Integer brightness;

	private boolean linked;
	private boolean muteAll;
	private boolean muted;
	private boolean nightMode;
	private boolean pendingRefresh;
	private boolean standby;
	private boolean inputLocked;
	private boolean volumeLocked;
	private boolean busy;
	private boolean dspOn;
	private boolean trebleOn;
	private boolean dialogue;
	private boolean surround;
	private boolean eqOn;
	private boolean loudness;
	private boolean effectOn;
	private boolean soundOption;
	public ClampedCounter powerCounter;
	public ClampedCounter muteCounter;
	public ClampedCounter volumeCounter;
	public ClampedCounter trebleCounter;
	private boolean reverb;
	private boolean repeatMode;
	private int volumeLevel;
	private int bassLevel;
	private int trebleLevel;
	private boolean shuffleMode;
	/**
	 * Index into sleepOptions; boxed, so it can be null, which getSleepLabel treats as "Off".
	 */
	private Integer sleepIndex;
	private boolean sleepEnabled;
	public ClampedCounter sleepCounter;
	public ClampedCounter dspCounter;

	public ClampedCounter inputCounter;
	/**
	 * Raw list of the five sleep labels, filled at the end of the constructor, with "Off" at index
	 * 0.
	 */
	public ArrayList sleepOptions;
	private boolean tunerMode;
	private boolean zoneOn;
	private boolean bassOn;

	public SessionState() {
		// Each counter starts enabled with value, min, max and step all 0, so stepUp and stepDown
		// return 0 until setRange is called.
		this.powerCounter = new ClampedCounter(this);
		this.muteCounter = new ClampedCounter(this);
		this.inputCounter = new ClampedCounter(this);
		this.volumeCounter = new ClampedCounter(this);
		this.bassCounter = new ClampedCounter(this);
		this.trebleCounter = new ClampedCounter(this);
		this.sleepCounter = new ClampedCounter(this);
		this.dspCounter = new ClampedCounter(this);
		this.sleepOptions = new ArrayList();
		this.sleepEnabled = false;

		this.standby = false;
		this.muted = false;
		this.inputLocked = false;
		this.volumeLocked = false;
		this.zoneOn = false;
		this.pendingRefresh = false;
		this.linked = false;
		this.busy = false;
		this.tunerMode = false;

		this.dspOn = false;
		this.bassOn = false;
		this.trebleOn = false;
		this.dialogue = false;
		this.surround = false;
		this.effectOn = false;
		this.nightMode = false;
		this.reverb = false;
		this.repeatMode = false;
		this.shuffleMode = false;
		this.sleepIndex = Integer.valueOf(0);
		// The three levels start at Codes.STATE_OFF rather than at a value inside a counter's
		// range.
		this.volumeLevel = Codes.STATE_OFF;
		this.bassLevel = Codes.STATE_OFF;
		this.trebleLevel = Codes.STATE_OFF;

		// soundOption is not assigned here and keeps Java's default of false.
		this.muteAll = false;
		this.eqOn = false;
		this.loudness = false;
		this.brightness = Codes.TONE_BYPASS;

		this.sleepOptions.add("Off");
		this.sleepOptions.add("120min");
		this.sleepOptions.add("90min");
		this.sleepOptions.add("60min");
		this.sleepOptions.add("30min");

	}

	public final void setEqOn(boolean value) {
		this.eqOn = value;
	}

	public final boolean isTrebleOn() {
		return this.trebleOn;
	}

	public final Integer getBrightness() {
		return this.brightness;
	}

	public final void setLoudness(boolean value) {
		this.loudness = value;
	}

	public final void setBassOn(boolean value) {
		this.bassOn = value;
	}

	public final void setTrebleOn(boolean value) {
		this.trebleOn = value;
	}

	public final void setVolumeLevel(int value) {
		this.volumeLevel = value;
	}

	public final void setSleepIndex(Integer value) {
		this.sleepIndex = value;
	}

	public final void setDialogue(boolean value) {
		this.dialogue = value;
	}

	public final boolean isDialogue() {
		return this.dialogue;
	}

	public final void setBassLevel(int value) {
		this.bassLevel = value;
	}

	public final void setBrightness(Integer value) {
		this.brightness = value;
	}

	public final void setSurround(boolean value) {
		this.surround = value;
	}

	public final boolean isSurround() {
		return this.surround;
	}

	public final void setTrebleLevel(int value) {
		this.trebleLevel = value;
	}

	public final void setNightMode(boolean value) {
		this.nightMode = value;
	}

	public final boolean isNightMode() {
		return this.nightMode;
	}

	public final void setEffectOn(boolean value) {
		this.effectOn = value;
	}

	public final boolean isEffectOn() {
		return this.effectOn;
	}

	public final void setReverb(boolean value) {
		this.reverb = value;
	}

	public final boolean isShuffleMode() {
		return this.shuffleMode;
	}

	public final void setRepeatMode(boolean value) {
		this.repeatMode = value;
	}

	public final boolean isAnyPowerOn() {
		// Non-short-circuit | on two plain field reads gives the same result as ||: true if either
		// counter is enabled.
		return this.powerCounter.enabled | this.muteCounter.enabled;
	}

	public final void setShuffleMode(boolean value) {
		this.shuffleMode = value;
	}

	public final boolean isSleepEnabled() {
		return this.sleepEnabled;
	}

	public final void setPowerBoth(boolean value) {
		// Writes both enabled flags together, the counterpart of isAnyPowerOn.
		this.powerCounter.enabled = value;
		this.muteCounter.enabled = value;
	}

	public final boolean isStandby() {
		return this.standby;
	}

	public final void setVolumeSynced(boolean value) {
		// The setters named ...Synced each write only the matching counter's enabled flag, not a
		// field of this class.
		this.volumeCounter.enabled = value;
	}

	public final boolean isMuted() {
		return this.muted;
	}

	public final void setBassSynced(boolean value) {
		this.bassCounter.enabled = value;
	}

	public final boolean isInputLocked() {
		return this.inputLocked;
	}

	public final void setTrebleSynced(boolean value) {
		this.trebleCounter.enabled = value;
	}

	public final boolean isVolumeLocked() {
		return this.volumeLocked;
	}

	public final void setSleepEnabled(boolean value) {
		this.sleepEnabled = value;
	}

	public final boolean isZoneOn() {
		return this.zoneOn;
	}

	public final Integer getSleepIndex() {
		return this.sleepIndex;
	}

	public final void setStandby(boolean value) {
		this.standby = value;
	}

	public final String getSleepLabel() {
		// Falls back to "Off" for a null, negative or out-of-range index: with the five default
		// labels, index 2 gives "90min" and index 5 gives "Off".
		String label = "Off";
		if (this.sleepIndex != null) {
			int index = this.sleepIndex.intValue();
			if (index < 0) {
			} else if (this.sleepOptions.size() <= this.sleepIndex.intValue()) {
			} else {
				label = (String) this.sleepOptions.get(this.sleepIndex);
			}
		}
		return label;
	}

	public final void setMuted(boolean value) {
		this.muted = value;
	}

	public final void setInputLocked(boolean value) {
		this.inputLocked = value;
	}

	public final boolean isPendingRefresh() {
		return this.pendingRefresh;
	}

	public final void setVolumeLocked(boolean value) {
		this.volumeLocked = value;
	}

	public final boolean isLinked() {
		return this.linked;
	}

	public final void setSleepSynced(boolean value) {
		this.sleepCounter.enabled = value;
	}

	public final boolean isBusy() {
		return this.busy;
	}

	public final int getVolumeLevel() {
		return this.volumeLevel;
	}

	public final void setInputSynced(boolean value) {
		this.inputCounter.enabled = value;
	}

	public final int getBassLevel() {
		return this.bassLevel;
	}

	public final void setDspSynced(boolean value) {
		this.dspCounter.enabled = value;
	}

	public final int getTrebleLevel() {
		return this.trebleLevel;
	}

	public final void setZoneOn(boolean value) {
		this.zoneOn = value;
	}

	public final boolean isTunerMode() {
		return this.tunerMode;
	}

	public final void setPendingRefresh(boolean value) {
		this.pendingRefresh = value;
	}

	public final boolean isDspOn() {
		return this.dspOn;
	}

	public final void setLinked(boolean value) {
		this.linked = value;
	}

	public final boolean isMuteAll() {
		return this.muteAll;
	}

	public final void setBusy(boolean value) {
		this.busy = value;
	}

	public final boolean isEqOn() {
		return this.eqOn;
	}

	public final void setTunerMode(boolean value) {
		this.tunerMode = value;
	}

	public final boolean isLoudness() {
		return this.loudness;
	}

	public final void setDspOn(boolean value) {
		this.dspOn = value;
	}

	public final boolean isBassOn() {
		return this.bassOn;
	}

	public final void setMuteAll(boolean value) {
		this.muteAll = value;
	}
	public final boolean isSoundOption() {
		return this.soundOption;
	}

	public final void setSoundOption(boolean value) {
		this.soundOption = value;
	}
}
