/*
 * Edits the advanced DSP sound-field parameters held in AppSettings through two drag pads and a
 * table of seven label rows. A mode button picks presence, surround, surround back or reverb, and
 * setSelectedMode enables one pad, updateDragLayouts places the handles from normalized parameter
 * values, and updateLabelColors highlights the rows that mode controls. The drag callbacks
 * onZoomChanged and onPanChanged map 0..1 scales to integer values through applyDragDelta, push
 * the whole group with AppSettings.sendDspParameters and redraw the rows with a change highlight.
 * refreshUi works out which modes exist from the parameter names present and falls back when the
 * selected mode vanishes. Views are looked up in onCreateView, so every update method depends on
 * it having run first.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dsp.Parameter;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;
import com.dalratix.av.avcontroller.dialogs.StringUtils;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;

/**
 * Serves as the click listener for the four mode buttons and the help button, and as the
 * ZoomCallback that both drag pads report zoom and pan drags to.
 */
public final class DspAdjustAdvancedFragment extends BaseFragment implements View.OnClickListener, ZoomCallback {
    /**
     * Names are compared with equals against Parameter.getName(), so case must match exactly.
     * DSP_LEVEL is shared by presence, surround and surround back, each of which also has its own
     * delay, liveness and room-size trio; reverb has its own three names.
     */
    private static final String DSP_LEVEL = "DSP_Lvl";
    private static final String INITIAL_DELAY = "Init_Dly";
    private static final String LIVENESS = "Liveness";
    private static final String ROOM_SIZE = "Room_Size";
    private static final String SURR_INITIAL_DELAY = "Sur_Init_Dly";
    private static final String SURR_LIVENESS = "Sur_Liveness";
    private static final String SURR_ROOM_SIZE = "Sur_Room_Size";
    private static final String SURR_BACK_INITIAL_DELAY = "Sur_Back_Init_Dly";
    private static final String SURR_BACK_LIVENESS = "Sur_Back_Liveness";
    private static final String SURR_BACK_ROOM_SIZE = "Sur_Back_Room_Size";
    private static final String REVERB_LEVEL = "Rev_Lvl";
    private static final String REVERB_DELAY = "Rev_Dly";
    private static final String REVERB_TIME = "Rev_Time";

    private View rootView;
    /**
     * Pad used by the presence, surround and surround back modes; the second pad is used only by
     * reverb.
     */
    private DragImageLayout firstDragLayout;
    private DragImageLayout secondDragLayout;
    /**
     * Last non-reverb mode, kept so the first pad goes on showing that mode's values while reverb
     * is selected; it is 0 until setSelectedMode first runs.
     */
    private int lastMainMode;
    /**
     * Row i of both arrays shows parameter i of the group, so the group's parameter order decides
     * the row order.
     */
    private TextView[] leftLabels = new TextView[7];
    private TextView[] rightLabels = new TextView[7];
    /**
     * Value text last written per row, compared by refreshValueLabels(true) to choose which rows
     * to highlight; all null until a refresh fills them.
     */
    private String[] lastValueTexts = new String[leftLabels.length];
    /**
     * Holds the view id of the selected mode button; switches throughout this class compare it
     * with those ids.
     */
    private int selectedMode = R.id.btn_dspedit_presence;
    private ImageView helpButton;
    private ImageView surroundButton;
    private ImageView surroundBackButton;
    private ImageView presenceButton;
    private ImageView reverbButton;
    private TextView surroundLabel;
    private TextView surroundBackLabel;
    private TextView presenceLabel;
    private TextView reverbLabel;
    /**
     * Kept so a second tap on help does not open another dialog while one is showing.
     */
    private AlertDialog helpDialog;
    /**
     * Availability flags written by refreshUi; setSelectedMode reads them to choose between off
     * and invalid button images.
     */
    private boolean hasPresence = false;
    private boolean hasSurround = false;
    private boolean hasSurroundBack = false;
    private boolean hasReverb = false;

    /**
     * Highlights the rows whose parameters belong to selectedMode (light gray) and dims the rest
     * (dark gray); nothing changes when no parameters are loaded.
     */
    private void updateLabelColors() {
        final ParameterGroup g = AppSettings.getDspParameters();
        if (g != null) {
            // Every row is dimmed first, so only the matches found below end up light, including
            // rows left over from a previous mode.
            for (int i = 0; i < leftLabels.length; i++) {
                leftLabels[i].setTextColor(Color.DKGRAY);
                rightLabels[i].setTextColor(Color.DKGRAY);
            }

            // Index i addresses label row i directly, so the group must not hold more than seven
            // parameters.
            for (int i = 0; i < g.getParameters().size(); i++) {
                String name = g.getParameters().get(i).getName();

                switch (selectedMode) {
                    // DSP level is lit in all three main modes, because the first pad's horizontal
                    // axis drives it in each.
                    case R.id.btn_dspedit_presence:
                        if (name.equals(DSP_LEVEL)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(INITIAL_DELAY)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(LIVENESS)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(ROOM_SIZE)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        }
                        break;

                    case R.id.btn_dspedit_surround:
                        if (name.equals(DSP_LEVEL)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_INITIAL_DELAY)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_LIVENESS)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_ROOM_SIZE)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        }
                        break;

                    case R.id.btn_dspedit_surroundback:
                        if (name.equals(DSP_LEVEL)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_BACK_INITIAL_DELAY)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_BACK_LIVENESS)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(SURR_BACK_ROOM_SIZE)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        }
                        break;

                    // Reverb mode lights only the three reverb rows; DSP level stays dark even
                    // though it shapes the reverb pad's vertical position.
                    case R.id.btn_dspedit_reverb:
                        if (name.equals(REVERB_LEVEL)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(REVERB_DELAY)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        } else if (name.equals(REVERB_TIME)) {
                            leftLabels[i].setTextColor(Color.LTGRAY);
                            rightLabels[i].setTextColor(Color.LTGRAY);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Turns on each pad axis whose parameter exists and sets the handle from that parameter's
     * value scaled to 0..1. The first pad follows lastMainMode, not selectedMode; the reverb
     * parameters set the second pad in every mode.
     */
    private void updateDragLayouts() {
        final ParameterGroup g = AppSettings.getDspParameters();

        // All axes are switched off first, so an axis stays off when its parameter is absent from
        // the group.
        firstDragLayout.setLeftHorizontal(false);
        firstDragLayout.setLeftVertical(false);
        firstDragLayout.setRightVertical(false);
        firstDragLayout.setRightHorizontal(false);

        secondDragLayout.setLeftHorizontal(false);
        secondDragLayout.setLeftVertical(false);
        secondDragLayout.setRightVertical(false);
        secondDragLayout.setRightHorizontal(false);

        if (g != null) {
            for (Parameter p : g.getParameters()) {
                // Using lastMainMode means that while reverb is selected the first pad still shows
                // the main mode chosen before it.
                switch (lastMainMode) {
                    case R.id.btn_dspedit_presence:
                        if (p.getName().equals(DSP_LEVEL)) {
                            firstDragLayout.setLeftHorizontal(true);
                            // Normalizes into 0..1: value 30 with range 0..60 gives 30 / 60 = 0.5.
                            // Both operands are floats, so a range where max equals min gives NaN
                            // or infinity here instead of an exception.
                            float dspLevelValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());

                            // Liveness becomes the pad's vertical position alongside DSP level;
                            // with no liveness parameter the vertical position stays 0 and the
                            // right vertical axis stays off.
                            Parameter parameterLiveness = g.findParameter(LIVENESS);
                            float livenessValuePercent = 0;
                            if (parameterLiveness != null) {
                                firstDragLayout.setRightVertical(true);
                                livenessValuePercent = (float) (parameterLiveness.getValue() - parameterLiveness.getMin()) / (float) (parameterLiveness.getMax() - parameterLiveness.getMin());
                            }

                            firstDragLayout.setPosition(dspLevelValuePercent, livenessValuePercent);

                        } else if (p.getName().equals(INITIAL_DELAY)) {
                            firstDragLayout.setLeftVertical(true);
                            float initDelay = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            // Initial delay is shown only through the left fraction, not through
                            // the handle position.
                            firstDragLayout.setLeftFraction(initDelay);

                        } else if (p.getName().equals(LIVENESS)) {
                            firstDragLayout.setRightVertical(true);
                            float livenessValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            // Liveness is set twice when present: once here as the bottom
                            // fraction, and once as the vertical position in the DSP level branch.
                            firstDragLayout.setBottomFraction(livenessValuePercent);

                        } else if (p.getName().equals(ROOM_SIZE)) {
                            firstDragLayout.setRightHorizontal(true);
                            float roomSizeValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setRightFraction(roomSizeValuePercent);
                        }
                        break;

                    case R.id.btn_dspedit_surround:
                        if (p.getName().equals(DSP_LEVEL)) {
                            firstDragLayout.setLeftHorizontal(true);
                            float dspLevelValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());

                            // Same layout as presence, using the surround liveness parameter as
                            // the vertical position.
                            Parameter parameterLiveness = g.findParameter(SURR_LIVENESS);
                            float livenessValuePercent = 0;
                            if (parameterLiveness != null) {
                                firstDragLayout.setRightVertical(true);
                                livenessValuePercent = (float) (parameterLiveness.getValue() - parameterLiveness.getMin()) / (float) (parameterLiveness.getMax() - parameterLiveness.getMin());
                            }

                            firstDragLayout.setPosition(dspLevelValuePercent, livenessValuePercent);

                        } else if (p.getName().equals(SURR_INITIAL_DELAY)) {
                            firstDragLayout.setLeftVertical(true);
                            float initDelay = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setLeftFraction(initDelay);

                        } else if (p.getName().equals(SURR_LIVENESS)) {
                            firstDragLayout.setRightVertical(true);
                            float livenessValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setBottomFraction(livenessValuePercent);

                        } else if (p.getName().equals(SURR_ROOM_SIZE)) {
                            firstDragLayout.setRightHorizontal(true);
                            float roomSizeValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setRightFraction(roomSizeValuePercent);
                        }
                        break;

                    case R.id.btn_dspedit_surroundback:
                        if (p.getName().equals(DSP_LEVEL)) {
                            firstDragLayout.setLeftHorizontal(true);
                            float dspLevelValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());

                            // Same layout again, using the surround back liveness parameter as the
                            // vertical position.
                            Parameter parameterLiveness = g.findParameter(SURR_BACK_LIVENESS);
                            float livenessValuePercent = 0;
                            if (parameterLiveness != null) {
                                firstDragLayout.setRightVertical(true);
                                livenessValuePercent = (float) (parameterLiveness.getValue() - parameterLiveness.getMin()) / (float) (parameterLiveness.getMax() - parameterLiveness.getMin());
                            }

                            firstDragLayout.setPosition(dspLevelValuePercent, livenessValuePercent);

                        } else if (p.getName().equals(SURR_BACK_INITIAL_DELAY)) {
                            firstDragLayout.setLeftVertical(true);
                            float initDelay = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setLeftFraction(initDelay);

                        } else if (p.getName().equals(SURR_BACK_LIVENESS)) {
                            firstDragLayout.setRightVertical(true);
                            float livenessValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setBottomFraction(livenessValuePercent);

                        } else if (p.getName().equals(SURR_BACK_ROOM_SIZE)) {
                            firstDragLayout.setRightHorizontal(true);
                            float roomSizeValuePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                            firstDragLayout.setRightFraction(roomSizeValuePercent);
                        }
                        break;
                }

                // These checks sit outside the mode switch, so the reverb pad is updated in every
                // mode, even when it is hidden or not draggable.
                if (p.getName().equals(REVERB_LEVEL)) {
                    secondDragLayout.setLeftHorizontal(true);
                    float reverbLevelPercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                    Parameter dspLevelParameter = g.findParameter(DSP_LEVEL);
                    // the reverb pad's vertical axis is the inverted DSP level, 1 without one
                    float cropY = 1;
                    if (dspLevelParameter != null) {
                        // Example: DSP level 45 in a range of 0..60 is 0.75, so cropY = 1 - 0.75 =
                        // 0.25.
                        cropY = 1 - ((float) (dspLevelParameter.getValue() - dspLevelParameter.getMin()) / (float) (dspLevelParameter.getMax() - dspLevelParameter.getMin()));
                    }
                    secondDragLayout.setPosition(reverbLevelPercent, cropY);

                } else if (p.getName().equals(REVERB_DELAY)) {
                    secondDragLayout.setLeftVertical(true);
                    // Reverb delay drives only the left fraction here, while onZoomChanged writes
                    // it from the second pad's vertical drag.
                    float delayPercent = ((float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin()));
                    secondDragLayout.setLeftFraction(delayPercent);

                } else if (p.getName().equals(REVERB_TIME)) {
                    secondDragLayout.setRightHorizontal(true);
                    float reverbTimePercent = (float) (p.getValue() - p.getMin()) / (float) (p.getMax() - p.getMin());
                    secondDragLayout.setRightFraction(reverbTimePercent);
                }
            }
        }
    }

    /**
     * Zoom drags set level and delay: on the first pad x drives DSP level and y the current mode's
     * initial delay; on the second pad x drives reverb level and y reverb delay. If either value
     * changed, the whole group is sent once and the rows are refreshed with highlighting.
     */
    @Override
    public void onZoomChanged(int zoomLayoutId, float scaleX, float scaleY) {
        int changedCount = 0;
        final ParameterGroup g = AppSettings.getDspParameters();
        if (g != null) {
            // DSP level is the horizontal parameter for all three first-pad modes; only the
            // second-pad case replaces it.
            String levelParameterName = DSP_LEVEL;
            switch (zoomLayoutId) {
                case R.id.dragImagelayout_first:
                    // The first pad can only be dragged in the three main modes, so selectedMode
                    // here matches lastMainMode and has no reverb case.
                    switch (selectedMode) {
                        case R.id.btn_dspedit_presence:
                            String delayParameterName = INITIAL_DELAY;
                            changedCount += applyDragDelta(g, levelParameterName, scaleX);
                            changedCount += applyDragDelta(g, delayParameterName, scaleY);
                            // Moving DSP level changes the reverb pad's vertical position (1 minus
                            // the DSP level fraction), so the hidden second pad is placed again
                            // right away; only the presence case does this.
                            if (changedCount > 0) {
                                final ParameterGroup group = AppSettings.getDspParameters();
                                if (group != null) {
                                    Parameter revParameter = group.findParameter(REVERB_LEVEL);
                                    if (revParameter != null) {
                                        // Reverb level fraction becomes the horizontal position,
                                        // as in updateDragLayouts; with no reverb level parameter
                                        // the second pad is left alone.
                                        float cropX = (float) (revParameter.getValue() - revParameter.getMin()) / (float) (revParameter.getMax() - revParameter.getMin());

                                        Parameter parameterLiveness = group.findParameter(DSP_LEVEL);
                                        float cropY = 1;
                                        if (parameterLiveness != null) {
                                            cropY = 1 - ((float) (parameterLiveness.getValue() - parameterLiveness.getMin()) / (float) (parameterLiveness.getMax() - parameterLiveness.getMin()));
                                        }
                                        secondDragLayout.setPosition(cropX, cropY);
                                    }
                                }
                            }
                            break;

                        case R.id.btn_dspedit_surround:
                            // Reuses the variable declared in the presence case, since a switch
                            // body is one scope; this assignment is what gives it its value on
                            // this path.
                            delayParameterName = SURR_INITIAL_DELAY;
                            changedCount += applyDragDelta(g, levelParameterName, scaleX);
                            changedCount += applyDragDelta(g, delayParameterName, scaleY);
                            break;

                        case R.id.btn_dspedit_surroundback:
                            delayParameterName = SURR_BACK_INITIAL_DELAY;
                            changedCount += applyDragDelta(g, levelParameterName, scaleX);
                            changedCount += applyDragDelta(g, delayParameterName, scaleY);
                            break;
                    }
                    break;

                case R.id.dragImagelayout_second:
                    levelParameterName = REVERB_LEVEL;
                    // A new local in the outer switch; the inner one went out of scope with the
                    // inner switch block.
                    String delayParameterName = REVERB_DELAY;
                    changedCount += applyDragDelta(g, levelParameterName, scaleX);
                    changedCount += applyDragDelta(g, delayParameterName, scaleY);
                    break;
            }

            // Sending only when something changed avoids pushing an unchanged group on drags that
            // land on the same integer values.
            if (changedCount > 0) {
                AppSettings.sendDspParameters(g);
                refreshValueLabels(true);
            }
        }
    }

    /**
     * Maps a 0..1 drag scale onto the named parameter's integer range and writes it into the
     * group, returning 1 if the stored value changed and 0 if the parameter is missing or the
     * value is the same, so callers can add up the results.
     */
    private static int applyDragDelta(final ParameterGroup g, final String parameterFullName, final float scale) {
        int valueChanged = 0;
        Parameter p = g.findParameter(parameterFullName);
        if (p != null) {
            int pPreviousvalue = p.getValue();
            // The int cast truncates toward zero: with range -6..6, scale 0.6 gives -6 + 7.2 =
            // 1.2, which becomes 1, and scale 0.4 gives -1.2, which becomes -1. Scales outside
            // 0..1 map outside min..max, because nothing here clamps them.
            int controllerValue = (int) (p.getMin() + (scale) * (p.getMax() - p.getMin()));
            // Only a real change is written, which keeps the caller's count at zero for drags that
            // round to the current value.
            if (pPreviousvalue != controllerValue) {
                g.setParameterValue(parameterFullName, controllerValue);
                valueChanged = 1;
            }
        }
        return valueChanged;
    }

    /**
     * Pan drags set liveness and room size: on the first pad x drives the current mode's liveness
     * and y its room size; on the second pad only y is used, for reverb time. As with zoom, the
     * group is sent once if anything changed.
     */
    @Override
    public void onPanChanged(int panLayoutId, float scaleX, float scaleY) {
        int changedCount = 0;
        final ParameterGroup g = AppSettings.getDspParameters();
        if (g != null) {
            switch (panLayoutId) {
                case R.id.dragImagelayout_first:
                    // Start as the presence names, which the presence case uses unchanged; the
                    // surround cases overwrite both before use.
                    String parameter1FullNameToChange = LIVENESS;
                    String parameter2FullNameToChange = ROOM_SIZE;
                    switch (selectedMode) {
                        case R.id.btn_dspedit_presence:
                            changedCount += applyDragDelta(g, parameter1FullNameToChange, scaleX);
                            changedCount += applyDragDelta(g, parameter2FullNameToChange, scaleY);
                            break;

                        case R.id.btn_dspedit_surround:
                            parameter1FullNameToChange = SURR_LIVENESS;
                            parameter2FullNameToChange = SURR_ROOM_SIZE;
                            changedCount += applyDragDelta(g, parameter1FullNameToChange, scaleX);
                            changedCount += applyDragDelta(g, parameter2FullNameToChange, scaleY);
                            break;

                        case R.id.btn_dspedit_surroundback:
                            parameter1FullNameToChange = SURR_BACK_LIVENESS;
                            parameter2FullNameToChange = SURR_BACK_ROOM_SIZE;
                            changedCount += applyDragDelta(g, parameter1FullNameToChange, scaleX);
                            changedCount += applyDragDelta(g, parameter2FullNameToChange, scaleY);
                            break;
                    }
                    break;

                case R.id.dragImagelayout_second:
                    // Reuses the variable declared in the first case, which shares the switch's
                    // scope; scaleX is ignored for the reverb pad.
                    parameter2FullNameToChange = REVERB_TIME;
                    changedCount += applyDragDelta(g, parameter2FullNameToChange, scaleY);
                    break;
            }

            // The same send-once-then-highlight step as onZoomChanged, so the rows the drag
            // changed flash in the table.
            if (changedCount > 0) {
                AppSettings.sendDspParameters(g);
                refreshValueLabels(true);

            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes each parameter's label and formatted value into its row, leaving rows blank for
     * missing parameters or hidden surround ones. With animationIfChanged set, rows whose value
     * text differs from the last one are enlarged and tinted until onReset clears them.
     */
    private void refreshValueLabels(final boolean animationIfChanged) {
        final ParameterGroup g = AppSettings.getDspParameters();
        if (g != null) {
            // Every row is blanked first, so rows past the end of the group and hidden parameters
            // end up empty.
            for (int i = 0; i < leftLabels.length; i++) {
                leftLabels[i].setText("");
                rightLabels[i].setText("");
            }

            for (int i = 0; i < g.getParameters().size(); i++) {
                String l = g.getParameters().get(i).getName();
                // Surround parameters are hidden while surround space is unsupported, and surround
                // back parameters while surround back is disabled; every other name passes.
                final boolean hasParameterPermission = !((AppSettings.isSurroundSpaceSupported() == false) && (l.equals(SURR_INITIAL_DELAY) || l.equals(SURR_LIVENESS) || l.equals(SURR_ROOM_SIZE))) &&
                        !((AppSettings.isSurroundBackEnabled() == false) && (l.equals(SURR_BACK_INITIAL_DELAY) || l.equals(SURR_BACK_LIVENESS) || l.equals(SURR_BACK_ROOM_SIZE)));
                if (hasParameterPermission == true) {
                    leftLabels[i].setText(DspAdjustResources.getParameterLabel(l));
                    // The value goes through the parameter's own formatValue and is then converted
                    // to the locale's decimal form for display.
                    rightLabels[i].setText(StringUtils.toLocalDecimal(g.getParameters().get(i).formatValue()));

                    if (animationIfChanged) {
                        // On the first animated call lastValueTexts[i] is null, so every shown row
                        // counts as changed; refreshUi calls this with false first, which records
                        // the values without highlighting.
                        if (!rightLabels[i].getText().toString().equals(lastValueTexts[i])) {
                            leftLabels[i].setTextScaleX(1.5f);
                            rightLabels[i].setTextScaleX(1.5f);
                            // The tint is blue at alpha 150 of 255; scale and tint stay until
                            // onReset sets them back.
                            rightLabels[i].setBackgroundColor(Color.argb(150, 0, 120, 255));
                            leftLabels[i].setBackgroundColor(Color.argb(150, 0, 120, 255));
                        }
                    }
                    // Recorded only for shown rows, so a hidden row keeps its older text for the
                    // next comparison.
                    lastValueTexts[i] = StringUtils.toLocalDecimal(g.getParameters().get(i).formatValue());
                }
            }
        }
    }

    /**
     * Records the mode, makes only the matching pad draggable with a visible handle, sets each
     * button to on, off or invalid from the has flags, then redraws both pads and the row colors.
     */
    private void setSelectedMode(int btnId) {
        // Reverb is left out so the first pad keeps the last main mode's values while the reverb
        // pad is active.
        if (btnId != R.id.btn_dspedit_reverb) {
            lastMainMode = btnId;
        }
        selectedMode = btnId;

        switch (btnId) {
            case R.id.btn_dspedit_presence:
                firstDragLayout.setHandleVisible(true);
                secondDragLayout.setHandleVisible(false);
                // The presence image depends on the current sound program, while the surround
                // images are fixed drawables.
                firstDragLayout.image.setImageResource(DspAdjustResources.getHallImage(AppSettings.getSoundProgram()));
                firstDragLayout.setDragEnabled(true);
                secondDragLayout.setDragEnabled(false);

                presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_on);
                if (hasSurround) {
                    // Unselected buttons use the off image when their mode is available and the
                    // invalid image otherwise, based on the flags from the last refreshUi.
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_off);
                } else {
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_invalid);
                }
                if (hasSurroundBack) {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_off);
                } else {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_invalid);
                }
                if (hasReverb) {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_off);
                } else {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_invalid);
                }
                break;

            case R.id.btn_dspedit_surround:
                firstDragLayout.setHandleVisible(true);
                secondDragLayout.setHandleVisible(false);
                firstDragLayout.image.setImageResource(R.drawable.img_dspadjust_advanced_surround);
                firstDragLayout.setDragEnabled(true);
                secondDragLayout.setDragEnabled(false);

                if (hasPresence) {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_off);
                } else {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_invalid);
                }
                surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_on);
                if (hasSurroundBack) {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_off);
                } else {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_invalid);
                }
                if (hasReverb) {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_off);
                } else {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_invalid);
                }
                break;

            case R.id.btn_dspedit_surroundback:
                firstDragLayout.setHandleVisible(true);
                secondDragLayout.setHandleVisible(false);
                firstDragLayout.image.setImageResource(R.drawable.img_dspadjust_advanced_surroundback);
                firstDragLayout.setDragEnabled(true);
                secondDragLayout.setDragEnabled(false);

                if (hasPresence) {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_off);
                } else {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_invalid);
                }
                if (hasSurround) {
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_off);
                } else {
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_invalid);
                }
                surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_on);
                if (hasReverb) {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_off);
                } else {
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_invalid);
                }
                break;

            // The reverb case leaves the first pad's image unchanged, so it keeps whatever the
            // last main mode set.
            case R.id.btn_dspedit_reverb:
                firstDragLayout.setHandleVisible(false);
                secondDragLayout.setHandleVisible(true);
                firstDragLayout.setDragEnabled(false);
                secondDragLayout.setDragEnabled(true);

                if (hasPresence) {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_off);
                } else {
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_invalid);
                }
                if (hasSurround) {
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_off);
                } else {
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_invalid);
                }
                if (hasSurroundBack) {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_off);
                } else {
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_invalid);
                }
                reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_on);
                break;
        }

        // Runs after the switch, so the pads and colors reflect the new selectedMode and
        // lastMainMode.
        updateDragLayouts();
        updateLabelColors();
    }

    /**
     * Inflates the phone or tablet layout, wires both drag pads to this fragment's callbacks and
     * the five buttons to onClick, and looks up the seven label rows; the other methods expect
     * every view here to be present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int sceneMode = TabletDisplayUtils.getTabletType(getActivity());
        // type 2 uses the phone layout, everything else the tablet layout
        if (sceneMode == 2) {
            rootView = inflater.inflate(R.layout.dspedit_advanced, container, false);
        } else {
            rootView = inflater.inflate(R.layout.tablet_dspedit_advanced, container, false);
            // Root clicks go to onClick, whose switch acts only on the five button ids; click
            // sounds are turned off for the root.
            rootView.setOnClickListener(this);
            rootView.setSoundEffectsEnabled(false);
        }
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView controlsBackground = (ImageView) rootView.findViewById(R.id.img_dspedit_advance_btns_back);
        // Integer alpha on a 0..255 scale, so 200 leaves the button backdrop mostly opaque.
        controlsBackground.setAlpha(200);

        firstDragLayout = (DragImageLayout) rootView.findViewById(R.id.dragImagelayout_first);
        firstDragLayout.setDragListener(this);

        // The first pad runs in advanced mode while the reverb pad does not; both report drags
        // back to this fragment.
        firstDragLayout.setAdvancedMode(true);

        secondDragLayout = (DragImageLayout) rootView.findViewById(R.id.dragImagelayout_second);
        secondDragLayout.setAdvancedMode(false);
        secondDragLayout.setDragListener(this);

        presenceButton = (ImageView) rootView.findViewById(R.id.btn_dspedit_presence);
        presenceButton.setOnClickListener(this);
        surroundButton = (ImageView) rootView.findViewById(R.id.btn_dspedit_surround);
        surroundButton.setOnClickListener(this);
        surroundBackButton = (ImageView) rootView.findViewById(R.id.btn_dspedit_surroundback);
        surroundBackButton.setOnClickListener(this);
        reverbButton = (ImageView) rootView.findViewById(R.id.btn_dspedit_reverb);
        reverbButton.setOnClickListener(this);
        helpButton = (ImageView) rootView.findViewById(R.id.btn_dspedit_help);
        helpButton.setOnClickListener(this);
        presenceLabel = (TextView) rootView.findViewById(R.id.btn_text_dspedit_presence);
        surroundLabel = (TextView) rootView.findViewById(R.id.btn_text_dspedit_surround);
        surroundBackLabel = (TextView) rootView.findViewById(R.id.btn_text_dspedit_surroundback);
        reverbLabel = (TextView) rootView.findViewById(R.id.btn_text_dspedit_reverb);

        // Row order matters: row i shows parameter i of the group, matching the index used in the
        // label methods.
        leftLabels[0] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_0l);
        leftLabels[1] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_1l);
        leftLabels[2] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_2l);
        leftLabels[3] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_3l);
        leftLabels[4] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_4l);
        leftLabels[5] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_5l);
        leftLabels[6] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_6l);

        rightLabels[0] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_0r);
        rightLabels[1] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_1r);
        rightLabels[2] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_2r);
        rightLabels[3] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_3r);
        rightLabels[4] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_4r);
        rightLabels[5] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_5r);
        rightLabels[6] = (TextView) rootView.findViewById(R.id.text_dspedit_simple_6r);

        return rootView;
    }

    /**
     * Reapplies the stored mode to the fresh views, sets the hall image for the current sound
     * program, rebuilds availability from the loaded parameters, and asks for parameters for the
     * current sound program if none have arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before refreshUi, so the has flags are still false on a first resume and every
        // other button briefly shows invalid until refreshUi corrects them.
        setSelectedMode(selectedMode);
        updatePresenceImage();
        refreshUi();

        // When parameters are not yet received, refreshUi above does nothing, and the screen is
        // filled when refreshUi is called after they arrive.
        if (!AppSettings.isDspParameterReceived()) {
            AppSettings.requestDspParameters(AppSettings.getSoundProgram());
        }
    }

    /**
     * Undoes the enlarged text and blue tint that refreshValueLabels(true) puts on changed rows.
     */
    @Override
    public void onReset() {
        for (int i = 0; i < leftLabels.length; i++) {
            leftLabels[i].setBackgroundColor(0);
            rightLabels[i].setBackgroundColor(0);
            leftLabels[i].setTextScaleX(1.0f);
            rightLabels[i].setTextScaleX(1.0f);
        }
    }

    /**
     * Clears both pad images and then the view tree; the null checks cover a view that was never
     * created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (firstDragLayout != null) {
            firstDragLayout.clearImage();
        }

        if (secondDragLayout != null) {
            secondDragLayout.clearImage();
        }

        ViewCleaner.clearViewTree(rootView);
    }

    /**
     * Swaps in the hall image for the current sound program, but only while presence is selected
     * and the fragment is attached; other modes keep their fixed images.
     */
    public void updatePresenceImage() {
        if (getActivity() != null) {
            final String hall = AppSettings.getSoundProgram();
            if (selectedMode == R.id.btn_dspedit_presence) {
                firstDragLayout.image.setImageResource(DspAdjustResources.getHallImage(hall));
            }
        }
    }

    /**
     * Rebuilds the availability of the four modes from the parameter names present, enables or
     * greys out each button, moves off a mode that is no longer available, hides a pad that has no
     * mode, then redraws pads, colors and value rows without highlighting.
     */
    public void refreshUi() {
        if (AppSettings.getDspParameters() != null) {
            final ParameterGroup g = AppSettings.getDspParameters();
            // Reset before the scan so a mode missing from a newly loaded group is no longer
            // counted as available.
            hasPresence = false;
            hasSurround = false;
            hasSurroundBack = false;
            hasReverb = false;
            if (g != null) {
                for (Parameter p : g.getParameters()) {
                    // Presence counts only its own three names; DSP level alone does not make
                    // presence available.
                    if (p.getName().equals(INITIAL_DELAY) || p.getName().equals(LIVENESS) || p.getName().equals(ROOM_SIZE)) {
                        hasPresence = true;
                    }
                    if (p.getName().equals(SURR_INITIAL_DELAY) || p.getName().equals(SURR_LIVENESS) || p.getName().equals(SURR_ROOM_SIZE)) {
                        // The surround trio counts only while surround space is supported,
                        // matching the rows refreshValueLabels hides.
                        if (AppSettings.isSurroundSpaceSupported() == true) {
                            hasSurround = true;
                        }
                    }
                    if (p.getName().equals(SURR_BACK_INITIAL_DELAY) || p.getName().equals(SURR_BACK_LIVENESS) || p.getName().equals(SURR_BACK_ROOM_SIZE)) {
                        if (AppSettings.isSurroundBackEnabled() == true) {
                            hasSurroundBack = true;
                        }
                    }
                    if (p.getName().equals(REVERB_TIME) || p.getName().equals(REVERB_DELAY) || p.getName().equals(REVERB_LEVEL)) {
                        hasReverb = true;
                    }
                }

                if (hasPresence) {
                    presenceButton.setClickable(true);
                    presenceButton.setBackgroundResource(R.drawable.clickable_background_general);
                    if (selectedMode == R.id.btn_dspedit_presence) {
                        presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_on);
                    } else {
                        presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_off);
                    }
                    presenceLabel.setTextColor(Color.WHITE);
                } else {
                    presenceButton.setClickable(false);
                    presenceButton.setBackgroundColor(0);
                    presenceButton.setImageResource(R.drawable.btn_dsp_advance_presence_invalid);
                    presenceLabel.setTextColor(Color.DKGRAY);
                    // Fallbacks can chain: with neither presence nor surround available, presence
                    // falls to surround here, the surround block then finds surround unavailable
                    // and falls back to presence, and presence stays selected.
                    if (selectedMode == R.id.btn_dspedit_presence) {
                        setSelectedMode(R.id.btn_dspedit_surround);
                    }
                }

                if (hasSurround) {
                    surroundButton.setClickable(true);
                    surroundButton.setBackgroundResource(R.drawable.clickable_background_general);
                    if (selectedMode == R.id.btn_dspedit_surround) {
                        surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_on);
                    } else {
                        surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_off);
                    }
                    surroundLabel.setTextColor(Color.WHITE);
                } else {
                    surroundButton.setClickable(false);
                    surroundButton.setBackgroundColor(0);
                    surroundButton.setImageResource(R.drawable.btn_dsp_advance_surround_invalid);
                    surroundLabel.setTextColor(Color.DKGRAY);
                    if (selectedMode == R.id.btn_dspedit_surround) {
                        setSelectedMode(R.id.btn_dspedit_presence);
                    }
                }

                if (hasSurroundBack) {
                    surroundBackButton.setClickable(true);
                    surroundBackButton.setBackgroundResource(R.drawable.clickable_background_general);
                    if (selectedMode == R.id.btn_dspedit_surroundback) {
                        surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_on);
                    } else {
                        surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_off);
                    }
                    surroundBackLabel.setTextColor(Color.WHITE);
                } else {
                    surroundBackButton.setClickable(false);
                    surroundBackButton.setBackgroundColor(0);
                    surroundBackButton.setImageResource(R.drawable.btn_dsp_advance_surroundback_invalid);
                    surroundBackLabel.setTextColor(Color.DKGRAY);
                    if (selectedMode == R.id.btn_dspedit_surroundback) {
                        setSelectedMode(R.id.btn_dspedit_presence);
                    }
                }

                // The first pad is hidden only when none of the three main modes is available; the
                // buttons are already greyed out above.
                if (!hasPresence && !hasSurround && !hasSurroundBack) {
                    firstDragLayout.setVisibility(View.INVISIBLE);
                } else {
                    firstDragLayout.setVisibility(View.VISIBLE);
                }

                if (hasReverb) {
                    reverbButton.setClickable(true);
                    reverbButton.setBackgroundResource(R.drawable.clickable_background_general);
                    if (selectedMode == R.id.btn_dspedit_reverb) {
                        reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_on);
                    } else {
                        reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_off);
                    }
                    reverbLabel.setTextColor(Color.WHITE);
                    secondDragLayout.setVisibility(View.VISIBLE);
                } else {
                    reverbButton.setClickable(false);
                    reverbButton.setBackgroundColor(0);
                    reverbButton.setImageResource(R.drawable.btn_dsp_advance_reverb_invalid);
                    reverbLabel.setTextColor(Color.DKGRAY);
                    secondDragLayout.setVisibility(View.INVISIBLE);
                    // Reverb falls back to presence when it exists and otherwise to surround,
                    // without checking whether surround is available.
                    if (selectedMode == R.id.btn_dspedit_reverb) {
                        if (hasPresence) {
                            setSelectedMode(R.id.btn_dspedit_presence);
                        } else {
                            setSelectedMode(R.id.btn_dspedit_surround);
                        }
                    }
                }
            }

            // Runs after any fallback setSelectedMode, so the pads and colors match the final
            // mode; false records the values without flashing them.
            updateDragLayouts();
            updateLabelColors();
            refreshValueLabels(false);
        }
    }

    /**
     * The four mode buttons go straight to setSelectedMode; greyed-out buttons were made
     * non-clickable by refreshUi, so they do not get here.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_dspedit_presence:
            case R.id.btn_dspedit_surround:
            case R.id.btn_dspedit_surroundback:
            case R.id.btn_dspedit_reverb:
                setSelectedMode(v.getId());
                break;

            case R.id.btn_dspedit_help:
                // A new dialog is built only when none is showing, so repeated taps do not stack
                // help dialogs.
                if (helpDialog == null || !helpDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.text_dspadjust_help_title);
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with no parent because the dialog builder takes the view through
                    // setView.
                    final View advancedInfoView = inflater.inflate(R.layout.dspedit_help, null);
                    builder.setView(advancedInfoView);
                    builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    helpDialog = builder.create();
                    helpDialog.show();
                }
                break;
        }
    }
}
