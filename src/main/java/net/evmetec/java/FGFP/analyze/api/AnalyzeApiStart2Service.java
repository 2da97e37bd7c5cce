/*
 * Copies the master data sections of the start response into per-section master tables. After the
 * same svdata= stripping as the other handlers, each block takes one api_mst_ key from api_data,
 * removes it from api_data, stores its JSON text under a fixed table name through saveMstData, and
 * times the step with CPLoggerTimer. Blocks run in a fixed order. If a key is missing,
 * getJSONArray or getJSONObject throws, the tables already saved stay written, the later ones are
 * not written, and the method ends with the exception instead of returning.
 */
package net.evmetec.java.FGFP.analyze.api;

import live.citrus.pulse.log.CPLoggerTimer;

import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyzeApiStart2Service
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		// The keyword is set after super.analyze and before isAnalyzeTarget; a non-matching
		// request returns false and leaves the body unread.
		this.uriKeyword = "/kcsapi/api_start2";
		boolean result = false;
		if (this.isAnalyzeTarget()) {
			// 解析
			String resBody = this.httpData.callBody();
			resBody = resBody.replaceFirst("svdata=", "");
			// apiData holds every section until its block removes it; after the last block only
			// keys with no block remain.
			JSONObject svdata = new JSONObject(resBody);
			JSONObject apiData = svdata.getJSONObject("api_data");


			// -- Mst --

			// マスタのドラマティックな移動

			// api_mst_slotitem_equiptype => Mst.SlotitemType
			{
				// The timer label names the section and target, and start and end use the same
				// string; the label's SlotitemType spelling differs from the table name
				// SlotItemType that is actually saved.
				CPLoggerTimer.start("api_mst_slotitem_equiptype => Mst.SlotitemType");
				JSONArray data = apiData.getJSONArray("api_mst_slotitem_equiptype");
				apiData.remove("api_mst_slotitem_equiptype");
				// Table names cannot be derived from the keys: api_mst_stype maps to ShipType and
				// api_mst_slotitem_equiptype to SlotItemType.
				KancolleDatabase.saveMstData("SlotItemType", data.toString());
				CPLoggerTimer.end("api_mst_slotitem_equiptype => Mst.SlotitemType");
			}
			// api_mst_const => Mst.Const
			{
				CPLoggerTimer.start("api_mst_const => Mst.Const");
				// api_mst_const is read with getJSONObject, as is api_mst_item_shop below; every
				// other section is an array, and asking for the wrong type throws JSONException.
				JSONObject data = apiData.getJSONObject("api_mst_const");
				apiData.remove("api_mst_const");
				KancolleDatabase.saveMstData("Const", data.toString());
				CPLoggerTimer.end("api_mst_const => Mst.Const");
			}
			// api_mst_shipupgrade => Mst.Shipupgrade
			{
				CPLoggerTimer.start("api_mst_shipupgrade => Mst.Shipupgrade");
				JSONArray data = apiData.getJSONArray("api_mst_shipupgrade");
				// Each remove follows the read, so data still holds the section after it leaves
				// apiData.
				apiData.remove("api_mst_shipupgrade");
				KancolleDatabase.saveMstData("Shipupgrade", data.toString());
				CPLoggerTimer.end("api_mst_shipupgrade => Mst.Shipupgrade");
			}
			// api_mst_ship => Mst.Ship
			{
				CPLoggerTimer.start("api_mst_ship => Mst.Ship");
				JSONArray data = apiData.getJSONArray("api_mst_ship");
				apiData.remove("api_mst_ship");
				// Table names here are the part after Mst. in the block comment, e.g. api_mst_ship
				// goes to Ship.
				KancolleDatabase.saveMstData("Ship", data.toString());
				CPLoggerTimer.end("api_mst_ship => Mst.Ship");
			}
			// api_mst_shipgraph => Mst.Shipgraph
			{
				CPLoggerTimer.start("api_mst_shipgraph => Mst.Shipgraph");
				JSONArray data = apiData.getJSONArray("api_mst_shipgraph");
				apiData.remove("api_mst_shipgraph");
				KancolleDatabase.saveMstData("Shipgraph", data.toString());
				CPLoggerTimer.end("api_mst_shipgraph => Mst.Shipgraph");
			}
			// api_mst_furniture => Mst.Furniture
			{
				CPLoggerTimer.start("api_mst_furniture => Mst.Furniture");
				JSONArray data = apiData.getJSONArray("api_mst_furniture");
				apiData.remove("api_mst_furniture");
				KancolleDatabase.saveMstData("Furniture", data.toString());
				CPLoggerTimer.end("api_mst_furniture => Mst.Furniture");
			}
			// api_mst_stype => Mst.ShipType
			{
				CPLoggerTimer.start("api_mst_stype => Mst.ShipType");
				JSONArray data = apiData.getJSONArray("api_mst_stype");
				apiData.remove("api_mst_stype");
				KancolleDatabase.saveMstData("ShipType", data.toString());
				CPLoggerTimer.end("api_mst_stype => Mst.ShipType");
			}
			// api_mst_slotitem => Mst.SlotItem
			{
				CPLoggerTimer.start("api_mst_slotitem => Mst.SlotItem");
				JSONArray data = apiData.getJSONArray("api_mst_slotitem");
				apiData.remove("api_mst_slotitem");
				KancolleDatabase.saveMstData("SlotItem", data.toString());
				CPLoggerTimer.end("api_mst_slotitem => Mst.SlotItem");
			}
			// api_mst_bgm => Mst.Bgm
			{
				CPLoggerTimer.start("api_mst_bgm => Mst.Bgm");
				JSONArray data = apiData.getJSONArray("api_mst_bgm");
				apiData.remove("api_mst_bgm");
				KancolleDatabase.saveMstData("Bgm", data.toString());
				CPLoggerTimer.end("api_mst_bgm => Mst.Bgm");
			}
			// api_mst_mission => Mst.Mission
			{
				CPLoggerTimer.start("api_mst_mission => Mst.Mission");
				JSONArray data = apiData.getJSONArray("api_mst_mission");
				apiData.remove("api_mst_mission");
				// Sections are saved one per call and no block depends on another, so their order
				// only decides which tables are written before a failure.
				KancolleDatabase.saveMstData("Mission", data.toString());
				CPLoggerTimer.end("api_mst_mission => Mst.Mission");
			}
			// api_mst_useitem => Mst.Useitem
			{
				CPLoggerTimer.start("api_mst_useitem => Mst.Useitem");
				JSONArray data = apiData.getJSONArray("api_mst_useitem");
				apiData.remove("api_mst_useitem");
				KancolleDatabase.saveMstData("Useitem", data.toString());
				CPLoggerTimer.end("api_mst_useitem => Mst.Useitem");
			}
			// api_mst_maparea => Mst.Maparea
			{
				CPLoggerTimer.start("api_mst_maparea => Mst.Maparea");
				JSONArray data = apiData.getJSONArray("api_mst_maparea");
				apiData.remove("api_mst_maparea");
				KancolleDatabase.saveMstData("Maparea", data.toString());
				CPLoggerTimer.end("api_mst_maparea => Mst.Maparea");
			}
			// api_mst_payitem => Mst.Payitem
			{
				CPLoggerTimer.start("api_mst_payitem => Mst.Payitem");
				JSONArray data = apiData.getJSONArray("api_mst_payitem");
				apiData.remove("api_mst_payitem");
				KancolleDatabase.saveMstData("Payitem", data.toString());
				CPLoggerTimer.end("api_mst_payitem => Mst.Payitem");
			}
			// api_mst_mapinfo => Mst.Mapinfo
			{
				CPLoggerTimer.start("api_mst_mapinfo => Mst.Mapinfo");
				JSONArray data = apiData.getJSONArray("api_mst_mapinfo");
				apiData.remove("api_mst_mapinfo");
				KancolleDatabase.saveMstData("Mapinfo", data.toString());
				CPLoggerTimer.end("api_mst_mapinfo => Mst.Mapinfo");
			}
			// api_mst_mapbgm => Mst.Mapbgm
			{
				CPLoggerTimer.start("api_mst_mapbgm => Mst.Mapbgm");
				JSONArray data = apiData.getJSONArray("api_mst_mapbgm");
				apiData.remove("api_mst_mapbgm");
				KancolleDatabase.saveMstData("Mapbgm", data.toString());
				CPLoggerTimer.end("api_mst_mapbgm => Mst.Mapbgm");
			}
			// api_mst_furnituregraph => Mst.Furnituregraph
			{
				CPLoggerTimer.start("api_mst_furnituregraph => Mst.Furnituregraph");
				JSONArray data = apiData.getJSONArray("api_mst_furnituregraph");
				apiData.remove("api_mst_furnituregraph");
				KancolleDatabase.saveMstData("Furnituregraph", data.toString());
				CPLoggerTimer.end("api_mst_furnituregraph => Mst.Furnituregraph");
			}
			// api_mst_item_shop => Mst.ItemShop
			{
				CPLoggerTimer.start("api_mst_item_shop => Mst.ItemShop");
				// api_mst_item_shop is the second object section; like api_mst_const it is saved
				// from JSONObject.toString, whose key order is not guaranteed to match the
				// response.
				JSONObject data = apiData.getJSONObject("api_mst_item_shop");
				apiData.remove("api_mst_item_shop");
				KancolleDatabase.saveMstData("ItemShop", data.toString());
				CPLoggerTimer.end("api_mst_item_shop => Mst.ItemShop");
			}
			// api_mst_equip_exslot => Mst.EquipExslot
			{
				CPLoggerTimer.start("api_mst_equip_exslot => Mst.EquipExslot");
				// api_mst_equip_exslot is the last section copied; any api_mst_ key without a
				// block here stays in apiData and is not saved.
				JSONArray data = apiData.getJSONArray("api_mst_equip_exslot");
				apiData.remove("api_mst_equip_exslot");
				KancolleDatabase.saveMstData("EquipExslot", data.toString());
				CPLoggerTimer.end("api_mst_equip_exslot => Mst.EquipExslot");
			}

			// result turns true only after all sections are saved.
			result = true;
		}
		return result;
	}
}
