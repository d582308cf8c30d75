/*
 * Gives names to small parameter numbers passed to sendValue, all built from seventeen shared
 * Integer objects holding 1 to 17. Values are defined in three layers: level fields create the
 * objects, settingN fields give each option its position within a run of related options, and the
 * upper-case names pick a setting or another name. Every public value traces back to a level
 * field, so equal numbers are the same object. Static fields initialize top to bottom, so the
 * levels must stay above the settings and each name below whatever it reads.
 */
package com.dalratix.av.avcontroller.command;

public final class IntegerConstants {
	/**
	 * Order among the level fields is free, since none reads another; what matters is that all
	 * seventeen sit above the setting fields that read them.
	 */
	private static final Integer level10 = Integer.valueOf(10);
	private static final Integer level11 = Integer.valueOf(11);
	private static final Integer level12 = Integer.valueOf(12);
	private static final Integer level13 = Integer.valueOf(13);
	private static final Integer level14 = Integer.valueOf(14);
	private static final Integer level15 = Integer.valueOf(15);
	private static final Integer level16 = Integer.valueOf(16);
	private static final Integer level17 = Integer.valueOf(17);
	private static final Integer level1 = Integer.valueOf(1);
	private static final Integer level2 = Integer.valueOf(2);
	private static final Integer level3 = Integer.valueOf(3);
	private static final Integer level4 = Integer.valueOf(4);
	private static final Integer level5 = Integer.valueOf(5);
	private static final Integer level6 = Integer.valueOf(6);
	private static final Integer level7 = Integer.valueOf(7);
	private static final Integer level8 = Integer.valueOf(8);
	private static final Integer level9 = Integer.valueOf(9);
	/**
	 * Each settingN holds its 1-based position within a run of consecutive suffixes, and every run
	 * restarts at level1. For example, setting1 and setting2 are 1 and 2, and setting3 starts
	 * again at 1. Declarations follow the string order of the suffix (1, 10, 100, 101...), so runs
	 * read more easily by number than by position in the file.
	 */
	public static  final Integer setting1 = level1;
	public static  final Integer setting10 = level2;
	/**
	 * setting100 to setting102 give 3, 4 and 5, continuing the run that setting98 and setting99
	 * begin near the end of this list.
	 */
	public static  final Integer setting100 = level3;
	public static  final Integer setting101 = level4;
	public static  final Integer setting102 = level5;
	/**
	 * setting103 and setting104 are a pair (1, 2), as are setting105 and setting106.
	 */
	public static  final Integer setting103 = level1;
	public static  final Integer setting104 = level2;
	public static  final Integer setting105 = level1;
	public static  final Integer setting106 = level2;
	public static  final Integer setting11 = level1;
	public static  final Integer setting12 = level2;
	/**
	 * setting13 to setting15 form a run of three, 1 to 3.
	 */
	public static  final Integer setting13 = level1;
	public static  final Integer setting14 = level2;
	public static  final Integer setting15 = level3;
	/**
	 * setting16 to setting20 form a five-value run, 1 to 5.
	 */
	public static  final Integer setting16 = level1;
	public static  final Integer setting17 = level2;
	public static  final Integer setting18 = level3;
	public static  final Integer setting19 = level4;
	public static  final Integer setting2 = level2;
	public static  final Integer setting20 = level5;
	public static  final Integer setting21 = level1;
	public static  final Integer setting22 = level2;
	public static  final Integer setting23 = level1;
	public static  final Integer setting24 = level2;
	public static  final Integer setting25 = level1;
	public static  final Integer setting26 = level2;
	public static  final Integer setting27 = level1;
	public static  final Integer setting28 = level2;
	public static  final Integer setting29 = level1;
	public static final Integer setting3 = level1;
	public static  final Integer setting30 = level2;
	public static  final Integer setting31 = level1;
	public static  final Integer setting32 = level2;
	public static  final Integer setting33 = level1;
	public static  final Integer setting34 = level2;
	public static  final Integer setting35 = level1;
	public static  final Integer setting36 = level2;
	public static  final Integer setting37 = level1;
	public static  final Integer setting38 = level2;
	public static  final Integer setting39 = level1;
	public static final Integer setting4 = level2;
	public static  final Integer setting40 = level2;
	public static  final Integer setting41 = level1;
	public static  final Integer setting42 = level2;
	public static  final Integer setting43 = level1;
	public static  final Integer setting44 = level2;
	public static  final Integer setting45 = level1;
	public static  final Integer setting46 = level2;
	/**
	 * setting47 to setting49 form a run of three, so setting49 is 3.
	 */
	public static  final Integer setting47 = level1;
	public static  final Integer setting48 = level2;
	public static  final Integer setting49 = level3;
	public static final Integer setting5 = level1;
	/**
	 * setting50 to setting66 is the only seventeen-value run and the only reader of level6 to
	 * level17.
	 */
	public static  final Integer setting50 = level1;
	public static  final Integer setting51 = level2;
	public static  final Integer setting52 = level3;
	public static  final Integer setting53 = level4;
	public static  final Integer setting54 = level5;
	public static  final Integer setting55 = level6;
	public static  final Integer setting56 = level7;
	public static  final Integer setting57 = level8;
	public static  final Integer setting58 = level9;
	public static  final Integer setting59 = level10;
	public static final Integer setting6 = level2;
	public static  final Integer setting60 = level11;
	public static  final Integer setting61 = level12;
	public static  final Integer setting62 = level13;
	public static  final Integer setting63 = level14;
	public static  final Integer setting64 = level15;
	public static  final Integer setting65 = level16;
	public static  final Integer setting66 = level17;
	/**
	 * setting67 to setting69 are 1 to 3; setting70 restarts at 1 for a pair.
	 */
	public static  final Integer setting67 = level1;
	public static  final Integer setting68 = level2;
	public static  final Integer setting69 = level3;
	public static final Integer setting7 = level1;
	public static  final Integer setting70 = level1;
	public static  final Integer setting71 = level2;
	public static  final Integer setting72 = level1;
	public static  final Integer setting73 = level2;
	public static  final Integer setting74 = level1;
	public static  final Integer setting75 = level2;
	public static  final Integer setting76 = level1;
	public static  final Integer setting77 = level2;
	public static  final Integer setting78 = level1;
	public static  final Integer setting79 = level2;
	public static final Integer setting8 = level2;
	/**
	 * setting80 closes the run begun at setting78; the runs from setting78 to setting89 are each
	 * three long, 1 to 3.
	 */
	public static  final Integer setting80 = level3;
	public static  final Integer setting81 = level1;
	public static  final Integer setting82 = level2;
	public static  final Integer setting83 = level3;
	public static  final Integer setting84 = level1;
	public static  final Integer setting85 = level2;
	public static  final Integer setting86 = level3;
	public static  final Integer setting87 = level1;
	public static  final Integer setting88 = level2;
	public static  final Integer setting89 = level3;
	public static final Integer setting9 = level1;
	/**
	 * setting90 to setting97 are four pairs of 1 and 2.
	 */
	public static  final Integer setting90 = level1;
	public static  final Integer setting91 = level2;
	public static  final Integer setting92 = level1;
	public static  final Integer setting93 = level2;
	public static  final Integer setting94 = level1;
	public static  final Integer setting95 = level2;
	public static  final Integer setting96 = level1;
	public static  final Integer setting97 = level2;
	public static  final Integer setting98 = level1;
	public static  final Integer setting99 = level2;

	/**
	 * Names used by the callers of sendValue for the values above. Only the number matters: each
	 * group is compared with == inside one command, and all values are the cached Integers.
	 */
	public static final Integer NET_STANDBY_ON = setting1;
	public static final Integer NET_STANDBY_OFF = setting2;
	/**
	 * TOGGLE_PARAM shares setting1 with NET_STANDBY_ON, so both are the same object holding 1. ==
	 * cannot tell them apart; only the command they are sent with does.
	 */
	public static final Integer TOGGLE_PARAM = setting1;
	public static final Integer DMR_ON = setting3;
	public static final Integer DMR_OFF = setting4;
	public static final Integer PARTY_MODE_ON = setting5;
	public static final Integer PARTY_MODE_OFF = setting6;
	public static final Integer PARTY_VOL_UP = setting7;
	public static final Integer PARTY_VOL_DOWN = setting8;
	public static final Integer SYSTEM_POWER_ON = setting9;
	public static final Integer SYSTEM_POWER_STANDBY = setting10;
	public static final Integer PARTY_MUTE_ON = setting11;
	public static final Integer PARTY_MUTE_OFF = setting12;
	public static final Integer POWER_ON = setting13;
	public static final Integer POWER_STANDBY = setting14;
	public static final Integer POWER_ON_NO_PLAY = setting15;
	/**
	 * STATUS_REQUEST reuses setting13, so it equals POWER_ON (1), while POWER_ON_NO_PLAY above is
	 * 3.
	 */
	public static final Integer STATUS_REQUEST = setting13;
	/**
	 * SLEEP_OFF is 1, so each SLEEP_n carries n + 1; SLEEP_4 is 5.
	 */
	public static final Integer SLEEP_OFF = setting16;
	public static final Integer SLEEP_1 = setting17;
	public static final Integer SLEEP_2 = setting18;
	public static final Integer SLEEP_3 = setting19;
	public static final Integer SLEEP_4 = setting20;
	public static final Integer MUTE_ON = setting21;
	public static final Integer MUTE_OFF = setting22;
	public static final Integer DRC_AUTO = setting23;
	public static final Integer DRC_OFF = setting24;
	public static final Integer CINEMA_DSP_3D_AUTO = setting25;
	public static final Integer CINEMA_DSP_3D_OFF = setting26;
	/**
	 * PURE_DIRECT_ON, DIRECT_ON, ENHANCER_ON, HDMI_OUT_ON, EXTRA_BASS_ON, YPAO_VOL_ON, VOL_DB_ON
	 * and CONTENTS_DISP_MODE_ON each take the first setting of a pair, so all of them are 1.
	 */
	public static final Integer PURE_DIRECT_ON = setting27;
	public static final Integer DIRECT_ON = setting29;
	public static final Integer ENHANCER_ON = setting31;
	public static final Integer STRAIGHT_ON = setting33;
	public static final Integer STRAIGHT_OFF = setting34;
	public static final Integer SURROUND_AI_ON = setting35;
	public static final Integer SURROUND_AI_OFF = setting36;
	public static final Integer HDMI_OUT_ON = setting37;
	public static final Integer EXTRA_BASS_ON = setting39;
	public static final Integer YPAO_VOL_ON = setting41;
	public static final Integer VOL_DB_ON = setting43;
	public static final Integer CONTENTS_DISP_MODE_ON = setting45;
	public static final Integer TONE_MODE_BYPASS = setting47;
	public static final Integer TONE_MODE_MANUAL = setting48;
	public static final Integer TONE_MODE_AUTO = setting49;
	/**
	 * BRIGHTNESS_VALUE_1 to 3 alias the tone mode names rather than settings, so they are 1, 2 and
	 * 3 and share objects with TONE_MODE_BYPASS, MANUAL and AUTO. They must stay below those
	 * lines, since a static field may not be read by its simple name before its declaration.
	 */
	public static final Integer BRIGHTNESS_VALUE_1 = TONE_MODE_BYPASS;
	public static final Integer BRIGHTNESS_VALUE_2 = TONE_MODE_MANUAL;
	public static final Integer BRIGHTNESS_VALUE_3 = TONE_MODE_AUTO;
	/** The 17-key cursor pad of a zone (List_Control/Cursor of a Subunit). */
	public static final Integer CURSOR_UP = setting50;
	public static final Integer CURSOR_DOWN = setting51;
	public static final Integer CURSOR_LEFT = setting52;
	public static final Integer CURSOR_RIGHT = setting53;
	public static final Integer CURSOR_RETURN = setting54;
	public static final Integer CURSOR_SEL = setting55;
	public static final Integer CURSOR_DISPLAY = setting56;
	public static final Integer CURSOR_ON_SCREEN = setting57;
	public static final Integer CURSOR_TOP_MENU = setting58;
	/**
	 * Cursor keys count up from CURSOR_UP = 1 in declaration order, so CURSOR_MENU is 10 and
	 * CURSOR_HELP is 17.
	 */
	public static final Integer CURSOR_MENU = setting59;
	public static final Integer CURSOR_OPTION = setting60;
	public static final Integer CURSOR_SETUP = setting61;
	public static final Integer CURSOR_RED = setting62;
	public static final Integer CURSOR_GREEN = setting63;
	public static final Integer CURSOR_YELLOW = setting64;
	public static final Integer CURSOR_BLUE = setting65;
	public static final Integer CURSOR_HELP = setting66;
	public static final Integer PLAYBACK_PLAY = setting67;
	public static final Integer PLAYBACK_PAUSE = setting68;
	public static final Integer PLAYBACK_STOP = setting69;
	public static final Integer SKIP_PLUS = setting70;
	public static final Integer SKIP_MINUS = setting71;
	/**
	 * REPEAT_TOGGLE_PLUS and MEMORY_A share setting72 (1), and MEMORY_B is 2. In the same way,
	 * STOP_TOGGLE_PLUS shares setting74 with MEMORY_D and MODE_ALL shares setting76 with MEMORY_C.
	 * The memory letters therefore come out as A=1, B=2, C=1, D=1, E=2, F=2, and only the command
	 * they travel with separates them.
	 */
	public static final Integer REPEAT_TOGGLE_PLUS = setting72;
	public static final Integer MEMORY_A = setting72;
	public static final Integer MEMORY_B = setting73;
	public static final Integer STOP_TOGGLE_PLUS = setting74;
	public static final Integer MEMORY_D = setting74;
	public static final Integer MEMORY_E = setting75;
	public static final Integer MODE_ALL = setting76;
	public static final Integer MEMORY_C = setting76;
	public static final Integer MEMORY_F = setting77;
	public static final Integer POWER_TOGGLE_PLUS = setting78;
	public static final Integer POWER_TOGGLE_MINUS = setting79;
	public static final Integer POWER_TOGGLE_CANCEL = setting80;
	public static final Integer MODE_PLUS = setting81;
	public static final Integer MODE_MINUS = setting82;
	public static final Integer MODE_CANCEL = setting83;
	public static final Integer BAND_AM = setting84;
	public static final Integer BAND_FM = setting85;
	public static final Integer BAND_DAB = setting86;
	/**
	 * The lower-case tunerBand names and TUNE_AM are further references to the BAND_ constants, so
	 * TUNE_AM is the same object as BAND_AM (1).
	 */
	public static final Integer tunerBandAm = BAND_AM;
	public static final Integer tunerBandFm = BAND_FM;
	public static final Integer tunerBandDab = BAND_DAB;
	public static final Integer TUNE_AM = BAND_AM;
	/** Both tuning-down paths of the callers send setting87, tuning up setting88. */
	public static final Integer FREQ_MINUS = setting87;
	public static final Integer FREQ_PLUS = setting88;
	/**
	 * FREQ_CANCEL is 3, the last of the tuning run.
	 */
	public static final Integer FREQ_CANCEL = setting89;
	/**
	 * TUNE_FM_DOWN and TUNE_FM_UP read the FREQ_ names, so they stay 1 and 2 and must stay below
	 * them.
	 */
	public static final Integer TUNE_FM_DOWN = FREQ_MINUS;
	public static final Integer TUNE_FM_UP = FREQ_PLUS;
	public static final Integer LIST_PLUS = setting90;
	public static final Integer LIST_MINUS = setting91;
	/**
	 * THUMB_UP, CONNECT_ON and BOOKMARK_PLUS each take the first setting of a pair and are 1.
	 */
	public static final Integer THUMB_UP = setting92;
	public static final Integer CONNECT_ON = setting94;
	public static final Integer BOOKMARK_PLUS = setting96;
	/** The five list cursor keys of a source (List_Browse/List_Control/Cursor). */
	public static final Integer LIST_CURSOR_UP = setting98;
	public static final Integer LIST_CURSOR_DOWN = setting99;
	public static final Integer LIST_CURSOR_LEFT = setting100;
	/**
	 * Counting from LIST_CURSOR_UP = 1, LIST_CURSOR_SEL is 4 and LIST_CURSOR_HOME is 5.
	 */
	public static final Integer LIST_CURSOR_SEL = setting101;
	public static final Integer LIST_CURSOR_HOME = setting102;
	/**
	 * RETURN is LIST_CURSOR_LEFT (3), a different number from CURSOR_RETURN (5 in the cursor pad)
	 * because each belongs to its own run.
	 */
	public static final Integer RETURN = LIST_CURSOR_LEFT;
	/**
	 * PAGE_PREV is the same object as PAGE_UP (1), and PAGE_NEXT is 2.
	 */
	public static final Integer PAGE_UP = setting103;
	public static final Integer PAGE_PREV = PAGE_UP;
	public static final Integer PAGE_NEXT = setting104;
	/**
	 * BOOKMARK_ON reads setting105, so it is 1, the same object as PAGE_UP and every other first
	 * value.
	 */
	public static final Integer BOOKMARK_ON = setting105;
}
