/*
 * Callback that receives the resolved manual URL, or null on failure.
 */
package com.dalratix.av.avcontroller.manual;

public interface DownloadListener {
	public void onResult(String url);
}
