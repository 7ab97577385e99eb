/*
 * Serializable holder of a booking's prices, passenger counts, hotel choice and journey text. It
 * declares no serialVersionUID, so Java computes one from the class shape.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class BookTravelOrder implements Serializable{
public float total;
public float oil;
public float build;
public String productId;
public String unitPrice;
public float unitDiffPrice;
public float aduPrice;
public int passengerAdu;
public float childPrice;
public int passengerChild;
/**
 * Nothing here keeps this equal to passengerAdu plus passengerChild.
 */
public int passengerTotal;
public String hotelCode;
public float hotelPricePackage;

public String name;
public String journeyDesc;
public int hotelNight;
/**
 * 选择的房间类型
 */
public String isSingle;
public float hotelPrice;
}
