/*
 * Table of a bonus per level from 0 to 7; callBonus finds a level by scanning values().
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmCOTABonusBomber {
	BONUS0(0, 0),
	BONUS1(1, 0),
	BONUS2(2, 1),
	BONUS3(3, 1),
	BONUS4(4, 1),
	BONUS5(5, 3),
	BONUS6(6, 3),
	BONUS7(7, 6);

	final int level;
	final int bonus;

	EnmCOTABonusBomber(int level, int bonus) {
		this.level = level;
		this.bonus = bonus;
	}

	/**
	 * An unknown level returns 0, e.g. 9 gives 0 while 7 gives 6.
	 */
	public static int callBonus(int val) {
		int bonus = 0;
		for (EnmCOTABonusBomber e : values()) {
			if (e.level == val) {
				bonus = e.bonus;
				break;
			}
		}
		return bonus;
	}
}
