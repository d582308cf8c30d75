/*
 * Image view used as a size control: the bitmap is drawn scaled by value/max, so the picture grows
 * and shrinks with the value. A pinch or a one-finger vertical drag changes that value. When the
 * window gains focus, onLayoutReady reads the view size, loadBitmap decodes and stretches the
 * image to it, and updateMatrix centres it at the current scale. currentOffset, the drawn width in
 * pixels, is the shared state: setValue and the gestures set it, value is derived back from it,
 * and a PositionListener hears each gesture step and each start and end of a touch.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class PinchiView extends ImageView {
    /**
     * Smallest drawn width a gesture may reach: minValue/maxValue of viewWidth.
     */
    private int minOffset;
    /**
     * Drawn image width in pixels, kept between minOffset and viewWidth by the gestures; it sets
     * both the matrix scale and value.
     */
    private int currentOffset;
    /**
     * Target bitmap size, filled by onLayoutReady; 0 until then.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Pointer spacing at the last applied pinch step, the baseline for the next one.
     */
    private double pinchDistance;
    /**
     * Vertical movement from one-finger moves too small to apply yet, carried into the next move.
     */
    private double dragOffset;
    private float lastTouchY;
    /**
     * Logical value reported to the listener, between minValue and maxValue.
     */
    private int value;
    private int imageResId;
    private int maxValue;
    private int minValue;
    private Bitmap bitmap;
    private PositionListener listener;

    /**
     * Code-built view: with no attributes, imageResId, min, max and value stay 0 until set.
     */
    public PinchiView(Context mContext) {
        super(mContext);
        setClickable(true);
        setScaleType(ImageView.ScaleType.MATRIX);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PinchiLayoutListener(this));
    }

    /**
     * XML constructor: reads src (default -1), max (default 100) and min (default 0) from
     * unnamespaced attributes, and starts value at max/2, e.g. 50 for max 100.
     */
    public PinchiView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        imageResId = attrs.getAttributeResourceValue(null, "src", -1);
        maxValue = attrs.getAttributeIntValue(null, "max", 100);
        minValue = attrs.getAttributeIntValue(null, "min", 0);
        value = maxValue / 2;
        setClickable(true);
        setScaleType(ImageView.ScaleType.MATRIX);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PinchiRefreshListener(this));
    }

    /**
     * Turns min and value into pixel widths, e.g. viewWidth 400, min 0, value 50 and max 100 give
     * minOffset 0 and currentOffset 200. It decodes imageResId and stretches it to viewWidth x
     * viewHeight only when no bitmap is held.
     */
    private void loadBitmap() {
        new StringBuilder("PinchiView init  max_width:").append(viewWidth).append("  max_height:").append(viewHeight);
        minOffset = (int) (viewWidth * ((float) minValue / maxValue));
        currentOffset = (int) (viewWidth * ((float) value / maxValue));

        if (bitmap == null) {
            final BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPurgeable = true;
            // Below API 11 the image is decoded at half resolution on each axis.
            if (android.os.Build.VERSION.SDK_INT < 11) o.inSampleSize = 2;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        imageResId, o);
                bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth,
                        viewHeight, true);

            } catch (OutOfMemoryError e) {
                // retry with a smaller sample size
                try {
                    // After an OutOfMemoryError, a second try decodes at a quarter of each
                    // dimension.
                    System.gc();
                    o.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            imageResId, o);
                    bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth,
                            viewHeight, true);

                } catch (OutOfMemoryError e2) {
                }
            } catch (Exception e) {
            }
            // If decoding failed, bitmap may be null here, and the view then shows no image.
            setImageBitmap(bitmap);
        }
    }

    private void updateMatrix() {
        final Matrix matrix = getImageMatrix();
        // Uniform scale from pixel width, e.g. currentOffset 200 and viewWidth 400 give 0.5; a
        // view 400x300 then shows a 200x150 image shifted by 100 and 75 to sit centred.
        float scale = ((float) currentOffset) / viewWidth;
        // A full-width scale of 1 is held just below 1.
        if (scale >= 1) scale = (float) 0.9999999;
        matrix.setScale(scale, scale, 0, 0);
        // Each axis is shifted from the view centre by half of its scaled size: currentOffset
        // horizontally and the scaled viewHeight vertically.
        matrix.postTranslate(getWidth() / 2 - (currentOffset / 2),
                getHeight() / 2 - (int) (viewHeight * scale / 2));
        setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Get the max limit of image.
     *
     * @return the max limit.
     */
    public final int getMax() {
        return maxValue;
    }

    /**
     * Set the position.
     *
     * @param value the new value
     */
    public final void setValue(int value) {
        // Out-of-range input is clamped first, e.g. 150 with max 100 becomes 100, which gives
        // currentOffset equal to viewWidth.
        if (value > this.maxValue) {
            value = this.maxValue;
        } else if (value < this.minValue) {
            value = this.minValue;
        }
        this.value = value;
        currentOffset = (int) (viewWidth * ((float) this.value / this.maxValue));
        // No listener call here; only gestures report changes.
        updateMatrix();
    }

    /**
     * Set the listener.
     *
     * @param listener the listener
     */
    public final void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Get the min limit of image.
     *
     * @return the min limit.
     */
    public final int getMin() {
        return minValue;
    }

    public final void onLayoutReady() {
        // Below HONEYCOMB the bitmap targets 80% of the view on each axis.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            viewWidth = (int) (getWidth() * 0.8f);
            viewHeight = (int) (getHeight() * 0.8f);
        } else {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        // loadBitmap keeps an already held bitmap, so a later size change recomputes the offsets
        // but does not re-stretch the image.
        loadBitmap();
        updateMatrix();
        setImageBitmap(bitmap);
    }

    public final void releaseBitmap() {
        // The view drops the bitmap before it is recycled, so it never draws a recycled bitmap;
        // nulling the field lets the next loadBitmap decode again.
        setImageBitmap(null);
        if (bitmap != null) {
            try {
                bitmap.recycle();
                bitmap = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pcount = event.getPointerCount();
        int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the pending drag and takes this Y as the drag baseline.
                dragOffset = 0;
                lastTouchY = event.getY(0);
                if (listener != null) listener.setAnimating(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.setAnimating(false);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // pcount still counts the lifting pointer, so more than one means a finger
                // remains. The drag baseline moves to a remaining pointer (pointer 1 if pointer 0
                // lifted, else pointer 0), so a following one-finger drag starts without a jump.
                if (pcount > 1) {
                    if (index == 0) {
                        dragOffset = 0;
                        lastTouchY = event.getY(1);
                    } else {
                        dragOffset = 0;
                        lastTouchY = event.getY(0);
                    }
                } else if (listener != null) {
                    listener.setAnimating(false);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline is set whenever a pointer down leaves exactly two pointers.
                if (pcount == 2) {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    pinchDistance = Math.sqrt(Math.pow(x1 - x2, 2)
                            + Math.pow(y1 - y2, 2));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pcount > 1) {
                    // two pointers: the pinch distance changes the size
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    double distance = Math.sqrt(Math.pow(x1 - x2, 2)
                            + Math.pow(y1 - y2, 2));
                    // One dp in pixels, e.g. 3 px at density 3; smaller changes are ignored.
                    double dragDistance = 1D * getResources().getDisplayMetrics().density;

                    // Positive when the fingers close in, which shrinks the image; negative when
                    // they spread, which grows it.
                    double distanceDelta = pinchDistance - distance;

                    if (Math.abs(distanceDelta) > dragDistance) {
                        // The baseline moves only on an applied step, so slow pinches build up
                        // against the old spacing until they pass the threshold.
                        pinchDistance = distance;
                        if (distanceDelta < 0) {
                            // The compound assignment narrows the double result to int, dropping
                            // the fraction.
                            currentOffset += Math.abs(distanceDelta);
                            if (currentOffset > viewWidth)
                                currentOffset = viewWidth;
                        } else {
                            currentOffset -= Math.abs(distanceDelta);
                            if (currentOffset < minOffset)
                                currentOffset = minOffset;
                        }
                        // Value recomputed from pixels, e.g. currentOffset 300 of viewWidth 400
                        // with max 100 gives 75.
                        value = (int) (maxValue * ((float) currentOffset / viewWidth));
                        updateMatrix();

                        if (listener != null)
                            listener.onPositionChanged(value, (float) currentOffset / viewWidth);
                    }
                } else {
                    // one pointer: a vertical drag changes the size
                    float my = event.getY(0);
                    // The pending dragOffset is added, so several small moves can together pass
                    // the threshold; a drag upward is negative and grows the image.
                    double distance = my - lastTouchY + dragOffset;
                    double dragDistance = 1D * getResources().getDisplayMetrics().density;

                    if (Math.abs(distance) > dragDistance) {
                        dragOffset = 0;
                        if (distance < 0) {
                            currentOffset += Math.abs(distance);
                            if (currentOffset > viewWidth)
                                currentOffset = viewWidth;
                        } else {
                            currentOffset -= Math.abs(distance);
                            if (currentOffset < minOffset)
                                currentOffset = minOffset;
                        }
                        value = (int) (maxValue * ((float) currentOffset / viewWidth));
                        updateMatrix();

                        if (listener != null)
                            listener.onPositionChanged(value, (float) currentOffset / viewWidth);

                        lastTouchY = my;

                    } else {
                        // A move below the threshold is stored in dragOffset and the baseline
                        // advances.
                        dragOffset += (my - lastTouchY);
                        lastTouchY = my;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each time focus returns, the size is re-read and the matrix re-applied.
        if (hasWindowFocus) onLayoutReady();
    }

    @Override
    public void setImageResource(int resId) {
        // The id is recorded and the held bitmap released, so loadBitmap decodes the new image.
        imageResId = resId;
        releaseBitmap();
        // This recomputes the pixel offsets but does not call updateMatrix.
        loadBitmap();
    }

}
