/*
 * Parses the "server" array of a server reply into mServers; each entry records src, name, an
 * enable flag and two URLs with their sizes, and its src is logged.
 */
package com.ralveria.client;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerResult extends BaseResult {
	/**
	 * Non-static inner class, so a Server exists only with an enclosing ServerResult.
	 */
	public class Server {
		public int enable;
		public int min_size;
		public int url_size;
		public String url;
		public String min_url;
		public String src;
		public String name;

	}

	public ArrayList<Server> mServers;

	public ServerResult() {
		mServers = new ArrayList<Server>();
	}

	@Override
	public void initByJson(JSONObject json) {
		// Clearing first makes each parse replace the list; a missing array or a non-object
		// element ends parsing in the catch, keeping entries added so far, while a missing key
		// only leaves null or 0.
		mServers.clear();
		try {
			JSONArray list = json.getJSONArray("server");
			for (int i = 0; i < list.length(); i++) {
				Server ser = new Server();
				ser.src = this.GetString(list.getJSONObject(i), "src");
				ser.name = this.GetString(list.getJSONObject(i), "name");
				ser.url_size = this.GetInt(list.getJSONObject(i), "url_size");
				ser.url = this.GetString(list.getJSONObject(i), "url");
				ser.min_size = this.GetInt(list.getJSONObject(i), "min_size");
				ser.min_url = this.GetString(list.getJSONObject(i), "min_url");
				ser.enable = this.GetInt(list.getJSONObject(i), "enable");

				mServers.add(ser);
				Log.d("xlh*ServerResult", "src=" + ser.src);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
