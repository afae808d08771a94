/*
 * Parameter map for spec_model: adds model and os only when non-null and non-empty, and carries no
 * game id or token.
 */
package com.ralveria.client;

import java.util.Map;

public class SpecModelParam extends BaseParam {

	private String model;
	private String os;

	public SpecModelParam(String model, String os) {
		this.model = model;
		this.os = os;
	}

	@Override
	public Map<String, String> getParams() {
		super.getParams();
		if (model != null && !model.isEmpty()) {
			mParams.put("model", model);
		}
		if (os != null && !os.isEmpty()) {
			mParams.put("os", os);
		}
		return mParams;
	}
}
