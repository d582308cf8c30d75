/*
 * Shows an image with two draggable marker icons and turns their drags into 0..1 fractions
 * reported through a ZoomCallback. Dragging the left marker moves this whole view by changing its
 * leftMargin and top padding. Dragging the right marker changes this view's right padding and the
 * marker's own bottom margin. onTouch converts the new positions to fractions for onZoomChanged or
 * onPanChanged, and calls onReset when a touch ends, while the setters do the reverse for
 * programmatic placement. The max margin and padding fields hold each axis's pixel travel, filled
 * from the parent's size by setWideLayout, with bottomMaxMargin rescaled from the left marker's
 * height.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

public class DragImageLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Last value given to setBottomFraction; unlike savedBottomFraction it is not updated by
     * right-marker drags.
     */
    float bottomFraction;
    /**
     * Pixel travel of the right marker's bottom margin; recomputed from parent height by
     * setWideLayout, setPosition and left drags, and set to 0 when right vertical movement is
     * disabled.
     */
    private int bottomMaxMargin;
    /**
     * Raw screen position of the previous touch event, reset after every move so each move applies
     * only the distance since the last event.
     */
    private float downX;
    private float downY;
    private ZoomCallback dragListener;
    /**
     * When set, vertical finger motion on the left marker changes top padding, and updateLeftIcon
     * shows the ver drawable when it is the only left flag set.
     */
    boolean leftHorizontalEnabled;
    private int leftMaxMargin;
    float leftFraction;
    /**
     * When set, horizontal finger motion on the left marker changes this view's leftMargin.
     */
    boolean leftVerticalEnabled;
    private View layout;
    public ImageView image;
    public ImageView leftIcon;
    public ImageView rightIcon;
    /**
     * Right marker position as a fraction of bottomMaxMargin, kept so left drags can restore it
     * after bottomMaxMargin changes.
     */
    private float savedBottomFraction;
    /**
     * Largest top padding; a top padding of topMaxPadding*(1-f) encodes the left marker's height
     * fraction f, so padding 0 means 1.
     */
    private int topMaxPadding;
    private int rightMaxPadding;
    /**
     * Clamped arguments of the last setPosition call.
     */
    float xRatio;
    float yRatio;
    float rightFraction;
    boolean rightHorizontalEnabled;
    boolean rightVerticalEnabled;
    private boolean advancedMode;
    boolean wideLayout;

    /**
     * Every constructor sets the same defaults: placeholder pixel ranges of 100, 100, 100 and 80
     * that setWideLayout replaces once the parent has a size, all four axis flags off, and
     * advanced and wide mode on.
     */
    public DragImageLayout(Context context) {
        super(context);
        this.leftHorizontalEnabled = false;
        this.leftVerticalEnabled = false;
        this.rightVerticalEnabled = false;
        this.rightHorizontalEnabled = false;
        this.leftMaxMargin = 100;
        this.topMaxPadding = 100;
        this.rightMaxPadding = 100;
        this.bottomMaxMargin = 80;
        this.wideLayout = true;
        this.advancedMode = true;
        init(context);
    }

    public DragImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.leftHorizontalEnabled = false;
        this.leftVerticalEnabled = false;
        this.rightVerticalEnabled = false;
        this.rightHorizontalEnabled = false;
        this.leftMaxMargin = 100;
        this.topMaxPadding = 100;
        this.rightMaxPadding = 100;
        this.bottomMaxMargin = 80;
        this.wideLayout = true;
        this.advancedMode = true;
        init(context);
    }

    public DragImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.leftHorizontalEnabled = false;
        this.leftVerticalEnabled = false;
        this.rightVerticalEnabled = false;
        this.rightHorizontalEnabled = false;
        this.leftMaxMargin = 100;
        this.topMaxPadding = 100;
        this.rightMaxPadding = 100;
        this.bottomMaxMargin = 80;
        this.wideLayout = true;
        this.advancedMode = true;
        init(context);
    }

    private void init(Context context) {
        // A getTabletType result of 2 picks dragimagelayout and any other value picks
        // tablet_dragimagelayout; both must provide the three image ids looked up below.
        this.layout = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(TabletDisplayUtils.getTabletType(context) == 2 ? R.layout.dragimagelayout : R.layout.tablet_dragimagelayout, null);
        this.image = (ImageView) this.layout.findViewById(R.id.img_dragimagelayout_image);
        this.leftIcon = (ImageView) this.layout.findViewById(R.id.img_dragimagelayout_ic_left);
        // This object handles both markers' touches, and onTouch tells them apart by view id.
        this.leftIcon.setOnTouchListener(this);
        this.leftIcon.setContentDescription(context.getString(R.string.text_dsp_first_marker));
        this.rightIcon = (ImageView) this.layout.findViewById(R.id.img_dragimagelayout_ic_right);
        this.rightIcon.setOnTouchListener(this);
        this.rightIcon.setContentDescription(context.getString(R.string.text_dsp_second_marker));
        addView(this.layout);
        getViewTreeObserver().addOnGlobalLayoutListener(new DragLayoutRestorer(this));
    }

    public final void clearImage() {
        this.image.setImageBitmap(null);
    }

    /**
     * Pressed drawables when forcePressed, normal ones otherwise; both flags give the all
     * drawable, leftHorizontalEnabled alone the ver drawable, and any other case, including
     * neither flag, the hor drawable.
     */
    private void updateLeftIcon(boolean forcePressed) {
        if (forcePressed) {
            if (this.leftHorizontalEnabled && this.leftVerticalEnabled) {
                this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_all_pressed);
            } else if (this.leftHorizontalEnabled) {
                this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_ver_pressed);
            } else {
                this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_hor_pressed);
            }
        } else if (this.leftHorizontalEnabled && this.leftVerticalEnabled) {
            this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_all_normal);
        } else if (this.leftHorizontalEnabled) {
            this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_ver_normal);
        } else {
            this.leftIcon.setImageResource(R.drawable.ic_pointer_direction_hor_normal);
        }
    }

    /**
     * Same choice as updateLeftIcon, except that here rightVerticalEnabled alone selects the ver
     * drawable.
     */
    private void updateRightIcon(boolean forcePressed) {
        if (forcePressed) {
            if (this.rightVerticalEnabled && this.rightHorizontalEnabled) {
                this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_all_pressed);
            } else if (this.rightVerticalEnabled) {
                this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_ver_pressed);
            } else {
                this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_hor_pressed);
            }
        } else if (this.rightVerticalEnabled && this.rightHorizontalEnabled) {
            this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_all_normal);
        } else if (this.rightVerticalEnabled) {
            this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_ver_normal);
        } else {
            this.rightIcon.setImageResource(R.drawable.ic_pointer_direction_hor_normal);
        }
    }

    /**
     * Clamps to 0..1 and sets this view's leftMargin to leftMaxMargin*fraction, so leftMaxMargin
     * 396 and fraction 0.5 give 198 px; the layout params must already be MarginLayoutParams.
     */
    public final void setLeftFraction(float fraction) {
        if (fraction > 1.0f) {
            fraction = 1.0f;
        } else if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        this.leftFraction = fraction;
        MarginLayoutParams leftParams = (MarginLayoutParams) getLayoutParams();
        leftParams.leftMargin = (int) (((float) this.leftMaxMargin) * fraction);
        setLayoutParams(leftParams);
    }

    /**
     * x sets top padding, where 1 gives padding 0 and 0 gives topMaxPadding; y sets the right
     * marker's height in advanced mode and this view's height otherwise.
     */
    public final void setPosition(float x, float y) {
        if (x > 1.0f) {
            x = 1.0f;
        } else if (x < 0.0f) {
            x = 0.0f;
        }
        if (y > 1.0f) {
            y = 1.0f;
        } else if (y < 0.0f) {
            y = 0.0f;
        }
        this.xRatio = x;
        this.yRatio = y;
        // getParent must be a ViewGroup, and its current height drives both branches.
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        if (this.advancedMode) {
            if (this.rightVerticalEnabled) {
                // The right marker's range shrinks as the left marker sinks: parent height 800,
                // topMaxPadding 320 and x 0.5 give 200*(800-160)/800 = 160 px, while x 1 gives the
                // full quarter height of 200.
                this.bottomMaxMargin = (int) ((((float) parentHeight) * 0.25f) * ((((float) parentHeight) - (((float) this.topMaxPadding) * (1.0f - x))) / ((float) parentHeight)));
                // In advanced mode y is the right marker's fraction, applied only while its
                // vertical movement is on.
                setBottomFraction(y);
            }
        } else {
            LayoutParams params = (LayoutParams) getLayoutParams();
            // Height falls linearly with y from 60% to 36% of the parent: a parent of 1000 and y
            // 0.5 give 0.6*(1000-200) = 480 px.
            params.height = (int) (0.6f * (((float) parentHeight) - ((0.4f * ((float) parentHeight)) * y)));
            setLayoutParams(params);
            // Must follow the height change so the padding below uses the new range; subtracting
            // the icon height keeps the left marker inside the view.
            this.topMaxPadding = params.height - this.leftIcon.getHeight();
        }
        // Runs in both modes, after topMaxPadding has its final value.
        setPadding(getPaddingLeft(), (int) (((float) this.topMaxPadding) * (1.0f - x)), getPaddingRight(), getPaddingBottom());
    }

    public final void setDragListener(ZoomCallback listener) {
        this.dragListener = listener;
    }

    /**
     * A marker that is not clickable gets no further moves after its down event, so it cannot be
     * dragged.
     */
    public final void setDragEnabled(boolean enable) {
        this.leftIcon.setClickable(enable);
        this.rightIcon.setClickable(enable);
    }

    /**
     * Showing also raises this view above its siblings; hiding leaves the image at alpha 50 of 255
     * and makes both markers invisible and unclickable, so they stop taking drags as with
     * setDragEnabled(false).
     */
    public final void setHandleVisible(boolean show) {
        int alpha;
        if (show) {
            bringToFront();
            this.image.setAlpha(255);
            this.leftIcon.setClickable(true);
            this.leftIcon.setAlpha(255);
            this.rightIcon.setClickable(true);
            alpha = 255;
        } else {
            this.image.setAlpha(50);
            this.leftIcon.setClickable(false);
            this.leftIcon.setAlpha(0);
            this.rightIcon.setClickable(false);
            alpha = 0;
        }
        this.rightIcon.setAlpha(alpha);
    }

    /**
     * Clamps to 0..1, sets the marker's bottom margin to bottomMaxMargin*fraction, and sets the
     * image's bottom margin to that value minus bottomMaxMargin; a range of 160 and fraction 0.25
     * give the marker 40 and the image -120.
     */
    public final void setBottomFraction(float fraction) {
        if (fraction > 1.0f) {
            fraction = 1.0f;
        } else if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        this.bottomFraction = fraction;
        // Both fields change here, but only savedBottomFraction is kept current during
        // right-marker drags.
        this.savedBottomFraction = fraction;
        MarginLayoutParams arrowParams = (MarginLayoutParams) this.rightIcon.getLayoutParams();
        arrowParams.bottomMargin = (int) (((float) this.bottomMaxMargin) * fraction);
        this.rightIcon.setLayoutParams(arrowParams);
        MarginLayoutParams imageParams = (MarginLayoutParams) this.image.getLayoutParams();
        imageParams.bottomMargin = arrowParams.bottomMargin - this.bottomMaxMargin;
        this.image.setLayoutParams(imageParams);
    }

    public final void setLeftHorizontal(boolean enable) {
        this.leftHorizontalEnabled = enable;
        updateLeftIcon(false);
    }

    /**
     * Clamps to 0..1 and sets right padding to rightMaxPadding*(1-fraction), so 1 gives padding 0
     * and 0 gives the full range; this is the inverse of the value onTouch reports to
     * onPanChanged.
     */
    public final void setRightFraction(float fraction) {
        if (fraction > 1.0f) {
            fraction = 1.0f;
        } else if (fraction < 0.0f) {
            fraction = 0.0f;
        }
        this.rightFraction = fraction;
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (((float) this.rightMaxPadding) * (1.0f - fraction)), getPaddingBottom());
    }

    public final void setLeftVertical(boolean enable) {
        this.leftVerticalEnabled = enable;
        updateLeftIcon(false);
    }

    public final void setRightVertical(boolean enable) {
        this.rightVerticalEnabled = enable;
        // Zeroing the range before setBottomFraction(0) puts both the marker's and the image's
        // bottom margins at 0; setWideLayout later resets the range to a quarter of the parent
        // height.
        if (!enable) {
            this.bottomMaxMargin = 0;
            setBottomFraction(0.0f);
        }
        updateRightIcon(false);
    }

    public final void setRightHorizontal(boolean enable) {
        this.rightHorizontalEnabled = enable;
        if (!enable) {
            // Fraction 1 gives right padding 0, the marker's rightmost position.
            setRightFraction(1.0f);
        }
        updateRightIcon(false);
    }

    public final void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
        // Only leaving advanced mode swaps the image; setting true keeps whatever image is shown.
        if (!advancedMode) {
            this.image.setImageResource(R.drawable.img_dspadjust_advanced_reverb);
        }
    }

    /**
     * Sizes this view and sets every pixel range from the parent's size, and does nothing while
     * the parent has zero width or height; in advanced wide mode a 1200 by 600 parent gives width
     * 792, leftMaxMargin and rightMaxPadding 396, topMaxPadding 240 and bottomMaxMargin 150.
     */
    public final void setWideLayout(boolean wide) {
        this.wideLayout = wide;
        ViewGroup parent = (ViewGroup) getParent();
        int height = parent.getHeight();
        int width = parent.getWidth();
        if (height != 0 && width != 0) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (this.advancedMode) {
                params.height = height;
                this.topMaxPadding = (int) (((float) height) * 0.4f);
                if (wide) {
                    params.width = (int) (((float) width) * 0.66f);
                    this.leftMaxMargin = (int) (((float) width) * 0.33f);
                    this.rightMaxPadding = this.leftMaxMargin;
                } else {
                    params.width = (int) (((float) width) * 0.33f);
                    this.leftMaxMargin = (int) (((float) width) * 0.16f);
                    this.rightMaxPadding = (int) (((float) width) * 0.1f);
                }
            } else {
                params.height = (int) (((float) height) * 0.6f);
                // The top range is this view's new height minus the left icon, so the left marker
                // stays inside the view.
                this.topMaxPadding = params.height - this.leftIcon.getHeight();
                if (wide) {
                    params.width = (int) (((float) width) * 0.5f);
                    // In this mode the left travel equals the view's own width, half the parent's.
                    this.leftMaxMargin = params.width;
                    this.rightMaxPadding = (int) (((float) width) * 0.2f);
                } else {
                    params.width = (int) (((float) width) * 1.0f);
                    this.leftMaxMargin = (int) (((float) width) * 0.83f);
                    this.rightMaxPadding = (int) (((float) width) * 0.4f);
                }
            }
            // Set in both modes, regardless of rightVerticalEnabled.
            this.bottomMaxMargin = (int) (((float) height) * 0.25f);
            setLayoutParams(params);
        }
    }

    /**
     * Down (action 0) records the touch point and shows the pressed drawable if the marker is
     * clickable; move (2) applies the distance since the last event and reports fractions; up,
     * outside or cancel (1, 4, 3) restores the normal drawable and calls onReset. Returning false
     * leaves the event to the marker itself, which keeps receiving the gesture only while
     * clickable.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float curDiffX;
        float curDiffY;
        if (event.getAction() == 0) {
            this.downX = event.getRawX();
            this.downY = event.getRawY();
            switch (v.getId()) {
                case R.id.img_dragimagelayout_ic_left:
                    if (this.leftIcon.isClickable()) {
                        // Stops any running animation on the marker before showing it pressed.
                        this.leftIcon.clearAnimation();
                        updateLeftIcon(true);
                        break;
                    }
                    break;
                case R.id.img_dragimagelayout_ic_right:
                    if (this.rightIcon.isClickable()) {
                        this.rightIcon.clearAnimation();
                        updateRightIcon(true);
                        break;
                    }
                    break;
            }
        } else if (event.getAction() == 2) {
            switch (v.getId()) {
                case R.id.img_dragimagelayout_ic_left: {
                    curDiffX = event.getRawX() - this.downX;
                    curDiffY = event.getRawY() - this.downY;
                    // The left marker moves the whole view, so its position is stored in this
                    // view's own margin and padding.
                    MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                    if (this.leftVerticalEnabled) {
                        // Moving the finger right increases leftMargin, which is clamped to
                        // 0..leftMaxMargin.
                        params.leftMargin = (int) (((float) params.leftMargin) + curDiffX);
                        if (params.leftMargin < 0) {
                            params.leftMargin = 0;
                        } else if (params.leftMargin > this.leftMaxMargin) {
                            params.leftMargin = this.leftMaxMargin;
                        }
                        setLayoutParams(params);
                    }
                    if (this.leftHorizontalEnabled) {
                        int right = getPaddingRight();
                        // Dragging down increases top padding, which lowers the reported height;
                        // clamped to 0..topMaxPadding.
                        int top = (int) (((float) getPaddingTop()) + curDiffY);
                        if (top < 0) {
                            top = 0;
                        } else if (top > this.topMaxPadding) {
                            top = this.topMaxPadding;
                        }
                        // Left and bottom padding are set to 0 here, while right padding is kept.
                        setPadding(0, top, right, 0);
                    }
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    // The inverse of setPosition's padding: topMaxPadding 240 and padding 60 give
                    // 0.75.
                    float yPos = 1.0f - (((float) getPaddingTop()) / ((float) this.topMaxPadding));
                    int parentHeight = ((ViewGroup) getParent()).getHeight();
                    // The right marker's travel range depends on the left marker's height.
                    if (this.advancedMode && this.rightVerticalEnabled) {
                        this.bottomMaxMargin = (int) ((((float) parentHeight) * 0.25f) * ((((float) parentHeight) - (((float) this.topMaxPadding) * (1.0f - yPos))) / ((float) parentHeight)));
                        // Re-applies the stored fraction to the new range so the right marker
                        // keeps its relative height; a 0.5 marker moves from 80 to 100 px when the
                        // range grows from 160 to 200.
                        setBottomFraction(this.savedBottomFraction);
                    }
                    if (this.dragListener != null) {
                        // Reports the height fraction first, then leftMargin as a fraction of
                        // leftMaxMargin.
                        this.dragListener.onZoomChanged(getId(), yPos, ((float) params.leftMargin) / ((float) this.leftMaxMargin));
                        break;
                    }
                    break;
                }
                case R.id.img_dragimagelayout_ic_right: {
                    curDiffX = event.getRawX() - this.downX;
                    curDiffY = event.getRawY() - this.downY;
                    if (this.rightHorizontalEnabled) {
                        int right = getPaddingRight();
                        int top = getPaddingTop();
                        // Moving the finger right decreases right padding and so moves the marker
                        // right; clamped to 0..rightMaxPadding.
                        right = (int) (((float) right) - curDiffX);
                        if (right < 0) {
                            right = 0;
                        } else if (right > this.rightMaxPadding) {
                            right = this.rightMaxPadding;
                        }
                        // As in the left branch, left and bottom padding become 0.
                        setPadding(0, top, right, 0);
                    }
                    MarginLayoutParams arrowParams = (MarginLayoutParams) this.rightIcon.getLayoutParams();
                    if (this.rightVerticalEnabled) {
                        // Raw Y grows downward, so subtracting the delta raises the marker as the
                        // finger goes up.
                        arrowParams.bottomMargin = (int) (((float) arrowParams.bottomMargin) - curDiffY);
                        if (arrowParams.bottomMargin < 0) {
                            arrowParams.bottomMargin = 0;
                        } else if (arrowParams.bottomMargin > this.bottomMaxMargin) {
                            arrowParams.bottomMargin = this.bottomMaxMargin;
                        }
                        this.rightIcon.setLayoutParams(arrowParams);
                        MarginLayoutParams imageParams = (MarginLayoutParams) this.image.getLayoutParams();
                        // Keeps the image's bottom margin at the marker's margin minus the range,
                        // as setBottomFraction does.
                        imageParams.bottomMargin = arrowParams.bottomMargin - this.bottomMaxMargin;
                        this.image.setLayoutParams(imageParams);
                        // A zero range yields 0 instead of a division by zero.
                        this.savedBottomFraction = this.bottomMaxMargin > 0 ? ((float) arrowParams.bottomMargin) / ((float) this.bottomMaxMargin) : 0.0f;
                    }
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    if (this.dragListener != null) {
                        int id2 = getId();
                        float f3 = this.savedBottomFraction;
                        // rightMaxPadding 396 and padding 99 give 1 - 0.25 = 0.75.
                        float f4 = 1.0f - (((float) getPaddingRight()) / ((float) this.rightMaxPadding));
                        this.dragListener.onPanChanged(id2, f3, f4);
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (event.getAction() == 1 || event.getAction() == 4 || event.getAction() == 3) {
            switch (v.getId()) {
                case R.id.img_dragimagelayout_ic_left:
                    updateLeftIcon(false);
                    break;
                case R.id.img_dragimagelayout_ic_right:
                    updateRightIcon(false);
                    break;
            }
            if (this.dragListener != null) {
                this.dragListener.onReset();
            }
        }
        return false;
    }
}
