package com.dalratix.av.avcontroller.adapter;

/**
 * List browse item
 *
 */
public final class BrowseItem2 {
	
	private String text = null;
	/**
	 * type is boxed so the constructor accepts null, and getType reports a null type as 0.
	 */
	private Integer type = 0;
	private int index = 0;
	private boolean loading = true;
	private boolean animated = false;
	
	/**
	 * Creates a new item.
	 *
	 * @param text Text to display
	 * @param type the Item type
	 * @param index item index
	 * @param loading Whether content is actually loaded or just a placeholder
	 */
	public BrowseItem2(String text, Integer type, Integer index, boolean loading) {
		this.text = text;
		this.type = type;
		this.index = index;
		this.loading = loading;
		this.animated = false;
	}
	
	public final String getText() {
		return text;
	}
	
	public final void setType(final int type) {
		this.type = type;
	}
	
	public final int getType() {
		if (type != null) {
			return type;
		}
		return 0;
	}
	
	public final boolean isLoading() {
		return loading;
	}
	
	public final void markAnimated() {
		this.animated = true;
	}
	
	public final boolean isAnimated() {
		return animated;
	}
	
}
