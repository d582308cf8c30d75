/*
 * Downloads a device description XML on an AsyncTask worker thread and parses it into a DeviceInfo
 * with DeviceDescriptionParser. For devices whose manufacturer matches a fixed string and for
 * which isXDevice() is false, it also builds a control URL and asks YudFetcher for a YUD path.
 * doInBackground runs fetchDevice. onPostExecute then runs on the main thread: it first calls the
 * OnTaskFinished listener, which TaskQueue sets so it can start the next queued task. It then
 * hands the result, which may be null, to the FetchListener together with the slot and tag passed
 * to the constructor.
 */
package com.dalratix.av.avcontroller.icons.discovery;

import android.content.Context;
import android.os.AsyncTask;

import com.dalratix.av.avcontroller.icons.DeviceDescriptionParser;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.icons.YudFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class DeviceFetchTask extends AsyncTask {
    private FetchListener callback;
    private Context context;
    private OnTaskFinished listener;
    private String url;
    private String ip;
    /**
     * slot and tag are never read here; they are passed back unchanged in onFetched so the
     * receiver can match a result to its request.
     */
    private int slot;
    private int tag;

    public DeviceFetchTask(Context context, int slot, String ip, String url, FetchListener fetchListener, int tag) {
        this.context = context;
        this.slot = slot;
        this.ip = ip;
        this.url = url;
        this.callback = fetchListener;
        this.tag = tag;
    }

    /**
     * Returns null when there is no usable address or URL or when the connection fails. Once a
     * stream is opened, it returns a DeviceInfo even if parsing failed.
     */
    private DeviceInfo fetchDevice() {
        StringBuilder stringBuilder;
        DeviceInfo deviceInfo = null;
        if (!(this.ip == null || this.ip.equals("0.0.0.0"))) {
            if (this.url != null) {
                // An empty URL returns null at once.
                if (this.url.equals("")) {
                    return null;
                }
                try {
                    URLConnection openConnection = new URL(this.url).openConnection();
                    // Six-second read and connect timeouts; when one expires,
                    // SocketTimeoutException is caught below and the result is null.
                    openConnection.setReadTimeout(6000);
                    openConnection.setConnectTimeout(6000);
                    openConnection.connect();
                    InputStream inputStream = openConnection.getInputStream();
                    // deviceInfo is still null here, so a missing stream yields null.
                    if (inputStream == null) {
                        return deviceInfo;
                    }
                    // The DeviceInfo is created before parsing and records the description URL, so
                    // it carries that URL even if the XML turns out unusable.
                    DeviceInfo deviceInfo2 = new DeviceInfo();
                    deviceInfo2.setDescriptionUrl(this.url);
                    InputStream inputStream2 = (InputStream) inputStream;
                    SAXParserFactory newInstance = SAXParserFactory.newInstance();
                    try {
                        // These two settings sit in their own try, so a parser that rejects them
                        // still receives the namespace settings below.
                        newInstance.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        newInstance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception e) {
                        // not every parser knows these features
                    }
                    try {
                        // With namespace processing off and prefixes on, the handler sees element
                        // names exactly as written, with any prefix.
                        newInstance.setFeature("http://xml.org/sax/features/namespaces", false);
                        newInstance.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
                        DeviceDescriptionParser deviceDescriptionParser = new DeviceDescriptionParser();
                        // The parser writes the fields it finds into deviceInfo2 through this
                        // listener.
                        deviceDescriptionParser.setListener(deviceInfo2);
                        try {
                            // Parse errors are only printed, so a partly filled or empty
                            // DeviceInfo is still returned rather than null.
                            newInstance.newSAXParser().parse(inputStream2, deviceDescriptionParser);
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e2) {
                            e2.printStackTrace();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    } catch (SAXNotRecognizedException e4) {
                        e4.printStackTrace();
                    } catch (SAXNotSupportedException e4) {
                        e4.printStackTrace();
                    } catch (ParserConfigurationException e4) {
                        e4.printStackTrace();
                    }
                    try {
                        inputStream2.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                    // The manufacturer must match exactly; for any other device only the parsed
                    // description is returned.
                    if (deviceInfo2.getManufacturer().equals("YAMAHA CORPORATION") && !deviceInfo2.isXDevice()) {
                        String controlUrl = String.format("http://%s:%s%s", new Object[]{deviceInfo2.getHost(), deviceInfo2.getPort(), "/YamahaRemoteControl/ctrl"});
                        deviceInfo2.setControlUrl(controlUrl);
                        StringBuilder stringBuilder2;
                        // A null result from YudFetcher leaves the unit description URL unset.
                        String fetchYud = new YudFetcher().fetchYud(this.context, controlUrl);
                        if (fetchYud != null) {
                            // The returned path is joined to the same host and port to form the
                            // unit description URL.
                            deviceInfo2.setUnitDescUrl(String.format("http://%s:%s%s", new Object[]{deviceInfo2.getHost(), deviceInfo2.getPort(), fetchYud}));
                            stringBuilder2 = new StringBuilder("YUD found: ");
                            stringBuilder2.append(deviceInfo2.getFriendlyName());
                        } else {
                            stringBuilder2 = new StringBuilder("YUD not found: ");
                            stringBuilder2.append(deviceInfo2.getFriendlyName());
                        }
                    }
                    return deviceInfo2;
                } catch (SocketTimeoutException e) {
                    // Each of these failures leaves deviceInfo null, so the caller receives null.
                    stringBuilder = new StringBuilder("SocketTimeoutException: ");
                } catch (FileNotFoundException e) {
                    stringBuilder = new StringBuilder("FileNotFoundException: ");
                } catch (MalformedURLException e) {
                    stringBuilder = new StringBuilder("MalformedURLException: ");
                } catch (IOException e) {
                    stringBuilder = new StringBuilder("IOException: ");
                } catch (IllegalArgumentException e) {
                    stringBuilder = new StringBuilder("IllegalArgumentException: ");
                }

                stringBuilder.append(this.url);
            }
        }
        return deviceInfo;
    }

    /**
     * TaskQueue calls this before execution so it can count the task as finished.
     */
    public final void setListener(OnTaskFinished onTaskFinished) {
        this.listener = onTaskFinished;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Runs on the worker thread; the parameters are ignored.
        return this.fetchDevice();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // The finish listener runs before the fetch callback, so TaskQueue frees its running slot
        // and starts the next task even if onFetched throws.
        if (this.listener != null) {
            this.listener.onFinished();
        }
        if (this.callback != null) {
            // obj may be null; receivers must handle a missing device.
            this.callback.onFetched((DeviceInfo)obj, this.slot, this.tag);
        }
    }
}
