/*
 * Holds the expire string and time integer from a cycle reply; a missing key leaves null or 0.
 */
package com.ralveria.client;

import org.json.JSONObject;

public class CycleResult extends BaseResult {
	public String expire;
	public int time;

	@Override
	public void initByJson(JSONObject json) {
		try {
			expire = this.GetString(json, "expire");
			time = this.GetInt(json, "time");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
