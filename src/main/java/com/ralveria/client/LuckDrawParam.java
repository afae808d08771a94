/*
 * Request map with the base channel key, the game id as a decimal string, then the token and phone
 * number, each only when non-null.
 */
package com.ralveria.client;

import java.util.Map;

public class LuckDrawParam extends BaseParam {
	private int gid;
	private String phone;

	public LuckDrawParam(int gameId, String token, String phoneNO) {
		gid = gameId;
		this.token = token;
		phone = phoneNO;
	}

	@Override
	public Map<String, String> getParams() {
		super.getParams();

		mParams.put("gid", Integer.toString(gid));
		if (token != null) {
			mParams.put("token", token);
		}
		if (phone != null) {
			mParams.put("phone", phone);
		}

		return mParams;
	}
}
