/*
 * Checks PCDateUtils on date strings parsed with an explicit pattern: day differences and date
 * shifts across month, leap-year and year ends, age counted in full years, how invalid or empty
 * input is handled, and the relative weekday label read from app resources. The tests are
 * independent of each other, and only the label test depends on the current clock.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.common.util.PCDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Date rules behind the hotel stay (nights between check-in and check-out), passenger age and the
 * "today / tomorrow / weekday" labels.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PCDateUtilsTest {

	@Test
	public void nightsAndNextDayCrossMonthAndYearEnds() {
		assertEquals(1, PCDateUtils.getDatesApartDay("2015-01-31", "2015-02-01", "yyyy-MM-dd"));
		// From 2015-12-30 to 2016-01-02 the days counted are the 31st, the 1st and the 2nd, giving
		// 3. A first date later than the second gives a negative count, not an absolute one.
		assertEquals(3, PCDateUtils.getDatesApartDay("2015-12-30", "2016-01-02", "yyyy-MM-dd"));
		assertEquals(-2, PCDateUtils.getDatesApartDay("2015-03-10", "2015-03-08", "yyyy-MM-dd"));
		// 2016 is a leap year, so the day after Feb 29 is Mar 1. Output follows the given pattern,
		// hence "2015-1-1" without padding. false shifts backwards: two days before 2015-03-01 is
		// 2015-02-27, because February 2015 has 28 days.
		assertEquals("2016-03-01", PCDateUtils.queryDateAfter("2016-02-29", "yyyy-MM-dd", 1, true));
		assertEquals("2015-1-1", PCDateUtils.queryDateAfter("2014-12-31", "yyyy-M-d", 1, true));
		assertEquals("2015-02-27", PCDateUtils.queryDateAfter("2015-03-01", "yyyy-MM-dd", 2, false));
	}

	@Test
	public void ageCountsOnlyFullYears() {
		// One day short of the tenth birthday still counts as 9, and an empty birth date yields 0
		// instead of throwing.
		assertEquals(9, PCDateUtils.getDatesApartYear("2005-06-15", "2015-06-14", "yyyy-MM-dd"));
		assertEquals(10, PCDateUtils.getDatesApartYear("2005-06-15", "2015-06-15", "yyyy-MM-dd"));
		assertEquals(0, PCDateUtils.getDatesApartYear("", "2015-06-15", "yyyy-MM-dd"));
	}

	@Test
	public void badDatesAreNotGuessed() {
		// Month 13, day 40 gives null, so parsing does not roll invalid fields over. An
		// unparseable start date is returned unchanged, and a bad second date gives 0 days.
		assertNull(PCDateUtils.parseCalendar("2015-13-40", "yyyy-MM-dd"));
		assertEquals("abc", PCDateUtils.queryDateAfter("abc", "yyyy-MM-dd", 1, true));
		assertEquals(0, PCDateUtils.getDatesApartDay("2015-01-01", "x", "yyyy-MM-dd"));
	}

	@Test
	public void weekLabelSaysTodayTomorrowThenWeekday() {
		Application app = RuntimeEnvironment.getApplication();
		Calendar c = Calendar.getInstance();
		// The first three labels are relative to the real current date, so they are checked from
		// Calendar.getInstance(). 2015-04-08 was a Wednesday well outside that relative range, so
		// it gets the weekday label.
		assertEquals("今天", PCDateUtils.getWeekString(app, c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("明天", PCDateUtils.getWeekString(app, c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals("后天", PCDateUtils.getWeekString(app, c));
		Calendar wednesday = PCDateUtils.parseCalendar("2015-04-08", "yyyy-MM-dd");
		assertEquals("周三", PCDateUtils.getWeekString(app, wednesday));
	}
}
