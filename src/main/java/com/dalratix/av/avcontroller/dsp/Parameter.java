/*
 * Represents one DSP parameter. The name-based constructor fixes a clamp range, a decimal count
 * and a unit. The value is stored as a raw integer, and optional negative, center and positive
 * limits map it to and from a normalized -1..1 scale. setValue clamps to min/max, scaleToValue
 * maps a normalized float onto the limits and stores the result, getNormalizedValue does the
 * reverse, and formatValue renders the value with its decimals and unit.
 */
package com.dalratix.av.avcontroller.dsp;

import java.io.Serializable;
import java.util.Locale;

public final class Parameter implements Serializable {
	private String name;
	private int kind;
	private Integer min;
	private Integer max;
	/**
	 * The stored value is the displayed number times 10 to this power; for example, Room_Size 15
	 * with 1 decimal displays as 1.5.
	 */
	private Integer decimals;
	private String unit;
	private Integer value;
	private Integer fallbackValue;
	private Integer negativeLimit;
	private Integer centerValue;
	private Integer positiveLimit;
	

	
	public Parameter() {
		super();
		name = null;
		kind = Mode.MODE_ONE;
		min = null;
		max = null;
		decimals = null;
		unit = null;
		value = null;
		fallbackValue = null;
	  negativeLimit = null;
	  centerValue = null;
	  positiveLimit = null;
	}
	
	/**
	 * Known names get their raw range, decimals and unit; for example, Room_Size 1..20 with 1
	 * decimal spans 0.1 to 2.0. Unknown names get a null range and unit, so setValue ignores them
	 * and formatValue returns "".
	 */
	public Parameter(String pName) {
		super();
		name = pName;
		kind = Mode.MODE_ONE;
		if (pName != null) {
			Integer lMin = null;
			Integer lMax = null;
			Integer lDecimals = null;
			// Known names without a unit keep "", so they still format, and trim drops the
			// trailing space.
			String lUnit = "";
			if (pName.equals("DSP_Lvl")) {
				lMin = -6;
				lMax = 3;
				lDecimals = 0;
				lUnit = "dB";
			} else if (pName.equals("Init_Dly")) {
				lMin = 1;
				lMax = 99;
				lDecimals = 0;
				lUnit = "ms";
			} else if (pName.equals("Room_Size")) {				
				lMin = 1;
				lMax = 20;
				lDecimals = 1;
			} else if (pName.equals("Liveness")) {
				lMin = 0;
				lMax = 10;
				lDecimals = 0;
			} else if (pName.equals("Sur_Init_Dly")) {
				lMin = 1;
				lMax = 49;
				lDecimals = 0;
				lUnit = "ms";
			} else if (pName.equals("Sur_Room_Size")) {
				lMin = 1;
				lMax = 20;
				lDecimals = 1;
			} else if (pName.equals("Sur_Liveness")) {
				lMin = 0;
				lMax = 10;
				lDecimals = 0;
			} else if (pName.equals("Sur_Back_Init_Dly")) {
				lMin = 1;
				lMax = 49;
				lDecimals = 0;
				lUnit = "ms";   
			} else if (pName.equals("Sur_Back_Room_Size")) {
				lMin = 1;
				lMax = 20;
				lDecimals = 1;
			} else if (pName.equals("Sur_Back_Liveness")) {
				lMin = 0;
				lMax = 20;
				lDecimals = 0;
			} else if (pName.equals("Rev_Time")) {
				lMin = 10;
				lMax = 50;
				lDecimals = 1;
				lUnit = "s";
			} else if (pName.equals("Rev_Dly")) {
				lMin = 0;
				lMax = 250;
				lDecimals = 0;
				lUnit = "ms";
			} else if (pName.equals("Rev_Lvl")) {
				lMin = 0;
				lMax = 100;
				lDecimals = 0;
				lUnit = "%";
			} else if (pName.equals("Lvl") 
			     		|| pName.equals("Left_Right_Balance")
			     		|| pName.equals("Front_Rear_Balance")) {
				lMin = -5;
				lMax = 5;
				lDecimals = 0;
			} else if (pName.equals("Height_Balance")) {
				lMin = 0;
				lMax = 10;
				lDecimals = 0;
			} else {
				lUnit = null;
			}
			setRange(lMin, lMax, lDecimals, lUnit);
		} else {
				setRange(null, null, null, null);
		}
		value = null;
		fallbackValue = null;
	}
	
	private void setRange(Integer pMin, Integer pMax, Integer pDecimals, String pUnit) {
	  min = pMin;
	  max = pMax;
	  decimals = pDecimals;
	  unit = pUnit;
  }
	
	/**
	 * Maps -1..0 linearly onto negative..center and 0..1 onto center..positive, and pins values
	 * beyond ±1 to the outer limits. Example: limits 1/10/20 and 0.25 give 10 + 10 × 0.25 = 12.5,
	 * which rounds to 13. The result is written straight to value, bypassing setValue's clamp.
	 * Without all three limits the value field is returned unchanged, and it may be null.
	 */
	public final Integer scaleToValue(float pFloat) {
		Integer result = value;
		if (negativeLimit != null && positiveLimit != null && centerValue != null) {
			if (pFloat < -1.0f) 
				result = negativeLimit;
			else if (pFloat <= 0.0f) {
				float scaled = centerValue + (centerValue - negativeLimit) * pFloat;
				// round half away from zero
				result = (int)(scaled > 0.0f ? scaled + 0.5f : scaled - 0.5f);
			} else if (pFloat <= 1.0f) {
				float scaled = centerValue + (positiveLimit - centerValue) * pFloat;
				result = (int)(scaled > 0.0f ? scaled + 0.5f : scaled - 0.5f);
			} else
				result = positiveLimit;
			value = result;
		}
		return result;
	}
	
	public final String getName() {
		return this.name;
	}


	public final void setDecimals(Integer pDecimals) {
		this.decimals = pDecimals;
	}
	public final void setUnit(String pUnit) {
		this.unit = pUnit;
	}
	public final Integer getMin() {
		return min;
	}
	
	/**
	 * Does nothing while the range is unset; otherwise it clamps, so Room_Size 25 becomes 20.
	 */
	public final void setValue(Integer pValue) {
		if (min != null && max != null) {
			if (pValue < min)
				value = min;
			else if (pValue > max)
				value = max;
			else
				value = pValue;
		} 
	}
	
	public final Integer getMax() {
		return this.max;
	}
	
	public final void setNegativeLimit(Integer pLimit) {
		this.negativeLimit = pLimit;
	}
	
	public final Integer getDecimals() {
		return this.decimals;
	}
	
	public final void setCenterValue(Integer pCenter) {
		this.centerValue = pCenter;
	}
	
	public final void setPositiveLimit(Integer pLimit) {
		this.positiveLimit = pLimit;	
	}
	
	public final String getUnit() {
		return this.unit; 
	}

	public final Integer getValue() {
		if (this.value == null) {
			return this.fallbackValue;
		} else {
		return this.value;
		}
	}

	/**
	 * Example: value 15, 1 decimal, unit "" gives 15.1, then 1.51, then "%.1f " and finally "1.5".
	 * The ±0.1 raw nudge is under half a printed step, so it never changes the printed digits.
	 */
	public final String formatValue() {
		if (this.getValue() == null || this.decimals == null || this.unit == null || this.min == null || this.max == null) {
			return "";
		}
		float lfValue = this.getValue();
		lfValue = (float)(lfValue + ((lfValue < 0.0f) ? -0.1 : +0.1));
		for (int n=0;n<this.decimals;n++) {
			lfValue = (float)(lfValue / 10.0);
		}
		String unit = this.unit;
		if ("%".equals(unit)) {
			// Doubled because the unit is pasted into a format string that is used again below.
			unit = "%%";
		}
		String lFormat = String.format(Locale.ENGLISH, "%%.%df %s", this.decimals, unit);
		return String.format(Locale.ENGLISH, lFormat, lfValue).trim();
	}
	
	public final Integer getNegativeLimit() {
		return this.negativeLimit;
	}
	
	public final Integer getCenterValue() {
		return this.centerValue;
	}
	
	public final Integer getPositiveLimit() {
		return this.positiveLimit;
	}
	/**
	 * Reverses scaleToValue. Example: 13 with limits 1/10/20 gives 3/10 = 0.3. It returns 0 when
	 * limits or the value are missing, or when either side has zero width, which avoids a division
	 * by zero.
	 */
	public final float getNormalizedValue() {
		if (negativeLimit != null && positiveLimit != null && centerValue != null) {
			if (negativeLimit.equals(centerValue)) {
			  return 0.0f;
		  } else if (centerValue.equals(positiveLimit)) {
			  return 0.0f;
		  } else if (value == null) {
			  return 0.0f;
			} else if (value <= negativeLimit) {
		    return -1.0f;
		  } else if (value <= centerValue) {
		    return (float)(value - centerValue) / (float)(centerValue - negativeLimit);
		  } else if (value <= positiveLimit) { 
		    return (float)(value - centerValue) / (float)(positiveLimit - centerValue);
			} else {
		    return 1.0f;
		  }
		} else {
			return 0.0f;
		}
	}
}
