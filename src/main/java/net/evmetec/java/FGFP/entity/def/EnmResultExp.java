/*
 * Lists results, each with an id, a multiplier, an mvp flag and a display name; getResult finds
 * one by id or by exact name.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmResultExp {
	RESULT_SS(0, 1.2, true, "完全勝利S"),
	RESULT__S(1, 1.2, true, "勝利S"),
	RESULT__A(2, 1.0, true, "勝利A"),
	RESULT__B(3, 1.0, true, "戦術的勝利B"),
	RESULT__C(4, 0.8, true, "戦術的敗北C"),
	RESULT__D(5, 0.7, true, "敗北D"),
	/**
	 * The only constant whose mvp flag is false.
	 */
	RESULT__E(6, 0.5, false, "敗北E");

	public final int id;
	public final double power;
	public final boolean mvp;
	public final String name;

	EnmResultExp(int id, double power, boolean mvp, String name) {
		this.id = id;
		this.power = power;
		this.mvp = mvp;
		this.name = name;
	}

	/**
	 * Returns null when no id matches.
	 */
	public static EnmResultExp getResult(final int id) {
		EnmResultExp val = null;
		for (EnmResultExp r : values()) {
			if (r.id == id) {
				val = r;
				break;
			}
		}
		return val;
	}

	/**
	 * Calls equals on the stored name, so a null or non-matching argument returns null rather than
	 * throwing.
	 */
	public static EnmResultExp getResult(final String name) {
		EnmResultExp val = null;
		for (EnmResultExp r : values()) {
			if (r.name.equals(name)) {
				val = r;
				break;
			}
		}
		return val;
	}

}
