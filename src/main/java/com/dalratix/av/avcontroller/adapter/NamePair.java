/*
 * Holds a name and its display label; LabelSpinnerAdapter shows only the label.
 */
package com.dalratix.av.avcontroller.adapter;

/**
 * Name and Label Pair for Spinner
 *
 */
public final class NamePair {
	private String name;
	private String label;

	public NamePair(String name, String label) {
		this.name = name;
		this.label = label;
	}
	
	public final String getName() {
		return name;
	}
	
	public final String getLabel() {
		return label;
	}
}
