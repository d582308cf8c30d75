/*
 * Resolves the URL of a device model's manual on a background thread and hands it to a
 * DownloadListener on the UI thread. doInBackground fetches a model table JSON and looks up the
 * model's entry to get a model JSON URL. It downloads that JSON and picks the entry for the device
 * language, falling back to English, then resolves the chosen value against the model JSON's URL.
 * A failure at any step yields null for the listener.
 */
package com.dalratix.av.avcontroller.manual;

import android.content.Context;
import android.os.AsyncTask;

import com.dalratix.av.avcontroller.icons.AppInfo;
import com.dalratix.av.avcontroller.command2.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONException;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ManualUrlDownloader extends AsyncTask {
	// Both timeouts are 60 seconds, given in milliseconds.
	private static int	connectTimeout	= 1000 * 60;
	private static int	readTimeout		= 1000 * 60;
	private Context context;
	private DownloadListener	listener	= null;
	private String model;

	/**
	 * Constructor.
	 *
	 * @param context
	 * @param listener
	 * @param model
	 */
	public ManualUrlDownloader(final Context context, final DownloadListener listener, final String model) {
		this.context = context;
		this.listener = listener;
		this.model = model;
	}

	/**
	 * Callback when task initiated.
	 */
	@Override
	protected final void onPreExecute() {
	}

	/**
	 * Download the model table and resolve the manual URL.
	 *
	 * @see android.os.AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return findManualUrl();
	}

	// When the task is cancelled, AsyncTask calls this method instead of onPostExecute, so the
	// listener is not called at all.
	@Override
	protected final void onCancelled(Object obj) {}

	/**
	 * Dispatch the result
	 *
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object parms) {
		// parms is null after any failure, and the listener receives that null.
		String url = (String)(parms);
		if (listener != null) {
			this.listener.onResult(url);
		}
	}

	private String findManualUrl() {
		// Fetch the base URL JSON (the system property avcontroller.manual.host, e.g. "127.0.0.2:8080",
		// replaces the host, to point it at this machine)
		String jsonText = download("http://" + System.getProperty("avcontroller.manual.host", "manuals.example")
				+ "/asg/model/modelTable_AVC.json");
		if (jsonText == null) {
			return null;
		}

		// Parse the json to jsonobject
		try {
			JsonReader reader = new JsonReader(jsonText);
			String modelUrl = reader.getString(model);

			// Fetch the model specific JSON
			if (modelUrl != null) {
				String modelJson = download(modelUrl);
				if (modelJson == null) {
					return null;
				}

				// Parse the json
				reader = new JsonReader(modelJson);
				// Lower-casing with Locale.ENGLISH keeps the language keys independent of the
				// current locale's casing rules.
				String lang = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH);
				String country = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
				new StringBuilder("UserManualUrlDownloader getLangStatus ").append(lang).append("/").append(country);
				// Chinese maps to zh-tw for Taiwan and to zh-cn for every other country.
				if (lang.equals("zh")) {
					if ("tw".equals(country)) {
						lang = "zh-tw";
					} else {
						lang = "zh-cn";
					}
				}
				String manualUrl = reader.getString(lang);

				// Fallback to English if language missing
				if (manualUrl == null) {
					manualUrl = reader.getString("en");
				}

				if (manualUrl != null) {
					// Resolve relative URLs
					try {
						URL baseUrl = new URL(modelUrl);
						// A relative manual value such as docs/en.pdf is resolved against the
						// directory of the model JSON, while an absolute value replaces it.
						URL url = new URL(baseUrl, manualUrl);
						return url.toString();
					} catch (MalformedURLException e) {
					}
				}
			}
		} catch (JSONException e) {
		}
		return null;
	}

	private String download(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}

		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.addRequestProperty("User-Agent", AppInfo.getUserAgent(context));
			InputStream is = conn.getInputStream();
			try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			int ch = 0;
			// Bytes are read one at a time so that cancellation is checked after each one; a
			// cancelled task returns null partway through the download.
			while ((ch = is.read()) != -1) {
				bout.write(ch);
				if (isCancelled()) {
					return null;
				}
			}

			byte[] ba = bout.toByteArray();
			String str = new String(ba, "UTF-8");
			return str;
			} finally {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// Any error, including a timeout or a failed connection, becomes null.
			return null;
		}
	}
}
