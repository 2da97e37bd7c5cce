/*
 * Level-to-bonus table for levels 0 to 7, looked up by scanning values() for the level.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmCOTABonusFighter {
	BONUS0(0, 0),
	BONUS1(1, 0),
	BONUS2(2, 2),
	BONUS3(3, 5),
	BONUS4(4, 9),
	BONUS5(5, 14),
	BONUS6(6, 14),
	BONUS7(7, 22);

	final int level;
	final int bonus;

	EnmCOTABonusFighter(int level, int bonus) {
		this.level = level;
		this.bonus = bonus;
	}

	/**
	 * E.g. callBonus(5) returns 14; a level outside 0 to 7 returns 0.
	 */
	public static int callBonus(int val) {
		int bonus = 0;
		for (EnmCOTABonusFighter e : values()) {
			if (e.level == val) {
				bonus = e.bonus;
				break;
			}
		}
		return bonus;
	}
}
