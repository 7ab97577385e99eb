/*
 * Carries a price confirmation result: ADT and CHD totals, taxes, pm and sale prices, currency,
 * bank charge, refund text, a unique code, discounts, and the segment and fare lists.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AirPriceConfirmResponseBody implements Serializable {
	private static final long serialVersionUID = 1L;

	public String totalTaxADT;
	public String code;
	public String totalPriceADT;
	public String currencyCode;
	public String totalPriceCHD;
	public String totalTaxCHD;
	public String pmPriceCHD;
	public String salePriceCHD;
	public String pmPriceADT;
	public String bankCharge;
	public String message;
	public String uniqueCode;
	public String salePriceADT;
	public String refundInfo;
	public ArrayList<B2CAirDiscount> b2cAirDiscounts;
	public ArrayList<SegmentInfo> segmentInfos;
	public ArrayList<SegmentInfo> chd_segmentInfos;
	public ArrayList<SelectedInterFltFareBean> selectedInterFltFareBeans;

}
