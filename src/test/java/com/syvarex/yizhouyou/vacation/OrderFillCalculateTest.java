package com.syvarex.yizhouyou.vacation;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The order-fill sums the tour, ticket and hotel orders rest on. */
@RunWith(AppTestRunner.class)
public class OrderFillCalculateTest {

	private static HolidayOrderCouponBean coupon(String discount) {
		HolidayOrderCouponBean c = new HolidayOrderCouponBean();
		c.setDiscount(discount);
		return c;
	}

	/** Tour: adults and children at their prices, less coupons, cash and travel card; never shown below 0. */
	@Test
	public void tourTotalLessCouponsCashAndCard() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		OrderFillDataTransferBean bean = new OrderFillDataTransferBean(0);
		bean.setAdultPrice(100);
		bean.setChildPrice(50);
		bean.setChdsize(1);
		bean.setCashUsed(20);
		List<HolidayOrderCouponBean> coupons = new ArrayList<HolidayOrderCouponBean>();
		coupons.add(coupon("10.5"));
		coupons.add(coupon("19.5"));
		OrderFillCalculate.calculateTotalPrice(tv, bean, coupons);
		assertEquals(250f, bean.getTotalPrice(), 0.001);
		assertEquals("200.00", tv.getText().toString());

		bean.setCardUsed(300);
		OrderFillCalculate.calculateTotalPrice(tv, bean, coupons);
		assertEquals("0.00", tv.getText().toString());
		assertTrue(bean.getTotalDisplay() < 0);
	}

	/** Tickets: count times price; the whole-yuan display truncates. */
	@Test
	public void ticketTotalTruncatedToYuan() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		OrderFillDataTransferBean bean = new OrderFillDataTransferBean(3);
		bean.ticketCount = 3;
		bean.ticketPrice = 160;
		List<HolidayOrderCouponBean> coupons = new ArrayList<HolidayOrderCouponBean>();
		coupons.add(coupon("0.5"));
		OrderFillCalculate.calculateTotalPrice(tv, bean, coupons, true);
		assertEquals("￥479", tv.getText().toString());
	}
}
