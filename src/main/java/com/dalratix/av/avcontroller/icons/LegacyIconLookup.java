/*
 * Resolves numbered legacy icon names ("iconNNN.png") to drawable resource ids in a small and a
 * large size. A static block builds both maps once at class load and wraps them read-only.
 * getLegacySmallIcon and getLegacyLargeIcon each cut the incoming path down to its last
 * '/'-separated segment, look it up in their own map, and fall back to a no-image drawable. The
 * large map covers fewer names than the small one: icon000.png, icon001.png and icon013.png
 * through icon044.png have only a small icon, so their large lookup returns the fallback.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains a Map of the legacy icon filenames and their corresponding icon file resource id.
 *
 */
public final class LegacyIconLookup {
    private static LegacyIconLookup instance;

    /**
     * Keys are bare "iconNNN.png" names matched exactly, and values are boxed R.drawable ids. They
     * are read through a cast because the Map is raw.
     */
    private static final Map smallIcons;
    private static final Map largeIcons;

    static {
        instance = new LegacyIconLookup();

        // The small numbering has gaps: icon045.png to icon065.png, icon067.png, icon079.png and
        // icon081.png to icon085.png are absent, so those names fall back to ic_input_noimage.
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        map.put("icon000.png", R.drawable.ic_input_menu_s);
        map.put("icon001.png", R.drawable.ic_input_scene_s);
        map.put("icon002.png", R.drawable.ic_input_audio_s);
        map.put("icon003.png", R.drawable.ic_input_av_s);
        map.put("icon004.png", R.drawable.ic_input_hdmi_s);
        map.put("icon005.png", R.drawable.ic_input_netradio_s);
        map.put("icon006.png", R.drawable.ic_input_pc_s);
        map.put("icon007.png", R.drawable.ic_input_phono_s);
        map.put("icon008.png", R.drawable.ic_input_tuner_s);
        map.put("icon009.png", R.drawable.ic_input_usb_s);
        map.put("icon010.png", R.drawable.ic_input_video_aux_s);
        map.put("icon011.png", R.drawable.ic_input_dock_s);
        map.put("icon012.png", R.drawable.ic_input_multi_in_s);
        // icon013.png through icon039.png select ic_dsp_* drawables. icon040.png through
        // icon044.png select ic_scene_* ones, except icon042.png, which uses an input drawable.
        // None of these names appears in the large map.
        map.put("icon013.png", R.drawable.ic_dsp_cellarclub);
        map.put("icon014.png", R.drawable.ic_dsp_chamber);
        map.put("icon015.png", R.drawable.ic_dsp_freiburg);
        map.put("icon016.png", R.drawable.ic_dsp_royaumont);
        map.put("icon017.png", R.drawable.ic_dsp_amsterdam);
        map.put("icon018.png", R.drawable.ic_dsp_munich);
        map.put("icon019.png", R.drawable.ic_dsp_vienna);
        map.put("icon020.png", R.drawable.ic_dsp_roxy_theater);
        map.put("icon021.png", R.drawable.ic_dsp_bottomline);
        map.put("icon022.png", R.drawable.ic_dsp_village_vanguard);
        map.put("icon023.png", R.drawable.ic_dsp_loft_2);
        map.put("icon024.png", R.drawable.ic_dsp_2ch);
        map.put("icon025.png", R.drawable.ic_dsp_7ch_stereo);
        map.put("icon026.png", R.drawable.ic_dsp_9ch);
        map.put("icon027.png", R.drawable.ic_dsp_action);
        map.put("icon028.png", R.drawable.ic_dsp_adventure);
        map.put("icon029.png", R.drawable.ic_dsp_sci_fi);
        map.put("icon030.png", R.drawable.ic_dsp_music_video);
        map.put("icon031.png", R.drawable.ic_dsp_opera);
        map.put("icon032.png", R.drawable.ic_dsp_rpg);
        map.put("icon033.png", R.drawable.ic_dsp_standerd_f);
        map.put("icon034.png", R.drawable.ic_dsp_drama);
        map.put("icon035.png", R.drawable.ic_dsp_mono_movie);
        map.put("icon036.png", R.drawable.ic_dsp_spectacle);
        map.put("icon037.png", R.drawable.ic_dsp_sport);
        map.put("icon038.png", R.drawable.ic_dsp_straight);
        map.put("icon039.png", R.drawable.ic_dsp_surround_decoder);
        map.put("icon040.png", R.drawable.ic_scene_bd);
        map.put("icon041.png", R.drawable.ic_scene_cd);
        map.put("icon042.png", R.drawable.ic_input_carton_box_s);
        map.put("icon043.png", R.drawable.ic_scene_radio);
        map.put("icon044.png", R.drawable.ic_scene_tv);
        map.put("icon066.png", R.drawable.ic_input_bd_movie_s);
        map.put("icon068.png", R.drawable.ic_input_cable_sat_s);
        map.put("icon069.png", R.drawable.ic_input_bluetooth_s);
        map.put("icon070.png", R.drawable.ic_input_game_s);
        map.put("icon071.png", R.drawable.ic_input_md_music_s);
        map.put("icon072.png", R.drawable.ic_input_dvd_movie_s);
        map.put("icon073.png", R.drawable.ic_input_music_s);
        map.put("icon074.png", R.drawable.ic_input_napster_2012_s);
        map.put("icon075.png", R.drawable.ic_input_pandora_s);
        map.put("icon076.png", R.drawable.ic_input_rhapsody_s);
        // icon077.png and icon078.png share one drawable here and also share img_misc_siriusxm_l
        // in the large map.
        map.put("icon077.png", R.drawable.ic_input_siriusxm_s);
        map.put("icon078.png", R.drawable.ic_input_siriusxm_s);
        map.put("icon080.png", R.drawable.ic_input_vcr_s);
        map.put("icon086.png", R.drawable.ic_input_other_s);
        smallIcons = Collections.unmodifiableMap(map);

        // Every key in this map also appears in the small map, so a name that has a large icon
        // always has a small one too.
        map = new HashMap<String, Integer>();

        map.put("icon002.png", R.drawable.img_misc_audio_l);
        map.put("icon003.png", R.drawable.img_input_av_l);
        map.put("icon004.png", R.drawable.img_misc_hdmi_l);
        map.put("icon005.png", R.drawable.img_misc_netradio_l);
        map.put("icon006.png", R.drawable.img_misc_pc_l);
        map.put("icon007.png", R.drawable.img_misc_phono_l);
        map.put("icon008.png", R.drawable.img_input_tuner_l);
        map.put("icon009.png", R.drawable.img_misc_usb_l);
        map.put("icon010.png", R.drawable.img_misc_video_aux_l);
        map.put("icon011.png", R.drawable.img_input_dock_l);
        map.put("icon012.png", R.drawable.img_misc_multi_in_l);
        map.put("icon066.png", R.drawable.img_input_bd_movie_l);
        map.put("icon068.png", R.drawable.img_input_cable_sat_l);
        map.put("icon069.png", R.drawable.img_misc_bluetooth_l);
        map.put("icon070.png", R.drawable.img_input_game_l);
        map.put("icon071.png", R.drawable.img_input_md_music_l);
        map.put("icon072.png", R.drawable.img_input_dvd_movie_l);
        map.put("icon073.png", R.drawable.img_input_music_l);
        map.put("icon074.png", R.drawable.img_misc_napster_2012_l);
        map.put("icon075.png", R.drawable.img_misc_pandora_l);
        map.put("icon076.png", R.drawable.img_misc_rhapsody_l);
        map.put("icon077.png", R.drawable.img_misc_siriusxm_l);
        map.put("icon078.png", R.drawable.img_misc_siriusxm_l);
        map.put("icon080.png", R.drawable.img_input_vcr_l);
        map.put("icon086.png", R.drawable.img_input_other_l);
        largeIcons = Collections.unmodifiableMap(map);
    }

    private LegacyIconLookup() {
    }

    /**
     * baseIcon must not be null. "res/icons/icon004.png" splits into three segments, and the last,
     * "icon004.png", yields ic_input_hdmi_s. Because String.split drops trailing empty segments,
     * "icon004.png/" gives the same key. An input made only of slashes gives an empty array, and
     * indexing it throws ArrayIndexOutOfBoundsException.
     */
    public static Integer getLegacySmallIcon(final String baseIcon) {
        String[] pathList = baseIcon.split("/");
        String key;
        if (pathList != null) {
            key = pathList[pathList.length - 1];
        } else {
            key = baseIcon;
        }

        // The cast follows from the raw Map. Any miss returns ic_input_noimage, including an empty
        // baseIcon that splits into one empty segment, so callers never receive null.
        Integer result = (Integer) smallIcons.get(key);
        if (null != result) {
            return result;
        } else {
            return R.drawable.ic_input_noimage;
        }
    }

    /**
     * Trims the path the same way but reads largeIcons. "icon004.png" gives img_misc_hdmi_l.
     * "icon013.png" has a small ic_dsp_cellarclub icon but no large entry, so it returns
     * img_input_noimage_text.
     */
    public static Integer getLegacyLargeIcon(final String baseIcon) {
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
