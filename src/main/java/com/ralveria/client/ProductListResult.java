/*
 * Parses the "list" array of a product_list reply into mProducts, one Product per element with
 * pid, price, price_sale, name and img.
 */
package com.ralveria.client;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResult extends BaseResult {
	public ArrayList<Product> mProducts;

	public ProductListResult() {
		mProducts = new ArrayList<Product>();
	}

	@Override
	public void initByJson(JSONObject json) {
		// Clearing first makes each call replace the list; a missing "list" or a non-object
		// element ends parsing in the catch, keeping products added so far, while a missing key
		// only leaves null.
		mProducts.clear();
		try {
			JSONArray productList = json.getJSONArray("list");
			for (int i = 0; i < productList.length(); i++) {
				Product product = new Product();
				product.pid = this.GetString(productList.getJSONObject(i),
						"pid");
				product.price = this.GetString(productList.getJSONObject(i),
						"price");
				product.price_sale = this.GetString(
						productList.getJSONObject(i), "price_sale");
				product.name = this.GetString(productList.getJSONObject(i),
						"name");
				product.img = this.GetString(productList.getJSONObject(i),
						"img");
				mProducts.add(product);
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
}
