/*
 * Positive-button handler for the app dialog opened from PlayContentFragment2. It opens the
 * installed app when its launch intent resolves to at least one default activity. Otherwise it
 * opens the app's store details page through a market URI. Any exception is printed, and the
 * dialog is dismissed in every case.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

final class SpotifyDialogListener implements DialogInterface.OnClickListener {

	final PlayContentFragment2 fragment;

	SpotifyDialogListener(PlayContentFragment2 fragment) {

		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// opens the installed app, otherwise its store page
		try {
			PackageManager pm = fragment.getActivity().getPackageManager();
			Intent i = pm.getLaunchIntentForPackage("com.spotify.music");
			boolean launchApp = false;
			// A launch intent alone is not enough. The app is started only if
			// queryIntentActivities with MATCH_DEFAULT_ONLY returns a non-empty list.
			if (i != null) {
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
						i, PackageManager.MATCH_DEFAULT_ONLY);
				if ((resolveInfos != null) && (0 < resolveInfos.size())) {
					launchApp = true;
				}
			}
			if (launchApp) {
				i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				i.setPackage(null);
				fragment.startActivity(i);
			} else {
				Intent marketIntent = new Intent("android.intent.action.VIEW");
				marketIntent.setData(Uri.parse("market://details?id="
						+ "com.spotify.music"));
				// NEW_TASK is set on the store intent.
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				fragment.startActivity(marketIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
