/*
 * Fixed list of sortie maps, each holding its area and map number, a display name, a star rating
 * and a base experience, declared in area order and, within each area, by map number.
 */
package net.evmetec.java.FGFP.entity.def;

/**
 * Sortie maps with their difficulty (star) and base experience; exp is -1 on a map that gives no
 * battle experience.
 */
public enum EnmAreaMapExp {
	AREA1_MAP1(1, 1, 1, "鎮守府正面海域", 30),
	AREA1_MAP2(2, 1, 2, "南西諸島沖", 50),
	AREA1_MAP3(3, 1, 3, "製油所地帯沿岸", 80),
	AREA1_MAP4(4, 1, 4, "南西諸島防衛線", 100),
	AREA1_MAP5(4, 1, 5, "鎮守府近海", 150),
	AREA1_MAP6(5, 1, 6, "鎮守府近海航路", -1),
	AREA2_MAP1(3, 2, 1, "カムラン半島", 120),
	AREA2_MAP2(3, 2, 2, "バシー島沖", 150),
	AREA2_MAP3(4, 2, 3, "東部オリョール海", 200),
	AREA2_MAP4(5, 2, 4, "沖ノ島海域", 300),
	/**
	 * Experience does not rise with star: this star 7 map gives 250, below the 300 of the star 5
	 * map before it.
	 */
	AREA2_MAP5(7, 2, 5, "沖ノ島沖", 250),
	AREA3_MAP1(6, 3, 1, "モーレイ海", 310),
	AREA3_MAP2(7, 3, 2, "キス島沖", 320),
	AREA3_MAP3(7, 3, 3, "アルフォンシーノ方面", 330),
	AREA3_MAP4(8, 3, 4, "北方海域全域", 350),
	AREA3_MAP5(8, 3, 5, "北方AL海域", 400),
	AREA4_MAP1(6, 4, 1, "ジャム島攻略作戦", 310),
	AREA4_MAP2(6, 4, 2, "カレー洋制圧戦", 320),
	AREA4_MAP3(7, 4, 3, "リランカ島空襲", 330),
	AREA4_MAP4(8, 4, 4, "カスガダマ沖海戦", 340),
	AREA4_MAP5(9, 4, 5, "カレー洋リランカ島沖", 400),
	AREA5_MAP1(7, 5, 1, "南方海域前面", 360),
	AREA5_MAP2(8, 5, 2, "珊瑚諸島沖", 380),
	AREA5_MAP3(8, 5, 3, "サブ島沖海域", 400),
	AREA5_MAP4(9, 5, 4, "サーモン海域", 420),
	AREA5_MAP5(10, 5, 5, "サーモン海域北方", 450),
	AREA6_MAP1(8, 6, 1, "中部海域哨戒線", 380),
	AREA6_MAP2(9, 6, 2, "MS諸島沖", 420),
	AREA6_MAP3(8, 6, 3, "グアノ環礁沖海域", 250),
	AREA6_MAP4(9, 6, 4, "中部北方海域岬沖", 440),
	AREA6_MAP5(10, 6, 5, "KW環礁沖海域", 450);

	public final int star;
	public final int area;
	public final int map;
	public final String mapName;
	public final int exp;

	/**
	 * Arguments come star first, so AREA2_MAP3(4, 2, 3, ...) is area 2, map 3, star 4.
	 */
	EnmAreaMapExp(int star, int area, int map, String mapName, int exp) {
		this.star = star;
		this.area = area;
		this.map = map;
		this.mapName = mapName;
		this.exp = exp;
	}

}
