/*
 * Loads one bitmap off the UI thread for an ImageView and applies it only if the view still asks
 * for the same image. The key is taken from the view's tag at construction, loaded through
 * MediaCursorAdapter.loadBitmap, then compared with the tag again in onPostExecute.
 */
package com.dalratix.av.avcontroller.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.media.ImageCache;

final class ImageLoadTask extends AsyncTask {
    final MediaCursorAdapter mediaCursorAdapter;

    /**
     * Stays null if the view had no tag; then nothing is loaded and nothing is applied.
     */
    String imageKey = null;
	ImageView imageView;
	
	public ImageLoadTask (MediaCursorAdapter mediaCursorAdapter, ImageView imageView) {
		super();
		this.mediaCursorAdapter = mediaCursorAdapter;
		this.imageView = imageView;
		if (imageView.getTag() != null) {
	        imageKey = imageView.getTag().toString();		    
		}
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		Bitmap bitmap = null;
        
		if (imageKey != null) {
	    	bitmap = MediaCursorAdapter.loadBitmap(imageKey);
		} else {
			bitmap = null;
		}
		
		return bitmap;
    }
	
    @Override
    protected final void onPostExecute(Object result) {
    	Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        
        // A recycled view may have been rebound to another row during the load, so a changed tag
        // drops the result; successful loads are also stored in ImageCache under the key.
        if (imageView.getTag() != null && imageView.getTag().toString().equals(imageKey)) {
            if (bitmap != null) {
            	imageView.setImageBitmap(bitmap);
            	ImageCache.putBitmap(imageView.getTag().toString(), bitmap);
            } else {
            	imageView.setImageResource(R.drawable.img_misc_g_cref_thumb);
            }
        }
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
