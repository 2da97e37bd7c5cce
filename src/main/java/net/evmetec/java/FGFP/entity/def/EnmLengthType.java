/*
 * Pairs type codes 0 to 4 with display names; getItem finds the constant by its code.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmLengthType {
	LENGTH_TYPE0(0, ""),
	LENGTH_TYPE1(1, "短"),
	LENGTH_TYPE2(2, "中"),
	LENGTH_TYPE3(3, "長"),
	LENGTH_TYPE4(4, "超長");

	public final int type;
	public final String name;

	EnmLengthType(int type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * Returns null when no constant has the code, so read name only after a null check.
	 */
	public static EnmLengthType getItem(int type) {
		EnmLengthType val = null;
		for (EnmLengthType e : values()) {
			if (e.type == type) {
				val = e;
				break;
			}
		}
		return val;
	}

}
