/*
 * Holds visible and stealth access point lists, both raw and empty from the start.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class WifiApListResponse extends BaseModel {

	public List apList = new ArrayList();
	public List stealthApList = new ArrayList();
}
