/*
 * Shows the sound-field room size on a dome view mirrored by a wall view, with gradView and
 * particleView animations and seven rows of DSP parameter names and values. Device values flow in
 * through refresh, which maps the group's normalized room size onto the dome's min-max range. Dome
 * changes flow out through onPositionChanged, which maps back to -1..1, rounds to one decimal and
 * sends only changes of a tenth or more. Animations follow the fragment's resume and pause, and
 * view bitmaps are released in onDestroyView.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.dsp.Parameter;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.dspadjustview.particle.ParticleView;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

import java.math.BigDecimal;

public final class DspStandardFragment extends BaseFragment
        implements
                PositionListener, View.OnClickListener {
    private View rootView;

    private GradAnimationViewSimple gradView;
    private GlowSurfaceView glowView;
    private ParticleView particleView;

    private ImageView humanImage;
    /**
     * Package-visible so DomeLayoutListener and WallLayoutListener can reach them.
     */
    PinchiView domeView, wallView;
    /**
     * Row i shows parameter i of the current group: its name on the left and its value on the
     * right.
     */
    private TextView[] leftLabels = new TextView[7];
    private TextView[] rightLabels = new TextView[7];

    private boolean resumed = false;

    /**
     * Last room size sent. Its start value of -100 is far outside -1..1, so the first change
     * always sends.
     */
    private float lastValue = -100;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (particleView != null) {
            particleView.onResume();
        }
        if (gradView != null) {
            gradView.start();
        }

        // The display is brought up to date from cached parameters before any new request.
        refresh();
        resumed = true;

        // Parameters are requested only if none have been received yet.
        if (!AppSettings.isDspParameterReceived()) {
            AppSettings.requestDspParameters(AppSettings.getSoundProgram());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        resumed = false;

        if (particleView != null) {
            particleView.onPause();
        }
        if (gradView != null) {
            gradView.stop();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Bitmaps and drawables are dropped before the view tree is cleared.
        if (wallView != null) {
            wallView.releaseBitmap();
        }
        if (domeView != null) {
            domeView.releaseBitmap();
        }
        if (glowView != null) {
            glowView.clearDrawable();
        }
        if (gradView != null) {
            gradView.releaseFloor();
        }

        ViewCleaner.clearViewTree(rootView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        int resid = R.layout.dspedit_standard;
        // Only tablet type 2 uses the dspedit_standard layout; other types get the tablet variant.
        int tabletType = TabletDisplayUtils.getTabletType(getActivity());
        if (tabletType != 2) {
            resid = R.layout.tablet_dspedit_standard;
        }

        rootView =
                inflater.inflate(resid, null);
        rootView.setOnClickListener(this);
        // The root takes clicks but plays no click sound.
        rootView.setSoundEffectsEnabled(false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gradView = (GradAnimationViewSimple) rootView.findViewById(
                R.id.gradAnimationViewSimple);

        particleView = (ParticleView) rootView.findViewById(
                R.id.particleView);

        humanImage = (ImageView) rootView.findViewById(
                R.id.img_dspedit_human);

        domeView = (PinchiView) rootView.findViewById(
                R.id.pinchiView_dome);

        String desc = getString(R.string.text_dsp_basic_space);
        domeView.setContentDescription(desc);

        // Each layout listener calls onLayoutReady once its view has a size.
        if (domeView != null) {
            domeView.setListener(this);
            domeView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DomeLayoutListener(this));
        }
        wallView = (PinchiView) rootView.findViewById(
                R.id.pinchiView_wall);
        if (wallView != null) {
            wallView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new WallLayoutListener(this));
        }

        leftLabels[0] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_0l);
        leftLabels[1] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_1l);
        leftLabels[2] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_2l);
        leftLabels[3] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_3l);
        leftLabels[4] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_4l);
        leftLabels[5] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_5l);
        leftLabels[6] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_6l);

        rightLabels[0] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_0r);
        rightLabels[1] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_1r);
        rightLabels[2] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_2r);
        rightLabels[3] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_3r);
        rightLabels[4] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_4r);
        rightLabels[5] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_5r);
        rightLabels[6] = (TextView) rootView.findViewById(
                R.id.text_dspedit_simple_6r);

        return rootView;
    }

    public final void refresh() {
        ParameterGroup group = AppSettings.getDspParameters();
        if (group != null) {
            if (domeView == null) {
                return;
            }
            // A normalized size in -1..1 becomes 0..1 and then a dome value. For example, -0.5
            // with min 0 and max 200 gives 0.25 and then 50.
            float value = group.getNormalizedRoomSize();
            value = (value + 1) / 2.0f;
            float diff = domeView.getMax() - domeView.getMin();
            int newvalue = (int) (value * diff + domeView.getMin());
            // The scale for the animations is the dome value over its max, so 50 / 200 gives 0.25.
            applyPosition(true, newvalue, (float) newvalue / domeView.getMax());
            updateLabels();
        }
    }

    /**
     * Blanks all fourteen labels, then fills row i for each parameter. Surround and surround-back
     * rows stay blank when the device lacks or disables those channels.
     */
    private void updateLabels() {
        ParameterGroup group = AppSettings.getDspParameters();
        if (group != null) {
            for (int i = 0; i < leftLabels.length; ++i) {
                leftLabels[i].setText("");
                rightLabels[i].setText("");
            }

            for (int i = 0; i < group.getParameters().size(); ++i) {
                String name =
                        ((Parameter) group.getParameters().get(i)).getName();

                boolean spaceEnabled = true;
                if (!AppSettings.isSurroundSpaceSupported() && (
                        name.equals("Sur_Init_Dly")
                        || name.equals("Sur_Liveness")
                        || name.equals("Sur_Room_Size"))) {
                    spaceEnabled = false;
                } else if (!AppSettings.isSurroundBackEnabled() && (
                        name.equals("Sur_Back_Init_Dly")
                        || name.equals("Sur_Back_Liveness")
                        || name.equals("Sur_Back_Room_Size"))) {
                    spaceEnabled = false;
                }
                if (spaceEnabled) {
                    String label = getString(DspAdjustResources.getParameterLabel(name));
                    leftLabels[i].setText(label);

                    String value = ((Parameter) group.getParameters().get(i)).formatValue();
                    // Converts the formatted value to the local decimal style.
                    value = StringUtils.toLocalDecimal(value);
                    rightLabels[i].setText(value);
                }
            }
        }
    }

    /**
     * Pushes one dome value to the wall view and a scale to the animation views. The dome is set
     * only when updateDomeValue is true, because onPositionChanged passes false.
     */
    private void applyPosition(boolean updateDomeValue, int value, float scale) {
        if (domeView != null) {
            if (updateDomeValue) {
                domeView.setValue(value);
            }
            wallView.setValue(value);
            if (glowView != null) {
                glowView.setScale(scale);
            }
            if (gradView != null) {
                gradView.setScale(scale);
            }
            if (particleView != null) {
                particleView.setIntensity(scale);
            }
        }
    }

    @Override
    public final void onPositionChanged(int value, float scale) {
        applyPosition(false, value, scale);

        // Maps the value back to -1..1 and clamps it. With min 0 and max 200, a value of 150 gives
        // 0.75 * 2 - 1 = 0.5.
        float newValue = ((float) value - domeView.getMin())
                / (domeView.getMax() - domeView.getMin());
        newValue *= 2.0f;
        newValue -= 1.0f;
        if (newValue > 1.0f) {
            newValue = 1.0f;
        } else if (newValue < -1.0f) {
            newValue = -1.0f;
        }

        // Rounds half-up to one decimal, so 0.46 becomes 0.5.
        newValue = new BigDecimal(newValue)
        .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Tenths are compared as integers, so callbacks that stay within the same tenth send
        // nothing. Labels refresh after each send.
        if (Math.round(newValue * 10) != Math.round(lastValue * 10)) {
            lastValue = newValue;
            AppSettings.sendRoomSize(AppSettings.getSoundProgram(), newValue);
            updateLabels();
        }
    }

    @Override
    public final void setAnimating(boolean enabled) {
        if (glowView != null) {
            glowView.setRunning(enabled);
        }
        if (gradView != null) {
            gradView.setGlowEnabled(enabled);
        }
    }

    @Override
    public final void onClick(View v) {
        // Root clicks are consumed with no action.
        switch (v.getId()) {
        default:
            break;
        }
    }
}
