/*
 * Checks the member coupon list and two coupon-binding screens under Robolectric, logged in as
 * M10001. open goes through the member centre and waits until the unused tab lists its 20元 coupon,
 * so every test starts with loaded rows. Binding results are checked both on screen and as rows in
 * the stub server's coupons table.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.CounponBagActivity;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.member.view.MyCounponBagActivity;
import com.syvarex.yizhouyou.member.view.MyCouponListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J37: the member's coupons by state, and binding a coupon code; the older bind screen. */
@RunWith(AppTestRunner.class)
public class CouponsTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	static ListView coupons(MyCouponListActivity a) {
		return ((com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.lv_member_coupon_list))
				.getRefreshableView();
	}

	private MyCouponListActivity open() throws Exception {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		click(index, R.id.rl_member_myconpon);
		final MyCouponListActivity list = follow(index, MyCouponListActivity.class);
		// Coupons load after opening, so the test polls for the unused coupon instead of reading
		// at once.
		waitFor("unused coupons", () -> rowsText(coupons(list)).contains("20元机票代金券"));
		return list;
	}

	@Test
	public void tabsShowCouponsByStateAndACodeIsBound() throws Exception {
		final MyCouponListActivity list = open();
		// The unused tab leaves out the used coupon; indicator2 swaps the two sets.
		assertFalse(rowsText(coupons(list)).contains("10元门票抵用券"));
		click(list, R.id.tv_member_coupon_list_indicator2);
		waitFor("used coupons", () -> rowsText(coupons(list)).contains("10元门票抵用券"));
		assertFalse(rowsText(coupons(list)).contains("20元机票代金券"));

		click(list, R.id.tv_member_coupon_list_indicator1);
		// A twelve-character code is bound; success shows a toast and the new 30元 coupon in the
		// list.
		type(list, R.id.et_coupon_bind_num, "ABCD12345678");
		click(list, R.id.tv_coupon_bind);
		waitForToast("绑定成功");
		waitFor("bound coupon listed", () -> rowsText(coupons(list)).contains("30元通用券"));
		assertNotNull(row("coupons", "stringcode", "ABCD12345678"));
	}

	@Test
	public void unknownAndMalformedCodesAreRefused() throws Exception {
		MyCouponListActivity list = open();
		type(list, R.id.et_coupon_bind_num, "ABC");
		// The three-letter code gets its toast right after the click, while the unknown
		// twelve-character code's toast comes later and is waited for.
		click(list, R.id.tv_coupon_bind);
		assertEquals("优惠券格式不正确!", lastToast());
		type(list, R.id.et_coupon_bind_num, "ZZZZ99999999");
		click(list, R.id.tv_coupon_bind);
		waitForToast("优惠券码不存在");
	}

	@Test
	@Config(shadows = SandboxAuthority.class)
	public void leavingTheCouponBagResumesAndThenClosesItsPages() throws Exception {
		ActivityController<MyCounponBagActivity> c = Robolectric.buildActivity(MyCounponBagActivity.class,
				new Intent()).setup();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.pager);
		// Each pager child holds one page, and the context of its list view is that page's
		// embedded activity.
		CounponBagActivity coupons = (CounponBagActivity) find(pager.getChildAt(0), R.id.list).getContext();
		CounponBagActivity redBags = (CounponBagActivity) find(pager.getChildAt(1), R.id.list).getContext();
		// one page at a time is resumed: the one the manager started last
		assertTrue(redBags.isActived());
		c.pause().stop().destroy();
		assertTrue(coupons.isDestroyed() && redBags.isDestroyed());
	}

	@Test
	public void olderBindScreenBindsForTheAppAccount() throws Exception {
		com.syvarex.yizhouyou.entity.User user = new com.syvarex.yizhouyou.entity.User();
		user.userid = "501";
		// The older screen binds for the user stored in AppData, so the coupon row carries
		// memberInfoid 501, not the logged-in member.
		com.syvarex.yizhouyou.common.AppData.setUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
		com.syvarex.yizhouyou.membercenter.BindNewCouponActivity bind = start(
				com.syvarex.yizhouyou.membercenter.BindNewCouponActivity.class, new Intent());
		type(bind, R.id.et_bindcoupon_number, "ABCD12345678");
		click(bind, R.id.btn_bindcoupon_bind);
		waitFor("bound", () -> row("coupons", "stringcode", "ABCD12345678") != null);
		assertEquals("501", row("coupons", "stringcode", "ABCD12345678").get("memberInfoid").getAsString());
	}
}
