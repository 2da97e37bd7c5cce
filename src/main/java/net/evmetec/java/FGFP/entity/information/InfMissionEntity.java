/*
 * Tracks expeditions for each deck. missionStart saves a processing record with the scheduled
 * completion time and the ids of the deck's current ships. missionComplete and missionReturn
 * search the processing records, take the first one whose deckPortId matches and close it: as
 * completed with the rewards, or as given up with result 0. When no processing record matches,
 * both return without writing. If several match, the first one searchRecords yields is the one
 * changed.
 */
package net.evmetec.java.FGFP.entity.information;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import live.citrus.pulse.database.object.CPOD;
import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.variable.date.CPDateUtils;

import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class InfMissionEntity extends CPObjectDatabaseRecord{
	@CPOD("id")
	public String id;
	@CPOD("dateTimeString")
	public String dateTimeString;
	@CPOD("deckPortId")
	public Integer deckPortId;
	@CPOD("missionId")
	public Integer missionId;
	@CPOD("dateCompleteSchedule")
	public String dateCompleteSchedule;
	@CPOD("shipExpBase")
	public Integer shipExpBase;
	@CPOD("shipExps")
	public List<Integer> shipExps;
	@CPOD("shipIds")
	public List<Integer> shipIds;
	@CPOD("shipMstIds")
	public List<Integer> shipMstIds;
	@CPOD("memberExp")
	public Integer memberExp;
	@CPOD("materials")
	public List<Integer> materials;
	@CPOD("result")
	public Integer result;
	@CPOD("status")
	public Integer status;
	/**
	 * A record moves from 0 to either 1 (missionComplete) or 9 (missionReturn); only records at 0
	 * are found by the later searches.
	 */
	public static Integer statusProcessing = 0;
	public static Integer statusCompleted = 1;
	public static Integer statusGiveup = 9;
	
	public void columnComplete() {
		if(this.primaryKey == null){
			this.primaryKey = this.id;
		}
	}
	
	
	/*
	 * 類メソッド
	 */
	public static void missionStart(Integer deckPortId, Integer missionId, Long completeTimeMillis){
		//基本設定
		InfMissionEntity missionEntity = new InfMissionEntity();
		// The id has one-second resolution, so two starts in the same second share an id.
		missionEntity.id = CPDateUtils.now("yyyyMMddkkmmss");
		missionEntity.deckPortId = deckPortId;
		missionEntity.missionId = missionId;
		// The completion time is in epoch milliseconds and is stored in the same yyyyMMddkkmmss
		// form as the id; a null value fails when unboxed.
		missionEntity.dateCompleteSchedule = CPDateUtils.format("yyyyMMddkkmmss", new Date(completeTimeMillis));
		//艦隊から艦隊IDと船IDを取得
		List<NowShipEntity> deckShips = ((NowDeckPortEntity) KancolleDatabase.callTable(NowDeckPortEntity.class).callRecord(missionEntity.deckPortId)).callShipEntities();
		List<Integer> shipIds = new ArrayList<Integer>(deckShips.size());
		List<Integer> shipMstIds = new ArrayList<Integer>(deckShips.size());
		for(NowShipEntity entity : deckShips){
			shipIds.add(entity.id);
			shipMstIds.add(entity.shipId);
		}
		missionEntity.shipIds = shipIds;
		missionEntity.shipMstIds = shipMstIds;
		//状態を処理中とする
		missionEntity.status = statusProcessing;
		//記録
		KancolleDatabase.callTable(InfMissionEntity.class).addRecord(missionEntity);
		KancolleDatabase.callTable(InfMissionEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfMissionEntity.class);
	}
	
	
	public static void missionComplete(Integer deckPortId, Integer shipExpBase, List<Integer> shipExps, Integer memberExp, List<Integer> materials, Integer result){
		InfMissionEntity missionEntity = null;
		//艦隊IDが一致する処理中のデータ検索
		List<CPObjectDatabaseRecord> missionEntities = KancolleDatabase.callTable(InfMissionEntity.class).searchRecords("status", InfMissionEntity.statusProcessing);
		for(CPObjectDatabaseRecord record : missionEntities){
			InfMissionEntity tempEntity = (InfMissionEntity) record;
			if(tempEntity.deckPortId.equals(deckPortId)){
				missionEntity = tempEntity;
				break;
			}
		}
		// An unknown deck or an already closed expedition leaves the table untouched.
		if(missionEntity == null){
			return;
		}
		//データ設定
		missionEntity.shipExpBase = shipExpBase;
		missionEntity.shipExps = shipExps;
		missionEntity.memberExp = memberExp;
		missionEntity.materials = materials;
		missionEntity.result = result;
		missionEntity.status = InfMissionEntity.statusCompleted;
		//記録
		KancolleDatabase.callTable(InfMissionEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfMissionEntity.class);
	}
	
	
	public static void missionReturn(Integer deckPortId){
		InfMissionEntity missionEntity = null;
		//艦隊IDが一致する処理中のデータ検索
		List<CPObjectDatabaseRecord> missionEntities = KancolleDatabase.callTable(InfMissionEntity.class).searchRecords("status", InfMissionEntity.statusProcessing);
		for(CPObjectDatabaseRecord record : missionEntities){
			InfMissionEntity tempEntity = (InfMissionEntity) record;
			if(tempEntity.deckPortId.equals(deckPortId)){
				missionEntity = tempEntity;
				break;
			}
		}
		if(missionEntity == null){
			return;
		}
		// A given-up expedition stores result 0 and no rewards.
		missionEntity.result = 0;
		missionEntity.status = InfMissionEntity.statusGiveup;
		KancolleDatabase.callTable(InfMissionEntity.class).replaceToJSONSource();
		KancolleDatabase.saveTable(InfMissionEntity.class);
	}
	
}
