package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalratix.av.avcontroller.R;

/**
 * A list view whose items can be dragged by touching their album art. While dragging, a copy of the item follows the
 * touch and an indicator line shows the drop position. When a drop takes place, the start and end positions are reported
 * by way of a {@link SortableListMoveListener}.
 */
public class SortableListView extends ListView {
	/**
	 * endPosition changes only when the touch is over a row, so it keeps the last valid row when
	 * the finger is over a gap or outside the list.
	 */
	private int startPosition;
	private int endPosition;
	private int centerPosition; //Holds the list position at the vertical center of the View.
	private float touchX;
	private float touchY;
	private int dragOffsetOverride = 0;

	private SortableListMoveListener itemMoveListener;

	private boolean dragging;
	private ImageView dragView;
	private WindowManager.LayoutParams dragParams;
	private ImageView indicatorView;
	private WindowManager.LayoutParams indicatorParams;

	private WindowManager windowManager;
	private Context context;

	/**
	 * Constructs a sortable list view.
	 *
	 * @param context
	 *            the view context.
	 */
	public SortableListView(Context context) {
		super(context);
		this.setFastScrollEnabled(true);
		this.context = context;
		dragging = false;
	}

	/**
	 * Constructs a sortable list view.
	 *
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the view attributes.
	 */
	public SortableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFastScrollEnabled(true);
		this.context = context;
		dragging = false;
	}

	/**
	 * Constructs a sortable list view.
	 *
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the view attributes.
	 * @param defStyle
	 *            the default style for this view.
	 */
	public SortableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setFastScrollEnabled(true);
		this.context = context;
		dragging = false;
	}

	/**
	 * Obtains the view to hold a mock drag item.
	 *
	 * @return mock drag item view.
	 */
	private ImageView getDragView() {
		if (dragView == null) {
			dragView = new ImageView(context);
			return dragView;
		} else {
			return dragView;
		}
	}

	/**
	 * Obtains the layout parameters for the view to hold a mock drag item.
	 *
	 * @return layout parameters.
	 */
	private WindowManager.LayoutParams getDragParams() {
		if (dragParams == null) {
			dragParams = new WindowManager.LayoutParams();
			dragParams.gravity = Gravity.TOP | Gravity.LEFT;
			dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			dragParams.format = PixelFormat.TRANSLUCENT;
			dragParams.windowAnimations = 0;
			dragParams.x = 0;
			dragParams.y = 0;
		}
		return dragParams;
	}

	/**
	 * Obtains the layout parameters for the view to hold a drop indicator.
	 *
	 * @return layout parameters.
	 */
	private WindowManager.LayoutParams getIndicatorParams() {
		if (indicatorParams == null) {
			indicatorParams = new WindowManager.LayoutParams();
			indicatorParams.gravity = Gravity.TOP | Gravity.LEFT;
			indicatorParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			indicatorParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			indicatorParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			indicatorParams.format = PixelFormat.TRANSLUCENT;
			indicatorParams.windowAnimations = 0;
			indicatorParams.x = 0;
			indicatorParams.y = 0;
		}
		return indicatorParams;
	}

	/**
	 * Obtains the view to hold the drop indicator.
	 *
	 * @return drop indicator view.
	 */
	private ImageView getIndicatorView() {
		if (indicatorView == null) {
			indicatorView = new ImageView(context);
			return indicatorView;
		} else {
			return indicatorView;
		}
	}

	/**
	 * Obtains the drag vertical offset. If no override exists, default to 9dp.
	 *
	 * @return drag offset.
	 */
	private int getDragOffset() {
		// The default is 9 dp in pixels, truncated: density 2.0 gives 18, and density 1.5 gives
		// 13.
		if (dragOffsetOverride == 0) {
			/* Calculate scaled offset for correct positioning. */
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			return (int) (metrics.density * 9);
		}
		return dragOffsetOverride;
	}

	/**
	 * Obtains the context's Window Manager.
	 *
	 * @return Window Manager.
	 */
	private WindowManager getWindowManager() {
		if (windowManager == null)
			return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		else
			return windowManager;
	}

	/**
	 * Assigns the {@link SortableListMoveListener} to be notified of the resultant item position of move gestures.
	 *
	 * @param listener
	 *            {@link SortableListMoveListener}.
	 */
	public final void setOnItemMoveListener(SortableListMoveListener listener) {
		itemMoveListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AbsListView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Starting touch
			case MotionEvent.ACTION_DOWN:

				this.touchX = event.getX();
				this.touchY = event.getY();

				// A second ACTION_DOWN during a drag goes to the list, so the same overlay views
				// are not added to the window again.
				if (dragging)
					return super.onTouchEvent(event);

				startPosition = pointToPosition((int) this.touchX, (int) touchY);
				// Child indices cover only the visible rows, hence the subtraction. An
				// INVALID_POSITION (-1) gives an out-of-range index, so getChildAt returns null
				// and no drag starts.
				View itemView = getChildAt(startPosition - getFirstVisiblePosition());

				if (itemView != null) {
					// Only start a drag event if the touch position is on
					// the album cover.
					ImageView albumImage = (ImageView) itemView.findViewById(R.id.img_listbrowseandroid_row_albumart);

					// begin a new drag
					if (albumImage != null && this.touchX < albumImage.getWidth()) {
						dragging = true;

						/* Get the list position at the center of this View. */
						centerPosition = pointToPosition(0, getHeight() / 2);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

						itemView.setDrawingCacheEnabled(true);
						itemView.buildDrawingCache();
						getDragView().setBackgroundColor(Color.argb(200, 100, 100, 100));
						getDragView().setImageBitmap(Bitmap.createBitmap(itemView.getDrawingCache()));

						getDragView().setAlpha(200);

						/* Configure positioning */
						getDragParams().x = (getWindowManager().getDefaultDisplay().getWidth() - itemView.getWidth()) / 2;
						// The list-local touch is turned into window coordinates by adding
						// getTop() and the offset. Before its first layout the copy's height is 0,
						// so that first copy starts with its top at the finger.
						getDragParams().y = (int) this.touchY - getDragView().getHeight() / 2 + getTop() + getDragOffset();
						getWindowManager().addView(getDragView(), getDragParams());

						getIndicatorView().setBackgroundColor(Color.WHITE);

						// create a bitmap of the indicator line
						Bitmap indicatorBmp = Bitmap.createScaledBitmap(itemView.getDrawingCache(), itemView.getWidth(), itemView.getHeight() / 10, false);
						getIndicatorView().setImageBitmap(indicatorBmp);
						itemView.setDrawingCacheEnabled(false);
						itemView.destroyDrawingCache();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							itemView.setLayerType(View.LAYER_TYPE_NONE, null);
						getIndicatorView().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

						/* Configure positioning */
						getIndicatorParams().x = (getWindowManager().getDefaultDisplay().getWidth() - itemView.getWidth()) / 2;
						getIndicatorParams().y = itemView.getBottom() + getTop() + getDragOffset();
						getWindowManager().addView(getIndicatorView(), getIndicatorParams());
					}
				}
				// A touch down is then handled like a move.

			// Mid-drag touch
			case MotionEvent.ACTION_MOVE:
				// Without a drag, the fall-through from ACTION_DOWN reaches the super call here,
				// so clicks and normal scrolling still start. With a drag, it sets endPosition to
				// the start row, so a drop without movement reports equal positions.
				if (dragging) {
					this.touchX = event.getX();
					this.touchY = event.getY();

					if (pointToPosition((int) this.touchX, (int) touchY) >= 0)
						endPosition = pointToPosition((int) this.touchX, (int) touchY);

					/* Configure positioning */
					getDragParams().y = (int) touchY - getDragView().getHeight() / 2 + getTop() + getDragOffset();
					getWindowManager().updateViewLayout(getDragView(), getDragParams());

					int currentPosition = pointToPosition((int) this.touchX, (int) touchY);
					View dragOverView = getChildAt(currentPosition - getFirstVisiblePosition());
					int dragLineY = 0;

					if (dragOverView != null) {
						// Is the point close to top or the bottom?
						if (currentPosition >= startPosition) {
							// At or below the start row the line sits at the hovered row's bottom,
							// raised by its own height to stay inside the row. Above the start row
							// it sits at the row's top.
							dragLineY = dragOverView.getBottom() + getTop() + getDragOffset() - getIndicatorView().getHeight();
						} else {
							dragLineY = dragOverView.getTop() + getTop() + getDragOffset();
						}
					}

					/* Configure positioning */
					if (dragLineY != 0 && getTop() + getDragOffset() <= dragLineY && dragLineY <= getTop() + getDragOffset() + getHeight()) {
						getIndicatorParams().y = dragLineY;
						getWindowManager().updateViewLayout(getIndicatorView(), getIndicatorParams());
					}

					/* Auto-scroll when dragging near the edges of the visible list. */
					int scrollFlag = 0;
					int scrollAmount = 0;

					// For a 900 px list, scrollBound is 100 and scrollNone is 225. Touches below
					// 675 scroll, by 40 beyond 800 and by 8 otherwise, and the top edge mirrors
					// this.
					int scrollBound = getHeight() / 9;
					int scrollNone = getHeight() / 4;

					int rawPosition = getFirstVisiblePosition();

					if ((int) touchY > getHeight() - scrollNone) {
						scrollFlag = 1;
					} else if ((int) touchY < scrollNone) {
						scrollFlag = -1;
					} else {
						scrollFlag = 0;
					}

					// A negative amount moves the anchor row up, bringing later rows into view.
					if (scrollFlag == 1) {
						if ((int) touchY > getHeight() - scrollBound) {
							scrollAmount = -40;
						} else {
							scrollAmount = -8;
						}
					} else if (scrollFlag == -1) {
						if ((int) touchY < scrollBound) {
							scrollAmount = 40;
						} else {
							scrollAmount = 8;
						}
					}

					if (scrollAmount != 0) {
						// Scrolling happens once per move event. An anchor row that has left the
						// screen is replaced by a visible row near the middle.
						if (getChildAt(centerPosition - rawPosition) == null)
							centerPosition = rawPosition + getChildCount() / 2;
						if (getChildAt(centerPosition - rawPosition) != null) {
							final int centerOffset = getChildAt(centerPosition - rawPosition).getTop();
							setSelectionFromTop(centerPosition, centerOffset + scrollAmount);
						}
					}

					// The event is consumed so the list does not scroll or click on its own during
					// a drag.
					return true;
				} else {
					return super.onTouchEvent(event);
				}

			// Touch release
			case MotionEvent.ACTION_UP:
				if (dragging) {
					this.touchX = event.getX();
					this.touchY = event.getY();

					// This local hides the field; the field keeps the last valid row if the drop
					// lands on no row.
					int endPosition = pointToPosition((int) this.touchX, (int) touchY);

					if (endPosition >= 0)
						this.endPosition = endPosition;

					dragging = false;

					// Both overlays leave the window before the listener runs.
					getWindowManager().removeView(getDragView());
					getWindowManager().removeView(getIndicatorView());

					/* Notify moved listener. */
					itemMoveListener.onItemMoved(startPosition, this.endPosition);

					return true;
				} else {
					return super.onTouchEvent(event);
				}

			// Touch cancelled
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// A cancelled drag removes the overlays without notifying the listener.
				if (dragging) {
					dragging = false;
					getWindowManager().removeView(getDragView());
					getWindowManager().removeView(getIndicatorView());
					return true;
				} else {
					return super.onTouchEvent(event);
				}

			default:
				return super.onTouchEvent(event);
		}
	}
}
