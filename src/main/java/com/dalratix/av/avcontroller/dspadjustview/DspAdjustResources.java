/*
 * Static lookup tables: one maps sound-field program names to background drawables, the other maps
 * DSP parameter keys to string resources, and each getter has a fallback for unknown names. Both
 * maps are filled once in the static initialiser and wrapped unmodifiable. The two getters only
 * read them, so they need no setup and no instance.
 */
package com.dalratix.av.avcontroller.dspadjustview;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DspAdjustResources {

    /**
     * Program name to drawable id; lookups use String equality, so case and spacing must match
     * exactly.
     */
    private static final Map hallImages;
    /**
     * Parameter key from the DSP data to the string id used as its on-screen label.
     */
    private static final Map parameterLabels;

    static {
        Map images = new HashMap();
        images.put("Hall in Munich", R.drawable.img_dspadjust_advanced_municha);
        // "Hall in Munich" and "Hall in Munich A" share one drawable.
        images.put("Hall in Munich A", R.drawable.img_dspadjust_advanced_municha);
        images.put("Hall in Munich B", R.drawable.img_dspadjust_advanced_munichb);
        images.put("Hall in Frankfurt", R.drawable.img_dspadjust_advanced_frankfurt);
        images.put("Hall in Stuttgart", R.drawable.img_dspadjust_advanced_stuttgart);
        images.put("Hall in Vienna", R.drawable.img_dspadjust_advanced_vienna);
        images.put("Hall in Amsterdam", R.drawable.img_dspadjust_advanced_amsterdam);
        images.put("Hall in USA A", R.drawable.img_dspadjust_advanced_usaa);
        images.put("Hall in USA B", R.drawable.img_dspadjust_advanced_usab);
        images.put("Church in Tokyo", R.drawable.img_dspadjust_advanced_tokyo);
        images.put("Church in Freiburg", R.drawable.img_dspadjust_advanced_freiburg);
        images.put("Church in Royaumont", R.drawable.img_dspadjust_advanced_royaumont);
        images.put("Chamber", R.drawable.img_dspadjust_advanced_chamber);
        images.put("Village Gate", R.drawable.img_dspadjust_advanced_villagegate);
        images.put("Village Vanguard", R.drawable.img_dspadjust_advanced_villagevanguard);
        images.put("Warehouse Loft", R.drawable.img_dspadjust_advanced_warehouseloft);
        images.put("Cellar Club", R.drawable.img_dspadjust_advanced_cellarclub);
        images.put("The Roxy Theatre", R.drawable.img_dspadjust_advanced_roxytheatre);
        images.put("The Bottom Line", R.drawable.img_dspadjust_advanced_bottomline);
        images.put("Arena", R.drawable.img_dspadjust_advanced_arena);
        // Unmodifiable, so a put through hallImages would throw rather than change the table.
        hallImages = Collections.unmodifiableMap(images);

        Map labels = new HashMap();
        labels.put("DSP_Lvl", R.string.test_dsp_dsp_level);
        labels.put("Front_Rear_Balance", R.string.text_dsp_fr_balance);
        labels.put("Height_Balance", R.string.text_dsp_height_balance);
        labels.put("Init_Dly", R.string.text_dsp_initial_delay);
        labels.put("Liveness", R.string.text_dsp_liveness);
        labels.put("Left_Right_Balance", R.string.text_dsp_lr_balance);
        // "Lvl" and "DSP_Lvl" show the same level label.
        labels.put("Lvl", R.string.test_dsp_dsp_level);
        labels.put("Rev_Dly", R.string.text_dsp_reverb_delay);
        labels.put("Rev_Lvl", R.string.text_dsp_reverb_level);
        labels.put("Rev_Time", R.string.text_dsp_reverb_time);
        labels.put("Room_Size", R.string.text_dsp_room_size);
        labels.put("Sur_Back_Init_Dly", R.string.text_dsp_surround_back_initial_delay);
        labels.put("Sur_Back_Liveness", R.string.text_dsp_surround_back_liveness);
        labels.put("Sur_Back_Room_Size", R.string.text_dsp_surround_back_room_size);
        labels.put("Sur_Init_Dly", R.string.text_dsp_surround_initial_delay);
        labels.put("Sur_Liveness", R.string.text_dsp_surround_liveness);
        labels.put("Sur_Room_Size", R.string.text_dsp_surround_room_size);
        parameterLabels = Collections.unmodifiableMap(labels);

    }

    /**
     * Returns the drawable mapped to mProgramName, or the cinema image for any unlisted name. For
     * example, "Arena" gives img_dspadjust_advanced_arena and "Movie" gives
     * img_dspadjust_advanced_cinema; null has no entry and also falls back.
     */
    public static int getHallImage(String mProgramName) {
        if (hallImages.containsKey(mProgramName)) {
            // The maps are raw types, so the boxed Integer stored by put must be cast back here.
            Integer resourceId = (Integer) hallImages.get(mProgramName);
            if (resourceId != null) {
                return resourceId.intValue();
            }
        }
        return R.drawable.img_dspadjust_advanced_cinema;
    }

    /**
     * Same lookup for parameter keys. For example, "Rev_Time" gives text_dsp_reverb_time, while an
     * unknown or null key gives text_main_dsp.
     */
    public static int getParameterLabel(String parameterName) {
        if (parameterLabels.containsKey(parameterName)) {
            Integer resourceId = (Integer) parameterLabels.get(parameterName);
            if (resourceId != null) {
                return resourceId.intValue();
            }
        }
        return R.string.text_main_dsp;
    }
}
