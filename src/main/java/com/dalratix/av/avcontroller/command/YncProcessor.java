/*
 * Sends XML control requests to a networked AV unit and turns the replies into values for the
 * caller. Each public method maps a numeric code to a parameter path and XML node. These come from
 * one of two unit descriptions: a primary one built from a unit hash, or a secondary one built
 * from the license settings, picked by the demo and license flags. The method then places a
 * PendingRequest on a bounded queue that a worker thread, started in the constructor, drains.
 * Queue access is guarded by lock, while the worker thread object is the monitor for wait and
 * notify. Static helpers expose request building, response parsing, request comparison and waiting
 * to code that holds the processor, and a few results skip the queue and go straight to the
 * handler.
 */
package com.dalratix.av.avcontroller.command;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalratix.av.avcontroller.dsp.ResponseParser;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Node;

/**
 * Holds the queue, the two unit descriptions and the flags shared between the calling thread and
 * the worker thread created here.
 */
public final class YncProcessor {

    /**
     * Target of every POST built by buildRequest; it is fixed at construction.
     */
    private String url;

    /**
     * FIFO of requests waiting for the worker; additions happen under lock, and enqueue refuses
     * new entries once more than 64 are held.
     */
    ArrayList<PendingRequest> commandQueue = new ArrayList<PendingRequest>();
    /**
     * Started at the end of the constructor; its monitor is also used for the wait in
     * waitForCommand and the notify calls in enqueue and wake.
     */
    Thread worker;
    /**
     * Guards commandQueue and the waiting flag; enqueue takes it before the worker monitor, and
     * waitForCommand releases it before taking the worker monitor, so the two are never taken in
     * the opposite order.
     */
    final Object lock;

    /**
     * Built only outside demo mode and only from a non-empty hash, so it is null in demo mode;
     * methods that read it check for null, except findSourceId.
     */
    UnitDescription primarySource = null;
    /**
     * Built from the license settings, and only when they are demo or licensed; in demo mode it
     * replaces the primary source for nearly every lookup.
     */
    private UnitDescription secondarySource = null;

    /**
     * Receives Messages for results that need no network round trip, such as direct menu lists in
     * requestParam.
     */
    Handler handler = null;
    /**
     * Never null after construction, because a missing argument is replaced by a settings object
     * of type YUD_NONE.
     */
    private YudLicense settings = null;
    /**
     * Counts the requests queued by a menu or info batch in requestParam; while it is non-zero,
     * further batch requests are ignored.
     */
    int pendingCount = 0;
    /**
     * True only while requestParam is queuing a batch, and reset to false before that call
     * returns.
     */
    boolean fetchingMenu = false;
    /**
     * Set by wake before it notifies the worker monitor; nothing in this class clears it.
     */
    boolean wakeRequested = false;
    private String userAgent = "";
    /**
     * When true, buildRequest logs each request path and enqueue logs refused additions.
     */
    boolean loggingEnabled = false;
    /**
     * Set under lock in waitForCommand; enqueue and wake only call notify when it is true.
     */
    boolean waiting = false;

    /**
     * Stores the endpoint and client identity, settles the settings, builds whichever unit
     * descriptions the settings allow, then starts the worker.
     */
    public YncProcessor(Handler handler, String url, String udnhash, YudLicense settings, String userAgent) {
        this.url = url;
        this.lock = new Object();

        this.handler = handler;
        this.userAgent = userAgent;

        // Replacing null with a YUD_NONE object lets every later check call settings methods
        // without a null test.
        if (settings == null) {
            this.settings = new YudLicense(null, YudType.YUD_NONE);
        }
        else {
            this.settings = settings;
        }

        // A demo setup never gets a primary source, even when a hash is given; an empty or null
        // hash also leaves it null.
        if (!this.settings.isDemo() && udnhash != null && udnhash.length() > 0) {
            this.primarySource = new UnitDescription(udnhash, userAgent);
        }
        else {
            this.primarySource = null;
        }

        // Outside demo and licensed modes no secondary source exists, so lookups that switch to it
        // then get null and bail out.
        if (this.settings.isDemo() || this.settings.isLicensed()) {
            this.secondarySource = new UnitDescription(this.settings);
        }
        else {
            this.secondarySource = null;
        }

        // Starting the thread last means every field above is assigned before the worker can run,
        // since Thread.start makes earlier writes visible to the new thread.
        worker = new Thread(new RequestWorker(this));
        worker.start();
    }

    // Extracts the result of a response body for the request that produced it.
    static Object extractResult(YncProcessor processor, String xml, ArrayList path, Node node, int code) {
        // With no command node, the reply is parsed by code alone: fixed cases use a dedicated
        // parser, and anything else is read as the text at the given path.
        if (node == null) {
            // This case ignores the caller's path and always reads System, Unit_Desc, URL from the
            // reply.
            if (code == 328269925) {
                ArrayList<String> urlPath = new ArrayList<String>();
                urlPath.add("System");
                urlPath.add("Unit_Desc");
                urlPath.add("URL");
                return CommandParser.extractResponseText(xml, urlPath);
            }
            // These three codes get structured results from ResponseParser instead of plain text.
            if (code == 321978486) {
                return ResponseParser.parsePrograms(xml, path);
            }
            if (code == 328269944) {
                return ResponseParser.parseSpeakerConfig(xml, path);
            }
            if (code == 328269952) {
                return ResponseParser.parseDecoderType(xml, path);
            }
            // Fallback for node-less requests: the text found by following path through the reply.
            return CommandParser.extractResponseText(xml, path);
        }

        // With a node present, the reply is first narrowed to the element at path; a missing
        // element gives null for every code.
        Node target = CommandParser.navigateResponse(xml, path);
        if (target == null) {
            return null;
        }
        // Type E codes produce a list of menu items taken from the located element, not a single
        // value.
        if (CodeRange.isTypeE(code)) {
            return CommandParser.parseMenuItems(target);
        }
        // The whole response body goes to the source in use for parsing: the secondary source in
        // demo mode, otherwise the primary source.
        if (code == 592445554) {
            if (node != null && xml != null) {
                UnitDescription source = processor.settings.isDemo() ? processor.secondarySource : processor.primarySource;
                return source.parsePlayInfo(xml);
            }
            return new EmptyResult();
        }

        // resolveValue reads the located element with the command node's description; a null value
        // is returned unchanged without format matching.
        Object value = CommandParser.resolveValue(target, node);
        if (value != null) {
            CommandInfo info = CommandParser.parseCommand(node, true);
            if (info != null && info.format != null) {
                // The format holds '%' where the numeric value is placed
                Matcher matcher = Pattern.compile(info.format.replaceAll("%", "(\\\\d+)")).matcher((String) value);
                // For a format of "Ch %" the pattern becomes Ch (\d+), so a value "Ch 12" yields
                // "12"; a value that does not match is returned whole. Other regex characters in
                // the format are not escaped.
                if (matcher.find()) {
                    String number = matcher.group(1);
                    if (number != null) {
                        value = number;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Static entry to buildRequest, so code holding a processor can build a POST without calling
     * the private method.
     */
    static HttpPost createRequest(YncProcessor processor, ArrayList<String> params, String innerXml, boolean isPut) {
        return processor.buildRequest(params, innerXml, isPut);
    }

    /**
     * Builds the POST for one request: fixed headers, a body that nests innerXml inside one
     * element per path name, and a root element whose cmd attribute is PUT or GET. Returns null
     * for a null path, an invalid URL or an unsupported charset.
     */
    private HttpPost buildRequest(ArrayList<String> params, String innerXml, boolean isPut) {
        if (params == null) {
            return null;
        }

        ArrayList<String> parts;
        HttpPost post;
        StringEntity entity;
        String log;

        try {
            // The loop below removes names from the end, so it works on a copy and the caller's
            // list keeps all its entries.
            parts = new ArrayList<String>(params);
            // HttpPost rejects a malformed URL string with IllegalArgumentException, which the
            // catch turns into a null result.
            post = new HttpPost(this.url);

            // Every request carries the same XML content type, the user agent given at
            // construction, and fixed Accept headers.
            post.addHeader("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
            post.addHeader("User-Agent", this.userAgent);
            post.addHeader("Accept", "*/*");
            post.addHeader("Accept-Language", "en-us");
            log = innerXml;
        }
        catch (IllegalArgumentException ex) {
            return null;
        }

        while (parts.size() != 0) {
            // Wraps from the innermost name outward, so the list reads outermost first. For params
            // [System, Config, Version] and innerXml "GetParam" the body becomes
            // <System><Config><Version>GetParam</Version></Config></System> and the log
            // "System,Config,Version,GetParam". An empty list leaves innerXml directly under the root
            // element.
            innerXml = String.format("<%s>%s</%s>", parts.get(parts.size() - 1), innerXml, parts.get(parts.size() - 1));
            log = String.format("%s,%s", parts.get(parts.size() - 1), log);
            parts.remove(parts.size() - 1);
        }

        String requestXml;
        // isPut picks the cmd attribute; reads and writes otherwise share the same body layout.
        if (isPut) {
            requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><YAMAHA_AV cmd=\"PUT\">";
        }
        else {
            requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><YAMAHA_AV cmd=\"GET\">";
        }

        // innerXml goes into the body unescaped, so callers must escape any free text before it gets
        // here.
        requestXml += innerXml;
        requestXml += "</YAMAHA_AV>";

        // The logged text is the comma-joined path followed by the inner value, built alongside
        // the body in the loop above.
        if (this.loggingEnabled) {
            Log.i("YncProc", log);
        }

        try {
            // The body is encoded as UTF-8 to match the encoding in the XML declaration and the
            // Content-Type header.
            entity = new StringEntity(requestXml, "UTF-8");
        } catch (UnsupportedCharsetException e1) {
            e1.printStackTrace();
            return null;
        }

        post.setEntity(entity);
        return post;
    }


    /**
     * Adds a request and wakes the worker if it has said it is waiting. A queue already holding
     * more than 64 entries refuses the request: with 65 queued, the 66th is dropped and only
     * logged.
     */
    private void enqueue(PendingRequest req) {
        synchronized (this.lock) {
            if (this.commandQueue.size() > 64) {
                if (this.loggingEnabled) {
                    Log.d("YncProc", "addCmd Queue Over (" + this.commandQueue.size() + ")");
                }
            }
            else {
                this.commandQueue.add(req);

                // Notifying while lock is still held lets the worker see the new entry as soon as
                // it gets lock.
                synchronized (worker) {
                    if(this.waiting)
                    	worker.notify();
                }
            }
        }
    }

    // Two requests are the same when both are GET requests with equal parameter paths.
    static boolean isSameRequest(PendingRequest first, PendingRequest second) {
        // A null first or second request, or a null path on the first, always counts as different.
        if (first != null) {
            if (second == null) {
                return false;
            }
            // Sends set skipParse to true and reads set it to false, so a read never matches a
            // write, and two writes never match each other.
            if (!first.skipParse) {
                if (second.skipParse) {
                    return false;
                }
                if (first.params != null) {
                    if (second.params == null) {
                        return false;
                    }
                    if (first.params.size() != second.params.size()) {
                        return false;
                    }
                    // Paths are compared element by element after the size check, so both copies
                    // have the same length.
                    ArrayList<String> firstParams = new ArrayList<String>(first.params);
                    ArrayList<String> secondParams = new ArrayList<String>(second.params);
                    for (int i = 0; i < firstParams.size(); i++) {
                        // Names are compared without regard to case, so "Main_Zone" matches
                        // "main_zone".
                        if (!firstParams.get(i).equalsIgnoreCase(secondParams.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blocks the calling thread on the worker monitor until enqueue or wake notifies it. The
     * waiting flag is set first so that producers know a notify is needed.
     */
    static void waitForCommand(YncProcessor processor) {
        synchronized (processor.lock) {
            processor.waiting = true;
        }
        synchronized (processor.worker) {
            // If the queue already has entries once the monitor is held, the call returns at once
            // instead of waiting for a notify that has already happened; an interrupt also ends
            // the wait.
            if (processor.commandQueue.size() == 0) {
                try {
                    processor.worker.wait();
                } catch (InterruptedException ex) {}
            }
        }
    }


    /**
     * Returns the cursor map of the subunit with this id, or null when the chosen source has no
     * such subunit.
     */
    public final IntegerSlots getDeviceInfo(int id) {
        CommandMapper map0 = null;
        CommandMapper map1 = null;

        if (this.primarySource != null) {
            map0 = this.primarySource.getSubunit(id);
        }

        if (this.secondarySource != null) {
            map1 = this.secondarySource.getSubunit(id);
        }

        // Outside demo and licensed modes the primary subunit is used; otherwise the secondary one
        // is used, since the secondary source exists exactly in those modes.
        if (!this.settings.isDemo() && !this.settings.isLicensed()) {
            map1 = map0;
        }

        if (map1 == null) {
            return null;
        }

        return map1.buildCursorMap();
    }


    /**
     * Looks the name up in the primary source only, so it needs a primary source, which the
     * constructor creates only outside demo mode and for a non-empty hash.
     */
    public final Integer findSourceId(String name) {
        return this.primarySource.findSourceIndex(name);
    }


    /**
     * Sets wakeRequested and notifies the worker monitor, but only when the worker has marked
     * itself waiting, so a wake sent at another time leaves just the flag.
     */
    public final void wake() {
        this.wakeRequested = true;
        synchronized (worker) {
            if(this.waiting)
        		worker.notify();
        }
    }


    /**
     * Queues a read for the value that code names on unit id, or for batch codes queues several
     * reads at once. Codes not listed in the switch, or whose source lacks the needed table, queue
     * nothing.
     */
    public final void requestParam(int rqstCode, int code, int id) {
        PendingRequest req = new PendingRequest();
        NodeTable table = null;
        NodeTable table2 = null;
        CommandMapper mapper = null;
        CommandMapper mapper2 = null;
        CommandNodes nodes = null;
        CommandNodes nodes2 = null;

        // The category helpers decide which kind of lookup a code needs; both sources are fetched
        // so that the switch below can choose one without another lookup.
        if (CodeRange.isTypeA(code)) {
            if (this.primarySource != null) {
                table = this.primarySource.getUnitMenu();
            }
            if (this.secondarySource != null) {
                table2 = this.secondarySource.getUnitMenu();
            }
        }

        if (CodeRange.isTypeB(code)) {
            if (this.primarySource != null) {
                mapper = this.primarySource.getSubunit(id);
            }
            if (this.secondarySource != null) {
                mapper2 = this.secondarySource.getSubunit(id);
            }
        }

        if (CodeRange.isTypeC(code)) {
            if (this.primarySource != null) {
                nodes = this.primarySource.getSourceDevice(id);
            }
            if (this.secondarySource != null) {
                nodes2 = this.secondarySource.getSourceDevice(id);
            }
        }

        // Each case fills req.params, and usually req.xmlNode, then breaks to the shared enqueue
        // at the end; cases that return have either queued their own requests or found nothing to
        // send.
        switch (code) {
            // Fixed paths need no unit description, so they work in any mode.
            case 319881222:
                req.params.add("System");
                req.params.add("Config");
                req.params.add("Version");
                break;

            case 319881223:
                req.params.add("System");
                req.params.add("Service_Info");
                req.params.add("Destination");
                break;

            case 319881217:
                req.params.add("Main_Zone");
                req.params.add("Power_Control");
                req.params.add("Power");
                break;

            case 328269925:
                req.params.add("System");
                req.params.add("Unit_Desc");
                break;

            // The unit menu of the primary source is used, except in demo mode, where the
            // secondary source's menu is used.
            case 589365345:
                if (this.settings.isDemo()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }

                req.params = table.getList(code);
                req.xmlNode = table.getNode(code);
                break;

            // For these codes the secondary menu is used in demo or licensed mode, and the primary
            // one otherwise.
            case 589365267:
            case 589365343:
            case 589365346:
                if (this.settings.isDemo() || this.settings.isLicensed()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }

                req.params = table.getList(code);
                req.xmlNode = table.getNode(code);
                break;

            // The source is chosen by the isAtLeast3G and is1G tests of the settings instead of
            // the demo flag.
            case 589365353:
                if (this.settings.isAtLeast3G() || this.settings.is1G()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }

                req.params = table.getList(code);
                req.xmlNode = table.getNode(code);
                break;

            // Subunit parameters: the secondary subunit is used only in demo mode.
            case 590413825:
            case 590413826:
            case 590413827:
            case 590413833:
            case 590413843:
            case 590413903:
            case 590413904:
            case 590413906:
            case 590413928:
            case 590413930:
            case 590413931:
            case 590413932:
            case 590413933:
            case 590413941:
            case 590413945:
            case 590413946:
            case 590413947:
            case 590413965:
            case 590479363:
            case 590479364:
                if (this.settings.isDemo()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.params = mapper.getItems(code);
                req.xmlNode = mapper.getNode(code);
                break;

            // In these cases the secondary subunit is also used whenever the settings report
            // isBelow4G.
            case 590413829:
            case 590413834:
            case 590413835:
            case 590413836:
            case 590413837:
            case 590413838:
            case 590413839:
            case 590413840:
            case 590413842:
            case 590413950:
            case 590413951:
            case 590413958:
            case 590413960:
            case 590479365:
                if (this.settings.isDemo() || this.settings.isBelow4G()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.params = mapper.getItems(code);
                req.xmlNode = mapper.getNode(code);
                break;

            // In these cases the secondary subunit is also used whenever the settings report
            // isAtLeast2G.
            case 590413841:
            case 590413920:
                if (this.settings.isDemo() || this.settings.isAtLeast2G()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.params = mapper.getItems(code);
                req.xmlNode = mapper.getNode(code);
                break;

            // Source-device parameters: the secondary device is used only in demo mode, and its
            // list and node describe the read.
            case 591396887:
            case 591396888:
            case 591396891:
            case 591396892:
            case 591396893:
            case 591396896:
            case 591396898:
            case 591396899:
            case 591396900:
            case 591527956:
            case 591528049:
            case 592445461:
            case 592445463:
            case 592445464:
            case 592445474:
            case 592445475:
            case 592445476:
            case 592445478:
            case 592445479:
            case 592445480:
            case 592445481:
            case 592445482:
            case 592445483:
            case 592445484:
            case 592445485:
            case 592445486:
            case 592445487:
            case 592445488:
            case 592445489:
            case 592445490:
            case 592445491:
            case 592445492:
            case 592445493:
            case 592445554:
            case 593494118:
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return;
                }

                req.params = nodes.getListFor(code);
                req.xmlNode = nodes.getNode(code);
                break;

            // Batch read for one source device: one read each for a fixed set of parameters, an
            // optional extra read when the device defines that node, and one read per menu line.
            // Every read has notifyAll set.
            case 595591234: {
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return;
                }
                // Only one batch may be outstanding; while pendingCount is non-zero, this call and
                // the batch below return without queuing.
                if (this.pendingCount != 0) {
                    return;
                }

                // This first increment counts req2; every later read is counted right after it is
                // queued, so pendingCount ends equal to the number of reads issued.
                this.pendingCount++;
                this.fetchingMenu = true;

                // Each read in the batch carries its own paramId, distinct from the batch code, so
                // its reply can be told apart, while what and arg1 are shared by all of them.
                PendingRequest req2 = new PendingRequest();
                req2.params = nodes.getListFor(562036805);
                req2.xmlNode = nodes.getNode(562036805);
                req2.skipParse = false;
                req2.url = "GetParam";
                req2.what = rqstCode;
                req2.arg1 = id;
                req2.paramId = 595591237;
                req2.notifyAll = true;
                enqueue(req2);

                PendingRequest req3 = new PendingRequest();
                req3.params = nodes.getListFor(562036806);
                req3.xmlNode = nodes.getNode(562036806);
                req3.skipParse = false;
                req3.url = "GetParam";
                req3.what = rqstCode;
                req3.arg1 = id;
                req3.paramId = 595591238;
                req3.notifyAll = true;
                enqueue(req3);
                this.pendingCount++;

                PendingRequest req4 = new PendingRequest();
                req4.params = nodes.getListFor(562036803);
                req4.xmlNode = nodes.getNode(562036803);
                req4.skipParse = false;
                req4.url = "GetParam";
                req4.what = rqstCode;
                req4.arg1 = id;
                req4.paramId = 595591235;
                req4.notifyAll = true;
                enqueue(req4);
                this.pendingCount++;

                PendingRequest req5 = new PendingRequest();
                req5.params = nodes.getListFor(562036804);
                req5.xmlNode = nodes.getNode(562036804);
                req5.skipParse = false;
                req5.url = "GetParam";
                req5.what = rqstCode;
                req5.arg1 = id;
                req5.paramId = 595591236;
                req5.notifyAll = true;
                enqueue(req5);
                this.pendingCount++;

                // This read is queued only when the source device defines the node for code
                // 562036817.
                if (nodes.getNode(562036817) != null) {
                    PendingRequest req6 = new PendingRequest();
                    req6.params = nodes.getListFor(562036817);
                    req6.xmlNode = nodes.getNode(562036817);
                    req6.skipParse = false;
                    req6.url = "GetParam";
                    req6.what = rqstCode;
                    req6.arg1 = id;
                    req6.paramId = 595591249;
                    req6.notifyAll = true;
                    enqueue(req6);
                    this.pendingCount++;
                }

                // Walks the children of the node for code 562036807 and queues one read for each
                // element named Menu whose Func attribute is Menu_Line, all sharing paramId
                // 595591239.
                if (nodes.getNode(562036807) != null) {
                    Node ctx = nodes.getNode(562036807).getFirstChild();
                    while (ctx != null) {
                        if (XmlUtil.hasNodeName(ctx, "Menu") && XmlUtil.getAttribute(ctx, "Func").equals("Menu_Line")) {
                            PendingRequest menuReq = new PendingRequest();
                            menuReq.params = nodes.getItemsOf(ctx);
                            menuReq.xmlNode = ctx;
                            menuReq.skipParse = false;
                            menuReq.url = "GetParam";
                            menuReq.what = rqstCode;
                            menuReq.arg1 = id;
                            menuReq.paramId = 595591239;
                            menuReq.notifyAll = true;
                            enqueue(menuReq);
                            this.pendingCount++;
                        }
                        // An IndexOutOfBoundsException while moving to the next sibling ends the
                        // walk as if the last child had been reached.
                        try {
                            ctx = ctx.getNextSibling();
                        }
                        catch (IndexOutOfBoundsException ex) {
                            ctx = null;
                        }
                    }
                }

                // Reset before returning, so fetchingMenu is true only while the reads above are
                // being queued.
                this.fetchingMenu = false;
                return;
            }

            // Same fixed reads as the batch above, without the menu-line walk and without setting
            // notifyAll on any of them.
            case 595591246: {
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return;
                }
                if (this.pendingCount != 0) {
                    return;
                }

                this.pendingCount++;
                this.fetchingMenu = true;

                PendingRequest req2 = new PendingRequest();
                req2.params = nodes.getListFor(562036805);
                req2.xmlNode = nodes.getNode(562036805);
                req2.skipParse = false;
                req2.url = "GetParam";
                req2.what = rqstCode;
                req2.arg1 = id;
                req2.paramId = 595591237;
                enqueue(req2);

                PendingRequest req3 = new PendingRequest();
                req3.params = nodes.getListFor(562036806);
                req3.xmlNode = nodes.getNode(562036806);
                req3.skipParse = false;
                req3.url = "GetParam";
                req3.what = rqstCode;
                req3.arg1 = id;
                req3.paramId = 595591238;
                enqueue(req3);
                this.pendingCount++;

                PendingRequest req4 = new PendingRequest();
                req4.params = nodes.getListFor(562036803);
                req4.xmlNode = nodes.getNode(562036803);
                req4.skipParse = false;
                req4.url = "GetParam";
                req4.what = rqstCode;
                req4.arg1 = id;
                req4.paramId = 595591235;
                enqueue(req4);
                this.pendingCount++;

                PendingRequest req5 = new PendingRequest();
                req5.params = nodes.getListFor(562036804);
                req5.xmlNode = nodes.getNode(562036804);
                req5.skipParse = false;
                req5.url = "GetParam";
                req5.what = rqstCode;
                req5.arg1 = id;
                req5.paramId = 595591236;
                enqueue(req5);
                this.pendingCount++;

                if (nodes.getNode(562036817) != null) {
                    PendingRequest req6 = new PendingRequest();
                    req6.params = nodes.getListFor(562036817);
                    req6.xmlNode = nodes.getNode(562036817);
                    req6.skipParse = false;
                    req6.url = "GetParam";
                    req6.what = rqstCode;
                    req6.arg1 = id;
                    req6.paramId = 595591249;
                    enqueue(req6);
                    this.pendingCount++;
                }

                this.fetchingMenu = false;
                return;
            }

            // Codes with no case are ignored: nothing is queued and no message is sent.
            default:
                return;
        }

        // Type E codes reach this point from the cases above. What happens next depends on the
        // Param_1 element under Put_2 in the command node: Direct, Indirect or neither.
        if (CodeRange.isTypeE(code)) {
            ArrayList params;
            Node putNode = null;
            Node paramNode = null;
            boolean directVal = false;
            boolean indirectVal = false;

            // A Direct child under Put_2/Param_1 means the list of choices is already in the unit
            // description.
            putNode = XmlUtil.findChildByName(req.xmlNode, "Put_2");
            if (putNode != null) {
                paramNode = XmlUtil.findChildByName(putNode, "Param_1");
                if (paramNode != null) {
                    if (XmlUtil.findChildByName(paramNode, "Direct") != null) {
                        directVal = true;
                    }
                }
            }
            // Direct lists are sent straight to the handler with arg2 set to 0, and no network
            // request is made; a null list sends nothing.
            if (directVal) {
                params = CommandParser.parseDirectList(req.xmlNode);
                if (params != null) {
                    Message msg = new Message();
                    msg.what = rqstCode;
                    msg.arg1 = id;
                    msg.arg2 = 0;
                    msg.obj = params;
                    this.handler.sendMessage(msg);
                }
                return;
            }

            // Only an Indirect child lets the read go to the unit; a type E node with neither
            // child queues nothing.
            putNode = XmlUtil.findChildByName(req.xmlNode, "Put_2");
            if (putNode != null) {
                paramNode = XmlUtil.findChildByName(putNode, "Param_1");
                if (paramNode != null) {
                    if (XmlUtil.findChildByName(paramNode, "Indirect") != null) {
                        indirectVal = true;
                    }
                }
            }
            if (!indirectVal) {
                return;
            }
        }

        // A lookup that found no path for the code ends here without queuing.
        if (req.params == null) {
            return;
        }

        // Marks the request as a read: "GetParam" in url and skipParse false, with the code kept
        // as paramId for matching the reply.
        req.skipParse = false;
        req.url = "GetParam";
        req.what = rqstCode;
        req.arg1 = id;
        req.paramId = code;
        enqueue(req);
    }


    /**
     * A write with no extra text; codes that read text get null.
     */
    public final void sendValue(int rqstCode, int code, int id, Object param) {
        sendValueWithText(rqstCode, code, id, param, null);
    }


    /**
     * Queues a write of param to the parameter that code names on unit id. text is used only by
     * the codes that take free text, and is escaped before it is sent. Unknown codes and failed
     * lookups queue nothing.
     */
    public final void sendValueWithText(int rqstCode, int code, int id, Object param, String text) {
        PendingRequest req = new PendingRequest();
        NodeTable table = null;
        NodeTable table2 = null;
        CommandMapper mapper = null;
        CommandMapper mapper2 = null;
        CommandNodes nodes = null;
        CommandNodes nodes2 = null;
        String key;

        if (CodeRange.isTypeA(code)) {
            if (this.primarySource != null) {
                table = this.primarySource.getUnitMenu();
            }
            if (this.secondarySource != null) {
                table2 = this.secondarySource.getUnitMenu();
            }
        }

        if (CodeRange.isTypeB(code)) {
            if (this.primarySource != null) {
                mapper = this.primarySource.getSubunit(id);
            }
            if (this.secondarySource != null) {
                mapper2 = this.secondarySource.getSubunit(id);
            }
        }

        if (CodeRange.isTypeC(code)) {
            if (this.primarySource != null) {
                nodes = this.primarySource.getSourceDevice(id);
            }
            if (this.secondarySource != null) {
                nodes2 = this.secondarySource.getSourceDevice(id);
            }
        }

        // Each case sets req.url to the value text to be written and req.params to the path; a
        // null value text later stops the write.
        switch (code) {
            // Unit-menu writes use the secondary menu only in demo mode.
            case 572522606:
            case 572522607:
            case 572522612:
                if (this.settings.isDemo()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }
                // The table formats param into the value text, and the path is then derived from
                // that text as well as from the code.
                req.url = table.buildCommand(code, param);
                req.params = table.buildList(code, req.url);
                req.xmlNode = table.getNode(code);
                break;

            // These writes use the secondary menu in demo or licensed mode.
            case 572522515:
            case 572522591:
            case 572522594:
                if (this.settings.isDemo() || this.settings.isLicensed()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }
                req.url = table.buildCommand(code, param);
                req.params = table.buildList(code, req.url);
                req.xmlNode = table.getNode(code);
                break;

            // The source is chosen by the isAtLeast3G and is1G tests, as for the matching read in
            // requestParam.
            case 572522601:
                if (this.settings.isAtLeast3G() || this.settings.is1G()) {
                    table = table2;
                }
                if (table == null) {
                    return;
                }
                req.url = table.buildCommand(code, param);
                req.params = table.buildList(code, req.url);
                req.xmlNode = table.getNode(code);
                break;

            // Subunit writes: formatValue turns param into the value text and findCodes builds the
            // path from it, using the secondary subunit only in demo mode.
            case 573571073:
            case 573571074:
            case 573571075:
            case 573571076:
            case 573571081:
            case 573571091:
            case 573571151:
            case 573571152:
            case 573571154:
            case 573571179:
            case 573571180:
            case 573571189:
            case 573571193:
            case 573571194:
            case 573571195:
            case 573571196:
            case 573571197:
            case 573571213:
                if (this.settings.isDemo()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.url = mapper.formatValue(code, param);
                req.params = mapper.findCodes(code, req.url);
                req.xmlNode = mapper.getNode(code);
                break;

            // The secondary subunit is also used when the settings report isBelow4G.
            case 573571077:
            case 573571082:
            case 573571083:
            case 573571084:
            case 573571085:
            case 573571086:
            case 573571087:
            case 573571088:
            case 573571090:
            case 573571198:
            case 573571199:
            case 573571206:
            case 573571208:
                if (this.settings.isDemo() || this.settings.isBelow4G()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.url = mapper.formatValue(code, param);
                req.params = mapper.findCodes(code, req.url);
                req.xmlNode = mapper.getNode(code);
                break;

            // The secondary subunit is also used when the settings report isAtLeast2G.
            case 573571089:
            case 573571168:
                if (this.settings.isDemo() || this.settings.isAtLeast2G()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.url = mapper.formatValue(code, param);
                req.params = mapper.findCodes(code, req.url);
                req.xmlNode = mapper.getNode(code);
                break;

            // The secondary subunit is used in demo or licensed mode.
            case 573571156:
            case 573571157:
            case 573571158:
            case 573571159:
            case 573571160:
            case 573571161:
            case 573571162:
            case 573571163:
            case 573571164:
            case 573571165:
            case 573571166:
            case 573571175:
            case 573571202:
            case 573571203:
            case 573571204:
            case 573571205:
            case 573571207:
                if (this.settings.isDemo() || this.settings.isLicensed()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return;
                }

                req.url = mapper.formatValue(code, param);
                req.params = mapper.findCodes(code, req.url);
                req.xmlNode = mapper.getNode(code);
                break;

            // Sets an input's name under a fixed System path. param is the input, mapped to its
            // API name, and text is the new name.
            case 573571209:
                req.params.add("System");
                req.params.add("Input_Output");
                req.params.add("Input_Name_for_YXC");

                // An input with no API name ends the call before anything is queued.
                key = InputSourceMap.toApiInputName((String) param);
                if (key == null) {
                    return;
                }

                req.params.add(key);
                // Escaping here is required because buildRequest places the value text into the
                // body as it stands.
                req.url = XmlUtil.escapeXml(text);
                break;

            case 573571210:
                // Ids 0 to 3 select the zone element; any other id adds no zone, so the path
                // starts at Config.
                switch (id) {
                    case 0:
                        req.params.add("Main_Zone");
                        break;

                    case 1:
                        req.params.add("Zone_2");
                        break;

                    case 2:
                        req.params.add("Zone_3");
                        break;

                    case 3:
                        req.params.add("Zone_4");
                        break;
                }

                req.params.add("Config");
                req.params.add("Name");
                req.params.add("Scene_for_YXC");

                key = InputSourceMap.toApiInputName((String) param);
                if (key == null) {
                    return;
                }

                req.params.add(key);
                req.url = XmlUtil.escapeXml(text);
                break;

            case 573571211:
                req.params.add("System");
                req.params.add("Input_Output");
                req.params.add("Input_Icon_for_YXC");

                key = InputSourceMap.toApiInputName((String) param);
                if (key == null) {
                    return;
                }

                req.params.add(key);
                req.url = XmlUtil.escapeXml(text);
                break;

            // Same zone selection as the name write above, writing an icon under
            // Config/Icon/Scene_for_YXC.
            case 573571212:
                switch (id) {
                    case 0:
                        req.params.add("Main_Zone");
                        break;

                    case 1:
                        req.params.add("Zone_2");
                        break;

                    case 2:
                        req.params.add("Zone_3");
                        break;

                    case 3:
                        req.params.add("Zone_4");
                        break;
                }

                req.params.add("Config");
                req.params.add("Icon");
                req.params.add("Scene_for_YXC");

                key = InputSourceMap.toApiInputName((String) param);
                if (key == null) {
                    return;
                }

                req.params.add(key);
                req.url = XmlUtil.escapeXml(text);
                break;

            // Source-device writes: the device turns param into value text and builds the path
            // from it, using the secondary device only in demo mode.
            case 574619668:
            case 574619671:
            case 574619672:
            case 574619673:
            case 574619674:
            case 574619675:
            case 574619676:
            case 574619677:
            case 574619678:
            case 574619679:
            case 574619680:
            case 574619681:
            case 574619682:
            case 574619683:
            case 574619684:
            case 574619685:
            case 574619707:
            case 574619708:
            case 574619709:
            case 574619710:
            case 574619711:
            case 574619760:
            case 574619761:
            case 576716864:
            case 577765430:
            case 577765432:
            case 577765433:
            case 577765434:
            case 577765448:
            case 577765449:
            case 577765450:
            case 577765451:
            case 577765452:
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return;
                }

                req.url = nodes.toDisplayText(code, param, null);
                req.params = nodes.getItemsFor(code, req.url);
                req.xmlNode = nodes.getNode(code);
                break;

            // Like the group above, but the caller's text goes to toDisplayText as well.
            case 577765453:
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return;
                }

                req.url = nodes.toDisplayText(code, param, text);
                req.params = nodes.getItemsFor(code, req.url);
                req.xmlNode = nodes.getNode(code);
                break;

            // Sends a remote-control code: param must be a String, and anything else leaves url
            // null so nothing is queued.
            case 303038472:
                req.params.add("Main_Zone");
                req.params.add("Remote_Control");
                req.params.add("RC_Code");
                if (param instanceof String) {
                    req.url = (String) param;
                }
                else {
                    req.url = null;
                }
                break;

            default:
                return;
        }

        // skipParse true marks a write, and the code is kept as paramId for matching the reply.
        if (req.params != null) {
            if (req.url == null) {
                return;
            }
            req.skipParse = true;
            req.what = rqstCode;
            req.arg1 = id;
            req.paramId = code;
            enqueue(req);
        }
    }

    /**
     * Queues a write to an explicit path given outermost first in listArray, with param as the
     * value. A non-String param queues nothing, and arg1 is always 0.
     */
    public final void sendStringList(int rqstCode, int code, Object param, String[] listArray) {
        PendingRequest req = new PendingRequest();

        StringBuffer arrayText = new StringBuffer();

        for (String val : listArray) {
            req.params.add(val);

            arrayText.append(val);
            arrayText.append(",");
        }

        // Only a String param can become the value text; any other type leaves url null and ends
        // the call.
        req.url = (param instanceof String) ? (String)param : null;

        if (req.params != null) {
            if (req.url == null) {
                return;
            }

            req.skipParse = true;

            req.what = rqstCode;
            req.arg1 = 0;
            req.paramId = code;
            enqueue(req);
        }
    }

    /**
     * Queues a read of an explicit path given outermost first in listArray, bypassing the
     * code-to-path lookup; arg1 is always 0.
     */
    public final void requestList(int rqstCode, int code, String[] listArray) {
        PendingRequest req = new PendingRequest();

        StringBuffer arrayText = new StringBuffer();

        for (String val : listArray) {
            req.params.add(val);

            arrayText.append(val);
            arrayText.append(",");
        }

        if (req.params == null) {
            return;
        }

        req.skipParse = false;
        // The same read markers requestParam uses, so the reply is handled like any other read.
        req.url = "GetParam";

        req.what = rqstCode;
        req.arg1 = 0;
        req.paramId = code;
        enqueue(req);
    }


    /**
     * Reports whether the parameter that code names exists on unit id, judged from the unit
     * description alone. Each code group picks a source by the same demo, license and generation
     * rules as the read and write methods.
     */
    public final boolean isAvailable(int code, int id) {
        boolean state = false;
        NodeTable table = null;
        NodeTable table2 = null;
        CommandMapper mapper = null;
        CommandMapper mapper2 = null;
        CommandNodes nodes = null;
        CommandNodes nodes2 = null;

        // These codes are not supported by units with protocol version 1.0
        switch (code) {
            case 560988218:
            case 557842457:
            case 557842458:
            case 557842459:
            case 557842460:
            case 557842461:
            case 557842462:
            case 557842463:
            case 557842464:
            case 557842465:
            case 557842466:
            case 557842467:
            case 557842468:
                // Uses the version of the source in use, which is 0.0 when that source is missing.
                if (getLevel() == 1.0D) {
                    return false;
                }
                break;

            default:
                break;
        }

        // All three categories are fetched here and tested again below, so a code in more than one
        // category is checked by each matching block.
        if (CodeRange.isTypeA(code)) {
            if (this.primarySource != null) {
                table = this.primarySource.getUnitMenu();
            }
            if (this.secondarySource != null) {
                table2 = this.secondarySource.getUnitMenu();
            }
        }

        if (CodeRange.isTypeB(code)) {
            if (this.primarySource != null) {
                mapper = this.primarySource.getSubunit(id);
            }
            if (this.secondarySource != null) {
                mapper2 = this.secondarySource.getSubunit(id);
            }
        }

        if (CodeRange.isTypeC(code)) {
            if (this.primarySource != null) {
                nodes = this.primarySource.getSourceDevice(id);
            }
            if (this.secondarySource != null) {
                nodes2 = this.secondarySource.getSourceDevice(id);
            }
        }

        // Unit-menu codes are available when the chosen menu has a node for them; unlisted type A
        // codes are false.
        if (CodeRange.isTypeA(code)) {
            switch (code) {
                case 555745299:
                case 555745375:
                case 555745378:
                    // The secondary menu is used in demo or licensed mode.
                    if (this.settings.isDemo() || this.settings.isLicensed()) {
                        table = table2;
                    }
                    if (table == null) {
                        return false;
                    }

                    if (table.getNode(code) != null) {
                        state = true;
                    }
                    else {
                        state = false;
                    }
                    break;

                case 555745377:
                case 555745390:
                case 555745391:
                case 555745395:
                case 555745396:
                    if (this.settings.isDemo()) {
                        table = table2;
                    }
                    if (table == null) {
                        return false;
                    }

                    if (table.getNode(code) != null) {
                        state = true;
                    }
                    else {
                        state = false;
                    }
                    break;

                case 555745385:
                    if (this.settings.isAtLeast3G() || this.settings.is1G()) {
                        table = table2;
                    }
                    if (table == null) {
                        return false;
                    }

                    if (table.getNode(code) != null) {
                        state = true;
                    }
                    else {
                        state = false;
                    }
                    break;

                default:
                    state = false;
                    break;
            }
        }

        // In this block state only becomes true, so a failed test keeps whatever an earlier block
        // set.
        if (CodeRange.isTypeB(code)) {
            switch (code) {
                case 556793857:
                case 556793858:
                case 556793859:
                case 556793860:
                case 556793865:
                case 556793875:
                case 556793935:
                case 556793936:
                case 556793938:
                case 556793960:
                case 556793962:
                case 556793963:
                case 556793964:
                case 556793965:
                case 556793973:
                case 556793977:
                case 556793978:
                case 556793979:
                case 556793981:
                case 556793997:
                    if (this.settings.isDemo()) {
                        mapper = mapper2;
                    }
                    if (mapper == null) {
                        return false;
                    }

                    if (mapper.getNode(code) != null) {
                        state = true;
                    }
                    break;

                case 556793861:
                case 556793866:
                case 556793867:
                case 556793868:
                case 556793869:
                case 556793870:
                case 556793871:
                case 556793872:
                case 556793874:
                case 556793982:
                case 556793983:
                case 556793990:
                case 556793992:
                    if (this.settings.isDemo() || this.settings.isBelow4G()) {
                        mapper = mapper2;
                    }
                    if (mapper == null) {
                        return false;
                    }

                    if (mapper.getNode(code) != null) {
                        state = true;
                    }
                    break;

                case 556793873:
                case 556793952:
                    if (this.settings.isDemo() || this.settings.isAtLeast2G()) {
                        mapper = mapper2;
                    }
                    if (mapper == null) {
                        return false;
                    }

                    if (mapper.getNode(code) != null) {
                        state = true;
                    }
                    break;

                case 556793939:
                case 556793940:
                case 556793941:
                case 556793942:
                case 556793943:
                case 556793944:
                case 556793945:
                case 556793946:
                case 556793947:
                case 556793948:
                case 556793949:
                case 556793950:
                case 556793959:
                case 556793986:
                case 556793987:
                case 556793988:
                case 556793989:
                case 556793991:
                    if (this.settings.isDemo() || this.settings.isLicensed()) {
                        mapper = mapper2;
                    }
                    if (mapper == null) {
                        return false;
                    }

                    // For this group availability means the subunit's cursor map has a key for the
                    // code, not that a node exists.
                    if (mapper.hasCursorKey(code)) {
                        state = true;
                    }
                    break;

                // Uses the primary subunit in every mode, and also requires it to report power on.
                case 556793980:
                    if (mapper == null) {
                        return false;
                    }

                    if (mapper.getNode(code) != null && mapper.isPowerOn()) {
                        state = true;
                    }
                    break;

                // These four codes ask the primary subunit directly whether it has a particular
                // node kind, whatever the mode.
                case 556793993:
                    if (mapper != null) {
                        state = mapper.hasHdmiOutNode();
                    }
                    break;

                case 556793994:
                    if (mapper != null) {
                        state = mapper.hasAudioNode();
                    }
                    break;

                case 556793995:
                    if (mapper != null) {
                        state = mapper.hasVideoNode();
                    }
                    break;

                case 556793996:
                    if (mapper != null) {
                        state = mapper.hasZoneNode();
                    }
                    break;

                default:
                    break;
            }
        }

        // Source-device tests return true as soon as they pass; a failed test falls through to
        // return state, which is still false unless an earlier block set it.
        if (CodeRange.isTypeC(code)) {
            switch (code) {
                // 562036802 needs isFullyBound and 562036814 only isPartlyBound on the chosen
                // device.
                case 562036802:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return false;
                    }
                    if (nodes.isFullyBound(code)) {
                        return true;
                    }
                    break;

                case 562036814:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return false;
                    }
                    if (nodes.isPartlyBound(code)) {
                        return true;
                    }
                    break;

                case 557842491:
                case 557842492:
                case 557842493:
                case 557842494:
                case 557842495:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return false;
                    }

                    if (nodes.isTransportActive(code)) {
                        return true;
                    }
                    break;

                // Without source nodes these codes count as available. Otherwise the result is the
                // visibility itself.
                case 557842531:
                case 557842532:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return true;
                    }

                    return nodes.isVisible(code);

                case 560988232:
                case 560988233:
                case 560988234:
                case 560988235:
                case 560988236:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return false;
                    }

                    if (nodes.isCursorActive(code)) {
                        return true;
                    }
                    break;

                // Any other source-device code is available when the chosen device has a node for
                // it.
                default:
                    if (this.settings.isDemo()) {
                        nodes = nodes2;
                    }
                    if (nodes == null) {
                        return false;
                    }
                    if (nodes.getNode(code) != null) {
                        return true;
                    }
                    break;
            }
        }

        return state;
    }


    /**
     * Returns the version reported by the source in use: the secondary source in demo mode,
     * otherwise the primary one, or 0.0 when that source is null.
     */
    public final double getLevel() {
        UnitDescription source;
        
        if(this.settings.isDemo())
        	source = this.secondarySource;
        else
        	source = this.primarySource;

        if(source == null)
        	return 0.0D; 
        else
        	return source.getVersion();
    }


    /**
     * Classifies input by the summary string of its source device in the primary source. A missing
     * device or an unlisted summary gives IntCodes.zero, and demo mode, which has no primary
     * source, always gets zero.
     */
    public final Integer getSourceType(int input) {
        Integer type = IntCodes.zero;
        CommandNodes node = null;
        
        if (this.primarySource != null) {
            node = this.primarySource.getSourceDevice(input);
        }

        if (node != null) {
        	
            // Matching is exact and case-sensitive, so "sd_usb" would give zero rather than six.
            if (node.summary.equals("SD_DLNA")) {
                type = IntCodes.one;
            }
            else if (node.summary.equals("SD_vTuner")) {
                type = IntCodes.two;
            }
            else if (node.summary.equals("SD_AirPlay")) {
                type = IntCodes.three;
            }
            else if (node.summary.equals("SD_Tuner")) {
                type = IntCodes.four;
            }
            else if (node.summary.equals("SD_HD_Radio")) {
                type = IntCodes.five;
            }
            else if (node.summary.equals("SD_USB")) {
                type = IntCodes.six;
            }
            else if (node.summary.equals("SD_iPod_USB")) {
                type = IntCodes.seven;
            }
            else if (node.summary.equals("SD_Rhapsody")) {
                type = IntCodes.eight;
            }
            else if (node.summary.equals("SD_Pandora")) {
                type = IntCodes.nine;
            }
            else if (node.summary.equals("SD_Napster")) {
                type = IntCodes.ten;
            }
            else if (node.summary.equals("SD_SIRIUS_IR")) {
                type = IntCodes.eleven;
            }
            else if (node.summary.equals("SD_Spotify")) {
                type = IntCodes.twelve;
            }
            else if (node.summary.equals("SD_DAB_FM")) {
                type = IntCodes.thirteen;
            }
            else if (node.summary.equals("Radiko")) {
                type = IntCodes.fourteen;
            }
            else if (node.summary.equals("Qobuz")) {
                type = IntCodes.fifteen;
            }
            else {
                type = IntCodes.zero;
            }
        }

        return type;
    }


    /**
     * Returns the repeat or shuffle choices of device id. Other codes, or a code outside type C,
     * which leaves both devices null, give null.
     */
    public final ArrayList getListValue(int code, int id) {
        CommandNodes nodes = null;
        CommandNodes nodes2 = null;

        if (CodeRange.isTypeC(code)) {
            if (this.primarySource != null) {
                nodes = this.primarySource.getSourceDevice(id);
            }
            if (this.secondarySource != null) {
                nodes2 = this.secondarySource.getSourceDevice(id);
            }
        }

        switch (code) {
            case 557842455:    // Repeat
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return null;
                }
                return nodes.getRepeatItems();

            case 557842456:    // Shuffle
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return null;
                }
                return nodes.getShuffleItems();

            default:
                break;
        }

        return null;
    }


    /**
     * Returns the value range for code from a subunit command node or a source device. Codes not
     * listed, or a failed lookup, give null.
     */
    public final CommandInfo getRange(int code, int id) {
        CommandMapper mapper = null;
        CommandMapper mapper2 = null;
        CommandNodes nodes = null;
        CommandNodes nodes2 = null;

        if (CodeRange.isTypeB(code)) {
            if (this.primarySource != null) {
                mapper = this.primarySource.getSubunit(id);
            }
            if (this.secondarySource != null) {
                mapper2 = this.secondarySource.getSubunit(id);
            }
        }

        if (CodeRange.isTypeC(code)) {
            if (this.primarySource != null) {
                nodes = this.primarySource.getSourceDevice(id);
            }
            if (this.secondarySource != null) {
                nodes2 = this.secondarySource.getSourceDevice(id);
            }
        }

        CommandInfo range = null;
        // Each case clears the lookup it does not use, so the code below reads from exactly one of
        // mapper and nodes.
        switch (code) {
            case 607125506:
            case 607125583:
            case 607125584:
                if (this.settings.isDemo()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return null;
                }

                nodes = null;
                break;

            // These subunit ranges use the secondary subunit in demo mode or when the settings
            // report isBelow4G.
            case 607125514:
            case 607125515:
            case 607125516:
            case 607125517:
            case 607125630:
            case 607125631:
            case 607125638:
                if (this.settings.isDemo() || this.settings.isBelow4G()) {
                    mapper = mapper2;
                }
                if (mapper == null) {
                    return null;
                }

                nodes = null;
                break;

            // Source-device ranges use the secondary device only in demo mode.
            case 608174108:
            case 608174109:
            case 611319862:
            case 611319864:
                if (this.settings.isDemo()) {
                    nodes = nodes2;
                }
                if (nodes == null) {
                    return null;
                }

                mapper = null;
                break;

            default:
                nodes = null;
                mapper = null;
                break;
        }

        // Subunit ranges are parsed from the command node without format handling, since
        // parseCommand is passed false here, while extractResult passes true.
        if (mapper != null) {
            Node node;
            node = mapper.getNode(code);
            range = CommandParser.parseCommand(node, false);
        }
        else if (nodes != null) {
            range = nodes.getInfo(code);

            // These ranges are reported one-based
            if (code == 611319862 || code == 611319864) {
                // For example, a reported range of 1 to 10 becomes 0 to 9.
                range.min--;
                range.max--;
            }
        }
        return range;
    }


    /**
     * Returns the subunit list of the source in use, picked the same way as in getLevel, or null
     * when that source is missing.
     */
    public final ArrayList getList() {
        UnitDescription source; 
        
        if(this.settings.isDemo())
        	source = this.secondarySource;
        else
        	source = this.primarySource;

        if(source == null)
        	return null; 
        else
        	return source.getSubunits();
    }
}
