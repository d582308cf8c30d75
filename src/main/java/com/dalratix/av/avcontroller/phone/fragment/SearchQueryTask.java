/*
 * Runs one search of the device's MediaStore audio tables on a worker thread and publishes the
 * results to the owning dialog. queryMedia matches the query as a substring of artist names, then
 * album titles, then track titles, and appends rows to owner.searchBuffer in that order.
 * onPostExecute then copies the buffer into owner.searchResults and refreshes the list. Between
 * steps the task checks isCancelled so a superseded search stops early, and a cancelled task never
 * reaches onPostExecute.
 */
package com.dalratix.av.avcontroller.phone.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;

import java.util.List;

final class SearchQueryTask extends AsyncTask {
    final LocalSearchDialogFragment owner;
    /**
     * Holds the raw query text; queryMedia overwrites it with the escaped form.
     */
    private String query;

    public SearchQueryTask(LocalSearchDialogFragment owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    private String queryMedia() {
        // Serializes tasks. The row loops do not check isCancelled, so a superseded task still
        // inside a loop finishes adding its rows before a newer task clears the buffer.
        synchronized (this.owner.searchBuffer) {
            Cursor cursor = null;
            try {
                if (isCancelled()) {
                    return null;
                }
                this.owner.searchBuffer.clear();
                if (isCancelled()) {
                    return null;
                }
                // Escape LIKE wildcards and quotes for the selection literal.
                this.query = this.query.replace("\\", "\\\\");
                this.query = this.query.replace("%", "\\%");
                this.query = this.query.replace("_", "\\_");
                this.query = this.query.replace("'", "''");
                String[] artistProjection = {"artist", "_id"};
                String selection = "artist LIKE '%" + this.query + "%' ESCAPE '\\'";
                cursor = this.owner.getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artistProjection, selection, null, "artist ASC");
                if (isCancelled()) {
                    return null;
                }
                // The first row of each group is its header: isHeader is true and count carries
                // the cursor's total. For example, 3 matching artists give one header row with
                // count 3 and two plain rows with count 0.
                if (cursor.moveToFirst()) {
                    List list = this.owner.searchBuffer;
                    LocalSearchDialogFragment searchFragment = this.owner;
                    String artistName = cursor.getString(0);
                    String artistName2 = cursor.getString(0);
                    // Artist rows use the name as both title and subtitle, with type 1 and the
                    // artist _id, and are always marked playable.
                    SearchResultItem resultItem = new SearchResultItem(searchFragment,  artistName,  artistName2, null, null, 1, cursor.getLong(1), true, true, cursor.getCount());
                    while (true) {
                        list.add(resultItem);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        list = this.owner.searchBuffer;
                        searchFragment = this.owner;
                        artistName = cursor.getString(0);
                        artistName2 = cursor.getString(0);
                        resultItem = new SearchResultItem(searchFragment,  artistName,  artistName2, null, null, 1, cursor.getLong(1), false, true, 0);
                    }
                }
                if (isCancelled()) {
                    return null;
                }
                String[] albumProjection = {"album", "artist", "album_art", "_id"};
                selection = "album LIKE '%" + this.query + "%' ESCAPE '\\'";
                // Each cursor is closed before the variable is reused; the finally block closes
                // only the last one.
                cursor.close();
                cursor = this.owner.getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumProjection, selection, null, "album ASC");
                if (isCancelled()) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    String albumArtPath;
                    List list2 = this.owner.searchBuffer;
                    LocalSearchDialogFragment searchFragment = this.owner;
                    String albumTitle2 = cursor.getString(0);
                    String artistName3 = cursor.getString(1);
                    String extraText = cursor.getString(0);
                    albumArtPath = cursor.getString(2);
                    // Album rows take the album as title, the artist as subtitle, the album title
                    // again as extra text, and the album_art path for the thumbnail, with type 2.
                    SearchResultItem resultItem2 = new SearchResultItem(searchFragment,  albumTitle2,  artistName3,  extraText,  albumArtPath, 2, cursor.getLong(3), true, true, cursor.getCount());
                    while (true) {
                        list2.add(resultItem2);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        list2 = this.owner.searchBuffer;
                        searchFragment = this.owner;
                        albumTitle2 = cursor.getString(0);
                        artistName3 = cursor.getString(1);
                        extraText = cursor.getString(0);
                        albumArtPath = cursor.getString(2);
                        resultItem2 = new SearchResultItem(searchFragment,  albumTitle2,  artistName3,  extraText,  albumArtPath, 2, cursor.getLong(3), false, true, 0);
                    }
                }
                if (isCancelled()) {
                    return null;
                }
                String[] trackProjection = {"title", "artist", "album", "_id", "_data"};
                selection = "title LIKE '%" + this.query + "%' ESCAPE '\\'";
                cursor.close();
                cursor = this.owner.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackProjection, selection, null, "title ASC");
                if (!isCancelled()) {
                    if (cursor.moveToFirst()) {
                    	List list3 = this.owner.searchBuffer;
                        LocalSearchDialogFragment searchFragment = this.owner;
                        String trackTitle = cursor.getString(0);
                        String trackArtist = cursor.getString(1);
                        String trackAlbum = cursor.getString(2);
                        // Track rows are type 0, and their playability comes from
                        // MediaCursorAdapter.isPlayable applied to the file path in _data.
                        boolean isPlayable = MediaCursorAdapter.isPlayable(cursor.getString(4));
                        SearchResultItem resultItem3 = new SearchResultItem(searchFragment, trackTitle, trackArtist, trackAlbum, null, 0,
                                cursor.getLong(3), true, isPlayable, cursor.getCount());
                        while (true) {
                            list3.add(resultItem3);
                            if (!cursor.moveToNext()) {
                                break;
                            }
                            list3 = this.owner.searchBuffer;
                            searchFragment = this.owner;
                            trackTitle = cursor.getString(0);
                            trackArtist = cursor.getString(1);
                            trackAlbum = cursor.getString(2);
                            isPlayable = MediaCursorAdapter.isPlayable(cursor.getString(4));
                            resultItem3 = new SearchResultItem(searchFragment, trackTitle, trackArtist, trackAlbum, null, 0,
                            		cursor.getLong(3), false, isPlayable, 0);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                // Closes whichever cursor is open, including after an exception or an early return
                // on cancellation. An exception, such as one from a null cursor, is swallowed and
                // leaves the rows already buffered for onPostExecute.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The result is always null; results travel through owner.searchBuffer, not through the
        // return value.
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryMedia();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the UI thread. searchResults is the adapter's own list, so it is refilled in
        // place before notifyDataSetChanged.
        this.owner.searchResults.clear();
        this.owner.searchResults.addAll(this.owner.searchBuffer);
        this.owner.resultAdapter.notifyDataSetChanged();
        // Jumps back to the top, and shows the empty text only when no group matched.
        this.owner.resultList.setSelection(0);
        if (this.owner.searchResults.size() > 0) {
            this.owner.emptyText.setVisibility(View.GONE);
        } else {
            this.owner.emptyText.setVisibility(View.VISIBLE);
        }
        this.owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        // Shown before the background work starts; it is hidden in onPostExecute, or by the
        // fragment when it cancels the task.
        this.owner.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }
}
