/*
 * Searches the device's MediaStore in the background for artists, albums and track titles that
 * contain the query, for LocalSearchDialog. onPreExecute shows the progress bar. doInBackground
 * clears and refills the dialog's foundResults while holding that list's lock. onPostExecute
 * copies the results into displayedResults on the UI thread, refreshes the adapter and toggles the
 * empty view. Results are grouped as artists, then albums, then tracks, each sorted ascending, and
 * a cancellation check before each stage stops the later queries.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.dalratix.av.avcontroller.adapter.MediaCursorAdapter;

final class SearchTask extends AsyncTask {
	private String query;
	final LocalSearchDialog dialog;

	public SearchTask(final LocalSearchDialog aDialog, final String aQuery) {
		super();
		dialog = aDialog;
		query = aQuery;
	}

	/**
	 * Always returns null, because results travel only through dialog.foundResults. Any exception,
	 * such as a null cursor or a detached activity, is swallowed, and the rows added so far are
	 * kept.
	 */
	private String queryMediaStore() {
		// Serialises overlapping tasks: a new search waits here until an earlier, cancelled one
		// leaves this block, and only then clears the list.
		synchronized (dialog.foundResults) {
			try {
				if (!isCancelled()) {
					dialog.foundResults.clear();
					if (!isCancelled()) {
						// escape LIKE wildcards and quotes for the SQL literal
						query = query.replace("\\", "\\\\");
						query = query.replace("%", "\\%");
						query = query.replace("_", "\\_");
						query = query.replace("'", "''");
						// artists
						Cursor cursor;
						String[] artistColumns = { 
							MediaStore.Audio.Artists.ARTIST,								
							MediaStore.Audio.Artists._ID
						};
						// The LIKE pattern %query% matches the text anywhere in the artist name.
						final String artistSelection = MediaStore.Audio.Artists.ARTIST + " LIKE '%" + query
								+ "%' ESCAPE " + "'\\'";
						cursor = dialog.getActivity().getContentResolver()
							.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, artistColumns, artistSelection, null,
									"artist ASC");
						// Each cursor is handed to the activity while it is open and released
						// again just before close.
						dialog.getActivity().startManagingCursor(cursor);
						if (!isCancelled()) {
							// Only the first row of a group gets firstInGroup true and the group
							// size as its count. Example: five matching artists give counts 5, 0,
							// 0, 0, 0.
							if (cursor.moveToFirst()) {
								// Artists have no album or art path, so the name serves as both
								// title and subtitle.
								SearchResult newItem = new SearchResult(dialog, cursor.getString(0), 
										cursor.getString(0), null,
										null, 
										1, 
										cursor.getLong(1), true, 
										true,
										cursor.getCount());
								dialog.foundResults.add(newItem);
								while (cursor.moveToNext()) {
									newItem = new SearchResult(dialog, cursor.getString(0), 
											cursor.getString(0), null,
											null, 1,
											cursor.getLong(1), false, true,
											0);
									dialog.foundResults.add(newItem);
								}
							}
							dialog.getActivity().stopManagingCursor(cursor);
							cursor.close();
							if (!isCancelled()) {
								// albums
								String[] albumColumns = { 
									MediaStore.Audio.Albums.ALBUM, 
									MediaStore.Audio.Albums.ARTIST,
									MediaStore.Audio.Albums.ALBUM_ART,
									MediaStore.Audio.Albums._ID
								};
								final String albumSelection = MediaStore.Audio.Albums.ALBUM + " LIKE '%" + query + "%' ESCAPE "
								+ "'\\'";
								cursor = dialog.getActivity().getContentResolver().
									query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumColumns, albumSelection, null,
										"album ASC");
								dialog.getActivity().startManagingCursor(cursor);
								if (!isCancelled()) {
									if (cursor.moveToFirst()) {
										// Albums use the album name as title, the artist as
										// subtitle and ALBUM_ART as the art path.
										SearchResult newItem = new SearchResult(dialog, cursor.getString(0), 
												cursor.getString(1), cursor.getString(0),
												cursor.getString(2), 
												2, 
												cursor.getLong(3), true, 
												true,
												cursor.getCount());
										dialog.foundResults.add(newItem);
										while (cursor.moveToNext()) {
											newItem = new SearchResult(dialog, cursor.getString(0), 
													cursor.getString(1), cursor.getString(0),
													cursor.getString(2), 2,
													cursor.getLong(3), false, true,
													0);
											dialog.foundResults.add(newItem);
										}
									}
									dialog.getActivity().stopManagingCursor(cursor);
									cursor.close();
									if (!isCancelled()) {
										// tracks
										String[] trackColumns = { 
												MediaStore.Audio.Media.TITLE,
												MediaStore.Audio.Media.ARTIST,
												MediaStore.Audio.Media.ALBUM,
												MediaStore.Audio.Media._ID,
												MediaStore.Audio.Media.DATA
										};
										final String trackSelection = MediaStore.Audio.Media.TITLE + " LIKE '%" + query
										+ "%' ESCAPE " + "'\\'";
										cursor = dialog.getActivity().getContentResolver().
											query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
													trackColumns, trackSelection, null,
													"title ASC");
										dialog.getActivity().startManagingCursor(cursor);
										if (!isCancelled()) {
											if (cursor.moveToFirst()) {
												// Tracks use the title, with the artist as subtitle
												// and the album stored separately. Playability comes
												// from MediaCursorAdapter.isPlayable on the file
												// path in the DATA column.
												SearchResult newItem = new SearchResult(dialog, cursor.getString(0), 
														cursor.getString(1), cursor.getString(2),
														null, 
														0, 
														cursor.getLong(3), true, 
														MediaCursorAdapter.isPlayable(cursor.getString(4)),
														cursor.getCount());
												dialog.foundResults.add(newItem);
												while (cursor.moveToNext()) {
													newItem = new SearchResult(dialog, cursor.getString(0), 
															cursor.getString(1), cursor.getString(2),
															null, 0,
															cursor.getLong(3), false,
															MediaCursorAdapter.isPlayable(cursor.getString(4)),
															0);
													dialog.foundResults.add(newItem);
												}
											}
											dialog.getActivity().stopManagingCursor(cursor);
											cursor.close();
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				
			}
		}
		return null;
	}

	public Object doInBackground(final Object[] arg0) {
		return queryMediaStore();
	}

	/**
	 * Runs only for tasks that were not cancelled. It scrolls back to row 0 and shows the
	 * empty-state view when nothing matched.
	 */
	public void onPostExecute(Object obj) {
		dialog.displayedResults.clear();
		dialog.displayedResults.addAll(dialog.foundResults);
		dialog.resultAdapter.notifyDataSetChanged();
		dialog.resultList.setSelection(0);
		if (dialog.displayedResults.size() > 0) {
				dialog.noContentsView.setVisibility(View.GONE);
		} else {
			dialog.noContentsView.setVisibility(View.VISIBLE);
		}
		dialog.progressBar.setVisibility(View.GONE);
	}

	/**
	 * The bar is hidden again by onPostExecute or, for a cancelled search, by the dialog's click
	 * and pause handlers.
	 */
	protected void onPreExecute() {
		dialog.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

}
