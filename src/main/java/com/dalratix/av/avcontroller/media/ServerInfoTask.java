/*
 * Runs one paged ContentDirectory browse off the UI thread and hands the parsed page back through
 * a listener. doInBackground calls query, which builds the sort criteria, posts the request
 * through SoapClient, parses the reply with BrowseParser and fills the page arrays. The AsyncTask
 * result methods then report status 0 for success, 1 for failure or 2 for cancellation, along with
 * those arrays. setCallback must run before execute: query does nothing without a context, and the
 * result methods call the listener with no null check.
 */
package com.dalratix.av.avcontroller.media;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

public final class ServerInfoTask extends AsyncTask {

    public ServerInfoTask(final String parentId, final String objectId, final int sortMode, final int startIndex, final int mode, final boolean includeDetails, final int sortType) {
        super();

        this.objectId = objectId;
        this.sortMode = sortMode;
        this.startIndex = startIndex;
        this.mode = mode;
        this.parentId = parentId;
        this.includeDetails = includeDetails;
        this.sortType = sortType;
    }

    /**
     * The listener is static, so calling setCallback on any task replaces it for every task,
     * including ones already running.
     */
    private static BrowseListener callback;
    private String errorMessage;
    private String logTag = "ServerInfo";
    private String objectId;
    private boolean includeDetails;
    private int errorCode = 0;
    private int matchCount;
    private int itemCount = 0;
    private int requestedCount = 64;
    private int startIndex;
    private int mode;
    private int sortMode;
    private Context context;

    private int sortType;

    private String parentId;

    /**
     * Page arrays sized 64 to match the RequestedCount that SoapClient sends; a successful query
     * replaces most of them with the parser's arrays.
     */
    private String[] titles = new String[64];
    private String[] objectIds = new String[64];
    private String[] artists = new String[64];
    private String[] albums = new String[64];
    private int[] trackNumbers = new int[64];

    /**
     * Returns TotalMatches when a page with items was parsed, 0 when the server reported no items
     * on the page, and -1 for a failed request or parse, a cancellation before parsing, or any
     * exception.
     */
    private Integer query() {
        String browseResponse = null;

        try {

            final Context ctx = context;

            if (ctx != null) {
                // The context must be an Activity for this cast. Locking on it keeps tasks that
                // share the activity from browsing at the same time.
                final Activity activity = (Activity) ctx;
                synchronized (activity) {
                    SoapClient client = new SoapClient();
                    String sortCriteria;

                    // sortMode 0 or 1 sends no criteria; sortMode 2 sorts by track number then
                    // title, but only when mode is 0; any other sortMode sorts by title when mode
                    // is 0 or 1. So sortMode 3 with mode 1 gives "+dc:title", while sortMode 2
                    // with mode 1 gives none.
                    switch (sortMode) {
                        case 0:
                        case 1: {
                            sortCriteria = "";
                            break;
                        }

                        case 2: {
                            if (mode == 0) {
                                sortCriteria = "+upnp:originalTrackNumber,+dc:title";
                                break;
                            } else {
                                sortCriteria = "";
                                break;
                            }
                        }
                        default: {
                            if (mode == 1 || mode == 0) {
                                sortCriteria = "+dc:title";
                                break;
                            } else {
                                sortCriteria = "";
                                break;
                            }
                        }
                    }

                    // parentId goes in as browse's first argument, which SoapClient posts to as
                    // the request URL; objectId becomes the escaped ObjectID element.
                    browseResponse = client.browse(parentId, objectId, startIndex, sortCriteria, "*");

                    if (browseResponse != null) {
                        BrowseParser parser = new BrowseParser(requestedCount);

                        if (!this.isCancelled()) {
                            if (parser.parseBrowseResponse(browseResponse)) {
                                // matchCount holds TotalMatches; itemCount holds NumberReturned,
                                // the items on this page.
                                matchCount = Integer.valueOf(parser.getTotalMatches());
                                this.itemCount = Integer.valueOf(parser.getNumberReturned());

                                if (!this.isCancelled() && matchCount > 0 && this.itemCount > 0 && parser.parseDidl(parser.getResult())) {
                                    // titles receives the parser's object ids, artists its titles,
                                    // albums its art URIs and trackNumbers its class types. The
                                    // callbacks pass these arrays in the order artists, titles,
                                    // albums, trackNumbers.
                                    titles = parser.getObjectIds();
                                    artists = parser.getTitles();
                                    albums = parser.getArtUris();
                                    trackNumbers = parser.getClassTypes();
                                    int skipParentIds = sortMode;

                                    // With sortMode 0, the first itemCount entries of the existing
                                    // parent-id array are set to the string "NULL"; otherwise the
                                    // parser's parent ids replace that array.
                                    if (skipParentIds == 0) {
                                        int index = 0;

                                        while (index < itemCount) {
                                            objectIds[index] = "NULL";
                                            index++;
                                        }
                                    } else {
                                        objectIds = parser.getParentIds();
                                    }

                                    return matchCount;
                                }

                                if (itemCount == 0) {
                                    return itemCount;
                                }

                                return -1;
                            }

                            return -1;
                        }
                    } else {
                        // browse returns null only after it has caught an exception, so these hold
                        // whatever status that client recorded last.
                        errorCode = client.getStatusCode();
                        errorMessage = client.getReasonPhrase();
                        return -1;
                    }
                }
            }
        } catch (final Exception e) {
            return -1;
        }

        return -1;
    }

    public final void setCallback(final Context context, final BrowseListener callback) {
        this.context = context;
        ServerInfoTask.callback = callback;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return query();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // Cancellation reports status 2 with whatever counts and arrays query had set when it
        // stopped, which may still be the initial ones.
        callback.onBrowsed(2, matchCount, itemCount, startIndex, artists, titles, albums, trackNumbers, includeDetails, sortType);
    }

    @Override
    protected final void onPostExecute(final Object resultObject) {
        Integer result = (Integer) resultObject;
        super.onPostExecute(result);

        // A result of 0, an empty page, still counts as success.
        if (result >= 0) {
            callback.onBrowsed(0, matchCount, itemCount, startIndex, artists, titles, albums, trackNumbers, includeDetails, sortType);
        } else if (!this.isCancelled()) {
            callback.onBrowsed(1, matchCount, itemCount, startIndex, artists, titles, albums, trackNumbers, includeDetails, sortType);
        }

    }
}
