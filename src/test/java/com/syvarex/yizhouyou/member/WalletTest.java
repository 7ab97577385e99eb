/*
 * Checks the wallet screens. From the member centre, the index shows the cash balance, and
 * MyMoneyActivity shows a total in 元 plus an expandable list with a cash group and a travel-card
 * group. The cents test starts MyMoneyActivity with totalCashAmount and totalTravelCardAmount as
 * extras, and the total is their sum. The older wallet test stores an app user and reads that
 * account's balance and coin count.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.member.view.MyMoneyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** J38: the wallet from the member centre (total, cash and travel-card records); the older wallet. */
@RunWith(AppTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	@Test
	public void walletShowsBalancesAndRecords() throws Exception {
		final MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		// The wallet is opened only after the index shows a cash balance of 120. With a total of
		// 420.0, that leaves 300 as the travel-card part.
		waitFor("balances", () -> "120".equals(text(index, R.id.tv_bag_cash)));
		click(index, R.id.rl_my_money);
		final MyMoneyActivity money = follow(index, MyMoneyActivity.class);
		assertEquals("420.0元", text(money, R.id.tv_money_num));
		final ExpandableListView elv = (ExpandableListView) money.findViewById(R.id.elv_mymoney);
		// Group 0 holds cash records and group 1 travel-card records; no child is read until both
		// groups exist.
		waitFor("both groups", () -> elv.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter ad = elv.getExpandableListAdapter();
		assertEquals("150.5", ((Map<?, ?>) ad.getChild(0, 0)).get("MONEY"));
		assertEquals("TK20260002", ((Map<?, ?>) ad.getChild(1, 0)).get("NAME"));
		assertEquals("-", ((Map<?, ?>) ad.getChild(1, 0)).get("MARK"));
	}

	@Test
	public void walletTotalOfBalancesWithCentsIsExact() throws Exception {
		Intent i = new Intent();
		i.putExtra("totalCashAmount", "120.1");
		i.putExtra("totalTravelCardAmount", "300.2");
		MyMoneyActivity money = start(MyMoneyActivity.class, i);
		// 120.1 plus 300.2 must show as 420.3 with one decimal, without stray digits from binary
		// arithmetic.
		assertEquals("420.3元", text(money, R.id.tv_money_num));
	}

	@Test
	public void olderWalletShowsTheAppAccount() throws Exception {
		com.syvarex.yizhouyou.entity.User user = new com.syvarex.yizhouyou.entity.User();
		user.userid = "501";
		// The older wallet reads the account of the app user stored in common.AppData, not the
		// member login used by the other tests.
		com.syvarex.yizhouyou.common.AppData.setUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
		final com.syvarex.yizhouyou.membercenter.MyWalletActivity wallet = start(
				com.syvarex.yizhouyou.membercenter.MyWalletActivity.class, new Intent());
		// Only the end of the balance text is compared, so any prefix on the label is allowed.
		waitFor("account", () -> text(wallet, R.id.tv_mywallet_balance).endsWith("88.5"));
		assertEquals("120枚", text(wallet, R.id.tv_mywallet_myepay));
	}
}
