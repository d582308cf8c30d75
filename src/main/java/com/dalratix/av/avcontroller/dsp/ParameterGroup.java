/*
 * Holds a named, ordered list of Parameter objects for one sound program. Lookups by parameter
 * name set values or limits on the first match. displayName holds the program category from
 * DspPrograms. DspManager keeps these groups in the zone map and sends their parameters in list
 * order.
 */
package com.dalratix.av.avcontroller.dsp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public final class ParameterGroup implements Serializable {
	private String name;
	private String displayName;
	private ArrayList parameters;

	public ParameterGroup(String pName) {
		name = pName;
		displayName = DspPrograms.getProgramCategory(pName);
		parameters = new ArrayList();
	}

	
	/**
	 * Returns the first parameter with that name, or null for a null or unknown name.
	 */
	public final Parameter findParameter(String pName) { 
		if (pName != null) {
			for (Parameter iter : (ArrayList<Parameter>) parameters) {
				if (pName.equals(iter.getName())) {
					return iter;
				}
			}
		}
		return null;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void addParameter(Parameter pParameter) {
		if (pParameter != null) {
			parameters.add(pParameter);
		}
	}

	/**
	 * Returns true whenever the name is found, even if setValue ignored the value because the
	 * parameter has no range.
	 */
	public final boolean setParameterValue(String pName, Integer pValue) {
		if (pName != null && pValue != null) {
			for (Parameter iter : (ArrayList<Parameter>) parameters) {
				if (pName.equals(iter.getName())) {
					iter.setValue(pValue);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * An unset value is filled with the center, passed through setValue's range clamp.
	 */
	public final boolean setParameterLimits(
		String pName, 
		Integer pNegativeLimit, 
		Integer pCenterValue, 
		Integer pPositiveLimit
	) {
		if (pName != null && pNegativeLimit != null && pCenterValue != null && pPositiveLimit != null) {
			for (Parameter iter : (ArrayList<Parameter>) parameters) {
				if (pName.equals(iter.getName())) {
					iter.setNegativeLimit(pNegativeLimit);
					iter.setCenterValue(pCenterValue);
					iter.setPositiveLimit(pPositiveLimit);
					if (iter.getValue() == null)
						iter.setValue(pCenterValue);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the internal list itself, so changes to it change the group.
	 */
	public final ArrayList<Parameter> getParameters() {
		return (ArrayList<Parameter>) parameters;
	}
	
	/**
	 * Uses the first present of Room_Size, Init_Dly and Sur_Room_Size, and returns 0 when none
	 * exists.
	 */
	public final float getNormalizedRoomSize() {
		Parameter p = findParameter("Room_Size");
		if (p==null) {
			p = findParameter("Init_Dly");
			if (p==null) {
				p = findParameter("Sur_Room_Size");
				if (p==null) 
					return 0.0f;
			}
		}
		float val = p.getNormalizedValue();
		String.format(Locale.ENGLISH, "init %s : %f(%d) %d/%d/%d", p.getName(), Float.valueOf(val), p.getValue(),
				p.getNegativeLimit(), p.getCenterValue(), p.getPositiveLimit());
		return val;
	}
	
	
	
}
