package com.syvarex.yizhouyou.vacation.bean;

//线路详情
public class HelicoptersDetail {
}
