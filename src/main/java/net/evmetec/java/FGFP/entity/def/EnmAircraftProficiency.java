/*
 * Maps proficiency levels 0 to 7 to a numeric range and a marker string; callProficiencyStart
 * finds a level by scanning values() in order.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmAircraftProficiency {
	PROFICIENCY0(0, 0, 9, ""),
	PROFICIENCY1(1, 10, 24, "|"),
	PROFICIENCY2(2, 25, 39, "||"),
	PROFICIENCY3(3, 40, 54, "|||"),
	PROFICIENCY4(4, 55, 69, "/"),
	PROFICIENCY5(5, 70, 84, "//"),
	PROFICIENCY6(6, 85, 99, "///"),
	PROFICIENCY7(7, 100, 120, ">>");

	final int level;
	final int start;
	final int end;
	final String name;

	EnmAircraftProficiency(int level, int start, int end, String name) {
		this.level = level;
		this.start = start;
		this.end = end;
		this.name = name;
	}

	/**
	 * Returns the start of the level's range, e.g. 4 gives 55; an unknown level gives 0, the same
	 * as level 0.
	 */
	public static int callProficiencyStart(int val) {
		int start = 0;
		for (EnmAircraftProficiency e : values()) {
			if (e.level == val) {
				start = e.start;
				break;
			}
		}
		return start;
	}
}
