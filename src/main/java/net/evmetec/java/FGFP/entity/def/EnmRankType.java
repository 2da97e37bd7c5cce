/*
 * Maps rank codes 1 to 10 to display names; both lookups scan values() for the code.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmRankType {
	RANK01(1, "元帥"),
	RANK02(2, "大将"),
	RANK03(3, "中将"),
	RANK04(4, "少将"),
	RANK05(5, "大佐"),
	RANK06(6, "中佐"),
	RANK07(7, "新米中佐"),
	RANK08(8, "少佐"),
	RANK09(9, "中堅少佐"),
	RANK10(10, "新米少佐");

	public final String rankName;
	public final int rankType;

	/**
	 * Takes the code first and the name second, the opposite of the field order.
	 */
	EnmRankType(int rankType, String rankName) {
		this.rankName = rankName;
		this.rankType = rankType;
	}

	/**
	 * Returns an empty string for an unknown code.
	 */
	public static String getRankName(int rankType) {
		String name = "";
		for (EnmRankType e : values()) {
			if (e.rankType == rankType) {
				name = e.rankName;
				break;
			}
		}
		return name;
	}

	/**
	 * Returns null for an unknown code, unlike getRankName.
	 */
	public static EnmRankType getItem(int rankType) {
		EnmRankType val = null;
		for (EnmRankType e : values()) {
			if (e.rankType == rankType) {
				val = e;
				break;
			}
		}
		return val;
	}


}
