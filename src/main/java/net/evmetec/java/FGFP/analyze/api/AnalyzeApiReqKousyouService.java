/*
 * Handles the arsenal requests: equipment development, ship construction, scrapping equipment and
 * ships, collecting a finished ship, and equipment improvement. The class-level URI pattern and
 * each method's {"3", name} pattern let CPHttpData.uriMethodBalancer route a request to one
 * handler. Handlers read the shared this.httpData, and those that need the response strip
 * "svdata=" from the body before parsing. Each now-table follows a fixed sequence: change its JSON
 * records, saveJSONSource, backupJSONSource into the matching log table (except in getship), then
 * bindJSONSource. Every handler ends by firing its own AppEventHandler event.
 */
package net.evmetec.java.FGFP.analyze.api;

import java.util.List;
import java.util.Map;

import live.citrus.pulse.database.object.CPObjectDatabaseTable;
import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;
import live.citrus.pulse.variable.numeric.CPNumericUtils;

import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.information.InfCreateShipEntity;
import net.evmetec.java.FGFP.entity.information.InfCreateSlotItemEntity;
import net.evmetec.java.FGFP.entity.log.LogMaterialEntity;
import net.evmetec.java.FGFP.entity.log.LogShipEntity;
import net.evmetec.java.FGFP.entity.log.LogSlotItemEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Url: /kcsapi/api_req_kousyou
 * 개발
 */
@CPHttpUriPattern({"2", "api_req_kousyou"})
public class AnalyzeApiReqKousyouService extends AnalyzeApiService {
    // Returns whatever uriMethodBalancer returns; super.analyze runs before dispatch, and the
    // handlers read this.httpData rather than their own parameter.
    @Override
    public boolean analyze(KancolleHttpData httpData) {
        super.analyze(httpData);
        return CPHttpData.uriMethodBalancer(httpData, this);
    }

    /**
     * 장비 개발
     * Url: /kcsapi/api_req_kousyou/createitem
     */
    @CPHttpUriPattern({"3", "createitem"})
    public void createitem(KancolleHttpData httpData) {
        // Updates the material table from the response before it looks at the success flag; only
        // on success does it record the recipe and add the new item.
        String rawData = this.httpData.callBody();
        Map<String, String> queries = this.httpData.callQueries();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        // 장비 개발 성공 유무
        Integer apiCreateFlag = (Integer)jsonData.get("api_create_flag");
        // 개발에 사용된 소모 자원
        JSONArray apiMaterial = jsonData.getJSONArray("api_material");
        // api_material carries eight values whose positions 0 to 7 map to the fuel, bullet, steel,
        // bauxite, build, repair, develop and akashi ids in the writes below; each cast throws
        // ClassCastException if an element is not an Integer.
        Integer apiMaterial1 = (Integer)apiMaterial.get(0);
        Integer apiMaterial2 = (Integer)apiMaterial.get(1);
        Integer apiMaterial3 = (Integer)apiMaterial.get(2);
        Integer apiMaterial4 = (Integer)apiMaterial.get(3);
        Integer apiMaterial5 = (Integer)apiMaterial.get(4);
        Integer apiMaterial6 = (Integer)apiMaterial.get(5);
        Integer apiMaterial7 = (Integer)apiMaterial.get(6);
        Integer apiMaterial8 = (Integer)apiMaterial.get(7);
        // Each value replaces api_value outright, so the response is taken as the new totals
        // rather than as a cost to subtract.
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.fuelId, "api_value", apiMaterial1);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bulletId, "api_value", apiMaterial2);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.steelId, "api_value", apiMaterial3);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bauxiteId, "api_value", apiMaterial4);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.buildId, "api_value", apiMaterial5);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.repairId, "api_value", apiMaterial6);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.developId, "api_value", apiMaterial7);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.akashiId, "api_value", apiMaterial8);
        // For each table the order is save, then copy into the log table, then rebind.
        KancolleDatabase.saveJSONSource(NowMaterialEntity.class);
        KancolleDatabase.backupJSONSource(NowMaterialEntity.class, LogMaterialEntity.class);
        KancolleDatabase.bindJSONSource(NowMaterialEntity.class);
        // 성공 유무에 관계없이 자원은 소모된다.
        // success
        if(apiCreateFlag.equals(1)) {
            // Reached only when api_create_flag is exactly 1. The four recipe amounts come from
            // the request query, not the response, and Integer.valueOf throws
            // NumberFormatException if one is absent.
            Integer createItem1 = Integer.valueOf(queries.get("api_item1"));
            Integer createItem2 = Integer.valueOf(queries.get("api_item2"));
            Integer createItem3 = Integer.valueOf(queries.get("api_item3"));
            Integer createItem4 = Integer.valueOf(queries.get("api_item4"));
            // 장비 개발 레시피 및 장비 생성 기록을 저장하기 위해 관련 정보를 갖고 있는 entity
            JSONObject apiSlotItem = jsonData.getJSONObject("api_slot_item");
            Integer slotItemId = (Integer) apiSlotItem.get("api_slotitem_id");
            // The recipe row is built from the new item's api_slotitem_id, the four amounts and
            // the flag, which is always 1 on this path. The info table is then written through
            // replaceToJSONSource, saved and rebound, with no log backup.
            InfCreateSlotItemEntity.generateEntity(slotItemId, createItem1, createItem2, createItem3, createItem4, apiCreateFlag);
            KancolleDatabase.callTable(InfCreateSlotItemEntity.class).replaceToJSONSource();
            KancolleDatabase.saveJSONSource(InfCreateSlotItemEntity.class);
            KancolleDatabase.bindJSONSource(InfCreateSlotItemEntity.class);
            // 보유 장비에 추가
            JSONObject createdSlotItem = jsonData.getJSONObject("api_slot_item");
            // Level, lock and api_alv default to 0 so the new record carries these fields before
            // bindFromJSON reads it.
            createdSlotItem.put("api_level", 0);
            createdSlotItem.put("api_locked", 0);
            createdSlotItem.put("api_alv", 0);
            NowSlotItemEntity nowSlotItemEntity = new NowSlotItemEntity();
            nowSlotItemEntity.bindFromJSON(createdSlotItem);
            nowSlotItemEntity.columnComplete();
            // The item is added to both the entity records and the JSON source.
            KancolleDatabase.callTable(NowSlotItemEntity.class).addRecord(nowSlotItemEntity);
            KancolleDatabase.callTable(NowSlotItemEntity.class).appendJSONRecord(createdSlotItem);
            KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
            KancolleDatabase.backupJSONSource(NowSlotItemEntity.class, LogSlotItemEntity.class);
            KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        }
        // 작전 수행 끝 이벤트
        AppEventHandler.eventCreateSlotItem();
    }

    /**
     * 함선 건조
     * Url: /kcsapi/api_req_kousyou/createship
     */
    @CPHttpUriPattern({"3", "createship"})
    public void createship(KancolleHttpData httpData) {
        // Construction reads only the query and never the body, and it leaves the material table
        // alone; it only records the build request in the info table.
        Map<String, String> queries = this.httpData.callQueries();
        // 재료로 소모된 자원
        Integer instantBuildCreateItem1 = Integer.valueOf(queries.get("api_item1"));
        Integer instantBuildCreateItem2 = Integer.valueOf(queries.get("api_item2"));
        Integer instantBuildCreateItem3 = Integer.valueOf(queries.get("api_item3"));
        Integer instantBuildCreateItem4 = Integer.valueOf(queries.get("api_item4"));
        // 건조 정보를 기록할 Entity 생성하기
        Integer kdockId = Integer.valueOf(queries.get("api_kdock_id"));
        // Dock number, large flag and highspeed flag must each be present and numeric, or
        // Integer.valueOf throws before anything is written.
        Integer largeFlag = Integer.valueOf(queries.get("api_large_flag"));
        Integer instantBuildFlag = Integer.valueOf(queries.get("api_highspeed"));
        InfCreateShipEntity.generateEntity(kdockId, largeFlag, instantBuildFlag, instantBuildCreateItem1, instantBuildCreateItem2, instantBuildCreateItem3, instantBuildCreateItem4);
        // As in createitem, the generated info entity is pushed with replaceToJSONSource, then
        // saved and rebound, with no log copy.
        KancolleDatabase.callTable(InfCreateShipEntity.class).replaceToJSONSource();
        KancolleDatabase.saveJSONSource(InfCreateShipEntity.class);
        KancolleDatabase.bindJSONSource(InfCreateShipEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventCreateShip();
    }

    /**
     * 장비 파괴
     * Url: /kcsapi/api_req_kousyou/destroyitem2
     */
    @CPHttpUriPattern({"3", "destroyitem2"})
    public void destroyitem2(KancolleHttpData httpData) {
        // Removes the listed items first, then applies the returned materials on top of the stored
        // totals.
        String rawData = this.httpData.callBody();
        Map<String, String> queries = this.httpData.callQueries();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        // 제거할 장비
        String apiSlotitemIds = queries.get("api_slotitem_ids");
        // api_slotitem_ids is comma-separated, e.g. "7,8,9" removes three JSON records by api_id;
        // only the JSON source is edited here, not the entity records.
        for(String apiSlotitemId: apiSlotitemIds.split(",")) {
            Integer id = Integer.valueOf(apiSlotitemId);
            KancolleDatabase.callTable(NowSlotItemEntity.class).removeJSONRecord("api_id", id);
        }
        // One save, one log copy and one rebind after the whole loop.
        KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
        KancolleDatabase.backupJSONSource(NowSlotItemEntity.class, LogSlotItemEntity.class);
        KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        // 파괴시 얻은 재료 수치
        JSONArray apiGetMaterial = jsonData.getJSONArray("api_get_material");
        // api_get_material positions 0 to 3 are the fuel, bullet, steel and bauxite obtained.
        List<Object> apiGetMaterialList = apiGetMaterial.toList();
        // Current values are read from the entity records by material id, not from the JSON source
        // that is written below.
        Integer nowFuel = ((NowMaterialEntity)KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.fuelId)).value;
        Integer nowBullet = ((NowMaterialEntity)KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.bulletId)).value;
        Integer nowSteel = ((NowMaterialEntity)KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.steelId)).value;
        Integer nowBauxite = ((NowMaterialEntity)KancolleDatabase.callTable(NowMaterialEntity.class).callRecord(NowMaterialEntity.bauxiteId)).value;
        // Each new total comes from CPNumericUtils.plus of the stored value and the obtained
        // amount, unlike createitem, destroyship and remodelSlot, which store the response values
        // directly.
        Integer updatedFuel = CPNumericUtils.plus(nowFuel, (Integer)apiGetMaterialList.get(0));
        Integer updatedBullet = CPNumericUtils.plus(nowBullet, (Integer)apiGetMaterialList.get(1));
        Integer updatedSteel = CPNumericUtils.plus(nowSteel, (Integer)apiGetMaterialList.get(2));
        Integer updatedBauxite = CPNumericUtils.plus(nowBauxite, (Integer)apiGetMaterialList.get(3));
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.fuelId, "api_value", updatedFuel);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bulletId, "api_value", updatedBullet);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.steelId, "api_value", updatedSteel);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bauxiteId, "api_value", updatedBauxite);
        KancolleDatabase.saveJSONSource(NowMaterialEntity.class);
        KancolleDatabase.backupJSONSource(NowMaterialEntity.class, LogMaterialEntity.class);
        KancolleDatabase.bindJSONSource(NowMaterialEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventDestroySlotItem();
    }
    /**
     * 함선 파괴
     * Url: /kcsapi/api_req_kousyou/destroyship
     */
    @CPHttpUriPattern({"3", "destroyship"})
    public void destroyship(KancolleHttpData httpData) {
        // Scrapping a ship clears its equipped items first, then the ship itself, then overwrites
        // four material totals from the response.
        String rawData = this.httpData.callBody();
        Map<String, String> queries = this.httpData.callQueries();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        // 제거할 함선의 ApiId
        String apiShipIdString = queries.get("api_ship_id");
        // 제거할 함선
        NowShipEntity nowShipEntity = KancolleDatabase.callTable(NowShipEntity.class).callRecord(Integer.valueOf(apiShipIdString));
        // 장착된 장비 제거하기
        for(NowSlotItemEntity nowSlotItemEntity: nowShipEntity.callSlotItemEntities()) {
            // Entity에서도 제거
            KancolleDatabase.callTable(NowSlotItemEntity.class).removeRecord(nowSlotItemEntity.id); // NowSlotItemEntity#id는 slot item 번호로 사용
            // Json data에서도 제거
            KancolleDatabase.callTable(NowSlotItemEntity.class).removeJSONRecord("api_id", nowSlotItemEntity.id);
        }
        // The slot-item table is saved and logged on its own, before the ship table.
        KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
        KancolleDatabase.backupJSONSource(NowSlotItemEntity.class, LogSlotItemEntity.class);
        KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        // 함대 정보에서도 제거하기
        KancolleDatabase.callTable(NowShipEntity.class).removeRecord(nowShipEntity.id);
        // The ship is removed from both the entity records and the JSON source, keyed by the same
        // id.
        KancolleDatabase.callTable(NowShipEntity.class).removeJSONRecord("api_id", nowShipEntity.id);
        KancolleDatabase.saveJSONSource(NowShipEntity.class);
        KancolleDatabase.backupJSONSource(NowShipEntity.class, LogShipEntity.class);
        KancolleDatabase.bindJSONSource(NowShipEntity.class);
        // 매각 후 자원 수치
        JSONArray apiMaterial = jsonData.getJSONArray("api_material");
        List<Object> apiMaterialList = apiMaterial.toList();
        // api_material positions 0 to 3 become the new fuel, bullet, steel and bauxite totals,
        // replacing the old values.
        Integer apiMaterial0 = (Integer)apiMaterialList.get(0);
        Integer apiMaterial1 = (Integer)apiMaterialList.get(1);
        Integer apiMaterial2 = (Integer)apiMaterialList.get(2);
        Integer apiMaterial3 = (Integer)apiMaterialList.get(3);
        // 재료 창고 업데이트
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.fuelId, "api_value", apiMaterial0);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bulletId, "api_value", apiMaterial1);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.steelId, "api_value", apiMaterial2);
        KancolleDatabase.callTable(NowMaterialEntity.class).updateJSONRecord("api_id", NowMaterialEntity.bauxiteId, "api_value", apiMaterial3);
        KancolleDatabase.saveJSONSource(NowMaterialEntity.class);
        KancolleDatabase.backupJSONSource(NowMaterialEntity.class, LogMaterialEntity.class);
        KancolleDatabase.bindJSONSource(NowMaterialEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventDestroyShip();
    }

    /**
     * 건조가 완료된 함선 보충
     * Url: /kcsapi/api_req_kousyou/getship
     */
    @CPHttpUriPattern({"3", "getship"})
    public void getship(KancolleHttpData httpData) {
        // Appends the returned ship and each item it carries to the JSON sources only; neither
        // table is copied to its log here.
        String rawData = this.httpData.callBody();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        JSONObject apiShip = jsonData.getJSONObject("api_ship");
        // update
        KancolleDatabase.callTable(NowShipEntity.class).appendJSONRecord(apiShip);
        // The ship table is saved and rebound before the items are added, so the two tables are
        // written separately.
        KancolleDatabase.saveJSONSource(NowShipEntity.class);
        KancolleDatabase.bindJSONSource(NowShipEntity.class);
        // 장착된 장비에 추가
        JSONArray apiSlotItemArray = jsonData.getJSONArray("api_slotitem");
        // An empty api_slotitem array skips the loop, but the slot-item table is still saved and
        // rebound; a missing key makes getJSONArray throw.
        for(int i = 0; i < apiSlotItemArray.length(); i ++) {
            JSONObject apiSlotItem = apiSlotItemArray.getJSONObject(i);
            // Only level and lock default to 0 here; api_alv is not added, unlike in createitem.
            apiSlotItem.put("api_level", 0);
            apiSlotItem.put("api_locked", 0);
            KancolleDatabase.callTable(NowSlotItemEntity.class).appendJSONRecord(apiSlotItem);
        }
        KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
        KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventCreatedShip();
    }

    /**
     * 장비 개수(改修)
     * Url: /kcsapi/api_req_kousyou/remodel_slot
     */
    @CPHttpUriPattern({"3", "remodel_slot"})
    public void remodelSlot(KancolleHttpData httpData) {
        // Improvement may change one item, consume others, or both. Each part runs only when its
        // key is present and non-null, and the materials are always overwritten afterwards.
        String rawData = this.httpData.callBody();
        String data = rawData.replaceFirst("svdata=", "");
        JSONObject jsonData = (new JSONObject(data)).getJSONObject("api_data");
        // 해당 장비가 있었다면
        CPObjectDatabaseTable dbNowSlotItem = KancolleDatabase.callTable(NowSlotItemEntity.class);
        // isNull is true for a missing key as well as for a JSON null, so a response without
        // api_after_slot skips the update.
        if(!jsonData.isNull("api_after_slot")) {
            // 변화가 있었다면
            JSONObject afterSlotItem = jsonData.getJSONObject("api_after_slot");
            Integer afterSlotItemId = (Integer)afterSlotItem.get("api_id");
            // The changed item's entity fields and its JSON record both receive the new
            // api_slotitem_id and api_level, so the two stay alike.
            NowSlotItemEntity nowSlotItemEntity = dbNowSlotItem.callRecord(afterSlotItemId);
            nowSlotItemEntity.slotItemId = (Integer)afterSlotItem.get("api_slotitem_id");
            nowSlotItemEntity.level = (Integer)afterSlotItem.get("api_level");
            dbNowSlotItem.updateJSONRecord("api_id", afterSlotItemId, "api_slotitem_id", nowSlotItemEntity.slotItemId);
            dbNowSlotItem.updateJSONRecord("api_id", afterSlotItemId, "api_level", nowSlotItemEntity.level);
        }
        // 제물이 된 장비들
        if(!jsonData.isNull("api_use_slot_id")) {
            // Each consumed id is dropped from both the entity records and the JSON source; an
            // empty array removes nothing.
            JSONArray apiUseSlotIdArray = jsonData.getJSONArray("api_use_slot_id");
            for(int i = 0; i < apiUseSlotIdArray.length(); i ++) {
                Integer apiUseSlotId = (Integer)apiUseSlotIdArray.get(i);
                // Entity에서 제거
                dbNowSlotItem.removeRecord(apiUseSlotId);
                // Json data에서 제거
                dbNowSlotItem.removeJSONRecord("api_id", apiUseSlotId);
            }
        }
        // Saved, logged and rebound once, even when neither branch ran.
        KancolleDatabase.saveJSONSource(NowSlotItemEntity.class);
        KancolleDatabase.backupJSONSource(NowSlotItemEntity.class, LogSlotItemEntity.class);
        KancolleDatabase.bindJSONSource(NowSlotItemEntity.class);
        /**
         * 자원 상태 업데이트
         */
        CPObjectDatabaseTable dbNowMaterial = KancolleDatabase.callTable(NowMaterialEntity.class);
        // api_after_material uses the same eight-position order as createitem (fuel, bullet,
        // steel, bauxite, build, repair, develop, akashi), and its values replace the stored
        // totals.
        JSONArray apiAfterMaterialArray = jsonData.getJSONArray("api_after_material");
        Integer afterMaterial1 = (Integer)apiAfterMaterialArray.get(0);
        Integer afterMaterial2 = (Integer)apiAfterMaterialArray.get(1);
        Integer afterMaterial3 = (Integer)apiAfterMaterialArray.get(2);
        Integer afterMaterial4 = (Integer)apiAfterMaterialArray.get(3);
        Integer afterMaterial5 = (Integer)apiAfterMaterialArray.get(4);
        Integer afterMaterial6 = (Integer)apiAfterMaterialArray.get(5);
        Integer afterMaterial7 = (Integer)apiAfterMaterialArray.get(6);
        Integer afterMaterial8 = (Integer)apiAfterMaterialArray.get(7);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.fuelId, "api_value", afterMaterial1);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.bulletId, "api_value", afterMaterial2);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.steelId, "api_value", afterMaterial3);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.bauxiteId, "api_value", afterMaterial4);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.buildId, "api_value", afterMaterial5);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.repairId, "api_value", afterMaterial6);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.developId, "api_value", afterMaterial7);
        dbNowMaterial.updateJSONRecord("api_id", NowMaterialEntity.akashiId, "api_value", afterMaterial8);
        KancolleDatabase.saveJSONSource(NowMaterialEntity.class);
        KancolleDatabase.backupJSONSource(NowMaterialEntity.class, LogMaterialEntity.class);
        KancolleDatabase.bindJSONSource(NowMaterialEntity.class);
        // 작전 수행 끝 이벤트
        AppEventHandler.eventRemodelSlotItem();
    }
}
