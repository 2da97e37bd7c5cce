/*
 * Sorts hit points into five statuses, each with a weight and a closed range. The overloads chain:
 * a ship supplies its current and maximum hit points, CPNumericUtils.percent turns them into a
 * number at scale 2, and that number is matched against the ranges. Lookups that find nothing
 * return STATUS4.
 */
package net.evmetec.java.FGFP.entity.def;

import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.entity.now.NowShipEntity;

public enum EnmShipHPStatus {
	STATUS1(1, 3, 0.0, 0.24, "大破"),
	STATUS2(2, 2, 0.25, 0.49, "中破"),
	STATUS3(3, 1, 0.5, 0.74, "小破"),
	STATUS4(4, 0, 0.75, 0.99, ""),
	STATUS5(5, 0, 1.0, 1.0, "");

	public final int id;
	public final int weight;
	public final double start;
	public final double end;
	public final String name;

	EnmShipHPStatus(int id, int weight, double start, double end, String name) {
		this.id = id;
		this.weight = weight;
		this.start = start;
		this.end = end;
		this.name = name;
	}

	/**
	 * Looks up by id; an unknown id gives STATUS4.
	 */
	public static EnmShipHPStatus getItem(int id) {
		EnmShipHPStatus result = STATUS4;
		for (EnmShipHPStatus e : EnmShipHPStatus.values()) {
			if (e.id == id) {
				result = e;
				break;
			}
		}
		return result;
	}

	/**
	 * Takes the first constant with the weight in declaration order, so 0 gives STATUS4 and never
	 * STATUS5.
	 */
	public static EnmShipHPStatus getItemFromWeight(int weight) {
		EnmShipHPStatus result = STATUS4;
		for (EnmShipHPStatus e : EnmShipHPStatus.values()) {
			if (e.weight == weight) {
				result = e;
				break;
			}
		}
		return result;
	}

	/**
	 * The ranges leave gaps between their ends, e.g. 0.245 lies between STATUS1 and STATUS2 and
	 * falls back to STATUS4, as do values below 0 or above 1.0.
	 */
	public static EnmShipHPStatus getItem(double per) {
		EnmShipHPStatus result = STATUS4;
		for (EnmShipHPStatus e : EnmShipHPStatus.values()) {
			if (e.start <= per && per <= e.end) {
				result = e;
				break;
			}
		}
		return result;
	}

	public static EnmShipHPStatus getItem(Integer hpNow, Integer hpMax) {
		return getItem(CPNumericUtils.percent(hpNow, hpMax, 2).doubleValue());
	}

	public static EnmShipHPStatus getItem(NowShipEntity ship) {
		return getItem(ship.hitpointNow, ship.hitpointMax);
	}

	/**
	 * Keeps a running maximum from 0 and returns 3, the weight of STATUS1.
	 */
	public static int maxWeight() {
		int result = 0;
		for (EnmShipHPStatus e : EnmShipHPStatus.values()) {
			result = Math.max(result, e.weight);
		}
		return result;
	}
}
