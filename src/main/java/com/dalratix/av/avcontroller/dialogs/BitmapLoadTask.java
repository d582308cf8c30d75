/*
 * Downloads an image on a background thread and decrypts it with PayloadCipher when that yields
 * data, otherwise uses the bytes as they are. Back on the UI thread it shrinks very large images
 * and shows the result in the ImageView only when the status is 0. setListener must be called
 * before execute, because onPreExecute, onPostExecute and onCancelled call the listener without a
 * null check. The URL is the first execute argument. The host from the constructor only decides
 * the white-background step.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.crypto.PayloadCipher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class BitmapLoadTask extends AsyncTask
{
    /**
     * Written by loadBitmap on the background thread, then read and replaced in onPostExecute on
     * the UI thread.
     */
    private Bitmap bitmap;
    private PayloadCipher cipher;
    private ImageView imageView;
    private LoadListener listener;
    /**
     * Used for both the connect and the read timeout; static, so every task shares it.
     */
    private static int timeoutMs = 3000;
    private String host;

    public BitmapLoadTask(ImageView imageview, String s)
    {
        cipher = new PayloadCipher();
        listener = null;
        imageView = imageview;
        listener = null;
        host = s;
    }

    // Returns 0 or the cipher status on success, -5 when cancelled, -1 for an unsupported version, 1 on failure
    private int loadBitmap(String s)
    {
        try
        {
            URLConnection urlconnection = (new URL(s)).openConnection();
            urlconnection.setConnectTimeout(timeoutMs);
            urlconnection.setReadTimeout(timeoutMs);
            InputStream inputstream = urlconnection.getInputStream();
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            // Reading one byte at a time lets cancellation be checked after each byte; after a
            // cancel, AsyncTask calls onCancelled instead of onPostExecute.
            do
            {
                int i = inputstream.read();
                if(i == -1)
                    break;
                bytearrayoutputstream.write(i);
                if(isCancelled())
                    return -5;
            } while(true);
            byte abyte0[] = bytearrayoutputstream.toByteArray();
            byte abyte1[] = cipher.decrypt(abyte0);
            int j = cipher.getStatus();
            int k = cipher.getVersion();
            inputstream.close();
            // A null decrypt result means the bytes are decoded as a plain image: 0 if that works,
            // otherwise the cipher status j.
            if(abyte1 == null)
            {
                if(abyte0 != null)
                {
                    bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
                    if(bitmap != null)
                        return 0;
                }
            } else
            {
                // Decrypted data is decoded only for versions 0, 1 and 2.
                if(k != 0 && k != 1 && k != 2)
                    return -1;
                bitmap = BitmapFactory.decodeByteArray(abyte1, 0, abyte1.length);
            }
            // For decrypted data the cipher status is returned even if decoding left bitmap null.
            return j;
        }
        catch(Exception ioexception)
        {
            return 1;
        }
        catch(OutOfMemoryError e)
        {
            return 1;
        }
    }

    public final void setListener(LoadListener loadlistener)
    {
        listener = loadlistener;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadBitmap((String)aobj[0]);
    }

    protected final void onCancelled(Object obj)
    {
        listener.onLoadEnd();
    }

    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        (new StringBuilder("YMF status=")).append(integer);
        if(bitmap != null)
            try
            {
                int i = bitmap.getWidth();
                int j = bitmap.getHeight();
                // Scale large images down so the longer side is 1920
                if(j * i > 0x384000)
                {
                    int k = 1920;
                    int l = 1920;
                    if(i < j)
                        k = i * 1920 / j;
                    else
                        l = j * 1920 / i;
                    bitmap = Bitmap.createScaledBitmap(bitmap, k, l, true);
                }
            }
            catch(Exception e) { }
			catch(OutOfMemoryError e) { }
        // Any other status leaves the view's current image in place, but onLoadEnd is still
        // called.
        if(integer.intValue() == 0)
        {
            boolean flag;
            if(host != null && host.equals("radiko.jp"))
                flag = true;
            else
                flag = false;
            // Draw the image over a white background
            if(flag && bitmap != null)
            {
                // Canvas needs a mutable bitmap, hence the copy; filling it with -1 (opaque white)
                // and then drawing the original over it turns transparent pixels white.
                Bitmap bitmap1 = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint();
                android.graphics.Canvas canvas = new Canvas(bitmap1);
                canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawColor(-1);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                bitmap = bitmap1;
            }
            imageView.setImageBitmap(bitmap);
        }
        listener.onLoadEnd();
    }

    protected final void onPreExecute()
    {
        listener.onLoadStart();
    }
}
