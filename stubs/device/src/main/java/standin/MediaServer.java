// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A DLNA media server: its description and the ContentDirectory actions the app's media browser
 * calls (GetSortCapabilities, Browse with paging and sort criteria), over a small tree of
 * containers and generated WAV test files; one folder holds 70 tracks so that paging (the app asks
 * for 64 at a time) is needed. The files themselves are served under /media/.
 */
final class MediaServer {
    static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaServer:1";
    static final String SERVICE = "urn:schemas-upnp-org:service:ContentDirectory:1";
    static final String DESCRIPTION_PATH = "/MediaServer/desc.xml";
    static final String CONTROL_PATH = "/ContentDirectory/ctrl";
    static final String MEDIA_PATH = "/media/";

    /** One object: a container (children not null) or an audio item. */
    static final class Obj {
        final String id;
        final String parentId;
        final String title;
        final String upnpClass;
        final List<Obj> children;
        final String artist;
        final String album;
        final int track;

        Obj(String id, String parentId, String title, String upnpClass, boolean container, String artist, String album, int track) {
            this.id = id;
            this.parentId = parentId;
            this.title = title;
            this.upnpClass = upnpClass;
            this.children = container ? new ArrayList<>() : null;
            this.artist = artist;
            this.album = album;
            this.track = track;
        }
    }

    private final String address;
    private final int port;
    final String udn;
    private final Map<String, Obj> objects = new LinkedHashMap<>();
    /** The SortCriteria each container was last browsed with: the order a play URI's positions count in. */
    private final Map<String, String> sortAsked = new java.util.concurrent.ConcurrentHashMap<>();

    MediaServer(String address, int port) {
        this.address = address;
        this.port = port;
        this.udn = "uuid:5f9ec1b3-ed59-79bc-4530-" + Receiver.hex(address) + "0003";
        Obj root = add(new Obj("0", "-1", "Root", "object.container.storageFolder", true, null, null, 0));
        Obj music = add(root, new Obj("1", "0", "Music", "object.container.storageFolder", true, null, null, 0));
        Obj all = add(music, new Obj("1$1", "1", "All Tracks", "object.container.storageFolder", true, null, null, 0));
        Obj albums = add(music, new Obj("1$2", "1", "Albums", "object.container.storageFolder", true, null, null, 0));
        Obj playlists = add(music, new Obj("1$3", "1", "Playlists", "object.container.storageFolder", true, null, null, 0));
        Obj[] albumObjs = {
                add(albums, new Obj("1$2$1", "1$2", "Sample Album", "object.container.album.musicAlbum", true, null, null, 0)),
                add(albums, new Obj("1$2$2", "1$2", "Test Tones", "object.container.album.musicAlbum", true, null, null, 0))};
        Obj favourites = add(playlists, new Obj("1$3$1", "1$3", "Favourites", "object.container.playlistContainer", true, null, null, 0));
        for (int i = 1; i <= 70; i++) {
            int a = i <= 35 ? 0 : 1;
            int track = a == 0 ? i : i - 35;
            // Titles in an order that differs from the track order, so sorting shows.
            String title = String.format("%s %02d", (i % 3 == 0) ? "Alpha" : (i % 3 == 1) ? "Bravo" : "Charlie", i);
            Obj item = new Obj("t" + i, all.id, title, "object.item.audioItem.musicTrack", false,
                    a == 0 ? "Sample Trio" : "Test Ensemble", albumObjs[a].title, track);
            add(all, item);
            add(albumObjs[a], new Obj(albumObjs[a].id + "$" + item.id, albumObjs[a].id, title, item.upnpClass, false,
                    item.artist, item.album, track));
            if (i % 10 == 0) {
                add(favourites, new Obj(favourites.id + "$" + item.id, favourites.id, title, item.upnpClass, false,
                        item.artist, item.album, track));
            }
        }
        add(root, new Obj("2", "0", "Photos", "object.container.storageFolder", true, null, null, 0));
    }

    private Obj add(Obj o) {
        objects.put(o.id, o);
        return o;
    }

    private Obj add(Obj parent, Obj o) {
        parent.children.add(o);
        return add(o);
    }

    /**
     * The title of the object a play URI names: "/0/1/66" are list positions from the root down,
     * each in the order its container was last browsed in (title order if never); null if there is none.
     */
    String titleAt(String positions) {
        Obj o = objects.get("0");
        for (String p : positions.split("/")) {
            if (p.isEmpty()) {
                continue;
            }
            if (o.children == null) {
                return null;
            }
            List<Obj> sorted = new ArrayList<>(o.children);
            sorted.sort(comparator(sortAsked.getOrDefault(o.id, "+dc:title")));
            int i = Integer.parseInt(p);
            if (i < 0 || i >= sorted.size()) {
                return null;
            }
            o = sorted.get(i);
        }
        return o.children == null ? o.title : null;
    }

    String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                + "<friendlyName>Stand-in Media Server</friendlyName>\n<manufacturer>Stand-in</manufacturer>\n"
                + "<modelDescription>Media Server</modelDescription>\n<modelName>MS-1</modelName>\n<modelNumber>1</modelNumber>\n"
                + "<UDN>" + udn + "</UDN>\n"
                + "<serviceList><service><serviceType>" + SERVICE + "</serviceType>"
                + "<serviceId>urn:upnp-org:serviceId:ContentDirectory</serviceId><controlURL>" + CONTROL_PATH + "</controlURL>"
                + "</service></serviceList>\n</device>\n</root>\n";
    }

    /** A short silent WAV file for item id (length grows with the track number), or null. */
    byte[] file(String name) {
        if (!name.endsWith(".wav")) {
            return null;
        }
        Obj o = objects.get(name.substring(0, name.length() - 4));
        if (o == null || o.children != null) {
            return null;
        }
        int samples = 8000 / 10 * (1 + o.track % 5);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        writeAscii(b, "RIFF");
        writeInt(b, 36 + dataLen);
        writeAscii(b, "WAVEfmt ");
        writeInt(b, 16);
        writeShort(b, 1);
        writeShort(b, 1);
        writeInt(b, 8000);
        writeInt(b, 16000);
        writeShort(b, 2);
        writeShort(b, 16);
        writeAscii(b, "data");
        writeInt(b, dataLen);
        b.write(new byte[dataLen], 0, dataLen);
        return b.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream b, String s) {
        byte[] d = s.getBytes(StandardCharsets.US_ASCII);
        b.write(d, 0, d.length);
    }

    private static void writeInt(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
        b.write(v >> 16);
        b.write(v >> 24);
    }

    private static void writeShort(ByteArrayOutputStream b, int v) {
        b.write(v);
        b.write(v >> 8);
    }

    /** Answers one SOAP request; returns {HTTP status, body}. */
    Object[] handle(String soapAction, String body) {
        Element args = Soap.action(soapAction, SERVICE, body);
        if (args == null) {
            return Soap.fault(401, "Invalid Action");
        }
        String action = args.getLocalName();
        switch (action) {
            case "GetSortCapabilities":
                return Soap.ok(SERVICE, action, "<SortCaps>dc:title,upnp:originalTrackNumber,upnp:artist,upnp:album</SortCaps>");
            case "GetSearchCapabilities":
                // Search is not offered. SearchCaps is empty, and a Search request falls through
                // to the Invalid Action fault, whereas a ContentDirectory service may support
                // searching.
                return Soap.ok(SERVICE, action, "<SearchCaps></SearchCaps>");
            case "GetSystemUpdateID":
                // GetSystemUpdateID always answers 1 here, and Browse below always reports
                // UpdateID 1. In a UPnP ContentDirectory service this value changes whenever
                // content changes. The tree here never changes after the constructor builds it.
                return Soap.ok(SERVICE, action, "<Id>1</Id>");
            case "Browse":
                return browse(args);
            default:
                return Soap.fault(401, "Invalid Action");
        }
    }

    private Object[] browse(Element args) {
        Obj o = objects.get(Soap.arg(args, "ObjectID"));
        if (o == null) {
            return Soap.fault(701, "No such object");
        }
        String flag = Soap.arg(args, "BrowseFlag");
        int start;
        int count;
        try {
            start = Integer.parseInt(Soap.arg(args, "StartingIndex").trim());
            count = Integer.parseInt(Soap.arg(args, "RequestedCount").trim());
        } catch (RuntimeException e) {
            return Soap.fault(402, "Invalid Args");
        }
        if (start < 0 || count < 0) {
            return Soap.fault(402, "Invalid Args");
        }
        List<Obj> list;
        int total;
        if ("BrowseMetadata".equals(flag)) {
            list = List.of(o);
            total = 1;
        } else if ("BrowseDirectChildren".equals(flag)) {
            if (o.children == null) {
                return Soap.fault(710, "No such container");
            }
            List<Obj> sorted = new ArrayList<>(o.children);
            String criteria = Soap.arg(args, "SortCriteria");
            Comparator<Obj> cmp = comparator(criteria);
            if (cmp == null) {
                return Soap.fault(709, "Unsupported or invalid sort criteria");
            }
            sorted.sort(cmp);
            sortAsked.put(o.id, criteria);
            total = sorted.size();
            int end = count == 0 ? total : Math.min(total, start + count);
            list = start >= total ? List.of() : sorted.subList(start, end);
        } else {
            return Soap.fault(402, "Invalid Args");
        }
        // The Filter argument of Browse is never read. Every item always carries title, artist,
        // album, track number, class and res, while UPnP uses Filter to limit which properties a
        // server returns.
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Obj c : list) {
            if (c.children != null) {
                didl.append("<container id=\"").append(esc(c.id)).append("\" parentID=\"").append(esc(c.parentId))
                        .append("\" childCount=\"").append(c.children.size()).append("\" restricted=\"1\"><dc:title>").append(esc(c.title))
                        .append("</dc:title><upnp:class>").append(c.upnpClass).append("</upnp:class></container>");
            } else {
                // The res element names only the protocolInfo and URL, with no size or duration
                // attributes, which real servers commonly add.
                String url = "http://" + address + ":" + port + MEDIA_PATH + c.id + ".wav";
                didl.append("<item id=\"").append(esc(c.id)).append("\" parentID=\"").append(esc(c.parentId))
                        .append("\" restricted=\"1\"><dc:title>").append(esc(c.title)).append("</dc:title><upnp:artist>")
                        .append(esc(c.artist)).append("</upnp:artist><upnp:album>").append(esc(c.album))
                        .append("</upnp:album><upnp:originalTrackNumber>").append(c.track).append("</upnp:originalTrackNumber>")
                        .append("<upnp:class>").append(c.upnpClass).append("</upnp:class><res protocolInfo=\"http-get:*:audio/wav:*\">")
                        .append(url).append("</res></item>");
            }
        }
        didl.append("</DIDL-Lite>");
        return Soap.ok(SERVICE, "Browse", "<Result>" + esc(didl.toString()) + "</Result><NumberReturned>" + list.size()
                + "</NumberReturned><TotalMatches>" + total + "</TotalMatches><UpdateID>1</UpdateID>");
    }

    /** Comparator for a SortCriteria such as "+upnp:originalTrackNumber,+dc:title"; null if unsupported. */
    static Comparator<Obj> comparator(String criteria) {
        Comparator<Obj> cmp = (a, b) -> 0;
        if (criteria == null || criteria.trim().isEmpty()) {
            return cmp;
        }
        for (String c : criteria.split(",")) {
            c = c.trim();
            boolean desc = c.startsWith("-");
            String key = c.startsWith("+") || c.startsWith("-") ? c.substring(1) : c;
            Comparator<Obj> k;
            switch (key) {
                case "dc:title":
                    k = Comparator.comparing(o -> o.title);
                    break;
                case "upnp:originalTrackNumber":
                    k = Comparator.comparingInt(o -> o.track);
                    break;
                case "upnp:artist":
                    k = Comparator.comparing(o -> o.artist == null ? "" : o.artist);
                    break;
                case "upnp:album":
                    k = Comparator.comparing(o -> o.album == null ? "" : o.album);
                    break;
                default:
                    return null;
            }
            cmp = cmp.thenComparing(desc ? k.reversed() : k);
        }
        return cmp;
    }

    static String esc(String s) {
        return UnitDescriptionDocument.esc(s);
    }
}
