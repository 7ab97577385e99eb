/*
 * Checks the logged-in member's centre: its figures, the profile and an email change, a new
 * address, and logging out from settings. openCentre waits until the member's phone appears,
 * because the centre fills in after an asynchronous load. Screens started for a result are
 * followed by hand, and their result is then handed back with receiveResult so the caller reacts
 * as it would on a device.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.AddAddressActivity;
import com.syvarex.yizhouyou.member.view.AddressListActivity;
import com.syvarex.yizhouyou.member.view.MemberEditerPage;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.member.view.MemberInformationActivity;
import com.syvarex.yizhouyou.member.view.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** J34: the member centre of a logged-in member, the profile, and logging out. */
@RunWith(AppTestRunner.class)
public class MemberCentreTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	private MemberIndexActivity openCentre() throws Exception {
		final MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		// The name field showing the phone number is the sign that the member info has loaded.
		waitFor("member info", () -> "13800000001".equals(text(index, R.id.tv_member_name)));
		return index;
	}

	@Test
	public void centreShowsTheMembersNumbersAndProfileEditsEmail() throws Exception {
		MemberIndexActivity index = openCentre();
		assertEquals("120", text(index, R.id.tv_bag_cash));
		assertEquals("300", text(index, R.id.tv_tripcard));
		assertEquals("2", text(index, R.id.tv_member_unpaid));

		click(index, R.id.lyPortrait);
		final MemberInformationActivity info = follow(index, MemberInformationActivity.class);
		assertEquals("13800000001", text(info, R.id.tv_information_pc_no));
		assertEquals("demo1@mail.example", text(info, R.id.tv_account_email));
		assertEquals("男", text(info, R.id.tv_account_gender));

		click(info, R.id.rl_account_myemailaddress);
		// Peeking keeps the request queued for follow, and its intent is needed later to route the
		// editor's result back to the profile.
		Intent editIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
		MemberEditerPage edit = follow(info, MemberEditerPage.class);
		// tv_setting_babyname is the editor's input field, whatever the field being edited.
		type(edit, R.id.tv_setting_babyname, "new@mail.example");
		click(edit, R.id.tv_common_btn);
		assertTrue(edit.isFinishing());
		// The update request starts only once the profile receives this result; without it the
		// store would never change.
		shadowOf(info).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		waitFor("profile saved", () -> "new@mail.example".equals(row("members", "memberId", "M10001").get("email").getAsString()));
		assertEquals("new@mail.example", StubServer.lastParams("/member/member_info_update").get("email"));
	}

	@Test
	public void aNewAddressIsListedOnceSaved() throws Exception {
		MemberIndexActivity index = openCentre();
		click(index, R.id.lyPortrait);
		MemberInformationActivity info = follow(index, MemberInformationActivity.class);
		click(info, R.id.member_account_address);
		final AddressListActivity list = follow(info, AddressListActivity.class);
		click(list, R.id.btn_done);
		ShadowActivity.IntentForResult editor = shadowOf(list).peekNextStartedActivityForResult();
		// Robolectric records startActivity with request code -1, so a code of 0 or more shows the
		// editor was started for a result, which the list needs to reload.
		assertTrue("the editor is started for the result that reloads the list", editor.requestCode >= 0);
		final AddAddressActivity add = follow(list, AddAddressActivity.class);
		type(add, R.id.ed_invoice_c_name, "李四");
		type(add, R.id.ed_invoice_c_phone, "13700001111");
		type(add, R.id.ed_invoice_address_detail, "人民路1号");
		click(add, R.id.tv_common_btn);
		waitFor("address saved", add::isFinishing);
		// The add screen's own result code is passed on, so the list reacts to whatever code it
		// set.
		shadowOf(list).receiveResult(editor.intent, shadowOf(add).getResultCode(), null);
		waitFor("list reloaded", () -> rows(((PullToRefreshListView) list.findViewById(R.id.list_common_address))
				.getRefreshableView(), R.id.tv_name).contains("人民路1号"));
	}

	@Test
	public void settingsLogOutClosesTheCentre() throws Exception {
		MemberIndexActivity index = openCentre();
		click(index, R.id.rl_member_setting);
		Intent settingIntent = shadowOf(index).peekNextStartedActivityForResult().intent;
		SettingActivity setting = follow(index, SettingActivity.class);
		click(setting, R.id.tv_information_exit);
		assertTrue(setting.isFinishing());
		// Logging out takes effect when settings closes, before the centre gets its result.
		assertFalse(MemberState.current(RuntimeEnvironment.getApplication()).isLogin(setting));
		shadowOf(index).receiveResult(settingIntent, shadowOf(setting).getResultCode(), null);
		// The result handed back from settings makes the centre finish as well.
		assertTrue(index.isFinishing());
	}
}
