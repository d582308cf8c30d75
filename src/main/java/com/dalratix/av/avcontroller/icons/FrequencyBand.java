package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.command.CommandInfo;

import java.io.Serializable;

/**
 * Integer frequency range with wraparound stepping. All values are zero until setRange or
 * setRangeFrom is called.
 */
public final class FrequencyBand implements Serializable {
	/**
	 * State
	 */
	final TunerState state;
	
	/**
	 * Minimum frequency
	 */
	private int min;
	
	/**
	 * Maximum frequency
	 */
	private int max;
	
	/**
	 * Precision
	 */
	private int precision;
	
	/**
	 * Step size
	 */
	private int step;
	
	/**
	 * Current frequency
	 */
	private int current;
	
	/**
	 * Units
	 */
	private String unit;
	
	/**
	 * Band name (FM, AM, etc.)
	 */
	private String name;
	
	/**
	 * Constructor allocates a new <tt>FrequencyBand</tt> object
	 * @param state State
	 * @param name Band name
	 */
	public FrequencyBand(TunerState state, String name) {
		this.state = state;
		this.min = 0;
		this.max = 0;
		this.step = 0;
		this.precision = 0;
		this.current = 0;
		this.name = name;
	}

	/**
	 * getMin
	 * @return Minimum
	 */
	public final int getMin() {
		return this.min;
	}
	
	/**
	 * getMax
	 * @return Maximum
	 */
	public final int getMax() {
		return this.max;
	}
	
	/**
	 * getName
	 * @return Name
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * getCurrent
	 * @return Current frequency
	 */
	public final int getCurrent() {
		return this.current;
	}
	
	/**
	 * setCurrent
	 * @param current Current frequency
	 */
	public final void setCurrent(int current) {
		this.current = current;
	}

	/**
	 * getStep
	 * @return Step size
	 */
	public final int getStep() {
		return this.step;
	}
	
	/**
	 * setRange
	 * @param min Minimum
	 * @param max Maximum
	 * @param precision Precision
	 * @param step Step
	 * @param unit Unit
	 */
	public final void setRange(int min, int max, int precision, int step, String unit) {
		// Values are stored as given; min <= max and a positive step are not checked.
		this.min = min;
		this.max = max;
		this.precision = precision;
		this.step = step;
		this.unit = unit;
	}
	
	/**
	 * setRangeFrom
	 * @param info Command info
	 */
	public final void setRangeFrom(CommandInfo info) {
		this.min = info.min;
		this.max = info.max;
		this.precision = info.exponent;
		this.step = info.step;
		this.unit = info.unit;
	}
	
	/**
	 * nextFrequency
	 * @return Next frequency
	 */
	public final int nextFrequency() {
		// This does not change current. With min 8750, max 10800, step 5 and current 10800, next
		// is 10805, which is above max, so the result is 8750.
		int next = this.current + this.step;
		if (next > this.max) {
			return this.min;
		}
		return next;
	}
	
	/**
	 * previousFrequency
	 * @return Previous frequency
	 */
	public final int previousFrequency() {
		// With the same range and current 8750, previous is 8745, which is below min, so the
		// result is 10800. A step of 0 returns current.
		int previous = this.current - this.step;
		if (previous < this.min) {
			return this.max;
		}
		return previous;
	}
}
