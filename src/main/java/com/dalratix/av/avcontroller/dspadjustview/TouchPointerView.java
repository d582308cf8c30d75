/*
 * Custom view that shows a draggable pointer over a two-axis field and turns its position into two
 * balance values from -5 to 5. handleTouch receives events and places the pointer in view
 * coordinates. It clamps the pointer to the inner area, converts it in notifyIfChanged and reports
 * changes to a PositionCallback. On release the pointer snaps to the spot of the last reported
 * values. setValue works the other way, placing the pointer from values without notifying. onDraw
 * draws nothing while idle until enable is called. It draws a shadow moved and sized by scale,
 * then an idle drawable, or a pressed drawable with red crosshair lines.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalratix.av.avcontroller.R;

public class TouchPointerView extends View {

    private static final int semiTransparentWhite = Color.argb(200, 255, 255,
            255);
    private static final int translucentRed = Color.argb(125, 255, 0, 0);
    private static final int translucentGray = Color.argb(200, 155, 155, 155);
    /**
     * -1 means the pointer has not been placed; onDraw then centres it once the view has a size.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean pressed = false;
    private boolean enabled = false;
    private Paint ringPaint;
    private Paint crosshairPaint;
    private Paint centerPaint;
    private Paint borderPaint;
    /**
     * Shadow size and shadow distance from the centre are multiplied by this; set through
     * setScale.
     */
    private float scale = 1.0F;

    private PositionCallback listener;

    private Drawable idleDrawable;
    private Drawable touchDrawable;
    private Drawable shadowDrawable;
    /**
     * Last pair passed to setValue.
     */
    int valueX;
    int valueY;
    /**
     * Both start at -1, so the first converted position counts as a change unless it is exactly
     * (-1, -1).
     */
    private int lastReportedX = -1;
    private int lastReportedY = -1;

    public TouchPointerView(Context context) {
        super(context);
        initPaints();

    }

    public TouchPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TouchPointerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    // converts the touch position into a value from -5 to 5 on each axis
    private void notifyIfChanged(boolean notifyListener) {
        float hdelta;
        float vdelta;
        // getWidth()/2 is integer division. With width 400 each side spans 160 px from the centre
        // (200 - 40 and 360 - 200). touchX 40 gives -800/160 = -5, touchX 120 gives -2.5, which
        // rounds to -2, and touchX 280 gives 2.5, which rounds to 3.
        if (touchX < (getWidth() / 2)) {
            hdelta = -5F * ((getWidth() / 2) - touchX);
            vdelta = (getWidth() / 2) - (getWidth() * 0.100000024F);
        } else {
            hdelta = 5F * (touchX - (getWidth() / 2));
            vdelta = (getWidth() * 0.9F) - (getWidth() / 2);
        }

        float hratio = hdelta / vdelta;

        int hvalue = Math.round(hratio);

        int vvalue;
        if (touchY < (getHeight() / 2)) {
            vvalue = Math.round((-5F * ((getHeight() / 2) - touchY))
                    / ((getHeight() / 2) - (getHeight() * 0.100000024F)));
        } else {
            vvalue = Math.round((5F * (touchY - (getHeight() / 2)))
                    / ((getHeight() * 0.9F) - (getHeight() / 2)));
        }

        // Only a change on either axis is reported. With notifyListener false the new pair is
        // still stored, so a later touch at the same values is not reported.
        if (lastReportedX != hvalue || lastReportedY != vvalue) {
            lastReportedX = hvalue;
            lastReportedY = vvalue;
            if (notifyListener && listener != null) listener.updateBalance(hvalue, vvalue);
        }
    }

    private void initPaints() {
        shadowDrawable = getContext().getResources().getDrawable(
                R.drawable.shadow_pointa);
        idleDrawable = getContext().getResources().getDrawable(
                R.drawable.pointa_not_touching);
        touchDrawable = getContext().getResources().getDrawable(
                R.drawable.pointa_touching);
        ringPaint = new Paint();
        ringPaint.setColor(semiTransparentWhite);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4F
                * getResources().getDisplayMetrics().density);
        ringPaint.setAntiAlias(true);
        crosshairPaint = new Paint();
        crosshairPaint.setColor(translucentRed);
        crosshairPaint.setStyle(Paint.Style.STROKE);
        crosshairPaint.setStrokeWidth(2F
                * getResources().getDisplayMetrics().density);
        crosshairPaint.setAntiAlias(true);
        centerPaint = new Paint();
        centerPaint.setColor(semiTransparentWhite);
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(2F
                * getResources().getDisplayMetrics().density);
        centerPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setColor(translucentGray);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1F * getResources().getDisplayMetrics().density);
        borderPaint.setAntiAlias(true);

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new TouchPointerLayoutListener(this));

    }

    /**
     * Inverse of notifyIfChanged: centre plus or minus |value|/5 of the span. With width 400,
     * hvalue -5 gives 200 - 160 = 40 and hvalue 2 gives 264.
     */
    private void setPositionFromValue(int hvalue, int vvalue) {
        if (hvalue < 0) {
            touchX = (getWidth() / 2F)
                    - (Math.abs(hvalue) / 5F)
                    * ((getWidth() / 2F) - (getWidth() * 0.100000024F));
        } else {
            touchX = (getWidth() / 2F)
                    + (Math.abs(hvalue) / 5F)
                    * ((getWidth() / 2F) - (getWidth() * 0.100000024F));
        }

        if (vvalue < 0) {
            touchY = (getHeight() / 2F)
                    - (Math.abs(vvalue) / 5F)
                    * ((getHeight() / 2F) - (getHeight() * 0.100000024F));
        } else {
            touchY = (getHeight() / 2F)
                    + (Math.abs(vvalue) / 5F)
                    * ((getHeight() / 2F) - (getHeight() * 0.100000024F));
        }

        clampPosition();

    }

    // keeps the pointer inside the inner part of the view
    private void clampPosition() {
        // With width 400, x stays in [40, 360]; y is bounded the same way by height.
        if (touchX > (getWidth() * 0.9F)) {
            touchX = getWidth() * 0.9F;
        } else if (touchX < (getWidth() * 0.100000024F)) {
            touchX = getWidth() * 0.100000024F;
        }
        if (touchY > (getHeight() * 0.9F)) {
            touchY = getHeight() * 0.9F;
        } else if (touchY < (getHeight() * 0.100000024F)) {
            touchY = getHeight() * 0.100000024F;
        }

    }

    public final void enable() {
        enabled = true;
    }

    /**
     * Set scale.
     *
     * @param volume the volume
     */
    public final void setScale(int volume) {
        // Works out to (200 - volume)/200: volume 0 gives 1.0 and volume 100 gives 0.5.
        scale = (float)((100 - volume) + 100)/200F;
        this.invalidate();
    }

    /**
     * Set value.
     *
     * @param valueX the value x
     * @param valueY the value y
     */
    public final void setValue(int valueX, int valueY) {
        new StringBuilder("setValue x=").append(valueX).append(" y=").append(valueY);
        this.valueX = valueX;
        this.valueY = valueY;
        setPositionFromValue(valueX, valueY);
        invalidate();
        // false stores the pair as last reported without calling the listener, so values set in
        // code are not echoed back.
        notifyIfChanged(false);
    }

    public final void handleTouch(MotionEvent e) {
        int[] vLoc = new int[2];
        getLocationInWindow(vLoc);
        // Raw event coordinates minus this view's location in its window give view-local
        // coordinates, so events taken from another view can still drive the pointer.
        touchX = e.getRawX() - vLoc[0];
        touchY = e.getRawY() - vLoc[1];

        clampPosition();
        // Every event is converted and reported before its action is examined, including the final
        // up.
        notifyIfChanged(true);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                // On release the pointer snaps to the exact spot of the last reported values, e.g.
                // a finger between two steps jumps to the step it rounded to; then listener.reset
                // is called.
                setPositionFromValue(lastReportedX, lastReportedY);

                if (listener != null) listener.reset();
                break;
            default:
                // Any other action, such as a second pointer going down, skips the redraw.
                return;
        }
        invalidate();

    }

    public final void setListener(PositionCallback callback) {
        this.listener = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


            // The shadow is drawn first, so the pointer drawable lies on top of it.
            if (enabled) {
                if (touchX == -1 || touchY == -1) {
                    int dx = getWidth() / 2;
                    int dy = getHeight() / 2;

                    // A zero half-size means the view has not been laid out yet, so nothing is
                    // placed and touchX stays -1.
                    if (dx != 0 && dy != 0) {
                        touchX = dx;
                        touchY = dy;

                        Drawable shadow = getContext().getResources().getDrawable(
                                R.drawable.shadow_pointa);

                        shadow.setBounds(
                                (int) (touchX - ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchY - ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchX + ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchY + ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)));


                        shadow.draw(canvas);
                    }
                } else {
                    int centerX = getWidth() / 2;
                    int centerY = getHeight() / 2;

                    if (centerX != 0 && centerY != 0) {
                        // The shadow's offset from the centre is scaled, e.g. scale 0.5 with the
                        // pointer 100 px right of centre puts the shadow 50 px right, with a
                        // half-size of 35 dp.
                        float scaleCenteredX = (((touchX - (float) centerX) * scale) + centerX);
                        float scaleCenteredY = (((touchY - (float) centerY) * scale) + centerY);


                        shadowDrawable.setBounds(
                                (int) (scaleCenteredX - ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (scaleCenteredY - ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (scaleCenteredX + ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (scaleCenteredY + ((scale * 70F) * getResources()
                                        .getDisplayMetrics().density)));

                        shadowDrawable.draw(canvas);
                    }

                }
            }

            Drawable draw = null;

            if (!pressed) {
                // When not pressed and not enabled nothing is drawn; a press still draws the
                // crosshair and pointer even while disabled.
                if (!enabled) {
                    return;
                }

                if (touchX == -1 || touchY == -1) {
                    int dx = getWidth() / 2;
                    int dy = getHeight() / 2;

                    if (dx != 0 && dy != 0) {
                        touchX = dx;
                        touchY = dy;

                        idleDrawable.setBounds(
                                (int) (touchX - (70F * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchY - (70F * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchX + (70F * getResources()
                                        .getDisplayMetrics().density)),
                                (int) (touchY + (70F * getResources()
                                        .getDisplayMetrics().density)));
                        idleDrawable.draw(canvas);
                    }
                } else {
                    idleDrawable.setBounds(
                            (int) (touchX - (70F * getResources()
                                    .getDisplayMetrics().density)),
                            (int) (touchY - (70F * getResources()
                                    .getDisplayMetrics().density)),
                            (int) (touchX + (70F * getResources()
                                    .getDisplayMetrics().density)),
                            (int) (touchY + (70F * getResources()
                                    .getDisplayMetrics().density)));
                    idleDrawable.draw(canvas);

                }
                return;

            } else {

                // Red lines across the whole view through the touch point, drawn only while
                // pressed.
                canvas.drawLine(touchX, 0, touchX, getHeight(), crosshairPaint);
                canvas.drawLine(0, touchY, getWidth(), touchY, crosshairPaint);
                draw = touchDrawable;
                touchDrawable.setBounds(
                        (int) ((touchX - (70F * getResources().getDisplayMetrics().density))),
                        (int) ((touchY - (70F * getResources().getDisplayMetrics().density))),
                        (int) ((touchX + (70F * getResources().getDisplayMetrics().density))),
                        (int) ((touchY + (70F * getResources().getDisplayMetrics().density))));


            }
            // Only the pressed branch reaches here, so draw is touchDrawable.
            draw.draw(canvas);


    }

}
