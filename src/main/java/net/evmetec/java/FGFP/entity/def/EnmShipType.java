/*
 * Links ship type codes 1 to 22 with display names, exposed as public fields with no lookup
 * method. Codes 15 and 22 carry the same name, so a name alone does not identify one constant.
 */
package net.evmetec.java.FGFP.entity.def;

public enum EnmShipType {
	SHIP_TYPE01(1, "海防艦"),
	DESTROYER(2, "駆逐艦"),
	LIGHT_CRUISER(3, "軽巡洋艦"),
	TORPEDO_CRUISER(4, "重雷装巡洋艦"),
	HEAVY_CRUISER(5, "重巡洋艦"),
	AIRCRAFT_CRUISER(6, "航空巡洋艦"),
	LIGHT_AIRCRAFT_CARRIER(7, "軽空母"),
	FAST_BATTLESHIP(8, "高速戦艦"),
	LOW_BATTLESHIP(9, "低速戦艦"),
	AIRCRAFT_BATTLESHIP(10, "航空戦艦"),
	AIRCRAFT_CARRIER(11, "正規空母"),
	SHIP_TYPE12(12, "超弩級戦艦"),
	SUBMARINE(13, "潜水艦"),
	AIRCRAFT_CARRYING_SUBMARINE(14, "潜水空母"),
	SGIP_TYPE15(15, "補給艦"),
	SEAPLANE_CARRIER(16, "水上機母艦"),
	AMPHIBIOUS_ASSAULT(17, "揚陸艦"),
	ARMORED_AIRCRAFT_CARRIER(18, "装甲空母"),
	REPAIRSHIP(19, "工作艦"),
	SUBMARINE_TENDER(20, "潜水母艦"),
	TRAINING_CRUISER(21, "練習巡洋艦"),
	FLEET_OILER(22, "補給艦"),
	;

	public final int type;
	public final String name;

	EnmShipType(int type, String name) {
		this.type = type;
		this.name = name;
	}
}
