/*
 * Integer constants for the controller, in three layers: a numbered block CODE_1 to CODE_89
 * holding the raw values, then descriptive names, then shorter names for the screens. Each name is
 * assigned from an earlier constant, so a name and its source are the same Integer object, and
 * several names compare equal: ON, POWER_ON and CODE_POWER_ON all hold 3. These are Integer
 * objects, not compile-time int constants, so they cannot be switch case labels. Compare them with
 * equals or as unboxed ints, because values boxed elsewhere, such as by new Integer, are different
 * objects.
 */
package com.dalratix.av.avcontroller.command;

public final class Codes {
    public Codes() {
        super();
    }

    /**
     * The raw values run from 1 to 89, with no constants for 68 and 69. Each one is set from its
     * own literal, so the order of the declarations in this block has no effect on the values.
     */
    public static final Integer CODE_1 = 1;
    public static final Integer CODE_2 = 2;
    public static final Integer CODE_3 = 3;
    public static final Integer CODE_4 = 4;
    public static final Integer CODE_5 = 5;
    public static final Integer CODE_6 = 6;
    public static final Integer CODE_7 = 7;
    public static final Integer CODE_8 = 8;
    public static final Integer CODE_9 = 9;
    public static final Integer CODE_10 = 10;
    public static final Integer CODE_11 = 11;
    public static final Integer CODE_12 = 12;
    public static final Integer CODE_13 = 13;
    public static final Integer CODE_14 = 14;
    public static final Integer CODE_15 = 15;
    public static final Integer CODE_16 = 16;
    public static final Integer CODE_17 = 17;
    public static final Integer CODE_18 = 18;
    public static final Integer CODE_19 = 19;
    public static final Integer CODE_20 = 20;
    public static final Integer CODE_21 = 21;
    public static final Integer CODE_22 = 22;
    public static final Integer CODE_23 = 23;
    public static final Integer CODE_24 = 24;
    public static final Integer CODE_25 = 25;
    public static final Integer CODE_26 = 26;
    public static final Integer CODE_27 = 27;
    public static final Integer CODE_28 = 28;
    public static final Integer CODE_29 = 29;
    public static final Integer CODE_30 = 30;
    public static final Integer CODE_31 = 31;
    public static final Integer CODE_32 = 32;
    public static final Integer CODE_33 = 33;
    public static final Integer CODE_34 = 34;
    public static final Integer CODE_35 = 35;
    public static final Integer CODE_36 = 36;
    public static final Integer CODE_37 = 37;
    public static final Integer CODE_38 = 38;
    public static final Integer CODE_39 = 39;
    public static final Integer CODE_40 = 40;
    public static final Integer CODE_41 = 41;
    public static final Integer CODE_42 = 42;
    public static final Integer CODE_43 = 43;
    /**
     * CODE_81 is declared out of numeric order, between 43 and 44; PARTY_MODE_ON below uses it.
     */
    public static final Integer CODE_81 = 81;
    public static final Integer CODE_44 = 44;
    public static final Integer CODE_45 = 45;
    public static final Integer CODE_46 = 46;
    public static final Integer CODE_47 = 47;
    public static final Integer CODE_48 = 48;
    public static final Integer CODE_49 = 49;
    public static final Integer CODE_50 = 50;
    public static final Integer CODE_51 = 51;
    public static final Integer CODE_52 = 52;
    public static final Integer CODE_53 = 53;
    public static final Integer CODE_54 = 54;
    public static final Integer CODE_55 = 55;
    public static final Integer CODE_56 = 56;
    public static final Integer CODE_57 = 57;
    public static final Integer CODE_58 = 58;
    public static final Integer CODE_59 = 59;
    public static final Integer CODE_60 = 60;
    public static final Integer CODE_61 = 61;
    public static final Integer CODE_62 = 62;
    public static final Integer CODE_63 = 63;
    public static final Integer CODE_64 = 64;
    public static final Integer CODE_65 = 65;
    public static final Integer CODE_66 = 66;
    public static final Integer CODE_67 = 67;
    /**
     * Numbering jumps from CODE_67 to CODE_70 here.
     */
    public static final Integer CODE_70 = 70;
    public static final Integer CODE_71 = 71;
    public static final Integer CODE_72 = 72;
    public static final Integer CODE_73 = 73;
    public static final Integer CODE_74 = 74;
    public static final Integer CODE_75 = 75;
    public static final Integer CODE_76 = 76;
    public static final Integer CODE_77 = 77;
    public static final Integer CODE_78 = 78;
    public static final Integer CODE_79 = 79;
    public static final Integer CODE_80 = 80;
    public static final Integer CODE_82 = 82;
    public static final Integer CODE_83 = 83;
    public static final Integer CODE_84 = 84;
    public static final Integer CODE_85 = 85;
    public static final Integer CODE_86 = 86;
    public static final Integer CODE_87 = 87;
    public static final Integer CODE_88 = 88;
    public static final Integer CODE_89 = 89;

    /**
     * The Func and Func_Ex names of the unit description that CommandParser maps to these values.
     */
    public static final Integer CODE_VOL_MUTE_ON = CODE_1;
    /**
     * The named codes must come after the numbered block: a static initializer that reads a later
     * static field by its simple name is an illegal forward reference, so moving this group above
     * CODE_1 would not compile.
     */
    public static final Integer CODE_VOL_MUTE_OFF = CODE_2;
    public static final Integer CODE_POWER_ON = CODE_3;
    public static final Integer CODE_POWER_STANDBY = CODE_4;
    public static final Integer CODE_BAND_AM = CODE_5;
    public static final Integer CODE_BAND_FM = CODE_6;
    public static final Integer CODE_PLAY = CODE_7;
    public static final Integer CODE_PAUSE = CODE_8;
    public static final Integer CODE_STOP = CODE_9;
    /** Play status at which the transport keys are dimmed unless Stop is playable (phone PlaybackState tests CODE_9 for the same). */
    public static final Integer PLAY_STATUS_DISABLED = CODE_STOP;
    public static final Integer CODE_MENU_NEXT = CODE_10;
    public static final Integer CODE_MENU_STAY = CODE_11;
    public static final Integer CODE_MENU_PLAY = CODE_12;
    public static final Integer CODE_MENU_STATUS_READY = CODE_13;
    public static final Integer CODE_MENU_STATUS_BUSY = CODE_14;
    public static final Integer CODE_BMP = CODE_15;
    public static final Integer CODE_YMF = CODE_16;
    public static final Integer CODE_POWER_ON_NO_PLAY = CODE_17;
    public static final Integer CODE_BAND_DAB = CODE_18;
    public static final Integer CODE_MENU_PROHIBIT = CODE_19;
    public static final Integer CODE_MENU_KEYWORD = CODE_20;
    public static final Integer CODE_FREQ_AUTO_UP = CODE_21;
    public static final Integer CODE_FREQ_AUTO_DOWN = CODE_22;
    public static final Integer CODE_CONNECT_ON = CODE_23;
    public static final Integer CODE_CONNECT_OFF = CODE_24;
    public static final Integer CODE_NET_STANDBY_ON = CODE_25;
    public static final Integer CODE_NET_STANDBY_OFF = CODE_26;
    public static final Integer CODE_NET_STANDBY_AUTO = CODE_27;
    public static final Integer CODE_SLEEP_OFF = CODE_28;
    public static final Integer CODE_SLEEP_1 = CODE_29;
    public static final Integer CODE_SLEEP_2 = CODE_30;
    public static final Integer CODE_SLEEP_3 = CODE_31;
    public static final Integer CODE_SLEEP_4 = CODE_32;
    public static final Integer CODE_UPDATE_STATUS_READY = CODE_33;
    public static final Integer CODE_UPDATE_STATUS_NOT_READY = CODE_34;
    public static final Integer CODE_STATUS_READY = CODE_35;
    public static final Integer CODE_STATUS_NOT_READY = CODE_36;
    public static final Integer CODE_HDMI_STANDBY_THROUGH_ON = CODE_37;
    public static final Integer CODE_TUNED_ON = CODE_38;
    public static final Integer CODE_TUNED_OFF = CODE_39;
    public static final Integer CODE_MODE_ALL = CODE_40;
    public static final Integer CODE_MODE_GENRE = CODE_41;
    public static final Integer CODE_VOL_DB_ON = CODE_42;
    public static final Integer CODE_VOL_DB_OFF = CODE_43;
    public static final Integer CODE_CONTENTS_DISP_MODE_ON = CODE_44;
    public static final Integer CODE_CONTENTS_DISP_MODE_OFF = CODE_45;
    public static final Integer CODE_STRAIGHT_ON = CODE_46;
    public static final Integer CODE_STRAIGHT_OFF = CODE_47;
    public static final Integer CODE_SURROUND_AI_ON = CODE_48;
    public static final Integer CODE_SURROUND_AI_OFF = CODE_49;
    public static final Integer CODE_ENHANCER_ON = CODE_50;
    public static final Integer CODE_ENHANCER_OFF = CODE_51;
    /**
     * The ADAPTIVE_DRC pair is split: AUTO is 52 and OFF is 55, with the FREQ_TP codes 53 and 54
     * in between.
     */
    public static final Integer CODE_ADAPTIVE_DRC_AUTO = CODE_52;
    public static final Integer CODE_FREQ_TP_UP = CODE_53;
    public static final Integer CODE_FREQ_TP_DOWN = CODE_54;
    public static final Integer CODE_ADAPTIVE_DRC_OFF = CODE_55;
    public static final Integer CODE_STATUS_NOT_CONNECTED = CODE_56;
    public static final Integer CODE_HDMI_STANDBY_THROUGH_OFF = CODE_57;
    public static final Integer CODE_PARTY_INFO_MASTER = CODE_58;
    public static final Integer CODE_PARTY_INFO_SLAVE = CODE_59;
    public static final Integer CODE_PARTY_INFO_OFF = CODE_60;
    public static final Integer CODE_CINEMA_DSP_3D_AUTO = CODE_61;
    public static final Integer CODE_CINEMA_DSP_3D_OFF = CODE_62;
    public static final Integer CODE_PURE_DIRECT_ON = CODE_63;
    public static final Integer CODE_PURE_DIRECT_OFF = CODE_64;
    public static final Integer CODE_HDMI_OUT_ON = CODE_65;
    public static final Integer CODE_HDMI_OUT_OFF = CODE_66;
    public static final Integer CODE_HDMI_OUT_UNAVAILABLE = CODE_67;
    /**
     * DIRECT_ON (70) and DIRECT_OFF (75) are not adjacent, because 71 to 74 belong to PRIMARY,
     * SECONDARY and the DAB_PLUS pair. Adding one to DIRECT_ON gives PRIMARY, not an off state.
     */
    public static final Integer CODE_DIRECT_ON = CODE_70;
    public static final Integer CODE_PRIMARY = CODE_71;
    public static final Integer CODE_SECONDARY = CODE_72;
    public static final Integer CODE_DAB_PLUS_ON = CODE_73;
    public static final Integer CODE_DAB_PLUS_OFF = CODE_74;
    public static final Integer CODE_DIRECT_OFF = CODE_75;
    public static final Integer CODE_THUMB_NONE = CODE_76;
    public static final Integer CODE_THUMB_UP = CODE_77;
    public static final Integer CODE_THUMB_DOWN = CODE_78;
    public static final Integer CODE_DMR_ON = CODE_79;
    public static final Integer CODE_DMR_OFF = CODE_80;
    /**
     * PARTY_MODE_ON takes the out-of-order CODE_81, and PARTY_MODE_OFF takes 82.
     */
    public static final Integer CODE_PARTY_MODE_ON = CODE_81;
    public static final Integer CODE_PARTY_MODE_OFF = CODE_82;
    public static final Integer CODE_EXTRA_BASS_ON = CODE_83;
    public static final Integer CODE_EXTRA_BASS_OFF = CODE_84;
    public static final Integer CODE_TONE_MODE_BYPASS = CODE_85;
    public static final Integer CODE_TONE_MODE_MANUAL = CODE_86;
    public static final Integer CODE_TONE_MODE_AUTO = CODE_87;
    public static final Integer CODE_YPAO_VOL_ON = CODE_88;
    public static final Integer CODE_YPAO_VOL_OFF = CODE_89;
    /**
     * Names the screens use for the same values.
     */
    public static final Integer BAND_AM = CODE_BAND_AM;
    public static final Integer BAND_FM = CODE_BAND_FM;
    public static final Integer BAND_DAB = CODE_BAND_DAB;
    /**
     * ON and OFF reuse the power codes 3 and 4, so once stored as an Integer a generic on/off
     * value cannot be told apart from a power state.
     */
    public static final Integer POWER_ON = CODE_POWER_ON;
    public static final Integer POWER_OFF = CODE_POWER_STANDBY;
    public static final Integer ON = CODE_POWER_ON;
    public static final Integer OFF = CODE_POWER_STANDBY;
    public static final Integer MUTE_ON = CODE_VOL_MUTE_ON;
    public static final Integer MUTE_OFF = CODE_VOL_MUTE_OFF;
    /**
     * STATE_ON, STATE_OFF and STATE_UNAVAILABLE take the HDMI output codes 65, 66 and 67, giving a
     * third value beside on and off.
     */
    public static final Integer STATE_ON = CODE_HDMI_OUT_ON;
    public static final Integer STATE_OFF = CODE_HDMI_OUT_OFF;
    public static final Integer STATE_UNAVAILABLE = CODE_HDMI_OUT_UNAVAILABLE;
    public static final Integer TONE_BYPASS = CODE_TONE_MODE_BYPASS;
    public static final Integer TONE_MANUAL = CODE_TONE_MODE_MANUAL;
    public static final Integer TONE_AUTO = CODE_TONE_MODE_AUTO;
    /**
     * Sleep levels are consecutive: level n maps to 28 + n, so SLEEP_LEVEL_0 is 28 and
     * SLEEP_LEVEL_4 is 32. Any arithmetic on levels depends on CODE_28 through CODE_32 staying
     * contiguous.
     */
    public static final Integer SLEEP_LEVEL_0 = CODE_SLEEP_OFF;
    public static final Integer SLEEP_LEVEL_1 = CODE_SLEEP_1;
    public static final Integer SLEEP_LEVEL_2 = CODE_SLEEP_2;
    public static final Integer SLEEP_LEVEL_3 = CODE_SLEEP_3;
    public static final Integer SLEEP_LEVEL_4 = CODE_SLEEP_4;
    /**
     * CONTAINER and TYPE_FOLDER are both 10, and DISABLED and TYPE_DISABLED are both 19, so the
     * two naming schemes compare equal. ITEM is 12 and TEXT_INPUT is 20.
     */
    public static final Integer CONTAINER = CODE_MENU_NEXT;
    public static final Integer ITEM = CODE_MENU_PLAY;
    public static final Integer TEXT_INPUT = CODE_MENU_KEYWORD;
    public static final Integer DISABLED = CODE_MENU_PROHIBIT;
    public static final Integer TYPE_FOLDER = CODE_MENU_NEXT;
    public static final Integer TYPE_DISABLED = CODE_MENU_PROHIBIT;
    /**
     * RESULT_OK and RESULT_RETRY come from the menu status pair 13 and 14, but RESULT_REFRESH is
     * 35, taken from the general status group.
     */
    public static final Integer RESULT_OK = CODE_MENU_STATUS_READY;
    public static final Integer RESULT_RETRY = CODE_MENU_STATUS_BUSY;
    public static final Integer RESULT_REFRESH = CODE_STATUS_READY;
    public static final Integer EXTRA_BASS_ON = CODE_EXTRA_BASS_ON;
    public static final Integer EXTRA_BASS_OFF = CODE_EXTRA_BASS_OFF;
    public static final Integer YPAO_VOLUME_ON = CODE_YPAO_VOL_ON;
    public static final Integer YPAO_VOLUME_OFF = CODE_YPAO_VOL_OFF;
    /**
     * These defaults, 71 and 74, equal what the MediaItem constructor stores in type and status.
     * That constructor reads CODE_71 and CODE_74 directly, so changing only one side would make
     * the two disagree.
     */
    public static final Integer DEFAULT_ITEM_TYPE = CODE_PRIMARY;
    public static final Integer DEFAULT_ITEM_STATUS = CODE_DAB_PLUS_OFF;
    /**
     * LINKED_ON and LINKED_OFF are 81 and 82, while the zone codes that follow are 58, 59 and 60,
     * so a linked state never shares a value with a zone code.
     */
    public static final Integer LINKED_ON = CODE_PARTY_MODE_ON;
    public static final Integer LINKED_OFF = CODE_PARTY_MODE_OFF;
    public static final Integer LINKED_MAIN_ZONE_CODE = CODE_PARTY_INFO_MASTER;
    public static final Integer LINKED_SUB_ZONE_CODE = CODE_PARTY_INFO_SLAVE;
    public static final Integer DEFAULT_ZONE_CODE = CODE_PARTY_INFO_OFF;
}
