/*
 * Exercises the invoice screen of a hotel order: the title list, saving a new title for the
 * logged-in member, and the send-type and addressee screens it opens. openAddTitle walks from the
 * invoice screen to the title list, waits for the title search, and then opens the add screen.
 * Both save tests therefore start on an add screen whose list has loaded. A saved title is checked
 * in the stub server's invoiceTitles table rather than on screen.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.hotel.view.HotelAddInvoiceActivity;
import com.syvarex.yizhouyou.hotel.view.HotelAddresseeAddActivity;
import com.syvarex.yizhouyou.hotel.view.HotelAddresseeInfoActivity;
import com.syvarex.yizhouyou.hotel.view.HotelInvoiceSendTypeDetailActivity;
import com.syvarex.yizhouyou.vacation.view.HotelInvoiceSendTypeActivity;
import com.syvarex.yizhouyou.hotel.view.HotelInvoiceHeadLineListActivity;
import com.syvarex.yizhouyou.hotel.view.HotelOrderInvoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** J11: the invoice screen's title list, and adding a title. */
@RunWith(AppTestRunner.class)
public class HotelInvoiceTest {
	private static final String SAVE = "/api/base/api/invoiceAddress/saveOrUpdate";

	@Before
	public void setUp() throws Exception {
		// Each test runs as a logged-in member, and the saved title is expected to carry that
		// member's id.
		loggedIn();
	}

	private HotelAddInvoiceActivity openAddTitle() throws Exception {
		// The need extra is passed as the string "true", not as a boolean.
		HotelOrderInvoiceActivity invoice = start(HotelOrderInvoiceActivity.class, new Intent().putExtra("need", "true"));
		click(invoice, R.id.rl_headline);
		HotelInvoiceHeadLineListActivity titles = follow(HotelInvoiceHeadLineListActivity.class);
		waitForCall("/api/base/api/invoiceAddress/search");
		click(titles, R.id.ll_add_invoice);
		return follow(HotelAddInvoiceActivity.class);
	}

	@Test
	public void anAddedTitleIsKeptForTheMember() throws Exception {
		HotelAddInvoiceActivity add = openAddTitle();
		((EditText) add.findViewById(R.id.et_add_headline)).setText("某某科技有限公司");
		click(add, R.id.tv_common_btn);
		// Finishing is taken as the sign that the save went through.
		waitFor("saved", add::isFinishing);
		assertNotNull(row("invoiceTitles", "invoiceTitle", "某某科技有限公司"));
		// The stored row's memberId must be that of the member logged in by setUp.
		assertEquals("M10001", row("invoiceTitles", "invoiceTitle", "某某科技有限公司").get("memberId").getAsString());
	}

	@Test
	public void anEmptyTitleIsRefusedAndTheScreenStays() throws Exception {
		HotelAddInvoiceActivity add = openAddTitle();
		// Nothing is typed, so the title is empty.
		click(add, R.id.tv_common_btn);
		// The empty title is still sent; the refusal shows only as the server storing nothing and
		// the screen staying open.
		waitForCall(SAVE);
		assertFalse(add.isFinishing());
		assertEquals(0, table("invoiceTitles").size());
		assertEquals("", StubServer.lastParams(SAVE).get("invoiceAddress.invoiceTitle"));
	}

	@Test
	public void theSendTypeAndAddresseeScreensOpenFromTheInvoiceScreen() throws Exception {
		HotelOrderInvoiceActivity invoice = start(HotelOrderInvoiceActivity.class, new Intent().putExtra("need", "true"));
		click(invoice, R.id.rl_invoice_send);
		HotelInvoiceSendTypeActivity sendType = follow(HotelInvoiceSendTypeActivity.class);
		android.widget.ListView types = ((com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView) sendType
				.findViewById(R.id.lv_hotel_send_type)).getRefreshableView();
		assertTrue(types.getAdapter().getCount() > 0);
		// Position 0 is clicked here, and the send-type detail screen is expected to start.
		types.performItemClick(null, 0, 0);
		nextStarted(HotelInvoiceSendTypeDetailActivity.class);
		// The invoice screen is still live after the send-type screens were followed, so its
		// addressee row can be clicked directly.
		click(invoice, R.id.rl_addressee_info);
		HotelAddresseeInfoActivity addressees = follow(HotelAddresseeInfoActivity.class);
		click(addressees, R.id.rl_add_addressee);
		nextStarted(HotelAddresseeAddActivity.class);
	}
}
