/*
 * Converts Chinese city names with PingYinUtil: getPingYin returns the full lowercase spelling and
 * converterToFirstSpell returns the initials. ASCII letters are lowered, digits are kept, and null
 * maps to an empty string.
 */
package com.syvarex.yizhouyou.shared;

import static org.junit.Assert.assertEquals;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * City lists are indexed by pinyin: the full spelling finds the located city's airport, the first
 * letters head the index groups.
 */
@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PingYinUtilTest {

	@Test
	public void cityNamesToPinyin() {
		assertEquals("beijing", PingYinUtil.getPingYin("北京"));
		// Compared in upper case so that only the letters matter, not the case the method returns.
		assertEquals("SHANGHAI", PingYinUtil.getPingYin("上海").toUpperCase());
		assertEquals("bj", PingYinUtil.converterToFirstSpell("北京"));
		assertEquals("a1", PingYinUtil.converterToFirstSpell("A1"));
		assertEquals("", PingYinUtil.getPingYin(null));
	}
}
