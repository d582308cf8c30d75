/*
 * Draws an animated floor: a black background, the floor drawable scaled around a centre point,
 * and 20*scale concentric stroked ovals whose alpha follows a cosine wave in animOffset. Each
 * onDraw advances animOffset by 1 or 2 according to elapsed time, and while running posts
 * frameRunnable 60 ms later, so frames keep coming between start() and stop(). animOffset cycles
 * through 0..75, and each completed cycle moves colorPhase from 0 to 1 to 2 and back to 0.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dalratix.av.avcontroller.R;

public class GradAnimationViewSimple extends View {
    private int animOffset = 0;
    private boolean glowEnabled = false;
    /**
     * Centre point and unscaled floor size read by onDraw; no method of this class assigns them.
     */
    int centerX;
    int centerY;
    int floorWidth;
    int floorHeight;
    private Drawable floorDrawable;
    private Paint paint;
    private double lastFrameTime = 0.0d;
    private Handler handler;
    /**
     * Scales both the floor and the ring count; the default 0.5 draws 10 rings.
     */
    private float scale = 0.5f;
    private int colorPhase = 0;
    private boolean running = false;
    private Runnable frameRunnable = new ViewInvalidator(this);

    public GradAnimationViewSimple(Context context) {
        super(context);
        initView();
    }

    public GradAnimationViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.paint = new Paint();
        this.handler = new Handler();
        this.floorDrawable = getContext().getResources().getDrawable(R.drawable.img_dsp_adjust_floor);
        getViewTreeObserver().addOnGlobalLayoutListener(new GradLayoutListener(this));
    }

    /**
     * onDraw uses floorDrawable without a null check, so the view must not draw after this call.
     */
    public final void releaseFloor() {
        this.floorDrawable = null;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setGlowEnabled(boolean enable) {
        this.glowEnabled = enable;
    }

    public final void start() {
        this.running = true;
        // Resetting the clock makes the first frame step by 1 instead of counting the time spent
        // stopped.
        this.lastFrameTime = (double) System.currentTimeMillis();
        invalidate();
    }

    public final void stop() {
        this.running = false;
        // Dropping the pending posts ends the frame loop, and running false keeps onDraw from
        // posting again.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Crossfades two channels over the 75-step cycle while the third stays 0; in phase 0 with
     * animOffset 30, channel 0 is 45*255/75 = 153 and channel 1 is 30*255/75 = 102.
     */
    private int computeColorChannel(int channelIndex) {
        switch (this.colorPhase) {
            case 0:
                if (channelIndex == 0) {
                    return (int) ((((float) (75 - this.animOffset)) * 255.0f) / 75.0f);
                }
                if (channelIndex == 1) {
                    return (int) ((((float) this.animOffset) * 255.0f) / 75.0f);
                }
                return 0;
            case 1:
                if (channelIndex == 1) {
                    return (int) ((((float) (75 - this.animOffset)) * 255.0f) / 75.0f);
                }
                if (channelIndex == 2) {
                    return (int) ((((float) this.animOffset) * 255.0f) / 75.0f);
                }
                return 0;
            case 2:
                if (channelIndex == 2) {
                    return (int) ((((float) (75 - this.animOffset)) * 255.0f) / 75.0f);
                }
                if (channelIndex == 0) {
                    return (int) ((((float) this.animOffset) * 255.0f) / 75.0f);
                }
                return 0;
            default:
                return 0;
        }
    }

    // Alpha of a ring follows a cosine wave that moves outward with animOffset.
    private int computeAlpha(int ringIndex) {
        // Ranges from 5 to 255: with scale 0.5 and animOffset 0, ring 0 gets cos 0 and so 255, and
        // ring 5 gets cos(pi) and so 5.
        return (int) (Math.cos((((double) ringIndex) / (this.scale * 20.0f) - this.animOffset / 75.0) * 6.283185307179586) * 125.0 + 130.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(-16777216);
        // Half extents of the scaled floor, so the drawable is centred on centerX, centerY.
        int fw = (int) ((((float) this.floorWidth) * this.scale) / 2.0f);
        int fh = (int) ((((float) this.floorHeight) * this.scale) / 2.0f);
        this.floorDrawable.setBounds(this.centerX - fw, this.centerY - fh, this.centerX + fw, this.centerY + fh);
        this.floorDrawable.draw(canvas);
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp converted to pixels.
        this.paint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        int i = 0;
        while (((float) i) < 20.0f * this.scale) {
            int alpha = computeAlpha(i);
            // The phase colours are computed, but the rings are drawn in a fixed blue.
            switch (this.colorPhase) {
                case 0:
                    Color.argb(alpha, computeColorChannel(0), computeColorChannel(1), 0);
                    break;
                case 1:
                    Color.argb(alpha, 0, computeColorChannel(1), computeColorChannel(2));
                    break;
                case 2:
                    Color.argb(alpha, computeColorChannel(0), 0, computeColorChannel(2));
                    break;
            }
            this.paint.setColor(Color.argb(alpha, 0, 120, 255));
            // Ring i gets size ratio (rings - i)/rings, so ring 0 is the largest at ratio 1 and
            // larger i gives smaller ovals.
            int n = (int) ((20.0f * this.scale) - ((float) i));
            int x0 = (int) (this.scale * 0.98f * this.floorWidth / 2.0f);
            int y0 = (int) ((((float) this.floorHeight) * this.scale) / 2.0f);
            // Ovals are centred 5 dp below centerY and reach further down (y0/1.62) than up
            // (y0/2.25).
            int cy = (int) (this.centerY + getResources().getDisplayMetrics().density * 5.0f);
            float ratio = ((float) n) / (this.scale * 20.0f);
            int right = (int) (((float) this.centerX) + ratio * x0);
            int left = (int) (((float) this.centerX) - x0 * ratio);
            int top = (int) (((float) cy) - ratio * y0 / 2.25f);
            int bottom = (int) (((float) cy) + y0 * ratio / 1.62f);
            canvas.drawOval(new RectF(left, top, right, bottom), this.paint);
            i++;
        }
        // A wrap changes phase and skips the time step; lastFrameTime is not refreshed, so the
        // next frame sees about two intervals and steps by 2.
        if (this.animOffset >= 75) {
            this.animOffset -= 75;
            switch (this.colorPhase) {
                case 0:
                    this.colorPhase = 1;
                    break;
                case 1:
                    this.colorPhase = 2;
                    break;
                case 2:
                    this.colorPhase = 0;
                    break;
            }
        } else {
            double now = (double) System.currentTimeMillis();
            int delta = 1;
            double deltaTime = now - this.lastFrameTime;
            if (deltaTime > 60.0d) {
                // Counts whole 60 ms intervals, capped at 2: 90 ms gives 1, 130 ms gives 2, and
                // 200 ms also gives 2.
                int estimatedSkip = (int) (deltaTime / 60.0d);
                if (estimatedSkip > 2) {
                    delta = 2;
                } else if (estimatedSkip > 0) {
                    delta = estimatedSkip;
                }
            }
            this.lastFrameTime = now;
            this.animOffset += delta;
            // Only values above 75 wrap here: exactly 75 is kept so the next frame takes the
            // phase-change branch, while 74 plus 2 wraps to 1 without a phase change.
            if (this.animOffset > 75) {
                this.animOffset -= 75;
            }
        }
        if (this.running) {
            this.handler.postDelayed(this.frameRunnable, 60);
        }
    }
}
