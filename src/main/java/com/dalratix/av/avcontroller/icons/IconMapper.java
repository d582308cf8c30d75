/*
 * Maps icon file names, given bare or as slash-separated paths, to Android drawable resource IDs
 * in a small and a large size. A static initializer fills two lookup tables once, when the class
 * loads, and then wraps each one as unmodifiable. getSmallIcon and getLargeIcon keep only the last
 * path segment, look it up in their own table, and return a placeholder drawable when the name is
 * absent. The large table holds fewer names than the small one, so the same name can give a real
 * small icon but the large placeholder.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Mapper from file names to icon drawable IDs.
 */
public final class IconMapper {

    private static IconMapper instance = new IconMapper();
    /**
     * The map is raw-typed, so both getters cast the looked-up value to Integer. Keys are bare
     * file names such as "icon004.png" and values are R.drawable IDs; the map is assigned once, in
     * the static block, and only read afterwards.
     */
    private static final Map smallIcons;
    private static final Map largeIcons;

    static {
        // small icons
        Map<String, Integer> si = new HashMap<String, Integer>();
        // Keys carry no directory part, because the getters strip the path before the lookup.
        // Numbers absent from this list, such as icon045.png through icon065.png, resolve to the
        // small placeholder.
        si.put("icon000.png", R.drawable.ic_input_menu_s);
        si.put("icon001.png", R.drawable.ic_input_scene_s);
        si.put("icon002.png", R.drawable.ic_input_audio_s);
        si.put("icon003.png", R.drawable.ic_input_av_s);
        si.put("icon004.png", R.drawable.ic_input_hdmi_s);
        si.put("icon005.png", R.drawable.ic_input_netradio_s);
        si.put("icon006.png", R.drawable.ic_input_pc_s);
        si.put("icon007.png", R.drawable.ic_input_phono_s);
        si.put("icon008.png", R.drawable.ic_input_tuner_s);
        si.put("icon009.png", R.drawable.ic_input_usb_s);
        si.put("icon010.png", R.drawable.ic_input_vaux_vx73);
        si.put("icon011.png", R.drawable.ic_input_ipodusb);
        si.put("icon012.png", R.drawable.ic_input_multi_in_s);
        si.put("icon013.png", R.drawable.ic_dsp_cellarclub);
        si.put("icon014.png", R.drawable.ic_dsp_chamber);
        si.put("icon015.png", R.drawable.ic_dsp_freiburg);
        si.put("icon016.png", R.drawable.ic_dsp_royaumont);
        si.put("icon017.png", R.drawable.ic_dsp_amsterdam);
        si.put("icon018.png", R.drawable.ic_dsp_munich);
        si.put("icon019.png", R.drawable.ic_dsp_vienna);
        si.put("icon020.png", R.drawable.ic_dsp_roxy_theater);
        si.put("icon021.png", R.drawable.ic_dsp_bottomline);
        si.put("icon022.png", R.drawable.ic_dsp_village_vanguard);
        si.put("icon023.png", R.drawable.ic_dsp_loft_2);
        si.put("icon024.png", R.drawable.ic_dsp_2ch);
        si.put("icon025.png", R.drawable.ic_dsp_7ch_stereo);
        si.put("icon026.png", R.drawable.ic_dsp_9ch);
        si.put("icon027.png", R.drawable.ic_dsp_action);
        si.put("icon028.png", R.drawable.ic_dsp_adventure);
        si.put("icon029.png", R.drawable.ic_dsp_sci_fi);
        si.put("icon030.png", R.drawable.ic_dsp_music_video);
        si.put("icon031.png", R.drawable.ic_dsp_opera);
        si.put("icon032.png", R.drawable.ic_dsp_rpg);
        si.put("icon033.png", R.drawable.ic_dsp_standerd_f);
        si.put("icon034.png", R.drawable.ic_dsp_drama);
        si.put("icon035.png", R.drawable.ic_dsp_mono_movie);
        si.put("icon036.png", R.drawable.ic_dsp_spectacle);
        si.put("icon037.png", R.drawable.ic_dsp_sport);
        si.put("icon038.png", R.drawable.ic_dsp_straight);
        si.put("icon039.png", R.drawable.ic_dsp_surround_decoder);
        si.put("icon040.png", R.drawable.ic_scene_bd);
        si.put("icon041.png", R.drawable.ic_scene_cd);
        si.put("icon042.png", R.drawable.ic_input_carton_box_s);
        si.put("icon043.png", R.drawable.ic_scene_radio);
        si.put("icon044.png", R.drawable.ic_scene_tv);
        si.put("icon066.png", R.drawable.ic_input_bd_movie_s);
        si.put("icon067.png", R.drawable.ic_input_airplay);
        si.put("icon068.png", R.drawable.ic_input_cable_sat_s);
        si.put("icon069.png", R.drawable.ic_scene_net_audio_listening);
        si.put("icon070.png", R.drawable.ic_input_game_s);
        si.put("icon071.png", R.drawable.ic_input_md_music_s);
        si.put("icon072.png", R.drawable.ic_input_dvd_movie_s);
        si.put("icon073.png", R.drawable.ic_input_music_s);
        si.put("icon074.png", R.drawable.ic_input_napster_2012_s);
        // icon074.png and icon076.png map to the same drawable, as do icon077.png and icon078.png;
        // values may repeat, but putting an existing key again silently overwrites the earlier
        // entry.
        si.put("icon075.png", R.drawable.ic_input_pandora_s);
        si.put("icon076.png", R.drawable.ic_input_napster_2012_s);
        si.put("icon077.png", R.drawable.ic_input_siriusxm_s);
        si.put("icon078.png", R.drawable.ic_input_siriusxm_s);
        si.put("icon080.png", R.drawable.ic_input_vcr_s);
        si.put("icon086.png", R.drawable.ic_input_other_s);
        si.put("icon100.png", R.drawable.ic_dsp_5ch);
        si.put("icon102.png", R.drawable.ic_input_spotify);
        si.put("icon103.png", R.drawable.ic_input_juke_2018);
        si.put("icon104.png", R.drawable.ic_input_aux);
        si.put("icon105.png", R.drawable.ic_input_bluetooth);
        si.put("icon106.png", R.drawable.ic_input_mainzone_sync);
        si.put("icon107.png", R.drawable.ic_input_mclink);
        si.put("icon108.png", R.drawable.ic_input_qobuz);
        si.put("icon109.png", R.drawable.ic_input_radiko);
        si.put("icon110.png", R.drawable.ic_dsp_munich_b);
        si.put("icon111.png", R.drawable.ic_dsp_frankfurt);
        si.put("icon112.png", R.drawable.ic_dsp_stuttgart);
        si.put("icon113.png", R.drawable.ic_dsp_usa_a);
        si.put("icon114.png", R.drawable.ic_dsp_usa_b);
        si.put("icon115.png", R.drawable.ic_dsp_tokyo);
        si.put("icon116.png", R.drawable.ic_dsp_village_gate);
        si.put("icon117.png", R.drawable.ic_dsp_arena);
        si.put("icon118.png", R.drawable.ic_dsp_pavilion);
        si.put("icon119.png", R.drawable.ic_dsp_disco);
        si.put("icon120.png", R.drawable.ic_dsp_11ch_stereo);
        si.put("icon121.png", R.drawable.ic_dsp_enhanced);
        si.put("icon122.png", R.drawable.ic_input_tidal_s);
        si.put("icon123.png", R.drawable.ic_input_deezer_s);
        // After wrapping, any put on smallIcons throws UnsupportedOperationException, so every
        // entry must be added to si above this line.
        smallIcons = Collections.unmodifiableMap(si);

        // large icons
        Map<String, Integer> li = new HashMap<String, Integer>();
        // Names with no entry here fall back to img_input_noimage_text even when the small table
        // knows them, for example icon000.png, the DSP names icon013.png to icon044.png,
        // icon100.png and icon110.png to icon121.png.
        li.put("icon002.png", R.drawable.img_misc_audio_l);
        li.put("icon003.png", R.drawable.img_input_av_l);
        li.put("icon004.png", R.drawable.img_misc_hdmi_l);
        li.put("icon005.png", R.drawable.img_misc_netradio_l);
        li.put("icon006.png", R.drawable.img_misc_pc_l);
        li.put("icon007.png", R.drawable.img_misc_phono_l);
        li.put("icon008.png", R.drawable.img_input_tuner_l);
        li.put("icon009.png", R.drawable.img_misc_usb_l);
        li.put("icon010.png", R.drawable.img_input_vaux_vx73);
        li.put("icon011.png", R.drawable.img_input_ipodusb);
        li.put("icon012.png", R.drawable.img_misc_multi_in_l);
        li.put("icon066.png", R.drawable.img_input_bd_movie_l);
        li.put("icon067.png", R.drawable.img_input_airplay);
        li.put("icon068.png", R.drawable.img_input_cable_sat_l);
        li.put("icon070.png", R.drawable.img_input_game_l);
        li.put("icon071.png", R.drawable.img_input_md_music_l);
        li.put("icon072.png", R.drawable.img_input_dvd_movie_l);
        li.put("icon073.png", R.drawable.img_input_music_l);
        li.put("icon074.png", R.drawable.img_misc_napster_2012_l);
        li.put("icon075.png", R.drawable.img_misc_pandora_l);
        li.put("icon076.png", R.drawable.img_misc_napster_2012_l);
        li.put("icon077.png", R.drawable.img_misc_siriusxm_l);
        li.put("icon078.png", R.drawable.img_misc_siriusxm_l);
        li.put("icon080.png", R.drawable.img_input_vcr_l);
        li.put("icon086.png", R.drawable.img_input_other_l);
        li.put("icon102.png", R.drawable.img_input_spotify);
        li.put("icon103.png", R.drawable.img_input_juke_2018);
        li.put("icon104.png", R.drawable.img_input_aux);
        li.put("icon105.png", R.drawable.img_input_bluetooth);
        li.put("icon106.png", R.drawable.img_input_mainzone_sync);
        li.put("icon107.png", R.drawable.img_input_mclink);
        li.put("icon108.png", R.drawable.img_input_qobuz);
        li.put("icon109.png", R.drawable.img_input_radiko);
        li.put("icon122.png", R.drawable.img_input_tidal_l);
        li.put("icon123.png", R.drawable.img_input_deezer_l);
        largeIcons = Collections.unmodifiableMap(li);
    }

    /**
     * Callers cannot create instances and use the static getters instead.
     */
    private IconMapper() {}

    /**
     * Returns the small drawable for the file named by the last segment of path, or
     * ic_input_noimage when that name is unknown. For example, "inputs/icon004.png" splits into
     * ["inputs", "icon004.png"], keeps "icon004.png" and returns ic_input_hdmi_s. A null path
     * throws NullPointerException at split.
     */
    public static Integer getSmallIcon(String path) {
        String[] parts = path.split("/");
        if (parts != null) {
            // A name with no slash splits into a single element, itself, so a bare "icon004.png"
            // is looked up unchanged. For "dir/", split drops the trailing empty string and leaves
            // ["dir"], and "dir" then misses the table.
            path = parts[parts.length - 1];
        }

        // The lookup is exact and case-sensitive, so "ICON004.PNG" or a name with a query suffix
        // misses and gets the placeholder.
        Integer drawableId = (Integer) smallIcons.get(path);
        if (drawableId != null) {
            return drawableId;
        } else {
            return R.drawable.ic_input_noimage;
        }
    }

    /**
     * Works like getSmallIcon but reads largeIcons: it strips the path to its last segment and
     * returns img_input_noimage_text on a miss. For example, "a/icon105.png" returns
     * img_input_bluetooth, while "a/icon013.png" returns the placeholder because that name has
     * only a small entry.
     */
    public static Integer getLargeIcon(String path) {
        String[] parts = path.split("/");
        if (parts != null) {
            path = parts[parts.length - 1];
        }

        // The cast is needed for the same reason as in getSmallIcon: largeIcons is raw-typed.
        Integer drawableId = (Integer) largeIcons.get(path);
        if (drawableId != null) {
            return drawableId;
        } else {
            // This large placeholder differs from the small one, so the two getters never share a
            // fallback drawable.
            return R.drawable.img_input_noimage_text;
        }
    }
}
