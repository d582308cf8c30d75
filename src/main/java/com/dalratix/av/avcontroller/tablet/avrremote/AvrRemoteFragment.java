/*
 * Builds a tablet remote panel that shows only the cursor buttons whose slots
 * AppSettings.getCursorSlots() fills. Each slot holds a position that CURSOR_BUTTON_IDS turns into
 * a view id, and buttonIdMap records the command code for that view. A click runs onClick, which
 * looks up the code and passes it to scheduleCursorAction; that method stores it in pendingId and
 * posts a ChannelSwitchRunnable built with this fragment. The directional images also get touch
 * handling through PanelTouchListener. onResume chooses whether the top or bottom row or the
 * margin spacers are visible, depending on which positions are used. The close button removes the
 * fragment.
 */
package com.dalratix.av.avcontroller.tablet.avrremote;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalratix.av.avcontroller.R;
import com.dalratix.av.avcontroller.command.IntegerSlots;
import com.dalratix.av.avcontroller.dialogs.ViewCleaner;
import com.dalratix.av.avcontroller.fragment.BaseFragment;
import com.dalratix.av.avcontroller.icons.AppSettings;
import com.dalratix.av.avcontroller.icons.ValueChangeListener;
import com.dalratix.av.avcontroller.views.AnimationImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Every ValueChangeListener callback below has an empty body, so changes in receiver state do not
 * update this panel.
 */
public final class AvrRemoteFragment extends BaseFragment implements View.OnClickListener,
        ValueChangeListener {
    /** Maps button positions to cursor button ids. */
    private static final Map CURSOR_BUTTON_IDS;
    /**
     * Represents AvrRemote view.
     */
    private View rootView;
    /**
     * Represents AvrRemote color view.
     */
    private View colorView;
    /**
     * Represents AvrRemote close button.
     */
    private ImageView closeButton;
    /**
     * Stored in onCreateView; it has no other use in this class.
     */
    private LayoutInflater inflater;

    /**
     * Maps a view id to the command code a click on that view schedules. It is created in onResume
     * and kept between resumes, so entries from an earlier resume stay unless the same view id is
     * put again.
     */
    private Map buttonIdMap;

    /**
     * Each image is assigned in onResume only when its slot is set; otherwise it stays null, or
     * keeps the view from a previous resume.
     */
    AnimationImageView upperImage;
    AnimationImageView lowerImage;
    AnimationImageView leftImage;
    AnimationImageView rightImage;
    AnimationImageView centerImage;

    /**
     * Built in onCreate from gestureListener.
     */
    GestureDetector gestureDetector;

    /**
     * Holds the most recent code accepted by scheduleCursorAction. It is set just before the
     * ChannelSwitchRunnable is posted.
     */
    Integer pendingId = null;
    /**
     * The field is static, so every instance shares it. While it is true, scheduleCursorAction
     * drops every request.
     */
    static boolean inputLocked = false;

    /**
     * Both listeners are created per instance and receive this fragment.
     */
    private final View.OnTouchListener touchListener = new PanelTouchListener(this);
    private final GestureDetector.SimpleOnGestureListener gestureListener = new ZoneGestureListener(
            this);

    /**
     * A null id is ignored; this happens when the clicked view is not in buttonIdMap. The Handler
     * binds to the calling thread's Looper, so the runnable runs after the current event has
     * finished.
     */
    final void scheduleCursorAction(Integer id) {
        if (id == null) {
            return;
        }
        if (inputLocked) {
            return;
        }
        pendingId = id;
        new Handler().post(new ChannelSwitchRunnable(this));
    }

    /**
     * Returns null for a null key or a position with no entry, such as 0 or 19. The callers in
     * onResume unbox the result directly, so every slot position they pass must be a key from 1 to
     * 18.
     */
    private static Integer toResourceId(Integer keyCode) {
        if (keyCode == null) {
            return null; 
        }
        return (Integer) CURSOR_BUTTON_IDS.get(keyCode);
    }

    static {
        // Map of button positions to button ids used for AvrRemote.
        Map map = new HashMap();
        map.put(1,
                R.id.btn_avr_cursor_index_1);
        map.put(2,
                R.id.btn_avr_cursor_index_2);
        map.put(3,
                R.id.btn_avr_cursor_index_3);
        map.put(4,
                R.id.btn_avr_cursor_index_4);
        map.put(5,
                R.id.btn_avr_cursor_index_5);
        map.put(6,
                R.id.btn_avr_cursor_index_6);
        map.put(7,
                R.id.btn_avr_cursor_index_7);
        map.put(8,
                R.id.btn_avr_cursor_index_8);
        map.put(9,
                R.id.btn_avr_cursor_index_9);
        map.put(10,
                R.id.btn_avr_cursor_index_10);
        map.put(11,
                R.id.btn_avr_cursor_index_11);
        map.put(12,
                R.id.btn_avr_cursor_index_12);
        map.put(13,
                R.id.btn_avr_cursor_index_13);
        map.put(14,
                R.id.btn_avr_cursor_index_14);
        map.put(15,
                R.id.btn_avr_cursor_index_15);
        map.put(16,
                R.id.btn_avr_cursor_index_16);
        map.put(17,
                R.id.btn_avr_cursor_index_17);
        // Position 18 resolves to the same view as position 11. If a configuration uses both, one
        // button receives both wirings, and slot 18's code, handled later in onResume, replaces
        // the earlier entry.
        map.put(18,
                R.id.btn_avr_cursor_index_11);
        // Wrapped as unmodifiable, so no code can change the lookup after class initialisation.
        CURSOR_BUTTON_IDS = Collections.unmodifiableMap(map);
    }

    /**
     * The close button removes this fragment. Any other view's id is looked up in buttonIdMap.
     * Views that were never recorded, such as the background frame and the centre layout, give
     * null, so nothing is scheduled for them.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_avrremote_close) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // commit schedules the removal asynchronously rather than running it immediately.
            ft.remove(this).commit();
            return;
        }
        int itemid = view.getId();
        scheduleCursorAction((Integer) buttonIdMap.get(Integer.valueOf(itemid)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(getActivity(), gestureListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;

        // The layout is inflated without a parent, so it is returned unattached and the fragment
        // manager adds it to the container.
        rootView = inflater.inflate(R.layout.tablet_avrremote, null);

        closeButton = (ImageView) rootView
                .findViewById(R.id.btn_avrremote_close);
        closeButton.setOnClickListener(this);

        colorView = rootView.findViewById(R.id.layout_avr_cursor_color);

        FrameLayout view = (FrameLayout) rootView
                .findViewById(R.id.layout_tablet_avremote_bg);
        // Giving the background frame a click listener makes it clickable, so it consumes taps on
        // empty areas. Its id is never put into buttonIdMap, so those taps schedule nothing.
        view.setOnClickListener(this);

        Resources r = getResources();
        if (r.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The padding is 30 raw pixels at the top and bottom, not density-independent pixels,
            // and it is added only in portrait.
            rootView.setPadding(0, 30, 0, 30);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (buttonIdMap == null) {
            buttonIdMap = new HashMap();
        }

        // If remote is null, no buttons are wired and the rows keep their layout visibility.
        if (remote == null || buttonIdMap == null) {
            return;
        }

        // portrait_1 records whether any used position falls on the top row (index_1 or index_2);
        // portrait_2 records the same for the bottom row (index_12 or index_13).
        boolean portrait_1 = false;
        boolean portrait_2 = false;

        IntegerSlots slots = AppSettings.getCursorSlots();
        if (slots == null) {
            // With no slot configuration, the rows and margins keep their layout defaults.
            return;
        }

        // Each slot block follows the same steps: map the position to a view id, show the button,
        // wire the click, record the slot's command code, and flag the row the button sits in.
        Integer slot_1 = slots.getSlot1();
        if (slot_1 != null) {
            int resId = toResourceId(slot_1).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571164));
            // For example, if slot 1 holds position 2, it resolves to btn_avr_cursor_index_2 and
            // sets portrait_1.
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_2 = slots.getSlot2();
        if (slot_2 != null) {
            int resId = toResourceId(slot_2).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571165));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_3 = slots.getSlot3();
        if (slot_3 != null) {
            int resId = toResourceId(slot_3).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571163));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_13 = slots.getSlot13();
        if (slot_13 != null) {
            int resId = toResourceId(slot_13).intValue();
            Button button = (Button) rootView.findViewById(resId);
            // At runtime the label is forced to SETUP, whatever text the layout gives.
            button.setText("SETUP");
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571175));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_4 = slots.getSlot4();
        if (slot_4 != null) {
            int resId = toResourceId(slot_4).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571166));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_8 = slots.getSlot8();
        if (slot_8 != null) {
            int resId = toResourceId(slot_8).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571160));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        Integer slot_12 = slots.getSlot12();
        if (slot_12 != null) {
            int resId = toResourceId(slot_12).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571162));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        // Slot 18 is handled after the other row buttons. Its label is forced to HELP, and its
        // code replaces any code an earlier slot stored for the same view id.
        Integer slot_18 = slots.getSlot18();
        if (slot_18 != null) {
            int resId = toResourceId(slot_18).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            button.setText("HELP");
            if (buttonIdMap.containsKey(resId)) {
                buttonIdMap.remove(resId);
            }
            buttonIdMap.put(resId, Integer.valueOf(573571207));
            if (resId == R.id.btn_avr_cursor_index_1
                    || resId == R.id.btn_avr_cursor_index_2)
                portrait_1 = true;
            else if (resId == R.id.btn_avr_cursor_index_12
                    || resId == R.id.btn_avr_cursor_index_13)
                portrait_2 = true;
        }

        FrameLayout portrait_on_1 = (FrameLayout) rootView
                .findViewById(R.id.layout_avr_cursor_top);
        FrameLayout portrait_on_2 = (FrameLayout) rootView
                .findViewById(R.id.layout_avr_cursor_bottom);
        FrameLayout dummy_1 = (FrameLayout) rootView
                .findViewById(R.id.layout_avr_cursor_upper_margin);
        FrameLayout dummy_2 = (FrameLayout) rootView
                .findViewById(R.id.layout_avr_cursor_lower_margin);

        // With neither row used, both rows are hidden and the two margin spacers are shown. With
        // one row used, only that row is shown and the spacers are hidden. When both flags are
        // true, no branch runs and visibility stays as it was.
        if (false == portrait_1 && false == portrait_2) {
            portrait_on_1.setVisibility(View.GONE);
            portrait_on_2.setVisibility(View.GONE);
            dummy_1.setVisibility(View.VISIBLE);
            dummy_2.setVisibility(View.VISIBLE);
        } else if (false == portrait_1 && true == portrait_2) {
            portrait_on_1.setVisibility(View.GONE);
            portrait_on_2.setVisibility(View.VISIBLE);
            dummy_1.setVisibility(View.GONE);
            dummy_2.setVisibility(View.GONE);
        } else if (true == portrait_1 && false == portrait_2) {
            portrait_on_1.setVisibility(View.VISIBLE);
            portrait_on_2.setVisibility(View.GONE);
            dummy_1.setVisibility(View.GONE);
            dummy_2.setVisibility(View.GONE);
        }
        // The centre layout gets the click listener, which does nothing because its id is not in
        // the map, and the touch listener.
        View menu = rootView.findViewById(R.id.layout_avr_center);
        menu.setOnClickListener(this);
        menu.setOnTouchListener(touchListener);
        // Slots 5, 10, 6, 9 and 7 fill the upper, lower, left, right and centre images. Each also
        // receives touchListener.
        Integer slot_5 = slots.getSlot5();
        if (slot_5 != null) {
            int resId = toResourceId(slot_5).intValue();
            upperImage = (AnimationImageView) rootView.findViewById(resId);
            upperImage.setOnClickListener(this);
            upperImage.setOnTouchListener(touchListener);
            upperImage.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571156));
        }
        Integer slot_10 = slots.getSlot10();
        if (slot_10 != null) {
            int resId = toResourceId(slot_10).intValue();
            lowerImage = (AnimationImageView) rootView.findViewById(resId);
            lowerImage.setOnClickListener(this);
            lowerImage.setOnTouchListener(touchListener);
            lowerImage.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571157));
        }
        Integer slot_6 = slots.getSlot6();
        if (slot_6 != null) {
            int resId = toResourceId(slot_6).intValue();
            leftImage = (AnimationImageView) rootView.findViewById(resId);
            leftImage.setOnClickListener(this);
            leftImage.setOnTouchListener(touchListener);
            leftImage.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571158));
        }
        Integer slot_9 = slots.getSlot9();
        if (slot_9 != null) {
            int resId = toResourceId(slot_9).intValue();
            rightImage = (AnimationImageView) rootView.findViewById(resId);
            rightImage.setOnClickListener(this);
            rightImage.setOnTouchListener(touchListener);
            rightImage.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571159));
        }
        Integer slot_7 = slots.getSlot7();
        if (slot_7 != null) {
            int resId = toResourceId(slot_7).intValue();
            centerImage = (AnimationImageView) rootView.findViewById(resId);
            centerImage.setOnClickListener(this);
            centerImage.setOnTouchListener(touchListener);
            centerImage.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571161));

        }
        Integer slot_14 = slots.getSlot14();
        if (slot_14 != null) {
            int resId = toResourceId(slot_14).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571202));
            // The colour row becomes visible only when slot 14 is set. Slots 15 to 17 only show
            // their buttons and do not reveal it.
            colorView.setVisibility(View.VISIBLE);
        }
        Integer slot_15 = slots.getSlot15();
        if (slot_15 != null) {
            int resId = toResourceId(slot_15).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571203));
        }
        Integer slot_16 = slots.getSlot16();
        if (slot_16 != null) {
            int resId = toResourceId(slot_16).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571204));
        }
        Integer slot_17 = slots.getSlot17();
        if (slot_17 != null) {
            int resId = toResourceId(slot_17).intValue();
            Button button = (Button) rootView.findViewById(resId);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            buttonIdMap.put(resId, Integer.valueOf(573571205));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tree is cleared through ViewCleaner, but the rootView field keeps its reference.
        ViewCleaner.clearViewTree(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInputChanged(int input) {
    }

    @Override
    public void onMuteChanged(int muting) {
    }

    @Override
    public void onVolumeChanged(int vol) {
    }

    @Override
    public void onToneChanged(int tone) {
    }

    @Override
    public void onSurroundChanged(int surround) {
    }

    @Override
    public void onZoneChanged(int zone) {
    }

    @Override
    public void onPowerChanged(int power) {
    }

    @Override
    public void onSourceChanged(int source) {
    }

    @Override
    public void onSleepChanged(int sleep) {
    }

    @Override
    public void onSettingChanged(int zone, int item) {
    }
}
