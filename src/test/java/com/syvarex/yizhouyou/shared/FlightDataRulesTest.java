/*
 * Exercises the GlobalUtils singleton: airport lookups after its two map initialisers, home-city
 * sorting, and flight-list sorting, lowest-price promotion, filtering and cabin-type rebuilding.
 * flight() builds a FlightInfo from a flight number, departure and arrival times and "type:price"
 * cabin strings. numbers() renders a list as space-separated flight numbers, so a single string
 * comparison checks both order and membership. The sort methods are asserted on their return
 * values and are also called for their effect on the list, and the later steps rely on the list
 * being back in time order.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.Filter;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.home.bean.HomeCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The airport lookups, city index order and flight list sorting and filtering that the flight
 * and city screens rest on.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class FlightDataRulesTest {

	private static FlightInfo flight(String no, String dep, String arr, String... cabins) {
		ArrayList<CabinInfo> list = new ArrayList<CabinInfo>();
		for (String c : cabins) {
			// Each cabin string must have the form "type:price"; "1:900" gives cabin type "1" and
			// price "900". A string without a colon throws ArrayIndexOutOfBoundsException.
			String[] typeAndPrice = c.split(":");
			CabinInfo ci = new CabinInfo();
			ci.setCabinType(typeAndPrice[0]);
			ci.setFinalPrice(typeAndPrice[1]);
			list.add(ci);
		}
		FlightInfo f = new FlightInfo();
		f.setFlightNo(no);
		f.setOrgtime(dep);
		f.setDesttime(arr);
		f.setListCabins(list);
		return f;
	}

	private static String numbers(ArrayList<FlightInfo> list) {
		StringBuilder sb = new StringBuilder();
		for (FlightInfo f : list) {
			sb.append(f.getFlightNo()).append(' ');
		}
		// trim drops the space appended after the last number; an empty list gives "".
		return sb.toString().trim();
	}

	@Test
	public void airportsByCodeAndPinyinAndCityOrder() {
		GlobalUtils g = GlobalUtils.shareInstance();
		AirportBean pek = new AirportBean("1", "北京", "首都国际机场", "PEK", "beijing", "bj", "", "B", "1", "", "D", false);
		// The lookups below read by code and by pinyin, so both initialisers run on the same
		// one-airport list.
		g.initAirportMap(new ArrayList<AirportBean>(Arrays.asList(pek)));
		g.initAirportMapByPinYin(new ArrayList<AirportBean>(Arrays.asList(pek)));
		// Lookups ignore case: "pek" finds PEK, and "BEIJING" finds the bean stored with
		// "beijing". An unknown code such as "XYZ" comes back unchanged, while an unknown pinyin
		// gives null.
		assertEquals("首都国际机场", g.getAirportName("pek"));
		assertEquals("北京", g.getCityName("PEK"));
		assertEquals("XYZ", g.getAirportName("XYZ"));
		assertEquals(pek, g.getAirportBeanByName("BEIJING"));
		assertNull(g.getAirportBeanByName("TIANJIN"));

		ArrayList<HomeCity> cities = new ArrayList<HomeCity>();
		cities.add(new HomeCity(1, "3", "上海", "shanghai", "", "", "0"));
		cities.add(new HomeCity(2, "1", "北京", "beijing", "", "", "0"));
		cities.add(new HomeCity(3, "2", "成都", null, "", "", "0"));
		// The city with a null pinyin must not break the sort; it lands between the other two.
		g.sortHomeCityList(cities);
		assertEquals("北京", cities.get(0).name);
		assertEquals("成都", cities.get(1).name);
		assertEquals("上海", cities.get(2).name);
	}

	@Test
	public void flightListSortingAndFilters() {
		GlobalUtils g = GlobalUtils.shareInstance();
		ArrayList<FlightInfo> list = new ArrayList<FlightInfo>(Arrays.asList(
				flight("CA1501", "13:30", "15:40", "1:900", "2:2100"),
				flight("MU5101", "07:00", "09:10", "1:650"),
				flight("CA1519", "19:00", "21:20", "2:1800")));
		// Departures at 07:00, 13:30 and 19:00 give MU5101 CA1501 CA1519. Sorting by price down
		// uses each flight's cheapest cabin: CA1519 at 1800, then CA1501 at 900 (not 2100), then
		// MU5101 at 650.
		assertEquals("MU5101 CA1501 CA1519", numbers(g.sortByTimeUp(list)));
		assertEquals("CA1519 CA1501 MU5101", numbers(g.sortByPriceDown(list)));
		// Called only for its effect, which puts the list back in departure order before the
		// lowest-price step.
		g.sortByTimeUp(list);
		// MU5101 at 650 is the cheapest flight and is already first, so the result equals the time
		// order.
		assertEquals("lowest price first, the rest keep their order", "MU5101 CA1501 CA1519",
				numbers(g.setLowestPriceFlightToTop(list)));

		Filter filter = new Filter();
		// Only CA1501, departing at 13:30, falls inside 12:00 - 18:00; MU5101 at 07:00 and CA1519
		// at 19:00 are outside.
		filter.time = "12:00 - 18:00";
		assertEquals("CA1501", numbers(g.filterFqResponse(list, filter)));
		// "不限" lifts the time filter, so only the airline code "CA" decides, which keeps both CA
		// flights.
		filter.time = "不限";
		filter.airComCode = "CA";
		assertEquals("CA1501 CA1519", numbers(g.filterFqResponse(list, filter)));

		// Of the two CA flights, only CA1501 has a cabin of type "1", and CA1519 (type "2" only)
		// is dropped. So ECONOMY keeps type "1" cabins here, and the rebuilt flight holds just
		// that one cabin.
		ArrayList<FlightInfo> economy = g.rebuildFlightInfos(g.filterFqResponse(list, filter), "ECONOMY");
		assertEquals("CA1501", numbers(economy));
		assertEquals(1, economy.get(0).getListCabins().size());
	}
}
