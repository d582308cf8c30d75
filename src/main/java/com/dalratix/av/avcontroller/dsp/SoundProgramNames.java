/*
 * Holds two fixed tables that map receiver sound-program names to display labels. fullNames gives
 * long forms, and shortNames gives abbreviated "DPL(x)" forms for the Pro Logic II entries. For
 * each Movie, Music and Game variant, the PLII, PLIIx, ProLogicII and ProLogicIIx spellings all
 * map to one label. Names missing from a table, including null, come back unchanged.
 */
package com.dalratix.av.avcontroller.dsp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SoundProgramNames {
	private final static Map fullNames;
	private final static Map shortNames;
	
	static {
		Map aMap = new HashMap();

		aMap.put("Auto",			"Auto");
		aMap.put("Dolby PL",		"Dolby Pro Logic");
		aMap.put("Dolby Surround",	"Dolby Surround");
		aMap.put("DTS Neural:X",	"DTS Neural:X");
		aMap.put("DTS NEO:6 Cinema","DTS Neo:6 Cinema");
		aMap.put("DTS NEO:6 Music",	"DTS Neo:6 Music");

		aMap.put("Dolby PLII Movie","Dolby Pro LogicII(x) (Movie)");
		aMap.put("Dolby PLII Music","Dolby Pro LogicII(x) (Music)");
		aMap.put("Dolby PLII Game",	"Dolby Pro LogicII(x) (Game)");

		aMap.put("Dolby PLIIx Movie","Dolby Pro LogicII(x) (Movie)");
		aMap.put("Dolby PLIIx Music","Dolby Pro LogicII(x) (Music)");
		aMap.put("Dolby PLIIx Game","Dolby Pro LogicII(x) (Game)");

		aMap.put("Dolby ProLogicII(Movie)","Dolby Pro LogicII(x) (Movie)");
		aMap.put("Dolby ProLogicII(Music)","Dolby Pro LogicII(x) (Music)");
		aMap.put("Dolby ProLogicII(Game)",	"Dolby Pro LogicII(x) (Game)");

		aMap.put("Dolby ProLogicIIx(Movie)","Dolby Pro LogicII(x) (Movie)");
		aMap.put("Dolby ProLogicIIx(Music)","Dolby Pro LogicII(x) (Music)");
		aMap.put("Dolby ProLogicIIx(Game)",	"Dolby Pro LogicII(x) (Game)");

		// Wrapped as unmodifiable so the static tables cannot change after class initialization.
		fullNames = Collections.unmodifiableMap(aMap);

		aMap = new HashMap();

		aMap.put("Auto","Auto");
		aMap.put("Dolby PL","Dolby Pro Logic");
		aMap.put("Dolby Surround","Dolby Surround");
		aMap.put("DTS Neural:X","DTS Neural:X");
		aMap.put("DTS NEO:6 Cinema","DTS Neo:6 Cinema");
		aMap.put("DTS NEO:6 Music","DTS Neo:6 Music");

		aMap.put("Dolby PLII Movie","DPL(x) (Movie)");
		aMap.put("Dolby PLII Music","DPL(x) (Music)");
		aMap.put("Dolby PLII Game",	"DPL(x) (Game)");

		aMap.put("Dolby PLIIx Movie","DPL(x) (Movie)");
		aMap.put("Dolby PLIIx Music","DPL(x) (Music)");
		aMap.put("Dolby PLIIx Game","DPL(x) (Game)");

		aMap.put("Dolby ProLogicII(Movie)","DPL(x) (Movie)");
		aMap.put("Dolby ProLogicII(Music)","DPL(x) (Music)");
		aMap.put("Dolby ProLogicII(Game)",	"DPL(x) (Game)");

		aMap.put("Dolby ProLogicIIx(Movie)","DPL(x) (Movie)");
		aMap.put("Dolby ProLogicIIx(Music)","DPL(x) (Music)");
		aMap.put("Dolby ProLogicIIx(Game)",	"DPL(x) (Game)");

		shortNames = Collections.unmodifiableMap(aMap);
	}
	/**
	 * Falls back to the given name when it has no long form.
	 */
	public static String fullName(String pShort) {
		String rc = (String)fullNames.get(pShort);
		if ( rc != null )
			return rc;
		else
			return pShort;
	}
	/**
	 * Falls back to the given name when it has no abbreviated form.
	 */
	public static String shortName(String pFull) {
		String rc = (String)shortNames.get(pFull);
		if ( rc != null)
			return rc;
		else
			return pFull;
	}
}
