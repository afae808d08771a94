/*
 * Parses the "list" array of a raffle reply into mRaffleList entries holding id, name and img.
 */
package com.ralveria.client;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaffleResult extends BaseResult {
	
	/**
	 * Static, so MychClient.luck_draw can create one without a RaffleResult; info is filled only
	 * there, while initByJson fills img instead.
	 */
	public static class Raffle{
		public int id;
		public String name;
		public String img;
		public String info;
	}
	
	public ArrayList<Raffle> mRaffleList;

	public RaffleResult() {
		mRaffleList = new ArrayList<Raffle>();
	}

	@Override
	public void initByJson(JSONObject json) {
		// Cleared first so a repeated raffle call replaces the old entries; a missing array keeps
		// the list empty.
		mRaffleList.clear();
		try {
			JSONArray raffleList = json.getJSONArray("list");
			for (int i = 0; i < raffleList.length(); i++) {
				Raffle raffle = new Raffle();
				raffle.id = this.GetInt(raffleList.getJSONObject(i),
						"id");
				raffle.name = this.GetString(raffleList.getJSONObject(i),
						"name");
				raffle.img = this.GetString(
						raffleList.getJSONObject(i), "img");
				mRaffleList.add(raffle);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
