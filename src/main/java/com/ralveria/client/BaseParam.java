package com.ralveria.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters; subclasses call getParams() first, then add their own keys.
 */
public class BaseParam {
	protected String token;
	protected Map<String, String> mParams;
	private String mAC;

	public Map<String, String> getParams() {
		// A new ordered map each call, so keys keep insertion order and repeated calls never pile
		// up.
		mParams = new LinkedHashMap<String, String>();
		// the channel goes with every request
		if (mAC != null) {
			mParams.put("ac", mAC);
		}
		return mParams;
	}

	public void setAC(String ac) {
		mAC = ac;
	}
}
