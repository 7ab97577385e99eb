/*
 * Tests domestic flight search from the flight home's booking tab through to the list. bookingTab
 * pulls the booking tab's content intent out of the TabHost shadow and starts that activity
 * itself. pickCity answers the city picker by starting it from the captured intent and feeding its
 * result back. list starts the flight list directly with the extras a one-way search carries.
 * list, flightNos and airport are package-visible so FlightBookTest can reuse them. Tests check
 * both the rows shown and the parameters the stub recorded for the search path.
 */
package com.syvarex.yizhouyou.flight;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.view.CitySelectorActivity;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.flight.view.DomesticFlightListActivity;
import com.syvarex.yizhouyou.flight.view.FlightBookingActivity;
import com.syvarex.yizhouyou.flight.view.FlightFilterActivity;
import com.syvarex.yizhouyou.flight.view.ScheduleHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** J13: searching domestic flights, from the flight home's booking tab to the list and its day buttons. */
@RunWith(AppTestRunner.class)
public class FlightSearchTest {
	/**
	 * list waits for a call on this path before returning, and several tests read its last
	 * parameters.
	 */
	static final String QUERY = "/api/dflight/flightQuery1_1";

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/** The booking tab as the flight home hosts it. */
	private static FlightBookingActivity bookingTab() {
		// The hosted activity is started by hand from the tab spec's content intent rather than
		// taken from the TabHost.
		ScheduleHomeActivity home = start(ScheduleHomeActivity.class, new Intent());
		TabHost host = home.getTabHost();
		// The booking tab is expected to be the current tab when the flight home opens.
		assertEquals("机票预订", host.getCurrentTabTag());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getSpecByTag("机票预订"));
		Intent content = spec.getContentAsIntent();
		assertEquals(FlightBookingActivity.class.getName(), content.getComponent().getClassName());
		return start(FlightBookingActivity.class, content);
	}

	/** Picks the airport in the city picker that `row` of the booking screen opens. */
	private static void pickCity(FlightBookingActivity booking, int row, String airportName) throws Exception {
		// Here `row` is the view id of a booking-screen row, not a list position.
		click(booking, row);
		ForResult r = new ForResult(booking);
		CitySelectorActivity picker = start(CitySelectorActivity.class, r.intent);
		ListView cities = (ListView) picker.findViewById(R.id.lv_city);
		// The picker fills its airport list after starting, so the wait runs until the wanted
		// airport appears.
		waitFor("airports", () -> rows(cities, R.id.tv_airport).contains(airportName));
		// lastIndexOf takes the last occurrence, because an airport can also appear higher up, for
		// example as history after an earlier pick.
		int at = rows(cities, R.id.tv_airport).lastIndexOf(airportName);
		cities.performItemClick(null, at, 0);
		// A pick finishes the picker at once; its result intent is then delivered to the booking
		// screen against the intent it was started with.
		assertTrue(picker.isFinishing());
		shadowOf(booking).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** The intent of the last screen started for a result. */
	static final class ForResult {
		/**
		 * The intent is captured at construction, so a ForResult must be created right after the
		 * tap that starts the screen; reading it consumes that entry.
		 */
		final Intent intent;

		ForResult(Activity from) {
			intent = shadowOf(from).getNextStartedActivityForResult().intent;
		}
	}

	static List<String> flightNos(DomesticFlightListActivity list) {
		List<String> out = new ArrayList<String>();
		for (String s : rows((ListView) list.findViewById(R.id.lv_flight), R.id.tv_flight_no)) {
			// Keeps the last six characters of each flight number text, so "XXCA1501" gives
			// "CA1501"; a text shorter than six characters would throw.
			out.add(s.substring(s.length() - 6));
		}
		return out;
	}

	/** The flight list for a one-way trip, as the booking screen starts it. */
	static DomesticFlightListActivity list(String from, String to, LocalDate day) throws Exception {
		// getInstance keeps the current time of day, and only the date fields are set. Calendar
		// months are zero-based, so March, monthValue 3, becomes 2.
		Calendar c = Calendar.getInstance();
		c.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		Calendar back = (Calendar) c.clone();
		// A return date two days on is sent even for a one-way trip, because the list screen is
		// given both dates.
		back.add(Calendar.DAY_OF_MONTH, 2);
		// The dates go in twice, as yyyy-MM-dd strings and as Calendars, and the test fills both.
		Intent i = new Intent().putExtra("departAirportBean", airport(from)).putExtra("arrivalAirportBean", airport(to))
				.putExtra("tripType", "OW").putExtra("classType", "ECONOMY").putExtra("departDate", day.toString())
				.putExtra("returnDate", day.plusDays(2).toString()).putExtra("departCalendar", c)
				.putExtra("returnCalendar", back).putExtra("adtNum", "1").putExtra("chdNum", "0")
				.putExtra("selectType", "go");
		DomesticFlightListActivity list = start(DomesticFlightListActivity.class, i);
		waitForCall(QUERY);
		return list;
	}

	static AirportBean airport(String code) {
		AirportBean a = new AirportBean();
		a.airportCode = code;
		// Only PEK and SHA get a city name; any other code uses the code itself as the city name.
		a.cityName = "PEK".equals(code) ? "北京" : "SHA".equals(code) ? "上海" : code;
		a.isInter = false;
		return a;
	}

	@Test
	public void theBookingTabSearchesTheDaysFlightsBetweenThePickedCities() throws Exception {
		FlightBookingActivity booking = bookingTab();
		pickCity(booking, R.id.rl_depart_city, "首都国际机场(PEK)");
		pickCity(booking, R.id.rl_arrival_city, "虹桥国际机场(SHA)");
		assertEquals("北京", text(booking, R.id.tv_depart_city));
		click(booking, R.id.rl_depart_date);
		Intent picker = shadowOf(booking).getNextStartedActivityForResult().intent;
		assertEquals(DatePickerActivity.class.getName(), picker.getComponent().getClassName());
		LocalDate monday = next(DayOfWeek.MONDAY);
		// The picker's result carries departDate as a yyyy-MM-dd string, which the search is later
		// checked to send unchanged.
		shadowOf(booking).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("departDate", monday.toString()));
		click(booking, R.id.btn_query);
		DomesticFlightListActivity list = follow(DomesticFlightListActivity.class);
		waitForCall(QUERY);
		// The search call can return before the rows are drawn, so the test waits for the rows as
		// well.
		waitFor("flights", () -> flightNos(list).size() == 2);
		assertTrue(flightNos(list).containsAll(java.util.Arrays.asList("CA1501", "MU5102")));
		Map<String, String> sent = StubServer.lastParams(QUERY);
		assertEquals("PEK", sent.get("departureCity"));
		assertEquals("SHA", sent.get("arriveCity"));
		assertEquals(monday.toString(), sent.get("departureDate"));
	}

	@Test
	public void theSameCityTwiceIsRefused() throws Exception {
		FlightBookingActivity booking = bookingTab();
		pickCity(booking, R.id.rl_depart_city, "首都国际机场(PEK)");
		pickCity(booking, R.id.rl_arrival_city, "首都国际机场(PEK)");
		click(booking, R.id.btn_query);
		assertEquals("出发城市和到达城市不能相同", lastToast());
		// Reading the application's next started activity checks that no flight list was launched
		// from anywhere.
		Intent last = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertFalse(last != null && last.getComponent().getClassName().equals(DomesticFlightListActivity.class.getName()));
	}

	@Test
	public void theNextDayButtonSearchesTheNextDaysFlights() throws Exception {
		LocalDate thursday = next(DayOfWeek.THURSDAY);
		DomesticFlightListActivity list = list("PEK", "SHA", thursday);
		waitFor("thursday flights", () -> flightNos(list).size() == 2);
		click(list, R.id.rl_next_day);
		// The test waits until the last recorded search carries Friday's date before counting
		// rows, so Thursday's two rows cannot pass for the result.
		waitFor("friday search", () -> thursday.plusDays(1).toString().equals(StubServer.lastParams(QUERY).get("departureDate")));
		waitFor("friday flights", () -> flightNos(list).size() == 3);
		assertTrue(flightNos(list).contains("HU7605"));
	}

	@Test
	public void aRouteWithoutFlightsSaysSo() throws Exception {
		DomesticFlightListActivity list = list("PEK", "LJG", next(DayOfWeek.MONDAY));
		// An empty answer shows a toast and leaves the list empty instead of opening anything.
		waitFor("toast", () -> "没有可预订的舱位".equals(lastToast()));
		assertTrue(flightNos(list).isEmpty());
	}

	@Test
	public void theAirlineFilterFromTheLocalFlightDbKeepsThatAirlinesFlights() throws Exception {
		DomesticFlightListActivity list = list("PEK", "SHA", next(DayOfWeek.FRIDAY));
		waitFor("friday flights", () -> flightNos(list).size() == 3);
		click(list, R.id.ll_filter);
		// The filter screen is started from the captured intent; the airline pick finishes it, and
		// its result is fed back to narrow the list.
		Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
		FlightFilterActivity filter = start(FlightFilterActivity.class, open);
		click(filter, R.id.rlFilterByAirline);
		ListView airlines = (ListView) filter.findViewById(R.id.listView);
		List<String> names = rows(airlines, R.id.tvSelected);
		assertTrue(names.toString(), names.contains("海南航空"));
		airlines.performItemClick(null, names.indexOf("海南航空"), 0);
		assertTrue(filter.isFinishing());
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		// After the result arrives, only the chosen airline's flight remains of the three Friday
		// flights.
		assertEquals(java.util.Arrays.asList("HU7605"), flightNos(list));
	}

	@Test
	public void aPickedCityHeadsTheCityPickerAsHistoryNextTime() throws Exception {
		FlightBookingActivity booking = bookingTab();
		pickCity(booking, R.id.rl_depart_city, "白云国际机场(CAN)");
		click(booking, R.id.rl_depart_city);
		CitySelectorActivity again = start(CitySelectorActivity.class, new ForResult(booking).intent);
		ListView cities = (ListView) again.findViewById(R.id.lv_city);
		waitFor("airports", () -> rows(cities, R.id.tv_airport).size() > 3);
		// A picked city heads the picker next time; the first row's index label is the history
		// heading string.
		assertEquals("广州", rows(cities, R.id.tv_city).get(0));
		assertEquals(again.getString(R.string.schedule_history_city), rows(cities, R.id.tv_index).get(0));
	}

	@Test
	public void theNearFuturePricesAreThoseOfTheSearchedRoute() throws Exception {
		DomesticFlightListActivity list = list("PEK", "SHA", next(DayOfWeek.MONDAY));
		click(list, R.id.ll_near_future_price);
		waitForCall("/queryLowPriceCalendar");
		Map<String, String> sent = StubServer.lastParams("/queryLowPriceCalendar");
		assertEquals("PEK", sent.get("deptAirPort"));
		assertEquals("SHA", sent.get("arrAirPort"));
	}

	@Test
	public void aHistoryCityNoLongerServedIsLeftOutOfTheCityPicker() throws Exception {
		// The history preference is seeded with a code the airport list does not contain, followed
		// by CAN. The picker leaves the unknown code out, so CAN's city heads the list.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("sp_history_city", 0).edit()
				.putString("schedule_dom_depart_city", "XXX,CAN").commit();
		FlightBookingActivity booking = bookingTab();
		click(booking, R.id.rl_depart_city);
		CitySelectorActivity picker = start(CitySelectorActivity.class, new ForResult(booking).intent);
		ListView cities = (ListView) picker.findViewById(R.id.lv_city);
		waitFor("airports", () -> rows(cities, R.id.tv_airport).size() > 3);
		assertEquals("广州", rows(cities, R.id.tv_city).get(0));
	}
}
