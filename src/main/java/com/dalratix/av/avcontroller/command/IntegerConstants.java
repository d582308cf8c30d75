package com.dalratix.av.avcontroller.command;

/**
 * Shared boxed Integer values. Each public settingN is an alias of one of the private levelN
 * fields, so settings with the same number refer to the same object.
 */
public final class IntegerConstants {
	/**
	 * levelN holds the value N, covering 1 to 17. All of these lie inside the range that
	 * Integer.valueOf must cache, so valueOf(n) elsewhere returns these same instances. The level
	 * fields must stay declared above the settings: using a static field by simple name before its
	 * declaration does not compile.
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
	 * The number in a setting's name is not its value. Fields are listed in string order of their
	 * names, so setting1, setting10, setting100, setting101 and setting102 hold 1 to 5, while
	 * setting103 starts again at 1. Most groups hold only 1 and 2, some reach 3, 4 or 5.
	 */
	public static  final Integer setting1 = level1;
	public static  final Integer setting10 = level2;
	public static  final Integer setting100 = level3;
	public static  final Integer setting101 = level4;
	public static  final Integer setting102 = level5;
	public static  final Integer setting103 = level1;
	public static  final Integer setting104 = level2;
	public static  final Integer setting105 = level1;
	public static  final Integer setting106 = level2;
	public static  final Integer setting11 = level1;
	public static  final Integer setting12 = level2;
	public static  final Integer setting13 = level1;
	public static  final Integer setting14 = level2;
	public static  final Integer setting15 = level3;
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
	public static  final Integer setting47 = level1;
	public static  final Integer setting48 = level2;
	public static  final Integer setting49 = level3;
	public static final Integer setting5 = level1;
	/**
	 * setting50 through setting66 form the longest run, 1 to 17. This run is the only user of
	 * level6 to level17. It is interrupted in this listing by setting6 at 2.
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
}
