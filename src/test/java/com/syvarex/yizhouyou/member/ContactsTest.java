/*
 * Exercises the member's frequent-contact and passenger screens under Robolectric, logged in as
 * M10001 before every test. The contact screen hosts each list as an embedded activity, so page
 * finds a view by id in the host's window and casts its context to the page class. Lists are read
 * through names, which renders every adapter row and joins the tv_name texts. Saved entries are
 * checked as rows the stub server holds in its contacts and travelers tables.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.member.view.AddCommonContactActivity;
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.CommonPassengerListActivity;
import com.syvarex.yizhouyou.member.view.FlightPassengerListActivity;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.member.view.PasssengerContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** J35: frequent contacts and passengers of the member: list, add, and a refused entry. */
@RunWith(AppTestRunner.class)
@Config(shadows = SandboxAuthority.class)
public class ContactsTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	/**
	 * The id names the pull-to-refresh wrapper, and the rows are in the ListView it wraps.
	 */
	static ListView list(Activity a, int id) {
		return ((com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The name shown by each row of the list (its tv_name). */
	static String names(ListView lv) {
		ListAdapter ad = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		// A null adapter yields an empty string, and each position is rendered fresh with getView
		// and no recycled view. Rows without a tv_name, such as headers, add nothing. Two rows 张三
		// and 李四 give "张三;李四;", which tests search with contains.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			android.view.View row = ad.getView(i, null, lv);
			TextView tv = row == null ? null : (TextView) row.findViewById(R.id.tv_name);
			if (tv != null) {
				sb.append(tv.getText()).append(';');
			}
		}
		return sb.toString();
	}

	/** The member centre's #rl_member_contact → PasssengerContactActivity. */
	static PasssengerContactActivity openFromCentre() {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		click(index, R.id.rl_member_contact);
		return follow(index, PasssengerContactActivity.class);
	}

	/** The page (embedded activity) of the host that holds the view with this id. */
	static <T extends Activity> T page(Activity host, int id, Class<T> cls) {
		// cls.cast throws ClassCastException when the view found belongs to another page class.
		return cls.cast(find(host.getWindow().getDecorView(), id).getContext());
	}

	@Test
	public void contactsListAndAdd() throws Exception {
		PasssengerContactActivity pc = openFromCentre();
		// the second tab of the indicator (its tab row holds one view a tab): 联系人
		((android.view.ViewGroup) ((android.view.ViewGroup) pc.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1)
				.performClick();
		// The tab click must move the pager to page 1, the contacts page.
		assertEquals(1, ((android.support.v4.view.ViewPager) pc.findViewById(R.id.pager)).getCurrentItem());
		final CommonContactorListActivity contacts = page(pc, R.id.list_common_contactor, CommonContactorListActivity.class);
		// Contacts load after the page is shown, so the test polls until 张三 appears.
		waitFor("contacts listed", () -> names(list(contacts, R.id.list_common_contactor)).contains("张三"));

		click(contacts, R.id.ll_member_add_contactor);
		// peek, unlike get, leaves the request in place, so follow below can still open it; the
		// intent is kept to answer it after saving.
		Intent addIntent = shadowOf(contacts).peekNextStartedActivityForResult().intent;
		final AddCommonContactActivity add = follow(contacts, AddCommonContactActivity.class);
		type(add, R.id.et_add_contactor_name, "李四");
		type(add, R.id.et_add_contactor_phone, "13700001111");
		click(add, R.id.tv_common_btn);
		// Saving finishes the add screen, and its row must then be in the stub server's contacts
		// table.
		waitFor("contact saved", add::isFinishing);
		assertNotNull(row("contacts", "msurname", "李四"));

		// Returning RESULT_OK with no data is what makes the contact list load again and show 李四.
		shadowOf(contacts).receiveResult(addIntent, Activity.RESULT_OK, null);
		waitFor("list reloaded", () -> names(list(contacts, R.id.list_common_contactor)).contains("李四"));
	}

	@Test
	public void leavingTheScreenResumesAndThenClosesItsPages() throws Exception {
		ActivityController<PasssengerContactActivity> c = Robolectric.buildActivity(PasssengerContactActivity.class,
				new Intent()).setup();
		CommonPassengerListActivity passengers = page(c.get(), R.id.list_common_passager, CommonPassengerListActivity.class);
		CommonContactorListActivity contacts = page(c.get(), R.id.list_common_contactor, CommonContactorListActivity.class);
		// one page at a time is resumed: the one the manager started last
		assertTrue(contacts.isActived());
		c.pause().stop().destroy();
		assertTrue(passengers.isDestroyed() && contacts.isDestroyed());
	}

	@Test
	public void contactNameMixingScriptsIsRefused() throws Exception {
		Intent i = new Intent();
		i.putExtra("flag", true);
		AddCommonContactActivity add = start(AddCommonContactActivity.class, i);
		// A name of 李 followed by Latin letters is refused with a toast, and the screen stays
		// open.
		type(add, R.id.et_add_contactor_name, "李si");
		type(add, R.id.et_add_contactor_phone, "13700001111");
		click(add, R.id.tv_common_btn);
		assertEquals(add.getString(R.string.schedule_alert_msg_order_err2), lastToast());
		assertFalse(add.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tickedPassengerHiddenBySearchIsStillChosen() throws Exception {
		final FlightPassengerListActivity pick = start(FlightPassengerListActivity.class,
				new Intent().putExtra("SourceN", "Domestic"));
		final ListView lv = list(pick, R.id.list_common_passager);
		waitFor("passengers listed", () -> names(lv).contains("张三"));
		// getHeaderViewsCount is the first data row, so this ticks 张三's check box before the
		// search narrows the list.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.cb_passeger_check).performClick();
		click(pick, R.id.tv_search_tab);
		// Searching for 李 hides 张三, yet Done still returns him as the first chosen passenger.
		type(pick, R.id.ed_search_text, "李");
		click(pick, R.id.btn_done);
		assertTrue(pick.isFinishing());
		ArrayList<PassengerInfo> chosen = (ArrayList<PassengerInfo>) shadowOf(pick).getResultIntent()
				.getSerializableExtra("passengerInfosSelected");
		assertEquals("张三", chosen.get(0).passengerName);
	}

	@Test
	public void memberPassengersListAndAdd() throws Exception {
		final CommonPassengerListActivity passengers = page(openFromCentre(), R.id.list_common_passager,
				CommonPassengerListActivity.class);
		waitFor("passengers listed", () -> names(list(passengers, R.id.list_common_passager)).contains("张三"));

		click(passengers, R.id.ll_member_add_passenger);
		final com.syvarex.yizhouyou.member.view.AddCommonPassengerActivity add = follow(passengers,
				com.syvarex.yizhouyou.member.view.AddCommonPassengerActivity.class);
		type(add, R.id.et_add_passenger_name, "王五");
		// A ten-digit number is refused with schedule_doc_id_error; the eighteen-digit one below
		// is accepted.
		type(add, R.id.et_add_card_number, "1101011990");
		click(add, R.id.tv_common_btn);
		assertEquals(add.getString(R.string.schedule_doc_id_error), lastToast());
		type(add, R.id.et_add_card_number, "110101199202023456");
		click(add, R.id.tv_common_btn);
		// The saved passenger shows up in the stub's travelers table only after a request, so the
		// test polls for it.
		waitFor("passenger saved", () -> row("travelers", "certNo", "110101199202023456") != null);
		assertEquals("王五", row("travelers", "certNo", "110101199202023456").get("userName").getAsString());
	}
}
