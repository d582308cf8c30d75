/*
 * Receives a download result for OptionFragment. It first hides the fragment's panel in either
 * case, then opens a non-null URL with an ACTION_VIEW intent, or shows an access-error toast when
 * the URL is null.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.manual.DownloadListener;

final class UriCallback implements DownloadListener {
	final OptionFragment owner;

	UriCallback(final OptionFragment fragment) {
		super();
		owner = fragment;
	}

	public void onResult(final String url) {
		OptionFragment.hidePanel(owner);
		if (url != null) {
			final Uri theUri = Uri.parse(url);
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(theUri);
			owner.startActivity(intent);
		} else {
			Toast.makeText(owner.getActivity(), R.string.text_access_error, Toast.LENGTH_SHORT).show();
		}
	}

}
