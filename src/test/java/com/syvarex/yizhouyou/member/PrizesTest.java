/*
 * Drives the older member-centre screens, with an app account stored before each test. The
 * settings test waits for the profile to load, picks a sex in its dialog, and checks both the
 * screen and the users row after the modify call. The prize test waits for the list, taps the
 * first row and checks the page the detail screen loads.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.membercenter.MyPrizeActivity;
import com.syvarex.yizhouyou.membercenter.MyPrizeDetialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J53: the older member centre: the profile settings, the prizes and a prize's page. */
@RunWith(AppTestRunner.class)
public class PrizesTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		User user = new User();
		// The user with userid 501 is stored after fresh(), so each test starts with it. The
		// settings test later reads back the users row keyed by this userid.
		user.userid = "501";
		user.phone = "13800000001";
		AppData.setUser(org.robolectric.RuntimeEnvironment.getApplication(), user);
	}

	@Test
	public void settingsShowTheAppAccount() throws Exception {
		final com.syvarex.yizhouyou.membercenter.MySettingActivity settings = start(
				com.syvarex.yizhouyou.membercenter.MySettingActivity.class, new Intent());
		// The nickname is only known once the profile has arrived, so waiting for it puts the
		// later reads after the load.
		waitFor("settings", () -> "旅行者".equals(text(settings, R.id.nickname)));
		assertEquals("13800000001", text(settings, R.id.setting_phone));
		assertEquals(settings.getString(R.string.setting_authorized), text(settings, R.id.setting_authoriz));
		click(settings, R.id.rl_setting_sex);
		// The sex picker is a plain Dialog, not an Activity, so its rows and button are reached
		// through the latest dialog's decor view.
		android.app.Dialog sex = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		click(sex.getWindow().getDecorView(), R.id.lv_female);
		click(sex.getWindow().getDecorView(), R.id.btn_ok);
		// Waiting for the modify request ties both checks to the save: the label and the stored
		// users row must then both read 女.
		waitForCall("/personal/modify.json");
		assertEquals("女", text(settings, R.id.setting_sex));
		assertEquals("女", row("users", "userid", "501").get("sex").getAsString());
	}

	@Test
	public void prizesAreListedAndOpen() throws Exception {
		final MyPrizeActivity prizes = start(MyPrizeActivity.class, new Intent());
		final ListView lv = (ListView) prizes.findViewById(R.id.lv_member_myprize);
		waitFor("prizes", () -> lv.getVisibility() == View.VISIBLE && rowsText(lv).contains("景区门票一张"));
		// A performItemClick with the adapter's own view for position 0 stands for a tap on the
		// first prize.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		MyPrizeDetialActivity detail = follow(prizes, MyPrizeDetialActivity.class);
		android.webkit.WebView wv = (android.webkit.WebView) detail.findViewById(R.id.wv_member_myprizedetial_wv);
		// Only the start of the URL is compared, so anything appended after the prize page's
		// address is allowed.
		assertTrue(org.robolectric.Shadows.shadowOf(wv).getLastLoadedUrl().startsWith("http://h5.travel-portal.example/prize/1.html"));
	}
}
