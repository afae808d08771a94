/*
 * Parses a msg reply into three lists (notices, tips and banners), each entry holding a msg string
 * and an integer ts.
 */
package com.ralveria.client;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgResult extends BaseResult {
	/**
	 * Non-static inner class, so new MSG() needs an enclosing MsgResult, as it has inside
	 * initByJson.
	 */
	public class MSG {
		public String msg;
		public int ts;
	}

	public ArrayList<MSG> mNotices;
	public ArrayList<MSG> mTips;
	public ArrayList<MSG> mBanners;

	public MsgResult() {
		mNotices = new ArrayList<MSG>();
		mTips = new ArrayList<MSG>();
		mBanners = new ArrayList<MSG>();
	}

	@Override
	public void initByJson(JSONObject json) {
		// Clearing first makes each call replace the lists rather than append to them.
		mNotices.clear();
		mTips.clear();
		mBanners.clear();
		try {
			// Arrays are read in the order notice, tips, banner; a missing array or a non-object
			// element jumps to the catch, so later lists stay empty while entries already added
			// remain.
			JSONArray noticeList = json.getJSONArray("notice");
			for (int i = 0; i < noticeList.length(); i++) {
				MSG msg = new MSG();
				msg.msg = this.GetString(noticeList.getJSONObject(i), "msg");
				msg.ts = this.GetInt(noticeList.getJSONObject(i), "ts");
				mNotices.add(msg);
			}

			JSONArray tipsList = json.getJSONArray("tips");
			for (int i = 0; i < tipsList.length(); i++) {
				MSG msg = new MSG();
				msg.msg = this.GetString(tipsList.getJSONObject(i), "msg");
				msg.ts = this.GetInt(tipsList.getJSONObject(i), "ts");
				mTips.add(msg);
			}

			JSONArray bannerList = json.getJSONArray("banner");
			for (int i = 0; i < bannerList.length(); i++) {
				MSG msg = new MSG();
				msg.msg = this.GetString(bannerList.getJSONObject(i), "msg");
				msg.ts = this.GetInt(bannerList.getJSONObject(i), "ts");
				mBanners.add(msg);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

	}
}
