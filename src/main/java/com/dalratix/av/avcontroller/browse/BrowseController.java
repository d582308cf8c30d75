/*
 * Drives paged browsing of one zone's content list on a device. init creates the HttpCommandQueue
 * whose replies go to ResponseHandler, which stores the list in result, notifies the listener, or
 * asks for page 0 again after a command succeeds. start posts PollRunnable, which keeps
 * re-requesting the list while listId is "main". stop cancels polling and drops the queue, so
 * every send method returns silently until init runs again. Call order is init, listeners, start,
 * and finally stop.
 */
package com.dalratix.av.avcontroller.browse;

import android.os.Handler;

import com.dalratix.av.avcontroller.command2.ApiRequestFactory;
import com.dalratix.av.avcontroller.command2.HttpCommandQueue;
import com.dalratix.av.avcontroller.command2.JsonBuilder;
import com.dalratix.av.avcontroller.command2.ProtocolFlags;
import com.dalratix.av.avcontroller.icons.DeviceInfo;
import com.dalratix.av.avcontroller.model.ZoneInfo;

import java.util.Locale;

import org.json.JSONException;

public final class BrowseController {
    private DeviceController owner;
    /**
     * Cleared, this makes PollRunnable skip its list request but still reschedule itself.
     */
    boolean polling = true;
    private Runnable pollTask = new PollRunnable(this);
    /**
     * True makes PollRunnable wait 30 s instead of 10 s, and makes ResponseHandler skip the page-0
     * reload after a command reply.
     */
    boolean slowPoll = false;
    private ResponseHandler responseHandler = new ResponseHandler(this);
    Handler handler;
    StateListener listener;
    DeviceInfo session;
    IntPairCallback callback;
    ZoneInfo result;
    HttpCommandQueue requester;
    String inputName;
    /**
     * The list that requests and list actions address. browse and sendListAction change it, and
     * polling continues only while it is "main".
     */
    String listId = "main";
    boolean running = false;
    /**
     * -1 means unset, so requestList omits target_index.
     */
    private int targetIndex = -1;
    private int pageStart;
    int zoneIndex;

    /**
     * zoneIndex 0–3 maps to main, zone2, zone3 or zone4, and any other value keeps "main". For
     * example cmd "select", idx 3 and zone 1 give the pairs type/select, index/3, zone/zone2, and
     * idx -1 leaves out index.
     */
    private String buildQuery(String cmd, int idx) {
        String zoneStr = "main";
        switch (zoneIndex) {
            case 0: zoneStr = "main"; break;
            case 1: zoneStr = "zone2"; break;
            case 2: zoneStr = "zone3"; break;
            case 3: zoneStr = "zone4"; break;
        }
        if (idx == -1) {
            return ApiRequestFactory.buildQueryString("type", cmd, "zone", zoneStr);
        }
        return ApiRequestFactory.buildQueryString("type", cmd, "index", String.valueOf(idx), "zone", zoneStr);
    }

    /**
     * The language is lowercased with the English locale so locale case rules can't alter the
     * match. Only seven languages pass through, so "pt" falls back to "en".
     */
    private static String languageCode() {
        String lang = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH);
        if ("ja".equals(lang)) return "ja";
        if ("de".equals(lang)) return "de";
        if ("fr".equals(lang)) return "fr";
        if ("es".equals(lang)) return "es";
        if ("ru".equals(lang)) return "ru";
        if ("zh".equals(lang)) return "zh";
        if ("it".equals(lang)) return "it";
        return "en";
    }

    /**
     * The Handler is made lazily on the calling thread's looper. Posting without delay sends the
     * first list request at once.
     */
    public final void start() {
        running = true;
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(pollTask);
    }

    /**
     * The queue is created only when none exists. Calling init again updates session, zone and
     * input but keeps the old queue, and a fresh one appears only after stop has nulled it.
     */
    public final void init(DeviceController owner, DeviceInfo session, int zoneIndex, String input) {
        this.owner = owner;
        this.session = session;
        this.zoneIndex = zoneIndex;
        this.inputName = input;
        if (requester == null) {
            requester = new HttpCommandQueue(responseHandler);
            requester.setTimeoutMs();
        }
    }

    public final void setListener(StateListener listener) {
        this.listener = listener;
    }

    public final void setErrorListener(IntPairCallback callback) {
        this.callback = callback;
    }

    public final void sendCommand(String cmd) {
        if (requester == null) return;
        // Id 20488 replies are sorted in ResponseHandler by their leaf value into an index-less
        // reload or a page-0 reload.
        requester.sendCommand(session.getYxcControlUrl(), 20488, zoneIndex, buildQuery(cmd, -1));
    }

    public final void sendCommandAt(String cmd, int idx) {
        if (requester == null) return;
        requester.sendCommand(session.getYxcControlUrl(), 20488, zoneIndex, buildQuery(cmd, idx));
    }

    /**
     * start -1 requests with no index and sets pageStart to -1. Any other value rounds down to an
     * 8-item page, so 19 gives 19 - 3 = 16.
     */
    public final void requestList(int start) {
        if (requester == null) return;
        HttpCommandQueue inner = requester;
        String yxcUrl = session.getYxcControlUrl();
        int zone = zoneIndex;
        String lid = listId;
        String[] args;
        if (start == -1) {
            pageStart = -1;
            if (targetIndex != -1) {
                args = new String[]{"list_id", lid, "input", inputName, "size", "8", "lang", languageCode(), "target_index", String.valueOf(targetIndex)};
            } else {
                args = new String[]{"list_id", lid, "input", inputName, "size", "8", "lang", languageCode()};
            }
        } else {
            pageStart = start - (start % 8);
            if (targetIndex != -1) {
                args = new String[]{"list_id", lid, "input", inputName, "index", String.valueOf(pageStart), "size", "8", "lang", languageCode(), "target_index", String.valueOf(targetIndex)};
            } else {
                args = new String[]{"list_id", lid, "input", inputName, "index", String.valueOf(pageStart), "size", "8", "lang", languageCode()};
            }
        }
        // Id 20487 is the one PollRunnable checks for a pending request, and ResponseHandler turns
        // its reply into result.
        inner.sendSecureCommand(yxcUrl, 20487, zone, ApiRequestFactory.buildQueryString(args));
    }

    /**
     * Only "main" carries the index. listId is switched before sending, so later list requests use
     * the new list. An unknown value sends nothing and keeps listId. On a JSONException nothing is
     * sent.
     */
    public final void browse(String what, int index, String query) {
        if (requester == null) return;
        JsonBuilder json = new JsonBuilder();
        try {
            json.put("list_id", what);
            json.put("string", query);
            if ("main".equals(what)) {
                json.put("index", Integer.valueOf(index));
            }
            String jsonPayload = json.toJson();
            if ("main".equals(what)) {
                listId = what;
                requester.sendCommand(session.getYxcControlUrl(), 20498, zoneIndex, jsonPayload);
            } else if ("auto_complete".equals(what)) {
                listId = what;
                requester.sendCommand(session.getYxcControlUrl(), 20499, zoneIndex, jsonPayload);
            } else if ("search_artist".equals(what)) {
                // This ends auto-complete first, which is sent only when listId is still
                // "auto_complete" and resets it to "main". Only after that is listId set to the
                // search list.
                sendListAction(0, "end_auto_complete");
                listId = what;
                requester.sendCommand(session.getYxcControlUrl(), 20500, zoneIndex, jsonPayload);
            } else if ("search_track".equals(what)) {
                sendListAction(0, "end_auto_complete");
                listId = what;
                requester.sendCommand(session.getYxcControlUrl(), 20501, zoneIndex, jsonPayload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All list actions use id 20495, whose device errors ResponseHandler reports through callback.
     * For end_auto_complete, index is ignored.
     */
    public final void sendListAction(int index, String type) {
        if (requester == null) return;
        String zoneStr = "main";
        switch (zoneIndex) {
            case 0: zoneStr = "main"; break;
            case 1: zoneStr = "zone2"; break;
            case 2: zoneStr = "zone3"; break;
            case 3: zoneStr = "zone4"; break;
        }
        if ("end_auto_complete".equals(type)) {
            if ("auto_complete".equals(listId)) {
                String query = ApiRequestFactory.buildQueryString("list_id", "auto_complete", "type", type, "timeout", "60000", "zone", zoneStr);
                requester.sendCommand(session.getYxcControlUrl(), 20495, zoneIndex, query);
                listId = "main";
            }
        } else {
            String query = ApiRequestFactory.buildQueryString("list_id", listId, "type", type, "index", String.valueOf(index), "timeout", "60000", "zone", zoneStr);
            requester.sendCommand(session.getYxcControlUrl(), 20495, zoneIndex, query);
        }
    }

    public final void addToMcPlaylist(int presetIndex, int page) {
        if (requester == null) return;
        // The zone name comes from ProtocolFlags rather than the local switch, and page is sent as
        // bank.
        String query = ApiRequestFactory.buildQueryString("list_id", listId, "type", "add_to_mc_playlist", "index", String.valueOf(presetIndex), "timeout", "60000", "zone", ProtocolFlags.getZoneName(zoneIndex), "bank", String.valueOf(page));
        requester.sendCommand(session.getYxcControlUrl(), 20495, zoneIndex, query);
    }

    /**
     * Clearing running stops a PollRunnable that is already executing from rescheduling itself.
     * Nulling requester makes all send methods no-ops, and flush is passed to shutdown unchanged.
     */
    public final void stop(boolean flush) {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
        if (requester != null) {
            requester.shutdown(flush);
            requester = null;
        }
    }

    public final ZoneInfo getResult() {
        return result;
    }

    public final void setTargetIndex(int idx) {
        targetIndex = idx;
    }

    public final void sendRequest(String query) {
        if (requester == null) return;
        // The query is sent as given, and the reply triggers a page-0 reload unless slowPoll is
        // set.
        requester.sendCommand(session.getYxcControlUrl(), 20497, zoneIndex, query);
    }

    public final void setListId(String listId) {
        this.listId = listId;
    }
}
