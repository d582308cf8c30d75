package com.dalratix.av.avcontroller.phone.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;

/**
 * The sound program screens on the phone: a program picked from Main's DSP menu is sent to the
 * receiver, and the DSP edit dialog shows that program's parameters as the receiver reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class DspEditParametersTest extends OnStandIn {

    @Test
    public void pickedProgramIsSentAndTheEditDialogShowsItsParameters() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);

        main.findViewById(R.id.btn_main_dsp).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() > 1);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        waitRunningTimers(() -> "Hall in Vienna".equals(text(main.getWindow().getDecorView(), R.id.text_main_dsp)));
        assertEquals("Hall in Vienna", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Sound_Program"));

        main.findViewById(R.id.layout_pagemain_dsp).performClick();
        waitRunningTimers(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("DSPAdjust");
            return f instanceof DspEditFragment && ((DspEditFragment) f).getDialog() != null
                    && "2.5 s".equals(text(((DspEditFragment) f).getDialog().getWindow().getDecorView(), R.id.text_dspedit_simple_4r));
        });
        View dialog = ((DspEditFragment) main.getSupportFragmentManager().findFragmentByTag("DSPAdjust")).getDialog().getWindow().getDecorView();
        assertEquals("Hall in Vienna", text(dialog, R.id.title_dspedit));
        assertEquals("Initial Delay", text(dialog, R.id.text_dspedit_simple_1l));
        assertEquals("20 ms", text(dialog, R.id.text_dspedit_simple_1r));
        assertEquals("Reverb Time", text(dialog, R.id.text_dspedit_simple_4l));
        assertEquals("2.5 s", text(dialog, R.id.text_dspedit_simple_4r));
    }
}
