/*
 * Rotary knob built from an inflated layout: a body image that receives touches and an overlay
 * image turned by an image matrix. setup must run before touches or setInteractive, because it
 * inflates the layout, wires the touch listener and sets the range 0..defaultSteps.
 * onKnobTouchDown and onKnobTouchMove turn the finger's angle around the body centre into value
 * steps, clamp them to minValue..maxValue and report them to the action listener. Each move also
 * posts updateTask. Drag distances scale with display density, and by 1.5 on large-screen tablets
 * of type 2.
 */
package com.dalratix.av.avcontroller.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

public class RotaryEncoderView extends FrameLayout {

    ImageView bodyView;
    ImageView unevenView;
    private View inflatedView;
    RotaryEncoderActionListener listener;
    Handler handler;
    float touchStartX;
    float touchStartY;
    /**
     * Half-weighted sum of slow moves since the last evaluated step; a value change is considered
     * only once it reaches stepDistance.
     */
    float accumulatedDistance;
    /**
     * After construction this is in pixels: 30 times density, times 1.5 on type-2 large tablets,
     * and it also becomes stepDistance.
     */
    private float dragRadius = 30f;
    // distance per touch move below which the move is only accumulated
    float minMoveDistance = 10f;
    // accumulated distance needed before the value changes
    float stepDistance = 30f;
    /**
     * Angles in whole degrees and in radians, measured counter-clockwise from the positive x axis
     * around the body centre and kept in [0, 2π); the prev fields hold the last processed
     * position.
     */
    int prevAngleDeg = 0;
    int angleDeg = 0;
    double prevAngle = 0;
    double angle = 0;
    int maxValue = 0;
    int minValue = 0;
    int value = 0;
    /**
     * Total knob rotation in radians, kept in [0, 2π) by updateRotation; it starts at π/2.
     */
    double rotationRadians = Math.PI / 2;
    boolean interactive = true;
    private LightingColorFilter disabledFilter = new LightingColorFilter(0xff444444, 0x000000);

    public RotaryEncoderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scale factor that stays 1 unless the screen is large and the tablet type is 2.
        float s = 1f;

        // 1.5x distances on large-screen tablets of type 2
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (TabletDisplayUtils.getTabletType(context) == 2) {
                s = 1.5f;
            } else {
                s = 1f;
            }
        }

        // distances scale with the display density
        float density = this.getResources().getDisplayMetrics().density;

        this.dragRadius *= density;
        this.dragRadius *= s;

        // Step distance equals the scaled drag radius, e.g. density 2 on a type-2 large tablet
        // gives 30 × 2 × 1.5 = 90 px.
        this.stepDistance = this.dragRadius;
        this.minMoveDistance *= density;
        this.minMoveDistance *= s;
    }

    /**
     * Applies the same scaling as the XML constructor, for views created in code.
     */
    public RotaryEncoderView(Context context) {
        super(context);

        float s = 1f;

        // 1.5x distances on large-screen tablets of type 2
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (TabletDisplayUtils.getTabletType(context) == 2) {
                s = 1.5f;
            } else {
                s = 1f;
            }
        }

        // distances scale with the display density
        float density = this.getResources().getDisplayMetrics().density;

        this.dragRadius *= density;
        this.dragRadius *= s;

        this.stepDistance = this.dragRadius;
        this.minMoveDistance *= density;
        this.minMoveDistance *= s;
    }

    /**
     * Rotates the knob image by the angle moved since the last update.
     */
    static void updateRotation(RotaryEncoderView view) {
        // Adds the angle change since the last update, and one wrap keeps the total in [0, 2π),
        // e.g. 6.2 + 0.2 = 6.4 becomes about 0.117.
        view.rotationRadians += view.angle - view.prevAngle;
        if (view.rotationRadians >= 2 * Math.PI) {
            view.rotationRadians = view.rotationRadians - 2 * Math.PI;
        } else if (view.rotationRadians < 0.0) {
            view.rotationRadians = view.rotationRadians + 2 * Math.PI;
        }
        float degrees = (float) (view.rotationRadians / Math.PI * 180.0);
        Matrix matrix = new Matrix();
        // The angle grows counter-clockwise while positive Matrix rotation turns clockwise on
        // screen, hence the negated degrees; the pivot is the overlay's centre.
        matrix.postRotate(-degrees, view.unevenView.getWidth() / 2, view.unevenView.getHeight() / 2);
        view.unevenView.setImageMatrix(matrix);
        // Marks this angle as applied, so the next update rotates only by new motion.
        view.prevAngle = view.angle;
        view.prevAngleDeg = view.angleDeg;
    }

    static void onKnobTouchDown(RotaryEncoderView view, MotionEvent event) {
        view.accumulatedDistance = 0f;
        view.touchStartX = event.getX();
        view.touchStartY = event.getY();
        // y is negated so that up is positive, giving standard math angles around the body image
        // centre.
        float dy = -(event.getY() - view.bodyView.getHeight() / 2);
        float dx = event.getX() - view.bodyView.getWidth() / 2;
        view.angle = Math.atan2(dy, dx);
        // The condition reduces to dy < 0, where atan2 returns a negative angle; adding 2π maps
        // the lower half into (π, 2π), so angles span [0, 2π).
        if (dx <= 0f && dy < 0f || dx > 0f && dy < 0f) {
            view.angle += 2 * Math.PI;
        }
        view.prevAngleDeg = (int) (view.angle * 180.0 / Math.PI);
        view.prevAngle = view.angle;
        if (view.listener != null) {
            // Tells the listener that a new gesture has begun, before any value change.
            view.listener.onReset();
        }
    }

    static void onKnobTouchMove(RotaryEncoderView view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float moveX = x - view.touchStartX;
        float moveY = y - view.touchStartY;
        // Measured from the previous move event rather than from touch-down, because touchStartX
        // and touchStartY are updated at the end of every move.
        float distance = (float) Math.sqrt(moveX * moveX + moveY * moveY);
        int steps;
        // Slow moves add half their length and count as one step, e.g. with minMoveDistance 20 and
        // stepDistance 60, twelve 10 px moves add 5 each and reach 60.
        if (distance < view.minMoveDistance) {
            view.accumulatedDistance = (float) (view.accumulatedDistance + distance * 0.5);
            steps = 1;
        } else {
            // faster moves change the value by more steps
            steps = (int) Math.pow(distance / view.minMoveDistance, 1.2);
            if (steps > 10) {
                steps = 10;
            } else if (steps <= 0) {
                steps = 1;
            }
            // A fast move reaches the step threshold at once.
            view.accumulatedDistance = view.stepDistance;
        }
        float dy = -(y - view.bodyView.getHeight() / 2);
        float dx = x - view.bodyView.getWidth() / 2;
        view.angle = Math.atan2(dy, dx);
        if (dx <= 0f && dy < 0f || dx > 0f && dy < 0f) {
            view.angle += 2 * Math.PI;
        }
        view.angleDeg = (int) (view.angle * 180.0 / Math.PI);
        // A positive diff (prev minus current) means clockwise travel, which raises the value; a
        // negative diff lowers it.
        if (view.accumulatedDistance >= view.stepDistance) {
            int diff = view.prevAngleDeg - view.angleDeg;
            boolean moved = false;
            // The two wrap cases are tested before diff because crossing 0° flips its sign, e.g.
            // prev 10 and now 350 gives diff -340 although the knob turned clockwise.
            if (view.angleDeg > 270 && view.prevAngleDeg < 90) {
                // clockwise across 0 degrees
                if (view.value < view.maxValue) {
                    view.value = view.value + steps;
                    moved = true;
                }
            } else if (view.angleDeg < 90 && view.prevAngleDeg > 270) {
                // counter-clockwise across 0 degrees
                if (view.value > view.minValue) {
                    view.value = view.value - steps;
                    moved = true;
                }
            } else if (diff > 0) {
                if (view.value < view.maxValue) {
                    view.value = view.value + steps;
                    moved = true;
                }
            } else if (diff < 0 && view.value > view.minValue) {
                view.value = view.value - steps;
                moved = true;
            }
            // Clamps the value into minValue..maxValue. At either end the listener is told even
            // without movement; in between it is told only when the value moved.
            boolean notify = true;
            if (view.value >= view.maxValue) {
                view.value = view.maxValue;
            } else if (view.value > view.minValue) {
                notify = moved;
            } else {
                view.value = view.minValue;
            }
            if (notify && view.listener != null) {
                view.listener.onPressed(view.value);
            }
            // Accumulation restarts after every evaluated step, whether or not the value changed.
            view.accumulatedDistance = 0f;
        }
        view.touchStartX = x;
        view.touchStartY = y;
        // The handler is created lazily on the thread delivering touches, and updateTask is posted
        // to it on every move.
        if (view.handler == null) {
            view.handler = new Handler();
        }
        view.handler.post(view.updateTask);
    }

    public final void setup(Context context, int layoutId, int defaultSteps) {
        // Every setup call resets the range to 0..defaultSteps; setMaxValue can change the top
        // later.
        this.maxValue = defaultSteps;
        this.minValue = 0;
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears earlier content so that repeated setup calls do not stack layouts.
        removeAllViews();
        this.inflatedView = inflater.inflate(layoutId, null);

        this.bodyView = (ImageView) this.inflatedView.findViewById(R.id.imageView_body);
        this.bodyView.setClickable(true);
        bodyView.setOnTouchListener(touchListener);

        this.bodyView.setContentDescription(context.getString(R.string.text_volume));

        this.unevenView = (ImageView) this.inflatedView.findViewById(R.id.imageView_uneven);
        // MATRIX scale type is required for the image matrix set during rotation to take effect.
        this.unevenView.setScaleType(ImageView.ScaleType.MATRIX);

        // pre-Honeycomb large hdpi screens use a dedicated encoder image
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                && this.getResources().getDisplayMetrics().densityDpi == 240
                && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            this.unevenView.setImageResource(R.drawable.img_encoder_for_strange_large_hdpi);
        }

        this.addView(this.inflatedView);
    }

    public final void setMaxValue(int value) {
        this.maxValue = value;
    }

    public final void setListener(RotaryEncoderActionListener listener) {
        this.listener = listener;
    }

    final Runnable updateTask = new RotaryEncoderTask(this);

    /**
     * Records the flag, and darkens the body with the disabled filter when it is false; bodyView
     * must exist, so setup has to run first.
     */
    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;

        if (interactive) {
            this.bodyView.clearColorFilter();
        } else {
            this.bodyView.setColorFilter(this.disabledFilter);
        }
    }

    /**
     * Sets the value without clamping it or notifying the listener.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    private final View.OnTouchListener touchListener = new RotaryEncoderTouchListener(this);

}
