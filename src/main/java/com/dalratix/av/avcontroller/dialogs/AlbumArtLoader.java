/*
 * Downloads one image over a URL connection on a background thread, tries to decrypt it with
 * PayloadCipher, and falls back to decoding the raw bytes. On the UI thread it then downscales
 * large results, can paint them over white, and puts them into the tagged ImageView. The shared
 * loadingKeys list tracks keys in flight: downloadBitmap adds the key and onPostExecute or
 * onCancelled removes it. onPreExecute tags the view with the key so a result whose view was later
 * retagged is dropped. Successful results go into ImageCache, which getCachedBitmap reads;
 * otherwise a placeholder drawable is shown.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.crypto.PayloadCipher;
import com.dalratix.av.avcontroller.media.ImageCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlbumArtLoader extends AsyncTask {
	/**
	 * Keys of loads currently running, shared by every instance; it is a synchronized list, with
	 * explicit locking where contains and add or remove must act as one step.
	 */
	public static List loadingKeys;
	private static int connectTimeoutMs;
	private static int readTimeoutMs;
	private Bitmap bitmap;
	private Context context;
	private PayloadCipher cipher;
	private ImageView imageView;
	private String serviceName;
	private String artKey;
	static {
		// Connect timeout of 5000 ms and read timeout of 30000 ms, applied to each connection
		// opened in downloadBitmap.
		connectTimeoutMs = 5 * 1000;
		readTimeoutMs = 30 * 1000;
		AlbumArtLoader.loadingKeys = Collections.synchronizedList(new ArrayList());
	}
	
	/**
	 * Reads the same ImageCache that onPostExecute fills under artKey after a successful load.
	 */
	public static Bitmap getCachedBitmap(String key) {
		return ImageCache.getBitmap(key);
	}
	
	/**
	 * Returns the status that onPostExecute checks: 0 when the raw bytes decoded, -1 for a cipher
	 * version other than 0 to 2, -5 when cancelled mid-read, 1 for a null or empty URL or any
	 * exception, otherwise the cipher's own status. The decoded image is left in the bitmap field,
	 * not returned.
	 */
	private int downloadBitmap(String imageUrl) {
		int result;
		InputStream inputStream = null;
		byte[] payloadEnc;
		byte[] output;
		int version;
		// Contains() prevents duplicates, so the single remove in onPostExecute or onCancelled clears the key.
		synchronized (AlbumArtLoader.loadingKeys) {
			if (AlbumArtLoader.loadingKeys.contains(artKey) == false) {
				AlbumArtLoader.loadingKeys.add(artKey);
			}
		}
		result = 1;
		if (imageUrl != null) {
			if (imageUrl.length() == 0) {
				return 1;
			}

			try {
				// Open connection
				URL url = new URL(imageUrl);
				URLConnection connection = url.openConnection();

				// Set timeout and user-agent
				connection.setConnectTimeout(connectTimeoutMs);
				connection.setReadTimeout(readTimeoutMs);
				connection.addRequestProperty("User-Agent", context.getString(R.string.app_name));

				// Get Inputstream from connection and read it
				inputStream = connection.getInputStream();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Reads one byte at a time so cancellation is checked after every byte; returning
				// -5 here still passes through the finally block, which closes the stream.
				while (true) {
					int readValue = inputStream.read();
					if (readValue == -1) {
						break;
					}
					outputStream.write(readValue);
					if (isCancelled()) {
						return -5;
					}
				}

				payloadEnc = outputStream.toByteArray();
				output = cipher.decrypt(payloadEnc);
				result = cipher.getStatus();
				version = cipher.getVersion();

				inputStream.close();

				// A null decrypt result makes the downloaded bytes be treated as a plain image; if
				// BitmapFactory also fails, the cipher status is returned unchanged.
				if (output == null) {
					if (payloadEnc != null) {
						bitmap = BitmapFactory.decodeByteArray(payloadEnc, 0, payloadEnc.length);

						if (bitmap != null) {
							result = 0;
						}
					}
				}
				else {
					// Only versions 0, 1 and 2 are decoded; any other version returns -1 without
					// decoding.
					if (version == 0 ||
						version == 1 ||
						version == 2) {
						bitmap = BitmapFactory.decodeByteArray(output, 0, output.length);
					}
					else {
						return -1;
					}
				}

			} catch (Exception e) {
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to map
				// an image too large to decode to status 1.
				return 1;
			} catch (OutOfMemoryError e) {
				return 1;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		// Mark the view with the key of the image being loaded
		if (imageView != null) {
			// onPostExecute compares this tag with artKey before touching the view.
			imageView.setTag(artKey);
		}
	}

	@Override
	protected void onCancelled(Object result) {
		// AsyncTask runs this instead of onPostExecute after cancellation, so the key must be
		// released here too; no image or placeholder is set.
		AlbumArtLoader.loadingKeys.remove(artKey);
	}

	@Override
	protected Object doInBackground(Object[] url) {
		// The parameters must arrive as a String[]; only the first element, the image URL, is used
		// and kept in the url field.
		String[] input = (String[]) url;
		this.url = input[0];
		return downloadBitmap(this.url);
	}
	private String url;

	@Override
	protected void onPostExecute(Object result) {
		Integer status = (Integer) result;
		if (bitmap != null) {
			try {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				int s = w * h;

				// Scale large images so the longer side is 1920
				if (s > 3686400) {
					if (w < h) {
						w = w * 1920 / h;
						h = 1920;
					} else {
						h = h * 1920 / w;
						w = 1920;
					}
					bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
				}
			} catch (Exception e) {
				// do nothing
			} catch (OutOfMemoryError e) {
				// do nothing
			}
		}
				
		// radikoの場合は常に白で書く
		boolean writeColor = false;
		// Only an exact match of serviceName with the literal turns white painting on; a null name
		// leaves it off.
		if (serviceName != null &&
		    "radiko".equals(serviceName)) {
			writeColor = true;
		}
		
		if (writeColor) {
			if (bitmap != null) {
				// The mutable ARGB_8888 copy is filled with white and the original drawn on top,
				// so transparent pixels end up white.
				Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Paint paint = new Paint();
				Canvas canvas = new Canvas(tempBitmap);
				canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
				bitmap = tempBitmap;
			}
		}

		// Make sure we are still associated with the correct ImageView
		if (imageView != null && imageView.getTag() != null) {
			if (imageView.getTag().equals(artKey)) {
				// Only status 0 with a bitmap is cached; any other status, even with a decoded
				// bitmap, shows a placeholder chosen by serviceName and caches nothing.
				if (status.intValue() == 0 &&
				    bitmap != null) {
					ImageCache.putBitmap(artKey, bitmap);
				} else {
					if ("pandora".equals(serviceName)) {
						bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_noalbumart_for_pandora)).getBitmap();
					} else {
						bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.img_misc_g_cref)).getBitmap();
					}
				}
				// Update the view
				imageView.setImageBitmap(bitmap);
			}
		}

		// Runs whether or not the view still matched, so a stale load still releases its key.
		synchronized (AlbumArtLoader.loadingKeys) {
			if (AlbumArtLoader.loadingKeys.contains(artKey)) {
				AlbumArtLoader.loadingKeys.remove(artKey);
			}
		}
	}
}
