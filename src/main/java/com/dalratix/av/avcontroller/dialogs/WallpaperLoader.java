/*
 * Produces a wallpaper bitmap from an image URI, scaled and center-cropped to 80% of the display,
 * and caches it as wallpaper.png in app-private storage. loadWallpaper returns the cached file
 * whenever it exists and ignores the URI, so a new image is used only after deleteStoredFile
 * removes the cache. Decoding takes two passes: the first reads only the dimensions to choose a
 * sample size, and the second decodes and crops. The result is then saved through saveBitmap, and
 * the static field holds the last bitmap decoded here.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class WallpaperLoader {
    private static Bitmap bitmap;

    public static Bitmap loadWallpaper(Context context, Uri uri) throws IOException {
        if(context.getFileStreamPath("wallpaper.png").exists())
            return loadStoredBitmap(context, "wallpaper.png");

        WindowManager windowMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowMgr.getDefaultDisplay();
        final int w = (int)(display.getWidth() * 0.8);
        final int h = (int)(display.getHeight() * 0.8);

        bitmap = null;

        // call with inJustDecodeBounds=true to peek dimensions, and set
        // inSampleSize
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream is = context.getContentResolver().openInputStream(uri);
        bitmap = BitmapFactory.decodeStream(is, null, opts);
        is.close();

        // Integer division gives the sample factor. A 1080x1920 display makes the target 864x1536,
        // so a 4000x3000 image gives max(4, 1) = 4. The factor is 0 when the image is smaller than
        // the target in both directions, and the full image is then decoded.
        int scale = Math.max(opts.outWidth / w, opts.outHeight / h);

        // now call decode with potentially adjusted sample size
        opts.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 decodes at
        // half size.
        opts.inSampleSize = scale;
        is = null;
        if (scale != 0) {
            int x1 = 0;
            int x2 = opts.outWidth / scale;
            int y1 = 0;
            int y2 = opts.outHeight / scale;
            if (w < opts.outWidth / scale) {
                x1 = (opts.outWidth / scale - w) / 2;
                x2 = x1 + w;
            }
            if (h < opts.outHeight / scale) {
                y1 = (opts.outHeight / scale - h) / 2;
                y2 = y1 + h;
            }
            final Rect rect = new Rect(x1, y1, x2, y2);
            try {
                is = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is, null, opts);
                // The decoded image is cropped around its center to at most the target size; in
                // the example above, about 1000x750 becomes 864x750.
                if (bitmap != null)
                    bitmap = Bitmap.createBitmap(bitmap, Math.max(0, (bitmap.getWidth() - w) / 2), Math.max(0, (bitmap.getHeight() - h) / 2), Math.min(w, bitmap.getWidth()), Math.min(h, bitmap.getHeight()));
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } else {
            try {
                is = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }

        // A failed decode throws here, so nothing is cached.
        if (bitmap == null)
            throw new IOException("Selected content could not be decoded as an image");
        saveBitmap(context, bitmap, "wallpaper.png");
        return bitmap;
    }

    private static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) throws FileNotFoundException {
        BufferedOutputStream out = null;
        Bitmap tempBitmap = null;

        try {
            out = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The image is re-encoded as PNG from a mutable ARGB_8888 copy, which is recycled
            // afterwards; PNG ignores the quality value 100.
            return tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            if (tempBitmap != null)
                tempBitmap.recycle();
            try {
                out.close();
            } catch (Exception e) {
            }
        }
    }

    public static final boolean deleteStoredFile(Context context, String fileName) {
        try {
            context.deleteFile(fileName);
        } catch (Exception e) {
        }
        // Reports true whether or not a file was deleted.
        return true;
    }

    private static Bitmap loadStoredBitmap(Context context, String fileName) throws IOException {
        Bitmap bitmap;
        BufferedInputStream in = null;
        try {
            FileInputStream fis = context.openFileInput(fileName);
            in = new BufferedInputStream(fis);
            byte[] imageBytes = new byte[fis.available()];
            fis.read(imageBytes);
            // An undecodable cache file yields null, which loadWallpaper returns without its
            // IOException check.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            fis.close();
        } finally {
            try {
                in.close();
            } catch (Exception e) {}
        }
        return bitmap;
    }
}
