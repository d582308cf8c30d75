/*
 * Runs one MediaStore query off the UI thread for the browse level picked by type (0 to 12) and
 * binds the result to a list through a MediaCursorAdapter. onPreExecute shows the progress view,
 * hides the list, the empty view and, for types 5 and 8, the meta pane, and closes the previous
 * cursor. doInBackground runs queryCursor; for the album-song types 5 and 8 it also calls
 * loadAlbumInfo, which fills the album fields. onPostExecute builds the adapter, fills the meta
 * pane from those fields, shows the list at the saved position and reports the cursor to the
 * listener.
 */
package com.dalratix.av.avcontroller;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;

/**
 * Raw AsyncTask: execute must get an array whose runtime type is Cursor[] with at least one slot,
 * because doInBackground casts it and queryCursor stores its result in the first element.
 */
public final class MediaBrowseTask extends AsyncTask 
{  
	private Context context;
	private BrowseResultListener listener;
	private View progressView;
	private View emptyView;
	/**
	 * Cursor from the previous browse; it is closed in onPreExecute before the new query starts.
	 */
	private Cursor oldCursor;
	private ListView	 	listView;
	private LinearLayout	metaInfoLayout;
	/**
	 * Replaced in onPostExecute for types 0 to 12; for any other type the adapter passed in is the
	 * one bound to the list.
	 */
	private MediaCursorAdapter adapter;
	/**
	 * Key for the query's URI or filter: a playlist, artist, album or genre id depending on type;
	 * types 0, 2, 6, 7 and 9 do not use it.
	 */
	private long id;
	/**
	 * List position selected once the results are bound.
	 */
	private int position;
	private int type;
    /**
     * Album details set by loadAlbumInfo on the worker thread, only for types 5 and 8, and read by
     * updateMetaInfo on the UI thread; each stays null when its value was not found.
     */
    private Bitmap albumArt = null;
    private String artist = null;
    private String album = null;
    private String year = null;
    private String numSongs = null;
    /**
     * Total duration of the album's songs as {minutes, seconds}.
     */
    private int[] durationParts = null;
	private int rowLayout;
	
	public MediaBrowseTask(Context context, BrowseResultListener listener,
							Cursor oldCursor, 
							View emptyView, View progressView, ListView listView, 
							MediaCursorAdapter adapter, LinearLayout metaInfoLayout, 
							long id, int position, int type) {
		super();
		this.listener = listener;
		this.emptyView = emptyView;
		this.progressView = progressView;
		this.context = context;
		this.oldCursor = oldCursor;
		this.listView = listView;
		this.adapter = adapter;
		this.metaInfoLayout = metaInfoLayout;
		this.id = id;
		this.position = position;
		this.type = type;
		// Every type uses this one row layout; only the adapter's columns and flags differ.
		this.rowLayout = R.layout.tablet_listbrowseandroid_row;
	}
	
	/**
	 * Stores the cursor for the current type in params[0] and returns params[0]. For a type
	 * outside 0 to 12, or when a query throws before the assignment, the caller's initial element
	 * comes back unchanged, because any exception is caught and discarded.
	 */
	private Cursor queryCursor(Cursor... params) {
		try {
			synchronized (params) {
				Cursor cursor;
				switch (type) {
				case 0: { // playlist
					String[] cols = new String[] {
								MediaStore.Audio.Playlists.NAME,
								BaseColumns._ID,
						};
						cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
								cols, null, null, 
								MediaStore.Audio.Playlists.NAME + " ASC");
						params[0] = cursor;
						break;
					}
				case 1: { // playlist songs
					String[] cols = new String[] {
								MediaStore.Audio.Playlists.Members.TITLE,
								MediaStore.Audio.Playlists.Members.ARTIST,
								BaseColumns._ID,
								MediaStore.Audio.Playlists.Members.AUDIO_ID,
								MediaStore.Audio.Playlists.Members.PLAY_ORDER,
								MediaStore.Audio.Playlists.Members.DATA,
						};
			
						cursor = context.getContentResolver().query(
								MediaStore.Audio.Playlists.Members.getContentUri("external", id),
								cols, null, null, 
								MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC");
						params[0] = cursor;
						break;
					}
				case 2:  { // artists
					// need _id for CursorAdapter
					String [] cols = new String [] {
							MediaStore.Audio.Artists.ARTIST,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, 
							cols, null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
					params[0] = cursor;
					break;
				}
				case 3:  { // artists albums
					String [] cols = new String [] {
							MediaStore.Audio.Artists.Albums.ALBUM,
							MediaStore.Audio.Artists.Albums.ARTIST,
							MediaStore.Audio.Artists.Albums.ALBUM_ART,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(
							MediaStore.Audio.Artists.Albums.getContentUri("external", id),
							cols, null, null, MediaStore.Audio.Artists.Albums.ALBUM + " ASC");
					params[0] = cursor;
					break;
				}
				case 4: { // artists songs
					String[] cols = new String [] {
							MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ALBUM,
							BaseColumns._ID,
							MediaStore.Audio.Media.DATA,
					};
					// The id goes in as a selection argument, bound to the "?" placeholder, rather
					// than joined into the where text.
					String[] whereArg = new String [] {""+id};
					cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							cols, MediaStore.Audio.Media.ARTIST_ID + "=? ", whereArg, 
							MediaStore.Audio.Media.TITLE + " ASC");
					params[0] = cursor;
					break;
				}
				case 5: { // artist album songs
					String[] cols = new String [] {
							MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ALBUM, // For MetaInfo
							BaseColumns._ID,
							MediaStore.Audio.Media.ALBUM_ID, // cover art
							MediaStore.Audio.Media.DURATION,
							MediaStore.Audio.Media.ARTIST, // For MetaInfo
							MediaStore.Audio.Media.YEAR,  // For MetaInfo
							MediaStore.Audio.Media.DATA,
					};
					String[] whereArg = new String [] {""+id};
					cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							cols, MediaStore.Audio.Media.ALBUM_ID + "=? ", whereArg, 
							MediaStore.Audio.Media.TRACK + " ASC "+ "," + MediaStore.Audio.Media.TITLE + " ASC");
					params[0] = cursor;
					// Reads album metadata from the first row, then may walk every row to total
					// the durations, so the cursor can be left past its last row.
					loadAlbumInfo(cursor);
					break;
				}
				case 6: { // songs
					String[] cols = new String [] {
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							cols, null, null, MediaStore.Audio.Media.TITLE + " ASC");
					params[0] = cursor;
					break;
				}
				case 7: { // albums
					String[] cols = new String [] {
							MediaStore.Audio.Albums.ALBUM,
							MediaStore.Audio.Albums.ARTIST,
							MediaStore.Audio.Albums.ALBUM_ART,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, 
							cols, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
					params[0] = cursor;
					break;
				}
				case 8: { // album
					String[] cols = new String [] {
							MediaStore.Audio.Media.TITLE,
							MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Media.ALBUM_ID,
							MediaStore.Audio.Media.ARTIST,
							BaseColumns._ID,
							MediaStore.Audio.Media.DURATION,
							MediaStore.Audio.Media.ARTIST, // For MetaInfo
							MediaStore.Audio.Media.YEAR,  // For MetaInfo
							MediaStore.Audio.Media.DATA,
					};
					String[] whereArg = new String [] {""+id};
					cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
							cols, MediaStore.Audio.Media.ALBUM_ID + "=?", whereArg, 
							MediaStore.Audio.Media.TRACK + " ASC" + "," + "_data ASC");
					params[0] = cursor;
					loadAlbumInfo(cursor);
					break;
				}
				case 9: { // genres
					// need _id for CursorAdapter
					String [] cols = new String [] {
							MediaStore.Audio.Genres.NAME,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, 
							cols, null, null, MediaStore.Audio.Genres.NAME + " ASC");
					params[0] = cursor;
					break;
				}
				case 10: { // genres songs
					String[] cols = new String [] {
							MediaStore.Audio.Genres.Members.TITLE,
							MediaStore.Audio.Genres.Members.ARTIST,
							MediaStore.Audio.Genres.Members._ID,
							MediaStore.Audio.Genres.Members.DATA,
					};
					cursor = context.getContentResolver().query(
							MediaStore.Audio.Genres.Members.getContentUri("external", id),
							cols, null, null, MediaStore.Audio.Genres.Members.TITLE + " ASC");
					params[0] = cursor;
					break;
				}
				case 11: { // genres artists
					String[] cols = new String [] {
							"DISTINCT " + MediaStore.Audio.Genres.Members.ARTIST_ID,
					};
					Cursor c = context.getContentResolver().query(
							MediaStore.Audio.Genres.Members.getContentUri("external", id),
							cols, null, null, null);
					// If the genre has no members, where keeps a filter that matches no artist.
					String where = "0 = 1";
					if (c.moveToFirst()) {
						where = MediaStore.Audio.Media._ID + "= " + c.getLong(0);
						while (c.moveToNext()) {
							where += " OR " + MediaStore.Audio.Media._ID + "= " + c.getLong(0);
						}
					}
					// Closed before the second query; only the artist cursor is handed on.
					c.close();
					
					String [] artistCols = new String [] {
							MediaStore.Audio.Artists.ARTIST,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, 
							artistCols, where, null, MediaStore.Audio.Artists.ARTIST + " ASC");
					params[0] = cursor;
					break;
				}
				case 12:  { // genre artist albums
					String [] cols = new String [] {
							MediaStore.Audio.Artists.Albums.ALBUM,
							MediaStore.Audio.Artists.Albums.ALBUM_ART,
							BaseColumns._ID,
					};
					cursor = context.getContentResolver().query(
							MediaStore.Audio.Artists.Albums.getContentUri("external", id),
							cols, null, null, MediaStore.Audio.Artists.Albums.ALBUM + " ASC");
					params[0] = cursor;
					break;
				}
					
				}
				
			}
		} catch (Exception e) {
		}
		return params[0];
		
	}
	
	/**
	 * Looks up the album of the cursor's first row and loads its art and song count. It also takes
	 * artist, album and year from that first row and sums the duration over all rows. An empty
	 * cursor returns at once, and when no album row matches, no field is set, album art included.
	 */
	private void loadAlbumInfo(Cursor cursor) {
		if (!cursor.moveToFirst()) {
			return;
		}
		int column = cursor.getColumnIndex(
				MediaStore.Audio.Media.ALBUM_ID);
		
		long albumId = cursor.getLong(column);

		String[] cols = {
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS,
		};
		String [] param = {String.valueOf(albumId)};
		Cursor albumCursor = context.getContentResolver().
				query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, 
						"_id=?", param, null);
		
		if(albumCursor.moveToFirst()){
			column = albumCursor.getColumnIndex(
					MediaStore.Audio.Albums.ALBUM_ART);
			if(column >= 0){
				String path = albumCursor.getString(column);
				if(path != null) {
					
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					// The first pass decodes only the bounds, so the full-size bitmap is not
					// allocated just to learn its size.
					bfo.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, bfo);
					
					int s1 = 142;
					int s2 = 142;
					int w = bfo.outWidth;
					int h = bfo.outHeight;
					
					// Integer down-sampling toward 142x142: a 600x400 image gives max(4, 2) = 4
					// and decodes at about 150x100. An image smaller than 142 on both sides gives
					// 0, which BitmapFactory treats as 1.
					int scale = Math.max(w / s1, h / s2);
					
					bfo.inJustDecodeBounds = false;
					bfo.inSampleSize = scale;
					albumArt = BitmapFactory.decodeFile(path, bfo);
					// Art that cannot be decoded falls back to the default thumbnail, as a null
					// path and a missing column do below.
					if (albumArt == null) {
						albumArt = BitmapFactory.
								decodeResource(context.getResources(),  
										R.drawable.img_misc_g_cref_thumb);
					}
				} else {
					albumArt = BitmapFactory.
							decodeResource(context.getResources(),  
									R.drawable.img_misc_g_cref_thumb);
				}
			} else {
				albumArt = BitmapFactory.
						decodeResource(context.getResources(),  
								R.drawable.img_misc_g_cref_thumb);
			}
			

			// These reads use the song cursor while it is still on its first row, since only the
			// duration loop below moves it.
			column = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			if (column >= 0) {
				artist = cursor.getString(column);
			}


			column = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			if (column >= 0) {
				album = cursor.getString(column);
			}
			

			column = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
			if (column >= 0) {
				year = cursor.getString(column);
			}

			
			column = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
			if (column >= 0) {
				int duration = 0;
				// Sums DURATION in milliseconds over every song row, starting from the first.
				do {
					duration += cursor.getInt(column);
				} while (cursor.moveToNext());
				int[] arrays = new int[] {0, 0};
				// Converts to whole seconds and then splits them: 2,745,500 ms gives 2745 s,
				// stored as {45, 45}; under a minute, 42 s gives {0, 42}.
				duration = duration / 1000;
			    if (duration >= 60) {
			    	int quo = duration / 60;
			    	int rem = duration % 60;
			    	arrays[0] = quo;
			    	arrays[1] = rem;
			    } else {
			    	arrays[1] = duration;
			    }
			    durationParts = arrays;
			}
			
			column = albumCursor.getColumnIndex(
					MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			if (column >= 0) {
				numSongs = albumCursor.getString(column);
			}
			
		}
		// Closed after the album query whether or not a row was found.
		albumCursor.close();
	}
	
  
  /**
	 * Use this to set the top view visibility. This is used by album and
	 * song as their top views have a info pane.
	 * 
	 * @param visibility - View.VISIBLE(0), View.GONE(8)
	 */
	private void updateMetaInfo(LinearLayout metaInfoLayout, int visibility) {
		// Only the layout's first child is shown or hidden; with GONE nothing else changes.
		View metaInfoRootView = 
				metaInfoLayout.getChildAt(0);
		metaInfoRootView.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
		    View metaRow = metaInfoLayout.getChildAt(0);

			ImageView iv = 
					(ImageView)metaRow.findViewById(R.id.img_listbrowseandroid_metainfo);
			// Resets to the default thumbnail first, so a null albumArt does not leave an earlier
			// album's image.
			iv.setImageResource(R.drawable.img_misc_g_cref_thumb);
			TextView text1 = 
					(TextView)metaRow.findViewById(R.id.text1_listbrowseandroid_metainfo);
			TextView text2 = 
					(TextView)metaRow.findViewById(R.id.text2_listbrowseandroid_metainfo);
			TextView text3 = 
					(TextView)metaRow.findViewById(R.id.text3_listbrowseandroid_metainfo);
			TextView text4 = 
					(TextView)metaRow.findViewById(R.id.text4_listbrowseandroid_metainfo);			
			
			if (albumArt != null ) {
				iv.setImageBitmap(albumArt);
			} 
			// A null field leaves that TextView's existing text untouched.
			if (artist != null ) {
				text1.setText(artist);
			}
			if (album != null ) {
				text2.setText(album);
			}
			if (year != null ) {
				text3.setVisibility(View.VISIBLE);
				text3.setText("" + year);
			} else {
				text3.setVisibility(View.GONE);
			}
			if (numSongs != null) {
				// The duration shows only when it is known and non-zero; numSongs must parse as an
				// integer to pick between the singular and plural labels.
				if (durationParts == null 
						|| (durationParts[0] == 0 && durationParts[1] == 0)) {
					if (Integer.valueOf(numSongs).intValue() == 1) {
					text4.setText(numSongs + " " + 
							context.getString(R.string.text_android_browse_meta_song));					
					} else {
						text4.setText(numSongs + " " + 
								context.getString(R.string.text_android_browse_meta_songs));					
					}
				} else {
					if (Integer.valueOf(numSongs).intValue() == 1) {
						// Pads seconds below ten: {3, 7} renders as "3:07" and {12, 34} as
						// "12:34".
						if (durationParts[1] < 10) {
							text4.setText(numSongs + " " + 
									context.getString(R.string.text_android_browse_meta_song) 
									+ "  " 
									+ durationParts[0]+ ":0" + durationParts[1]);							
						} else {
							text4.setText(numSongs + " " + 
									context.getString(R.string.text_android_browse_meta_song) 
									+ "  " 
									+ durationParts[0]+ ":" + durationParts[1]);							
						}
					} else {
						if (durationParts[1] < 10) {
							text4.setText(numSongs + " " + 
									context.getString(R.string.text_android_browse_meta_songs) 
									+ "  " 
									+ durationParts[0]+ ":0" + durationParts[1]);							
						} else {
							text4.setText(numSongs + " " + 
									context.getString(R.string.text_android_browse_meta_songs) 
									+ "  " 
									+ durationParts[0]+ ":" + durationParts[1]);							
						}
					}
				}
			}
		}
		
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Whatever queryCursor returned; it becomes the adapter's data and is also passed to the
		// listener.
		Cursor cursor = (Cursor)result;
		switch (type) {
		case 0:
		{ 
			String[] from = new String[] {
					MediaStore.Audio.Playlists.NAME,
			};
			adapter = new MediaCursorAdapter(context,
					rowLayout, cursor, from, 
					false, false, false, false, true, false);
			break;
		}
 		case 1:
		{
	 		String[] from = new String[] {
					MediaStore.Audio.Playlists.Members.TITLE,
					MediaStore.Audio.Playlists.Members.ARTIST,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor,
		 			from , false, false, false, true, false, false);
	 		break;
	 	}
		case 2:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Artists.ARTIST,
	 			};
	 		adapter = new MediaCursorAdapter(context, 
	 			rowLayout, cursor, from,
	 			false, false,false,false,true,false);
	 		break;
	 	}
		case 3:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Artists.Albums.ALBUM,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
		 			false, false, true, false, true, false);
	 		break;
	 	}
		case 4:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ALBUM,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
	 			false, false, false, true, false, false);
	 		break;
	 	}
		case 5:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DURATION,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
	 			false, false,false, false, false, true);
			// Filled only after the adapter is built, from fields set on the worker thread;
			// AsyncTask makes those writes visible here.
			updateMetaInfo(metaInfoLayout, View.VISIBLE);
	 		break;
	 	}
		case 6:
	 	{
	 		// Type 6 queried only _id, so no source columns are given.
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, null, 
	 			false, true, false, true, false, false);
	 		break;
	 	}
		case 7:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Albums.ALBUM,
					MediaStore.Audio.Albums.ARTIST,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
		 			false, false, true, true, true, false);
	 		break;
	 	}
		case 8:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DURATION,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
		 			false, false, false, false, false, true);
			updateMetaInfo(metaInfoLayout, View.VISIBLE);
	 		break;
	 	}
		case 9:
		{ // genre
			String[] from = new String[] {
					MediaStore.Audio.Genres.NAME,
			};
			adapter = new MediaCursorAdapter(context,
					rowLayout, cursor, from, 
					false, false, false, false, true, false);
			break;
		}
 		case 10:
		{
	 		String[] from = new String[] {
					MediaStore.Audio.Genres.Members.TITLE,
					MediaStore.Audio.Genres.Members.ARTIST,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor,
		 			from , false, false, false, true, false, false);
	 		break;
	 	}
		case 11:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Artists.ARTIST,
	 			};
	 		adapter = new MediaCursorAdapter(context, 
	 			rowLayout, cursor, from,
	 			false, false,false,false,true,false);
	 		break;
	 	}
		case 12:
	 	{
	 		String[] from = new String[] {
					MediaStore.Audio.Artists.Albums.ALBUM,
	 			};
	 		adapter = new MediaCursorAdapter(context,
	 				rowLayout, cursor, from, 
		 			false, false, true, false, true, false);
	 		break;
	 	}
		}
		// Binding, showing the list and selecting position happen for every type, including types
		// outside 0 to 12 that keep the adapter passed in.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if (emptyView != null) {
			// The empty view is made visible whenever one was supplied, whatever the row count.
			emptyView.setVisibility(View.VISIBLE);
		}
		progressView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.setSelection(position);
		// The listener is called last, after the list is bound and visible.
		listener.onResult(type, cursor);
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// The list is hidden before the old cursor is closed below.
		progressView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		// Only the album-song types have a meta pane; it stays hidden until onPostExecute fills
		// it.
		if (type == 8 || type == 5) {
			updateMetaInfo(metaInfoLayout, View.GONE);
		}

		if (oldCursor != null) {
			oldCursor.close();
		}
		super.onPreExecute();
	}

	@Override
	protected
	final Object doInBackground(Object[] params) {
		// Runs on the worker thread; the returned cursor reaches onPostExecute as result.
		return queryCursor((Cursor[])params);
	}
	
}
