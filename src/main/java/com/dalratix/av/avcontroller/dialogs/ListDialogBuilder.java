package com.dalratix.av.avcontroller.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public final class ListDialogBuilder extends AlertDialog.Builder {
	private Context context;

	public ListDialogBuilder(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Each item is shown by its toString. The listener receives the clicked position.
	 */
	public void setListItems(List items, AdapterView.OnItemClickListener clickListener) {

		// Create the list view
		ListView list = new ListView(context);
		list.setScrollingCacheEnabled(false);
		
		// Create and attach the array adapter
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, items));
		
		// Set the click listener
		list.setOnItemClickListener(clickListener);
		
		// Add to the dialog
		this.setView(list);
	}
}
