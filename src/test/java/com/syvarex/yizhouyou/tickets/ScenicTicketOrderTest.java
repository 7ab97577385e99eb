/*
 * Books a single scenic ticket on the order-complete screen and checks the ID card rule that
 * blocks the first attempt. The screen fills its scenic name and ticket type asynchronously from
 * the ticket extra, and the travel date comes from a picker answered through the shadow. The first
 * pay click, made with one ID number, only raises a toast and writes no order. After the number is
 * changed, a second click creates an unpaid order, whose fields are read back from the stub
 * server. The pay intent it starts opens the ticket pay screen, which must show a count of one.
 */
package com.syvarex.yizhouyou.tickets;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * J27 (older screens): a student ticket of the Palace Museum from the spot's detail (its ticket
 * extra), which needs an ID card; the booking goes to the ticket pay screen.
 */
@RunWith(AppTestRunner.class)
public class ScenicTicketOrderTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		// Clears the "user" preferences file so that nothing stored by another test survives,
		// before the user below is set.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
		User u = new User();
		u.userid = "U8";
		u.phone = "13800000008";
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
	}

	@Test
	public void studentTicketNeedsIdCardThenBooks() throws Exception {
		Ticket t = new Ticket();
		t.id = "T1001B";
		t.policyid = "P1001B";
		t.type = 3;
		t.payType = 1;
		t.name = "故宫学生票";
		final TicketsOrderCompleteActivity order = start(TicketsOrderCompleteActivity.class,
				new Intent().putExtra("ticket", t));
		// Polls until the asynchronously loaded booking notes fill in the scenic name.
		waitFor("booking notes", () -> "故宫博物院".equals(text(order, R.id.scenic_name)));
		assertEquals("学生票", text(order, R.id.ticket_type));
		// The required-ID hint is shown for this ticket, which is why pay later checks the ID
		// field.
		assertEquals(View.VISIBLE, order.findViewById(R.id.required_id_tv).getVisibility());

		click(order, R.id.travel_date);
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		shadowOf(order).getNextStartedActivity(); // the picker, also in the plain queue
		assertEquals("P1001B", pick.getStringExtra(com.syvarex.yizhouyou.calendar.SelectDateActivity.POLICYID));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 5);
		Cell cell = new Cell();
		cell.year = c.get(Calendar.YEAR);
		cell.month = c.get(Calendar.MONTH);
		cell.day = c.get(Calendar.DAY_OF_MONTH);
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectCell", cell));
		// The screen shows and sends the date as yyyy-MM-dd with a one-based month, while the Cell
		// keeps Calendar's zero-based month.
		String day = String.format("%d-%02d-%02d", cell.year, cell.month + 1, cell.day);
		assertEquals(day, text(order, R.id.tickets_date));

		type(order, R.id.content_name, "赵六");
		type(order, R.id.content_phone, "13800000008");
		type(order, R.id.content_id, "110105194912310021");
		click(order, R.id.btn_pay);
		// With the first ID number, pay only shows this toast, and the empty row count below
		// confirms that no order reached the server.
		assertEquals("部分景区需凭身份证入园", lastToast());
		assertEquals(0, rowsWhere("orders", "contact", "赵六").size());

		// Only the last character differs. With this number the order is created.
		type(order, R.id.content_id, "11010519491231002X");
		click(order, R.id.btn_pay);
		waitFor("ticket order", () -> rowsWhere("orders", "contact", "赵六").size() == 1);
		JsonObject o = rowsWhere("orders", "contact", "赵六").get(0).getAsJsonObject();
		assertEquals("U8", o.get("memberId").getAsString());
		assertEquals(day, o.get("travelDate").getAsString());
		assertEquals("11010519491231002X", o.get("cardid").getAsString());
		assertEquals("unpaid", o.get("payState").getAsString());
		// This works because the picker's entry was drained from the plain queue at the date step.
		// Otherwise the peek would see the picker rather than the pay screen.
		waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.pay.TicketsPayActivity", pay.getComponent().getClassName());
		assertEquals(o.get("orderNum").getAsString(), pay.getStringExtra("id"));
		final Activity payScreen = start(com.syvarex.yizhouyou.pay.TicketsPayActivity.class, pay);
		waitFor("the order's ticket count", () -> "1".equals(text(payScreen, R.id.ticket_num)));
	}
}
