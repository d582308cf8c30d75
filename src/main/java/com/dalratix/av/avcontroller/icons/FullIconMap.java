/*
 * Maps an icon file name, bare or as the final segment of a slash-separated path, to an Android
 * drawable resource ID, with separate small-icon and large-icon tables. Its tables are the widest
 * of the three icon maps: they hold every key of ExtendedIconMap and add icon103 and icon104 to
 * both the small and the large table. A static block fills and freezes both tables once at class
 * initialization; the two static lookups then strip the path, match exactly and return a
 * placeholder drawable when the name is unknown, never null.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FullIconMap {

    private static FullIconMap instance = new FullIconMap();
    /**
     * Small-icon table from bare file name to autoboxed R.drawable int; the raw Map type is why
     * getSmallIcon casts.
     */
    private static final Map smallIcons;
    /**
     * Large-icon table; its keys are a subset of the small table's, so a name like "icon120.png"
     * has only a small icon.
     */
    private static final Map largeIcons;
    static {
        // Built in a local HashMap and frozen at the end of the block; listing order does not
        // affect lookup.
        Map small = new HashMap();
        small.put("icon000.png", R.drawable.ic_input_menu_s);
        small.put("icon001.png", R.drawable.ic_input_scene_s);
        small.put("icon002.png", R.drawable.ic_input_audio_s);
        small.put("icon003.png", R.drawable.ic_input_av_s);
        small.put("icon004.png", R.drawable.ic_input_hdmi_s);
        small.put("icon005.png", R.drawable.ic_input_netradio_s);
        small.put("icon006.png", R.drawable.ic_input_pc_s);
        small.put("icon007.png", R.drawable.ic_input_phono_s);
        small.put("icon008.png", R.drawable.ic_input_tuner_s);
        small.put("icon009.png", R.drawable.ic_input_usb_s);
        small.put("icon010.png", R.drawable.ic_input_vaux_vx73);
        small.put("icon011.png", R.drawable.ic_input_ipodusb);
        small.put("icon012.png", R.drawable.ic_input_multi_in_s);
        small.put("icon013.png", R.drawable.ic_dsp_cellarclub);
        small.put("icon014.png", R.drawable.ic_dsp_chamber);
        small.put("icon015.png", R.drawable.ic_dsp_freiburg);
        small.put("icon016.png", R.drawable.ic_dsp_royaumont);
        small.put("icon017.png", R.drawable.ic_dsp_amsterdam);
        small.put("icon018.png", R.drawable.ic_dsp_munich);
        small.put("icon019.png", R.drawable.ic_dsp_vienna);
        small.put("icon020.png", R.drawable.ic_dsp_roxy_theater);
        small.put("icon021.png", R.drawable.ic_dsp_bottomline);
        small.put("icon022.png", R.drawable.ic_dsp_village_vanguard);
        small.put("icon023.png", R.drawable.ic_dsp_loft_2);
        small.put("icon024.png", R.drawable.ic_dsp_2ch);
        small.put("icon025.png", R.drawable.ic_dsp_7ch_stereo);
        small.put("icon026.png", R.drawable.ic_dsp_9ch);
        small.put("icon027.png", R.drawable.ic_dsp_action);
        small.put("icon028.png", R.drawable.ic_dsp_adventure);
        small.put("icon029.png", R.drawable.ic_dsp_sci_fi);
        small.put("icon030.png", R.drawable.ic_dsp_music_video);
        small.put("icon031.png", R.drawable.ic_dsp_opera);
        small.put("icon032.png", R.drawable.ic_dsp_rpg);
        small.put("icon033.png", R.drawable.ic_dsp_standerd_f);
        small.put("icon034.png", R.drawable.ic_dsp_drama);
        small.put("icon035.png", R.drawable.ic_dsp_mono_movie);
        small.put("icon036.png", R.drawable.ic_dsp_spectacle);
        small.put("icon037.png", R.drawable.ic_dsp_sport);
        small.put("icon038.png", R.drawable.ic_dsp_straight);
        small.put("icon039.png", R.drawable.ic_dsp_surround_decoder);
        small.put("icon040.png", R.drawable.ic_scene_bd);
        small.put("icon041.png", R.drawable.ic_scene_cd);
        small.put("icon042.png", R.drawable.ic_input_carton_box_s);
        small.put("icon043.png", R.drawable.ic_scene_radio);
        small.put("icon044.png", R.drawable.ic_scene_tv);
        small.put("icon066.png", R.drawable.ic_input_bd_movie_s);
        small.put("icon067.png", R.drawable.ic_input_airplay);
        small.put("icon068.png", R.drawable.ic_input_cable_sat_s);
        small.put("icon069.png", R.drawable.ic_scene_net_audio_listening);
        small.put("icon070.png", R.drawable.ic_input_game_s);
        small.put("icon071.png", R.drawable.ic_input_md_music_s);
        small.put("icon072.png", R.drawable.ic_input_dvd_movie_s);
        small.put("icon073.png", R.drawable.ic_input_music_s);
        small.put("icon074.png", R.drawable.ic_input_napster_2012_s);
        small.put("icon075.png", R.drawable.ic_input_pandora_s);
        small.put("icon076.png", R.drawable.ic_input_rhapsody_s);
        small.put("icon077.png", R.drawable.ic_input_siriusxm_s);
        // icon077 and icon078 give the same drawable, as icon067 and icon101 do; distinct file
        // names can share a resource.
        small.put("icon078.png", R.drawable.ic_input_siriusxm_s);
        small.put("icon080.png", R.drawable.ic_input_vcr_s);
        small.put("icon086.png", R.drawable.ic_input_other_s);
        small.put("icon100.png", R.drawable.ic_dsp_5ch);
        small.put("icon101.png", R.drawable.ic_input_airplay);
        small.put("icon102.png", R.drawable.ic_input_spotify);
        // icon103 and icon104 exist only in this class, in both tables; BasicIconMap and
        // ExtendedIconMap return their placeholders for them.
        small.put("icon103.png", R.drawable.ic_input_juke);
        small.put("icon104.png", R.drawable.ic_input_aux);
        small.put("icon110.png", R.drawable.ic_dsp_munich_b);
        small.put("icon111.png", R.drawable.ic_dsp_frankfurt);
        small.put("icon112.png", R.drawable.ic_dsp_stuttgart);
        small.put("icon113.png", R.drawable.ic_dsp_usa_a);
        small.put("icon114.png", R.drawable.ic_dsp_usa_b);
        small.put("icon115.png", R.drawable.ic_dsp_tokyo);
        small.put("icon116.png", R.drawable.ic_dsp_village_gate);
        small.put("icon117.png", R.drawable.ic_dsp_arena);
        small.put("icon118.png", R.drawable.ic_dsp_pavilion);
        small.put("icon119.png", R.drawable.ic_dsp_disco);
        small.put("icon120.png", R.drawable.ic_dsp_11ch_stereo);
        // After this the table is read-only; put throws UnsupportedOperationException and no
        // mutable reference remains outside the static block.
        smallIcons = Collections.unmodifiableMap(small);

        Map large = new HashMap();
        large.put("icon002.png", R.drawable.img_misc_audio_l);
        large.put("icon003.png", R.drawable.img_input_av_l);
        large.put("icon004.png", R.drawable.img_misc_hdmi_l);
        large.put("icon005.png", R.drawable.img_misc_netradio_l);
        large.put("icon006.png", R.drawable.img_misc_pc_l);
        large.put("icon007.png", R.drawable.img_misc_phono_l);
        large.put("icon008.png", R.drawable.img_input_tuner_l);
        large.put("icon009.png", R.drawable.img_misc_usb_l);
        large.put("icon010.png", R.drawable.img_input_vaux_vx73);
        large.put("icon011.png", R.drawable.img_input_ipodusb);
        large.put("icon012.png", R.drawable.img_misc_multi_in_l);
        large.put("icon066.png", R.drawable.img_input_bd_movie_l);
        large.put("icon067.png", R.drawable.img_input_airplay);
        large.put("icon068.png", R.drawable.img_input_cable_sat_l);
        large.put("icon070.png", R.drawable.img_input_game_l);
        large.put("icon071.png", R.drawable.img_input_md_music_l);
        large.put("icon072.png", R.drawable.img_input_dvd_movie_l);
        large.put("icon073.png", R.drawable.img_input_music_l);
        large.put("icon074.png", R.drawable.img_misc_napster_2012_l);
        large.put("icon075.png", R.drawable.img_misc_pandora_l);
        large.put("icon076.png", R.drawable.img_misc_rhapsody_l);
        large.put("icon077.png", R.drawable.img_misc_siriusxm_l);
        large.put("icon078.png", R.drawable.img_misc_siriusxm_l);
        large.put("icon080.png", R.drawable.img_input_vcr_l);
        large.put("icon086.png", R.drawable.img_input_other_l);
        large.put("icon101.png", R.drawable.img_input_airplay);
        large.put("icon102.png", R.drawable.img_input_spotify);
        // Same two additions as in the small table, so both sizes resolve for these names.
        large.put("icon103.png", R.drawable.img_input_juke);
        large.put("icon104.png", R.drawable.img_input_aux);
        largeIcons = Collections.unmodifiableMap(large);
    }

    /**
     * Private constructor; all access is through the static lookups.
     */
    private FullIconMap() {
    }

    /**
     * Get a small icon ID
     * @param filename - icon file name, or a path ending in it
     */
    public static Integer getSmallIcon(String filename) {
        // Keep only the last path segment (i.e. filename).
        String[] splitUrl = filename.split("/");
        // filename must not be null: split has already run on it and would throw
        // NullPointerException.
        if (null != splitUrl) {
            // Takes the last segment: "media/icon103.png" becomes "icon103.png". split discards
            // trailing empty strings, so a trailing slash does no harm, but a string of only
            // slashes splits to an empty array and index -1 throws ArrayIndexOutOfBoundsException.
            filename = splitUrl[splitUrl.length - 1];
        }

        // Exact, case-sensitive match; any other spelling of the name misses.
        Object icon = smallIcons.get(filename);
        if (null != icon) {
            return (Integer) icon;
        }
        // Small placeholder for unknown names, including the empty string.
        return R.drawable.ic_input_noimage;
    }

    /**
     * Get a large icon ID
     * @param filename - icon file name, or a path ending in it
     */
    public static Integer getLargeIcon(String filename) {
        // Keep only the last path segment (i.e. filename).
        String[] splitUrl = filename.split("/");
        // Same path stripping and preconditions as getSmallIcon.
        if (null != splitUrl) {
            filename = splitUrl[splitUrl.length - 1];
        }

        // Worked case: "icon000.png" yields ic_input_menu_s from getSmallIcon but is not a key
        // here, so it falls to the placeholder.
        Object icon = largeIcons.get(filename);
        if (null != icon) {
            return (Integer) icon;
        }
        // Large placeholder; every miss ends here, so callers never get null.
        return R.drawable.img_input_noimage_text;
    }

}
