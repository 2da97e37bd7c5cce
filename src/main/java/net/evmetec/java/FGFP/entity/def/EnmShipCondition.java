/*
 * Sorts a condition value into four ranges covering 0 to 100, each carrying a weight and a label.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmShipCondition {
	CONDITION1(1, 3, 0, 19, "赤疲労"),
	CONDITION2(2, 2, 20, 29, "橙疲労"),
	CONDITION3(3, 0, 30, 49, ""),
	CONDITION4(4, 0, 50, 100, "キラキラ");

	public final int id;
	public final int weight;
	public final int start;
	public final int end;
	public final String name;

	EnmShipCondition(int id, int weight, int start, int end, String name) {
		this.id = id;
		this.weight = weight;
		this.start = start;
		this.end = end;
		this.name = name;
	}

	/**
	 * Scans for the range holding val, e.g. 25 gives CONDITION2 with weight 2; a value outside 0
	 * to 100 matches none and falls back to CONDITION3.
	 */
	public static EnmShipCondition getItem(int val) {
		EnmShipCondition rtn = CONDITION3;
		for (EnmShipCondition e : values()) {
			if (e.start <= val && val <= e.end) {
				rtn = e;
				break;
			}
		}
		return rtn;
	}

	/**
	 * These bounds equal the ends of the first and last ranges.
	 */
	public static int minCond() {
		return 0;
	}

	public static int maxCond() {
		return 100;
	}
}
