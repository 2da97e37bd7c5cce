/*
 * Holds the cumulative experience needed for each level from 1 to 120 and answers lookups against
 * it. getLevelExp scans the constants for a level, and getNextLevelExp builds on it with maxLevel
 * as the cap. Both rely on the levels being numbered 1 through 120 with no gaps.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmMemberExp {
	/**
	 * Level 1 needs 0, so a level-1 lookup and a failed lookup both return 0.
	 */
	EXP001(1, 0),
	EXP002(2, 100),
	EXP003(3, 300),
	EXP004(4, 600),
	EXP005(5, 1000),
	EXP006(6, 1500),
	EXP007(7, 2100),
	EXP008(8, 2800),
	EXP009(9, 3600),
	EXP010(10, 4500),
	EXP011(11, 5500),
	EXP012(12, 6600),
	EXP013(13, 7800),
	EXP014(14, 9100),
	EXP015(15, 10500),
	EXP016(16, 12000),
	EXP017(17, 13600),
	EXP018(18, 15300),
	EXP019(19, 17100),
	EXP020(20, 19000),
	EXP021(21, 21000),
	EXP022(22, 23100),
	EXP023(23, 25300),
	EXP024(24, 27600),
	EXP025(25, 30000),
	EXP026(26, 32500),
	EXP027(27, 35100),
	EXP028(28, 37800),
	EXP029(29, 40600),
	EXP030(30, 43500),
	EXP031(31, 46500),
	EXP032(32, 49600),
	EXP033(33, 52800),
	EXP034(34, 56100),
	EXP035(35, 59500),
	EXP036(36, 63000),
	EXP037(37, 66600),
	EXP038(38, 70300),
	EXP039(39, 74100),
	EXP040(40, 78000),
	EXP041(41, 82000),
	EXP042(42, 86100),
	EXP043(43, 90300),
	EXP044(44, 94600),
	EXP045(45, 99000),
	EXP046(46, 103500),
	EXP047(47, 108100),
	EXP048(48, 112800),
	EXP049(49, 117600),
	EXP050(50, 122500),
	EXP051(51, 127500),
	EXP052(52, 132700),
	EXP053(53, 138100),
	EXP054(54, 143700),
	EXP055(55, 149500),
	EXP056(56, 155500),
	EXP057(57, 161700),
	EXP058(58, 168100),
	EXP059(59, 174700),
	EXP060(60, 181500),
	EXP061(61, 188500),
	EXP062(62, 195800),
	EXP063(63, 203400),
	EXP064(64, 211300),
	EXP065(65, 219500),
	EXP066(66, 228000),
	EXP067(67, 236800),
	EXP068(68, 245900),
	EXP069(69, 255300),
	EXP070(70, 265000),
	EXP071(71, 275000),
	EXP072(72, 285400),
	EXP073(73, 296200),
	EXP074(74, 307400),
	EXP075(75, 319000),
	EXP076(76, 331000),
	EXP077(77, 343400),
	EXP078(78, 356200),
	EXP079(79, 369400),
	EXP080(80, 383000),
	EXP081(81, 397000),
	EXP082(82, 411500),
	EXP083(83, 426500),
	EXP084(84, 442000),
	EXP085(85, 458000),
	EXP086(86, 474500),
	EXP087(87, 491500),
	EXP088(88, 509000),
	EXP089(89, 527000),
	EXP090(90, 545500),
	EXP091(91, 564500),
	EXP092(92, 584500),
	EXP093(93, 606500),
	EXP094(94, 631500),
	EXP095(95, 661500),
	EXP096(96, 701500),
	EXP097(97, 761500),
	EXP098(98, 851500),
	EXP099(99, 1000000),
	EXP100(100, 1300000),
	EXP101(101, 1600000),
	EXP102(102, 1900000),
	EXP103(103, 2200000),
	EXP104(104, 2600000),
	EXP105(105, 3000000),
	EXP106(106, 3500000),
	EXP107(107, 4000000),
	EXP108(108, 4600000),
	EXP109(109, 5200000),
	EXP110(110, 5900000),
	EXP111(111, 6600000),
	EXP112(112, 7400000),
	EXP113(113, 8200000),
	EXP114(114, 9100000),
	EXP115(115, 10000000),
	EXP116(116, 11000000),
	EXP117(117, 12000000),
	EXP118(118, 13000000),
	EXP119(119, 14000000),
	EXP120(120, 15000000);

	/**
	 * Private, so the table is reached only through the static methods.
	 */
	private final int level;
	private final int exp;

	EnmMemberExp(int level, int exp) {
		this.level = level;
		this.exp = exp;
	}

	/**
	 * Returns the experience stored for the level, e.g. 10 gives 4500; any level not in the table,
	 * such as 0 or 121, gives 0.
	 */
	public static int getLevelExp(int val) {
		int exp = 0;
		for (EnmMemberExp d : values()) {
			if (d.level == val) {
				exp = d.exp;
				break;
			}
		}
		return exp;
	}

	/**
	 * Returns the requirement for val + 1 while val is below the cap, e.g. 5 gives 1500 and 119
	 * gives 15000000; at 120 or above it returns 0.
	 */
	public static int getNextLevelExp(int val) {
		int exp = 0;
		if (val < maxLevel()) {
			exp = getLevelExp(val + 1);
		}
		return exp;
	}

	/**
	 * Hard-coded to match the level of the first constant.
	 */
	public static int minLevel() {
		return 1;
	}

	/**
	 * Uses the constant count, 120, as the top level. This equals the highest level only while
	 * levels run 1 to 120 with none skipped, so adding or removing a constant moves the cap.
	 */
	public static int maxLevel() {
		return values().length;
	}
}
