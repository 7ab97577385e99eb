/*
 * Builds a payment or download record from a JSON object, copying each known key into a public
 * field.
 */
package com.velsalin.tour.beans;

import org.json.JSONObject;

public class PayBean{
	
	public String name;
	public String name_path;
	public int id;
	public String data_url;
	public String config_url;
	public String img_url;
	public String price;
	public String product_id;
	public String state;
	public String pay_state;
	public String file_size;
	public String provinceId;
	public String provinceName;
	
	/**
	 * Returns null only for a null argument; otherwise every field is set, using the empty string
	 * for a missing text key and 0 for a missing or non-numeric id.
	 */
	public static PayBean parseJson(JSONObject jsonObject){
		PayBean mapDetailBean = null;
		if(jsonObject==null)return mapDetailBean;
		mapDetailBean = new PayBean();
		mapDetailBean.name = jsonObject.optString("name");
		mapDetailBean.name_path = jsonObject.optString("name_path");
		mapDetailBean.id=jsonObject.optInt("id");
		mapDetailBean.data_url=jsonObject.optString("data_url");
		mapDetailBean.config_url=jsonObject.optString("config_url");
		mapDetailBean.img_url=jsonObject.optString("img_url");
		mapDetailBean.price=jsonObject.optString("price");
		mapDetailBean.product_id=jsonObject.optString("product_id");
		mapDetailBean.state=jsonObject.optString("state");
		mapDetailBean.pay_state=jsonObject.optString("pay_state");
		// file_size and price stay text exactly as received, with no unit or number parsing.
		mapDetailBean.file_size=jsonObject.optString("file_size");	
		mapDetailBean.provinceId=jsonObject.optString("provinceId");
		mapDetailBean.provinceName=jsonObject.optString("provinceName");	
		return mapDetailBean;
	}
	
	
}
