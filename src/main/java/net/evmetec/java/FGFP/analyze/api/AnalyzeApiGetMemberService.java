/*
 * Stores each api_get_member answer as the matching Now table file and, once that table is loaded,
 * reloads it and fires its change event. analyze first keeps the exchange in the inherited field,
 * then hands it to CPHttpData.uriMethodBalancer, which works with the path patterns on this class
 * and on its handler methods; its result is what analyze returns. Every handler funnels into
 * saveNowData. That method reads this.httpData rather than the handler's parameter, and only the
 * Material, SlotItem and Ship handlers also keep a Log copy.
 */
package net.evmetec.java.FGFP.analyze.api;

import live.citrus.pulse.http.CPHttpData;
import live.citrus.pulse.http.CPHttpUriPattern;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.AppEventHandler;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.entity.now.NowBasicEntity;
import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.entity.now.NowDeckPortEntity;
import net.evmetec.java.FGFP.entity.now.NowFurnitureEntity;
import net.evmetec.java.FGFP.entity.now.NowMaterialEntity;
import net.evmetec.java.FGFP.entity.now.NowShipEntity;
import net.evmetec.java.FGFP.entity.now.NowSlotItemEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONObject;

/**
 * Url: /kcsapi/api_get_member
 */
@CPHttpUriPattern({"2", "api_get_member"})
public class AnalyzeApiGetMemberService extends AnalyzeApiService {
    @Override
    public boolean analyze(KancolleHttpData httpData) {
        // Must run before the balancer, because the handlers ignore their httpData argument and
        // saveNowData reads the field set here.
        super.analyze(httpData);
        return CPHttpData.uriMethodBalancer(httpData, this);
    }

    /**
     * Url: /kcsapi/api_get_member/basic
     */
    @CPHttpUriPattern({"3", "basic"})
    public void basic(KancolleHttpData httpData) {
        if (saveNowData("Basic", NowBasicEntity.class, false)) {
            AppEventHandler.eventChangeBasic();
        }
    }

    /**
     * Url: /kcsapi/api_get_member/furniture
     */
    @CPHttpUriPattern({"3", "furniture"})
    public void furniture(KancolleHttpData httpData) {
        // The result is ignored, so furniture fires no event, though a table that is already
        // loaded is still reloaded.
        saveNowData("Furniture", NowFurnitureEntity.class, false);
    }

    /**
     * Url: /kcsapi/api_get_member/material
     */
    @CPHttpUriPattern({"3", "material"})
    public void material(KancolleHttpData httpData) {
        if (saveNowData("Material", NowMaterialEntity.class, true)) {
            AppEventHandler.eventReloadMaterial();
        }
    }

    /**
     * Url: /kcsapi/api_get_member/slot_item
     */
    @CPHttpUriPattern({"3", "slot_item"})
    public void slotItem(KancolleHttpData httpData) {
        if (saveNowData("SlotItem", NowSlotItemEntity.class, true)) {
            AppEventHandler.eventReloadSlotItem();
        }
    }

    /**
     * Url: /kcsapi/api_get_member/ship
     */
    @CPHttpUriPattern({"3", "ship"})
    public void ship(KancolleHttpData httpData) {
        if (saveNowData("Ship", NowShipEntity.class, true)) {
            AppEventHandler.eventChangeShip();
        }
    }

    /**
     * Url: /kcsapi/api_get_member/deck
     */
    @CPHttpUriPattern({"3", "deck"})
    public void deck(KancolleHttpData httpData) {
        if (saveNowData("DeckPort", NowDeckPortEntity.class, false)) {
            AppEventHandler.eventChangeDeckPort();
        }
    }

    /**
     * Url: /kcsapi/api_get_member/ndock
     */
    @CPHttpUriPattern({"3", "ndock"})
    public void ndock(KancolleHttpData httpData) {
        if (saveNowData("BathDock", NowBathDockEntity.class, false)) {
            AppEventHandler.eventReloadBathDock();
        }
    }

    /**
     * Saves the answer's api_data as the Now file of the table. A table that is already loaded is
     * loaded again and true is returned, so that its event fires; before the first load the
     * startup thread picks the file up itself.
     */
    private boolean saveNowData(String tableName, Class<?> type, boolean saveLogData) {
        // Only the first "svdata=" is dropped, so a body of the form svdata={...} becomes bare
        // JSON.
        String data = this.httpData.callBody().replaceFirst("svdata=", "");
        // api_data may be an array or an object. A body that does not parse, or that lacks
        // api_data, throws here before anything is saved, so the Now file stays as it was.
        Object apiData = new JSONObject(data).get("api_data");
        KancolleDatabase.saveNowData(tableName, null, apiData.toString(), saveLogData);
        // Availability is asked by the class's simple name, such as NowBasicEntity, while the file
        // is named by tableName, such as Basic.
        if (!AppDelegate.callDatabase().availableTable(new String[] { type.getSimpleName() })) {
            return false;
        }
        KancolleDatabase.loadTable(type);
        return true;
    }
}
