/*
 * Holds the order number and notify URL from a successful pre_order reply; a missing key leaves
 * its field null.
 */
package com.ralveria.client;

import org.json.JSONObject;

public class PreOrderResult extends BaseResult {
	public String order_no;
	public String notify_url;

	@Override
	public void initByJson(JSONObject json) {
		try {
			order_no = this.GetString(json, "order_no");
			notify_url = this.GetString(json, "notify_url");
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
