package com.dalratix.av.avcontroller.icons;

import java.io.Serializable;

/**
 * Holds an integer with a min, max and step plus an enabled flag for SessionState. stepUp and
 * stepDown compute the next clamped value but return it without storing it, so the caller passes
 * it back through setValue.
 */
final class ClampedCounter implements Serializable {
	final SessionState owner;
	public boolean enabled;
	private int max;
	private int min;
	private int step;
	private int value;

	ClampedCounter(SessionState owner) {
		super();
		this.owner = owner;
		this.enabled = true;
		this.value = 0;
		this.min = 0;
		this.max = 0;
		this.step = 0;
	}

	public final int getValue() {
		return this.value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final void setRange(int min, int max, int step) {
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public final int stepUp() {
		int result = this.value + this.step;
		// Example: value 8, step 5, max 10 gives 13, which is clamped to 10.
		if (result >= this.max) {
			result = this.max;
		}

		return result;
	}

	public final int stepDown() {
		int result = this.value - this.step;
		if (result <= this.min) {
			result = this.min;
		}

		return result;
	}
}
