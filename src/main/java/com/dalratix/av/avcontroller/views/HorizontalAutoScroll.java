package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

/**
 * A HorizontalScrollView that automatically scrolls the over sized text of its TextView child across the screen horizontally.
 */
public class HorizontalAutoScroll extends HorizontalScrollView {


    /**
     * Created on first use, so it binds to the looper of the thread that first starts or stops
     * scrolling.
     */
    private Handler handler = null;
    /**
     * ms between each scroll event
     */
    private int delayMs = 40;
    /**
     * amount to scroll the text each time
     */
    private int step = 1;

    /**
     * our text string
     */
    private String text = "";
    private int textWidth = 0;
    private boolean reachedEnd = false;
    /**
     * Static, so every instance shares one listener. It receives the view id when a pass ends and
     * must be set before any pass can finish.
     */
    private static ValueChangeListener scrollListener;
    private final Runnable scrollRunnable = new HorizontalAutoScrollTask(this);
    private Context context;

    /**
     * Instantiate the Marquee
     *
     * @param context
     * @param attrs
     */
    public HorizontalAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSmoothScrollingEnabled(true);

        this.context = context;

        // Denser screens get a shorter delay: 40 ms at density 2 becomes 20 ms, and at 1.5 it
        // truncates to 26. Densities below 1 are clamped, keeping 40 ms.
        float density = context.getResources().getDisplayMetrics().density;
        if (density < 1) {
            density = 1;
        }
        this.delayMs /= density;

        // タブレットでは文字のスクロール速度を調整
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (TabletDisplayUtils.getTabletType(context) == 2) {
                float ss = 2f;
                // step is an int, so this gives 2 px per tick on type 2 large tablets.
                this.step *= ss;
            }
        }
    }

    public static void setScrollListener(ValueChangeListener listener) {
        scrollListener = listener;
    }

    private Handler getScrollHandler() {
        if (handler == null) {
            handler = new Handler();
        }

        return handler;
    }

    private TextView getTextView() {
        if (getChildAt(0) != null) {
            try {
                // Only an exact TextView counts. A subclass child is treated as no text view.
                if (getChildAt(0).getClass() == TextView.class) {
                    return (TextView) getChildAt(0);
                } else {
                    return null;
                }
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Performs one step of auto scrolling
     */
    final synchronized void autoScrollStep() {
        // On the first step the text is doubled with a gap, so content is still visible after the
        // first copy scrolls past. The offset wraps to 0 at the width of one copy, which ends the
        // pass.
        int newDelay = this.delayMs;
        int newOffset = this.getScrollX();

        if (this.getChildAt(0) != null) {
            if (this.getChildAt(0).getWidth() <= this.getWidth()) {
                // text shorter than view, do not scroll
                this.text = "";
                this.textWidth = 0;
                this.reachedEnd = true;
                newOffset = 0;
            } else {

                if (this.textWidth != 0) {

                    // After relayout the doubled text is more than twice the stored width. One
                    // copy plus the gap then becomes the wrap point, e.g. single 300, doubled 640,
                    // giving 340.
                    if (getTextView().getWidth() > this.textWidth * 2) {
                        this.textWidth = getTextView().getWidth() - this.textWidth;
                    }
                } else {
                    // the first - get the text width and double the text
                    // this enables the scrolling of the text to continue even during the re-layout
                    this.text = getTextView().getText().toString();
                    this.textWidth = getTextView().getWidth();
                    getTextView().setText(this.text + "      " + this.text);
                }

                // scroll the text
                newOffset = newOffset + this.step;
                if (this.textWidth <= newOffset) {
                    // one full pass done, back to the start
                    this.reachedEnd = true;
                    newOffset = 0;
                }
            }
        }

        this.scrollTo(newOffset, this.getScrollY());
        // A finished pass is not rescheduled. The listener decides whether to start again.
        if (this.reachedEnd == true) {
            scrollListener.onValueChanged(this.getId());
        } else {
            this.getScrollHandler().postDelayed(this.scrollRunnable, newDelay);
        }
    }

    /**
     * Starts the scrolling
     */
    public final void startScroll() {
        // kill any existing scrolls
        this.stopScroll();

        // queue up a new scroll event after waiting 1.5s
        this.reachedEnd = false;
        // reachedEnd is reset here, so any earlier pass end is forgotten before the 1.5 s pause.
        this.getScrollHandler().postDelayed(this.scrollRunnable, 1500);
    }

    /**
     * Sets the text for the marquee
     *
     * @param newText
     */
    public final void setText(int newText) {
        // Clearing text and textWidth makes the next step measure and double the new text.
        this.text = "";
        this.textWidth = 0;
        if (getTextView() != null) {
            getTextView().setText(newText);
        }
    }

    /**
     * Sets the text for the marquee
     *
     * @param newText
     */
    public final void setText(String newText) {
        this.text = "";
        this.textWidth = 0;
        if (getTextView() != null) {
            getTextView().setText(newText);
        }
    }

    public final void stopScroll() {
        this.getScrollHandler().removeCallbacks(this.scrollRunnable);
        this.scrollTo(0, this.getScrollY());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // ensure that scrolling only ever happens when visible

        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            stopScroll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // All touches are consumed, so the user cannot scroll the text by hand.
        return true;
    }

}
