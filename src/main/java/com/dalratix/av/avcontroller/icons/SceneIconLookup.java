/*
 * Resolves scene icon names ("iconNNN.png") to drawable resource ids in a small and a large size,
 * using two maps built once at class load and wrapped read-only. getSceneSmallIcon and
 * getSceneLargeIcon cut the incoming path down to its last '/'-separated segment, look it up in
 * their own map, and return a no-image drawable on a miss. The numbering differs from
 * LegacyIconLookup's: "icon005.png" gives ic_input_audio_s here but ic_input_netradio_s there, so
 * the same name resolves differently depending on which class is asked.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SceneIconLookup {
    private static SceneIconLookup instance;

    /**
     * Every key in both maps has an odd number, so an even-numbered name such as "icon004.png"
     * always falls back.
     */
    private static final Map smallIcons;
    private static final Map largeIcons;

    static {
        instance = new SceneIconLookup();

        // After icon087.png the small map jumps to icon131.png. It also skips icon133.png,
        // icon153.png and icon157.png through icon165.png, so those names fall back to
        // ic_input_noimage.
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        map.put("icon001.png", R.drawable.ic_input_menu_s);
        map.put("icon003.png", R.drawable.ic_input_scene_s);
        map.put("icon005.png", R.drawable.ic_input_audio_s);
        map.put("icon007.png", R.drawable.ic_input_av_s);
        map.put("icon009.png", R.drawable.ic_input_hdmi_s);
        map.put("icon011.png", R.drawable.ic_input_netradio_s);
        map.put("icon013.png", R.drawable.ic_input_pc_s);
        map.put("icon015.png", R.drawable.ic_input_phono_s);
        map.put("icon017.png", R.drawable.ic_input_tuner_s);
        map.put("icon019.png", R.drawable.ic_input_usb_s);
        map.put("icon021.png", R.drawable.ic_input_video_aux_s);
        map.put("icon023.png", R.drawable.ic_input_dock_s);
        map.put("icon025.png", R.drawable.ic_input_multi_in_s);
        // icon027.png through icon077.png select ic_dsp_* drawables. icon079.png through
        // icon087.png select ic_scene_* ones, except icon083.png. These names, together with
        // icon001.png and icon003.png, have no large entry.
        map.put("icon027.png", R.drawable.ic_dsp_cellarclub);
        map.put("icon029.png", R.drawable.ic_dsp_chamber);
        map.put("icon031.png", R.drawable.ic_dsp_freiburg);
        map.put("icon033.png", R.drawable.ic_dsp_royaumont);
        map.put("icon035.png", R.drawable.ic_dsp_amsterdam);
        map.put("icon037.png", R.drawable.ic_dsp_munich);
        map.put("icon039.png", R.drawable.ic_dsp_vienna);
        map.put("icon041.png", R.drawable.ic_dsp_roxy_theater);
        map.put("icon043.png", R.drawable.ic_dsp_bottomline);
        map.put("icon045.png", R.drawable.ic_dsp_village_vanguard);
        map.put("icon047.png", R.drawable.ic_dsp_loft_2);
        map.put("icon049.png", R.drawable.ic_dsp_2ch);
        map.put("icon051.png", R.drawable.ic_dsp_7ch_stereo);
        map.put("icon053.png", R.drawable.ic_dsp_action);
        map.put("icon055.png", R.drawable.ic_dsp_adventure);
        map.put("icon057.png", R.drawable.ic_dsp_sci_fi);
        map.put("icon059.png", R.drawable.ic_dsp_music_video);
        map.put("icon061.png", R.drawable.ic_dsp_opera);
        map.put("icon063.png", R.drawable.ic_dsp_rpg);
        map.put("icon065.png", R.drawable.ic_dsp_standerd_f);
        map.put("icon067.png", R.drawable.ic_dsp_drama);
        map.put("icon069.png", R.drawable.ic_dsp_mono_movie);
        map.put("icon071.png", R.drawable.ic_dsp_spectacle);
        map.put("icon073.png", R.drawable.ic_dsp_sport);
        map.put("icon075.png", R.drawable.ic_dsp_straight);
        map.put("icon077.png", R.drawable.ic_dsp_surround_decoder);
        map.put("icon079.png", R.drawable.ic_scene_bd);
        map.put("icon081.png", R.drawable.ic_scene_cd);
        map.put("icon083.png", R.drawable.ic_input_carton_box_s);
        map.put("icon085.png", R.drawable.ic_scene_radio);
        map.put("icon087.png", R.drawable.ic_scene_tv);
        map.put("icon131.png", R.drawable.ic_input_bd_movie_s);
        map.put("icon135.png", R.drawable.ic_input_cable_sat_s);
        map.put("icon137.png", R.drawable.ic_input_bluetooth_s);
        map.put("icon139.png", R.drawable.ic_input_game_s);
        map.put("icon141.png", R.drawable.ic_input_md_music_s);
        map.put("icon143.png", R.drawable.ic_input_dvd_movie_s);
        map.put("icon145.png", R.drawable.ic_input_music_s);
        map.put("icon147.png", R.drawable.ic_input_rhapsody_s);
        map.put("icon149.png", R.drawable.ic_input_sirius_s);
        map.put("icon151.png", R.drawable.ic_input_sirius_ir_s);
        map.put("icon155.png", R.drawable.ic_input_vcr_s);
        map.put("icon167.png", R.drawable.ic_input_other_s);
        map.put("icon169.png", R.drawable.ic_input_napster_2012_s);
        map.put("icon171.png", R.drawable.ic_input_pandora_s);
        smallIcons = Collections.unmodifiableMap(map);

        // Every key in this map also appears in the small map, so a name with a large icon always
        // has a small one.
        map = new HashMap<String, Integer>();

        map.put("icon005.png", R.drawable.img_misc_audio_l);
        map.put("icon007.png", R.drawable.img_input_av_l);
        map.put("icon009.png", R.drawable.img_misc_hdmi_l);
        map.put("icon011.png", R.drawable.img_misc_netradio_l);
        map.put("icon013.png", R.drawable.img_misc_pc_l);
        map.put("icon015.png", R.drawable.img_misc_phono_l);
        map.put("icon017.png", R.drawable.img_input_tuner_l);
        map.put("icon019.png", R.drawable.img_misc_usb_l);
        map.put("icon021.png", R.drawable.img_misc_video_aux_l);
        map.put("icon023.png", R.drawable.img_input_dock_l);
        map.put("icon025.png", R.drawable.img_misc_multi_in_l);
        map.put("icon131.png", R.drawable.img_input_bd_movie_l);
        map.put("icon135.png", R.drawable.img_input_cable_sat_l);
        map.put("icon137.png", R.drawable.img_misc_bluetooth_l);
        map.put("icon139.png", R.drawable.img_input_game_l);
        map.put("icon141.png", R.drawable.img_input_md_music_l);
        map.put("icon143.png", R.drawable.img_input_dvd_movie_l);
        map.put("icon145.png", R.drawable.img_input_music_l);
        map.put("icon147.png", R.drawable.img_misc_rhapsody_l);
        map.put("icon149.png", R.drawable.img_input_sirius_l);
        map.put("icon151.png", R.drawable.img_input_sirius_ir_l);
        map.put("icon155.png", R.drawable.img_input_vcr_l);
        map.put("icon167.png", R.drawable.img_input_other_l);
        map.put("icon169.png", R.drawable.img_misc_napster_2012_l);
        map.put("icon171.png", R.drawable.img_misc_pandora_l);
        largeIcons = Collections.unmodifiableMap(map);
    }

    private SceneIconLookup() {
    }

    /**
     * baseIcon must not be null. "scenes/icon009.png" splits into two segments, and the last,
     * "icon009.png", yields ic_input_hdmi_s. Trailing slashes are dropped by String.split, while
     * an input made only of slashes gives an empty array and indexing it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Integer getSceneSmallIcon(final String baseIcon) {
        String[] pathList = baseIcon.split("/");
        String key;
        if (pathList != null) {
            key = pathList[pathList.length - 1];
        } else {
            key = baseIcon;
        }

        // The cast is needed because the Map is raw. Any miss, including an empty baseIcon,
        // returns ic_input_noimage rather than null.
        Integer result = (Integer) smallIcons.get(key);
        if (null != result) {
            return result;
        } else {
            return R.drawable.ic_input_noimage;
        }
    }

    /**
     * Same trimming as the small lookup, but reads largeIcons. "icon009.png" gives
     * img_misc_hdmi_l. "icon079.png", whose small icon is ic_scene_bd, has no large entry and
     * returns img_input_noimage_text.
     */
    public static Integer getSceneLargeIcon(final String baseIcon) {
        String[] pathList = baseIcon.split("/");
        String key;
        if (pathList != null) {
            key = pathList[pathList.length - 1];
        } else {
            key = baseIcon;
        }

        Integer result = (Integer) largeIcons.get(key);

        if (null != result) {
            return result;
        } else {
            return R.drawable.img_input_noimage_text;
        }
    }

}
