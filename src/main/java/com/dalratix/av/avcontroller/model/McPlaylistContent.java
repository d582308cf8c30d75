package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of netusb/getMcPlaylist (one playlist bank). KeyedMap files this under bank. maxLine and index
 * default to 0.
 */
public final class McPlaylistContent extends BaseModel {
	public int bank;
	public List entries = new ArrayList();
	public int maxLine;
	public int index;
	
	public McPlaylistContent() {
		super();
	}
}
