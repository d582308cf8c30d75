/*
 * Edits a MediaStore playlist through the ContentResolver and keeps no state. addToPlaylist
 * appends audio ids after the playlist's current highest play order. movePlaylistItem moves one
 * member by rewriting the play orders of the rows between its old and new positions. It relies on
 * the given cursor listing the playlist members in display order, with PLAY_ORDER and _ID columns.
 */
package com.dalratix.av.avcontroller;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistHelper {
	
	public static void addToPlaylist(Context context, long playListId, long[] selected) {
		ContentValues[] values = new ContentValues[selected.length];
		final ContentResolver resolver = context.getContentResolver();
		
		// The projection holds an aggregate, so the query returns a single row with the highest
		// play_order.
		final String[] whereFields = new String [] {
				" max(play_order)",
		};

		final String whereClause = MediaStore.Audio.Playlists.Members.PLAYLIST_ID + " = " + playListId;
		final Cursor cursor = context.getContentResolver().
				query(MediaStore.Audio.Playlists.Members.getContentUri("external", playListId), whereFields, 
						whereClause, 
						null,						
						null);
		
		// Stays -1 when the query returns no row, and then nothing is inserted.
		int firstPos = -1;
		if (cursor.moveToFirst()) {
			firstPos = cursor.getInt(0);
		}
		cursor.close();
		
		if (firstPos >= 0) {
			for (int j = 0; j < selected.length; j++) {
				values[j] = new ContentValues();
				values[j].put("audio_id", Long.valueOf(selected[j]));
				// New members follow the current maximum: with a maximum of 5 and three ids, they
				// get orders 6, 7 and 8.
				values[j].put("play_order", Integer.valueOf(1 + firstPos + j));
			}								
			resolver.bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", playListId), 
					values);
		}
		    
	}
	
	/**
	 * Rewrites play_order for the cursor rows from "from" to "to", inclusive, so the item at
	 * "from" takes the place of "to"; equal positions return at once.
	 */
	public static void movePlaylistItem(Context context, Cursor cursor, long playListId, int from, int to) {
		if (from == to) {
			return;
		}
		
		final ContentResolver resolver = context.getContentResolver();
			List<Integer> orders = new ArrayList<Integer>();
			List<Long> ids = new ArrayList<Long>();
			
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			// Moving up: with from=4, to=1 and orders 11 to 14, the moved row gets 11 and rows 1
			// to 3 get 12, 13 and 14.
			if (from > to) {
				// start selected item from "to" till "from", 
				for(int ij = to; ij <= from; ij++) {
					if(cursor.moveToPosition(ij)) {
						orders.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(
		 						MediaStore.Audio.Playlists.Members.PLAY_ORDER))));
						ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(
		 						MediaStore.Audio.Playlists.Members._ID))));
					}
				}
 				
		 		// last pos, move first
		 		int lastOrder = orders.get(0);
				// Orders are reassigned as consecutive values starting at the first row's order,
				// so any gaps in the range close.
				ContentValues value = new ContentValues();
				value.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, lastOrder);
				String [] wheres = new String [] {ids.get(ids.size()-1)+""};
				lastOrder++;
				operations.add(ContentProviderOperation.newUpdate(MediaStore.Audio.Playlists.Members.getContentUri("external", playListId))
						.withValues(value)
						.withSelection(MediaStore.Audio.Playlists.Members._ID + "=?", wheres).build());
		 		// for the rest of item, increase by one
				for (int x = to; x < from; x++) {
					value = new ContentValues();
					value.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, lastOrder);
					wheres = new String [] {ids.get(x-to)+""};

					operations.add(ContentProviderOperation.newUpdate(MediaStore.Audio.
							Playlists.Members.getContentUri("external", playListId))
							.withValues(value)
							.withSelection(MediaStore.Audio.Playlists.Members._ID + "=?", wheres).build());
					lastOrder++;
				}
			} else { // from < to
				// start selected item from "from" till "to", 
				for(int j = from; j <= to; j++) {
					if(cursor.moveToPosition(j)) {
						orders.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(
		 						MediaStore.Audio.Playlists.Members.PLAY_ORDER))));
						ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(
		 						MediaStore.Audio.Playlists.Members._ID))));
					}
				}
 				
		 		// first pos, move last
		 		int firstOrder = orders.get(0);
		 		
		 		// Moving down: with from=1, to=3 and orders 10 to 12, rows 2 and 3 get 10 and 11
		 		// and the moved row gets 12.
		 		for (int i = from+1; i <= to; i++) {
					ContentValues value = new ContentValues();
					value.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, firstOrder);
					String [] wheres = new String [] {ids.get(i-from)+""};
	
					operations.add(ContentProviderOperation.newUpdate(MediaStore.Audio.
							Playlists.Members.getContentUri("external", playListId))
							.withValues(value)
							.withSelection(MediaStore.Audio.Playlists.Members._ID + "=?", wheres).build());
					firstOrder++;
		 		}
		 		
		 		
		 		ContentValues value = new ContentValues();
		 		value.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, firstOrder);
		 		String [] wheres = new String [] {ids.get(0)+""};
		 		
				operations.add(ContentProviderOperation.newUpdate(MediaStore.Audio.
						Playlists.Members.getContentUri("external", playListId))
						.withValues(value)
						.withSelection(MediaStore.Audio.Playlists.Members._ID + "=?", wheres).build());
		 		
			} 
			// All updates go to the media authority as one batch; failures are printed and the
			// method returns normally.
			try {
				if (operations.size() > 0) {
					resolver.applyBatch(MediaStore.AUTHORITY, operations);
				}
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
	
}
