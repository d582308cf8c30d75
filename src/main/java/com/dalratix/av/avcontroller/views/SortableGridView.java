/*
 * Grid that lets the user reorder items by long-pressing one and dragging a floating copy of it. A
 * long press snapshots the item into a bitmap, shows it in a separate overlay window added through
 * the WindowManager, and hides the original through its GridItem flag. While dragging, move events
 * reposition the overlay, schedule edge scroll tasks, and start translate animations that slide
 * the item and its neighbours. When the last of these animations ends, the move listener receives
 * the from and to positions. Lifting the finger or any cancel removes the overlay and unhides all
 * items. The adapter must be a MenuGridAdapter holding GridItem objects.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.adapter.GridItem;
import com.dalratix.av.avcontroller.adapter.MenuGridAdapter;

public class SortableGridView extends GridView implements Animation.AnimationListener, AdapterView.OnItemLongClickListener {
    /**
     * Positions of the last animated move: fromPosition is where the dragged item was and
     * toPosition where it went; both are reported together when the animations finish.
     */
    private int fromPosition;
    private int toPosition;
    /**
     * originPosition is the dragged item's current slot, updated after each completed move;
     * targetPosition is the last valid slot under the finger.
     */
    private int originPosition;
    private int targetPosition;
    /**
     * animating blocks new moves until runningAnimations, raised on each animation start and
     * lowered on each end, returns to zero.
     */
    private boolean animating = false;
    private int runningAnimations = 0;
    /**
     * dragging is set by a long press and cleared by endDrag, cancelDrag or resetState; inDragMode
     * is set only once the overlay image is shown.
     */
    private boolean dragging = false;

    private WindowManager windowManager;
    private ImageView dragImage;
    private WindowManager.LayoutParams dragParams;
    private SortableGridMoveListener reorderListener;

    /**
     * The last touch point in view coordinates, used for pointToPosition and the edge checks, and
     * in screen coordinates, used to place the overlay window.
     */
    private float touchX;
    private float touchY;
    private float rawTouchX;
    private float rawTouchY;

    /**
     * Long presses start a drag only after setDragEnabled(true).
     */
    private boolean dragEnabled = false;
    private Handler handler;
    /**
     * Set while an edge scroll is scheduled and cleared by stopAutoScroll.
     */
    boolean autoScrolling = false;

    private Runnable scrollUpTask = new SortableGridScrollUpTask(this);
    private Runnable scrollDownTask = new SortableGridScrollDownTask(this);
    public boolean inDragMode;

    private Context context;

    public SortableGridView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        this.setOnItemLongClickListener(this);
        this.setScrollingCacheEnabled(false);
        this.context = context;

        this.inDragMode = false;
    }

    public SortableGridView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.setOnItemLongClickListener(this);
        this.setScrollingCacheEnabled(false);
        this.context = context;

        this.inDragMode = false;
    }

    public SortableGridView(Context context) {
        super(context);
        this.setOnItemLongClickListener(this);
        this.setScrollingCacheEnabled(false);
        this.context = context;

        this.inDragMode = false;
    }

    /**
     * One overlay ImageView is created lazily and reused for every drag, so addView and removeView
     * refer to the same view.
     */
    private ImageView getDragImage() {
        if (dragImage == null) {
            dragImage = new ImageView(this.context);
            return dragImage;
        } else {
            return dragImage;
        }
    }

    /**
     * Finishes a drag: removes the overlay, clears the fill-after animations that held items in
     * their moved places, unhides every item and refreshes the adapter so the grid redraws from
     * its data.
     */
    private void endDrag() {
        this.inDragMode = false;
        this.dragging = false;
        this.getWindowManager().removeView(this.getDragImage());
        this.clearChildAnimations();
        for (int idx = 0; idx < this.getAdapter().getCount(); idx++) {
            ((GridItem) this.getAdapter().getItem(idx)).setHidden(false);
        }
        ((MenuGridAdapter) this.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Aborts a drag with the same cleanup as endDrag; neither reports a move, since that happens
     * only in onAnimationEnd.
     */
    private void cancelDrag() {
        this.inDragMode = false;
        this.dragging = false;
        this.getWindowManager().removeView(this.getDragImage());
        this.clearChildAnimations();
        for (int idx = 0; idx < this.getAdapter().getCount(); idx++) {
            ((GridItem) this.getAdapter().getItem(idx)).setHidden(false);
        }
        ((MenuGridAdapter) this.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Built once. The overlay window is anchored top-left so that x and y are screen offsets, and
     * it is neither focusable nor touchable, so touches keep reaching the grid beneath it.
     */
    private WindowManager.LayoutParams getDragParams() {
        if (dragParams == null) {
            dragParams = new WindowManager.LayoutParams();
            dragParams.gravity = Gravity.TOP | Gravity.LEFT;
            dragParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dragParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            dragParams.format = PixelFormat.TRANSLUCENT;
            dragParams.windowAnimations = 0;
            dragParams.x = 0;
            dragParams.y = 0;
        }
        return dragParams;
    }

    private WindowManager getWindowManager() {
        if (windowManager == null) {
            WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            return manager;
        } else {
            return windowManager;
        }
    }

    private Handler getScrollHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Each call posts the scroll task 200 ms ahead, and every move event near an edge posts it
     * again.
     */
    final void scheduleScrollUp() {
        this.getScrollHandler().postDelayed(scrollUpTask, 200);
    }

    final void scheduleScrollDown() {
        this.getScrollHandler().postDelayed(scrollDownTask, 200);
    }

    /**
     * Removes both pending scroll tasks, so leaving the edge zone or ending the touch halts
     * scrolling.
     */
    private void stopAutoScroll() {
        this.getScrollHandler().removeCallbacks(scrollUpTask);
        this.getScrollHandler().removeCallbacks(scrollDownTask);
        this.autoScrolling = false;
    }

    /**
     * Only visible items have child views, so only their animations can be cleared here.
     */
    public final void clearChildAnimations() {
        for (int index = 0; index < this.getChildCount(); index++) {
            if (this.getChildAt(index).getAnimation() != null) {
                this.getChildAt(index).clearAnimation();
            }
        }
    }

    public final void setReorderListener(SortableGridMoveListener listener) {
        this.reorderListener = listener;
    }

    public final void setDragEnabled(boolean state) {
        this.dragEnabled = state;
    }

    /**
     * Clears only the dragging flag; the overlay and any hidden items are left as they are.
     */
    public final void resetState() {
        this.dragging = false;
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Every started animation is counted, so a move is reported only after the item and all
        // shifted neighbours finish, e.g. moving from 2 to 5 starts up to four animations.
        this.runningAnimations--;
        if (this.runningAnimations == 0) {
            if (this.fromPosition >= 0 && this.toPosition >= 0) {
                // After reporting, the dragged item is taken to sit at toPosition, so the next
                // move animates from there.
                this.reorderListener.onItemMoved(this.fromPosition, this.toPosition);
                this.originPosition = this.toPosition;
            }
            this.animating = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (!this.animating) {
            this.animating = true;
        }
        this.runningAnimations++;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning false lets the grid handle the long press normally while dragging is disabled.
        if (!this.dragEnabled) return false;

        if (!this.dragging) {
            this.dragging = true;
        }

        this.originPosition = position;
        if (view != null) {
            view.clearAnimation();
            // Resets animation bookkeeping left over from an earlier drag.
            this.animating = false;
            this.runningAnimations = 0;

            // render in software so that the drawing cache can be captured
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // rebuild the drawing cache from scratch
            view.destroyDrawingCache();
            // Disabling and re-enabling the cache makes buildDrawingCache draw the item afresh
            // rather than reuse an older bitmap.
            view.setDrawingCacheEnabled(false);

            view.setDrawingCacheEnabled(true);

            view.buildDrawingCache();
            Bitmap current = view.getDrawingCache();
            if (current != null) {
                Bitmap clone = Bitmap.createBitmap(current);

                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);

                if (clone != null) {
                    this.getDragImage().setImageBitmap(clone); // image of the dragged item
                    this.getDragImage().setAlpha(200);
                    this.getDragImage().setMinimumHeight((int) (view.getHeight() * 1.4)); // fix the height and width of the image
                    this.getDragImage().setMinimumWidth((int) (view.getWidth() * 1.4));
                    // The overlay is centred on the raw touch point saved on touch-down; on the
                    // first drag its size may still be 0 before layout, which places its corner at
                    // the finger.
                    this.getDragParams().x = (int) this.rawTouchX - this.getDragImage().getWidth() / 2; // set drag x,y coordinates
                    this.getDragParams().y = (int) this.rawTouchY - this.getDragImage().getHeight() / 2;
                    this.getWindowManager().addView(this.getDragImage(), this.getDragParams()); // show the dragImage on the screen's window
                    // From here on, move events drag the overlay instead of scrolling the grid;
                    // the original item is hidden so that only the floating copy shows.
                    this.inDragMode = true;
                    ((GridItem) parent.getItemAtPosition(position)).setHidden(true);
                    ((MenuGridAdapter) this.getAdapter()).notifyDataSetChanged();
                }
            }
        }

        // Consumes the long press even when no snapshot could be made, in which case dragging is
        // set without drag mode.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch while still in drag mode first tears down the old drag.
                if (this.inDragMode)
                    cancelDrag();
                // Records the press point because the long-press callback later uses rawTouchX and
                // rawTouchY to place the overlay.
                this.touchX = motionEvent.getX();
                this.touchY = motionEvent.getY();
                this.rawTouchX = motionEvent.getRawX();
                this.rawTouchY = motionEvent.getRawY();
                return super.onTouchEvent(motionEvent);
            case MotionEvent.ACTION_MOVE:
                if (this.inDragMode) {
                    this.touchX = motionEvent.getX();
                    this.touchY = motionEvent.getY();
                    this.rawTouchX = motionEvent.getRawX();
                    this.rawTouchY = motionEvent.getRawY();
                    int position = this.pointToPosition((int) this.touchX, (int) this.touchY);
                    // Outside any item pointToPosition returns INVALID_POSITION (-1), so the last
                    // valid target is kept.
                    if (position >= 0) {
                        this.targetPosition = position;
                    }
                    // Edge scrolling is skipped on API level 7.
                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
                        // Scrolling starts when the finger comes within a quarter of the overlay
                        // height of the top or bottom edge, e.g. with a 160 px overlay, above y =
                        // 40 or below height − 40.
                        if (this.touchY - this.getDragImage().getHeight() / 4 < 0) {
                            this.autoScrolling = true;
                            this.scheduleScrollUp();
                        } else if (this.touchY + this.getDragImage().getHeight() / 4 > this.getHeight()) {
                            this.autoScrolling = true;
                            this.scheduleScrollDown();
                        } else {
                            this.stopAutoScroll();
                        }
                    }
                    this.getDragParams().x = (int) this.rawTouchX - this.getDragImage().getWidth() / 2;
                    this.getDragParams().y = (int) this.rawTouchY - this.getDragImage().getHeight() / 2;
                    // Moves the overlay window so that it follows the finger.
                    this.getWindowManager().updateViewLayout(this.getDragImage(), this.getDragParams());

                    // A new move starts only when the previous animations have finished and the
                    // finger is over a slot other than the dragged item's current one.
                    if (!this.animating) {
                        if (this.originPosition != this.targetPosition) {
                            this.toPosition = this.targetPosition;
                            this.fromPosition = this.originPosition;
                            View startView, endView;
                            TranslateAnimation animation;
                            // Moving forward: the dragged item slides onto the target while each
                            // item in between shifts back one slot.
                            if (this.toPosition > this.fromPosition) {
                                // getChildAt takes indexes relative to the first visible item;
                                // positions off screen give null and their animation is skipped.
                                startView = this.getChildAt(this.fromPosition - this.getFirstVisiblePosition());
                                endView = this.getChildAt(this.toPosition - this.getFirstVisiblePosition());
                                if ((startView != null) && (endView != null)) {
                                    animation = new TranslateAnimation(0, endView.getLeft() - startView.getLeft(), 0, endView.getTop() - startView.getTop());
                                    animation.setDuration(150);
                                    animation.setFillEnabled(true);
                                    // Fill-after keeps items drawn at their moved places until
                                    // clearChildAnimations or the adapter refresh at the end of
                                    // the drag.
                                    animation.setFillAfter(true);
                                    animation.setAnimationListener(this);
                                    startView.startAnimation(animation);
                                }
                                // Each item in (fromPosition, toPosition] slides into the slot
                                // before it, e.g. from 2 to 5 moves items 3, 4 and 5 back by one.
                                for (int idx = this.toPosition; idx > this.fromPosition; idx--) {
                                    startView = this.getChildAt(idx - 1 - this.getFirstVisiblePosition());
                                    endView = this.getChildAt(idx - this.getFirstVisiblePosition());
                                    if ((startView != null) && (endView != null)) {
                                        animation = new TranslateAnimation(0, startView.getLeft() - endView.getLeft(), 0, startView.getTop() - endView.getTop());
                                        animation.setDuration(150);
                                        animation.setFillEnabled(true);
                                        animation.setFillAfter(true);
                                        animation.setAnimationListener(this);
                                        endView.startAnimation(animation);
                                    }
                                }
                            } else if (this.toPosition < this.fromPosition) {
                                startView = this.getChildAt(this.fromPosition - this.getFirstVisiblePosition());
                                endView = this.getChildAt(this.toPosition - this.getFirstVisiblePosition());
                                if ((startView != null) && (endView != null)) {
                                    animation = new TranslateAnimation(0, endView.getLeft() - startView.getLeft(), 0, endView.getTop() - startView.getTop());
                                    animation.setDuration(150);
                                    animation.setFillEnabled(true);
                                    animation.setFillAfter(true);
                                    animation.setAnimationListener(this);
                                    startView.startAnimation(animation);
                                }
                                for (int idx = this.toPosition; idx < this.fromPosition; idx++) {
                                    startView = this.getChildAt(idx - this.getFirstVisiblePosition());
                                    endView = this.getChildAt(idx + 1 - this.getFirstVisiblePosition());
                                    if ((startView != null) && (endView != null)) {
                                        animation = new TranslateAnimation(0, endView.getLeft() - startView.getLeft(), 0, endView.getTop() - startView.getTop());
                                        animation.setDuration(150);
                                        animation.setFillEnabled(true);
                                        animation.setFillAfter(true);
                                        animation.setAnimationListener(this);
                                        startView.startAnimation(animation);
                                    }
                                }
                            }
                        }
                    }
                    // Drag mode consumes move events so that the grid does not scroll under the
                    // finger.
                    return true;
                } else {
                    // Outside drag mode, an exception from the grid's own handling is swallowed
                    // and the event is treated as handled.
                    try {
                        return super.onTouchEvent(motionEvent);
                    } catch (Exception ex) {
                        return true;
                    }
                }
            // A cancel or an outside touch aborts the drag without reporting anything.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                this.stopAutoScroll();
                if (this.inDragMode) {
                    cancelDrag();
                    return true;
                } else {
                    return super.onTouchEvent(motionEvent);
                }
            // Releasing the finger ends the drag; moves already animated were reported by
            // onAnimationEnd, so nothing more is sent here.
            case MotionEvent.ACTION_UP:
                this.stopAutoScroll();
                if (this.inDragMode) {

                    this.touchX = motionEvent.getX();
                    this.touchY = motionEvent.getY();
                    this.rawTouchX = motionEvent.getRawX();
                    this.rawTouchY = motionEvent.getRawY();
                    endDrag();
                    return true;
                } else {
                    return super.onTouchEvent(motionEvent);
                }
            // Any other action, such as a second pointer going down, also stops scrolling and
            // cancels an active drag.
            default:
                this.stopAutoScroll();
                if (this.inDragMode) {
                    cancelDrag();
                    return true;
                } else {
                    return super.onTouchEvent(motionEvent);
                }
        }
    }


}
