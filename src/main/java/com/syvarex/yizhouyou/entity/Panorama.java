/*
 * Serializable record of mostly public string fields; city and price are package-private ints, so
 * only code in this package can read or set them directly.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Panorama implements Serializable{
	private static final long serialVersionUID = 1673248944993999743L;
	 public String id;
	 public String name;
	 public String name_path;
	 public String config_url;
	 public String data_url;
	 int city;
	 public String file_size;
	 public String img_url;
	 int price;
	 public String product_id;
	 public String state;
	 public String iphone_product_id;
	 public String pay_state;
	 public String iphone_state;
}
