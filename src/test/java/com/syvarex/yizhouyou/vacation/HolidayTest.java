/*
 * Walks the holiday screens against StubServer. It covers the home's themes, destinations and
 * today's sale, the product list with its filters and nearby-city picker, the theme list's
 * pull-to-refresh and theme picker, and a product's detail, comments and booking through to
 * payment. Each test starts from fresh, and the booking tests also log in. The pull helper
 * performs a real finger drag on the pull list, while tours, policy and passenger build the views
 * and beans the tests share; HelicopterTest uses passenger too. Checks read screen text, the
 * parameters last sent to queryTours, and the orders stored by the stub.
 */
package com.syvarex.yizhouyou.vacation;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.VacationDetail;
import com.syvarex.yizhouyou.vacation.bean.VacationThemeItem;
import com.syvarex.yizhouyou.vacation.bean.VacationTourPolicy;
import com.syvarex.yizhouyou.vacation.view.HolidayOrderFillActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayPassengerContactListActivtiy;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductTravelActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayThemeTravelActivity;
import com.syvarex.yizhouyou.vacation.view.VacationCommentActivity;
import com.syvarex.yizhouyou.vacation.view.VacationHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** J15-J18: the holiday home, the product list, a product's detail and comments, booking a tour. */
@RunWith(AppTestRunner.class)
public class HolidayTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/** J15: themes, hot destinations and the city's today-sale; the domestic entry opens the list. */
	@Test
	public void homeShowsThemesDestinationsAndTodaySale() throws Exception {
		// Started for one city, whose departure label and code are checked below.
		final VacationHomeActivity home = start(VacationHomeActivity.class, new Intent().putExtra("city", "北京"));
		waitFor("themes", () -> "亲子游".equals(text(home, R.id.tv_vacation_home_subject1)));
		waitFor("destinations", () -> "丽江".equals(text(home, R.id.tv_dest1)));
		waitFor("today's sale", () -> "北京-三亚 5日自由行".equals(text(home, R.id.tv_today_sale_title)));
		assertEquals("￥2580", text(home, R.id.tv_today_sale_cost));
		assertEquals("北京出发", text(home, R.id.tv_local_city));
		click(home, R.id.tv_vacation_home_subject1);
		// The first theme cell opens the theme list with topic id T01.
		assertEquals("T01", next(home, com.syvarex.yizhouyou.vacation.view.HolidayThemeTravelActivity.class).getStringExtra("topic_id"));

		click(home, R.id.tv_vacation_home_domestic);
		Intent list = next(home, HolidayProductTravelActivity.class);
		// The domestic entry passes title 1 and departure code 110100 to the product list.
		assertEquals(1, list.getIntExtra("title", 0));
		assertEquals("110100", list.getStringExtra("departure_code"));
	}

	private static ListView tours(Activity a) {
		// Unwraps the pull-to-refresh wrapper to the inner ListView, which holds the adapter and
		// the rows.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_vacation)).getRefreshableView();
	}

	/** J16: domestic tours from Beijing only; a row opens its detail. */
	@Test
	public void domesticListFromBeijing() throws Exception {
		final HolidayProductTravelActivity list = start(HolidayProductTravelActivity.class,
				new Intent().putExtra("title", 1).putExtra("departure_code", "110100"));
		waitFor("tours listed", () -> rows(tours(list)).contains("北京-三亚 5日自由行"));
		String shown = rows(tours(list));
		assertFalse(shown, shown.contains("北京-东京"));   // overseas
		assertFalse(shown, shown.contains("玉龙雪山"));    // leaves from Lijiang
		// Codes are sent with a trailing comma, as in 110100, and the domestic list sends
		// productType 1.
		assertEquals("110100,", sent("/api/b2b/tour/queryTours").get("departure"));
		assertEquals("1", sent("/api/b2b/tour/queryTours").get("productType"));

		// the filter tabs: 三亚 from the destination grid, 海岛游 from 筛选's theme grid, then 确定
		click(list, R.id.ship_tab_arrive_tv);
		// tapCell picks a grid cell by its text.
		tapCell(list, R.id.gv_ship2, "三亚");
		click(list, R.id.ship_tab_filter_tv);
		tapCell(list, R.id.gv_theme, "海岛游");
		click(list, R.id.tv_filter_ok);
		// Waits until a tour without the island theme has gone, which shows the filtered reply has
		// replaced the list.
		waitFor("filtered", () -> !rows(tours(list)).contains("北京-西安"));
		assertTrue(rows(tours(list)).contains("北京-三亚 5日自由行"));
		assertEquals("460200,", sent("/api/b2b/tour/queryTours").get("destination"));
		// The destination and topic from the two grids are sent in the same trailing-comma form.
		assertEquals("T02,", sent("/api/b2b/tour/queryTours").get("topic"));

		// Searches every adapter position, headers included, for the target tour's row. The last
		// match wins, and pos stays -1 if there is none.
		int pos = -1;
		for (int i = 0; i < tours(list).getAdapter().getCount(); i++) {
			if (texts(tours(list).getAdapter().getView(i, null, tours(list))).contains("北京-三亚 5日自由行")) {
				pos = i;
			}
		}
		clickRow(tours(list), pos);
		Intent detail = next(list, HolidayProductDetailActivity.class);
		// The row opens the detail screen with product id 5007.
		assertEquals("5007", detail.getStringExtra("product_id"));

		// the nearby list's city picker
		HolidayProductTravelActivity around = start(HolidayProductTravelActivity.class,
				new Intent().putExtra("title", 3).putExtra("departure_code", "110100"));
		// Title 3 opens the nearby list, and its common button leads to NearByCityChoose.
		click(around, R.id.tv_common_btn);
		final ListView near = (ListView) follow(around, com.syvarex.yizhouyou.vacation.view.NearByCityChoose.class).findViewById(R.id.lv_city);
		waitFor("nearby cities", () -> rows(near).contains("承德"));
	}

	/** A drag on the pull list from fromY to toY, as a finger makes it. */
	private static void pull(final PullToRefreshListView ptr, float fromY, float toY) throws Exception {
		ListView lv = ptr.getRefreshableView();
		// First scrolls the list against the drag, up to 100 steps of 100 px, so a downward drag
		// begins at the top and an upward drag at the bottom.
		for (int i = 0; i < 100 && lv.canScrollVertically(fromY < toY ? -1 : 1); i++) {
			lv.scrollListBy(fromY < toY ? -100 : 100);
		}
		// All events share the down time t; the moves are 10 ms apart and the up comes at t + 200.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Ten moves split the drag evenly. From 200 to 600, the first move is at 240 and the tenth
		// at 600.
		for (int i = 1; i <= 10; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10f, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
		// The wrapper must be refreshing right after the up. The wait then lasts until the reply
		// ends the refresh.
		assertTrue("the pull started a refresh", ptr.isRefreshing());
		waitFor("the pull answered", () -> !ptr.isRefreshing());
	}

	/** J15's theme list: a pull down reloads page 1, and a pull up after it lists no tour twice. */
	@Test
	public void themeListPullDownThenUpListsNoTourTwice() throws Exception {
		HolidayThemeTravelActivity theme = start(HolidayThemeTravelActivity.class, new Intent()
				.putExtra("title", "美食游").putExtra("topic_id", "T05").putExtra("departure_code", "110100"));
		final PullToRefreshListView ptr = (PullToRefreshListView) theme.findViewById(R.id.lv_vacation_theme);
		waitFor("themed tours", () -> rows(ptr.getRefreshableView()).contains("北京-西安 5日跟团游"));
		// Keeps the first page's rows to compare with after each pull.
		String shown = rows(ptr.getRefreshableView());

		// The downward pull must ask for page 1 again and leave the rows unchanged.
		pull(ptr, 200, 600);
		assertEquals("1", sent("/api/b2b/tour/queryTours").get("pageInfo.curPage"));
		assertEquals(shown, rows(ptr.getRefreshableView()));
		// The upward pull from 600 to 100 asks for more. The rows must not change and the
		// all-loaded toast must appear, so no tour is appended twice.
		pull(ptr, 600, 100);
		assertEquals(shown, rows(ptr.getRefreshableView()));
		assertEquals("全部加载完成", lastToast());
	}

	/** J15's theme list: a theme picked in its theme picker lists that theme's tours. */
	@Test
	public void themePickedListsItsTours() throws Exception {
		final HolidayThemeTravelActivity theme = start(HolidayThemeTravelActivity.class, new Intent()
				.putExtra("title", "美食游").putExtra("topic_id", "T05").putExtra("departure_code", "110100"));
		final ListView lv = ((PullToRefreshListView) theme.findViewById(R.id.lv_vacation_theme)).getRefreshableView();
		waitFor("themed tours", () -> rows(lv).contains("北京-西安 5日跟团游"));
		click(theme, R.id.iv_select_back);
		VacationThemeItem island = new VacationThemeItem("海岛游"); // as the picker's route tab returns it
		// b2bCityId carries the topic id that must be sent, T02.
		island.b2bCityId = "T02";
		// Answered as the theme picker's result with type 0. The Parcelable cast selects
		// putExtra's Parcelable overload.
		answer(theme, new Intent().putExtra("item", (Parcelable) island).putExtra("type", 0));
		waitFor("island tours", () -> rows(lv).contains("北京-三亚 5日自由行"));
		// Here the topic is sent without the trailing comma that the product list uses.
		assertEquals("T02", sent("/api/b2b/tour/queryTours").get("topic"));
		assertFalse(rows(lv).contains("北京-西安 5日跟团游"));
	}

	/** J17 and J18: detail and comments, then a date, one more child, travellers and a contact: the tour order. */
	@Test
	public void detailCommentsAndBooking() throws Exception {
		login();
		final HolidayProductDetailActivity detail = start(HolidayProductDetailActivity.class,
				new Intent().putExtra("product_id", "3101"));
		waitFor("detail", () -> "丽江+大理 双飞6日游".equals(text(detail, R.id.tv_product_title)));
		assertEquals("¥3580", text(detail, R.id.tv_prouduct_sale_price));
		// Comments load separately, and the count line must read 3.
		waitFor("comments", () -> text(detail, R.id.tv_comment_count).equals("评论晒单(3条)"));

		click(detail, R.id.rl_comment_view);
		final VacationCommentActivity comments = follow(detail, VacationCommentActivity.class);
		// The comments screen's perfect-count label reads 2.
		assertEquals("2", text(comments, R.id.tv_comment_title_perfect_count));

		// The booking click goes to the detail screen, which is still the activity the test holds
		// after following the comments screen.
		click(detail, R.id.btn_book_now);
		final HolidayOrderFillActivity fill = follow(detail, HolidayOrderFillActivity.class);
		pickFirstOpenDay(fill);
		click(fill, R.id.pluschd);
		assertEquals("￥9308", text(fill, R.id.tv_prouduct_sale_price)); // 2 x 3580 + 1 x 2148

		click(fill, R.id.btn_right_text_1);
		final HolidayPassengerContactListActivtiy who = follow(fill, HolidayPassengerContactListActivtiy.class);
		ArrayList<PassengerInfo> people = new ArrayList<PassengerInfo>();
		people.add(passenger("张三", "0"));
		people.add(passenger("李四", "0"));
		// Two travellers of type 0 and one of type 1, matching the two adults and one child
		// booked.
		people.add(passenger("张小宝", "1"));
		click(who, R.id.rl_subscribe_add_person);
		answer(who, new Intent().putExtra("passengerInfosSelected", people));
		click(who, R.id.rl_subscribe_contact);
		CommonContactInfo contact = new CommonContactInfo();
		contact.name = "张三";
		contact.phone = "13800000001";
		answer(who, new Intent().putExtra("commonContactInfo", contact));
		click(who, R.id.tv_buy_now);
		// Waits for one order with orderType 4, which must be stored for member M10002 at 9308.00
		// and unpaid.
		waitFor("tour ordered", () -> rowsWhere("orders", "orderType", "4").size() == 1);
		JsonObject order = rowsWhere("orders", "orderType", "4").get(0).getAsJsonObject();
		assertEquals("M10002", order.get("memberId").getAsString());
		assertEquals("9308.00", order.get("totalAmount").getAsString());
		assertEquals("unpaid", order.get("payState").getAsString());
		waitFor("pay screen", () -> shadowOf(who).peekNextStartedActivity() != null);
		Intent pay = next(who, OrderPayActivity.class);
		// The pay screen must carry the stored order's number, so payment applies to this order.
		assertEquals(order.get("orderNum").getAsString(),
				((OrderPayBean) pay.getSerializableExtra("orderPayBean")).getOrderNum());
	}

	private static VacationTourPolicy policy(String id, String date, String price) {
		// Sets only the id, booking date and suggested price; the other fields keep their
		// defaults.
		VacationTourPolicy p = new VacationTourPolicy();
		p.policyId = id;
		p.bookTime = date;
		p.suggestPrice = price;
		return p;
	}

	/** J18: a date with no child price is booked at its own price and with no child policy of the date tapped before. */
	@Test
	public void adultOnlyDateTakesNoOtherDatesChildPolicy() throws Exception {
		login();
		VacationDetail tour = new VacationDetail();
		// Two adult policies on different dates. Only A1's date has a child policy, C1.
		tour.tourPolicy = new VacationTourPolicy[] { policy("A1", "2027-01-18", "1000"), policy("A2", "2027-01-11", "1200") };
		tour.childPolicy = new VacationTourPolicy[] { policy("C1", "2027-01-18", "600") };
		// The detail is handed straight to the order fill screen, without a product detail screen.
		HolidayOrderFillActivity fill = start(HolidayOrderFillActivity.class, new Intent().putExtra("detail", tour));
		pickFirstOpenDay(fill); // the 11th, sold to adults only
		assertEquals("￥2400", text(fill, R.id.tv_prouduct_sale_price)); // 2 x 1200
		click(fill, R.id.btn_right_text_1);
		// The traveller screen must receive an empty childPolicyId rather than C1.
		assertEquals("", next(fill, HolidayPassengerContactListActivtiy.class).getStringExtra("childPolicyId"));
	}

	/** J18's check: the travellers must match the adults and children booked. */
	@Test
	public void travellersMustMatchTheBooking() throws Exception {
		login();
		com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean bean =
				new com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean(0);
		// With this bean the screen expects two adults, so a single added traveller is refused
		// with the toast and no order is stored.
		HolidayPassengerContactListActivtiy who = start(HolidayPassengerContactListActivtiy.class,
				new Intent().putExtra("orderFillBean", bean).putExtra("prodId", "T090504050"));
		ArrayList<PassengerInfo> people = new ArrayList<PassengerInfo>();
		people.add(passenger("张三", "0"));
		click(who, R.id.rl_subscribe_add_person);
		answer(who, new Intent().putExtra("passengerInfosSelected", people));
		click(who, R.id.tv_buy_now);
		assertEquals("请添加2名成人", lastToast());
		assertEquals(0, rowsWhere("orders", "orderType", "9").size());
	}

	static PassengerInfo passenger(String name, String type) {
		// Every traveller shares the same identity certificate; only the name and type differ.
		PassengerInfo p = new PassengerInfo();
		p.passengerName = name;
		p.passagerType = type;
		p.certType = "1";
		p.certName = "身份证";
		p.certNo = "110101199001011234";
		return p;
	}
}
