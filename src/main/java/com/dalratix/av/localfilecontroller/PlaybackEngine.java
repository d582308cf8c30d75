package com.dalratix.av.localfilecontroller;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalratix.av.playlist.Label;
import com.dalratix.av.playlist.PlaybackQueue;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Controls playback of a local audio track on a DLNA renderer
 * through UPnP AVTransport SOAP actions.
 */

public final class PlaybackEngine {
	/** Polling interval in ms */
	static long retryDelayMs = 500;

	/** Maximum number of polls in an unexpected transport state */
    static long maxStopPolls = 10;

    /** Timer for status polling */
    static Timer statusTimer;

    /** User agent for Http request */
    private static String userAgent = "";

    /** Tag name for debug log */
    static Label logger = new Label("SoapActionProc");

    /** Command queue to notify DMR of play status */
    ArrayList<NotifyRequest> commandQueue = new ArrayList<NotifyRequest>();

    /** Flag shutdown of worker thread */
    boolean shutdownRequested = false;

    /** Reference of MediaHttpService which initialize this class */
    MediaHttpService mediaService = null;

    /** Flag to cancel status */
    private boolean cancelled = false;

    /** Base URL of HTTP server*/
    String baseUrl = null;

    /** DLNA device URL to notify play information */
    String deviceUrl = null;

    /** Host of the DLNA device */
    private String host = null;

    /** Set true if stop() was called */
    boolean stopIssued = false;

    /** Set true once the DMR reported playing or paused state, false after play() was called */
    boolean playbackStarted = false;

    /** Count of STOPPED states received before playback started */
    int stoppedPolls = 0;

    /** Count up in case of play status information is unknown */
    int unknownStatePolls = 0;

    /** Play URI reported to the DMR */
    String currentUri = null;

    /** Supported audio format */
    private int supportedFormats = 0;

    /** Reference of Track List information */
    PlaybackQueue playerState = PlaybackQueue.getInstance();

    /** Retry count in case of command failure */
    int retryCount = 0;

    /** Set true if worker thread is waiting command */
    boolean threadWaiting = false;

    /** Worker thread */
    Thread workerThread;

    /** Flag to indicate initial action thread is completed */
    boolean ready = false;

    /** Instance for synchronization. */
    final Object lock = new Object();

    /**
     * Constructor
     * Wake Notifier Loop Thread to post play requests to DMR
     *
     * @param baseUrl          HTTP server URL
     * @param url              URL of UPnP AV transport service
     * @param mediaService     Reference of MediaHttpService which initialize this class
     * @param supportedFormats Supported audio format
     * @param userAgent        User Agent string for HTTP Request
     */
    public PlaybackEngine(String baseUrl, String url, MediaHttpService mediaService, int supportedFormats, String userAgent) {
        // If either URL is null the object is left without a worker thread, and release then
        // returns at once.
        if ((baseUrl == null) || (url == null))
            return;

        // Backup reference of MediaHttpService to change application state
        this.mediaService = mediaService;

        this.baseUrl = baseUrl;
        this.deviceUrl = url;
        this.supportedFormats = supportedFormats;
        // Static, so the value from the most recently constructed instance is used by every
        // request built here.
        PlaybackEngine.userAgent = userAgent;

        try {
            // A malformed URL only leaves host null, which getClientAddress then returns; the worker
            // thread is still started.
            URL tempUrl = new URL(deviceUrl);
            host = tempUrl.getHost();
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
        }

        workerThread = new Thread(new NotifierLoop(this));
        workerThread.start();
    }

    /**
     * Change application state if DMR responses error.
     */
    final void handleDmrError() {
        if (playerState == null)
            return;

        // The error status is stored even without a service. Notification and timer cleanup need
        // mediaService.
        playerState.setStatus("ERROR_DMR");

        if (mediaService == null)
            return;

        mediaService.onPlayStateChanged("ERROR_DMR");
        cancelTimer();
        mediaService.showStoppedNotification();

        // Clearing currentUri makes the next PLAYING report refresh the notification.
        currentUri = null;
    }

    /**
     * Parse error code from input stream
     *
     * @param is the error input stream
     * @return the error code string
     */
    static String readErrorCode(InputStream is) {
        return parseErrorCode(is);
    }

    /**
     * Create metadata for audio track
     *
     * @param baseUrl URL of HTTP server
     * @param uri     play URI information
     * @param album   album name
     * @param title   track title
     * @param artist  artist name
     * @param image   album art uri
     * @param type    file type
     * @return XML format metadata for the track
     */
    private static String buildDidlMetadata(String baseUrl, String uri, String album, String title, String artist, String image, String type) {
        String retval = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">";

        // type is the URL-encoded file path, and only its extension is matched,
        // case-insensitively. Any other extension returns null, and buildSoapRequest then sends no
        // SetAVTransportURI.
        if (type.matches(".+\\.[Ww][Aa][Vv]") || type.matches(".+\\.[Ww][Aa][Vv][Ee]")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/wav:DLNA.ORG_OP=00;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else if (type.matches(".+\\.[Mm][Pp]3")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_OP=00;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else if (type.matches(".+\\.[Mm]4[Aa]") || type.matches(".+\\.[Mm][Pp]4") || type.matches(".+\\.[Aa][Aa][Cc]")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/mp4:DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else if (type.matches(".+\\.3[Gg][Pp]") || type.matches(".+\\.3[Gg]2")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/3gpp:DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else if (type.matches(".+\\.[Ff][Ll][Aa]") || type.matches(".+\\.[Ff][Ll][Aa][Cc]")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/flac:DLNA.ORG_OP=00;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else if (type.matches(".+\\.[Ww][Mm][Aa]") || type.matches(".+\\.[Aa][Ss][Ff]")) {
            retval += "<item><res protocolInfo=\"http-get:*:audio/x-ms-wma:DLNA.ORG_OP=00;DLNA.ORG_FLAGS=01700000000000000000000000000000\">";
        } else {
            return null;
        }

        retval += uri;

        if (image == null) {
            retval += "</res>" +
                    "<dc:title>" + escapeXml(title) + "</dc:title>" +
                    "<upnp:artist>" + escapeXml(artist) + "</upnp:artist>" +
                    "<upnp:album>" + escapeXml(album) + "</upnp:album>" +
                    "</item>" +
                    "</DIDL-Lite>";
        } else {
            String key = null;
            try {
                key = URLEncoder.encode(image, "UTF-8");
                // The image URI is URL-encoded so it fits into one path segment under "albumart/"
                // on the local HTTP server.
                image = baseUrl + "albumart/" + key;
                retval += "</res>" +
						"<dc:title>" + escapeXml(title) + "</dc:title>" +
						"<upnp:artist>" + escapeXml(artist) + "</upnp:artist>" +
						"<upnp:album>" + escapeXml(album) + "</upnp:album>" +
						"<upnp:albumArtURI>" + image + "</upnp:albumArtURI>" +
						"</item>" + "</DIDL-Lite>";
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        // The whole DIDL is escaped again because it is sent as text inside CurrentURIMetaData.
        // For example, a title "A&B" becomes "A&amp;B" in the DIDL and "A&amp;amp;B" in the
        // envelope; the renderer unescapes it once to get the DIDL back.
        return escapeXml(retval);
    }

    /**
     * Get text string of the XML node
     *
     * @param node XML node
     * @return node text string
     */
    private static String getNodeText(Node node) {
        if (node == null)
            return null;

        Node childNode = node.getFirstChild();
        if (childNode == null)
            return null;

        // All child node values are joined, so text split over several nodes comes back whole. An
        // element with no children gives null, not "".
        String value = "";
        while (childNode != null) {
            value += childNode.getNodeValue();
            try {
                childNode = childNode.getNextSibling();
            } catch (IndexOutOfBoundsException e) {
                childNode = null;
            }
        }

        return value;
    }

    /**
     * Find XML child node by name
     *
     * @param parent XML parent node
     * @param name   name of child node
     * @return First child node matches to the name, null on child node not found.
     */
    private static Node findChildByName(Node parent, String name) {
        if (parent == null)
            return null;

        // Only direct children are searched, and the first one whose full name matches is
        // returned.
        Node node = parent.getChildNodes().item(0);
        boolean match = false;
        while (node != null) {
            match = false;
            if (node != null) {
                match = node.getNodeName().equals(name);
            }

            if (match)
                return node;

            try {
                node = node.getNextSibling();
            } catch (IndexOutOfBoundsException e) {
                node = null;
            }
        }

        return null;
    }

    /**
     * Find node that has same local name and same namespace in child nodes.
     * And return that node.
     *
     * @param parent    Node of parent
     * @param namespace target namespace string
     * @param localName target local name
     * @return Target node, returned null if node was not received.
     */
    static Node findChildByNamespace(Node parent, String namespace, String localName) {
        if (parent == null)
            return null;

        NodeList list = parent.getChildNodes();
        if (list == null) {
            return null;
        }

        Node node = list.item(0);
        boolean match = false;
        while (node != null) {
            match = false;
            if (node != null) {
                // Nodes without a local name, such as those from a parser that is not namespace
                // aware, never match.
                if (node.getLocalName() == null) {
                    StringBuilder tempStringBuilder = new StringBuilder().append("Name:").append(node.getNodeName());
                } else {
                    match = node.getLocalName().equals(localName) && node.getNamespaceURI().equals(namespace);
                }
            }
            if (match)
                return node;

            try {
                node = node.getNextSibling();
            } catch (IndexOutOfBoundsException e) {
                node = null;
            }
        }

        return null;
    }

    /**
     * Parse a GetTransportInfo response and update the play status.
     *
     * @param engine instance to update
     * @param is     response input stream
     */
    static void handleTransportInfo(PlaybackEngine engine, InputStream is) {
        if (is == null) {
            return;
        }

        String response;
        try {
            response = readStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null) {
            return;
        }

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // Must be namespace aware: findChildByNamespace matches on getLocalName, which is null for
        // nodes from a parser that is not namespace aware.
        docBuilderFactory.setNamespaceAware(true);
        try {
            // DOCTYPE declarations are rejected where the parser supports this feature. Otherwise
            // parsing goes on without it.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parser does not support the feature
        }

        String state;
        String status;
        try {
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

            StringReader sr1 = new StringReader(response.toString());
            InputSource is1 = new InputSource(sr1);
            Document xmldoc = docBuilder.parse(is1);

            Node rootNode = xmldoc.getDocumentElement();

            Node body = findChildByNamespace(rootNode, "http://schemas.xmlsoap.org/soap/envelope/", "Body");
            if (body == null)
                return;

            Node info = findChildByNamespace(body, "urn:schemas-upnp-org:service:AVTransport:1", "GetTransportInfoResponse");
            if (info == null)
                return;

            // State and status elements are matched by full node name, so they are found only if
            // they carry no prefix.
            Node temp = findChildByName(info, "CurrentTransportState");
            if (temp == null)
                return;
            state = getNodeText(temp);

            temp = findChildByName(info, "CurrentTransportStatus");
            if (temp == null)
                return;
            status = getNodeText(temp);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Any status other than "OK" is a renderer error. Pending commands are dropped so nothing
        // more is sent for this track.
        if (!status.equals("OK")) {
            synchronized (engine.lock) {
                engine.handleDmrError();
                engine.commandQueue.clear();
                return;
            }
        }

        if (state.equals("PLAYING")) {
            if (engine.playerState != null) {
                // Update notification when the playing track changed
                if (engine.currentUri == null || !engine.getCurrentTrack().equals(engine.currentUri)) {
                    NotifyRequest request = engine.loadTrack(engine.getCurrentTrack());
                    if (request != null) {
                        engine.mediaService.updateNotification(request.title, request.album);
                    }
                    engine.currentUri = engine.getCurrentTrack();
                }
                engine.playerState.setStatus("OK_PLAYING");
                if (engine.mediaService != null) {
                    engine.mediaService.onPlayStateChanged("OK_PLAYING");
                }
            }
            engine.playbackStarted = true;
            return;
        }

        if (state.equals("PAUSED_PLAYBACK")) {
            if (engine.playerState != null) {
                engine.playerState.setStatus("OK_PAUSED_PLAYBACK");
                if (engine.mediaService != null) {
                    engine.mediaService.onPlayStateChanged("OK_PAUSED_PLAYBACK");
                }
            }
            engine.playbackStarted = true;
            return;
        }

        // onStopped runs on every STOPPED report. What follows depends on whether playback was
        // ever seen since the last play().
        if (state.equals("STOPPED")) {
            engine.onStopped();
            if (engine.playbackStarted) {
                // Track finished without stop request, go on with next track
                if (!engine.stopIssued) {
                    engine.sendNextCommand();
                    return;
                }
            } else {
                // STOPPED before the renderer ever reported playing is tolerated up to
                // maxStopPolls times (10). After that the track is treated as failed and skipped.
                engine.stoppedPolls++;
                if (engine.stoppedPolls >= maxStopPolls) {
                    engine.handleDmrError();
                    engine.sendNextCommand();
                    return;
                }
            }
        } else {
            // Counts every state other than PLAYING, PAUSED_PLAYBACK or STOPPED. The counter is
            // reset only by play(), so these polls add up across the whole track.
            engine.unknownStatePolls++;
            if (engine.unknownStatePolls >= maxStopPolls) {
                synchronized (engine.lock) {
                    engine.handleDmrError();
                    engine.commandQueue.clear();
                    return;
                }
            }
        }
    }

    /**
     * Add new command to queue and wake notifier thread.
     *
     * @param cmd Instance of command to notification thread
     */
    private void enqueueCommand(NotifyRequest cmd) {
        // Commands are dropped silently once more than 64 are waiting, so the queue holds at most
        // 65 entries.
        if (commandQueue.size() > 64) {
            StringBuilder tempStringBuilder = new StringBuilder().append("addCmd Queue Over (").append(commandQueue.size()).append(")");
            return;
        }

        commandQueue.add(cmd);

        // A notify is sent only while the worker flagged itself as waiting; a notify with nobody
        // waiting would be lost anyway.
        synchronized (workerThread) {
            if (threadWaiting) {
                workerThread.notify();
            }
        }
    }

    /**
     * Parse error code from input stream
     *
     * @param is the error input stream
     * @return the error code string
     */
    private static String parseErrorCode(InputStream is) {
        if (is == null) {
            return null;
        }

        String response = null;
        try {
            response = readStreamToString(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            return null;
        }

        String errorCode = null;

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        docBuilderFactory.setNamespaceAware(true);
        try {
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Parser does not support the feature
        }
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();

            StringReader sr1 = new StringReader(response.toString());
            InputSource is1 = new InputSource(sr1);
            Document xmldoc = docBuilder.parse(is1);

            Node rootNode = xmldoc.getDocumentElement();

            Node temp;
            // Follows Envelope/Body/Fault/detail/UPnPError/errorCode. Any missing step, or any
            // parse failure, gives null.
            Node body = findChildByNamespace(rootNode, "http://schemas.xmlsoap.org/soap/envelope/", "Body");
            if (body == null)
                return null;

            Node fault = findChildByNamespace(body, "http://schemas.xmlsoap.org/soap/envelope/", "Fault");
            if (fault == null)
                return null;

            temp = findChildByName(fault, "detail");
            if (temp == null)
                return null;

            Node error = findChildByName(temp, "UPnPError");
            if (error == null)
                return null;

            temp = findChildByName(error, "errorCode");
            if (temp == null)
                return null;

            errorCode = getNodeText(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * Return escaped XML string.
     *
     * @param text XML string
     * @return escaped XML
     */
    private static String escapeXml(String text) {
        if (text == null)
            return null;

        String retval = text;
        // "&" must be replaced first. Otherwise the entities added below would be escaped again;
        // "<" would become "&amp;lt;" instead of "&lt;".
        retval = retval.replaceAll("&", "&amp;");
        retval = retval.replaceAll("<", "&lt;");
        retval = retval.replaceAll(">", "&gt;");
        retval = retval.replaceAll("'", "&apos;");
        retval = retval.replaceAll("\"", "&quot;");

        return retval;
    }

    /**
     * Create SOAP request
     * only supported Play, Pause, Stop, SetAVTransportURI, GetTransportInfo
     *
     * @param baseUrl URL of HTTP server
     * @param url     URL of DLNA device
     * @param request notification request
     * @return HTTP request for SOAP access
     */
    static HttpPost buildSoapRequest(String baseUrl, String url, NotifyRequest request) {
        // Type codes: 1 SetAVTransportURI, 2 Play, 3 Pause, 4 Stop, 5 GetTransportInfo. Any other
        // value gives null.
        if ((request.type != 1) &&
                (request.type != 2) &&
                (request.type != 3) &&
                (request.type != 4) &&
                (request.type != 5)) {
            return null;
        }

        // Create http request for UPNP AVTransport
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(url);
            httpPost.addHeader("User-Agent", userAgent);
            switch (request.type) {
                case 2:
                    httpPost.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#Play\"");
                    break;
                case 3:
                    httpPost.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#Pause\"");
                    break;
                case 4:
                    httpPost.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#Stop\"");
                    break;
                case 5:
                    httpPost.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#GetTransportInfo\"");
                    break;
                case 1:
                    httpPost.addHeader("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#SetAVTransportURI\"");
                    break;
            }
            httpPost.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        } catch (IllegalArgumentException e) {
            return null;
        }

        // Create request parameter for UPnP AVTransport
        String paramXml = null;
        switch (request.type) {
            case 2:
                // Every action targets AVTransport instance 0, and Play always asks for normal
                // speed.
                paramXml = "<u:Play xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"><InstanceID>0</InstanceID><Speed>1</Speed></u:Play>";
                break;
            case 3:
                paramXml = "<u:Pause xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"><InstanceID>0</InstanceID></u:Pause>";
                break;
            case 4:
                paramXml = "<u:Stop xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"><InstanceID>0</InstanceID></u:Stop>";
                break;
            case 5:
                paramXml = "<u:GetTransportInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"><InstanceID>0</InstanceID></u:GetTransportInfo>";
                break;
            case 1:
                // The track is addressed by its MediaStore id, which loadTrack stores in host. Id
                // "42" gives baseUrl + "audio/42/".
                String uri = baseUrl + "audio/" + request.host + "/";
                String didl = null;
                String key = null;
                try {
                    key = URLEncoder.encode(request.token, "UTF-8");
                    // loadTrack puts ALBUM in artist and ARTIST in album, and they are passed here
                    // in crossed positions, so each lands in its matching DIDL element. Change
                    // both places together.
                    didl = buildDidlMetadata(baseUrl, uri, request.artist, request.title, request.album, request.artwork, key);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

                if (didl == null) {
                    return null;
                }

                paramXml = "<u:SetAVTransportURI xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\"><InstanceID>0</InstanceID><CurrentURI>" + uri
                        + "</CurrentURI><CurrentURIMetaData>" + didl + "</CurrentURIMetaData></u:SetAVTransportURI>";
                break;
        }
        if (paramXml == null) {
            return null;
        }

        // Create SOAP envelope
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<s:Body>" + paramXml + "</s:Body></s:Envelope>";

        StringEntity entity;
        try {
            entity = new StringEntity(xml, "UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
            return null;
        }
        httpPost.setEntity(entity);

        return httpPost;
    }

    /**
     * Load Audio track information from Media Store.
     *
     * @param trackId ID of track
     * @return Parameter for notification to DMR
     */
    private NotifyRequest loadTrack(String trackId) {
        if (trackId == null) {
            return null;
        }
        ContentResolver resolver = mediaService.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID + " = ?",
                new String[]{trackId}, null);

        NotifyRequest request = null;
        // Only the first matching row is used; if no row matches, null is returned.
        if (cursor.getCount() != 0) {
            request = new NotifyRequest();
            request.type = 1;
            request.host = trackId;

            cursor.moveToNext();
            request.token = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            // artist and album are filled crosswise on purpose to match the argument order
            // buildSoapRequest uses for buildDidlMetadata.
            request.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            request.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            request.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            // Artwork is the album art content URI for the track's album id, which
            // buildDidlMetadata later serves under "albumart/".
            if (cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID) != -1) {
                Integer column_index = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                Uri artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), column_index);
                if (artworkUri != null) {
                    request.artwork = artworkUri.toString();
                }
            }
        }

        cursor.close();

        return request;
    }

    /**
     * Read byte stream and convert it to string
     *
     * @param is Input stream
     * @return String of byte stream
     * @throws IOException Error on read byte stream
     */
    private static String readStreamToString(InputStream is) throws IOException {
        // The whole response must fit in 1023 bytes: reaching 1024 returns null, as does an empty
        // stream. Callers treat null as nothing to parse, so a longer response is ignored.
        byte[] read = new byte[1024];

        // Reads one byte per call; the buffer index is checked right after each store, so it never
        // goes past 1023.
        int readLen = is.read();
        int totalLen = 0;
        while (readLen != -1) {
            read[totalLen] = (byte) readLen;
            totalLen++;
            if (totalLen >= 1024) {
                return null;
            }

            readLen = is.read();
        }
        if (totalLen == 0) {
            return null;
        }

        // Bytes are decoded only once the stream ends, so a multi-byte UTF-8 character is never
        // split.
        return new String(read, 0, totalLen, "UTF-8");
    }

    /**
     * Mark the worker thread as waiting for commands.
     */
    static boolean markWaiting(PlaybackEngine engine) {
        engine.threadWaiting = true;
        return true;
    }

    /**
     * Block the worker thread until a command is queued.
     */
    static void waitForCommand(PlaybackEngine engine) {
        synchronized (engine.workerThread) {
            try {
                // An interrupt just ends the wait, the same as a notify.
                engine.workerThread.wait();
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Change application state on internal error.
     */
    static void handleInternalError(PlaybackEngine engine) {
        if (engine.playerState != null) {
            engine.playerState.setStatus("ERROR_INTERNAL");
            if (engine.mediaService != null) {
                engine.mediaService.onPlayStateChanged("ERROR_INTERNAL");
                engine.cancelTimer();
                engine.mediaService.showStoppedNotification();
                engine.currentUri = null;
            }
        }
    }

    /**
     * Reset retry count.
     */
    static int resetRetryCount(PlaybackEngine engine) {
        engine.retryCount = 0;
        return 0;
    }

    /**
     * Change application state on connection error.
     */
    static void handleConnectError(PlaybackEngine engine) {
        if (engine.playerState != null) {
            engine.playerState.setStatus("ERROR_CONNECT");
            if (engine.mediaService != null) {
                engine.mediaService.onPlayStateChanged("ERROR_CONNECT");
                engine.cancelTimer();
                engine.mediaService.showPausedNotification();
                engine.currentUri = null;
            }
        }
    }

    /**
     * Mark the startup as completed.
     */
    static boolean markReady(PlaybackEngine engine) {
        engine.ready = true;
        return true;
    }

    /**
     * Cancel status timer thread
     */
    final void cancelTimer() {
        // statusTimer is static, so this cancels the timer shared by all instances.
        cancelled = true;

        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    /**
     * Stop and start playing the next playable track of the track list.
     *
     * @return false if no playable track is left
     */
    final boolean sendNextCommand() {
        // stop() is sent only once, even when several tracks in a row are skipped as unsupported
        // or not found.
        boolean stopCalled = false;
        while (true) {
            String uri = takeNextCommand();
            // With no track left, polling ends and false is returned.
            if (uri == null) {
                cancelTimer();
                return false;
            }

            if (!stopCalled) {
                stop();
                stopCalled = true;
            }

            if (load(uri)) {
                play();
                return true;
            }
        }
    }

    /**
     * Enqueue notification to query transport status to command queue.
     */
    final void queueGetTransportInfo() {
        // Once cancelTimer has run, no status poll is queued until play() clears the flag.
        if (cancelled) {
            return;
        }

        synchronized (lock) {
            NotifyRequest request = new NotifyRequest();
            request.type = 5;
            enqueueCommand(request);
        }
    }

    /**
     * Update status to stopped.
     */
    final void onStopped() {
        if (playerState == null)
            return;

        playerState.setStatus("OK_STOPPED");

        if (mediaService == null)
            return;

        mediaService.onPlayStateChanged("OK_STOPPED");
        mediaService.updateNotification(null, null);

        currentUri = null;
    }

    /**
     * @return host
     */
    public final String getClientAddress() {
        return host;
    }

    /**
     * Set playlist track reference location
     *
     * @param index position of next track
     * @param list  playlist
     */
    public final void setPlaylist(int index, List list) {
        if (playerState == null)
            return;

        playerState.setQueue(index, list);
    }

    /**
     * Update repeat mode.
     *
     * @param idx repeat mode
     * @return false if playback information instance is null.
     */
    public final boolean setRepeatMode(int idx) {
        if (playerState == null)
            return false;

        playerState.setRepeatMode(idx);
        return true;
    }

    /**
     * Enqueue playing URI request to command queue and immediately requesting to notifier thread.<BR>
     * Notify track change to the service if the format is supported.<BR>
     *
     * @param uri ID of track
     */
    public final boolean load(String uri) {
        NotifyRequest request;
        synchronized (lock) {
            if (uri == null)
                return false;

            request = loadTrack(uri);
            if (request == null) {
                return false;
            }

            // token holds the file path from MediaStore, so support is decided by the file
            // extension.
            String type = request.token;

            // supportedFormats is a bit mask: 1 WAV, 2 MP3, 4 AAC, 8 3GP, 16 FLAC, 32 WMA, 64 ASF
            boolean supported = (((type.matches(".+\\.[Ww][Aa][Vv]")) || (type.matches(".+\\.[Ww][Aa][Vv][Ee]"))) && (((supportedFormats & 1)) == 1))
                    || (((type.matches(".+\\.[Mm][Pp]3"))) && (((supportedFormats & 2)) == 2))
                    || (((type.matches(".+\\.[Mm]4[Aa]")) || (type.matches(".+\\.[Mm][Pp]4")) || (type.matches(".+\\.[Aa][Aa][Cc]"))) && (((supportedFormats & 4)) == 4))
                    || (((type.matches(".+\\.3[Gg]([Pp]|2)"))) && (((supportedFormats & 8)) == 8))
                    || (((type.matches(".+\\.[Ff][Ll][Aa]([Cc])?"))) && (((supportedFormats & 16)) == 16))
                    || (((type.matches(".+\\.[Ww][Mm][Aa]"))) && (((supportedFormats & 32)) == 32))
                    || (((type.matches(".+\\.[Aa][Ss][Ff]"))) && (((supportedFormats & 64)) == 64));

            // Unsupported tracks are neither queued nor announced, and false lets sendNextCommand
            // try the next one.
            if (supported) {
                enqueueCommand(request);
                // Notify track change to the service
				mediaService.broadcastTrackChange(uri);
                return true;
            }
        }
        return false;
    }

    /**
     * Ask the Notifier Loop thread to end and wake it.
     */
    public final void release() {
        if (workerThread == null)
            return;

        // The flag is set before the notify so the worker sees it when it wakes.
        shutdownRequested = true;
        synchronized (workerThread) {
            if (threadWaiting) {
                workerThread.notify();
            }
        }
    }

    /**
     * Update shuffle mode.
     */
    public final boolean setShuffleMode(int value) {
        if (playerState == null)
            return false;

        playerState.setShuffleMode(value);
        return true;
    }

    /**
     * Enqueue play request to command queue and immediately requesting to notifier thread.<BR>
     * Reset status information and start polling the transport status.
     */
    public final void play() {
        synchronized (lock) {
            NotifyRequest request = new NotifyRequest();
            request.type = 2;
            enqueueCommand(request);

            // The flags and counters are reset before queueGetTransportInfo, which would do
            // nothing while cancelled is still set from an earlier stop().
            stopIssued = false;
            playbackStarted = false;
            stoppedPolls = 0;
            unknownStatePolls = 0;
            cancelled = false;
            queueGetTransportInfo();
        }
    }

    /**
     * Enqueue pause request to command queue and immediately requesting to notifier thread.<BR>
     */
    public final void pause() {
        synchronized (lock) {
            NotifyRequest request = new NotifyRequest();
            request.type = 3;
            enqueueCommand(request);
        }
    }

    /**
     * Enqueue stop request to command queue and immediately requesting to notifier thread.<BR>
     * Update status information to stopped.
     */
    public final void stop() {
        synchronized (lock) {
            // The timer is cancelled first so no status poll is queued after the stop request.
            cancelTimer();

            NotifyRequest request = new NotifyRequest();
            request.type = 4;
            enqueueCommand(request);

            // Marks the next STOPPED report as requested, so handleTransportInfo does not move on
            // to the next track.
            stopIssued = true;

            onStopped();
        }
    }

    /**
     * Wait for notifier loop thread starts.
     */
    public final void waitForReady() {
        ready = false;
        Thread thread = new Thread(new StartupNotifier(this));
        thread.start();

        // 1100 checks at 10 ms each give up after about 11 seconds, or earlier once ready is set.
        float startupPollCount = 1100;

        for (int i = 0; i < startupPollCount; ++i) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

            if (ready) {
                break;
            }
        }
    }

    /**
     * Get current track from the track list.
     */
    public final String getCurrentPath() {
        if (playerState == null)
            return null;

        return playerState.peekCurrent();
    }

    /**
     * Move forward in the track list.
     */
    public final String getNextPath() {
        if (playerState == null)
            return null;

        return playerState.forward();
    }

    /**
     * Move back in the track list.
     */
    public final String getPreviousPath() {
        if (playerState == null)
            return null;

        return playerState.previous();
    }

    /**
     * Get ID of current track.
     */
    public final String getCurrentTrack() {
        if (playerState == null)
            return null;

        // Read through the static PlaybackQueue method, not through playerState.
        return PlaybackQueue.getCurrent();
    }

    /**
     * Get next track ID from the track list.
     */
    public final String takeNextCommand() {
        if (playerState == null)
            return null;

        return playerState.next();
    }

    /**
     * @return true if playing state
     */
    public final boolean isPlaying() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "OK_PLAYING";
    }

    /**
     * @return true if paused state
     */
    public final boolean isPaused() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "OK_PAUSED_PLAYBACK";
    }

    /**
     * @return true if stopped state
     */
    public final boolean isStopped() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "OK_STOPPED";
    }

    /**
     * @return true if internal error state
     */
    public final boolean hasInternalError() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "ERROR_INTERNAL";
    }

    /**
     * @return true if dmr error state
     */
    public final boolean hasDmrError() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "ERROR_DMR";
    }

    /**
     * @return true if connection error state
     */
    public final boolean hasConnectError() {
        if (playerState == null)
            return false;

        return playerState.getStatus() == "ERROR_CONNECT";
    }

    /**
     * Get current repeat mode.
     */
    public final int getRepeatMode() {
        if (playerState == null)
            return -1;

        return playerState.getRepeatMode();
    }

    /**
     * Get current shuffle mode.
     */
    public final int getShuffleMode() {
        if (playerState == null)
            return -1;

        return playerState.getShuffleMode();
    }
}
