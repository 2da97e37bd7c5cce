/*
 * Maps the member basic-info response onto one record, then derives win and success rates and a
 * rank name once its columns are set. columnComplete also writes the member id to the static
 * AppDelegate.memberId, so the record completed most recently decides that app-wide value.
 * toString uses the derived rank name, so it reads correctly only after columnComplete has run.
 */
package net.evmetec.java.FGFP.entity.now;

import java.math.BigDecimal;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.entity.def.EnmRankType;

/**
 * 現在情報(基本情報):
 * (/kcsapi/api_get_member/basic)
 * 
 */
public class NowBasicEntity extends CPObjectDatabaseRecord {
	
	/**
	 * api_member_id、プレイヤーID
	 */
	@CPOD(value="api_member_id")
	public String memberId;
	
	/**
	 * api_nickname、提督名
	 */
	@CPOD(value="api_nickname")
	public String nickname;
	
	/**
	 * api_level、提督Lv
	 */
	@CPOD(value="api_level")
	public Integer level;
	
	/**
	 * api_experience、提督経験値
	 */
	@CPOD(value="api_experience")
	public Integer experience;
	
	/**
	 * api_rank、提督ランク
	 */
	@CPOD(value="api_rank")
	public Integer rankType;
	
	/**
	 * api_starttime、ゲーム開始時間
	 */
	@CPOD(value="api_starttime")
	public Integer startTime;
	
	/**
	 * api_medals、勲章
	 */
	@CPOD(value="api_medals")
	public Integer medalCount;
	
	/**
	 * api_max_chara、艦船所持上限
	 */
	@CPOD(value="api_max_chara")
	public Integer shipMax;
	
	/**
	 * api_max_slotitem、装備所持上限
	 */
	@CPOD(value="api_max_slotitem")
	public Integer slotItemMax;
	
	/**
	 * api_count_deck、艦隊保有数
	 */
	@CPOD(value="api_count_deck")
	public Integer deckCount;
	
	/**
	 * api_fcoin、家具コイン
	 */
	@CPOD(value="api_fcoin")
	public Integer furnitureCoin;
	
	/**
	 * api_furniture、保有家具
	 */
	@CPOD(value="api_furniture")
	public List<Integer> furnitures;
	
	/**
	 * api_count_ndock、入渠ドック数
	 */
	@CPOD(value="api_count_ndock")
	public Integer bathDockCount;
	
	/**
	 * api_count_kdock、建造ドック数
	 */
	@CPOD(value="api_count_kdock")
	public Integer buildDockCount;
	
	/**
	 * api_st_win、出撃勝利
	 */
	@CPOD(value="api_st_win")
	public Integer sortieWinCount;
	
	/**
	 * api_st_lose、出撃敗北
	 */
	@CPOD(value="api_st_lose")
	public Integer sortieLoseCount;
	
	/**
	 * api_pt_win、演習勝利
	 */
	@CPOD(value="api_pt_win")
	public Integer practiceWinCount;
	
	/**
	 * api_pt_lose、演習敗北
	 */
	@CPOD(value="api_pt_lose")
	public Integer practiceLoseCount;
	
	/**
	 * api_ms_count、遠征実行回数
	 */
	@CPOD(value="api_ms_count")
	public Integer expeditionCount;
	
	/**
	 * api_ms_success、遠征成功回数
	 */
	@CPOD(value="api_ms_success")
	public Integer expeditionSuccessCount;
	
	/**
	 * Sortie wins over sortie wins plus losses, filled in by columnComplete and null until then.
	 */
	public BigDecimal sortieWinRate;
	
	public BigDecimal practiceWinRate;
	
	public BigDecimal expeditionSuccessRate;
	
	/**
	 * Display name looked up from EnmRankType by rankType in columnComplete.
	 */
	public String rankName;
	
	@Override
	public void columnComplete() {
		// An already assigned primary key is kept; otherwise the member id becomes the key.
		if(primaryKey == null) primaryKey = memberId;
		
		AppDelegate.memberId = memberId;
		
		// The divisor is the sum of both counts, so 30 wins and 10 losses divide 30 by 40; the
		// expedition rate below instead divides successes by the attempt count directly.
		sortieWinRate = CPNumericUtils.percentX100(sortieWinCount, CPNumericUtils.plus(sortieWinCount, sortieLoseCount), 3);
		practiceWinRate = CPNumericUtils.percentX100(practiceWinCount, CPNumericUtils.plus(practiceWinCount, practiceLoseCount), 3);
		expeditionSuccessRate = CPNumericUtils.percentX100(expeditionSuccessCount, expeditionCount, 3);
		
		// The rank code must be one that EnmRankType.getItem resolves, because rankName is read
		// straight off its result.
		rankName = EnmRankType.getItem(rankType).rankName;
	}
	
	@Override
	public String toString() {
		return memberId + ":" + nickname + " ( " + rankName + " )";
	}
}
