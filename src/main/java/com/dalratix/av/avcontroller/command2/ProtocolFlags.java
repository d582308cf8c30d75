/*
 * Holds a zone-name lookup and groups of single-bit int masks for testing and combining flag
 * fields. Each group starts again at 1, so values repeat across groups (FLAG_1, FLAG_8, FLAG_13,
 * FLAG_14, BROWSABLE and others all equal 1). A mask has meaning only against a field of its own
 * group. Every value is parsed from a binary string when the class is initialized.
 */
package com.dalratix.av.avcontroller.command2;

public final class ProtocolFlags
{
	/**
	 * Indexes 0 to 3 give main, zone2, zone3 and zone4. Any other index, negative ones included,
	 * falls back to main, so a bad index quietly addresses the main zone.
	 */
	public static String getZoneName(final int zoneIndex) {
		switch (zoneIndex) {
			case 0: return "main";
			case 1: return "zone2";
			case 2: return "zone3";
			case 3: return "zone4";
			default: return "main";
		}
	}

    /** Appearance tag of a list entry that carries an image, beside "section" and "show_more". */
    public static final String IMAGE = "image";

    /**
     * Because each value comes from a method call, none is a compile-time constant: they cannot be
     * case labels in a switch, and other classes read them at run time instead of having them
     * copied in.
     */
    public static final int FLAG_1 = Integer.parseInt("1", 2);
    /**
     * FLAG_1 to FLAG_7 run from 1 to 64.
     */
    public static final int FLAG_2 = Integer.parseInt("10", 2);
    /**
     * Masks in a group combine by OR, e.g. FLAG_3 | FLAG_5 = 4 | 16 = 20.
     */
    public static final int FLAG_3 = Integer.parseInt("100", 2);
    public static final int FLAG_4 = Integer.parseInt("1000", 2);
    public static final int FLAG_5 = Integer.parseInt("10000", 2);
    public static final int FLAG_6 = Integer.parseInt("100000", 2);
    public static final int FLAG_7 = Integer.parseInt("1000000", 2);

    /**
     * Second group, five bits from 1 to 16.
     */
    public static final int FLAG_8 = Integer.parseInt("1", 2);
    public static final int FLAG_9 = Integer.parseInt("10", 2);
    public static final int FLAG_10 = Integer.parseInt("100", 2);
    public static final int FLAG_11 = Integer.parseInt("1000", 2);
    public static final int FLAG_12 = Integer.parseInt("10000", 2);

    /**
     * A single bit on its own, equal to 1.
     */
    public static final int FLAG_13 = Integer.parseInt("1", 2);

    /**
     * FLAG_14 to FLAG_41 run from 1 to 2^27 = 134217728. The ACTION_ ids of the list context menu
     * are compared with == only.
     */
    public static final int FLAG_14 = Integer.parseInt("1", 2);
    public static final int FLAG_15 = Integer.parseInt("10", 2);
    public static final int FLAG_16 = Integer.parseInt("100", 2);
    /**
     * The ACTION_ ids sit at other positions than the list_info bits of the same name below.
     * ACTION_ADD_BOOKMARK is 256 while ADD_BOOKMARK is 64, and ACTION_PLAY is 8, the value of
     * FOLDER, so the two groups cannot stand in for each other.
     */
    public static final int ACTION_PLAY = Integer.parseInt("1000", 2);
    public static final int ACTION_OPEN_ITEM = Integer.parseInt("10000", 2);
    public static final int ACTION_PLAY_NOW = Integer.parseInt("100000", 2);
    public static final int ACTION_PLAY_NEXT = Integer.parseInt("1000000", 2);
    public static final int ACTION_ADD_TO_QUEUE = Integer.parseInt("10000000", 2);
    public static final int ACTION_ADD_BOOKMARK = Integer.parseInt("100000000", 2);
    public static final int ACTION_ADD_TRACK = Integer.parseInt("1000000000", 2);
    public static final int ACTION_ADD_ALBUM = Integer.parseInt("10000000000", 2);
    public static final int ACTION_ADD_ARTIST = Integer.parseInt("100000000000", 2);
    /**
     * Bit 12 (4096), between ACTION_ADD_ARTIST (2048) and ACTION_ADD_CHANNEL (8192).
     */
    public static final int FLAG_26 = Integer.parseInt("1000000000000", 2);
    public static final int ACTION_ADD_CHANNEL = Integer.parseInt("10000000000000", 2);
    public static final int ACTION_ADD_PLAYLIST = Integer.parseInt("100000000000000", 2);
    public static final int ACTION_ADD_TO_PLAYLIST = Integer.parseInt("1000000000000000", 2);
    public static final int ACTION_REMOVE_BOOKMARK = Integer.parseInt("10000000000000000", 2);
    public static final int ACTION_REMOVE_TRACK = Integer.parseInt("100000000000000000", 2);
    public static final int ACTION_REMOVE_ALBUM = Integer.parseInt("1000000000000000000", 2);
    public static final int ACTION_REMOVE_ARTIST = Integer.parseInt("10000000000000000000", 2);
    public static final int ACTION_REMOVE_CHANNEL = Integer.parseInt("100000000000000000000", 2);
    public static final int ACTION_REMOVE_FROM_PLAYLIST = Integer.parseInt("1000000000000000000000", 2);
    public static final int ACTION_REMOVE_PLAYLIST = Integer.parseInt("10000000000000000000000", 2);
    /**
     * FLAG_37 to FLAG_41 are bits 23 to 27, from 8388608 to 134217728.
     */
    public static final int FLAG_37 = Integer.parseInt("100000000000000000000000", 2);
    public static final int FLAG_38 = Integer.parseInt("1000000000000000000000000", 2);
    public static final int FLAG_39 = Integer.parseInt("10000000000000000000000000", 2);
    public static final int FLAG_40 = Integer.parseInt("100000000000000000000000000", 2);
    public static final int FLAG_41 = Integer.parseInt("1000000000000000000000000000", 2);

    /**
     * list_info attribute bits of netusb/getListInfo (ProgramEntry.hasFlag), 1 to 2^28 =
     * 268435456, the widest group, with room for two more bits.
     */
    public static final int BROWSABLE = Integer.parseInt("1", 2);
    /**
     * Tests use AND: a list_info of 6 has PLAYABLE (2) and SEARCHABLE (4) set but not BROWSABLE
     * (1), and 6 & PLAYABLE is 2, not 0.
     */
    public static final int PLAYABLE = Integer.parseInt("10", 2);
    public static final int SEARCHABLE = Integer.parseInt("100", 2);
    public static final int FOLDER = Integer.parseInt("1000", 2);
    public static final int TRACK = Integer.parseInt("10000", 2);
    public static final int SELECTABLE = Integer.parseInt("100000", 2);
    public static final int ADD_BOOKMARK = Integer.parseInt("1000000", 2);
    public static final int ADD_TRACK = Integer.parseInt("10000000", 2);
    public static final int ADD_ALBUM = Integer.parseInt("100000000", 2);
    public static final int ADD_ARTIST = Integer.parseInt("1000000000", 2);
    public static final int ADD_CHANNEL = Integer.parseInt("10000000000", 2);
    public static final int ADD_PLAYLIST = Integer.parseInt("100000000000", 2);
    public static final int ADD_TO_PLAYLIST = Integer.parseInt("1000000000000", 2);
    public static final int REMOVE_BOOKMARK = Integer.parseInt("10000000000000", 2);
    public static final int REMOVE_TRACK = Integer.parseInt("100000000000000", 2);
    public static final int REMOVE_ALBUM = Integer.parseInt("1000000000000000", 2);
    public static final int REMOVE_ARTIST = Integer.parseInt("10000000000000000", 2);
    public static final int REMOVE_CHANNEL = Integer.parseInt("100000000000000000", 2);
    public static final int REMOVE_FROM_PLAYLIST = Integer.parseInt("1000000000000000000", 2);
    public static final int DELETE_PLAYLIST = Integer.parseInt("10000000000000000000", 2);
    public static final int NAME_HIDDEN = Integer.parseInt("100000000000000000000", 2);
    public static final int ACCOUNT_PLAY = Integer.parseInt("1000000000000000000000", 2);
    public static final int PANDORA_SHUFFLE = Integer.parseInt("10000000000000000000000", 2);
    public static final int PANDORA_SHARE_STATION = Integer.parseInt("100000000000000000000000", 2);
    /**
     * FLAG_66 to FLAG_70 fill bits 24 to 28, from 16777216 to 268435456.
     */
    public static final int FLAG_66 = Integer.parseInt("1000000000000000000000000", 2);
    public static final int FLAG_67 = Integer.parseInt("10000000000000000000000000", 2);
    public static final int FLAG_68 = Integer.parseInt("100000000000000000000000000", 2);
    public static final int FLAG_69 = Integer.parseInt("1000000000000000000000000000", 2);
    /**
     * Bits 29 and 30 are the last usable ones. Integer.parseInt rejects anything above
     * Integer.MAX_VALUE, so a 32-digit string here would throw NumberFormatException during class
     * initialization.
     */
    public static final int FLAG_70 = Integer.parseInt("10000000000000000000000000000", 2);

    /**
     * Another group starting at 1, four bits from 1 to 8.
     */
    public static final int FLAG_71 = Integer.parseInt("1", 2);
    public static final int FLAG_72 = Integer.parseInt("10", 2);
    public static final int FLAG_73 = Integer.parseInt("100", 2);
    public static final int FLAG_74 = Integer.parseInt("1000", 2);

    /**
     * multiple_play_errors bits, one per play_error code 1 to 11 (bit n-1 for code n), and FLAG_86;
     * 1 to 2048, all twelve together make 4095.
     */
    public static final int FLAG_ACCESS_ERROR = Integer.parseInt("1", 2);
    /**
     * e.g. play_error code 3 maps to 1 << 2 = 4, FLAG_SKIP_LIMIT_REACHED, and a field value of 5
     * means codes 1 and 3.
     */
    public static final int FLAG_UNABLE_TO_PLAY = Integer.parseInt("10", 2);
    public static final int FLAG_SKIP_LIMIT_REACHED = Integer.parseInt("100", 2);
    public static final int FLAG_INVALID_SESSION = Integer.parseInt("1000", 2);
    public static final int FLAG_HIGH_RESOLUTION_UNSUPPORTED = Integer.parseInt("10000", 2);
    public static final int FLAG_USER_UNCREDENTIALED = Integer.parseInt("100000", 2);
    public static final int FLAG_TRACK_RESTRICTED = Integer.parseInt("1000000", 2);
    public static final int FLAG_SAMPLE_RESTRICTED = Integer.parseInt("10000000", 2);
    public static final int FLAG_GENRE_RESTRICTED = Integer.parseInt("100000000", 2);
    public static final int FLAG_APPLICATION_RESTRICTED = Integer.parseInt("1000000000", 2);
    public static final int FLAG_INTENT_RESTRICTED = Integer.parseInt("10000000000", 2);
    public static final int FLAG_86 = Integer.parseInt("100000000000", 2);

    /**
     * Three more groups follow, each restarting at 1: FLAG_87 to FLAG_91 and FLAG_92 to FLAG_96
     * span 1 to 16, and FLAG_97 to FLAG_102 spans 1 to 32.
     */
    public static final int FLAG_87 = Integer.parseInt("1", 2);
    public static final int FLAG_88 = Integer.parseInt("10", 2);
    public static final int FLAG_89 = Integer.parseInt("100", 2);
    public static final int FLAG_90 = Integer.parseInt("1000", 2);
    public static final int FLAG_91 = Integer.parseInt("10000", 2);

    public static final int FLAG_92 = Integer.parseInt("1", 2);
    public static final int FLAG_93 = Integer.parseInt("10", 2);
    public static final int FLAG_94 = Integer.parseInt("100", 2);
    public static final int FLAG_95 = Integer.parseInt("1000", 2);
    public static final int FLAG_96 = Integer.parseInt("10000", 2);

    public static final int FLAG_97 = Integer.parseInt("1", 2);
    public static final int FLAG_98 = Integer.parseInt("10", 2);
    public static final int FLAG_99 = Integer.parseInt("100", 2);
    public static final int FLAG_100 = Integer.parseInt("1000", 2);
    public static final int FLAG_101 = Integer.parseInt("10000", 2);
    public static final int FLAG_102 = Integer.parseInt("100000", 2);
}
