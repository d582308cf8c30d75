/*
 * Callback that receives a finished browse query's type and result cursor.
 */
package com.dalratix.av.avcontroller;

import android.database.Cursor;

public interface BrowseResultListener {
	public void onResult(int type, Cursor cursor);
}
