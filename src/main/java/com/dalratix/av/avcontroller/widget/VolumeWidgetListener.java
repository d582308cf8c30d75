/*
 * Wires the widget's minus, plus and mute image buttons to a WidgetController. A tap on minus or
 * plus sends one volume step when the finger lifts. A long press sets a direction and starts a
 * RepeatVolumeTask, which keeps sending double steps at most once per 300 ms until release. Mute
 * taps toggle mute, and the two update methods refresh button enablement and the mute icon from
 * the controller's cached state.
 */
package com.dalratix.av.avcontroller.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;

public final class VolumeWidgetListener implements View.OnClickListener, View.OnLongClickListener,
                                                   View.OnTouchListener {
    /**
     * Package-private so RepeatVolumeTask can repost itself; it is created lazily on the first
     * long press, bound to the thread that runs startRepeat.
     */
    Handler               handler;
    private ImageView     minusButton;
    private ImageView     muteButton;
    private Runnable      repeatRunnable;
    private ImageView     plusButton;

    private WidgetController controller      = null;

    // 0 = idle, 1 = repeating volume up, 2 = repeating volume down
    int                   pressDirection     = 0;

    /**
     * Time of the last repeated step; it also starts at construction, so a long press within 300
     * ms of creation sends nothing until that window passes.
     */
    long                  lastActionTime     = System.currentTimeMillis();
    /**
     * Set by onLongClick so that the following ACTION_UP stops the repeat instead of also sending
     * a single step.
     */
    private boolean       longPressed        = false;

    public VolumeWidgetListener(final View view, final WidgetController c) {
        // With a null view, no buttons or controller are stored and polling is not started.
        if (view == null) {
            return;
        }

        minusButton = (ImageView) view.findViewById(R.id.btn_widget_vol_minus);
        minusButton.setOnLongClickListener(this);
        minusButton.setOnTouchListener(this);

        plusButton = (ImageView) view.findViewById(R.id.btn_widget_vol_plus);
        plusButton.setOnLongClickListener(this);
        plusButton.setOnTouchListener(this);

        muteButton = (ImageView) view.findViewById(R.id.btn_widget_vol_mute);
        muteButton.setOnClickListener(this);

        // Only a non-null controller starts polling; the listener keeps it for every later volume
        // and mute call.
        if (c != null) {
            controller = c;
            controller.startPolling();
            lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * Dims all three buttons to alpha 100 of 255 when disabled and restores full opacity when
     * enabled.
     */
    private void setButtonsEnabled(final boolean enabled) {
        if (enabled) {
            minusButton.setAlpha(255);
            plusButton.setAlpha(255);
            muteButton.setAlpha(255);
            minusButton.setEnabled(true);
            plusButton.setEnabled(true);
            muteButton.setEnabled(true);
        } else {
            minusButton.setAlpha(100);
            plusButton.setAlpha(100);
            muteButton.setAlpha(100);
            minusButton.setEnabled(false);
            plusButton.setEnabled(false);
            muteButton.setEnabled(false);
        }
    }

    /**
     * Reuses one RepeatVolumeTask so stopRepeat removes exactly the callback posted here; the
     * first run happens at once.
     */
    private void startRepeat() {
        if (handler == null) {
            handler = new Handler();
        }
        if (repeatRunnable == null) {
            repeatRunnable = new RepeatVolumeTask(this);
        }
        handler.post(repeatRunnable);
    }

    /**
     * Removes pending runs of the repeat task; it does nothing if no long press ever started one.
     */
    private void stopRepeat() {
        if ((handler != null) && (repeatRunnable != null)) {
            handler.removeCallbacks(repeatRunnable);
        }
    }

    /**
     * Throttles repeats to one step per 300 ms: with the 50 ms tick, if a step went out at t=0,
     * the ticks from 50 to 300 ms are skipped and the one at 350 ms sends. Multiplier 2 makes each
     * repeated step twice the size of a tap's step.
     */
    public final void repeatVolumeUp() {
        if ((System.currentTimeMillis() - lastActionTime) > 300) {
            controller.volumeUp(2);
            lastActionTime = System.currentTimeMillis();
        }
    }

    public final void repeatVolumeDown() {
        if ((System.currentTimeMillis() - lastActionTime) > 300) {
            controller.volumeDown(2);
            lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * Disables every button when the cached power state is off or queryConnected is false, and
     * enables them otherwise; without a controller, nothing changes.
     */
    public final void updateVolumeState() {
        if (controller != null) {
            if (!controller.isPowerOn() || !controller.queryConnected()) {
                setButtonsEnabled(false);
            } else {
                setButtonsEnabled(true);
            }
        }
    }

    /**
     * Shows the icon for the controller's cached muted flag, which WidgetMessageHandler updates
     * from device replies.
     */
    public final void updateMuteIcon() {
        if (controller != null) {
            if (controller.isMuted()) {
                muteButton.setImageResource(R.drawable.widget_mute_on);
            } else {
                muteButton.setImageResource(R.drawable.widget_mute_off);
            }
        }
    }

    @Override
    public final void onClick(final View v) {
        // Only the mute button gets this listener; the id check ignores any other view.
        if ((v != null) && (v.getId() == R.id.btn_widget_vol_mute)) {
            controller.toggleMute();
        }
    }

    /**
     * Ids other than minus and plus return before a repeat starts; either way it returns false,
     * leaving the long click unconsumed.
     */
    @Override
    public final boolean onLongClick(final View vv) {
        if (vv == null) {
            return false;
        }
        switch (vv.getId()) {
            case R.id.btn_widget_vol_minus: // decrease volume
                longPressed = true;
                pressDirection = 2;
                break;
            case R.id.btn_widget_vol_plus: // increase volume
                longPressed = true;
                pressDirection = 1;
                break;
            default:
                return false;
        }
        startRepeat();
        return false;
    }

    /**
     * Returns false so the view's own touch handling still runs; that handling detects the long
     * press that reaches onLongClick.
     */
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event != null) {
            if (v == null) {
                return false;
            }
            // Release clears the direction first, so the repeat task stops sending even before its
            // callbacks are removed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId()) {
                    case R.id.btn_widget_vol_minus:
                        pressDirection = 0;
                        // A release with no long press before it counts as a tap: one step with
                        // multiplier 1.
                        if (!longPressed) {
                            if (controller != null) {
                                controller.volumeDown(1);
                            }
                        } else {
                            stopRepeat();
                            longPressed = false;
                        }
                        break;
                    case R.id.btn_widget_vol_plus:
                        pressDirection = 0;
                        if (!longPressed) {
                            if (controller != null) {
                                controller.volumeUp(1);
                            }
                        } else {
                            longPressed = false;
                            stopRepeat();
                        }
                        break;
                    default:
                        break;
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                    case R.id.btn_widget_vol_minus:
                        if (pressDirection != 0) {
                            pressDirection = 0;
                        }
                        break;
                    case R.id.btn_widget_vol_plus:
                        if (pressDirection != 0) {
                            pressDirection = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return false;
    }
}
