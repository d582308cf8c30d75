/*
 * Edits speaker balance on a screen with a touch pointer for left-right and front-rear balance and
 * a seek bar for height balance. Pointer changes reach updateBalance through PositionCallback, and
 * seek-bar changes reach onProgressChanged. Each writes into the shared DSP parameter group held
 * by AppSettings and sends the whole group. refreshBalance copies the group's current values back
 * into the labels, pointer and seek bar. Changed labels stay highlighted until reset or the end of
 * a seek-bar drag.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.dsp.Parameter;
import com.dalratix.av.avcontroller.dsp.ParameterGroup;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.tablet.TabletDisplayUtils;

public final class DspPositionFragment extends BaseFragment
        implements 
                View.OnClickListener,
                View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
                PositionCallback {
    private SeekBar seekBar;
    private TouchPointerView pointer;
    private ImageView humanImage;

    private TextView xText, yText, zText;
    private View heightBalanceLayout;
    private TextView heightBalanceText;
    private TextView frBalanceText, lrBalanceText;

    /**
     * Last text shown for each axis, so a highlight is applied only when the value really changes.
     * They start null, so the first update always highlights.
     */
    private String lastX, lastY, lastHeight;

    private View rootView;
    /**
     * Padding of the human image at seek-bar progress 0. The default of -150 is replaced in
     * onCreate before any layout uses it.
     */
    private int minPadding = -150;

    @Override
    public final void onResume() {
        super.onResume();

        // Re-applies the current progress with fromUser false, so the image padding, pointer scale
        // and height label are redrawn without sending anything.
        onProgressChanged(seekBar, seekBar.getProgress(), false);

        // Asks for fresh parameters for the current sound program on every resume.
        AppSettings.requestDspParameters(AppSettings.getSoundProgram());

        // The height row, its caption and its value are shown only when the device supports height
        // balance.
        if (AppSettings.isHeightBalanceSupported()) {
            heightBalanceLayout.setVisibility(View.VISIBLE);
            heightBalanceText.setVisibility(View.VISIBLE);
            zText.setVisibility(View.VISIBLE);
        } else {
            heightBalanceLayout.setVisibility(View.GONE);
            heightBalanceText.setVisibility(View.GONE);
            zText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        ViewCleaner.clearViewTree(rootView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        int resid = R.layout.dspedit_position;
        // Only tablet type 2 uses the dspedit_position layout; any other type uses the tablet
        // variant.
        int tabletType = TabletDisplayUtils.getTabletType(getActivity());
        if (tabletType != 2) {
            resid = R.layout.tablet_dspedit_position;
        }

        rootView =
                inflater.inflate(resid, container, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar_xch);
        seekBar.setOnSeekBarChangeListener(this);

        pointer = (TouchPointerView) rootView.findViewById(
                R.id.touchPointerView1);
        // Touches reach the fragment first and are forwarded in onTouch. setListener registers
        // this fragment as the pointer's PositionCallback.
        pointer.setOnTouchListener(this);
        pointer.enable();
        pointer.setListener(this);

        humanImage = (ImageView) rootView.findViewById(R.id.img_xch_humanroom);
        xText = (TextView) rootView.findViewById(R.id.text_dspedit_position_x);
        yText = (TextView) rootView.findViewById(R.id.text_dspedit_position_y);

        zText = (TextView) rootView.findViewById(R.id.text_dspedit_position_z);
        heightBalanceText = (TextView) rootView.findViewById(
                R.id.text_dspedit_position_heightbalance);

        frBalanceText = (TextView) rootView.findViewById(
                R.id.text_dspedit_position_frbalance);
        lrBalanceText = (TextView) rootView.findViewById(
                R.id.text_dspedit_position_lrbalance);

        heightBalanceLayout = rootView.findViewById(
                R.id.layout_dspadjust_position_heightbalance);
        heightBalanceLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int tabletType = TabletDisplayUtils.getTabletType(getActivity());
        // Type 2 takes the padding from a dimension resource. Other types use -150 scaled by
        // density, so density 2.0 gives -300 px.
        if (tabletType == 2) {
            minPadding =
                    (int) getResources().getDimension(
                            R.dimen.padding_dsp_position_height_min);
        } else {
            minPadding = (int) (getResources().getDisplayMetrics().density * -150);
        }
    }

    /**
     * Copies the three balance parameters from the cached group into the UI. It does nothing
     * unless the group and all three parameters exist.
     */
    public final void refreshBalance() {
        ParameterGroup group = AppSettings.getDspParameters();
        if (group != null) {
            Parameter lrParameter =
                    group.findParameter("Left_Right_Balance");
            Parameter frParameter =
                    group.findParameter("Front_Rear_Balance");
            Parameter heightParameter =
                    group.findParameter("Height_Balance");
            if (lrParameter != null && frParameter != null && heightParameter != null) {
                int x = lrParameter.getValue();
                int y = frParameter.getValue();
                int z = heightParameter.getValue();

                xText.setText(String.valueOf(x));
                yText.setText(String.valueOf(y));
                // Front-rear is negated for the pointer, the inverse of the negation in
                // updateBalance.
                pointer.setValue(x, -y);
                if (AppSettings.isHeightBalanceSupported()) {
                    // Progress is ten times the height value, the inverse of progress / 10 in
                    // onProgressChanged, so height 3 gives progress 30. A programmatic setProgress
                    // reports fromUser false, so nothing is sent back.
                    seekBar.setProgress(z * 10);
                }
            }
        }
    }

    @Override
    public final void updateBalance(int x, int y) {
        // The pointer's y axis runs opposite to front-rear balance, so pointer (4, -2) is shown
        // and stored as 4 and 2.
        y = -y;

        String newX = String.valueOf(x);
        String newY = String.valueOf(y);
        xText.setText(newX);
        yText.setText(newY);

        // Highlights the changed axis and its caption until resetLabelStyles runs.
        if (!newX.equals(lastX)) {
            lastX = newX;
            xText.setTextScaleX(1.5f);
            xText.setBackgroundColor(Color.argb(150, 0, 120, 255));
            lrBalanceText.setTextScaleX(1.5f);
            lrBalanceText.setBackgroundColor(Color.argb(150, 0, 120, 255));
        }
        if (!newY.equals(lastY)) {
            lastY = newY;
            yText.setTextScaleX(1.5f);
            yText.setBackgroundColor(Color.argb(150, 0, 120, 255));
            frBalanceText.setTextScaleX(1.5f);
            frBalanceText.setBackgroundColor(Color.argb(150, 0, 120, 255));
        }

        // Nothing is sent while AppSettings holds no parameter group.
        ParameterGroup group = AppSettings.getDspParameters();
        if (group != null) {
            group.setParameterValue("Left_Right_Balance", x);
            group.setParameterValue("Front_Rear_Balance", y);

            AppSettings.sendDspParameters(group);
        }
    }

    /**
     * Undoes every highlight by restoring a transparent background and normal text width on all
     * six labels.
     */
    private void resetLabelStyles() {
        xText.setBackgroundColor(0);
        yText.setBackgroundColor(0);
        zText.setBackgroundColor(0);
        heightBalanceText.setBackgroundColor(0);
        frBalanceText.setBackgroundColor(0);
        lrBalanceText.setBackgroundColor(0);

        xText.setTextScaleX(1.0f);
        yText.setTextScaleX(1.0f);
        zText.setTextScaleX(1.0f);
        heightBalanceText.setTextScaleX(1.0f);
        frBalanceText.setTextScaleX(1.0f);
        lrBalanceText.setTextScaleX(1.0f);
    }

    @Override
    public final void reset() {
        resetLabelStyles();
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar,
            int progress, boolean fromUser) {
        // Height moves in steps of ten progress units by integer division, so progress 25 gives 2.
        int val = progress / 10;

        float ratio = progress / 100.0f;
        // Padding runs linearly from minPadding at progress 0 to 0 at progress 100. With
        // minPadding -300, progress 50 gives 300 * 0.5 - 300 = -150.
        int padding = (int) ((0 - minPadding) * ratio + minPadding);

        humanImage.setPadding(padding, padding, padding, padding);
        humanImage.invalidate();

        pointer.setScale(progress);

        String value = String.valueOf(val);
        zText.setText(value);

        // Programmatic changes stop after updating the display; only user drags highlight the
        // label and send the value.
        if (!fromUser) {
            return;
        }

        if (!value.equals(lastHeight)) {
            lastHeight = value;
            zText.setTextScaleX(1.5f);
            zText.setBackgroundColor(Color.argb(150, 0, 120, 255));
            heightBalanceText.setTextScaleX(1.5f);
            heightBalanceText.setBackgroundColor(Color.argb(150, 0, 120, 255));
        }

        ParameterGroup group = AppSettings.getDspParameters();
        if (group != null) {
            group.setParameterValue("Height_Balance", val);

            AppSettings.sendDspParameters(group);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Highlights last only while dragging; releasing the bar clears them.
        resetLabelStyles();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the pointer view's own touch handling
        // still runs.
        pointer.handleTouch(event);

        return false;
    }
}
