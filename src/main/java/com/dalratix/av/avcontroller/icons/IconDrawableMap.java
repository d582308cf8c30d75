/*
 * Maps an icon path to an Android drawable resource ID using two fixed tables, one for small icons
 * and one for large icons. Each static initializer fills a HashMap keyed by bare file name, then
 * wraps it as unmodifiable, so the tables are built once when the class loads and never change
 * afterwards. Each static getter keeps only the text after the last slash, looks it up in its own
 * table, and returns a per-size fallback drawable when the name is absent. No call order is
 * required.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class IconDrawableMap {
	private final static IconDrawableMap instance = new IconDrawableMap();

	/**
	 * Raw-typed table from file name to small drawable ID. Because it is raw, get returns Object,
	 * and the getter casts the result back to Integer.
	 */
	private static final Map smallIcons;
	static {
		// Keys are exact file names including ".png", compared case-sensitively, so "ICON005.PNG"
		// or "icon5.png" finds nothing and gets the fallback.
		Map<String, Integer> ministicons = new HashMap<String, Integer>();

		ministicons.put("icon000.png", R.drawable.ic_input_menu_s);
		ministicons.put("icon001.png", R.drawable.ic_input_scene_s);
		ministicons.put("icon002.png", R.drawable.ic_input_audio_s);
		ministicons.put("icon003.png", R.drawable.ic_input_av_s);
		ministicons.put("icon004.png", R.drawable.ic_input_hdmi_s);
		ministicons.put("icon005.png", R.drawable.ic_input_netradio_s);
		ministicons.put("icon006.png", R.drawable.ic_input_pc_s);
		ministicons.put("icon007.png", R.drawable.ic_input_phono_s);
		ministicons.put("icon008.png", R.drawable.ic_input_tuner_s);
		ministicons.put("icon009.png", R.drawable.ic_input_usb_s);
		ministicons.put("icon010.png", R.drawable.ic_input_vaux_vx73);
		ministicons.put("icon011.png", R.drawable.ic_input_ipodusb);
		ministicons.put("icon012.png", R.drawable.ic_input_multi_in_s);
		ministicons.put("icon013.png", R.drawable.ic_dsp_cellarclub);
		ministicons.put("icon014.png", R.drawable.ic_dsp_chamber);
		ministicons.put("icon015.png", R.drawable.ic_dsp_freiburg);
		ministicons.put("icon016.png", R.drawable.ic_dsp_royaumont);
		ministicons.put("icon017.png", R.drawable.ic_dsp_amsterdam);
		ministicons.put("icon018.png", R.drawable.ic_dsp_munich);
		ministicons.put("icon019.png", R.drawable.ic_dsp_vienna);
		ministicons.put("icon020.png", R.drawable.ic_dsp_roxy_theater);
		ministicons.put("icon021.png", R.drawable.ic_dsp_bottomline);
		ministicons.put("icon022.png", R.drawable.ic_dsp_village_vanguard);
		ministicons.put("icon023.png", R.drawable.ic_dsp_loft_2);
		ministicons.put("icon024.png", R.drawable.ic_dsp_2ch);
		ministicons.put("icon025.png", R.drawable.ic_dsp_7ch_stereo);
		ministicons.put("icon026.png", R.drawable.ic_dsp_9ch);
		ministicons.put("icon027.png", R.drawable.ic_dsp_action);
		ministicons.put("icon028.png", R.drawable.ic_dsp_adventure);
		ministicons.put("icon029.png", R.drawable.ic_dsp_sci_fi);
		ministicons.put("icon030.png", R.drawable.ic_dsp_music_video);
		ministicons.put("icon031.png", R.drawable.ic_dsp_opera);
		ministicons.put("icon032.png", R.drawable.ic_dsp_rpg);
		ministicons.put("icon033.png", R.drawable.ic_dsp_standerd_f);
		ministicons.put("icon034.png", R.drawable.ic_dsp_drama);
		ministicons.put("icon035.png", R.drawable.ic_dsp_mono_movie);
		ministicons.put("icon036.png", R.drawable.ic_dsp_spectacle);
		ministicons.put("icon037.png", R.drawable.ic_dsp_sport);
		ministicons.put("icon038.png", R.drawable.ic_dsp_straight);
		ministicons.put("icon039.png", R.drawable.ic_dsp_surround_decoder);
		ministicons.put("icon040.png", R.drawable.ic_scene_bd);
		ministicons.put("icon041.png", R.drawable.ic_scene_cd);
		ministicons.put("icon042.png", R.drawable.ic_input_carton_box_s);
		ministicons.put("icon043.png", R.drawable.ic_scene_radio);
		ministicons.put("icon044.png", R.drawable.ic_scene_tv);
		// Numbering jumps from icon044 to icon066, so names in the skipped range resolve to the
		// small fallback drawable.
		ministicons.put("icon066.png", R.drawable.ic_input_bd_movie_s);
		ministicons.put("icon067.png", R.drawable.ic_input_airplay);
		ministicons.put("icon068.png", R.drawable.ic_input_cable_sat_s);
		ministicons.put("icon069.png", R.drawable.ic_scene_net_audio_listening);
		ministicons.put("icon070.png", R.drawable.ic_input_game_s);
		ministicons.put("icon071.png", R.drawable.ic_input_md_music_s);
		ministicons.put("icon072.png", R.drawable.ic_input_dvd_movie_s);
		ministicons.put("icon073.png", R.drawable.ic_input_music_s);
		ministicons.put("icon074.png", R.drawable.ic_input_napster_2012_s);
		ministicons.put("icon075.png", R.drawable.ic_input_pandora_s);
		// icon074 and icon076 share one drawable, as do icon077 and icon078 below, so each pair
		// shows the same image.
		ministicons.put("icon076.png", R.drawable.ic_input_napster_2012_s);
		ministicons.put("icon077.png", R.drawable.ic_input_siriusxm_s);
		ministicons.put("icon078.png", R.drawable.ic_input_siriusxm_s);
		ministicons.put("icon080.png", R.drawable.ic_input_vcr_s);
		ministicons.put("icon086.png", R.drawable.ic_input_other_s);


		// icon100 appears only in this table; getLargeIcon falls back for it.
		ministicons.put("icon100.png", R.drawable.ic_dsp_5ch);
		ministicons.put("icon102.png", R.drawable.ic_input_spotify); // Spotify
		ministicons.put("icon103.png", R.drawable.ic_input_juke_2018); // juke
		ministicons.put("icon104.png", R.drawable.ic_input_aux); // Aux
		ministicons.put("icon105.png", R.drawable.ic_input_bluetooth);
		ministicons.put("icon106.png", R.drawable.ic_input_mainzone_sync);
		ministicons.put("icon107.png", R.drawable.ic_input_mclink);
		ministicons.put("icon108.png", R.drawable.ic_input_qobuz);




		ministicons.put("icon109.png", R.drawable.ic_input_radiko);
		ministicons.put("icon110.png", R.drawable.ic_dsp_munich_b);
		ministicons.put("icon111.png", R.drawable.ic_dsp_frankfurt);
		ministicons.put("icon112.png", R.drawable.ic_dsp_stuttgart);
		ministicons.put("icon113.png", R.drawable.ic_dsp_usa_a);
		ministicons.put("icon114.png", R.drawable.ic_dsp_usa_b);
		ministicons.put("icon115.png", R.drawable.ic_dsp_tokyo);
		ministicons.put("icon116.png", R.drawable.ic_dsp_village_gate);
		ministicons.put("icon117.png", R.drawable.ic_dsp_arena);
		ministicons.put("icon118.png", R.drawable.ic_dsp_pavilion);
		ministicons.put("icon119.png", R.drawable.ic_dsp_disco);
		ministicons.put("icon120.png", R.drawable.ic_dsp_11ch_stereo);
		ministicons.put("icon121.png", R.drawable.ic_dsp_enhanced);
		ministicons.put("icon122.png", R.drawable.ic_input_tidal_s);
		ministicons.put("icon123.png", R.drawable.ic_input_deezer_s);


		// After wrapping, any put or remove through smallIcons throws
		// UnsupportedOperationException, and the HashMap itself is reachable only inside this
		// block.
		smallIcons = Collections.unmodifiableMap(ministicons);
	}

	/**
	 * Large-image table, keyed like smallIcons but narrower: icon000, icon001, icon013 to icon044,
	 * icon069, icon100 and icon110 to icon121 have no entry here.
	 */
	private static final Map largeIcons;
	static {
		Map<String, Integer> bigicons = new HashMap<String, Integer>();

		bigicons.put("icon002.png", R.drawable.img_misc_audio_l);
		bigicons.put("icon003.png", R.drawable.img_input_av_l);
		bigicons.put("icon004.png", R.drawable.img_misc_hdmi_l);
		bigicons.put("icon005.png", R.drawable.img_misc_netradio_l);
		bigicons.put("icon006.png", R.drawable.img_misc_pc_l);
		bigicons.put("icon007.png", R.drawable.img_misc_phono_l);
		bigicons.put("icon008.png", R.drawable.img_input_tuner_l);
		bigicons.put("icon009.png", R.drawable.img_misc_usb_l);
		bigicons.put("icon010.png", R.drawable.img_input_vaux_vx73);
		bigicons.put("icon011.png", R.drawable.img_input_ipodusb);
		bigicons.put("icon012.png", R.drawable.img_misc_multi_in_l);
		bigicons.put("icon066.png", R.drawable.img_input_bd_movie_l);
		bigicons.put("icon067.png", R.drawable.img_input_airplay);
		bigicons.put("icon068.png", R.drawable.img_input_cable_sat_l);
		bigicons.put("icon070.png", R.drawable.img_input_game_l);
		bigicons.put("icon071.png", R.drawable.img_input_md_music_l);
		bigicons.put("icon072.png", R.drawable.img_input_dvd_movie_l);
		bigicons.put("icon073.png", R.drawable.img_input_music_l);
		bigicons.put("icon074.png", R.drawable.img_misc_napster_2012_l);
		bigicons.put("icon075.png", R.drawable.img_misc_pandora_l);
		bigicons.put("icon076.png", R.drawable.img_misc_napster_2012_l);
		bigicons.put("icon077.png", R.drawable.img_misc_siriusxm_l);
		bigicons.put("icon078.png", R.drawable.img_misc_siriusxm_l);
		bigicons.put("icon080.png", R.drawable.img_input_vcr_l);
		bigicons.put("icon086.png", R.drawable.img_input_other_l);

		bigicons.put("icon102.png", R.drawable.img_input_spotify); // Spotify
		bigicons.put("icon103.png", R.drawable.img_input_juke_2018); // juke
		bigicons.put("icon104.png", R.drawable.img_input_aux); // Aux
		bigicons.put("icon105.png", R.drawable.img_input_bluetooth);
		bigicons.put("icon106.png", R.drawable.img_input_mainzone_sync);
		bigicons.put("icon107.png", R.drawable.img_input_mclink);
		bigicons.put("icon108.png", R.drawable.img_input_qobuz);

		bigicons.put("icon109.png", R.drawable.img_input_radiko);
		bigicons.put("icon122.png", R.drawable.img_input_tidal_l);
		bigicons.put("icon123.png", R.drawable.img_input_deezer_l);

		largeIcons = Collections.unmodifiableMap(bigicons);
	}

	/**
	 * The private constructor blocks instantiation, so all access goes through the static getters.
	 */
	private IconDrawableMap() {}

	/**
	 * Returns a small drawable ID and never null. For example, "media/icons/icon005.png" splits
	 * into three parts, the last one matches, and ic_input_netradio_s is returned. A null path
	 * throws NullPointerException from split.
	 */
	public static Integer getSmallIcon(final String path) {
		// look up by the file name only, ignoring any directory part
		final String[] s = path.split("/");
		// split drops trailing empty strings, so "a/icon005.png/" still yields icon005.png, while
		// an empty path yields [""] and falls back. A path made only of slashes splits into an
		// empty array, so the index becomes -1 and ArrayIndexOutOfBoundsException is thrown.
		String icon = s != null ? s[s.length-1] : path;

		final Integer r = (Integer) IconDrawableMap.smallIcons.get(icon);
		if (r != null) {
			return r;
		} else {
			return Integer.valueOf(R.drawable.ic_input_noimage);
		}
	}

	/**
	 * Uses the same path handling as getSmallIcon but reads largeIcons. "icon013.png" gives
	 * ic_dsp_cellarclub in the small table, yet here it returns the fallback.
	 */
	public static Integer getLargeIcon(final String path) {
		// look up by the file name only, ignoring any directory part
		final String[] s = path.split("/");
		String icon = s != null ? s[s.length-1] : path;

		final Integer r = (Integer) IconDrawableMap.largeIcons.get(icon);
		if (r != null) {
			return r;
		} else {
			// Boxed fallback for any name missing from largeIcons.
			return Integer.valueOf(R.drawable.img_input_noimage_text);
		}
	}
}
