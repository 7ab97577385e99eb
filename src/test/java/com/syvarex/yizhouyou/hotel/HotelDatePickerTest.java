/*
 * Checks the calendar the hotel search opens: two taps pick check-in and then check-out and return
 * them, and a stay longer than ten nights is refused. The picker is started from the exact intent
 * the hotel home recorded when it asked for a result. Days are found by their content description,
 * so each test taps by date rather than by position.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

/** J08: the stay's dates picked on the shared calendar, as the hotel search opens it. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(shadows = TripTestSupport.SandboxAuthority.class)
public class HotelDatePickerTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		// The two static date strings on the hotel home are emptied so that a stay picked in an
		// earlier test does not reach this one.
		HotelMainActivity.godata = "";
		HotelMainActivity.outdata = "";
	}

	/** The calendar that the hotel search's check-in row opens. */
	private static DatePickerActivity openPicker() {
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		click(main, R.id.ll_go_into_view);
		// Uses the intent recorded for startActivityForResult, so the picker gets whatever extras
		// the hotel home set.
		return start(DatePickerActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);
	}

	/** Taps the calendar's day. */
	private static void tap(DatePickerActivity picker, LocalDate day) {
		ListView months = (ListView) picker.findViewById(R.id.calendar_view);
		ListAdapter a = months.getAdapter();
		// Every month row is inflated fresh with no view to reuse, so the click counts only
		// because the test relies on the adapter attaching the day's listener while it builds the
		// view.
		for (int i = 0; i < a.getCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			// LocalDate.toString gives yyyy-MM-dd, and this search matches any content description
			// that contains that text, ignoring case; the first match is tapped.
			a.getView(i, null, months).findViewsWithText(found, day.toString(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
			if (!found.isEmpty()) {
				found.get(0).performClick();
				return;
			}
		}
		// A date outside every month shown fails the test here instead of leaving the picker
		// untouched.
		throw new AssertionError("no day " + day + " on the calendar");
	}

	@Test
	public void checkInThenCheckOutReturnsTheStay() throws Exception {
		DatePickerActivity picker = openPicker();
		LocalDate monday = next(DayOfWeek.MONDAY);
		tap(picker, monday);
		// One tap only sets check-in, so the picker must stay open.
		assertFalse(picker.isFinishing());
		tap(picker, monday.plusDays(2));
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(monday.toString(), result.getStringExtra("departDate"));
		assertEquals(monday.plusDays(2).toString(), result.getStringExtra("returnDate"));
	}

	@Test
	public void aStayLongerThanTenNightsIsRefused() throws Exception {
		DatePickerActivity picker = openPicker();
		LocalDate monday = next(DayOfWeek.MONDAY);
		tap(picker, monday);
		// Monday to Monday plus 11 is 11 nights, one more than the 10 in the toast, so the picker
		// stays open.
		tap(picker, monday.plusDays(11));
		assertFalse(picker.isFinishing());
		assertEquals("最多入住10天", lastToast());
	}
}
