/*
 * Loads an image from a URL into an ImageView on a background thread and keeps each drawable in a
 * static URL-keyed cache, so later tasks for the same URL skip the network. The view's tag is read
 * when the task is created and again when it finishes, and the image is set only if the two match,
 * so a reused view is not given an older item's picture.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public final class UrlImageLoadTask extends AsyncTask
{
    // Drawables already loaded, keyed by URL
    public static Map cache = new HashMap();
    private String tag;
    private ImageView imageView;

    public UrlImageLoadTask(ImageView imageview)
    {
        imageView = imageview;
        // The view needs a tag before the task is built; a null tag throws here.
        tag = imageview.getTag().toString();
    }

    private static Drawable loadDrawable(String s)
    {
        if(s == null)
            return null;
        Drawable drawable = (Drawable)cache.get(s);
        if(drawable != null)
            return drawable;
        try
        {
            URLConnection urlconnection = (new URL(s)).openConnection();
            // A timeout shows up as an IOException and yields null.
            urlconnection.setConnectTimeout(2000);
            urlconnection.setReadTimeout(2000);
            InputStream inputstream = urlconnection.getInputStream();
            drawable = Drawable.createFromStream(inputstream, "");
            inputstream.close();
            // Failed loads are not cached, so the next request for that URL tries the network
            // again.
            if(drawable != null)
                cache.put(s, drawable);
            return drawable;
        }
        catch(MalformedURLException malformedurlexception)
        {
            malformedurlexception.printStackTrace();
            return null;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return null;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadDrawable((String)aobj[0]);
    }

    protected final void onPostExecute(Object obj)
    {
        Drawable drawable = (Drawable)obj;
        // Only apply if the view still shows the same item it was started for
        if(drawable != null && tag != null && imageView != null && tag.equals(imageView.getTag().toString()))
            imageView.setImageDrawable(drawable);
    }
}
