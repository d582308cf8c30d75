// Stand-in for the phone's media store (authority "media"), which Robolectric does not provide: it
// lists the audio files under one folder laid out ARTIST/ALBUM/NN TITLE.ext and answers the app's
// queries for songs, artists, albums, genres and playlists from an in-memory database.
package com.dalratix.av.avcontroller;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in: one audio row per file under {@link #register}'s folder (artist and album from its two
 * folders, track number and title from its name, the length of a WAV file from its header), with the
 * views the store offers over them. Playlists start empty and keep what the app writes.
 */
public class MediaStoreStandIn extends ContentProvider {
    private static File root;
    private SQLiteDatabase db;

    /** Makes the files under folder the phone's music, before the app starts. */
    public static void register(File folder) {
        root = folder;
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, track INTEGER, duration INTEGER, year INTEGER)");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, artist_id, NULL AS album_art,"
                + " COUNT(*) AS numsongs, MIN(year) AS minyear FROM audio GROUP BY album_id");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, genre_id INTEGER)");
        db.execSQL("CREATE VIEW genre_members AS SELECT a.*, g.genre_id FROM audio a JOIN audio_genres_map g ON g.audio_id = a._id");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY, audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW playlist_members AS SELECT m._id, m.audio_id, m.playlist_id, m.play_order, a._data, a.title,"
                + " a.artist, a.artist_id, a.album, a.album_id, a.duration FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id");
        Map<String, File> files = new TreeMap<>();
        File[] artists = root == null ? null : root.listFiles(File::isDirectory);
        for (File artist : artists == null ? new File[0] : artists) {
            for (File album : artist.listFiles(File::isDirectory)) {
                for (File song : album.listFiles(File::isFile)) {
                    files.put(song.getPath(), song);
                }
            }
        }
        Map<String, Integer> ids = new TreeMap<>();
        for (File song : files.values()) {
            String artist = song.getParentFile().getParentFile().getName();
            String album = artist + "/" + song.getParentFile().getName();
            String name = song.getName().replaceFirst("\\.[^.]*$", "");
            ContentValues row = new ContentValues();
            row.put("_data", song.getAbsolutePath());
            row.put("title", name.replaceFirst("^\\d+ ", ""));
            row.put("artist", artist);
            row.put("artist_id", ids.computeIfAbsent(artist, key -> ids.size() + 1));
            row.put("album", song.getParentFile().getName());
            row.put("album_id", ids.computeIfAbsent(album, key -> ids.size() + 1));
            row.put("track", name.matches("\\d+ .*") ? Integer.parseInt(name.substring(0, name.indexOf(' '))) : 0);
            row.put("duration", wavMillis(song));
            db.insert("audio", null, row);
        }
        return true;
    }

    /** A WAV file's length in ms from its byte rate (header offset 28), 0 for other files. */
    private static long wavMillis(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (!file.getName().toLowerCase().endsWith(".wav") || in.length() < 44) {
                return 0;
            }
            in.seek(28);
            long byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
            return byteRate == 0 ? 0 : (in.length() - 44) * 1000 / byteRate;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The table a content URI names and the rows of it the URI picks: .../audio/media[/ID], artists,
     * artists/ID/albums, albums, genres, genres/ID/members, playlists, playlists/ID/members.
     */
    private String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 2 ? path.get(2) : "";
        String id = path.size() > 3 ? path.get(3) : null;
        String sub = path.size() > 4 ? path.get(4) : "";
        switch (kind + (sub.isEmpty() ? "" : "/" + sub)) {
            case "media":
                return new String[] {"audio", id == null ? null : "_id=" + Long.parseLong(id)};
            case "artists/albums":
                return new String[] {"albums", "artist_id=" + Long.parseLong(id)};
            case "genres/members":
                return new String[] {"genre_members", "genre_id=" + Long.parseLong(id)};
            case "playlists/members":
                return new String[] {"playlist_members", "playlist_id=" + Long.parseLong(id)};
            case "artists":
            case "albums":
            case "genres":
            case "playlists":
                return new String[] {kind, id == null ? null : "_id=" + Long.parseLong(id)};
            default:
                throw new IllegalArgumentException("no such media store URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] target = target(uri);
        Cursor cursor = db.query(target[0], projection, DatabaseUtils.concatenateWhere(target[1], selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Tells the cursors under uri that the store changed, as the media store does after a write. */
    private <T> T changed(Uri uri, T result) {
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Playlists and their members are written through the tables behind them. */
    private static String table(String[] target) {
        return target[0].equals("playlist_members") ? "audio_playlists_map" : target[0];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = target(uri);
        if (target[0].equals("playlist_members")) {
            values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        }
        return changed(uri, ContentUris.withAppendedId(uri, db.insert(table(target), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] target = target(uri);
        return changed(uri, db.delete(table(target), DatabaseUtils.concatenateWhere(target[1], selection), args));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] target = target(uri);
        return changed(uri, db.update(table(target), values, DatabaseUtils.concatenateWhere(target[1], selection), args));
    }
}
