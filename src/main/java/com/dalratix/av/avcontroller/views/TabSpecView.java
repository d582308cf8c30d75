package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;

/**
 * <p>
 * This view is the top-level element within a tab indicator for a {@link TabHost}.
 * </p>
 * <p>
 * It shows a title and an icon, presses the icon while touched, and notifies a {@link TabSelectListener} when the
 * current tab is touched again.
 * </p>
 */
public final class TabSpecView extends FrameLayout {
	/* Callbacks */
	private TabSelectListener tabSelectListener;

	/* Members */
	private TabHost tabHost;
	private String tabTag;

	/* Views */
	private ImageView icon;

	/**
	 * Base constructor.
	 *
	 * @param context
	 *            application context.
	 */
	private TabSpecView(Context context) {
		super(context);
	}

	/**
	 * Generates a single tab specification object.
	 *
	 * @param context
	 *            application context.
	 * @param tabSelectListener
	 *            an implementation of the listener to be notified of tab selection.
	 * @param tabTitle
	 *            tab title text.
	 * @param tabIconId
	 *            resource identifier for tab icon.
	 * @param tabHost
	 *            {@link TabHost} object.
	 * @param tabTag
	 *            tag of this tab.
	 */
	public TabSpecView(Context context, TabSelectListener tabSelectListener, String tabTitle, int tabIconId, TabHost tabHost, String tabTag) {
		this(context);

		this.tabHost = tabHost;
		this.tabTag = tabTag;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tabSelectListener = tabSelectListener;
		// Inflating with a null root drops the layout's root layout_* attributes, and addView
		// applies FrameLayout defaults instead.
		View tabView = inflater.inflate(R.layout.tablet_tabspec, null);
		TextView title = (TextView) tabView.findViewById(R.id.text_tabspec);
		icon = (ImageView) tabView.findViewById(R.id.img_tabspec);
		title.setText(tabTitle);
		icon.setImageResource(tabIconId);
		addView(tabView);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// The icon stays pressed while the finger is down or moving; any other action clears it.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
			icon.setPressed(true);
		else {
			icon.setPressed(false);
			// The current tag is read before super handles the UP, so touching a different tab
			// does not fire. Only touching the tab already shown calls the listener.
			if (event.getAction() == MotionEvent.ACTION_UP && tabHost.getCurrentTabTag().equals(tabTag))
				tabSelectListener.onTabSelected(tabTag);
		}
		// Returning super's result keeps the click handling that switches tabs.
		return super.onTouchEvent(event);
	}
}
