/*
 * Base for parsed server replies: subclasses fill public fields in initByJson using static helpers
 * that print JSON errors and return a default instead of throwing.
 */
package com.ralveria.client;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResult {
	/**
	 * True only when "state" equals Status.OK; a missing or non-integer state is printed and
	 * counts as false.
	 */
	public static boolean succeed(JSONObject json) {
		boolean ret = false;
		try {
			int state = json.getInt("state");
			if (Status.OK == state) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null whenever getString throws a JSONException, for example on a missing key.
	 */
	public static String GetString(JSONObject json, String key) {
		String val = null;
		try {
			val = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Returns 0 on a JSONException, so an absent key and a real 0 look the same.
	 */
	public static int GetInt(JSONObject json, String key) {
		int val = 0;
		try {
			val = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	public abstract void initByJson(JSONObject json);
}
