/*
 * Starts the nearby food and hotel screens directly with the Bundle built by nearSummerPalace. The
 * tests then check distance order, the 5 km filter, the city sent with the hotel request and where
 * a tapped row leads. The bottom-bar popups are driven by calling onBottomClick with a popup index
 * and an item index instead of by tapping. setUp calls fresh before each test.
 */
package com.syvarex.yizhouyou.scenic;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.food.FoodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J46: a scenic spot's nearby food and hotels, started with the extras that the spot's detail
 * (ScenicInfoFragment, not in the build yet) hands on: nearest first, a restaurant opens its detail.
 */
@RunWith(AppTestRunner.class)
public class ScenicNearbyTest {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/** The extras of ScenicInfoFragment's nearby buttons for the Summer Palace. */
	private static Intent nearSummerPalace() {
		// The spot is given twice, once as the serialized ScenicDetail and once as separate city
		// and coordinate keys, all inside one Bundle under the "content" extra.
		ScenicDetail d = new ScenicDetail();
		d.id = "S1002";
		d.name = "颐和园";
		d.cityId = "1";
		d.cityName = "北京";
		d.lat = 39.9999;
		d.lng = 116.2755;
		Bundle b = new Bundle();
		b.putSerializable("detail", d);
		b.putString("city_id", d.cityId);
		b.putDouble("from_lat", d.lat);
		b.putDouble("from_lng", d.lng);
		b.putString("city_name", d.cityName);
		return new Intent().putExtra("content", b);
	}

	@Test
	public void nearbyFoodNearestFirstOpensRestaurant() throws Exception {
		final ScenicNearFoodActivity a = start(ScenicNearFoodActivity.class, nearSummerPalace());
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor("foods", () -> rows(list).contains("全聚德烤鸭店"));
		// Passes when the nearer restaurant comes before the farther one.
		assertTrue("nearest first", rows(list).startsWith("颐和园听鹂馆") || rows(list).indexOf("颐和园听鹂馆") < rows(list).indexOf("全聚德烤鸭店"));
		assertFalse(rows(list).contains("纳西人家"));
		assertEquals("颐和园", text(a, R.id.tv_header_place));
		clickRow(list, 0);
		// After the distance order, row 0 opens the restaurant F1003.
		assertEquals("F1003", next(a, FoodDetailActivity.class).getStringExtra("foodId"));
	}

	@Test
	public void nearbyFoodWithinFiveKm() throws Exception {
		final ScenicNearFoodActivity a = start(ScenicNearFoodActivity.class, nearSummerPalace());
		final ListView list = (ListView) a.findViewById(R.id.list);
		waitFor("foods", () -> rows(list).contains("全聚德烤鸭店"));
		a.onBottomClick(1, 2); // the distance popup's "5km内"
		// The 5 km filter drops only the farther restaurant; the nearer one stays.
		waitFor("within 5 km", () -> !rows(list).contains("全聚德烤鸭店"));
		assertTrue(rows(list).contains("颐和园听鹂馆"));
	}

	@Test
	public void nearbyHotelsOfTheSpotsCity() throws Exception {
		final ScenicNearSleepActivity a = start(ScenicNearSleepActivity.class, nearSummerPalace());
		final ListView list = (ListView) a.findViewById(R.id.list);
		// Waits on the row count rather than on a name, then checks that the request sent the
		// detail's cityId, 1.
		waitFor("hotels", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("1", sent("/travel/hotel/list.json").get("cityid"));
		assertTrue(rows(list).contains("北京王府井大饭店"));
		a.onBottomClick(2, 3); // the sort popup's "价格升序"
		// Price ascending is sent as order=2; the request is polled until it carries that value.
		waitFor("sorted", () -> "2".equals(sent("/travel/hotel/list.json").get("order")));
		clickRow(list, 0);
		// The hotel detail is checked by class name and by the HOTELID extra key.
		Intent hotel = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.hotel.HotelDetailsActivity", hotel.getComponent().getClassName());
		assertNotNull(hotel.getStringExtra("com.syvarex.yizhouyou.hotel.HOTELID"));
	}
}
