/*
 * Serializable pair of a city code and a city name, both public.
 */
package com.syvarex.yizhouyou.home.bean;

import java.io.Serializable;

public class HotCityBean implements Serializable {
    public String cityCode;
    public String cityName;
}
