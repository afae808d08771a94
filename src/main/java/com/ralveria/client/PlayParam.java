/*
 * Builds the parameter map for the play URL: game id, optional token and source, and fixed stream
 * settings.
 */
package com.ralveria.client;

import java.util.Map;

public class PlayParam extends BaseParam {
	/**
	 * Fixed values sent with every play URL, e.g. width 1280 and height 720; nothing in this class
	 * changes them.
	 */
	private int bit = 4000;
	private int width = 1280;
	private int height = 720;
	private String loc = null;
	private int op = 1;
	private int dt = 30;

	private int gid;
	private String src;

	public PlayParam(int gamedId, String token, String filter) {
		gid = gamedId;
		this.token = token;
		src = filter;
	}

	@Override
	public Map<String, String> getParams() {
		// The entries below are added to the inherited mParams after the base call, and that same
		// map is returned.
		super.getParams();

		mParams.put("gid", Integer.toString(gid));
		// A null token, src or loc is left out rather than sent as an empty value.
		if (token != null) {
			mParams.put("token", token);
		}
		if (src != null) {
			mParams.put("src", src);
		}
		mParams.put("bit", Integer.toString(bit));
		mParams.put("width", Integer.toString(width));
		mParams.put("height", Integer.toString(height));
		if (loc != null) {
			mParams.put("loc", loc);
		}
		mParams.put("op", Integer.toString(op));
		mParams.put("dt", Integer.toString(dt));

		return mParams;
	}
}
