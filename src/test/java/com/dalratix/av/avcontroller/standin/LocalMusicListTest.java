package com.dalratix.av.avcontroller.standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalratix.av.avcontroller.MediaStoreStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list of the phone's music (MediaBrowseTask's playlist level) follows its cursor: a playlist
 * created in the app shows at once, and once MediaBrowseTask closes the shown cursor before its
 * next query (back to the level above), the list shows nothing rather than reading it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicListTest {

    @Test
    public void listShowsANewPlaylistAndEmptiesWhenItsCursorCloses() {
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreStandIn.register(new File(context.getFilesDir(), "music"));
        ContentResolver resolver = context.getContentResolver();
        String[] from = { MediaStore.Audio.Playlists.NAME };
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null, null);
        MediaCursorAdapter adapter = new MediaCursorAdapter(context, R.layout.tablet_listbrowseandroid_row, cursor,
                from, false, false, false, false, true, false);
        assertEquals(0, adapter.getCount());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Road Mix");
        resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());

        cursor.close();
        assertEquals(0, adapter.getCount());
    }
}
