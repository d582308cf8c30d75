package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class DeviceListResponse extends BaseModel {

	// status starts null; the device list starts empty.
	public String status;
	public List devices = new ArrayList();
}
