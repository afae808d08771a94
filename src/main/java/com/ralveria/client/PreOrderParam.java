/*
 * Holds pre_order fields and adds the game id, plus the token, product id and order number when
 * each is non-null, to the inherited parameter map.
 */
package com.ralveria.client;

import java.util.Map;

public class PreOrderParam extends BaseParam {
	private int gid;
	private String pid;
	private String order_no;

	public PreOrderParam(int gameId, String token, String prudectId,
			String orderNo) {
		gid = gameId;
		this.token = token;
		pid = prudectId;
		order_no = orderNo;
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

		// MychClient passes a null order number in its calls, so order_no is absent from those
		// requests.
		if (order_no != null) {
			mParams.put("order_no", order_no);
		}

		return mParams;
	}
}
