/*
 * Draws a scaled background drawable and a set of nested ovals on its own thread, about every 10
 * ms. surfaceCreated creates the paint and starts the thread, and surfaceDestroyed clears the
 * thread field so the loop ends at its next check. Ring alpha follows a cosine wave shifted a
 * little each frame, so the bright band moves from the outer ring toward the centre. phase and
 * step form a clock of three phases of 151 frames each.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class GlowSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder;
	private Thread thread;
	private boolean running;
	private Paint paint;
	/**
	 * Animation clock: phase runs 0-2 and step runs 0-150, advanced once per frame in run.
	 */
	private int phase;
	private int step;
	private Drawable drawable;
	private int width, height;
	private int centerX, centerY;
	/**
	 * Size factor from setScale. It sizes the drawable and sets how many rings are drawn, 20 *
	 * scale.
	 */
	private float scale;
	
	/**
	 * Cross-fades by phase. In phase 0, channel 0 fades out as channel 1 fades in; phase 1 moves
	 * from 1 to 2, and phase 2 from 2 to 0. Other channels give 0, and step is stretched to 0-255,
	 * so step 75 gives 127.
	 */
	private int channelAt(int i) {
        int value = -1;
        switch (phase) {
        case 0:
            if (i == 0) {
                value = 150 - step;
            } else if (i == 1) {
                value = step;
            }
            break;
        case 1:
            if (i == 1) {
                value = 150 - step;
            } else if (i == 2) {
                value = step;
            }
            break;
        case 2:
            if (i == 2) {
                value = 150 - step;
            } else if (i == 0) {
                value = step;
            }
            break;
        }
        if (value < 0) {
            value = 0;
        }
        return (int) (value * 255f / 150f);
    }

    /**
     * Alpha follows a cosine from 5 to 255 with a period of 20 * scale rings, shifted by step/150
     * of a period. At scale 1 and step 0, ring 0 gets 255 and ring 10 gets 5.
     */
    private int alphaAt(int i) {
        double s = step / 150.0;
        double scale = 20.0f * this.scale;
        double y = 125.0 * Math.cos(2*Math.PI * (i / scale - s)) + 130.0;
        return (int) y;
    }

    public final void clearDrawable() {
        drawable = null;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setRunning(boolean enabled) {
        running = enabled;
    }

    // thread
    @Override
    public final void run() {
        Canvas canvas;
        // The loop runs until surfaceDestroyed nulls thread. Any exception, including an
        // interrupted sleep, also ends it.
        while (thread != null) {
            canvas = null;
            try {
                canvas = holder.lockCanvas();
                synchronized (holder) {
                    // background
                    canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
                    // background image
                    int drawW = (int) (width * scale / 2f);
                    int drawH = (int) (height * scale / 2f);
                    drawable.setBounds(
                            centerX-drawW, centerY-drawH,
                            centerX+drawW, centerY+drawH);
                    drawable.draw(canvas);

                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(
                            2 * getResources().getDisplayMetrics().density);

                    // animation
                    for (int i=0; i < 20 * scale; i++) {
                        int color = 0;
                        switch (phase) {
                        case 0:
                            color = Color.argb(
                                    alphaAt(i), channelAt(0), channelAt(1), 0);
                            break;
                        case 1:
                            color = Color.argb(
                                    alphaAt(i), 0, channelAt(1), channelAt(2));
                            break;
                        case 2:
                            color = Color.argb(
                                    alphaAt(i), channelAt(0), 0, channelAt(2));
                            break;
                        }
                        color =  Color.argb(alphaAt(i), 0, 120, 255);
                        paint.setColor(color);

                        // l counts down, so ring 0 is the full-size oval and later rings shrink
                        // toward the centre.
                        int l = (int) (20 * scale - i);

                        int radiusX = (int) (scale * 0.98f * width / 2);
                        int radiusY = (int) (height * scale / 2);
                        // Ovals are centred 5 dp below the surface centre. They reach radiusY /
                        // 2.25 above that point and radiusY / 1.62 below it.
                        int boundY = (int) (centerY + 5 * getResources().getDisplayMetrics().density);

                        int left = (int) (centerX - radiusX * (l / (20f * scale)));
                        int right = (int) (centerX + l / (20f * scale) * radiusX);
                        int top = (int) (boundY - l / (20f * scale) * radiusY / 2.25f);
                        int bottom = (int) (boundY + radiusY * (l / (20f * scale)) / 1.62f);
                        RectF r=new RectF(left, top, right, bottom);
                        canvas.drawOval(r, paint);
                    }
                    
                    // step
                    if (step >= 150) {
                        step = 0;
                        switch (phase) {
                        case 0:
                            phase = 1;
                            break;
                        case 1:
                            phase = 2;
                            break;
                        case 2:
                            phase = 0;
                            break;
                        }
                    } else {
                        ++step;
                    }

                }
                holder.unlockCanvasAndPost(canvas);
                canvas = null;

                Thread.sleep(10);
            } catch (Exception e) {
                // A canvas locked before the failure is still posted, so the surface is not left
                // locked.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public final void surfaceChanged(
            SurfaceHolder holder,
            int format, int width, int height) {
        // Below API 11 the drawing area shrinks to 80%, while the centre stays at the full
        // surface's midpoint.
        if (Build.VERSION.SDK_INT < 11) {
            this.width = (int) (width * 0.8f);
            this.height = (int) (height * 0.8f);
        } else {
            this.width = width;
            this.height = height;
        }
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Paint and thread are created here, so run never starts before a surface exists.
        this.holder = holder;
        paint = new Paint();
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the field ends run's loop after its current frame; the thread is not joined.
        thread = null;
    }

    protected GlowSurfaceView() {
        super(null);
    }
}
