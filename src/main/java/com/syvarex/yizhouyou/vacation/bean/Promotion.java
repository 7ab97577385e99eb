package com.syvarex.yizhouyou.vacation.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 预约旅游产品的促销信息 (querytourpredetail data[].promotions)；the app reads none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotion {
}
