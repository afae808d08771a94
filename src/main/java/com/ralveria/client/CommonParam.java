/*
 * Request map with the base channel key, the game id as a decimal string, and the token when
 * non-null.
 */
package com.ralveria.client;

import java.util.Map;

public class CommonParam extends BaseParam {
	private int gid;

	public CommonParam(int gameId, String token) {
		gid = gameId;
		this.token = token;
	}

	@Override
	public Map<String, String> getParams() {
		super.getParams();

		mParams.put("gid", Integer.toString(gid));
		if (token != null) {
			mParams.put("token", token);
		}

		return mParams;
	}
}
