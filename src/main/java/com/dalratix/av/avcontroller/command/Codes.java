package com.dalratix.av.avcontroller.command;

/**
 * Named boxed Integer constants. Each value equals the number in its name; declaration order
 * carries no meaning, as CODE_81 shows.
 */
public final class Codes {
    /**
     * The constructor is public, but there is no instance state; use the constants statically.
     */
    public Codes() {
        super();
    }

    /**
     * All values lie within -128..127, so autoboxing returns the cached Integer and == holds
     * between these and boxed literals of the same value. Integers made with new Integer, as in
     * IntegerSlots, are distinct objects, so compare those with equals.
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
    public static final Integer CODE_70 = 70;
    /**
     * MediaItem uses CODE_71 as its default type and CODE_74 as its default status.
     */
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
}
