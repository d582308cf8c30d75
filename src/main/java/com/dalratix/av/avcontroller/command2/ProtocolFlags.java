package com.dalratix.av.avcontroller.command2;

public final class ProtocolFlags
{
	/**
	 * Any index outside 0 to 3 also gives "main", so a bad index cannot be told from zone 0.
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

    /**
     * Each value is a binary string parsed in base 2, so "10000" is 16. These are not compile-time
     * constants and cannot be switch case labels.
     */
    public static final int FLAG_1 = Integer.parseInt("1", 2);
    /**
     * FLAG_2 equals FLAG_1 (both 1); this group's next bit is FLAG_3 = 2, up to FLAG_7 = 32.
     */
    public static final int FLAG_2 = Integer.parseInt("1", 2);
    public static final int FLAG_3 = Integer.parseInt("10", 2);
    public static final int FLAG_4 = Integer.parseInt("100", 2);
    public static final int FLAG_5 = Integer.parseInt("1000", 2);
    public static final int FLAG_6 = Integer.parseInt("10000", 2);
    public static final int FLAG_7 = Integer.parseInt("100000", 2);

    /**
     * Every blank-line group restarts at 1, so equal values in different groups only differ by
     * which field they belong to. FLAG_8 to FLAG_12 are 1 to 16.
     */
    public static final int FLAG_8 = Integer.parseInt("1", 2);
    public static final int FLAG_9 = Integer.parseInt("10", 2);
    public static final int FLAG_10 = Integer.parseInt("100", 2);
    public static final int FLAG_11 = Integer.parseInt("1000", 2);
    public static final int FLAG_12 = Integer.parseInt("10000", 2);

    /**
     * A group of one: FLAG_13 is 1.
     */
    public static final int FLAG_13 = Integer.parseInt("1", 2);

    /**
     * FLAG_14 to FLAG_41 run from 1 to 2^27 = 134217728.
     */
    public static final int FLAG_14 = Integer.parseInt("1", 2);
    public static final int FLAG_15 = Integer.parseInt("10", 2);
    public static final int FLAG_16 = Integer.parseInt("100", 2);
    public static final int FLAG_17 = Integer.parseInt("1000", 2);
    public static final int FLAG_18 = Integer.parseInt("10000", 2);
    public static final int FLAG_19 = Integer.parseInt("100000", 2);
    public static final int FLAG_20 = Integer.parseInt("1000000", 2);
    public static final int FLAG_21 = Integer.parseInt("10000000", 2);
    public static final int FLAG_22 = Integer.parseInt("100000000", 2);
    public static final int FLAG_23 = Integer.parseInt("1000000000", 2);
    public static final int FLAG_24 = Integer.parseInt("10000000000", 2);
    public static final int FLAG_25 = Integer.parseInt("100000000000", 2);
    public static final int FLAG_26 = Integer.parseInt("1000000000000", 2);
    public static final int FLAG_27 = Integer.parseInt("10000000000000", 2);
    public static final int FLAG_28 = Integer.parseInt("100000000000000", 2);
    public static final int FLAG_29 = Integer.parseInt("1000000000000000", 2);
    public static final int FLAG_30 = Integer.parseInt("10000000000000000", 2);
    public static final int FLAG_31 = Integer.parseInt("100000000000000000", 2);
    public static final int FLAG_32 = Integer.parseInt("1000000000000000000", 2);
    /**
     * Parsing only fits an int up to a 1 followed by 30 zeros; one more zero makes parseInt throw
     * and class loading fail.
     */
    public static final int FLAG_33 = Integer.parseInt("10000000000000000000", 2);
    public static final int FLAG_34 = Integer.parseInt("100000000000000000000", 2);
    public static final int FLAG_35 = Integer.parseInt("1000000000000000000000", 2);
    public static final int FLAG_36 = Integer.parseInt("10000000000000000000000", 2);
    public static final int FLAG_37 = Integer.parseInt("100000000000000000000000", 2);
    public static final int FLAG_38 = Integer.parseInt("1000000000000000000000000", 2);
    public static final int FLAG_39 = Integer.parseInt("10000000000000000000000000", 2);
    public static final int FLAG_40 = Integer.parseInt("100000000000000000000000000", 2);
    public static final int FLAG_41 = Integer.parseInt("1000000000000000000000000000", 2);

    /**
     * FLAG_42 to FLAG_70 run from 1 to 2^28 = 268435456, the widest group, with room for two more
     * bits.
     */
    public static final int FLAG_42 = Integer.parseInt("1", 2);
    public static final int FLAG_43 = Integer.parseInt("10", 2);
    public static final int FLAG_44 = Integer.parseInt("100", 2);
    public static final int FLAG_45 = Integer.parseInt("1000", 2);
    public static final int FLAG_46 = Integer.parseInt("10000", 2);
    public static final int FLAG_47 = Integer.parseInt("100000", 2);
    public static final int FLAG_48 = Integer.parseInt("1000000", 2);
    public static final int FLAG_49 = Integer.parseInt("10000000", 2);
    public static final int FLAG_50 = Integer.parseInt("100000000", 2);
    public static final int FLAG_51 = Integer.parseInt("1000000000", 2);
    public static final int FLAG_52 = Integer.parseInt("10000000000", 2);
    public static final int FLAG_53 = Integer.parseInt("100000000000", 2);
    public static final int FLAG_54 = Integer.parseInt("1000000000000", 2);
    public static final int FLAG_55 = Integer.parseInt("10000000000000", 2);
    public static final int FLAG_56 = Integer.parseInt("100000000000000", 2);
    public static final int FLAG_57 = Integer.parseInt("1000000000000000", 2);
    public static final int FLAG_58 = Integer.parseInt("10000000000000000", 2);
    public static final int FLAG_59 = Integer.parseInt("100000000000000000", 2);
    public static final int FLAG_60 = Integer.parseInt("1000000000000000000", 2);
    public static final int FLAG_61 = Integer.parseInt("10000000000000000000", 2);
    public static final int FLAG_62 = Integer.parseInt("100000000000000000000", 2);
    public static final int FLAG_63 = Integer.parseInt("1000000000000000000000", 2);
    public static final int FLAG_64 = Integer.parseInt("10000000000000000000000", 2);
    public static final int FLAG_65 = Integer.parseInt("100000000000000000000000", 2);
    public static final int FLAG_66 = Integer.parseInt("1000000000000000000000000", 2);
    public static final int FLAG_67 = Integer.parseInt("10000000000000000000000000", 2);
    public static final int FLAG_68 = Integer.parseInt("100000000000000000000000000", 2);
    public static final int FLAG_69 = Integer.parseInt("1000000000000000000000000000", 2);
    public static final int FLAG_70 = Integer.parseInt("10000000000000000000000000000", 2);

    /**
     * FLAG_71 to FLAG_74 are 1, 2, 4 and 8; all together make 15.
     */
    public static final int FLAG_71 = Integer.parseInt("1", 2);
    public static final int FLAG_72 = Integer.parseInt("10", 2);
    public static final int FLAG_73 = Integer.parseInt("100", 2);
    public static final int FLAG_74 = Integer.parseInt("1000", 2);

    /**
     * FLAG_75 to FLAG_86 run from 1 to 2048; all twelve together make 4095.
     */
    public static final int FLAG_75 = Integer.parseInt("1", 2);
    public static final int FLAG_76 = Integer.parseInt("10", 2);
    public static final int FLAG_77 = Integer.parseInt("100", 2);
    public static final int FLAG_78 = Integer.parseInt("1000", 2);
    public static final int FLAG_79 = Integer.parseInt("10000", 2);
    public static final int FLAG_80 = Integer.parseInt("100000", 2);
    public static final int FLAG_81 = Integer.parseInt("1000000", 2);
    public static final int FLAG_82 = Integer.parseInt("10000000", 2);
    public static final int FLAG_83 = Integer.parseInt("100000000", 2);
    public static final int FLAG_84 = Integer.parseInt("1000000000", 2);
    public static final int FLAG_85 = Integer.parseInt("10000000000", 2);
    public static final int FLAG_86 = Integer.parseInt("100000000000", 2);

    /**
     * FLAG_87 to FLAG_91 run from 1 to 16; all together make 31.
     */
    public static final int FLAG_87 = Integer.parseInt("1", 2);
    public static final int FLAG_88 = Integer.parseInt("10", 2);
    public static final int FLAG_89 = Integer.parseInt("100", 2);
    public static final int FLAG_90 = Integer.parseInt("1000", 2);
    public static final int FLAG_91 = Integer.parseInt("10000", 2);

    /**
     * Same values as FLAG_87 to FLAG_91, but a separate group.
     */
    public static final int FLAG_92 = Integer.parseInt("1", 2);
    public static final int FLAG_93 = Integer.parseInt("10", 2);
    public static final int FLAG_94 = Integer.parseInt("100", 2);
    public static final int FLAG_95 = Integer.parseInt("1000", 2);
    public static final int FLAG_96 = Integer.parseInt("10000", 2);

    /**
     * FLAG_97 to FLAG_102 run from 1 to 32; all together make 63.
     */
    public static final int FLAG_97 = Integer.parseInt("1", 2);
    public static final int FLAG_98 = Integer.parseInt("10", 2);
    public static final int FLAG_99 = Integer.parseInt("100", 2);
    public static final int FLAG_100 = Integer.parseInt("1000", 2);
    public static final int FLAG_101 = Integer.parseInt("10000", 2);
    public static final int FLAG_102 = Integer.parseInt("100000", 2);
}
