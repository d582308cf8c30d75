/*
 * Walks a view tree depth-first and clears image drawables, click listeners and backgrounds on
 * each view it reaches, so the tree stops holding images and callbacks.
 */
package com.dalratix.av.avcontroller.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public final class ViewCleaner
{
	public static final void clearViewTree(View view) {
		if (view != null) {
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				imageView.setImageDrawable(null);
				imageView.setOnClickListener(null);
			} else if (view instanceof ListView) {
				ListView listView = (ListView) view;
				listView.setOnItemClickListener(null);
			}
			// Backgrounds are cleared on every view, not just images and lists.
			view.setBackgroundDrawable(null);
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				int count = viewGroup.getChildCount();
				for (int i = 0; i < count; i++) clearViewTree(viewGroup.getChildAt(i));
			}
		}
	}
}
