/*
 * Maps a legacy icon file name, given alone or after a leading path, to a small or a large
 * drawable. Two unmodifiable tables are built once at class load, and each lookup falls back to
 * its own no-image drawable when the name is unknown.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Catalog of legacy icon graphic resources.
 * This class maps legacy icon image file names
 * to their corresponding icon graphics.
 */
public final class LegacyIconCatalog {
	/**
	 * Keys are the odd-numbered names icon01.png to icon45.png, and some names share a drawable
	 * (icon09 and icon17, icon25 and icon33, icon27 and icon41). Matching is exact and
	 * case-sensitive, so ICON01.PNG falls back to the default.
	 */
	private static final Map smallIcons;

	static {
		Map aMap = new HashMap();
		aMap.put( "icon01.png", R.drawable.ic_input_tuner_s );
		aMap.put( "icon03.png", R.drawable.ic_input_multi_in_s );
		aMap.put( "icon05.png", R.drawable.ic_input_phono_s );
		aMap.put( "icon07.png", R.drawable.ic_input_music_s );
		aMap.put( "icon09.png", R.drawable.ic_input_cable_sat_s );
		aMap.put( "icon11.png", R.drawable.ic_input_md_music_s );
		aMap.put( "icon13.png", R.drawable.ic_input_bd_movie_s );
		aMap.put( "icon15.png", R.drawable.ic_input_dvd_movie_s );
		aMap.put( "icon17.png", R.drawable.ic_input_cable_sat_s );
		aMap.put( "icon19.png", R.drawable.ic_input_other_s );
		aMap.put( "icon21.png", R.drawable.ic_input_vcr_s );
		aMap.put( "icon23.png", R.drawable.ic_input_video_aux_s );
		aMap.put( "icon25.png", R.drawable.ic_input_dock_s );
		aMap.put( "icon27.png", R.drawable.ic_input_usb_s );
		aMap.put( "icon29.png", R.drawable.ic_input_sirius_s );
		aMap.put( "icon31.png", R.drawable.ic_input_xm_s );
		aMap.put( "icon33.png", R.drawable.ic_input_dock_s );
		aMap.put( "icon35.png", R.drawable.ic_input_bluetooth_s );
		aMap.put( "icon37.png", R.drawable.ic_input_pc_s );
		aMap.put( "icon39.png", R.drawable.ic_input_netradio_s );
		aMap.put( "icon41.png", R.drawable.ic_input_usb_s );
		aMap.put( "icon43.png", R.drawable.ic_input_rhapsody_s );
		aMap.put( "icon45.png", R.drawable.ic_input_sirius_ir_s );
		smallIcons = Collections.unmodifiableMap( aMap );
	}

	/**
	 * Large counterpart with the same 23 keys; both tables need the same entries so that every
	 * name has both sizes.
	 */
	private static final Map largeIcons;

	static {
		Map aMap = new HashMap();
		aMap.put( "icon01.png", R.drawable.img_input_tuner_l );
		aMap.put( "icon03.png", R.drawable.img_misc_multi_in_l );
		aMap.put( "icon05.png", R.drawable.img_misc_phono_l );
		aMap.put( "icon07.png", R.drawable.img_input_music_l );
		aMap.put( "icon09.png", R.drawable.img_input_cable_sat_l );
		aMap.put( "icon11.png", R.drawable.img_input_md_music_l );
		aMap.put( "icon13.png", R.drawable.img_input_bd_movie_l );
		aMap.put( "icon15.png", R.drawable.img_input_dvd_movie_l );
		aMap.put( "icon17.png", R.drawable.img_input_cable_sat_l );
		aMap.put( "icon19.png", R.drawable.img_input_other_l );
		aMap.put( "icon21.png", R.drawable.img_input_vcr_l );
		aMap.put( "icon23.png", R.drawable.img_misc_video_aux_l );
		aMap.put( "icon25.png", R.drawable.img_input_dock_l );
		aMap.put( "icon27.png", R.drawable.img_misc_usb_l );
		aMap.put( "icon29.png", R.drawable.img_input_sirius_l );
		aMap.put( "icon31.png", R.drawable.img_input_xm_l );
		aMap.put( "icon33.png", R.drawable.img_input_dock_l );
		aMap.put( "icon35.png", R.drawable.img_misc_bluetooth_l );
		aMap.put( "icon37.png", R.drawable.img_misc_pc_l );
		aMap.put( "icon39.png", R.drawable.img_misc_netradio_l );
		aMap.put( "icon41.png", R.drawable.img_misc_usb_l );
		aMap.put( "icon43.png", R.drawable.img_misc_rhapsody_l );
		aMap.put( "icon45.png", R.drawable.img_input_sirius_ir_l );
		largeIcons = Collections.unmodifiableMap( aMap );
	}

	private static LegacyIconCatalog instance = new LegacyIconCatalog();

	private LegacyIconCatalog() {
	}

	/**
	 * Takes the text after the last slash, so "images/icon07.png" looks up "icon07.png"; unknown
	 * names give ic_input_noimage. The name must be non-null and must not consist only of slashes,
	 * which would leave an empty split array and make the index throw.
	 */
	public static Integer getSmallIcon( String imageName ) {
		String[] parsed = imageName.split( "/" );
		imageName = ( parsed != null ? parsed[ parsed.length - 1 ] : imageName );

		Integer iconResource = (Integer) smallIcons.get( imageName );
		return ( iconResource != null ? iconResource : R.drawable.ic_input_noimage );
	}

	/**
	 * Uses the same path handling as getSmallIcon but looks up largeIcons; the fallback is
	 * img_input_noimage_text.
	 */
	public static Integer getLargeIcon( String imageName ) {
		String[] parsed = imageName.split( "/" );
		imageName = ( parsed != null ? parsed[ parsed.length - 1 ] : imageName );

		Integer iconResource = (Integer) largeIcons.get( imageName );
		return ( iconResource != null ? iconResource : R.drawable.img_input_noimage_text );
	}
}
