package com.syvarex.yizhouyou.piao;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.piao.activities.TicketOrderActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsDetialActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsHomeActivity;
import com.syvarex.yizhouyou.piao.bean.TicketOrderDate;
import com.syvarex.yizhouyou.piao.view.DateSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** J27: the ticket channel of Beijing, a spot's ticket kinds, the order with a date and two tickets, the pay screen. */
@RunWith(AppTestRunner.class)
public class TicketBuyTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.ticket_list);
	}

	@Test
	public void buyTicketEndsAtPayScreen() throws Exception {
		final TicketsHomeActivity home = start(TicketsHomeActivity.class, new Intent());
		waitFor("tickets", () -> rows(list(home)).contains("故宫博物院"));
		assertFalse(rows(list(home)).contains("玉龙雪山"));
		clickRow(list(home), 0);
		Intent d = next(home, TicketsDetialActivity.class);
		assertEquals("S1003", d.getStringExtra("ticketid")); // the most sold spot first

		final TicketsDetialActivity detail = start(TicketsDetialActivity.class,
				new Intent().putExtra("ticketid", "S1001"));
		waitFor("ticket kinds", () -> texts(detail.findViewById(R.id.ll_ticket_detail)).contains("故宫成人票"));
		assertFalse("pay-at-the-spot tickets are not sold here",
				texts(detail.findViewById(R.id.ll_ticket_detail)).contains("景区现付"));
		click(detail, R.id.rl_ticket_detial_buy);
		final TicketOrderActivity order = follow(detail, TicketOrderActivity.class);

		final ArrayList<?>[] dates = new ArrayList<?>[1];
		waitFor("dates on sale", () -> {
			click(order, R.id.rl_ticket_order_date);
			dates[0] = next(order, DateSelectActivity.class).getParcelableArrayListExtra("ticketOrderDates");
			return dates[0].size() == 30;
		});
		TicketOrderDate day = (TicketOrderDate) dates[0].get(2);
		shadowOf(order).receiveResult(new Intent(order, DateSelectActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("ticketOrderDate", day));
		assertEquals(day.date, text(order, R.id.tv_ticket_order_date));

		click(order, R.id.iv_tickets_detial_item_plus);
		assertEquals("2", text(order, R.id.tv_tickets_detial_item_size));
		type(order, R.id.et_ticket_order_name, "张三");
		type(order, R.id.et_ticket_order_phone, "13800000001");
		click(order, R.id.tv_buy_now);
		waitFor("ticket order", () -> rowsWhere("orders", "contact", "张三").size() == 1);
		JsonObject o = rowsWhere("orders", "contact", "张三").get(0).getAsJsonObject();
		assertEquals("6", o.get("orderType").getAsString());
		assertEquals("M10001", o.get("memberId").getAsString());
		assertEquals(day.date, o.get("travelDate").getAsString());
		assertEquals(String.valueOf(2 * Integer.parseInt(day.price)), o.get("totalAmount").getAsString());
		assertEquals("unpaid", o.get("payState").getAsString());
		waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.pay.OrderPayActivity", pay.getComponent().getClassName());
	}
}
