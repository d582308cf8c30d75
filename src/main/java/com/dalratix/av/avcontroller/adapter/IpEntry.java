package com.dalratix.av.avcontroller.adapter;

/**
 * One manually entered device address for the IP list: the address, and the friendly name and
 * model description of the device found there (empty when none answered).
 */
public final class IpEntry {
	private String host;
	private String name;
	private String description;
	private boolean found;

	public IpEntry(String host, String name, String description, boolean found) {
		this.host = host;
		this.name = name;
		this.description = description;
		this.found = found;
	}

	public final String getHost() {
		return host;
	}

	public final String getName() {
		return name;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * @return true when a real device answered at this address
	 */
	public final boolean isFound() {
		return found;
	}
}
