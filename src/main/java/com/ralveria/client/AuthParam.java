/*
 * Builds the auth request map: the base channel key first, then gid always as a decimal string,
 * then account, device and model in that order, each only when non-null.
 */
package com.ralveria.client;

import java.util.Map;

/**
 * Null account, device and model are left out of the request.
 */
public class AuthParam extends BaseParam {
	private int gid;
	private String account;
	private String device;
	private String model;

	public AuthParam(String account, String device, String model, int gameId) {
		gid = gameId;
		this.account = account;
		this.device = device;
		this.model = model;
	}

	@Override
	public Map<String, String> getParams() {
		super.getParams();

		mParams.put("gid", Integer.toString(gid));
		if (account != null) {
			mParams.put("account", account);
		}
		if (device != null) {
			mParams.put("device", device);
		}
		if (model != null) {
			mParams.put("model", model);
		}

		return mParams;
	}
}
