/*
 * Request map holding the base channel key, gid, token and pid when non-null, and result_code; gid
 * and result_code are always sent, as decimal strings.
 */
package com.ralveria.client;

import java.util.Map;

public class CycleParam extends BaseParam {
	private int gid;
	private String pid;
	private int result_code;

	public CycleParam(int gameId, String token, String prudectId, int resultCode) {
		gid = gameId;
		this.token = token;
		pid = prudectId;
		result_code = resultCode;
	}

	@Override
	public Map<String, String> getParams() {
		super.getParams();

		mParams.put("gid", Integer.toString(gid));
		if (token != null) {
			mParams.put("token", token);
		}
		if (pid != null) {
			mParams.put("pid", pid);
		}
		mParams.put("result_code", Integer.toString(result_code));

		return mParams;
	}
}
