/*
 * Checks static helpers in Utility and CommonUtil: wrapURL adding device fields to a URL,
 * getTwoPoint formatting strings and doubles to two decimals, calcSign not depending on input
 * order, and the mobile number and ID card checks.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the retcode-API helpers: common query fields, money with two decimals, the upload sign,
 * and the phone / ID checks of the booking forms.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilityTest {

	@Test
	public void wrapUrlAddsCommonFieldsThenTheCallersOwn() {
		Context c = RuntimeEnvironment.getApplication();
		// A URL without a query gets "?deviceid=" first, while one with a query gets the common
		// fields appended after "&". The caller's extra string goes at the very end, and null adds
		// nothing after the common fields.
		String plain = Utility.wrapURL("http://travel.example/api/notes/list.json", "&pageno=2", c);
		assertTrue(plain.startsWith("http://travel.example/api/notes/list.json?deviceid="));
		assertTrue(plain.contains("&device=Android&"));
		assertTrue(plain.endsWith("&pageno=2"));
		String withQuery = Utility.wrapURL("http://h.example/a.json?id=5", null, c);
		assertTrue(withQuery.startsWith("http://h.example/a.json?id=5&deviceid="));
		// getImei must return the same value on repeated calls.
		assertEquals(Utility.getImei(c), Utility.getImei(c));
	}

	@Test
	public void moneyKeepsTwoDecimals() {
		assertEquals("12.50", Utility.getTwoPoint("12.5"));
		// 0.125 rounds up to 0.13. The text "null" counts as zero, but any other non-number comes
		// back unchanged. The double overload returns a double, turning 10/3 into 3.33.
		assertEquals("0.13", Utility.getTwoPoint("0.125"));
		assertEquals("0.00", Utility.getTwoPoint("null"));
		assertEquals("abc", Utility.getTwoPoint("abc"));
		assertEquals(3.33, Utility.getTwoPoint(10 / 3.0), 0.0);
	}

	@Test
	public void uploadSignIgnoresOrder() {
		assertEquals(Utility.calcSign(new String[] { "b", "a", "c" }),
				Utility.calcSign(new String[] { "c", "b", "a" }));
		// Different content must produce a different sign.
		assertFalse(Utility.calcSign(new String[] { "a" }).equals(Utility.calcSign(new String[] { "b" })));
	}

	@Test
	public void phoneAndIdChecks() {
		assertTrue(CommonUtil.isValidMobile("13800138000"));
		// Ten digits is too short, and a first digit other than 1 fails. An 18-digit ID needs the
		// correct check character, with x accepted in either case. The 15-digit form passes
		// without a check character, and an empty string is rejected.
		assertFalse(CommonUtil.isValidMobile("1380013800"));
		assertFalse(CommonUtil.isValidMobile("23800138000"));
		assertTrue(CommonUtil.isValidId("11010519491231002X"));
		assertTrue(CommonUtil.isValidId("11010519491231002x"));
		assertFalse("wrong check digit", CommonUtil.isValidId("110105194912310021"));
		assertTrue(CommonUtil.isValidId("110105491231002"));
		assertFalse(CommonUtil.isValidId(""));
	}
}
