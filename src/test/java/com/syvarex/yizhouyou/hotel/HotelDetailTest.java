/*
 * Checks the hotel detail screen under Robolectric against the stub server, both what it shows and
 * what it sends. Every test reaches the screen through openFirstHotel. That helper starts the
 * search list with a Monday-to-Wednesday stay, opens its first hotel and waits for the rooms
 * query. Date changes are simulated by handing a result intent back to the detail activity instead
 * of running the picker.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;
import com.syvarex.yizhouyou.hotel.view.HotelRoomBasicDetail;
import com.syvarex.yizhouyou.hotel.view.HotelRoomDetailActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchDetailActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import stubserver.StubServer;

/** J09: a hotel's detail and rooms, reached from the list; changing the stay's dates reprices the rooms. */
@RunWith(AppTestRunner.class)
public class HotelDetailTest {
	/**
	 * Path of the rooms query; tests wait on it and read the parameters it last carried.
	 */
	private static final String ROOMS = "/hotelNew/qry/queryRooms";

	private final LocalDate monday = next(DayOfWeek.MONDAY);

	@Before
	public void setUp() throws Exception {
		fresh();
		// The city code is static on HotelMainActivity, so it is set before each test instead of
		// inheriting whatever an earlier test picked.
		HotelMainActivity.hotelCity.code = "1";
	}

	/** The list of Beijing hotels for Monday to Wednesday, then its first hotel opened. */
	private HotelSearchDetailActivity openFirstHotel() throws Exception {
		// The list takes the stay from the godate and outdate extras as yyyy-MM-dd strings, and
		// the search word from key, which is empty here.
		Intent i = new Intent().putExtra("godate", monday.toString()).putExtra("outdate", monday.plusDays(2).toString())
				.putExtra("key", "");
		HotelSearchListActivity list = start(HotelSearchListActivity.class, i);
		waitForCall("/hotelNew/qry/queryHotels");
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_hotel_search_list)).getRefreshableView();
		// Position 1 is the first hotel row, one past the list's header; the order tests use the
		// same offset as room + 1.
		lv.performItemClick(null, 1, 0);
		HotelSearchDetailActivity detail = follow(HotelSearchDetailActivity.class);
		// Waiting for the rooms query makes the rows ready before any test reads them.
		waitForCall(ROOMS);
		return detail;
	}

	private static ListView rooms(HotelSearchDetailActivity d) {
		return ((PullToRefreshListView) d.findViewById(R.id.lv_hotel_detail_list)).getRefreshableView();
	}

	@Test
	public void aListedHotelShowsItsRoomsPricedForTheStay() throws Exception {
		HotelSearchDetailActivity detail = openFirstHotel();
		assertEquals("BJ001", StubServer.lastParams(ROOMS).get("hotelCode"));
		assertEquals(Arrays.asList("豪华大床房", "行政双床房"), rows(rooms(detail), R.id.tv_hotel_detail_type));
		assertEquals(Arrays.asList("￥880", "￥1180"), rows(rooms(detail), R.id.tv_hotel_room_price));
		// Monday to Wednesday is two nights, shown as 2晚 in the stay line.
		assertTrue(text(detail, R.id.hotel_retainout).contains("2晚"));

		// The room row passes on the hotel code and the check-in date.
		rooms(detail).performItemClick(null, 1, 0);
		Intent room = nextStarted(HotelRoomDetailActivity.class);
		assertEquals("BJ001", room.getStringExtra("code"));
		assertEquals(monday.toString(), room.getStringExtra("idate"));
	}

	@Test
	public void changingTheCheckInDateThroughItsRawIdRepricesTheRooms() throws Exception {
		HotelSearchDetailActivity detail = openFirstHotel();
		click(detail, R.id.rl_hotel_retaingo);
		// The picker is started for a result; the test takes its intent and answers it itself
		// instead of running DatePickerActivity.
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(DatePickerActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("depart", picker.getStringExtra("dateType"));

		LocalDate friday = next(DayOfWeek.FRIDAY);
		// Friday to Saturday gives one night, so the rooms are requested again with idate set to
		// Friday, and the stay line reads 1晚.
		shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("departDate", friday.toString()).putExtra("returnDate", friday.plusDays(1).toString()));
		// Repricing follows a new request, so the sent date and the ￥1056 price are polled, not
		// asserted at once.
		waitFor("repriced rooms", () -> friday.toString().equals(StubServer.lastParams(ROOMS).get("idate")));
		waitFor("new prices", () -> rows(rooms(detail), R.id.tv_hotel_room_price).contains("￥1056"));
		assertTrue(text(detail, R.id.hotel_retainout).contains("1晚"));
	}

	@Test
	public void theCheckOutDateOpensThePickerForTheReturnDate() throws Exception {
		HotelSearchDetailActivity detail = openFirstHotel();
		click(detail, R.id.retainout_rl);
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("return", picker.getStringExtra("dateType"));
	}

	@Test
	public void thePickerOpensAgainWithTheNewlyPickedStay() throws Exception {
		HotelSearchDetailActivity detail = openFirstHotel();
		click(detail, R.id.rl_hotel_retaingo);
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		LocalDate friday = next(DayOfWeek.FRIDAY);
		shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("departDate", friday.toString()).putExtra("returnDate", friday.plusDays(1).toString()));
		// Opening the picker after a result checks that the detail screen keeps the newly picked
		// stay, not the one it was opened with.
		click(detail, R.id.retainout_rl);
		Intent again = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The picker gets Calendar extras; formatting them as yyyy-MM-dd makes them comparable
		// with LocalDate.toString(), which prints the same ISO form.
		java.text.SimpleDateFormat ymd = new java.text.SimpleDateFormat("yyyy-MM-dd");
		assertEquals(friday.toString(), ymd.format(((java.util.Calendar) again.getSerializableExtra("departCalendar")).getTime()));
		assertEquals(friday.plusDays(1).toString(), ymd.format(((java.util.Calendar) again.getSerializableExtra("returnCalendar")).getTime()));
	}

	@Test
	public void theHotelDescriptionOpensWithTheDetailsTheServerGave() throws Exception {
		HotelSearchDetailActivity detail = openFirstHotel();
		// The description row passes the server's sellPoint and traffic texts to
		// HotelRoomBasicDetail, whose header shows the hotel name.
		click(detail, R.id.ll_hotel_detail_view);
		HotelRoomBasicDetail basic = follow(HotelRoomBasicDetail.class);
		assertEquals("步行可达故宫", basic.getIntent().getStringExtra("sellPoint"));
		assertEquals("地铁1号线王府井站步行5分钟", basic.getIntent().getStringExtra("traffic"));
		assertEquals("北京王府井大饭店", text(basic, R.id.tv_common_head));
	}
}
