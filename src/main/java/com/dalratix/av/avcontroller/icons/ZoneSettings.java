package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.command.Codes;

import java.io.Serializable;

/**
 * Settings for one zone. Reverb and repeat mode are also pushed into session whenever they are
 * set.
 */
public final class ZoneSettings implements Serializable
{
	/**
	 * Zone name
	 */
	private String name;
	
	/**
	 * Front speaker offset
	 */
	private int frontOffset;
	
	/**
	 * Rear speaker offset
	 */
	private int rearOffset;
	
	/**
	 * Center speaker offset
	 */
	private int centerOffset;
	
	/**
	 * Subwoofer level
	 */
	private int subwooferLevel;
	
	/**
	 * Input name
	 */
	private String inputName;

	/**
	 * Input name 2
	 */
	private String inputName2;
	
	/**
	 * Enabled
	 */
	private boolean enabled;
	
	/**
	 * Visible
	 */
	private boolean visible;
	
	/**
	 * Active
	 */
	private boolean active;
	
	/**
	 * Is muted
	 */
	private boolean muted;

	/**
	 * Surround:AI (decoder) on
	 */
	private boolean decoder;

	/**
	 * Is hidden
	 */
	private boolean hidden;
	
	/**
	 * Is reverb
	 */
	private boolean reverb;
	
	/**
	 * Room enabled
	 */
	private boolean roomEnabled;
	
	/**
	 * Repeat mode
	 */
	private boolean repeatMode;
	
	/**
	 * Session state
	 */
	public SessionState session;
	
	/**
	 * DSP Parameters
	 */
	private ParameterGroup dspParameters;
	
	/**
	 * Default code
	 */
	private int defaultCode;
	
	/**
	 * Auto play
	 */
	private boolean autoPlay;
	
	/**
	 * Connection state
	 */
	private int connectionState;
	
	/**
	 * Constructor
	 * 
	 * @param name Name
	 */
	public ZoneSettings(String name)
	{
		// These defaults stand until the setters overwrite them. The name is stored as given, null
		// included.
		this.enabled = true;
		this.name = name;
		this.visible = true;
		this.active = true;
		this.frontOffset = -450;
		this.rearOffset = -805;
		this.centerOffset = 165;
		this.subwooferLevel = 5;
		this.hidden = false;
		this.inputName2 = "AV1";
		this.reverb = false;
		this.inputName = "Hall in Munich";
		this.repeatMode = false;
		this.session = new SessionState();
		this.roomEnabled = false;
		this.defaultCode = Codes.CODE_PARTY_INFO_OFF;
		this.autoPlay = true;
		this.connectionState = ConnectionState.DEFAULT;
	}
	
	/**
	 * isConnected
	 * 
	 * @return True unless the zone is disconnected
	 */
	public final boolean isConnected()
	{
		// Any state other than DISCONNECTED counts as connected, including the DEFAULT set by the
		// constructor.
		return (this.connectionState != ConnectionState.DISCONNECTED);
	}
	
	/**
	 * getName
	 * 
	 * @return name Name
	 */
	public final String getName()
	{
		return this.name;
	}
	
	/**
	 * setName
	 * 
	 * @param name Name
	 */
	public final void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * getFrontOffset
	 * 
	 * @return Front offset
	 */
	public final int getFrontOffset()
	{
		return this.frontOffset;
	}
	
	/**
	 * setFrontOffset
	 * 
	 * @param frontOffset Front offset
	 */
	public final void setFrontOffset(int frontOffset)
	{
		this.frontOffset = frontOffset;
	}
	
	/**
	 * getRearOffset
	 * 
	 * @return Rear offset
	 */
	public final int getRearOffset()
	{
		return this.rearOffset;
	}
	
	/**
	 * getCenterOffset
	 * 
	 * @return Center offset
	 */
	public final int getCenterOffset()
	{
		return this.centerOffset;
	}
	
	/**
	 * getSubwooferLevel
	 * 
	 * @return Subwoofer level
	 */
	public final int getSubwooferLevel()
	{
		return this.subwooferLevel;
	}
	
	/**
	 * setOffsets
	 * 
	 * @param rearOffset Rear offset
	 * @param centerOffset Center offset
	 * @param subwooferLevel Subwoofer level
	 */
	public final void setOffsets(int rearOffset, int centerOffset, int subwooferLevel)
	{
		// Sets rear, center and subwoofer only, in that argument order. The front offset changes
		// only through setFrontOffset.
		this.rearOffset = rearOffset;
		this.centerOffset = centerOffset;
		this.subwooferLevel = subwooferLevel;
	}

	/**
	 * isVisible
	 * 
	 * @return True if visible, otherwise false
	 */
	public final boolean isVisible()
	{
		return this.visible;
	}
	
	/**
	 * setVisible
	 * 
	 * @param visible Visible
	 */
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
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
	 * @param active Active
	 */
	public final void setActive(boolean active)
	{
		this.active = active;
	}
	
	/**
	 * isHidden
	 * 
	 * @return True if hidden, otherwise false
	 */
	public final boolean isHidden()
	{
		return this.hidden;
	}
	
	/**
	 * setHidden
	 * 
	 * @param hidden Hidden
	 */
	public final void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	/**
	 * isReverb
	 * 
	 * @return True if reverberation, otherwise false
	 */
	public final boolean isReverb()
	{
		return this.reverb;
	}

	/**
	 * setReverb
	 * 
	 * @param reverb Reverberation
	 */
	public final void setReverb(boolean reverb)
	{
		this.reverb = reverb;
		// session is public and can be replaced, so a null session is skipped; only the local flag
		// changes then.
		if (this.session != null)
		{
			this.session.setReverb(reverb);
		}
	}
	
	/**
	 * getRoomName
	 * 
	 * @return True if room is enabled, otherwise false
	 */
	public final boolean getRoomName()
	{
		// Despite its name, this returns the roomEnabled flag.
		return this.roomEnabled;
	}
	
	/**
	 * setRoomEnabled
	 * 
	 * @param roomEnabled Room enabled
	 */
	public final void setRoomEnabled(boolean roomEnabled)
	{
		this.roomEnabled = roomEnabled;
	}
	
	/**
	 * isRepeatMode
	 * 
	 * @return Repeat mode
	 */
	public final boolean isRepeatMode()
	{
		return this.repeatMode;
	}
	
	/**
	 * setRepeatMode
	 * 
	 * @param repeatMode Repeat mode
	 */
	public final void setRepeatMode(boolean repeatMode)
	{
		this.repeatMode = repeatMode;
		// Same rule as setReverb: the value is mirrored into session only when session is
		// non-null.
		if (this.session != null)
		{
			this.session.setRepeatMode(repeatMode);
		}
	}
	
	/**
	 * getDspParameters
	 * 
	 * @return DSP parameter group
	 */
	public final ParameterGroup getDspParameters()
	{
		// Returns null until setDspParameters is called; the constructor does not set it.
		return this.dspParameters;
	}
	
	/**
	 * setDspParameters
	 * 
	 * @param dspParameters DSP parameters
	 */
	public final void setDspParameters(ParameterGroup dspParameters)
	{
		this.dspParameters = dspParameters;
	}

	/**
	 * getInputName1
	 * 
	 * @return Input name 1
	 */
	public final String getInputName1()
	{
		// Returns the value set by setInputName.
		return this.inputName;
	}
	
	/**
	 * setInputName
	 * 
	 * @param inputName Input name
	 */
	public final void setInputName(String inputName)
	{
		this.inputName = inputName;
	}
	
	/**
	 * getInputName2
	 * 
	 * @return Input name 2
	 */
	public final String getInputName2()
	{
		return this.inputName2;
	}
	
	/**
	 * setInputName2
	 * 
	 * @param inputName2 Input name-2
	 */
	public final void setInputName2(String inputName2)
	{
		this.inputName2 = inputName2;
	}

	/**
	 * setConnectionState
	 * 
	 * @param connectionState State
	 */
	public final void setConnectionState(int connectionState)
	{
		this.connectionState = connectionState;
	}
	
	/**
	 * getDefaultCode
	 * 
	 * @return Default code
	 */
	public final int getDefaultCode()
	{
		return this.defaultCode;
	}
	
	/**
	 * setDefaultCode
	 * 
	 * @param defaultCode Default code
	 */
	public final void setDefaultCode(int defaultCode)
	{
		this.defaultCode = defaultCode;
	}
	
	/**
	 * isAutoPlay
	 * 
	 * @return True if auto play, otherwise false
	 */
	public final boolean isAutoPlay()
	{
		return this.autoPlay;
	}
	
	/**
	 * setAutoPlay
	 * 
	 * @param autoPlay Auto play
	 */
	public final void setAutoPlay(boolean autoPlay)
	{
		this.autoPlay = autoPlay;
	}
	/**
	 * isEnabled
	 * 
	 * @return True if the zone is enabled, otherwise false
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
	 * isMuted
	 * 
	 * @return True if the zone is muted, otherwise false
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
	 * hasVolume
	 * 
	 * @return True if the zone has a volume range (a positive step)
	 */
	public final boolean hasVolume()
	{
		return this.subwooferLevel > 0;
	}
	/**
	 * isDecoder
	 * 
	 * @return True if Surround:AI is on, otherwise false
	 */
	public final boolean isDecoder()
	{
		return this.decoder;
	}

	/**
	 * setDecoder
	 * 
	 * @param decoder Surround:AI on
	 */
	public final void setDecoder(boolean decoder)
	{
		this.decoder = decoder;
	}
	/**
	 * getSelectedGroupName
	 * 
	 * @return Name of the zone's sound program, whose DSP parameter group is the one to select
	 */
	public final String getSelectedGroupName()
	{
		return this.inputName;
	}
}
