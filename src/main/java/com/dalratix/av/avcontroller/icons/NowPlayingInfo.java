package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.dialogs.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Playback flags are per instance, but track and art text live in static maps shared by every
 * instance. backupInfo and restoreInfo swap whole map references and never copy entries.
 */
public final class NowPlayingInfo implements Serializable
{
	/**
	 * Track information storage with static map
	 */
	public static Map trackInfo = new HashMap();
	
	/**
	 * Art information storage with static map
	 */
	public static Map artInfo = new HashMap();
	
	/**
	 * Has track
	 */
	public boolean hasTrack = false;
	
	/**
     * Has art
     */
    public boolean hasArt = false;
	
	/**
	 * Is playing
	 */
	public boolean playing = false;
	
	/**
	 * Is paused
	 */
	public boolean paused = false;

	/**
	 * Is stopped
	 */
	public boolean stopped = false;
	
	/**
	 * Is muted
	 */
	public boolean muted = false;
	
	/**
	 * Shuffle on
	 */
	public boolean shuffleOn = false;
	
	/**
	 * Repeat on
	 */
	public boolean repeatOn = false;
	
	/**
	 * Is buffering
	 */
	public boolean buffering = false;
	
	/**
	 * Is connected
	 */
	public boolean connected = false;

	/**
	 * Is refreshing
	 */
	public boolean refreshing = false;
	
	/**
	 * Has error
	 */
	public boolean error = false;
	
	/**
	 * Has just changed
	 */
	public boolean changed = false;

	/**
	 * Is enabled
	 */
	public boolean enabled = true;
	
	/**
	 * Is dirty
	 */
	public boolean dirty = false;
	
	/**
	 * Repeat status
	 */
	public String repeatStatus = "Off";
	
	/**
	 * Shuffle status
	 */
	public String shuffleStatus = "Off";
	
	/**
	 * Elapsed seconds
	 */
	public int elapsedSeconds = 0;
	
	/**
	 * Duration seconds
	 */
	public int durationSeconds = 0;
	
	/**
	 * Current position
	 */
	public int position = 0;
	
	/**
	 * Is seeking
	 */
	public boolean seeking = false;

	/**
	 * Track index
	 */
	public int trackIndex = 0;
	
	/**
	 * Track history
	 */
	public ArrayList history = new ArrayList();
	
	/**
	 * Track queue
	 */
	public ArrayList queue = new ArrayList();
	
	/**
	 * Repeat and shuffle choices the source offers, and the index of the current one
	 */
	public ArrayList repeatList = new ArrayList();
	public int repeatIndex = 0;
	public ArrayList shuffleList = new ArrayList();
	public int shuffleIndex = 0;

	/**
	 * Whether the source offers repeat, and the repeat mode reported (0 off, 1 one, 2 all)
	 */
	public boolean repeatSupported = false;
	public int repeatMode = 0;

	/**
	 * Playback status code of the source
	 */
	public Integer status = null;

	/**
	 * Source capabilities: flagA album art, flagB track info, flagC play info, flagE shuffle,
	 * flagF and flagG the two rating/connect switches, autoSelect the bookmark
	 */
	public boolean flagA = false;
	public boolean flagB = false;
	public boolean flagC = false;
	public boolean flagE = false;
	public boolean flagF = false;
	public boolean flagG = false;
	public boolean autoSelect = false;

	/**
	 * The six transport buttons the source offers (capabilities 557842491-495 and 557842532)
	 */
	public boolean toneOne = false;
	public boolean toneTwo = false;
	public boolean toneThree = false;
	public boolean toneFour = false;
	public boolean toneFive = false;
	public boolean toneSix = false;

	/**
	 * Saved track info
	 */
	private Map savedTrackInfo = null;
	
	/**
     * Saved art info
     */
    private Map savedArtInfo = null;
    
    /**
     * putInfo
     * 
     * @param name
     * @param value
     */
    public static void putInfo(String name, String value)
    {
    	// Removing first means a null value deletes the key, so the getters fall back to ""
    	// instead of keeping the old value.
    	trackInfo.remove(name);
    	if (value != null)
    	{
    		// Only track text is HTML-unescaped; putArtInfo stores its values exactly as given.
    		value = StringUtils.unescapeHtml(value);
    		trackInfo.put(name, value);
    	}
    }
    
    /**
     * putArtInfo
     * 
     * @param name
     * @param value
     */
    public static void putArtInfo(String name, String value)
    {
    	// Same remove-then-put rule as putInfo: a null value clears the entry.
    	artInfo.remove(name);
    	if (value != null)
    	{
    		artInfo.put(name, value);
    	}
    }
    
    /**
     * clearInfo
     * 
     */
    public static void clearInfo()
    {
    	if (trackInfo != null)
    	{
    		trackInfo.clear();
    	}
    }
    
    /**
     * getArtist
     * 
     * @return Artist
     */
    public static String getArtist()
    {
    	// Text getters never return null; an absent key gives "". Keys must match exactly, spaces
    	// included, as in "Ch Number" and "Radio Text A".
    	String artist = (String) trackInfo.get("Artist");
    	if (artist != null)
    	{
    		return artist;
    	}
    	return "";
    }
    
    /**
     * getAlbum
     * 
     * @return Album
     */
    public static String getAlbum()
    {
    	String album = (String) trackInfo.get("Album");
    	if (album != null)
    	{
    		return album;
    	}
    	return "";
    }
    
    /**
     * getSong
     * 
     * @return Song
     */
    public static String getSong()
    {
    	String song = (String) trackInfo.get("Song");
    	if (song != null)
    	{
    		return song;
    	}
    	return "";
    }
    
    /**
     * getStation
     * 
     * @return Station
     */
    public static String getStation()
    {
    	String station = (String) trackInfo.get("Station");
    	if (station != null)
    	{
    		return station;
    	}
    	return "";
    }
    
    /**
     * getGenre
     * 
     * @return Genre
     */
    public static String getGenre()
    {
    	String genre = (String) trackInfo.get("Genre");
    	if (genre != null)
    	{
    		return genre;
    	}
    	return "";
    }
    
    /**
     * getChannelNumber
     * 
     * @return Channel Number
     */
    public static String getChannelNumber()
    {
    	String channelNumber = (String) trackInfo.get("Ch Number");
    	if (channelNumber != null)
    	{
    		return channelNumber;
    	}
    	return "";
    }
    
    /**
     * getProgramService
     * 
     * @return Program Service
     */
    public static String getProgramService()
    {
    	String programService = (String) trackInfo.get("ProgramService");
    	if (programService != null)
    	{
    		return programService;
    	}
    	return "";
    }
    
    /**
     * getRadioTextA
     * 
     * @return Radio Text A
     */
    public static String getRadioTextA()
    {
    	String radioTextA = (String) trackInfo.get("Radio Text A");
    	if (radioTextA != null)
    	{
    		return radioTextA;
    	}
    	return "";
    }
    
    /**
     * getRadioTextB
     * 
     * @return Radio Text B
     */
    public static String getRadioTextB()
    {
    	String radioTextB = (String) trackInfo.get("Radio Text B");
    	if (radioTextB != null)
    	{
    		return radioTextB;
    	}
    	return "";
    }
    
    /**
     * clearArtInfo
     * 
     */
    public static void clearArtInfo()
    {
    	if (artInfo != null)
    	{
    		artInfo.clear();
    	}
    }

    /**
     * getArtUrl
     * 
     * @return URL art
     */
    public static String getArtUrl()
    {
    	// Unlike the text getters, the art getters return null when no value is stored.
    	return (String) artInfo.get("Album_ART_URL");
    }
    
    /**
     * getArtId
     * 
     * @return ID art
     */
    public static String getArtId()
    {
    	return (String) artInfo.get("Album_ART_ID");
    }
    
    /**
     * Constructor
     * 
     */
    public NowPlayingInfo()
    {
    	super();
    }

    /**
     * backupInfo
     * 
     */
    public final void backupInfo()
    {
    	// This keeps references, not copies. Later putInfo, putArtInfo, clearInfo or clearArtInfo
    	// calls on the live maps also change what restoreInfo brings back.
    	savedTrackInfo = trackInfo;
    	savedArtInfo = artInfo;
    }

    /**
     * restoreInfo
     * 
     */
    public final void restoreInfo()
    {
    	// Precondition: call backupInfo on this same instance first. Otherwise both static maps
    	// become null, and only clearInfo and clearArtInfo check for that.
    	trackInfo = savedTrackInfo;
    	artInfo = savedArtInfo;
    }
}
