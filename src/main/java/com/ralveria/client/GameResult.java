/*
 * Holds game details from a game reply; MychClient.game fills its shared mGameInfo through
 * initByJson.
 */
package com.ralveria.client;

import org.json.JSONObject;

public class GameResult extends BaseResult {
	public int attr;
	public String url;
	public String try_expire;
	public String expire;
	public int time = 0;
	public String pid;
	public String video;
	public int raffle;

	@Override
	public void initByJson(JSONObject json) {
		// Each helper catches its own JSON error, so one missing key only defaults that field to
		// null or 0 and the later keys are still read.
		try {
			attr = this.GetInt(json, "attr");
			url = this.GetString(json, "url");
			try_expire = this.GetString(json, "try_expire");
			expire = this.GetString(json, "expire");
			time = this.GetInt(json, "time");
			pid = this.GetString(json, "pid");
			video = this.GetString(json, "video");
			raffle = this.GetInt(json, "raffle");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
