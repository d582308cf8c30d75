package com.dalratix.av.avcontroller.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalratix.av.avcontroller.R;

/**
 * A class that create new pop-up window anchored as the specified view.
 */
public final class AnchoredPopupWindow {
	// A view that anchors this window.
	protected View anchorView = null;
	
	// The content view in this window.
	protected View contentView = null;
	
	// The window manager in this window.
	protected WindowManager windowManager;
	
	// The instance of the pop-up window.
	protected final PopupWindow popupWindow;

	// The background drawable in this window.
	private Drawable background = null;
	
	/**
	 *  Constructor.
	 * @param anchorView
	 * 		Anchored view of popup window.
	 */
	public AnchoredPopupWindow(View anchorView) {
		// With a null anchor, popupWindow stays null. dismiss, setContentView and
		// setOnDismissListener then throw NullPointerException.
		if (anchorView == null) {
			this.popupWindow = null;
			return;
		}
		this.anchorView = anchorView;
		this.popupWindow = new PopupWindow(anchorView.getContext());
		this.popupWindow.setTouchInterceptor(new PopupOutsideTouchListener(this));
		windowManager = (WindowManager)this.anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * Dismiss the pop-up window.
	 */
	public final void dismiss() {
		this.popupWindow.dismiss();
	}
	
	/**
	 * Create and show the pop-up window anchored as specified view.
	 * @param x the distance from left edge of the screen.
	 * @param y the distance from top edge of the screen.
	 */
	public final void showAt(int x, int y) {
		// setContentView must be called before showAt.
		if (this.contentView == null) {
			throw new IllegalStateException("contentView was not called.");
		}
		
		if (this.popupWindow != null) {
			// set default background, in case it is not set
			if (this.background == null) {
				// PopupWindow needs a non-null background before outside touches and the back key
				// can dismiss it.
				this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			} else {
				this.popupWindow.setBackgroundDrawable(this.background);
			}
			// -2 is WRAP_CONTENT for both width and height.
			this.popupWindow.setWidth(-2);
			this.popupWindow.setHeight(-2);
			this.popupWindow.setTouchable(true);
			this.popupWindow.setFocusable(true);
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setContentView(this.contentView);
		}
		
		// anchor view bounds on screen
		int[] location = new int[2];
		this.anchorView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchorView.getWidth(),
				location[1] + this.anchorView.getHeight());

		// pre-measure the content view
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		int rootWidth = -2;
		int rootHeight = -2;
		this.contentView.measure(rootWidth, rootHeight);

		int w = this.contentView.getMeasuredWidth();
		int h = this.contentView.getMeasuredHeight();
		
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		this.popupWindow.setAnimationStyle(R.style.Animation_WidgetPop);
		
		// Shown only once. A second call while the popup is showing does not move it. Gravity 0
		// means x and y are measured from the top-left of the screen.
		if (!this.popupWindow.isShowing()) {
			// show the popup window
			this.popupWindow.showAtLocation(this.anchorView, 0, x, y);
		}
	}
	
	/**
	 * Set the contents of this pop-up.
	 * @param view
	 * 		The contents of this pop-up.
	 */
	public final void setContentView(View view) {
		this.contentView = view;
		this.popupWindow.setContentView(view);
	}
	
	/**
	 * Set the callback invoked when this window is dismissed.
	 * @param ls
	 * 		The callback when popup window is dismissed.
	 */
	public final void setOnDismissListener(PopupWindow.OnDismissListener ls) {
		this.popupWindow.setOnDismissListener(ls);
	}
}
