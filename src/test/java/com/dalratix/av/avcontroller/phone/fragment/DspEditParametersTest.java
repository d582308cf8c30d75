package com.dalratix.av.avcontroller.phone.fragment;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.icons.ZoneManager;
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
        pickProgram(main, 1, "Hall in Vienna");
        assertEquals("Hall in Vienna", standIn.receiverState("Main_Zone/Surround/Program_Sel/Current/Sound_Program"));

        View dialog = openEdit(main, R.id.text_dspedit_simple_4r, "2.5 s");
        assertEquals("Hall in Vienna", text(dialog, R.id.title_dspedit));
        assertEquals("Initial Delay", text(dialog, R.id.text_dspedit_simple_1l));
        assertEquals("20 ms", text(dialog, R.id.text_dspedit_simple_1r));
        assertEquals("Reverb Time", text(dialog, R.id.text_dspedit_simple_4l));
        assertEquals("2.5 s", text(dialog, R.id.text_dspedit_simple_4r));
    }

    /** The receiver's own program, picked nowhere in the app, is the one whose values the dialog shows. */
    @Test
    public void receiversProgramShowsItsParametersWithoutAPick() throws Exception {
        // As in a freshly started app, no program's parameters are held from an earlier test.
        ZoneManager.getInstance().groups = null;
        View dialog = openEdit(phoneMainPoweredOn(app, standIn), R.id.text_dspedit_simple_1r, "20 ms");
        assertEquals("Standard", text(dialog, R.id.title_dspedit));
        assertEquals("Room Size", text(dialog, R.id.text_dspedit_simple_2l));
    }

    /**
     * On a multichannel stereo program the receiver's stereo group is that program's, so a finger
     * moving the position page's pointer to the right sends the left/right balance.
     */
    @Test
    public void stereoPointerMovedByAFingerSetsTheReceiversBalance() throws Exception {
        View dialog = editProgram(21, "7ch Stereo", R.id.text_dspedit_position_x, "0");
        fingerMoves(dialog, R.id.touchPointerView1, 0.4f, 0);
        String balance = "Main_Zone/Surround/Sound_Program_Param/STEREO/Xch/Left_Right_Balance/Val";
        waitRunningTimers(() -> "5".equals(standIn.receiverState(balance)));
        assertEquals("5", standIn.receiverState(balance));
        assertEquals("5", text(dialog, R.id.text_dspedit_position_x));
    }

    /**
     * On the basic page a finger dragging the room dome up makes the room bigger: the delay, room
     * size and liveness move from the program's limits and reach the receiver, and the labels follow.
     */
    @Test
    public void domeDraggedUpSendsABiggerRoom() throws Exception {
        View dialog = editProgram(0, "Hall in Munich", R.id.text_dspedit_simple_2r, "1.0");
        fingerMoves(dialog, R.id.pinchiView_dome, 0, -0.25f);
        String hall = "Main_Zone/Surround/Sound_Program_Param/CLASSICAL/Hall_in_Munich/";
        waitRunningTimers(() -> "75".equals(standIn.receiverState(hall + "Init_Dly/Val")));
        assertEquals("75", standIn.receiverState(hall + "Init_Dly/Val"));
        assertEquals("15", standIn.receiverState(hall + "Room_Size/Val"));
        assertEquals("8", standIn.receiverState(hall + "Liveness/Val"));
        assertEquals("75 ms", text(dialog, R.id.text_dspedit_simple_1r));
        assertEquals("1.5", text(dialog, R.id.text_dspedit_simple_2r));
    }

    /** Main powered on, the program at that position of its DSP menu picked and its edit dialog opened. */
    private View editProgram(int position, String program, int id, String shown) throws InterruptedException {
        Main main = phoneMainPoweredOn(app, standIn);
        pickProgram(main, position, program);
        return openEdit(main, id, shown);
    }

    /** A finger put on the centre of the view id in the dialog, moved by those parts of its size, and lifted. */
    private static void fingerMoves(View dialog, int id, float partX, float partY) {
        View view = dialog.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float dx = view.getWidth() * partX;
        float dy = view.getHeight() * partY;
        long t = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Picks the program at that position of Main's DSP menu and waits until Main shows it. */
    private static void pickProgram(Main main, int position, String program) throws InterruptedException {
        main.findViewById(R.id.btn_main_dsp).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() > position);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        waitRunningTimers(() -> program.equals(text(main.getWindow().getDecorView(), R.id.text_main_dsp)));
    }

    /** Opens the DSP edit dialog from Main's DSP entry and answers its window once the view shows that text. */
    private static View openEdit(Main main, int id, String shown) throws InterruptedException {
        main.findViewById(R.id.layout_pagemain_dsp).performClick();
        waitRunningTimers(() -> {
            View dialog = dialog(main);
            return dialog != null && dialog.findViewById(id) != null && shown.equals(text(dialog, id));
        });
        return dialog(main);
    }

    private static View dialog(Main main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("DSPAdjust");
        return f instanceof DspEditFragment && ((DspEditFragment) f).getDialog() != null
                ? ((DspEditFragment) f).getDialog().getWindow().getDecorView() : null;
    }
}
