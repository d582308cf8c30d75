/*
 * Turns an input-source icon path into an Android drawable resource id, in a small and a large
 * size. The static block fills two maps keyed by icon file name once, when the class is loaded,
 * and wraps each read-only, so both lookups see fixed tables. getInputSmallIcon and
 * getInputLargeIcon cut the path down to its last '/'-separated segment, look that name up in
 * their own map, and return a fixed no-image drawable when the name is missing. Both maps hold the
 * same file names.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class InputIconLookup {
    private static InputIconLookup instance;

    /**
     * Keys are bare file names such as "cd_on.png", and values are R.drawable ids boxed to
     * Integer. Because the Map type is raw, reads need a cast.
     */
    private static final Map smallIcons;
    private static final Map largeIcons;

    static {
        instance = new InputIconLookup();

        // Keys match exactly and case-sensitively, so "Icon_Terminal_HDMI_on.png" must keep its
        // capitals. After each map is wrapped, the local variable points at a new map, so each
        // filled HashMap can be reached only through its read-only wrapper.
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        map.put("bd_on.png", R.drawable.ic_input_bd_movie_s);
        map.put("cd_on.png", R.drawable.ic_input_music_s);
        map.put("dvd_on.png", R.drawable.ic_input_dvd_movie_s);
        map.put("bluetooth_on.png", R.drawable.ic_input_bluetooth_s);
        map.put("game_on.png", R.drawable.ic_input_game_s);
        map.put("ipod_on.png", R.drawable.ic_input_dock_s);
        map.put("netradio_on.png", R.drawable.ic_input_netradio_s);
        map.put("other_on.png", R.drawable.ic_input_other_s);
        map.put("pc_on.png", R.drawable.ic_input_pc_s);
        map.put("rhapsody_on.png", R.drawable.ic_input_rhapsody_s);
        map.put("tuner_on.png", R.drawable.ic_input_tuner_s);
        map.put("usb_on.png", R.drawable.ic_input_usb_s);
        map.put("vcr_pvr_on.png", R.drawable.ic_input_vcr_s);
        map.put("cable+sat_on.png", R.drawable.ic_input_cable_sat_s);
        map.put("sirius_on.png", R.drawable.ic_input_sirius_s);
        map.put("xm_on.png", R.drawable.ic_input_xm_s);
        map.put("Icon_Media_multi-ch_on.png", R.drawable.ic_input_multi_in_s);
        map.put("Icon_Media_phono_on.png", R.drawable.ic_input_phono_s);
        map.put("Icon_Media_vaux_on.png", R.drawable.ic_input_video_aux_s);
        map.put("Icon_RenameDevice_MD-2_on.png", R.drawable.ic_input_md_music_s);
        map.put("Icon_Terminal_analog_audio_on.png", R.drawable.ic_input_audio_s);
        // In both maps, every terminal name except HDMI and analog audio shares the generic AV
        // drawable.
        map.put("Icon_Terminal_component_coax_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_component_opt_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_composite_analog_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_composite_coax_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_composite_opt_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_D-Terminal_coax_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_D-Terminal_opt_on.png", R.drawable.ic_input_av_s);
        map.put("Icon_Terminal_HDMI_on.png", R.drawable.ic_input_hdmi_s);
        map.put("Icon_Terminal_s-video_analog_on.png", R.drawable.ic_input_av_s);

        smallIcons = Collections.unmodifiableMap(map);

		map = new HashMap<String, Integer>();

		map.put("bd_on.png", R.drawable.img_input_bd_movie_l);
		map.put("cd_on.png", R.drawable.img_input_music_l);
		map.put("dvd_on.png", R.drawable.img_input_dvd_movie_l);
		map.put("bluetooth_on.png", R.drawable.img_misc_bluetooth_l);
		map.put("game_on.png", R.drawable.img_input_game_l);
		map.put("ipod_on.png", R.drawable.img_input_dock_l);
		map.put("netradio_on.png", R.drawable.img_misc_netradio_l);
		map.put("other_on.png", R.drawable.img_input_other_l);
		map.put("pc_on.png", R.drawable.img_misc_pc_l);
		map.put("rhapsody_on.png", R.drawable.img_misc_rhapsody_l);
		map.put("tuner_on.png", R.drawable.img_input_tuner_l);
		map.put("usb_on.png", R.drawable.img_misc_usb_l);
		map.put("vcr_pvr_on.png", R.drawable.img_input_vcr_l);
		map.put("cable+sat_on.png", R.drawable.img_input_cable_sat_l);
		map.put("sirius_on.png", R.drawable.img_input_sirius_l);
		map.put("xm_on.png", R.drawable.img_input_xm_l);
		map.put("Icon_Media_multi-ch_on.png", R.drawable.img_misc_multi_in_l);
		map.put("Icon_Media_phono_on.png", R.drawable.img_misc_phono_l);
		map.put("Icon_Media_vaux_on.png", R.drawable.img_misc_video_aux_l);
		map.put("Icon_RenameDevice_MD-2_on.png", R.drawable.img_input_md_music_l);
		map.put("Icon_Terminal_analog_audio_on.png", R.drawable.img_misc_audio_l);
		map.put("Icon_Terminal_component_coax_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_component_opt_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_composite_analog_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_composite_coax_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_composite_opt_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_D-Terminal_coax_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_D-Terminal_opt_on.png", R.drawable.img_input_av_l);
		map.put("Icon_Terminal_HDMI_on.png", R.drawable.img_misc_hdmi_l);
		map.put("Icon_Terminal_s-video_analog_on.png", R.drawable.img_input_av_l);

		largeIcons = Collections.unmodifiableMap(map);
    }

    private InputIconLookup() {
    }

    /**
     * baseIcon must not be null, since split is called on it directly. For "icons/input/cd_on.png"
     * the split gives three segments, and the last one, "cd_on.png", yields ic_input_music_s. A
     * name with no slash is a single segment and is used whole.
     */
    public static Integer getInputSmallIcon(final String baseIcon) {

        String[] pathList = baseIcon.split("/");
        String key;
        if (pathList != null) {
            // String.split drops trailing empty segments, so "dir/cd_on.png/" still gives
            // "cd_on.png". A string made only of slashes gives an empty array, and indexing length
            // - 1 then throws ArrayIndexOutOfBoundsException.
            key = pathList[pathList.length - 1];
        } else {
            key = baseIcon;
        }

        Integer result = (Integer) smallIcons.get(key);
        if (null != result) {
            return result;
        } else {
            // Unknown names get this placeholder instead of null, and so does the empty key that
            // an empty baseIcon produces.
            return R.drawable.ic_input_noimage;
        }
    }

    /**
     * Trims the path the same way as the small lookup but reads largeIcons. For example,
     * "icons/input/Icon_Terminal_HDMI_on.png" gives img_misc_hdmi_l, and unknown names get
     * img_input_noimage_text.
     */
    public static Integer getInputLargeIcon(final String baseIcon) {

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
