/*
 * Calls the order-fill sums directly, with no screen behind them. A bean holds prices, counts and
 * the cash and card used, and a list holds the chosen coupons. Each calculate call writes the
 * bean's totals and the text of the given view. The cash-and-card test wires the account panels to
 * plain views instead and drives them through their confirm buttons, so every confirm rewrites the
 * shared total view.
 */
package com.syvarex.yizhouyou.vacation;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The order-fill sums the tour, ticket and hotel orders rest on. */
@RunWith(AppTestRunner.class)
public class OrderFillCalculateTest {

	/**
	 * A coupon with only its discount set, which is all the sums below need.
	 */
	private static HolidayOrderCouponBean coupon(String discount) {
		HolidayOrderCouponBean c = new HolidayOrderCouponBean();
		c.setDiscount(discount);
		return c;
	}

	/** Tour: adults and children at their prices, less coupons, cash and travel card; never shown below 0. */
	@Test
	public void tourTotalLessCouponsCashAndCard() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		// With no adult count set the bean books two adults: 2 x 100 + 1 x 50 gives the 250 total.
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
		// The shown total is 250 less the coupons (10.5 + 19.5 = 30) and the cash of 20, which
		// gives 200.00.
		assertEquals("200.00", tv.getText().toString());

		bean.setCardUsed(300);
		// A card of 300 takes the sum to 200 - 300 = -100. The view clamps at 0.00 while the bean
		// keeps the negative figure.
		OrderFillCalculate.calculateTotalPrice(tv, bean, coupons);
		assertEquals("0.00", tv.getText().toString());
		assertTrue(bean.getTotalDisplay() < 0);
	}

	/** Tickets: count times price; the whole-yuan display truncates. */
	@Test
	public void ticketTotalTruncatedToYuan() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		// Built with 3, the bean is priced from its ticket fields, not from adult and child
		// prices.
		OrderFillDataTransferBean bean = new OrderFillDataTransferBean(3);
		bean.ticketCount = 3;
		bean.ticketPrice = 160;
		List<HolidayOrderCouponBean> coupons = new ArrayList<HolidayOrderCouponBean>();
		coupons.add(coupon("0.5"));
		// 3 x 160 = 480, less the 0.5 coupon, is 479.5. The true flag gives the ￥ form cut to
		// whole yuan: 479.
		OrderFillCalculate.calculateTotalPrice(tv, bean, coupons, true);
		assertEquals("￥479", tv.getText().toString());
	}

	/** Cash and travel card: an amount with decimals, confirmed, is taken off the total. */
	@Test
	public void cashAndCardAmountsWithDecimals() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		HolidayOrderAccountBean account = new HolidayOrderAccountBean();
		account.setTotalCashAccountAmount("100");
		account.setTotalTravelCardAmount("100");
		OrderFillDataTransferBean bean = new OrderFillDataTransferBean(0);
		bean.setAdultPrice(100);
		List<HolidayOrderCouponBean> coupons = new ArrayList<HolidayOrderCouponBean>();
		TextView total = new TextView(a);
		EditText cash = new EditText(a), card = new EditText(a);
		TextView cashShown = new TextView(a), cardShown = new TextView(a);
		Button cashOk = new Button(a), cardOk = new Button(a);
		// Both panels share the bean, the coupon list and the total view, so each confirm
		// recomputes the total with the other amount still taken off.
		OrderFillCalculate.initCashView(a, account, bean, new ImageView(a), true, new LinearLayout(a), cash,
				new LinearLayout(a), cashShown, new Button(a), cashOk, total, coupons);
		OrderFillCalculate.initTravelCardView1(a, account, bean, new ImageView(a), true, new LinearLayout(a), card,
				new LinearLayout(a), cardShown, new Button(a), cardOk, total, coupons, new ScrollView(a));
		cash.setText("12.5");
		cashOk.performClick();
		assertEquals("￥12.50", cashShown.getText().toString());
		card.setText("7.5");
		cardOk.performClick();
		assertEquals("￥7.50", cardShown.getText().toString());
		// Two adults at 100 make 200, and less 12.50 cash and 7.50 card that leaves 180.00.
		assertEquals("180.00", total.getText().toString());
	}
}
