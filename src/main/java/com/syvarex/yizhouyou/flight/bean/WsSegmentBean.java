package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:国际机票信息
 */

public class WsSegmentBean implements Serializable {
	/**
	 * Every field is a string, including dates, times and the timestamp. wsProductCabins is null
	 * until assigned.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 航段索引
	 */
	public String segmentIndex;
	/**
	 * 航班截取
	 */
	public String fltNo;
	/**
	 * 出发机场ID
	 */
	public String org;
	/**
	 * 到达场景ID
	 */
	public String dst;
	/**
	 * 起飞日期时间
	 */
	public String takeoffDateTime;
	/**
	 * 到达日期时间
	 */
	public String arrivalDateTime;
	/**
	 * 舱位计算信息
	 */
	public String cabin;
	/**
	 * Carried as raw text alongside operateCarrier; no parsing happens here.
	 */
	public String codeShare;
	/**
	 * 航空公司
	 */
	public String airline;
	/**
	 * 飞机机型
	 */
	public String planeStyle;
	/**
	 * 餐食
	 */
	public String meal;
	/**
	 * 起飞航站楼
	 */
	public String terminal;
	/**
	 * 到达航站楼
	 */
	public String arriTerminal;
	/**
	 * 时间戳
	 */
	public String timestamp;
	/**
	 * 签名
	 */
	public String signature;
	/**
	 * 是否是juya
	 */
	public String isAsr;
	/**
	 * 航空公司
	 */
	public String operateCarrier;
	/**
	 * 航线产品 返回产品的集合
	 */
	public List<WsProductCabin> wsProductCabins;
}
