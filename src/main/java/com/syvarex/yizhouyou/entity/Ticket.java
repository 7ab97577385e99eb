/*
 * Serializable ticket record whose integer type picks the price charged. getPayPrice returns
 * groupprice for TYPE_YIQIGOU and lowestprice for every other type, including values outside the
 * listed constants.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Ticket implements Serializable {

	public final static int TYPE_ADULT=1; //成人票
	public final static int TYPE_CHILDREN =2; //儿童票
	public final static int TYPE_STUDENTS =3; //学生票
	public final static int TYPE_COUPLE =4; //情侣票
	public final static int TYPE_ELDERLY_VOTE=5; //老年票
	public final static int TYPE_PACKAGE=6; //套票
	public final static int TYPE_TICKET=7; //单票
	public final static int TYPE_SPECIAL_TICKET=8;
	public final static int TYPE_YIQIGOU=9;
	private static final long serialVersionUID = 7636096680288717840L;
	public String name;
	public String scenicname;
	public String id;
	public int type;
	public int payType;	
	public int lowestprice;
	public int groupprice;
	public int dailyprice;
	public String cashback;
	public String discount;
	public String policyid;
	
	/**
	 * Only TYPE_YIQIGOU differs: type 9 with groupprice 80 and lowestprice 100 returns 80, while
	 * type 6 or an unknown type 0 returns 100.
	 */
	public int getPayPrice(){
		int price =0 ;
		switch(type){
		case TYPE_ADULT:
		case TYPE_CHILDREN:
		case TYPE_STUDENTS:
		case TYPE_COUPLE:
		case TYPE_ELDERLY_VOTE:
		case TYPE_SPECIAL_TICKET:
		case TYPE_TICKET:
			price = lowestprice; 
			break;
		case TYPE_YIQIGOU:
			price = groupprice;
			break;
		case TYPE_PACKAGE:
			price = lowestprice;
			break;
		default:
			price = lowestprice;
			break;
		}
		return price;
	}

}
