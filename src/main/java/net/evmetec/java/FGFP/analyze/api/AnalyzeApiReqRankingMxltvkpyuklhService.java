/*
 * When a request matches the ranking URI, saves the response's JSON, minus its svdata= prefix, as
 * ReqRankingMxltvkpyuklh.json in the etc directory from AppDelegate and returns true; otherwise
 * returns false without reading the body.
 */
package net.evmetec.java.FGFP.analyze.api;

import live.citrus.pulse.file.CPFile;

import net.evmetec.java.FGFP.AppDelegate;
import net.evmetec.java.FGFP.analyze.AnalyzeApiService;
import net.evmetec.java.FGFP.kancolle.KancolleHttpData;

import org.json.JSONObject;

/**
 * ランキングのレスポンスをファイルに保存する
 */
public class AnalyzeApiReqRankingMxltvkpyuklhService
	extends AnalyzeApiService {

	@Override
	public boolean analyze(KancolleHttpData httpData) {
		super.analyze(httpData);
		// The keyword is set after super.analyze and before isAnalyzeTarget is called.
		this.uriKeyword = "/kcsapi/api_req_ranking/mxltvkpyuklh";
		boolean result = false;
		if (this.isAnalyzeTarget()) {
			// 解析
			String resBody = this.httpData.callBody();
			resBody = resBody.replaceFirst("svdata=", "");
			JSONObject svdata = new JSONObject(resBody);

			// ファイルに保存
			CPFile.saveText(AppDelegate.callEtcDir(), "ReqRankingMxltvkpyuklh.json", svdata.toString());

			result = true;
		}
		return result;
	}
}
