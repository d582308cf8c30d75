/*
 * Builds the User-Agent string sent to devices from the installed package's version name, and
 * reads the app's display label; both need an Android Context.
 */
package com.dalratix.av.avcontroller.icons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public final class AppInfo
{
	/**
	 * appDirectory
	 */
	public static final String appDirectory = Environment.getExternalStorageDirectory().getPath() + "/AVController/";

	/**
	 * getUserAgent
	 * 
	 * @param context Context
	 * @return User Agent
	 */
	public static String getUserAgent(Context context)
	{
		// Fallback version, used when no context is given or the package lookup fails.
		String version = "1.00";
		if (context != null) {
			try {
				String packageName = context.getPackageName();
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
				
				version = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				version = "1.00";
			}
		}
		
		// For example, version name 2.10 gives "AV Controller/2.10 (Android)".
		return "AV Controller/" + version + " (Android)";
	}

	/**
	 * getAppName
	 * 
	 * @param context Context
	 * @return The application's label
	 */
	public static String getAppName(Context context)
	{
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
