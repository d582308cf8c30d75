/*
 * Downloads artwork on a background thread, scales it, stores it in ImageCache and tells a
 * BrowseListener which list item got new art. fetchBitmaps skips URLs that are null, the NO_ART
 * placeholder or already cached. onPostExecute frees a TaskQueue slot, starts the next queued task
 * and calls onArtworkLoaded only if some bitmap was stored. A listener must be set through
 * setContext or setListener before the task finishes.
 */
package com.dalratix.av.avcontroller.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class ArtworkLoadTask extends AsyncTask {
	private BrowseListener listener;
	private int itemIndex;
	private String tag;
	private String[] urls;
	private int urlCount;
	private int maxSize = 400;
	/**
	 * Set once any URL's bitmap reaches the cache; it gates the listener callback.
	 */
	private boolean loaded;
	private Context context;

	public ArtworkLoadTask(int index, String url) {
		urlCount = 1;
		urls = new String[1];
		urls[0] = url;
		loaded = false;
		itemIndex = index;
	}
	
	private Integer fetchBitmaps() {
		for (int i = 0; i < urlCount; i++) {
			if (isCancelled()) {
				break;
			}
			if (urls[i] != null && !urls[i].equals("NO_ART") && ImageCache.getBitmap(urls[i]) == null) {
				HttpEntity entity = null;
				DefaultHttpClient client = null;
				Bitmap bitmap = null;

				String url = urls[i];
				try {
					// Client Configuration & Request Execution
					client = new DefaultHttpClient();
					client.getParams().setParameter("http.protocol.expect-continue", false);
					HttpGet httpGet = new HttpGet(url);
					httpGet.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
					HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
					HttpResponse response = client.execute(httpGet);
					entity = response.getEntity();
					
					// Decode The Bitmap
					bitmap = BitmapFactory.decodeStream(new BufferedHttpEntity(entity).getContent());
					if (bitmap != null) {
						// Resize The Bitmap If Needed
						int width = maxSize;
						int height = maxSize;
						if (bitmap.getHeight() < bitmap.getWidth())
							height *= (double) bitmap.getHeight() / (double) bitmap.getWidth();
						else
							width *= (double) bitmap.getWidth() / (double) bitmap.getHeight();
						// If scaling throws, the unscaled bitmap stays in place and is cached as
						// is.
						try {
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
						} catch (OutOfMemoryError e) {
						} catch (Exception e) {
						}
						
						// Add White Background To Radiko Images
						if (tag != null && "radiko".equals(tag) && bitmap != null) {
							// For that one tag the bitmap is drawn over a white, mutable ARGB
							// copy, so transparent pixels show white.
							Bitmap fill = bitmap.copy(Bitmap.Config.ARGB_8888, true);
							Paint filledBitmapPaint = new Paint();
							Canvas filledBitmapCanvas = new Canvas(fill);
							filledBitmapCanvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
							filledBitmapCanvas.drawColor(0xFFFFFFFF);
							filledBitmapCanvas.drawBitmap(bitmap, 0, 0, filledBitmapPaint);
							bitmap = fill;
						}
						
						// Add Bitmap To Cache
						ImageCache.putBitmap(url, bitmap);
						loaded = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					System.gc();
				} finally {
					// Runs after success and failure alike, so the response body is drained and
					// the client's connections are shut down for each URL.
					try {
						if (entity != null) {
							entity.consumeContent();
						}
						client.getConnectionManager().shutdown();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
	public final void resetMaxSize() {
		maxSize = 400;
	}
	
	public final void setContext(Context c) {
		this.context = c;
		// The context must implement BrowseListener or this cast throws ClassCastException.
		listener = (BrowseListener) c;
	}
	
	public final void setListener(BrowseListener listener) {
		this.listener = listener;
	}
	
	public final void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.fetchBitmaps();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Integer)result);
		// This must run before startNext, whose limit counts this task until here; new TaskQueue()
		// recreates the pending list if reset cleared it.
		TaskQueue.runningCount--;
		new TaskQueue();
		TaskQueue.startNext();
		if (loaded)
			listener.onArtworkLoaded(itemIndex);
	}
}
