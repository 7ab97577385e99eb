/*
 * A lazily created singleton whose only method builds a new ProductDetail with the same constant
 * values on each call. Callers may change the returned object without affecting later calls.
 */
package com.syvarex.yizhouyou.vacation.data;

import com.syvarex.yizhouyou.vacation.bean.ProductDetail;

public class CommonData {
	private static CommonData instance;
	
	private CommonData(){}
	
	public static CommonData getInstance(){
		if(instance == null){
			instance = new CommonData();
		}
		return instance;
	}
	
	public ProductDetail getProductDetail(){
		ProductDetail detail = new ProductDetail();
		detail.imgUrl = "http://img0.bdstatic.com/img/image/6446027056db8afa73b23eaf953dadde1410240902.jpg";
		detail.productTitle = "脱衣岛三日游,你敢来我就敢脱";
		detail.discount = "0.01折";
		detail.saleOut = 998;
		detail.remainder = 2;
		detail.costOriginal = 9998;
		detail.costNow = 9.80;
		detail.welfare = "20000";
		return detail;
	}

}
