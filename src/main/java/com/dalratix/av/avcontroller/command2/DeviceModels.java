/*
 * Maps a device model code to its product name; unknown codes come back unchanged.
 */
package com.dalratix.av.avcontroller.command2;

//機器のモデル名

public final class DeviceModels
{
	//商品名
	public static String getModelName(String model) {
		// Null is returned as is, since a switch on a null String would throw
		// NullPointerException.
		if (model != null) {
			switch (model) {
				case "WX-021":
					model = "MusicCast 20";
					break;
				case "WX-051":
					return "MusicCast 50";
				case "YAS-408":
					return "MusicCast BAR 400";
				case "YMS-4080":
					return "MusicCast BAR 40";
				case "NS-NSW100":
					return "MusicCast SUB 100";
				case "TT-N503":
					return "MusicCast VINYL 500";
				default:
					return model;
			}
		}
		return model;
	}
}
