package com.dalratix.av.avcontroller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A small receiver on 127.0.0.1 for the XML control protocol: it serves a unit description at
 * /desc.xml and answers /ctrl from {@link #state}, keeping the values PUT to it so a later GET reads
 * them back. Every request body is recorded in {@link #bodies}; {@link #cannedReplies} answers a
 * path with a fixed reply instead. Shared by the tests that drive the XML layer without the full
 * stand-in (YncProcessorTest, AppSettingsTest).
 */
public final class XmlReceiverServer {

    /** Root element the protocol requires in requests and replies. */
    public static final String ROOT = "YAMAHA_AV";
    public static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /** Values by element path (e.g. Main_Zone/Power_Control/Power). */
    public final Map<String, String> state = Collections.synchronizedMap(new HashMap<String, String>());
    /** Whole replies by element path, sent in place of the stored value. */
    public final Map<String, String> cannedReplies = Collections.synchronizedMap(new HashMap<String, String>());
    /** Every request body sent to /ctrl, in order. */
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;

    /** Starts the receiver on a free port, serving description as its unit description. */
    public XmlReceiverServer(byte[] description) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/desc.xml", exchange -> reply(exchange, description));
        server.createContext("/ctrl", exchange -> reply(exchange, answer(new String(
                exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.start();
    }

    /** The receiver's base URL, e.g. http://127.0.0.1:port. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers one request body: a GET returns what is stored under the element path it names, a
     * PUT stores the value under its path.
     */
    private byte[] answer(String body) {
        bodies.add(body);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            List<String> path = new ArrayList<String>();
            Node node = root;
            while (node.getChildNodes().getLength() == 1 && node.getFirstChild().getNodeType() == Node.ELEMENT_NODE) {
                node = node.getFirstChild();
                path.add(node.getNodeName());
            }
            String key = String.join("/", path);
            if ("PUT".equals(root.getAttribute("cmd"))) {
                state.put(key, inner(node));
                return (HEAD + "<" + ROOT + " rsp=\"PUT\" RC=\"0\"></" + ROOT + ">").getBytes(StandardCharsets.UTF_8);
            }
            if (cannedReplies.containsKey(key)) {
                return cannedReplies.get(key).getBytes(StandardCharsets.UTF_8);
            }
            String value = state.get(key);
            if (value == null) {
                return (HEAD + "<" + ROOT + " rsp=\"GET\" RC=\"2\"></" + ROOT + ">").getBytes(StandardCharsets.UTF_8);
            }
            StringBuilder xml = new StringBuilder(HEAD + "<" + ROOT + " rsp=\"GET\" RC=\"0\">");
            for (String name : path) {
                xml.append('<').append(name).append('>');
            }
            xml.append(value);
            for (int i = path.size() - 1; i >= 0; i--) {
                xml.append("</").append(path.get(i)).append('>');
            }
            xml.append("</").append(ROOT).append('>');
            return xml.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String inner(Node node) {
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                text.append('<').append(child.getNodeName()).append('>').append(inner(child))
                        .append("</").append(child.getNodeName()).append('>');
            } else {
                text.append(child.getNodeValue().replace("&", "&amp;").replace("<", "&lt;"));
            }
        }
        return text.toString();
    }

    private static void reply(HttpExchange exchange, byte[] data) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
