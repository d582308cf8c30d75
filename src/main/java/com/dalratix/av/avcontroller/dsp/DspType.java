/*
 * DSP variants that select which custom limit set gets loaded.
 */
package com.dalratix.av.avcontroller.dsp;

public enum DspType {
	CUSTOM_PARAMETER_HD,
  CUSTOM_PARAMETER_SD,
  CUSTOM_PARAMETER_HD2,
  CUSTOM_PARAMETER_HD3
}
