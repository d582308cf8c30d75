/*
 * Resolves numeric ids and names sent by the device to Android drawable resource ids. It uses four
 * static lookup tables built once in static initializers, plus a name-to-number table. Each public
 * getter keeps only the text after the last slash of its argument, looks that up, and returns a
 * fixed default drawable when the key is absent, so an unknown id never yields null. The scene
 * table reuses the DSP and input drawables under shifted keys. getSceneIds consults the
 * application's DSP settings through isDspModeAvailable before it lists any DSP entry.
 */
package com.dalratix.av.avcontroller.icons;

import com.dalratix.av.avcontroller.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Catalog of input, DSP and scene graphic resources.
 *
 * This class maps the input, DSP and scene id values
 * to their corresponding icon graphics.
 */
public final class InputIconCatalog {

	/**
	 * Maps an input id (a decimal string) to its small icon. LinkedHashMap keeps insertion order,
	 * which getInputIds relies on to list ids in ascending order. Keys 1-43 form one block and
	 * 128-138 a second block; getInputIds leaves the second block out, but getInputIcon still
	 * resolves it.
	 */
	private static final LinkedHashMap inputIcons;

	static {
		inputIcons = new LinkedHashMap();

		inputIcons.put( "1", R.drawable.ic_input2_av );
		inputIcons.put( "2", R.drawable.ic_input2_audio );
		inputIcons.put( "3", R.drawable.ic_input2_server );
		inputIcons.put( "4", R.drawable.ic_input2_netradio );
		inputIcons.put( "5", R.drawable.ic_input2_usb );
		inputIcons.put( "6", R.drawable.ic_input2_tuner );
		inputIcons.put( "7", R.drawable.ic_input2_cd );
		inputIcons.put( "8", R.drawable.ic_input2_bd );
		inputIcons.put( "9", R.drawable.ic_input2_phono );
		inputIcons.put( "10", R.drawable.ic_input2_tape );
		inputIcons.put( "11", R.drawable.ic_input2_tv );
		inputIcons.put( "12", R.drawable.ic_input2_set_top_box1 );
		inputIcons.put( "13", R.drawable.ic_input2_set_top_box2 );
		inputIcons.put( "14", R.drawable.ic_input2_video );
		inputIcons.put( "15", R.drawable.ic_input2_phone );
		inputIcons.put( "16", R.drawable.ic_input2_tablet );
		inputIcons.put( "17", R.drawable.ic_input2_aux );
		inputIcons.put( "18", R.drawable.ic_input2_mic );
		inputIcons.put( "19", R.drawable.ic_input2_apple_tv );
		inputIcons.put( "20", R.drawable.ic_input2_chromecast );
		inputIcons.put( "21", R.drawable.ic_input2_pc1 );
		inputIcons.put( "22", R.drawable.ic_input2_pc2 );
		inputIcons.put( "23", R.drawable.ic_input2_game1 );
		inputIcons.put( "24", R.drawable.ic_input2_game2 );
		inputIcons.put( "25", R.drawable.ic_input2_game3 );
		inputIcons.put( "26", R.drawable.ic_input2_game4 );
		inputIcons.put( "27", R.drawable.ic_input2_piano );
		inputIcons.put( "28", R.drawable.ic_input2_music );
		inputIcons.put( "29", R.drawable.ic_input2_movie );
		inputIcons.put( "30", R.drawable.ic_input2_heart );
		inputIcons.put( "31", R.drawable.ic_input2_favorite );
		inputIcons.put( "32", R.drawable.ic_input2_one );
		inputIcons.put( "33", R.drawable.ic_input2_two );
		inputIcons.put( "34", R.drawable.ic_input2_three );
		inputIcons.put( "35", R.drawable.ic_input2_four );
		inputIcons.put( "36", R.drawable.ic_input2_five );
		inputIcons.put( "37", R.drawable.ic_input2_nas );
		inputIcons.put( "38", R.drawable.ic_input2_file );
		inputIcons.put( "39", R.drawable.ic_input2_hdmi );
		inputIcons.put( "40", R.drawable.ic_input2_analog );
		inputIcons.put( "41", R.drawable.ic_input2_line );
		inputIcons.put( "42", R.drawable.ic_input2_optical );
		inputIcons.put( "43", R.drawable.ic_input2_coaxial );

		// Ids from 128 up sit above the cutoff that getInputIds uses, so they can be drawn but are
		// never offered in the selectable input list.
		inputIcons.put( "128", R.drawable.ic_input2_airplay );
		inputIcons.put( "129", R.drawable.ic_input2_bluetooth );
		inputIcons.put( "130", R.drawable.ic_input_napster_2012_s );
		inputIcons.put( "131", R.drawable.ic_input_siriusxm_s );
		inputIcons.put( "132", R.drawable.ic_input_pandora_s );
		inputIcons.put( "133", R.drawable.ic_input_spotify );
		inputIcons.put( "134", R.drawable.ic_input_juke_2018 );
		inputIcons.put( "135", R.drawable.ic_input_qobuz );
		inputIcons.put( "136", R.drawable.ic_input_radiko );
		inputIcons.put( "137", R.drawable.ic_input_tidal_s );
		inputIcons.put( "138", R.drawable.ic_input_deezer_s );
	}

    /**
     * Large-image counterpart of inputIcons with the same keys. An id added to only one table
     * would show its specific icon through getInputIcon but fall back to the audio image through
     * getInputImage.
     */
    private static final LinkedHashMap inputImages;

    static {
        inputImages = new LinkedHashMap();

        inputImages.put( "1", R.drawable.img_input2_av );
        inputImages.put( "2", R.drawable.img_input2_audio );
        inputImages.put( "3", R.drawable.img_input2_server );
        inputImages.put( "4", R.drawable.img_input2_netradio );
        inputImages.put( "5", R.drawable.img_input2_usb );
        inputImages.put( "6", R.drawable.img_input2_tuner );
        inputImages.put( "7", R.drawable.img_input2_cd );
        inputImages.put( "8", R.drawable.img_input2_bd );
        inputImages.put( "9", R.drawable.img_input2_phono );
        inputImages.put( "10", R.drawable.img_input2_tape );
        inputImages.put( "11", R.drawable.img_input2_tv );
        inputImages.put( "12", R.drawable.img_input2_set_top_box1 );
        inputImages.put( "13", R.drawable.img_input2_set_top_box2 );
        inputImages.put( "14", R.drawable.img_input2_video );
        inputImages.put( "15", R.drawable.img_input2_phone );
        inputImages.put( "16", R.drawable.img_input2_tablet );
        inputImages.put( "17", R.drawable.img_input2_aux );
        inputImages.put( "18", R.drawable.img_input2_mic );
        inputImages.put( "19", R.drawable.img_input2_apple_tv );
        inputImages.put( "20", R.drawable.img_input2_chromecast );
        inputImages.put( "21", R.drawable.img_input2_pc1 );
        inputImages.put( "22", R.drawable.img_input2_pc2 );
        inputImages.put( "23", R.drawable.img_input2_game1 );
        inputImages.put( "24", R.drawable.img_input2_game2 );
        inputImages.put( "25", R.drawable.img_input2_game3 );
        inputImages.put( "26", R.drawable.img_input2_game4 );
        inputImages.put( "27", R.drawable.img_input2_piano );
        inputImages.put( "28", R.drawable.img_input2_music );
        inputImages.put( "29", R.drawable.img_input2_movie );
        inputImages.put( "30", R.drawable.img_input2_heart );
        inputImages.put( "31", R.drawable.img_input2_favorite );
        inputImages.put( "32", R.drawable.img_input2_one );
        inputImages.put( "33", R.drawable.img_input2_two );
        inputImages.put( "34", R.drawable.img_input2_three );
        inputImages.put( "35", R.drawable.img_input2_four );
        inputImages.put( "36", R.drawable.img_input2_five );
        inputImages.put( "37", R.drawable.img_input2_nas );
        inputImages.put( "38", R.drawable.img_input2_file );
        inputImages.put( "39", R.drawable.img_input2_hdmi );
        inputImages.put( "40", R.drawable.img_input2_analog );
        inputImages.put( "41", R.drawable.img_input2_line );
        inputImages.put( "42", R.drawable.img_input2_optical );
        inputImages.put( "43", R.drawable.img_input2_coaxial );

        inputImages.put( "128", R.drawable.img_input2_airplay );
        inputImages.put( "129", R.drawable.img_input2_bluetooth );
        inputImages.put( "130", R.drawable.img_misc_napster_2012_l );
        inputImages.put( "131", R.drawable.img_misc_siriusxm_l );
        inputImages.put( "132", R.drawable.img_misc_pandora_l );
        inputImages.put( "133", R.drawable.img_input_spotify );
        inputImages.put( "134", R.drawable.img_input_juke_2018 );
        inputImages.put( "135", R.drawable.img_input_qobuz );
        inputImages.put( "136", R.drawable.img_input_radiko );
        inputImages.put( "137", R.drawable.img_input_tidal_l );
        inputImages.put( "138", R.drawable.img_input_deezer_l );


    }

	/**
	 * Maps a DSP program id (1-41) to its icon for getDspIcon. The entries run in the same order
	 * as the 64-104 block of sceneIcons, so DSP id n appears there as scene id n + 63; id 1
	 * becomes 64 with the same munich_a drawable.
	 */
	private static final LinkedHashMap dspIcons;

	/**
	 * Maps a DSP program display name to its scene id, from 0x40 = 64 up to 0x68 = 104. Only
	 * isDspModeAvailable reads it, to turn the names in the settings list into ids.
	 */
	private static final Map dspModeNumbers;

	static {
		dspIcons = new LinkedHashMap();

		dspIcons.put( "1", R.drawable.ic_dsp2_munich_a );
		dspIcons.put( "2", R.drawable.ic_dsp2_munich_b );
		dspIcons.put( "3", R.drawable.ic_dsp2_frankfurt );
		dspIcons.put( "4", R.drawable.ic_dsp2_stuttgart );
		dspIcons.put( "5", R.drawable.ic_dsp2_vienna );
		dspIcons.put( "6", R.drawable.ic_dsp2_amsterdam );
		dspIcons.put( "7", R.drawable.ic_dsp2_usa_a );
		dspIcons.put( "8", R.drawable.ic_dsp2_usa_b );
		dspIcons.put( "9", R.drawable.ic_dsp2_tokyo );
		dspIcons.put( "10", R.drawable.ic_dsp2_freiburg );
		dspIcons.put( "11", R.drawable.ic_dsp2_royaumont );
		dspIcons.put( "12", R.drawable.ic_dsp2_chamber );
		dspIcons.put( "13", R.drawable.ic_dsp2_village_gate );
		dspIcons.put( "14", R.drawable.ic_dsp2_village_vanguard );
		dspIcons.put( "15", R.drawable.ic_dsp2_loft );
		dspIcons.put( "16", R.drawable.ic_dsp2_cellarclub );
		dspIcons.put( "17", R.drawable.ic_dsp2_roxy_theater );
		dspIcons.put( "18", R.drawable.ic_dsp2_bottom_line );
		dspIcons.put( "19", R.drawable.ic_dsp2_arena );
		dspIcons.put( "20", R.drawable.ic_dsp2_sport );
		dspIcons.put( "21", R.drawable.ic_dsp2_action );
		dspIcons.put( "22", R.drawable.ic_dsp2_rpg );
		dspIcons.put( "23", R.drawable.ic_dsp2_music_video );
		dspIcons.put( "24", R.drawable.ic_dsp2_opera );
		dspIcons.put( "25", R.drawable.ic_dsp2_pavilion );
		dspIcons.put( "26", R.drawable.ic_dsp2_disco );
		dspIcons.put( "27", R.drawable.ic_dsp2_standerd_f );
		dspIcons.put( "28", R.drawable.ic_dsp2_spectacle );
		dspIcons.put( "29", R.drawable.ic_dsp2_sci_fi );
		dspIcons.put( "30", R.drawable.ic_dsp2_adventure );
		dspIcons.put( "31", R.drawable.ic_dsp2_drama );
		dspIcons.put( "32", R.drawable.ic_dsp2_mono_movie );
		dspIcons.put( "33", R.drawable.ic_dsp2_enhanced );
		dspIcons.put( "34", R.drawable.ic_dsp2_surround_decoder );
		dspIcons.put( "35", R.drawable.ic_dsp2_straight );
		dspIcons.put( "36", R.drawable.ic_dsp2_2ch );
		dspIcons.put( "37", R.drawable.ic_dsp2_5ch );
		dspIcons.put( "38", R.drawable.ic_dsp2_7ch );
		dspIcons.put( "39", R.drawable.ic_dsp2_9ch );
		dspIcons.put( "40", R.drawable.ic_dsp2_11ch );
		dspIcons.put( "41", R.drawable.ic_dsp2_13ch );
	}

    // Scenes (1-10), zones (32-42), DSP programs (64-104) and inputs (128-170) in a single table.
    private static final LinkedHashMap sceneIcons;

    static {
        // The keys fall into numeric ranges so that getSceneIds can classify an id by its number
        // alone. Ids below 0x40 or above 0x7f are listed unconditionally, and ids in between are
        // checked against the DSP settings.
        sceneIcons = new LinkedHashMap();

        sceneIcons.put( "1", R.drawable.ic_scene2_movie );
        sceneIcons.put( "2", R.drawable.ic_scene2_radio );
        sceneIcons.put( "3", R.drawable.ic_scene2_music );
        sceneIcons.put( "4", R.drawable.ic_scene2_net );
        sceneIcons.put( "5", R.drawable.ic_scene2_stb );
        sceneIcons.put( "6", R.drawable.ic_scene2_game );
        sceneIcons.put( "7", R.drawable.ic_scene2_tv );
        sceneIcons.put( "8", R.drawable.ic_scene2_media );
        sceneIcons.put( "9", R.drawable.ic_scene2_empty );
        sceneIcons.put( "10", R.drawable.ic_scene2_default );

        sceneIcons.put( "32", R.drawable.ic_zone_backyard );
        sceneIcons.put( "33", R.drawable.ic_zone_bathroom );
        sceneIcons.put( "34", R.drawable.ic_zone_bedroom );
        sceneIcons.put( "35", R.drawable.ic_zone_den );
        sceneIcons.put( "36", R.drawable.ic_zone_dining );
        sceneIcons.put( "37", R.drawable.ic_zone_familyroom );
        sceneIcons.put( "38", R.drawable.ic_zone_garage );
        sceneIcons.put( "39", R.drawable.ic_zone_kidsroom );
        sceneIcons.put( "40", R.drawable.ic_zone_kitchen );
        sceneIcons.put( "41", R.drawable.ic_zone_livingroom );
        sceneIcons.put( "42", R.drawable.ic_zone_patio );

        // Each DSP scene id equals the dspIcons key plus 63. For example, 64 shares the drawable
        // of DSP id 1 and 104 that of DSP id 41.
        sceneIcons.put( "64", R.drawable.ic_dsp2_munich_a );
        sceneIcons.put( "65", R.drawable.ic_dsp2_munich_b );
        sceneIcons.put( "66", R.drawable.ic_dsp2_frankfurt );
        sceneIcons.put( "67", R.drawable.ic_dsp2_stuttgart );
        sceneIcons.put( "68", R.drawable.ic_dsp2_vienna );
        sceneIcons.put( "69", R.drawable.ic_dsp2_amsterdam );
        sceneIcons.put( "70", R.drawable.ic_dsp2_usa_a );
        sceneIcons.put( "71", R.drawable.ic_dsp2_usa_b );
        sceneIcons.put( "72", R.drawable.ic_dsp2_tokyo );
        sceneIcons.put( "73", R.drawable.ic_dsp2_freiburg );
        sceneIcons.put( "74", R.drawable.ic_dsp2_royaumont );
        sceneIcons.put( "75", R.drawable.ic_dsp2_chamber );
        sceneIcons.put( "76", R.drawable.ic_dsp2_village_gate );
        sceneIcons.put( "77", R.drawable.ic_dsp2_village_vanguard );
        sceneIcons.put( "78", R.drawable.ic_dsp2_loft );
        sceneIcons.put( "79", R.drawable.ic_dsp2_cellarclub );
        sceneIcons.put( "80", R.drawable.ic_dsp2_roxy_theater );
        sceneIcons.put( "81", R.drawable.ic_dsp2_bottom_line );
        sceneIcons.put( "82", R.drawable.ic_dsp2_arena );
        sceneIcons.put( "83", R.drawable.ic_dsp2_sport );
        sceneIcons.put( "84", R.drawable.ic_dsp2_action );
        sceneIcons.put( "85", R.drawable.ic_dsp2_rpg );
        sceneIcons.put( "86", R.drawable.ic_dsp2_music_video );
        sceneIcons.put( "87", R.drawable.ic_dsp2_opera );
        sceneIcons.put( "88", R.drawable.ic_dsp2_pavilion );
        sceneIcons.put( "89", R.drawable.ic_dsp2_disco );
        sceneIcons.put( "90", R.drawable.ic_dsp2_standerd_f );
        sceneIcons.put( "91", R.drawable.ic_dsp2_spectacle );
        sceneIcons.put( "92", R.drawable.ic_dsp2_sci_fi );
        sceneIcons.put( "93", R.drawable.ic_dsp2_adventure );
        sceneIcons.put( "94", R.drawable.ic_dsp2_drama );
        sceneIcons.put( "95", R.drawable.ic_dsp2_mono_movie );
        sceneIcons.put( "96", R.drawable.ic_dsp2_enhanced );
        sceneIcons.put( "97", R.drawable.ic_dsp2_surround_decoder );
        sceneIcons.put( "98", R.drawable.ic_dsp2_straight );
        sceneIcons.put( "99", R.drawable.ic_dsp2_2ch );
        sceneIcons.put( "100", R.drawable.ic_dsp2_5ch );
        sceneIcons.put( "101", R.drawable.ic_dsp2_7ch );
        sceneIcons.put( "102", R.drawable.ic_dsp2_9ch );
        sceneIcons.put( "103", R.drawable.ic_dsp2_11ch );
        sceneIcons.put( "104", R.drawable.ic_dsp2_13ch );

        // Each input scene id equals the inputIcons key plus 127. For example, 128 shows input 1's
        // drawable and 170 shows input 43's; inputIcons entries 128-138 have no counterpart here.
        sceneIcons.put( "128", R.drawable.ic_input2_av );
        sceneIcons.put( "129", R.drawable.ic_input2_audio );
        sceneIcons.put( "130", R.drawable.ic_input2_server );
        sceneIcons.put( "131", R.drawable.ic_input2_netradio );
        sceneIcons.put( "132", R.drawable.ic_input2_usb );
        sceneIcons.put( "133", R.drawable.ic_input2_tuner );
        sceneIcons.put( "134", R.drawable.ic_input2_cd );
        sceneIcons.put( "135", R.drawable.ic_input2_bd );
        sceneIcons.put( "136", R.drawable.ic_input2_phono );
        sceneIcons.put( "137", R.drawable.ic_input2_tape );
        sceneIcons.put( "138", R.drawable.ic_input2_tv );
        sceneIcons.put( "139", R.drawable.ic_input2_set_top_box1 );
        sceneIcons.put( "140", R.drawable.ic_input2_set_top_box2 );
        sceneIcons.put( "141", R.drawable.ic_input2_video );
        sceneIcons.put( "142", R.drawable.ic_input2_phone );
        sceneIcons.put( "143", R.drawable.ic_input2_tablet );
        sceneIcons.put( "144", R.drawable.ic_input2_aux );
        sceneIcons.put( "145", R.drawable.ic_input2_mic );
        sceneIcons.put( "146", R.drawable.ic_input2_apple_tv );
        sceneIcons.put( "147", R.drawable.ic_input2_chromecast );
        sceneIcons.put( "148", R.drawable.ic_input2_pc1 );
        sceneIcons.put( "149", R.drawable.ic_input2_pc2 );
        sceneIcons.put( "150", R.drawable.ic_input2_game1 );
        sceneIcons.put( "151", R.drawable.ic_input2_game2 );
        sceneIcons.put( "152", R.drawable.ic_input2_game3 );
        sceneIcons.put( "153", R.drawable.ic_input2_game4 );
        sceneIcons.put( "154", R.drawable.ic_input2_piano );
        sceneIcons.put( "155", R.drawable.ic_input2_music );
        sceneIcons.put( "156", R.drawable.ic_input2_movie );
        sceneIcons.put( "157", R.drawable.ic_input2_heart );
        sceneIcons.put( "158", R.drawable.ic_input2_favorite );
        sceneIcons.put( "159", R.drawable.ic_input2_one );
        sceneIcons.put( "160", R.drawable.ic_input2_two );
        sceneIcons.put( "161", R.drawable.ic_input2_three );
        sceneIcons.put( "162", R.drawable.ic_input2_four );
        sceneIcons.put( "163", R.drawable.ic_input2_five );
        sceneIcons.put( "164", R.drawable.ic_input2_nas );
        sceneIcons.put( "165", R.drawable.ic_input2_file );
        sceneIcons.put( "166", R.drawable.ic_input2_hdmi );
        sceneIcons.put( "167", R.drawable.ic_input2_analog );
        sceneIcons.put( "168", R.drawable.ic_input2_line );
        sceneIcons.put( "169", R.drawable.ic_input2_optical );
        sceneIcons.put( "170", R.drawable.ic_input2_coaxial );

        // DSP program names mapped to their scene ids
        Map m = new HashMap();
        // The plain and the A-suffixed Munich names both resolve to 0x40, so either spelling in
        // the settings list makes scene id 64 available.
        m.put( "Hall in Munich", 0x40);
        m.put( "Hall in Munich A", 0x40);
        m.put( "Hall in Munich B", 0x41);
        m.put( "Hall in Frankfurt", 0x42);
        m.put( "Hall in Stuttgart", 0x43);
        m.put( "Hall in Vienna", 0x44);
        m.put( "Hall in Amsterdam", 0x45);
        m.put( "Hall in USA A", 0x46);
        m.put( "Hall in USA B", 0x47);
        m.put( "Church in Tokyo", 0x48);
        m.put( "Church in Freiburg", 0x49);
        m.put( "Church in Royaumont", 0x4a);
        m.put( "Chamber", 0x4b);
        m.put( "Village Gate", 0x4c);
        m.put( "Village Vanguard", 0x4d);
        m.put( "Warehouse Loft", 0x4e);
        m.put( "Cellar Club", 0x4f);
        m.put( "The Roxy Theatre", 0x50);
        m.put( "The Bottom Line", 0x51);
        m.put( "Arena", 0x52);
        m.put( "Sports", 0x53);
        m.put( "Action Game", 0x54);
        m.put( "Roleplaying Game", 0x55);
        m.put( "Music Video", 0x56);
        m.put( "Recital/Opera", 0x57);
        m.put( "Pavilion", 0x58);
        m.put( "Disco", 0x59);
        m.put( "Standard", 0x5A);
        m.put( "Spectacle", 0x5B);
        m.put( "Sci-Fi", 0x5C);
        m.put( "Adventure", 0x5D);
        m.put( "Drama", 0x5E);
        m.put( "Mono Movie", 0x5F);
        m.put( "Enhanced", 0x60);
        m.put( "Surround Decoder", 0x61);
        // Straight maps to 0x62 = 98, which lets isDspModeAvailable match the name it appends when
        // straight mode is reported.
        m.put( "Straight", 0x62);
        m.put( "2ch Stereo", 0x63);
        m.put( "5ch Stereo", 0x64);
        m.put( "7ch Stereo", 0x65);
        m.put( "9ch Stereo", 0x66);
        m.put( "11ch Stereo", 0x67);
        m.put( "13ch Stereo", 0x68);
        // Wrapping the map means the table cannot be changed through dspModeNumbers; m is a local
        // and is not stored anywhere else.
        dspModeNumbers = Collections.unmodifiableMap(m);
    }

    private static InputIconCatalog instance = new InputIconCatalog();

    /**
     * The private constructor and static-only members mean callers use the class without creating
     * instances.
     */
    private InputIconCatalog() {
    }

	/**
	 * Returns the small icon for an input id. Only the text after the last slash is used, so
	 * "inputs/12" and "12" give the same drawable, and "12/" does too because split drops trailing
	 * empty strings. Unknown ids, including the empty string, fall back to ic_input2_audio. The id
	 * must be non-null, and an id made only of slashes splits to an empty array, so the index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Integer getInputIcon( String id ) {
		String[] parsed = id.split( "/" );
		id = ( parsed != null ? parsed[ parsed.length - 1 ] : id );

		Integer iconResource = (Integer) inputIcons.get( id );
		return ( iconResource != null ? iconResource : R.drawable.ic_input2_audio );
	}

	/**
	 * Returns the DSP icon. A name equal to Straight or STRAIGHT wins before listString is parsed,
	 * so listString may be null only in that case. Otherwise the last slash segment of listString
	 * is looked up among ids 1-41, and anything else, such as "42", gives ic_input_noimage. The
	 * name comparison is exact, so "straight" in lower case goes on to the id lookup.
	 */
	public static Integer getDspIcon( String name, String listString ) {
		if ( "Straight".equals( name ) || "STRAIGHT".equals( name ) ) {
			return R.drawable.ic_dsp2_straight;
		}

		String[] parsed = listString.split( "/" );
		listString = ( parsed != null ? parsed[ parsed.length - 1 ] : listString );

		Integer iconResource = (Integer) dspIcons.get( listString );
		return ( iconResource != null ? iconResource : R.drawable.ic_input_noimage );
	}

	/**
	 * Lists the selectable input ids as strings in table order. Each key is parsed and only those
	 * below 128 are kept, giving the 43 ids "1" to "43". A key added without a decimal number
	 * would make Integer.valueOf throw NumberFormatException.
	 */
	public static List getInputIds() {
		String ids[] = (String[]) inputIcons.keySet().toArray( new String[ 0 ] );
		List newList = new ArrayList();
		for ( String id : ids ) {
			Integer key = Integer.valueOf( id );
			if ( key < 128 ) newList.add( id );
		}
		return newList;
	}

	/**
	 * Reports whether a DSP scene id is enabled by the current settings. It takes the DSP name
	 * list from AppSettings, maps each name through dspModeNumbers and collects the resulting ids.
	 * For example, a list holding Drama and Disco yields [94, 89], so key 94 gives true and key 64
	 * gives false. The list is rebuilt on every call.
	 */
	private static boolean isDspModeAvailable( int key ) {
		List names = AppSettings.getDspList();
		// Straight is appended only when hasStraightMode reports true; after that it maps to 0x62
		// = 98 like any listed name.
		if ( AppSettings.hasStraightMode() ) names.add( "Straight" );

        List modes = new ArrayList();

		Iterator<String> nameIterator = names.iterator();
		while ( nameIterator.hasNext() ) {
			String name = nameIterator.next();
			// Names absent from the table count as 0, and the n > 0 test discards them, since
			// every real entry is at least 0x40.
			int n = dspModeNumbers.containsKey( name ) ? ( (Integer) dspModeNumbers.get( name ) ).intValue() : 0;
			if ( n > 0 ) modes.add( n );
		}

		// modes holds boxed Integers, and contains(key) boxes the int, so the match is by value
		// through Integer.equals.
		return modes.contains( key );
	}

    /**
     * Large-image lookup with the same last-segment rule and the same non-null, not-only-slashes
     * precondition as getInputIcon. Unknown ids give img_input2_audio.
     */
    public static Integer getInputImage( String id ) {
        String[] parsed = id.split( "/" );
        id = ( parsed != null ? parsed[ parsed.length - 1 ] : id );

        Integer imageResource= (Integer) inputImages.get( id );
        return ( imageResource != null ? imageResource : R.drawable.img_input2_audio );
    }

    /**
     * Lists scene ids in table order. Scenes 1-10, zones 32-42 and inputs 128-170 are always
     * included, while each DSP id 64-104 is included only when isDspModeAvailable reports it, so
     * the settings are read again for each of those 41 keys. With only Straight available, the DSP
     * part of the result shrinks to "98".
     */
    public static List getSceneIds() {
		String ids[] = (String[]) sceneIcons.keySet().toArray( new String[ 0 ] );
		List newList = new ArrayList();
		for ( String id : ids ) {
			Integer key = Integer.valueOf( id );
			// DSP program ids (0x40-0x7f) are listed only when the mode is available
			if ( ( key < 0x40  ) || ( key > 0x7f ) || ( isDspModeAvailable( key.intValue() ) ) ) newList.add( id );
		}
		return newList;
    }

	/**
	 * Scene icon lookup using the last-segment rule. Ids outside the table, such as "11" or "171",
	 * give ic_scene2_default.
	 */
	public static Integer getSceneIcon( String id ) {
		String[] parsed = id.split( "/" );
		id = ( parsed != null ? parsed[ parsed.length - 1 ] : id );

		Integer iconResource = (Integer) sceneIcons.get( id );
		return ( iconResource != null ? iconResource : R.drawable.ic_scene2_default );
	}

}
