/*
 * Holds one day's weather, with temperatures and codes kept as Strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * @Description:国际机票天气
 */

public class WeatherBean implements Serializable {
	public String date;
	public String text;
	public String high;
	public String low;
	public String code;
	public String day;
}
