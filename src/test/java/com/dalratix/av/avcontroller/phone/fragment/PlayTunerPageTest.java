package com.dalratix.av.avcontroller.phone.fragment;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalratix.av.avcontroller.OnStandIn;
import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.phone.activity.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalratix.av.avcontroller.ReceiverScreens.chooseInput;
import static com.dalratix.av.avcontroller.ReceiverScreens.phoneMainPoweredOn;
import static com.dalratix.av.avcontroller.ReceiverScreens.waitRunningTimers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receiver's tuner on the phone: switching Main from NET RADIO to TUNER swaps the play page for
 * the tuner page with the band, frequency and RDS texts the receiver reports, its preset rows show
 * each preset's band, frequency and unit, and picking a preset tunes the receiver. Back on TUNER from
 * an input without a play page, the page shown is the new one, which the receiver's texts reach. On
 * DAB the page is the DAB page with the receiver's service texts, and its service key changes the service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTunerPageTest extends OnStandIn {

    /** The Program_Service text the tuner page shows. */
    private static String rds(View page) {
        return ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.scroll_text_playtuner_2)).getChildAt(0)).getText().toString();
    }

    /** The page the pager shows (the tuner page), or null. */
    private static View page(Main main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        return f == null || !f.isResumed() ? null : f.getView();
    }

    /** The PUT requests the receiver got after its first since requests. */
    private java.util.List<String> putsSince(int since) {
        java.util.List<String> requests = standIn.receiverRequests();
        requests = new java.util.ArrayList<>(requests.subList(since, requests.size()));
        requests.removeIf(r -> !r.startsWith("PUT "));
        return requests;
    }

    @Test
    public void tunerAgainAfterAnInputWithoutPlayPageShowsTheNewPageWithTheReceiversTexts() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);
        java.util.function.Supplier<View> page = () -> page(main);
        chooseInput(main, "TUNER");
        waitRunningTimers(() -> page.get() != null && "STANDIN1".equals(rds(page.get())));
        chooseInput(main, "HDMI2");
        chooseInput(main, "TUNER");
        waitRunningTimers(() -> page.get() != null && "STANDIN1".equals(rds(page.get())));
        assertEquals("STANDIN1", rds(page.get()));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.btn_playtuner_traffic_prg).getVisibility());
    }

    @Test
    public void dabInputShowsTheDabPageWhoseServiceKeyChangesTheService() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);
        chooseInput(main, "DAB");
        waitRunningTimers(() -> page(main) != null && "DAB ONE".equals(text(page(main), R.id.text_dab_3)));
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.layout_playtuner_dab).getVisibility());
        // the service key (tuning-go on the DAB band) tunes the next service, whose texts the page shows
        page(main).findViewById(R.id.btn_playtuner_am_fm).performClick();
        main.findViewById(R.id.btn_tuner_am_fm_tuning_go).performClick();
        waitRunningTimers(() -> "DAB TWO".equals(text(page(main), R.id.text_dab_3)));
        assertEquals("DAB+", text(page(main), R.id.text_dab_dabplus));
        // no HD Radio program key: the DAB source has no HD menu
        assertEquals(View.GONE, main.findViewById(R.id.layout_tuner_am_fm_view_btn_prg).getVisibility());
    }

    @Test
    public void tunerPageShowsFrequencyAndRdsAndAPresetTunesTheReceiver() throws Exception {
        Main main = phoneMainPoweredOn(app, standIn);

        // From NET RADIO (its play page) to TUNER: the pager swaps the play page for the tuner page.
        String tag = "android:switcher:" + R.id.viewpager + ":1";
        main.findViewById(R.id.btn_main_input).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid.performItemClick(null, 8, grid.getItemIdAtPosition(8));
        waitRunningTimers(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof PlaybackState);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(tag) instanceof PlaybackState);
        main.findViewById(R.id.btn_main_input).performClick();
        waitRunningTimers(() -> main.findViewById(R.id.menu_gridview) != null
                && ((AdapterView<?>) main.findViewById(R.id.menu_gridview)).getCount() == 11);
        AdapterView<?> grid2 = (AdapterView<?>) main.findViewById(R.id.menu_gridview);
        grid2.performItemClick(null, 6, grid2.getItemIdAtPosition(6));
        waitRunningTimers(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof PlayTunerFragment && f.getView() != null
                    && "87.50".equals(text(f.getView(), R.id.text_playtuner_hz_value))
                    && ((PlayTunerFragment) f).presetGallery.getCount() == 4;
        });
        PlayTunerFragment tuner = (PlayTunerFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        View page = tuner.getView();
        assertEquals("TUNER", standIn.receiverState("Main_Zone/Input/Input_Sel"));
        assertEquals("FM", text(page, R.id.text_playtuner_am_fm));
        assertEquals("87.50", text(page, R.id.text_playtuner_hz_value));
        assertEquals("MHz", text(page, R.id.text_playtuner_hz));
        waitRunningTimers(() -> "STANDIN1".equals(rds(page)));
        assertEquals("STANDIN1", rds(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_playtuner_preset).getVisibility());
        assertEquals(4, tuner.presetGallery.getCount());
        // A preset row shows the band, frequency and unit of the receiver's preset text.
        View row = tuner.presetGallery.getAdapter().getView(0, null, tuner.presetGallery);
        assertEquals("1 FM 87.50 MHz", text(row, R.id.text_tuner_preset_row_number) + " " + text(row, R.id.text_tuner_preset_row_am_fm)
                + " " + text(row, R.id.text_tuner_preset_row_hz_value) + " " + text(row, R.id.text_tuner_preset_row_khz));

        // Opening the preset panel recalls nothing (its first selection only arms the gallery);
        // a pick there tunes the receiver.
        int since = standIn.receiverRequests().size();
        page.findViewById(R.id.btn_playtuner_preset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, putsSince(since).size());
        tuner.presetGallery.setSelection(2);
        waitRunningTimers(() -> "10110".equals(standIn.receiverState("Tuner/Play_Control/Tuning/Freq/FM/Val")));
        assertEquals("[PUT Tuner/Play_Control/Preset/Preset_Sel = 3]", putsSince(since).toString());

        // A long press on tuning-go searches up to the next station (not one step), and the page shows it.
        page.findViewById(R.id.btn_playtuner_am_fm).performClick();
        // (a finger's long press: the long click, then the click of its release)
        main.findViewById(R.id.btn_tuner_am_fm_tuning_go).performLongClick();
        main.findViewById(R.id.btn_tuner_am_fm_tuning_go).performClick();
        waitRunningTimers(() -> "104.60".equals(text(page, R.id.text_playtuner_hz_value)));
        assertEquals("10460", standIn.receiverState("Tuner/Play_Control/Tuning/Freq/FM/Val"));
        assertEquals("104.60", text(page, R.id.text_playtuner_hz_value));

        // Traffic-go searches up to the next station with a traffic programme (past 101.10, wrapping).
        page.findViewById(R.id.btn_playtuner_traffic_prg).performClick();
        main.findViewById(R.id.btn_traffic_prg_go).performClick();
        waitRunningTimers(() -> "94.20".equals(text(page, R.id.text_playtuner_hz_value)));
        assertEquals("9420", standIn.receiverState("Tuner/Play_Control/Tuning/Freq/FM/Val"));

        // One step up finds no station: its empty RDS texts replace NEWS FM's on the page.
        waitRunningTimers(() -> "NEWS FM".equals(rds(page)));
        page.findViewById(R.id.btn_playtuner_am_fm).performClick();
        main.findViewById(R.id.btn_tuner_am_fm_tuning_go).performClick();
        waitRunningTimers(() -> "94.25".equals(text(page, R.id.text_playtuner_hz_value)) && rds(page).isEmpty());
        assertEquals("", rds(page));
    }
}
