package com.dalratix.av.avcontroller.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.media.ImageCache;

/**
 * Rows of one MediaStore browse level (MediaBrowseTask). from[0] is the title column; from[1], if
 * given, is the second line (or a duration in ms). The flags choose what a row shows: song info
 * looked up by _ID (for cursors that hold only _ID), album art from the ALBUM_ART column, a second
 * line, a list arrow for levels that open a deeper one, and a track duration.
 */
public final class MediaCursorAdapter extends CursorAdapter {

	/** Album art thumbnails are decoded to about this size in pixels. */
	private static final int THUMB_SIZE = 142;

	private LayoutInflater inflater;
	private int rowLayout;
	private String[] from;
	/** No browse level sets the first constructor flag; rows do not depend on it. */
	private boolean firstFlag;
	private boolean lookupById;
	private boolean showArt;
	private boolean twoLine;
	private boolean showArrow;
	private boolean showDuration;

	public MediaCursorAdapter(Context context, int layout, Cursor cursor, String[] from,
			boolean firstFlag, boolean lookupById, boolean showArt, boolean twoLine,
			boolean showArrow, boolean showDuration) {
		// Requeries on a change in the store and empties when its cursor is closed, as the app's other
		// cursor lists (SimpleCursorAdapter) do.
		super(context, cursor);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowLayout = layout;
		this.from = from;
		this.firstFlag = firstFlag;
		this.lookupById = lookupById;
		this.showArt = showArt;
		this.twoLine = twoLine;
		this.showArrow = showArrow;
		this.showDuration = showDuration;
	}

	/**
	 * True when the file's extension is one of the audio formats the local media server serves
	 * (WAV, MP3, AAC/M4A/MP4, 3GP, FLAC, WMA/ASF). A null path is not playable.
	 */
	public static boolean isPlayable(String path) {
		if (path == null) {
			return false;
		}
		return path.matches(".+\\.[Ww][Aa][Vv]([Ee])?")
				|| path.matches(".+\\.[Mm][Pp]3")
				|| path.matches(".+\\.[Mm]4[Aa]")
				|| path.matches(".+\\.[Mm][Pp]4")
				|| path.matches(".+\\.[Aa][Aa][Cc]")
				|| path.matches(".+\\.3[Gg]([Pp]|2)")
				|| path.matches(".+\\.[Ff][Ll][Aa]([Cc])?")
				|| path.matches(".+\\.[Ww][Mm][Aa]")
				|| path.matches(".+\\.[Aa][Ss][Ff]");
	}

	/**
	 * Decodes the album art file at the given path, sampled down to about THUMB_SIZE pixels.
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap loadBitmap(String key) {
		if (key == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(key, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(options.outWidth / THUMB_SIZE, options.outHeight / THUMB_SIZE);
		try {
			return BitmapFactory.decodeFile(key, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(rowLayout, parent, false);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		String title = null;
		String second = null;
		if (lookupById) {
			// The cursor holds only _ID; title and artist come from the audio table.
			long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
			Cursor song = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST },
					MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) }, null);
			if (song != null) {
				if (song.moveToFirst()) {
					title = song.getString(0);
					second = song.getString(1);
				}
				song.close();
			}
		} else if (from != null) {
			title = columnString(cursor, from[0]);
			if (from.length > 1) {
				if (showDuration) {
					second = formatDuration(cursor.getLong(cursor.getColumnIndex(from[1])));
				} else {
					second = columnString(cursor, from[1]);
				}
			}
		}

		TextView text1 = (TextView) view.findViewById(R.id.text1_listbrowseandroid_row);
		text1.setText(title != null ? title : "");

		TextView text2 = (TextView) view.findViewById(R.id.text2_listbrowseandroid_row);
		if (text2 != null) {
			if ((twoLine || showDuration) && second != null) {
				text2.setText(second);
				text2.setVisibility(View.VISIBLE);
			} else {
				text2.setVisibility(View.GONE);
			}
		}

		ImageView arrow = (ImageView) view.findViewById(R.id.cmp_listbrowse_row_listarrow);
		if (arrow != null) {
			arrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
		}

		ImageView albumArt = (ImageView) view.findViewById(R.id.img_listbrowseandroid_row_albumart);
		if (albumArt != null) {
			if (!showArt) {
				albumArt.setVisibility(View.GONE);
			} else {
				albumArt.setVisibility(View.VISIBLE);
				String key = columnString(cursor, MediaStore.Audio.Albums.ALBUM_ART);
				// ImageLoadTask drops its result when the tag no longer holds its key.
				albumArt.setTag(key);
				Bitmap cached = (key != null) ? ImageCache.getBitmap(key) : null;
				if (cached != null) {
					albumArt.setImageBitmap(cached);
				} else {
					albumArt.setImageResource(R.drawable.img_misc_g_cref_thumb);
					if (key != null) {
						new ImageLoadTask(this, albumArt).execute();
					}
				}
			}
		}
	}

	private static String columnString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return (index >= 0) ? cursor.getString(index) : null;
	}

	/**
	 * Milliseconds as m:ss, for example 185000 as 3:05.
	 */
	private static String formatDuration(long ms) {
		long seconds = ms / 1000;
		long rem = seconds % 60;
		return (seconds / 60) + ((rem < 10) ? ":0" : ":") + rem;
	}
}
